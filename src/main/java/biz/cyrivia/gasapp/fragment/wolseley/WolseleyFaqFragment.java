/*
 * Shows a fixed external FAQ web page inside a WebView, reached from the basket screen's FAQ link.
 */
package biz.cyrivia.gasapp.fragment.wolseley;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;

import com.instabug.apm.fragment.InstabugSpannableFragment;

public class WolseleyFaqFragment extends Fragment implements InstabugSpannableFragment {

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.fragment_wolseley_faq, container, false);

        WebView wvFaq = v.findViewById(R.id.wv_faq);
        // JavaScript is switched on before the page is loaded, so the page's scripts run from the
        // first load.
        wvFaq.getSettings().setJavaScriptEnabled(true);

        wvFaq.loadUrl("https://www.wolseley.co.uk/faqs/");

        return v;
    }

    /**
     * Fixed name reported through the InstabugSpannableFragment interface, independent of the
     * class name.
     */
    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.wolseley.WolseleyFaqFragment";
    }
}
