/*
 * Gives typed, non-null access to the child views of the listitem_form_unit_input layout. Either
 * inflate overload inflates the layout and hands the root to bind, and bind can also be called on
 * a view inflated elsewhere. bind looks up each child by ID and returns an instance only when all
 * four are found. Otherwise it throws, so the public fields are never null.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.widget.TextView;

public final class ListitemFormUnitInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText etInput;

  @NonNull
  public final FrameLayout flInputContainer;

  @NonNull
  public final TextView tvQuestion;

  @NonNull
  public final TextView tvUnit;

  private ListitemFormUnitInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText etInput, @NonNull FrameLayout flInputContainer,
      @NonNull TextView tvQuestion, @NonNull TextView tvUnit) {
    this.rootView = rootView;
    this.etInput = etInput;
    this.flInputContainer = flInputContainer;
    this.tvQuestion = tvQuestion;
    this.tvUnit = tvUnit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemFormUnitInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemFormUnitInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can derive layout params from it. Attaching
    // happens below, so attachToParent true needs a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.listitem_form_unit_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemFormUnitInputBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to the missing view's ID.
    // Lookups run in order, so only the first missing one is reported.
    missingId: {
      id = R.id.etInput;
      AppCompatEditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.flInputContainer;
      FrameLayout flInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (flInputContainer == null) {
        break missingId;
      }

      id = R.id.tvQuestion;
      TextView tvQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestion == null) {
        break missingId;
      }

      id = R.id.tvUnit;
      TextView tvUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      return new ListitemFormUnitInputBinding((ConstraintLayout) rootView, etInput,
          flInputContainer, tvQuestion, tvUnit);
    }
    // getResourceName turns the numeric ID into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
