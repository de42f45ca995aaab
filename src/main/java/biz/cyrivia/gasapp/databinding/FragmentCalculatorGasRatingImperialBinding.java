/*
 * Binds the views of the fragment_calculator_gas_rating_imperial layout, whose root is a
 * ScrollView, to final fields. The bound views are three buttons, one text entry field and three
 * text views. Both inflate overloads feed the inflated root to bind. bind finds all seven views by
 * id in declaration order and constructs the binding only when each one is present. Otherwise it
 * throws, naming the first id not found.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentCalculatorGasRatingImperialBinding implements ViewBinding {
  /**
   * Root typed as ScrollView, not LinearLayout as in the sibling bindings, so getRoot returns a
   * ScrollView.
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
  public final AppCompatEditText etSeconds;

  @NonNull
  public final AppCompatTextView tvResult;

  @NonNull
  public final AppCompatTextView tvResultCubed;

  @NonNull
  public final AppCompatTextView tvTimerDisplay;

  /**
   * Private; reached only through bind after every view is confirmed non-null.
   */
  private FragmentCalculatorGasRatingImperialBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatButton btnSubmit, @NonNull AppCompatButton btnTimerStart,
      @NonNull AppCompatButton btnTimerStop, @NonNull AppCompatEditText etSeconds,
      @NonNull AppCompatTextView tvResult, @NonNull AppCompatTextView tvResultCubed,
      @NonNull AppCompatTextView tvTimerDisplay) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.btnTimerStart = btnTimerStart;
    this.btnTimerStop = btnTimerStop;
    this.etSeconds = etSeconds;
    this.tvResult = tvResult;
    this.tvResultCubed = tvResultCubed;
    this.tvTimerDisplay = tvTimerDisplay;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCalculatorGasRatingImperialBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCalculatorGasRatingImperialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the layout root; the parent, when present, only
    // supplies layout parameters until addView below.
    View root = inflater.inflate(R.layout.fragment_calculator_gas_rating_imperial, parent, false);
    // An attachToParent value of true with a null parent would reach addView on null, so callers
    // pass a parent whenever they ask to attach.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCalculatorGasRatingImperialBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // The first failed lookup breaks out here, and the searches after it are skipped. If
    // btnTimerStop is missing, the exception names it even if etSeconds is missing too.
    missingId: {
      // The submit button's id is written btn_submit with an underscore, unlike the camelCase ids
      // that follow.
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

      id = R.id.etSeconds;
      AppCompatEditText etSeconds = ViewBindings.findChildViewById(rootView, id);
      if (etSeconds == null) {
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

      // Runs only when all seven views were found; the cast requires the layout's root to be a
      // ScrollView.
      return new FragmentCalculatorGasRatingImperialBinding((ScrollView) rootView, btnSubmit,
          btnTimerStart, btnTimerStop, etSeconds, tvResult, tvResultCubed, tvTimerDisplay);
    }
    // Resolves the failing id to its full resource name so the NullPointerException message
    // identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
