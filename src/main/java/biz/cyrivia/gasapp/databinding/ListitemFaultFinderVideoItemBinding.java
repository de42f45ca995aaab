/*
 * Binds the listitem_fault_finder_video_item layout, a ConstraintLayout root with a thumbnail,
 * three text views and a plain View. bind takes the root itself as the click target and then looks
 * up the other five views by ID in a fixed order. It builds the holder only if all five are found
 * and otherwise throws with the first missing ID. The inflate overloads differ only in whether a
 * parent is supplied and whether the root is added to it.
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

import com.google.android.material.imageview.ShapeableImageView;

public final class ListitemFaultFinderVideoItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as the root returned by getRoot, so a listener set here applies to the whole
   * item.
   */
  @NonNull
  public final ConstraintLayout clickTarget;

  @NonNull
  public final ShapeableImageView ivVideoThumb;

  @NonNull
  public final AppCompatTextView tvCategory;

  @NonNull
  public final AppCompatTextView tvDesc;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Typed only as View, so callers cannot rely on any subclass behaviour without casting.
   */
  @NonNull
  public final View vTitlePad;

  private ListitemFaultFinderVideoItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clickTarget, @NonNull ShapeableImageView ivVideoThumb,
      @NonNull AppCompatTextView tvCategory, @NonNull AppCompatTextView tvDesc,
      @NonNull AppCompatTextView tvTitle, @NonNull View vTitlePad) {
    this.rootView = rootView;
    this.clickTarget = clickTarget;
    this.ivVideoThumb = ivVideoThumb;
    this.tvCategory = tvCategory;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
    this.vTitlePad = vTitlePad;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemFaultFinderVideoItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment; the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemFaultFinderVideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    final View root = inflater.inflate(R.layout.listitem_fault_finder_video_item, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemFaultFinderVideoItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root layout itself serves as the click target.
      ConstraintLayout clickTarget = (ConstraintLayout) rootView;

      // The five lookups run thumbnail, category, description, title, then vTitlePad; the first
      // one that returns null stops the rest. If tv_desc is missing, the message names tv_desc and
      // tv_title is never looked up.
      id = R.id.iv_video_thumb;
      ShapeableImageView ivVideoThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoThumb == null) {
        break missingId;
      }

      id = R.id.tv_category;
      AppCompatTextView tvCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvCategory == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      AppCompatTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vTitlePad;
      View vTitlePad = ViewBindings.findChildViewById(rootView, id);
      if (vTitlePad == null) {
        break missingId;
      }

      // rootView is passed both as the root and, already cast, as clickTarget, so both fields
      // reference one view.
      return new ListitemFaultFinderVideoItemBinding((ConstraintLayout) rootView, clickTarget,
          ivVideoThumb, tvCategory, tvDesc, tvTitle, vTitlePad);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, with id holding the ID whose lookup returned null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
