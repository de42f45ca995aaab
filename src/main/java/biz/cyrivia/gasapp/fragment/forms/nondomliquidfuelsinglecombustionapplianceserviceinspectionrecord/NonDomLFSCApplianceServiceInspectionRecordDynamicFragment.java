/*
 * Renders one step of a multi-step liquid fuel appliance service and inspection record as a list
 * of dynamic form items, and stores what is entered under a form id. onCreateView reads the form
 * id and step from the arguments, builds that step's items with getItemsForStep, hands them to a
 * DynamicFormAdapter inside a RecyclerView, wires the adapter callback and then fills the fields
 * from the database with restoreForm. Values go back through saveForm on submit, on pause and
 * after a customer is picked; signature keys are stored as file data and every other key as a
 * string. The client, site and engineer steps can be filled from device contacts, the in-app
 * customer list or a postcode lookup, and each source is mapped onto the field keys of whichever
 * step is showing. Submitting a step asks a parent
 * NonDomLFSCApplianceServiceInspectionRecordFormFragment to move to the next one.
 */
package biz.cyrivia.gasapp.fragment.forms.nondomliquidfuelsinglecombustionapplianceserviceinspectionrecord;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.LayoutManager;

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
import biz.cyrivia.gasapp.util.FormUtil.DynamicFormAdapter;
import biz.cyrivia.gasapp.util.FormUtil.DynamicFormCallback;
import biz.cyrivia.gasapp.util.FormUtil.DynamicFormDecoration;
import biz.cyrivia.gasapp.util.FormUtil.FormButtonItem;
import biz.cyrivia.gasapp.util.FormUtil.FormCheckboxItem;
import biz.cyrivia.gasapp.util.FormUtil.FormCopyControlsItem;
import biz.cyrivia.gasapp.util.FormUtil.FormDateItem;
import biz.cyrivia.gasapp.util.FormUtil.FormHeadingItem;
import biz.cyrivia.gasapp.util.FormUtil.FormItem;
import biz.cyrivia.gasapp.util.FormUtil.FormLabelItem;
import biz.cyrivia.gasapp.util.FormUtil.FormRadioGroupItem;
import biz.cyrivia.gasapp.util.FormUtil.FormSignatureItem;
import biz.cyrivia.gasapp.util.FormUtil.FormTextItem;

import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.ArrayList;

/**
 * One instance shows exactly one step, chosen by the "_step" argument. Every instance for the same
 * record shares one form id, so values saved by one step can be read back by another, as the site
 * step's copy control does with the client values.
 */
public class NonDomLFSCApplianceServiceInspectionRecordDynamicFragment extends Fragment implements InstabugSpannableFragment {

/** The Constant BACKSTACK_TAG. */
public static final String BACKSTACK_TAG = "NonDomLFSCApplianceServiceInspectionRecordDynamicFragment";

/**
 * Step numbers run from 1 to 9. getItemsForStep has one block per number, and getStepLabel names
 * every step except this first one.
 */
public static final int STEP_FORM_ID = 1;

public static final int STEP_CUSTOMER_ADDRESS = 2;

public static final int STEP_SITE_ADDRESS = 3;

public static final int STEP_ENGINEER_DETAILS = 4;

public static final int STEP_SAFETY_DETAILS = 5;

public static final int STEP_APPLIANCE_DETAILS = 6;


/**
 * These three steps continue the same numbering, and STEP_RECIPIENT_SIGN_OFF is the last one. Its
 * page ends in a submit button instead of a next button.
 */
public static final int STEP_SERVICE_RECORD = 7;
public static final int STEP_TEST_RECORDS = 8;
public static final int STEP_RECIPIENT_SIGN_OFF = 9;


/**
 * The argument key for the step number. newInstance writes it and onCreateView reads it, so both
 * sides must use this same constant.
 */
public static final String ARG_STEP = "_step";
/**
 * The list that shows the step's form items. It is bound in onCreateView before any other member
 * touches it.
 */
private RecyclerView rvItems;
/**
 * Starts at STEP_FORM_ID, so a fragment created without arguments shows the first step. The
 * address, customer and contact handlers branch on this value to pick which field keys to fill.
 */
private int step = STEP_FORM_ID;
/**
 * The record id that every saved and restored value is keyed by. It stays 0 when no arguments were
 * set.
 */
private int formId;
/**
 * Holds the current field values. saveForm, the copy callback, the customer picker, the contact
 * import and the address parser all read it or push values into it.
 */
private DynamicFormAdapter adapter;
private LayoutManager layoutManager;
/**
 * Created on the thread that runs onCreateView, which is the main thread. doPostcodeLookup uses it
 * to get results from its background thread back onto the UI thread.
 */
private Handler handler;

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The order below matters. The arguments must be read before getItemsForStep, because the item
    // list depends on step. The adapter must exist before formKeys is read and before restoreForm
    // runs.
    super.onCreateView(inflater, container, savedInstanceState);

    // The view comes from the shared recycler layout. Its own toolbar is hidden below, so the step
    // shows only the form list.
    View view = inflater.inflate(R.layout.fragment_common_recycler, container, false);
    rvItems = view.findViewById(R.id.rvItems);
    handler = new Handler();

    view.findViewById(R.id.tbToolbar).setVisibility(View.GONE);

    // Without arguments, formId stays 0 and step stays STEP_FORM_ID.
    if (getArguments() != null) {
        formId = requireArguments().getInt("_formId");
        step = requireArguments().getInt(ARG_STEP);
    }

