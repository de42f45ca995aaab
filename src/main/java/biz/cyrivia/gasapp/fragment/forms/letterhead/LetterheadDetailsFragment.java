/*
 * Shows the single page of a letterhead form: a title field, a notes field and two switches, whose
 * values are stored as FormData rows keyed by each view's tag. restoreState loads the values in
 * onCreateView, and saveState writes them back on every pause and before a submission. Submitting
 * needs a network connection. It uploads the form on a background thread and posts the response
 * back to the main thread through the shared Handler. It then stores the returned server id and
 * fetches that form's PDF through startPDFAcquisition and downloadFile before opening it in
 * PDFViewerFragment. The dialog, dialogMessage and isShowingDialog fields are shared by every step
 * that shows progress.
 */
package biz.cyrivia.gasapp.fragment.forms.letterhead;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.Database;
import biz.cyrivia.gasapp.data.forms.Form;
import biz.cyrivia.gasapp.data.forms.FormData;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.fragment.forms.FormDetailFragment;
import biz.cyrivia.gasapp.fragment.viewers.PDFViewerFragment;
import biz.cyrivia.gasapp.json.BasicResponse;
import biz.cyrivia.gasapp.network.ConnectionHelper;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Call;

public class LetterheadDetailsFragment extends FormDetailFragment {
    private static final String BACKSTACK_TAG = "_letterdeetsFragment";

