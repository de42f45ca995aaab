/*
 * Gives typed, non-null access to every view in the powerflushing system-details form layout, so
 * callers never look views up by id themselves. Each inflate overload builds the view tree from
 * R.layout.fragment_form_powerflushing_system_details and passes the root to bind. bind looks up
 * each required id in alphabetical field order. It returns an instance only when all 28 views are
 * present, and otherwise throws, naming the first id it could not find. Apart from the views, the
 * class keeps no state: whatever the user enters stays in the widgets, and callers reach the
 * widgets through these fields.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

import segmented_control.widget.custom.android.com.segmentedcontrol.SegmentedControl;

/**
 * Holds eight SegmentedControl fields, nineteen AppCompatEditText fields and one AppCompatButton,
 * all final. They are assigned only by the private constructor, so once bind returns they can
 * never be null or change. The root is kept separately and is reached through getRoot.
 */
public final class FragmentFormPowerflushingSystemDetailsBinding implements ViewBinding {
  /**
   * Private, so the root is reached only through getRoot, already typed as NestedScrollView by the
   * cast in bind.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * First of the eight SegmentedControl fields; the public fields are in alphabetical order, and
   * bind looks them up in that same order.
   */
  @NonNull
  public final SegmentedControl allWarm;

  /**
   * The one button bound here; this class sets no listener on it, so any click handling belongs to
   * the holder of the binding.
   */
  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final SegmentedControl elderlySteelPipework;

  /**
   * First of the nineteen text fields that end at etTankLocation; their content lives in the
   * widgets, so reading an answer means reading the field's current text.
   */
  @NonNull
  public final AppCompatEditText etBoilerAge;

  @NonNull
  public final AppCompatEditText etBoilerLocation;

  @NonNull
  public final AppCompatEditText etBoilerSerial;

  @NonNull
  public final AppCompatEditText etBoilerType;

  @NonNull
  public final AppCompatEditText etCylinderType;

  @NonNull
  public final AppCompatEditText etLocationValves;

  @NonNull
  public final AppCompatEditText etNeglect;

  @NonNull
  public final AppCompatEditText etNumberAluminium;

  @NonNull
  public final AppCompatEditText etNumberSteel;

  @NonNull
  public final AppCompatEditText etNumberValves;

  @NonNull
  public final AppCompatEditText etPipeworkAge;

  @NonNull
  public final AppCompatEditText etPipeworkType;

  @NonNull
  public final AppCompatEditText etPumpLocation;

  @NonNull
  public final AppCompatEditText etRadiatorWater;

  @NonNull
  public final AppCompatEditText etRadiatorsAge;

  @NonNull
  public final AppCompatEditText etSystemType;

  @NonNull
  public final AppCompatEditText etSystemWater;

  @NonNull
  public final AppCompatEditText etTankCondition;

  @NonNull
  public final AppCompatEditText etTankLocation;

  @NonNull
  public final SegmentedControl heatAllRadiators;

  @NonNull
  public final SegmentedControl radiatorsWarm;

  @NonNull
  public final SegmentedControl tankChecked;

  @NonNull
  public final SegmentedControl trvFitted;

  @NonNull
  public final SegmentedControl trvOpen;

  @NonNull
  public final SegmentedControl valvesFitted;

