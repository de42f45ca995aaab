/*
 * Gives typed access to a scrolling form with a button, two edit fields and a date text view.
 * Inflating passes the new tree to bind, which finds each of the four children in turn and
 * constructs the binding only when all exist, so every field is non-null.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentSystemFlushInhibitorBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final AppCompatEditText etConcentration;

  @NonNull
  public final AppCompatEditText etMake;

  @NonNull
  public final AppCompatTextView tvDate;

  /**
   * Only bind calls this, so each reference arrives already checked.
   */
  private FragmentSystemFlushInhibitorBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatButton btnNext, @NonNull AppCompatEditText etConcentration,
      @NonNull AppCompatEditText etMake, @NonNull AppCompatTextView tvDate) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.etConcentration = etConcentration;
    this.etMake = etMake;
    this.tvDate = tvDate;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSystemFlushInhibitorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSystemFlushInhibitorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the parent only resolves layout parameters. When attachToParent
    // is true, addView below requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_system_flush_inhibitor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSystemFlushInhibitorBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception below, naming its ID.
    int id;
    // Example: with btnNext present and etConcentration absent, id is R.id.etConcentration at the
    // break, and etMake and tvDate are not searched.
    missingId: {
      id = R.id.btnNext;
      AppCompatButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.etConcentration;
      AppCompatEditText etConcentration = ViewBindings.findChildViewById(rootView, id);
      if (etConcentration == null) {
        break missingId;
      }

      id = R.id.etMake;
      AppCompatEditText etMake = ViewBindings.findChildViewById(rootView, id);
      if (etMake == null) {
        break missingId;
      }

      id = R.id.tvDate;
      AppCompatTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      // The cast requires the layout's outer element to be a NestedScrollView; any other type
      // throws ClassCastException.
      return new FragmentSystemFlushInhibitorBinding((NestedScrollView) rootView, btnNext,
          etConcentration, etMake, tvDate);
    }
    // Produces a name of the form package:id/etConcentration for the message instead of the raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
