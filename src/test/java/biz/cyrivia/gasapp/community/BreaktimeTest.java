/*
 * Drives the Break Time screens end to end on top of CommunityTestBase. Each test seeds rows
 * straight into the server's state, signs in and opens the feed from the main menu, then taps,
 * types and waits as a user would. A like, follow, post, picture, comment, edit or report counts
 * only once waitFor sees it in the stored rows. postBy and has seed and read posts. row(...) is
 * looked up afresh after each step. pullToRefresh calls the refresh listener directly instead of
 * swiping.
 */
package biz.cyrivia.gasapp.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.dialog.PremiumUpgradeDialog;
import biz.cyrivia.gasapp.fragment.MainGridMenuFragment;
import biz.cyrivia.gasapp.fragment.breaktime.BreaktimeComposeFragment;
import biz.cyrivia.gasapp.fragment.breaktime.BreaktimeDetailsFragment;
import biz.cyrivia.gasapp.fragment.breaktime.BreaktimeFragment;
import biz.cyrivia.gasapp.fragment.breaktime.FullScreenVideoFragment;
import biz.cyrivia.gasapp.fragment.massiveDeals.MassiveDealDetailFragment;
import biz.cyrivia.gasapp.fragment.viewers.ImageViewerFragment;
import stubs.server.State;

/** Break Time from the main menu: the feed, liking and following, writing, commenting, editing, reporting. */
public class BreaktimeTest extends CommunityTestBase {

    /**
     * Inserts a BREAKTIME post owned by author and returns the map insert gives back; tests keep
     * it to read the post's id or its like and follower lists later.
     */
    private Map<String, Object> postBy(State.Account author, String body) {
        return onServer(st -> st.insert("breaktime_posts", author.id, "body", body, "type", "BREAKTIME"));
    }

    /**
     * Reads row's list under the state lock each time it is called, so waitFor can poll it; a
     * missing list counts as empty, giving false until value has been added.
     */
    private boolean has(Map<String, Object> row, String list, Object value) {
        return onServer(st -> ((List<?>) row.getOrDefault(list, List.of())).contains(value));
    }

    /**
     * The feed is opened through the main menu tile's text; await also settles, so the first page
     * of posts has come back before the test looks for rows.
     */
    private void openFeed() {
        tap(activity.getString(R.string.main_menu_break_time_title));
        await(BreaktimeFragment.class);
    }

    @Test
    public void feedLikesAndFollowsAPost() {
        // The post belongs to a second member, so liking and following act on someone else's post.
        Map<String, Object> post = postBy(member("jo@example.com", "Jo", "Boiler"), "Anyone fitted the new combi?");
        login(true);
        openFeed();

        // row() climbs from the body text to its list row, so the buttons found next belong to
        // this post and not to another row with the same ids.
        View row = row("Anyone fitted the new combi?");
        tap(row.findViewById(R.id.btnLikes));
        waitFor("like stored", () -> has(post, "likes", me.id));
        // The row is looked up again rather than reusing the first view, since the list may have
        // rebound its rows after the like came back; a tap on the overflow button alone is what
        // this expects to store the follow.
        tap(row("Anyone fitted the new combi?").findViewById(R.id.ibOverflow));
        waitFor("follow stored", () -> has(post, "subscribers", me.id));

        // Tapping the post's picture leads to a screen showing the author's full name.
        tap(row("Anyone fitted the new combi?").findViewById(R.id.ivImage));
        find("Jo Boiler");
    }

    /**
     * Pull-to-refresh. A pull ends in the spinner's animation, whose end calls the layout's listener;
     * Robolectric does not run that animation to its end, so the listener is called as it would be.
     */
    private void pullToRefresh() throws Exception {
        // getDeclaredField looks the private field up by name; if the library has no such field
        // this throws NoSuchFieldException before any refresh happens.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(view(R.id.srfRefresh))).onRefresh();
        // settle lets the refresh request started by the listener come back.
        settle();
    }

    /**
     * A 600dp-high screen, unlike the base's tall one, so twelve posts cannot all fit and the list
     * really scrolls.
     */
    @Test
    @Config(qualifiers = "w400dp-h600dp")
    public void feedLoadsOlderPostsAtTheEndAndNewOnesOnAPull() throws Exception {
        State.Account jo = member("jo@example.com", "Jo", "Boiler");
        // Twelve posts, two more than the first page holds, so reaching the oldest needs a second
        // page.
        for (int i = 1; i <= 12; i++) postBy(jo, "Post " + i);
        login(true);
        openFeed();
        find("Post 12");
        RecyclerView list = (RecyclerView) view(R.id.rvItems);
        // Ten rows here show only the first page was fetched, leaving Post 1 and Post 2 for the
        // next one.
        assertEquals("the stand-in's first page", 10, list.getAdapter().getItemCount());

        // The first scroll reaches the end and starts the request for older posts; settle lets it
        // return, and the second scroll moves down onto the rows it appended, where the oldest
        // post is shown.
        list.scrollBy(0, 100000);
        settle();
        list.scrollBy(0, 100000);
        find("Post 1");

        // A post added after the feed loaded shows up only after a refresh.
        postBy(jo, "Fresh news");
        // Scrolling back to the first row puts the refreshed top of the list where find can see
        // it.
        scrollToTop();
        pullToRefresh();
        find("Fresh news");
    }

