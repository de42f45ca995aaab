/*
 * Binds the widgets of the fragment_form_msr_ecga layout to typed fields. inflate builds the view
 * tree and passes its root to bind, which looks up five child views by id and hands them, with the
 * root, to the private constructor. Callers then read widgets from the final fields and the layout
 * root from getRoot. bind needs the root to be a LinearLayout, and it fails with a
 * NullPointerException naming the first id it cannot find.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentFormMsrEcgaBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, whose LinearLayout return type spares callers a
   * cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final CoordinatorLayout clCoordinator;

  @NonNull
  public final AppCompatEditText etEcgaFinal;

  @NonNull
  public final AppCompatEditText etEcgaInital;

  @NonNull
  public final SwitchCompat swStripClean;

  /**
   * Called only from bind once each lookup has returned a view, so no argument is null here.
   */
  private FragmentFormMsrEcgaBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnNext, @NonNull CoordinatorLayout clCoordinator,
      @NonNull AppCompatEditText etEcgaFinal, @NonNull AppCompatEditText etEcgaInital,
      @NonNull SwitchCompat swStripClean) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.clCoordinator = clCoordinator;
    this.etEcgaFinal = etEcgaFinal;
    this.etEcgaInital = etEcgaInital;
    this.swStripClean = swStripClean;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormMsrEcgaBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormMsrEcgaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout's own root rather than the parent;
    // attaching, when asked for, is done by hand below.
    View root = inflater.inflate(R.layout.fragment_form_msr_ecga, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormMsrEcgaBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still in "id".
    int id;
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

      id = R.id.etEcgaFinal;
      AppCompatEditText etEcgaFinal = ViewBindings.findChildViewById(rootView, id);
      if (etEcgaFinal == null) {
        break missingId;
      }

      id = R.id.etEcgaInital;
      AppCompatEditText etEcgaInital = ViewBindings.findChildViewById(rootView, id);
      if (etEcgaInital == null) {
        break missingId;
      }

      id = R.id.swStripClean;
      SwitchCompat swStripClean = ViewBindings.findChildViewById(rootView, id);
      if (swStripClean == null) {
        break missingId;
      }

      // The cast runs only after all five lookups pass; a root of another class throws
      // ClassCastException here.
      return new FragmentFormMsrEcgaBinding((LinearLayout) rootView, btnNext, clCoordinator,
          etEcgaFinal, etEcgaInital, swStripClean);
    }
    // A name like "biz.cyrivia.gasapp:id/btnNext" names only the first missing view in lookup
    // order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
