/*
 * Shared sign-in, customer setup and navigation helpers for the forms tests, built on
 * AppTestBase's activity, controller and server. signIn registers the account, flags it, signs in
 * and stores it in account. customerOnServer, rows, serverForms and formOnServer all read that
 * field, so signIn must run before them. newFormForAnn and createFormForAnn call signIn
 * themselves, but openNewApplianceForAnn does not. The list, page and signature helpers reach
 * views the way a user does: they scroll, tap and wait, so tests see what the screens show.
 */
package biz.cyrivia.gasapp.forms;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.account.AppTestBase;
import biz.cyrivia.gasapp.fragment.forms.FormFragment;
import biz.cyrivia.gasapp.fragment.toolbox.customers.AddApplianceFragment;
import biz.cyrivia.gasapp.fragment.toolbox.customers.CustomerAppliancesFragment;
import biz.cyrivia.gasapp.fragment.toolbox.customers.CustomerFragment;
import stubs.server.State;

/**
 * The forms and customers tests' start: a signed-in account on the in-process stand-in server,
 * and helpers to walk lists and form pages the way the user does.
 */
public abstract class FormsTestBase extends AppTestBase {

    /**
     * The one account name every test in these classes uses. Registration, the server lookup and
     * the premium flag are all keyed on it.
     */
    protected static final String EMAIL = "pat@forms.example";

    /** Office -> Customers, as a user opens the customer list. */
    protected void openCustomers() {
        clickTile(activity.getString(R.string.main_menu_office_title));
        click(R.id.llCustomers);
        waitForScreen(CustomerFragment.class);
    }

    /** Ann Other on the server, then from her Edit screen: Add appliance, Add. */
    protected void openNewApplianceForAnn() {
        // The customer is created on the server only. clickRow then waits for the app to fetch it
        // into the list. No sign-in happens here, so signIn must already have set account.
        customerOnServer("Ann", "Other");
        openCustomers();
        clickRow(R.id.rvItems, "Ann Other");
        click(R.id.llEdit);
        click(R.id.btnAddAppliance);
        waitForScreen(CustomerAppliancesFragment.class);
        click(R.id.btnAdd);
        waitForScreen(AddApplianceFragment.class);
    }
    /** Signs in (premium) with Ann Other on the server; from her customer page: New form, this type. */
    protected void newFormForAnn(int typeName, Class<? extends Fragment> editor) throws Exception {
        // Signing in comes first because customerOnServer reads account.id.
        signIn(true);
        customerOnServer("Ann", "Other");
        openCustomers();
        clickRow(R.id.rvItems, "Ann Other");
        click(R.id.llNewForm);
        waitForScreen(FormFragment.class);
        // The chooser row is matched by the type's display text, so typeName must be a string
        // resource id.
        clickRow(R.id.rvItems, activity.getString(typeName));
        waitForScreen(editor);
    }

    /** Signs in (premium) with Ann Other on the server; Office, Create form, this type, Ann. */
    protected void createFormForAnn(int typeName, Class<? extends Fragment> editor) throws Exception {
        signIn(true);
        customerOnServer("Ann", "Other");
        // This route picks the form type first and the customer second, so the customer list
        // appears after the chooser.
        clickTile(activity.getString(R.string.main_menu_office_title));
        click(R.id.llCreateForm);
        waitForScreen(FormFragment.class);
        clickRow(R.id.rvItems, activity.getString(typeName));
        waitForScreen(CustomerFragment.class);
        clickRow(R.id.rvItems, "Ann Other");
        waitForScreen(editor);
    }
    /**
     * Null until signIn runs. Every helper that reads account.id depends on it.
     */
    protected State.Account account;

    /** Signs in; premium only by the test's own call. */
    protected void signIn(boolean premium) throws Exception {
        // The order matters: the account is registered before it can be looked up, and it is
        // flagged premium or not before the app signs in with it.
        registered(EMAIL);
        account = server.account(EMAIL);
        server.setPremium(EMAIL, premium);
        signInRegistered(EMAIL);
        // Storage and contacts permissions are granted up front, so screens that check them go
        // ahead without a prompt.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS);
    }

    /** A customer kept on the server (as made on another device); returns its id. */
    protected String customerOnServer(String first, String surname) {
        // Every customer gets the same street and email and an empty last field. Only the names
        // differ.
        return serverCustomer(account.id, first, surname, "1 Mill Lane", "cust@example.com", "");
    }

    protected List<Map<String, Object>> rows(String table) {
        // The read happens under the state object's own lock, and the rows are copied into a new
        // list, so the caller can iterate after the lock is released.
        synchronized (server.state()) {
            return server.state().rows(table, account.id).stream().collect(Collectors.toList());
        }
    }

    /** The stored JSON of the caller's forms on the server. */
    protected List<JsonObject> serverForms() {
        // Each row's form value is cast to JsonObject. A row stored as any other type throws
        // ClassCastException.
        return rows("forms").stream().map(r -> (JsonObject) r.get("form")).collect(Collectors.toList());
    }

    /** Scrolls a list to the row showing this text and taps it (its click_target when it has one). */
    protected void clickRow(int listId, String label) {
        // The wait comes first because rows may arrive from the server later. The row is then
        // looked up again, since scrolling inside holder can rebind the views.
        waitFor("row \"" + label + "\"", () -> holder(listId, label) != null);
        View row = holder(listId, label);
        // A click_target child, when the row has one, takes the tap in place of the row itself.
        View target = row.findViewById(R.id.click_target);
        usable(target != null ? target : row).performClick();
        settle();
    }

