/*
 * Collects twelve child views of one ConstraintLayout-rooted layout into final fields, so callers
 * can use them without their own lookups. inflate inflates that layout detached, attaches it only
 * when asked, and forwards it to bind. bind walks the IDs in the fixed order below and stops at
 * the first one not found, throwing with that resource name. Only when all twelve resolve does it
 * call the private constructor. Nothing here changes after construction.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentBreaktimeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnCompose;

  @NonNull
  public final ImageButton btnNotifs;

  @NonNull
  public final ImageButton btnRefresh;

  @NonNull
  public final ImageButton btnToTop;

  /**
   * Bound like the others even though it may contain some of them; lookups search the whole
   * subtree beneath rootView, not just its direct children.
   */
  @NonNull
  public final CoordinatorLayout clCoordinator;

  @NonNull
  public final TextView etNotifCount;

  @NonNull
  public final FrameLayout frNotifs;

  @NonNull
  public final ImageView ivNotifCount;

  @NonNull
  public final LinearLayout llBar;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final SwipeRefreshLayout srfRefresh;

  @NonNull
  public final Toolbar tbToolbar;

  /**
   * Callers cannot build this directly; bind is the only caller, and it has checked every argument
   * for null first.
   */
  private FragmentBreaktimeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnCompose, @NonNull ImageButton btnNotifs,
      @NonNull ImageButton btnRefresh, @NonNull ImageButton btnToTop,
      @NonNull CoordinatorLayout clCoordinator, @NonNull TextView etNotifCount,
      @NonNull FrameLayout frNotifs, @NonNull ImageView ivNotifCount, @NonNull LinearLayout llBar,
      @NonNull RecyclerView rvItems, @NonNull SwipeRefreshLayout srfRefresh,
      @NonNull Toolbar tbToolbar) {
    this.rootView = rootView;
    this.btnCompose = btnCompose;
    this.btnNotifs = btnNotifs;
    this.btnRefresh = btnRefresh;
    this.btnToTop = btnToTop;
    this.clCoordinator = clCoordinator;
    this.etNotifCount = etNotifCount;
    this.frNotifs = frNotifs;
    this.ivNotifCount = ivNotifCount;
    this.llBar = llBar;
    this.rvItems = rvItems;
    this.srfRefresh = srfRefresh;
    this.tbToolbar = tbToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBreaktimeBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the returned root has no parent and no layout
    // params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBreaktimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept apart from inflation so that the return value is always the layout root;
    // inflating straight into parent would return parent instead.
    View root = inflater.inflate(R.layout.fragment_breaktime, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBreaktimeBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.btnCompose;
      // Lookups run in declaration order, so a layout missing both btnCompose and tbToolbar
      // reports only btnCompose.
      ImageButton btnCompose = ViewBindings.findChildViewById(rootView, id);
      if (btnCompose == null) {
        break missingId;
      }

      id = R.id.btnNotifs;
      ImageButton btnNotifs = ViewBindings.findChildViewById(rootView, id);
      if (btnNotifs == null) {
        break missingId;
      }

      id = R.id.btnRefresh;
      ImageButton btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.btnToTop;
      ImageButton btnToTop = ViewBindings.findChildViewById(rootView, id);
      if (btnToTop == null) {
        break missingId;
      }

      id = R.id.clCoordinator;
      // findChildViewById is generic, so the type of the assignment target decides the cast; a
      // view with this ID but of another class throws ClassCastException before the null check
      // runs.
      CoordinatorLayout clCoordinator = ViewBindings.findChildViewById(rootView, id);
      if (clCoordinator == null) {
        break missingId;
      }

      id = R.id.etNotifCount;
      TextView etNotifCount = ViewBindings.findChildViewById(rootView, id);
      if (etNotifCount == null) {
        break missingId;
      }

      id = R.id.frNotifs;
      FrameLayout frNotifs = ViewBindings.findChildViewById(rootView, id);
      if (frNotifs == null) {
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

      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      // Runs only after all twelve checks pass; the cast requires rootView to be a
      // ConstraintLayout.
      return new FragmentBreaktimeBinding((ConstraintLayout) rootView, btnCompose, btnNotifs,
          btnRefresh, btnToTop, clCoordinator, etNotifCount, frNotifs, ivNotifCount, llBar, rvItems,
          srfRefresh, tbToolbar);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
