/*
 * Shows one image full screen in a zoomable view, taken either from a local path or from a URL
 * that is first downloaded into the app cache. onCreateView reads the path, URL and toolbar flag
 * from the arguments. A path is shown at once. A URL goes through downloadImage, which reuses a
 * cached file named by the MD5 of the URL or else downloads the image on a background thread.
 * Progress, errors and the final display are all posted to a main-thread Handler, so views are
 * only touched on that thread. If both a path and a URL are given, the path shows first and the
 * downloaded image then replaces it.
 */
package biz.cyrivia.gasapp.fragment.viewers;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.helper.FileHelper;
import biz.cyrivia.gasapp.network.ConnectionHelper;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.android.material.snackbar.Snackbar;
import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.io.File;

import okhttp3.Call;

public class FullscreenImageFragment extends Fragment implements InstabugSpannableFragment {
    public static final String ARG_IMAGE_PATH = "_path";
    public static final String ARG_IMAGE_URL = "_url";
    /**
     * ARG_SHOW_TOOLBAR defaults to true when absent, so the toolbar is hidden only when the flag
     * is explicitly false.
     */
    public static final String ARG_SHOW_TOOLBAR = "_showToolbar";

    private SubsamplingScaleImageView ssiImage;
    private Toolbar tbToolbar;
    private ProgressBar pbLoading;
    private String filePath = null;
    private String imageUrl = null;
    /**
     * Created in onCreateView on the main thread, so anything posted to it from the worker thread
     * or the download callback runs there.
     */
    private Handler handler;
    private CoordinatorLayout clCoordinator;
    /**
     * Lives as long as the fragment instance and is built only while still null, so a second
     * onCreateView on the same instance reuses it.
     */
    private ConnectionHelper.DownloadCallback downloadCallback;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_fullscreen_image, container, false);

        tbToolbar = view.findViewById(R.id.tbToolbar);
        ssiImage = view.findViewById(R.id.ssiImage);
        // Sets the zoom limit as a density: the lower the dpi, the larger the scale the user can
        // reach.
        ssiImage.setMinimumDpi(24);

        pbLoading = view.findViewById(R.id.pbLoading);

        clCoordinator = view.findViewById(R.id.clCoordinator);

        handler = new Handler();

        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        if (downloadCallback == null) {
            downloadCallback = new ConnectionHelper.DownloadCallback() {
                @Override
                public void setCall(Call call) {}

                @Override
                public void onProgress(final long downloadedBytes, final long contentLength, String fileUrl) {
                    try {
                        // Drops the update once the fragment is no longer added to its activity.
                        if (!FullscreenImageFragment.this.isAdded())
                            return;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Whole-number percent, truncated by the cast: 512 of 2048 bytes
                                // gives 0.25 * 100 = 25.
                                int progress = (int) ((double) downloadedBytes / (double) contentLength * 100.0);

                                // Switches from the indeterminate spinner set in downloadImage to
                                // a determinate bar with max 100.
                                pbLoading.setIndeterminate(false);
                                pbLoading.setProgress(progress);
                            }
                        });
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onError(int status, String data) {
                    try {
                        if (!FullscreenImageFragment.this.isAdded())
                            return;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Snackbar.make(clCoordinator, "Could not download image", Snackbar.LENGTH_LONG).show();
                            }
                        });
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            };
        }

        if (getArguments() != null) {
            filePath = getArguments().getString(ARG_IMAGE_PATH, null);
            imageUrl = getArguments().getString(ARG_IMAGE_URL, null);

            if (!getArguments().getBoolean(ARG_SHOW_TOOLBAR, true)) {
                tbToolbar.setVisibility(View.GONE);
            }
        }

        // Both branches can run; a later download hides the view and then swaps in the downloaded
        // image.
        if (filePath != null)
            showLocalImage(filePath);

        if (imageUrl != null)
            downloadImage(imageUrl);

        return view;
    }

    /**
     * ImageSource.uri takes the string as given, so a plain file path or a URI string both work;
     * null is ignored.
     */
    private void showLocalImage(String filePath) {
        if (filePath != null)
            ssiImage.setImage(ImageSource.uri(filePath));
    }

    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.viewers.FullscreenImageFragment";
    }

    private void downloadImage(final String imageUri) {
        ssiImage.setVisibility(View.GONE);
        pbLoading.setVisibility(View.VISIBLE);
        pbLoading.setIndeterminate(true);
        pbLoading.setMax(100);

        // Prefers the external cache and falls back to internal cache when getExternalCacheDir
        // returns null.
        String fileCacheDir;
        if (getActivity().getExternalCacheDir() != null)
            fileCacheDir = getActivity().getExternalCacheDir().getAbsolutePath();
        else
            fileCacheDir = getActivity().getCacheDir().getAbsolutePath();

        final String filePath = fileCacheDir;
        // Hashing the URL gives the same URL the same cache name, so later opens of it skip the
        // network.
        final String fileName = FileHelper.generateMD5(imageUri);

        File cachedFile = new File(filePath + fileName);
        // Cache hit: restores the views hidden above and shows the file without starting a thread.
        if (cachedFile.exists()) {
            ssiImage.setVisibility(View.VISIBLE);
            pbLoading.setVisibility(View.GONE);
            showLocalImage(fileCacheDir + fileName);
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Requires the host activity to be MainActivity. If downloadFile returns null,
                // showLocalImage does nothing and the view stays empty.
                final String outFile = ((MainActivity)getActivity()).getConnectionHelper().downloadFile(imageUri, filePath, fileName, downloadCallback);
                // Posted back because the views may only be changed on the main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ssiImage.setVisibility(View.VISIBLE);
                        pbLoading.setVisibility(View.GONE);
                        showLocalImage(outFile);
                    }
                });
            }
        }).start();
    }
}
