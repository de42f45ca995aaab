/*
 * Binds the three required views of the fragment_premium_tab layout to final fields through the
 * same inflate-then-bind path. inflate creates the root and optionally attaches it, then bind
 * finds each id below the root or throws with the first missing id's resource name.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentPremiumTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up with the id bt_free_trial, whose spelling differs from the field name.
   */
  @NonNull
  public final AppCompatButton btFreeTrial;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final Toolbar tbToolbar;

  private FragmentPremiumTabBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btFreeTrial, @NonNull RecyclerView rvItems,
      @NonNull Toolbar tbToolbar) {
    this.rootView = rootView;
    this.btFreeTrial = btFreeTrial;
    this.rvItems = rvItems;
    this.tbToolbar = tbToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPremiumTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPremiumTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's own root; parent, when given, only
    // supplies layout params until the addView below.
    View root = inflater.inflate(R.layout.fragment_premium_tab, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPremiumTabBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view still in "id".
    int id;
    missingId: {
      // Lookups run in the order btFreeTrial, rvItems, tbToolbar; if both rvItems and tbToolbar
      // are absent, the exception names rvItems.
      id = R.id.bt_free_trial;
      AppCompatButton btFreeTrial = ViewBindings.findChildViewById(rootView, id);
      if (btFreeTrial == null) {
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

      // All three views are non-null here, and the cast requires the root itself to be a
      // ConstraintLayout.
      return new FragmentPremiumTabBinding((ConstraintLayout) rootView, btFreeTrial, rvItems,
          tbToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
