/*
 * Wraps the include_registration_buttons layout, a LinearLayout root holding a free-user button
 * and a subscribe button, both exposed as public fields. inflate builds the view tree and passes
 * it to bind. bind finds btnFreeUser, then btnSubscribe, and constructs the object only when both
 * exist.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class IncludeRegistrationButtonsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnFreeUser;

  @NonNull
  public final Button btnSubscribe;

  private IncludeRegistrationButtonsBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnFreeUser, @NonNull Button btnSubscribe) {
    this.rootView = rootView;
    this.btnFreeUser = btnFreeUser;
    this.btnSubscribe = btnSubscribe;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeRegistrationButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeRegistrationButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The single-argument overload reaches here with a null parent and false, so the root is
    // returned unattached and without parent-derived layout parameters.
    View root = inflater.inflate(R.layout.include_registration_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeRegistrationButtonsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.btnFreeUser;
      Button btnFreeUser = ViewBindings.findChildViewById(rootView, id);
      if (btnFreeUser == null) {
        break missingId;
      }

      id = R.id.btnSubscribe;
      // Reached only after btnFreeUser was found, so if both buttons are missing the exception
      // names btnFreeUser.
      Button btnSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (btnSubscribe == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a root that is not a LinearLayout but
      // holds both buttons fails here with ClassCastException.
      return new IncludeRegistrationButtonsBinding((LinearLayout) rootView, btnFreeUser,
          btnSubscribe);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
