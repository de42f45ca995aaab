/*
 * Binds the three-image breaktime layout. inflate builds it from
 * R.layout.include_breaktime_images_three, and bind finds three numbered close buttons and three
 * numbered SquareImageViews under the root. Every lookup must succeed or bind throws, naming the
 * first absent ID, so a returned binding has all six children. The root is cast to LinearLayout
 * only after the six lookups.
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

public final class IncludeBreaktimeImagesThreeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton ibClose1;

  @NonNull
  public final AppCompatImageButton ibClose2;

  @NonNull
  public final AppCompatImageButton ibClose3;

  @NonNull
  public final SquareImageView ivImage1;

  @NonNull
  public final SquareImageView ivImage2;

  @NonNull
  public final SquareImageView ivImage3;

  private IncludeBreaktimeImagesThreeBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton ibClose1, @NonNull AppCompatImageButton ibClose2,
      @NonNull AppCompatImageButton ibClose3, @NonNull SquareImageView ivImage1,
      @NonNull SquareImageView ivImage2, @NonNull SquareImageView ivImage3) {
    this.rootView = rootView;
    this.ibClose1 = ibClose1;
    this.ibClose2 = ibClose2;
    this.ibClose3 = ibClose3;
    this.ivImage1 = ivImage1;
    this.ivImage2 = ivImage2;
    this.ivImage3 = ivImage3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeBreaktimeImagesThreeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeBreaktimeImagesThreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout's root, not parent; the root is added to
    // parent afterwards only when asked, and parent must then be non-null.
    View root = inflater.inflate(R.layout.include_breaktime_images_three, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeBreaktimeImagesThreeBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its ID.
    int id;
    missingId: {
      // Buttons are checked before images, so with ibClose2 and ivImage3 both absent the exception
      // names ibClose2.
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

      id = R.id.ivImage1;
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
      // The generic return of findChildViewById is cast to SquareImageView on assignment, so a
      // view of another class under this ID throws ClassCastException instead of the missing-view
      // exception.
      SquareImageView ivImage3 = ViewBindings.findChildViewById(rootView, id);
      if (ivImage3 == null) {
        break missingId;
      }

      // The root cast comes after all lookups; a root that is not a LinearLayout throws
      // ClassCastException only when all six children exist.
      return new IncludeBreaktimeImagesThreeBinding((LinearLayout) rootView, ibClose1, ibClose2,
          ibClose3, ivImage1, ivImage2, ivImage3);
    }
    // id still holds the failed lookup's ID; with ivImage2 absent the message ends with
    // id/ivImage2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
