/*
 * Wraps the listitem_calculator_purge_pipe layout, exposing one AppCompatEditText and two
 * AppCompatSpinner fields under a LinearLayout root. inflate creates the views and delegates to
 * bind. bind finds each child by id and throws, naming the first missing one, instead of returning
 * a partly filled binding.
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

public final class ListitemCalculatorPurgePipeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatEditText etLength;

  @NonNull
  public final AppCompatSpinner spnMaterial;

  @NonNull
  public final AppCompatSpinner spnSize;

  /**
   * Reachable only from bind, which passes views it has already confirmed are non-null.
   */
  private ListitemCalculatorPurgePipeBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatEditText etLength, @NonNull AppCompatSpinner spnMaterial,
      @NonNull AppCompatSpinner spnSize) {
    this.rootView = rootView;
    this.etLength = etLength;
    this.spnMaterial = spnMaterial;
    this.spnSize = spnSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemCalculatorPurgePipeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemCalculatorPurgePipeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater, so a root added to parent goes through the same
    // bind path as a detached one. Requesting attachment with a null parent fails at addView.
    View root = inflater.inflate(R.layout.listitem_calculator_purge_pipe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemCalculatorPurgePipeBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in the order etLength, spnMaterial, spnSize. If spnMaterial is absent, spnSize is
    // never looked up and the message reports spnMaterial.
    missingId: {
      id = R.id.etLength;
      AppCompatEditText etLength = ViewBindings.findChildViewById(rootView, id);
      if (etLength == null) {
        break missingId;
      }

      id = R.id.spnMaterial;
      AppCompatSpinner spnMaterial = ViewBindings.findChildViewById(rootView, id);
      if (spnMaterial == null) {
        break missingId;
      }

      id = R.id.spnSize;
      AppCompatSpinner spnSize = ViewBindings.findChildViewById(rootView, id);
      if (spnSize == null) {
        break missingId;
      }

      // The cast means bind accepts only a LinearLayout root. Passing a view of another type
      // throws a ClassCastException here.
      return new ListitemCalculatorPurgePipeBinding((LinearLayout) rootView, etLength, spnMaterial,
          spnSize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
