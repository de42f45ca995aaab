/*
 * Collects the details for a finance quote (customer name, title, contact details, billing and
 * installation addresses, job type, description and price) and uploads them through the activity's
 * ConnectionHelper. Postcode lookups and the quote upload run on plain background threads; each
 * posts its result back through the fragment's Handler so that dialogs and fields are touched on
 * the thread that created the view. A Quote passed in the arguments pre-fills the form. A progress
 * dialog runs while sending, and isDialogShowing lets it be rebuilt after a pause. Contact import
 * asks for READ_CONTACTS through MainActivity before opening a contact picker.
 */
package biz.cyrivia.gasapp.fragment.finance;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.AppUser;
import biz.cyrivia.gasapp.data.AuthenticationManager;
import biz.cyrivia.gasapp.data.finance.Quote;
import biz.cyrivia.gasapp.dialog.ContactSelectionDialog;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.json.finance.AddQuotePhoenixResponse;
import biz.cyrivia.gasapp.json.toolbox.AddressLookupResponse;
import biz.cyrivia.gasapp.network.ConnectionHelper;

import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Must be hosted by MainActivity, because onCreateView and several listeners cast getActivity() to
 * it. It also implements InstabugSpannableFragment, which needs getInstabugName.
 */
public class FinanceWorkDescrFragment extends Fragment implements InstabugSpannableFragment {
    /**
     * Argument key for a Serializable Quote; when present, onCreateView pre-fills every matching
     * field and relabels the screen as an existing quote.
     */
    public static final String ARG_PREVIOUS_QUOTE = "_prevquote";
    /**
     * Back stack name that goBack passes to MainActivity.popBackStack when a previous quote is
     * being edited.
     */
    public static final String BACKSTACK_TAG = "_financeWorkDescrFragment";
    /**
     * Created in onCreateView on the UI thread, so runnables posted from the worker threads run on
     * that thread's Looper, where views may be changed.
     */
    private Handler handler;
    private EditText etName, etPostcode, etAddr1, etAddr2, etTown, etCounty, etTel, etEmail, etDescription, etPrice, etInstAddr1, etInstAddr2, etInstPostcode, etInstTown, etInstCounty;
    private Spinner spnJobType, spnTitle;
    private SpinnerAdapter titleAdapter;
    private SpinnerAdapter jobTypeAdapter;
    /**
     * Each Pair holds the value sent to the server and matched against a previous quote (first)
     * and the label shown in the spinner (second).
     */
    private ArrayList<Pair<String, String>> titles;
    private ArrayList<Pair<String, String>> jobTypes;
    private Quote previousQuote;
    private TextView title;
    /**
     * Set true by showProgressDialog and cleared only on the failure paths of onNext. onResume
     * reads it to rebuild the dialog that onPause threw away.
     */
    private boolean isDialogShowing = false;
    private ProgressDialog progressDialog;
    /**
     * Message for the next showProgressDialog call; onNext must set it before showing the dialog.
     */
    private String dialogMessage = null;
    /**
     * Container for the installation address fields, shown only while the "same address" switch is
     * off.
     */
    private LinearLayout llInstalAddr;

