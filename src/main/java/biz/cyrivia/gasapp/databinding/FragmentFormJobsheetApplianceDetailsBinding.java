/*
 * Wraps the jobsheet appliance-details layout in a holder that exposes its RelativeLayout root,
 * two plain Buttons, four text fields, an image button and a Spinner. inflate builds the tree from
 * R.layout.fragment_form_jobsheet_appliance_details and passes it to bind. bind finds each of the
 * eight views under the root and returns a populated instance, or throws with the name of the
 * first id it could not find.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

/**
 * Immutable holder whose public view fields are all set once and checked non-null by bind.
 */
public final class FragmentFormJobsheetApplianceDetailsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btSelectAppliance;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final AppCompatEditText etApplianceBrand;

  @NonNull
  public final AppCompatEditText etApplianceModel;

  @NonNull
  public final AppCompatEditText etApplianceType;

  @NonNull
  public final AppCompatEditText etUniqueSerialNo;

  @NonNull
  public final AppCompatImageButton scanSerialNo;

  @NonNull
  public final Spinner spnAppLocation;

  /**
   * The constructor is private so that every instance goes through bind's null checks.
   */
  private FragmentFormJobsheetApplianceDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btSelectAppliance, @NonNull Button btnNext,
      @NonNull AppCompatEditText etApplianceBrand, @NonNull AppCompatEditText etApplianceModel,
      @NonNull AppCompatEditText etApplianceType, @NonNull AppCompatEditText etUniqueSerialNo,
      @NonNull AppCompatImageButton scanSerialNo, @NonNull Spinner spnAppLocation) {
    this.rootView = rootView;
    this.btSelectAppliance = btSelectAppliance;
    this.btnNext = btnNext;
    this.etApplianceBrand = etApplianceBrand;
    this.etApplianceModel = etApplianceModel;
    this.etApplianceType = etApplianceType;
    this.etUniqueSerialNo = etUniqueSerialNo;
    this.scanSerialNo = scanSerialNo;
    this.spnAppLocation = spnAppLocation;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormJobsheetApplianceDetailsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is not attached and gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormJobsheetApplianceDetailsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent supply layout parameters while keeping root the
    // layout's own root. addView then attaches it only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_form_jobsheet_appliance_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormJobsheetApplianceDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btSelectAppliance;
      Button btSelectAppliance = ViewBindings.findChildViewById(rootView, id);
      if (btSelectAppliance == null) {
        break missingId;
      }

      id = R.id.btnNext;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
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

      // This id is spelled scan_serial_no in the layout while the field is scanSerialNo, so a
      // search for the field name alone will not find it in the layout.
      id = R.id.scan_serial_no;
      AppCompatImageButton scanSerialNo = ViewBindings.findChildViewById(rootView, id);
      if (scanSerialNo == null) {
        break missingId;
      }

      id = R.id.spnAppLocation;
      Spinner spnAppLocation = ViewBindings.findChildViewById(rootView, id);
      if (spnAppLocation == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed. The cast throws ClassCastException if the
      // view passed to bind is not a RelativeLayout.
      return new FragmentFormJobsheetApplianceDetailsBinding((RelativeLayout) rootView,
          btSelectAppliance, btnNext, etApplianceBrand, etApplianceModel, etApplianceType,
          etUniqueSerialNo, scanSerialNo, spnAppLocation);
    }
    // Turns the failing int id into its package:type/entry name for the message, for example the
    // name of scan_serial_no if that lookup was the one to fail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