  /**
   * Private, so instances only come from bind, which has already checked every argument for null.
   * The parameter order must match the argument list at the end of bind, because many parameters
   * share a type. Swapping two AppCompatEditText arguments would still compile but would bind the
   * wrong widget to a field.
   */
  private FragmentFormPowerflushingSystemDetailsBinding(@NonNull NestedScrollView rootView,
      @NonNull SegmentedControl allWarm, @NonNull AppCompatButton btnNext,
      @NonNull SegmentedControl elderlySteelPipework, @NonNull AppCompatEditText etBoilerAge,
      @NonNull AppCompatEditText etBoilerLocation, @NonNull AppCompatEditText etBoilerSerial,
      @NonNull AppCompatEditText etBoilerType, @NonNull AppCompatEditText etCylinderType,
      @NonNull AppCompatEditText etLocationValves, @NonNull AppCompatEditText etNeglect,
      @NonNull AppCompatEditText etNumberAluminium, @NonNull AppCompatEditText etNumberSteel,
      @NonNull AppCompatEditText etNumberValves, @NonNull AppCompatEditText etPipeworkAge,
      @NonNull AppCompatEditText etPipeworkType, @NonNull AppCompatEditText etPumpLocation,
      @NonNull AppCompatEditText etRadiatorWater, @NonNull AppCompatEditText etRadiatorsAge,
      @NonNull AppCompatEditText etSystemType, @NonNull AppCompatEditText etSystemWater,
      @NonNull AppCompatEditText etTankCondition, @NonNull AppCompatEditText etTankLocation,
      @NonNull SegmentedControl heatAllRadiators, @NonNull SegmentedControl radiatorsWarm,
      @NonNull SegmentedControl tankChecked, @NonNull SegmentedControl trvFitted,
      @NonNull SegmentedControl trvOpen, @NonNull SegmentedControl valvesFitted) {
    this.rootView = rootView;
    this.allWarm = allWarm;
    this.btnNext = btnNext;
    this.elderlySteelPipework = elderlySteelPipework;
    this.etBoilerAge = etBoilerAge;
    this.etBoilerLocation = etBoilerLocation;
    this.etBoilerSerial = etBoilerSerial;
    this.etBoilerType = etBoilerType;
    this.etCylinderType = etCylinderType;
    this.etLocationValves = etLocationValves;
    this.etNeglect = etNeglect;
    this.etNumberAluminium = etNumberAluminium;
    this.etNumberSteel = etNumberSteel;
    this.etNumberValves = etNumberValves;
    this.etPipeworkAge = etPipeworkAge;
    this.etPipeworkType = etPipeworkType;
    this.etPumpLocation = etPumpLocation;
    this.etRadiatorWater = etRadiatorWater;
    this.etRadiatorsAge = etRadiatorsAge;
    this.etSystemType = etSystemType;
    this.etSystemWater = etSystemWater;
    this.etTankCondition = etTankCondition;
    this.etTankLocation = etTankLocation;
    this.heatAllRadiators = heatAllRadiators;
    this.radiatorsWarm = radiatorsWarm;
    this.tankChecked = tankChecked;
    this.trvFitted = trvFitted;
    this.trvOpen = trvOpen;
    this.valvesFitted = valvesFitted;
  }

