/*
 * Drives the signed-in app through the toolbox list under Robolectric, using the base class's
 * sign-in and click-by-text helpers against the test server. Each test signs in first, because the
 * Toolbox tile sits on the main grid shown after login. The free-user test checks that the upgrade
 * dialog leaves the toolbox list in place and that Manuals still opens. The premium test walks
 * every entry through open, which returns to the list each time, so every click starts from the
 * same screen.
 */
package biz.cyrivia.gasapp.toolbox;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import biz.cyrivia.gasapp.fragment.appliances.ApplianceTypesFragment;
import biz.cyrivia.gasapp.fragment.newsroom.NewsRoomFragment;
import biz.cyrivia.gasapp.fragment.settings.reminders.RemindersListFragment;
import biz.cyrivia.gasapp.fragment.sterling.LearningQuestionsFragment;
import biz.cyrivia.gasapp.fragment.toolbox.ContactsFragment;
import biz.cyrivia.gasapp.fragment.toolbox.ReferencePDFFragment;
import biz.cyrivia.gasapp.fragment.toolbox.ToolboxFragment;
import biz.cyrivia.gasapp.fragment.toolbox.VideosFragment;
import biz.cyrivia.gasapp.fragment.toolbox.calculators.CalculatorsFragment;
import biz.cyrivia.gasapp.fragment.viewers.WebViewerFragment;
import stubs.server.ToolboxEndpoints;

/** The toolbox menu: a free user is offered the upgrade (manuals stay open); premium opens all. */
@RunWith(RobolectricTestRunner.class)
public class ToolboxMenuTest extends ToolboxTestBase {

    @Test
    public void freeUserIsOfferedTheUpgradeExceptForManuals() throws Exception {
        signInAs(false);
        openToolboxEntry("Calculators");
        waitForDialogWith("Upgrade to premium");
        // The upgrade dialog must not navigate: the toolbox list is still the current fragment
        // underneath it.
        assertTrue(current() instanceof ToolboxFragment);
        // Closing the dialog and settling the looper first lets the dismissal finish before the
        // next lookup by text on the toolbox screen.
        ShadowDialog.getLatestDialog().dismiss();
        settle();
        clickText("Manuals");
        waitForScreen(ApplianceTypesFragment.class);
    }

    @Test
    public void premiumEntriesOpenTheirScreens() throws Exception {
        // Puts an essential on the test server before the app signs in and loads anything from it.
        ToolboxEndpoints.addEssential(server, 35, "Insurance", server.url() + "/files/insurance");
        signInAs(true);
        clickText("Toolbox");
        waitForScreen(ToolboxFragment.class);
        open("Videos", VideosFragment.class);
        open("Calculators", CalculatorsFragment.class);
        open("Technical contacts", ContactsFragment.class);
        open("Reference PDFs", ReferencePDFFragment.class);
        open("Reminders", RemindersListFragment.class);
        open("Learning", LearningQuestionsFragment.class);
        open("Insurance discount", WebViewerFragment.class);
        open("Newsroom", NewsRoomFragment.class);
    }

    /**
     * Clicks an entry, waits for its fragment, then presses back and waits for the toolbox list
     * again. The final settle drains pending main-loop work so that the next clickText searches a
     * fully laid-out list.
     */
    private void open(String entry, Class<? extends Fragment> screen) {
        clickText(entry);
        waitForScreen(screen);
        activity.onBackPressed();
        waitForScreen(ToolboxFragment.class);
        settle();
    }
}
