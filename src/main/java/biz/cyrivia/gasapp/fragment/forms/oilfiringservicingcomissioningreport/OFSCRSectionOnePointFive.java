/*
 * Collects the site address section of the report in six text fields. The keys are offset by one
 * from the fields: fieldKeys[0], the site name, has no field here, so editTexts[i] is saved and
 * restored under fieldKeys[i + 1]. Values are restored from the database when the view is built.
 * They are saved both when Next is tapped and whenever the fragment pauses, and each save also
 * sets the shared preference flag "_formDataChanged".
 */
package biz.cyrivia.gasapp.fragment.forms.oilfiringservicingcomissioningreport;

import android.os.Bundle;
import android.preference.PreferenceManager;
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
public class OFSCRSectionOnePointFive extends Fragment implements InstabugSpannableFragment {

    /**
     * -1 is the value until the arguments supply "_formId".
     */
    private int formId = -1;
    private int oldFormId = -1;
    private String customerId;

    private final String[] fieldKeys = {
            "ofscr_site_name", "ofscr_site_address_1", "ofscr_site_address_2", "ofscr_site_address_3", "ofscr_site_address_town", "ofscr_site_address_county", "ofscr_site_address_postcode",
    };

    private EditText[] editTexts = null;

    /**
     * Checked in onPause; while it is true, every pause saves the fields.
     */
    private boolean shouldSaveState = true;
    private boolean isCopy = false;

    public OFSCRSectionOnePointFive() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_form_ofscr_section_one_point_five, container, false);

        editTexts = new EditText[] {
                view.findViewById(R.id.etSiteAddress1), view.findViewById(R.id.etSiteAddress2), view.findViewById(R.id.etSiteAddress3),
                view.findViewById(R.id.etSiteAddressTown), view.findViewById(R.id.etSiteAddressCounty), view.findViewById(R.id.etSiteAddressPostcode),
        };

        if (getArguments() != null) {
            formId = getArguments().getInt("_formId", this.formId);
            oldFormId = getArguments().getInt("_oldFormId", this.oldFormId);
            customerId = getArguments().getString("_customerId", this.customerId);
        }

        // A positive "_oldFormId" sets isCopy.
        if (oldFormId > 0) isCopy = true;

        view.findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveForm();

                if (getParentFragment() != null && getParentFragment() instanceof OilFiringServicingCommissioningReportFragment) {
                    ((OilFiringServicingCommissioningReportFragment) getParentFragment()).moveToNext();
                }
            }
        });

        // Runs after editTexts is built, since it writes into those fields.
        restoreState();

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Saving on pause keeps typed text when the user leaves without tapping Next. After a Next
        // tap this runs again and writes the same values.
        if (shouldSaveState) saveForm();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void saveForm() {
        ArrayList<FormData> formData = new ArrayList<>();

        // Example: i = 0 saves the first address line under "ofscr_site_address_1", and i = 5
        // saves the postcode under "ofscr_site_address_postcode".
        for (int i = 0; i < editTexts.length; i++) {
            EditText editText = editTexts[i];
            // fieldKeys[0] (site name) has no field on this screen.
            String key = fieldKeys[i + 1];
            formData.add(new FormData(formId, key, editText.getText().toString()));
        }

        ((MainActivity) requireActivity()).getDatabase().addFormData(formData);

        // The flag is set on every save, even when no field changed. apply writes it to disk
        // asynchronously.
        PreferenceManager.getDefaultSharedPreferences(getActivity())
                .edit()
                .putBoolean("_formDataChanged", true)
                .apply();
    }

    private void restoreState() {
        FormData[] formData = ((MainActivity) getActivity()).getDatabase().getFormData(formId);

        // The guard stops i at 5, so i + 1 reaches at most 6, the last index of fieldKeys.
        for (int i = 0; i < fieldKeys.length; i++) {
            if (i >= editTexts.length) continue;

            String key = fieldKeys[i + 1];
            String value = null;

            // The last row whose key matches wins.
            for (FormData data : formData) {
                if (key.equals(data.getKey())) value = data.getValue();
            }

            // A key with no saved row gives null, and setText(null) clears the field.
            editTexts[i].setText(value);
        }
    }

    /**
     * Fully qualified class name as a literal; it does not follow a rename or move of the class.
     */
    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.forms.oilfiringservicingcomissioningreport.OFSCRSectionOnePointFive";
    }
}
