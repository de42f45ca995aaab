/*
 * Gives typed access to the views of the reminders-list layout, among them a RecyclerView, a
 * SwipeRefreshLayout, a toolbar, a settings image and several text views. Inflating builds the
 * tree and passes it to bind, and bind can also be called on an existing tree. Bind checks eight
 * required children in a fixed order and constructs the binding only if every one is found, so no
 * field is ever null. The instance holds no state beyond these references.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentSuperRemindersListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clRemindersList;

  @NonNull
  public final AppCompatImageView ivSettings;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final SwipeRefreshLayout srlRefresh;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final AppCompatTextView tvListSubtitle;

  @NonNull
  public final AppCompatTextView tvListTitle;

  @NonNull
  public final AppCompatTextView tvRemindersOff;

  /**
   * Private so that only bind creates instances, and only with views it has already checked.
   */
  private FragmentSuperRemindersListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRemindersList, @NonNull AppCompatImageView ivSettings,
      @NonNull RecyclerView rvItems, @NonNull SwipeRefreshLayout srlRefresh,
      @NonNull Toolbar tbToolbar, @NonNull AppCompatTextView tvListSubtitle,
      @NonNull AppCompatTextView tvListTitle, @NonNull AppCompatTextView tvRemindersOff) {
    this.rootView = rootView;
    this.clRemindersList = clRemindersList;
    this.ivSettings = ivSettings;
    this.rvItems = rvItems;
    this.srlRefresh = srlRefresh;
    this.tbToolbar = tbToolbar;
    this.tvListSubtitle = tvListSubtitle;
    this.tvListTitle = tvListTitle;
    this.tvRemindersOff = tvRemindersOff;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSuperRemindersListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSuperRemindersListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so the parent only resolves the root's
    // layout parameters. When attachToParent is true, addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_super_reminders_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSuperRemindersListBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception below, naming its ID.
    int id;
    // Example: if cl_reminders_list and iv_settings resolve but rv_items does not, id equals
    // R.id.rv_items at the break, and the five remaining views are never searched.
    missingId: {
      // IDs mix underscored names such as cl_reminders_list with camel case such as srlRefresh,
      // while the fields are all camel case. Search the layout XML using the ID as written here.
      id = R.id.cl_reminders_list;
      ConstraintLayout clRemindersList = ViewBindings.findChildViewById(rootView, id);
      if (clRemindersList == null) {
        break missingId;
      }

      id = R.id.iv_settings;
      AppCompatImageView ivSettings = ViewBindings.findChildViewById(rootView, id);
      if (ivSettings == null) {
        break missingId;
      }

      id = R.id.rv_items;
      RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
      if (rvItems == null) {
        break missingId;
      }

      id = R.id.srlRefresh;
      SwipeRefreshLayout srlRefresh = ViewBindings.findChildViewById(rootView, id);
      if (srlRefresh == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      id = R.id.tv_list_subtitle;
      AppCompatTextView tvListSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvListSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_list_title;
      AppCompatTextView tvListTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvListTitle == null) {
        break missingId;
      }

      id = R.id.tv_reminders_off;
      AppCompatTextView tvRemindersOff = ViewBindings.findChildViewById(rootView, id);
      if (tvRemindersOff == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed. The cast throws ClassCastException if the
      // layout's outer element is not a ConstraintLayout.
      return new FragmentSuperRemindersListBinding((ConstraintLayout) rootView, clRemindersList,
          ivSettings, rvItems, srlRefresh, tbToolbar, tvListSubtitle, tvListTitle, tvRemindersOff);
    }
    // getResourceName gives the full name, of the form package:id/rv_items, so the message
    // identifies the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
