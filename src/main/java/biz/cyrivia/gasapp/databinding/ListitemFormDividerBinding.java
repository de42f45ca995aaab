/*
 * Binds the listitem_form_divider layout, whose ConstraintLayout root has no child views exposed.
 * bind only checks that the root is non-null and casts it, so unlike ID-based binding, no
 * missing-view error can occur here.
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

public final class ListitemFormDividerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ListitemFormDividerBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemFormDividerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the divider root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemFormDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    final View root = inflater.inflate(R.layout.listitem_form_divider, parent, false);
    // attachToParent true with a null parent fails here, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemFormDividerBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at runtime, so a null argument reaches this check
    // and fails here with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // With no children to find, the only other failure is a ClassCastException if the root is not
    // a ConstraintLayout.
    return new ListitemFormDividerBinding((ConstraintLayout) rootView);
  }
}
