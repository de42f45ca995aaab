/*
 * Shows one help question as HTML fetched from the server in a WebView, and turns the page's
 * answer links into app actions. On creation it reads the question id and title from the arguments
 * and configures the WebView. It then fetches the question on a background thread and posts the
 * result to a main-looper handler, which loads the HTML and records whether the app is the latest
 * version. A "yes" answer shows a thanks dialog and returns to settings. A "no" answer opens the
 * report form or an upgrade prompt, depending on that recorded flag.
 */
package biz.cyrivia.gasapp.fragment.settings.helpSection;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.dialog.ThanksDialog;
import biz.cyrivia.gasapp.json.help.HelpQuestionResponse;
import biz.cyrivia.gasapp.network.ConnectionHelper;

import com.instabug.apm.fragment.InstabugSpannableFragment;

public class HelpQuestionFragment extends Fragment implements InstabugSpannableFragment {
    private FrameLayout flLoading;

    public static final String ARG_QUESTION_ID = "_argQuestionID";
    public static final String ARG_QUESTION_TITLE = "_arg_questionTitle";
    public static final String BACKSTACK_TAG = "_helpQuestionFragment";
    private WebView webView;

    private Handler handler;

    private int questionId;
    private String questionTitle;
    /**
     * Stays false until a successful response sets it. The HTML is loaded in the same main-thread
     * step that sets the flag, so the page's links can only fire once the flag holds the server's
     * value.
     */
    private Boolean isLatestVersion = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_help_question, container, false);

        webView = root.findViewById(R.id.webView);
        flLoading = root.findViewById(R.id.flLoading);

        Toolbar toolbar = root.findViewById(R.id.tbToolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity)getActivity()).onBackPressed();
            }
        });

        // A main-looper handler shared by the network callback and the delayed dismiss in
        // thanksMessage, so all view work runs on the UI thread.
        handler = new Handler(Looper.getMainLooper());

        // Without arguments, questionId stays 0 and questionTitle stays null. When only the title
        // key is absent, the title defaults to a single space.
        if (getArguments() != null) {
            questionId = getArguments().getInt(ARG_QUESTION_ID);
            questionTitle = getArguments().getString(ARG_QUESTION_TITLE, " ");
        }

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);

        // The help page signals its "yes"/"no" answers through these pseudo URLs
        WebViewClient webViewClient = new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The super result is discarded and this method always returns true. The WebView
                // therefore never navigates by itself, and only the three matched URL patterns
                // cause any action.
                super.shouldOverrideUrlLoading(view, request);


                // The comparison uses the whole URL string, trailing slash included, so only an
                // exact match counts as a "yes".
                if(request.getUrl().toString().equals("https://yes/")) {

                    Log.d("HELP_QUESTION", "yes clicked");
                    thanksMessage();

                }else if (request.getUrl().toString().equals("https://no/")) {

                    // isLatestVersion comes from the last successful fetch. True opens the report
                    // form for this question; false asks the user to upgrade instead.
                    if(isLatestVersion){

                        Bundle bundle = new Bundle();
                        // The question id is passed under the literal key "_argQuestionId", not
                        // under this class's ARG_QUESTION_ID, and the two strings differ.
                        bundle.putInt("_argQuestionId", questionId);

                        ReportFormFragment reportFormFragment = new ReportFormFragment();
                        reportFormFragment.setArguments(bundle);

                        ((MainActivity)getActivity()).navigate(reportFormFragment, BACKSTACK_TAG);


                    }else{

                        // The prompt cannot be cancelled by back or an outside tap and offers only
                        // the upgrade button, which opens the store listing through an ACTION_VIEW
                        // intent.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                        builder.setTitle("Please Upgrade")

                                .setMessage("Your issue may be resolved by upgrading to the latest version of the app.")

                                .setCancelable(false)

                                .setPositiveButton("Upgrade Now", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                        String url = "https://play.google.com/store/apps/details?id=biz.cyrivia.gasappuk&hl=en_GB";
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                        // Starts the store listing in a new task rather than on
                                        // top of this activity's task.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        getActivity().startActivity(intent);
                                    }
                                });

                        AlertDialog alert = builder.create();

                        alert.show();

                    }

                }else if(request.getUrl().toString().contains("mailto:")){

                    // Any URL containing "mailto:" is handed to the system as ACTION_VIEW, so an
                    // installed mail app can compose the message.
                    view.getContext().startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(request.getUrl().toString())));

                }
                return true;
            }
        };

        webView.setWebViewClient(webViewClient);

        getQuestionFromNetwork();

        return root;
    }

    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.settings.helpSection.HelpQuestionFragment";
    }

    private void setupView(String html){
        // Uses the app's asset folder as the base URL, so relative references in the served HTML
        // resolve against bundled assets.
        webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", "");
    }

    private void showError(String error) {

        // Shown through the child fragment manager, so the dialog is tied to this fragment.
        new ExplodingAlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.generic_error))
                .setMessage(error)
                .build()
                .show(getChildFragmentManager(), "_ALERT_DIALOG");
    }

    private void thanksMessage(){

        Log.d("HELP_QUESTION","thanks message ");

        ThanksDialog dialog = new ThanksDialog();
        dialog.show(getChildFragmentManager(), "_Thanks_dialog");



        // After one second the handler dismisses the thanks dialog and asks MainActivity to pop
        // back to the "_settings" entry.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                ((MainActivity)getActivity()).popBackStack("_settings");
            }
        }, 1000);

    }

    private void getQuestionFromNetwork() {
        // Without a network nothing happens: the loader is not shown, no error appears, and the
        // WebView stays empty.
        if (ConnectionHelper.isNetworkAvailable(getContext())) {
            flLoading.setVisibility(View.VISIBLE);
            // Read on the main thread: the worker may outlast the fragment's attachment.
            final ConnectionHelper connectionHelper = ((MainActivity) getActivity()).getConnectionHelper();
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    HelpQuestionResponse response = connectionHelper.getHelpQuestion(questionId);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The fragment may have been detached while the request ran. Returning
                            // early avoids touching its views or child fragment manager.
                            if (!isAdded()) return;
                            flLoading.setVisibility(View.GONE);
                            // A null response and a failed one both end in the error dialog; the
                            // null case uses a fixed message.
                            if (response != null) {
                                if (response.isSuccess()) {
                                    setupView(response.getData().getHtml());
                                    isLatestVersion = response.getData().getIsLatestVersion();

                                } else {
                                    showError(response.getError());
                                }
                            } else {
                                showError("An unknown error has occurred");
                            }
                        }
                    });
                }
            });

            thread.start();
        }
    }

}
