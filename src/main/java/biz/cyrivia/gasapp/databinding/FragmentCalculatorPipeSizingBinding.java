/*
 * Binds the fragment_calculator_pipe_sizing layout, rooted at a LinearLayout, to six typed fields:
 * a next button, a coordinator layout, two linear layouts, a units spinner and a toolbar.
 * Inflation goes through inflate, which hands the new tree to bind. bind resolves each ID in a
 * fixed order and builds the instance only when all six are present; otherwise it throws, naming
 * the first absent ID.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentCalculatorPipeSizingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final CoordinatorLayout clCoordinator;

  @NonNull
  public final LinearLayout llAddPoint;

  @NonNull
  public final LinearLayout llPoints;

  @NonNull
  public final AppCompatSpinner spnUnits;

  @NonNull
  public final Toolbar tbToolbar;

  /**
   * Private so the only way to get an instance is through bind, which guarantees none of these
   * arguments is null.
   */
  private FragmentCalculatorPipeSizingBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnNext, @NonNull CoordinatorLayout clCoordinator,
      @NonNull LinearLayout llAddPoint, @NonNull LinearLayout llPoints,
      @NonNull AppCompatSpinner spnUnits, @NonNull Toolbar tbToolbar) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.clCoordinator = clCoordinator;
    this.llAddPoint = llAddPoint;
    this.llPoints = llPoints;
    this.spnUnits = spnUnits;
    this.tbToolbar = tbToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCalculatorPipeSizingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached; the caller is responsible for placing getRoot into a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCalculatorPipeSizingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the returned view is the layout root, not parent; parent
    // only contributes layout params.
    View root = inflater.inflate(R.layout.fragment_calculator_pipe_sizing, parent, false);
    // A true flag with a null parent fails on addView, so attaching requires a real container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCalculatorPipeSizingBinding bind(@NonNull View rootView) {
    // Looks up each child in turn; the first missing one is reported by its ID.
    int id;
    // Lookups run in the order of the fields, so when several views are missing only the earliest
    // one, starting with btnNext, is reported.
    missingId: {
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

      id = R.id.llAddPoint;
      LinearLayout llAddPoint = ViewBindings.findChildViewById(rootView, id);
      if (llAddPoint == null) {
        break missingId;
      }

      id = R.id.llPoints;
      LinearLayout llPoints = ViewBindings.findChildViewById(rootView, id);
      if (llPoints == null) {
        break missingId;
      }

      id = R.id.spnUnits;
      AppCompatSpinner spnUnits = ViewBindings.findChildViewById(rootView, id);
      if (spnUnits == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      // Reached only when every lookup found its view; the LinearLayout cast fails with
      // ClassCastException if the layout's root has another type.
      return new FragmentCalculatorPipeSizingBinding((LinearLayout) rootView, btnNext,
          clCoordinator, llAddPoint, llPoints, spnUnits, tbToolbar);
    }
    // The last assigned id is the one whose lookup failed, and its resource name is appended to
    // the fixed message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
