/*
 * Lets the user change their account email by entering the current password and the new address
 * twice. submitForm checks a busy flag, validates the form, then sends the change on a named
 * worker thread while a loading overlay is shown. The result is posted back to the UI thread
 * through the handler. On success, the stored AppUser's email is updated through
 * AuthenticationManager and the screen closes with a back press.
 */
package biz.cyrivia.gasapp.fragment.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.AppUser;
import biz.cyrivia.gasapp.data.AuthenticationManager;
import biz.cyrivia.gasapp.json.BasicResponse;

import com.google.android.material.snackbar.Snackbar;
import com.instabug.apm.fragment.InstabugSpannableFragment;

public class ChangeEmailFragment extends Fragment implements InstabugSpannableFragment {

    private Button btnSubmit;
    private EditText etCurrentPassword, etNewEmail, etNewEmailRetype;
    private Toolbar tbToolbar;
    private FrameLayout flLoading;
    /**
     * Created when the fragment is constructed and bound to that thread's looper; the worker posts
     * its result through it to update the views.
     */
    private Handler handler = new Handler();
    /**
     * Set before the request starts and cleared when its result is handled, so taps on submit in
     * between are ignored.
     */
    private boolean isRunning = false;

    public ChangeEmailFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_settings_change_email, container, false);

        btnSubmit = view.findViewById(R.id.btnSubmit);
        etNewEmailRetype = view.findViewById(R.id.etNewEmailRetype);
        etNewEmail = view.findViewById(R.id.etNewEmail);
        etCurrentPassword = view.findViewById(R.id.etCurrentPassword);
        tbToolbar = view.findViewById(R.id.tbToolbar);
        flLoading = view.findViewById(R.id.flLoading);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        return view;
    }

    private void submitForm() {

        // Ignores repeat taps while a request is in flight.
        if (isRunning) {
            return;
        }

        ((MainActivity) getActivity()).hideKeyboard();

        if (validateForm()) {

            isRunning = true;

            flLoading.setVisibility(View.VISIBLE);

            // Read on the UI thread before the worker starts; the retype field is used only for
            // validation.
            final String currentPassword = etCurrentPassword.getText().toString();
            final String newEmail = etNewEmail.getText().toString();

            Thread requestThread = new Thread(new Runnable() {
                public void run() {

                    // Blocking network call made on the worker thread.
                    final BasicResponse response = ((MainActivity) getActivity()).getConnectionHelper().changeEmail(currentPassword, newEmail);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            isRunning = false;

                            flLoading.setVisibility(View.GONE);

                            // Fallback shown when no response came back; otherwise the message is
                            // the server's data text on success or its error text on failure.
                            String message = "An unknown error has occurred";
                            if (response != null) {
                                if (response.isSuccess()) {
                                    message = response.getData();
                                } else {
                                    message = response.getError();
                                }
                            }

                            // Anchored on the loading overlay, which stays in the layout after
                            // being hidden.
                            Snackbar.make(flLoading, message, Snackbar.LENGTH_SHORT).show();

                            // isAdded keeps the activity calls from running when the fragment was
                            // detached while the request ran.
                            if (response != null && response.isSuccess() && isAdded()) {
                                //Update in data layer
                                AppUser user = AuthenticationManager.getUser(getActivity());
                                user.setEmail(newEmail);
                                // Persists the changed email in the locally stored user, so later
                                // reads through AuthenticationManager return the new address.
                                AuthenticationManager.setUser(getActivity(), user, null, -1);

                                getActivity().onBackPressed();

                            }
                        }
                    });
                }

            }, "_EMAIL_THREAD");
            requestThread.start();
        }
    }

    /**
     * Every check runs, and each failure overwrites errorMessage, so only the last failing check's
     * message is shown. For example, a new email of "a" with an empty retype fails the confirm
     * check and then the mismatch check ("a" versus ""), so the mismatch message appears.
     */
    private boolean validateForm() {

        boolean isValid = true;

        String errorMessage = null;

        if (etCurrentPassword.getText().toString().equals("")) {
            errorMessage = getString(R.string.settings_email_validation_password);
            isValid = false;
        }

        if (etNewEmail.getText().toString().equals("")) {
            errorMessage = getString(R.string.settings_email_validation_new);
            isValid = false;
        }

        if (etNewEmailRetype.getText().toString().equals("")) {
            errorMessage = getString(R.string.settings_email_validation_confirm);
            isValid = false;
        }

        if (!etNewEmail.getText().toString().equals(etNewEmailRetype.getText().toString())) {
            errorMessage = getString(R.string.settings_email_validation_mismatch);
            isValid = false;
        }

        // At most one dialog is shown, and only when some check failed.
        if (errorMessage != null) {
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.generic_error)
                    .setMessage(errorMessage)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }

        return isValid;

    }

    @Override
    public String getInstabugName() {
        return ChangeEmailFragment.class.getName();
    }
}
