/*
 * Binds the views of the fragment_premium_subscription layout to typed, final fields so callers
 * can reach each view without looking it up themselves. Callers either inflate the layout through
 * one of the two inflate methods, which hand the new root to bind, or pass an already inflated
 * root straight to bind. bind looks up each of forty-two ids below the root and stops at the first
 * one it cannot find, throwing with that id's resource name. Only when every lookup succeeds does
 * it build an instance through the private constructor, and no field changes after that.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot. Every view field is
 * public and final, set once by the constructor, and non-null because bind refuses to construct
 * with any lookup missing.
 */
public final class FragmentPremiumSubscriptionBinding implements ViewBinding {
  /**
   * The same object passed to bind, narrowed to ConstraintLayout; unlike the other fields it is
   * not looked up by id, so it has no missing-id check.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so callers get no widget-specific methods without a cast. It is looked up
   * with the id bottom_push, whose spelling differs from the field name, as with clSub (cl_sub)
   * and tvSubDetails (tv_sub_details).
   */
  @NonNull
  public final View bottomPush;

  @NonNull
  public final AppCompatButton btnSubmit;

  @NonNull
  public final AppCompatButton btnSubmitSub;

  @NonNull
  public final ConstraintLayout clSub;

  @NonNull
  public final FrameLayout flBlocker;

  @NonNull
  public final AppCompatImageView ivLogo;

  /**
   * First of thirteen ivTick fields. ivTick1 through ivTick13 and tvBenefit1 through tvBenefit13
   * are declared in string order (1, 10, 11, 12, 13, 2 … 9), and both the constructor parameters
   * and the call in bind follow that same order.
   */
  @NonNull
  public final AppCompatImageView ivTick1;

  @NonNull
  public final AppCompatImageView ivTick10;

  @NonNull
  public final AppCompatImageView ivTick11;

  @NonNull
  public final AppCompatImageView ivTick12;

  @NonNull
  public final AppCompatImageView ivTick13;

  @NonNull
  public final AppCompatImageView ivTick2;

  @NonNull
  public final AppCompatImageView ivTick3;

  @NonNull
  public final AppCompatImageView ivTick4;

  @NonNull
  public final AppCompatImageView ivTick5;

  @NonNull
  public final AppCompatImageView ivTick6;

  @NonNull
  public final AppCompatImageView ivTick7;

  @NonNull
  public final AppCompatImageView ivTick8;

  @NonNull
  public final AppCompatImageView ivTick9;

  @NonNull
  public final AppCompatImageView ivWelcomeLogo;

  @NonNull
  public final NestedScrollView nsvSignUp;

  @NonNull
  public final NestedScrollView nsvWelcome;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final AppCompatTextView tvBenefit1;

  @NonNull
  public final AppCompatTextView tvBenefit10;

  @NonNull
  public final AppCompatTextView tvBenefit11;

  @NonNull
  public final AppCompatTextView tvBenefit12;

  @NonNull
  public final AppCompatTextView tvBenefit13;

  @NonNull
  public final AppCompatTextView tvBenefit2;

  @NonNull
  public final AppCompatTextView tvBenefit3;

  @NonNull
  public final AppCompatTextView tvBenefit4;

  @NonNull
  public final AppCompatTextView tvBenefit5;

  @NonNull
  public final AppCompatTextView tvBenefit6;

  @NonNull
  public final AppCompatTextView tvBenefit7;

  @NonNull
  public final AppCompatTextView tvBenefit8;

  @NonNull
  public final AppCompatTextView tvBenefit9;

  @NonNull
  public final AppCompatTextView tvSubDetails;

  @NonNull
  public final AppCompatTextView tvSubscription;

  @NonNull
  public final AppCompatTextView tvSubscriptionTitle;

  @NonNull
  public final AppCompatTextView tvTermsAndConditionsSub;

  @NonNull
  public final AppCompatTextView tvWelcomeMessage;

  @NonNull
  public final AppCompatTextView tvWelcomeSubheading;

