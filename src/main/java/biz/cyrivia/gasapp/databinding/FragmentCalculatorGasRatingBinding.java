/*
 * Binds the five views of the fragment_calculator_gas_rating layout to final fields: two toggle
 * buttons, a toolbar, a TabLayout and a ViewPager under a LinearLayout root. The inflate overloads
 * create the layout and hand its root to bind. bind looks up each view by id and returns a binding
 * only if all five exist. Otherwise it throws with the name of the first missing id.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatToggleButton;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import biz.cyrivia.gasapp.R;

import com.google.android.material.tabs.TabLayout;

public final class FragmentCalculatorGasRatingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatToggleButton tbImperial;

  @NonNull
  public final AppCompatToggleButton tbMetric;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final TabLayout tlTabs;

  @NonNull
  public final ViewPager vpContent;

  private FragmentCalculatorGasRatingBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatToggleButton tbImperial, @NonNull AppCompatToggleButton tbMetric,
      @NonNull Toolbar tbToolbar, @NonNull TabLayout tlTabs, @NonNull ViewPager vpContent) {
    this.rootView = rootView;
    this.tbImperial = tbImperial;
    this.tbMetric = tbMetric;
    this.tbToolbar = tbToolbar;
    this.tlTabs = tlTabs;
    this.vpContent = vpContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCalculatorGasRatingBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCalculatorGasRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the layout root is returned and bind searches under it; with
    // attachToParent true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.fragment_calculator_gas_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCalculatorGasRatingBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Any break skips the return and reaches the throw, with id holding the id that was not found.
    missingId: {
      // The two toggle ids use underscores, as in tb_imperial, while the fields are camelCase; the
      // lookup must use the layout's spelling.
      id = R.id.tb_imperial;
      AppCompatToggleButton tbImperial = ViewBindings.findChildViewById(rootView, id);
      if (tbImperial == null) {
        break missingId;
      }

      id = R.id.tb_metric;
      AppCompatToggleButton tbMetric = ViewBindings.findChildViewById(rootView, id);
      if (tbMetric == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      id = R.id.tlTabs;
      TabLayout tlTabs = ViewBindings.findChildViewById(rootView, id);
      if (tlTabs == null) {
        break missingId;
      }

      id = R.id.vpContent;
      ViewPager vpContent = ViewBindings.findChildViewById(rootView, id);
      if (vpContent == null) {
        break missingId;
      }

      // Reached only if all five views were found; rootView must be a LinearLayout or the cast
      // throws.
      return new FragmentCalculatorGasRatingBinding((LinearLayout) rootView, tbImperial, tbMetric,
          tbToolbar, tlTabs, vpContent);
    }
    // Turns the failing id into its resource name for the exception message, for example naming
    // vpContent if the pager is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
