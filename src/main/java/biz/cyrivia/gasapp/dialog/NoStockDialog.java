/*
 * Dialog whose title is the change_branch_text string filled in with the branch name from the
 * arguments. Its single button notifies the ChangeBranchListener if one is set and then dismisses
 * the dialog in every case.
 */
package biz.cyrivia.gasapp.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.widget.TextView;
import com.instabug.apm.fragment.InstabugSpannableFragment;

public class NoStockDialog extends AppCompatDialogFragment implements InstabugSpannableFragment {

    public static final String ARG_BRANCH = "_argBranch";
    private String branch;
    private Button btn;
    private TextView tvTitle;
    private ChangeBranchListener listener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.dialog_no_stock, container, false);

        btn = v.findViewById(R.id.btn);
        tvTitle = v.findViewById(R.id.tvTitle);

        if (getArguments() != null) {
            // branch stays null when no arguments are given, and that null is then passed into the
            // title format.
            branch = getArguments().getString(ARG_BRANCH);
        }

        tvTitle.setText(getString(R.string.change_branch_text, branch));

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismissal, and the dialog closes whether or not a
                // listener is set.
                if (listener != null) {
                    listener.onChangeBranch();
                }
                dismiss();
            }
        });

        return v;
    }

    public void setListener(ChangeBranchListener listener) {
        this.listener = listener;
    }

    /**
     * Single-method callback fired by the dialog's button.
     */
    public interface ChangeBranchListener {
        public abstract void onChangeBranch();
    }

    @Override
    public String getInstabugName() {
        return NoStockDialog.class.getName();
    }
}
