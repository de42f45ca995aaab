/*
 * Wraps a deal-detail list row: a LinearLayout root and twelve child views. The children are vote
 * up and down buttons with a vote label; a karma icon, count and label; merchant views, a rating
 * container, a title and a long description. inflate builds the row from its layout resource and
 * passes the root to bind. bind resolves all twelve children by id in a fixed order and constructs
 * the binding only if every one is found. The first absent child stops the lookups and its
 * resource name goes into the exception, so a layout missing several views reports only one per
 * attempt.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class ListitemMassiveDealDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton ibVoteDown;

  @NonNull
  public final AppCompatImageButton ibVoteUp;

  @NonNull
  public final AppCompatImageView ivKarmaIcon;

  @NonNull
  public final AppCompatImageView ivMerchantLogo;

  @NonNull
  public final LinearLayout llMerchant;

  @NonNull
  public final LinearLayout llRatingContainer;

  @NonNull
  public final AppCompatTextView tvKarmaCount;

  @NonNull
  public final AppCompatTextView tvKarmaLabel;

  @NonNull
  public final AppCompatTextView tvLongDescription;

  @NonNull
  public final AppCompatTextView tvMerchantName;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvVoteLabel;

  /**
   * The constructor is private, so instances come only from bind after every lookup has succeeded,
   * and no field can hold null.
   */
  private ListitemMassiveDealDetailBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton ibVoteDown, @NonNull AppCompatImageButton ibVoteUp,
      @NonNull AppCompatImageView ivKarmaIcon, @NonNull AppCompatImageView ivMerchantLogo,
      @NonNull LinearLayout llMerchant, @NonNull LinearLayout llRatingContainer,
      @NonNull AppCompatTextView tvKarmaCount, @NonNull AppCompatTextView tvKarmaLabel,
      @NonNull AppCompatTextView tvLongDescription, @NonNull AppCompatTextView tvMerchantName,
      @NonNull AppCompatTextView tvTitle, @NonNull AppCompatTextView tvVoteLabel) {
    this.rootView = rootView;
    this.ibVoteDown = ibVoteDown;
    this.ibVoteUp = ibVoteUp;
    this.ivKarmaIcon = ivKarmaIcon;
    this.ivMerchantLogo = ivMerchantLogo;
    this.llMerchant = llMerchant;
    this.llRatingContainer = llRatingContainer;
    this.tvKarmaCount = tvKarmaCount;
    this.tvKarmaLabel = tvKarmaLabel;
    this.tvLongDescription = tvLongDescription;
    this.tvMerchantName = tvMerchantName;
    this.tvTitle = tvTitle;
    this.tvVoteLabel = tvVoteLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemMassiveDealDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemMassiveDealDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the row; attaching is done below only when
    // attachToParent is true, so a list can pass false and attach the row itself.
    View root = inflater.inflate(R.layout.listitem_massive_deal_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemMassiveDealDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in the order listed, so with both ivKarmaIcon and tvTitle absent the error
      // reports ivKarmaIcon.
      id = R.id.ibVoteDown;
      AppCompatImageButton ibVoteDown = ViewBindings.findChildViewById(rootView, id);
      if (ibVoteDown == null) {
        break missingId;
      }

      id = R.id.ibVoteUp;
      AppCompatImageButton ibVoteUp = ViewBindings.findChildViewById(rootView, id);
      if (ibVoteUp == null) {
        break missingId;
      }

      id = R.id.ivKarmaIcon;
      AppCompatImageView ivKarmaIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivKarmaIcon == null) {
        break missingId;
      }

      id = R.id.ivMerchantLogo;
      AppCompatImageView ivMerchantLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivMerchantLogo == null) {
        break missingId;
      }

      id = R.id.llMerchant;
      // The result is assigned to a LinearLayout, so a view of another type with this id fails
      // with ClassCastException, not the missing-view error.
      LinearLayout llMerchant = ViewBindings.findChildViewById(rootView, id);
      if (llMerchant == null) {
        break missingId;
      }

      id = R.id.llRatingContainer;
      LinearLayout llRatingContainer = ViewBindings.findChildViewById(rootView, id);
      if (llRatingContainer == null) {
        break missingId;
      }

      id = R.id.tvKarmaCount;
      AppCompatTextView tvKarmaCount = ViewBindings.findChildViewById(rootView, id);
      if (tvKarmaCount == null) {
        break missingId;
      }

      id = R.id.tvKarmaLabel;
      AppCompatTextView tvKarmaLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvKarmaLabel == null) {
        break missingId;
      }

      id = R.id.tvLongDescription;
      AppCompatTextView tvLongDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvLongDescription == null) {
        break missingId;
      }

      id = R.id.tvMerchantName;
      AppCompatTextView tvMerchantName = ViewBindings.findChildViewById(rootView, id);
      if (tvMerchantName == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvVoteLabel;
      AppCompatTextView tvVoteLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvVoteLabel == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout root; the twelve found views are passed in the same
      // order as the constructor's parameters.
      return new ListitemMassiveDealDetailBinding((LinearLayout) rootView, ibVoteDown, ibVoteUp,
          ivKarmaIcon, ivMerchantLogo, llMerchant, llRatingContainer, tvKarmaCount, tvKarmaLabel,
          tvLongDescription, tvMerchantName, tvTitle, tvVoteLabel);
    }
    // id holds whichever of the twelve ids failed, for example R.id.tvVoteLabel when only the last
    // lookup misses after eleven successful ones.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
