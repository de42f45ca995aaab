/*
 * Gives typed, final access to the eight required views of the new terms layout: two buttons, two
 * check boxes, a toolbar and three text views. The inflate overloads inflate
 * R.layout.fragment_new_terms and hand the root to bind, which can also be called on an existing
 * tree. bind returns an instance only when every id is found, and otherwise throws with the name
 * of the first missing id.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

/**
 * The private constructor is reached only from bind after all lookups succeed, so none of these
 * final fields is ever null.
 */
public final class FragmentNewTermsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnSubmit;

  @NonNull
  public final AppCompatButton btnTerms;

  @NonNull
  public final AppCompatCheckBox chkDoNotMarket;

  @NonNull
  public final AppCompatCheckBox chkMarketing;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final AppCompatTextView tvDescription;

  @NonNull
  public final AppCompatTextView tvPreferenceTitle;

  @NonNull
  public final AppCompatTextView tvTermsTitle;

  private FragmentNewTermsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnSubmit, @NonNull AppCompatButton btnTerms,
      @NonNull AppCompatCheckBox chkDoNotMarket, @NonNull AppCompatCheckBox chkMarketing,
      @NonNull Toolbar tbToolbar, @NonNull AppCompatTextView tvDescription,
      @NonNull AppCompatTextView tvPreferenceTitle, @NonNull AppCompatTextView tvTermsTitle) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.btnTerms = btnTerms;
    this.chkDoNotMarket = chkDoNotMarket;
    this.chkMarketing = chkMarketing;
    this.tbToolbar = tbToolbar;
    this.tvDescription = tvDescription;
    this.tvPreferenceTitle = tvPreferenceTitle;
    this.tvTermsTitle = tvTermsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewTermsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies layout params; addView then
    // attaches the root when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_new_terms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewTermsBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still naming that view. Because the checks
    // run in order, a layout missing both chkMarketing and tvTermsTitle reports chkMarketing.
    missingId: {
      id = R.id.btnSubmit;
      // findChildViewById searches below rootView; a view of another class at this id fails its
      // cast with ClassCastException instead of breaking.
      AppCompatButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.btnTerms;
      AppCompatButton btnTerms = ViewBindings.findChildViewById(rootView, id);
      if (btnTerms == null) {
        break missingId;
      }

      id = R.id.chkDoNotMarket;
      AppCompatCheckBox chkDoNotMarket = ViewBindings.findChildViewById(rootView, id);
      if (chkDoNotMarket == null) {
        break missingId;
      }

      id = R.id.chkMarketing;
      AppCompatCheckBox chkMarketing = ViewBindings.findChildViewById(rootView, id);
      if (chkMarketing == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      AppCompatTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvPreferenceTitle;
      AppCompatTextView tvPreferenceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPreferenceTitle == null) {
        break missingId;
      }

      id = R.id.tvTermsTitle;
      AppCompatTextView tvTermsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTermsTitle == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new FragmentNewTermsBinding((ConstraintLayout) rootView, btnSubmit, btnTerms,
          chkDoNotMarket, chkMarketing, tbToolbar, tvDescription, tvPreferenceTitle, tvTermsTitle);
    }
    // getResourceName expands the numeric id into its package:type/entry name for the message, and
    // the exception takes the place of a binding with a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
