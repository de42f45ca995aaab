/*
 * Handles the options of a calendar event dialog for one event item, passing the work to the
 * calendar fragment: sending a reminder email, opening the edit screen, or deleting the event
 * after confirmation.
 */
package biz.cyrivia.gasapp.fragment.office

import android.content.DialogInterface
import androidx.fragment.app.Fragment
import biz.cyrivia.gasapp.dialog.CalendarEventDialog
import biz.cyrivia.gasapp.dialog.CalendarEventDialog.OnOptionSelectedListener
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog.Builder
import biz.cyrivia.gasapp.util.ListUtil

class DayEventOptionSelectedListener (private val fragment: CalendarFragment, private val item: ListUtil.CalendarEventItem, private val dialog: CalendarEventDialog) :
    OnOptionSelectedListener() {
    override fun onSendEmail() {
        // The item must carry an event; `!!` throws when it does not.
        fragment.sendReminderEmail(item.event!!.id)
    }

    override fun onEdit() {
        // Go to edit event fragment
        val fragmentNew: Fragment =
            NewCalendarEventFragment.newEditInstance(
                item.event,
                item.customer,
                fragment.calendarViewModel.isTeamLeader.value!!
            )
        fragment.mainActivity.navigate(
            fragmentNew,
            "_calendarFragment"
        )
    }

    override fun onDelete() {
        // Confirm
        var msg = "Are you sure? This event will be permanently removed"
        // When engineers are shown, the warning adds that the event is also removed for team
        // members.
        if (fragment.calendarViewModel.showEngineers) {
            msg += " both for you and any members of your team"
        }
        val d = Builder(fragment.requireContext())
            .setTitle("Delete this event?")
            .setMessage(msg)
            .setPositive("Delete") { confirmDialog: DialogInterface, _: Int ->
                dialog.dismiss()
                // Confirming closes both the event dialog and the confirmation before deleting;
                // Cancel closes only the confirmation and leaves the event dialog open.
                confirmDialog.dismiss()
                fragment.deleteEvent(item.event!!.id)
            }
            .setNegative("Cancel") { confirmDialog: DialogInterface, _: Int -> confirmDialog.dismiss() }
            .build()
        // Shown through the fragment's child fragment manager under a fixed tag.
        d.show(
            fragment.childFragmentManager,
            "DELETE_EVENT_DIALOG"
        )
    }

}
