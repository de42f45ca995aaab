/*
 * Builds typed access to the dialog_reminder_settings layout, either by inflating it or by
 * wrapping a view already inflated from it. It exposes nine child views as public final fields,
 * next to the root ConstraintLayout. Both inflate overloads end in bind, and bind is the only
 * caller of the private constructor, so any instance has passed the lookup of every id. bind
 * checks the ids in a fixed order and stops at the first one it cannot find, throwing instead of
 * returning a partly filled binding.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class DialogReminderSettingsBinding implements ViewBinding {
  /**
   * Held privately and handed out by getRoot; it is the very view passed to bind, cast to
   * ConstraintLayout, not a child found by id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btCancel;

  @NonNull
  public final AppCompatButton btSave;

  @NonNull
  public final AppCompatEditText etMessage;

  @NonNull
  public final LinearLayout llEmailOn;

  @NonNull
  public final Spinner spReminderWeeks;

  @NonNull
  public final SwitchCompat swAutoReminders;

  @NonNull
  public final AppCompatTextView tvReminderAutoMessageTitle;

  @NonNull
  public final AppCompatTextView tvTimeBeforeTitle;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Private so that instances come only from bind, after every lookup has succeeded; the arguments
   * are stored as given.
   */
  private DialogReminderSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btCancel, @NonNull AppCompatButton btSave,
      @NonNull AppCompatEditText etMessage, @NonNull LinearLayout llEmailOn,
      @NonNull Spinner spReminderWeeks, @NonNull SwitchCompat swAutoReminders,
      @NonNull AppCompatTextView tvReminderAutoMessageTitle,
      @NonNull AppCompatTextView tvTimeBeforeTitle, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btCancel = btCancel;
    this.btSave = btSave;
    this.etMessage = etMessage;
    this.llEmailOn = llEmailOn;
    this.spReminderWeeks = spReminderWeeks;
    this.swAutoReminders = swAutoReminders;
    this.tvReminderAutoMessageTitle = tvReminderAutoMessageTitle;
    this.tvTimeBeforeTitle = tvTimeBeforeTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReminderSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and stays detached until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReminderSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false here, so inflate returns the layout root itself rather than
    // the parent, and bind gets the right view; a non-null parent only supplies the root's layout
    // params.
    View root = inflater.inflate(R.layout.dialog_reminder_settings, parent, false);
    // Attaching is done by hand after inflation, so attachToParent true requires a non-null
    // parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReminderSettingsBinding bind(@NonNull View rootView) {
    // id is set before each lookup so that, when a break leaves the block, it still holds the id
    // that failed for the message below.
    int id;
    // Any break jumps past the return to the throw, so only the first absent view in this order is
    // reported: if bt_save and tv_title are both missing, bt_save is named.
    missingId: {
      id = R.id.bt_cancel;
      // findChildViewById returns null when no view under rootView has the id; the result is
      // assigned straight to the typed local, so a view of another class there throws
      // ClassCastException instead.
      AppCompatButton btCancel = ViewBindings.findChildViewById(rootView, id);
      if (btCancel == null) {
        break missingId;
      }

      id = R.id.bt_save;
      AppCompatButton btSave = ViewBindings.findChildViewById(rootView, id);
      if (btSave == null) {
        break missingId;
      }

      id = R.id.etMessage;
      AppCompatEditText etMessage = ViewBindings.findChildViewById(rootView, id);
      if (etMessage == null) {
        break missingId;
      }

      id = R.id.ll_email_on;
      LinearLayout llEmailOn = ViewBindings.findChildViewById(rootView, id);
      if (llEmailOn == null) {
        break missingId;
      }

      id = R.id.sp_reminder_weeks;
      Spinner spReminderWeeks = ViewBindings.findChildViewById(rootView, id);
      if (spReminderWeeks == null) {
        break missingId;
      }

      id = R.id.sw_auto_reminders;
      SwitchCompat swAutoReminders = ViewBindings.findChildViewById(rootView, id);
      if (swAutoReminders == null) {
        break missingId;
      }

      id = R.id.tv_reminder_auto_message_title;
      AppCompatTextView tvReminderAutoMessageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvReminderAutoMessageTitle == null) {
        break missingId;
      }

      id = R.id.tv_time_before_title;
      AppCompatTextView tvTimeBeforeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeBeforeTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null; the cast requires the layout's root
      // element to be a ConstraintLayout.
      return new DialogReminderSettingsBinding((ConstraintLayout) rootView, btCancel, btSave,
          etMessage, llEmailOn, spReminderWeeks, swAutoReminders, tvReminderAutoMessageTitle,
          tvTimeBeforeTitle, tvTitle);
    }
    // getResourceName turns the int id back into its package:id/name form, e.g. ending in
    // id/bt_save, so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
