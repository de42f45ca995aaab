/*
 * Binds the listitem_form_binary_check layout, a ConstraintLayout root with a switch and a
 * question label. The label's type is the app's own TextView from its widget package, not
 * android.widget.TextView. bind looks up the switch, then the label, and returns the holder only
 * when both exist; a missing one causes a NullPointerException naming its ID.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.widget.TextView;

public final class ListitemFormBinaryCheckBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwitchCompat swCheck;

  /**
   * Declared with the app's widget TextView. A view of another class under this ID fails with
   * ClassCastException where the lookup result is assigned.
   */
  @NonNull
  public final TextView tvQuestion;

  private ListitemFormBinaryCheckBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwitchCompat swCheck, @NonNull TextView tvQuestion) {
    this.rootView = rootView;
    this.swCheck = swCheck;
    this.tvQuestion = tvQuestion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemFormBinaryCheckBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemFormBinaryCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, the returned view is the item root even when a parent is
    // given.
    final View root = inflater.inflate(R.layout.listitem_form_binary_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemFormBinaryCheckBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The switch is checked first, so if both views are missing the message names swCheck.
      id = R.id.swCheck;
      SwitchCompat swCheck = ViewBindings.findChildViewById(rootView, id);
      if (swCheck == null) {
        break missingId;
      }

      id = R.id.tvQuestion;
      TextView tvQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestion == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new ListitemFormBinaryCheckBinding((ConstraintLayout) rootView, swCheck, tvQuestion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The ID is converted to its resource name only when a lookup failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
