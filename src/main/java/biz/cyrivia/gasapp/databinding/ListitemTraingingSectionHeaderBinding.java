/*
 * Binds the section header list-item layout, whose one required child, tvTitle, sits under a
 * LinearLayout root. Both inflate overloads hand the inflated root to bind. bind looks up tvTitle
 * and either returns the binding or throws a NullPointerException carrying the id's resource name.
 * A root of another type fails the final cast with a ClassCastException.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

/**
 * A view binding class for the layout 'listitem_trainging_section_header.xml'
 */
public final class ListitemTraingingSectionHeaderBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TextView tvTitle;

    private ListitemTraingingSectionHeaderBinding(
                LinearLayout rootView,
                TextView tvTitle
                ) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * parent only supplies layout params to the inflater. The manual addView means attachToParent
     * true with a null parent throws instead of attaching.
     */
    @NonNull
    public static ListitemTraingingSectionHeaderBinding inflate(
                @NonNull LayoutInflater inflater,
                @Nullable ViewGroup parent,
                boolean attachToParent) {
        View root = inflater.inflate(R.layout.listitem_trainging_section_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ListitemTraingingSectionHeaderBinding inflate(
        LayoutInflater layoutInflater
    ) {
        return inflate(layoutInflater, null, false);
    }

    public static ListitemTraingingSectionHeaderBinding bind(
                @NonNull View rootView) {
        // id is set before the lookup so the exception message can report the id that was not
        // found.
        int id;
        missingId: {
            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new ListitemTraingingSectionHeaderBinding((LinearLayout) rootView, tvTitle);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
