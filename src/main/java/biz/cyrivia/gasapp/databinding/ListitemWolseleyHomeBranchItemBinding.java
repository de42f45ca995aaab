/*
 * Binds the home branch list-item layout: a ConstraintLayout root with a basket container, a
 * basket icon, two branch text fields and a total badge. Both inflate overloads pass the inflated
 * root to bind. bind resolves the snake_case ids one at a time, treats the root itself as clRoot,
 * and builds the binding only when every lookup succeeds. The first missing id yields a
 * NullPointerException naming it.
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
 * A view binding class for the layout 'listitem_wolseley_home_branch_item.xml'
 */
public final class ListitemWolseleyHomeBranchItemBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final ConstraintLayout clBasket;

    /**
     * Refers to the same view as rootView; it is not found by id but taken by casting the root.
     */
    public final ConstraintLayout clRoot;

    public final AppCompatImageView ivBasket;

    public final AppCompatTextView tvBranchName;

    public final AppCompatTextView tvBranchTitle;

    public final AppCompatTextView tvTotalBadge;

    private ListitemWolseleyHomeBranchItemBinding(
                ConstraintLayout rootView,
                ConstraintLayout clBasket,
                ConstraintLayout clRoot,
                AppCompatImageView ivBasket,
                AppCompatTextView tvBranchName,
                AppCompatTextView tvBranchTitle,
                AppCompatTextView tvTotalBadge
                ) {
        this.rootView = rootView;
        this.clBasket = clBasket;
        this.clRoot = clRoot;
        this.ivBasket = ivBasket;
        this.tvBranchName = tvBranchName;
        this.tvBranchTitle = tvBranchTitle;
        this.tvTotalBadge = tvTotalBadge;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Attaching is deliberately not left to the inflater. parent only influences layout params,
     * and addView is called afterwards, so attachToParent true with a null parent throws.
     */
    @NonNull
    public static ListitemWolseleyHomeBranchItemBinding inflate(
                @NonNull LayoutInflater inflater,
                @Nullable ViewGroup parent,
                boolean attachToParent) {
        View root = inflater.inflate(R.layout.listitem_wolseley_home_branch_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ListitemWolseleyHomeBranchItemBinding inflate(
        LayoutInflater layoutInflater
    ) {
        return inflate(layoutInflater, null, false);
    }

    public static ListitemWolseleyHomeBranchItemBinding bind(
                @NonNull View rootView) {
        // Holds the id of the lookup in progress so the throw can name it. For example, with
        // cl_basket and iv_basket found but tv_branch_name missing, the message ends in
        // ":id/tv_branch_name".
        int id;
        missingId: {
            id = R.id.cl_basket;
            ConstraintLayout clBasket = ViewBindings.findChildViewById(rootView, id);
            if (clBasket == null) {
                break missingId;
            }

            // The cast comes after the cl_basket check. A missing cl_basket therefore reports a
            // NullPointerException before a wrongly typed root can raise ClassCastException.
            ConstraintLayout clRoot = (ConstraintLayout) rootView;

            id = R.id.iv_basket;
            AppCompatImageView ivBasket = ViewBindings.findChildViewById(rootView, id);
            if (ivBasket == null) {
                break missingId;
            }

            id = R.id.tv_branch_name;
            AppCompatTextView tvBranchName = ViewBindings.findChildViewById(rootView, id);
            if (tvBranchName == null) {
                break missingId;
            }

            id = R.id.tv_branch_title;
            AppCompatTextView tvBranchTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvBranchTitle == null) {
                break missingId;
            }

            id = R.id.tv_total_badge;
            AppCompatTextView tvTotalBadge = ViewBindings.findChildViewById(rootView, id);
            if (tvTotalBadge == null) {
                break missingId;
            }

            return new ListitemWolseleyHomeBranchItemBinding((ConstraintLayout) rootView, clBasket,
            clRoot, ivBasket, tvBranchName, tvBranchTitle, tvTotalBadge);
        }
        // Resources.getResourceName returns a name of the form "package:type/entry", so the
        // message identifies the missing view by its resource name rather than a bare number.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
