/*
 * Gives typed access to the toolbar and web view of the fragment_quickbooks layout, whose root is
 * a LinearLayout. Both inflate overloads read that layout and pass its root to bind. bind looks up
 * each child by id and builds the binding only when both are found. Otherwise it throws with the
 * resource name of the missing id. Callers then use getRoot as the view and reach the children
 * through the public final fields.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentQuickbooksBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final WebView wvContent;

  private FragmentQuickbooksBinding(@NonNull LinearLayout rootView, @NonNull Toolbar tbToolbar,
      @NonNull WebView wvContent) {
    this.rootView = rootView;
    this.tbToolbar = tbToolbar;
    this.wvContent = wvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuickbooksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuickbooksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root can take layout params from it, and false stops
    // inflate from attaching it. Attaching happens below, so attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_quickbooks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuickbooksBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      id = R.id.wvContent;
      WebView wvContent = ViewBindings.findChildViewById(rootView, id);
      if (wvContent == null) {
        break missingId;
      }

      // The cast requires the given root to be a LinearLayout; any other root type throws
      // ClassCastException here, even after both children were found.
      return new FragmentQuickbooksBinding((LinearLayout) rootView, tbToolbar, wvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
