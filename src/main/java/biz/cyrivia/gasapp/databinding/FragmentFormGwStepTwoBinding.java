/*
 * Binds the three required views of R.layout.fragment_form_gw_step_two, two buttons and a
 * SwitchCompat, to final fields. Callers get an instance from inflate, or from bind for a tree
 * already inflated. bind resolves btnChoiceA, btnChoiceB and swGasEscape in that order and throws,
 * naming the first one that is missing.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentFormGwStepTwoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnChoiceA;

  @NonNull
  public final AppCompatButton btnChoiceB;

  /**
   * Must be a SwitchCompat or a subclass. A plain Switch under this id fails the cast in bind,
   * since Switch does not extend SwitchCompat.
   */
  @NonNull
  public final SwitchCompat swGasEscape;

  private FragmentFormGwStepTwoBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnChoiceA, @NonNull AppCompatButton btnChoiceB,
      @NonNull SwitchCompat swGasEscape) {
    this.rootView = rootView;
    this.btnChoiceA = btnChoiceA;
    this.btnChoiceB = btnChoiceB;
    this.swGasEscape = swGasEscape;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormGwStepTwoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormGwStepTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then calls addView only when attachToParent is true, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.fragment_form_gw_step_two, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormGwStepTwoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is set before each lookup, so if btnChoiceB is absent the break leaves id equal to
    // R.id.btnChoiceB and the message names it.
    missingId: {
      id = R.id.btnChoiceA;
      AppCompatButton btnChoiceA = ViewBindings.findChildViewById(rootView, id);
      if (btnChoiceA == null) {
        break missingId;
      }

      id = R.id.btnChoiceB;
      AppCompatButton btnChoiceB = ViewBindings.findChildViewById(rootView, id);
      if (btnChoiceB == null) {
        break missingId;
      }

      id = R.id.swGasEscape;
      SwitchCompat swGasEscape = ViewBindings.findChildViewById(rootView, id);
      if (swGasEscape == null) {
        break missingId;
      }

      // Casting the root needs the layout's top element to be a LinearLayout.
      return new FragmentFormGwStepTwoBinding((LinearLayout) rootView, btnChoiceA, btnChoiceB,
          swGasEscape);
    }
    // A missing view is reported by resource name as a NullPointerException, not by returning
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
