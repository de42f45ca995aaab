/*
 * Holds typed references to the ten child views of the invoice list item layout, which has a
 * ConstraintLayout root. These are a checkbox, two FrameLayouts, an image button, an image view
 * and five text views. The inflate overloads inflate the layout and hand its root to bind, and
 * callers can also pass an existing view to bind directly. bind resolves each ID in the order the
 * fields are declared. It either returns a fully populated binding or throws, naming the first ID
 * it could not find, so no field of a built instance is ever null.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

/**
 * Instances come only from bind, because the constructor is private, and all references are final,
 * so one binding stays tied to one view tree for its whole life.
 */
public final class ListitemInvoiceListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The static type is fixed here, so the layout must put an AppCompatCheckBox, or a subclass, at
   * R.id.chkSelect; any other class fails at the assignment in bind.
   */
  @NonNull
  public final AppCompatCheckBox chkSelect;

  @NonNull
  public final FrameLayout flCheck;

  @NonNull
  public final AppCompatImageButton ibDelete;

  @NonNull
  public final AppCompatImageView ivIndicator;

  @NonNull
  public final AppCompatTextView tvAddress;

  @NonNull
  public final AppCompatTextView tvDate;

  @NonNull
  public final AppCompatTextView tvInvoiceNumber;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvTotal;

  @NonNull
  public final FrameLayout vAlign;

  private ListitemInvoiceListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox chkSelect, @NonNull FrameLayout flCheck,
      @NonNull AppCompatImageButton ibDelete, @NonNull AppCompatImageView ivIndicator,
      @NonNull AppCompatTextView tvAddress, @NonNull AppCompatTextView tvDate,
      @NonNull AppCompatTextView tvInvoiceNumber, @NonNull AppCompatTextView tvName,
      @NonNull AppCompatTextView tvTotal, @NonNull FrameLayout vAlign) {
    this.rootView = rootView;
    this.chkSelect = chkSelect;
    this.flCheck = flCheck;
    this.ibDelete = ibDelete;
    this.ivIndicator = ivIndicator;
    this.tvAddress = tvAddress;
    this.tvDate = tvDate;
    this.tvInvoiceNumber = tvInvoiceNumber;
    this.tvName = tvName;
    this.tvTotal = tvTotal;
    this.vAlign = vAlign;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemInvoiceListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload uses no parent, so the returned root has no container layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemInvoiceListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that the inflater returns the row root itself. The parent
    // still supplies layout params for that root.
    View root = inflater.inflate(R.layout.listitem_invoice_list_item, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemInvoiceListItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing required view and reports its ID.
    int id;
    // The first null lookup breaks out of this block. id then holds that view's ID, which the code
    // after the block uses to build its message.
    missingId: {
      id = R.id.chkSelect;
      AppCompatCheckBox chkSelect = ViewBindings.findChildViewById(rootView, id);
      if (chkSelect == null) {
        break missingId;
      }

      id = R.id.flCheck;
      // The FrameLayouts are found exactly like the other views; being containers gives them no
      // special treatment, and a missing one aborts bind the same way.
      FrameLayout flCheck = ViewBindings.findChildViewById(rootView, id);
      if (flCheck == null) {
        break missingId;
      }

      id = R.id.ibDelete;
      AppCompatImageButton ibDelete = ViewBindings.findChildViewById(rootView, id);
      if (ibDelete == null) {
        break missingId;
      }

      id = R.id.ivIndicator;
      AppCompatImageView ivIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ivIndicator == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      AppCompatTextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvDate;
      AppCompatTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvInvoiceNumber;
      AppCompatTextView tvInvoiceNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvInvoiceNumber == null) {
        break missingId;
      }

      id = R.id.tvName;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvTotal;
      AppCompatTextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      id = R.id.vAlign;
      FrameLayout vAlign = ViewBindings.findChildViewById(rootView, id);
      if (vAlign == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout without a check, so a layout with any other root type
      // throws a ClassCastException here.
      return new ListitemInvoiceListItemBinding((ConstraintLayout) rootView, chkSelect, flCheck,
          ibDelete, ivIndicator, tvAddress, tvDate, tvInvoiceNumber, tvName, tvTotal, vAlign);
    }
    // Resolving the ID to its package:type/entry name makes the exception say which view the
    // layout lacks, e.g. the name of R.id.vAlign when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
