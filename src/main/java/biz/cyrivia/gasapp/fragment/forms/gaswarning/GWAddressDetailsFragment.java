/*
 * Shows and edits one party's name, address and telephone for a gas warning form, plus company and
 * gas registration fields in contractor mode. Each field is stored in the form database under the
 * prefix from the arguments plus the field's tag. onCreateView wires the views and buttons, then
 * restoreState loads saved values (from an older form when copying), and autoFillFields fills from
 * app preferences only if every field came back empty. Fields can also be filled from a chosen
 * customer, a device contact, a postcode lookup run on a background thread, or another prefix's
 * saved values on the same form. saveState writes the shown fields on pause and on Next, and Next
 * also marks the section complete before notifying the parent listener.
 */
package biz.cyrivia.gasapp.fragment.forms.gaswarning;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.Database;
import biz.cyrivia.gasapp.data.forms.Customer;
import biz.cyrivia.gasapp.data.forms.FormData;
import biz.cyrivia.gasapp.dialog.ContactSelectionDialog;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.fragment.forms.jobsheet.JobsheetFragment;
import biz.cyrivia.gasapp.fragment.toolbox.customers.CustomerListFragment;
import biz.cyrivia.gasapp.json.toolbox.AddressLookupResponse;
import biz.cyrivia.gasapp.listener.OnFormButtonClickListener;

import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Fragment to handle GasWarning Address inputs. Can be used for Contractor, Client and Installation.
 */
