/*
 * Covers three ways to start an invoice from the office screen (new, from a quote, and as a copy
 * of another customer's invoice), plus editing an unpaid invoice whose customer is gone.
 * invoiceRoute takes each test through the office screen, the payment terms notice and the
 * customer list to the chosen route. Each test then finalises the invoice and checks the row the
 * test server stored, and in one case the SQLite copy. Invoices that must already exist are
 * submitted through the connection helper on a separate thread, joined before any UI step.
 */
package biz.cyrivia.gasapp.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.DialogInterface;

import android.app.AlertDialog;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.data.invoice.Invoice;
import biz.cyrivia.gasapp.data.invoice.InvoiceLine;
import biz.cyrivia.gasapp.dialog.InvoiceLineDialog;
import biz.cyrivia.gasapp.fragment.finance.ArchivedQuotesFragment;
import biz.cyrivia.gasapp.fragment.invoices.InvoiceSelectionFragment;
import biz.cyrivia.gasapp.fragment.invoices.InvoicesListFragment;
import biz.cyrivia.gasapp.fragment.invoices.NewInvoiceFragment;
import biz.cyrivia.gasapp.fragment.invoices.PreviousInvoicesFragment;
import biz.cyrivia.gasapp.fragment.invoices.ViewInvoiceFragment;
import biz.cyrivia.gasapp.fragment.office.OfficeFragment;
import biz.cyrivia.gasapp.fragment.toolbox.customers.CustomerFragment;

/** New invoice from scratch, from a quote, or as a copy of another customer's invoice: office → payment terms → customer → route → finalise. */
@RunWith(RobolectricTestRunner.class)
public class NewInvoiceTest extends OfficeTestBase {

    /** Office → new invoice → payment terms → the customer → this route of the invoice selection. */
    private void invoiceRoute(int route) {
        openMenuTile(R.string.main_menu_office_title);
        waitForScreen(OfficeFragment.class);
        click(R.id.llNewInvoice);
        // The one-time payment terms notice comes before the first invoice.
        Dialog terms = ShadowDialog.getLatestDialog();
        // The terms notice is taken as the latest dialog and closed with its neutral button; the
        // customer list comes after it.
        usable(((AlertDialog) terms).getButton(DialogInterface.BUTTON_NEUTRAL)).performClick();
        CustomerFragment customers = waitForScreen(CustomerFragment.class);
        tapText(customers.getView(), "Jo Bloggs");
        waitForScreen(InvoiceSelectionFragment.class);
        // route is a view id on the invoice selection screen, such as llNewInvoice, llQuoteInvoice
        // or llCopyInvoice.
        click(route);
    }

    @Test
    public void invoiceFromAQuote() {
        String guid = addServerCustomer("Jo", "Bloggs", "jo@example.com");
        int quoteId;
        synchronized (server.state()) {
            // The quote is inserted straight into the server state under its lock, and its
            // generated id is kept to check the invoice's quoteId.
            quoteId = (int) server.state().insert("quotes", account.id, "customerId", guid, "customer_name", "Jo Bloggs", "title", "Quote",
                    "jobType", "Service", "jobDescription", "Annual service", "price", "200.00", "addVAT", 1, "createdDate", "2024-05-01 09:00:00",
                    "isCustomerAddress", 0, "addr1", "2 Mill Lane", "addr2", "", "town", "Leeds", "county", "", "postcode", "LS2 1AA").get("id");
        }
        invoiceRoute(R.id.llQuoteInvoice);
        tapText(waitForScreen(ArchivedQuotesFragment.class).getView(), "Jo Bloggs");
        NewInvoiceFragment invoice = waitForScreen(NewInvoiceFragment.class);
        // The quote becomes one line with 20% VAT.
        waitFor("the quote's line", () -> find(invoice.getView().findViewById(R.id.rvItems), "Annual service"));
        // Picking the customer again and coming back keeps the quote's one line.
        tapText(invoice.getView(), "Jo Bloggs");
        // Picking the same customer again must not add the quote's line a second time; one line is
        // asserted below.
        tapText(waitForScreen(CustomerFragment.class).getView(), "Jo Bloggs");
        waitForScreen(NewInvoiceFragment.class);
        settle();
        tapText(invoice.getView(), activity.getString(R.string.finalise_invoice));
        waitForScreen(ViewInvoiceFragment.class);
        Map<String, Object> row = server.state().rows("invoices", account.id).get(0);
        // The total of 240 is the quote's price of 200.00 plus 20% VAT. instAddr1 comes from the
        // quote's own address, because isCustomerAddress is 0.
        assertEquals(1, ((List<?>) row.get("invoiceLines")).size());
        assertEquals(quoteId, row.get("quoteId"));
        assertEquals(240.0, (Double) row.get("total"), 0.001);
        assertEquals("2 Mill Lane", row.get("instAddr1"));
    }

