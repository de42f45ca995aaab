/*
 * Exercises how MainActivity routes incoming intents to screens. Custom-scheme view links go to
 * the running activity through open, and notification extras go either to a freshly built activity
 * through relaunch or to the running one. link builds the gasapp URI and Base64-encodes the id
 * with NO_WRAP, so no line break ends up inside the path. Each test signs in first, because what a
 * link opens depends on the account: a free account gets the upgrade offer for office, while a
 * premium account reaches the linked item. relaunch replaces the controller and activity fields,
 * so later helper calls act on the new activity.
 */
package biz.cyrivia.gasapp.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.dialog.PremiumUpgradeDialog;
import biz.cyrivia.gasapp.fragment.MainGridMenuFragment;
import biz.cyrivia.gasapp.fragment.breaktime.BreaktimeDetailsFragment;
import biz.cyrivia.gasapp.fragment.essentials.EssentialsFragment;
import biz.cyrivia.gasapp.fragment.office.*;
import biz.cyrivia.gasapp.fragment.settings.helpSection.HelpCategoryFragment;
import biz.cyrivia.gasapp.fragment.toolbox.ToolboxFragment;
import stubs.server.StandInServer;

/** Deep links (gasapp://section/base64-id) and notification extras open their sections. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest extends AppTestBase {

    /**
     * Delivers the intent to the activity that is already running, as a new intent rather than a
     * restart, then settles before the caller waits for a screen.
     */
    private void open(Intent intent) {
        controller.newIntent(intent);
        settle();
    }

    private static Intent link(String section, String id) {
        String uri = "gasapp://" + section + (id == null ? "" : "/" + Base64.encodeToString(id.getBytes(), Base64.NO_WRAP));
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    /** A fresh start of the app from a notification tap carrying these extras. */
    private void relaunch(Intent intent) {
        // Builds a new activity whose launch intent carries the extras, and setup drives it
        // through create, start and resume; the caller destroys the previous activity first, as
        // the notification test does.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        settle();
    }

    @Test
    public void freeUserLinks() throws Exception {
        signIn("links@fitter.example");
        // Toolbox and support open for a free account, so only the office link further down meets
        // the gate.
        open(link("toolbox", null));
        waitForScreen(ToolboxFragment.class);
        open(link("support", null));
        waitForScreen(HelpCategoryFragment.class);
        // An id that is not Base64 (here a plain number) still opens the section, without an item.
        open(new Intent(Intent.ACTION_VIEW, Uri.parse("gasapp://toolbox/12345")));
        waitForScreen(ToolboxFragment.class);
        open(link("office", null));
        waitForScreen(MainGridMenuFragment.class);
        // Office is gated for a free account: the link leaves the main menu in place, and the
        // upgrade dialog sits among the menu's child fragments under that tag.
        waitFor("upgrade offer", () -> current().getChildFragmentManager().findFragmentByTag("_PREMIUM_UPGRADE_DIALOG") instanceof PremiumUpgradeDialog);
    }

    @Test
    public void premiumUserLinksCarryTheItemId() throws Exception {
        String email = "linkpro@fitter.example";
        signInPremium(email);
        // Item 43 has parentId 42, so it is listed on 42's page, and its url is what a tap must
        // hand to a browser.
        table("essentials").add(StandInServer.obj("id", 42, "parentId", 0, "typeId", 1, "title", "Regulations"));
        table("essentials").add(StandInServer.obj("id", 43, "parentId", 42, "typeId", 1, "title", "Gas Safe site", "url", "https://gassafe.example/"));
        open(link("thevault", "42"));
        // The vault opens the linked item's own page.
        waitFor("item 42's page", () -> current() instanceof EssentialsFragment && current().getArguments() != null && current().getArguments().getInt(EssentialsFragment.ARG_PARENT_ID, -1) == 42);
        clickText("Gas Safe site");
        // Robolectric records started activities instead of launching them, so the intent fired by
        // the tap is read back here and its data must be the item's url.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://gassafe.example/", browser.getDataString());
        activity.popBackStack(null);
        open(link("calendar", null));
        waitForScreen(CalendarFragment.class);
    }

    @Test
    public void notificationExtrasOpenTheirItems() throws Exception {
        String email = "push@fitter.example";
        signInPremium(email);
        // Destroys the running activity so that the extras arrive through a fresh launch, as a
        // notification tap does on a closed app.
        controller.pause().stop().destroy();
        // The post is inserted straight into the server's state, owned by the signed-in account's
        // id; the id of the returned row, cast to int, is what the extra carries.
        int postId = (int) server.state().insert("breaktime_posts", server.account(email).id, "body", "Who fits these?", "type", "BREAKTIME",
                "images", new ArrayList<>(), "likes", new ArrayList<Integer>(), "subscribers", new ArrayList<Integer>()).get("id");

        relaunch(new Intent(Intent.ACTION_MAIN).setClass(activity, MainActivity.class)
                .putExtra(MainActivity.ARG_BREAKTIME_POST_ID, postId));
        BreaktimeDetailsFragment post = waitForScreen(BreaktimeDetailsFragment.class);
        // The details fragment receives the post id under the "_postId" argument key.
        assertEquals(postId, post.requireArguments().getInt("_postId"));

        // A bare intent with only the reminder extra, sent to the running activity, still opens
        // the reminders list with that id in its arguments.
        open(new Intent().putExtra(MainActivity.ARG_REMINDER_ID, 11));
        SuperRemindersListFragment reminders = waitForScreen(SuperRemindersListFragment.class);
        assertEquals(11, reminders.requireArguments().getInt("_reminderId"));
    }
}
