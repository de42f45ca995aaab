/*
 * Drives the app's customer screens end to end under Robolectric. Each test signs in, seeds
 * customers on the test server with customerOnServer, and moves through the screens by clicks. It
 * then checks what reached the server's "customers" table and the local database. Syncs and server
 * calls finish in the background, so the tests wait with waitFor and waitForScreen instead of
 * asserting straight away. The contact test swaps a row in the static ContactsStandIn.ROWS map and
 * restores it. Both job-address tests start from openJobAddress, which leaves a postcode lookup
 * running.
 */
package biz.cyrivia.gasapp.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import stubs.server.ToolboxEndpoints;

import java.util.Map;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.dialog.AddJobAddressDialog;
import biz.cyrivia.gasapp.fragment.appliances.ApplianceBrandFragment;
import biz.cyrivia.gasapp.fragment.appliances.ApplianceFragment;
import biz.cyrivia.gasapp.fragment.appliances.ApplianceTypesFragment;
import biz.cyrivia.gasapp.fragment.finance.ArchivedQuotesFragment;
import biz.cyrivia.gasapp.fragment.invoices.InvoicesListFragment;
import biz.cyrivia.gasapp.fragment.office.NewQuoteFragment;
import biz.cyrivia.gasapp.fragment.settings.ImportCustomersFragment;
import biz.cyrivia.gasapp.fragment.toolbox.customers.AddApplianceFragment;
import biz.cyrivia.gasapp.fragment.toolbox.customers.CustomerAppliancesFragment;
import biz.cyrivia.gasapp.fragment.toolbox.customers.AddCustomerFragment;
import biz.cyrivia.gasapp.fragment.toolbox.customers.CustomerFragment;
import biz.cyrivia.gasapp.fragment.toolbox.customers.CustomerNotesFragment;
import biz.cyrivia.gasapp.fragment.toolbox.customers.CustomerOptionsFragment;
import biz.cyrivia.gasapp.fragment.toolbox.customers.ViewCustomerFormsFragment;

/** Customers from the Office: add (from a contact, with a postcode lookup), sync, search, options, edit, notes and delete; a quote's job address. */
@RunWith(RobolectricTestRunner.class)
public class CustomersTest extends FormsTestBase {

