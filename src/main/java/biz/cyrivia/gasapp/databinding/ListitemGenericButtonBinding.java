/*
 * Wraps the listitem_generic_button layout, a FrameLayout root holding a single AppCompatButton,
 * and exposes that button as btnButton. The inflate overloads inflate the layout and call bind,
 * which either finds the button beneath the root or throws with its resource name.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class ListitemGenericButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton btnButton;

  private ListitemGenericButtonBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton btnButton) {
    this.rootView = rootView;
    this.btnButton = btnButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemGenericButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // own layout_ attributes are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemGenericButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listitem_generic_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemGenericButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnButton;
      AppCompatButton btnButton = ViewBindings.findChildViewById(rootView, id);
      if (btnButton == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; any other root type throws
      // ClassCastException instead of the missing-ID error.
      return new ListitemGenericButtonBinding((FrameLayout) rootView, btnButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is a NullPointerException even though nothing was dereferenced, so code
    // catching it finds the missing ID only in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
