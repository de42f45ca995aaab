/*
 * Holds typed references to the views of the listitem_invoice_discount layout under a
 * ConstraintLayout root: an AppCompatEditText, two RadioButtons, a RadioGroup and a text view.
 * bind finds all five by ID beneath the root and throws on the first one that is missing. As a
 * result, each public field refers to a view in this one inflated tree.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class ListitemInvoiceDiscountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText etDiscount;

  /**
   * rbAmount, rbPercent and rgDiscountType are separate lookups; the binding does not check
   * whether the buttons sit inside the group.
   */
  @NonNull
  public final RadioButton rbAmount;

  @NonNull
  public final RadioButton rbPercent;

  @NonNull
  public final RadioGroup rgDiscountType;

  @NonNull
  public final AppCompatTextView tvLabel;

  private ListitemInvoiceDiscountBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText etDiscount, @NonNull RadioButton rbAmount,
      @NonNull RadioButton rbPercent, @NonNull RadioGroup rgDiscountType,
      @NonNull AppCompatTextView tvLabel) {
    this.rootView = rootView;
    this.etDiscount = etDiscount;
    this.rbAmount = rbAmount;
    this.rbPercent = rbPercent;
    this.rgDiscountType = rgDiscountType;
    this.tvLabel = tvLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemInvoiceDiscountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemInvoiceDiscountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater. The root is attached by addView below only
    // when requested, and a null parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.listitem_invoice_discount, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemInvoiceDiscountBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.etDiscount;
      AppCompatEditText etDiscount = ViewBindings.findChildViewById(rootView, id);
      if (etDiscount == null) {
        break missingId;
      }

      // The radio buttons are looked up before rgDiscountType; the order only decides which ID is
      // reported when several are missing.
      id = R.id.rbAmount;
      RadioButton rbAmount = ViewBindings.findChildViewById(rootView, id);
      if (rbAmount == null) {
        break missingId;
      }

      id = R.id.rbPercent;
      RadioButton rbPercent = ViewBindings.findChildViewById(rootView, id);
      if (rbPercent == null) {
        break missingId;
      }

      id = R.id.rgDiscountType;
      RadioGroup rgDiscountType = ViewBindings.findChildViewById(rootView, id);
      if (rgDiscountType == null) {
        break missingId;
      }

      id = R.id.tvLabel;
      AppCompatTextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      // Returned only after all five lookups succeed, with the root cast to ConstraintLayout.
      return new ListitemInvoiceDiscountBinding((ConstraintLayout) rootView, etDiscount, rbAmount,
          rbPercent, rgDiscountType, tvLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
