/*
 * Shows the site-address step of the same multi-step form, with six fields stored under site keys
 * for one form id. onCreateView reads the form and customer ids from the arguments and restores
 * saved answers into the fields. It does not prefill from the customer record and does not save at
 * creation. Saves run on Next and on pause, one FormData per field, paired by index. Next then
 * asks a parent OFTECWarningAdviceNoticeFormFragment to advance.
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

public class OFTECSiteDetailsFragment extends Fragment implements InstabugSpannableFragment {

    private Customer currentCustomer;
    private int formId;
    private String customerId = null;
    /**
     * Index i pairs with index i in customerFieldKeys and editTexts; the third address line sits
     * last in all three arrays, after the postcode.
     */
    private final String[] fieldKeys = {
            "owan_site_address_1",
            "owan_site_address_2",
            "owan_site_address_town",
            "owan_site_address_county",
            "owan_site_address_postcode",
            "owan_site_address_3"
    };
    /**
     * Customer-step keys in the same order as fieldKeys, read by copyCustomerDetailsAnswers to
     * copy those answers into the site fields by position.
     */
    private final String[] customerFieldKeys = {
            "owan_customer_address_1",
            "owan_customer_address_2",
            "owan_customer_address_town",
            "owan_customer_address_county",
            "owan_customer_address_postcode",
            "owan_customer_address_3"
    };
    private EditText[] editTexts = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View rootView = inflater.inflate(R.layout.fragment_site_details, container, false);

        editTexts = new EditText[]{
                rootView.findViewById(R.id.etSiteAddress1),
                rootView.findViewById(R.id.etSiteAddress2),
                rootView.findViewById(R.id.etSiteAddressTown),
                rootView.findViewById(R.id.etSiteAddressCounty),
                rootView.findViewById(R.id.etSiteAddressPostcode),
                rootView.findViewById(R.id.etSiteAddress3)
        };

        if (getArguments() != null) {
            formId = requireArguments().getInt("_formId", formId);
            customerId = requireArguments().getString("_customerId", customerId);
        }

        currentCustomer = ((MainActivity)getActivity()).getDatabase().getCustomer(customerId);

        rootView.findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveForm();
                // Saves before advancing; under any other parent, a click only saves.
                if (getParentFragment() != null && getParentFragment() instanceof OFTECWarningAdviceNoticeFormFragment) {
                    OFTECWarningAdviceNoticeFormFragment parent = (OFTECWarningAdviceNoticeFormFragment) getParentFragment();
                    parent.moveToNext();
                }
            }
        });

        // Runs after formId is read, because formId selects which stored answers load; with no
        // arguments it loads form 0.
        restoreForm();


        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        saveForm();
    }

    /**
     * Pairs field i with fieldKeys[i], so editTexts and fieldKeys must stay the same length and
     * order.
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
     * Fills each site field from the stored answer under the matching customer key, and the last
     * matching row wins; a key with no row passes null to setText, which leaves the field empty.
     */
    private void copyCustomerDetailsAnswers() {
        final FormData[] formData = ((MainActivity)getActivity()).getDatabase().getFormData(formId);
        for (int i = 0; i < fieldKeys.length; i++) {
            if (i < editTexts.length) {
                final String keyValue = customerFieldKeys[i];

                String newValue = null;
                for (FormData value: formData) {
                    if (keyValue.equals(value.getKey())) {
                        newValue = value.getValue();
                    }
                }

                editTexts[i].setText(newValue);
            }
        }
    }

    private void restoreForm() {
        final FormData[] formData = ((MainActivity)getActivity()).getDatabase().getFormData(formId);
        for (int i = 0; i < fieldKeys.length; i++) {
            if (i < editTexts.length) {
                final String keyValue = fieldKeys[i];

                String newValue = null;
                for (FormData value: formData) {
                    if (keyValue.equals(value.getKey())) {
                        newValue = value.getValue();
                    }
                }

                // A key with no stored row passes null here, so the field shows empty rather than
                // keeping its text.
                editTexts[i].setText(newValue);
            }
        }
    }

    @Override
    public String getInstabugName() {
        // A fixed string equal to the fully qualified class name; moving or renaming the class
        // does not change it.
        return "biz.cyrivia.gasapp.fragment.forms.oilwarningadvicenotice.OFTECSiteDetailsFragment";
    }
}
