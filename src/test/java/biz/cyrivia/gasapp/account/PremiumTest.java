package biz.cyrivia.gasapp.account;

import static org.junit.Assert.*;

import android.preference.PreferenceManager;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.fragment.MainGridMenuFragment;
import biz.cyrivia.gasapp.fragment.subscription.PremiumSubscriptionFragment;

/** Premium: the introduction offer, an unpaid purchase that stays unpaid, and the premium view. */
@RunWith(RobolectricTestRunner.class)
public class PremiumTest extends AppTestBase {

    @Test
    public void freeUserIsIntroducedToPremiumOnce() throws Exception {
        signIn("intro@fitter.example");
        waitFor("the premium introduction", () -> current().getChildFragmentManager().findFragmentByTag("_PREMIUM_INTRO_DIALOG") != null);
        DialogFragment intro = (DialogFragment) current().getChildFragmentManager().findFragmentByTag("_PREMIUM_INTRO_DIALOG");
        intro.requireView().findViewById(R.id.btnMore).performClick();
        waitForScreen(PremiumSubscriptionFragment.class);
        activity.onBackPressed();
        waitForScreen(MainGridMenuFragment.class);
        settle();
        assertTrue(current().getChildFragmentManager().findFragmentByTag("_PREMIUM_INTRO_DIALOG") == null);
    }

    @Test
    public void purchaseTheServerCannotValidateStaysUnpaid() throws Exception {
        signIn("buyer@fitter.example");
        clickTile(activity.getString(R.string.try_premium_main_menu_text));
        waitForScreen(PremiumSubscriptionFragment.class);
        assertEquals(View.VISIBLE, view(R.id.nsvSignUp).getVisibility());

        // Google Play reports a purchase (as the billing library would); the server refuses its token.
        Field f = MainActivity.class.getDeclaredField("purchasesUpdatedListener");
        f.setAccessible(true);
        waitFor("the billing client", () -> { try { return f.get(activity) != null; } catch (Exception e) { return false; } });
        Purchase purchase = new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"ga_sub_pro_one_month\",\"purchaseToken\":\"tok-1\",\"purchaseState\":0,\"acknowledged\":false}", "sig");
        ((PurchasesUpdatedListener) f.get(activity)).onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), List.of(purchase));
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
