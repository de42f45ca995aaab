/*
 * Wraps the layout inflated from fragment_form_jobsheet_formid, whose root is a LinearLayout, and
 * holds typed references to its button, three edit texts and text view. Both inflate overloads
 * lead to bind, which looks up each child by id in field order. It builds the object only when all
 * five are found; otherwise it throws a NullPointerException naming the first absent id. Callers
 * then read the views straight from the final public fields, and the root from getRoot.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentFormJobsheetFormidBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final AppCompatEditText etGasRegSafeNo;

  @NonNull
  public final AppCompatEditText etRef;

  @NonNull
  public final AppCompatEditText etUniqueSerialNo;

  @NonNull
  public final AppCompatTextView tvDate;

  /**
   * Private, so the only way to get an instance is through bind, which has already null-checked
   * every argument.
   */
  private FragmentFormJobsheetFormidBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnNext, @NonNull AppCompatEditText etGasRegSafeNo,
      @NonNull AppCompatEditText etRef, @NonNull AppCompatEditText etUniqueSerialNo,
      @NonNull AppCompatTextView tvDate) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.etGasRegSafeNo = etGasRegSafeNo;
    this.etRef = etRef;
    this.etUniqueSerialNo = etUniqueSerialNo;
    this.tvDate = tvDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormJobsheetFormidBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormJobsheetFormidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is fixed at false, and any attaching is done by hand below. This keeps
    // root as the layout's own root; letting inflate attach would make it return the parent
    // instead.
    View root = inflater.inflate(R.layout.fragment_form_jobsheet_formid, parent, false);
    // A true flag with a null parent reaches parent.addView and throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormJobsheetFormidBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block; id then names the missing one.
    int id;
    missingId: {
      id = R.id.btnNext;
      AppCompatButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.etGasRegSafeNo;
      AppCompatEditText etGasRegSafeNo = ViewBindings.findChildViewById(rootView, id);
      if (etGasRegSafeNo == null) {
        break missingId;
      }

      id = R.id.etRef;
      AppCompatEditText etRef = ViewBindings.findChildViewById(rootView, id);
      if (etRef == null) {
        break missingId;
      }

      id = R.id.etUniqueSerialNo;
      AppCompatEditText etUniqueSerialNo = ViewBindings.findChildViewById(rootView, id);
      if (etUniqueSerialNo == null) {
        break missingId;
      }

      id = R.id.tvDate;
      AppCompatTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      // The root is cast without a check, so a layout whose top view is not a LinearLayout fails
      // here with ClassCastException.
      return new FragmentFormJobsheetFormidBinding((LinearLayout) rootView, btnNext, etGasRegSafeNo,
          etRef, etUniqueSerialNo, tvDate);
    }
    // This is reached only through a break, so id holds the lookup that failed. getResourceName
    // turns that int into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
