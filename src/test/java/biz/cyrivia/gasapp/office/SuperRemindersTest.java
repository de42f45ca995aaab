package biz.cyrivia.gasapp.office;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.fragment.office.OfficeFragment;
import biz.cyrivia.gasapp.fragment.office.SuperRemindersListFragment;

/** Super reminders: a form's anniversary shows as upcoming, and "send now" emails the customer. */
@RunWith(RobolectricTestRunner.class)
public class SuperRemindersTest extends OfficeTestBase {

    @Test
    public void upcomingReminderIsListedAndSent() {
        String guid = addServerCustomer("Jo", "Bloggs", "jo@example.com");
        // A gas safety record made 11 months ago: its anniversary is next month.
        Calendar made = Calendar.getInstance();
        made.add(Calendar.MONTH, -11);
        JsonObject form = new JsonObject();
        form.addProperty("customerID", guid);
        form.addProperty("formType", "Landlord Gas Safety Record");
        form.addProperty("dateCreated", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(made.getTime()));
        synchronized (server.state()) {
            server.state().insert("forms", account.id, "form", form);
        }

        openMenuTile(R.string.main_menu_office_title);
        waitForScreen(OfficeFragment.class).getView().findViewById(R.id.llReminders).performClick();
        SuperRemindersListFragment list = waitForScreen(SuperRemindersListFragment.class);
        View list_ = list.getView().findViewById(R.id.rv_items);
        View name = waitFor("the reminder", () -> find(list_, "Jo Bloggs"));
        View row = (View) name.getParent();
        while (row.findViewById(R.id.iv_more) == null) row = (View) row.getParent();
        assertEquals("Upcoming", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());

        row.findViewById(R.id.iv_more).performClick();
        idle();
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        int send = -1;
        for (int i = 0; i < options.getCount(); i++) if (activity.getString(R.string.super_reminder_send).equals(options.getItemAtPosition(i))) send = i;
        options.performItemClick(options.getChildAt(send), send, send);
        ExplodingAlertDialog confirm = waitForDialog(list.getChildFragmentManager(), ExplodingAlertDialog.class);
        tapText(confirm.getDialog().getWindow().getDecorView(), "Yes, send it");

        waitFor("the sent reminder", () -> {
            View n = find(list_, "Jo Bloggs");
            if (n == null) return false;
            View r = (View) n.getParent();
            while (r.findViewById(R.id.tv_status) == null) r = (View) r.getParent();
            return "Sent".contentEquals(((TextView) r.findViewById(R.id.tv_status)).getText());
        });
        assertEquals("jo@example.com", server.state().rows("emails", account.id).get(0).get("to"));
    }
}
