/*
 * Binds eight child views of one LinearLayout-rooted layout to final fields. inflate inflates the
 * layout without attaching it, optionally adds it to parent, and passes it to bind. bind resolves
 * the IDs in order and throws at the first one missing, so an instance always holds all eight
 * references. Here the root, and the return type of getRoot, are LinearLayout rather than
 * ConstraintLayout.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentBreaktimeComposeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnSubmit;

  @NonNull
  public final AppCompatEditText etBody;

  @NonNull
  public final FrameLayout flCancel;

  @NonNull
  public final AppCompatImageButton ivAddImage;

  /**
   * llImages and llTagContainer are both LinearLayouts and are told apart only by ID, so swapping
   * their IDs in the layout would swap these fields without any error.
   */
  @NonNull
  public final LinearLayout llImages;

  @NonNull
  public final LinearLayout llTagContainer;

  @NonNull
  public final RecyclerView rvTags;

  @NonNull
  public final Toolbar tbToolbar;

  private FragmentBreaktimeComposeBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnSubmit, @NonNull AppCompatEditText etBody,
      @NonNull FrameLayout flCancel, @NonNull AppCompatImageButton ivAddImage,
      @NonNull LinearLayout llImages, @NonNull LinearLayout llTagContainer,
      @NonNull RecyclerView rvTags, @NonNull Toolbar tbToolbar) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.etBody = etBody;
    this.flCancel = flCancel;
    this.ivAddImage = ivAddImage;
    this.llImages = llImages;
    this.llTagContainer = llTagContainer;
    this.rvTags = rvTags;
    this.tbToolbar = tbToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that was passed to bind.
    return rootView;
  }

  @NonNull
  public static FragmentBreaktimeComposeBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached; the caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBreaktimeComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the inflated root, not parent, while a given parent still
    // provides layout params.
    View root = inflater.inflate(R.layout.fragment_breaktime_compose, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBreaktimeComposeBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.btnSubmit;
      AppCompatButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.etBody;
      AppCompatEditText etBody = ViewBindings.findChildViewById(rootView, id);
      if (etBody == null) {
        break missingId;
      }

      id = R.id.flCancel;
      // A view with this ID that is not a FrameLayout throws ClassCastException at this
      // assignment, before the null check runs.
      FrameLayout flCancel = ViewBindings.findChildViewById(rootView, id);
      if (flCancel == null) {
        break missingId;
      }

      id = R.id.ivAddImage;
      AppCompatImageButton ivAddImage = ViewBindings.findChildViewById(rootView, id);
      if (ivAddImage == null) {
        break missingId;
      }

      id = R.id.llImages;
      LinearLayout llImages = ViewBindings.findChildViewById(rootView, id);
      if (llImages == null) {
        break missingId;
      }

      id = R.id.llTagContainer;
      LinearLayout llTagContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTagContainer == null) {
        break missingId;
      }

      id = R.id.rvTags;
      RecyclerView rvTags = ViewBindings.findChildViewById(rootView, id);
      if (rvTags == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws here
      // even after every child has resolved.
      return new FragmentBreaktimeComposeBinding((LinearLayout) rootView, btnSubmit, etBody,
          flCancel, ivAddImage, llImages, llTagContainer, rvTags, tbToolbar);
    }
    // Example: a layout without rvTags passes the first six lookups, breaks out with id set to
    // R.id.rvTags, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
