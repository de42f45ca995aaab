/*
 * Receives Firebase Cloud Messaging callbacks. A refreshed token is pushed to the app's server,
 * and the outcome is stored as a boolean preference. Each incoming data message becomes either an
 * unread-count badge update or a text notification that opens MainActivity. The data map alone
 * drives message handling: the presence of "message" picks the branch, and the
 * "postId"/"commentId" or "reminderId" entries decide which extras the tap intent carries. Both
 * kinds of notification reuse one notification id and one PendingIntent request code, so each new
 * one replaces the one this service posted before.
 */
package biz.cyrivia.gasapp.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.json.BasicResponse;
import biz.cyrivia.gasapp.network.ConnectionHelper;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

public class FirebaseListenerService extends FirebaseMessagingService
{
    /**
     * Same string as the key in FirebaseInstanceIDListenerService, and both use the default
     * preferences, so the two services write one shared flag.
     */
    public static final String PREF_KEY_SENT_TO_SERVER = "_gcmTokenToServer";

    private static final String TAG = "MyGcmListenerService";

    @Override
    public void onNewToken(@NonNull String token)
    {
        super.onNewToken(token);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Notify our app's server of the updated token
        Log.d(TAG, "Refreshed token: " + token);

        // The server call runs directly in this callback, and the flag is written only after
        // pushGCMToken returns.
        sendRegistrationToServer(prefs, token);
    }

    /**
     * Send the GCM token to our server and remember whether it was accepted.
     *
     * @param sharedPrefs Shared preferences
     * @param token Firebase token
     */
    private void sendRegistrationToServer(SharedPreferences sharedPrefs, String token)
    {
        ConnectionHelper connHelper = new ConnectionHelper(getApplicationContext());
        BasicResponse response = connHelper.pushGCMToken(token);

        // A null response counts the same as a rejected token, leaving the stored flag false.
        boolean success = (response != null && response.isSuccess());

        // apply() writes asynchronously, and the flag is overwritten on every refresh, so it
        // reflects only the latest token.
        sharedPrefs.edit().putBoolean(PREF_KEY_SENT_TO_SERVER, success).apply();
    }

