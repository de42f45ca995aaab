/*
 * Holds typed references to the twelve named views of the talent show details layout, whose root
 * is a LinearLayout. A caller gets an instance either from inflate, which builds the layout and
 * passes it to bind, or from bind on a view tree that already exists. bind looks up each view by
 * id beneath the root and calls the private constructor only once all twelve are found, so every
 * public field is non-null for the life of the instance.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.widget.SquareImageView;

public final class FragmentTalentShowDetailsBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot, so callers receive the root typed as a LinearLayout
   * rather than a plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final ImageView ivLike;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RatingBar rbRating;

  @NonNull
  public final RatingBar rbUserRating;

  @NonNull
  public final SquareImageView sivImage;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvLikes;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvName;

  /**
   * Private, so bind is the only way to build an instance, and bind passes only views it has
   * already found in the same tree.
   */
  private FragmentTalentShowDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnSubmit, @NonNull ImageView ivLike, @NonNull ImageView ivShare,
      @NonNull ProgressBar pbLoading, @NonNull RatingBar rbRating, @NonNull RatingBar rbUserRating,
      @NonNull SquareImageView sivImage, @NonNull Toolbar tbToolbar, @NonNull TextView tvDescription,
      @NonNull TextView tvLikes, @NonNull TextView tvLocation, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.ivLike = ivLike;
    this.ivShare = ivShare;
    this.pbLoading = pbLoading;
    this.rbRating = rbRating;
    this.rbUserRating = rbUserRating;
    this.sivImage = sivImage;
    this.tbToolbar = tbToolbar;
    this.tvDescription = tvDescription;
    this.tvLikes = tvLikes;
    this.tvLocation = tvLocation;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build LayoutParams from, so the root's layout
   * attributes are not applied and the root stays detached.
   */
  @NonNull
  public static FragmentTalentShowDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true, because it is
   * dereferenced to add the root.
   */
  @NonNull
  public static FragmentTalentShowDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so the parent only supplies matching LayoutParams;
    // inflating with true would return the parent instead of the new root, and bind would then be
    // handed the wrong view.
    View root = inflater.inflate(R.layout.fragment_talent_show_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // For example, inflate(inflater, container, true) adds the root to container and still returns
    // a binding whose getRoot is the new LinearLayout, not container.
    return bind(root);
  }

  /**
   * rootView must itself be a LinearLayout, or the cast in the final constructor call throws
   * ClassCastException even after every lookup succeeds.
   */
  @NonNull
  public static FragmentTalentShowDetailsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // id is set before each lookup and left as it is on break, so after the block it holds the id
    // of the first view not found; when several views are absent, the lookup order below decides
    // which one is reported.
    missingId: {
      id = R.id.btnSubmit;
      // The generic lookup casts to the variable's type, so a view with this id but a different
      // class fails with ClassCastException rather than the missing-view error.
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.ivLike;
      ImageView ivLike = ViewBindings.findChildViewById(rootView, id);
      if (ivLike == null) {
        break missingId;
      }

      id = R.id.ivShare;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.pbLoading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.rbRating;
      RatingBar rbRating = ViewBindings.findChildViewById(rootView, id);
      if (rbRating == null) {
        break missingId;
      }

      id = R.id.rbUserRating;
      RatingBar rbUserRating = ViewBindings.findChildViewById(rootView, id);
      if (rbUserRating == null) {
        break missingId;
      }

      id = R.id.sivImage;
      SquareImageView sivImage = ViewBindings.findChildViewById(rootView, id);
      if (sivImage == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvLikes;
      TextView tvLikes = ViewBindings.findChildViewById(rootView, id);
      if (tvLikes == null) {
        break missingId;
      }

      id = R.id.tvLocation;
      TextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned a view, so a successful bind never reaches
      // the throw below.
      return new FragmentTalentShowDetailsBinding((LinearLayout) rootView, btnSubmit, ivLike,
          ivShare, pbLoading, rbRating, rbUserRating, sivImage, tbToolbar, tvDescription, tvLikes,
          tvLocation, tvName);
    }
    // getResourceName returns the full package:type/entry name, so a missing tvLikes gives a
    // message ending in id/tvLikes.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