  /**
   * Private, so bind is the only way to get an instance. Its 43 parameters are positional and many
   * share a type (15 AppCompatImageView, 19 AppCompatTextView), so swapping two same-typed
   * arguments still compiles and binds a field to the wrong view.
   */
  private FragmentPremiumSubscriptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomPush, @NonNull AppCompatButton btnSubmit,
      @NonNull AppCompatButton btnSubmitSub, @NonNull ConstraintLayout clSub,
      @NonNull FrameLayout flBlocker, @NonNull AppCompatImageView ivLogo,
      @NonNull AppCompatImageView ivTick1, @NonNull AppCompatImageView ivTick10,
      @NonNull AppCompatImageView ivTick11, @NonNull AppCompatImageView ivTick12,
      @NonNull AppCompatImageView ivTick13, @NonNull AppCompatImageView ivTick2,
      @NonNull AppCompatImageView ivTick3, @NonNull AppCompatImageView ivTick4,
      @NonNull AppCompatImageView ivTick5, @NonNull AppCompatImageView ivTick6,
      @NonNull AppCompatImageView ivTick7, @NonNull AppCompatImageView ivTick8,
      @NonNull AppCompatImageView ivTick9, @NonNull AppCompatImageView ivWelcomeLogo,
      @NonNull NestedScrollView nsvSignUp, @NonNull NestedScrollView nsvWelcome,
      @NonNull Toolbar tbToolbar, @NonNull AppCompatTextView tvBenefit1,
      @NonNull AppCompatTextView tvBenefit10, @NonNull AppCompatTextView tvBenefit11,
      @NonNull AppCompatTextView tvBenefit12, @NonNull AppCompatTextView tvBenefit13,
      @NonNull AppCompatTextView tvBenefit2, @NonNull AppCompatTextView tvBenefit3,
      @NonNull AppCompatTextView tvBenefit4, @NonNull AppCompatTextView tvBenefit5,
      @NonNull AppCompatTextView tvBenefit6, @NonNull AppCompatTextView tvBenefit7,
      @NonNull AppCompatTextView tvBenefit8, @NonNull AppCompatTextView tvBenefit9,
      @NonNull AppCompatTextView tvSubDetails, @NonNull AppCompatTextView tvSubscription,
      @NonNull AppCompatTextView tvSubscriptionTitle,
      @NonNull AppCompatTextView tvTermsAndConditionsSub,
      @NonNull AppCompatTextView tvWelcomeMessage,
      @NonNull AppCompatTextView tvWelcomeSubheading) {
    this.rootView = rootView;
    this.bottomPush = bottomPush;
    this.btnSubmit = btnSubmit;
    this.btnSubmitSub = btnSubmitSub;
    this.clSub = clSub;
    this.flBlocker = flBlocker;
    this.ivLogo = ivLogo;
    this.ivTick1 = ivTick1;
    this.ivTick10 = ivTick10;
    this.ivTick11 = ivTick11;
    this.ivTick12 = ivTick12;
    this.ivTick13 = ivTick13;
    this.ivTick2 = ivTick2;
    this.ivTick3 = ivTick3;
    this.ivTick4 = ivTick4;
    this.ivTick5 = ivTick5;
    this.ivTick6 = ivTick6;
    this.ivTick7 = ivTick7;
    this.ivTick8 = ivTick8;
    this.ivTick9 = ivTick9;
    this.ivWelcomeLogo = ivWelcomeLogo;
    this.nsvSignUp = nsvSignUp;
    this.nsvWelcome = nsvWelcome;
    this.tbToolbar = tbToolbar;
    this.tvBenefit1 = tvBenefit1;
    this.tvBenefit10 = tvBenefit10;
    this.tvBenefit11 = tvBenefit11;
    this.tvBenefit12 = tvBenefit12;
    this.tvBenefit13 = tvBenefit13;
    this.tvBenefit2 = tvBenefit2;
    this.tvBenefit3 = tvBenefit3;
    this.tvBenefit4 = tvBenefit4;
    this.tvBenefit5 = tvBenefit5;
    this.tvBenefit6 = tvBenefit6;
    this.tvBenefit7 = tvBenefit7;
    this.tvBenefit8 = tvBenefit8;
    this.tvBenefit9 = tvBenefit9;
    this.tvSubDetails = tvSubDetails;
    this.tvSubscription = tvSubscription;
    this.tvSubscriptionTitle = tvSubscriptionTitle;
    this.tvTermsAndConditionsSub = tvTermsAndConditionsSub;
    this.tvWelcomeMessage = tvWelcomeMessage;
    this.tvWelcomeSubheading = tvWelcomeSubheading;
  }

  /**
   * Narrows the ViewBinding return type from View to ConstraintLayout, so callers can use
   * layout-specific methods on the root without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so LayoutInflater does not turn the layout_ attributes on the layout's
   * top element into layout params for the root.
   */
  @NonNull
  public static FragmentPremiumSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPremiumSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attachToParent is true. Passing parent still
    // lets LayoutInflater build layout params for the root from it. The explicit addView below
    // keeps root as the returned view, whereas inflating with attachToRoot true would return
    // parent instead.
    View root = inflater.inflate(R.layout.fragment_premium_subscription, parent, false);
    // attachToParent true requires a non-null parent; with a null parent, addView is called on
    // null and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional attach, so a missing-view exception is thrown with root already
    // added to parent.
    return bind(root);
  }

  /**
   * Works on any inflated view whose subtree holds the listed ids. Only the root's descendants are
   * searched, not the root itself, and the root must be a ConstraintLayout or the cast in the
   * final constructor call throws ClassCastException.
   */
  @NonNull
  public static FragmentPremiumSubscriptionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view still in "id".
    int id;
    missingId: {
      // id is assigned before each lookup so that a break reports the view just tried, not the one
      // before it.
      id = R.id.bottom_push;
      // Returns null when no descendant of rootView carries the id; a null here ends the block
      // with id still holding R.id.bottom_push.
      View bottomPush = ViewBindings.findChildViewById(rootView, id);
      if (bottomPush == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      // The generic result is cast to the declared type on assignment. A view of another class
      // under the same id therefore throws ClassCastException here, rather than taking the
      // missing-id path.
      AppCompatButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.btnSubmitSub;
      AppCompatButton btnSubmitSub = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmitSub == null) {
        break missingId;
      }

      id = R.id.cl_sub;
      ConstraintLayout clSub = ViewBindings.findChildViewById(rootView, id);
      if (clSub == null) {
        break missingId;
      }

      id = R.id.flBlocker;
      FrameLayout flBlocker = ViewBindings.findChildViewById(rootView, id);
      if (flBlocker == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      AppCompatImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      // Checks run in this fixed order, so when several ids are absent only the first is reported.
      // For example, if ivTick2 and tvBenefit1 are both gone, the exception names ivTick2, and
      // tvBenefit1 surfaces only on a later run once ivTick2 exists.
      id = R.id.ivTick1;
      AppCompatImageView ivTick1 = ViewBindings.findChildViewById(rootView, id);
      if (ivTick1 == null) {
        break missingId;
      }

      id = R.id.ivTick10;
      AppCompatImageView ivTick10 = ViewBindings.findChildViewById(rootView, id);
      if (ivTick10 == null) {
        break missingId;
      }

      id = R.id.ivTick11;
      AppCompatImageView ivTick11 = ViewBindings.findChildViewById(rootView, id);
      if (ivTick11 == null) {
        break missingId;
      }

      id = R.id.ivTick12;
      AppCompatImageView ivTick12 = ViewBindings.findChildViewById(rootView, id);
      if (ivTick12 == null) {
        break missingId;
      }

      id = R.id.ivTick13;
      AppCompatImageView ivTick13 = ViewBindings.findChildViewById(rootView, id);
      if (ivTick13 == null) {
        break missingId;
      }

      id = R.id.ivTick2;
      AppCompatImageView ivTick2 = ViewBindings.findChildViewById(rootView, id);
      if (ivTick2 == null) {
        break missingId;
      }

      id = R.id.ivTick3;
      AppCompatImageView ivTick3 = ViewBindings.findChildViewById(rootView, id);
      if (ivTick3 == null) {
        break missingId;
      }

      id = R.id.ivTick4;
      AppCompatImageView ivTick4 = ViewBindings.findChildViewById(rootView, id);
      if (ivTick4 == null) {
        break missingId;
      }

      id = R.id.ivTick5;
      AppCompatImageView ivTick5 = ViewBindings.findChildViewById(rootView, id);
      if (ivTick5 == null) {
        break missingId;
      }

      id = R.id.ivTick6;
      AppCompatImageView ivTick6 = ViewBindings.findChildViewById(rootView, id);
      if (ivTick6 == null) {
        break missingId;
      }

      id = R.id.ivTick7;
      AppCompatImageView ivTick7 = ViewBindings.findChildViewById(rootView, id);
      if (ivTick7 == null) {
        break missingId;
      }

      id = R.id.ivTick8;
      AppCompatImageView ivTick8 = ViewBindings.findChildViewById(rootView, id);
      if (ivTick8 == null) {
        break missingId;
      }

      id = R.id.ivTick9;
      AppCompatImageView ivTick9 = ViewBindings.findChildViewById(rootView, id);
      if (ivTick9 == null) {
        break missingId;
      }

      id = R.id.ivWelcomeLogo;
      AppCompatImageView ivWelcomeLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivWelcomeLogo == null) {
        break missingId;
      }

      id = R.id.nsvSignUp;
      NestedScrollView nsvSignUp = ViewBindings.findChildViewById(rootView, id);
      if (nsvSignUp == null) {
        break missingId;
      }

      id = R.id.nsvWelcome;
      NestedScrollView nsvWelcome = ViewBindings.findChildViewById(rootView, id);
      if (nsvWelcome == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      // Toolbar is the AppCompat class, so a view of another Toolbar class under this id fails the
      // cast on assignment.
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      id = R.id.tvBenefit1;
      AppCompatTextView tvBenefit1 = ViewBindings.findChildViewById(rootView, id);
      if (tvBenefit1 == null) {
        break missingId;
      }

      id = R.id.tvBenefit10;
      AppCompatTextView tvBenefit10 = ViewBindings.findChildViewById(rootView, id);
      if (tvBenefit10 == null) {
        break missingId;
      }

      id = R.id.tvBenefit11;
      AppCompatTextView tvBenefit11 = ViewBindings.findChildViewById(rootView, id);
      if (tvBenefit11 == null) {
        break missingId;
      }

      id = R.id.tvBenefit12;
      AppCompatTextView tvBenefit12 = ViewBindings.findChildViewById(rootView, id);
      if (tvBenefit12 == null) {
        break missingId;
      }

      id = R.id.tvBenefit13;
      AppCompatTextView tvBenefit13 = ViewBindings.findChildViewById(rootView, id);
      if (tvBenefit13 == null) {
        break missingId;
      }

      id = R.id.tvBenefit2;
      AppCompatTextView tvBenefit2 = ViewBindings.findChildViewById(rootView, id);
      if (tvBenefit2 == null) {
        break missingId;
      }

      id = R.id.tvBenefit3;
      AppCompatTextView tvBenefit3 = ViewBindings.findChildViewById(rootView, id);
      if (tvBenefit3 == null) {
        break missingId;
      }

      id = R.id.tvBenefit4;
      AppCompatTextView tvBenefit4 = ViewBindings.findChildViewById(rootView, id);
      if (tvBenefit4 == null) {
        break missingId;
      }

      id = R.id.tvBenefit5;
      AppCompatTextView tvBenefit5 = ViewBindings.findChildViewById(rootView, id);
      if (tvBenefit5 == null) {
        break missingId;
      }

      id = R.id.tvBenefit6;
      AppCompatTextView tvBenefit6 = ViewBindings.findChildViewById(rootView, id);
      if (tvBenefit6 == null) {
        break missingId;
      }

      id = R.id.tvBenefit7;
      AppCompatTextView tvBenefit7 = ViewBindings.findChildViewById(rootView, id);
      if (tvBenefit7 == null) {
        break missingId;
      }

      id = R.id.tvBenefit8;
      AppCompatTextView tvBenefit8 = ViewBindings.findChildViewById(rootView, id);
      if (tvBenefit8 == null) {
        break missingId;
      }

      id = R.id.tvBenefit9;
      AppCompatTextView tvBenefit9 = ViewBindings.findChildViewById(rootView, id);
      if (tvBenefit9 == null) {
        break missingId;
      }

      id = R.id.tv_sub_details;
      AppCompatTextView tvSubDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvSubDetails == null) {
        break missingId;
      }

      id = R.id.tvSubscription;
      AppCompatTextView tvSubscription = ViewBindings.findChildViewById(rootView, id);
      if (tvSubscription == null) {
        break missingId;
      }

      id = R.id.tvSubscriptionTitle;
      AppCompatTextView tvSubscriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubscriptionTitle == null) {
        break missingId;
      }

      id = R.id.tvTermsAndConditionsSub;
      AppCompatTextView tvTermsAndConditionsSub = ViewBindings.findChildViewById(rootView, id);
      if (tvTermsAndConditionsSub == null) {
        break missingId;
      }

      id = R.id.tvWelcomeMessage;
      AppCompatTextView tvWelcomeMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvWelcomeMessage == null) {
        break missingId;
      }

      id = R.id.tvWelcomeSubheading;
      AppCompatTextView tvWelcomeSubheading = ViewBindings.findChildViewById(rootView, id);
      if (tvWelcomeSubheading == null) {
        break missingId;
      }

      // Reached only when all 42 lookups returned non-null, which is what backs the @NonNull
      // fields. Arguments must stay in the constructor's parameter order, including the string
      // order of the numbered fields.
      return new FragmentPremiumSubscriptionBinding((ConstraintLayout) rootView, bottomPush,
          btnSubmit, btnSubmitSub, clSub, flBlocker, ivLogo, ivTick1, ivTick10, ivTick11,
          ivTick12, ivTick13, ivTick2, ivTick3, ivTick4, ivTick5, ivTick6, ivTick7, ivTick8, ivTick9,
          ivWelcomeLogo, nsvSignUp, nsvWelcome, tbToolbar, tvBenefit1, tvBenefit10, tvBenefit11,
          tvBenefit12, tvBenefit13, tvBenefit2, tvBenefit3, tvBenefit4, tvBenefit5, tvBenefit6,
          tvBenefit7, tvBenefit8, tvBenefit9, tvSubDetails, tvSubscription, tvSubscriptionTitle, tvTermsAndConditionsSub, tvWelcomeMessage, tvWelcomeSubheading);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry. For example,
    // if only the last lookup failed, the name ends in id/tvWelcomeSubheading.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure is reported by throwing rather than returning null, so callers never receive a
    // partly bound instance and need no null check on the result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
