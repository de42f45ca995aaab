/*
 * Binds the fragment_reminders layout to typed fields. inflate builds the view tree and hands its
 * root to bind, which looks up four required children by id. bind then wraps them with the root in
 * one object whose fields never change. The root must be a LinearLayout, since bind casts it to
 * that class; callers then read rvItems, spReminderDays, tbToolbar and tvExplain directly.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentRemindersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final Spinner spReminderDays;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final TextView tvExplain;

  /**
   * Private, so bind is the only way to get an instance, and every field is set from a lookup that
   * returned non-null.
   */
  private FragmentRemindersBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvItems,
      @NonNull Spinner spReminderDays, @NonNull Toolbar tbToolbar, @NonNull TextView tvExplain) {
    this.rootView = rootView;
    this.rvItems = rvItems;
    this.spReminderDays = spReminderDays;
    this.tbToolbar = tbToolbar;
    this.tvExplain = tvExplain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRemindersBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build LayoutParams for the root, so the
    // caller must supply them when it adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRemindersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false and adds the view afterwards, so parent only supplies
    // LayoutParams. attachToParent true needs a non-null parent, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_reminders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRemindersBinding bind(@NonNull View rootView) {
    int id;
    // id holds the lookup in progress. The first null result breaks out of the block with id still
    // naming that view, and later ids are not checked. Example: rvItems found but sp_reminder_days
    // absent stops here, and the exception names sp_reminder_days.
    missingId: {
      id = R.id.rvItems;
      RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
      if (rvItems == null) {
        break missingId;
      }

      id = R.id.sp_reminder_days;
      Spinner spReminderDays = ViewBindings.findChildViewById(rootView, id);
      if (spReminderDays == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      id = R.id.tvExplain;
      TextView tvExplain = ViewBindings.findChildViewById(rootView, id);
      if (tvExplain == null) {
        break missingId;
      }

      return new FragmentRemindersBinding((LinearLayout) rootView, rvItems, spReminderDays,
          tbToolbar, tvExplain);
    }
    // getResourceName turns the failing id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
