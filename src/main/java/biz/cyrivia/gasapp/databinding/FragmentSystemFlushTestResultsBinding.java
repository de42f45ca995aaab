/*
 * Gives typed access to a scrolling form with a button and three edit fields. Inflating passes the
 * tree to bind, which finds the four children in turn and builds the binding only when all exist,
 * so no field is null.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentSystemFlushTestResultsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final AppCompatEditText etHeating;

  @NonNull
  public final AppCompatEditText etMains;

  @NonNull
  public final AppCompatEditText etPh;

  /**
   * Only bind calls this, after checking each view.
   */
  private FragmentSystemFlushTestResultsBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatButton btnNext, @NonNull AppCompatEditText etHeating,
      @NonNull AppCompatEditText etMains, @NonNull AppCompatEditText etPh) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.etHeating = etHeating;
    this.etMains = etMains;
    this.etPh = etPh;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSystemFlushTestResultsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSystemFlushTestResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the parent only resolves layout parameters. When attachToParent
    // is true, addView below requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_system_flush_test_results, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSystemFlushTestResultsBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception below, naming its ID.
    int id;
    // Example: if btnNext and etHeating resolve but etMains does not, id is R.id.etMains at the
    // break, and etPh is never searched.
    missingId: {
      id = R.id.btnNext;
      AppCompatButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.etHeating;
      AppCompatEditText etHeating = ViewBindings.findChildViewById(rootView, id);
      if (etHeating == null) {
        break missingId;
      }

      id = R.id.etMains;
      AppCompatEditText etMains = ViewBindings.findChildViewById(rootView, id);
      if (etMains == null) {
        break missingId;
      }

      id = R.id.etPh;
      AppCompatEditText etPh = ViewBindings.findChildViewById(rootView, id);
      if (etPh == null) {
        break missingId;
      }

      // The cast assumes the outer element is a NestedScrollView and throws ClassCastException
      // otherwise.
      return new FragmentSystemFlushTestResultsBinding((NestedScrollView) rootView, btnNext,
          etHeating, etMains, etPh);
    }
    // Converts the ID to a name of the form package:id/etMains so the message names the layout
    // entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view in lookup order is reported, even if later ones are also absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
