/*
 * Binds the fragment_form_lra_cold_system layout, which this class sees as a next button and eight
 * switches under a LinearLayout root. Either inflate overload produces the root view and forwards
 * it to bind. bind looks up the nine children by ID before calling the private constructor, so all
 * fields are set together and none is null. When a child is missing, bind throws instead of
 * returning a partial object.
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

public final class FragmentFormLraColdSystemBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which satisfies the ViewBinding interface.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final SwitchCompat swColdWaterLocation;

  @NonNull
  public final SwitchCompat swColdWaterPresent;

  @NonNull
  public final SwitchCompat swCoverFitted;

  @NonNull
  public final SwitchCompat swLowUseUpstreamHighUse;

  @NonNull
  public final SwitchCompat swTankAccessible;

  @NonNull
  public final SwitchCompat swTankInsulated;

  @NonNull
  public final SwitchCompat swWaterBelow20Tank;

  @NonNull
  public final SwitchCompat swWaterClean;

  /**
   * Stores the references exactly as bind passes them; the parameter order matches the lookup
   * order in bind.
   */
  private FragmentFormLraColdSystemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnNext, @NonNull SwitchCompat swColdWaterLocation,
      @NonNull SwitchCompat swColdWaterPresent, @NonNull SwitchCompat swCoverFitted,
      @NonNull SwitchCompat swLowUseUpstreamHighUse, @NonNull SwitchCompat swTankAccessible,
      @NonNull SwitchCompat swTankInsulated, @NonNull SwitchCompat swWaterBelow20Tank,
      @NonNull SwitchCompat swWaterClean) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.swColdWaterLocation = swColdWaterLocation;
    this.swColdWaterPresent = swColdWaterPresent;
    this.swCoverFitted = swCoverFitted;
    this.swLowUseUpstreamHighUse = swLowUseUpstreamHighUse;
    this.swTankAccessible = swTankAccessible;
    this.swTankInsulated = swTankInsulated;
    this.swWaterBelow20Tank = swWaterBelow20Tank;
    this.swWaterClean = swWaterClean;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormLraColdSystemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormLraColdSystemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; when attachToParent is set, the addView
    // call below attaches instead, and in both cases bind gets the layout's own root.
    View root = inflater.inflate(R.layout.fragment_form_lra_cold_system, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormLraColdSystemBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, on a break, it holds the ID that was not found.
    int id;
    // Nine lookups run in order; if only swTankInsulated is absent, the first six succeed, the
    // seventh breaks out with id set to R.id.swTankInsulated, and swWaterBelow20Tank and
    // swWaterClean are never searched.
    missingId: {
      id = R.id.btnNext;
      AppCompatButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.swColdWaterLocation;
      SwitchCompat swColdWaterLocation = ViewBindings.findChildViewById(rootView, id);
      if (swColdWaterLocation == null) {
        break missingId;
      }

      id = R.id.swColdWaterPresent;
      SwitchCompat swColdWaterPresent = ViewBindings.findChildViewById(rootView, id);
      if (swColdWaterPresent == null) {
        break missingId;
      }

      id = R.id.swCoverFitted;
      SwitchCompat swCoverFitted = ViewBindings.findChildViewById(rootView, id);
      if (swCoverFitted == null) {
        break missingId;
      }

      id = R.id.swLowUseUpstreamHighUse;
      SwitchCompat swLowUseUpstreamHighUse = ViewBindings.findChildViewById(rootView, id);
      if (swLowUseUpstreamHighUse == null) {
        break missingId;
      }

      id = R.id.swTankAccessible;
      SwitchCompat swTankAccessible = ViewBindings.findChildViewById(rootView, id);
      if (swTankAccessible == null) {
        break missingId;
      }

      id = R.id.swTankInsulated;
      SwitchCompat swTankInsulated = ViewBindings.findChildViewById(rootView, id);
      if (swTankInsulated == null) {
        break missingId;
      }

      id = R.id.swWaterBelow20Tank;
      SwitchCompat swWaterBelow20Tank = ViewBindings.findChildViewById(rootView, id);
      if (swWaterBelow20Tank == null) {
        break missingId;
      }

      id = R.id.swWaterClean;
      SwitchCompat swWaterClean = ViewBindings.findChildViewById(rootView, id);
      if (swWaterClean == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if bind was given a root of another
      // type.
      return new FragmentFormLraColdSystemBinding((LinearLayout) rootView, btnNext,
          swColdWaterLocation, swColdWaterPresent, swCoverFitted, swLowUseUpstreamHighUse,
          swTankAccessible, swTankInsulated, swWaterBelow20Tank, swWaterClean);
    }
    // Converts the failing ID to its resource name so the exception text identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
