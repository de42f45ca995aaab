/*
 * Robolectric tests of several Toolbox lists fed by the stub server: water hardness by postcode,
 * reference PDFs, videos and technical contacts. Each test signs in as premium, opens one Toolbox
 * entry and checks what the screen shows or which intent it starts. The water lookup and the
 * offline video list run with no server data, so they show the app's own asset and its local
 * cache.
 */
package biz.cyrivia.gasapp.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.fragment.toolbox.ContactsFragment;
import biz.cyrivia.gasapp.fragment.toolbox.ReferencePDFFragment;
import biz.cyrivia.gasapp.fragment.toolbox.ToolboxFragment;
import biz.cyrivia.gasapp.fragment.toolbox.VideosFragment;
import biz.cyrivia.gasapp.fragment.toolbox.WaterTableFragment;
import biz.cyrivia.gasapp.fragment.toolbox.calculators.CalculatorsFragment;
import biz.cyrivia.gasapp.fragment.viewers.PDFViewerFragment;
import biz.cyrivia.gasapp.helper.PDFHelper;
import stubs.server.ToolboxEndpoints;

/** Toolbox screens fed by the stand-in (or the shipped asset): water, reference PDFs, videos, contacts. */
@RunWith(RobolectricTestRunner.class)
public class ToolboxListsTest extends ToolboxTestBase {

    /**
     * Three lookups in turn: two postcodes with hardness data and one without, which must show the
     * no-data dialog.
     */
    @Test
    public void waterHardnessByPostcodeArea() throws Exception {
        signInAs(true);
        openToolboxEntry("Calculators");
        waitForScreen(CalculatorsFragment.class);
        clickText("Water hardness");
        waitForScreen(WaterTableFragment.class);

        lookUp("M1 1AE");
        assertEquals("Medium water", ((TextView) view(R.id.tvResultTitle)).getText().toString());
        lookUp("SW1A 1AA");
        assertEquals("Hard water", ((TextView) view(R.id.tvResultTitle)).getText().toString());
        assertEquals("Over 200 ppm", ((TextView) view(R.id.tvResultPPM)).getText().toString());
        lookUp("ZZ9 9ZZ");
        waitForDialogWith("No hardness data for that postcode.");
    }

    /**
     * Types into the same field each time and submits; the result views are read after each call.
     */
    private void lookUp(String postcode) {
        type(R.id.etPostcode, postcode);
        click(R.id.btnSubmit);
    }

    /**
     * Opening a reference PDF downloads it into the PDF cache under a name built from its id.
     */
    @Test
    public void referencePdfDownloadsAndOpens() throws Exception {
        ToolboxEndpoints.addReferencePdf(server, "Ventilation tables");
        // The id returned by the server names the cached file checked at the end.
        int id = (int) ToolboxEndpoints.addReferencePdf(server, "Flue clearances").get("id");
        signInAs(true);
        openToolboxEntry("Reference PDFs");
        waitForScreen(ReferencePDFFragment.class);
        waitForText("Ventilation tables");
        clickText("Flue clearances");
        waitForScreen(PDFViewerFragment.class);
        // The cache dir is joined by plain concatenation, so it must already end with a separator;
        // length > 0 means the download was written.
        assertTrue(new File(PDFHelper.getPDFCacheDir(activity) + "reference_" + id + ".pdf").length() > 0);
    }

    /**
     * Videos are grouped by category; tapping one starts a YouTube intent with its video id.
     */
    @Test
    public void videoOpensInYouTube() throws Exception {
        ToolboxEndpoints.addVideo(server, "Boilers", "Changing a diverter valve", "dv123");
        ToolboxEndpoints.addVideo(server, "Flues", "Flue analysis", "fa456");
        signInAs(true);
        openToolboxEntry("Videos");
        waitForScreen(VideosFragment.class);
        waitForText("Flues");
        clickText("Changing a diverter valve");
        // The intent's data is the vnd.youtube scheme followed by the id given to addVideo.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("vnd.youtube:dv123", started.getDataString());
    }

    /**
     * A list shown online and then again offline from the cache must show its category heading
     * once, not twice.
     */
    @Test
    public void videosFromTheCacheShowOnce() throws Exception {
        ToolboxEndpoints.addVideo(server, "Boilers", "Changing a diverter valve", "dv123");
        signInAs(true);
        openToolboxEntry("Videos");
        waitForScreen(VideosFragment.class);
        waitForText("Boilers");
        activity.onBackPressed();
        waitForScreen(ToolboxFragment.class);
        // Offline from here, so the reopened list can come only from what the first visit cached.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        clickText("Videos");
        waitForScreen(VideosFragment.class);
        waitForText("Boilers");
        // Lets any late load finish before counting, so a second copy of the heading would already
        // be on screen.
        settle();
        // Splits the screen's text into lines and counts those exactly equal to "Boilers".
        assertEquals(1, Arrays.stream(text(current().requireView()).split("\n")).filter("Boilers"::equals).count());
    }

    /**
     * Contacts with parent 0 form the top list; tapping a group shows only its children; tapping a
     * contact dials its number.
     */
    @Test
    public void contactsNestByParent() throws Exception {
        // A group with no number; its id becomes the child's parent.
        int parent = (int) ToolboxEndpoints.addContact(server, 0, "Boiler makers", null).get("id");
        ToolboxEndpoints.addContact(server, parent, "Acme Heating technical", "01234 567890");
        ToolboxEndpoints.addContact(server, 0, "Gas emergency", "0800 111 999");
        signInAs(true);
        openToolboxEntry("Technical contacts");
        waitForScreen(ContactsFragment.class);
        waitForText("Gas emergency");
        assertTrue(!shows("Acme Heating technical"));
        clickText("Boiler makers");
        // The child list replaces the top list instead of expanding beneath it.
        waitFor("the child list", () -> shows("Acme Heating technical") && !shows("Gas emergency"));
        clickText("Acme Heating technical");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number is passed unchanged, space included, after the tel: scheme.
        assertEquals("tel:01234 567890", dial.getDataString());
    }
}
