/*
 * Shows one step of a multi-step non-domestic gas inspection record as a vertical list of dynamic
 * form items, each tied to an "ndir_" key and stored against one form id. newInstance packs the
 * form id, step number and appliance number into arguments. onCreateView reads them, builds the
 * step's items with getItemsForStep, hands the items to a FormUtil.DynamicFormAdapter and then
 * loads stored values through restoreForm. Values reach the database through saveForm on submit,
 * on pause and right after a customer is picked, and a submit also asks a parent
 * GasNonDomInspectionRecordFormFragment to move on. The customer, site and business steps can be
 * filled from device contacts, saved customers or a postcode lookup that runs on a worker thread
 * and returns through handler; the site step can also copy the stored customer fields.
 */
package biz.cyrivia.gasapp.fragment.forms.gasnondominspectionrecord;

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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.Database;
import biz.cyrivia.gasapp.data.forms.Customer;
import biz.cyrivia.gasapp.data.forms.FormAppliance;
import biz.cyrivia.gasapp.data.forms.FormApplianceData;
import biz.cyrivia.gasapp.data.forms.FormData;
import biz.cyrivia.gasapp.dialog.ContactSelectionDialog;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.fragment.toolbox.customers.CustomerListFragment;
import biz.cyrivia.gasapp.json.toolbox.AddressLookupResponse;
import biz.cyrivia.gasapp.util.FormUtil;

import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.ArrayList;

/**
 * The step is fixed when the view is created, because getItemsForStep is read only once, in
 * onCreateView. Changing the step field afterwards does not rebuild the list, so showing a
 * different step needs a new instance from newInstance. The Instabug interface only needs
 * getInstabugName, at the end of the class.
 */
public class GasNonDomInspectionRecordDynamicFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * Passed to MainActivity.navigate together with the customer list fragment that selectCust
     * opens.
     */
    public static final String BACKSTACK_TAG = "GasNonDomInspectionRecordDynamicFragment";

    /**
     * ARG_STEP holds the same text as the literal "_step" that onCreateView reads. The form id is
     * stored under the separate literal "_formId" in both newInstance and onCreateView, so a
     * change to any of these keys has to be made on both sides.
     */
    public static final String ARG_STEP = "_step";
    public static final String ARG_APPLIANCE_NO = "_applianceNo";

    /**
     * Step numbers run from 1 to 11 with no gaps. debugShareKeys loops from 1 up to
     * STEP_DECLARATION, and getStepLabel has one case per number. A new step needs a number inside
     * this run, a block in getItemsForStep and a case in getStepLabel.
     */
    public static final int STEP_FORM_ID = 1;
    public static final int STEP_CUSTOMER_ADDRESS = 2;
    public static final int STEP_SITE_ADDRESS = 3;
    public static final int STEP_BUSINESS = 4;
    public static final int STEP_WORKS_DESCRIPTION = 5;
    public static final int STEP_APPLIANCE_DETAILS = 6;
    public static final int STEP_COMBUSTION_CHECKS = 7;
    public static final int STEP_SUPPORTING_CHECKS = 8;
    public static final int STEP_SAFETY_INFORMATION = 9;
    public static final int STEP_VENTILATION_CHECKS = 10;
    public static final int STEP_DECLARATION = 11;

    /**
     * Sets how many appliance blocks the appliance, combustion and supporting steps repeat. Their
     * keys are numbered from 1 to this value, so with 4 the last make key is
     * "ndir_appliance_4_make".
     */
    private final int NUM_APPLIANCES = 4;

    /**
     * Created in onCreateView, which runs on the main thread, so posted work runs on that thread's
     * looper. doPostcodeLookup depends on this to show its dialogs from the UI thread after the
     * network call on its worker thread.
     */
    private Handler handler;
    /**
     * Owns the items and values of the current step. The fill helpers push values into it with
     * provideValues or removeValues, and saveForm is fed from its getCurrentValues.
     */
    private FormUtil.DynamicFormAdapter adapter;

    /**
     * Every FormData written or read in this class carries this id. It stays 0 when the fragment
     * is created without arguments.
     */
    private int formId;
    /**
     * Picks which items getItemsForStep builds. The contact, customer and postcode helpers also
     * read it when they run, to choose between the customer, site and business key sets. Without
     * arguments it stays at the first step.
     */
    private int step = STEP_FORM_ID;
    /**
     * Taken from the arguments. fetchCustomerAppliances adds one to it for each imported appliance
     * and uses the new number in the appliance key names.
     */
    private int applianceNo = 0;

    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView rvItems;
    /**
     * Copied from the adapter once the adapter has its items. In this class it is used only as the
     * non-null check that lets restoreForm run.
     */
    private String[] formKeys = null;

    // Notes the keys which are used to hold files (e.g, Signature image path)
    private final String[] fileKeys = {
            "ndir_declaration_engineer_signature"
    };

    /**
     * The order of steps matters here. The items are built before the adapter, formKeys is read
     * from the adapter before restoreForm (which does nothing while formKeys is null), and the
     * callback is attached before the stored values are restored.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.fragment_common_recycler, container,false);
        rvItems = v.findViewById(R.id.rvItems);

        // The shared recycler layout comes with its own toolbar. Hiding it leaves only the list of
        // items on screen.
        v.findViewById(R.id.tbToolbar).setVisibility(View.GONE);

        handler = new Handler();

        // Without arguments the fields keep their defaults: form id 0, the first step and
        // appliance number 0. Once the null check has passed, requireArguments cannot throw here.
        if(getArguments() != null){
            formId = requireArguments().getInt("_formId");
            step = requireArguments().getInt("_step");
            applianceNo = requireArguments().getInt(ARG_APPLIANCE_NO);
        }

        // getItemsForStep calls getString, so it needs the fragment to be attached to a context,
        // which is the case during onCreateView.
        ArrayList<FormUtil.FormItem> items = getItemsForStep();

        adapter = new FormUtil.DynamicFormAdapter(requireContext(), getChildFragmentManager(), items);
        layoutManager = new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false);

        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);
        rvItems.addItemDecoration(new FormUtil.DynamicFormDecoration(requireContext()));

        // The keys are read only after setAdapter, so they describe the items of this step.
        formKeys = adapter.getKeys();

        adapter.setDynamicFormCallback(new FormUtil.DynamicFormCallback() {

            @Override
            public void onFormSubmit(ArrayMap<String, String> data) {
                Log.d("NDIR-FORM", "Callback!");

                saveForm(data);

                // When the form is submitted, step the fragment on
                if(getParentFragment() != null && getParentFragment() instanceof GasNonDomInspectionRecordFormFragment){
                    ((GasNonDomInspectionRecordFormFragment)getParentFragment()).moveToNext();
                }
            }

            @Override
            public void onFieldUpdate(String keyName, String value) {
                super.onFieldUpdate(keyName, value);
                Log.e("FORM", "DEBUG CHANGE: " + keyName + " => " + value);
            }

            // Triggered by the copy controls; copies the customer details into the site fields
            // or clears them again.
            @Override
            public void onCopyCustomerRequested(boolean isChecked) {
                Log.d("NDIR-FORM", "Copy requested: " + isChecked);

                // The customer values are read from the database, not from the customer step's
                // screen. They are therefore whatever that step last saved, on submit or on pause.
                Database database = ((MainActivity)requireActivity()).getDatabase();

                if(isChecked){

                    // Get customer details from the record.
                    String customerName = database.getFormData(formId, "ndir_customer_owner_name", "");

                    String customerAddress1 = database.getFormData(formId, "ndir_customer_address_1", "");
                    String customerAddress2 = database.getFormData(formId, "ndir_customer_address_2", "");
                    String customerTown = database.getFormData(formId, "ndir_customer_address_town", "");
                    String customerCounty = database.getFormData(formId, "ndir_customer_address_county", "");
                    String customerPostcode = database.getFormData(formId, "ndir_customer_address_postcode", "");

                    String customerTelephone = database.getFormData(formId, "ndir_customer_telephone", "");

                    ArrayList<FormData> data = new ArrayList<>();

                    data.add(new FormData(formId, "ndir_site_owner_name", customerName));
                    data.add(new FormData(formId, "ndir_site_address_1", customerAddress1));
                    data.add(new FormData(formId, "ndir_site_address_2", customerAddress2));
                    data.add(new FormData(formId, "ndir_site_address_town", customerTown));
                    data.add(new FormData(formId, "ndir_site_address_county", customerCounty));
                    data.add(new FormData(formId, "ndir_site_address_postcode", customerPostcode));
                    data.add(new FormData(formId, "ndir_site_telephone", customerTelephone));

                    // This only fills the visible fields. Nothing is written to the database here,
                    // so the copy is stored only when saveForm next runs, on submit or on pause.
                    adapter.provideValues(data);


                    // Remove the copied site details
                }else{
                    // Clearing removes the same seven site keys that checking the control fills,
                    // so a check followed by an uncheck touches the same set of fields.
                    ArrayList<String> data = new ArrayList<>();

                    data.add("ndir_site_owner_name");
                    data.add("ndir_site_address_1");
                    data.add("ndir_site_address_2");

                    data.add("ndir_site_address_town");
                    data.add("ndir_site_address_county");
                    data.add("ndir_site_address_postcode");
                    data.add("ndir_site_telephone");

                    adapter.removeValues(data);

                }
            }
        });


        // Restore the form values stored in the DB.
        restoreForm();

        return v;
    }


    /**
     * Saves the form data to the database when the fragment is paused.
     */
    @Override
    public void onPause() {
        // getCurrentValues holds whatever the user has typed so far, so input on a step left
        // without pressing the step button is still written to the database.
        super.onPause();

        saveForm(adapter.getCurrentValues());
    }


    /**
     * Each step block is a separate if. Because step holds a single value, at most one block adds
     * items, and an unknown step number gives a list with only the trailing button. The order of
     * the adds is the order on screen. Key strings are stored as written, so renaming any key here
     * stops existing records from showing their saved value for that field.
     */
    private ArrayList<FormUtil.FormItem> getItemsForStep(){

        ArrayList<FormUtil.FormItem> items = new ArrayList<>();

        if(step == STEP_FORM_ID){

            // The first step shows the signature date even though its key carries the declaration
            // prefix. The signature itself is taken on the last step.
            items.add(new FormUtil.FormDateItem.Builder("ndir_declaration_engineer_signature_date", "Date")
                    .setInputType(FormUtil.FormDateItem.INPUT_TYPE_DATE)
                    .build());

            items.add(new FormUtil.FormTextItem("ndir_engineer_gas_safe_register_no",
                    "Gas Safe Register No"));

            items.add(new FormUtil.FormTextItem("ndir_engineer_gsr_licence_number",
                    "Gas Safe Register Licence Number"));

        }

        if(step == STEP_CUSTOMER_ADDRESS){

            // The customer, site and business steps share the same three helpers. Each helper
            // reads step when it is clicked, so the same button writes customer, site or engineer
            // keys depending on the step being shown.
            items.add(new FormUtil.FormButtonItem("Import From Contacts (optional)", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            importContact();
                        }
                    }));

            items.add(new FormUtil.FormButtonItem("Select From Customers (optional)", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectCust();
                }
            }));

            items.add(new FormUtil.FormTextItem("ndir_customer_owner_name", "Name"));

            items.add(new FormUtil.FormButtonItem("Postcode Lookup (optional)", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    postcodeLookup();
                }
            }));

            items.add(new FormUtil.FormTextItem("ndir_customer_address_1", "Address 1st Line", "Address Line 1"));
            items.add(new FormUtil.FormTextItem("ndir_customer_address_2", "Address 2nd Line", "Address Line 2"));
            items.add(new FormUtil.FormTextItem("ndir_customer_address_3", "Address 3rd Line", "Address Line 3"));

            items.add(new FormUtil.FormTextItem("ndir_customer_address_town", "Town", "Address Town"));
            items.add(new FormUtil.FormTextItem("ndir_customer_address_county", "County", "Address County"));
            items.add(new FormUtil.FormTextItem("ndir_customer_address_postcode", "Postcode", "Address Postcode"));

            items.add(new FormUtil.FormTextItem.Builder("ndir_customer_telephone", "Contact Number")
                    .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                    .setImeType(FormUtil.FormTextItem.IME_TYPE_DONE)
                    .build());
        }

        if(step == STEP_SITE_ADDRESS){

            // Only the site step has copy controls, which is why onCopyCustomerRequested in the
            // callback always writes site keys.
            items.add(new FormUtil.FormCopyControlsItem("ndir_copy_controls", "Copy Customer Details"));

            items.add(new FormUtil.FormButtonItem("Import From Contacts (optional)", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    importContact();
                }
            }));

            items.add(new FormUtil.FormButtonItem("Select From Customers (optional)", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectCust();
                }
            }));

            items.add(new FormUtil.FormTextItem("ndir_site_owner_name", "Name"));

            items.add(new FormUtil.FormButtonItem("Postcode Lookup (optional)", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    postcodeLookup();
                }
            }));

            items.add(new FormUtil.FormTextItem("ndir_site_address_1", "Address 1st Line", "Address Line 1"));
            items.add(new FormUtil.FormTextItem("ndir_site_address_2", "Address 2nd Line", "Address Line 2"));
            items.add(new FormUtil.FormTextItem("ndir_site_address_3", "Address 3rd Line", "Address Line 3"));

            items.add(new FormUtil.FormTextItem("ndir_site_address_town", "Town", "Address Town"));
            items.add(new FormUtil.FormTextItem("ndir_site_address_county", "County", "Address County"));
            items.add(new FormUtil.FormTextItem("ndir_site_address_postcode", "Postcode", "Address Postcode"));

            items.add(new FormUtil.FormTextItem.Builder("ndir_site_telephone", "Contact Number")
                    .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                    .setImeType(FormUtil.FormTextItem.IME_TYPE_DONE)
                    .build());
        }

        // On the business step the import helpers write the "ndir_engineer_" keys, so a picked
        // contact or customer fills the registered business details.
        if(step == STEP_BUSINESS){

            items.add(new FormUtil.FormButtonItem("Import From Contacts (optional)", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    importContact();
                }
            }));

            items.add(new FormUtil.FormButtonItem("Select From Customers (optional)", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectCust();
                }
            }));

            items.add(new FormUtil.FormTextItem("ndir_engineer_business_name", "Business Name"));

            items.add(new FormUtil.FormButtonItem("Postcode Lookup (optional)", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    postcodeLookup();
                }
            }));

            items.add(new FormUtil.FormTextItem("ndir_engineer_address_1", "Address 1st Line", "Address Line 1"));
            items.add(new FormUtil.FormTextItem("ndir_engineer_address_2", "Address 2nd Line", "Address Line 2"));
            items.add(new FormUtil.FormTextItem("ndir_engineer_address_3", "Address 3rd Line", "Address Line 3"));

            items.add(new FormUtil.FormTextItem("ndir_engineer_address_town", "Town", "Address Town"));
            items.add(new FormUtil.FormTextItem("ndir_engineer_address_county", "County", "Address County"));
            items.add(new FormUtil.FormTextItem("ndir_engineer_address_postcode", "Postcode", "Address Postcode"));

            items.add(new FormUtil.FormTextItem.Builder("ndir_engineer_telephone", "Contact  Number")
                    .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                    .setImeType(FormUtil.FormTextItem.IME_TYPE_DONE)
                    .build());
        }

        if(step == STEP_WORKS_DESCRIPTION){

            // A single multiline field makes up the whole step, followed by the step button.
            items.add(new FormUtil.FormTextItem.Builder("ndir_work_description","Brief description of work carried out and/or remedial works required")
                    .setInputType(FormUtil.FormTextItem.INPUT_TYPE_MULTILINE)
                    .setImeType(FormUtil.FormTextItem.IME_TYPE_DONE)
                    .build());

        }

        // Keys are built as "ndir_appliance_" + i + a suffix; for example, i = 2 gives
        // "ndir_appliance_2_serial_number". Each appliance adds one heading and eight fields, so
        // four appliances give 36 items before the button. fetchCustomerAppliances writes five of
        // these suffixes: location, type, make, model and serial_number.
        if(step == STEP_APPLIANCE_DETAILS){

            for(int i = 1; i <= NUM_APPLIANCES; i++){
                items.add(new FormUtil.FormHeadingItem("Appliance " + i));

                items.add(new FormUtil.FormTextItem("ndir_appliance_" + i + "_location", "Location"));
                items.add(new FormUtil.FormTextItem("ndir_appliance_" + i + "_type", "Type"));
                items.add(new FormUtil.FormTextItem("ndir_appliance_" + i + "_make", "Make"));
                items.add(new FormUtil.FormTextItem("ndir_appliance_" + i + "_model", "Model"));

                items.add(new FormUtil.FormTextItem("ndir_appliance_" + i + "_serial_number", "Serial Number"));

                items.add(new FormUtil.FormTextItem.Builder("ndir_appliance_" + i + "_age_approx", "Age (approximate)")
                        .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                        .build());

                items.add(new FormUtil.FormTextItem("ndir_appliance_" + i + "_burner_manufacturer", "Burner Manufacturer"));

                items.add(new FormUtil.FormTextItem.Builder("ndir_appliance_" + i + "_flue_type", "Type of Flue/chimney")
                        .setImeType(FormUtil.FormTextItem.IME_TYPE_DONE)
                        .build());
            }

        }


        // Each appliance adds a heading and 16 low/high pairs, which is 33 items. With four
        // appliances that makes 132 items before the button. Keys follow
        // "ndir_combustion_appliance_" + i + a reading name; for example, i = 1 with oxygen gives
        // "ndir_combustion_appliance_1_oxygen_low". Each reading's unit is passed to setSuffix.
        if(step == STEP_COMBUSTION_CHECKS){

            for(int i = 1; i <= NUM_APPLIANCES; i++){

                items.add(new FormUtil.FormHeadingItem("Appliance " + i));

                // The number input type is set on every reading in this block. The IME type is set
                // only on the last field of each appliance.
                items.add(new FormUtil.FormTextItem.Builder("ndir_combustion_appliance_" + i + "_heat_input_rating_low", "Heat Input Rating Low")
                        .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                        .setSuffix("kW")
                        .build());

                items.add(new FormUtil.FormTextItem.Builder("ndir_combustion_appliance_" + i + "_heat_input_rating_high", "Heat Input Rating High")
                        .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                        .setSuffix("kW")
                        .build());

                items.add(new FormUtil.FormTextItem.Builder("ndir_combustion_appliance_" + i + "_heat_gas_burner_pressure_low", "Gas Burner Rating Low")
                        .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                        .setSuffix("mbar")
                        .build());

                items.add(new FormUtil.FormTextItem.Builder("ndir_combustion_appliance_" + i + "_heat_gas_burner_pressure_high", "Gas Burner Rating High")
                        .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                        .setSuffix("mbar")
                        .build());

                items.add(new FormUtil.FormTextItem.Builder("ndir_combustion_appliance_" + i + "_heat_gas_rate_low", "Gas Rate Low")
                        .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                        .setSuffix("m³/hr")
                        .build());

                items.add(new FormUtil.FormTextItem.Builder("ndir_combustion_appliance_" + i + "_heat_gas_rate_high", "Gas Rate High")
                        .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                        .setSuffix("m³/hr")
                        .build());

                items.add(new FormUtil.FormTextItem.Builder("ndir_combustion_appliance_" + i + "_heat_air_gas_ratio_low", "Air/Gas Ratio Control Setting Low")
                        .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                        .build());

                items.add(new FormUtil.FormTextItem.Builder("ndir_combustion_appliance_" + i + "_heat_air_gas_ratio_high", "Air/Gas Ratio Control Setting High")
                        .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                        .build());

                items.add(new FormUtil.FormTextItem.Builder("ndir_combustion_appliance_" + i + "_heat_ambient_temp_low", "Ambient (Room) Temperature Low")
                        .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                        .setSuffix("oC")
                        .build());

                items.add(new FormUtil.FormTextItem.Builder("ndir_combustion_appliance_" + i + "_heat_ambient_temp_high", "Ambient (Room) Temperature High")
                        .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                        .setSuffix("oC")
                        .build());

                items.add(new FormUtil.FormTextItem.Builder("ndir_combustion_appliance_" + i + "_heat_flue_gas_temp_low", "Flue Gas Temperature Low")
                        .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                        .setSuffix("oC")
                        .build());

                items.add(new FormUtil.FormTextItem.Builder("ndir_combustion_appliance_" + i + "_heat_flue_gas_temp_high", "Flue Gas Temperature High")
                        .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                        .setSuffix("oC")
                        .build());

                items.add(new FormUtil.FormTextItem.Builder("ndir_combustion_appliance_" + i + "_heat_flue_gas_temp_net_low", "Flue Gas Temperature net Low")
                        .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                        .setSuffix("oC")
                        .build());

                items.add(new FormUtil.FormTextItem.Builder("ndir_combustion_appliance_" + i + "_heat_flue_gas_temp_net_high", "Flue Gas Temperature net High")
                        .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                        .setSuffix("oC")
                        .build());

                items.add(new FormUtil.FormTextItem.Builder("ndir_combustion_appliance_" + i + "_heat_flue_gas_draught_pressure_low", "Flue Draught Pressure Low")
                        .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                        .setSuffix("mbar")
                        .build());

                items.add(new FormUtil.FormTextItem.Builder("ndir_combustion_appliance_" + i + "_heat_flue_gas_draught_pressure_high", "Flue Draught Pressure High")
                        .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                        .setSuffix("mbar")
                        .build());

                items.add(new FormUtil.FormTextItem.Builder("ndir_combustion_appliance_" + i + "_oxygen_low", "Oxygen (O2) Low")
                        .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                        .setSuffix("%")
                        .build());

                items.add(new FormUtil.FormTextItem.Builder("ndir_combustion_appliance_" + i + "_oxygen_high", "Oxygen (02) High")
                        .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                        .setSuffix("%")
                        .build());

                items.add(new FormUtil.FormTextItem.Builder("ndir_combustion_appliance_" + i + "_carbon_monoxide_low", "Carbon Monoxide (CO) Low")
                        .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                        .setSuffix("ppm")
                        .build());

                items.add(new FormUtil.FormTextItem.Builder("ndir_combustion_appliance_" + i + "_carbon_monoxide_high", "Carbon Monoxide (CO) High")
                        .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                        .setSuffix("ppm")
                        .build());

                items.add(new FormUtil.FormTextItem.Builder("ndir_combustion_appliance_" + i + "_co2_low", "Carbon Dioxide (CO2) Low")
                        .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                        .setSuffix("%")
                        .build());

                items.add(new FormUtil.FormTextItem.Builder("ndir_combustion_appliance_" + i + "_co2_high", "Carbon Dioxide (CO2) High")
                        .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                        .setSuffix("%")
                        .build());

                items.add(new FormUtil.FormTextItem.Builder("ndir_combustion_appliance_" + i + "_nox_low", "NOX Low")
                        .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                        .setSuffix("%")
                        .build());

                items.add(new FormUtil.FormTextItem.Builder("ndir_combustion_appliance_" + i + "_nox_high", "NOX High")
                        .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                        .setSuffix("%")
                        .build());

                items.add(new FormUtil.FormTextItem.Builder("ndir_combustion_appliance_" + i + "_excess_air_low", "Excess Air Low")
                        .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                        .setSuffix("%")
                        .build());

                items.add(new FormUtil.FormTextItem.Builder("ndir_combustion_appliance_" + i + "_excess_air_high", "Excess Air High")
                        .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                        .setSuffix("%")
                        .build());

                items.add(new FormUtil.FormTextItem.Builder("ndir_combustion_appliance_" + i + "_co_co2_mix_low", "CO/CO2 Mix Ratio Low")
                        .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                        .build());

                items.add(new FormUtil.FormTextItem.Builder("ndir_combustion_appliance_" + i + "_co_co2_mix_high", "CO/CO2 Mix Ratio High")
                        .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                        .build());

                items.add(new FormUtil.FormTextItem.Builder("ndir_combustion_appliance_" + i + "_gross_efficiency_low", "Gross Efficiency Low")
                        .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                        .build());

                items.add(new FormUtil.FormTextItem.Builder("ndir_combustion_appliance_" + i + "_gross_efficiency_high", "Gross Efficiency High")
                        .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                        .build());

                items.add(new FormUtil.FormTextItem.Builder("ndir_combustion_appliance_" + i + "_co_flue_dilution_low", "CO flue dilution Low")
                        .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                        .setSuffix("ppm")
                        .build());

                items.add(new FormUtil.FormTextItem.Builder("ndir_combustion_appliance_" + i + "_co_flue_dilution_high", "CO flue dilution High")
                        .setImeType(FormUtil.FormTextItem.IME_TYPE_DONE)
                        .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                        .setSuffix("ppm")
                        .build());

            }

        }


        // Each appliance adds a heading and 12 answers, which is 13 items and 52 in all. Most
        // answers use createYesNoNaItem. The safety-device and flue/chimney questions are built
        // inline and offer only Yes and No, so they have no N/A choice.
        if(step == STEP_SUPPORTING_CHECKS){

            for(int i = 1; i <= NUM_APPLIANCES; i++){
                items.add(new FormUtil.FormHeadingItem("Appliance " + i));

                items.add(createYesNoNaItem("ndir_supporting_appliance_" + i + "_flow_test",
                        "Flue flow test satisfactory?"));

                items.add(createYesNoNaItem("ndir_supporting_appliance_" + i + "_spillage_test",
                        "Spillage test satisfactory?"));

                items.add(createYesNoNaItem("ndir_supporting_appliance_" + i + "_air_gas_operation",
                        "Air/gas pressure switch operating correctly?"));

                items.add(new FormUtil.FormRadioGroupItem.Builder("ndir_supporting_appliance_" + i + "_safety_device_operation",
                        "Safety devices operating correctly?")
                        .addOption("Yes", "1")
                        .addOption("No", "0")
                        .build());

                // The only free-entry field in this block is a number, with seconds as its suffix.
                items.add(new FormUtil.FormTextItem.Builder("ndir_supporting_appliance_" + i + "_burner_lockout_time", "Burner lock-out time")
                        .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                        .setImeType(FormUtil.FormTextItem.IME_TYPE_DONE)
                        .setSuffix("seconds")
                        .build());

                items.add(createYesNoNaItem("ndir_supporting_appliance_" + i + "_temp_limit_thermostats_operation",
                        "Temperature and limit thermostats operating correctly?"));

                items.add(new FormUtil.FormRadioGroupItem.Builder("ndir_supporting_appliance_" + i + "_flue_chimney_system_installation",
                        "Flue/Chimney system installed in accordance with apporpriate standards?")
                        .addOption("Yes", "1")
                        .addOption("No", "0")
                        .build());

                items.add(createYesNoNaItem("ndir_supporting_appliance_" + i + "_flue_fan_interlock_operation",
                        "Flue-fan interlock operating correctly?"));

                items.add(createYesNoNaItem("ndir_supporting_appliance_" + i + "_appliance_serviced",
                        "Appliance serviced?"));

                items.add(createYesNoNaItem("ndir_supporting_appliance_" + i + "_gas_boosters_operation",
                        "Gas booster(s)/compressor(s) operating correctly?"));

                items.add(createYesNoNaItem("ndir_supporting_appliance_" + i + "_installation_pipework_supported",
                        "Gas installation pipework adequately supported/identified?"));

                items.add(createYesNoNaItem("ndir_supporting_appliance_" + i + "_installation_pipework_sleeved",
                        "Gas installation pipework sleeved/labelled as necessary?"));

            }
        }


        // Three Yes/No questions and one serial number field. Nothing here links the serial number
        // to the answer above it: it is shown and saved whatever that answer is.
        if(step == STEP_SAFETY_INFORMATION){

            items.add(new FormUtil.FormRadioGroupItem.Builder("ndir_safety_warning_advice_issued",
                    "Has a Warning/Advice Record been issued?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());

            items.add(new FormUtil.FormTextItem.Builder("ndir_safety_issued_serial_number","If Warning/Advice Record Issued, please provide a Serial Number")
                    .setImeType(FormUtil.FormTextItem.IME_TYPE_DONE)
                    .build());

            items.add(new FormUtil.FormRadioGroupItem.Builder("ndir_safety_warning_label_affixed",
                    "Have warning labels been affixed?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());

            items.add(new FormUtil.FormRadioGroupItem.Builder("ndir_safety_responsible_person_advised",
                    "Has a responsible person been advised?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());

        }


        // Two headings split the step into natural and mechanical ventilation. The interlock and
        // plant-room questions use the Yes/No/N/A helper, while room-sealed and the two
        // satisfactory questions offer only Yes and No.
        if(step == STEP_VENTILATION_CHECKS){

            items.add(new FormUtil.FormHeadingItem("Natural Ventilation"));

            items.add(new FormUtil.FormTextItem.Builder("ndir_ventilation_check_ventilation_size_high","Ventilation size: High-level free area")
                    .setSuffix("cm2")
                    .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                    .build());

            items.add(new FormUtil.FormTextItem.Builder("ndir_ventilation_check_ventilation_size_low","Ventilation size: Low-level free area")
                    .setSuffix("cm2")
                    .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                    .build());

            items.add(new FormUtil.FormHeadingItem("Mechanical ventilation"));

            items.add(new FormUtil.FormTextItem.Builder("ndir_ventilation_check_flow_rate_inlet","Flow rate inlet")
                    .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                    .build());

            items.add(new FormUtil.FormTextItem.Builder("ndir_ventilation_check_flow_rate_outlet","Flow rate outlet")
                    .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                    .setImeType(FormUtil.FormTextItem.IME_TYPE_DONE)
                    .build());

            items.add(createYesNoNaItem("ndir_ventilation_check_interlock_fitted", "Interlock fitted?"));
            items.add(createYesNoNaItem("ndir_ventilation_check_interlock_operation", "Interlock operating correctly?"));

            items.add(new FormUtil.FormRadioGroupItem.Builder("ndir_ventilation_check_room_sealed",
                    "Room sealed applicable?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());

            items.add(new FormUtil.FormRadioGroupItem.Builder("ndir_ventilation_check_venitaliation_satisfactory",
                    "Is ventilation satisfactory?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());

            items.add(new FormUtil.FormRadioGroupItem.Builder("ndir_ventilation_appliance_vent_satisfactory",
                    "Appliance ventilation satisfactory?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());

            items.add(createYesNoNaItem("ndir_ventilation_plant_room_vent_satisfactory",
                    "Plant Room ventilation satisfactory?"));

        }


        // The signature key is the single entry in fileKeys, so saveForm stores its value as
        // TYPE_FILE. The engineer name next to it is stored as a plain string.
        if(step == STEP_DECLARATION){

            items.add(new FormUtil.FormTextItem("ndir_engineer_name","Engineer Name"));

            items.add(new FormUtil.FormSignatureItem("ndir_declaration_engineer_signature", "Engineer's signature"));
        }


        // Every step ends with this button. The last step labels it with R.string.submit and every
        // other step with R.string.next.
        String nextButtonString = getString(R.string.next);
        if(step == STEP_DECLARATION){
            nextButtonString = getString(R.string.submit);
        }

        // Add the form button
        items.add(new FormUtil.FormButtonItem(nextButtonString));

        return items;
    }



    /**
     * Yes stores "1", No stores "0" and N/A stores an empty value. saveForm drops only null
     * values, so an N/A answer is written as an entry like the other two.
     */
    private FormUtil.FormItem createYesNoNaItem(String keyName, String label){
        return new FormUtil.FormRadioGroupItem.Builder(keyName, label)
                .addOption("Yes", "1")
                .addOption("No", "0")
                .addOption("N/A", "")
                .build();
    }



    /**
     * Creates a keyset for all steps of the form then shares this with the system which spawns a share
     * Intent
     */
    private void debugShareKeys(){
        // Moves through every step from 1 to STEP_DECLARATION by assigning the step field, so
        // after it runs step holds STEP_DECLARATION. The shared text has the comma-joined keys, a
        // blank line, then the comma-joined labels in the same order, so position n in both lines
        // refers to the same item.
        StringBuilder sb = new StringBuilder();
        StringBuilder sbNames = new StringBuilder();
        ArrayList<FormUtil.FormItem> items;
        for(int i = 1; i <= STEP_DECLARATION; i++){
            step = i;
            items = getItemsForStep();

            for(int m = 0; m < items.size(); m++){
                // Items whose getKeyName returns null are left out of both lists.
                if(items.get(m).getKeyName() != null){

                    // Whether to add a separator is decided from sb alone. sbNames gets a comma at
                    // the same moment, so both lists always have the same number of entries.
                    if(sb.length() > 0){
                        sb.append(",");
                        sbNames.append(",");
                    }

                    String label = items.get(m).getLabel();
                    // Commas inside a label become semicolons, so the label line splits into as
                    // many parts as the key line. A null label becomes empty so that its key still
                    // has a matching slot.
                    if(label != null){
                        label = label.replace(",", ";");
                    }else{
                        label = "";
                    }

                    sb.append(items.get(m).getKeyName());
                    sbNames.append(label);
                }
            }
        }

        // The send intent is started directly rather than through a chooser. startActivity throws
        // ActivityNotFoundException if no app accepts a text/plain send.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, sb.toString() + "\n\n" + sbNames.toString());
        shareIntent.setType("text/plain");
        startActivity(shareIntent);
    }

    /**
     * Static, so it needs no instance. Numbers from 1 to 11 map to step titles, and any other
     * number returns an empty string.
     */
    public static String getStepLabel(int step){
        switch (step){
            case STEP_FORM_ID:{
                return "Form ID";
            }

            case STEP_CUSTOMER_ADDRESS:{
                return "Customer/Landlord Details";
            }

            case STEP_SITE_ADDRESS:{
                return "Site Details";
            }

            case STEP_BUSINESS:{
                return "Details of Registered Business";
            }

            case STEP_WORKS_DESCRIPTION:{
                return "Work Carried Out";
            }

            case STEP_APPLIANCE_DETAILS:{
                return "Appliance Details";
            }

            case STEP_COMBUSTION_CHECKS:{
                return "Combustion Checks";
            }

            case STEP_SUPPORTING_CHECKS:{
                return "Supporting Checks";
            }

            case STEP_SAFETY_INFORMATION:{
                return "Safety Checks";
            }

            case STEP_VENTILATION_CHECKS:{
                return "Ventilation Checks";
            }

            case STEP_DECLARATION:{
                return "Sign Off";
            }
        }

        return "";
    }



    /**
     * Saves the current values in the form to the database.
     */
    private void saveForm(final ArrayMap<String, String> data){
        // Write all text form values to database
        ArrayList<FormData> formDataList = new ArrayList<>();

        // Builds one FormData for each non-null value. A key listed in fileKeys gets TYPE_FILE and
        // every other key gets TYPE_STRING. For example, "ndir_declaration_engineer_signature"
        // becomes a file entry and "ndir_engineer_name" a string entry. A null value produces no
        // entry, and an empty map leads to an empty list being passed to addFormData.
        for(String key : data.keySet()){
            String value = data.get(key);

            if(value != null) {

                int formItemType = FormData.TYPE_STRING;
                // fileKeys holds one key, so this scan costs one string comparison per value. It
                // stops at the first match.
                for(String fileKey : fileKeys){
                    if(fileKey.equals(key)){
                        formItemType = FormData.TYPE_FILE;
                        break;
                    }
                }

                formDataList.add(new FormData(formId, key, value, formItemType));
            }
        }

        // requireActivity throws IllegalStateException if the fragment is not attached, and the
        // cast needs the host to be MainActivity. All entries are handed to addFormData in a
        // single call.
        Database database = ((MainActivity)requireActivity()).getDatabase();
        database.addFormData(formDataList);
    }



    /**
     * Restores form from database
     */
    private void restoreForm(){
        // Loads every stored FormData for this form id, covering all steps, and hands the whole
        // set to the adapter. This class does not filter it to the keys of this step. Any
        // exception is caught and printed, so the step still opens, just without its restored
        // values.
        try {
            if (formKeys != null) {
                Database database = ((MainActivity) requireActivity()).getDatabase();

                FormData[] formDatas = database.getFormData(formId);

                if(adapter != null){
                    adapter.provideValues(formDatas);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Builds the argument bundle that onCreateView reads back. The three values are the only way
     * to set formId, step and the starting appliance number before the view is created.
     */
    public static GasNonDomInspectionRecordDynamicFragment newInstance(int formId, int step, int applianceNo){
        Bundle args = new Bundle();
        args.putInt("_formId", formId);
        args.putInt(ARG_STEP, step);
        args.putInt(ARG_APPLIANCE_NO, applianceNo);

        GasNonDomInspectionRecordDynamicFragment fragment = new GasNonDomInspectionRecordDynamicFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Opens the customer list through MainActivity.navigate under BACKSTACK_TAG. When a customer
     * is picked, the listener fills the key set chosen by step as it stands when the pick happens.
     */
    private void selectCust() {
        // select customer
        CustomerListFragment fragment = new CustomerListFragment();
        fragment.setOnCustomerSelectedListener(new CustomerListFragment.OnCustomerSelectedListener() {
            @Override
            public void onCustomerSelected(String customerUID) {

                Database database = ((MainActivity) requireActivity()).getDatabase();

                // If getCustomer returns null, nothing is filled and nothing is saved.
                Customer customer = database.getCustomer(customerUID);

                if (customer != null) {
                    ArrayList<FormData> formFields = new ArrayList<>();

                    if (step == STEP_CUSTOMER_ADDRESS) {
                        formFields.add(new FormData(formId, "ndir_customer_owner_name", customer.getName()));

                        formFields.add(new FormData(formId, "ndir_customer_address_1", customer.getAddress1()));
                        formFields.add(new FormData(formId, "ndir_customer_address_2", customer.getAddress2()));
                        formFields.add(new FormData(formId, "ndir_customer_address_town", customer.getTown()));
                        formFields.add(new FormData(formId, "ndir_customer_address_county", customer.getCounty()));
                        formFields.add(new FormData(formId, "ndir_customer_address_postcode", customer.getPostcode()));

                        formFields.add(new FormData(formId, "ndir_customer_telephone", customer.getTelephone()));
                    }

                    // Only the site step also imports the customer's appliances, looked up by the
                    // customer's guid.
                    if (step == STEP_SITE_ADDRESS) {
                        formFields.add(new FormData(formId, "ndir_site_owner_name", customer.getName()));

                        formFields.add(new FormData(formId, "ndir_site_address_1", customer.getAddress1()));
                        formFields.add(new FormData(formId, "ndir_site_address_2", customer.getAddress2()));
                        formFields.add(new FormData(formId, "ndir_site_address_town", customer.getTown()));
                        formFields.add(new FormData(formId, "ndir_site_address_county", customer.getCounty()));

                        formFields.add(new FormData(formId, "ndir_site_address_postcode", customer.getPostcode()));
                        formFields.add(new FormData(formId, "ndir_site_telephone", customer.getTelephone()));

                        // Importing the appliances based off of the customer's GUID.
                        fetchCustomerAppliances(database, customer.getGuid());

                    }

                    if (step == STEP_BUSINESS) {
                        formFields.add(new FormData(formId, "ndir_engineer_business_name", customer.getName()));

                        formFields.add(new FormData(formId, "ndir_engineer_address_1", customer.getAddress1()));
                        formFields.add(new FormData(formId, "ndir_engineer_address_2", customer.getAddress2()));
                        formFields.add(new FormData(formId, "ndir_engineer_address_town", customer.getTown()));
                        formFields.add(new FormData(formId, "ndir_engineer_address_county", customer.getCounty()));

                        formFields.add(new FormData(formId, "ndir_engineer_address_postcode", customer.getPostcode()));
                        formFields.add(new FormData(formId, "ndir_engineer_telephone", customer.getTelephone()));
                    }

                    // The picked values go into the adapter, and then everything the adapter holds
                    // is saved at once. Contact and postcode fills, by contrast, wait for a submit
                    // or onPause before anything is stored.
                    adapter.provideValues(formFields);

                    // Save the values to the database.
                    saveForm(adapter.getCurrentValues());
                }

            }
        });

        Bundle args = new Bundle();
        args.putBoolean("_selectCustomerForForm", true);
        fragment.setArguments(args);

        ((MainActivity) getActivity()).navigate(fragment, BACKSTACK_TAG);
    }


    /**
     * Fetches appliance details from the database based on the customer's Guid and
     * populates the appliance fields with them.
     */
    private void fetchCustomerAppliances(Database database, String customerGuid){

        // For each of the customer's appliances, up to five values are read by the string tag for
        // location, type, make, model and serial. Each value found is put into data as a map from
        // the value to the form key it belongs to. All of them are then passed to
        // populateAutoCompleteFields with this form id.
        ArrayList<FormAppliance> appliances = database.getFormAppliances(customerGuid);

        FormApplianceData applianceData;

        ArrayMap<String, String> data = new ArrayMap<>();

        for(int i = 0; i < appliances.size(); i++){
            FormAppliance a = appliances.get(i);
            // The counter is increased before the keys are built. Starting from 0, the first
            // appliance gets keys with 1 and the second keys with 2, as in
            // "ndir_appliance_2_make".
            applianceNo++;

            applianceData = ((MainActivity) requireActivity()).getDatabase().getFormApplianceData(a.getId(), getString(R.string.text_tag_appliance_location));

            // A tag with no stored value (null) adds nothing for that field.
            if(applianceData != null) {
                data.put(applianceData.getValue(), "ndir_appliance_" + applianceNo + "_location");
            }

            applianceData = ((MainActivity) requireActivity()).getDatabase().getFormApplianceData(a.getId(), getString(R.string.text_tag_appliance_type));

            if(applianceData != null) {
                data.put(applianceData.getValue(), "ndir_appliance_" + applianceNo + "_type");
            }

            applianceData = ((MainActivity) requireActivity()).getDatabase().getFormApplianceData(a.getId(), getString(R.string.text_tag_appliance_make));

            if(applianceData != null) {
                data.put(applianceData.getValue(), "ndir_appliance_" + applianceNo + "_make");
            }

            applianceData = ((MainActivity) requireActivity()).getDatabase().getFormApplianceData(a.getId(), getString(R.string.text_tag_appliance_model));

            if(applianceData != null) {
                data.put(applianceData.getValue(), "ndir_appliance_" + applianceNo + "_model");
            }

            applianceData = ((MainActivity) requireActivity()).getDatabase().getFormApplianceData(a.getId(), getString(R.string.text_tag_appliance_serial));

            if(applianceData != null) {
                data.put(applianceData.getValue(), "ndir_appliance_" + applianceNo + "_serial_number");
            }

        }

        // These keys belong to the appliance step, not the site step on screen. They go through
        // populateAutoCompleteFields rather than adapter.provideValues.
        FormUtil.populateAutoCompleteFields((MainActivity) getActivity(), formId, data, null, true);
    }


    private void postcodeLookup() {
        // The dialog view is inflated with a null parent, since a dialog supplies its own
        // container.
        final View view = getLayoutInflater().inflate(R.layout.dialogitem_postcode_lookup, null);
        final EditText etPostcode = view.findViewById(R.id.et_postcode);

        AlertDialog dialog = new AlertDialog.Builder((MainActivity) getActivity(), R.style.DialogTheme)
                .setTitle(R.string.customer_postcode_lookup_title)
                .setMessage(R.string.customer_postcode_lookup_message)
                .setView(view)
                .setPositiveButton(R.string.generic_submit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // AlertDialog buttons close the dialog after the click by default. An
                        // empty postcode therefore just closes the dialog without starting a
                        // lookup.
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
                }).create();
        dialog.show();
    }


    private void doPostcodeLookup(final String postCode){

        // The network call runs on a new plain thread, and the UI work is posted back through
        // handler. The thread is not cancelled if the fragment goes away; the isAdded check below
        // covers that case on the UI side.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {

                final ArrayList<String> addresses = new ArrayList<>();

                // A null response or an unsuccessful one leaves addresses empty. Failures and
                // postcodes with no matches therefore reach the UI the same way.
                AddressLookupResponse addressLookupResponse = ((MainActivity) getActivity()).getConnectionHelper().doPostcodeLookup(postCode);

                if(addressLookupResponse != null && addressLookupResponse.isSuccess()){
                    addresses.addAll(addressLookupResponse.getData().getAddresses());
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        // Prevent further execution in the case that this fragment is no longer
                        // added.
                        if(!isAdded()){
                            return;
                        }

                        final String[] addressesArray = addresses.toArray(new String[addresses.size()]);

                        // An empty result, whatever its cause, shows the same Not Found dialog,
                        // and no address list is shown.
                        if(addressesArray.length == 0){
                            new ExplodingAlertDialog.Builder(getActivity())
                                    .setTitle("Not Found")
                                    .setMessage("No matching addresses found.")
                                    .setPositive(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).build().show(getChildFragmentManager(), "_ALERTDIALOG");

                            return;
                        }

                        // setItems list dialogs close when an entry is tapped. parseAddressString
                        // then fills the fields of the current step from the chosen line and the
                        // postcode as it was typed.
                        AlertDialog.Builder mBuilder = new AlertDialog.Builder((MainActivity) getActivity());
                        mBuilder.setTitle("Addresses")
                                .setItems(addressesArray, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // which is the index of the tapped entry, and it always
                                        // falls inside addressesArray because the list is built
                                        // from that array.
                                        parseAddressString(addressesArray[which], postCode);
                                    }
                                });
                        mBuilder.create().show();

                    }
                });
            }
        });

        t.start();

    }


    private void parseAddressString(String address, String postCode){
        String [] addressBits = address.split(",");
        if(addressBits.length < 2) {
            addressBits = new String[] { addressBits.length == 1 ? addressBits[0] : "", "" };
        }

        ArrayList<FormData> data = new ArrayList<>();

        // Indexes from the end. With more than three parts, the part three from the end is joined
        // onto the part two from the end, and that result becomes the town. Example: "1 A Rd,
        // B Lane, Town, County" splits into four parts, so the town becomes " B Lane , Town" and
        // the county " County". split does not trim, so the space after each comma stays in the
        // values.
        String townCounty = addressBits.length > 3 ? addressBits[addressBits.length - 3] : null;

        // The join happens only when that part is more than one character long. A shorter part
        // leaves the town as the plain second-from-last part.
        if(townCounty != null && townCounty.length() > 1){
            addressBits[addressBits.length - 2] = townCounty + " ," + addressBits[addressBits.length - 2];
        }

        // The postcode field takes the text the user typed, not anything parsed from the address.
        // On steps other than these three, data stays empty and provideValues receives an empty
        // list.
        if(step == STEP_CUSTOMER_ADDRESS) {
            data.add(new FormData(formId, "ndir_customer_address_1", addressBits[0]));
            data.add(new FormData(formId, "ndir_customer_address_2", addressBits[1]));

            data.add(new FormData(formId, "ndir_customer_address_town", addressBits[addressBits.length - 2]));
            data.add(new FormData(formId, "ndir_customer_address_county", addressBits[addressBits.length - 1]));

            data.add(new FormData(formId, "ndir_customer_address_postcode", postCode));
        }

        if(step == STEP_SITE_ADDRESS) {
            data.add(new FormData(formId, "ndir_site_address_1", addressBits[0]));
            data.add(new FormData(formId, "ndir_site_address_2", addressBits[1]));

            data.add(new FormData(formId, "ndir_site_address_town", addressBits[addressBits.length - 2]));
            data.add(new FormData(formId, "ndir_site_address_county", addressBits[addressBits.length - 1]));

            data.add(new FormData(formId, "ndir_site_address_postcode", postCode));
        }

        if(step == STEP_BUSINESS) {
            data.add(new FormData(formId, "ndir_engineer_address_1", addressBits[0]));
            data.add(new FormData(formId, "ndir_engineer_address_2", addressBits[1]));

            data.add(new FormData(formId, "ndir_engineer_address_town", addressBits[addressBits.length - 2]));
            data.add(new FormData(formId, "ndir_engineer_address_county", addressBits[addressBits.length - 1]));

            data.add(new FormData(formId, "ndir_engineer_address_postcode", postCode));
        }

        // Values only reach the adapter here. They are stored when saveForm runs on submit or on
        // pause.
        adapter.provideValues(data);
    }

    /**
     * The READ_CONTACTS request goes through MainActivity's helper along with a rationale message.
     * The result arrives in the listener, which either explains the denial or opens the contact
     * picker.
     */
    private void importContact(){
        ((MainActivity) getActivity()).requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                "Gas app would like to have create a new in-app Contact based on Contacts stored on your device.", new MainActivity.OnPermissionRequestListener() {
                    @Override
                    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {

                        // Only the first result is checked, which matches the single permission
                        // requested. On denial the dialog offers the app settings screen, and the
                        // method returns without showing the picker.
                        if(grantResults[0] != PackageManager.PERMISSION_GRANTED){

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
                                    })
                                    .build().show(getChildFragmentManager(), "_PERMISSIONDIALOG");

                            return;
                        }

                        final ContactSelectionDialog contactSelectionDialog = new ContactSelectionDialog();
                        contactSelectionDialog.setOnContactSelectedListener(new ContactSelectionDialog.OnContactSelectedListener() {
                            @Override
                            public void onContactSelected(String name, String email, String telephone,
                                                          String mobile, String address_1, String address_2, String address_town,
                                                          String address_county,  String address_postcode) {

                                Log.d("ADDRESS_DETAILS_FRAG", "setupToolbar btnFromContacts. name: " + name);

                                ArrayList<FormData> data = new ArrayList<>();

                                // For the telephone key, telephone is used when it is not null.
                                // Only a null telephone falls back to mobile. The same rule is
                                // repeated for the site and business key sets.
                                if(step == STEP_CUSTOMER_ADDRESS){

                                    data.add(new FormData(formId, "ndir_customer_owner_name", name));

                                    data.add(new FormData(formId, "ndir_customer_address_1", address_1));
                                    data.add(new FormData(formId, "ndir_customer_address_2", address_2));
                                    data.add(new FormData(formId, "ndir_customer_address_town", address_town));

                                    data.add(new FormData(formId, "ndir_customer_address_county", address_county));
                                    data.add(new FormData(formId, "ndir_customer_address_postcode", address_postcode));

                                    if(telephone != null){
                                        data.add(new FormData(formId, "ndir_customer_telephone", telephone));
                                    }else{
                                        data.add(new FormData(formId, "ndir_customer_telephone", mobile));
                                    }
                                }

                                if(step == STEP_SITE_ADDRESS){

                                    data.add(new FormData(formId, "ndir_site_owner_name", name));

                                    data.add(new FormData(formId, "ndir_site_address_1", address_1));
                                    data.add(new FormData(formId, "ndir_site_address_2", address_2));
                                    data.add(new FormData(formId, "ndir_site_address_town", address_town));

                                    data.add(new FormData(formId, "ndir_site_address_county", address_county));
                                    data.add(new FormData(formId, "ndir_site_address_postcode", address_postcode));

                                    if(telephone != null){
                                        data.add(new FormData(formId, "ndir_site_telephone", telephone));
                                    }else{
                                        data.add(new FormData(formId, "ndir_site_telephone", mobile));
                                    }

                                }

                                if(step == STEP_BUSINESS){
                                    data.add(new FormData(formId, "ndir_engineer_business_name", name));

                                    data.add(new FormData(formId, "ndir_engineer_address_1", address_1));
                                    data.add(new FormData(formId, "ndir_engineer_address_2", address_2));
                                    data.add(new FormData(formId, "ndir_engineer_address_town", address_town));

                                    data.add(new FormData(formId, "ndir_engineer_address_county", address_county));
                                    data.add(new FormData(formId, "ndir_engineer_address_postcode", address_postcode));

                                    if(telephone != null){
                                        data.add(new FormData(formId, "ndir_engineer_telephone", telephone));
                                    }else{
                                        data.add(new FormData(formId, "ndir_engineer_telephone", mobile));
                                    }
                                }

                                // The values go into the adapter and the picker is closed. They
                                // are saved to the database on submit or on pause, not here.
                                adapter.provideValues(data);
                                contactSelectionDialog.dismiss();
                            }
                        });

                        contactSelectionDialog.show(getChildFragmentManager(), "_BREAKTIMEEDITDIALOG");
                    }
                });
    }

    /**
     * The fully qualified class name is given as a fixed string, so it does not follow a rename or
     * move of the class.
     */
    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.forms.gasnondominspectionrecord.GasNonDomInspectionRecordDynamicFragment";
    }
}
