/*
 * Binds the listitem_owan_appliance_heading layout, which exposes no child views, so the binding
 * only wraps its ConstraintLayout root. inflate creates the layout and bind wraps that root.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import biz.cyrivia.gasapp.R;

public final class ListitemOwanApplianceHeadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ListitemOwanApplianceHeadingBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemOwanApplianceHeadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemOwanApplianceHeadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, so the view returned here is the heading root, not parent.
    View root = inflater.inflate(R.layout.listitem_owan_appliance_heading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemOwanApplianceHeadingBinding bind(@NonNull View rootView) {
    // With no child lookups, this null check is the only validation; it throws with the message
    // rootView before the cast is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ListitemOwanApplianceHeadingBinding((ConstraintLayout) rootView);
  }
}
