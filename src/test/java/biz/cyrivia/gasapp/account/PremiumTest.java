package biz.cyrivia.gasapp.account;

import static org.junit.Assert.*;

import android.preference.PreferenceManager;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.fragment.MainGridMenuFragment;
import biz.cyrivia.gasapp.fragment.subscription.PremiumSubscriptionFragment;

/** Premium: the introduction offer, the store stand-in's price and purchase flow (it ends unpaid), a refused purchase, and the premium view. */
@RunWith(RobolectricTestRunner.class)
public class PremiumTest extends AppTestBase {

    @Test
    public void freeUserIsIntroducedToPremiumOnce() throws Exception {
        signIn("intro@fitter.example");
        // The introduction is a child dialog of the current screen and may arrive after sign-in,
        // so it is polled for.
        waitFor("the premium introduction", () -> current().getChildFragmentManager().findFragmentByTag("_PREMIUM_INTRO_DIALOG") != null);
        DialogFragment intro = (DialogFragment) current().getChildFragmentManager().findFragmentByTag("_PREMIUM_INTRO_DIALOG");
        intro.requireView().findViewById(R.id.btnMore).performClick();
        waitForScreen(PremiumSubscriptionFragment.class);
        // Going back to the menu must not bring the introduction up again. Settle lets any resume
        // work finish before its absence is checked.
        activity.onBackPressed();
        waitForScreen(MainGridMenuFragment.class);
        settle();
        assertTrue(current().getChildFragmentManager().findFragmentByTag("_PREMIUM_INTRO_DIALOG") == null);
    }

    private void openPremiumOffer(String email) throws Exception {
        signIn(email);
        clickTile(activity.getString(R.string.try_premium_main_menu_text));
        waitForScreen(PremiumSubscriptionFragment.class);
        waitFor("the store's price", () -> "£4.99".equals(text(view(R.id.tvSubscription)).trim()));
    }

    @Test
    public void subscribeWithoutPayingStaysFree() throws Exception {
        openPremiumOffer("free@fitter.example");
        click(R.id.btnSubmit);
        settle();
        // An empty dialog text means no dialog appeared after submitting.
        assertEquals("", dialogText());
        assertEquals(View.VISIBLE, usable(view(R.id.nsvSignUp)).getVisibility());
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(activity).getInt("_premiumUser_", 0));
        assertFalse(server.account("free@fitter.example").premium);
    }

    @Test
    public void purchaseTheServerCannotValidateStaysUnpaid() throws Exception {
        openPremiumOffer("buyer@fitter.example");
        // The test's own call: the store stand-in reports a purchase; the server refuses its token.
        activity.getBillingClient().deliverPurchase(new Purchase("{\"purchaseToken\":\"tok-1\",\"acknowledged\":false}", "sig"));
        // The refusal must reach the user as this dialog before the state checks below run.
        waitForDialog("The purchase could not be validated");

        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(activity).getInt("_premiumUser_", 0));
        assertFalse(server.account("buyer@fitter.example").premium);
        assertEquals(View.VISIBLE, view(R.id.nsvSignUp).getVisibility());
    }

    @Test
    public void premiumAccountSeesTheWelcomeView() throws Exception {
        String email = "member@fitter.example";
        signInPremium(email);
        clickTile(activity.getString(R.string.main_menu_account_title));
        click(R.id.tvPremium);
        waitForScreen(PremiumSubscriptionFragment.class);
        assertEquals(View.VISIBLE, view(R.id.nsvWelcome).getVisibility());
        assertEquals(View.GONE, view(R.id.nsvSignUp).getVisibility());
    }
}