    @Test
    public void feedVideosOpenYouTubeAndFullScreen() {
        // A YouTube-type video whose thumbnail is served by the test server, then an inline clip
        // with autoplay off.
        onServer(st -> st.insert("breaktime_videos", 0, "type", "VIDEO", "title", "Bleeding a radiator", "description", "In two minutes",
                "videoId", "abc123", "thumbnailUrl", server.url() + "/files/none.png"));
        onServer(st -> st.insert("breaktime_videos", 0, "type", "INLINE_VIDEO", "publicFullPath", server.url() + "/files/clip.mp4", "autoplay", 0));
        login(true);
        openFeed();
        tap("Bleeding a radiator");
        // A YouTube video starts an outside activity whose data is the vnd.youtube scheme plus its
        // videoId, so only the started intent is checked, not a new screen.
        assertEquals("vnd.youtube:abc123", shadowOf(activity).getNextStartedActivity().getDataString());
        // The inline clip's view opens the app's own full-screen player instead.
        tap(view(R.id.videoView));
        await(FullScreenVideoFragment.class);
    }

    @Test
    public void feedShowsADealNearby() throws Exception {
        State.Account jo = member("jo@example.com", "Jo", "Boiler");
        // Three posts, so the feed has rows besides the deal.
        for (String body : new String[]{"One", "Two", "Three"}) postBy(jo, body);
        // The deal sits at the same point as the location simulated below, so it counts as nearby.
        deal("20% off flue kits");
        login(true);
        // As the Location settings leave them once the member allows location and deals.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("_locationMasterSwitch", true)
                .putBoolean("_locationMassiveDealsSwitch", true).commit();
        // The permission and the simulated fix both come before the feed opens, so the feed's
        // first load already has a location.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(53.8);
        here.setLongitude(-1.55);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        openFeed();
        tap("20% off flue kits");
        await(MassiveDealDetailFragment.class);

        // About 130 km away, well past the deal's 20 km: a refresh leaves the deal out.
        activity.onBackPressed();
        // Back on the feed before moving, so the refresh below is the feed's own.
        await(BreaktimeFragment.class);
        here.setLatitude(55.0);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        pullToRefresh();
        // Waits for the spinner to stop, so the checks below see the refreshed list and not the
        // old one.
        waitFor("refreshed", () -> !((SwipeRefreshLayout) view(R.id.srfRefresh)).isRefreshing());
        find("One");
        // findNow looks once; find would wait 15 seconds and fail the test when the text is
        // rightly absent.
        assertNull(findNow("20% off flue kits"));
    }

    @Test
    public void postsAPictureViewsItThenDeletesIt() throws Exception {
        // The member gets a profile picture URL on the test server, so the screens that show the
        // member have an image to load.
        me.profilePictureUrl = server.url() + "/files/none.png";
        login(true);
        openFeed();
        tap(view(R.id.btnCompose));
        await(BreaktimeComposeFragment.class);
        type(R.id.etBody, "Look at this flue");
        tap(view(R.id.ivAddImage));
        // chooseImage answers the picker and accepts the picture, leaving the compose screen with
        // one image attached.
        chooseImage();
        tap(view(R.id.btnSubmit));
        // Passes only when exactly one post by me exists and it carries exactly one image; images
        // defaults to an empty list while the upload is still going.
        waitFor("post with its picture", () -> onServer(st -> st.rows("breaktime_posts", me.id).size() == 1
                && ((List<?>) st.rows("breaktime_posts", me.id).get(0).getOrDefault("images", List.of())).size() == 1));
        await(BreaktimeFragment.class);

        // The picture's view is the first child of the placeholder group, not the placeholder
        // itself.
        tap(((ViewGroup) row("Look at this flue").findViewById(R.id.fvImagePlaceholder)).getChildAt(0));
        await(ImageViewerFragment.class);
        activity.onBackPressed();
        await(BreaktimeFragment.class);

        tap(row("Look at this flue").findViewById(R.id.btnComments));
        await(BreaktimeDetailsFragment.class);
        // On the details screen the post is found again with row(); ibClose1 removes its first
        // picture once confirmed below.
        tap(row("Look at this flue").findViewById(R.id.ibClose1));
        tap("Yes, Delete");
        // get("images") has no default here; the earlier wait already proved the list exists.
        waitFor("picture deleted", () -> onServer(st -> ((List<?>) st.rows("breaktime_posts", me.id).get(0).get("images")).isEmpty()));
    }

