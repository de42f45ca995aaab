/*
 * Wraps the include_settings_items layout, a ScrollView root whose content holds 32 required
 * views: three buttons, two LinearLayout rows, eighteen AppCompatTextView entries and a divider.
 * The rest are four checkboxes and four images whose names share the suffixes Apprentice,
 * Installations, Misc and Servicing with four of the text entries. inflate builds the tree and
 * passes it to bind, which looks up each view by id in a fixed order and stops at the first absent
 * one. Only when every lookup succeeds does bind call the constructor, which stores each view in a
 * final public field for callers to use directly.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class IncludeSettingsItemsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type is narrowed from View to
   * ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * The three buttons are cast to plain Button, so a Button subclass at these ids also satisfies
   * bind.
   */
  @NonNull
  public final Button btnDelete;

  @NonNull
  public final Button btnDisco;

  @NonNull
  public final Button btnSignout;

  /**
   * Four checkboxes. Each of these ids must resolve to a CheckBox, and a view of any other class
   * there makes bind throw ClassCastException.
   */
  @NonNull
  public final CheckBox chkApprentice;

  @NonNull
  public final CheckBox chkInstallations;

  @NonNull
  public final CheckBox chkMisc;

  @NonNull
  public final CheckBox chkServicing;

  /**
   * Like every field here, this is set once in the constructor and never reassigned, so a caller
   * holding the binding sees the same views for its whole life.
   */
  @NonNull
  public final ImageView ivApprentice;

  @NonNull
  public final ImageView ivInstallations;

  @NonNull
  public final ImageView ivMisc;

  @NonNull
  public final ImageView ivServicing;

  /**
   * Both rows are typed only as LinearLayout. bind checks that a view with each id exists and
   * casts it, and looks at nothing inside them.
   */
  @NonNull
  public final LinearLayout llEmail;

  @NonNull
  public final LinearLayout llReport;

  /**
   * First of eighteen AppCompatTextView fields. Each must resolve to that class or a subclass, so
   * changing one to a view of another class in the layout breaks bind.
   */
  @NonNull
  public final AppCompatTextView tvAppVersion;

  @NonNull
  public final AppCompatTextView tvApprentice;

  @NonNull
  public final AppCompatTextView tvBusinessDetails;

  @NonNull
  public final AppCompatTextView tvDisco;

  @NonNull
  public final AppCompatTextView tvEmail;

  @NonNull
  public final AppCompatTextView tvFormDetails;

  @NonNull
  public final AppCompatTextView tvIDCard;

  @NonNull
  public final AppCompatTextView tvImportCustomers;

  @NonNull
  public final AppCompatTextView tvInstallations;

  @NonNull
  public final AppCompatTextView tvLocation;

  @NonNull
  public final AppCompatTextView tvMisc;

  @NonNull
  public final AppCompatTextView tvPassword;

  @NonNull
  public final AppCompatTextView tvPremium;

  @NonNull
  public final AppCompatTextView tvProfilePic;

  @NonNull
  public final AppCompatTextView tvReminders;

  @NonNull
  public final AppCompatTextView tvServicing;

  @NonNull
  public final AppCompatTextView tvTeamSettings;

  @NonNull
  public final AppCompatTextView tvTerms;

  /**
   * Typed as plain View, so bind accepts a view of any class with this id, and only its absence
   * fails.
   */
  @NonNull
  public final View viewLineIDCard;

  /**
   * Receives every view already found by bind, its only caller, and checks nothing itself. Because
   * many neighbouring parameters share a type, swapping two arguments would still compile and put
   * the wrong views in fields.
   */
  private IncludeSettingsItemsBinding(@NonNull ScrollView rootView, @NonNull Button btnDelete,
      @NonNull Button btnDisco, @NonNull Button btnSignout, @NonNull CheckBox chkApprentice,
      @NonNull CheckBox chkInstallations, @NonNull CheckBox chkMisc, @NonNull CheckBox chkServicing,
      @NonNull ImageView ivApprentice, @NonNull ImageView ivInstallations, @NonNull ImageView ivMisc,
      @NonNull ImageView ivServicing, @NonNull LinearLayout llEmail, @NonNull LinearLayout llReport,
      @NonNull AppCompatTextView tvAppVersion, @NonNull AppCompatTextView tvApprentice,
      @NonNull AppCompatTextView tvBusinessDetails, @NonNull AppCompatTextView tvDisco,
      @NonNull AppCompatTextView tvEmail, @NonNull AppCompatTextView tvFormDetails,
      @NonNull AppCompatTextView tvIDCard, @NonNull AppCompatTextView tvImportCustomers,
      @NonNull AppCompatTextView tvInstallations, @NonNull AppCompatTextView tvLocation,
      @NonNull AppCompatTextView tvMisc, @NonNull AppCompatTextView tvPassword,
      @NonNull AppCompatTextView tvPremium, @NonNull AppCompatTextView tvProfilePic,
      @NonNull AppCompatTextView tvReminders, @NonNull AppCompatTextView tvServicing,
      @NonNull AppCompatTextView tvTeamSettings, @NonNull AppCompatTextView tvTerms,
      @NonNull View viewLineIDCard) {
    // Plain reference assignments, so each field holds the very view object bind found in the
    // tree.
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnDisco = btnDisco;
    this.btnSignout = btnSignout;
    this.chkApprentice = chkApprentice;
    this.chkInstallations = chkInstallations;
    this.chkMisc = chkMisc;
    this.chkServicing = chkServicing;
    this.ivApprentice = ivApprentice;
    this.ivInstallations = ivInstallations;
    this.ivMisc = ivMisc;
    this.ivServicing = ivServicing;
    this.llEmail = llEmail;
    this.llReport = llReport;
    this.tvAppVersion = tvAppVersion;
    this.tvApprentice = tvApprentice;
    this.tvBusinessDetails = tvBusinessDetails;
    this.tvDisco = tvDisco;
    this.tvEmail = tvEmail;
    this.tvFormDetails = tvFormDetails;
    this.tvIDCard = tvIDCard;
    this.tvImportCustomers = tvImportCustomers;
    this.tvInstallations = tvInstallations;
    this.tvLocation = tvLocation;
    this.tvMisc = tvMisc;
    this.tvPassword = tvPassword;
    this.tvPremium = tvPremium;
    this.tvProfilePic = tvProfilePic;
    this.tvReminders = tvReminders;
    this.tvServicing = tvServicing;
    this.tvTeamSettings = tvTeamSettings;
    this.tvTerms = tvTerms;
    this.viewLineIDCard = viewLineIDCard;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeSettingsItemsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the ScrollView is returned detached and gets no
    // layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeSettingsItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the ScrollView itself rather than the parent, which
    // is the view bind goes on to cast.
    View root = inflater.inflate(R.layout.include_settings_items, parent, false);
    if (attachToParent) {
      // parent must be non-null on this path. The null allowed by the annotation is valid only
      // together with attachToParent false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeSettingsItemsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Lookups run in ASCII order of the id names, from btnDelete to viewLineIDCard, so with
      // btnDisco and tvTerms both absent the message names btnDisco.
      id = R.id.btnDelete;
      Button btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnDisco;
      Button btnDisco = ViewBindings.findChildViewById(rootView, id);
      if (btnDisco == null) {
        break missingId;
      }

      id = R.id.btnSignout;
      Button btnSignout = ViewBindings.findChildViewById(rootView, id);
      if (btnSignout == null) {
        break missingId;
      }

      id = R.id.chkApprentice;
      CheckBox chkApprentice = ViewBindings.findChildViewById(rootView, id);
      if (chkApprentice == null) {
        break missingId;
      }

      id = R.id.chkInstallations;
      CheckBox chkInstallations = ViewBindings.findChildViewById(rootView, id);
      if (chkInstallations == null) {
        break missingId;
      }

      id = R.id.chkMisc;
      CheckBox chkMisc = ViewBindings.findChildViewById(rootView, id);
      if (chkMisc == null) {
        break missingId;
      }

      id = R.id.chkServicing;
      CheckBox chkServicing = ViewBindings.findChildViewById(rootView, id);
      if (chkServicing == null) {
        break missingId;
      }

      // The four image ids use underscores, iv_apprentice for ivApprentice and so on, so here the
      // id names differ from the field names.
      id = R.id.iv_apprentice;
      ImageView ivApprentice = ViewBindings.findChildViewById(rootView, id);
      if (ivApprentice == null) {
        break missingId;
      }

      id = R.id.iv_installations;
      ImageView ivInstallations = ViewBindings.findChildViewById(rootView, id);
      if (ivInstallations == null) {
        break missingId;
      }

      id = R.id.iv_misc;
      ImageView ivMisc = ViewBindings.findChildViewById(rootView, id);
      if (ivMisc == null) {
        break missingId;
      }

      id = R.id.iv_servicing;
      ImageView ivServicing = ViewBindings.findChildViewById(rootView, id);
      if (ivServicing == null) {
        break missingId;
      }

      // The two rows come before any text entry, so with llReport and tvEmail both missing the
      // exception names llReport.
      id = R.id.llEmail;
      LinearLayout llEmail = ViewBindings.findChildViewById(rootView, id);
      if (llEmail == null) {
        break missingId;
      }

      id = R.id.llReport;
      LinearLayout llReport = ViewBindings.findChildViewById(rootView, id);
      if (llReport == null) {
        break missingId;
      }

      // Eighteen text lookups follow, still in id order, so among several absent ones the earliest
      // name is reported, for example tvDisco over tvTerms.
      id = R.id.tvAppVersion;
      AppCompatTextView tvAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvAppVersion == null) {
        break missingId;
      }

      id = R.id.tvApprentice;
      AppCompatTextView tvApprentice = ViewBindings.findChildViewById(rootView, id);
      if (tvApprentice == null) {
        break missingId;
      }

      id = R.id.tvBusinessDetails;
      AppCompatTextView tvBusinessDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvBusinessDetails == null) {
        break missingId;
      }

      id = R.id.tvDisco;
      AppCompatTextView tvDisco = ViewBindings.findChildViewById(rootView, id);
      if (tvDisco == null) {
        break missingId;
      }

      id = R.id.tvEmail;
      AppCompatTextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tvFormDetails;
      AppCompatTextView tvFormDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvFormDetails == null) {
        break missingId;
      }

      id = R.id.tvIDCard;
      AppCompatTextView tvIDCard = ViewBindings.findChildViewById(rootView, id);
      if (tvIDCard == null) {
        break missingId;
      }

      id = R.id.tvImportCustomers;
      AppCompatTextView tvImportCustomers = ViewBindings.findChildViewById(rootView, id);
      if (tvImportCustomers == null) {
        break missingId;
      }

      id = R.id.tvInstallations;
      AppCompatTextView tvInstallations = ViewBindings.findChildViewById(rootView, id);
      if (tvInstallations == null) {
        break missingId;
      }

      // Each lookup runs only after every earlier one succeeded, so a layout missing tvLocation is
      // never searched for tvMisc or anything after it.
      id = R.id.tvLocation;
      AppCompatTextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tvMisc;
      AppCompatTextView tvMisc = ViewBindings.findChildViewById(rootView, id);
      if (tvMisc == null) {
        break missingId;
      }

      id = R.id.tvPassword;
      AppCompatTextView tvPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvPassword == null) {
        break missingId;
      }

      id = R.id.tvPremium;
      AppCompatTextView tvPremium = ViewBindings.findChildViewById(rootView, id);
      if (tvPremium == null) {
        break missingId;
      }

      id = R.id.tvProfilePic;
      AppCompatTextView tvProfilePic = ViewBindings.findChildViewById(rootView, id);
      if (tvProfilePic == null) {
        break missingId;
      }

      id = R.id.tvReminders;
      AppCompatTextView tvReminders = ViewBindings.findChildViewById(rootView, id);
      if (tvReminders == null) {
        break missingId;
      }

      id = R.id.tvServicing;
      AppCompatTextView tvServicing = ViewBindings.findChildViewById(rootView, id);
      if (tvServicing == null) {
        break missingId;
      }

      id = R.id.tvTeamSettings;
      AppCompatTextView tvTeamSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvTeamSettings == null) {
        break missingId;
      }

      id = R.id.tvTerms;
      AppCompatTextView tvTerms = ViewBindings.findChildViewById(rootView, id);
      if (tvTerms == null) {
        break missingId;
      }

      // Checked last, so the divider's id is reported only when all 31 earlier views were found.
      id = R.id.viewLineIDCard;
      View viewLineIDCard = ViewBindings.findChildViewById(rootView, id);
      if (viewLineIDCard == null) {
        break missingId;
      }

      // Reached only when all 32 lookups succeed. The ScrollView cast comes last, so a root of
      // another class that still holds every child fails here with ClassCastException.
      return new IncludeSettingsItemsBinding((ScrollView) rootView, btnDelete, btnDisco, btnSignout,
          chkApprentice, chkInstallations, chkMisc, chkServicing, ivApprentice, ivInstallations,
          ivMisc, ivServicing, llEmail, llReport, tvAppVersion, tvApprentice, tvBusinessDetails,
          tvDisco, tvEmail, tvFormDetails, tvIDCard, tvImportCustomers, tvInstallations,
          tvLocation, tvMisc, tvPassword, tvPremium, tvProfilePic, tvReminders, tvServicing,
          tvTeamSettings, tvTerms, viewLineIDCard);
    }
    // getResourceName gives the full name in package:type/entry form, for example
    // "biz.cyrivia.gasapp:id/tvTerms" when tvTerms is the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means inflate and bind never hand back a binding with
    // empty fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
