/*
 * Shows one calendar event and, when given, its customer in a dialog, with call, email, map,
 * WhatsApp reminder, edit, delete and send-reminder actions. Callers build it with newInstance,
 * which packs the event, the customer and two flags into the arguments bundle. onCreateView reads
 * them back, fills the bound views and wires the click handlers in one pass. The event block sets
 * shouldShowActionBtns, and the customer block reads it later to decide whether the WhatsApp and
 * reminder controls stay visible, so the event block has to run first. Edit, delete and
 * send-reminder are forwarded to an OnOptionSelectedListener supplied through setOptionListener.
 */
package biz.cyrivia.gasapp.dialog

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import biz.cyrivia.gasapp.R
import biz.cyrivia.gasapp.data.AuthenticationManager
import biz.cyrivia.gasapp.data.calendar.CalendarEvent
import biz.cyrivia.gasapp.data.forms.Customer
import biz.cyrivia.gasapp.databinding.DialogCalendarEventBinding
import biz.cyrivia.gasapp.util.LocationUtil
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Locale
import com.instabug.apm.fragment.InstabugSpannableFragment

class CalendarEventDialog : AppCompatDialogFragment(), InstabugSpannableFragment {

    companion object {
        /**
         * newInstance writes these bundle keys and onCreateView reads them, so a key renamed on
         * only one side silently loses that argument.
         */
        const val EVENT_ARG = "_argsCalendarEvent"
        const val CUSTOMER_ARG = "_customerArg"
        const val ENGINEER_ARG = "_argEngineer"
        const val IS_TEAM_LEADER_ARG = "_isTeamLeader"

        /**
         * A null event, customer or team-leader flag is left out of the bundle, so onCreateView
         * keeps its field defaults: no event, no customer, and isTeamLeader true. showEngineer is
         * always written.
         */
        fun newInstance(
            calendarEvent: CalendarEvent?,
            customer: Customer?,
            showEngineer: Boolean,
            isTeamLeader: Boolean?
        ): CalendarEventDialog {
            val args = Bundle()
            if (calendarEvent != null) {
                args.putParcelable(EVENT_ARG, calendarEvent)
            }
            if (customer != null) {
                args.putParcelable(CUSTOMER_ARG, customer)
            }

            args.putBoolean(ENGINEER_ARG, showEngineer)
            if (isTeamLeader != null) {
                args.putBoolean(IS_TEAM_LEADER_ARG, isTeamLeader)
            }

            val bookingDialog = CalendarEventDialog()
            bookingDialog.arguments = args
            return bookingDialog
        }
    }

    /**
     * Both are filled only from the arguments in onCreateView and stay null when the caller passed
     * null.
     */
    private var event: CalendarEvent? = null
    private var customer: Customer? = null
    private lateinit var bindings: DialogCalendarEventBinding

    private var listener: OnOptionSelectedListener? = null
    /**
     * Set by the event block and read later by the customer block. It stays false when there is no
     * event, which keeps the WhatsApp row hidden and keeps the customer block from re-showing
     * send-reminder.
     */
    private var shouldShowActionBtns: Boolean = false
    private var showEngineer: Boolean = false
    /**
     * Parses the stored eventDate, which must be year-month-day then hour:minute:second on a
     * 24-hour clock.
     */
    private var simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    /**
     * These are the display patterns, picked by the device clock setting. A 14:30 event shows as
     * 2:30 with the locale's PM marker in the first pattern and as 14:30 in the second.
     */
    private var showDateFormat12Hr = SimpleDateFormat("dd MMM yyyy - h:mma", Locale.getDefault())
    private var showDateFormat24Hr = SimpleDateFormat("dd MMM yyyy - HH:mm", Locale.getDefault())
    /**
     * Defaults to true when the caller passed no flag, which lets the viewer act on any event.
     */
    private var isTeamLeader = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        bindings =
            DialogCalendarEventBinding.inflate(layoutInflater)
        val view = bindings.root

        // Each argument is read only if its key is present, so an absent key keeps the default
        // declared above.
        if (requireArguments().containsKey(EVENT_ARG)) {
            event = requireArguments().getParcelable(EVENT_ARG)
        }

        if (requireArguments().containsKey(CUSTOMER_ARG)) {
            customer = requireArguments().getParcelable(CUSTOMER_ARG)
        }

