/*
 * Offers actions for one quote: view, print or email its PDF, or start an invoice from it by
 * choosing a customer. View, print and email each go through startPDFAcquisition, which below API
 * 33 first asks MainActivity for storage permissions. It then calls executeDownload, which picks a
 * file name and either downloads the PDF or, when offline, reuses a copy saved earlier.
 * downloadFile fetches on a background thread and posts progress, errors and completion to the
 * main thread through handler, and each action's callback receives the local file path. The
 * progress dialog fields are shared between the download and the lifecycle methods, so the dialog
 * can be dropped in onPause and rebuilt in onResume.
 */
package biz.cyrivia.gasapp.fragment.office;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.Database;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.fragment.toolbox.customers.CustomerFragment;
import biz.cyrivia.gasapp.fragment.viewers.PDFViewerFragment;
import biz.cyrivia.gasapp.network.ConnectionHelper;

import com.instabug.apm.fragment.InstabugSpannableFragment;
import okhttp3.Call;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Implements InstabugSpannableFragment, whose getInstabugName at the end of the class supplies
 * this screen's label.
 */
public class QuoteChoiceFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * Argument keys read in onCreateView; a missing string argument becomes an empty string.
     */
    public static final String ARG_EMAIL_FOR_EMAIL = "_emailforemail";
    public static final String ARG_NAME_FOR_EMAIL = "_nameforemail";
    public static final String ARG_TITLE = "_title";
    public static final String ARG_QUOTE_ID = "_formId";
    /**
     * Back stack name used when navigating to the customer picker and the PDF viewer.
     */
    public static final String BACKSTACK_TAG = "_quoteOptionsFragment";
    private MainActivity mainActivity;
    private Database database;
    /**
     * Stays -1 when no quote ID argument is given; the invoice action only acts on values above 0,
     * while the file name and download URL use the value as is.
     */
    private int quoteId = -1;
    private String title = "";
    private LinearLayout llView;
    private LinearLayout llInvoice;
    private LinearLayout llEmail;
    private LinearLayout llPrint;
    private LinearLayout llChangeCustomer;
    /**
     * Created in onCreateView on the main thread, so runnables posted from the download thread run
     * there and may touch views.
     */
    private Handler handler;
    private ProgressDialog progressDialog;

    /**
     * Message, visibility and progress of the download dialog, kept so the dialog can be rebuilt
     * after a pause.
     */
    private String dialogMessage;
    private boolean isShowingDialog = false;
    private int dialogProgress = -1;
    private String nameForEmail;
    private String emailForEmail;
    /**
     * Passed to the PDF viewer under the "_custard" key.
     */
    private String customerId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_quote_choice, container, false);
        // Assumes the host is MainActivity; the database, permission requests, navigation and
        // connection helper all come from it.
        mainActivity = (MainActivity) getActivity();
        database = mainActivity.getDatabase();
        Toolbar toolbar = view.findViewById(R.id.tbToolbar);

        handler = new Handler();

        if (getArguments() != null) {
            // Passing the current field as the default keeps -1 when the key is absent.
            quoteId = getArguments().getInt(ARG_QUOTE_ID, quoteId);
            title = getArguments().getString(ARG_TITLE, "");
            nameForEmail = getArguments().getString(ARG_NAME_FOR_EMAIL, "");
            emailForEmail = getArguments().getString(ARG_EMAIL_FOR_EMAIL, "");
        }
        // Restores the dialog state written in onSaveInstanceState so onResume can show the
        // progress dialog again. Only the retained instance, whose download thread still runs,
        // takes the dialog back; an instance rebuilt from saved state has no download to dismiss it.
        if (savedInstanceState != null) {
            isShowingDialog = isShowingDialog && savedInstanceState.getBoolean("isShowingDialog");
            dialogMessage = savedInstanceState.getString("dialogMessage");
            dialogProgress = savedInstanceState.getInt("dialogProgress");
        }
        toolbar.setTitle(title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        llEmail = view.findViewById(R.id.llEmail);
        llPrint = view.findViewById(R.id.llPrint);
        llView = view.findViewById(R.id.llView);
        llInvoice = view.findViewById(R.id.llInvoice);

        // Viewing, printing and emailing all fetch the PDF first and differ only in what the
        // completion callback does with the path.
        view.findViewById(R.id.llView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPDF();
            }
        });
        view.findViewById(R.id.llPrint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPDFAcquisition(new OnDownloadCompleteListener() {
                    @Override
                    public void onDownload(String result) {
                       printPDF(result);
                    }
                });
            }
        });
        view.findViewById(R.id.llEmail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPDFAcquisition(new OnDownloadCompleteListener() {
                    @Override
                    public void onDownload(String result) {
                        // FileProvider and startActivity need an attached activity, so a detached
                        // fragment does nothing.
                        if (!isAdded()) {
                            return;
                        }
                        try {
                            // The authority must match a FileProvider declared for the app, and
                            // the file, which lives under getFilesDir, must be in a path that
                            // provider shares.
                            Uri contentUri = FileProvider.getUriForFile(mainActivity, "biz.cyrivia.gasappuk", new File(result));

                            Intent email = new Intent(Intent.ACTION_SEND);

                            email.putExtra(Intent.EXTRA_SUBJECT, "Gas App Uk - Quote");
                            email.putExtra(Intent.EXTRA_TEXT, "\n\nSent from Gas App Uk");
                            // The recipient is filled in only when a non-empty address was passed;
                            // otherwise the user types one.
                            if (emailForEmail != null && emailForEmail.length() > 0) {
                                email.putExtra(Intent.EXTRA_EMAIL, new String[]{emailForEmail});
                            }
                            email.putExtra(android.content.Intent.EXTRA_STREAM, contentUri);
                            email.setType("text/plain");

                            startActivity(Intent.createChooser(email, "Send email..."));
                        } catch (Exception ex) {
                            new ExplodingAlertDialog.Builder(getActivity())
                                    .setTitle("Cannot send PDF")
                                    .setMessage("No application could be found to handle this action.")
                                    .build().show(getChildFragmentManager(), "_ERROR_DIALOG");
                            ex.printStackTrace();
                        }
                    }
                });
            }
        });
        llInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The quote ID goes to the customer picker as a string under
                // "_argQuoteIdForInvoice".
                if (quoteId > 0) {
                    CustomerFragment customerFragment = new CustomerFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("_argQuoteIdForInvoice", String.valueOf(quoteId));
                    customerFragment.setArguments(bundle);
                    ((MainActivity) getActivity()).navigate(customerFragment, QuoteChoiceFragment.BACKSTACK_TAG);
                }
            }
        });

        // Keeps this instance across configuration changes, so the running download thread, its
        // handler and the dialog fields stay with the fragment that will show the result.
        this.setRetainInstance(true);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the dialog that onPause dismissed; only a positive saved progress switches it
        // to determinate mode.
        if (isShowingDialog) {
            showProgressDialog();
            if (dialogProgress > 0) {
                progressDialog.setIndeterminate(false);
                progressDialog.setMax(100);
                progressDialog.setProgress(dialogProgress);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing here prevents a leaked window when the activity goes away; isShowingDialog
        // stays set so onResume can show the dialog again.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("isShowingDialog", isShowingDialog);
        outState.putString("dialogMessage", dialogMessage);
        outState.putInt("dialogProgress", dialogProgress);
    }

    /**
     * Fetches the quote PDF and then opens it in the in-app viewer.
     */
    public void viewPDF() {
        startPDFAcquisition(new OnDownloadCompleteListener() {
            @Override
            public void onDownload(String result) {
                showPDF(result);
            }
        });
    }

    private void startPDFAcquisition(final OnDownloadCompleteListener onDownloadCompleteListener) {
        // From API 33 the legacy storage permissions are not requested, and the download starts at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            executeDownload(onDownloadCompleteListener);
        } else {
            ((MainActivity) getActivity()).requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, getString(R.string.permission_storage_files_explain),
                    new MainActivity.OnPermissionRequestListener() {
                        @Override
                        public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
                            // Only the first result, for READ_EXTERNAL_STORAGE, decides whether
                            // the download goes ahead.
                            if (grantResults[0] == PackageManager.PERMISSION_GRANTED || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                executeDownload(onDownloadCompleteListener);
                            } else {
                                // On denial the user may open the app's settings page to grant
                                // storage access.
                                new ExplodingAlertDialog.Builder(getActivity())
                                        .setTitle(getString(R.string.permission_denied))
                                        .setMessage(getString(R.string.permission_storage_failure))
                                        .setPositive(getString(R.string.permissions_settings), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int i) {
                                                ((MainActivity) getActivity()).launchAppSettingsIntent();
                                                if (dialog != null) {
                                                    dialog.dismiss();
                                                }
                                            }
                                        })
                                        .setNegative(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (dialog != null) {
                                                    dialog.dismiss();
                                                }
                                            }
                                        })
                                        .build().show(getChildFragmentManager(), "_PERMISSIONDIALOG");
                            }
                        }
                    });
        }
    }

    private void executeDownload(OnDownloadCompleteListener onDownloadCompleteListener) {
        // The PDF is saved in the app's internal files directory.
        String path = getActivity().getFilesDir().getAbsolutePath();
        // Default name, e.g. quote 42 gives "/gassappuk-quotes-42.pdf".
        String fileName = "/gassappuk-quotes-" + quoteId + ".pdf";
        // The last space-separated word of the customer name replaces the default when it has only
        // letters and digits: a name ending "Smith" gives "/Smith.pdf", while one ending "O-Neil"
        // fails the pattern and keeps the default. A name of only spaces splits into an empty
        // array, which the length check catches.
        if (nameForEmail != null && nameForEmail.length() > 0) {
            String[] splitName = nameForEmail.split(" ");
            if (splitName.length > 0) {
                String surName = splitName[splitName.length - 1];
                if (surName != null && surName.length() > 0 && !surName.matches("^.*[^a-zA-Z0-9 ].*$")) {
                    fileName = "/" + surName + ".pdf";
                }
            }
        }
        File file = new File(path);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                path = getActivity().getFilesDir().getAbsolutePath();
            }
        }
        // With a connection the PDF is always downloaded again; offline, a file saved earlier
        // under the same name is used instead.
        if (ConnectionHelper.isNetworkAvailable(getActivity())) {
            downloadFile(path, fileName, onDownloadCompleteListener);
        } else {
            File savedFile = new File(path + fileName);
            Log.i("FILE", savedFile.getAbsolutePath());
            if (savedFile.exists()) {
                // The offline path calls the listener straight away on the main thread, with no
                // progress dialog.
                onDownloadCompleteListener.onDownload(savedFile.getAbsolutePath());
            } else {
                new ExplodingAlertDialog.Builder(getActivity())
                        .setTitle(getString(R.string.generic_error))
                        .setMessage(getString(R.string.forms_pdf_download_error_no_connection))
                        .build().show(getChildFragmentManager(), "_CONNECTION_DIALOG");
            }
        }
    }

    private void downloadFile(final String dirPath, final String fileName, final OnDownloadCompleteListener listener) {
        // Set before showProgressDialog, which reads it for the dialog text.
        dialogMessage = "Please wait...";
        showProgressDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ConnectionHelper connectionHelper = mainActivity.getConnectionHelper();
                // The returned path is passed on to the completion step below, which skips the
                // listener when it is null.
                final String outPath = connectionHelper.downloadFile(connectionHelper.getQuotePDFPath(quoteId), dirPath, fileName, new ConnectionHelper.DownloadCallback() {
                    @Override
                    public void onProgress(final long downloaded, final long contentLength, String message) {
                        // Progress arrives on the download thread, so dialog updates are posted to
                        // the main thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (progressDialog != null) {
                                    // The first update leaves indeterminate mode and changes the
                                    // message; later updates only move the bar.
                                    if (progressDialog.isIndeterminate()) {
                                        progressDialog.setIndeterminate(false);
                                        progressDialog.setMessage("Please wait, downloading...");
                                    }
                                    // Percentage of bytes received, e.g. 250000 of 1000000 gives
                                    // 25.
                                    int progressVal = (int) (((double) downloaded / (double) contentLength) * 100d);
                                    progressDialog.setProgress(progressVal);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(int error, final String message) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Building and showing the dialog needs an attached activity and
                                // child fragment manager.
                                if (!isAdded()) {
                                    return;
                                }
                                ExplodingAlertDialog errorDialog = new ExplodingAlertDialog.Builder(getActivity())
                                        .setTitle("Error")
                                        .setMessage(message)
                                        .setPositive(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .build();
                                // After onSaveInstanceState, show() throws IllegalStateException, so
                                // the dialog is then added with commitAllowingStateLoss instead.
                                if (!getChildFragmentManager().isStateSaved()) {
                                    errorDialog.show(getChildFragmentManager(), "_ERRORDIALOG");
                                } else {
                                    getChildFragmentManager().beginTransaction().add(errorDialog, "_ERRORDIALOG").commitAllowingStateLoss();
                                }
                            }
                        });
                    }

                    @Override
                    public void setCall(Call call) {

                    }
                });
                // Completion is posted to the main thread after the download call returns.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {
                            // Cleared so onResume does not rebuild a dialog for a finished
                            // download.
                            isShowingDialog = false;
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            // A null path skips the listener; any failure message is left to
                            // onError.
                            if (outPath != null && listener != null) {
                                listener.onDownload(outPath);
                            }
                        }
                    }
                });
            }
        }).start();
    }

    private void showProgressDialog() {
        // Dismisses any earlier dialog so only one is on screen.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        isShowingDialog = true;
        progressDialog = new ProgressDialog(getActivity());
        // Not cancelable, so the user cannot close it while the download runs.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(dialogMessage);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Stays indeterminate until the first progress update arrives.
        progressDialog.setIndeterminate(true);
        progressDialog.setMax(100);
        progressDialog.show();
    }

    /**
     * Uses navigateAllowingStateLoss because this can run from a posted callback after the
     * activity has saved its state.
     */
    private void showPDF(String filePath) {
        Bundle args = new Bundle();
        args.putString("_pdfPath", filePath);
        args.putInt("_QUOTEID", quoteId);
        args.putString("_custard", customerId);
        PDFViewerFragment pdfViewerFragment = new PDFViewerFragment();
        pdfViewerFragment.setArguments(args);
        ((MainActivity) getActivity()).navigateAllowingStateLoss(pdfViewerFragment, QuoteChoiceFragment.BACKSTACK_TAG);
    }

    private void printPDF(String fileName) {
        PrintManager printManager = (PrintManager) getActivity().getSystemService(Context.PRINT_SERVICE);

        // Null attributes let the print system use its defaults.
        printManager.print("Gas App Uk Form Document", new PDFPrintAdapter(fileName), null);
    }

    /**
     * Sends the downloaded PDF bytes unchanged to the print framework instead of drawing pages.
     */
    private class PDFPrintAdapter extends PrintDocumentAdapter {
        private String filePath;

        public PDFPrintAdapter(String filePath) {
            this.filePath = filePath;
        }

        @Override
        public void onWrite(PageRange[] pageRanges, ParcelFileDescriptor parcelFileDescriptor, CancellationSignal cancellationSignal, WriteResultCallback writeResultCallback) {
            InputStream input = null;
            OutputStream output = null;

            try {
                input = new FileInputStream(filePath);
                output = new FileOutputStream(parcelFileDescriptor.getFileDescriptor());

                // Copies the file in 512-byte chunks until read returns -1.
                byte[] buf = new byte[512];
                int bytesRead;

                while ((bytesRead = input.read(buf)) > 0) {
                    output.write(buf, 0, bytesRead);
                }
                // Reports the whole document as written, whatever page ranges were asked for.
                writeResultCallback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});

            } catch (FileNotFoundException e) {
            } catch (Exception e) {

            } finally {
                try {
                    if (input != null) {
                        input.close();
                    }
                    if (output != null) {
                        output.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback layoutResultCallback, Bundle bundle) {
            // A cancelled layout is reported as such and no document info is built.
            if (cancellationSignal.isCanceled()) {
                layoutResultCallback.onLayoutCancelled();
                return;
            }

            // No page count is set, so the print system works it out from the PDF itself.
            PrintDocumentInfo.Builder docBuilder = new PrintDocumentInfo.Builder("Name of file").setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT);
            PrintDocumentInfo info = docBuilder.build();

            // true tells the framework the layout changed, so it asks onWrite for the content.
            layoutResultCallback.onLayoutFinished(info, true);
        }
    }

    /**
     * Callback receiving the absolute path of the local PDF once it is available.
     */
    private abstract class OnDownloadCompleteListener {
        public abstract void onDownload(String result);
    }

    @Override
    public String getInstabugName() {
        // Returns the fully qualified class name as the screen label.
        return "biz.cyrivia.gasapp.fragment.office.QuoteChoiceFragment";
    }
}
