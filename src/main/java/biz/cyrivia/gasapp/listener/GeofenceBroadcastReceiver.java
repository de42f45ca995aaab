/*
 * Handles two kinds of broadcast: a cancel action, which dismisses one geofence notification and
 * clears one stored deal id through LocationUtil, and geofencing events from the Play Services
 * location API. On an enter transition it asks LocationUtil to build a notification for the
 * request id of each triggering geofence, while any other transition is only logged. If the event
 * reports an error, the receiver logs it as a status code string and does nothing else.
 */
package biz.cyrivia.gasapp.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import biz.cyrivia.gasapp.util.LocationUtil;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingEvent;

public class GeofenceBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, Intent intent) {
		Log.d("GEOFENCING", "GeofenceBroadcastReceiver triggered! Intent Action: " + intent.getAction());

		// The cancel action is checked first and returns at the end, so it never reaches the
		// geofencing parse below.
		if (intent.getAction() != null && intent.getAction().equals("uk.co.gasapp.GEOFENCE_NOTI_CANCEL")) {
			Log.d("GEOFENCING", "Received Delete Intent.");
			// -1 marks a missing extra, and each id is handled on its own, so an intent may carry
			// either one, both or neither.
			int notificationId = intent.getIntExtra("notificationId", -1);
			if (notificationId != -1) {
				LocationUtil.cancelGeofenceNotifications(context, new int[] { notificationId });
				Log.d("GEOFENCING", "Cancelling Notification");
			}

			int massiveDealId = intent.getIntExtra("id", -1);
			if (massiveDealId != -1) {
				LocationUtil.clearMassiveDealIds(context, new int[] { massiveDealId });
				Log.d("GEOFENCING", "Clearing Massive Deal ID: " + massiveDealId);
			}

			return;
		}

		GeofencingEvent event = GeofencingEvent.fromIntent(intent);

		if (event.hasError()) {
			String errorMessage = GeofenceStatusCodes.getStatusCodeString(event.getErrorCode());
			Log.e("GEOFENCING", "ERROR! " + errorMessage);
		} else {
			Log.d("GEOFENCING", "GOT SUCCESSFUL GEOFENCING EVENT!");
			int transition = event.getGeofenceTransition();

			// Any transition other than enter, dwell included, goes to the else branch and is
			// logged as an exit.
			if (transition == Geofence.GEOFENCE_TRANSITION_ENTER) {
				Log.d("GEOFENCING", "ENTERED GEOFENCE REGION!");
				// Toast is for DEBUG purposes only
				Toast.makeText(context, "DEBUG: ENTERED REGION!", Toast.LENGTH_SHORT).show();

				for (int i = 0; i < event.getTriggeringGeofences().size(); i++) {
					Log.d("GEOFENCING", "ENTERED: " + event.getTriggeringGeofences().get(i).getRequestId());

					// Create Notification for given event.
					LocationUtil.createGeofenceNotification(context, event.getTriggeringGeofences().get(i).getRequestId());

				}
			} else {
				Log.d("GEOFENCING", "EXITED GEOFENCE REGION!");

				for (int i = 0; i < event.getTriggeringGeofences().size(); i++) {
					Log.d("GEOFENCING", "EXITED: " + event.getTriggeringGeofences().get(i).getRequestId());
				}
			}
		}
	}
}