    @Test
    public void addCustomerWithPostcodeLookup() throws Exception {
        // Registers ContactsStandIn under the contacts authority so the From contact picker reads
        // its rows. This has to happen before the picker opens.
        Robolectric.setupContentProvider(ContactsStandIn.class, ContactsContract.AUTHORITY);
        signIn(true);
        serverPost("standin/addAddress", "postcode", "LS2 7EW", "address", "4 Park Row,Flat 2,Headingley,Leeds,West Yorkshire");
        openCustomers();
        click(R.id.btAddCustomer);
        AddCustomerFragment add = waitForScreen(AddCustomerFragment.class);
        // Imported from the device's contact "Jan Phone" first.
        click(R.id.btnFromContact);
        // The contact picker is a child fragment of the add screen, found by its tag. Its view is
        // only read once waitFor sees the contact's name, because the list fills in the
        // background.
        Fragment contacts = add.getChildFragmentManager().findFragmentByTag("_BREAKTIMEEDITDIALOG");
        waitFor("the contact", () -> text(contacts.requireView()).contains("Jan Phone"));
        usable(((RecyclerView) contacts.requireView().findViewById(R.id.rvItems)).findViewHolderForAdapterPosition(0).itemView).performClick();
        // The phone number is the signal that the contact's details have been copied. The
        // remaining fields are then asserted directly.
        waitFor("the contact's details", () -> "07700 900456".contentEquals(((EditText) view(R.id.etPhone)).getText()));
        assertEquals("Jan", ((EditText) view(R.id.etCustomerFirstName)).getText().toString());
        assertEquals("Phone", ((EditText) view(R.id.etCustomerSurname)).getText().toString());
        assertEquals("jan@example.com", ((EditText) view(R.id.etEmail)).getText().toString());
        assertEquals("9 Oak Road", ((EditText) view(R.id.etAddress1)).getText().toString());
        assertEquals("Flat 1", ((EditText) view(R.id.etAddress2)).getText().toString());
        assertEquals("York", ((EditText) view(R.id.etAddressCity)).getText().toString());
        assertEquals("North Yorkshire", ((EditText) view(R.id.etAddressCounty)).getText().toString());
        assertEquals("YO1 7HH", ((EditText) view(R.id.etPostcode)).getText().toString());
        // A contact whose postal address has no street, only a town and a postcode, gives those.
        Map<String, Object> street = ContactsStandIn.ROWS.get("data");
        // Replaces it with a home postal row that holds only CITY and POSTCODE and no street. The
        // picker must still fill the town and postcode from it.
        ContactsStandIn.ROWS.put("data", Map.of(StructuredPostal.TYPE, StructuredPostal.TYPE_HOME, StructuredPostal.CITY, "Selby", StructuredPostal.POSTCODE, "YO8 4AA"));
        try {
            click(R.id.btnFromContact);
            // The picker is looked up again after the second click instead of reusing the earlier
            // reference.
            Fragment again = add.getChildFragmentManager().findFragmentByTag("_BREAKTIMEEDITDIALOG");
            waitFor("the contact", () -> text(again.requireView()).contains("Jan Phone"));
            usable(((RecyclerView) again.requireView().findViewById(R.id.rvItems)).findViewHolderForAdapterPosition(0).itemView).performClick();
            waitFor("the contact's town", () -> "Selby".contentEquals(((EditText) view(R.id.etAddressCity)).getText()));
            assertEquals("YO8 4AA", ((EditText) view(R.id.etPostcode)).getText().toString());
        } finally {
            // Runs even when an assertion above fails, so the street row is always restored.
            ContactsStandIn.ROWS.put("data", street);
        }
        // Then the name and the address are changed by hand and by a postcode lookup.
        type(R.id.etCustomerFirstName, "Jo");
        type(R.id.etCustomerSurname, "Bloggs");
        // The postcode is typed in lower case without a space. The lookup still finds the seeded
        // "LS2 7EW", yet the saved customer keeps "ls27ew" exactly as typed.
        type(R.id.etPostcode, "ls27ew");
        click(R.id.btAddressLookup);
        // The lookup answers with an AlertDialog that lists the addresses. The test waits until
        // that dialog exists and is showing.
        waitFor("the address list", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("4 Park Row", ((EditText) view(R.id.etAddress1)).getText().toString());
        assertEquals("Flat 2", ((EditText) view(R.id.etAddress2)).getText().toString());
        assertEquals("Leeds", ((EditText) view(R.id.etAddressCity)).getText().toString());
        assertEquals("West Yorkshire", ((EditText) view(R.id.etAddressCounty)).getText().toString());
        click(R.id.btnSave);
        waitForScreen(CustomerFragment.class);
        // rows reads the test server's table. Exactly one customer is expected after the single
        // save.
        waitFor("the customer on the server", () -> rows("customers").size() == 1);
        // Each server row holds the customer that was sent as a JsonObject under "customer".
        JsonObject sent = (JsonObject) rows("customers").get(0).get("customer");
        assertEquals("Bloggs", sent.get("surname").getAsString());
        assertEquals("ls27ew", sent.get("postcode").getAsString());
        // The phone and email still come from the contact, so neither the hand edits nor the
        // lookup overwrote them.
        assertEquals("07700 900456", sent.get("telephone").getAsString());
        assertEquals("jan@example.com", sent.get("email").getAsString());
        // The new customer has to appear in the list under the edited full name, not the contact's
        // name.
        waitFor("the new row", () -> holder(R.id.rvItems, "Jo Bloggs") != null);
    }

    @Test
    public void searchAndCustomerOptions() throws Exception {
        signIn(true);
        customerOnServer("Ann", "Other");
        // Bob's guid is later compared with the customer id that each option screen receives.
        String guid = customerOnServer("Bob", "Smith");
        openCustomers();
        // Both rows come with the background sync; searching before it ends would find nothing.
        waitFor("both rows", () -> holder(R.id.rvItems, "Ann Other") != null && holder(R.id.rvItems, "Bob Smith") != null);
        MenuItem search = ((Toolbar) view(R.id.tbToolbar)).getMenu().findItem(R.id.action_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("smith", true);
        settle();
        // The filtered adapter holds one row, and Ann's row is no longer laid out.
        assertEquals(1, ((RecyclerView) view(R.id.rvItems)).getAdapter().getItemCount());
        assertTrue(holder(R.id.rvItems, "Ann Other") == null);
        clickRow(R.id.rvItems, "Bob Smith");
        waitForScreen(CustomerOptionsFragment.class);
        assertEquals("Bob Smith", ((TextView) view(R.id.tv_customer_name)).getText().toString());

        click(R.id.llForms);
        // The forms screen receives the customer's guid under ARG_CUSTOMER_ID.
        assertEquals(guid, waitForScreen(ViewCustomerFormsFragment.class).requireArguments().getString(CustomerFragment.ARG_CUSTOMER_ID));
        // With no forms, the screen shows a dialog that must be dismissed before going back.
        waitForDialog("You have not created any forms for this customer");
        clickInDialog("Ok");
        activity.onBackPressed();
        waitForScreen(CustomerOptionsFragment.class);

        click(R.id.llQuotes);
        assertEquals(guid, waitForScreen(ArchivedQuotesFragment.class).requireArguments().getString(CustomerFragment.ARG_CUSTOMER_ID));
        // The quotes screen shows a dialog while it fetches. Going back before that dialog closes
        // would leave the fetch running.
        waitFor("the quotes fetched", () -> !ShadowDialog.getLatestDialog().isShowing());
        activity.onBackPressed();
        waitForScreen(CustomerOptionsFragment.class);

        click(R.id.llInvoices);
        // The invoices screen receives the same guid, but under its own key, ARG_OLD_CUSTOMER.
        assertEquals(guid, waitForScreen(InvoicesListFragment.class).requireArguments().getString(InvoicesListFragment.ARG_OLD_CUSTOMER));
        activity.onBackPressed();
        waitForScreen(CustomerOptionsFragment.class);

        click(R.id.llCall);
        // Robolectric records the started intent instead of dialling, so the test can read it
        // back.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel", dial.getData().getScheme());
        // Only the end of the tel: number is checked, so any prefix passes. The full URI is the
        // failure message.
        assertTrue(dial.getData().toString(), dial.getData().getSchemeSpecificPart().endsWith("0113 000000"));
    }

    @Test
    public void syncEditNotesAndDelete() throws Exception {
        signIn(true);
        String guid = customerOnServer("Ann", "Other");
        openCustomers();
        clickRow(R.id.rvItems, "Ann Other");
        waitForScreen(CustomerOptionsFragment.class);

        // Edit reopens AddCustomerFragment filled with the customer's stored values.
        click(R.id.llEdit);
        waitForScreen(AddCustomerFragment.class);
        type(R.id.etPhone, "07700 900123");
        click(R.id.btnSave);
        // The save is asynchronous, so the test waits for the single server row to carry the new
        // telephone.
        waitFor("the edit on the server", () -> "07700 900123".equals(((JsonObject) rows("customers").get(0).get("customer")).get("telephone").getAsString()));
        waitForScreen(CustomerOptionsFragment.class);
        // Back on the options screen, the shown phone must already reflect the edit.
        assertEquals("07700 900123", ((TextView) view(R.id.tv_customer_phone)).getText().toString());

        click(R.id.llNotes);
        waitForScreen(CustomerNotesFragment.class);
        type(R.id.etNotes, "Dog in garden");
        click(R.id.btnSave);
        waitForDialog("Customer notes updated.");
        // The notes have to land both in the server row and in the local database.
        assertEquals("Dog in garden", ((JsonObject) rows("customers").get(0).get("customer")).get("notes").getAsString());
        assertEquals("Dog in garden", activity.getDatabase().getCustomer(guid).getNotes());

        // The two back presses go from notes to options, then from options to the list.
        activity.onBackPressed();
        activity.onBackPressed();
        waitForScreen(CustomerFragment.class);
        // The list is rebuilt once the background sync ends: wait for the row to be laid out.
        waitFor("the row", () -> holder(R.id.rvItems, "Ann Other") != null);
        // Uses the delete button inside the row's own view, not a list-wide action.
        usable(holder(R.id.rvItems, "Ann Other").findViewById(R.id.ibDelete)).performClick();
        settle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) usable(confirm.findViewById(R.id.editText))).setText("DELETE");
        usable(confirm.getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
        // The delete must take effect both on the server and locally.
        waitFor("the delete on the server", () -> rows("customers").isEmpty());
        waitFor("the local delete", () -> activity.getDatabase().getCustomer(guid) == null);
    }

    @Test
    public void deleteConfirmedAfterARefreshDeletesTheTappedCustomer() throws Exception {
        signIn(true);
        customerOnServer("Bob", "Smith");
        openCustomers();
        waitFor("the row", () -> holder(R.id.rvItems, "Bob Smith") != null);
        usable(holder(R.id.rvItems, "Bob Smith").findViewById(R.id.ibDelete)).performClick();
        settle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) usable(confirm.findViewById(R.id.editText))).setText("DELETE");
        // Before confirming, the user leaves the app and comes back: the list is synced again,
        // with Ann (added on another device) above Bob.
        String ann = customerOnServer("Ann", "Other");
        // Pausing and resuming the activity starts a new sync. Ann's row appearing shows that the
        // list has been rebuilt.
        controller.pause().resume();
        waitFor("Ann's row", () -> holder(R.id.rvItems, "Ann Other") != null);
        // The confirmation is pressed only after the rebuild. It must still remove Bob, the row
        // that was tapped, even though Ann now sits above him.
        usable(confirm.getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
        waitFor("the delete on the server", () -> rows("customers").size() == 1);
        // The remaining server row must be Ann's, by the guid returned when she was added.
        assertEquals(ann, rows("customers").get(0).get("guid"));
        waitFor("Bob's row gone", () -> holder(R.id.rvItems, "Bob Smith") == null);
    }

