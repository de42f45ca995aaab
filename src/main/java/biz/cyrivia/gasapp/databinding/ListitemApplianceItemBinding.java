/*
 * Binds the appliance row layout, which adds a delete button to the brand row's views. inflate
 * builds R.layout.listitem_appliance_item and passes its root to bind. bind resolves the button,
 * indicator, square image and title in that order, and treats the root as the click target. The
 * resulting instance is immutable, so rebinding a recycled row means calling bind again on that
 * root. A missing child aborts binding with a NullPointerException naming its resource.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.widget.SquareImageView;

public final class ListitemApplianceItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton ibDelete;

  @NonNull
  public final AppCompatImageView ivIndicator;

  /**
   * Refers to the root view itself, not a separate child container.
   */
  @NonNull
  public final ConstraintLayout llClickTarget;

  @NonNull
  public final SquareImageView sivImage;

  @NonNull
  public final AppCompatTextView tvTitle;

  private ListitemApplianceItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton ibDelete, @NonNull AppCompatImageView ivIndicator,
      @NonNull ConstraintLayout llClickTarget, @NonNull SquareImageView sivImage,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.ibDelete = ibDelete;
    this.ivIndicator = ivIndicator;
    this.llClickTarget = llClickTarget;
    this.sivImage = sivImage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemApplianceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemApplianceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies LayoutParams for the root here; attaching happens in the
    // next step so the returned binding always wraps the row root.
    View root = inflater.inflate(R.layout.listitem_appliance_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemApplianceItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // ibDelete is checked first, so a layout lacking both the delete button and the title is
      // reported as missing ibDelete.
      id = R.id.ibDelete;
      AppCompatImageButton ibDelete = ViewBindings.findChildViewById(rootView, id);
      if (ibDelete == null) {
        break missingId;
      }

      id = R.id.ivIndicator;
      AppCompatImageView ivIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ivIndicator == null) {
        break missingId;
      }

      ConstraintLayout llClickTarget = (ConstraintLayout) rootView;

      id = R.id.sivImage;
      SquareImageView sivImage = ViewBindings.findChildViewById(rootView, id);
      if (sivImage == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ListitemApplianceItemBinding((ConstraintLayout) rootView, ibDelete, ivIndicator,
          llClickTarget, sivImage, tvTitle);
    }
    // Reports as a NullPointerException whose message carries the resource name of the first view
    // in lookup order that was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
