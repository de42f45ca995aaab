/*
 * Binds the fragment_massive_list layout to a LinearLayout root holding a RecyclerView, a
 * SwipeRefreshLayout and a toolbar. The inflate overloads create the tree and pass its root to
 * bind, which looks the three views up by id and builds the binding only when every one is found.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentMassiveListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final SwipeRefreshLayout srfRefresh;

  @NonNull
  public final Toolbar tbToolbar;

  private FragmentMassiveListBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvItems,
      @NonNull SwipeRefreshLayout srfRefresh, @NonNull Toolbar tbToolbar) {
    this.rootView = rootView;
    this.rvItems = rvItems;
    this.srfRefresh = srfRefresh;
    this.tbToolbar = tbToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMassiveListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMassiveListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is returned unattached by the inflater. It is added to parent only when
    // attachToParent is true, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_massive_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMassiveListBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in order rvItems, srfRefresh, tbToolbar, and the first absent view decides the
    // message. If rvItems is missing, srfRefresh is never looked up.
    missingId: {
      id = R.id.rvItems;
      // The search reaches views nested at any depth under rootView. It returns null when no view
      // has the id, and throws ClassCastException if the view's class does not match.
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

      // Built only after all three lookups succeed. A top view that is not a LinearLayout throws
      // ClassCastException at the cast.
      return new FragmentMassiveListBinding((LinearLayout) rootView, rvItems, srfRefresh, tbToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view stops binding here, so the fields are never left null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
