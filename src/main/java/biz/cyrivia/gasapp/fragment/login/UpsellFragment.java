/*
 * Shows either a trial offer or a subscribe panel, chosen by the stored subscription state, and on
 * each resume asks the server for the user type, moving on to the starting screen when the reply
 * allows it. Network calls run on plain threads. Their results are posted back through a Handler
 * made in onCreateView, so views are only touched on the main thread. The loading flag, the
 * progress-dialog flag, its message and the license-check flag are saved in onSaveInstanceState
 * and read back in onCreateView. onPause drops the progress dialog but keeps its flag, so onResume
 * rebuilds the dialog.
 */
package biz.cyrivia.gasapp.fragment.login;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.AppUser;
import biz.cyrivia.gasapp.data.AuthenticationManager;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.dialog.TrialCommencementDialog;
import biz.cyrivia.gasapp.json.settings.TrialResponse;
import biz.cyrivia.gasapp.json.settings.UserTypeResponse;

import com.instabug.apm.fragment.InstabugSpannableFragment;

/**
 * Fragment used to prompt a user to subscribe to the service.
 */
public class UpsellFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * Whether or not we are loading (sending the trial start network request)
     */
    private boolean isLoading = false;
    /**
     * Built in onCreateView on the main thread; worker threads post their results through it so
     * view updates run on the UI thread.
     */
    private Handler handler;
    private LinearLayout llTrial;
    private LinearLayout llSubscribe;
    private FrameLayout flLoading;
    private TextView tvSubscribe;
    private Button btnTrail;
    private Button btnSubscribe;
    /**
     * Set nowhere else in this class, so every onResume starts a new user-type check; it is still
     * saved and restored with the instance state.
     */
    private boolean shouldCheckForLicense = true;

    /**
     * Progress dialog shown while the subscription is being checked.
     */
    private ProgressDialog progressDialog;

    /**
     * If we need to show the progress dialog.
     */
    private boolean isShowingDialog = false;
    /**
     * Kept as a field so showProgressDialog can rebuild the dialog with the same text after
     * onPause has discarded it.
     */
    private String dialogMessage = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_upsell, container, false);

        llTrial = view.findViewById(R.id.llTrial);
        llSubscribe = view.findViewById(R.id.llSubscribe);
        flLoading = view.findViewById(R.id.flLoading);
        tvSubscribe = view.findViewById(R.id.tvSubscribe);
        btnTrail = view.findViewById(R.id.btnTrail);
        btnSubscribe = view.findViewById(R.id.btnSubscribe);
        // A no-argument Handler binds to the looper of the calling thread, which here is the main
        // thread.
        handler = new Handler();
        //Restore settings.
        if(savedInstanceState != null) {
            // The defaults match the field initialisers, so a bundle missing a key leaves that
            // behaviour unchanged; a missing isShowingDialog reads as false and a missing
            // dialogMessage as null.
            this.isLoading = savedInstanceState.getBoolean("isLoading", false);
            this.shouldCheckForLicense = savedInstanceState.getBoolean("shouldCheckForLicense", true);
            this.isShowingDialog = savedInstanceState.getBoolean("isShowingDialog");
            this.dialogMessage = savedInstanceState.getString("dialogMessage");
        }

        // Must run after the views above are found, since it sets their visibility and listeners.
        setupView();

        //If no user, fall back to a generic account label.
        AppUser user = AuthenticationManager.getUser(getActivity());
        // A stored user gives a formatted given and family name; with no user the plain phrase is
        // used instead.
        String accountFormat = (user != null ?
                getString(R.string.name_format, user.getGivenName(), user.getFamilyName()) :
                "this account");
        TextView tvSwitchAccount = view.findViewById(R.id.tvSwitchAccount);
        tvSwitchAccount.setText(getString(R.string.upsell_switch_account, accountFormat));
        tvSwitchAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigation to the login screen happens only when destroyUser reports success;
                // otherwise the screen is left as it is.
                boolean success = AuthenticationManager.destroyUser(getActivity());
                if(success) {
                    ((MainActivity)getActivity()).navigate(new LoginFragment(), null);
                }
            }
        });
        // A restored loading state shows the overlay again; the earlier trial thread may still
        // post its result and hide it.
        if(isLoading) {
            flLoading.setVisibility(View.VISIBLE);
        }

        // Keeps this instance and its fields across activity recreation, while onCreateView still
        // runs again and rebinds every view field.
        setRetainInstance(true);

        return view;
    }

    /**
     * Refresh view based on the user's subscription state.
     */
    private void setupView() {
        //If the trial hasn't been started yet, then let them try a trial.
        if(AuthenticationManager.getSubState(getActivity()) == 0) {
            // A state of 0 shows the trial panel; any other value falls to the subscribe panel
            // below.
            llTrial.setVisibility(View.VISIBLE);
            llSubscribe.setVisibility(View.GONE);
            // setupView can run again from the user-type check, so listeners are set each time;
            // setting replaces the previous listener rather than adding one.
            btnTrail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendTrialRequest();
                }
            });
            // findViewById on a view whose own id matches returns that same view, so this targets
            // tvSubscribe itself.
            tvSubscribe.findViewById(R.id.tvSubscribe).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    promptForSubscription();
                }
            });
        } else {
            //Subscribe
            llTrial.setVisibility(View.GONE);
            llSubscribe.setVisibility(View.VISIBLE);
            btnSubscribe.findViewById(R.id.btnSubscribe).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    promptForSubscription();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("DIALOG", "Should show dialog: "  +isShowingDialog);
        // The flag outlives onPause, which only dismisses the dialog, so a pause and resume cycle
        // shows it again with the saved message.
        if(isShowingDialog) {
            showProgressDialog();
        }

        // checkUserType calls showProgressDialog itself, which first dismisses a dialog just
        // reopened above, so only one stays visible.
        if(shouldCheckForLicense) {
            checkUserType();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // isShowingDialog is left as it is, so onResume can tell that the dialog should come back.
        if(progressDialog != null) {
            if(progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // With the field null, a later dismissProgressDialog only clears the flag.
            progressDialog = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keys must match those read back in onCreateView.
        outState.putBoolean("isLoading", isLoading);
        outState.putBoolean("shouldCheckForLicense", shouldCheckForLicense);
        outState.putBoolean("isShowingDialog", isShowingDialog);
        outState.putString("dialogMessage", dialogMessage);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void promptForSubscription() {
        // TODO: Use subscriptions
    }

    /**
     * Sends a network request to start the trial and update the user's subscription state.
     */
    private void sendTrialRequest() {
        // Guards against repeated taps, so at most one trial request runs at a time.
        if(isLoading)
            return;

        isLoading = true;
        flLoading.setVisibility(View.VISIBLE);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocking network call, kept off the main thread.
                final TrialResponse trialResponse = ((MainActivity)getActivity()).getConnectionHelper().startTrial();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        isLoading = false;
                        flLoading.setVisibility(View.GONE);
                        // Stays set when the response is null, so a missing reply shows the
                        // generic trial-start error.
                        String errorMessage = getString(R.string.upsell_trial_start_error);

                        if(trialResponse != null) {
                            if(trialResponse.isSuccess()) {
                                // Only the state from the response is passed; the other two
                                // arguments are null.
                                AuthenticationManager.setUser(getActivity(), null, null, trialResponse.getData().getState());
                                // The expiry is passed as a long; dismissing the dialog navigates
                                // to the starting screen.
                                TrialCommencementDialog dialog = TrialCommencementDialog.newInstance(trialResponse.getData().getExpiresAsLong(),
                                        new TrialCommencementDialog.OnDismissListener() {
                                    @Override
                                    public void onDismiss(Dialog dialog) {
                                        //Move on to the starting screen now the trial has started
                                        ((MainActivity)getActivity()).navigate(AuthenticationManager.getStartingScreen(getActivity()), null);
                                    }
                                });
                                dialog.show(getChildFragmentManager(), "_TRIALDIALOG");
                                // Cleared so no error alert follows a successful start.
                                errorMessage = null;
                            } else {
                                // If the server gives no error text this becomes null and no alert
                                // is shown.
                                errorMessage = trialResponse.getError();
                            }
                        }

                        if(errorMessage != null) {
                            new ExplodingAlertDialog.Builder(getActivity())
                                    .setTitle(getString(R.string.generic_error))
                                    .setMessage(errorMessage)
                                    .build()
                                    .show(getChildFragmentManager(), "_ALERTDIALOG");
                        }
                    }
                });
            }
        }, "_TRIALTHREAD").start();
    }

    /**
     * Check if the user can use the service yet, by asking the server for the user type.
     */
    private void checkUserType() {
        // Set before the dialog is shown so both the dialog and any saved state carry the same
        // text.
        dialogMessage = "Please wait, checking subscription...";
        showProgressDialog();
        // Taken on the main thread before the worker starts, since getActivity can return null
        // once the fragment is detached.
        final MainActivity mainActivity = (MainActivity)getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final UserTypeResponse userTypeResponse = mainActivity.getConnectionHelper().getUserType();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs before the isAdded check so the flag is cleared even when the
                        // fragment has left its activity.
                        dismissProgressDialog();
                        if(!isAdded()) return;
                        if(userTypeResponse != null) {
                            if(userTypeResponse.isSuccess()) {
                                // The reply value goes to setUser first; setupView then reads
                                // getSubState to pick a panel.
                                AuthenticationManager.setUser(getActivity(), null, null, userTypeResponse.getData());
                                //We can use the service.
                                if((userTypeResponse.getData() == 1) ||
                                        (userTypeResponse.getData() == 2)) {
                                    ((MainActivity)getActivity()).navigate(AuthenticationManager.getStartingScreen(getActivity()), null);
                                }
                                //They should still be here.
                                else {
                                    // For values other than 1 or 2 the user stays here and the
                                    // panel is chosen again from the new state.
                                    setupView();
                                }
                            } else {
                                // A failed reply is only logged, and a null reply does nothing, so
                                // the current panel stays.
                                Log.e("SUB-CHECK","Could not check user type.");
                            }
                        }
                    }
                });
            }
        }).start();
    }

    private void showProgressDialog() {
        // Any visible dialog is closed before a new one replaces it in the field, so this field
        // never leaves an earlier dialog showing.
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Set so a pause and resume cycle reopens the dialog.
        this.isShowingDialog = true;

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(dialogMessage);
        // Not cancelable, so only dismissProgressDialog or onPause closes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        // The flag is cleared even when no dialog object exists, for example after onPause.
        isShowingDialog = false;
        if(progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void showErrorDialog(final String errorMessage) {
        // Posting through the handler lets this be called from a worker thread and still build the
        // dialog on the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                new ExplodingAlertDialog.Builder(getActivity())
                        .setTitle("Error")
                        .setMessage(errorMessage)
                        .setPositive(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .build()
                        .show(getChildFragmentManager(), "_SUB_ERROR_DIALOG");
            }
        });
    }

    @Override
    public String getInstabugName() {
        // Returns the fully qualified class name as a fixed string.
        return "biz.cyrivia.gasapp.fragment.login.UpsellFragment";
    }
}
