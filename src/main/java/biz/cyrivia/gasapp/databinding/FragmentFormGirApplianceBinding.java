/*
 * Gives typed access to the views of one form layout, so callers never search for them by id. A
 * caller either inflates the layout through one of the inflate methods or hands an existing root
 * to bind. Both routes end in bind, which looks up every required child by id and only then builds
 * an instance through the private constructor. If any child cannot be found, bind throws a
 * NullPointerException naming that id, so a binding that is returned has every field set. The
 * fields are final and set once, so a binding keeps the same view references for its whole life.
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
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentFormGirApplianceBinding implements ViewBinding {
  /**
   * Root of the inflated form: the same object that was passed to bind, cast to LinearLayout. It
   * is private and is read only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field below holds a child that bind found once. None can be null, because bind
   * throws before the constructor runs if any lookup fails.
   */
  @NonNull
  public final AppCompatButton btCalcPressure;

  @NonNull
  public final AppCompatButton btSelectAppliance;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatImageButton btnCombustionBluetooth;

  @NonNull
  public final AppCompatImageButton btnGo;

  @NonNull
  public final AppCompatButton btnSave;

  @NonNull
  public final AppCompatImageButton btnScan;

  @NonNull
  public final CoordinatorLayout clCoordinator;

  @NonNull
  public final AppCompatEditText etApplianceBrand;

  @NonNull
  public final AppCompatEditText etApplianceModel;

  @NonNull
  public final AppCompatEditText etApplianceType;

  @NonNull
  public final AppCompatEditText etCombustionReading;

  @NonNull
  public final AppCompatEditText etGCNumber;

  @NonNull
  public final AppCompatEditText etPressureValue;

  @NonNull
  public final AppCompatSpinner spnFluePassesCheck;

  @NonNull
  public final AppCompatSpinner spnFlueType;

  @NonNull
  public final AppCompatSpinner spnFlueVisual;

  @NonNull
  public final AppCompatSpinner spnPressureUnit;

  @NonNull
  public final AppCompatSpinner spnSufficientVentilation;

  @NonNull
  public final SwitchCompat swVisualInspection;

  /**
   * Private, so the only instances are those bind creates after every lookup has returned a view.
   * It stores its arguments and does no checking of its own.
   */
  private FragmentFormGirApplianceBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btCalcPressure, @NonNull AppCompatButton btSelectAppliance,
      @NonNull AppCompatButton btnCancel, @NonNull AppCompatImageButton btnCombustionBluetooth,
      @NonNull AppCompatImageButton btnGo, @NonNull AppCompatButton btnSave,
      @NonNull AppCompatImageButton btnScan, @NonNull CoordinatorLayout clCoordinator,
      @NonNull AppCompatEditText etApplianceBrand, @NonNull AppCompatEditText etApplianceModel,
      @NonNull AppCompatEditText etApplianceType, @NonNull AppCompatEditText etCombustionReading,
      @NonNull AppCompatEditText etGCNumber, @NonNull AppCompatEditText etPressureValue,
      @NonNull AppCompatSpinner spnFluePassesCheck, @NonNull AppCompatSpinner spnFlueType,
      @NonNull AppCompatSpinner spnFlueVisual, @NonNull AppCompatSpinner spnPressureUnit,
      @NonNull AppCompatSpinner spnSufficientVentilation, @NonNull SwitchCompat swVisualInspection) {
    this.rootView = rootView;
    this.btCalcPressure = btCalcPressure;
    this.btSelectAppliance = btSelectAppliance;
    this.btnCancel = btnCancel;
    this.btnCombustionBluetooth = btnCombustionBluetooth;
    this.btnGo = btnGo;
    this.btnSave = btnSave;
    this.btnScan = btnScan;
    this.clCoordinator = clCoordinator;
    this.etApplianceBrand = etApplianceBrand;
    this.etApplianceModel = etApplianceModel;
    this.etApplianceType = etApplianceType;
    this.etCombustionReading = etCombustionReading;
    this.etGCNumber = etGCNumber;
    this.etPressureValue = etPressureValue;
    this.spnFluePassesCheck = spnFluePassesCheck;
    this.spnFlueType = spnFlueType;
    this.spnFlueVisual = spnFlueVisual;
    this.spnPressureUnit = spnPressureUnit;
    this.spnSufficientVentilation = spnSufficientVentilation;
    this.swVisualInspection = swVisualInspection;
  }

  /**
   * Returns the view given to bind, typed as LinearLayout rather than View, so callers need no
   * cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so LayoutInflater builds no layout parameters for the root from the
   * layout's own top-level layout attributes, and the root is left unattached.
   */
  @NonNull
  public static FragmentFormGirApplianceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates and binds in one call. If attachToParent is true, parent must be non-null, because
   * addView is called on it directly.
   */
  @NonNull
  public static FragmentFormGirApplianceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can build layout parameters
    // that suit the parent, while attaching is left to the next step. Attaching here instead would
    // return the parent rather than the inflated root, and bind would then receive the wrong view.
    View root = inflater.inflate(R.layout.fragment_form_gir_appliance, parent, false);
    if (attachToParent) {
      // Attaching happens before bind. If a required child is missing, the view has already been
      // added to parent when the exception is thrown.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any root, whether inflated above or elsewhere. The root must be a LinearLayout, but
   * that cast runs only after all lookups succeed, so a missing child is reported before a wrong
   * root type is.
   */
  @NonNull
  public static FragmentFormGirApplianceBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // with its id, which is then reported.
    int id;
    missingId: {
      // Lookups run in field order, so when several children are missing only the first is named.
      // For example, if both btnCancel and btnSave were absent, id would still hold R.id.btnCancel
      // when the block is left.
      id = R.id.btCalcPressure;
      // findChildViewById searches the views beneath rootView, not rootView itself. A child with
      // this id but of another class fails here with ClassCastException instead of the missing-id
      // message.
      AppCompatButton btCalcPressure = ViewBindings.findChildViewById(rootView, id);
      if (btCalcPressure == null) {
        break missingId;
      }

      id = R.id.btSelectAppliance;
      AppCompatButton btSelectAppliance = ViewBindings.findChildViewById(rootView, id);
      if (btSelectAppliance == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnCombustionBluetooth;
      AppCompatImageButton btnCombustionBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (btnCombustionBluetooth == null) {
        break missingId;
      }

      id = R.id.btnGo;
      AppCompatImageButton btnGo = ViewBindings.findChildViewById(rootView, id);
      if (btnGo == null) {
        break missingId;
      }

      id = R.id.btnSave;
      AppCompatButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btnScan;
      AppCompatImageButton btnScan = ViewBindings.findChildViewById(rootView, id);
      if (btnScan == null) {
        break missingId;
      }

      id = R.id.clCoordinator;
      CoordinatorLayout clCoordinator = ViewBindings.findChildViewById(rootView, id);
      if (clCoordinator == null) {
        break missingId;
      }

      id = R.id.etApplianceBrand;
      AppCompatEditText etApplianceBrand = ViewBindings.findChildViewById(rootView, id);
      if (etApplianceBrand == null) {
        break missingId;
      }

      id = R.id.etApplianceModel;
      AppCompatEditText etApplianceModel = ViewBindings.findChildViewById(rootView, id);
      if (etApplianceModel == null) {
        break missingId;
      }

      id = R.id.etApplianceType;
      AppCompatEditText etApplianceType = ViewBindings.findChildViewById(rootView, id);
      if (etApplianceType == null) {
        break missingId;
      }

      id = R.id.etCombustionReading;
      AppCompatEditText etCombustionReading = ViewBindings.findChildViewById(rootView, id);
      if (etCombustionReading == null) {
        break missingId;
      }

      id = R.id.etGCNumber;
      AppCompatEditText etGCNumber = ViewBindings.findChildViewById(rootView, id);
      if (etGCNumber == null) {
        break missingId;
      }

      id = R.id.etPressureValue;
      AppCompatEditText etPressureValue = ViewBindings.findChildViewById(rootView, id);
      if (etPressureValue == null) {
        break missingId;
      }

      id = R.id.spnFluePassesCheck;
      AppCompatSpinner spnFluePassesCheck = ViewBindings.findChildViewById(rootView, id);
      if (spnFluePassesCheck == null) {
        break missingId;
      }

      id = R.id.spnFlueType;
      AppCompatSpinner spnFlueType = ViewBindings.findChildViewById(rootView, id);
      if (spnFlueType == null) {
        break missingId;
      }

      id = R.id.spnFlueVisual;
      AppCompatSpinner spnFlueVisual = ViewBindings.findChildViewById(rootView, id);
      if (spnFlueVisual == null) {
        break missingId;
      }

      id = R.id.spnPressureUnit;
      AppCompatSpinner spnPressureUnit = ViewBindings.findChildViewById(rootView, id);
      if (spnPressureUnit == null) {
        break missingId;
      }

      id = R.id.spnSufficientVentilation;
      AppCompatSpinner spnSufficientVentilation = ViewBindings.findChildViewById(rootView, id);
      if (spnSufficientVentilation == null) {
        break missingId;
      }

      id = R.id.swVisualInspection;
      SwitchCompat swVisualInspection = ViewBindings.findChildViewById(rootView, id);
      if (swVisualInspection == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view. The cast of rootView happens here,
      // so a root of the wrong type is detected only after all children are found.
      return new FragmentFormGirApplianceBinding((LinearLayout) rootView, btCalcPressure,
          btSelectAppliance, btnCancel, btnCombustionBluetooth, btnGo, btnSave, btnScan,
          clCoordinator, etApplianceBrand, etApplianceModel, etApplianceType, etCombustionReading,
          etGCNumber, etPressureValue, spnFluePassesCheck, spnFlueType, spnFlueVisual,
          spnPressureUnit, spnSufficientVentilation, swVisualInspection);
    }
    // The name has the form package:type/entry, for example "biz.cyrivia.gasapp:id/btnSave", so
    // the message names the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so callers of bind and of both inflate methods need not declare
    // or catch it. It passes straight out to whoever asked for the binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
