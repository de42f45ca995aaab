/*
 * Checks the main menu grid tile by tile. For a premium account, each tile in the ordered map must
 * open its screen, and back must return to the menu before the next tile. The test then tries the
 * competition tile with no competition on the server and the BoilerBot button at adapter position
 * 6. For a free account, the gated tiles must leave the menu in place and show the upgrade dialog,
 * while toolbox opens and the premium row leads to the subscription screen.
 */
package biz.cyrivia.gasapp.account;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.dialog.PremiumUpgradeDialog;
import biz.cyrivia.gasapp.fragment.MainGridMenuFragment;
import biz.cyrivia.gasapp.fragment.boilerbot.BoilerBotFragment;
import biz.cyrivia.gasapp.fragment.breaktime.*;
import biz.cyrivia.gasapp.fragment.faultfinder.FaultFinderFragment;
import biz.cyrivia.gasapp.fragment.horrorshow.HorrorShowFragment;
import biz.cyrivia.gasapp.fragment.office.*;
import biz.cyrivia.gasapp.fragment.rhino.RhinoFragment;
import biz.cyrivia.gasapp.fragment.settings.SettingsFragment;
import biz.cyrivia.gasapp.fragment.settings.helpSection.HelpCategoryFragment;
import biz.cyrivia.gasapp.fragment.subscription.PremiumSubscriptionFragment;
import biz.cyrivia.gasapp.fragment.talentshow.TalentShowFragment;
import biz.cyrivia.gasapp.fragment.toolbox.ToolboxFragment;

/** The main menu: every tile opens its section for a premium user; gated tiles offer the upgrade to a free user. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest extends AppTestBase {

    /**
     * Back from a section must land on the menu, and every loop pass relies on that before it
     * clicks the next tile.
     */
    private void backToMenu() {
        activity.onBackPressed();
        waitForScreen(MainGridMenuFragment.class);
    }

    private Fragment upgradeDialog() {
        // The upgrade offer is a dialog fragment in the current screen's child manager under this
        // tag; null means no offer is showing.
        return current().getChildFragmentManager().findFragmentByTag("_PREMIUM_UPGRADE_DIALOG");
    }

    @Test
    public void premiumUserWalksEveryTile() throws Exception {
        String email = "pro@fitter.example";
        signInPremium(email);

        // A LinkedHashMap keeps insertion order, so the tiles are visited in the order listed,
        // each paired with the screen it must open.
        Map<Integer, Class<? extends Fragment>> tiles = new LinkedHashMap<>();
        tiles.put(R.string.main_menu_office_title, OfficeFragment.class);
        tiles.put(R.string.main_menu_toolbox_title, ToolboxFragment.class);
        tiles.put(R.string.main_menu_fault_finder_title, FaultFinderFragment.class);
        tiles.put(R.string.main_menu_break_time_title, BreaktimeFragment.class);
        tiles.put(R.string.calendar, CalendarFragment.class);
        tiles.put(R.string.main_menu_ins_title, RhinoFragment.class);
        tiles.put(R.string.main_menu_hs_title, HorrorShowFragment.class);
        tiles.put(R.string.main_menu_ts_title, TalentShowFragment.class);
        tiles.put(R.string.main_menu_notifs_title, NotificationsFragment.class);
        tiles.put(R.string.main_menu_support_title, HelpCategoryFragment.class);
        tiles.put(R.string.main_menu_account_title, SettingsFragment.class);
        for (Map.Entry<Integer, Class<? extends Fragment>> tile : tiles.entrySet()) {
            clickTile(activity.getString(tile.getKey()));
            waitForScreen(tile.getValue());
            backToMenu();
        }

        // No competition is running on the server: the tile says so.
        clickTile(activity.getString(R.string.main_menu_comp_title));
        waitForDialog(activity.getString(R.string.main_menu_competition_not_running));
        clickInDialog(activity.getString(android.R.string.ok));

        // BoilerBot, the middle row.
        androidx.recyclerview.widget.RecyclerView rv = (androidx.recyclerview.widget.RecyclerView) view(R.id.rv_items);
        // Scrolling first makes the adapter bind position 6, since
        // findViewHolderForAdapterPosition returns null for a row that has no view yet.
        rv.scrollToPosition(6);
        settle();
        // The left button of that row is the one that opens BoilerBot.
        usable(rv.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.left_button)).performClick();
        waitForScreen(BoilerBotFragment.class);
    }

    @Test
    public void freeUserGetsUpgradeOfferOnGatedTiles() throws Exception {
        signIn("free@fitter.example");
        for (int title : new int[]{R.string.main_menu_office_title, R.string.main_menu_fault_finder_title, R.string.main_menu_ins_title}) {
            clickTile(activity.getString(title));
            // A gated tile does not change the screen; the menu stays current, with the dialog
            // added on top.
            assertTrue(current() instanceof MainGridMenuFragment);
            assertTrue(upgradeDialog() instanceof PremiumUpgradeDialog);
            ((PremiumUpgradeDialog) upgradeDialog()).dismiss();
            // Each offer is dismissed and settled before the next tile, so the offer checked comes
            // from that tile's click.
            settle();
        }
        // Toolbox is open to everyone.
        clickTile(activity.getString(R.string.main_menu_toolbox_title));
        waitForScreen(ToolboxFragment.class);
        backToMenu();
        // The premium row leads to the subscription screen.
        clickTile(activity.getString(R.string.try_premium_main_menu_text));
        waitForScreen(PremiumSubscriptionFragment.class);
    }
}