        if (requireArguments().containsKey(ENGINEER_ARG)) {
            showEngineer = requireArguments().getBoolean(ENGINEER_ARG)
        }

        if (requireArguments().containsKey(IS_TEAM_LEADER_ARG)) {
            isTeamLeader = requireArguments().getBoolean(IS_TEAM_LEADER_ARG)
        }

        // Body text uses one typeface, and headings and buttons use another. All are set in code
        // on each view.
        bindings.tvAddress.typeface = resources.getFont(R.font.open_sans)
        bindings.tvEngineerName.typeface = resources.getFont(R.font.open_sans)
        bindings.tvPhone.typeface = resources.getFont(R.font.open_sans)
        bindings.tvEmail.typeface = resources.getFont(R.font.open_sans)
        bindings.tvCustomerName.typeface = resources.getFont(R.font.open_sans)
        bindings.tvDescription.typeface = resources.getFont(R.font.open_sans)
        bindings.tvDateTime.typeface = resources.getFont(R.font.open_sans)
        bindings.tvAssigned.typeface = resources.getFont(R.font.montserrat_semibold)
        bindings.tvTitle.typeface = resources.getFont(R.font.montserrat_semibold)
        bindings.tvDescriptionTitle.typeface = resources.getFont(R.font.montserrat_semibold)
        bindings.tvCustomerDetailsTitle.typeface = resources.getFont(R.font.montserrat_semibold)
        bindings.btnEdit.typeface = resources.getFont(R.font.montserrat_semibold)
        bindings.btnDelete.typeface = resources.getFont(R.font.montserrat_semibold)
        bindings.btnSendReminder.typeface = resources.getFont(R.font.montserrat_semibold)

        if (event != null) {
            bindings.tvTitle.text = event!!.title
            bindings.tvDescription.text = event!!.description

            // SimpleDateFormat.parse throws ParseException when eventDate does not match the
            // pattern, and nothing here catches it.
            val eventDate = simpleDateFormat.parse(event!!.eventDate)
            // The same stored time shows in 24-hour or 12-hour form depending on the device's
            // clock setting.
            if (DateFormat.is24HourFormat(requireContext())) {
                bindings.tvDateTime.text = showDateFormat24Hr.format(eventDate!!)
            } else {
                bindings.tvDateTime.text = showDateFormat12Hr.format(eventDate!!)
            }

            if (showEngineer) {
                // trim removes the stray space when one name part is empty. For example, given
                // name "X" with an empty family name shows "X" rather than "X ".
                bindings.tvEngineerName.text =
                    "${event!!.givenName} ${event!!.familyName}".trim()
                bindings.tvEngineerName.visibility = View.VISIBLE
                bindings.tvAssigned.visibility = View.VISIBLE
            } else {
                bindings.tvEngineerName.visibility = View.GONE
                bindings.tvAssigned.visibility = View.GONE
            }

            val loggedUser = AuthenticationManager.getUser(requireContext())
            // Team leaders get edit, delete, reminder and WhatsApp on every event. Other users get
            // them only when the logged-in user's id equals the event's userId.
            if (!isTeamLeader && loggedUser?.id != event!!.userId) {
                shouldShowActionBtns = false
                bindings.btnEdit.visibility = View.GONE
                bindings.btnDelete.visibility = View.GONE
                bindings.btnSendReminder.visibility = View.GONE
                bindings.llWhatsApp.visibility = View.GONE
            } else {
                shouldShowActionBtns = true
                bindings.btnEdit.visibility = View.VISIBLE
                bindings.btnDelete.visibility = View.VISIBLE
                bindings.btnSendReminder.visibility = View.VISIBLE
                bindings.llWhatsApp.visibility = View.VISIBLE
            }
        }

