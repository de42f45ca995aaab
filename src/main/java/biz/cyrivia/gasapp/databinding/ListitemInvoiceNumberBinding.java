/*
 * Binds the invoice number layout, whose LinearLayout root holds one text view, tvInvoiceNumber.
 * The inflate overloads inflate that layout and pass its root to bind. bind looks up the text
 * view, stores both references, and throws with the ID's resource name if the view is absent.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class ListitemInvoiceNumberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView tvInvoiceNumber;

  private ListitemInvoiceNumberBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView tvInvoiceNumber) {
    this.rootView = rootView;
    this.tvInvoiceNumber = tvInvoiceNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemInvoiceNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemInvoiceNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Forcing attach to false keeps the returned view as the layout root, while the parent, if
    // given, still supplies layout params; attachToParent true requires a non-null parent for the
    // addView call.
    View root = inflater.inflate(R.layout.listitem_invoice_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemInvoiceNumberBinding bind(@NonNull View rootView) {
    // Stops at the first missing required view and reports its ID.
    int id;
    missingId: {
      id = R.id.tvInvoiceNumber;
      AppCompatTextView tvInvoiceNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvInvoiceNumber == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root and throws a ClassCastException otherwise.
      return new ListitemInvoiceNumberBinding((LinearLayout) rootView, tvInvoiceNumber);
    }
    // Only reached when tvInvoiceNumber is absent, so this message always names
    // R.id.tvInvoiceNumber.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
