/*
 * Wraps the fragment_loan_contact_page layout, a RelativeLayout holding email and phone contact
 * containers and a toolbar, in typed fields. Both inflate overloads end in bind. bind verifies
 * that the three child ids exist and throws, naming the missing one, before any binding is built.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentLoanContactPageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llEmailContact;

  @NonNull
  public final LinearLayout llPhoneContact;

  @NonNull
  public final Toolbar tbToolbar;

  /**
   * Private; bind is the only caller, and it passes only non-null views.
   */
  private FragmentLoanContactPageBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llEmailContact, @NonNull LinearLayout llPhoneContact,
      @NonNull Toolbar tbToolbar) {
    this.rootView = rootView;
    this.llEmailContact = llEmailContact;
    this.llPhoneContact = llPhoneContact;
    this.tbToolbar = tbToolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoanContactPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoanContactPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attachToRoot stays false; attaching, if requested,
    // happens on the next line and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_loan_contact_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoanContactPageBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      // These ids use snake_case in R.id while the fields are camelCase, so renaming the XML id
      // means changing this reference too.
      id = R.id.ll_email_contact;
      LinearLayout llEmailContact = ViewBindings.findChildViewById(rootView, id);
      if (llEmailContact == null) {
        break missingId;
      }

      id = R.id.ll_phone_contact;
      LinearLayout llPhoneContact = ViewBindings.findChildViewById(rootView, id);
      if (llPhoneContact == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      // Casts to RelativeLayout; a different root type in the XML throws ClassCastException here.
      return new FragmentLoanContactPageBinding((RelativeLayout) rootView, llEmailContact,
          llPhoneContact, tbToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
