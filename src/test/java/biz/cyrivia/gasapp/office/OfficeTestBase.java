package biz.cyrivia.gasapp.office;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.fragment.MainGridMenuFragment;
import stubs.server.StandInServer;
import stubs.server.State;

/**
 * The office tests' start: the stand-in server in-process, an account on it, and MainActivity
 * started and signed in through its login screen, showing the main menu.
 */
public abstract class OfficeTestBase {

    protected static final String EMAIL = "sam@office.example", PASSWORD = "secret1";

    protected StandInServer server;
    protected State.Account account;
    protected MainActivity activity;

    /** Whether the account is premium: the test's own call, the only way to premium. */
    protected boolean premium() { return true; }

    @Before
    public void startSignedIn() throws Exception {
        server = StandInServer.start(0);
        System.setProperty("gasapp.server", server.url());
        State st = server.state();
        account = new State.Account();
        account.id = st.nextId();
        account.email = EMAIL;
        account.password = PASSWORD;
        account.givenName = "Sam";
        account.familyName = "Fixer";
        account.dateJoined = State.now();
        account.emailVerified = 1;
        account.hasValidGasCard = true;
        account.termsVersion = st.termsVersion;
        st.accounts.put(account.id, account);
        server.setPremium(EMAIL, premium());

        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        View login = activity.findViewById(R.id.btnLogin);
        ((EditText) activity.findViewById(R.id.etEmail)).setText(EMAIL);
        ((EditText) activity.findViewById(R.id.etPassword)).setText(PASSWORD);
        login.performClick();
        waitFor("the main menu", () -> shown() instanceof MainGridMenuFragment);
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
        System.clearProperty("gasapp.server");
    }

    protected void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /** Runs the main looper until the condition holds (background threads post their results). */
    protected void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (done.getAsBoolean()) return;
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        fail("Timed out waiting for " + what + "; showing " + shown());
    }

    protected <T> T waitFor(String what, Supplier<T> value) {
        Object[] box = new Object[1];
        waitFor(what, () -> (box[0] = value.get()) != null);
        @SuppressWarnings("unchecked") T t = (T) box[0];
        return t;
    }

    protected Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fvContent);
    }

    protected <T extends Fragment> T waitForScreen(Class<T> type) {
        return waitFor(type.getSimpleName(), () -> type.isInstance(shown()) && shown().getView() != null ? type.cast(shown()) : null);
    }

    /** The dialog of this type shown over the given fragment (or the activity), once it is. */
    protected <T extends DialogFragment> T waitForDialog(FragmentManager fm, Class<T> type) {
        return waitFor(type.getSimpleName(), () -> {
            for (Fragment f : fm.getFragments()) if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null) return type.cast(f);
            return null;
        });
    }

    /** Taps the main menu tile with this title. */
    protected void openMenuTile(int titleRes) {
        RecyclerView rv = shown().getView().findViewById(R.id.rv_items);
        View tile = waitFor("menu tile", () -> find(rv, activity.getString(titleRes)));
        View target = findClickTarget(tile);
        target.performClick();
        idle();
    }

    private View findClickTarget(View v) {
        while (v != null && v.getId() != R.id.click_target) v = (View) v.getParent();
        assertTrue("no click target", v != null);
        return v;
    }

    /** The first TextView under root whose text is exactly this (RecyclerViews are laid out first). */
    protected static View find(View root, String text) {
        if (root instanceof RecyclerView) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 8000);
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the view (or its nearest clickable parent) showing this text under root, once it shows. */
    protected void tapText(View root, String text) {
        View v = waitFor("\"" + text + "\"", () -> find(root, text));
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    /** Stores a customer of the account on the stand-in, as the app's customer sync sends it. */
    protected String addServerCustomer(String first, String surname, String email) {
        String guid = java.util.UUID.randomUUID().toString();
        JsonObject c = new JsonObject();
        c.addProperty("customerID", guid);
        c.addProperty("firstname", first);
        c.addProperty("surname", surname);
        c.addProperty("address1", "1 High Street");
        c.addProperty("address2", "");
        c.addProperty("town", "Leeds");
        c.addProperty("county", "West Yorkshire");
        c.addProperty("postcode", "LS1 1AA");
        c.addProperty("telephone", "0113 000000");
        c.addProperty("mobile", "07700 900000");
        c.addProperty("email", email);
        c.add("appliances", new com.google.gson.JsonArray());
        synchronized (server.state()) {
            server.state().insert("customers", account.id, "guid", guid, "customer", c);
        }
        return guid;
    }
}
