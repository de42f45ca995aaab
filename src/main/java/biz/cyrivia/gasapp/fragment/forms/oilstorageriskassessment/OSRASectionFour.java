/*
 * Collects the last page of the oil storage risk assessment, made of two yes/no radio groups and
 * three text fields. When Next is pressed it writes all five values as rows under formId, then
 * asks the parent form fragment to move on.
 */
package biz.cyrivia.gasapp.fragment.forms.oilstorageriskassessment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.forms.FormData;

import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.ArrayList;

@Deprecated
public class OSRASectionFour extends Fragment implements InstabugSpannableFragment {

    private int formId;

    private RadioGroup rgIndustryStandard;
    private RadioGroup rgSecondaryContainment;
    private AppCompatEditText etComments;
    private AppCompatEditText etTechName;
    private AppCompatEditText etTechOFTEC;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_form_osra_section_four, container, false);

        rgIndustryStandard = view.findViewById(R.id.rgIndustryStandard);
        rgSecondaryContainment = view.findViewById(R.id.rgSecondaryContainment);
        etComments = view.findViewById(R.id.etComments);
        etTechName = view.findViewById(R.id.etTechnicianName);
        etTechOFTEC = view.findViewById(R.id.etTechnicianOFTECRegNo);

        // The current formId is the default, so a missing "_formId" argument leaves it at 0.
        if (getArguments() != null) {
            formId = requireArguments().getInt("_formId", formId);
        }

        view.findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving comes first, so the rows are stored even when no suitable parent fragment
                // is found to advance.
                saveForm();
                // Navigation only happens when this page sits inside
                // OilStorageRiskAssessmentFormFragment; otherwise the click just saves.
                if (getParentFragment() != null && getParentFragment() instanceof OilStorageRiskAssessmentFormFragment) {
                    ((OilStorageRiskAssessmentFormFragment) getParentFragment()).moveToNext();
                }
            }
        });

        return view;
    }

    private void saveForm() {
        ArrayList<FormData> list = new ArrayList<>();

        // Each group is stored as "1" when its Yes button is checked and "0" otherwise. An
        // unanswered group therefore reads the same as No.
        String base = String.valueOf(getValueForRadioGroup(rgIndustryStandard, R.id.rbIndustryStandardYes));
        list.add(new FormData(formId, "osra_tank_base_industry_recommendation", base));
        String secondary = String.valueOf(getValueForRadioGroup(rgSecondaryContainment, R.id.rbSecondaryContainmentYes));
        list.add(new FormData(formId, "osra_tank_secondary_containment_accordance", secondary));
        // Text is stored exactly as typed, so an empty field gives an empty-string value.
        list.add(new FormData(formId, "osra_comments", etComments.getText().toString()));
        list.add(new FormData(formId, "osra_technician_name", etTechName.getText().toString()));
        list.add(new FormData(formId, "osra_technician_oftec_reg_no", etTechOFTEC.getText().toString()));

        ((MainActivity) requireActivity()).getDatabase().addFormData(list);
    }

    private void restoreForm() {
    }

    /**
     * Compares the checked id with yesId; getCheckedRadioButtonId returns -1 when nothing is
     * selected, which also maps to 0.
     */
    private int getValueForRadioGroup(RadioGroup group, int yesId) {
        return group.getCheckedRadioButtonId() == yesId ? 1 : 0;
    }

    @Override
    public String getInstabugName() {
        // Reports the fully qualified class name to Instabug as this fragment's name.
        return "biz.cyrivia.gasapp.fragment.forms.oilstorageriskassessment.OSRASectionFour";
    }
}
