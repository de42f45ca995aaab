/*
 * Bottom sheet showing one team member, with actions that depend on that member's status. The
 * ARG_MODE argument picks the title and whether the resend button shows. The ARG_MEMBER parcelable
 * supplies the name, picture, e-mail and user id. The resend and remove buttons hand the member's
 * e-mail or user id to an optional OnRemoveListener and then close the sheet; cancel only closes
 * it.
 */
package biz.cyrivia.gasapp.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.data.team.TeamMember;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.instabug.apm.fragment.InstabugSpannableFragment;

public class TeamMemberDialog extends BottomSheetDialogFragment implements InstabugSpannableFragment {
    public static final String ARG_MEMBER = "_argMember";
    public static final String ARG_MODE = "_argMode";

    public static final int MODE_MEMBER = 1;
    public static final int MODE_INVITE = 2;
    public static final int MODE_DECLINED = 3;

    /**
     * Used only when there are no arguments at all; if arguments exist without ARG_MODE, getInt
     * returns 0, which matches no case in the switch, so the title and resend visibility stay as
     * in the layout.
     */
    private int mode = MODE_MEMBER;

    private TextView tvTitle, tvName;
    private ImageView ivImage;
    private Button btnResend, btnRemove, btnCancel;

    private TeamMember member;
    /**
     * Kept only in this field, so it must be set on each new instance for resend or remove to
     * reach the caller.
     */
    private OnRemoveListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.dialog_team_member, container, false);

        btnResend = rootView.findViewById(R.id.btnResend);
        btnRemove = rootView.findViewById(R.id.btnRemove);
        btnCancel = rootView.findViewById(R.id.btnCancel);
        tvTitle = rootView.findViewById(R.id.tvTitle);
        tvName = rootView.findViewById(R.id.tvName);
        ivImage = rootView.findViewById(R.id.ivImage);

        // Collect arguments
        if (getArguments() != null) {
            mode = getArguments().getInt(ARG_MODE);
            member = getArguments().getParcelable(ARG_MEMBER);
        }

        // Set data
        if (member != null) {
            // Image
            if (member.getProfilePictureUri() != null) {
                Glide.with(getActivity()).load(member.getProfilePictureUri()).into(ivImage);
            }

            // Name
            if (member.getName() != null) {
                tvName.setText(member.getName());
            }

            // Resend invitation listener
            btnResend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onResend(member.getEmail());
                    }

                    // The sheet closes whether or not a listener is set, so the action goes
                    // nowhere if none was given.
                    dismiss();
                }
            });

            // Remove listener
            btnRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onRemove(member.getUserId());
                    }

                    dismiss();
                }
            });

            // Cancel listener
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }

        // Set title and resend button visibility according to mode
        switch (mode) {
            case MODE_MEMBER:
                tvTitle.setText(getString(R.string.team_organisation_user));
                btnResend.setVisibility(View.GONE);
                break;

            case MODE_INVITE:
                tvTitle.setText(getString(R.string.team_awaiting_approval));
                btnResend.setVisibility(View.VISIBLE);
                break;

            case MODE_DECLINED:
                tvTitle.setText(getString(R.string.team_invite_declined));
                btnResend.setVisibility(View.GONE);
                break;
        }

        return rootView;
    }

    public void setListener(OnRemoveListener listener) {
        this.listener = listener;
    }

    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.dialog.TeamMemberDialog";
    }

    /**
     * Callbacks for the two actions: onRemove receives the member's user id, onResend their e-mail
     * address.
     */
    public static abstract class OnRemoveListener {
        public abstract void onRemove(int userId);

        public abstract void onResend(String email);
    }
}
