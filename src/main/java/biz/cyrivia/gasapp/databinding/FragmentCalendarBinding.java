/*
 * Binds the fragment_calendar layout, which has a ConstraintLayout root, to twenty-five public
 * final fields. These include a CalendarView, a FloatingActionButton, image buttons, a spinner, a
 * RecyclerView and seven TextViews named for the weekdays. bind looks up each id in a fixed order
 * and stops at the first required view that is absent. Four lookups (glCalendar, ibCurrentDay,
 * ibTodaySpacer, svCalendar) are optional and are stored as null when missing. The view at
 * layout_blocker is found as a plain View and bound in turn, so this binding holds a nested
 * IncludeBlockerBinding rather than the included views themselves.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.kizitonwose.calendar.view.CalendarView;

public final class FragmentCalendarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton btnNewEvent;

  @NonNull
  public final CalendarView calendarView;

  @NonNull
  public final ConstraintLayout clHeaders;

  @NonNull
  public final FrameLayout flEngineerFilterContainer;

  /**
   * TextView here is biz.cyrivia.gasapp.widget.TextView. A view of another class at this id makes
   * bind throw ClassCastException at the assignment.
   */
  @NonNull
  public final TextView friday;

  /**
   * bind does not check this lookup, so the field is null whenever the layout has no view with id
   * gl_calendar; the id is spelled differently from the field name.
   */
  @Nullable
  public final Guideline glCalendar;

  /**
   * May be null, because bind skips the null check for it; its type is AppCompatButton, unlike
   * ibNextMonth and ibPreviousMonth, which are AppCompatImageButton.
   */
  @Nullable
  public final AppCompatButton ibCurrentDay;

  @NonNull
  public final AppCompatImageButton ibNextMonth;

  @NonNull
  public final AppCompatImageButton ibPreviousMonth;

  @Nullable
  public final AppCompatButton ibTodaySpacer;

  /**
   * This field holds the nested binding built from the included view, not the view itself; bind
   * passes the view found at layout_blocker to IncludeBlockerBinding.bind.
   */
  @NonNull
  public final IncludeBlockerBinding layoutBlocker;

  @NonNull
  public final LinearLayout llEngineerFilter;

  @NonNull
  public final TextView monday;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final TextView saturday;

  @NonNull
  public final AppCompatSpinner spEngineerFilter;

  @NonNull
  public final TextView sunday;

  /**
   * Null when no view has id sv_calendar, since bind stores the result of a lookup it never
   * checks.
   */
  @Nullable
  public final NestedScrollView svCalendar;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final TextView thursday;

  @NonNull
  public final TextView tuesday;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvEngineerFilterTitle;

  @NonNull
  public final TextView tvMonth;

  @NonNull
  public final TextView wednesday;

  private FragmentCalendarBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton btnNewEvent, @NonNull CalendarView calendarView,
      @NonNull ConstraintLayout clHeaders, @NonNull FrameLayout flEngineerFilterContainer,
      @NonNull TextView friday, @Nullable Guideline glCalendar,
      @Nullable AppCompatButton ibCurrentDay, @NonNull AppCompatImageButton ibNextMonth,
      @NonNull AppCompatImageButton ibPreviousMonth, @Nullable AppCompatButton ibTodaySpacer,
      @NonNull IncludeBlockerBinding layoutBlocker, @NonNull LinearLayout llEngineerFilter,
      @NonNull TextView monday, @NonNull RecyclerView rvItems, @NonNull TextView saturday,
      @NonNull AppCompatSpinner spEngineerFilter, @NonNull TextView sunday,
      @Nullable NestedScrollView svCalendar, @NonNull Toolbar tbToolbar,
      @NonNull TextView thursday, @NonNull TextView tuesday, @NonNull TextView tvDate,
      @NonNull TextView tvEngineerFilterTitle, @NonNull TextView tvMonth,
      @NonNull TextView wednesday) {
    this.rootView = rootView;
    this.btnNewEvent = btnNewEvent;
    this.calendarView = calendarView;
    this.clHeaders = clHeaders;
    this.flEngineerFilterContainer = flEngineerFilterContainer;
    this.friday = friday;
    this.glCalendar = glCalendar;
    this.ibCurrentDay = ibCurrentDay;
    this.ibNextMonth = ibNextMonth;
    this.ibPreviousMonth = ibPreviousMonth;
    this.ibTodaySpacer = ibTodaySpacer;
    this.layoutBlocker = layoutBlocker;
    this.llEngineerFilter = llEngineerFilter;
    this.monday = monday;
    this.rvItems = rvItems;
    this.saturday = saturday;
    this.spEngineerFilter = spEngineerFilter;
    this.sunday = sunday;
    this.svCalendar = svCalendar;
    this.tbToolbar = tbToolbar;
    this.thursday = thursday;
    this.tuesday = tuesday;
    this.tvDate = tvDate;
    this.tvEngineerFilterTitle = tvEngineerFilterTitle;
    this.tvMonth = tvMonth;
    this.wednesday = wednesday;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so the call returns this layout's ConstraintLayout root
    // rather than the parent, which bind needs for its cast.
    View root = inflater.inflate(R.layout.fragment_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCalendarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing required view can be reported by name.
    int id;
    missingId: {
      id = R.id.btnNewEvent;
      // Each lookup starts again from the root; the order only decides which missing view is
      // reported when several are absent.
      FloatingActionButton btnNewEvent = ViewBindings.findChildViewById(rootView, id);
      if (btnNewEvent == null) {
        break missingId;
      }

      id = R.id.calendarView;
      CalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      id = R.id.clHeaders;
      ConstraintLayout clHeaders = ViewBindings.findChildViewById(rootView, id);
      if (clHeaders == null) {
        break missingId;
      }

      id = R.id.flEngineerFilterContainer;
      FrameLayout flEngineerFilterContainer = ViewBindings.findChildViewById(rootView, id);
      if (flEngineerFilterContainer == null) {
        break missingId;
      }

      id = R.id.friday;
      // friday is one of seven weekday TextViews, and each has its own required check, so a layout
      // missing any single day fails to bind.
      TextView friday = ViewBindings.findChildViewById(rootView, id);
      if (friday == null) {
        break missingId;
      }

      // This lookup and the ibCurrentDay and ibTodaySpacer lookups have no null check, so a
      // missing view leaves its local null and bind continues; only required lookups break to the
      // error path.
      id = R.id.gl_calendar;
      Guideline glCalendar = ViewBindings.findChildViewById(rootView, id);

      id = R.id.ibCurrentDay;
      AppCompatButton ibCurrentDay = ViewBindings.findChildViewById(rootView, id);

      id = R.id.ibNextMonth;
      AppCompatImageButton ibNextMonth = ViewBindings.findChildViewById(rootView, id);
      if (ibNextMonth == null) {
        break missingId;
      }

      id = R.id.ibPreviousMonth;
      AppCompatImageButton ibPreviousMonth = ViewBindings.findChildViewById(rootView, id);
      if (ibPreviousMonth == null) {
        break missingId;
      }

      id = R.id.ibTodaySpacer;
      AppCompatButton ibTodaySpacer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.layout_blocker;
      // The included layout is looked up as a plain View, so any root class of the included layout
      // is accepted at this step.
      View layoutBlocker = ViewBindings.findChildViewById(rootView, id);
      if (layoutBlocker == null) {
        break missingId;
      }
      // This call runs before the remaining lookups, so if IncludeBlockerBinding.bind throws, that
      // exception leaves this method and no later view is checked.
      IncludeBlockerBinding binding_layoutBlocker = IncludeBlockerBinding.bind(layoutBlocker);

      id = R.id.llEngineerFilter;
      LinearLayout llEngineerFilter = ViewBindings.findChildViewById(rootView, id);
      if (llEngineerFilter == null) {
        break missingId;
      }

      id = R.id.monday;
      TextView monday = ViewBindings.findChildViewById(rootView, id);
      if (monday == null) {
        break missingId;
      }

      id = R.id.rvItems;
      RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
      if (rvItems == null) {
        break missingId;
      }

      id = R.id.saturday;
      TextView saturday = ViewBindings.findChildViewById(rootView, id);
      if (saturday == null) {
        break missingId;
      }

      id = R.id.spEngineerFilter;
      AppCompatSpinner spEngineerFilter = ViewBindings.findChildViewById(rootView, id);
      if (spEngineerFilter == null) {
        break missingId;
      }

      id = R.id.sunday;
      TextView sunday = ViewBindings.findChildViewById(rootView, id);
      if (sunday == null) {
        break missingId;
      }

      // Optional like the three unchecked lookups above: a null svCalendar is stored as it is.
      id = R.id.sv_calendar;
      NestedScrollView svCalendar = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      id = R.id.thursday;
      TextView thursday = ViewBindings.findChildViewById(rootView, id);
      if (thursday == null) {
        break missingId;
      }

      id = R.id.tuesday;
      TextView tuesday = ViewBindings.findChildViewById(rootView, id);
      if (tuesday == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvEngineerFilterTitle;
      TextView tvEngineerFilterTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEngineerFilterTitle == null) {
        break missingId;
      }

      id = R.id.tvMonth;
      TextView tvMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvMonth == null) {
        break missingId;
      }

      id = R.id.wednesday;
      TextView wednesday = ViewBindings.findChildViewById(rootView, id);
      if (wednesday == null) {
        break missingId;
      }

      // Reaching this line means all twenty-one required lookups and the nested bind succeeded;
      // the root must be a ConstraintLayout or the cast throws ClassCastException.
      return new FragmentCalendarBinding((ConstraintLayout) rootView, btnNewEvent, calendarView,
          clHeaders, flEngineerFilterContainer, friday, glCalendar, ibCurrentDay, ibNextMonth,
          ibPreviousMonth, ibTodaySpacer, binding_layoutBlocker, llEngineerFilter, monday, rvItems,
          saturday, spEngineerFilter, sunday, svCalendar, tbToolbar, thursday, tuesday, tvDate,
          tvEngineerFilterTitle, tvMonth, wednesday);
    }
    // For example, if tbToolbar is absent, id was last set to R.id.tbToolbar, so the message names
    // it; an optional view such as sv_calendar is never reported, even when it is missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
