/*
 * Wraps a main-menu list row with an icon, a notification-count text and a title, plus a
 * clickTarget field. inflate builds the row and passes it to bind. bind sets clickTarget to the
 * root itself, then looks up the three children in order and throws with the name of the first
 * missing one. Because clickTarget and getRoot return the same object, a click listener set on one
 * is set on the other.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class ListitemMainMenuItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clickTarget;

  @NonNull
  public final AppCompatImageView ivMenuIcon;

  @NonNull
  public final AppCompatTextView tvNotifCount;

  @NonNull
  public final AppCompatTextView tvTitle;

  private ListitemMainMenuItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clickTarget, @NonNull AppCompatImageView ivMenuIcon,
      @NonNull AppCompatTextView tvNotifCount, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.clickTarget = clickTarget;
    this.ivMenuIcon = ivMenuIcon;
    this.tvNotifCount = tvNotifCount;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemMainMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the row is neither given parent layout params nor
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemMainMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listitem_main_menu_item, parent, false);
    // Attaching happens only on request and after inflation, so a list can add the row itself.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemMainMenuItemBinding bind(@NonNull View rootView) {
    // The root layout itself serves as the click target.
    ConstraintLayout clickTarget = (ConstraintLayout) rootView;
    // id has no value yet; every path that reaches the throw below sets it inside the block first.
    int id;
    missingId: {
      id = R.id.iv_menu_icon;
      AppCompatImageView ivMenuIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuIcon == null) {
        break missingId;
      }

      id = R.id.tv_notif_count;
      AppCompatTextView tvNotifCount = ViewBindings.findChildViewById(rootView, id);
      if (tvNotifCount == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is cast again for the root field, so rootView and clickTarget end up as the same
      // ConstraintLayout.
      return new ListitemMainMenuItemBinding((ConstraintLayout) rootView, clickTarget, ivMenuIcon,
          tvNotifCount, tvTitle);
    }
    // For example, if tv_notif_count is absent, the icon lookup has already succeeded and the
    // message names the tv_notif_count entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
