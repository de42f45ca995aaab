/*
 * Holds direct references to the views of the fragment_competition layout, so callers don't repeat
 * findViewById lookups. Both inflate overloads build the view tree and pass its root to bind. bind
 * resolves twelve child views by ID in a fixed order and hands them, with the root, to the private
 * constructor. If a lookup returns null, bind stops at the first missing view and throws with its
 * resource name, so any returned instance has every field set. The root is kept as a plain View,
 * so no particular root class is required.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentCompetitionBinding implements ViewBinding {
  /**
   * Returned by getRoot; typed as View because bind applies no cast to the root here.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView btnTerms;

  @NonNull
  public final AppCompatImageView ivImage;

  @NonNull
  public final LinearLayout llAnswers;

  @NonNull
  public final NestedScrollView svContent;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final AppCompatTextView tvCompMsg;

  @NonNull
  public final AppCompatTextView tvDates;

  @NonNull
  public final AppCompatTextView tvDescription;

  @NonNull
  public final AppCompatTextView tvGoodLuck;

  @NonNull
  public final AppCompatTextView tvPrizeDescription;

  @NonNull
  public final AppCompatTextView tvQuestion;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private FragmentCompetitionBinding(@NonNull View rootView, @NonNull AppCompatTextView btnTerms,
      @NonNull AppCompatImageView ivImage, @NonNull LinearLayout llAnswers,
      @NonNull NestedScrollView svContent, @NonNull Toolbar tbToolbar,
      @NonNull AppCompatTextView tvCompMsg, @NonNull AppCompatTextView tvDates,
      @NonNull AppCompatTextView tvDescription, @NonNull AppCompatTextView tvGoodLuck,
      @NonNull AppCompatTextView tvPrizeDescription, @NonNull AppCompatTextView tvQuestion,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btnTerms = btnTerms;
    this.ivImage = ivImage;
    this.llAnswers = llAnswers;
    this.svContent = svContent;
    this.tbToolbar = tbToolbar;
    this.tvCompMsg = tvCompMsg;
    this.tvDates = tvDates;
    this.tvDescription = tvDescription;
    this.tvGoodLuck = tvGoodLuck;
    this.tvPrizeDescription = tvPrizeDescription;
    this.tvQuestion = tvQuestion;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCompetitionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes produce no LayoutParams until the caller adds
    // the view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCompetitionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so LayoutInflater returns the layout's own root rather than parent,
    // which is what bind needs; parent is still used to build matching LayoutParams. A true
    // attachToParent needs a non-null parent, because addView is called on it directly.
    View root = inflater.inflate(R.layout.fragment_competition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCompetitionBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the ID of the lookup
    // that failed.
    int id;
    missingId: {
      // Each step sets id before searching, so the exception names exactly the first missing view.
      // The result is cast to the declared type, so a view with this ID but another class fails
      // with ClassCastException.
      id = R.id.btnTerms;
      AppCompatTextView btnTerms = ViewBindings.findChildViewById(rootView, id);
      if (btnTerms == null) {
        break missingId;
      }

      id = R.id.ivImage;
      AppCompatImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.llAnswers;
      LinearLayout llAnswers = ViewBindings.findChildViewById(rootView, id);
      if (llAnswers == null) {
        break missingId;
      }

      id = R.id.svContent;
      NestedScrollView svContent = ViewBindings.findChildViewById(rootView, id);
      if (svContent == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      // IDs written with underscores, such as tv_comp_msg, are bound to camel-case fields such as
      // tvCompMsg.
      id = R.id.tv_comp_msg;
      AppCompatTextView tvCompMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvCompMsg == null) {
        break missingId;
      }

      id = R.id.tvDates;
      AppCompatTextView tvDates = ViewBindings.findChildViewById(rootView, id);
      if (tvDates == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      AppCompatTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_good_luck;
      AppCompatTextView tvGoodLuck = ViewBindings.findChildViewById(rootView, id);
      if (tvGoodLuck == null) {
        break missingId;
      }

      id = R.id.tvPrizeDescription;
      AppCompatTextView tvPrizeDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvPrizeDescription == null) {
        break missingId;
      }

      id = R.id.tvQuestion;
      AppCompatTextView tvQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestion == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all twelve lookups have succeeded.
      return new FragmentCompetitionBinding(rootView, btnTerms, ivImage, llAnswers, svContent,
          tbToolbar, tvCompMsg, tvDates, tvDescription, tvGoodLuck, tvPrizeDescription, tvQuestion,
          tvTitle);
    }
    // Example: if tvDates is absent, the message reads Missing required view with ID:
    // <package>:id/tvDates.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
