/*
 * Gives typed access to the toolbar and WebView of the reminder-email layout. Inflating produces
 * the view tree and hands it to bind, which looks up both children and builds an instance only
 * when both are present, so neither field is ever null.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentSuperReminderEmailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final WebView wvEmail;

  private FragmentSuperReminderEmailBinding(@NonNull ConstraintLayout rootView,
      @NonNull Toolbar tbToolbar, @NonNull WebView wvEmail) {
    this.rootView = rootView;
    this.tbToolbar = tbToolbar;
    this.wvEmail = wvEmail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSuperReminderEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSuperReminderEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the parent only resolves the root's layout parameters. When
    // attachToParent is true, addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_super_reminder_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSuperReminderEmailBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception below, naming its ID.
    int id;
    missingId: {
      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      // The ID is spelled wv_email while the field is wvEmail, so search the layout XML for the
      // underscored name.
      id = R.id.wv_email;
      WebView wvEmail = ViewBindings.findChildViewById(rootView, id);
      if (wvEmail == null) {
        break missingId;
      }

      // The cast requires the layout's outer element to be a ConstraintLayout.
      return new FragmentSuperReminderEmailBinding((ConstraintLayout) rootView, tbToolbar, wvEmail);
    }
    // If the toolbar is absent the WebView is never searched, and the message names tbToolbar
    // alone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
