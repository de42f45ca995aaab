/*
 * Shows the email-verification and ID-card panels, hiding each one whose check is already done,
 * and asks the activity to refresh the ID-card status on create and on every resume. The card
 * status is read from default shared preferences only when the view is created. Resending the
 * email and verifying the entered code each run on a plain thread. The activity reference is taken
 * on the main thread before each thread starts, and results come back through a Handler. Each
 * result callback returns early once the fragment is no longer added. Successes and errors both go
 * through showDialog.
 */
package biz.cyrivia.gasapp.fragment.login;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.AppUser;
import biz.cyrivia.gasapp.data.AuthenticationManager;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.fragment.settings.ChangeEmailFragment;
import biz.cyrivia.gasapp.fragment.settings.SettingsFragment;
import biz.cyrivia.gasapp.json.BasicResponse;

import com.google.android.material.snackbar.Snackbar;
import com.instabug.apm.fragment.InstabugSpannableFragment;

public class VerifyEmailFragment extends Fragment implements InstabugSpannableFragment{

    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.login.VerifyEmailFragment";
    }

    /**
     * Back-stack name passed when opening the change-email or settings screen over this one.
     */
    public static final String BACKSTACK_TAG = "_verify_email";

    public static final String ARG_SUBSCRIBE = "_subbsbcribe";
    public static final String ARG_CARD_VER = "_cardVer";
    public static final String ARG_EMAIL_VER = "_emailVer";

    private boolean isSubscribing = false;
    /**
     * Starts true and is set nowhere else in this class, so onCreateView always hides the email
     * panel.
     */
    private boolean emailVerified = true;
    /**
     * Decides what a successful code check does: go to the starting screen, or only hide the email
     * panel.
     */
    private boolean cardVerified = false;

    LinearLayout llEmailVerification, llCardVerification;

    private EditText etCode;
    private Handler handler;
    private FrameLayout flLoading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view =  inflater.inflate(R.layout.fragment_verify_email, container, false);

        // Created on the main thread so posted results run there.
        handler = new Handler();

        llEmailVerification = view.findViewById(R.id.ll_email_verification);
        llCardVerification = view.findViewById(R.id.ll_id_card_verification);

        flLoading = view.findViewById(R.id.flLoading);
        etCode = view.findViewById(R.id.etCode);

        //check id card status on server
        ((MainActivity)getActivity()).checkIDCardStatus();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Read once, defaulting to false; a later change in the preference does not reach
        // cardVerified until the view is created again.
        cardVerified = prefs.getBoolean("_id_card_status", false);

        // Defaults to false, so without the preference the explanation text below is replaced.
        Boolean fromRegistration = prefs.getBoolean("PREF_FROM_REG",false);

        if(emailVerified)
            llEmailVerification.setVisibility(View.GONE);

        if(cardVerified )
        {
            llCardVerification.setVisibility(View.GONE);
        }
        else
        {
            // Only users not marked as coming from registration get the longer explanation with an
            // email link.
            if(!fromRegistration)
            {
                TextView lblIDCardExplanation = view.findViewById(R.id.lblIDCardExplanation);

                lblIDCardExplanation.setText(Html.fromHtml("<P>&nbsp;</P><P><u>New User:</u>\n</P><P>Your Gas Card details are still pending approval please wait for your Live email. \n</P><P><u>Existing User:</u>\n<P>In order to activate your account we need to verify you are Gas Safe registered.</P>\n\n<P>You can do this by clicking the top right icon and then in account settings upload a picture of your Gas Card.</P>\n\n<P>OR...</P>\n\n<P>By emailing your Gas Safe number to <a href=\"mailto:support@helpdesk.example\">support@helpdesk.example</a><br>(This manual process is slower to get your account activated.)</P>"));
                // Without LinkMovementMethod the link in the HTML text would show but would not
                // respond to taps.
                lblIDCardExplanation.setMovementMethod(LinkMovementMethod.getInstance());
            }

        }

        view.findViewById(R.id.tvResendVerification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resendVerificationEmail();
            }
        });

        // Passing BACKSTACK_TAG puts the change-email screen on the back stack above this one.
        view.findViewById(R.id.btnEditEmail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity)getActivity()).navigate(new ChangeEmailFragment(), BACKSTACK_TAG);
            }
        });

        view.findViewById(R.id.btnVerify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                verifyCode();
            }
        });

        Toolbar toolbar = view.findViewById(R.id.tbToolbar);
        toolbar.setLogo(getResources().getDrawable(R.drawable.bg_logo_small));
        toolbar.inflateMenu(R.menu.menu_main);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Only the settings item navigates, but true is returned for every item, so all
                // clicks count as handled.
                switch(menuItem.getItemId()) {
                    case R.id.action_settings:
                        ((MainActivity)getActivity()).navigate(new SettingsFragment(), BACKSTACK_TAG);
                        break;
                }
                return true;
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        // Runs on every resume, so the status check repeats after returning from settings or
        // change-email.
        super.onResume();

        //check id card status on server
        ((MainActivity)getActivity()).checkIDCardStatus();
    }

    /**
     * Sends a request to the server to resend the email verification email.
     */
    private void resendVerificationEmail() {
        // Taken on the main thread: the worker may run after the user has left the screen.
        final MainActivity mainActivity = (MainActivity) getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocking network call, kept off the main thread.
                final BasicResponse response = mainActivity.getConnectionHelper().resendVerificationEmail();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Results that arrive after the fragment has left its activity are
                        // dropped.
                        if (!isAdded()) return;

                        flLoading.setVisibility(View.GONE);
                        String errorMessage = null;
                        if(response != null) {
                            if(response.isSuccess()) {
                                // The success dialog's button only logs and dismisses.
                                showDialog("Email Sent", "The verification email has been successfully re-sent.", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        Log.i("RESET","dialog dismiss...");
                                        dialogInterface.dismiss();
                                    }
                                });
                            } else {
                                errorMessage = response.getError();
                            }
                        } else {
                            // A null response gets a fixed generic message instead of server text.
                            errorMessage = "An unknown error has occurred, please try again later.";
                        }

                        if(errorMessage != null) {
                            showDialog(getString(R.string.generic_error), errorMessage, null);
                        }
                    }
                });
            }
        }).start();
    }

    private void verifyCode() {
        // Taken on the main thread: the worker may run after the user has left the screen.
        final MainActivity mainActivity = (MainActivity) getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The code is sent exactly as typed; the reply decides success or an error dialog.
                final BasicResponse response = mainActivity.getConnectionHelper().verifyCode(etCode.getText().toString());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) return;

                        flLoading.setVisibility(View.GONE);
                        String errorMessage = null;
                        if(response != null) {
                            if(response.isSuccess()) {
                                Snackbar.make(flLoading, "Email Verified", Snackbar.LENGTH_LONG).show();
                                //Set the user's new state
                                AppUser user = AuthenticationManager.getUser(getActivity());
                                // Marks the stored user's email as verified, then saves the user
                                // back with -1 as the last argument.
                                user.setIsEmailVerified(1);
                                AuthenticationManager.setUser(getActivity(), user, null,-1);

                                // With the card verified, the back stack is cleared and the
                                // starting screen opens with _fromRegistration set to true.
                                // Otherwise only the email panel hides and the card panel stays
                                // visible.
                                if(cardVerified)
                                {
                                    //Pop back to the main screen.
                                    ((MainActivity)getActivity()).popBackStack(null);

                                    Fragment fragment = AuthenticationManager.getStartingScreen(getActivity());

                                    Bundle extras = new Bundle();
                                    // Passed in the starting screen's arguments, replacing any it
                                    // already had.
                                    extras.putBoolean("_fromRegistration",true);
                                    fragment.setArguments(extras);

                                    //Navigate to the starting screen.
                                    ((MainActivity)getActivity()).navigate(fragment,null);

                                }
                                else
                                {
                                        llEmailVerification.setVisibility(View.GONE);
                                }

                            } else {
                                errorMessage = response.getError();
                            }
                        } else {
                            errorMessage = "An unknown error has occurred, please try again later.";
                        }

                        if(errorMessage != null) {
                            // Covers both a server error text and the generic null-response
                            // message.
                            showDialog(getString(R.string.generic_error), errorMessage, null);
                        }
                    }
                });
            }
        }).start();
    }

    private void showDialog(final String title, final String message, DialogInterface.OnClickListener callback) {
        // A null callback defaults to one that just dismisses, so callers can pass null for plain
        // OK dialogs.
        if(callback == null) {
            callback = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            };
        }

        ExplodingAlertDialog dialog = new ExplodingAlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositive(getString(android.R.string.ok), callback)
                .build();
        // After onSaveInstanceState, show() throws, so the dialog is then added with
        // commitAllowingStateLoss instead.
        if (!getChildFragmentManager().isStateSaved()) {
            dialog.show(getChildFragmentManager(), "_ALERTDIALOG");
        } else {
            getChildFragmentManager().beginTransaction().add(dialog, "_ALERTDIALOG").commitAllowingStateLoss();
        }
    }
}
