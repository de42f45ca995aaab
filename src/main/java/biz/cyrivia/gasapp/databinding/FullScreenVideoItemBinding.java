/*
 * Binds the full-screen video item layout. inflate builds the view tree from
 * R.layout.full_screen_video_item and passes its root to bind. bind looks up six required child
 * views by ID and stores them, with the root, in final fields, so a holder can reach every view
 * without repeated findViewById calls. Each child is checked for null before the constructor runs,
 * so a returned binding never holds a null field; any absent child makes bind throw instead.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FullScreenVideoItemBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind casts the given root to
   * ConstraintLayout, so the layout must have that root type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar ProgressVideo;

  @NonNull
  public final LinearLayout llInfo;

  @NonNull
  public final AppCompatTextView tvDesc;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final View vInfoPad;

  @NonNull
  public final VideoView videoView;

  private FullScreenVideoItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar ProgressVideo, @NonNull LinearLayout llInfo,
      @NonNull AppCompatTextView tvDesc, @NonNull AppCompatTextView tvTitle,
      @NonNull View vInfoPad, @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.ProgressVideo = ProgressVideo;
    this.llInfo = llInfo;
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
  public static FullScreenVideoItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FullScreenVideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when a parent is given, so the parent only supplies
    // layout params and inflate returns the layout's own root rather than the parent. The root is
    // then added by hand when asked, which is why attachToParent true with a null parent fails
    // with NullPointerException at addView.
    View root = inflater.inflate(R.layout.full_screen_video_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FullScreenVideoItemBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its ID.
    int id;
    missingId: {
      // Lookups run in a fixed order and stop at the first failure, so only one absent view is
      // ever reported: if tv_desc and videoView are both absent, the exception names tv_desc.
      id = R.id.ProgressVideo;
      ProgressBar ProgressVideo = ViewBindings.findChildViewById(rootView, id);
      if (ProgressVideo == null) {
        break missingId;
      }

      id = R.id.llInfo;
      LinearLayout llInfo = ViewBindings.findChildViewById(rootView, id);
      if (llInfo == null) {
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
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The root cast comes after all six lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException only once every child has been found.
      return new FullScreenVideoItemBinding((ConstraintLayout) rootView, ProgressVideo, llInfo,
          tvDesc, tvTitle, vInfoPad, videoView);
    }
    // id still holds the ID of the lookup that failed, and getResourceName turns it into a
    // package:id/name string; with tv_title absent the message ends in id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
