/*
 * Gives typed access to a Button, an EditText, a LinearLayout, a RecyclerView and a toolbar of the
 * fragment_quotes layout, whose root is a RelativeLayout. Both inflate overloads read that layout
 * and pass its root to bind. bind looks up each child by id and builds the binding only when every
 * lookup succeeds. Otherwise it throws a NullPointerException naming the first missing id, so
 * callers either get all five references or an exception.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentQuotesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnCancelSearch;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final Toolbar tbToolbar;

  private FragmentQuotesBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnCancelSearch, @NonNull EditText etSearch, @NonNull LinearLayout llSearch,
      @NonNull RecyclerView rvItems, @NonNull Toolbar tbToolbar) {
    this.rootView = rootView;
    this.btnCancelSearch = btnCancelSearch;
    this.etSearch = etSearch;
    this.llSearch = llSearch;
    this.rvItems = rvItems;
    this.tbToolbar = tbToolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuotesBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching, so the root's layout
    // params are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_quotes, parent, false);
    // Attaching happens only on request and needs a non-null parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuotesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnCancelSearch;
      Button btnCancelSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelSearch == null) {
        break missingId;
      }

      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.llSearch;
      LinearLayout llSearch = ViewBindings.findChildViewById(rootView, id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.rvItems;
      // The RecyclerView is only located here; this class sets no adapter or layout manager on it.
      RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
      if (rvItems == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      // The cast requires the given root to be a RelativeLayout; any other root type throws
      // ClassCastException after all five children were found.
      return new FragmentQuotesBinding((RelativeLayout) rootView, btnCancelSearch, etSearch,
          llSearch, rvItems, tbToolbar);
    }
    // Reports only the first missing id in lookup order; for example, if both etSearch and rvItems
    // are absent, only etSearch is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
