/*
 * Binds the views of the fragment_calculator_ventilation layout, whose root is a LinearLayout, to
 * public final fields so callers need no lookups of their own. Callers either call inflate, which
 * inflates the layout and passes the root to bind, or call bind directly on a root that is already
 * inflated. bind looks up all six required views in a fixed order and builds the instance only
 * when every one is found; otherwise it throws, naming the first id that is missing.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import biz.cyrivia.gasapp.R;

import com.google.android.material.tabs.TabLayout;

public final class FragmentCalculatorVentilationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton rbCompartment;

  @NonNull
  public final RadioButton rbOpenFlue;

  @NonNull
  public final RadioGroup rgTabs;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final TabLayout tlTabs;

  @NonNull
  public final ViewPager vpContent;

  private FragmentCalculatorVentilationBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton rbCompartment, @NonNull RadioButton rbOpenFlue,
      @NonNull RadioGroup rgTabs, @NonNull Toolbar tbToolbar, @NonNull TabLayout tlTabs,
      @NonNull ViewPager vpContent) {
    this.rootView = rootView;
    this.rbCompartment = rbCompartment;
    this.rbOpenFlue = rbOpenFlue;
    this.rgTabs = rgTabs;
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
  public static FragmentCalculatorVentilationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCalculatorVentilationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, so it returns the layout root rather than
    // the parent, while a non-null parent still supplies the root's layout params; attachToParent
    // true therefore needs a non-null parent for the addView call below.
    View root = inflater.inflate(R.layout.fragment_calculator_ventilation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCalculatorVentilationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing required view can be reported by name.
    int id;
    missingId: {
      id = R.id.rbCompartment;
      // findChildViewById is generic, so a view with this id but of another class fails with
      // ClassCastException at this assignment rather than yielding null.
      RadioButton rbCompartment = ViewBindings.findChildViewById(rootView, id);
      if (rbCompartment == null) {
        break missingId;
      }

      id = R.id.rbOpenFlue;
      RadioButton rbOpenFlue = ViewBindings.findChildViewById(rootView, id);
      if (rbOpenFlue == null) {
        break missingId;
      }

      id = R.id.rgTabs;
      RadioGroup rgTabs = ViewBindings.findChildViewById(rootView, id);
      if (rgTabs == null) {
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

      // The cast needs the inflated root to be a LinearLayout; any other root type throws
      // ClassCastException, even after every lookup has succeeded.
      return new FragmentCalculatorVentilationBinding((LinearLayout) rootView, rbCompartment,
          rbOpenFlue, rgTabs, tbToolbar, tlTabs, vpContent);
    }
    // This line is reached only through a break, so id still holds the id of the first view not
    // found; for example, if both radio buttons exist but rgTabs does not, the message names
    // rgTabs. getResourceName expands the id to its package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
