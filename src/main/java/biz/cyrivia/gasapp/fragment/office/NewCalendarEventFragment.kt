/*
 * Provides a screen for creating a new calendar event or editing an existing one, covering title,
 * description, date, time, an optional customer and, when enabled, an assigned engineer. Form
 * state lives in the nested view model and is seeded in a fixed order: first the current time,
 * then the fragment arguments, then the edited event. A value the user has picked through a dialog
 * is never overwritten when the view is rebuilt. On save, validate copies the text fields into the
 * model, the chosen day and time are merged into epoch seconds, and a worker thread posts the
 * server reply to LiveData, whose observer closes the screen on success. The engineer list comes
 * from the network, or from JSON cached in shared preferences when offline. Back handling is
 * installed in onResume and removed in onPause.
 */
package biz.cyrivia.gasapp.fragment.office

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.format.DateFormat
import android.util.Log
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.preference.PreferenceManager
import biz.cyrivia.gasapp.R
import biz.cyrivia.gasapp.activity.MainActivity
import biz.cyrivia.gasapp.data.AppUser
import biz.cyrivia.gasapp.data.Database
import biz.cyrivia.gasapp.data.calendar.CalendarEvent
import biz.cyrivia.gasapp.data.forms.Customer
import biz.cyrivia.gasapp.data.team.TeamMember
import biz.cyrivia.gasapp.databinding.FragmentNewCalendarEventBinding
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog
import biz.cyrivia.gasapp.fragment.toolbox.customers.AddCustomerFragment
import biz.cyrivia.gasapp.fragment.toolbox.customers.CustomerListFragment
import biz.cyrivia.gasapp.json.BaseResponse
import biz.cyrivia.gasapp.json.calendar.EngineersResponse
import biz.cyrivia.gasapp.network.ConnectionHelper
import biz.cyrivia.gasapp.util.DateUtil
import biz.cyrivia.gasapp.util.ListItem
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.instabug.apm.fragment.InstabugSpannableFragment
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Values that must outlive a rebuilt view are kept in the view model. Plain fields here are set
 * again on every onCreateView or come from the arguments.
 */
class NewCalendarEventFragment : Fragment(), InstabugSpannableFragment {
    /**
     * Scoped to this fragment, so the model outlives the fragment's views, for example while the
     * customer screens are shown on top of it.
     */
    internal val eventViewModel: EventViewModel by viewModels()
    private var backPressedListener: MainActivity.OnBackPressedListener? = null
    internal lateinit var bindings: FragmentNewCalendarEventBinding
    /**
     * Wraps the same list object as eventViewModel.engineers, so changing that list and then
     * calling notifyDataSetChanged refreshes the spinner.
     */
    private lateinit var engineerAdapter: SpinnerAdapter
    internal lateinit var database: Database
    private var user: AppUser? = null
    /**
     * Set only from ARG_SHOW_ENGINEER. It controls whether the engineer row is visible and whether
     * validate requires an engineer.
     */
    private var showEngineer: Boolean = false
    /**
     * Display format with a two-digit year, used for the date label in onCreateView, in the date
     * picker callback and in onResume.
     */
    var dateFormat = SimpleDateFormat("dd/MM/yy", Locale.getDefault())
    /**
     * Pattern that CalendarEvent.eventDate strings must match. parse throws ParseException when a
     * string does not fit it.
     */
    private val eventDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

