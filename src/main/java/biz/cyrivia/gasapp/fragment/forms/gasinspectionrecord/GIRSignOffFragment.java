/*
 * Drives the sign-off page of the GIR form: it binds six text fields, two switches, two signature
 * buttons and a date label to form-data records keyed by each view's tag. Values are restored when
 * the view is created and written back on pause and before submission. Signatures drawn in a
 * dialog are saved as PNG files under a per-form cache folder, and their paths are stored as form
 * data. Submitting marks sign-off complete, then, when a network is available, uploads the form on
 * a worker thread and, on success, stores the returned server id and downloads and shows the
 * form's PDF. Worker threads report back through a Handler created in onCreateView, and upload and
 * download share a single ProgressDialog field.
 */
package biz.cyrivia.gasapp.fragment.forms.gasinspectionrecord;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.config.GasAppConfig;
import biz.cyrivia.gasapp.data.Database;
import biz.cyrivia.gasapp.data.forms.Form;
import biz.cyrivia.gasapp.data.forms.FormAppliance;
import biz.cyrivia.gasapp.data.forms.FormApplianceData;
import biz.cyrivia.gasapp.data.forms.FormData;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.dialog.SignatureDialog;
import biz.cyrivia.gasapp.fragment.forms.FormDetailFragment;
import biz.cyrivia.gasapp.fragment.viewers.PDFViewerFragment;
import biz.cyrivia.gasapp.helper.FileHelper;
import biz.cyrivia.gasapp.json.BasicResponse;
import biz.cyrivia.gasapp.network.ConnectionHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import okhttp3.Call;

/**
 * Sign-off page shown inside a GIRFragment; the repeated casts of getActivity and
 * getParentFragment mean it only works under a MainActivity host and a GIRFragment parent.
 */
public class GIRSignOffFragment extends FormDetailFragment {
    /**
     * Host activity captured in onCreateView; the offline-save handler and showPDF read this
     * field, while the other code casts getActivity() each time.
     */
    MainActivity mainActivity;

    /**
     * Created in onCreateView on the thread that runs it, normally the main thread, so runnables
     * posted from the upload and download threads update dialogs and views there.
     */
    private Handler handler;
    /**
     * The one progress dialog shared by upload and download; showProgressDialog replaces it and
     * the result handlers dismiss it.
     */
    private ProgressDialog dialog;

    private TextView tvDate;
    private EditText etReceiverName, etReceiverPosition, etIssuerName, etWarningSheetSerial,
            etFurtherWork, etOperativeId;
    private ImageButton ivReceiverSignature, ivOperativeSignature;
    private SwitchCompat swInstInspected, swWarningLabel;

    /**
     * formId and oldFormId come from the fragment arguments and stay -1 when absent; an oldFormId
     * above zero turns on copy mode, in which restoreState falls back to the old form's values.
     */
    private int formId = -1;
    private int oldFormId = -1;
    private boolean isCopy = false;

    private String fileDir = "";