    @Test
    public void customerDeletedOnAnotherDeviceLeavesTheList() throws Exception {
        signIn(true);
        String ann = customerOnServer("Ann", "Other");
        openCustomers();
        waitFor("Ann's row", () -> holder(R.id.rvItems, "Ann Other") != null);
        // Elsewhere Ann is deleted and Bob added, so the server has as many customers as the device.
        synchronized (server.state()) {
            server.state().table("customers").clear();
        }
        // Bob takes Ann's place, so the customer count on the server matches the device's.
        customerOnServer("Bob", "Smith");
        controller.pause().resume();
        // Once Bob shows, the sync has run. Ann must then be gone from both the list and the local
        // database, even though the counts were equal.
        waitFor("Bob's row", () -> holder(R.id.rvItems, "Bob Smith") != null);
        assertTrue(holder(R.id.rvItems, "Ann Other") == null);
        assertTrue(activity.getDatabase().getCustomer(ann) == null);
    }

    @Test
    public void pickedApplianceEditKeptWhenTheAppComesBack() throws Exception {
        signIn(true);
        openNewApplianceForAnn();
        // Adds a manual entry to the server under this type, make and model so the appliance
        // browser has something to pick.
        ToolboxEndpoints.addManual(server, "Boilers", "Ideal", "Logic 30", 4734901);
        click(R.id.btSelectAppliance);
        clickText("Boilers");
        clickText("Ideal");
        // The model row's text joins the make and the model.
        clickText("Ideal Logic 30");
        waitForScreen(AddApplianceFragment.class);
        type(R.id.etApplianceModel, "Logic 35");
        // The lifecycle round trip must not reload the picked appliance over the model typed by
        // hand.
        controller.pause().resume();
        assertEquals("Logic 35", ((EditText) view(R.id.etApplianceModel)).getText().toString());
    }