    /**
     * Form state kept across view rebuilds. Each -1 means "not set yet", and validate rejects a
     * negative date or time.
     */
    class EventViewModel : ViewModel() {
        var networkInFlight: MutableLiveData<Boolean> = MutableLiveData()
        var saveResponse: MutableLiveData<BaseResponse> = MutableLiveData()
        var customer: MutableLiveData<Customer> = MutableLiveData()
        var engineersResponse: MutableLiveData<EngineersResponse> = MutableLiveData()
        // -1 before the spinner reports anything; 0 once the placeholder row is selected. validate
        // rejects any value of 0 or below when the engineer row is shown.
        var selectedEngineerId: Int = -1
        // Full epoch milliseconds, but only the hour and minute are read when saving.
        var selectedTime: Long = -1
        // Epoch milliseconds of the chosen day after DateUtil.stripTimeFromCalendar. At save, its
        // hour and minute are replaced by those from selectedTime.
        var selectedDate: Long = -1
        var eventDescription: String? = null
        var eventTitle: String? = null
        var event: CalendarEvent? = null
        var items: List<ListItem> = ArrayList()
        var engineers: ArrayList<Pair<Int, String>> = ArrayList()
        var engineer: TeamMember?= null
        // When true, pressing back asks for confirmation before leaving. processSaveResponse
        // clears it after a successful save.
        var isEdited = false
        // These two flags stop onCreateView from replacing a picked value with the current time,
        // the ARG_DATE argument or the event's own date when the view is rebuilt.
        var timeDialogSet = false
        var dateDialogSet = false
        // Copied from the email checkbox by validate, then sent with both the add request and the
        // update request.
        var sendEmail: Boolean = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        bindings = FragmentNewCalendarEventBinding.inflate(layoutInflater)
        val view = bindings.root
        // Routes the toolbar arrow through MainActivity.onBackPressed, the same path the Cancel
        // button uses.
        bindings.tbToolbar.setNavigationOnClickListener {
            (activity as MainActivity).onBackPressed()
        }
        bindings.etEventTitle.typeface = resources.getFont(R.font.open_sans)
        bindings.etDescription.typeface = resources.getFont(R.font.open_sans)
        bindings.tvTime.typeface = resources.getFont(R.font.open_sans)
        bindings.tvDate.typeface = resources.getFont(R.font.open_sans)
        bindings.tvCustomerName.typeface = resources.getFont(R.font.open_sans)

        bindings.tvTitle.typeface = resources.getFont(R.font.montserrat_semibold)
        bindings.tvDescriptionTitle.typeface = resources.getFont(R.font.montserrat_semibold)
        bindings.tvTimeTitle.typeface = resources.getFont(R.font.montserrat_semibold)
        bindings.tvEngineerTitle.typeface = resources.getFont(R.font.montserrat_semibold)
        bindings.btnNewCustomer.typeface = resources.getFont(R.font.montserrat_semibold)
        bindings.btnSave.typeface = resources.getFont(R.font.montserrat_semibold)
        bindings.btnCancel.typeface = resources.getFont(R.font.montserrat_semibold)
        bindings.tvDateTitle.typeface = resources.getFont(R.font.montserrat_semibold)

        // Kept so the customer callbacks can load a Customer by its guid.
        database = (activity as MainActivity).database
        val cal = Calendar.getInstance()
        bindings.tvDate.text = dateFormat.format(cal.time)

        bindings.tvTime.text = DateFormat.getTimeFormat(requireContext()).format(cal.time)
        // The full timestamp is captured before stripping: selectedTime keeps the current hour and
        // minute, while cal becomes the bare day used for selectedDate.
        val calTime = cal.timeInMillis
        DateUtil.stripTimeFromCalendar(cal)

        // Current-time defaults apply only while no picker has set a value. The arguments and the
        // event below can still override them under the same flags.
        if(!eventViewModel.dateDialogSet) {
            eventViewModel.selectedDate = cal.timeInMillis
            Log.d(BACKSTACK_TAG, "Set date before args: ${eventViewModel.selectedDate}")
        }
        if(!eventViewModel.timeDialogSet) {
            eventViewModel.selectedTime = calTime
            Log.d(BACKSTACK_TAG, "Set time before args: ${eventViewModel.selectedTime}")
        }
        arguments?.let {
            if(it.containsKey(ARG_EVENT)) {
                eventViewModel.event = it.getParcelable(ARG_EVENT)
            }
            // The customer argument is removed once read. If the view is rebuilt after the user
            // picks another customer, the stale argument then cannot replace the model's value.
            if(it.containsKey(ARG_CUSTOMER)) {
                eventViewModel.customer.value = it.getParcelable(ARG_CUSTOMER)
                it.remove(ARG_CUSTOMER)
            }
            if(it.containsKey(ARG_SHOW_ENGINEER)) {
                showEngineer = it.getBoolean(ARG_SHOW_ENGINEER, false)
            }
            // ARG_DATE comes from newInstance and is stored as given. The date label is
            // reformatted from it here.
            if(it.containsKey(ARG_DATE) && !eventViewModel.dateDialogSet) {
                eventViewModel.selectedDate = it.getLong(ARG_DATE, cal.timeInMillis)
                Log.d(BACKSTACK_TAG, "args set date: ${eventViewModel.selectedDate}")
                cal.timeInMillis = eventViewModel.selectedDate
                bindings.tvDate.text = dateFormat.format(cal.time)
            }
        }

