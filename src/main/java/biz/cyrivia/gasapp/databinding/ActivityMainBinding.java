/*
 * Binds the main activity layout by looking up its content frame and two inset views by id once,
 * so callers can reach them as fields. inflate creates the layout and hands it to bind. bind fails
 * fast, naming the first view it cannot find by its resource name.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  public final FrameLayout fvContent;

  public final View vBottomInset;

  public final View vTopInset;

  private ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout fvContent,
      @NonNull View vBottomInset, @NonNull View vTopInset) {
    this.rootView = rootView;
    this.fvContent = fvContent;
    this.vBottomInset = vBottomInset;
    this.vTopInset = vTopInset;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed but attach is always false, so the parent supplies layout params and
    // the view is added only once, by the branch below. If attachToParent is true and parent is
    // null, this throws.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id on the view that was missing.
    missingId: {
      id = R.id.fvContent;
      FrameLayout fvContent = ViewBindings.findChildViewById(rootView, id);
      if (fvContent == null) {
        break missingId;
      }

      id = R.id.vBottomInset;
      View vBottomInset = ViewBindings.findChildViewById(rootView, id);
      if (vBottomInset == null) {
        break missingId;
      }

      id = R.id.vTopInset;
      View vTopInset = ViewBindings.findChildViewById(rootView, id);
      if (vTopInset == null) {
        break missingId;
      }

      // The cast fails if the layout's root is not a RelativeLayout.
      return new ActivityMainBinding((RelativeLayout) rootView, fvContent, vBottomInset,
          vTopInset);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
