package biz.cyrivia.gasapp.office;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.dialog.AddQuoteDetailsDialog;
import biz.cyrivia.gasapp.fragment.finance.ArchivedQuotesFragment;
import biz.cyrivia.gasapp.fragment.office.NewQuoteFragment;
import biz.cyrivia.gasapp.fragment.office.OfficeFragment;
import biz.cyrivia.gasapp.fragment.office.QuoteChoiceFragment;
import biz.cyrivia.gasapp.fragment.office.ViewQuotesSelectionFragment;
import biz.cyrivia.gasapp.fragment.toolbox.customers.CustomerFragment;

/** New quote: office → customer → details → save → quote options; then found in the quotes list and reopened. */
@RunWith(RobolectricTestRunner.class)
public class QuoteTest extends OfficeTestBase {

    @Test
    public void quoteIsSavedAndReopened() {
        String guid = addServerCustomer("Jo", "Bloggs", "jo@example.com");
        openMenuTile(R.string.main_menu_office_title);
        waitForScreen(OfficeFragment.class).getView().findViewById(R.id.llCreateQuote).performClick();
        tapText(waitForScreen(CustomerFragment.class).getView(), "Jo Bloggs");
        NewQuoteFragment quote = waitForScreen(NewQuoteFragment.class);

        tapText(quote.getView(), "Add quote details");
        AddQuoteDetailsDialog details = waitForDialog(quote.getChildFragmentManager(), AddQuoteDetailsDialog.class);
        ((EditText) details.getDialog().findViewById(R.id.etJobDescription)).setText("Replace radiator valves");
        ((EditText) details.getDialog().findViewById(R.id.etQuotePrice)).setText("1234.5");
        details.getDialog().findViewById(R.id.btnConfirm).performClick();
        idle();
        tapText(quote.getView(), "Save quote");

        QuoteChoiceFragment options = waitForScreen(QuoteChoiceFragment.class);
        List<Map<String, Object>> stored = server.state().rows("quotes", account.id);
        assertEquals(1, stored.size());
        assertEquals(guid, stored.get(0).get("customerId"));
        assertEquals("1234.50", stored.get(0).get("price"));
        assertEquals("1 High Street", stored.get(0).get("addr1"));
        assertEquals(stored.get(0).get("id"), options.getArguments().getInt("_formId"));

        // Office → view quotes → by date: the quote is listed and opens for editing.
        for (int i = 0; i < 4 && !(shown() instanceof OfficeFragment); i++) { activity.onBackPressed(); idle(); }
        waitForScreen(OfficeFragment.class).getView().findViewById(R.id.llViewQuotes).performClick();
        waitForScreen(ViewQuotesSelectionFragment.class).getView().findViewById(R.id.llDate).performClick();
        tapText(waitForScreen(ArchivedQuotesFragment.class).getView(), "Jo Bloggs");
        NewQuoteFragment edit = waitForScreen(NewQuoteFragment.class);
        waitFor("the loaded quote", () -> find(edit.getView(), "Valid for 7 Days") != null);
    }
}
