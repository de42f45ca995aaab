/*
 * Holds typed references to the RelativeLayout root and four child views of the
 * fragment_fullscreen_image layout, so callers reach them without repeated lookups. Both inflate
 * overloads build the view tree and hand it to bind. bind finds each child by ID and only then
 * calls the private constructor, and a caller that already has an inflated view can call bind
 * directly. The object never changes after construction, and getRoot returns the same view that
 * bind received.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public final class FragmentFullscreenImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CoordinatorLayout clCoordinator;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final SubsamplingScaleImageView ssiImage;

  @NonNull
  public final Toolbar tbToolbar;

  /**
   * Private, so every instance comes from bind, which has already null-checked each argument.
   */
  private FragmentFullscreenImageBinding(@NonNull RelativeLayout rootView,
      @NonNull CoordinatorLayout clCoordinator, @NonNull ProgressBar pbLoading,
      @NonNull SubsamplingScaleImageView ssiImage, @NonNull Toolbar tbToolbar) {
    this.rootView = rootView;
    this.clCoordinator = clCoordinator;
    this.pbLoading = pbLoading;
    this.ssiImage = ssiImage;
    this.tbToolbar = tbToolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFullscreenImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned tree has no parent and its root gets no
    // layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFullscreenImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with false even when the caller asked to attach, so parent only supplies layout
    // params for the root here. The view is added by hand below, which means a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_fullscreen_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFullscreenImageBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.clCoordinator;
      CoordinatorLayout clCoordinator = ViewBindings.findChildViewById(rootView, id);
      if (clCoordinator == null) {
        break missingId;
      }

      id = R.id.pbLoading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.ssiImage;
      SubsamplingScaleImageView ssiImage = ViewBindings.findChildViewById(rootView, id);
      if (ssiImage == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      return new FragmentFullscreenImageBinding((RelativeLayout) rootView, clCoordinator, pbLoading,
          ssiImage, tbToolbar);
    }
    // Reached only through a break, and id still holds the last ID tried. For example, if
    // clCoordinator is found but pbLoading is not, the message names pbLoading.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
