/*
 * Binds the two views of the layout R.layout.fragment_product_image_fullscreen, a TouchImageView
 * from com.ortiz.touch and a Toolbar, under a ConstraintLayout root. The inflate overloads inflate
 * the layout and pass its root to bind. bind returns a binding only when both IDs resolve;
 * otherwise it throws, naming the one that is missing.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

import com.ortiz.touch.TouchImageView;

public final class FragmentProductImageFullscreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as TouchImageView, so the layout element with this ID must be that class or bind throws
   * ClassCastException.
   */
  @NonNull
  public final TouchImageView ivImage;

  @NonNull
  public final Toolbar tbToolbar;

  private FragmentProductImageFullscreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull TouchImageView ivImage, @NonNull Toolbar tbToolbar) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.tbToolbar = tbToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductImageFullscreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductImageFullscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the layout root, not parent, is passed to bind. parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_product_image_fullscreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * ivImage is checked first, so if both IDs are missing the exception names ivImage.
   */
  @NonNull
  public static FragmentProductImageFullscreenBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out so the missing view's ID can be reported.
    int id;
    missingId: {
      id = R.id.ivImage;
      TouchImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after both lookups succeed.
      return new FragmentProductImageFullscreenBinding((ConstraintLayout) rootView, ivImage,
          tbToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
