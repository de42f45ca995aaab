/*
 * Shows a customer's reply to a reminder in a dialog, using a parcelled response and a customer
 * name that newInstance places in the fragment arguments. onCreateView binds the views, reads the
 * arguments and wires the call, email and OK buttons. It then calls setupUI, which picks the reply
 * text and shows or hides the phone and email rows. The call and email handlers pass the stored
 * number or address to another app through dial and send-to intents. All state lives in fields
 * filled during onCreateView, so the handlers only act after the view has been created.
 */
package biz.cyrivia.gasapp.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.DialogFragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.data.reminders.SuperReminderCustomerResponse;
import com.instabug.apm.fragment.InstabugSpannableFragment;

public class SuperReminderCustomerResponseDialog extends DialogFragment implements InstabugSpannableFragment {

    /**
     * Argument keys shared by newInstance and onCreateView; if one side changes without the other,
     * the matching field reads back as null.
     */
    public static final String ARG_CUSTOMER_NAME = "_customerName";
    public static final String ARG_CUSTOMER_RESPONSE = "_customerResponseData";
    /**
     * Stays null until onCreateView reads the arguments; a missing name is replaced with a generic
     * string resource so the formatted messages always have a name to insert.
     */
    private String customerName = null;

    private AppCompatTextView tvContactHeading;
    private AppCompatTextView tvResponseVisit;

    private AppCompatTextView tvContactPhone;
    private AppCompatTextView tvContactEmail;

    /**
     * Each group switches a label and its button together, so hiding one group hides the whole
     * phone or email row.
     */
    private Group gContactPhone;
    private Group gContactEmail;


    /**
     * Null when there are no arguments or no parcel under the key; setupUI then shows the default
     * text and hides both contact rows.
     */
    private SuperReminderCustomerResponse customerResponse;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.dialog_super_reminder_customer_response, container, false);

        tvContactHeading = rootView.findViewById(R.id.tvContactHeading);
        tvResponseVisit = rootView.findViewById(R.id.tvResponseVisit);

        tvContactPhone = rootView.findViewById(R.id.tvContactPhone);
        tvContactEmail = rootView.findViewById(R.id.tvContactEmail);

        gContactPhone = rootView.findViewById(R.id.gContactPhone);
        gContactEmail = rootView.findViewById(R.id.gContactEmail);

        // Arguments are optional here, so without them both fields keep their defaults instead of
        // the call throwing.
        if (getArguments() != null) {
            customerResponse = getArguments().getParcelable(ARG_CUSTOMER_RESPONSE);
            customerName = getArguments().getString(ARG_CUSTOMER_NAME);
        }

        if (customerName == null) customerName = getString(R.string.super_reminder_customer_response_customer_name);


        rootView.findViewById(R.id.btnContactPhone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleCall();
            }
        });

        rootView.findViewById(R.id.btnContactEmail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleEmail();
            }
        });

        rootView.findViewById(R.id.btnOK).setOnClickListener(view -> dismiss());

        // Must come after the arguments are read and the views are bound, because setupUI uses
        // both.
        setupUI();

        return rootView;
    }

    private void setupUI() {
        // A contact counts as present only when the response exists and the value is neither null
        // nor empty, the same test the click handlers repeat.
        boolean hasPhone = customerResponse != null && !(customerResponse.getResponsePhone() == null || "".equals(customerResponse.getResponsePhone()));
        boolean hasEmail = customerResponse != null && !(customerResponse.getResponseEmail() == null || "".equals(customerResponse.getResponseEmail()));


        // This default covers a null response and any response value other than the three handled
        // below.
        String responseText = getString(R.string.reminder_sent_text_no_response);
        if (customerResponse != null) {

            if ("visit".equals(customerResponse.getResponse())) {
                // The visit message formats three values in this order: customer name, timescale,
                // call time; the string resource's placeholders must follow that order.
                responseText = getString(R.string.super_reminder_customer_response_callback_visit, customerName, customerResponse.getResponseTimescale(), customerResponse.getResponseCallTime());
            } else if ("call".equals(customerResponse.getResponse())) {
                responseText = getString(R.string.super_reminder_customer_response_callback_call, customerName, customerResponse.getResponseCallTime());
            } else if ("no_contact".equals(customerResponse.getResponse())) {
                // A no-contact reply hides both contact rows even if a phone number or email came
                // with it.
                responseText = getString(R.string.super_reminder_customer_response_callback_no_contact, customerName);
                hasPhone = false;
                hasEmail = false;
            }

        }

        tvResponseVisit.setText(responseText);

        if (hasPhone) {
            gContactPhone.setVisibility(View.VISIBLE);
            tvContactPhone.setText(customerResponse.getResponsePhone());
        } else {
            gContactPhone.setVisibility(View.GONE);
        }

        if (hasEmail) {
            gContactEmail.setVisibility(View.VISIBLE);
            tvContactEmail.setText(customerResponse.getResponseEmail());
        } else {
            gContactEmail.setVisibility(View.GONE);
        }

        // The heading is only ever hidden, never shown again here; setupUI runs once for each
        // created view.
        if (!hasPhone && !hasEmail) {
            tvContactHeading.setVisibility(View.GONE);
        }

    }

    private void handleCall() {
        if (customerResponse == null || customerResponse.getResponsePhone() == null || "".equals(customerResponse.getResponsePhone())) return;

        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL,
                Uri.fromParts("tel", customerResponse.getResponsePhone(), null));
        startActivity(intent);
    }

    private void handleEmail() {
        if (customerResponse == null || customerResponse.getResponseEmail() == null || "".equals(customerResponse.getResponseEmail())) return;

        Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                Uri.fromParts("mailto", customerResponse.getResponseEmail(), null));

        // Wrapping the intent in a chooser makes the user pick a mail app each time instead of
        // going to a remembered default.
        Intent chooserIntent = Intent.createChooser(emailIntent, getString(R.string.generic_send_email_prompt));

        startActivity(chooserIntent);
    }

    /**
     * The data goes into the arguments bundle, which the framework keeps when it recreates the
     * fragment, unlike constructor parameters.
     */
    public static SuperReminderCustomerResponseDialog newInstance(SuperReminderCustomerResponse customerResponseData, String customerName) {

        Bundle args = new Bundle();
        args.putParcelable(ARG_CUSTOMER_RESPONSE, customerResponseData);
        args.putString(ARG_CUSTOMER_NAME, customerName);

        SuperReminderCustomerResponseDialog fragment = new SuperReminderCustomerResponseDialog();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public String getInstabugName() {
        // Fixed name reported to Instabug for this screen; because it is a literal, renaming the
        // class does not change it.
        return "biz.cyrivia.gasapp.dialog.SuperReminderCustomerResponseDialog";
    }


}