    protected View holder(int listId, String label) {
        // Walks every adapter position, scrolling and idling so each row is bound before its text
        // is read. It returns the first row whose text contains label, so a label that is part of
        // a later row's text matches the earlier row. An empty list or no match returns null.
        RecyclerView rv = (RecyclerView) view(listId);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            if (h != null && text(h.itemView).contains(label)) return h.itemView;
        }
        return null;
    }

    /** The page a form's ViewPager shows now. */
    protected Fragment page() {
        ViewPager pager = (ViewPager) view(R.id.pager);
        // FragmentPagerAdapter tags each page "android:switcher:" plus the pager id, a colon and
        // the position. The current page is found by building that tag from the current item.
        Fragment page = current().getChildFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem());
        // A FragmentStatePagerAdapter tags nothing: its current page is the one with its menu shown.
        if (page == null) for (Fragment f : current().getChildFragmentManager().getFragments()) if (f.isMenuVisible() && f.getView() != null) page = f;
        // The assertion fails with the page index rather than returning a page with no view,
        // because callers go straight to requireView.
        assertTrue("no page " + pager.getCurrentItem(), page != null && page.getView() != null);
        return page;
    }

    protected View onPage(int id) {
        View v = page().requireView().findViewById(id);
        // The failure message names the id's resource entry and the page, so a missing view is
        // easy to identify.
        assertTrue("no view " + activity.getResources().getResourceEntryName(id) + " on " + page(), v != null);
        return v;
    }

    /** Taps Next on the current page and waits for the next one. */
    protected void next() {
        ViewPager pager = (ViewPager) view(R.id.pager);
        // The index is taken before the tap so the wait needs exactly one step. Waiting for
        // isResumed makes page() return the new page, not the old one.
        int at = pager.getCurrentItem();
        usable(onPage(R.id.btnNext)).performClick();
        waitFor("page " + (at + 2), () -> pager.getCurrentItem() == at + 1 && page().isResumed());
    }

    /** Signs on the signature pad the host fragment opened under this tag, then taps Done. */
    protected void sign(Fragment host, String tag) {
        // The wait needs the dialog to be added and the pad laid out with a width above zero, so
        // the stroke coordinates land inside a measured view.
        waitFor("the signature pad", () -> host.getChildFragmentManager().findFragmentByTag(tag) != null
                && host.getChildFragmentManager().findFragmentByTag(tag).requireView().findViewById(R.id.svSignature).getWidth() > 0);
        View root = host.getChildFragmentManager().findFragmentByTag(tag).requireView();
        View pad = root.findViewById(R.id.svSignature);
        // One stroke is drawn: down at (5,5), then move and up at (40,30). The events are 10 ms
        // apart and all stamped from the same uptime base, with meta state 0.
        long t = android.os.SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_MOVE, 40, 30, 0));
        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_UP, 40, 30, 0));
        // Done closes the pad. settle lets the signature reach the host before the caller carries
        // on.
        usable(root.findViewById(R.id.btnDone)).performClick();
        settle();
    }

    /** A form this account submitted from another device (form fields: key, value pairs); returns its server id. */
    protected int formOnServer(String customerId, int type, String... kv) throws Exception {
        // Builds a submission-shaped JSON, posts it straight to /forms/submitForm/ with a fresh
        // token, and parses the new id from the reply. kv alternates key and value. With an odd
        // count, kv[i + 1] throws ArrayIndexOutOfBoundsException on the last key.
        JsonObject form = new JsonObject();
        form.addProperty("formTypeId", type);
        form.addProperty("customerID", customerId);
        form.addProperty("createdDate", System.currentTimeMillis());
        com.google.gson.JsonArray items = new com.google.gson.JsonArray();
        for (int i = 0; i < kv.length; i += 2) {
            JsonObject item = new JsonObject();
            item.addProperty("key", kv[i]);
            item.addProperty("value", kv[i + 1]);
            // Every item is typeId 1, so no file or signature items can be sent this way.
            item.addProperty("typeId", 1);
            items.add(item);
        }
        form.add("items", items);
        form.add("appliances", new com.google.gson.JsonArray());
        String token;
        // The token is minted under the state lock for this account, so it matches the userId
        // header sent with it.
        synchronized (server.state()) { token = server.state().newToken(account); }
        // The form travels URL-encoded as a single data field of a form-encoded POST, with the
        // userId and token headers beside it.
        java.net.http.HttpResponse<String> r = java.net.http.HttpClient.newHttpClient().send(java.net.http.HttpRequest
                .newBuilder(java.net.URI.create(server.url() + "/forms/submitForm/"))
                .header("Content-Type", "application/x-www-form-urlencoded").header("userId", String.valueOf(account.id)).header("token", token)
                .POST(java.net.http.HttpRequest.BodyPublishers.ofString("data=" + java.net.URLEncoder.encode(form.toString(), "UTF-8"))).build(),
                java.net.http.HttpResponse.BodyHandlers.ofString());
        // The reply's data holds the id as a string. A non-numeric value throws
        // NumberFormatException.
        return Integer.parseInt(com.google.gson.JsonParser.parseString(r.body()).getAsJsonObject().get("data").getAsString());
    }
}
