/*
 * Connects one inflated day cell to typed references to its three child views. inflate builds the
 * tree detached and adds the root to the parent itself when asked. bind then looks up each
 * required id and either returns a binding or throws, naming the first id it could not find.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.widget.TextView;

/**
 * Binding for calendar_day_layout, one day cell of the month calendar. It has the same views as
 * include_calendar_day, but its root has no id of its own.
 */
public final class CalendarDayLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvDay;

  @NonNull
  public final View vBackground;

  @NonNull
  public final View vEventDot;

  private CalendarDayLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvDay,
      @NonNull View vBackground, @NonNull View vEventDot) {
    this.rootView = rootView;
    this.tvDay = tvDay;
    this.vBackground = vBackground;
    this.vEventDot = vEventDot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarDayLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalendarDayLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater apply the parent's layout parameters, while false keeps the
    // view detached. parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.calendar_day_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarDayLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump straight to the error while id still holds
    // the missing view's id. For example, if vBackground is absent, id is R.id.vBackground and the
    // message names that resource.
    missingId: {
      id = R.id.tvDay;
      TextView tvDay = ViewBindings.findChildViewById(rootView, id);
      if (tvDay == null) {
        break missingId;
      }

      id = R.id.vBackground;
      View vBackground = ViewBindings.findChildViewById(rootView, id);
      if (vBackground == null) {
        break missingId;
      }

      id = R.id.vEventDot;
      View vEventDot = ViewBindings.findChildViewById(rootView, id);
      if (vEventDot == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new CalendarDayLayoutBinding((ConstraintLayout) rootView, tvDay, vBackground,
          vEventDot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
