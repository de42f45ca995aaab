/*
 * Gives typed access to a list item with two image views and one text view. Callers inflate or
 * bind once and then use the final fields. bind verifies all three children before constructing,
 * so a partial binding is never returned.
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

public final class ListitemBoilerBotMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivSystemIcon;

  @NonNull
  public final AppCompatImageView ivUserIcon;

  @NonNull
  public final AppCompatTextView tvText;

  /**
   * Private, so instances come only from bind, which has already checked every argument.
   */
  private ListitemBoilerBotMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivSystemIcon, @NonNull AppCompatImageView ivUserIcon,
      @NonNull AppCompatTextView tvText) {
    this.rootView = rootView;
    this.ivSystemIcon = ivSystemIcon;
    this.ivUserIcon = ivUserIcon;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemBoilerBotMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemBoilerBotMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the item root, not parent. When
    // attachToParent is true, the explicit addView needs parent to be non-null.
    View root = inflater.inflate(R.layout.listitem_boiler_bot_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemBoilerBotMessageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order and stop at the first null. With ivSystemIcon present and
      // ivUserIcon absent, id remains R.id.ivUserIcon and tvText is not searched.
      id = R.id.ivSystemIcon;
      AppCompatImageView ivSystemIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSystemIcon == null) {
        break missingId;
      }

      id = R.id.ivUserIcon;
      AppCompatImageView ivUserIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivUserIcon == null) {
        break missingId;
      }

      id = R.id.tvText;
      AppCompatTextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      return new ListitemBoilerBotMessageBinding((ConstraintLayout) rootView, ivSystemIcon,
          ivUserIcon, tvText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