    /**
     * @param remoteMessage
     *            Object representing the message received from GCM, including
     *            the message data.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        // Only the data payload is passed on; the message's notification payload, if any, is not
        // read here.
        sendNotification(remoteMessage.getFrom(), remoteMessage.getData());
    }

    /**
     * Create and show a notification for the received GCM message, or update
     * the unread badge count when the message carries no text.
     *
     * @param from Sender id
     * @param data Message
     */
    private void sendNotification(String from, Map data)
    {
        if(data == null)
            return;

        // _message stays null when "message" is absent, and that same absence selects the
        // badge-only branch below.
        String _message = (data.containsKey("message")) ? (String)data.get("message") : null;
        int _badgeCount;

        if (!data.containsKey("message"))
        {
            // A missing "badgeCount" means 0; values above 99 are then capped, so a payload of
            // "150" is stored, badged and shown as 99.
            _badgeCount = (data.containsKey("badgeCount")) ? Integer.parseInt((String)data.get("badgeCount")) : 0;

            //chop down to max as that's all we care about!
            if(_badgeCount > 99)
                _badgeCount = 99;

            // commit() writes synchronously, so the stored count is in place before the badge and
            // notification are updated.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("_appUser_nofit_count", _badgeCount).commit();

            // Sets an ID for the notification
            int mNotificationId = 5543;

            // A count of 0 clears the launcher badge.
            ShortcutBadger.applyCount(this, _badgeCount);

            // Zero or negative counts update the stored count and badge but post nothing, so an
            // earlier notification with this id stays visible.
            if(_badgeCount > 0)
            {
                // Creates an explicit intent for an Activity in your app
                Intent resultIntent = new Intent(this, MainActivity.class);
                resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Request code 453 and FLAG_CANCEL_CURRENT are shared with the message branch, so
                // creating this PendingIntent cancels the one held by an earlier notification from
                // this service.
                PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 453, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT|PendingIntent.FLAG_IMMUTABLE);

                // setNumber carries the same capped count that the content text shows.
                Notification notif = new NotificationCompat.Builder(this, "101")
                        .setContentTitle(getString(R.string.gcm_notification_title))
                        .setContentText(getString(R.string.notification_unread_notifications, String.valueOf(_badgeCount)))
                        .setSmallIcon(R.drawable.ic_notification)
                        .setNumber(_badgeCount)
                        .setAutoCancel(true)
                        .setPriority(0)
                        .setContentIntent(resultPendingIntent)
                        .build();

                // Gets an instance of the NotificationManager service
                NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Builds the notification and issues it.
                mNotifyMgr.notify(mNotificationId, notif);
            }
        }
        else
        {
            // Extras are added only by the branches below; when none matches, a tap just opens
            // MainActivity with FLAG_ACTIVITY_CLEAR_TOP.
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Both ids must be present to use the forum extras; a message with only one of them
            // falls through to the reminder check.
            if(data.containsKey("postId") && data.containsKey("commentId"))
            {
                String _targetPostId = (String) data.get("postId");
                String _targetCommentId = (String) data.get("commentId");

                // A non-numeric id throws NumberFormatException, which is caught below, so no
                // forum extras are added but the notification is still posted.
                try
                {
                    int postId = Integer.parseInt(_targetPostId);
                    int commentId = Integer.parseInt(_targetCommentId);

                    Bundle forumBundle = new Bundle();
                    // The current time under "RandomID" makes every extras bundle differ from the
                    // last.
                    forumBundle.putLong("RandomID", System.currentTimeMillis());

                    // Positive ids are break time posts, negative ids are fault finder posts
                    if(postId > 0)
                    {
                        forumBundle.putInt("_breaktimePostId", postId);
                        forumBundle.putInt("_breaktimeCommentId", commentId);
                    }
                    else
                    {
                        // Zero and negative ids take this branch with the sign flipped, so postId
                        // "-42" stores _faultfinderPostId 42, while 0 stays 0.
                        forumBundle.putInt("_faultfinderPostId", postId * -1);
                        forumBundle.putInt("_faultfinderCommentId", commentId);
                    }

                    intent.putExtras(forumBundle);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                // Checked only when the post and comment pair is incomplete, so a message carrying
                // both forum ids and a reminderId opens the forum target.
                if(data.containsKey("reminderId"))
                {
                    String _targetReminderId = (String) data.get("reminderId");

                    try
                    {
                        int reminderId = Integer.parseInt(_targetReminderId);

                        Bundle reminderBundle = new Bundle();
                        reminderBundle.putLong("RandomID", System.currentTimeMillis());
                        // A reminderId of zero or below still attaches the bundle, but it then
                        // holds only RandomID.
                        if (reminderId > 0)
                            reminderBundle.putInt("reminderId", reminderId);

                        intent.putExtras(reminderBundle);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }

            // FLAG_ONE_SHOT allows this PendingIntent to be sent only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 453, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // BigTextStyle shows the full message when the notification is expanded, while
            // setContentText gives the collapsed one-line form.
            NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle().bigText(_message);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "101")
                    .setSmallIcon(R.drawable.ic_notification)
                    .setColor(getResources().getColor(R.color.primaryColour))
                    .setContentTitle(getString(R.string.gcm_notification_title))
                    .setContentText(_message)
                    .setAutoCancel(true)
                    .setPriority(0)
                    .setStyle(bigStyle)
                    .setContentIntent(pendingIntent);

            // Sets an ID for the notification
            int mNotificationId = 5543;
            // Gets an instance of the NotificationManager service
            NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Builds the notification and issues it.
            mNotifyMgr.notify(mNotificationId, notificationBuilder.build());
        }
    }

}
