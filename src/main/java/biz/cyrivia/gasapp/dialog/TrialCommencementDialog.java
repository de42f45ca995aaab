/*
 * Dialog telling the user their trial has begun and when it ends. newInstance builds a configured
 * instance. It stores the end time in the arguments, applies a frameless transparent style and
 * attaches a dismiss listener. onCreateView formats the end time into the message, and onDismiss
 * forwards the close to that listener.
 */
package biz.cyrivia.gasapp.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import biz.cyrivia.gasapp.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import com.instabug.apm.fragment.InstabugSpannableFragment;

public class TrialCommencementDialog extends DialogFragment implements InstabugSpannableFragment {
    public static final String ARG_END_DATE = "_endDate";

    private SimpleDateFormat dateFormat;
    private OnDismissListener onDismissListener;

    /**
     * Epoch milliseconds; the constructor sets a default of one day from now (1000 * 60 * 60 * 24
     * = 86,400,000 ms), which an end date from the arguments replaces.
     */
    private long endDate;

    public TrialCommencementDialog() {
        endDate = System.currentTimeMillis() + (1000 * 60 * 60 * 24);
        // Two-digit day, full month name and four-digit year, with month names in UK English
        // whatever the device locale.
        dateFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.UK);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.dialog_trail_commencement, container, false);

        // Collect arguments
        if (getArguments() != null) {
            // -1 marks a missing end date, so the default is kept both when the key is absent and
            // when -1 itself was passed.
            if (getArguments().getLong(ARG_END_DATE, -1) != -1) {
                endDate = getArguments().getLong(ARG_END_DATE, endDate);
            }
        }

        // Set data text
        TextView tvMessage = rootView.findViewById(R.id.tvMessage);
        tvMessage.setText(getString(R.string.trial_dialog_message, dateFormat.format(new Date(endDate))));

        // OK listener
        rootView.findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (onDismissListener != null) {
            // Passes getDialog() to the listener rather than the dialog argument the framework
            // supplies.
            onDismissListener.onDismiss(getDialog());
        }
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    /**
     * The listener is set on the instance but not saved in the arguments, so an instance recreated
     * by the framework has none.
     */
    public static TrialCommencementDialog newInstance(long endDate, OnDismissListener onDismissListener) {
        Bundle args = new Bundle();
        args.putLong(ARG_END_DATE, endDate);

        TrialCommencementDialog dialog = new TrialCommencementDialog();
        dialog.setStyle(STYLE_NO_FRAME, R.style.TransparentDialogTheme);
        dialog.setArguments(args);
        dialog.setOnDismissListener(onDismissListener);

        return dialog;
    }

    public abstract static class OnDismissListener {
        public abstract void onDismiss(Dialog dialog);
    }

    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.dialog.TrialCommencementDialog";
    }
}
