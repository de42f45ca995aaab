package biz.cyrivia.gasapp.util;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.network.ConnectionHelper;

import java.util.List;

import okhttp3.Call;

public class InvoiceUtil {

    /**
     * Exports invoices to Xero, then builds Android's 'share' chooser so the user can send the exported file on
     *
     * @param context Activity Context
     * @param invoiceIds The invoice IDs to generate the export for
     * @param callback Called to notify the calling code of certain events (progress, errors, the intent is ready to use)
     */
    public static void exportInvoicesToXero(final MainActivity context, final int[] invoiceIds, final InvoiceXeroExportCallback callback) {

        // Callbacks are posted through this main-looper Handler so they run on the UI thread while
        // the download blocks the worker thread.
        final Handler handler = new Handler(context.getMainLooper());

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                // Create a filename for the file we want to create
                StringBuilder invoiceIdString = new StringBuilder();
                // IDs are joined with underscores, e.g. {12, 34} gives "12_34". An empty array
                // leaves a double underscore in the file name.
                for (int id : invoiceIds) {
                    if (invoiceIdString.length() > 0) {
                        invoiceIdString.append("_");
                    }
                    invoiceIdString.append(id);
                }

                final String filePathCache = context.getCacheDir().getAbsolutePath() + "/";
                // The millisecond timestamp keeps a repeat export of the same IDs from reusing an
                // earlier file name, e.g. "gasapp_invoice_12_34_1700000000000.csv".
                final String fileName = "gasapp_invoice_" + invoiceIdString + "_" + System.currentTimeMillis() + ".csv";

                // Download to the cache directory
                final String filePath = context.getConnectionHelper().downloadInvoiceXeroExport(invoiceIds, filePathCache, fileName, new ConnectionHelper.DownloadCallback() {
                    @Override
                    public void onProgress(final long bytesRead, final long contentLength, final String contentType) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    // Both values are cast to int, so sizes above
                                    // Integer.MAX_VALUE (about 2 GB) wrap to negative numbers.
                                    callback.onDownloadProgress((int)bytesRead, (int)contentLength);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(final int statusCode, final String message) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onError(message + " [" + statusCode + "]");
                                }
                            }
                        });
                    }

                    @Override
                    public void setCall(Call call) {

                    }
                });

                Log.d("InvoiceUtil", "File path: " + filePath);

                // downloadInvoiceXeroExport returns only after the download ends. A null path
                // means it failed, and this post queues behind any progress or error posts already
                // made.
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        if (filePath != null) {

                            Uri uri = FileUtil.getExternalFileUri(context, filePath);
                            Log.d("InvoiceUtil", "Download URI: " + uri);
                            if (uri != null) {

                                try {

                                    Intent intent = new Intent(Intent.ACTION_SEND);
                                    intent.setType("application/csv");
                                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                                    // The read grant on the inner intent covers the app the user
                                    // picks from the chooser.
                                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                    Intent chooserIntent = Intent.createChooser(intent, context.getString(R.string.invoices_share_invoice_file));
                                    // setFlags replaces every flag already on the chooser intent.
                                    chooserIntent.setFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                                    List<ResolveInfo> resolvedActivities = context.getPackageManager().queryIntentActivities(chooserIntent, PackageManager.MATCH_DEFAULT_ONLY);

                                    // Read and write access is granted explicitly to each package
                                    // the query returns, on top of the intent flag.
                                    for (int i = 0; i < resolvedActivities.size(); i++) {
                                        String packageName = resolvedActivities.get(i).activityInfo.packageName;
                                        context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                    }

                                    // If a callback has been defined, hand it the intent to launch
                                    if (callback != null) {
                                        callback.onIntentReady(chooserIntent);
                                    }

                                } catch (Exception ex) {

                                    ex.printStackTrace();

                                    // We'll let the calling code know about this error, so it can notify the user appropriately
                                    if (callback != null) {
                                        callback.onError(context.getString(R.string.invoice_intent_failure_no_app));
                                    }

                                }

                            }

                        } else {

                            // We'll let the calling code know about this error, so it can notify the user appropriately
                            if (callback != null) {
                                // A null path gets this generic message in addition to any onError
                                // the download callback has already posted.
                                callback.onError(context.getString(R.string.invoice_download_pdf_error_generic));
                            }

                        }

                    }
                });

            }
        }, "_XERO_EXPORT");
        // A new thread is started on every call, and nothing here cancels it.
        thread.start();

    }


    /**
     * A callback which can be used when exporting an Invoice to Xero, allows code to be done on certain events related to the Invoice download & generation at different stages
     */
    public static abstract class InvoiceXeroExportCallback {

        /**
         * Called as the invoice document is downloaded, can be used to update a progress bar or dialog
         * @param bytesRead The number of bytes that have been read so far
         * @param contentLength The size of the file being downloaded
         */
        public abstract void onDownloadProgress(int bytesRead, int contentLength);

        /**
         * Called when the Intent is ready to launch
         * @param intent The Intent to launch
         */
        public abstract void onIntentReady(Intent intent);

        /**
         * Called if the invoice download or intent fails
         *
         * @param message The error message
         */
        public abstract void onError(String message);

    }

}
