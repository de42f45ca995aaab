/*
 * Gives typed access to the eighteen child views of the fragment_customer_add_appliance layout:
 * buttons, edit fields, frame containers, spinners, a toolbar and labels. inflate creates the tree
 * and passes its root to bind. bind resolves each child by ID in declaration order and only then
 * calls the private constructor. The first missing ID ends the search with a NullPointerException
 * naming that ID, so no partly filled instance is returned. The root is cast to ConstraintLayout,
 * and getRoot returns it with that type.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentCustomerAddApplianceBinding implements ViewBinding {
  /**
   * Kept as a ConstraintLayout so that callers of getRoot can use ConstraintLayout methods without
   * casting.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btSelectAppliance;

  @NonNull
  public final AppCompatButton btnSave;

  @NonNull
  public final AppCompatEditText etApplianceBrand;

  @NonNull
  public final AppCompatEditText etApplianceModel;

  @NonNull
  public final AppCompatEditText etApplianceType;

  @NonNull
  public final AppCompatEditText etUniqueSerialNo;

  @NonNull
  public final FrameLayout flAppFlue;

  @NonNull
  public final FrameLayout flAppLocation;

  @NonNull
  public final AppCompatImageButton scanSerialNo;

  @NonNull
  public final Spinner spnAppLocation;

  @NonNull
  public final Spinner spnFlueType;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final AppCompatTextView tvAppBrand;

  @NonNull
  public final AppCompatTextView tvAppFlue;

  @NonNull
  public final AppCompatTextView tvAppLocation;

  @NonNull
  public final AppCompatTextView tvAppModel;

  @NonNull
  public final AppCompatTextView tvAppSerial;

  @NonNull
  public final AppCompatTextView tvAppType;

  /**
   * Only bind calls this, after every lookup has returned non-null. The argument order must match
   * the call in bind: many parameters share a type, so a swapped pair would still compile and bind
   * the wrong views.
   */
  private FragmentCustomerAddApplianceBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btSelectAppliance, @NonNull AppCompatButton btnSave,
      @NonNull AppCompatEditText etApplianceBrand, @NonNull AppCompatEditText etApplianceModel,
      @NonNull AppCompatEditText etApplianceType, @NonNull AppCompatEditText etUniqueSerialNo,
      @NonNull FrameLayout flAppFlue, @NonNull FrameLayout flAppLocation,
      @NonNull AppCompatImageButton scanSerialNo, @NonNull Spinner spnAppLocation,
      @NonNull Spinner spnFlueType, @NonNull Toolbar tbToolbar, @NonNull AppCompatTextView tvAppBrand,
      @NonNull AppCompatTextView tvAppFlue, @NonNull AppCompatTextView tvAppLocation,
      @NonNull AppCompatTextView tvAppModel, @NonNull AppCompatTextView tvAppSerial,
      @NonNull AppCompatTextView tvAppType) {
    this.rootView = rootView;
    this.btSelectAppliance = btSelectAppliance;
    this.btnSave = btnSave;
    this.etApplianceBrand = etApplianceBrand;
    this.etApplianceModel = etApplianceModel;
    this.etApplianceType = etApplianceType;
    this.etUniqueSerialNo = etUniqueSerialNo;
    this.flAppFlue = flAppFlue;
    this.flAppLocation = flAppLocation;
    this.scanSerialNo = scanSerialNo;
    this.spnAppLocation = spnAppLocation;
    this.spnFlueType = spnFlueType;
    this.tbToolbar = tbToolbar;
    this.tvAppBrand = tvAppBrand;
    this.tvAppFlue = tvAppFlue;
    this.tvAppLocation = tvAppLocation;
    this.tvAppModel = tvAppModel;
    this.tvAppSerial = tvAppSerial;
    this.tvAppType = tvAppType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomerAddApplianceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes produce no LayoutParams until the caller adds
    // the view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomerAddApplianceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so LayoutInflater returns the inflated root rather than parent, and
    // bind receives the layout's own root. A true attachToParent needs a non-null parent, since
    // addView is called on it directly.
    View root = inflater.inflate(R.layout.fragment_customer_add_appliance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomerAddApplianceBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after any break it still holds the ID of the
    // lookup that just failed.
    int id;
    missingId: {
      // Each step assigns id before searching, so the error reports the first view not found.
      // Views after it are never looked up.
      id = R.id.btSelectAppliance;
      AppCompatButton btSelectAppliance = ViewBindings.findChildViewById(rootView, id);
      if (btSelectAppliance == null) {
        break missingId;
      }

      id = R.id.btnSave;
      AppCompatButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.etApplianceBrand;
      AppCompatEditText etApplianceBrand = ViewBindings.findChildViewById(rootView, id);
      if (etApplianceBrand == null) {
        break missingId;
      }

      id = R.id.etApplianceModel;
      AppCompatEditText etApplianceModel = ViewBindings.findChildViewById(rootView, id);
      if (etApplianceModel == null) {
        break missingId;
      }

      id = R.id.etApplianceType;
      AppCompatEditText etApplianceType = ViewBindings.findChildViewById(rootView, id);
      if (etApplianceType == null) {
        break missingId;
      }

      id = R.id.etUniqueSerialNo;
      AppCompatEditText etUniqueSerialNo = ViewBindings.findChildViewById(rootView, id);
      if (etUniqueSerialNo == null) {
        break missingId;
      }

      // IDs written with underscores, such as fl_app_flue and scan_serial_no, are bound to
      // camel-case fields.
      id = R.id.fl_app_flue;
      FrameLayout flAppFlue = ViewBindings.findChildViewById(rootView, id);
      if (flAppFlue == null) {
        break missingId;
      }

      id = R.id.fl_app_location;
      FrameLayout flAppLocation = ViewBindings.findChildViewById(rootView, id);
      if (flAppLocation == null) {
        break missingId;
      }

      id = R.id.scan_serial_no;
      AppCompatImageButton scanSerialNo = ViewBindings.findChildViewById(rootView, id);
      if (scanSerialNo == null) {
        break missingId;
      }

      // The lookup result is cast to Spinner on assignment, so a view with this ID but another
      // class causes a ClassCastException here instead of a null check failure.
      id = R.id.spnAppLocation;
      Spinner spnAppLocation = ViewBindings.findChildViewById(rootView, id);
      if (spnAppLocation == null) {
        break missingId;
      }

      id = R.id.spnFlueType;
      Spinner spnFlueType = ViewBindings.findChildViewById(rootView, id);
      if (spnFlueType == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      id = R.id.tv_app_brand;
      AppCompatTextView tvAppBrand = ViewBindings.findChildViewById(rootView, id);
      if (tvAppBrand == null) {
        break missingId;
      }

      id = R.id.tv_app_flue;
      AppCompatTextView tvAppFlue = ViewBindings.findChildViewById(rootView, id);
      if (tvAppFlue == null) {
        break missingId;
      }

      id = R.id.tv_app_location;
      AppCompatTextView tvAppLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvAppLocation == null) {
        break missingId;
      }

      id = R.id.tv_app_model;
      AppCompatTextView tvAppModel = ViewBindings.findChildViewById(rootView, id);
      if (tvAppModel == null) {
        break missingId;
      }

      id = R.id.tv_app_serial;
      AppCompatTextView tvAppSerial = ViewBindings.findChildViewById(rootView, id);
      if (tvAppSerial == null) {
        break missingId;
      }

      id = R.id.tv_app_type;
      AppCompatTextView tvAppType = ViewBindings.findChildViewById(rootView, id);
      if (tvAppType == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups succeed. The cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new FragmentCustomerAddApplianceBinding((ConstraintLayout) rootView, btSelectAppliance,
          btnSave, etApplianceBrand, etApplianceModel, etApplianceType, etUniqueSerialNo, flAppFlue,
          flAppLocation, scanSerialNo, spnAppLocation, spnFlueType, tbToolbar, tvAppBrand,
          tvAppFlue, tvAppLocation, tvAppModel, tvAppSerial, tvAppType);
    }
    // Example: if tv_app_serial is absent, getResourceName gives <package>:id/tv_app_serial and
    // the exception message ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
