/*
 * Logs each calendar month it receives at debug level under the calendar tag, without changing any
 * state.
 */
package biz.cyrivia.gasapp.fragment.office

import android.util.Log
import com.kizitonwose.calendar.core.CalendarMonth
import kotlin.jvm.functions.Function1

class MonthScrollLogger : Function1<CalendarMonth, Unit> {
    override fun invoke(calendarMonth: CalendarMonth) {
        Log.d("_calendarFragment", "scroll month: $calendarMonth")
    }
}
