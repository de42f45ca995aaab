/*
 * Binds the listitem_breaktime_inline_video_item layout: a ConstraintLayout root holding a media3
 * PlayerView, a ProgressBar, an AppCompatImageView named playButton and a plain View named
 * overlayView. inflate creates the tree and hands it to bind. bind finds the four children in
 * order and throws on the first one missing, so a returned binding has all four. No player is
 * created or attached here; whoever holds the binding must supply one.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class ListitemBreaktimeInlineVideoItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so a view of any class with the overlayView id satisfies bind.
   */
  @NonNull
  public final View overlayView;

  @NonNull
  public final ProgressBar pbVideo;

  @NonNull
  public final AppCompatImageView playButton;

  /**
   * PlayerView only displays media; it shows nothing until a player is set on it, and this class
   * sets none.
   */
  @NonNull
  public final PlayerView videoView;

  private ListitemBreaktimeInlineVideoItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull View overlayView, @NonNull ProgressBar pbVideo,
      @NonNull AppCompatImageView playButton, @NonNull PlayerView videoView) {
    this.rootView = rootView;
    this.overlayView = overlayView;
    this.pbVideo = pbVideo;
    this.playButton = playButton;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemBreaktimeInlineVideoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemBreaktimeInlineVideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends LayoutParams only; attachToParent set to true needs a non-null parent, and
    // bind runs after the add.
    View root = inflater.inflate(R.layout.listitem_breaktime_inline_video_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemBreaktimeInlineVideoItemBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.overlayView;
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      // The layout id pb_video maps to the field pbVideo; the two names differ in case style.
      id = R.id.pb_video;
      ProgressBar pbVideo = ViewBindings.findChildViewById(rootView, id);
      if (pbVideo == null) {
        break missingId;
      }

      id = R.id.playButton;
      AppCompatImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.videoView;
      PlayerView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The ConstraintLayout cast is made only after all four children are found; another root
      // class throws ClassCastException here.
      return new ListitemBreaktimeInlineVideoItemBinding((ConstraintLayout) rootView, overlayView,
          pbVideo, playButton, videoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
