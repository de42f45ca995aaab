/*
 * Binds the parts-finder bottom sheet layout and keeps its views as final fields, so a dialog can
 * read them without further lookups. The views are four buttons, two ConstraintLayout sections,
 * one edit text, one image, two progress bars and nine text views. inflate builds the layout and
 * passes it to bind, which checks the nineteen child views in a fixed order. The binding is built
 * only when all of them are present. Each field pairs with one layout id, for example btCancel
 * with bt_cancel and etGcNo with et_gc_no.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class BottomSheetDialogPartsFinderBinding implements ViewBinding {
  /**
   * The root of the inflated layout, returned by getRoot. It must be a ConstraintLayout for bind
   * to succeed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * btCancel and btCancelManual are separate views with separate ids, so a listener set on one
   * does not reach the other.
   */
  @NonNull
  public final AppCompatButton btCancel;

  @NonNull
  public final AppCompatButton btCancelManual;

  @NonNull
  public final AppCompatButton btEnterManually;

  @NonNull
  public final AppCompatButton btSubmit;

  /**
   * The lookups in bind search the whole tree below the root, so views nested inside clManualEntry
   * or clScan are still found by id.
   */
  @NonNull
  public final ConstraintLayout clManualEntry;

  @NonNull
  public final ConstraintLayout clScan;

  /**
   * This field holds only the view and not its text, so read the current input through getText
   * each time.
   */
  @NonNull
  public final AppCompatEditText etGcNo;

  @NonNull
  public final AppCompatImageView ivImage;

  @NonNull
  public final ProgressBar pbScanning;

  @NonNull
  public final ProgressBar pbSearch;

  @NonNull
  public final AppCompatTextView tvAppliance;

  @NonNull
  public final AppCompatTextView tvBoilerName;

  @NonNull
  public final AppCompatTextView tvEnterGcNo;

  @NonNull
  public final AppCompatTextView tvMakeModel;

  @NonNull
  public final AppCompatTextView tvManualText;

  @NonNull
  public final AppCompatTextView tvManualTitle;

  @NonNull
  public final AppCompatTextView tvOr;

  @NonNull
  public final AppCompatTextView tvScanInstr;

  @NonNull
  public final AppCompatTextView tvScanTitle;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null
   * before calling this.
   */
  private BottomSheetDialogPartsFinderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btCancel, @NonNull AppCompatButton btCancelManual,
      @NonNull AppCompatButton btEnterManually, @NonNull AppCompatButton btSubmit,
      @NonNull ConstraintLayout clManualEntry, @NonNull ConstraintLayout clScan,
      @NonNull AppCompatEditText etGcNo, @NonNull AppCompatImageView ivImage,
      @NonNull ProgressBar pbScanning, @NonNull ProgressBar pbSearch,
      @NonNull AppCompatTextView tvAppliance, @NonNull AppCompatTextView tvBoilerName,
      @NonNull AppCompatTextView tvEnterGcNo, @NonNull AppCompatTextView tvMakeModel,
      @NonNull AppCompatTextView tvManualText, @NonNull AppCompatTextView tvManualTitle,
      @NonNull AppCompatTextView tvOr, @NonNull AppCompatTextView tvScanInstr,
      @NonNull AppCompatTextView tvScanTitle) {
    this.rootView = rootView;
    this.btCancel = btCancel;
    this.btCancelManual = btCancelManual;
    this.btEnterManually = btEnterManually;
    this.btSubmit = btSubmit;
    this.clManualEntry = clManualEntry;
    this.clScan = clScan;
    this.etGcNo = etGcNo;
    this.ivImage = ivImage;
    this.pbScanning = pbScanning;
    this.pbSearch = pbSearch;
    this.tvAppliance = tvAppliance;
    this.tvBoilerName = tvBoilerName;
    this.tvEnterGcNo = tvEnterGcNo;
    this.tvMakeModel = tvMakeModel;
    this.tvManualText = tvManualText;
    this.tvManualTitle = tvManualTitle;
    this.tvOr = tvOr;
    this.tvScanInstr = tvScanInstr;
    this.tvScanTitle = tvScanTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetDialogPartsFinderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params derived from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetDialogPartsFinderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that layout params match it. The inflater is told not to
    // attach, and the view is added by hand when attachToParent is true. A null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.bottom_sheet_dialog_parts_finder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetDialogPartsFinderBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first missing view. id is set before each lookup,
    // so the message after the block names that view.
    missingId: {
      // Only the first missing view is reported. If bt_cancel is absent, the message says nothing
      // about whether later ids such as tv_scan_title are also absent.
      id = R.id.bt_cancel;
      AppCompatButton btCancel = ViewBindings.findChildViewById(rootView, id);
      if (btCancel == null) {
        break missingId;
      }

      id = R.id.bt_cancel_manual;
      AppCompatButton btCancelManual = ViewBindings.findChildViewById(rootView, id);
      if (btCancelManual == null) {
        break missingId;
      }

      id = R.id.bt_enter_manually;
      AppCompatButton btEnterManually = ViewBindings.findChildViewById(rootView, id);
      if (btEnterManually == null) {
        break missingId;
      }

      id = R.id.bt_submit;
      AppCompatButton btSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btSubmit == null) {
        break missingId;
      }

      id = R.id.cl_manual_entry;
      ConstraintLayout clManualEntry = ViewBindings.findChildViewById(rootView, id);
      if (clManualEntry == null) {
        break missingId;
      }

      id = R.id.cl_scan;
      ConstraintLayout clScan = ViewBindings.findChildViewById(rootView, id);
      if (clScan == null) {
        break missingId;
      }

      id = R.id.et_gc_no;
      // The lookup is typed by assignment. A view with this id but a class other than
      // AppCompatEditText fails with a ClassCastException here rather than being reported as
      // missing.
      AppCompatEditText etGcNo = ViewBindings.findChildViewById(rootView, id);
      if (etGcNo == null) {
        break missingId;
      }

      id = R.id.iv_image;
      AppCompatImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.pb_scanning;
      ProgressBar pbScanning = ViewBindings.findChildViewById(rootView, id);
      if (pbScanning == null) {
        break missingId;
      }

      id = R.id.pb_search;
      ProgressBar pbSearch = ViewBindings.findChildViewById(rootView, id);
      if (pbSearch == null) {
        break missingId;
      }

      id = R.id.tv_appliance;
      AppCompatTextView tvAppliance = ViewBindings.findChildViewById(rootView, id);
      if (tvAppliance == null) {
        break missingId;
      }

      id = R.id.tv_boiler_name;
      AppCompatTextView tvBoilerName = ViewBindings.findChildViewById(rootView, id);
      if (tvBoilerName == null) {
        break missingId;
      }

      id = R.id.tv_enter_gc_no;
      AppCompatTextView tvEnterGcNo = ViewBindings.findChildViewById(rootView, id);
      if (tvEnterGcNo == null) {
        break missingId;
      }

      id = R.id.tv_make_model;
      AppCompatTextView tvMakeModel = ViewBindings.findChildViewById(rootView, id);
      if (tvMakeModel == null) {
        break missingId;
      }

      id = R.id.tv_manual_text;
      AppCompatTextView tvManualText = ViewBindings.findChildViewById(rootView, id);
      if (tvManualText == null) {
        break missingId;
      }

      id = R.id.tv_manual_title;
      AppCompatTextView tvManualTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvManualTitle == null) {
        break missingId;
      }

      id = R.id.tv_or;
      AppCompatTextView tvOr = ViewBindings.findChildViewById(rootView, id);
      if (tvOr == null) {
        break missingId;
      }

      id = R.id.tv_scan_instr;
      AppCompatTextView tvScanInstr = ViewBindings.findChildViewById(rootView, id);
      if (tvScanInstr == null) {
        break missingId;
      }

      id = R.id.tv_scan_title;
      AppCompatTextView tvScanTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvScanTitle == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups found a view. The cast to ConstraintLayout throws
      // if the root has another type.
      return new BottomSheetDialogPartsFinderBinding((ConstraintLayout) rootView, btCancel,
          btCancelManual, btEnterManually, btSubmit, clManualEntry, clScan, etGcNo, ivImage,
          pbScanning, pbSearch, tvAppliance, tvBoilerName, tvEnterGcNo, tvMakeModel, tvManualText,
          tvManualTitle, tvOr, tvScanInstr, tvScanTitle);
    }
    // getResourceName gives package:type/entry, e.g. "biz.cyrivia.gasapp:id/bt_cancel" when
    // bt_cancel is the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means bind never hands back a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