    private boolean isShowingDialog = false;
    /**
     * Message text read by showProgressDialog, so each caller assigns it before calling that
     * method.
     */
    private String dialogMessage = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_gir_sign_off, container, false);
        // Starts hidden; the override below changes the toolbar title only when the hint becomes
        // true.
        setUserVisibleHint(false);
        mainActivity = (MainActivity) getActivity();
        tvDate = view.findViewById(R.id.tvDate);
        etReceiverName = view.findViewById(R.id.etReceiverName);
        etReceiverPosition = view.findViewById(R.id.etReceiverPosition);
        etIssuerName = view.findViewById(R.id.etIssuerName);
        etWarningSheetSerial = view.findViewById(R.id.etWarningSheetSerial);
        etFurtherWork = view.findViewById(R.id.etFurtherWork);
        etOperativeId = view.findViewById(R.id.etOperativeID);
        ivReceiverSignature = view.findViewById(R.id.ivReceiverSignature);
        ivOperativeSignature = view.findViewById(R.id.ivOperativeSignature);
        swInstInspected = view.findViewById(R.id.swInstInspected);
        swWarningLabel = view.findViewById(R.id.swWarningLables);

        handler = new Handler();

        if (getArguments() != null) {
            formId = getArguments().getInt("_formId", formId);
            oldFormId = getArguments().getInt("_oldFormId", oldFormId);
        }
        if (oldFormId > 0)
            isCopy = true;

        // Per-form folder for signature images, e.g. formId 42 gives <external cache>/form/42/;
        // the trailing slash lets file names be appended directly.
        fileDir = getActivity().getExternalCacheDir() + "/form/" + formId + "/";


        // Set tags
        etReceiverName.setTag("signoff_receiver_name");
        etReceiverPosition.setTag("signoff_receiver_position");
        etIssuerName.setTag("signoff_issuer_name");
        // Each view's tag is its form-data key, read by saveState, restoreState and saveSignature,
        // so changing a tag leaves data stored under the old key unread.
        etWarningSheetSerial.setTag("inspection_unsafe_serial");
        etFurtherWork.setTag("inspection_further");
        etOperativeId.setTag("signoff_operative_id");

        swInstInspected.setTag("inspection_safe");
        swWarningLabel.setTag("inspection_labels_affixed");

        ivReceiverSignature.setTag("signoff_receiver_signature");
        ivOperativeSignature.setTag("signoff_operative_signature");

        // One listener serves both signature buttons; the clicked view is captured so the
        // submitted bitmap goes to that button and its key.
        View.OnClickListener signatureListener = new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                SignatureDialog dialog = new SignatureDialog();
                dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogTheme);
                dialog.setOnSignatureSubmittedListener(new SignatureDialog.OnSignatureSubmittedListener() {
                    @Override
                    public void onSignatureSubmitted(Dialog childDialog, Bitmap signature) {
                        // The button's tag is both the form-data key and the signature file name,
                        // so both listeners share this code. If saving fails, signaturePath is null
                        // and nothing is recorded.
                        String signaturePath = saveSignature((String)view.getTag(), signature);
                        childDialog.dismiss();
                        try {
                            ((ImageButton) view).setImageBitmap(BitmapFactory.decodeFile(signaturePath));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
                dialog.show(getChildFragmentManager(), "_SIGNATURE_DIALOG");
            }
        };
        ivReceiverSignature.setOnClickListener(signatureListener);
        ivOperativeSignature.setOnClickListener(signatureListener);

        tvDate.setTag("signoff_date");
        // The label first shows today's date; restoreState later replaces it with any stored date.
        Calendar calendar = GregorianCalendar.getInstance();
        tvDate.setText(GasAppConfig.getUIDateFormatter().format(calendar.getTime()));
        final FormData defaultDate = new FormData(formId, (String) tvDate.getTag(),
                String.valueOf(calendar.getTimeInMillis()));
        // The default record, today's time in epoch milliseconds as a string, is written only when
        // the form has no date yet, so reopening the page keeps a date chosen earlier.
        if ((((MainActivity) getActivity()).getDatabase()).getFormData(formId, (String) tvDate.getTag(), null) == null)
            (((MainActivity) getActivity()).getDatabase()).addFormData(defaultDate);
        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // Built with only a context, so the picker opens on the current date rather than
                // the stored one.
                final DatePickerDialog dialog = new DatePickerDialog(getContext());
                dialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        Calendar cal = Calendar.getInstance();
                        // DatePicker months are zero-based, as Calendar.set expects, so month passes
                        // straight through. The hour and minute stay at the current time.
                        cal.set(year, month, dayOfMonth);
                        // Saved as epoch milliseconds under the label's tag, the format
                        // restoreState parses back with Long.parseLong.
                        FormData date = new FormData(formId, (String) v.getTag(),
                                String.valueOf(cal.getTimeInMillis()));
                        ((MainActivity) getActivity()).getDatabase().addFormData(date);
                        tvDate.setText(GasAppConfig.getUIDateFormatter().format(cal.getTime()));
                    }
                });
                dialog.show();
            }
        });

        view.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit();
            }
        });

        // restoreState runs before autoFillFields, so on a form not yet signed off the autofilled
        // issuer name, operative id and operative signature replace restored values.
        restoreState();
        autoFillFields();

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving on every pause keeps field edits when the user leaves the page or the app;
        // signatures and the date are stored as soon as they change instead.
        saveState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Here and in setUserVisibleHint the parent fragment is cast to GIRFragment without a
        // check.
        if (getUserVisibleHint())
            ((GIRFragment) getParentFragment()).setToolbarTitle(getString(R.string.sign_off_title));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser)
            ((GIRFragment) getParentFragment()).setToolbarTitle(getString(R.string.sign_off_title));
    }

    private void onSubmit() {
        // saveState runs first so the values about to be uploaded are the ones on screen.
        saveState();
        (((MainActivity) getActivity()).getDatabase()).addFormData(new FormData(formId, "_SIGN_OFF_COMPLETE", "1"));
        // The completion flag is written before the network check, so even an offline attempt
        // marks sign-off complete and later openings skip autoFillFields.
        String error = null;

        // Only network availability is checked before upload; any other problem comes back in the
        // server response.
        if (!ConnectionHelper.isNetworkAvailable(getActivity())) {
            error = "You require an internet connection to submit this form. Please check your connection and try again.";
        }

        if (error != null) {
            ExplodingAlertDialog.Builder b = new ExplodingAlertDialog.Builder(getActivity())
                    .setTitle("Cannot submit")
                    .setMessage(error)
                    .setPositive(getString(R.string.no_network_save_form), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Saving offline flags the form as saved and pops back to the entry
                            // named formFragment; the retry button only closes the alert so the
                            // user can press submit again.
                            Form form = mainActivity.getDatabase().getForm(formId);
                            form.setIsSaved(true);
                            mainActivity.getDatabase().updateForm(form);
                            dialog.dismiss();
                            mainActivity.popBackStack("formFragment");
                        }
                    })
                    .setNegative(getString(R.string.no_network_retry_now), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            b.build().show(getChildFragmentManager(), "_ALERTDIALOG");
            return;
        } else {
            // Try upload
            dialogMessage = "Please wait, uploading form";
            showProgressDialog();

            final Form form = (((MainActivity) getActivity()).getDatabase()).getForm(formId, true);

            // Rename appliance detail keys to the LGSR keys before upload
            checkApplianceDetailsTags(form);

            // Perform upload in new thread
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    // submitForm blocks this worker thread; its result, which may be null, is
                    // handed to the handler so dialogs and views are touched on the handler's
                    // thread.
                    final BasicResponse response = ((MainActivity) getActivity()).getConnectionHelper().submitForm(form);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            isShowingDialog = false;
                            // isAdded guards against the fragment having been detached while the
                            // upload ran.
                            if (isAdded() && dialog != null) {
                                dialog.dismiss();
                            }
                            String error = null;
                            // A null response is reported as Unknown error; a successful response
                            // with null data shows nothing and opens no PDF.
                            if (response == null) {
                                error = "Unknown error";
                            } else {
                                if (response.isSuccess()) {
                                    try {
                                        if (response.getData() != null) {
                                            // The response data is parsed as the server's integer
                                            // id, e.g. "1234" gives 1234, stored on the form and
                                            // then used to fetch the PDF; a non-numeric value
                                            // throws, is printed, and no error dialog appears.
                                            form.setServerId(Integer.parseInt(response.getData()));
                                            ((MainActivity) getActivity()).getDatabase().updateForm(form);
                                            viewPDF(form.getServerId());
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                } else {
                                    // Show error
                                    error = response.getError();
                                }
                            }
                            if (error != null && isAdded()) {
                                new ExplodingAlertDialog.Builder(getActivity())
                                        .setTitle("Error")
                                        .setMessage(error)
                                        .setPositive(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).build().show(getChildFragmentManager(), "_ALERTDIALOG");
                            }
                        }
                    });
                }
            });
            t.start();
        }

    }

    /**
     * Rename the appliance detail keys (location, make, type, model) to their LGSR equivalents
     */
    private void checkApplianceDetailsTags(Form form) {
        // Keys are rewritten in place on the loaded Form object before it is sent; each item
        // matches at most one of the four keys and other keys are left alone.
        for (FormAppliance appliance : form.getAppliances()) {
            for (FormApplianceData itemData : appliance.getItems()) {
                String key = itemData.getKey();
                if (key.equals(getString(R.string.text_tag_appliance_location))) {
                    itemData.setKey(getString(R.string.text_tag_lgsr_appliance_location));
                } else if (key.equals(getString(R.string.text_tag_appliance_make))) {
                    itemData.setKey(getString(R.string.text_tag_lgsr_appliance_make));
                } else if (key.equals(getString(R.string.text_tag_appliance_type))) {
                    itemData.setKey(getString(R.string.text_tag_lgsr_appliance_type));
                } else if (key.equals(getString(R.string.text_tag_appliance_model))) {
                    itemData.setKey(getString(R.string.text_tag_lgsr_appliance_model));
                }
            }
        }
    }

    /**
     * Chains fetch and display: startPDFAcquisition obtains a local path and the callback hands it
     * to showPDF.
     */
    private void viewPDF(final int serverId) {
        startPDFAcquisition(new OnDownloadCompleteListener() {
            @Override
            public void onDownload(String path) {
                showPDF(path);
            }
        }, serverId);
    }

    private void startPDFAcquisition(final OnDownloadCompleteListener listener, final int serverId) {
        // Request storage read permission
        ((MainActivity) getActivity()).requestPermissions(
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                getString(R.string.permission_storage_files_explain), new MainActivity.OnPermissionRequestListener() {
                    @Override
                    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {

                        // This reads grantResults[0], so at least one result must be delivered; a
                        // denial blocks the download only below API 33, and from 33 on the
                        // download goes ahead whatever the result.
                        if (grantResults[0] != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                            ExplodingAlertDialog.Builder builder = new ExplodingAlertDialog.Builder(getActivity())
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
                                    });
                            builder.build().show(getChildFragmentManager(), "_PERMISSIONDIALOG");
                        } else {
                            // Perform download
                            String dirPath = getActivity().getFilesDir().getAbsolutePath();
                            // The PDF lives in the app's internal files directory, named by server
                            // id, e.g. 1234 gives <files dir>/gassappuk-forms-1234.pdf; the
                            // leading slash joins it to dirPath.
                            String filename = "/gassappuk-forms-" + serverId + ".pdf";

                            File file = new File(dirPath);
                            if (!file.exists()) {
                                if (!file.mkdirs()) {
                                    dirPath = getActivity().getFilesDir().getAbsolutePath();
                                }
                            }
                            // Online, the PDF is downloaded fresh each time; offline, an earlier
                            // download for the same server id is shown if the file exists,
                            // otherwise a no-connection error appears.
                            if (ConnectionHelper.isNetworkAvailable(getActivity()))
                                downloadFile(dirPath, filename, listener, serverId);
                            else {
                                // Fall back to a previously downloaded copy
                                file = new File(dirPath + filename);
                                Log.i("FILE", file.getAbsolutePath());
                                if (file.exists()) {
                                    listener.onDownload(file.getAbsolutePath());
                                } else {
                                    ExplodingAlertDialog dialog = new ExplodingAlertDialog.Builder(getActivity())
                                            .setTitle(getString(R.string.generic_error))
                                            .setMessage(getString(R.string.forms_pdf_download_error_no_connection))
                                            .build();
                                    dialog.show(getChildFragmentManager(), "_CONNECTION_DIALOG");
                                }
                            }
                        }

                    }
                });
    }

    private void downloadFile(final String dirPath, final String name, final OnDownloadCompleteListener listener, final int serverId) {
        // Show download dialog
        dialogMessage = "Please wait...";
        showProgressDialog();
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                ConnectionHelper helper = ((MainActivity) getActivity()).getConnectionHelper();
                // helper.downloadFile blocks this worker thread and returns the saved path or
                // null, which the final post checks; its callbacks arrive on the worker and are
                // forwarded to the handler.
                final String outPath = helper.downloadFile(helper.getFormPDFPath(serverId), dirPath, name, new ConnectionHelper.DownloadCallback() {
                    @Override
                    public void onProgress(final long current, final long max, String file) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The first progress callback switches the dialog from
                                // indeterminate to a percentage and changes its message; later
                                // callbacks only update the value.
                                if (dialog.isIndeterminate()) {
                                    dialog.setIndeterminate(false);
                                    dialog.setMessage("Please wait, downloading...");
                                }
                                // e.g. current 512 of max 2048 gives 0.25 times 100, so 25;
                                // dividing as doubles avoids integer division truncating every
                                // partial value to 0.
                                final int percentage = (int) (((double) current / (double) max) * 100);
                                dialog.setProgress(percentage);
                            }
                        });
                    }

                    @Override
                    public void onError(int code, final String message) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Skipped once the fragment has left its activity, since building
                                // and showing the dialog needs getActivity and the child fragment
                                // manager.
                                if (!isAdded()) return;
                                ExplodingAlertDialog dialog = new ExplodingAlertDialog.Builder(getActivity())
                                        .setTitle("Error")
                                        .setMessage(message)
                                        .setPositive(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).build();
                                dialog.show(getChildFragmentManager(), "_ERRORDIALOG");
                            }
                        });
                    }

                    @Override
                    public void setCall(Call call) {

                    }
                });
                // Posted after downloadFile returns, so it runs after progress and error posts
                // already queued; the progress dialog is dismissed and the listener called only
                // with a non-null path while the fragment is attached.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {
                            isShowingDialog = false;
                            dialog.dismiss();
                            if (outPath != null && listener != null)
                                listener.onDownload(outPath);
                        }
                    }
                });
            }
        });
        t.start();
    }

    private void showPDF(String path) {
        // The viewer receives the form id under _custid, the form type id under _ftype, the
        // customer id under _custard and the local PDF path under _pdfPath.
        Bundle bundle = new Bundle();
        Form form = mainActivity.getDatabase().getForm(formId);
        bundle.putInt("_custid", formId);
        bundle.putInt("_ftype", form.getFormTypeId());
        bundle.putString("_custard", form.getCustomerId());
        bundle.putString("_pdfPath", path);
        PDFViewerFragment fragment = new PDFViewerFragment();
        fragment.setArguments(bundle);
        ((MainActivity) getActivity()).navigate(fragment, null);
    }

    private void showProgressDialog() {
        // Any dialog still open is dismissed first so only one progress dialog is shown; it is not
        // cancelable, so it stays until a result handler dismisses it.
        if (dialog != null)
            dialog.dismiss();
        isShowingDialog = true;
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage(dialogMessage);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void saveState() {
        // Collects every text field and switch into one list and writes it with a single
        // addFormData call; switches are stored as "1" or "0", the values restoreState tests for,
        // while signatures and the date are written when they change instead.
        ArrayList<FormData> data = new ArrayList<>();
        EditText[] mEditTexts = getEditTexts();
        for (EditText e : mEditTexts) {
            data.add(new FormData(formId, (String) e.getTag(), e.getText().toString()));
        }
        mEditTexts = getEditTextsToBeCopied();
        for (EditText e : mEditTexts) {
            data.add(new FormData(formId, (String) e.getTag(), e.getText().toString()));
        }
        SwitchCompat[] mSwitches = getSwitches();
        for (SwitchCompat s : mSwitches) {
            data.add(new FormData(formId, (String) s.getTag(), (s.isChecked() ? "1" : "0")));
        }
        ((MainActivity) getActivity()).getDatabase().addFormData(data);
        // Sets _formDataChanged in the default shared preferences on every save, whether or not
        // any value differed.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("_formDataChanged", true).apply();
    }

    private String saveSignature(String id, Bitmap bitmap) {
        // e.g. id signoff_receiver_signature with formId 42 targets <external
        // cache>/form/42/signoff_receiver_signature.png, so each redraw of a signature uses the
        // same file name.
        String fileName = id + ".png";
        boolean result = FileHelper.writeImageToDisk(getActivity(), fileDir, fileName, bitmap, Bitmap.CompressFormat.PNG, false);
        // Only a successful write is recorded, using the four-argument FormData with 2 as
        // restoreState does for copied signature paths; on failure null is returned and nothing is
        // stored.
        if (result) {
            (((MainActivity) getActivity()).getDatabase()).addFormData(new FormData(formId,
                    id, fileDir + fileName, 2));
            return fileDir + fileName;
        } else {
            Log.e("IMAGE-SAVE", "Could not save image!");
        }
        return null;
    }

    private void restoreState() {
        final Database db = ((MainActivity) getActivity()).getDatabase();
        // In copy mode the four copyable text fields and the signatures come from the old form
        // until the current form has its own values.
        // The warning serial, further work, switches and date always come from the current form.
        final int id = (isCopy) ? oldFormId : formId;

        EditText[] mEditTexts = getEditTextsToBeCopied();
        for (EditText e : mEditTexts) {
            // The nested lookup tries the current form, then id (the old form in copy mode,
            // otherwise the same form again), then an empty string.
            e.setText(db.getFormData(formId, (String) e.getTag(), db.getFormData(id, (String) e.getTag(), "")));
        }

        mEditTexts = getEditTexts();
        for (EditText e : mEditTexts) {
            e.setText(db.getFormData(formId, (String) e.getTag(), ""));
        }

        SwitchCompat[] mSwitch = getSwitches();
        for (SwitchCompat s : mSwitch) {
            // Anything but a stored "1", including a missing record, leaves the switch off.
            s.setChecked(db.getFormData(formId, (String) s.getTag(), "0").equals("1"));
        }


        ImageButton[] mImages = getImageButtons();
        for (final ImageButton b : mImages) {
            try {
                // Same fallback as the copied text fields but ending in null; with no stored path,
                // startsWith throws and the catch leaves this button unchanged.
                final String filePath = db.getFormData(formId, (String) b.getTag(), db.getFormData(id, (String) b.getTag(), null));
                if (!filePath.startsWith("http://")) {
                    b.setImageBitmap(BitmapFactory.decodeFile(filePath));
                    if (isCopy)
                        db.addFormData(new FormData(formId, (String) b.getTag(), filePath, 2));
                } else {
                    Thread t = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The remote image is saved in fileDir under the URL's last path
                            // segment, and once the handler runs its local path replaces the URL
                            // in this form's record.
                            Uri uri = Uri.parse(filePath);
                            final String path = (((MainActivity) getActivity()).getConnectionHelper())
                                    .downloadFile(filePath, fileDir, uri.getLastPathSegment(), null);
                            Log.e("IMAGE_PATH", String.valueOf(path));
                            // Post on UI thread
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (path == null)
                                        return;
                                    // Add to db
                                    db.addFormData(new FormData(formId, (String) b.getTag(), path));
                                    // The database write happens even if the fragment has been
                                    // detached; only the view update is skipped.
                                    if (isAdded())
                                        b.setImageBitmap(BitmapFactory.decodeFile(path));
                                }
                            });
                        }
                    });
                    t.start();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        try {
            // A missing date record keeps today's text; a value that is not a number is printed
            // and ignored.
            String dateMillis = db.getFormData(formId, (String) tvDate.getTag(), null);
            if (dateMillis != null) {
                long mills = Long.parseLong(dateMillis);
                tvDate.setText(GasAppConfig.getUIDateFormatter().format(new Date(mills)));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private EditText[] getEditTexts() {
        // Fields never copied from an old form: the warning sheet serial and further work.
        return new EditText[]{etWarningSheetSerial, etFurtherWork};
    }

    private EditText[] getEditTextsToBeCopied() {
        // Fields carried over from an old form in copy mode: receiver name and position, issuer
        // name and operative id.
        return new EditText[]{etReceiverName, etReceiverPosition, etIssuerName, etOperativeId};
    }

    private ImageButton[] getImageButtons() {
        return new ImageButton[]{ivOperativeSignature, ivReceiverSignature};
    }


    private SwitchCompat[] getSwitches() {
        return new SwitchCompat[]{swInstInspected, swWarningLabel};
    }

    /**
     * Fill fields which do not change between forms ...
     */
    private void autoFillFields() {
        Database db = new Database(getActivity());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Autofill runs only while _SIGN_OFF_COMPLETE is absent, so once submit has been pressed
        // the values already saved for this form are no longer overwritten on reopening.
        if (db.getFormData(formId, "_SIGN_OFF_COMPLETE", null) == null) {
            // Auto fill ...
            etIssuerName.setText(prefs.getString("autofill_your_name", ""));
            etOperativeId.setText(prefs.getString("autofill_gas_safe_licence_no", ""));

            // The preference holds a file path; the image is decoded and rewritten as this form's
            // operative signature file and record, so the form keeps its own copy; if that save
            // fails, sig becomes null.
            String sig = prefs.getString("autofill_signature", "");
            if (!sig.isEmpty()) {
                sig = saveSignature("signoff_operative_signature", BitmapFactory.decodeFile(sig));
                ivOperativeSignature.setImageBitmap(BitmapFactory.decodeFile(sig));
            }
        }
    }

    @Override
    public String getInstabugName() {
        // Returns the fully qualified class name as a fixed string, so moving or renaming the
        // class leaves this value unchanged.
        return "biz.cyrivia.gasapp.fragment.forms.gasinspectionrecord.GIRSignOffFragment";
    }

    /**
     * Single-callback type that carries the local path of an obtained PDF from startPDFAcquisition
     * or downloadFile back to the caller.
     */
    private abstract class OnDownloadCompleteListener {
        public abstract void onDownload(String path);

    }
}
