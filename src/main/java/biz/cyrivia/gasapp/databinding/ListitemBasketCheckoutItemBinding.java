/*
 * Binds the basket checkout row layout. inflate builds R.layout.listitem_basket_checkout_item and
 * passes its root to bind. bind resolves ten child views, covering two images, a quantity spinner
 * and seven text views, and wraps them with the root in an immutable instance. The lookups run in
 * a fixed order and stop at the first absent ID, which becomes the resource named in the thrown
 * NullPointerException. Callers read the public fields directly; the root is returned by getRoot
 * and also exposed as clRoot.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class ListitemBasketCheckoutItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, so changes made through clRoot and through getRoot affect the same
   * view.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final AppCompatImageView ivImage;

  @NonNull
  public final AppCompatImageView ivRemove;

  /**
   * A spinner control, so the quantity selection comes from its adapter and selection state, not
   * from a text field.
   */
  @NonNull
  public final AppCompatSpinner spQuantity;

  @NonNull
  public final AppCompatTextView tvCode;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvPrice;

  @NonNull
  public final AppCompatTextView tvQtyTitle;

  @NonNull
  public final AppCompatTextView tvQuantity;

  @NonNull
  public final AppCompatTextView tvStock;

  @NonNull
  public final AppCompatTextView tvVat;

  private ListitemBasketCheckoutItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRoot, @NonNull AppCompatImageView ivImage,
      @NonNull AppCompatImageView ivRemove, @NonNull AppCompatSpinner spQuantity,
      @NonNull AppCompatTextView tvCode, @NonNull AppCompatTextView tvName,
      @NonNull AppCompatTextView tvPrice, @NonNull AppCompatTextView tvQtyTitle,
      @NonNull AppCompatTextView tvQuantity, @NonNull AppCompatTextView tvStock,
      @NonNull AppCompatTextView tvVat) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.ivImage = ivImage;
    this.ivRemove = ivRemove;
    this.spQuantity = spQuantity;
    this.tvCode = tvCode;
    this.tvName = tvName;
    this.tvPrice = tvPrice;
    this.tvQtyTitle = tvQtyTitle;
    this.tvQuantity = tvQuantity;
    this.tvStock = tvStock;
    this.tvVat = tvVat;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemBasketCheckoutItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemBasketCheckoutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and then adds the root manually when asked. An inflater attaching on its
    // own would return the parent instead, which bind would search in the wrong place.
    View root = inflater.inflate(R.layout.listitem_basket_checkout_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemBasketCheckoutItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast before the lookups; a root of another class throws ClassCastException before any
      // child is checked.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.iv_image;
      // Ten lookups follow, each with the same shape: set id, search below the root, break on
      // null. Adding a view means adding one such step and a matching constructor argument.
      AppCompatImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.iv_remove;
      AppCompatImageView ivRemove = ViewBindings.findChildViewById(rootView, id);
      if (ivRemove == null) {
        break missingId;
      }

      id = R.id.sp_quantity;
      AppCompatSpinner spQuantity = ViewBindings.findChildViewById(rootView, id);
      if (spQuantity == null) {
        break missingId;
      }

      id = R.id.tv_code;
      AppCompatTextView tvCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCode == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_price;
      AppCompatTextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_qty_title;
      AppCompatTextView tvQtyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvQtyTitle == null) {
        break missingId;
      }

      id = R.id.tv_quantity;
      // Both tv_qty_title and tv_quantity are required as well as sp_quantity, so a layout variant
      // that drops either text view cannot be bound.
      AppCompatTextView tvQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvQuantity == null) {
        break missingId;
      }

      id = R.id.tv_stock;
      AppCompatTextView tvStock = ViewBindings.findChildViewById(rootView, id);
      if (tvStock == null) {
        break missingId;
      }

      id = R.id.tv_vat;
      AppCompatTextView tvVat = ViewBindings.findChildViewById(rootView, id);
      if (tvVat == null) {
        break missingId;
      }

      return new ListitemBasketCheckoutItemBinding((ConstraintLayout) rootView, clRoot, ivImage,
          ivRemove, spQuantity, tvCode, tvName, tvPrice, tvQtyTitle, tvQuantity, tvStock, tvVat);
    }
    // For example, if every view up to tv_stock is found but tv_vat is absent, id equals
    // R.id.tv_vat, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
