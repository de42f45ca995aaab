/*
 * Binds the job list-item layout: a ConstraintLayout root with an arrow icon and date, subtitle
 * and title texts. The inflate overloads create the layout and pass its root to bind. bind first
 * casts the root, then resolves iv_arrow, tv_date, tv_subtitle and tv_title in that order. It
 * returns the binding only if all four exist, and otherwise throws a NullPointerException naming
 * the first missing id.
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

/**
 * A view binding class for the layout 'listitem_wolseley_job_item.xml'
 */
public final class ListitemWolseleyJobItemBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    /**
     * Same object as rootView, obtained by casting the root in bind rather than by an id lookup.
     */
    public final ConstraintLayout clRoot;

    public final AppCompatImageView ivArrow;

    public final AppCompatTextView tvDate;

    public final AppCompatTextView tvSubtitle;

    public final AppCompatTextView tvTitle;

    private ListitemWolseleyJobItemBinding(
                ConstraintLayout rootView,
                ConstraintLayout clRoot,
                AppCompatImageView ivArrow,
                AppCompatTextView tvDate,
                AppCompatTextView tvSubtitle,
                AppCompatTextView tvTitle
                ) {
        this.rootView = rootView;
        this.clRoot = clRoot;
        this.ivArrow = ivArrow;
        this.tvDate = tvDate;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * parent only shapes the root's layout params during inflation. attachToParent true then adds
     * the root with addView, which needs a non-null parent.
     */
    @NonNull
    public static ListitemWolseleyJobItemBinding inflate(
                @NonNull LayoutInflater inflater,
                @Nullable ViewGroup parent,
                boolean attachToParent) {
        View root = inflater.inflate(R.layout.listitem_wolseley_job_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ListitemWolseleyJobItemBinding inflate(
        LayoutInflater layoutInflater
    ) {
        return inflate(layoutInflater, null, false);
    }

    public static ListitemWolseleyJobItemBinding bind(
                @NonNull View rootView) {
        int id;
        // This cast runs before any lookup, so a root that is not a ConstraintLayout fails with
        // ClassCastException even when child views are also missing.
        ConstraintLayout clRoot = (ConstraintLayout) rootView;

        // Each lookup sets id first. If only tv_subtitle is absent, the block exits after tv_date,
        // and the message ends in ":id/tv_subtitle".
        missingId: {
            id = R.id.iv_arrow;
            AppCompatImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivArrow == null) {
                break missingId;
            }

            id = R.id.tv_date;
            AppCompatTextView tvDate = ViewBindings.findChildViewById(rootView, id);
            if (tvDate == null) {
                break missingId;
            }

            id = R.id.tv_subtitle;
            AppCompatTextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSubtitle == null) {
                break missingId;
            }

            id = R.id.tv_title;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new ListitemWolseleyJobItemBinding((ConstraintLayout) rootView, clRoot, ivArrow,
            tvDate, tvSubtitle, tvTitle);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
