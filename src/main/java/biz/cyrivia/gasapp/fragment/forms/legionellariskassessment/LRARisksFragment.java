/*
 * Collects the risks page of a Legionella risk assessment: five free-text boxes for defects and
 * recommendations, plus three on/off switches for extra risks. Each view's tag is its key in the
 * app database under the current form id. restoreState fills the boxes and switches when the view
 * is built. saveState stores the text as typed and the switches as "1" or "0", on every pause and
 * on Next. Next then adds a completion row and forwards the click to the listener from
 * JobsheetFragment.
 */
package biz.cyrivia.gasapp.fragment.forms.legionellariskassessment;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.Database;
import biz.cyrivia.gasapp.data.forms.FormData;
import biz.cyrivia.gasapp.fragment.forms.jobsheet.JobsheetFragment;
import biz.cyrivia.gasapp.listener.OnFormButtonClickListener;

import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.ArrayList;

public class LRARisksFragment extends Fragment implements InstabugSpannableFragment {

    MainActivity mainActivity;
    Database database;

    /**
     * Stays -1 only when the fragment has no arguments at all; see the read in onCreateView.
     */
    private int formId = -1;

    private OnFormButtonClickListener mCallback;

    private CoordinatorLayout clCoordinator;
    private EditText etRisksDetails, etRisksReccs, etValvesReccs, etDeadLegsReccs, etUnoccupiedReccs;
    private SwitchCompat swAdditionalRisksValves, swAdditionalRisksDeadLegs, swAdditionalRisksUnoccupied;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.fragment_form_lra_risks, container, false);

        // Starts hidden, so the override does not touch the parent title while the view is still
        // being built.
        setUserVisibleHint(false);

        mainActivity = (MainActivity) getActivity();
        // Requires a MainActivity host, otherwise the cast above throws before any view is bound.
        database = mainActivity.getDatabase();

        mCallback = JobsheetFragment.getListener(this, OnFormButtonClickListener.class);

        etRisksDetails = v.findViewById(R.id.etRisksDefects);
        etRisksReccs = v.findViewById(R.id.etRecommendationRisks);
        etValvesReccs = v.findViewById(R.id.etRecommendationsValves);
        etDeadLegsReccs = v.findViewById(R.id.etRecommendationDeadLegs);
        etUnoccupiedReccs = v.findViewById(R.id.etRecommendationUnoccupied);

        swAdditionalRisksValves = v.findViewById(R.id.swAdditionalRisksValves);
        swAdditionalRisksDeadLegs = v.findViewById(R.id.swAdditionalRisksDeadLegs);
        swAdditionalRisksUnoccupied = v.findViewById(R.id.swAdditionalRisksUnoccupied);

        clCoordinator = v.findViewById(R.id.clCoordinator);

        if (getArguments() != null) {
            // Uses getInt without a default, so a bundle lacking "_formId" gives 0 rather than
            // keeping -1.
            formId = getArguments().getInt("_formId");
        }

        // Text boxes and switches share one key space per form, so each tag here must be distinct;
        // restoreState needs them set before it runs.
        etRisksDetails.setTag("legionella_defects");
        etRisksReccs.setTag("legionella_recommendations");
        etValvesReccs.setTag("legionella_recommendations_shower");
        etDeadLegsReccs.setTag("legionella_recommendations_dead_leg");
        etUnoccupiedReccs.setTag("legionella_recommendations_unoccupied");

        swAdditionalRisksValves.setTag("legionella_additional_shower");
        swAdditionalRisksDeadLegs.setTag("legionella_additional_dead_leg");
        swAdditionalRisksUnoccupied.setTag("legionella_additional_unoccupied");

        // Button click event listeners
        v.findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Save and advance
                saveState();
                // The answers are saved before this row and before the listener gets the click, so
                // they are stored whatever the listener does next.
                database.addFormData(new FormData(formId, "_SYSTEM_COMPLETE", "1"));

                if (mCallback != null) {
                    mCallback.onFormButtonClick(view);
                }
            }
        });

        restoreState();

        return v;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Saves on each pause, so typed text is kept when the user switches tab without pressing
        // Next.
        saveState();

    }

    // Only update toolbar title when the tab is open, otherwise we'll overwrite another tab's title
    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            ((LegionellaRiskAssessmentFragment)getParentFragment()).setToolbarTitle(getString(R.string.risks_title));
        }
    }

    // Set the title when the tab becomes visible
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (visible) {
            ((LegionellaRiskAssessmentFragment)getParentFragment()).setToolbarTitle(getString(R.string.risks_title));
        }
    }

    private void saveState() {
        // Save all EditText boxes and switches
        ArrayList<FormData> list = new ArrayList<>();
        for (EditText editText : getEditTexts()) {
            // Text is stored exactly as typed, including an empty string for a blank box.
            list.add(new FormData(formId, (String)editText.getTag(), editText.getText().toString()));
        }

        for (SwitchCompat sw : getSwitches()) {
            list.add(new FormData(formId, (String)sw.getTag(), sw.isChecked() ? "1" : "0"));
        }

        database.addFormData(list);

        // Flags that form data changed after each save; apply() writes the preference
        // asynchronously.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("_formDataChanged", true).apply();

    }

    private void restoreState() {
        // Get back all EditText boxes and switches
        for (EditText editText : getEditTexts()) {
            // An absent key restores as an empty box, the same as a stored empty string.
            editText.setText(database.getFormData(formId, (String)editText.getTag(), ""));
        }
        for (SwitchCompat sw : getSwitches()) {
            // Only a stored "1" checks a switch; absent keys default to "0".
            sw.setChecked(database.getFormData(formId, (String)sw.getTag(), "0").equals("1"));
        }
    }

    /**
     * Every text box that must persist belongs in this array; one left out is neither saved nor
     * restored.
     */
    private EditText[] getEditTexts() {

        return new EditText[]{
                etUnoccupiedReccs,
                etDeadLegsReccs,
                etValvesReccs,
                etRisksReccs,
                etRisksDetails
        };

    }

    /**
     * Returns the three switches in a new array on each call; valid only after onCreateView has
     * bound the fields.
     */
    private SwitchCompat[] getSwitches() {
        return new SwitchCompat[]{
                swAdditionalRisksUnoccupied,
                swAdditionalRisksDeadLegs,
                swAdditionalRisksValves
        };
    }

    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.forms.legionellariskassessment.LRARisksFragment";
    }
}
