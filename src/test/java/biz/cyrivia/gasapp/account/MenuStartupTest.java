package biz.cyrivia.gasapp.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.dialog.UpdateNewDialog;
import biz.cyrivia.gasapp.fragment.MainGridMenuFragment;
import biz.cyrivia.gasapp.fragment.rhino.RhinoFragment;
import stubs.server.StandInServer;

/** What the main menu starts on resume (announcements, outage notice), and the insurance page. */
@RunWith(RobolectricTestRunner.class)
public class MenuStartupTest extends AppTestBase {

    @Test
    public void announcementIsShownOnceAndLoggedSeen() throws Exception {
        table("announcements").add(StandInServer.obj("id", 501, "title", "New in this version", "html", "<p>Calendar sharing</p>"));
        signIn("news@fitter.example");
        // The update dialog is looked up in the activity's own fragment manager, not in a
        // fragment's child manager, under the tag the app gives it.
        waitFor("the announcement", () -> activity.getSupportFragmentManager().findFragmentByTag("_UPDATE_DIALOG_SHOW") instanceof UpdateNewDialog);
        DialogFragment news = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("_UPDATE_DIALOG_SHOW");
        assertTrue(text(news.requireView()).contains("New in this version"));
        // The seen record is written after the dialog shows, so it is waited for separately. Its
        // announcementId must match the seeded id 501.
        waitFor("announcement logged as seen", () -> !table("announcements_seen").isEmpty());
        assertEquals(501, table("announcements_seen").get(0).get("announcementId"));
    }

    @Test
    public void outageNoticeIsShown() throws Exception {
        // Set before sign-in so the notice is already present when the menu first loads.
        server.state().outageMessage = "Forms are not syncing at the moment";
        signIn("outage@fitter.example");
        waitForDialog("Forms are not syncing at the moment");
        assertTrue(current() instanceof MainGridMenuFragment);
    }

    @Test
    public void insuranceLoadsThePartnerPageForPremium() throws Exception {
        String email = "cover@fitter.example";
        signInPremium(email);
        clickTile(activity.getString(R.string.main_menu_ins_title));
        waitForScreen(RhinoFragment.class);
        WebView web = (WebView) view(R.id.wvContent);
        // Robolectric does not render the page. Its WebView shadow only records the last URL
        // passed to load, and that URL is what is compared.
        assertEquals("https://gasapp.rhinotradeinsurance.com/", shadowOf(web).getLastLoadedUrl());
    }
}
