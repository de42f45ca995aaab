/*
 * Shows a toolbar over a web view; in full mode it loads a fixed web page when the premium check
 * passes, and otherwise shows a blocker overlay that starts the upgrade flow when tapped. The mode
 * is read from the fragment arguments before that check runs. A custom web view client shows and
 * hides a progress bar as pages load.
 */
package biz.cyrivia.gasapp.fragment.rhino;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.fragment.BaseNavFragment;
import biz.cyrivia.gasapp.util.PremiumUpgradeUtil;

/**
 * A simple {@link Fragment} subclass.
 */
public class RhinoFragment extends BaseNavFragment {

    /**
     * Overlay that covers the content for users without premium; it is hidden when the check
     * passes, and shown and made clickable when it fails.
     */
    private ConstraintLayout clPremiumBlocker;
    private WebView wvContent;
    private ProgressBar pbProgress;

    public static final String ARG_MODE = "_mode";
    public static final int MODE_FULL = 1;
    public static final int MODE_IMAGE_ONLY = 2;

    /**
     * Defaults to full mode and is replaced by the ARG_MODE argument when arguments exist; in
     * image-only mode neither the premium check nor the page load runs, so the blocker keeps its
     * visibility from the layout.
     */
    private int mode = MODE_FULL;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_rhino, container, false);
        clPremiumBlocker = v.findViewById(R.id.clPremiumBlocker);
        wvContent = v.findViewById(R.id.wvContent);
        pbProgress = v.findViewById(R.id.pbProgress);

        if(getArguments() != null) {
            mode = getArguments().getInt(ARG_MODE, mode);
        }

        Toolbar toolbar = v.findViewById(R.id.tbToolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // The premium gate and the web load run only here, once per view creation, so the page
        // loads again each time the view is rebuilt.
        if(mode == MODE_FULL) {
            if(PremiumUpgradeUtil.checkPremium((MainActivity) getActivity())) {
                clPremiumBlocker.setVisibility(View.GONE);
                loadWebViewContent();
            } else {
                clPremiumBlocker.setVisibility(View.VISIBLE);
                clPremiumBlocker.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PremiumUpgradeUtil.checkUpgradeWithDialog((MainActivity) getActivity(), getParentFragment(), "_MainFragment");
                    }
                });
            }
        }
        return v;
    }

    /**
     * JavaScript is turned on and password and form-data saving are turned off before the client
     * is attached and the URL is loaded, so these settings already apply to the first page.
     */
    private void loadWebViewContent() {
        wvContent.getSettings().setJavaScriptEnabled(true);
        wvContent.setWebViewClient(new WebViewClient());
        wvContent.getSettings().setSavePassword(false);
        wvContent.getSettings().setSaveFormData(false);
        wvContent.clearFormData();

        // The progress bar is shown when each page load starts and hidden when it finishes, so
        // redirects and later navigation inside the view toggle it too.
        WebViewClient wvClient = new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pbProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pbProgress.setVisibility(View.GONE);
            }
        };
        wvContent.setWebViewClient(wvClient);
        wvContent.loadUrl("https://gasapp.rhinotradeinsurance.com/");
    }

    /**
     * Returns a literal of the class's fully qualified name, which does not follow a rename or
     * move of the class.
     */
    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.rhino.RhinoFragment";
    }

    @Override
    public String getPageTitle() {
        return "Rhino";
    }
}
