/*
 * Binds the four child views of listitem_calculator_pipesizing_point_item: two AppCompatEditText
 * fields, an AppCompatImageButton and a plain Spinner, all under a LinearLayout root. Both inflate
 * overloads end in bind, which resolves each child by id and returns a binding only when all four
 * exist. Otherwise it throws, naming the first view it could not find.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class ListitemCalculatorPipesizingPointItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatEditText etGasRate;

  @NonNull
  public final AppCompatEditText etLetter;

  @NonNull
  public final AppCompatImageButton ibDeletePoint;

  @NonNull
  public final Spinner spnPointType;

  /**
   * Only bind calls this constructor, after it has found each view non-null.
   */
  private ListitemCalculatorPipesizingPointItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatEditText etGasRate, @NonNull AppCompatEditText etLetter,
      @NonNull AppCompatImageButton ibDeletePoint, @NonNull Spinner spnPointType) {
    this.rootView = rootView;
    this.etGasRate = etGasRate;
    this.etLetter = etLetter;
    this.ibDeletePoint = ibDeletePoint;
    this.spnPointType = spnPointType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemCalculatorPipesizingPointItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemCalculatorPipesizingPointItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachment off even when the caller asks for it. The root is
    // added to parent afterwards, so parent has to be non-null in that case.
    View root = inflater.inflate(R.layout.listitem_calculator_pipesizing_point_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemCalculatorPipesizingPointItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order etGasRate, etLetter, ibDeletePoint, spnPointType. The first missing
    // view breaks out with id still set to its id, so only that view is named, even if later ones
    // are missing too.
    missingId: {
      id = R.id.etGasRate;
      AppCompatEditText etGasRate = ViewBindings.findChildViewById(rootView, id);
      if (etGasRate == null) {
        break missingId;
      }

      id = R.id.etLetter;
      AppCompatEditText etLetter = ViewBindings.findChildViewById(rootView, id);
      if (etLetter == null) {
        break missingId;
      }

      id = R.id.ibDeletePoint;
      AppCompatImageButton ibDeletePoint = ViewBindings.findChildViewById(rootView, id);
      if (ibDeletePoint == null) {
        break missingId;
      }

      id = R.id.spnPointType;
      Spinner spnPointType = ViewBindings.findChildViewById(rootView, id);
      if (spnPointType == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout, so bind must receive the root of this layout and not one
      // of its children.
      return new ListitemCalculatorPipesizingPointItemBinding((LinearLayout) rootView, etGasRate,
          etLetter, ibDeletePoint, spnPointType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
