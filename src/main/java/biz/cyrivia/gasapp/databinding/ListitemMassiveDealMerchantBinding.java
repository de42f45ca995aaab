/*
 * Wraps a merchant contact list row. A LinearLayout root holds call, email, navigate and website
 * buttons, a hero image, a merchant logo and name, and address and other contact text. inflate
 * builds the row from its layout and passes the root to bind. bind finds the nine children by id
 * in a fixed order and builds the binding only when all are present; otherwise it throws with the
 * name of the first missing id.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.widget.AspectRatioImageView;

public final class ListitemMassiveDealMerchantBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnCall;

  @NonNull
  public final AppCompatButton btnEmail;

  @NonNull
  public final AppCompatButton btnNavigate;

  @NonNull
  public final AppCompatButton btnWebsite;

  @NonNull
  public final AspectRatioImageView ivHero;

  @NonNull
  public final AppCompatImageView ivMerchantLogo;

  @NonNull
  public final AppCompatTextView tvContactAddress;

  @NonNull
  public final AppCompatTextView tvContactOther;

  @NonNull
  public final AppCompatTextView tvMerchantName;

  /**
   * The constructor is private; only bind constructs an instance, after all nine lookups have
   * returned non-null views.
   */
  private ListitemMassiveDealMerchantBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnCall, @NonNull AppCompatButton btnEmail,
      @NonNull AppCompatButton btnNavigate, @NonNull AppCompatButton btnWebsite,
      @NonNull AspectRatioImageView ivHero, @NonNull AppCompatImageView ivMerchantLogo,
      @NonNull AppCompatTextView tvContactAddress, @NonNull AppCompatTextView tvContactOther,
      @NonNull AppCompatTextView tvMerchantName) {
    this.rootView = rootView;
    this.btnCall = btnCall;
    this.btnEmail = btnEmail;
    this.btnNavigate = btnNavigate;
    this.btnWebsite = btnWebsite;
    this.ivHero = ivHero;
    this.ivMerchantLogo = ivMerchantLogo;
    this.tvContactAddress = tvContactAddress;
    this.tvContactOther = tvContactOther;
    this.tvMerchantName = tvMerchantName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemMassiveDealMerchantBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no parent layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemMassiveDealMerchantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params without attaching the row; attaching is a separate explicit
    // step taken only when attachToParent is true.
    View root = inflater.inflate(R.layout.listitem_massive_deal_merchant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemMassiveDealMerchantBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // With several buttons missing, the error names the first in this order, for example btnCall
      // before btnWebsite.
      id = R.id.btnCall;
      AppCompatButton btnCall = ViewBindings.findChildViewById(rootView, id);
      if (btnCall == null) {
        break missingId;
      }

      id = R.id.btnEmail;
      AppCompatButton btnEmail = ViewBindings.findChildViewById(rootView, id);
      if (btnEmail == null) {
        break missingId;
      }

      id = R.id.btnNavigate;
      AppCompatButton btnNavigate = ViewBindings.findChildViewById(rootView, id);
      if (btnNavigate == null) {
        break missingId;
      }

      id = R.id.btnWebsite;
      AppCompatButton btnWebsite = ViewBindings.findChildViewById(rootView, id);
      if (btnWebsite == null) {
        break missingId;
      }

      id = R.id.ivHero;
      // The found view is assigned to an AspectRatioImageView local, so a plain image view with
      // this id throws ClassCastException here instead of the missing-view error.
      AspectRatioImageView ivHero = ViewBindings.findChildViewById(rootView, id);
      if (ivHero == null) {
        break missingId;
      }

      id = R.id.ivMerchantLogo;
      AppCompatImageView ivMerchantLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivMerchantLogo == null) {
        break missingId;
      }

      id = R.id.tvContactAddress;
      AppCompatTextView tvContactAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvContactAddress == null) {
        break missingId;
      }

      id = R.id.tvContactOther;
      AppCompatTextView tvContactOther = ViewBindings.findChildViewById(rootView, id);
      if (tvContactOther == null) {
        break missingId;
      }

      id = R.id.tvMerchantName;
      AppCompatTextView tvMerchantName = ViewBindings.findChildViewById(rootView, id);
      if (tvMerchantName == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new ListitemMassiveDealMerchantBinding((LinearLayout) rootView, btnCall, btnEmail,
          btnNavigate, btnWebsite, ivHero, ivMerchantLogo, tvContactAddress, tvContactOther,
          tvMerchantName);
    }
    // id is the id of the lookup that broke out, for example R.id.tvContactOther when every
    // earlier child was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
