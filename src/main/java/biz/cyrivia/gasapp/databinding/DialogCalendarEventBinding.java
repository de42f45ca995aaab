/*
 * Inflates the dialog_calendar_event layout and collects typed references to its root
 * RelativeLayout and twenty-three child views: buttons, a header container, a guideline, image
 * views, a scroll container and text fields. Callers go through an inflate overload or call bind
 * directly. bind resolves every id in a fixed order, and only a complete set reaches the private
 * constructor. The first id that finds no view ends the search and is reported by resource name in
 * a NullPointerException, so a missing view surfaces at bind time rather than as a later null
 * dereference.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

@SuppressWarnings("all")
public final class DialogCalendarEventBinding implements ViewBinding {
  /**
   * The root is typed RelativeLayout to match the cast in bind. A layout whose root is another
   * class makes bind throw ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * btnClose is an AppCompatImageButton while the other three buttons are AppCompatButton. Each
   * view in the layout must match the class declared for its own field.
   */
  @NonNull
  public final AppCompatImageButton btnClose;

  @NonNull
  public final AppCompatButton btnDelete;

  @NonNull
  public final AppCompatButton btnEdit;

  @NonNull
  public final AppCompatButton btnSendReminder;

  @NonNull
  public final ConstraintLayout clHeader;

  /**
   * A ConstraintLayout Guideline is a positioning anchor that is not drawn. Code holding it can
   * move it, for example with setGuidelinePercent, which repositions every view constrained to it.
   */
  @NonNull
  public final Guideline glMiddle;

  @NonNull
  public final AppCompatImageView ivEmail;

  @NonNull
  public final AppCompatImageView ivName;

  @NonNull
  public final AppCompatImageView ivPhone;

  @NonNull
  public final AppCompatImageView ivPin;

  @NonNull
  public final LinearLayout llWhatsApp;

  /**
   * Views inside this scroll container still get their own fields, because bind finds ids at any
   * depth below the root, not only among its direct children.
   */
  @NonNull
  public final NestedScrollView svContent;

  @NonNull
  public final AppCompatTextView tvAddress;

  @NonNull
  public final AppCompatTextView tvAssigned;

  @NonNull
  public final AppCompatTextView tvCustomerDetailsTitle;

  @NonNull
  public final AppCompatTextView tvCustomerName;

  @NonNull
  public final AppCompatTextView tvDateTime;

  @NonNull
  public final AppCompatTextView tvDescription;

  @NonNull
  public final AppCompatTextView tvDescriptionTitle;

  @NonNull
  public final AppCompatTextView tvEmail;

  @NonNull
  public final AppCompatTextView tvEngineerName;

  @NonNull
  public final AppCompatTextView tvPhone;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Takes the root and the twenty-three views in the same order as the fields. Only bind calls it.
   */
  private DialogCalendarEventBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageButton btnClose, @NonNull AppCompatButton btnDelete,
      @NonNull AppCompatButton btnEdit, @NonNull AppCompatButton btnSendReminder,
      @NonNull ConstraintLayout clHeader, @NonNull Guideline glMiddle,
      @NonNull AppCompatImageView ivEmail, @NonNull AppCompatImageView ivName,
      @NonNull AppCompatImageView ivPhone, @NonNull AppCompatImageView ivPin,
      @NonNull LinearLayout llWhatsApp, @NonNull NestedScrollView svContent,
      @NonNull AppCompatTextView tvAddress, @NonNull AppCompatTextView tvAssigned,
      @NonNull AppCompatTextView tvCustomerDetailsTitle, @NonNull AppCompatTextView tvCustomerName,
      @NonNull AppCompatTextView tvDateTime, @NonNull AppCompatTextView tvDescription,
      @NonNull AppCompatTextView tvDescriptionTitle, @NonNull AppCompatTextView tvEmail,
      @NonNull AppCompatTextView tvEngineerName, @NonNull AppCompatTextView tvPhone,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnDelete = btnDelete;
    this.btnEdit = btnEdit;
    this.btnSendReminder = btnSendReminder;
    this.clHeader = clHeader;
    this.glMiddle = glMiddle;
    this.ivEmail = ivEmail;
    this.ivName = ivName;
    this.ivPhone = ivPhone;
    this.ivPin = ivPin;
    this.llWhatsApp = llWhatsApp;
    this.svContent = svContent;
    this.tvAddress = tvAddress;
    this.tvAssigned = tvAssigned;
    this.tvCustomerDetailsTitle = tvCustomerDetailsTitle;
    this.tvCustomerName = tvCustomerName;
    this.tvDateTime = tvDateTime;
    this.tvDescription = tvDescription;
    this.tvDescriptionTitle = tvDescriptionTitle;
    this.tvEmail = tvEmail;
    this.tvEngineerName = tvEngineerName;
    this.tvPhone = tvPhone;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root is left unattached and gets no container
   * LayoutParams.
   */
  @NonNull
  public static DialogCalendarEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCalendarEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only to build LayoutParams. Attaching happens separately below, so
    // inflate returns the layout root rather than the parent.
    View root = inflater.inflate(R.layout.dialog_calendar_event, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a root inflated elsewhere. It must be a RelativeLayout with all twenty-three ids below
   * it.
   */
  @NonNull
  public static DialogCalendarEventBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in the same order as the fields, so when several views are missing only the
      // first is named. For example, a layout lacking both tvEmail and tvPhone reports tvEmail.
      id = R.id.btnClose;
      AppCompatImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      AppCompatButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnEdit;
      AppCompatButton btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.btnSendReminder;
      AppCompatButton btnSendReminder = ViewBindings.findChildViewById(rootView, id);
      if (btnSendReminder == null) {
        break missingId;
      }

      // Five ids here are snake_case (cl_header, gl_middle, iv_email, iv_name, iv_phone) while
      // their fields are camelCase. Each lookup uses the id exactly as it is written in the
      // layout.
      id = R.id.cl_header;
      ConstraintLayout clHeader = ViewBindings.findChildViewById(rootView, id);
      if (clHeader == null) {
        break missingId;
      }

      id = R.id.gl_middle;
      Guideline glMiddle = ViewBindings.findChildViewById(rootView, id);
      if (glMiddle == null) {
        break missingId;
      }

      id = R.id.iv_email;
      AppCompatImageView ivEmail = ViewBindings.findChildViewById(rootView, id);
      if (ivEmail == null) {
        break missingId;
      }

      id = R.id.iv_name;
      AppCompatImageView ivName = ViewBindings.findChildViewById(rootView, id);
      if (ivName == null) {
        break missingId;
      }

      id = R.id.iv_phone;
      AppCompatImageView ivPhone = ViewBindings.findChildViewById(rootView, id);
      if (ivPhone == null) {
        break missingId;
      }

      id = R.id.ivPin;
      AppCompatImageView ivPin = ViewBindings.findChildViewById(rootView, id);
      if (ivPin == null) {
        break missingId;
      }

      id = R.id.llWhatsApp;
      LinearLayout llWhatsApp = ViewBindings.findChildViewById(rootView, id);
      if (llWhatsApp == null) {
        break missingId;
      }

      id = R.id.svContent;
      NestedScrollView svContent = ViewBindings.findChildViewById(rootView, id);
      if (svContent == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      AppCompatTextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvAssigned;
      AppCompatTextView tvAssigned = ViewBindings.findChildViewById(rootView, id);
      if (tvAssigned == null) {
        break missingId;
      }

      id = R.id.tvCustomerDetailsTitle;
      AppCompatTextView tvCustomerDetailsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomerDetailsTitle == null) {
        break missingId;
      }

      id = R.id.tvCustomerName;
      AppCompatTextView tvCustomerName = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomerName == null) {
        break missingId;
      }

      id = R.id.tvDateTime;
      AppCompatTextView tvDateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDateTime == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      AppCompatTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvDescriptionTitle;
      AppCompatTextView tvDescriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDescriptionTitle == null) {
        break missingId;
      }

      id = R.id.tvEmail;
      AppCompatTextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tvEngineerName;
      AppCompatTextView tvEngineerName = ViewBindings.findChildViewById(rootView, id);
      if (tvEngineerName == null) {
        break missingId;
      }

      id = R.id.tvPhone;
      AppCompatTextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Runs only after every lookup above has succeeded. The rootView cast comes after the
      // lookups, so a root of the wrong type that holds all the ids still throws
      // ClassCastException here.
      return new DialogCalendarEventBinding((RelativeLayout) rootView, btnClose, btnDelete, btnEdit,
          btnSendReminder, clHeader, glMiddle, ivEmail, ivName, ivPhone, ivPin, llWhatsApp,
          svContent, tvAddress, tvAssigned, tvCustomerDetailsTitle, tvCustomerName, tvDateTime,
          tvDescription, tvDescriptionTitle, tvEmail, tvEngineerName, tvPhone, tvTitle);
    }
    // The id left by the failed step is turned into a full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
