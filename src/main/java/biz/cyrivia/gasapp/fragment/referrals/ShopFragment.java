/*
 * Shows the points shop in a WebView with JavaScript and DOM storage turned on. The page address
 * is the connection helper's shop URL followed by the stored "_appUser_userId". It is loaded with
 * the helper's request headers. When no user id is stored, nothing is loaded and the view stays
 * blank. The toolbar's navigation button acts as a back press.
 */
package biz.cyrivia.gasapp.fragment.referrals;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;

import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.HashMap;

public class ShopFragment extends Fragment implements InstabugSpannableFragment
{
    WebView wvContent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_shop, container, false);

        wvContent = view.findViewById(R.id.wvContent);
        wvContent.getSettings().setJavaScriptEnabled(true);
        wvContent.setWebChromeClient(new WebChromeClient());
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        wvContent.setWebViewClient(new WebViewClient());
        wvContent.getSettings().setDomStorageEnabled(true);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String urlToLoad = null;

        // The id is stored as an int and is added straight after the shop URL with no separator,
        // e.g. id 42 gives getShopURL() + "42"; the -1 default is never used because contains()
        // was checked first.
        if (sp.contains("_appUser_userId"))
        {
            urlToLoad = ((MainActivity)getActivity()).getConnectionHelper().getShopURL() + sp.getInt("_appUser_userId", -1);
        }

        HashMap<String, String> headers = ((MainActivity)getActivity()).getConnectionHelper().getHeadersForRequest();

        if(urlToLoad != null)
        {
            // The extra headers go only with this first request; pages the user opens later in the
            // WebView do not carry them.
            wvContent.loadUrl(urlToLoad, headers);
        }

        Toolbar toolbar = view.findViewById(R.id.tbToolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        return view;
    }

    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.referrals.ShopFragment";
    }
}
