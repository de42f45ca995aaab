/*
 * Drives one launch of MainActivity against a StandInServer and saves a picture of the resulting
 * screen. The server starts first and its URL goes into a system property before the activity is
 * built, because the app reads its server from there. An optional sign-in before launch creates an
 * account and stores its session. After a fixed stretch of looper and real time, the decor view is
 * drawn into a PNG named after the fragment in fvContent, and the property is cleared and the
 * server stopped whatever happens.
 */
package biz.cyrivia.gasapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.AuthenticationManager;
import biz.cyrivia.gasapp.json.settings.LoginResponse;
import biz.cyrivia.gasapp.network.ConnectionHelper;
import stubs.server.StandInServer;

/**
 * The program's start (README "Start the program"), run on demand only: {@code mvn -B test -Pstart}
 * (not a *Test, so the normal run leaves it out). Starts the stand-in backend on a free localhost
 * port, points the app at it (gasapp.server), starts MainActivity from the manifest and writes a
 * PNG of the screen it shows to target/start/&lt;Screen&gt;.png (or -Dstart.out=DIR).
 * With -Dstart.user=EMAIL -Dstart.password=PW it first makes that account through the server's own
 * endpoints (auth/register, then user/setGasCard with a card number, which the stand-in approves)
 * and stores its session the way LoginFragment does, so the main menu shows instead of the login.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start(0);
        // Must be set before buildActivity below, so the app's first requests go to this server.
        System.setProperty(ConnectionHelper.SERVER_PROPERTY, server.url());
        try {
            String user = System.getProperty("start.user", "");
            // With start.user unset sign-in is skipped and the app starts with no stored account;
            // the password defaults to secret1.
            if (!user.isEmpty()) signIn(server, user, System.getProperty("start.password", "secret1"));
            // setup runs create, start, post-create, resume and visible in order, so the activity
            // is on screen when it returns.
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Each round moves the looper clock 50 ms and sleeps 20 ms of real time, so 60 rounds
            // give 3 s of looper time and at least 1.2 s for worker threads to reach the server
            // and post back.
            for (int i = 0; i < 60; i++) { // ~3 s for the screen's own requests and worker threads
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(20);
            }
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fvContent);
            View decor = activity.getWindow().getDecorView();
            // The decor view already has its laid-out size from setup; native graphics mode makes
            // draw produce real pixels.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // With no fragment in fvContent the file is called MainActivity.png.
            String name = shown == null ? "MainActivity" : shown.getClass().getSimpleName();
            File png = new File(System.getProperty("start.out", "target/start"), name + ".png").getAbsoluteFile();
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                // Quality is ignored for lossless PNG; compress returns false if encoding fails,
                // which fails the run.
                assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
            }
            System.out.println("StartApp: stand-in server at " + server.url() + "; MainActivity shows " + name
                    + "; screen written to " + png);
        } finally {
            // Cleared even on failure so a later test in the same JVM never points at a stopped
            // server.
            System.clearProperty(ConnectionHelper.SERVER_PROPERTY);
            server.stop();
        }
    }

    /** Registers the account and its ID card on the server, then logs in and stores the session as LoginFragment does. */
    private static void signIn(StandInServer server, String email, String password) throws Exception {
        // Register needs no session; its data carries the new user and token that the next call
        // signs with.
        JsonObject data = post(server.url() + "/auth/register/", null,
                "email", email, "password", password, "givenName", "Sam", "familyName", "Fitter");
        post(server.url() + "/user/setGasCard/", data, "cardNumber", "1234567");
        Context app = RuntimeEnvironment.getApplication();
        // Logs in through the app's own ConnectionHelper on this test thread, so the real request
        // and parsing are used.
        LoginResponse login = new ConnectionHelper(app).performLogin(email, password);
        // The message shows the server's error, or null when no response came back.
        assertTrue("login failed: " + (login == null ? null : login.getError()), login != null && login.isSuccess());
        // Stored before the activity is built, so MainActivity finds a session when it starts.
        AuthenticationManager.setUser(app, login.getData().getUser(), login.getData().getToken(), login.getData().getState());
    }

    /** A url-encoded POST, signed in as session (register's data) when given; returns its "data". */
    private static JsonObject post(String url, JsonObject session, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        // Keys go in as given and only values are URL-encoded: the value "x y" becomes x+y.
        for (int i = 0; i < kv.length; i += 2)
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], StandardCharsets.UTF_8));
        HttpRequest.Builder rq = HttpRequest.newBuilder(URI.create(url))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(body.toString()));
        // The userId and token headers come from the register data's user.id and token fields.
        if (session != null) rq.header("userId", session.getAsJsonObject("user").get("id").getAsString())
                .header("token", session.get("token").getAsString());
        String answer = HttpClient.newHttpClient().send(rq.build(), HttpResponse.BodyHandlers.ofString()).body();
        JsonObject json = JsonParser.parseString(answer).getAsJsonObject();
        // An answer without success true fails the run, with the URL and the raw answer as its
        // message.
        assertTrue(url + ": " + answer, json.get("success").getAsBoolean());
        // Falls back to the whole answer when data is missing or not an object, so callers always
        // get a JsonObject.
        return json.has("data") && json.get("data").isJsonObject() ? json.getAsJsonObject("data") : json;
    }
}