        if(showEngineer) {
            bindings.flEngineer.visibility = View.VISIBLE
            bindings.tvEngineerTitle.visibility = View.VISIBLE
        } else {
            bindings.flEngineer.visibility = View.GONE
            bindings.tvEngineerTitle.visibility = View.GONE
        }

        // An edited event overrides both the defaults and ARG_DATE. Its stored string is split
        // into a stripped day for selectedDate and a full timestamp for selectedTime, each unless
        // the matching picker flag is set.
        eventViewModel.event?.let {
            val date = eventDateFormat.parse(it.eventDate)
            bindings.tvDate.text = dateFormat.format(date)
            bindings.tvTime.text = DateFormat.getTimeFormat(requireContext()).format(date)
            val calendar = Calendar.getInstance()
            calendar.time = date
            val time = calendar.timeInMillis
            DateUtil.stripTimeFromCalendar(calendar)

            if(!eventViewModel.dateDialogSet) {
                eventViewModel.selectedDate = calendar.timeInMillis
                Log.d(BACKSTACK_TAG, "event set date: ${eventViewModel.selectedDate}")
            }
            if(!eventViewModel.timeDialogSet) {
                eventViewModel.selectedTime = time
                Log.d(BACKSTACK_TAG, "event set time: ${eventViewModel.selectedTime}")
            }
            bindings.etEventTitle.setText(it.title)
            bindings.etDescription.setText(it.description)
        }

        // Shows the name of a customer that came from the arguments or was kept in the model from
        // an earlier view.
        eventViewModel.customer.value?.let {
            bindings.tvCustomerName.text = it.name
            eventViewModel.customer.value = it
        }

        bindings.btnCancel.setOnClickListener {
            (activity as MainActivity).onBackPressed()
        }

        // Nothing is sent unless validate passes and a network is reported. The presence of an
        // event in the model decides between an update and a new add.
        bindings.btnSave.setOnClickListener {
            if(validate()) {
                if(ConnectionHelper.isNetworkAvailable(requireContext())) {
                    Log.d(BACKSTACK_TAG, "Save event time: ${DateFormat.getTimeFormat(requireContext()).format(eventViewModel.selectedTime)}")
                    // Combine the picked day with the hour and minute of the picked time
                    val sDate = Date(eventViewModel.selectedDate)
                    val sTime = Date(eventViewModel.selectedTime)
                    val calDate = Calendar.getInstance()
                    calDate.time = sDate
                    val calTime = Calendar.getInstance()
                    calTime.time = sTime
                    // Example: a selectedDate for some day, combined with a selectedTime whose
                    // clock reads 14:30, yields that day at 14:30. Seconds and milliseconds still
                    // come from selectedDate.
                    calDate.set(Calendar.HOUR_OF_DAY, calTime.get(Calendar.HOUR_OF_DAY))
                    calDate.set(Calendar.MINUTE, calTime.get(Calendar.MINUTE))

                    val eventDateTime = calDate.timeInMillis
                    Log.d(BACKSTACK_TAG, "Event time at save: ${DateFormat.getTimeFormat(requireContext()).format(eventDateTime)}")

                    // The server receives epoch seconds. For example, 1700000000000 ms becomes
                    // 1700000000.
                    if(eventViewModel.event != null) {
                        // validate has just filled title and description from the text fields and
                        // rejected empty values, so both are non-null here.
                        updateToApi(eventDateTime/1000, eventViewModel.eventTitle!!, eventViewModel.eventDescription!!, eventViewModel.customer.value?.guid)
                    } else {
                        saveToApi(eventDateTime/1000, eventViewModel.eventTitle!!, eventViewModel.eventDescription!!, eventViewModel.customer.value?.guid)
                    }
                } else {
                    showError("Event can't be saved as you are not connected to the internet - please ensure you have a good connection and try again")
                }
            }
        }

