/*
 * Requests a password reset for the typed email. Submitting shows a loading overlay and runs the
 * request on a worker thread through the activity's connection helper. The result is posted back
 * through a main-thread Handler. Success shows the server's message in a dialog whose OK button
 * leaves the screen. Failure shows the server's error, or a fixed fallback message when no
 * response came back.
 */
package biz.cyrivia.gasapp.fragment.login;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.json.settings.PasswordResetResponse;

import com.instabug.apm.fragment.InstabugSpannableFragment;

/**
 * Reports a fixed screen name through getInstabugName for the monitoring interface it implements.
 */
public class ForgottenPasswordFragment extends Fragment implements InstabugSpannableFragment
{
    private EditText etEmail;
    /**
     * Overlay shown while the request is in flight; it is hidden only when the result arrives
     * while the fragment is still added.
     */
    private FrameLayout flLoading;
    /**
     * Created on the main thread, so runnables posted from the worker thread update the views on
     * the main thread.
     */
    private Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        final View v = inflater.inflate(R.layout.fragment_forgotten_password, container, false);

        etEmail = v.findViewById(R.id.etEmail);
        flLoading = v.findViewById(R.id.flLoading);

        handler = new Handler();


        ((Toolbar)v.findViewById(R.id.tbToolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        v.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                submitPasswordReset();

            }
        });

        return v;
    }

    private void submitPasswordReset()
    {
        // The email is sent exactly as typed, with no trimming or format check here; an empty
        // string is sent too.
        flLoading.setVisibility(View.VISIBLE);

        // get what the user typed in
        final String email = etEmail.getText().toString();
        // Taken on the main thread: the worker may run after the user has left the screen.
        final MainActivity activity = (MainActivity) getActivity();

        // do the async request
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // Blocking network call, kept off the main thread by the surrounding worker
                // thread.
                final PasswordResetResponse response = activity.getConnectionHelper().submitPasswordResetRequest(email);

                // pass back to the main thread
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // When the user has already left, the result is dropped, because the views
                        // and the child fragment manager need an attached fragment.
                        if (!isAdded()) return;

                        // stop the loading spinner
                        flLoading.setVisibility(View.GONE);

                        String errMsg = null;

                        // check if the reset request worked
                        if (response != null)
                        {
                            // On success errMsg stays null, so only the confirmation dialog
                            // appears. On failure errMsg takes response.getError(), and when that
                            // is null no dialog is shown and only the overlay hides.
                            if (response.isSuccess())
                            {
                                // show dialog confirming the reset, then go back
                                showDialog("Password Reset", response.getData(), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        Log.i("RESET", "dialog dismiss...");
                                        dialog.dismiss();
                                        // After the dialog closes, the back press returns the user
                                        // to the previous screen.
                                        getActivity().onBackPressed();
                                    }
                                });
                            }
                            else
                            {
                                errMsg = response.getError();
                            }
                        }
                        else
                        {
                            // some other error
                            errMsg = "An unknown error has occurred, please try again later.";
                        }

                        if (errMsg != null)
                        {
                            // show dialog
                            showDialog(getString(R.string.generic_error), errMsg, null);
                        }
                    }
                });
            }
        }).start();
    }

    private void showDialog(String title, String msg, DialogInterface.OnClickListener clickListener)
    {
        // A null listener gets a plain dismiss, so every dialog's OK button closes it.
        if (clickListener == null)
        {
            clickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            };
        }

        // show the alert dialog and set up listeners
        new ExplodingAlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(msg)
                .setPositive(getString(android.R.string.ok), clickListener)
                .build()
                .show(getChildFragmentManager(), "_ALERTDIALOG");
    }

    @Override
    public String getInstabugName()
    {
        return "biz.cyrivia.gasapp.fragment.login.ForgottenPasswordFragment";
    }
}
