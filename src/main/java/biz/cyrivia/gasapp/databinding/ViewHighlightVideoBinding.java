/*
 * Binds the highlight video layout to typed view references. `inflate` inflates the layout without
 * attaching it, adds it to the parent only when asked, then calls `bind`. `bind` looks up each
 * required child by ID and stores it, together with the root, in final fields. If a child is
 * missing, `bind` throws a NullPointerException that names the first missing view's resource.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

/**
 * <p>View binding for the highlight video layout. The root is an {@link LinearLayout}.</p>
 *
 * <p>To use: <pre>ViewHighlightVideoBinding viewHighlightVideoBinding = ViewHighlightVideoBinding.inflate(...);</pre>
 */
public final class ViewHighlightVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView clVideoFrame;

  @NonNull
  public final FrameLayout flImgFrame;

  @NonNull
  public final ProgressBar pbVideo;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final PlayerView videoView;

  /**
   * Private, so the only way to get an instance is `bind`, which has already checked every child
   * for null.
   */
  private ViewHighlightVideoBinding(@NonNull LinearLayout rootView, @NonNull CardView clVideoFrame,
      @NonNull FrameLayout flImgFrame, @NonNull ProgressBar pbVideo,
      @NonNull AppCompatTextView tvTitle, @NonNull PlayerView videoView) {
    this.rootView = rootView;
    this.clVideoFrame = clVideoFrame;
    this.flImgFrame = flImgFrame;
    this.pbVideo = pbVideo;
    this.tvTitle = tvTitle;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHighlightVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add the root to a view
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHighlightVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here still lets the parent supply layout params, while the attach step is done
    // separately just below.
    View root = inflater.inflate(R.layout.view_highlight_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHighlightVideoBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID before searching, so after a break `id` holds the first view that
    // was not found.
    missingId: {
      id = R.id.clVideoFrame;
      CardView clVideoFrame = ViewBindings.findChildViewById(rootView, id);
      if (clVideoFrame == null) {
        break missingId;
      }

      id = R.id.flImgFrame;
      FrameLayout flImgFrame = ViewBindings.findChildViewById(rootView, id);
      if (flImgFrame == null) {
        break missingId;
      }

      id = R.id.pb_video;
      ProgressBar pbVideo = ViewBindings.findChildViewById(rootView, id);
      if (pbVideo == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.videoView;
      PlayerView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout.
      return new ViewHighlightVideoBinding((LinearLayout) rootView, clVideoFrame, flImgFrame,
          pbVideo, tvTitle, videoView);
    }
    // getResourceName gives the full resource name of the missing ID, which goes into the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
