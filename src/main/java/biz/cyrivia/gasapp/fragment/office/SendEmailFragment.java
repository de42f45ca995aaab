/*
 * Collects recipient, sender, subject and message and sends them through the backend together with
 * an optional form or quote id taken from the fragment arguments. onCreateView reads the ids,
 * picks the toolbar title and wires the buttons. Send is blocked until the To and From fields are
 * non-empty, and then sendEmail runs the request on a worker thread behind a loading overlay. The
 * result is posted back through the handler as a snackbar, and on success the screen is popped.
 */
package biz.cyrivia.gasapp.fragment.office;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.json.BaseResponse;

import com.google.android.material.snackbar.Snackbar;
import com.instabug.apm.fragment.InstabugSpannableFragment;

public class SendEmailFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * Argument keys for the id this email refers to. A missing key leaves the matching field at
     * -1.
     */
    public static final String ARG_FORM_ID = "_formId";
    public static final String ARG_QUOTE_ID = "_quoteId";

    private EditText etEmailTo;
    private EditText etEmailFrom;
    private EditText etEmailSubject;
    private EditText etEmailMessage;

    private FrameLayout flLoading;

    private MainActivity mainActivity;
    private Handler handler;

    /**
     * -1 means "not given". Both ids are passed to sendEmail unchanged, including -1.
     */
    private int formId = -1;
    private int quoteId = -1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_send_email, container, false);

        mainActivity = (MainActivity) getActivity();

        handler = new Handler();

        if (getArguments() != null) {
            if (getArguments().containsKey(ARG_FORM_ID)) {
                formId = getArguments().getInt(ARG_FORM_ID, -1);
            }
            if (getArguments().containsKey(ARG_QUOTE_ID)) {
                quoteId = getArguments().getInt(ARG_QUOTE_ID, -1);
            }
        }

        // Only positive ids count. If both ids are set the form title wins, and if neither is set
        // the layout's own title stays.
        if (formId > 0)
            ((Toolbar) v.findViewById(R.id.tbToolbar)).setTitle(R.string.toolbox_send_form);
        else if (quoteId > 0)
            ((Toolbar) v.findViewById(R.id.tbToolbar)).setTitle(R.string.toolbox_send_quote);


        etEmailTo = v.findViewById(R.id.et_email_to);
        etEmailFrom = v.findViewById(R.id.et_email_from);
        etEmailSubject = v.findViewById(R.id.et_email_subject);
        etEmailMessage = v.findViewById(R.id.et_email_message);

        flLoading = v.findViewById(R.id.flLoading);

        v.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainActivity.onBackPressed();
            }
        });

        v.findViewById(R.id.bt_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Returns silently with no message. Subject and message may be left empty.
                if (etEmailTo.getText().toString().isEmpty())
                    return;
                if (etEmailFrom.getText().toString().isEmpty())
                    return;

                sendEmail();
            }
        });

        return v;
    }

    private void sendEmail() {
        // The field text is read on the UI thread before the worker starts, because views must not
        // be touched from that thread.
        final String emailTo = etEmailTo.getText().toString();
        final String emailFrom = etEmailFrom.getText().toString();
        final String emailSubject = etEmailSubject.getText().toString();
        final String emailMessage = etEmailMessage.getText().toString();

        // The overlay stays up until the posted result hides it, which happens in every outcome,
        // including a null response.
        flLoading.setVisibility(View.VISIBLE);

        new Thread(new Runnable() {
            @Override
            public void run() {
                final BaseResponse response = mainActivity.getConnectionHelper().sendEmail(emailTo, emailFrom, emailSubject, emailMessage, formId, quoteId);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        flLoading.setVisibility(View.GONE);

                        // Default text covers a null response. Otherwise the message is either the
                        // success text or the server's own error text.
                        String msg = "An unknown error has occurred";
                        if (response != null) {
                            if (response.isSuccess()) {
                                msg = "Email successfully sent";
                            } else {
                                msg = response.getError();
                            }
                        }
                        // The snackbar is anchored to the overlay view and shown before any back
                        // navigation.
                        Snackbar.make(flLoading, msg, Snackbar.LENGTH_LONG).show();
                        // The screen is popped only on success, and only while the fragment is
                        // still attached.
                        if (response != null && response.isSuccess() && isAdded()) {
                            getActivity().onBackPressed();
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.office.SendEmailFragment";
    }
}
