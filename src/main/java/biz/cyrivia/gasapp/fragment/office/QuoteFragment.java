/*
 * Runs a form for creating or editing a customer quote or estimate: customer contact and address,
 * an optional separate installation address, job options picked from spinners, a price, a VAT
 * switch and up to four photos. onCreateView fills the fixed spinner lists, wires every button and
 * starts a boiler-brand fetch. When a previous quote ID is passed in the arguments, it also
 * fetches that quote and loads it into the fields through showPreviousQuote. Network calls run on
 * plain threads and hand their results back to the main thread through the Handler created in
 * onCreateView. On Next, validate checks the fields, then sendToOurServer encodes the photos as
 * Base64 JPEG and uploads them; on success viewPDF opens QuoteChoiceFragment with the returned
 * server ID. Each photo slot follows the same path: a permission request, a camera-or-gallery
 * prompt, onActivityResult storing a file path, then a rotate dialog and a thumbnail load.
 */
package biz.cyrivia.gasapp.fragment.office;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.finance.Quote;
import biz.cyrivia.gasapp.dialog.ContactSelectionDialog;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.dialog.ImagePromptDialog;
import biz.cyrivia.gasapp.dialog.PhotoRotateDialog;
import biz.cyrivia.gasapp.helper.PhotoHelper;
import biz.cyrivia.gasapp.json.appliances.ApplianceBrandResponse;
import biz.cyrivia.gasapp.json.finance.OurQuoteResponse;
import biz.cyrivia.gasapp.json.finance.QuoteResponse;
import biz.cyrivia.gasapp.json.toolbox.AddressLookupResponse;
import biz.cyrivia.gasapp.network.ConnectionHelper;
import biz.cyrivia.gasapp.util.FileUtil;

import com.bumptech.glide.Glide;
import com.instabug.apm.fragment.InstabugSpannableFragment;
import okhttp3.Call;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Several fields are read by both the main thread and the worker threads started here, including
 * the switches, the photo paths and previousQuoteDetails. The worker threads reach the UI only by
 * posting to handler.
 */
public class QuoteFragment extends Fragment implements InstabugSpannableFragment {


    /**
     * Argument key for the ID of a quote to edit. When it is present, onCreateView switches to
     * edit mode: the title becomes "Existing Quote", the send button reads "Save Changes" and
     * getPreviousQuote runs.
     */
    public static final String ARG_PREVIOUS_QUOTEID = "_prevquote";
    /**
     * Stays null for a new quote. Otherwise it is passed as it stands to getQuote on the
     * connection helper.
     */
    private String previousQuoteID;
    /**
     * Set by showPreviousQuote from the fetched response, possibly to null. When it is non-null,
     * its ID is sent as the previous ID, its Base64 photos are re-sent unless replaced or removed,
     * and its showBankDetails value is passed on.
     */
    private Quote previousQuoteDetails;
    /**
     * Container of the installation address fields. Its visibility follows swSameAddress and
     * whether a loaded quote has installation address text.
     */
    private LinearLayout llInstalAddr;

    /**
     * Tag passed to MainActivity.popBackStack by goBack when a previous quote is being edited.
     */
    public static final String BACKSTACK_TAG = "_newquote";

    /**
     * Set in onCreateView from getActivity. It supplies the connection helper, the database,
     * permission requests, settings launch and navigation.
     */
    MainActivity mainActivity;
    ConnectionHelper conHelper;

    private EditText etName;
    private EditText etPostcode;
    private EditText etAddr1;
    private EditText etAddr2;
    private EditText etTown;
    private EditText etCounty;


    /**
     * Installation address fields. They are filled by the installation postcode lookup or a loaded
     * quote, and cleared whenever swSameAddress is switched on.
     */
    private EditText etInstPostcode;
    private EditText etInstAddr1;
    private EditText etInstAddr2;
    private EditText etInstTown;
    private EditText etInstCounty;


    private EditText etTel;
    private EditText etEmail;

    private Spinner spnJobType;
    private Spinner spnTitle;
    private Spinner spnBoiler;
    private Spinner spnValid;
    private Spinner spnWarranty;
    private Spinner spnFilter;

    private Spinner spnQuoteEst;

    private EditText etDescription;
    private EditText etPrice;

    /**
     * In every list here, Pair.first is the value matched when loading and sent to the server, and
     * Pair.second is the label SpinnerAdapter displays. In all the lists built in this class the
     * two values are identical.
     */
    private ArrayList<Pair<String, String>> jobTypes;
    private SpinnerAdapter jobTypeAdapter;

    private ArrayList<Pair<String, String>> titles;
    private SpinnerAdapter titleAdapter;

    /**
     * Starts with a single-space placeholder. getBoilerNames later rebuilds it in place, and
     * boilerAdapter holds this same list object, so notifyDataSetChanged is enough to show the new
     * entries.
     */
    private ArrayList<Pair<String, String>> boilers;
    private SpinnerAdapter boilerAdapter;

    private ArrayList<Pair<String, String>> warranties;
    private SpinnerAdapter warrantyAdapter;

    private ArrayList<Pair<String, String>> valids;
    private SpinnerAdapter validAdapter;

    private ArrayList<Pair<String, String>> filters;
    private SpinnerAdapter filterAdapter;

    private ArrayList<Pair<String, String>> quoteOrEsts;
    private SpinnerAdapter quoteOrEstAdapter;

    /**
     * At most one progress dialog is kept. showProgressDialog dismisses the previous one before
     * creating another, and onPause dismisses it and sets this field to null.
     */
    private ProgressDialog progressDialog;
    /**
     * True while a fetch, upload or download is pending. onResume uses it to show the progress
     * dialog again after a pause; each result handler sets it back to false.
     */
    private boolean isDialogShowing = false;
    /**
     * Text used by the next showProgressDialog call. Callers set it first, because
     * showProgressDialog, and any later onResume, read it from here.
     */
    private String dialogMessage = null;

    /**
     * Created in onCreateView on the main thread. The no-argument Handler binds to that thread's
     * looper, so runnables that worker threads post here run on the UI thread.
     */
    private Handler handler;

    /**
     * Read on the upload thread and sent as 1 when checked, 0 otherwise.
     */
    private SwitchCompat swAddTheVAT;

    private SwitchCompat swSameAddress;

    private ImageView ivPhoto1, ivPhoto2, ivPhoto3, ivPhoto4;
    /**
     * Set by takePhoto to the content URI the camera writes to. In onActivityResult, a non-null
     * value means the result came from the camera and null means it came from the gallery. It is
     * saved and restored across recreation, because the activity can be rebuilt while the camera
     * app is in front.
     */
    private Uri currentImageUri;

    /**
     * Local file paths of newly chosen photos, one per slot; null means no new photo for that
     * slot. sendToOurServer prefers these over the loaded quote's photos, and tapping a slot that
     * has one offers removal instead of capture.
     */
    private String filePathPhoto1, filePathPhoto2, filePathPhoto3, filePathPhoto4;

    private TextView title;


    /**
     * Tap targets for the four photo slots.
     */
    private RelativeLayout rlPhoto1, rlPhoto2, rlPhoto3, rlPhoto4;

    /**
     * Request codes 1 to 4 match slot numbers 1 to 4. onActivityResult switches on them to decide
     * which path field and image view to fill.
     */
    private static final int CAMERA_REQUEST_1 = 1;
    private static final int CAMERA_REQUEST_2 = 2;
    private static final int CAMERA_REQUEST_3 = 3;
    private static final int CAMERA_REQUEST_4 = 4;

    /**
     * Bundle key under which onSaveInstanceState stores currentImageUri as a string.
     */
    private static final String ARG_URI_PATH = "_uriPath";

