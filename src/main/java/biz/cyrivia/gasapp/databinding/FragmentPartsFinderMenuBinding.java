/*
 * Holds the nine views of the fragment_parts_finder_menu layout: two buttons, two RecyclerViews, a
 * Toolbar, three text views and a ConstraintLayout found under the ConstraintLayout root. An
 * instance comes from inflate, which inflates the layout and delegates to bind, or from bind on an
 * existing tree. bind resolves every child ID in a fixed order and constructs the object only
 * after all are found, so a caller never sees a partly filled binding.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentPartsFinderMenuBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view passed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btScan;

  @NonNull
  public final AppCompatButton btViewAwards;

  @NonNull
  public final ConstraintLayout clAwards;

  @NonNull
  public final RecyclerView rvAwardItems;

  @NonNull
  public final RecyclerView rvJobItems;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final AppCompatTextView tvAwardsTitle;

  @NonNull
  public final AppCompatTextView tvGetStarted;

  @NonNull
  public final AppCompatTextView tvPrevJobsFeedback;

  /**
   * Only bind calls this, after confirming each view is non-null.
   */
  private FragmentPartsFinderMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btScan, @NonNull AppCompatButton btViewAwards,
      @NonNull ConstraintLayout clAwards, @NonNull RecyclerView rvAwardItems,
      @NonNull RecyclerView rvJobItems, @NonNull Toolbar tbToolbar,
      @NonNull AppCompatTextView tvAwardsTitle, @NonNull AppCompatTextView tvGetStarted,
      @NonNull AppCompatTextView tvPrevJobsFeedback) {
    this.rootView = rootView;
    this.btScan = btScan;
    this.btViewAwards = btViewAwards;
    this.clAwards = clAwards;
    this.rvAwardItems = rvAwardItems;
    this.rvJobItems = rvJobItems;
    this.tbToolbar = tbToolbar;
    this.tvAwardsTitle = tvAwardsTitle;
    this.tvGetStarted = tvGetStarted;
    this.tvPrevJobsFeedback = tvPrevJobsFeedback;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root is inflated detached and without layout params derived from a
   * container.
   */
  @NonNull
  public static FragmentPartsFinderMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attach is passed to the inflater as false, so the returned view is the layout root. When
   * attachToParent is true, the root is added to parent afterwards, which needs a non-null parent.
   */
  @NonNull
  public static FragmentPartsFinderMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_parts_finder_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPartsFinderMenuBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the next ID in id before looking it up. A null result jumps past the return
    // to the code below, with id still naming that view. For example, if bt_scan and
    // bt_view_awards resolve but cl_awards does not, the exception names cl_awards, and no later
    // view is checked.
    missingId: {
      id = R.id.bt_scan;
      AppCompatButton btScan = ViewBindings.findChildViewById(rootView, id);
      if (btScan == null) {
        break missingId;
      }

      id = R.id.bt_view_awards;
      AppCompatButton btViewAwards = ViewBindings.findChildViewById(rootView, id);
      if (btViewAwards == null) {
        break missingId;
      }

      id = R.id.cl_awards;
      ConstraintLayout clAwards = ViewBindings.findChildViewById(rootView, id);
      if (clAwards == null) {
        break missingId;
      }

      id = R.id.rv_award_items;
      RecyclerView rvAwardItems = ViewBindings.findChildViewById(rootView, id);
      if (rvAwardItems == null) {
        break missingId;
      }

      id = R.id.rv_job_items;
      RecyclerView rvJobItems = ViewBindings.findChildViewById(rootView, id);
      if (rvJobItems == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      id = R.id.tv_awards_title;
      AppCompatTextView tvAwardsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAwardsTitle == null) {
        break missingId;
      }

      id = R.id.tv_get_started;
      AppCompatTextView tvGetStarted = ViewBindings.findChildViewById(rootView, id);
      if (tvGetStarted == null) {
        break missingId;
      }

      id = R.id.tv_prev_jobs_feedback;
      AppCompatTextView tvPrevJobsFeedback = ViewBindings.findChildViewById(rootView, id);
      if (tvPrevJobsFeedback == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout causes ClassCastException here, after all nine
      // lookups have passed.
      return new FragmentPartsFinderMenuBinding((ConstraintLayout) rootView, btScan, btViewAwards,
          clAwards, rvAwardItems, rvJobItems, tbToolbar, tvAwardsTitle, tvGetStarted,
          tvPrevJobsFeedback);
    }
    // Converts the number to a name such as "biz.cyrivia.gasapp:id/bt_scan" before it is put in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Reporting the missing view as a NullPointerException keeps the @NonNull contract of every
    // field: a binding either exists with all its views or is not created.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
