/*
 * Starts MainActivity with no server property and no stored account, runs the main looper, and
 * checks that fvContent holds a LoginFragment.
 */
package biz.cyrivia.gasapp;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.fragment.login.LoginFragment;

/** Starts MainActivity from the manifest with no stored account: the login screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void noAccountShowsLogin() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Fragment transactions committed during start are posted to the main looper; without
        // idling it, fvContent could still be empty.
        ShadowLooper.idleMainLooper();
        Fragment shown = controller.get().getSupportFragmentManager().findFragmentById(R.id.fvContent);
        assertTrue("expected LoginFragment in fvContent, got " + shown, shown instanceof LoginFragment);
    }
}