    /**
     * Wires the whole form. The Handler and mainActivity are set before anything can start a
     * thread, and the fixed spinner lists are filled before getPreviousQuote, whose results are
     * matched against them. The boiler fetch is started last.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);


        View root = inflater.inflate(R.layout.fragment_quote, container, false);

        handler = new Handler();

        mainActivity = (MainActivity) getActivity();
        conHelper = mainActivity.getConnectionHelper();

        // The field is restored only when it is null. A fragment instance that outlived its view
        // keeps its own value; a recreated instance starts with null and takes the value from the
        // bundle.
        if (savedInstanceState != null) {
            if (currentImageUri == null) {
                if (savedInstanceState.getString(ARG_URI_PATH) != null) {
                    currentImageUri = Uri.parse(savedInstanceState.getString(ARG_URI_PATH));
                }
            }
        }

        etName = root.findViewById(R.id.etName);
        etPostcode = root.findViewById(R.id.etPostcode);
        etAddr1 = root.findViewById(R.id.etAddr1);
        etAddr2 = root.findViewById(R.id.etAddr2);
        etTown = root.findViewById(R.id.etTown);
        etCounty = root.findViewById(R.id.etCounty);

        etInstPostcode = root.findViewById(R.id.etInstPostcode);
        etInstAddr1 = root.findViewById(R.id.etInstAddr1);
        etInstAddr2 = root.findViewById(R.id.etInstAddr2);
        etInstTown = root.findViewById(R.id.etInstTown);
        etInstCounty = root.findViewById(R.id.etInstCounty);

        etTel = root.findViewById(R.id.etTel);
        etEmail = root.findViewById(R.id.etEmail);

        spnJobType = root.findViewById(R.id.spnJobType);
        spnTitle = root.findViewById(R.id.spnTitle);
        spnBoiler = root.findViewById(R.id.spnBoiler);
        spnValid = root.findViewById(R.id.spnValid);
        spnWarranty = root.findViewById(R.id.spnWarranty);
        spnFilter = root.findViewById(R.id.spnFilter);
        spnQuoteEst = root.findViewById(R.id.spnQuoteEst);

        etDescription = root.findViewById(R.id.etDescription);
        etPrice = root.findViewById(R.id.etPrice);

        swAddTheVAT = root.findViewById(R.id.swAddTheVAT);
        llInstalAddr = root.findViewById(R.id.llInsta);

        ivPhoto1 = root.findViewById(R.id.iv_photo1);
        ivPhoto2 = root.findViewById(R.id.iv_photo2);
        ivPhoto3 = root.findViewById(R.id.iv_photo3);
        ivPhoto4 = root.findViewById(R.id.iv_photo4);

        rlPhoto1 = root.findViewById(R.id.rl_photo1);
        rlPhoto2 = root.findViewById(R.id.rl_photo2);
        rlPhoto3 = root.findViewById(R.id.rl_photo3);
        rlPhoto4 = root.findViewById(R.id.rl_photo4);

        Toolbar toolbar = root.findViewById(R.id.tbToolbar);
        toolbar.setTitle(R.string.quotes_title);
        // The toolbar's navigation icon behaves like the system back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        root.findViewById(R.id.llFinanceNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNext();
            }
        });

        // Without arguments, previousQuoteID stays null and the form opens empty as a new quote.
        if (getArguments() != null) {
            previousQuoteID = getArguments().getString(ARG_PREVIOUS_QUOTEID);
        }

        jobTypes = new ArrayList<>();

        // The first value begins with a space. Matching in showPreviousQuote ignores only case, so
        // a stored job type selects this entry only if it carries the same leading space.
        jobTypes.add(new Pair<String, String>(" Breakdown / Repair", " Breakdown / Repair"));
        jobTypes.add(new Pair<String, String>("Installation", "Installation"));
        jobTypes.add(new Pair<String, String>("Service", "Service"));

        jobTypes.add(new Pair<String, String>("Bathroom - Full Refurb", "Bathroom - Full Refurb"));
        jobTypes.add(new Pair<String, String>("Bathroom - Part Refurb", "Bathroom - Part Refurb"));
        jobTypes.add(new Pair<String, String>("Other", "Other"));

        jobTypeAdapter = new SpinnerAdapter(jobTypes);

        spnJobType.setAdapter(jobTypeAdapter);

        quoteOrEsts = new ArrayList<>();

        // Index 0, "Quote", is the default that onCreateView and showPreviousQuote fall back to.
        quoteOrEsts.add(new Pair<String, String>("Quote", "Quote"));
        quoteOrEsts.add(new Pair<String, String>("Estimate", "Estimate"));

        quoteOrEstAdapter = new SpinnerAdapter(quoteOrEsts);

        spnQuoteEst.setAdapter(quoteOrEstAdapter);

        titles = new ArrayList<>();

        // The title loop in showPreviousQuote does not reset the selection first, so an unmatched
        // stored title leaves index 0, "Mr", selected.
        titles.add(new Pair<String, String>("Mr", "Mr"));
        titles.add(new Pair<String, String>("Mrs", "Mrs"));
        titles.add(new Pair<String, String>("Miss", "Miss"));
        titles.add(new Pair<String, String>("Dr", "Dr"));
        titles.add(new Pair<String, String>("Ms", "Ms"));
        titles.add(new Pair<String, String>("Prof", "Prof"));
        titles.add(new Pair<String, String>("Rev", "Rev"));
        titles.add(new Pair<String, String>("Lady", "Lady"));
        titles.add(new Pair<String, String>("Sir", "Sir"));
        titles.add(new Pair<String, String>("Agent", "Agent"));
        titles.add(new Pair<String, String>("Landlord", "Landlord"));

        titleAdapter = new SpinnerAdapter(titles);

        spnTitle.setAdapter(titleAdapter);

        valids = new ArrayList<>();

        // The empty first entry is selected by default and is sent as an empty string when no
        // validity period is chosen. The warranty and filter lists start the same way.
        valids.add(new Pair<String, String>("", ""));
        valids.add(new Pair<String, String>("7 days", "7 days"));
        valids.add(new Pair<String, String>("14 days", "14 days"));
        valids.add(new Pair<String, String>("21 days", "21 days"));
        valids.add(new Pair<String, String>("28 days", "28 days"));

        validAdapter = new SpinnerAdapter(valids);

        spnValid.setAdapter(validAdapter);

        boilers = new ArrayList<>();

        // Placeholder shown until getBoilerNames replaces the contents with the brand list.
        boilers.add(new Pair<String, String>(" ", " "));

        boilerAdapter = new SpinnerAdapter(boilers);
        spnBoiler.setAdapter(boilerAdapter);

        warranties = new ArrayList<>();

        // Entries run from 1 to 15 years after the empty choice. A loaded warranty must match one
        // of these labels, ignoring case, to be selected.
        warranties.add(new Pair<String, String>("", ""));
        warranties.add(new Pair<String, String>("1 year", "1 year"));
        warranties.add(new Pair<String, String>("2 years", "2 years"));
        warranties.add(new Pair<String, String>("3 years", "3 years"));
        warranties.add(new Pair<String, String>("4 years", "4 years"));
        warranties.add(new Pair<String, String>("5 years", "5 years"));
        warranties.add(new Pair<String, String>("6 years", "6 years"));
        warranties.add(new Pair<String, String>("7 years", "7 years"));
        warranties.add(new Pair<String, String>("8 years", "8 years"));
        warranties.add(new Pair<String, String>("9 years", "9 years"));
        warranties.add(new Pair<String, String>("10 years", "10 years"));
        warranties.add(new Pair<String, String>("11 years", "11 years"));
        warranties.add(new Pair<String, String>("12 years", "12 years"));
        warranties.add(new Pair<String, String>("13 years", "13 years"));
        warranties.add(new Pair<String, String>("14 years", "14 years"));
        warranties.add(new Pair<String, String>("15 years", "15 years"));

        warrantyAdapter = new SpinnerAdapter(warranties);

        spnWarranty.setAdapter(warrantyAdapter);

        filters = new ArrayList<>();

        filters.add(new Pair<String, String>("", ""));
        filters.add(new Pair<String, String>("ADEY", "ADEY"));
        filters.add(new Pair<String, String>("Altecnic", "Altecnic"));
        filters.add(new Pair<String, String>("BoilerMag", "BoilerMag"));
        filters.add(new Pair<String, String>("Fernox", "Fernox"));
        filters.add(new Pair<String, String>("Grant", "Grant"));
        filters.add(new Pair<String, String>("Sentinel", "Sentinel"));
        filters.add(new Pair<String, String>("Spirotech", "Spirotech"));
        filters.add(new Pair<String, String>("Manufacturers Own", "Manufacturers Own"));
        filters.add(new Pair<String, String>("Other", "Other"));

        filterAdapter = new SpinnerAdapter(filters);

        spnFilter.setAdapter(filterAdapter);

        // Asks MainActivity for the contacts permission. Only grantResults[0] is checked, which
        // matches the single permission requested. On grant, a contact picker fills the customer
        // fields; otherwise a dialog offers to open the app settings.
        ImageButton btnFromContact = root.findViewById(R.id.btnFromContact);
        btnFromContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).requestPermissions(new String[]{"android.permission.READ_CONTACTS"}, "Gas app would like to have create a new in-app Contact based on Contacts stored on your device.", new MainActivity.OnPermissionRequestListener() {
                    @Override
                    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            final ContactSelectionDialog dialog = new ContactSelectionDialog();
                            dialog.setOnContactSelectedListener(new ContactSelectionDialog.OnContactSelectedListener() {
                                // Overwrites name, phone, email and the customer address fields
                                // with the chosen contact's values, then closes the picker. The
                                // installation fields are not touched.
                                @Override
                                public void onContactSelected(String name, String emailAddress, String phoneNumber, String addr1, String addr2, String town, String county, String postCode, String contactNote) {
                                    etName.setText(name);
                                    etTel.setText(phoneNumber);
                                    etEmail.setText(emailAddress);
                                    etAddr1.setText(addr1);
                                    etAddr2.setText(addr2);
                                    etTown.setText(town);
                                    etCounty.setText(county);
                                    etPostcode.setText(postCode);
                                    dialog.dismiss();
                                }
                            });
                            // The dialog is attached to the child fragment manager, so it belongs
                            // to this fragment rather than to the activity.
                            dialog.show(getChildFragmentManager(), "_BREAKTIMEEDITDIALOG");
                        } else {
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
                                    }).build().show(getChildFragmentManager(), "_PERMISSIONDIALOG");
                        }
                    }
                });
            }
        });


        // A slot that already holds a photo, whether from the loaded quote or newly chosen, must
        // be cleared through the removal prompt before a new one can be taken. The loaded quote's
        // photo is checked first.
        rlPhoto1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (previousQuoteDetails != null && previousQuoteDetails.getPhoto1() != null) {
                    promptToDeletePhoto(1);
                } else {
                    if (filePathPhoto1 != null) {
                        promptToDeletePhoto(1);
                    } else {
                        startImageCapture(CAMERA_REQUEST_1, "photo_1");
                    }

                }

            }
        });

        // Same rule as slot 1, for slot 2 and its own request code.
        rlPhoto2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (previousQuoteDetails != null && previousQuoteDetails.getPhoto2() != null) {
                    promptToDeletePhoto(2);
                } else {
                    if (filePathPhoto2 != null) {
                        promptToDeletePhoto(2);
                    } else {
                        startImageCapture(CAMERA_REQUEST_2, "photo_2");
                    }

                }
            }
        });

        // Same rule as slot 1, for slot 3.
        rlPhoto3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (previousQuoteDetails != null && previousQuoteDetails.getPhoto3() != null) {
                    promptToDeletePhoto(3);
                } else {
                    if (filePathPhoto3 != null) {
                        promptToDeletePhoto(3);
                    } else {
                        startImageCapture(CAMERA_REQUEST_3, "photo_3");
                    }

                }
            }
        });

        // Same rule as slot 1, for slot 4.
        rlPhoto4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (previousQuoteDetails != null && previousQuoteDetails.getPhoto4() != null) {
                    promptToDeletePhoto(4);
                } else {
                    if (filePathPhoto4 != null) {
                        promptToDeletePhoto(4);
                    } else {
                        startImageCapture(CAMERA_REQUEST_4, "photo_4");
                    }

                }
            }
        });


        // The button's tag acts as a busy flag: 1 while a lookup is running, and 0 or null when
        // idle. A tap while busy only shows a "Searching" notice, so only one request runs per
        // button.
        root.findViewById(R.id.btAddressLookup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Button btn = (Button) v;

                if (btn.getTag() != null && (Integer) btn.getTag() == 1) {
                    new ExplodingAlertDialog.Builder(getActivity())
                            .setTitle("Searching...")
                            .setMessage("Please wait, searching for address.")
                            .setPositive(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).build().show(getChildFragmentManager(), "_ALERTDIALOG");
                } else {
                    // The postcode is read on the main thread and captured as a final local, so
                    // the worker thread never touches the EditText.
                    final String postcode = etPostcode.getText().toString();
                    if (!postcode.isEmpty()) {
                        btn.setText("Please wait...");
                        btn.setTag(1);
                        // A null or unsuccessful lookup leaves the address list empty, which leads
                        // to the "Not Found" dialog rather than an error.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                final ArrayList<String> addresses = new ArrayList<>();

                                ConnectionHelper conHelper = mainActivity.getConnectionHelper();
                                AddressLookupResponse addressLookupResponse = conHelper.doPostcodeLookup(postcode);


                                if (addressLookupResponse != null && addressLookupResponse.isSuccess()) {
                                    addresses.addAll(addressLookupResponse.getData().getAddresses());
                                }
                                // Back on the main thread, the button text and tag are reset
                                // before any dialog is shown, so the next tap starts a fresh
                                // lookup whatever the result.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        btn.setText("Lookup Address");
                                        btn.setTag(0);

                                        // The array is final because the list dialog's click
                                        // index, which, indexes straight into it.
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
                                                    }).build().show(getChildFragmentManager(), "_ALERTDIALOG");
                                        } else {
                                            // A plain list dialog. The chosen line is split into
                                            // the customer address fields by parseAddressString.
                                            AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                                            builder.setTitle("Addresses")
                                                    .setItems(addressesArray, new DialogInterface.OnClickListener() {
                                                        @Override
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
                        // An empty postcode never reaches the network; only this notice is shown.
                        new ExplodingAlertDialog.Builder(getActivity())
                                .setTitle("Missing postcode")
                                .setMessage("Please enter a postcode")
                                .setPositive(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).build().show(getChildFragmentManager(), "_ALERTDIALOG");
                    }
                }
            }
        });

        // Mirrors the customer lookup, but reads etInstPostcode and fills the installation fields
        // through parseInstAddressString. This button has its own busy tag, so the two lookups do
        // not block each other.
        root.findViewById(R.id.btInstAddressLookup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Button btn = (Button) v;

                if (btn.getTag() != null && (Integer) btn.getTag() == 1) {
                    new ExplodingAlertDialog.Builder(getActivity())
                            .setTitle("Searching...")
                            .setMessage("Please wait, searching for address.")
                            .setPositive(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).build().show(getChildFragmentManager(), "_ALERTDIALOG");
                } else {
                    final String postcode = etInstPostcode.getText().toString();
                    if (!postcode.isEmpty()) {
                        btn.setText("Please wait...");
                        btn.setTag(1);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                final ArrayList<String> addresses = new ArrayList<>();

                                ConnectionHelper conHelper = mainActivity.getConnectionHelper();
                                AddressLookupResponse addressLookupResponse = conHelper.doPostcodeLookup(postcode);


                                if (addressLookupResponse != null && addressLookupResponse.isSuccess()) {
                                    addresses.addAll(addressLookupResponse.getData().getAddresses());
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
                                                    }).build().show(getChildFragmentManager(), "_ALERTDIALOG");
                                        } else {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                                            builder.setTitle("Addresses")
                                                    .setItems(addressesArray, new DialogInterface.OnClickListener() {
                                                        @Override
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
                                }).build().show(getChildFragmentManager(), "_ALERTDIALOG");
                    }
                }
            }
        });


        // When the price field loses focus, a pound sign is stripped and the value is rewritten
        // with two decimals. Locale.US keeps the decimal point a dot on any device. For example,
        // "£12.5" becomes "12.50", while "abc" fails to parse and the field is cleared; an empty
        // field also fails to parse and stays empty.
        etPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus) {
                        try {

                            double sub = Double.parseDouble(etPrice.getText().toString().replace("£", ""));

                            etPrice.setText(String.format(Locale.US, "%.2f", sub));
                        } catch (Exception e) {

                            etPrice.setText("");
                        }
                    }


            }
        });


        swSameAddress = root.findViewById(R.id.swSameAddress);


        // The quote is fetched on a worker thread and applied later by a posted runnable, after
        // onCreateView has returned. By then the same-address listener below is attached, so
        // showPreviousQuote's setChecked(false) reaches it.
        if (previousQuoteID != null) {
            getPreviousQuote();
            title = root.findViewById(R.id.tvTitle);
            title.setText("Existing Quote");

            TextView sendBtn = root.findViewById(R.id.tvSendBtn);

            sendBtn.setText("Save Changes");
        } else {
            // For a new quote, "Quote" is preselected.
            spnQuoteEst.setSelection(0);
        }


        // Turning the switch on hides the installation block and empties its five fields. Turning
        // it off only shows the block again; the cleared text does not come back.
        swSameAddress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    llInstalAddr.setVisibility(View.GONE);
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


        // Runs on every view creation, so the boiler list is rebuilt each time the form is shown.
        getApplianceBrands();


        return root;
    }

    /**
     * Copies a fetched quote into the form. Spinner values are found by comparing Pair.first with
     * the stored value, ignoring case; the loops do not break, so the last match wins, and with no
     * match the current selection is kept. Text fields are set only when the stored value is
     * non-null. A null quote just selects "Quote".
     */
    private void showPreviousQuote(Quote quote) {
        previousQuoteDetails = quote;
        if (previousQuoteDetails != null) {

            // Resets to "Quote" first, so an unrecognised stored value does not leave an earlier
            // choice in place.
            spnQuoteEst.setSelection(0);
            for (int i = 0; i < quoteOrEsts.size(); i++) {
                Pair<String, String> item = quoteOrEsts.get(i);
                if (previousQuoteDetails.getQuoteOrEst().equalsIgnoreCase(item.first)) {
                    spnQuoteEst.setSelection(i);
                }
            }

            for (int i = 0; i < titles.size(); i++) {
                Pair<String, String> item = titles.get(i);
                if (previousQuoteDetails.getCustomer_title().equalsIgnoreCase(item.first)) {
                    spnTitle.setSelection(i);
                }
            }
            if (previousQuoteDetails.getCustomer_name() != null) {
                etName.setText(previousQuoteDetails.getCustomer_name());
            }

            if (previousQuoteDetails.getAddr1() != null) {
                etAddr1.setText(previousQuoteDetails.getAddr1());
            }

            if (previousQuoteDetails.getAddr2() != null) {
                etAddr2.setText(previousQuoteDetails.getAddr2());
            }

            if (previousQuoteDetails.getTown() != null) {
                etTown.setText(previousQuoteDetails.getTown());
            }

            if (previousQuoteDetails.getCounty() != null) {
                etCounty.setText(previousQuoteDetails.getCounty());
            }

            if (previousQuoteDetails.getPostcode() != null) {
                etPostcode.setText(previousQuoteDetails.getPostcode());
            }

            if (previousQuoteDetails.getTelephone() != null) {
                etTel.setText(previousQuoteDetails.getTelephone());
            }

            if (previousQuoteDetails.getEmail() != null) {
                etEmail.setText(previousQuoteDetails.getEmail());
            }

            for (int i = 0; i < filters.size(); i++) {
                Pair<String, String> item = filters.get(i);
                if (previousQuoteDetails.getFilter().equalsIgnoreCase(item.first)) {
                    spnFilter.setSelection(i);
                }
            }

            for (int i = 0; i < valids.size(); i++) {
                Pair<String, String> item = valids.get(i);
                if (previousQuoteDetails.getValid().equalsIgnoreCase(item.first)) {
                    spnValid.setSelection(i);
                }
            }

            for (int i = 0; i < warranties.size(); i++) {
                Pair<String, String> item = warranties.get(i);
                if (previousQuoteDetails.getWarranty().equalsIgnoreCase(item.first)) {
                    spnWarranty.setSelection(i);
                }
            }

            // The same matching runs again in getBoilerNames once the brand list is loaded.
            for (int i = 0; i < boilers.size(); i++) {
                Pair<String, String> item = boilers.get(i);
                // Matches against whatever the boiler list holds when the quote arrives: either
                // the placeholder or the list built from the brands. getBoilerNames matches again
                // once the brands arrive.
                if (previousQuoteDetails.getBoiler().equalsIgnoreCase(item.first)) {
                    spnBoiler.setSelection(i);
                }
            }

            for (int i = 0; i < jobTypes.size(); i++) {
                Pair<String, String> item = jobTypes.get(i);
                if (previousQuoteDetails.getJobType().equalsIgnoreCase(item.first)) {
                    spnJobType.setSelection(i);
                }
            }
            if (previousQuoteDetails.getJobDescription() != null) {
                etDescription.setText(previousQuoteDetails.getJobDescription());
            }
            if (previousQuoteDetails.getInstAddr1() != null) {
                etInstAddr1.setText(previousQuoteDetails.getInstAddr1());
            }

            if (previousQuoteDetails.getInstAddr2() != null) {
                etInstAddr2.setText(previousQuoteDetails.getInstAddr2());
            }

            if (previousQuoteDetails.getInstTown() != null) {
                etInstTown.setText(previousQuoteDetails.getInstTown());
            }

            if (previousQuoteDetails.getInstCounty() != null) {
                etInstCounty.setText(previousQuoteDetails.getInstCounty());
            }

            if (previousQuoteDetails.getInstPostcode() != null) {
                etInstPostcode.setText(previousQuoteDetails.getInstPostcode());
            }

            // Restores the VAT switch from the stored flag.
            swAddTheVAT.setChecked(previousQuoteDetails.shouldAddVAT());

            // The stored price is normalised the same way as the focus handler does it. For
            // example, "£100" becomes "100.00", and unparseable text clears the field.
            if (previousQuoteDetails.getPrice() != null) {
                etPrice.setText(previousQuoteDetails.getPrice());

                try {

                    double sub = Double.parseDouble(etPrice.getText().toString().replace("£", ""));

                    etPrice.setText(String.format(Locale.US, "%.2f", sub));
                } catch (Exception e) {

                    etPrice.setText("");
                }
            }
            // Any installation address text means it differs from the customer address, so the
            // switch is turned off, which also fires its listener, and the block is shown. With no
            // installation text, the switch stays in its default state.
            if (etInstAddr1.getText().length() > 0 || etInstAddr2.getText().length() > 0
                    || etInstTown.getText().length() > 0 || etInstCounty.getText().length() > 0 || etInstPostcode.getText().length() > 0) {
                swSameAddress.setChecked(false);
                llInstalAddr.setVisibility(View.VISIBLE);
            }

            // Stored photos are Base64 image bytes. BitmapFactory.decodeByteArray returns null for
            // bytes it cannot decode, and setImageBitmap(null) then leaves the slot blank.
            if (previousQuoteDetails.getPhoto1() != null) {
                byte[] decodedBytes = Base64.decode(previousQuoteDetails.getPhoto1(), Base64.DEFAULT);
                Bitmap decodedBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                ivPhoto1.setImageBitmap(decodedBitmap);
            }

            if (previousQuoteDetails.getPhoto2() != null) {
                byte[] decodedBytes = Base64.decode(previousQuoteDetails.getPhoto2(), Base64.DEFAULT);
                Bitmap decodedBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                ivPhoto2.setImageBitmap(decodedBitmap);
            }

            if (previousQuoteDetails.getPhoto3() != null) {
                byte[] decodedBytes = Base64.decode(previousQuoteDetails.getPhoto3(), Base64.DEFAULT);
                Bitmap decodedBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                ivPhoto3.setImageBitmap(decodedBitmap);
            }

            if (previousQuoteDetails.getPhoto4() != null) {
                byte[] decodedBytes = Base64.decode(previousQuoteDetails.getPhoto4(), Base64.DEFAULT);
                Bitmap decodedBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                ivPhoto4.setImageBitmap(decodedBitmap);
            }


        } else {
            spnQuoteEst.setSelection(0);
        }


    }

