/*
 * Shows the user's subscription status screen. onCreateView restores saved state and starts a
 * background fetch of subscription data through the hosting MainActivity's connection helper. The
 * result is posted back to the UI thread through a Handler, which shows either the subscribed
 * panel or the trial/renewal panel. The terms links on both panels push a web viewer onto the back
 * stack. The host activity must be a MainActivity, because every activity access casts to it and
 * any other host throws ClassCastException.
 */
package biz.cyrivia.gasapp.fragment.settings;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.config.GasAppConfig;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.fragment.viewers.WebViewerFragment;
import biz.cyrivia.gasapp.helper.DateHelper;
import biz.cyrivia.gasapp.json.settings.SubscriptionDataResponse;

import com.google.android.material.snackbar.Snackbar;
import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.Date;

public class SubscriptionOptionsFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * Back stack tag passed to MainActivity.navigate when opening the terms web viewer.
     */
    public static final String BACKSTACK_TAG = "_subscriptionOptionsFragment";
    /**
     * Bundle key read into isSubscribing in onCreateView; it defaults to false when the key or the
     * arguments are absent.
     */
    public static final String ARG_IS_SUBSCRIBING = "_issubbing";
    private ProgressDialog progressDialog;
    /**
     * Set by showProgressDialog, carried through saved state, and checked in onResume so a dialog
     * dismissed in onPause is shown again.
     */
    private boolean isShowingDialog = false;
    /**
     * Progress dialog text; it is null unless restored from saved state.
     */
    private String dialogMessage = null;
    private boolean isSubscribing = false;
    private String trialPurchaseInfo;
    private FrameLayout flLoading;
    private TextView tvSubscriptionDays, tvTimeFly, tvTrialTitle, tvTrialPurchaseInfo, tvRenewalHeading, tvTrialLeft;
    private ProgressBar pbLoading;
    private LinearLayout llSubscribed, llTrial, llTrialLeft;
    /**
     * Created in onCreateView, so its runnables run on the thread that created the view, which is
     * the UI thread.
     */
    private Handler handler;



    @Override
    public String getInstabugName() {return "biz.cyrivia.gasapp.fragment.settings.SubscriptionOptionsFragment";}

    public SubscriptionOptionsFragment() {
    }

    /**
     * Only carried through onSaveInstanceState and restored in onCreateView.
     */
    private String termsAndConditionsBody;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_subscription_options, container, false);

        llSubscribed = rootView.findViewById(R.id.llSubscribed);
        llTrial = rootView.findViewById(R.id.llTrial);
        llTrialLeft = rootView.findViewById(R.id.llTrialLeft);
        tvTrialPurchaseInfo = rootView.findViewById(R.id.tvTrialPurchaseInfo);
        tvSubscriptionDays = rootView.findViewById(R.id.tvSubscriptionDays);
        tvTrialTitle = rootView.findViewById(R.id.tvTrialTitle);
        pbLoading = rootView.findViewById(R.id.pbLoading);
        tvRenewalHeading = rootView.findViewById(R.id.tvRenewalHeading);
        tvTrialLeft = rootView.findViewById(R.id.tvTrialLeft);
        tvTimeFly = rootView.findViewById(R.id.tvTimeFly);
        flLoading = rootView.findViewById(R.id.flLoading);
        // Must be assigned before getSubscriptionData runs, because the worker thread posts its
        // result through this handler.
        handler = new Handler();

        Bundle args = getArguments();
        if (args != null) {
            isSubscribing = args.getBoolean(ARG_IS_SUBSCRIBING, false);
        }

        // Restores the same four keys that onSaveInstanceState writes.
        if (savedInstanceState != null) {
            isShowingDialog = savedInstanceState.getBoolean("isShowingDialog");
            dialogMessage = savedInstanceState.getString("dialogMessage");
            termsAndConditionsBody = savedInstanceState.getString("termsAndConditionsBody");
            trialPurchaseInfo = savedInstanceState.getString("trialPurchaseInfo");
        }

        // Runs after all view lookups because it immediately changes the visibility of pbLoading,
        // llSubscribed and llTrial.
        getSubscriptionData();

        Toolbar toolbar = rootView.findViewById(R.id.tbToolbar);
        // A back arrow is wired only when this fragment is not nested; inside a parent fragment
        // the navigation icon is removed.
        if (getParentFragment() == null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        } else {
            toolbar.setNavigationIcon(null);
        }

        rootView.findViewById(R.id.tvTermsAndConditions).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The terms URL comes from the connection helper and opens in a WebViewerFragment
                // titled with the terms string.
                String url = ((MainActivity)getActivity()).getConnectionHelper().getTermsConditionsPath();
                ((MainActivity)getActivity()).navigate(WebViewerFragment.newInstance(url, getString(R.string.settings_terms_title)), BACKSTACK_TAG);
            }
        });

        // Same navigation as the other terms link, attached to the copy shown on the trial panel.
        rootView.findViewById(R.id.tvTrialTermsAndConditions).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = ((MainActivity)getActivity()).getConnectionHelper().getTermsConditionsPath();
                ((MainActivity)getActivity()).navigate(WebViewerFragment.newInstance(url, getString(R.string.settings_terms_title)), BACKSTACK_TAG);
            }
        });

        // Instance retention is requested only when the fragment has no parent.
        if (getParentFragment() == null) {
            setRetainInstance(true);
        }

        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the dialog that onPause tore down, using the saved or restored dialogMessage.
        if (isShowingDialog) {
            showProgressDialog();
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        // The dialog is dismissed and dropped so it does not outlive the paused activity window;
        // onResume creates a fresh one if needed.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("isShowingDialog", isShowingDialog);
        outState.putString("dialogMessage", dialogMessage);
        outState.putString("termsAndConditionsBody", termsAndConditionsBody);
        outState.putString("trialPurchaseInfo", trialPurchaseInfo);

    }

    /**
     * Replaces any existing dialog with a non-cancelable spinner that shows dialogMessage, and
     * records that a dialog is up.
     */
    private void showProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        isShowingDialog = true;
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(dialogMessage);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Fetches the subscription data on a new thread, then fills the views on the UI thread through
     * the handler.
     */
    private void getSubscriptionData(){

        // Shows the spinner and hides both panels until the result arrives.
        pbLoading.setVisibility(View.VISIBLE);
        llSubscribed.setVisibility(View.GONE);
        llTrial.setVisibility(View.GONE);

        new Thread(new Runnable() {
            @Override
            public void run() {

                // This call runs off the UI thread, so the views are not touched until the handler
                // post below.
                final SubscriptionDataResponse response = ((MainActivity)getActivity()).getConnectionHelper().getSubscriptionData();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have been detached while the request ran; touching its
                        // views or resources then would fail.
                        if (!isAdded()) return;

                        pbLoading.setVisibility(View.GONE);
                        if (response != null) {
                            if (response.isSuccess()) {
                                SubscriptionDataResponse.SubscriptionData subscriptionData = response.getData();

                                // When the subscription will not renew, the heading switches to
                                // the expiry wording.
                                if (!subscriptionData.willRenew()) tvRenewalHeading.setText(R.string.settings_subscription_sub_expires);

                                Date now = new Date();
                                Date expiresDate = null;
                                // expiresDate stays null without an expiry value, so the date and
                                // days-left texts keep their layout defaults.
                                if (response.getData().getExpires() != null) {
                                    long expires = DateHelper.parseServerDate(subscriptionData.getExpires());
                                    expiresDate = new Date(expires);
                                }

                                // user type: 1 = subscribed, 2 = on free trial, 3 = not subscribed, otherwise lapsed
                                if (subscriptionData.getUserType() == 1) {
                                    // The subscribed panel shows the expiry date formatted with
                                    // the app's UI date formatter.
                                    llSubscribed.setVisibility(View.VISIBLE);
                                    if (expiresDate != null) tvSubscriptionDays.setText(GasAppConfig.getUIDateFormatter().format(expiresDate));
                                } else {

                                    llTrial.setVisibility(View.VISIBLE);

                                    // Free-trial users get a days-left message; other
                                    // non-subscribed users get different wording on the same
                                    // panel.
                                    if (subscriptionData.getUserType() == 2) {

                                        if (expiresDate != null) {
                                            // Integer division truncates, and the +1 counts a
                                            // partial day as a whole one. For example, 36 hours
                                            // left gives 129600000 / 86400000 = 1, then 2 days.
                                            // Five hours left gives 0 + 1, which is 1 day. Thirty
                                            // hours past expiry gives -1 + 1, which is 0 days.
                                            long diffDays = ((expiresDate.getTime() - now.getTime()) / (1000 * 60 * 60 * 24)) + 1;
                                            // The singular form is used only when the count is
                                            // exactly 1.
                                            String daysLabel =  diffDays == 1 ? " day" : " days";

                                            tvTrialLeft.setText("You currently have " + diffDays + daysLabel +" left on your free trial");
                                        }

                                    } else {
                                        // Type 3 means the user has never subscribed and gets
                                        // free-trial wording; any other type gets renewal wording.
                                        if (subscriptionData.getUserType() == 3) {
                                            tvTrialTitle.setText(R.string.settings_subscription_not_subscribed);
                                            tvTimeFly.setText(R.string.settings_subscription_free_trial_benefits);
                                            tvTrialPurchaseInfo.setText(R.string.settings_subscription_free_trial_purchase_info);
                                        } else {
                                            tvTrialTitle.setText(R.string.settings_subscription_renew);
                                            tvTimeFly.setText(R.string.settings_sub_time_fly);
                                            tvTrialPurchaseInfo.setText(R.string.settings_subscription_renewal_purchase_info);
                                        }
                                        // The days-left row only applies to trial users, so it is
                                        // hidden here.
                                        llTrialLeft.setVisibility(View.GONE);
                                    }

                                }

                            } else {
                                // The request returned a response, but the response reports
                                // failure.
                                Snackbar.make(pbLoading, "Could not load Subscription data, please try again later....", Snackbar.LENGTH_LONG).show();
                            }
                        } else {
                            // A null response means no usable result came back.
                            Snackbar.make(pbLoading, "Could not load Subscription data, please try again later...", Snackbar.LENGTH_LONG).show();

                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Waits 100 ms, then shows a titled alert with a single OK button through the child fragment
     * manager under a fixed tag.
     */
    private void showErrorDialog(final String errorMessage) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new ExplodingAlertDialog.Builder(getActivity())
                        .setTitle("Error")
                        .setMessage(errorMessage)
                        .setPositive(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // OK only closes the dialog and takes no further action.
                                dialogInterface.dismiss();
                            }
                        })
                        .build().show(getChildFragmentManager(), "_SUB_ERROR_DIALOG");
            }
        }, 100);
    }
}
