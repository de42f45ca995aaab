/*
 * Binds the fragment_welcome_video layout, whose root is a ScrollView, to an ImageView, a
 * LinearLayout and a Toolbar: inflate creates the tree and passes its root to bind, which finds
 * each child by ID and returns them in final fields, or throws naming the first missing ID.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentWelcomeVideoBinding implements ViewBinding {
  /**
   * Typed ScrollView, so getRoot() returns the scroll container itself, which bind casts from the
   * inflated root.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView ivTutorial;

  @NonNull
  public final LinearLayout llGetStarted;

  @NonNull
  public final Toolbar tbToolbar;

  private FragmentWelcomeVideoBinding(@NonNull ScrollView rootView, @NonNull ImageView ivTutorial,
      @NonNull LinearLayout llGetStarted, @NonNull Toolbar tbToolbar) {
    this.rootView = rootView;
    this.ivTutorial = ivTutorial;
    this.llGetStarted = llGetStarted;
    this.tbToolbar = tbToolbar;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWelcomeVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWelcomeVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only supplies layout params; attachment is done by addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_welcome_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWelcomeVideoBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first miss: if ivTutorial is found but
    // llGetStarted is not, id is R.id.llGetStarted and tbToolbar is never searched.
    missingId: {
      id = R.id.ivTutorial;
      ImageView ivTutorial = ViewBindings.findChildViewById(rootView, id);
      if (ivTutorial == null) {
        break missingId;
      }

      id = R.id.llGetStarted;
      LinearLayout llGetStarted = ViewBindings.findChildViewById(rootView, id);
      if (llGetStarted == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      return new FragmentWelcomeVideoBinding((ScrollView) rootView, ivTutorial, llGetStarted,
          tbToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
