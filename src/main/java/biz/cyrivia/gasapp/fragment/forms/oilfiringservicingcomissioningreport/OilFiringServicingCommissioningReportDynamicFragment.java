/*
 * Builds and runs one step of a multi-step oil-firing servicing and commissioning report, shown as
 * a RecyclerView list of dynamic form fields. onCreateView reads the form id and step from the
 * arguments and asks getItemsForStep for that step's fields. It hands them to a
 * FormUtil.DynamicFormAdapter, then restores the values already stored for the form in the
 * activity's Database. Values go back through saveForm in three cases: on submit, on pause, and
 * right after a customer is picked. Submit also tells a parent
 * OilFiringServicingCommissioningReportFormFragment to move to the next step. On the address-style
 * steps, helper actions (contact import, customer selection, postcode lookup, copying landlord
 * details into the site step) fill fields through adapter.provideValues, choosing the key prefix
 * by the current step.
 */
package biz.cyrivia.gasapp.fragment.forms.oilfiringservicingcomissioningreport;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import biz.cyrivia.gasapp.data.forms.FormData;
import biz.cyrivia.gasapp.dialog.ContactSelectionDialog;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.fragment.toolbox.customers.CustomerListFragment;
import biz.cyrivia.gasapp.json.toolbox.AddressLookupResponse;
import biz.cyrivia.gasapp.util.FormUtil;

import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.ArrayList;

/**
 * Each instance shows exactly one step of the report, chosen by the step and form id placed in its
 * arguments by newInstance, so the same class can serve any of the eleven step constants.
 * Implementing InstabugSpannableFragment lets the Instabug APM library report this screen under
 * the name returned by getInstabugName.
 */
