/*
 * Wraps the ID card upload screen's layout: a RelativeLayout root with a camera preview container,
 * its progress bar, a capture button, a toolbar and an accept/retake row. inflate creates the tree
 * and hands it to bind, which looks up the seven views in turn and builds the binding only when
 * all exist, so callers can use each field without null checks. The ids camera_preview and
 * camera_progress_bar are exposed as the camelCase fields cameraPreview and cameraProgressBar.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentUploadIdCardBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageButton btnTakePic;

  @NonNull
  public final FrameLayout cameraPreview;

  @NonNull
  public final ProgressBar cameraProgressBar;

  @NonNull
  public final LinearLayout llAcceptRetake;

  @NonNull
  public final Toolbar tbToolbar;

  /**
   * Typed as AppCompatButton, so the view with id tvAccept must be that class or a subclass, or
   * bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatButton tvAccept;

  @NonNull
  public final AppCompatButton tvRetake;

  private FragmentUploadIdCardBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageButton btnTakePic, @NonNull FrameLayout cameraPreview,
      @NonNull ProgressBar cameraProgressBar, @NonNull LinearLayout llAcceptRetake,
      @NonNull Toolbar tbToolbar, @NonNull AppCompatButton tvAccept,
      @NonNull AppCompatButton tvRetake) {
    this.rootView = rootView;
    this.btnTakePic = btnTakePic;
    this.cameraPreview = cameraPreview;
    this.cameraProgressBar = cameraProgressBar;
    this.llAcceptRetake = llAcceptRetake;
    this.tbToolbar = tbToolbar;
    this.tvAccept = tvAccept;
    this.tvRetake = tvRetake;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUploadIdCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with true it is dereferenced to add the
   * root.
   */
  @NonNull
  public static FragmentUploadIdCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and attaching separately keeps the parent's LayoutParams while still
    // handing the new root, not the parent, to bind.
    View root = inflater.inflate(R.layout.fragment_upload_id_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUploadIdCardBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Lookups run in the order below; for example, if btnTakePic exists but camera_preview does
    // not, id still holds R.id.camera_preview when the block is left, and that is the name
    // reported.
    missingId: {
      id = R.id.btnTakePic;
      AppCompatImageButton btnTakePic = ViewBindings.findChildViewById(rootView, id);
      if (btnTakePic == null) {
        break missingId;
      }

      // The resource id is camera_preview, so a missing-view message for this view ends in
      // id/camera_preview rather than the field name.
      id = R.id.camera_preview;
      FrameLayout cameraPreview = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreview == null) {
        break missingId;
      }

      id = R.id.camera_progress_bar;
      ProgressBar cameraProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (cameraProgressBar == null) {
        break missingId;
      }

      id = R.id.llAcceptRetake;
      LinearLayout llAcceptRetake = ViewBindings.findChildViewById(rootView, id);
      if (llAcceptRetake == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      id = R.id.tvAccept;
      AppCompatButton tvAccept = ViewBindings.findChildViewById(rootView, id);
      if (tvAccept == null) {
        break missingId;
      }

      id = R.id.tvRetake;
      AppCompatButton tvRetake = ViewBindings.findChildViewById(rootView, id);
      if (tvRetake == null) {
        break missingId;
      }

      // Reached only when all seven views were found; a root that is not a RelativeLayout still
      // fails here with ClassCastException.
      return new FragmentUploadIdCardBinding((RelativeLayout) rootView, btnTakePic, cameraPreview,
          cameraProgressBar, llAcceptRetake, tbToolbar, tvAccept, tvRetake);
    }
    // Builds the error text from the full resource name of the id left by the last failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