    MainActivity mainActivity;
    Database database;
    private EditText etTitle, etDetails;
    private SwitchCompat swBank, swCustAddress;
    private String fileDir = "";
    /**
     * oldFormId starts at -1 but is replaced by the argument value whenever arguments are present.
     */
    private int formId, oldFormId = -1;
    private boolean isCopy = false;
    private String customerId;
    private ProgressDialog dialog;
    /**
     * Set to true by showProgressDialog and back to false when a background result dismisses the
     * dialog.
     */
    private boolean isShowingDialog;
    /**
     * Must be assigned before showProgressDialog is called, because the dialog copies this text
     * when it is built.
     */
    private String dialogMessage;
    /**
     * Created in onCreateView on the main thread, so the background threads use it to run their
     * result code on the main thread.
     */
    private Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_form_letterhead, container, false);
        // Starts hidden, so onResume only sets the toolbar title once the pager reports this page
        // as visible.
        setUserVisibleHint(false);

        mainActivity = (MainActivity) getActivity();
        database = mainActivity.getDatabase();

        etTitle = rootView.findViewById(R.id.etTitle);
        etDetails = rootView.findViewById(R.id.etDetails);
        swBank = rootView.findViewById(R.id.swBank);
        swCustAddress = rootView.findViewById(R.id.swCustAddress);

        this.handler = new Handler();

        if (getArguments() != null) {
            // Bundle.getInt returns 0 for a missing key, so a bundle without "_oldFormId" leaves
            // oldFormId at 0 and isCopy false.
            formId = getArguments().getInt("_formId");
            oldFormId = getArguments().getInt("_oldFormId");
            customerId = getArguments().getString("_customerId");
        }

        // A positive oldFormId marks this form as a copy, which makes restoreState read the text
        // fields from the old form.
        if (oldFormId > 0) isCopy = true;

        // For formId 42 this gives "<external cache dir>/form/42/".
        fileDir = getActivity().getExternalCacheDir() + "/form/" + formId + "/";

        // The tags double as the FormData keys used by saveState and restoreState, so changing one
        // changes which stored value a view reads and writes.
        etTitle.setTag("letterhead_title");
        etDetails.setTag("letterhead_notes");
        swBank.setTag("letterhead_bank");
        swCustAddress.setTag("letterhead_show_customer_address");

        rootView.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit();
            }
        });

        // Runs after the tags are set, because restoreState looks values up by tag.
        restoreState();

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Persists the fields whenever the page leaves the foreground, so edits survive the
        // fragment being destroyed.
        saveState();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) setToolbarTitle();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) setToolbarTitle();
    }

    private void setToolbarTitle() {
    }

    private void moveToNext() {
    }

    private void onSubmit() {
        // Stores the current field values first, so both the upload and the offline "save" path
        // see the latest input.
        saveState();

        // The sign-off marker is written before the network check, so a form saved offline also
        // carries it.
        database.addFormData(new FormData(formId, "_SIGN_OFF_COMPLETE", "1"));

        String error = null;
        if (!ConnectionHelper.isNetworkAvailable(getActivity())) {
            error = "You require an internet connection to submit this form. Please check your connection and try again.";
        }

        if (error != null) {
            new ExplodingAlertDialog.Builder(getActivity())
                    .setTitle("Cannot submit")
                    .setMessage(error)
                    .setPositive(getString(R.string.no_network_save_form), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Offline choice: marks the form as saved and pops back to the
                            // "formFragment" back stack entry, leaving submission for later.
                            Form f = database.getForm(formId);
                            f.setIsSaved(true);
                            database.updateForm(f);
                            if (dialog != null) dialog.dismiss();

                            mainActivity.popBackStack("formFragment");
                        }
                    })
                    .setNegative(getString(R.string.no_network_retry_now), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .build()
                    .show(getChildFragmentManager(), "_ALERTDIALOG");
            return;
        }

        dialogMessage = "Please wait, uploading form";
        // The form is read on the main thread before the worker starts, and the worker only
        // receives this final reference.
        final Form form = database.getForm(formId, true);

        showProgressDialog();

        new Thread(new Runnable() {
            @Override
            public void run() {
                final ConnectionHelper connectionHelper = mainActivity.getConnectionHelper();
                final BasicResponse response = connectionHelper.submitForm(form);
                // The response is handled on the main thread through the handler, because dialogs
                // and views may only be touched there.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        isShowingDialog = false;
                        // The dialog is only dismissed while the fragment is still attached;
                        // isShowingDialog is cleared either way.
                        if (isAdded()) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }

                        String error = null;

                        if (response != null) {
                            if (response.isSuccess()) {
                                try {
                                    if (response.getData() != null) {
                                        // The response data is the new server id as text, for
                                        // example "1234" becomes 1234. Non-numeric data throws
                                        // NumberFormatException, which is caught and printed, so
                                        // no PDF opens and no error dialog appears.
                                        form.setServerId(Integer.parseInt(response.getData()));
                                        database.updateForm(form);

                                        viewPDF(form.getServerId());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                error = response.getError();
                            }
                        } else {
                            // A null response, for example when the request produced nothing, is
                            // reported as a generic error.
                            error = "Unknown error";
                        }

                        // The error dialog is skipped when the fragment has been detached while
                        // the upload ran.
                        if (error != null && isAdded()) {
                            new ExplodingAlertDialog.Builder(getActivity())
                                    .setTitle("Error")
                                    .setMessage(error)
                                    .setPositive(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .build()
                                    .show(getChildFragmentManager(), "_ALERTDIALOG");
                        }
                    }
                });
            }
        }).start();
    }

    private void viewPDF(final int id) {
        // Wraps showPDF so the viewer only opens if the fragment is still attached when the file
        // arrives.
        startPDFAcquisition(new OnDownloadCompleteListener() {
            @Override
            public void onDownload(String path) {
                if (isAdded()) showPDF(path);
            }
        }, id);
    }

    private void startPDFAcquisition(final OnDownloadCompleteListener onDownloadCompleteListener, final int id) {
        // The storage permission is requested through MainActivity, and the result comes back in
        // the callback below.
        mainActivity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, getString(R.string.permission_storage_files_explain), new MainActivity.OnPermissionRequestListener() {
            @Override
            public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
                // Only the first grant result is checked. A denial blocks the download only below
                // API 33 (TIRAMISU); on newer versions the code carries on either way.
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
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
                            .build()
                            .show(getChildFragmentManager(), "_PERMISSIONDIALOG");
                } else {
                    String dir = getActivity().getFilesDir().getAbsolutePath();
                    // For server id 17 the file becomes "<files dir>/gassappuk-forms-17.pdf",
                    // because the name starts with a slash and is appended to dir.
                    String fileName = "/gassappuk-forms-" + id + ".pdf";
                    File fileDir = new File(dir);
                    if (!fileDir.exists()) {
                        if (!fileDir.mkdirs()) {
                            dir = getActivity().getFilesDir().getAbsolutePath();
                        }
                    }

                    // When online the PDF is always downloaded again; an existing copy is used
                    // only when there is no connection.
                    if (ConnectionHelper.isNetworkAvailable(getActivity())) {
                        downloadFile(dir, fileName, onDownloadCompleteListener, id);
                    } else {
                        // Offline: fall back to a previously downloaded copy
                        File file = new File(dir + fileName);
                        Log.i("FILE", file.getAbsolutePath());
                        if (file.exists()) {
                            // A cached copy counts as a finished download and goes straight to the
                            // listener.
                            onDownloadCompleteListener.onDownload(file.getAbsolutePath());
                        } else {
                            new ExplodingAlertDialog.Builder(getActivity())
                                    .setTitle(getString(R.string.generic_error))
                                    .setMessage(getString(R.string.forms_pdf_download_error_no_connection))
                                    .build()
                                    .show(getChildFragmentManager(), "_CONNECTION_DIALOG");
                        }
                    }
                }
            }
        });
    }

    private void downloadFile(final String dir, final String filename, final OnDownloadCompleteListener listener, final int id) {
        // Starts as an indeterminate spinner with a generic message until the first progress
        // callback arrives.
        dialogMessage = "Please wait...";

        showProgressDialog();

        new Thread(new Runnable() {
            @Override
            public void run() {
                final ConnectionHelper connectionHelper = mainActivity.getConnectionHelper();
                // Blocks this worker thread until the download ends. The result is the saved file
                // path, or null when nothing was saved.
                final String outPath = connectionHelper.downloadFile(connectionHelper.getFormPDFPath(id), dir, filename, new ConnectionHelper.DownloadCallback() {
                    @Override
                    public void onProgress(final long progress, final long total, String path) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The first progress update switches the dialog from a spinner to
                                // a percentage bar and changes its message once.
                                if (dialog.isIndeterminate()) {
                                    dialog.setIndeterminate(false);
                                    dialog.setMessage("Please wait, downloading...");
                                }
                                // For progress 512 of total 2048 bytes: 512 / 2048 = 0.25, times
                                // 100, gives 25.
                                int percent = (int) (((double) progress / (double) total) * 100d);
                                dialog.setProgress(percent);
                            }
                        });
                    }

                    @Override
                    public void onError(int code, final String message) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Errors that arrive after the fragment is detached are dropped,
                                // so no dialog is shown on a missing activity.
                                if (!isAdded()) return;
                                new ExplodingAlertDialog.Builder(getActivity())
                                        .setTitle("Error")
                                        .setMessage(message)
                                        .setPositive(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .build()
                                        .show(getChildFragmentManager(), "_ERRORDIALOG");
                            }
                        });
                    }

                    @Override
                    public void setCall(Call call) {
                    }
                });

                // Posted only after downloadFile returns, so the dialog is dismissed and the
                // listener called once per download, whether it succeeded or failed.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {
                            isShowingDialog = false;
                            dialog.dismiss();
                            // The listener only runs when a path came back, so a failed download
                            // just closes the dialog.
                            if (outPath != null && listener != null) listener.onDownload(outPath);
                        }
                    }
                });
            }
        }).start();
    }


    private void showPDF(String file) {
        Bundle args = new Bundle();

        // Reads the form from the database again to fill in the viewer's type and customer
        // arguments.
        Form form = mainActivity.getDatabase().getForm(formId);

        // The viewer receives formId under the "_custid" key and the form's customer id under
        // "_custard".
        args.putInt("_custid", formId);
        args.putInt("_ftype", form.getFormTypeId());
        args.putString("_custard", form.getCustomerId());

        args.putString("_pdfPath", file);
        PDFViewerFragment fragment = new PDFViewerFragment();
        fragment.setArguments(args);

        ((MainActivity) getActivity()).navigate(fragment, null);
    }

    private void showProgressDialog() {
        // Any earlier progress dialog is closed first, so at most one is on screen and the field
        // always holds the current one.
        if (dialog != null) {
            dialog.dismiss();
        }

        isShowingDialog = true;
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage(dialogMessage);
        // Not cancelable, so the user cannot dismiss it while an upload or download is running;
        // only the result handlers close it.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void saveState() {
        // Each view becomes one FormData row of formId, the view tag and its value. A row is
        // written even when a text field is empty.
        ArrayList<FormData> formData = new ArrayList<>();

        EditText[] ets = getEditTexts();
        for (EditText et : ets) {
            formData.add(new FormData(formId, (String) et.getTag(), et.getText().toString()));
        }

        SwitchCompat[] scs = getSwitches();
        for (SwitchCompat s : scs) {
            // Switch states are stored as "1" for on and "0" for off.
            formData.add(new FormData(formId, (String) s.getTag(), (s.isChecked() ? "1" : "0")));
        }

        database.addFormData(formData);

        // Records that form data has been edited, for other screens that read this shared
        // preference.
        PreferenceManager.getDefaultSharedPreferences(mainActivity)
                .edit()
                .putBoolean("_formDataChanged", true)
                .apply();
    }

    private void restoreState() {
        // A copy reads its text from the old form, so a new copy opens with the previous form's
        // title and notes.
        int id = isCopy ? oldFormId : formId;
        EditText[] ets = getEditTexts();
        for (EditText et : ets) {
            // A missing row gives an empty field.
            et.setText((database.getFormData(id, ((String) et.getTag()), "")));
        }

        SwitchCompat[] scs = getSwitches();
        for (SwitchCompat s : scs) {
            // Switch values are read under formId, and a missing row defaults to "0", so the
            // switch starts off.
            s.setChecked(database.getFormData(formId, ((String) s.getTag()), "0").equals("1"));
        }
    }

    /**
     * Both saveState and restoreState walk these arrays, so a new field only needs a tag and an
     * entry here to be stored.
     */
    private EditText[] getEditTexts() {
        return new EditText[]{
                etTitle,
                etDetails
        };
    }

    private SwitchCompat[] getSwitches() {
        return new SwitchCompat[]{
                swBank,
                swCustAddress
        };
    }

    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.forms.letterhead.LetterheadDetailsFragment";
    }

    /**
     * Callback that receives the local path of a PDF once it has been downloaded or found in the
     * files directory.
     */
    private abstract class OnDownloadCompleteListener {
        public abstract void onDownload(String path);
    }
}
