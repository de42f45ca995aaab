/*
 * Gives the change-password settings screen typed access to a submit button, three text inputs and
 * a toolbar under a RelativeLayout root. inflate builds the tree from
 * R.layout.fragment_settings_change_password and passes it to bind. bind checks the five views in
 * a fixed order and returns the binding only when all exist. Otherwise it throws a
 * NullPointerException carrying the first missing view's resource name.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentSettingsChangePasswordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as a plain Button, so any Button subclass in the layout satisfies the lookup,
   * AppCompatButton included.
   */
  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final AppCompatEditText etCurrentPassword;

  @NonNull
  public final AppCompatEditText etNewPassword;

  @NonNull
  public final AppCompatEditText etNewPasswordRetype;

  @NonNull
  public final Toolbar tbToolbar;

  /**
   * The three AppCompatEditText parameters share a type. The call in bind must keep current, new
   * and retyped in this order, since the compiler cannot tell them apart.
   */
  private FragmentSettingsChangePasswordBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnSubmit, @NonNull AppCompatEditText etCurrentPassword,
      @NonNull AppCompatEditText etNewPassword, @NonNull AppCompatEditText etNewPasswordRetype,
      @NonNull Toolbar tbToolbar) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.etCurrentPassword = etCurrentPassword;
    this.etNewPassword = etNewPassword;
    this.etNewPasswordRetype = etNewPasswordRetype;
    this.tbToolbar = tbToolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the caller must attach getRoot and supply its layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the inflater from attaching; the check below alone adds the root,
    // and only when asked.
    View root = inflater.inflate(R.layout.fragment_settings_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsChangePasswordBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.btnSubmit;
      // The declared Button type fixes what findChildViewById returns. A view of an unrelated
      // class under this ID fails the assignment with ClassCastException.
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.etCurrentPassword;
      AppCompatEditText etCurrentPassword = ViewBindings.findChildViewById(rootView, id);
      if (etCurrentPassword == null) {
        break missingId;
      }

      id = R.id.etNewPassword;
      AppCompatEditText etNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (etNewPassword == null) {
        break missingId;
      }

      id = R.id.etNewPasswordRetype;
      AppCompatEditText etNewPasswordRetype = ViewBindings.findChildViewById(rootView, id);
      if (etNewPasswordRetype == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed. The root must be a RelativeLayout or the cast
      // throws.
      return new FragmentSettingsChangePasswordBinding((RelativeLayout) rootView, btnSubmit,
          etCurrentPassword, etNewPassword, etNewPasswordRetype, tbToolbar);
    }
    // For example, if etNewPassword is absent, btnSubmit and etCurrentPassword were found, id
    // equals R.id.etNewPassword, and the last two views are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
