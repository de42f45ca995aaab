/*
 * Gives typed access to the fragment_referrals hierarchy: a RelativeLayout root with llShare,
 * llSpend, tvCode, tvPoints and tvTnCs. inflate creates the views and passes the root to bind.
 * bind looks up the five ids in that fixed order, then either constructs the binding from all of
 * them or throws with the resource name of the first one it could not find.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

@SuppressWarnings("all")
public final class FragmentReferralsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llShare;

  @NonNull
  public final LinearLayout llSpend;

  @NonNull
  public final TextView tvCode;

  @NonNull
  public final TextView tvPoints;

  @NonNull
  public final TextView tvTnCs;

  private FragmentReferralsBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout llShare,
      @NonNull LinearLayout llSpend, @NonNull TextView tvCode, @NonNull TextView tvPoints,
      @NonNull TextView tvTnCs) {
    this.rootView = rootView;
    this.llShare = llShare;
    this.llSpend = llSpend;
    this.tvCode = tvCode;
    this.tvPoints = tvPoints;
    this.tvTnCs = tvTnCs;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReferralsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReferralsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes the call return the layout root, not the parent, which is
    // the view bind must receive.
    View root = inflater.inflate(R.layout.fragment_referrals, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReferralsBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.llShare;
      LinearLayout llShare = ViewBindings.findChildViewById(rootView, id);
      if (llShare == null) {
        break missingId;
      }

      id = R.id.llSpend;
      LinearLayout llSpend = ViewBindings.findChildViewById(rootView, id);
      if (llSpend == null) {
        break missingId;
      }

      // The lookup result is cast to TextView on assignment, so a view with this id that is not a
      // TextView throws ClassCastException instead of taking the missing-view path.
      id = R.id.tvCode;
      TextView tvCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCode == null) {
        break missingId;
      }

      id = R.id.tvPoints;
      TextView tvPoints = ViewBindings.findChildViewById(rootView, id);
      if (tvPoints == null) {
        break missingId;
      }

      id = R.id.tvTnCs;
      TextView tvTnCs = ViewBindings.findChildViewById(rootView, id);
      if (tvTnCs == null) {
        break missingId;
      }

      // All five lookups succeeded. llShare and llSpend share a type, as do the three TextViews,
      // so a swapped argument here would still compile; the order must match the constructor's
      // parameters.
      return new FragmentReferralsBinding((RelativeLayout) rootView, llShare, llSpend, tvCode,
          tvPoints, tvTnCs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
