/*
 * Gives typed access to the views of the fragment_knowledgebase_post layout: twenty child views
 * (toolbar, buttons, toggles, notification badge, list, swipe-refresh and labels) plus a
 * ConstraintLayout root. Both inflate overloads build the view tree and pass it to bind. bind
 * looks up every child by ID, and only when all are found does it call the private constructor, so
 * any instance it returns has all twenty fields set. Callers holding an already inflated view can
 * call bind directly, and getRoot hands back the same root bind received.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.AppCompatToggleButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentKnowledgebasePostBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot. bind casts the given view to ConstraintLayout, so
   * the layout's top element must be one or that cast throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout btAdvFaultFinder;

  @NonNull
  public final LinearLayout btFilter;

  @NonNull
  public final AppCompatImageButton btnCompose;

  @NonNull
  public final AppCompatImageButton btnNotifs;

  @NonNull
  public final AppCompatImageButton btnRefresh;

  @NonNull
  public final AppCompatImageButton btnToTop;

  @NonNull
  public final ConstraintLayout clMake;

  @NonNull
  public final AppCompatTextView etNotifCount;

  @NonNull
  public final FrameLayout frNotifs;

  @NonNull
  public final AppCompatImageButton ibDeleteMake;

  @NonNull
  public final ImageView ivNotifCount;

  @NonNull
  public final LinearLayout llBar;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final SwipeRefreshLayout srfRefresh;

  @NonNull
  public final AppCompatToggleButton tbPosts;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final AppCompatToggleButton tbVideos;

  @NonNull
  public final AppCompatTextView tvMake;

  @NonNull
  public final AppCompatTextView tvNoPosts;

  @NonNull
  public final AppCompatTextView tvShowingAllVideos;

  /**
   * Called only from bind after every lookup has succeeded, so it stores the references as given
   * with no further checks.
   */
  private FragmentKnowledgebasePostBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout btAdvFaultFinder, @NonNull LinearLayout btFilter,
      @NonNull AppCompatImageButton btnCompose, @NonNull AppCompatImageButton btnNotifs,
      @NonNull AppCompatImageButton btnRefresh, @NonNull AppCompatImageButton btnToTop,
      @NonNull ConstraintLayout clMake, @NonNull AppCompatTextView etNotifCount,
      @NonNull FrameLayout frNotifs, @NonNull AppCompatImageButton ibDeleteMake,
      @NonNull ImageView ivNotifCount, @NonNull LinearLayout llBar, @NonNull RecyclerView rvItems,
      @NonNull SwipeRefreshLayout srfRefresh, @NonNull AppCompatToggleButton tbPosts,
      @NonNull Toolbar tbToolbar, @NonNull AppCompatToggleButton tbVideos,
      @NonNull AppCompatTextView tvMake, @NonNull AppCompatTextView tvNoPosts,
      @NonNull AppCompatTextView tvShowingAllVideos) {
    this.rootView = rootView;
    this.btAdvFaultFinder = btAdvFaultFinder;
    this.btFilter = btFilter;
    this.btnCompose = btnCompose;
    this.btnNotifs = btnNotifs;
    this.btnRefresh = btnRefresh;
    this.btnToTop = btnToTop;
    this.clMake = clMake;
    this.etNotifCount = etNotifCount;
    this.frNotifs = frNotifs;
    this.ibDeleteMake = ibDeleteMake;
    this.ivNotifCount = ivNotifCount;
    this.llBar = llBar;
    this.rvItems = rvItems;
    this.srfRefresh = srfRefresh;
    this.tbPosts = tbPosts;
    this.tbToolbar = tbToolbar;
    this.tbVideos = tbVideos;
    this.tvMake = tvMake;
    this.tvNoPosts = tvNoPosts;
    this.tvShowingAllVideos = tvShowingAllVideos;
  }

  /**
   * Returns the exact view passed to bind; after inflate this is the freshly inflated layout root
   * that callers place in their hierarchy.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout attributes are not resolved against any
   * container and the view stays detached.
   */
  @NonNull
  public static FragmentKnowledgebasePostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentKnowledgebasePostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout attributes become parameters suited to that
    // parent, but attaching is left false and done below by hand; attaching inside inflate would
    // return the parent instead of the layout root, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.fragment_knowledgebase_post, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any inflated view of this layout, not only one from inflate; each lookup uses
   * ViewBindings.findChildViewById, and a null result counts as a missing view.
   */
  @NonNull
  public static FragmentKnowledgebasePostBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Each failed lookup breaks out of this labelled block to the error path below while id still
    // holds the ID that failed; reaching the return means all twenty views were found.
    missingId: {
      // Lookups run in this fixed order, so if both bt_filter and btnCompose are absent, only
      // bt_filter is named in the exception.
      id = R.id.bt_adv_fault_finder;
      LinearLayout btAdvFaultFinder = ViewBindings.findChildViewById(rootView, id);
      if (btAdvFaultFinder == null) {
        break missingId;
      }

      id = R.id.bt_filter;
      LinearLayout btFilter = ViewBindings.findChildViewById(rootView, id);
      if (btFilter == null) {
        break missingId;
      }

      id = R.id.btnCompose;
      AppCompatImageButton btnCompose = ViewBindings.findChildViewById(rootView, id);
      if (btnCompose == null) {
        break missingId;
      }

      id = R.id.btnNotifs;
      AppCompatImageButton btnNotifs = ViewBindings.findChildViewById(rootView, id);
      if (btnNotifs == null) {
        break missingId;
      }

      id = R.id.btnRefresh;
      AppCompatImageButton btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.btnToTop;
      AppCompatImageButton btnToTop = ViewBindings.findChildViewById(rootView, id);
      if (btnToTop == null) {
        break missingId;
      }

      id = R.id.cl_make;
      ConstraintLayout clMake = ViewBindings.findChildViewById(rootView, id);
      if (clMake == null) {
        break missingId;
      }

      id = R.id.etNotifCount;
      AppCompatTextView etNotifCount = ViewBindings.findChildViewById(rootView, id);
      if (etNotifCount == null) {
        break missingId;
      }

      id = R.id.frNotifs;
      FrameLayout frNotifs = ViewBindings.findChildViewById(rootView, id);
      if (frNotifs == null) {
        break missingId;
      }

      id = R.id.ib_delete_make;
      AppCompatImageButton ibDeleteMake = ViewBindings.findChildViewById(rootView, id);
      if (ibDeleteMake == null) {
        break missingId;
      }

      id = R.id.ivNotifCount;
      ImageView ivNotifCount = ViewBindings.findChildViewById(rootView, id);
      if (ivNotifCount == null) {
        break missingId;
      }

      id = R.id.llBar;
      LinearLayout llBar = ViewBindings.findChildViewById(rootView, id);
      if (llBar == null) {
        break missingId;
      }

      id = R.id.rvItems;
      RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
      if (rvItems == null) {
        break missingId;
      }

      id = R.id.srfRefresh;
      SwipeRefreshLayout srfRefresh = ViewBindings.findChildViewById(rootView, id);
      if (srfRefresh == null) {
        break missingId;
      }

      id = R.id.tb_posts;
      AppCompatToggleButton tbPosts = ViewBindings.findChildViewById(rootView, id);
      if (tbPosts == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      id = R.id.tb_videos;
      AppCompatToggleButton tbVideos = ViewBindings.findChildViewById(rootView, id);
      if (tbVideos == null) {
        break missingId;
      }

      id = R.id.tvMake;
      AppCompatTextView tvMake = ViewBindings.findChildViewById(rootView, id);
      if (tvMake == null) {
        break missingId;
      }

      id = R.id.tv_no_posts;
      AppCompatTextView tvNoPosts = ViewBindings.findChildViewById(rootView, id);
      if (tvNoPosts == null) {
        break missingId;
      }

      id = R.id.tv_showing_all_videos;
      AppCompatTextView tvShowingAllVideos = ViewBindings.findChildViewById(rootView, id);
      if (tvShowingAllVideos == null) {
        break missingId;
      }

      // The root cast happens only here, after all children were found, so a wrong root type
      // surfaces as ClassCastException rather than a missing-view error.
      return new FragmentKnowledgebasePostBinding((ConstraintLayout) rootView, btAdvFaultFinder,
          btFilter, btnCompose, btnNotifs, btnRefresh, btnToTop, clMake, etNotifCount, frNotifs,
          ibDeleteMake, ivNotifCount, llBar, rvItems, srfRefresh, tbPosts, tbToolbar, tbVideos,
          tvMake, tvNoPosts, tvShowingAllVideos);
    }
    // getResourceName turns the numeric ID into its package:type/entry form, ending for example in
    // id/tv_no_posts, so the message names the view instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