    // The last item in this list is always the next or submit button, which getItemsForStep
    // appends after the step's fields.
    ArrayList<FormItem> items = getItemsForStep();
    adapter = new DynamicFormAdapter(requireContext(), getChildFragmentManager(), items);
    layoutManager = new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false);

    rvItems.setAdapter(adapter);
    rvItems.setLayoutManager(layoutManager);
    // The decoration is added on every view creation. Each time it goes onto a RecyclerView that
    // was inflated fresh in this call.
    rvItems.addItemDecoration(new DynamicFormDecoration(requireContext()));

    // restoreForm only loads saved data when this is non-null, so this assignment has to come
    // before that call.
    formKeys = adapter.getKeys();

    //set event listener to respond to any events occurring in the adapter
    adapter.setDynamicFormCallback(new DynamicFormCallback() {
        // Fired by the step's final button. The values are saved before any navigation, so the
        // next step reads up-to-date data from the database.
        @Override
        public void onFormSubmit(ArrayMap<String, String> results) {
            //save the form values so we don't lose changes
            Log.d("NDASIR-FORM", "Callback!");
            saveForm(results);

            // When the parent is some other fragment, or there is none, the values are still saved
            // but the form does not move forward.
            if (getParentFragment() != null && getParentFragment() instanceof NonDomLFSCApplianceServiceInspectionRecordFormFragment) {
                ((NonDomLFSCApplianceServiceInspectionRecordFormFragment) getParentFragment()).moveToNext();
            }
        }

        // Only logs each change after the default handling. Field edits are not saved one at a
        // time; they are saved later by submit, onPause or the customer picker.
        @Override
        public void onFieldUpdate(String key, String value) {
            super.onFieldUpdate(key, value);

            Log.e("FORM", "DEBUG CHANGE: " + key + " => " + value);
        }

        // Handles the copy control on the site step. Ticking it copies the client values into the
        // site fields, and clearing it removes those same site fields from the adapter.
        @Override
        public void onCopyCustomerRequested(boolean checked) {
            Log.d("NDASIR-FORM", "Copy requested: " + checked);
            // try copying customer values into site
            Database db = ((MainActivity) requireActivity()).getDatabase();

            // The client values come from the database, not the adapter. They are only present
            // once the client step has been saved, either by its submit button or by its onPause.
            // A missing key reads as the "" default.
            if (checked) {
                //copy value keys
                String customerOwnerName = db.getFormData(formId, "ndasir_customer_owner_name", "");
                // The third address line is not among the copied keys, so site_address_3 is left
                // as it was whether the box is ticked or cleared.
                String customerAddress1 = db.getFormData(formId, "ndasir_customer_address_1", "");
                String customerAddress2 = db.getFormData(formId, "ndasir_customer_address_2", "");
                String customerAddressTown = db.getFormData(formId, "ndasir_customer_address_town", "");
                String customerAddressCounty = db.getFormData(formId, "ndasir_customer_address_county", "");
                String customerAddressPostcode = db.getFormData(formId, "ndasir_customer_address_postcode", "");
                String customerTelephone = db.getFormData(formId, "ndasir_customer_telephone", "");

                // Each client key maps to the matching site key in the same order. For example,
                // ndasir_customer_address_town goes to ndasir_site_address_town.
                ArrayList<FormData> copies = new ArrayList<>();
                copies.add(new FormData(formId, "ndasir_site_owner_name", customerOwnerName));
                copies.add(new FormData(formId, "ndasir_site_address_1", customerAddress1));
                copies.add(new FormData(formId, "ndasir_site_address_2", customerAddress2));
                copies.add(new FormData(formId, "ndasir_site_address_town", customerAddressTown));
                copies.add(new FormData(formId, "ndasir_site_address_county", customerAddressCounty));
                copies.add(new FormData(formId, "ndasir_site_address_postcode", customerAddressPostcode));
                copies.add(new FormData(formId, "ndasir_site_telephone", customerTelephone));

                // This only updates the adapter. The copied values reach the database later, when
                // the step is submitted or paused.
                adapter.provideValues(copies);
            } else {
                //remove values from site fields
                ArrayList<String> keys = new ArrayList<>();
                // This is the same seven site keys that the copy branch fills, so clearing the box
                // undoes exactly what ticking it did.
                keys.add("ndasir_site_owner_name");
                keys.add("ndasir_site_address_1");
                keys.add("ndasir_site_address_2");
                keys.add("ndasir_site_address_town");
                keys.add("ndasir_site_address_county");
                keys.add("ndasir_site_address_postcode");
                keys.add("ndasir_site_telephone");

                adapter.removeValues(keys);
            }
        }
    });

    // Runs last, so that the adapter, its callback and formKeys are all in place before saved
    // values are pushed in.
    restoreForm();

    return view;
}



/**
 * Saves on every pause, so edits survive leaving the step without pressing next. This includes
 * opening the customer list, which replaces this fragment through navigate.
 */
@Override
public void onPause() {
    super.onPause();
    saveForm(adapter. getCurrentValues());
}


/**
 * Builds the form items for the current value of step. Each "if" block matches one step number, so
 * at most one block adds fields; a step outside 1 to 9 gets only the closing button. Keys carry
 * the ndasir_ prefix and are shared across steps through the form id.
 */
