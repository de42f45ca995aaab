/*
 * Holds typed references to the views of the listitem_premium_item layout: a crown image and a
 * title text under a ConstraintLayout root that also serves as the click target. inflate creates
 * the layout. bind casts the root, finds the two children by ID and throws naming the first one
 * missing.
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

public final class ListitemPremiumItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same view as rootView, set from the cast root in bind, so a click listener set on it covers
   * the whole item.
   */
  @NonNull
  public final ConstraintLayout clickTarget;

  @NonNull
  public final AppCompatImageView ivCrown;

  @NonNull
  public final AppCompatTextView tvTitle;

  private ListitemPremiumItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clickTarget, @NonNull AppCompatImageView ivCrown,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.clickTarget = clickTarget;
    this.ivCrown = ivCrown;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemPremiumItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemPremiumItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so the item root is returned; a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.listitem_premium_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemPremiumItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    ConstraintLayout clickTarget = (ConstraintLayout) rootView;

    // The root cast above happens before any lookup, so a root of another type fails with
    // ClassCastException rather than a missing-ID error.
    int id;
    missingId: {
      id = R.id.iv_crown;
      AppCompatImageView ivCrown = ViewBindings.findChildViewById(rootView, id);
      if (ivCrown == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ListitemPremiumItemBinding((ConstraintLayout) rootView, clickTarget, ivCrown,
          tvTitle);
    }
    // id holds iv_crown or tv_title, whichever lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