        if (customer != null) {
            var address = ""
            val addressLines = customer!!.address

            for (i in addressLines.indices) {
                if (addressLines[i].isNullOrEmpty()) continue
                address += if (i > 0) {
                    "\n"
                } else {
                    ""
                }
                address += "${addressLines[i]}".trim() + ","
            }
            // trimEnd removes only the trailing comma, so the commas between lines stay.
            address = address.trimEnd(',')

            // An empty result hides both the text and the map pin.
            if (address.isEmpty()) {
                bindings.tvAddress.visibility = View.GONE
                bindings.ivPin.visibility = View.GONE
            } else {
                bindings.tvAddress.visibility = View.VISIBLE
                bindings.ivPin.visibility = View.VISIBLE

                bindings.tvAddress.text = address
                // The map query is built from address1 and postcode rather than the joined text
                // shown above, with 0f passed for both coordinates.
                bindings.ivPin.setOnClickListener {
                    LocationUtil.launchMapsIntent(
                        context, 0f, 0f,
                        "${customer!!.address1} ${customer!!.postcode}"
                    )
                }
            }

            bindings.tvCustomerName.text = customer!!.name.trim()

            // With no phone number the WhatsApp row is hidden as well, overriding whatever the
            // event block set.
            if (customer!!.telephone.isNullOrEmpty()) {
                bindings.ivPhone.visibility = View.GONE
                bindings.tvPhone.visibility = View.GONE
                bindings.llWhatsApp.visibility = View.GONE
            } else {
                bindings.ivPhone.visibility = View.VISIBLE
                bindings.tvPhone.visibility = View.VISIBLE

                bindings.tvPhone.text = customer!!.telephone
                bindings.tvPhone.paintFlags = bindings.tvPhone.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                // The tap asks for confirmation first. ACTION_DIAL then only opens the dialler
                // with the number filled in, so the user still has to place the call there.
                bindings.tvPhone.setOnClickListener {
                    ExplodingAlertDialog.Builder(requireContext())
                        .setTitle("Call Customer?")
                        .setMessage("Would you like to call ${customer!!.telephone}?")
                        .setPositive("Call") { dialog, _ ->
                            dialog.dismiss()
                            val intent =
                                Intent(
                                    Intent.ACTION_DIAL,
                                    Uri.parse("tel:${customer!!.telephone}")
                                )
                            startActivity(intent)
                        }
                        .setNegative("Cancel") { dialog, _ ->
                            dialog.dismiss()
                        }
                        .build()
                        .show(childFragmentManager, "PHONE_DIALOG")
                }

                // Only numbers beginning with 07 or + get a WhatsApp row. Every other number hides
                // it in the else branch.
                if (customer!!.telephone.startsWith("07") || customer!!.telephone.startsWith("+")) {
                    var number = customer!!.telephone
                    // UK mobile numbers are converted to international format for WhatsApp
                    if (customer!!.telephone.startsWith("07")) {
                        // replaceFirst swaps just the leading 0, so 07xxx becomes +447xxx and the
                        // rest of the digits are unchanged.
                        number = customer!!.telephone.replaceFirst("0", "+44")
                    }

                    // Reuses the event block's decision. Without an event this is false and the
                    // row stays hidden.
                    if (shouldShowActionBtns) {
                        bindings.llWhatsApp.visibility = View.VISIBLE
                        bindings.llWhatsApp.setOnClickListener {
                            // isAdded skips the work once the dialog is detached, because
                            // startActivity and the activity cast used for preferences need an
                            // attached fragment.
                            if (isAdded) {
                                val sendIntent = Intent(Intent.ACTION_VIEW)
                                val message = StringBuilder()
                                // The message carries the raw eventDate string in its stored
                                // pattern, not the formatted text shown in tvDateTime, together
                                // with the joined multi-line address.
                                message.append(
                                    "Dear ${customer!!.firstname} ${customer!!.surname}," +
                                            "\nWe would like to remind you of the following upcoming appointment." +
                                            "\nDate / Time : ${event?.eventDate}" +
                                            "\nTitle : ${event?.title}" +
                                            "\nDetails : ${event?.description}" +
                                            "\nAddress : $address" +
                                            "\n"
                                )

                                if (showEngineer) {
                                    message.append(
                                        "Engineer : ${event?.givenName} ${event?.familyName}" + "\n"
                                    )
                                }

                                // The sender name and business name come from the default shared
                                // preferences. A missing key yields an empty line under
                                // "Regards,".
                                val sharedPref: SharedPreferences =
                                    PreferenceManager.getDefaultSharedPreferences(activity as Context)
                                message.append(
                                    "Regards,\n" +
                                            "${sharedPref.getString("autofill_your_name", "")}" + "\n" +
                                            "${sharedPref.getString("autofill_business_name", "")}"
                                )

                                try {
                                    // URL-encoding as UTF-8 keeps line breaks and other characters
                                    // intact inside the text query parameter. URLEncoder turns
                                    // spaces into +.
                                    val strMsg = URLEncoder.encode(message.toString(), "UTF-8")
                                    val url =
                                        "https://api.whatsapp.com/send?phone=$number&text=$strMsg"
                                    // setPackage limits the intent to that one app package. If it
                                    // cannot be resolved, startActivity throws
                                    // ActivityNotFoundException, which the catch prints. The
                                    // dialog is dismissed either way.
                                    sendIntent.setPackage("com.whatsapp")
                                    sendIntent.data = Uri.parse(url)
                                    startActivity(sendIntent)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                dismiss()
                            }
                        }
                    } else {
                        bindings.llWhatsApp.visibility = View.GONE
                    }
                } else {
                    bindings.llWhatsApp.visibility = View.GONE
                }
            }

            // With no email, both the email row and send-reminder are hidden regardless of the
            // event block. With an email, send-reminder is re-shown only when the viewer may act
            // on the event.
            if (customer!!.email.isNullOrEmpty()) {
                bindings.ivEmail.visibility = View.GONE
                bindings.tvEmail.visibility = View.GONE
                bindings.btnSendReminder.visibility = View.GONE
            } else {
                if (shouldShowActionBtns) {
                    bindings.btnSendReminder.visibility = View.VISIBLE
                }
                bindings.tvEmail.visibility = View.VISIBLE
                bindings.tvEmail.text = customer!!.email
                bindings.tvEmail.paintFlags = bindings.tvEmail.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                bindings.tvEmail.setOnClickListener {
                    val emailIntent = Intent(
                        Intent.ACTION_SENDTO,
                        Uri.fromParts(
                            "mailto", customer!!.email, null
                        )
                    )
                    // The chooser lets the user pick a mail app for the mailto address instead of
                    // going straight to a default.
                    val chooser = Intent.createChooser(emailIntent, "Email customer")
                    startActivity(chooser)
                }
            }
        } else {
            // With no customer, every customer row and both customer-based actions are hidden, so
            // edit and delete are the only action buttons that can appear.
            bindings.tvCustomerDetailsTitle.visibility = View.GONE
            bindings.ivName.visibility = View.GONE
            bindings.tvCustomerName.visibility = View.GONE
            bindings.tvAddress.visibility = View.GONE
            bindings.ivPhone.visibility = View.GONE
            bindings.tvPhone.visibility = View.GONE
            bindings.ivEmail.visibility = View.GONE
            bindings.tvEmail.visibility = View.GONE
            bindings.ivPin.visibility = View.GONE
            bindings.btnSendReminder.visibility = View.GONE
            bindings.llWhatsApp.visibility = View.GONE
        }

        bindings.btnClose.setOnClickListener { this.dismiss() }

        // Send-reminder and edit do nothing without a listener. With one, the dialog is dismissed
        // first and then the callback runs.
        bindings.btnSendReminder.setOnClickListener {
            if (listener == null) return@setOnClickListener
            dismiss()
            listener!!.onSendEmail()
        }

        bindings.btnEdit.setOnClickListener {
            if (listener == null) return@setOnClickListener
            dismiss()
            listener!!.onEdit()
        }

        // Unlike edit and send-reminder, delete does not dismiss the dialog here, and a null
        // listener makes the tap a no-op.
        bindings.btnDelete.setOnClickListener {
            listener?.onDelete()
        }

        return view
    }

    /**
     * The listener is held only in a field, not in the arguments bundle, so a dialog recreated by
     * the system has no listener until this is called again.
     */
    fun setOptionListener(listener: OnOptionSelectedListener?) {
        this.listener = listener
    }

    /**
     * Being abstract with three abstract members, each implementer must override all three
     * callbacks.
     */
    abstract class OnOptionSelectedListener {
        abstract fun onSendEmail()
        abstract fun onEdit()
        abstract fun onDelete()
    }

    /**
     * Returns a fixed string, so the name stays the same even if this class is renamed or moved.
     */
    override fun getInstabugName(): String {
        return "biz.cyrivia.gasapp.dialog.CalendarEventDialog"
    }
}
