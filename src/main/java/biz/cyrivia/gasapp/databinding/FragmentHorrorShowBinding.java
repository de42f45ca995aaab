/*
 * Gives typed access to the views of the fragment_horror_show layout: a ConstraintLayout root
 * holding a FloatingActionButton, a RecyclerView, a SwipeRefreshLayout and a Toolbar. Both inflate
 * overloads build the view tree and then pass it to bind. bind looks up each child by id and
 * creates the holder only when all four are found. If one is missing, it throws an exception that
 * names that view's resource id.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentHorrorShowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton fabAdd;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final SwipeRefreshLayout srfRefresh;

  @NonNull
  public final Toolbar tbToolbar;

  /**
   * The constructor is private and only bind calls it, after each lookup has passed its null
   * check, so every field of a built binding is non-null.
   */
  private FragmentHorrorShowBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton fabAdd, @NonNull RecyclerView rvItems,
      @NonNull SwipeRefreshLayout srfRefresh, @NonNull Toolbar tbToolbar) {
    this.rootView = rootView;
    this.fabAdd = fabAdd;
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
  public static FragmentHorrorShowBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false returns a detached root that gets no layout parameters from any
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHorrorShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater create layout params for that parent. Attaching
    // is done separately below, so bind receives the layout's own root and not the parent, which
    // inflate would return if attach were true.
    View root = inflater.inflate(R.layout.fragment_horror_show, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHorrorShowBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // Each step stores its id before searching, and the first null breaks out of this block, so
    // later lookups are skipped and only the first absent view is reported. For example, if fabAdd
    // is found but rvItems is not, id stays at R.id.rvItems and srfRefresh is never searched.
    missingId: {
      id = R.id.fabAdd;
      FloatingActionButton fabAdd = ViewBindings.findChildViewById(rootView, id);
      if (fabAdd == null) {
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

      // The cast requires the root passed to bind to be a ConstraintLayout; any other view type
      // throws ClassCastException here.
      return new FragmentHorrorShowBinding((ConstraintLayout) rootView, fabAdd, rvItems,
          srfRefresh, tbToolbar);
    }
    // Only reached through a break. getResourceName turns the int id into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
