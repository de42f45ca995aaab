/*
 * Binds the appliance brand row layout. inflate builds R.layout.listitem_appliance_brand and
 * passes the root to bind, which finds an indicator image, a square image and a title, and reuses
 * the root as the click target. The resulting immutable instance exposes these as public fields,
 * with the root available through getRoot.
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
import biz.cyrivia.gasapp.widget.SquareImageView;

public final class ListitemApplianceBrandBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivIndicator;

  /**
   * Same object as rootView; holding it under this name lets callers attach row-wide click
   * handling without reaching for getRoot.
   */
  @NonNull
  public final ConstraintLayout llClickTarget;

  @NonNull
  public final SquareImageView sivImage;

  @NonNull
  public final AppCompatTextView tvTitle;

  private ListitemApplianceBrandBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivIndicator, @NonNull ConstraintLayout llClickTarget,
      @NonNull SquareImageView sivImage, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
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
  public static ListitemApplianceBrandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemApplianceBrandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listitem_appliance_brand, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemApplianceBrandBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivIndicator;
      AppCompatImageView ivIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ivIndicator == null) {
        break missingId;
      }

      // This cast runs after the ivIndicator lookup. A missing indicator is therefore reported as
      // a missing view before a root of the wrong class can raise ClassCastException.
      ConstraintLayout llClickTarget = (ConstraintLayout) rootView;

      id = R.id.sivImage;
      // Typed as the app's SquareImageView, so the layout must use that class under sivImage or
      // the assignment throws ClassCastException.
      SquareImageView sivImage = ViewBindings.findChildViewById(rootView, id);
      if (sivImage == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ListitemApplianceBrandBinding((ConstraintLayout) rootView, ivIndicator,
          llClickTarget, sivImage, tvTitle);
    }
    // Reached only through a break, when id still holds the ID whose lookup just returned null.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
