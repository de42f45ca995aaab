/*
 * Exercises quotes under Robolectric. newQuote builds one for a customer through the details and
 * boiler dialogs and returns the options screen. The tests then check what the test server stored,
 * reopen the quote from the list, view, print and email its PDF, and make it into an invoice. They
 * also cover downloads that end while the activity is stopped or destroyed, and searching and
 * deleting quotes. A customer must be added on the server before newQuote, which picks that
 * customer by name, and direct changes to the server state are made under its lock.
 */
package biz.cyrivia.gasapp.office;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.dialog.AddQuoteDetailsDialog;
import biz.cyrivia.gasapp.fragment.finance.ArchivedQuotesFragment;
import biz.cyrivia.gasapp.fragment.invoices.NewInvoiceFragment;
import biz.cyrivia.gasapp.fragment.office.NewQuoteFragment;
import biz.cyrivia.gasapp.fragment.office.OfficeFragment;
import biz.cyrivia.gasapp.fragment.office.QuoteChoiceFragment;
import biz.cyrivia.gasapp.fragment.office.ViewQuotesSelectionFragment;
import biz.cyrivia.gasapp.fragment.toolbox.customers.CustomerFragment;
import biz.cyrivia.gasapp.forms.PrintManagerShadow;
import biz.cyrivia.gasapp.fragment.viewers.PDFViewerFragment;