private ArrayList<FormItem> getItemsForStep() {
    ArrayList<FormItem> items = new ArrayList<>();


    if (step == STEP_FORM_ID) {
        // The arrival date/time sits on the first step. It uses the recipient_sign_off key family,
        // and its departure counterpart is on the sign-off step.
        items.add(new FormDateItem.Builder("ndasir_recipient_sign_off_arrival_date_time", "Date/Time of arrival").setInputType(FormDateItem.INPUT_TYPE_DATE_TIME).build());


        // The key name and the label differ here. The key stays as written because saved data and
        // other readers refer to it by this name.
        items.add(new FormTextItem("ndasir_engineer_gas_safe_register_no", "Oftec Registration Number"));
    }

    // This step also offers the three fill helpers. importContact, selectCust and
    // parseAddressString each check step for STEP_ENGINEER_DETAILS and write into the engineer_
    // keys below.
    if (step == STEP_ENGINEER_DETAILS) {
        items.add(new FormButtonItem("Import From Contacts (optional)", new OnClickListener() {
            @Override
            public void onClick(View v) {
                importContact();
            }
        }));

        items.add(new FormButtonItem("Select From Customers (optional)", new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCust();
            }
        }));


        // The customer picker and the contact import both put the chosen name into this
        // company-name field on this step.
        items.add(new FormTextItem("ndasir_engineer_company_name", "Company Name"));

        items.add(new FormButtonItem("Postcode Lookup (optional)", new OnClickListener() {
            @Override
            public void onClick(View v) {
                postcodeLookup();
            }
        }));

        items.add(new FormTextItem("ndasir_engineer_address_1", "Address 1st Line", "Address Line 1"));

        items.add(new FormTextItem("ndasir_engineer_address_2", "Address 2nd Line", "Address Line 2"));


        items.add(new FormTextItem("ndasir_engineer_address_3", "Address 3rd Line", "Address Line 3"));

        items.add(new FormTextItem("ndasir_engineer_address_town", "Town", "Address Town"));

        items.add(new FormTextItem("ndasir_engineer_address_county", "County", "Address County"));

        items.add(new FormTextItem("ndasir_engineer_address_postcode", "Postcode", "Address Postcode"));

        // A numeric input with the done key. It is the last text field of the step, as with the
        // other IME_TYPE_DONE fields in this method.
        items.add(new FormTextItem.Builder("ndasir_engineer_telephone", "Contact Number").setInputType(FormTextItem.INPUT_TYPE_NUMBER).setImeType(FormTextItem.IME_TYPE_DONE).build());
    }

    // The site step starts with the copy control. Toggling it fires onCopyCustomerRequested, which
    // fills or clears the seven site keys listed in that callback.
    if (step == STEP_SITE_ADDRESS) {
    //copy controls
        items.add(new FormCopyControlsItem("ndasir_copy_controls", "Copy Customer Details"));


        items.add(new FormButtonItem("Import From Contacts (optional)", new OnClickListener() {
            @Override
            public void onClick(View v) {
                importContact();
            }
        }));

        items.add(new FormButtonItem("Select From Customers (optional)", new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCust();
            }
        }));

        // The site keys mirror the client keys one for one, with "site" in place of "customer".
        // The copy callback relies on that pairing.
        items.add(new FormTextItem("ndasir_site_owner_name", "Name"));

        items.add(new FormButtonItem("Postcode Lookup (optional)", new OnClickListener() {
            @Override
            public void onClick(View v) {
                postcodeLookup();
            }
        }));

        items.add(new FormTextItem("ndasir_site_address_1", "Address 1st Line", "Address Line 1"));

        items.add(new FormTextItem("ndasir_site_address_2", "Address 2nd Line", "Address Line 2"));


        items.add(new FormTextItem("ndasir_site_address_3", "Address 3rd Line", "Address Line 3"));

        items.add(new FormTextItem("ndasir_site_address_town", "Town", "Address Town"));

        items.add(new FormTextItem("ndasir_site_address_county", "County", "Address County"));

        items.add(new FormTextItem("ndasir_site_address_postcode", "Postcode", "Address Postcode"));

        items.add(new FormTextItem.Builder("ndasir_site_telephone", "Contact Number").setInputType(FormTextItem.INPUT_TYPE_NUMBER).setImeType(FormTextItem.IME_TYPE_DONE).build());
    }


    // These client keys are the source the site step's copy control reads from the database.
    if (step == STEP_CUSTOMER_ADDRESS) {

        items.add(new FormButtonItem("Import From Contacts (optional)", new OnClickListener() {
            @Override
            public void onClick(View v) {
                importContact();
            }
        }));

        items.add(new FormButtonItem("Select From Customers (optional)", new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCust();
            }
        }));


        items.add(new FormTextItem("ndasir_customer_owner_name", "Name"));

        items.add(new FormButtonItem("Postcode Lookup (optional)", new OnClickListener() {
            @Override
            public void onClick(View v) {
                postcodeLookup();
            }
        }));

        items.add(new FormTextItem("ndasir_customer_address_1", "Address 1st Line", "Address Line 1"));

        items.add(new FormTextItem("ndasir_customer_address_2", "Address 2nd Line", "Address Line 2"));


        items.add(new FormTextItem("ndasir_customer_address_3", "Address 3rd Line", "Address Line 3"));

        items.add(new FormTextItem("ndasir_customer_address_town", "Town", "Address Town"));

        items.add(new FormTextItem("ndasir_customer_address_county", "County", "Address County"));

        items.add(new FormTextItem("ndasir_customer_address_postcode", "Postcode", "Address Postcode"));

        items.add(new FormTextItem.Builder("ndasir_customer_telephone", "Contact Number").setInputType(FormTextItem.INPUT_TYPE_NUMBER).setImeType(FormTextItem.IME_TYPE_DONE).build());
    }




    // Each question stores "1" for Yes and "0" for No.
    if (step == STEP_SAFETY_DETAILS) {


        // Each radio group saves the value of the chosen option under its key, not the option's
        // visible text.
        items.add(new FormRadioGroupItem.Builder("ndasir_safety_details_asbestos_register_provided", "Asbestos register provided by customer for inspection")
                .addOption("Yes", "1")
                .addOption("No", "0").build());


        items.add(new FormRadioGroupItem.Builder("ndasir_safety_details_client_supervision", "Client supervision")
                .addOption("Yes", "1")
                .addOption("No", "0").build());


        items.add(new FormRadioGroupItem.Builder("ndasir_safety_details_safe_access_provided", "Safe access provided")
                .addOption("Yes", "1")
                .addOption("No", "0").build());

    }

    // In each radio group below, the option values count up from "1" in the order the options are
    // added. Reordering the options would change what existing saved values mean.
    if (step == STEP_APPLIANCE_DETAILS){
        items.add(new FormHeadingItem("Liquid Fuel Combustion Appliance/Burner Details"));

        // The "Other" choice in these groups has no free-text field alongside it.
        items.add(new FormRadioGroupItem.Builder("ndasir_appliance_location", "Appliance Location")
                .addOption("External", "1")
                .addOption("Internal", "2")
                .addOption("Plant room", "3")
                .addOption("Internal suspended", "4")
                .addOption("Other", "5")
                .build());

        items.add(new FormRadioGroupItem.Builder("ndasir_appliance_type", "Appliance Type")
                .addOption("Warm air heater", "1")
                .addOption("Water heater", "2")
                .addOption("Boiler", "3")
                .addOption("Steam raising plant", "4")
                .addOption("Other", "5")
                .build());

        items.add(new FormRadioGroupItem.Builder("ndasir_appliance_burner_type", "Burner Type")
                .addOption("Single Stage", "1")
                .addOption("Two Stage", "2")
                .addOption("Modulating", "3")
                .addOption("Blue Flame", "4")
                .addOption("Other", "5")
                .build());

        items.add(new FormRadioGroupItem.Builder("ndasir_appliance_flue_chimney_type", "Flue Chimney Type")
                .addOption("Natural Draught", "1")
                .addOption("Fan Assisted", "2")
                .addOption("Balanced", "3")
                .build());

        items.add(new FormRadioGroupItem.Builder("ndasir_appliance_accessibility", "Accessibility")
                .addOption("Fully accessible", "1")
                .addOption("Partially accessible", "2")
                .addOption("Not safely accessible", "3")
                .build());

        // The option labels carry the fuel class and the minimum flash point; the stored value is
        // only the option's number.
        items.add(new FormRadioGroupItem.Builder("ndasir_appliance_liquid_fuel_identified_as", "Liquid Fuel Identified as")
                .addOption("Class D Gas Oil 56C min flash point", "1")
                .addOption("Class C2 Kerosene 38C min flash point", "2")
                .addOption("Other (e.g. Bio/Blend", "3")
                .build());
    }


    // Each section repeats one pattern: an Inspected Yes/No/N/A group, a comments field and three
    // risk checkboxes. The keys follow ndasir_service_record_<section>_<field>.
    if (step == STEP_SERVICE_RECORD) {
        items.add(new FormHeadingItem("Electrical Isolation"));
        items.add(new FormLabelItem("Provision & Operation"));
        // Built by createYesNoNaItem, so every section's Inspected question shares the same three
        // options.
        items.add(createYesNoNaItem("ndasir_service_record_electrical_isolation_inspected", "Inspected"));
        items.add(new FormTextItem("ndasir_service_record_electrical_isolation_comments", "Comments/Observations"));
        items.add(new FormCheckboxItem("ndasir_service_record_electrical_isolation_immediate_risk", "Immediate risk identified"));
        items.add(new FormCheckboxItem("ndasir_service_record_electrical_isolation_potential_risk", "Potential risk identified"));
        items.add(new FormCheckboxItem("ndasir_service_record_electrical_isolation_warning_notice_issued", "Warning notice issued"));

        items.add(new FormHeadingItem("Flue System Operation"));
        items.add(createYesNoNaItem("ndasir_service_record_flue_system_inspected", "Inspected"));
        items.add(new FormTextItem("ndasir_service_record_flue_system_comments", "Comments/Observations"));
        items.add(new FormCheckboxItem("ndasir_service_record_flue_system_immediate_risk", "Immediate risk identified"));
        items.add(new FormCheckboxItem("ndasir_service_record_flue_system_potential_risk", "Potential risk identified"));
        items.add(new FormCheckboxItem("ndasir_service_record_flue_system_warning_notice_issued", "Warning notice issued"));

        items.add(new FormHeadingItem("Combustion Air Supply"));
        items.add(new FormLabelItem("Provision (& operation if applicable)"));
        items.add(createYesNoNaItem("ndasir_service_record_combustion_air_supply_inspected", "Inspected"));
        items.add(new FormTextItem("ndasir_service_record_combustion_air_supply_comments", "Comments/Observations"));
        items.add(new FormCheckboxItem("ndasir_service_record_combustion_air_supply_immediate_risk", "Immediate risk identified"));
        items.add(new FormCheckboxItem("ndasir_service_record_combustion_air_supply_potential_risk", "Potential risk identified"));
        items.add(new FormCheckboxItem("ndasir_service_record_combustion_air_supply_warning_notice_issued", "Warning notice issued"));

        items.add(new FormHeadingItem("Ventilation Air Supply"));
        items.add(new FormLabelItem("Provision (& operation if applicable)"));
        items.add(createYesNoNaItem("ndasir_service_record_ventilation_air_supply_inspected", "Inspected"));
        items.add(new FormTextItem("ndasir_service_record_ventilation_air_supply_comments", "Comments/Observations"));
        items.add(new FormCheckboxItem("ndasir_service_record_ventilation_air_supply_immediate_risk", "Immediate risk identified"));
        items.add(new FormCheckboxItem("ndasir_service_record_ventilation_air_supply_potential_risk", "Potential risk identified"));
        items.add(new FormCheckboxItem("ndasir_service_record_ventilation_air_supply_warning_notice_issued", "Warning notice issued"));

        items.add(new FormHeadingItem("Fire Protection System"));
        items.add(createYesNoNaItem("ndasir_service_record_fire_protection_system_inspected", "Inspected"));
        items.add(new FormTextItem("ndasir_service_record_fire_protection_system_comments", "Comments/Observations"));
        items.add(new FormCheckboxItem("ndasir_service_record_fire_protection_system_immediate_risk", "Immediate risk identified"));
        items.add(new FormCheckboxItem("ndasir_service_record_fire_protection_system_potential_risk", "Potential risk identified"));
        items.add(new FormCheckboxItem("ndasir_service_record_fire_protection_system_warning_notice_issued", "Warning notice issued"));

        items.add(new FormHeadingItem("Pressure Relief Valve"));
        items.add(createYesNoNaItem("ndasir_service_record_pressure_relief_valve_inspected", "Inspected"));
        items.add(new FormTextItem("ndasir_service_record_pressure_relief_valve_comments", "Comments/Observations"));
        items.add(new FormCheckboxItem("ndasir_service_record_pressure_relief_valve_immediate_risk", "Immediate risk identified"));
        items.add(new FormCheckboxItem("ndasir_service_record_pressure_relief_valve_potential_risk", "Potential risk identified"));
        items.add(new FormCheckboxItem("ndasir_service_record_pressure_relief_valve_warning_notice_issued", "Warning notice issued"));

        items.add(new FormHeadingItem("Burner & Safety Interlocks"));
        items.add(createYesNoNaItem("ndasir_service_record_burner_safety_interlocks_inspected", "Inspected"));
        items.add(new FormTextItem("ndasir_service_record_burner_safety_interlocks_comments", "Comments/Observations"));
        items.add(new FormCheckboxItem("ndasir_service_record_burner_safety_interlocks_immediate_risk", "Immediate risk identified"));
        items.add(new FormCheckboxItem("ndasir_service_record_burner_safety_interlocks_potential_risk", "Potential risk identified"));
        items.add(new FormCheckboxItem("ndasir_service_record_burner_safety_interlocks_warning_notice_issued", "Warning notice issued"));

        items.add(new FormHeadingItem("Liquid Fuel Supply System"));
        items.add(createYesNoNaItem("ndasir_service_record_fuel_supply_system_inspected", "Inspected"));
        items.add(new FormTextItem("ndasir_service_record_fuel_supply_system_comments", "Comments/Observations"));
        items.add(new FormCheckboxItem("ndasir_service_record_fuel_supply_system_immediate_risk", "Immediate risk identified"));
        items.add(new FormCheckboxItem("ndasir_service_record_fuel_supply_system_potential_risk", "Potential risk identified"));
        items.add(new FormCheckboxItem("ndasir_service_record_fuel_supply_system_warning_notice_issued", "Warning notice issued"));

        items.add(new FormHeadingItem("Flexible Oil Line"));
        items.add(createYesNoNaItem("ndasir_service_record_flexible_oil_line_inspected", "Inspected"));
        items.add(new FormTextItem("ndasir_service_record_flexible_oil_line_comments", "Comments/Observations"));
        items.add(new FormCheckboxItem("ndasir_service_record_flexible_oil_line_immediate_risk", "Immediate risk identified"));
        items.add(new FormCheckboxItem("ndasir_service_record_flexible_oil_line_potential_risk", "Potential risk identified"));
        items.add(new FormCheckboxItem("ndasir_service_record_flexible_oil_line_warning_notice_issued", "Warning notice issued"));

        items.add(new FormHeadingItem("Appliance In Line Fuel Filter"));
        items.add(createYesNoNaItem("ndasir_service_record_in_line_fuel_filter_inspected", "Inspected"));
        items.add(new FormTextItem("ndasir_service_record_in_line_fuel_filter_comments", "Comments/Observations"));
        items.add(new FormCheckboxItem("ndasir_service_record_in_line_fuel_filter_immediate_risk", "Immediate risk identified"));
        items.add(new FormCheckboxItem("ndasir_service_record_in_line_fuel_filter_potential_risk", "Potential risk identified"));
        items.add(new FormCheckboxItem("ndasir_service_record_in_line_fuel_filter_warning_notice_issued", "Warning notice issued"));

        items.add(new FormHeadingItem("Burner Fuel Pump Filter"));
        items.add(createYesNoNaItem("ndasir_service_record_burner_fuel_pump_filter_inspected", "Inspected"));
        items.add(new FormTextItem("ndasir_service_record_burner_fuel_pump_filter_comments", "Comments/Observations"));
        items.add(new FormCheckboxItem("ndasir_service_record_burner_fuel_pump_filter_immediate_risk", "Immediate risk identified"));
        items.add(new FormCheckboxItem("ndasir_service_record_burner_fuel_pump_filter_potential_risk", "Potential risk identified"));
        items.add(new FormCheckboxItem("ndasir_service_record_burner_fuel_pump_filter_warning_notice_issued", "Warning notice issued"));

        items.add(new FormHeadingItem("Atomizing Nozzle(s)"));
        items.add(createYesNoNaItem("ndasir_service_record_atomising_nozzle_inspected", "Inspected"));
        // This is the only comments field in the step that sets the done key, since it is the last
        // text field on the page.
        items.add(new FormTextItem.Builder("ndasir_service_record_atomising_nozzle_comments", "Comments/Observations").setImeType(FormTextItem.IME_TYPE_DONE).build());
        items.add(new FormCheckboxItem("ndasir_service_record_atomising_nozzle_immediate_risk", "Immediate risk identified"));
        items.add(new FormCheckboxItem("ndasir_service_record_atomising_nozzle_potential_risk", "Potential risk identified"));
        items.add(new FormCheckboxItem("ndasir_service_record_atomising_nozzle_warning_notice_issued", "Warning notice issued"));

    }

    // Every measurement has a Stage 1 and a Stage 2 field. The keys share the
    // ndasir_service_record_ prefix with the service record step, but they live on their own page.
    if (step == STEP_TEST_RECORDS){

        items.add(new FormLabelItem("Fuel Pump Outlet Pressure"));
        // A numeric input type only changes the keyboard shown. Nothing in this fragment parses or
        // range-checks these values, and they are saved as strings.
        items.add(new FormTextItem.Builder("ndasir_service_record_fuel_pump_pressure_stage_1", "Stage 1")
                .setInputType(FormTextItem.INPUT_TYPE_NUMBER)
                .build());
        items.add(new FormTextItem.Builder("ndasir_service_record_fuel_pump_pressure_stage_2", "Stage 2")
                .setInputType(FormTextItem.INPUT_TYPE_NUMBER)
                .build());

        items.add(new FormLabelItem("Flue Draught Min"));
        items.add(new FormTextItem.Builder("ndasir_service_record_flue_draught_min_stage_1", "Stage 1")
                .setInputType(FormTextItem.INPUT_TYPE_NUMBER)
                .build());
        items.add(new FormTextItem.Builder("ndasir_service_record_flue_draught_min_stage_2", "Stage 2")
                .setInputType(FormTextItem.INPUT_TYPE_NUMBER)
                .build());

        items.add(new FormLabelItem("Flue Draught Max"));
        items.add(new FormTextItem.Builder("ndasir_service_record_flue_draught_max_stage_1", "Stage 1")
                .setInputType(FormTextItem.INPUT_TYPE_NUMBER)
                .build());
        items.add(new FormTextItem.Builder("ndasir_service_record_flue_draught_max_stage_2", "Stage 2")
                .setInputType(FormTextItem.INPUT_TYPE_NUMBER)
                .build());

        items.add(new FormLabelItem("CO2"));
        items.add(new FormTextItem.Builder("ndasir_service_record_co2_stage_1", "Stage 1")
                .setInputType(FormTextItem.INPUT_TYPE_NUMBER)
                .build());
        items.add(new FormTextItem.Builder("ndasir_service_record_co2_stage_2", "Stage 2")
                .setInputType(FormTextItem.INPUT_TYPE_NUMBER)
                .build());

        items.add(new FormLabelItem("Flue Gas Temperature Net"));
        items.add(new FormTextItem.Builder("ndasir_service_record_flue_gas_temp_net_stage_1", "Stage 1")
                .setInputType(FormTextItem.INPUT_TYPE_NUMBER)
                .build());
        items.add(new FormTextItem.Builder("ndasir_service_record_flue_gas_temp_net_stage_2", "Stage 2")
                .setInputType(FormTextItem.INPUT_TYPE_NUMBER)
                .build());

        items.add(new FormLabelItem("Fuel Pump Inlet Pressure"));
        items.add(new FormTextItem.Builder("ndasir_service_record_fuel_pump_inlet_pressure_stage_1", "Stage 1")
                .setInputType(FormTextItem.INPUT_TYPE_NUMBER)
                .build());
        items.add(new FormTextItem.Builder("ndasir_service_record_fuel_pump_inlet_pressure_stage_2", "Stage 2")
                .setInputType(FormTextItem.INPUT_TYPE_NUMBER)
                .build());

        items.add(new FormLabelItem("Fuel Pump Inlet Vacuum"));
        items.add(new FormTextItem.Builder("ndasir_service_record_fuel_pump_inlet_vacuum_stage_1", "Stage 1")
                .setInputType(FormTextItem.INPUT_TYPE_NUMBER)
                .build());
        items.add(new FormTextItem.Builder("ndasir_service_record_fuel_pump_inlet_vacuum_stage_2", "Stage 2")
                .setInputType(FormTextItem.INPUT_TYPE_NUMBER)
                .build());

        items.add(new FormLabelItem("Air Shutter Setting"));
        items.add(new FormTextItem.Builder("ndasir_service_record_air_shutter_setting_stage_1", "Stage 1")
                .setInputType(FormTextItem.INPUT_TYPE_NUMBER)
                .build());
        items.add(new FormTextItem.Builder("ndasir_service_record_air_shutter_setting_stage_2", "Stage 2")
                .setInputType(FormTextItem.INPUT_TYPE_NUMBER)
                .build());

        items.add(new FormLabelItem("Excess Air"));
        items.add(new FormTextItem.Builder("ndasir_service_record_excess_air_stage_1", "Stage 1")
                .setInputType(FormTextItem.INPUT_TYPE_NUMBER)
                .build());
        items.add(new FormTextItem.Builder("ndasir_service_record_excess_air_stage_2", "Stage 2")
                .setInputType(FormTextItem.INPUT_TYPE_NUMBER)
                .build());

        items.add(new FormLabelItem("Flue Gas Temperature Gross"));
        items.add(new FormTextItem.Builder("ndasir_service_record_flue_gas_temp_gross_stage_1", "Stage 1")
                .setInputType(FormTextItem.INPUT_TYPE_NUMBER)
                .build());
        items.add(new FormTextItem.Builder("ndasir_service_record_flue_gas_temp_gross_stage_2", "Stage 2")
                .setInputType(FormTextItem.INPUT_TYPE_NUMBER)
                .build());


        items.add(new FormLabelItem("Smoke No"));
        items.add(new FormTextItem.Builder("ndasir_service_record_smoke_no_stage_1", "Stage 1")
                .setInputType(FormTextItem.INPUT_TYPE_NUMBER)
                .build());
        items.add(new FormTextItem.Builder("ndasir_service_record_smoke_no_stage_2", "Stage 2")
                .setInputType(FormTextItem.INPUT_TYPE_NUMBER)
                .build());

        items.add(new FormLabelItem("Efficiency Net"));
        items.add(new FormTextItem.Builder("ndasir_service_record_efficiency_net_stage_1", "Stage 1")
                .setInputType(FormTextItem.INPUT_TYPE_NUMBER)
                .build());
        items.add(new FormTextItem.Builder("ndasir_service_record_efficiency_net_stage_2", "Stage 2")
                .setInputType(FormTextItem.INPUT_TYPE_NUMBER)
                .build());

        items.add(new FormLabelItem("NOx ppm"));
        items.add(new FormTextItem.Builder("ndasir_service_record_nox_ppm_stage_1", "Stage 1")
                .setInputType(FormTextItem.INPUT_TYPE_NUMBER)
                .build());
        items.add(new FormTextItem.Builder("ndasir_service_record_nox_ppm_stage_2", "Stage 2")
                .setInputType(FormTextItem.INPUT_TYPE_NUMBER)
                .build());


        items.add(new FormLabelItem("Combustion Head Setting"));
        items.add(new FormTextItem.Builder("ndasir_service_record_combustion_head_setting_stage_1", "Stage 1")
                .setInputType(FormTextItem.INPUT_TYPE_NUMBER)
                .build());
        items.add(new FormTextItem.Builder("ndasir_service_record_combustion_head_setting_stage_2", "Stage 2")
                .setInputType(FormTextItem.INPUT_TYPE_NUMBER)
                .build());

        items.add(new FormLabelItem("Efficiency Gross"));
        items.add(new FormTextItem.Builder("ndasir_service_record_efficiency_gross_stage_1", "Stage 1")
                .setInputType(FormTextItem.INPUT_TYPE_NUMBER)
                .build());
        items.add(new FormTextItem.Builder("ndasir_service_record_efficiency_gross_stage_2", "Stage 2")
                .setInputType(FormTextItem.INPUT_TYPE_NUMBER)
                .build());

        items.add(new FormLabelItem("SOx ppm"));
        items.add(new FormTextItem.Builder("ndasir_service_record_sox_ppm_stage_1", "Stage 1")
                .setInputType(FormTextItem.INPUT_TYPE_NUMBER)
                .build());
        items.add(new FormTextItem.Builder("ndasir_service_record_sox_ppm_stage_2", "Stage 2")
                .setInputType(FormTextItem.INPUT_TYPE_NUMBER)
                .build());

        // The nozzle block mixes field kinds: make and spray pattern are text, while size and
        // angle are numeric.
        items.add(new FormLabelItem("Stage 1 Nozzle Fitted"));
        items.add(new FormTextItem("ndasir_service_record_stage_1_nozzle_make", "Make"));
        items.add(new FormTextItem.Builder("ndasir_service_record_stage_1_nozzle_size", "Size")
                .setInputType(FormTextItem.INPUT_TYPE_NUMBER)
                .build());
        items.add(new FormTextItem.Builder("ndasir_service_record_stage_1_nozzle_spray_angle", "Spray angle")
                .setInputType(FormTextItem.INPUT_TYPE_NUMBER)
                .build());
        items.add(new FormTextItem.Builder("ndasir_service_record_stage_1_nozzle_spray_pattern", "Spray pattern")
                .setInputType(FormTextItem.INPUT_TYPE_TEXT)
                .build());


        items.add(new FormLabelItem("Stage 2 Nozzle Fitted"));
        items.add(new FormTextItem("ndasir_service_record_stage_2_nozzle_make", "Make"));
        items.add(new FormTextItem.Builder("ndasir_service_record_stage_2_nozzle_size", "Size")
                .setInputType(FormTextItem.INPUT_TYPE_NUMBER)
                .build());
        items.add(new FormTextItem.Builder("ndasir_service_record_stage_2_nozzle_spray_angle", "Spray angle")
                .setInputType(FormTextItem.INPUT_TYPE_NUMBER)
                .build());
        // As the last field of the step, it takes the done key.
        items.add(new FormTextItem.Builder("ndasir_service_record_stage_2_nozzle_spray_pattern", "Spray pattern")
                .setInputType(FormTextItem.INPUT_TYPE_TEXT)
                .setImeType(FormTextItem.IME_TYPE_DONE)
                .build());

    }

    // The departure time pairs with the arrival time captured on the first step.
    if (step == STEP_RECIPIENT_SIGN_OFF) {
        items.add(new FormDateItem.Builder("ndasir_recipient_sign_off_departure_date_time", "Date/Time of departure").setInputType(FormDateItem.INPUT_TYPE_DATE_TIME).build());
        items.add(new FormTextItem("ndasir_engineer_name", "Engineer Name"));
        // Both signature keys on this step are listed in fileKeys, so saveForm stores them as file
        // data instead of as strings.
        items.add(new FormSignatureItem("ndasir_engineer_signature", "Signed"));
        items.add(new FormTextItem.Builder("ndasir_recipient_sign_off_name", "Name of Recipient").setImeType(FormTextItem.IME_TYPE_DONE).build());
        items.add(new FormSignatureItem("ndasir_recipient_sign_off_signature", "Signature of Recipient"));

    }


    // Every step ends with this button. Pressing it fires onFormSubmit, which saves the step and
    // asks the parent to advance.
    String buttonText = getString(R.string.next);

    if (step == STEP_RECIPIENT_SIGN_OFF) {
        buttonText = getString(R.string.submit);
    }

    // This button is built without a key and without a click listener of its own, unlike the
    // helper buttons above.
    items.add(new FormButtonItem(buttonText));
    return items;
}

