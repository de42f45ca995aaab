/*
 * Shows one step of the oil warning advice notice form as a vertical list of dynamic form items,
 * backed by database rows keyed by a form id. onCreateView reads the form id and step from the
 * arguments and builds that step's items with getItemsForStep. It hands them to a
 * DynamicFormAdapter, and restoreForm then feeds every saved value for the form back into the
 * adapter. Values go back out through saveForm on submit, on pause and after a customer is picked,
 * and submit also asks an enclosing OFTECWarningAdviceNoticeFormFragment to advance. The contact,
 * customer and postcode helpers fill fields only on the customer, site and company steps.
 */
package biz.cyrivia.gasapp.fragment.forms.oilwarningadvicenotice;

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
import biz.cyrivia.gasapp.data.forms.FormData;
import biz.cyrivia.gasapp.dialog.ContactSelectionDialog;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.fragment.toolbox.customers.CustomerListFragment;
import biz.cyrivia.gasapp.json.toolbox.AddressLookupResponse;
import biz.cyrivia.gasapp.util.FormUtil;

import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Oil Warning Advice Notice Form - Dynamic Form Fragment
 */
public class CD14DynamicFragment extends Fragment implements InstabugSpannableFragment {

    // Arguments
    public static final String ARG_STEP         = "_step";

    // Step definitions
    public static final int STEP_FORM_ID        = 1;
    /**
     * Step numbers run from 1 to 7 in display order. getItemsForStep and getStepLabel branch on
     * the step field compared with these constants, and the fill helpers check for steps 2 to 4
     * only, so a new step needs a branch in each place that should handle it.
     */
    public static final int STEP_CUSTOMER_DETAILS = 2;
    public static final int STEP_SITE_DETAILS   = 3;
    public static final int STEP_COMPANY_DETAILS   = 4;
    /**
     * This step has no fields here: getItemsForStep only logs for it, so its list holds just the
     * Next button.
     */
    public static final int STEP_ASPECTS        = 5;
    public static final int STEP_LABELS         = 6;
    public static final int STEP_SIGN_OFF       = 7;

    /**
     * Passed to MainActivity.navigate when selectCust opens the customer list.
     */
    public static final String BACKSTACK_TAG = "CD14DynamicFragment";
    // Dynamic Recycler Stuff
    private RecyclerView rvItems;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Holds the live field values of the current step. saveForm, restoreForm, the copy callback
     * and every fill helper read or write through it, so it must exist before restoreForm runs or
     * any button is tapped.
     */
    private FormUtil.DynamicFormAdapter adapter;

    /**
     * Created in onCreateView, which runs on the main thread, so the handler posts to the main
     * looper. doPostcodeLookup uses it to return to the UI after the network call.
     */
    private Handler handler;

    /**
     * Database id of the form; every FormData read or written in this class is keyed by it.
     * Without arguments it keeps its default int value.
     */
    private int formId;
    /**
     * Selects which items getItemsForStep builds. The STEP_FORM_ID default only survives when the
     * fragment has no arguments at all.
     */
    private int step                = STEP_FORM_ID;

    /**
     * Filled from adapter.getKeys() once the adapter is built; restoreForm does nothing while this
     * is still null.
     */
    private String[] formKeys       = null;
    /**
     * saveForm compares every key against this list; a match stores the value as
     * FormData.TYPE_FILE, anything else as TYPE_STRING.
     */
    private final String[] fileKeys = new String[]{
            "owan_recipient_signature",
            "owan_technician_signature"
    };