    @Test
    public void appliancePickedAddedAndRemoved() throws Exception {
        signIn(true);
        openNewApplianceForAnn();
        // Picked in the appliance browser: type, make, then model hand the choice back.
        ToolboxEndpoints.addManual(server, "Boilers", "Ideal", "Logic 30", 4734901);
        click(R.id.btSelectAppliance);
        waitForScreen(ApplianceTypesFragment.class);
        clickText("Boilers");
        waitForScreen(ApplianceBrandFragment.class);
        clickText("Ideal");
        waitForScreen(ApplianceFragment.class);
        clickText("Ideal Logic 30");
        waitForScreen(AddApplianceFragment.class);
        assertEquals("Boilers", ((EditText) view(R.id.etApplianceType)).getText().toString());
        assertEquals("Ideal", ((EditText) view(R.id.etApplianceBrand)).getText().toString());
        assertEquals("Logic 30", ((EditText) view(R.id.etApplianceModel)).getText().toString());
        type(R.id.etUniqueSerialNo, "SN-123"); // scanning it: BarcodeScanTest
        click(R.id.btnSave);
        waitForScreen(CustomerAppliancesFragment.class);
        // One appliance row is built into llAppliances for the single picked appliance.
        assertEquals(1, ((ViewGroup) view(R.id.llAppliances)).getChildCount());
        assertTrue(text(view(R.id.llAppliances)).contains("Boilers"));

        // Goes back to the customer form. Saving the customer is what the test then waits on
        // before checking the server's appliance list.
        activity.onBackPressed();
        waitForScreen(AddCustomerFragment.class);
        click(R.id.btnSave);
        waitFor("the appliance on the server", () -> appliances().size() == 1);
        assertTrue(appliances().get(0).toString().contains("SN-123"));
        assertTrue(appliances().get(0).toString().contains("Logic 30"));

        click(R.id.llEdit);
        // Adds a second appliance by hand, giving it only the type "Fire".
        click(R.id.btnAddAppliance);
        waitForScreen(CustomerAppliancesFragment.class);
        click(R.id.btnAdd);
        type(R.id.etApplianceType, "Fire");
        click(R.id.btnSave);
        waitForScreen(CustomerAppliancesFragment.class);
        // Removes the first row, the picked boiler. The wait below expects only the Fire appliance
        // to remain.
        usable(((ViewGroup) view(R.id.llAppliances)).getChildAt(0).findViewById(R.id.ibDelete)).performClick();
        settle();
        clickInDialog(activity.getString(R.string.generic_remove));
        // The server keeps the other appliance.
        waitFor("the removal on the server", () -> appliances().size() == 1 && appliances().get(0).toString().contains("Fire"));
    }

