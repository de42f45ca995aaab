/*
 * Collects the appliance and burner details section of an oil firing servicing and commissioning
 * report, with five text fields and four spinners (burner, tank, flue and fuel type). Each value
 * is stored as a FormData row under formId, keyed by the view's tag, so the tags double as
 * database keys. When the view is created, values are restored from the database, or from
 * oldFormId when the form is a copy. They are saved on pause and on Next. An appliance picked in
 * another screen comes back through default shared preferences and overwrites the make, model and
 * serial fields in onResume.
 */
package biz.cyrivia.gasapp.fragment.forms.oilfiringservicingcomissioningreport;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.Database;
import biz.cyrivia.gasapp.data.forms.FormData;
import biz.cyrivia.gasapp.fragment.appliances.ApplianceTypesFragment;
import biz.cyrivia.gasapp.fragment.appliances.SelectAppliance;

import com.google.gson.Gson;
import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.ArrayList;

/**
 * Holds view references and form ids across the fragment's lifecycle; saveState and restoreState
 * both rely on the spinners having their adapters and every view having its tag, which
 * onCreateView sets up.
 */
@Deprecated
public class OFSCRSectionTwo extends Fragment implements InstabugSpannableFragment {

    /**
     * formId stays -1 without arguments; an oldFormId above zero marks this section as a copy of
     * an earlier form.
     */
    private int formId = -1, oldFormId = -1;
    private boolean shouldSaveState = true, isCopy = false;
    private Button btSelectAppliance;
    /**
     * Set in onCreateView from the preferences JSON and cleared in onResume once its values are
     * copied into the text fields.
     */
    private SelectAppliance appliance;
    private String customerId;
    private EditText etApplianceMake, etApplianceModel, etApplianceSerialNo, etBurnerMake, etBurnerModel;
    private Spinner spnBurnerType, spnTankType, spnFlueType, spnFuelType;
    private SpinnerAdapter burnerTypeAdapter, tankTypeAdapter, flueTypeAdapter, fuelTypeAdapter;

    public OFSCRSectionTwo() {

    }

