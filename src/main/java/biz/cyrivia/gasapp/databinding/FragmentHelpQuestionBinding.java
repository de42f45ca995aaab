/*
 * Binds the fragment_help_question layout, a ConstraintLayout root with seven required children: a
 * search edit text, a FrameLayout, a LinearLayout, a RecyclerView, a toolbar, a text view and a
 * WebView. The inflate overloads create the tree and pass it to bind. bind looks up every child by
 * ID and constructs the object only when all are present. The object never changes once built, and
 * getRoot returns the bound root.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentHelpQuestionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText etSearch;

  @NonNull
  public final FrameLayout flSearch;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final AppCompatTextView tvCancelSearch;

  @NonNull
  public final WebView webView;

  /**
   * Argument order must match the call in bind, its only caller.
   */
  private FragmentHelpQuestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText etSearch, @NonNull FrameLayout flSearch,
      @NonNull LinearLayout llSearch, @NonNull RecyclerView rvItems, @NonNull Toolbar tbToolbar,
      @NonNull AppCompatTextView tvCancelSearch, @NonNull WebView webView) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.flSearch = flSearch;
    this.llSearch = llSearch;
    this.rvItems = rvItems;
    this.tbToolbar = tbToolbar;
    this.tvCancelSearch = tvCancelSearch;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHelpQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned root is detached and has no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHelpQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached. When attachToParent is true the next line adds the root to
    // parent, which therefore must not be null.
    View root = inflater.inflate(R.layout.fragment_help_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHelpQuestionBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.etSearch;
      AppCompatEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.flSearch;
      FrameLayout flSearch = ViewBindings.findChildViewById(rootView, id);
      if (flSearch == null) {
        break missingId;
      }

      id = R.id.llSearch;
      LinearLayout llSearch = ViewBindings.findChildViewById(rootView, id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.rvItems;
      RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
      if (rvItems == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      // Field name and view ID differ here: the field is tvCancelSearch but the lookup uses
      // tv_cancel_search. Searching the layout by the field name finds nothing, and an error for
      // this view names tv_cancel_search.
      id = R.id.tv_cancel_search;
      AppCompatTextView tvCancelSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelSearch == null) {
        break missingId;
      }

      id = R.id.webView;
      // This is the last lookup; reaching the return below means all seven children were found.
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout; a root of another class throws ClassCastException here
      // rather than the missing-view error.
      return new FragmentHelpQuestionBinding((ConstraintLayout) rootView, etSearch, flSearch,
          llSearch, rvItems, tbToolbar, tvCancelSearch, webView);
    }
    // For example, if etSearch and flSearch are found but llSearch is absent, id still holds the
    // llSearch ID and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
