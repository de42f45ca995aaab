/*
 * Wraps a listitem_form_menu_discard row whose root is a single Button with no bound children, so
 * binding needs no ID lookups. inflate loads the layout and may add it to the given parent, and
 * bind only casts the root.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import biz.cyrivia.gasapp.R;

public final class ListitemFormMenuDiscardBinding implements ViewBinding {
    @NonNull
    private final Button rootView;

    private ListitemFormMenuDiscardBinding(@NonNull Button button) {
        this.rootView = button;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public Button getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ListitemFormMenuDiscardBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ListitemFormMenuDiscardBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Inflated detached; when attachToParent is true the row is added to viewGroup afterwards,
        // which must then be non-null.
        View inflate = layoutInflater.inflate(R.layout.listitem_form_menu_discard, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static ListitemFormMenuDiscardBinding bind(@NonNull View view) {
        // The only check bind makes is that view is non-null; the Button cast throws
        // ClassCastException if the layout root is another view type.
        if (view != null) {
            return new ListitemFormMenuDiscardBinding((Button) view);
        }
        throw new NullPointerException("rootView");
    }
}
