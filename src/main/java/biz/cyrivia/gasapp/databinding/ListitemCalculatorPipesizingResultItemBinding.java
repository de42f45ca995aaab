/*
 * Gives typed access to two Button fields and two TextView fields inside the LinearLayout root of
 * listitem_calculator_pipesizing_result_item. inflate builds the view tree and hands its root to
 * bind, and bind can also wrap a root that was inflated elsewhere. A binding is constructed only
 * after all four views are found.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

/**
 * Instances are immutable, and getRoot always returns the root that was passed to bind.
 */
public final class ListitemCalculatorPipesizingResultItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button minusBtn;

  @NonNull
  public final Button plusBtn;

  @NonNull
  public final TextView tvLetters;

  @NonNull
  public final TextView tvMeasurement;

  private ListitemCalculatorPipesizingResultItemBinding(@NonNull LinearLayout rootView,
      @NonNull Button minusBtn, @NonNull Button plusBtn, @NonNull TextView tvLetters,
      @NonNull TextView tvMeasurement) {
    this.rootView = rootView;
    this.minusBtn = minusBtn;
    this.plusBtn = plusBtn;
    this.tvLetters = tvLetters;
    this.tvMeasurement = tvMeasurement;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemCalculatorPipesizingResultItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With this form there is no parent and no attachment. The caller must add getRoot to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemCalculatorPipesizingResultItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done manually after inflation, so the inflater only uses parent for layout
    // parameters. parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.listitem_calculator_pipesizing_result_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemCalculatorPipesizingResultItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step records the id it is about to search for before looking it up. For example, if
    // minusBtn and plusBtn are found but tvLetters is missing, the break leaves id equal to
    // R.id.tvLetters and the message names that view.
    missingId: {
      id = R.id.minusBtn;
      Button minusBtn = ViewBindings.findChildViewById(rootView, id);
      if (minusBtn == null) {
        break missingId;
      }

      id = R.id.plusBtn;
      Button plusBtn = ViewBindings.findChildViewById(rootView, id);
      if (plusBtn == null) {
        break missingId;
      }

      id = R.id.tvLetters;
      TextView tvLetters = ViewBindings.findChildViewById(rootView, id);
      if (tvLetters == null) {
        break missingId;
      }

      id = R.id.tvMeasurement;
      TextView tvMeasurement = ViewBindings.findChildViewById(rootView, id);
      if (tvMeasurement == null) {
        break missingId;
      }

      return new ListitemCalculatorPipesizingResultItemBinding((LinearLayout) rootView, minusBtn,
          plusBtn, tvLetters, tvMeasurement);
    }
    // getResourceName converts the stored id into its full resource name for the message. The
    // exception type is NullPointerException, not a resource error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
