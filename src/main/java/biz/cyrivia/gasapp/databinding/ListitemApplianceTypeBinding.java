/*
 * Binds the appliance type row layout, the smallest of the appliance rows: a square image and a
 * title, with the root itself used as the click target. inflate builds
 * R.layout.listitem_appliance_type and passes its root to bind, which checks the two children in
 * order and returns an immutable holder or throws.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.widget.SquareImageView;

public final class ListitemApplianceTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout llClickTarget;

  @NonNull
  public final SquareImageView sivImage;

  @NonNull
  public final AppCompatTextView tvTitle;

  private ListitemApplianceTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout llClickTarget, @NonNull SquareImageView sivImage,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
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
  public static ListitemApplianceTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemApplianceTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout_ attributes resolve against it; whether the
    // row is added to it depends on attachToParent alone.
    View root = inflater.inflate(R.layout.listitem_appliance_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemApplianceTypeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast before any lookup, so a root of the wrong class throws ClassCastException before any
      // missing child can be reported.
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

      return new ListitemApplianceTypeBinding((ConstraintLayout) rootView, llClickTarget, sivImage,
          tvTitle);
    }
    // id names whichever of sivImage or tvTitle was checked last. sivImage comes first, so it is
    // reported when both are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
