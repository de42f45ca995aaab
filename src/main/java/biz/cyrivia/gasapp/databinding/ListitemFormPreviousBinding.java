/*
 * Holds the AppCompatImageButton ibOverflow, the AppCompatImageView ivSelected and the four
 * AppCompatTextViews tvDate, tvFormType, tvSubtitle and tvTitle of an inflated
 * listitem_form_previous row. Both inflate overloads end in bind, which finds six children by ID
 * in sequence and stores them with the ConstraintLayout root, so callers get every view already
 * resolved and typed as its AppCompat class.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class ListitemFormPreviousBinding implements ViewBinding {
    @NonNull
    public final AppCompatImageButton ibOverflow;
    @NonNull
    public final AppCompatImageView ivSelected;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final AppCompatTextView tvDate;
    @NonNull
    public final AppCompatTextView tvFormType;
    @NonNull
    public final AppCompatTextView tvSubtitle;
    @NonNull
    public final AppCompatTextView tvTitle;

    private ListitemFormPreviousBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageButton ibOverflow, @NonNull AppCompatImageView ivSelected, @NonNull AppCompatTextView tvDate, @NonNull AppCompatTextView tvFormType, @NonNull AppCompatTextView tvSubtitle, @NonNull AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.ibOverflow = ibOverflow;
        this.ivSelected = ivSelected;
        this.tvDate = tvDate;
        this.tvFormType = tvFormType;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ListitemFormPreviousBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Equivalent to inflate(inflater, null, false): a detached root with no parent-derived
        // layout params.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ListitemFormPreviousBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent only informs layout params here; attaching is done separately below so the
        // returned binding always wraps the row root rather than the parent.
        View inflate = layoutInflater.inflate(R.layout.listitem_form_previous, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static ListitemFormPreviousBinding bind(@NonNull View view) {
        // Each lookup sets missingId first and nests the next inside its success, so one
        // NullPointerException names the earliest absent child; e.g. with ibOverflow, iv_selected
        // and tvDate present but tvFormType absent, the message names tvFormType.
        int missingId = R.id.ibOverflow;
        AppCompatImageButton ibOverflow = (AppCompatImageButton) ViewBindings.findChildViewById(view, R.id.ibOverflow);
        if (ibOverflow != null) {
            // This child is looked up under the ID iv_selected though its field is ivSelected;
            // renaming either side must keep the layout ID matching this constant.
            missingId = R.id.iv_selected;
            AppCompatImageView ivSelected = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.iv_selected);
            if (ivSelected != null) {
                missingId = R.id.tvDate;
                AppCompatTextView tvDate = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.tvDate);
                if (tvDate != null) {
                    missingId = R.id.tvFormType;
                    AppCompatTextView tvFormType = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.tvFormType);
                    if (tvFormType != null) {
                        missingId = R.id.tvSubtitle;
                        AppCompatTextView tvSubtitle = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.tvSubtitle);
                        if (tvSubtitle != null) {
                            missingId = R.id.tvTitle;
                            AppCompatTextView tvTitle = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.tvTitle);
                            if (tvTitle != null) {
                                // Every found child has been cast to its AppCompat type, so the
                                // layout must declare those classes or the matching cast throws
                                // ClassCastException.
                                return new ListitemFormPreviousBinding((ConstraintLayout) view, ibOverflow, ivSelected, tvDate, tvFormType, tvSubtitle, tvTitle);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
