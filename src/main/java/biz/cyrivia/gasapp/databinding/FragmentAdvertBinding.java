/*
 * Binds the fragment_advert layout, which holds an image, texts, a call-to-action button, two
 * inner containers and a Media3 player view. Layout inflation feeds bind. bind resolves nine
 * required child views by id and builds an immutable holder around them and the ConstraintLayout
 * root. A missing view stops binding with a NullPointerException that names the absent id.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentAdvertBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bgForceAd is typed as plain View, so any view class under that id satisfies bind.
   */
  @NonNull
  public final View bgForceAd;

  @NonNull
  public final AppCompatButton btActionCall;

  @NonNull
  public final ConstraintLayout clTextContainer;

  @NonNull
  public final ConstraintLayout clTopView;

  @NonNull
  public final AppCompatImageView ivAdImage;

  @NonNull
  public final AppCompatTextView tvAdDuration;

  @NonNull
  public final AppCompatTextView tvText;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * The binding only holds this PlayerView reference; it neither creates nor attaches a player.
   */
  @NonNull
  public final PlayerView videoView;

  /**
   * Private, so only bind, after its null checks, can build an instance.
   */
  private FragmentAdvertBinding(@NonNull ConstraintLayout rootView, @NonNull View bgForceAd,
      @NonNull AppCompatButton btActionCall, @NonNull ConstraintLayout clTextContainer,
      @NonNull ConstraintLayout clTopView, @NonNull AppCompatImageView ivAdImage,
      @NonNull AppCompatTextView tvAdDuration, @NonNull AppCompatTextView tvText,
      @NonNull AppCompatTextView tvTitle, @NonNull PlayerView videoView) {
    this.rootView = rootView;
    this.bgForceAd = bgForceAd;
    this.btActionCall = btActionCall;
    this.clTextContainer = clTextContainer;
    this.clTopView = clTopView;
    this.ivAdImage = ivAdImage;
    this.tvAdDuration = tvAdDuration;
    this.tvText = tvText;
    this.tvTitle = tvTitle;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAdvertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdvertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; adding to it is decided by attachToParent
    // below.
    View root = inflater.inflate(R.layout.fragment_advert, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdvertBinding bind(@NonNull View rootView) {
    // The first required view that is missing breaks out with its id for the error below.
    int id;
    // Each lookup that fails breaks out of this block, so the code after it runs only when a
    // required view is missing.
    missingId: {
      // Ids in this layout use snake_case, so resource names differ from field names, e.g.
      // R.id.bg_force_ad fills bgForceAd.
      id = R.id.bg_force_ad;
      View bgForceAd = ViewBindings.findChildViewById(rootView, id);
      if (bgForceAd == null) {
        break missingId;
      }

      id = R.id.bt_action_call;
      AppCompatButton btActionCall = ViewBindings.findChildViewById(rootView, id);
      if (btActionCall == null) {
        break missingId;
      }

      id = R.id.cl_text_container;
      ConstraintLayout clTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (clTextContainer == null) {
        break missingId;
      }

      id = R.id.cl_top_view;
      ConstraintLayout clTopView = ViewBindings.findChildViewById(rootView, id);
      if (clTopView == null) {
        break missingId;
      }

      id = R.id.iv_ad_image;
      AppCompatImageView ivAdImage = ViewBindings.findChildViewById(rootView, id);
      if (ivAdImage == null) {
        break missingId;
      }

      id = R.id.tv_ad_duration;
      AppCompatTextView tvAdDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvAdDuration == null) {
        break missingId;
      }

      id = R.id.tv_text;
      AppCompatTextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.video_view;
      PlayerView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout, or a
      // ClassCastException is thrown.
      return new FragmentAdvertBinding((ConstraintLayout) rootView, bgForceAd, btActionCall,
          clTextContainer, clTopView, ivAdImage, tvAdDuration, tvText, tvTitle, videoView);
    }
    // The message carries the full resource name, e.g. ending in id/video_view when the player
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
