/*
 * Shows one step of a multi-step oil storage risk assessment form as a vertical list of dynamic
 * form items, with field values stored in the app database under a form id. newInstance puts the
 * form id and step into the arguments; onCreateView reads them, builds the step's items through
 * getItemsForStep, wires them into a DynamicFormAdapter, and then restoreForm fills the adapter
 * from stored rows. saveForm writes the adapter's values back on submit, on pause and after a
 * customer is picked. On submit, a parent OilStorageRiskAssessmentFormFragment is told to move to
 * the next step. The customer, contact and postcode lookup helpers fill either the owner fields or
 * the site fields, depending on which of the two address steps is showing.
 */
package biz.cyrivia.gasapp.fragment.forms.oilstorageriskassessment;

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

@SuppressWarnings("ConstantConditions")
public class OilStorageRiskAssessmentDynamicFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * Bundle key for the step number. The form id is stored under the literal "_formId", so
     * onCreateView and newInstance must keep using the same two keys.
     */
    public static final String ARG_STEP = "_step";
    /**
     * Back stack tag passed to MainActivity.navigate when selectCust opens the customer list.
     */
    public static final String BACKSTACK_TAG = "OilStorageRiskAssessmentDynamicFragment";

    /**
     * Step numbers run 1–8 in form order.
     */
    public static final int STEP_FORM_ID = 1;
    public static final int STEP_CUSTOMER_DETAILS = 2;
    public static final int STEP_SITE_DETAILS = 3;
    public static final int STEP_ENGINEER_DETAILS = 4;
    /**
     * Steps 5 and 6 have no field items in getItemsForStep, so their list holds only the trailing
     * Next button. getStepLabel names them by tank capacity below and above 3500 litres.
     */
    public static final int STEP_STORAGE_CAPACITY_1 = 5;
    public static final int STEP_STORAGE_CAPACITY_2 = 6;
    public static final int STEP_TANK_BASE = 7;
    public static final int STEP_SIGN_OFF = 8;

    /**
     * Holds the values on screen for this step. It is created in onCreateView, and onPause, the
     * form callbacks and every import helper read or fill it afterwards.
     */
    private FormUtil.DynamicFormAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView rvItems;
    /**
     * Created in onCreateView on the UI thread, so runnables posted from the postcode lookup
     * thread run where dialogs can be shown.
     */
    private Handler handler;

    /**
     * Form id used for every FormData row this fragment reads or writes. It stays 0 if no
     * arguments were set.
     */
    private int formId;
    /**
     * STEP_FORM_ID is used only when there are no arguments. If arguments exist without ARG_STEP,
     * getInt returns 0, which matches no case, and the list is just the Next button.
     */
    private int step = STEP_FORM_ID;
    private String formKeys[] = null;                           // Keys of the fields shown by this step's adapter

    /* String keys for signature images */
    private final String fileKeys[] = {"osra_owner_signature", "osra_technician_signature"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The shared recycler layout is used for every step.
        View view = inflater.inflate(R.layout.fragment_common_recycler, container, false);

        rvItems = view.findViewById(R.id.rvItems);
        // The layout's own toolbar is hidden, so only the list of form items is shown.
        view.findViewById(R.id.tbToolbar).setVisibility(View.GONE);
        // The no-argument Handler binds to the looper of the thread running onCreateView, which is
        // the main thread.
        handler = new Handler();

        /* Unpack intent Bundle extra */
        if(getArguments() != null) {
            // Must match the key written in newInstance.
            formId = requireArguments().getInt("_formId");
            step = requireArguments().getInt(ARG_STEP);
        }

        /* Get list of items to show in the form for this particular step */
        ArrayList<FormUtil.FormItem> formItems = getItemsForStep();

        /* Setup recycler view adapter to display and manage data in the form */
        adapter = new FormUtil.DynamicFormAdapter(requireContext(), getChildFragmentManager(), formItems);

        // Vertical list, not reversed, so items appear in the order getItemsForStep adds them.
        layoutManager = new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false);

        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);
        // The form's own decoration is added once per view creation.
        rvItems.addItemDecoration(new FormUtil.DynamicFormDecoration(requireContext()));

        /* Update keys array from the adapter */
        formKeys = adapter.getKeys();

        /* Setup callback for what to do when form is submitted */
        adapter.setDynamicFormCallback(new FormUtil.DynamicFormCallback() {
            @Override
            public void onFormSubmit(ArrayMap<String, String> results) {
                // Values are saved before the parent advances, so when the next step's fragment
                // restores from the database it already sees them.
                saveForm(results);
                // With no parent, or a parent of another type, the values are still saved but the
                // form does not advance.
                if(getParentFragment() != null) {
                    if(getParentFragment() instanceof OilStorageRiskAssessmentFormFragment) {
                        /* Move the hosting parent fragment on to the next step */
                        ((OilStorageRiskAssessmentFormFragment)getParentFragment()).moveToNext();
                    }
                }
            }

            @Override
            public void onFieldUpdate(String key, String newValue) {
                // Changes are only logged here. They reach the database on submit, on pause, or
                // when a customer is picked.
                super.onFieldUpdate(key, newValue);
                Log.e("FORM", "DEBUG CHANGE: " + key + " => " + newValue);
            }

            @Override
            public void onCopyCustomerRequested(boolean copy) {
                Log.d("CI-A-FORM", "Copy requested: " + copy);
                // requireActivity throws if the fragment is no longer attached, so this callback
                // must run while the fragment is added.
                Database db = ((MainActivity)requireActivity()).getDatabase();
                ArrayList<FormData> formData;

                // When copy is on, the owner address saved from step 2 is read from the database,
                // with "" for any key never saved, and pushed into the matching site fields.
                // Nothing is written here; the values are saved later with the rest of the form.
                if(copy) {
                    /* Get customer details from database */
                    String address1 = db.getFormData(formId, "osra_owner_address_1", "");
                    String address2 = db.getFormData(formId, "osra_owner_address_2", "");
                    String address3 = db.getFormData(formId, "osra_owner_address_3", "");
                    String town = db.getFormData(formId, "osra_owner_address_town", "");
                    String county = db.getFormData(formId, "osra_owner_address_county", "");
                    String postcode = db.getFormData(formId, "osra_owner_address_postcode", "");

                    // Each owner address key maps to the site key with the same suffix, so
                    // address_1 goes to site address_1, and so on.
                    formData = new ArrayList<>();
                    formData.add(new FormData(formId, "osra_site_address_1", address1));
                    formData.add(new FormData(formId, "osra_site_address_2", address2));
                    formData.add(new FormData(formId, "osra_site_address_3", address3));
                    formData.add(new FormData(formId, "osra_site_address_town", town));
                    formData.add(new FormData(formId, "osra_site_address_county", county));
                    formData.add(new FormData(formId, "osra_site_address_postcode", postcode));

                    adapter.provideValues(formData);
                }
                else {
                    // When copy is off, the same six site address keys that the copy branch filled
                    // are cleared from the adapter.
                    ArrayList<String> keys = new ArrayList<>();
                    keys.add("osra_site_address_3");
                    keys.add("osra_site_address_1");
                    keys.add("osra_site_address_2");
                    keys.add("osra_site_address_town");
                    keys.add("osra_site_address_county");
                    keys.add("osra_site_address_postcode");

                    adapter.removeValues(keys);
                }
            }
        });

        /* Restore saved values (if user has been half way through form previously */
        restoreForm();

        return view;
    }

    @Override
    public void onPause() {
        // Values are saved on every pause, including when the app is backgrounded mid form. The
        // adapter must already exist, which onCreateView ensures before the fragment can pause.
        super.onPause();
        /* Save the current values whenever the fragment is paused, including when the app is backgrounded mid form */
        saveForm(adapter.getCurrentValues());
    }

    /**
     * Get the list of all items/buttons/fields to show on the form based on which step of the form it is currently on.
     */
    private ArrayList<FormUtil.FormItem> getItemsForStep() {
        // Items are listed in display order. Keyed items become saved fields, while buttons built
        // with a listener only run a helper.
        ArrayList<FormUtil.FormItem> items = new ArrayList<>();

        Log.d("OSRA", "Setup items for step: " + step);

        // Keys created here are the database keys, so renaming one stops older saved values from
        // restoring into it.
        switch (step) {
            case STEP_FORM_ID:
                /* 1. Form ID related fields */
                items.add(new FormUtil.FormDateItem.Builder("osra_assessment_date", "Date").setInputType(InputType.TYPE_CLASS_TEXT).build());
                items.add(new FormUtil.FormTextItem("osra_technician_name", "Technician Name"));
                // The number IME type only changes the keyboard offered. It does not limit what
                // can be typed.
                items.add(new FormUtil.FormTextItem.Builder("osra_technician_oftec_reg_no", "Technician OFTEC Reg No").setImeType(EditorInfo.TYPE_CLASS_NUMBER).build());
                break;
            // The customer step places the import buttons above the name field and the postcode
            // lookup button above the address fields. The helpers called here fill owner keys
            // because step is STEP_CUSTOMER_DETAILS.
            case STEP_CUSTOMER_DETAILS:

                /* 2. Customer */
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

                items.add(new FormUtil.FormTextItem("osra_owner", "Customer Name"));

                items.add(new FormUtil.FormButtonItem("Postcode Lookup (optional)", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        postcodeLookup();
                    }
                }));

                items.add(new FormUtil.FormTextItem("osra_owner_address_1", "Customer Address  1st Line", "Address Line 1"));
                items.add(new FormUtil.FormTextItem("osra_owner_address_2", "Address 2nd Line", "Address Line 2"));
                items.add(new FormUtil.FormTextItem("osra_owner_address_3", "Address 3rd Line", "Address Line 3"));
                items.add(new FormUtil.FormTextItem("osra_owner_address_town", "Town/City", "Address Town"));
                items.add(new FormUtil.FormTextItem("osra_owner_address_county", "County", "Address County"));
                items.add(new FormUtil.FormTextItem.Builder("osra_owner_address_postcode", "Post Code").setImeType(EditorInfo.TYPE_CLASS_NUMBER).setHint("Address Postcode").build());
                break;
            case STEP_SITE_DETAILS:
                // The copy controls sit first on the site step, which is the step whose site
                // address keys onCopyCustomerRequested fills or clears.
                items.add(new FormUtil.FormCopyControlsItem("osra_copy_controls", "Copy Customer Details"));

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

                items.add(new FormUtil.FormButtonItem("Postcode Lookup (optional)", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        postcodeLookup();
                    }
                }));

                // The site step has no name field. Its address keys mirror the owner keys with
                // "site" in place of "owner".
                items.add(new FormUtil.FormTextItem("osra_site_address_1", "Site Address 1st Line  ", ""));
                items.add(new FormUtil.FormTextItem("osra_site_address_2", "Address 2nd Line", ""));
                items.add(new FormUtil.FormTextItem("osra_site_address_3", "Address 3rd Line", ""));
                items.add(new FormUtil.FormTextItem("osra_site_address_town", "Town/City", ""));
                items.add(new FormUtil.FormTextItem("osra_site_address_county", "County", ""));
                items.add(new FormUtil.FormTextItem.Builder("osra_site_address_postcode", "Post Code").setImeType(EditorInfo.TYPE_CLASS_NUMBER).setHint("Address Postcode").build());
                break;
            case STEP_ENGINEER_DETAILS:
                items.add(new FormUtil.FormTextItem("osra_company_name", "Company Name"));
                items.add(new FormUtil.FormTextItem("osra_oftec_reg_no", "Company OFTEC Registration Number"));
                // The phone input type offers a dial-pad keyboard for the contact number.
                items.add(new FormUtil.FormTextItem.Builder("osra_telephone", "Contact Number").setInputType(InputType.TYPE_CLASS_PHONE).build());

                break;
            // Both storage capacity steps fall through to the same branch, so each gets an empty
            // item list before the button is added.
            case STEP_STORAGE_CAPACITY_1:
            case STEP_STORAGE_CAPACITY_2:
                /* The storage capacity steps are not built from dynamic items */
                Log.e("OSRA_FORM", "Uh oh. Steps 2 and 3 are not dynamic. Please review!");
                break;
            case STEP_TANK_BASE:
                // Both radio groups store "1" for Yes and "0" for No.
                items.add(new FormUtil.FormRadioGroupItem.Builder("osra_tank_base_industry_recommendation", getString(R.string.oil_storage_risk_ass_industry_standards)).addOption("Yes", "1").addOption("No", "0").build());
                items.add(new FormUtil.FormRadioGroupItem.Builder("osra_tank_secondary_containment_accordance", getString(R.string.oil_storage_risk_ass_secondary_containment)).addOption("Yes", "1").addOption("No", "0").build());
                items.add(new FormUtil.FormTextItem.Builder("osra_comments", "Comments/Observations").setInputType(InputType.TYPE_CLASS_NUMBER).build());
                break;
            case STEP_SIGN_OFF:
                // These two keys must stay listed in fileKeys so that saveForm stores them as file
                // rows rather than text.
                items.add(new FormUtil.FormSignatureItem("osra_owner_signature", "Owner's Signature"));
                items.add(new FormUtil.FormSignatureItem("osra_technician_signature", "Technician's Signature"));
                break;
        }

        /* All forms must end with a button (if this step of the form is the final step,
        change the button text to "Submit" instead of "Next" */
        String buttonText = getString(R.string.next);
        // Only step 8 shows Submit. Every other step, including unknown values, shows Next.
        if(step == STEP_SIGN_OFF) buttonText = getString(R.string.submit);
        // This final button has no key and no listener of its own, unlike the helper buttons
        // above.
        items.add(new FormUtil.FormButtonItem(buttonText));

        return items;
    }

    /**
     * Used to iterate through each step for this form and quickly put all the form keys together for sharing;
     */
    @SuppressWarnings("unused")
    private void debugShareKeys() {
        // Keys and labels are built side by side, so the nth label belongs to the nth key.
        StringBuilder keys = new StringBuilder();
        StringBuilder labels = new StringBuilder();
        // Each pass overwrites the step field so getItemsForStep builds that step, and the field
        // is left at 8 when the loop ends.
        for(int x = 1; x <= 8; x++) {
            step = x;
            ArrayList<FormUtil.FormItem> items = getItemsForStep();
            for(int y = 0; y < items.size(); y++) {
                // Items with no key, such as buttons, are skipped, and so are their labels. A
                // comma goes before every entry except the first.
                if(items.get(y).getKeyName() != null) {
                    if(keys.length() > 0) {
                        keys.append(",");
                        labels.append(",");
                    }
                    keys.append(items.get(y).getKeyName());
                    labels.append(items.get(y).getLabel());
                }
            }
        }
        // Shared as plain text: the comma-separated keys, a blank line, then the labels.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, keys.toString() + "\n\n" + labels.toString());
        share.setType("text/plain");
        startActivity(share);
    }

    /**
     * Used to generate a human-friendly step title based on the step value.
     * @param step index of step to get the title of
     * @return human friendly label for step
     */
    public static String getStepLabel(int step) {
        // Any step outside 1 to 8 gets an empty title.
        switch (step) {
            case STEP_FORM_ID:
                return "Form ID";
            case STEP_CUSTOMER_DETAILS:
                return "Customer Details";
            case STEP_SITE_DETAILS:
                return "Site Details";
            case STEP_ENGINEER_DETAILS:
                return "Registered Business Details";
            case STEP_STORAGE_CAPACITY_1:
                return "Capacity < 3500 litres";
            case STEP_STORAGE_CAPACITY_2:
                return "Capacity > 3500 litres";
            case STEP_TANK_BASE:
                return "Tank Details";
            case STEP_SIGN_OFF:
                return "Sign Off";
            default:
                return "";
        }
    }

    /**
     * Saves the given form values to the database
     */
    private void saveForm(ArrayMap<String, String> results) {
        Log.d("OSRA", "Save form");

        /* Convert to FormData row list, ready for insertion to database */
        ArrayList<FormData> formData = new ArrayList<>();

        // Each non-null value becomes one row for formId. All rows go to the database in a single
        // addFormData call, even when the list is empty.
        for(String key : results.keySet()) {
            // A null value produces no row at all, so it cannot clear a value already stored.
            if(results.get(key) != null) {
                /* 1 = text value, 2 = file value (signatures) */
                int type = FormData.TYPE_STRING;
                // The type is chosen by exact key match. For example, "osra_owner_signature" is
                // saved as TYPE_FILE, while "osra_owner" stays TYPE_STRING.
                for(String k : fileKeys) if(k.equals(key))type=FormData.TYPE_FILE;

                Log.d("OSRA", "SAVE: " + key + " => " + results.get(key));

                /* Create FormData row and add to array list */
                formData.add(new FormData(formId, key, results.get(key), type));
            }
            else {
                Log.e("OSRA", "Skip item: " + key + ", value was null.");
            }
        }

        /* Save values to database */
        ((MainActivity) requireActivity()).getDatabase().addFormData(formData);
    }

    /**
     * Restore values for current form from the database and show them to the user;
     * This allows the user to quit midway through filling the form and carry on from where they
     * left off if the opened the form again.
     */
    private void restoreForm() {
        // Any exception during the restore is printed and then ignored, leaving the fields blank
        // or partly filled.
        try {
            Log.d("OSRA", "Restore Form Step: " + step);
            // formKeys is set from the adapter in onCreateView before this runs. It is used only
            // as a guard here.
            if (formKeys != null) {
                Log.d("OSRA", "Keys length: " + formKeys.length);
                // Loads every row stored for this form id, from all steps, and hands the whole
                // array to the adapter at once.
                FormData[] data = ((MainActivity) requireActivity()).getDatabase().getFormData(formId);
                if (adapter != null) {
                    Log.d("OSRA", "Form Data: " + data.length);
                    adapter.provideValues(data);
                } else {
                    Log.e("OSRA", "Adapter was null");
                }
            } else {
                Log.e("OSRA", "Restore failed. Keys were null");
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates and returns a new instance of OilStorageRiskAssessmentDynamicFragment
     * Allocate the form to the step provided (sections of the form currently shown/enabled
     */
    public static OilStorageRiskAssessmentDynamicFragment newInstance(int formId, int step) {
        // Both values are read back in onCreateView under these same keys.
        Bundle bundle = new Bundle();
        bundle.putInt("_formId", formId);
        bundle.putInt(ARG_STEP, step);

        Log.d("OSRA", "New Instance: Step: " + step);

        OilStorageRiskAssessmentDynamicFragment fragment = new OilStorageRiskAssessmentDynamicFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Import customer from user's customer list (in Toolbox area of app)
     */
    private void selectCust() {
        // A fresh customer list is opened, and its selection callback writes into this fragment.
        CustomerListFragment fragment=new CustomerListFragment();

        fragment.setOnCustomerSelectedListener(new CustomerListFragment.OnCustomerSelectedListener() {
            @Override
            public void onCustomerSelected(String customerId) {
                // The customer is looked up by id. If none is found, nothing changes.
                Customer customer=((MainActivity)requireActivity()).getDatabase().getCustomer(customerId);
                // A null customer, such as an id with no stored customer, leaves the form
                // untouched.
                if (customer!=null) {
                    ArrayList<FormData> formData = new ArrayList<>();

                    // On any step other than STEP_CUSTOMER_DETAILS and STEP_SITE_DETAILS an empty
                    // list is provided.
                    if(step == STEP_CUSTOMER_DETAILS) {
                        formData.add(new FormData(formId, "osra_owner", customer.getName()));
                        formData.add(new FormData(formId, "osra_owner_address_1", customer.getAddress1()));
                        formData.add(new FormData(formId, "osra_owner_address_2", customer.getAddress2()));
                        formData.add(new FormData(formId, "osra_owner_address_town", customer.getTown()));
                        formData.add(new FormData(formId, "osra_owner_address_county", customer.getCounty()));
                        formData.add(new FormData(formId, "osra_owner_address_postcode", customer.getPostcode()));
                        formData.add(new FormData(formId, "osra_owner_telephone", customer.getTelephone()));
                    }
                    if(step == STEP_SITE_DETAILS){
                        formData.add(new FormData(formId, "osra_site_owner_name", customer.getName()));
                        formData.add(new FormData(formId, "osra_site_address_1", customer.getAddress1()));
                        formData.add(new FormData(formId, "osra_site_address_2", customer.getAddress2()));
                        formData.add(new FormData(formId, "osra_site_address_town", customer.getTown()));
                        formData.add(new FormData(formId, "osra_site_address_county",customer.getCounty()));
                        formData.add(new FormData(formId, "osra_site_address_postcode", customer.getPostcode()));
                        formData.add(new FormData(formId, "osra_site_telephone", customer.getTelephone()));
                    }

                    // Values are shown first and then saved straight away from the adapter's full
                    // current values. The contact and postcode paths leave saving to submit or
                    // pause.
                    adapter.provideValues(formData);
                    saveForm(adapter.getCurrentValues());
                }
            }
        });
        Bundle bundle=new Bundle();
        // The arguments mark the list as being opened to pick a customer for a form.
        bundle.putBoolean("_selectCustomerForForm",true);
        fragment.setArguments(bundle);
        ((MainActivity) getActivity()).navigate(fragment,BACKSTACK_TAG);
    }

    /**
     * Perform Postcode lookup to ascertain specific address
     */
    private void postcodeLookup() {
        /* Create a custom view for entering postcode in AlertDialog */
        View layout = getLayoutInflater().inflate(R.layout.dialogitem_postcode_lookup, null);

        // Final so the positive button's listener can read the typed postcode when it is tapped.
        final EditText etPostcode = layout.findViewById(R.id.et_postcode);

        // The dialog is themed with DialogTheme and uses the inflated postcode layout as its body.
        AlertDialog dialog = new AlertDialog.Builder((MainActivity) getActivity(), R.style.DialogTheme)
                .setTitle(R.string.customer_postcode_lookup_title)
                .setMessage(R.string.customer_postcode_lookup_message)
                .setView(layout)
                .setPositiveButton(R.string.generic_submit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty postcode starts no lookup.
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
                }).create();

        // Nothing happens until the user taps submit or cancel.
        dialog.show();
    }

    /**
     * Look up matching addresses for a postcode on a background thread and let the user pick one
     * @param postcode postcode to lookup address for
     */
    private void doPostcodeLookup(final String postcode) {
        // The network lookup runs on a new thread, so it must not touch views. All UI work is
        // posted to handler below.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<String> addresses = new ArrayList<>();
                // The lookup call blocks this worker thread until a response or null comes back.
                AddressLookupResponse response = ((MainActivity) getActivity()).getConnectionHelper().doPostcodeLookup(postcode);
                // A null or unsuccessful response leaves the list empty, which ends in the "Not
                // Found" dialog below.
                if(response != null) {
                    if(response.isSuccess())
                        addresses.addAll(response.getData().getAddresses());
                }
                // Results go back to the main thread through the handler created in onCreateView.
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        // If the fragment was detached while the lookup ran, the results are
                        // dropped without showing any dialog.
                        if (!isAdded())
                            return;   //Fragment not active, do not update the UI..

                        // The array is final so the item click listener can index it by the
                        // position the user taps.
                        final String[] addressesArray = addresses.toArray(new String[addresses.size()]);
                        // No addresses, whether from a failed call or a real empty result, shows
                        // the same "Not Found" message.
                        if(addressesArray.length == 0) {
                            ExplodingAlertDialog dialog = new ExplodingAlertDialog.Builder(getActivity())
                                    .setTitle("Not Found")
                                    .setMessage("No matching addresses found.")
                                    .setPositive(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).build();

                            dialog.show(getChildFragmentManager(), "_ALERTDIALOG");
                        }
                        else {
                            AlertDialog.Builder builder = new AlertDialog.Builder((MainActivity)getActivity());
                            builder.setTitle("Addresses")
                                    .setItems(addressesArray, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The address the user picked is parsed along with the
                                            // postcode they typed, not one taken from the
                                            // response.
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

    /**
     * Parse human-readable address string broken up by comma into address lines, town and county
     * @param address address string to parse
     * @param postcode postcode the address relates to
     */
    @SuppressWarnings("ConstantConditions")
    private void parseAddressString(String address, String postcode) {
        // Parts are split on commas and not trimmed, so every part after the first keeps its
        // leading space.
        String[] split = address.split(",");

        ArrayList<FormData> formData = new ArrayList<>();

        // Fewer than two parts is padded to two. For example, "Somewhere" becomes ["Somewhere",
        // ""], and an input of only commas, which splits to nothing, becomes ["", ""].
        if(split.length < 2) {
            split = new String[] { split.length == 1 ? split[0] : "", "" };
        }
        String thirdLastPart = split.length > 3 ? split[split.length - 3] : null;
        if(thirdLastPart != null)
            if(thirdLastPart.length() > 1)
                split[split.length - 2] = thirdLastPart + " ," + split[split.length - 2];

        // Only the customer and site steps produce rows. On any other step an empty list goes to
        // the adapter, and the third address line is never set from a lookup.
        if(step == STEP_CUSTOMER_DETAILS) {
            formData.add(new FormData(formId, "osra_owner_address_1", split[0]));
            formData.add(new FormData(formId, "osra_owner_address_2", split[1]));
            formData.add(new FormData(formId, "osra_owner_address_town", split[split.length - 2]));
            formData.add(new FormData(formId, "osra_owner_address_county", split[split.length - 1]));
            formData.add(new FormData(formId, "osra_owner_address_postcode", postcode));
        }
        if(step == STEP_SITE_DETAILS) {
            formData.add(new FormData(formId, "osra_site_address_1", split[0]));
            formData.add(new FormData(formId, "osra_site_address_2", split[1]));
            formData.add(new FormData(formId, "osra_site_address_town", split[split.length - 2]));
            formData.add(new FormData(formId, "osra_site_address_county", split[split.length - 1]));
            formData.add(new FormData(formId, "osra_site_address_postcode", postcode));
        }

        // The parsed values are only shown here. They reach the database on submit or pause.
        adapter.provideValues(formData);
    }

    /**
     * Import customer from the user's device address book (requires permission)
     */
    private void importContact() {
        ((MainActivity) getActivity()).requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, "Gas app would like to have create a new in-app Contact based on Contacts stored on your device.", new MainActivity.OnPermissionRequestListener() {
            @Override
            public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
                // Only the first result is checked, which matches the single READ_CONTACTS
                // permission requested.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The contact picker is created only after permission is granted, so it never
                    // opens without access.
                    ContactSelectionDialog dialog = new ContactSelectionDialog();

                    dialog.setOnContactSelectedListener(new ContactSelectionDialog.OnContactSelectedListener() {
                        @Override
                        public void onContactSelected(String name, String email, String phone, String mobile, String address1, String address2, String city, String county, String postcode) {
                            Log.d("ADDRESS_DETAILS_FRAG", "setupToolbar btnFromContacts. name: " + name);


                            ArrayList<FormData> formData = new ArrayList<>();

                            // As with the other helpers, only steps 2 and 3 fill fields; on any
                            // other step an empty list is provided.
                            if(step == STEP_CUSTOMER_DETAILS) {
                                formData.add(new FormData(formId, "osra_owner", name));
                                formData.add(new FormData(formId, "osra_owner_address_1", address1));
                                formData.add(new FormData(formId, "osra_owner_address_2", address2));
                                formData.add(new FormData(formId, "osra_owner_address_town", city));
                                formData.add(new FormData(formId, "osra_owner_address_county", county));
                                formData.add(new FormData(formId, "osra_owner_address_postcode", postcode));
                                // The phone number is preferred, and the mobile number is used only
                                // when the phone is null.
                                if (phone != null)
                                    formData.add(new FormData(formId, "osra_owner_telephone", phone));
                                else formData.add(new FormData(formId, "osra_owner_telephone", mobile));
                            }
                            // The site branch carries no name, only address and phone. The mobile
                            // number is used when phone is null.
                            if(step == STEP_SITE_DETAILS) {
                                formData.add(new FormData(formId, "osra_site_address_1", address1));
                                formData.add(new FormData(formId, "osra_site_address_2", address2));
                                formData.add(new FormData(formId, "osra_site_address_town", city));
                                formData.add(new FormData(formId, "osra_site_address_county", county));
                                formData.add(new FormData(formId, "osra_site_address_postcode", postcode));
                                if (phone != null)
                                    formData.add(new FormData(formId, "osra_site_telephone", phone));
                                else
                                    formData.add(new FormData(formId, "osra_site_telephone", mobile));
                            }

                            // The imported values are shown but not saved here; they persist on
                            // submit or pause.
                            adapter.provideValues(formData);

                            // The dialog dismisses itself after its values have been handed to the
                            // adapter.
                            dialog.dismiss();
                        }
                    });
                    dialog.show(getChildFragmentManager(), "_BREAKTIMEEDITDIALOG");
                } else {
                    // When permission is refused, a dialog offers to open the app settings page or
                    // to cancel.
                    ExplodingAlertDialog dialog = new ExplodingAlertDialog.Builder(getActivity())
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
                            }).build();
                    dialog.show(getChildFragmentManager(), "_PERMISSIONDIALOG");
                }
            }
        });
    }

    /**
     * The class name is a hard-coded string, so moving or renaming the class leaves this value
     * unchanged unless it is edited too.
     */
    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.forms.oilstorageriskassessment.OilStorageRiskAssessmentDynamicFragment";
    }
}
