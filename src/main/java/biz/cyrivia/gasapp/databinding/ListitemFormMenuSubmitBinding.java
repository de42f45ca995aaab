/*
 * Wraps a listitem_form_menu_submit row whose root is a lone Button, bound the same way as the
 * discard row: no child lookups, only a null check and a cast in bind.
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

public final class ListitemFormMenuSubmitBinding implements ViewBinding {
    @NonNull
    private final Button rootView;

    private ListitemFormMenuSubmitBinding(@NonNull Button button) {
        this.rootView = button;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public Button getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ListitemFormMenuSubmitBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // The one-argument overload inflates with no parent and never attaches, so the caller must
        // add getRoot() to a container itself.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ListitemFormMenuSubmitBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.listitem_form_menu_submit, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static ListitemFormMenuSubmitBinding bind(@NonNull View view) {
        // A null view throws NullPointerException with the message rootView; a non-Button root
        // fails the cast instead.
        if (view != null) {
            return new ListitemFormMenuSubmitBinding((Button) view);
        }
        throw new NullPointerException("rootView");
    }
}
