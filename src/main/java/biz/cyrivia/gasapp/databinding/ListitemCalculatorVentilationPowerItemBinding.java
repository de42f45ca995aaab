/*
 * Binds the single AppCompatEditText of listitem_calculator_ventilation_power_item under a
 * LinearLayout root, through the usual inflate-then-bind path, and throws if that view is absent.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class ListitemCalculatorVentilationPowerItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatEditText etApplianceRating;

  private ListitemCalculatorVentilationPowerItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatEditText etApplianceRating) {
    this.rootView = rootView;
    this.etApplianceRating = etApplianceRating;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemCalculatorVentilationPowerItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent and no attachment; the caller is responsible for placing getRoot in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemCalculatorVentilationPowerItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent is used for addView and so must be non-null.
    View root = inflater.inflate(R.layout.listitem_calculator_ventilation_power_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemCalculatorVentilationPowerItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With only one required view, the error path can only ever report etApplianceRating.
      id = R.id.etApplianceRating;
      AppCompatEditText etApplianceRating = ViewBindings.findChildViewById(rootView, id);
      if (etApplianceRating == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout for this cast to succeed.
      return new ListitemCalculatorVentilationPowerItemBinding((LinearLayout) rootView,
          etApplianceRating);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
