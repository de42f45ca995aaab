/*
 * Binds the fragment_form_lra_hot_system layout: a LinearLayout root holding a next button and
 * seven switches. The inflate overloads create the layout and pass its root to bind. bind finds
 * each child by ID and builds the object only when all eight are present; otherwise it throws a
 * NullPointerException that names the first missing ID.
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

public final class FragmentFormLraHotSystemBinding implements ViewBinding {
  /**
   * The only private field; getRoot returns it to satisfy ViewBinding.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final SwitchCompat swAccessPanel;

  @NonNull
  public final SwitchCompat swCalcifierFitted;

  @NonNull
  public final SwitchCompat swCalcifiersConnectedParallel;

  @NonNull
  public final SwitchCompat swDrainValve;

  @NonNull
  public final SwitchCompat swHotWaterHeated;

  @NonNull
  public final SwitchCompat swPipesLagged;

  @NonNull
  public final SwitchCompat swTempGauge;

  /**
   * Private, so every instance comes from bind with all eight child views resolved.
   */
  private FragmentFormLraHotSystemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnNext, @NonNull SwitchCompat swAccessPanel,
      @NonNull SwitchCompat swCalcifierFitted, @NonNull SwitchCompat swCalcifiersConnectedParallel,
      @NonNull SwitchCompat swDrainValve, @NonNull SwitchCompat swHotWaterHeated,
      @NonNull SwitchCompat swPipesLagged, @NonNull SwitchCompat swTempGauge) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.swAccessPanel = swAccessPanel;
    this.swCalcifierFitted = swCalcifierFitted;
    this.swCalcifiersConnectedParallel = swCalcifiersConnectedParallel;
    this.swDrainValve = swDrainValve;
    this.swHotWaterHeated = swHotWaterHeated;
    this.swPipesLagged = swPipesLagged;
    this.swTempGauge = swTempGauge;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormLraHotSystemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormLraHotSystemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; attaching happens through addView so that bind always
    // receives the inflated root.
    View root = inflater.inflate(R.layout.fragment_form_lra_hot_system, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormLraHotSystemBinding bind(@NonNull View rootView) {
    int id;
    // Every null lookup breaks to the error path below; if swDrainValve is missing, the first four
    // lookups pass, id is R.id.swDrainValve when the break happens, and the remaining three
    // switches are not searched.
    missingId: {
      id = R.id.btnNext;
      AppCompatButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.swAccessPanel;
      SwitchCompat swAccessPanel = ViewBindings.findChildViewById(rootView, id);
      if (swAccessPanel == null) {
        break missingId;
      }

      id = R.id.swCalcifierFitted;
      SwitchCompat swCalcifierFitted = ViewBindings.findChildViewById(rootView, id);
      if (swCalcifierFitted == null) {
        break missingId;
      }

      id = R.id.swCalcifiersConnectedParallel;
      SwitchCompat swCalcifiersConnectedParallel = ViewBindings.findChildViewById(rootView, id);
      if (swCalcifiersConnectedParallel == null) {
        break missingId;
      }

      id = R.id.swDrainValve;
      SwitchCompat swDrainValve = ViewBindings.findChildViewById(rootView, id);
      if (swDrainValve == null) {
        break missingId;
      }

      id = R.id.swHotWaterHeated;
      SwitchCompat swHotWaterHeated = ViewBindings.findChildViewById(rootView, id);
      if (swHotWaterHeated == null) {
        break missingId;
      }

      id = R.id.swPipesLagged;
      SwitchCompat swPipesLagged = ViewBindings.findChildViewById(rootView, id);
      if (swPipesLagged == null) {
        break missingId;
      }

      id = R.id.swTempGauge;
      SwitchCompat swTempGauge = ViewBindings.findChildViewById(rootView, id);
      if (swTempGauge == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; a different type throws
      // ClassCastException.
      return new FragmentFormLraHotSystemBinding((LinearLayout) rootView, btnNext, swAccessPanel,
          swCalcifierFitted, swCalcifiersConnectedParallel, swDrainValve, swHotWaterHeated,
          swPipesLagged, swTempGauge);
    }
    // Runs only after a break, when id holds the missing view's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
