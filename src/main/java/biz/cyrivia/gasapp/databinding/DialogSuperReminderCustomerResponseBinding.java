/*
 * Gives typed access to the dialog_super_reminder_customer_response layout through twelve
 * child-view fields and its root ConstraintLayout, so callers reach them through fields instead of
 * repeated findViewById calls. Two fields are ConstraintLayout Group helpers, which draw nothing
 * themselves and pass their visibility to every view they reference in the layout. inflate creates
 * the tree and delegates to bind. bind looks up each id in a fixed order, builds the binding only
 * when all twelve resolve, and otherwise throws naming the first id it could not find.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class DialogSuperReminderCustomerResponseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnContactEmail;

  @NonNull
  public final AppCompatButton btnContactPhone;

  @NonNull
  public final AppCompatButton btnOK;

  /**
   * A Group is found by id like any child, but changing its visibility changes that of each view
   * it lists in the layout, so one call can show or hide a whole block.
   */
  @NonNull
  public final Group gContactEmail;

  @NonNull
  public final Group gContactPhone;

  @NonNull
  public final AppCompatTextView tvContactEmail;

  @NonNull
  public final AppCompatTextView tvContactEmailHeading;

  @NonNull
  public final AppCompatTextView tvContactHeading;

  @NonNull
  public final AppCompatTextView tvContactPhone;

  @NonNull
  public final AppCompatTextView tvContactPhoneHeading;

  @NonNull
  public final AppCompatTextView tvDialogTitle;

  @NonNull
  public final AppCompatTextView tvResponseVisit;

  /**
   * Private: bind is the only caller, and it passes non-null views only; the constructor just
   * stores them.
   */
  private DialogSuperReminderCustomerResponseBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnContactEmail, @NonNull AppCompatButton btnContactPhone,
      @NonNull AppCompatButton btnOK, @NonNull Group gContactEmail, @NonNull Group gContactPhone,
      @NonNull AppCompatTextView tvContactEmail, @NonNull AppCompatTextView tvContactEmailHeading,
      @NonNull AppCompatTextView tvContactHeading, @NonNull AppCompatTextView tvContactPhone,
      @NonNull AppCompatTextView tvContactPhoneHeading,
      @NonNull AppCompatTextView tvDialogTitle, @NonNull AppCompatTextView tvResponseVisit) {
    this.rootView = rootView;
    this.btnContactEmail = btnContactEmail;
    this.btnContactPhone = btnContactPhone;
    this.btnOK = btnOK;
    this.gContactEmail = gContactEmail;
    this.gContactPhone = gContactPhone;
    this.tvContactEmail = tvContactEmail;
    this.tvContactEmailHeading = tvContactEmailHeading;
    this.tvContactHeading = tvContactHeading;
    this.tvContactPhone = tvContactPhone;
    this.tvContactPhoneHeading = tvContactPhoneHeading;
    this.tvDialogTitle = tvDialogTitle;
    this.tvResponseVisit = tvResponseVisit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSuperReminderCustomerResponseBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attaching; the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSuperReminderCustomerResponseBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the returned View is the layout root even when parent is
    // given; the parent then only supplies layout params for that root.
    View root = inflater.inflate(R.layout.dialog_super_reminder_customer_response, parent, false);
    // Attaching happens here instead of inside inflate, which keeps bind receiving the layout
    // root; attachToParent true needs a non-null parent, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSuperReminderCustomerResponseBinding bind(@NonNull View rootView) {
    // Updated before every lookup so that, after a break, it still names the id whose view was
    // absent.
    int id;
    // Labelled block: each failed lookup breaks to the throw below, so with twelve ids checked in
    // order only the first missing one is reported, e.g. if both gContactPhone and tvResponseVisit
    // are absent, gContactPhone is named.
    missingId: {
      id = R.id.btnContactEmail;
      // findChildViewById returns null when no view under rootView has the id; the result is
      // assigned straight to the typed local, so a view of another class under that id fails with
      // ClassCastException instead.
      AppCompatButton btnContactEmail = ViewBindings.findChildViewById(rootView, id);
      if (btnContactEmail == null) {
        break missingId;
      }

      id = R.id.btnContactPhone;
      AppCompatButton btnContactPhone = ViewBindings.findChildViewById(rootView, id);
      if (btnContactPhone == null) {
        break missingId;
      }

      id = R.id.btnOK;
      AppCompatButton btnOK = ViewBindings.findChildViewById(rootView, id);
      if (btnOK == null) {
        break missingId;
      }

      id = R.id.gContactEmail;
      Group gContactEmail = ViewBindings.findChildViewById(rootView, id);
      if (gContactEmail == null) {
        break missingId;
      }

      id = R.id.gContactPhone;
      Group gContactPhone = ViewBindings.findChildViewById(rootView, id);
      if (gContactPhone == null) {
        break missingId;
      }

      id = R.id.tvContactEmail;
      AppCompatTextView tvContactEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvContactEmail == null) {
        break missingId;
      }

      id = R.id.tvContactEmailHeading;
      AppCompatTextView tvContactEmailHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvContactEmailHeading == null) {
        break missingId;
      }

      id = R.id.tvContactHeading;
      AppCompatTextView tvContactHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvContactHeading == null) {
        break missingId;
      }

      id = R.id.tvContactPhone;
      AppCompatTextView tvContactPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvContactPhone == null) {
        break missingId;
      }

      id = R.id.tvContactPhoneHeading;
      AppCompatTextView tvContactPhoneHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvContactPhoneHeading == null) {
        break missingId;
      }

      id = R.id.tvDialogTitle;
      AppCompatTextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      id = R.id.tvResponseVisit;
      AppCompatTextView tvResponseVisit = ViewBindings.findChildViewById(rootView, id);
      if (tvResponseVisit == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; the root element of the layout must be a
      // ConstraintLayout, or this cast throws ClassCastException.
      return new DialogSuperReminderCustomerResponseBinding((ConstraintLayout) rootView,
          btnContactEmail, btnContactPhone, btnOK, gContactEmail, gContactPhone, tvContactEmail,
          tvContactEmailHeading, tvContactHeading, tvContactPhone, tvContactPhoneHeading,
          tvDialogTitle, tvResponseVisit);
    }
    // getResourceName converts the int id back to its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a caller either gets a fully populated binding or an exception, never
    // one with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
