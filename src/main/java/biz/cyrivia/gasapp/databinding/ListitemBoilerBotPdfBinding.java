/*
 * Gives typed access to a list item whose root ConstraintLayout also serves as its tap area, with
 * an icon and a title text. bind reuses the root as clTapArea and looks up the two children,
 * throwing if either is absent.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class ListitemBoilerBotPdfBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTapArea;

  /**
   * Declared as a plain ImageView, unlike the AppCompat types of the other fields, so the layout
   * element only has to be an ImageView or a subclass of it.
   */
  @NonNull
  public final ImageView iconView;

  @NonNull
  public final AppCompatTextView title;

  private ListitemBoilerBotPdfBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTapArea, @NonNull ImageView iconView,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.clTapArea = clTapArea;
    this.iconView = iconView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemBoilerBotPdfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemBoilerBotPdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the item root is returned. When attachToParent is true, parent must
    // be non-null for the addView below.
    View root = inflater.inflate(R.layout.listitem_boiler_bot_pdf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemBoilerBotPdfBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Not looked up: clTapArea is rootView itself, so getRoot and clTapArea return one object.
      ConstraintLayout clTapArea = (ConstraintLayout) rootView;

      id = R.id.iconView;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ListitemBoilerBotPdfBinding((ConstraintLayout) rootView, clTapArea, iconView,
          title);
    }
    // If iconView exists but title does not, id is R.id.title here and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
