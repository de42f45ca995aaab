/*
 * Binds the fragment_leaderboard layout: a ConstraintLayout root with a list for leaderboard
 * entries, title and month labels, and a cl_you block holding a profile image and the current
 * user's points and position. The inflate overloads build the view tree and delegate to bind. bind
 * checks all seven children in a fixed order and constructs the binding only when every one is
 * present; otherwise it throws with the name of the first missing ID. getRoot returns the root
 * bind was given.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentLeaderboardBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; holds whatever view bind received, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clYou;

  @NonNull
  public final AppCompatImageView ivProfileImage;

  @NonNull
  public final RecyclerView rvLeaderboardItems;

  @NonNull
  public final AppCompatTextView tvLeaderboardMonth;

  @NonNull
  public final AppCompatTextView tvLeaderboardTitle;

  @NonNull
  public final AppCompatTextView tvYourPoints;

  @NonNull
  public final AppCompatTextView tvYourPosition;

  /**
   * Reached only from bind after all seven lookups succeed, so none of the stored fields can be
   * null.
   */
  private FragmentLeaderboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clYou, @NonNull AppCompatImageView ivProfileImage,
      @NonNull RecyclerView rvLeaderboardItems, @NonNull AppCompatTextView tvLeaderboardMonth,
      @NonNull AppCompatTextView tvLeaderboardTitle, @NonNull AppCompatTextView tvYourPoints,
      @NonNull AppCompatTextView tvYourPosition) {
    this.rootView = rootView;
    this.clYou = clYou;
    this.ivProfileImage = ivProfileImage;
    this.rvLeaderboardItems = rvLeaderboardItems;
    this.tvLeaderboardMonth = tvLeaderboardMonth;
    this.tvLeaderboardTitle = tvLeaderboardTitle;
    this.tvYourPoints = tvYourPoints;
    this.tvYourPosition = tvYourPosition;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLeaderboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; the root's layout attributes are
    // then not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLeaderboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while keeping attachToRoot false lets layout parameters be built for that
    // parent yet still returns the layout root itself, which bind needs; attachToParent with a
    // null parent makes the addView below throw NullPointerException.
    View root = inflater.inflate(R.layout.fragment_leaderboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLeaderboardBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // Checking starts with cl_you; every later assignment to id overwrites the previous one, so
      // at the break, id is always the ID of the lookup that just failed.
      id = R.id.cl_you;
      ConstraintLayout clYou = ViewBindings.findChildViewById(rootView, id);
      if (clYou == null) {
        break missingId;
      }

      id = R.id.iv_profile_image;
      AppCompatImageView ivProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (ivProfileImage == null) {
        break missingId;
      }

      id = R.id.rv_leaderboard_items;
      RecyclerView rvLeaderboardItems = ViewBindings.findChildViewById(rootView, id);
      if (rvLeaderboardItems == null) {
        break missingId;
      }

      id = R.id.tv_leaderboard_month;
      AppCompatTextView tvLeaderboardMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvLeaderboardMonth == null) {
        break missingId;
      }

      id = R.id.tv_leaderboard_title;
      AppCompatTextView tvLeaderboardTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLeaderboardTitle == null) {
        break missingId;
      }

      id = R.id.tv_your_points;
      AppCompatTextView tvYourPoints = ViewBindings.findChildViewById(rootView, id);
      if (tvYourPoints == null) {
        break missingId;
      }

      id = R.id.tv_your_position;
      AppCompatTextView tvYourPosition = ViewBindings.findChildViewById(rootView, id);
      if (tvYourPosition == null) {
        break missingId;
      }

      // The ConstraintLayout cast requires the layout's top element to be that type; a different
      // root type throws ClassCastException here, after all children were found.
      return new FragmentLeaderboardBinding((ConstraintLayout) rootView, clYou, ivProfileImage,
          rvLeaderboardItems, tvLeaderboardMonth, tvLeaderboardTitle, tvYourPoints, tvYourPosition);
    }
    // The numeric ID is turned into a package:type/entry name, ending for example in
    // id/tv_your_points, so the failure message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
