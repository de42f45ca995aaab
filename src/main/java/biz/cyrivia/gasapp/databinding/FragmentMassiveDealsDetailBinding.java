/*
 * Binds the fragment_massive_deals_detail layout, which has a LinearLayout root. The four views
 * include a loading FrameLayout and an AspectRatioImageView. Each inflate overload creates the
 * tree and delegates to bind, which looks up the views in a fixed order and throws on the first
 * one that is absent.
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
import biz.cyrivia.gasapp.widget.AspectRatioImageView;

public final class FragmentMassiveDealsDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flLoading;

  /**
   * Declared with the app's AspectRatioImageView type, so the layout must use that class for this
   * id or bind fails with ClassCastException.
   */
  @NonNull
  public final AspectRatioImageView ivHero;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final Toolbar tbToolbar;

  private FragmentMassiveDealsDetailBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flLoading, @NonNull AspectRatioImageView ivHero,
      @NonNull RecyclerView rvItems, @NonNull Toolbar tbToolbar) {
    this.rootView = rootView;
    this.flLoading = flLoading;
    this.ivHero = ivHero;
    this.rvItems = rvItems;
    this.tbToolbar = tbToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMassiveDealsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMassiveDealsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater, so root stays this layout's top view. Passing true
    // for attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_massive_deals_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMassiveDealsDetailBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the view currently being looked up. When flLoading is missing, the block ends at
    // once and the message names flLoading, not any later view.
    missingId: {
      id = R.id.flLoading;
      // Searches every descendant of rootView, but not rootView itself, and returns null when the
      // id is absent.
      FrameLayout flLoading = ViewBindings.findChildViewById(rootView, id);
      if (flLoading == null) {
        break missingId;
      }

      id = R.id.ivHero;
      AspectRatioImageView ivHero = ViewBindings.findChildViewById(rootView, id);
      if (ivHero == null) {
        break missingId;
      }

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

      // Reached only after all four lookups return views. A top view that is not a LinearLayout
      // fails at the cast.
      return new FragmentMassiveDealsDetailBinding((LinearLayout) rootView, flLoading, ivHero,
          rvItems, tbToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // No partly filled binding is ever returned. A missing view always ends in this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