    /**
     * Builds the step in a fixed order. The arguments are read first because getItemsForStep reads
     * the step field. The adapter and formKeys come next because restoreForm needs both to be
     * non-null, and restoreForm runs last.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflate the layout
        final View view = inflater.inflate(R.layout.fragment_common_recycler, container, false);
        // Grab the recycler view
        rvItems = view.findViewById(R.id.rvItems);

        // Grab a handler
        handler = new Handler();
        // Hide the toolbar
        view.findViewById(R.id.tbToolbar).setVisibility(View.GONE);
        // Get the args (for form initial creation and restoration)
        if(getArguments() != null){
            // Read the instance of ID and step
            formId  = requireArguments().getInt("_formId");
            // Bundle.getInt returns 0 for a missing key, so a Bundle without "_step" yields step
            // 0. No step matches 0, so the list would hold only the Next button.
            step    = requireArguments().getInt(ARG_STEP);
        }
        // Must follow the argument read, since the item list is chosen from the step field.
        ArrayList<FormUtil.FormItem> items  = getItemsForStep();
        // Create the wrapper
        adapter                             = new FormUtil.DynamicFormAdapter(requireContext(), getChildFragmentManager(), items);
        layoutManager                       = new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false);
        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);
        rvItems.addItemDecoration(new FormUtil.DynamicFormDecoration(requireContext()));
        // Collate the form's keys, for future use
        formKeys            = adapter.getKeys();
        // Set the dynamic form callback
        final FormUtil.DynamicFormCallback cb = new FormUtil.DynamicFormCallback() {
            // Saving comes first, so the values are in the database before the parent moves on;
            // the site copy control reads the customer address from there. If the parent is any
            // other fragment, or there is none, the values are saved and the step stays where it
            // is.
            @Override
            public void onFormSubmit(ArrayMap<String, String> values) {
                // Good job user.
                saveForm(values);
                // Check we can move to the next item
                if(getParentFragment() != null && getParentFragment() instanceof OFTECWarningAdviceNoticeFormFragment){
                    // Yup, let's move.
                    ((OFTECWarningAdviceNoticeFormFragment) getParentFragment()).moveToNext();
                }
            }
            @Override
            public void onFieldUpdate(String key, String value) {
                // Beyond the base callback, each change is only logged, at error level.
                super.onFieldUpdate(key, value);
                // Log the change
                Log.e("FORM", "DEBUG CHANGE: " + key + " => " + value);
            }
            // Copies from the database, not from the adapter, so the customer address is available
            // only once the customer step has been saved by submit or pause. Missing keys read as
            // empty strings, so copying from an unsaved customer step fills the site fields with
            // blanks. Whichever step raises the request, only the site address keys are written or
            // cleared.
            @Override
            public void onCopyCustomerRequested(boolean state){
                Log.d("CI-A-FORM", "Copy requested: " + state);
                //grab database
                Database db  = ((MainActivity) requireActivity()).getDatabase();
                // A checked control copies and an unchecked one clears; there is no third state.
                if(state){
                    // Fill Site details for customer info
                    String addr_1      = db.getFormData(formId, "owan_customer_address_1", "");
                    String addr_2      = db.getFormData(formId, "owan_customer_address_2", "");
                    String addr_town   = db.getFormData(formId, "owan_customer_address_town", "");
                    String addr_county = db.getFormData(formId, "owan_customer_address_county", "");
                    String addr_pc     = db.getFormData(formId, "owan_customer_address_postcode", "");

                    // Collate the items
                    ArrayList<FormData> items = new ArrayList<>();
                    // Each saved customer field maps one to one onto the matching site key
                    // (address 1, address 2, town, county, postcode), all under the same formId.
                    items.add(new FormData(formId, "owan_site_address_1", addr_1));
                    items.add(new FormData(formId, "owan_site_address_2", addr_2));
                    items.add(new FormData(formId, "owan_site_address_town", addr_town));
                    items.add(new FormData(formId, "owan_site_address_county", addr_county));
                    items.add(new FormData(formId, "owan_site_address_postcode", addr_pc));
                    // Apply
                    adapter.provideValues(items);
                }
                else{
                    // Remove the site's details to avoid accidental copy
                    ArrayList<String> clear = new ArrayList<>();
                    clear.add("owan_site_address_1");
                    clear.add("owan_site_address_2");
                    clear.add("owan_site_address_town");
                    clear.add("owan_site_address_county");
                    clear.add("owan_site_address_postcode");
                    // Unchecking clears the five site address keys from the adapter rather than
                    // restoring any earlier site values.
                    adapter.removeValues(clear);
                }
            }
        };
        // The adapter reports submit, field changes and copy requests through this one callback.
        adapter.setDynamicFormCallback(cb);
        // Restore
        restoreForm();
        // Return the view
        return view;
    }

    /**
     * Saving on pause keeps values typed into a step that the user leaves without pressing Next.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Save the form details
        saveForm(adapter.getCurrentValues());
    }
    //</editor-fold>

    // ___  ___     _          __  __     _   _               _
    // |  \/  |    | |        |  \/  |   | | | |             | |
    // | .  . | ___| |_ _____ | .  | ___| |_| |__   ___   __| |___
    // | |\/| |/ _ \ __|______|| |\/| |/ _ \ __| '_ \ / _ \ / _` / __|
    // | |  | |  __/ |_       | |  | |  __/ |_| | | | (_) | (_| \__ \
    // \_|  |_/\___|\__|      \_|  |_/\___|\__|_| |_|\___/ \__,_|___/

    //<editor-fold desc="Methods">

    /**
     * getItemsForStep()
     * Gets an ArrayList of FormItems for the current step.
     * @return ArrayList of FormItems
     */
    private ArrayList<FormUtil.FormItem> getItemsForStep(){
        // Items are added in display order. Only one step block can match because step holds a
        // single value, and every list ends with the action button whatever the step. The customer
        // and company steps give their copy control the key owan_copy_controls, while the site
        // step uses ocd14_copy_controls.
        ArrayList<FormUtil.FormItem> items = new ArrayList<>();
        Log.d("CD14", "Setup items for step: " + step);

        // CONFIG DATA
        if(step == STEP_FORM_ID){
            // Date
            items.add(new FormUtil.FormDateItem.Builder("owan_technician_date", "Date")
                    .setInputType(InputType.TYPE_CLASS_NUMBER)
                    .build());
            // Optional Reference
            items.add(new FormUtil.FormTextItem("owan_optional_reference", "Optional Reference"));
            // Technician Name
            items.add(new FormUtil.FormTextItem("owan_technician_name", "Technician Name"));
            // Technician OFTEC Reg No
            items.add(new FormUtil.FormTextItem.Builder("owan_technician_oftec_reg_no", "Technician OFTEC Reg No")
                    .setImeType(InputType.TYPE_CLASS_NUMBER)
                    .build());
            // Company OFTEC Registration Number
            items.add(new FormUtil.FormTextItem.Builder("owan_company_oftec_reg_no", "Company OFTEC Registration Number")
                    .setImeType(InputType.TYPE_CLASS_NUMBER)
                    .build());
        }

        // Customer Details
        if(step == STEP_CUSTOMER_DETAILS){
            // Copy Controls
            items.add(new FormUtil.FormCopyControlsItem("owan_copy_controls", "Copy Customer Details"));
            //Import from contacts
            items.add(new FormUtil.FormButtonItem("Import From Contacts (optional)", new View.OnClickListener() {
                // Each button calls back into this fragment. The same three helpers are wired on
                // the customer, site and company steps, and each helper branches on step to choose
                // which keys it fills.
                @Override
                public void onClick(View v) {
                    importContact();
                }
            }));
            //Select from customers
            items.add(new FormUtil.FormButtonItem("Select From Customers (optional)", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectCust();
                }
            }));

