/*
 * Gives typed access to a list item whose tappable container is the root ConstraintLayout itself,
 * plus an image view and four text views. The inflate overloads create the view tree and hand it
 * to bind. bind resolves the children in a fixed order and stops at the first one that is missing.
 * clFaultTapArea and getRoot return the same object, so a listener set on either applies to the
 * whole item.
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

public final class ListitemBoilerBotFaultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same instance as rootView; bind gets it by casting the root rather than by an ID lookup.
   */
  @NonNull
  public final ConstraintLayout clFaultTapArea;

  @NonNull
  public final AppCompatImageView ivAccepted;

  @NonNull
  public final AppCompatTextView tvAbove;

  @NonNull
  public final AppCompatTextView tvAnsText;

  @NonNull
  public final AppCompatTextView tvBelow;

  @NonNull
  public final AppCompatTextView tvText;

  private ListitemBoilerBotFaultBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clFaultTapArea, @NonNull AppCompatImageView ivAccepted,
      @NonNull AppCompatTextView tvAbove, @NonNull AppCompatTextView tvAnsText,
      @NonNull AppCompatTextView tvBelow, @NonNull AppCompatTextView tvText) {
    this.rootView = rootView;
    this.clFaultTapArea = clFaultTapArea;
    this.ivAccepted = ivAccepted;
    this.tvAbove = tvAbove;
    this.tvAnsText = tvAnsText;
    this.tvBelow = tvBelow;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemBoilerBotFaultBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's XML layout_ attributes are not applied as LayoutParams
    // until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemBoilerBotFaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listitem_boiler_bot_fault, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemBoilerBotFaultBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root needs no lookup because it is cast directly. A root that is not a
      // ConstraintLayout throws ClassCastException here, before any child is checked.
      ConstraintLayout clFaultTapArea = (ConstraintLayout) rootView;

      id = R.id.ivAccepted;
      AppCompatImageView ivAccepted = ViewBindings.findChildViewById(rootView, id);
      if (ivAccepted == null) {
        break missingId;
      }

      id = R.id.tvAbove;
      AppCompatTextView tvAbove = ViewBindings.findChildViewById(rootView, id);
      if (tvAbove == null) {
        break missingId;
      }

      id = R.id.tvAnsText;
      AppCompatTextView tvAnsText = ViewBindings.findChildViewById(rootView, id);
      if (tvAnsText == null) {
        break missingId;
      }

      id = R.id.tvBelow;
      AppCompatTextView tvBelow = ViewBindings.findChildViewById(rootView, id);
      if (tvBelow == null) {
        break missingId;
      }

      id = R.id.tvText;
      AppCompatTextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      return new ListitemBoilerBotFaultBinding((ConstraintLayout) rootView, clFaultTapArea,
          ivAccepted, tvAbove, tvAnsText, tvBelow, tvText);
    }
    // Reached only through a break, so id still holds the ID whose lookup returned null. For
    // example, it is R.id.tvBelow when the first three children exist and tvBelow does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