        // Opens the add-customer screen flagged as coming from an event. When the screen reports a
        // new guid, the customer is loaded from the local database and its name is shown.
        bindings.btnNewCustomer.setOnClickListener {
            val args = Bundle()
            args.putBoolean("_newCustomer", true)
            args.putBoolean("_argFromEvent", true)
            val addCustomerFragment = AddCustomerFragment()
            addCustomerFragment.arguments = args
            addCustomerFragment.setListener(object : AddCustomerFragment.OnCustomerCreatedListener() {
                override fun onCustomerCreated(customerGuid: String?) {
                    Log.d(BACKSTACK_TAG, "added customer guid: $customerGuid")
                    customerGuid?.let {
                        eventViewModel.customer.value = database.getCustomer(customerGuid)
                        eventViewModel.customer.value?.let { customer ->
                            bindings.tvCustomerName.text = customer.name
                        }
                    }
                }
            })
            (activity as MainActivity).navigate(addCustomerFragment, BACKSTACK_TAG)
        }

        // Clearing the customer also disables the email confirmation checkbox, through the
        // observer in setupObservers.
        bindings.ivRemoveCust.setOnClickListener {
            eventViewModel.customer.value = null
            bindings.tvCustomerName.text = getString(R.string.calendar_select_customer)
        }

        // The time dialog opens at the stored time when one is set, otherwise at the current time,
        // and always uses the 24-hour layout.
        bindings.flTime.setOnClickListener {
            val calendar = Calendar.getInstance()
            if(eventViewModel.selectedTime > 0) {
                calendar.timeInMillis = eventViewModel.selectedTime
            }
            val timeListener = TimePickerDialog.OnTimeSetListener { _, hour, minute ->
                val timeCal = Calendar.getInstance()
                timeCal.set(Calendar.HOUR_OF_DAY, hour)
                timeCal.set(Calendar.MINUTE, minute)
                eventViewModel.selectedTime = timeCal.timeInMillis
                eventViewModel.timeDialogSet = true
                Log.d(BACKSTACK_TAG, "savedTime: ${DateFormat.getTimeFormat(requireContext()).format(eventViewModel.selectedTime)} :: picker time: ${DateFormat.getTimeFormat(requireContext()).format(timeCal.timeInMillis)}")
                bindings.tvTime.text = DateFormat.getTimeFormat(requireContext()).format(timeCal.time)
                eventViewModel.isEdited = true
            }
            TimePickerDialog(requireContext(), timeListener, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),true).show()
        }

        // The earliest selectable day is today after stripping. The dialog opens on the current
        // date, not on selectedDate.
        bindings.flDate.setOnClickListener {
            val minDateCal = DateUtil.stripTimeFromCalendar(Calendar.getInstance())
            val dateDialog = DatePickerDialog(requireContext())
            dateDialog.setOnDateSetListener { _, year, month, dayOfMonth ->
                val selectedCal = Calendar.getInstance()
                // The time is stripped first, then year, month and day are set. The picker's month
                // is zero-based, like Calendar.MONTH.
                DateUtil.stripTimeFromCalendar(selectedCal)
                selectedCal.set(Calendar.YEAR, year)
                selectedCal.set(Calendar.MONTH, month)
                selectedCal.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                eventViewModel.selectedDate = selectedCal.timeInMillis
                eventViewModel.dateDialogSet = true
                Log.d(BACKSTACK_TAG, "saved Date: ${eventViewModel.selectedDate} :: picker time in millis: ${selectedCal.timeInMillis}")
                bindings.tvDate.text = dateFormat.format(selectedCal.time)
                eventViewModel.isEdited = true
            }
            dateDialog.datePicker.minDate = minDateCal.timeInMillis
            dateDialog.show()
        }

        // Opens the customer list in selection mode. The chosen guid is resolved through the
        // database, and the form is marked edited only when a customer is found.
        bindings.flCustomer.setOnClickListener {
            val args = Bundle()
            args.putBoolean("_selectCustomerForEvent", true)
            val customerListFragment = CustomerListFragment()
            customerListFragment.arguments = args
            customerListFragment.setOnCustomerSelectedListener(object: CustomerListFragment.OnCustomerSelectedListener() {
                override fun onCustomerSelected(customerGuid: String?) {
                    customerGuid?.let {
                        eventViewModel.customer.value = database.getCustomer(it)
                        eventViewModel.customer.value?.let { customer ->
                            bindings.tvCustomerName.text = customer.name
                            eventViewModel.isEdited = true
                        }
                    }
                }
            })
            (activity as MainActivity).navigate(customerListFragment, BACKSTACK_TAG)
        }

