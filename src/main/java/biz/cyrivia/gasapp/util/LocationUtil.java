package biz.cyrivia.gasapp.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.application.GasAppApplication;
import biz.cyrivia.gasapp.data.massivedeals.MassiveDeal;
import biz.cyrivia.gasapp.listener.GeofenceBroadcastReceiver;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

public class LocationUtil {

    /**
     * The geofence PendingIntent request code must stay the same so removeGeofences matches the
     * intent used by addGeofences.
     */
    public static final int INTENT_REQUEST_GEOFENCE = 87;
    /**
     * 1000 * 60 * 60 * 24 = 86,400,000 ms (24 hours). This fits in an int before widening.
     */
    public static final long GEOFENCE_EXPIRES = (1000 * 60 * 60 * 24);
    /**
     * 2 × 1609.345 m ≈ 3218.69 m.
     */
    public static final float GEOFENCE_RADIUS_METRES = 3218.69f; // 2 miles in metres

    /**
     * This is added to the notification ID to form the content PendingIntent request code. For
     * slots 200–219 that gives 233–252.
     */
    public static final int REQUEST_CODE_LOCATION_NOTIFICATION = 33;
    /**
     * This is added to the notification ID for the delete PendingIntent. Slots 200–219 give
     * 264–283, which never overlaps the content codes.
     */
    public static final int REQUEST_CODE_LOCATION_NOTIFICATION_DISMISS = 64;

    public static final String ACTION_GEOFENCE_NOTIFICATION_CONTENT = "uk.co.gasapp.MASSIVE_DEAL";
    public static final String ACTION_GEOFENCE_NOTIFICATION_DELETE = "uk.co.gasapp.GEOFENCE_NOTI_CANCEL";
    private static final String PREF_KEY_MASSIVE_DEAL_NOTI_IDS = "_prefKeyMassiveDealNotiIds";

    /**
     * The notification IDs for Massive Deals run from 200 to 219.
     */
    private static final int MASSIVE_DEAL_NOTIFICATION_ID_BASE = 200; // All the notification IDs point at Massive deals, we need to make sure this is high enough to not overlap other notifications
    private static final int MAXIMUM_MASSIVE_DEAL_NOTIFICATIONS = 20;

    // Minimum time between two notifications for the same Massive Deal (one hour)
    private static final long MASSIVE_DEAL_NOTIFICATION_INTERVAL = 60L * 60L * 1000L;


