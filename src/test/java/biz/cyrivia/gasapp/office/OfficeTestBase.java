/*
 * Shared setup and helpers for the office tests. Before each test it registers an account on the
 * test server, marks it verified, sets premium from premium() and signs in. The helpers poll for
 * values, find text in view trees, tap views, fill the invoice line dialog and seed server
 * customers. Every tap is followed by idling the main looper, so queued UI work runs before the
 * next lookup.
 */
package biz.cyrivia.gasapp.office;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;


import org.junit.Before;

import java.util.function.Supplier;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.account.AppTestBase;
import biz.cyrivia.gasapp.dialog.InvoiceLineDialog;
import stubs.server.State;

/**
 * The office tests' start: AppTestBase's stand-in server, an account on it, and MainActivity
 * started and signed in through its login screen, showing the main menu.
 */
public abstract class OfficeTestBase extends AppTestBase {

    /**
     * One address is used both to register and to sign in, so each test works with a single
     * account.
     */
    protected static final String EMAIL = "sam@office.example";

    /**
     * Set in startSignedIn; tests use its id to read and seed server rows and read its flags after
     * the app has synced.
     */
    protected State.Account account;

    /** Whether the account is premium: the test's own call, the only way to premium. */
    protected boolean premium() { return true; }

    @Before
    public void startSignedIn() throws Exception {
        // The account is registered, verified and given its premium flag before signing in, so the
        // app sees those values at login.
        account = server.account(registered(EMAIL));
        account.emailVerified = 1;
        server.setPremium(EMAIL, premium());
        signInRegistered(EMAIL);
    }

    /**
     * Runs everything queued on the main looper, so click handlers and posted fragment
     * transactions take effect before the next step.
     */
    protected void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /**
     * Polls until value returns non-null and returns that value; the one-element array carries the
     * last result out of the boolean condition handed to the other waitFor overload.
     */
    protected <T> T waitFor(String what, Supplier<T> value) {
        Object[] box = new Object[1];
        waitFor(what, () -> (box[0] = value.get()) != null);
        // The cast holds because the box only ever holds what value returned.
        @SuppressWarnings("unchecked") T t = (T) box[0];
        return t;
    }

    /** The dialog of this type shown over the given fragment (or the activity), once it is. */
    protected <T extends DialogFragment> T waitForDialog(FragmentManager fm, Class<T> type) {
        return waitFor(type.getSimpleName(), () -> {
            // A dialog fragment counts only once its Dialog exists, since callers read views from
            // getDialog() right after.
            for (Fragment f : fm.getFragments()) if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null) return type.cast(f);
            return null;
        });
    }

    /** Taps the main menu tile with this title. */
    protected void openMenuTile(int titleRes) {
        clickTile(activity.getString(titleRes));
    }

    /** The first TextView under root whose text is exactly this (RecyclerViews are laid out first). */
    protected static View find(View root, String text) {
        // RecyclerView rows exist only after layout, so the view is measured at a fixed 1080 by
        // 8000 and laid out before its children are searched.
        if (root instanceof RecyclerView) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 8000);
        }
        // contentEquals compares the text's characters, so spanned text matches as well as plain
        // strings.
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
        // Waits for the text to appear, then climbs from the label to its nearest clickable
        // ancestor, since a row's label is often not clickable itself.
        View v = waitFor("\"" + text + "\"", () -> find(root, text));
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        usable(v).performClick();
        idle();
    }

    /** Adds a line through the invoice's "Add a line" dialog (VAT ticked when asked). */
    protected void addLine(Fragment invoice, String description, String cost, String quantity, boolean vat) {
        tapText(invoice.getView(), activity.getString(R.string.add_a_line));
        Dialog line = waitForDialog(invoice.getChildFragmentManager(), InvoiceLineDialog.class).getDialog();
        ((EditText) usable(line.findViewById(R.id.etDesc))).setText(description);
        ((EditText) usable(line.findViewById(R.id.etCost))).setText(cost);
        ((EditText) usable(line.findViewById(R.id.etQuantity))).setText(quantity);
        // The box is only ever set to ticked here; when vat is false it is left as the dialog
        // shows it.
        if (vat) ((CheckBox) usable(line.findViewById(R.id.cbVat))).setChecked(true);
        // Confirm is tapped only after every field is filled, and idle then lets the dialog's
        // click work finish.
        usable(line.findViewById(R.id.btnConfirm)).performClick();
        idle();
    }

    /** Stores a customer of the account on the stand-in, as the app's customer sync sends it. */
    protected String addServerCustomer(String first, String surname, String email) {
        // Every seeded customer gets the same address and phone, which tests check later, such as
        // the quote's stored addr1 and the messaging link's phone.
        return serverCustomer(account.id, first, surname, "1 High Street", email, "07700 900000");
    }
}
