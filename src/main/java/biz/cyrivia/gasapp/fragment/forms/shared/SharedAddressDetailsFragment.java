/*
 * Shows a form page of name, address, postcode, phone and email boxes and stores each box as form
 * data under the argument prefix plus the view's tag, so several forms can reuse the page for
 * different sections. onCreateView reads the arguments, wires the buttons, then fills the boxes
 * from a customer record and stored form data, and may fill empty pages from preference values. A
 * postcode lookup runs on a background thread and posts its result back through a Handler, and a
 * chosen address string is split across the boxes. A customer picked from the customer list is
 * held until onResume writes it into the boxes, while a phone contact fills them directly. onPause
 * and the Next button both save; Next also writes a completion flag and then notifies the
 * listener.
 */
package biz.cyrivia.gasapp.fragment.forms.shared;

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

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.Database;
import biz.cyrivia.gasapp.data.forms.Customer;
import biz.cyrivia.gasapp.data.forms.FormData;
import biz.cyrivia.gasapp.dialog.ContactSelectionDialog;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.fragment.forms.FormDetailFragment;
import biz.cyrivia.gasapp.fragment.forms.gasinspectionrecord.GIRFragment;
import biz.cyrivia.gasapp.fragment.forms.hotwatercylinder.HotWaterCylinderFragment;
import biz.cyrivia.gasapp.fragment.forms.jobsheet.JobsheetFragment;
import biz.cyrivia.gasapp.fragment.forms.legionellariskassessment.LegionellaRiskAssessmentFragment;
import biz.cyrivia.gasapp.fragment.forms.lgsr.domestic.DLGSRFragment;
import biz.cyrivia.gasapp.fragment.forms.lgsr.leisureindustry.LeisureIndustryLGSRFragment;
import biz.cyrivia.gasapp.fragment.forms.maintenanceservicerecord.MaintenanceServiceRecord;
import biz.cyrivia.gasapp.fragment.forms.nottocurrentstandards.NotToCurrentStandardsFragment;
import biz.cyrivia.gasapp.fragment.forms.powerflushing.PowerFlushingFragment;
import biz.cyrivia.gasapp.fragment.forms.systemFlushing.SystemFlushingFragment;
import biz.cyrivia.gasapp.fragment.toolbox.customers.CustomerListFragment;
import biz.cyrivia.gasapp.json.toolbox.AddressLookupResponse;
import biz.cyrivia.gasapp.listener.OnFormButtonClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment with postcode lookup and name and address boxes
 */

public class SharedAddressDetailsFragment extends FormDetailFragment
{
    /**
     * Argument keys written by newInstance and read in onCreateView; ARG_PREFIX holds "_prefix",
     * the same literal onCreateView reads, so both spellings reach the same entry.
     */
    public static final String ARG_SHOW_COPY_CONTROLS = "_showCopyControls";
    public static final String ARG_PREFIX = "_prefix";
    public static final String ARG_COPY_PREFIX = "_copyPrefix";
    public static final String ARG_FROM_SHARED_ADDRESS = "_fromSharedAddress";
    public static final String ARG_AUTO_FILL = "_shouldAutoFill";
    /**
     * Passed to mainActivity.navigate when the customer list is opened from this page.
     */
    public static final String BACKSTACK_TAG = "_SharedAddressDetailsFragment";

    /**
     * Shows the copy switch row; newInstance sets it true only when a copy prefix is given.
     */
    private boolean showControls = false;
    /**
     * Asked for by argument, then cleared by restoreState as soon as any stored value is found, so
     * autofill only runs on a page whose eight stored values are all empty.
     */
    private boolean shouldAutoFillFields = false;


