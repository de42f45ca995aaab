/*
 * Shows the sign-off page of a gas warning form and keeps its receiver and engineer names, four
 * switches, two signature images and a date as form data rows, each keyed by its view's tag.
 * restoreState fills the views from the database when the view is created, and saveState writes
 * them back on pause and on submit. Submitting marks the sign-off complete, checks the network,
 * uploads the form on a worker thread, stores the server id it returns, then downloads that form's
 * PDF and opens it in a viewer. Worker threads post their results back through the shared handler,
 * and those posts use the shared progress dialog. A copied form reads names and signatures from
 * the old form until it has its own.
 */
package biz.cyrivia.gasapp.fragment.forms.gaswarning;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.config.GasAppConfig;
import biz.cyrivia.gasapp.data.Database;
import biz.cyrivia.gasapp.data.forms.Form;
import biz.cyrivia.gasapp.data.forms.FormData;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.dialog.SignatureDialog;
import biz.cyrivia.gasapp.fragment.viewers.PDFViewerFragment;
import biz.cyrivia.gasapp.helper.FileHelper;
import biz.cyrivia.gasapp.json.BasicResponse;
import biz.cyrivia.gasapp.network.ConnectionHelper;

import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import okhttp3.Call;

public class GWSignOffFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * formId stays 0 if no arguments arrive. oldFormId stays -1 unless the arguments supply one,
     * and any value above 0 marks this form as a copy.
     */
    private int formId, oldFormId = -1;
    private boolean isCopy = false;
    /**
     * Folder for the signature PNGs, one per formId. It is set in onCreateView before any
     * signature can be saved.
     */
    private String fileDir = "";

    private TextView tvDate;
    private EditText etReceiverName, etEngineerName;
    private SwitchCompat swGasUserPresent, swGasIncident, swDangerousGas, swUserRefused;
    private ImageButton ibReceiverSignature, ibEngineerSignature;
    MainActivity mainActivity;

    /**
     * One progress dialog is shared by the upload and the download. showProgressDialog replaces
     * it, and the posted completion runnables dismiss it.
     */
    private ProgressDialog dialog;
    private Handler handler;
    private boolean isShowingDialog = false;
    /**
     * showProgressDialog reads this message, so callers set it first.
     */
    private String dialogMessage = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_form_gw_sign_off, container, false);
        // The override below changes the toolbar only when the hint is true, so this call leaves
        // the title alone.
        setUserVisibleHint(false);
        mainActivity = (MainActivity) getActivity();
        tvDate = rootView.findViewById(R.id.tvDate);
        etReceiverName = rootView.findViewById(R.id.etReceiverName);
        etEngineerName = rootView.findViewById(R.id.etIssuerName);
        swGasUserPresent = rootView.findViewById(R.id.swGasUserPresent);
        swGasIncident = rootView.findViewById(R.id.swGasIncidentReported);
        swDangerousGas = rootView.findViewById(R.id.swDangerousGasReorted);
        swUserRefused = rootView.findViewById(R.id.swUserRefused);
        ibReceiverSignature = rootView.findViewById(R.id.ivReceiverSignature);
        ibEngineerSignature = rootView.findViewById(R.id.ivOperativeSignature);
        handler = new Handler();

        if (getArguments() != null) {
            formId = getArguments().getInt("_formId", formId);
            oldFormId = getArguments().getInt("_oldFormId", oldFormId);
        }
        if (oldFormId > 0)
            isCopy = true;

        // For formId 42 this gives "<external cache>/form/42/".
        fileDir = getActivity().getExternalCacheDir() + "/form/" + formId + "/";
        // These tags are the keys used to store and read form data in saveState, restoreState and
        // saveSignature. Renaming one leaves its stored values unreachable.
        tvDate.setTag("signoff_date");
        etReceiverName.setTag("signoff_receiver_name");
        etEngineerName.setTag("signoff_issuer_name");
        swGasUserPresent.setTag("signoff_user_present");
        swGasIncident.setTag("riddor_111");
        swDangerousGas.setTag("riddor_112");
        swUserRefused.setTag("signoff_user_refuse");
        ibReceiverSignature.setTag("signoff_receiver_signature");
        ibEngineerSignature.setTag("signoff_operative_signature");

        // Both signature buttons share this listener. The clicked view's tag names both the PNG
        // file and the form data key.
        final View.OnClickListener signatureClick = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                SignatureDialog dialog = new SignatureDialog();
                dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogTheme);
                dialog.setOnSignatureSubmittedListener(new SignatureDialog.OnSignatureSubmittedListener() {
                    @Override
                    public void onSignatureSubmitted(Dialog dialog1, Bitmap signatureBitmap) {
                        // The button is set from the file just written, so it shows what was saved
                        // to disk.
                        final String path = saveSignature((String) v.getTag(), signatureBitmap);
                        dialog1.dismiss();
                        try {
                            ((ImageButton) v).setImageBitmap(BitmapFactory.decodeFile(path));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                dialog.show(getChildFragmentManager(), "_SIGNATURE_DIALOG");
            }
        };
        // Looking this button up again by id returns the same view as ibReceiverSignature.
        rootView.findViewById(R.id.ivReceiverSignature).setOnClickListener(signatureClick);
        ibEngineerSignature.setOnClickListener(signatureClick);

        // get current date automatically
        Calendar cal = GregorianCalendar.getInstance();
        // Today's date is shown first and is replaced below when a stored date exists.
        tvDate.setText(GasAppConfig.getUIDateFormatter().format(cal.getTime()));

        // The date is set to now in the database only when none is stored; a stored date is shown
        // instead. The stored value is epoch milliseconds as a string, while the screen shows the
        // UI-formatted date.
        String savedDate = ((MainActivity) getActivity()).getDatabase().getFormData(formId, (String) tvDate.getTag(), null);
        // A stored value that does not parse as a long leaves today's date on screen and is not
        // rewritten.
        if (savedDate == null) {
            FormData data = new FormData(formId, (String) tvDate.getTag(), String.valueOf(cal.getTimeInMillis()));
            ((MainActivity) getActivity()).getDatabase().addFormData(data);
        } else {
            try {
                tvDate.setText(GasAppConfig.getUIDateFormatter().format(new Date(Long.parseLong(savedDate))));
            } catch (NumberFormatException ignored) {
            }
        }

        // display date picker dialog
        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The picker is not given the stored date.
                DatePickerDialog dialog = new DatePickerDialog(getContext());
                dialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        // Only year, month and day are replaced, so the current time of day stays
                        // in the stored milliseconds. The month is zero-based, as DatePicker
                        // delivers it.
                        Calendar cal = Calendar.getInstance();
                        cal.set(year, month, dayOfMonth);

                        // set in database and ui
                        FormData data = new FormData(formId, (String) v.getTag(), String.valueOf(cal.getTimeInMillis()));
                        ((MainActivity) getActivity()).getDatabase().addFormData(data);
                        tvDate.setText(GasAppConfig.getUIDateFormatter().format(cal.getTime()));
                    }
                });
                dialog.show();
            }
        });

        // mark the sign-off as complete and submit the form
        rootView.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onSubmit repeats both the save and the completion marker, so they are written
                // twice per click.
                saveState();
                ((MainActivity) getActivity()).getDatabase().addFormData(new FormData(formId, "_SIGN_OFF_COMPLETE", "1"));
                onSubmit();
            }
        });

        // Restoring runs before autofill. Until the sign-off is marked complete, autofill replaces
        // the restored engineer name and signature.
        restoreState();
        autoFillFields();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Edits are saved on every pause, not only on submit.
        saveState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The parent must be a GasWarningFragment, or this cast fails.
        if (getUserVisibleHint())
            ((GasWarningFragment) getParentFragment()).setToolbarTitle(getString(R.string.sign_off_title));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            ((GasWarningFragment) getParentFragment()).setToolbarTitle(getString(R.string.sign_off_title));
        }
    }

    /**
     * The network check is the only thing that blocks submission. Offline, the user can keep the
     * form for later or dismiss the alert and try again.
     */
    private void onSubmit() {
        saveState();
        ((MainActivity) getActivity()).getDatabase().addFormData(new FormData(formId, "_SIGN_OFF_COMPLETE", "1"));
        String error = null;
        if (!ConnectionHelper.isNetworkAvailable(getActivity())) {
            error = "You require an internet connection to submit this form. Please check your connection and try again.";
        }

        if (error != null) {
            new ExplodingAlertDialog.Builder(getActivity()).setTitle("Cannot submit")
                    .setMessage(error)
                    .setPositive(getString(R.string.no_network_save_form), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Saving for later sets the form's saved flag, then pops back to the
                            // "formFragment" entry.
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
                    })
                    .build().show(getChildFragmentManager(), "_ALERTDIALOG");
        } else {
            dialogMessage = "Please wait, uploading form";
            showProgressDialog();
            // The form is read on the main thread before the worker starts, and the worker uploads
            // that snapshot.
            final Form form = ((MainActivity) getActivity()).getDatabase().getForm(formId, true);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The blocking upload runs off the main thread. Its result is handed to the
                    // handler, which was created on the main thread in onCreateView, so the views
                    // are only touched there.
                    final BasicResponse response = ((MainActivity) getActivity()).getConnectionHelper().submitForm(form);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            String error = null;
                            isShowingDialog = false;
                            // The dismiss is skipped if the fragment was detached while the upload
                            // ran.
                            if (isAdded() && dialog != null)
                                dialog.dismiss();

                            if (response != null) {
                                if (response.isSuccess()) {
                                    try {
                                        // The response data is parsed as the integer server id. If
                                        // parsing fails, the exception is caught: no error dialog
                                        // appears and no PDF is fetched.
                                        if (response.getData() != null) {
                                            form.setServerId(Integer.parseInt(response.getData()));
                                            ((MainActivity) getActivity()).getDatabase().updateForm(form);
                                            viewPDF(form.getServerId());
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else
                                    error = response.getError();
                            } else
                                error = "Unknown error";

                            // Errors are only shown while the fragment is attached. A success with
                            // null data ends silently.
                            if (error != null && isAdded()) {
                                new ExplodingAlertDialog.Builder(getActivity()).setTitle("Error")
                                        .setMessage(error)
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
                }
            }).start();
        }
    }

    /**
     * Starts fetching the PDF for the given server id and opens the viewer once the file is ready.
     */
    private void viewPDF(int id) {
        startPDFAcquisition(new OnDownloadCompleteListener() {
            @Override
            public void onDownload(String pdfPath) {
                showPDF(pdfPath);
            }
        }, id);
    }

    /**
     * Asks for storage read permission, then gets the PDF from the network when online, or from a
     * copy downloaded earlier when offline.
     */
    private void startPDFAcquisition(final OnDownloadCompleteListener listener, final int id) {
        ((MainActivity) getActivity()).requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, getString(R.string.permission_storage_files_explain), new MainActivity.OnPermissionRequestListener() {
            @Override
            public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
                // A denial only leads to the settings dialog below API 33 (TIRAMISU). From that
                // level on, the code goes ahead even if permission was denied. Only the first
                // grant result is checked.
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    new ExplodingAlertDialog.Builder(getActivity()).setTitle(getString(R.string.permission_denied))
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
                } else {
                    // PDFs go in the app's internal files folder. fileName starts with a slash so
                    // it can be appended straight to the path; id 7 gives "<files
                    // dir>/gassappuk-forms-7.pdf".
                    String path = getActivity().getFilesDir().getAbsolutePath();
                    String fileName = "/gassappuk-forms-" + id + ".pdf";
                    File dir = new File(path);
                    if (!dir.exists()) {
                        if (!dir.mkdirs()) {
                            // If mkdirs fails, path is set to the same folder again, so it is
                            // unchanged.
                            path = getActivity().getFilesDir().getAbsolutePath();
                        }
                    }

                    // Online, the PDF is always downloaded again. Offline, a copy saved earlier is
                    // used if it exists, otherwise a no-connection error is shown.
                    if (ConnectionHelper.isNetworkAvailable(getActivity())) {
                        downloadFile(path, fileName, listener, id);
                    } else {
                        File file = new File(path + fileName);
                        Log.i("FILE", file.getAbsolutePath());
                        if (file.exists())
                            listener.onDownload(file.getAbsolutePath());
                        else {
                            new ExplodingAlertDialog.Builder(getActivity()).setTitle(getString(R.string.generic_error))
                                    .setMessage(getString(R.string.forms_pdf_download_error_no_connection))
                                    .build()
                                    .show(getChildFragmentManager(), "_CONNECTION_DIALOG");
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows a progress dialog and downloads on a worker thread. helper.downloadFile blocks until
     * it finishes and returns the output path. Progress and errors come back through callbacks
     * that post to the handler.
     */
    private void downloadFile(final String path, final String fileName, final OnDownloadCompleteListener listener, final int id) {
        dialogMessage = "Please wait...";
        showProgressDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ConnectionHelper helper = ((MainActivity) getActivity()).getConnectionHelper();
                final String outPath = helper.downloadFile(helper.getFormPDFPath(id), path, fileName, new ConnectionHelper.DownloadCallback() {
                    @Override
                    public void onProgress(final long current, final long total, String message) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The first progress update switches the dialog from indeterminate
                                // to a percentage with a new message. For 512 of 2048 bytes, 25.0
                                // becomes progress 25.
                                if (dialog.isIndeterminate()) {
                                    dialog.setIndeterminate(false);
                                    dialog.setMessage("Please wait, downloading...");
                                }
                                double percentage = (double) current / total * 100;
                                int progress = (int) percentage;
                                dialog.setProgress(progress);

                            }
                        });
                    }

                    @Override
                    public void onError(int code, final String message) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The error dialog is only shown while attached. The completion
                                // post below still runs after an error.
                                if (!isAdded()) return;
                                new ExplodingAlertDialog.Builder(getActivity()).setTitle("Error")
                                        .setMessage(message)
                                        .setPositive(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .build().show(getChildFragmentManager(), "_ERRORDIALOG");
                            }
                        });

                    }

                    @Override
                    public void setCall(Call call) {

                    }
                });

                // This is posted after downloadFile returns. It dismisses the dialog and calls the
                // listener only when a path came back. If the fragment has been detached, nothing
                // happens.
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
        }).start();
    }

    /**
     * Opens the PDF viewer for the local file. The "_custid" key carries formId, and the form's
     * type and customer id are read from the database.
     */
    private void showPDF(String pdfPath) {
        Bundle args = new Bundle();

        Form form = mainActivity.getDatabase().getForm(formId);

        args.putInt("_custid", formId);
        args.putInt("_ftype", form.getFormTypeId());
        args.putString("_custard", form.getCustomerId());
        args.putString("_pdfPath", pdfPath);

        PDFViewerFragment fragment = new PDFViewerFragment();
        fragment.setArguments(args);
        ((MainActivity) getActivity()).navigate(fragment, null);
    }

    /**
     * Any earlier dialog is dismissed before a new one replaces it. The new dialog cannot be
     * cancelled by the user, so only the completion code closes it.
     */
    private void showProgressDialog() {
        if (dialog != null)
            dialog.dismiss();

        isShowingDialog = true;
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage(dialogMessage);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Saves the two names as text and each switch as "1" or "0". The date and the signatures are
     * not saved here because they are written as soon as they are chosen.
     */
    private void saveState() {
        ArrayList<FormData> data = new ArrayList<>();
        data.add(new FormData(formId, (String) etReceiverName.getTag(), etReceiverName.getText().toString()));
        data.add(new FormData(formId, (String) etEngineerName.getTag(), etEngineerName.getText().toString()));
        for (SwitchCompat sw : getSwitches()) {
            data.add(new FormData(formId, (String) sw.getTag(), sw.isChecked() ? "1" : "0"));
        }

        ((MainActivity) getActivity()).getDatabase().addFormData(data);
        // Sets a shared preference flag showing that form data was written.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("_formDataChanged", true).apply();
    }

    /**
     * Writes the bitmap to fileDir as "<tag>.png", for example "signoff_receiver_signature.png",
     * and stores that path under the tag. On a failed write no row is added and null is returned.
     */
    private String saveSignature(String tag, Bitmap bitmap) {
        String fileName = tag + ".png";
        if (FileHelper.writeImageToDisk(getActivity(), fileDir, fileName, bitmap,
                Bitmap.CompressFormat.PNG, false)) {
            ((MainActivity) getActivity()).getDatabase().addFormData(new FormData(formId, tag, fileDir + fileName, 2));
            return fileDir + fileName;
        } else {
            Log.e("IMAGE-SAVE", "Could not save image!");
            return null;
        }
    }

    /**
     * For each name, the value under formId is used first, then the value from the read id, then
     * "". When the form is not a copy, both ids are formId.
     */
    private void restoreState() {
        Database database = ((MainActivity) getActivity()).getDatabase();

        // A copied form reads its names and signatures from the old form's data until it has its
        // own, but everything is written under formId.
        int id = isCopy ? oldFormId : formId;
        etReceiverName.setText(database.getFormData(formId, (String) etReceiverName.getTag(), database.getFormData(id, (String) etReceiverName.getTag(), "")));
        etEngineerName.setText(database.getFormData(formId, (String) etEngineerName.getTag(), database.getFormData(id, (String) etEngineerName.getTag(), "")));

        // Switches are only read from this form, never from the old one. A missing value counts as
        // "0", so the switch is off.
        for (SwitchCompat sw : getSwitches()) {
            sw.setChecked(database.getFormData(formId, (String) sw.getTag(), "0").equals("1"));
        }

        // A signature uses this form's own path if there is one, otherwise the old form's path. A
        // copy without its own path gets the old path written under formId, so both forms refer to
        // the same file.
        for (ImageButton button : getImageButtons()) {
            try {
                String ownPath = database.getFormData(formId, (String) button.getTag(), null);
                String filePath = ownPath != null ? ownPath : database.getFormData(id, (String) button.getTag(), "");
                Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                button.setImageBitmap(bitmap);
                if (isCopy && ownPath == null)
                    database.addFormData(new FormData(formId, (String) button.getTag(), filePath, 2));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses a new Database object, not the activity's. Until the sign-off is marked complete, it
     * fills the engineer name and signature from the autofill preferences each time the view is
     * created.
     */
    private void autoFillFields() {
        Database database = new Database(getActivity());
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        if (database.getFormData(formId, "_SIGN_OFF_COMPLETE", null) == null) {
            etEngineerName.setText(pref.getString("autofill_your_name", ""));

            String signatureFile = pref.getString("autofill_signature", "");
            if (!signatureFile.isEmpty()) {
                // The stored autofill signature is decoded and saved again through saveSignature,
                // so the form keeps its own PNG under the operative signature key.
                Bitmap bmp = BitmapFactory.decodeFile(signatureFile);
                String path = saveSignature("signoff_operative_signature", bmp);
                ibEngineerSignature.setImageBitmap(BitmapFactory.decodeFile(path));
            }
        }
    }

    /**
     * The order of the switches does not matter, because each one is saved and restored by its own
     * tag.
     */
    private SwitchCompat[] getSwitches() {
        return new SwitchCompat[]{swDangerousGas, swGasIncident, swGasUserPresent, swUserRefused};
    }

    private ImageButton[] getImageButtons() {
        return new ImageButton[]{ibEngineerSignature, ibReceiverSignature};
    }

    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.forms.gaswarning.GWSignOffFragment";
    }

    /**
     * A one-method callback that viewPDF uses to receive the local path of the downloaded or
     * cached PDF.
     */
    private abstract class OnDownloadCompleteListener {
        public abstract void onDownload(String filePath);
    }
}
