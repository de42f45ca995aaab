/*
 * Holds direct references to the eight child views of the
 * listitem_calculator_pipesizing_intersection_item layout, which are six AppCompatEditText fields
 * and two AppCompatSpinner fields under a LinearLayout root. Callers get an instance from one of
 * the inflate overloads, which inflate the layout and pass its root to bind. They can also call
 * bind directly on a root that was inflated elsewhere. bind looks up every child by id and builds
 * the object only once all of them are found, so a returned binding never holds a null field.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class ListitemCalculatorPipesizingIntersectionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatEditText etLength;

  @NonNull
  public final AppCompatEditText etNo45Bends;

  @NonNull
  public final AppCompatEditText etNo90Bends;

  @NonNull
  public final AppCompatEditText etNo90Elbow;

  @NonNull
  public final AppCompatEditText etNoTeeEnter;

  @NonNull
  public final AppCompatEditText etNoTeeExit;

  @NonNull
  public final AppCompatSpinner spnEndPoint;

  @NonNull
  public final AppCompatSpinner spnStartPoint;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private ListitemCalculatorPipesizingIntersectionItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatEditText etLength, @NonNull AppCompatEditText etNo45Bends,
      @NonNull AppCompatEditText etNo90Bends, @NonNull AppCompatEditText etNo90Elbow,
      @NonNull AppCompatEditText etNoTeeEnter, @NonNull AppCompatEditText etNoTeeExit,
      @NonNull AppCompatSpinner spnEndPoint, @NonNull AppCompatSpinner spnStartPoint) {
    this.rootView = rootView;
    this.etLength = etLength;
    this.etNo45Bends = etNo45Bends;
    this.etNo90Bends = etNo90Bends;
    this.etNo90Elbow = etNo90Elbow;
    this.etNoTeeEnter = etNoTeeEnter;
    this.etNoTeeExit = etNoTeeExit;
    this.spnEndPoint = spnEndPoint;
    this.spnStartPoint = spnStartPoint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemCalculatorPipesizingIntersectionItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout parameters are not resolved against any
    // container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemCalculatorPipesizingIntersectionItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout parameters. Attaching
    // is always left to the explicit addView below, so bind sees the same root either way. parent
    // must be non-null when attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.listitem_calculator_pipesizing_intersection_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemCalculatorPipesizingIntersectionItemBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup. When a lookup returns null and breaks out of this
    // block, id still holds that first missing view's id. For example, with etLength present and
    // etNo45Bends absent, the error names etNo45Bends and never checks the later views.
    missingId: {
      id = R.id.etLength;
      AppCompatEditText etLength = ViewBindings.findChildViewById(rootView, id);
      if (etLength == null) {
        break missingId;
      }

      id = R.id.etNo45Bends;
      AppCompatEditText etNo45Bends = ViewBindings.findChildViewById(rootView, id);
      if (etNo45Bends == null) {
        break missingId;
      }

      id = R.id.etNo90Bends;
      AppCompatEditText etNo90Bends = ViewBindings.findChildViewById(rootView, id);
      if (etNo90Bends == null) {
        break missingId;
      }

      id = R.id.etNo90Elbow;
      AppCompatEditText etNo90Elbow = ViewBindings.findChildViewById(rootView, id);
      if (etNo90Elbow == null) {
        break missingId;
      }

      id = R.id.etNoTeeEnter;
      AppCompatEditText etNoTeeEnter = ViewBindings.findChildViewById(rootView, id);
      if (etNoTeeEnter == null) {
        break missingId;
      }

      id = R.id.etNoTeeExit;
      AppCompatEditText etNoTeeExit = ViewBindings.findChildViewById(rootView, id);
      if (etNoTeeExit == null) {
        break missingId;
      }

      id = R.id.spnEndPoint;
      AppCompatSpinner spnEndPoint = ViewBindings.findChildViewById(rootView, id);
      if (spnEndPoint == null) {
        break missingId;
      }

      id = R.id.spnStartPoint;
      AppCompatSpinner spnStartPoint = ViewBindings.findChildViewById(rootView, id);
      if (spnStartPoint == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout. A root of any other type fails here with a
      // ClassCastException instead of the missing-view error.
      return new ListitemCalculatorPipesizingIntersectionItemBinding((LinearLayout) rootView,
          etLength, etNo45Bends, etNo90Bends, etNo90Elbow, etNoTeeEnter, etNoTeeExit, spnEndPoint,
          spnStartPoint);
    }
    // This line is reached only through a break. The numeric id is turned into its resource name
    // so that the exception message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
