/*
 * Shows twelve text fields that are tied by index to fieldKeys, restores them from the stored form
 * data when the view is created, and saves all of them on Next and on pause. When the parent
 * fragment is an OFTECWarningAdviceNoticeFormFragment, Next also tells it to move to the next
 * page. The form id and customer id come from the _formId and _customerId arguments.
 */
package biz.cyrivia.gasapp.fragment.forms.oilwarningadvicenotice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.forms.Customer;
import biz.cyrivia.gasapp.data.forms.FormData;

import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.ArrayList;

public class OFTECWarningAdviceSectionOne extends Fragment implements
        InstabugSpannableFragment {

    private EditText[] editTexts = null;

    private String customerId;
    private int formId;

    private Customer currentCustomer;

    /**
     * The order must match editTexts: saveForm reads fieldKeys at each editTexts index, so the two
     * arrays must stay the same length and in the same order.
     */
    private final String[] fieldKeys = new String[]{
            "owan_customer_name",
            "owan_optional_reference",
            "owan_technician_name",
            "owan_technician_oftec_reg_no",
            "owan_company_address_1",
            "owan_company_address_2",
            "owan_company_address_3",
            "owan_company_address_town",
            "owan_company_address_county",
            "owan_company_address_postcode",
            "owan_company_oftec_reg_no",
            "owan_company_telephone"
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_oil_warning_form_section_one, container, false);

        editTexts = new EditText[]{
                root.findViewById(R.id.etCustomerName),
                root.findViewById(R.id.etOptionalReference),
                root.findViewById(R.id.etTechnicianName),
                root.findViewById(R.id.etTechnicianOFTECRegNo),
                root.findViewById(R.id.etCompanyAddress1),
                root.findViewById(R.id.etCompanyAddress2),
                root.findViewById(R.id.etCompanyAddress3),
                root.findViewById(R.id.etCompanyAddressTown),
                root.findViewById(R.id.etCompanyAddressCounty),
                root.findViewById(R.id.etCompanyAddressPostcode),
                root.findViewById(R.id.etCompanyOFTECRegNo),
                root.findViewById(R.id.etCompanyTelephone),
        };

        if (getArguments() != null) {
            formId = requireArguments().getInt("_formId", formId);
            customerId = requireArguments().getString("_customerId", customerId);
        }

        // Loaded once here; restoreForm uses it to fill the name field when no name is stored.
        currentCustomer = ((MainActivity)getActivity()).getDatabase().getCustomer(customerId);

        root.findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveForm();

                // The parent check lets this page save without advancing when it is not hosted by
                // the form fragment.
                if (getParentFragment() != null && getParentFragment() instanceof OFTECWarningAdviceNoticeFormFragment) {
                    ((OFTECWarningAdviceNoticeFormFragment) getParentFragment()).moveToNext();
                }
            }
        });

        restoreForm();

        return root;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Saving on pause keeps input when the pager or the user moves away without pressing Next.
        saveForm();
    }



    private void saveForm() {
        ArrayList<FormData> formDataArrayList = new ArrayList<>();
        // Every field is written on each save, including empty ones, under the same form id.
        for (int i = 0; i < editTexts.length; i++) {
            String value = editTexts[i].getText().toString();
            String key = fieldKeys[i];
            formDataArrayList.add(new FormData(formId, key, value));
        }

        ((MainActivity) requireActivity()).getDatabase().addFormData(formDataArrayList);
    }

    private void restoreForm() {
        FormData[] formData = ((MainActivity)getActivity()).getDatabase().getFormData(formId);
        for (int i = 0; i < fieldKeys.length; i++) {
            // Stops at the shorter of the two arrays.
            if ( i >= editTexts.length ) break;

            String key = fieldKeys[i];
            String value = null;
            // Scans all stored entries; if a key appears more than once, the last match wins.
            for (FormData d : formData) {
                if (key.equals(d.getKey())) {
                    value = d.getValue();
                }
            }

            // A null value leaves the field empty.
            editTexts[i].setText(value);

            // Fall back to the customer's name when no name has been saved yet
            if (i == 0 && (value == null || value.isEmpty()) && currentCustomer != null) {
                editTexts[i].setText(currentCustomer.getName());
            }
        }
    }

    @Override
    public String getInstabugName() {
        // Fixed name under which Instabug reports this fragment's spans.
        return "biz.cyrivia.gasapp.fragment.forms.oilwarningadvicenotice.OFTECWarningAdviceSectionOne";
    }
}
