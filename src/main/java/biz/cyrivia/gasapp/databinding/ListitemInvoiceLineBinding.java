/*
 * Holds typed references to the nine text views of the invoice line row layout, which has a
 * ConstraintLayout root. A caller can get an instance from either inflate overload, which both end
 * in bind. A caller can also pass a view inflated elsewhere straight to bind. bind looks up each
 * child by resource ID in a fixed order and builds the object only when every one is found;
 * otherwise it throws. Every field is final and non-null once built, so callers can set text on
 * any view without null checks.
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

/**
 * The private constructor means bind is the only way to build an instance, and getRoot returns the
 * very view that was handed to bind.
 */
public final class ListitemInvoiceLineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView tvAddVat;

  /**
   * Bound to R.id.tvAddVat, while tvAddVat holds R.id.tv_add_vat; these are two separate resource
   * IDs and two separate views.
   */
  @NonNull
  public final AppCompatTextView tvAddVat1;

  @NonNull
  public final AppCompatTextView tvBeforeVat;

  @NonNull
  public final AppCompatTextView tvCost;

  @NonNull
  public final AppCompatTextView tvCostTitle;

  @NonNull
  public final AppCompatTextView tvDescription;

  @NonNull
  public final AppCompatTextView tvQty;

  @NonNull
  public final AppCompatTextView tvQtyTitle;

  @NonNull
  public final AppCompatTextView tvTotal;

  private ListitemInvoiceLineBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView tvAddVat, @NonNull AppCompatTextView tvAddVat1,
      @NonNull AppCompatTextView tvBeforeVat, @NonNull AppCompatTextView tvCost,
      @NonNull AppCompatTextView tvCostTitle, @NonNull AppCompatTextView tvDescription,
      @NonNull AppCompatTextView tvQty, @NonNull AppCompatTextView tvQtyTitle,
      @NonNull AppCompatTextView tvTotal) {
    this.rootView = rootView;
    this.tvAddVat = tvAddVat;
    this.tvAddVat1 = tvAddVat1;
    this.tvBeforeVat = tvBeforeVat;
    this.tvCost = tvCost;
    this.tvCostTitle = tvCostTitle;
    this.tvDescription = tvDescription;
    this.tvQty = tvQty;
    this.tvQtyTitle = tvQtyTitle;
    this.tvTotal = tvTotal;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemInvoiceLineBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root gets no layout params from any container and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemInvoiceLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root, but attach is
    // forced to false so the returned view is the layout's own root rather than the parent, which
    // is what bind expects.
    View root = inflater.inflate(R.layout.listitem_invoice_line, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemInvoiceLineBinding bind(@NonNull View rootView) {
    // Stops at the first missing required view and reports its ID.
    int id;
    // Any failed lookup breaks out of this labeled block, which skips the constructor call and
    // reaches the error path. At that point id still holds the ID that was not found.
    missingId: {
      id = R.id.tv_add_vat;
      // findChildViewById is generic, so if a view of another class sits at this ID, the
      // assignment fails with a ClassCastException rather than the missing-view error.
      AppCompatTextView tvAddVat = ViewBindings.findChildViewById(rootView, id);
      if (tvAddVat == null) {
        break missingId;
      }

      id = R.id.tvAddVat;
      AppCompatTextView tvAddVat1 = ViewBindings.findChildViewById(rootView, id);
      if (tvAddVat1 == null) {
        break missingId;
      }

      id = R.id.tvBeforeVat;
      AppCompatTextView tvBeforeVat = ViewBindings.findChildViewById(rootView, id);
      if (tvBeforeVat == null) {
        break missingId;
      }

      id = R.id.tvCost;
      AppCompatTextView tvCost = ViewBindings.findChildViewById(rootView, id);
      if (tvCost == null) {
        break missingId;
      }

      id = R.id.tv_cost_title;
      AppCompatTextView tvCostTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCostTitle == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      AppCompatTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvQty;
      AppCompatTextView tvQty = ViewBindings.findChildViewById(rootView, id);
      if (tvQty == null) {
        break missingId;
      }

      id = R.id.tv_qty_title;
      AppCompatTextView tvQtyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvQtyTitle == null) {
        break missingId;
      }

      id = R.id.tvTotal;
      AppCompatTextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws a
      // ClassCastException here.
      return new ListitemInvoiceLineBinding((ConstraintLayout) rootView, tvAddVat, tvAddVat1,
          tvBeforeVat, tvCost, tvCostTitle, tvDescription, tvQty, tvQtyTitle, tvTotal);
    }
    // getResourceName turns the int ID into its full package:type/entry name, so the message names
    // the absent view instead of printing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
