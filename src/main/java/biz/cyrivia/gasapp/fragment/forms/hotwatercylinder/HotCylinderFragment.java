/*
 * Shows the cylinder page of the hot water form: seven switches and seven text fields, each tagged
 * with the key it is stored under, are saved to and filled from the app's Database as FormData
 * rows for one form id. onCreateView binds the views and reads the ids from the arguments. It then
 * tags the views and restores their values, so tags must be set before restoreState runs.
 * saveState runs on every pause and on the Next button; the Next path also marks the form with a
 * completion row and asks the listener to move the pager on. The parent HotWaterCylinderFragment
 * is called to show this page's title whenever the page becomes the visible one.
 */
package biz.cyrivia.gasapp.fragment.forms.hotwatercylinder;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;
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

public class HotCylinderFragment extends Fragment implements InstabugSpannableFragment {
    Database database;
    MainActivity mainActivity;
    private SwitchCompat swUnvented, swThermal, swSolar, swCompinedTempPressure, swTundish, swAllCutOut, swExpansionSpaceCheck;
    private EditText etCylinderMake, etCylinderModel, etCylinderSerial, etCapacity, etPressureLoc, etCapacityStored, etStoreTempAchieve;
    private CoordinatorLayout clCoordinator;
    private OnFormButtonClickListener mCallback;
    /**
     * Stays -1 when no arguments arrive, and oldFormId then stays 0, which keeps copy mode off.
     */
    private int formId = -1;
    private int oldFormId;
    private boolean isCopy = false;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_form_hot_cylinder, container, false);

        // Clears the visible hint at creation; the override below only retitles the parent for
        // true, so nothing is shown until the pager marks this page as the current one.
        setUserVisibleHint(false);

        mainActivity = (MainActivity) getActivity();

        database = mainActivity.getDatabase();

        // May be null, in which case the Next button saves and marks completion but does not move
        // the pager.
        mCallback = JobsheetFragment.getListener(this, OnFormButtonClickListener.class);

        swUnvented = root.findViewById(R.id.swUnvented);
        swThermal = root.findViewById(R.id.swThermal);
        swSolar = root.findViewById(R.id.swSolar);
        swCompinedTempPressure = root.findViewById(R.id.swCompinedTempPressure);
        swTundish = root.findViewById(R.id.swTundish);
        swAllCutOut = root.findViewById(R.id.swAllCutOut);
        swExpansionSpaceCheck = root.findViewById(R.id.swExpansionSpaceCheck);

        etCylinderMake = root.findViewById(R.id.etCylinderMake);
        etCylinderModel = root.findViewById(R.id.etCylinderModel);
        etCylinderSerial = root.findViewById(R.id.etCylinderSerial);
        etCapacity = root.findViewById(R.id.etCapacity);
        etPressureLoc = root.findViewById(R.id.etPressureLoc);
        etCapacityStored = root.findViewById(R.id.etCapacityStored);
        etStoreTempAchieve = root.findViewById(R.id.etStoreTempAchieve);

        clCoordinator = root.findViewById(R.id.clCoordinator);

        if (getArguments() != null) {
            formId = getArguments().getInt("_formId", formId);
            oldFormId = getArguments().getInt("_oldFormId", oldFormId);
        }

        // A positive old id means the page opens pre-filled from another form; e.g. _oldFormId 12
        // with _formId 40 reads form 12 and writes form 40.
        if(oldFormId > 0) {
            isCopy = true;
        }

        // Each tag is the FormData key for its view. saveState and restoreState cast it to String,
        // so every view listed in getSwitches and getEditTexts needs one.
        swUnvented.setTag("hot_cylinder_unvented");
        swThermal.setTag("hot_thermal_store");
        swSolar.setTag("hot_solar");
        swCompinedTempPressure.setTag("hot_combined_valve");
        swTundish.setTag("hot_tundish");
        swAllCutOut.setTag("hot_cutout");
        swExpansionSpaceCheck.setTag("hot_space_checked");

        etCylinderMake.setTag("hot_make");
        etCylinderModel.setTag("hot_model");
        etCylinderSerial.setTag("hot_serial");
        etCapacity.setTag("hot_water_capacity_cylinder");
        etPressureLoc.setTag("hot_prv_location");
        etCapacityStored.setTag("hot_water_capacity_thermal");
        etStoreTempAchieve.setTag("hot_store_temperature");

        View nextButton = root.findViewById(R.id.btnNext);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving before the completion row and the callback keeps the typed values, even
                // though the pager moves away straight after.
                saveState();
                database.addFormData(new FormData(formId, "_SYSTEM_COMPLETE", "1"));

                if (mCallback != null) {
                    mCallback.onFormButtonClick(v);
                }
            }
        });

        restoreState();

        return root;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Saving on every pause means leaving the page by swipe, back or close still stores its
        // values without pressing Next.
        saveState();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only the page the user sees retitles the shared header, so a neighbouring page resumed
        // by the pager does not write its own title over it.
        if (getUserVisibleHint()) {
            ((HotWaterCylinderFragment) getParentFragment()).setToolbarTitle(getString(R.string.hot_cylinder_title));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Assumes the parent fragment is a HotWaterCylinderFragment, the pager host that builds
        // this page.
        if(isVisibleToUser) {
            ((HotWaterCylinderFragment) getParentFragment()).setToolbarTitle(getString(R.string.hot_cylinder_title));
        }
    }

    private void saveState() {
        ArrayList<FormData> entrys = new ArrayList<>();

        SwitchCompat[] switches = getSwitches();

        for(SwitchCompat swd : switches) {
            // Switches are stored as "1" or "0", the same strings restoreState compares against
            // "1".
            entrys.add(new FormData(formId, (String) swd.getTag(), swd.isChecked() ? "1" : "0"));
        }

        EditText[] editTexts = getEditTexts();
        for(EditText et : editTexts) {
            entrys.add(new FormData(formId, (String) et.getTag(), et.getText().toString()));
        }

        // All fourteen rows, seven switches and seven fields, go to the database in one call under
        // formId.
        database.addFormData(entrys);

        // Once saved under formId, later restores read this form rather than the old one.
        if (isCopy) {
            isCopy = false;
            oldFormId = 0;
            // Clearing the argument as well means a view rebuilt later from the same arguments no
            // longer reads the old form.
            getArguments().putInt("_oldFormId", 0);
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Flags that form data changed; the flag is set on every save, not only when a value
        // differs.
        prefs.edit().putBoolean("_formDataChanged", true).apply();
    }

    private void restoreState() {
        SwitchCompat[] switches = getSwitches();

        for (SwitchCompat swd : switches) {
            // In copy mode a key missing from the old form reads as "0", so that switch shows
            // unchecked.
            if(isCopy) {
                swd.setChecked(database.getFormData(oldFormId, (String) swd.getTag(), "0").equals("1"));
            } else {
                swd.setChecked(database.getFormData(formId, (String) swd.getTag(), "0").equals("1"));
            }
        }

        EditText[] editTexts = getEditTexts();
        for(EditText et : editTexts) {
            // Copying writes the old value even when it is empty, so every field shows exactly
            // what the old form held.
            if(isCopy) {
                et.setText(database.getFormData(oldFormId, (String) et.getTag(), ""));
            } else {
                String dbVal = database.getFormData(formId, (String) et.getTag(), "");
                // Outside copy mode an empty stored value leaves the field as it is rather than
                // clearing it.
                if (!dbVal.equals("")) {
                    et.setText(dbVal);
                }
            }
        }
    }

    /**
     * These two arrays decide which views are saved and restored; a view left out of them is never
     * stored.
     */
    private SwitchCompat[] getSwitches() {
        return new SwitchCompat[] {
                swUnvented, swThermal, swSolar, swCompinedTempPressure,
                swTundish, swAllCutOut, swExpansionSpaceCheck
        };
    }

    private EditText[] getEditTexts() {
        return new EditText[] {
                etCylinderMake, etCylinderModel, etCylinderSerial,
                etCapacity, etPressureLoc, etCapacityStored, etStoreTempAchieve
        };
    }

    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.forms.hotwatercylinder.HotCylinderFragment";
    }

}
