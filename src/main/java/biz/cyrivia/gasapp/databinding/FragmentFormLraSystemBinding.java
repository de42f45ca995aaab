/*
 * Binds the fragment_form_lra_system layout. inflate creates the views and passes the root to
 * bind, which resolves a button, four edit texts and three switches by ID before building the
 * object. A failed lookup ends in an exception, so every binding that exists has all its fields
 * filled. getRoot returns the LinearLayout at the top of the tree, and the public fields give
 * direct access to the child views.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentFormLraSystemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final AppCompatEditText etColdWaterDesc;

  @NonNull
  public final AppCompatEditText etColdWaterRec;

  @NonNull
  public final AppCompatEditText etHotWaterDesc;

  @NonNull
  public final AppCompatEditText etHotWaterRec;

  @NonNull
  public final SwitchCompat swColdWaterBelow20;

  @NonNull
  public final SwitchCompat swHotWaterAbove50;

  @NonNull
  public final SwitchCompat swResSusceptible;

  /**
   * Stores references only and does no checks of its own; it relies on bind to have confirmed that
   * every view exists.
   */
  private FragmentFormLraSystemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnNext, @NonNull AppCompatEditText etColdWaterDesc,
      @NonNull AppCompatEditText etColdWaterRec, @NonNull AppCompatEditText etHotWaterDesc,
      @NonNull AppCompatEditText etHotWaterRec, @NonNull SwitchCompat swColdWaterBelow20,
      @NonNull SwitchCompat swHotWaterAbove50, @NonNull SwitchCompat swResSusceptible) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.etColdWaterDesc = etColdWaterDesc;
    this.etColdWaterRec = etColdWaterRec;
    this.etHotWaterDesc = etHotWaterDesc;
    this.etHotWaterRec = etHotWaterRec;
    this.swColdWaterBelow20 = swColdWaterBelow20;
    this.swHotWaterAbove50 = swHotWaterAbove50;
    this.swResSusceptible = swResSusceptible;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormLraSystemBinding inflate(@NonNull LayoutInflater inflater) {
    // Used when no container is known; it behaves the same as inflate(inflater, null, false).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormLraSystemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build layout parameters. The inflater must not
    // attach here, or it would return the parent instead of this layout's root.
    View root = inflater.inflate(R.layout.fragment_form_lra_system, parent, false);
    if (attachToParent) {
      // Reached only when the caller asked to attach, so parent must be non-null here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormLraSystemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // The labelled block lets any failed check jump straight to the error path with a single
    // break. The id assigned last then identifies the missing view.
    missingId: {
      id = R.id.btnNext;
      AppCompatButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.etColdWaterDesc;
      AppCompatEditText etColdWaterDesc = ViewBindings.findChildViewById(rootView, id);
      if (etColdWaterDesc == null) {
        break missingId;
      }

      id = R.id.etColdWaterRec;
      AppCompatEditText etColdWaterRec = ViewBindings.findChildViewById(rootView, id);
      if (etColdWaterRec == null) {
        break missingId;
      }

      id = R.id.etHotWaterDesc;
      AppCompatEditText etHotWaterDesc = ViewBindings.findChildViewById(rootView, id);
      if (etHotWaterDesc == null) {
        break missingId;
      }

      id = R.id.etHotWaterRec;
      AppCompatEditText etHotWaterRec = ViewBindings.findChildViewById(rootView, id);
      if (etHotWaterRec == null) {
        break missingId;
      }

      id = R.id.swColdWaterBelow20;
      SwitchCompat swColdWaterBelow20 = ViewBindings.findChildViewById(rootView, id);
      if (swColdWaterBelow20 == null) {
        break missingId;
      }

      id = R.id.swHotWaterAbove50;
      SwitchCompat swHotWaterAbove50 = ViewBindings.findChildViewById(rootView, id);
      if (swHotWaterAbove50 == null) {
        break missingId;
      }

      id = R.id.swResSusceptible;
      SwitchCompat swResSusceptible = ViewBindings.findChildViewById(rootView, id);
      if (swResSusceptible == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout. Any other root type throws
      // ClassCastException here rather than a missing-view error.
      return new FragmentFormLraSystemBinding((LinearLayout) rootView, btnNext, etColdWaterDesc,
          etColdWaterRec, etHotWaterDesc, etHotWaterRec, swColdWaterBelow20, swHotWaterAbove50,
          swResSusceptible);
    }
    // Only a failed lookup reaches this line. Its message reads like "Missing required view with
    // ID: biz.cyrivia.gasapp:id/swResSusceptible".
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see either a fully bound object or this exception, never a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
