/*
 * Binds the fragment_main layout to a LinearLayout root holding a toolbar, a tab strip and a
 * pager. inflate builds the tree and always ends in bind, which finds the three views by id and
 * fails on the first that is missing.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import biz.cyrivia.gasapp.R;

import com.google.android.material.tabs.TabLayout;

public final class FragmentMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final TabLayout tlTabs;

  @NonNull
  public final ViewPager vpContent;

  private FragmentMainBinding(@NonNull LinearLayout rootView, @NonNull Toolbar tbToolbar,
      @NonNull TabLayout tlTabs, @NonNull ViewPager vpContent) {
    this.rootView = rootView;
    this.tbToolbar = tbToolbar;
    this.tlTabs = tlTabs;
    this.vpContent = vpContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns this layout's root. Attaching is done below only
    // when asked, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves the missing view's id behind. If tlTabs is
    // absent, vpContent is never looked up and the message names tlTabs.
    missingId: {
      id = R.id.tbToolbar;
      // Searches below rootView at any depth and returns null for an absent id. A view of the
      // wrong class throws ClassCastException here instead.
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      id = R.id.tlTabs;
      TabLayout tlTabs = ViewBindings.findChildViewById(rootView, id);
      if (tlTabs == null) {
        break missingId;
      }

      id = R.id.vpContent;
      ViewPager vpContent = ViewBindings.findChildViewById(rootView, id);
      if (vpContent == null) {
        break missingId;
      }

      // A top view other than LinearLayout throws ClassCastException at this cast, even when all
      // three children were found.
      return new FragmentMainBinding((LinearLayout) rootView, tbToolbar, tlTabs, vpContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the missing view by resource name and never returns a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
