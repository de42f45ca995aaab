/*
 * Dialog that shows a knowledge-base post passed as a Parcelable argument and offers a button to
 * open it. The view setup reads the post from ARG_POST and fills the title only when a post is
 * present. The More button reports the post to the registered listener, if one is set, and always
 * dismisses.
 */
package biz.cyrivia.gasapp.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.AppCompatTextView;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.data.knowledgebase.KnowledgebasePost;
import com.instabug.apm.fragment.InstabugSpannableFragment;

public class FaultFinderPromptDialog extends AppCompatDialogFragment implements InstabugSpannableFragment {

    public static final String ARG_POST = "_post";
    /**
     * Set by the caller after construction; when it is absent, More only dismisses the dialog.
     */
    private OnPostOptionSelectedListener onPostOptionSelectedListener;

    private AppCompatTextView tvPostDate, tvPostCategory, tvPostTitle, tvComments;

    private KnowledgebasePost post;

    public FaultFinderPromptDialog() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.dialog_fault_finder_prompt, container, false);

        tvPostDate = view.findViewById(R.id.tv_post_date);
        tvPostCategory = view.findViewById(R.id.tv_post_category);
        tvPostTitle = view.findViewById(R.id.tv_post_title);
        tvComments = view.findViewById(R.id.tv_comments);

        // The listener receives null here when the dialog was shown without a post argument.
        view.findViewById(R.id.btnMore).setOnClickListener(v -> {
            if (onPostOptionSelectedListener != null) {
                onPostOptionSelectedListener.onGoToPostSelected(post);
            }
            dismiss();
        });

        if (getArguments() != null) {
            post = getArguments().getParcelable(ARG_POST);
        }

        // Without a post, the views keep the text from the layout.
        if (post != null) {
            setupUi();
        }

        return view;
    }

    private void setupUi() {
        tvPostTitle.setText(post.getTitle());
    }

    public void setOnPostOptionSelectedListener(OnPostOptionSelectedListener onPostOptionSelectedListener) {
        this.onPostOptionSelectedListener = onPostOptionSelectedListener;
    }

    public abstract static class OnPostOptionSelectedListener {
        public abstract void onCancelSelected();

        public abstract void onGoToPostSelected(KnowledgebasePost post);
    }

    @Override
    public String getInstabugName() {
        return FaultFinderPromptDialog.class.getName();
    }
}
