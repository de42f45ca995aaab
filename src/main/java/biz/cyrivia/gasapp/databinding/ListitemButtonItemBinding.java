/*
 * Binds the listitem_button_item layout, a ConstraintLayout root holding one AppCompatButton, to a
 * typed field. Both inflate overloads inflate the tree and pass it to bind. bind returns the
 * holder or throws if the button id is absent.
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

public final class ListitemButtonItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton button;

  private ListitemButtonItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton button) {
    this.rootView = rootView;
    this.button = button;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemButtonItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate: the root receives no container layout params and is attached nowhere until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemButtonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params here. Attaching is done by the addView below,
    // which throws if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.listitem_button_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemButtonItemBinding bind(@NonNull View rootView) {
    // A missing required child leaves the block with its id and ends in the exception below.
    int id;
    missingId: {
      id = R.id.button;
      // Casting to AppCompatButton on assignment means a view with this id but another class
      // throws ClassCastException, not the missing-view exception.
      AppCompatButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root; any other root class throws ClassCastException here.
      return new ListitemButtonItemBinding((ConstraintLayout) rootView, button);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
