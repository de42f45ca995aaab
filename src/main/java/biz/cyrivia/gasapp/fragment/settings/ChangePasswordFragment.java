/*
 * Lets the user change their password by entering the current one and the new one twice. A busy
 * flag blocks repeat submits, and validateForm shows the last failing check in a dialog. The
 * request runs on a named worker thread behind a loading overlay, and its result is posted back
 * through the handler. The server's message appears in a snackbar, and a successful change closes
 * the screen; when nested inside another fragment, the toolbar has no back icon.
 */
package biz.cyrivia.gasapp.fragment.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.json.BasicResponse;

import com.google.android.material.snackbar.Snackbar;
import com.instabug.apm.fragment.InstabugSpannableFragment;

public class ChangePasswordFragment extends Fragment implements InstabugSpannableFragment {

    private EditText etCurrentPassword, etNewPassword, etNewPasswordRetype;
    private FrameLayout flLoading;
    /**
     * Bound to the looper of the thread that constructed the fragment; the worker posts its result
     * through it.
     */
    private Handler handler= new Handler();
    /**
     * True from the start of a request until its result is handled; submitForm returns early while
     * it is set.
     */
    private boolean isRunning = false;

    public ChangePasswordFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_settings_change_password, container, false);

        etCurrentPassword = view.findViewById(R.id.etCurrentPassword);
        etNewPassword = view.findViewById(R.id.etNewPassword);
        etNewPasswordRetype = view.findViewById(R.id.etNewPasswordRetype);
        flLoading = view.findViewById(R.id.flLoading);
        Toolbar tbToolbar = view.findViewById(R.id.tbToolbar);

        // The back arrow pops the screen only when this is a top-level fragment; when nested in a
        // parent fragment, the icon is removed and no listener is set.
        if (getParentFragment() == null) {
            tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().onBackPressed();
                }
            });
        } else {
            tbToolbar.setNavigationIcon(null);
        }

        view.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

        return view;
    }

    private void submitForm() {

        // Repeat taps during a request are ignored.
        if (isRunning) {
            return;
        }

        ((MainActivity) getActivity()).hideKeyboard();

        if (validateForm()) {

            isRunning = true;

            flLoading.setVisibility(View.VISIBLE);

            // Captured on the UI thread; the retype value is only compared during validation.
            final String currentPassword = etCurrentPassword.getText().toString();
            final String newPassword = etNewPassword.getText().toString();

            Thread requestThread = new Thread(new Runnable() {
                public void run() {

                    // Blocking network call made on the worker thread.
                    final BasicResponse response = ((MainActivity) getActivity()).getConnectionHelper().changePassword(currentPassword, newPassword);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            isRunning = false;

                            flLoading.setVisibility(View.GONE);

                            // Fallback when no response arrived; otherwise the server's data text
                            // or error text.
                            String message = "An unknown error has occurred";
                            if (response != null) {
                                if (response.isSuccess()) {
                                    message = response.getData();
                                } else {
                                    message = response.getError();
                                }
                            }

                            Snackbar.make(flLoading, message, Snackbar.LENGTH_SHORT).show();

                            // The back press is skipped when the fragment no longer has an
                            // activity.
                            if (response != null && response.isSuccess() && getActivity() != null) {
                                getActivity().onBackPressed();
                            }
                        }
                    });
                }

            }, "_PASSWORD_THREAD");
            requestThread.start();
        }
    }

    /**
     * Each failing check overwrites the message, so the last one wins. With an empty current
     * password and both new fields empty, the confirm message is shown, because the mismatch check
     * passes for two empty strings.
     */
    private boolean validateForm() {

        boolean isValid = true;

        String errorMessage = null;

        if (etCurrentPassword.getText().toString().equals("")) {
            errorMessage = getString(R.string.settings_password_validation_current);
            isValid = false;
        }

        if (etNewPassword.getText().toString().equals("")) {
            errorMessage = getString(R.string.settings_password_validation_new);
            isValid = false;
        }

        if (etNewPasswordRetype.getText().toString().equals("")) {
            errorMessage = getString(R.string.settings_password_validation_confirm);
            isValid = false;
        }

        if (!etNewPassword.getText().toString().equals(etNewPasswordRetype.getText().toString())) {
            errorMessage = getString(R.string.settings_password_validation_mismatch);
            isValid = false;
        }

        // A dialog appears only when some check failed, and never more than one per call.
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
        return ChangePasswordFragment.class.getName();
    }
}
