/*
 * Opens PDFs in PDFViewerFragment and fetches them into a cache folder. The showPDF overloads fill
 * in defaults and pass everything as fragment arguments through MainActivity.navigate.
 * handleDownload resolves the file under getPDFCacheDir and reuses a cached copy unless forced;
 * otherwise it downloads on a worker thread through the activity's ConnectionHelper. The caller
 * hears back through an OnDownloadListener, on the main thread whenever a download actually runs.
 */
package biz.cyrivia.gasapp.helper;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.fragment.viewers.PDFViewerFragment;
import biz.cyrivia.gasapp.network.ConnectionHelper;

import java.io.File;

public class PDFHelper {

    public static boolean showPDF(MainActivity activity, String pdfPath, String backstackTag) throws Exception {
        // Uses a pdf id of -1 plus the longer overload's defaults, which are no appliance id and
        // no boiler bot.
        return showPDF(activity, pdfPath, backstackTag, -1);
    }

    public static boolean showPDF(MainActivity activity, String pdfPath, String backstackTag, int pdfId) throws Exception {
        return showPDF(activity, pdfPath, backstackTag, pdfId, -1, false);
    }

    public static boolean showPDF(MainActivity activity, String pdfPath, String backstackTag, int pdfIdLocal, int applianceIdLocal, boolean boilerBot) throws Exception {
        Bundle args = new Bundle();
        args.putString("_pdfPath", pdfPath);
        args.putInt("_PDFID__", pdfIdLocal);
        args.putBoolean("_showBoilerBot", boilerBot);
        // The pdf id and boiler-bot flag are always stored. The appliance id is stored only when
        // positive, so the default -1 leaves the key out.
        if(applianceIdLocal > 0) {
            args.putInt("_applianceId", applianceIdLocal);
        }

        Fragment viewerFragment = new PDFViewerFragment();
        viewerFragment.setArguments(args);

        activity.navigate(viewerFragment, backstackTag);
        // Returns true on every path once navigation has been requested.
        return true;
    }

    public static String getPDFCacheDir(Context context) {
        // With no context there is no cache location, so "" is returned.
        if(context == null)
            return "";

        String cacheDir;
        // Prefers the external cache and falls back to the internal one when it is unavailable.
        // The result ends in "/pdf/", so a filename can be appended directly, as in "<cache>/pdf/"
        // + "a.pdf".
        if(context.getExternalCacheDir() != null) {
            cacheDir = context.getExternalCacheDir().getAbsolutePath();
        } else {
            cacheDir = context.getCacheDir().getAbsolutePath();
        }

        return cacheDir + "/pdf/";
    }

    public static void handleDownload(final MainActivity activity, final String uri, final String filename, final ConnectionHelper.DownloadCallback callback, final OnDownloadListener listener, boolean force) {
            final String downloadDir = getPDFCacheDir(activity);
            final File localFile = new File(downloadDir + filename);
            // An existing file of that name is taken as complete and passed straight to onSuccess
            // on the calling thread. Setting force skips this check and downloads again.
            if(localFile.exists() && !force) {
                // Use the local copy
                listener.onSuccess(localFile.getAbsolutePath(), uri);
            } else {
                if(ConnectionHelper.isNetworkAvailable(activity)) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Blocks until the download finishes, and a null result counts as
                            // failure.
                            final String result = activity.getConnectionHelper().downloadFile(uri, downloadDir, filename, callback);
                            if(result != null) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // This code is already on the UI thread, so the inner
                                        // runOnUiThread runs at once. The 200 ms postDelayed is
                                        // what actually defers onSuccess.
                                        activity.runOnUiThread(() -> {
                                            // Put a short delay before notifying the listener
                                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                                listener.onSuccess(result, uri);
                                            }, 200);
                                        });
                                    }
                                });
                            } else {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The failure carries no message; every onError call in
                                        // handleDownload passes null.
                                        listener.onError(null);
                                    }
                                });
                            }
                        }
                    }).start();
                } else {
                    // Network not available
                    listener.onError(null);
                    // With no network, onError fires first on the calling thread, and then a long
                    // Toast asks the user to reconnect.
                    Toast.makeText(activity, "You need an internet connection to download this item. Please try again once connected.", Toast.LENGTH_LONG).show();
                }
            }
    }

    /**
     * Subclasses must implement both callbacks, and each path through handleDownload calls one of
     * them.
     */
    public static abstract class OnDownloadListener {
        public abstract void onSuccess(String resultPath, String uri);
        public abstract void onError(String result);
    }
}
