/*
 * Binds the upsell layout: a RelativeLayout root with subscribe and trial buttons, two
 * LinearLayout containers and two text views. Instances come only from bind, reached directly or
 * through inflate, and bind returns one only after all six views have been found beneath the root.
 * Each public field is therefore non-null once a binding exists.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentUpsellBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnSubscribe;

  @NonNull
  public final Button btnTrail;

  @NonNull
  public final LinearLayout llSubscribe;

  @NonNull
  public final LinearLayout llTrial;

  @NonNull
  public final TextView tvSubscribe;

  @NonNull
  public final TextView tvSwitchAccount;

  /**
   * Private, so every instance passes through the lookups in bind first.
   */
  private FragmentUpsellBinding(@NonNull RelativeLayout rootView, @NonNull Button btnSubscribe,
      @NonNull Button btnTrail, @NonNull LinearLayout llSubscribe, @NonNull LinearLayout llTrial,
      @NonNull TextView tvSubscribe, @NonNull TextView tvSwitchAccount) {
    this.rootView = rootView;
    this.btnSubscribe = btnSubscribe;
    this.btnTrail = btnTrail;
    this.llSubscribe = llSubscribe;
    this.llTrial = llTrial;
    this.tvSubscribe = tvSubscribe;
    this.tvSwitchAccount = tvSwitchAccount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUpsellBinding inflate(@NonNull LayoutInflater inflater) {
    // Root is inflated with no parent, so it gets no container LayoutParams and stays detached.
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent set to true requires a non-null parent, which the method dereferences to add
   * the root.
   */
  @NonNull
  public static FragmentUpsellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately with addView so that bind receives the new root; inflating with
    // true would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_upsell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUpsellBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // btnSubscribe is checked first and tvSwitchAccount last, so with both missing the message
    // names btnSubscribe.
    missingId: {
      id = R.id.btnSubscribe;
      Button btnSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (btnSubscribe == null) {
        break missingId;
      }

      id = R.id.btnTrail;
      Button btnTrail = ViewBindings.findChildViewById(rootView, id);
      if (btnTrail == null) {
        break missingId;
      }

      id = R.id.llSubscribe;
      LinearLayout llSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (llSubscribe == null) {
        break missingId;
      }

      id = R.id.llTrial;
      LinearLayout llTrial = ViewBindings.findChildViewById(rootView, id);
      if (llTrial == null) {
        break missingId;
      }

      id = R.id.tvSubscribe;
      TextView tvSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (tvSubscribe == null) {
        break missingId;
      }

      id = R.id.tvSwitchAccount;
      TextView tvSwitchAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchAccount == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all six lookups succeed, so a wrong root
      // type shows up as ClassCastException, not a missing-view error.
      return new FragmentUpsellBinding((RelativeLayout) rootView, btnSubscribe, btnTrail,
          llSubscribe, llTrial, tvSubscribe, tvSwitchAccount);
    }
    // The message ends with the entry name of the failed id, for example id/llTrial when only
    // llTrial is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
