package biz.cyrivia.gasapp.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.fragment.toolbox.customers.AddCustomerFragment;
import biz.cyrivia.gasapp.fragment.toolbox.customers.CustomerFragment;
import biz.cyrivia.gasapp.fragment.toolbox.customers.CustomerNotesFragment;
import biz.cyrivia.gasapp.fragment.toolbox.customers.CustomerOptionsFragment;

/** Customers from the Office: add (with a postcode lookup), sync, edit, notes and delete. */
@RunWith(RobolectricTestRunner.class)
public class CustomersTest extends FormsTestBase {

    private void openCustomers() {
        clickTile(activity.getString(R.string.main_menu_office_title));
        click(R.id.llCustomers);
        waitForScreen(CustomerFragment.class);
    }

    @Test
    public void addCustomerWithPostcodeLookup() throws Exception {
        signIn(true);
        serverPost("standin/addAddress", "postcode", "LS2 7EW", "address", "4 Park Row,Flat 2,Headingley,Leeds,West Yorkshire");
        openCustomers();
        click(R.id.btAddCustomer);
        waitForScreen(AddCustomerFragment.class);
        type(R.id.etCustomerFirstName, "Jo");
        type(R.id.etCustomerSurname, "Bloggs");
        type(R.id.etPostcode, "ls27ew");
        click(R.id.btAddressLookup);
        waitFor("the address list", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("4 Park Row", ((EditText) view(R.id.etAddress1)).getText().toString());
        assertEquals("Headingley ,Leeds", ((EditText) view(R.id.etAddressCity)).getText().toString());
        click(R.id.btnSave);
        waitForScreen(CustomerFragment.class);
        waitFor("the customer on the server", () -> rows("customers").size() == 1);
        JsonObject sent = (JsonObject) rows("customers").get(0).get("customer");
        assertEquals("Bloggs", sent.get("surname").getAsString());
        assertEquals("ls27ew", sent.get("postcode").getAsString());
        assertTrue(holder(R.id.rvItems, "Jo Bloggs") != null);
    }

    @Test
    public void syncEditNotesAndDelete() throws Exception {
        signIn(true);
        String guid = customerOnServer("Ann", "Other");
        openCustomers();
        clickRow(R.id.rvItems, "Ann Other");
        waitForScreen(CustomerOptionsFragment.class);

        click(R.id.llEdit);
        waitForScreen(AddCustomerFragment.class);
        type(R.id.etPhone, "07700 900123");
        click(R.id.btnSave);
        waitFor("the edit on the server", () -> "07700 900123".equals(((JsonObject) rows("customers").get(0).get("customer")).get("telephone").getAsString()));
        waitForScreen(CustomerOptionsFragment.class);

        click(R.id.llNotes);
        waitForScreen(CustomerNotesFragment.class);
        type(R.id.etNotes, "Dog in garden");
        click(R.id.btnSave);
        waitForDialog("Customer notes updated.");
        assertEquals("Dog in garden", ((JsonObject) rows("customers").get(0).get("customer")).get("notes").getAsString());
        assertEquals("Dog in garden", activity.getDatabase().getCustomer(guid).getNotes());

        activity.onBackPressed();
        activity.onBackPressed();
        waitForScreen(CustomerFragment.class);
        holder(R.id.rvItems, "Ann Other").findViewById(R.id.ibDelete).performClick();
        settle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) confirm.findViewById(R.id.editText)).setText("DELETE");
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the delete on the server", () -> rows("customers").isEmpty());
        waitFor("the local delete", () -> activity.getDatabase().getCustomer(guid) == null);
    }
}
