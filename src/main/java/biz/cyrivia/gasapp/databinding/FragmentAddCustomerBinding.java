/*
 * Maps the fragment_add_customer layout onto one object with a public final field per view. The
 * layout is a ConstraintLayout holding a toolbar, four buttons, nine text inputs, a switch and ten
 * text labels. inflate builds the tree and calls bind. bind looks up all 25 views in a fixed order
 * and, at the first one not found, stops and throws an exception naming that id. Because the
 * constructor is private and only bind reaches it, every holder has all 25 fields set.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

/**
 * A view binding class for the {@link R.layout#fragment_add_customer}
 * layout resource file.
 */
public final class FragmentAddCustomerBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, whose return type is narrowed to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This button uses the bt prefix, while the other three use btn. Each field name follows its
   * layout id exactly, so references must use this spelling.
   */
  @NonNull
  public final AppCompatButton btAddressLookup;

  @NonNull
  public final AppCompatButton btnAddAppliance;

  @NonNull
  public final AppCompatButton btnFromContact;

  @NonNull
  public final AppCompatButton btnSave;

  /**
   * The nine edit fields each come from a camel-case layout id identical to the field name, unlike
   * the labels further down.
   */
  @NonNull
  public final AppCompatEditText etAddress1;

  @NonNull
  public final AppCompatEditText etAddress2;

  @NonNull
  public final AppCompatEditText etAddressCity;

  @NonNull
  public final AppCompatEditText etAddressCounty;

  @NonNull
  public final AppCompatEditText etCustomerFirstName;

  @NonNull
  public final AppCompatEditText etCustomerSurname;

  @NonNull
  public final AppCompatEditText etEmail;

  @NonNull
  public final AppCompatEditText etPhone;

  @NonNull
  public final AppCompatEditText etPostcode;

  @NonNull
  public final SwitchCompat swSendReminders;

  /**
   * This is the androidx.appcompat Toolbar, not android.widget.Toolbar, so code that hands it to
   * AppCompatActivity.setSupportActionBar gets the type that method takes.
   */
  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final AppCompatTextView tvAddress1;

  @NonNull
  public final AppCompatTextView tvAddress2;

  @NonNull
  public final AppCompatTextView tvAddressCity;

  @NonNull
  public final AppCompatTextView tvAddressCounty;

  @NonNull
  public final AppCompatTextView tvAddressPostcode;

  @NonNull
  public final AppCompatTextView tvEmail;

  @NonNull
  public final AppCompatTextView tvFirstName;

  @NonNull
  public final AppCompatTextView tvInfoTitle;

  @NonNull
  public final AppCompatTextView tvPhone;

  @NonNull
  public final AppCompatTextView tvSurname;

  /**
   * The parameter order must match the call at the end of bind. Many parameters share a type, so a
   * swap would still compile and silently bind the wrong view to a field.
   */
  private FragmentAddCustomerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btAddressLookup, @NonNull AppCompatButton btnAddAppliance,
      @NonNull AppCompatButton btnFromContact, @NonNull AppCompatButton btnSave,
      @NonNull AppCompatEditText etAddress1, @NonNull AppCompatEditText etAddress2,
      @NonNull AppCompatEditText etAddressCity, @NonNull AppCompatEditText etAddressCounty,
      @NonNull AppCompatEditText etCustomerFirstName,
      @NonNull AppCompatEditText etCustomerSurname, @NonNull AppCompatEditText etEmail,
      @NonNull AppCompatEditText etPhone, @NonNull AppCompatEditText etPostcode,
      @NonNull SwitchCompat swSendReminders, @NonNull Toolbar tbToolbar,
      @NonNull AppCompatTextView tvAddress1, @NonNull AppCompatTextView tvAddress2,
      @NonNull AppCompatTextView tvAddressCity, @NonNull AppCompatTextView tvAddressCounty,
      @NonNull AppCompatTextView tvAddressPostcode, @NonNull AppCompatTextView tvEmail,
      @NonNull AppCompatTextView tvFirstName, @NonNull AppCompatTextView tvInfoTitle,
      @NonNull AppCompatTextView tvPhone, @NonNull AppCompatTextView tvSurname) {
    this.rootView = rootView;
    this.btAddressLookup = btAddressLookup;
    this.btnAddAppliance = btnAddAppliance;
    this.btnFromContact = btnFromContact;
    this.btnSave = btnSave;
    this.etAddress1 = etAddress1;
    this.etAddress2 = etAddress2;
    this.etAddressCity = etAddressCity;
    this.etAddressCounty = etAddressCounty;
    this.etCustomerFirstName = etCustomerFirstName;
    this.etCustomerSurname = etCustomerSurname;
    this.etEmail = etEmail;
    this.etPhone = etPhone;
    this.etPostcode = etPostcode;
    this.swSendReminders = swSendReminders;
    this.tbToolbar = tbToolbar;
    this.tvAddress1 = tvAddress1;
    this.tvAddress2 = tvAddress2;
    this.tvAddressCity = tvAddressCity;
    this.tvAddressCounty = tvAddressCounty;
    this.tvAddressPostcode = tvAddressPostcode;
    this.tvEmail = tvEmail;
    this.tvFirstName = tvFirstName;
    this.tvInfoTitle = tvInfoTitle;
    this.tvPhone = tvPhone;
    this.tvSurname = tvSurname;
  }

  /**
   * Returns the same ConstraintLayout that bind received, not a copy.
   */
  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent: the root gets no parent-derived layout parameters and is not
   * attached anywhere.
   */
  @NonNull
  public static FragmentAddCustomerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, since the add happens through parent.addView
   * after inflation.
   */
  @NonNull
  public static FragmentAddCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_add_customer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddCustomerBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress. A null from any lookup breaks out of the block with id
    // still naming that view, so the exception reports only the first missing view and no later
    // ones are searched. For example, if etPhone were absent, the eleven lookups before it would
    // succeed, id would be R.id.etPhone at the break, and the message would end with that resource
    // name.
    missingId: {
      id = R.id.btAddressLookup;
      AppCompatButton btAddressLookup = ViewBindings.findChildViewById(rootView, id);
      if (btAddressLookup == null) {
        break missingId;
      }

      id = R.id.btnAddAppliance;
      AppCompatButton btnAddAppliance = ViewBindings.findChildViewById(rootView, id);
      if (btnAddAppliance == null) {
        break missingId;
      }

      id = R.id.btnFromContact;
      AppCompatButton btnFromContact = ViewBindings.findChildViewById(rootView, id);
      if (btnFromContact == null) {
        break missingId;
      }

      id = R.id.btnSave;
      AppCompatButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.etAddress1;
      // findChildViewById is generic and its result type is inferred from this declaration. A
      // layout widget of an incompatible class therefore fails with ClassCastException at this
      // assignment, not with the missing-view error.
      AppCompatEditText etAddress1 = ViewBindings.findChildViewById(rootView, id);
      if (etAddress1 == null) {
        break missingId;
      }

      id = R.id.etAddress2;
      AppCompatEditText etAddress2 = ViewBindings.findChildViewById(rootView, id);
      if (etAddress2 == null) {
        break missingId;
      }

      id = R.id.etAddressCity;
      AppCompatEditText etAddressCity = ViewBindings.findChildViewById(rootView, id);
      if (etAddressCity == null) {
        break missingId;
      }

      id = R.id.etAddressCounty;
      AppCompatEditText etAddressCounty = ViewBindings.findChildViewById(rootView, id);
      if (etAddressCounty == null) {
        break missingId;
      }

      id = R.id.etCustomerFirstName;
      AppCompatEditText etCustomerFirstName = ViewBindings.findChildViewById(rootView, id);
      if (etCustomerFirstName == null) {
        break missingId;
      }

      id = R.id.etCustomerSurname;
      AppCompatEditText etCustomerSurname = ViewBindings.findChildViewById(rootView, id);
      if (etCustomerSurname == null) {
        break missingId;
      }

      id = R.id.etEmail;
      AppCompatEditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.etPhone;
      AppCompatEditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.etPostcode;
      AppCompatEditText etPostcode = ViewBindings.findChildViewById(rootView, id);
      if (etPostcode == null) {
        break missingId;
      }

      id = R.id.swSendReminders;
      SwitchCompat swSendReminders = ViewBindings.findChildViewById(rootView, id);
      if (swSendReminders == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      // From here the ids switch to snake_case, and the field names drop the underscores, so
      // tv_address_1 becomes tvAddress1. Renaming either side breaks the lookup or the field
      // reference.
      id = R.id.tv_address_1;
      AppCompatTextView tvAddress1 = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress1 == null) {
        break missingId;
      }

      id = R.id.tv_address_2;
      AppCompatTextView tvAddress2 = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress2 == null) {
        break missingId;
      }

      id = R.id.tv_address_city;
      AppCompatTextView tvAddressCity = ViewBindings.findChildViewById(rootView, id);
      if (tvAddressCity == null) {
        break missingId;
      }

      id = R.id.tv_address_county;
      AppCompatTextView tvAddressCounty = ViewBindings.findChildViewById(rootView, id);
      if (tvAddressCounty == null) {
        break missingId;
      }

      id = R.id.tv_address_postcode;
      AppCompatTextView tvAddressPostcode = ViewBindings.findChildViewById(rootView, id);
      if (tvAddressPostcode == null) {
        break missingId;
      }

      id = R.id.tv_email;
      AppCompatTextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tv_first_name;
      AppCompatTextView tvFirstName = ViewBindings.findChildViewById(rootView, id);
      if (tvFirstName == null) {
        break missingId;
      }

      id = R.id.tv_info_title;
      AppCompatTextView tvInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoTitle == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      AppCompatTextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tv_surname;
      AppCompatTextView tvSurname = ViewBindings.findChildViewById(rootView, id);
      if (tvSurname == null) {
        break missingId;
      }

      // Arguments go in field declaration order to match the constructor. Reaching this line means
      // all 25 lookups returned non-null.
      return new FragmentAddCustomerBinding((ConstraintLayout) rootView, btAddressLookup,
          btnAddAppliance, btnFromContact, btnSave, etAddress1, etAddress2, etAddressCity,
          etAddressCounty, etCustomerFirstName, etCustomerSurname, etEmail, etPhone,
          etPostcode, swSendReminders, tbToolbar, tvAddress1, tvAddress2, tvAddressCity,
          tvAddressCounty, tvAddressPostcode, tvEmail, tvFirstName, tvInfoTitle, tvPhone,
          tvSurname);
    }
    // getResourceName converts the int id into its full textual name for the message. The thrown
    // type is NullPointerException, so callers that want to catch a missing view must catch that
    // type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
