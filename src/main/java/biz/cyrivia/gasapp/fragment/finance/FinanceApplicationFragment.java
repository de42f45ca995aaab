/*
 * Shows an HTML page, taken from the fragment arguments, in a WebView with JavaScript enabled and
 * password and form-data saving turned off. Relative references in the page resolve against the
 * connection helper's finance request URL. Links with the gasapp: scheme are intercepted and pop
 * the back stack to "_financeWorkDescrFragment" instead of loading. All other links load inside
 * the WebView.
 */
package biz.cyrivia.gasapp.fragment.finance;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.network.ConnectionHelper;

import com.instabug.apm.fragment.InstabugSpannableFragment;

public class FinanceApplicationFragment extends Fragment implements InstabugSpannableFragment {

    public static final String BACKSTACK_TAG = "_financeApplicationFragment";
    /**
     * Holds the HTML string. With no arguments or no value under this key, an empty page is
     * loaded.
     */
    public static final String ARG_PAGE_CONTENTS = "_finance_pageContents";

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.fragment_finance_application, container, false);

        webView = v.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setSaveFormData(false);
        // Clears any form data already stored, in addition to stopping new saves.
        webView.clearFormData();

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning true marks the URL as handled, so the WebView never tries to load the
                // app scheme.
                if(url.startsWith("gasapp:")) {
                    // app scheme: return to the work description screen

                    ((MainActivity) getActivity()).popBackStack("_financeWorkDescrFragment");

                    return true;

                } else {
                    // webview default behaviour
                    return false;
                }

            }

        });

        String html = "";

        if (getArguments() != null) {
            html = getArguments().getString(ARG_PAGE_CONTENTS, "");
        }

        conHelper = ((MainActivity) getActivity()).getConnectionHelper();

        // The finance request URL is the base for relative links and resources in the HTML. The
        // history URL is null.
        webView.loadDataWithBaseURL(conHelper.getFinanceReqURL(), html, "text/html", "UTF-8", null);

        // Toolbar
        Toolbar tb = v.findViewById(R.id.tbToolbar);
        tb.setTitle("Finance Quote");
        tb.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }

        });

        return v;

    }

    /**
     * Assigned in onCreateView before loadDataWithBaseURL reads its finance request URL.
     */
    ConnectionHelper conHelper;
    private WebView webView;

    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.finance.FinanceApplicationFragment";
    }

}
