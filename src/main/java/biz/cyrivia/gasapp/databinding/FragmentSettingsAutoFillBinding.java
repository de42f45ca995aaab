/*
 * Gives the auto-fill settings form typed access to three text buttons, one image button, fourteen
 * text inputs and a toolbar under a LinearLayout root. inflate builds the tree from
 * R.layout.fragment_settings_auto_fill and passes it to bind. bind resolves all nineteen views in
 * a fixed order and stops at the first absent one with a NullPointerException naming its ID. A
 * successful bind yields an object whose public final fields stay tied to those exact view
 * instances. Code that reads or fills the form works through those fields rather than searching
 * the tree again.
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
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentSettingsAutoFillBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which returns it typed as LinearLayout rather than
   * a plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btAddressLookup;

  @NonNull
  public final AppCompatButton btSave;

  @NonNull
  public final AppCompatButton btnFormLogo;

  @NonNull
  public final AppCompatEditText etBusinessAddressCity;

  @NonNull
  public final AppCompatEditText etBusinessAddressCounty;

  @NonNull
  public final AppCompatEditText etBusinessAddressLine1;

  @NonNull
  public final AppCompatEditText etBusinessAddressLine2;

  @NonNull
  public final AppCompatEditText etBusinessAddressPostCode;

  @NonNull
  public final AppCompatEditText etBusinessName;

  @NonNull
  public final AppCompatEditText etCompanyNumber;

  @NonNull
  public final AppCompatEditText etGasLicenceNumber;

  @NonNull
  public final AppCompatEditText etGasRegSafeNo;

  @NonNull
  public final AppCompatEditText etOFTEC;

  @NonNull
  public final AppCompatEditText etPhonePrimary;

  @NonNull
  public final AppCompatEditText etTECHLic;

  @NonNull
  public final AppCompatEditText etVATNumber;

  @NonNull
  public final AppCompatEditText etYourName;

  /**
   * Unlike the three AppCompatButton fields, this is an image button. The view with this ID in the
   * layout must be of that class, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final AppCompatImageButton ivSignature;

  @NonNull
  public final Toolbar tbToolbar;

  /**
   * Takes the root plus nineteen views, fourteen of them AppCompatEditText. The compiler cannot
   * catch two of those being swapped, so the call in bind must list the arguments in exactly this
   * parameter order.
   */
  private FragmentSettingsAutoFillBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btAddressLookup, @NonNull AppCompatButton btSave,
      @NonNull AppCompatButton btnFormLogo, @NonNull AppCompatEditText etBusinessAddressCity,
      @NonNull AppCompatEditText etBusinessAddressCounty,
      @NonNull AppCompatEditText etBusinessAddressLine1,
      @NonNull AppCompatEditText etBusinessAddressLine2,
      @NonNull AppCompatEditText etBusinessAddressPostCode,
      @NonNull AppCompatEditText etBusinessName, @NonNull AppCompatEditText etCompanyNumber,
      @NonNull AppCompatEditText etGasLicenceNumber, @NonNull AppCompatEditText etGasRegSafeNo,
      @NonNull AppCompatEditText etOFTEC, @NonNull AppCompatEditText etPhonePrimary,
      @NonNull AppCompatEditText etTECHLic, @NonNull AppCompatEditText etVATNumber,
      @NonNull AppCompatEditText etYourName, @NonNull AppCompatImageButton ivSignature,
      @NonNull Toolbar tbToolbar) {
    this.rootView = rootView;
    this.btAddressLookup = btAddressLookup;
    this.btSave = btSave;
    this.btnFormLogo = btnFormLogo;
    this.etBusinessAddressCity = etBusinessAddressCity;
    this.etBusinessAddressCounty = etBusinessAddressCounty;
    this.etBusinessAddressLine1 = etBusinessAddressLine1;
    this.etBusinessAddressLine2 = etBusinessAddressLine2;
    this.etBusinessAddressPostCode = etBusinessAddressPostCode;
    this.etBusinessName = etBusinessName;
    this.etCompanyNumber = etCompanyNumber;
    this.etGasLicenceNumber = etGasLicenceNumber;
    this.etGasRegSafeNo = etGasRegSafeNo;
    this.etOFTEC = etOFTEC;
    this.etPhonePrimary = etPhonePrimary;
    this.etTECHLic = etTECHLic;
    this.etVATNumber = etVATNumber;
    this.etYourName = etYourName;
    this.ivSignature = ivSignature;
    this.tbToolbar = tbToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsAutoFillBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater drops the root's own layout attributes. The three-argument
    // form should be used when a parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsAutoFillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument means the inflater itself never attaches the root. The following check
    // alone decides attachment, so the root is added at most once.
    View root = inflater.inflate(R.layout.fragment_settings_auto_fill, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsAutoFillBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      // The lookup order only decides which ID is reported when several views are missing. For
      // example, if both btSave and etYourName are absent, the message names btSave, because it is
      // checked first.
      id = R.id.btAddressLookup;
      AppCompatButton btAddressLookup = ViewBindings.findChildViewById(rootView, id);
      if (btAddressLookup == null) {
        break missingId;
      }

      id = R.id.btSave;
      AppCompatButton btSave = ViewBindings.findChildViewById(rootView, id);
      if (btSave == null) {
        break missingId;
      }

      id = R.id.btnFormLogo;
      AppCompatButton btnFormLogo = ViewBindings.findChildViewById(rootView, id);
      if (btnFormLogo == null) {
        break missingId;
      }

      id = R.id.etBusinessAddressCity;
      // findChildViewById is generic, so the declared variable type picks the class it returns.
      // Each input in the layout must be an AppCompatEditText or the assignment throws
      // ClassCastException.
      AppCompatEditText etBusinessAddressCity = ViewBindings.findChildViewById(rootView, id);
      if (etBusinessAddressCity == null) {
        break missingId;
      }

      id = R.id.etBusinessAddressCounty;
      AppCompatEditText etBusinessAddressCounty = ViewBindings.findChildViewById(rootView, id);
      if (etBusinessAddressCounty == null) {
        break missingId;
      }

      id = R.id.etBusinessAddressLine1;
      AppCompatEditText etBusinessAddressLine1 = ViewBindings.findChildViewById(rootView, id);
      if (etBusinessAddressLine1 == null) {
        break missingId;
      }

      id = R.id.etBusinessAddressLine2;
      AppCompatEditText etBusinessAddressLine2 = ViewBindings.findChildViewById(rootView, id);
      if (etBusinessAddressLine2 == null) {
        break missingId;
      }

      id = R.id.etBusinessAddressPostCode;
      AppCompatEditText etBusinessAddressPostCode = ViewBindings.findChildViewById(rootView, id);
      if (etBusinessAddressPostCode == null) {
        break missingId;
      }

      id = R.id.etBusinessName;
      AppCompatEditText etBusinessName = ViewBindings.findChildViewById(rootView, id);
      if (etBusinessName == null) {
        break missingId;
      }

      id = R.id.etCompanyNumber;
      AppCompatEditText etCompanyNumber = ViewBindings.findChildViewById(rootView, id);
      if (etCompanyNumber == null) {
        break missingId;
      }

      id = R.id.etGasLicenceNumber;
      AppCompatEditText etGasLicenceNumber = ViewBindings.findChildViewById(rootView, id);
      if (etGasLicenceNumber == null) {
        break missingId;
      }

      id = R.id.etGasRegSafeNo;
      AppCompatEditText etGasRegSafeNo = ViewBindings.findChildViewById(rootView, id);
      if (etGasRegSafeNo == null) {
        break missingId;
      }

      // The field and ID names etOFTEC and etTECHLic are used exactly as written in the layout. A
      // rename on either side breaks this lookup at runtime, not at compile time.
      id = R.id.etOFTEC;
      AppCompatEditText etOFTEC = ViewBindings.findChildViewById(rootView, id);
      if (etOFTEC == null) {
        break missingId;
      }

      id = R.id.etPhonePrimary;
      AppCompatEditText etPhonePrimary = ViewBindings.findChildViewById(rootView, id);
      if (etPhonePrimary == null) {
        break missingId;
      }

      id = R.id.etTECHLic;
      AppCompatEditText etTECHLic = ViewBindings.findChildViewById(rootView, id);
      if (etTECHLic == null) {
        break missingId;
      }

      id = R.id.etVATNumber;
      AppCompatEditText etVATNumber = ViewBindings.findChildViewById(rootView, id);
      if (etVATNumber == null) {
        break missingId;
      }

      id = R.id.etYourName;
      AppCompatEditText etYourName = ViewBindings.findChildViewById(rootView, id);
      if (etYourName == null) {
        break missingId;
      }

      id = R.id.ivSignature;
      AppCompatImageButton ivSignature = ViewBindings.findChildViewById(rootView, id);
      if (ivSignature == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups returned non-null. The root itself must be a
      // LinearLayout for the cast to succeed.
      return new FragmentSettingsAutoFillBinding((LinearLayout) rootView, btAddressLookup, btSave,
          btnFormLogo, etBusinessAddressCity, etBusinessAddressCounty, etBusinessAddressLine1,
          etBusinessAddressLine2, etBusinessAddressPostCode, etBusinessName, etCompanyNumber,
          etGasLicenceNumber, etGasRegSafeNo, etOFTEC, etPhonePrimary, etTECHLic, etVATNumber,
          etYourName, ivSignature, tbToolbar);
    }
    // id holds the ID assigned just before the failed lookup, and getResourceName turns it into
    // the resource's full name for the message. Views after the failing one are never checked, so
    // fixing one missing ID can reveal the next one on the following run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
