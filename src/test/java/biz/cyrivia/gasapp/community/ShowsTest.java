package biz.cyrivia.gasapp.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.fragment.horrorshow.HorrorShowComposeFragment;
import biz.cyrivia.gasapp.fragment.horrorshow.HorrorShowFragment;
import biz.cyrivia.gasapp.fragment.talentshow.TalentShowFragment;
import biz.cyrivia.gasapp.fragment.viewers.FullscreenImageFragment;
import stubs.server.State;

/** Horror Show and Talent Show from the main menu: list, like and unlike, full-screen image, a new entry. */
public class ShowsTest extends CommunityTestBase {

    private Map<String, Object> entry(String table, String location, String description) {
        State.Account jo = member("jo@example.com", "Jo", "Boiler");
        return onServer(st -> st.insert(table, jo.id, "location", location, "description", description,
                "image", Map.of("id", st.nextId(), "image", server.url() + "/files/big.png", "thumb", server.url() + "/files/small.png")));
    }

    private boolean likedByMe(Map<String, Object> entry) {
        return onServer(st -> ((List<?>) entry.getOrDefault("likes", List.of())).contains(me.id));
    }

    @Test
    public void horrorShowLikeUnlikeAndFullScreen() {
        Map<String, Object> entry = entry("horror_submissions", "Leeds", "Flue taped to a drainpipe");
        login(true);
        tap(activity.getString(R.string.main_menu_hs_title));
        await(HorrorShowFragment.class);

        tap(row("Flue taped to a drainpipe").findViewById(R.id.btnLike));
        waitFor("like stored", () -> likedByMe(entry));
        tap(row("Flue taped to a drainpipe").findViewById(R.id.btnLike));
        waitFor("like removed", () -> !likedByMe(entry));

        touch(row("Flue taped to a drainpipe").findViewById(R.id.sivImage));
        await(FullscreenImageFragment.class);
    }

    @Test
    public void horrorShowEntryNeedsAPicture() throws Exception {
        login(true);
        tap(activity.getString(R.string.main_menu_hs_title));
        await(HorrorShowFragment.class);
        tap(view(R.id.fabAdd));
        await(HorrorShowComposeFragment.class);
        type(R.id.etLocation, "Hull");
        type(R.id.etDescription, "Boiler in a wardrobe");

        tap(view(R.id.btnSubmit));
        find("Please select an image");
        assertEquals(0, (int) onServer(st -> st.table("horror_submissions").size()));

        tap(view(R.id.fabAdd));
        chooseImage();
        tap(view(R.id.btnSubmit));
        waitFor("entry with picture", () -> onServer(st -> st.rows("horror_submissions", me.id).size() == 1
                && st.rows("horror_submissions", me.id).get(0).get("image") != null));
        assertEquals("Hull", onServer(st -> st.rows("horror_submissions", me.id).get(0).get("location")));
    }

    @Test
    public void talentShowLike() {
        Map<String, Object> entry = entry("talent_submissions", "York", "Neatest pipework ever");
        login(true);
        tap(activity.getString(R.string.main_menu_ts_title));
        await(TalentShowFragment.class);
        tap(row("Neatest pipework ever").findViewById(R.id.btnLike));
        waitFor("like stored", () -> likedByMe(entry));
        assertTrue(likedByMe(entry));
        assertNotNull(row("Neatest pipework ever"));
    }
}