    /**
     * Views are tagged and spinners given adapters before restoreState runs, because restoreState
     * uses the tags as keys and the adapters to find the saved option.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_form_ofscr_section_two, container, false);

        btSelectAppliance = root.findViewById(R.id.btSelectAppliance);
        etApplianceMake = root.findViewById(R.id.etApplianceBrand);
        etApplianceModel = root.findViewById(R.id.etApplianceModel);
        etApplianceSerialNo = root.findViewById(R.id.etApplianceSerialNo);
        etBurnerMake = root.findViewById(R.id.etBurnerMake);
        etBurnerModel = root.findViewById(R.id.etBurnerModel);
        spnBurnerType = root.findViewById(R.id.spnBurnerType);
        spnTankType = root.findViewById(R.id.spnTankType);
        spnFlueType = root.findViewById(R.id.spnFlueType);
        spnFuelType = root.findViewById(R.id.spnFuelType);

        if (getArguments() != null) {
            formId = getArguments().getInt("_formId", formId);
            oldFormId = getArguments().getInt("_oldFormId", oldFormId);
            customerId = getArguments().getString("_customerId", customerId);
        }

        // Only an argument can make oldFormId positive, so getArguments() is known to be non-null
        // later when the copy marker is cleared.
        if (oldFormId > 0) {
            isCopy = true;
        }

        etApplianceMake.setTag("ofscr_appliance_details_make");
        etApplianceModel.setTag("ofscr_appliance_details_model");
        etApplianceSerialNo.setTag("ofscr_appliance_details_serial_no");
        etBurnerMake.setTag("ofscr_appliance_details_burner_make");
        etBurnerModel.setTag("ofscr_appliance_details_burner_model");

        ArrayList<Pair<String, String>> options = new ArrayList<>();
        options.add(new Pair<>("1", getString(R.string.ofsc_report_burner_type_pj)));
        options.add(new Pair<>("2", getString(R.string.ofsc_report_burner_type_vaps)));
        options.add(new Pair<>("3", getString(R.string.ofsc_report_burner_type_vapp)));
        options.add(new Pair<>("4", getString(R.string.ofsc_report_burner_type_wallflame)));
        // Each option pairs a numeric code with its display label, but only the label (second) is
        // saved and matched, so changing a label string stops older saved values from being
        // reselected.
        burnerTypeAdapter = new SpinnerAdapter(options);
        spnBurnerType.setAdapter(burnerTypeAdapter);
        spnBurnerType.setTag("ofscr_appliance_details_burner_type");

        options = new ArrayList<>();
        options.add(new Pair<>("1", getString(R.string.ofsc_report_tank_type_metal)));
        options.add(new Pair<>("2", getString(R.string.ofsc_report_tank_type_plastic)));
        options.add(new Pair<>("3", getString(R.string.ofsc_report_tank_type_bunded)));
        tankTypeAdapter = new SpinnerAdapter(options);
        spnTankType.setAdapter(tankTypeAdapter);
        spnTankType.setTag("ofscr_appliance_details_tank_type");

        options = new ArrayList<>();
        options.add(new Pair<>("1", getString(R.string.ofsc_report_flue_type_cf)));
        options.add(new Pair<>("2", getString(R.string.ofsc_report_flue_type_bf)));
        options.add(new Pair<>("3", getString(R.string.ofsc_report_flue_type_lld)));
        flueTypeAdapter = new SpinnerAdapter(options);
        spnFlueType.setAdapter(flueTypeAdapter);
        spnFlueType.setTag("ofscr_appliance_details_flue_type");

        options = new ArrayList<>();
        options.add(new Pair<>("1", getString(R.string.ofsc_report_fuel_type_c2)));
        options.add(new Pair<>("2", getString(R.string.ofsc_report_fuel_type_d)));
        options.add(new Pair<>("3", getString(R.string.ofsc_report_fuel_type_biofuel)));
        fuelTypeAdapter = new SpinnerAdapter(options);
        spnFuelType.setAdapter(fuelTypeAdapter);
        spnFuelType.setTag("ofscr_appliance_details_fuel_type");

        root.findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveState();

                Database database = ((MainActivity) requireActivity()).getDatabase();

                // Written after saveState so the completion flag is stored alongside the section's
                // values under the same formId.
                database.addFormData(new FormData(formId, "_APPLIANCE_DETAILS_COMPLETE", "1"));

                // The instanceof check also rejects a null parent, so a missing parent just skips
                // the move to the next section.
                if (getParentFragment() != null && getParentFragment() instanceof OilFiringServicingCommissioningReportFragment) {
                    ((OilFiringServicingCommissioningReportFragment) getParentFragment()).moveToNext();
                }
            }
        });

        btSelectAppliance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                // The selection screen is opened in knowledge-base mode; its result returns
                // through the preferences key read below.
                args.putBoolean("_knowledgebase", true);

                ApplianceTypesFragment newFragment = new ApplianceTypesFragment();

                newFragment.setArguments(args);

                ((MainActivity) requireActivity()).navigate(newFragment, "_knowledgeComposePostFragment");
            }
        });

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences((MainActivity) requireActivity());

        // A chosen appliance is passed back through preferences as JSON. The key is removed once
        // read, so it fills this view only once, and the parsed appliance stays in the field until
        // the next onResume applies it.
        if (preferences.getString("_SelectApplicance", null) != null) {
            Gson gson = new Gson();

            appliance = gson.fromJson(preferences.getString("_SelectApplicance", null), SelectAppliance.class);
            preferences.edit().remove("_SelectApplicance").apply();
        }

        // Runs before onResume, so a freshly chosen appliance later overwrites the restored make,
        // model and serial values.
        restoreState();

        // The argument is reset so that recreating this view, for example after returning from
        // appliance selection, restores from formId rather than copying the old form again.
        if (isCopy) {
            getArguments().putInt("_oldFormId", -1);
            isCopy = false;
        }

        return root;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Every pause writes all nine values, so navigating away to pick an appliance does not
        // lose typed input.
        if (shouldSaveState) {
            saveState();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume follows onCreateView, so an appliance parsed there is applied once and then
        // dropped; a resume without a new selection leaves the fields as they are.
        if (appliance != null) {
            etApplianceSerialNo.setText(appliance.getApplianceID());
            etApplianceMake.setText(appliance.getMake());
            etApplianceModel.setText(appliance.getModel());
            appliance = null;
        }
    }

    /**
     * Builds one FormData row per text field and per spinner, then hands them to the database in a
     * single call. The shared _formDataChanged flag is raised on every save, even when no value
     * changed.
     */
    private void saveState() {
        ArrayList<FormData> items = new ArrayList<>();

        for (EditText et : getEditTexts()) {
            items.add(new FormData(formId, (String) et.getTag(), et.getText().toString()));
        }

        // Each adapter holds at least three options, so a spinner always has a selected Pair to
        // read here.
        Pair<String, String> spinnerSelected = (Pair<String, String>) spnBurnerType.getSelectedItem();

        items.add(new FormData(formId, (String) spnBurnerType.getTag(), spinnerSelected.second));

        spinnerSelected = (Pair<String, String>) spnTankType.getSelectedItem();

        items.add(new FormData(formId, (String) spnTankType.getTag(), spinnerSelected.second));

        spinnerSelected = (Pair<String, String>) spnFlueType.getSelectedItem();

        items.add(new FormData(formId, (String) spnFlueType.getTag(), spinnerSelected.second));

        spinnerSelected = (Pair<String, String>) spnFuelType.getSelectedItem();

        items.add(new FormData(formId, (String) spnFuelType.getTag(), spinnerSelected.second));

        Database database = ((MainActivity) requireActivity()).getDatabase();

        database.addFormData(items);

        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("_formDataChanged", true).apply();
    }