/**
 * New quote: office → customer → details → save → quote options; then found in the quotes list and reopened.
 * The options: the stand-in's PDF viewed, printed, emailed, and made into an invoice. The list: searched and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteTest extends OfficeTestBase {

    /** Office → create quote → Jo Bloggs → details → save: the quote options. */
    private QuoteChoiceFragment newQuote() {
        // One boiler manual is added, so the brand spinner has one brand between the blank and
        // Other entries; the wait for three items relies on this.
        stubs.server.ToolboxEndpoints.addManual(server, "Boilers", "Ideal", "Logic 30", 4734901);
        openMenuTile(R.string.main_menu_office_title);
        waitForScreen(OfficeFragment.class);
        click(R.id.llCreateQuote);
        tapText(waitForScreen(CustomerFragment.class).getView(), "Jo Bloggs");
        NewQuoteFragment quote = waitForScreen(NewQuoteFragment.class);

        tapText(quote.getView(), "Add quote details");
        // The details dialog lives in the quote fragment's child fragment manager. Its price of
        // "1234.5" is stored as "1234.50".
        AddQuoteDetailsDialog details = waitForDialog(quote.getChildFragmentManager(), AddQuoteDetailsDialog.class);
        ((EditText) usable(details.getDialog().findViewById(R.id.etJobDescription))).setText("Replace radiator valves");
        ((EditText) usable(details.getDialog().findViewById(R.id.etQuotePrice))).setText("1234.5");
        ((android.widget.Spinner) usable(details.getDialog().findViewById(R.id.spJobType))).setSelection(1); // Boiler Installation
        usable(details.getDialog().findViewById(R.id.btnConfirm)).performClick();
        // Lets the dialog's confirm reach the quote screen before the next button is tapped.
        idle();
        // Its boiler brand is picked from the manuals' boiler brands (type 1), between a blank and Other.
        tapText(quote.getView(), "Add boiler details");
        biz.cyrivia.gasapp.dialog.AddQuoteBoilerDetailDialog boiler = waitForDialog(quote.getChildFragmentManager(), biz.cyrivia.gasapp.dialog.AddQuoteBoilerDetailDialog.class);
        android.widget.Spinner brands = boiler.getDialog().findViewById(R.id.spBoilerBrand);
        // The test waits for the three brand entries before picking index 1, the one real brand.
        waitFor("the boiler brands", () -> brands.getCount() == 3);
        usable(brands);
        brands.setSelection(1);
        usable(boiler.getDialog().findViewById(R.id.btnConfirm)).performClick();
        idle();
        tapText(quote.getView(), "Save quote");
        return waitForScreen(QuoteChoiceFragment.class);
    }

    @Test
    public void quoteIsSavedAndReopened() {
        String guid = addServerCustomer("Jo", "Bloggs", "jo@example.com");
        QuoteChoiceFragment options = newQuote();
        List<Map<String, Object>> stored = server.state().rows("quotes", account.id);
        assertEquals(1, stored.size());
        assertEquals(guid, stored.get(0).get("customerId"));
        assertEquals("1234.50", stored.get(0).get("price"));
        assertEquals("1 High Street", stored.get(0).get("addr1"));
        assertEquals("Ideal", stored.get(0).get("boiler"));
        // The options screen's _formId argument must equal the id the server gave the quote.
        assertEquals(stored.get(0).get("id"), options.getArguments().getInt("_formId"));

        // The quote is stored without VAT; its details then open with the VAT switch off.
        synchronized (server.state()) { stored.get(0).put("addVAT", 0); }
        // Office → view quotes → by date: the quote is listed and opens for editing.
        for (int i = 0; i < 4 && !(current() instanceof OfficeFragment); i++) { activity.onBackPressed(); idle(); }
        // Up to four back presses lead back to the office screen, however many screens the save
        // left on the stack.
        waitForScreen(OfficeFragment.class);
        click(R.id.llViewQuotes);
        waitForScreen(ViewQuotesSelectionFragment.class);
        click(R.id.llDate);
        tapText(waitForScreen(ArchivedQuotesFragment.class).getView(), "Jo Bloggs");
        NewQuoteFragment edit = waitForScreen(NewQuoteFragment.class);
        // Tapping the loaded quote's validity line opens the details dialog. Its VAT switch must
        // be off because addVAT was set to 0 on the server.
        waitFor("the loaded quote", () -> find(edit.getView(), "Valid for 7 Days") != null);
        tapText(edit.getView(), "Valid for 7 Days");
        AddQuoteDetailsDialog details = waitForDialog(edit.getChildFragmentManager(), AddQuoteDetailsDialog.class);
        assertFalse(((CompoundButton) usable(details.getDialog().findViewById(R.id.swVat))).isChecked());
    }

    @Test
    @Config(shadows = PrintManagerShadow.class)
    public void quoteOptions() throws Exception {
        addServerCustomer("Jo", "Bloggs", "jo@example.com");
        newQuote();
        click(R.id.llView);
        PDFViewerFragment viewer = waitForScreen(PDFViewerFragment.class);
        File pdf = new File(viewer.getArguments().getString("_pdfPath"));
        // Only the first four bytes are decoded, with ISO-8859-1 keeping one char per byte, and
        // they must be the PDF header.
        assertEquals("%PDF", new String(Files.readAllBytes(pdf.toPath()), 0, 4, "ISO-8859-1"));
        activity.onBackPressed();

        // Print: the PDF is downloaded again and handed to the print system, which gets its bytes.
        waitForScreen(QuoteChoiceFragment.class);
        click(R.id.llPrint);
        // The print shadow's adapter being set marks the print job, and the bytes it writes must
        // equal the viewed PDF's bytes.
        waitFor("the print job", () -> PrintManagerShadow.of(activity).adapter);
        assertArrayEquals(Files.readAllBytes(pdf.toPath()), PrintManagerShadow.of(activity).write());
        waitForScreen(QuoteChoiceFragment.class);
        click(R.id.llEmail);
        // Started activities are polled until one is a chooser; the email intent is the one the
        // chooser wraps in EXTRA_INTENT.
        Intent email = waitFor("the email chooser", () -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            return next != null && Intent.ACTION_CHOOSER.equals(next.getAction()) ? next : null;
        }).getParcelableExtra(Intent.EXTRA_INTENT);
        // The email goes to the customer's address and attaches the PDF through a content Uri.
        assertArrayEquals(new String[]{"jo@example.com"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("content", ((Uri) email.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        waitForScreen(QuoteChoiceFragment.class);
        // Invoicing the quote goes through the customer list, and the new invoice must list the
        // quote's job description as a line.
        click(R.id.llInvoice);
        tapText(waitForScreen(CustomerFragment.class).getView(), "Jo Bloggs");
        NewInvoiceFragment invoice = waitForScreen(NewInvoiceFragment.class);
        waitFor("the quote's line", () -> find(invoice.getView().findViewById(R.id.rvItems), "Replace radiator valves"));
    }

    /** Downloads that end while the app is in the background: the PDF, or the error once the connection drops, waits for the return. */
    @Test
    public void downloadEndedWhileAwayIsShownOnReturn() {
        addServerCustomer("Jo", "Bloggs", "jo@example.com");
        newQuote();
        // The tap and the pause happen while this test holds the server state's lock, so any
        // server work that takes that lock waits until the activity is stopped and saved.
        synchronized (server.state()) {
            usable(view(R.id.llView)).performClick();
            controller.pause().stop().saveInstanceState(new Bundle());
        }
        // The viewer becomes current while the activity is stopped, and after restart and resume
        // it must still be on screen.
        waitFor("the viewer, while away", () -> current() instanceof PDFViewerFragment);
        controller.restart().resume();
        waitForScreen(PDFViewerFragment.class);
        activity.onBackPressed();

        waitForScreen(QuoteChoiceFragment.class);
        synchronized (server.state()) {
            usable(view(R.id.llView)).performClick();
            controller.pause().stop().saveInstanceState(new Bundle());
            // This time the server is stopped before the lock is released, so the download fails
            // while away and its error dialog must appear after resume.
            server.stop();
        }
        settle();
        controller.restart().resume();
        waitForDialog("An error occurred, please try again later.");
    }

    /** The app is closed during a download that then fails: its restored options are not left behind a wait dialog. */
    @Test
    public void optionsRestoredAfterADownloadAreNotBlocked() {
        addServerCustomer("Jo", "Bloggs", "jo@example.com");
        newQuote();
        Bundle saved = new Bundle();
        synchronized (server.state()) {
            usable(view(R.id.llView)).performClick();
            // The activity is destroyed after its state is saved, so the download fails while no
            // activity exists.
            controller.pause().stop().saveInstanceState(saved).destroy();
            server.stop();
        }
        settle();
        // A new activity is built from the saved bundle. It must restore the options screen with
        // no progress dialog left showing.
        controller = Robolectric.buildActivity(MainActivity.class).setup(saved);
        activity = controller.get();
        waitForScreen(QuoteChoiceFragment.class);
        settle();
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    @Test
    public void quotesAreSearchedAndDeleted() {
        for (String[] q : new String[][]{{"Jo Bloggs", "Annual service"}, {"Ann Smith", "New combi boiler"}}) {
            synchronized (server.state()) {
                // Two quotes are inserted straight into the server state, and only the second's
                // description contains "boiler".
                server.state().insert("quotes", account.id, "customer_name", q[0], "jobType", "Service", "jobDescription", q[1],
                        "price", "100.00", "addVAT", 0, "isCustomerAddress", 1, "createdDate", "2024-05-01 09:00:00");
            }
        }
        openMenuTile(R.string.main_menu_office_title);
        waitForScreen(OfficeFragment.class);
        click(R.id.llViewQuotes);
        waitForScreen(ViewQuotesSelectionFragment.class);
        click(R.id.llDate);
        ArchivedQuotesFragment list = waitForScreen(ArchivedQuotesFragment.class);
        View rv = list.getView().findViewById(R.id.rvItems);
        waitFor("both quotes", () -> find(rv, "Jo Bloggs") != null && find(rv, "Ann Smith") != null);

        type(R.id.etSearch, "boiler");
        ((EditText) view(R.id.etSearch)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("the search result", () -> find(rv, "Jo Bloggs") == null && find(rv, "Ann Smith") != null);
        View row = find(rv, "Ann Smith");
        while (row.findViewById(R.id.btnDelete) == null) row = (View) row.getParent();
        usable(row.findViewById(R.id.btnDelete)).performClick();
        // The delete reaches the server, leaving only the quote that did not match the search.
        waitFor("the deletion on the stand-in", () -> server.state().rows("quotes", account.id).size() == 1);
        assertEquals("Jo Bloggs", server.state().rows("quotes", account.id).get(0).get("customer_name"));
        // Clearing the search brings back the full list, without the deleted quote.
        click(R.id.btnCancelSearch);
        waitFor("the full list", () -> find(rv, "Jo Bloggs") != null);
        assertNull(find(rv, "Ann Smith"));
    }
}