    @Test
    public void writesAPostThenCommentsOnItAndEditsIt() {
        me.profilePictureUrl = server.url() + "/files/none.png";
        // A second member whose handle the tag list can offer.
        member("jo@example.com", "Jo", "Boiler");
        String tagged = "Van for sale, ask JoBoiler for a look";
        login(true);
        openFeed();

        tap(view(R.id.btnCompose));
        await(BreaktimeComposeFragment.class);
        // The tag list stays open after its "@" is deleted; a tag tapped then changes nothing.
        type(R.id.etBody, "Van @");
        type(R.id.etBody, "Van");
        tap("JoBoiler");
        assertEquals("Van", ((EditText) view(R.id.etBody)).getText().toString());
        // The server refuses a post of spaces: the screen says so and stays.
        type(R.id.etBody, " ");
        tap(view(R.id.btnSubmit));
        find("Could not upload your post, please try again");
        tap("OK");
        assertTrue(shown() instanceof BreaktimeComposeFragment);
        // A lone "@" opens the tag list; picking the handle replaces the "@", which is how the
        // stored body comes to equal tagged.
        type(R.id.etBody, "Van for sale, ask @ for a look");
        tap("JoBoiler");
        tap(view(R.id.btnSubmit));
        waitFor("post stored with its tag", () -> onServer(st -> st.rows("breaktime_posts", me.id).size() == 1
                && tagged.equals(st.rows("breaktime_posts", me.id).get(0).get("body"))));
        await(BreaktimeFragment.class);

        // The post is found by its full stored body, so the feed must show the handle text in
        // place.
        tap(row(tagged).findViewById(R.id.btnComments));
        await(BreaktimeDetailsFragment.class);
        type(R.id.etComment, "Still available");
        tap(view(R.id.btnSend));
        waitFor("comment stored", () -> onServer(st -> st.rows("breaktime_comments", me.id).size() == 1));
        find("Still available");
        // The comment list can push the post off the top; scrolling back makes its edit button
        // visible to row() and tap.
        scrollToTop();

        tap(row(tagged).findViewById(R.id.btnEdit));
        // In the edit field, unlike compose, deleting the "@" closes the tag list, so findNow then
        // finds no handle.
        type(R.id.etPost, "Van @");
        find("JoBoiler");
        type(R.id.etPost, "Van");
        assertNull(findNow("JoBoiler"));
        type(R.id.etPost, "Van sold");
        tap(view(R.id.btnDone));
        // The edit replaces the body of the one post by me, read as its first row.
        waitFor("edit stored", () -> onServer(st -> "Van sold".equals(st.rows("breaktime_posts", me.id).get(0).get("body"))));
    }

    @Test
    public void reportNeedsAReason() {
        Map<String, Object> post = postBy(member("jo@example.com", "Jo", "Boiler"), "Rude words");
        login(true);
        openFeed();
        tap(row("Rude words").findViewById(R.id.btnComments));
        await(BreaktimeDetailsFragment.class);

        tap(row("Rude words").findViewById(R.id.btnReport));
        // With an empty reason the report button stores nothing; the count is checked at once
        // because nothing is awaited.
        tap(view(R.id.bt_report));
        assertEquals(0, (int) onServer(st -> st.table("breaktime_reports").size()));
        type(R.id.et_reason, "Offensive");
        tap(view(R.id.bt_report));
        waitFor("report stored", () -> onServer(st -> st.table("breaktime_reports").size() == 1));
        // The stored report names the post by the id insert gave it.
        assertEquals(post.get("id"), onServer(st -> st.table("breaktime_reports").get(0).get("postId")));
    }

    @Test
    public void freeMemberIsOfferedTheUpgrade() {
        // login(false) makes me a free member on the server before signing in.
        login(false);
        tap(activity.getString(R.string.main_menu_break_time_title));
        // The screen stays on the main menu; the upgrade offer is a dialog fragment held in the
        // menu's child fragment manager under its tag.
        assertTrue(shown() instanceof MainGridMenuFragment);
        assertTrue(shown().getChildFragmentManager().findFragmentByTag("_PREMIUM_UPGRADE_DIALOG") instanceof PremiumUpgradeDialog);
    }
}
