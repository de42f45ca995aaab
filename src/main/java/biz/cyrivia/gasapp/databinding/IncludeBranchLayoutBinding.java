/*
 * Binds the branch include layout. inflate builds it from R.layout.include_branch_layout. bind
 * checks for a basket container, a basket icon and three text views, then stores them in final
 * fields with the root. The root ConstraintLayout is also exposed as clBranch, so getRoot() and
 * clBranch return the same object. A missing child makes bind throw rather than return a partly
 * filled binding.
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

public final class IncludeBranchLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBasket;

  @NonNull
  public final ConstraintLayout clBranch;

  @NonNull
  public final AppCompatImageView ivBasket;

  @NonNull
  public final AppCompatTextView tvBranchName;

  @NonNull
  public final AppCompatTextView tvBranchTitle;

  @NonNull
  public final AppCompatTextView tvTotalBadge;

  private IncludeBranchLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBasket, @NonNull ConstraintLayout clBranch,
      @NonNull AppCompatImageView ivBasket, @NonNull AppCompatTextView tvBranchName,
      @NonNull AppCompatTextView tvBranchTitle, @NonNull AppCompatTextView tvTotalBadge) {
    this.rootView = rootView;
    this.clBasket = clBasket;
    this.clBranch = clBranch;
    this.ivBasket = ivBasket;
    this.tvBranchName = tvBranchName;
    this.tvBranchTitle = tvBranchTitle;
    this.tvTotalBadge = tvTotalBadge;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeBranchLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeBranchLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout's root, not parent, is what gets bound; when
    // attachToParent is true the root is added afterwards, and parent must then be non-null.
    View root = inflater.inflate(R.layout.include_branch_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeBranchLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its ID.
    int id;
    missingId: {
      // cl_basket is looked up before the root is cast, so with a wrong root type and no cl_basket
      // the missing-view exception is thrown first.
      id = R.id.cl_basket;
      ConstraintLayout clBasket = ViewBindings.findChildViewById(rootView, id);
      if (clBasket == null) {
        break missingId;
      }

      // clBranch is the root itself, not a child lookup; this cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      ConstraintLayout clBranch = (ConstraintLayout) rootView;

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

      // tv_total_badge is checked last, so it is reported only when every earlier view exists.
      id = R.id.tv_total_badge;
      AppCompatTextView tvTotalBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalBadge == null) {
        break missingId;
      }

      return new IncludeBranchLayoutBinding((ConstraintLayout) rootView, clBasket, clBranch,
          ivBasket, tvBranchName, tvBranchTitle, tvTotalBadge);
    }
    // With iv_basket absent, id is R.id.iv_basket at the break and the exception text ends with
    // id/iv_basket.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