            // Customer Name
            items.add(new FormUtil.FormTextItem("owan_customer_name", "Customer Name"));
            //postcode lookup
            items.add(new FormUtil.FormButtonItem("Postcode Lookup (optional)", new View.OnClickListener() {
                // The postcode lookup fills address lines, town, county and postcode, but not the
                // customer name.
                @Override
                public void onClick(View v) {
                    postcodeLookup();
                }
            }));
            // Customer Address 1st Line
            items.add(new FormUtil.FormTextItem("owan_customer_address_1", "Customer Address  1st Line", "Address Line 1"));
            // 2nd Line
            items.add(new FormUtil.FormTextItem("owan_customer_address_2", "Address 2nd Line", "Address Line 2"));
            // Town/City
            items.add(new FormUtil.FormTextItem("owan_customer_address_town", "Town/City", "Address Town"));
            // County
            items.add(new FormUtil.FormTextItem("owan_customer_address_county", "County", "Address County"));
            // Postcode
            items.add(new FormUtil.FormTextItem.Builder("owan_customer_address_postcode", "Post Code")
                    .setImeType(InputType.TYPE_CLASS_NUMBER)
                    .setHint("Address Postcode")
                    .build());
        }


        // Site Details
        if(step == STEP_SITE_DETAILS){
            // Copy Controls
            items.add(new FormUtil.FormCopyControlsItem("ocd14_copy_controls", "Copy Customer Details"));

            //Import from contacts
            items.add(new FormUtil.FormButtonItem("Import From Contacts (optional)", new View.OnClickListener() {
                // Same three helpers as the customer step; on this step they fill the owan_site_
                // keys.
                @Override
                public void onClick(View v) {
                    importContact();
                }
            }));
            //Select from customers
            items.add(new FormUtil.FormButtonItem("Select From Customers (optional)", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectCust();
                }
            }));
            //postcode lookup
            items.add(new FormUtil.FormButtonItem("Postcode Lookup (optional)", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    postcodeLookup();
                }
            }));
            // Site Address 1st Line
            items.add(new FormUtil.FormTextItem("owan_site_address_1", "Site Address 1st Line  ", ""));
            // 2nd Line
            items.add(new FormUtil.FormTextItem("owan_site_address_2", "Address 2nd Line", ""));
            // Town/City
            items.add(new FormUtil.FormTextItem("owan_site_address_town", "Town/City", ""));
            // County
            items.add(new FormUtil.FormTextItem("owan_site_address_county", "County", ""));
            // Postcode
            items.add(new FormUtil.FormTextItem.Builder("owan_site_address_postcode", "Post Code")
                    .setImeType(InputType.TYPE_CLASS_NUMBER)
                    .setHint("Address Postcode")
                    .build());

        }

        // Company Details
        if(step == STEP_COMPANY_DETAILS) {
            // Copy Controls
            items.add(new FormUtil.FormCopyControlsItem("owan_copy_controls", "Copy Customer Details"));
            //Import from contacts
            items.add(new FormUtil.FormButtonItem("Import From Contacts (optional)", new View.OnClickListener() {
                // Same helpers again, filling the owan_company_ keys. This step also has a
                // telephone field with phone input.
                @Override
                public void onClick(View v) {
                    importContact();
                }
            }));
            //Select from customers
            items.add(new FormUtil.FormButtonItem("Select From Customers (optional)", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectCust();
                }
            }));
            //postcode lookup
            items.add(new FormUtil.FormButtonItem("Postcode Lookup (optional)", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    postcodeLookup();
                }
            }));
            // Address 1st Line
            items.add(new FormUtil.FormTextItem("owan_company_address_1", "Address 1st Line  ", ""));
            // 2nd Line
            items.add(new FormUtil.FormTextItem("owan_company_address_2", "Address 2nd Line", ""));
            // Town/City
            items.add(new FormUtil.FormTextItem("owan_company_address_town", "Town/City", ""));
            // County
            items.add(new FormUtil.FormTextItem("owan_company_address_county", "County", ""));

            //postcode
            items.add(new FormUtil.FormTextItem.Builder("owan_company_address_postcode", "Post Code")
                    .setImeType(InputType.TYPE_CLASS_NUMBER)
                    .setHint("Address Postcode")
                    .build());
            //telephone
            items.add(new FormUtil.FormTextItem.Builder("owan_company_telephone", "Contact Number")
                    .setInputType(InputType.TYPE_CLASS_PHONE)
                    .build());
        }

        // ASPECTS
        if(step == STEP_ASPECTS){
            // This is not a dynamic step
            Log.e("OSRA_FORM", "Uh oh. Steps 5 are not dynamic. Please review!");
        }

        // Labels
        else if(step == STEP_LABELS){
            // Warning labels
            items.add(new FormUtil.FormCheckboxItem("owan_warning_labels_affixed", "Have warning labels been affixed to the equipment?"));

        }

        // Sign-Off
        else if(step == STEP_SIGN_OFF){
            // Dates
            items.add(new FormUtil.FormDateItem.Builder("owan_recipient_date", "Date")
                    .setInputType(InputType.TYPE_CLASS_NUMBER)
                    .build());
            // Customer/Recipient Information
            items.add(new FormUtil.FormTextItem("owan_recipient_name", "Recipient Name", ""));
            // Recipient name and status are not in fileKeys, so saveForm stores them as strings.
            items.add(new FormUtil.FormTextItem("owan_recipient_status", "Recipient Status", ""));
            // Signature
            items.add(new FormUtil.FormSignatureItem("owan_recipient_signature", "Recipient Signature"));
            // Both signature keys appear in fileKeys, which makes saveForm store them as
            // TYPE_FILE; renaming one here means renaming it there too.
            items.add(new FormUtil.FormSignatureItem("owan_technician_signature", "Technician Signature"));
        }

        // Submit Button
        String btnCaption = getString(R.string.next);
        // If we're on the last step, say "Submit"
        if(step == STEP_SIGN_OFF){
            // Only the sign-off step shows Submit. Every other step, including an unknown step
            // number, shows Next.
            btnCaption = getString(R.string.submit);
        }
        items.add(new FormUtil.FormButtonItem(btnCaption));
        // Data collated, off we go.
        return items;
    }

    /**
     * debugShareKeys()
     * This chucks together the keys and labels for all steps and shares them.
     */
    @SuppressWarnings("unused")
    private void debugShareKeys(){
        // Builds two comma-separated strings, keys and their labels in the same order, across
        // steps 1 to 8, and sends them as a text/plain ACTION_SEND intent. Step 8 matches no
        // block, so it adds only the button. Items whose getKeyName is null are skipped.
        String keys = "";
        String vals = "";
        int end     = 8;

        // Loop steps
        for(int loop=1; loop<=end; loop++){
            // getItemsForStep takes no parameter and reads the shared step field, so the loop
            // writes that field to pick each step.
            step                                    = loop;
            ArrayList<FormUtil.FormItem> items      = getItemsForStep();
            for(int i2=0; i2<items.size(); i2++){
                // Validate
                if(items.get(i2).getKeyName() != null){
                    // Run the key check
                    if(keys.length() > 0){
                        // A comma goes before every entry except the first, in both strings at
                        // once, so the nth key lines up with the nth label. For two fields a and b
                        // the result is "a,b" and "A label,B label".
                        keys+=",";
                        vals+=",";
                    }
                    // Append the key
                    keys    += items.get(i2).getKeyName();
                    vals    += items.get(i2).getLabel();
                }
            }
        }
        // Done
        Intent i = new Intent(android.content.Intent.ACTION_SEND);
        // Keys and labels are separated by a blank line in the shared text.
        i.putExtra(android.content.Intent.EXTRA_TEXT, keys + "\n\n" + vals);
        i.setType("text/plain");
        startActivity(i);
    }

    /**
     * getStepLabel()
     * Gets a pretty name for a given step.
     * @param step The step to fetch (as int step const)
     * @return step label, or an empty string for an unknown step
     */
    public static String getStepLabel(int step){
        // Unknown step numbers, including 0, give an empty string.
        switch(step){
            case STEP_FORM_ID:
                return "Form ID";
            case STEP_CUSTOMER_DETAILS:
                return "Customer Details";
            case STEP_SITE_DETAILS:
                return "Site Details";
            case STEP_COMPANY_DETAILS:
                return "Company  Details";
            case STEP_ASPECTS:
                return "Aspects";
            case STEP_LABELS:
                return "Labels";
            case STEP_SIGN_OFF:
                return "Sign Off";
            default:
                return "";
        }
    }

    /**
     * saveForm()
     * Saves the current ArrayMap contents to the database.
     * @param map ArrayMap from dynamic adapter.
     */
    private void saveForm(ArrayMap<String, String> map){
        // Converts the adapter's map into FormData rows and writes them all with one addFormData
        // call; an empty map still makes that call with an empty list. For example,
        // {"owan_recipient_name": "value", "owan_recipient_signature": data} gives a TYPE_STRING
        // row and a TYPE_FILE row, both under formId.
        Log.d("CD14", "Save form");
        // Convert it to the database's native FormData collection
        ArrayList<FormData> items   = new ArrayList<>();
        // Loop the map keys
        Iterator<String> keys       = map.keySet().iterator();
        while(keys.hasNext()){
            // Up it
            String key  = keys.next();
            // Validate not null
            String val  = map.get(key);
            // Null values are skipped and logged, so they are never passed to the database.
            if(val != null){
                // Default to a regular item (1)
                int type    = FormData.TYPE_STRING;
                // Check it's not a file
                for(String s : fileKeys){
                    // Compare it
                    if(s.equals(key)){
                        // It is, mark as binary (2)
                        type    = FormData.TYPE_FILE;
                        break;
                    }
                }
                // Build item
                Log.d("CD14", "SAVE: " + key + " => " + map.get(key));
                // The four-argument constructor carries the chosen type; the three-argument form
                // used elsewhere in this class takes none.
                FormData item       = new FormData(formId, key, val, type);
                items.add(item);
            }
            else{
                Log.e("CD14", "Skip item: " + key + ", value was null.");
            }
        }
        // Save the items to the database
        ((MainActivity) requireActivity()).getDatabase().addFormData(items);
    }

    /**
     * restoreForm()
     * Restores the form contents from the database.
     */
    private void restoreForm(){
        // Restore previously saved values to dynamic form adapter
        try{
            // Loads every saved row for formId, from all steps, and passes the whole array to the
            // adapter without filtering by step. Any exception is caught and printed, so a failed
            // restore leaves the fields as built instead of stopping onCreateView.
            Log.d("CD14", "Restore Form Step: " + step);
            // Check we had root keys
            if(formKeys != null){
                Log.d("CD14", "Keys length: " + formKeys.length);
                // Yup. Grab it
                FormData[] current  = ((MainActivity) requireActivity()).getDatabase().getFormData(formId);
                // Give it to the adapter
                if(adapter != null){
                    // Logs the number of rows read for the whole form, not just this step.
                    Log.d("CD14", "Form Data: " + current.length);
                    adapter.provideValues(current);
                }
                else{
                    Log.e("CD14", "Adapter was null");
                }
            }
            else{
                Log.e("CD14", "Restore failed. Keys were null");
            }
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * newInstance()
     * Creates a new fragment instance with the given form ID.
     * @param mFormId Int containing the form's ID
     * @return CD14DynamicFragment
     */
    public static CD14DynamicFragment newInstance(int mFormId, int mStep){
        // Consolidate the arguments
        Bundle args = new Bundle();
        // Form ID
        args.putInt("_formId", mFormId);
        // Step
        args.putInt(ARG_STEP, mStep);
        // Both arguments are read back in onCreateView under the same keys: "_formId" as a literal
        // and ARG_STEP as a constant. A mismatch leaves formId or step unread.
        Log.d("CD14", "New Instance: Step: " + mStep);
        // Create a fragment
        CD14DynamicFragment fragment    = new CD14DynamicFragment();
        // Attach the arguments and return
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opens the customer list with "_selectCustomerForForm" set to true and navigates to it under
     * BACKSTACK_TAG. When a customer id comes back it is looked up in the database, and an unknown
     * id does nothing. Otherwise name, address and telephone go to the current step's keys, and
     * all current values are saved at once. The contact and postcode fills instead wait for submit
     * or pause.
     */
    private void selectCust(){
        CustomerListFragment f=new CustomerListFragment();
        f.setOnCustomerSelectedListener(new CustomerListFragment.OnCustomerSelectedListener() {
            @Override
            public void onCustomerSelected(String customerID) {
                Customer customer = ((MainActivity)requireActivity()).getDatabase().getCustomer(customerID);
                if(customer!=null){
                    ArrayList<FormData> dataItems=new ArrayList<>();
        // Each step uses its own key prefix and writes seven keys, including name and telephone.
        // On any other step none of the three blocks match, so an empty list is provided.
        if(step == STEP_CUSTOMER_DETAILS) {
            dataItems.add(new FormData(formId, "owan_customer_name", customer.getName()));
            dataItems.add(new FormData(formId, "owan_customer_address_1", customer.getAddress1()));
            dataItems.add(new FormData(formId, "owan_customer_address_2", customer.getAddress2()));
            dataItems.add(new FormData(formId, "owan_customer_address_town", customer.getTown()));
            dataItems.add(new FormData(formId, "owan_customer_address_county", customer.getCounty()));
            dataItems.add(new FormData(formId, "owan_customer_address_postcode", customer.getPostcode()));
            dataItems.add(new FormData(formId, "owan_customer_telephone", customer.getTelephone()));
        }
        if(step == STEP_SITE_DETAILS) {
            // On the site step the customer's name goes to owan_site_owner_name.
            dataItems.add(new FormData(formId, "owan_site_owner_name", customer.getName()));
            dataItems.add(new FormData(formId, "owan_site_address_1", customer.getAddress1()));
            dataItems.add(new FormData(formId, "owan_site_address_2", customer.getAddress2()));
            dataItems.add(new FormData(formId, "owan_site_address_town", customer.getTown()));
            dataItems.add(new FormData(formId, "owan_site_address_county", customer.getCounty()));
            dataItems.add(new FormData(formId, "owan_site_address_postcode", customer.getPostcode()));
            dataItems.add(new FormData(formId, "owan_site_telephone", customer.getTelephone()));
        }

        if(step == STEP_COMPANY_DETAILS) {
            // On the company step the customer's name goes to owan_company_company_name.
            dataItems.add(new FormData(formId, "owan_company_company_name", customer.getName()));
            dataItems.add(new FormData(formId, "owan_company_address_1", customer.getAddress1()));
            dataItems.add(new FormData(formId, "owan_company_address_2", customer.getAddress2()));
            dataItems.add(new FormData(formId, "owan_company_address_town", customer.getTown()));
            dataItems.add(new FormData(formId, "owan_company_address_county", customer.getCounty()));
            dataItems.add(new FormData(formId, "owan_company_address_postcode", customer.getPostcode()));
            dataItems.add(new FormData(formId, "owan_company_telephone", customer.getTelephone()));
        }


                    adapter.provideValues(dataItems);
                    // Saves every value the adapter now holds, not only the ones just provided.
                    saveForm(adapter.getCurrentValues());
                }
            }
        });
        Bundle b=new Bundle();
        b.putBoolean("_selectCustomerForForm", true);
        f.setArguments(b);
        ((MainActivity) getActivity()).navigate(f, BACKSTACK_TAG);
    }

    /**
     * Asks for a postcode in a dialog built from dialogitem_postcode_lookup and themed with
     * DialogTheme; submitting starts doPostcodeLookup with the text exactly as typed.
     */
    private void postcodeLookup(){
        final View view = this.getLayoutInflater().inflate(R.layout.dialogitem_postcode_lookup, null);
        final EditText etPostcode = view.findViewById(R.id.et_postcode);

        AlertDialog.Builder builder = new AlertDialog.Builder((MainActivity) getActivity(), R.style.DialogTheme);
        builder.setTitle(R.string.customer_postcode_lookup_title)
                .setMessage(R.string.customer_postcode_lookup_message)
                .setView(view)
                .setPositiveButton(R.string.generic_submit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only a non-empty entry is looked up; text with just spaces counts as
                        // non-empty and is sent untrimmed.
                        if(!etPostcode.getText().toString().isEmpty()){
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
     * The connection helper call runs on a new thread, and the result is posted through handler
     * back to the main thread, where dialogs can be shown. A null response, or one that is not a
     * success, gives an empty list and a "Not Found" dialog; otherwise the user picks one address
     * string from a list.
     */
    private void doPostcodeLookup(final String postcode){
        // Spawn a thread to do the work
        Thread thread   = new Thread(new Runnable() {
            @Override
            public void run() {
                // Arraylist to fill
                final ArrayList<String> addresses = new ArrayList<>();
                // Do the lookup
                AddressLookupResponse response = ((MainActivity) getActivity()).getConnectionHelper().doPostcodeLookup(postcode);
                // Validate
                if(response != null && response.isSuccess()){
                    // Add the items
                    addresses.addAll(response.getData().getAddresses());
                }
                // Now we need to populate a list dialog
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Validate
                        if(!isAdded()){
                            // The fragment may have been removed while the lookup ran;
                            // getChildFragmentManager throws when the fragment is not attached, so
                            // nothing is shown in that case.
                            return;
                        }
                        // Convert
                        final String[] strAddresses = addresses.toArray(new String[addresses.size()]);
                        // Validate
                        if(strAddresses.length == 0){
                            // No addresses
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
                        }
                        else{
                            // Create a list dialog with the content
                            AlertDialog.Builder builder    = new AlertDialog.Builder((MainActivity) getActivity());
                            builder.setTitle("Addresses")
                                    .setItems(strAddresses, new DialogInterface.OnClickListener() {
                                        // The postcode passed on is the one the user typed, not
                                        // one taken from the chosen address string.
                                        public void onClick(DialogInterface dialog, int which) {
                                            // On item click callback
                                            parseAddressString(strAddresses[which], postcode);
                                        }
                                    });
                            builder.create().show();
                        }
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * Splits a lookup result on commas without trimming, so parts keep any leading spaces. The
     * third-from-last part is only read when there are more than three parts.
     */
    private void parseAddressString(String addressString, String postcode){
        // Split the input string by commas
        String[] split  = addressString.split(",");
        // Okay, fill the items
        ArrayList<FormData> dataItems=new ArrayList<>();
        // With more than three parts, the third-from-last part is merged into the second-from-last
        // when it is longer than one character. For "1 Main Road,Upper End,Springfield,Shire", town
        // becomes "Upper End ,Springfield", address 2 is "Upper End" and county is "Shire".
        if(split.length < 2) {
            // Pads short results to two parts so that split[1] and split[length - 2] exist. "Flat
            // 1" gives {"Flat 1", ""}: address 1 and town are both "Flat 1", while address 2 and
            // county are empty. A lone "," splits to zero parts, because trailing empty strings
            // are dropped, and becomes two empty strings.
            split = new String[] { split.length == 1 ? split[0] : "", "" };
        }
        // With exactly three parts there is no merge: "1 Main Road,Springfield,Shire" gives
        // "Springfield" as both address 2 and town, and "Shire" as county. With two parts, "1 Main
        // Road,Shire" puts "1 Main Road" in town and "Shire" in both address 2 and county.
        String possibleTown=split.length > 3 ? split[split.length -3] : null;
        if(possibleTown!=null && possibleTown.length()>1){
            // The merge writes back into split before split[1] is read. With three parts or fewer
            // no merge happens, so the first line stays out of the town.
            split[split.length -2]=possibleTown+" ,"+split[split.length -2];
        }
        // Only the current step's keys are filled, with the postcode taken from the argument. The
        // values go to the adapter unsaved until submit or pause.
        if(step == STEP_CUSTOMER_DETAILS) {
            dataItems.add(new FormData(formId, "owan_customer_address_1", split[0]));
            dataItems.add(new FormData(formId, "owan_customer_address_2", split[1]));
            dataItems.add(new FormData(formId, "owan_customer_address_town", split[split.length - 2]));
            dataItems.add(new FormData(formId, "owan_customer_address_county", split[split.length - 1]));
            dataItems.add(new FormData(formId, "owan_customer_address_postcode", postcode));
        }

        if(step == STEP_SITE_DETAILS) {
            dataItems.add(new FormData(formId, "owan_site_address_1", split[0]));
            dataItems.add(new FormData(formId, "owan_site_address_2", split[1]));
            dataItems.add(new FormData(formId, "owan_site_address_town", split[split.length - 2]));
            dataItems.add(new FormData(formId, "owan_site_address_county", split[split.length - 1]));
            dataItems.add(new FormData(formId, "owan_site_address_postcode", postcode));
        }

        if(step == STEP_COMPANY_DETAILS) {
            dataItems.add(new FormData(formId, "owan_company_address_1", split[0]));
            dataItems.add(new FormData(formId, "owan_company_address_2", split[1]));
            dataItems.add(new FormData(formId, "owan_company_address_town", split[split.length - 2]));
            dataItems.add(new FormData(formId, "owan_company_address_county", split[split.length - 1]));
            dataItems.add(new FormData(formId, "owan_company_address_postcode", postcode));
        }

        // Provide the values
        adapter.provideValues(dataItems);
    }

    /**
     * Requests READ_CONTACTS through MainActivity's helper with the given rationale text, then
     * checks the first grant result, since only one permission is asked for. A grant opens a
     * ContactSelectionDialog whose chosen contact fills the current step's keys. A denial shows a
     * dialog whose positive button calls MainActivity.launchAppSettingsIntent.
     */
    private void importContact(){
        ((MainActivity)  getActivity()).requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, "Gas app would like to have create a new in-app Contact based on Contacts stored on your device.", new MainActivity.OnPermissionRequestListener() {
            @Override
            public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    //nice
                    //do task here:
                    final ContactSelectionDialog editDialog = new ContactSelectionDialog();
                    editDialog.setOnContactSelectedListener(new ContactSelectionDialog.OnContactSelectedListener() {
                        @Override
                        public void onContactSelected(String name, String email, String phone, String mobile, String address1, String address2, String town, String county, String postcode) {
                            Log.d("ADDRESS_DETAILS_FRAG", "setupToolbar btnFromContacts. name: " + name);
                            ArrayList<FormData> dataItems=new ArrayList<>();
                            // Only the customer step also takes the contact's name; the site and
                            // company steps get address, postcode and telephone only.
                            if(step == STEP_CUSTOMER_DETAILS) {
                                dataItems.add(new FormData(formId, "owan_customer_name", name));
                                dataItems.add(new FormData(formId, "owan_customer_address_1", address1));
                                dataItems.add(new FormData(formId, "owan_customer_address_2", address2));
                                dataItems.add(new FormData(formId, "owan_customer_address_town", town));
                                dataItems.add(new FormData(formId, "owan_customer_address_county", county));
                                dataItems.add(new FormData(formId, "owan_customer_address_postcode", postcode));
                                // The phone number is preferred. If phone is null, mobile is used,
                                // even when mobile is also null.
                                if (phone != null)
                                    dataItems.add(new FormData(formId, "owan_customer_telephone", phone));
                                else
                                    dataItems.add(new FormData(formId, "owan_customer_telephone", mobile));
                            }

                            if(step == STEP_SITE_DETAILS) {
                                dataItems.add(new FormData(formId, "owan_site_address_1", address1));
                                dataItems.add(new FormData(formId, "owan_site_address_2", address2));
                                dataItems.add(new FormData(formId, "owan_site_address_town", town));
                                dataItems.add(new FormData(formId, "owan_site_address_county", county));
                                dataItems.add(new FormData(formId, "owan_site_address_postcode", postcode));
                                if (phone != null)
                                    dataItems.add(new FormData(formId, "owan_site_telephone", phone));
                                else
                                    dataItems.add(new FormData(formId, "owan_site_telephone", mobile));
                            }

                            if(step == STEP_COMPANY_DETAILS) {
                                dataItems.add(new FormData(formId, "owan_company_address_1", address1));
                                dataItems.add(new FormData(formId, "owan_company_address_2", address2));
                                dataItems.add(new FormData(formId, "owan_company_address_town", town));
                                dataItems.add(new FormData(formId, "owan_company_address_county", county));
                                dataItems.add(new FormData(formId, "owan_company_address_postcode", postcode));
                                if (phone != null)
                                    dataItems.add(new FormData(formId, "owan_company_telephone", phone));
                                else
                                    dataItems.add(new FormData(formId, "owan_company_telephone", mobile));
                            }

                            // Values are provided but not saved here; they reach the database on
                            // submit or pause, and the dialog is closed after the fill.
                            adapter.provideValues(dataItems);
                            editDialog.dismiss();
                        }
                    });
                    editDialog.show(getChildFragmentManager(), "_BREAKTIMEEDITDIALOG");
                }
                else{
                    // Both buttons dismiss the dialog; only the settings button calls into
                    // MainActivity first.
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
                }
            }
        });
    }

    /**
     * Returns the fully qualified class name as a fixed string, so it does not change if the class
     * is renamed or moved.
     */
    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.forms.oilwarningadvicenotice.CD14DynamicFragment";
    }
    //</editor-fold>
}
