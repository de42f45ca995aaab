/*
 * Binds the four-image breaktime layout. inflate builds it from
 * R.layout.include_breaktime_images_four, and bind finds four numbered close buttons and four
 * numbered SquareImageViews. All eight lookups must succeed or bind throws, naming the first
 * absent ID. bind checks only that each ID exists under the root and that each view has the
 * declared class; it does not check how the views are nested.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.widget.SquareImageView;

public final class IncludeBreaktimeImagesFourBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts it to LinearLayout only after all eight child lookups have
   * succeeded.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton ibClose1;

  @NonNull
  public final AppCompatImageButton ibClose2;

  @NonNull
  public final AppCompatImageButton ibClose3;

  @NonNull
  public final AppCompatImageButton ibClose4;

  @NonNull
  public final SquareImageView ivImage1;

  @NonNull
  public final SquareImageView ivImage2;

  @NonNull
  public final SquareImageView ivImage3;

  @NonNull
  public final SquareImageView ivImage4;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private IncludeBreaktimeImagesFourBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton ibClose1, @NonNull AppCompatImageButton ibClose2,
      @NonNull AppCompatImageButton ibClose3, @NonNull AppCompatImageButton ibClose4,
      @NonNull SquareImageView ivImage1, @NonNull SquareImageView ivImage2,
      @NonNull SquareImageView ivImage3, @NonNull SquareImageView ivImage4) {
    this.rootView = rootView;
    this.ibClose1 = ibClose1;
    this.ibClose2 = ibClose2;
    this.ibClose3 = ibClose3;
    this.ibClose4 = ibClose4;
    this.ivImage1 = ivImage1;
    this.ivImage2 = ivImage2;
    this.ivImage3 = ivImage3;
    this.ivImage4 = ivImage4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeBreaktimeImagesFourBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeBreaktimeImagesFourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout's root is returned and bound, not parent; parent
    // supplies layout params and must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.include_breaktime_images_four, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeBreaktimeImagesFourBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its ID.
    int id;
    missingId: {
      // All four buttons are checked before any image, so with ibClose3 and ivImage1 both absent
      // the exception names ibClose3.
      id = R.id.ibClose1;
      AppCompatImageButton ibClose1 = ViewBindings.findChildViewById(rootView, id);
      if (ibClose1 == null) {
        break missingId;
      }

      id = R.id.ibClose2;
      AppCompatImageButton ibClose2 = ViewBindings.findChildViewById(rootView, id);
      if (ibClose2 == null) {
        break missingId;
      }

      id = R.id.ibClose3;
      AppCompatImageButton ibClose3 = ViewBindings.findChildViewById(rootView, id);
      if (ibClose3 == null) {
        break missingId;
      }

      id = R.id.ibClose4;
      AppCompatImageButton ibClose4 = ViewBindings.findChildViewById(rootView, id);
      if (ibClose4 == null) {
        break missingId;
      }

      id = R.id.ivImage1;
      // findChildViewById is generic, so assigning its result to a SquareImageView inserts a cast;
      // a view of another class under this ID throws ClassCastException rather than the
      // missing-view exception.
      SquareImageView ivImage1 = ViewBindings.findChildViewById(rootView, id);
      if (ivImage1 == null) {
        break missingId;
      }

      id = R.id.ivImage2;
      SquareImageView ivImage2 = ViewBindings.findChildViewById(rootView, id);
      if (ivImage2 == null) {
        break missingId;
      }

      id = R.id.ivImage3;
      SquareImageView ivImage3 = ViewBindings.findChildViewById(rootView, id);
      if (ivImage3 == null) {
        break missingId;
      }

      id = R.id.ivImage4;
      SquareImageView ivImage4 = ViewBindings.findChildViewById(rootView, id);
      if (ivImage4 == null) {
        break missingId;
      }

      // The LinearLayout cast runs last, so a wrong root type is reported only when all eight
      // children are present.
      return new IncludeBreaktimeImagesFourBinding((LinearLayout) rootView, ibClose1, ibClose2,
          ibClose3, ibClose4, ivImage1, ivImage2, ivImage3, ivImage4);
    }
    // id holds the ID of the failed lookup; with ivImage4 absent the message ends with
    // id/ivImage4.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
