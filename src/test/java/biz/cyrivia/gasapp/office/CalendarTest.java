package biz.cyrivia.gasapp.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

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
        calendar.getView().findViewById(R.id.btnNewEvent).performClick();
        NewCalendarEventFragment form = waitForScreen(NewCalendarEventFragment.class);
        ((EditText) form.getView().findViewById(R.id.etEventTitle)).setText("Annual service");
        ((EditText) form.getView().findViewById(R.id.etDescription)).setText("Combi boiler, side door");
        form.getView().findViewById(R.id.btnSave).performClick();

        CalendarFragment back = waitForScreen(CalendarFragment.class);
        List<Map<String, Object>> events = server.state().rows("events", account.id);
        assertEquals(1, events.size());
        assertEquals("Combi boiler, side door", events.get(0).get("description"));
        // The day's list shows the event fetched back from the stand-in.
        waitFor("the event in the day's list", () -> find(back.getView().findViewById(R.id.rvItems), "Annual service") != null);
        assertTrue(activity.getDatabase().getEvents().length == 1);
    }
}
