/*
 * Gives typed access to the views of a contractor and address form, including several LinearLayout
 * containers as well as the input fields and buttons. Both inflate methods inflate the layout and
 * pass the root to bind, which checks each child in a fixed order. bind creates the object through
 * the private constructor only after every lookup has succeeded. Otherwise it throws a
 * NullPointerException naming the first id it could not find.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentFormGwContractorAddressBinding implements ViewBinding {
  /**
   * The root LinearLayout that bind received. getRoot exposes it, and it is not one of the
   * children looked up below.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public field below is final and non-null once the object exists, because bind checks
   * each one before calling the constructor.
   */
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
  public final AppCompatEditText etCity;

  @NonNull
  public final AppCompatEditText etCompanyName;

  @NonNull
  public final AppCompatEditText etCounty;

  @NonNull
  public final AppCompatEditText etFullName;

  @NonNull
  public final AppCompatEditText etGasLicenceNo;

  @NonNull
  public final AppCompatEditText etGasRegNo;

  @NonNull
  public final AppCompatEditText etName;

  @NonNull
  public final AppCompatEditText etPostCode;

  @NonNull
  public final AppCompatEditText etTelephone;

  /**
   * The four LinearLayout fields are containers inside the form, not the root. They are found by
   * id like any other child, and the root can never fill one of them, because lookups search only
   * beneath it.
   */
  @NonNull
  public final LinearLayout llCompanyName;

  @NonNull
  public final LinearLayout llContractorAdditional;

  @NonNull
  public final LinearLayout llCopyControls;

  @NonNull
  public final LinearLayout llName;

  @NonNull
  public final SwitchCompat swCopyDetails;

  /**
   * Only bind calls this, after all twenty lookups have passed. The constructor itself only
   * assigns fields.
   */
  private FragmentFormGwContractorAddressBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btAddressLookup, @NonNull AppCompatButton btSelectCustomer,
      @NonNull AppCompatButton btnFromContact, @NonNull AppCompatButton btnNext,
      @NonNull AppCompatEditText etAddress1, @NonNull AppCompatEditText etAddress2,
      @NonNull AppCompatEditText etCity, @NonNull AppCompatEditText etCompanyName,
      @NonNull AppCompatEditText etCounty, @NonNull AppCompatEditText etFullName,
      @NonNull AppCompatEditText etGasLicenceNo, @NonNull AppCompatEditText etGasRegNo,
      @NonNull AppCompatEditText etName, @NonNull AppCompatEditText etPostCode,
      @NonNull AppCompatEditText etTelephone, @NonNull LinearLayout llCompanyName,
      @NonNull LinearLayout llContractorAdditional, @NonNull LinearLayout llCopyControls,
      @NonNull LinearLayout llName, @NonNull SwitchCompat swCopyDetails) {
    this.rootView = rootView;
    this.btAddressLookup = btAddressLookup;
    this.btSelectCustomer = btSelectCustomer;
    this.btnFromContact = btnFromContact;
    this.btnNext = btnNext;
    this.etAddress1 = etAddress1;
    this.etAddress2 = etAddress2;
    this.etCity = etCity;
    this.etCompanyName = etCompanyName;
    this.etCounty = etCounty;
    this.etFullName = etFullName;
    this.etGasLicenceNo = etGasLicenceNo;
    this.etGasRegNo = etGasRegNo;
    this.etName = etName;
    this.etPostCode = etPostCode;
    this.etTelephone = etTelephone;
    this.llCompanyName = llCompanyName;
    this.llContractorAdditional = llContractorAdditional;
    this.llCopyControls = llCopyControls;
    this.llName = llName;
    this.swCopyDetails = swCopyDetails;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormGwContractorAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from the inflater and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormGwContractorAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout parameters. Attaching is done by hand below so that
    // the inflated root, not the parent, reaches bind.
    View root = inflater.inflate(R.layout.fragment_form_gw_contractor_address, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true throws here, before any binding is created.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works with a root from inflate or from elsewhere. The root must be a LinearLayout, and that
   * cast happens last.
   */
  @NonNull
  public static FragmentFormGwContractorAddressBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.btAddressLookup;
      AppCompatButton btAddressLookup = ViewBindings.findChildViewById(rootView, id);
      if (btAddressLookup == null) {
        break missingId;
      }

      // The id's resource name is bt_select_customer, while the field is btSelectCustomer. If this
      // view is absent, the message reads "biz.cyrivia.gasapp:id/bt_select_customer", so that is
      // the name to search the layout for.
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

      id = R.id.etCity;
      AppCompatEditText etCity = ViewBindings.findChildViewById(rootView, id);
      if (etCity == null) {
        break missingId;
      }

      id = R.id.etCompanyName;
      AppCompatEditText etCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (etCompanyName == null) {
        break missingId;
      }

      id = R.id.etCounty;
      AppCompatEditText etCounty = ViewBindings.findChildViewById(rootView, id);
      if (etCounty == null) {
        break missingId;
      }

      id = R.id.etFullName;
      AppCompatEditText etFullName = ViewBindings.findChildViewById(rootView, id);
      if (etFullName == null) {
        break missingId;
      }

      id = R.id.etGasLicenceNo;
      AppCompatEditText etGasLicenceNo = ViewBindings.findChildViewById(rootView, id);
      if (etGasLicenceNo == null) {
        break missingId;
      }

      id = R.id.etGasRegNo;
      AppCompatEditText etGasRegNo = ViewBindings.findChildViewById(rootView, id);
      if (etGasRegNo == null) {
        break missingId;
      }

      id = R.id.etName;
      AppCompatEditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.etPostCode;
      AppCompatEditText etPostCode = ViewBindings.findChildViewById(rootView, id);
      if (etPostCode == null) {
        break missingId;
      }

      id = R.id.etTelephone;
      AppCompatEditText etTelephone = ViewBindings.findChildViewById(rootView, id);
      if (etTelephone == null) {
        break missingId;
      }

      // The containers are checked after all the edit texts, so a form missing both etTelephone
      // and llName reports etTelephone.
      id = R.id.llCompanyName;
      LinearLayout llCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (llCompanyName == null) {
        break missingId;
      }

      id = R.id.llContractorAdditional;
      LinearLayout llContractorAdditional = ViewBindings.findChildViewById(rootView, id);
      if (llContractorAdditional == null) {
        break missingId;
      }

      id = R.id.llCopyControls;
      LinearLayout llCopyControls = ViewBindings.findChildViewById(rootView, id);
      if (llCopyControls == null) {
        break missingId;
      }

      id = R.id.llName;
      LinearLayout llName = ViewBindings.findChildViewById(rootView, id);
      if (llName == null) {
        break missingId;
      }

      id = R.id.swCopyDetails;
      SwitchCompat swCopyDetails = ViewBindings.findChildViewById(rootView, id);
      if (swCopyDetails == null) {
        break missingId;
      }

      // The cast of rootView to LinearLayout happens only on this success path, after every child
      // has been found.
      return new FragmentFormGwContractorAddressBinding((LinearLayout) rootView, btAddressLookup,
          btSelectCustomer, btnFromContact, btnNext, etAddress1, etAddress2, etCity, etCompanyName,
          etCounty, etFullName, etGasLicenceNo, etGasRegNo, etName, etPostCode, etTelephone,
          llCompanyName, llContractorAdditional, llCopyControls, llName, swCopyDetails);
    }
    // Resolves the id to package:type/entry form for the message, for example
    // "biz.cyrivia.gasapp:id/etPostCode".
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so it passes out of inflate and bind without any throws clause.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
