/*
 * Binds the listitem_calculator_pipe_sizing_current_point_item layout, a LinearLayout root with
 * three text views for gas rate, letter and point type, to typed fields. Both inflate overloads
 * inflate the tree and pass it to bind. bind resolves the three ids in a fixed order and returns
 * an immutable holder, or throws naming the first absent id. Callers set the texts through the
 * public fields after binding.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class ListitemCalculatorPipeSizingCurrentPointItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvGasRate;

  @NonNull
  public final TextView tvLetter;

  @NonNull
  public final TextView tvPointType;

  private ListitemCalculatorPipeSizingCurrentPointItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvGasRate, @NonNull TextView tvLetter, @NonNull TextView tvPointType) {
    this.rootView = rootView;
    this.tvGasRate = tvGasRate;
    this.tvLetter = tvLetter;
    this.tvPointType = tvPointType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemCalculatorPipeSizingCurrentPointItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Detached inflate: the root receives no container layout params and is attached nowhere until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemCalculatorPipeSizingCurrentPointItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params here; attaching is left to the addView below.
    // That call throws when attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.listitem_calculator_pipe_sizing_current_point_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemCalculatorPipeSizingCurrentPointItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // with its id and ends in the exception below.
    int id;
    missingId: {
      // Lookups follow this order, so with tvGasRate and tvPointType both absent, only tvGasRate
      // is named in the exception.
      id = R.id.tvGasRate;
      TextView tvGasRate = ViewBindings.findChildViewById(rootView, id);
      if (tvGasRate == null) {
        break missingId;
      }

      id = R.id.tvLetter;
      TextView tvLetter = ViewBindings.findChildViewById(rootView, id);
      if (tvLetter == null) {
        break missingId;
      }

      id = R.id.tvPointType;
      TextView tvPointType = ViewBindings.findChildViewById(rootView, id);
      if (tvPointType == null) {
        break missingId;
      }

      // Requires a LinearLayout root; any other root class throws ClassCastException here, not the
      // missing-view exception.
      return new ListitemCalculatorPipeSizingCurrentPointItemBinding((LinearLayout) rootView,
          tvGasRate, tvLetter, tvPointType);
    }
    // getResourceName expands the numeric id into its full resource name, so the message
    // identifies which required view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