public class OilFiringServicingCommissioningReportDynamicFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * Back-stack tag passed to MainActivity.navigate when selectCust opens the customer list on
     * top of this step.
     */
    public static final String BACKSTACK_TAG = "OilFiringServicingCommissioningReportDynamicFragment";

    /* Constants */
    public final static int STEP_FORM_ID = 1;
    /**
     * The step numbers run from 1 to 11 with no gaps. getItemsForStep, getCopyItemsForStep and
     * getStepLabel all branch on these values. Any other number gives an empty label, an empty
     * copy list, and a live step holding only the Next button. This landlord/homeowner step owns
     * the ofscr_agent_ keys that onCopyCustomerRequested reads when copying into the site step.
     */
    public final static int STEP_LANDLORD_HOMEOWNER_DETAILS = 2;
    /**
     * Site details step with the ofscr_site_ prefix. It is the only step whose item list contains
     * the FormCopyControlsItem.
     */
    public final static int STEP_CUSTOMER_ADDRESS = 3;
    /**
     * Business details step with the ofscr_company_ prefix, which selectCust, importContact and
     * parseAddressString pick when this step is active.
     */
    public final static int STEP_ENGINEER_DETAILS = 4;
    /**
     * Holds a single heat output rating text field under a heading taken from resources.
     */
    public final static int STEP_PRE_COM = 5;
    /**
     * Five free-text appliance and burner fields followed by four radio groups for burner, tank,
     * flue and fuel type.
     */
    public final static int STEP_APPLIANCE_DETAILS = 6;
    /**
     * A single radio group with five call types.
     */
    public final static int STEP_CALL_TYPE = 7;
    /**
     * Fifteen schedule sections, each made of an is_checked checkbox, an is_passed checkbox and an
     * observations text field.
     */
    public final static int STEP_CALL_SCHEDULE = 8;
    /**
     * A fixed explanatory heading followed by one multiline comments field.
     */
    public final static int STEP_COMMENTS = 9;
    /**
     * Seventeen readings. Only the last one uses the DONE keyboard action; all others move on with
     * NEXT.
     */
    public final static int STEP_TEST_RESULTS = 10;
    /**
     * Final step: its trailing button reads Submit instead of Next, and its two signature fields
     * use exactly the keys listed in fileKeys.
     */
    public final static int STEP_SIGN_OFF = 11;

    /* Constants */
    public static final String ARG_STEP="_step";

    /* Views */
    private RecyclerView rvItems;

    //Objects
    private FormUtil.DynamicFormAdapter adapter;
    /**
     * Vertical, non-reversed layout, so fields appear top to bottom in the order getItemsForStep
     * added them.
     */
    private RecyclerView.LayoutManager layoutManager;

    //Data
    private Handler handler;

    //Data
    private int formId;
    /**
     * Keeps STEP_FORM_ID only when the fragment has no arguments at all; otherwise onCreateView
     * overwrites it from ARG_STEP.
     */
    private int step=STEP_FORM_ID;
    /**
     * Filled from the adapter in onCreateView and null before that. restoreForm loads nothing
     * while it is still null.
     */
    private String[] formKeys = null;
    /**
     * Keys that saveForm stores as FormData.TYPE_FILE instead of TYPE_STRING. Both match the
     * signature items of the sign-off step, so renaming either signature key also means changing
     * this list.
     */
    private final String[] fileKeys = {
            "ofscr_technician_signature",
            "ofscr_recipient_signature",
    };



    /**
     * Constructor
     */
    public OilFiringServicingCommissioningReportDynamicFragment() {

    }




    /**
     * Builds the step in a fixed order: read arguments, build items, attach adapter, layout and
     * decoration, capture keys, wire the callback, then restore stored values. restoreForm has to
     * come after the adapter exists and formKeys is set; otherwise it only logs an error and the
     * fields stay empty.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base result is ignored; this method returns the view it inflates itself.
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_common_recycler, container, false);

        //Views
        rvItems = view.findViewById(R.id.rvItems);

        view.findViewById(R.id.tbToolbar).setVisibility(View.GONE);// Toolbar isn't used on this layout.


        // Created on the main thread during onCreateView, so it is bound to the main looper.
        // doPostcodeLookup posts its result through it, so all dialog work after a lookup runs on
        // the main thread.
        handler = new Handler();

        // Without arguments, formId stays 0 and step keeps STEP_FORM_ID. With a bundle that lacks
        // ARG_STEP, getInt returns 0, which matches no step constant, so only the Next button is
        // shown.
        if (getArguments() != null) {
            formId = requireArguments().getInt("_formId");
            step = requireArguments().getInt(ARG_STEP);
        }

        // getItemsForStep calls getString and builds listeners bound to this fragment, so it needs
        // an attached context, unlike the static getCopyItemsForStep.
        ArrayList<FormUtil.FormItem> items = getItemsForStep(step);

        //Objects
        adapter = new FormUtil.DynamicFormAdapter(requireContext(), getChildFragmentManager(), items);
        layoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false);
        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);

        rvItems.addItemDecoration(new FormUtil.DynamicFormDecoration(requireContext()));

        // Captured straight after the adapter is built, so the later restoreForm call finds a
        // non-null key array.
        formKeys = adapter.getKeys();

        //CALLBACK
        adapter.setDynamicFormCallback(new FormUtil.DynamicFormCallback() {
            @Override
            public void onFormSubmit(ArrayMap<String, String> data) {
                // The values are written before the parent is asked to advance, so the next step
                // and any later restore of this one already see them.
                saveForm(data);

                // Send event back up to parent
                if(getParentFragment() != null){

                    // Only a parent of this exact form type is told to advance; hosted anywhere
                    // else, a submit saves the values and stays on the same step.
                    if(getParentFragment() instanceof OilFiringServicingCommissioningReportFormFragment){
                        OilFiringServicingCommissioningReportFormFragment parent = (OilFiringServicingCommissioningReportFormFragment) getParentFragment();
                        parent.moveToNext();
                    }
                }
            }

            @Override
            public void onFieldUpdate(String key, String data) {
                super.onFieldUpdate(key, data);

                // Edits are only logged here. They reach the database later, through saveForm on
                // submit, on pause, or after a customer selection.
                Log.e("FORM", "DEBUG CHANGE: "+key+" => "+data);
            }

            @Override
            public void onCopyCustomerRequested(boolean state) {
                Log.d("OFSCR-FORM", "Copy requested: "+state);

                //Copy the landlord/homeowner details into the site details, or clear them
                Database database = ((MainActivity) requireActivity()).getDatabase();

                // With state true, the seven landlord/homeowner values are read from the database,
                // not from the screen, so they reflect what was last saved for that step (by its
                // Next or by pausing it). A missing key yields an empty value. Each value is
                // paired with its site counterpart and pushed into the adapter. Nothing is saved
                // here; the copy persists on the next submit or pause.
                if(state){
                    String companyName = database.getFormData(formId, "ofscr_agent_name", "");
                    String line1 = database.getFormData(formId, "ofscr_agent_address_1", "");
                    String line2 = database.getFormData(formId, "ofscr_agent_address_2", "");
                    String line3 = database.getFormData(formId, "ofscr_agent_address_3", "");
                    String city = database.getFormData(formId, "ofscr_agent_address_town", "");
                    String county = database.getFormData(formId, "ofscr_agent_address_county", "");
                    String postcode = database.getFormData(formId, "ofscr_agent_address_postcode", "");

                    ArrayList<FormData> list = new ArrayList<>();
                    list.add(new FormData(formId, "ofscr_site_name", companyName));
                    list.add(new FormData(formId, "ofscr_site_address_1", line1));
                    list.add(new FormData(formId, "ofscr_site_address_2", line2));
                    list.add(new FormData(formId, "ofscr_site_address_3", line3));
                    list.add(new FormData(formId, "ofscr_site_address_town", city));
                    list.add(new FormData(formId, "ofscr_site_address_county", county));
                    list.add(new FormData(formId, "ofscr_site_address_postcode", postcode));

                    // The FormData entries carry this form's id and the site keys shown on this
                    // step, so provideValues can match them to the visible fields.
                    adapter.provideValues(list);
                }else{
                    //Remove site details
                    ArrayList<String> keys = new ArrayList<>();
                    keys.add("ofscr_site_name");
                    keys.add("ofscr_site_address_1");
                    keys.add("ofscr_site_address_2");
                    keys.add("ofscr_site_address_3");
                    keys.add("ofscr_site_address_town");
                    keys.add("ofscr_site_address_county");
                    keys.add("ofscr_site_address_postcode");


                    // Clearing uses the same seven site keys that the copy branch fills. Unticking
                    // therefore removes those fields' values even if the user typed them by hand
                    // after copying.
                    adapter.removeValues(keys);
                }
            }
        });

        //Restore last known saved state
        restoreForm();

        // Return view
        return view;
    }

    /**
     * Saves whatever the adapter currently holds whenever the fragment pauses, so typed values
     * survive without pressing Next, including when selectCust opens the customer list on top.
     */
    @Override
    public void onPause() {
        super.onPause();

        // Auto save
        saveForm(adapter.getCurrentValues());

    }


    /**
     * Static counterpart of getItemsForStep. For every step it lists the same field keys in the
     * same order, but without helper buttons, section labels, radio options, resource-backed
     * labels or the trailing Next/Submit button, so it can be built with no fragment or Context. A
     * number outside 1 to 11 returns an empty list. Any field added to or renamed in
     * getItemsForStep needs the same change here to keep the two key lists aligned.
     */
    public static ArrayList<FormUtil.FormItem> getCopyItemsForStep(int step) {
        ArrayList<FormUtil.FormItem> items = new ArrayList<>();

        if(step == STEP_FORM_ID){
            items.add(new FormUtil.FormDateItem.Builder("ofscr_recipient_date", "Date").setInputType(FormUtil.FormDateItem.INPUT_TYPE_DATE).build());
            items.add(new FormUtil.FormTextItem("ofscr_technician_name", "Technician Name"));
            items.add(new FormUtil.FormTextItem("ofscr_technician_oftec_reg_no", "Technician OFTEC Reg No"));
            items.add(new FormUtil.FormTextItem("ofscr_company_oftec_reg_no", "Company OFTEC Registration Number"));

        }else if(step == STEP_ENGINEER_DETAILS){
            items.add(new FormUtil.FormTextItem("ofscr_company_name", "Company Name", "Company Name"));
            items.add(new FormUtil.FormTextItem("ofscr_company_address_1", "Address 1st Line", ""));
            items.add(new FormUtil.FormTextItem("ofscr_company_address_2", "Address 2nd Line", "  "));
            items.add(new FormUtil.FormTextItem("ofscr_company_address_3", "Address 3rd Line", "  "));
            items.add(new FormUtil.FormTextItem("ofscr_company_address_town", "Town/City", " "));
            items.add(new FormUtil.FormTextItem("ofscr_company_address_county", "County", " "));
            items.add(new FormUtil.FormTextItem("ofscr_company_address_postcode", "Post Code", " "));
            items.add(new FormUtil.FormTextItem.Builder("ofscr_company_telephone", "Telephone").setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER).setImeType(FormUtil.FormTextItem.IME_TYPE_DONE).build());

        }else if(step == STEP_LANDLORD_HOMEOWNER_DETAILS){
            items.add(new FormUtil.FormTextItem("ofscr_agent_name", "Name", "Name"));
            items.add(new FormUtil.FormTextItem("ofscr_agent_address_1", "Address 1st Line", "Address Line 1"));
            items.add(new FormUtil.FormTextItem("ofscr_agent_address_2", "Address 2nd Line", "Address Line 2"));
            items.add(new FormUtil.FormTextItem("ofscr_agent_address_3", "Address 3rd Line", "Address Line 3"));
            items.add(new FormUtil.FormTextItem("ofscr_agent_address_town", "Town/City", "Address Town"));
            items.add(new FormUtil.FormTextItem("ofscr_agent_address_county", "County", "Address County"));
            items.add(new FormUtil.FormTextItem("ofscr_agent_address_postcode", "Post Code", "Address Postcode"));

        }else if(step == STEP_CUSTOMER_ADDRESS){
            items.add(new FormUtil.FormCopyControlsItem("ofscr_copy_controls", "Copy Customer Details"));
            items.add(new FormUtil.FormTextItem("ofscr_site_name", "Name", "Name"));
            items.add(new FormUtil.FormTextItem("ofscr_site_address_1", "Address 1st Line", "Address Line 1"));
            items.add(new FormUtil.FormTextItem("ofscr_site_address_2", "Address 2nd Line", "Address Line 2"));
            items.add(new FormUtil.FormTextItem("ofscr_site_address_3", "Address 3rd Line", "Address Line 3"));
            items.add(new FormUtil.FormTextItem("ofscr_site_address_town", "Town/City", "Address Town"));
            items.add(new FormUtil.FormTextItem("ofscr_site_address_county", "County", "Address County"));
            items.add(new FormUtil.FormTextItem("ofscr_site_address_postcode", "Post Code", "Address Postcode"));

        }else if(step == STEP_APPLIANCE_DETAILS){
            items.add(new FormUtil.FormTextItem("ofscr_appliance_details_make", "Appliance Make"));
            items.add(new FormUtil.FormTextItem("ofscr_appliance_details_model", "Appliance Model"));
            items.add(new FormUtil.FormTextItem("ofscr_appliance_details_serial_no", "Appliance Serial Number"));

            items.add(new FormUtil.FormTextItem("ofscr_appliance_details_burner_make", "Burner Make"));
            items.add(new FormUtil.FormTextItem("ofscr_appliance_details_burner_model", "Burner Model"));

            // These radio groups are built with no options at all; only getItemsForStep adds
            // choices to them.
            items.add(new FormUtil.FormRadioGroupItem.Builder("ofscr_appliance_details_burner_type", "Burner Type").build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("ofscr_appliance_details_tank_type", "Tank Type").build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("ofscr_appliance_details_flue_type", "Flue Type").build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("ofscr_appliance_details_fuel_type", "Fuel Type").build());

        }else if(step == STEP_PRE_COM){
            // The label is blank here, and no heading precedes it; the live step takes both from
            // string resources.
            items.add(new FormUtil.FormTextItem("ofscr_heat_rating", ""));

        }else if(step == STEP_CALL_TYPE){
            items.add(new FormUtil.FormRadioGroupItem.Builder("ofscr_call_type", "Call Type").build());

        }else if(step == STEP_CALL_SCHEDULE){
            items.add(new FormUtil.FormCheckboxItem("ofscr_schedule_oil_storage_is_checked", "Checked"));
            items.add(new FormUtil.FormCheckboxItem("ofscr_schedule_oil_storage_is_passed", "Passed"));
            items.add(new FormUtil.FormTextItem("ofscr_schedule_oil_storage_observations", "Parts fitted/Observations"));

            items.add(new FormUtil.FormCheckboxItem("ofscr_schedule_oil_supply_system_is_checked", "Checked"));
            items.add(new FormUtil.FormCheckboxItem("ofscr_schedule_oil_supply_system_is_passed", "Passed"));
            items.add(new FormUtil.FormTextItem("ofscr_schedule_oil_supply_system_observations", "Parts fitted/Observations"));

            items.add(new FormUtil.FormCheckboxItem("ofscr_schedule_air_supply_is_checked", "Checked"));
            items.add(new FormUtil.FormCheckboxItem("ofscr_schedule_air_supply_is_passed", "Passed"));
            items.add(new FormUtil.FormTextItem("ofscr_schedule_air_supply_observations", "Parts fitted/Observations"));

            items.add(new FormUtil.FormCheckboxItem("ofscr_schedule_chimney_flue_is_checked", "Checked"));
            items.add(new FormUtil.FormCheckboxItem("ofscr_schedule_chimney_flue_is_passed", "Passed"));
            items.add(new FormUtil.FormTextItem("ofscr_schedule_chimney_flue_observations", "Parts fitted/Observations"));

            items.add(new FormUtil.FormCheckboxItem("ofscr_schedule_electrical_safety_is_checked", "Checked"));
            items.add(new FormUtil.FormCheckboxItem("ofscr_schedule_electrical_safety_is_passed", "Passed"));
            items.add(new FormUtil.FormTextItem("ofscr_schedule_electrical_safety_observations", "Parts fitted/Observations"));

            items.add(new FormUtil.FormCheckboxItem("ofscr_schedule_heat_exchanger_is_checked", "Checked"));
            items.add(new FormUtil.FormCheckboxItem("ofscr_schedule_heat_exchanger_is_passed", "Passed"));
            items.add(new FormUtil.FormTextItem("ofscr_schedule_heat_exchanger_observations", "Parts fitted/Observations"));

            items.add(new FormUtil.FormCheckboxItem("ofscr_schedule_combustion_chamber_is_checked", "Checked"));
            items.add(new FormUtil.FormCheckboxItem("ofscr_schedule_combustion_chamber_is_passed", "Passed"));
            items.add(new FormUtil.FormTextItem("ofscr_schedule_combustion_chamber_observations", "Parts fitted/Observations"));

            items.add(new FormUtil.FormCheckboxItem("ofscr_schedule_jet_burner_is_checked", "Checked"));
            items.add(new FormUtil.FormCheckboxItem("ofscr_schedule_jet_burner_is_passed", "Passed"));
            items.add(new FormUtil.FormTextItem("ofscr_schedule_jet_burner_observations", "Parts fitted/Observations"));

            items.add(new FormUtil.FormCheckboxItem("ofscr_schedule_vaporising_wallflame_burner_is_checked", "Checked"));
            items.add(new FormUtil.FormCheckboxItem("ofscr_schedule_vaporising_wallflame_burner_is_passed", "Passed"));
            items.add(new FormUtil.FormTextItem("ofscr_schedule_vaporising_wallflame_burner_observations", "Parts fitted/Observations"));

            items.add(new FormUtil.FormCheckboxItem("ofscr_schedule_wallflame_additional_is_checked", "Checked"));
            items.add(new FormUtil.FormCheckboxItem("ofscr_schedule_wallflame_additional_is_passed", "Passed"));
            items.add(new FormUtil.FormTextItem("ofscr_schedule_wallflame_additional_observations", "Parts fitted/Observations"));

            items.add(new FormUtil.FormCheckboxItem("ofscr_schedule_safety_controls_is_checked", "Checked"));
            items.add(new FormUtil.FormCheckboxItem("ofscr_schedule_safety_controls_is_passed", "Passed"));
            items.add(new FormUtil.FormTextItem("ofscr_schedule_safety_controls_observations", "Parts fitted/Observations"));

            items.add(new FormUtil.FormCheckboxItem("ofscr_schedule_system_service_is_checked", "Checked"));
            items.add(new FormUtil.FormCheckboxItem("ofscr_schedule_system_service_is_passed", "Passed"));
            items.add(new FormUtil.FormTextItem("ofscr_schedule_system_service_observations", "Parts fitted/Observations"));

            items.add(new FormUtil.FormCheckboxItem("ofscr_schedule_controls_check_is_checked", "Checked"));
            items.add(new FormUtil.FormCheckboxItem("ofscr_schedule_controls_check_is_passed", "Passed"));
            items.add(new FormUtil.FormTextItem("ofscr_schedule_controls_check_observations", "Parts fitted/Observations"));

            items.add(new FormUtil.FormCheckboxItem("ofscr_schedule_system_check_hot_water_is_checked", "Checked"));
            items.add(new FormUtil.FormCheckboxItem("ofscr_schedule_system_check_hot_water_is_passed", "Passed"));
            items.add(new FormUtil.FormTextItem("ofscr_schedule_system_check_hot_water_observations", "Parts fitted/Observations"));

            items.add(new FormUtil.FormCheckboxItem("ofscr_schedule_system_check_warm_air_is_checked", "Checked"));
            items.add(new FormUtil.FormCheckboxItem("ofscr_schedule_system_check_warm_air_is_passed", "Passed"));
            items.add(new FormUtil.FormTextItem("ofscr_schedule_system_check_warm_air_observations", "Parts fitted/Observations"));

        }else if(step == STEP_COMMENTS){
            // The same fixed heading text appears in getItemsForStep, so this step's non-field
            // item matches between the two lists.
            items.add(new FormUtil.FormHeadingItem("Comments may include advice on remedial work necessary to enable the installation to comply with the requirements of the Building Regulations, Control of Pollution and British Standards."));

            items.add(new FormUtil.FormTextItem.Builder("ofscr_schedule_important_comments", "").setInputType(FormUtil.FormTextItem.INPUT_TYPE_MULTILINE).setImeType(FormUtil.FormTextItem.IME_TYPE_DONE).build());

        }else if(step == STEP_TEST_RESULTS){

            items.add(new FormUtil.FormTextItem.Builder("ofscr_pump_pressure", "").setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER).setImeType(FormUtil.FormTextItem.IME_TYPE_NEXT).build());
            items.add(new FormUtil.FormTextItem.Builder("ofscr_pump_vacuum", "").setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER).setImeType(FormUtil.FormTextItem.IME_TYPE_NEXT).build());
            items.add(new FormUtil.FormTextItem.Builder("ofscr_draught", "").setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER).setImeType(FormUtil.FormTextItem.IME_TYPE_NEXT).build());
            items.add(new FormUtil.FormTextItem.Builder("ofscr_co2", "").setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER).setImeType(FormUtil.FormTextItem.IME_TYPE_NEXT).build());
            items.add(new FormUtil.FormTextItem.Builder("ofscr_flue_gas_temp", "").setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER).setImeType(FormUtil.FormTextItem.IME_TYPE_NEXT).build());
            items.add(new FormUtil.FormTextItem.Builder("ofscr_efficiency_nett", "").setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER).setImeType(FormUtil.FormTextItem.IME_TYPE_NEXT).build());
            items.add(new FormUtil.FormTextItem.Builder("ofscr_efficiency_gross", "").setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER).setImeType(FormUtil.FormTextItem.IME_TYPE_NEXT).build());
            items.add(new FormUtil.FormTextItem.Builder("ofscr_smoke_no", "").setInputType(FormUtil.FormTextItem.INPUT_TYPE_TEXT).setImeType(FormUtil.FormTextItem.IME_TYPE_NEXT).build());
            items.add(new FormUtil.FormTextItem.Builder("ofscr_co", "").setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER).setImeType(FormUtil.FormTextItem.IME_TYPE_NEXT).build());
            items.add(new FormUtil.FormTextItem.Builder("ofscr_excess_air", "").setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER).setImeType(FormUtil.FormTextItem.IME_TYPE_NEXT).build());
            items.add(new FormUtil.FormTextItem.Builder("ofscr_nozzle_size", "").setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER).setImeType(FormUtil.FormTextItem.IME_TYPE_NEXT).build());
            items.add(new FormUtil.FormTextItem.Builder("ofscr_nozzle_angle", "").setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER).setImeType(FormUtil.FormTextItem.IME_TYPE_NEXT).build());
            items.add(new FormUtil.FormTextItem.Builder("ofscr_nozzle_pattern", "").setInputType(FormUtil.FormTextItem.INPUT_TYPE_TEXT).setImeType(FormUtil.FormTextItem.IME_TYPE_NEXT).build());
            items.add(new FormUtil.FormTextItem.Builder("ofscr_oil_flow_rate_low", "").setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER).setImeType(FormUtil.FormTextItem.IME_TYPE_NEXT).build());
            items.add(new FormUtil.FormTextItem.Builder("ofscr_oil_flow_rate_high", "").setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER).setImeType(FormUtil.FormTextItem.IME_TYPE_NEXT).build());
            items.add(new FormUtil.FormTextItem.Builder("ofscr_dhw_flow_rate_low", "").setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER).setImeType(FormUtil.FormTextItem.IME_TYPE_NEXT).build());
            items.add(new FormUtil.FormTextItem.Builder("ofscr_dhw_flow_rate_high", "").setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER).setImeType(FormUtil.FormTextItem.IME_TYPE_DONE).build());

        }else if(step == STEP_SIGN_OFF){
            // Sign Off
            items.add(new FormUtil.FormTextItem.Builder("ofscr_recipient_name", "").setInputType(FormUtil.FormTextItem.INPUT_TYPE_TEXT).setImeType(FormUtil.FormTextItem.IME_TYPE_NEXT).build());
            items.add(new FormUtil.FormTextItem.Builder("ofscr_recipient_status", "").setInputType(FormUtil.FormTextItem.INPUT_TYPE_TEXT).setImeType(FormUtil.FormTextItem.IME_TYPE_DONE).build());

            // The signature keys match fileKeys, which decides that saveForm stores them as files.
            items.add(new FormUtil.FormSignatureItem("ofscr_recipient_signature", ""));
            items.add(new FormUtil.FormSignatureItem("ofscr_technician_signature", ""));
        }

        return items;
    }

    /**
     * Compiles a list of FormItems for each step of the form.
     */
    public ArrayList<FormUtil.FormItem> getItemsForStep(int step) {


        //Now add in correct items params to the element based on step.
        ArrayList<FormUtil.FormItem> items = new ArrayList<>();

        // Each branch adds items in display order, and the adapter renders them in that order. The
        // key strings are the database keys that saveForm writes and restoreForm reads back, so
        // renaming a key leaves any earlier saved value stored under the old name. Only the three
        // address steps carry the import, customer and postcode buttons.
        if(step == STEP_FORM_ID){
            items.add(new FormUtil.FormDateItem.Builder("ofscr_recipient_date", "Date").setInputType(FormUtil.FormDateItem.INPUT_TYPE_DATE).build());
            items.add(new FormUtil.FormTextItem("ofscr_technician_name", "Technician Name"));
            items.add(new FormUtil.FormTextItem("ofscr_technician_oftec_reg_no", "Technician OFTEC Reg No"));
            items.add(new FormUtil.FormTextItem("ofscr_company_oftec_reg_no", "Company OFTEC Registration Number"));

        }else if(step == STEP_ENGINEER_DETAILS){
            //Import/Select
            items.add(new FormUtil.FormButtonItem("Import From Contacts (optional)", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // importContact, selectCust and postcodeLookup each check the current step
                    // themselves. The same buttons on the three address steps therefore fill the
                    // prefix of whichever step is showing.
                    importContact();
                }
            }));
            items.add(new FormUtil.FormButtonItem("Select From Customers (optional)", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectCust();
                }
            }));

            items.add(new FormUtil.FormTextItem("ofscr_company_name", "Company Name", "Company Name"));

            items.add(new FormUtil.FormButtonItem("Postcode Lookup (optional)", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    postcodeLookup();
                }
            }));

            items.add(new FormUtil.FormTextItem("ofscr_company_address_1", "Address 1st Line", ""));
            items.add(new FormUtil.FormTextItem("ofscr_company_address_2", "Address 2nd Line", "  "));
            items.add(new FormUtil.FormTextItem("ofscr_company_address_3", "Address 3rd Line", "  "));
            items.add(new FormUtil.FormTextItem("ofscr_company_address_town", "Town/City", " "));
            items.add(new FormUtil.FormTextItem("ofscr_company_address_county", "County", " "));
            items.add(new FormUtil.FormTextItem("ofscr_company_address_postcode", "Post Code", " "));
            
            // Telephone uses a number keyboard with the DONE action, as the last input field
            // before the Next button.
            items.add(new FormUtil.FormTextItem.Builder("ofscr_company_telephone", "Telephone").setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER).setImeType(FormUtil.FormTextItem.IME_TYPE_DONE).build());

        }else if(step == STEP_LANDLORD_HOMEOWNER_DETAILS){
            //Import/Select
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

            //Name
            items.add(new FormUtil.FormTextItem("ofscr_agent_name", "Name", "Name"));

            // On this step the lookup writes the ofscr_agent_ address keys, chosen in
            // parseAddressString from the current step.
            items.add(new FormUtil.FormButtonItem("Postcode Lookup (optional)", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    postcodeLookup();
                }
            }));

            items.add(new FormUtil.FormTextItem("ofscr_agent_address_1", "Address 1st Line", "Address Line 1"));
            items.add(new FormUtil.FormTextItem("ofscr_agent_address_2", "Address 2nd Line", "Address Line 2"));
            items.add(new FormUtil.FormTextItem("ofscr_agent_address_3", "Address 3rd Line", "Address Line 3"));
            items.add(new FormUtil.FormTextItem("ofscr_agent_address_town", "Town/City", "Address Town"));
            items.add(new FormUtil.FormTextItem("ofscr_agent_address_county", "County", "Address County"));
            items.add(new FormUtil.FormTextItem("ofscr_agent_address_postcode", "Post Code", "Address Postcode"));

        }else if(step == STEP_CUSTOMER_ADDRESS){
            // Copy controls
            items.add(new FormUtil.FormCopyControlsItem("ofscr_copy_controls", "Copy Customer Details"));

            //Import/Select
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

            //Items
            items.add(new FormUtil.FormTextItem("ofscr_site_name", "Name", "Name"));
            // The postcode button here sits between the site name and the first address line, the
            // same arrangement as on the other two address steps.
            items.add(new FormUtil.FormButtonItem("Postcode Lookup (optional)", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    postcodeLookup();
                }
            }));
            items.add(new FormUtil.FormTextItem("ofscr_site_address_1", "Address 1st Line", "Address Line 1"));
            items.add(new FormUtil.FormTextItem("ofscr_site_address_2", "Address 2nd Line", "Address Line 2"));
            items.add(new FormUtil.FormTextItem("ofscr_site_address_3", "Address 3rd Line", "Address Line 3"));
            items.add(new FormUtil.FormTextItem("ofscr_site_address_town", "Town/City", "Address Town"));
            items.add(new FormUtil.FormTextItem("ofscr_site_address_county", "County", "Address County"));
            items.add(new FormUtil.FormTextItem("ofscr_site_address_postcode", "Post Code", "Address Postcode"));

        }else if(step == STEP_APPLIANCE_DETAILS){
            items.add(new FormUtil.FormTextItem("ofscr_appliance_details_make", "Appliance Make"));
            items.add(new FormUtil.FormTextItem("ofscr_appliance_details_model", "Appliance Model"));
            items.add(new FormUtil.FormTextItem("ofscr_appliance_details_serial_no", "Appliance Serial Number"));

            items.add(new FormUtil.FormTextItem("ofscr_appliance_details_burner_make", "Burner Make"));
            items.add(new FormUtil.FormTextItem("ofscr_appliance_details_burner_model", "Burner Model"));

            // Each option passes the same resource string as both arguments to addOption. Changing
            // one of these resources therefore changes both what is shown and what the option
            // carries, and values saved earlier under the old text no longer match an option.
            items.add(new FormUtil.FormRadioGroupItem.Builder("ofscr_appliance_details_burner_type", "Burner Type")
                    .addOption(getString(R.string.ofsc_report_burner_type_pj), getString(R.string.ofsc_report_burner_type_pj))
                    .addOption(getString(R.string.ofsc_report_burner_type_vaps), getString(R.string.ofsc_report_burner_type_vaps))
                    .addOption(getString(R.string.ofsc_report_burner_type_vapp), getString(R.string.ofsc_report_burner_type_vapp))
                    .addOption(getString(R.string.ofsc_report_burner_type_wallflame), getString(R.string.ofsc_report_burner_type_wallflame)).build());

            items.add(new FormUtil.FormRadioGroupItem.Builder("ofscr_appliance_details_tank_type", "Tank Type")
                    .addOption(getString(R.string.ofsc_report_tank_type_metal), getString(R.string.ofsc_report_tank_type_metal))
                    .addOption(getString(R.string.ofsc_report_tank_type_plastic), getString(R.string.ofsc_report_tank_type_plastic))
                    .addOption(getString(R.string.ofsc_report_tank_type_bunded), getString(R.string.ofsc_report_tank_type_bunded)).build());

            items.add(new FormUtil.FormRadioGroupItem.Builder("ofscr_appliance_details_flue_type", "Flue Type")
                    .addOption(getString(R.string.ofsc_report_flue_type_cf), getString(R.string.ofsc_report_flue_type_cf))
                    .addOption(getString(R.string.ofsc_report_flue_type_bf), getString(R.string.ofsc_report_flue_type_bf))
                    .addOption(getString(R.string.ofsc_report_flue_type_lld), getString(R.string.ofsc_report_flue_type_lld)).build());

            items.add(new FormUtil.FormRadioGroupItem.Builder("ofscr_appliance_details_fuel_type", "Fuel Type")
                    .addOption(getString(R.string.ofsc_report_fuel_type_c2), getString(R.string.ofsc_report_fuel_type_c2))
                    .addOption(getString(R.string.ofsc_report_fuel_type_d), getString(R.string.ofsc_report_fuel_type_d))
                    .addOption(getString(R.string.ofsc_report_fuel_type_biofuel), getString(R.string.ofsc_report_fuel_type_biofuel)).build());
            
        }else if(step == STEP_PRE_COM){
            // Heading and label both come from string resources; getCopyItemsForStep has no
            // heading here and a blank label.
            items.add(new FormUtil.FormHeadingItem(getString(R.string.ofscr_heat_output_desc)));
            items.add(new FormUtil.FormTextItem("ofscr_heat_rating", getString(R.string.ofscr_heat_output_rating)));

        }else if(step == STEP_CALL_TYPE){
            // Five call types built from string resources. As a radio group, the step holds one
            // chosen value under ofscr_call_type.
            items.add(new FormUtil.FormRadioGroupItem.Builder("ofscr_call_type", "Call Type")
                    .addOption(getString(R.string.ofsc_report_call_type_service), getString(R.string.ofsc_report_call_type_service))
                    .addOption(getString(R.string.ofsc_report_call_type_commission), getString(R.string.ofsc_report_call_type_commission))
                    .addOption(getString(R.string.ofsc_report_call_type_breakdown), getString(R.string.ofsc_report_call_type_breakdown))
                    .addOption(getString(R.string.ofsc_report_call_type_warranty), getString(R.string.ofsc_report_call_type_warranty))
                    .addOption(getString(R.string.ofsc_report_call_type_return_visit), getString(R.string.ofsc_report_call_type_return_visit)).build());

        }else if(step == STEP_CALL_SCHEDULE){
            //=====OIL STORAGE
            items.add(new FormUtil.FormLabelItem(getString(R.string.ofsc_report_oil_storage)));
            // Every section follows the same pattern: a label from resources, then the is_checked
            // and is_passed checkboxes, then an observations text field. All three keys share the
            // form ofscr_schedule_ plus the section name. The label carries no key, so the copy
            // list can omit it and still keep the same key order.
            items.add(new FormUtil.FormCheckboxItem("ofscr_schedule_oil_storage_is_checked", "Checked"));
            items.add(new FormUtil.FormCheckboxItem("ofscr_schedule_oil_storage_is_passed", "Passed"));
            items.add(new FormUtil.FormTextItem("ofscr_schedule_oil_storage_observations", "Parts fitted/Observations"));

            //=====OIL SUPPLY SYSTEM
            items.add(new FormUtil.FormLabelItem(getString(R.string.ofsc_report_oil_supply_system)));
            items.add(new FormUtil.FormCheckboxItem("ofscr_schedule_oil_supply_system_is_checked", "Checked"));
            items.add(new FormUtil.FormCheckboxItem("ofscr_schedule_oil_supply_system_is_passed", "Passed"));
            items.add(new FormUtil.FormTextItem("ofscr_schedule_oil_supply_system_observations", "Parts fitted/Observations"));
            
            //=====AIR SUPPLY
            items.add(new FormUtil.FormLabelItem(getString(R.string.ofsc_report_air_supply)));
            items.add(new FormUtil.FormCheckboxItem("ofscr_schedule_air_supply_is_checked", "Checked"));
            items.add(new FormUtil.FormCheckboxItem("ofscr_schedule_air_supply_is_passed", "Passed"));
            items.add(new FormUtil.FormTextItem("ofscr_schedule_air_supply_observations", "Parts fitted/Observations"));
            
            //=====CHIMNEY/FLUE
            items.add(new FormUtil.FormLabelItem(getString(R.string.ofsc_report_chimney_flue)));
            items.add(new FormUtil.FormCheckboxItem("ofscr_schedule_chimney_flue_is_checked", "Checked"));
            items.add(new FormUtil.FormCheckboxItem("ofscr_schedule_chimney_flue_is_passed", "Passed"));
            items.add(new FormUtil.FormTextItem("ofscr_schedule_chimney_flue_observations", "Parts fitted/Observations"));

            // ======ELECTRICAL SAFETY
            items.add(new FormUtil.FormLabelItem(getString(R.string.ofsc_report_electrical_safety)));
            items.add(new FormUtil.FormCheckboxItem("ofscr_schedule_electrical_safety_is_checked", "Checked"));
            items.add(new FormUtil.FormCheckboxItem("ofscr_schedule_electrical_safety_is_passed", "Passed"));
            items.add(new FormUtil.FormTextItem("ofscr_schedule_electrical_safety_observations", "Parts fitted/Observations"));

            //=====HEAT EXCHANGER
            items.add(new FormUtil.FormLabelItem(getString(R.string.ofsc_report_heat_exchanger)));
            items.add(new FormUtil.FormCheckboxItem("ofscr_schedule_heat_exchanger_is_checked", "Checked"));
            items.add(new FormUtil.FormCheckboxItem("ofscr_schedule_heat_exchanger_is_passed", "Passed"));
            items.add(new FormUtil.FormTextItem("ofscr_schedule_heat_exchanger_observations", "Parts fitted/Observations"));

            // ======COMBUSTION CHAMBER
            items.add(new FormUtil.FormLabelItem(getString(R.string.ofsc_report_combustion_chamber)));
            items.add(new FormUtil.FormCheckboxItem("ofscr_schedule_combustion_chamber_is_checked", "Checked"));
            items.add(new FormUtil.FormCheckboxItem("ofscr_schedule_combustion_chamber_is_passed", "Passed"));
            items.add(new FormUtil.FormTextItem("ofscr_schedule_combustion_chamber_observations", "Parts fitted/Observations"));

            // =====
            items.add(new FormUtil.FormLabelItem(getString(R.string.ofsc_report_pressure_jet_burner)));
            // The label resource speaks of a pressure jet burner while the keys use jet_burner. It
            // is the keys, not the labels, that tie this section to stored data.
            items.add(new FormUtil.FormCheckboxItem("ofscr_schedule_jet_burner_is_checked", "Checked"));
            items.add(new FormUtil.FormCheckboxItem("ofscr_schedule_jet_burner_is_passed", "Passed"));
            items.add(new FormUtil.FormTextItem("ofscr_schedule_jet_burner_observations", "Parts fitted/Observations"));

            // =====
            items.add(new FormUtil.FormLabelItem(getString(R.string.ofsc_report_pressure_vaporising_wallflame_burner)));
            items.add(new FormUtil.FormCheckboxItem("ofscr_schedule_vaporising_wallflame_burner_is_checked", "Checked"));
            items.add(new FormUtil.FormCheckboxItem("ofscr_schedule_vaporising_wallflame_burner_is_passed", "Passed"));
            items.add(new FormUtil.FormTextItem("ofscr_schedule_vaporising_wallflame_burner_observations", "Parts fitted/Observations"));

            // =====
            items.add(new FormUtil.FormLabelItem(getString(R.string.ofsc_report_wallflame_additional)));
            items.add(new FormUtil.FormCheckboxItem("ofscr_schedule_wallflame_additional_is_checked", "Checked"));
            items.add(new FormUtil.FormCheckboxItem("ofscr_schedule_wallflame_additional_is_passed", "Passed"));
            items.add(new FormUtil.FormTextItem("ofscr_schedule_wallflame_additional_observations", "Parts fitted/Observations"));

            //====
            items.add(new FormUtil.FormLabelItem(getString(R.string.ofsc_report_appliance_safety_controls)));
            items.add(new FormUtil.FormCheckboxItem("ofscr_schedule_safety_controls_is_checked", "Checked"));
            items.add(new FormUtil.FormCheckboxItem("ofscr_schedule_safety_controls_is_passed", "Passed"));
            items.add(new FormUtil.FormTextItem("ofscr_schedule_safety_controls_observations", "Parts fitted/Observations"));

            //=====
            items.add(new FormUtil.FormLabelItem(getString(R.string.ofsc_report_heating_system_service)));
            items.add(new FormUtil.FormCheckboxItem("ofscr_schedule_system_service_is_checked", "Checked"));
            items.add(new FormUtil.FormCheckboxItem("ofscr_schedule_system_service_is_passed", "Passed"));
            items.add(new FormUtil.FormTextItem("ofscr_schedule_system_service_observations", "Parts fitted/Observations"));

            //====
            items.add(new FormUtil.FormLabelItem(getString(R.string.ofsc_report_controls_check)));
            items.add(new FormUtil.FormCheckboxItem("ofscr_schedule_controls_check_is_checked", "Checked"));
            items.add(new FormUtil.FormCheckboxItem("ofscr_schedule_controls_check_is_passed", "Passed"));
            items.add(new FormUtil.FormTextItem("ofscr_schedule_controls_check_observations", "Parts fitted/Observations"));

            // ====
            items.add(new FormUtil.FormLabelItem(getString(R.string.ofsc_report_system_check_hot_water)));
            items.add(new FormUtil.FormCheckboxItem("ofscr_schedule_system_check_hot_water_is_checked", "Checked"));
            items.add(new FormUtil.FormCheckboxItem("ofscr_schedule_system_check_hot_water_is_passed", "Passed"));
            items.add(new FormUtil.FormTextItem("ofscr_schedule_system_check_hot_water_observations", "Parts fitted/Observations"));

            // ====
            items.add(new FormUtil.FormLabelItem(getString(R.string.ofsc_report_system_check_warm_air)));
            items.add(new FormUtil.FormCheckboxItem("ofscr_schedule_system_check_warm_air_is_checked", "Checked"));
            items.add(new FormUtil.FormCheckboxItem("ofscr_schedule_system_check_warm_air_is_passed", "Passed"));
            items.add(new FormUtil.FormTextItem("ofscr_schedule_system_check_warm_air_observations", "Parts fitted/Observations"));

            //========================================================================
        }else if(step == STEP_COMMENTS){
            items.add(new FormUtil.FormHeadingItem("Comments may include advice on remedial work necessary to enable the installation to comply with the requirements of the Building Regulations, Control of Pollution and British Standards."));

            // Multiline input with the DONE action, so the keyboard ends entry instead of moving
            // to another field; the label text comes from resources.
            items.add(new FormUtil.FormTextItem.Builder("ofscr_schedule_important_comments", getString(R.string.ofsc_report_important_comments)).setInputType(FormUtil.FormTextItem.INPUT_TYPE_MULTILINE).setImeType(FormUtil.FormTextItem.IME_TYPE_DONE).build());
            
        }else if(step == STEP_TEST_RESULTS){

            // Most readings use a number keyboard. Smoke number and nozzle pattern use text input,
            // since their values are not purely numeric in the form. Every field moves focus with
            // NEXT except the last, which closes with DONE.
            items.add(new FormUtil.FormTextItem.Builder("ofscr_pump_pressure", getString(R.string.ofscr_test_results_pump_pressure)).setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER).setImeType(FormUtil.FormTextItem.IME_TYPE_NEXT).build());
            items.add(new FormUtil.FormTextItem.Builder("ofscr_pump_vacuum", getString(R.string.ofscr_test_results_pump_vacuum)).setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER).setImeType(FormUtil.FormTextItem.IME_TYPE_NEXT).build());
            items.add(new FormUtil.FormTextItem.Builder("ofscr_draught", getString(R.string.ofscr_test_results_draught)).setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER).setImeType(FormUtil.FormTextItem.IME_TYPE_NEXT).build());
            items.add(new FormUtil.FormTextItem.Builder("ofscr_co2", getString(R.string.ofscr_test_results_co2)).setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER).setImeType(FormUtil.FormTextItem.IME_TYPE_NEXT).build());
            items.add(new FormUtil.FormTextItem.Builder("ofscr_flue_gas_temp", getString(R.string.ofscr_test_results_flue_gas_temp)).setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER).setImeType(FormUtil.FormTextItem.IME_TYPE_NEXT).build());
            items.add(new FormUtil.FormTextItem.Builder("ofscr_efficiency_nett", getString(R.string.ofscr_test_results_efficiency_nett)).setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER).setImeType(FormUtil.FormTextItem.IME_TYPE_NEXT).build());
            items.add(new FormUtil.FormTextItem.Builder("ofscr_efficiency_gross", getString(R.string.ofscr_test_results_efficiency_gross)).setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER).setImeType(FormUtil.FormTextItem.IME_TYPE_NEXT).build());
            items.add(new FormUtil.FormTextItem.Builder("ofscr_smoke_no", getString(R.string.ofscr_test_results_smoke_no)).setInputType(FormUtil.FormTextItem.INPUT_TYPE_TEXT).setImeType(FormUtil.FormTextItem.IME_TYPE_NEXT).build());
            items.add(new FormUtil.FormTextItem.Builder("ofscr_co", getString(R.string.ofscr_test_results_co)).setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER).setImeType(FormUtil.FormTextItem.IME_TYPE_NEXT).build());
            items.add(new FormUtil.FormTextItem.Builder("ofscr_excess_air", getString(R.string.ofscr_test_results_excess_air)).setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER).setImeType(FormUtil.FormTextItem.IME_TYPE_NEXT).build());
            items.add(new FormUtil.FormTextItem.Builder("ofscr_nozzle_size", getString(R.string.ofscr_test_results_nozzle_size)).setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER).setImeType(FormUtil.FormTextItem.IME_TYPE_NEXT).build());
            items.add(new FormUtil.FormTextItem.Builder("ofscr_nozzle_angle", getString(R.string.ofscr_test_results_nozzle_angle)).setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER).setImeType(FormUtil.FormTextItem.IME_TYPE_NEXT).build());
            items.add(new FormUtil.FormTextItem.Builder("ofscr_nozzle_pattern", getString(R.string.ofscr_test_results_nozzle_pattern)).setInputType(FormUtil.FormTextItem.INPUT_TYPE_TEXT).setImeType(FormUtil.FormTextItem.IME_TYPE_NEXT).build());
            items.add(new FormUtil.FormTextItem.Builder("ofscr_oil_flow_rate_low", getString(R.string.ofscr_test_results_oil_flow_rate_low)).setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER).setImeType(FormUtil.FormTextItem.IME_TYPE_NEXT).build());
            items.add(new FormUtil.FormTextItem.Builder("ofscr_oil_flow_rate_high", getString(R.string.ofscr_test_results_oil_flow_rate_high)).setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER).setImeType(FormUtil.FormTextItem.IME_TYPE_NEXT).build());
            items.add(new FormUtil.FormTextItem.Builder("ofscr_dhw_flow_rate_low", getString(R.string.ofscr_test_results_dhw_flow_rate_low)).setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER).setImeType(FormUtil.FormTextItem.IME_TYPE_NEXT).build());
            items.add(new FormUtil.FormTextItem.Builder("ofscr_dhw_flow_rate_high", getString(R.string.ofscr_test_results_dhw_flow_rate_high)).setInputType(FormUtil.FormTextItem.INPUT_TYPE_NUMBER).setImeType(FormUtil.FormTextItem.IME_TYPE_DONE).build());

        }else if(step == STEP_SIGN_OFF){
            // Sign Off
            items.add(new FormUtil.FormTextItem.Builder("ofscr_recipient_name", getString(R.string.ofscr_recipient_name)).setInputType(FormUtil.FormTextItem.INPUT_TYPE_TEXT).setImeType(FormUtil.FormTextItem.IME_TYPE_NEXT).build());
            // Recipient status is the last text field before the two signature pads, so it ends
            // with DONE.
            items.add(new FormUtil.FormTextItem.Builder("ofscr_recipient_status", getString(R.string.ofscr_recipient_status)).setInputType(FormUtil.FormTextItem.INPUT_TYPE_TEXT).setImeType(FormUtil.FormTextItem.IME_TYPE_DONE).build());

            // Both signature keys must stay equal to the entries in fileKeys, or saveForm records
            // them as plain text.
            items.add(new FormUtil.FormSignatureItem("ofscr_recipient_signature", getString(R.string.ofscr_recipient_signature)));
            items.add(new FormUtil.FormSignatureItem("ofscr_technician_signature", getString(R.string.ofscr_technician_signature)));
        }

        //=============================================
        // SUBMIT BUTTON
        String label = getString(R.string.next);
        // Appended after all branches, so every step, including an unrecognised one, ends with
        // this button. Only the sign-off step labels it Submit. It is built without a click
        // listener, unlike the helper buttons above.
        if(step == STEP_SIGN_OFF){
            label = getString(R.string.submit);
        }
        items.add(new FormUtil.FormButtonItem(label));


        //Return items
        return items;
    }

    /**
     * Returns the text that appears when the navigator is at that position
     */
    public static String getStepLabel(int step){
        // Cases are listed out of numeric order, but each of the eleven constants maps to exactly
        // one title. An unknown step returns an empty string rather than null, so callers can show
        // the result directly.
        switch (step){
            case STEP_FORM_ID:
                return "Form ID";

            case STEP_COMMENTS:
                return "Comments";

            case STEP_LANDLORD_HOMEOWNER_DETAILS:
                return "Landlord/Homeowner Details";

            case STEP_APPLIANCE_DETAILS:
                return "Appliance";

            case STEP_CUSTOMER_ADDRESS:
                return "Site Details";

            case STEP_CALL_SCHEDULE:
                return "Service Schedule";

            case STEP_CALL_TYPE:
                return "Call Type";

            case STEP_SIGN_OFF:
                return "Sign Off";

            case STEP_ENGINEER_DETAILS:
                return "Business Details";

            case STEP_PRE_COM:
                return "Pre-commisioning checks";

            case STEP_TEST_RESULTS:
                return "Test Results";

            default:
                return "";
        }
    }


    /**
     * Saves all elements of ArrayMap passed in
     */
    private void saveForm(ArrayMap<String, String> data){

        // Turns the map into one FormData per entry and writes them all in a single addFormData
        // call. Empty strings are kept and passed on. Only null values are skipped, so for a null
        // entry this call sends nothing and leaves whatever the database held for that key
        // untouched. An empty map still reaches addFormData, as an empty list.
        Log.d("OFSCR", "Save form");

        ArrayList<FormData> formData = new ArrayList<>();

        for (String key : data.keySet()) {
            String value = data.get(key);

            if(value == null){
                Log.e("OFSCR", "Skip item: "+key+", value was null.");
                continue;
            }

            // Signatures are stored as files, everything else as text
            int fieldType = FormData.TYPE_STRING;

            // Linear scan over the two fileKeys entries. Example: ofscr_recipient_signature
            // matches the second entry and is saved as TYPE_FILE, while ofscr_recipient_name
            // matches neither and stays TYPE_STRING.
            for(String fileKey : fileKeys){
                if(fileKey.equals(key)){
                    fieldType = FormData.TYPE_FILE;
                    break;
                }
            }


            Log.d("OFSCR", "SAVE: "+key+" => "+data.get(key));
            // The four-argument FormData constructor records the storage type. The helper methods
            // in this class use the three-argument form only to hand values to the adapter.
            formData.add(new FormData(formId, key, value, fieldType));

        }

        // Save to DB
        Database db = ((MainActivity) requireActivity()).getDatabase();
        // The host activity must be MainActivity; the cast above is how this fragment reaches the
        // database.
        db.addFormData(formData);
    }


    /**
     * Restores last known state
     */
    private void restoreForm(){
        // Loads every stored FormData for formId, not just this step's keys, and hands the whole
        // array to the adapter; which entries apply to the visible fields is decided in
        // provideValues. Any exception, such as a failed MainActivity cast or a database error, is
        // printed and swallowed. onCreateView then still returns its view, just without restored
        // values.
        try{
            Log.d("OFSCR", "Restore Form Step: "+step);

            if(formKeys != null){
                Log.d("OFSCR", "Keys length: "+formKeys.length);

                // Fetch from DB
                Database db = ((MainActivity) requireActivity()).getDatabase();
                // A null array from getFormData would make the length read below throw, which the
                // surrounding catch absorbs.
                FormData[] formData = db.getFormData(formId);

                if(adapter != null){
                    Log.d("OFSCR", "Form Data: "+formData.length);

                    // Send data to adapter
                    adapter.provideValues(formData);
                }else{
                    Log.e("OFSCR", "Adapter was null");
                }

            }else{
                Log.e("OFSCR", "Restore failed. Keys were null");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Creates new instance of this fragment
     */
    public static OilFiringServicingCommissioningReportDynamicFragment newInstance(int formId, int step) {
        // The two keys written here are the ones onCreateView reads back. Because they live in the
        // arguments Bundle, Android restores formId and step when it recreates the fragment
        // through the empty constructor.
        Bundle bundle = new Bundle();
        bundle.putInt("_formId", formId);
        bundle.putInt(ARG_STEP, step);

        OilFiringServicingCommissioningReportDynamicFragment fragment = new OilFiringServicingCommissioningReportDynamicFragment();
        fragment.setArguments(bundle);

        return fragment;
    }


    /**
     * Customer selection for inputting data
     */
    private void selectCust() {

        // Opens the customer list on top of this fragment. The listener runs later, once a
        // customer is picked, and fills the key prefix of the step active at that moment. On steps
        // other than the three address steps it adds no values, but still saves the current ones.
        CustomerListFragment fragment = new CustomerListFragment();
        // The listener is attached before navigation, so it is already in place when the list
        // reports a selection.
        fragment.setOnCustomerSelectedListener(new CustomerListFragment.OnCustomerSelectedListener() {
            @Override
            public void onCustomerSelected(String customerId) {
                //Get customer
                Database db = ((MainActivity) requireActivity()).getDatabase();
                Customer customer = db.getCustomer(customerId);

                // When the database finds no customer for the id, nothing is filled or saved.
                // Otherwise, unlike importContact and the postcode lookup, which only update the
                // adapter, this path saves the adapter's full current values at once, so the
                // chosen customer persists even before Next is pressed.
                if(customer != null){
                    ArrayList<FormData> list = new ArrayList<>();

                    if(step == STEP_CUSTOMER_ADDRESS){
                        list.add(new FormData(formId, "ofscr_site_name", customer.getName()));
                        list.add(new FormData(formId, "ofscr_site_address_1", customer.getAddress1()));
                        list.add(new FormData(formId, "ofscr_site_address_2", customer.getAddress2()));
                        list.add(new FormData(formId, "ofscr_site_address_town", customer.getTown()));
                        list.add(new FormData(formId, "ofscr_site_address_county", customer.getCounty()));
                        list.add(new FormData(formId, "ofscr_site_address_postcode", customer.getPostcode()));
                        list.add(new FormData(formId, "ofscr_site_telephone", customer.getTelephone()));
                    }

                    if(step == STEP_LANDLORD_HOMEOWNER_DETAILS){
                        list.add(new FormData(formId, "ofscr_agent_name", customer.getName()));
                        list.add(new FormData(formId, "ofscr_agent_address_1", customer.getAddress1()));
                        list.add(new FormData(formId, "ofscr_agent_address_2", customer.getAddress2()));
                        list.add(new FormData(formId, "ofscr_agent_address_town", customer.getTown()));
                        list.add(new FormData(formId, "ofscr_agent_address_county", customer.getCounty()));
                        list.add(new FormData(formId, "ofscr_agent_address_postcode", customer.getPostcode()));
                        list.add(new FormData(formId, "ofscr_agent_telephone", customer.getTelephone()));
                    }

                    if(step == STEP_ENGINEER_DETAILS){
                        list.add(new FormData(formId, "ofscr_company_name", customer.getName()));
                        list.add(new FormData(formId, "ofscr_company_address_1", customer.getAddress1()));
                        list.add(new FormData(formId, "ofscr_company_address_2", customer.getAddress2()));
                        list.add(new FormData(formId, "ofscr_company_address_town", customer.getTown()));
                        list.add(new FormData(formId, "ofscr_company_address_county", customer.getCounty()));
                        list.add(new FormData(formId, "ofscr_company_address_postcode", customer.getPostcode()));
                        list.add(new FormData(formId, "ofscr_company_telephone", customer.getTelephone()));
                    }

                    //Provide values
                    adapter.provideValues(list);

                    // Save now
                    saveForm(adapter.getCurrentValues());
                }
            }
        });

        // Launch customer list in selection mode
        Bundle bundle = new Bundle();
        // Flag set in the list's arguments before navigation, marking that it was opened to choose
        // a customer for a form.
        bundle.putBoolean("_selectCustomerForForm", true);
        fragment.setArguments(bundle);

        ((MainActivity) getActivity()).navigate(fragment, BACKSTACK_TAG);
    }

    /**
     * Activates postcode lookup.
     * Sets up dialog for user to input postcode.
     * Will then load editor to select the correct line.
     */
    private void postcodeLookup() {
        //Dialog layout.
        View v = getLayoutInflater().inflate(R.layout.dialogitem_postcode_lookup, null);

        //Prepare edit text
        EditText etPostcode = v.findViewById(R.id.et_postcode);

        //Prepare dialog
        AlertDialog.Builder builder = new AlertDialog.Builder((MainActivity) getActivity(), R.style.DialogTheme);
        // The inflated layout supplies the et_postcode field shown inside the dialog. Only the
        // positive button starts a lookup; the negative button just closes the dialog.
        builder.setTitle(R.string.customer_postcode_lookup_title)
                .setMessage(R.string.customer_postcode_lookup_message)
                .setView(v)
                .setPositiveButton(R.string.generic_submit, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // An empty field makes the submit button do nothing more. Any non-empty
                        // text, including spaces only, is passed to doPostcodeLookup untrimmed.
                        if(!etPostcode.getText().toString().isEmpty()){
                            doPostcodeLookup(etPostcode.getText().toString());

                            // Close
                            dialog.dismiss();
                        }
                    }
                })
                .setNegativeButton(R.string.generic_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        // Create the AlertDialog object
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Performs actual postcode lookup using service
     */
    private void doPostcodeLookup(String postcode){
        // Runs the connection helper's lookup on a new thread so the main thread is not blocked,
        // then posts the outcome through handler for all dialog work. A null response, or one not
        // marked successful, leaves the address list empty, which leads to the Not Found dialog.
        new Thread(new Runnable() {
            public void run() {
                //Get address array
                ArrayList<String> addresses = new ArrayList<>();

                //Perform lookup in background
                AddressLookupResponse resp = ((MainActivity) getActivity()).getConnectionHelper().doPostcodeLookup(postcode);

                if(resp != null && resp.isSuccess()){
                    //Get addresses from data
                    addresses.addAll(resp.getData().getAddresses());
                }

                //Handler for non-background thread stuff.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        //Fragment may have been detached while the lookup was running
                        if(!isAdded()){
                            return;
                        }

                        // Turned into an array so the index delivered by setItems maps straight
                        // back to the chosen line's text.
                        String[] lines = addresses.toArray(new String[addresses.size()]);

                        if(lines.length == 0){
                            //Nothing found
                            ExplodingAlertDialog.Builder builder = new ExplodingAlertDialog.Builder(getActivity());
                            builder.setTitle("Not Found").setMessage("No matching addresses found.").setPositive(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                            // Shown through the child fragment manager, which is only usable while
                            // the fragment is added; hence the isAdded check before this point.
                            builder.build().show(getChildFragmentManager(), "_ALERTDIALOG");

                        }else{
                            //Build selection dialog
                            //For each address.
                            AlertDialog.Builder builder = new AlertDialog.Builder((MainActivity) getActivity());
                            builder.setTitle("Addresses")
                                    .setItems(lines, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            //Store line
                                            String line = lines[which];

                                            // The postcode the user typed is passed along and
                                            // becomes the postcode field value, whatever postcode
                                            // text the chosen line itself contains.
                                            parseAddressString(line, postcode);
                                        }
                                    });

                            AlertDialog dialog = builder.create();
                            dialog.show();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Parses out the address values used from the postcode lookup address
     * details and passes them to the adapter.
     */
    private void parseAddressString(String address, String priorityPostcode){
        //Split address line
        String[] items = address.split(",");

        // Splits the chosen lookup line on commas, keeping the spaces around each part. For "1 High
        // St, Flat 2, Village, Town, County" there are five parts: address 1 is "1 High St",
        // address 2 " Flat 2", town " Village , Town" and county " County".
        ArrayList<FormData> list = new ArrayList<>();

        // Pads short input so that indices 0 and 1 and the last two positions always exist. One
        // part "A" becomes ["A", ""]. An empty string also becomes ["", ""], as does a string made
        // only of commas, which split turns into zero parts because trailing empty strings are
        // dropped.
        if (items.length < 2) {
            items = new String[] { items.length == 1 ? items[0] : "", "" };
        }

        // If the third last part has content, merge it into the second last (town) line.
        int thirdLast = items.length - 3;
        // With three parts or fewer nothing is merged, so the first line stays out of the town.
        int secondLast = items.length - 2;

        String peekLine = thirdLast > 0 ? items[thirdLast] : null;
        if (peekLine != null) {
            // Parts of zero or one character, such as a lone space between two commas, are not
            // merged into the town line.
            if (peekLine.length() > 1) {
                //Combine into second last.
                items[secondLast] = peekLine + " ," + items[secondLast];
            }
        }

        if(step == STEP_CUSTOMER_ADDRESS){
            list.add(new FormData(formId, "ofscr_site_address_1", items[0]));
            list.add(new FormData(formId, "ofscr_site_address_2", items[1]));
            list.add(new FormData(formId, "ofscr_site_address_town", items[items.length-2]));
            list.add(new FormData(formId, "ofscr_site_address_county", items[items.length-1]));
            list.add(new FormData(formId, "ofscr_site_address_postcode", priorityPostcode));
        }

        if(step == STEP_LANDLORD_HOMEOWNER_DETAILS){
            list.add(new FormData(formId, "ofscr_agent_address_1", items[0]));
            list.add(new FormData(formId, "ofscr_agent_address_2", items[1]));
            list.add(new FormData(formId, "ofscr_agent_address_town", items[items.length-2]));
            list.add(new FormData(formId, "ofscr_agent_address_county", items[items.length-1]));
            list.add(new FormData(formId, "ofscr_agent_address_postcode", priorityPostcode));
        }

        // Steps other than the three address steps build an empty list, so provideValues receives
        // nothing to apply.
        if(step == STEP_ENGINEER_DETAILS){
            list.add(new FormData(formId, "ofscr_company_address_1", items[0]));
            list.add(new FormData(formId, "ofscr_company_address_2", items[1]));
            list.add(new FormData(formId, "ofscr_company_address_town", items[items.length-2]));
            list.add(new FormData(formId, "ofscr_company_address_county", items[items.length-1]));
            list.add(new FormData(formId, "ofscr_company_address_postcode", priorityPostcode));
        }

        // Pass values to adapter to update
        adapter.provideValues(list);
    }

    /**
     * Imports a contact
     */
    private void importContact(){
        // Permission goes through MainActivity's own requestPermissions overload, which takes a
        // rationale message. The callback then either opens the contact picker or shows a denial
        // dialog.
        MainActivity activity = (MainActivity) getActivity();
        activity.requestPermissions(new String[]{"android.permission.READ_CONTACTS"}, "Gas app would like to have create a new in-app Contact based on Contacts stored on your device.", new MainActivity.OnPermissionRequestListener() {
            @Override
            public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
                // Only the first result is checked because only one permission is requested.
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    // The picker is shown through the child fragment manager, so it belongs to
                    // this fragment.
                    ContactSelectionDialog dialog = new ContactSelectionDialog();
                    dialog.setOnContactSelectedListener(new ContactSelectionDialog.OnContactSelectedListener() {
                        @Override
                        public void onContactSelected(String name, String email, String telephone, String mobile, String line1, String line2, String city, String county, String postcode) {
                            Log.d("ADDRESS_DETAILS_FRAG", "setupToolbar btnFromContacts. name: "+name);

                            // Values are only pushed into the adapter here. They reach the
                            // database on the next submit or pause, unlike selectCust, which saves
                            // straight away.
                            ArrayList<FormData> list = new ArrayList<>();

                            if(step == STEP_CUSTOMER_ADDRESS){
                                list.add(new FormData(formId, "ofscr_site_name", name));
                                list.add(new FormData(formId, "ofscr_site_address_1", line1));
                                list.add(new FormData(formId, "ofscr_site_address_2", line2));
                                list.add(new FormData(formId, "ofscr_site_address_town", city));
                                list.add(new FormData(formId, "ofscr_site_address_county", county));
                                list.add(new FormData(formId, "ofscr_site_address_postcode", postcode));
                                list.add(new FormData(formId, "ofscr_site_telephone", telephone));
                            }

                            if(step == STEP_LANDLORD_HOMEOWNER_DETAILS){
                                list.add(new FormData(formId, "ofscr_agent_name", name));
                                list.add(new FormData(formId, "ofscr_agent_address_1", line1));
                                list.add(new FormData(formId, "ofscr_agent_address_2", line2));
                                list.add(new FormData(formId, "ofscr_agent_address_town", city));
                                list.add(new FormData(formId, "ofscr_agent_address_county", county));
                                list.add(new FormData(formId, "ofscr_agent_address_postcode", postcode));
                                list.add(new FormData(formId, "ofscr_agent_telephone", telephone));
                            }

                            if(step == STEP_ENGINEER_DETAILS){
                                list.add(new FormData(formId, "ofscr_company_name", name));
                                list.add(new FormData(formId, "ofscr_company_address_1", line1));
                                list.add(new FormData(formId, "ofscr_company_address_2", line2));
                                list.add(new FormData(formId, "ofscr_company_address_town", city));
                                list.add(new FormData(formId, "ofscr_company_address_county", county));
                                list.add(new FormData(formId, "ofscr_company_address_postcode", postcode));
                                list.add(new FormData(formId, "ofscr_company_telephone", telephone));
                            }

                            // Pass values to adapter
                            adapter.provideValues(list);

                            // The picker is closed from inside its own listener, after the values
                            // have been applied to the adapter.
                            dialog.dismiss();
                        }
                    });
                    dialog.show(getChildFragmentManager(), "_BREAKTIMEEDITDIALOG");
                }else{
                    //Permission not granted
                    ExplodingAlertDialog.Builder builder = new ExplodingAlertDialog.Builder(getActivity());
                    // The denial dialog's positive button opens the app's system settings page
                    // through MainActivity, where the permission can be granted by hand. The
                    // negative button only closes the dialog.
                    builder.setTitle(getString(R.string.permission_denied)).setMessage(getString(R.string.permission_storage_failure)).setPositive(getString(R.string.permissions_settings), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            //Launch settings
                            ((MainActivity) getActivity()).launchAppSettingsIntent();
                            dialog.dismiss();
                        }
                    }).setNegative(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    builder.build().show(getChildFragmentManager(), "_PERMISSIONDIALOG");
                }
            }
        });
    }

    /**
     * Returns the fully qualified class name as a fixed literal, so renaming or moving the class
     * leaves the reported name unchanged unless this string is edited too.
     */
    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.forms.oilfiringservicingcomissioningreport.OilFiringServicingCommissioningReportDynamicFragment";
    }
}
