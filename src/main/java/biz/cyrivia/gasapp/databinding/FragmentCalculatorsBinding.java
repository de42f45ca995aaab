/*
 * Binds the fragment_calculators layout, which has a LinearLayout root, to a Toolbar, a
 * RecyclerView and a FrameLayout. The Toolbar and RecyclerView are required, and bind throws,
 * naming the first of them that is missing. The FrameLayout is optional: bind stores whatever its
 * lookup returns, so a layout without it still binds and flSubcontent is null.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentCalculatorsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field is null when the inflated layout has no view with this id, so callers must check it
   * before use.
   */
  @Nullable
  public final FrameLayout flSubcontent;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final Toolbar tbToolbar;

  private FragmentCalculatorsBinding(@NonNull LinearLayout rootView,
      @Nullable FrameLayout flSubcontent, @NonNull RecyclerView rvItems,
      @NonNull Toolbar tbToolbar) {
    this.rootView = rootView;
    this.flSubcontent = flSubcontent;
    this.rvItems = rvItems;
    this.tbToolbar = tbToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCalculatorsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCalculatorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_calculators, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCalculatorsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing required view can be reported by name.
    int id;
    missingId: {
      id = R.id.flSubcontent;
      // No null check follows this lookup, so a missing flSubcontent never reaches the error path,
      // and id is overwritten on the next line anyway.
      FrameLayout flSubcontent = ViewBindings.findChildViewById(rootView, id);

      id = R.id.rvItems;
      RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
      if (rvItems == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      // The root must be a LinearLayout; here flSubcontent may be null, while rvItems and
      // tbToolbar are known to be non-null.
      return new FragmentCalculatorsBinding((LinearLayout) rootView, flSubcontent, rvItems,
          tbToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
