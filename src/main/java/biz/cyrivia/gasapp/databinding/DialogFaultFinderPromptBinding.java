/*
 * Binds the dialog_fault_finder_prompt layout, whose root is a NestedScrollView, to one button,
 * one ConstraintLayout and six AppCompatTextViews. inflate builds the view tree and hands its root
 * to bind. bind searches the root's descendants for each id in a fixed order and builds the
 * binding only when all eight are found. If any is missing, it throws a NullPointerException that
 * names the first one. Because the fields are final and set once, a binding stays tied to the tree
 * it was made from; re-inflating needs a new instance.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

/**
 * View binding for: {@link R.layout#dialog_fault_finder_prompt}
 */
public final class DialogFaultFinderPromptBinding implements ViewBinding {
    /**
     * Returned by getRoot. Typed as NestedScrollView because bind casts the root to that class.
     */
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final AppCompatButton btnMore;

    @NonNull
    public final ConstraintLayout clPost;

    @NonNull
    public final AppCompatTextView tvComments;

    @NonNull
    public final AppCompatTextView tvMessage;

    @NonNull
    public final AppCompatTextView tvPostCategory;

    @NonNull
    public final AppCompatTextView tvPostDate;

    @NonNull
    public final AppCompatTextView tvPostTitle;

    @NonNull
    public final AppCompatTextView tvTitle;

    /**
     * Private: instances come only from bind, so no field can hold null.
     */
    private DialogFaultFinderPromptBinding(@NonNull NestedScrollView rootView,
            @NonNull AppCompatButton btnMore, @NonNull ConstraintLayout clPost,
            @NonNull AppCompatTextView tvComments, @NonNull AppCompatTextView tvMessage,
            @NonNull AppCompatTextView tvPostCategory, @NonNull AppCompatTextView tvPostDate,
            @NonNull AppCompatTextView tvPostTitle, @NonNull AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.btnMore = btnMore;
        this.clPost = clPost;
        this.tvComments = tvComments;
        this.tvMessage = tvMessage;
        this.tvPostCategory = tvPostCategory;
        this.tvPostDate = tvPostDate;
        this.tvPostTitle = tvPostTitle;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    /**
     * Convenience form with no parent and no attach.
     */
    @NonNull
    public static DialogFaultFinderPromptBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation always uses attachToRoot false so that root is the layout's own top view.
     * Attaching happens afterwards through addView, and only when attachToParent is true, which
     * then needs a non-null parent.
     */
    @NonNull
    public static DialogFaultFinderPromptBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_fault_finder_prompt, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFaultFinderPromptBinding bind(@NonNull View rootView) {
        // Holds the id being looked up, so the code after the labelled block knows which view was
        // absent.
        int id;
        missingId: {
            // Order of checks: btnMore, cl_post, tv_comments, tvMessage, tv_post_category,
            // tv_post_date, tv_post_title, tvTitle; the first null ends the search.
            id = R.id.btnMore;
            // The generic lookup result is cast to the declared widget type on assignment, so a
            // view with this id but another class throws ClassCastException here.
            AppCompatButton btnMore = ViewBindings.findChildViewById(rootView, id);
            if (btnMore == null) {
                break missingId;
            }

            // Resource ids here mix snake_case and camelCase, while the fields use camelCase
            // throughout; cl_post is stored in clPost.
            id = R.id.cl_post;
            ConstraintLayout clPost = ViewBindings.findChildViewById(rootView, id);
            if (clPost == null) {
                break missingId;
            }

            id = R.id.tv_comments;
            AppCompatTextView tvComments = ViewBindings.findChildViewById(rootView, id);
            if (tvComments == null) {
                break missingId;
            }

            id = R.id.tvMessage;
            AppCompatTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvMessage == null) {
                break missingId;
            }

            id = R.id.tv_post_category;
            AppCompatTextView tvPostCategory = ViewBindings.findChildViewById(rootView, id);
            if (tvPostCategory == null) {
                break missingId;
            }

            id = R.id.tv_post_date;
            AppCompatTextView tvPostDate = ViewBindings.findChildViewById(rootView, id);
            if (tvPostDate == null) {
                break missingId;
            }

            id = R.id.tv_post_title;
            AppCompatTextView tvPostTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvPostTitle == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only when every lookup returned a view. The root cast throws
            // ClassCastException if the layout's top view is not a NestedScrollView.
            return new DialogFaultFinderPromptBinding((NestedScrollView) rootView, btnMore, clPost,
                    tvComments, tvMessage, tvPostCategory, tvPostDate, tvPostTitle, tvTitle);
        }
        // Reached only through a break, so id is the id of the first missing view, which
        // getResourceName turns into a readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
