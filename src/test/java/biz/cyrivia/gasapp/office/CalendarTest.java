/*
 * Robolectric tests of the calendar screen against the test server. One test adds an event through
 * the new-event form and checks that it reaches the server, the day's list and SQLite. The other
 * seeds a team whose member engineer owns the events, and checks the engineer's name in the list
 * and the colour stored with the event.
 */
package biz.cyrivia.gasapp.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.fragment.office.CalendarFragment;
import biz.cyrivia.gasapp.fragment.office.NewCalendarEventFragment;

/** Calendar: the month grid from the main menu, a new event saved on the stand-in and listed for the day. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest extends OfficeTestBase {

    @Test
    public void addEventShowsOnTheDay() {
        openMenuTile(R.string.calendar);
        CalendarFragment calendar = waitForScreen(CalendarFragment.class);
        // The team answer comes first: the new-event button reads who leads.
        waitFor("the team answer", () -> new androidx.lifecycle.ViewModelProvider(calendar).get(CalendarFragment.CalendarViewModel.class).isTeamLeader().getValue() != null);
        // The new-event button is pressed only after the team answer has arrived.
        click(R.id.btnNewEvent);
        waitForScreen(NewCalendarEventFragment.class);
        type(R.id.etEventTitle, "Annual service");
        type(R.id.etDescription, "Combi boiler, side door");
        click(R.id.btnSave);

        // Saving returns to the calendar. The server rows are read as soon as the screen is back,
        // so the save must have reached the server before the navigation.
        CalendarFragment back = waitForScreen(CalendarFragment.class);
        List<Map<String, Object>> events = server.state().rows("events", account.id);
        assertEquals(1, events.size());
        assertEquals("Combi boiler, side door", events.get(0).get("description"));
        // The day's list shows the event fetched back from the stand-in.
        waitFor("the event in the day's list", () -> find(back.getView().findViewById(R.id.rvItems), "Annual service") != null);
        // Exactly one event is stored locally, so fetching it back for the day did not duplicate
        // it.
        assertTrue(activity.getDatabase().getEvents().length == 1);
    }

    @Test
    public void teamEventShowsItsEngineer() throws Exception {
        // Kim's given name is set before the calendar is opened, so the synced team data carries
        // it.
        stubs.server.State.Account kim = server.account(registered("kim@office.example"));
        kim.givenName = "Kim";
        synchronized (server.state()) {
            Map<String, Object> team = server.state().insert("teams", account.id, "team_name", "Sam's team", "showInvoices", 0);
            // Kim joins as a member, using the id from the returned team row.
            server.state().insert("team_members", kim.id, "teamId", team.get("id"), "email", kim.email, "status", "member");
            // State.now() gives the current time as the event date, so this event falls on today.
            server.state().insert("events", account.id, "eventDate", stubs.server.State.now(), "title", "Boiler repair", "engineerId", kim.id);
            // An event without a date is left off the days, and the others still show.
            server.state().insert("events", account.id, "eventDate", "", "title", "Date to agree", "engineerId", kim.id);
        }
        openMenuTile(R.string.calendar);
        CalendarFragment calendar = waitForScreen(CalendarFragment.class);
        waitFor("the engineer's name", () -> find(calendar.getView().findViewById(R.id.rvItems), "Kim Fitter") != null);
        // Kim is the team's second engineer, with the second colour.
        assertEquals("43A047", activity.getDatabase().getEvents()[0].getColour());
    }
}
