/*
 * Wraps the include_calendar_day layout in an object whose public fields reach its day label,
 * background view and event dot, with getRoot returning the root ConstraintLayout. Both inflate
 * overloads inflate the layout unattached and pass its root to bind. bind looks up each required
 * child by id and builds the object only when all three are found; otherwise it throws a
 * NullPointerException that names the first absent id.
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

public final class IncludeCalendarDayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clCalendarDay;

  @NonNull
  public final TextView tvDay;

  @NonNull
  public final View vBackground;

  @NonNull
  public final View vEventDot;

  private IncludeCalendarDayBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clCalendarDay, @NonNull TextView tvDay, @NonNull View vBackground,
      @NonNull View vEventDot) {
    this.rootView = rootView;
    this.clCalendarDay = clCalendarDay;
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
  public static IncludeCalendarDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeCalendarDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root rather than the parent. When
    // attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.include_calendar_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeCalendarDayBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      ConstraintLayout clCalendarDay = (ConstraintLayout) rootView;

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

      return new IncludeCalendarDayBinding((ConstraintLayout) rootView, clCalendarDay, tvDay,
          vBackground, vEventDot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
