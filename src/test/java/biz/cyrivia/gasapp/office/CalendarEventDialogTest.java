/*
 * Robolectric tests of the calendar event details dialog, run against the test server from
 * OfficeTestBase. Each test seeds a customer and an event dated today into the server state while
 * holding its lock. It then opens the calendar from the main menu, waits for the customer to sync
 * and taps the event to get the CalendarEventDialog. The first test covers the reminder email and
 * the delete flow. The second checks the contact actions by the intents they start (dial, email
 * chooser, map, WhatsApp) and checks that Edit opens the edit form.
 */
package biz.cyrivia.gasapp.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.data.calendar.CalendarEvent;
import biz.cyrivia.gasapp.dialog.CalendarEventDialog;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.fragment.office.CalendarFragment;
import biz.cyrivia.gasapp.fragment.office.NewCalendarEventFragment;

/** The event dialog: the reminder email goes to the event's customer, and delete removes the event. */
@RunWith(RobolectricTestRunner.class)
public class CalendarEventDialogTest extends OfficeTestBase {

    /** The calendar from the main menu, once the event's customer is synced. */
    private CalendarFragment openCalendar(String guid) {
        openMenuTile(R.string.calendar);
        CalendarFragment calendar = waitForScreen(CalendarFragment.class);
        // The customer must be synced first: the dialog shows its details and the reminder button.
        waitFor("the customer in SQLite", () -> activity.getDatabase().getCustomer(guid) != null);
        // Paging a month on and back redraws the day's list with the synced customer.
        click(R.id.ibNextMonth);
        click(R.id.ibPreviousMonth);
        return calendar;
    }

    /**
     * Both tests seed an event titled "Boiler swap", so the day's list is searched for that text.
     * The dialog is attached to the calendar's child fragment manager, so that manager is the one
     * polled.
     */
    private CalendarEventDialog openEvent(CalendarFragment calendar) {
        tapText(calendar.getView().findViewById(R.id.rvItems), "Boiler swap");
        return waitForDialog(calendar.getChildFragmentManager(), CalendarEventDialog.class);
    }

    @Test
    public void reminderIsEmailedAndEventDeleted() {
        // The returned guid links the seeded event to this customer through customerId.
        String guid = addServerCustomer("Jo", "Bloggs", "jo@example.com");
        Calendar at = Calendar.getInstance();
        // Only the hour is changed, so the event falls at 10 o'clock today, in today's list; the
        // minutes and seconds stay at their current values.
        at.set(Calendar.HOUR_OF_DAY, 10);
        // Seeding is done while holding the state object's lock, as every write to the shared
        // server state in these tests is.
        synchronized (server.state()) {
            server.state().insert("events", account.id, "eventDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(at.getTime()),
                    "title", "Boiler swap", "description", "Worcester 30i", "customerId", guid, "engineerId", account.id);
        }
        CalendarFragment calendar = openCalendar(guid);
        CalendarEventDialog details = openEvent(calendar);
        usable(details.getDialog().findViewById(R.id.btnSendReminder)).performClick();
        // The email is sent asynchronously, so the test polls until exactly one email row exists
        // before reading its recipient.
        waitFor("the reminder email", () -> server.state().rows("emails", account.id).size() == 1);
        assertEquals("jo@example.com", server.state().rows("emails", account.id).get(0).get("to"));
        // getTitle returns a CharSequence, so contentEquals compares it with the expected string.
        waitFor("the sent notice", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Reminder Sent".contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        // The notice is dismissed and the looper idled so the details dialog can be opened again
        // with nothing on top of it.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        idle();

        // The details dialog is opened afresh before its Delete button is used.
        details = openEvent(calendar);
        usable(details.getDialog().findViewById(R.id.btnDelete)).performClick();
        idle();
        // The delete confirmation is shown on the calendar's child fragment manager, not on the
        // details dialog's.
        ExplodingAlertDialog confirm = waitForDialog(calendar.getChildFragmentManager(), ExplodingAlertDialog.class);
        tapText(confirm.getDialog().getWindow().getDecorView(), "Delete");
        // Deletion is checked in two places: the server rows, then the redrawn day list.
        waitFor("the event deleted on the stand-in", () -> server.state().rows("events", account.id).isEmpty());
        waitFor("the event gone from the day", () -> find(calendar.getView().findViewById(R.id.rvItems), "Boiler swap") == null);
        // Passes whether the dialog fragment has dropped its dialog (null) or only hidden it.
        assertTrue(details.getDialog() == null || !details.getDialog().isShowing());
    }

    @Test
    public void callEmailMapsWhatsAppAndEdit() {
        String guid = addServerCustomer("Jo", "Bloggs", "jo@example.com");
        synchronized (server.state()) {
            ((com.google.gson.JsonObject) server.state().rows("customers", account.id).get(0).get("customer")).addProperty("telephone", "07700 900123");
            server.state().insert("events", account.id, "eventDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime()),
                    "title", "Boiler swap", "description", "Worcester 30i", "customerId", guid, "engineerId", account.id);
        }
        CalendarFragment calendar = openCalendar(guid);
        CalendarEventDialog details = openEvent(calendar);

        usable(details.getDialog().findViewById(R.id.tvPhone)).performClick();
        // The call confirmation is attached to the details dialog's own child fragment manager.
        ExplodingAlertDialog call = waitForDialog(details.getChildFragmentManager(), ExplodingAlertDialog.class);
        tapText(call.getDialog().getWindow().getDecorView(), "Call");
        // getNextStartedActivity removes intents in the order they were started, so each check
        // below consumes exactly one.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:07700 900123", dial.getDataString());

        usable(details.getDialog().findViewById(R.id.tvEmail)).performClick();
        // Email is sent through a chooser, and the mailto intent is the chooser's EXTRA_INTENT.
        Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto", email.getScheme());
        assertEquals("jo@example.com", email.getData().getSchemeSpecificPart());

        usable(details.getDialog().findViewById(R.id.ivPin)).performClick();
        // The map intent uses coordinates 0,0 with the customer's address as an encoded query.
        // This test sets no address, so the address comes from addServerCustomer.
        assertEquals("geo:0.0,0.0?q=" + Uri.encode("1 High Street LS1 1AA"), shadowOf(activity).getNextStartedActivity().getDataString());

        usable(details.getDialog().findViewById(R.id.llWhatsApp)).performClick();
        // Pending main-thread work runs before the WhatsApp intent is read.
        idle();
        Intent wa = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", wa.getPackage());
        // The number "07700 900123" must appear in international form: the leading 0 is replaced
        // by +44, giving +447700… The message must carry the event title.
        assertTrue(wa.getDataString(), wa.getDataString().startsWith("https://api.whatsapp.com/send?phone=+447700") && wa.getDataString().contains("Boiler"));

        details = openEvent(calendar);
        usable(details.getDialog().findViewById(R.id.btnEdit)).performClick();
        NewCalendarEventFragment edit = waitForScreen(NewCalendarEventFragment.class);
        // The edit form receives the event as the parcelable ARG_EVENT argument.
        CalendarEvent event = edit.requireArguments().getParcelable(NewCalendarEventFragment.ARG_EVENT);
        assertEquals("Boiler swap", event.getTitle());
    }
}
