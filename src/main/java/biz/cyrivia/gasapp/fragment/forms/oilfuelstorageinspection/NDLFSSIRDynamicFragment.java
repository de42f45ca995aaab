/*
 * Shows one step of a multi-step oil fuel storage inspection form as a vertical list of dynamic
 * form fields and stores what is entered against a numeric form id. onCreateView reads the form id
 * and step number from the arguments, builds that step's items, hands them to a
 * FormUtil.DynamicFormAdapter and then loads the form's stored values back into the adapter.
 * Values are written to the app Database when the step is submitted, when the fragment pauses and
 * right after a saved customer is picked. Helper flows fill address fields from device contacts,
 * saved customers or a postcode lookup, and each helper uses the shared step field to choose
 * customer, site or engineer keys.
 */
package biz.cyrivia.gasapp.fragment.forms.oilfuelstorageinspection;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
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

import androidx.annotation.Nullable;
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
 * One instance serves one step. After a submit it asks a parent NDLFSSIRFormFragment, if that is
 * its parent, to move on. Implementing InstabugSpannableFragment lets the Instabug APM library
 * report this screen under the name returned by getInstabugName.
 */
public class NDLFSSIRDynamicFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * Argument key for the step number. It has the same text as the literal "_step" that
     * newInstance writes and onCreateView reads, so changing one without the others breaks step
     * selection.
     */
    public static final String ARG_STEP = "_step";
    /**
     * Current step, one of the STEP_ constants, and STEP_FORM_ID until arguments say otherwise.
     * getItemsForStep uses it to pick the field list. selectCust, importContact and
     * parseAddressString use it to pick which key prefix (customer, site or engineer) they fill.
     */
    private int step = STEP_FORM_ID;

    /**
     * Key names of this step's adapter items, assigned in onCreateView after the adapter is built.
     * restoreForm refuses to run while it is still null.
     */
    private String[] formKeys = null;
    private RecyclerView rvItems;
    private RecyclerView.LayoutManager layoutManager;
    private FormUtil.DynamicFormAdapter adapter;

    /**
     * Created inside onCreateView, so it is bound to the thread running that method. The postcode
     * lookup thread posts its results through it to get back to that thread before it builds any
     * dialogs.
     */
    private Handler handler;
    /**
     * Id of the form record that every read and write in this class uses. It is 0 when the
     * fragment was created without arguments.
     */
    private int formId;

    /**
     * Back stack tag passed to MainActivity.navigate when the customer list is opened from this
     * step.
     */
    public static final String BACKSTACK_TAG = "NDLFSSIRDynamicFragment";

    /**
     * Step numbers run from 1 to 10. getStepLabel maps them to titles and getItemsForStep maps
     * them to fields. Renumbering a constant changes what a stored or passed step number means.
     */
    public static final int STEP_FORM_ID = 1;
    public static final int STEP_CUSTOMER_ADDRESS = 2;
    public static final int STEP_SITE_ADDRESS = 3;
    public static final int STEP_ENGINEER_DETAILS = 4;
    public static final int STEP_STORAGE_DETAILS = 5;
    public static final int STEP_SUPPLY_DETAILS = 6;
    public static final int STEP_STORAGE_SYSTEMS = 7;
    public static final int STEP_SUPPLY_SYSTEMS = 8;
    public static final int STEP_TEST_RECORDS = 9;
    public static final int STEP_SIGN = 10;

    // Keys whose values are saved as files
    private final String[] fileKeys = new String[] {
            "ssir_engineer_signature", "ssir_recipient_signature"
    };

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them. The form
     * id and step arrive through the Bundle set in newInstance instead.
     */
    public NDLFSSIRDynamicFragment() { }

    /**
     * Builds the list for the current step and wires the adapter callbacks, in an order that
     * matters. step and formId must be read before getItemsForStep runs. The adapter must exist
     * before formKeys is taken from it. restoreForm runs last because it needs both formKeys and
     * the adapter.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The shared recycler layout is inflated without attaching it to the container; the
        // fragment manager attaches the returned root itself.
        final View rootView = inflater.inflate(R.layout.fragment_common_recycler, container, false);

        rvItems = rootView.findViewById(R.id.rvItems);

        // Create handler for asynchronous tasks
        handler = new Handler();

        // Hide the toolbar
        rootView.findViewById(R.id.tbToolbar).setVisibility(View.GONE);

        // Attempt to get values from bundle
        if (getArguments() != null) {
            // Both keys are written by newInstance. If a key is missing, getInt returns 0. A step
            // of 0 matches no branch in getItemsForStep, so the list then holds only the trailing
            // Next button.
            formId = getArguments().getInt("_formId");
            step = getArguments().getInt("_step");
        }

        // Get list for the current step
        ArrayList<FormUtil.FormItem> items = getItemsForStep();

        adapter = new FormUtil.DynamicFormAdapter(requireContext(), getChildFragmentManager(), items);

        layoutManager = new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false);

        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);
        // A fresh decoration is added each time onCreateView runs. Each run also finds a new
        // RecyclerView, so decorations do not accumulate on one list.
        rvItems.addItemDecoration(new FormUtil.DynamicFormDecoration(requireContext()));

        // Read after the adapter is built so it reflects this step's items. restoreForm uses it as
        // a readiness check.
        formKeys = adapter.getKeys();

        // Receives three kinds of event from the adapter: the press of the final button, each
        // field edit, and the copy-customer toggle on the site step.
        adapter.setDynamicFormCallback(new FormUtil.DynamicFormCallback() {
            @Override
            public void onFormSubmit(ArrayMap<String, String> valueMap) {
                // The values are stored before the parent advances, so a later step or a recreated
                // view restoring from the database already sees them.
                saveForm(valueMap);

                // The step only advances under an NDLFSSIRFormFragment parent. instanceof is also
                // false for a null parent, so outside that parent a submit just saves.
                if (getParentFragment() != null && getParentFragment() instanceof NDLFSSIRFormFragment) {
                    ((NDLFSSIRFormFragment) getParentFragment()).moveToNext();
                }
            }

            // Runs on every field edit and only logs. Nothing is written to the database from
            // here.
            @Override
            public void onFieldUpdate(String fieldName, String currentValue) {
                super.onFieldUpdate(fieldName, currentValue);

                Log.e("FORM", "DEBUG CHANGE: " + fieldName + " => " + currentValue);
            }

            // Raised by the "Copy Customer Details" control on the site step. When the copy is on,
            // it reads this form's stored customer values and shows them under the matching site
            // keys. When it is off, it clears those site keys from the adapter.
            @Override
            public void onCopyCustomerRequested(boolean copyCustomer) {
                Log.d("SSIR-FORM", "Copy requested: " + copyCustomer);

                // The values come from the database, so they reflect the customer step as last
                // stored by saveForm, not any unsaved edits.
                Database db = ((MainActivity) requireActivity()).getDatabase();

                // Provide the customer values to the adapter directly instead of populating them in the DB.
                if (copyCustomer) {
                    // Each read passes the empty string as the default. A customer field that was
                    // never stored therefore fills its site field with an empty string rather than
                    // being skipped.
                    final String ownerName = db.getFormData(formId, "ssir_customer_owner_name", "");
                    final String address1 = db.getFormData(formId, "ssir_customer_address_1", "");
                    final String address2 = db.getFormData(formId, "ssir_customer_address_2", "");

                    final String town = db.getFormData(formId, "ssir_customer_address_town", "");
                    final String county = db.getFormData(formId, "ssir_customer_address_county", "");
                    final String postcode = db.getFormData(formId, "ssir_customer_address_postcode", "");
                    final String telephone = db.getFormData(formId, "ssir_customer_telephone", "");

                    // Each customer key maps to the site key with the same suffix. For example,
                    // ssir_customer_address_town feeds ssir_site_address_town and
                    // ssir_customer_telephone feeds ssir_site_telephone.
                    ArrayList<FormData> formData = new ArrayList<>();

                    formData.add(new FormData(formId, "ssir_site_owner_name", ownerName));
                    formData.add(new FormData(formId, "ssir_site_address_1", address1));
                    formData.add(new FormData(formId, "ssir_site_address_2", address2));
                    formData.add(new FormData(formId, "ssir_site_address_town", town));
                    formData.add(new FormData(formId, "ssir_site_address_county", county));
                    formData.add(new FormData(formId, "ssir_site_address_postcode", postcode));
                    formData.add(new FormData(formId, "ssir_site_telephone", telephone));

                    adapter.provideValues(formData);
                } else {
                    // Turning the copy off clears exactly the seven site keys that turning it on
                    // fills.
                    ArrayList<String> keys = new ArrayList<>();

                    keys.add("ssir_site_owner_name");
                    keys.add("ssir_site_address_1");
                    keys.add("ssir_site_address_2");
                    keys.add("ssir_site_address_town");
                    keys.add("ssir_site_address_county");
                    keys.add("ssir_site_address_postcode");
                    keys.add("ssir_site_telephone");

                    adapter.removeValues(keys);
                }
            }
        });

        // Call restore ops
        restoreForm();

        return rootView;
    }


    /**
     * Saves whatever the adapter currently holds each time the fragment pauses, so entries survive
     * leaving the step without pressing Next. The adapter always exists here because onCreateView
     * runs before any pause.
     */
    @Override
    public void onPause() {
        super.onPause();
        saveForm(adapter.getCurrentValues());
    }

    /**
     * Method that builds the form item list for the current step.
     *
     * @return The item list to populate the adapter with.
     */
    private ArrayList<FormUtil.FormItem> getItemsForStep() {
        // Create set of form items and pass it to adapter
        ArrayList<FormUtil.FormItem> items = new ArrayList<>();

        // FORM ID...
        if (step == STEP_FORM_ID) {
            // The first string of each item is its database key. saveForm stores under it and
            // restoreForm matches against it, so renaming a key leaves values already saved under
            // the old name unread by this step.
            items.add(new FormUtil.FormDateItem.Builder("ssir_visit_date", "Date").setInputType(FormUtil.FormDateItem.INPUT_TYPE_DATE).build());
            items.add(new FormUtil.FormTextItem("ssir_engineer_reg_no", "Oftec Registration Number"));
            items.add(new FormUtil.FormDateItem.Builder("ssir_visit_arrival_time", "Time of arrival").setInputType(FormUtil.FormDateItem.INPUT_TYPE_TIME).build());
            items.add(new FormUtil.FormCheckboxItem("ssir_visit_asbestos_register_provided", "Asbestos register provided by customer for inspection"));
            items.add(new FormUtil.FormCheckboxItem("ssir_visit_client_supervision", "Client supervision"));
            items.add(new FormUtil.FormCheckboxItem("ssir_visit_safe_access_provided", "Safe access provided"));

        } else if (step == STEP_ENGINEER_DETAILS) {
            // ENGINEER DETAILS
            items.add(new FormUtil.FormButtonItem("Import From Contacts (optional)", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The three optional button items on this step start the contact import, the
                    // customer picker and the postcode lookup. Each of these fills the engineer
                    // keys because step is STEP_ENGINEER_DETAILS here.
                    importContact();
                }
            }));

            items.add(new FormUtil.FormButtonItem("Select From Customers (optional)", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectCust();
                }
            }));

            // On this step the name from a contact or customer is stored as the company name.
            items.add(new FormUtil.FormTextItem("ssir_engineer_company_name", "Company"));

            items.add(new FormUtil.FormButtonItem("Postcode Lookup (optional)", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    postcodeLookup();
                }
            }));

            items.add(new FormUtil.FormTextItem("ssir_engineer_address_1", "Address 1st Line", "Address Line 1"));
            items.add(new FormUtil.FormTextItem("ssir_engineer_address_2", "Address 2nd Line", "Address Line 2"));
            items.add(new FormUtil.FormTextItem("ssir_engineer_address_3", "Address 3rd Line", "Address Line 3"));

            items.add(new FormUtil.FormTextItem("ssir_engineer_address_town", "Town", "Address Town"));
            items.add(new FormUtil.FormTextItem("ssir_engineer_address_county", "County", "Address County"));
            items.add(new FormUtil.FormTextItem("ssir_engineer_address_postcode", "Postcode", "Address Postcode"));

            // Uses number input, and the Done action closes the keyboard on this last field of the
            // step.
            items.add(new FormUtil.FormTextItem.Builder("ssir_engineer_telephone", "Contact Number").setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER).setImeType(FormUtil.FormTextItem.IME_TYPE_DONE).build());

        } else if (step == STEP_SITE_ADDRESS) {
            // SITE DETAILS
            items.add(new FormUtil.FormCopyControlsItem("ssir_copy_controls", "Copy Customer Details"));

            // The copy control added just before this button raises onCopyCustomerRequested in the
            // callback set in onCreateView. That callback fills or clears the site fields below.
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

            // The site keys mirror the customer keys one to one. The copy-customer callback
            // depends on this mirroring.
            items.add(new FormUtil.FormTextItem("ssir_site_owner_name", "Name"));

            items.add(new FormUtil.FormButtonItem("Postcode Lookup (optional)", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    postcodeLookup();
                }
            }));

            items.add(new FormUtil.FormTextItem("ssir_site_address_1", "Address 1st Line", "Address Line 1"));
            items.add(new FormUtil.FormTextItem("ssir_site_address_2", "Address 2nd Line", "Address Line 2"));
            items.add(new FormUtil.FormTextItem("ssir_site_address_3", "Address 3rd Line", "Address Line 3"));

            items.add(new FormUtil.FormTextItem("ssir_site_address_town", "Town", "Address Town"));
            items.add(new FormUtil.FormTextItem("ssir_site_address_county", "County", "Address County"));
            items.add(new FormUtil.FormTextItem("ssir_site_address_postcode", "Postcode", "Address Postcode"));

            items.add(new FormUtil.FormTextItem.Builder("ssir_site_telephone", "Contact Number").setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER).setImeType(FormUtil.FormTextItem.IME_TYPE_DONE).build());
        } else if (step == STEP_CUSTOMER_ADDRESS) {
            // CUSTOMER DETAILS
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

            items.add(new FormUtil.FormTextItem("ssir_customer_owner_name", "Name"));

            items.add(new FormUtil.FormButtonItem("Postcode Lookup (optional)", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    postcodeLookup();
                }
            }));

            items.add(new FormUtil.FormTextItem("ssir_customer_address_1", "Address 1st Line", "Address Line 1"));
            items.add(new FormUtil.FormTextItem("ssir_customer_address_2", "Address 2nd Line", "Address Line 2"));
            items.add(new FormUtil.FormTextItem("ssir_customer_address_3", "Address 3rd Line", "Address Line 3"));

            items.add(new FormUtil.FormTextItem("ssir_customer_address_town", "Town", "Address Town"));
            items.add(new FormUtil.FormTextItem("ssir_customer_address_county", "County", "Address County"));
            items.add(new FormUtil.FormTextItem("ssir_customer_address_postcode", "Postcode", "Address Postcode"));

            // Unlike the site and engineer telephone fields, this one sets no IME action, so the
            // keyboard keeps its default action.
            items.add(new FormUtil.FormTextItem.Builder("ssir_customer_telephone", "Contact Number").setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER).build());
        } else if (step == STEP_STORAGE_DETAILS) {
            // Each radio group stores a single selected option under its key. The four storage
            // detail groups and the free-text flash point field make up this step.
            items.add(new FormUtil.FormRadioGroupItem.Builder("ssir_storage_tank_location", "Tank Location")
                    .addOption("External above ground", "External Above Ground")
                    .addOption("Internal", "Internal")
                    .addOption("Underground", "Underground")
                    .addOption("Rooftop", "Rooftop").build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("ssir_storage_tank_material", "Tank Material")
                    .addOption("Steel", "Steel")
                    .addOption("Plastic", "Plastic")
                    .addOption("Other", "Other").build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("ssir_storage_secondary_containment", "Secondary Containment")
                    .addOption("Integrally Bunded", "Integrally bunded")
                    .addOption("Open Bund", "Open Bund")
                    .addOption("None", "None").build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("ssir_storage_fire_protection", "Fire Protection By")
                    .addOption("Separation", "Separation")
                    .addOption("Fire Barrier", "Fire Barrier")
                    .addOption("Integrally Fire Protected Tank", "Integrally Fire Protected Tank").build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("ssir_storage_accessibility", "Accessibility")
                    .addOption("Fully Accessible", "Fully Accessible")
                    .addOption("Partially Accessible", "Partially Accessible")
                    .addOption("Not Accessible", "Not Accessible").build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("ssir_storage_labelling_hazard", "Labelling")
                    .addOption("Hazard Warning Stickers", "Hazard Warning Stickers")
                    .addOption("Oil Care Campaign Sticker", "Oil Care Campaign Sticker")
                    .addOption("Fuel Type Label", "Fuel Type Label").build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("ssir_storage_fuel_type", "Liquid Fuel Identified as")
                    .addOption("Class D Gas Oil (56oC minimum flash point)", "Class D Gas Oil (56oC minimum flash point)")
                    .addOption("Class C2 Kerosene (38oC min flash point)", "Class C2 Kerosene (38oC min flash point)")
                    .addOption("Other (e.g. Bio/Blend)", "Other (e.g. Bio/Blend)").build());
            // The flash point field is always shown on this step, whichever fuel option is
            // selected.
            items.add(new FormUtil.FormTextItem.Builder("ssir_storage_fuel_type_other_flash_point", "Other fuel Flash Point (If Known)").setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER).setImeType(FormUtil.FormTextItem.IME_TYPE_DONE).build());
        } else if (step == STEP_SUPPLY_DETAILS) {
            // The external and internal pipework groups offer the same five options under
            // different keys.
            items.add(new FormUtil.FormRadioGroupItem.Builder("ssir_supply_external_pipework", "External Pipework")
                    .addOption("Above ground", "Above ground")
                    .addOption("Below ground", "Below ground")
                    .addOption("Metal", "Metal")
                    .addOption("Plastic", "Plastic")
                    .addOption("Protected", "Protected").build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("ssir_supply_internal_pipework", "Internal Pipework")
                    .addOption("Above ground", "Above ground")
                    .addOption("Below ground", "Below ground")
                    .addOption("Metal", "Metal")
                    .addOption("Plastic", "Plastic")
                    .addOption("Protected", "Protected").build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("ssir_supply_accessibility", "Accessibility")
                    .addOption("Fully Accessible", "Fully Accessible")
                    .addOption("Partially Accessible", "Partially Accessible")
                    .addOption("Not Accessible", "Not Accessible").build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("ssir_supply_system", "Systems")
                    .addOption("Gravity Supply System", "Gravity Supply System")
                    .addOption("Pump Supply System", "Pump Supply System")
                    .addOption("Suction Line System", "Suction Line System").build());
        } else if (step == STEP_STORAGE_SYSTEMS) {
            // Each pair holds a key fragment and a heading text. The loop adds six items per
            // system: a heading, an Inspected radio group, a comments field and three risk
            // checkboxes, so five systems give 30 items. Keys are built as prefix, fragment and
            // suffix. For example, "ssir_storage_system_" + "storage_tank" + "_inspected" gives
            // "ssir_storage_system_storage_tank_inspected".
            Pair<String, String> systems[] = new Pair[] {
                    new Pair<String, String>("storage_tank", "Storage Tank"),
                    new Pair<String, String>("secondary_containment", "Secondary Containment"),
                    new Pair<String, String>("fire_protection", "Fire Protection"),
                    new Pair<String, String>("structure_support", "Structure Support"),
                    new Pair<String, String>("ancillary_items", "Ancillary Items")
            };

            for (Pair<String, String> item : systems) {
                // Headings only label a group in the list; they carry no key of their own.
                items.add(new FormUtil.FormHeadingItem(item.second));
                // Yes stores "1", No stores "0" and N/A stores the empty string.
                items.add(new FormUtil.FormRadioGroupItem.Builder("ssir_storage_system_" + item.first + "_inspected", "Inspected")
                        .addOption("Yes", "1")
                        .addOption("No", "0")
                        .addOption("N/A", "").build());
                items.add(new FormUtil.FormTextItem.Builder("ssir_storage_system_" + item.first + "_comments", "Comments/Recommendations")
                        .setImeType(FormUtil.FormTextItem.IME_TYPE_DONE)
                        .build());
                // The three checkbox suffixes here are _iri, _pri and _wna. The test records step
                // uses _wni for the same label.
                items.add(new FormUtil.FormCheckboxItem("ssir_storage_system_" + item.first + "_iri", "Immediate Risk Identified"));
                items.add(new FormUtil.FormCheckboxItem("ssir_storage_system_" + item.first + "_pri", "Potential Risk Identified"));
                items.add(new FormUtil.FormCheckboxItem("ssir_storage_system_" + item.first + "_wna", "Warning Notice Issued"));
            }
        } else if (step == STEP_SUPPLY_SYSTEMS) {
            // Follows the same six-item pattern under the "ssir_fuel_supply_system_" prefix, so
            // six systems give 36 items. "ancillary_items" also appears in the storage list, and
            // the different prefixes keep the two sets of keys apart.
            Pair<String, String> systems[] = new Pair[] {
                    new Pair<String, String>("external_pipework", "External Pipework"),
                    new Pair<String, String>("internal_pipework", "Internal Pipework"),
                    new Pair<String, String>("tank_fuel_filter", "Tank Fuel Filter"),
                    new Pair<String, String>("appliance_fuel_filters", "Appliance Fuel Filter(s)"),
                    new Pair<String, String>("daily_service_tank", "Daily Service Tank"),
                    new Pair<String, String>("ancillary_items", "Ancillary Items")
            };

            for (Pair<String, String> item : systems) {
                items.add(new FormUtil.FormHeadingItem(item.second));
                // Built as prefix, fragment and suffix, for example
                // "ssir_fuel_supply_system_tank_fuel_filter_inspected".
                items.add(new FormUtil.FormRadioGroupItem.Builder("ssir_fuel_supply_system_" + item.first + "_inspected", "Inspected")
                        .addOption("Yes", "1")
                        .addOption("No", "0")
                        .addOption("N/A", "").build());
                items.add(new FormUtil.FormTextItem.Builder("ssir_fuel_supply_system_" + item.first + "_comments", "Comments/Recommendations")
                        .setImeType(FormUtil.FormTextItem.IME_TYPE_DONE)
                        .build());
                items.add(new FormUtil.FormCheckboxItem("ssir_fuel_supply_system_" + item.first + "_iri", "Immediate Risk Identified"));
                items.add(new FormUtil.FormCheckboxItem("ssir_fuel_supply_system_" + item.first + "_pri", "Potential Risk Identified"));
                items.add(new FormUtil.FormCheckboxItem("ssir_fuel_supply_system_" + item.first + "_wna", "Warning Notice Issued"));
            }
        } else if (step == STEP_TEST_RECORDS) {
            // This step has two groups, each of three Yes/No/N/A radio groups followed by three
            // risk checkboxes. The keys are written out in full instead of built in a loop.
            items.add(new FormUtil.FormHeadingItem("Tanks"));
            items.add(new FormUtil.FormRadioGroupItem.Builder("ssir_test_records_tank_storage_dip_water", "Storage Tank dip tested for water")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .addOption("N/A", "").build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("ssir_test_records_tank_storage_ancillaries_operation", "Storage Tank Ancillaries tested for operation")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .addOption("N/A", "").build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("ssir_test_records_tank_storage_service_operation", "Service Tank Ancillaries tested for operation")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .addOption("N/A", "").build());
            items.add(new FormUtil.FormCheckboxItem("ssir_test_records_tank_storage_iri", "Immediate Risk Identified"));
            items.add(new FormUtil.FormCheckboxItem("ssir_test_records_tank_storage_pri", "Potential Risk Identified"));
            items.add(new FormUtil.FormCheckboxItem("ssir_test_records_tank_storage_wni", "Warning Notice Issued"));
            items.add(new FormUtil.FormHeadingItem("Tanks"));
            items.add(new FormUtil.FormRadioGroupItem.Builder("ssir_test_records_fire_supply_tested", "Supply System Fire Valve Tested")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .addOption("N/A", "").build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("ssir_test_records_fire_appliance_tested", "Appliance fire valve(s) tested")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .addOption("N/A", "").build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("ssir_test_records_fire_supply_pressure_tested", "Fuel supply line Pressure/Vacuum tested")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .addOption("N/A", "").build());
            items.add(new FormUtil.FormCheckboxItem("ssir_test_records_fire_system_iri", "Immediate Risk Identified"));
            items.add(new FormUtil.FormCheckboxItem("ssir_test_records_fire_system_pri", "Potential Risk Identified"));
            items.add(new FormUtil.FormCheckboxItem("ssir_test_records_fire_system_wni", "Warning Notice Issued"));
        } else if (step == STEP_SIGN) {
            // The two signature keys on this step are the ones listed in fileKeys, so saveForm
            // tags their values as files. Every other value here is stored as a string.
            items.add(new FormUtil.FormDateItem.Builder("ssir_visit_departure_time", "Time of departure").setInputType(FormUtil.FormDateItem.INPUT_TYPE_TIME).build());
            items.add(new FormUtil.FormTextItem("ssir_engineer_name", "Engineer Name"));
            items.add(new FormUtil.FormSignatureItem("ssir_engineer_signature", "Engineer Signature"));
            items.add(new FormUtil.FormTextItem.Builder("ssir_visit_recipient_name", "Name of Recipient").setImeType(FormUtil.FormTextItem.IME_TYPE_DONE).build());
            items.add(new FormUtil.FormSignatureItem("ssir_recipient_signature", "Signature of recipient"));
        }

        // Every list ends with one button item that has no listener of its own. It is labelled
        // Submit on STEP_SIGN and Next on every other step number, including unknown ones.
        String buttonText = getString(R.string.next);
        if (step == STEP_SIGN) {
            buttonText = getString(R.string.submit);
        }

        // Placed last so it sits below all the fields of the step.
        items.add(new FormUtil.FormButtonItem(buttonText));

        return items;
    }

    /*****************************
     * DEBUG METHODS
     *****************************/

    // Loops through the items of each step and shares a comma separated
    // list of all key names followed by a list of their labels.
    private void debugShareKeys() {
        // Two builders filled in lockstep, so the nth key name lines up with the nth label in the
        // shared text.
        StringBuilder keynames = new StringBuilder();
        StringBuilder labelList = new StringBuilder();

        // Covers step numbers 1 to 8, so the test records and sign steps are not included. The
        // loop writes each number into this.step because getItemsForStep reads that field, and the
        // field holds 8 when the loop ends.
        for(int step = 1; step <= 8; step++) {
            this.step = step;

            // Update keys for the new step
            ArrayList<FormUtil.FormItem> items = getItemsForStep();

            // Loop through all items and print the names if possible
            for (int index = 0; index < items.size(); index++) {
                // Items whose getKeyName returns null are skipped, so both lists always have the
                // same number of entries.
                if (items.get(index).getKeyName() != null) {
                    // Add to the string
                    if (keynames.length() > 0) {
                        // A comma goes before every entry except the first, giving plain
                        // comma-separated lists.
                        keynames.append(",");
                        labelList.append(",");
                    }

                    keynames.append(items.get(index).getKeyName());
                    labelList.append(items.get(index).getLabel());
                }
            }
        }

        // Sends the key list and the label list, separated by a blank line, as plain text.
        // startActivity throws ActivityNotFoundException if no installed app accepts ACTION_SEND.
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, keynames.toString() + "\n\n" + labelList.toString());
        sendIntent.setType("text/plain");

        startActivity(sendIntent);
    }

    /**
     * Maps a step number to its title. Any number outside 1 to 10 gives the empty string.
     */
    public static String getStepLabel(int step) {
        switch (step) {
            case STEP_FORM_ID: return "Form ID";
            case STEP_CUSTOMER_ADDRESS: return "Client Name & Address";
            case STEP_SITE_ADDRESS: return "Site Address";
            case STEP_ENGINEER_DETAILS: return "Engineer Details";
            case STEP_STORAGE_DETAILS: return "Storage System";
            case STEP_SUPPLY_DETAILS: return "Supply System";
            case STEP_STORAGE_SYSTEMS: return "Fuel Storage System";
            case STEP_SUPPLY_SYSTEMS: return "Fuel Supply System";
            case STEP_TEST_RECORDS: return "Test Records";
            case STEP_SIGN: return "Sign Off";
            default: return "";
        }
    }

    /*****************************
     * SAVE/STORAGE IMPLEMENTATION
     *****************************/

    /**
     * Method that inserts all form data into the db.
     *
     * @param valueMap An ArrayMap containing all values from the current state of the adapter items.
     */
    private void saveForm(ArrayMap<String, String> valueMap) {
        // Turns the map into one FormData per non-null value and writes the whole batch with a
        // single addFormData call.
        Log.d("DLFPP", "Save form");

        ArrayList<FormData> formData = new ArrayList<>();

        for(final String key : valueMap.keySet()) {
            // Update field value from map
            String foundValue = valueMap.get(key);

            // Null values are left out of the batch. Empty strings, such as a radio group's N/A
            // choice, are kept and stored.
            if (foundValue != null) {
                // Look through files
                int dataType = FormData.TYPE_STRING;
                // Checks the key against the two signature keys in fileKeys. A match tags the
                // value TYPE_FILE and anything else stays TYPE_STRING. For example,
                // "ssir_engineer_signature" becomes a file entry while "ssir_engineer_name" stays
                // a string.
                for(String itemKey : fileKeys) {
                    if(itemKey.equals(key)) {
                        dataType = FormData.TYPE_FILE;
                        break;
                    }
                }

                Log.d("DLFPP", "SAVE: " + key + " => " + valueMap.get(key));
                formData.add(new FormData(formId, key, foundValue, dataType));
            } else {
                Log.e("DLFPP", "Skip item: " + key + ", value was null.");
            }
        }

        // Update db
        final Database db = ((MainActivity) requireActivity()).getDatabase();

        // The database is reached through MainActivity. requireActivity throws
        // IllegalStateException if the fragment is not attached when a save runs.
        db.addFormData(formData);
    }

    /**
     * Loads every stored value for formId, not only this step's keys, and hands the whole array to
     * the adapter. It runs once at the end of onCreateView. Any exception is caught and printed,
     * leaving the fields as built.
     */
    private void restoreForm() {
        try {
            Log.d("DLFPP", "Restore Form Step: " + step);

            // formKeys serves only as a readiness check here; its contents are just logged, not
            // used to filter the data.
            if (formKeys != null) {
                Log.d("DLFPP", "Keys length: " + formKeys.length);

                // Restore from db
                final Database db = ((MainActivity) requireActivity()).getDatabase();

                // Returns all stored FormData rows for this form id across every step.
                FormData[] result = db.getFormData(formId);

                if (adapter != null) {
                    Log.d("DLFPP", "Form Data: " + result.length);
                    adapter.provideValues(result);
                } else {
                    Log.e("DLFPP", "Adapter was null");
                }
            } else {
                Log.e("DLFPP", "Restore failed. Keys were null");
            }

        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    // Attempt to get a new instance of the form
    public static NDLFSSIRDynamicFragment newInstance(int formId, int step) {
        // The keys "_formId" and "_step" must match the ones onCreateView reads.
        Bundle bundle = new Bundle();
        bundle.putInt("_formId", formId);
        bundle.putInt("_step", step);

        NDLFSSIRDynamicFragment fragment = new NDLFSSIRDynamicFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    private void selectCust() {
        CustomerListFragment frag = new CustomerListFragment();
        frag.setOnCustomerSelectedListener(new CustomerListFragment.OnCustomerSelectedListener() {
            @Override
            public void onCustomerSelected(String id) {
                // Set the customer name etc.
                Database db = ((MainActivity) requireActivity()).getDatabase();

                // If the id does not resolve to a customer, the form is left unchanged.
                Customer customer = db.getCustomer(id);

                if (customer != null) {
                    // Set values
                    ArrayList<FormData> values = new ArrayList<>();

                    // Customer form details
                    if (step == STEP_CUSTOMER_ADDRESS) {
                        values.add(new FormData(formId, "ssir_customer_owner_name", customer.getName()));
                        values.add(new FormData(formId, "ssir_customer_address_1", customer.getAddress1()));
                        values.add(new FormData(formId, "ssir_customer_address_2", customer.getAddress2()));
                        values.add(new FormData(formId, "ssir_customer_address_town", customer.getTown()));
                        values.add(new FormData(formId, "ssir_customer_address_county", customer.getCounty()));
                        values.add(new FormData(formId, "ssir_customer_address_postcode", customer.getPostcode()));
                        values.add(new FormData(formId, "ssir_customer_telephone", customer.getTelephone()));
                    }

                    // Site details
                    if (step == STEP_SITE_ADDRESS) {
                        values.add(new FormData(formId, "ssir_site_owner_name", customer.getName()));
                        values.add(new FormData(formId, "ssir_site_address_1", customer.getAddress1()));
                        values.add(new FormData(formId, "ssir_site_address_2", customer.getAddress2()));
                        values.add(new FormData(formId, "ssir_site_address_town", customer.getTown()));
                        values.add(new FormData(formId, "ssir_site_address_county", customer.getCounty()));
                        values.add(new FormData(formId, "ssir_site_address_postcode", customer.getPostcode()));
                        values.add(new FormData(formId, "ssir_site_telephone", customer.getTelephone()));
                    }

                    // Engineer details
                    if (step == STEP_ENGINEER_DETAILS) {
                        // On the engineer step the customer's name is stored as the company name.
                        values.add(new FormData(formId, "ssir_engineer_company_name", customer.getName()));
                        values.add(new FormData(formId, "ssir_engineer_address_1", customer.getAddress1()));
                        values.add(new FormData(formId, "ssir_engineer_address_2", customer.getAddress2()));
                        values.add(new FormData(formId, "ssir_engineer_address_town", customer.getTown()));
                        values.add(new FormData(formId, "ssir_engineer_address_county", customer.getCounty()));
                        values.add(new FormData(formId, "ssir_engineer_address_postcode", customer.getPostcode()));
                        values.add(new FormData(formId, "ssir_engineer_telephone", customer.getTelephone()));
                    }

                    // Pushes the values into the adapter, then saves at once using the adapter's
                    // full current state, so any other fields already entered on the step are
                    // stored as well.
                    adapter.provideValues(values);

                    saveForm(adapter.getCurrentValues());
                }
            }
        });

        // The customer list receives a boolean argument "_selectCustomerForForm" set to true. The
        // chosen customer comes back through the listener set above.
        Bundle bundle = new Bundle();
        bundle.putBoolean("_selectCustomerForForm", true);
        frag.setArguments(bundle);

        ((MainActivity) getActivity()).navigate(frag, BACKSTACK_TAG);
    }

    /**
     * Method that lets you select from a list of entered contacts and will automatically populate address details.
     */
    private void importContact() {
        ((MainActivity)getActivity()).requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                "Gas app would like to have create a new in-app Contact based on Contacts stored on your device.",
                new MainActivity.OnPermissionRequestListener() {
                    // Called with the outcome of the READ_CONTACTS request made through
                    // MainActivity. Only the first result is read, because exactly one permission
                    // is requested.
                    @Override
                    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            // Once permission is granted, a contact picker dialog opens. The
                            // chosen contact fills the current step's fields, and the dialog is
                            // then dismissed.
                            final ContactSelectionDialog dlg = new ContactSelectionDialog();

                            // Add callback when object is selected
                            dlg.setOnContactSelectedListener(new ContactSelectionDialog.OnContactSelectedListener() {
                                @Override
                                public void onContactSelected(String name, String email, String phone, String secondaryPhone, String address1, String address2, String town, String county, String postcode) {
                                    Log.d("ADDRESS_DETAILS_FRAG", "setupToolbar btnFromContacts. name: " + name);
                                    ArrayList<FormData> values = new ArrayList<>();

                                    // Customer form details
                                    if (step == STEP_CUSTOMER_ADDRESS) {
                                        values.add(new FormData(formId, "ssir_customer_owner_name", name));
                                        values.add(new FormData(formId, "ssir_customer_address_1", address1));
                                        values.add(new FormData(formId, "ssir_customer_address_2", address2));
                                        values.add(new FormData(formId, "ssir_customer_address_town", town));
                                        values.add(new FormData(formId, "ssir_customer_address_county", county));
                                        values.add(new FormData(formId, "ssir_customer_address_postcode", postcode));

                                        // The primary phone is used when it is not null. Otherwise
                                        // the secondary phone is stored, even if it is null too.
                                        if (phone != null) {
                                            values.add(new FormData(formId, "ssir_customer_telephone", phone));
                                        } else {
                                            values.add(new FormData(formId, "ssir_customer_telephone", secondaryPhone));
                                        }
                                    }

                                    // Site details
                                    if (step == STEP_SITE_ADDRESS) {
                                        values.add(new FormData(formId, "ssir_site_owner_name", name));
                                        values.add(new FormData(formId, "ssir_site_address_1", address1));
                                        values.add(new FormData(formId, "ssir_site_address_2", address2));
                                        values.add(new FormData(formId, "ssir_site_address_town", town));
                                        values.add(new FormData(formId, "ssir_site_address_county", county));
                                        values.add(new FormData(formId, "ssir_site_address_postcode", postcode));

                                        if (phone != null) {
                                            values.add(new FormData(formId, "ssir_site_telephone", phone));
                                        } else {
                                            values.add(new FormData(formId, "ssir_site_telephone", secondaryPhone));
                                        }
                                    }

                                    // Engineer details
                                    if (step == STEP_ENGINEER_DETAILS) {
                                        // On the engineer step the contact's name is stored as the
                                        // company name.
                                        values.add(new FormData(formId, "ssir_engineer_company_name", name));
                                        values.add(new FormData(formId, "ssir_engineer_address_1", address1));
                                        values.add(new FormData(formId, "ssir_engineer_address_2", address2));
                                        values.add(new FormData(formId, "ssir_engineer_address_town", town));
                                        values.add(new FormData(formId, "ssir_engineer_address_county", county));
                                        values.add(new FormData(formId, "ssir_engineer_address_postcode", postcode));

                                        if (phone != null) {
                                            values.add(new FormData(formId, "ssir_engineer_telephone", phone));
                                        } else {
                                            values.add(new FormData(formId, "ssir_engineer_telephone", secondaryPhone));
                                        }
                                    }

                                    // No saveForm call follows here, unlike in selectCust.
                                    adapter.provideValues(values);

                                    // Close the dialog
                                    dlg.dismiss();
                                }
                            });

                            dlg.show(getChildFragmentManager(), "_BREAKTIMEEDITDIALOG");
                        } else {
                            // When permission is denied, a dialog offers to open this app's
                            // settings screen, where the permission can be granted by hand, or to
                            // cancel.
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

    // Handler method for postcode lookup
    private void postcodeLookup() {
        // Use separate layout
        View content = getLayoutInflater().inflate(R.layout.dialogitem_postcode_lookup, null);

        // The text of this field is passed untrimmed to doPostcodeLookup. parseAddressString later
        // stores that same text as the postcode value.
        final EditText etPostcode = content.findViewById(R.id.et_postcode);

        // A plain AlertDialog in the app's DialogTheme style, holding the postcode entry view.
        final AlertDialog lookupDialog = new AlertDialog.Builder((MainActivity)getActivity(),
                R.style.DialogTheme)
                .setTitle(R.string.customer_postcode_lookup_title)
                .setMessage(R.string.customer_postcode_lookup_message)
                .setView(content)
                .setPositiveButton(R.string.generic_submit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty entry starts no lookup. Any other text, including only spaces,
                        // is sent.
                        if (!etPostcode.getText().toString().isEmpty()) {
                            // Look up addresses for the entered postcode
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

        lookupDialog.show();
    }

    /**
     * Runs the lookup on a new thread and returns at once; results return through handler to the
     * thread that created it. A null result, or one whose isSuccess is false, leaves the list
     * empty, and an empty list shows the Not Found dialog.
     */
    private void doPostcodeLookup(final String postcode) {
        (new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<String> addressList = new ArrayList<>();

                // This call runs on the worker thread, keeping it off the thread that shows the
                // dialogs.
                final AddressLookupResponse result = ((MainActivity)getActivity()).getConnectionHelper().doPostcodeLookup(postcode);

                if (result != null && result.isSuccess()) {
                    // Populate list
                    addressList.addAll(result.getData().getAddresses());
                }

                // Dialog creation is posted to handler so it runs back on the thread that ran
                // onCreateView, not on this worker.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have been removed while the lookup ran. Building
                        // dialogs or calling getChildFragmentManager would then fail, so the
                        // results are dropped.
                        if (!isAdded()) {
                            return;
                        }

                        final String[] addressListArray = addressList.toArray(new String[addressList.size()]);

                        if (addressListArray.length == 0) {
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
                            final AlertDialog.Builder builder = new AlertDialog.Builder((MainActivity)getActivity());
                            // Each entry is a comma-separated address string. Tapping one fills
                            // the current step's fields through parseAddressString, together with
                            // the postcode as typed.
                            builder.setTitle("Addresses").setItems(addressListArray, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Parse address string
                                    parseAddressString(addressListArray[which], postcode);
                                }
                            });

                            Dialog dialog = builder.create();
                            dialog.show();
                        }
                    }
                });
            }
        })).start();
    }

    // Parse the selected address string from the dialog
    private void parseAddressString(String item, String postcode) {
        // Splits on commas without trimming, so every part after the first keeps its leading
        // space. String.split also drops trailing empty parts, so a string of only commas yields
        // zero parts.
        String parts[] = item.split(",");

        // Set values
        ArrayList<FormData> values = new ArrayList<>();

        // If the third to last part is longer than one character, prepend it to the town part
        if (parts.length < 2) {
            // Arrays with fewer than two parts are padded to two. "X" becomes {"X", ""}, which
            // gives address 1 "X", address 2 "", town "X" and county "". Zero parts become {"",
            // ""}.
            parts = new String[] { parts.length == 1 ? parts[0] : "", "" };
        }
        // With four or more parts, the third part from the end is merged into the town slot when
        // it is longer than one character. For "A,BB,CC,DD", the town becomes "BB ,CC", the county
        // "DD", address 1 "A" and address 2 "BB". For "A,B,C,D" the town stays "C".
        String possibleTown = parts.length > 3 ? parts[parts.length - 3] : null;
        if (possibleTown != null && possibleTown.length() > 1) {
            parts[parts.length - 2] = possibleTown + " ," + parts[parts.length - 2];
        }

        // Customer form details
        if (step == STEP_CUSTOMER_ADDRESS) {
            values.add(new FormData(formId, "ssir_customer_address_1", parts[0]));
            values.add(new FormData(formId, "ssir_customer_address_2", parts[1]));
            values.add(new FormData(formId, "ssir_customer_address_town", parts[parts.length - 2]));
            values.add(new FormData(formId, "ssir_customer_address_county", parts[parts.length - 1]));
            values.add(new FormData(formId, "ssir_customer_address_postcode", postcode));
        }

        // Site details
        if (step == STEP_SITE_ADDRESS) {
            values.add(new FormData(formId, "ssir_site_address_1", parts[0]));
            values.add(new FormData(formId, "ssir_site_address_2", parts[1]));
            values.add(new FormData(formId, "ssir_site_address_town", parts[parts.length - 2]));
            values.add(new FormData(formId, "ssir_site_address_county", parts[parts.length - 1]));
            values.add(new FormData(formId, "ssir_site_address_postcode", postcode));
        }

        // Engineer details
        if (step == STEP_ENGINEER_DETAILS) {
            values.add(new FormData(formId, "ssir_engineer_address_1", parts[0]));
            values.add(new FormData(formId, "ssir_engineer_address_2", parts[1]));
            values.add(new FormData(formId, "ssir_engineer_address_town", parts[parts.length - 2]));
            values.add(new FormData(formId, "ssir_engineer_address_county", parts[parts.length - 1]));
            values.add(new FormData(formId, "ssir_engineer_address_postcode", postcode));
        }

        // As with importContact, the parsed values go only to the adapter, with no saveForm call
        // here.
        adapter.provideValues(values);
    }

    /**
     * Returns the fully qualified class name as a fixed string, so the name reported to Instabug
     * stays the same even if the class itself is renamed.
     */
    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.forms.oilfuelstorageinspection.NDLFSSIRDynamicFragment";
    }
}