        // Placeholder row with id 0 at index 0. Selecting it leaves selectedEngineerId at 0, which
        // validate treats as no engineer.
        eventViewModel.engineers.add(Pair(0, "Select an Engineer"))
        engineerAdapter = SpinnerAdapter(eventViewModel.engineers)
        bindings.spEngineer.adapter = engineerAdapter
        // Spinner positions map directly onto the engineers list, so the id is read from the Pair
        // at the same index.
        bindings.spEngineer.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener{
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                eventViewModel.selectedEngineerId = eventViewModel.engineers[position].first
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        })

        // Typing marks the form as edited. Emptying a field does not clear the flag.
        bindings.etEventTitle.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                if(editable != null && editable.isNotEmpty()) {
                    eventViewModel.isEdited = true
                }
            }
        })

        bindings.etDescription.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                if(editable != null && editable.isNotEmpty()) {
                    eventViewModel.isEdited = true
                }
            }
        })

        // Observers are bound to the view's lifecycle, so replies posted by worker threads update
        // only a live view.
        setupObservers()

        // When offline, the engineer list is rebuilt from the cached JSON array under
        // "_engineersInTeam". With no cache, only the placeholder row remains.
        if(ConnectionHelper.isNetworkAvailable(requireContext())) {
            getEngineers()
        } else {
            var prefs = PreferenceManager.getDefaultSharedPreferences(requireContext())
            var engJson = prefs.getString("_engineersInTeam", "")
            if(!engJson.isNullOrEmpty()) {
                var gson = Gson()
                var data = gson.fromJson<Array<TeamMember>>(engJson, object : TypeToken<Array<TeamMember>>() {}.type)
                // Sorting by name keeps the placeholder first, because it is already in the list
                // and the sort applies only to the fetched array.
                if(data.size > 1) {
                    data.sortBy { it.name }
                }
                for(engineer in data) {
                    eventViewModel.engineers.add(Pair(engineer.userId, engineer.name))
                }
                engineerAdapter.notifyDataSetChanged()
                // When editing with the engineer row shown, the event's userId is matched against
                // the list to preselect that engineer. With no match, the spinner stays on the
                // placeholder.
                if(showEngineer && eventViewModel.event != null) {
                    if(eventViewModel.event!!.userId > 0) {
                        for(index in 0 until eventViewModel.engineers.size) {
                            if(eventViewModel.engineers[index].first == eventViewModel.event!!.userId) {
                                bindings.spEngineer.setSelection(index)
                                break
                            }
                        }
                    }
                }
            }
        }

        return view
    }

    /**
     * Relabels date and time from the model. DateFormat.format accepts a Long here and treats it
     * as epoch milliseconds.
     */
    override fun onResume() {
        super.onResume()
        if(eventViewModel.selectedDate > 0) {
            bindings.tvDate.text = dateFormat.format(eventViewModel.selectedDate)
        }
        if(eventViewModel.selectedTime > 0) {
            bindings.tvTime.text = DateFormat.getTimeFormat(requireContext()).format(eventViewModel.selectedTime)
        }

        // While the form is edited, back shows a dialog where "Keep Editing" only dismisses it and
        // "Go Back" leaves through onBackPressed(true). An unedited form leaves at once.
        backPressedListener = object : MainActivity.OnBackPressedListener() {
            override fun onBackPressed() {
                if(eventViewModel.isEdited) {
                    ExplodingAlertDialog.Builder(requireContext())
                        .setTitle("Are you sure you want to go back?")
                        .setMessage("Anything you've added won't be saved")
                        .setPositive("Keep Editing") { dialog, _ ->
                            dialog.dismiss()
                        }
                        .setNegative("Go Back") { dialog, _ ->
                            dialog.dismiss()
                            (requireActivity() as MainActivity).onBackPressed(true)
                        }
                        .build()
                        .show(childFragmentManager, "CONF_DIALOG")
                } else {
                    (requireActivity() as MainActivity).onBackPressed(true)
                }
            }
        }
        (requireActivity() as MainActivity).setOnBackPressedListener(backPressedListener)
    }

    /**
     * Unregistering here keeps this screen's back handling from running while another screen is in
     * front.
     */
    override fun onPause() {
        super.onPause()
        (requireActivity() as MainActivity).setOnBackPressedListener(null)
    }

    /**
     * Each LiveData has its observers for this view owner removed before observing again, so a
     * repeated call does not add a second handler.
     */
    private fun setupObservers() {
        eventViewModel.networkInFlight.removeObservers(viewLifecycleOwner)
        eventViewModel.networkInFlight.observe(viewLifecycleOwner) {
            if(it) {
                bindings.layoutBlocker.flLoading.visibility = View.VISIBLE
            } else {
                bindings.layoutBlocker.flLoading.visibility = View.GONE
            }
        }
        eventViewModel.saveResponse.removeObservers(viewLifecycleOwner)
        eventViewModel.saveResponse.observe(viewLifecycleOwner) {
            processSaveResponse(it)
        }
        eventViewModel.engineersResponse.removeObservers(viewLifecycleOwner)
        eventViewModel.engineersResponse.observe(viewLifecycleOwner) {
            processEngineersResponse(it)
        }
        eventViewModel.customer.removeObservers(viewLifecycleOwner)
        // Email confirmation can be ticked only while a customer is set.
        eventViewModel.customer.observe(viewLifecycleOwner) {
            if(it != null) {
                bindings.cbEmailConfirmation.isEnabled = true
            } else {
                bindings.cbEmailConfirmation.isEnabled = false
            }
        }
    }

    /**
     * Copies the text fields into the model, then checks title, description, date, time and
     * engineer in that order. The first failure shows its own message and returns false; sendEmail
     * is recorded only when every check passes.
     */
    private fun validate(): Boolean {
        bindings.etEventTitle.text?.let {
            eventViewModel.eventTitle = it.toString()
        }
        bindings.etDescription.text?.let {
            eventViewModel.eventDescription = it.toString()
        }

        if(eventViewModel.eventTitle.isNullOrEmpty()) {
            showError("Please enter an event title")
            return false
        }

        if(eventViewModel.eventDescription.isNullOrEmpty()) {
            showError("Please enter a description for the event")
            return false
        }

        if(eventViewModel.selectedDate < 0) {
            showError("No date selected")
            return false
        }

        if(eventViewModel.selectedTime < 0) {
            showError("No time selected")
            return false
        }

        if(showEngineer && eventViewModel.selectedEngineerId <= 0) {
            showError("No Engineer Assigned")
            return false
        }
        eventViewModel.sendEmail = bindings.cbEmailConfirmation.isChecked

        return true
    }

    /**
     * Shows a one-button dialog. It is used for validation failures, for being offline and for
     * server errors.
     */
    private fun showError(error: String) {
        AlertDialog.Builder(requireContext())
            .setTitle("Error")
            .setMessage(error)
            .setPositiveButton("Ok", object : DialogInterface.OnClickListener{
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    dialog?.dismiss()
                }
            })
            .show()
    }

    /**
     * The loading blocker is shown synchronously on the main thread. The blocking network call
     * runs on a plain thread, which hands back the reply and the blocker state through postValue.
     */
    private fun saveToApi(eventDateTime: Long, eventTitle: String, eventDescription: String, customerId: String? = null) {
        eventViewModel.networkInFlight.value = true
        Thread {
            eventViewModel.saveResponse.postValue((activity as MainActivity).connectionHelper.addCalendarEvent(eventDateTime, eventTitle, eventDescription, customerId, eventViewModel.selectedEngineerId, eventViewModel.sendEmail))
            eventViewModel.networkInFlight.postValue(false)
        }.start()
    }

    /**
     * Same threading as saveToApi, but sends the edited event's id. It is called only when
     * eventViewModel.event is non-null.
     */
    private fun updateToApi(eventDateTime: Long, eventTitle: String, eventDescription: String, customerId: String? = null) {
        eventViewModel.networkInFlight.value = true
        Thread {
            eventViewModel.saveResponse.postValue((activity as MainActivity).connectionHelper.updateEvent(
                eventViewModel.event!!.id, eventDateTime, eventTitle, eventDescription, customerId, eventViewModel.selectedEngineerId, eventViewModel.sendEmail
            ))
            eventViewModel.networkInFlight.postValue(false)
        }.start()
    }

    /**
     * isEdited is cleared before going back, so the back listener leaves without asking. A null
     * reply is reported with the same message as having no connection.
     */
    private fun processSaveResponse(response: BaseResponse?) {
        if(response != null) {
            if(response.isSuccess) {
                eventViewModel.isEdited = false
                (activity as MainActivity).onBackPressed()
            } else {
                Log.e(BACKSTACK_TAG, "Error response: ${response.error}")
                showError(response.error!!)
            }
        } else {
            Log.e(BACKSTACK_TAG, "Save response was null")
            showError("Event can't be saved as you are not connected to the internet - please ensure you have a good connection and try again")
        }
    }

    /**
     * Runs without the loading blocker. The reply reaches processEngineersResponse through the
     * engineersResponse observer.
     */
    private fun getEngineers() {
        Thread {
            eventViewModel.engineersResponse.postValue((activity as MainActivity).connectionHelper.engineers)
        }.start()
    }

    /**
     * Clears the list and adds the placeholder again before adding the fetched engineers, so a
     * repeated reply does not duplicate rows. Failures are only logged, leaving whatever list was
     * shown.
     */
    private fun processEngineersResponse(response: EngineersResponse?) {
        if(response != null) {
            if(response.isSuccess) {
                if(response.data != null) {
                    eventViewModel.engineers.clear()
                    eventViewModel.engineers.add(Pair(0, "Select an Engineer"))
                    var engineerList = response.data!!
                    if(engineerList.size > 1) {
                        engineerList.sortBy { it.name }
                    }
                    for(engineer in engineerList) {
                        eventViewModel.engineers.add(Pair(engineer.userId, engineer.name))
                    }
                    engineerAdapter.notifyDataSetChanged()
                    if(showEngineer && eventViewModel.event != null) {
                        if(eventViewModel.event!!.userId > 0) {
                            for(index in 0 until eventViewModel.engineers.size) {
                                if(eventViewModel.engineers[index].first == eventViewModel.event!!.userId) {
                                    bindings.spEngineer.setSelection(index)
                                    break
                                }
                            }
                        }
                    }
                } else {
                    Log.e(BACKSTACK_TAG, "Engineers response data was null")
                }

            } else {
                Log.e(BACKSTACK_TAG, "Engineers response error: ${response.error}")
            }
        } else {
            Log.e(BACKSTACK_TAG, "Engineers response was null")
        }
    }

    /**
     * Each row is a single TextView from listitem_simple_text, and a recycled view is reused when
     * one is given. BaseAdapter's drop-down rows also come from getView.
     */
    private inner class SpinnerAdapter(var items: ArrayList<Pair<Int, String>>) : BaseAdapter() {
        override fun getCount(): Int {
            return items.size
        }

        override fun getItem(position: Int): Any {
            return items[position]
        }

        /**
         * The row position is used as the id. The engineer's own id is read from the Pair instead.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var view = convertView ?: requireActivity().layoutInflater.inflate(R.layout.listitem_simple_text, parent, false)
            (view as TextView).text = items[position].second
            view.typeface = resources.getFont(R.font.open_sans)
            return view
        }
    }

    /**
     * Argument keys and the tag used for logging and for back-stack navigation.
     */
    companion object {
        const val ARG_EVENT = "_argEvent"
        const val ARG_CUSTOMER = "_argCustomer"
        const val ARG_SHOW_ENGINEER = "_argShowEngineer"
        const val ARG_DATE = "_argDate"
        const val BACKSTACK_TAG = "NEW_CALENDAR_TAG"
        /**
         * Builds an instance for editing. A null event gives a blank form that starts at the
         * current time, because no ARG_DATE is set. The customer is added only when it is given.
         */
        fun newEditInstance(event: CalendarEvent?, customer: Customer?, showEngineer: Boolean) : NewCalendarEventFragment {
            val bundle = Bundle()
            bundle.putParcelable(ARG_EVENT, event)
            bundle.putBoolean(ARG_SHOW_ENGINEER, showEngineer)
            customer?.let {
                bundle.putParcelable(ARG_CUSTOMER, it)
            }
            var frag = NewCalendarEventFragment()
            frag.arguments = bundle
            return frag
        }

        /**
         * selectedDate is in epoch milliseconds and is stored as given, without stripping the time
         * of day.
         */
        fun newInstance(selectedDate: Long, showEngineer: Boolean) : NewCalendarEventFragment {
            val bundle = Bundle()
            bundle.putLong(ARG_DATE, selectedDate)
            bundle.putBoolean(ARG_SHOW_ENGINEER, showEngineer)
            var frag = NewCalendarEventFragment()
            frag.arguments = bundle
            return frag
        }
    }

    /**
     * Supplies the screen name that InstabugSpannableFragment reports for this fragment.
     */
    override fun getInstabugName(): String {
        return "biz.cyrivia.gasapp.fragment.office.NewCalendarEventFragment"
    }
}
