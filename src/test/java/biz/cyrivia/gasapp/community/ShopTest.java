package biz.cyrivia.gasapp.community;

import static org.junit.Assert.assertEquals;
import static biz.cyrivia.gasapp.account.AppTestBase.usable;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.util.Base64;
import android.view.KeyEvent;

import android.webkit.WebView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.data.wolseley.WolseleyBasketItem;
import biz.cyrivia.gasapp.fragment.breaktime.NotificationsFragment;
import biz.cyrivia.gasapp.fragment.massiveDeals.MassiveDealDetailFragment;
import biz.cyrivia.gasapp.fragment.massiveDeals.MassiveDealsListFragment;
import biz.cyrivia.gasapp.fragment.wolseley.ApplyForWolseleyAccountFragment;
import biz.cyrivia.gasapp.fragment.wolseley.BranchChooserFragment;
import biz.cyrivia.gasapp.fragment.wolseley.CatalogueProductDetailsFragment;
import biz.cyrivia.gasapp.fragment.wolseley.CataloguePageFragment;
import biz.cyrivia.gasapp.fragment.wolseley.LinkSettingsFragment;
import biz.cyrivia.gasapp.fragment.wolseley.LinkWolseleyAccountFragment;
import biz.cyrivia.gasapp.fragment.wolseley.PreviousOrderDetailsFragment;
import biz.cyrivia.gasapp.fragment.wolseley.SearchResultsFragment;
import biz.cyrivia.gasapp.fragment.wolseley.SubmissionSuccessFragment;
import biz.cyrivia.gasapp.fragment.wolseley.WolseleyBasketFragment;
import biz.cyrivia.gasapp.fragment.wolseley.WolseleyFaqFragment;
import biz.cyrivia.gasapp.fragment.wolseley.WolseleyHomeFragment;
import biz.cyrivia.gasapp.fragment.wolseley.WolseleyPreviousFragment;
import stubs.server.CommunityEndpoints;

/** Massive Deals and the Wolseley shop, each opened from a notification's link as the app routes it. */
public class ShopTest extends CommunityTestBase {

    /** The link-account form's fields, in the order the form shows them. */
    private static final int[] LINK_FIELDS = {R.id.etFirstName, R.id.etLastName, R.id.etAccountName, R.id.etAccountNo,
            R.id.etAddr1, R.id.etAddr2, R.id.etTown, R.id.etCounty, R.id.etPostcode, R.id.etPhone};

    /** With location allowed (after signing in), the deals list asks for no permission. */
    private void openFromNotification(String message, String link, boolean allowLocation) {
        // The notification is stored for me before login, so it is already listed when the
        // notifications screen first loads.
        onServer(st -> CommunityEndpoints.notify(st, me.id, 0, message, "breaktime", 0, 0, link));
        login(true);
        if (allowLocation) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        tap(activity.getString(R.string.main_menu_notifs_title));
        await(NotificationsFragment.class);
        tap(message);
    }

    @Test
    public void massiveDealDetailAndVote() {
        Map<String, Object> deal = deal("20% off flue kits");
        // A stored rating of -1 for this deal. The list shows it as the vote arrow rotated by 180
        // degrees.
        onServer(st -> st.insert("deal_votes", me.id, "dealId", deal.get("id"), "rating", -1)); // voted down before
        openFromNotification("New deals near you", "gasapp://merchantdeals", true);
        await(MassiveDealsListFragment.class);
        assertEquals(180f, view(R.id.ivVoted).getRotation(), 0); // the arrow of the earlier down vote
        tap("20% off flue kits");
        await(MassiveDealDetailFragment.class);
        org.junit.Assert.assertTrue(((android.widget.TextView) view(R.id.tvExpiry)).getText().toString().startsWith("Expires 01/01/00 ("));
        tap(view(R.id.ibVoteUp));
        // Polls the first of my vote rows until its rating is 1. The lines after it check that the
        // row still names this deal.
        waitFor("vote stored", () -> onServer(st -> Integer.valueOf(1).equals(st.rows("deal_votes", me.id).get(0).get("rating"))));
        assertEquals(1, (int) onServer(st -> st.rows("deal_votes", me.id).get(0).get("rating")));
        assertEquals(deal.get("id"), onServer(st -> st.rows("deal_votes", me.id).get(0).get("dealId")));
    }

