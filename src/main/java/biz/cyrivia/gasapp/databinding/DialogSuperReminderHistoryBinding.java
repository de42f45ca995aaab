/*
 * Keeps typed references to the views of the dialog_super_reminder_history layout so callers reach
 * them without their own lookups. Both inflate overloads end in bind, and bind can also be called
 * directly on a view that was inflated elsewhere. bind resolves eighteen child ids in a fixed
 * order and calls the private constructor only after every one was found, so each public field of
 * a returned instance refers to a real view.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class DialogSuperReminderHistoryBinding implements ViewBinding {
  /**
   * Root of the layout, held privately and exposed through getRoot; it is the view given to bind,
   * cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is final, set once by the constructor, and refers to the child view bind
   * found for the matching id; callers may read these fields but cannot reassign them.
   */
  @NonNull
  public final AppCompatButton btOk;

  @NonNull
  public final ConstraintLayout clRead;

  @NonNull
  public final ConstraintLayout clResponded;

  @NonNull
  public final ConstraintLayout clSent;

  @NonNull
  public final ConstraintLayout clUpcoming;

  @NonNull
  public final AppCompatImageView ivStatusRead;

  @NonNull
  public final AppCompatImageView ivStatusResponded;

  @NonNull
  public final AppCompatImageView ivStatusSent;

  @NonNull
  public final AppCompatImageView ivStatusUpcoming;

  @NonNull
  public final AppCompatTextView tvStatusDateRead;

  @NonNull
  public final AppCompatTextView tvStatusDateResponded;

  @NonNull
  public final AppCompatTextView tvStatusDateSent;

  @NonNull
  public final AppCompatTextView tvStatusDateUpcoming;

  @NonNull
  public final AppCompatTextView tvStatusRead;

  @NonNull
  public final AppCompatTextView tvStatusResponded;

  @NonNull
  public final AppCompatTextView tvStatusSent;

  @NonNull
  public final AppCompatTextView tvStatusUpcoming;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Private, so the only way to obtain an instance is through bind, which passes its arguments in
   * field order only after each lookup returned a view.
   */
  private DialogSuperReminderHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btOk, @NonNull ConstraintLayout clRead,
      @NonNull ConstraintLayout clResponded, @NonNull ConstraintLayout clSent,
      @NonNull ConstraintLayout clUpcoming, @NonNull AppCompatImageView ivStatusRead,
      @NonNull AppCompatImageView ivStatusResponded, @NonNull AppCompatImageView ivStatusSent,
      @NonNull AppCompatImageView ivStatusUpcoming, @NonNull AppCompatTextView tvStatusDateRead,
      @NonNull AppCompatTextView tvStatusDateResponded, @NonNull AppCompatTextView tvStatusDateSent,
      @NonNull AppCompatTextView tvStatusDateUpcoming, @NonNull AppCompatTextView tvStatusRead,
      @NonNull AppCompatTextView tvStatusResponded, @NonNull AppCompatTextView tvStatusSent,
      @NonNull AppCompatTextView tvStatusUpcoming, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btOk = btOk;
    this.clRead = clRead;
    this.clResponded = clResponded;
    this.clSent = clSent;
    this.clUpcoming = clUpcoming;
    this.ivStatusRead = ivStatusRead;
    this.ivStatusResponded = ivStatusResponded;
    this.ivStatusSent = ivStatusSent;
    this.ivStatusUpcoming = ivStatusUpcoming;
    this.tvStatusDateRead = tvStatusDateRead;
    this.tvStatusDateResponded = tvStatusDateResponded;
    this.tvStatusDateSent = tvStatusDateSent;
    this.tvStatusDateUpcoming = tvStatusDateUpcoming;
    this.tvStatusRead = tvStatusRead;
    this.tvStatusResponded = tvStatusResponded;
    this.tvStatusSent = tvStatusSent;
    this.tvStatusUpcoming = tvStatusUpcoming;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent: without one, layout parameters declared on the root
   * element are not resolved against a container, and the caller must add the returned root
   * somewhere itself.
   */
  @NonNull
  public static DialogSuperReminderHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSuperReminderHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is passed as false here even when a parent is given: the parent only supplies
    // layout parameters, and inflating with attachment on would return the parent instead of the
    // layout root that bind needs.
    View root = inflater.inflate(R.layout.dialog_super_reminder_history, parent, false);
    // With attachToParent set, parent must not be null, since addView is called on it directly;
    // with it clear, parent may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSuperReminderHistoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any failed lookup breaks out of this labeled block to the error path below, and at that
    // point id still holds the resource id that was not found.
    missingId: {
      // Lookups run in this fixed order and stop at the first missing view, so when several are
      // absent only the first is reported. findChildViewById returns null when nothing under
      // rootView has the id; a view of another class with this id fails with ClassCastException at
      // the assignment instead.
      id = R.id.bt_ok;
      AppCompatButton btOk = ViewBindings.findChildViewById(rootView, id);
      if (btOk == null) {
        break missingId;
      }

      id = R.id.cl_read;
      ConstraintLayout clRead = ViewBindings.findChildViewById(rootView, id);
      if (clRead == null) {
        break missingId;
      }

      id = R.id.cl_responded;
      ConstraintLayout clResponded = ViewBindings.findChildViewById(rootView, id);
      if (clResponded == null) {
        break missingId;
      }

      id = R.id.cl_sent;
      ConstraintLayout clSent = ViewBindings.findChildViewById(rootView, id);
      if (clSent == null) {
        break missingId;
      }

      id = R.id.cl_upcoming;
      ConstraintLayout clUpcoming = ViewBindings.findChildViewById(rootView, id);
      if (clUpcoming == null) {
        break missingId;
      }

      id = R.id.iv_status_read;
      AppCompatImageView ivStatusRead = ViewBindings.findChildViewById(rootView, id);
      if (ivStatusRead == null) {
        break missingId;
      }

      id = R.id.iv_status_responded;
      AppCompatImageView ivStatusResponded = ViewBindings.findChildViewById(rootView, id);
      if (ivStatusResponded == null) {
        break missingId;
      }

      id = R.id.iv_status_sent;
      AppCompatImageView ivStatusSent = ViewBindings.findChildViewById(rootView, id);
      if (ivStatusSent == null) {
        break missingId;
      }

      id = R.id.iv_status_upcoming;
      AppCompatImageView ivStatusUpcoming = ViewBindings.findChildViewById(rootView, id);
      if (ivStatusUpcoming == null) {
        break missingId;
      }

      id = R.id.tv_status_date_read;
      AppCompatTextView tvStatusDateRead = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusDateRead == null) {
        break missingId;
      }

      id = R.id.tv_status_date_responded;
      AppCompatTextView tvStatusDateResponded = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusDateResponded == null) {
        break missingId;
      }

      id = R.id.tv_status_date_sent;
      AppCompatTextView tvStatusDateSent = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusDateSent == null) {
        break missingId;
      }

      id = R.id.tv_status_date_upcoming;
      AppCompatTextView tvStatusDateUpcoming = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusDateUpcoming == null) {
        break missingId;
      }

      id = R.id.tv_status_read;
      AppCompatTextView tvStatusRead = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusRead == null) {
        break missingId;
      }

      id = R.id.tv_status_responded;
      AppCompatTextView tvStatusResponded = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusResponded == null) {
        break missingId;
      }

      id = R.id.tv_status_sent;
      AppCompatTextView tvStatusSent = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusSent == null) {
        break missingId;
      }

      id = R.id.tv_status_upcoming;
      AppCompatTextView tvStatusUpcoming = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusUpcoming == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups found a view. The cast needs the bound view itself
      // to be a ConstraintLayout; any other root class throws ClassCastException here.
      return new DialogSuperReminderHistoryBinding((ConstraintLayout) rootView, btOk, clRead,
          clResponded, clSent, clUpcoming, ivStatusRead, ivStatusResponded, ivStatusSent,
          ivStatusUpcoming, tvStatusDateRead, tvStatusDateResponded, tvStatusDateSent,
          tvStatusDateUpcoming, tvStatusRead, tvStatusResponded, tvStatusSent, tvStatusUpcoming,
          tvTitle);
    }
    // Turns the numeric id into its package:type/entry resource name for the message; for example,
    // a missing title view gives a name ending in id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown before any instance exists, so no partly bound object escapes; callers see a
    // NullPointerException when the layout lacks a required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
