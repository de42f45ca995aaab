/*
 * Signs in and opens the Horror Show list with one seeded entry whose picture is an 8×8 PNG. It
 * then taps the entry's share button and inspects the intent the app starts. That intent must be a
 * chooser wrapping a send intent. The send intent's text is the description followed by the gasapp
 * link on a new line, and its stream is a URI under the media store's external images.
 */
package biz.cyrivia.gasapp.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.util.Map;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.fragment.horrorshow.HorrorShowFragment;
import stubs.server.State;

/**
 * Sharing a Horror Show entry: its picture goes to the media store and a chooser starts with it.
 * MediaStore.Images.Media.insertImage needs java.io opened to Robolectric (the pom's argLine).
 */
public class ShowShareTest extends CommunityTestBase {

    @Test
    public void horrorShowShareSendsThePicture() {
        State.Account jo = member("jo@example.com", "Jo", "Boiler");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Compresses a blank 8×8 bitmap to PNG bytes, which the server then serves as both image
        // and thumbnail.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        onServer(st -> {
            String url = st.store(new State.Upload("big.png", "image/png", png.toByteArray()));
            return st.insert("horror_submissions", jo.id, "location", "Leeds", "description", "Flue taped to a drainpipe",
                    "image", Map.of("id", st.nextId(), "image", url, "thumb", url));
        });
        login(true);
        tap(activity.getString(R.string.main_menu_hs_title));
        await(HorrorShowFragment.class);

        // Clears intents started earlier, so the next one read is the one caused by the share tap.
        shadowOf(activity).clearNextStartedActivities();
        tap(row("Flue taped to a drainpipe").findViewById(R.id.ibShare));
        Intent[] chooser = new Intent[1];
        // The one-element array lets the lambda keep the intent it polls for, since the chooser
        // may start only after tap returns.
        waitFor("share chooser", () -> (chooser[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        Intent share = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        assertEquals("Flue taped to a drainpipe\ngasapp://horrorshow", share.getStringExtra(Intent.EXTRA_TEXT));
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(image);
        assertTrue(image + " is not in the media store",
                image.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
    }
}
