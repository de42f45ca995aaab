/*
 * Binds the views of the fragment_form_ofscr_section_two layout to typed public fields, so a
 * fragment can reach them without repeated lookups. A caller gets an instance from either inflate
 * overload, or from bind when it already holds the view tree; both inflate paths end in bind. bind
 * looks up eleven child views by resource id in a fixed order. The private constructor is called
 * only once all eleven are found, so every field of a returned instance points at a view under
 * getRoot. The instance holds no other state.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentFormOfscrSectionTwoBinding implements ViewBinding {
  /**
   * Top-level view of the layout, returned by getRoot; bind casts the passed view to LinearLayout,
   * so the layout's root element must be that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btSelectAppliance;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final EditText etApplianceBrand;

  @NonNull
  public final EditText etApplianceModel;

  @NonNull
  public final EditText etApplianceSerialNo;

  @NonNull
  public final EditText etBurnerMake;

  @NonNull
  public final EditText etBurnerModel;

  @NonNull
  public final Spinner spnBurnerType;

  @NonNull
  public final Spinner spnFlueType;

  @NonNull
  public final Spinner spnFuelType;

  @NonNull
  public final Spinner spnTankType;

  private FragmentFormOfscrSectionTwoBinding(@NonNull LinearLayout rootView,
      @NonNull Button btSelectAppliance, @NonNull Button btnNext,
      @NonNull EditText etApplianceBrand, @NonNull EditText etApplianceModel,
      @NonNull EditText etApplianceSerialNo, @NonNull EditText etBurnerMake,
      @NonNull EditText etBurnerModel, @NonNull Spinner spnBurnerType, @NonNull Spinner spnFlueType,
      @NonNull Spinner spnFuelType, @NonNull Spinner spnTankType) {
    this.rootView = rootView;
    this.btSelectAppliance = btSelectAppliance;
    this.btnNext = btnNext;
    this.etApplianceBrand = etApplianceBrand;
    this.etApplianceModel = etApplianceModel;
    this.etApplianceSerialNo = etApplianceSerialNo;
    this.etBurnerMake = etBurnerMake;
    this.etBurnerModel = etBurnerModel;
    this.spnBurnerType = spnBurnerType;
    this.spnFlueType = spnFlueType;
    this.spnFuelType = spnFuelType;
    this.spnTankType = spnTankType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormOfscrSectionTwoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the new view tree is left unattached and no container
    // contributes layout params to its root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormOfscrSectionTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params suited to
    // parent while leaving the attach decision to the step below.
    View root = inflater.inflate(R.layout.fragment_form_ofscr_section_two, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormOfscrSectionTwoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup writes its id into id before searching, so breaking out of this block leaves id
    // naming the first view that was not found; the lookups after that one never run.
    missingId: {
      id = R.id.btSelectAppliance;
      Button btSelectAppliance = ViewBindings.findChildViewById(rootView, id);
      if (btSelectAppliance == null) {
        break missingId;
      }

      id = R.id.btnNext;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.etApplianceBrand;
      EditText etApplianceBrand = ViewBindings.findChildViewById(rootView, id);
      if (etApplianceBrand == null) {
        break missingId;
      }

      id = R.id.etApplianceModel;
      EditText etApplianceModel = ViewBindings.findChildViewById(rootView, id);
      if (etApplianceModel == null) {
        break missingId;
      }

      id = R.id.etApplianceSerialNo;
      EditText etApplianceSerialNo = ViewBindings.findChildViewById(rootView, id);
      if (etApplianceSerialNo == null) {
        break missingId;
      }

      id = R.id.etBurnerMake;
      EditText etBurnerMake = ViewBindings.findChildViewById(rootView, id);
      if (etBurnerMake == null) {
        break missingId;
      }

      id = R.id.etBurnerModel;
      EditText etBurnerModel = ViewBindings.findChildViewById(rootView, id);
      if (etBurnerModel == null) {
        break missingId;
      }

      id = R.id.spnBurnerType;
      Spinner spnBurnerType = ViewBindings.findChildViewById(rootView, id);
      if (spnBurnerType == null) {
        break missingId;
      }

      id = R.id.spnFlueType;
      Spinner spnFlueType = ViewBindings.findChildViewById(rootView, id);
      if (spnFlueType == null) {
        break missingId;
      }

      id = R.id.spnFuelType;
      Spinner spnFuelType = ViewBindings.findChildViewById(rootView, id);
      if (spnFuelType == null) {
        break missingId;
      }

      id = R.id.spnTankType;
      Spinner spnTankType = ViewBindings.findChildViewById(rootView, id);
      if (spnTankType == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned a view; the cast requires rootView itself to
      // be a LinearLayout.
      return new FragmentFormOfscrSectionTwoBinding((LinearLayout) rootView, btSelectAppliance,
          btnNext, etApplianceBrand, etApplianceModel, etApplianceSerialNo, etBurnerMake,
          etBurnerModel, spnBurnerType, spnFlueType, spnFuelType, spnTankType);
    }
    // getResourceName turns the integer id into a package:type/entry string, so a missing
    // etApplianceModel, for example, is reported by its resource name rather than by a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
