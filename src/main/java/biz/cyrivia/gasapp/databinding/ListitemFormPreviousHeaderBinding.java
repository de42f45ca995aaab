/*
 * Wraps a listitem_form_previous_header row whose whole layout is one platform TextView, so the
 * binding has no child fields and getRoot returns that TextView.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import biz.cyrivia.gasapp.R;

public final class ListitemFormPreviousHeaderBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    private ListitemFormPreviousHeaderBinding(@NonNull TextView textView) {
        this.rootView = textView;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public TextView getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ListitemFormPreviousHeaderBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ListitemFormPreviousHeaderBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Inflated detached and added to viewGroup only when attachToParent is true; a null
        // viewGroup in that case throws NullPointerException.
        View inflate = layoutInflater.inflate(R.layout.listitem_form_previous_header, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static ListitemFormPreviousHeaderBinding bind(@NonNull View view) {
        // bind skips ID lookups entirely; it rejects a null view and relies on the cast to check
        // that the root is a TextView.
        if (view != null) {
            return new ListitemFormPreviousHeaderBinding((TextView) view);
        }
        throw new NullPointerException("rootView");
    }
}
