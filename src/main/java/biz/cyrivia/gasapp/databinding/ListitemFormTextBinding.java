/*
 * Wraps a listitem_form_text row: a ConstraintLayout root holding one widget TextView, tvText,
 * which is the only child bind looks up.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.widget.TextView;

public final class ListitemFormTextBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView tvText;

    private ListitemFormTextBinding(@NonNull ConstraintLayout constraintLayout, @NonNull TextView textView) {
        this.rootView = constraintLayout;
        this.tvText = textView;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ListitemFormTextBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Detached inflation with no parent; the caller attaches getRoot() itself.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ListitemFormTextBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Passing viewGroup gives the root parent-matched layout params even when attachToParent
        // is false.
        View inflate = layoutInflater.inflate(R.layout.listitem_form_text, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static ListitemFormTextBinding bind(@NonNull View view) {
        // With a single child there is no missingId chain; the failure path names tvText directly.
        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tvText);
        if (textView != null) {
            // The root is cast, not searched, so the layout's top element must be a
            // ConstraintLayout; tvText is found beneath it rather than being the root.
            return new ListitemFormTextBinding((ConstraintLayout) view, textView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.tvText)));
    }
}
