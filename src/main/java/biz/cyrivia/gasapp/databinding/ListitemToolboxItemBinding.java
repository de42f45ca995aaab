/*
 * Holds typed references to the views of the toolbox list-item layout so callers can skip repeated
 * id lookups. Either inflate overload creates the layout and passes its root to bind. bind can
 * also take a view inflated elsewhere. It resolves each child by id in a fixed order and builds
 * the instance only when every lookup succeeds. The first missing id ends binding with a
 * NullPointerException naming that id. A root that is not a ConstraintLayout fails its cast with a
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
 * A view binding class for the layout 'listitem_toolbox_item.xml'
 */
public final class ListitemToolboxItemBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final AppCompatImageView ivIcon;

    public final AppCompatImageView ivIndicator;

    /**
     * Same object as rootView, because the layout's root carries this id; bind obtains it by
     * casting the root rather than by searching its children.
     */
    public final ConstraintLayout llManuals;

    public final AppCompatTextView tvTitle;

    public final View vDivider;

    private ListitemToolboxItemBinding(
                ConstraintLayout rootView,
                AppCompatImageView ivIcon,
                AppCompatImageView ivIndicator,
                ConstraintLayout llManuals,
                AppCompatTextView tvTitle,
                View vDivider
                ) {
        this.rootView = rootView;
        this.ivIcon = ivIcon;
        this.ivIndicator = ivIndicator;
        this.llManuals = llManuals;
        this.tvTitle = tvTitle;
        this.vDivider = vDivider;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The inflater receives parent only so the root gets layout params suited to that parent, with
     * attaching disabled. The root is then added by hand when asked, so attachToParent true needs
     * a non-null parent or addView throws.
     */
    @NonNull
    public static ListitemToolboxItemBinding inflate(
                @NonNull LayoutInflater inflater,
                @Nullable ViewGroup parent,
                boolean attachToParent) {
        View root = inflater.inflate(R.layout.listitem_toolbox_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Passes no parent, so the inflated root gets no parent-derived layout params and stays
     * detached.
     */
    public static ListitemToolboxItemBinding inflate(
        LayoutInflater layoutInflater
    ) {
        return inflate(layoutInflater, null, false);
    }

    public static ListitemToolboxItemBinding bind(
                @NonNull View rootView) {
        // id always holds the id being looked up, so the throw below can name the view that was
        // absent. For example, if ivIcon and ivIndicator are found but tvTitle is not, the message
        // ends in ":id/tvTitle".
        int id;
        missingId: {
            id = R.id.ivIcon;
            AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            id = R.id.ivIndicator;
            AppCompatImageView ivIndicator = ViewBindings.findChildViewById(rootView, id);
            if (ivIndicator == null) {
                break missingId;
            }

            ConstraintLayout llManuals = (ConstraintLayout) rootView;

            id = R.id.tvTitle;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.vDivider;
            View vDivider = ViewBindings.findChildViewById(rootView, id);
            if (vDivider == null) {
                break missingId;
            }

            return new ListitemToolboxItemBinding(
            (ConstraintLayout) rootView, ivIcon, ivIndicator, llManuals, tvTitle, vDivider);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
