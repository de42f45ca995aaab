/*
 * Binds the blocker include layout, whose only bound view is its FrameLayout root. getRoot() and
 * flLoading return the same object. bind does no child lookups, so it can fail only on a null root
 * or a root that is not a FrameLayout.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import biz.cyrivia.gasapp.R;

public final class IncludeBlockerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flLoading;

  private IncludeBlockerBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flLoading) {
    this.rootView = rootView;
    this.flLoading = flLoading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeBlockerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeBlockerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_blocker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeBlockerBinding bind(@NonNull View rootView) {
    // The null check is explicit because the @NonNull annotation is not enforced at runtime; a
    // null root fails here with the message rootView instead of later at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not a FrameLayout.
    FrameLayout flLoading = (FrameLayout) rootView;

    return new IncludeBlockerBinding((FrameLayout) rootView, flLoading);
  }
}