    /**
     * Fetches the quote named by previousQuoteID on a worker thread while a progress dialog shows.
     * Back on the main thread, it clears the pending flag, dismisses the dialog (null after a
     * pause) and either fills the form or shows an error. A server error message takes precedence
     * over the generic text. With no network, only an error is shown and the form stays empty.
     */
    private void getPreviousQuote() {
        if (ConnectionHelper.isNetworkAvailable(getActivity())) {
            dialogMessage = "Fetching quote details...";
            showProgressDialog();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // getActivity is called from the worker thread here; the call relies on the
                    // fragment still being attached.
                    final QuoteResponse response = ((MainActivity) getActivity()).getConnectionHelper().getQuote(previousQuoteID);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            isDialogShowing = false;
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            if (response != null) {
                                if (response.isSuccess()) {
                                    showPreviousQuote(response.getQuote());
                                } else {
                                    String errorMessage = "There was a problem fetching your quote.  Please try again later";

                                    if (response.getError() != null) {
                                        errorMessage = response.getError();
                                    }
                                    showError(errorMessage);
                                }
                            } else {
                                showError("There was a problem fetching your quote.  Please try again later");
                            }
                        }
                    });
                }
            }).start();

        } else {
            showError("This feature requires a network connection.  Please try again when connected.");
        }
    }

    /**
     * Refreshes boiler brands from the server, stores them in the local database, then rebuilds
     * the spinner from the database. Offline, the spinner is built from whatever the database
     * already holds. The arguments 1, null, 0, 0 are passed as they stand, and 1 is the same value
     * getBoilerNames uses to read the brands back.
     */
    private void getApplianceBrands() {
        if (ConnectionHelper.isNetworkAvailable(getActivity())) {
            Thread applianceBrandNetworkThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    final ApplianceBrandResponse response = ((MainActivity) getActivity()).getConnectionHelper().getApplianceBrands(1, null, 0, 0);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The response can arrive after the fragment is detached, when
                            // getActivity would return null, so nothing is done in that case.
                            if (!isAdded()) {
                                return;
                            }
                            // A null response leaves the single-space placeholder in the spinner.
                            if (response != null) {
                                ((MainActivity) getActivity()).getDatabase().updateApplianceBrands(1, response.getData());
                                getBoilerNames();
                            }
                        }
                    });
                }
            }, "_APPLIANCEBRAND_THREAD");
            applianceBrandNetworkThread.start();
        } else {
            getBoilerNames();
        }
    }

    /**
     * Rebuilds the boiler list in place as an empty choice, then each stored brand name, then
     * "Other". For example, brands A and B give "", "A", "B", "Other" at indices 0 to 3.
     * Afterwards it reselects the loaded quote's boiler, because the list may have changed after
     * showPreviousQuote matched against the placeholder.
     */
    private void getBoilerNames() {
        ArrayList<ApplianceBrandResponse.ApplianceBrand> applianceBrands = ((MainActivity) getActivity()).getDatabase().getApplianceBrands(1, null);

        boilers.clear();
        boilers.add(new Pair<String, String>("", ""));

        for (ApplianceBrandResponse.ApplianceBrand brand : applianceBrands) {
            boilers.add(new Pair<String, String>(brand.getName(), brand.getName()));
        }
        boilers.add(new Pair<String, String>("Other", "Other"));
        boilerAdapter.notifyDataSetChanged();

        if (previousQuoteDetails != null) {
            for (int i = 0; i < boilers.size(); i++) {
                if (previousQuoteDetails.getBoiler().equalsIgnoreCase(boilers.get(i).first)) {
                    spnBoiler.setSelection(i);
                }
            }
        }
    }

    /**
     * Validation comes first, so no progress dialog or network call happens for an incomplete
     * form. dialogMessage is set before showProgressDialog because that method reads it.
     */
    private void onNext() {
        if (validate()) {
            if (ConnectionHelper.isNetworkAvailable(getActivity())) {
                dialogMessage = "Generating quote...";
                showProgressDialog();
                sendToOurServer();
            } else {
                showError("This feature requires a network connection.  Please try again when connected.");
            }
        }
    }

    /**
     * Overwrites the given file in place with a rotated, downscaled JPEG. filePath is the path of
     * whichever photo slot is being sent.
     */
    private void reduceFileSizeByScaling(String filePath, File file) {
        // Bitmap.compress writes no EXIF orientation tag, so the rotation the tag describes is
        // applied to the pixels here to keep the rewritten file upright.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);

        try {
            ExifInterface exif = new ExifInterface(filePath);
            // A missing tag reads as 1, the normal orientation, for which exifToDegrees returns 0.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
            int rotation = exifToDegrees(orientation);

            Matrix matrix = new Matrix();
            // With orientation 1 the rotation is 0 degrees, so preRotate leaves the matrix
            // unchanged and createBitmap only copies the image.
            if (orientation != 0f) {
                matrix.preRotate(rotation);
            }
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        } catch (IOException e) {
            e.printStackTrace();
        }


        // Fits the image inside a 450 by 450 box, keeping its aspect ratio. For example, a
        // 4000x3000 photo becomes 450x337.
        Bitmap resized = resize(bitmap, 450, 450);

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 92 JPEG written over the original file, so later reads of this path get the
            // reduced image.
            resized.compress(Bitmap.CompressFormat.JPEG, 92, out);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Scales to fit inside the desired box while keeping the aspect ratio; smaller images are
     * scaled up as well. For 3000x4000: ratioBitmap is 0.75 and ratioMax is 1.0, so the width
     * becomes (int)(450 * 0.75) = 337 and the height 450. For 200x100 the result is 450x225. A
     * non-positive width or height returns the bitmap unchanged.
     */
    private static Bitmap resize(Bitmap bitmap, int desiredWidth, int desiredHeight) {
        if ((desiredHeight > 0) && (desiredWidth > 0)) {
            float ratioBitmap = (float) bitmap.getWidth() / (float) bitmap.getHeight();
            float ratioMax = (float) desiredWidth / (float) desiredHeight;

            int finalWidth = desiredWidth;
            int finalHeight = desiredHeight;
            // A box wider than the image's ratio means height is the limit, so the width is
            // derived from it; otherwise the width is the limit and the height is derived.
            if (ratioMax > ratioBitmap) {
                finalWidth = (int) ((float) desiredHeight * ratioBitmap);
            } else {
                finalHeight = (int) ((float) desiredWidth / ratioBitmap);
            }

            bitmap = Bitmap.createScaledBitmap(bitmap, finalWidth, finalHeight, true);
        }
        return bitmap;
    }

    /**
     * Spinner selections and the previous quote ID are captured on the main thread before the
     * worker starts. The worker builds the photo payloads, uploads, and posts the result back.
     */
    private void sendToOurServer() {

        // getSelectedItem returns SpinnerAdapter.getItem's element, which is the Pair itself;
        // .first is what gets sent.
        final Pair<String, String> selectedBoiler = (Pair<String, String>) spnBoiler.getSelectedItem();
        final Pair<String, String> selectedWarranty = (Pair<String, String>) spnWarranty.getSelectedItem();
        final Pair<String, String> selectedFilter = (Pair<String, String>) spnFilter.getSelectedItem();
        final Pair<String, String> selectedValid = (Pair<String, String>) spnValid.getSelectedItem();
        final Pair<String, String> selectedTitle = (Pair<String, String>) spnTitle.getSelectedItem();
        final Pair<String, String> selectedQuoteOrEst = (Pair<String, String>) spnQuoteEst.getSelectedItem();

        final Pair<String, String> selectedJobType = (Pair<String, String>) spnJobType.getSelectedItem();

        // Null for a new quote; otherwise the loaded quote's ID as a string.
        final String finalPrevID = previousQuoteDetails != null ? previousQuoteDetails.getIDAsString() : null;

        new Thread(new Runnable() {
            @Override
            public void run() {

                int shouldAdd = 0;
                if (swAddTheVAT.isChecked()) {
                    shouldAdd = 1;
                }

                // Each slot's payload starts empty and takes the loaded quote's Base64 photo if
                // one is still present. A newly chosen file that exists then replaces it. If
                // decoding or encoding the file throws, the exception is printed and the earlier
                // value is kept.
                String photo1Data = "";
                if (previousQuoteDetails != null && previousQuoteDetails.getPhoto1() != null) {
                    photo1Data = previousQuoteDetails.getPhoto1();
                }
                if (filePathPhoto1 != null) {

                    File photo1 = new File(filePathPhoto1);
                    if (photo1.exists()) {
                        // Files over 100000 bytes are first rewritten in place at no more than 450
                        // pixels per side. Smaller files are re-encoded at their original size.
                        if (photo1.length() > 100000) {
                            reduceFileSizeByScaling(filePathPhoto1, photo1);
                        }
                        try {
                            Bitmap bm = BitmapFactory.decodeFile(filePathPhoto1);
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            // Re-encoded at quality 80. Base64.DEFAULT inserts line breaks into
                            // the output, and the string is sent in that form.
                            bm.compress(Bitmap.CompressFormat.JPEG, 80, baos); //bm is the bitmap object
                            photo1Data = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Slot 2 follows the same precedence and size rule as slot 1.
                String photo2Data = "";
                if (previousQuoteDetails != null && previousQuoteDetails.getPhoto2() != null) {
                    photo2Data = previousQuoteDetails.getPhoto2();
                }
                if (filePathPhoto2 != null) {
                    File photo2 = new File(filePathPhoto2);
                    if (photo2.exists()) {
                        if (photo2.length() > 100000) {
                            reduceFileSizeByScaling(filePathPhoto2, photo2);
                        }
                        try {
                            Bitmap bm = BitmapFactory.decodeFile(filePathPhoto2);
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            bm.compress(Bitmap.CompressFormat.JPEG, 80, baos); //bm is the bitmap object
                            photo2Data = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Slot 3 follows the same precedence and size rule as slot 1.
                String photo3Data = "";
                if (previousQuoteDetails != null && previousQuoteDetails.getPhoto3() != null) {
                    photo3Data = previousQuoteDetails.getPhoto3();
                }
                if (filePathPhoto3 != null) {

                    File photo3 = new File(filePathPhoto3);
                    if (photo3.exists()) {
                        if (photo3.length() > 100000) {
                            reduceFileSizeByScaling(filePathPhoto3, photo3);
                        }
                        try {
                            Bitmap bm = BitmapFactory.decodeFile(filePathPhoto3);
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            bm.compress(Bitmap.CompressFormat.JPEG, 80, baos); //bm is the bitmap object
                            photo3Data = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Slot 4 follows the same precedence and size rule as slot 1.
                String photo4Data = "";
                if (previousQuoteDetails != null && previousQuoteDetails.getPhoto4() != null) {
                    photo4Data = previousQuoteDetails.getPhoto4();
                }

                if (filePathPhoto4 != null) {
                    File photo4 = new File(filePathPhoto4);
                    if (photo4.exists()) {
                        if (photo4.length() > 100000) {
                            reduceFileSizeByScaling(filePathPhoto4, photo4);
                        }
                        try {
                            Bitmap bm = BitmapFactory.decodeFile(filePathPhoto4);
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            bm.compress(Bitmap.CompressFormat.JPEG, 80, baos); //bm is the bitmap object
                            photo4Data = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Text fields are read at this point on the worker thread. The telephone is passed
                // in two positions, and the empty string, null, 0L and false are passed as they
                // stand. For a new quote, the last argument is 1.
                final OurQuoteResponse response = ((MainActivity) getActivity()).getConnectionHelper().uploadQuoteToOurServer(etTel.getText().toString(),
                        photo1Data, photo2Data, photo3Data, photo4Data,
                        shouldAdd,
                        selectedQuoteOrEst.first, selectedBoiler.first, selectedValid.first, selectedWarranty.first,
                        selectedFilter.first, selectedTitle.first, etName.getText().toString(), etAddr1.getText().toString(),
                        "", etAddr2.getText().toString(), etTown.getText().toString(), etCounty.getText().toString(), etPostcode.getText().toString(),
                        etTel.getText().toString(), selectedJobType.first, etEmail.getText().toString(), etDescription.getText().toString(), etPrice.getText().toString(),
                        finalPrevID, null,
                        0L, false, previousQuoteDetails != null ? previousQuoteDetails.showBankDetails() : 1
                );
                // On success, the progress dialog is left showing and the pending flag is cleared
                // before moving on to the next screen. Failure or a null response dismisses the
                // dialog and shows an error, preferring the server's message.
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        if (response != null) {
                            if (response.isSuccess()) {

                                isDialogShowing = false;
                                // The server's ID for the saved quote is what QuoteChoiceFragment
                                // receives.
                                viewPDF(response.getServerId());

                            } else {
                                String errorMessage = "There was a problem sending your quote.  Please try again later";

                                if (response.getError() != null) {
                                    errorMessage = response.getError();
                                }
                                showError(errorMessage);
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
                            showError("There was a problem sending your quote.  Please try again later");
                        }
                    }
                });
            }
        }).start();

    }

    /**
     * When editing, pops back to BACKSTACK_TAG; for a new quote, passes null.
     * MainActivity.popBackStack decides what each means.
     */
    private void goBack() {
        if (previousQuoteDetails != null) {
            ((MainActivity)getActivity()).popBackStack(QuoteFragment.BACKSTACK_TAG);
        } else {
            ((MainActivity)getActivity()).popBackStack(null);
        }
    }


    /**
     * Error dialog with the generic error title and the given message; no buttons are set here.
     */
    private void showError(String message) {
        new ExplodingAlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.generic_error))
                .setMessage(message)
                .build().show(getChildFragmentManager(), "_ERROR_DIALOG");
    }

    private boolean validateEmailWithString(String email) {
        Pattern emailPattern = Pattern.compile("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");
        if (emailPattern.matcher(email).matches()) {
            return true;
        }
        return false;
    }

    /**
     * Checks run in this order and stop at the first failure, showing its message: email, name,
     * telephone, first address line, postcode, description, then price. The second address line,
     * town, county and installation fields are not required.
     */
    private boolean validate() {


        // The trimmed email is written back into the field, so the trimmed value is the one that
        // is checked and later uploaded.
        etEmail.setText(etEmail.getText().toString().trim());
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
            // After removing a pound sign, the price must parse and be above zero. "0.00" and "-5"
            // are rejected, as is "12,50", which Double.parseDouble cannot read.
            try {
                double price = Double.parseDouble(etPrice.getText().toString().replace("£", ""));
                if (price <= 0.0) {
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

    /**
     * If a fetch or upload was pending when the fragment paused, the progress dialog is shown
     * again with the last dialogMessage.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isDialogShowing) {
            showProgressDialog();
        }
    }

    /**
     * The dialog is dismissed and dropped while paused, but isDialogShowing is left as it is so
     * onResume can restore it.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    private void parseAddressString(String addressString) {
        // The parts are not trimmed, so the town and county keep any space that followed a comma.
        // For example, "Flat 2, 1 High St, Locality, Town, County" has five parts; the third from
        // last, " Locality", is merged into the town, giving town " Locality , Town" and county "
        // County".
        String[] addrParts = addressString.split(",");

        // The third from last is read only when there are more than three comma-separated parts.
        // String.split drops trailing empty parts, so a trailing comma lowers the count.
        if (addrParts.length < 2) {
            // Pads short results to two parts: "Town" becomes "Town" and "", and an empty string,
            // which splits into one empty part, becomes two empty parts. With two parts, addr1 and
            // town both get the first part, and addr2 and county both get the second.
            addrParts = new String[] { addrParts.length == 1 ? addrParts[0] : "", "" };
        }
        String townString = addrParts.length > 3 ? addrParts[addrParts.length - 3] : null;

        // A third-from-last part of one character or less, such as " " from ", ,", is not merged.
        if (townString != null && townString.length() > 1) {
            String newTownString = townString + " ," + addrParts[addrParts.length - 2];
            addrParts[addrParts.length - 2] = newTownString;
        }

        etAddr1.setText(addrParts[0]);
        etAddr2.setText(addrParts[1]);
        etTown.setText(addrParts[addrParts.length - 2]);
        etCounty.setText(addrParts[addrParts.length - 1]);

    }

    private void parseInstAddressString(String addressString) {
        // Unlike parseAddressString there is no merging: town is second from last and county is
        // last. With two parts, "A,B" gives addr1 "A", addr2 "B", town "A" and county "B".
        String[] addrParts = addressString.split(",");
        // Same padding as parseAddressString, so index 1 and length minus 2 are always valid
        // below.
        if (addrParts.length < 2) {
            addrParts = new String[] { addrParts.length == 1 ? addrParts[0] : "", "" };
        }
        etInstAddr1.setText(addrParts[0]);
        etInstAddr2.setText(addrParts[1]);
        etInstTown.setText(addrParts[addrParts.length - 2]);
        etInstCounty.setText(addrParts[addrParts.length - 1]);
    }


    /**
     * The dialog is bound to the current activity, and any earlier one is dismissed first, so only
     * one is ever on screen. Setting isDialogShowing here lets onResume bring it back after a
     * pause.
     */
    private void showProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        isDialogShowing = true;
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(dialogMessage);

        progressDialog.show();
    }

    /**
     * Opens QuoteChoiceFragment with the saved quote's server ID. The customer name and email are
     * read from the fields at this moment, under the keys the next screen expects.
     */
    private void viewPDF(int id) {
        Bundle detailsBundle = new Bundle();
        detailsBundle.putInt("_formId", id);
        detailsBundle.putString("_title", "Quote Options");
        detailsBundle.putString("_nameforemail", etName.getText().toString());
        detailsBundle.putString("_emailforemail", etEmail.getText().toString());

        QuoteChoiceFragment fragment = new QuoteChoiceFragment();
        fragment.setArguments(detailsBundle);

        ((MainActivity)getActivity()).navigate(fragment, null);

    }


    /**
     * Downloads the PDF for the given ID to mediaPath under objectName on a worker thread, with a
     * progress dialog. When the download finishes and the fragment is still added, the dialog is
     * closed and a non-null saved path is passed to action.
     */
    private void downloadFile(final String mediaPath, final String objectName, final OnDownloadCompleteListener action, final int id) {
        dialogMessage = "Please wait...";
        showProgressDialog();

        new Thread(new Runnable() {
            @Override
            public void run() {

                final ConnectionHelper conHelper = mainActivity.getConnectionHelper();
                final String url = conHelper.getQuotePDFPath(id);
                final String outFile = conHelper.downloadFile(url, mediaPath, objectName, new ConnectionHelper.DownloadCallback() {
                    @Override
                    public void onProgress(final long totalBytesRead, final long blobSize, String message) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The first progress callback switches the dialog to determinate
                                // mode and changes its message; later callbacks only update the
                                // percentage.
                                if (progressDialog.isIndeterminate()) {
                                    progressDialog.setIndeterminate(false);
                                    progressDialog.setMessage("Please wait, downloading...");
                                }
                                // Bytes read over total, times 100, truncated. For example, 512000
                                // of 2048000 gives 25.
                                int percentage = (int) (((double) totalBytesRead / blobSize) * 100.0);
                                progressDialog.setProgress(percentage);
                            }
                        });


                    }

                    @Override
                    public void onError(int code, final String message) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Download errors show the message passed to onError. The progress
                                // dialog stays until the completion runnable below closes it.
                                new ExplodingAlertDialog.Builder(getActivity())
                                        .setTitle("Error")
                                        .setMessage(message)
                                        .setPositive(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).build().show(getChildFragmentManager(), "_ERRORDIALOG");
                            }
                        });
                    }

                    // The network call handle is not kept, so the download cannot be cancelled
                    // from here.
                    @Override
                    public void setCall(Call call) {

                    }
                });
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        // After the fragment is detached, the completion is ignored and the flag
                        // and dialog are left as they are.
                        if (isAdded()) {

                            isDialogShowing = false;
                            progressDialog.dismiss();
                            if (outFile != null) {
                                if (action != null) {
                                    action.onDownload(outFile);
                                }
                            }
                        }
                    }
                });
            }
        }).start();

    }


    /**
     * Photo picker code
     */

    private void startImageCapture(final int requestCode, final String photoFilename) {

        // Asks for the permissions FileUtil lists for photo picking, with a camera rationale. Only
        // the first grant result decides: granted leads to the camera-or-gallery prompt, anything
        // else to a dialog offering the app settings.
        mainActivity.requestPermissions(FileUtil.getPhotoPickerPermissions(), getString(R.string.permission_camera_rationale), new MainActivity.OnPermissionRequestListener() {
            @Override
            public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showPicturePrompt(photoFilename, requestCode);

                } else {
                    new ExplodingAlertDialog.Builder(mainActivity)
                            .setTitle(getString(R.string.permission_denied))
                            .setMessage(getString(R.string.permissions_camera_failure))
                            .setPositive(getString(R.string.permissions_settings), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    mainActivity.launchAppSettingsIntent();
                                    dialogInterface.dismiss();
                                }
                            })
                            .setNegative(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            })
                            .build().show(getChildFragmentManager(), "_PERMISSIONDIALOG");
                }
            }
        });
    }

    /**
     * Only the camera and gallery selections start anything; any other selection just closes the
     * dialog. The request code is passed through so the result lands in the right slot.
     */
    private void showPicturePrompt(final String photoFilename, final int requestCode) {
        ImagePromptDialog dialog = ImagePromptDialog.newInstance();
        dialog.setOnSelectionListener(new ImagePromptDialog.OnSelectionListener() {
            @Override
            public void onSelection(Dialog dialog, int selection) {
                dialog.dismiss();
                if (selection == ImagePromptDialog.SELECTION_CAMERA) {
                    takePhoto(photoFilename, requestCode);
                } else if (selection == ImagePromptDialog.SELECTION_GALLERY) {
                    getPhoto(requestCode);
                }
            }
        });
        dialog.show(getChildFragmentManager(), "_IMAGEPROMPT");
    }

    /**
     * Creates an empty file in the app's files/quote directory whose name starts with the slot
     * prefix, such as "photo_1", followed by a generated number and ".jpg". If the file cannot be
     * created, the IOException is printed and no camera is launched.
     */
    private void takePhoto(String photoFilename, int requestCode) {
        File outPath = new File(getActivity().getFilesDir() + "/quote/");
        File imageFile = null;
        try {
            imageFile = File.createTempFile(photoFilename, ".jpg", outPath);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (imageFile != null) {
            imageFile.getAbsolutePath();
            // The authority must match a FileProvider declared for the app, or getUriForFile
            // throws. The camera writes the full image to this URI, and onActivityResult rebuilds
            // the file path from its last path segment, the file name.
            currentImageUri = FileProvider.getUriForFile(mainActivity, "biz.cyrivia.gasappuk", imageFile);
            Intent photoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, currentImageUri);
            try {
                // A SecurityException from launching the camera is shown as the same
                // permission-denied dialog, with a link to the settings.
                startActivityForResult(photoIntent, requestCode);
            } catch (SecurityException e) {
                e.printStackTrace();
                new ExplodingAlertDialog.Builder(getActivity())
                        .setTitle(getString(R.string.permission_denied))
                        .setMessage(getString(R.string.permissions_camera_failure))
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
                        .build().show(getChildFragmentManager(), "_PERMISSIONDIALOG");

            }
        }
    }

    /**
     * currentImageUri is not set here, so onActivityResult reads the result as a gallery pick and
     * takes the path from the returned intent.
     */
    private void getPhoto(int requestCode) {
        startActivityForResult(PhotoHelper.getPhotoIntent(PhotoHelper.PHOTO_TYPE_CHOOSE, mainActivity).getIntent(), requestCode);
    }

    /**
     * Only RESULT_OK fills a slot. A camera result is located as filesDir/quote/ plus the URI's
     * last segment; a gallery result is resolved by PhotoHelper from the intent. Each accepted
     * photo then goes to the rotate dialog before its thumbnail is shown.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CAMERA_REQUEST_1:
                    if (currentImageUri == null) {
                        filePathPhoto1 = PhotoHelper.getGalleryPhotoFilePathFromChooseIntent(mainActivity, data);
                    } else {
                        File targetFile = new File(getActivity().getFilesDir() + "/quote/");
                        filePathPhoto1 = targetFile.getAbsolutePath() + "/" + currentImageUri.getLastPathSegment();
                    }
                    showPhotoRotateDialog(1, filePathPhoto1);
                    break;
                case CAMERA_REQUEST_2:
                    if (currentImageUri == null) {
                        filePathPhoto2 = PhotoHelper.getGalleryPhotoFilePathFromChooseIntent(mainActivity, data);
                    } else {
                        File targetFile = new File(getActivity().getFilesDir() + "/quote/");
                        filePathPhoto2 = targetFile.getAbsolutePath() + "/" + currentImageUri.getLastPathSegment();
                    }
                    showPhotoRotateDialog(2, filePathPhoto2);
                    break;
                case CAMERA_REQUEST_3:
                    if (currentImageUri == null) {
                        filePathPhoto3 = PhotoHelper.getGalleryPhotoFilePathFromChooseIntent(mainActivity, data);
                    } else {
                        File targetFile = new File(getActivity().getFilesDir() + "/quote/");
                        filePathPhoto3 = targetFile.getAbsolutePath() + "/" + currentImageUri.getLastPathSegment();
                    }
                    showPhotoRotateDialog(3, filePathPhoto3);
                    break;
                case CAMERA_REQUEST_4:
                    if (currentImageUri == null) {
                        filePathPhoto4 = PhotoHelper.getGalleryPhotoFilePathFromChooseIntent(mainActivity, data);
                    } else {
                        File targetFile = new File(getActivity().getFilesDir() + "/quote/");
                        filePathPhoto4 = targetFile.getAbsolutePath() + "/" + currentImageUri.getLastPathSegment();
                    }
                    showPhotoRotateDialog(4, filePathPhoto4);
                    break;
            }
        }

        // Cleared after every result, including a cancel, so a later gallery pick is not taken for
        // a camera capture.
        currentImageUri = null;
    }

    /**
     * Only the pending camera URI is saved, and only when one exists, so a capture can be resolved
     * after the activity is recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (currentImageUri != null) {
            outState.putString(ARG_URI_PATH, currentImageUri.toString());
        }
    }

    /**
     * Shows the rotate dialog for the chosen file. When it is dismissed, Glide loads that file
     * into the slot's image view, so the thumbnail reflects any rotation saved to the file.
     */
    private void showPhotoRotateDialog(final int photoNumber, final String filename) {
        PhotoRotateDialog dialog = PhotoRotateDialog.newInstance(filename, new PhotoRotateDialog.OnDismissListener() {
            @Override
            public void onDismiss(Dialog dialog) {
                switch (photoNumber) {
                    case 1:
                        Glide.with(mainActivity).load(filename).into(ivPhoto1);
                        break;
                    case 2:
                        Glide.with(mainActivity).load(filename).into(ivPhoto2);
                        break;
                    case 3:
                        Glide.with(mainActivity).load(filename).into(ivPhoto3);
                        break;
                    case 4:
                        Glide.with(mainActivity).load(filename).into(ivPhoto4);
                        break;
                }
            }
        });
        dialog.show(getChildFragmentManager(), "_PHOTOROTATE");
    }

    /**
     * "Yes" clears both sources sendToOurServer reads for the slot, the new file path and, through
     * removePhotoN, the loaded quote's copy, and blanks the thumbnail. The slot's click handler
     * then offers capture again, provided the loaded quote no longer reports a photo for that
     * slot.
     */
    private void promptToDeletePhoto(final int photoNumber) {
        new ExplodingAlertDialog.Builder(getActivity())
                .setTitle("Remove Photo")
                .setMessage("Remove this photo?")
                .setPositive("Yes, remove.", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (photoNumber == 1) {
                            filePathPhoto1 = null;
                            ivPhoto1.setImageBitmap(null);
                            if (previousQuoteDetails != null) {
                                previousQuoteDetails.removePhoto1();
                            }
                        }
                        if (photoNumber == 2) {
                            filePathPhoto2 = null;
                            ivPhoto2.setImageBitmap(null);
                            if (previousQuoteDetails != null) {
                                previousQuoteDetails.removePhoto2();
                            }
                        }
                        if (photoNumber == 3) {
                            filePathPhoto3 = null;
                            ivPhoto3.setImageBitmap(null);
                            if (previousQuoteDetails != null) {
                                previousQuoteDetails.removePhoto3();
                            }
                        }
                        if (photoNumber == 4) {
                            filePathPhoto4 = null;
                            ivPhoto4.setImageBitmap(null);
                            if (previousQuoteDetails != null) {
                                previousQuoteDetails.removePhoto4();
                            }
                        }
                        dialog.dismiss();
                    }
                })
                .setNegative(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .build().show(getChildFragmentManager(), "_DELETE_DIALOG");
    }


    /**
     * Maps the three rotation orientation constants to 90, 180 and 270 degrees. Every other value,
     * including normal and the mirrored orientations, gives 0.
     */
    private static int exifToDegrees(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }

    /**
     * Adapter over a caller's list of Pairs, showing each Pair.second in a simple text row. It
     * keeps the list object it is given, so edits to that list appear after notifyDataSetChanged.
     * BaseAdapter's drop-down view also comes from getView.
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
        public Object getItem(int i) {
            return items.get(i);
        }

        public ArrayList<Pair<String, String>> getItems() {
            return items;
        }

        @Override
        public long getItemId(int i) {
            // The row ID is just the position.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            if (view == null) {
                // A recycled row is reused; the layout's root must be a TextView, since it is cast
                // to one below.
                view = getActivity().getLayoutInflater().inflate(R.layout.listitem_simple_text, viewGroup, false);
            }

            ((TextView) view).setText(items.get(i).second);

            return view;
        }
    }


    /**
     * Callback for downloadFile, called on the main thread with the saved file's path.
     */
    private abstract class OnDownloadCompleteListener {
        public abstract void onDownload(String filePath);
    }

    /**
     * Returns the class's fully qualified name as a literal string, so it has to be changed by
     * hand if the class is renamed or moved.
     */
    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.office.QuoteFragment";
    }
}
