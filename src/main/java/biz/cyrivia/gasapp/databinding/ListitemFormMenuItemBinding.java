/*
 * Holds the ImageView ivCheck and the TextViews tvCount and tvTitle of an inflated
 * listitem_form_menu_item row, whose root is a LinearLayout. inflate loads the layout and routes
 * the root through bind, the one place that resolves child IDs, so a holder from either path
 * carries the same non-null views.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class ListitemFormMenuItemBinding implements ViewBinding {
    @NonNull
    public final ImageView ivCheck;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView tvCount;
    @NonNull
    public final TextView tvTitle;

    private ListitemFormMenuItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCheck, @NonNull TextView tvCount, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ivCheck = ivCheck;
        this.tvCount = tvCount;
        this.tvTitle = tvTitle;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ListitemFormMenuItemBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ListitemFormMenuItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Passing viewGroup with attachToRoot false lets the inflater give the root the parent's
        // layout params without adding it; inflating with attach true would return the parent
        // instead of the row root, which bind could not use.
        View inflate = layoutInflater.inflate(R.layout.listitem_form_menu_item, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static ListitemFormMenuItemBinding bind(@NonNull View view) {
        // Children are looked up in the order ivCheck, tvCount, tvTitle, with missingId updated
        // before each, so the exception names the first one the layout lacks.
        int missingId = R.id.ivCheck;
        ImageView ivCheck = (ImageView) ViewBindings.findChildViewById(view, R.id.ivCheck);
        if (ivCheck != null) {
            missingId = R.id.tvCount;
            TextView tvCount = (TextView) ViewBindings.findChildViewById(view, R.id.tvCount);
            if (tvCount != null) {
                missingId = R.id.tvTitle;
                TextView tvTitle = (TextView) ViewBindings.findChildViewById(view, R.id.tvTitle);
                if (tvTitle != null) {
                    return new ListitemFormMenuItemBinding((LinearLayout) view, ivCheck, tvCount, tvTitle);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
