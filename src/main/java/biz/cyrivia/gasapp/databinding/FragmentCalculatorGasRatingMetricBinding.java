/*
 * Gives typed, non-null access to the views of the fragment_calculator_gas_rating_metric layout,
 * whose root is a ScrollView. Both inflate overloads end in bind, which resolves eleven child
 * views by ID and passes them to the private constructor. An instance therefore exists only once
 * every view has been found. Callers either inflate a fresh tree through a LayoutInflater or call
 * bind on a tree they already hold, then use getRoot as the fragment's content view and the public
 * fields to read inputs and write results.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentCalculatorGasRatingMetricBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and exposed only through getRoot, which returns it
   * already typed as ScrollView so callers need no cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatButton btnSubmit;

  @NonNull
  public final AppCompatButton btnTimerStart;

  @NonNull
  public final AppCompatButton btnTimerStop;

  @NonNull
  public final AppCompatEditText etFinalReading;

  @NonNull
  public final AppCompatEditText etInitialReading;

  @NonNull
  public final AppCompatSpinner spTimerLength;

  @NonNull
  public final AppCompatTextView tvGasReadingInputTitle;

  @NonNull
  public final AppCompatTextView tvResult;

  @NonNull
  public final AppCompatTextView tvResultCubed;

  @NonNull
  public final AppCompatTextView tvTimerDisplay;

  @NonNull
  public final AppCompatTextView tvTimerTitle;

  private FragmentCalculatorGasRatingMetricBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatButton btnSubmit, @NonNull AppCompatButton btnTimerStart,
      @NonNull AppCompatButton btnTimerStop, @NonNull AppCompatEditText etFinalReading,
      @NonNull AppCompatEditText etInitialReading, @NonNull AppCompatSpinner spTimerLength,
      @NonNull AppCompatTextView tvGasReadingInputTitle, @NonNull AppCompatTextView tvResult,
      @NonNull AppCompatTextView tvResultCubed, @NonNull AppCompatTextView tvTimerDisplay,
      @NonNull AppCompatTextView tvTimerTitle) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.btnTimerStart = btnTimerStart;
    this.btnTimerStop = btnTimerStop;
    this.etFinalReading = etFinalReading;
    this.etInitialReading = etInitialReading;
    this.spTimerLength = spTimerLength;
    this.tvGasReadingInputTitle = tvGasReadingInputTitle;
    this.tvResult = tvResult;
    this.tvResultCubed = tvResultCubed;
    this.tvTimerDisplay = tvTimerDisplay;
    this.tvTimerTitle = tvTimerTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCalculatorGasRatingMetricBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passing no parent means the root gets no layout params from a container and stays detached
    // until the caller adds it somewhere, for example by returning it from a fragment's
    // view-creation callback.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCalculatorGasRatingMetricBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root rather than
    // parent; a non-null parent still supplies the layout params for that root.
    View root = inflater.inflate(R.layout.fragment_calculator_gas_rating_metric, parent, false);
    // Attaching is done by hand instead, which requires a non-null parent whenever attachToParent
    // is true, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Sharing bind with callers that hold an existing tree gives both paths the same lookups and
    // the same missing-view exception.
    return bind(root);
  }

  @NonNull
  public static FragmentCalculatorGasRatingMetricBinding bind(@NonNull View rootView) {
    // Looks up each child in turn; the first missing one is reported by its ID.
    int id;
    // Each break jumps past the return with id still holding the resource ID that was just
    // searched for and not found; the code after the block turns that ID into a name.
    missingId: {
      id = R.id.btn_submit;
      AppCompatButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.btnTimerStart;
      AppCompatButton btnTimerStart = ViewBindings.findChildViewById(rootView, id);
      if (btnTimerStart == null) {
        break missingId;
      }

      id = R.id.btnTimerStop;
      AppCompatButton btnTimerStop = ViewBindings.findChildViewById(rootView, id);
      if (btnTimerStop == null) {
        break missingId;
      }

      id = R.id.etFinalReading;
      AppCompatEditText etFinalReading = ViewBindings.findChildViewById(rootView, id);
      if (etFinalReading == null) {
        break missingId;
      }

      id = R.id.etInitialReading;
      AppCompatEditText etInitialReading = ViewBindings.findChildViewById(rootView, id);
      if (etInitialReading == null) {
        break missingId;
      }

      id = R.id.sp_timer_length;
      AppCompatSpinner spTimerLength = ViewBindings.findChildViewById(rootView, id);
      if (spTimerLength == null) {
        break missingId;
      }

      id = R.id.tv_gas_reading_input_title;
      AppCompatTextView tvGasReadingInputTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGasReadingInputTitle == null) {
        break missingId;
      }

      id = R.id.tvResult;
      AppCompatTextView tvResult = ViewBindings.findChildViewById(rootView, id);
      if (tvResult == null) {
        break missingId;
      }

      id = R.id.tvResultCubed;
      AppCompatTextView tvResultCubed = ViewBindings.findChildViewById(rootView, id);
      if (tvResultCubed == null) {
        break missingId;
      }

      id = R.id.tvTimerDisplay;
      AppCompatTextView tvTimerDisplay = ViewBindings.findChildViewById(rootView, id);
      if (tvTimerDisplay == null) {
        break missingId;
      }

      id = R.id.tv_timer_title;
      AppCompatTextView tvTimerTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTimerTitle == null) {
        break missingId;
      }

      // The cast runs only after all eleven lookups succeed, so a root that is not a ScrollView
      // surfaces as a ClassCastException here, not as a missing-view error.
      return new FragmentCalculatorGasRatingMetricBinding((ScrollView) rootView, btnSubmit,
          btnTimerStart, btnTimerStop, etFinalReading, etInitialReading, spTimerLength,
          tvGasReadingInputTitle, tvResult, tvResultCubed, tvTimerDisplay, tvTimerTitle);
    }
    // getResourceName yields the full package:type/entry form, so an absent timer title gives a
    // message ending in id/tv_timer_title after the package prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
