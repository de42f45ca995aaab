/*
 * Shows the site-address page of the oil storage risk assessment, with six text fields that map by
 * position to six stored keys for the current form id. The form and customer ids come from the
 * arguments. Stored values are filled in while the view is built. The fields are saved when Next
 * is pressed, and the parent form fragment is then asked to advance. They are also saved whenever
 * the fragment pauses. A separate method can fill the same fields from the owner-address values
 * stored for this form.
 */
package biz.cyrivia.gasapp.fragment.forms.oilstorageriskassessment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.forms.Customer;
import biz.cyrivia.gasapp.data.forms.FormData;

import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.ArrayList;
import java.util.List;

public class OilSiteDetailsFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * Built in onCreateView; index i pairs with fieldKeys[i] and customerFieldKeys[i], so the
     * three arrays must keep the same order and length.
     */
    private EditText[] editTexts = null;
    private Customer currentCustomer;
    private int formId;
    private String customerId;

    private final String[] fieldKeys = {

            "osra_site_address_1",
            "osra_site_address_2",
            "osra_site_address_town",
            "osra_site_address_county",
            "osra_site_address_postcode",
            "osra_site_address_3"
    };

    /**
     * Owner-address keys in the same field order, read only by copyCustomerDetailsAnswers to fill
     * the site fields from answers stored under this form id.
     */
    private final String[] customerFieldKeys = {

            "osra_owner_address_1",
            "osra_owner_address_2",
            "osra_owner_address_town",
            "osra_owner_address_county",
            "osra_owner_address_postcode",
            "osra_owner_address_3"
    };


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final View v = inflater.inflate(R.layout.fragment_site_details, container, false);


        editTexts = new EditText[]{

                v.findViewById(R.id.etSiteAddress1),
                v.findViewById(R.id.etSiteAddress2),
                v.findViewById(R.id.etSiteAddressTown),
                v.findViewById(R.id.etSiteAddressCounty),
                v.findViewById(R.id.etSiteAddressPostcode),
                v.findViewById(R.id.etSiteAddress3)
        };

        if (getArguments() != null) {
            formId = requireArguments().getInt("_formId", formId);
            // Without arguments, formId stays 0 and customerId stays null before the customer
            // lookup below.
            customerId = requireArguments().getString("_customerId", customerId);
        }

        currentCustomer = ((MainActivity) getActivity()).getDatabase().getCustomer(customerId);

        v.findViewById(R.id.btnNext).setOnClickListener(view -> {
            saveForm();
            if (getParentFragment() != null && getParentFragment() instanceof OilStorageRiskAssessmentFormFragment) {
                ((OilStorageRiskAssessmentFormFragment) getParentFragment()).moveToNext();
            }
        });

        // Runs after editTexts is built, so every field exists when its stored value is set.
        restoreForm();

        return v;
    }


    @Override
    public void onPause() {
        super.onPause();

        saveForm();
    }

    private void saveForm() {
        List<FormData> formData = new ArrayList<>();

        // Every field is written, and an empty field is stored as an empty string.
        for (int i = 0; i < editTexts.length; i++) {
            String text = editTexts[i].getText().toString();
            String key = fieldKeys[i];

            Log.d("SITE_DETAILS", "save editext number: " + i + " :: value: " + text + " :: key: " + key);

            formData.add(new FormData(formId, key, text));
        }

        ((MainActivity) requireActivity()).getDatabase().addFormData(formData);
    }

    private void copyCustomerDetailsAnswers() {
        // Loads every row for this form once, then picks values by owner key.
        FormData[] formData = ((MainActivity) getActivity()).getDatabase().getFormData(formId);
        for (int i = 0; i < fieldKeys.length; i++) {

            // Keeps the index inside editTexts if fieldKeys were ever longer than the field list.
            if (i < editTexts.length) {

                String key = customerFieldKeys[i];
                String value = null;

                // Linear scan in which the last matching row wins; with no match, value stays null
                // and the field is set to empty text.
                for (FormData singleData : formData) {
                    if (key.equals(singleData.getKey()))
                        value = singleData.getValue();
                }
                editTexts[i].setText(value);
            }
        }
    }

    private void restoreForm() {

        // Reads all rows for the form once, and each site key is then matched the same way, with
        // the last match winning.
        FormData[] formData = ((MainActivity) getActivity()).getDatabase().getFormData(formId);

        for (int i = 0; i < fieldKeys.length; i++) {

            if (i < editTexts.length) {

                String key = fieldKeys[i];
                String value = null;

                for (FormData singleData : formData) {
                    if (key.equals(singleData.getKey()))
                        value = singleData.getValue();
                }
                editTexts[i].setText(value);
            }
        }
    }

    @Override
    public String getInstabugName() {
        // Returns the fully qualified class name as the label Instabug reports for this fragment.
        return "biz.cyrivia.gasapp.fragment.forms.oilstorageriskassessment.OilSiteDetailsFragment";
    }
}