    @Test
    public void invoiceIsSubmittedAndKept() {
        String guid = addServerCustomer("Jo", "Bloggs", "jo@example.com");
        invoiceRoute(R.id.llNewInvoice);
        NewInvoiceFragment invoice = waitForScreen(NewInvoiceFragment.class);

        // A line whose cost is left empty (tapping the field clears it) is free.
        addLine(invoice, "Call-out", "", "1", false);
        // A 10% discount set before the next line is still applied once that line is added.
        RecyclerView rows = invoice.getView().findViewById(R.id.rvItems);
        // The call-out row is found first, so the discount field in the list exists before it is
        // set.
        find(rows, "Call-out");
        ((EditText) usable(rows.findViewById(R.id.etDiscount))).setText("10");
        // Lets the discount change be handled before the next line is added.
        idle();
        // A cost of only a decimal point is refused and the dialog stays open.
        addLine(invoice, "Boiler service", ".", "2", true);
        // The refused cost leaves the line dialog open. It is found in the invoice's child
        // fragment manager and given a valid cost before confirming.
        Dialog line = waitForDialog(invoice.getChildFragmentManager(), InvoiceLineDialog.class).getDialog();
        ((EditText) usable(line.findViewById(R.id.etCost))).setText("50");
        usable(line.findViewById(R.id.btnConfirm)).performClick();
        idle();
        tapText(invoice.getView(), activity.getString(R.string.finalise_invoice));

        waitForScreen(ViewInvoiceFragment.class);
        List<Map<String, Object>> stored = server.state().rows("invoices", account.id);
        assertEquals(1, stored.size());
        Map<String, Object> row = stored.get(0);
        assertEquals(guid, row.get("customerID"));
        // The call-out line is 0. The second line is 2 × 50 = 100, plus 20% VAT gives 120, and the
        // 10% discount leaves 108.
        assertEquals(108.0, (Double) row.get("total"), 0.001);
        assertEquals(2, ((List<?>) row.get("invoiceLines")).size());
        // The viewed invoice is kept in SQLite with its lines.
        long id = ((Number) row.get("id")).longValue();
        // waitFor returns the invoice once SQLite has it. The first invoice number is "00001", and
        // its first line is the call-out.
        Invoice kept = waitFor("the invoice in SQLite", () -> activity.getDatabase().getInvoice(id));
        assertEquals("00001", kept.getInvoiceNumber());
        assertNotNull(activity.getDatabase().getInvoiceLines(id));
        assertEquals("Call-out", activity.getDatabase().getInvoiceLines(id).get(0).getDescription());
    }

