/*
 * Holds typed references to the views of the fragment_business_details layout, found once by id so
 * callers skip repeated lookups. Both inflate overloads inflate the layout and pass its root to
 * bind. bind searches for fifteen child views in a fixed order and builds the binding only if all
 * of them exist. Otherwise it throws a NullPointerException naming the first id it could not find.
 * The R.id constants used in bind carry the layout's own id spelling, as in
 * R.id.editableDetialsLL, so renaming an id in the layout means changing the matching lookup here.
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
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentBusinessDetailsBinding implements ViewBinding {
  /**
   * Root view, typed as LinearLayout because bind casts to that type; it is exposed only through
   * getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnSave;

  @NonNull
  public final LinearLayout editableDetialsLL;

  @NonNull
  public final AppCompatEditText etCIS;

  @NonNull
  public final AppCompatEditText etCompanyNumber;

  @NonNull
  public final AppCompatEditText etEmail;

  @NonNull
  public final AppCompatEditText etVatNumber;

  @NonNull
  public final AppCompatEditText etWWW;

  @NonNull
  public final LinearLayout llInvoiceDeetz;

  @NonNull
  public final LinearLayout llLatePayment;

  @NonNull
  public final LinearLayout llLogo;

  @NonNull
  public final LinearLayout llPaymentDetails;

  @NonNull
  public final LinearLayout llYourDeetz;

  @NonNull
  public final LinearLayout nonEditableDetialsLL;

  @NonNull
  public final SwitchCompat swVat;

  @NonNull
  public final Toolbar tbToolbar;

  /**
   * Private; bind is the only caller and passes views it has already found non-null.
   */
  private FragmentBusinessDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnSave, @NonNull LinearLayout editableDetialsLL,
      @NonNull AppCompatEditText etCIS, @NonNull AppCompatEditText etCompanyNumber,
      @NonNull AppCompatEditText etEmail, @NonNull AppCompatEditText etVatNumber,
      @NonNull AppCompatEditText etWWW, @NonNull LinearLayout llInvoiceDeetz,
      @NonNull LinearLayout llLatePayment, @NonNull LinearLayout llLogo,
      @NonNull LinearLayout llPaymentDetails, @NonNull LinearLayout llYourDeetz,
      @NonNull LinearLayout nonEditableDetialsLL, @NonNull SwitchCompat swVat,
      @NonNull Toolbar tbToolbar) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.editableDetialsLL = editableDetialsLL;
    this.etCIS = etCIS;
    this.etCompanyNumber = etCompanyNumber;
    this.etEmail = etEmail;
    this.etVatNumber = etVatNumber;
    this.etWWW = etWWW;
    this.llInvoiceDeetz = llInvoiceDeetz;
    this.llLatePayment = llLatePayment;
    this.llLogo = llLogo;
    this.llPaymentDetails = llPaymentDetails;
    this.llYourDeetz = llYourDeetz;
    this.nonEditableDetialsLL = nonEditableDetialsLL;
    this.swVat = swVat;
    this.tbToolbar = tbToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBusinessDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the root is neither attached to a container nor
    // given layout parameters by one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBusinessDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so that the returned view is the layout root even when a
    // parent is given, letting bind search beneath it.
    View root = inflater.inflate(R.layout.fragment_business_details, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBusinessDetailsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // A break from any null check lands on the throw below with id set to the view just searched.
    // For example, if etEmail is absent, etVatNumber, etWWW and the rest are never searched, and
    // the message names etEmail.
    missingId: {
      id = R.id.btnSave;
      AppCompatButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.editableDetialsLL;
      LinearLayout editableDetialsLL = ViewBindings.findChildViewById(rootView, id);
      if (editableDetialsLL == null) {
        break missingId;
      }

      id = R.id.etCIS;
      AppCompatEditText etCIS = ViewBindings.findChildViewById(rootView, id);
      if (etCIS == null) {
        break missingId;
      }

      id = R.id.etCompanyNumber;
      AppCompatEditText etCompanyNumber = ViewBindings.findChildViewById(rootView, id);
      if (etCompanyNumber == null) {
        break missingId;
      }

      id = R.id.etEmail;
      AppCompatEditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.etVatNumber;
      AppCompatEditText etVatNumber = ViewBindings.findChildViewById(rootView, id);
      if (etVatNumber == null) {
        break missingId;
      }

      id = R.id.etWWW;
      AppCompatEditText etWWW = ViewBindings.findChildViewById(rootView, id);
      if (etWWW == null) {
        break missingId;
      }

      id = R.id.llInvoiceDeetz;
      LinearLayout llInvoiceDeetz = ViewBindings.findChildViewById(rootView, id);
      if (llInvoiceDeetz == null) {
        break missingId;
      }

      id = R.id.llLatePayment;
      LinearLayout llLatePayment = ViewBindings.findChildViewById(rootView, id);
      if (llLatePayment == null) {
        break missingId;
      }

      id = R.id.llLogo;
      LinearLayout llLogo = ViewBindings.findChildViewById(rootView, id);
      if (llLogo == null) {
        break missingId;
      }

      id = R.id.llPaymentDetails;
      LinearLayout llPaymentDetails = ViewBindings.findChildViewById(rootView, id);
      if (llPaymentDetails == null) {
        break missingId;
      }

      id = R.id.llYourDeetz;
      LinearLayout llYourDeetz = ViewBindings.findChildViewById(rootView, id);
      if (llYourDeetz == null) {
        break missingId;
      }

      id = R.id.nonEditableDetialsLL;
      LinearLayout nonEditableDetialsLL = ViewBindings.findChildViewById(rootView, id);
      if (nonEditableDetialsLL == null) {
        break missingId;
      }

      id = R.id.swVat;
      // swVat is found by id like the other views; its checked state is not read or set here.
      SwitchCompat swVat = ViewBindings.findChildViewById(rootView, id);
      if (swVat == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      // Runs only when all fifteen lookups succeeded; the cast requires the layout's root to be a
      // LinearLayout.
      return new FragmentBusinessDetailsBinding((LinearLayout) rootView, btnSave, editableDetialsLL,
          etCIS, etCompanyNumber, etEmail, etVatNumber, etWWW, llInvoiceDeetz, llLatePayment, llLogo,
          llPaymentDetails, llYourDeetz, nonEditableDetialsLL, swVat, tbToolbar);
    }
    // Converts the failing id to its full resource name so the exception message says which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