public class GWAddressDetailsFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * Back stack tag passed to navigate when the customer list is opened from this form.
     */
    public static final String BACKSTACK_TAG = "_GWAddressDetailsFragment";

    /**
     * Argument keys read in onCreateView; newInstance sets these three, while the form ID, old
     * form ID and customer ID use separate literal keys.
     */
    public static final String ARG_FORM_MODE = "_formMode";
    public static final String ARG_PREFIX = "_prefix";
    public static final String ARG_COPY_PREFIX = "_copyPrefix";

    /**
     * Notified with the Next button after saving; when this is null, Next only saves and marks the
     * section complete.
     */
    private OnFormButtonClickListener mCallback;

    // The form mode, one of the below
    private int formMode = MODE_MINIMAL;
    /** Form shows the name field only, without company and contractor details, and is never autofilled */
    public static final int MODE_MINIMAL = 0;
    /** Form data matches the contractors varieties */
    public static final int MODE_CONTRACTOR = 1;

    // if this form is copying from another
    private boolean isCopy = false;

    // the prefix for this form that is used when saving/retreiving from database
    private String prefix = "contractor_";
    // the prefix to copy from, null if there is no copy
    private String copyPrefix = null;

    // Flag for autofilling form fields on first load if blank
    private boolean shouldAutoFillFields = true;
    // Customer whose details fill the client fields
    private String customerId;

    // UI elements
    private Button btPostcodeLookup;
    /**
     * Each field's tag, set in onCreateView, is the key suffix used for saving, restoring and
     * copying.
     */
    private EditText etCompanyName;
    private EditText etName;
    private EditText etAddress1;
    private EditText etAddress2;
    private EditText etCity;
    private EditText etCounty;
    private EditText etPostcode;
    private EditText etTelephone;
    private EditText etFullName;
    private EditText etGasRegNo;
    private EditText etGasLicenceNo;
    /**
     * Sections shown or hidden by form mode and copy settings; fields inside hidden sections
     * report isShown false, so saveState and the copy switch skip them.
     */
    private LinearLayout llCompanyName;
    private LinearLayout llName;
    private LinearLayout llContractorAdditional;
    private LinearLayout llCopyControls;

    /**
     * Form whose data is read and written; read from the "_formId" argument and 0 when that key is
     * absent.
     */
    private int formId;
    // this is the form ID of the form to copy from
    private int oldFormId;

    /**
     * Taken from MainActivity in onCreateView, so the fragment has to be hosted by MainActivity.
     */
    private Database database;
    private MainActivity mainActivity;
    /**
     * Created in onCreateView on the UI thread, so the lookup thread can post its results back to
     * the thread that owns the views.
     */
    private Handler handler;

    /**
     * Set when a customer is picked from the list and applied to the fields on the next onResume,
     * because the pick happens while the list fragment is in front.
     */
    private Customer selectedCustomer;

    /**
     * Arguments come through newInstance or setArguments, since the framework recreates fragments
     * with this empty constructor.
     */
    public GWAddressDetailsFragment() {
    }

    /**
     * Order matters here: arguments and mode are read before tags and visibility are set, tags
     * before restoreState, and restoreState before the autofill check.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_form_gw_contractor_address, container, false);

        // Starts hidden; setupToolbar runs later when the hint turns true, or on resume while it
        // is true.
        setUserVisibleHint(false);

        // Get the listener for the parent, may be null which is ok
        mCallback = JobsheetFragment.getListener(this, OnFormButtonClickListener.class);
        // Get the activity, database
        mainActivity = (MainActivity) getActivity();
        // Cast assumes the host is MainActivity; its database backs every read and write in this
        // fragment.
        database = mainActivity.getDatabase();

        btPostcodeLookup = view.findViewById(R.id.btAddressLookup);
        etCompanyName = view.findViewById(R.id.etCompanyName);
        etName = view.findViewById(R.id.etName);
        etAddress1 = view.findViewById(R.id.etAddress1);
        etAddress2 = view.findViewById(R.id.etAddress2);
        etCity = view.findViewById(R.id.etCity);
        etCounty = view.findViewById(R.id.etCounty);
        etPostcode = view.findViewById(R.id.etPostCode);
        etTelephone = view.findViewById(R.id.etTelephone);
        etFullName = view.findViewById(R.id.etFullName);
        etGasRegNo = view.findViewById(R.id.etGasRegNo);
        etGasLicenceNo = view.findViewById(R.id.etGasLicenceNo);
        llCompanyName = view.findViewById(R.id.llCompanyName);
        llName = view.findViewById(R.id.llName);
        llContractorAdditional = view.findViewById(R.id.llContractorAdditional);
        llCopyControls = view.findViewById(R.id.llCopyControls);

        // Gather arguments passed on to us
        if (getArguments() != null) {
            // Absent keys give 0 for the form ID and -1 for the old form ID, so copying stays off
            // unless a positive old ID is passed.
            formId = getArguments().getInt("_formId");
            this.oldFormId = getArguments().getInt("_oldFormId", -1);
            this.formMode = getArguments().getInt(ARG_FORM_MODE);
            this.prefix = getArguments().getString(ARG_PREFIX);
            this.copyPrefix = getArguments().getString(ARG_COPY_PREFIX);
            // Keeps the current value, initially null, when no customer ID is passed.
            this.customerId = getArguments().getString("_customerId", this.customerId);
        }

        // If we have an old form ID we are copying from an old form
        if (oldFormId > 0) {
            // With isCopy set, restoreState reads from oldFormId instead of formId, while saves
            // still go to formId.
            this.isCopy = true;
        }

        // Restore from instance state
        if (savedInstanceState != null) {
            // Only the autofill flag survives recreation; field values come back from the database
            // in restoreState.
            this.shouldAutoFillFields = savedInstanceState.getBoolean("shouldAutoFillFields");
        }

        this.handler = new Handler();

        // Add tags to automatically save this to the database
        etCompanyName.setTag("company_name");
        // The key is prefix plus tag, so with prefix "client_" this field is stored as
        // "client_name".
        etName.setTag("name");
        etAddress1.setTag("address1");
        etAddress2.setTag("address2");
        etCity.setTag("city");
        etCounty.setTag("county");
        etPostcode.setTag("postcode");
        etTelephone.setTag("telephone");
        etFullName.setTag("full_name");
        etGasRegNo.setTag("gas_reg_no");
        // Stored under the suffix "id_card_no"; changing any tag leaves data already saved under
        // the old key unread.
        etGasLicenceNo.setTag("id_card_no");

        // Minimal mode hides the company and contractor extras and turns autofill off; every other
        // mode value hides the name row instead.
        if (formMode == MODE_MINIMAL) {
            llCompanyName.setVisibility(View.GONE);
            llContractorAdditional.setVisibility(View.GONE);
            shouldAutoFillFields = false;
        } else {
            llName.setVisibility(View.GONE);
        }

        // no copy controls when there is nothing to copy from
        if (copyPrefix == null) {
            // With no copy prefix the copy switch is hidden, so the user cannot trigger its
            // listener, which reads copyPrefix plus tag.
            llCopyControls.setVisibility(View.GONE);
        }

        view.findViewById(R.id.bt_select_customer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen customer ID comes back through this listener; fetchCustomerDetails
                // only loads the record, and onResume fills the fields on return.
                CustomerListFragment customerListFragment = new CustomerListFragment();
                customerListFragment.setOnCustomerSelectedListener(new CustomerListFragment.OnCustomerSelectedListener() {
                    @Override
                    public void onCustomerSelected(String customerId) {
                        fetchCustomerDetails(customerId);
                    }
                });

                Bundle args = new Bundle();
                args.putBoolean("_selectCustomerForForm", true);
                customerListFragment.setArguments(args);
                mainActivity.navigate(customerListFragment, BACKSTACK_TAG);
            }
        });

        // Asks for contact access first; the contact picker opens only when that access is
        // granted, otherwise a dialog offers to open the app settings.
        view.findViewById(R.id.btnFromContact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).requestPermissions(new String[]{
                        Manifest.permission.READ_CONTACTS,
                }, "Gas app would like to have create a new in-app Contact based on Contacts stored on your device.", new MainActivity.OnPermissionRequestListener() {
                    @Override
                    public void onRequestPermissionsResult(@NonNull String[] permissions, @NonNull int[] grantResults) {
                        // Only one permission is requested, so index 0 holds its result.
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            // Fill the fields from a device contact
                            ContactSelectionDialog contactsDialog = new ContactSelectionDialog();
                            contactsDialog.setOnContactSelectedListener(new ContactSelectionDialog.OnContactSelectedListener() {
                                @Override
                                public void onContactSelected(String name, String email, String phone, String mobile, String address1, String address2, String city, String county, String postcode) {
                                    Log.d("ADDRESS_DETAILS_FRAG", "setupToolbar btnFromContacts. name: "+name);
                                    // A picked contact replaces name, telephone and the address
                                    // fields; company, full name and gas numbers are left as they
                                    // are, and nothing is stored until saveState runs.
                                    etName.setText(name);

                                    // use the phone if available, otherwise fallback to the mobile.
                                    if (phone != null) {
                                        etTelephone.setText(phone);
                                    } else {
                                        etTelephone.setText(mobile);
                                    }

                                    etAddress1.setText(address1);
                                    etAddress2.setText(address2);
                                    etCity.setText(city);
                                    etCounty.setText(county);
                                    etPostcode.setText(postcode);
                                    contactsDialog.dismiss();
                                }
                            });
                            contactsDialog.show(getChildFragmentManager(), "_BREAKTIMEEDITDIALOG");
                        } else {
                            ExplodingAlertDialog contactDeniedDialog = new ExplodingAlertDialog.Builder(getActivity())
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
                                    .build();
                            contactDeniedDialog.show(getChildFragmentManager(), "_PERMISSIONDIALOG");
                        }
                    }
                });
            }
        });

        ((SwitchCompat) view.findViewById(R.id.swCopyDetails)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Switching on copies each shown field from copyPrefix on this form, using ""
                // where nothing is stored; with copyPrefix "contractor_" the postcode field reads
                // "contractor_postcode".
                if (isChecked) {
                    EditText[] editTexts = getEditTexts();
                    for (EditText editText : editTexts) {
                        if (editText.isShown()) {
                            // Reads from formId, not oldFormId, whether or not isCopy is set.
                            editText.setText(database.getFormData(formId, copyPrefix + editText.getTag(), ""));
                        }
                    }
                } else {
                    // Switching off clears all eleven fields, including hidden ones and any values
                    // that were typed rather than copied.
                    EditText[] editTexts = getEditTexts();
                    for (EditText editText : editTexts) {
                        editText.setText("");
                    }
                }
            }
        });

        view.findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the shown fields first, then records the section flag, whose key is "_"
                // plus the prefix upper-cased in the default locale plus "COMPLETE"; for example,
                // "client_" gives "_CLIENT_COMPLETE" with value "1".
                saveState();
                // Mark this section of the form as complete
                database.addFormData(new FormData(formId, "_" + prefix.toUpperCase(Locale.getDefault()) + "COMPLETE", "1"));
                if (mCallback != null) mCallback.onFormButtonClick(v);
            }
        });

        view.findViewById(R.id.btAddressLookup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Button bt = (Button) v;
                // Tag 1 marks a lookup in progress; doPostcodeLookup sets it and resets it to 0
                // when results arrive, and a tap in between only shows a wait notice. The tag is
                // null before the first lookup.
                if (bt.getTag() != null && (int) bt.getTag() == 1) {
                    ExplodingAlertDialog alertDialog = new ExplodingAlertDialog.Builder(getActivity())
                            .setTitle("Searching...")
                            .setMessage("Please wait, searching for address.")
                            .setPositive(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .build();
                    alertDialog.show(getChildFragmentManager(), "_ALERTDIALOG");
                } else {
                    // A typed postcode is looked up directly; an empty field opens a dialog that
                    // asks for one.
                    String postcode = etPostcode.getText().toString();
                    if (!postcode.isEmpty()) {
                        doPostcodeLookup(postcode);
                    } else {
                        View dialogPostcodeLookupView = getLayoutInflater().inflate(R.layout.dialogitem_postcode_lookup, null);
                        final EditText etPostcodeInput = dialogPostcodeLookupView.findViewById(R.id.et_postcode);

                        new AlertDialog.Builder(mainActivity, R.style.DialogTheme)
                                .setTitle(R.string.customer_postcode_lookup_title)
                                .setMessage(R.string.customer_postcode_lookup_message)
                                .setView(dialogPostcodeLookupView)
                                .setPositiveButton(R.string.generic_submit, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // An empty entry starts no lookup.
                                        if (!etPostcodeInput.getText().toString().isEmpty()) {
                                            doPostcodeLookup(etPostcodeInput.getText().toString());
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
                }
            }
        });

        // Restore any previous state
        restoreState();
        // restoreState has to run first because it clears shouldAutoFillFields as soon as any
        // stored value is found, so autofill only fills a form whose fields all came back empty.
        if (shouldAutoFillFields) {
            autoFillFields();
        }
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Save state, as it may be a while before next event if we are switching tabs
        saveState();
    }

    private void fetchCustomerDetails(String customerId) {
        // Only loads the customer; onResume copies its details into the fields when this fragment
        // resumes.
        selectedCustomer = database.getCustomer(customerId);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getUserVisibleHint()) {
            setupToolbar();
        }

        // selectedCustomer stays set once chosen, so each later resume writes these values again
        // over the fields.
        if (selectedCustomer != null) {
            Log.d("ADDRESS_DETAILS_FRAG", "onResume. name: "+selectedCustomer.getName());
            etName.setText(selectedCustomer.getName());
            etAddress1.setText(selectedCustomer.getAddress1());
            etAddress2.setText(selectedCustomer.getAddress2());
            // City comes from the third entry of the customer's address list, the same index that
            // restoreState uses.
            etCity.setText(selectedCustomer.getAddress().get(2));
            etCounty.setText(selectedCustomer.getCounty());
            etPostcode.setText(selectedCustomer.getPostcode());
            etTelephone.setText(selectedCustomer.getTelephone());
        }
    }

    /**
     * Marks the button busy, then runs the connection helper's lookup on a new thread and posts
     * the result back through handler, since views may only be changed on the UI thread.
     */
    private void doPostcodeLookup(final String postcode) {
        btPostcodeLookup.setText("Please wait...");
        btPostcodeLookup.setTag(1);
        // Do loop up in separate thread, handle callback for results
        Thread postcodeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays empty when the response is null or unsuccessful, which leads to the Not
                // Found dialog.
                final ArrayList<String> addresses = new ArrayList<>();

                AddressLookupResponse response = mainActivity.getConnectionHelper().doPostcodeLookup(postcode);
                if (response != null && response.isSuccess()) {
                    addresses.addAll(response.getData().getAddresses());
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Since there is a delay in the application response, the fragment could be closed before this call,
                        // stop this thread immediately if it has been closed
                        if (!isAdded()) return;
                        // Restores the button label and idle tag, and writes the searched postcode
                        // into the postcode field, including when it was typed into the dialog.
                        btPostcodeLookup.setText("Lookup Address");
                        btPostcodeLookup.setTag(0);
                        etPostcode.setText(postcode);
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
                                    })
                                    .build();
                            alertDialog.show(getChildFragmentManager(), "_ALERTDIALOG");
                        } else {
                            // Create a chooser dialog and parse it to create address
                            AlertDialog.Builder addressBuilder = new AlertDialog.Builder(mainActivity);
                            // Choosing an entry splits it into the address 1, address 2, city and
                            // county fields, and the list dialog closes on selection.
                            addressBuilder.setTitle("Addresses")
                                    .setItems(addressesArray, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            parseAddressString(addressesArray[which]);
                                        }
                                    });
                            AlertDialog dialog = addressBuilder.create();
                            dialog.show();
                        }
                    }
                });

            }
        });
        postcodeThread.start();
    }

    /**
     * Fills address 1, address 2, city and county from one comma-separated lookup result; the
     * postcode field is set by the lookup callback, not here.
     */
    private void parseAddressString(String address) {
        // addr1, addr2, addr3, addr4, locality, town/city, county, postcode
        String[] data = address.split(",");
        // Fewer than two parts are padded to two so data[1] exists: "" splits to one empty part
        // and becomes {"", ""}, and "Flat 2" becomes {"Flat 2", ""}. With two parts the city
        // repeats part 0 and the county repeats part 1. Trailing empty parts are dropped by split,
        // so "A,B,," has two parts.
        if (data.length < 2) {
            data = new String[] { data.length == 1 ? data[0] : "", "" };
        }
        String locality = data.length > 3 ? data[data.length - 3] : null;
        if (locality != null && locality.length() > 1) {
            // Parts are counted from the end: third from last is the locality, second from last
            // the city, last the county. A locality longer than one character is joined onto the
            // city. For example, "10 Main St,Flat 1,Oldtown,Bigcity,Shire" gives city "Oldtown
            // ,Bigcity" and county "Shire". With three parts or fewer nothing is joined, and parts
            // keep any leading spaces.
            data[data.length - 2] = locality + " ," + data[data.length - 2];
        }
        // address 1 and 2
        etAddress1.setText(data[0]);
        // With three parts, part 1 is both address 2 and city; for example, "1 High St,Town,Shire"
        // gives address 2 "Town", city "Town" and county "Shire".
        etAddress2.setText(data[1]);
        // city
        etCity.setText(data[data.length - 2]);
        // county
        etCounty.setText(data[data.length - 1]);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible, it sets the parent's toolbar title.
        if (isVisibleToUser) setupToolbar();
    }

    private void setupToolbar() {
        // getString and getParentFragment need the fragment attached, so calls made before that do
        // nothing.
        if (!isAdded()) return;

        String title = null;
        if (prefix != null) {
            // Any other prefix leaves the title null, and that null is still passed to the parent.
            switch (prefix) {
                case "contractor_":
                    title = getString(R.string.contractor_details_title);
                    break;
                case "client_":
                    title = getString(R.string.client_details_title);
                    break;
                case "installation_":
                    title = getString(R.string.installation_details_title);
                    break;
            }
        }
        ((GasWarningFragment) getParentFragment()).setToolbarTitle(title);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("shouldAutoFillFields", shouldAutoFillFields);
    }

    /**
     * Builds one batch of prefix plus tag and text for each shown field, stores it with
     * addFormData, then sets "_formDataChanged" in the default preferences. Fields hidden by mode
     * are not written.
     */
    private void saveState() {
        // Collect the fields as form data
        List<FormData> formDataList = new ArrayList<>();

        EditText[] editTexts = getEditTexts();
        for (EditText editText : editTexts) {
            // only save on visible fields.
            if (editText.isShown()) {
                // A shown field that was emptied is saved as "", so clearing a field does
                // overwrite its stored value.
                formDataList.add(new FormData(formId, prefix + editText.getTag(), editText.getText().toString()));
            }
        }

        // Save fields to database
        database.addFormData(formDataList);
        // Notify
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("_formDataChanged", true).apply();
    }

    private void restoreState() {
        // Restore fields in this fragment
        if (prefix.equals("client_")) {
            // For the client prefix, the customer record fills name, telephone and address first,
            // with address list entries 0 to 4 giving address 1, address 2, city, county and
            // postcode; the loop below then overwrites any field that has non-empty saved form
            // data.
            Customer customer = database.getCustomer(customerId);
            this.etName.setText(customer.getName());
            this.etTelephone.setText(customer.getTelephone());
            this.etAddress1.setText(customer.getAddress().get(0));
            this.etAddress2.setText(customer.getAddress().get(1));
            this.etCity.setText(customer.getAddress().get(2));
            this.etCounty.setText(customer.getAddress().get(3));
            this.etPostcode.setText(customer.getAddress().get(4));
        }

        // Reads each of the eleven keys from oldFormId when copying, otherwise from formId, with
        // "" standing for no stored value.
        EditText[] editTexts = getEditTexts();
        for (EditText editText : editTexts) {
            String restoreData;
            if (isCopy)
                restoreData = database.getFormData(oldFormId, prefix + editText.getTag(), "");
            else
                restoreData = database.getFormData(formId, prefix + editText.getTag(), "");

            // if this is the first load (shouldAutoFillFields = true) and data is not empty then we shouldn't autofill ever again
            if (shouldAutoFillFields) {
                // Stays true only while every value read so far is empty; for example, empty
                // company and name followed by "1 High St" for address 1 turn it false for good,
                // because this check then stops updating it.
                shouldAutoFillFields = restoreData.equals("");
            }

            // Empty stored values never clear a field, so values set from the customer above
            // survive.
            if (!restoreData.equals(""))
                editText.setText(restoreData);
        }
    }

    /**
     * Writes each of the ten mapped fields from default preferences, using "" when a key is unset,
     * so an unset key blanks its field; etName has no entry in the table.
     */
    private void autoFillFields() {
        SharedPreferences prefManager = PreferenceManager.getDefaultSharedPreferences(getActivity());
        Object[][] autofillData = new Object[][]{
                {etCompanyName, "autofill_business_name"},
                {etFullName, "autofill_your_name"},
                {etAddress1, "autofill_business_address_1"},
                {etAddress2, "autofill_business_address_2"},
                {etCity, "autofill_business_address_city"},
                {etCounty, "autofill_business_address_county"},
                {etPostcode, "autofill_business_address_postcode"},
                {etTelephone, "autofill_phone_primary"},
                {etGasRegNo, "autofill_phone_gas_safe_no"},
                {etGasLicenceNo, "autofill_gas_safe_licence_no"}
        };
        for (Object[] entry : autofillData) {
            if (entry.length == 2) {
                ((EditText) entry[0]).setText(prefManager.getString((String) entry[1], ""));
            }
        }
    }

    /**
     * Fixed order of the eleven fields shared by saveState, restoreState and the copy switch; the
     * index comments follow this array.
     */
    private EditText[] getEditTexts () {
        return new EditText[]{
                etCompanyName, // 0
                etName, // 1
                etAddress1, // 2
                etAddress2, // 3
                etCity, // 4
                etCounty, // 5
                etPostcode, //6
                etTelephone, //7
                etFullName, //8
                etGasRegNo, //9
                etGasLicenceNo //10
        };

    }

    /**
     * Sets only mode, prefix and copy prefix; without "_formId", "_oldFormId" and "_customerId"
     * entries, onCreateView reads 0, -1 and null, and a null copyPrefix hides the copy controls.
     */
    public static GWAddressDetailsFragment newInstance(int formMode, String prefix, String copyPrefix) {
        Bundle args = new Bundle();
        args.putInt(ARG_FORM_MODE, formMode);
        args.putString(ARG_PREFIX, prefix);
        args.putString(ARG_COPY_PREFIX, copyPrefix);

        GWAddressDetailsFragment fragment = new GWAddressDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getInstabugName() {
        // Name reported through InstabugSpannableFragment, written out as the class's fully
        // qualified name, so it does not follow a rename.
        return "biz.cyrivia.gasapp.fragment.forms.gaswarning.GWAddressDetailsFragment";
    }
}
