/*
 * Gives typed access to the fragment_input_referral layout: a LinearLayout root containing a
 * Button, an EditText, an ImageButton and a TextView. Both inflate overloads end in bind. bind
 * finds the four children by id in a fixed order and constructs the holder only when all are
 * found. If any is missing, it throws with that view's resource name.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentInputReferralBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnValidate;

  @NonNull
  public final EditText etReferralCode;

  @NonNull
  public final ImageButton ibClose;

  @NonNull
  public final TextView tvRegisterStep;

  /**
   * Called only from bind once all four lookups have returned non-null views, so the public fields
   * are never null on an instance.
   */
  private FragmentInputReferralBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnValidate, @NonNull EditText etReferralCode,
      @NonNull ImageButton ibClose, @NonNull TextView tvRegisterStep) {
    this.rootView = rootView;
    this.btnValidate = btnValidate;
    this.etReferralCode = etReferralCode;
    this.ibClose = ibClose;
    this.tvRegisterStep = tvRegisterStep;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInputReferralBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is returned detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInputReferralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here, so the inflater returns the layout root instead of parent.
    // parent is used only to derive layout params.
    View root = inflater.inflate(R.layout.fragment_input_referral, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, or this throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInputReferralBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // Views are checked in the order btnValidate, etReferralCode, ibClose, tvRegisterStep. When
    // ibClose is the first absent one, id stays at R.id.ibClose and tvRegisterStep is not
    // searched.
    missingId: {
      id = R.id.btnValidate;
      Button btnValidate = ViewBindings.findChildViewById(rootView, id);
      if (btnValidate == null) {
        break missingId;
      }

      id = R.id.etReferralCode;
      EditText etReferralCode = ViewBindings.findChildViewById(rootView, id);
      if (etReferralCode == null) {
        break missingId;
      }

      id = R.id.ibClose;
      ImageButton ibClose = ViewBindings.findChildViewById(rootView, id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.tvRegisterStep;
      TextView tvRegisterStep = ViewBindings.findChildViewById(rootView, id);
      if (tvRegisterStep == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; otherwise ClassCastException is thrown.
      return new FragmentInputReferralBinding((LinearLayout) rootView, btnValidate, etReferralCode,
          ibClose, tvRegisterStep);
    }
    // Reached only by breaking out of the block. id names the first view that was not found, and
    // getResourceName produces its package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
