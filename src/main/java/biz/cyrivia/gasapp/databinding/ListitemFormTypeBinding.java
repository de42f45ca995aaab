/*
 * Holds the AppCompatImageViews ivImage and ivIndicator, the AppCompatTextView tvTitle and
 * llClickTarget of an inflated listitem_form_type row. bind looks up three children by ID, while
 * llClickTarget is not searched for: it is the same ConstraintLayout as rootView, so a listener
 * set on either reaches the whole row.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class ListitemFormTypeBinding implements ViewBinding {
    /**
     * Same object as rootView; see bind.
     */
    @NonNull
    public final ConstraintLayout llClickTarget;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final AppCompatImageView ivImage;
    @NonNull
    public final AppCompatImageView ivIndicator;
    @NonNull
    public final AppCompatTextView tvTitle;

    /**
     * Parameter order differs from field declaration order: llClickTarget comes fourth, after the
     * two image views.
     */
    private ListitemFormTypeBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivImage, @NonNull AppCompatImageView ivIndicator, @NonNull ConstraintLayout llClickTarget, @NonNull AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.ivImage = ivImage;
        this.ivIndicator = ivIndicator;
        this.llClickTarget = llClickTarget;
        this.tvTitle = tvTitle;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ListitemFormTypeBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ListitemFormTypeBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Inflated unattached so bind gets the row root, which also becomes llClickTarget; the
        // parent is only reached through addView below.
        View inflate = layoutInflater.inflate(R.layout.listitem_form_type, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static ListitemFormTypeBinding bind(@NonNull View view) {
        // missingId follows the ivImage, ivIndicator and tvTitle lookups in turn; llClickTarget
        // can never be reported missing because it needs no lookup.
        int missingId = R.id.ivImage;
        AppCompatImageView ivImage = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.ivImage);
        if (ivImage != null) {
            missingId = R.id.ivIndicator;
            AppCompatImageView ivIndicator = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.ivIndicator);
            if (ivIndicator != null) {
                // The root layout itself serves as the click target
                ConstraintLayout constraintLayout = (ConstraintLayout) view;
                missingId = R.id.tvTitle;
                AppCompatTextView tvTitle = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.tvTitle);
                if (tvTitle != null) {
                    // The same view is passed twice, once as the root and once as llClickTarget.
                    return new ListitemFormTypeBinding((ConstraintLayout) view, ivImage, ivIndicator, constraintLayout, tvTitle);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
