package biz.cyrivia.gasapp.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static biz.cyrivia.gasapp.account.AppTestBase.usable;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;

import java.util.List;
import java.util.Map;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.fragment.MainGridMenuFragment;
import biz.cyrivia.gasapp.fragment.horrorshow.HorrorShowComposeFragment;
import biz.cyrivia.gasapp.fragment.horrorshow.HorrorShowFragment;
import biz.cyrivia.gasapp.fragment.talentshow.TalentShowComposeFragment;
import biz.cyrivia.gasapp.fragment.talentshow.TalentShowFragment;
import biz.cyrivia.gasapp.fragment.viewers.FullscreenImageFragment;
import stubs.server.State;

/** Horror Show and Talent Show from the main menu: list, like and unlike, full-screen image, a new entry. */
public class ShowsTest extends CommunityTestBase {

    /** An entry by another member with a picture the stand-in serves. */
    private Map<String, Object> entry(String table, String location, String description) {
        State.Account jo = member("jo@example.com", "Jo", "Boiler");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return onServer(st -> {
            String url = st.store(new State.Upload("big.png", "image/png", png.toByteArray()));
            return st.insert(table, jo.id, "location", location, "description", description, "image", Map.of("id", st.nextId(), "image", url, "thumb", url));
        });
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

    /** Starts the app again from a saved state, as after the system ended it, and checks the screen shows no progress dialog. */
    private void restoredWithoutSpinner(Bundle saved, Class<? extends androidx.fragment.app.Fragment> screen) throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup(saved);
        activity = controller.get();
        await(screen);
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d instanceof ProgressDialog && d.isShowing());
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
        // Sent, then the member goes to the home screen before the upload ends.
        Bundle saved = new Bundle();
        usable(view(R.id.btnSubmit)).performClick();
        controller.pause().stop().saveInstanceState(saved);
        waitFor("entry with picture", () -> onServer(st -> st.rows("horror_submissions", me.id).size() == 1
                && st.rows("horror_submissions", me.id).get(0).get("image") != null));
        assertEquals("Hull", onServer(st -> st.rows("horror_submissions", me.id).get(0).get("location")));
        settle();

        // Back in the app, the notice waits for OK and then closes the form.
        controller.restart().resume();
        tap("OK");
        await(MainGridMenuFragment.class);

        // Had the system ended the app during the upload, the form started again from the saved
        // state shows no spinner that nothing would close.
        restoredWithoutSpinner(saved, HorrorShowComposeFragment.class);
    }

    @Test
    public void talentShowEntryWithAPicture() throws Exception {
        // Robolectric keeps the public Pictures folder outside the FileProvider's external root.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        login(true);
        tap(activity.getString(R.string.main_menu_ts_title));
        await(TalentShowFragment.class);
        tap(view(R.id.fabAdd));
        await(TalentShowComposeFragment.class);
        type(R.id.etLocation, "York");
        type(R.id.etDescription, "Copper art in a loft");

        // A camera cancelled without a picture leaves none to send.
        tap(view(R.id.fabAdd));
        tap(view(R.id.btnCamera));
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        settle();
        tap(view(R.id.btnSubmit));
        find("Please select an image");
        assertEquals(0, (int) onServer(st -> st.table("talent_submissions").size()));

        tap(view(R.id.fabAdd));
        chooseImage();
        // Sent, then the phone is turned and the member goes to the home screen before the upload ends.
        usable(view(R.id.btnSubmit)).performClick();
        Configuration turned = new Configuration(activity.getResources().getConfiguration());
        turned.orientation = turned.orientation == Configuration.ORIENTATION_LANDSCAPE ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(turned);
        activity = controller.get();
        controller.visible();
        Bundle saved = new Bundle();
        controller.pause().stop().saveInstanceState(saved);
        waitFor("entry with picture", () -> onServer(st -> st.rows("talent_submissions", me.id).size() == 1
                && st.rows("talent_submissions", me.id).get(0).get("image") != null));
        settle();

        // Back in the app, the notice waits for OK and then closes the form.
        controller.restart().resume();
        tap("OK");
        await(MainGridMenuFragment.class);

        // Had the system ended the app during the upload, the form started again from the saved
        // state shows no spinner that nothing would close.
        restoredWithoutSpinner(saved, TalentShowComposeFragment.class);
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
