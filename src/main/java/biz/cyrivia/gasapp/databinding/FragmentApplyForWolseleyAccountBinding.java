/*
 * Binds the views of one inflated layout to typed final fields, so callers can reach them without
 * repeating lookups. A caller either calls inflate, which inflates the layout and passes the
 * result to bind, or calls bind on a view inflated elsewhere. bind checks all six child IDs in a
 * fixed order and only then builds the instance through the private constructor. The object holds
 * references and nothing else.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

/**
 * Instances come only from bind, so every field is non-null once the constructor returns.
 */
public final class FragmentApplyForWolseleyAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btCancel;

  @NonNull
  public final AppCompatButton btCreateAccount;

  @NonNull
  public final AppCompatImageView ivLogo;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final AppCompatTextView tvCreateAccountText;

  @NonNull
  public final AppCompatTextView tvCreateAccountTitle;

  private FragmentApplyForWolseleyAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btCancel, @NonNull AppCompatButton btCreateAccount,
      @NonNull AppCompatImageView ivLogo, @NonNull Toolbar tbToolbar,
      @NonNull AppCompatTextView tvCreateAccountText,
      @NonNull AppCompatTextView tvCreateAccountTitle) {
    this.rootView = rootView;
    this.btCancel = btCancel;
    this.btCreateAccount = btCreateAccount;
    this.ivLogo = ivLogo;
    this.tbToolbar = tbToolbar;
    this.tvCreateAccountText = tvCreateAccountText;
    this.tvCreateAccountTitle = tvCreateAccountTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentApplyForWolseleyAccountBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root gets no layout params from a container, and the caller
    // must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentApplyForWolseleyAccountBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, while a
    // non-null parent still supplies layout params; attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_apply_for_wolseley_account, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentApplyForWolseleyAccountBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.bt_cancel;
      AppCompatButton btCancel = ViewBindings.findChildViewById(rootView, id);
      if (btCancel == null) {
        break missingId;
      }

      id = R.id.bt_create_account;
      AppCompatButton btCreateAccount = ViewBindings.findChildViewById(rootView, id);
      if (btCreateAccount == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      AppCompatImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      id = R.id.tv_create_account_text;
      AppCompatTextView tvCreateAccountText = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateAccountText == null) {
        break missingId;
      }

      id = R.id.tv_create_account_title;
      AppCompatTextView tvCreateAccountTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateAccountTitle == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; a root of any other type throws
      // ClassCastException here.
      return new FragmentApplyForWolseleyAccountBinding((ConstraintLayout) rootView, btCancel,
          btCreateAccount, ivLogo, tbToolbar, tvCreateAccountText, tvCreateAccountTitle);
    }
    // id still holds the last ID tried, so a layout without bt_cancel reports that name and skips
    // the remaining lookups.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
