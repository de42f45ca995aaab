/*
 * Shared setup for the community tests. Before each test a StandInServer starts on port 0, its URL
 * goes into the system property named by ConnectionHelper.SERVER_PROPERTY, and one member, me, is
 * written into its state. After each test the activity is finished, the server stopped and the
 * property cleared. Tests call login to start MainActivity and get through its login form, then
 * drive screens with tap, find, type, view and await. These helpers search every shown dialog
 * window before the activity's own. Waiting idles the Robolectric main looper in short steps with
 * real sleeps between them, so replies from other threads can be delivered. Test changes to server
 * state go through onServer, which holds the state's monitor.
 */
package biz.cyrivia.gasapp.community;

import static biz.cyrivia.gasapp.account.AppTestBase.usable;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.fragment.MainGridMenuFragment;
import biz.cyrivia.gasapp.network.ConnectionHelper;
import stubs.server.StandInServer;
import stubs.server.State;

/**
 * Starts the stand-in server on a free localhost port, makes a member there and signs in through
 * MainActivity's login screen, so each test goes on from the main menu as a user would. A tall
 * screen keeps list rows laid out without scrolling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public abstract class CommunityTestBase {

    /**
     * Every account made by member() gets this password, and login types it.
     */
    protected static final String PASSWORD = "secret-1";
    protected StandInServer server;
    /**
     * The account whose email login signs in with. Tests use its id to seed and read their own
     * rows.
     */
    protected State.Account me;
    protected MainActivity activity;
    protected ActivityController<MainActivity> controller;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0);
        // Set before any activity is built, so that the app's connections go to this server.
        System.setProperty(ConnectionHelper.SERVER_PROPERTY, server.url());
        me = member("sam@example.com", "Sam", "Fitter");
    }

    @After
    public void stopServer() {
        // activity is still null when a test never called login.
        if (activity != null) activity.finish();
        server.stop();
        System.clearProperty(ConnectionHelper.SERVER_PROPERTY);
    }

    /** A member with a checked email and gas card, as the stand-in would hold after sign-up. */
    protected State.Account member(String email, String givenName, String familyName) {
        State st = server.state();
        // Writes under the state's monitor, so that the new account never appears half-filled to
        // server threads.
        synchronized (st) {
            State.Account a = new State.Account();
            a.id = st.nextId();
            a.email = email;
            a.password = PASSWORD;
            a.givenName = givenName;
            a.familyName = familyName;
            a.dateJoined = State.now();
            a.emailVerified = 1;
            a.hasValidGasCard = true;
            // Copies the state's current terms version onto the account.
            a.termsVersion = st.termsVersion;
            st.accounts.put(a.id, a);
            return a;
        }
    }

    /** Signs in as me (premium when asked, through the server's own call) and waits for the menu. */
    protected void login(boolean premium) {
        // Premium is set through the server before the activity starts, so the sign-in already
        // sees it.
        server.setPremium(me.email, premium);
        // Grants the picture, storage and camera permissions up front, so no runtime permission
        // request interrupts the screens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // setup() takes the activity through create, start and resume before the login fields are
        // looked for.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        waitFor("login screen", () -> activity.findViewById(R.id.etEmail) != null);
        ((EditText) usable(activity.findViewById(R.id.etEmail))).setText(me.email);
        ((EditText) usable(activity.findViewById(R.id.etPassword))).setText(PASSWORD);
        usable(activity.findViewById(R.id.btnLogin)).performClick();
        waitFor("main menu", () -> shown() instanceof MainGridMenuFragment);
        settle();
    }

    protected Fragment shown() {
        // Only the fragment in the main content container counts. Dialogs are not returned here.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fvContent);
    }

    /** Waits (running the main looper and the app's worker threads) until the screen shows type. */
    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T await(Class<T> type) {
        // Also requires isResumed, so that a screen still in its transition is not taken as
        // reached.
        waitFor(type.getSimpleName(), () -> type.isInstance(shown()) && shown().isResumed());
        settle();
        return (T) shown();
    }

    protected void waitFor(String what, BooleanSupplier condition) {
        // Gives up after 15,000 ms of real time. Each round idles the main looper for 20 ms of its
        // clock, checks the condition, then sleeps 20 ms so that worker threads can finish.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // On timeout, the failure message lists every shown non-empty text in every root, dialogs
        // first.
        StringBuilder texts = new StringBuilder();
        for (View root : roots()) texts(root, texts);
        fail("Timed out waiting for " + what + "; showing " + shown() + " with texts" + texts);
    }

    /** Lets the requests started by the last step come back. */
    protected void settle() {
        // A fixed ten rounds of a 30 ms idle and a 30 ms sleep, about 0.3 s of real time. No
        // condition is checked, so a slower reply can still be pending afterwards.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Taps the nearest clickable view holding this text (in the activity or a dialog), then settles. */
    protected void tap(String text) {
        View v = find(text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        usable(v).performClick();
        settle();
    }

    protected void tap(View v) {
        usable(v).performClick();
        settle();
    }

    /** Waits for a shown view holding this text. */
    protected View find(String text) {
        View[] found = new View[1];
        // A one-element array lets the lambda hand the found view back out of waitFor.
        waitFor("text '" + text + "'", () -> (found[0] = findNow(text)) != null);
        return found[0];
    }

    protected View findNow(String text) {
        for (View root : roots()) {
            View v = findIn(root, text);
            if (v != null) return v;
        }
        return null;
    }

    /** Scrolls every list on screen back to its first row. */
    protected void scrollToTop() {
        scrollToTop(activity.getWindow().getDecorView());
        settle();
    }

    private static void scrollToTop(View v) {
        // Recurses through every group, so lists nested inside other views or lists are reset too.
        if (v instanceof RecyclerView) ((RecyclerView) v).scrollToPosition(0);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) scrollToTop(((ViewGroup) v).getChildAt(i));
    }

    /** The list row (RecyclerView child) that holds this text. */
    protected View row(String text) {
        View v = find(text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    protected void type(int id, String text) {
        EditText et = null;
        // Takes the first root, in roots() order, whose view with this id is an EditText. A field
        // in a dialog therefore wins over one with the same id in the activity behind it.
        for (View root : roots()) if (et == null && root.findViewById(id) instanceof EditText) et = root.findViewById(id);
        assertNotNull("no field " + activity.getResources().getResourceEntryName(id), et);
        // Focuses the field before setting its text, then idles the main looper so that work
        // posted by listeners runs before the next step.
        usable(et).requestFocus();
        et.setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected View view(int id) {
        for (View root : roots()) {
            View v = root.findViewById(id);
            // Only a shown view counts. Among several, the one in the earliest root is taken.
            if (v != null && v.isShown()) return v;
        }
        throw new AssertionError("no shown view " + activity.getResources().getResourceEntryName(id));
    }

    /** The app's dialog fragments first (newest first), then other shown dialogs, then the activity. */
    private List<View> roots() {
        List<Dialog> dialogs = new ArrayList<>();
        dialogFragments(activity.getSupportFragmentManager(), dialogs);
        // Adds shown dialogs that belong to no dialog fragment, with the contains check stopping a
        // dialog from being listed twice.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (!dialogs.contains(d)) dialogs.add(d);
        List<View> roots = new ArrayList<>();
        for (Dialog d : dialogs) if (d.isShowing() && d.getWindow() != null) roots.add(d.getWindow().getDecorView());
        // The activity's window always comes last, so dialogs are searched before the screen under
        // them.
        roots.add(activity.getWindow().getDecorView());
        return roots;
    }

    private static void dialogFragments(FragmentManager fm, List<Dialog> out) {
        List<Fragment> fragments = fm.getFragments();
        // Walks fragments from last added to first and visits child managers before their parent,
        // so the newest dialog comes first.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            dialogFragments(f.getChildFragmentManager(), out);
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) out.add(((DialogFragment) f).getDialog());
        }
    }

    private static void texts(View v, StringBuilder out) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append(" | ").append(((TextView) v).getText());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    private static View findIn(View v, String text) {
        if (!v.isShown()) return null;
        // contentEquals needs the whole text to match exactly. The first match in depth-first
        // order is returned.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findIn(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Answers the picture prompt on screen with a picture from the gallery, and accepts it. */
    protected void chooseImage() throws Exception {
        tap(view(R.id.btnGallery));
        // An 8×8 PNG is written to the cache directory, and its file Uri is sent back as the
        // picker's result data.
        File file = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Takes the activity-for-result intent that the gallery button started. It fails if none
        // was started.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("no picker started", request);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        settle();
        tap(view(R.id.btnOK));
    }

    /** A single finger tap (down, up), then the double-tap wait. */
    protected void touch(View v) {
        // Down and up 50 ms apart at the view's centre. The 400 ms idle that follows is longer
        // than the platform's double-tap timeout, so a pending single tap is confirmed.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        settle();
    }

    /** A deal of a new merchant at 53.8,-1.55, within 20 km of there, running until noon of 1 January 2100 (in milliseconds, as the app reads it). */
    protected Map<String, Object> deal(String title) {
        // The merchant row is inserted first, and its generated id becomes the deal's merchantId.
        // radiusMetres 20000 gives the 20 km and startDate 0 means it has already started.
        return onServer(st -> st.insert("massive_deals", 0, "merchantId", st.insert("merchants", 0, "name", "Boiler Bits Ltd",
                "website", "https://bits.example").get("id"), "title", title, "shortDescription", "This week only", "longDescription",
                "All flue kits", "priceHeadline", "£40", "latitude", 53.8, "longitude", -1.55, "radiusMetres", 20000, "startDate", 0,
                "endDate", 4102488000000L));
    }

    /** Runs a piece of the test's own setup against the server's stored state. */
    protected <T> T onServer(java.util.function.Function<State, T> work) {
        // Holds the state's monitor for the whole piece of work and returns its result, so that
        // reads and writes made by the test do not interleave with server threads.
        synchronized (server.state()) {
            return work.apply(server.state());
        }
    }
}
