/*
 * Holds final references to the five required views of R.layout.fragment_form_hot_completion: a
 * button, a text field and three SwitchCompat toggles. inflate builds the tree and passes its root
 * to bind. bind finds each view by id in the order btnNext, etNotes, swCommission, swDemo,
 * swManuals, and stops at the first one missing. The private constructor is reached only after
 * every lookup succeeds.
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

public final class FragmentFormHotCompletionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final AppCompatEditText etNotes;

  @NonNull
  public final SwitchCompat swCommission;

  @NonNull
  public final SwitchCompat swDemo;

  @NonNull
  public final SwitchCompat swManuals;

  /**
   * The three SwitchCompat parameters share one type, so the call in bind must keep them in this
   * order. Swapping two of them would still compile but fill the wrong fields.
   */
  private FragmentFormHotCompletionBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnNext, @NonNull AppCompatEditText etNotes,
      @NonNull SwitchCompat swCommission, @NonNull SwitchCompat swDemo,
      @NonNull SwitchCompat swManuals) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.etNotes = etNotes;
    this.swCommission = swCommission;
    this.swDemo = swDemo;
    this.swManuals = swManuals;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormHotCompletionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent; attaching the root is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormHotCompletionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Hands parent to the inflater only for layout params and attaches separately. A null parent
    // with attachToParent true throws in addView.
    View root = inflater.inflate(R.layout.fragment_form_hot_completion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormHotCompletionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Because id is reassigned before every lookup, a break reports exactly the view that failed.
    // If both swDemo and swManuals are missing, only swDemo is named.
    missingId: {
      id = R.id.btnNext;
      // Searches the root's descendants. A view under this id that is not an AppCompatButton
      // throws ClassCastException at this assignment.
      AppCompatButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.etNotes;
      AppCompatEditText etNotes = ViewBindings.findChildViewById(rootView, id);
      if (etNotes == null) {
        break missingId;
      }

      id = R.id.swCommission;
      SwitchCompat swCommission = ViewBindings.findChildViewById(rootView, id);
      if (swCommission == null) {
        break missingId;
      }

      id = R.id.swDemo;
      SwitchCompat swDemo = ViewBindings.findChildViewById(rootView, id);
      if (swDemo == null) {
        break missingId;
      }

      id = R.id.swManuals;
      SwitchCompat swManuals = ViewBindings.findChildViewById(rootView, id);
      if (swManuals == null) {
        break missingId;
      }

      // Reached only when all five views were found, and it requires the root to be a
      // LinearLayout.
      return new FragmentFormHotCompletionBinding((LinearLayout) rootView, btnNext, etNotes,
          swCommission, swDemo, swManuals);
    }
    // Turns the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