    @Test
    public void wolseleyLinkChooseBranchBasketAndOrder() {
        // Seeds one trade account, the L01 branch, a Boilers category, a CB30 product at 900.0 in
        // that category, and a stock row of 3 at L01. The stock row is returned so that its count
        // can be read after ordering.
        Map<String, Object> stock = onServer(st -> {
            st.insert("wolseley_trade_accounts", 0, "accountName", "Fitter Heating", "accountNo", "12345");
            branch(st, "L01", "Leeds Central");
            Map<String, Object> boilers = st.insert("wolseley_catalogue", 0, "title", "Boilers", "parent", 0, "type", "CATEGORY");
            st.insert("wolseley_catalogue", 0, "title", "Combi boiler 30kW", "parent", boilers.get("id"), "type", "PRODUCT",
                    "productCode", "CB30", "price", 900.0);
            return st.insert("wolseley_stock", 0, "branchCode", "L01", "productCode", "CB30", "stock", 3);
        });
        openFromNotification("Order from Wolseley in the app", "gasapp://wolseleyshop", false);
        await(WolseleyHomeFragment.class);

        tap(activity.getString(R.string.wolseley_link_account_now));
        await(LinkWolseleyAccountFragment.class);
        String[] values = {"Sam", "Fitter", "Fitter Heating", "12345", "2 Mill Lane", "Unit 4", "Leeds", "West Yorkshire", "LS2 2BB", "0113000000"};
        // Pairs each field id with the value at the same index. Both arrays hold ten entries.
        for (int i = 0; i < LINK_FIELDS.length; i++) type(LINK_FIELDS[i], values[i]);
        tap(view(R.id.btSubmit));
        // Submitting brings up a dialog, which is confirmed with the trial_dialog_ok string.
        tap(activity.getString(R.string.trial_dialog_ok));
        await(WolseleyHomeFragment.class);

        chooseBranch("Leeds Central");

        tap("Boilers");
        await(CataloguePageFragment.class);
        tap("Combi boiler 30kW");
        await(CatalogueProductDetailsFragment.class);
        find("3 in stock at Leeds Central");
        ((Spinner) view(R.id.sp_quantity)).setSelection(1);
        tap(view(R.id.bt_add_to_basket));
        // The basket lives in the app's local database, keyed by product code and branch code.
        WolseleyBasketItem line = activity.getDatabase().getBasketItem("CB30", "L01");
        assertEquals(2, line.getQuantity());

        tap("View basket");
        await(WolseleyBasketFragment.class);
        find("£1800.00");
        type(R.id.et_order_ref, "JOB-7");
        tap(view(R.id.bt_order));
        await(SubmissionSuccessFragment.class);
        assertEquals(1, (int) onServer(st -> st.rows("wolseley_orders", me.id).size()));
        // Ordering 2 of the 3 in stock leaves 1 on the seeded stock row. The branch's basket is
        // emptied as well.
        assertEquals(1, (int) onServer(st -> (Integer) stock.get("stock")));
        assertEquals(0, activity.getDatabase().getBasketItemsForBranch("L01").length);
    }

    @Test
    public void wolseleyLinkFormLeftWhileSending() {
        openFromNotification("Order from Wolseley in the app", "gasapp://wolseleyshop", false);
        await(WolseleyHomeFragment.class);
        tap(activity.getString(R.string.wolseley_link_account_now));
        await(LinkWolseleyAccountFragment.class);
        for (int field : LINK_FIELDS) type(field, "1");
        // Sent, then Cancel before the answer comes back.
        usable(view(R.id.btSubmit)).performClick();
        usable(view(R.id.btCancel)).performClick();
        // The application is still stored on the server, and the app returns to the shop's home.
        waitFor("application stored", () -> onServer(st -> !st.rows("wolseley_links", me.id).isEmpty()));
        settle();
        await(WolseleyHomeFragment.class);
    }

    @Test
    public void wolseleyLinkWithAnItemOpensIt() {
        Map<String, Object> boilers = onServer(st -> {
            st.insert("wolseley_links", me.id, "accountName", "Fitter Heating", "accountNo", "12345", "linked", true);
            return st.insert("wolseley_catalogue", 0, "title", "Boilers", "parent", 0, "type", "CATEGORY");
        });
        // The link's last segment is the category id turned into a string and Base64-encoded with
        // NO_WRAP. The opened page must carry the same id in _categoryId.
        String id = Base64.encodeToString(String.valueOf(boilers.get("id")).getBytes(), Base64.NO_WRAP);
        openFromNotification("Boilers this week", "gasapp://wolseleyshop/" + id, false);
        assertEquals(boilers.get("id"), await(CataloguePageFragment.class).requireArguments().getInt("_categoryId"));
    }

