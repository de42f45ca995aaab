/*
 * Gives toolbox tests helpers that find views by their exact visible text, or by id, in the
 * current fragment's view tree and click them. Lists are scrolled row by row until the target is
 * bound. The click goes to the view or its nearest clickable ancestor, and the looper is then
 * settled. Every text lookup goes through find, a depth-first search that skips views that are not
 * VISIBLE. Dialogs are searched through ShadowDialog's list of shown dialogs. The waiting helpers
 * wrap their check in waitFor from the base class and scroll again inside each check, so text that
 * only appears after a server answer is still reached.
 */
package biz.cyrivia.gasapp.toolbox;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.robolectric.shadows.ShadowDialog;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.account.AppTestBase;
import biz.cyrivia.gasapp.fragment.MainGridMenuFragment;
import biz.cyrivia.gasapp.fragment.toolbox.ToolboxFragment;

/**
 * Signs in (premium when asked, by the test's own server call) and clicks views by their text.
 */
public abstract class ToolboxTestBase extends AppTestBase {

    /**
     * The single account that signInAs registers, configures on the server and then types into the
     * login form.
     */
    protected static final String EMAIL = "fitter@toolbox.example";

    /** Registers on the server, marks the account premium if asked, and logs in. */
    protected MainGridMenuFragment signInAs(boolean premium) throws Exception {
        registerOnServer(EMAIL, "secret1");
        // These are set on the server account before launch, so the very first login already sees
        // a valid gas card and a picture URL served by the test server.
        server.account(EMAIL).hasValidGasCard = true;
        server.account(EMAIL).profilePictureUrl = server.url() + "/files/me.jpg";
        // Premium is decided on the server before the app starts, so the app learns it at login
        // rather than through any purchase.
        server.setPremium(EMAIL, premium);
        launch();
        type(R.id.etEmail, EMAIL);
        type(R.id.etPassword, "secret1");
        click(R.id.btnLogin);
        // Returns the main grid fragment once login has navigated to it; callers then start from
        // the Toolbox tile.
        return waitForScreen(MainGridMenuFragment.class);
    }

    /** Another fitter's account on the server (asks questions the signed-in user sees). */
    protected String otherFitter() throws Exception {
        // Uses a fixed address distinct from EMAIL, so it is a second account on the same server.
        registerOnServer("other@toolbox.example", "secret2");
        return "other@toolbox.example";
    }

    /** Clicks the view showing exactly this text on the current screen (or its clickable parent). */
    protected void clickText(String label) {
        View root = current().requireView();
        // RecyclerView binds only the rows near the visible window, so scrolling is tried only
        // when the label is not among the views bound now.
        if (find(root, label) == null) scrollTo(root, label);
        clickTextIn(root, label);
    }

