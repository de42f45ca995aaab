/*
 * Shows one step of a ten-step catering inspection form as a vertical list of form items and keeps
 * the entered values in the app database under one form id. newInstance puts the form id and step
 * number into the arguments. onCreateView reads them, builds that step's items with
 * getItemsForStep, and hands the stored values back to the adapter through restoreForm. Edits are
 * written by saveForm on pause and on submit, and submit then asks a parent
 * CateringInspectionAFormFragment to move on. The contacts, customer-list and postcode helpers
 * branch on the shared step field to decide which name, address and phone keys they fill.
 */
package biz.cyrivia.gasapp.fragment.forms.cateringinspection;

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
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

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
 * Each instance is tied to one (formId, step) pair taken from its arguments. The pair fixes which
 * items are listed and which database rows are read and written.
 */
public class CateringInspectionADynamicFormFragment extends Fragment implements InstabugSpannableFragment {
    /**
     * Passed to MainActivity.navigate as the back-stack tag when the customer list is opened from
     * selectCust.
     */
    public static final String BACKSTACK_TAG = "_CateringInspectionADynamicFormFragment";
    /**
     * Arguments key for the step number. The form id uses the literal "_formId", so newInstance
     * and onCreateView must keep that literal the same.
     */
    public static final String ARG_STEP = "_step";

    /**
     * Step numbers run from 1 to 10 with no gaps. debugShareKeys walks every value from 1 to
     * STEP_DECLARATION, and getStepLabel maps them to headings, so a new step must take the next
     * number and be handled in getItemsForStep.
     */
    public static final int STEP_FORM_ID = 1;
    public static final int STEP_LANDLORD_ADDRESS = 2;
    public static final int STEP_SITE_ADDRESS = 3;
    public static final int STEP_BUSINESS = 4;
    public static final int STEP_GAS_INSTALLATION_DETAILS = 5;
    public static final int STEP_CATERING_AREA_PIPEWORK = 6;
    public static final int STEP_VENTILATION_CHECKS = 7;
    public static final int STEP_SAFETY_INFORMATION = 8;
    public static final int STEP_KITCHEN_VENTILATION_RISK_ANALYSIS = 9;
    public static final int STEP_DECLARATION = 10;

    private final int NUM_APPLIANCES = 4;

    /**
     * Owner id for every FormData row this fragment reads or writes. It stays 0 when the fragment
     * has no arguments.
     */
    private int formId;
    /**
     * Stays at STEP_FORM_ID when the fragment has no arguments.
     */
    private int step = STEP_FORM_ID;

    /**
     * Created once per view in onCreateView. It is the source of the key list, of the values saved
     * on pause and submit, and the target of every provideValues call.
     */
    private FormUtil.DynamicFormAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView rvItems;

    /**
     * Filled from the adapter in onCreateView. restoreForm does nothing while it is still null.
     */
    private String[] formKeys = null;
    /**
     * Created with the no-argument constructor in onCreateView, so it posts to the main thread
     * that runs view creation. doPostcodeLookup relies on this to hand lookup results back to the
     * UI.
     */
    private Handler handler;

    /**
     * Keys whose values saveForm stores with type 2, a file reference, rather than type 1. The
     * listed key is the signature item on the declaration step.
     */
    private final String[] fileKeys = new String[] {
            "ci_a_declaration_engineer_signature"
    };

    /**
     * Public no-argument constructor, needed for the framework to recreate the fragment. Callers
     * should use newInstance so that formId and step arrive in the arguments.
     */
    public CateringInspectionADynamicFormFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Uses a shared recycler layout. Its toolbar is hidden below, so only the item list shows.
        View view = inflater.inflate(R.layout.fragment_common_recycler, container, false);
        rvItems = view.findViewById(R.id.rvItems);

        // Must exist before any postcode lookup runs, because the lookup thread posts its results
        // through it.
        handler = new Handler();

        view.findViewById(R.id.tbToolbar).setVisibility(View.GONE);

        // The arguments must be read before getItemsForStep runs, because the item list depends on
        // step. Without arguments the fragment shows the first step under form id 0.
        if (getArguments() != null) {
            formId = requireArguments().getInt("_formId");
            step = requireArguments().getInt(ARG_STEP);
        }

        // The list is built once per view. Changing step later does not rebuild it.
        final ArrayList<FormUtil.FormItem> items = getItemsForStep();
        adapter = new FormUtil.DynamicFormAdapter(requireContext(), getChildFragmentManager(), items);

