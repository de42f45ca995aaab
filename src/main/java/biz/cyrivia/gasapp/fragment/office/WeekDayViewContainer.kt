/*
 * Holds one day cell view of the calendar and its binding. Clicking a day of the shown month sets
 * that day of month in the fragment's calendar and asks the fragment to showMonth.
 */
package biz.cyrivia.gasapp.fragment.office

import android.util.Log
import android.view.View
import biz.cyrivia.gasapp.databinding.IncludeCalendarDayBinding
import com.kizitonwose.calendar.core.CalendarDay
import com.kizitonwose.calendar.core.DayPosition
import com.kizitonwose.calendar.view.ViewContainer
import java.util.Calendar

class WeekDayViewContainer(fragment: CalendarFragment, view: View) : ViewContainer(view) {
    // Will be set when this container is bound.
    lateinit var day: CalendarDay

    val dayBinding = IncludeCalendarDayBinding.bind(view)

    init {
        // The day must be bound before any click, or the lateinit read throws; days from
        // neighbouring months are ignored.
        view.setOnClickListener { // Only react to dates within the shown month.
            if (day.position === DayPosition.MonthDate) {
                Log.d(
                    "_calendarFragment",
                    "day clicked: " + day.date.dayOfMonth
                )
                // For example, clicking the 14th sets DAY_OF_MONTH to 14 and leaves the month and
                // year in cal unchanged.
                fragment.cal[Calendar.DAY_OF_MONTH] = day.date.dayOfMonth
                fragment.showMonth()
            }
        }
    }
}
