/*
 * Shows one page of a multi-page gas testing and purging form as a RecyclerView of dynamic form
 * items, picking the fields from the step number in its arguments. Saved values move from the
 * Database into the adapter through restoreForm when the view is created. They go back to the
 * Database through saveForm on submit, on pause and after a customer is picked. The address
 * helpers (contact import, customer selection, postcode lookup, copying customer details) each
 * build FormData lists keyed by the current step's field names and push them into the same
 * adapter. The fields step, formId and adapter are shared by every handler, so step must be set
 * before getItemsForStep and the callbacks run.
 */
package biz.cyrivia.gasapp.fragment.forms.gastestingpurging;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
 * Instances come from newInstance so that the form id and step travel in the arguments Bundle; the
 * public empty constructor is the one Android uses when it recreates a fragment.
 */
public class GasTestingPurgingDynamicFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * Step numbers run from 1 to 9 in page order. getItemsForStep and getStepLabel both branch on
     * these exact values, and any other number gives a page holding only the trailing button and
     * an empty label.
     */
    public static final int STEP_FORM_ID = 1;
    public static final int STEP_CUSTOMER_ADDRESS = 2;
    public static final int STEP_SITE_ADDRESS = 3;
    public static final int STEP_BUSINESS = 4;
    public static final int STEP_STRENGTH_TEST = 5;
    public static final int STEP_TIGHTNESS_TEST = 6;
    public static final int STEP_PURGING_PROCEDURE = 7;
    public static final int STEP_WORK_UNDERTAKEN = 8;
    public static final int STEP_NOTIFICATION_DECLARATION = 9;
    /**
     * Back stack tag passed to MainActivity.navigate when the customer list is opened from this
     * page.
     */
    public static final String BACKSTACK_TAG = "_GasTestingPurgingDynamicFragment";
    /**
     * Holds the same "_step" text that newInstance and onCreateView use directly as a literal, so
     * the three must stay in step.
     */
    public static final String ARG_STEP = "_step";
    /**
     * Defaults to the first page when the fragment has no arguments. The field builder and every
     * fill helper read it to choose which group of keys (customer, site or engineer) to write.
     */
    private int step = STEP_FORM_ID;
    /**
     * Id of the form record under which every FormData row is saved and looked up; it stays 0 when
     * no arguments were supplied.
     */
    private int formId;
    /**
     * Created in onCreateView on the main thread, so runnables posted to it from the postcode
     * lookup thread run on the main thread, where dialogs and the adapter can be touched.
     */
    private Handler handler;
    private RecyclerView rvItems;
    private RecyclerView.LayoutManager layoutManager;
    private FormUtil.DynamicFormAdapter adapter;
    /**
     * Filled from the adapter once it is built; restoreForm does nothing while this is still null.
     */
    private String[] formKeys = null;
    /**
     * Keys whose values saveForm stores as TYPE_FILE instead of TYPE_STRING; the four entries
     * match the four signature items on the declarations page.
     */
    private final String[] fileKeys = new String[]{"gtpf_declaration_engineer_signature", "gtpf_declaration_responsible_signature", "gtpf_notification_engineer_signature", "gtpf_notification_responsible_signature"};

    public GasTestingPurgingDynamicFragment() {
        // Required empty public constructor
    }

    /**
     * Works in a fixed order: read the arguments, build this step's items, attach the adapter,
     * take its keys, wire the callbacks, then restore saved values. restoreForm has to come last,
     * because it skips its work while formKeys is null and needs the adapter in place.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_common_recycler, container, false);

        rvItems = v.findViewById(R.id.rvItems);

        v.findViewById(R.id.tbToolbar).setVisibility(View.GONE);

        handler = new Handler();

        // When arguments exist but lack "_step", getInt returns 0, which matches no step branch,
        // so the page would show only the trailing button; formId falls back to 0 explicitly.
        if (getArguments() != null) {
            formId = requireArguments().getInt("_formId", 0);
            step = requireArguments().getInt("_step");
        }

        // The item list, and with it the adapter's keys, is fixed here, so step must already hold
        // its final value.
        ArrayList<FormUtil.FormItem> form = getItemsForStep();
        adapter = new FormUtil.DynamicFormAdapter(requireContext(), getChildFragmentManager(), form);
        layoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false);

        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);
        rvItems.addItemDecoration(new FormUtil.DynamicFormDecoration(requireContext()));

        // The keys come from the items just built, so they cover only this step's fields.
        formKeys = adapter.getKeys();

        // The callback handles the trailing button (onFormSubmit with the current values), single
        // field changes and the copy control on the address pages.
        adapter.setDynamicFormCallback(new FormUtil.DynamicFormCallback() {
            @Override
            public void onFormSubmit(ArrayMap<String, String> map) {
                // Saving comes before moving on so the next page, which restores from the
                // Database, sees these values. The move only happens when the parent is the form
                // container; the instanceof test is also false when there is no parent.
                saveForm(map);
                if (GasTestingPurgingDynamicFragment.this.getParentFragment() != null && GasTestingPurgingDynamicFragment.this.getParentFragment() instanceof GasTestingPurgingFormFragment) {
                    ((GasTestingPurgingFormFragment) GasTestingPurgingDynamicFragment.this.getParentFragment()).moveToNext();
                }
            }

            @Override
            public void onFieldUpdate(String key, String value) {
                // Only logs the change; nothing is saved per keystroke, so values reach the
                // Database on submit or onPause.
                super.onFieldUpdate(key, value);
                Log.e("FORM", "DEBUG CHANGE: " + key + " => " + value);
            }

            @Override
            public void onCopyCustomerRequested(boolean selected) {
                Log.d("GTP-FORM", "Copy requested: " + selected);

                // Customer values are read from the Database, not the adapter, so they reflect
                // only what the customer page last saved on submit or pause; edits there that were
                // never saved are not copied.
                Database db = (((MainActivity) requireActivity()).getDatabase());

                // When checked, seven customer fields (name, first and second address lines, town,
                // county, postcode, telephone) are copied into the matching site keys; the third
                // address line is not among them. Missing rows come back as the default passed to
                // getFormData.
                if (selected) {
                    String customerName = db.getFormData(formId, "gtpf_customer_owner_name", "");
                    String customerAddress1 = db.getFormData(formId, "gtpf_customer_address_1", "");
                    String customerAddress2 = db.getFormData(formId, "gtpf_customer_address_2", "");
                    String customerTown = db.getFormData(formId, "gtpf_customer_address_town", "");
                    String customerCounty = db.getFormData(formId, "gtpf_customer_address_county", "");
                    String customerPostcode = db.getFormData(formId, "gtpf_customer_address_postcode", "");
                    String customerTelephone = db.getFormData(formId, "gtpf_customer_telephone", "");

                    ArrayList<FormData> fill = new ArrayList<>();
                    fill.add(new FormData(formId, "gtpf_site_owner_name", customerName));
                    fill.add(new FormData(formId, "gtpf_site_address_1", customerAddress1));
                    fill.add(new FormData(formId, "gtpf_site_address_2", customerAddress2));
                    fill.add(new FormData(formId, "gtpf_site_address_town", customerTown));
                    fill.add(new FormData(formId, "gtpf_site_address_county", customerCounty));
                    fill.add(new FormData(formId, "gtpf_site_address_postcode", customerPostcode));
                    fill.add(new FormData(formId, "gtpf_site_telephone", customerTelephone));

                    // Nothing here calls saveForm, so the copied values reach the Database only
                    // through the next submit or onPause.
                    adapter.provideValues(fill);
                }
                else {
                    // Unchecking clears the same seven site keys from the adapter, so any hand
                    // edits made to them after copying are cleared as well.
                    ArrayList<String> remove = new ArrayList<>();
                    remove.add("gtpf_site_owner_name");
                    remove.add("gtpf_site_address_1");
                    remove.add("gtpf_site_address_2");
                    remove.add("gtpf_site_address_town");
                    remove.add("gtpf_site_address_county");
                    remove.add("gtpf_site_address_postcode");
                    remove.add("gtpf_site_telephone");

                    adapter.removeValues(remove);
                }
            }
        });

        restoreForm();

        return v;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Saves whatever the adapter holds whenever the page leaves the foreground, so switching
        // pages or apps keeps input that was never submitted.
        saveForm(adapter.getCurrentValues());
    }

    /**
     * Returns the field items for the current step in display order, each keyed by the name used
     * in the Database. The key strings must match those in the fill helpers, in fileKeys and in
     * rows already saved, or values will stop lining up.
     */
    private ArrayList<FormUtil.FormItem> getItemsForStep() {
        ArrayList<FormUtil.FormItem> items = new ArrayList<>();

        if (step == STEP_FORM_ID) {
            // The first page shares the key gtpf_declaration_engineer_date with the engineer date
            // on the declarations page, so both pages show and write the same stored value.
            items.add(new FormUtil.FormDateItem.Builder("gtpf_declaration_engineer_date", "Date").setInputType(FormUtil.FormDateItem.INPUT_TYPE_DATE).build());
            items.add(new FormUtil.FormTextItem("gtpf_engineer_gas_safe_register_no", "Gas Safe Number"));
        } else if (step == STEP_CUSTOMER_ADDRESS) {
            // The customer, site and business pages share one layout: import and select buttons, a
            // name field, a postcode lookup button and the address fields. The helpers choose the
            // key prefix (customer, site or engineer) from step when filling them.
            items.add(new FormUtil.FormCopyControlsItem("gtpf_copy_controls", "Copy Customer Details"));
            items.add(new FormUtil.FormButtonItem("Import From Contacts (optional)", new View.OnClickListener() {

                public void onClick(View v) {
                    importContact();
                }

            }));
            items.add(new FormUtil.FormButtonItem("Select From Customers (optional)", new View.OnClickListener() {

                public void onClick(View v) {
                    selectCust();
                }

            }));
            items.add(new FormUtil.FormTextItem("gtpf_customer_owner_name", "Name"));
            items.add(new FormUtil.FormButtonItem("Postcode Lookup (optional)", new View.OnClickListener() {

                public void onClick(View v) {
                    postcodeLookup();
                }

            }));
            items.add(new FormUtil.FormTextItem("gtpf_customer_address_1", "Address 1st Line", "Address Line 1"));
            items.add(new FormUtil.FormTextItem("gtpf_customer_address_2", "Address 2nd Line", "Address Line 2"));
            items.add(new FormUtil.FormTextItem("gtpf_customer_address_3", "Address 3rd Line", "Address Line 3"));
            items.add(new FormUtil.FormTextItem("gtpf_customer_address_town", "Town", "Address Town"));
            items.add(new FormUtil.FormTextItem("gtpf_customer_address_county", "County", "Address County"));
            items.add(new FormUtil.FormTextItem("gtpf_customer_address_postcode", "Postcode", "Address Postcode"));
            items.add(new FormUtil.FormTextItem.Builder("gtpf_customer_telephone", "Contact Number").setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER).setImeType(FormUtil.FormTextItem.IME_TYPE_DONE).build());
        } else if (step == STEP_SITE_ADDRESS) {
            // The site page uses the same copy control key as the customer page;
            // onCopyCustomerRequested answers it by writing site keys from saved customer values.
            items.add(new FormUtil.FormCopyControlsItem("gtpf_copy_controls", "Copy Customer Details"));
            items.add(new FormUtil.FormButtonItem("Import From Contacts (optional)", new View.OnClickListener() {

                public void onClick(View v) {
                    importContact();
                }

            }));
            items.add(new FormUtil.FormButtonItem("Select From Customers (optional)", new View.OnClickListener() {

                public void onClick(View v) {
                    selectCust();
                }

            }));
            items.add(new FormUtil.FormTextItem("gtpf_site_owner_name", "Name"));
            items.add(new FormUtil.FormButtonItem("Postcode Lookup (optional)", new View.OnClickListener() {

                public void onClick(View v) {
                    postcodeLookup();
                }

            }));
            items.add(new FormUtil.FormTextItem("gtpf_site_address_1", "Address 1st Line", "Address Line 1"));
            items.add(new FormUtil.FormTextItem("gtpf_site_address_2", "Address 2nd Line", "Address Line 2"));
            items.add(new FormUtil.FormTextItem("gtpf_site_address_3", "Address 3rd Line", "Address Line 3"));
            items.add(new FormUtil.FormTextItem("gtpf_site_address_town", "Town", "Address Town"));
            items.add(new FormUtil.FormTextItem("gtpf_site_address_county", "County", "Address County"));
            items.add(new FormUtil.FormTextItem("gtpf_site_address_postcode", "Postcode", "Address Postcode"));
            items.add(new FormUtil.FormTextItem.Builder("gtpf_site_telephone", "Contact Number").setImeType(FormUtil.FormTextItem.IME_TYPE_DONE).setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER).build());
        } else if (step == STEP_BUSINESS) {
            // The business page has no copy control; its lookup, import and select helpers write
            // the gtpf_engineer_ keys.
            items.add(new FormUtil.FormTextItem("gtpf_engineer_gsr_licence_number", "Gas Safe Licence Number"));
            items.add(new FormUtil.FormButtonItem("Import From Contacts (optional)", new View.OnClickListener() {

                public void onClick(View v) {
                    importContact();
                }

            }));
            items.add(new FormUtil.FormButtonItem("Select From Customers (optional)", new View.OnClickListener() {

                public void onClick(View v) {
                    selectCust();
                }

            }));
            items.add(new FormUtil.FormTextItem("gtpf_engineer_business_name", "Business Name"));
            items.add(new FormUtil.FormButtonItem("Postcode Lookup (optional)", new View.OnClickListener() {

                public void onClick(View v) {
                    postcodeLookup();
                }

            }));
            items.add(new FormUtil.FormTextItem("gtpf_engineer_address_1", "Address 1st Line", "Address Line 1"));
            items.add(new FormUtil.FormTextItem("gtpf_engineer_address_2", "Address 2nd Line", "Address Line 2"));
            items.add(new FormUtil.FormTextItem("gtpf_engineer_address_3", "Address 3rd Line", "Address Line 3"));
            items.add(new FormUtil.FormTextItem("gtpf_engineer_address_town", "Town", "Address Town"));
            items.add(new FormUtil.FormTextItem("gtpf_engineer_address_county", "County", "Address County"));
            items.add(new FormUtil.FormTextItem("gtpf_engineer_address_postcode", "Postcode", "Address Postcode"));
            items.add(new FormUtil.FormTextItem.Builder("gtpf_engineer_telephone", "Contact Number").setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER).setImeType(FormUtil.FormTextItem.IME_TYPE_DONE).build());
        } else if (step == STEP_STRENGTH_TEST) {
            // Each radio option pairs a shown label with a stored value, so the Database holds
            // short codes such as P or H here, and 1 or 0 for the yes/no questions.
            items.add(new FormUtil.FormRadioGroupItem.Builder("gtpf_strength_state_test_method", "State test method")
                    .addOption("Pneumatic (P)", "P")
                    .addOption("Hydrostatic (H)", "H")
                    .build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("gtpf_strength_installation", "Installation")
                    .addOption("New", "N")
                    .addOption("New extension", "NE")
                    .addOption("Existing", "E")
                    .build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("gtpf_strength_components_not_suitable", "Have components not suitable for strength testing been removed or isolated from installation as necessary")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());
            items.add(new FormUtil.FormTextItem.Builder("gtpf_strength_test_pressure_stp", "Calculated strength test pressure (STP)").setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER).setSuffix("mbar/bar").build());
            items.add(new FormUtil.FormTextItem("gtpf_strength_test_medium", "Test Medium", "Air, Nitrogen, Water (hydrostatic test), etc"));
            items.add(new FormUtil.FormTextItem.Builder("gtpf_strength_stablisation_period", "Stablisation period").setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER).setSuffix("minutes").build());
            items.add(new FormUtil.FormTextItem.Builder("gtpf_strength_test_duration", "Strength test duration (STD)").setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER).setSuffix("minutes").build());
            items.add(new FormUtil.FormTextItem.Builder("gtpf_strength_permitted_pres_drop", "Permitted pressure drop").setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER).setSuffix("%").build());
            items.add(new FormUtil.FormTextItem.Builder("gtpf_strength_pressure_drop", "Calculated Pressure Drop").setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER).setSuffix("mbar/bar").build());
            items.add(new FormUtil.FormHeadingItem("Findings"));
            items.add(new FormUtil.FormTextItem.Builder("gtpf_strength_findings_pressure_drop_actual", "Actual pressure drop").setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER).setImeType(FormUtil.FormTextItem.IME_TYPE_DONE).setSuffix("mbar/bar").build());
            // Pass, Fail and N/A are stored as 1, 0 and 2; the tightness and purge results use the
            // same coding.
            items.add(new FormUtil.FormRadioGroupItem.Builder("gtpf_strength_test_result", "Strength test")
                    .addOption("Pass", "1")
                    .addOption("Fail", "0")
                    .addOption("N/A", "2")
                    .build());
        } else if (step == STEP_TIGHTNESS_TEST) {
            items.add(new FormUtil.FormRadioGroupItem.Builder("gtpf_tightness_gas_type", "Gas Type")
                    .addOption("Natural Gas", "NG")
                    .addOption("Petroleum Gas", "LPG")
                    .build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("gtpf_tightness_installation_type", "Installation Type")
                    .addOption("New", "N")
                    .addOption("New extension", "NE")
                    .addOption("Existing", "E")
                    .build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("gtpf_tightness_weather_affect_test", "Could weather or changes in temperature affect test?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());
            // Two separate keys share the label "Meter Type"; only their hints tell them apart on
            // screen.
            items.add(new FormUtil.FormTextItem.Builder("gtpf_tightness_meter_type_1", "Meter Type").setHint("Diaphragm, Rotary, etc").build());
            items.add(new FormUtil.FormTextItem.Builder("gtpf_tightness_meter_type_2", "Meter Type").setHint("U16, U40, P7, etc").build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("gtpf_tightness_meter_bypass", "Meter bypass installed?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());
            // Meter volume, pipework volume and total volume are three independent inputs; nothing
            // on this page adds them together.
            items.add(new FormUtil.FormTextItem.Builder("gtpf_tightness_iv_gas_meter", "Meter Volume (IV)").setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER).build());
            items.add(new FormUtil.FormTextItem.Builder("gtpf_tightness_iv_pipeworks", "Installation pipework & fittings (IV)").setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER).build());
            items.add(new FormUtil.FormTextItem.Builder("gtpf_tightness_iv_total", "Installation Total IV").setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER).build());
            items.add(new FormUtil.FormTextItem.Builder("gtpf_tightness_test_medium", "Test Medium").setHint("Fuel gas, air, etc").build());
            items.add(new FormUtil.FormTextItem.Builder("gtpf_tightness_test_pressure", "Tightness test pressure (TTP)").setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER).build());
            items.add(new FormUtil.FormTextItem.Builder("gtpf_tightness_pressure_gauge_type", "Pressure gauge type").setHint("Water, high SG, electronic, etc").build());
            items.add(new FormUtil.FormTextItem.Builder("gtpf_tightness_mplr", "Maximum Permitted Leak Rate (IGE/UP/1)").setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER).setSuffix("m2/h").build());
            items.add(new FormUtil.FormTextItem.Builder("gtpf_tightness_mapd", "Maximum Allowable Pressure Drop (IGE/UP/1A)").setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER).setSuffix("mbar").build());
            items.add(new FormUtil.FormTextItem.Builder("gtpf_tightness_lbtpei", "Let-by test period existing installations").setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER).setSuffix("minutes").build());
            items.add(new FormUtil.FormTextItem.Builder("gtpf_tightness_stabilisation_period", "Stabilisation period").setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER).setSuffix("minutes").build());
            items.add(new FormUtil.FormTextItem.Builder("gtpf_tightness_tightness_test_duration", "Tightness test duration (TTD)").setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER).setSuffix("minutes").build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("gtpf_tightness_inadequately_ventilated_areas_check", "Any inadequately ventilated areas to check?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("gtpf_tightness_barometric_pressure_correction", "Is barometric pressure correction necessary?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());
            items.add(new FormUtil.FormHeadingItem("Findings"));
            items.add(new FormUtil.FormTextItem.Builder("gtpf_tightness_tightness_findings_actual_leak_rate", "Actual Leak Rate").setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER).build());
            items.add(new FormUtil.FormTextItem.Builder("gtpf_tightness_tightness_findings_actual_pressure_drop", "Actual pressure drop (if any)").setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER).setImeType(FormUtil.FormTextItem.IME_TYPE_DONE).build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("gtpf_tightness_tightness_findings_inadequately_ventilated_checked", "Have inadequately ventilated areas been checked?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .addOption("N/A", "")
                    .build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("gtpf_tightness_tightness_findings_result", "Tightness test")
                    .addOption("Pass", "1")
                    .addOption("Fail", "0")
                    .addOption("N/A", "2")
                    .build());
        } else if (step == STEP_PURGING_PROCEDURE) {
            items.add(new FormUtil.FormRadioGroupItem.Builder("gtpf_purging_proc_risk_assessment", "Has a risk assessment been carried out?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());
            // Each pair gives a key fragment and its question. The loop below turns, for example,
            // "persons_advised" into the key gtpf_purging_proc_persons_advised_inspected, so
            // renaming a fragment changes the stored key and orphans old values.
            Pair[] subitems = new Pair[]{
                new Pair<>("written_procedure_prepared", "Has a written procedure for the purge been prepared?"),
                new Pair<>("no_smoking_displayed", "Have \"NO SMOKING\" signs etc been displayed as necessary?"),
                new Pair<>("persons_advised", "Have any persons in the vicinity of the purge been advised accordingly?"),
                new Pair<>("valve_labelling", "Have all appropriate valves to and from the section of pipe been labelled?"),
                new Pair<>("nitrogen_cylinder_check", "Where Nitrogen gas is being used for an indirect purge, have the gas cylinders been checked/verified for their correct content?"),
                new Pair<>("fire_extinguisher_available", "Are suitable fire extinguishers available in case of an incident?"),
                new Pair<>("two_way_radios", "Are two-way radios (intrinsically safe) available?"),
                new Pair<>("electrical_bonds_fitted", "Have all electrical bonds been fitted as necessary?"),
            };
            // The pairs are raw types, so both members are cast back to String when each item is
            // built; all eight questions get the same Yes, No and N/A options.
            for (Pair subitem : subitems) {
                items.add(new FormUtil.FormRadioGroupItem.Builder("gtpf_purging_proc_" + (String) subitem.first + "_inspected", (String) subitem.second)
                        .addOption("Yes", "1")
                        .addOption("No", "0")
                        .addOption("N/A", "")
                        .build());
            }
            // As with the tightness volumes, the total purge volume is typed in separately and not
            // calculated from the two inputs above it.
            items.add(new FormUtil.FormTextItem.Builder("gtpf_purging_proc_purge_volume_gas_meter", "Calculate purge volume: Gas meter").setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER).setSuffix("m3").build());
            items.add(new FormUtil.FormTextItem.Builder("gtpf_purging_proc_purge_volume_pipework", "Calculate purge volume: Installation pipework & fittings").setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER).setSuffix("m3").build());
            items.add(new FormUtil.FormTextItem.Builder("gtpf_purging_proc_purge_volume_total", "Calculate purge volume: Total purge volume").setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER).build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("gtpf_purging_proc_gas_detector_safe", "Is gas detetor/oxygen measuring device as appropriate, intrinsically safe?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());
            items.add(new FormUtil.FormHeadingItem("Findings"));
            items.add(new FormUtil.FormTextItem.Builder("gtpf_purging_proc_finding_reading", "Complete purge noting final test criteria readings").setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER).setImeType(FormUtil.FormTextItem.IME_TYPE_DONE).build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("gtpf_purging_proc_finding_result", "Purge")
                    .addOption("Pass", "1")
                    .addOption("Fail", "0")
                    .addOption("N/A", "2")
                    .build());
        } else if (step == STEP_WORK_UNDERTAKEN) {
            items.add(new FormUtil.FormCheckboxItem("gtpf_work_undertaken_strength_test", "Strength Test was undertaken"));
            items.add(new FormUtil.FormCheckboxItem("gtpf_work_undertaken_tightness_test", "Tightness Test was undertaken"));
            items.add(new FormUtil.FormCheckboxItem("gtpf_work_undertaken_purge", "Purge was undertaken"));
        } else if (step == STEP_NOTIFICATION_DECLARATION) {
            items.add(new FormUtil.FormTextItem("gtpf_engineer_name", "Engineer Name"));
            // The four signature keys on this page are exactly the entries in fileKeys, so
            // saveForm stores their values as file rows.
            items.add(new FormUtil.FormSignatureItem("gtpf_declaration_engineer_signature", "Engineer signature"));
            items.add(new FormUtil.FormDateItem.Builder("gtpf_declaration_engineer_date", "Date").setInputType(FormUtil.FormDateItem.INPUT_TYPE_DATE).build());
            items.add(new FormUtil.FormSignatureItem("gtpf_declaration_responsible_signature", "Responsible person's signature"));
            items.add(new FormUtil.FormDateItem.Builder("gtpf_declaration_responsible_date", "Date").setInputType(FormUtil.FormDateItem.INPUT_TYPE_DATE).build());
            items.add(new FormUtil.FormSignatureItem("gtpf_notification_engineer_signature", "Gas engineer's signature"));
            items.add(new FormUtil.FormDateItem.Builder("gtpf_notification_engineer_date", "Date").setInputType(FormUtil.FormDateItem.INPUT_TYPE_DATE).build());
            items.add(new FormUtil.FormSignatureItem("gtpf_notification_responsible_signature", "Responsible person's signature"));
            items.add(new FormUtil.FormDateItem.Builder("gtpf_notification_responsible_date", "Date").setInputType(FormUtil.FormDateItem.INPUT_TYPE_DATE).build());
        }

        // Every page ends with a button whose text is Next, or Submit on the declarations page.
        String buttonText = getString(R.string.next);
        if (step == STEP_NOTIFICATION_DECLARATION) {
            buttonText = getString(R.string.submit);
        }
        items.add(new FormUtil.FormButtonItem(buttonText));

        return items;
    }

    /**
     * Walks steps 1 to 8 by assigning the shared step field and rebuilding the items each time,
     * collecting every keyed item's key and label into two parallel comma-separated lists, then
     * sends them through a plain-text share intent. Items whose getKeyName is null are skipped.
     * Step 9, the declarations page, is not included in the walk.
     */
    private void debugShareKeys() {
        StringBuilder keys = new StringBuilder();
        StringBuilder labels = new StringBuilder();

        for (int i = 1; i <= 8; i++) {
            step = i;
            ArrayList<FormUtil.FormItem> replacementItems = getItemsForStep();

            for (int j = 0; j < replacementItems.size(); j++) {
                String key = replacementItems.get(j).getKeyName();
                if (key != null) {
                    // A comma goes before every entry except the first, keeping keys and labels
                    // aligned by position; for instance keys "a" and "b" give "a,b".
                    if (keys.length() > 0) {
                        keys.append(",");
                        labels.append(",");
                    }
                    keys.append(replacementItems.get(j).getKeyName());
                    labels.append(replacementItems.get(j).getLabel());
                }
            }
        }

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // The shared text is the key list, a blank line, then the label list.
        sendIntent.putExtra(Intent.EXTRA_TEXT, keys.toString() + "\n\n" + labels.toString());
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    /**
     * Maps a step number to its page title; any value outside 1 to 9 returns an empty string.
     */
    public static String getStepLabel(int step) {
        if (step == STEP_FORM_ID) {
            return "Form ID";
        }
        if (step == STEP_CUSTOMER_ADDRESS) {
            return "Details of Landlord/Client";
        }
        if (step == STEP_SITE_ADDRESS) {
            return "Site Details";
        }
        if (step == STEP_BUSINESS) {
            return "Details of Registered Business";
        }
        if (step == STEP_STRENGTH_TEST) {
            return "Strength Test Details";
        }
        if (step == STEP_TIGHTNESS_TEST) {
            return "Tightness Test Details";
        }
        if (step == STEP_PURGING_PROCEDURE) {
            return "Purging Procedure Details";
        }
        if (step == STEP_WORK_UNDERTAKEN) {
            return "Indicate Work Undertaken";
        }
        if (step == STEP_NOTIFICATION_DECLARATION) {
            return "Declarations & Notifications";
        }
        return "";
    }

    /**
     * Turns the map into FormData rows for formId, skipping null values, and writes them in one
     * addFormData call. Signature keys get TYPE_FILE and all others TYPE_STRING; for example
     * gtpf_notification_engineer_signature becomes a file row and gtpf_engineer_name a string row.
     */
    private void saveForm(ArrayMap<String, String> map) {
        ArrayList<FormData> form = new ArrayList<>();

        // Map keys are unique, so each key yields at most one row per save.
        for (String key : map.keySet()) {
            String value = map.get(key);
            if (value != null) {
                int type = FormData.TYPE_STRING;

                for (String fileKey : fileKeys) {
                    if (fileKey.equals(key)) {
                        // Signature keys are stored with the file type
                        type = FormData.TYPE_FILE;
                    }
                }

                form.add(new FormData(formId, key, value, type));
            }
        }

        // requireActivity throws if the fragment is detached, and the cast needs the host to be
        // MainActivity; this applies to calls from onPause and from the customer-selected callback
        // alike.
        Database db = (((MainActivity)requireActivity()).getDatabase());
        db.addFormData(form);
    }

    /**
     * Loads every saved row for formId, whatever page it belongs to, and hands the whole set to
     * the adapter. Any exception, such as a detached activity or a failed cast, is printed and
     * leaves the fields unfilled instead of crashing the page.
     */
    private void restoreForm() {
        try {
            if (formKeys != null) {
                Database db = (((MainActivity) requireActivity())).getDatabase();
                FormData[] formData = db.getFormData(formId);

                if (adapter != null) {
                    adapter.provideValues(formData);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Packs the form id and step under the keys onCreateView reads, so both survive when Android
     * recreates the fragment from its arguments.
     */
    public static GasTestingPurgingDynamicFragment newInstance(int formId, int step) {
        Bundle bundle = new Bundle();
        bundle.putInt("_formId", formId);
        bundle.putInt("_step", step);
        GasTestingPurgingDynamicFragment frag = new GasTestingPurgingDynamicFragment();
        frag.setArguments(bundle);
        return frag;
    }

    /**
     * Opens the customer list with the _selectCustomerForForm flag set and waits for a choice. On
     * selection the customer's name, first and second address lines, town, county, postcode and
     * telephone go into the current step's key group and are saved at once.
     */
    private void selectCust() {
        CustomerListFragment custFrag = new CustomerListFragment();
        custFrag.setOnCustomerSelectedListener(new CustomerListFragment.OnCustomerSelectedListener() {

            @Override
            public void onCustomerSelected(String customerId) {
                Database db = ((MainActivity) requireActivity()).getDatabase();
                // An id with no matching customer leaves the form untouched.
                Customer c = db.getCustomer(customerId);

                if (c != null) {
                    ArrayList<FormData> fill = new ArrayList<>();
                    // Only steps 2, 3 and 4 add values; on any other step the fill list stays
                    // empty, though the current values are still saved below.
                    if (step == STEP_CUSTOMER_ADDRESS) {
                        fill.add(new FormData(formId, "gtpf_customer_owner_name", c.getName()));
                        fill.add(new FormData(formId, "gtpf_customer_address_1", c.getAddress1()));
                        fill.add(new FormData(formId, "gtpf_customer_address_2", c.getAddress2()));
                        fill.add(new FormData(formId, "gtpf_customer_address_town", c.getTown()));
                        fill.add(new FormData(formId, "gtpf_customer_address_county", c.getCounty()));
                        fill.add(new FormData(formId, "gtpf_customer_address_postcode", c.getPostcode()));
                        fill.add(new FormData(formId, "gtpf_customer_telephone", c.getTelephone()));
                    }
                    if (step == STEP_SITE_ADDRESS) {
                        fill.add(new FormData(formId, "gtpf_site_owner_name", c.getName()));
                        fill.add(new FormData(formId, "gtpf_site_address_1", c.getAddress1()));
                        fill.add(new FormData(formId, "gtpf_site_address_2", c.getAddress2()));
                        fill.add(new FormData(formId, "gtpf_site_address_town", c.getTown()));
                        fill.add(new FormData(formId, "gtpf_site_address_county", c.getCounty()));
                        fill.add(new FormData(formId, "gtpf_site_address_postcode", c.getPostcode()));
                        fill.add(new FormData(formId, "gtpf_site_telephone", c.getTelephone()));
                    }
                    if (step == STEP_BUSINESS) {
                        fill.add(new FormData(formId, "gtpf_engineer_business_name", c.getName()));
                        fill.add(new FormData(formId, "gtpf_engineer_address_1", c.getAddress1()));
                        fill.add(new FormData(formId, "gtpf_engineer_address_2", c.getAddress2()));
                        fill.add(new FormData(formId, "gtpf_engineer_address_town", c.getTown()));
                        fill.add(new FormData(formId, "gtpf_engineer_address_county", c.getCounty()));
                        fill.add(new FormData(formId, "gtpf_engineer_address_postcode", c.getPostcode()));
                        fill.add(new FormData(formId, "gtpf_engineer_telephone", c.getTelephone()));
                    }

                    adapter.provideValues(fill);

                    // Writes the filled values to the Database immediately instead of waiting for
                    // the next submit or pause.
                    saveForm(adapter.getCurrentValues());
                }

            }

        });
        Bundle b = new Bundle();
        b.putBoolean("_selectCustomerForForm", true);
        custFrag.setArguments(b);

        ((MainActivity) getActivity()).navigate(custFrag, BACKSTACK_TAG);
    }

    /**
     * Asks for a postcode in a dialog; only a non-empty entry starts doPostcodeLookup, so
     * submitting an empty field starts no lookup.
     */
    private void postcodeLookup() {
        View alertView = getLayoutInflater().inflate(R.layout.dialogitem_postcode_lookup, null);
        final EditText etPostcode = alertView.findViewById(R.id.et_postcode);

        AlertDialog postcodeDialog = new AlertDialog.Builder((MainActivity) getActivity(), R.style.DialogTheme)
                .setTitle(R.string.customer_postcode_lookup_title)
                .setMessage(R.string.customer_postcode_lookup_message)
                .setView(alertView)
                .setPositiveButton(R.string.generic_submit, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (!etPostcode.getText().toString().isEmpty()) {
                            doPostcodeLookup(etPostcode.getText().toString());
                            dialog.dismiss();
                        }
                    }
                })
                .setNegativeButton(R.string.generic_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })
                .create();

        postcodeDialog.show();
    }

    /**
     * Runs the postcode lookup on a new thread, collects the returned addresses, then posts back
     * through handler to show either a Not Found alert or a pick list. Choosing an entry passes
     * it, along with the postcode as typed, to parseAddressString.
     */
    private void doPostcodeLookup(final String postcode) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // Final so the posted runnable can read it; it is only filled on this thread
                // before the post and only read after it.
                final ArrayList<String> addresses = new ArrayList<>();

                // A null response and an unsuccessful one both leave the list empty, which leads
                // to the Not Found alert below.
                AddressLookupResponse alr = ((MainActivity) getActivity()).getConnectionHelper().doPostcodeLookup(postcode);

                if (alr != null) {
                    if (alr.isSuccess()) {
                        addresses.addAll(alr.getData().getAddresses());
                    }
                }

                // Everything after the network call runs on the main thread through handler,
                // because dialogs and the child fragment manager are used there.
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        // Checked before any dialog or fragment manager use, since the lookup can
                        // finish after the page has been removed.
                        if (!isAdded()) {
                            // We've navigated away.
                            return;
                        }

                        // Converted to an array both for setItems and so the click listener can
                        // index the chosen entry.
                        final String[] addrs = addresses.toArray(new String[addresses.size()]);

                        if (addrs.length == 0) {
                            new ExplodingAlertDialog.Builder(getActivity())
                                    .setTitle("Not Found")
                                    .setMessage("No matching addresses found.")
                                    .setPositive(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                        }
                                    })
                                    .build()
                                    .show(getChildFragmentManager(), "_ALERTDIALOG");
                            return;
                        }

                        // setItems closes the list when an entry is tapped, so no explicit dismiss
                        // is needed.
                        AlertDialog.Builder alert = new AlertDialog.Builder(((MainActivity) getActivity()));
                        alert.setTitle("Addresses")
                                .setItems(addrs, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The postcode field receives the postcode the user typed,
                                        // not any part of the chosen address string.
                                        parseAddressString(addrs[which], postcode);
                                    }
                                });
                        alert.create().show();
                    }
                });
            }
        });
        t.start();
    }

    /**
     * Splits a comma-separated address and writes the first and second address lines, town, county
     * and postcode into the current step's key group. For example "1 Main Rd,Apt 3,Old
     * Quarter,Springfield,Shire" has five parts; the third from last, "Old Quarter", is merged so
     * town becomes "Old Quarter ,Springfield", with first line "1 Main Rd", second line "Apt 3"
     * and county "Shire". Parts are not trimmed.
     */
    private void parseAddressString(String address, String postcode) {
        String[] items = address.split(",");
        // Pads to two parts so the fixed indexes below stay in range: a single part "Springfield"
        // becomes {"Springfield", ""}, making both the first address line and the town
        // Springfield, with empty second line and county. String.split also drops trailing empty
        // parts, so "a,b," gives two parts.
        if (items.length < 2) {
            items = new String[] { items.length == 1 ? items[0] : "", "" };
        }

        ArrayList<FormData> addrDetails = new ArrayList<>();

        // Only lists of four or more parts have a third-from-last entry. With exactly four, that
        // entry is also the one used as the second line, so "1 Main Rd,Apt 3,Springfield,Shire"
        // gives second line "Apt 3" and town "Apt 3 ,Springfield".
        String maybeState = items.length > 3 ? items[items.length - 3] : null;
        if (maybeState != null) {
            // A part of one character or less is left unmerged.
            if (maybeState.length() > 1) {
                // Merge the third-from-last part into the town field
                items[items.length - 2] = maybeState + " ," + items[items.length - 2];
            }
        }

        if (step == STEP_CUSTOMER_ADDRESS) {
            addrDetails.add(new FormData(formId, "gtpf_customer_address_1", items[0]));
            addrDetails.add(new FormData(formId, "gtpf_customer_address_2", items[1]));
            addrDetails.add(new FormData(formId, "gtpf_customer_address_town", items[items.length - 2]));
            addrDetails.add(new FormData(formId, "gtpf_customer_address_county", items[items.length - 1]));
            addrDetails.add(new FormData(formId, "gtpf_customer_address_postcode", postcode));
        }
        if (step == STEP_SITE_ADDRESS) {
            addrDetails.add(new FormData(formId, "gtpf_site_address_1", items[0]));
            addrDetails.add(new FormData(formId, "gtpf_site_address_2", items[1]));
            addrDetails.add(new FormData(formId, "gtpf_site_address_town", items[items.length - 2]));
            addrDetails.add(new FormData(formId, "gtpf_site_address_county", items[items.length - 1]));
            addrDetails.add(new FormData(formId, "gtpf_site_address_postcode", postcode));
        }
        if (step == STEP_BUSINESS) {
            addrDetails.add(new FormData(formId, "gtpf_engineer_address_1", items[0]));
            addrDetails.add(new FormData(formId, "gtpf_engineer_address_2", items[1]));
            addrDetails.add(new FormData(formId, "gtpf_engineer_address_town", items[items.length - 2]));
            addrDetails.add(new FormData(formId, "gtpf_engineer_address_county", items[items.length - 1]));
            addrDetails.add(new FormData(formId, "gtpf_engineer_address_postcode", postcode));
        }
        // On steps other than 2, 3 and 4 the list is empty and the form is unchanged; the values
        // are not saved here but with the next submit or pause.
        adapter.provideValues(addrDetails);
    }

    /**
     * Requests READ_CONTACTS through MainActivity with an explanation text, then shows either the
     * contact picker or a denial alert whose positive button opens the app settings.
     */
    private void importContact() {
        ((MainActivity) getActivity()).requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, "Gas app would like to have create a new in-app Contact based on Contacts stored on your device.", new MainActivity.OnPermissionRequestListener() {
            public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
                // Only the first result is checked, which lines up with the single permission
                // requested.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    final ContactSelectionDialog addrDialog = new ContactSelectionDialog();
                    addrDialog.setOnContactSelectedListener(new ContactSelectionDialog.OnContactSelectedListener() {

                        // Fills name, first and second address lines, town, county and postcode
                        // for the current step, using altTelephone in place of telephone only when
                        // telephone is null. Unlike selectCust this does not save at once, so the
                        // values reach the Database on submit or pause.
                        public void onContactSelected(String name, String email, String telephone, String altTelephone, String address1, String address2, String town, String county, String postcode) {
                            Log.d("ADDRESS_DETAILS_FRAG", "setupToolbar btnFromContacts. name: " + name);

                            ArrayList<FormData> fill = new ArrayList<>();
                            if (step == STEP_CUSTOMER_ADDRESS) {
                                fill.add(new FormData(formId, "gtpf_customer_owner_name", name));
                                fill.add(new FormData(formId, "gtpf_customer_address_1", address1));
                                fill.add(new FormData(formId, "gtpf_customer_address_2", address2));
                                fill.add(new FormData(formId, "gtpf_customer_address_town", town));
                                fill.add(new FormData(formId, "gtpf_customer_address_county", county));
                                fill.add(new FormData(formId, "gtpf_customer_address_postcode", postcode));

                                if (telephone != null) {
                                    fill.add(new FormData(formId, "gtpf_customer_telephone", telephone));
                                } else {
                                    fill.add(new FormData(formId, "gtpf_customer_telephone", altTelephone));
                                }
                            }
                            if (step == STEP_SITE_ADDRESS) {
                                fill.add(new FormData(formId, "gtpf_site_owner_name", name));
                                fill.add(new FormData(formId, "gtpf_site_address_1", address1));
                                fill.add(new FormData(formId, "gtpf_site_address_2", address2));
                                fill.add(new FormData(formId, "gtpf_site_address_town", town));
                                fill.add(new FormData(formId, "gtpf_site_address_county", county));
                                fill.add(new FormData(formId, "gtpf_site_address_postcode", postcode));

                                if (telephone != null) {
                                    fill.add(new FormData(formId, "gtpf_site_telephone", telephone));
                                } else {
                                    fill.add(new FormData(formId, "gtpf_site_telephone", altTelephone));
                                }
                            }
                            if (step == STEP_BUSINESS) {
                                fill.add(new FormData(formId, "gtpf_engineer_business_name", name));
                                fill.add(new FormData(formId, "gtpf_engineer_address_1", address1));
                                fill.add(new FormData(formId, "gtpf_engineer_address_2", address2));
                                fill.add(new FormData(formId, "gtpf_engineer_address_town", town));
                                fill.add(new FormData(formId, "gtpf_engineer_address_county", county));
                                fill.add(new FormData(formId, "gtpf_engineer_address_postcode", postcode));

                                if (telephone != null) {
                                    fill.add(new FormData(formId, "gtpf_engineer_telephone", telephone));
                                } else {
                                    fill.add(new FormData(formId, "gtpf_engineer_telephone", altTelephone));
                                }
                            }

                            adapter.provideValues(fill);
                            addrDialog.dismiss();
                        }

                    });

                    addrDialog.show(getChildFragmentManager(), "_BREAKTIMEEDITDIALOG");

                } else {
                    // Show what happened
                    new ExplodingAlertDialog.Builder(getActivity())
                            .setTitle(getString(R.string.permission_denied))
                            .setMessage(getString(R.string.permission_storage_failure))
                            .setPositive(getString(R.string.permissions_settings), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    ((MainActivity) getActivity()).launchAppSettingsIntent();
                                    dialogInterface.dismiss();
                                }
                            })
                            .setNegative(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            })
                            .build()
                            .show(getChildFragmentManager(), "_PERMISSIONDIALOG");

                }
            }
        });
    }

    @Override
    public String getInstabugName() {
        // Returns the fully qualified class name as a literal, so moving or renaming the class
        // does not change the name reported to Instabug.
        return "biz.cyrivia.gasapp.fragment.forms.gastestingpurging.GasTestingPurgingDynamicFragment";
    }

}
