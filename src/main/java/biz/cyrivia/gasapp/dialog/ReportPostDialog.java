/*
 * Asks the user why a post is being reported. Report checks the reason text: an empty one opens an
 * ExplodingAlertDialog asking for a description and leaves this dialog open. A non-empty one goes
 * to the listener and closes the dialog. Cancel just closes it.
 */
package biz.cyrivia.gasapp.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import biz.cyrivia.gasapp.R;
import com.instabug.apm.fragment.InstabugSpannableFragment;

public class ReportPostDialog extends DialogFragment implements InstabugSpannableFragment {

    private EditText etReason;
    private Button btReport, btCancel;

    @Override
    public String getInstabugName() {
        // Fixed label for this screen in Instabug tracing.
        return "biz.cyrivia.gasapp.dialog.ReportPostDialog";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.dialog_report_post, container, false);

        etReason = rootView.findViewById(R.id.et_reason);
        btReport = rootView.findViewById(R.id.bt_report);
        btCancel = rootView.findViewById(R.id.bt_cancel);

        btReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportPost();
            }
        });

        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return rootView;
    }

    private void reportPost() {
        // Null and empty text both become "", so the check below catches both; text made only of
        // spaces still counts as a reason.
        String reason = (etReason.getText() == null || etReason.getText().toString().isEmpty()) ? "" : String.valueOf(etReason.getText());

        if(reason.isEmpty()) {
            // Shown through the child fragment manager, so the alert belongs to this dialog; its
            // Ok button closes only the alert, and the user can then type a reason.
            new ExplodingAlertDialog.Builder(requireContext())
                    .setTitle("Describe Report Reason")
                    .setMessage("Please describe why you are reporting this post")
                    .setPositive("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .build()
                    .show(getChildFragmentManager(), "REPORT_ERROR_DIALOG");
        }
        else {
            // With no listener set, a valid reason is dropped and the dialog stays open; only
            // Cancel or back closes it.
            if (listener != null) {
                listener.onReasonGiven(reason);
                dismiss();
            }
        }
    }

    /**
     * Called once for each accepted report, with the non-empty reason text.
     */
    public abstract static class OnReasonGivenListener { public abstract void onReasonGiven(String reason); }
    private OnReasonGivenListener listener;

    /**
     * Kept only in a field, so it has to be set again on a recreated fragment.
     */
    public void setListener(OnReasonGivenListener listener) {
        this.listener = listener;
    }
}
