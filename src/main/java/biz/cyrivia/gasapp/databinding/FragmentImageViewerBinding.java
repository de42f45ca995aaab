/*
 * Gives typed access to the fragment_image_viewer layout: a RelativeLayout root containing a
 * Toolbar and a ViewPager. inflate builds the tree and then calls bind. bind finds both children
 * by id and returns the holder only if both exist; otherwise it throws with the missing one's
 * resource name.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import biz.cyrivia.gasapp.R;

public final class FragmentImageViewerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final ViewPager vpContent;

  /**
   * Private; bind creates an instance only after both lookups have returned non-null views.
   */
  private FragmentImageViewerBinding(@NonNull RelativeLayout rootView, @NonNull Toolbar tbToolbar,
      @NonNull ViewPager vpContent) {
    this.rootView = rootView;
    this.tbToolbar = tbToolbar;
    this.vpContent = vpContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImageViewerBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false gives a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImageViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only so the inflater can create matching layout params. Attaching is done
    // separately, so bind gets the layout root and not parent.
    View root = inflater.inflate(R.layout.fragment_image_viewer, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImageViewerBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // tbToolbar is searched first. If it is missing, vpContent is never looked up, and id still
    // names tbToolbar when the block is left.
    missingId: {
      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      id = R.id.vpContent;
      ViewPager vpContent = ViewBindings.findChildViewById(rootView, id);
      if (vpContent == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or the cast throws ClassCastException.
      return new FragmentImageViewerBinding((RelativeLayout) rootView, tbToolbar, vpContent);
    }
    // Reached only through a break. The failing id is turned into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
