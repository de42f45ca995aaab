/*
 * Shows a dialog fragment with five address fields, filled from its arguments, and hands the
 * edited values to a registered listener on confirm. The fields can also be filled from a postcode
 * lookup, a device contact (after READ_CONTACTS is granted) or the customer list. The lookup runs
 * on a background thread and posts its results back through a Handler to a pick list. The customer
 * path goes through default shared preferences: the selection listener stores the address under a
 * key, and onResume reads and removes it. Both paths feed parseAddressString, which splits
 * comma-separated text one way for lookup results and another way for everything else.
 */
package biz.cyrivia.gasapp.dialog;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.preference.PreferenceManager;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.forms.Customer;
import biz.cyrivia.gasapp.fragment.toolbox.customers.CustomerListFragment;
import biz.cyrivia.gasapp.json.toolbox.AddressLookupResponse;

import java.util.ArrayList;
import com.instabug.apm.fragment.InstabugSpannableFragment;

public class AddJobAddressDialog extends AppCompatDialogFragment implements InstabugSpannableFragment
{
    /**
     * Argument keys written by newInstance and read in onCreateView. The address values are read
     * with an empty default, so an absent or null value shows as an empty field.
     */
    public static final String ARG_BACKSTACK_TAG = "_backstackTag";
    public static final String ARG_ADDRESS1 = "_address1";
    public static final String ARG_ADDRESS2 = "_address2";
    public static final String ARG_CITY = "_city";
    public static final String ARG_COUNTY = "_county";
    public static final String ARG_POSTCODE = "_postcode";
    /**
     * Read from the arguments and passed to MainActivity.navigate when the customer list is
     * opened; stays null when there are no arguments.
     */
    private String backstackTag;

    /**
     * Set when an address is picked from the postcode lookup's list and cleared by the
     * parseAddressString call that follows, which picks the lookup-specific split for that call.
     */
    private Boolean fromPClookup = false;

    /**
     * Assigned in onCreateView; used by the lookup thread for the connection helper and as the
     * context of the address pick list.
     */
    private MainActivity mainActivity;
    /**
     * Created in onCreateView without an explicit Looper, so it posts to the thread that created
     * the view, which is where the lookup result touches the views.
     */
    private Handler handler;

    private EditText etAddress1, etAddress2, etCity, etCounty, etPostcode;

    /**
     * Null until setOnAddressConfirmedListener is called; while null, confirm only dismisses the
     * dialog.
     */
    private OnAddressConfirmedListener onAddressConfirmedListener;

