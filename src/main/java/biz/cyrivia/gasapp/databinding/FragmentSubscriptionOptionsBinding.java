/*
 * Gives typed access to the views of the subscription-options layout: a toolbar, a loading
 * indicator, the trial and subscribed sections and their text. Callers either inflate the layout,
 * which passes the new tree straight to bind, or call bind on a tree they already hold. Bind looks
 * up each required child in a fixed order and calls the constructor only when all of them are
 * found, so an instance never holds a null view.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentSubscriptionOptionsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout llSubscribed;

  @NonNull
  public final LinearLayout llTrial;

  @NonNull
  public final LinearLayout llTrialLeft;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final TextView tvRenewalHeading;

  @NonNull
  public final TextView tvSubscriptionDays;

  @NonNull
  public final TextView tvTermsAndConditions;

  @NonNull
  public final TextView tvTimeFly;

  @NonNull
  public final TextView tvTrialLeft;

  @NonNull
  public final TextView tvTrialPurchaseInfo;

  @NonNull
  public final TextView tvTrialTermsAndConditions;

  @NonNull
  public final TextView tvTrialTitle;

  private FragmentSubscriptionOptionsBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout llSubscribed, @NonNull LinearLayout llTrial,
      @NonNull LinearLayout llTrialLeft, @NonNull ProgressBar pbLoading,
      @NonNull Toolbar tbToolbar, @NonNull TextView tvRenewalHeading,
      @NonNull TextView tvSubscriptionDays, @NonNull TextView tvTermsAndConditions,
      @NonNull TextView tvTimeFly, @NonNull TextView tvTrialLeft,
      @NonNull TextView tvTrialPurchaseInfo, @NonNull TextView tvTrialTermsAndConditions,
      @NonNull TextView tvTrialTitle) {
    this.rootView = rootView;
    this.llSubscribed = llSubscribed;
    this.llTrial = llTrial;
    this.llTrialLeft = llTrialLeft;
    this.pbLoading = pbLoading;
    this.tbToolbar = tbToolbar;
    this.tvRenewalHeading = tvRenewalHeading;
    this.tvSubscriptionDays = tvSubscriptionDays;
    this.tvTermsAndConditions = tvTermsAndConditions;
    this.tvTimeFly = tvTimeFly;
    this.tvTrialLeft = tvTrialLeft;
    this.tvTrialPurchaseInfo = tvTrialPurchaseInfo;
    this.tvTrialTermsAndConditions = tvTrialTermsAndConditions;
    this.tvTrialTitle = tvTrialTitle;
  }

  /**
   * Returns the outermost view of the layout, typed as FrameLayout so callers need no cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubscriptionOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout parameters have no container to be resolved against,
    // and the returned tree stays detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubscriptionOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach, so the parent serves only to resolve the root's layout
    // parameters. Attaching is done by addView below, which requires a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_subscription_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubscriptionOptionsBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception below, naming its ID.
    int id;
    // Each lookup first writes its ID into id, so after any break id holds the one that failed.
    // Example: if llSubscribed and llTrial resolve but llTrialLeft does not, control leaves the
    // block with id equal to R.id.llTrialLeft, and the ten later views are never searched.
    missingId: {
      id = R.id.llSubscribed;
      // findChildViewById searches the children of rootView and their descendants, so an ID placed
      // on the root itself would not be found here.
      LinearLayout llSubscribed = ViewBindings.findChildViewById(rootView, id);
      if (llSubscribed == null) {
        break missingId;
      }

      id = R.id.llTrial;
      LinearLayout llTrial = ViewBindings.findChildViewById(rootView, id);
      if (llTrial == null) {
        break missingId;
      }

      id = R.id.llTrialLeft;
      LinearLayout llTrialLeft = ViewBindings.findChildViewById(rootView, id);
      if (llTrialLeft == null) {
        break missingId;
      }

      id = R.id.pbLoading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      id = R.id.tvRenewalHeading;
      TextView tvRenewalHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvRenewalHeading == null) {
        break missingId;
      }

      id = R.id.tvSubscriptionDays;
      TextView tvSubscriptionDays = ViewBindings.findChildViewById(rootView, id);
      if (tvSubscriptionDays == null) {
        break missingId;
      }

      id = R.id.tvTermsAndConditions;
      TextView tvTermsAndConditions = ViewBindings.findChildViewById(rootView, id);
      if (tvTermsAndConditions == null) {
        break missingId;
      }

      id = R.id.tvTimeFly;
      TextView tvTimeFly = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeFly == null) {
        break missingId;
      }

      id = R.id.tvTrialLeft;
      TextView tvTrialLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvTrialLeft == null) {
        break missingId;
      }

      id = R.id.tvTrialPurchaseInfo;
      TextView tvTrialPurchaseInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvTrialPurchaseInfo == null) {
        break missingId;
      }

      id = R.id.tvTrialTermsAndConditions;
      TextView tvTrialTermsAndConditions = ViewBindings.findChildViewById(rootView, id);
      if (tvTrialTermsAndConditions == null) {
        break missingId;
      }

      id = R.id.tvTrialTitle;
      TextView tvTrialTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTrialTitle == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeed. The cast assumes the layout's outer
      // element is a FrameLayout and throws ClassCastException if it is not.
      return new FragmentSubscriptionOptionsBinding((FrameLayout) rootView, llSubscribed, llTrial,
          llTrialLeft, pbLoading, tbToolbar, tvRenewalHeading, tvSubscriptionDays,
          tvTermsAndConditions, tvTimeFly, tvTrialLeft, tvTrialPurchaseInfo,
          tvTrialTermsAndConditions, tvTrialTitle);
    }
    // Converts the numeric ID to its full resource name, of the form package:id/llTrialLeft, so
    // the message points at a layout entry rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
