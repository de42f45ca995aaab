/*
 * Binds the fault-finder filter bottom sheet: a title, a search field, cancel/clear/search
 * buttons, and for each of make, model and type a container, a text view and a delete image
 * button. The inflate overloads load the layout under a ConstraintLayout root and pass it to bind.
 * bind resolves all fourteen IDs in a fixed order, stopping at the first missing one with an
 * exception naming it. Only a complete set reaches the private constructor.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

/**
 * A view binding class for the layout file R.layout.dialog_bottom_sheet_fault_finder_filter. This
 * class provides a direct reference to each view in the layout with an assigned ID, so that you can
 * avoid writing boilerplate code such as {@code findViewById(int)}.
 */
public final class DialogBottomSheetFaultFinderFilterBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind casts its argument to ConstraintLayout to fill it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnClear;

  @NonNull
  public final AppCompatButton btnSearch;

  /**
   * Make, model and type each get three separate fields (container, text view, delete button).
   * Nothing here links them; callers pair them by name.
   */
  @NonNull
  public final ConstraintLayout clMake;

  @NonNull
  public final ConstraintLayout clModel;

  @NonNull
  public final ConstraintLayout clType;

  @NonNull
  public final AppCompatEditText etSearch;

  @NonNull
  public final AppCompatImageButton ibDeleteMake;

  @NonNull
  public final AppCompatImageButton ibDeleteModel;

  @NonNull
  public final AppCompatImageButton ibDeleteType;

  @NonNull
  public final AppCompatTextView tvMake;

  @NonNull
  public final AppCompatTextView tvModel;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvType;

  /**
   * Reached only from bind after all fourteen lookups returned views, so every NonNull field is
   * actually set.
   */
  private DialogBottomSheetFaultFinderFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnCancel, @NonNull AppCompatButton btnClear,
      @NonNull AppCompatButton btnSearch, @NonNull ConstraintLayout clMake,
      @NonNull ConstraintLayout clModel, @NonNull ConstraintLayout clType,
      @NonNull AppCompatEditText etSearch, @NonNull AppCompatImageButton ibDeleteMake,
      @NonNull AppCompatImageButton ibDeleteModel, @NonNull AppCompatImageButton ibDeleteType,
      @NonNull AppCompatTextView tvMake, @NonNull AppCompatTextView tvModel,
      @NonNull AppCompatTextView tvTitle, @NonNull AppCompatTextView tvType) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnClear = btnClear;
    this.btnSearch = btnSearch;
    this.clMake = clMake;
    this.clModel = clModel;
    this.clType = clType;
    this.etSearch = etSearch;
    this.ibDeleteMake = ibDeleteMake;
    this.ibDeleteModel = ibDeleteModel;
    this.ibDeleteType = ibDeleteType;
    this.tvMake = tvMake;
    this.tvModel = tvModel;
    this.tvTitle = tvTitle;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomSheetFaultFinderFilterBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes a null parent, so the sheet content comes back detached and must be installed by the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomSheetFaultFinderFilterBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root bind expects. A true
    // attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.dialog_bottom_sheet_fault_finder_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomSheetFaultFinderFilterBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup that returns null breaks out of this block. The only way to the return is for
    // all fourteen views to be found.
    missingId: {
      // id is reassigned before each lookup so the throw below can report which view was absent.
      id = R.id.btnCancel;
      AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnClear;
      AppCompatButton btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btnSearch;
      AppCompatButton btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      // Field names are camel case, but this ID and several others below are snake case. The
      // layout must keep these exact IDs, since renaming one removes the R.id constant this line
      // uses.
      id = R.id.cl_make;
      ConstraintLayout clMake = ViewBindings.findChildViewById(rootView, id);
      if (clMake == null) {
        break missingId;
      }

      id = R.id.cl_model;
      ConstraintLayout clModel = ViewBindings.findChildViewById(rootView, id);
      if (clModel == null) {
        break missingId;
      }

      id = R.id.cl_type;
      ConstraintLayout clType = ViewBindings.findChildViewById(rootView, id);
      if (clType == null) {
        break missingId;
      }

      id = R.id.etSearch;
      AppCompatEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      // The three delete buttons use snake-case IDs (ib_delete_make and so on) while their text
      // views tvMake, tvModel and tvType use camel case; both styles must stay as they are in the
      // layout.
      id = R.id.ib_delete_make;
      AppCompatImageButton ibDeleteMake = ViewBindings.findChildViewById(rootView, id);
      if (ibDeleteMake == null) {
        break missingId;
      }

      id = R.id.ib_delete_model;
      AppCompatImageButton ibDeleteModel = ViewBindings.findChildViewById(rootView, id);
      if (ibDeleteModel == null) {
        break missingId;
      }

      id = R.id.ib_delete_type;
      AppCompatImageButton ibDeleteType = ViewBindings.findChildViewById(rootView, id);
      if (ibDeleteType == null) {
        break missingId;
      }

      id = R.id.tvMake;
      AppCompatTextView tvMake = ViewBindings.findChildViewById(rootView, id);
      if (tvMake == null) {
        break missingId;
      }

      id = R.id.tvModel;
      AppCompatTextView tvModel = ViewBindings.findChildViewById(rootView, id);
      if (tvModel == null) {
        break missingId;
      }

      // tvTitle is found through R.id.tv_title, unlike its neighbours tvMake, tvModel and tvType,
      // which use camel-case IDs.
      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvType;
      AppCompatTextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      // The root element must be a ConstraintLayout or this cast throws ClassCastException after
      // all fourteen views resolved.
      return new DialogBottomSheetFaultFinderFilterBinding((ConstraintLayout) rootView, btnCancel,
          btnClear, btnSearch, clMake, clModel, clType, etSearch, ibDeleteMake, ibDeleteModel,
          ibDeleteType, tvMake, tvModel, tvTitle, tvType);
    }
    // If only tvType is missing, thirteen lookups succeed, id ends at R.id.tvType, and the message
    // ends in id/tvType.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
