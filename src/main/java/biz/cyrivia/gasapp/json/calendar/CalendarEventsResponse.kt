/*
 * Carries a response's calendar events as a nullable array, null by default.
 */
package biz.cyrivia.gasapp.json.calendar

import biz.cyrivia.gasapp.data.calendar.CalendarEvent
import biz.cyrivia.gasapp.json.BaseResponse

class CalendarEventsResponse : BaseResponse() {

    var data: Array<CalendarEvent>? = null
}
