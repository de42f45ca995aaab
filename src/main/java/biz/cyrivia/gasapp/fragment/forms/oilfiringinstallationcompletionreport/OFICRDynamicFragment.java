/*
 * Shows one step of a twelve-step oil firing installation completion form as a scrolling list of
 * input fields, and keeps the entered values in the activity's database. When the view is created,
 * the fragment reads a form id and a step number from its arguments and builds that step's fields.
 * It hands them to a FormUtil.DynamicFormAdapter and loads any values already stored for the form.
 * Values are written back on pause, on submit and after a customer is picked; submit also asks a
 * parent OFICRFormFragment to move on. The two address steps can fill their fields from a device
 * contact, a stored customer or a postcode lookup that runs on a worker thread.
 */
package biz.cyrivia.gasapp.fragment.forms.oilfiringinstallationcompletionreport;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.forms.Customer;
import biz.cyrivia.gasapp.data.forms.FormData;
import biz.cyrivia.gasapp.dialog.ContactSelectionDialog;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.fragment.toolbox.customers.CustomerListFragment;
import biz.cyrivia.gasapp.json.toolbox.AddressLookupResponse;
import biz.cyrivia.gasapp.util.FormUtil;

import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.ArrayList;

/**
 * One instance serves one step of one form; formId and step are fixed once onCreateView has read
 * the arguments, and every later method branches on them.
 */