    /**
     * Reads the "appliances" array of the first server customer row only, so it suits tests that
     * have a single customer.
     */
    private com.google.gson.JsonArray appliances() {
        return ((JsonObject) rows("customers").get(0).get("customer")).getAsJsonArray("appliances");
    }

    /** Office, create quote for Ann Other, job address not the customer's: Add job address. */
    private AddJobAddressDialog openJobAddress() {
        customerOnServer("Ann", "Other");
        clickTile(activity.getString(R.string.main_menu_office_title));
        click(R.id.llCreateQuote);
        clickRow(R.id.rvItems, "Ann Other");
        NewQuoteFragment quote = waitForScreen(NewQuoteFragment.class);
        // Switching off the same-address toggle is what makes the Add job address row appear.
        usable(holder(R.id.rvItems, "Job address").findViewById(R.id.swSameAddress)).performClick();
        settle();
        clickRow(R.id.rvItems, activity.getString(R.string.quote_add_job_address));
        // The job-address dialog is a child fragment of the quote screen, found by its tag.
        AddJobAddressDialog dialog = (AddJobAddressDialog) quote.getChildFragmentManager().findFragmentByTag("_JOB_ADDRESS_DIALOG");
        ((EditText) usable(dialog.requireView().findViewById(R.id.etPostCode))).setText("ZZ9 9ZZ");
        usable(dialog.requireView().findViewById(R.id.btnLookupPostcode)).performClick();
        // Returns while the lookup is still running; each caller decides what happens next.
        return dialog;
    }

    @Test
    public void jobAddressFromTheCustomerListAfterALookupFoundNothing() throws Exception {
        signIn(true);
        AddJobAddressDialog dialog = openJobAddress();
        waitForDialog("No matching addresses found.");
        clickInDialog(activity.getString(android.R.string.ok));
        // After the empty lookup, the address is filled from a customer instead.
        usable(dialog.requireView().findViewById(R.id.btnFromCustomerList)).performClick();
        clickRow(R.id.rvItems, "Ann Other");
        waitForScreen(NewQuoteFragment.class);
        // The dialog's view may be missing just after returning to the quote, so getView is
        // checked before its fields are read.
        waitFor("Ann's address", () -> dialog.getView() != null && "1 Mill Lane".contentEquals(((EditText) dialog.requireView().findViewById(R.id.etAddress1)).getText()));
        assertEquals("Leeds", ((EditText) dialog.requireView().findViewById(R.id.etCity)).getText().toString());
        assertEquals("West Yorkshire", ((EditText) dialog.requireView().findViewById(R.id.etCounty)).getText().toString());
        assertEquals("LS1 1AA", ((EditText) dialog.requireView().findViewById(R.id.etPostCode)).getText().toString());
    }

    @Test
    public void jobAddressCancelledDuringALookup() throws Exception {
        signIn(true);
        AddJobAddressDialog dialog = openJobAddress();
        // Cancelled before the lookup answers; its answer then comes to a closed dialog.
        usable(dialog.requireView().findViewById(R.id.btnCancel)).performClick();
        // A real sleep gives the lookup's background answer time to arrive after the cancel.
        // settle then runs any work it posted. The test passes if nothing throws and the quote
        // screen stays.
        Thread.sleep(1000);
        settle();
        waitForScreen(NewQuoteFragment.class);
    }

    @Test
    public void importCustomersScreenExplainsTheImport() throws Exception {
        signIn(false);
        clickTile(activity.getString(R.string.main_menu_account_title));
        click(R.id.tvImportCustomers);
        waitForScreen(ImportCustomersFragment.class);
        // The import screen must show the full explanatory string from resources.
        assertTrue(text(current().requireView()).contains(activity.getString(R.string.import_customers_text)));
    }
}
