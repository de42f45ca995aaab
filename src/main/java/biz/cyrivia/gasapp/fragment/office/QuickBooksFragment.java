/*
 * Hosts a WebView that runs an OAuth sign-in and links the resulting account to the user's backend
 * record. onCreateView fetches the authorization URL on a worker thread, stores its state
 * parameter in expectedState and loads the URL with the connection helper's headers. The
 * WebViewClient then inspects each navigation: a redirect to the callback host with a matching
 * state has its code and realmId sent to linkQuickbooksTo, and an error parameter is shown in a
 * dialog instead. linkQuickbooksTo posts to the backend on another thread and, on success, records
 * a preference flag and leaves the screen. Both background results come back to the UI thread
 * through the shared handler.
 */
package biz.cyrivia.gasapp.fragment.office;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.json.BaseResponse;
import biz.cyrivia.gasapp.json.invoices.QuickBooksURLResponse;

import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.HashMap;

public class QuickBooksFragment extends Fragment implements InstabugSpannableFragment {

    WebView wvContent;
    /**
     * Created in onCreateView on the main thread, so runnables posted from the worker threads run
     * on the UI thread, where the views and the fragment state can be touched.
     */
    private Handler handler;
    /**
     * Copied from the authorization URL before it loads. It stays null until that URL arrives, or
     * if that URL is not hierarchical, and while it is null the state comparison is skipped.
     */
    private String expectedState;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_quickbooks, container, false);
        wvContent = v.findViewById(R.id.wvContent);
        handler = new Handler();

        Toolbar toolbar = v.findViewById(R.id.tbToolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        wvContent.getSettings().setJavaScriptEnabled(true);
        wvContent.setWebChromeClient(new WebChromeClient());
        wvContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                // Only the OAuth redirect back to our own host carries the link parameters
                String host = request.getUrl().getHost();
                // Both conditions are needed: a callback redirect with no query falls through and
                // loads like any other page.
                if (isCallbackHost(host) && request.getUrl().getQuery() != null) {
                    // A state that differs from the one sent, for example abc sent and xyz
                    // returned, returns without linking, so the WebView just loads the page.
                    if (expectedState != null && !expectedState.equals(request.getUrl().getQueryParameter("state"))) {
                        return false;
                    }

                    // Pairs that do not split into exactly two parts are skipped. For example,
                    // "code=" gives one part because Java drops the trailing empty part, and
                    // "a=b=c" gives three.
                    String[] args = request.getUrl().getQuery().split("\\&");

                    // Both stay empty strings if their keys are absent, and linkQuickbooksTo is
                    // still called with those empty values.
                    String realmId = "";
                    String code = "";

                    for (int i = 0; i < args.length; i++) {
                        String[] split = args[i].split("\\=");
                        if (split.length == 2) {
                            String key = split[0];
                            String value = split[1];
                            if (key.equalsIgnoreCase("state")) {
                                // state has already been checked above, so its pair is not treated
                                // as data.
                                continue;
                            }
                            if (key.equalsIgnoreCase("code")) {
                                code = value;
                            }
                            if (key.equalsIgnoreCase("realmId")) {
                                realmId = value;
                            }
                            // An error anywhere in the query stops the loop before linking. For
                            // "code=x&error=denied", the dialog shows "denied" and the code is
                            // dropped.
                            if (key.equalsIgnoreCase("error")) {
                                //Something has gone wrong
                                showError(value);
                                return false;
                            }
                        }
                    }

                    linkQuickbooksTo(realmId, code);

                }

                // Always false, so the WebView loads every URL itself, including the callback
                // page, after this inspection.
                return false;
            }
        });
        wvContent.getSettings().setDomStorageEnabled(true);

        new Thread(new Runnable() {
            @Override
            public void run() {
                final QuickBooksURLResponse response = ((MainActivity) getActivity()).getConnectionHelper().getQuickBooksURL();

                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        if (response != null) {

                            // The fetch may finish after the fragment has left its activity, and
                            // the lines below need both the activity and the WebView. A null
                            // response returns without loading anything or showing an error.
                            if (!isAdded()) {
                                return;
                            }

                            String url = response.getData();

                            HashMap<String, String> headers = ((MainActivity) getActivity()).getConnectionHelper().getHeadersForRequest();

                            if (url != null) {
                                Uri authUri = Uri.parse(url);
                                // Uri.getQueryParameter throws on opaque URIs such as mailto:
                                // forms, so state is read only from hierarchical ones.
                                if (authUri.isHierarchical()) {
                                    expectedState = authUri.getQueryParameter("state");
                                }
                                // expectedState is set before loading, so the first redirect can
                                // already be compared against it.
                                wvContent.loadUrl(url, headers);
                            }
                        }

                    }
                });
            }
        }).start();


        return v;

    }

    /**
     * Any non-null backend response takes the success path. A null response shows a connection
     * error, and each branch acts only while the fragment is still added.
     */
    private void linkQuickbooksTo(final String realmId, final String code) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BaseResponse response = ((MainActivity) getActivity()).getConnectionHelper().linkToQuickBooks(realmId, code);

                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        if (response != null) {

                            if (isAdded()) {

                                // commit() writes the flag, stored as 1 under this key,
                                // synchronously before the screen is popped.
                                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putInt("_quickbooksActivated", 1).commit();

                                Toast.makeText(getActivity(), "Success! QuickBook account is now linked.", Toast.LENGTH_LONG).show();
                                getActivity().onBackPressed();

                            }

                        } else if (isAdded()) {
                            showError("Please check your connection and try again");
                        }

                    }
                });
            }
        }).start();
    }

    /**
     * Matches case-insensitively either the exact callback host or any subdomain of it. Requiring
     * the leading dot keeps a host such as "xcallback.example" from matching, while
     * "Auth.Callback.Example" matches.
     */
    private static boolean isCallbackHost(String host) {
        if (host == null) {
            return false;
        }
        // Locale.ROOT keeps lowercasing independent of the device language, which for example
        // alters how 'I' is mapped under a Turkish locale.
        String h = host.toLowerCase(java.util.Locale.ROOT);
        return h.equals("callback.example") || h.endsWith(".callback.example");
    }

    private void showError(String msg) {
        // The dialog goes on the child fragment manager, so its lifetime is tied to this fragment.
        ExplodingAlertDialog dialog = new ExplodingAlertDialog.Builder(getActivity()).setTitle(getString(R.string.generic_error)).setMessage(msg).build();
        dialog.show(getChildFragmentManager(), "_ERROR_DIALOG");
    }

    public String getPageTitle() {
        return "QuickBooks";
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Returns this class's fully qualified name as a fixed string for the Instabug screen span.
     */
    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.office.QuickBooksFragment";
    }
}
