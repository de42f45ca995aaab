/*
 * Binds the views of the fragment_calculator_ventilation_compartment layout, which has a
 * ScrollView root, to six public final fields: two LinearLayouts, two AppCompatSpinners and two
 * AppCompatTextViews. inflate builds the view tree detached, may add it to a parent, and then
 * hands the root to bind. bind checks that all six views exist before it constructs the holder.
 * The fields are final and set once, so each instance stays tied to the single view tree it was
 * built from.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentCalculatorVentilationCompartmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout llAddAppliance;

  @NonNull
  public final LinearLayout llAppliances;

  @NonNull
  public final AppCompatSpinner spnApplianceType;

  @NonNull
  public final AppCompatSpinner spnVentilationDestination;

  @NonNull
  public final AppCompatTextView tvResultHigh;

  @NonNull
  public final AppCompatTextView tvResultLow;

  /**
   * The constructor is private, so instances come only from bind, which has already rejected every
   * null before calling it.
   */
  private FragmentCalculatorVentilationCompartmentBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout llAddAppliance, @NonNull LinearLayout llAppliances,
      @NonNull AppCompatSpinner spnApplianceType,
      @NonNull AppCompatSpinner spnVentilationDestination,
      @NonNull AppCompatTextView tvResultHigh, @NonNull AppCompatTextView tvResultLow) {
    this.rootView = rootView;
    this.llAddAppliance = llAddAppliance;
    this.llAppliances = llAppliances;
    this.spnApplianceType = spnApplianceType;
    this.spnVentilationDestination = spnVentilationDestination;
    this.tvResultHigh = tvResultHigh;
    this.tvResultLow = tvResultLow;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCalculatorVentilationCompartmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCalculatorVentilationCompartmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so the inflater returns this layout's ScrollView root;
    // asking the inflater to attach would make it return the parent instead.
    View root = inflater.inflate(R.layout.fragment_calculator_ventilation_compartment, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent; with a null parent this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCalculatorVentilationCompartmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing required view can be reported by name.
    int id;
    // The labeled block gives every failed lookup a single exit: a break skips the constructor
    // call and falls through to the error path after the block.
    missingId: {
      id = R.id.llAddAppliance;
      LinearLayout llAddAppliance = ViewBindings.findChildViewById(rootView, id);
      if (llAddAppliance == null) {
        break missingId;
      }

      id = R.id.llAppliances;
      LinearLayout llAppliances = ViewBindings.findChildViewById(rootView, id);
      if (llAppliances == null) {
        break missingId;
      }

      id = R.id.spnApplianceType;
      AppCompatSpinner spnApplianceType = ViewBindings.findChildViewById(rootView, id);
      if (spnApplianceType == null) {
        break missingId;
      }

      id = R.id.spnVentilationDestination;
      AppCompatSpinner spnVentilationDestination = ViewBindings.findChildViewById(rootView, id);
      if (spnVentilationDestination == null) {
        break missingId;
      }

      id = R.id.tvResultHigh;
      AppCompatTextView tvResultHigh = ViewBindings.findChildViewById(rootView, id);
      if (tvResultHigh == null) {
        break missingId;
      }

      id = R.id.tvResultLow;
      AppCompatTextView tvResultLow = ViewBindings.findChildViewById(rootView, id);
      if (tvResultLow == null) {
        break missingId;
      }

      // This line runs only when all six lookups found a view; the root must be a ScrollView or
      // the cast throws ClassCastException.
      return new FragmentCalculatorVentilationCompartmentBinding((ScrollView) rootView,
          llAddAppliance, llAppliances, spnApplianceType, spnVentilationDestination, tvResultHigh,
          tvResultLow);
    }
    // id holds the id of the first missing view, because each break follows that lookup's own id
    // assignment; for example, if spnApplianceType is absent, the later ids are never assigned and
    // the message names spnApplianceType.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
