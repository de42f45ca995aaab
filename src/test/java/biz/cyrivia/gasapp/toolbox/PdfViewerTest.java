package biz.cyrivia.gasapp.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.fragment.toolbox.ReferencePDFFragment;
import biz.cyrivia.gasapp.fragment.viewers.PDFViewerFragment;
import stubs.server.ToolboxEndpoints;

/**
 * The PDF viewer on a two-page reference PDF: turning pages, searching its text (PDFBox), printing.
 * Robolectric has no PDF engine, so PdfRendererShadow (robolectric.properties) reports the pages.
 */
@RunWith(RobolectricTestRunner.class)
public class PdfViewerTest extends ToolboxTestBase {

    @Test
    public void pagesSearchAndPrint() throws Exception {
        ToolboxEndpoints.addReferencePdf(server, "Flue clearances");
        signInAs(true);
        openToolboxEntry("Reference PDFs");
        waitForScreen(ReferencePDFFragment.class);
        waitForText("Flue clearances");
        clickText("Flue clearances");
        waitForScreen(PDFViewerFragment.class);

        // A tap while a page renders is dropped (the viewer's rule), so wait until page 1 is shown.
        waitFor("page 1 of 2", () -> view(R.id.pbLoading).getVisibility() == View.GONE && view(R.id.ibForward).getVisibility() == View.VISIBLE);
        click(R.id.ibForward);
        waitFor("page 2", () -> ((SeekBar) view(R.id.sbSeeker)).getProgress() == 1 && view(R.id.ibForward).getVisibility() == View.GONE);

        // Back to page 1, and forward again before page 1 is drawn: page and seek bar stay together.
        waitFor("page 2 drawn", () -> view(R.id.pbLoading).getVisibility() == View.GONE);
        usable(view(R.id.ibPrevious)).performClick();
        click(R.id.ibForward);
        waitFor("page 1 drawn", () -> view(R.id.pbLoading).getVisibility() == View.GONE);
        assertEquals(0, ((SeekBar) view(R.id.sbSeeker)).getProgress());
        click(R.id.ibForward);
        waitFor("page 2", () -> ((SeekBar) view(R.id.sbSeeker)).getProgress() == 1 && view(R.id.ibForward).getVisibility() == View.GONE);

        // Search (premium) finds the word on page 2 with PDFBox.
        waitFor("the search button", () -> view(R.id.ibSearch).getVisibility() == View.VISIBLE);
        click(R.id.ibSearch);
        type(R.id.etSearch, "continued");
        waitFor("one hit", () -> "1 of 1".contentEquals(((TextView) view(R.id.tv_results)).getText()));

        // Printing hands the file to the framework's PrintManager (nothing to check under Robolectric).
        click(R.id.ibPrint);
    }

    @Test
    public void turnedWhileDownloading() throws Exception {
        ToolboxEndpoints.addReferencePdf(server, "Flue clearances");
        signInAs(true);
        openToolboxEntry("Reference PDFs");
        waitForScreen(ReferencePDFFragment.class);
        waitForText("Flue clearances");
        View row = find(current().requireView(), "Flue clearances");
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        usable(row).performClick();

        // The phone is turned before the download ends: the PDF still opens and no spinner stays.
        Configuration turned = new Configuration(activity.getResources().getConfiguration());
        turned.orientation = turned.orientation == Configuration.ORIENTATION_LANDSCAPE ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(turned);
        activity = controller.get();
        controller.visible();
        waitForScreen(PDFViewerFragment.class);
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d instanceof ProgressDialog && d.isShowing());
    }
}
