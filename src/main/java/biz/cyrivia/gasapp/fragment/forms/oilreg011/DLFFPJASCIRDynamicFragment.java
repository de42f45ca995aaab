/*
 * Shows one step of a multi-step liquid fuel service record as a scrolling list of dynamic form
 * items, and keeps the entered values in the app database under a single form id. newInstance
 * packs the form id and step number into arguments; onCreateView reads them back, builds that
 * step's items, wires them into a FormUtil.DynamicFormAdapter and reloads every value saved for
 * the form. Values are written back whenever the fragment pauses and when the form is submitted,
 * after which a hosting DLFFPJASCIRFragment is asked to move to the next step. The three address
 * steps offer helpers (device contacts, saved customers, postcode lookup, plus copying customer
 * details on the property step) that push values into the adapter; only customer selection saves
 * at once, the rest are persisted by the next pause or submit. Postcode lookups run the network
 * call on a background thread and return to the main thread through the shared handler.
 */
package biz.cyrivia.gasapp.fragment.forms.oilreg011;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.ArrayMap;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.Database;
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
 * Hosts a single step, chosen by its arguments, so the parent creates one instance per step
 * through newInstance; the InstabugSpannableFragment interface only requires getInstabugName
 * below.
 */
public class DLFFPJASCIRDynamicFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * Back stack name passed to MainActivity.navigate when the customer list is opened from
     * selectCust.
     */
    public static final String BACKSTACK_TAG = "DLFFPJASCIRDynamicFragment";
    /**
     * Argument key for the step number; newInstance writes it and onCreateView reads it, so both
     * must use this same constant.
     */
    public static final String ARG_STEP = "_step";
    /**
     * Step ids run from 1 to 11 and are the only values getItemsForStep, getStepLabel and the
     * fill-in helpers branch on; any other id gives a page holding just the trailing button and an
     * empty label.
     */
    public static final int STEP_FORM_ID = 1;
    public static final int STEP_CUSTOMER_ADDRESS = 2;
    public static final int STEP_PROPERTY_ADDRESS = 3;
    public static final int STEP_ENGINEER_DETAILS = 4;
    public static final int STEP_VISIT = 5;
    public static final int STEP_ADVISED = 6;
    public static final int STEP_APPLIANCE_DETAILS = 7;
    public static final int STEP_BURN = 8;
    public static final int STEP_SERVICE_RECORD = 9;
    public static final int STEP_TEST_RECORDS = 10;
    public static final int STEP_SIGN = 11;

    /**
     * Stays at STEP_FORM_ID when the fragment is created without arguments.
     */
    private int step = STEP_FORM_ID;
    /**
     * Database key shared by every step of one form; it stays 0 if no arguments were supplied, so
     * all reads and writes would then go to form 0.
     */
    private int formId;

    /**
     * The list that renders the step's form items; found in the inflated common recycler layout.
     */
    private RecyclerView rvItems;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Holds the live field values for this step; saveForm, restoreForm and every fill-in helper go
     * through it, so it must exist before restoreForm runs.
     */
    private FormUtil.DynamicFormAdapter adapter;
    /**
     * Keys reported by the adapter for the built items; restoreForm only checks that they were
     * read before loading saved values.
     */
    private String[] formKeys = null;
    /**
     * Created in onCreateView, which runs on the main thread, so runnables posted to it from the
     * lookup thread run where views and dialogs may be touched.
     */
    private Handler handler;

    /**
     * Keys whose values saveForm stores as FormData.TYPE_FILE instead of TYPE_STRING; they match
     * the two signature items built for the sign step.
     */
    private final String[] fileKeys = { "scir_engineer_signature", "scir_recipient_signature" };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Calls the base implementation for its side effects only; its return value is discarded
        // in favour of the inflated common recycler layout.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_common_recycler, container, false);
        rvItems = view.findViewById(R.id.rvItems);
        // The no-argument Handler binds to the current thread's Looper; onCreateView is called on
        // the main thread, so doPostcodeLookup can post UI work back through it.
        handler = new Handler();
        // The shared layout's own toolbar is hidden for these step pages.
        view.findViewById(R.id.tbToolbar).setVisibility(View.GONE);

        // Retrieve the parameters for this step
        if (getArguments() != null) {
            // Both values come from the bundle written by newInstance; reading them must happen
            // before getItemsForStep, which branches on step.
            formId = requireArguments().getInt ("_formId");
            step = requireArguments().getInt(ARG_STEP);
        }

        // Get the sub-form for the specific step
        ArrayList<FormUtil.FormItem> items = getItemsForStep ();

        // Set up the basics of the RecyclerView for this form
        adapter = new FormUtil.DynamicFormAdapter (requireContext(), getChildFragmentManager(), items);
        // Vertical, non-reversed layout, so items appear in the order getItemsForStep added them.
        layoutManager = new LinearLayoutManager (requireContext(), RecyclerView.VERTICAL, false);
        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager (layoutManager);
        // Adds the FormUtil spacing decoration between form rows.
        rvItems.addItemDecoration (new FormUtil.DynamicFormDecoration (requireContext()));

        // Read straight after the adapter is built and before restoreForm, which skips restoring
        // when this array is still null.
        formKeys = adapter.getKeys();

        // Make us an event listener for form actions
        adapter.setDynamicFormCallback(new FormUtil.DynamicFormCallback() {
            // Called by the adapter with the step's current values when the form is submitted; the
            // values are saved first so the next step, built fresh, can restore them from the
            // database.
            @Override
            public void onFormSubmit(ArrayMap<String, String> values) {
                saveForm (values);
                // Only a parent DLFFPJASCIRFragment is told to advance; with any other host the
                // values are saved and the page stays where it is.
                if (getParentFragment() != null && getParentFragment() instanceof DLFFPJASCIRFragment) {
                    ((DLFFPJASCIRFragment) getParentFragment()).moveToNext();
                }
            }

            // Logs each field change with its key and value at error level, after letting the base
            // callback handle the update.
            @Override
            public void onFieldUpdate(String key, String value) {
                super.onFieldUpdate(key, value);
                Log.e("FORM", "DEBUG CHANGE: " + key + " => " + value);
            }

            // Raised by the copy-controls item on the property step; b is true to copy the
            // customer details in and false to clear the copied fields.
            @Override
            public void onCopyCustomerRequested(boolean b) {
                Log.d("SCIR-FORM", "Copy requested: " + b);
                // Reads the customer step's values from the database instead of from any screen,
                // since that step is another fragment instance; they are there only if that step
                // was paused or submitted, and each missing key comes back as an empty string.
                Database db = ((MainActivity) requireActivity()).getDatabase();
                if (b) {
                    String ownerName = db.getFormData(formId, "scir_customer_owner_name", "");
                    String customerAddress1 = db.getFormData(formId,"scir_customer_address_1", "");
                    String customerAddress2 = db.getFormData(formId,"scir_customer_address_2", "");
                    String townCity = db.getFormData(formId,"scir_customer_address_town", "");
                    String county = db.getFormData(formId,"scir_customer_address_county", "");
                    String postcode = db.getFormData(formId,"scir_customer_address_postcode", "");
                    String telephone = db.getFormData(formId,"scir_customer_telephone", "");

                    ArrayList<FormData> data = new ArrayList<>();
                    data.add (new FormData(formId, "scir_property_owner_name", ownerName));
                    data.add (new FormData (formId, "scir_property_address_1", customerAddress1));
                    data.add (new FormData (formId, "scir_property_address_2", customerAddress2));
                    data.add (new FormData (formId, "scir_property_address_town", townCity));
                    data.add (new FormData (formId, "scir_property_address_county", county));
                    data.add (new FormData (formId, "scir_property_address_postcode", postcode));
                    data.add (new FormData (formId, "scir_property_telephone", telephone));
                    adapter.provideValues(data);
                } else {
                    // We are being asked to remove the copied values from the form
                    ArrayList<String> keys = new ArrayList<>();
                    keys.add ("scir_property_owner_name");
                    keys.add ("scir_property_address_1");
                    keys.add ("scir_property_address_2");
                    keys.add ("scir_property_address_town");
                    keys.add ("scir_property_address_county");
                    keys.add ("scir_property_address_postcode");
                    keys.add ("scir_property_telephone");
                    adapter.removeValues(keys);
                }
            }
        });

        // Runs last, once the adapter, its keys and its callback are all in place, so saved values
        // fill the freshly built fields.
        restoreForm(); // Roll back to the last saved values for this form

        return view;
    }

    /**
     * Saving on every pause keeps edits made on this step when the user moves to another step or
     * leaves the app, without waiting for a submit.
     */
    @Override
    public void onPause () {
        super.onPause ();
        saveForm (adapter.getCurrentValues());
    }

    /**
     * Builds the ordered list of form items for the current step; each branch is independent, and
     * the step's keys must match the keys the fill-in helpers and saveForm use for the same data.
     */
    private ArrayList<FormUtil.FormItem> getItemsForStep () {
        ArrayList<FormUtil.FormItem> items = new ArrayList<>();

        // First step: arrival time and date pickers plus the technician registration number.
        if (step == STEP_FORM_ID) {
            items.add (new FormUtil.FormDateItem.Builder("scir_visit_arrival_time", "Time Of Arrival")
                    .setInputType(FormUtil.FormDateItem.INPUT_TYPE_TIME)
                    .build());
            items.add (new FormUtil.FormDateItem.Builder("scir_visit_date", "Date Of Visit")
                    .setInputType(FormUtil.FormDateItem.INPUT_TYPE_DATE)
                    .build());
            items.add (new FormUtil.FormTextItem ("scir_engineer_reg_no", "Technician Oftec Number"));
        } else if (step == STEP_ENGINEER_DETAILS) {
            items.add (new FormUtil.FormButtonItem ("Import From Contacts (optional)", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    importContact();
                }
            }));
            items.add (new FormUtil.FormButtonItem ("Select From Customers (optional)", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectCust();
                }
            }));
            items.add (new FormUtil.FormTextItem ("scir_engineer_company_name", "Company Name "));
            items.add (new FormUtil.FormButtonItem ("Postcode Lookup (optional)", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    postcodeLookup();
                }
            }));
            items.add (new FormUtil.FormTextItem ("scir_engineer_address_1", "Address 1st Line", "Address Line 1"));
            items.add (new FormUtil.FormTextItem ("scir_engineer_address_2", "Address 2nd Line", "Address Line 2"));
            items.add (new FormUtil.FormTextItem ("scir_engineer_address_3", "Address 3rd Line", "Address Line 3"));
            items.add (new FormUtil.FormTextItem ("scir_engineer_address_town", "Town/City", "Address Town"));
            items.add (new FormUtil.FormTextItem ("scir_engineer_address_county", "County", "Address County"));
            items.add (new FormUtil.FormTextItem ("scir_engineer_address_postcode", "Postcode", "Address Postcode"));
            // Numeric input with a Done action, so the keyboard closes on the last field of the
            // page.
            items.add (new FormUtil.FormTextItem.Builder ("scir_engineer_telephone", "Contact Number")
                    .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                    .setImeType(FormUtil.FormTextItem.IME_TYPE_DONE)
                    .build());
        } else if (step == STEP_PROPERTY_ADDRESS) {
            // The copy-controls item raises onCopyCustomerRequested in the callback set up in
            // onCreateView.
            items.add (new FormUtil.FormCopyControlsItem ("scir_copy_controls", "Copy Customer Details"));
            items.add (new FormUtil.FormButtonItem ("Import From Contacts (optional)", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    importContact();
                }
            }));
            items.add (new FormUtil.FormButtonItem ("Select From Customers (optional)", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectCust();
                }
            }));
            items.add (new FormUtil.FormTextItem ("scir_property_owner_name", "Name"));
            items.add (new FormUtil.FormButtonItem ("Postcode Lookup (optional)", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    postcodeLookup();
                }
            }));
            items.add (new FormUtil.FormTextItem ("scir_property_address_1", "Address 1st Line", "Address Line 1"));
            items.add (new FormUtil.FormTextItem ("scir_property_address_2", "Address 2nd Line", "Address Line 2"));
            items.add (new FormUtil.FormTextItem ("scir_property_address_3", "Address 3rd Line", "Address Line 3"));
            items.add (new FormUtil.FormTextItem ("scir_property_address_town", "Town/City", "Address Town"));
            items.add (new FormUtil.FormTextItem ("scir_property_address_county", "County", "Address County"));
            items.add (new FormUtil.FormTextItem ("scir_property_address_postcode", "Postcode", "Address Postcode"));
            items.add (new FormUtil.FormTextItem.Builder ("scir_property_telephone", "Contact Number")
                    .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                    .setImeType(FormUtil.FormTextItem.IME_TYPE_DONE)
                    .build());
        } else if (step == STEP_CUSTOMER_ADDRESS) {
            items.add (new FormUtil.FormButtonItem ("Import From Contacts (optional)", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    importContact();
                }
            }));
            items.add (new FormUtil.FormButtonItem ("Select From Customers (optional)", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectCust();
                }
            }));
            items.add (new FormUtil.FormTextItem ("scir_customer_owner_name", "Name"));
            items.add (new FormUtil.FormButtonItem ("Postcode Lookup (optional)", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    postcodeLookup();
                }
            }));
            items.add (new FormUtil.FormTextItem ("scir_customer_address_1", "Address 1st Line", "Address Line 1"));
            items.add (new FormUtil.FormTextItem ("scir_customer_address_2", "Address 2nd Line", "Address Line 2"));
            items.add (new FormUtil.FormTextItem ("scir_customer_address_3", "Address 3rd Line", "Address Line 3"));
            items.add (new FormUtil.FormTextItem ("scir_customer_address_town", "Town/City", "Address Town"));
            items.add (new FormUtil.FormTextItem ("scir_customer_address_county", "County", "Address County"));
            items.add (new FormUtil.FormTextItem ("scir_customer_address_postcode", "Postcode", "Address Postcode"));
            // Unlike the property and engineer telephone fields, this one sets no IME action,
            // leaving the adapter's default.
            items.add (new FormUtil.FormTextItem.Builder ("scir_customer_telephone", "Contact Number")
                    .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                    .build());
        } else if (step == STEP_VISIT) {
            // Heat output is entered as a number shown with a "(kW)" suffix, followed by one
            // checkbox per visit reason.
            items.add (new FormUtil.FormTextItem.Builder ("scir_visit_heat_output_rating", "Appliance Heat Output Rating")
                    .setImeType (FormUtil.FormTextItem.IME_TYPE_DONE)
                    .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                    .setSuffix("(kW)")
                    .build());
            items.add (new FormUtil.FormCheckboxItem ("scir_visit_commission", "Commission"));
            items.add (new FormUtil.FormCheckboxItem ("scir_visit_service", "Service"));
            items.add (new FormUtil.FormCheckboxItem ("scir_visit_breakdown", "Breakdown"));
            items.add (new FormUtil.FormCheckboxItem ("scir_visit_warranty", "Manufacturer's Warranty"));
            items.add (new FormUtil.FormCheckboxItem ("scir_visit_return_visit", "Return Visit"));
        } else if (step == STEP_ADVISED) {
            // Single checkbox step confirming the customer was told of identified risks.
            items.add (new FormUtil.FormCheckboxItem ("scir_customer_advised", "Customer advised of immediate and/or potential safety and/or environmental risks that have been identified. Warning labels attached."));
        } else if (step == STEP_APPLIANCE_DETAILS) {
            items.add (new FormUtil.FormTextItem ("scir_appliance_make", "Appliance Make"));
            items.add (new FormUtil.FormTextItem ("scir_appliance_model", "Appliance Model"));
            items.add (new FormUtil.FormTextItem ("scir_appliance_serial_number", "Appliance Serial Number"));
            items.add (new FormUtil.FormTextItem ("scir_burner_make", "Burner Make"));
            items.add (new FormUtil.FormTextItem ("scir_burner_model", "Burner Model"));
            items.add (new FormUtil.FormTextItem.Builder ("scir_burner_serial_number", "Burner Serial Number")
                    .setImeType (FormUtil.FormTextItem.IME_TYPE_DONE)
                    .build());
        } else if (step == STEP_BURN) {
            // Headings split the checkboxes into groups; each checkbox has its own key, so the
            // choices within a group are saved independently rather than as one exclusive value.
            items.add (new FormUtil.FormHeadingItem ("Appliance Location"));
            items.add (new FormUtil.FormCheckboxItem ("scir_combust_location_external", "External"));
            items.add (new FormUtil.FormCheckboxItem ("scir_combust_location_internal", "Internal"));
            items.add (new FormUtil.FormCheckboxItem ("scir_combust_location_other", "Other"));
            items.add (new FormUtil.FormCheckboxItem ("scir_combust_location_wallmounted", "Wall Mounted"));
            items.add (new FormUtil.FormCheckboxItem ("scir_combust_location_floorstanding", "Floor Standing"));
            items.add (new FormUtil.FormHeadingItem ("Appliance Type"));
            items.add (new FormUtil.FormCheckboxItem ("scir_combust_type_boiler", "Boiler"));
            items.add (new FormUtil.FormCheckboxItem ("scir_combust_location_rangecooker", "Range Cooker"));
            items.add (new FormUtil.FormCheckboxItem ("scir_combust_type_other", "Other"));
            items.add (new FormUtil.FormHeadingItem ("Burner Type"));
            items.add (new FormUtil.FormCheckboxItem ("scir_combust_burner_singlestage", "Single Stage"));
            items.add (new FormUtil.FormCheckboxItem ("scir_combust_burner_twostage", "Two Stage"));
            items.add (new FormUtil.FormCheckboxItem ("scir_combust_burner_modulating", "Modulating"));
            items.add (new FormUtil.FormCheckboxItem ("scir_combust_burner_yellow_flame", "Yellow Flame"));
            items.add (new FormUtil.FormCheckboxItem ("scir_combust_burner_blue_flame", "Blue Flame"));
            items.add (new FormUtil.FormHeadingItem ("Flue Chimney Type"));
            items.add (new FormUtil.FormCheckboxItem ("scir_combust_flue_naturaldraught", "Natural Draught"));
            items.add (new FormUtil.FormCheckboxItem ("scir_combust_flue_balancede", "Balanced Flue"));
            items.add (new FormUtil.FormCheckboxItem ("scir_combust_flue_lowdischarge", "Low Level Discharge"));
            items.add (new FormUtil.FormHeadingItem ("Accessibility"));
            items.add (new FormUtil.FormCheckboxItem ("scir_combust_access_full", "Fully accessible"));
            items.add (new FormUtil.FormCheckboxItem ("scir_combust_access_partial", "Partially accessibility"));
            items.add (new FormUtil.FormCheckboxItem ("scir_combust_access_not_safe", "Not safely accessible"));
            items.add (new FormUtil.FormHeadingItem ("Liquid Fuel Identified As:"));
            items.add (new FormUtil.FormCheckboxItem ("scir_combust_fuel_kerosene", "Class C2 Kerosene"));
            items.add (new FormUtil.FormCheckboxItem ("scir_combust_fuel_gasoil", "Class D Gas Oil"));
            items.add (new FormUtil.FormCheckboxItem ("scir_combust_fuel_other", "Other (e.g. Bio/Blend)"));
            items.add (new FormUtil.FormCheckboxItem ("scir_combust_fuel_B30K", "B30K"));
            items.add (new FormUtil.FormCheckboxItem ("scir_combust_fuel_B100", "B100"));
        } else if (step == STEP_SERVICE_RECORD) {
            // Each pair holds a heading label and the fragment used to build that section's keys.
            Pair<String, String>[] questions = new Pair[] {
                    new Pair<>("Electrical Safety", "electrical"),
                    new Pair<>("Oil Storage & Supply System", "oilstorage"),
                    new Pair<>("Combustion/Ventilation Air Supplies", "combustionventilation"),
                    new Pair<>("Flue/Chimney", "fluechimney"),
                    new Pair<>("Burner", "burner"),
                    new Pair<>("Appliance", "appliance")
            };

            // Adds six items per section (heading, radio group, comments, three checkboxes), so
            // six sections give 36 items before the trailing button; for "burner" the radio key is
            // "scir_record_burner_inspected".
            for (Pair<String, String> question : questions) {
                items.add (new FormUtil.FormHeadingItem (question.first));
                // The radio group stores "1" for Yes, "0" for No and an empty string for N/A.
                items.add (new FormUtil.FormRadioGroupItem.Builder("scir_record_" + question.second + "_inspected", "Inspected?")
                        .addOption("Yes", "1")
                        .addOption("No", "0")
                        .addOption("N/A", "")
                        .build());
                items.add (new FormUtil.FormTextItem.Builder("scir_record_" + question.second + "_comments", "Comments/Recommendations")
                        .setImeType(FormUtil.FormTextItem.IME_TYPE_DONE)
                        .build());
                items.add (new FormUtil.FormCheckboxItem("scir_record_" + question.second + "_ir", "Immediate Risk Identified"));
                items.add (new FormUtil.FormCheckboxItem("scir_record_" + question.second + "_pr", "Potential Risk Identified"));
                items.add (new FormUtil.FormCheckboxItem("scir_record_" + question.second + "_warning_issued", "Warning Notice Issued"));
            }
        } else if (step == STEP_TEST_RECORDS) {
            // Most test readings use numeric input; smoke number, nozzle make and spray pattern
            // are plain text fields.
            items.add (new FormUtil.FormTextItem.Builder("scir_test_record_outlet_pressure", "Fuel Pump Outlet Pressure")
                    .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                    .build());
            items.add (new FormUtil.FormTextItem.Builder("scir_test_record_inlet_pressure", "Fuel Pump Inlet Pressure")
                    .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                    .build());
            items.add (new FormUtil.FormTextItem("scir_test_record_smoke_no", "Smoke No"));
            items.add (new FormUtil.FormCheckboxItem ("scir_test_record_firevalve_tested", "Remote Acting Firevalve Tested"));
            items.add (new FormUtil.FormTextItem.Builder("scir_test_record_flue_draught", "Flue Draught Min/Max")
                    .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                    .build());
            items.add (new FormUtil.FormTextItem.Builder("scir_test_record_air_shutter", "Air Shutter Setting")
                    .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                    .build());
            items.add (new FormUtil.FormTextItem.Builder("scir_test_record_efficiency_net", "Efficiency Net")
                    .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                    .build());
            items.add (new FormUtil.FormTextItem.Builder("scir_test_record_efficiency_gross", "Efficiency Gross")
                    .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                    .build());
            items.add (new FormUtil.FormTextItem.Builder("scir_test_record_co2", "CO2")
                    .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                    .build());
            items.add (new FormUtil.FormTextItem.Builder("scir_test_record_excess_air", "Excess Air")
                    .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                    .build());
            items.add (new FormUtil.FormTextItem.Builder("scir_test_record_nox", "NOx")
                    .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                    .build());
            items.add (new FormUtil.FormTextItem.Builder("scir_test_record_sox", "SOx ppm")
                    .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                    .build());
            items.add (new FormUtil.FormTextItem.Builder("scir_test_record_flue_gas_temp_net", "Flue Gas Temperature Net")
                    .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                    .build());
            items.add (new FormUtil.FormTextItem.Builder("scir_test_record_flue_gas_temp_gross", "Flue Gas Temperature Gross")
                    .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                    .build());
            items.add (new FormUtil.FormTextItem("scir_test_record_nozzle_make", "Nozzle Make"));
            items.add (new FormUtil.FormTextItem.Builder("scir_test_record_nozzle_size", "Nozzle Size")
                    .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                    .build());
            items.add (new FormUtil.FormTextItem.Builder("scir_test_record_nozzle_spray_angle", "Nozzle Spray Angle")
                    .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                    .build());
            items.add (new FormUtil.FormTextItem.Builder("scir_test_record_nozzle_spray_pattern", "Nozzle Spray Pattern")
                    .setImeType(FormUtil.FormTextItem.IME_TYPE_DONE)
                    .build());
        } else if (step == STEP_SIGN) {
            // The two signature items use the keys listed in fileKeys, so saveForm stores them as
            // file data.
            items.add (new FormUtil.FormDateItem.Builder("scir_visit_departure_time", "Time Of Departure")
                    .setInputType(FormUtil.FormDateItem.INPUT_TYPE_TIME)
                    .build());
            items.add (new FormUtil.FormTextItem("scir_engineer_name", "Name"));
            items.add (new FormUtil.FormSignatureItem("scir_engineer_signature", "Signature"));
            items.add (new FormUtil.FormTextItem.Builder("scir_visit_recipient_name", "Name Of Recipient")
                    .setImeType(FormUtil.FormTextItem.IME_TYPE_DONE)
                    .build());
            items.add (new FormUtil.FormSignatureItem("scir_recipient_signature", "Signature Of Recipient"));
        }

        // Every step ends with one label-only button: "next" for all steps except sign-off, which
        // gets "submit"; an unknown step still gets this button.
        String buttonLabel = getString (R.string.next);
        if (step == STEP_SIGN) {
            buttonLabel = getString (R.string.submit);
        }

        items.add (new FormUtil.FormButtonItem (buttonLabel));

        return items;
    }

    /**
     * Returns the display title for a step id, with an empty string for anything outside the
     * eleven known ids.
     */
    public static String getStepLabel (int step) {
        switch (step) {
            case STEP_FORM_ID:
                return "Form ID";
            case STEP_CUSTOMER_ADDRESS:
                return "Customer Name and Address";
            case STEP_PROPERTY_ADDRESS:
                return "Property Address";
            case STEP_ENGINEER_DETAILS:
                return "Engineer Details";
            case STEP_VISIT:
                return "Visit Details";
            case STEP_ADVISED:
                return "Customer Advised";
            case STEP_APPLIANCE_DETAILS:
                return "Appliance Details";
            case STEP_BURN:
                return "Liquid Fuel Burner Details";
            case STEP_TEST_RECORDS:
                return "Test Records";
            case STEP_SERVICE_RECORD:
                return "Service Record";
            case STEP_SIGN:
                return "Sign Off";
            default:
                return "";
        }
    }

    /**
     * Turns the adapter's key/value map into FormData rows for this form id and writes them in one
     * addFormData call; null values are logged and left out, so they never reach the database.
     */
    private void saveForm (ArrayMap<String, String> values) {
        Log.d ("DLFPP", "Save form");
        ArrayList<FormData> data = new ArrayList<>();
        for (String key : values.keySet()) {
            if (values.get(key) == null) {
                Log.e ("DLFPP", "Skip item: " + key + ", value was null.");
                continue;
            }

            // Determine the datatype for this key
            int dataType = FormData.TYPE_STRING;
            // Linear scan of the two file keys; for example "scir_recipient_signature" becomes
            // TYPE_FILE while "scir_visit_date" stays TYPE_STRING.
            for (String fileKey : fileKeys) {
                if (fileKey.equals(key)) {
                    dataType = FormData.TYPE_FILE;
                    break;
                }
            }

            Log.d ("DLFPP", "SAVE: " + key + " => " + values.get(key));
            data.add (new FormData (formId, key, values.get(key), dataType));
        }

        // Needs the fragment attached to a MainActivity; requireActivity throws otherwise, which
        // matters for callers such as onPause and the customer selection callback.
        Database db = ((MainActivity) requireActivity()).getDatabase();
        db.addFormData (data);
    }

    /**
     * Loads every saved value for the form, from all steps, and hands them to the adapter in one
     * call.
     */
    private void restoreForm () {
        try {
            Log.d("DLFPP", "Restore Form Step: " + step);
            if (formKeys != null) {
                Log.d("DLFPP", "Keys length: " + formKeys.length);
                Database db = ((MainActivity) requireActivity()).getDatabase();
                // Fetches by form id alone, so values saved by earlier steps and earlier sessions
                // all come back here.
                FormData[] values = db.getFormData(formId);
                if (adapter != null) {
                    Log.d("DLFPP", "Form Data: " + values.length);
                    adapter.provideValues(values);
                } else {
                    Log.e("DLFPP", "Adapter was null");
                }
            } else {
                Log.e("DLFPP", "Restore failed. Keys were null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Packs the form id under "_formId" and the step under ARG_STEP, the same keys onCreateView
     * reads.
     */
    public static DLFFPJASCIRDynamicFragment newInstance (int formId, int step) {
        Bundle b = new Bundle();
        b.putInt("_formId", formId);
        b.putInt(ARG_STEP, step);
        DLFFPJASCIRDynamicFragment frag = new DLFFPJASCIRDynamicFragment();
        frag.setArguments (b);
        return frag;
    }

    /**
     * Opens the customer list in selection mode; when a customer is picked, that customer's
     * details fill the current step's name, address and phone fields.
     */
    private void selectCust () {
        CustomerListFragment frag = new CustomerListFragment();
        frag.setOnCustomerSelectedListener(new CustomerListFragment.OnCustomerSelectedListener() {
            @Override
            public void onCustomerSelected(String customerId) {
                // Looks up the picked customer by id; a null result leaves the form untouched.
                Customer c = ((MainActivity) requireActivity()).getDatabase().getCustomer(customerId);

                if (c != null) {
                    ArrayList<FormData> data = new ArrayList<>();
                    // Exactly one of these blocks matches on the three address steps, and each
                    // fills the same seven details under that step's own keys.
                    if (step == STEP_CUSTOMER_ADDRESS) {
                        data.add (new FormData (formId, "scir_customer_owner_name", c.getName()));
                        data.add (new FormData (formId, "scir_customer_address_1", c.getAddress1()));
                        data.add (new FormData (formId, "scir_customer_address_2", c.getAddress2()));
                        data.add (new FormData (formId, "scir_customer_address_town", c.getTown()));
                        data.add (new FormData (formId, "scir_customer_address_county", c.getCounty()));
                        data.add (new FormData (formId, "scir_customer_address_postcode", c.getPostcode()));
                        data.add (new FormData (formId, "scir_customer_telephone", c.getTelephone()));
                    }
                    if (step == STEP_PROPERTY_ADDRESS) {
                        data.add (new FormData (formId, "scir_property_owner_name", c.getName()));
                        data.add (new FormData (formId, "scir_property_address_1", c.getAddress1()));
                        data.add (new FormData (formId, "scir_property_address_2", c.getAddress2()));
                        data.add (new FormData (formId, "scir_property_address_town", c.getTown()));
                        data.add (new FormData (formId, "scir_property_address_county", c.getCounty()));
                        data.add (new FormData (formId, "scir_property_address_postcode", c.getPostcode()));
                        data.add (new FormData (formId, "scir_property_telephone", c.getTelephone()));
                    }
                    if (step == STEP_ENGINEER_DETAILS) {
                        data.add (new FormData (formId, "scir_engineer_company_name", c.getName()));
                        data.add (new FormData (formId, "scir_engineer_address_1", c.getAddress1()));
                        data.add (new FormData (formId, "scir_engineer_address_2", c.getAddress2()));
                        data.add (new FormData (formId, "scir_engineer_address_town", c.getTown()));
                        data.add (new FormData (formId, "scir_engineer_address_county", c.getCounty()));
                        data.add (new FormData (formId, "scir_engineer_address_postcode", c.getPostcode()));
                        data.add (new FormData (formId, "scir_engineer_telephone", c.getTelephone()));
                    }

                    // Pushes the values into the adapter and then saves the whole step at once,
                    // unlike the contact, copy and postcode helpers, which leave saving to the
                    // next pause or submit.
                    adapter.provideValues (data);
                    saveForm(adapter.getCurrentValues());
                }
            }
        });
        // The "_selectCustomerForForm" flag is handed to CustomerListFragment in its arguments.
        Bundle b = new Bundle();
        b.putBoolean("_selectCustomerForForm", true);
        frag.setArguments(b);
        ((MainActivity) getActivity()).navigate(frag, BACKSTACK_TAG);
    }

    /**
     * Asks for a postcode in a dialog; submitting with empty text starts no lookup, and any other
     * text goes to doPostcodeLookup.
     */
    private void postcodeLookup () {
        View v = getLayoutInflater().inflate(R.layout.dialogitem_postcode_lookup, null);
        final EditText etPostcode = v.findViewById (R.id.et_postcode);
        AlertDialog dg = new AlertDialog.Builder((MainActivity) getActivity(), R.style.DialogTheme)
                .setTitle(R.string.customer_postcode_lookup_title)
                .setMessage(R.string.customer_postcode_lookup_message)
                .setView(v)
                .setPositiveButton(R.string.generic_submit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!etPostcode.getText().toString().isEmpty()) {
                            doPostcodeLookup(etPostcode.getText().toString());
                            dialog.dismiss();
                        }
                    }
                }).setNegativeButton(R.string.generic_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        dg.show();
    }

    /**
     * Runs the lookup off the main thread because getConnectionHelper().doPostcodeLookup blocks on
     * the network; results are then handled on the main thread through handler.
     */
    private void doPostcodeLookup (final String postcode) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<String> addresses = new ArrayList<>();
                AddressLookupResponse resp = ((MainActivity) getActivity()).getConnectionHelper().doPostcodeLookup (postcode);
                // A null response or an unsuccessful one leaves the list empty, which leads to the
                // "Not Found" dialog below instead of an error.
                if (resp != null && resp.isSuccess()) {
                    addresses.addAll(resp.getData().getAddresses());
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The lookup can finish after the user has left this step; without this
                        // check getChildFragmentManager and getString would fail on a detached
                        // fragment.
                        if (!isAdded())
                            return; // Don't do anything if we are no longer added to the activity.

                        // Converted to an array because AlertDialog.Builder.setItems takes the
                        // item labels as an array, and the click index refers back into it.
                        final String[] addressesArray = addresses.toArray(new String[addresses.size()]);
                        if (addressesArray.length == 0) {
                            // Nothing was found!
                            new ExplodingAlertDialog.Builder(getActivity())
                                    .setTitle("Not Found")
                                    .setMessage("No matching addresses found.")
                                    .setPositive(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .build()
                                    .show(getChildFragmentManager(), "_ALERTDIALOG");
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder((MainActivity) getActivity());
                            builder.setTitle("Addresses")
                                    .setItems(addressesArray, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The chosen line is split into fields; the postcode
                                            // typed by the user, not one taken from the line, is
                                            // what fills the postcode field.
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

    private void parseAddressString (String s, String postcode) {
        String[] parts = s.split(",");
        ArrayList<FormData> data = new ArrayList<>();

        // When the lookup string has more than three comma-separated parts, the third part from
        // the end is folded into the town part whenever it is longer than one character. For
        // example, "1 A Road, B Place, C Area, D Town, E County" has 5 parts: town becomes " C
        // Area , D Town" and county becomes " E County". Parts keep the leading spaces left by
        // split, since nothing trims them.
        if (parts.length < 2) {
            // Guarantees at least two parts so the length-2 and length-1 indexes below exist;
            // split drops trailing empty strings, so an input of only commas gives zero parts and
            // becomes ["", ""], while one part p becomes [p, ""].
            parts = new String[] { parts.length == 1 ? parts[0] : "", "" };
        }
        String possibleTown = parts.length > 3 ? parts[parts.length - 3] : null;
        // The length test counts the leading space, so a part like " X" qualifies and only empty
        // or one-character parts are skipped.
        if (possibleTown != null && possibleTown.length() > 1) {
            parts[parts.length - 2] = possibleTown + " ," + parts[parts.length - 2];
        }

        // Only the three address steps map the parts; on any other step the list stays empty.
        if (step == STEP_CUSTOMER_ADDRESS) {
            data.add(new FormData(formId, "scir_customer_address_1", parts[0]));
            data.add(new FormData(formId, "scir_customer_address_2", parts[1]));
            data.add(new FormData(formId, "scir_customer_address_town", parts[parts.length - 2]));
            data.add(new FormData(formId, "scir_customer_address_county", parts[parts.length - 1]));
            data.add(new FormData(formId, "scir_customer_address_postcode", postcode));
        }
        if (step == STEP_PROPERTY_ADDRESS) {
            data.add (new FormData (formId, "scir_property_address_1", parts[0]));
            data.add (new FormData (formId, "scir_property_address_2", parts[1]));
            data.add (new FormData (formId, "scir_property_address_town", parts[parts.length - 2]));
            data.add (new FormData (formId, "scir_property_address_county", parts[parts.length - 1]));
            data.add (new FormData (formId, "scir_property_address_postcode", postcode));
        }
        if (step == STEP_ENGINEER_DETAILS) {
            data.add (new FormData (formId, "scir_engineer_address_1", parts[0]));
            data.add (new FormData (formId, "scir_engineer_address_2", parts[1]));
            data.add (new FormData (formId, "scir_engineer_address_town", parts[parts.length - 2]));
            data.add (new FormData (formId, "scir_engineer_address_county", parts[parts.length - 1]));
            data.add (new FormData (formId, "scir_engineer_address_postcode", postcode));
        }

        // Values go to the adapter only; they are saved with the next pause or submit.
        adapter.provideValues(data);
    }

    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.forms.oilreg011.DLFFPJASCIRDynamicFragment";
    }

    /**
     * Asks MainActivity for the contacts permission with an explanatory message, then either lets
     * the user pick a contact to fill the step's fields or explains the refusal.
     */
    private void importContact () {
        ((MainActivity) getActivity ()).requestPermissions(new String[] { Manifest.permission.READ_CONTACTS },
                "Gas app would like to have create a new in-app Contact based on " +
                        "Contacts stored on your device.",
                new MainActivity.OnPermissionRequestListener() {
                    @Override
                    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
                        // Only one permission is requested, so the first result decides the
                        // outcome.
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            final ContactSelectionDialog frag = new ContactSelectionDialog();
                            frag.setOnContactSelectedListener(new ContactSelectionDialog.OnContactSelectedListener() {
                                @Override
                                public void onContactSelected(String name, String email, String phone, String altPhone, String address_1, String address_2, String address_town, String address_county, String address_postcode) {
                                    // Logs the picked contact's name.
                                    Log.d ("ADDRESS_DETAILS_FRAG", "setupToolbar btnFromContacts. name: " + name);
                                    ArrayList<FormData> data = new ArrayList<>();
                                    if (step == STEP_CUSTOMER_ADDRESS) {
                                        data.add(new FormData(formId, "scir_customer_owner_name", name));
                                        data.add(new FormData(formId, "scir_customer_address_1", address_1));
                                        data.add(new FormData(formId, "scir_customer_address_2", address_2));
                                        data.add(new FormData(formId, "scir_customer_address_town", address_town));
                                        data.add(new FormData(formId, "scir_customer_address_county", address_county));
                                        data.add(new FormData(formId, "scir_customer_address_postcode", address_postcode));
                                        // The main phone number is preferred; altPhone is used
                                        // only when phone is null, even if altPhone is null too.
                                        if (phone != null) {
                                            data.add (new FormData (formId, "scir_customer_telephone", phone));
                                        } else {
                                            data.add (new FormData (formId, "scir_customer_telephone", altPhone));
                                        }
                                    }
                                    if (step == STEP_PROPERTY_ADDRESS) {
                                        data.add (new FormData (formId, "scir_property_owner_name", name));
                                        data.add (new FormData (formId, "scir_property_address_1", address_1));
                                        data.add (new FormData (formId, "scir_property_address_2", address_2));
                                        data.add (new FormData (formId, "scir_property_address_town", address_town));
                                        data.add (new FormData (formId, "scir_property_address_county", address_county));
                                        data.add (new FormData (formId, "scir_property_address_postcode", address_postcode));
                                        if (phone != null) {
                                            data.add (new FormData (formId, "scir_property_telephone", phone));
                                        } else {
                                            data.add (new FormData (formId, "scir_property_telephone", altPhone));
                                        }
                                    }
                                    if (step == STEP_ENGINEER_DETAILS) {
                                        data.add (new FormData (formId, "scir_engineer_company_name", name));
                                        data.add (new FormData (formId, "scir_engineer_address_1", address_1));
                                        data.add (new FormData (formId, "scir_engineer_address_2", address_2));
                                        data.add (new FormData (formId, "scir_engineer_address_town", address_town));
                                        data.add (new FormData (formId, "scir_engineer_address_county", address_county));
                                        data.add (new FormData (formId, "scir_engineer_address_postcode", address_postcode));
                                        if (phone != null) {
                                            data.add (new FormData (formId, "scir_engineer_telephone", phone));
                                        } else {
                                            data.add (new FormData (formId, "scir_engineer_telephone", altPhone));
                                        }
                                    }

                                    // On steps other than the three address steps the list is
                                    // empty, so nothing changes before the dialog closes.
                                    adapter.provideValues(data);
                                    frag.dismiss();
                                }
                            });
                            frag.show(getChildFragmentManager(), "_BREAKTIMEEDITDIALOG");
                        } else {
                            // On refusal, a dialog offers to open the app's system settings, where
                            // the permission can be granted by hand.
                            new ExplodingAlertDialog.Builder(getActivity())
                                    .setTitle(getString(R.string.permission_denied))
                                    .setMessage(getString(R.string.permission_storage_failure))
                                    .setPositive(getString(R.string.permissions_settings), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int i) {
                                            ((MainActivity) getActivity()).launchAppSettingsIntent();
                                            // Closes the dialog after MainActivity has launched
                                            // the settings screen.
                                            dialog.dismiss();
                                        }
                                    })
                                    .setNegative(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // Cancel only closes the dialog; the contact import is
                                            // dropped.
                                            dialogInterface.dismiss();
                                        }
                                    })
                                    .build().show(getChildFragmentManager(), "_PERMISSIONDIALOG");
                        }
                    }
                });
    }
}
