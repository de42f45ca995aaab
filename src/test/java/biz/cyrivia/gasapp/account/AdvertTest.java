/*
 * Seeds an advert row on the test server, then checks what a signed-in user gets when the activity
 * resumes. A free user gets an AdvertFragment tagged ADVERT whose button is counted on the server
 * and opens the advert's link; a premium user gets none.
 */
package biz.cyrivia.gasapp.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.fragment.advertising.AdvertFragment;
import stubs.server.StandInServer;

/** Adverts: a free user gets the server's advert on resume; its button is logged and opens the link. */
@RunWith(RobolectricTestRunner.class)
public class AdvertTest extends AppTestBase {

    private Map<String, Object> seedAdvert() {
        // The id comes from the server's own counter, so it cannot clash with other rows.
        Map<String, Object> ad = StandInServer.obj("id", server.state().nextId(), "adTypeID", 2, "adType", "text with image",
                "title", "Boiler spares sale", "adText", "20% off this week", "actionText", "Shop now",
                "actionUrl", "https://spares.example/sale", "blockTime", 0);
        // Added before sign-in so the advert is there on the first resume.
        table("adverts").add(ad);
        return ad;
    }

    @Test
    public void freeUserSeesAdvertAndItsButtonOpensTheLink() throws Exception {
        Map<String, Object> ad = seedAdvert();
        signIn("ads@fitter.example");
        // Pausing and resuming makes the app run its resume work again after sign-in, which is
        // when it asks for an advert.
        controller.pause().resume();
        waitFor("the advert", () -> activity.getSupportFragmentManager().findFragmentByTag("ADVERT") != null);
        AdvertFragment advert = (AdvertFragment) activity.getSupportFragmentManager().findFragmentByTag("ADVERT");
        assertEquals("Boiler spares sale", text(advert.requireView().findViewById(R.id.tv_title)).trim());
        usable(advert.requireView().findViewById(R.id.bt_action_call)).performClick();
        // Integer.valueOf(1).equals stays false while taps is still missing, instead of throwing.
        waitFor("the tap logged", () -> Integer.valueOf(1).equals(ad.get("taps")));
        waitFor("the link opened", () -> {
            // peekNextStartedActivity leaves the intent queued, so each poll sees the same one.
            Intent next = shadowOf(activity).peekNextStartedActivity();
            return next != null && "https://spares.example/sale".equals(next.getDataString());
        });
    }

    @Test
    public void premiumUserGetsNoAdvert() throws Exception {
        seedAdvert();
        String email = "noads@fitter.example";
        signInPremium(email);
        controller.pause().resume();
        // No event marks an advert that never comes, so settle gives the request time before the
        // check.
        settle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("ADVERT"));
    }
}
