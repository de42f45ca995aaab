/*
 * Gives the settings container layout typed access to a toolbar and, when the layout has one, a
 * FrameLayout, both under a LinearLayout root. inflate builds the tree from
 * R.layout.fragment_settings and passes it to bind. bind accepts the frame being absent but throws
 * a NullPointerException naming the toolbar's ID when the toolbar is absent.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field may be null after bind, so every use must check it first.
   */
  @Nullable
  public final FrameLayout flSubcontent;

  @NonNull
  public final Toolbar tbToolbar;

  private FragmentSettingsBinding(@NonNull LinearLayout rootView,
      @Nullable FrameLayout flSubcontent, @NonNull Toolbar tbToolbar) {
    this.rootView = rootView;
    this.flSubcontent = flSubcontent;
    this.tbToolbar = tbToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the caller must attach getRoot and supply its layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachment waits for the check below.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // flSubcontent is optional in this layout; only the toolbar is required.
    FrameLayout flSubcontent = ViewBindings.findChildViewById(rootView, R.id.flSubcontent);

    // With only one required view, the failure is thrown right here instead of through a labeled
    // break.
    int id = R.id.tbToolbar;
    Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
    if (tbToolbar == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // flSubcontent is stored as found, null or not. The cast needs the root to be a LinearLayout.
    return new FragmentSettingsBinding((LinearLayout) rootView, flSubcontent, tbToolbar);
  }
}
