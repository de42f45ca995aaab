/*
 * Holds the system page of the hot water form, four switches and five text fields, each saved as a
 * FormData row keyed by its view tag under the form id. It follows the same cycle as the cylinder
 * page: views are bound and tagged in onCreateView, values restored, then saved again on every
 * pause and on Next, where a completion row is added and the listener advances the pager. Copy
 * mode, which fills the page from oldFormId, is tracked with hasSaved and switched off by the
 * first save. Unlike the cylinder page, the arguments are left untouched.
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

public class HotSytemFragment extends Fragment implements InstabugSpannableFragment {
    Database database;
    MainActivity mainActivity;
    private SwitchCompat swStrainer, swSHardWater, swScaleReducer, swInsulated;
    private EditText etIncommingPressure, etReducerType, etWaterTemp, etOutletTemp, etMaxFlow;
    private CoordinatorLayout clCoordinator;
    private OnFormButtonClickListener mCallback;
    private int formId = -1;
    private int oldFormId;
    private boolean isCopy = false;
    /**
     * Lives with the fragment instance, so a view rebuilt after a save reads from formId even
     * though the arguments still carry the old id.
     */
    private boolean hasSaved = false;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_form_hot_system, container, false);

        // Starts hidden so the parent's title is set only when the pager reports this page
        // visible.
        setUserVisibleHint(false);

        mainActivity = (MainActivity) getActivity();

        database = mainActivity.getDatabase();

        // A null listener leaves Next as save-only, without advancing the pager.
        mCallback = JobsheetFragment.getListener(this, OnFormButtonClickListener.class);

        swStrainer = root.findViewById(R.id.swStrainer);
        swSHardWater = root.findViewById(R.id.swSHardWater);
        swScaleReducer = root.findViewById(R.id.swScaleReducer);
        swInsulated = root.findViewById(R.id.swInsulated);

        etIncommingPressure = root.findViewById(R.id.etIncommingPressure);
        etReducerType = root.findViewById(R.id.etReducerType);
        etWaterTemp = root.findViewById(R.id.etWaterTemp);
        etOutletTemp = root.findViewById(R.id.etOutletTemp);
        etMaxFlow = root.findViewById(R.id.etMaxFlow);

        clCoordinator = root.findViewById(R.id.clCoordinator);

        if (getArguments() != null) {
            formId = getArguments().getInt("_formId", formId);
            oldFormId = getArguments().getInt("_oldFormId", oldFormId);
        }

        // oldFormId stays 0 without arguments, and the parent passes -1 when it has none. Only a
        // positive id turns on copy mode, and only until this page has saved under formId.
        if(oldFormId > 0 && !hasSaved) {
            isCopy = true;
        }

        // Tags are the database keys; they must be set before restoreState, which reads every
        // value by tag.
        swStrainer.setTag("hot_strainer");
        swSHardWater.setTag("hot_hard_water");
        swScaleReducer.setTag("hot_scale_fitted");
        swInsulated.setTag("hot_pipe_insulate");

        etIncommingPressure.setTag("hot_incoming_pressure");
        etReducerType.setTag("hot_scale_type");
        etWaterTemp.setTag("hot_water_temp_set");
        etOutletTemp.setTag("hot_water_temp_measure");
        etMaxFlow.setTag("hot_water_flow");

        View nextButton = root.findViewById(R.id.btnNext);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveState();
                // The completion row is written after the page's own rows, under the same formId.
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

        // Every pause saves, so values survive leaving the page by any route, not just Next.
        saveState();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Titles the parent header only while this is the page the user sees.
        if (getUserVisibleHint()) {
            ((HotWaterCylinderFragment) getParentFragment()).setToolbarTitle(getString(R.string.hot_system_title_hot));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Assumes the host is a HotWaterCylinderFragment, as built by its pager adapter.
        if(isVisibleToUser) {
            ((HotWaterCylinderFragment) getParentFragment()).setToolbarTitle(getString(R.string.hot_system_title_hot));
        }
    }

    private void saveState() {
        ArrayList<FormData> entrys = new ArrayList<>();

        SwitchCompat[] switches = getSwitches();

        for(SwitchCompat swd : switches) {
            // Switch state is stored as "1" or "0"; restoreState treats only "1" as checked.
            entrys.add(new FormData(formId, (String) swd.getTag(), swd.isChecked() ? "1" : "0"));
        }

        EditText[] editTexts = getEditTexts();
        for(EditText et : editTexts) {
            entrys.add(new FormData(formId, (String) et.getTag(), et.getText().toString()));
        }

        database.addFormData(entrys);
        // Both flags change together: after the first save, restores read formId, and a rebuilt
        // view no longer turns copy mode back on.
        hasSaved = true;
        isCopy = false;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Sets the shared changed flag on each save, whether or not a value differs.
        prefs.edit().putBoolean("_formDataChanged", true).apply();
    }

    private void restoreState() {
        SwitchCompat[] switches = getSwitches();

        for (SwitchCompat swd : switches) {
            // A switch missing from the old form reads "0" and shows unchecked.
            if (isCopy) {
                swd.setChecked(database.getFormData(oldFormId, (String) swd.getTag(), "0").equals("1"));
            } else {
                swd.setChecked(database.getFormData(formId, (String) swd.getTag(), "0").equals("1"));
            }
        }

        EditText[] editTexts = getEditTexts();
        for(EditText et : editTexts) {
            if (isCopy) {
                // Copy mode overwrites each field from the old form, empty values included.
                et.setText(database.getFormData(oldFormId, (String) et.getTag(), ""));
            } else {
                String dbVal = database.getFormData(formId, (String) et.getTag(), "");
                // Otherwise an empty stored value keeps the field's current text instead of
                // blanking it.
                if (!dbVal.equals("")) {
                    et.setText(dbVal);
                }
            }
        }
    }

    private SwitchCompat[] getSwitches() {
        return new SwitchCompat[] {
                swStrainer, swSHardWater, swScaleReducer, swInsulated
        };
    }

    /**
     * This order is only the order rows are built in saveState; each view is stored under its own
     * tag, so it does not change which key a value lands in.
     */
    private EditText[] getEditTexts() {
        return new EditText[] {
                etIncommingPressure, etReducerType, etWaterTemp, etMaxFlow, etOutletTemp
        };
    }

    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.forms.hotwatercylinder.HotSytemFragment";
    }

}
