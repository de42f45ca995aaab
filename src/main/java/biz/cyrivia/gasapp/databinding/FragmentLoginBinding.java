/*
 * Binds the fragment_login layout to typed fields. Both inflate overloads build the tree and hand
 * its root to bind. bind looks up twelve views by id, stops at the first one that is absent, and
 * otherwise passes all of them, with the root, to the private constructor. The finished object
 * holds only references, exposed as public final fields and through getRoot.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentLoginBinding implements ViewBinding {
  /**
   * The root is cast to ConstraintLayout in bind, so this layout must keep that type at its top or
   * binding fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnForgottenPassword;

  @NonNull
  public final AppCompatButton btnLogin;

  @NonNull
  public final AppCompatButton btnRegister;

  @NonNull
  public final AppCompatEditText etEmail;

  @NonNull
  public final AppCompatEditText etPassword;

  @NonNull
  public final FrameLayout flLoading;

  @NonNull
  public final AppCompatImageView ivLogo;

  @NonNull
  public final AppCompatTextView tvEmail;

  @NonNull
  public final AppCompatTextView tvPassword;

  @NonNull
  public final AppCompatTextView tvRegister;

  /**
   * Typed as plain View, so the lookup accepts whatever view class the layout uses for this id.
   * vAlignStart works the same way.
   */
  @NonNull
  public final View vAlignEnd;

  @NonNull
  public final View vAlignStart;

  private FragmentLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnForgottenPassword, @NonNull AppCompatButton btnLogin,
      @NonNull AppCompatButton btnRegister, @NonNull AppCompatEditText etEmail,
      @NonNull AppCompatEditText etPassword, @NonNull FrameLayout flLoading,
      @NonNull AppCompatImageView ivLogo, @NonNull AppCompatTextView tvEmail,
      @NonNull AppCompatTextView tvPassword, @NonNull AppCompatTextView tvRegister,
      @NonNull View vAlignEnd, @NonNull View vAlignStart) {
    this.rootView = rootView;
    this.btnForgottenPassword = btnForgottenPassword;
    this.btnLogin = btnLogin;
    this.btnRegister = btnRegister;
    this.etEmail = etEmail;
    this.etPassword = etPassword;
    this.flLoading = flLoading;
    this.ivLogo = ivLogo;
    this.tvEmail = tvEmail;
    this.tvPassword = tvPassword;
    this.tvRegister = tvRegister;
    this.vAlignEnd = vAlignEnd;
    this.vAlignStart = vAlignStart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not resolved against any container and the root
    // is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater, because with attachment it would return the
    // parent instead of the login root. parent is still passed so the root gets matching layout
    // params.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      // attachToParent set to true with a null parent fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so after a break it names the view that was not found.
    int id;
    // Lookups run in the order written, and the first null leaves the block. If btnLogin and
    // etEmail are both missing, only btnLogin appears in the message.
    missingId: {
      id = R.id.btnForgottenPassword;
      // Finds the view at any depth below rootView, skipping rootView itself. It yields null for
      // an absent id, and an existing view of a different class throws ClassCastException on
      // assignment.
      AppCompatButton btnForgottenPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnForgottenPassword == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      AppCompatButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btnRegister;
      AppCompatButton btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.etEmail;
      AppCompatEditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.etPassword;
      AppCompatEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.flLoading;
      FrameLayout flLoading = ViewBindings.findChildViewById(rootView, id);
      if (flLoading == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      AppCompatImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.tvEmail;
      AppCompatTextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tvPassword;
      AppCompatTextView tvPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvPassword == null) {
        break missingId;
      }

      id = R.id.tvRegister;
      AppCompatTextView tvRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvRegister == null) {
        break missingId;
      }

      id = R.id.vAlignEnd;
      // Because the target type is View, only an absent id can fail here, never a class mismatch.
      View vAlignEnd = ViewBindings.findChildViewById(rootView, id);
      if (vAlignEnd == null) {
        break missingId;
      }

      id = R.id.vAlignStart;
      View vAlignStart = ViewBindings.findChildViewById(rootView, id);
      if (vAlignStart == null) {
        break missingId;
      }

      return new FragmentLoginBinding((ConstraintLayout) rootView, btnForgottenPassword, btnLogin,
          btnRegister, etEmail, etPassword, flLoading, ivLogo, tvEmail, tvPassword, tvRegister,
          vAlignEnd, vAlignStart);
    }
    // Turns the int id into a name like "biz.cyrivia.gasapp:id/btnLogin" so the exception says
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // An absent view ends binding with an exception, so callers never receive a binding with empty
    // fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
