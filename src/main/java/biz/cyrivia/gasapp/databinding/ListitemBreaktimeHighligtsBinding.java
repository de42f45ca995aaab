/*
 * Binds the listitem_breaktime_highligts layout, a LinearLayout root holding llHighlights and
 * tvTitle. inflate builds the view tree and passes its root to bind. bind looks up llHighlights,
 * then tvTitle, and throws NullPointerException naming the first one absent. Only a complete
 * lookup reaches the private constructor, so both fields of a returned binding are non-null.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.widget.TextView;

/**
 * Binds the listitem_breaktime_highligts layout. tvTitle is the app's own
 * biz.cyrivia.gasapp.widget.TextView, so the view with that id in the layout must be of that
 * class.
 */
public final class ListitemBreaktimeHighligtsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llHighlights;

  @NonNull
  public final TextView tvTitle;

  private ListitemBreaktimeHighligtsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llHighlights, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.llHighlights = llHighlights;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemBreaktimeHighligtsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no LayoutParams from its XML attributes and is left detached
    // for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemBreaktimeHighligtsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies LayoutParams without attaching; attachToParent set to true needs a non-null
    // parent, and a later bind failure leaves the root already added to it.
    View root = inflater.inflate(R.layout.listitem_breaktime_highligts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemBreaktimeHighligtsBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    // llHighlights is checked first, so when both ids are absent the message names llHighlights.
    missingId: {
      id = R.id.llHighlights;
      LinearLayout llHighlights = ViewBindings.findChildViewById(rootView, id);
      if (llHighlights == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView must be a LinearLayout; any other root class fails this cast with
      // ClassCastException after both children have been found.
      return new ListitemBreaktimeHighligtsBinding((LinearLayout) rootView, llHighlights, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