        layoutManager = new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false);

        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);
        // Adds the spacing decoration once per view. onCreateView runs again on each view
        // recreation, and each run makes a new RecyclerView, so decorations do not stack.
        rvItems.addItemDecoration(new FormUtil.DynamicFormDecoration(requireContext()));

        // Captured after the adapter exists. restoreForm below needs it to be non-null.
        formKeys = adapter.getKeys();

        // The callback is set before restoreForm, so it is already in place when stored values are
        // pushed into the adapter.
        adapter.setDynamicFormCallback(new FormUtil.DynamicFormCallback() {
            @Override
            public void onFormSubmit(ArrayMap<String, String> values) {
                Log.d("CI-A-FORM", "Callback!");
                saveForm(values);

                if (getParentFragment() != null && getParentFragment() instanceof CateringInspectionAFormFragment) {
                    ((CateringInspectionAFormFragment) getParentFragment()).moveToNext();
                }
            }

            @Override
            public void onFieldUpdate(String key, String value) {
                // Only logs the change. Values reach the database through saveForm on pause or
                // submit, not field by field.
                super.onFieldUpdate(key, value);

                Log.e("FORM", "DEBUG CHANGE: " + key + " => " + value);
            }

            @Override
            public void onCopyCustomerRequested(boolean copy) {
                Log.d("CI-A-FORM", "Copy requested: " + copy);

                final Database database = ((MainActivity) requireActivity()).getDatabase();

                if (copy) {
                    // The "" default means a landlord field that was never saved copies over as an
                    // empty string.
                    String ownerName = database.getFormData(formId, "ci_a_landlord_agent_name", "");

                    String siteAddress1 = database.getFormData(formId, "ci_a_landlord_agent_address_1", "");
                    String siteAddress2 = database.getFormData(formId, "ci_a_landlord_agent_address_2", "");
                    String siteAddressTown = database.getFormData(formId, "ci_a_landlord_agent_address_town", "");
                    String siteAddressCounty = database.getFormData(formId, "ci_a_landlord_agent_address_county", "");
                    String siteAddressPostcode = database.getFormData(formId, "ci_a_landlord_agent_address_postcode", "");

                    String sitePhone = database.getFormData(formId, "ci_a_landlord_agent_telephone", "");

                    ArrayList<FormData> values = new ArrayList<>();

                    values.add(new FormData(formId, "ci_a_site_owner_name", ownerName));

                    values.add(new FormData(formId, "ci_a_site_address_1", siteAddress1));
                    values.add(new FormData(formId, "ci_a_site_address_2", siteAddress2));
                    values.add(new FormData(formId, "ci_a_site_address_town", siteAddressTown));
                    values.add(new FormData(formId, "ci_a_site_address_county", siteAddressCounty));
                    values.add(new FormData(formId, "ci_a_site_address_postcode", siteAddressPostcode));

                    values.add(new FormData(formId, "ci_a_site_telephone", sitePhone));

                    // Updates only the on-screen values. They reach the database at the next pause
                    // or submit.
                    adapter.provideValues(values);
                } else {
                    // This list must name the same seven keys that the copy branch fills, or
                    // unticking would leave copied values behind.
                    ArrayList<String> keys = new ArrayList<>();

                    keys.add("ci_a_site_owner_name");

                    keys.add("ci_a_site_address_1");
                    keys.add("ci_a_site_address_2");
                    keys.add("ci_a_site_address_town");
                    keys.add("ci_a_site_address_county");
                    keys.add("ci_a_site_address_postcode");

                    keys.add("ci_a_site_telephone");

                    adapter.removeValues(keys);
                }
            }
        });

        // Loads every stored value for the form, from all steps. The adapter presumably applies
        // only the keys it shows.
        restoreForm();

        return view;
    }

    @Override
    public void onPause() {
        // Saving on pause keeps edits made without pressing Next when the user leaves the step or
        // the app.
        super.onPause();

        saveForm(adapter.getCurrentValues());
    }

    /**
     * Builds the items for the current step, or for no step when the number is unknown. Every
     * list, including the empty one, ends with the submit button, labelled Next or, on the
     * declaration step, Submit.
     */
    private ArrayList<FormUtil.FormItem> getItemsForStep() {
        ArrayList<FormUtil.FormItem> items = new ArrayList<>();

        // Step 1 - Form ID
        if (step == STEP_FORM_ID) {
            // The declaration date key is collected on this first step, not on STEP_DECLARATION.
            // The date is entered in numeric input mode.
            items.add(new FormUtil.FormDateItem.Builder("ci_a_declaration_engineer_signature_date", "Date").setInputType(InputType.TYPE_CLASS_NUMBER).build());
            items.add(new FormUtil.FormTextItem("ci_a_engineer_gas_safe_register_no", "Gas Safe Register No"));
        } else if (step == STEP_BUSINESS) {
            // The button callbacks call shared helpers that check step when they run. On this step
            // they fill the ci_a_engineer_* keys.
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

            items.add(new FormUtil.FormTextItem("ci_a_engineer_business_name", "Name"));

            items.add(new FormUtil.FormButtonItem("Postcode Lookup (optional)", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    postcodeLookup();
                }
            }));

            items.add(new FormUtil.FormTextItem("ci_a_engineer_address_1", "Address 1st Line", ""));
            items.add(new FormUtil.FormTextItem("ci_a_engineer_address_2", "Address 2nd Line", ""));
            items.add(new FormUtil.FormTextItem("ci_a_engineer_address_3", "Address 3rd Line", ""));
            items.add(new FormUtil.FormTextItem("ci_a_engineer_address_town", "Town/City", "Address Town"));
            items.add(new FormUtil.FormTextItem("ci_a_engineer_address_county", "County", "Address County"));
            items.add(new FormUtil.FormTextItem("ci_a_engineer_address_postcode", "Postcode", "Address Postcode"));

            items.add(new FormUtil.FormTextItem.Builder("ci_a_engineer_telephone", "Contact Number").setInputType(InputType.TYPE_CLASS_TEXT).build());

            items.add(new FormUtil.FormTextItem("ci_a_engineer_email", "Email Address"));
            items.add(new FormUtil.FormTextItem.Builder("ci_a_engineer_web_address", "Web Address").setImeType(EditorInfo.IME_ACTION_GO).build());
        } else if (step == STEP_SITE_ADDRESS) {
            // The copy control appears only on the site step. Its toggle arrives in
            // onCopyCustomerRequested.
            items.add(new FormUtil.FormCopyControlsItem("ci_a_copy_controls", "Copy Customer Details"));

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

            // On this step the helpers write into the ci_a_site_* keys.
            items.add(new FormUtil.FormTextItem("ci_a_site_owner_name", "Name"));

            items.add(new FormUtil.FormButtonItem("Postcode Lookup (optional)", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    postcodeLookup();
                }
            }));

            items.add(new FormUtil.FormTextItem("ci_a_site_address_1", "Address 1st Line", " "));
            items.add(new FormUtil.FormTextItem("ci_a_site_address_2", "Address 2nd Line", " "));
            items.add(new FormUtil.FormTextItem("ci_a_site_address_3", "Address 3rd Line", " "));
            items.add(new FormUtil.FormTextItem("ci_a_site_address_town", "Town/City", "Address Town"));
            items.add(new FormUtil.FormTextItem("ci_a_site_address_county", "County", "Address County"));
            items.add(new FormUtil.FormTextItem("ci_a_site_address_postcode", "Postcode", "Address Postcode"));

            items.add(new FormUtil.FormTextItem.Builder("ci_a_site_telephone", "Contact Number").setInputType(InputType.TYPE_CLASS_TEXT).build());

            items.add(new FormUtil.FormTextItem("ci_a_site_email", "Email Address"));
            items.add(new FormUtil.FormTextItem.Builder("ci_a_site_web_address", "Web Address").setImeType(EditorInfo.IME_ACTION_GO).build());
        } else if (step == STEP_LANDLORD_ADDRESS) {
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

            // On this step the helpers write into the ci_a_landlord_agent_* keys. These are also
            // the values the site step's copy control reads from the database.
            items.add(new FormUtil.FormTextItem("ci_a_landlord_agent_name", "Name"));

            items.add(new FormUtil.FormButtonItem("Postcode Lookup (optional)", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    postcodeLookup();
                }
            }));

            items.add(new FormUtil.FormTextItem("ci_a_landlord_agent_address_1", "Address 1st Line", ""));
            items.add(new FormUtil.FormTextItem("ci_a_landlord_agent_address_2", "Address 2nd Line", ""));
            items.add(new FormUtil.FormTextItem("ci_a_landlord_agent_address_3", "Address 3rd Line", ""));
            items.add(new FormUtil.FormTextItem("ci_a_landlord_agent_address_town", "Town/City", "Address Town"));
            items.add(new FormUtil.FormTextItem("ci_a_landlord_agent_address_county", "County", "Address County"));
            items.add(new FormUtil.FormTextItem("ci_a_landlord_agent_address_postcode", "Postcode", "Address Postcode"));

            items.add(new FormUtil.FormTextItem.Builder("ci_a_landlord_agent_telephone", "Contact Number").setInputType(InputType.TYPE_CLASS_TEXT).setImeType(EditorInfo.IME_ACTION_GO).build());
        } else if (step == STEP_GAS_INSTALLATION_DETAILS) {
            // Plain Yes/No radio groups store "1" or "0". The "If yes" follow-ups below use
            // createYesNoNaItem, so they can also be answered N/A.
            items.add(new FormUtil.FormRadioGroupItem.Builder("ci_a_emergency_isolation_provided", "Emergency Isolation for Catering area provided?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());
            items.add(createYesNoNaItem("ci_a_emergency_isolation_location_satisfactory", "If yes - is location satisfactory?"));
            items.add(createYesNoNaItem("ci_a_emergency_isolation_location_accessible", "If yes - is it accessible?"));
            items.add(createYesNoNaItem("ci_a_emergency_isolation_valve_suitable_type", "If yes - is valve of suitable type?"));
            items.add(createYesNoNaItem("ci_a_emergency_isolation_valve_handle_secured", "If yes - is valve handle secured in place?"));

            items.add(new FormUtil.FormRadioGroupItem.Builder("ci_a_emergency_notice_present", "Is a Gas Emergency Notice present?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());

            items.add(new FormUtil.FormRadioGroupItem.Builder("ci_a_gas_isolation_auto_electric_system", "Is gas isolation provided via an auto electric system?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());
            items.add(createYesNoNaItem("ci_a_gas_isolation_auto_electric_system_automatic_pressure_proving", "If yes - is the system fitted with automatic pressure proving?"));
            items.add(createYesNoNaItem("ci_a_gas_isolation_auto_electric_system_burners_have_flame_safeguards", "If yes - do all appliance burners have flame safeguards?"));

            items.add(new FormUtil.FormRadioGroupItem.Builder("ci_a_gas_isolation_auto_electric_system_manually_reset", "Alternatively is the system manually reset?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());
            items.add(createYesNoNaItem("ci_a_gas_isolation_auto_electric_system_resetting_notice_attached", "If yes - is there attached a notice regarding resetting?"));

            items.add(new FormUtil.FormRadioGroupItem.Builder("ci_a_evidence_gas_pipework_corrosion", "Is there any evidence of corrosion of gas pipework?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());
            // Free-text detail paired with the corrosion question above. Nothing here hides it or
            // requires it based on that answer.
            items.add(new FormUtil.FormTextItem.Builder("ci_a_evidence_gas_pipework_corrosion_action_required", "If yes detail any action required").setImeType(EditorInfo.IME_ACTION_GO).build());

            items.add(new FormUtil.FormRadioGroupItem.Builder("ci_a_gas_installation_tightness_tested", "Has the gas installation been tightness tested?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());
            items.add(createYesNoNaItem("ci_a_gas_installation_tightness_satisfactory", "If yes is the gas installation tightness satisfactory?"));
        } else if (step == STEP_CATERING_AREA_PIPEWORK) {
            items.add(new FormUtil.FormRadioGroupItem.Builder("ci_a_correct_materials_in_use", "Are the correct materials in use?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());

            items.add(new FormUtil.FormRadioGroupItem.Builder("ci_a_pipework_correctly_identified_labelled", "Is the pipework correctly identified/labelled?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());

            items.add(new FormUtil.FormRadioGroupItem.Builder("ci_a_pipework_correctly_supported", "Is pipework correctly supported throughout?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());

            items.add(createYesNoNaItem("ci_a_pipe_sleeves_extended_through_walls_floors", "Are pipe sleeves extended through walls/floors etc?"));

            items.add(createYesNoNaItem("ci_a_suitable_purge_points_fitted", "Suitable purge points fitted?"));
            items.add(createYesNoNaItem("ci_a_suitable_test_points_fitted", "Suitable test points fitted?"));

            items.add(createYesNoNaItem("ci_a_electrical_protective_bonding_fitted", "Electrical protective bonding fitted where required?"));
        } else if (step == STEP_VENTILATION_CHECKS) {
            items.add(createYesNoNaItem("ci_a_canopy_system_installed", "Is a canopy system installed?"));
            items.add(new FormUtil.FormRadioGroupItem.Builder("ci_a_canopy_system_overhang_correct", "If yes - is the canopy overhang correct?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());
            // Free-text field, so any filtration description is accepted as typed.
            items.add(new FormUtil.FormTextItem("ci_a_canopy_system_filtration_type", "Record type of filtration (e.g. mesh/baffles/UV"));

            items.add(new FormUtil.FormRadioGroupItem.Builder("ci_a_filtration_adequately_maintained", "Filtration adequately maintained?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());

            items.add(new FormUtil.FormRadioGroupItem.Builder("ci_a_mechanical_extract_provided", "Mechanical extract provided?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());

            items.add(new FormUtil.FormTextItem.Builder("ci_a_mechanical_extract_flow_rate", "If yes - what is the flow rate in litres/sec?").setInputType(InputType.TYPE_CLASS_TEXT).build());
            items.add(createYesNoNaItem("ci_a_mechanical_extract_flow_rate_adequate", "If yes - is the flow rate adequate?"));

            items.add(createYesNoNaItem("ci_a_mechanical_extract_interlocked_gas_supply", "Is mechanical extraction interlocked with gas supply?"));
            items.add(createYesNoNaItem("ci_a_mechanical_extract_interlock_has_manual_override", "Is interlock fitted with manual override?"));
            items.add(createYesNoNaItem("ci_a_mechanical_extract_interlock_override_disabled", "If yes - override disabled?"));
            items.add(createYesNoNaItem("ci_a_mechanical_extract_interlocked_gas_supply_written_report", "If no - written report provided advising against use?"));

            items.add(new FormUtil.FormRadioGroupItem.Builder("ci_a_mechanical_ventilation_fitted", "Mechanical ventilation fitted?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());

            items.add(new FormUtil.FormTextItem("ci_a_mechanical_ventilation_flow_rate", "If yes - what is the flow rate in litres/sec"));
            items.add(createYesNoNaItem("ci_a_mechanical_ventilation_flow_rate_adequate", "If yes - is flow rate adequate?"));
            items.add(createYesNoNaItem("ci_a_mechanical_ventilation_interlock_provided", "If yes - mechanical ventilation interlock provided?"));
            items.add(createYesNoNaItem("ci_a_mechanical_ventilation_interlock_works_correctly", "If yes - does the interlock work correctly?"));

            items.add(createYesNoNaItem("ci_a_natural_ventilation_provided", "Where required is natural ventilation provided?"));
            items.add(new FormUtil.FormTextItem.Builder("ci_a_natural_ventilation_high_level", "If provided give details: High level").setInputType(InputType.TYPE_CLASS_TEXT).build());
            items.add(new FormUtil.FormTextItem.Builder("ci_a_natural_ventilation_low_level", "If provided give details: Low level").setInputType(InputType.TYPE_CLASS_TEXT).build());
            items.add(createYesNoNaItem("ci_a_natural_ventilation_adequate", "If yes - is ventilation adequate?"));

            items.add(createYesNoNaItem("ci_a_adequate_ventilation_notices_provided", "Are adequate notices regarding ventilation provided?"));

            items.add(new FormUtil.FormRadioGroupItem.Builder("ci_a_adequate_co2_detection_provided", "Automatic means of CO2 detection provided?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());
            items.add(createYesNoNaItem("ci_a_co2_detection_interlocked_gas_supply", "If yes - is CO2 detection interlocked with gas supply?"));

            items.add(new FormUtil.FormLabelItem("Air Quality Testing (in accordance with IGEM/UP/19) "));
            // Heading text only, no value. The average field below is a separate text input, and
            // nothing here calculates it from the three readings.
            items.add(new FormUtil.FormLabelItem("Average  of 3 CO2 levels recorded within work area(s) during visit (refere toi IGEM/UP/19)"));

            items.add(new FormUtil.FormTextItem.Builder("ci_a_air_quality_testing_first_co2_reading", "First CO2 reading (ppm)").setInputType(InputType.TYPE_CLASS_TEXT).build());
            items.add(new FormUtil.FormTextItem.Builder("ci_a_air_quality_testing_second_co2_reading", "Second CO2 reading (ppm)").setInputType(InputType.TYPE_CLASS_TEXT).build());
            items.add(new FormUtil.FormTextItem.Builder("ci_a_air_quality_testing_third_co2_reading", "Third CO2 reading (ppm)").setInputType(InputType.TYPE_CLASS_TEXT).build());
            items.add(new FormUtil.FormTextItem.Builder("ci_a_air_quality_testing_average_co2_reading", "Average CO2 reading (ppm)").setInputType(InputType.TYPE_CLASS_TEXT).build());

            // Stores "1" for Acceptable and "0" for Not Acceptable.
            items.add(new FormUtil.FormRadioGroupItem.Builder("ci_a_air_quality_testing_result", "Result of Air Quality Testing")
                    .addOption("Acceptable", "1")
                    .addOption("Not Acceptable", "0")
                    .build());

            items.add(new FormUtil.FormTextItem("ci_a_co2_measuring_equipment_make", "CO2 recording equipment make"));
            items.add(new FormUtil.FormTextItem.Builder("ci_a_co2_measuring_equipment_model", "CO2 recording equipment model").setImeType(EditorInfo.IME_ACTION_GO).build());
            // Date item in numeric input mode, like the signature date on the first step.
            items.add(new FormUtil.FormDateItem.Builder("ci_a_co2_measuring_equipment_calibration_date", "Calibration date").setInputType(InputType.TYPE_CLASS_NUMBER).build());
        } else if (step == STEP_SAFETY_INFORMATION) {
            items.add(new FormUtil.FormRadioGroupItem.Builder("ci_a_safety_warning_notice_issued", "Has a Warning Notice been issued?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());

            items.add(new FormUtil.FormRadioGroupItem.Builder("ci_a_safety_warning_label_affixed", "Have warning labels been affixed?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());

            items.add(new FormUtil.FormRadioGroupItem.Builder("ci_a_safety_responsible_person_advised", "Has a responsible person been advised?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());

            items.add(new FormUtil.FormTextItem.Builder("ci_a_safety_issued_serial_number", "If Warning Notice Issued, please provide a Serial Number").setImeType(EditorInfo.IME_ACTION_GO).build());

            // Classification is stored as "1" for ID, "2" for AR and "" for N/A.
            items.add(new FormUtil.FormRadioGroupItem.Builder("ci_a_safety_warning_notice_classification", "If Warning Notice has been provided, please provide classification")
                    .addOption("ID", "1")
                    .addOption("AR", "2")
                    .addOption("N/A", "")
                    .build());
        } else if (step == STEP_KITCHEN_VENTILATION_RISK_ANALYSIS) {
            items.add(createYesNoNaItem("ci_a_kitchen_ventilation_risk_assessment_applied", "Has risk assessment in accordance with IGEM/UP/19 been applied?"));

            // Stores "1" for Satisfactory and "0" for Not Satisfactory.
            items.add(new FormUtil.FormRadioGroupItem.Builder("ci_a_kitchen_ventilation_risk_assessment_outcome", "If applicable what is the outcome of the Risk Assessment?")
                    .addOption("Satisfactory", "1")
                    .addOption("Not Satisfactory", "0")
                    .build());
        } else if (step == STEP_DECLARATION) {
            items.add(new FormUtil.FormHeadingItem("Sign Off"));

            items.add(new FormUtil.FormTextItem("ci_a_engineer_name", "Registered Engineer's Name"));

            // This key is listed in fileKeys, so saveForm stores its value as type 2.
            items.add(new FormUtil.FormSignatureItem("ci_a_declaration_engineer_signature", "Engineer Signature"));
        }

        // The label is chosen from string resources, so it follows the app's locale.
        String submitText = getString(R.string.next);

        if (step == STEP_DECLARATION)
            submitText = getString(R.string.submit);

        // The single-argument button is the step's submit control. Pressing it leads to the
        // adapter's onFormSubmit callback.
        items.add(new FormUtil.FormButtonItem(submitText));

        return items;
    }

    /**
     * Yes/No/N-A radio group. Yes stores "1", No stores "0" and N/A stores an empty string.
     * saveForm skips only nulls, so an N/A answer is saved as "".
     */
    private FormUtil.FormItem createYesNoNaItem(String key, String label) {
        return new FormUtil.FormRadioGroupItem.Builder(key, label)
                .addOption("Yes", "1")
                .addOption("No", "0")
                .addOption("N/A", "")
                .build();
    }

    /**
     * Sets step to each value from 1 to STEP_DECLARATION in turn and leaves it at
     * STEP_DECLARATION. It builds two comma-joined lines: every item key across all steps, and the
     * matching labels. Items with no key are skipped. For the first step the result begins
     * "ci_a_declaration_engineer_signature_date,ci_a_engineer_gas_safe_register_no" over "Date,Gas
     * Safe Register No".
     */
    private void debugShareKeys() {
        StringBuilder keys = new StringBuilder();
        StringBuilder labels = new StringBuilder();

        for (int i = 1; i <= STEP_DECLARATION; i++) {
            step = i;

            final ArrayList<FormUtil.FormItem> items = getItemsForStep();

            for (int x = 0; x < items.size(); x++) {
                // Items without a key, such as plain buttons, are left out, so both lines contain
                // keyed items only.
                if (items.get(x).getKeyName() == null)
                    continue;

                // The separator goes into both builders together, so the nth key and the nth label
                // stay at the same position.
                if (keys.length() > 0) {
                    keys.append(",");
                    labels.append(",");
                }

                String label = items.get(x).getLabel();

                if (label != null) {
                    // Commas inside a label become semicolons, so the label line splits on commas
                    // at the same points as the key line. For example, "Average, CO2" becomes
                    // "Average; CO2".
                    label = label.replace(",", ";");
                } else {
                    label = "";
                }

                keys.append(items.get(x).getKeyName());
                labels.append(label);
            }
        }

        // Shares plain text: the key line, a blank line, then the label line.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, keys.toString() + "\n\n" + labels.toString());
        shareIntent.setType("text/plain");

        startActivity(shareIntent);
    }

    /**
     * Heading for a step number. STEP_FORM_ID and any unknown number return an empty string.
     */
    public static String getStepLabel(int step) {
        switch (step) {
            case STEP_LANDLORD_ADDRESS:
                return "Customer/Agent/Landlord Details";
            case STEP_SITE_ADDRESS:
                return "Site Details";
            case STEP_BUSINESS:
                return "Details of Registered Business";
            case STEP_GAS_INSTALLATION_DETAILS:
                return "Gas Installation Details";
            case STEP_CATERING_AREA_PIPEWORK:
                return "Pipework Within the Catering Area";
            case STEP_VENTILATION_CHECKS:
                return "Ventilation/Extract and Air Quality Systems";
            case STEP_SAFETY_INFORMATION:
                return "Safety Checks";
            case STEP_KITCHEN_VENTILATION_RISK_ANALYSIS:
                return "Risk Analysis of Kitchen Ventilation/Extract Systems";
            case STEP_DECLARATION:
                return "Declaration";
            default:
                return "";
        }
    }

    /**
     * Turns the adapter's key/value map into FormData rows for formId and writes them in one
     * addFormData call. For example, ci_a_declaration_engineer_signature is stored with type 2 and
     * ci_a_engineer_name with type 1.
     */
    private void saveForm(ArrayMap<String, String> values) {
        ArrayList<FormData> dataList = new ArrayList<>();

        for (String key : values.keySet()) {
            String value = values.get(key);

            // A null value means nothing to store. The key is skipped, and any earlier stored
            // value is left as this call found it.
            if (value == null)
                continue;

            // 1 = plain value, 2 = file reference
            int type = 1;

            // Linear scan over fileKeys. Only a key found there switches the type to 2.
            for(String fileKey : fileKeys) {
                if (fileKey.equals(key)) {
                    type = 2;
                    break;
                }
            }

            dataList.add(new FormData(formId, key, value, type));
        }

        // Needs the fragment to be attached to a MainActivity, because requireActivity throws
        // otherwise.
        final Database database = ((MainActivity) requireActivity()).getDatabase();
        database.addFormData(dataList);
    }

    /**
     * Loads every FormData row for formId and passes them to the adapter. It returns early until
     * onCreateView has set formKeys.
     */
    private void restoreForm() {
        try {
            if (formKeys == null)
                return;

            final Database database = ((MainActivity) requireActivity()).getDatabase();
            final FormData[] data = database.getFormData(formId);

            if (adapter != null) {
                adapter.provideValues(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getInstabugName() {
        // Name this fragment reports through InstabugSpannableFragment. It is a fixed literal that
        // matches the class's full name.
        return "biz.cyrivia.gasapp.fragment.forms.cateringinspection.CateringInspectionADynamicFormFragment";
    }

    /**
     * Factory that stores formId under "_formId" and step under ARG_STEP, the keys onCreateView
     * reads back.
     */
    public static CateringInspectionADynamicFormFragment newInstance(int formId, int step) {
        final Bundle b = new Bundle();
        b.putInt("_formId", formId);
        b.putInt(ARG_STEP, step);

        final CateringInspectionADynamicFormFragment fragment = new CateringInspectionADynamicFormFragment();
        fragment.setArguments(b);

        return fragment;
    }


    private void selectCust() {
        CustomerListFragment frag = new CustomerListFragment();
        frag.setOnCustomerSelectedListener(new CustomerListFragment.OnCustomerSelectedListener() {
            @Override
            public void onCustomerSelected(String id) {
                final Database database = ((MainActivity) requireActivity()).getDatabase();
                final Customer customer = database.getCustomer(id);

                if (customer != null) {
                    ArrayList<FormData> values = new ArrayList<>();

                    // The three step checks are separate ifs but cannot overlap. On any other step
                    // the list stays empty.
                    if (step == STEP_LANDLORD_ADDRESS) {
                        values.add(new FormData(formId, "ci_a_landlord_agent_name", customer.getName()));
                        values.add(new FormData(formId, "ci_a_landlord_agent_address_1", customer.getAddress1()));
                        values.add(new FormData(formId, "ci_a_landlord_agent_address_2", customer.getAddress2()));
                        values.add(new FormData(formId, "ci_a_landlord_agent_address_town", customer.getTown()));
                        values.add(new FormData(formId, "ci_a_landlord_agent_address_county", customer.getCounty()));
                        values.add(new FormData(formId, "ci_a_landlord_agent_address_postcode", customer.getPostcode()));
                        values.add(new FormData(formId, "ci_a_landlord_agent_telephone", customer.getTelephone()));
                    }

                    if (step == STEP_SITE_ADDRESS) {
                        values.add(new FormData(formId, "ci_a_site_owner_name", customer.getName()));
                        values.add(new FormData(formId, "ci_a_site_address_1", customer.getAddress1()));
                        values.add(new FormData(formId, "ci_a_site_address_2", customer.getAddress2()));
                        values.add(new FormData(formId, "ci_a_site_address_town", customer.getTown()));
                        values.add(new FormData(formId, "ci_a_site_address_county", customer.getCounty()));
                        values.add(new FormData(formId, "ci_a_site_address_postcode", customer.getPostcode()));
                        values.add(new FormData(formId, "ci_a_site_telephone", customer.getTelephone()));
                    }

                    if (step == STEP_BUSINESS) {
                        values.add(new FormData(formId, "ci_a_engineer_business_name", customer.getName()));
                        values.add(new FormData(formId, "ci_a_engineer_address_1", customer.getAddress1()));
                        values.add(new FormData(formId, "ci_a_engineer_address_2", customer.getAddress2()));
                        values.add(new FormData(formId, "ci_a_engineer_address_town", customer.getTown()));
                        values.add(new FormData(formId, "ci_a_engineer_address_county", customer.getCounty()));
                        values.add(new FormData(formId, "ci_a_engineer_address_postcode", customer.getPostcode()));
                        values.add(new FormData(formId, "ci_a_engineer_telephone", customer.getTelephone()));
                    }

                    adapter.provideValues(values);
                    // Unlike the contact and postcode helpers, this saves straight away, so the
                    // picked details are in the database even if the view is recreated while
                    // returning from the customer list.
                    saveForm(adapter.getCurrentValues());
                }
            }
        });

        final Bundle b = new Bundle();
        // Flag in the customer list's arguments that puts it into the pick-for-form mode this
        // listener depends on.
        b.putBoolean("_selectCustomerForForm", true);

        frag.setArguments(b);
        ((MainActivity)getActivity()).navigate(frag, BACKSTACK_TAG);
    }

    /**
     * Asks for a postcode in a dialog. An empty entry skips the lookup. A non-empty one starts
     * doPostcodeLookup and dismisses the dialog.
     */
    private void postcodeLookup() {
        View v = getLayoutInflater().inflate(R.layout.dialogitem_postcode_lookup, null);

        final EditText etPostcode = v.findViewById(R.id.et_postcode);

        AlertDialog ad = new AlertDialog.Builder((MainActivity) getActivity(), R.style.DialogTheme)
                .setTitle(R.string.customer_postcode_lookup_title)
                .setMessage(R.string.customer_postcode_lookup_message)
                .setView(v)
                .setPositiveButton(R.string.generic_submit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only emptiness is checked. Whitespace or a badly formed postcode is
                        // passed to the lookup as typed.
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

        ad.show();
    }

    /**
     * Runs the lookup on a new thread, then posts the results to the main thread through handler.
     * A null or unsuccessful response gives an empty list, which shows a "Not Found" dialog.
     * Otherwise the user picks one address from a list.
     */
    private void doPostcodeLookup(final String postcode) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<String> addresses = new ArrayList<>();

                AddressLookupResponse result = ((MainActivity)getActivity()).getConnectionHelper().doPostcodeLookup(postcode);

                if (result != null && result.isSuccess()) {
                    // Addresses are collected only from a successful response. Any other outcome
                    // leaves the list empty.
                    addresses.addAll(result.getData().getAddresses());
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have been detached while the lookup ran. The result is
                        // dropped then, since the dialogs need an attached fragment and its child
                        // fragment manager.
                        if (!isAdded())
                            return;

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
                                    }).build().show(getChildFragmentManager(), "_ALERTDIALOG");

                            return;
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder((MainActivity)getActivity());

                        builder.setTitle("Addresses").setItems(addressesArray, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Passes the postcode the user typed, not one taken from the
                                // chosen address string, so the stored postcode is exactly what
                                // was entered.
                                parseAddressString(addressesArray[which], postcode);
                            }
                        });

                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                });
            }
        });

        thread.start();
    }

    private void parseAddressString(String source, String postcode) {
        String[] parts = source.split(",");
        ArrayList<FormData> data = new ArrayList<>();

        if (parts.length < 2) {
            parts = new String[] { parts.length == 1 ? parts[0] : "", "" };
        }

        final String potentialCounty = parts.length > 3 ? parts[parts.length-3] : null;

        // A part of one character or fewer is not merged into the town.
        if (potentialCounty != null && potentialCounty.length() > 1) {
            parts[parts.length-2] = potentialCounty + " ," + parts[parts.length-2];
        }

        // Each step writes its own five keys. Name and telephone are left unchanged by a postcode
        // lookup.
        if (step == STEP_LANDLORD_ADDRESS) {
            data.add(new FormData(formId, "ci_a_landlord_agent_address_1", parts[0]));
            data.add(new FormData(formId, "ci_a_landlord_agent_address_2", parts[1]));
            data.add(new FormData(formId, "ci_a_landlord_agent_address_town", parts[parts.length-2]));
            data.add(new FormData(formId, "ci_a_landlord_agent_address_county", parts[parts.length-1]));
            data.add(new FormData(formId, "ci_a_landlord_agent_address_postcode", postcode));
        }

        if (step == STEP_SITE_ADDRESS) {
            data.add(new FormData(formId, "ci_a_site_address_1", parts[0]));
            data.add(new FormData(formId, "ci_a_site_address_2", parts[1]));
            data.add(new FormData(formId, "ci_a_site_address_town", parts[parts.length-2]));
            data.add(new FormData(formId, "ci_a_site_address_county", parts[parts.length-1]));
            data.add(new FormData(formId, "ci_a_site_address_postcode", postcode));
        }

        if (step == STEP_BUSINESS) {
            data.add(new FormData(formId, "ci_a_engineer_address_1", parts[0]));
            data.add(new FormData(formId, "ci_a_engineer_address_2", parts[1]));
            data.add(new FormData(formId, "ci_a_engineer_address_town", parts[parts.length-2]));
            data.add(new FormData(formId, "ci_a_engineer_address_county", parts[parts.length-1]));
            data.add(new FormData(formId, "ci_a_engineer_address_postcode", postcode));
        }

        // Shown in the adapter only. The values are saved at the next pause or submit.
        adapter.provideValues(data);
    }

    /**
     * Asks MainActivity for READ_CONTACTS. When it is granted, a contact picker opens, and the
     * chosen contact's details fill the current step's name, address, postcode and telephone keys.
     * When it is denied, a dialog offers to open the app settings.
     */
    private void importContact() {
        ((MainActivity)getActivity()).requestPermissions(new String[] { Manifest.permission.READ_CONTACTS }, "Gas app would like to have create a new in-app Contact based on Contacts stored on your device.", new MainActivity.OnPermissionRequestListener() {
            @Override
            public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
                // Only one permission is requested, so the first result decides.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    final ContactSelectionDialog dialog = new ContactSelectionDialog();
                    dialog.setOnContactSelectedListener(new ContactSelectionDialog.OnContactSelectedListener() {
                        @Override
                        public void onContactSelected(String name, String email, String phone, String fallbackPhone, String address1, String address2, String town, String county, String postcode) {
                            Log.d("ADDRESS_DETAILS_FRAG", "setupToolbar btnFromContacts. name: " + name);

                            final ArrayList<FormData> data = new ArrayList<>();

                            if (step == STEP_LANDLORD_ADDRESS) {
                                data.add(new FormData(formId, "ci_a_landlord_agent_name", name));
                                data.add(new FormData(formId, "ci_a_landlord_agent_address_1", address1));
                                data.add(new FormData(formId, "ci_a_landlord_agent_address_2", address2));
                                data.add(new FormData(formId, "ci_a_landlord_agent_address_town", town));
                                data.add(new FormData(formId, "ci_a_landlord_agent_address_county", county));
                                data.add(new FormData(formId, "ci_a_landlord_agent_address_postcode", postcode));

                                // A null primary phone falls back to the alternate number. An
                                // empty but non-null phone is kept as is.
                                if (phone != null) {
                                    data.add(new FormData(formId, "ci_a_landlord_agent_telephone", phone));
                                } else {
                                    data.add(new FormData(formId, "ci_a_landlord_agent_telephone", fallbackPhone));
                                }
                            }

                            if (step == STEP_SITE_ADDRESS) {
                                data.add(new FormData(formId, "ci_a_site_owner_name", name));
                                data.add(new FormData(formId, "ci_a_site_address_1", address1));
                                data.add(new FormData(formId, "ci_a_site_address_2", address2));
                                data.add(new FormData(formId, "ci_a_site_address_town", town));
                                data.add(new FormData(formId, "ci_a_site_address_county", county));
                                data.add(new FormData(formId, "ci_a_site_address_postcode", postcode));

                                if (phone != null) {
                                    data.add(new FormData(formId, "ci_a_site_telephone", phone));
                                } else {
                                    data.add(new FormData(formId, "ci_a_site_telephone", fallbackPhone));
                                }
                            }

                            if (step == STEP_BUSINESS) {
                                data.add(new FormData(formId, "ci_a_engineer_business_name", name));
                                data.add(new FormData(formId, "ci_a_engineer_address_1", address1));
                                data.add(new FormData(formId, "ci_a_engineer_address_2", address2));
                                data.add(new FormData(formId, "ci_a_engineer_address_town", town));
                                data.add(new FormData(formId, "ci_a_engineer_address_county", county));
                                data.add(new FormData(formId, "ci_a_engineer_address_postcode", postcode));

                                if (phone != null) {
                                    data.add(new FormData(formId, "ci_a_engineer_telephone", phone));
                                } else {
                                    data.add(new FormData(formId, "ci_a_engineer_telephone", fallbackPhone));
                                }
                            }

                            // Fills the fields without saving. The values are stored at the next
                            // pause or submit.
                            adapter.provideValues(data);
                            dialog.dismiss();
                        }
                    });

                    dialog.show(getChildFragmentManager(), "_BREAKTIMEEDITDIALOG");
                } else {
                    new ExplodingAlertDialog.Builder(getActivity())
                            .setTitle(getString(R.string.permission_denied))
                            .setMessage(getString(R.string.permission_storage_failure))
                            .setPositive(getString(R.string.permissions_settings), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ((MainActivity)getActivity()).launchAppSettingsIntent();
                                    dialog.dismiss();
                                }
                            }).setNegative(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).build().show(getChildFragmentManager(), "_PERMISSIONDIALOG");
                }
            }
        });
    }
}
