/*
 * Binds the two-image breaktime layout. inflate builds it from
 * R.layout.include_breaktime_images_two, and bind finds two numbered close buttons and two
 * numbered SquareImageViews. A missing child makes bind throw, naming the first absent ID, so a
 * returned binding holds all four. The root is cast to LinearLayout only after every lookup
 * succeeds.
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

public final class IncludeBreaktimeImagesTwoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton ibClose1;

  @NonNull
  public final AppCompatImageButton ibClose2;

  @NonNull
  public final SquareImageView ivImage1;

  @NonNull
  public final SquareImageView ivImage2;

  private IncludeBreaktimeImagesTwoBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton ibClose1, @NonNull AppCompatImageButton ibClose2,
      @NonNull SquareImageView ivImage1, @NonNull SquareImageView ivImage2) {
    this.rootView = rootView;
    this.ibClose1 = ibClose1;
    this.ibClose2 = ibClose2;
    this.ivImage1 = ivImage1;
    this.ivImage2 = ivImage2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeBreaktimeImagesTwoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeBreaktimeImagesTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout's own root is bound rather than parent; with
    // attachToParent true the root is added afterwards, and a null parent then throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.include_breaktime_images_two, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeBreaktimeImagesTwoBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its ID.
    int id;
    missingId: {
      // Both buttons are checked before either image, so with ibClose2 and ivImage1 both absent
      // the exception names ibClose2.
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

      // Throws ClassCastException if the root is not a LinearLayout, which can happen only after
      // all four lookups succeed.
      return new IncludeBreaktimeImagesTwoBinding((LinearLayout) rootView, ibClose1, ibClose2,
          ivImage1, ivImage2);
    }
    // With ivImage2 absent, id is R.id.ivImage2 at the break and the message ends with
    // id/ivImage2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
