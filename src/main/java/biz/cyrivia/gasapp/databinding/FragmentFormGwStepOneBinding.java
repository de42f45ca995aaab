/*
 * Wraps one inflated form layout and gives typed references to its ten required child views, so
 * callers do not repeat id lookups. Both inflate overloads build the tree from
 * R.layout.fragment_form_gw_step_one and pass its root to bind. bind resolves every child in a
 * fixed order. It either returns a filled instance or throws, naming the first view it could not
 * find. The constructor is private and every field is final, so each instance comes from bind and
 * keeps the same view objects for its whole life.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

/**
 * Implementing ViewBinding lets shared code reach the layout's root through getRoot without
 * knowing this concrete type.
 */
public final class FragmentFormGwStepOneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btSelectAppliance;

  @NonNull
  public final AppCompatButton btnChoiceA;

  @NonNull
  public final AppCompatButton btnChoiceB;

  @NonNull
  public final AppCompatButton btnChoiceC;

  @NonNull
  public final AppCompatEditText etApplianceBrand;

  @NonNull
  public final AppCompatEditText etApplianceModel;

  @NonNull
  public final AppCompatEditText etApplianceType;

  @NonNull
  public final AppCompatEditText etSerialNo;

  /**
   * Filled from the id scan_serial_no, whose name differs from this field's, so searching the
   * layout for scanSerialNo finds nothing.
   */
  @NonNull
  public final AppCompatImageButton scanSerialNo;

  @NonNull
  public final Spinner spnAppLocation;

  /**
   * Private, so the only way to get an instance is bind, which has already checked that every
   * argument is non-null.
   */
  private FragmentFormGwStepOneBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btSelectAppliance, @NonNull AppCompatButton btnChoiceA,
      @NonNull AppCompatButton btnChoiceB, @NonNull AppCompatButton btnChoiceC,
      @NonNull AppCompatEditText etApplianceBrand, @NonNull AppCompatEditText etApplianceModel,
      @NonNull AppCompatEditText etApplianceType, @NonNull AppCompatEditText etSerialNo,
      @NonNull AppCompatImageButton scanSerialNo, @NonNull Spinner spnAppLocation) {
    this.rootView = rootView;
    this.btSelectAppliance = btSelectAppliance;
    this.btnChoiceA = btnChoiceA;
    this.btnChoiceB = btnChoiceB;
    this.btnChoiceC = btnChoiceC;
    this.etApplianceBrand = etApplianceBrand;
    this.etApplianceModel = etApplianceModel;
    this.etApplianceType = etApplianceType;
    this.etSerialNo = etSerialNo;
    this.scanSerialNo = scanSerialNo;
    this.spnAppLocation = spnAppLocation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormGwStepOneBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout parameters are not resolved against any
    // container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormGwStepOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params suited to the parent while
    // this method decides on attaching itself. If attachToParent is true and parent is null,
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_form_gw_step_one, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormGwStepOneBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each lookup assigns id before searching, so after a break id already holds the failing
    // view's id. Views are checked in the order written, and only the first missing one is
    // reported even when several are absent.
    missingId: {
      id = R.id.btSelectAppliance;
      // Searches the root's descendants for this id. The generic result is cast to the declared
      // type at assignment, so a view with this id but an incompatible class throws
      // ClassCastException instead of reaching the null check.
      AppCompatButton btSelectAppliance = ViewBindings.findChildViewById(rootView, id);
      if (btSelectAppliance == null) {
        break missingId;
      }

      id = R.id.btnChoiceA;
      AppCompatButton btnChoiceA = ViewBindings.findChildViewById(rootView, id);
      if (btnChoiceA == null) {
        break missingId;
      }

      id = R.id.btnChoiceB;
      AppCompatButton btnChoiceB = ViewBindings.findChildViewById(rootView, id);
      if (btnChoiceB == null) {
        break missingId;
      }

      id = R.id.btnChoiceC;
      AppCompatButton btnChoiceC = ViewBindings.findChildViewById(rootView, id);
      if (btnChoiceC == null) {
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

      id = R.id.etSerialNo;
      AppCompatEditText etSerialNo = ViewBindings.findChildViewById(rootView, id);
      if (etSerialNo == null) {
        break missingId;
      }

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

      // Reached only when all ten lookups found a view.
      return new FragmentFormGwStepOneBinding((LinearLayout) rootView, btSelectAppliance, btnChoiceA,
          btnChoiceB, btnChoiceC, etApplianceBrand, etApplianceModel, etApplianceType, etSerialNo,
          scanSerialNo, spnAppLocation);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so a missing
    // etSerialNo appears by that name in the message, not as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
