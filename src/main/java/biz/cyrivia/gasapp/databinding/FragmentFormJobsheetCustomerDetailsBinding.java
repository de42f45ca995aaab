/*
 * Wraps the jobsheet customer-details layout in a holder that exposes its LinearLayout root, four
 * buttons, eight text fields and a nested LinearLayout. inflate builds the tree from
 * R.layout.fragment_form_jobsheet_customer_details and passes it to bind. bind finds each of the
 * thirteen views in a fixed order and either returns an instance whose fields are all non-null or
 * throws, naming the first missing id.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

/**
 * Immutable holder. Each view reference is set once in the private constructor after bind has
 * found it.
 */
public final class FragmentFormJobsheetCustomerDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btAddressLookup;

  @NonNull
  public final AppCompatButton btSelectCustomer;

  @NonNull
  public final AppCompatButton btnFromContact;

  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final AppCompatEditText etAddress1;

  @NonNull
  public final AppCompatEditText etAddress2;

  @NonNull
  public final AppCompatEditText etAddressCity;

  @NonNull
  public final AppCompatEditText etAddressCounty;

  @NonNull
  public final AppCompatEditText etEmail;

  @NonNull
  public final AppCompatEditText etName;

  @NonNull
  public final AppCompatEditText etPhone;

  @NonNull
  public final AppCompatEditText etPostcode;

  @NonNull
  public final LinearLayout llCopyControls;

  /**
   * The constructor is private so that every instance comes from bind. Its parameters follow the
   * lookup order used there.
   */
  private FragmentFormJobsheetCustomerDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btAddressLookup, @NonNull AppCompatButton btSelectCustomer,
      @NonNull AppCompatButton btnFromContact, @NonNull AppCompatButton btnNext,
      @NonNull AppCompatEditText etAddress1, @NonNull AppCompatEditText etAddress2,
      @NonNull AppCompatEditText etAddressCity, @NonNull AppCompatEditText etAddressCounty,
      @NonNull AppCompatEditText etEmail, @NonNull AppCompatEditText etName,
      @NonNull AppCompatEditText etPhone, @NonNull AppCompatEditText etPostcode,
      @NonNull LinearLayout llCopyControls) {
    this.rootView = rootView;
    this.btAddressLookup = btAddressLookup;
    this.btSelectCustomer = btSelectCustomer;
    this.btnFromContact = btnFromContact;
    this.btnNext = btnNext;
    this.etAddress1 = etAddress1;
    this.etAddress2 = etAddress2;
    this.etAddressCity = etAddressCity;
    this.etAddressCounty = etAddressCounty;
    this.etEmail = etEmail;
    this.etName = etName;
    this.etPhone = etPhone;
    this.etPostcode = etPostcode;
    this.llCopyControls = llCopyControls;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormJobsheetCustomerDetailsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and the root gets no layout parameters from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormJobsheetCustomerDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent with false lets the inflater apply the parent's layout parameters while
    // still returning the layout's own root. The explicit addView performs the attach only when
    // the caller asked for it.
    View root = inflater.inflate(R.layout.fragment_form_jobsheet_customer_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormJobsheetCustomerDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // id always holds the id of the lookup in progress. If etEmail were the first view not
      // found, for example, the block would exit with id equal to R.id.etEmail.
      id = R.id.btAddressLookup;
      AppCompatButton btAddressLookup = ViewBindings.findChildViewById(rootView, id);
      if (btAddressLookup == null) {
        break missingId;
      }

      // The layout id is bt_select_customer while the field is btSelectCustomer, so the two names
      // differ in spelling when you search the layout.
      id = R.id.bt_select_customer;
      AppCompatButton btSelectCustomer = ViewBindings.findChildViewById(rootView, id);
      if (btSelectCustomer == null) {
        break missingId;
      }

      id = R.id.btnFromContact;
      AppCompatButton btnFromContact = ViewBindings.findChildViewById(rootView, id);
      if (btnFromContact == null) {
        break missingId;
      }

      id = R.id.btnNext;
      AppCompatButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.etAddress1;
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

      id = R.id.etEmail;
      AppCompatEditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.etName;
      AppCompatEditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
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

      id = R.id.llCopyControls;
      LinearLayout llCopyControls = ViewBindings.findChildViewById(rootView, id);
      if (llCopyControls == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned a view. The cast throws ClassCastException
      // if the view given to bind is not a LinearLayout.
      return new FragmentFormJobsheetCustomerDetailsBinding((LinearLayout) rootView, btAddressLookup,
          btSelectCustomer, btnFromContact, btnNext, etAddress1, etAddress2, etAddressCity,
          etAddressCounty, etEmail, etName, etPhone, etPostcode, llCopyControls);
    }
    // getResourceName yields the package:type/entry form of the missing id, so the
    // NullPointerException message names the layout id to add back.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