    /**
     * Create a new instance of the add job address dialog, prefilled with the given address
     *
     * @return A new instance of AddJobAddressDialog.
     */
    public static AddJobAddressDialog newInstance(String backstackTag, String address1, String address2, String city, String county, String postcode)
    {
        // Every address value is stored as given, including nulls, which later show as empty text.
        Bundle args = new Bundle();
        args.putString(ARG_BACKSTACK_TAG, backstackTag);
        args.putString(ARG_ADDRESS1, address1);
        args.putString(ARG_ADDRESS2, address2);
        args.putString(ARG_CITY, city);
        args.putString(ARG_COUNTY, county);
        args.putString(ARG_POSTCODE, postcode);
        AddJobAddressDialog fragment = new AddJobAddressDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only the back-stack tag is set, so onCreateView sets all five fields to empty strings.
     */
    public static AddJobAddressDialog newInstance(String backstackTag)
    {
        Bundle args = new Bundle();
        args.putString(ARG_BACKSTACK_TAG, backstackTag);
        AddJobAddressDialog fragment = new AddJobAddressDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.dialog_quote_add_address, container, false);

        handler = new Handler();
        mainActivity = (MainActivity) getActivity();

        etAddress1 = rootView.findViewById(R.id.etAddress1);
        etAddress2 = rootView.findViewById(R.id.etAddress2);
        etCity = rootView.findViewById(R.id.etCity);
        etCounty = rootView.findViewById(R.id.etCounty);
        etPostcode = rootView.findViewById(R.id.etPostCode);

        // Without arguments the fields keep whatever text the layout gives them, and backstackTag
        // stays null.
        if(getArguments() != null)
        {
            backstackTag = getArguments().getString(ARG_BACKSTACK_TAG);
            etAddress1.setText(getArguments().getString(ARG_ADDRESS1, ""));
            etAddress2.setText(getArguments().getString(ARG_ADDRESS2, ""));
            etCity.setText(getArguments().getString(ARG_CITY, ""));
            etCounty.setText(getArguments().getString(ARG_COUNTY, ""));
            etPostcode.setText(getArguments().getString(ARG_POSTCODE, ""));
        }

        rootView.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AddJobAddressDialog.this.dismiss();
            }
        });

        rootView.findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // When a listener is set, this button does not dismiss; the listener receives
                // getDialog() and decides.
                if(onAddressConfirmedListener != null)
                {
                    onAddressConfirmedListener.onAddressConfirmed(getDialog(), String.valueOf(etAddress1.getText()),
                                                                               String.valueOf(etAddress2.getText()),
                                                                               String.valueOf(etCity.getText()),
                                                                               String.valueOf(etCounty.getText()),
                                                                               String.valueOf(etPostcode.getText()));
                }
                else
                    AddJobAddressDialog.this.dismiss();
            }
        });

        rootView.findViewById(R.id.btnLookupPostcode).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                final Button btn = (Button) v;
                // A tag of 1 marks a lookup in progress, so a second tap only shows a wait message
                // instead of starting another thread. The tag is stored as an Integer and unboxed
                // by the cast.
                if(btn.getTag() != null && (int)(btn.getTag()) == 1)
                {
                    // Show dialog telling user to wait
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
                            .build().show(getChildFragmentManager(), "_ALERTDIALOG");
                    return;
                }

                // Lookup address (if exists)
                String postcode = etPostcode.getText().toString();
                // An empty postcode skips the lookup and shows the missing-postcode alert instead.
                if(!postcode.isEmpty())
                {
                    btn.setText("Please wait...");
                    // Set before the thread starts so taps arriving during the lookup are caught
                    // by the check above.
                    btn.setTag(1);
                    new Thread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ArrayList<String> addresses = new ArrayList<>();
                            // Runs on the background thread because the lookup goes through the
                            // connection helper. A null or unsuccessful response leaves the list
                            // empty, which leads to the Not Found alert.
                            AddressLookupResponse addressLookupResponse = mainActivity.getConnectionHelper().doPostcodeLookup(postcode);

                            if(addressLookupResponse != null && addressLookupResponse.isSuccess())
                                addresses.addAll(addressLookupResponse.getData().getAddresses());

                            // Update UI on UI thread
                            handler.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    // The fragment may have been detached while the lookup ran.
                                    // Returning here avoids getString and getChildFragmentManager
                                    // on a detached fragment, but it also leaves the button text
                                    // and tag unchanged.
                                    if(!isAdded()) return;
                                    btn.setText("Lookup Address");
                                    // Resetting the tag to 0 lets the next tap start a new lookup.
                                    btn.setTag(0);

                                    String[] addressesArray = addresses.toArray(new String[addresses.size()]);
                                    if(addressesArray.length == 0)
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
                                                .build().show(getChildFragmentManager(), "_ALERTDIALOG");
                                    }
                                    else
                                    {
                                        // A plain AlertDialog list of the returned address
                                        // strings; picking one sets the lookup flag before parsing
                                        // so the lookup-specific split is used.
                                        AlertDialog.Builder adb = new AlertDialog.Builder(mainActivity);
                                        adb.setTitle("Addresses").setItems(addressesArray, new DialogInterface.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which)
                                            {
                                                // Address was selected. Populate fields
                                                fromPClookup = true;
                                                parseAddressString(addressesArray[which]);

                                            }
                                        });
                                        adb.create().show();
                                    }
                                }
                            });
                        }
                    }).start();
                }
                else
                {
                    new ExplodingAlertDialog.Builder(getActivity())
                            .setTitle("Missing postcode")
                            .setMessage("Please enter a postcode")
                            .setPositive(getString(android.R.string.ok), new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();
                                }
                            })
                            .build().show(getChildFragmentManager(), "_ALERTDIALOG");
                }
            }
        });

        rootView.findViewById(R.id.btnFromContacts).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                importContact();
            }
        });

        rootView.findViewById(R.id.btnFromCustomerList).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectCustomer();
            }
        });

        return rootView;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // This key is written by the customer-selection listener in selectCustomer while the
        // customer list is on screen.
        String address = PreferenceManager.getDefaultSharedPreferences(requireContext()).getString("_prefSelectedCustomerAddress", "");
        if(!address.isEmpty())
        {
            // Removed before parsing so later resumes do not overwrite the user's edits with the
            // same customer address.
            PreferenceManager.getDefaultSharedPreferences(requireContext()).edit().remove("_prefSelectedCustomerAddress").apply();
            // fromPClookup is false here, so the plain positional split applies.
            parseAddressString(address);
        }
    }

    private void selectCustomer()
    {
        // The listener only stores the chosen address; this dialog reads it back in onResume after
        // navigating back.
        CustomerListFragment customerListFragment = new CustomerListFragment();
        customerListFragment.setOnCustomerSelectedListener(new CustomerListFragment.OnCustomerSelectedListener()
        {
            @Override
            public void onCustomerSelected(String customerName)
            {
                MainActivity mainActivity = (MainActivity) requireActivity();
                // Looks the customer up by name; if none is found, nothing is stored and the
                // fields stay as they were.
                Customer customer = mainActivity.getDatabase().getCustomer(customerName);
                if(customer != null)
                {
                    // commit writes synchronously and its result is ignored; the value is read and
                    // cleared in onResume.
                    PreferenceManager.getDefaultSharedPreferences(requireContext()).edit()
                            .putString("_prefSelectedCustomerAddress", customer.getAddressString())
                            .commit();
                }
            }
        });
        Bundle b = new Bundle();
        b.putBoolean("_selectCustomerForForm", true);
        // The flag goes into the list fragment's arguments before navigation, with backstackTag as
        // the back-stack entry.
        customerListFragment.setArguments(b);
        ((MainActivity) getActivity()).navigate(customerListFragment, backstackTag);
    }

    private void importContact()
    {
        // Ask the user for contacts permission first
        ((MainActivity) getActivity()).requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                "Gas app would like to have create a new in-app Contact based on Contacts stored on your device.",
                new MainActivity.OnPermissionRequestListener()
        {
            @Override
            public void onRequestPermissionsResult(String[] permission, int[] grantResult)
            {
                // Only one permission is requested, so only the first grant result is checked.
                if(grantResult[0] == PackageManager.PERMISSION_GRANTED)
                {
                    final ContactSelectionDialog contactSelectionDialog = new ContactSelectionDialog();
                    contactSelectionDialog.setOnContactSelectedListener(new ContactSelectionDialog.OnContactSelectedListener()
                    {
                        @Override
                        public void onContactSelected(String name, String email, String phone, String mobile, String address1, String address2, String city, String county, String postcode)
                        {
                            // contact selected, start import
                            Log.d("ADDRESS_DETAILS_FRAG", "setupToolbar btnFromContacts. name: " + name);
                            // Only address1 is parsed, with the positional comma split; the other
                            // address parts the contact supplies are not used here.
                            parseAddressString(address1);

                            contactSelectionDialog.dismiss();
                        }
                    });
                    // Shown through the child fragment manager, so it is tied to this dialog's
                    // lifecycle.
                    contactSelectionDialog.show(AddJobAddressDialog.this.getChildFragmentManager(), "_CONTACT_IMPORT");
                }
                else
                {
                    // permission not granted. Tell user about permission, and give the option to change in the app settings.
                    new ExplodingAlertDialog.Builder(getActivity())
                            .setTitle(getString(R.string.permission_denied))
                            .setMessage(getString(R.string.permission_storage_failure))
                            .setPositive(getString(R.string.permissions_settings), new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    ((MainActivity) getActivity()).launchAppSettingsIntent();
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
                            .build().show(getChildFragmentManager(), "_PERMISSIONDIALOG");
                }
            }
        });
    }

    /**
     * Fills the fields from a comma-separated address; the branch is chosen by fromPClookup, which
     * is cleared as soon as it is read.
     */
    private void parseAddressString(String fullAddress)
    {
        // Split the address into its components
        if(fromPClookup)
        {
            fromPClookup = false;

            String[] addressComponents = fullAddress.split(",");
            // For example, "1 High St,Flat 2,Area,Town,County" gives address1 "1 High St",
            // address2 "Flat 2", city "Area ,Town" and county "County".
            if(addressComponents.length < 2)
            {
                // Fewer than two pieces are padded to two so the indexes below stay in range. For
                // example, "1 High St" becomes ["1 High St", ""], so address1 and city both get "1
                // High St", and address2 and county are empty. "," splits to no pieces and becomes
                // two empty strings.
                addressComponents = new String[] { addressComponents.length == 1 ? addressComponents[0] : "", "" };
            }
            // The third-from-last piece is used only when there are at least four pieces. It is
            // merged into the city slot only when longer than one character.
            String locality = addressComponents.length > 3 ? addressComponents[addressComponents.length - 3] : null;
            if(locality != null && locality.length() > 1)
            {
                addressComponents[addressComponents.length - 2] = locality + " ," + addressComponents[addressComponents.length - 2];
            }

            // The postcode field is left as typed in this branch, since the lookup already used
            // it.
            etAddress1.setText(addressComponents[0]);
            etAddress2.setText(addressComponents[1]);
            etCity.setText(addressComponents[addressComponents.length - 2]);
            etCounty.setText(addressComponents[addressComponents.length - 1]);
        }
        else
        {
            // Assigns pieces by position to at most five fields. Missing pieces leave the existing
            // text, pieces beyond the fifth are ignored, and spaces after commas are kept because
            // nothing is trimmed.
            String[] addressComponents = fullAddress.split(",");
            if(addressComponents.length > 0) etAddress1.setText(addressComponents[0]);
            if(addressComponents.length > 1) etAddress2.setText(addressComponents[1]);
            if(addressComponents.length > 2) etCity.setText(addressComponents[2]);
            if(addressComponents.length > 3) etCounty.setText(addressComponents[3]);
            if(addressComponents.length > 4) etPostcode.setText(addressComponents[4]);
        }
    }

    @Override
    public String getInstabugName()
    {
        // A fixed name string for Instabug, as required by InstabugSpannableFragment.
        return "biz.cyrivia.gasapp.dialog.AddJobAddressDialog";
    }

    public void setOnAddressConfirmedListener(OnAddressConfirmedListener listener)
    {
        onAddressConfirmedListener = listener;
    }

    /**
     * Implemented by the caller. It receives the dialog so it can dismiss it once the five values
     * are handled.
     */
    public static abstract class OnAddressConfirmedListener
    {
        public abstract void onAddressConfirmed(Dialog dialog, String address1, String address2, String city, String county, String postcode);
    }
}
