/*
 * Wraps the hot-system form layout in a holder that exposes its root LinearLayout, one button,
 * five text fields and four switches. inflate builds the view tree from
 * R.layout.fragment_form_hot_system and hands it to bind. bind resolves each required id in turn
 * and either returns a fully populated instance or throws, naming the first id it could not find.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

/**
 * Immutable holder. Every view reference is fixed in the private constructor, and bind has checked
 * each one for null.
 */
public final class FragmentFormHotSystemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final AppCompatEditText etIncommingPressure;

  @NonNull
  public final AppCompatEditText etMaxFlow;

  @NonNull
  public final AppCompatEditText etOutletTemp;

  @NonNull
  public final AppCompatEditText etReducerType;

  @NonNull
  public final AppCompatEditText etWaterTemp;

  @NonNull
  public final SwitchCompat swInsulated;

  @NonNull
  public final SwitchCompat swSHardWater;

  @NonNull
  public final SwitchCompat swScaleReducer;

  @NonNull
  public final SwitchCompat swStrainer;

  /**
   * The constructor is private so that every instance passes through bind's lookups. The argument
   * order follows the lookup order.
   */
  private FragmentFormHotSystemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnNext, @NonNull AppCompatEditText etIncommingPressure,
      @NonNull AppCompatEditText etMaxFlow, @NonNull AppCompatEditText etOutletTemp,
      @NonNull AppCompatEditText etReducerType, @NonNull AppCompatEditText etWaterTemp,
      @NonNull SwitchCompat swInsulated, @NonNull SwitchCompat swSHardWater,
      @NonNull SwitchCompat swScaleReducer, @NonNull SwitchCompat swStrainer) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.etIncommingPressure = etIncommingPressure;
    this.etMaxFlow = etMaxFlow;
    this.etOutletTemp = etOutletTemp;
    this.etReducerType = etReducerType;
    this.etWaterTemp = etWaterTemp;
    this.swInsulated = swInsulated;
    this.swSHardWater = swSHardWater;
    this.swScaleReducer = swScaleReducer;
    this.swStrainer = swStrainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormHotSystemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and takes no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormHotSystemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false gives the root layout parameters from the parent without
    // attaching it, which keeps root the layout's own root for bind. addView below then attaches
    // it only when asked.
    View root = inflater.inflate(R.layout.fragment_form_hot_system, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormHotSystemBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // id is updated before each lookup. If, for example, swInsulated is the first view not
      // found, id equals R.id.swInsulated when the block is left.
      id = R.id.btnNext;
      AppCompatButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.etIncommingPressure;
      AppCompatEditText etIncommingPressure = ViewBindings.findChildViewById(rootView, id);
      if (etIncommingPressure == null) {
        break missingId;
      }

      id = R.id.etMaxFlow;
      AppCompatEditText etMaxFlow = ViewBindings.findChildViewById(rootView, id);
      if (etMaxFlow == null) {
        break missingId;
      }

      id = R.id.etOutletTemp;
      AppCompatEditText etOutletTemp = ViewBindings.findChildViewById(rootView, id);
      if (etOutletTemp == null) {
        break missingId;
      }

      id = R.id.etReducerType;
      AppCompatEditText etReducerType = ViewBindings.findChildViewById(rootView, id);
      if (etReducerType == null) {
        break missingId;
      }

      id = R.id.etWaterTemp;
      AppCompatEditText etWaterTemp = ViewBindings.findChildViewById(rootView, id);
      if (etWaterTemp == null) {
        break missingId;
      }

      id = R.id.swInsulated;
      SwitchCompat swInsulated = ViewBindings.findChildViewById(rootView, id);
      if (swInsulated == null) {
        break missingId;
      }

      id = R.id.swSHardWater;
      SwitchCompat swSHardWater = ViewBindings.findChildViewById(rootView, id);
      if (swSHardWater == null) {
        break missingId;
      }

      id = R.id.swScaleReducer;
      SwitchCompat swScaleReducer = ViewBindings.findChildViewById(rootView, id);
      if (swScaleReducer == null) {
        break missingId;
      }

      id = R.id.swStrainer;
      SwitchCompat swStrainer = ViewBindings.findChildViewById(rootView, id);
      if (swStrainer == null) {
        break missingId;
      }

      // Reached only when all ten views were found. The LinearLayout cast fails with
      // ClassCastException if the view passed to bind has another class.
      return new FragmentFormHotSystemBinding((LinearLayout) rootView, btnNext, etIncommingPressure,
          etMaxFlow, etOutletTemp, etReducerType, etWaterTemp, swInsulated, swSHardWater,
          swScaleReducer, swStrainer);
    }
    // Converts the numeric id into its package:type/entry name so the exception message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
