/*
 * Gives a list screen typed access to its RecyclerView, pull-to-refresh container and toolbar. The
 * inflate methods delegate to bind, which finds the three children by id and builds the binding
 * only when all three exist. Otherwise it throws, naming the missing id.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentEssentialsListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final SwipeRefreshLayout srfRefresh;

  @NonNull
  public final Toolbar tbToolbar;

  /**
   * Private, so instances come only from bind once all three views are found.
   */
  private FragmentEssentialsListBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView rvItems, @NonNull SwipeRefreshLayout srfRefresh,
      @NonNull Toolbar tbToolbar) {
    this.rootView = rootView;
    this.rvItems = rvItems;
    this.srfRefresh = srfRefresh;
    this.tbToolbar = tbToolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEssentialsListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the caller attaches getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEssentialsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false; a given parent only shapes layout parameters, and attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_essentials_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEssentialsListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // Any null lookup breaks out with id still set to that child, so the rvItems, srfRefresh,
    // tbToolbar order decides which id is reported when several are absent.
    missingId: {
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

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new FragmentEssentialsListBinding((RelativeLayout) rootView, rvItems, srfRefresh,
          tbToolbar);
    }
    // getResourceName gives the readable id name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
