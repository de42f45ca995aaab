/*
 * Wraps the hot-cylinder form layout in a holder that exposes its root LinearLayout, one button,
 * seven text fields and seven switches as final fields. A caller gets an instance from inflate,
 * which inflates R.layout.fragment_form_hot_cylinder and passes the tree to bind. A caller can
 * also call bind directly on a view it already holds. bind finds every required view before it
 * constructs anything, so a returned instance never holds a null view. If any view is absent, bind
 * throws instead.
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
 * Instances cannot change. The private constructor sets each reference once, so the only way to
 * get one is through inflate or bind, and both check every view first.
 */
public final class FragmentFormHotCylinderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final AppCompatEditText etCapacity;

  @NonNull
  public final AppCompatEditText etCapacityStored;

  @NonNull
  public final AppCompatEditText etCylinderMake;

  @NonNull
  public final AppCompatEditText etCylinderModel;

  @NonNull
  public final AppCompatEditText etCylinderSerial;

  @NonNull
  public final AppCompatEditText etPressureLoc;

  @NonNull
  public final AppCompatEditText etStoreTempAchieve;

  @NonNull
  public final SwitchCompat swAllCutOut;

  @NonNull
  public final SwitchCompat swCompinedTempPressure;

  @NonNull
  public final SwitchCompat swExpansionSpaceCheck;

  @NonNull
  public final SwitchCompat swSolar;

  @NonNull
  public final SwitchCompat swThermal;

  @NonNull
  public final SwitchCompat swTundish;

  @NonNull
  public final SwitchCompat swUnvented;

  /**
   * The constructor is private so that no caller can build a binding with unchecked views. Its
   * arguments come in the same order that bind finds them.
   */
  private FragmentFormHotCylinderBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnNext, @NonNull AppCompatEditText etCapacity,
      @NonNull AppCompatEditText etCapacityStored, @NonNull AppCompatEditText etCylinderMake,
      @NonNull AppCompatEditText etCylinderModel, @NonNull AppCompatEditText etCylinderSerial,
      @NonNull AppCompatEditText etPressureLoc, @NonNull AppCompatEditText etStoreTempAchieve,
      @NonNull SwitchCompat swAllCutOut, @NonNull SwitchCompat swCompinedTempPressure,
      @NonNull SwitchCompat swExpansionSpaceCheck, @NonNull SwitchCompat swSolar,
      @NonNull SwitchCompat swThermal, @NonNull SwitchCompat swTundish,
      @NonNull SwitchCompat swUnvented) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.etCapacity = etCapacity;
    this.etCapacityStored = etCapacityStored;
    this.etCylinderMake = etCylinderMake;
    this.etCylinderModel = etCylinderModel;
    this.etCylinderSerial = etCylinderSerial;
    this.etPressureLoc = etPressureLoc;
    this.etStoreTempAchieve = etStoreTempAchieve;
    this.swAllCutOut = swAllCutOut;
    this.swCompinedTempPressure = swCompinedTempPressure;
    this.swExpansionSpaceCheck = swExpansionSpaceCheck;
    this.swSolar = swSolar;
    this.swThermal = swThermal;
    this.swTundish = swTundish;
    this.swUnvented = swUnvented;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormHotCylinderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormHotCylinderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A real parent with false lets the inflater build layout parameters from that parent. The
    // attach is left to the explicit addView below, so root is the layout's own root and not the
    // parent.
    View root = inflater.inflate(R.layout.fragment_form_hot_cylinder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // On both paths, binding runs on the inflated root, and a missing view surfaces here as the
    // exception thrown by bind.
    return bind(root);
  }

  @NonNull
  public static FragmentFormHotCylinderBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // id is reassigned before each lookup so that, after a break, it still names the view that
      // failed. For example, if btnNext is found but etCapacity is not, the block exits with id
      // equal to R.id.etCapacity.
      id = R.id.btnNext;
      AppCompatButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.etCapacity;
      AppCompatEditText etCapacity = ViewBindings.findChildViewById(rootView, id);
      if (etCapacity == null) {
        break missingId;
      }

      id = R.id.etCapacityStored;
      AppCompatEditText etCapacityStored = ViewBindings.findChildViewById(rootView, id);
      if (etCapacityStored == null) {
        break missingId;
      }

      id = R.id.etCylinderMake;
      AppCompatEditText etCylinderMake = ViewBindings.findChildViewById(rootView, id);
      if (etCylinderMake == null) {
        break missingId;
      }

      id = R.id.etCylinderModel;
      AppCompatEditText etCylinderModel = ViewBindings.findChildViewById(rootView, id);
      if (etCylinderModel == null) {
        break missingId;
      }

      id = R.id.etCylinderSerial;
      AppCompatEditText etCylinderSerial = ViewBindings.findChildViewById(rootView, id);
      if (etCylinderSerial == null) {
        break missingId;
      }

      id = R.id.etPressureLoc;
      AppCompatEditText etPressureLoc = ViewBindings.findChildViewById(rootView, id);
      if (etPressureLoc == null) {
        break missingId;
      }

      id = R.id.etStoreTempAchieve;
      AppCompatEditText etStoreTempAchieve = ViewBindings.findChildViewById(rootView, id);
      if (etStoreTempAchieve == null) {
        break missingId;
      }

      id = R.id.swAllCutOut;
      SwitchCompat swAllCutOut = ViewBindings.findChildViewById(rootView, id);
      if (swAllCutOut == null) {
        break missingId;
      }

      id = R.id.swCompinedTempPressure;
      SwitchCompat swCompinedTempPressure = ViewBindings.findChildViewById(rootView, id);
      if (swCompinedTempPressure == null) {
        break missingId;
      }

      id = R.id.swExpansionSpaceCheck;
      SwitchCompat swExpansionSpaceCheck = ViewBindings.findChildViewById(rootView, id);
      if (swExpansionSpaceCheck == null) {
        break missingId;
      }

      id = R.id.swSolar;
      SwitchCompat swSolar = ViewBindings.findChildViewById(rootView, id);
      if (swSolar == null) {
        break missingId;
      }

      id = R.id.swThermal;
      SwitchCompat swThermal = ViewBindings.findChildViewById(rootView, id);
      if (swThermal == null) {
        break missingId;
      }

      id = R.id.swTundish;
      SwitchCompat swTundish = ViewBindings.findChildViewById(rootView, id);
      if (swTundish == null) {
        break missingId;
      }

      id = R.id.swUnvented;
      SwitchCompat swUnvented = ViewBindings.findChildViewById(rootView, id);
      if (swUnvented == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeed. The cast throws ClassCastException if the
      // view passed in is not a LinearLayout.
      return new FragmentFormHotCylinderBinding((LinearLayout) rootView, btnNext, etCapacity,
          etCapacityStored, etCylinderMake, etCylinderModel, etCylinderSerial, etPressureLoc,
          etStoreTempAchieve, swAllCutOut, swCompinedTempPressure, swExpansionSpaceCheck, swSolar,
          swThermal, swTundish, swUnvented);
    }
    // getResourceName turns the int id into a readable package:type/entry string, so the message
    // names the absent id and not a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
