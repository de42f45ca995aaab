/*
 * Covers the reminders screens reached from Settings. A free account gets the premium upgrade
 * dialog instead of the list. A premium account adds a reminder with a date, an analyser and an
 * alert choice, then views, edits and removes it, and each step is checked against the stub's
 * reminders table. Reminders written straight into the stub without an expiry date must still list
 * and open. The last test removes a reminder and backs out before the answer, then checks that the
 * list screen is shown.
 */
package biz.cyrivia.gasapp.account;

import static org.junit.Assert.*;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.dialog.PremiumUpgradeDialog;
import biz.cyrivia.gasapp.fragment.settings.SettingsFragment;
import biz.cyrivia.gasapp.fragment.settings.reminders.*;

/** Settings → Reminders: add (with analyser), view, edit and remove; free users get the upgrade offer. */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest extends AppTestBase {

    /**
     * Signs in an already registered account and opens the account screen. Callers that need
     * premium set it on the stub before calling this.
     */
    private void openAccount(String email) {
        signInRegistered(email);
        openAccount();
    }

    @Test
    public void freeUserIsOfferedTheUpgrade() throws Exception {
        openAccount(registered("free@fitter.example"));
        click(R.id.tvReminders);
        // For a free account, tapping Reminders leaves SettingsFragment on screen and adds
        // PremiumUpgradeDialog under _PREMIUM_UPGRADE_DIALOG in its child manager.
        assertTrue(current() instanceof SettingsFragment);
        assertTrue(current().getChildFragmentManager().findFragmentByTag("_PREMIUM_UPGRADE_DIALOG") instanceof PremiumUpgradeDialog);
    }

    @Test
    public void addEditAndRemoveReminder() throws Exception {
        String email = registered("rem@fitter.example");
        server.setPremium(email, true);
        openAccount(email);
        click(R.id.tvReminders);
        waitForScreen(RemindersListFragment.class);
        click(R.id.btnAdd);
        AddReminderFragment add = waitForScreen(AddReminderFragment.class);

        type(R.id.etLabel, "Analyser calibration due");
        click(R.id.tvExpirationDate);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so updateDate(2031, 4, 20) is 20 May 2031, which the
        // server stores as 2031-05-20.
        picker.updateDate(2031, 4, 20);
        usable(picker.getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
        click(R.id.tvAnalyserName);
        // The analyser's make and serial are entered in a dialog fragment tagged
        // _reminderAnalyser, found through AddReminderFragment's child manager.
        DialogFragment sheet = (DialogFragment) add.getChildFragmentManager().findFragmentByTag("_reminderAnalyser");
        ((android.widget.TextView) usable(sheet.requireView().findViewById(R.id.etMake))).setText("Kane");
        ((android.widget.TextView) usable(sheet.requireView().findViewById(R.id.etSerial))).setText("SN42");
        usable(sheet.requireView().findViewById(R.id.btnDone)).performClick();
        ((Spinner) usable(view(R.id.spAlert))).setSelection(2);
        click(R.id.btnConfirm);
        waitForScreen(RemindersListFragment.class);

        // The assertions after the edit and the removal read this same list, so they rely on it
        // being the stub's live table.
        List<Map<String, Object>> rows = table("reminders");
        waitFor("the reminder on the server", () -> rows.size() == 1);
        assertEquals("2031-05-20", rows.get(0).get("expires"));
        assertEquals("Kane", rows.get(0).get("analyserMake"));
        assertEquals(30, rows.get(0).get("alertDays"));

        clickText("Analyser calibration due");
        waitForScreen(ViewReminderFragment.class);
        click(R.id.btnEdit);
        waitForScreen(AddReminderFragment.class);
        type(R.id.etLabel, "Calibration booked");
        click(R.id.btnConfirm);
        waitForScreen(RemindersListFragment.class);
        // Editing changes the existing row in place: the title is updated and the count stays at
        // one.
        assertEquals("Calibration booked", rows.get(0).get("title"));
        assertEquals(1, rows.size());

        clickText("Calibration booked");
        waitForScreen(ViewReminderFragment.class);
        click(R.id.btnRemove);
        clickInDialog(activity.getString(R.string.yes));
        waitForScreen(RemindersListFragment.class);
        assertTrue(rows.isEmpty());

        // A reminder stored without an expiry date lists and opens.
        synchronized (server.state()) {
            // The row is written straight into the stub under the account's id, with no expires
            // value and alertDays 0, while the test holds server.state().
            server.state().insert("reminders", server.account(email).id, "title", "Flue check", "type", "Flue", "alertDays", 0);
        }
        // Backing out to Settings and opening Reminders again reloads the list, so the inserted
        // row appears.
        activity.onBackPressed();
        waitForScreen(SettingsFragment.class);
        click(R.id.tvReminders);
        waitForScreen(RemindersListFragment.class);
        clickText("Flue check");
        waitForScreen(ViewReminderFragment.class);
    }

    @Test
    public void leavingWhileReminderIsRemovedDoesNotCrash() throws Exception {
        String email = registered("remleave@fitter.example");
        server.setPremium(email, true);
        synchronized (server.state()) {
            server.state().insert("reminders", server.account(email).id, "title", "Gas safe renewal", "type", "Gas Safe", "alertDays", 0);
        }
        openAccount(email);
        click(R.id.tvReminders);
        waitForScreen(RemindersListFragment.class);
        clickText("Gas safe renewal");
        waitForScreen(ViewReminderFragment.class);
        click(R.id.btnRemove);
        // The removal is confirmed and the screen left while server.state() is held, so the
        // removal's answer arrives after the view screen has gone. The waitFor then checks that
        // the row was still deleted.
        synchronized (server.state()) {
            clickInDialog(activity.getString(R.string.yes));
            activity.onBackPressed();
            settle();
        }
        waitFor("the reminder removed on the server", () -> table("reminders").isEmpty());
        settle();
        // Once the late answer has been handled, the list screen is the one showing.
        waitForScreen(RemindersListFragment.class);
    }
}
