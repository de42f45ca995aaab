/*
 * Checks that the main menu's Office tile reaches the office screen and that sign-in stored a
 * reminder time of 2. It then checks that each of four office tiles opens its own screen, pressing
 * back after each one. Tiles and expected screens are paired by index in two parallel arrays. Each
 * round waits for the office, taps the tile, waits for the target screen, then presses back.
 */
package biz.cyrivia.gasapp.office;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.fragment.invoices.PreviousInvoicesFragment;
import biz.cyrivia.gasapp.fragment.office.OfficeFragment;
import biz.cyrivia.gasapp.fragment.office.ViewQuotesSelectionFragment;
import biz.cyrivia.gasapp.fragment.settings.BusinessDetailsFragment;
import biz.cyrivia.gasapp.fragment.toolbox.customers.CustomerFragment;

/** The office hub: the main menu's Office tile opens it and its tiles open their screens. */
@RunWith(RobolectricTestRunner.class)
public class OfficeHubTest extends OfficeTestBase {

    @Test
    public void tilesOpenTheirScreens() {
        openMenuTile(R.string.main_menu_office_title);
        OfficeFragment office = waitForScreen(OfficeFragment.class);
        // The reminder time comes from the stand-in's reminder settings (2 weeks by default).
        waitFor("the reminder time", () -> android.preference.PreferenceManager.getDefaultSharedPreferences(activity).contains("_appUser_remind_time"));
        // The -1 default can never equal 2, so this check cannot pass by falling back to the
        // default.
        assertEquals(2, android.preference.PreferenceManager.getDefaultSharedPreferences(activity).getInt("_appUser_remind_time", -1));

        // Both arrays must keep the same length and order, because entry i of tiles must open
        // entry i of screens.
        int[] tiles = {R.id.llPreviousInvoices, R.id.llViewQuotes, R.id.llCustomers, R.id.llBusinessInvoice};
        Class<?>[] screens = {PreviousInvoicesFragment.class, ViewQuotesSelectionFragment.class, CustomerFragment.class, BusinessDetailsFragment.class};
        for (int i = 0; i < tiles.length; i++) {
            // Waiting here before each tap lets the previous back press finish returning to the
            // office.
            waitForScreen(OfficeFragment.class);
            click(tiles[i]);
            waitForScreen(screens[i].asSubclass(androidx.fragment.app.Fragment.class));
            activity.onBackPressed();
        }
    }
}
