/*
 * Dialog for sending feedback. It prefills the signed-in user's email and checks email and message
 * before handing both to the listener. It also offers a WhatsApp shortcut that opens a chat with a
 * greeting built from the user's name and email. newInstance stores the type in the arguments,
 * applies the no-title style and attaches the listener; with the bare constructor, the listener
 * stays null.
 */
package biz.cyrivia.gasapp.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.data.AppUser;
import biz.cyrivia.gasapp.data.AuthenticationManager;

import java.net.URLEncoder;
import com.instabug.apm.fragment.InstabugSpannableFragment;

public class FeedbackDialog extends AppCompatDialogFragment implements InstabugSpannableFragment {

    public static final String ARG_FEEDBACK_TYPE = "_feedbackType";

    /**
     * Type codes stored under ARG_FEEDBACK_TYPE; TYPE_FEEDBACK is used when the argument is
     * missing.
     */
    public static final int TYPE_FEEDBACK = 1;
    public static final int TYPE_SUPPORT = 2;
    public static final int TYPE_MEDIA = 3;

    private int feedbackType = TYPE_FEEDBACK;

    private TextView tvError;
    private EditText etEmail, etMessage;
    private Handler handler;
    private OnFeedbackSubmittedListener listener;

    /**
     * Message from the first failed check in validateForm, shown in tvError when Send is rejected.
     */
    private String validationError = null;

    public FeedbackDialog() {
    }

    /**
     * The type goes into the arguments bundle, while the listener lives only in this instance's
     * field.
     */
    public static FeedbackDialog newInstance(int feedbackType, OnFeedbackSubmittedListener listener) {
        Bundle args = new Bundle();
        args.putInt(ARG_FEEDBACK_TYPE, feedbackType);
        FeedbackDialog fragment = new FeedbackDialog();
        fragment.setStyle(STYLE_NO_TITLE, R.style.DialogTheme);
        fragment.setArguments(args);
        fragment.setListener(listener);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.dialog_feedback, container, false);

        etEmail = view.findViewById(R.id.etEmail);
        etMessage = view.findViewById(R.id.etMessage);
        tvError = view.findViewById(R.id.tvError);
        handler = new Handler();
        if (getArguments() != null)
            feedbackType = getArguments().getInt(ARG_FEEDBACK_TYPE, TYPE_FEEDBACK);

        // The result of getUser is used without a null check; only a non-null email is prefilled.
        AppUser appUser = AuthenticationManager.getUser(getContext());
        if (appUser.getEmail() != null) {
            etEmail.setText(appUser.getEmail());
        }

        view.findViewById(R.id.llbtnWhatsApp).setOnClickListener(v -> {
            // Runs only while the dialog is attached, since getContext and startActivity need a
            // host.
            if (isAdded()) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                AppUser user = AuthenticationManager.getUser(getContext());
                String first_name = "", last_name = "";
                // A missing name part becomes empty, and "a user" is used only when both are
                // missing. For example, a given name alone yields the name, a space, an empty
                // family name and then " from Gas App".
                if ((user.getGivenName() != null) || (user.getFamilyName() != null)) {
                    if (user.getFamilyName() != null) {
                        last_name = user.getFamilyName();
                    } else {
                        last_name = "";
                    }
                    if (user.getGivenName() != null) {
                        first_name = user.getGivenName();
                    } else {
                        first_name = "";
                    }
                } else {
                    first_name = "a user";
                    last_name = "";
                }
                // The email is added in parentheses only when present; otherwise nothing is added.
                String email = user.getEmail() != null ? "(" + user.getEmail() + ")" : "";


                String message = "Hi its " + first_name + " " + last_name + " from Gas App " + email + "   ";
                // The message is URL-encoded as UTF-8 into the link's text parameter, and the
                // intent is limited to the WhatsApp package. Any failure, such as no app handling
                // the intent, is printed, and the dialog still dismisses.
                try {
                    String url = "https://api.whatsapp.com/send?phone=+447700900000&text=" + URLEncoder.encode(message, "UTF-8");
                    intent.setPackage("com.whatsapp");
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismiss();
            }
        });

        view.findViewById(R.id.btnSend).setOnClickListener(v -> {
            // On valid input, the listener gets the raw field texts and the dialog closes; with no
            // listener, valid input leaves the dialog open and the error row unchanged.
            if (validateForm()) {
                if (listener != null) {
                    listener.onFeedbackSubmitted(etEmail.getText().toString(), etMessage.getText().toString());
                    dismiss();
                }
            } else {
                tvError.setVisibility(View.VISIBLE);
                tvError.setText(validationError);
            }
        });

        view.findViewById(R.id.btnCancel).setOnClickListener(v -> dismiss());

        return view;
    }

    /**
     * Checks run in order and stop at the first failure: empty email, then email format, then
     * empty message. For example, email "abc" gives "The provided email address is invalid".
     * Nothing is trimmed, so a message made only of spaces passes.
     */
    private boolean validateForm() {
        validationError = null;

        if (etEmail.getText().toString().equals("")) {
            validationError = "Please provide an email address";
            return false;
        }

        if (!Patterns.EMAIL_ADDRESS.matcher(etEmail.getText().toString()).matches()) {
            validationError = "The provided email address is invalid";
            return false;
        }

        if (etMessage.getText().toString().equals("")) {
            validationError = "Please enter a message";
            return false;
        }

        return true;
    }

    private void setListener(OnFeedbackSubmittedListener listener) {
        this.listener = listener;
    }

    @Override
    public String getInstabugName() {
        return FeedbackDialog.class.getName();
    }

    public abstract static class OnFeedbackSubmittedListener {
        public abstract void onFeedbackSubmitted(String email, String message);
    }
}
