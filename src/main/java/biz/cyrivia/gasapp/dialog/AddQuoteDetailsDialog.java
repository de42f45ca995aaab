/*
 * A form dialog that collects the details of a quote: job type, description, up to four photos,
 * price, validity period, quote-or-estimate choice, VAT switch, free text for "Other" jobs and
 * payment terms. onCreateView fills the form from the fragment arguments, and from any saved
 * instance state, then wires the listeners. Photo slots move through a fixed chain:
 * startImageCapture asks for permissions, showPicturePrompt offers camera or gallery,
 * onActivityResult works out the file path, and showPhotoRotateDialog commits that path to the
 * slot. Confirm turns the price into a plain two-decimal string and passes every field to the
 * registered OnQuoteDetailsConfirmedListener.
 */
package biz.cyrivia.gasapp.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.FileProvider;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.helper.PhotoHelper;
import biz.cyrivia.gasapp.util.FileUtil;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;
import com.instabug.apm.fragment.InstabugSpannableFragment;

/**
 * Implements InstabugSpannableFragment so that getInstabugName can give a fixed name for this
 * screen to the Instabug APM library.
 */
public class AddQuoteDetailsDialog extends AppCompatDialogFragment implements InstabugSpannableFragment {

    private Spinner spJobType, spValidFor, spPresent;
    private EditText etJobDescription, etQuotePrice, etPaymentTerms;
    private Button btnConfirm, btnCancel, btnUploadPhotos;
    private SwitchCompat swAddVat;
    private RelativeLayout rlPhoto1, rlPhoto2, rlPhoto3, rlPhoto4;
    private ImageView ivPhoto1, ivPhoto2, ivPhoto3, ivPhoto4;
    private TextView tvOtherText;
    private EditText etOtherText;
    private LinearLayout llOther;

    private MainActivity mainActivity;
    private Handler handler;

    /**
     * In each Pair the first value is the one matched against arguments and sent to the listener,
     * and the second is the text SpinnerAdapter shows. Every list built here uses the same string
     * for both.
     */
    private ArrayList<Pair<String, String>> jobTypes;
    private ArrayList<Pair<String, String>> validItems;
    private ArrayList<Pair<String, String>> presentAsItems;

    /**
     * Confirm does nothing while this is null, so the caller must register it through
     * setOnQuoteDetailsConfirmedListener before the user can submit.
     */
    private OnQuoteDetailsConfirmedListener onQuoteDetailsConfirmedListener;

    private SpinnerAdapter jobTypeAdapter;
    private SpinnerAdapter validAdapter;
    private SpinnerAdapter presentAdapter;

    /**
     * Argument keys for prefilling the form. onSaveInstanceState reuses ARG_PHOTO1 to ARG_PHOTO4
     * as keys for the newly picked file paths, so those four names carry different data in the
     * arguments and in the saved state.
     */
    public static final String ARG_JOB_TYPE = "_jobType";
    public static final String ARG_JOB_DESCRIPTION = "_jobDescription";
    public static final String ARG_OTHER_TEXT = "_otherTing";
    public static final String ARG_PAYMENT_TERMS = "_paymentTerms";
    public static final String ARG_QUOTE_PRICE = "_quotePrice";
    public static final String ARG_VALID_FOR = "_validFor";
    public static final String ARG_PRESENT_AS = "_presentAs";
    public static final String ARG_PHOTO1 = "_photo1";
    public static final String ARG_PHOTO2 = "_photo2";
    public static final String ARG_PHOTO3 = "_photo3";
    public static final String ARG_PHOTO4 = "_photo4";
    public static final String ARG_PHOTO1_ENCODED = "_photo1IsEncoded";
    public static final String ARG_PHOTO2_ENCODED = "_photo2IsEncoded";
    public static final String ARG_PHOTO3_ENCODED = "_photo3IsEncoded";
    public static final String ARG_PHOTO4_ENCODED = "_photo4IsEncoded";
    public static final String ARG_ADD_VAT = "_addVat";