/**
 * Builds the three-option Inspected group used by each service record section: Yes stores "1", No
 * stores "0", and N/A is the third option.
 */
private FormItem createYesNoNaItem(String key, String label) {
    return new FormUtil.FormRadioGroupItem.Builder(key, label)
            .addOption("Yes", "1")
            .addOption("No", "0")
            .addOption("N/A", "")
            .build();
}

private void debugShareKeys() {
    StringBuilder stringBuilder = new StringBuilder();
    StringBuilder labels = new StringBuilder();

    ArrayList<FormItem> items;

    for (int i = 1; i <= 9; i++) {
        step = i;

        items = getItemsForStep();

        for (int k = 0; k < items.size(); k++) {
            if (items.get(k).getKeyName() != null) {
                if (stringBuilder.length() > 0) {
                    stringBuilder.append(",");
                    labels.append(",");
                }

                String label = items.get(k).getLabel();
                if (label != null) {
                    label = label.replace(",", ";");
                } else {
                    label = "";
                }

                stringBuilder.append(items.get(k).getKeyName());
                labels.append(label);
            }
        }
    }


    Intent sendIntent = new Intent();
    sendIntent.setAction(Intent.ACTION_SEND);
    sendIntent.putExtra(Intent.EXTRA_TEXT, stringBuilder.toString() + "\n\n" + labels.toString());
    sendIntent.setType("text/plain");

    startActivity(sendIntent);
}

