/*
 * With premium() false the account is a free one. For both the office and calendar tiles the test
 * checks that a PremiumUpgradeDialog opens on the menu's child fragment manager and that the menu
 * stays the current screen.
 */
package biz.cyrivia.gasapp.office;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.dialog.PremiumUpgradeDialog;
import biz.cyrivia.gasapp.fragment.MainGridMenuFragment;

/** A free user gets the upgrade offer, not the office or the calendar. */
@RunWith(RobolectricTestRunner.class)
public class FreeUserGateTest extends OfficeTestBase {

    @Override
    protected boolean premium() { return false; }

    @Test
    public void officeAndCalendarOfferTheUpgrade() {
        for (int tile : new int[]{R.string.main_menu_office_title, R.string.calendar}) {
            MainGridMenuFragment menu = (MainGridMenuFragment) current();
            openMenuTile(tile);
            PremiumUpgradeDialog offer = waitForDialog(menu.getChildFragmentManager(), PremiumUpgradeDialog.class);
            assertTrue(current() instanceof MainGridMenuFragment);
            // The offer is dismissed and the looper idled, so the menu is current again when the
            // next tile is opened.
            offer.dismiss();
            idle();
        }
    }
}
