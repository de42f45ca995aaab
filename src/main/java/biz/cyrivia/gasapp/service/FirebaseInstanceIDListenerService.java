package biz.cyrivia.gasapp.service;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.annotation.NonNull;

import biz.cyrivia.gasapp.json.BasicResponse;
import biz.cyrivia.gasapp.network.ConnectionHelper;

import com.google.firebase.messaging.FirebaseMessagingService;

/**
 * Receives Firebase token refreshes and reports each new token to the app's server.
 */
public class FirebaseInstanceIDListenerService extends FirebaseMessagingService {

    /**
     * Same key string as FirebaseListenerService.PREF_KEY_SENT_TO_SERVER, so both services write
     * the same flag.
     */
    public static final String PREF_KEY_SENT_TO_SERVER = "_gcmTokenToServer";
    public static final String TAG = FirebaseInstanceIDListenerService.class.getName();

    @Override
    public void onNewToken(@NonNull String token)
    {
        super.onNewToken(token);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Notify our app's server of the updated token
        Log.d(TAG, "Refreshed token: " + token);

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

        // A null response is stored as false, the same as a rejected token.
        boolean success = (response != null && response.isSuccess());

        // Overwritten on every new token, so the flag only reflects the latest send.
        sharedPrefs.edit().putBoolean(PREF_KEY_SENT_TO_SERVER, success).apply();
    }
}
