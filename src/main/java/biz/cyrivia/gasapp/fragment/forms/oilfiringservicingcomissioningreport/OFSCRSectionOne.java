/*
 * Collects the technician and company details of the report in eleven text fields whose order
 * matches fieldKeys. On creation it reads formId from the arguments and fills the fields from rows
 * already stored for that form. Tapping Next writes every field back as FormData rows and then
 * asks the parent report fragment to advance.
 */
package biz.cyrivia.gasapp.fragment.forms.oilfiringservicingcomissioningreport;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.forms.FormData;

import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.ArrayList;

@Deprecated
public class OFSCRSectionOne extends Fragment implements InstabugSpannableFragment {

    private int formId;

    /**
     * Key i names the value of editTexts[i]. Adding a field means adding a key and a view at the
     * same position in both arrays.
     */
    private final String[] fieldKeys = {
        "ofscr_technician_name", "ofscr_technician_oftec_reg_no", "ofscr_company_name", "ofscr_company_address_1", "ofscr_company_address_2", "ofscr_company_address_3",
            "ofscr_company_address_town", "ofscr_company_address_county", "ofscr_company_address_postcode", "ofscr_company_oftec_reg_no", "ofscr_company_telephone",
    };

    private EditText[] editTexts = null;

    public OFSCRSectionOne() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_form_ofscr_section_one, container, false);

        editTexts = new EditText[] {
            view.findViewById(R.id.etTechnicianName), view.findViewById(R.id.etTechnicianOFTECRegNo),
            view.findViewById(R.id.etCompanyName),
            view.findViewById(R.id.etCompanyAddress1), view.findViewById(R.id.etCompanyAddress2), view.findViewById(R.id.etCompanyAddress3),
            view.findViewById(R.id.etCompanyAddressTown), view.findViewById(R.id.etCompanyAddressCounty), view.findViewById(R.id.etCompanyAddressPostcode),
            view.findViewById(R.id.etCompanyOFTECRegNo), view.findViewById(R.id.etCompanyTelephone),
        };

        if (getArguments() != null) {
            // The fallback is the current formId, 0 for a new instance.
            formId = requireArguments().getInt("_formId", this.formId);
        }

        view.findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves before moveToNext so the parent advances only after the rows are stored.
                saveForm();

                if (getParentFragment() != null && getParentFragment() instanceof OilFiringServicingCommissioningReportFragment) {
                    ((OilFiringServicingCommissioningReportFragment) getParentFragment()).moveToNext();
                }
            }
        });

        // Runs after editTexts is built, since it writes into those fields.
        restoreForm();

        return view;
    }

    /**
     * One row per field, with empty text stored as "", all sent in a single addFormData call.
     */
    private void saveForm() {
        ArrayList<FormData> formData = new ArrayList<>();

        for (int i = 0; i < editTexts.length; i++) {
            EditText editText = editTexts[i];
            String key = fieldKeys[i];
            formData.add(new FormData(formId, key, editText.getText().toString()));
        }

        ((MainActivity) requireActivity()).getDatabase().addFormData(formData);
    }

    /**
     * Loads all rows for formId once. For each key it keeps the last row whose key matches, and
     * the guard skips any key that has no field.
     */
    private void restoreForm() {
        FormData[] formData = ((MainActivity) getActivity()).getDatabase().getFormData(formId);

        for (int i = 0; i < fieldKeys.length; i++) {
            if (i >= editTexts.length) continue;

            String key = fieldKeys[i];
            String value = null;

            for (FormData data : formData) {
                if (key.equals(data.getKey())) value = data.getValue();
            }

            // value is null when no row matches, and setText(null) shows empty text, so a field
            // with no saved data is cleared rather than left as inflated.
            editTexts[i].setText(value);
        }
    }

    /**
     * Fully qualified class name as a literal; it does not follow a rename or move of the class.
     */
    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.forms.oilfiringservicingcomissioningreport.OFSCRSectionOne";
    }
}