/**
 * Returns the title text for a step number. Any number without a case, including STEP_FORM_ID,
 * returns an empty string.
 */
public static String getStepLabel(int step) {
    switch (step) {
        case STEP_CUSTOMER_ADDRESS:
            return "Client Name and Address";
        case STEP_SITE_ADDRESS:
            return "Site Address";
        case STEP_ENGINEER_DETAILS:
            return "Details of Engineer";
        case STEP_SAFETY_DETAILS:
            return "Safety Information";
        case STEP_APPLIANCE_DETAILS:
            return "Appliance Details";
        case STEP_SERVICE_RECORD:
            return "Service Record";
        case STEP_TEST_RECORDS:
            return "Test Records";
        case STEP_RECIPIENT_SIGN_OFF:
            return "Sign Off";

        // An empty label, not null, so callers can show the result directly.
        default:
            return "";
    }
}

/**
 * Save form.
 *
 * @param formValues the form values
 */
private void saveForm(ArrayMap<String, String> formValues) {
    // try saving the form data to the database
    ArrayList<FormData> data = new ArrayList<>();

    // move the form data from the map into a list of database-ready values, skipping empty entries
    for (String key : formValues.keySet()) {
        // Only null values are skipped, so a field whose value is an empty string is still
        // written.
        String value = formValues.get(key);

        if (value != null) {
            // signature keys are stored with data type 2, everything else with 1
            int dataType = FormData.TYPE_STRING;
            // A linear scan of fileKeys, which holds two entries. A match switches the stored type
            // to file data and stops the scan.
            for (String fileKey : fileKeys) {
                if (fileKey.equals(key)) {
                    dataType = FormData.TYPE_FILE;
                    break;
                }
            }

            // Every row carries this fragment's form id. Rows from all steps of one record
            // therefore share that id.
            data.add(new FormData(formId, key, value, dataType));
        }
    }

    // add data to the database
    Database db = ((MainActivity) requireActivity()).getDatabase();
    // Called even when data is empty, for example when every value was null.
    db.addFormData(data);
}

