/*
 * Binds the fragment_main_new layout, which has a ConstraintLayout root, to three typed fields.
 * inflate creates the tree and passes its root to bind. bind looks up each view by id, throws on
 * the first one that is absent, and otherwise builds the binding through the private constructor.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentMainNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivLogo;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final Toolbar tbToolbar;

  private FragmentMainNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivLogo, @NonNull RecyclerView rvItems,
      @NonNull Toolbar tbToolbar) {
    this.rootView = rootView;
    this.ivLogo = ivLogo;
    this.rvItems = rvItems;
    this.tbToolbar = tbToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so root is this layout's own top view. parent only shapes its
    // layout params until the optional addView below, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_main_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainNewBinding bind(@NonNull View rootView) {
    int id;
    // After a break, id holds the missing view's id. The message then reads like
    // "biz.cyrivia.gasapp:id/rv_items", using the resource name rather than the field name.
    missingId: {
      // The field ivLogo is filled from the id iv_logo, so renaming that id in the layout means
      // changing this line too.
      id = R.id.iv_logo;
      // Returns null when no view under rootView has the id. A view with the id but a different
      // class throws ClassCastException on assignment.
      AppCompatImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.rv_items;
      RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
      if (rvItems == null) {
        break missingId;
      }

      // The same tbToolbar id is used by the other layouts, but the search covers only this
      // rootView's descendants, so toolbars elsewhere cannot match.
      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      // Runs only when all three lookups succeed. The cast throws ClassCastException if the top
      // view is not a ConstraintLayout.
      return new FragmentMainNewBinding((ConstraintLayout) rootView, ivLogo, rvItems, tbToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Binding stops here instead of handing back fields that could be null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
