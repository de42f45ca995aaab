/*
 * Binds the appliance-add layout's widgets to typed, non-null fields, so callers reach them
 * without findViewById or casts. inflate builds the view tree from
 * R.layout.fragment_form_dlgsr_appliance_add, optionally attaches it to a parent, and hands the
 * root to bind. bind looks up 29 child views by id in field order and passes them with the root to
 * the private constructor. The first id that resolves to no view stops bind with a
 * NullPointerException naming it, so a returned instance has every field set. Every field is final
 * and no other state is kept.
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

public final class FragmentFormDlgsrApplianceAddBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Buttons come in two classes: AppCompatButton for btCalcPressure, btSelectAppliance, btnCancel
   * and btnSave, and AppCompatImageButton for the other three; bind checks each id against its
   * declared class.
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

  /**
   * A CoordinatorLayout nested inside the LinearLayout root, not the root itself, so bind finds it
   * among rootView's descendants like any other child.
   */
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

  /**
   * These three LinearLayout fields are containers; being ViewGroups, a visibility change on one
   * also applies to every view inside it.
   */
  @NonNull
  public final LinearLayout llAppInspected;

  @NonNull
  public final LinearLayout llAppLandlord;

  @NonNull
  public final LinearLayout llCombustionReading;

  @NonNull
  public final AppCompatSpinner spnAppLocation;

  @NonNull
  public final AppCompatSpinner spnFluePassesCheck;

  @NonNull
  public final AppCompatSpinner spnFlueType;

  @NonNull
  public final AppCompatSpinner spnFlueVisual;

  @NonNull
  public final AppCompatSpinner spnPressureUnit;

  @NonNull
  public final AppCompatSpinner spnSafeToUse;

  @NonNull
  public final AppCompatSpinner spnSafetyOperation;

  @NonNull
  public final AppCompatSpinner spnSufficientVentilation;

  @NonNull
  public final SwitchCompat swApplianceInspected;

  @NonNull
  public final SwitchCompat swApplianceServiced;

  @NonNull
  public final SwitchCompat swLandlordAppliance;

  @NonNull
  public final SwitchCompat swVisualInspection;

  private FragmentFormDlgsrApplianceAddBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btCalcPressure, @NonNull AppCompatButton btSelectAppliance,
      @NonNull AppCompatButton btnCancel, @NonNull AppCompatImageButton btnCombustionBluetooth,
      @NonNull AppCompatImageButton btnGo, @NonNull AppCompatButton btnSave,
      @NonNull AppCompatImageButton btnScan, @NonNull CoordinatorLayout clCoordinator,
      @NonNull AppCompatEditText etApplianceBrand, @NonNull AppCompatEditText etApplianceModel,
      @NonNull AppCompatEditText etApplianceType, @NonNull AppCompatEditText etCombustionReading,
      @NonNull AppCompatEditText etGCNumber, @NonNull AppCompatEditText etPressureValue,
      @NonNull LinearLayout llAppInspected, @NonNull LinearLayout llAppLandlord,
      @NonNull LinearLayout llCombustionReading, @NonNull AppCompatSpinner spnAppLocation,
      @NonNull AppCompatSpinner spnFluePassesCheck, @NonNull AppCompatSpinner spnFlueType,
      @NonNull AppCompatSpinner spnFlueVisual, @NonNull AppCompatSpinner spnPressureUnit,
      @NonNull AppCompatSpinner spnSafeToUse, @NonNull AppCompatSpinner spnSafetyOperation,
      @NonNull AppCompatSpinner spnSufficientVentilation,
      @NonNull SwitchCompat swApplianceInspected, @NonNull SwitchCompat swApplianceServiced,
      @NonNull SwitchCompat swLandlordAppliance, @NonNull SwitchCompat swVisualInspection) {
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
    this.llAppInspected = llAppInspected;
    this.llAppLandlord = llAppLandlord;
    this.llCombustionReading = llCombustionReading;
    this.spnAppLocation = spnAppLocation;
    this.spnFluePassesCheck = spnFluePassesCheck;
    this.spnFlueType = spnFlueType;
    this.spnFlueVisual = spnFlueVisual;
    this.spnPressureUnit = spnPressureUnit;
    this.spnSafeToUse = spnSafeToUse;
    this.spnSafetyOperation = spnSafetyOperation;
    this.spnSufficientVentilation = spnSufficientVentilation;
    this.swApplianceInspected = swApplianceInspected;
    this.swApplianceServiced = swApplianceServiced;
    this.swLandlordAppliance = swLandlordAppliance;
    this.swVisualInspection = swVisualInspection;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormDlgsrApplianceAddBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the root carries no parent layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormDlgsrApplianceAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so its layout params are applied; passing false makes inflate
    // return the layout's own root, which bind must receive rather than the parent.
    View root = inflater.inflate(R.layout.fragment_form_dlgsr_appliance_add, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, as addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormDlgsrApplianceAddBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      // id is overwritten before every lookup, so whichever lookup breaks out leaves its own id
      // behind for the message.
      id = R.id.btCalcPressure;
      // findChildViewById searches below rootView and returns null when no view has this id. The
      // generic result is cast to the declared type at the assignment, so a view of another class
      // under this id throws ClassCastException instead of reaching the break.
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

      // From here the image-button lookups follow; an id bound to a plain AppCompatButton in the
      // layout would fail the cast here.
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

      // The six AppCompatEditText lookups follow in field order; a missing etApplianceBrand is
      // reported before any later edit text is checked.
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

      id = R.id.llAppInspected;
      LinearLayout llAppInspected = ViewBindings.findChildViewById(rootView, id);
      if (llAppInspected == null) {
        break missingId;
      }

      id = R.id.llAppLandlord;
      LinearLayout llAppLandlord = ViewBindings.findChildViewById(rootView, id);
      if (llAppLandlord == null) {
        break missingId;
      }

      id = R.id.llCombustionReading;
      LinearLayout llCombustionReading = ViewBindings.findChildViewById(rootView, id);
      if (llCombustionReading == null) {
        break missingId;
      }

      // Eight spinner lookups follow. For example, if both spnFlueType and swVisualInspection are
      // absent, the break at spnFlueType ends the block, so only spnFlueType appears in the
      // message.
      id = R.id.spnAppLocation;
      AppCompatSpinner spnAppLocation = ViewBindings.findChildViewById(rootView, id);
      if (spnAppLocation == null) {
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

      id = R.id.spnSafeToUse;
      AppCompatSpinner spnSafeToUse = ViewBindings.findChildViewById(rootView, id);
      if (spnSafeToUse == null) {
        break missingId;
      }

      id = R.id.spnSafetyOperation;
      AppCompatSpinner spnSafetyOperation = ViewBindings.findChildViewById(rootView, id);
      if (spnSafetyOperation == null) {
        break missingId;
      }

      id = R.id.spnSufficientVentilation;
      AppCompatSpinner spnSufficientVentilation = ViewBindings.findChildViewById(rootView, id);
      if (spnSufficientVentilation == null) {
        break missingId;
      }

      id = R.id.swApplianceInspected;
      SwitchCompat swApplianceInspected = ViewBindings.findChildViewById(rootView, id);
      if (swApplianceInspected == null) {
        break missingId;
      }

      id = R.id.swApplianceServiced;
      SwitchCompat swApplianceServiced = ViewBindings.findChildViewById(rootView, id);
      if (swApplianceServiced == null) {
        break missingId;
      }

      id = R.id.swLandlordAppliance;
      SwitchCompat swLandlordAppliance = ViewBindings.findChildViewById(rootView, id);
      if (swLandlordAppliance == null) {
        break missingId;
      }

      // Last of the 29 checks; getting past it means every child view exists with its declared
      // class.
      id = R.id.swVisualInspection;
      SwitchCompat swVisualInspection = ViewBindings.findChildViewById(rootView, id);
      if (swVisualInspection == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout; argument order must
      // match the constructor's parameter order exactly.
      return new FragmentFormDlgsrApplianceAddBinding((LinearLayout) rootView, btCalcPressure,
          btSelectAppliance, btnCancel, btnCombustionBluetooth, btnGo, btnSave, btnScan,
          clCoordinator, etApplianceBrand, etApplianceModel, etApplianceType, etCombustionReading,
          etGCNumber, etPressureValue, llAppInspected, llAppLandlord, llCombustionReading,
          spnAppLocation, spnFluePassesCheck, spnFlueType, spnFlueVisual, spnPressureUnit,
          spnSafeToUse, spnSafetyOperation, spnSufficientVentilation, swApplianceInspected,
          swApplianceServiced, swLandlordAppliance, swVisualInspection);
    }
    // This point is reached only through a break, so id still holds the lookup that failed.
    // getResourceName turns it into e.g. "biz.cyrivia.gasapp:id/etGCNumber" for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is raised even though no null was dereferenced, so code handling a
    // failed bind must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
