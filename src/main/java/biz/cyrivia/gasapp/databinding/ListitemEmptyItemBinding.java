/*
 * Wraps the listitem_empty_item layout, a LinearLayout root holding one text view, in a typed
 * holder. Both inflate overloads inflate the layout and pass the root to bind. bind finds the text
 * view by ID and throws if it is absent, so any instance that exists holds non-null views.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class ListitemEmptyItemBinding implements ViewBinding {
  /**
   * The root view of this binding.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The text view with ID {@code tv_text}.
   */
  @NonNull
  public final AppCompatTextView tvText;

  private ListitemEmptyItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView tvText) {
    this.rootView = rootView;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemEmptyItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build the root's layout parameters for, and
    // the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemEmptyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root, which bind needs; the
    // parent is still used for layout parameters.
    final View root = inflater.inflate(R.layout.listitem_empty_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemEmptyItemBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that, if the block is left early, the code after it can name
    // the view that was not found.
    missingId: {
      id = R.id.tv_text;
      AppCompatTextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the given root is not a LinearLayout.
      return new ListitemEmptyItemBinding((LinearLayout) rootView, tvText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
