/*
 * Collects the system page of a Legionella risk assessment. Four text boxes hold descriptions and
 * recommendations for the cold and hot water systems, and three on/off switches cover resident
 * susceptibility and water temperatures. Each view is tagged with its storage key, and the values
 * live in the app database under the current form id. The view is filled from the database when
 * created and written back on every pause and on Next. Next then stores a completion row and
 * passes the click to the listener from JobsheetFragment.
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

public class LRASystemFragment extends Fragment implements InstabugSpannableFragment {

    MainActivity mainActivity;
    Database database;

    /**
     * Kept at -1 when there are no arguments; otherwise overwritten in onCreateView.
     */
    private int formId = -1;

    private OnFormButtonClickListener mCallback;

    private CoordinatorLayout clCoordinator;
    private EditText etColdWaterDesc, etHotWaterDesc, etReccomendationColdWater, etReccomendationHotWater;
    private SwitchCompat swResidentSusceptible, swColdWaterBelow20, swHotWaterAbove50;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.fragment_form_lra_system, container, false);

        // Passing false means no title is set here; the title appears only when the pager later
        // reports this tab as visible.
        setUserVisibleHint(false);

        mainActivity = (MainActivity) getActivity();
        database = mainActivity.getDatabase();

        // May be null, in which case Next saves the page but does not advance.
        mCallback = JobsheetFragment.getListener(this, OnFormButtonClickListener.class);

        etColdWaterDesc = v.findViewById(R.id.etColdWaterDesc);
        etHotWaterDesc = v.findViewById(R.id.etHotWaterDesc);
        etReccomendationColdWater = v.findViewById(R.id.etColdWaterRec);
        etReccomendationHotWater = v.findViewById(R.id.etHotWaterRec);
        swResidentSusceptible = v.findViewById(R.id.swResSusceptible);
        swColdWaterBelow20 = v.findViewById(R.id.swColdWaterBelow20);
        swHotWaterAbove50 = v.findViewById(R.id.swHotWaterAbove50);

        clCoordinator = v.findViewById(R.id.clCoordinator);

        if (getArguments() != null) {
            // Without a default, getInt returns 0 if the bundle exists but lacks "_formId".
            formId = getArguments().getInt("_formId");
        }

        // These tags double as database keys. For example, the cold water description is stored
        // under "legionella_cold_system". They must be in place before restoreState below reads
        // them.
        etColdWaterDesc.setTag("legionella_cold_system");
        etHotWaterDesc.setTag("legionella_hot_system");
        etReccomendationColdWater.setTag("legionella_cold_temp_info");
        etReccomendationHotWater.setTag("legionella_hot_temp_info");
        swResidentSusceptible.setTag("legionella_susceptible");
        swColdWaterBelow20.setTag("legionella_cold_temp");
        swHotWaterAbove50.setTag("legionella_hot_temp");

        // Button click event listeners
        v.findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Save and advance
                saveState();
                // Added as a separate row after saveState. It is not among the tagged views, so
                // restoring the page never reads it.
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

        // Writes every box and switch whenever the page pauses, so nothing typed is lost if Next
        // is skipped.
        saveState();
    }

    // Only update toolbar title when the tab is open, otherwise we'll overwrite another tab's title
    @Override
    public void onResume() {
        super.onResume();
        // The parent must be a LegionellaRiskAssessmentFragment, otherwise the cast below throws.
        if (getUserVisibleHint()) {
            ((LegionellaRiskAssessmentFragment)getParentFragment()).setToolbarTitle(getString(R.string.system_title));
        }
    }

    // Set the title when the tab becomes visible
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (visible) {
            ((LegionellaRiskAssessmentFragment)getParentFragment()).setToolbarTitle(getString(R.string.system_title));
        }
    }

    private void saveState() {
        // Save all EditText boxes and switches
        ArrayList<FormData> list = new ArrayList<>();
        for (EditText editText : getEditTexts()) {
            // Stores the box contents as plain strings, blank boxes as empty strings.
            list.add(new FormData(formId, (String)editText.getTag(), editText.getText().toString()));
        }

        for (SwitchCompat sw : getSwitches()) {
            // For example, swHotWaterAbove50 left off is stored as (formId, "legionella_hot_temp",
            // "0").
            list.add(new FormData(formId, (String)sw.getTag(), sw.isChecked() ? "1" : "0"));
        }

        database.addFormData(list);

        // Marks the saved data as changed in the default shared preferences; the write is applied
        // asynchronously.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("_formDataChanged", true).apply();

    }

    private void restoreState() {
        // Get back all EditText boxes and switches
        for (EditText editText : getEditTexts()) {
            // A box with no stored row comes back empty.
            editText.setText(database.getFormData(formId, (String)editText.getTag(), ""));
        }
        for (SwitchCompat sw : getSwitches()) {
            // An absent key counts as "0", so only a stored "1" checks the switch.
            sw.setChecked(database.getFormData(formId, (String)sw.getTag(), "0").equals("1"));
        }
    }

    /**
     * The four text boxes that saveState and restoreState walk; a box left out here is not
     * persisted.
     */
    private EditText[] getEditTexts() {

        return new EditText[]{
                etReccomendationColdWater,
                etReccomendationHotWater,
                etHotWaterDesc,
                etColdWaterDesc
        };

    }

    /**
     * A new array of the three switches on each call; the fields must already be bound by
     * onCreateView.
     */
    private SwitchCompat[] getSwitches() {
        return new SwitchCompat[]{
                swHotWaterAbove50,
                swResidentSusceptible,
                swColdWaterBelow20
        };
    }

    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.forms.legionellariskassessment.LRASystemFragment";
    }
}
