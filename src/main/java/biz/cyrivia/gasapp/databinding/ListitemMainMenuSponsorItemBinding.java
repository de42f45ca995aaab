/*
 * Wraps a sponsor row of the main menu: a ConstraintLayout root with one sponsor image. inflate
 * builds the row from its layout and passes it to bind. bind finds the image by id and builds the
 * binding, or throws naming the id when the image is absent.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class ListitemMainMenuSponsorItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivSponsorImage;

  private ListitemMainMenuSponsorItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivSponsorImage) {
    this.rootView = rootView;
    this.ivSponsorImage = ivSponsorImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemMainMenuSponsorItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemMainMenuSponsorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the row is attached below just when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.listitem_main_menu_sponsor_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemMainMenuSponsorItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_sponsor_image;
      // The result is assigned to an AppCompatImageView, so a view of another type under this id
      // fails with ClassCastException rather than the missing-view error.
      AppCompatImageView ivSponsorImage = ViewBindings.findChildViewById(rootView, id);
      if (ivSponsorImage == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ListitemMainMenuSponsorItemBinding((ConstraintLayout) rootView, ivSponsorImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Only one id is checked, so the message can only name iv_sponsor_image.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
