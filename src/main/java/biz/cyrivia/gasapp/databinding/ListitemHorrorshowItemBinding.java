/*
 * Holds typed references to the eight child views of the listitem_horrorshow_item layout under a
 * LinearLayout root: a button, an image button, a nested LinearLayout, a rating bar, a
 * SquareImageView and three text views. inflate creates the root and delegates to bind. bind looks
 * up each child in a fixed order and builds the instance only after all eight are found. A missing
 * child ends the lookup at once with a NullPointerException naming that ID, so a partly filled
 * binding is never returned.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.widget.SquareImageView;

public final class ListitemHorrorshowItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnLike;

  @NonNull
  public final AppCompatImageButton ibShare;

  /**
   * llContent is a descendant container, a different object from the LinearLayout returned by
   * getRoot.
   */
  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final AppCompatRatingBar rbRating;

  @NonNull
  public final SquareImageView sivImage;

  @NonNull
  public final AppCompatTextView tvLocation;

  @NonNull
  public final AppCompatTextView tvSubtitle;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Private; only bind calls it, after every argument has passed its null check.
   */
  private ListitemHorrorshowItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnLike, @NonNull AppCompatImageButton ibShare,
      @NonNull LinearLayout llContent, @NonNull AppCompatRatingBar rbRating,
      @NonNull SquareImageView sivImage, @NonNull AppCompatTextView tvLocation,
      @NonNull AppCompatTextView tvSubtitle, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btnLike = btnLike;
    this.ibShare = ibShare;
    this.llContent = llContent;
    this.rbRating = rbRating;
    this.sivImage = sivImage;
    this.tvLocation = tvLocation;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemHorrorshowItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemHorrorshowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root layout params suited to that parent without
    // adding it twice when addView runs below.
    View root = inflater.inflate(R.layout.listitem_horrorshow_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemHorrorshowItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run btnLike, ibShare, llContent, rbRating, sivImage, tvLocation, tvSubtitle,
    // tvTitle. If rbRating is absent, for example, id is left at R.id.rbRating, the last four
    // views are never searched, and the message names the rating bar's ID.
    missingId: {
      id = R.id.btnLike;
      AppCompatButton btnLike = ViewBindings.findChildViewById(rootView, id);
      if (btnLike == null) {
        break missingId;
      }

      id = R.id.ibShare;
      AppCompatImageButton ibShare = ViewBindings.findChildViewById(rootView, id);
      if (ibShare == null) {
        break missingId;
      }

      id = R.id.llContent;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.rbRating;
      AppCompatRatingBar rbRating = ViewBindings.findChildViewById(rootView, id);
      if (rbRating == null) {
        break missingId;
      }

      id = R.id.sivImage;
      SquareImageView sivImage = ViewBindings.findChildViewById(rootView, id);
      if (sivImage == null) {
        break missingId;
      }

      id = R.id.tvLocation;
      AppCompatTextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      AppCompatTextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Fails with ClassCastException rather than the missing-ID message if the layout root is not
      // a LinearLayout.
      return new ListitemHorrorshowItemBinding((LinearLayout) rootView, btnLike, ibShare, llContent,
          rbRating, sivImage, tvLocation, tvSubtitle, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
