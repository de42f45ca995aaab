/*
 * Gives the change-email settings screen typed access to a submit button, three text inputs and a
 * toolbar under a RelativeLayout root. inflate builds the tree from
 * R.layout.fragment_settings_change_email and passes it to bind. bind resolves each of the five
 * views in turn and either returns the complete binding or throws a NullPointerException naming
 * the first absent view.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentSettingsChangeEmailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnSubmit;

  @NonNull
  public final AppCompatEditText etCurrentPassword;

  @NonNull
  public final AppCompatEditText etNewEmail;

  @NonNull
  public final AppCompatEditText etNewEmailRetype;

  @NonNull
  public final Toolbar tbToolbar;

  /**
   * Private, so only bind creates instances, and only after all five views are found. etNewEmail
   * and etNewEmailRetype share a type, so swapping them in the call from bind would compile
   * unnoticed.
   */
  private FragmentSettingsChangeEmailBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnSubmit, @NonNull AppCompatEditText etCurrentPassword,
      @NonNull AppCompatEditText etNewEmail, @NonNull AppCompatEditText etNewEmailRetype,
      @NonNull Toolbar tbToolbar) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.etCurrentPassword = etCurrentPassword;
    this.etNewEmail = etNewEmail;
    this.etNewEmailRetype = etNewEmailRetype;
    this.tbToolbar = tbToolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsChangeEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the caller must attach getRoot and supply its layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsChangeEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attachment is left to the check below, so the root
    // is added at most once.
    View root = inflater.inflate(R.layout.fragment_settings_change_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsChangeEmailBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      // The declared AppCompatButton type is what the generic lookup returns. A view of another
      // class under this ID fails the assignment with ClassCastException.
      id = R.id.btnSubmit;
      AppCompatButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.etCurrentPassword;
      AppCompatEditText etCurrentPassword = ViewBindings.findChildViewById(rootView, id);
      if (etCurrentPassword == null) {
        break missingId;
      }

      id = R.id.etNewEmail;
      AppCompatEditText etNewEmail = ViewBindings.findChildViewById(rootView, id);
      if (etNewEmail == null) {
        break missingId;
      }

      id = R.id.etNewEmailRetype;
      AppCompatEditText etNewEmailRetype = ViewBindings.findChildViewById(rootView, id);
      if (etNewEmailRetype == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded, and only if the root is a RelativeLayout, or
      // the cast throws.
      return new FragmentSettingsChangeEmailBinding((RelativeLayout) rootView, btnSubmit,
          etCurrentPassword, etNewEmail, etNewEmailRetype, tbToolbar);
    }
    // For example, if etNewEmailRetype is absent, the three earlier lookups succeed, id equals
    // R.id.etNewEmailRetype, and the toolbar is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
