/*
 * Binds the fragment_report_form layout to seventeen typed fields around a ConstraintLayout root.
 * The fields cover three buttons, a text input, four photo image buttons, a LinearLayout, a
 * spinner, a toolbar, five text views and a divider. inflate builds the tree and passes its root
 * to bind. bind looks each child up in a fixed order and stops at the first missing id with an
 * exception that names it. Only a fully bound form is ever returned, so callers read the public
 * final fields with no null checks.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentReportFormBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnCheckStore;

  @NonNull
  public final AppCompatButton btnSubmit;

  @NonNull
  public final AppCompatEditText etDetails;

  /**
   * The four photo slots are separate fields rather than an array, so code that loops over them
   * must list ivPhoto1 to ivPhoto4 itself.
   */
  @NonNull
  public final AppCompatImageButton ivPhoto1;

  @NonNull
  public final AppCompatImageButton ivPhoto2;

  @NonNull
  public final AppCompatImageButton ivPhoto3;

  @NonNull
  public final AppCompatImageButton ivPhoto4;

  @NonNull
  public final LinearLayout llTopNotice;

  @NonNull
  public final AppCompatSpinner spType;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final AppCompatTextView tvDetailsTitle;

  @NonNull
  public final AppCompatTextView tvEmailTitle;

  @NonNull
  public final AppCompatTextView tvIssuePersists;

  @NonNull
  public final AppCompatTextView tvPhotosTitle;

  @NonNull
  public final AppCompatTextView tvPlayStore;

  /**
   * Typed as plain View, so this id may sit on any view class without failing the lookup.
   */
  @NonNull
  public final View vMiddleDivider;

  /**
   * Private and taking every child, so an instance exists only after bind found all seventeen
   * views.
   */
  private FragmentReportFormBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnCancel, @NonNull AppCompatButton btnCheckStore,
      @NonNull AppCompatButton btnSubmit, @NonNull AppCompatEditText etDetails,
      @NonNull AppCompatImageButton ivPhoto1, @NonNull AppCompatImageButton ivPhoto2,
      @NonNull AppCompatImageButton ivPhoto3, @NonNull AppCompatImageButton ivPhoto4,
      @NonNull LinearLayout llTopNotice, @NonNull AppCompatSpinner spType, @NonNull Toolbar tbToolbar,
      @NonNull AppCompatTextView tvDetailsTitle, @NonNull AppCompatTextView tvEmailTitle,
      @NonNull AppCompatTextView tvIssuePersists, @NonNull AppCompatTextView tvPhotosTitle,
      @NonNull AppCompatTextView tvPlayStore, @NonNull View vMiddleDivider) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnCheckStore = btnCheckStore;
    this.btnSubmit = btnSubmit;
    this.etDetails = etDetails;
    this.ivPhoto1 = ivPhoto1;
    this.ivPhoto2 = ivPhoto2;
    this.ivPhoto3 = ivPhoto3;
    this.ivPhoto4 = ivPhoto4;
    this.llTopNotice = llTopNotice;
    this.spType = spType;
    this.tbToolbar = tbToolbar;
    this.tvDetailsTitle = tvDetailsTitle;
    this.tvEmailTitle = tvEmailTitle;
    this.tvIssuePersists = tvIssuePersists;
    this.tvPhotosTitle = tvPhotosTitle;
    this.tvPlayStore = tvPlayStore;
    this.vMiddleDivider = vMiddleDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReportFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: no parent, nothing attached, so the caller owns where the returned
    // root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReportFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation passes attach false so the view is added at most once, through the addView below.
    // parent, when given, only supplies LayoutParams. attachToParent true with a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_report_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReportFormBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before every lookup, so at any break it names the view that was not found.
    // Without that assignment order the message would report the previous, found view.
    missingId: {
      id = R.id.btnCancel;
      // The generic lookup casts at this assignment; a view of another class under btnCancel
      // throws ClassCastException, not the NullPointerException below.
      AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnCheckStore;
      AppCompatButton btnCheckStore = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckStore == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      AppCompatButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.etDetails;
      AppCompatEditText etDetails = ViewBindings.findChildViewById(rootView, id);
      if (etDetails == null) {
        break missingId;
      }

      // The four photo lookups run in index order, so a layout missing ivPhoto2 and ivPhoto4
      // reports ivPhoto2 only.
      id = R.id.ivPhoto1;
      AppCompatImageButton ivPhoto1 = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto1 == null) {
        break missingId;
      }

      id = R.id.ivPhoto2;
      AppCompatImageButton ivPhoto2 = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto2 == null) {
        break missingId;
      }

      id = R.id.ivPhoto3;
      AppCompatImageButton ivPhoto3 = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto3 == null) {
        break missingId;
      }

      id = R.id.ivPhoto4;
      AppCompatImageButton ivPhoto4 = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto4 == null) {
        break missingId;
      }

      // llTopNotice must be a LinearLayout even though the root is a ConstraintLayout; each
      // field's class must match its view in the layout.
      id = R.id.llTopNotice;
      LinearLayout llTopNotice = ViewBindings.findChildViewById(rootView, id);
      if (llTopNotice == null) {
        break missingId;
      }

      id = R.id.spType;
      AppCompatSpinner spType = ViewBindings.findChildViewById(rootView, id);
      if (spType == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      id = R.id.tvDetailsTitle;
      AppCompatTextView tvDetailsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailsTitle == null) {
        break missingId;
      }

      id = R.id.tvEmailTitle;
      AppCompatTextView tvEmailTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailTitle == null) {
        break missingId;
      }

      // Example of order: if every view up to tvEmailTitle is found but tvIssuePersists is absent,
      // id is R.id.tvIssuePersists at the break. tvPhotosTitle, tvPlayStore and vMiddleDivider are
      // then never checked, and the message names tvIssuePersists.
      id = R.id.tvIssuePersists;
      AppCompatTextView tvIssuePersists = ViewBindings.findChildViewById(rootView, id);
      if (tvIssuePersists == null) {
        break missingId;
      }

      id = R.id.tvPhotosTitle;
      AppCompatTextView tvPhotosTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotosTitle == null) {
        break missingId;
      }

      id = R.id.tvPlayStore;
      AppCompatTextView tvPlayStore = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayStore == null) {
        break missingId;
      }

      id = R.id.vMiddleDivider;
      View vMiddleDivider = ViewBindings.findChildViewById(rootView, id);
      if (vMiddleDivider == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded; the root cast still throws
      // ClassCastException if fragment_report_form's root is not a ConstraintLayout.
      return new FragmentReportFormBinding((ConstraintLayout) rootView, btnCancel, btnCheckStore,
          btnSubmit, etDetails, ivPhoto1, ivPhoto2, ivPhoto3, ivPhoto4, llTopNotice, spType,
          tbToolbar, tvDetailsTitle, tvEmailTitle, tvIssuePersists, tvPhotosTitle, tvPlayStore,
          vMiddleDivider);
    }
    // Runs only after a break. getResourceName expands the stored id to package:type/entry form
    // before it is appended to the fixed message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
