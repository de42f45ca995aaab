/*
 * Shows a one-month appointment calendar and, below it, the events of the selected day, optionally
 * filtered by team engineer. It also merges the server's customer list into the local database.
 * The mutable Calendar `cal` holds the selected day. Every month change, day tap, filter change
 * and event response ends in showMonth, which rebinds the grid and rebuilds the day list from the
 * events held in CalendarViewModel. Network calls run on plain threads and post their results into
 * view-model LiveData, whose observers handle them on the main thread. When offline, events come
 * from the database, and team flags and engineers come from values saved in default shared
 * preferences.
 */
package biz.cyrivia.gasapp.fragment.office

import android.app.AlertDialog
import android.content.pm.ActivityInfo
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.format.DateFormat
import android.text.format.DateUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import biz.cyrivia.gasapp.R
import biz.cyrivia.gasapp.activity.MainActivity
import biz.cyrivia.gasapp.data.Database
import biz.cyrivia.gasapp.data.Tooltip
import biz.cyrivia.gasapp.data.calendar.CalendarEvent
import biz.cyrivia.gasapp.data.forms.Customer
import biz.cyrivia.gasapp.data.forms.FormAppliance
import biz.cyrivia.gasapp.data.forms.FormApplianceData
import biz.cyrivia.gasapp.data.team.TeamMember
import biz.cyrivia.gasapp.databinding.CalendarDayLayoutBinding
import biz.cyrivia.gasapp.databinding.FragmentCalendarBinding
import biz.cyrivia.gasapp.dialog.CalendarEventDialog
import biz.cyrivia.gasapp.helper.TooltipHelper
import biz.cyrivia.gasapp.json.BaseResponse
import biz.cyrivia.gasapp.json.calendar.CalendarEventsResponse
import biz.cyrivia.gasapp.json.calendar.EngineersResponse
import biz.cyrivia.gasapp.json.settings.TeamResponse
import biz.cyrivia.gasapp.json.toolbox.CustomerResponse
import biz.cyrivia.gasapp.network.ConnectionHelper
import biz.cyrivia.gasapp.util.DateUtil
import biz.cyrivia.gasapp.util.ListItem
import biz.cyrivia.gasapp.util.ListUtil
import biz.cyrivia.gasapp.widget.TextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.instabug.apm.fragment.InstabugSpannableFragment
import com.kizitonwose.calendar.core.CalendarDay
import com.kizitonwose.calendar.core.DayPosition
import com.kizitonwose.calendar.core.daysOfWeek
import com.kizitonwose.calendar.view.MonthDayBinder
import com.kizitonwose.calendar.view.ViewContainer
import java.text.SimpleDateFormat
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth
import java.time.ZoneId
import java.util.Calendar
import java.util.Locale

/**
 * Needs a MainActivity host: onCreateView casts the activity to reach its database and connection
 * helper, and later code uses those for every load and merge.
 */
class CalendarFragment : Fragment(), InstabugSpannableFragment {

	//view binding
	private lateinit var bindings: FragmentCalendarBinding

	//other variables
	lateinit var mainActivity: MainActivity
	/**
	 * Scoped to this fragment with viewModels, so items, events and engineers outlive a recreated
	 * view; that is why onCreateView adds "Everyone" only to an empty engineer list.
	 */
	internal val calendarViewModel by viewModels<CalendarViewModel>()
	/**
	 * Event dates from the server and database are read with this pattern; each parse sits in its
	 * own try, so one bad date skips only that event.
	 */
	private val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
	private val monthFormat = SimpleDateFormat("MMMM", Locale.getDefault())
	private val selectedDayFormat = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
	private lateinit var database: Database
	private lateinit var layoutManager: LinearLayoutManager
	private lateinit var adapter: DayEventsAdapter
	private lateinit var engineerAdapter: SpinnerAdapter
	/**
	 * Set by setDaySelected to the background of the cell equal to cal. showToolTips reads it, so
	 * the grid must have bound the selected day before the info menu is used.
	 */
	private lateinit var selectedDayView : View
	/**
	 * The selected day. Its time fields are stripped before use, so its millis can equal those of
	 * a day cell built the same way in setDaySelected.
	 */
	var cal: Calendar = Calendar.getInstance()

