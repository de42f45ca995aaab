/*
 * Lets a user invite someone to a team by email from a bottom sheet. onCreateView binds the field
 * and buttons and reads the team id from the arguments. The send button runs sendInvite, which
 * calls the activity's connection helper on a new thread and posts the result back through a
 * Handler created on the main thread. A successful invite closes the sheet and passes the added
 * user to the registered listener; failures are shown in alert dialogs. The host activity must be
 * MainActivity, and setListener must be called before the result arrives for a success to be
 * reported.
 */
package biz.cyrivia.gasapp.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.team.TeamUserAdded;
import biz.cyrivia.gasapp.json.settings.TeamMemberAddedResponse;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.instabug.apm.fragment.InstabugSpannableFragment;

public class TeamAddMemberDialog extends BottomSheetDialogFragment implements InstabugSpannableFragment {

    public static final String ARG_TEAM_ID = "_argTeamId";

    private EditText etEmail;
    private Button btnSend, btnCancel;

    /**
     * Stays 0 when there are no arguments, and becomes -1 when arguments exist but hold no team
     * id.
     */
    private int teamId;
    /**
     * Created in onCreateView, which runs on the main thread, so runnables posted from the worker
     * thread run there.
     */
    private Handler handler;

    /**
     * Not stored in the arguments, so it stays null after the framework recreates the sheet until
     * setListener is called again.
     */
    private OnMemberInvitedListener listener = null;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.dialog_add_team_member, container, false);
        handler = new Handler();

        etEmail = rootView.findViewById(R.id.etEmail);

        btnSend = rootView.findViewById(R.id.btnSend);
        btnCancel = rootView.findViewById(R.id.btnCancel);

        if (getArguments() != null) {
            teamId = getArguments().getInt(ARG_TEAM_ID, -1);
        }

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendInvite();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        return rootView;
    }

    private void sendInvite() {

        // The address is passed on as typed, with no format check in this class.
        String finalEmail = etEmail.getText() != null && !etEmail.getText().equals("") ? String.valueOf(etEmail.getText()) : "";

        // The cast happens once here on the main thread, and the worker thread uses this captured
        // reference.
        final MainActivity mainActivity = (MainActivity) getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The network call runs off the main thread; its result, which may be null, is
                // only handled on the main thread below.
                final TeamMemberAddedResponse response = mainActivity.getConnectionHelper().addTeamMember(finalEmail, teamId);


                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The dismiss and alert calls below need an attached fragment, so a
                        // detached sheet takes this branch instead.
                        if (!isAdded()) {
                            // A sheet closed during the request still hands a successful invite to
                            // the team screen.
                            if (listener != null && response != null && response.isSuccess() && response.getData().getUserAdded() != null)
                                listener.onMemberInvited(response.getData().getUserAdded());
                            return;
                        }
                        if (response != null) {
                            // Success needs both the success flag and a non-null added user; a
                            // success flag alone falls through to the error branch.
                            if (response.isSuccess() && response.getData().getUserAdded() != null) {
                                // Without a listener, a successful invite leaves the sheet open
                                // and does nothing else.
                                if (listener != null) {
                                    // The sheet is dismissed before the listener is called, so it
                                    // is already closed when the listener reacts to the new
                                    // member.
                                    dismiss();
                                    listener.onMemberInvited(response.getData().getUserAdded());
                                }
                            } else  {
                                // A failure with no error text shows nothing and leaves the sheet
                                // open.
                                if (response.getError() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setTitle("Something Went Wrong");
                                    builder.setMessage(response.getError());
                                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });

                                    builder.show();
                                }
                            }
                        } else {
                            // A null response means no result came back at all; in this case the
                            // alert's Ok button also closes the sheet, unlike the error-text case.
                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                            builder.setTitle("Something Went Wrong");
                            builder.setMessage("Please try again later");
                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    dismiss();
                                }
                            });

                            builder.show();
                        }
                    }
                });

            }
        }).start();

    }

    public void setListener(OnMemberInvitedListener listener) {
        this.listener = listener;
    }

    /**
     * An abstract class rather than an interface, so callers supply it as an anonymous subclass
     * and cannot use a lambda.
     */
    public static abstract class OnMemberInvitedListener {
        public abstract void onMemberInvited(TeamUserAdded userAdded);
    }

    @Override
    public String getInstabugName() {
        // Fixed name reported to Instabug for this screen; because it is a literal, renaming the
        // class does not change it.
        return "biz.cyrivia.gasapp.dialog.TeamAddMemberDialog";
    }
}
