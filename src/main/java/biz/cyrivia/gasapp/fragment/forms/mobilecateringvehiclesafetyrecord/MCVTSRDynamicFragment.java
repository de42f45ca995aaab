/*
 * Shows one step of a ten-step mobile catering vehicle safety record as a vertical list of form
 * fields, chosen by the step number and bound to a shared dynamic form adapter. The form id and
 * step come from the arguments that newInstance sets. onCreateView builds the step's items, wires
 * the submit callback and then restores stored values for that form id from the activity's
 * database. Values are written back through saveForm on submit and on every pause, with the two
 * signature keys stored as file entries. The customer and business steps add helper buttons that
 * fill address fields from a customer record, a device contact or a postcode lookup; the lookup
 * runs on a worker thread and returns to the main thread through a handler.
 */
package biz.cyrivia.gasapp.fragment.forms.mobilecateringvehiclesafetyrecord;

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
import java.util.List;

/**
 * Submit moves the wizard forward only when this fragment's parent is an MCVTSRFormFragment; under
 * any other parent, submit just saves.
 */
public class MCVTSRDynamicFragment extends Fragment  implements InstabugSpannableFragment {

    /**
     * Step numbers run from 1 to 10 with no gaps. getItemsForStep, getStepLabel and the loop in
     * debugShareKeys all rely on this range, so adding a step means updating all three.
     */
    public static final int STEP_REG_DETAILS = 1, STEP_CUSTOMER_DETAILS = 2, STEP_VEHICLE_DETAILS = 3,
            STEP_ENGINEER_DETAILS = 4, STEP_APPLIANCE_DETAILS = 5, STEP_GENERAL_CHECKS = 6, STEP_INSTALLATION_DETAILS = 7,
            STEP_SAFETY_DETAILS = 8, STEP_DEFECTS_DETAILS = 9, STEP_SIGN_OFF = 10;

    /**
     * ARG_STEP has the same text as the literal "_step" key used by newInstance and onCreateView.
     * BACKSTACK_TAG is passed to navigate when the customer list is opened.
     */
    public static final String BACKSTACK_TAG = "MCVTSRDynamicFragment", ARG_STEP = "_step";

    /**
     * formId scopes every FormData row this fragment reads or writes. step keeps
     * STEP_ENGINEER_DETAILS only when there is no arguments bundle at all. If a bundle exists but
     * lacks "_step", Bundle.getInt yields 0, which matches no branch, so the list then holds only
     * the trailing button.
     */
    private int formId, step = STEP_ENGINEER_DETAILS;
    private FormUtil.DynamicFormAdapter adapter;
    private RecyclerView rvItems;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Holds the keys the adapter reports once it is built; restoreForm treats null as "no fields"
     * and skips the database read.
     */
    private String[] formKeys = null;

    /**
     * saveForm tags values under these keys as FormData.TYPE_FILE instead of TYPE_STRING. They
     * must match the key names of the two signature items on the sign-off step.
     */
    private final String[] fileKeys = {"mcvtsr_engineer_signature", "mcvtsr_receiver_signature"};

