/*
 * Binds the video viewer layout, a ConstraintLayout root with an info container, a progress bar, a
 * toolbar, title and description text views, a padding view and a media3 PlayerView. inflate
 * builds the tree and passes it to bind, which looks up all seven views beneath the root and
 * constructs the binding only when every one is present. Several ids use underscores (pb_video,
 * tv_desc, tv_title) while their fields are camelCase, so error messages show the id form.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentVideoViewerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llInfo;

  @NonNull
  public final ProgressBar pbVideo;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final AppCompatTextView tvDesc;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Typed as plain View, so any view class carrying this id satisfies the lookup in bind.
   */
  @NonNull
  public final View vInfoPad;

  /**
   * The view with id videoView must be a PlayerView or a subclass, or the lookup in bind throws
   * ClassCastException.
   */
  @NonNull
  public final PlayerView videoView;

  private FragmentVideoViewerBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llInfo, @NonNull ProgressBar pbVideo, @NonNull Toolbar tbToolbar,
      @NonNull AppCompatTextView tvDesc, @NonNull AppCompatTextView tvTitle, @NonNull View vInfoPad,
      @NonNull PlayerView videoView) {
    this.rootView = rootView;
    this.llInfo = llInfo;
    this.pbVideo = pbVideo;
    this.tbToolbar = tbToolbar;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
    this.vInfoPad = vInfoPad;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null whenever attachToParent is true, because it is dereferenced to add the
   * root.
   */
  @NonNull
  public static FragmentVideoViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false lets the parent supply LayoutParams while the inflater still returns the new root;
    // attaching is done on the next line so bind receives the root, not the parent.
    View root = inflater.inflate(R.layout.fragment_video_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoViewerBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // id is reassigned before each lookup and kept on break, so after the block it names the first
    // absent view in this order.
    missingId: {
      id = R.id.llInfo;
      LinearLayout llInfo = ViewBindings.findChildViewById(rootView, id);
      if (llInfo == null) {
        break missingId;
      }

      // The resource id is pb_video, so a missing progress bar is reported as id/pb_video rather
      // than pbVideo.
      id = R.id.pb_video;
      ProgressBar pbVideo = ViewBindings.findChildViewById(rootView, id);
      if (pbVideo == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      AppCompatTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vInfoPad;
      View vInfoPad = ViewBindings.findChildViewById(rootView, id);
      if (vInfoPad == null) {
        break missingId;
      }

      id = R.id.videoView;
      PlayerView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // Reached only once all seven views are found; the root must be a ConstraintLayout or this
      // cast throws ClassCastException.
      return new FragmentVideoViewerBinding((ConstraintLayout) rootView, llInfo, pbVideo, tbToolbar,
          tvDesc, tvTitle, vInfoPad, videoView);
    }
    // For example, a layout lacking videoView passes the six earlier lookups and produces a
    // message ending in id/videoView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