    @Test
    public void wolseleyPreviousOrders() {
        onServer(st -> {
            // The link already names branch L01. The order has one line of 10 at 2.5, which
            // matches its total of 25.0.
            st.insert("wolseley_links", me.id, "accountName", "Fitter Heating", "accountNo", "12345", "linked", true, "branchCode", "L01");
            branch(st, "L01", "Leeds Central");
            return st.insert("wolseley_orders", me.id, "orderNumber", "WOL77", "branchCode", "L01", "orderRef", "JOB-1", "total", 25.0,
                    "lines", List.of(Map.of("productCode", "PX1", "description", "Pipe clips", "price", 2.5, "quantity", 10)));
        });
        openFromNotification("Your order is ready", "gasapp://wolseleyshop", false);
        await(WolseleyHomeFragment.class);
        tap("View previous orders");
        await(WolseleyPreviousFragment.class);
        // The row's text joins the order number, the count of lines and today(). The tap goes to
        // the row's cl_root view.
        tap(row("WOL77: 1 item, " + today()).findViewById(R.id.cl_root));
        await(PreviousOrderDetailsFragment.class);
        find("Pipe clips");
    }

    @Test
    public void wolseleyRejectedApplicationShowsItsReason() {
        onServer(st -> st.insert("wolseley_links", me.id, "accountName", "Fitter Heating", "accountNo", "999", "linked", false,
                "rejected", "Account number not found"));
        openFromNotification("About your Wolseley account", "gasapp://wolseleyshop", false);
        await(WolseleyHomeFragment.class);
        find(activity.getString(R.string.wolseley_submission_rejected_title));
        // The rejection reason stored on the link row is appended to the fixed message.
        find("Your request to link your Wolseley account to Gas App UK has been rejected for the following reasons: Account number not found");

        tap(activity.getString(R.string.wolseley_create_account));
        await(ApplyForWolseleyAccountFragment.class);
        tap(view(R.id.bt_create_account));
        // The create-account button starts an ACTION_VIEW intent. Only its host is checked.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("www.wolseley.co.uk", browser.getData().getHost());
    }

    @Test
    public void wolseleySearchThenUnlink() {
        onServer(st -> {
            st.insert("wolseley_links", me.id, "accountName", "Fitter Heating", "accountNo", "12345", "linked", true);
            st.insert("wolseley_catalogue", 0, "title", "Copper pipe 15mm", "parent", 0, "type", "PRODUCT", "productCode", "CP15", "price", 4.2);
            return st.insert("wolseley_catalogue", 0, "title", "Radiator valve", "parent", 0, "type", "PRODUCT", "productCode", "RV1", "price", 9.0);
        });
        openFromNotification("Shop now", "gasapp://wolseleyshop", false);
        await(WolseleyHomeFragment.class);
        type(R.id.et_search, "copper");
        tap(view(R.id.bt_search));
        await(SearchResultsFragment.class);
        // With no default branch, the results show a prompt and no products.
        find("Please select a default branch before selecting a product");
        assertEquals(null, findNow("Copper pipe 15mm"));

        // As if a branch had been chosen before (the chooser itself is in the ordering test).
        android.preference.PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString(BranchChooserFragment.PREF_DEFAULT_BRANCH_CODE, "L01").commit();
        tap(view(R.id.bt_search));
        await(SearchResultsFragment.class);
        find("Copper pipe 15mm");
        // Only the product matching "copper" is listed.
        assertEquals(null, findNow("Radiator valve"));
        activity.onBackPressed();
        await(WolseleyHomeFragment.class);

        tap("Wolseley link settings");
        await(LinkSettingsFragment.class);
        tap(activity.getString(R.string.unlink_account));
        tap("Unlink now");
        // Unlinking removes my link row from the server.
        waitFor("unlinked on server", () -> onServer(st -> st.rows("wolseley_links", me.id).isEmpty()));
    }

    @Test
    public void massiveDealsComeFromThePhoneOnAQuickReturn() {
        Map<String, Object> deal = deal("20% off flue kits");
        openFromNotification("New deals near you", "gasapp://merchantdeals", true);
        await(MassiveDealsListFragment.class);
        find("20% off flue kits");
        activity.onBackPressed();
        await(NotificationsFragment.class);

        // Removes the same map object from the server table, so any later list must come from what
        // the phone kept.
        onServer(st -> st.table("massive_deals").remove(deal));
        tap("New deals near you");
        await(MassiveDealsListFragment.class);
        find("20% off flue kits");
    }