public class OFICRDynamicFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * Used as the back-stack name when the customer list is pushed on top of this fragment.
     */
    public static final String BACKSTACK_TAG = OFICRDynamicFragment.class.getSimpleName();
    /**
     * Key for the step number in the arguments Bundle; newInstance writes it and onCreateView
     * reads it back.
     */
    public static final String ARG_STEP = "_step";

    /**
     * Step numbers run from 1 to 12 without gaps, which debugShareKeys depends on when it loops
     * over every step.
     */
    public static final int STEP_FORM_ID = 1;
    public static final int STEP_ENGINEER_DETAILS = 2;
    public static final int STEP_SITE_ADDRESS = 3;
    public static final int STEP_STORAGE_DETAILS = 4;
    public static final int STEP_OIL_SUPPLY_DETAILS = 5;
    public static final int STEP_APPLIANCE_DETAILS = 6;
    public static final int STEP_FLUEING_ARRANGEMENTS = 7;
    public static final int STEP_AIR_SUPPLY_DETAILS = 8;
    public static final int STEP_ELECTRICAL_SAFETY_DETAILS = 9;
    public static final int STEP_SYSTEMS_DETAILS = 10;
    public static final int STEP_CONTROLS_DETAILS = 11;
    public static final int STEP_SIGN_OFF = 12;

    /**
     * Row id that every saved or restored FormData is tied to; it stays 0 if the fragment has no
     * arguments.
     */
    private int formId;
    /**
     * Stays STEP_FORM_ID only when there are no arguments; if there are arguments without
     * ARG_STEP, Bundle.getInt returns 0, no branch in getItemsForStep matches, and the list holds
     * only the final button.
     */
    private int step = STEP_FORM_ID;

    private RecyclerView rvItems;
    private RecyclerView.LayoutManager layoutManager;
    private FormUtil.DynamicFormAdapter adapter;
    /**
     * Set from the adapter after it is built; restoreForm loads nothing while this is still null.
     */
    private String[] formKeys = null;

    /**
     * Created in onCreateView on the main thread, so it runs posted work on the main looper;
     * doPostcodeLookup uses it to return from its worker thread.
     */
    private Handler handler;

    /**
     * Keys whose values saveForm stores as TYPE_FILE instead of TYPE_STRING; here only the
     * sign-off signature.
     */
    private final String[] fileKeys = new String[] {
            "oficr_technician_signature"
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_common_recycler, container, false);

        rvItems = rootView.findViewById(R.id.rvItems);
        rootView.findViewById(R.id.tbToolbar).setVisibility(View.GONE);

        // Must exist before any postcode lookup runs, because the worker thread posts its result
        // through it.
        handler = new Handler();

        // The arguments are read before getItemsForStep is called, because the field list depends
        // on step.
        if (getArguments() != null) {
            formId = requireArguments().getInt("_formId");
            step = requireArguments().getInt(ARG_STEP);
        }

        // A new list is built on each view creation, so a recreated view gets fresh items and then
        // gets its values back from the database in restoreForm.
        ArrayList<FormUtil.FormItem> currentFormItems = getItemsForStep();

        adapter = new FormUtil.DynamicFormAdapter(requireContext(), getChildFragmentManager(), currentFormItems);
        layoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false);

        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);
        rvItems.addItemDecoration(new FormUtil.DynamicFormDecoration(requireContext()));

        // Taken after the adapter exists and before restoreForm, which checks that it is not null.
        formKeys = adapter.getKeys();

        // The callback is attached before restoreForm so that field changes made during the
        // restore reach it.
        adapter.setDynamicFormCallback(new FormUtil.DynamicFormCallback() {
            @Override
            public void onFormSubmit(ArrayMap<String, String> formData) {
                Log.d("OFICR-FORM", "Callback!");
                saveForm(formData);

                // The move to the next step happens only after saveForm, so the parent never
                // advances past values that were not stored; outside an OFICRFormFragment, submit
                // only saves.
                if (getParentFragment() != null && getParentFragment() instanceof OFICRFormFragment) {
                    ((OFICRFormFragment) getParentFragment()).moveToNext();
                }
            }

            @Override
            public void onFieldUpdate(String formKey, String value) {
                // Calls the base implementation first and then logs the change; the value is not
                // stored here, only later by saveForm.
                super.onFieldUpdate(formKey, value);
                Log.e("FORM", "DEBUG CHANGE: " + formKey + " => " + value);
            }
        });

        // Loads stored values after the adapter and keys are ready, so returning to a step shows
        // what was entered before.
        restoreForm();

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stores whatever the adapter holds when the user leaves the step without submitting, so
        // nothing typed is lost.
        saveForm(adapter.getCurrentValues());
    }

    /**
     * Builds the ordered field list for the current step; keys are prefixed oficr_ and must stay
     * unique across all steps, since every step of a form saves under the same formId. Each step
     * ends with one button item whose label changes only on the sign-off step.
     */
    private ArrayList<FormUtil.FormItem> getItemsForStep() {
        ArrayList<FormUtil.FormItem> items = new ArrayList<>();

        // The first step fixes when the assessment took place and who carried it out.
        if (step == STEP_FORM_ID) {
            items.add(new FormUtil.FormDateItem.Builder("oficr_assessment_date", "Date")
                    .setInputType(FormUtil.FormDateItem.INPUT_TYPE_DATE)
                    .build());
            items.add(new FormUtil.FormTextItem("oficr_technician_name", "Engineer Name"));
            items.add(new FormUtil.FormTextItem("oficr_technician_oftec_reg_no", "Engineer Reg. No"));
        } else if (step == STEP_ENGINEER_DETAILS) {
            items.add(new FormUtil.FormButtonItem("Import From Contacts (optional)",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            importContact();
                        }
                    }
            ));
            items.add(new FormUtil.FormButtonItem("Select From Customers (optional)",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            selectCust();
                        }
                    }
            ));
            items.add(new FormUtil.FormTextItem("oficr_company_name", "Company Name"));
            items.add(new FormUtil.FormButtonItem("Postcode Lookup (optional)",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            postcodeLookup();
                        }
                    }
            ));
            items.add(new FormUtil.FormTextItem("oficr_oftec_reg_no", "Company OFTEC Registration Number"));

            // These business keys must match the ones written by selectCust, parseAddressString
            // and importContact, or the imported values will not reach the fields.
            items.add(new FormUtil.FormTextItem("oficr_business_address_1", "Business Address 1st Line", "Address Line 1"));
            items.add(new FormUtil.FormTextItem("oficr_business_address_2", "Address 2nd Line", "Address Line 2"));
            items.add(new FormUtil.FormTextItem("oficr_business_town", "Town/City", "Address Town"));
            items.add(new FormUtil.FormTextItem("oficr_business_county", "County", "Address County"));
            items.add(new FormUtil.FormTextItem("oficr_business_postcode", "Postcode", "Address Postcode"));
            // The numeric input with a done action closes the keyboard on the last text field of
            // the step.
            items.add(new FormUtil.FormTextItem.Builder("oficr_telephone", "Contact Number")
                    .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                    .setImeType(FormUtil.FormTextItem.IME_TYPE_DONE)
                    .build());
        }  else if (step == STEP_SITE_ADDRESS) {
            items.add(new FormUtil.FormButtonItem("Import From Contacts (optional)",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            importContact();
                        }
                    }
            ));
            items.add(new FormUtil.FormButtonItem("Select From Customers (optional)",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            selectCust();
                        }
                    }
            ));
            items.add(new FormUtil.FormTextItem("oficr_site_name", "Site Contact Name"));
            items.add(new FormUtil.FormButtonItem("Postcode Lookup (optional)",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            postcodeLookup();
                        }
                    }
            ));
            items.add(new FormUtil.FormTextItem("oficr_site_address_1", "Site Address 1st Line", "Address Line 1"));
            items.add(new FormUtil.FormTextItem("oficr_site_address_2", "Address 2nd Line", "Address Line 2"));
            items.add(new FormUtil.FormTextItem("oficr_site_address_town", "Town/City", "Address Town"));
            items.add(new FormUtil.FormTextItem("oficr_site_address_county", "County", "Address County"));
            items.add(new FormUtil.FormTextItem("oficr_site_address_postcode", "Postcode", "Address Postcode"));
            items.add(new FormUtil.FormTextItem.Builder("oficr_site_telephone", "Contact Number")
                    .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                    .setImeType(FormUtil.FormTextItem.IME_TYPE_DONE)
                    .build());
        } else if (step == STEP_STORAGE_DETAILS) {
            // Storage capacity uses numeric input; the remaining identity fields take free text.
            items.add(new FormUtil.FormTextItem.Builder("oficr_storage_capacity", "Storage Capacity")
                    .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                    .build());
            items.add(new FormUtil.FormTextItem("oficr_storage_tank", "Tank Type"));
            items.add(new FormUtil.FormTextItem("oficr_storage_make", "Make"));
            items.add(new FormUtil.FormTextItem("oficr_storage_serial", "Serial Number"));
            items.add(new FormUtil.FormTextItem("oficr_storage_licence", "OFCERT License Number"));
            // Each Yes/No question stores "1" for Yes and "0" for No, so saved answers are those
            // strings and not the visible labels.
            items.add(new FormUtil.FormRadioGroupItem.Builder("oficr_storage_remote", "Remote Fill System Fitted & Pressure Tested?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("oficr_storage_overkill", "Overkill Alarm Provided?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("oficr_storage_assessment", "TI/133 Assessment Completed?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());
        }   else if (step == STEP_OIL_SUPPLY_DETAILS) {
            items.add(new FormUtil.FormTextItem.Builder("oficr_supply_od", "Supply Line OD (mm)")
                    .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                    .build());
            items.add(new FormUtil.FormTextItem("oficr_supply_material", "Supply Line Material"));
            items.add(new FormUtil.FormRadioGroupItem.Builder("oficr_supply_valve", "Remote Sensing Fire Valve Fitted?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("oficr_supply_compliant", "In Compliance with OFTEC Oil Installation Guidelines?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());
        }   else if (step == STEP_APPLIANCE_DETAILS) {
            items.add(new FormUtil.FormTextItem("oficr_appliance_type", "Appliance Type"));
            items.add(new FormUtil.FormTextItem("oficr_appliance_make", "Appliance Make"));
            items.add(new FormUtil.FormTextItem("oficr_appliance_model", "Appliance Model"));
            items.add(new FormUtil.FormTextItem("oficr_appliance_boiler_type", "Boiler Type"));
            items.add(new FormUtil.FormTextItem("oficr_appliance_boiler_serial", "Serial Number"));
            items.add(new FormUtil.FormTextItem.Builder("oficr_appliance_efficiency", "SEDBUK Efficiency %")
                    .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                    .build());
            items.add(new FormUtil.FormTextItem("oficr_appliance_burner_type", "Burner Type"));
            items.add(new FormUtil.FormTextItem("oficr_appliance_burner_make", "Burner Make"));
            items.add(new FormUtil.FormTextItem("oficr_appliance_burner_model", "Burner Model"));
        }   else if (step == STEP_FLUEING_ARRANGEMENTS) {
            items.add(new FormUtil.FormTextItem("oficr_flue_type", "Flue Type"));
            items.add(new FormUtil.FormRadioGroupItem.Builder("oficr_flue_standards", "Is Termination to BS 5410-1 & Manufacturers Specification?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("oficr_flue_liner", "Stainless Steel Liner Fitter?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());
            items.add(new FormUtil.FormTextItem.Builder("oficr_flue_liner_size", "Liner Diameter(mm)")
                    .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                    .build());
            items.add(new FormUtil.FormTextItem("oficr_flue_conventional", "Location of Approval Notice Plate"));
            items.add(new FormUtil.FormTextItem("oficr_flue_plate", "Location & Type of Conventional Flue Installed"));
            items.add(new FormUtil.FormTextItem("oficr_flue_suitable", "Flueing Arrangement Suitable for"));
            items.add(new FormUtil.FormTextItem.Builder("oficr_flue_doors", "Number of Access Doors Fitted")
                    .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                    .build());
            items.add(new FormUtil.FormTextItem.Builder("oficr_flue_bends", "Number of Bends at 45°")
                    .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                    .build());
        }   else if (step == STEP_AIR_SUPPLY_DETAILS) {
            items.add(new FormUtil.FormTextItem.Builder("oficr_air_combust", "Combustion (mm)")
                    .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                    .build());
            items.add(new FormUtil.FormTextItem.Builder("oficr_air_vent", "Ventilation (mm)")
                    .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                    .build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("oficr_air_fan", "Extract Fan Fitted and Complies with Guidance?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());
        }   else if (step == STEP_ELECTRICAL_SAFETY_DETAILS) {
            items.add(new FormUtil.FormRadioGroupItem.Builder("oficr_electric_works", "Electrical Minor Works Certificate Issued to BS 7671?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("oficr_electric_install", "Electrical Installation Certificate Issued to BS 7671?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());
        }   else if (step == STEP_SYSTEMS_DETAILS) {
            items.add(new FormUtil.FormRadioGroupItem.Builder("oficr_system_prep", "Preparation: Was the Existing System Flushed and Cleansed?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("oficr_system_completion", "Completion: Has the Completed System been Flushed and Cleansed?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("oficr_system_inhibitor", "Has a Suitable Inhibitor been Added?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("oficr_system_treatment", "Combi Boilers: Has a Suitable Cold Water Treatment System been Fitted?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());
            items.add(new FormUtil.FormTextItem.Builder("oficr_system_differential", "Differential Across Appliances Flow and Return (°C)")
                    .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                    .build());
            items.add(new FormUtil.FormTextItem.Builder("oficr_system_pressure", "System Pressure (mbar)")
                    .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                    .build());
            items.add(new FormUtil.FormTextItem.Builder("oficr_system_dhw", "DHW (°C)")
                    .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                    .build());
            items.add(new FormUtil.FormTextItem.Builder("oficr_system_cold_temp", "Cold Water Temperature (°C)")
                    .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                    .build());
            items.add(new FormUtil.FormTextItem.Builder("oficr_system_flow_rate", "Flow Rate (L/min)")
                    .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                    .build());
        }   else if (step == STEP_CONTROLS_DETAILS) {
            // Heading items only split the step into sections and are expected to carry no key, so
            // the key list skips them.
            items.add(new FormUtil.FormHeadingItem("Independent Time & Temperature Control Set To"));
            items.add(new FormUtil.FormTextItem.Builder("oficr_control_temp_ch", "C/H")
                    .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                    .build());
            items.add(new FormUtil.FormTextItem.Builder("oficr_control_temp_dhw", "DHW")
                    .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                    .build());
            items.add(new FormUtil.FormHeadingItem("Controls Fitted"));
            items.add(new FormUtil.FormRadioGroupItem.Builder("oficr_control_programmer", "Programmer")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("oficr_control_thermostat", "Room Thermostat")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("oficr_control_cylinder", "Cylinder Thermostat")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("oficr_control_trvs", "TRVs")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());
            items.add(new FormUtil.FormHeadingItem("Number of Zones"));
            items.add(new FormUtil.FormTextItem.Builder("oficr_control_zones_heating", "Heating")
                    .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                    .build());
            items.add(new FormUtil.FormTextItem.Builder("oficr_control_zones_dhw", "DHW")
                    .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                    .build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("oficr_control_bypass", "Automatic Bypass Fitted?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("oficr_control_cycling", "Boiler & System Wired to Prevent Short Cycling?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());
        }   else if (step == STEP_SIGN_OFF) {
            items.add(new FormUtil.FormRadioGroupItem.Builder("oficr_signoff_installer_commission", "Commission Arranged by Installer?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());
            items.add(new FormUtil.FormTextItem.Builder("oficr_signoff_alt_commission", "Or Commission to be Arranged by")
                    .setImeType(FormUtil.FormTextItem.IME_TYPE_DONE)
                    .build());
            // This key is listed in fileKeys, so its value is saved with the file type.
            items.add(new FormUtil.FormSignatureItem("oficr_technician_signature", "Technician Signature"));
        }
        // Every step ends in the next button except the last, which gets the submit label.
        String buttonLabel = getString(R.string.next);

        if (step == STEP_SIGN_OFF) {
            buttonLabel = getString(R.string.submit);
        }

        // The button is added after the step's fields, so it is always the last row whichever
        // branch ran.
        items.add(new FormUtil.FormButtonItem(buttonLabel));

        return items;
    }

    /**
     * Like the Yes/No groups above, but with a third N/A option that stores an empty string, so an
     * N/A answer is saved as "".
     */
    private FormUtil.FormItem createYesNoNaItem(String key, String label) {
        return new FormUtil.FormRadioGroupItem.Builder(key, label)
                .addOption("Yes", "1")
                .addOption("No", "0")
                .addOption("N/A", "")
                .build();

    }

    /**
     * Collects every field key and label from all twelve steps into two comma-separated lines and
     * opens the system share sheet with them. It overwrites the step field while it runs and
     * leaves it at STEP_SIGN_OFF.
     */
    private void debugShareKeys() {
        StringBuilder data = new StringBuilder();
        StringBuilder labels = new StringBuilder();

        for (int i = 1; i < 13; i++) {
            // getItemsForStep reads the field and takes no parameter, so the loop sets the field
            // to pick each step in turn.
            step = i;

            ArrayList<FormUtil.FormItem> items = getItemsForStep();
            for (int ii = 0; ii < items.size(); ii++) {
                // Rows without a key, such as buttons and headings, are left out, so the two lines
                // keep the same number of entries.
                if (items.get(ii).getKeyName() != null) {
                    if (data.length() > 0) {
                        data.append(",");
                        labels.append(",");
                    }

                    String label = items.get(ii).getLabel();
                    // Commas inside a label become semicolons so they do not split the
                    // comma-separated list; for example "Yes, done" becomes "Yes; done".
                    if (label != null) {
                        label = label.replace(",", ";");
                    } else {
                        label = "";
                    }

                    data.append(items.get(ii).getKeyName());
                    labels.append(label);
                }
            }
        }

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // Keys go first, then a blank line, then labels, so the nth key lines up with the nth
        // label.
        sendIntent.putExtra(Intent.EXTRA_TEXT, data.toString() + "\n\n" + labels.toString());
        sendIntent.setType("text/plain");

        startActivity(sendIntent);
    }

    /**
     * Title shown for each step number; any number outside 1 to 12 gets an empty string.
     */
    public static String getStepLabel(int step) {
        switch (step) {
            case STEP_FORM_ID:
                return "Form ID";
            case STEP_ENGINEER_DETAILS:
                return "Registered Business Details";
            case STEP_SITE_ADDRESS:
                return "Site Details";
            case STEP_STORAGE_DETAILS:
                return "Storage Details";
            case STEP_OIL_SUPPLY_DETAILS:
                return "Oil Supply System";
            case STEP_APPLIANCE_DETAILS:
                return "Appliance Details";
            case STEP_FLUEING_ARRANGEMENTS:
                return "Flueing Arrangements";
            case STEP_AIR_SUPPLY_DETAILS:
                return "Air Supply Details";
            case STEP_ELECTRICAL_SAFETY_DETAILS:
                return "Electrical Safety Details";
            case STEP_SYSTEMS_DETAILS:
                return "System(s) Details";
            case STEP_CONTROLS_DETAILS:
                return "Control(s) Details";
            case STEP_SIGN_OFF:
                return "Sign Off";
        }

        return "";
    }

    /**
     * Turns the adapter's key/value map into FormData rows for this formId and writes them in one
     * database call. The map's keys decide which fields are written; keys not in the map are left
     * as they are.
     */
    private void saveForm(ArrayMap<String, String> formData) {
        ArrayList<FormData> data = new ArrayList<>();

        for (String key : formData.keySet()) {
            String value = formData.get(key);

            // A null value means there is nothing to store for that field, so it is skipped; an
            // empty string is still saved.
            if (value != null) {
                // 1 = plain value, 2 = file-backed value (e.g. signature)
                int type = FormData.TYPE_STRING;

                // A linear search is enough, since fileKeys holds a single key.
                for (String fk : fileKeys) {
                    if (fk.equals(key)) {
                        type = FormData.TYPE_FILE;
                        break;
                    }
                }

                data.add(new FormData(formId, key, value, type));
            }
        }

        // The cast requires the host to be a MainActivity; that activity owns the database used
        // for all form storage.
        MainActivity activity = (MainActivity) requireActivity();
        activity.getDatabase().addFormData(data);
    }

    /**
     * Reads every stored FormData row for this formId and passes them to the adapter, which
     * decides which ones match its fields.
     */
    private void restoreForm() {
        try {
            // Nothing is loaded until onCreateView has set formKeys.
            if (formKeys != null) {
                MainActivity activity = (MainActivity) requireActivity();
                FormData[] values = activity.getDatabase().getFormData(formId);
                if (adapter != null) {
                    adapter.provideValues(values);
                }
            }
        } catch(Exception ex) {
            // Any failure while loading, including a host that is not a MainActivity, is printed
            // and ignored, so the step opens with empty fields and does not crash.
            ex.printStackTrace();
        }
    }

    /**
     * Use this to create the fragment; the two argument keys written here are the ones
     * onCreateView reads back.
     */
    public static OFICRDynamicFragment newInstance(int formId, int step) {
        Bundle args = new Bundle();
        args.putInt("_formId", formId);
        args.putInt(ARG_STEP, step);

        OFICRDynamicFragment fragment = new OFICRDynamicFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Opens the customer list on top of this fragment; when a customer is chosen, its details fill
     * this step's fields and are saved straight away.
     */
    private void selectCust() {
        final CustomerListFragment customerListFragment = new CustomerListFragment();
        customerListFragment.setOnCustomerSelectedListener(new CustomerListFragment.OnCustomerSelectedListener() {
            @Override
            public void onCustomerSelected(String id) {
                // Looks the customer up by the id from the list and stops if the database has no
                // such row.
                MainActivity activity = (MainActivity)requireActivity();
                Customer c = activity.getDatabase().getCustomer(id);

                if (c == null) {
                    return;
                }

                ArrayList<FormData> data = new ArrayList<>();

                // Only the two address steps have fields for a customer; on any other step the
                // list stays empty and nothing is changed.
                if (step == STEP_ENGINEER_DETAILS) {
                    data.add(new FormData(formId, "oficr_company_name", c.getName()));
                    data.add(new FormData(formId, "oficr_business_address_1", c.getAddress1()));
                    data.add(new FormData(formId, "oficr_business_address_2", c.getAddress2()));
                    data.add(new FormData(formId, "oficr_business_town", c.getTown()));
                    data.add(new FormData(formId, "oficr_business_county", c.getCounty()));
                    data.add(new FormData(formId, "oficr_business_postcode", c.getPostcode()));
                    data.add(new FormData(formId, "oficr_telephone", c.getTelephone()));
                }

                // Uses the same customer getters as the branch above, but for the site keys.
                if (step == STEP_SITE_ADDRESS) {
                    data.add(new FormData(formId, "oficr_site_name", c.getName()));
                    data.add(new FormData(formId, "oficr_site_address_1", c.getAddress1()));
                    data.add(new FormData(formId, "oficr_site_address_2", c.getAddress2()));
                    data.add(new FormData(formId, "oficr_site_address_town", c.getTown()));
                    data.add(new FormData(formId, "oficr_site_address_county", c.getCounty()));
                    data.add(new FormData(formId, "oficr_site_address_postcode", c.getPostcode()));
                    data.add(new FormData(formId, "oficr_site_telephone", c.getTelephone()));
                }

                // Values are pushed into the adapter first and then read back from it as one map,
                // so the save covers every field on the step, not just the ones taken from the
                // customer.
                adapter.provideValues(data);

                // Save the form
                saveForm(adapter.getCurrentValues());
            }
        });

        // This flag puts the customer list into selection mode for a form.
        Bundle customerToFormBundle = new Bundle();
        customerToFormBundle.putBoolean("_selectCustomerForForm", true);

        customerListFragment.setArguments(customerToFormBundle);

        // Open the customer list for selection
        ((MainActivity) getActivity()).navigate(customerListFragment, BACKSTACK_TAG);
    }

    /**
     * Asks for a postcode in a dialog and starts the lookup only when the field is not empty.
     */
    private void postcodeLookup() {
        View view = (getLayoutInflater().inflate(R.layout.dialogitem_postcode_lookup, null));

        final EditText etPostcode = view.findViewById(R.id.et_postcode);

        AlertDialog.Builder builder = new AlertDialog.Builder(((MainActivity)getActivity()), R.style.DialogTheme)
                .setTitle(R.string.customer_postcode_lookup_title)
                .setMessage(R.string.customer_postcode_lookup_message)
                .setView(view)
                .setPositiveButton(R.string.generic_submit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty postcode skips the lookup, so no network call is made.
                        if (!etPostcode.getText().toString().isEmpty()) {
                            doPostcodeLookup(etPostcode.getText().toString());
                            dialog.dismiss();
                        }
                    }
                })
                .setNegativeButton(R.string.generic_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }

    /**
     * Runs the postcode lookup on a new thread so the network call stays off the main thread, then
     * posts the result back through handler to show a not-found notice or a pick list of
     * addresses.
     */
    private void doPostcodeLookup(final String postcode) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {

                final ArrayList<String> addresses = new ArrayList<>();
                final MainActivity activity = (MainActivity) getActivity();

                // Blocking call on the worker thread; a null or failed response leaves addresses
                // empty.
                AddressLookupResponse lookupResponse = activity.getConnectionHelper().doPostcodeLookup(postcode);

                // A failed lookup and one that finds no addresses both end with an empty list and
                // so show the same not-found dialog.
                if (lookupResponse != null && lookupResponse.isSuccess()) {
                    addresses.addAll(lookupResponse.getData().getAddresses());
                }

                // Dialogs have to be shown on the main thread, so the result goes back through
                // handler.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have been removed while the lookup ran; without this
                        // check the dialogs below would use a detached fragment.
                        if (!isAdded()) {
                            return;
                        }

                        // The array is made final so the item click listener can read the chosen
                        // address by its index.
                        final String[] addressesArray = addresses.toArray(new String[addresses.size()]);

                        if (addressesArray.length == 0) {
                            new ExplodingAlertDialog.Builder(getActivity())
                                    .setTitle("Not Found")
                                    .setMessage("No matching addresses found.")
                                    .setPositive(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .build().show(getChildFragmentManager(), "_ALERTDIALOG");
                        } else {
                            // Picking a row closes the list and passes that address string and the
                            // typed postcode to parseAddressString.
                            AlertDialog.Builder builder = new AlertDialog.Builder((MainActivity)getActivity());
                            builder.setTitle("Addresses")
                                    .setItems(addressesArray, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            parseAddressString(addressesArray[which], postcode);
                                        }
                                    });

                            builder.create().show();
                        }
                    }
                });
            }
        });

        t.start();
    }

    private void parseAddressString(String addressString, String postcode) {
        String[] parts = addressString.split(",");
        ArrayList<FormData> formData = new ArrayList<>();

        // The third part from the end is the locality. For the five-part example that is parts[2],
        // " Village". With fewer than three comma-separated parts there is no locality.
        if (parts.length < 2) {
            parts = new String[] { parts.length == 1 ? parts[0] : "", "" };
        }
        // Only addresses with four or more parts give a townPart; with five parts it is parts[2].
        String townPart = parts.length > 3 ? parts[parts.length - 3] : null;

        if (townPart != null && townPart.length() > 1) {
            // The part before the county is prefixed with townPart and " ,", so for five parts the
            // town field holds parts[2] and parts[3] together.
            parts[parts.length - 2] = townPart + " ," + parts[parts.length - 2];
        }

        if (step == STEP_ENGINEER_DETAILS) {
            formData.add(new FormData(formId, "oficr_business_address_1", parts[0].toString()));
            formData.add(new FormData(formId, "oficr_business_address_2", parts[1].toString()));
            formData.add(new FormData(formId, "oficr_business_town", parts[parts.length - 2].toString()));
            formData.add(new FormData(formId, "oficr_business_county", parts[parts.length - 1].toString()));
            formData.add(new FormData(formId, "oficr_business_postcode", postcode));
        }

        // The same mapping as above, but for the site keys; on any other step formData stays
        // empty.
        if (step == STEP_SITE_ADDRESS) {
            formData.add(new FormData(formId, "oficr_site_address_1", parts[0].toString()));
            formData.add(new FormData(formId, "oficr_site_address_2", parts[1].toString()));
            formData.add(new FormData(formId, "oficr_site_address_town", parts[parts.length - 2].toString()));
            formData.add(new FormData(formId, "oficr_site_address_county", parts[parts.length - 1].toString()));
            formData.add(new FormData(formId, "oficr_site_address_postcode", postcode));
        }

        // The parsed values only reach the adapter here; they are stored later by onPause or
        // submit.
        adapter.provideValues(formData);
    }

    /**
     * Asks the activity for contacts permission and, if it is granted, opens a contact picker that
     * fills this step's name, address and phone fields. If it is refused, a dialog offers to open
     * the app settings.
     */
    private void importContact() {
        ((MainActivity)getActivity()).requestPermissions(new String[] {Manifest.permission.READ_CONTACTS},
                "Gas app would like to have create a new in-app Contact based on Contacts stored on your device.",
                new MainActivity.OnPermissionRequestListener() {
                    @Override
                    public void onRequestPermissionsResult(String[] permissions, int[] results) {
                        // Only the first result is checked, which matches the single permission
                        // requested.
                        if (results[0] == PackageManager.PERMISSION_GRANTED) {
                            ContactSelectionDialog editDialog = new ContactSelectionDialog();
                            editDialog.setOnContactSelectedListener(new ContactSelectionDialog.OnContactSelectedListener() {
                                @Override
                                public void onContactSelected(String name, String email, String primaryPhone, String secondaryPhone, String address1, String address2, String address3, String address4, String postcode) {
                                    Log.d("ADDRESS_DETAILS_FRAG", "setupToolbar btnFromContacts. name: " + name);
                                    ArrayList<FormData> data = new ArrayList<>();

                                    if (step == STEP_ENGINEER_DETAILS) {
                                        data.add(new FormData(formId, "oficr_company_name", name));
                                        data.add(new FormData(formId, "oficr_business_address_1", address1));
                                        data.add(new FormData(formId, "oficr_business_address_2", address2));
                                        data.add(new FormData(formId, "oficr_business_town", address3));
                                        data.add(new FormData(formId, "oficr_business_county", address4));
                                        data.add(new FormData(formId, "oficr_business_postcode", postcode));

                                        // The primary phone is used when present, otherwise the
                                        // secondary one, which may also be null.
                                        if (primaryPhone != null) {
                                            data.add(new FormData(formId, "oficr_telephone", primaryPhone));
                                        } else {
                                            data.add(new FormData(formId, "oficr_telephone", secondaryPhone));
                                        }
                                    }

                                    // The same mapping for the site keys; on other steps data
                                    // stays empty.
                                    if (step == STEP_SITE_ADDRESS) {
                                        data.add(new FormData(formId, "oficr_site_name", name));
                                        data.add(new FormData(formId, "oficr_site_address_1", address1));
                                        data.add(new FormData(formId, "oficr_site_address_2", address2));
                                        data.add(new FormData(formId, "oficr_site_address_town", address3));
                                        data.add(new FormData(formId, "oficr_site_address_county", address4));
                                        data.add(new FormData(formId, "oficr_site_address_postcode", postcode));

                                        if (primaryPhone != null) {
                                            data.add(new FormData(formId, "oficr_site_telephone", primaryPhone));
                                        } else {
                                            data.add(new FormData(formId, "oficr_site_telephone", secondaryPhone));
                                        }
                                    }

                                    // Unlike selectCust, nothing is saved here; the values are
                                    // stored on the next pause or submit.
                                    adapter.provideValues(data);

                                    // The picker is closed only after the values are in the
                                    // adapter.
                                    editDialog.dismiss();
                                }
                            });
                            // Shown through the child fragment manager, so the dialog belongs to
                            // this fragment's lifecycle.
                            editDialog.show(getChildFragmentManager(), "_BREAKTIMEEDITDIALOG");
                        } else {
                            // Show the permission settings dialog
                            new ExplodingAlertDialog.Builder(getActivity())
                                    .setTitle(getString(R.string.permission_denied))
                                    .setMessage(getString(R.string.permission_storage_failure))
                                    .setPositive(getString(R.string.permissions_settings), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            ((MainActivity) getActivity()).launchAppSettingsIntent();
                                            dialog.dismiss();
                                        }
                                    })
                                    .setNegative(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).build().show(getChildFragmentManager(), "_PERMISSIONDIALOG");
                        }
                    }
                });
    }

    /**
     * Reports the fully qualified class name as this screen's name to the Instabug APM interface
     * this class implements.
     */
    @Override
    public String getInstabugName() {
        return OFICRDynamicFragment.class.getName();
    }

}