    @Test
    public void invoiceIsCopiedFromAnotherCustomersInvoice() throws Exception {
        String jo = addServerCustomer("Jo", "Bloggs", "jo@example.com");
        String al = addServerCustomer("Al", "Smith", "al@example.com");
        ArrayList<InvoiceLine> lines = new ArrayList<>();
        // Lines of 96 and 40 make up the 136 total asserted for the copy below.
        lines.add(new InvoiceLine("Boiler service", 80, 1, true, 80, 96));
        lines.add(new InvoiceLine("Flue check", 20, 2, false, 40, 40));
        Invoice old = new Invoice(account.id, al, 120, 16, 136, false, "00000", "", System.currentTimeMillis() / 1000,
                "Al Smith", 0, 0, 0, 1, "", "", "", "", "");
        // Submitting on a separate thread that is joined at once means the server call has
        // finished before the UI steps begin.
        Thread t = new Thread(() -> activity.getConnectionHelper().submitNewInvoice(old, lines));
        t.start();
        t.join();

        // New invoice for Jo → copy → Al (whose invoices to copy from) → Al's invoice.
        invoiceRoute(R.id.llCopyInvoice);
        tapText(waitForScreen(CustomerFragment.class).getView(), "Al Smith");
        // The other customer's invoice is listed as 00001, although it was built with the number
        // 00000.
        tapText(waitForScreen(InvoicesListFragment.class).getView(), "Invoice 00001");
        NewInvoiceFragment copy = waitForScreen(NewInvoiceFragment.class);
        waitFor("the copied line", () -> find(copy.getView().findViewById(R.id.rvItems), "Flue check"));
        tapText(copy.getView(), activity.getString(R.string.finalise_invoice));

        waitForScreen(ViewInvoiceFragment.class);
        List<Map<String, Object>> stored = server.state().rows("invoices", account.id);
        // Both invoices are stored. The original keeps its customer and its two lines, while the
        // copy belongs to the invoicing customer, is numbered 00002, and has the same two lines in
        // order with a total of 96 + 40 = 136.
        assertEquals(2, stored.size());
        Map<String, Object> original = stored.get(0), made = stored.get(1);
        assertEquals(al, original.get("customerID"));
        assertEquals(jo, made.get("customerID"));
        assertEquals("00002", made.get("invoiceNumber"));
        assertEquals(136.0, (Double) made.get("total"), 0.001);
        List<?> copied = (List<?>) made.get("invoiceLines");
        assertEquals(2, copied.size());
        assertEquals("Boiler service", ((Map<?, ?>) copied.get(0)).get("description"));
        assertEquals("Flue check", ((Map<?, ?>) copied.get(1)).get("description"));
        assertEquals(2, ((List<?>) original.get("invoiceLines")).size());
    }

    @Test
    public void invoiceWhoseCustomerIsGoneIsFinalised() throws Exception {
        // The invoice's customer has since been deleted, so no customer is found for it.
        ArrayList<InvoiceLine> lines = new ArrayList<>();
        lines.add(new InvoiceLine("Gas safety check", 60, 1, false, 60, 60));
        // This guid matches no customer on the server.
        Invoice old = new Invoice(account.id, "deleted-customer-guid", 60, 0, 60, false, "00000", "", System.currentTimeMillis() / 1000,
                "Jo Bloggs", 0, 0, 0, 1, "", "", "", "", "");
        Thread t = new Thread(() -> activity.getConnectionHelper().submitNewInvoice(old, lines));
        t.start();
        t.join();

        openMenuTile(R.string.main_menu_office_title);
        waitForScreen(OfficeFragment.class);
        // The invoice is reached through previous invoices, then unpaid, then the invoice, then
        // edit.
        click(R.id.llPreviousInvoices);
        waitForScreen(PreviousInvoicesFragment.class);
        click(R.id.btnViewUnpaid);
        tapText(waitForScreen(InvoicesListFragment.class).getView(), "Invoice 00001");
        tapText(waitForScreen(ViewInvoiceFragment.class).getView(), activity.getString(R.string.edit_invoice));
        NewInvoiceFragment edit = waitForScreen(NewInvoiceFragment.class);
        // Adding one line to the existing line gives the two lines asserted. The customer name
        // stored with the invoice must survive the edit.
        addLine(edit, "Filter clean", "25", "1", false);
        tapText(edit.getView(), activity.getString(R.string.finalise_invoice));

        waitForScreen(ViewInvoiceFragment.class);
        Map<String, Object> row = server.state().rows("invoices", account.id).get(0);
        assertEquals(2, ((List<?>) row.get("invoiceLines")).size());
        // The invoice keeps its customer's name.
        assertEquals("Jo Bloggs", row.get("customerName"));
    }
}
