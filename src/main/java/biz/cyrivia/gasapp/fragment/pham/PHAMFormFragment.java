/*
 * Shows a web page in a WebView: onCreateView turns on JavaScript and DOM storage, then takes the
 * page URL and request headers from the hosting MainActivity's connection helper and loads the URL
 * with those headers, so the fragment must be hosted by MainActivity.
 */
package biz.cyrivia.gasapp.fragment.pham;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.fragment.BaseNavFragment;

import java.util.HashMap;

public class PHAMFormFragment extends BaseNavFragment {

    WebView wvContent;
    private boolean isFreeUser = false;

    public PHAMFormFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_pham_news, container, false);

        wvContent = rootView.findViewById(R.id.wvContent);
        // Enable javascript support
        wvContent.getSettings().setJavaScriptEnabled(true);

        wvContent.setWebChromeClient(new WebChromeClient());
        // A plain WebViewClient makes links followed inside the page load in this WebView instead
        // of being handed to another app.
        wvContent.setWebViewClient(new WebViewClient());
        wvContent.getSettings().setDomStorageEnabled(true);
        String url = ((MainActivity) getActivity()).getConnectionHelper().getPhamFormURL();
        HashMap<String, String> headers = ((MainActivity) getActivity()).getConnectionHelper().getHeadersForRequest();

        // With no URL nothing is loaded and the WebView stays blank; the headers go only with this
        // first request.
        if (url != null) {
            wvContent.loadUrl(url, headers);
        }

        return rootView;
    }

    @Override
    public String getPageTitle() {
        return "PHAM News";
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.pham.PHAMFormFragment";
    }
}
