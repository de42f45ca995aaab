/*
 * Robolectric tests of the appliance manuals browser against the stub server. A free account opens
 * a manual through the two-step lock dialog: licence number first, then the code held for EMAIL. A
 * premium account searches by GC number, adds and deletes favourites, and browses cached types and
 * brands offline. Each result is checked both on screen and in the server's appliance_recents and
 * appliance_favourites rows.
 */
package biz.cyrivia.gasapp.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.fragment.appliances.ApplianceBrandFragment;
import biz.cyrivia.gasapp.fragment.appliances.ApplianceFragment;
import biz.cyrivia.gasapp.fragment.appliances.ApplianceTypesFragment;
import biz.cyrivia.gasapp.fragment.toolbox.ToolboxFragment;
import biz.cyrivia.gasapp.fragment.viewers.PDFViewerFragment;
import stubs.server.ToolboxEndpoints;

/** Appliance manuals: browse to a PDF, the lock code for free users, GC search, favourites, recents, offline. */
@RunWith(RobolectricTestRunner.class)
public class ManualsTest extends ToolboxTestBase {

    /**
     * A free user is stopped by the lock dialog, gets through with the code set on the server, and
     * the opened PDF is recorded once as a recent.
     */
    @Test
    public void freeUserOpensManualWithTheEmailedCode() throws Exception {
        // The manual's pdfId, compared later with the pdfId stored in the recents row.
        int pdfId = (int) ToolboxEndpoints.addManual(server, "Boilers", "Acme", "Combi 30", 4731112).get("pdfId");
        // A second type and brand, so the types list must show more than the type being tested.
        ToolboxEndpoints.addManual(server, "Fires", "Blaze", "Inset 4", 3312345);
        signInAs(false);
        // Set after sign-in for the same account; this is the only code the lock accepts below.
        ToolboxEndpoints.setManualsCode(server, EMAIL, "482913");
        openToolboxEntry("Manuals");
        waitForScreen(ApplianceTypesFragment.class);
        waitForText("Fires");
        clickText("Boilers");
        waitForScreen(ApplianceBrandFragment.class);
        waitForText("Acme");
        clickText("Acme");
        ApplianceFragment list = waitForScreen(ApplianceFragment.class);
        waitForText("Acme Combi 30");
        clickText("Acme Combi 30");

        // Not premium: the lock asks for a licence number, then the code the stand-in sent.
        DialogFragment lock = (DialogFragment) list.getChildFragmentManager().findFragmentByTag("GET_CODE_DIALOG");
        // Three digits are rejected as a licence number and an error dialog appears.
        submit(lock, "123");
        waitForDialogWith("typed your license number incorrectly");
        // An accepted licence number moves the dialog to its code step, which the new title shows;
        // the same field then takes the code.
        submit(lock, "512345");
        waitFor("the code step", () -> "Check your email".contentEquals(((TextView) lock.requireView().findViewById(R.id.tvTitle)).getText()));
        // A wrong code shows an error and leaves the dialog on the code step.
        submit(lock, "000000");
        waitForDialogWith("Incorrect code, please try again");
        submit(lock, "482913");
        waitForScreen(PDFViewerFragment.class);

        // The download is the manual's recent use.
        activity.onBackPressed();
        activity.onBackPressed();
        activity.onBackPressed();
        waitForScreen(ApplianceTypesFragment.class);
        clickText("Recents");
        waitForText("Acme Combi 30");
        // Exactly one recents row, so opening the manual was recorded once and only for this PDF.
        assertEquals(1, server.state().rows("appliance_recents", server.account(EMAIL).id).size());
        assertEquals(pdfId, server.state().rows("appliance_recents", server.account(EMAIL).id).get(0).get("pdfId"));
    }

    /**
     * Types into the dialog's single input and submits; the same etGasNumber field serves both the
     * licence step and the code step.
     */
    private void submit(DialogFragment lock, String text) {
        ((TextView) usable(lock.requireView().findViewById(R.id.etGasNumber))).setText(text);
        usable(lock.requireView().findViewById(R.id.btSubmit)).performClick();
        settle();
    }

    /**
     * A premium user finds a manual by GC number, adds and deletes favourites, then sees cached
     * types and brands with no network.
     */
    @Test
    public void premiumSearchesByGcNumberKeepsFavouritesAndBrowsesOffline() throws Exception {
        int pdfId = (int) ToolboxEndpoints.addManual(server, "Boilers", "Acme", "Combi 30", 4731112).get("pdfId");
        // Kept as an Object because it goes straight into the state table and is only used there.
        Object system18 = ToolboxEndpoints.addManual(server, "Boilers", "Acme", "System 18", 4731200).get("pdfId");
        signInAs(true);
        // Inserted directly as an existing favourite, under the state's lock because the stub
        // server reads that state while handling requests.
        synchronized (server.state()) { server.state().insert("appliance_favourites", server.account(EMAIL).id, "pdfId", system18); }
        openToolboxEntry("Manuals");
        waitForScreen(ApplianceTypesFragment.class);
        waitForText("Boilers");

        // The search field lives in the toolbar menu's action view.
        SearchView search = (SearchView) ((Toolbar) view(R.id.tbToolbar)).getMenu().findItem(R.id.action_search).getActionView();
        // Submitted at once; the dashed query finds the manual stored as 4731112, so the search
        // ignores the dashes.
        search.setQuery("47-311-12", true);
        waitForText("Acme Combi 30");
        // System 18 is stored as 4731200, which the query does not match.
        assertTrue(!shows("Acme System 18"));
        clickText("Acme Combi 30");
        waitForScreen(PDFViewerFragment.class);

        click(R.id.ibFave);
        waitForDialogWith("Add this PDF to your favourites?");
        clickInDialogWith("Yes");
        // Confirming the dialog adds the current PDF's id to the account's favourites on the
        // server.
        waitFor("the favourite on the server", () -> ToolboxEndpoints.favourites(server, EMAIL).contains(pdfId));
        activity.onBackPressed();
        waitForScreen(ApplianceTypesFragment.class);
        // Cleared without submitting, so the lists below are not filtered by the old query.
        search.setQuery("", false);
        clickText("Favourites");
        waitForText("Acme Combi 30");
        // The pre-inserted favourite is deleted first; its row must leave the list on its own.
        clickInRow("Acme System 18", R.id.ibDelete);
        waitFor("the first favourite deleted", () -> !shows("Acme System 18"));
        clickInRow("Acme Combi 30", R.id.ibDelete);
        // Both the server rows and the list must be empty before moving on.
        waitFor("both favourites deleted", () -> ToolboxEndpoints.favourites(server, EMAIL).isEmpty() && !shows("Acme Combi 30"));

        // Types and brands seen online are kept in SQLite and shown without a connection.
        clickText("All");
        clickText("Boilers");
        waitForScreen(ApplianceBrandFragment.class);
        waitForText("Acme");
        activity.onBackPressed();
        waitForScreen(ApplianceTypesFragment.class);
        // A null active network makes the app see itself as offline from here on.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Leaving and reopening Manuals forces a fresh load, which now has only the cache to draw
        // on.
        activity.onBackPressed();
        waitForScreen(ToolboxFragment.class);
        clickText("Manuals");
        waitForScreen(ApplianceTypesFragment.class);
        waitForText("Boilers");
        clickText("Boilers");
        waitForScreen(ApplianceBrandFragment.class);
        waitForText("Acme");
    }
}