/**
 * Restore form.
 */
private void restoreForm() {
    // Any exception while loading is printed and swallowed. A failed restore leaves the fields at
    // their defaults instead of stopping the view from being created.
    try {
        // see if there is any existing form data in the database
        if (formKeys != null) {
            // load any form data for the current id and send it to the adapter
            Database db = ((MainActivity) requireActivity()).getDatabase();
            // Loads every saved row for this form id. The rows are not filtered by step here, so
            // the adapter receives values from other steps too.
            FormData[] savedData = db.getFormData(formId);

            if (adapter != null) {
                // The guard only matters if this is called before the adapter exists. onCreateView
                // calls it after creating the adapter.
                adapter.provideValues(savedData);
            }
        }
    } catch (Exception e) {
        // Errors are only printed to the stack trace; the user sees nothing.
        e.printStackTrace();
    }
}

/**
 * New instance fragment.
 *
 * @param formId the form id
 * @param step the step
 * @return the non dom lf sc appliance service inspection record dynamic fragment
 */
public static NonDomLFSCApplianceServiceInspectionRecordDynamicFragment newInstance(int formId, int step) {
    // Writes the two arguments that onCreateView reads back: "_formId" and ARG_STEP.
    Bundle args = new Bundle();
    args.putInt("_formId", formId);
    args.putInt(ARG_STEP, step);

    NonDomLFSCApplianceServiceInspectionRecordDynamicFragment fragment = new NonDomLFSCApplianceServiceInspectionRecordDynamicFragment();
    // Passing the values as arguments means they are read back in onCreateView, not held in fields
    // set here.
    fragment.setArguments(args);
    return fragment;
}

/**
 * The adapter's keys for this step, filled in onCreateView. restoreForm loads nothing while this
 * is null.
 */
private String[] formKeys = null;

/**
 * Keys saved with the file data type by saveForm. Any new signature item needs its key added here,
 * or it will be stored as a string.
 */
private final String[] fileKeys = {"ndasir_engineer_signature", "ndasir_recipient_sign_off_signature"};

