/*
 * Bottom sheet confirming that a user has been added to the team, showing their picture and full
 * name from the TeamUserAdded parcelable passed under ARG_MEMBER. Its only action is the OK
 * button, which closes the sheet, and it reports nothing back to the caller.
 */
package biz.cyrivia.gasapp.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.data.team.TeamUserAdded;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.instabug.apm.fragment.InstabugSpannableFragment;

public class TeamMemberInvitedDialog extends BottomSheetDialogFragment implements InstabugSpannableFragment {
    public static final String ARG_MEMBER = "_argMember";

    private TextView tvName;
    private ImageView ivImage;

    private TeamUserAdded member;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.dialog_team_member_invited, container, false);

        tvName = rootView.findViewById(R.id.tvName);
        ivImage = rootView.findViewById(R.id.ivImage);

        // Collect arguments
        if (getArguments() != null) {
            // Left null when no arguments are set, which leaves the picture and name as inflated.
            member = getArguments().getParcelable(ARG_MEMBER);
        }

        // Set data
        if (member != null) {
            // Image
            if (member.getProfilePictureUri() != null) {
                Glide.with(getActivity()).load(member.getProfilePictureUri()).into(ivImage);
            }

            // Name
            if (member.getGivenName() != null && member.getFamilyName() != null) {
                tvName.setText(member.getGivenName() + " " + member.getFamilyName());
            }
        }

        // OK listener
        rootView.findViewById(R.id.bt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return rootView;
    }

    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.dialog.TeamMemberInvitedDialog";
    }
}
