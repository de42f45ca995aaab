/*
 * Builds and runs one page of a multi-step plant commissioning and servicing record form. The step
 * number picks which fields go into a RecyclerView driven by FormUtil.DynamicFormAdapter, and
 * every value is stored under a form id through MainActivity's Database. On creation the fragment
 * reads the form id, step and appliance number from its arguments, builds the items, then loads
 * saved values back into the adapter. On pause and on submit it writes the adapter's current
 * values back. Address steps can be filled from device contacts, the customer list or a postcode
 * lookup, which runs on a background thread and returns its results to the main thread through a
 * Handler.
 */
package biz.cyrivia.gasapp.fragment.forms.plantcommissioningservicerecord;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
 * Each instance shows the one step chosen from its arguments, and only debugShareKeys changes step
 * afterwards, so every other step needs its own instance, built by newInstance. The
 * InstabugSpannableFragment interface is what requires getInstabugName at the bottom of the class.
 */
public class PlantCommissioningServicingRecordDynamicFragment extends Fragment implements InstabugSpannableFragment {
    /**
     * Passed to MainActivity.navigate when the customer list is opened from selectCust.
     */
    public static final String BACKSTACK_TAG = "PlantCommissioningServicingRecordDynamicFragment";

    private RecyclerView rvItems;
    private RecyclerView.LayoutManager layoutManager;
    private FormUtil.DynamicFormAdapter adapter;
    /**
     * Created in onCreateView, so it is bound to the main thread's looper; doPostcodeLookup uses
     * it to get from its worker thread back to the views.
     */
    private Handler handler;

    /**
     * Number of appliance blocks on the appliance, combustion and safety steps, and of
     * operating-correctly questions on the declaration step. Keys on the first three steps are
     * numbered 1 to 4, but on the declaration step they are numbered 0 to 3.
     */
    private final int NUM_APPLIANCES = 4;

    /**
     * Every value is read and written under this id; it stays 0 when the fragment has no
     * arguments.
     */
    private int formId;
    public static final String ARG_STEP = "_step";
    /**
     * Used only when there are no arguments, in which case the business details step is shown.
     */
    private int step = STEP_BUSINESS;
    public static final String ARG_APPLIANCE_NO = "_applianceNo";
    /**
     * Starts from the argument (0 by default); fetchCustomerAppliances raises it once per
     * appliance before building keys, so afterwards it holds the last appliance number it used.
     */
    private int applianceNo = 0;
    /**
     * The step values run from 1 to 11 with no gaps: debugShareKeys loops over exactly this range,
     * and only STEP_DECLARATION gets the Submit label, so adding or renumbering a step means
     * changing both.
     */
    public static final int STEP_FORM_ID = 1;
    public static final int STEP_CUSTOMER_ADDRESS = 2;
    public static final int STEP_SITE_ADDRESS = 3;
    public static final int STEP_BUSINESS = 4;
    public static final int STEP_APPLIANCE_DETAILS = 5;
    public static final int STEP_COMBUSTION_CHECKS = 6;
    public static final int STEP_ADDITIONAL_SAFETY_CHECKS = 7;
    public static final int STEP_VENTILATION_CHECKS = 8;
    public static final int STEP_WORKS_DESCRIPTION = 9;
    public static final int STEP_APPLIANCES_OPERATING_CORRECTLY = 10;
    public static final int STEP_DECLARATION = 11;

    /**
     * Filled from adapter.getKeys() once the adapter exists; while it is null, restoreForm returns
     * without loading anything.
     */
    private String[] formKeys = null;

    // NOTE: These must be supplied to ensure images get put into file column
    private final String[] fileKeys = {
            "pcsr_declaration_engineer_signature"
    };

    /**
     * Inflates the shared recycler layout, reads the arguments, builds the items for the step and
     * wires the adapter's callbacks. It then restores the saved values, which must happen last
     * because restoreForm needs both the adapter and formKeys.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_common_recycler, container, false);

        rvItems = v.findViewById(R.id.rvItems);
        // The shared layout's toolbar is hidden, so the page shows only the list of fields.
        v.findViewById(R.id.tbToolbar).setVisibility(View.GONE);

        // A Handler built with no arguments uses the looper of the calling thread, which here is
        // the main thread, so runnables posted from the lookup thread run where views can be
        // touched.
        handler = new Handler();

        Bundle args = getArguments();
        // Arguments are read only when a bundle exists. Bundle.getInt gives 0 for a missing key,
        // so a bundle without ARG_STEP makes step 0, which matches no branch and yields just the
        // button.
        if (args != null) {
            formId = requireArguments().getInt("_formId");
            step = requireArguments().getInt(ARG_STEP);
            applianceNo = requireArguments().getInt(ARG_APPLIANCE_NO);
        }

        // The item list must exist before the adapter, which takes it in its constructor.
        ArrayList<FormUtil.FormItem> formItems = getItemsForStep();
        adapter = new FormUtil.DynamicFormAdapter(requireContext(), getChildFragmentManager(), formItems);
        layoutManager = new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false);

        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);
        rvItems.addItemDecoration(new FormUtil.DynamicFormDecoration(requireContext()));

        // Taken after the adapter is built; restoreForm checks this field before loading values.
        formKeys = adapter.getKeys();

        adapter.setDynamicFormCallback(new FormUtil.DynamicFormCallback() {
            @Override
            public void onFormSubmit(ArrayMap<String, String> formData) {
                Log.d("PCSR-FORM", "Callback!");
                saveForm(formData);

                if(getParentFragment() != null && getParentFragment() instanceof PlantCommissioningServicingRecordFormFragment) {
                    ((PlantCommissioningServicingRecordFormFragment) getParentFragment()).moveToNext();
                }
            }

            @Override
            public void onFieldUpdate(@NonNull String key, String value) {
                // Keeps the base callback's handling and only adds a log line for each changed
                // field.
                super.onFieldUpdate(key, value);
                Log.e("FORM", "DEBUG CHANGE: " + key + " => " + value);
            }

            @Override
            public void onCopyCustomerRequested(boolean isCopy) {
                Log.d("PCSR-FORM", "Copy requested: " + isCopy);
                Database database = ((MainActivity) requireActivity()).getDatabase();
                if (isCopy) {
                    String owner = database.getFormData(formId, "pcsr_customer_owner_name", "");
                    String line1 = database.getFormData(formId, "pcsr_customer_address_1", "");
                    String line2 = database.getFormData(formId, "pcsr_customer_address_2", "");
                    String town = database.getFormData(formId, "pcsr_customer_address_town", "");
                    String county = database.getFormData(formId, "pcsr_customer_address_county", "");
                    String postcode = database.getFormData(formId, "pcsr_customer_address_postcode", "");
                    String telephone = database.getFormData(formId, "pcsr_customer_telephone", "");

                    ArrayList<FormData> data = new ArrayList<>();
                    data.add(new FormData(formId, "pcsr_site_owner_name", owner));
                    data.add(new FormData(formId, "pcsr_site_address_1", line1));
                    data.add(new FormData(formId, "pcsr_site_address_2", line2));
                    data.add(new FormData(formId, "pcsr_site_address_town", town));
                    data.add(new FormData(formId, "pcsr_site_address_county", county));
                    data.add(new FormData(formId, "pcsr_site_address_postcode", postcode));
                    data.add(new FormData(formId, "pcsr_site_telephone", telephone));

                    // Fills the matching site fields on screen; nothing is written to the database
                    // until the next save.
                    adapter.provideValues(data);
                } else {
                    // Unticking the copy control clears the same seven site fields that ticking
                    // would fill.
                    ArrayList<String> fields = new ArrayList<>();
                    fields.add("pcsr_site_owner_name");
                    fields.add("pcsr_site_address_1");
                    fields.add("pcsr_site_address_2");
                    fields.add("pcsr_site_address_town");
                    fields.add("pcsr_site_address_county");
                    fields.add("pcsr_site_address_postcode");
                    fields.add("pcsr_site_telephone");
                    adapter.removeValues(fields);
                }
            }
        });

        // Must run after adapter and formKeys are set, or restoreForm returns early and the fields
        // stay empty.
        restoreForm();

        return v;
    }

    /**
     * Saving here keeps entered values when the user leaves the step without pressing the button.
     * It is also how the customer step's values reach the database before the site step's copy
     * control reads them.
     */
    @Override
    public void onPause() {
        super.onPause();
        saveForm(adapter.getCurrentValues());
    }

