/*
 * Checks the massive-deal geofence alert path without Play services. The debug screen stores a
 * deal, then the test fires the app's own geofence PendingIntent with the extras Play services
 * would fill in and checks the notification that results. The notification's delete intent is fed
 * back into GeofenceBroadcastReceiver to clear it, and its content intent launches a fresh
 * MainActivity that must land on the deal's detail screen. A second test sends only an error extra
 * and expects nothing to be posted.
 */
package biz.cyrivia.gasapp.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.Geofence;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.fragment.massiveDeals.MassiveDealDetailFragment;
import biz.cyrivia.gasapp.fragment.essentials.LocationDebugFragment;
import biz.cyrivia.gasapp.fragment.settings.*;
import biz.cyrivia.gasapp.listener.GeofenceBroadcastReceiver;
import biz.cyrivia.gasapp.util.LocationUtil;

import java.util.ArrayList;

/**
 * Massive-deal geofence alerts: deals stored through Location settings' test screen; entering a
 * deal's region posts its notification (what the receiver does for each triggering geofence, as
 * Play services' location service cannot run here); dismissing it reaches the receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class GeofenceTest extends AppTestBase {

    @Test
    public void enteringADealRegionNotifiesAndDismissingClears() throws Exception {
        signIn("near@fitter.example");
        openAccount();
        // Location settings is reached from the account screen, and its debug screen holds the
        // buttons that store test deals; btnGeofence3 stores deal 3, as the title check against
        // the local database shows.
        click(R.id.tvLocation);
        waitForScreen(LocationSettingsFragment.class);
        click(R.id.tvDebug);
        waitForScreen(LocationDebugFragment.class);
        click(R.id.btnGeofence3);
        assertEquals("Massive Deal 3", activity.getDatabase().getMassiveDeal(3).getTitle());

        // Play services sends the transition and the triggering geofences by filling them into the
        // PendingIntent the geofences were added with.
        Parcel parcel = Parcel.obtain();
        ((Parcelable) LocationUtil.createGeofence(LocationUtil.createMassiveDealRequestId(3), 52.400337f, -1.8549696f, LocationUtil.GEOFENCE_RADIUS_METRES)).writeToParcel(parcel, 0);
        // Triggering geofences travel as a list of marshalled parcels, so the geofence built with
        // deal 3's request id is written to a Parcel and its raw bytes become the single entry;
        // the parcel is recycled once the bytes are copied out.
        ArrayList<byte[]> triggering = new ArrayList<>();
        triggering.add(parcel.marshall());
        parcel.recycle();
        // Sending the PendingIntent with a fill-in intent merges these extras into it, which is
        // how the receiver gets an ENTER transition for deal 3.
        LocationUtil.getGeofencePendingIntent(activity).send(activity, 0, new Intent()
                .putExtra("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_ENTER)
                .putExtra("com.google.android.location.intent.extra.geofence_list", triggering));
        settle();
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is expected, and its text joins the deal's title and short
        // description with " - ".
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Massive Deal 3 - 3 Short Desc", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The content intent carries the notification-content action, and the relaunch at the end
        // is built from this saved intent.
        assertEquals(LocationUtil.ACTION_GEOFENCE_NOTIFICATION_CONTENT, shadowOf(n.contentIntent).getSavedIntent().getAction());
        // A second entry within the hour does not notify again.
        LocationUtil.createGeofenceNotification(activity, LocationUtil.createMassiveDealRequestId(3));
        assertEquals(1, shadowOf(nm).getAllNotifications().size());

        // The delete intent is taken from the notification and handed directly to a new receiver,
        // as the system would deliver it when the notification is swiped away.
        Intent dismissed = shadowOf(n.deleteIntent).getSavedIntent();
        new GeofenceBroadcastReceiver().onReceive(activity, dismissed);
        // The receiver cancels the notification in response, leaving none posted.
        assertEquals(0, shadowOf(nm).getAllNotifications().size());

        // Tapping the notification starts the app on the deal.
        controller.pause().stop().destroy();
        // The saved content intent becomes the launch intent of a new activity after the old one
        // is destroyed, so the deal screen is reached from a cold start.
        controller = Robolectric.buildActivity(MainActivity.class, shadowOf(n.contentIntent).getSavedIntent()).setup();
        activity = controller.get();
        waitForScreen(MassiveDealDetailFragment.class);
    }

    @Test
    public void geofenceErrorPostsNothing() throws Exception {
        signIn("far@fitter.example");
        // The intent carries only an error code and no transition or geofence list; the receiver
        // must return without posting.
        new GeofenceBroadcastReceiver().onReceive(activity, new Intent().putExtra("gms_error_code", 1000));
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The assertion passes only when the list is empty; otherwise it fails showing "posted".
        assertNull(shadowOf(nm).getAllNotifications().isEmpty() ? null : "posted");
    }
}
