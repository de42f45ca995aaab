/*
 * Binds a carousel item layout: a ConstraintLayout root holding an AppCompatImageView and an
 * AppCompatTextView. The inflate overloads inflate the layout and pass its root to bind. bind
 * resolves ivImage, then tvTitle, and returns a binding only if both exist. A missing view ends
 * binding with a NullPointerException naming its id. A root that is not a ConstraintLayout throws
 * ClassCastException.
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
 * A view binding class for the layout 'listitem_video_carousel_item.xml'
 */
public final class ListitemVideoCarouselItemBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final AppCompatImageView ivImage;

    public final AppCompatTextView tvTitle;

    private ListitemVideoCarouselItemBinding(
                ConstraintLayout rootView,
                AppCompatImageView ivImage,
                AppCompatTextView tvTitle
                ) {
        this.rootView = rootView;
        this.ivImage = ivImage;
        this.tvTitle = tvTitle;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The parent goes to the inflater only for layout params, with attach disabled. Adding happens
     * through addView afterwards, so attachToParent true requires a non-null parent.
     */
    @NonNull
    public static ListitemVideoCarouselItemBinding inflate(
                @NonNull LayoutInflater inflater,
                @Nullable ViewGroup parent,
                boolean attachToParent) {
        View root = inflater.inflate(R.layout.listitem_video_carousel_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Without a parent the root keeps no parent-derived layout params and is not attached
     * anywhere.
     */
    public static ListitemVideoCarouselItemBinding inflate(
        LayoutInflater layoutInflater
    ) {
        return inflate(layoutInflater, null, false);
    }

    public static ListitemVideoCarouselItemBinding bind(
                @NonNull View rootView) {
        // Lookups run in field order and id is updated before each one. Whichever view is missing
        // first decides the resource name in the exception message.
        int id;
        missingId: {
            id = R.id.ivImage;
            AppCompatImageView ivImage = ViewBindings.findChildViewById(rootView, id);
            if (ivImage == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new ListitemVideoCarouselItemBinding((ConstraintLayout) rootView, ivImage, tvTitle);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