    /**
     * Created in onCreateView on the main thread, so runnables posted from the postcode worker
     * thread run on the main thread, where views and dialogs may be touched.
     */
    private Handler handler;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_common_recycler, container, false);

        rvItems = view.findViewById(R.id.rvItems);


        // The shared recycler layout contains a toolbar; it is hidden here because this fragment
        // shows no toolbar of its own.
        view.findViewById(R.id.tbToolbar).setVisibility(View.GONE);

        handler = new Handler();
        // formId and step must be read before getItemsForStep runs, because the item list is
        // chosen entirely by step.
        if(getArguments() != null) {
            formId = requireArguments().getInt("_formId");
            step = requireArguments().getInt("_step");
        }

        ArrayList<FormUtil.FormItem> items = getItemsForStep();


        // Set up adapter
        adapter = new FormUtil.DynamicFormAdapter(requireContext(), getChildFragmentManager(), items);
        layoutManager = new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false);
        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);
        rvItems.addItemDecoration(new FormUtil.DynamicFormDecoration(requireContext()));

        // Captured before restoreForm, which returns early while this field is null.
        formKeys = adapter.getKeys();

        // On submit the step's values are saved first, then the parent is asked to move on. The
        // instanceof test also rules out a null parent, so without an MCVTSRFormFragment parent
        // submit only saves.
        adapter.setDynamicFormCallback(new FormUtil.DynamicFormCallback() {
            @Override
            public void onFormSubmit(ArrayMap<String, String> values) {
                Log.d("MCVTSR-FORM", "Callback!");
                saveForm(values);
                if(getParentFragment() != null && getParentFragment() instanceof MCVTSRFormFragment) {
                    ((MCVTSRFormFragment)getParentFragment()).moveToNext();
                }
            }

            @Override
            public void onFieldUpdate(String key, String value) {
                // Field changes are only logged here; nothing reaches the database until submit or
                // onPause calls saveForm.
                super.onFieldUpdate(key, value);
                Log.e("FORM", "DEBUG CHANGE: " + key + " => " + value);
            }
        });

        // Runs last so the adapter, its keys and the callback all exist; stored values for formId
        // then fill the freshly built fields.
        restoreForm();

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves whatever the adapter currently holds, so edits survive leaving the step without
        // pressing Next. This relies on adapter having been set in onCreateView.
        saveForm(adapter.getCurrentValues());
    }

    /**
     * Builds the field list for the current value of step. The mcvtsr_ keys are the storage keys
     * used by saveForm and restoreForm. selectCust, parseAddressString and importContact repeat
     * the customer and business keys as literals, so renaming one here needs the matching literal
     * changed there too. Every branch ends with the same trailing button.
     */
    private ArrayList<FormUtil.FormItem> getItemsForStep() {
        ArrayList<FormUtil.FormItem> items = new ArrayList<>();
        if(step == STEP_REG_DETAILS) {
            items.add(new FormUtil.FormDateItem.Builder("mcvtsr_engineer_signature_date", "Date").setInputType(InputType.TYPE_CLASS_NUMBER).build());
            items.add(new FormUtil.FormTextItem("mcvtsr_gas_safe_register_no", "Gas Safe Number"));
            items.add(new FormUtil.FormTextItem("mcvtsr_gsr_licence_number", "Gas Safe Register Licence Number"));
        } else if (step == STEP_CUSTOMER_DETAILS) {
            // Import From Contacts (optional)
            items.add(new FormUtil.FormButtonItem("Import From Contacts (optional)", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // importContact, selectCust and postcodeLookup are shared with the engineer
                    // step; each checks step to decide whether to write the customer_ keys or the
                    // business_ keys.
                    importContact();
                }
            }));
            // Select From Customers (optional)
            items.add(new FormUtil.FormButtonItem("Select From Customers (optional)", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectCust();
                }
            }));
            items.add(new FormUtil.FormTextItem("mcvtsr_customer_owner_name", "Name"));
            // Postcode Lookup (optional)
            items.add(new FormUtil.FormButtonItem("Postcode Lookup (optional)", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    postcodeLookup();
                }
            }));
            // These five address keys are the ones parseAddressString, importContact and
            // selectCust write to on this step.
            items.add(new FormUtil.FormTextItem("mcvtsr_customer_address_1", "Address 1st Line", "Address Line 1"));
            items.add(new FormUtil.FormTextItem("mcvtsr_customer_address_2", "Address 2nd Line", "Address Line 2"));
            items.add(new FormUtil.FormTextItem("mcvtsr_customer_address_town", "Town", "Address Town"));
            items.add(new FormUtil.FormTextItem("mcvtsr_customer_address_county", "County", "Address County"));
            items.add(new FormUtil.FormTextItem("mcvtsr_customer_address_postcode", "Postcode", "Address Postcode"));
            // The phone field uses a plain text input type and the Done IME action, since it is
            // the last input before the button.
            items.add(new FormUtil.FormTextItem.Builder("mcvtsr_customer_telephone", "Contact Number").setInputType(InputType.TYPE_CLASS_TEXT).setImeType(FormUtil.FormTextItem.IME_TYPE_DONE).build());
        } else if (step == STEP_VEHICLE_DETAILS) {
            // This radio group stores the option text itself ("Vehicle" or "Trailer"), unlike the
            // yes/no groups, which store "1" or "0".
            items.add(new FormUtil.FormRadioGroupItem.Builder("mcvtsr_vehicle_type", "Type")
                    .addOption("Vehicle", "Vehicle")
                    .addOption("Trailer", "Trailer")
                    .build());


            items.add(new FormUtil.FormTextItem("mcvtsr_vehicle_serial", "Chassis/Serial Number....", " "));
            items.add(new FormUtil.FormTextItem("mcvtsr_vehicle_reg", "....Or Reg Number", " "));
            items.add(new FormUtil.FormTextItem.Builder("mcvtsr_vehicle_trading", "Trading Title").setImeType(FormUtil.FormTextItem.IME_TYPE_DONE).build());

        } else if (step == STEP_ENGINEER_DETAILS) {
            // Import From Contacts (optional)
            items.add(new FormUtil.FormButtonItem("Import From Contacts (optional)", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    importContact();
                }
            }));
            // Select From Customers (optional)
            items.add(new FormUtil.FormButtonItem("Select From Customers (optional)", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectCust();
                }
            }));
            // Offers the same helper buttons as the customer step, but here they write to the
            // business_ keys. The step constant is named for the engineer, while its fields and
            // its getStepLabel title describe the registered business.
            items.add(new FormUtil.FormTextItem("mcvtsr_business_name", "Name"));
            // Postcode Lookup (optional)
            items.add(new FormUtil.FormButtonItem("Postcode Lookup (optional)", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    postcodeLookup();
                }
            }));
            items.add(new FormUtil.FormTextItem("mcvtsr_business_address_1", "Address 1st Line", "Address Line 1"));
            items.add(new FormUtil.FormTextItem("mcvtsr_business_address_2", "Address 2nd Line", "Address Line 2"));
            items.add(new FormUtil.FormTextItem("mcvtsr_business_address_town", "Town", "Address Town"));
            items.add(new FormUtil.FormTextItem("mcvtsr_business_address_county", "County", "Address County"));
            items.add(new FormUtil.FormTextItem("mcvtsr_business_address_postcode", "Postcode", "Address Postcode"));
            items.add(new FormUtil.FormTextItem.Builder("mcvtsr_business_telephone", "Contact Number").setInputType(InputType.TYPE_CLASS_TEXT).setImeType(FormUtil.FormTextItem.IME_TYPE_DONE).build());
        } else if (step == STEP_APPLIANCE_DETAILS) {
            // Appliance 1 Details
            items.add(new FormUtil.FormHeadingItem("Appliance 1"));
            // Four appliance blocks repeat the same seven fields and differ only in the number
            // inside each key. Appliance 1 uses shorter labels than the others, but all keys
            // follow one pattern.
            items.add(new FormUtil.FormTextItem("mcvtsr_appliance_1_type", "Type"));
            items.add(new FormUtil.FormTextItem("mcvtsr_appliance_1_manufacturer", "Manufacturer"));
            items.add(new FormUtil.FormTextItem("mcvtsr_appliance_1_model", "Model"));
            items.add(new FormUtil.FormTextItem("mcvtsr_appliance_1_flue_type", "Type of Flue/Chimney"));
            items.add(new FormUtil.FormTextItem("mcvtsr_appliance_1_pressure", "Operating Pressure (mbar)"));
            // The safety device question allows N/A through createYesNoNaItem, while the
            // ventilation question offers only Yes or No.
            items.add(createYesNoNaItem("mcvtsr_appliance_1_safety_device", "Safety Device(s) Operational?"));
            items.add(new FormUtil.FormRadioGroupItem.Builder("mcvtsr_appliance_1_ventillation", "Ventilation Satisfactory?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());
            // Appliance 2 Details
            items.add(new FormUtil.FormHeadingItem("Appliance 2"));
            items.add(new FormUtil.FormTextItem("mcvtsr_appliance_2_type", "Appliance Type"));
            items.add(new FormUtil.FormTextItem("mcvtsr_appliance_2_manufacturer", "Appliance Manufacturer"));
            items.add(new FormUtil.FormTextItem("mcvtsr_appliance_2_model", "Appliance Model"));
            items.add(new FormUtil.FormTextItem("mcvtsr_appliance_2_flue_type", "Type of Flue/Chimney"));
            items.add(new FormUtil.FormTextItem("mcvtsr_appliance_2_pressure", "Operating Pressure"));
            items.add(createYesNoNaItem("mcvtsr_appliance_2_safety_device", "Safety Device(s) Operational?"));
            items.add(new FormUtil.FormRadioGroupItem.Builder("mcvtsr_appliance_2_ventillation", "Ventilation Satisfactory?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());
            // Appliance 3 Details
            items.add(new FormUtil.FormHeadingItem("Appliance 3"));
            items.add(new FormUtil.FormTextItem("mcvtsr_appliance_3_type", "Appliance Type"));
            items.add(new FormUtil.FormTextItem("mcvtsr_appliance_3_manufacturer", "Appliance Manufacturer"));
            items.add(new FormUtil.FormTextItem("mcvtsr_appliance_3_model", "Appliance Model"));
            items.add(new FormUtil.FormTextItem("mcvtsr_appliance_3_flue_type", "Type of Flue/Chimney"));
            items.add(new FormUtil.FormTextItem("mcvtsr_appliance_3_pressure", "Operating Pressure"));
            items.add(createYesNoNaItem("mcvtsr_appliance_3_safety_device", "Safety Device(s) Operational?"));
            items.add(new FormUtil.FormRadioGroupItem.Builder("mcvtsr_appliance_3_ventillation", "Ventilation Satisfactory?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());
            // Appliance 4 Details
            items.add(new FormUtil.FormHeadingItem("Appliance 4"));
            items.add(new FormUtil.FormTextItem("mcvtsr_appliance_4_type", "Appliance Type"));
            items.add(new FormUtil.FormTextItem("mcvtsr_appliance_4_manufacturer", "Appliance Manufacturer"));
            items.add(new FormUtil.FormTextItem("mcvtsr_appliance_4_model", "Appliance Model"));
            items.add(new FormUtil.FormTextItem("mcvtsr_appliance_4_flue_type", "Type of Flue/Chimney"));
            items.add(new FormUtil.FormTextItem("mcvtsr_appliance_4_pressure", "Operating Pressure"));
            items.add(createYesNoNaItem("mcvtsr_appliance_4_safety_device", "Safety Device(s) Operational?"));
            items.add(new FormUtil.FormRadioGroupItem.Builder("mcvtsr_appliance_4_ventillation", "Ventilation Satisfactory?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());
        } else if (step == STEP_GENERAL_CHECKS) {
            // Appliance 1 Details
            items.add(new FormUtil.FormHeadingItem("Appliance 1"));
            // For each appliance, the two flue checks allow N/A and the other four are strict
            // Yes/No with values 1 and 0. The trailing digit in each key is the only link to the
            // matching appliance block of the previous step.
            items.add(createYesNoNaItem("mcvtsr_checks_flue_visual_1", "Visual Condition Check of Flue/Chimney and Termination Passed?"));
            items.add(createYesNoNaItem("mcvtsr_checks_flue_operation_1", "Flue/Chimney Operation Checks Passed?"));
            items.add(new FormUtil.FormRadioGroupItem.Builder("mcvtsr_checks_isolation_1", "Appliance Isolation Valve Fitted?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("mcvtsr_checks_secure_1", "Is Appliance Secure?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("mcvtsr_checks_serviced_1", "Has Appliance Been Serviced?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("mcvtsr_checks_safe_1", "Is Appliance Safe to Use?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());
            // Appliance 2 Details
            items.add(new FormUtil.FormHeadingItem("Appliance 2"));
            items.add(createYesNoNaItem("mcvtsr_checks_flue_visual_2","Visual Condition Check of Flue/Chimney and Termination Passed?"));
            items.add(createYesNoNaItem("mcvtsr_checks_flue_operation_2", "Flue/Chimney Operation Checks Passed?"));
            items.add(new FormUtil.FormRadioGroupItem.Builder("mcvtsr_checks_isolation_2", "Appliance Isolation Valve Fitted?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("mcvtsr_checks_secure_2", "Is Appliance Secure?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("mcvtsr_checks_serviced_2", "Has Appliance Been Serviced?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("mcvtsr_checks_safe_2", "Is Appliance Safe to Use?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());
            // Appliance 3 Details
            items.add(new FormUtil.FormHeadingItem("Appliance 3"));
            items.add(createYesNoNaItem("mcvtsr_checks_flue_visual_3","Visual Condition Check of Flue/Chimney and Termination Passed?"));
            items.add(createYesNoNaItem("mcvtsr_checks_flue_operation_3", "Flue/Chimney Operation Checks Passed?"));
            items.add(new FormUtil.FormRadioGroupItem.Builder("mcvtsr_checks_isolation_3", "Appliance Isolation Valve Fitted?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("mcvtsr_checks_secure_3", "Is Appliance Secure?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("mcvtsr_checks_serviced_3", "Has Appliance Been Serviced?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("mcvtsr_checks_safe_3", "Is Appliance Safe to Use?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());
            // Appliance 4 Details
            items.add(new FormUtil.FormHeadingItem("Appliance 4"));
            items.add(createYesNoNaItem("mcvtsr_checks_flue_visual_4","Visual Condition Check of Flue/Chimney and Termination Passed?"));
            items.add(createYesNoNaItem("mcvtsr_checks_flue_operation_4", "Flue/Chimney Operation Checks Passed?"));
            items.add(new FormUtil.FormRadioGroupItem.Builder("mcvtsr_checks_isolation_4", "Appliance Isolation Valve Fitted?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("mcvtsr_checks_secure_4", "Is Appliance Secure?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("mcvtsr_checks_serviced_4", "Has Appliance Been Serviced?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("mcvtsr_checks_safe_4", "Is Appliance Safe to Use?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());
        } else if (step == STEP_INSTALLATION_DETAILS) {
            // Only the cylinder housing question allows N/A. The two pressures are free-text
            // fields whose labels give the unit as mbar.
            items.add(createYesNoNaItem("mcvtsr_installation_housing","Is the LPG Cylinder Housing Satisfactory?"));
            items.add(new FormUtil.FormRadioGroupItem.Builder("mcvtsr_installation_ecv", "Is the ECV Accessible, Labelled and Operable?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("mcvtsr_installation_pipes", "Is Visible Gas Pipework and Hoses Satisfactory?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("mcvtsr_installation_tight", "Is the Gas Installation Gas Tight?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());
            items.add(new FormUtil.FormTextItem.Builder("mcvtsr_installation_op_pressure", "LPG Regulator Operating Pressure (mbar)").setInputType(InputType.TYPE_CLASS_TEXT).build());
            items.add(new FormUtil.FormTextItem.Builder("mcvtsr_installation_lock_pressure", "LPG Regulator Lock-up Pressure (mbar)").setInputType(InputType.TYPE_CLASS_TEXT).build());
        } else if (step == STEP_SAFETY_DETAILS) {
            items.add(new FormUtil.FormRadioGroupItem.Builder("mcvtsr_safe_extinguisher", "Fire Extinguisher(s) Provided?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("mcvtsr_safe_blanket", "Fire Blanket(s) Provided?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("mcvtsr_safe_record", "Valid Safety Record Displayed?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());
            items.add(new FormUtil.FormRadioGroupItem.Builder("mcvtsr_safe_lpg", "Safe Use of LPG Information Displayed?")
                    .addOption("Yes", "1")
                    .addOption("No", "0")
                    .build());
        } else if (step == STEP_DEFECTS_DETAILS) {
            // Three defect slots each have description, class, serial and remedial keys. The
            // remedial keys follow their own pattern, mcvtsr_remedial_n, rather than the
            // mcvtsr_defects_n_ prefix.
            items.add(new FormUtil.FormHeadingItem("Any Defects Identified?"));
            items.add(new FormUtil.FormTextItem("mcvtsr_defects_1_description", "Defect 1"));
            items.add(new FormUtil.FormTextItem("mcvtsr_defects_1_class", "Classification (AR, ID etc)"));
            items.add(new FormUtil.FormTextItem("mcvtsr_defects_1_serial", "Warning/Advice Serial Number"));
            items.add(new FormUtil.FormTextItem.Builder("mcvtsr_remedial_1", "Remedial Action Taken").setInputType(InputType.TYPE_CLASS_NUMBER).build());
            items.add(new FormUtil.FormTextItem("mcvtsr_defects_2_description", "Defect 2"));
            items.add(new FormUtil.FormTextItem("mcvtsr_defects_2_class", "Classification (AR, ID etc)"));
            items.add(new FormUtil.FormTextItem("mcvtsr_defects_2_serial", "Warning/Advice Serial Number"));
            items.add(new FormUtil.FormTextItem.Builder("mcvtsr_remedial_2", "Remedial Action Taken").setInputType(InputType.TYPE_CLASS_NUMBER).build());
            items.add(new FormUtil.FormTextItem("mcvtsr_defects_3_description", "Defect 3"));
            items.add(new FormUtil.FormTextItem("mcvtsr_defects_3_class", "Classification (AR, ID etc)"));
            items.add(new FormUtil.FormTextItem("mcvtsr_defects_3_serial", "Warning/Advice Serial Number"));
            items.add(new FormUtil.FormTextItem.Builder("mcvtsr_remedial_3", "Remedial Action Taken").setInputType(InputType.TYPE_CLASS_NUMBER).build());
            
        } else if (step == STEP_SIGN_OFF) {
            // The two signature keys below are exactly the entries of fileKeys, so saveForm stores
            // them as file data; renaming either one requires the same change in fileKeys.
            items.add(new FormUtil.FormTextItem.Builder("mcvtsr_engineer_name", "Engineer Name").setImeType(FormUtil.FormTextItem.IME_TYPE_DONE).build());
            items.add(new FormUtil.FormSignatureItem("mcvtsr_engineer_signature", "Engineer Signature"));
            items.add(new FormUtil.FormSignatureItem("mcvtsr_receiver_signature", "Received By Signature"));
            items.add(new FormUtil.FormDateItem.Builder("mcvtsr_next_check_due", "Next Check Date").setInputType(InputType.TYPE_CLASS_NUMBER).build());
        }

        // Ask for different button label on last step
        String buttonLabel = getString(R.string.next);
        // Every step, including an unknown one, ends with this button; on sign-off its label reads
        // submit instead of next. Unlike the helper buttons above, it is built without a click
        // listener.
        if(step == STEP_SIGN_OFF) {
            buttonLabel = getString(R.string.submit);
        }
        items.add(new FormUtil.FormButtonItem(buttonLabel));

        return items;
    }

    /**
     * Yes stores "1", No stores "0" and N/A stores an empty string. Since saveForm drops only null
     * values, an N/A answer is saved as an empty value rather than being omitted.
     */
    private FormUtil.FormItem createYesNoNaItem(String keyName, String label) {
        return new FormUtil.FormRadioGroupItem.Builder(keyName, label)
                .addOption("Yes", "1")
                .addOption("No", "0")
                .addOption("N/A", "")
                .build();
    }

    // Shares all form keys and their labels as plain text
    private void debugShareKeys() {
        // Builds two comma-separated lines, keys then labels, in the same order so the nth key
        // pairs with the nth label; items with a null key are skipped. It walks steps 1 to 10 by
        // assigning the step field and calling getItemsForStep, so the field holds 10 once the
        // loop ends.
        StringBuilder sb = new StringBuilder();
        StringBuilder labels = new StringBuilder();
        for(int i = 1; i <= 10; i++) {
            step = i;
            ArrayList<FormUtil.FormItem> items = getItemsForStep();
            for(int j = 0; j < items.size(); j++) {
                if(items.get(j).getKeyName() == null) {
                    continue;
                }
                // sb and labels always gain a separator together, so both strings keep the same
                // field count. Turning commas inside labels into semicolons keeps that count true;
                // for example "Classification (AR, ID etc)" is emitted as "Classification (AR; ID
                // etc)".
                if(sb.length() > 0) {
                    sb.append(",");
                    labels.append(",");
                }
                String label = items.get(j).getLabel();
                if(label == null) {
                    label = "";
                }
                label = label.replace(",", ";");
                sb.append(items.get(j).getKeyName());
                labels.append(label);
            }
        }
        // Hands the text to any app that accepts ACTION_SEND with plain text.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, sb.toString() + "\n\n" + labels.toString());
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    /**
     * Returns a title for step numbers 1 to 10 and an empty string for any other number. It is
     * static, so it needs no fragment instance.
     */
    public static String getStepLabel(int step) {
        switch (step) {
            case STEP_REG_DETAILS: {
                return "Form ID";
            }
            case STEP_CUSTOMER_DETAILS: {
                return "Customer/Owner Details";
            }
            case STEP_VEHICLE_DETAILS: {
                return "Vehicle/Trailer Details";
            }
            case STEP_ENGINEER_DETAILS: {
                return "Details of Registered Business";
            }
            case STEP_APPLIANCE_DETAILS: {
                return "Appliance(s) Details";
            }
            case STEP_GENERAL_CHECKS: {
                return "General Checks";
            }
            case STEP_INSTALLATION_DETAILS: {
                return "Installation Details";
            }
            case STEP_SAFETY_DETAILS: {
                return "Safety Details";
            }
            case STEP_DEFECTS_DETAILS: {
                return "Defect(s) Details";
            }
            case STEP_SIGN_OFF: {
                return "Sign Off";
            }
        }
        return "";
    }

    /**
     * Turns the adapter's key/value map into FormData rows for formId and hands them to the
     * activity's database in one call. Null values are dropped; empty strings are kept. Example:
     * {mcvtsr_engineer_name="A", mcvtsr_engineer_signature="x"} gives one TYPE_STRING row and one
     * TYPE_FILE row.
     */
    private void saveForm(ArrayMap<String, String> values) {
        ArrayList<FormData> data = new ArrayList<>();
        for(String key : values.keySet()) {
            String value = values.get(key);
            if(value != null) {
                // 1 = regular value, 2 = file value
                int type = FormData.TYPE_STRING;
                // Linear scan over the two file keys; any key not listed there stays TYPE_STRING.
                for(String fileKey : fileKeys) {
                    if (fileKey.equals(key)) {
                        type = FormData.TYPE_FILE;
                        break;
                    }
                }
                data.add(new FormData(formId, key, value, type));
            }
        }
        ((MainActivity)requireActivity()).getDatabase().addFormData(data);
    }

    /**
     * Reads every stored row for formId, not just this step's keys, and passes them all to the
     * adapter to match against its fields. Any exception, such as a failing database read or
     * requireActivity on a detached fragment, is printed and the form keeps its empty fields.
     */
    private void restoreForm() {
        try {
            // If we have no items / keys, skip restore attempt
            if(formKeys == null) {
                return;
            }
            FormData[] data = ((MainActivity)requireActivity()).getDatabase().getFormData(formId);
            if(adapter != null) {
                adapter.provideValues(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The arguments use the "_formId" and "_step" keys that onCreateView reads back. step should
     * be one of the STEP_ constants; any other value yields a list holding only the button.
     */
    public static MCVTSRDynamicFragment newInstance(int formId, int step) {
        Bundle args = new Bundle();
        args.putInt("_formId", formId);
        args.putInt("_step", step);
        MCVTSRDynamicFragment fragment = new MCVTSRDynamicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opens the customer list with "_selectCustomerForForm" set and waits for a selection. The
     * chosen customer is copied into the customer or business keys according to step, pushed into
     * the adapter and saved straight away. The postcode and contact paths, by contrast, only
     * update the adapter.
     */
    private void selectCust() {
        CustomerListFragment fragment = new CustomerListFragment();
        fragment.setOnCustomerSelectedListener(new CustomerListFragment.OnCustomerSelectedListener() {
            @Override
            public void onCustomerSelected(String uniqueID) {
                // An id with no matching customer returns null, and the selection is then ignored.
                Customer cust = ((MainActivity)requireActivity()).getDatabase().getCustomer(uniqueID);
                if (cust != null) {
                    ArrayList<FormData> data = new ArrayList<>();
                    // Add customer details
                    if (step == STEP_CUSTOMER_DETAILS) {
                        data.add(new FormData(formId, "mcvtsr_customer_owner_name", cust.getName()));
                        data.add(new FormData(formId, "mcvtsr_customer_address_1", cust.getAddress1()));
                        data.add(new FormData(formId, "mcvtsr_customer_address_2", cust.getAddress2()));
                        data.add(new FormData(formId, "mcvtsr_customer_address_town", cust.getTown()));
                        data.add(new FormData(formId, "mcvtsr_customer_address_county", cust.getCounty()));
                        data.add(new FormData(formId, "mcvtsr_customer_address_postcode", cust.getPostcode()));
                        data.add(new FormData(formId, "mcvtsr_customer_telephone", cust.getTelephone()));
                    }
                    // Add business details
                    if(step == STEP_ENGINEER_DETAILS) {
                        data.add(new FormData(formId, "mcvtsr_business_name", cust.getName()));
                        data.add(new FormData(formId, "mcvtsr_business_address_1", cust.getAddress1()));
                        data.add(new FormData(formId, "mcvtsr_business_address_2", cust.getAddress2()));
                        data.add(new FormData(formId, "mcvtsr_business_address_town", cust.getTown()));
                        data.add(new FormData(formId, "mcvtsr_business_address_county", cust.getCounty()));
                        data.add(new FormData(formId, "mcvtsr_business_address_postcode", cust.getPostcode()));
                        data.add(new FormData(formId, "mcvtsr_business_telephone", cust.getTelephone()));
                    }

                    // Values go to the adapter first so that getCurrentValues on the save below
                    // already includes them.
                    adapter.provideValues(data);

                    // Save details
                    saveForm(adapter.getCurrentValues());
                }
            }
        });

        Bundle b = new Bundle();
        b.putBoolean("_selectCustomerForForm", true);
        fragment.setArguments(b);
        ((MainActivity)getActivity()).navigate(fragment, BACKSTACK_TAG);

    }

    /**
     * Asks for a postcode in a dialog. Empty text starts no lookup, and any other text is passed
     * on as typed, without trimming or reformatting.
     */
    private void postcodeLookup() {

        final View dialogView = getLayoutInflater().inflate(R.layout.dialogitem_postcode_lookup, null);
        final EditText etPostcode = dialogView.findViewById(R.id.et_postcode);

        new AlertDialog.Builder((MainActivity)getActivity(), R.style.DialogTheme)
                .setTitle(R.string.customer_postcode_lookup_title)
                .setMessage(R.string.customer_postcode_lookup_message)
                .setView(dialogView)
                .setPositiveButton(R.string.generic_submit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(!etPostcode.getText().toString().isEmpty()) {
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
                }).create()
                .show();

    }

    /**
     * Runs the lookup on a new thread and shows the results on the main thread through handler. A
     * null or unsuccessful response leaves the list empty, which leads to the Not Found dialog, so
     * a failed request and a postcode with no matches look the same.
     */
    private void doPostcodeLookup(String postcode) {

        final String fPostcode = postcode;

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {

                final ArrayList<String> addresses = new ArrayList<>();

                // This call blocks the worker thread, not the UI thread. The activity is fetched
                // from the worker thread.
                AddressLookupResponse response = ((MainActivity)getActivity()).getConnectionHelper().doPostcodeLookup(fPostcode);

                if(response != null && response.isSuccess()) {

                    final List<String> foundAddresses = response.getData().getAddresses();

                    addresses.addAll(foundAddresses);

                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        // The fragment may have been removed while the lookup ran; without this
                        // check, getString and getChildFragmentManager below could fail on a
                        // detached fragment.
                        if(!isAdded()) {
                            return;
                        }

                        final String[] addressesArray = addresses.toArray(new String[addresses.size()]);

                        // Zero addresses, from no matches or from a failed lookup, show a message
                        // instead of an empty chooser.
                        if(addressesArray.length == 0) {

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
                            // Picking a row passes that address text, together with the postcode
                            // the user typed, to parseAddressString; the postcode field is never
                            // taken from the address text.
                            AlertDialog.Builder builder = new AlertDialog.Builder(((MainActivity) getActivity()));
                            builder.setTitle("Addresses")
                                    .setItems(addressesArray, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The 'which' argument contains the index position
                                            // of the selected item
                                            parseAddressString(addressesArray[which], fPostcode);
                                        }
                                    });
                            AlertDialog dialog = builder.create();
                            dialog.show();
                        }
                    }
                });
            }
        });

        t.start();

    }

    private void parseAddressString(String string, String fullPostcode) {
        String[] addressSplit = string.split(",");
        if(addressSplit.length < 2) {
            addressSplit = new String[] { addressSplit.length == 1 ? addressSplit[0] : "", "" };
        }

        ArrayList<FormData> data = new ArrayList<>();

        // Prepend the third-from-last part to the town part when it is present
        String possibleTown = addressSplit.length > 3 ? addressSplit[addressSplit.length - 3] : null;
        if(possibleTown != null && possibleTown.length() > 1 ) {
            addressSplit[addressSplit.length - 2] = (possibleTown + " ," + addressSplit[addressSplit.length - 2]);
        }

        // For customer details fragment
        if(step == STEP_CUSTOMER_DETAILS) {

            data.add(new FormData(formId, "mcvtsr_customer_address_1", addressSplit[0]));
            data.add(new FormData(formId, "mcvtsr_customer_address_2", addressSplit[1]));
            data.add(new FormData(formId, "mcvtsr_customer_address_town", addressSplit[addressSplit.length - 2]));
            data.add(new FormData(formId, "mcvtsr_customer_address_county", addressSplit[addressSplit.length - 1]));
            data.add(new FormData(formId, "mcvtsr_customer_address_postcode", fullPostcode));

        }

        // For business details fragment
        if(step == STEP_ENGINEER_DETAILS) {
            data.add(new FormData(formId, "mcvtsr_business_address_1", addressSplit[0]));
            data.add(new FormData(formId, "mcvtsr_business_address_2", addressSplit[1]));
            data.add(new FormData(formId, "mcvtsr_business_address_town", addressSplit[addressSplit.length - 2]));
            data.add(new FormData(formId, "mcvtsr_business_address_county", addressSplit[addressSplit.length - 1]));
            data.add(new FormData(formId, "mcvtsr_business_address_postcode", fullPostcode));
        }

        // Only the adapter is updated here; the values reach the database on the next saveForm
        // call, from submit or onPause.
        adapter.provideValues(data);

    }

    /**
     * Requests READ_CONTACTS through the activity, with a rationale message, before opening the
     * contact picker. If the permission is granted, the picked contact fills the customer or
     * business keys for the current step. Otherwise a dialog offers to open the app's settings
     * page. Only the first grant result is checked, matching the single permission requested.
     */
    private void importContact() {

        ((MainActivity) getActivity()).requestPermissions(new String[]{android.Manifest.permission.READ_CONTACTS}, "Gas app would like to have create a new in-app Contact based on Contacts stored on your device.", new MainActivity.OnPermissionRequestListener() {
            @Override
            public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
                // Any result other than granted, including a denial, goes to the else branch
                // below.
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    final ContactSelectionDialog dialog = new ContactSelectionDialog();
                    dialog.setOnContactSelectedListener(new ContactSelectionDialog.OnContactSelectedListener() {
                        @Override
                        public void onContactSelected(String name, String email, String phone, String mobile, String address1, String address2, String town, String county, String postcode) {
                            Log.d("ADDRESS_DETAILS_FRAG", "setupToolbar btnFromContacts. name: " + name);

                            ArrayList<FormData> data = new ArrayList<>();

                            // For customer details fragment
                            if (step == STEP_CUSTOMER_DETAILS) {
                                data.add(new FormData(formId, "mcvtsr_customer_owner_name", name));
                                data.add(new FormData(formId, "mcvtsr_customer_address_1", address1));
                                data.add(new FormData(formId, "mcvtsr_customer_address_2", address2));
                                data.add(new FormData(formId, "mcvtsr_customer_address_town", town));
                                data.add(new FormData(formId, "mcvtsr_customer_address_county", county));
                                data.add(new FormData(formId, "mcvtsr_customer_address_postcode", postcode));
                                // The phone number is preferred. The mobile number is used only
                                // when phone is null, even if that one is null too.
                                if (phone != null) {
                                    data.add(new FormData(formId, "mcvtsr_customer_telephone", phone));
                                } else {
                                    data.add(new FormData(formId, "mcvtsr_customer_telephone", mobile));
                                }
                            }

                            // For business details fragment
                            if(step == STEP_ENGINEER_DETAILS) {
                                data.add(new FormData(formId, "mcvtsr_business_name", name));
                                data.add(new FormData(formId, "mcvtsr_business_address_1", address1));
                                data.add(new FormData(formId, "mcvtsr_business_address_2", address2));
                                data.add(new FormData(formId, "mcvtsr_business_address_town", town));
                                data.add(new FormData(formId, "mcvtsr_business_address_county", county));
                                data.add(new FormData(formId, "mcvtsr_business_address_postcode", postcode));
                                if (phone != null) {
                                    data.add(new FormData(formId, "mcvtsr_business_telephone", phone));
                                } else {
                                    data.add(new FormData(formId, "mcvtsr_business_telephone", mobile));
                                }
                            }

                            // As with the postcode path, nothing is written to the database here;
                            // the values are saved later with the rest of the form.
                            adapter.provideValues(data);

                            dialog.dismiss();
                        }
                    });
                    dialog.show(getChildFragmentManager(), "_BREAKTIMEEDITDIALOG");
                } else {
                    // Offers the app settings screen, where the permission can be granted by hand,
                    // or a cancel button that just closes the dialog.
                    new ExplodingAlertDialog.Builder(getActivity())
                            .setTitle(getString(R.string.permission_denied))
                            .setMessage(getString(R.string.permission_storage_failure))
                            .setPositive(getString(R.string.permissions_settings), new DialogInterface.OnClickListener() {
                                @Override public void onClick(DialogInterface dialogInterface, int i) {
                                    ((MainActivity)getActivity()).launchAppSettingsIntent();
                                    dialogInterface.dismiss();
                                }
                            })
                            .setNegative(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }).build().show(getChildFragmentManager(), "_PERMISSIONDIALOG");
                }
            }
        });

    }

    @Override
    public String getInstabugName() {
        // Returns the fully qualified class name as a fixed string, so it will not follow the
        // class if the class is renamed or moved.
        return "biz.cyrivia.gasapp.fragment.forms.mobilecateringvehiclesafetyrecord.MCVTSRDynamicFragment";
    }
}
