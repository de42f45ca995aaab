/*
 * Gives typed access to the twelve views of the fragment_horror_show_details layout under a
 * LinearLayout root: a button, two ImageViews, a ProgressBar, two RatingBars, a SquareImageView, a
 * Toolbar and four TextViews. Each inflate overload builds the tree and calls bind. bind resolves
 * the twelve ids one after another and builds the holder only when all of them are found. The
 * first missing view stops binding, and its resource name is reported in the exception.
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

public final class FragmentHorrorShowDetailsBinding implements ViewBinding {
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

  /**
   * rbRating and rbUserRating are separate RatingBar views under different ids. A caller that
   * updates one does not change the other.
   */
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
   * Private, so bind is the only way to create an instance. By the time bind calls this, all
   * twelve arguments have passed a null check.
   */
  private FragmentHorrorShowDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnSubmit, @NonNull ImageView ivLike, @NonNull ImageView ivShare,
      @NonNull ProgressBar pbLoading, @NonNull RatingBar rbRating, @NonNull RatingBar rbUserRating,
      @NonNull SquareImageView sivImage, @NonNull Toolbar tbToolbar,
      @NonNull TextView tvDescription, @NonNull TextView tvLikes, @NonNull TextView tvLocation,
      @NonNull TextView tvName) {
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
    // Returns the LinearLayout that bind received, the top of the tree that holds every other
    // field.
    return rootView;
  }

  @NonNull
  public static FragmentHorrorShowDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached root that has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHorrorShowDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching is wanted, so that inflate returns the layout root and
    // not parent. Attaching happens on the next lines.
    View root = inflater.inflate(R.layout.fragment_horror_show_details, parent, false);
    if (attachToParent) {
      // If attachToParent is true while parent is null, this throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHorrorShowDetailsBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // id is reassigned before each lookup. A null result breaks straight to the reporting code, so
    // views after it are not searched. For example, with btnSubmit, ivLike and ivShare present but
    // pbLoading absent, the loop of checks stops at the fourth step and id holds R.id.pbLoading.
    missingId: {
      id = R.id.btnSubmit;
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

      // Casting fails with ClassCastException unless the view handed to bind is a LinearLayout.
      return new FragmentHorrorShowDetailsBinding((LinearLayout) rootView, btnSubmit, ivLike,
          ivShare, pbLoading, rbRating, rbUserRating, sivImage, tbToolbar, tvDescription, tvLikes,
          tvLocation, tvName);
    }
    // Reached only through a break. getResourceName converts the failing int id into its
    // package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