	companion object{
		const val BACKSTACK_TAG = "_calendarFragment"
		// Read in seconds since the epoch; a missing argument or -1 leaves the calendar on the
		// current day.
		const val ARG_START_DATE = "_date_to_start_on"
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		super.onCreateView(inflater, container, savedInstanceState)
		bindings = FragmentCalendarBinding.inflate(layoutInflater)
		val myView = bindings.root
		val startDate = arguments?.getLong(ARG_START_DATE, -1)
		// The argument is in seconds, so it is scaled to milliseconds: 86400 becomes 86400000.
		if (startDate != null && startDate != -1L){
			cal.timeInMillis = startDate * 1000
		}
		// Width in pixels divided by density gives dp. For example, 1080 px at density 3 is 360
		// dp, which is below 600, so the activity is locked to portrait; onPause hands orientation
		// back to the sensor.
		if (Resources.getSystem().displayMetrics.widthPixels / Resources.getSystem().displayMetrics.density < 600){
			requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
		}

		//typefaces & listeners
		bindings.tvEngineerFilterTitle.typeface = resources.getFont(R.font.montserrat_semibold)
		bindings.tvMonth.typeface = resources.getFont(R.font.montserrat_semibold)
		bindings.tvDate.typeface = resources.getFont(R.font.montserrat_semibold)
		bindings.tbToolbar.setNavigationOnClickListener { mainActivity.onBackPressed() }
		bindings.tbToolbar.inflateMenu(R.menu.menu_reminders)
		bindings.tbToolbar.setOnMenuItemClickListener {
			var handled = false
			if (it.itemId == R.id.menu_item_info){
				showToolTips()
				handled = true
			}
			handled
		}
		database = (activity as MainActivity).database
		mainActivity = (activity as MainActivity)
		adapter = DayEventsAdapter()
		layoutManager = LinearLayoutManager(requireContext())
		bindings.rvItems.adapter = adapter
		bindings.rvItems.layoutManager = layoutManager
		// Position 0 holds "Everyone" with id 0, which addDayEvents and dayNotificationCheck treat
		// as no filter.
		if (calendarViewModel.engineers.size < 1) calendarViewModel.engineers.add(EngineerItem(0, "Everyone"))
		engineerAdapter = SpinnerAdapter(calendarViewModel.engineers)
		bindings.spEngineerFilter.adapter = engineerAdapter
		bindings.spEngineerFilter.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
			override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
				// Stores the index into calendarViewModel.engineers and redraws, so both the dots
				// and the day list follow the new filter.
				calendarViewModel.selectedEngineerPosition.value = position
				showMonth()
			}
			override fun onNothingSelected(parent: AdapterView<*>?) { }
		}

		cal = DateUtil.stripTimeFromCalendar(cal)
		showMonth()
		setupObservers()
		// Online, team status comes from getTeam, then processTeamResponse, then getEngineers.
		// Offline, the flags and engineer JSON those handlers saved are read back instead.
		if (ConnectionHelper.isNetworkAvailable(requireContext())){
			//check if multi team and engineers
			getTeam()
		}else{
			//if multi team load engineers from settings if saved
			val prefs = PreferenceManager.getDefaultSharedPreferences(requireContext())
			calendarViewModel.isMultiTeam.value = prefs.getBoolean("_isMultiTeam", false)
			calendarViewModel.isTeamLeader.value = prefs.getBoolean("_isTeamLeader", false)
			if (calendarViewModel.isMultiTeam.value == true){
				//show engineer list for filtering
				bindings.flEngineerFilterContainer.visibility = View.VISIBLE
				bindings.tvEngineerFilterTitle.visibility = View.VISIBLE
				calendarViewModel.showEngineers = true
				val savedEngineersJson = prefs.getString("_engineersInTeam", "")
				if (savedEngineersJson != null && savedEngineersJson.isNotEmpty()){
					val gson = Gson()
					// Parses the array that processEngineersResponse wrote with Gson under the
					// same key.
					val engineersArray: Array<TeamMember> = gson.fromJson(savedEngineersJson, object : TypeToken<Array<TeamMember>>() {}.type)
					setupEngineers(engineersArray)
				}
			}
		}
		// Passes the selected day in milliseconds and the team-leader flag, which starts as false
		// in the view model, so it is not null here.
		bindings.btnNewEvent.setOnClickListener{
			(activity as MainActivity).navigate(NewCalendarEventFragment.newInstance(cal.timeInMillis, calendarViewModel.isTeamLeader.value!!), BACKSTACK_TAG)
		}
		bindings.ibPreviousMonth.setOnClickListener { previousMonth() }
		bindings.ibNextMonth.setOnClickListener { nextMonth() }
		// The today button and its spacer are nullable bindings because not every layout has them,
		// hence the safe calls throughout.
		bindings.ibCurrentDay?.setOnClickListener { goToToday() }
		// Customers are requested whenever the view is created, whatever the connectivity; the
		// result arrives in processCustomersResponse.
		getCustomers()

		return myView
	}

	override fun onResume() {
		super.onResume()
		// Events reload on every resume, so entries added on the new-event screen show up on
		// return.
		getEvents()
	}

	override fun onPause() {
		super.onPause()
		requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
	}


	/**
	 * Each observer is removed before it is added again, so repeated calls never stack observers.
	 * They are bound to the view lifecycle, and both in-flight flags drive the same loading
	 * overlay.
	 */
	private fun setupObservers(){
		calendarViewModel.networkInFlight.removeObservers(viewLifecycleOwner)
		calendarViewModel.networkInFlight.observe(viewLifecycleOwner) {
			if (it){
				bindings.layoutBlocker.flLoading.visibility = View.VISIBLE
			}else{
				bindings.layoutBlocker.flLoading.visibility = View.GONE
			}
		}
		calendarViewModel.showLoading.removeObservers(viewLifecycleOwner)
		calendarViewModel.showLoading.observe(viewLifecycleOwner) { }
		calendarViewModel.deleteNetworkInFlight.removeObservers(viewLifecycleOwner)
		calendarViewModel.deleteNetworkInFlight.observe(viewLifecycleOwner){
			if (it){
				bindings.layoutBlocker.flLoading.visibility = View.VISIBLE
			}else{
				bindings.layoutBlocker.flLoading.visibility = View.GONE
			}
		}
		calendarViewModel.eventsResponse.removeObservers(viewLifecycleOwner)
		calendarViewModel.eventsResponse.observe(viewLifecycleOwner){
			processEventsResponse(it)
		}

		calendarViewModel.deleteResponse.removeObservers(viewLifecycleOwner)
		calendarViewModel.deleteResponse.observe(viewLifecycleOwner){
			processDeleteEventResponse(it)
		}

		calendarViewModel.sendReminderEmailResponse.removeObservers(viewLifecycleOwner)
		calendarViewModel.sendReminderEmailResponse.observe(viewLifecycleOwner){
			processReminderEmailResponse(it)
		}

		calendarViewModel.engineersResponse.removeObservers(viewLifecycleOwner)
		calendarViewModel.engineersResponse.observe(viewLifecycleOwner){
			processEngineersResponse(it)
		}
		calendarViewModel.teamResponse.removeObservers(viewLifecycleOwner)
		calendarViewModel.teamResponse.observe(viewLifecycleOwner){
			processTeamResponse(it)
		}

		calendarViewModel.customerResponse.removeObservers(viewLifecycleOwner)
		calendarViewModel.customerResponse.observe(viewLifecycleOwner){
			processCustomersResponse(it)
		}
	}

	/**
	 * Each Tooltip gets a target view, an x position derived from the view's window coordinates, a
	 * y offset, its text and two alignment strings. Tips for the engineer filter and the today
	 * button are added only when those controls are shown.
	 */
	private fun showToolTips(){

		val previousLoc = IntArray(2)
		bindings.ibPreviousMonth.getLocationInWindow(previousLoc)
		val nextLoc = IntArray(2)
		bindings.ibNextMonth.getLocationInWindow(nextLoc)
		val dateLoc = IntArray(2)
		selectedDayView.getLocationInWindow(dateLoc)
		val engineerLoc = IntArray(2)
		bindings.spEngineerFilter.getLocationInWindow(engineerLoc)
		val fabLoc = IntArray(2)
		bindings.btnNewEvent.getLocationInWindow(fabLoc)

		// A selected day near the left edge is moved to x 44. For example, x 30 gives 30 - 24 = 6,
		// which is below 10, so x becomes 44; x 100 is left as it is.
		if (dateLoc[0] - 24 < 10) dateLoc[0] = 44

		val tips = arrayListOf<Tooltip>(
			Tooltip(bindings.ibPreviousMonth, previousLoc[0] + 48, 8, "Scroll back...", "left", "top"),
			Tooltip(bindings.ibNextMonth, nextLoc[0] - 48, 8, "...and forward between months.", "right", "top"),
			Tooltip(selectedDayView, dateLoc[0], 8, "Always defaults to today's date.", "left", "top"),
			Tooltip(bindings.btnNewEvent, fabLoc[0] - 24, -70, "Create & add new entries.", "right", "bottom")
		)

		if (calendarViewModel.showEngineers)
			tips.add(Tooltip(bindings.spEngineerFilter, engineerLoc[0], 8, "Filter engineers by name.", "left", "top"))

		if (bindings.ibCurrentDay?.visibility == View.VISIBLE){
			val todayLoc = IntArray(2)
			bindings.ibCurrentDay?.getLocationInWindow(todayLoc)
			tips.add(Tooltip(bindings.ibCurrentDay, todayLoc[0], 8, "Defaults back to today's date.", "left", "top"))
		}

		TooltipHelper(requireContext(), tips).show()

	}

	/**
	 * Adding a month clamps the day to the new month's length, then it is set to the 1st. From the
	 * 31st of a 31-day month into a 30-day month, the day becomes the 30th and then the 1st.
	 */
	private fun nextMonth(){
		cal.add(Calendar.MONTH, 1)
		cal.set(Calendar.DAY_OF_MONTH, 1)
		// The month and year are compared with the current date. On a match, today is selected
		// instead of the 1st.
		if (Calendar.getInstance().get(Calendar.MONTH) == cal.get(Calendar.MONTH) && Calendar.getInstance().get(Calendar.YEAR) == cal.get(Calendar.YEAR)){
			goToToday()
		}else{
			showMonth()
		}
	}

	/**
	 * Mirrors nextMonth backwards, with the same switch to today when the current month is
	 * reached.
	 */
	private fun previousMonth(){
		cal.add(Calendar.MONTH, -1)
		cal.set(Calendar.DAY_OF_MONTH, 1)
		if (Calendar.getInstance().get(Calendar.MONTH) == cal.get(Calendar.MONTH) && Calendar.getInstance().get(Calendar.YEAR) == cal.get(Calendar.YEAR)){
			goToToday()
		}else{
			showMonth()
		}
	}

	private fun goToToday(){
		// Replaces cal with a fresh stripped instance, so the grid, label and list all move to the
		// current day and month.
		cal = DateUtil.stripTimeFromCalendar(Calendar.getInstance())
		showMonth()
	}

	/**
	 * When the selected day is not today, the button is shown and the spacer turns INVISIBLE,
	 * keeping its space; otherwise both are GONE.
	 */
	private fun showTodayButton(){
		val isToday = DateUtils.isToday(cal.timeInMillis) //today already showing?
		if (isToday){
			bindings.ibCurrentDay?.visibility = View.GONE
			bindings.ibTodaySpacer?.visibility = View.GONE
		}else{
			bindings.ibCurrentDay?.visibility = View.VISIBLE
			bindings.ibTodaySpacer?.visibility = View.INVISIBLE
		}
	}

	/**
	 * The single redraw path. cal is stripped first so later millis comparisons match day cells.
	 * Then the header, today button, grid, date label and day list are refreshed in that order.
	 */
	internal fun showMonth(){
		bindings.layoutBlocker.flLoading.visibility = View.VISIBLE
		cal = DateUtil.stripTimeFromCalendar(cal)
		bindings.tvMonth.text = monthFormat.format(cal.time)
		// Calendar.MONTH counts from 0, so 1 is added for YearMonth: 0 becomes month 1. The same
		// YearMonth is passed as start, end and scroll target, so the grid holds only this month.
		val yearMonth = YearMonth.of(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1)
		val currentMonth = yearMonth.plusMonths(0)
		// Weeks start on Monday; setupMonthCalendar passes the first entry of this list as the
		// grid's first day of the week.
		val daysOfWeek = daysOfWeek(DayOfWeek.MONDAY)
		showTodayButton()
		setupMonthCalendar(yearMonth, currentMonth, yearMonth, daysOfWeek)
		showSelectedDate()
		bindings.layoutBlocker.flLoading.visibility = View.GONE
	}

	private fun showSelectedDate(){
		bindings.tvDate.text = selectedDayFormat.format(cal.time)
		addDayEvents()
	}

	private fun showMessage(title: String, message: String){
		val builder = AlertDialog.Builder(requireContext())
		builder.setTitle(title).setMessage(message).setPositiveButton("Ok") { dialog, _ -> dialog.dismiss() }
		builder.show()
	}

	/**
	 * Rebuilds items from the events on the selected day that pass the engineer filter. Each event
	 * is followed by a divider, and the first also gets one before it: two events give divider,
	 * event, divider, event, divider. No match gives an EmptyItem, and two spacers always end the
	 * list.
	 */
	private fun addDayEvents(){
		Log.d("_calendarFragment", "addDayEvents.")
		calendarViewModel.items.clear()
		val existingCustomers = database.customers
		if (!calendarViewModel.events.isNullOrEmpty())
			// runCatching turns an unparsable date into null, and sortedBy puts null keys first;
			// the parse inside the loop then fails for that event and it is skipped.
			calendarViewModel.events = calendarViewModel.events.sortedBy { runCatching { simpleDateFormat.parse(it.eventDate) }.getOrNull() }.toMutableList()
		for (event in calendarViewModel.events){
			val eventCal = Calendar.getInstance()
			try {
				eventCal.time = simpleDateFormat.parse(event.eventDate)
				Log.d("_calendarFragment", "event date: ${event.eventDate} :: selectedDate: ${simpleDateFormat.format(cal.time)}")
				if (eventCal.get(Calendar.YEAR) == cal.get(Calendar.YEAR) && eventCal.get(Calendar.MONTH) == cal.get(Calendar.MONTH) && eventCal.get(Calendar.DAY_OF_MONTH) == cal.get(Calendar.DAY_OF_MONTH)){
					var customer: Customer? = null
					// A linear scan of every stored customer. If several share the guid, the last
					// one wins; with none, customer stays null and the row shows an empty name.
					for (c in existingCustomers){
						if (c.guid == event.customerId){
							customer = c
						}
					}
					// Indexes the spinner list with the stored position; the "Everyone" entry has
					// id 0 and falls to the else branch, which keeps all events.
					val engineer = calendarViewModel.engineers[calendarViewModel.selectedEngineerPosition.value!!]
					if (engineer.id > 0){
						if (engineer.id == event.userId){
							if (calendarViewModel.items.size == 0) calendarViewModel.items.add(ListUtil.DividerItem())
							calendarViewModel.items.add(ListUtil.CalendarEventItem(event, customer, calendarViewModel.showEngineers))
							calendarViewModel.items.add(ListUtil.DividerItem())
						}
					}else{
						if (calendarViewModel.items.size == 0) calendarViewModel.items.add(ListUtil.DividerItem())
						calendarViewModel.items.add(ListUtil.CalendarEventItem(event, customer, calendarViewModel.showEngineers))
						calendarViewModel.items.add(ListUtil.DividerItem())
					}
				}
			} catch (e: Exception) {
				e.printStackTrace()
			}
		}
		if (calendarViewModel.items.isEmpty())calendarViewModel.items.add(ListUtil.EmptyItem("No appointments on this date"))
		calendarViewModel.items.add(ListUtil.SpacerItem())
		calendarViewModel.items.add(ListUtil.SpacerItem())
		// The whole list was replaced, so the adapter is told that everything changed.
		adapter.notifyDataSetChanged()
	}

	/**
	 * The calendar library takes the start month, the end month and the month to scroll to;
	 * showMonth passes the same month for all three.
	 */
	private fun setupMonthCalendar(
		startMonth: YearMonth,
		endMonth: YearMonth,
		currentMonth: YearMonth,
		daysOfWeek: List<DayOfWeek>,
	) {
		// One container per day cell. bind sets `day` before the cell can be tapped, and taps on
		// cells from neighbouring months are ignored.
		class WeekDayViewContainer(view: View) : ViewContainer(view) {
			lateinit var day: CalendarDay
			val dayBinding = CalendarDayLayoutBinding.bind(view)

			init {
				//select the tapped day of the shown month
				view.setOnClickListener {
					if (day.position == DayPosition.MonthDate) {
						// LocalDate months count from 1, so 1 is subtracted: month 3 becomes
						// Calendar month 2. The time is then stripped again inside showMonth.
						cal.set(day.date.year, day.date.monthValue - 1, day.date.dayOfMonth)
						showMonth()
					}
				}
			}
		}

		bindings.calendarView.dayBinder = object : MonthDayBinder<WeekDayViewContainer> {

			override fun create(view: View) = WeekDayViewContainer(view)

			// Runs for each visible cell whenever the grid is set up, so every showMonth
			// re-evaluates the text, the event dot and the selection style.
			override fun bind(container: WeekDayViewContainer, data: CalendarDay) {
				container.day = data
				//handle date
				val date = data.date
				val tv = container.dayBinding.tvDay
				bindDate(date, tv, data.position == DayPosition.MonthDate)

				//handle notifications
				val notificationDot = container.dayBinding.vEventDot
				dayNotificationCheck(date, notificationDot)

				//handle date selection
				val viewBg = container.dayBinding.vBackground
				setDaySelected(date, viewBg, notificationDot, tv)

			}
		}

		bindings.calendarView.monthScrollListener = { }

		bindings.calendarView.setup(startMonth, endMonth, daysOfWeek.first())
		bindings.calendarView.scrollToMonth(currentMonth)
	}

	/**
	 * Cells from neighbouring months keep their number but are made invisible, so the grid keeps
	 * its shape.
	 */
	private fun bindDate(date: LocalDate, textView:TextView, isSelectable: Boolean){
		textView.text = date.dayOfMonth.toString()
		if (date.monthValue == cal.get(Calendar.MONTH) + 1) {
			textView.visibility = View.VISIBLE
		} else {
			textView.visibility = View.INVISIBLE
		}
	}

	/**
	 * Scans every event for each cell, so the work grows with cells times events. Without
	 * engineers shown, any event on the date shows the dot. With engineers shown, position 0
	 * counts all events and a higher position counts only events whose userId matches.
	 * Out-of-month cells never show the dot.
	 */
	private fun dayNotificationCheck(date: LocalDate, notificationDot: View){
		var shouldShow = false
		for (event in calendarViewModel.events){
			try {
				val eventDate = simpleDateFormat.parse(event.eventDate)
				val eventCal = Calendar.getInstance()
				eventCal.time = eventDate
				DateUtil.stripTimeFromCalendar(eventCal)
				// Converted through the system zone to a LocalDate, so it compares by calendar day
				// with the cell's date.
				val eventLocalDate = eventDate.toInstant().atZone(ZoneId.systemDefault()).toLocalDate()
				val eventIsToday = date.isEqual(eventLocalDate)
				if (eventIsToday){
					if (calendarViewModel.showEngineers){
						//if all engineers are selected -> show event dot if exists
						//if user selected is same as event userId
						val engineerPos = calendarViewModel.selectedEngineerPosition.value
						if (engineerPos != null){
							if (engineerPos > 0){
								val engineer = calendarViewModel.engineers[engineerPos]
								if(engineer.id == event.userId) shouldShow = true
							} else if(engineerPos == 0) {
								shouldShow = true
							}
						}
					}else{
						//not admin or main engineer -> show event dot
						shouldShow = true
					}
				}
			} catch (e: Exception) {
				e.printStackTrace()
			}
		}
		if (date.monthValue == cal.get(Calendar.MONTH) + 1 && shouldShow){
			notificationDot.visibility = View.VISIBLE
		}else{
			notificationDot.visibility = View.INVISIBLE
		}
	}

	/**
	 * Four cases, checked in order. Selected and today gets the outlined blue circle with white
	 * text and a white dot. Today only gets the outline, which is hidden in a neighbouring-month
	 * cell. Selected only gets the blue circle with white text. Any other day has no background.
	 */
	private fun setDaySelected(date: LocalDate, bgView: View, notificationDot: View, textView: TextView){
		val dayCal = Calendar.getInstance()
		dayCal.timeInMillis
		// Built from the current time and stripped the same way as cal, then given the cell's
		// date, so its millis equal cal's exactly when both are the same day.
		DateUtil.stripTimeFromCalendar(dayCal)
		dayCal.set(Calendar.YEAR, date.year)
		dayCal.set(Calendar.MONTH, date.month.value - 1) //calendar months index starts from 0
		dayCal.set(Calendar.DAY_OF_MONTH, date.dayOfMonth)

		if (cal.timeInMillis == dayCal.timeInMillis && DateUtils.isToday(dayCal.timeInMillis)){
			bgView.visibility = View.VISIBLE
			bgView.background = AppCompatResources.getDrawable(requireContext(), R.drawable.bg_yellow_outline_blue_calendar_circle)
			selectedDayView = bgView
			textView.setTextColor(resources.getColor(R.color.white, requireActivity().theme))
			notificationDot.background = AppCompatResources.getDrawable(requireContext(), R.drawable.bg_white_calendar_circle)
		}else if (DateUtils.isToday(dayCal.timeInMillis)){
			bgView.visibility = View.VISIBLE
			if (date.monthValue == cal.get(Calendar.MONTH) + 1){
				bgView.background = AppCompatResources.getDrawable(requireContext(), R.drawable.bg_yellow_outline_calendar_circle)
			}else{
				bgView.visibility = View.GONE
			}
			textView.setTextColor(resources.getColor(R.color.black, requireActivity().theme))
			notificationDot.background = AppCompatResources.getDrawable(requireContext(), R.drawable.bg_blue_calendar_circle)
		}else if (cal.timeInMillis == dayCal.timeInMillis){
			bgView.visibility = View.VISIBLE
			bgView.background = AppCompatResources.getDrawable(requireContext(), R.drawable.bg_blue_calendar_circle)
			selectedDayView = bgView
			textView.setTextColor(resources.getColor(R.color.white, requireActivity().theme))
			notificationDot.background = AppCompatResources.getDrawable(requireContext(), R.drawable.bg_white_calendar_circle)
		}else{
			bgView.visibility = View.GONE
			textView.setTextColor(resources.getColor(R.color.black, requireActivity().theme))
			notificationDot.background = AppCompatResources.getDrawable(requireContext(), R.drawable.bg_blue_calendar_circle)
		}
	}

	/**
	 * Skips when an event fetch or a reminder send is still pending, because both share
	 * networkInFlight. Offline, the events cached in the database are shown instead.
	 */
	private fun getEvents(){
		if (ConnectionHelper.isNetworkAvailable(requireContext())){
			if (calendarViewModel.networkInFlight.value == true) return
			calendarViewModel.networkInFlight.postValue(true)
			Thread{
				calendarViewModel.eventsResponse.postValue(mainActivity.connectionHelper.getCalendarEvents(0,0))
			}.start()
		}else{
			fetchEventsFromDb()
		}
	}

	/**
	 * The flag is cleared and the month is redrawn even on failure or a null response, so the
	 * events already held stay on screen.
	 */
	private fun processEventsResponse(response: CalendarEventsResponse?){
		calendarViewModel.networkInFlight.postValue(false)
		if (response != null){
			if (response.isSuccess){
				val serverEvents = response.data
				// A null event list leaves both the current events and the database unchanged. A
				// list is saved so fetchEventsFromDb can show it offline; an empty one clears the
				// events shown, such as the last one deleted.
				if (serverEvents != null){
					(requireActivity() as MainActivity).database.addCalendarEvents(serverEvents)
					calendarViewModel.events.clear()
					calendarViewModel.events.addAll(serverEvents)
				}
			}else{
				Log.e("_calendarFragment", "Events response error: ${response.error}")
			}
		}else{
			Log.d("_calendarFragment", "Events response was null")
		}
		showMonth()
	}

	/**
	 * A null result from the database keeps the events already held and still redraws.
	 */
	private fun fetchEventsFromDb(){
		val events = (requireActivity() as MainActivity).database.events
		if (events != null){
			calendarViewModel.events.clear()
			calendarViewModel.events.addAll(events)
		}
		showMonth()
	}

	/**
	 * Uses its own in-flight flag, so a delete is not blocked by an event fetch; it is internal so
	 * other classes in the module can call it.
	 */
	internal fun deleteEvent(eventId: Int){
		if (calendarViewModel.deleteNetworkInFlight.value == true) return
		calendarViewModel.deleteNetworkInFlight.postValue(true)
		Thread{
			calendarViewModel.deleteResponse.postValue(mainActivity.connectionHelper.deleteEvent(eventId))
		}.start()

	}

	/**
	 * On success the events are fetched again, so the day list reflects the server after the
	 * deletion.
	 */
	private fun processDeleteEventResponse(response: BaseResponse?){
		calendarViewModel.deleteNetworkInFlight.postValue(false)
		if (response != null && response.isSuccess){
			getEvents()
		}else{
			showMessage("Something went wrong", "Something went wrong and the event could not be deleted. Please check your network connection and try again.")
			Log.e("_calendarFragment", "Error response deleting event: ${response?.error}")
		}
	}

	/**
	 * Shares networkInFlight with getEvents, so a reminder request made during an event fetch is
	 * dropped.
	 */
	internal fun sendReminderEmail(eventId: Int){
		if (calendarViewModel.networkInFlight.value == true) return
		calendarViewModel.networkInFlight.postValue(true)
		Thread{
			calendarViewModel.sendReminderEmailResponse.postValue(mainActivity.connectionHelper.sendEventReminderEmail(eventId))
		}.start()
	}

	private fun processReminderEmailResponse(response: BaseResponse?){
		calendarViewModel.networkInFlight.postValue(false)
		if (response != null && response.isSuccess){
			showMessage("Reminder Sent", "A reminder email has been sent to the customer")
		}else{
			showMessage("Something went wrong", "An unknown error occurred and the reminder email could not be sent. Please check your network connection and try again.")
		}
	}

	private fun getTeam(){
		Thread{
			// The connection helper property is read on the worker thread; postValue hands the
			// result to the main-thread observer.
			calendarViewModel.teamResponse.postValue(mainActivity.connectionHelper.teamData)
		}.start()
	}

	private fun getEngineers(){
		Thread{
			calendarViewModel.engineersResponse.postValue(mainActivity.connectionHelper.engineers)
		}.start()
	}

	/**
	 * Both flags are reset to false first, so a response without team data leaves a single-user
	 * calendar. Preferences are written only with true values. A team being present makes the user
	 * multi-team, isOwner equal to 1 makes them a leader, and the engineer list is then requested.
	 */
	private fun processTeamResponse(response: TeamResponse?){
		val prefs = PreferenceManager.getDefaultSharedPreferences(requireContext())
		calendarViewModel.isMultiTeam.value = false
		calendarViewModel.isTeamLeader.value = false
		if (response != null){
			val teamData = response.data
			if (teamData != null){
				if (teamData.team != null){
					//this is a team (multi engineers for same company)
					calendarViewModel.isMultiTeam.value = true
					prefs.edit().putBoolean("_isMultiTeam", true).apply()
					if (teamData.team!!.isOwner == 1){
						calendarViewModel.isTeamLeader.value = true
						prefs.edit().putBoolean("_isTeamLeader", true).apply()
					}
					bindings.flEngineerFilterContainer.visibility = View.VISIBLE
					bindings.tvEngineerFilterTitle.visibility = View.VISIBLE
					calendarViewModel.showEngineers = true
					getEngineers()
				}
			}
		}
	}

	/**
	 * Engineers are saved as JSON before being shown, so the next offline start can rebuild the
	 * filter from preferences.
	 */
	private fun processEngineersResponse(response: EngineersResponse?){
		if (response != null){
			val engineers = response.data
			if (engineers != null){
				val prefs = PreferenceManager.getDefaultSharedPreferences(requireContext())
				val gson = Gson()
				prefs.edit().putString("_engineersInTeam", gson.toJson(engineers)).apply()
				setupEngineers(engineers)
			}
		}
	}

	/**
	 * Rebuilds the filter list: "Everyone" with id 0 first, then each member's userId and name.
	 * The members array is sorted by name in place. Both adapters are then notified.
	 */
	private fun setupEngineers(members: Array<TeamMember>){
		calendarViewModel.engineers.clear()
		calendarViewModel.engineers.add(EngineerItem(0, "Everyone"))
		if (members.size > 1){
			members.sortBy { it.name }
		}
		for (m in members){
			calendarViewModel.engineers.add(EngineerItem(m.userId, m.name))
		}

		adapter.notifyDataSetChanged()
		engineerAdapter.notifyDataSetChanged()
	}

	private fun getCustomers(){
		Thread{
			calendarViewModel.customerResponse.postValue(mainActivity.connectionHelper.customers)
		}.start()
	}

	private fun processCustomersResponse(response: CustomerResponse?){
		// The merge runs off the main thread and is synchronized on the view model, so two
		// customer responses can't merge at the same time.
		Thread{
			if (response != null){
				if (response.isSuccess){
					synchronized(calendarViewModel) { downloadMissingCustomers(database.customers, response.data.toMutableList()) }
				}else{
					Log.e("_calendarFragment", "Customer response error: ${response.error}")
				}
			}else{
				Log.e("_calendarFragment", "Customer response was null")
			}
		}.start()
	}

	/**
	 * Four steps: update local customers found online, delete local ones missing online, drop the
	 * matched ones from the online list, then insert the rest. Local A,B and online B,C: B is
	 * updated, A is removed, B leaves the online list, and C is inserted.
	 */
	private fun downloadMissingCustomers(localCustomers: List<Customer>, onlineCustomers: MutableList<Customer>){
		//which online customers to remove (duplicates)
		val removeList = ArrayList<Int>()
		//update db customers that also exist online
		for (local in localCustomers){
			// Records the index of the first online match only; the break stops the scan for this
			// local customer.
			for ((j, online) in onlineCustomers.withIndex()){
				if (online.guid == local.guid){
					removeList.add(j)
					database.updateCustomer(online)
					//also update appliances for this customer if some exist online
					if (online.appliances.size > 0) updateCustomerAppliances(online)
					break
				}
			}
		}
		//which local customers to remove (deleted customers)
		val localRemoveList = ArrayList<String>()
		// Local customers are pruned whenever the online list has entries. With an empty online
		// list the inner loop never runs, so canRemove stays false and nothing is removed.
		if (onlineCustomers.size > 0){//local list may contain customers deleted online
			var canRemove = false
			// canRemove ends true only when the whole online list was scanned without a guid
			// match.
			for (local in localCustomers){
				for (online in onlineCustomers){
					if (local.guid == online.guid){
						canRemove = false
						break
					}
					canRemove = true
				}
				if (canRemove) localRemoveList.add(local.guid)
			}
		}
		//first delete local customers that were deleted
		for (c in localRemoveList){
			mainActivity.database.removeCustomer(c)
		}

		// Removing from the highest index down keeps the lower indices valid: removing 3 then 1
		// from [a,b,c,d] leaves [a,c]. lastRemoved skips an index that two local customers both
		// matched, and the size check skips any index out of range.
		removeList.sortDescending()
		var lastRemoved = -1
		//remove online customers already stored locally
		for (i in removeList.indices){
			if (lastRemoved != removeList[i]){
				if (removeList[i] < onlineCustomers.size) onlineCustomers.removeAt(removeList[i])
			}
			lastRemoved = removeList[i]
		}
		//add the live customers
		for (i in 0 until onlineCustomers.size){
			// Checked on every pass, so inserting stops once the fragment is detached from its
			// activity.
			if (!isAdded) break
			val c = onlineCustomers[i]
			// Only guids longer than one character are inserted, and only when the database has no
			// customer with that guid.
			if (c.guid != null && c.guid!!.length > 1){
				val currentCustomer = database.getCustomer(c.guid!!)
				if (currentCustomer == null){
					database.insertCustomer(c)
					addCustomerAppliances(c)
				}
			}
		}
	}

	/**
	 * The customer's existing appliances are removed before they are re-added, so an update does
	 * not duplicate them.
	 */
	private fun updateCustomerAppliances(updatedCustomer: Customer){
		if (!isAdded) return
		database.removeFormAppliances(updatedCustomer.guid)
		addCustomerAppliances(updatedCustomer)
	}

	/**
	 * Each appliance becomes a row. Its item keys are then mapped onto the local data tags, and
	 * keys outside the list in the when are dropped. The mapped values are stored in one batch per
	 * appliance. getString needs an attached fragment, hence the isAdded checks.
	 */
	private fun addCustomerAppliances(customer: Customer){
		if (!isAdded) return
		for (a in customer.appliances){
			val appliance = FormAppliance(customer.guid, a.name)
			val applianceId = database.createFormAppliance(appliance)
			// An id above 0 is taken as a created row; otherwise the appliance's data is skipped
			// and an error is logged.
			if (applianceId > 0 && isAdded){
				val applianceData = ArrayList<FormApplianceData>()
				for (data in a.items){
					val tag = data.key
					if (isAdded){
						when (tag) { // map the item's tag to the appliance data tag
							getString(R.string.text_tag_lgsr_appliance_location) -> applianceData.add(FormApplianceData(applianceId, getString(R.string.text_tag_appliance_location), data.value))
							getString(R.string.text_tag_lgsr_appliance_type) -> applianceData.add(FormApplianceData(applianceId, getString(R.string.text_tag_appliance_type), data.value))
							getString(R.string.text_tag_lgsr_appliance_make) -> applianceData.add(FormApplianceData(applianceId, getString(R.string.text_tag_appliance_make), data.value))
							getString(R.string.text_tag_lgsr_appliance_model) -> applianceData.add(FormApplianceData(applianceId, getString(R.string.text_tag_appliance_model), data.value))
							getString(R.string.text_tag_appliance_flue_type) -> applianceData.add(FormApplianceData(applianceId, getString(R.string.text_tag_appliance_flue_type), data.value))
							getString(R.string.text_tag_appliance_serial) -> applianceData.add(FormApplianceData(applianceId, getString(R.string.text_tag_appliance_serial), data.value))
						}
					}
				}
				database.addFormApplianceData(applianceData)
			}else{
				Log.e("CUSTOMER", "Couldn't create customer appliance")
			}
		}
	}



	/**
	 * Renders calendarViewModel.items, with each view type taken from the item's getItemType.
	 */
	inner class DayEventsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

			return when(viewType){
				ListUtil.TYPE_CALENDAR_EVENT -> ListUtil.createCalendarEventViewHolder(layoutInflater, parent)
				ListUtil.TYPE_DIVIDER -> ListUtil.createDividerViewHolder(layoutInflater, parent)
				ListUtil.TYPE_SPACER -> ListUtil.createSpacerViewHolder(layoutInflater, parent)
				ListUtil.TYPE_EMPTY -> ListUtil.createEmptyViewHolder(layoutInflater, parent)
				ListUtil.TYPE_LOADING -> ListUtil.createLoadingViewHolder(layoutInflater, parent)
				else -> {
					// Any unknown view type gets an empty plain View, so it is created without
					// failing.
					ListUtil.DummyViewHolder(View(requireContext()))
				}
			}
		}

		override fun getItemCount(): Int {
			return calendarViewModel.items.size
		}

		override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
			when(holder.itemViewType){
				ListUtil.TYPE_CALENDAR_EVENT -> {
					val eventHolder = holder as ListUtil.CalendarEventViewHolder
					val item = calendarViewModel.items[position] as ListUtil.CalendarEventItem
					eventHolder.binding.tvTime.typeface = resources.getFont(R.font.open_sans)
					eventHolder.binding.tvName.typeface = resources.getFont(R.font.open_sans)
					eventHolder.binding.tvJob.typeface = resources.getFont(R.font.open_sans)
					eventHolder.binding.tvEngineer.typeface = resources.getFont(R.font.open_sans)
					// Holders are recycled, so the engineer views are hidden first and shown again
					// only when engineers are displayed.
					eventHolder.binding.tvEngineer.visibility = View.GONE
					eventHolder.binding.vEngineerColourBackground.visibility = View.GONE
					item.event?.title?.let {
						eventHolder.binding.tvJob.text = it
					}
					if (item.customer != null){
						eventHolder.binding.tvName.text = item.customer?.name
					}else{
						eventHolder.binding.tvName.text = ""
					}
					item.event?.let{
						if (calendarViewModel.showEngineers){
							eventHolder.binding.tvEngineer.text = it.givenName + " " + it.familyName
							eventHolder.binding.tvEngineer.visibility = View.VISIBLE
							eventHolder.binding.vEngineerColourBackground.visibility = View.VISIBLE
							val background = DrawableCompat.wrap(resources.getDrawable(R.drawable.bg_calendar_engineer_highlight))
							try {
								// The stored colour has no "#". An invalid value is caught and
								// logged, and the highlight stays untinted.
								DrawableCompat.setTint(background, Color.parseColor("#" + it.colour))
							}catch (e: Exception){
								e.printStackTrace()
							}
							eventHolder.binding.vEngineerColourBackground.background = background
						}
					}
					item.event?.let {
						it.eventDate?.let{ dateStr ->
							try {
								val date = simpleDateFormat.parse(dateStr)
								// Formatted with the device's 12- or 24-hour setting.
								val time = DateFormat.getTimeFormat(requireContext()).format(date)
								eventHolder.binding.tvTime.text = time
							}catch (e: Exception){
								e.printStackTrace()
							}
						}
					}

					// The dialog receives the event, the customer, the engineer flag and the
					// leader flag; the listener is given this fragment together with the item and
					// the dialog.
					eventHolder.itemView.setOnClickListener {
						val dialog = CalendarEventDialog.newInstance(item.event, item.customer, item.showEngineer, calendarViewModel.isTeamLeader.value)
						dialog.setOptionListener(DayEventOptionSelectedListener(this@CalendarFragment, item, dialog))
						dialog.show(childFragmentManager, "CALENDAR_EVENT_DIALOG_")
					}
				}
				ListUtil.TYPE_DIVIDER -> {
					val dividerViewHolder = holder as ListUtil.DividerViewHolder
					dividerViewHolder.binding.divider.setBackgroundColor(resources.getColor(R.color.grey))
				}
				ListUtil.TYPE_EMPTY -> {
					val emptyViewHolder = holder as ListUtil.EmptyViewHolder
					val item = calendarViewModel.items[position] as ListUtil.EmptyItem
					emptyViewHolder.binding.tvText.text = item.text
				}
			}
		}

		override fun getItemViewType(position: Int): Int {
			super.getItemViewType(position)
			return calendarViewModel.items[position].getItemType()
		}
	}

	/**
	 * Holds the list state and the LiveData that worker threads post into; it lives as long as the
	 * fragment, not its view.
	 */
	class CalendarViewModel : ViewModel(){
		var items = mutableListOf<ListItem>()
		var events = mutableListOf<CalendarEvent>()
		var engineers = ArrayList<EngineerItem>()
		/**
		 * True while an event fetch or a reminder send is pending; deleteNetworkInFlight plays the
		 * same role for deletions.
		 */
		var networkInFlight = MutableLiveData<Boolean>()
		var showLoading = MutableLiveData<Boolean>()
		var deleteNetworkInFlight = MutableLiveData<Boolean>()
		var eventsResponse = MutableLiveData<CalendarEventsResponse>()
		var deleteResponse = MutableLiveData<BaseResponse>()
		var sendReminderEmailResponse = MutableLiveData<BaseResponse>()
		var teamResponse = MutableLiveData<TeamResponse>()
		var engineersResponse = MutableLiveData<EngineersResponse>()
		var customerResponse = MutableLiveData<CustomerResponse>()
		var isTeamLeader = MutableLiveData(false)
		var isMultiTeam = MutableLiveData(false)
		/**
		 * Index into engineers; 0 is "Everyone", which means no filter.
		 */
		var selectedEngineerPosition = MutableLiveData(0)
		/**
		 * Set to true by onCreateView or processTeamResponse once the user is known to be in a
		 * team; it turns on the engineer column in rows and the filtering of event dots.
		 */
		var showEngineers = false
	}

	class EngineerItem(var id: Int, var name: String)

	/**
	 * Reuses convertView when one is given. BaseAdapter's drop-down view defaults to getView, so
	 * the open list uses the same row layout. Item ids are just positions.
	 */
	private inner class SpinnerAdapter(var items: ArrayList<EngineerItem>) : BaseAdapter() {
		override fun getCount(): Int {
			return items.size
		}

		override fun getItem(position: Int): Any {
			return items[position]
		}

		override fun getItemId(position: Int): Long {
			return position.toLong()
		}

		override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
			val v = convertView ?: requireActivity().layoutInflater.inflate(R.layout.listitem_simple_text, parent, false)
			(v as android.widget.TextView).text = items[position].name
			return v
		}
	}

	/**
	 * Reports this screen to the monitoring library under its fully qualified class name, written
	 * out as a literal.
	 */
	override fun getInstabugName(): String {
		return "biz.cyrivia.gasapp.fragment.office.CalendarFragment"
	}
}
