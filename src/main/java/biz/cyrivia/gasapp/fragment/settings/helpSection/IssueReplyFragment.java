/*
 * Lets the user type a reply to a help question and send it. The question id comes from the
 * arguments. On submit, the text is checked and copied into detail, then sent on a background
 * thread through MainActivity's connection helper. The result is posted back to a main-looper
 * handler, which hides the loader. On success it shows a confirmation that closes itself after two
 * seconds and then navigates back.
 */
package biz.cyrivia.gasapp.fragment.settings.helpSection;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.json.help.HelpReportSubmissionResponse;
import biz.cyrivia.gasapp.network.ConnectionHelper;

import com.instabug.apm.fragment.InstabugSpannableFragment;

public class IssueReplyFragment extends Fragment implements InstabugSpannableFragment {

    private Button btnSubmit;
    private EditText etDetails;

    /**
     * Set by validateSubmission and read by the worker thread, so validation must run before
     * submitReport, as the submit click does.
     */
    private String detail;
    private int questionId;
    /**
     * Key under which callers pass the question id; if there are no arguments, the id stays 0.
     */
    public static final String ARG_QUESTION_ID = "_argQuestionId";
    public static final String BACKSTACK_TAG = "_replyFragment";

    /**
     * Captured once in onCreateView, so the worker thread and the dismiss listener use this
     * reference instead of calling getActivity later.
     */
    private MainActivity mainActivity;

    private Handler handler;
    private FrameLayout flLoading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_issue_reply, container, false);

        btnSubmit = root.findViewById(R.id.btnSubmit);
        etDetails = root.findViewById(R.id.etDetails);
        flLoading = root.findViewById(R.id.flLoading);

        mainActivity = (MainActivity)getActivity();
        handler = new Handler(Looper.getMainLooper());


        if (getArguments() != null) {
            questionId = getArguments().getInt(ARG_QUESTION_ID);
        }

        Toolbar toolbar = root.findViewById(R.id.tbToolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity)getActivity()).onBackPressed();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (validateSubmission()) {
                    submitReport();
                }

            }
        });



        return root;
    }

    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.settings.helpSection.IssueReplyFragment";
    }

    private void showError(String error) {
        new ExplodingAlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.generic_error))
                .setMessage(error)
                .build()
                .show(getChildFragmentManager(), "_ALERT_DIALOG");
    }

    private boolean validateSubmission() {
        // Empty text shows an error and blocks submission. Only the length is checked, so text
        // made of spaces still passes.
        if (etDetails.getText() == null || etDetails.getText().length() <= 0 ) {
            showError("Please add the reply text.");
            return false;
        }
        detail = etDetails.getText().toString();


        return true;
    }

    private void submitReport() {

        // Without a network, submitReport does nothing visible: no loader and no message.
        if (ConnectionHelper.isNetworkAvailable(getContext())) {
            flLoading.setVisibility(View.VISIBLE);
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {

                    HelpReportSubmissionResponse response =
                            mainActivity.getConnectionHelper().submitFeedbackReply(detail,questionId);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Skips all view work if the fragment was detached while the request
                            // was in flight.
                            if (!isAdded()) return;
                            flLoading.setVisibility(View.GONE);

                            // The loader is hidden for every outcome, but only a non-null
                            // successful response leads to the confirmation.
                            if (response != null && response.isSuccess()) {


                                // Not cancellable, so the timed dismiss below is the usual way
                                // this confirmation closes.
                                final AlertDialog alertDialog = new AlertDialog.Builder(requireContext())
                                        .setTitle("Success")
                                        .setMessage("Thanks, we have received your feedback")
                                        .setCancelable(false)
                                        .create();

                                alertDialog.show();

                                // Close the confirmation automatically after two seconds
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        alertDialog.dismiss();
                                    }
                                }, 2000);

                                // The listener is attached after show(), but the dismiss is at
                                // least two seconds away, so it is in place when the dismiss
                                // happens. Dismissal then triggers back navigation through
                                // MainActivity.
                                alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialogInterface) {
                                        mainActivity.onBackPressed();
                                    }
                                });
                            }
                        }
                    });

                }
            });

            thread.start();
        }
    }
}