    /** Scrolls the lists of the screen until a row shows this text. */
    private void scrollTo(View v, String label) {
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) {
            RecyclerView rv = (RecyclerView) v;
            for (int i = 0; i < rv.getAdapter().getItemCount() && find(rv, label) == null; i++) {
                rv.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount() && find(v, label) == null; i++) scrollTo(((ViewGroup) v).getChildAt(i), label);
        }
    }

    /**
     * Labels inside list rows usually have no click handler of their own. So the helper climbs
     * from the matched view to the first ancestor that has a click listener or is clickable; if
     * none has, the top view reached is clicked.
     */
    protected void clickTextIn(View root, String label) {
        View v = find(root, label);
        // On failure the message includes the screen's text dump, for reading what was shown
        // instead.
        assertTrue("no \"" + label + "\" on " + current() + ":\n" + text(root), v != null);
        while (!v.hasOnClickListeners() && !v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        usable(v).performClick();
        settle();
    }

    protected boolean shows(String label) {
        // The null checks let this run while no fragment or view exists yet; it is false then,
        // which keeps waitForText polling.
        return current() != null && current().getView() != null && find(current().requireView(), label) != null;
    }

    /** Waits until the screen shows this text, scrolling its lists to it. */
    protected void waitForText(String label) {
        try {
            waitFor("\"" + label + "\"", () -> {
                if (!shows(label) && current() != null && current().getView() != null) scrollTo(current().getView(), label);
                return shows(label);
            });
        } catch (AssertionError e) {
            // Rethrows with the current screen's text appended to the wait's own message.
            throw new AssertionError(e.getMessage() + " with:\n" + (current().getView() == null ? "" : text(current().getView())));
        }
    }

    /** The view with this id inside a fragment's own view (pager pages share ids). */
    protected <T extends View> T viewIn(Fragment f, int id) {
        T v = f.requireView().findViewById(id);
        assertTrue("no view " + id + " in " + f, v != null);
        return v;
    }

    /**
     * Depth-first, with children in index order, and the first match wins; with duplicate labels
     * the earliest view in the tree is found. A view that is not VISIBLE hides its whole subtree.
     * The match is exact and case-sensitive, so "Toolbox" does not match a view showing "Toolbox
     * menu".
     */
    protected static View find(View v, String label) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), label);
            if (f != null) return f;
        }
        return null;
    }

    /** Clicks the view with this id on the current screen, scrolling its lists until one shows. */
    protected void clickId(int id) {
        // The resource entry name only names the view in the failure message.
        waitFor("view " + activity.getResources().getResourceEntryName(id), () -> {
            if (current().requireView().findViewById(id) != null) return true;
            scrollToId(current().requireView(), id);
            return current().requireView().findViewById(id) != null;
        });
        // The view is looked up again after the wait, since scrolling may have bound it in a new
        // row view.
        usable(current().requireView().findViewById(id)).performClick();
        settle();
    }

    /**
     * Unlike scrollTo, a ViewGroup's children are all visited even after one holds the id, so
     * every list on the screen may be scrolled.
     */
    private void scrollToId(View v, int id) {
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) {
            RecyclerView rv = (RecyclerView) v;
            for (int i = 0; i < rv.getAdapter().getItemCount() && rv.findViewById(id) == null; i++) {
                rv.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) scrollToId(((ViewGroup) v).getChildAt(i), id);
        }
    }

    /** Clicks the view with this id in the list row (or card) that shows this text. */
    protected void clickInRow(String rowText, int id) {
        waitForText(rowText);
        // Climbing from the row's text view to the first ancestor that contains the id picks the
        // id nearest that text, in the same row or card, rather than the first such view in the
        // whole list.
        View v = find(current().requireView(), rowText);
        while (v.findViewById(id) == null && v.getParent() instanceof View) v = (View) v.getParent();
        assertTrue("no view " + id + " around \"" + rowText + "\"", v.findViewById(id) != null);
        usable(v.findViewById(id)).performClick();
        settle();
    }

    /** Waits for a showing dialog (any of them, others may open on top) with this text. */
    protected void waitForDialogWith(String text) {
        waitFor("a dialog with \"" + text + "\"", () -> dialogWith(text) != null);
    }

    /** Clicks the view labelled so in a showing dialog. */
    protected void clickInDialogWith(String label) {
        // The label doubles as the text that identifies the dialog; that is enough when the label
        // occurs in only one showing dialog.
        clickInDialogWith(label, label);
    }

    /** Clicks the view labelled so in the showing dialog that has the text. */
    protected void clickInDialogWith(String text, String label) {
        waitForDialogWith(text);
        // The label must match exactly inside the chosen dialog's decor view, while the dialog
        // itself is chosen by a substring match.
        View b = find(dialogWith(text).getWindow().getDecorView(), label);
        assertTrue("no \"" + label + "\" in the dialog with \"" + text + "\"", b != null);
        while (!b.hasOnClickListeners() && !b.isClickable() && b.getParent() instanceof View) b = (View) b.getParent();
        usable(b).performClick();
        settle();
    }

    /**
     * Scans the dialogs that ShadowDialog recorded as shown and skips those no longer showing. It
     * matches when the text occurs anywhere in text() of the window's decor view, a substring test
     * unlike find's exact match. The first match in recorded order is returned, and null when none
     * matches.
     */
    private static Dialog dialogWith(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && text(d.getWindow().getDecorView()).contains(text)) return d;
        return null;
    }

    /** Toolbox tile on the main menu, then an entry of the toolbox list. */
    protected void openToolboxEntry(String entry) {
        // Assumes the main grid is showing, as it is right after signInAs.
        clickText("Toolbox");
        waitForScreen(ToolboxFragment.class);
        clickText(entry);
    }
}
