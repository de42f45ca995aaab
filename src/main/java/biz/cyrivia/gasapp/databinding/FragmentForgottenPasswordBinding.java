/*
 * Binds the forgotten-password layout, whose root is a ConstraintLayout, holding references to six
 * views: a submit button, an email field, a loading frame, a toolbar and two text views. The
 * inflate methods inflate the resource and delegate to bind. bind looks up each id in turn and
 * throws for the first one missing, so a returned binding has every field set.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

@SuppressWarnings("unused")
public final class FragmentForgottenPasswordBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the inflated root to that class. It is returned
   * unchanged by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnSubmit;

  @NonNull
  public final AppCompatEditText etEmail;

  @NonNull
  public final FrameLayout flLoading;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final AppCompatTextView tvEmail;

  @NonNull
  public final AppCompatTextView tvExplain;

  /**
   * Reached only from bind after all six lookups succeed. It stores the references as given.
   */
  private FragmentForgottenPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnSubmit, @NonNull AppCompatEditText etEmail,
      @NonNull FrameLayout flLoading, @NonNull Toolbar tbToolbar, @NonNull AppCompatTextView tvEmail,
      @NonNull AppCompatTextView tvExplain) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.etEmail = etEmail;
    this.flLoading = flLoading;
    this.tbToolbar = tbToolbar;
    this.tvEmail = tvEmail;
    this.tvExplain = tvExplain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForgottenPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForgottenPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false yields the layout root, with layout params suited to
    // parent. The separate addView attaches it only when asked, and then parent must not be null.
    View root = inflater.inflate(R.layout.fragment_forgotten_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout inflated from this layout. Otherwise the final cast fails,
   * though only after all lookups pass.
   */
  @NonNull
  public static FragmentForgottenPasswordBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // A null lookup breaks out of this labelled block to the throw below with id still set. If
    // btnSubmit and tvExplain were both missing, only btnSubmit would be named.
    missingId: {
      id = R.id.btnSubmit;
      AppCompatButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.etEmail;
      AppCompatEditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.flLoading;
      FrameLayout flLoading = ViewBindings.findChildViewById(rootView, id);
      if (flLoading == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      id = R.id.tvEmail;
      AppCompatTextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tvExplain;
      AppCompatTextView tvExplain = ViewBindings.findChildViewById(rootView, id);
      if (tvExplain == null) {
        break missingId;
      }

      // All six views were found, so the root is cast and the binding is built from them.
      return new FragmentForgottenPasswordBinding((ConstraintLayout) rootView, btnSubmit, etEmail,
          flLoading, tbToolbar, tvEmail, tvExplain);
    }
    // getResourceName converts the failed numeric id into its package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