    /**
     * Text fields and spinners are filled from the same id: oldFormId while copying, otherwise
     * formId.
     */
    private void restoreState() {
        Database database = ((MainActivity) requireActivity()).getDatabase();

        for (EditText et : getEditTexts()) {
            // The text fields and the spinner loops below read from oldFormId when copying.
            if (isCopy) {
                et.setText(database.getFormData(oldFormId, (String) et.getTag(), ""));
            } else {
                String value = database.getFormData(formId, (String) et.getTag(), "");

                // An empty stored value leaves whatever text the view already holds, whereas a
                // copy always overwrites, even with an empty string.
                if (!value.equals("")) {
                    et.setText(value);
                }
            }
        }

        // The stored value is compared with each option's label, and the first match is selected.
        // For example, a stored label equal to the option at position 2 calls setSelection(2).
        // With no stored value or no match, the spinner keeps its default first option.
        for (int i = 0; i < spnBurnerType.getAdapter().getCount(); i++) {
            String value = database.getFormData(isCopy ? oldFormId : formId, (String) spnBurnerType.getTag(), null);
            if (value != null && ((Pair<String, String>) spnBurnerType.getAdapter().getItem(i)).second.equals(value)) {
                spnBurnerType.setSelection(i);
                break;
            }
        }

        for (int i = 0; i < spnTankType.getAdapter().getCount(); i++) {
            String value = database.getFormData(isCopy ? oldFormId : formId, (String) spnTankType.getTag(), null);
            if (value != null && ((Pair<String, String>) spnTankType.getAdapter().getItem(i)).second.equals(value)) {
                spnTankType.setSelection(i);
                break;
            }
        }

        for (int i = 0; i < spnFlueType.getAdapter().getCount(); i++) {
            String value = database.getFormData(isCopy ? oldFormId : formId, (String) spnFlueType.getTag(), null);
            if (value != null && ((Pair<String, String>) spnFlueType.getAdapter().getItem(i)).second.equals(value)) {
                spnFlueType.setSelection(i);
                break;
            }
        }

        for (int i = 0; i < spnFuelType.getAdapter().getCount(); i++) {
            String value = database.getFormData(isCopy ? oldFormId : formId, (String) spnFuelType.getTag(), null);
            if (value != null && ((Pair<String, String>) spnFuelType.getAdapter().getItem(i)).second.equals(value)) {
                spnFuelType.setSelection(i);
                break;
            }
        }
    }

    /**
     * Fixed order shared by saveState and restoreState; a new text field needs a tag and an entry
     * here to be saved and restored.
     */
    private EditText[] getEditTexts() {
        return new EditText[]{etApplianceSerialNo, etApplianceMake, etApplianceModel, etBurnerMake, etBurnerModel};
    }

    /**
     * Adapter over code and label pairs. getItem returns the Pair itself, which is why callers
     * cast the selected item back to Pair.
     */
    private class SpinnerAdapter extends BaseAdapter {

        ArrayList<Pair<String, String>> items;

        public SpinnerAdapter(ArrayList<Pair<String, String>> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        public ArrayList<Pair<String, String>> getItems() {
            return items;
        }

        /**
         * Reuses convertView when given, otherwise inflates listitem_simple_text, whose root must
         * be a TextView for the cast below. BaseAdapter's drop-down view falls back to this
         * method, so the list shows the same labels.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = getActivity().getLayoutInflater();
                convertView = inflater.inflate(R.layout.listitem_simple_text, parent, false);
            }

            TextView text = (TextView) convertView;
            text.setText(items.get(position).second);

            return convertView;
        }

        /**
         * Positions serve as ids because the option list is fixed once the adapter is built.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Returns the fully qualified class name as a literal, so it must be updated by hand if the
     * class is moved or renamed.
     */
    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.forms.oilfiringservicingcomissioningreport.OFSCRSectionTwo";
    }
}