// START TOOLBOX INTEGRATION
private void selectCust() {

    // Opens the in-app customer list and fills the fields of the current step from the chosen
    // customer. The listener is attached before navigation, so the selection comes back to this
    // fragment.
    CustomerListFragment customerListFragment = new CustomerListFragment();
    customerListFragment.setOnCustomerSelectedListener(new CustomerListFragment.OnCustomerSelectedListener() {
        @Override
        public void onCustomerSelected(String customerId) {
            // An unknown customerId returns null, and then nothing is filled.
            Customer customer = ((MainActivity) requireActivity()).getDatabase().getCustomer(customerId);

            // Nothing is filled and nothing is saved when no customer is found for the id.
            if (customer != null) {
                ArrayList<FormData> customerValues = new ArrayList<>();

                // Only one of the three blocks matches the current step. For the engineer step,
                // the customer's name goes into the company-name field.
                if (step == STEP_CUSTOMER_ADDRESS) {
                    customerValues.add(new FormData(formId, "ndasir_customer_owner_name", customer.getName()));
                    customerValues.add(new FormData(formId, "ndasir_customer_address_1", customer.getAddress1()));
                    customerValues.add(new FormData(formId, "ndasir_customer_address_2", customer.getAddress2()));
                    customerValues.add(new FormData(formId, "ndasir_customer_address_town", customer.getTown()));
                    customerValues.add(new FormData(formId, "ndasir_customer_address_county", customer.getCounty()));
                    customerValues.add(new FormData(formId, "ndasir_customer_address_postcode", customer.getPostcode()));
                    customerValues.add(new FormData(formId, "ndasir_customer_telephone", customer.getTelephone()));
                }

                if (step == STEP_SITE_ADDRESS) {
                    customerValues.add(new FormData(formId, "ndasir_site_owner_name", customer.getName()));
                    customerValues.add(new FormData(formId, "ndasir_site_address_1", customer.getAddress1()));
                    customerValues.add(new FormData(formId, "ndasir_site_address_2", customer.getAddress2()));
                    customerValues.add(new FormData(formId, "ndasir_site_address_town", customer.getTown()));
                    customerValues.add(new FormData(formId, "ndasir_site_address_county", customer.getCounty()));
                    customerValues.add(new FormData(formId, "ndasir_site_address_postcode", customer.getPostcode()));
                    customerValues.add(new FormData(formId, "ndasir_site_telephone", customer.getTelephone()));
                }

                if (step == STEP_ENGINEER_DETAILS) {

                    customerValues.add(new FormData(formId, "ndasir_engineer_company_name", customer.getName()));
                    customerValues.add(new FormData(formId, "ndasir_engineer_address_1", customer.getAddress1()));
                    customerValues.add(new FormData(formId, "ndasir_engineer_address_2", customer.getAddress2()));
                    customerValues.add(new FormData(formId, "ndasir_engineer_address_town", customer.getTown()));
                    customerValues.add(new FormData(formId, "ndasir_engineer_address_county", customer.getCounty()));
                    customerValues.add(new FormData(formId, "ndasir_engineer_address_postcode", customer.getPostcode()));
                    customerValues.add(new FormData(formId, "ndasir_engineer_telephone", customer.getTelephone()));
                }


                // On a step other than client, site or engineer, this receives an empty list and
                // saveForm then writes the adapter's current values unchanged.
                adapter.provideValues(customerValues);
                // Saving right away writes the picked values to the database without waiting for
                // the next pause or submit.
                saveForm(adapter.getCurrentValues());
            }
        }
    });

    // The flag tells CustomerListFragment that it was opened to pick a customer for a form.
    Bundle args = new Bundle();
    args.putBoolean("_selectCustomerForForm", true);
    customerListFragment.setArguments(args);
    ((MainActivity) getActivity()).navigate(customerListFragment, BACKSTACK_TAG);
}


/**
 * Asks for a postcode in a dialog and hands it to doPostcodeLookup. With an empty field, no lookup
 * runs.
 */
private void postcodeLookup() {
    LayoutInflater inflater = getLayoutInflater();

    @SuppressLint("InflateParams")
    View dialogView = inflater.inflate(R.layout.dialogitem_postcode_lookup, null);
    EditText etPostcode = dialogView.findViewById(R.id.et_postcode);

    // The dialog view was inflated with a null parent, which is why the lint warning is suppressed
    // above. The AlertDialog gives it its layout parameters through setView.
    new AlertDialog.Builder((MainActivity) getActivity(), R.style.DialogTheme)
            .setTitle(R.string.customer_postcode_lookup_title)
            .setMessage(R.string.customer_postcode_lookup_message)
            .setView(dialogView)
            .setPositiveButton(R.string.generic_submit, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only a non-empty postcode starts the lookup.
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
            })
            .create()
            .show();
}

/**
 * Runs the postcode lookup on a new thread, then shows the results on the main thread through
 * handler. A lookup that is null or not successful ends up as an empty list, which shows the "Not
 * Found" dialog.
 */
private void doPostcodeLookup(final String postcode) {
    // A new raw thread is started for each lookup, so two quick submits run two lookups that each
    // show their own dialog.
    new Thread(new Runnable() {
        @Override
        public void run() {
            // make the API call in a running thread

            final ArrayList<String> addresses = new ArrayList<>();
            // The network call is made here, off the main thread.
            AddressLookupResponse lookup = ((MainActivity) getActivity()).getConnectionHelper().doPostcodeLookup(postcode);

            // Addresses are only added when there is a response and it reports success. Every
            // other outcome leaves the list empty.
            if (lookup != null) {
                if (lookup.isSuccess()) {
                    addresses.addAll(lookup.getData().getAddresses());
                }
            }

            // Dialogs must be built on the main thread, so the result is posted to the handler
            // that was created there.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // By the time the lookup returns the fragment may have been detached.
                    // Returning early avoids calling getString or getChildFragmentManager on a
                    // fragment that is no longer added.
                    if (!isAdded()) return;

                    // AlertDialog.setItems needs an array, and the click handler below also
                    // indexes into this same array.
                    final String[] addressesArray = addresses.toArray(new String[addresses.size()]);
                    // An empty result covers three cases: no response, a failed response, and a
                    // successful response with no addresses.
                    if (addressesArray.length == 0) {
                        new ExplodingAlertDialog.Builder(getActivity())
                                .setTitle("Not Found")
                                .setMessage("No matching addresses found.")
                                .setPositive(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).build().show(getChildFragmentManager(), "_ALERTDIALOG");
                    } else {
                        AlertDialog.Builder builder
                                = new AlertDialog.Builder((MainActivity) getActivity());
                        builder.setTitle("Addresses")
                                .setItems(addressesArray, new DialogInterface.OnClickListener() {
                                    @SuppressWarnings("Duplicates")
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The postcode the user typed is passed through unchanged,
                                        // so the postcode field gets the entered text rather than
                                        // anything taken from the address string.
                                        parseAddressString(addressesArray[which], postcode);
                                    }
                                });
                        builder.create().show();
                    }
                }
            });
        }
    }).start();
}

