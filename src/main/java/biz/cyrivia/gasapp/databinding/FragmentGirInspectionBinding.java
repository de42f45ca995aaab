/*
 * Wraps the fragment_gir_inspection layout, whose root is a LinearLayout, in an object with one
 * public final field per child: a next button, a coordinator layout, six edit texts and six
 * switches. Inflating always goes through bind, which resolves all fourteen children by ID in a
 * fixed order before the private constructor stores them. No child is optional, so a layout
 * missing any of them fails in bind instead of leaving a null field. getRoot gives back the
 * LinearLayout passed to bind.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentGirInspectionBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is typed as LinearLayout because bind casts
   * the view it was given to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final CoordinatorLayout clCoordinator;

  @NonNull
  public final AppCompatEditText etBonding;

  @NonNull
  public final AppCompatEditText etGasTightnessFurther;

  @NonNull
  public final AppCompatEditText etInstCorrectMaterials;

  @NonNull
  public final AppCompatEditText etInstPipe;

  @NonNull
  public final AppCompatEditText etValvesLabelled;

  @NonNull
  public final AppCompatEditText etValvesPosition;

  @NonNull
  public final SwitchCompat swBonding;

  @NonNull
  public final SwitchCompat swInstCorrectMaterials;

  @NonNull
  public final SwitchCompat swInstPipe;

  @NonNull
  public final SwitchCompat swSatisfactoryGasTightness;

  @NonNull
  public final SwitchCompat swValvesLabelled;

  @NonNull
  public final SwitchCompat swValvesPosition;

  /**
   * Takes the fourteen children in the same order bind finds them. Many arguments share a type, so
   * swapping two AppCompatEditText or SwitchCompat arguments still compiles; keep this list in
   * step with the call in bind.
   */
  private FragmentGirInspectionBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnNext, @NonNull CoordinatorLayout clCoordinator,
      @NonNull AppCompatEditText etBonding, @NonNull AppCompatEditText etGasTightnessFurther,
      @NonNull AppCompatEditText etInstCorrectMaterials, @NonNull AppCompatEditText etInstPipe,
      @NonNull AppCompatEditText etValvesLabelled, @NonNull AppCompatEditText etValvesPosition,
      @NonNull SwitchCompat swBonding, @NonNull SwitchCompat swInstCorrectMaterials,
      @NonNull SwitchCompat swInstPipe, @NonNull SwitchCompat swSatisfactoryGasTightness,
      @NonNull SwitchCompat swValvesLabelled, @NonNull SwitchCompat swValvesPosition) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.clCoordinator = clCoordinator;
    this.etBonding = etBonding;
    this.etGasTightnessFurther = etGasTightnessFurther;
    this.etInstCorrectMaterials = etInstCorrectMaterials;
    this.etInstPipe = etInstPipe;
    this.etValvesLabelled = etValvesLabelled;
    this.etValvesPosition = etValvesPosition;
    this.swBonding = swBonding;
    this.swInstCorrectMaterials = swInstCorrectMaterials;
    this.swInstPipe = swInstPipe;
    this.swSatisfactoryGasTightness = swSatisfactoryGasTightness;
    this.swValvesLabelled = swValvesLabelled;
    this.swValvesPosition = swValvesPosition;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGirInspectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a standalone tree with no parent and no attachment, so the root has no container
    // layout params until something adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGirInspectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build the root's layout params from parent while
    // leaving attachment to the step below. A caller asking to attach must pass a non-null parent.
    View root = inflater.inflate(R.layout.fragment_gir_inspection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Goes through bind on this path too, so a layout that lacks a child fails the same way as one
    // bound by hand.
    return bind(root);
  }

  @NonNull
  public static FragmentGirInspectionBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing breaks out to report its ID.
    int id;
    missingId: {
      // Lookups run in alphabetical order of the field names, which decides which ID is reported
      // when several are absent. For example, if both etBonding and swBonding are missing, only
      // etBonding is named.
      id = R.id.btnNext;
      // findChildViewById searches the descendants of rootView, not rootView itself. It yields
      // null when rootView is not a ViewGroup, which makes this first lookup fail.
      AppCompatButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.clCoordinator;
      CoordinatorLayout clCoordinator = ViewBindings.findChildViewById(rootView, id);
      if (clCoordinator == null) {
        break missingId;
      }

      id = R.id.etBonding;
      AppCompatEditText etBonding = ViewBindings.findChildViewById(rootView, id);
      if (etBonding == null) {
        break missingId;
      }

      id = R.id.etGasTightnessFurther;
      AppCompatEditText etGasTightnessFurther = ViewBindings.findChildViewById(rootView, id);
      if (etGasTightnessFurther == null) {
        break missingId;
      }

      id = R.id.etInstCorrectMaterials;
      AppCompatEditText etInstCorrectMaterials = ViewBindings.findChildViewById(rootView, id);
      if (etInstCorrectMaterials == null) {
        break missingId;
      }

      id = R.id.etInstPipe;
      AppCompatEditText etInstPipe = ViewBindings.findChildViewById(rootView, id);
      if (etInstPipe == null) {
        break missingId;
      }

      id = R.id.etValvesLabelled;
      AppCompatEditText etValvesLabelled = ViewBindings.findChildViewById(rootView, id);
      if (etValvesLabelled == null) {
        break missingId;
      }

      id = R.id.etValvesPosition;
      AppCompatEditText etValvesPosition = ViewBindings.findChildViewById(rootView, id);
      if (etValvesPosition == null) {
        break missingId;
      }

      id = R.id.swBonding;
      SwitchCompat swBonding = ViewBindings.findChildViewById(rootView, id);
      if (swBonding == null) {
        break missingId;
      }

      id = R.id.swInstCorrectMaterials;
      SwitchCompat swInstCorrectMaterials = ViewBindings.findChildViewById(rootView, id);
      if (swInstCorrectMaterials == null) {
        break missingId;
      }

      id = R.id.swInstPipe;
      SwitchCompat swInstPipe = ViewBindings.findChildViewById(rootView, id);
      if (swInstPipe == null) {
        break missingId;
      }

      id = R.id.swSatisfactoryGasTightness;
      SwitchCompat swSatisfactoryGasTightness = ViewBindings.findChildViewById(rootView, id);
      if (swSatisfactoryGasTightness == null) {
        break missingId;
      }

      id = R.id.swValvesLabelled;
      SwitchCompat swValvesLabelled = ViewBindings.findChildViewById(rootView, id);
      if (swValvesLabelled == null) {
        break missingId;
      }

      id = R.id.swValvesPosition;
      SwitchCompat swValvesPosition = ViewBindings.findChildViewById(rootView, id);
      if (swValvesPosition == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; a root of another class throws
      // ClassCastException here even when every child was found.
      return new FragmentGirInspectionBinding((LinearLayout) rootView, btnNext, clCoordinator,
          etBonding, etGasTightnessFurther, etInstCorrectMaterials, etInstPipe, etValvesLabelled,
          etValvesPosition, swBonding, swInstCorrectMaterials, swInstPipe,
          swSatisfactoryGasTightness, swValvesLabelled, swValvesPosition);
    }
    // id still holds the ID whose lookup just failed, and getResourceName turns it into the
    // readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning a partly bound object, so callers never hold a binding with a
    // null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