    @Test
    public void wolseleyOutOfStockProductFindsABranchWithStock() {
        onServer(st -> {
            st.insert("wolseley_links", me.id, "accountName", "Fitter Heating", "accountNo", "12345", "linked", true);
            branch(st, "L01", "Leeds Central");
            branch(st, "Y01", "York Road");
            Map<String, Object> pipes = st.insert("wolseley_catalogue", 0, "title", "Pipes", "parent", 0, "type", "CATEGORY");
            st.insert("wolseley_catalogue", 0, "title", "Copper pipe 15mm", "parent", pipes.get("id"), "type", "PRODUCT", "productCode", "CP15", "price", 4.2);
            return st.insert("wolseley_stock", 0, "branchCode", "Y01", "productCode", "CP15", "stock", 5);
        });
        openFromNotification("Shop now", "gasapp://wolseleyshop", false);
        await(WolseleyHomeFragment.class);
        chooseBranch("Leeds Central");
        tap("Pipes");
        await(CataloguePageFragment.class);
        tap("Copper pipe 15mm");
        await(CatalogueProductDetailsFragment.class);
        find("Out of stock at Leeds Central");

        tap("Change branch");
        await(BranchChooserFragment.class);
        // Each branch made by branch() has the same address and postcode. The text joins the stock
        // count and the distance with a newline.
        find("5 in stock\n0.0 miles");
        type(R.id.et_search, "York");
        // Sends the enter key to the search field to run the search, then settles for its results.
        view(R.id.et_search).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        settle();
        find("York Road");
        assertEquals(1, ((RecyclerView) view(R.id.rv_items)).getAdapter().getItemCount()); // each branch once
        tap("York Road");
        // Choosing a branch asks for confirmation, then returns to the product, which now shows
        // the new branch's stock.
        tap(activity.getString(R.string.trial_dialog_ok));
        await(CatalogueProductDetailsFragment.class);
        find("5 in stock at York Road");
    }

    @Test
    public void wolseleyNewSearchStaysAfterOpeningAProduct() {
        onServer(st -> {
            st.insert("wolseley_links", me.id, "accountName", "Fitter Heating", "accountNo", "12345", "linked", true);
            branch(st, "L01", "Leeds Central");
            st.insert("wolseley_catalogue", 0, "title", "Copper pipe 15mm", "parent", 0, "type", "PRODUCT", "productCode", "CP15", "price", 4.2);
            return st.insert("wolseley_catalogue", 0, "title", "Radiator valve", "parent", 0, "type", "PRODUCT", "productCode", "RV1", "price", 9.0);
        });
        openFromNotification("Shop now", "gasapp://wolseleyshop", false);
        await(WolseleyHomeFragment.class);
        chooseBranch("Leeds Central");
        type(R.id.et_search, "copper");
        tap(view(R.id.bt_search));
        await(SearchResultsFragment.class);
        find("Copper pipe 15mm");

        // A second search is run from the results screen. Going back from a product must return to
        // the results of this newer search.
        type(R.id.et_search, "valve");
        tap(view(R.id.bt_search));
        tap("Radiator valve");
        await(CatalogueProductDetailsFragment.class);
        activity.onBackPressed();
        await(SearchResultsFragment.class);
        find("Radiator valve");
        assertEquals(null, findNow("Copper pipe 15mm"));
    }

    @Test
    public void wolseleyFaqFromTheBasket() {
        onServer(st -> {
            st.insert("wolseley_links", me.id, "accountName", "Fitter Heating", "accountNo", "12345", "linked", true);
            return branch(st, "L01", "Leeds Central");
        });
        openFromNotification("Shop now", "gasapp://wolseleyshop", false);
        await(WolseleyHomeFragment.class);
        chooseBranch("Leeds Central");
        tap(view(R.id.iv_basket));
        await(WolseleyBasketFragment.class);
        tap(view(R.id.tv_faq_link));
        WebView page = await(WolseleyFaqFragment.class).getView().findViewById(R.id.wv_faq);
        // The FAQ screen's web view must have loaded this address last.
        assertEquals("https://www.wolseley.co.uk/faqs/", shadowOf(page).getLastLoadedUrl());
    }

    /** Picks the default branch from the shop's home, as the member does, and comes back there. */
    private void chooseBranch(String name) {
        // Starts from the home screen's branch prompt, then taps the named branch and confirms,
        // which returns to home with that branch as default.
        tap("To start shopping select your branch");
        await(BranchChooserFragment.class);
        tap(name);
        tap(activity.getString(R.string.trial_dialog_ok));
        await(WolseleyHomeFragment.class);
    }

    private static Map<String, Object> branch(stubs.server.State st, String code, String name) {
        // Every branch gets the same address and postcode. Only the code and name differ between
        // them.
        return st.insert("wolseley_branches", 0, "branch_code", code, "branch_name", name, "address1", "1 Canal St", "postcode", "LS1 1AA");
    }

    private static String today() {
        // The first ten characters of State.now(), which the previous-orders row text is expected
        // to end with.
        return stubs.server.State.now().substring(0, 10);
    }
}
