/*
 * Records the cold water section of a Legionella risk assessment as eight on/off switches, stored
 * in the app database under one form id. Each switch's tag is its storage key. restoreState reads
 * those keys when the view is built, and saveState writes them back on every pause and when Next
 * is pressed. Next also stores a completion row and forwards the click to the listener obtained
 * from JobsheetFragment.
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

public class LRAColdSystemFragment extends Fragment implements InstabugSpannableFragment {

    MainActivity mainActivity;
    Database database;

    /**
     * Stays -1 when no arguments are passed or the bundle has no "_formId"; every read and write
     * below uses this value.
     */
    private int formId = -1;

    private OnFormButtonClickListener mCallback;

    private CoordinatorLayout clCoordinator;
    private SwitchCompat swColdWaterPresent, swTankAccessible, swTankLocation, swTankInsulated, swTankCoverFitted, swWaterClean, swTankWaterBelow20, swLowUseOutletsUpstream;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.fragment_form_lra_cold_system, container, false);

        // Marks the page as hidden at creation. With false the override skips the title update, so
        // onResume leaves the parent toolbar alone until this tab is shown.
        setUserVisibleHint(false);

        // The host must be a MainActivity or this cast throws; its database backs both saving and
        // restoring.
        mainActivity = (MainActivity) getActivity();
        database = mainActivity.getDatabase();

        mCallback = JobsheetFragment.getListener(this, OnFormButtonClickListener.class);

        swColdWaterPresent = v.findViewById(R.id.swColdWaterPresent);
        swTankAccessible = v.findViewById(R.id.swTankAccessible);
        swTankLocation = v.findViewById(R.id.swColdWaterLocation);
        swTankInsulated = v.findViewById(R.id.swTankInsulated);
        swTankCoverFitted = v.findViewById(R.id.swCoverFitted);
        swWaterClean = v.findViewById(R.id.swWaterClean);
        swTankWaterBelow20 = v.findViewById(R.id.swWaterBelow20Tank);
        swLowUseOutletsUpstream = v.findViewById(R.id.swLowUseUpstreamHighUse);

        clCoordinator = v.findViewById(R.id.clCoordinator);

        if (getArguments() != null) {
            formId = getArguments().getInt("_formId", formId);
        }

        // The tags must be set before restoreState runs below, because it looks up each stored
        // value by tag.
        swColdWaterPresent.setTag("legionella_cold_present");
        swTankAccessible.setTag("legionella_cold_access");
        swTankLocation.setTag("legionella_cold_location");
        swTankInsulated.setTag("legionella_cold_insulated");
        swTankCoverFitted.setTag("legionella_cold_cover");
        swWaterClean.setTag("legionella_cold_clean");
        swTankWaterBelow20.setTag("legionella_cold_tank_temp");
        swLowUseOutletsUpstream.setTag("legionella_cold_low_use");

        // Button click event listeners
        v.findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Save and advance
                saveState();
                // Stored after saveState as its own row under the same form id. getSwitches does
                // not include it, so restoreState never reads it back.
                database.addFormData(new FormData(formId, "_COLD_SYSTEM_COMPLETE", "1"));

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

        // Saving on every pause keeps the switches even when the user leaves without pressing
        // Next.
        saveState();
    }

    // Only update toolbar title when the tab is open, otherwise we'll overwrite another tab's title
    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            ((LegionellaRiskAssessmentFragment)getParentFragment()).setToolbarTitle(getString(R.string.cold_system_title));
        }
    }

    // Set the title when the tab becomes visible
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (visible) {
            ((LegionellaRiskAssessmentFragment)getParentFragment()).setToolbarTitle(getString(R.string.cold_system_title));
        }
    }

    private void saveState() {
        // Save all switches
        ArrayList<FormData> list = new ArrayList<>();
        for (SwitchCompat sw : getSwitches()) {
            // For example, swTankInsulated switched on becomes the row (formId,
            // "legionella_cold_insulated", "1").
            list.add(new FormData(formId, (String)sw.getTag(), sw.isChecked() ? "1" : "0"));
        }
        database.addFormData(list);

        // Sets a shared flag after each save; apply() writes it in the background, and nothing
        // here clears it.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("_formDataChanged", true).apply();

    }

    private void restoreState() {
        // Get back all switches
        for (SwitchCompat sw : getSwitches()) {
            // A key with no stored row yields "0", so a new form starts with every switch off; any
            // stored value other than "1" also leaves it off.
            sw.setChecked(database.getFormData(formId, (String)sw.getTag(), "0").equals("1"));
        }
    }

    /**
     * Rebuilt from the fields on each call, so it only works after onCreateView has bound them; a
     * switch missing from this array is neither saved nor restored.
     */
    private SwitchCompat[] getSwitches() {
        return new SwitchCompat[]{
                swColdWaterPresent,
                swLowUseOutletsUpstream,
                swTankWaterBelow20,
                swWaterClean,
                swTankCoverFitted,
                swTankInsulated,
                swTankLocation,
                swTankAccessible
        };
    }

    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.forms.legionellariskassessment.LRAColdSystemFragment";
    }
}
