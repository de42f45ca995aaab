/*
 * Binds the listitem_fault_code_item layout, a ConstraintLayout root with one text view for the
 * fault code. The inflate overloads inflate the layout without attaching it through the inflater,
 * optionally add it to a parent, then call bind. bind looks up the text view and either returns a
 * holder or throws a NullPointerException that names the missing ID.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class ListitemFaultCodeItemBinding implements ViewBinding {
  /**
   * The root view of this binding.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The text view with ID {@code tv_fault_code}.
   */
  @NonNull
  public final AppCompatTextView tvFaultCode;

  private ListitemFaultCodeItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView tvFaultCode) {
    this.rootView = rootView;
    this.tvFaultCode = tvFaultCode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemFaultCodeItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent, so the root gets no parent-based layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemFaultCodeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If true were passed here, the inflater would return the parent rather than the item root,
    // and bind would search the wrong view.
    final View root = inflater.inflate(R.layout.listitem_fault_code_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemFaultCodeItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_fault_code;
      AppCompatTextView tvFaultCode = ViewBindings.findChildViewById(rootView, id);
      if (tvFaultCode == null) {
        break missingId;
      }

      // The root is cast, not checked, so a root of another type fails with ClassCastException
      // rather than the missing-view error.
      return new ListitemFaultCodeItemBinding((ConstraintLayout) rootView, tvFaultCode);
    }
    // The numeric ID is turned into its resource name so the error says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
