/*
 * Under Robolectric, checks that the app's package name and name resource load, then that the main
 * layout inflates with the app theme and contains its content container.
 */
package biz.cyrivia.gasapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The build's pipeline under Robolectric: the manifest, the aapt resource table and the app's R
 * load, and the app theme inflates the main layout. (A plain Application, so that this runs
 * whatever part of the app compiles.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApplicationStartTest {

    @Test
    public void resourcesLoadFromTheManifest() {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("biz.cyrivia.gasapp", app.getPackageName());
        assertEquals("Gas App", app.getString(R.string.app_name));
        // The layout is inflated through a context carrying the app theme, because AppCompat
        // widgets need that theme's attributes to inflate.
        Context themed = new ContextThemeWrapper(app, R.style.AppTheme);
        // Inflated without a parent, so only the layout is tested, not its attachment to an
        // activity window.
        View root = LayoutInflater.from(themed).inflate(R.layout.activity_main, null);
        // fvContent is the container the other tests read to find which screen is shown.
        assertNotEquals(null, root.findViewById(R.id.fvContent));
    }
}
