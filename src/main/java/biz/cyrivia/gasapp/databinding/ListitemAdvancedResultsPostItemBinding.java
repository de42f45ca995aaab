/*
 * Binds the post-result list row layout to typed fields. Both inflate overloads build the view
 * tree from R.layout.listitem_advanced_results_post_item and pass its root to bind. bind looks up
 * six child views by ID and stores them, with the root, in an immutable instance. The constructor
 * is private, so every instance comes from bind and holds all of its views; if one is absent, bind
 * throws instead of returning.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class ListitemAdvancedResultsPostItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: bind takes it from the root itself rather than a child lookup, so a
   * listener set here covers the whole row.
   */
  @NonNull
  public final ConstraintLayout clickTarget;

  @NonNull
  public final AppCompatImageView ivArrow;

  @NonNull
  public final AppCompatImageView ivImage;

  @NonNull
  public final AppCompatTextView tvNoImage;

  @NonNull
  public final AppCompatTextView tvStatus;

  @NonNull
  public final AppCompatTextView tvSubmitterInfo;

  @NonNull
  public final AppCompatTextView tvTitle;

  private ListitemAdvancedResultsPostItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clickTarget, @NonNull AppCompatImageView ivArrow,
      @NonNull AppCompatImageView ivImage, @NonNull AppCompatTextView tvNoImage,
      @NonNull AppCompatTextView tvStatus, @NonNull AppCompatTextView tvSubmitterInfo,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.clickTarget = clickTarget;
    this.ivArrow = ivArrow;
    this.ivImage = ivImage;
    this.tvNoImage = tvNoImage;
    this.tvStatus = tvStatus;
    this.tvSubmitterInfo = tvSubmitterInfo;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemAdvancedResultsPostItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build the root's LayoutParams from, so
    // layout_ attributes on the root element are not applied until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemAdvancedResultsPostItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and attaches afterwards, so bind always receives the
    // inflated root, not the parent. parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.listitem_advanced_results_post_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemAdvancedResultsPostItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes id before searching, so after a break id holds the first missing view in
    // this order. For example, with iv_arrow and iv_image present but tv_no_image absent, the
    // message ends in "<package>:id/tv_no_image".
    missingId: {
      ConstraintLayout clickTarget = (ConstraintLayout) rootView;

      id = R.id.iv_arrow;
      AppCompatImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_image;
      AppCompatImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tv_no_image;
      AppCompatTextView tvNoImage = ViewBindings.findChildViewById(rootView, id);
      if (tvNoImage == null) {
        break missingId;
      }

      id = R.id.tv_status;
      AppCompatTextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_submitter_info;
      AppCompatTextView tvSubmitterInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmitterInfo == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ListitemAdvancedResultsPostItemBinding((ConstraintLayout) rootView, clickTarget,
          ivArrow, ivImage, tvNoImage, tvStatus, tvSubmitterInfo, tvTitle);
    }
    // getResourceName turns the numeric ID into the readable "package:type/entry" form for the
    // error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
