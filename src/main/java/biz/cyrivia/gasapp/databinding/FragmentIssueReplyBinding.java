/*
 * Gives typed access to the views of the fragment_issue_reply layout: a ConstraintLayout root
 * holding a submit button, an edit text, a Toolbar and two text views. A view tree comes from the
 * inflate overloads or from an existing root handed to bind. bind resolves the five children in a
 * fixed order and returns a binding only when all of them exist. Otherwise it throws a
 * NullPointerException that names the id of the missing view. The fields are final, so one binding
 * stays tied to one view tree.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public final class FragmentIssueReplyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnSubmit;

  @NonNull
  public final AppCompatEditText etDetails;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final AppCompatTextView tvIssuePersists;

  @NonNull
  public final AppCompatTextView tvTitle;

  private FragmentIssueReplyBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnSubmit, @NonNull AppCompatEditText etDetails,
      @NonNull Toolbar tbToolbar, @NonNull AppCompatTextView tvIssuePersists,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.etDetails = etDetails;
    this.tbToolbar = tbToolbar;
    this.tvIssuePersists = tvIssuePersists;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIssueReplyBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload is for callers with no container. The root is left unattached and without
    // parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIssueReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled here rather than in the inflater, so the value passed to bind is
    // the layout root in both cases. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_issue_reply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIssueReplyBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order btnSubmit, etDetails, tbToolbar, tvIssuePersists, tvTitle. If
    // several views are missing, only the first one in this order is reported.
    missingId: {
      id = R.id.btnSubmit;
      AppCompatButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.etDetails;
      AppCompatEditText etDetails = ViewBindings.findChildViewById(rootView, id);
      if (etDetails == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      id = R.id.tvIssuePersists;
      AppCompatTextView tvIssuePersists = ViewBindings.findChildViewById(rootView, id);
      if (tvIssuePersists == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout; another root type makes this cast throw
      // ClassCastException.
      return new FragmentIssueReplyBinding((ConstraintLayout) rootView, btnSubmit, etDetails,
          tbToolbar, tvIssuePersists, tvTitle);
    }
    // id still holds the id whose lookup returned null. getResourceName turns it into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
