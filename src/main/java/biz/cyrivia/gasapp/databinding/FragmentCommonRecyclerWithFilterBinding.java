/*
 * Wraps R.layout.fragment_common_recycler_with_filter, whose FrameLayout root holds a filter edit
 * field, a second FrameLayout named flLoading, a RecyclerView and a Toolbar. Either inflate
 * overload inflates the layout and then calls bind. bind searches the four ids in order and
 * returns the binding only when every one is found; otherwise it throws with the missing resource
 * name.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentCommonRecyclerWithFilterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatEditText etFilter;

  /**
   * A FrameLayout distinct from the root. bind finds it through findChildViewById, which searches
   * below the root, so this id cannot be the root's own id.
   */
  @NonNull
  public final FrameLayout flLoading;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final Toolbar tbToolbar;

  private FragmentCommonRecyclerWithFilterBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatEditText etFilter, @NonNull FrameLayout flLoading,
      @NonNull RecyclerView rvItems, @NonNull Toolbar tbToolbar) {
    this.rootView = rootView;
    this.etFilter = etFilter;
    this.flLoading = flLoading;
    this.rvItems = rvItems;
    this.tbToolbar = tbToolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommonRecyclerWithFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommonRecyclerWithFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends its layout params here. Attachment happens by hand, so bind gets the
    // FrameLayout root and not parent.
    View root = inflater.inflate(R.layout.fragment_common_recycler_with_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommonRecyclerWithFilterBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // The lookup order (etFilter, flLoading, rvItems, tbToolbar) decides which id is reported when
    // several are missing. For example, with both etFilter and rvItems absent, only etFilter
    // appears in the message.
    missingId: {
      id = R.id.etFilter;
      AppCompatEditText etFilter = ViewBindings.findChildViewById(rootView, id);
      if (etFilter == null) {
        break missingId;
      }

      id = R.id.flLoading;
      FrameLayout flLoading = ViewBindings.findChildViewById(rootView, id);
      if (flLoading == null) {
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

      // All four references are non-null at this point. The cast to FrameLayout throws
      // ClassCastException if the root is another type.
      return new FragmentCommonRecyclerWithFilterBinding((FrameLayout) rootView, etFilter, flLoading,
          rvItems, tbToolbar);
    }
    // getResourceName converts the stored int id back to its full resource name, so the message
    // names the view instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
