/*
 * Base for end-to-end tests: each test gets a fresh StandInServer whose URL the app reads from a
 * system property, and drives a Robolectric MainActivity with helpers that find views by id or
 * text, click, type and wait as a user would. Every wait pumps the main looper in 50 ms steps of
 * looper time with short real sleeps between, so the app's worker threads can reach the server and
 * post results back. Account helpers make accounts straight on the server, through its endpoints
 * or by editing its state, before the app logs in with them.
 */
package biz.cyrivia.gasapp.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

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

    /**
     * Fresh for each test; the app reaches it only through the property set in startServer.
     */
    protected StandInServer server;
    /**
     * Both stay null until launch; current() and logIn read a null activity as the app not yet
     * started.
     */
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0);
        // Set before any activity is built, so every request the app makes goes to this test's
        // server.
        System.setProperty(ConnectionHelper.SERVER_PROPERTY, server.url());
    }

    @After
    public void stopServer() {
        // Cleared so a later test in the same JVM never reaches a stopped server.
        System.clearProperty(ConnectionHelper.SERVER_PROPERTY);
        server.stop();
    }

    /**
     * FileProvider keeps each authority's roots in a static cache, which would still point at the
     * previous test's data directory in this JVM.
     */
    @org.junit.Before
    public void forgetFileProviderRoots() throws Exception {
        // Reflection on FileProvider's private static field; once it is cleared, the next lookup
        // builds roots from the current test's context.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    protected MainActivity launch() {
        // setup brings the activity to resumed and visible; settle then lets its first requests
        // and fragment transactions finish.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        settle();
        return activity;
    }

    /** Runs the main looper (advancing its clock) until the condition holds or 10 s pass. */
    protected void waitFor(String what, BooleanSupplier condition) {
        // The deadline is wall-clock time, not looper time: each round sleeps at least 20 ms, so
        // at most 500 rounds, or 25 s of looper time, fit in it.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Runs everything due within the next 50 ms of looper time, delayed posts included,
            // before the condition is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            assertTrue("timed out waiting for " + what + "; showing " + current(), System.currentTimeMillis() < end);
            // The real sleep gives worker threads time to finish requests and post results to the
            // main looper.
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** The next activity the app starts with this action, passing over others (such as the start's permission requests). */
    protected android.content.Intent started(String action) {
        // A one-element array lets the lambda hand the intent out, since captured locals must be
        // effectively final.
        android.content.Intent[] found = new android.content.Intent[1];
        waitFor("an activity started with " + action, () -> {
            // getNextStartedActivity removes each intent it returns, so non-matching ones passed
            // over here are gone for later calls; the assignment in the match always yields a
            // non-null intent, so a match returns true.
            for (android.content.Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; )
                if (action.equals(i.getAction())) return (found[0] = i) != null;
            return false;
        });
        return found[0];
    }

    /** Stores a customer of this account on the stand-in (Leeds, LS1 1AA), as the app's customer sync sends it; returns its id. */
    protected String serverCustomer(int accountId, String first, String surname, String address1, String email, String mobile) {
        // One random guid per call, used both as the customer's id inside the JSON and as the
        // row's guid.
        String guid = java.util.UUID.randomUUID().toString();
        com.google.gson.JsonObject c = new com.google.gson.JsonObject();
        c.addProperty("customerID", guid);
        c.addProperty("firstname", first);
        c.addProperty("surname", surname);
        c.addProperty("address1", address1);
        c.addProperty("address2", "");
        c.addProperty("town", "Leeds");
        c.addProperty("county", "West Yorkshire");
        c.addProperty("postcode", "LS1 1AA");
        c.addProperty("telephone", "0113 000000");
        c.addProperty("mobile", mobile);
        c.addProperty("email", email);
        c.add("appliances", new com.google.gson.JsonArray());
        // Inserted while holding the monitor of server.state(), since the app may be talking to
        // the server at the same time.
        synchronized (server.state()) {
            server.state().insert("customers", accountId, "guid", guid, "customer", c);
        }
        return guid;
    }

    /** Lets queued work and quick requests finish. */
    protected void settle() {
        // Ten rounds: 500 ms of looper time and at least 200 ms of real time, with no condition to
        // end early.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    protected Fragment current() {
        // Null before launch or while fvContent is empty.
        return activity == null ? null : activity.getSupportFragmentManager().findFragmentById(R.id.fvContent);
    }

    protected <T extends Fragment> T waitForScreen(Class<T> type) {
        // Also waits for the fragment to be resumed, so its view exists and the change to it has
        // finished.
        waitFor(type.getSimpleName(), () -> type.isInstance(current()) && current().isResumed());
        return type.cast(current());
    }

    protected View view(int id) {
        // Searches only the current screen's fragment view, not dialogs or the activity's other
        // views.
        View v = current().requireView().findViewById(id);
        assertTrue("no view " + activity.getResources().getResourceEntryName(id) + " on " + current(), v != null);
        return v;
    }

    /** The view, once a user could use it: shown, with a size (a control that measures 0 or is hidden fails). */
    public static View usable(View v) {
        // An id with a zero top byte is not a resource id and has no entry name, so it falls back
        // to toString; 0x7f0a0012 has top byte 0x7f and is named.
        String name = v.getId() == View.NO_ID || v.getId() >>> 24 == 0 ? v.toString() : v.getResources().getResourceEntryName(v.getId());
        // isShown needs this view and every ancestor visible and attached; a size above zero rules
        // out views laid out to nothing.
        assertTrue("not shown or without size: " + name + " (" + v.getWidth() + "x" + v.getHeight() + ")",
                v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
        return v;
    }

    protected void click(int id) {
        // performClick runs the click listener directly, with no touch events and so no touch
        // interception.
        usable(view(id)).performClick();
        settle();
    }

    /**
     * setText replaces the text at once without key events; an EditText passes the cast because it
     * is a TextView, as are this app's own widget.TextView views.
     */
    protected void type(int id, String text) {
        ((TextView) usable(view(id))).setText(text);
    }

    /** Taps the view on the current screen that shows this text (or its clickable parent). */
    protected void clickText(String label) {
        // Each round first looks for the text, then scrolls the lists on screen to bring it into
        // view.
        waitFor("\"" + label + "\" on screen", () -> findText(current().requireView(), label, false) != null || scrollTo(current().requireView(), label));
        // Matches the whole text exactly, visible or not, then climbs to the first clickable
        // ancestor, since a label inside a clickable row does not take clicks itself; the climb
        // stops at the root, whose parent is not a View.
        View v = findText(current().requireView(), label, false);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        usable(v).performClick();
        settle();
    }

    /** Scrolls each list on screen through its rows until one shows the text. */
    private boolean scrollTo(View v, String label) {
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null)
            for (int i = 0; i < ((RecyclerView) v).getAdapter().getItemCount(); i++) {
                ((RecyclerView) v).scrollToPosition(i);
                // idle runs what is due now without moving the clock, which lets the adapter bind
                // the row scrolled to.
                shadowOf(Looper.getMainLooper()).idle();
                // Searches the whole list subtree after each scroll, so the row showing the text
                // need not be the one at i.
                if (findText(v, label, false) != null) return true;
            }
        // Tries every descendant except v itself, so lists nested at any depth are scrolled; true
        // as soon as one shows the label.
        return find(v, c -> c != v && scrollTo(c, label)) != null;
    }

    /** The first view in v's tree (v included) that matches. */
    protected static View find(View v, java.util.function.Predicate<View> match) {
        // Depth first, v before its children; the first match ends the search.
        if (match.test(v)) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), match);
            if (f != null) return f;
        }
        return null;
    }

    private static View findText(View root, String label, boolean clickable) {
        // contentEquals compares the whole text with the label, so text that only contains the
        // label does not match; clickable limits the search to views that take clicks.
        return find(root, v -> v instanceof TextView && (!clickable || v.isClickable()) && label.contentEquals(((TextView) v).getText()));
    }

    /** Scrolls the main menu to the tile with this title and taps it. */
    protected void clickTile(String title) {
        RecyclerView rv = (RecyclerView) view(R.id.rv_items);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // Each tile is scrolled to and settled before its holder is looked up, because
            // RecyclerView has holders only for rows that are laid out.
            rv.scrollToPosition(i);
            settle();
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            // A substring match on all visible text of the tile.
            if (h != null && text(h.itemView).contains(title)) {
                // Taps the tile's click_target when it has one, otherwise the whole tile.
                View target = h.itemView.findViewById(R.id.click_target);
                usable(target != null ? target : h.itemView).performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no menu tile " + title);
    }

    protected void openAccount() {
        // Found by the title string resource, so the match follows that resource's text.
        clickTile(activity.getString(R.string.main_menu_account_title));
        waitForScreen(biz.cyrivia.gasapp.fragment.settings.SettingsFragment.class);
    }

    protected java.util.List<java.util.Map<String, Object>> table(String name) {
        return server.state().table(name);
    }

    /** All text of the latest dialog shown, or "" when none is showing. */
    protected String dialogText() {
        // The latest dialog may already be dismissed, hence the isShowing check.
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : text(d.getWindow().getDecorView());
    }

    protected String waitForDialog(String containing) {
        // A substring match on all visible text in the dialog.
        waitFor("a dialog with \"" + containing + "\"", () -> dialogText().contains(containing));
        return dialogText();
    }

    protected static String text(View v) {
        StringBuilder sb = new StringBuilder();
        // Only each TextView's own visibility is checked; the text of each visible one is joined
        // with newlines in tree order.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(text(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /** Clicks the button in the latest dialog whose text is label. */
    protected void clickInDialog(String label) {
        // Buttons are TextViews, so an exact, clickable match finds a dialog button by its label.
        View b = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label, true);
        assertTrue("no \"" + label + "\" in dialog: " + dialogText(), b != null);
        usable(b).performClick();
        settle();
    }

    /** An account made on the server with its own register endpoint (as another device would). */
    protected void registerOnServer(String email, String password) throws Exception {
        // logIn always types secret1, so accounts made here for logging in must use it.
        serverPost("auth/register", "email", email, "password", password, "givenName", "Sam", "familyName", "Fitter");
    }

    /** Posts form fields to one of the stand-in server's endpoints; returns its "data". */
    protected com.google.gson.JsonElement serverPost(String path, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        // Unlike StartApp's post, keys are URL-encoded as well as values.
        for (int i = 0; i < kv.length; i += 2) body.append(i == 0 ? "" : "&").append(enc(kv[i])).append('=').append(enc(kv[i + 1]));
        HttpResponse<String> r = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(server.url() + "/" + path))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(body.toString())).build(), HttpResponse.BodyHandlers.ofString());
        // Success is tested on the raw text, so the body must contain "success":true written with
        // no space after the colon.
        assertTrue(r.body(), r.body().contains("\"success\":true"));
        // Gson's get returns null when the answer has no data field.
        return com.google.gson.JsonParser.parseString(r.body()).getAsJsonObject().get("data");
    }

    private static String enc(String s) { return URLEncoder.encode(s, StandardCharsets.UTF_8); }

    /** An account on the server whose ID card is approved; returns its email. */
    protected String registered(String email) throws Exception {
        registerOnServer(email, "secret1");
        // Approval is set straight on the server's account object rather than through an endpoint.
        server.account(email).hasValidGasCard = true;
        return email;
    }

    /** Starts the app and logs in through LoginFragment with an account made by registered(). */
    protected MainGridMenuFragment signInRegistered(String email) {
        logIn(email);
        return waitForScreen(MainGridMenuFragment.class);
    }

    /** Starts the app (unless started) and submits the login form. */
    protected void logIn(String email) {
        // A later logIn in the same test reuses the running activity and needs the login form on
        // screen.
        if (activity == null) launch();
        type(R.id.etEmail, email);
        // Every helper account uses this password.
        type(R.id.etPassword, "secret1");
        click(R.id.btnLogin);
    }

    /** Signs in with an account that a test's own call made premium on the server. */
    protected MainGridMenuFragment signInPremium(String email) throws Exception {
        // Premium is set on the server before login, so it is in place before the app first asks.
        server.setPremium(registered(email), true);
        return signInRegistered(email);
    }

    protected MainGridMenuFragment signIn(String email) throws Exception {
        // The usual case: a new approved account, logged in through the form, ending on the main
        // menu.
        return signInRegistered(registered(email));
    }
}
