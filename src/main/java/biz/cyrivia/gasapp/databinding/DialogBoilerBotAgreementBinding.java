/*
 * Gives typed access to the boiler-bot agreement dialog's submit button, agree checkbox and terms
 * text under a ConstraintLayout root. Inflating goes through bind, which looks the three views up
 * in order. bind throws with the resource name of the first one absent, so a returned binding
 * always has all three.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

/**
 * A view binding class for the layout file R.layout.dialog_boiler_bot_agreement. This class provides
 * a direct reference to each view in the layout with an assigned ID, so that you can avoid writing
 * boilerplate code such as {@code findViewById(int)}.
 */
public final class DialogBoilerBotAgreementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnSubmit;

  @NonNull
  public final AppCompatCheckBox chkAgree;

  @NonNull
  public final AppCompatTextView tvTerms;

  /**
   * Called only by bind after every lookup succeeded; nothing else can create the holder.
   */
  private DialogBoilerBotAgreementBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnSubmit, @NonNull AppCompatCheckBox chkAgree,
      @NonNull AppCompatTextView tvTerms) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.chkAgree = chkAgree;
    this.tvTerms = tvTerms;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBoilerBotAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the returned root is not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBoilerBotAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so the returned view is the layout's own root; a true
    // attachToParent with null parent throws at addView.
    View root = inflater.inflate(R.layout.dialog_boiler_bot_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBoilerBotAgreementBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block leads to the throw; only a full run reaches the return.
    missingId: {
      id = R.id.btnSubmit;
      AppCompatButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      // Checks stop at the first failure: if both btnSubmit and chkAgree are absent, only
      // btnSubmit is reported.
      id = R.id.chkAgree;
      AppCompatCheckBox chkAgree = ViewBindings.findChildViewById(rootView, id);
      if (chkAgree == null) {
        break missingId;
      }

      id = R.id.tvTerms;
      AppCompatTextView tvTerms = ViewBindings.findChildViewById(rootView, id);
      if (tvTerms == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout's root is not a ConstraintLayout, even when
      // all three views exist.
      return new DialogBoilerBotAgreementBinding((ConstraintLayout) rootView, btnSubmit, chkAgree,
          tvTerms);
    }
    // id holds the last ID tried, which is the missing one; getResourceName turns it into readable
    // text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