private void parseAddressString(String addressString, String postcode) {
    // break the address up and add each line to the appropriate field
    String[] addressLines = addressString.split(",");
    if (addressLines.length < 2) {
        addressLines = new String[]{addressLines.length == 1 ? addressLines[0] : "", ""};
    }

    ArrayList<FormData> addressValues = new ArrayList<>();
    // merge the third-from-last part, when there is one, into the town line
    final String possibleTown = addressLines.length > 3 ? addressLines[addressLines.length - 3] : null;
    // The third-from-last part is only merged into the town when it has more than one character.
    // For "1 Rd,X,Town,County" nothing is merged, because "X" is a single character, so the town
    // stays "Town".
    if (possibleTown != null) {
        if (possibleTown.length() > 1) {
            addressLines[addressLines.length - 2] = possibleTown + " ," + addressLines[addressLines.length - 2];
        }
    }

    // The parser only writes keys for the client, site and engineer steps. On any other step the
    // list stays empty.
    if (step == STEP_CUSTOMER_ADDRESS) {
        addressValues.add(new FormData(formId, "ndasir_customer_address_1", addressLines[0]));
        addressValues.add(new FormData(formId, "ndasir_customer_address_2", addressLines[1]));
        // The length - 2 and length - 1 indexes are valid because the padding above guarantees at
        // least two entries.
        addressValues.add(new FormData(formId, "ndasir_customer_address_town", addressLines[addressLines.length - 2]));
        addressValues.add(new FormData(formId, "ndasir_customer_address_county", addressLines[addressLines.length - 1]));
        addressValues.add(new FormData(formId, "ndasir_customer_address_postcode", postcode));
    }

    if (step == STEP_SITE_ADDRESS) {
        addressValues.add(new FormData(formId, "ndasir_site_address_1", addressLines[0]));
        addressValues.add(new FormData(formId, "ndasir_site_address_2", addressLines[1]));
        addressValues.add(new FormData(formId, "ndasir_site_address_town", addressLines[addressLines.length - 2]));
        addressValues.add(new FormData(formId, "ndasir_site_address_county", addressLines[addressLines.length - 1]));
        addressValues.add(new FormData(formId, "ndasir_site_address_postcode", postcode));
    }

    if (step == STEP_ENGINEER_DETAILS) {
        addressValues.add(new FormData(formId, "ndasir_engineer_address_1", addressLines[0]));
        addressValues.add(new FormData(formId, "ndasir_engineer_address_2", addressLines[1]));
        addressValues.add(new FormData(formId, "ndasir_engineer_address_town", addressLines[addressLines.length - 2]));
        addressValues.add(new FormData(formId, "ndasir_engineer_address_county", addressLines[addressLines.length - 1]));
        addressValues.add(new FormData(formId, "ndasir_engineer_address_postcode", postcode));
    }


    // Only the adapter is updated. These values are saved on the next submit or pause, unlike in
    // the customer picker.
    adapter.provideValues(addressValues);
}

/**
 * Requests contacts permission through MainActivity, then lets the user pick a device contact and
 * fills the current step's fields from it. A denial shows a dialog with a shortcut to the app
 * settings.
 */
private void importContact() {
    ((MainActivity) getActivity()).requestPermissions(
            new String[]{Manifest.permission.READ_CONTACTS},
            "Gas app would like to have create a new in-app Contact based on Contacts stored on your device.",
            new MainActivity.OnPermissionRequestListener() {
                @Override
                public void onRequestPermissionsResult(String[] permissions, int[] results) {
                    // Only the first result is checked, which matches the single permission
                    // requested above.
                    if (results[0] == PackageManager.PERMISSION_GRANTED) {
                        ContactSelectionDialog selectionDialog = new ContactSelectionDialog();
                        selectionDialog.setOnContactSelectedListener(new ContactSelectionDialog.OnContactSelectedListener() {

                            @Override
                            public void onContactSelected(
                                    String name, String email, String phone, String altPhone,
                                    String address1, String address2, String address3,
                                    String address4, String postcode) {
                                Log.d("ADDRESS_DETAILS_FRAG", "setupToolbar btnFromContacts. name: " + name);
                                ArrayList<FormData> customerValues = new ArrayList<>();

                                // The engineer block puts the contact name into company name, as
                                // the customer picker does.
                                if (step == STEP_CUSTOMER_ADDRESS) {
                                    customerValues.add(new FormData(formId, "ndasir_customer_owner_name", name));
                                    customerValues.add(new FormData(formId, "ndasir_customer_address_1", address1));
                                    customerValues.add(new FormData(formId, "ndasir_customer_address_2", address2));
                                    // address3 from the contact is written to the town field, not
                                    // to the address_3 field.
                                    customerValues.add(new FormData(formId, "ndasir_customer_address_town", address3));
                                    customerValues.add(new FormData(formId, "ndasir_customer_address_county", address4));
                                    customerValues.add(new FormData(formId, "ndasir_customer_address_postcode", postcode));

                                    // The main phone wins when it is not null; otherwise altPhone
                                    // is used, which may itself be null.
                                    if (phone != null) {
                                        customerValues.add(new FormData(formId, "ndasir_customer_telephone", phone));
                                    } else {
                                        customerValues.add(new FormData(formId, "ndasir_customer_telephone", altPhone));
                                    }
                                }

                                if (step == STEP_SITE_ADDRESS) {
                                    customerValues.add(new FormData(formId, "ndasir_site_owner_name", name));
                                    customerValues.add(new FormData(formId, "ndasir_site_address_1", address1));
                                    customerValues.add(new FormData(formId, "ndasir_site_address_2", address2));
                                    customerValues.add(new FormData(formId, "ndasir_site_address_town", address3));
                                    customerValues.add(new FormData(formId, "ndasir_site_address_county", address4));
                                    customerValues.add(new FormData(formId, "ndasir_site_address_postcode", postcode));

                                    if (phone != null) {
                                        customerValues.add(new FormData(formId, "ndasir_site_telephone", phone));
                                    } else {
                                        customerValues.add(new FormData(formId, "ndasir_site_telephone", altPhone));
                                    }
                                }

                                if (step == STEP_ENGINEER_DETAILS) {
                                    customerValues.add(new FormData(formId, "ndasir_engineer_company_name", name));
                                    customerValues.add(new FormData(formId, "ndasir_engineer_address_1", address1));
                                    customerValues.add(new FormData(formId, "ndasir_engineer_address_2", address2));
                                    customerValues.add(new FormData(formId, "ndasir_engineer_address_town", address3));
                                    customerValues.add(new FormData(formId, "ndasir_engineer_address_county", address4));
                                    customerValues.add(new FormData(formId, "ndasir_engineer_address_postcode", postcode));

                                    if (phone != null) {
                                        customerValues.add(new FormData(formId, "ndasir_engineer_telephone", phone));
                                    } else {
                                        customerValues.add(new FormData(formId, "ndasir_engineer_telephone", altPhone));
                                    }
                                }


                                // As with the postcode lookup, these values stay in the adapter
                                // until the next submit or pause saves them.
                                adapter.provideValues(customerValues);

                                // The dialog is closed from the listener once the values have been
                                // handed over.
                                selectionDialog.dismiss();
                            }
                        });
                        // Shown on the child fragment manager, so the dialog belongs to this
                        // fragment's lifecycle.
                        selectionDialog.show(getChildFragmentManager(), "_BREAKTIMEEDITDIALOG");
                    } else {
                        // The denial dialog offers the settings screen, so the user can grant the
                        // permission outside the app, or cancel.
                        ExplodingAlertDialog.Builder builder
                                = new ExplodingAlertDialog.Builder(getActivity());
                        builder.setTitle(getString(R.string.permission_denied))
                                .setMessage(getString(R.string.permission_storage_failure))
                                .setPositive(getString(R.string.permissions_settings),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                ((MainActivity) getActivity()).launchAppSettingsIntent();
                                                dialog.dismiss();
                                            }
                                        })
                                .setNegative(getString(android.R.string.cancel),
                                        new DialogInterface.OnClickListener() {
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
 * Returns the fully qualified class name as a fixed string, so renaming or moving the class does
 * not change the name reported to Instabug.
 */
@Override
public String getInstabugName() {
    return "biz.cyrivia.gasapp.fragment.forms.nondomliquidfuelsinglecombustionapplianceserviceinspectionrecord.NonDomLFSCApplianceServiceInspectionRecordDynamicFragment";
}

}