    ConnectionHelper conHelper;
    MainActivity mainActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_finance_works, container, false);
        // The no-argument Handler constructor binds to the calling thread's Looper, which here is
        // the main thread because onCreateView runs there.
        handler = new Handler();

        // A cast failure here would stop the whole view from being built, so this fragment works
        // only inside MainActivity.
        this.mainActivity = ((MainActivity) getActivity());
        conHelper = this.mainActivity.getConnectionHelper();

        etName = v.findViewById(R.id.etName);
        etPostcode = v.findViewById(R.id.etPostcode);
        etAddr1 = v.findViewById(R.id.etAddr1);
        etAddr2 = v.findViewById(R.id.etAddr2);
        etTown = v.findViewById(R.id.etTown);
        etCounty = v.findViewById(R.id.etCounty);
        etInstPostcode = v.findViewById(R.id.etInstPostcode);
        etInstAddr1 = v.findViewById(R.id.etInstAddr1);
        etInstAddr2 = v.findViewById(R.id.etInstAddr2);
        etInstTown = v.findViewById(R.id.etInstTown);
        etInstCounty = v.findViewById(R.id.etInstCounty);
        etTel = v.findViewById(R.id.etTel);
        etEmail = v.findViewById(R.id.etEmail);
        spnJobType = v.findViewById(R.id.spnJobType);
        spnTitle = v.findViewById(R.id.spnTitle);
        etDescription = v.findViewById(R.id.etDescription);
        etPrice = v.findViewById(R.id.etPrice);
        llInstalAddr = v.findViewById(R.id.llInsta);

        // Setup toolbar
        Toolbar toolbar = v.findViewById(R.id.tbToolbar);
        toolbar.setTitle(R.string.finance_boiler);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // Setup click listener for send
        v.findViewById(R.id.llFinanceNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNext();
            }
        });

        // Check if there's a previous quote.
        if (getArguments() != null) {
            // getSerializable returns null when the key is absent, which leaves previousQuote null
            // and skips all pre-filling below.
            previousQuote = (Quote) getArguments().getSerializable(ARG_PREVIOUS_QUOTE);
        }

        // The order here sets the spinner order; the pre-fill loop further down finds the index by
        // comparing pair.first case-insensitively against the quote's job type.
        jobTypes = new ArrayList<Pair<String, String>>();
        jobTypes.add(new Pair<String, String>("boiler", "Boiler Replacement"));
        jobTypes.add(new Pair<String, String>("boilerrepair", "Boiler Repair"));
        jobTypes.add(new Pair<String, String>("bathroom", "Bathroom"));

        jobTypeAdapter = new SpinnerAdapter(jobTypes);
        spnJobType.setAdapter(jobTypeAdapter);

        // The value and the label are identical here, so whatever the user sees is sent as the
        // customer title.
        titles = new ArrayList<Pair<String, String>>();
        titles.add(new Pair<String, String>("Mr.", "Mr."));
        titles.add(new Pair<String, String>("Mrs.", "Mrs."));
        titles.add(new Pair<String, String>("Miss", "Miss"));
        titles.add(new Pair<String, String>("Dr.", "Dr."));
        titles.add(new Pair<String, String>("Ms.", "Ms."));
        titles.add(new Pair<String, String>("Prof.", "Prof."));
        titles.add(new Pair<String, String>("Rev.", "Rev."));
        titles.add(new Pair<String, String>("Lady", "Lady"));
        titles.add(new Pair<String, String>("Sir", "Sir"));

        titleAdapter = new SpinnerAdapter(titles);
        spnTitle.setAdapter(titleAdapter);

        Button btnContact = v.findViewById(R.id.btnFromContact);
        btnContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] permissions = new String[]{
                        Manifest.permission.READ_CONTACTS
                };
                ((MainActivity) getActivity()).requestPermissions(permissions, "Gas app would like to have create a new in-app Contact based on Contacts stored on your device.", new MainActivity.OnPermissionRequestListener() {
                    @Override
                    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
                        // Only one permission was requested, so the first grant result decides
                        // whether the contact picker opens.
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            final ContactSelectionDialog dialog = new ContactSelectionDialog();
                            dialog.setOnContactSelectedListener(new ContactSelectionDialog.OnContactSelectedListener() {

                                @Override
                                public void onContactSelected(String name, String email, String telephone, String mobile, String addr1, String addr2, String town, String county, String postcode) {
                                    etName.setText(name);
                                    etTel.setText(telephone);
                                    etEmail.setText(email);
                                    etAddr1.setText(addr1);
                                    etAddr2.setText(addr2);
                                    etTown.setText(town);
                                    etCounty.setText(county);
                                    etPostcode.setText(postcode);
                                    dialog.dismiss();
                                }
                            });
                            dialog.show(getChildFragmentManager(), "_BREAKTIMEEDITDIALOG");
                        } else {
                            // On refusal, the user can jump to the app's system settings to grant
                            // the permission by hand, or cancel.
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
        });

        v.findViewById(R.id.btAddressLookup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Button btn = (Button) v;
                // The button's tag works as a busy flag: 1 while a lookup is running, and 0 or
                // null otherwise. A second tap during a lookup only shows a "please wait" message,
                // so no parallel lookup is started.
                if (btn.getTag() != null && (int) btn.getTag() == 1) {
                    new ExplodingAlertDialog.Builder(getActivity())
                            .setTitle("Searching...")
                            .setMessage("Please wait, searching for address.")
                            .setPositive(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .build().show(getChildFragmentManager(), "_ALERTDIALOG");
                    return;
                }

                // The postcode is sent as typed, with no trimming, so a value of spaces only
                // passes the isEmpty check and is looked up.
                final String postcode = etPostcode.getText().toString();
                if (!postcode.isEmpty()) {
                    btn.setText("Please wait...");
                    // The tag is set before the thread starts, so any tap that arrives while the
                    // request is in flight hits the guard above.
                    btn.setTag(1);
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            final ArrayList<String> addresses = new ArrayList<String>();
                            // Runs off the UI thread because it is a network call. A null or
                            // unsuccessful response leaves the list empty, which the UI step
                            // reports as "Not Found".
                            AddressLookupResponse response = mainActivity.getConnectionHelper().doPostcodeLookup(postcode);
                            if (response != null && response.isSuccess()) {
                                addresses.addAll(response.getData().getAddresses());
                            }

                            // The button, the dialogs and the EditTexts may only be touched on the
                            // main thread, so the result is handed back through the handler.
                            handler.post(new Runnable() {

                                @Override
                                public void run() {
                                    btn.setText("Lookup Address");
                                    // Clearing the tag re-enables lookups whether the search found
                                    // addresses or not.
                                    btn.setTag(0);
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
                                                })
                                                .build().show(getChildFragmentManager(), "_ALERTDIALOG");
                                    } else {
                                        // A plain AlertDialog list shows the matches; picking one
                                        // fills the customer address fields through
                                        // parseAddressString.
                                        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                                        builder.setTitle("Addresses")
                                                .setItems(addressesArray, new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        parseAddressString(addressesArray[which]);
                                                    }
                                                });
                                        builder.create().show();
                                    }
                                }

                            });
                        }
                    }).start();


                } else {
                    new ExplodingAlertDialog.Builder(getActivity())
                            .setTitle("Missing postcode")
                            .setMessage("Please enter a postcode")
                            .setPositive(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .build().show(getChildFragmentManager(), "_ALERTDIALOG");
                }
            }
        });

        // Same flow as the customer lookup, but it reads etInstPostcode and fills the installation
        // fields through parseInstAddressString. Its busy tag belongs to its own button, so the
        // two lookups can run at the same time.
        v.findViewById(R.id.btInstAddressLookup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Button btn = (Button) v;
                if (btn.getTag() != null && (int) btn.getTag() == 1) {
                    new ExplodingAlertDialog.Builder(getActivity())
                            .setTitle("Searching...")
                            .setMessage("Please wait, searching for address.")
                            .setPositive(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .build().show(getChildFragmentManager(), "_ALERTDIALOG");
                    return;
                }

                final String postcode = etInstPostcode.getText().toString();
                if (!postcode.isEmpty()) {
                    btn.setText("Please wait...");
                    btn.setTag(1);
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            final ArrayList<String> addresses = new ArrayList<String>();
                            AddressLookupResponse response = mainActivity.getConnectionHelper().doPostcodeLookup(postcode);
                            if (response != null && response.isSuccess()) {
                                addresses.addAll(response.getData().getAddresses());
                            }

                            handler.post(new Runnable() {

                                @Override
                                public void run() {
                                    btn.setText("Lookup Address");
                                    btn.setTag(0);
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
                                                })
                                                .build().show(getChildFragmentManager(), "_ALERTDIALOG");
                                    } else {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                                        builder.setTitle("Addresses")
                                                .setItems(addressesArray, new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        parseInstAddressString(addressesArray[which]);
                                                    }
                                                });
                                        builder.create().show();
                                    }
                                }

                            });
                        }
                    }).start();


                } else {
                    new ExplodingAlertDialog.Builder(getActivity())
                            .setTitle("Missing postcode")
                            .setMessage("Please enter a postcode")
                            .setPositive(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .build().show(getChildFragmentManager(), "_ALERTDIALOG");
                }
            }
        });

        // Normalises the price once the field loses focus.
        etPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    try {
                        // Any pound sign is stripped, then the value is rewritten with two
                        // decimals. For example, "£12.5" becomes "12.5", parses to 12.5 and is
                        // shown as "12.50". Locale.US keeps the dot as the decimal separator
                        // whatever the device locale. Text that cannot be parsed, such as "abc",
                        // clears the field.
                        etPrice.setText(String.format(Locale.US, "%.2f", Double.parseDouble(etPrice.getText().toString().replace("£", ""))));
                    } catch (Exception e) {
                        etPrice.setText("");
                    }
                }
            }
        });

        // Pre-populate with previous quote details if necessary
        if (previousQuote != null) {
            // Only the heading changes to mark an existing quote; the send label changes further
            // down, and only when the quote has an installation address.
            TextView tvTitle = v.findViewById(R.id.tvTitle);
            tvTitle.setText("Existing Quote");
            for (int i = 0; i < titles.size(); i++) {
                Pair<String, String> pair = titles.get(i);
                // The loop does not break, so if several entries matched, the last one would stay
                // selected.
                if (previousQuote.getCustomer_title().equalsIgnoreCase(pair.first)) {
                    spnTitle.setSelection(i);
                }
            }

            // Each text field is set only when the quote holds a value, which keeps the layout's
            // default text instead of passing null.
            if (previousQuote.getCustomer_name() != null) {
                etName.setText(previousQuote.getCustomer_name());
            }
            if (previousQuote.getAddr1() != null) {
                etAddr1.setText(previousQuote.getAddr1());
            }
            if (previousQuote.getAddr2() != null) {
                etAddr2.setText(previousQuote.getAddr2());
            }
            if (previousQuote.getTown() != null) {
                etTown.setText(previousQuote.getTown());
            }
            if (previousQuote.getCounty() != null) {
                etCounty.setText(previousQuote.getCounty());
            }
            if (previousQuote.getPostcode() != null) {
                etPostcode.setText(previousQuote.getPostcode());
            }
            if (previousQuote.getTelephone() != null) {
                etTel.setText(previousQuote.getTelephone());
            }
            if (previousQuote.getEmail() != null) {
                etEmail.setText(previousQuote.getEmail());
            }

            for (int i = 0; i < jobTypes.size(); i++) {
                Pair<String, String> pair = jobTypes.get(i);
                if (previousQuote.getJobType().equalsIgnoreCase(pair.first)) {
                    spnJobType.setSelection(i);
                }
            }

            if (previousQuote.getJobDescription() != null) {
                etDescription.setText(previousQuote.getJobDescription());
            }

            if (previousQuote.getInstAddr1() != null) {
                etInstAddr1.setText(previousQuote.getInstAddr1());
            }
            if (previousQuote.getInstAddr2() != null) {
                etInstAddr2.setText(previousQuote.getInstAddr2());
            }
            if (previousQuote.getInstTown() != null) {
                etInstTown.setText(previousQuote.getInstTown());
            }
            if (previousQuote.getInstCounty() != null) {
                etInstCounty.setText(previousQuote.getInstCounty());
            }
            if (previousQuote.getInstPostcode() != null) {
                etInstPostcode.setText(previousQuote.getInstPostcode());
            }

            if (previousQuote.getPrice() != null) {
                // The raw price is set first, then reformatted exactly as the focus listener does,
                // so a stored "£100" is shown as "100.00" and an unparsable price leaves the field
                // empty.
                etPrice.setText(previousQuote.getPrice());
                try {
                    etPrice.setText(String.format(Locale.US, "%.2f", Double.parseDouble(etPrice.getText().toString().replace("£", ""))));
                } catch (Exception e) {
                    etPrice.setText("");
                }
            }

            // Any non-empty installation field means the installation address differs from the
            // customer's. The switch is turned off and the section shown so the user can see those
            // values.
            if (etInstAddr1.getText().length() > 0 || etInstAddr2.getText().length() > 0 || etInstTown.getText().length() > 0 || etInstCounty.getText().length() > 0 || etInstPostcode.getText().length() > 0) {
                SwitchCompat swSameAddr = v.findViewById(R.id.swSameAddress);
                // The checked-change listener is attached only after this block, so this call
                // fires no listener; visibility is therefore set directly on the next line.
                swSameAddr.setChecked(false);
                llInstalAddr.setVisibility(View.VISIBLE);
                TextView tvSend = v.findViewById(R.id.tvSendBtn);
                tvSend.setText("Re-send Quote");
            }
        }


        // Turning the switch on hides the installation section and empties its fields, so onNext
        // then sends empty strings for the installation address. Turning it off only shows the
        // section again and restores nothing.
        SwitchCompat switchCb = v.findViewById(R.id.swSameAddress);
        switchCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    llInstalAddr.setVisibility(View.GONE);
                    // Wipe address
                    etInstAddr1.setText("");
                    etInstAddr2.setText("");
                    etInstTown.setText("");
                    etInstCounty.setText("");
                    etInstPostcode.setText("");
                } else {
                    llInstalAddr.setVisibility(View.VISIBLE);
                }
            }
        });

        return v;
    }

    /**
     * Runs validate first, then checks the network, shows the progress dialog and uploads on a
     * worker thread. The outcome is handled back on the UI thread through the handler.
     */
    private void onNext() {
        if (validate()) {
            if (ConnectionHelper.isNetworkAvailable(getActivity())) {
                dialogMessage = "Sending quote...";
                showProgressDialog();

                // If no user is signed in, or a field of the user is null, the trader's name and
                // email are sent as empty strings.
                AppUser user = AuthenticationManager.getUser(getActivity());
                String traderFname = "";
                String traderSname = "";
                String traderEmail = "";
                if (user != null) {
                    traderSname = user.getFamilyName() != null ? user.getFamilyName() : "";
                    traderFname = user.getGivenName() != null ? user.getGivenName() : "";
                    traderEmail = user.getEmail() != null ? user.getEmail() : "";
                }

                // Splits on single spaces: the first token becomes the first name and the rest,
                // joined by single spaces, becomes the surname. For example, "Jane Ann Smith"
                // gives "Jane" and "Ann Smith", and "Jane" alone gives an empty surname. A leading
                // space yields an empty first token, so " Jane" gives an empty first name and the
                // surname "Jane".
                String splitName[] = this.etName.getText().toString().split(" ");
                String customerFname = "";
                String customerSname = "";
                for (int i = 0; i < splitName.length; i++) {
                    if (i == 0) {
                        // First Name
                        customerFname = splitName[i];
                    } else {
                        // Rest is surname including spaces
                        customerSname = customerSname.length() > 0 ? customerSname + " " + splitName[i] : splitName[i];
                    }
                }


                // The spinners' adapters return Pair items from getItem, so the casts hold; the
                // first element of each is what gets uploaded.
                final Pair<String, String> selectedTitle = (Pair<String, String>) spnTitle.getSelectedItem();
                final Pair<String, String> selectedJobType = (Pair<String, String>) spnJobType.getSelectedItem();

                // Copied into final locals so the anonymous Runnable below can capture them.
                final String finalTraderEmail = traderEmail;
                final String finalTraderFname = traderFname;
                final String finalTraderSname = traderSname;
                final String finalCustomerFname = customerFname;
                final String finalCustomerSname = customerSname;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The upload takes positional string arguments: installation address
                        // fields come before the job type, and customer address fields after it.
                        // The field values are read on the worker thread when the upload call is
                        // made, not when the button is tapped.
                        AddQuotePhoenixResponse response = ((MainActivity) getActivity()).getConnectionHelper().uploadQuoteToPhoenix(
                                finalTraderEmail,
                                finalTraderFname,
                                finalTraderSname,
                                finalCustomerFname,
                                finalCustomerSname,
                                selectedTitle.first,
                                "",
                                etInstAddr1.getText().toString(),
                                etInstAddr2.getText().toString(),
                                "",
                                etInstTown.getText().toString(),
                                etInstCounty.getText().toString(),
                                etInstPostcode.getText().toString(),
                                selectedJobType.first,
                                etAddr1.getText().toString(),
                                etAddr2.getText().toString(),
                                etTown.getText().toString(),
                                etCounty.getText().toString(),
                                etPostcode.getText().toString(),
                                etTel.getText().toString(),
                                etEmail.getText().toString(),
                                etDescription.getText().toString(),
                                etPrice.getText().toString()
                        );

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A null response is treated as a connection failure and gets a
                                // fixed message. A failed response shows the server's own error
                                // text when it gives one.
                                if (response != null) {
                                    if (response.isSuccess()) {
                                        sendToOurServer();
                                    } else {
                                        String error = response.getError() != null ? response.getError() : "There was a problem sending your quote.  Please make sure you have a good network connection so we can send your quote through.  Please try again when you have checked your connection.";
                                        showError(error);
                                        // The flag is cleared together with the dismissal so that
                                        // a later onResume does not bring the progress dialog
                                        // back.
                                        isDialogShowing = false;
                                        if (progressDialog != null) {
                                            progressDialog.dismiss();
                                        }
                                    }
                                } else {
                                    isDialogShowing = false;
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                    }
                                    showError("There was a problem sending your quote.  Make sure you have a fast network connection so we can send your quote through.  Please try again when you have checked your connection.");
                                }
                            }
                        });
                    }
                }).start();
            } else {
                // No network
                showError("This feature requires a network connection.  Please try again when connected.");
                // Without a network no dialog is shown and no thread is started; the user only
                // sees the error.
                return;
            }
        }

    }

    /**
     * When a previous quote is being edited, the back stack is popped by BACKSTACK_TAG; otherwise
     * null is passed as the name.
     */
    private void goBack() {
        if (previousQuote != null) {
            // This is an edit
            ((MainActivity) getActivity()).popBackStack(BACKSTACK_TAG);
        } else {
            ((MainActivity) getActivity()).popBackStack(null);
        }
    }

    private void sendToOurServer() {
    }

    /**
     * Error dialog with only a title and a message; it adds no buttons of its own.
     */
    private void showError(String message) {
        new ExplodingAlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.generic_error))
                .setMessage(message)
                .build().show(getChildFragmentManager(), "_ERROR_DIALOG");
    }

    private boolean validateEmailWithString(String sEmail) {
        Pattern pattern = Pattern.compile("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");
        Matcher matcher = pattern.matcher(sEmail);
        if (matcher.matches()) {
            return true;
        }
        return false;
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one error dialog appears
     * at a time. The email is checked first, then the name, phone, first address line, postcode,
     * description and price. Installation fields are never required.
     */
    private boolean validate() {
        if (!validateEmailWithString(etEmail.getText().toString())) {
            showError("Please enter a valid email address");
            return false;
        } else if (etName.getText().length() == 0) {
            showError("Please enter the customer's name");
            return false;
        } else if (etTel.getText().length() == 0) {
            showError("Please enter the customer's telephone number");
            return false;
        } else if (etAddr1.getText().length() == 0) {
            showError("Please enter the customer's address");
            return false;
        } else if (etPostcode.getText().length() == 0) {
            showError("Please enter the customer's postcode");
            return false;
        } else if (etDescription.getText().length() == 0) {
            showError("Please enter the job description");
            return false;
        } else if (etPrice.getText().length() == 0) {
            showError("Please enter the price for the job");
            return false;
        } else {
            try {
                // The same pound stripping as the focus listener. A value that does not parse, or
                // that is zero or negative (for example "0" or "£-5"), fails with the price
                // message.
                double price = Double.parseDouble(etPrice.getText().toString().replace("£", ""));
                if (price <= 0) {
                    showError("Please enter the price for the job");
                    return false;
                }
            } catch (Exception e) {
                showError("Please enter the price for the job");
                return false;
            }
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the progress dialog that onPause dismissed, using the message held in
        // dialogMessage, while a send is still marked as in progress.
        if (isDialogShowing) {
            showProgressDialog();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The dialog is dismissed and dropped so it does not outlive the activity window, but
        // isDialogShowing stays set so onResume can show it again.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    private void parseAddressString(String addr) {
        String[] split = addr.split(",");
        // String.split drops trailing empty parts, so "A," gives only ["A"]. Fewer than two parts
        // are padded to two so the indexing below stays in range; "A" then gives town "A" and an
        // empty county.
        if (split.length < 2) {
            split = new String[] { split.length == 1 ? split[0] : "", "" };
        }
        etAddr1.setText(split[0]);
        etAddr2.setText(split[1]);
        String targetTown = split.length > 3 ? split[split.length - 3] : null;
        if (targetTown != null && targetTown.length() > 1) {
            etTown.setText(targetTown + " ," + split[split.length - 2]);
        } else {
            etTown.setText(split[split.length - 2]);
        }

        etCounty.setText(split[split.length - 1]);
    }

    /**
     * Same splitting and padding as parseAddressString, but the town is always the
     * second-from-last part, with no joining. For example, "a,b,c,d" gives town "c" and county
     * "d".
     */
    private void parseInstAddressString(String addr) {
        String[] split = addr.split(",");
        if (split.length < 2) {
            split = new String[] { split.length == 1 ? split[0] : "", "" };
        }
        etInstAddr1.setText(split[0]);
        etInstAddr2.setText(split[1]);
        etInstTown.setText(split[split.length - 2]);
        etInstCounty.setText(split[split.length - 1]);
    }

    @Override
    public String getInstabugName() {
        // Fixed name reported for this fragment through the InstabugSpannableFragment interface.
        return "biz.cyrivia.gasapp.fragment.finance.FinanceWorkDescrFragment";
    }

    /**
     * Adapter for both spinners over a list of (value, label) pairs. getItem returns the Pair
     * itself, which onNext relies on, and only the label is drawn. BaseAdapter's drop-down view
     * falls back to getView, so the list shows the same labels.
     */
    private class SpinnerAdapter extends BaseAdapter {

        ArrayList<Pair<String, String>> items;

        public SpinnerAdapter(ArrayList<Pair<String, String>> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        /**
         * Returns the backing list itself, not a copy, so changes made through it alter what the
         * spinner shows.
         */
        public ArrayList<Pair<String, String>> getItems() {
            return items;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views are reused, and a new row is inflated only when none is given.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.listitem_simple_text, parent, false);
            }

            // Works only while the root of listitem_simple_text is a TextView; any other root
            // would fail this cast.
            TextView tv = (TextView) convertView;
            tv.setText(items.get(position).second);

            return tv;
        }
    }

    /**
     * Always replaces the current dialog, so at most one progress dialog exists at a time. It
     * shows dialogMessage, which callers set beforehand.
     */
    private void showProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Marked before showing, so a pause that follows leaves the flag set and onResume shows
        // the dialog again.
        isDialogShowing = true;
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(dialogMessage);
        progressDialog.show();
    }
}
