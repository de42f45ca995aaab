/*
 * Gives typed, final references to the ten required views of R.layout.fragment_form_hot_controls:
 * one button, two text fields and seven SwitchCompat toggles. inflate builds the tree and forwards
 * its root to bind. bind looks up every view by id in declaration order and builds the instance
 * only when all are present. Otherwise it throws NullPointerException naming the first view it
 * could not find.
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

public final class FragmentFormHotControlsBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot. bind casts to LinearLayout, so the layout's
   * top element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final AppCompatEditText etOtherControl;

  @NonNull
  public final AppCompatEditText etPrimaryTemp;

  @NonNull
  public final SwitchCompat swControlComply;

  @NonNull
  public final SwitchCompat swImmersion;

  @NonNull
  public final SwitchCompat swOpenVented;

  @NonNull
  public final SwitchCompat swProgTimer;

  @NonNull
  public final SwitchCompat swSPlan;

  @NonNull
  public final SwitchCompat swSealed;

  @NonNull
  public final SwitchCompat swYPlan;

  /**
   * Seven parameters share the SwitchCompat type, so the argument order in bind is the only thing
   * linking each found view to its field. A reordered call would compile and swap the toggles
   * silently.
   */
  private FragmentFormHotControlsBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnNext, @NonNull AppCompatEditText etOtherControl,
      @NonNull AppCompatEditText etPrimaryTemp, @NonNull SwitchCompat swControlComply,
      @NonNull SwitchCompat swImmersion, @NonNull SwitchCompat swOpenVented,
      @NonNull SwitchCompat swProgTimer, @NonNull SwitchCompat swSPlan,
      @NonNull SwitchCompat swSealed, @NonNull SwitchCompat swYPlan) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.etOtherControl = etOtherControl;
    this.etPrimaryTemp = etPrimaryTemp;
    this.swControlComply = swControlComply;
    this.swImmersion = swImmersion;
    this.swOpenVented = swOpenVented;
    this.swProgTimer = swProgTimer;
    this.swSPlan = swSPlan;
    this.swSealed = swSealed;
    this.swYPlan = swYPlan;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormHotControlsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormHotControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and adds the root to parent only when attachToParent is true. That
    // case needs a non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_form_hot_controls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormHotControlsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each block assigns id before its lookup. A break therefore carries the id of the first
    // missing view in the order btnNext, etOtherControl, etPrimaryTemp, then the seven switches,
    // and later views are not checked.
    missingId: {
      id = R.id.btnNext;
      // The found view is cast to the declared type at assignment, so a wrong widget class under
      // this id throws ClassCastException, not NullPointerException.
      AppCompatButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.etOtherControl;
      AppCompatEditText etOtherControl = ViewBindings.findChildViewById(rootView, id);
      if (etOtherControl == null) {
        break missingId;
      }

      id = R.id.etPrimaryTemp;
      AppCompatEditText etPrimaryTemp = ViewBindings.findChildViewById(rootView, id);
      if (etPrimaryTemp == null) {
        break missingId;
      }

      id = R.id.swControlComply;
      SwitchCompat swControlComply = ViewBindings.findChildViewById(rootView, id);
      if (swControlComply == null) {
        break missingId;
      }

      id = R.id.swImmersion;
      SwitchCompat swImmersion = ViewBindings.findChildViewById(rootView, id);
      if (swImmersion == null) {
        break missingId;
      }

      id = R.id.swOpenVented;
      SwitchCompat swOpenVented = ViewBindings.findChildViewById(rootView, id);
      if (swOpenVented == null) {
        break missingId;
      }

      id = R.id.swProgTimer;
      SwitchCompat swProgTimer = ViewBindings.findChildViewById(rootView, id);
      if (swProgTimer == null) {
        break missingId;
      }

      id = R.id.swSPlan;
      SwitchCompat swSPlan = ViewBindings.findChildViewById(rootView, id);
      if (swSPlan == null) {
        break missingId;
      }

      id = R.id.swSealed;
      SwitchCompat swSealed = ViewBindings.findChildViewById(rootView, id);
      if (swSealed == null) {
        break missingId;
      }

      id = R.id.swYPlan;
      SwitchCompat swYPlan = ViewBindings.findChildViewById(rootView, id);
      if (swYPlan == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed. The argument order mirrors the constructor's
      // parameters.
      return new FragmentFormHotControlsBinding((LinearLayout) rootView, btnNext, etOtherControl,
          etPrimaryTemp, swControlComply, swImmersion, swOpenVented, swProgTimer, swSPlan, swSealed,
          swYPlan);
    }
    // getResourceName gives the full package:type/entry name, so a missing swYPlan is reported by
    // name rather than as a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
