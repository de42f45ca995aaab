/*
 * Binds the appliance sponsor include layout. inflate builds it from
 * R.layout.include_appliance_sponsor, and bind finds a close button and an image inside it. The
 * root FrameLayout is exposed twice, through getRoot() and as flApplianceSponsor, and both refer
 * to the same object. bind throws if either child is absent, so no field is left null.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class IncludeApplianceSponsorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flApplianceSponsor;

  @NonNull
  public final ImageButton ibClose;

  @NonNull
  public final ImageView ivSponsor;

  private IncludeApplianceSponsorBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flApplianceSponsor, @NonNull ImageButton ibClose,
      @NonNull ImageView ivSponsor) {
    this.rootView = rootView;
    this.flApplianceSponsor = flApplianceSponsor;
    this.ibClose = ibClose;
    this.ivSponsor = ivSponsor;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeApplianceSponsorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeApplianceSponsorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the result is the layout's own root, not parent; parent only
    // provides layout params, and it must be non-null when attachToParent is true or addView
    // throws.
    View root = inflater.inflate(R.layout.include_appliance_sponsor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeApplianceSponsorBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its ID.
    int id;
    missingId: {
      // flApplianceSponsor is the root itself, so it is cast rather than looked up; a root of
      // another type throws ClassCastException here, before any child lookup runs.
      FrameLayout flApplianceSponsor = (FrameLayout) rootView;

      id = R.id.ibClose;
      ImageButton ibClose = ViewBindings.findChildViewById(rootView, id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.ivSponsor;
      ImageView ivSponsor = ViewBindings.findChildViewById(rootView, id);
      if (ivSponsor == null) {
        break missingId;
      }

      return new IncludeApplianceSponsorBinding((FrameLayout) rootView, flApplianceSponsor, ibClose,
          ivSponsor);
    }
    // Reached only through a break: if ivSponsor is absent, id is R.id.ivSponsor and the message
    // names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
