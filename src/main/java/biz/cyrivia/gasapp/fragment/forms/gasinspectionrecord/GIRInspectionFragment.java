/*
 * Shows the inspection page of the gas inspection record: six yes/no switches, each paired with a
 * free-text details field. Each view gets a fixed tag that is used as its storage key. saveState
 * writes every tag and value as FormData under the form id, and restoreState reads them back when
 * the view is built. Data is saved on pause and when Next is pressed. Next also records
 * "_INSPECTION_COMPLETE" as "1" before telling the listener to advance. The page label is set
 * through the parent GIRFragment, so this page must be hosted inside one.
 */
package biz.cyrivia.gasapp.fragment.forms.gasinspectionrecord;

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

public class GIRInspectionFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * Looked up once per view creation; if null, Next still saves but does not advance the pager.
     */
    private OnFormButtonClickListener mCallback;

    private EditText etGasFurther, etMaterialsFurther, etPipeFurther, etBondingFurther, etValvesPositionFurther, etLabellingFurther;
    private SwitchCompat swSatisfactoryGasTightness, swInstMaterialsCorrect, swPipeworkSatisfactory, swEmergencyControlAccessible,
            swEquipotentialBonding, swValvesLabelledCorrectly;

    private CoordinatorLayout clCoordinator;

    /**
     * Stays -1 if no arguments are given; getInt with no default gives 0 when arguments exist but
     * lack the key.
     */
    private int formId = -1;

    @Override
    public View onCreateView (final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_gir_inspection, container, false);

        // Clears the visibility hint so onResume sets the title only after the pager marks this
        // page visible again.
        setUserVisibleHint(false);

        mCallback = JobsheetFragment.getListener(this, OnFormButtonClickListener.class);

        etGasFurther = rootView.findViewById(R.id.etGasTightnessFurther);
        etMaterialsFurther = rootView.findViewById(R.id.etInstCorrectMaterials);
        etPipeFurther = rootView.findViewById(R.id.etInstPipe);
        etBondingFurther = rootView.findViewById(R.id.etBonding);
        etValvesPositionFurther = rootView.findViewById(R.id.etValvesPosition);
        etLabellingFurther = rootView.findViewById(R.id.etValvesLabelled);

        swSatisfactoryGasTightness = rootView.findViewById(R.id.swSatisfactoryGasTightness);
        swInstMaterialsCorrect = rootView.findViewById(R.id.swInstCorrectMaterials);
        swPipeworkSatisfactory = rootView.findViewById(R.id.swInstPipe);
        swEmergencyControlAccessible = rootView.findViewById(R.id.swValvesPosition);
        swEquipotentialBonding = rootView.findViewById(R.id.swBonding);
        swValvesLabelledCorrectly = rootView.findViewById(R.id.swValvesLabelled);

        clCoordinator = rootView.findViewById(R.id.clCoordinator);

        if (getArguments() != null) {
            formId = getArguments().getInt("_formId");
        }

        // These tags are the keys in saveState and restoreState; renaming one orphans any value
        // already stored under the old key.
        etGasFurther.setTag("inspection_gas_tight_info");
        etMaterialsFurther.setTag("inspection_materials_info");
        etPipeFurther.setTag("inspection_pipe_size_info");
        etBondingFurther.setTag("inspection_bonding_info");
        etValvesPositionFurther.setTag("inspection_valves_correct_info");
        etLabellingFurther.setTag("inspection_valves_labelled_info");

        swSatisfactoryGasTightness.setTag("inspection_gas_tight");
        swInstMaterialsCorrect.setTag("inspection_materials");
        swPipeworkSatisfactory.setTag("inspection_pipe_size");
        swEmergencyControlAccessible.setTag("inspection_valves_correct");
        swEquipotentialBonding.setTag("inspection_bonding");
        swValvesLabelledCorrectly.setTag("inspection_valves_labelled");

        rootView.findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Saves the field values before marking the inspection complete and before the
                // pager moves.
                saveState();

                ((MainActivity) getActivity()).getDatabase()
                        .addFormData(new FormData(formId, "_INSPECTION_COMPLETE", "1"));

                if (mCallback != null) mCallback.onFormButtonClick(v);
            }
        });

        restoreState();

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        saveState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Needed when the page resumes while already visible, since setUserVisibleHint is not
        // called again then.
        if (getUserVisibleHint()) {
            ((GIRFragment) getParentFragment()).setToolbarTitle(getString(R.string.forms_inspection_title));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Casts the parent without a check, so a parent of any other type throws here.
        if (isVisibleToUser) {
            ((GIRFragment) getParentFragment()).setToolbarTitle(getString(R.string.forms_inspection_title));
        }
    }

    /**
     * Collects all twelve values into one list and writes them with one addFormData call. Switches
     * are stored as "1" or "0" and text as typed, including empty text.
     */
    private void saveState() {
        Database db = ((MainActivity) getActivity()).getDatabase();

        ArrayList<FormData> save = new ArrayList<>();

        for (EditText et : getEditTexts()) {
            save.add(new FormData(formId, (String) et.getTag(), et.getText().toString()));
        }

        for (SwitchCompat sw : getSwitches()) {
            save.add(new FormData(formId, (String) sw.getTag(), (sw.isChecked()) ? "1" : "0"));
        }

        db.addFormData(save);

        // The changed flag is set on every save, even if no value differs from what was stored.
        PreferenceManager.getDefaultSharedPreferences(getActivity())
                .edit()
                .putBoolean("_formDataChanged", true)
                .apply();
    }

    private void restoreState() {
        Database db = ((MainActivity) getActivity()).getDatabase();

        for (EditText et : getEditTexts()) {
            // A field with no stored value is cleared to empty text.
            String value = db.getFormData(formId, (String) et.getTag(), "");
            et.setText(value);
        }

        for (SwitchCompat sw : getSwitches()) {
            // The default "0" leaves a switch unchecked when nothing is stored; only the exact
            // string "1" checks it.
            String value = db.getFormData(formId, (String) sw.getTag(), "0");
            sw.setChecked(value.equals("1"));
        }

    }

    /**
     * The order of this array does not matter for storage, because each value is keyed by its tag.
     */
    private EditText[] getEditTexts() {
        return new EditText[]{
                etGasFurther,
                etMaterialsFurther,
                etPipeFurther,
                etBondingFurther,
                etValvesPositionFurther,
                etLabellingFurther
        };
    }

    private SwitchCompat[] getSwitches() {
        return new SwitchCompat[]{
                swSatisfactoryGasTightness,
                swInstMaterialsCorrect,
                swPipeworkSatisfactory,
                swEmergencyControlAccessible,
                swEquipotentialBonding,
                swValvesLabelledCorrectly
        };
    }

    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.forms.gasinspectionrecord.GIRInspectionFragment";
    }
}
