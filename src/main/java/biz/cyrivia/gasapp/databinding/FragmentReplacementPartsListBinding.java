/*
 * Binds the fragment_replacement_parts_list layout to typed fields for a ConstraintLayout root.
 * inflate builds the view tree and passes the root to bind. bind looks up eight required children
 * one by one and stops at the first one missing, throwing an exception that names its id. On
 * success every child, from the button and image to the list, toolbar and four text views, is held
 * in a public final field.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentReplacementPartsListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btViewAllParts;

  @NonNull
  public final AppCompatImageView ivPartImage;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final AppCompatTextView tvFaultCode;

  @NonNull
  public final AppCompatTextView tvPartTitle;

  @NonNull
  public final AppCompatTextView tvTopPartsReplaced;

  @NonNull
  public final AppCompatTextView tvTopPartsReplacedText;

  /**
   * Private, so instances come only from bind, after all eight lookups returned non-null views.
   */
  private FragmentReplacementPartsListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btViewAllParts, @NonNull AppCompatImageView ivPartImage,
      @NonNull RecyclerView rvItems, @NonNull Toolbar tbToolbar,
      @NonNull AppCompatTextView tvFaultCode, @NonNull AppCompatTextView tvPartTitle,
      @NonNull AppCompatTextView tvTopPartsReplaced,
      @NonNull AppCompatTextView tvTopPartsReplacedText) {
    this.rootView = rootView;
    this.btViewAllParts = btViewAllParts;
    this.ivPartImage = ivPartImage;
    this.rvItems = rvItems;
    this.tbToolbar = tbToolbar;
    this.tvFaultCode = tvFaultCode;
    this.tvPartTitle = tvPartTitle;
    this.tvTopPartsReplaced = tvTopPartsReplaced;
    this.tvTopPartsReplacedText = tvTopPartsReplacedText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReplacementPartsListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attach false, so the root is returned unattached and
    // without container-derived LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReplacementPartsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to derive LayoutParams here; attaching happens below, and requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_replacement_parts_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReplacementPartsListBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup, so when a lookup returns null and the block is
    // left, id still names the view that was not found. Example: bt_view_all_parts and
    // iv_part_image found, rv_items absent; the message names rv_items and the five later ids go
    // unchecked.
    missingId: {
      id = R.id.bt_view_all_parts;
      AppCompatButton btViewAllParts = ViewBindings.findChildViewById(rootView, id);
      if (btViewAllParts == null) {
        break missingId;
      }

      id = R.id.iv_part_image;
      AppCompatImageView ivPartImage = ViewBindings.findChildViewById(rootView, id);
      if (ivPartImage == null) {
        break missingId;
      }

      // The list is looked up under rv_items, while the other reminder and review layouts use
      // rvItems, so the field name alone does not show which id a layout needs.
      id = R.id.rv_items;
      RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
      if (rvItems == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      // The four text views share AppCompatTextView, so swapping two of these ids in the layout
      // would bind without error but to the wrong views.
      id = R.id.tv_fault_code;
      AppCompatTextView tvFaultCode = ViewBindings.findChildViewById(rootView, id);
      if (tvFaultCode == null) {
        break missingId;
      }

      id = R.id.tv_part_title;
      AppCompatTextView tvPartTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPartTitle == null) {
        break missingId;
      }

      id = R.id.tv_top_parts_replaced;
      AppCompatTextView tvTopPartsReplaced = ViewBindings.findChildViewById(rootView, id);
      if (tvTopPartsReplaced == null) {
        break missingId;
      }

      id = R.id.tv_top_parts_replaced_text;
      AppCompatTextView tvTopPartsReplacedText = ViewBindings.findChildViewById(rootView, id);
      if (tvTopPartsReplacedText == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout; another root class passes every lookup and
      // then fails this cast with ClassCastException.
      return new FragmentReplacementPartsListBinding((ConstraintLayout) rootView, btViewAllParts,
          ivPartImage, rvItems, tbToolbar, tvFaultCode, tvPartTitle, tvTopPartsReplaced,
          tvTopPartsReplacedText);
    }
    // The id that broke the block is resolved to its package:type/entry name so the exception text
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