    /**
     * Returns the rows for the current step, each keyed so that its value is saved under that key.
     * Every list, even one for an unknown step, ends with the Next or Submit button. The button
     * handlers on the address steps all call shared methods that branch on step to choose between
     * customer, site and engineer keys.
     */
    private ArrayList<FormUtil.FormItem> getItemsForStep() {
        ArrayList<FormUtil.FormItem> items = new ArrayList<>();

        // The first step holds the date and the two register numbers; the date key sits under the
        // declaration prefix although it is shown on this first page.
        if (step == STEP_FORM_ID) {
            items.add(new FormUtil.FormDateItem.Builder("pcsr_declaration_engineer_signature_date", "Date")
                    .setInputType(FormUtil.FormDateItem.INPUT_TYPE_DATE)
                    .build());

            items.add(new FormUtil.FormTextItem("pcsr_engineer_gas_safe_register_no", "Gas Safe Number"));
            items.add(new FormUtil.FormTextItem("pcsr_engineer_gsr_licence_number", "Gas Safe Licence Number"));
        } else if (step == STEP_BUSINESS) {
            items.add(new FormUtil.FormButtonItem("Import From Contacts (optional)", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    importContact();
                }
            }));
            items.add(new FormUtil.FormButtonItem("Select From Customers (optional)", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectCust();
                }
            }));
            items.add(new FormUtil.FormTextItem("pcsr_engineer_business_name", "Business Name"));
            items.add(new FormUtil.FormButtonItem("Postcode Lookup (optional)", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    postcodeLookup();
                }
            }));
            items.add(new FormUtil.FormTextItem("pcsr_engineer_address_1", "Address 1st Line", "Address Line 1"));
            items.add(new FormUtil.FormTextItem("pcsr_engineer_address_2", "Address 2nd Line", "Address Line 2"));
            items.add(new FormUtil.FormTextItem("pcsr_engineer_address_3", "Address 3rd Line", "Address Line 3"));
            items.add(new FormUtil.FormTextItem("pcsr_engineer_address_town", "Town", "Address Town"));
            items.add(new FormUtil.FormTextItem("pcsr_engineer_address_county", "County", "Address County"));
            items.add(new FormUtil.FormTextItem("pcsr_engineer_address_postcode", "Postcode", "Address Postcode"));
            // The contact number is typed as plain text rather than as a number, and the Done IME
            // action marks it as the last field on the page.
            items.add(new FormUtil.FormTextItem.Builder("pcsr_engineer_telephone", "Contact Number")
                    .setInputType(InputType.TYPE_CLASS_TEXT)
                    .setImeType(FormUtil.FormTextItem.IME_TYPE_DONE)
                    .build());

        } else if (step == STEP_SITE_ADDRESS) {
            // Only the site step has copy controls; toggling them calls onCopyCustomerRequested in
            // onCreateView.
            items.add(new FormUtil.FormCopyControlsItem("pcsr_copy_controls", "Copy Customer Details"));

            items.add(new FormUtil.FormButtonItem("Import From Contacts (optional)", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    importContact();
                }
            }));
            items.add(new FormUtil.FormButtonItem("Select From Customers (optional)", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectCust();
                }
            }));
            items.add(new FormUtil.FormTextItem("pcsr_site_owner_name", "Name"));
            items.add(new FormUtil.FormButtonItem("Postcode Lookup (optional)", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    postcodeLookup();
                }
            }));
            items.add(new FormUtil.FormTextItem("pcsr_site_address_1", "Address 1st Line", "Address Line 1"));
            items.add(new FormUtil.FormTextItem("pcsr_site_address_2", "Address 2nd Line", "Address Line 2"));
            items.add(new FormUtil.FormTextItem("pcsr_site_address_3", "Address 3rd Line", "Address Line 3"));
            items.add(new FormUtil.FormTextItem("pcsr_site_address_town", "Town", "Address Town"));
            items.add(new FormUtil.FormTextItem("pcsr_site_address_county", "County", "Address County"));
            items.add(new FormUtil.FormTextItem("pcsr_site_address_postcode", "Postcode", "Address Postcode"));
            items.add(new FormUtil.FormTextItem.Builder("pcsr_site_telephone", "Contact Number")
                    .setInputType(InputType.TYPE_CLASS_TEXT)
                    .setImeType(FormUtil.FormTextItem.IME_TYPE_DONE)
                    .build());

        } else if (step == STEP_CUSTOMER_ADDRESS) {
            items.add(new FormUtil.FormButtonItem("Import From Contacts (optional)", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    importContact();
                }
            }));
            items.add(new FormUtil.FormButtonItem("Select From Customers (optional)", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectCust();
                }
            }));
            items.add(new FormUtil.FormTextItem("pcsr_customer_owner_name", "Name"));
            items.add(new FormUtil.FormButtonItem("Postcode Lookup (optional)", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    postcodeLookup();
                }
            }));
            items.add(new FormUtil.FormTextItem("pcsr_customer_address_1", "Address 1st Line", "Address Line 1"));
            items.add(new FormUtil.FormTextItem("pcsr_customer_address_2", "Address 2nd Line", "Address Line 2"));
            items.add(new FormUtil.FormTextItem("pcsr_customer_address_3", "Address 3rd Line", "Address Line 3"));
            items.add(new FormUtil.FormTextItem("pcsr_customer_address_town", "Town", "Address Town"));
            items.add(new FormUtil.FormTextItem("pcsr_customer_address_county", "County", "Address County"));
            items.add(new FormUtil.FormTextItem("pcsr_customer_address_postcode", "Postcode", "Address Postcode"));
            items.add(new FormUtil.FormTextItem.Builder("pcsr_customer_telephone", "Contact Number")
                    .setInputType(InputType.TYPE_CLASS_TEXT)
                    .setImeType(FormUtil.FormTextItem.IME_TYPE_DONE)
                    .build());

        } else if (step == STEP_APPLIANCE_DETAILS) {
            // Keys take the 1-based appliance number; for example, i = 2 gives
            // "pcsr_appliance_2_model". Four blocks of a heading plus seven fields make 32 rows
            // before the button. fetchCustomerAppliances writes into these same key patterns.
            for (int i = 1; i <= NUM_APPLIANCES; i++) {
                items.add(new FormUtil.FormHeadingItem("Appliance " + i));
                items.add(new FormUtil.FormTextItem("pcsr_appliance_" + i + "_location", "Location"));
                items.add(new FormUtil.FormTextItem("pcsr_appliance_" + i + "_type", "Type"));
                items.add(new FormUtil.FormTextItem("pcsr_appliance_" + i + "_manufacturer", "Manufacturer"));
                items.add(new FormUtil.FormTextItem("pcsr_appliance_" + i + "_model", "Model"));
                items.add(new FormUtil.FormTextItem("pcsr_appliance_" + i + "_serial_number", "Serial Number"));
                items.add(new FormUtil.FormTextItem("pcsr_appliance_" + i + "_burner_manufacturer", "Burner Manufacturer"));
                items.add(new FormUtil.FormTextItem.Builder("pcsr_appliance_" + i + "_flue_type", "Type of Flue/Chimney")
                        .setImeType(FormUtil.FormTextItem.IME_TYPE_DONE).build());
            }

        } else if (step == STEP_COMBUSTION_CHECKS) {
            // Each appliance gets 32 fields, as 16 low and high pairs, under keys such as
            // "pcsr_combustion_appliance_3_nox_high". With its heading that is 33 rows per
            // appliance and 132 before the button. Every field is built with InputType.TYPE_NULL,
            // leaving its input behaviour to the adapter.
            for (int i = 1; i <= NUM_APPLIANCES; i++) {
                items.add(new FormUtil.FormHeadingItem("Appliance " + i));
                items.add(new FormUtil.FormTextItem.Builder("pcsr_combustion_appliance_" + i + "_heat_input_rating_low", "Heat Input Rating Low")
                        .setInputType(InputType.TYPE_NULL).setSuffix("kW").build());
                items.add(new FormUtil.FormTextItem.Builder("pcsr_combustion_appliance_" + i + "_heat_input_rating_high", "Heat Input Rating High")
                        .setInputType(InputType.TYPE_NULL).setSuffix("kW").build());
                items.add(new FormUtil.FormTextItem.Builder("pcsr_combustion_appliance_" + i + "_heat_gas_burner_pressure_low", "Gas Burner Rating Low")
                        .setInputType(InputType.TYPE_NULL).setSuffix("mbar").build());
                items.add(new FormUtil.FormTextItem.Builder("pcsr_combustion_appliance_" + i + "_heat_gas_burner_pressure_high", "Gas Burner Rating High")
                        .setInputType(InputType.TYPE_NULL).setSuffix("mbar").build());
                items.add(new FormUtil.FormTextItem.Builder("pcsr_combustion_appliance_" + i + "_heat_gas_rate_low", "Gas Rate Low")
                        .setInputType(InputType.TYPE_NULL).build());
                items.add(new FormUtil.FormTextItem.Builder("pcsr_combustion_appliance_" + i + "_heat_gas_rate_high", "Gas Rate High")
                        .setInputType(InputType.TYPE_NULL).build());
                items.add(new FormUtil.FormTextItem.Builder("pcsr_combustion_appliance_" + i + "_heat_air_gas_ratio_low", "Air/Gas Ratio Control Setting Low")
                        .setInputType(InputType.TYPE_NULL).build());
                items.add(new FormUtil.FormTextItem.Builder("pcsr_combustion_appliance_" + i + "_heat_air_gas_ratio_high", "Air/Gas Ratio Control Setting High")
                        .setInputType(InputType.TYPE_NULL).build());
                items.add(new FormUtil.FormTextItem.Builder("pcsr_combustion_appliance_" + i + "_heat_ambient_temp_low", "Ambient (Room) Temperature Low")
                        .setInputType(InputType.TYPE_NULL).build());
                items.add(new FormUtil.FormTextItem.Builder("pcsr_combustion_appliance_" + i + "_heat_ambient_temp_high", "Ambient (Room) Temperature High")
                        .setInputType(InputType.TYPE_NULL).build());
                items.add(new FormUtil.FormTextItem.Builder("pcsr_combustion_appliance_" + i + "_heat_flue_gas_temp_low", "Flue Gas Temperature Low")
                        .setInputType(InputType.TYPE_NULL).build());
                items.add(new FormUtil.FormTextItem.Builder("pcsr_combustion_appliance_" + i + "_heat_flue_gas_temp_high", "Flue Gas Temperature High")
                        .setInputType(InputType.TYPE_NULL).build());
                items.add(new FormUtil.FormTextItem.Builder("pcsr_combustion_appliance_" + i + "_heat_flue_gas_temp_net_low", "Flue Gas Temperature Net Low")
                        .setInputType(InputType.TYPE_NULL).build());
                items.add(new FormUtil.FormTextItem.Builder("pcsr_combustion_appliance_" + i + "_heat_flue_gas_temp_net_high", "Flue Gas Temperature Net High")
                        .setInputType(InputType.TYPE_NULL).build());
                items.add(new FormUtil.FormTextItem.Builder("pcsr_combustion_appliance_" + i + "_heat_flue_gas_draught_pressure_low", "Flue Draught Pressure Low")
                        .setInputType(InputType.TYPE_NULL).setSuffix("mbar").build());
                items.add(new FormUtil.FormTextItem.Builder("pcsr_combustion_appliance_" + i + "_heat_flue_gas_draught_pressure_high", "Flue Draught Pressure High")
                        .setInputType(InputType.TYPE_NULL).setSuffix("mbar").build());
                items.add(new FormUtil.FormTextItem.Builder("pcsr_combustion_appliance_" + i + "_oxygen_low", "Oxygen (O2) Low")
                        .setInputType(InputType.TYPE_NULL).build());
                items.add(new FormUtil.FormTextItem.Builder("pcsr_combustion_appliance_" + i + "_oxygen_high", "Oxygen (02) High")
                        .setInputType(InputType.TYPE_NULL).build());
                items.add(new FormUtil.FormTextItem.Builder("pcsr_combustion_appliance_" + i + "_carbon_monoxide_low", "Carbon Monoxide (CO) Low")
                        .setInputType(InputType.TYPE_NULL).build());
                items.add(new FormUtil.FormTextItem.Builder("pcsr_combustion_appliance_" + i + "_carbon_monoxide_high", "Carbon Monoxide (CO) High")
                        .setInputType(InputType.TYPE_NULL).build());
                items.add(new FormUtil.FormTextItem.Builder("pcsr_combustion_appliance_" + i + "_co2_low", "Carbon Dioxide (CO2) Low")
                        .setInputType(InputType.TYPE_NULL).build());
                items.add(new FormUtil.FormTextItem.Builder("pcsr_combustion_appliance_" + i + "_co2_high", "Carbon Dioxide (CO2) High")
                        .setInputType(InputType.TYPE_NULL).build());
                items.add(new FormUtil.FormTextItem.Builder("pcsr_combustion_appliance_" + i + "_nox_low", "NOX Low")
                        .setInputType(InputType.TYPE_NULL).build());
                items.add(new FormUtil.FormTextItem.Builder("pcsr_combustion_appliance_" + i + "_nox_high", "NOX High")
                        .setInputType(InputType.TYPE_NULL).build());
                items.add(new FormUtil.FormTextItem.Builder("pcsr_combustion_appliance_" + i + "_excess_air_low", "Excess Air Low")
                        .setInputType(InputType.TYPE_NULL).build());
                items.add(new FormUtil.FormTextItem.Builder("pcsr_combustion_appliance_" + i + "_excess_air_high", "Excess Air High")
                        .setInputType(InputType.TYPE_NULL).build());
                items.add(new FormUtil.FormTextItem.Builder("pcsr_combustion_appliance_" + i + "_co_co2_mix_low", "CO/CO2 Mix Ratio Low")
                        .setInputType(InputType.TYPE_NULL).build());
                items.add(new FormUtil.FormTextItem.Builder("pcsr_combustion_appliance_" + i + "_co_co2_mix_high", "CO/CO2 Mix Ratio High")
                        .setInputType(InputType.TYPE_NULL).build());
                items.add(new FormUtil.FormTextItem.Builder("pcsr_combustion_appliance_" + i + "_gross_efficiency_low", "Gross Efficiency Low")
                        .setInputType(InputType.TYPE_NULL).build());
                items.add(new FormUtil.FormTextItem.Builder("pcsr_combustion_appliance_" + i + "_gross_efficiency_high", "Gross Efficiency High")
                        .setInputType(InputType.TYPE_NULL).build());
                items.add(new FormUtil.FormTextItem.Builder("pcsr_combustion_appliance_" + i + "_co_flue_dilution_low", "CO Flue Dilution Low")
                        .setInputType(InputType.TYPE_NULL).build());
                // Within each appliance block only this last field gets the Done IME action.
                items.add(new FormUtil.FormTextItem.Builder("pcsr_combustion_appliance_" + i + "_co_flue_dilution_high", "CO Flue Dilution High")
                        .setInputType(InputType.TYPE_NULL).setImeType(FormUtil.FormTextItem.IME_TYPE_DONE).build());
            }
        } else if (step == STEP_ADDITIONAL_SAFETY_CHECKS) {
            // Each appliance block has a heading and 15 questions, so four blocks make 64 rows.
            // Most questions are Yes/No/N/A, built through createYesNoNaItem.
            for (int i = 1; i <= NUM_APPLIANCES; i++) {
                items.add(new FormUtil.FormHeadingItem("Appliance " + i));
                items.add(createYesNoNaItem("pcsr_additional_safety_" + i + "_flow_test", "Flue flow test satisfactory?"));
                items.add(createYesNoNaItem("pcsr_additional_safety_" + i + "_spillage_test", "Spillage test satisfactory?"));
                items.add(createYesNoNaItem("pcsr_additional_safety_" + i + "_ventilation_satisfactory", "Ventilation satisfactory?"));
                items.add(createYesNoNaItem("pcsr_additional_safety_" + i + "_air_gas_operation", "Air/gas pressure switch operating correctly?"));
                items.add(createYesNoNaItem("pcsr_additional_safety_" + i + "_safety_device_operation", "Flame proving/safety devices operating correctly?"));
                // The only numeric field in the block, shown with a "Seconds" suffix.
                items.add(new FormUtil.FormTextItem.Builder("pcsr_additional_safety_" + i + "_burner_lockout_time", "Lock-out time in seconds")
                        .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER).setSuffix("Seconds").build());
                items.add(createYesNoNaItem("pcsr_additional_safety_" + i + "_temp_limit_thermostats_operation", "Temperature and limit thermostats operating correctly?"));
                items.add(createYesNoNaItem("pcsr_additional_safety_" + i + "_appliance_serviced", "Appliance serviced?"));
                items.add(createYesNoNaItem("pcsr_additional_safety_" + i + "_gas_boosters_operation", "Gas booster(s)/compressor(s) operating correctly?"));
                items.add(createYesNoNaItem("pcsr_additional_safety_" + i + "_gas_tightness_test_carried_out", "Gas installation tightness test carried out??"));
                // This question offers only Yes ("1") and No ("0"), with no N/A option.
                items.add(new FormUtil.FormRadioGroupItem.Builder("pcsr_additional_safety_" + i + "_gas_tightness_test_local", "Local test?")
                        .addOption("Yes", "1")
                        .addOption("No", "0").build());
                items.add(createYesNoNaItem("pcsr_additional_safety_" + i + "_installation_pipework_supported", "Gas installation pipework adequately supported?"));
                items.add(createYesNoNaItem("pcsr_additional_safety_" + i + "_installation_pipework_sleeved", "Gas installation pipework sleeved, labelled and painted as necessary?"));
                items.add(createYesNoNaItem("pcsr_additional_safety_" + i + "_flue_chimney_system_installation", "Chimney system installed in accordance with appropriate standards?"));
                items.add(createYesNoNaItem("pcsr_additional_safety_" + i + "_flue_fan_interlock_operation", "Flue-fan interlock operating correctly?"));
            }
        } else if (step == STEP_VENTILATION_CHECKS) {
            // The ventilation checks are recorded once for the room, not once per appliance.
            items.add(new FormUtil.FormHeadingItem("Natural Draft"));
            items.add(new FormUtil.FormTextItem.Builder("pcsr_ventilation_check_ventilation_size_high", "Ventilation size: High-level free area")
                    .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER).build());
            items.add(new FormUtil.FormTextItem.Builder("pcsr_ventilation_check_ventilation_size_low", "Ventilation size: Low-level free area")
                    .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER).build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("pcsr_ventilation_check_natural_ventilation_grilles_clear", "All ventilation grilles clear and unobstructed?")
                    .addOption("Yes", "1")
                    .addOption("No", "0").build());

            items.add(new FormUtil.FormHeadingItem("Mechanical ventilation"));
            items.add(new FormUtil.FormTextItem.Builder("pcsr_ventilation_check_flow_rate_inlet", "Flow rate inlet")
                    .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER).build());
            items.add(new FormUtil.FormTextItem.Builder("pcsr_ventilation_check_flow_rate_outlet", "Flow rate outlet")
                    .setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER)
                    .setImeType(FormUtil.FormTextItem.IME_TYPE_DONE)
                    .build());

            // Unlike the two grille questions around it, which are Yes/No only, this one also
            // offers N/A.
            items.add(createYesNoNaItem("pcsr_ventilation_check_room_interlock_operating_correctly", "Mechanical ventilation interlock operating correctly?"));

            items.add(new FormUtil.FormRadioGroupItem.Builder("pcsr_ventilation_check_mechanical_ventilation_grilles_clear", "All ventilation grilles clear and unobstructed?")
                    .addOption("Yes", "1")
                    .addOption("No", "0").build());

        } else if (step == STEP_WORKS_DESCRIPTION) {
            // Both description fields are multi-line; the second carries the Done action as the
            // last field.
            items.add(new FormUtil.FormTextItem.Builder("pcsr_work_description", "Brief Description of Work Carried Out")
                    .setInputType(FormUtil.FormTextItem.INPUT_TYPE_MULTILINE)
                    .build());
            items.add(new FormUtil.FormTextItem.Builder("pcsr_remedial_description", "Remedial Work Carried Out")
                    .setInputType(FormUtil.FormTextItem.INPUT_TYPE_MULTILINE)
                    .setImeType(FormUtil.FormTextItem.IME_TYPE_DONE)
                    .build());

        } else if (step == STEP_APPLIANCES_OPERATING_CORRECTLY) {
            // The warning questions are Yes/No only and store "1" or "0".
            items.add(new FormUtil.FormRadioGroupItem.Builder("pcsr_safety_warning_advice_completed", "Has a Warning/Advice Record been completed?")
                    .addOption("Yes", "1")
                    .addOption("No", "0").build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("pcsr_safety_warning_label_attached", "Have warning labels been attached?")
                    .addOption("Yes", "1")
                    .addOption("No", "0").build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("pcsr_safety_responsible_person_advised", "Has a responsible person been advised?")
                    .addOption("Yes", "1")
                    .addOption("No", "0").build());
            items.add(new FormUtil.FormTextItem("pcsr_safety_issued_serial_number", "If Warning/Advice Record Issued, please provide a Serial Number"));
            items.add(new FormUtil.FormTextItem.Builder("pcsr_safety_name_of_responsible_person", "Name of responsible person advised")
                    .setImeType(FormUtil.FormTextItem.IME_TYPE_DONE).build());

        } else if (step == STEP_DECLARATION) {
            // This loop counts from 0, and the key ends in i with no underscore, while the label
            // shows i + 1. For example, i = 0 gives the key "pcsr_appliance_operating_correctly0",
            // labelled "Appliance 1 operating correctly?".
            for (int i = 0; i <= NUM_APPLIANCES - 1; i++) {
                items.add(new FormUtil.FormRadioGroupItem.Builder("pcsr_appliance_operating_correctly" + i, "Appliance " + (i + 1) + " operating correctly?")
                        .addOption("Yes", "1")
                        .addOption("No", "0")
                        .build());
            }

            items.add(new FormUtil.FormTextItem("pcsr_engineer_name", "Engineer Name"));
            // Its key is listed in fileKeys, so saveForm stores this value with the file type
            // rather than as a string.
            items.add(new FormUtil.FormSignatureItem("pcsr_declaration_engineer_signature", "Engineer signature"));
        }

        final String next = getString(R.string.next);
        final String submit = getString(R.string.submit);
        // Only the last step gets the Submit label; every other step, including any unknown one,
        // gets Next.
        final String nextText = (step == STEP_DECLARATION ? submit : next);

        items.add(new FormUtil.FormButtonItem(nextText));
        return items;
    }

    /**
     * Builds the three-option radio group used across the safety and ventilation steps. Yes stores
     * "1" and No stores "0", but N/A stores an empty string. Because saveForm drops only null
     * values, an N/A answer is still saved, as "".
     */
    private FormUtil.FormItem createYesNoNaItem(String key, String name) {
        return new FormUtil.FormRadioGroupItem.Builder(key, name)
                .addOption("Yes", "1")
                .addOption("No", "0")
                .addOption("N/A", "")
                .build();
    }

    /**
     * Builds every step's items in turn and shares two comma-separated lines through an
     * ACTION_SEND intent: one line of all field keys in step order and one of their labels. It
     * assigns to step as it goes, so afterwards step is left at 11, STEP_DECLARATION.
     */
    private void debugShareKeys() {
        StringBuilder fullKeys = new StringBuilder();
        StringBuilder fullKeyLabels = new StringBuilder();
        for (int i = 1; i <= 11; i++) {
            step = i;
            ArrayList<FormUtil.FormItem> items = getItemsForStep();
            for (int j = 0; j < items.size(); j++) {
                // Items without a key add nothing, so the two lines stay column-aligned with each
                // other.
                if (items.get(j).getKeyName() != null) {
                    // The separator is written before every entry except the first, to both
                    // builders together, so the lines never gain a leading comma.
                    if (fullKeys.length() > 0) {
                        fullKeys.append(",");
                        fullKeyLabels.append(",");
                    }
                    String label = items.get(j).getLabel();
                    // Commas inside a label would add columns, so they become semicolons. For
                    // example, "Gas installation pipework sleeved, labelled and painted as
                    // necessary?" is shared as "...sleeved; labelled and painted...". A null label
                    // becomes an empty column.
                    if (label != null) {
                        label = label.replace(",", ";");
                    } else {
                        label = "";
                    }
                    fullKeys.append(items.get(j).getKeyName());
                    fullKeyLabels.append(label);
                }
            }
        }

        final Intent intent = new Intent(Intent.ACTION_SEND);
        // The shared text is the key line, a blank line, then the label line.
        intent.putExtra(Intent.EXTRA_TEXT, fullKeys.toString() + "\n\n" + fullKeyLabels.toString());
        intent.setType("text/plain");
        startActivity(intent);
    }

    /**
     * Maps a step number to its page title, and returns an empty string for any number outside 1
     * to 11. It is static, so it can be called without an instance.
     */
    public static String getStepLabel(int step) {
        switch (step) {
            case STEP_FORM_ID:
                return "Form ID";
            case STEP_CUSTOMER_ADDRESS:
                return "Customer/Landlord Details";
            case STEP_SITE_ADDRESS:
                return "Site Details";
            case STEP_BUSINESS:
                return "Registered Business Details";
            case STEP_APPLIANCE_DETAILS:
                return "Appliance Details";
            case STEP_COMBUSTION_CHECKS:
                return "Combustion Checks";
            case STEP_ADDITIONAL_SAFETY_CHECKS:
                return "Safety Checks";
            case STEP_VENTILATION_CHECKS:
                return "Boiler Room";
            case STEP_WORKS_DESCRIPTION:
                return "Work Carried Out";
            case STEP_APPLIANCES_OPERATING_CORRECTLY:
                return "Warning Notice";
            case STEP_DECLARATION:
                return "Sign Off";
            default:
                return "";
        }
    }

    /**
     * Turns the key-to-value map into FormData rows under formId and writes them all in one
     * addFormData call. Null values are skipped, but empty strings are kept. A key found in
     * fileKeys is stored with the file type; every other key is stored as a string. An empty map
     * results in an empty list being passed to the database.
     */
    private void saveForm(final ArrayMap<String, String> formData) {
        ArrayList<FormData> data = new ArrayList<>();
        for (String s : formData.keySet()) {
            String value = formData.get(s);
            if (value != null) {
                // 1 = text field, 2 = file field
                int type = FormData.TYPE_STRING;
                // A linear scan over fileKeys, which is enough for its single entry; a key is
                // tagged as a file only on an exact match.
                for (String k : fileKeys) {
                    if (k.equals(s)) {
                        type = FormData.TYPE_FILE;
                        break;
                    }
                }
                data.add(new FormData(formId, s, value, type));
            }
        }
        ((MainActivity) requireActivity()).getDatabase().addFormData(data);
    }

    /**
     * Loads every stored value for formId and hands the whole set to the adapter, not only this
     * step's keys. Any exception is printed and swallowed, so a failed load leaves the fields as
     * they were built instead of crashing the view.
     */
    private void restoreForm() {
        try {
            if (formKeys == null) {
                return;
            }

            FormData[] data = ((MainActivity) requireActivity()).getDatabase().getFormData(formId);
            if (adapter != null) {
                adapter.provideValues(data);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The argument keys must match those read in onCreateView; the form id uses the literal
     * "_formId" in both places, while the other two use the shared constants.
     */
    public static PlantCommissioningServicingRecordDynamicFragment newInstance(int formId, int step, int applianceNo) {
        Bundle bnd = new Bundle();
        bnd.putInt("_formId", formId);
        bnd.putInt(ARG_STEP, step);
        bnd.putInt(ARG_APPLIANCE_NO, applianceNo);

        PlantCommissioningServicingRecordDynamicFragment fragment = new PlantCommissioningServicingRecordDynamicFragment();
        fragment.setArguments(bnd);
        return fragment;
    }

    /**
     * Opens the customer list flagged for form selection. When a customer is picked, the seven
     * matching fields of the current step are filled. Right after that, all of the adapter's
     * current values are saved, so the choice is kept even if the user never presses Next.
     */
    private void selectCust() {
        CustomerListFragment fragment = new CustomerListFragment();
        fragment.setOnCustomerSelectedListener(new CustomerListFragment.OnCustomerSelectedListener() {
            @Override
            public void onCustomerSelected(String custGuid) {
                Database database = ((MainActivity) requireActivity()).getDatabase();
                Customer customer = database.getCustomer(custGuid);

                // When no customer is found for the chosen id, nothing on the page changes.
                if (customer != null) {
                    ArrayList<FormData> formData = new ArrayList<>();
                    // These step checks are independent ifs, but only one can match, since step
                    // holds a single value; steps other than these three get an empty list.
                    if (step == STEP_CUSTOMER_ADDRESS) {
                        formData.add(new FormData(formId, "pcsr_customer_owner_name", customer.getName()));
                        formData.add(new FormData(formId, "pcsr_customer_address_1", customer.getAddress1()));
                        formData.add(new FormData(formId, "pcsr_customer_address_2", customer.getAddress2()));
                        formData.add(new FormData(formId, "pcsr_customer_address_town", customer.getTown()));
                        formData.add(new FormData(formId, "pcsr_customer_address_county", customer.getCounty()));
                        formData.add(new FormData(formId, "pcsr_customer_address_postcode", customer.getPostcode()));
                        formData.add(new FormData(formId, "pcsr_customer_telephone", customer.getTelephone()));
                    }

                    if (step == STEP_SITE_ADDRESS) {
                        formData.add(new FormData(formId, "pcsr_site_owner_name", customer.getName()));
                        formData.add(new FormData(formId, "pcsr_site_address_1", customer.getAddress1()));
                        formData.add(new FormData(formId, "pcsr_site_address_2", customer.getAddress2()));
                        formData.add(new FormData(formId, "pcsr_site_address_town", customer.getTown()));
                        formData.add(new FormData(formId, "pcsr_site_address_county", customer.getCounty()));
                        formData.add(new FormData(formId, "pcsr_site_address_postcode", customer.getPostcode()));
                        formData.add(new FormData(formId, "pcsr_site_telephone", customer.getTelephone()));

                        // Only the site step also loads the chosen customer's appliances into the
                        // appliance detail keys.
                        fetchCustomerAppliances(database, customer.getGuid());
                    }

                    if (step == STEP_BUSINESS) {
                        formData.add(new FormData(formId, "pcsr_engineer_business_name", customer.getName()));
                        formData.add(new FormData(formId, "pcsr_engineer_address_1", customer.getAddress1()));
                        formData.add(new FormData(formId, "pcsr_engineer_address_2", customer.getAddress2()));
                        formData.add(new FormData(formId, "pcsr_engineer_address_town", customer.getTown()));
                        formData.add(new FormData(formId, "pcsr_engineer_address_county", customer.getCounty()));
                        formData.add(new FormData(formId, "pcsr_engineer_address_postcode", customer.getPostcode()));
                        formData.add(new FormData(formId, "pcsr_engineer_telephone", customer.getTelephone()));
                    }

                    adapter.provideValues(formData);
                    // The save uses the adapter's full current values after the new ones are
                    // applied, not just the seven fields just filled.
                    saveForm(adapter.getCurrentValues());
                }
            }
        });

        Bundle args = new Bundle();
        // This flag is what marks the list as opened to pick a customer for a form rather than to
        // browse.
        args.putBoolean("_selectCustomerForForm", true);
        fragment.setArguments(args);

        ((MainActivity) getActivity()).navigate(fragment, BACKSTACK_TAG);
    }

    /**
     * Looks up each stored appliance of the customer and maps its location, type, make, model and
     * serial values onto the appliance-numbered field keys. Numbering continues from applianceNo.
     * For example, starting from 0 with two appliances, their fields go to pcsr_appliance_1_* and
     * pcsr_appliance_2_*. Because applianceNo is a field, a later call carries on from the last
     * number used.
     */
    private void fetchCustomerAppliances(Database db, String custGuid) {
        ArrayList<FormAppliance> appliances = db.getFormAppliances(custGuid);
        // Each entry maps a stored value to the form key it should fill, in that order.
        ArrayMap<String, String> autofills = new ArrayMap<>();

        for (int i = 0; i < appliances.size(); i++) {
            FormAppliance a = appliances.get(i);
            // Raised before any key is built, so numbering starts at applianceNo + 1.
            applianceNo++;

            // Each of the five lookups is by a tag string resource; a tag the appliance lacks
            // returns null, and that field is skipped.
            FormApplianceData location = (((MainActivity) requireActivity()).getDatabase()).getFormApplianceData(a.getId(), getString(R.string.text_tag_appliance_location));
            if (location != null) {
                autofills.put(location.getValue(), "pcsr_appliance_" + applianceNo + "_location");
            }

            FormApplianceData type = (((MainActivity) requireActivity()).getDatabase()).getFormApplianceData(a.getId(), getString(R.string.text_tag_appliance_type));
            if (type != null) {
                autofills.put(type.getValue(), "pcsr_appliance_" + applianceNo + "_type");
            }

            FormApplianceData manufacturer = (((MainActivity) requireActivity()).getDatabase()).getFormApplianceData(a.getId(), getString(R.string.text_tag_appliance_make));
            if (manufacturer != null) {
                autofills.put(manufacturer.getValue(), "pcsr_appliance_" + applianceNo + "_manufacturer");
            }

            FormApplianceData model = (((MainActivity) requireActivity()).getDatabase()).getFormApplianceData(a.getId(), getString(R.string.text_tag_appliance_model));
            if (model != null) {
                autofills.put(model.getValue(), "pcsr_appliance_" + applianceNo + "_model");
            }

            FormApplianceData serial= (((MainActivity) requireActivity()).getDatabase()).getFormApplianceData(a.getId(), getString(R.string.text_tag_appliance_serial));
            if (serial != null) {
                autofills.put(serial.getValue(), "pcsr_appliance_" + applianceNo + "_serial_number");
            }
        }

        // The finished map and formId are handed to FormUtil.populateAutoCompleteFields, which
        // applies them; this method does not write to the adapter itself.
        FormUtil.populateAutoCompleteFields(((MainActivity)getActivity()), formId, autofills, null, true);
    }

    /**
     * Asks for a postcode in a themed dialog; submitting a non-empty postcode starts the lookup,
     * while an empty one starts nothing.
     */
    private void postcodeLookup() {
        View promptView = getLayoutInflater().inflate(R.layout.dialogitem_postcode_lookup, null);

        final EditText etPostcode = promptView.findViewById(R.id.et_postcode);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder((MainActivity) getActivity(), R.style.DialogTheme);

        alertDialogBuilder.setTitle(R.string.customer_postcode_lookup_title)
                .setMessage(R.string.customer_postcode_lookup_message)
                .setView(promptView)
                .setPositiveButton(R.string.generic_submit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (!etPostcode.getText().toString().isEmpty()) {
                            doPostcodeLookup(etPostcode.getText().toString());
                            dialog.dismiss();
                        }
                    }
                })
                .setNegativeButton(R.string.generic_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alertD = alertDialogBuilder.create();
        alertD.show();

    }

    /**
     * The network lookup runs on a new thread, and the dialog work is posted back through handler.
     * A null response or one not marked successful gives an empty address list, which leads to the
     * "Not Found" dialog. Picking an address passes it, together with the postcode the user typed,
     * to parseAddressString.
     */
    private void doPostcodeLookup(final String postcode) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<String> addresses = new ArrayList<>();
                // Called on the worker thread, so the connection helper's lookup runs off the main
                // thread.
                AddressLookupResponse lookup = ((MainActivity) getActivity()).getConnectionHelper().doPostcodeLookup(postcode);
                if (lookup != null && lookup.isSuccess()) {
                    addresses.addAll(lookup.getData().getAddresses());
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have been removed while the lookup ran, and the dialogs
                        // below need it attached to the activity.
                        if (!isAdded()) {
                            return;
                        }

                        final String[] addressesArray = addresses.toArray(new String[addresses.size()]);
                        if (addressesArray.length == 0) {
                            ExplodingAlertDialog alertDialog = new ExplodingAlertDialog.Builder(getActivity())
                                    .setTitle("Not Found")
                                    .setMessage("No matching addresses found.")
                                    .setPositive(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).build();
                            alertDialog.show(getChildFragmentManager(), "_ALERTDIALOG");

                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder((MainActivity) getActivity());
                            builder.setTitle("Addresses")
                                    .setItems(addressesArray, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The postcode comes from the user's input, not from
                                            // the chosen address string.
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

    private void parseAddressString(String address, String postcode) {
        String[] parts = address.split(",");

        ArrayList<FormData> formData = new ArrayList<>();

        // Pads short input to two parts so the indexes below stay in range. For example, "A"
        // becomes {"A", ""}, with "A" as the town and an empty county. An input such as "," splits
        // to no parts and becomes two empty strings.
        if (parts.length < 2) {
            parts = new String[] { parts.length == 1 ? parts[0] : "", "" };
        }
        // With more than three parts, the third-to-last part is joined onto the town part,
        // provided it is longer than one character; for "A, B, C, D, E" this moves " C" in front
        // of " D".
        final String possibleTown = parts.length > 3 ? parts[parts.length - 3] : null;
        if (possibleTown != null && possibleTown.length() > 1) {
            parts[parts.length - 2] = possibleTown + " ," + parts[parts.length - 2];
        }

        if (step == STEP_CUSTOMER_ADDRESS) {
            formData.add(new FormData(formId, "pcsr_customer_address_1", parts[0]));
            formData.add(new FormData(formId, "pcsr_customer_address_2", parts[1]));
            formData.add(new FormData(formId, "pcsr_customer_address_town", parts[parts.length - 2]));
            formData.add(new FormData(formId, "pcsr_customer_address_county", parts[parts.length - 1]));
            formData.add(new FormData(formId, "pcsr_customer_address_postcode", postcode));
        }

        if (step == STEP_SITE_ADDRESS) {
            formData.add(new FormData(formId, "pcsr_site_address_1", parts[0]));
            formData.add(new FormData(formId, "pcsr_site_address_2", parts[1]));
            formData.add(new FormData(formId, "pcsr_site_address_town", parts[parts.length - 2]));
            formData.add(new FormData(formId, "pcsr_site_address_county", parts[parts.length - 1]));
            formData.add(new FormData(formId, "pcsr_site_address_postcode", postcode));
        }

        if (step == STEP_BUSINESS) {
            formData.add(new FormData(formId, "pcsr_engineer_address_1", parts[0]));
            formData.add(new FormData(formId, "pcsr_engineer_address_2", parts[1]));
            formData.add(new FormData(formId, "pcsr_engineer_address_town", parts[parts.length - 2]));
            formData.add(new FormData(formId, "pcsr_engineer_address_county", parts[parts.length - 1]));
            formData.add(new FormData(formId, "pcsr_engineer_address_postcode", postcode));
        }

        // Fills the fields only; they reach the database on the next submit or pause.
        adapter.provideValues(formData);
    }

    /**
     * Asks MainActivity for contact access with a rationale message. When access is granted, it
     * shows a contact picker whose choice fills the current step's name, address, postcode and
     * phone fields. When access is denied, it offers a shortcut to the app's settings.
     */
    private void importContact() {
        ((MainActivity) getActivity()).requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                "Gas app would like to have create a new in-app Contact based on Contacts stored on your device.",
                new MainActivity.OnPermissionRequestListener() {
                    @Override
                    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
                        // Only one permission is requested, so only the first result is checked.
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            final ContactSelectionDialog csd = new ContactSelectionDialog();
                            csd.setOnContactSelectedListener(new ContactSelectionDialog.OnContactSelectedListener() {
                                @Override
                                public void onContactSelected(String displayName, String email, String phone, String altPhone, String line1, String line2, String town, String county, String postCode) {
                                    Log.d("ADDRESS_DETAILS_FRAG", "setupToolbar btnFromContacts. name: " + displayName);

                                    ArrayList<FormData> formData = new ArrayList<>();

                                    if (step == STEP_CUSTOMER_ADDRESS) {
                                        formData.add(new FormData(formId, "pcsr_customer_owner_name", displayName));
                                        formData.add(new FormData(formId, "pcsr_customer_address_1", line1));
                                        formData.add(new FormData(formId, "pcsr_customer_address_2", line2));
                                        formData.add(new FormData(formId, "pcsr_customer_address_town", town));
                                        formData.add(new FormData(formId, "pcsr_customer_address_county", county));
                                        formData.add(new FormData(formId, "pcsr_customer_address_postcode", postCode));
                                        // The main phone is used when present; otherwise the
                                        // alternate number is written, even when it is null too.
                                        if (phone != null) {
                                            formData.add(new FormData(formId, "pcsr_customer_telephone", phone));
                                        } else {
                                            formData.add(new FormData(formId, "pcsr_customer_telephone", altPhone));
                                        }
                                    }

                                    if (step == STEP_SITE_ADDRESS) {
                                        formData.add(new FormData(formId, "pcsr_site_owner_name", displayName));
                                        formData.add(new FormData(formId, "pcsr_site_address_1", line1));
                                        formData.add(new FormData(formId, "pcsr_site_address_2", line2));
                                        formData.add(new FormData(formId, "pcsr_site_address_town", town));
                                        formData.add(new FormData(formId, "pcsr_site_address_county", county));
                                        formData.add(new FormData(formId, "pcsr_site_address_postcode", postCode));
                                        if (phone != null) {
                                            formData.add(new FormData(formId, "pcsr_site_telephone", phone));
                                        } else {
                                            formData.add(new FormData(formId, "pcsr_site_telephone", altPhone));
                                        }
                                    }

                                    if (step == STEP_BUSINESS) {
                                        formData.add(new FormData(formId, "pcsr_engineer_business_name", displayName));
                                        formData.add(new FormData(formId, "pcsr_engineer_address_1", line1));
                                        formData.add(new FormData(formId, "pcsr_engineer_address_2", line2));
                                        formData.add(new FormData(formId, "pcsr_engineer_address_town", town));
                                        formData.add(new FormData(formId, "pcsr_engineer_address_county", county));
                                        formData.add(new FormData(formId, "pcsr_engineer_address_postcode", postCode));
                                        if (phone != null) {
                                            formData.add(new FormData(formId, "pcsr_engineer_telephone", phone));
                                        } else {
                                            formData.add(new FormData(formId, "pcsr_engineer_telephone", altPhone));
                                        }
                                    }

                                    // Values are applied before the picker is dismissed; they are
                                    // saved later, by submit or onPause.
                                    adapter.provideValues(formData);
                                    csd.dismiss();
                                }
                            });
                            csd.show(getChildFragmentManager(), "_BREAKTIMEEDITDIALOG");
                        } else {
                            // Permission Denied or Canceled
                            ExplodingAlertDialog alertDialog = new ExplodingAlertDialog.Builder(getActivity())
                                    .setTitle(getString(R.string.permission_denied))
                                    .setMessage(getString(R.string.permission_storage_failure))
                                    .setPositive(getString(R.string.permissions_settings), new DialogInterface.OnClickListener() {
                                        // Opens the app's settings screen so access can be granted
                                        // there, then closes this dialog.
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
                                    }).build();
                            alertDialog.show(getChildFragmentManager(), "_PERMISSIONDIALOG");
                        }
                    }
                });

    }

    /**
     * Returns the fully qualified class name as a fixed string, so this name does not change if
     * the class is renamed or moved.
     */
    @NonNull
    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.forms.plantcommissioningservicerecord.PlantCommissioningServicingRecordDynamicFragment";
    }
}