    /**
     * True when the arguments carry an old form id above zero; restoreState then reads values from
     * that old form for every prefix except "business_details_".
     */
    private boolean isCopy = false;
    /**
     * Prefix of another section of the same form that the copy switch reads from; it falls back to
     * "oops_" when the argument is absent and is also checked for "gir_" in restoreState.
     */
    private String copyPrefix;
    /**
     * Put in front of each view tag to build the storage key, sent in upper case into the
     * completion flag key, and used to pick the toolbar title.
     */
    private String prefix;
    /**
     * Read back from saved state, written out in onSaveInstanceState and set false at the end of
     * onCreateView.
     */
    private boolean firstRun = true;
    private Database database;
    /**
     * Form whose data this page reads and writes; the copy switch and the completion flag also use
     * it.
     */
    private int formId;
    /**
     * Form to copy values from; reading it with the field's own value as the default keeps it at 0
     * when the argument is absent, which leaves isCopy false.
     */
    private int oldFormId;
    /**
     * Customer record loaded by restoreState for the customer and landlord sections.
     */
    private String customerId;

    // UI references
    private AppCompatEditText etName;
    private AppCompatEditText etAddress1;
    private AppCompatEditText etAddress2;
    private AppCompatEditText etCity;
    private AppCompatEditText etCounty;
    private AppCompatEditText etPostCode;
    private AppCompatEditText etTelephone;
    private AppCompatEditText etEmail;
    private AppCompatButton btPostcodeLookup;

    /**
     * Taken through JobsheetFragment.getListener and checked for null before the Next button uses
     * it.
     */
    private OnFormButtonClickListener mCallback;

    // posts results from the background lookup back to the UI thread
    private Handler handler;

    /**
     * The hosting activity, which gives the database, the connection helper, navigation,
     * permission requests and the app settings launch.
     */
    private MainActivity mainActivity;

    /**
     * Set by fetchCustomerDetails when the customer list returns a choice; onResume writes its
     * values into the boxes when this page is shown again.
     */
    private Customer selectedCustomer;

