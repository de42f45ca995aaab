/*
 * Binds the widgets of the fragment_form_ntcs_appliance_details layout to typed fields: buttons,
 * image buttons, text inputs, a spinner and four switches. Either inflate overload builds the view
 * tree from that layout and passes its root to bind. bind looks up seventeen child views by id one
 * after another and builds the binding through the private constructor only when all are present.
 * The first absent id stops the lookups and is reported in a NullPointerException, and the root is
 * expected to be a LinearLayout. Callers keep the returned object and read widgets from its final
 * fields.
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
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentFormNtcsApplianceDetailsBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, typed as the LinearLayout that bind casts the root to.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btSelectAppliance;

  @NonNull
  public final AppCompatButton btnCancel;

  /**
   * An image button, unlike btnCancel and btnSave; the view with this id must be an
   * AppCompatImageButton or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatImageButton btnGo;

  @NonNull
  public final AppCompatButton btnSave;

  /**
   * Also an image button, so the same type rule as btnGo applies.
   */
  @NonNull
  public final AppCompatImageButton btnScan;

  @NonNull
  public final AppCompatEditText etActionRequired;

  @NonNull
  public final AppCompatEditText etApplianceBrand;

  @NonNull
  public final AppCompatEditText etApplianceModel;

  @NonNull
  public final AppCompatEditText etApplianceType;

  @NonNull
  public final AppCompatEditText etGCNumber;

  @NonNull
  public final AppCompatEditText etNtcsDesc;

  @NonNull
  public final AppCompatEditText etOtherIssues;

  @NonNull
  public final AppCompatSpinner spnAppLocation;

  @NonNull
  public final SwitchCompat swChimneyIssues;

  @NonNull
  public final SwitchCompat swMeterIssues;

  @NonNull
  public final SwitchCompat swPipeworkIssues;

  @NonNull
  public final SwitchCompat swVentilationIssues;

  /**
   * Reached only from bind once all seventeen lookups succeeded, so each field set here is
   * non-null.
   */
  private FragmentFormNtcsApplianceDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btSelectAppliance, @NonNull AppCompatButton btnCancel,
      @NonNull AppCompatImageButton btnGo, @NonNull AppCompatButton btnSave,
      @NonNull AppCompatImageButton btnScan, @NonNull AppCompatEditText etActionRequired,
      @NonNull AppCompatEditText etApplianceBrand, @NonNull AppCompatEditText etApplianceModel,
      @NonNull AppCompatEditText etApplianceType, @NonNull AppCompatEditText etGCNumber,
      @NonNull AppCompatEditText etNtcsDesc, @NonNull AppCompatEditText etOtherIssues,
      @NonNull AppCompatSpinner spnAppLocation, @NonNull SwitchCompat swChimneyIssues,
      @NonNull SwitchCompat swMeterIssues, @NonNull SwitchCompat swPipeworkIssues,
      @NonNull SwitchCompat swVentilationIssues) {
    this.rootView = rootView;
    this.btSelectAppliance = btSelectAppliance;
    this.btnCancel = btnCancel;
    this.btnGo = btnGo;
    this.btnSave = btnSave;
    this.btnScan = btnScan;
    this.etActionRequired = etActionRequired;
    this.etApplianceBrand = etApplianceBrand;
    this.etApplianceModel = etApplianceModel;
    this.etApplianceType = etApplianceType;
    this.etGCNumber = etGCNumber;
    this.etNtcsDesc = etNtcsDesc;
    this.etOtherIssues = etOtherIssues;
    this.spnAppLocation = spnAppLocation;
    this.swChimneyIssues = swChimneyIssues;
    this.swMeterIssues = swMeterIssues;
    this.swPipeworkIssues = swPipeworkIssues;
    this.swVentilationIssues = swVentilationIssues;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormNtcsApplianceDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent: the root is not attached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormNtcsApplianceDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets inflate build layout params for the root, while attachToRoot false
    // keeps the returned view the layout root; attaching is left to the check below.
    View root = inflater.inflate(R.layout.fragment_form_ntcs_appliance_details, parent, false);
    // When true, parent must be non-null, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormNtcsApplianceDetailsBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still in "id".
    int id;
    missingId: {
      id = R.id.btSelectAppliance;
      // findChildViewById searches beneath rootView and returns null when the id is absent, which
      // sends control to the failure path with id still holding R.id.btSelectAppliance.
      AppCompatButton btSelectAppliance = ViewBindings.findChildViewById(rootView, id);
      if (btSelectAppliance == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnGo;
      AppCompatImageButton btnGo = ViewBindings.findChildViewById(rootView, id);
      if (btnGo == null) {
        break missingId;
      }

      id = R.id.btnSave;
      AppCompatButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btnScan;
      AppCompatImageButton btnScan = ViewBindings.findChildViewById(rootView, id);
      if (btnScan == null) {
        break missingId;
      }

      id = R.id.etActionRequired;
      AppCompatEditText etActionRequired = ViewBindings.findChildViewById(rootView, id);
      if (etActionRequired == null) {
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

      id = R.id.etGCNumber;
      AppCompatEditText etGCNumber = ViewBindings.findChildViewById(rootView, id);
      if (etGCNumber == null) {
        break missingId;
      }

      id = R.id.etNtcsDesc;
      AppCompatEditText etNtcsDesc = ViewBindings.findChildViewById(rootView, id);
      if (etNtcsDesc == null) {
        break missingId;
      }

      id = R.id.etOtherIssues;
      AppCompatEditText etOtherIssues = ViewBindings.findChildViewById(rootView, id);
      if (etOtherIssues == null) {
        break missingId;
      }

      // Checks run in this fixed order, so if both spnAppLocation and swMeterIssues are absent the
      // message names spnAppLocation, the earlier of the two.
      id = R.id.spnAppLocation;
      AppCompatSpinner spnAppLocation = ViewBindings.findChildViewById(rootView, id);
      if (spnAppLocation == null) {
        break missingId;
      }

      id = R.id.swChimneyIssues;
      SwitchCompat swChimneyIssues = ViewBindings.findChildViewById(rootView, id);
      if (swChimneyIssues == null) {
        break missingId;
      }

      id = R.id.swMeterIssues;
      SwitchCompat swMeterIssues = ViewBindings.findChildViewById(rootView, id);
      if (swMeterIssues == null) {
        break missingId;
      }

      id = R.id.swPipeworkIssues;
      SwitchCompat swPipeworkIssues = ViewBindings.findChildViewById(rootView, id);
      if (swPipeworkIssues == null) {
        break missingId;
      }

      // The last check; passing it means all seventeen views were found.
      id = R.id.swVentilationIssues;
      SwitchCompat swVentilationIssues = ViewBindings.findChildViewById(rootView, id);
      if (swVentilationIssues == null) {
        break missingId;
      }

      // Only now is rootView cast, so a root that is not a LinearLayout fails with
      // ClassCastException after the lookups rather than with the missing-view message.
      return new FragmentFormNtcsApplianceDetailsBinding((LinearLayout) rootView,
          btSelectAppliance, btnCancel, btnGo, btnSave, btnScan, etActionRequired,
          etApplianceBrand, etApplianceModel, etApplianceType, etGCNumber, etNtcsDesc,
          etOtherIssues, spnAppLocation, swChimneyIssues, swMeterIssues, swPipeworkIssues,
          swVentilationIssues);
    }
    // getResourceName gives "package:type/entry", e.g. "biz.cyrivia.gasapp:id/btnScan", so the
    // message names the view by its id.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception keeps any binding from being built with a null widget field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
