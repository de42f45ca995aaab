/*
 * Binds the PreviewView and the OverlayView of the fragment_parts_finder layout, whose root is a
 * ConstraintLayout. An instance comes from inflate, which delegates to bind, or from bind directly
 * on an existing tree. bind checks both views before construction, so neither field is ever null
 * once an object exists.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.widget.OverlayView;

public final class FragmentPartsFinderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final OverlayView boundingBoxOverlay;

  @NonNull
  public final PreviewView cameraPreviewView;

  private FragmentPartsFinderBinding(@NonNull ConstraintLayout rootView,
      @NonNull OverlayView boundingBoxOverlay, @NonNull PreviewView cameraPreviewView) {
    this.rootView = rootView;
    this.boundingBoxOverlay = boundingBoxOverlay;
    this.cameraPreviewView = cameraPreviewView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPartsFinderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attach set to false and then calling addView keeps the returned view as the
   * layout root itself. Passing attachToParent as true with a null parent throws.
   */
  @NonNull
  public static FragmentPartsFinderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_parts_finder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPartsFinderBinding bind(@NonNull View rootView) {
    int id;
    // bounding_box_overlay is checked before cameraPreviewView, so if both are absent the message
    // names bounding_box_overlay.
    missingId: {
      id = R.id.bounding_box_overlay;
      OverlayView boundingBoxOverlay = ViewBindings.findChildViewById(rootView, id);
      if (boundingBoxOverlay == null) {
        break missingId;
      }

      id = R.id.cameraPreviewView;
      PreviewView cameraPreviewView = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreviewView == null) {
        break missingId;
      }

      return new FragmentPartsFinderBinding((ConstraintLayout) rootView, boundingBoxOverlay,
          cameraPreviewView);
    }
    // getResourceName gives id in package:type/name form for the message. It throws
    // Resources.NotFoundException instead if the ID is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
