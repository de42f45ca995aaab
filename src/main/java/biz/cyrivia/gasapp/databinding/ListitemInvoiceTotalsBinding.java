/*
 * Binds the invoice totals layout under a LinearLayout root: a nested LinearLayout, llDiscount,
 * and four text views for the discount, subtotal, total and VAT amounts. inflate inflates the
 * layout and passes its root to bind. bind resolves the five IDs in order and either returns a
 * binding with every reference set or throws at the first absent view. Callers then write amounts
 * into the text views directly through the public fields.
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

public final class ListitemInvoiceTotalsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A container view bound like the text views, so callers can act on the whole group at once, for
   * example changing its visibility with setVisibility.
   */
  @NonNull
  public final LinearLayout llDiscount;

  @NonNull
  public final AppCompatTextView tvDiscount;

  @NonNull
  public final AppCompatTextView tvSubtotalAmount;

  @NonNull
  public final AppCompatTextView tvTotalAmount;

  @NonNull
  public final AppCompatTextView tvVatAmount;

  private ListitemInvoiceTotalsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llDiscount, @NonNull AppCompatTextView tvDiscount,
      @NonNull AppCompatTextView tvSubtotalAmount, @NonNull AppCompatTextView tvTotalAmount,
      @NonNull AppCompatTextView tvVatAmount) {
    this.rootView = rootView;
    this.llDiscount = llDiscount;
    this.tvDiscount = tvDiscount;
    this.tvSubtotalAmount = tvSubtotalAmount;
    this.tvTotalAmount = tvTotalAmount;
    this.tvVatAmount = tvVatAmount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemInvoiceTotalsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemInvoiceTotalsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attach is false so the returned view is this
    // layout's root, and attachToParent true requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.listitem_invoice_totals, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemInvoiceTotalsBinding bind(@NonNull View rootView) {
    // Stops at the first missing required view and reports its ID.
    int id;
    // A failed lookup breaks out of this block with id still set to that view's ID, skipping the
    // constructor call.
    missingId: {
      id = R.id.llDiscount;
      LinearLayout llDiscount = ViewBindings.findChildViewById(rootView, id);
      if (llDiscount == null) {
        break missingId;
      }

      id = R.id.tvDiscount;
      AppCompatTextView tvDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscount == null) {
        break missingId;
      }

      id = R.id.tvSubtotalAmount;
      AppCompatTextView tvSubtotalAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtotalAmount == null) {
        break missingId;
      }

      id = R.id.tvTotalAmount;
      AppCompatTextView tvTotalAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalAmount == null) {
        break missingId;
      }

      id = R.id.tvVatAmount;
      AppCompatTextView tvVatAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvVatAmount == null) {
        break missingId;
      }

      // The root is cast to LinearLayout without a check, so any other root type throws a
      // ClassCastException.
      return new ListitemInvoiceTotalsBinding((LinearLayout) rootView, llDiscount, tvDiscount,
          tvSubtotalAmount, tvTotalAmount, tvVatAmount);
    }
    // The message carries the full resource name of the first missing ID, e.g. the name of
    // R.id.tvVatAmount when every other view is found but that one is not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
