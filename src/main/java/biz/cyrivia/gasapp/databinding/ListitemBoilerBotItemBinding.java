/*
 * Holds typed references to the views of the listitem_boiler_bot_item layout: a button, an image,
 * a guideline and the root ConstraintLayout, which also serves as the click target. Both inflate
 * overloads inflate the layout and pass the result to bind. bind looks up each child by id and
 * builds the binding, or throws naming the first id it cannot find.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

@SuppressWarnings("ALL")
public final class ListitemBoilerBotItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btBot;

  @NonNull
  public final ConstraintLayout clickTarget;

  @NonNull
  public final Guideline glButton;

  @NonNull
  public final AppCompatImageView ivBot;

  private ListitemBoilerBotItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btBot, @NonNull ConstraintLayout clickTarget,
      @NonNull Guideline glButton, @NonNull AppCompatImageView ivBot) {
    this.rootView = rootView;
    this.btBot = btBot;
    this.clickTarget = clickTarget;
    this.glButton = glButton;
    this.ivBot = ivBot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemBoilerBotItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemBoilerBotItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; attaching is done by hand just below, so when
    // attachToParent is true the parent must be non-null.
    View root = inflater.inflate(R.layout.listitem_boiler_bot_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemBoilerBotItemBinding bind(@NonNull View rootView) {
    // Tracks the id of the last looked-up view so a missing one can be reported by name.
    int id;
    // Each failed lookup breaks out of this block with id still set to that view, so the code
    // after it can report which one was missing; only a full set of views reaches the return.
    missingId: {
      id = R.id.bt_bot;
      AppCompatButton btBot = ViewBindings.findChildViewById(rootView, id);
      if (btBot == null) {
        break missingId;
      }

      // The click target is the root itself rather than a child, so it needs no lookup; the root
      // must be a ConstraintLayout or this cast fails.
      ConstraintLayout clickTarget = (ConstraintLayout) rootView;

      id = R.id.gl_button;
      Guideline glButton = ViewBindings.findChildViewById(rootView, id);
      if (glButton == null) {
        break missingId;
      }

      id = R.id.iv_bot;
      AppCompatImageView ivBot = ViewBindings.findChildViewById(rootView, id);
      if (ivBot == null) {
        break missingId;
      }

      return new ListitemBoilerBotItemBinding((ConstraintLayout) rootView, btBot, clickTarget,
          glButton, ivBot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
