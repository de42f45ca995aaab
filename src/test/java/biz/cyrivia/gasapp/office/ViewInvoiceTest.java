/*
 * Seeds one unpaid invoice on the server stub through the app's own connection helper, then walks
 * office, previous invoices and the unpaid list to that invoice's view screen. One test edits the
 * invoice by adding a line, then checks both the server row and the local SQLite lines. The other
 * marks the invoice paid, waits for both stores to agree, and checks the PDF passed to the share
 * sheet. Both tests must call openUnpaidInvoice first, because it sets the shared row.
 */
package biz.cyrivia.gasapp.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.data.invoice.Invoice;
import biz.cyrivia.gasapp.data.invoice.InvoiceLine;
import biz.cyrivia.gasapp.dialog.FileOptionBottomSheetDialog;
import biz.cyrivia.gasapp.fragment.invoices.NewInvoiceFragment;
import biz.cyrivia.gasapp.fragment.invoices.InvoicesListFragment;
import biz.cyrivia.gasapp.fragment.invoices.PreviousInvoicesFragment;
import biz.cyrivia.gasapp.fragment.invoices.ViewInvoiceFragment;
import biz.cyrivia.gasapp.fragment.office.OfficeFragment;

/** Previous invoices → unpaid list → view: mark it paid, then its PDF from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ViewInvoiceTest extends OfficeTestBase {

    /**
     * Server-side map for the seeded invoice. The assertions and waits re-read it after UI
     * actions, so it must be the server's own row for later changes to show up.
     */
    private Map<String, Object> row;

    /** An unpaid invoice on the stand-in, opened from previous invoices → unpaid. */
    private ViewInvoiceFragment openUnpaidInvoice() throws Exception {
        String guid = addServerCustomer("Jo", "Bloggs", "jo@example.com");
        ArrayList<InvoiceLine> lines = new ArrayList<>();
        lines.add(new InvoiceLine("Gas safety check", 60, 1, false, 60, 60));
        Invoice invoice = new Invoice(account.id, guid, 60, 0, 60, false, "00000", "", System.currentTimeMillis() / 1000,
                "Jo Bloggs", 0, 0, 0, 1, "", "", "", "", "");
        // The submit runs on its own thread and is joined, so the invoice row exists on the server
        // before it is read below.
        Thread submit = new Thread(() -> activity.getConnectionHelper().submitNewInvoice(invoice, lines));
        submit.start();
        submit.join();
        // get(0) takes the account's first invoice row, which is the one just submitted as long as
        // the account starts with none.
        row = server.state().rows("invoices", account.id).get(0);

        openMenuTile(R.string.main_menu_office_title);
        waitForScreen(OfficeFragment.class);
        click(R.id.llPreviousInvoices);
        waitForScreen(PreviousInvoicesFragment.class);
        click(R.id.btnViewUnpaid);
        tapText(waitForScreen(InvoicesListFragment.class).getView(), "Invoice 00001");
        return waitForScreen(ViewInvoiceFragment.class);
    }

    @Test
    public void unpaidInvoiceIsEdited() throws Exception {
        ViewInvoiceFragment view = openUnpaidInvoice();
        tapText(view.getView(), activity.getString(R.string.edit_invoice));
        NewInvoiceFragment edit = waitForScreen(NewInvoiceFragment.class);
        addLine(edit, "Filter clean", "25", "1", false);
        tapText(edit.getView(), activity.getString(R.string.finalise_invoice));
        waitForScreen(ViewInvoiceFragment.class);
        // The seeded 60 line plus the added 25 x 1 line gives a total of 85.
        assertEquals(85.0, (Double) row.get("total"), 0.001);
        assertEquals(2, ((java.util.List<?>) row.get("invoiceLines")).size());
        // Local lines are looked up by the server row's id, so a count of 2 shows that the edit
        // reached SQLite as well as the server.
        assertEquals(2, activity.getDatabase().getInvoiceLines(((Number) row.get("id")).longValue()).size());
    }

    @Test
    public void unpaidInvoiceIsPaidAndItsPdfDownloaded() throws Exception {
        ViewInvoiceFragment view = openUnpaidInvoice();

        // The lambda returns null until the button exists and is visible, and the found view is
        // what waitFor hands back.
        View paid = waitFor("the mark-paid button", () -> {
            View b = view.getView().findViewById(R.id.btnPaid);
            return b != null && b.getVisibility() == View.VISIBLE ? b : null;
        });
        usable(paid).performClick();
        // Paid is polled first on the server row and then in the local database, since the two may
        // update at different times.
        waitFor("the invoice paid on the stand-in", () -> ((Number) row.get("isPaid")).intValue() == 1);
        waitFor("the paid invoice in SQLite", () -> activity.getDatabase().getInvoice(((Number) row.get("id")).longValue()).isPaid());

        tapText(view.getView(), activity.getString(R.string.invoice_pdf));
        FileOptionBottomSheetDialog share = waitForDialog(view.getChildFragmentManager(), FileOptionBottomSheetDialog.class);
        File pdf = new File(share.getArguments().getString("_filepath"));
        assertTrue(pdf.getPath(), pdf.getPath().contains("/GasAppUk/GasAppUk_Invoice_"));
        // ISO-8859-1 maps each byte to one char, so the first four bytes compare directly with the
        // PDF header.
        assertEquals("%PDF", new String(Files.readAllBytes(pdf.toPath()), 0, 4, "ISO-8859-1"));
    }
}
