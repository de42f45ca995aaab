/*
 * Wraps one inflated live-lounge list row and keeps direct references to its six required child
 * views, so callers can fill them without repeated lookups. Either inflate overload creates the
 * row from its layout resource and then hands the root to bind. bind looks up each child by id and
 * builds the binding, and it can also be called on a row that already exists. All fields are
 * final, so an instance stays tied to the one view tree it was built from, and getRoot returns
 * that tree's top layout.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class ListitemLiveloungeItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton btnAddToCalendar;

  @NonNull
  public final AppCompatButton btnAsk;

  @NonNull
  public final AppCompatImageView ivThumb;

  @NonNull
  public final AppCompatTextView tvDate;

  @NonNull
  public final AppCompatTextView tvLive;

  @NonNull
  public final AppCompatTextView tvTitle;

  private ListitemLiveloungeItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton btnAddToCalendar, @NonNull AppCompatButton btnAsk,
      @NonNull AppCompatImageView ivThumb, @NonNull AppCompatTextView tvDate,
      @NonNull AppCompatTextView tvLive, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btnAddToCalendar = btnAddToCalendar;
    this.btnAsk = btnAsk;
    this.ivThumb = ivThumb;
    this.tvDate = tvDate;
    this.tvLive = tvLive;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemLiveloungeItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the row gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemLiveloungeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater build layout params from the parent without
    // attaching the row. Attaching is then done only when asked, so a list adapter can pass false
    // and let the list add the row itself.
    View root = inflater.inflate(R.layout.listitem_livelounge_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemLiveloungeItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnAddToCalendar;
      // Lookups run in a fixed order, so when several children are absent the error names the
      // first one checked: with btnAsk and tvTitle both missing, it reports btnAsk.
      AppCompatImageButton btnAddToCalendar = ViewBindings.findChildViewById(rootView, id);
      if (btnAddToCalendar == null) {
        break missingId;
      }

      id = R.id.btnAsk;
      AppCompatButton btnAsk = ViewBindings.findChildViewById(rootView, id);
      if (btnAsk == null) {
        break missingId;
      }

      id = R.id.ivThumb;
      AppCompatImageView ivThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivThumb == null) {
        break missingId;
      }

      id = R.id.tvDate;
      AppCompatTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvLive;
      AppCompatTextView tvLive = ViewBindings.findChildViewById(rootView, id);
      if (tvLive == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type fails here
      // with ClassCastException rather than the missing-view error.
      return new ListitemLiveloungeItemBinding((ConstraintLayout) rootView, btnAddToCalendar,
          btnAsk, ivThumb, tvDate, tvLive, tvTitle);
    }
    // This is reached only after a break, with id holding the id that was not found;
    // getResourceName turns it into a readable package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
