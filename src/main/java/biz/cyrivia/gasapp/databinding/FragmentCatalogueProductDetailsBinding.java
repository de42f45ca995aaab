/*
 * Gives typed access to the nineteen required views of the fragment_catalogue_product_details
 * layout: three AppCompatButtons, two nested ConstraintLayouts, an image view, a spinner, a
 * Toolbar and eleven text views. Either inflate overload inflates that layout and passes the root
 * to bind, which is the only caller of the private constructor. bind resolves every field's id
 * beneath the root in a fixed sequence and stops at the first one absent, throwing with that id's
 * resource name, so a returned binding has every field non-null.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentCatalogueProductDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btAddToBasket;

  /**
   * btChangeBranch and btnChangeBranch are separate buttons bound from two distinct ids,
   * bt_change_branch and btnChangeBranch; the layout must contain both or bind throws.
   */
  @NonNull
  public final AppCompatButton btChangeBranch;

  @NonNull
  public final AppCompatButton btnChangeBranch;

  /**
   * clCollectContainer and clNoStock are ConstraintLayouts found beneath the root, separate from
   * rootView, which is itself a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout clCollectContainer;

  @NonNull
  public final ConstraintLayout clNoStock;

  @NonNull
  public final AppCompatImageView ivProductImage;

  /**
   * The view with id sp_quantity must be an AppCompatSpinner or subclass; findChildViewById's
   * generic result is assigned without a check, so a type mismatch surfaces as a
   * ClassCastException at that assignment in bind.
   */
  @NonNull
  public final AppCompatSpinner spQuantity;

  /**
   * Uses the same id name, tbToolbar, as the other page bindings; lookups are confined to this
   * root, so the shared id does not clash across layouts.
   */
  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final AppCompatTextView tvChangeBranchText;

  @NonNull
  public final AppCompatTextView tvCollectInBranchText;

  @NonNull
  public final AppCompatTextView tvCollectInBranchTitle;

  @NonNull
  public final AppCompatTextView tvNoStock;

  @NonNull
  public final AppCompatTextView tvProductCode;

  @NonNull
  public final AppCompatTextView tvProductPrice;

  @NonNull
  public final AppCompatTextView tvProductTitle;

  @NonNull
  public final AppCompatTextView tvQtyTitle;

  @NonNull
  public final AppCompatTextView tvStock;

  @NonNull
  public final AppCompatTextView tvStockAdditional;

  @NonNull
  public final AppCompatTextView tvWarning;

  /**
   * Private, so an instance exists only after bind has found all nineteen views; each parameter is
   * stored unchanged in the public final field of the same name.
   */
  private FragmentCatalogueProductDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btAddToBasket, @NonNull AppCompatButton btChangeBranch,
      @NonNull AppCompatButton btnChangeBranch, @NonNull ConstraintLayout clCollectContainer,
      @NonNull ConstraintLayout clNoStock, @NonNull AppCompatImageView ivProductImage,
      @NonNull AppCompatSpinner spQuantity, @NonNull Toolbar tbToolbar,
      @NonNull AppCompatTextView tvChangeBranchText,
      @NonNull AppCompatTextView tvCollectInBranchText,
      @NonNull AppCompatTextView tvCollectInBranchTitle, @NonNull AppCompatTextView tvNoStock,
      @NonNull AppCompatTextView tvProductCode, @NonNull AppCompatTextView tvProductPrice,
      @NonNull AppCompatTextView tvProductTitle, @NonNull AppCompatTextView tvQtyTitle,
      @NonNull AppCompatTextView tvStock, @NonNull AppCompatTextView tvStockAdditional,
      @NonNull AppCompatTextView tvWarning) {
    this.rootView = rootView;
    this.btAddToBasket = btAddToBasket;
    this.btChangeBranch = btChangeBranch;
    this.btnChangeBranch = btnChangeBranch;
    this.clCollectContainer = clCollectContainer;
    this.clNoStock = clNoStock;
    this.ivProductImage = ivProductImage;
    this.spQuantity = spQuantity;
    this.tbToolbar = tbToolbar;
    this.tvChangeBranchText = tvChangeBranchText;
    this.tvCollectInBranchText = tvCollectInBranchText;
    this.tvCollectInBranchTitle = tvCollectInBranchTitle;
    this.tvNoStock = tvNoStock;
    this.tvProductCode = tvProductCode;
    this.tvProductPrice = tvProductPrice;
    this.tvProductTitle = tvProductTitle;
    this.tvQtyTitle = tvQtyTitle;
    this.tvStock = tvStock;
    this.tvStockAdditional = tvStockAdditional;
    this.tvWarning = tvWarning;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root view that bind received, cast to ConstraintLayout; every bound field
    // is a descendant of it.
    return rootView;
  }

  @NonNull
  public static FragmentCatalogueProductDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout parameters from a container and is
    // left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCatalogueProductDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build layout parameters for the root;
    // attachToRoot is always false here and attaching, when requested, is done by addView below,
    // so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_catalogue_product_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCatalogueProductDetailsBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup sets id before searching and breaks out of this labelled block on a null
    // result, skipping the constructor call and reaching the throw with id still naming the
    // failing view. With two views absent, say sp_quantity and tvWarning, only sp_quantity is
    // reported because it is looked up first.
    missingId: {
      id = R.id.bt_add_to_basket;
      // findChildViewById searches the root's descendants and returns null when no view carries
      // the id.
      AppCompatButton btAddToBasket = ViewBindings.findChildViewById(rootView, id);
      if (btAddToBasket == null) {
        break missingId;
      }

      id = R.id.bt_change_branch;
      AppCompatButton btChangeBranch = ViewBindings.findChildViewById(rootView, id);
      if (btChangeBranch == null) {
        break missingId;
      }

      id = R.id.btnChangeBranch;
      AppCompatButton btnChangeBranch = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeBranch == null) {
        break missingId;
      }

      id = R.id.clCollectContainer;
      ConstraintLayout clCollectContainer = ViewBindings.findChildViewById(rootView, id);
      if (clCollectContainer == null) {
        break missingId;
      }

      id = R.id.clNoStock;
      ConstraintLayout clNoStock = ViewBindings.findChildViewById(rootView, id);
      if (clNoStock == null) {
        break missingId;
      }

      id = R.id.iv_product_image;
      AppCompatImageView ivProductImage = ViewBindings.findChildViewById(rootView, id);
      if (ivProductImage == null) {
        break missingId;
      }

      id = R.id.sp_quantity;
      AppCompatSpinner spQuantity = ViewBindings.findChildViewById(rootView, id);
      if (spQuantity == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      id = R.id.tv_change_branch_text;
      AppCompatTextView tvChangeBranchText = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeBranchText == null) {
        break missingId;
      }

      id = R.id.tv_collect_in_branch_text;
      AppCompatTextView tvCollectInBranchText = ViewBindings.findChildViewById(rootView, id);
      if (tvCollectInBranchText == null) {
        break missingId;
      }

      id = R.id.tv_collect_in_branch_title;
      AppCompatTextView tvCollectInBranchTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCollectInBranchTitle == null) {
        break missingId;
      }

      id = R.id.tvNoStock;
      AppCompatTextView tvNoStock = ViewBindings.findChildViewById(rootView, id);
      if (tvNoStock == null) {
        break missingId;
      }

      id = R.id.tv_product_code;
      AppCompatTextView tvProductCode = ViewBindings.findChildViewById(rootView, id);
      if (tvProductCode == null) {
        break missingId;
      }

      id = R.id.tv_product_price;
      AppCompatTextView tvProductPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvProductPrice == null) {
        break missingId;
      }

      id = R.id.tv_product_title;
      AppCompatTextView tvProductTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvProductTitle == null) {
        break missingId;
      }

      id = R.id.tv_qty_title;
      AppCompatTextView tvQtyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvQtyTitle == null) {
        break missingId;
      }

      id = R.id.tv_stock;
      AppCompatTextView tvStock = ViewBindings.findChildViewById(rootView, id);
      if (tvStock == null) {
        break missingId;
      }

      id = R.id.tv_stock_additional;
      AppCompatTextView tvStockAdditional = ViewBindings.findChildViewById(rootView, id);
      if (tvStockAdditional == null) {
        break missingId;
      }

      id = R.id.tvWarning;
      AppCompatTextView tvWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvWarning == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups returned non-null; the root is cast to
      // ConstraintLayout, so binding a root of any other type throws ClassCastException here.
      return new FragmentCatalogueProductDetailsBinding((ConstraintLayout) rootView, btAddToBasket,
          btChangeBranch, btnChangeBranch, clCollectContainer, clNoStock, ivProductImage, spQuantity,
          tbToolbar, tvChangeBranchText, tvCollectInBranchText, tvCollectInBranchTitle, tvNoStock,
          tvProductCode, tvProductPrice, tvProductTitle, tvQtyTitle, tvStock, tvStockAdditional,
          tvWarning);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // is readable rather than a bare integer; the failure is raised as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
