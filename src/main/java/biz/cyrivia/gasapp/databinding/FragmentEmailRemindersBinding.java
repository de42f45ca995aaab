/*
 * Gives an email reminders settings screen typed access to its cancel and save buttons, message
 * field, spinner, switch and toolbar. The inflate overloads inflate the layout and hand the result
 * to bind. bind resolves the six children by id in field order, then passes them with the
 * RelativeLayout root to the private constructor. If any child is missing, bind throws and no
 * binding is created. After that the public final fields and getRoot return the same views for as
 * long as the binding is kept.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentEmailRemindersBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btCancel;

  @NonNull
  public final Button btSave;

  @NonNull
  public final EditText etMsg;

  @NonNull
  public final Spinner spReminderWeeks;

  @NonNull
  public final SwitchCompat swAutoReminders;

  @NonNull
  public final Toolbar tbToolbar;

  /**
   * Private, so fields are filled only from bind after every lookup has succeeded.
   */
  private FragmentEmailRemindersBinding(@NonNull RelativeLayout rootView, @NonNull Button btCancel,
      @NonNull Button btSave, @NonNull EditText etMsg, @NonNull Spinner spReminderWeeks,
      @NonNull SwitchCompat swAutoReminders, @NonNull Toolbar tbToolbar) {
    this.rootView = rootView;
    this.btCancel = btCancel;
    this.btSave = btSave;
    this.etMsg = etMsg;
    this.spReminderWeeks = spReminderWeeks;
    this.swAutoReminders = swAutoReminders;
    this.tbToolbar = tbToolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmailRemindersBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout parameters are not resolved, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmailRemindersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching happens through addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_email_reminders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmailRemindersBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // A failed lookup breaks out of this block with id still holding that child's id, so later
    // lookups are skipped; for example, if etMsg is missing, the spinner, switch and toolbar are
    // never searched.
    missingId: {
      id = R.id.bt_cancel;
      Button btCancel = ViewBindings.findChildViewById(rootView, id);
      if (btCancel == null) {
        break missingId;
      }

      id = R.id.bt_save;
      Button btSave = ViewBindings.findChildViewById(rootView, id);
      if (btSave == null) {
        break missingId;
      }

      // Id names mix spellings, for example bt_cancel versus etMsg, and each must match the
      // layout's id exactly.
      id = R.id.etMsg;
      EditText etMsg = ViewBindings.findChildViewById(rootView, id);
      if (etMsg == null) {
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

      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      // Only reached when all six children exist; the cast throws ClassCastException if the root
      // is not a RelativeLayout.
      return new FragmentEmailRemindersBinding((RelativeLayout) rootView, btCancel, btSave, etMsg,
          spReminderWeeks, swAutoReminders, tbToolbar);
    }
    // Converts the failing int id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
