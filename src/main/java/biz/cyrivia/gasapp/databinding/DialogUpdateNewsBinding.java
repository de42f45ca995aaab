/*
 * Gives typed access to the six views of the dialog_update_news layout, which sits under a
 * ConstraintLayout root. inflate creates the tree and delegates to bind. bind resolves each view
 * by id in a fixed order and either returns a holder with all six or throws, naming the first id
 * it could not find. Callers then reach the views through public final fields, and getRoot returns
 * the root view to display.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

/**
 * A view binding class for the {@link R.layout#dialog_update_news}
 * layout resource file.
 */
public final class DialogUpdateNewsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnClose;

  @NonNull
  public final ConstraintLayout clTitleContainer;

  @NonNull
  public final AppCompatImageButton ibClose;

  @NonNull
  public final AppCompatImageView ivLogo;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final WebView webView;

  private DialogUpdateNewsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnClose, @NonNull ConstraintLayout clTitleContainer,
      @NonNull AppCompatImageButton ibClose, @NonNull AppCompatImageView ivLogo,
      @NonNull AppCompatTextView tvTitle, @NonNull WebView webView) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.clTitleContainer = clTitleContainer;
    this.ibClose = ibClose;
    this.ivLogo = ivLogo;
    this.tvTitle = tvTitle;
    this.webView = webView;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpdateNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdateNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding afterwards means parent, when given, only
    // supplies layout parameters during inflation. Passing true therefore requires a non-null
    // parent, because the add goes through parent.addView.
    View root = inflater.inflate(R.layout.dialog_update_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdateNewsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order. For example, if ivLogo were absent, id would hold R.id.ivLogo at
    // the break, and tvTitle and webView would never be searched. The exception message would then
    // carry ivLogo's resource name.
    missingId: {
      id = R.id.btnClose;
      AppCompatButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.clTitleContainer;
      ConstraintLayout clTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (clTitleContainer == null) {
        break missingId;
      }

      id = R.id.ibClose;
      AppCompatImageButton ibClose = ViewBindings.findChildViewById(rootView, id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      AppCompatImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root is cast without a check, so binding a view whose root is not a ConstraintLayout
      // throws ClassCastException here instead of the missing-view error.
      return new DialogUpdateNewsBinding((ConstraintLayout) rootView, btnClose, clTitleContainer,
          ibClose, ivLogo, tvTitle, webView);
    }
    // getResourceName turns the numeric id into its readable name, so the exception says which
    // layout entry is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
