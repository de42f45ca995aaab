/*
 * Binds the highlight view layout, exposing an image frame, a thumbnail image and a title under a
 * LinearLayout root. Both inflate overloads pass the inflated root to bind. bind resolves
 * flImgFrame, ivThumb and tvTitle in that order. It builds the binding only if all three exist,
 * and otherwise throws a NullPointerException naming the first absent id. A root that is not a
 * LinearLayout fails the final cast.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

/**
 * A view binding class for the layout 'view_highlight.xml'
 */
public final class ViewHighlightBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final FrameLayout flImgFrame;

    public final AppCompatImageView ivThumb;

    public final AppCompatTextView tvTitle;

    private ViewHighlightBinding(
                LinearLayout rootView,
                FrameLayout flImgFrame,
                AppCompatImageView ivThumb,
                AppCompatTextView tvTitle
                ) {
        this.rootView = rootView;
        this.flImgFrame = flImgFrame;
        this.ivThumb = ivThumb;
        this.tvTitle = tvTitle;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * parent only provides layout params during inflation. The manual addView means attachToParent
     * true must come with a non-null parent.
     */
    @NonNull
    public static ViewHighlightBinding inflate(
                @NonNull LayoutInflater inflater,
                @Nullable ViewGroup parent,
                boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_highlight, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Shorthand with no parent and no attaching, so the root has no parent-derived layout params.
     */
    public static ViewHighlightBinding inflate(
        LayoutInflater layoutInflater
    ) {
        return inflate(layoutInflater, null, false);
    }

    public static ViewHighlightBinding bind(
                @NonNull View rootView) {
        // Holds the id of the current lookup for the error message. If flImgFrame is found but
        // ivThumb is not, the message ends in ":id/ivThumb" and tvTitle is not searched.
        int id;
        missingId: {
            id = R.id.flImgFrame;
            FrameLayout flImgFrame = ViewBindings.findChildViewById(rootView, id);
            if (flImgFrame == null) {
                break missingId;
            }

            id = R.id.ivThumb;
            AppCompatImageView ivThumb = ViewBindings.findChildViewById(rootView, id);
            if (ivThumb == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new ViewHighlightBinding((LinearLayout) rootView, flImgFrame, ivThumb, tvTitle);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