    @Override
    public String getInstabugName()
    {
        // Returns the fully qualified class name as a fixed literal, so the value does not follow
        // a rename of the class.
        return "biz.cyrivia.gasapp.fragment.forms.shared.SharedAddressDetailsFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        // The same layout serves every prefix; only the stored keys and the toolbar title change.
        View rootView = inflater.inflate(R.layout.fragment_form_jobsheet_customer_details, container, false);
        // This goes through the override below, which only sets up the toolbar on true, so the
        // page starts marked as not visible.
        setUserVisibleHint(false);

        // Created on the thread running onCreateView, the main thread, so runnables posted by the
        // lookup thread run where views may be touched.
        handler = new Handler();

        mCallback = JobsheetFragment.getListener(this, OnFormButtonClickListener.class);

        // The cast ties this page to MainActivity; any other host would fail here with a
        // ClassCastException.
        mainActivity = (MainActivity) getActivity();

        btPostcodeLookup = rootView.findViewById(R.id.btAddressLookup);
        etName = rootView.findViewById(R.id.etName);
        etAddress1 = rootView.findViewById(R.id.etAddress1);
        etAddress2 = rootView.findViewById(R.id.etAddress2);
        etCity = rootView.findViewById(R.id.etAddressCity);
        etCounty = rootView.findViewById(R.id.etAddressCounty);
        etPostCode = rootView.findViewById(R.id.etPostcode);
        etTelephone = rootView.findViewById(R.id.etPhone);
        etEmail = rootView.findViewById(R.id.etEmail);


        // Missing entries fall back: prefix and copyPrefix to "oops_", the flags to false and
        // formId to 0.
        Bundle b = getArguments();
        if (b != null)
        {
            customerId = b.getString("_customerId");
            formId = b.getInt("_formId");
            oldFormId = b.getInt("_oldFormId", oldFormId);
            prefix = b.getString("_prefix", "oops_");
            showControls = b.getBoolean(ARG_SHOW_COPY_CONTROLS, false);
            copyPrefix = b.getString(ARG_COPY_PREFIX, "oops_");
            shouldAutoFillFields = b.getBoolean(ARG_AUTO_FILL, false);
        }

        // Any positive old form id marks the page as a copy of an earlier form.
        if (oldFormId > 0)
        {
            isCopy = true;
        }

        if (savedInstanceState != null)
        {
            firstRun = savedInstanceState.getBoolean("firstRun", false);
        }

        // Must be set before restoreState and the listeners below use it.
        database = mainActivity.getDatabase();

        // Each tag is the key suffix: prefix "cald_" with tag "city" stores under "cald_city"; the
        // copy switch, saveState and restoreState all build keys this way.
        etName.setTag("name");
        etAddress1.setTag("address1");
        etAddress2.setTag("address2");
        etCity.setTag("city");
        etCounty.setTag("county");
        etPostCode.setTag("postcode");
        etTelephone.setTag("telephone");

        // The copy row is shown or hidden in both branches, so the layout's own visibility never
        // decides it.
        if (showControls)
        {
            rootView.findViewById(R.id.llCopyControls).setVisibility(View.VISIBLE);

            SwitchCompat swCopySwitch = rootView.findViewById(R.id.swCopySwitch);
            swCopySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    // Turning the switch on fills every box from the copy section of the same
                    // form, for example copyPrefix "landlord_" gives etCity the value under
                    // "landlord_city"; turning it off empties every box.
                    for (EditText et : getEditTexts())
                    {
                        String st = "";

                        if (isChecked)
                        {
                            // the tags match up with the past values
                            st = database.getFormData(formId, copyPrefix + et.getTag(), "");
                        }

                        et.setText(st);
                    }
                }
            });
        }
        else
        {
            rootView.findViewById(R.id.llCopyControls).setVisibility(View.GONE);
        }

        // The Next button saves before writing the flag, so the box values are stored before the
        // section counts as complete.
        rootView.findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // set the complete flag
                saveState();
                // With prefix "cald_" the flag key is "_CALD_COMPLETE"; autoFillFields checks the
                // same key to leave completed sections alone.
                database.addFormData(new FormData(formId, "_" + prefix.toUpperCase() + "COMPLETE", "1"));
                if (mCallback != null)
                {
                    mCallback.onFormButtonClick(v);
                }
            }
        });

        // The lookup button's tag is 1 while a lookup runs and 0 after one ends; before the first
        // lookup it is null, which counts as idle.
        rootView.findViewById(R.id.btAddressLookup).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                boolean searching = false;

                Button bt = (Button) v;

                if (bt.getTag() != null && (int) bt.getTag() == 1)
                {
                    searching = true;
                }

                if (searching)
                {
                    // While a lookup runs a second press only shows this notice, so two lookups
                    // never run at once from this button.
                    new ExplodingAlertDialog.Builder(getActivity())
                            .setTitle("Searching...")
                            .setMessage("Please wait, searching for address.")
                            .setPositive(getString(android.R.string.ok), new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();
                                }
                            })
                            .build()
                            .show(getChildFragmentManager(), "_ALERTDIALOG");
                }
                else
                {
                    // A postcode already in the box is looked up at once; an empty box opens a
                    // dialog asking for one.
                    final String postcode = etPostCode.getText().toString();
                    if (!postcode.isEmpty())
                    {
                        doPostcodeLookup(postcode);
                    }
                    else
                    {
                        final View dialogView = getLayoutInflater().inflate(R.layout.dialogitem_postcode_lookup, null);
                        final EditText etLookupPostcode = dialogView.findViewById(R.id.et_postcode);
                        new AlertDialog.Builder(mainActivity, R.style.DialogTheme).setTitle(R.string.customer_postcode_lookup_title)
                                .setMessage(R.string.customer_postcode_lookup_message)
                                .setView(dialogView)
                                .setPositiveButton(R.string.generic_submit, new DialogInterface.OnClickListener()
                                {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        String postcode = etLookupPostcode.getText().toString();

                                        // An empty entry starts no lookup.
                                        if (!postcode.isEmpty())
                                        {
                                            // The lookup later writes this postcode into the
                                            // postcode box once it returns.
                                            doPostcodeLookup(etLookupPostcode.getText().toString());
                                            dialog.dismiss();
                                        }
                                    }
                                })
                                .setNegativeButton(R.string.generic_cancel, new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        dialog.dismiss();
                                    }
                                })
                                .create()
                                .show();
                    }
                }
            }
        });

        // Opens the customer list in selection mode; the chosen GUID comes back through the
        // listener and fetchCustomerDetails.
        rootView.findViewById(R.id.bt_select_customer)
                .setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {

                        CustomerListFragment customerListFragment = new CustomerListFragment();
                        customerListFragment.setOnCustomerSelectedListener(new CustomerListFragment.OnCustomerSelectedListener()
                        {
                            @Override
                            public void onCustomerSelected(String guid)
                            {
                                fetchCustomerDetails(guid);
                            }
                        });

                        Bundle bundle = new Bundle();
                        // Tells the customer list it is picking a customer for a form.
                        bundle.putBoolean("_selectCustomerForForm", true);
                        customerListFragment.setArguments(bundle);
                        mainActivity.navigate(customerListFragment, BACKSTACK_TAG);

                    }

                });
        // Asks for contact access first; the contacts dialog only opens from the permission result
        // callback.
        rootView.findViewById(R.id.btnFromContact)
                .setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        MainActivity ma = (MainActivity) getActivity();
                        ma.requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                                "Gas app would like to have create a new in-app Contact based on Contacts stored on your device.",
                                new MainActivity.OnPermissionRequestListener()
                                {
                                    @Override
                                    public void onRequestPermissionsResult(String[] permissions, int[] grantResults)
                                    {
                                        // Only one permission is requested, so index 0 holds its
                                        // result.
                                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                                        {
                                            // Picking a contact writes its values straight into
                                            // the boxes and closes the dialog.
                                            final ContactSelectionDialog ad = new ContactSelectionDialog();
                                            ad.setOnContactSelectedListener(new ContactSelectionDialog.OnContactSelectedListener() {
                                                @Override
                                                public void onContactSelected(String name, String email, String phone, String mobile, String addr1, String addr2, String addr3, String addr4, String postcode) {
                                                    Log.d("ADDRESS_DETAILS_FRAG", "setupToolbar btnFromContacts. name: "+name);

                                                    etName.setText(name);
                                                    // The phone number is preferred, and the mobile
                                                    // is used only when no phone number is given.
                                                    if (phone != null) {
                                                        etTelephone.setText(phone);
                                                    } else {
                                                        etTelephone.setText(mobile);
                                                    }
                                                    etAddress1.setText(addr1);
                                                    etAddress2.setText(addr2);
                                                    // The third and fourth address lines of the contact
                                                    // go to the city and county boxes.
                                                    etCity.setText(addr3);
                                                    etCounty.setText(addr4);
                                                    etPostCode.setText(postcode);

                                                    ad.dismiss();
                                                }
                                            });
                                            ad.show(getChildFragmentManager(), "_BREAKTIMEEDITDIALOG");

                                        }
                                        else
                                        {
                                            // On refusal a dialog offers to open the app's system
                                            // settings, where the permission can be granted by
                                            // hand.
                                            new ExplodingAlertDialog.Builder(getActivity())
                                                    .setTitle(getString(R.string.permission_denied))
                                                    .setMessage(getString(R.string.permission_storage_failure))
                                                    .setPositive(getString(R.string.permissions_settings), new DialogInterface.OnClickListener()
                                                    {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which)
                                                        {
                                                            MainActivity ma = (MainActivity) getActivity();
                                                            ma.launchAppSettingsIntent();
                                                            dialog.dismiss();
                                                        }
                                                    })
                                                    .setNegative(getString(android.R.string.cancel), new DialogInterface.OnClickListener()
                                                    {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which)
                                                        {
                                                            dialog.dismiss();
                                                        }
                                                    })
                                                    .build()
                                                    .show(getChildFragmentManager(), "_PERMISSIONDIALOG");
                                        }
                                    }
                                });
                    }
                });


        // Restoring runs after the listeners are wired and before autofill, because it can clear
        // shouldAutoFillFields.
        restoreState();

        if (shouldAutoFillFields)
        {
            autoFillFields();
        }

        // Cleared here so a later saved state records that the first creation has happened.
        firstRun = false;

        return rootView;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Saving on every pause keeps edits when the user leaves the page or the app.
        saveState();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The title is only set while the page is marked visible, so a hidden page does not
        // replace the parent's title.
        if (getUserVisibleHint())
        {
            setupToolbar();
        }
        // fill in the customer picked from the customer list
        if (selectedCustomer != null) {
            Log.d("ADDRESS_DETAILS_FRAG", "onResume. name: "+selectedCustomer.getName());
            etName.setText(selectedCustomer.getName());
            etAddress1.setText(selectedCustomer.getAddress1());
            etAddress2.setText(selectedCustomer.getAddress2());
            etCity.setText(selectedCustomer.getAddress().get(2));
            etCounty.setText(selectedCustomer.getCounty());
            etPostCode.setText(selectedCustomer.getPostcode());
            etTelephone.setText(selectedCustomer.getTelephone());
        }
    }

    private void doPostcodeLookup(final String postcode)
    {
        // The button text and tag 1 mark the lookup as busy until the posted result resets them.
        btPostcodeLookup.setText("Please wait...");
        btPostcodeLookup.setTag(1);

        // The network lookup runs off the main thread, and its result only reaches the views
        // through the handler.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                final ArrayList<String> addresses = new ArrayList<>();

                // A null or failed result leaves the list empty, which leads to the "Not Found"
                // dialog.
                AddressLookupResponse result = mainActivity.getConnectionHelper().doPostcodeLookup(postcode);
                if (result != null && result.isSuccess())
                {
                    addresses.addAll(result.getData().getAddresses());
                }

                // Posted back to the main thread, where views and dialogs may be used.
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        FragmentActivity activity = getActivity();
                        // The button is reset before the check below, so it leaves the busy state
                        // even when the page is gone.
                        btPostcodeLookup.setText("Lookup Address");
                        btPostcodeLookup.setTag(0);
                        // The fragment may have been left or its state saved while the lookup ran.
                        // Other view work and showing dialogs then is skipped.
                        if (activity == null || activity.isFinishing() || getChildFragmentManager().isStateSaved())
                        {
                            // Showing a dialog after the state is saved would fail, so the result
                            // is dropped instead.
                            return;
                        }

                        // The looked-up postcode goes into the box, including one typed in the
                        // lookup dialog.
                        etPostCode.setText(postcode);

                        // setItems takes an array, and the final copy lets the click listener
                        // index the chosen entry.
                        final String[] addressesArray = addresses.toArray(new String[addresses.size()]);

                        if (addressesArray.length == 0)
                        {
                            new ExplodingAlertDialog.Builder(getActivity())
                                    .setTitle("Not Found")
                                    .setMessage("No matching addresses found.")
                                    .setPositive(getString(android.R.string.ok), new DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                            dialog.dismiss();
                                        }
                                    })
                                    .build()
                                    .show(getChildFragmentManager(), "_ALERTDIALOG");
                        }
                        else
                        {
                            // Choosing an entry passes its full string to parseAddressString; the
                            // list closes without changing any box if nothing is chosen.
                            AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                            builder.setTitle("Addresses")
                                    .setItems(addressesArray, new DialogInterface.OnClickListener()
                                    {
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                            parseAddressString(addressesArray[which]);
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
     * Example: "1 High St, Flat 2, Town, Shire" has four parts, so " Flat 2" is the possible town
     * and the boxes get "1 High St", " Flat 2", " Flat 2 , Town" and " Shire". With three parts
     * "A,B,C" the boxes get "A", "B", "B", "C"; the postcode box is never set here.
     */
    private void parseAddressString(String addressString)
    {
        String[] address = addressString.split(",");
        // The last part is the county, the one before it the city, and with more than three parts
        // the one before that is folded into the city. Parts are used as split, so spaces around
        // the commas stay in the text.
        if (address.length < 2)
        {
            // A string made only of commas splits into no parts and a single part keeps its text;
            // padding to two parts keeps every index below in range.
            address = new String[] { address.length == 1 ? address[0] : "", "" };
        }
        // Only four or more parts give a possible town; with three the middle part goes to both
        // the second line and the city.
        String possibleTown = address.length > 3 ? address[address.length - 3] : null;

        // A part of one character or less, such as a lone space, is not joined to the city.
        if (possibleTown != null && possibleTown.length() > 1)
        {
            // prepend the third-from-last line to the city
            address[address.length - 2] = possibleTown + " ," + address[address.length - 2];
        }

        // With exactly two parts the first one fills both the first line and the city, and the
        // second fills both the second line and the county.
        etAddress1.setText(address[0]);
        etAddress2.setText(address[1]);
        etCity.setText(address[address.length - 2]);
        etCounty.setText(address[address.length - 1]);
    }

    /**
     * Called with true each time the page becomes the visible one, which sets the parent's title
     * then.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser)
        {
            setupToolbar();
        }
    }

    /**
     * Skipped when the fragment is not attached, since getString and getParentFragment need an
     * attached fragment.
     */
    private void setupToolbar()
    {
        if (!isAdded())
        {
            return;
        }

        // set the toolbar title
        String title = getToolbarTitle();
        // Only these parent types take a title; under any other parent nothing changes, and a null
        // title from an unknown prefix is passed on as it is.
        Fragment f = getParentFragment();
        if (f instanceof JobsheetFragment)
        {
            ((JobsheetFragment) f).setToolbarTitle(title);
        }
        else if (f instanceof DLGSRFragment)
        {
            ((DLGSRFragment) f).setToolbarTitle(title);
        }
        else if (f instanceof GIRFragment)
        {
            ((GIRFragment) f).setToolbarTitle(title);
        }
        else if (f instanceof LeisureIndustryLGSRFragment)
        {
            ((LeisureIndustryLGSRFragment) f).setToolbarTitle(title);
        }
        else if (f instanceof LegionellaRiskAssessmentFragment)
        {
            ((LegionellaRiskAssessmentFragment) f).setToolbarTitle(title);
        }
        else if (f instanceof HotWaterCylinderFragment)
        {
            ((HotWaterCylinderFragment) f).setToolbarTitle(title);
        }
        else if (f instanceof NotToCurrentStandardsFragment)
        {
            ((NotToCurrentStandardsFragment) f).setToolbarTitle(title);
        }
        else if (f instanceof MaintenanceServiceRecord)
        {
            ((MaintenanceServiceRecord) f).setToolbarTitle(title);
        }
        else if (f instanceof PowerFlushingFragment) {
            ((PowerFlushingFragment) f).setToolbarTitle(title);
        }
        else if (f instanceof SystemFlushingFragment) {
            ((SystemFlushingFragment) f).setToolbarTitle(title);
        }
    }


    /**
     * Maps the prefix to a title string: "landlord_" and "gir_" share the landlord title, and any
     * other prefix, such as the default "oops_", gives null.
     */
    private String getToolbarTitle()
    {
        String title = null;

        if (prefix != null)
        {
            switch (prefix)
            {
                case "cald_":
                    title = getString(R.string.cust_details_title);
                    break;

                case "landlord_":
                case "gir_":
                    title = getString(R.string.landlord_details_title);
                    break;

                case "site_details_":
                    title = getString(R.string.site_details_title);
                    break;

                case "business_details_":
                    title = getString(R.string.business_details_title);
                    break;
            }
        }
        return title;
    }

    /**
     * Writes all eight boxes for this form in one call, each under the prefix plus its tag, then
     * raises the shared change flag.
     */
    @Override
    public void saveState()
    {
        List<FormData> data = new ArrayList<>();

        for (EditText et : getEditTexts())
        {
            data.add(new FormData(formId, prefix + et.getTag(), et.getText().toString()));
        }

        database.addFormData(data);

        // tell the preference manager the data has changed
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        // apply stores the flag in the background without blocking the caller.
        preferences.edit().putBoolean("_formDataChanged", true).apply();
    }

    /**
     * Stores firstRun so onCreateView can read it back when the page is built again.
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        outState.putBoolean("firstRun", firstRun);
    }

    /**
     * First fills the boxes from the customer record for the customer or landlord sections, then
     * lets any non-empty stored value for the same box replace it.
     */
    private void restoreState()
    {
        if (prefix.equals("cald_") || prefix.equals("landlord_") || copyPrefix.equals("gir_"))
        {
            // The address list is read by position: entries 0 to 4 fill the first line, second
            // line, city, county and postcode.
            Customer customer = database.getCustomer(customerId);
            if (customer != null)
            {
                Log.d("ADDRESS_DETAILS_FRAG", "restoreState. name: "+customer.getName());

                etName.setText(customer.getName());
                etTelephone.setText(customer.getTelephone());
                etAddress1.setText(customer.getAddress().get(0));
                etAddress2.setText(customer.getAddress().get(1));
                etCity.setText(customer.getAddress().get(2));
                etCounty.setText(customer.getAddress().get(3));
                etPostCode.setText(customer.getAddress().get(4));
            }
        }

        for (EditText et : getEditTexts())
        {
            String st;

            // A copied form takes its starting values from the old form, except the business
            // section, which reads from the current form.
            if (isCopy && !prefix.equals("business_details_"))
            {
                st = database.getFormData(oldFormId, prefix + et.getTag(), "");
            }
            else
            {
                st = database.getFormData(formId, prefix + et.getTag(), "");
            }

            // Once a value is non-empty the flag stays false: with an empty name and a stored
            // first address line, the name keeps it true and the address line clears it.
            if (shouldAutoFillFields)
            {
                shouldAutoFillFields = st.equals("");
            }

            // Empty stored values leave the customer values in place.
            if (!st.equals(""))
            {
                et.setText(st);
            }
        }
    }

    /**
     * The fixed order of boxes used by the copy switch, saveState and restoreState; it includes
     * the email box, which the tag list in onCreateView skips.
     */
    private EditText[] getEditTexts()
    {
        return new EditText[]{etName, etAddress1, etAddress2, etCity, etCounty, etPostCode, etTelephone, etEmail};
    }

    /**
     * Keeps the chosen customer for onResume and, for four parent form types, passes its GUID to
     * the parent as the site customer; other parents only get the boxes filled.
     */
    private void fetchCustomerDetails(String guid)
    {

        selectedCustomer = database.getCustomer(guid);
        Fragment f = getParentFragment();
        if (f instanceof DLGSRFragment)
        {
            ((DLGSRFragment) f).setSiteCustomerId(selectedCustomer.getGuid());
        }
        else if (f instanceof GIRFragment) {
            ((GIRFragment) f).setSiteCustomerId(selectedCustomer.getGuid());
        }
        else if (f instanceof LeisureIndustryLGSRFragment)
        {
            ((LeisureIndustryLGSRFragment) f).setSiteCustomerId(selectedCustomer.getGuid());
        }
        else if (f instanceof NotToCurrentStandardsFragment)
        {
            ((NotToCurrentStandardsFragment) f).setSiteCustomerId(selectedCustomer.getGuid());
        }
    }

    /**
     * A non-null copyPrefix both stores that prefix and turns the copy controls on; a null one
     * leaves them hidden and the copy prefix falls back to "oops_".
     */
    public static SharedAddressDetailsFragment newInstance(String prefix, String copyPrefix, boolean autoFill)
    {
        Bundle args = new Bundle();
        args.putString(ARG_PREFIX, prefix);

        boolean copyControls = false;

        if (copyPrefix != null)
        {
            args.putString(ARG_COPY_PREFIX, copyPrefix);
            copyControls = true;
        }

        args.putBoolean(ARG_SHOW_COPY_CONTROLS, copyControls);
        args.putBoolean(ARG_AUTO_FILL, autoFill);

        SharedAddressDetailsFragment f = new SharedAddressDetailsFragment();
        f.setArguments(args);
        return f;
    }

    /**
     * The business name preference fills the name whenever it exists, while the address and
     * primary phone only fill a section with no completion flag, and each missing preference gives
     * an empty string.
     */
    private void autoFillFields()
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        if (preferences.contains("autofill_business_name"))
        {
            Log.d("ADDRESS_DETAILS_FRAG", "autofillFields: businessName"+preferences.getString("autofill_business_name", ""));
            etName.setText(preferences.getString("autofill_business_name", ""));
        }

        // The null default tells a section that was never completed apart from one that was, since
        // the Next button stores "1" under this key.
        String complete = database.getFormData(formId, "_" + prefix.toUpperCase() + "COMPLETE", null);

        if (complete == null)
        {
            etAddress1.setText(preferences.getString("autofill_business_address_1", ""));
            etAddress2.setText(preferences.getString("autofill_business_address_2", ""));
            etCity.setText(preferences.getString("autofill_business_address_city", ""));
            etCounty.setText(preferences.getString("autofill_business_address_county", ""));
            etPostCode.setText(preferences.getString("autofill_business_address_postcode", ""));
            etTelephone.setText(preferences.getString("autofill_phone_primary", ""));
        }
    }
}
