/*
 * Binds the fragment_add_reminder layout to typed view references. Either inflate overload turns
 * the layout into a view tree and hands it to bind. bind looks up sixteen required child views by
 * id and passes them, with the root, to the private constructor. Callers then use the public final
 * fields for the views and getRoot for the tree to install. The binding keeps no state beyond
 * these references. If any required view is absent, bind throws instead of returning a partial
 * binding.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

/**
 * Instances do not change after construction, since every field is final. Every field except
 * rootView is public, so fragment code reads views directly rather than looking them up again.
 */
public final class FragmentAddReminderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnConfirm;

  @NonNull
  public final AppCompatEditText etLabel;

  /**
   * gAnalyser and gExpiration are ConstraintLayout Group helpers, found by id like any other view;
   * a Group applies its visibility to the widgets it references.
   */
  @NonNull
  public final Group gAnalyser;

  @NonNull
  public final Group gExpiration;

  @NonNull
  public final AppCompatSpinner spAlert;

  @NonNull
  public final AppCompatSpinner spType;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final AppCompatTextView tvAlertTitle;

  @NonNull
  public final AppCompatTextView tvAnalyser;

  @NonNull
  public final AppCompatTextView tvAnalyserName;

  @NonNull
  public final AppCompatTextView tvExpirationDate;

  @NonNull
  public final AppCompatTextView tvExpirationTitle;

  @NonNull
  public final AppCompatTextView tvReminderLabel;

  @NonNull
  public final AppCompatTextView tvReminderTypeTitle;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Private, so a binding can only come from bind, which has already checked every argument for
   * null.
   */
  private FragmentAddReminderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnCancel, @NonNull AppCompatButton btnConfirm,
      @NonNull AppCompatEditText etLabel, @NonNull Group gAnalyser, @NonNull Group gExpiration,
      @NonNull AppCompatSpinner spAlert, @NonNull AppCompatSpinner spType,
      @NonNull Toolbar tbToolbar, @NonNull AppCompatTextView tvAlertTitle,
      @NonNull AppCompatTextView tvAnalyser, @NonNull AppCompatTextView tvAnalyserName,
      @NonNull AppCompatTextView tvExpirationDate, @NonNull AppCompatTextView tvExpirationTitle,
      @NonNull AppCompatTextView tvReminderLabel, @NonNull AppCompatTextView tvReminderTypeTitle,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.etLabel = etLabel;
    this.gAnalyser = gAnalyser;
    this.gExpiration = gExpiration;
    this.spAlert = spAlert;
    this.spType = spType;
    this.tbToolbar = tbToolbar;
    this.tvAlertTitle = tvAlertTitle;
    this.tvAnalyser = tvAnalyser;
    this.tvAnalyserName = tvAnalyserName;
    this.tvExpirationDate = tvExpirationDate;
    this.tvExpirationTitle = tvExpirationTitle;
    this.tvReminderLabel = tvReminderLabel;
    this.tvReminderTypeTitle = tvReminderTypeTitle;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the same root that bind received, typed as ConstraintLayout because bind casts it to
   * that type.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the layout params declared on the root element are not applied; use the
   * three-argument form when the container is known.
   */
  @NonNull
  public static FragmentAddReminderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attaching is
    // always done separately below, so the inflater never adds the view itself.
    View root = inflater.inflate(R.layout.fragment_add_reminder, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddReminderBinding bind(@NonNull View rootView) {
    // The first required view that is missing breaks out with its id for the error below.
    int id;
    // A labeled block: each failed lookup breaks to the lines after it, while full success returns
    // from inside, so the code after the block runs only on failure and id always holds the
    // failing id.
    missingId: {
      // Views are checked in this fixed order, so when several are missing the error names the
      // earliest one, e.g. btnCancel rather than tvTitle.
      id = R.id.btnCancel;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when nothing matches.
      AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      AppCompatButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.etLabel;
      AppCompatEditText etLabel = ViewBindings.findChildViewById(rootView, id);
      if (etLabel == null) {
        break missingId;
      }

      id = R.id.gAnalyser;
      Group gAnalyser = ViewBindings.findChildViewById(rootView, id);
      if (gAnalyser == null) {
        break missingId;
      }

      id = R.id.gExpiration;
      Group gExpiration = ViewBindings.findChildViewById(rootView, id);
      if (gExpiration == null) {
        break missingId;
      }

      id = R.id.spAlert;
      AppCompatSpinner spAlert = ViewBindings.findChildViewById(rootView, id);
      if (spAlert == null) {
        break missingId;
      }

      id = R.id.spType;
      AppCompatSpinner spType = ViewBindings.findChildViewById(rootView, id);
      if (spType == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      id = R.id.tvAlertTitle;
      AppCompatTextView tvAlertTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertTitle == null) {
        break missingId;
      }

      id = R.id.tvAnalyser;
      AppCompatTextView tvAnalyser = ViewBindings.findChildViewById(rootView, id);
      if (tvAnalyser == null) {
        break missingId;
      }

      id = R.id.tvAnalyserName;
      AppCompatTextView tvAnalyserName = ViewBindings.findChildViewById(rootView, id);
      if (tvAnalyserName == null) {
        break missingId;
      }

      id = R.id.tvExpirationDate;
      AppCompatTextView tvExpirationDate = ViewBindings.findChildViewById(rootView, id);
      if (tvExpirationDate == null) {
        break missingId;
      }

      id = R.id.tvExpirationTitle;
      AppCompatTextView tvExpirationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvExpirationTitle == null) {
        break missingId;
      }

      id = R.id.tvReminderLabel;
      AppCompatTextView tvReminderLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvReminderLabel == null) {
        break missingId;
      }

      id = R.id.tvReminderTypeTitle;
      AppCompatTextView tvReminderTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvReminderTypeTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the inflated root element to be a ConstraintLayout; any other root type
      // throws ClassCastException here.
      return new FragmentAddReminderBinding((ConstraintLayout) rootView, btnCancel, btnConfirm,
          etLabel, gAnalyser, gExpiration, spAlert, spType, tbToolbar, tvAlertTitle, tvAnalyser,
          tvAnalyserName, tvExpirationDate, tvExpirationTitle, tvReminderLabel,
          tvReminderTypeTitle, tvTitle);
    }
    // getResourceName returns the full name in package:type/entry form, so a missing btnCancel is
    // reported as the app package followed by :id/btnCancel.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown rather than returning null, which keeps the @NonNull return contract.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
