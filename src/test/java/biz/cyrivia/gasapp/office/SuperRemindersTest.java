/*
 * Tests the reminders screen reached from the office. Each test seeds what it needs straight into
 * server state for a seeded customer, opens the reminders list and reaches rows by the customer's
 * name. row() climbs from the name to the row holding its more button, and choose() opens that
 * button's option list and taps an entry by its string resource. The tests cover the upcoming,
 * sent and responded statuses and settings being saved to the server. They also cover the
 * first-visit tutorial, how response details and contact rows show, the history, the messaging
 * intent and the original form's PDF.
 */
package biz.cyrivia.gasapp.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.dialog.ReminderSettingsDialog;
import biz.cyrivia.gasapp.dialog.SuperReminderCustomerResponseDialog;
import biz.cyrivia.gasapp.dialog.SuperReminderHistoryDialog;
import biz.cyrivia.gasapp.dialog.SuperReminderTutorialDialog;
import biz.cyrivia.gasapp.fragment.office.OfficeFragment;
import biz.cyrivia.gasapp.fragment.office.SuperReminderEmailFragment;
import biz.cyrivia.gasapp.fragment.office.SuperRemindersListFragment;
import biz.cyrivia.gasapp.fragment.viewers.PDFViewerFragment;

/**
 * Super reminders: a form's anniversary shows as upcoming, "send now" emails the customer and the sent
 * email can be viewed; the reminder settings are saved on the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SuperRemindersTest extends OfficeTestBase {

    /**
     * Goes main menu, office, reminders tile, and returns the list once it shows.
     */
    private SuperRemindersListFragment openReminders() {
        openMenuTile(R.string.main_menu_office_title);
        waitForScreen(OfficeFragment.class);
        click(R.id.llReminders);
        return waitForScreen(SuperRemindersListFragment.class);
    }

    /** The status shown on the reminder row of this customer, once the row shows. */
    private View row(View list, String name) {
        // Polls for the name label, then climbs parents until one holds the more button; each call
        // searches afresh, so rows rebuilt by a refresh are still found.
        View r = waitFor("the reminder", () -> find(list, name));
        while (r.findViewById(R.id.iv_more) == null) r = (View) r.getParent();
        return r;
    }

    /** Picks this entry of the row's options menu. */
    private void choose(View row, int label) {
        // Tapping more shows an AlertDialog list, which is read back as the latest dialog
        // Robolectric recorded.
        usable(row.findViewById(R.id.iv_more)).performClick();
        idle();
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Every entry is compared with the label's text, so the last match wins, and at stays -1
        // when the label is absent.
        int at = -1;
        for (int i = 0; i < options.getCount(); i++) if (activity.getString(label).equals(options.getItemAtPosition(i))) at = i;
        // The child index is used as the position, which holds while the list shows from its first
        // entry.
        options.performItemClick(usable(options.getChildAt(at)), at, at);
        idle();
    }

    @Test
    public void upcomingReminderIsListedSentAndItsEmailViewed() {
        String guid = addServerCustomer("Jo", "Bloggs", "jo@example.com");
        // A gas safety record made 9 months ago: its reminder (2 weeks before the anniversary) is due in about 11 weeks, within the 90 days.
        Calendar made = Calendar.getInstance();
        made.add(Calendar.MONTH, -9);
        JsonObject form = new JsonObject();
        form.addProperty("customerID", guid);
        form.addProperty("formType", "Landlord Gas Safety Record");
        // Stored in the same yyyy-MM-dd HH:mm:ss form as the other seeded dates, in local time.
        form.addProperty("dateCreated", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(made.getTime()));
        // Server state is shared with the server's request threads, so rows are inserted under its
        // lock.
        synchronized (server.state()) {
            server.state().insert("forms", account.id, "form", form);
        }

        SuperRemindersListFragment list = openReminders();
        View rv = list.getView().findViewById(R.id.rv_items);
        assertEquals("Upcoming", ((TextView) row(rv, "Jo Bloggs").findViewById(R.id.tv_status)).getText().toString());

        // Sending asks for confirmation in a dialog that is a child of the list fragment.
        choose(row(rv, "Jo Bloggs"), R.string.super_reminder_send);
        ExplodingAlertDialog confirm = waitForDialog(list.getChildFragmentManager(), ExplodingAlertDialog.class);
        // The confirm button sits in the dialog's own window, so the search starts from its decor
        // view.
        tapText(confirm.getDialog().getWindow().getDecorView(), "Yes, send it");

        // The row is looked up inside the poll because the list refreshes after sending and its
        // views may be replaced.
        waitFor("the sent reminder", () -> find(rv, "Jo Bloggs") != null
                && "Sent".contentEquals(((TextView) row(rv, "Jo Bloggs").findViewById(R.id.tv_status)).getText()));
        // The first email recorded on the server must be addressed to the customer.
        assertEquals("jo@example.com", server.state().rows("emails", account.id).get(0).get("to"));

        choose(row(rv, "Jo Bloggs"), R.string.super_reminder_more_view_email);
        SuperReminderEmailFragment email = waitForScreen(SuperReminderEmailFragment.class);
        // The email is shown through loadDataWithBaseURL, and the shadow keeps the HTML passed in,
        // which must greet the customer and name the form.
        String html = shadowOf((WebView) email.getView().findViewById(R.id.wv_email)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("Dear Jo,") && html.contains("Landlord Gas Safety Record is due on"));
    }

    @Test
    public void settingsAreSaved() {
        SuperRemindersListFragment list = openReminders();
        // The list fetches the stand-in's settings (2 weeks, off); the dialog shows them.
        waitFor("the settings", () -> PreferenceManager.getDefaultSharedPreferences(activity).contains("_remindersNumWeeks"));
        // With no reminder row to point at, the info button shows no tip.
        ((Toolbar) view(R.id.tbToolbar)).getMenu().performIdentifierAction(R.id.menu_item_info, 0);
        idle();
        // The settings icon opens the dialog as a child of the list fragment.
        click(R.id.iv_settings);
        ReminderSettingsDialog settings = waitForDialog(list.getChildFragmentManager(), ReminderSettingsDialog.class);
        Spinner weeks = (Spinner) usable(settings.getDialog().findViewById(R.id.sp_reminder_weeks));
        // The item is read as text, so the check does not depend on the spinner's item type.
        assertEquals("2", String.valueOf(weeks.getSelectedItem()));

        ((CompoundButton) usable(settings.getDialog().findViewById(R.id.sw_auto_reminders))).setChecked(true);
        // Position 3 must be saved as 4 weeks, as the poll below expects.
        weeks.setSelection(3);
        ((EditText) usable(settings.getDialog().findViewById(R.id.etMessage))).setText("Your check is due.");
        usable(settings.getDialog().findViewById(R.id.bt_save)).performClick();
        // The same row map is polled below, so the check relies on the save updating that map in
        // place.
        Map<String, Object> stored = server.state().rows("reminderSettings", account.id).get(0);
        // Calling equals on Integer.valueOf(4) stays safe while the key is unset and requires the
        // stored value to be an Integer.
        waitFor("the settings on the stand-in", () -> Integer.valueOf(4).equals(stored.get("reminderWeeks")));
        assertEquals(1, stored.get("autoReminders"));
        assertEquals("Your check is due.", stored.get("reminderMessage"));
    }

    @Test
    public void tutorialResponseHistoryFormAndWhatsApp() throws Exception {
        String guid = addServerCustomer("Jo", "Bloggs", "jo@example.com");
        JsonObject form = new JsonObject();
        form.addProperty("customerID", guid);
        form.addProperty("formType", "Landlord Gas Safety Record");
        Calendar made = Calendar.getInstance();
        // Eleven months old, so the anniversary is about a month away.
        made.add(Calendar.MONTH, -11);
        form.addProperty("dateCreated", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(made.getTime()));
        synchronized (server.state()) {
            server.state().insert("forms", account.id, "form", form);
        }
        SuperRemindersListFragment first = openReminders();
        // The first visit shows the tutorial, once.
        waitForDialog(first.getChildFragmentManager(), SuperReminderTutorialDialog.class).dismiss();
        // The preference flag must be set once the tutorial has shown.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("__tutorial_shown__", false));
        // Waiting for the row means the list has loaded before the server's reminder id is read
        // next.
        row(first.getView().findViewById(R.id.rv_items), "Jo Bloggs");

        // The customer answers through the email's link; the list is fetched again when reopened.
        Object id = server.state().rows("superReminders", account.id).get(0).get("id");
        serverPost("standin/answerSuperReminder", "superReminderId", String.valueOf(id), "response", "visit",
                "responseTimescale", "next week", "responseCallTime", "mornings", "responseEmail", "jo@example.com", "responsePhone", "07700 900001");
        activity.onBackPressed();
        idle();
        waitForScreen(OfficeFragment.class);
        click(R.id.llReminders);
        SuperRemindersListFragment list = waitForScreen(SuperRemindersListFragment.class);
        View rv = list.getView().findViewById(R.id.rv_items);
        waitFor("the responded reminder", () -> find(rv, "Jo Bloggs") != null
                && "Responded".contentEquals(((TextView) row(rv, "Jo Bloggs").findViewById(R.id.tv_status)).getText()));

        choose(row(rv, "Jo Bloggs"), R.string.super_reminder_more_view_response);
        SuperReminderCustomerResponseDialog answer = waitForDialog(list.getChildFragmentManager(), SuperReminderCustomerResponseDialog.class);
        // The sentence combines the customer's name with the timescale and call time posted above.
        assertEquals("Jo Bloggs would like a visit next week. Best time to call: mornings.",
                ((TextView) answer.getDialog().findViewById(R.id.tvResponseVisit)).getText().toString());
        answer.dismiss();
        idle();

        // A no_contact answer shows no contact rows, though it gives a phone and an email; a call-back answer
        // with a phone and no email shows the phone rows only.
        for (String[] reply : new String[][] {{"no_contact", "jo@example.com"}, {"call", ""}}) {
            // Each answer is posted to the same reminder id, and the response dialog is opened
            // again on the same list without reopening the screen.
            serverPost("standin/answerSuperReminder", "superReminderId", String.valueOf(id), "response", reply[0],
                    "responseCallTime", "mornings", "responseEmail", reply[1], "responsePhone", "07700 900001");
            choose(row(rv, "Jo Bloggs"), R.string.super_reminder_more_view_response);
            SuperReminderCustomerResponseDialog again = waitForDialog(list.getChildFragmentManager(), SuperReminderCustomerResponseDialog.class);
            // The answer type decides whether the three phone views should be visible.
            boolean phone = "call".equals(reply[0]);
            for (int row : new int[] {R.id.tvContactPhoneHeading, R.id.tvContactPhone, R.id.btnContactPhone})
                assertEquals(reply[0], phone, again.getDialog().findViewById(row).isShown());
            for (int hidden : new int[] {R.id.tvContactEmailHeading, R.id.tvContactEmail, R.id.btnContactEmail})
                assertFalse(reply[0], again.getDialog().findViewById(hidden).isShown());
            // The shown number must be the phone posted with the answer, not the customer's own
            // number.
            if (phone) assertEquals("07700 900001", ((TextView) usable(again.getDialog().findViewById(R.id.tvContactPhone))).getText().toString());
            again.dismiss();
            idle();
        }

        choose(row(rv, "Jo Bloggs"), R.string.super_reminder_more_view_history);
        SuperReminderHistoryDialog history = waitForDialog(list.getChildFragmentManager(), SuperReminderHistoryDialog.class);
        // The history's responded line must start with Responded on, followed by its date.
        assertTrue(((TextView) history.getDialog().findViewById(R.id.tv_status_date_responded)).getText().toString().startsWith("Responded on "));
        history.dismiss();
        idle();

        while (shadowOf(activity).getNextStartedActivity() != null) { } // the start's permission requests
        choose(row(rv, "Jo Bloggs"), R.string.super_reminder_whatsapp);
        // The intent targets the messaging app's package, and its link carries the seeded customer
        // phone in international form.
        android.content.Intent wa = waitFor("the WhatsApp intent", () -> shadowOf(activity).getNextStartedActivity());
        assertEquals("com.whatsapp", wa.getPackage());
        assertTrue(wa.getDataString(), wa.getDataString().startsWith("https://api.whatsapp.com/send?phone=+447700900000&text="));

        choose(row(rv, "Jo Bloggs"), R.string.super_reminders_list_view_original_form);
        PDFViewerFragment pdf = waitForScreen(PDFViewerFragment.class);
        // The original form is saved as a file whose path arrives as _pdfPath, and a non-zero
        // length shows it was written.
        assertTrue(new java.io.File(pdf.requireArguments().getString("_pdfPath")).length() > 0);
    }
}
