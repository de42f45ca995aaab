/*
 * Binds the views of the fragment_calculator_ventilation_open_flue layout, which has a ScrollView
 * root, to three public final fields: two LinearLayouts and one AppCompatTextView. inflate creates
 * the tree detached, may add it to a parent, and then calls bind. bind looks up each required view
 * in order and throws, naming the first one that is absent.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentCalculatorVentilationOpenFlueBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout llAddAppliance;

  @NonNull
  public final LinearLayout llAppliances;

  @NonNull
  public final AppCompatTextView tvResult;

  private FragmentCalculatorVentilationOpenFlueBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout llAddAppliance, @NonNull LinearLayout llAppliances,
      @NonNull AppCompatTextView tvResult) {
    this.rootView = rootView;
    this.llAddAppliance = llAddAppliance;
    this.llAppliances = llAppliances;
    this.tvResult = tvResult;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCalculatorVentilationOpenFlueBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent the inflater cannot build layout params for the root, so the root's
    // layout_ attributes from the XML are not applied until a container gives it params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCalculatorVentilationOpenFlueBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_calculator_ventilation_open_flue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCalculatorVentilationOpenFlueBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing required view can be reported by name.
    int id;
    missingId: {
      id = R.id.llAddAppliance;
      LinearLayout llAddAppliance = ViewBindings.findChildViewById(rootView, id);
      if (llAddAppliance == null) {
        break missingId;
      }

      id = R.id.llAppliances;
      LinearLayout llAppliances = ViewBindings.findChildViewById(rootView, id);
      if (llAppliances == null) {
        break missingId;
      }

      id = R.id.tvResult;
      AppCompatTextView tvResult = ViewBindings.findChildViewById(rootView, id);
      if (tvResult == null) {
        break missingId;
      }

      // All three lookups have succeeded by this point; the root must be a ScrollView or the cast
      // throws ClassCastException.
      return new FragmentCalculatorVentilationOpenFlueBinding((ScrollView) rootView, llAddAppliance,
          llAppliances, tvResult);
    }
    // Example: if llAppliances is absent, id was last set to R.id.llAppliances, so the message
    // names that id and tvResult is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
