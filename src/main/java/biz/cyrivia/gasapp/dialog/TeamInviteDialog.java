/*
 * Shows a team invitation as a bottom sheet and lets the user accept or decline it. The team comes
 * from the ARG_TEAM parcelable argument and fills in the picture and invitation text in
 * onCreateView. Either button starts a background thread that calls the hosting MainActivity's
 * connection helper. The result is then posted back through a Handler made on the UI thread. Only
 * a successful response notifies the optional OnInviteAnsweredListener and dismisses the sheet;
 * otherwise the sheet stays open.
 */
package biz.cyrivia.gasapp.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.team.Team;
import biz.cyrivia.gasapp.json.BaseResponse;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.instabug.apm.fragment.InstabugSpannableFragment;

public class TeamInviteDialog extends BottomSheetDialogFragment implements InstabugSpannableFragment {
    public static final String ARG_TEAM = "_argTeam";

    private Button btnAccept, btnDecline;
    private TextView tvInvitation, tvName;
    private ImageView ivImage;
    /**
     * Created in onCreateView on the main thread, so runnables posted to it from the network
     * threads run on the UI thread, where the listener call and dismiss() happen.
     */
    private Handler handler;

    private Team team;
    /**
     * Held only in this field, not in the arguments, so a new instance has no listener until
     * setListener is called on it.
     */
    private OnInviteAnsweredListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.dialog_team_invite, container, false);

        handler = new Handler();

        btnAccept = rootView.findViewById(R.id.btnAccept);
        btnDecline = rootView.findViewById(R.id.btnDecline);
        tvInvitation = rootView.findViewById(R.id.tvInvitation);
        tvName = rootView.findViewById(R.id.tvName);
        ivImage = rootView.findViewById(R.id.ivImage);

        // Collect arguments
        if (getArguments() != null) {
            // Stays null when there are no arguments or no team under the key, and then the
            // layout's own text and image are left as inflated.
            team = getArguments().getParcelable(ARG_TEAM);
        }

        // Set data
        if (team != null) {
            // Image
            if (team.getProfilePictureUri() != null) {
                Glide.with(getActivity()).load(team.getProfilePictureUri()).into(ivImage);
            }

            // Team owner details
            if (team.getOwnerName() != null && !team.getOwnerName().equals("")) {
                // The owner's name goes in with a possessive suffix, e.g. owner "Ann" gives the
                // format argument "Ann's".
                tvInvitation.setText(getString(R.string.team_organisation_invitation_text, team.getOwnerName() + "'s"));
                tvName.setText(team.getOwnerName());
            }

            // Team details
            if (team.getTeamName() != null && !team.getTeamName().equals("")) {
                // Runs after the owner text, so when both names are present the team name replaces
                // the owner wording in tvInvitation while tvName still shows the owner.
                tvInvitation.setText(getString(R.string.team_organisation_invitation_text, team.getTeamName()));
            }
        }

        // Accept listener
        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accept();
            }
        });

        // Decline listener
        btnDecline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decline();
            }
        });

        return rootView;
    }

    private void decline() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocking network call, hence the separate thread; a null result is handled the
                // same as an unsuccessful one below.
                final BaseResponse response = ((MainActivity)getActivity()).getConnectionHelper().declineTeamInvite();

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is called before dismiss(), and neither happens on failure,
                        // so the user can press a button again.
                        if (response != null && response.isSuccess()) {
                            if (listener != null) {
                                listener.onInviteAnswered();
                            }

                            dismiss();
                        }
                    }
                });
            }
        }).start();
    }

    private void accept() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Same flow as decline(), differing only in which helper call is made.
                final BaseResponse response = ((MainActivity)getActivity()).getConnectionHelper().acceptTeamInvite();

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null && response.isSuccess()) {
                            if (listener != null) {
                                listener.onInviteAnswered();
                            }

                            dismiss();
                        }
                    }
                });
            }
        }).start();
    }

    public void setListener(OnInviteAnsweredListener listener) {
        this.listener = listener;
    }

    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.dialog.TeamInviteDialog";
    }

    /**
     * Single callback fired after either answer succeeds; it does not say which answer was given.
     */
    public static abstract class OnInviteAnsweredListener {
        public abstract void onInviteAnswered();
    }
}
