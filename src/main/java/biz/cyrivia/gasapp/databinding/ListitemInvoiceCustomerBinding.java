/*
 * Gives typed access to the views of the listitem_invoice_customer layout: the ConstraintLayout
 * root, which is also exposed as clickTarget, and seven AppCompatTextView children. inflate
 * delegates to bind, which looks up the seven children in order and throws on the first missing
 * ID. Because clickTarget is the root itself, getRoot and clickTarget return the same object, and
 * a listener set on either one applies to the whole root view.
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

public final class ListitemInvoiceCustomerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as the private rootView; it is never looked up by ID.
   */
  @NonNull
  public final ConstraintLayout clickTarget;

  @NonNull
  public final AppCompatTextView tvAddress;

  @NonNull
  public final AppCompatTextView tvCustomerHeading;

  @NonNull
  public final AppCompatTextView tvDate;

  @NonNull
  public final AppCompatTextView tvDateLabel;

  @NonNull
  public final AppCompatTextView tvEmail;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvPhone;

  /**
   * Takes the root twice, once as rootView and once as clickTarget, so callers can use either
   * name.
   */
  private ListitemInvoiceCustomerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clickTarget, @NonNull AppCompatTextView tvAddress,
      @NonNull AppCompatTextView tvCustomerHeading, @NonNull AppCompatTextView tvDate,
      @NonNull AppCompatTextView tvDateLabel, @NonNull AppCompatTextView tvEmail,
      @NonNull AppCompatTextView tvName, @NonNull AppCompatTextView tvPhone) {
    this.rootView = rootView;
    this.clickTarget = clickTarget;
    this.tvAddress = tvAddress;
    this.tvCustomerHeading = tvCustomerHeading;
    this.tvDate = tvDate;
    this.tvDateLabel = tvDateLabel;
    this.tvEmail = tvEmail;
    this.tvName = tvName;
    this.tvPhone = tvPhone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemInvoiceCustomerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemInvoiceCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listitem_invoice_customer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemInvoiceCustomerBinding bind(@NonNull View rootView) {
    int id;
    // clickTarget is assigned before any lookup and has no null check, so it cannot lead to the
    // missing-ID path. If the root is not a ConstraintLayout, the cast throws ClassCastException
    // before any child is searched.
    missingId: {
      // The root layout doubles as the click target.
      ConstraintLayout clickTarget = (ConstraintLayout) rootView;

      // Seven lookups follow in a fixed order, tvAddress through tvPhone. If tvEmail were missing,
      // id would hold R.id.tvEmail, tvName and tvPhone would not be searched, and the message
      // would name tvEmail's ID.
      id = R.id.tvAddress;
      AppCompatTextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvCustomerHeading;
      AppCompatTextView tvCustomerHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomerHeading == null) {
        break missingId;
      }

      id = R.id.tvDate;
      AppCompatTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvDateLabel;
      AppCompatTextView tvDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDateLabel == null) {
        break missingId;
      }

      id = R.id.tvEmail;
      AppCompatTextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tvName;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPhone;
      AppCompatTextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      return new ListitemInvoiceCustomerBinding((ConstraintLayout) rootView, clickTarget, tvAddress,
          tvCustomerHeading, tvDate, tvDateLabel, tvEmail, tvName, tvPhone);
    }
    // Reached only through a break, so id always names the first child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