  /**
   * Returns the same view that bind received, already narrowed to NestedScrollView, so no cast is
   * needed by the caller.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the layout root gets no LayoutParams from any container and is
   * attached to nothing.
   */
  @NonNull
  public static FragmentFormPowerflushingSystemDetailsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormPowerflushingSystemDetailsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. With true, inflate would return the parent rather than
    // the layout root, and bind would search the wrong tree. Passing the parent still lets the
    // inflater build LayoutParams for the root that suit that parent.
    View root = inflater.inflate(R.layout.fragment_form_powerflushing_system_details, parent, false);
    if (attachToParent) {
      // Attaching after inflation appends the root as the parent's last child, while bind still
      // receives the root itself.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves all 28 views under rootView or throws; no partially filled binding is ever returned.
   * Example: if the layout lacks etNeglect, the ten lookups before it succeed, then the block is
   * left with id equal to R.id.etNeglect. Those ten found views are dropped, and the exception
   * names etNeglect's resource.
   */
  @NonNull
  public static FragmentFormPowerflushingSystemDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Each step stores the id before its lookup, so that on break the variable still holds the id
    // of the view that failed.
    missingId: {
      id = R.id.allWarm;
      // findChildViewById returns null when no view under rootView has this id. The target type is
      // inferred from the local variable, so a widget of another type with this id fails here with
      // a ClassCastException rather than the missing-view error.
      SegmentedControl allWarm = ViewBindings.findChildViewById(rootView, id);
      if (allWarm == null) {
        break missingId;
      }

      id = R.id.btnNext;
      AppCompatButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.elderlySteelPipework;
      SegmentedControl elderlySteelPipework = ViewBindings.findChildViewById(rootView, id);
      if (elderlySteelPipework == null) {
        break missingId;
      }

      id = R.id.etBoilerAge;
      AppCompatEditText etBoilerAge = ViewBindings.findChildViewById(rootView, id);
      if (etBoilerAge == null) {
        break missingId;
      }

      id = R.id.etBoilerLocation;
      AppCompatEditText etBoilerLocation = ViewBindings.findChildViewById(rootView, id);
      if (etBoilerLocation == null) {
        break missingId;
      }

      id = R.id.etBoilerSerial;
      AppCompatEditText etBoilerSerial = ViewBindings.findChildViewById(rootView, id);
      if (etBoilerSerial == null) {
        break missingId;
      }

      id = R.id.etBoilerType;
      AppCompatEditText etBoilerType = ViewBindings.findChildViewById(rootView, id);
      if (etBoilerType == null) {
        break missingId;
      }

      id = R.id.etCylinderType;
      AppCompatEditText etCylinderType = ViewBindings.findChildViewById(rootView, id);
      if (etCylinderType == null) {
        break missingId;
      }

      id = R.id.etLocationValves;
      AppCompatEditText etLocationValves = ViewBindings.findChildViewById(rootView, id);
      if (etLocationValves == null) {
        break missingId;
      }

      id = R.id.etNeglect;
      AppCompatEditText etNeglect = ViewBindings.findChildViewById(rootView, id);
      if (etNeglect == null) {
        break missingId;
      }

      id = R.id.etNumberAluminium;
      AppCompatEditText etNumberAluminium = ViewBindings.findChildViewById(rootView, id);
      if (etNumberAluminium == null) {
        break missingId;
      }

      id = R.id.etNumberSteel;
      AppCompatEditText etNumberSteel = ViewBindings.findChildViewById(rootView, id);
      if (etNumberSteel == null) {
        break missingId;
      }

      id = R.id.etNumberValves;
      AppCompatEditText etNumberValves = ViewBindings.findChildViewById(rootView, id);
      if (etNumberValves == null) {
        break missingId;
      }

      id = R.id.etPipeworkAge;
      AppCompatEditText etPipeworkAge = ViewBindings.findChildViewById(rootView, id);
      if (etPipeworkAge == null) {
        break missingId;
      }

      id = R.id.etPipeworkType;
      AppCompatEditText etPipeworkType = ViewBindings.findChildViewById(rootView, id);
      if (etPipeworkType == null) {
        break missingId;
      }

      id = R.id.etPumpLocation;
      AppCompatEditText etPumpLocation = ViewBindings.findChildViewById(rootView, id);
      if (etPumpLocation == null) {
        break missingId;
      }

      id = R.id.etRadiatorWater;
      AppCompatEditText etRadiatorWater = ViewBindings.findChildViewById(rootView, id);
      if (etRadiatorWater == null) {
        break missingId;
      }

      id = R.id.etRadiatorsAge;
      AppCompatEditText etRadiatorsAge = ViewBindings.findChildViewById(rootView, id);
      if (etRadiatorsAge == null) {
        break missingId;
      }

      id = R.id.etSystemType;
      AppCompatEditText etSystemType = ViewBindings.findChildViewById(rootView, id);
      if (etSystemType == null) {
        break missingId;
      }

      id = R.id.etSystemWater;
      AppCompatEditText etSystemWater = ViewBindings.findChildViewById(rootView, id);
      if (etSystemWater == null) {
        break missingId;
      }

      id = R.id.etTankCondition;
      AppCompatEditText etTankCondition = ViewBindings.findChildViewById(rootView, id);
      if (etTankCondition == null) {
        break missingId;
      }

      id = R.id.etTankLocation;
      AppCompatEditText etTankLocation = ViewBindings.findChildViewById(rootView, id);
      if (etTankLocation == null) {
        break missingId;
      }

      id = R.id.heatAllRadiators;
      SegmentedControl heatAllRadiators = ViewBindings.findChildViewById(rootView, id);
      if (heatAllRadiators == null) {
        break missingId;
      }

      id = R.id.radiatorsWarm;
      SegmentedControl radiatorsWarm = ViewBindings.findChildViewById(rootView, id);
      if (radiatorsWarm == null) {
        break missingId;
      }

      id = R.id.tankChecked;
      SegmentedControl tankChecked = ViewBindings.findChildViewById(rootView, id);
      if (tankChecked == null) {
        break missingId;
      }

      id = R.id.trvFitted;
      SegmentedControl trvFitted = ViewBindings.findChildViewById(rootView, id);
      if (trvFitted == null) {
        break missingId;
      }

      id = R.id.trvOpen;
      SegmentedControl trvOpen = ViewBindings.findChildViewById(rootView, id);
      if (trvOpen == null) {
        break missingId;
      }

      id = R.id.valvesFitted;
      SegmentedControl valvesFitted = ViewBindings.findChildViewById(rootView, id);
      if (valvesFitted == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded. The cast assumes the layout's root element is a
      // NestedScrollView; any other root type throws ClassCastException here.
      return new FragmentFormPowerflushingSystemDetailsBinding((NestedScrollView) rootView, allWarm,
          btnNext, elderlySteelPipework, etBoilerAge, etBoilerLocation, etBoilerSerial, etBoilerType,
          etCylinderType, etLocationValves, etNeglect, etNumberAluminium, etNumberSteel,
          etNumberValves, etPipeworkAge, etPipeworkType, etPumpLocation, etRadiatorWater,
          etRadiatorsAge, etSystemType, etSystemWater, etTankCondition, etTankLocation,
          heatAllRadiators, radiatorsWarm, tankChecked, trvFitted, trvOpen, valvesFitted);
    }
    // Turns the numeric id into its full resource name, so the message shows a readable name
    // instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException whose message names the first missing id; views found after
    // that point are never searched for.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
