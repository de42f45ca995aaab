/*
 * Robolectric tests of the office invoice lists against the test server. Invoices are seeded
 * through the app's own ConnectionHelper on a worker thread, so the server numbers them 00001,
 * 00002 in submission order. One test long-presses an invoice to select it, exports it as a Xero
 * CSV shared through a chooser, then deletes another invoice and checks that numbering continues.
 * The other exports the period's CSV from the previous-invoices screen and checks that an invoice
 * dated long ago is left out.
 */
package biz.cyrivia.gasapp.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.data.invoice.Invoice;
import biz.cyrivia.gasapp.data.invoice.InvoiceLine;
import biz.cyrivia.gasapp.dialog.DestructiveDialog;
import biz.cyrivia.gasapp.dialog.FileOptionBottomSheetDialog;
import biz.cyrivia.gasapp.fragment.invoices.InvoicesListFragment;
import biz.cyrivia.gasapp.fragment.invoices.PreviousInvoicesFragment;
import biz.cyrivia.gasapp.fragment.office.OfficeFragment;

/** The unpaid invoices list: a selected invoice exported as Xero CSV, another one deleted; the period's CSV export. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceListTest extends OfficeTestBase {

    /**
     * Seeds one invoice with a single line of quantity 1, with no VAT, and cost as net, total and
     * line totals. The number passed is "00000"; the assertions expect the server to assign 00001
     * onward.
     */
    private void submit(String guid, String name, String job, double cost) throws InterruptedException {
        ArrayList<InvoiceLine> lines = new ArrayList<>();
        lines.add(new InvoiceLine(job, cost, 1, false, cost, cost));
        Invoice invoice = new Invoice(account.id, guid, cost, 0, cost, false, "00000", "", System.currentTimeMillis() / 1000,
                name, 0, 0, 0, 1, "", "", "", "", "");
        // The submit runs on its own thread, and join waits for it, so the invoice is on the
        // server before the test goes on.
        Thread t = new Thread(() -> activity.getConnectionHelper().submitNewInvoice(invoice, lines));
        t.start();
        t.join();
    }

    /**
     * Climbs from the view showing the invoice number to the first ancestor that holds a delete
     * button, which is the whole list row. The number text must sit inside such a row.
     */
    private View row(View list, String number) {
        View v = waitFor(number, () -> find(list, number));
        while (v.findViewById(R.id.ibDelete) == null) v = (View) v.getParent();
        return v;
    }

    @Test
    public void exportAndDelete() throws Exception {
        String guid = addServerCustomer("Jo", "Bloggs", "jo@example.com");
        submit(guid, "Jo Bloggs", "New thermostat", 85);
        submit(guid, "Jo Bloggs", "Flue check", 40);

        openMenuTile(R.string.main_menu_office_title);
        waitForScreen(OfficeFragment.class);
        click(R.id.llPreviousInvoices);
        waitForScreen(PreviousInvoicesFragment.class);
        click(R.id.btnViewUnpaid);
        InvoicesListFragment list = waitForScreen(InvoicesListFragment.class);
        View rv = list.getView().findViewById(R.id.rvItems);

        // A long press selects the invoice, and the Xero export then covers only the selection.
        usable(row(rv, "Invoice 00001")).performLongClick();
        idle();
        click(R.id.btnExportXero);
        Intent chooser = started(Intent.ACTION_CHOOSER);
        // The shared file is passed as a content URI, while the file itself sits in the cache
        // directory checked below.
        Uri csv = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", csv.getScheme());
        // Exactly one matching file means the export wrote one CSV.
        File[] saved = activity.getCacheDir().listFiles((d, n) -> n.startsWith("gasapp_invoice_") && n.endsWith(".csv"));
        assertEquals(1, saved.length);
        String text = new String(Files.readAllBytes(saved[0].toPath()), StandardCharsets.UTF_8);
        // Expected CSV line: quoted description, quantity 1.0, unit price 85.00, "No VAT", total
        // 85.00.
        assertTrue(text, text.contains("\"New thermostat\",1.0,85.00,No VAT,85.00"));
        assertTrue(text, !text.contains("Flue check"));

        // Unselect, then delete the second invoice.
        usable(row(rv, "Invoice 00001")).performClick();
        idle();
        usable(row(rv, "Invoice 00002").findViewById(R.id.ibDelete)).performClick();
        DestructiveDialog confirm = waitForDialog(list.getChildFragmentManager(), DestructiveDialog.class);
        // The confirm button's text is upper case.
        tapText(confirm.getDialog().getWindow().getDecorView(), "DELETE");
        waitFor("the deletion on the stand-in", () -> server.state().rows("invoices", account.id).size() == 1);
        // The invoice left is 00001, whose stored line is "New thermostat".
        assertEquals("New thermostat", activity.getDatabase().getInvoiceLines(((Number) server.state().rows("invoices", account.id).get(0).get("id")).longValue()).get(0).getDescription());
        // The next invoice's number follows the last one made, not the count left.
        submit(guid, "Jo Bloggs", "Radiator valve", 30);
        // After 00002 is deleted only 00001 remains. The new invoice is still numbered 00003, not
        // 00002.
        assertEquals("00003", server.state().rows("invoices", account.id).get(1).get("invoiceNumber"));
    }

    @Test
    public void periodIsExportedAsCsv() throws Exception {
        String guid = addServerCustomer("Jo", "Bloggs", "jo@example.com");
        submit(guid, "Jo Bloggs", "Boiler repair", 150);
        submit(guid, "Jo Bloggs", "Old job", 70);
        // dateTime is in seconds since the epoch. Moving the second invoice into 2010 puts it
        // outside the exported period.
        synchronized (server.state()) { server.state().rows("invoices", account.id).get(1).put("dateTime", 1262304000L); } // 2010

        openMenuTile(R.string.main_menu_office_title);
        waitForScreen(OfficeFragment.class);
        click(R.id.llPreviousInvoices);
        PreviousInvoicesFragment previous = waitForScreen(PreviousInvoicesFragment.class);
        click(R.id.btnExport);
        FileOptionBottomSheetDialog share = waitForDialog(previous.getChildFragmentManager(), FileOptionBottomSheetDialog.class);
        // The export's file path is handed to the share sheet in its "_filepath" argument, and the
        // file is read from there.
        String text = new String(Files.readAllBytes(new File(share.getArguments().getString("_filepath")).toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("\"Boiler repair\",1.0,150.00,No VAT,150.00"));
        assertTrue(text, !text.contains("Old job"));
    }
}
