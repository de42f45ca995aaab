/*
 * Binds the one-image breaktime layout. inflate builds it from
 * R.layout.include_breaktime_images_one. bind finds a close button and a SquareImageView and keeps
 * them with the root. The root must be a SquareFrameLayout, and bind casts to it only after both
 * children are found.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.widget.SquareFrameLayout;
import biz.cyrivia.gasapp.widget.SquareImageView;

public final class IncludeBreaktimeImagesOneBinding implements ViewBinding {
  @NonNull
  private final SquareFrameLayout rootView;

  @NonNull
  public final AppCompatImageButton ibClose1;

  @NonNull
  public final SquareImageView ivImage1;

  private IncludeBreaktimeImagesOneBinding(@NonNull SquareFrameLayout rootView,
      @NonNull AppCompatImageButton ibClose1, @NonNull SquareImageView ivImage1) {
    this.rootView = rootView;
    this.ibClose1 = ibClose1;
    this.ivImage1 = ivImage1;
  }

  @Override
  @NonNull
  public SquareFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeBreaktimeImagesOneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeBreaktimeImagesOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout's own root is returned because attachToRoot is false; when attachToParent is true
    // it is added to parent afterwards, so parent must be non-null.
    View root = inflater.inflate(R.layout.include_breaktime_images_one, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeBreaktimeImagesOneBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.ibClose1;
      // The IDs ibClose1 and ivImage1 are the same ones the two-, three- and four-image bindings
      // use, so every variant exposes its first slot under the same field names.
      AppCompatImageButton ibClose1 = ViewBindings.findChildViewById(rootView, id);
      if (ibClose1 == null) {
        break missingId;
      }

      id = R.id.ivImage1;
      SquareImageView ivImage1 = ViewBindings.findChildViewById(rootView, id);
      if (ivImage1 == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a SquareFrameLayout, which can happen only
      // after both lookups succeed.
      return new IncludeBreaktimeImagesOneBinding((SquareFrameLayout) rootView, ibClose1, ivImage1);
    }
    // With ivImage1 absent, id is R.id.ivImage1 at the break and the message ends with
    // id/ivImage1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
