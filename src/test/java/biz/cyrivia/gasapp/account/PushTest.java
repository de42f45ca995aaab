package biz.cyrivia.gasapp.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.fragment.MainGridMenuFragment;
import biz.cyrivia.gasapp.fragment.breaktime.BreaktimeDetailsFragment;
import biz.cyrivia.gasapp.service.FirebaseListenerService;

/** Push: the token goes to the server, a badge count shows on the menu, a message opens its post. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTestBase {

    /**
     * Builds and creates a new service instance on every call, so nothing carries over between
     * calls except what the service stores elsewhere.
     */
    private FirebaseListenerService service() {
        return Robolectric.buildService(FirebaseListenerService.class).create().get();
    }

    private Notification posted() {
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads only the notification posted under this id, through Robolectric's notification
        // manager shadow.
        return shadowOf(nm).getNotification(5543);
    }

    @Test
    public void onlyOneServiceTakesMessagingEvents() {
        // Asks the package manager which services in the app package declare the messaging event
        // action. Exactly one must, and it must be FirebaseListenerService.
        List<ResolveInfo> services = RuntimeEnvironment.getApplication().getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage("biz.cyrivia.gasapp"), 0);
        assertEquals(1, services.size());
        assertEquals(FirebaseListenerService.class.getName(), services.get(0).serviceInfo.name);
    }

    @Test
    public void newTokenIsSentToTheServer() throws Exception {
        signIn("token@fitter.example");
        service().onNewToken("token-123");
        // Checked straight after the call without polling, so the test expects the upload to have
        // finished by the time onNewToken returns.
        assertEquals("token-123", server.account("token@fitter.example").pushToken);
        assertEquals(true, PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(FirebaseListenerService.PREF_KEY_SENT_TO_SERVER, false));
    }

    @Test
    public void badgeCountShowsOnTheNotificationsTile() throws Exception {
        signIn("badge@fitter.example");
        // Twelve unread notifications are stored so the server's own count agrees with the
        // badgeCount the message carries.
        for (int i = 0; i < 12; i++)
            server.state().insert("notifications", server.account("badge@fitter.example").id, "message", "Reply " + i, "read", false);
        service().onMessageReceived(new RemoteMessage("sender", Map.of("badgeCount", "12")));
        // The message's badgeCount string "12" must be stored as the int 12 and also appear in the
        // posted notification's text.
        assertEquals(12, PreferenceManager.getDefaultSharedPreferences(activity).getInt("_appUser_nofit_count", 0));
        assertEquals(activity.getString(R.string.notification_unread_notifications, "12"),
                posted().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Back on the menu, the notifications tile carries the badge.
        clickTile(activity.getString(R.string.main_menu_account_title));
        // Opening the account screen and going back makes the menu screen show again, so it picks
        // up the stored count.
        activity.onBackPressed();
        waitForScreen(MainGridMenuFragment.class);
        // With 12 unread, the tile is expected to show "9+" rather than the number. The badge is
        // searched for among the menu's visible views.
        waitFor("the 9+ badge", () -> {
            View b = find(current().requireView(), v -> v.getId() == R.id.tv_notif_count && v.getVisibility() == View.VISIBLE);
            return b != null && "9+".contentEquals(((android.widget.TextView) b).getText());
        });
    }

    @Test
    public void messageNotificationOpensItsPost() throws Exception {
        String email = "msg@fitter.example";
        signInPremium(email);
        // The post is inserted directly into server state with empty images, likes and
        // subscribers. Its generated id is what the message carries.
        int postId = (int) server.state().insert("breaktime_posts", server.account(email).id, "body", "Who fits these?", "type", "BREAKTIME",
                "images", new ArrayList<>(), "likes", new ArrayList<Integer>(), "subscribers", new ArrayList<Integer>()).get("id");
        // postId is sent as a string, like all message data, with a commentId of "0" alongside it.
        service().onMessageReceived(new RemoteMessage("sender", Map.of("message", "Someone replied", "postId", String.valueOf(postId), "commentId", "0")));
        Notification n = posted();
        assertEquals("Someone replied", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The pending intent's saved intent is what a tap on the notification would deliver.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        // The old activity is torn down and a new MainActivity is set up with that intent, as when
        // the app starts from the notification. controller and activity are reassigned so the base
        // helpers act on the new activity.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(MainActivity.class, tap).setup();
        activity = controller.get();
        BreaktimeDetailsFragment post = waitForScreen(BreaktimeDetailsFragment.class);
        // The details screen must receive the post id as its "_postId" argument.
        assertEquals(postId, post.requireArguments().getInt("_postId"));
    }
}
