package biz.cyrivia.gasapp.community;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;

import java.util.Map;

import biz.cyrivia.gasapp.R;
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
        Map<String, Object> reply = onServer(st -> CommunityEndpoints.notify(st, me.id, jo.id, "Jo replied: check the PRV", "breaktime", (int) post.get("id"), 0, null));
        onServer(st -> CommunityEndpoints.notify(st, me.id, jo.id, "Jo liked your post", "breaktime", (int) post.get("id"), 0, null));
        login(true);

        tap(activity.getString(R.string.main_menu_break_time_title));
        await(BreaktimeFragment.class);
        waitFor("badge", () -> "2".contentEquals(((TextView) activity.findViewById(R.id.etNotifCount)).getText()));

        tap(view(R.id.frNotifs));
        await(NotificationsFragment.class);
        tap("Jo replied: check the PRV");
        await(BreaktimeDetailsFragment.class);
        find("Pressure keeps dropping");
        waitFor("read on server", () -> onServer(st -> Boolean.TRUE.equals(reply.get("read"))));

        activity.onBackPressed();
        await(NotificationsFragment.class);
        tap(row("Jo liked your post").findViewById(R.id.btnDelete));
        waitFor("deleted on server", () -> onServer(st -> st.rows("notifications", me.id).size() == 1));

        Toolbar toolbar = (Toolbar) view(R.id.tbToolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_delete_all, 0);
        tap("OK");
        waitFor("all deleted on server", () -> onServer(st -> st.rows("notifications", me.id).isEmpty()));
        assertEquals(0, android.preference.PreferenceManager.getDefaultSharedPreferences(activity).getInt("_appUser_nofit_count", -1));
    }
}
