/*
 * Binds the listitem_breaktime_post layout to typed fields, holding twenty-one child views under a
 * LinearLayout root. They are four buttons, an overflow image button, nine image views, two inner
 * LinearLayouts, a FrameLayout, three text views and a plain View. Both inflate overloads inflate
 * the tree and hand it to bind. bind resolves every child by id in a fixed order and returns one
 * immutable holder, or throws naming the first id it could not find. Each bind call yields its own
 * set of references; nothing is shared between instances.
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
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class ListitemBreaktimePostBinding implements ViewBinding {
  /**
   * Private; getRoot exposes it, typed as LinearLayout because that is the class bind casts the
   * root to.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnComments;

  @NonNull
  public final AppCompatButton btnEdit;

  @NonNull
  public final AppCompatButton btnLikes;

  @NonNull
  public final AppCompatButton btnReport;

  /**
   * Typed only as FrameLayout, so callers get container methods on it, not image-view methods.
   */
  @NonNull
  public final FrameLayout fvImagePlaceholder;

  @NonNull
  public final AppCompatImageButton ibOverflow;

  @NonNull
  public final AppCompatImageView ivApprentice;

  @NonNull
  public final AppCompatImageView ivIDCard;

  @NonNull
  public final AppCompatImageView ivImage;

  @NonNull
  public final AppCompatImageView ivInstaller;

  @NonNull
  public final AppCompatImageView ivMisc;

  @NonNull
  public final AppCompatImageView ivPrem;

  @NonNull
  public final AppCompatImageView ivServicing;

  @NonNull
  public final AppCompatImageView ivTrainingCentreUser;

  @NonNull
  public final AppCompatImageView ivVIP;

  @NonNull
  public final LinearLayout llPostHeader;

  @NonNull
  public final LinearLayout llVIP;

  @NonNull
  public final AppCompatTextView tvBody;

  @NonNull
  public final AppCompatTextView tvDate;

  @NonNull
  public final AppCompatTextView tvName;

  /**
   * Typed as plain View, so callers can rely only on View methods such as setting a click
   * listener.
   */
  @NonNull
  public final View vBodyClick;

  /**
   * Private, so instances come only from bind, which has already ensured every argument is
   * non-null. The constructor itself stores them without further checks.
   */
  private ListitemBreaktimePostBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnComments, @NonNull AppCompatButton btnEdit,
      @NonNull AppCompatButton btnLikes, @NonNull AppCompatButton btnReport,
      @NonNull FrameLayout fvImagePlaceholder, @NonNull AppCompatImageButton ibOverflow,
      @NonNull AppCompatImageView ivApprentice, @NonNull AppCompatImageView ivIDCard,
      @NonNull AppCompatImageView ivImage, @NonNull AppCompatImageView ivInstaller,
      @NonNull AppCompatImageView ivMisc, @NonNull AppCompatImageView ivPrem,
      @NonNull AppCompatImageView ivServicing,
      @NonNull AppCompatImageView ivTrainingCentreUser, @NonNull AppCompatImageView ivVIP,
      @NonNull LinearLayout llPostHeader, @NonNull LinearLayout llVIP,
      @NonNull AppCompatTextView tvBody, @NonNull AppCompatTextView tvDate,
      @NonNull AppCompatTextView tvName, @NonNull View vBodyClick) {
    this.rootView = rootView;
    this.btnComments = btnComments;
    this.btnEdit = btnEdit;
    this.btnLikes = btnLikes;
    this.btnReport = btnReport;
    this.fvImagePlaceholder = fvImagePlaceholder;
    this.ibOverflow = ibOverflow;
    this.ivApprentice = ivApprentice;
    this.ivIDCard = ivIDCard;
    this.ivImage = ivImage;
    this.ivInstaller = ivInstaller;
    this.ivMisc = ivMisc;
    this.ivPrem = ivPrem;
    this.ivServicing = ivServicing;
    this.ivTrainingCentreUser = ivTrainingCentreUser;
    this.ivVIP = ivVIP;
    this.llPostHeader = llPostHeader;
    this.llVIP = llVIP;
    this.tvBody = tvBody;
    this.tvDate = tvDate;
    this.tvName = tvName;
    this.vBodyClick = vBodyClick;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemBreaktimePostBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate: no parent supplies layout params, and the caller must add
    // getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemBreaktimePostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here so that a given parent only supplies layout params. The
    // attach, if wanted, is done by the addView below.
    View root = inflater.inflate(R.layout.listitem_breaktime_post, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; a null parent with true throws
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemBreaktimePostBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // with its id and ends in the exception below.
    int id;
    // Lookups run top to bottom, so when several ids are absent only the earliest is reported. For
    // example, with both btnEdit and tvName gone, the message names btnEdit.
    missingId: {
      id = R.id.btnComments;
      // The generic result of findChildViewById is cast to the local's type on assignment. A view
      // that has this id but a different class therefore throws ClassCastException here, not the
      // missing-view exception.
      AppCompatButton btnComments = ViewBindings.findChildViewById(rootView, id);
      if (btnComments == null) {
        break missingId;
      }

      id = R.id.btnEdit;
      AppCompatButton btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.btnLikes;
      AppCompatButton btnLikes = ViewBindings.findChildViewById(rootView, id);
      if (btnLikes == null) {
        break missingId;
      }

      id = R.id.btnReport;
      AppCompatButton btnReport = ViewBindings.findChildViewById(rootView, id);
      if (btnReport == null) {
        break missingId;
      }

      id = R.id.fvImagePlaceholder;
      FrameLayout fvImagePlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (fvImagePlaceholder == null) {
        break missingId;
      }

      id = R.id.ibOverflow;
      AppCompatImageButton ibOverflow = ViewBindings.findChildViewById(rootView, id);
      if (ibOverflow == null) {
        break missingId;
      }

      id = R.id.ivApprentice;
      AppCompatImageView ivApprentice = ViewBindings.findChildViewById(rootView, id);
      if (ivApprentice == null) {
        break missingId;
      }

      id = R.id.ivIDCard;
      AppCompatImageView ivIDCard = ViewBindings.findChildViewById(rootView, id);
      if (ivIDCard == null) {
        break missingId;
      }

      id = R.id.ivImage;
      AppCompatImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.ivInstaller;
      AppCompatImageView ivInstaller = ViewBindings.findChildViewById(rootView, id);
      if (ivInstaller == null) {
        break missingId;
      }

      id = R.id.ivMisc;
      AppCompatImageView ivMisc = ViewBindings.findChildViewById(rootView, id);
      if (ivMisc == null) {
        break missingId;
      }

      id = R.id.ivPrem;
      AppCompatImageView ivPrem = ViewBindings.findChildViewById(rootView, id);
      if (ivPrem == null) {
        break missingId;
      }

      id = R.id.ivServicing;
      AppCompatImageView ivServicing = ViewBindings.findChildViewById(rootView, id);
      if (ivServicing == null) {
        break missingId;
      }

      id = R.id.ivTrainingCentreUser;
      AppCompatImageView ivTrainingCentreUser = ViewBindings.findChildViewById(rootView, id);
      if (ivTrainingCentreUser == null) {
        break missingId;
      }

      id = R.id.ivVIP;
      AppCompatImageView ivVIP = ViewBindings.findChildViewById(rootView, id);
      if (ivVIP == null) {
        break missingId;
      }

      id = R.id.llPostHeader;
      LinearLayout llPostHeader = ViewBindings.findChildViewById(rootView, id);
      if (llPostHeader == null) {
        break missingId;
      }

      id = R.id.llVIP;
      LinearLayout llVIP = ViewBindings.findChildViewById(rootView, id);
      if (llVIP == null) {
        break missingId;
      }

      id = R.id.tvBody;
      AppCompatTextView tvBody = ViewBindings.findChildViewById(rootView, id);
      if (tvBody == null) {
        break missingId;
      }

      id = R.id.tvDate;
      AppCompatTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvName;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.vBodyClick;
      // A plain View local accepts any view class with this id, so unlike the typed lookups above
      // this step can fail only by absence.
      View vBodyClick = ViewBindings.findChildViewById(rootView, id);
      if (vBodyClick == null) {
        break missingId;
      }

      // Requires the inflated root to be a LinearLayout; any other root class throws
      // ClassCastException here even after every child was found.
      return new ListitemBreaktimePostBinding((LinearLayout) rootView, btnComments, btnEdit,
          btnLikes, btnReport, fvImagePlaceholder, ibOverflow, ivApprentice, ivIDCard, ivImage,
          ivInstaller, ivMisc, ivPrem, ivServicing, ivTrainingCentreUser, ivVIP, llPostHeader,
          llVIP, tvBody, tvDate, tvName, vBodyClick);
    }
    // Converts the numeric id into its full resource name so the message identifies the view, for
    // example one ending in id/vBodyClick.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
