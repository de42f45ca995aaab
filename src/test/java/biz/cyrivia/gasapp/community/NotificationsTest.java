/*
 * Checks the Break Time notification list against the server's notifications table. Each test
 * seeds notifications for me straight into the state through CommunityEndpoints.notify, signs in,
 * and opens the list from the bell on the Break Time screen. The first test follows notifications
 * through being counted unread on the badge, marked read when opened, deleted one at a time and
 * then all. The second checks which screen each kind opens and the item id it passes along.
 */
package biz.cyrivia.gasapp.community;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;

import java.util.Map;

import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.fragment.toolbox.knowledgebase.KnowledgebaseDetailsFragment;
import biz.cyrivia.gasapp.fragment.settings.helpSection.IssueReplyFragment;
import biz.cyrivia.gasapp.fragment.toolbox.ToolboxFragment;
import biz.cyrivia.gasapp.fragment.breaktime.BreaktimeDetailsFragment;
import biz.cyrivia.gasapp.fragment.breaktime.BreaktimeFragment;
import biz.cyrivia.gasapp.fragment.breaktime.NotificationsFragment;
import stubs.server.CommunityEndpoints;
import stubs.server.State;

/** The unread badge on Break Time's bell, then the list: open (marks read), delete, delete all. */
public class NotificationsTest extends CommunityTestBase {

    @Test
    public void unreadBadgeThenReadDeleteAndDeleteAll() {
        State.Account jo = member("jo@example.com", "Jo", "Boiler");
        Map<String, Object> post = onServer(st -> st.insert("breaktime_posts", me.id, "body", "Pressure keeps dropping", "type", "BREAKTIME"));
        // Two unread notifications for me from another member about the post make the badge count
        // 2; the reply is kept to check its read flag later.
        Map<String, Object> reply = onServer(st -> CommunityEndpoints.notify(st, me.id, jo.id, "Jo replied: check the PRV", "breaktime", (int) post.get("id"), 0, null));
        onServer(st -> CommunityEndpoints.notify(st, me.id, jo.id, "Jo liked your post", "breaktime", (int) post.get("id"), 0, null));
        login(true);

        tap(activity.getString(R.string.main_menu_break_time_title));
        await(BreaktimeFragment.class);
        // The badge is read straight from the activity and compared as text, polling since the
        // count arrives after the screen shows.
        waitFor("badge", () -> "2".contentEquals(((TextView) activity.findViewById(R.id.etNotifCount)).getText()));

        tap(view(R.id.frNotifs));
        await(NotificationsFragment.class);
        tap("Jo replied: check the PRV");
        await(BreaktimeDetailsFragment.class);
        find("Pressure keeps dropping");
        // Opening a notification marks it read on the server; the test polls the map notify
        // returned.
        waitFor("read on server", () -> onServer(st -> Boolean.TRUE.equals(reply.get("read"))));

        activity.onBackPressed();
        await(NotificationsFragment.class);
        tap(row("Jo liked your post").findViewById(R.id.btnDelete));
        // Deleting one of the two leaves exactly one row for me.
        waitFor("deleted on server", () -> onServer(st -> st.rows("notifications", me.id).size() == 1));

        Toolbar toolbar = (Toolbar) view(R.id.tbToolbar);
        // Delete all is a toolbar menu item, run through the menu and then confirmed with OK.
        toolbar.getMenu().performIdentifierAction(R.id.action_delete_all, 0);
        tap("OK");
        waitFor("all deleted on server", () -> onServer(st -> st.rows("notifications", me.id).isEmpty()));
        // The stored count is 0 after delete all; reading the -1 default would mean the key was
        // never written.
        assertEquals(0, android.preference.PreferenceManager.getDefaultSharedPreferences(activity).getInt("_appUser_nofit_count", -1));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void linkIssueAndFaultKindsOpenTheirItems() {
        State.Account jo = member("jo@example.com", "Jo", "Boiler");
        // A breaktime notification with a link, an issue one about item 7, and a fault one
        // pointing at a question made through the fault-finder endpoints.
        onServer(st -> CommunityEndpoints.notify(st, me.id, jo.id, "New tools to try", "breaktime", 0, 0, "gasapp://toolbox"));
        onServer(st -> CommunityEndpoints.notify(st, me.id, jo.id, "Support replied", "issue", 7, 0, null));
        int fault = (int) stubs.server.FaultFinderEndpoints.addQuestion(server, "jo@example.com", "No ignition", "F28 code", null).get("id");
        onServer(st -> CommunityEndpoints.notify(st, me.id, jo.id, "Jo answered your fault", "fault", fault, 0, null));
        login(true);
        tap(activity.getString(R.string.main_menu_break_time_title));
        await(BreaktimeFragment.class);
        tap(view(R.id.frNotifs));
        // Text -> the screen it opens, and the item id that screen gets (0: a section).
        Map<String, Object[]> kinds = Map.of("New tools to try", new Object[]{ToolboxFragment.class, "", 0},
                "Support replied", new Object[]{IssueReplyFragment.class, "_argQuestionId", 7},
                "Jo answered your fault", new Object[]{KnowledgebaseDetailsFragment.class, "_postId", fault});
        // Map.of gives no iteration order, so each round first awaits the list again and the three
        // work in any order.
        kinds.forEach((text, want) -> {
            await(NotificationsFragment.class);
            tap(text);
            Fragment opened = await((Class<? extends Fragment>) want[0]);
            // Without arguments the opened screen counts as id 0; with arguments, a missing key
            // also reads as 0 from getInt.
            assertEquals(want[2], opened.getArguments() == null ? 0 : opened.getArguments().getInt((String) want[1]));
            activity.onBackPressed();
        });
    }
}