    /**
     * Saved-state key for the camera output URI, so that a capture still in progress survives
     * recreation of the fragment.
     */
    public static final String IMAGE_URI = "CURRENT_IMAGE_URI";

    /**
     * Each photoN holds either Base64 image data or a path or URL that Glide can load, depending
     * on the matching photoNIsEncoded flag. Whatever it holds is what confirm sends.
     */
    private String jobType, otherText, validFor, presentAs, paymentTerms, quotePrice, jobDescription, photo1, photo2, photo3, photo4;
    private boolean photo1IsEncoded, photo2IsEncoded, photo3IsEncoded, photo4IsEncoded, addVat;

    /**
     * Paths picked in this session (camera or gallery). Only these are saved across recreation,
     * and on restore they replace the photoN values from the arguments.
     */
    private String filePathPhoto1, filePathPhoto2, filePathPhoto3, filePathPhoto4;
    /**
     * Set only by takePhoto. onActivityResult treats a non-null value as "result came from the
     * camera" and null as "result came from the gallery", then clears it.
     */
    private Uri currentImageUri;

    /**
     * Makes sure the text-limit alert opens at most once for each view creation, even if the
     * length reaches the limit again.
     */
    private boolean textLimitDialogShown = false;

    /**
     * Each request code is also the photo slot number (1 to 4). It is passed to both the camera
     * and the gallery intents, so onActivityResult can route the result to the right slot.
     */
    private static final int CAMERA_REQUEST_1 = 1;
    private static final int CAMERA_REQUEST_2 = 2;
    private static final int CAMERA_REQUEST_3 = 3;
    private static final int CAMERA_REQUEST_4 = 4;

    public AddQuoteDetailsDialog() {
    }

    /**
     * Callback for the Confirm button. It gets the fragment's Dialog along with every field value,
     * so the receiver decides whether and when to dismiss it; this class never dismisses on
     * confirm.
     */
    public abstract static class OnQuoteDetailsConfirmedListener {
        public abstract void onQuoteDetailsConfirmed(Dialog dialog,
                                                     String jobType,
                                                     String jobDescription,
                                                     String photo1,
                                                     String photo2,
                                                     String photo3,
                                                     String photo4,
                                                     String quotePrice,
                                                     String validFor,
                                                     String presentedAs,
                                                     boolean addVat,
                                                     String otherText,
                                                     String paymentTerms);
    }

