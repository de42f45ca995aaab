/*
 * Finds and holds the views of the fragment_oil_warning_form_section_one layout, which are a
 * button and twelve editable text fields inside a NestedScrollView root. inflate builds the tree
 * and passes its root to bind. bind checks thirteen ids in a fixed order and builds the binding
 * only when all resolve, so every field is non-null afterwards. Otherwise it throws a
 * NullPointerException naming the first id it could not find.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

/**
 * Holds direct references to the inflated views and keeps no text of its own, so reading a field's
 * text reflects what is currently in that view.
 */
public final class FragmentOilWarningFormSectionOneBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final AppCompatEditText etCompanyAddress1;

  @NonNull
  public final AppCompatEditText etCompanyAddress2;

  @NonNull
  public final AppCompatEditText etCompanyAddress3;

  @NonNull
  public final AppCompatEditText etCompanyAddressCounty;

  @NonNull
  public final AppCompatEditText etCompanyAddressPostcode;

  @NonNull
  public final AppCompatEditText etCompanyAddressTown;

  @NonNull
  public final AppCompatEditText etCompanyOFTECRegNo;

  @NonNull
  public final AppCompatEditText etCompanyTelephone;

  @NonNull
  public final AppCompatEditText etCustomerName;

  @NonNull
  public final AppCompatEditText etOptionalReference;

  @NonNull
  public final AppCompatEditText etTechnicianName;

  @NonNull
  public final AppCompatEditText etTechnicianOFTECRegNo;

  /**
   * Stores the thirteen views without checks. The constructor is private, so bind is the only way
   * in, and it has already ruled out null for each argument.
   */
  private FragmentOilWarningFormSectionOneBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatButton btnNext, @NonNull AppCompatEditText etCompanyAddress1,
      @NonNull AppCompatEditText etCompanyAddress2, @NonNull AppCompatEditText etCompanyAddress3,
      @NonNull AppCompatEditText etCompanyAddressCounty,
      @NonNull AppCompatEditText etCompanyAddressPostcode,
      @NonNull AppCompatEditText etCompanyAddressTown,
      @NonNull AppCompatEditText etCompanyOFTECRegNo,
      @NonNull AppCompatEditText etCompanyTelephone, @NonNull AppCompatEditText etCustomerName,
      @NonNull AppCompatEditText etOptionalReference, @NonNull AppCompatEditText etTechnicianName,
      @NonNull AppCompatEditText etTechnicianOFTECRegNo) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.etCompanyAddress1 = etCompanyAddress1;
    this.etCompanyAddress2 = etCompanyAddress2;
    this.etCompanyAddress3 = etCompanyAddress3;
    this.etCompanyAddressCounty = etCompanyAddressCounty;
    this.etCompanyAddressPostcode = etCompanyAddressPostcode;
    this.etCompanyAddressTown = etCompanyAddressTown;
    this.etCompanyOFTECRegNo = etCompanyOFTECRegNo;
    this.etCompanyTelephone = etCompanyTelephone;
    this.etCustomerName = etCustomerName;
    this.etOptionalReference = etOptionalReference;
    this.etTechnicianName = etTechnicianName;
    this.etTechnicianOFTECRegNo = etTechnicianOFTECRegNo;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOilWarningFormSectionOneBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, producing a detached tree whose root gets no LayoutParams
    // from a parent until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOilWarningFormSectionOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root itself. With true it would
    // return the parent, which bind would then search and cast instead.
    View root = inflater.inflate(R.layout.fragment_oil_warning_form_section_one, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOilWarningFormSectionOneBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which the exception below names.
    int id;
    // Each id is assigned before its lookup so that, after a break, id names exactly the view that
    // was absent.
    missingId: {
      id = R.id.btnNext;
      AppCompatButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.etCompanyAddress1;
      AppCompatEditText etCompanyAddress1 = ViewBindings.findChildViewById(rootView, id);
      if (etCompanyAddress1 == null) {
        break missingId;
      }

      id = R.id.etCompanyAddress2;
      AppCompatEditText etCompanyAddress2 = ViewBindings.findChildViewById(rootView, id);
      if (etCompanyAddress2 == null) {
        break missingId;
      }

      id = R.id.etCompanyAddress3;
      AppCompatEditText etCompanyAddress3 = ViewBindings.findChildViewById(rootView, id);
      if (etCompanyAddress3 == null) {
        break missingId;
      }

      id = R.id.etCompanyAddressCounty;
      AppCompatEditText etCompanyAddressCounty = ViewBindings.findChildViewById(rootView, id);
      if (etCompanyAddressCounty == null) {
        break missingId;
      }

      id = R.id.etCompanyAddressPostcode;
      AppCompatEditText etCompanyAddressPostcode = ViewBindings.findChildViewById(rootView, id);
      if (etCompanyAddressPostcode == null) {
        break missingId;
      }

      id = R.id.etCompanyAddressTown;
      AppCompatEditText etCompanyAddressTown = ViewBindings.findChildViewById(rootView, id);
      if (etCompanyAddressTown == null) {
        break missingId;
      }

      id = R.id.etCompanyOFTECRegNo;
      AppCompatEditText etCompanyOFTECRegNo = ViewBindings.findChildViewById(rootView, id);
      if (etCompanyOFTECRegNo == null) {
        break missingId;
      }

      id = R.id.etCompanyTelephone;
      AppCompatEditText etCompanyTelephone = ViewBindings.findChildViewById(rootView, id);
      if (etCompanyTelephone == null) {
        break missingId;
      }

      id = R.id.etCustomerName;
      AppCompatEditText etCustomerName = ViewBindings.findChildViewById(rootView, id);
      if (etCustomerName == null) {
        break missingId;
      }

      // Required like every other view here: despite the name, a layout without this id fails
      // binding.
      id = R.id.etOptionalReference;
      AppCompatEditText etOptionalReference = ViewBindings.findChildViewById(rootView, id);
      if (etOptionalReference == null) {
        break missingId;
      }

      id = R.id.etTechnicianName;
      AppCompatEditText etTechnicianName = ViewBindings.findChildViewById(rootView, id);
      if (etTechnicianName == null) {
        break missingId;
      }

      // Last lookup, so a tree lacking only this view still fails, but only after the twelve
      // earlier searches have run.
      id = R.id.etTechnicianOFTECRegNo;
      AppCompatEditText etTechnicianOFTECRegNo = ViewBindings.findChildViewById(rootView, id);
      if (etTechnicianOFTECRegNo == null) {
        break missingId;
      }

      // The cast needs the layout root to be a NestedScrollView. Any other root type throws
      // ClassCastException here even when every id was found.
      return new FragmentOilWarningFormSectionOneBinding((NestedScrollView) rootView, btnNext,
          etCompanyAddress1, etCompanyAddress2, etCompanyAddress3, etCompanyAddressCounty,
          etCompanyAddressPostcode, etCompanyAddressTown, etCompanyOFTECRegNo, etCompanyTelephone,
          etCustomerName, etOptionalReference, etTechnicianName, etTechnicianOFTECRegNo);
    }
    // getResourceName gives the id's full package:id/entry name. For example, a missing
    // etCompanyTelephone, the ninth lookup, yields a message ending in :id/etCompanyTelephone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
