package biz.cyrivia.gasapp.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.fragment.MainGridMenuFragment;
import biz.cyrivia.gasapp.network.ConnectionHelper;
import stubs.server.StandInServer;

/**
 * Starts the stand-in server on a free localhost port, points the app at it and drives
 * MainActivity the way a user does: clicks, typing, waiting for the app's worker threads.
 */
public abstract class AppTestBase {

    protected StandInServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0);
        System.setProperty(ConnectionHelper.SERVER_PROPERTY, server.url());
    }

    @After
    public void stopServer() {
        System.clearProperty(ConnectionHelper.SERVER_PROPERTY);
        server.stop();
    }

    protected MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        settle();
        return activity;
    }

    /** Runs the main looper (advancing its clock) until the condition holds or 10 s pass. */
    protected void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            assertTrue("timed out waiting for " + what + "; showing " + current(), System.currentTimeMillis() < end);
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** Lets queued work and quick requests finish. */
    protected void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    protected Fragment current() {
        return activity == null ? null : activity.getSupportFragmentManager().findFragmentById(R.id.fvContent);
    }

    protected <T extends Fragment> T waitForScreen(Class<T> type) {
        waitFor(type.getSimpleName(), () -> type.isInstance(current()) && current().isResumed());
        return type.cast(current());
    }

    protected View view(int id) {
        View v = current().requireView().findViewById(id);
        assertTrue("no view " + activity.getResources().getResourceEntryName(id) + " on " + current(), v != null);
        return v;
    }

    protected void click(int id) {
        view(id).performClick();
        settle();
    }

    protected void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    /** All text of the latest dialog shown, or "" when none is showing. */
    protected String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : text(d.getWindow().getDecorView());
    }

    protected String waitForDialog(String containing) {
        waitFor("a dialog with \"" + containing + "\"", () -> dialogText().contains(containing));
        return dialogText();
    }

    protected static String text(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(text(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /** Clicks the view in the latest dialog whose text is label. */
    protected void clickInDialog(String label) {
        View b = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
        assertTrue("no \"" + label + "\" in dialog: " + dialogText(), b != null);
        b.performClick();
        settle();
    }

    private static View find(View v, String label) {
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), label);
            if (f != null) return f;
        }
        return null;
    }

    /** An account made on the server with its own register endpoint (as another device would). */
    protected void registerOnServer(String email, String password) throws Exception {
        String body = "email=" + enc(email) + "&password=" + enc(password) + "&givenName=Sam&familyName=Fitter";
        HttpResponse<String> r = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(server.url() + "/auth/register/"))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(body)).build(), HttpResponse.BodyHandlers.ofString());
        assertTrue(r.body(), r.body().contains("\"success\":true"));
    }

    private static String enc(String s) { return URLEncoder.encode(s, StandardCharsets.UTF_8); }

    /** Starts the app and logs in through LoginFragment with an account whose ID card is approved. */
    protected MainGridMenuFragment signIn(String email) throws Exception {
        registerOnServer(email, "secret1");
        server.account(email).hasValidGasCard = true;
        launch();
        type(R.id.etEmail, email);
        type(R.id.etPassword, "secret1");
        click(R.id.btnLogin);
        return waitForScreen(MainGridMenuFragment.class);
    }
}
