/*
 * Binds the email verification layout, a RelativeLayout root holding nine views: two buttons, a
 * code EditText, a FrameLayout, a label, email and ID card LinearLayout sections, a toolbar and a
 * resend text view. inflate builds the tree and passes it to bind, which looks each view up
 * beneath the root and constructs the binding only when none is missing. The ids
 * ll_email_verification and ll_id_card_verification are exposed as the fields llEmailVerification
 * and llIdCardVerification.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentVerifyEmailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnEditEmail;

  @NonNull
  public final Button btnVerify;

  /**
   * Typed as EditText, so the view with id etCode must be an EditText or a subclass for bind to
   * succeed.
   */
  @NonNull
  public final EditText etCode;

  @NonNull
  public final FrameLayout flLoading;

  @NonNull
  public final TextView lblIDCardExplanation;

  @NonNull
  public final LinearLayout llEmailVerification;

  @NonNull
  public final LinearLayout llIdCardVerification;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final TextView tvResendVerification;

  /**
   * Private, so every instance passes through the lookups in bind and all nine fields are
   * non-null.
   */
  private FragmentVerifyEmailBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnEditEmail, @NonNull Button btnVerify, @NonNull EditText etCode,
      @NonNull FrameLayout flLoading, @NonNull TextView lblIDCardExplanation,
      @NonNull LinearLayout llEmailVerification, @NonNull LinearLayout llIdCardVerification,
      @NonNull Toolbar tbToolbar, @NonNull TextView tvResendVerification) {
    this.rootView = rootView;
    this.btnEditEmail = btnEditEmail;
    this.btnVerify = btnVerify;
    this.etCode = etCode;
    this.flLoading = flLoading;
    this.lblIDCardExplanation = lblIDCardExplanation;
    this.llEmailVerification = llEmailVerification;
    this.llIdCardVerification = llIdCardVerification;
    this.tbToolbar = tbToolbar;
    this.tvResendVerification = tvResendVerification;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVerifyEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without container LayoutParams, since no parent is supplied.
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null whenever attachToParent is true, because it is dereferenced to add the
   * root.
   */
  @NonNull
  public static FragmentVerifyEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false means the inflater returns the new root and only borrows the parent for LayoutParams;
    // the explicit addView below does the attaching so bind still sees the root.
    View root = inflater.inflate(R.layout.fragment_verify_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVerifyEmailBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // id tracks the lookup in progress; when a view is absent the break leaves it pointing at that
    // view, and views later in the order are never searched.
    missingId: {
      id = R.id.btnEditEmail;
      Button btnEditEmail = ViewBindings.findChildViewById(rootView, id);
      if (btnEditEmail == null) {
        break missingId;
      }

      id = R.id.btnVerify;
      Button btnVerify = ViewBindings.findChildViewById(rootView, id);
      if (btnVerify == null) {
        break missingId;
      }

      id = R.id.etCode;
      EditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.flLoading;
      FrameLayout flLoading = ViewBindings.findChildViewById(rootView, id);
      if (flLoading == null) {
        break missingId;
      }

      id = R.id.lblIDCardExplanation;
      TextView lblIDCardExplanation = ViewBindings.findChildViewById(rootView, id);
      if (lblIDCardExplanation == null) {
        break missingId;
      }

      // The resource id uses underscores, so a missing-view message for this view ends in
      // id/ll_email_verification, not the field name.
      id = R.id.ll_email_verification;
      LinearLayout llEmailVerification = ViewBindings.findChildViewById(rootView, id);
      if (llEmailVerification == null) {
        break missingId;
      }

      id = R.id.ll_id_card_verification;
      LinearLayout llIdCardVerification = ViewBindings.findChildViewById(rootView, id);
      if (llIdCardVerification == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      id = R.id.tvResendVerification;
      TextView tvResendVerification = ViewBindings.findChildViewById(rootView, id);
      if (tvResendVerification == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the root must be a RelativeLayout or this
      // cast throws ClassCastException.
      return new FragmentVerifyEmailBinding((RelativeLayout) rootView, btnEditEmail, btnVerify,
          etCode, flLoading, lblIDCardExplanation, llEmailVerification, llIdCardVerification,
          tbToolbar, tvResendVerification);
    }
    // For example, if only tvResendVerification is absent, every earlier lookup passes and the
    // message ends in id/tvResendVerification.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
