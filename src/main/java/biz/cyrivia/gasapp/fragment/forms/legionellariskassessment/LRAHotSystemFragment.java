/*
 * Records the hot water section of a Legionella risk assessment as seven on/off switches, keyed in
 * the app database by form id and by each switch's tag. The view is filled from stored values when
 * it is created. All switches are written back whenever the fragment pauses and when Next is
 * pressed. Next then also stores a completion row and passes the click to the listener obtained
 * through JobsheetFragment.
 */
package biz.cyrivia.gasapp.fragment.forms.legionellariskassessment;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public class LRAHotSystemFragment extends Fragment implements InstabugSpannableFragment {

    MainActivity mainActivity;
    Database database;

    /**
     * Defaults to -1 and is replaced only when the arguments carry "_formId".
     */
    private int formId = -1;

    private OnFormButtonClickListener mCallback;

    private CoordinatorLayout clCoordinator;
    private SwitchCompat swHotWaterHeated, swPipesLagged, swCalcifierFitted, swCalcifierDrainValve, swTempGauge, swAccessPanel, swCalcifiersParallel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.fragment_form_lra_hot_system, container, false);

        // Called with false so no title is set during creation; the parent toolbar changes only
        // once the pager reports this tab as visible.
        setUserVisibleHint(false);

        mainActivity = (MainActivity) getActivity();
        database = mainActivity.getDatabase();

        // Can be null; the click handler checks for that, so Next then only saves.
        mCallback = JobsheetFragment.getListener(this, OnFormButtonClickListener.class);

        swHotWaterHeated = v.findViewById(R.id.swHotWaterHeated);
        swPipesLagged = v.findViewById(R.id.swPipesLagged);
        swCalcifierFitted = v.findViewById(R.id.swCalcifierFitted);
        swCalcifierDrainValve = v.findViewById(R.id.swDrainValve);
        swTempGauge = v.findViewById(R.id.swTempGauge);
        swAccessPanel = v.findViewById(R.id.swAccessPanel);
        swCalcifiersParallel = v.findViewById(R.id.swCalcifiersConnectedParallel);

        clCoordinator = v.findViewById(R.id.clCoordinator);

        if (getArguments() != null) {
            formId = getArguments().getInt("_formId", formId);
        }

        // Each tag is the key for one stored answer, for example "legionella_hot_pipes" for the
        // lagged pipes switch. restoreState below depends on these being set first.
        swHotWaterHeated.setTag("legionella_hot_tank_temp");
        swPipesLagged.setTag("legionella_hot_pipes");
        swCalcifierFitted.setTag("legionella_hot_calcifier");
        swCalcifierDrainValve.setTag("legionella_hot_calcifier_valve");
        swTempGauge.setTag("legionella_hot_calcifier_gauge");
        swAccessPanel.setTag("legionella_hot_calcifier_panel");
        swCalcifiersParallel.setTag("legionella_hot_calcifier_parallel");

        // Button click event listeners
        v.findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Save and advance
                saveState();
                // Written only from Next, not from onPause, so pausing alone does not store this
                // row.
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

        // Pauses happen on tab switches and when the screen is left, so the answers are written
        // even without Next.
        saveState();
    }

    // Only update toolbar title when the tab is open, otherwise we'll overwrite another tab's title
    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            ((LegionellaRiskAssessmentFragment)getParentFragment()).setToolbarTitle(getString(R.string.hot_system_title));
        }
    }

    // Set the title when the tab becomes visible
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (visible) {
            ((LegionellaRiskAssessmentFragment)getParentFragment()).setToolbarTitle(getString(R.string.hot_system_title));
        }
    }

    private void saveState() {
        // Save all switches
        ArrayList<FormData> list = new ArrayList<>();
        for (SwitchCompat sw : getSwitches()) {
            list.add(new FormData(formId, (String)sw.getTag(), sw.isChecked() ? "1" : "0"));
        }
        // The whole list goes to the database in one call, with one row per switch.
        database.addFormData(list);

        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("_formDataChanged", true).apply();

    }

    private void restoreState() {
        // Get back all switches
        for (SwitchCompat sw : getSwitches()) {
            // Missing rows default to "0", leaving the switch off; only the exact string "1" turns
            // it on.
            sw.setChecked(database.getFormData(formId, (String)sw.getTag(), "0").equals("1"));
        }
    }

    /**
     * Lists the seven switches that are saved and restored. The fields are null until onCreateView
     * binds them, so call this only after that.
     */
    private SwitchCompat[] getSwitches() {
        return new SwitchCompat[]{
                swCalcifiersParallel,
                swAccessPanel,
                swTempGauge,
                swCalcifierDrainValve,
                swCalcifierFitted,
                swHotWaterHeated,
                swPipesLagged
        };
    }

    @Override
    public String getInstabugName() {
        // A fixed string equal to the class's full name; a rename or move will not update it.
        return "biz.cyrivia.gasapp.fragment.forms.legionellariskassessment.LRAHotSystemFragment";
    }
}