    /**
     * Creates a geofence.
     *
     * @param id Unique id for the geofence
     * @param lat Latitude for the center of the geofence
     * @param lng Longitude for the center of geofence
     * @param radius Radius in meters
     * @return The geofence
     */
    public static Geofence createGeofence(String id, float lat, float lng, float radius) {

        // Both entering and leaving trigger a transition. The geofence is dropped after
        // GEOFENCE_EXPIRES, so it has to be added again to keep working.
        return new Geofence.Builder()
                .setRequestId(id)
                .setCircularRegion(lat, lng, radius)
                .setExpirationDuration(GEOFENCE_EXPIRES)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT)
                .build();
    }


    /**
     * Notified of the result of adding or removing geofences
     */
    public static abstract class OnChangeGeofenceListener {

        public abstract void onSuccess();

        public abstract void onPermissionFailure(String permission);
        public abstract void onFailure(Exception e);

    }


    /**
     * Adds geofences.
     *
     * @param context Activity Context
     * @param geofences A list of geofences that define the area(s) to detect intersect with
     * @param callback Notified success or failure callbacks
     */
    public static void addGeofences(final Context context, List<Geofence> geofences, final OnChangeGeofenceListener callback) {

        // On Android 10 and above, without background location the request is not attempted, and
        // the caller hears only onPermissionFailure.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && context.checkSelfPermission("android.permission.ACCESS_BACKGROUND_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            if (callback != null) {
                callback.onPermissionFailure("android.permission.ACCESS_BACKGROUND_LOCATION");
            }
            return;
        }

        // A null or empty list returns after logging, and the callback is never called.
        if (geofences == null) {
            Log.e("LOCATION-UTIL", "Tried to add geofences but the provided collection was NULL.");
            return;
        }

        if (geofences.size() == 0) {
            Log.e("LOCATION-UTIL", "Tried to add geofences but the provided collection was EMPTY.");
            return;
        }

        // INITIAL_TRIGGER_ENTER fires straight away when the device is already inside a geofence
        // at registration time.
        GeofencingRequest req = new GeofencingRequest.Builder().setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER).addGeofences(geofences).build();
        final GeofencingClient geofencingClient = LocationServices.getGeofencingClient(context);

        // Geofences are registered against this PendingIntent. removeGeofences uses the same one
        // to drop all of them at once.
        geofencingClient.addGeofences(req, getGeofencePendingIntent(context))
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        if (callback != null) {
                            callback.onFailure(e);
                        }
                    }
                });

    }

    /**
     * Removes all geofences.
     *
     * @param context Activity Context
     * @param callback Notified success or failure callbacks
     */
    public static void removeGeofences(final Context context, final OnChangeGeofenceListener callback) {

        final GeofencingClient geofencingClient = LocationServices.getGeofencingClient(context);

        geofencingClient.removeGeofences(getGeofencePendingIntent(context))
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        if (callback != null) {
                            callback.onFailure(e);
                        }
                    }
                });

    }




    // Create a PendingIntent that triggers the GeofenceBroadcastReceiver
    // when a geofence transition occurs.
    public static PendingIntent getGeofencePendingIntent(Context context) {

        Intent intent = new Intent(context, GeofenceBroadcastReceiver.class);
        // A fixed request code and component mean every call builds an equivalent PendingIntent.
        return PendingIntent.getBroadcast(context, INTENT_REQUEST_GEOFENCE, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

    }


    /**
     * Returns the distance between two locations, in kilometres
     *
     * @param latitude1 Latitude of Location 1
     * @param longitude1 Longitude of Location 1
     * @param latitude2 Latitude of Location 2
     * @param longitude2 Longitude of Location 2
     * @return The distance between the two locations, in kilometres
     */
    public static float getDistanceFromLatitudeLongitude(float latitude1, float longitude1, float latitude2, float longitude2) {

        // To calculate the distance between two GPS locations, we use the Haversine formula
        int radiusKilometres = 6371; // Radius of the earth in km
        // Haversine formula. For one degree of latitude and no longitude change, d = 6371 × π/180
        // ≈ 111.19 km.
        float latDifference = deg2rad(latitude2-latitude1);
        float lonDifference = deg2rad(longitude2-longitude1);

        float a =
                (float) (Math.sin(latDifference/2) * Math.sin(latDifference/2) +
                Math.cos(deg2rad(latitude1)) * Math.cos(deg2rad(latitude2)) *
                Math.sin(lonDifference/2) * Math.sin(lonDifference/2));
        // a is rounded to a float. Any NaN here, such as from NaN coordinates, carries through to
        // d.
        float c = (float) (2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a)));
        float d = (radiusKilometres * c); // Distance in km

        // NaN check
        if (d != d) {
            // d != d is true only for NaN. NaN results are reported as 0 km.
            return 0f;
        }
        return d;

    }

    /**
     * Converts degrees to radians
     *
     * @param deg The input angle in degrees
     * @return The angle converted into Radians
     */
    private static float deg2rad(float deg) {
        return (float)(deg * (Math.PI/180));
    }


    /**
     * Converts Kilometres to Miles
     * @param kilometres The input distance in kilometres
     * @return The distance converted to miles
     */
    public static float convertKilometresToMiles(float kilometres) {
        // Divides by 1.609 km per mile, e.g. 16.09 km gives 10 mi.
        return kilometres / 1.609f;
    }



    /**
     * Creates a unique request ID for geofencing. This is important because it signifies what this geofence notification pertains to
     * @param massiveDealId The Massive Deal ID to base the unique request key upon
     * @return A Unique Request ID to place into a geofence
     */
    public static String createMassiveDealRequestId(int massiveDealId) {
        // createGeofenceNotification splits this on "_" and expects "MD" followed by an integer,
        // e.g. "MD_42".
        return "MD_" + massiveDealId;
    }


    /**
     * Passes the given array of Massive Deals on to the list variant
     *
     * @param activity The activity context
     * @param massiveDeals The array of massive deals
     * @param callback A callback to notify if geofence registration is successful or failed
     */
    public static void createMassiveDealGeofences(Context activity, MassiveDeal[] massiveDeals, final LocationUtil.OnChangeGeofenceListener callback) {
        // Arrays.asList throws on a null array before the list overload is reached.
        createMassiveDealGeofences(activity, Arrays.asList(massiveDeals), callback);
    }

    /**
     * Does nothing; no geofences are registered for Massive Deals
     *
     * @param activity The activity context
     * @param massiveDeals The collection of massive deals
     * @param callback A callback to notify if geofence registration is successful or failed
     */
    public static void createMassiveDealGeofences(Context activity, List<MassiveDeal> massiveDeals, final LocationUtil.OnChangeGeofenceListener callback) {
    }


    /**
     * Tracks which Massive Deal notifications are up by storing their deal IDs in a cached array.
     * The deal ID is put into the first free slot (a value of 0 or less).
     *
     * @param notiContext The notification context
     * @param dealId The MassiveDeal ID to store now we've created the notification
     * @return The notification ID for the slot the deal was stored in, or -1 if every slot is taken
     */
    public static int canoniseMassiveDealItem(Context notiContext, int dealId) {

        // Open up shared preferences and fetch cached notifications
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(notiContext);
        Gson gson = new Gson();

        String dealsJson = sp.getString(PREF_KEY_MASSIVE_DEAL_NOTI_IDS, null);
        int[] dealIds = null;

        if (dealsJson != null) {

            try {
                // A malformed cache is only logged. It is then replaced by a fresh 20-slot array
                // and written back.
                dealIds = gson.fromJson(dealsJson, int[].class);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        if (dealIds == null) {
            dealIds = new int[MAXIMUM_MASSIVE_DEAL_NOTIFICATIONS];
        }

        // Iterate through each value in the array. If the array value is 0 or less, replace it with this Massive Deal
        int index = -1;
        for (int i = 0; i < dealIds.length; i++) {
            // Free slots hold 0 or less. The array is not checked for dealId already being
            // present, so a repeat call takes another slot.
            if (dealIds[i] <= 0) {
                index = i;
                dealIds[index] = dealId;
                break;
            }
        }

        // Push the cache back into Preferences
        sp.edit().putString(PREF_KEY_MASSIVE_DEAL_NOTI_IDS, gson.toJson(dealIds)).apply();

        // Offset the slot index by the base ID so these notification IDs don't clash with other App notifications
        if (index >= 0) {
            // Slot 3 becomes notification ID 203.
            return index + MASSIVE_DEAL_NOTIFICATION_ID_BASE;
        } else {
            return -1;
        }

    }


    /**
     * If we don't clear massive deal IDs after viewing a Massive Deal, the Notification queue will fill up and stop further notification events from pushing
     *
     * @param notiContext The notification context
     * @param massiveDealIds Massive Deal IDs to clear. Null to clear everything
     */
    public static void clearMassiveDealIds(Context notiContext, int[] massiveDealIds) {

        // Open up shared preferences and fetch cached notifications
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(notiContext);
        // With null, the whole cache is removed, and the next canoniseMassiveDealItem starts with
        // 20 empty slots.
        if (massiveDealIds == null) {

            // Remove any existing 'canonised' Massive Deal noti Id cache
            sp.edit().remove(PREF_KEY_MASSIVE_DEAL_NOTI_IDS).apply();

        } else {

            // Retrieve cache and pull out matching IDs
            String dealsJson = sp.getString(PREF_KEY_MASSIVE_DEAL_NOTI_IDS, null);
            if (dealsJson != null) {

                Gson gson = new Gson();
                int[] dealIds = gson.fromJson(dealsJson, int[].class);
                for (int j = 0; j < massiveDealIds.length; j++) {
                    for (int i = 0; i < dealIds.length; i++) {
                        // Only the first slot matching each requested ID is cleared, and it is
                        // cleared to 0 so it counts as free.
                        if (dealIds[i] == massiveDealIds[j]) {
                            dealIds[i] = 0;
                            break;
                        }
                    }
                }

                // Push the cache back into Preferences
                sp.edit().putString(PREF_KEY_MASSIVE_DEAL_NOTI_IDS, gson.toJson(dealIds)).apply();

            }

        }

    }


    /**
     * Finds an existing notification ID for a Massive Deal, otherwise returns -1
     *
     * @param context The activity context
     * @param dealId The Massive Deal ID to find a matching notification ID for
     * @return The ID of the notification this deal is backed by
     */
    public static int getGeofenceNotificationIdForMassiveDeal(Context context, int dealId) {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String dealsJson = sp.getString(PREF_KEY_MASSIVE_DEAL_NOTI_IDS, null);
        if (dealsJson != null) {

            // Get the array and find the matching ID. The index can be increased by the basic Massive Deal ID base to get the Notification ID
            Gson gson = new Gson();
            int[] dealIds = gson.fromJson(dealsJson, int[].class);
            for (int i = 0; i < dealIds.length; i++) {
                // The first matching slot wins if a deal was stored more than once.
                if (dealIds[i] == dealId) {
                    return i + MASSIVE_DEAL_NOTIFICATION_ID_BASE;
                }
            }

        }

        return -1;

    }


    /**
     * Creates a matching notification for the given requestId. Type of Notification should be identifiable from the request ID (For Massive Deals it's 'MD_<id>')
     *
     * @param context Activity context
     * @param requestId The unique ID we set when creating the Geofence which lets us identify the notification and its contents
     */
    public static void createGeofenceNotification(Context context, String requestId) {

        String notificationContent = null;
        String notificationTitle = null;
        String notificationAction = null;

        Bundle bundle = new Bundle();
        int notificationId = -1;

        // "MD_42" splits to ["MD", "42"]. Any other prefix produces no notification.
        String[] idComponents = requestId.split("_");
        if (idComponents.length > 0) {

            if (idComponents[0].equals("MD")) {

                int massiveDealId = Integer.parseInt(idComponents[1]);

                // Get the deal info
                MassiveDeal md = ((GasAppApplication)context.getApplicationContext()).getDatabase().getMassiveDeal(massiveDealId);
                if (md != null) {

                    // Make sure we haven't already created a notification for this massive deal within the last hour

                    long lastDate = ((GasAppApplication)context.getApplicationContext()).getDatabase().getMassiveDealLastNotified(massiveDealId);
                    long compareTime = System.currentTimeMillis() - MASSIVE_DEAL_NOTIFICATION_INTERVAL;
                    // A deal last notified at 10:00 cannot notify again until after 11:00.
                    if (lastDate < compareTime) {

                        // Get a canonised ID so we can replace the message while it is open (we don't spam the notification drop down)
                        notificationId = LocationUtil.canoniseMassiveDealItem(context, massiveDealId);
                        Log.d("LOCATION-UTIL", "Created Notification ID: " + notificationId);

                        // Get a localised notification title
                        notificationTitle = context.getString(R.string.massive_deal_geofence_notification_title);
                        notificationContent = md.getTitle() + " - " + md.getShortDescription();
                        notificationAction = ACTION_GEOFENCE_NOTIFICATION_CONTENT;

                        bundle.putInt("id", massiveDealId);

                        // Set Last Notified Date so we know not to spam people
                        ((GasAppApplication) context.getApplicationContext()).getDatabase().setMassiveDealLastNotified(massiveDealId, System.currentTimeMillis());

                    } else {
                        Log.d("LOCATION-UTIL", "Did not pop notification for massive deal: " + massiveDealId +", last Notified date was not older than an hour.");
                    }

                } else {
                    Log.e("LOCATION-UTIL", "Tried to get massive deal with id: " + massiveDealId +", but the Massive Deal was NULL.");
                }

            }

        }

        // Create the actual notification
        if (notificationAction != null) {

            // Open the App on the Massive deal when we tap the notification content
            Intent contentIntent = new Intent(notificationAction);
            contentIntent.putExtras(bundle);
            // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with this request code, so
            // the extras always belong to the current deal.
            PendingIntent contentPendingIntent = PendingIntent.getActivity(context, notificationId + REQUEST_CODE_LOCATION_NOTIFICATION, contentIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // When the notification is dismissed, let the broadcast receiver know which notification went away
            Intent deleteIntent = new Intent(context, GeofenceBroadcastReceiver.class);
            deleteIntent.setAction(ACTION_GEOFENCE_NOTIFICATION_DELETE);
            deleteIntent.putExtras(bundle);
            // The receiver gets the notification ID back when the user dismisses it.
            deleteIntent.putExtra("notificationId", notificationId);
            PendingIntent deletePendingIntent = PendingIntent.getBroadcast(context, notificationId + REQUEST_CODE_LOCATION_NOTIFICATION_DISMISS, deleteIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // "101" is the notification channel ID. On Android 8 and above, the channel must
            // already exist for the notification to show.
            Notification noti = new NotificationCompat.Builder(context, "101")
                    .setContentTitle(notificationTitle)
                    .setContentText(notificationContent)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentIntent(contentPendingIntent)
                    .setDeleteIntent(deletePendingIntent)
                    .setColor(context.getResources().getColor(R.color.primaryColour))
                    .setAutoCancel(true)
                    .build();

            // Posting with an ID that is already showing replaces that notification instead of
            // adding another.
            NotificationManagerCompat.from(context).notify(notificationId, noti);

        }

    }

    /**
     * Cancels outstanding notifications pertaining to Geofences
     *
     * @param context The Activity Context
     * @param messageIds An array of notification IDs to cancel. Leave NULL to cancel every Massive Deal notification.
     */
    public static void cancelGeofenceNotifications(Context context, int[] messageIds) {

        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);

        if (messageIds != null) {

            for (int i = 0; i < messageIds.length; i++) {
                notificationManagerCompat.cancel(messageIds[i]);
            }

        } else {

            // Cancels every ID from 200 to 219, whether or not it is currently shown.
            for (int i = 0; i < MAXIMUM_MASSIVE_DEAL_NOTIFICATIONS; i++) {
                notificationManagerCompat.cancel(MASSIVE_DEAL_NOTIFICATION_ID_BASE + i);
            }

        }

    }


    /**
     * Returns the most accurate last known location across all enabled providers, or null if none has one
     */
    public static Location getLastKnownLocation(LocationManager locationManager) {

        Location bestLocation = null;
        // Only enabled providers are checked. The smallest accuracy radius, in metres, wins.
        List<String> providers = locationManager.getProviders(true);

        for (String provider : providers) {

            Location location = locationManager.getLastKnownLocation(provider);

            if (location == null) {
                continue;
            }
            if (bestLocation == null || location.getAccuracy() < bestLocation.getAccuracy()) {
                bestLocation = location;
            }
        }

        return bestLocation;
    }

    /**
     * Launches a maps app over a particular location. The Title is optional and will appear above a map pin over the location
     *
     * @param context Activity Context
     * @param latitude Location to open in the maps app
     * @param longitude Location to open in the maps app
     * @param title Optional. A title which will appear over the map pin. Null to leave it blank
     * @return True if the function succeeded, False if it couldn't (due to a missing intent etc).
     */
    public static boolean launchMapsIntent(Context context, float latitude, float longitude, String title) {

        // Build the intent
        String locationName = "";
        // A title such as "My Site" gives "geo:51.5,-0.12?q=My%20Site".
        String url = "geo:" + latitude + "," + longitude;
        if (title != null) {
            locationName = Uri.encode(title);
            url += "?q="+locationName;
        }

        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse(url));
        try {
            // startActivity throws when no installed app handles the URI. That case is reported as
            // false.
            context.startActivity(intent);
        } catch (Exception ex){
            ex.printStackTrace();
            return false;
        }
        return true;

    }

    /**
     * Starts a Navigation intent to a specific location (latitude, longitude) with a text label
     * @param context Activity Context
     * @param latitude Destination latitude
     * @param longitude Destination longitude
     * @param label Label for the destination
     * @return True if the intent was started, False otherwise
     */
    public static boolean launchDiretionsIntent(Context context, float latitude, float longitude, String label) {

        Uri navigationIntentUri = Uri.parse("google.navigation:q=" + Uri.encode(label) + "@:"+latitude+","+longitude);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, navigationIntentUri);
        try {
            context.startActivity(mapIntent);
        } catch (Exception ex){
            ex.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Nothing in this class assigns the fields. The county coordinates are boxed Floats, so they
     * can be null, unlike latitude and longitude.
     */
    public static class UserLocationData {

        private int countyId;
        private Float countyLatitude;
        private Float countyLongitude;
        private String countyName;

        private float latitude;
        private float longitude;

        public int getCountyId() {
            return countyId;
        }

        public String getCountyName() {
            return countyName;
        }

        public Float getCountyLatitude() {
            return countyLatitude;
        }

        public Float getCountyLongitude() {
            return countyLongitude;
        }

        public float getLatitude() {
            return latitude;
        }

        public float getLongitude() {
            return longitude;
        }
    }


    public static class LatitudeLongitude {

        private float latitude;
        private float longitude;

        public LatitudeLongitude(float latitude, float longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public float getLatitude() {
            return latitude;
        }

        public float getLongitude() {
            return longitude;
        }
    }

}
