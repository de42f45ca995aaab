/*
 * Binds the listitem_form_button layout, a ConstraintLayout root holding one button. Inflation
 * goes through bind, which looks the button up by ID and throws a NullPointerException naming the
 * ID if it is absent.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class ListitemFormButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btn;

  /**
   * Private, so instances come only from bind, which has already checked that both views are
   * non-null.
   */
  private ListitemFormButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btn) {
    this.rootView = rootView;
    this.btn = btn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemFormButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the caller must attach the root and supply its layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemFormButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here; any attachment is done by hand below so that bind receives the
    // item root.
    final View root = inflater.inflate(R.layout.listitem_form_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemFormButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn;
      // Only the root's descendants are searched for this ID.
      AppCompatButton btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is another type.
      return new ListitemFormButtonBinding((ConstraintLayout) rootView, btn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