    /**
     * Builds the form in a fixed order: find views, read arguments, read saved state, build the
     * spinners, prefill the fields, then attach click and text listeners. Prefilling has to come
     * after the adapters are set, or setSelection would have no items to select.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.dialog_quote_details, container, false);

        mainActivity = (MainActivity) getActivity();
        handler = new Handler();

        spJobType = rootView.findViewById(R.id.spJobType);
        spValidFor = rootView.findViewById(R.id.spValidFor);
        spPresent = rootView.findViewById(R.id.spPresent);
        etJobDescription = rootView.findViewById(R.id.etJobDescription);
        etQuotePrice = rootView.findViewById(R.id.etQuotePrice);
        etPaymentTerms = rootView.findViewById(R.id.etPaymentTerms);
        btnConfirm = rootView.findViewById(R.id.btnConfirm);
        btnCancel = rootView.findViewById(R.id.btnCancel);
        swAddVat = rootView.findViewById(R.id.swVat);
        rlPhoto1 = rootView.findViewById(R.id.rl_photo1);
        rlPhoto2 = rootView.findViewById(R.id.rl_photo2);
        rlPhoto3 = rootView.findViewById(R.id.rl_photo3);
        rlPhoto4 = rootView.findViewById(R.id.rl_photo4);
        ivPhoto1 = rootView.findViewById(R.id.iv_photo1);
        ivPhoto2 = rootView.findViewById(R.id.iv_photo2);
        ivPhoto3 = rootView.findViewById(R.id.iv_photo3);
        ivPhoto4 = rootView.findViewById(R.id.iv_photo4);
        llOther = rootView.findViewById(R.id.llOther);
        tvOtherText = rootView.findViewById(R.id.tvOtherText);
        etOtherText = rootView.findViewById(R.id.etOtherText);

        // With no arguments every field stays null or false, and the form starts empty on the
        // first spinner items.
        if (getArguments() != null) {
            jobType = getArguments().getString(ARG_JOB_TYPE, null);
            otherText = getArguments().getString(ARG_OTHER_TEXT, null);
            validFor = getArguments().getString(ARG_VALID_FOR, null);
            presentAs = getArguments().getString(ARG_PRESENT_AS, null);
            jobDescription = getArguments().getString(ARG_JOB_DESCRIPTION, null);
            paymentTerms = getArguments().getString(ARG_PAYMENT_TERMS, null);
            quotePrice = getArguments().getString(ARG_QUOTE_PRICE, null);
            photo1 = getArguments().getString(ARG_PHOTO1, null);
            photo2 = getArguments().getString(ARG_PHOTO2, null);
            photo3 = getArguments().getString(ARG_PHOTO3, null);
            photo4 = getArguments().getString(ARG_PHOTO4, null);
            photo1IsEncoded = getArguments().getBoolean(ARG_PHOTO1_ENCODED, false);
            photo2IsEncoded = getArguments().getBoolean(ARG_PHOTO2_ENCODED, false);
            photo3IsEncoded = getArguments().getBoolean(ARG_PHOTO3_ENCODED, false);
            photo4IsEncoded = getArguments().getBoolean(ARG_PHOTO4_ENCODED, false);
            // VAT is on by default when the key is missing.
            addVat = getArguments().getBoolean(ARG_ADD_VAT, true);
        }

        // The saved state holds only session-picked photo paths and the pending camera URI. Other
        // field contents are left to the views' own state saving.
        if (savedInstanceState != null) {
            filePathPhoto1 = savedInstanceState.getString(ARG_PHOTO1);
            filePathPhoto2 = savedInstanceState.getString(ARG_PHOTO2);
            filePathPhoto3 = savedInstanceState.getString(ARG_PHOTO3);
            filePathPhoto4 = savedInstanceState.getString(ARG_PHOTO4);

            if (savedInstanceState.containsKey(IMAGE_URI)) {
                // The stored string came from getPath() in onSaveInstanceState, so the parsed Uri
                // is a bare path with no scheme. Only its last segment is used later.
                currentImageUri = Uri.parse(savedInstanceState.getString(IMAGE_URI));
            }
        }

        // The first value of each job type is what confirm sends; "Other" is the entry that shows
        // the free-text row.
        jobTypes = new ArrayList<>();
        jobTypes.add(new Pair<>("Breakdown / Repair", "Breakdown / Repair"));
        jobTypes.add(new Pair<>("Boiler Installation", "Boiler Installation"));
        jobTypes.add(new Pair<>("Service", "Service"));
        jobTypes.add(new Pair<>("Bathroom - Full Refurb", "Bathroom - Full Refurb"));
        jobTypes.add(new Pair<>("Bathroom - Part Refurb", "Bathroom - Part Refurb"));
        jobTypes.add(new Pair<>("Kitchen - Full Refurb", "Kitchen - Full Refurb"));
        jobTypes.add(new Pair<>("Kitchen - Part Refurb", "Kitchen - Part Refurb"));
        jobTypes.add(new Pair<>("Other", "Other"));

        jobTypeAdapter = new SpinnerAdapter(jobTypes);
        spJobType.setAdapter(jobTypeAdapter);
        // Shows the "Other" label and input row when the chosen entry is "Other", and hides both
        // for any other choice.
        spJobType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (jobTypes.get(position).first == "Other") {
                    tvOtherText.setVisibility(View.VISIBLE);
                    llOther.setVisibility(View.VISIBLE);
                }else {
                    tvOtherText.setVisibility(View.GONE);
                    llOther.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        validItems = new ArrayList<>();
        validItems.add(new Pair<>("7 Days", "7 Days"));
        validItems.add(new Pair<>("14 Days", "14 Days"));
        validItems.add(new Pair<>("21 Days", "21 Days"));
        validItems.add(new Pair<>("28 Days", "28 Days"));
        validAdapter = new SpinnerAdapter(validItems);
        spValidFor.setAdapter(validAdapter);

        presentAsItems = new ArrayList<>();
        presentAsItems.add(new Pair<>("Quote", "Quote"));
        presentAsItems.add(new Pair<>("Estimate", "Estimate"));
        presentAdapter = new SpinnerAdapter(presentAsItems);
        spPresent.setAdapter(presentAdapter);

        // Picks the spinner entry whose value equals the saved job type. If several entries
        // matched, the last would win; if none match, the spinner keeps position 0.
        if (jobType != null) {
            for (int i = 0; i < jobTypes.size(); i++) {
                if (jobTypes.get(i).first.equals(jobType)) {
                    spJobType.setSelection(i);
                }
            }
            // Sets the visibility of the Other row here as well, since it should not depend on the
            // selection listener firing after setSelection.
            if (jobType.equalsIgnoreCase("Other")) {
                tvOtherText.setVisibility(View.VISIBLE);
                llOther.setVisibility(View.VISIBLE);
            }else {
                tvOtherText.setVisibility(View.GONE);
                llOther.setVisibility(View.GONE);
            }
        }else {
            tvOtherText.setVisibility(View.GONE);
            llOther.setVisibility(View.GONE);
        }

        if (jobDescription != null) {
            etJobDescription.setText(jobDescription);
        }

        if (paymentTerms != null)
            etPaymentTerms.setText(paymentTerms);

        if (otherText != null)
            etOtherText.setText(otherText);

        // A path picked before recreation takes priority over the argument value and is always a
        // file path, so the encoded flag is cleared.
        if (filePathPhoto1 != null) {
            photo1 = filePathPhoto1;
            photo1IsEncoded = false;
        }

        if (photo1 != null) {
            // Encoded photos are Base64 image bytes. They are decoded straight into a Bitmap on
            // the main thread, not loaded through Glide.
            if (photo1IsEncoded) {
                byte[] decodedBytes = Base64.decode(photo1, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                ivPhoto1.setImageBitmap(bitmap);
            }else {
                // Plain paths or URLs are loaded by Glide, which handles decoding and scaling off
                // the main thread.
                Glide.with(getContext()).load(photo1).into(ivPhoto1);
            }
        }

        // Same override-then-display steps as slot 1, for slot 2.
        if (filePathPhoto2 != null) {
            photo2 = filePathPhoto2;
            photo2IsEncoded = false;
        }

        if (photo2 != null) {
            if (photo2IsEncoded) {
                byte[] decodedBytes = Base64.decode(photo2, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                ivPhoto2.setImageBitmap(bitmap);
            }else {
                Glide.with(getContext()).load(photo2).into(ivPhoto2);
            }
        }

        // Same override-then-display steps as slot 1, for slot 3.
        if (filePathPhoto3 != null) {
            photo3 = filePathPhoto3;
            photo3IsEncoded = false;
        }

        if (photo3 != null) {
            if (photo3IsEncoded) {
                byte[] decodedBytes = Base64.decode(photo3, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                ivPhoto3.setImageBitmap(bitmap);
            }else {
                Glide.with(getContext()).load(photo3).into(ivPhoto3);
            }
        }

        // Same override-then-display steps as slot 1, for slot 4.
        if (filePathPhoto4 != null) {
            photo4 = filePathPhoto4;
            photo4IsEncoded = false;
        }

        if (photo4 != null) {
            if (photo4IsEncoded) {
                byte[] decodedBytes = Base64.decode(photo4, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                ivPhoto4.setImageBitmap(bitmap);
            }else {
                Glide.with(getContext()).load(photo4).into(ivPhoto4);
            }
        }

        if (quotePrice != null)
            etQuotePrice.setText(quotePrice);

        // Selects the validity entry whose value equals the argument, for example "14 Days" gives
        // position 1. An unknown value leaves "7 Days" selected.
        if (validFor != null) {
            for (int i = 0; i < validItems.size(); i++) {
                if (validItems.get(i).first.equals(validFor)) {
                    spValidFor.setSelection(i);
                }
            }
        }

        // Selects "Quote" (position 0) or "Estimate" (position 1). An unknown value keeps "Quote".
        if (presentAs != null) {
            for (int i = 0; i < presentAsItems.size(); i++) {
                if (presentAsItems.get(i).first.equals(presentAs)) {
                    spPresent.setSelection(i);
                }
            }
        }

        // With no arguments at all the switch starts on, which matches the true default used when
        // arguments exist but have no VAT key.
        swAddVat.setChecked(getArguments() == null || addVat);

        // Tapping a filled slot asks to remove its photo; tapping an empty slot starts the
        // permission and capture chain with that slot's request code. The other three slots repeat
        // this logic with their own numbers.
        rlPhoto1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (photo1 != null)
                    promptToDeletePhoto(1);
                else if (filePathPhoto1 != null)
                    promptToDeletePhoto(1);
                else {
                    // Prefix for the temporary camera file. createTempFile adds a random part, so
                    // repeated captures do not overwrite each other.
                    String filename = "photo_1";
                    startImageCapture(CAMERA_REQUEST_1, filename);
                }
            }
        });

        rlPhoto2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (photo2 != null)
                    promptToDeletePhoto(2);
                else if (filePathPhoto2 != null)
                    promptToDeletePhoto(2);
                else {
                    String filename = "photo_2";
                    startImageCapture(CAMERA_REQUEST_2, filename);
                }
            }
        });

        rlPhoto3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (photo3 != null)
                    promptToDeletePhoto(3);
                else if (filePathPhoto3 != null)
                    promptToDeletePhoto(3);
                else {
                    String filename = "photo_3";
                    startImageCapture(CAMERA_REQUEST_3, filename);
                }
            }
        });

        rlPhoto4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (photo4 != null)
                    promptToDeletePhoto(4);
                else if (filePathPhoto4 != null)
                    promptToDeletePhoto(4);
                else {
                    String filename = "photo_4";
                    startImageCapture(CAMERA_REQUEST_4, filename);
                }
            }
        });

        // Cancel closes the dialog without calling the listener.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Confirm needs a parseable price. Parsing is done before the callback, so a bad price
        // shows a snackbar and the listener is not called.
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onQuoteDetailsConfirmedListener != null) {

                    try {
                        // An empty or non-numeric field throws NumberFormatException and ends in
                        // the snackbar below. Text such as "12.5" parses to 12.5.
                        double priceValue = Double.valueOf(String.valueOf(etQuotePrice.getText()));
                        // UK currency formatting rounds to two decimals and adds a pound sign and
                        // thousands separators. For example 1234.5 becomes "£1,234.50".
                        NumberFormat numberFormat = NumberFormat.getCurrencyInstance(Locale.UK);
                        String price = numberFormat.format(priceValue);

                        // Strip the currency symbol and thousands separators from the formatted price
                        price = price.replaceAll("\u00a3", "");
                        // After both replacements "£1,234.50" becomes "1234.50", which is the
                        // price string handed to the listener.
                        price = price.replaceAll(",", "");

                        // Spinner values are read from the backing lists by selected position.
                        // Photos are passed as stored, so each may be a path, Base64 data or null,
                        // and the caller cannot see the encoded flags from here.
                        onQuoteDetailsConfirmedListener.onQuoteDetailsConfirmed(getDialog(),
                                jobTypes.get(spJobType.getSelectedItemPosition()).first,
                                String.valueOf(etJobDescription.getText()),
                                photo1,
                                photo2,
                                photo3,
                                photo4,
                                price,
                                validItems.get(spValidFor.getSelectedItemPosition()).first,
                                presentAsItems.get(spPresent.getSelectedItemPosition()).first,
                                swAddVat.isChecked(),
                                String.valueOf(etOtherText.getText()),
                                String.valueOf(etPaymentTerms.getText()));
                    } catch (NumberFormatException e) {
                        // Reached only when the price text cannot be parsed as a double.
                        Snackbar.make(getView(), "Could not convert price to currency", Snackbar.LENGTH_SHORT).show();
                    }
                }
            }
        });

        etJobDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The alert fires only when the length is exactly 65000 characters, and only the
                // first time because of textLimitDialogShown. Text pasted in a way that jumps past
                // 65000 does not trigger it.
                if (editable.toString().length() == 65000 && !textLimitDialogShown) {
                    textLimitDialogShown = true;
                    new ExplodingAlertDialog.Builder(requireContext())
                            .setTitle("Maximum text limit reached")
                            .setMessage("Please edit your description to reduce the amount of text used")
                            .setPositive("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }).build().show(getChildFragmentManager(), "TEXT_LIMIT_DIALOG");
                }
            }
        });

        return rootView;
    }

    /**
     * Keeps the session-picked paths and any pending camera URI so that a result arriving after
     * recreation can still be placed in a slot.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString(ARG_PHOTO1, filePathPhoto1);
        outState.putString(ARG_PHOTO2, filePathPhoto2);
        outState.putString(ARG_PHOTO3, filePathPhoto3);
        outState.putString(ARG_PHOTO4, filePathPhoto4);

        // Only the path part of the URI is stored. The restored value is used just for its last
        // segment.
        if (currentImageUri != null)
            outState.putString(IMAGE_URI, currentImageUri.getPath());
    }

    /**
     * Asks MainActivity for the photo picker permissions and then either opens the
     * camera-or-gallery prompt or shows a dialog that can open the app settings.
     */
    private void startImageCapture(final int currentRequest, final String fileName) {
        mainActivity.requestPermissions(FileUtil.getPhotoPickerPermissions()
                , getString(R.string.permission_camera_rationale)
                , new MainActivity.OnPermissionRequestListener() {
                    @Override
                    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
                        // Only the first entry of grantResults decides the outcome, so the result
                        // of any later permission in the request is not checked here.
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            showPicturePrompt(fileName, currentRequest);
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
                                    }).build().show(getChildFragmentManager(), "_PERMISSIONDIALOG");
                        }
                    }
                });
    }

    /**
     * SELECTION_CAMERA takes a new photo and SELECTION_GALLERY picks from the gallery. Any other
     * value just closes the prompt.
     */
    private void showPicturePrompt(final String filename, final int currentRequest) {
        // The prompt is a child fragment, so it shares this dialog's lifecycle and is removed with
        // it.
        ImagePromptDialog imagePromptDialog = ImagePromptDialog.newInstance();
        imagePromptDialog.setOnSelectionListener(new ImagePromptDialog.OnSelectionListener() {
            @Override
            public void onSelection(Dialog dialog, int selection) {
                dialog.dismiss();
                if (selection == ImagePromptDialog.SELECTION_CAMERA) {
                    takePhoto(filename, currentRequest);
                } else if (selection == ImagePromptDialog.SELECTION_GALLERY) {
                    getPhoto(currentRequest);
                }
            }
        });
        imagePromptDialog.show(getChildFragmentManager(), "_IMAGEPROMPT");
    }

    /**
     * Creates a uniquely named JPEG in the "quote" folder under the external cache, exposes it
     * through FileProvider and starts the camera with that URI as the output target.
     */
    private void takePhoto(@NonNull String fileName, final int currentRequest) {
        File cacheDir = new File(getActivity().getExternalCacheDir().getAbsolutePath() + "/quote/");
        try {
            if (!cacheDir.exists()) {
                // Failures to create the folder are only logged. If the folder is missing,
                // createTempFile below fails and no camera intent is started.
                cacheDir.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        File image = null;
        try {
            // For example the prefix "photo_1" gives a name such as photo_1 plus random digits
            // plus ".jpg" in the quote folder.
            image = File.createTempFile(fileName, ".jpg", cacheDir);

        } catch (IOException e) {
            e.printStackTrace();
        }

        if (image != null) {
            // The authority must match a FileProvider declared in the app manifest, or
            // getUriForFile throws IllegalArgumentException. The URI's last segment is the temp
            // file's name, which onActivityResult relies on.
            currentImageUri = FileProvider.getUriForFile(mainActivity,
                    "biz.cyrivia.gasappuk",
                    image);
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, currentImageUri);
            try {
                // Started from the fragment so the result comes back to this fragment's
                // onActivityResult with the slot number as requestCode.
                startActivityForResult(cameraIntent, currentRequest);
            } catch (SecurityException e) {
                e.printStackTrace();
                // A SecurityException here, such as a missing camera permission, leads to the same
                // settings prompt used for a refused permission.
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
                        }).build().show(getChildFragmentManager(), "_PERMISSIONDIALOG");
            }
        }
    }

    /**
     * Leaves currentImageUri null, which is how onActivityResult tells a gallery result from a
     * camera result.
     */
    private void getPhoto(int currentRequest) {
        Intent intent = PhotoHelper.getPhotoIntent(PhotoHelper.PHOTO_TYPE_CHOOSE, mainActivity).getIntent();
        startActivityForResult(intent, currentRequest);
    }

    /**
     * Shows the rotate dialog for the chosen file. Only once it is dismissed is the file loaded
     * into the slot's ImageView and stored as that slot's photo value.
     */
    private void showPhotoRotateDialog(final int photoNumber, final String filename) {
        PhotoRotateDialog.newInstance(filename, new PhotoRotateDialog.OnDismissListener() {
            @Override
            public void onDismiss(Dialog dialog) {
                switch (photoNumber) {
                    case 1: {

                        try {
                            Glide.with(getActivity()).load(filename).into(ivPhoto1);
                            // Assigned after the Glide call, so an exception from Glide leaves the
                            // slot's previous photo value in place.
                            photo1 = filename;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case 2: {
                        try {
                            Glide.with(getActivity()).load(filename).into(ivPhoto2);
                            photo2 = filename;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case 3: {
                        try {
                            Glide.with(getActivity()).load(filename).into(ivPhoto3);
                            photo3 = filename;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case 4: {
                        try {
                            Glide.with(getActivity()).load(filename).into(ivPhoto4);
                            photo4 = filename;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
            }
        }).show(getChildFragmentManager(), "_PHOTOROTATE");
    }

    /**
     * After confirmation clears the slot's argument value, its session path and its image, so the
     * next tap on the slot starts a new capture.
     */
    private void promptToDeletePhoto(final int photoNumber) {
        new ExplodingAlertDialog.Builder(getActivity())
                .setTitle("Remove Photo")
                .setMessage("Remove this photo?")
                .setPositive("Yes, remove.", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        switch (photoNumber) {
                            case 1: {
                                photo1 = null;
                                filePathPhoto1 = null;
                                ivPhoto1.setImageBitmap(null);
                                break;
                            }
                            case 2: {
                                photo2 = null;
                                filePathPhoto2 = null;
                                ivPhoto2.setImageBitmap(null);
                                break;
                            }
                            case 3: {
                                photo3 = null;
                                filePathPhoto3 = null;
                                ivPhoto3.setImageBitmap(null);
                                break;
                            }
                            case 4: {
                                photo4 = null;
                                filePathPhoto4 = null;
                                ivPhoto4.setImageBitmap(null);
                                break;
                            }
                        }
                        dialogInterface.dismiss();
                    }
                }).setNegative(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).build().show(getChildFragmentManager(), "_DELETE_DIALOG");
    }

    /**
     * For results marked OK, works out the picked file's path for the slot given by requestCode
     * and opens the rotate dialog. Cancelled results or unknown codes do nothing except clear
     * currentImageUri.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CAMERA_REQUEST_1: {
                    // With no pending camera URI the result is a gallery pick, and PhotoHelper
                    // gets the file path from the returned intent.
                    if (currentImageUri == null) {
                        filePathPhoto1 = PhotoHelper.getGalleryPhotoFilePathFromChooseIntent(mainActivity, data);
                    } else {
                        File folder = new File(getActivity().getExternalCacheDir().getAbsolutePath() + "/quote/");
                        // A camera result rebuilds the path from the cache folder and the URI's
                        // last segment. For example a segment "photo_1123.jpg" gives the external
                        // cache path followed by "/quote/photo_1123.jpg".
                        filePathPhoto1 = folder.getAbsolutePath() + "/" + currentImageUri.getLastPathSegment();
                    }
                    showPhotoRotateDialog(1, filePathPhoto1);
                    break;
                }
                case CAMERA_REQUEST_2: {
                    if (currentImageUri == null) {
                        filePathPhoto2 = PhotoHelper.getGalleryPhotoFilePathFromChooseIntent(mainActivity, data);
                    } else {
                        File folder = new File(getActivity().getExternalCacheDir().getAbsolutePath() + "/quote/");
                        filePathPhoto2 = folder.getAbsolutePath() + "/" + currentImageUri.getLastPathSegment();
                    }
                    showPhotoRotateDialog(2, filePathPhoto2);
                    break;
                }
                case CAMERA_REQUEST_3: {
                    if (currentImageUri == null) {
                        filePathPhoto3 = PhotoHelper.getGalleryPhotoFilePathFromChooseIntent(mainActivity, data);
                    } else {
                        File folder = new File(getActivity().getExternalCacheDir().getAbsolutePath() + "/quote/");
                        filePathPhoto3 = folder.getAbsolutePath() + "/" + currentImageUri.getLastPathSegment();
                    }
                    showPhotoRotateDialog(3, filePathPhoto3);
                    break;
                }
                case CAMERA_REQUEST_4: {
                    if (currentImageUri == null) {
                        filePathPhoto4 = PhotoHelper.getGalleryPhotoFilePathFromChooseIntent(mainActivity, data);
                    } else {
                        File folder = new File(getActivity().getExternalCacheDir().getAbsolutePath() + "/quote/");
                        filePathPhoto4 = folder.getAbsolutePath() + "/" + currentImageUri.getLastPathSegment();
                    }
                    showPhotoRotateDialog(4, filePathPhoto4);
                    break;
                }
            }
        }
        // Cleared on every result, including cancelled ones, so a later gallery pick is not
        // mistaken for a camera capture.
        currentImageUri = null;
    }

    /**
     * Replaces any earlier listener. Passing null turns Confirm into a no-op.
     */
    public void setOnQuoteDetailsConfirmedListener(OnQuoteDetailsConfirmedListener onQuoteDetailsConfirmedListener) {
        this.onQuoteDetailsConfirmedListener = onQuoteDetailsConfirmedListener;
    }

    /**
     * Adapter over a list of Pairs that shows each pair's second value in a single-text list item,
     * used for all three spinners.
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
            // Positions double as ids, since the lists are fixed once built.
            return i;
        }

        /**
         * Reuses the recycled view when there is one. The cast assumes the listitem_simple_text
         * layout's root view is a TextView.
         */
        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = getActivity().getLayoutInflater().inflate(R.layout.listitem_simple_text, viewGroup, false);
            }

            ((TextView) view).setText(items.get(position).second);

            return view;
        }
    }

    /**
     * Fixed name reported to Instabug APM for this screen.
     */
    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.dialog.AddQuoteDetailsDialog";
    }
}
