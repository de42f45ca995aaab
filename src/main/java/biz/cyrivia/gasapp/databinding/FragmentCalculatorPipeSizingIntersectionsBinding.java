/*
 * Binds the fragment_calculator_pipe_sizing_intersections layout, rooted at a LinearLayout, to
 * sixteen typed child views. These are four buttons, a coordinator layout, an image, five linear
 * layouts, a nested ScrollView, a toolbar, two text views and a plain divider view. inflate builds
 * the tree and passes it to bind. bind looks each ID up in turn and constructs the binding only
 * after all sixteen have been found. The resulting fields let a fragment fill the linear layouts
 * with rows and wire the buttons without calling findViewById itself.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentCalculatorPipeSizingIntersectionsBinding implements ViewBinding {
  /**
   * The root is a LinearLayout; svContent is a separate ScrollView further down the tree, not the
   * root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnNewCalc;

  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final AppCompatButton btnPrint;

  @NonNull
  public final AppCompatButton btnSave;

  @NonNull
  public final CoordinatorLayout clCoordinator;

  @NonNull
  public final AppCompatImageView ivPressureIcon;

  @NonNull
  public final LinearLayout llAddIntersection;

  @NonNull
  public final LinearLayout llIntersections;

  @NonNull
  public final LinearLayout llPoints;

  @NonNull
  public final LinearLayout llResultContainer;

  @NonNull
  public final LinearLayout llResults;

  @NonNull
  public final ScrollView svContent;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final AppCompatTextView tvPressureDescription;

  @NonNull
  public final AppCompatTextView tvPressureLabel;

  /**
   * Typed as plain View, so any widget class carrying this ID in the layout satisfies the lookup.
   */
  @NonNull
  public final View vButtonDivider;

  private FragmentCalculatorPipeSizingIntersectionsBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnNewCalc, @NonNull AppCompatButton btnNext,
      @NonNull AppCompatButton btnPrint, @NonNull AppCompatButton btnSave,
      @NonNull CoordinatorLayout clCoordinator, @NonNull AppCompatImageView ivPressureIcon,
      @NonNull LinearLayout llAddIntersection, @NonNull LinearLayout llIntersections,
      @NonNull LinearLayout llPoints, @NonNull LinearLayout llResultContainer,
      @NonNull LinearLayout llResults, @NonNull ScrollView svContent, @NonNull Toolbar tbToolbar,
      @NonNull AppCompatTextView tvPressureDescription, @NonNull AppCompatTextView tvPressureLabel,
      @NonNull View vButtonDivider) {
    this.rootView = rootView;
    this.btnNewCalc = btnNewCalc;
    this.btnNext = btnNext;
    this.btnPrint = btnPrint;
    this.btnSave = btnSave;
    this.clCoordinator = clCoordinator;
    this.ivPressureIcon = ivPressureIcon;
    this.llAddIntersection = llAddIntersection;
    this.llIntersections = llIntersections;
    this.llPoints = llPoints;
    this.llResultContainer = llResultContainer;
    this.llResults = llResults;
    this.svContent = svContent;
    this.tbToolbar = tbToolbar;
    this.tvPressureDescription = tvPressureDescription;
    this.tvPressureLabel = tvPressureLabel;
    this.vButtonDivider = vButtonDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCalculatorPipeSizingIntersectionsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Convenience overload for inflating with no container: no parent layout params are applied
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCalculatorPipeSizingIntersectionsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the layout root itself; with
    // true it would return parent instead, and bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.fragment_calculator_pipe_sizing_intersections, parent, false);
    // Manual attach after inflation; parent must be non-null when attachToParent is true, as
    // addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding right after inflation means a layout that lacks any of the sixteen IDs throws before
    // the caller ever receives an instance.
    return bind(root);
  }

  @NonNull
  public static FragmentCalculatorPipeSizingIntersectionsBinding bind(@NonNull View rootView) {
    // Looks up each child in turn; the first missing one is reported by its ID.
    int id;
    // Any null lookup breaks out of this block with id set to the ID that failed, skipping the
    // remaining lookups and the constructor call.
    missingId: {
      id = R.id.btnNewCalc;
      AppCompatButton btnNewCalc = ViewBindings.findChildViewById(rootView, id);
      if (btnNewCalc == null) {
        break missingId;
      }

      id = R.id.btnNext;
      AppCompatButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btnPrint;
      AppCompatButton btnPrint = ViewBindings.findChildViewById(rootView, id);
      if (btnPrint == null) {
        break missingId;
      }

      id = R.id.btnSave;
      AppCompatButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.clCoordinator;
      CoordinatorLayout clCoordinator = ViewBindings.findChildViewById(rootView, id);
      if (clCoordinator == null) {
        break missingId;
      }

      id = R.id.ivPressureIcon;
      AppCompatImageView ivPressureIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPressureIcon == null) {
        break missingId;
      }

      id = R.id.llAddIntersection;
      LinearLayout llAddIntersection = ViewBindings.findChildViewById(rootView, id);
      if (llAddIntersection == null) {
        break missingId;
      }

      id = R.id.llIntersections;
      LinearLayout llIntersections = ViewBindings.findChildViewById(rootView, id);
      if (llIntersections == null) {
        break missingId;
      }

      id = R.id.llPoints;
      LinearLayout llPoints = ViewBindings.findChildViewById(rootView, id);
      if (llPoints == null) {
        break missingId;
      }

      id = R.id.llResultContainer;
      LinearLayout llResultContainer = ViewBindings.findChildViewById(rootView, id);
      if (llResultContainer == null) {
        break missingId;
      }

      id = R.id.llResults;
      LinearLayout llResults = ViewBindings.findChildViewById(rootView, id);
      if (llResults == null) {
        break missingId;
      }

      id = R.id.svContent;
      ScrollView svContent = ViewBindings.findChildViewById(rootView, id);
      if (svContent == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      id = R.id.tvPressureDescription;
      AppCompatTextView tvPressureDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvPressureDescription == null) {
        break missingId;
      }

      id = R.id.tvPressureLabel;
      AppCompatTextView tvPressureLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPressureLabel == null) {
        break missingId;
      }

      id = R.id.vButtonDivider;
      // findChildViewById is generic in its return type, so assigning to View accepts whatever
      // widget the layout declares for vButtonDivider.
      View vButtonDivider = ViewBindings.findChildViewById(rootView, id);
      if (vButtonDivider == null) {
        break missingId;
      }

      // All sixteen lookups have succeeded by this point; the root must be a LinearLayout or this
      // cast throws ClassCastException.
      return new FragmentCalculatorPipeSizingIntersectionsBinding((LinearLayout) rootView,
          btnNewCalc, btnNext, btnPrint, btnSave, clCoordinator, ivPressureIcon, llAddIntersection,
          llIntersections, llPoints, llResultContainer, llResults, svContent, tbToolbar,
          tvPressureDescription, tvPressureLabel, vButtonDivider);
    }
    // Turns the failing ID into its package:type/entry name, for example a message ending in
    // id/btnNewCalc when that button is the first one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
