/*
 * Shows a web page in a WebView under a toolbar; the URL and title come from the arguments.
 * JavaScript is enabled, while saving passwords and form data is off and existing form data is
 * cleared. The mode decides how links are handled. In MODE_NORMAL, a WebViewClient hands each link
 * the page opens to another app through an ACTION_VIEW intent. Any other mode sets no client.
 * newInstance sets no mode, so fragments built with it run in MODE_NORMAL.
 */
package biz.cyrivia.gasapp.fragment.viewers;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;

import com.instabug.apm.fragment.InstabugSpannableFragment;

public class WebViewerFragment extends Fragment implements InstabugSpannableFragment {
    public static final int MODE_NORMAL = 1;
    public static final int MODE_MASSIVE_DEAL = 2;

    public static final String ARG_URL = "_url";
    public static final String ARG_TITLE = "_title";
    public static final String ARG_MODE = "_mode";

    private WebView wvContent;
    /**
     * Used when the arguments carry no ARG_MODE key.
     */
    private int mode = MODE_NORMAL;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_webview, container, false);

        wvContent = view.findViewById(R.id.wvContent);

        wvContent.getSettings().setJavaScriptEnabled(true);
        wvContent.setWebChromeClient(new WebChromeClient());

        wvContent.getSettings().setSavePassword(false);
        wvContent.getSettings().setSaveFormData(false);
        wvContent.clearFormData();

        String url = null;
        String title = "";
        if (getArguments() != null) {
            title = getArguments().getString(ARG_TITLE, "");
            url = getArguments().getString(ARG_URL, null);

            // Guarded with containsKey because getInt returns 0 for a missing key, and 0 matches
            // neither mode.
            if (getArguments().containsKey(ARG_MODE))
                mode = getArguments().getInt(ARG_MODE);
        }

        Toolbar tbToolbar = view.findViewById(R.id.tbToolbar);
        tbToolbar.setTitle(title);
        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // With no URL the WebView stays blank, but the toolbar still shows the title.
        if (url != null) {
            wvContent.loadUrl(url);
        }

        if (mode == MODE_NORMAL) {
            final WebViewClient mWebClient = new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // The page's link goes to whatever app handles the URL, such as a browser,
                    // instead of loading inside this view.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No installed app handles this link; leave the page as it is.
                    }
                    // Returning true stops the WebView from loading the URL itself, whether or not
                    // an app was found.
                    return true;
                }
            };

            wvContent.setWebViewClient(mWebClient);
        }

        return view;
    }

    /**
     * Sets only the URL and title; the mode stays at MODE_NORMAL.
     */
    public static WebViewerFragment newInstance(String url, String title) {
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putString(ARG_TITLE, title);
        WebViewerFragment fragment = new WebViewerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.viewers.WebViewerFragment";
    }
}
