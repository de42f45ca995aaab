/*
 * Shows the customer-address step of a multi-step form and keeps its five fields in step with
 * answers stored for one form id. onCreateView reads the form and customer ids from the arguments
 * and fills the fields from the stored customer record. It then lays over them any answers already
 * saved under this form's keys, and saves at once. Each save builds one FormData per field,
 * pairing field i with key i, and passes the list to the activity's database; saves also run on
 * Next and on pause. Next then asks a parent OFTECWarningAdviceNoticeFormFragment to advance.
 */
package biz.cyrivia.gasapp.fragment.forms.oilwarningadvicenotice;

import android.os.Bundle;
import android.util.Log;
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

public class OFTECCustomerDetailsFragment extends Fragment implements InstabugSpannableFragment {

    private Customer currentCustomer;
    private int formId;
    private String customerId = null;
    /**
     * Storage keys matched by position to editTexts: index 0 is the first address line and index 4
     * the postcode. saveForm reads fieldKeys[i] for each field, so both arrays must keep the same
     * order, and fieldKeys must be at least as long as editTexts.
     */
    private final String[] fieldKeys = {
            "owan_customer_address_1",
            "owan_customer_address_2",
            "owan_customer_address_town",
            "owan_customer_address_county",
            "owan_customer_address_postcode"
    };
    private EditText[] editTexts = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View rootView = inflater.inflate(R.layout.fragment_oftec_customer_details, container, false);

        editTexts = new EditText[]{
                rootView.findViewById(R.id.etCustomerAddress1),
                rootView.findViewById(R.id.etCustomerAddress2),
                rootView.findViewById(R.id.etCustomerAddressTown),
                rootView.findViewById(R.id.etCustomerAddressCounty),
                rootView.findViewById(R.id.etCustomerAddressPostcode),
        };

        if (getArguments() != null) {
            // The current field value is the default, so a missing key keeps what was there
            // before: 0 and null on a fresh instance.
            formId = requireArguments().getInt("_formId", formId);
            customerId = requireArguments().getString("_customerId", customerId);
        }

        // Looked up once per view creation; the prefill loop below reads only from this record.
        currentCustomer = ((MainActivity)getActivity()).getDatabase().getCustomer(customerId);

        rootView.findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveForm();
                // Saving first means the stored answers are current before the parent changes
                // step; under any other parent, a click only saves.
                if (getParentFragment() != null && getParentFragment() instanceof OFTECWarningAdviceNoticeFormFragment) {
                    OFTECWarningAdviceNoticeFormFragment parent = (OFTECWarningAdviceNoticeFormFragment) getParentFragment();
                    parent.moveToNext();
                }
            }
        });

        // Prefill the address fields from the stored customer
        for (int i = 0; i < editTexts.length; i++) {
            // Case numbers follow the order of editTexts, so case 2 fills the town field; a null
            // or empty customer value leaves that field as inflated.
            switch (i) {
                case 0: {
                    if (currentCustomer.getAddress1() != null && !currentCustomer.getAddress1().isEmpty()) {
                        editTexts[i].setText(currentCustomer.getAddress1());
                    }
                    break;
                }
                case 1: {
                    if (currentCustomer.getAddress2() != null && !currentCustomer.getAddress2().isEmpty()) {
                        editTexts[i].setText(currentCustomer.getAddress2());
                    }
                    break;
                }
                case 2: {
                    if (currentCustomer.getTown() != null && !currentCustomer.getTown().isEmpty()) {
                        editTexts[i].setText(currentCustomer.getTown());
                    }
                    break;
                }
                case 3: {
                    if (currentCustomer.getCounty() != null && !currentCustomer.getCounty().isEmpty()) {
                        editTexts[i].setText(currentCustomer.getCounty());
                    }
                    break;
                }
                case 4: {
                    if (currentCustomer.getPostcode() != null && !currentCustomer.getPostcode().isEmpty()) {
                        editTexts[i].setText(currentCustomer.getPostcode());
                    }
                    break;
                }
            }
        }

        // This runs after the prefill, so stored answers replace the prefilled text and keys with
        // no stored row keep it. saveForm then writes every key with what the fields hold.
        restoreForm();
        saveForm();

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keeps edits made without pressing Next when the screen is left.
        saveForm();
    }

    /**
     * Every field is written on each call, and an empty field is written as an empty string.
     */
    private void saveForm() {
        final ArrayList<FormData> formDataArrayList = new ArrayList<FormData>();
        for (int i = 0; i < editTexts.length; i++) {
            final String etValue = editTexts[i].getText().toString();
            final String keyValue = fieldKeys[i];
            Log.d("SITE_DETAILS", "save editext number: " + i + " :: value: " + etValue + " :: key: " + keyValue);
            formDataArrayList.add(new FormData(formId, keyValue, etValue));
        }
        ((MainActivity)requireActivity()).getDatabase().addFormData(formDataArrayList);
    }

    /**
     * When several rows share a key, the last one wins. A key with no row leaves its field as it
     * is.
     */
    private void restoreForm() {
        // Scans all of this form's stored rows once for each key, so the work grows with keys
        // times rows.
        final FormData[] formData = ((MainActivity)getActivity()).getDatabase().getFormData(formId);
        for (int i = 0; i < fieldKeys.length; i++) {
            // Stops an index past the end of editTexts if fieldKeys ever holds more entries.
            if (i < editTexts.length) {
                final String keyValue = fieldKeys[i];

                String newValue = null;
                for (FormData value: formData) {
                    if (keyValue.equals(value.getKey())) {
                        newValue = value.getValue();
                    }
                }

                if (newValue != null) {
                    editTexts[i].setText(newValue);
                }
            }
        }
    }

    @Override
    public String getInstabugName() {
        // A fixed string equal to the fully qualified class name; moving or renaming the class
        // does not change it.
        return "biz.cyrivia.gasapp.fragment.forms.oilwarningadvicenotice.OFTECCustomerDetailsFragment";
    }
}
