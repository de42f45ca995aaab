/*
 * Binds the widgets of the fragment_form_msr_safety layout to typed fields for a form with
 * buttons, text inputs, spinners and a switch. Either inflate overload builds the view tree and
 * hands its root to bind. bind looks up fifteen child views by id in a fixed order and, only if
 * all are found, passes them with the root to the private constructor. The object keeps final
 * references and no other state. A missing id ends bind with a NullPointerException that names it,
 * and the root must be a LinearLayout.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentFormMsrSafetyBinding implements ViewBinding {
  /**
   * Held privately and exposed through getRoot as a LinearLayout, the type bind casts the root to.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btCalcPressure;

  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final CoordinatorLayout clCoordinator;

  @NonNull
  public final AppCompatEditText etChimneyRemedial;

  @NonNull
  public final AppCompatEditText etFlueRemedial;

  @NonNull
  public final AppCompatEditText etOperatingPressure;

  @NonNull
  public final AppCompatEditText etSafetyRemedial;

  @NonNull
  public final AppCompatEditText etSpillageRemedial;

  @NonNull
  public final AppCompatEditText etVentRemedial;

  @NonNull
  public final AppCompatSpinner spnChimney;

  @NonNull
  public final AppCompatSpinner spnDeviceSafety;

  @NonNull
  public final AppCompatSpinner spnFlue;

  /**
   * Typed as the platform Spinner, unlike the other spinner fields, so its lookup accepts any
   * Spinner subclass.
   */
  @NonNull
  public final Spinner spnPressureUnit;

  @NonNull
  public final AppCompatSpinner spnSpillage;

  @NonNull
  public final SwitchCompat swVentCorrect;

  /**
   * Only bind calls this, after each of the fifteen lookups returned a view, which keeps every
   * public field non-null.
   */
  private FragmentFormMsrSafetyBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btCalcPressure, @NonNull AppCompatButton btnNext,
      @NonNull CoordinatorLayout clCoordinator, @NonNull AppCompatEditText etChimneyRemedial,
      @NonNull AppCompatEditText etFlueRemedial, @NonNull AppCompatEditText etOperatingPressure,
      @NonNull AppCompatEditText etSafetyRemedial, @NonNull AppCompatEditText etSpillageRemedial,
      @NonNull AppCompatEditText etVentRemedial, @NonNull AppCompatSpinner spnChimney,
      @NonNull AppCompatSpinner spnDeviceSafety, @NonNull AppCompatSpinner spnFlue,
      @NonNull Spinner spnPressureUnit, @NonNull AppCompatSpinner spnSpillage,
      @NonNull SwitchCompat swVentCorrect) {
    this.rootView = rootView;
    this.btCalcPressure = btCalcPressure;
    this.btnNext = btnNext;
    this.clCoordinator = clCoordinator;
    this.etChimneyRemedial = etChimneyRemedial;
    this.etFlueRemedial = etFlueRemedial;
    this.etOperatingPressure = etOperatingPressure;
    this.etSafetyRemedial = etSafetyRemedial;
    this.etSpillageRemedial = etSpillageRemedial;
    this.etVentRemedial = etVentRemedial;
    this.spnChimney = spnChimney;
    this.spnDeviceSafety = spnDeviceSafety;
    this.spnFlue = spnFlue;
    this.spnPressureUnit = spnPressureUnit;
    this.spnSpillage = spnSpillage;
    this.swVentCorrect = swVentCorrect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormMsrSafetyBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is neither attached nor given layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormMsrSafetyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout params; attachToRoot stays false so the returned
    // view is the layout root itself, not the parent.
    View root = inflater.inflate(R.layout.fragment_form_msr_safety, parent, false);
    // A true flag with a null parent fails on addView, so callers that attach must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormMsrSafetyBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still in "id".
    int id;
    missingId: {
      id = R.id.btCalcPressure;
      // findChildViewById returns null when no view beneath rootView has the id; a view with the
      // id but of another class fails with ClassCastException at this assignment instead.
      AppCompatButton btCalcPressure = ViewBindings.findChildViewById(rootView, id);
      if (btCalcPressure == null) {
        break missingId;
      }

      id = R.id.btnNext;
      AppCompatButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.clCoordinator;
      CoordinatorLayout clCoordinator = ViewBindings.findChildViewById(rootView, id);
      if (clCoordinator == null) {
        break missingId;
      }

      id = R.id.etChimneyRemedial;
      AppCompatEditText etChimneyRemedial = ViewBindings.findChildViewById(rootView, id);
      if (etChimneyRemedial == null) {
        break missingId;
      }

      id = R.id.etFlueRemedial;
      AppCompatEditText etFlueRemedial = ViewBindings.findChildViewById(rootView, id);
      if (etFlueRemedial == null) {
        break missingId;
      }

      id = R.id.etOperatingPressure;
      AppCompatEditText etOperatingPressure = ViewBindings.findChildViewById(rootView, id);
      if (etOperatingPressure == null) {
        break missingId;
      }

      id = R.id.etSafetyRemedial;
      AppCompatEditText etSafetyRemedial = ViewBindings.findChildViewById(rootView, id);
      if (etSafetyRemedial == null) {
        break missingId;
      }

      id = R.id.etSpillageRemedial;
      AppCompatEditText etSpillageRemedial = ViewBindings.findChildViewById(rootView, id);
      if (etSpillageRemedial == null) {
        break missingId;
      }

      id = R.id.etVentRemedial;
      AppCompatEditText etVentRemedial = ViewBindings.findChildViewById(rootView, id);
      if (etVentRemedial == null) {
        break missingId;
      }

      // Lookup order decides which id is reported: with both spnChimney and swVentCorrect missing,
      // the message names spnChimney, as it is checked first.
      id = R.id.spnChimney;
      AppCompatSpinner spnChimney = ViewBindings.findChildViewById(rootView, id);
      if (spnChimney == null) {
        break missingId;
      }

      id = R.id.spnDeviceSafety;
      AppCompatSpinner spnDeviceSafety = ViewBindings.findChildViewById(rootView, id);
      if (spnDeviceSafety == null) {
        break missingId;
      }

      id = R.id.spnFlue;
      AppCompatSpinner spnFlue = ViewBindings.findChildViewById(rootView, id);
      if (spnFlue == null) {
        break missingId;
      }

      id = R.id.spnPressureUnit;
      Spinner spnPressureUnit = ViewBindings.findChildViewById(rootView, id);
      if (spnPressureUnit == null) {
        break missingId;
      }

      id = R.id.spnSpillage;
      AppCompatSpinner spnSpillage = ViewBindings.findChildViewById(rootView, id);
      if (spnSpillage == null) {
        break missingId;
      }

      id = R.id.swVentCorrect;
      SwitchCompat swVentCorrect = ViewBindings.findChildViewById(rootView, id);
      if (swVentCorrect == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after all lookups pass, so a root of another class
      // throws ClassCastException rather than the missing-view error.
      return new FragmentFormMsrSafetyBinding((LinearLayout) rootView, btCalcPressure, btnNext,
          clCoordinator, etChimneyRemedial, etFlueRemedial, etOperatingPressure, etSafetyRemedial,
          etSpillageRemedial, etVentRemedial, spnChimney, spnDeviceSafety, spnFlue, spnPressureUnit,
          spnSpillage, swVentCorrect);
    }
    // Yields e.g. "biz.cyrivia.gasapp:id/btCalcPressure" for the first failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here keeps the rule that a binding never exists with a null widget field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
