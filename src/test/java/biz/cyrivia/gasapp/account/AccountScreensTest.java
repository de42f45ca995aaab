/*
 * Drives the account screens under Robolectric against a stub server and checks what the server
 * stored afterwards. It covers the new-terms gate after login, e-mail code verification, and the
 * business payment details and late payment terms. Each test acts through AppTestBase helpers such
 * as type, click, waitForScreen and waitForDialog, then reads the stub's State.Account. Some saves
 * are repeated with a back press inside a block that holds server.state(), so a reply that comes
 * after the screen has gone is also exercised.
 */
package biz.cyrivia.gasapp.account;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.fragment.MainGridMenuFragment;
import biz.cyrivia.gasapp.fragment.login.VerifyEmailFragment;
import biz.cyrivia.gasapp.fragment.settings.*;
import stubs.server.State;

/** New terms, e-mail verification, payment details and late payment terms. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends AppTestBase {

    @Test
    public void newTermsMustBeAcceptedBeforeTheMenu() throws Exception {
        String email = registered("terms@fitter.example");
        // Raising the server's terms version to 2 after registration makes the login stop at
        // NewTermsFragment instead of going on to the menu.
        server.state().termsVersion = 2;
        logIn(email);
        waitForScreen(NewTermsFragment.class);
        // Submitting with nothing ticked brings up the new_terms_validation_none dialog, and the
        // screen stays where it is.
        click(R.id.btnSubmit);
        waitForDialog(activity.getString(R.string.new_terms_validation_none));
        clickInDialog("OK");
        // Ticking only chkDoNotMarket is enough to pass, so the account ends up with terms version
        // 2 and marketing 0.
        click(R.id.chkDoNotMarket);
        click(R.id.btnSubmit);
        waitForScreen(MainGridMenuFragment.class);
        State.Account a = server.account(email);
        assertEquals(2, a.termsVersion);
        assertEquals(0, a.marketing);
    }

    @Test
    public void emailCodeIsVerifiedFromThePendingScreen() throws Exception {
        registerOnServer("code@fitter.example", "secret1");
        logIn("code@fitter.example");
        waitForScreen(VerifyEmailFragment.class);
        click(R.id.tvResendVerification);
        waitForDialog("successfully re-sent");
        clickInDialog("OK");
        assertFalse(activity.isFinishing());
        // A made-up code is refused with a server-style message before the real code is typed in.
        type(R.id.etCode, "000000x");
        click(R.id.btnVerify);
        waitForDialog("That verification code is not correct");
        clickInDialog("OK");
        // The real code is read straight from the stub.
        type(R.id.etCode, server.verificationCode("code@fitter.example"));
        click(R.id.btnVerify);
        waitFor("verified", () -> server.account("code@fitter.example").emailVerified == 1);
        // Once the code has been used, the stub holds no code for this address.
        assertNull(server.verificationCode("code@fitter.example"));
    }

    @Test
    public void paymentDetailsAndLateTermsAreSaved() throws Exception {
        signIn("pay@fitter.example");
        openAccount();
        click(R.id.tvBusinessDetails);
        waitForScreen(BusinessDetailsFragment.class);
        click(R.id.llPaymentDetails);
        waitForScreen(PaymentDetailsFragment.class);
        type(R.id.etBankName, "Fitters Bank");
        type(R.id.etAccountName, "S Fitter");
        type(R.id.etAccountNumber, "12345678");
        // The sort code is typed in three two-digit boxes and reaches the server joined with
        // hyphens as 11-22-33. The payment terms arrive as the integer 30, not as a string.
        type(R.id.etSortCode1, "11");
        type(R.id.etSortCode2, "22");
        type(R.id.etSortCode3, "33");
        type(R.id.etPaymentTerms, "30");
        click(R.id.btnSave);
        // The waitFor below reads the value from this same map, so the check relies on it being
        // the account's live map.
        Map<String, Object> business = server.account("pay@fitter.example").business;
        waitFor("payment details on the server", () -> "Fitters Bank".equals(business.get("bankName")));
        assertEquals("11-22-33", business.get("sortCode"));
        assertEquals(30, business.get("paymentTerms"));

        // Saving again and leaving before the answer arrives.
        type(R.id.etBankName, "Builders Bank");
        // The save, the back press and a settle all run while the test holds server.state(). This
        // makes the answer come only after the payment screen has been left. The waitFor after the
        // block then checks that the new bank still reached the server.
        synchronized (server.state()) {
            click(R.id.btnSave);
            activity.onBackPressed();
            settle();
        }
        waitFor("the new bank on the server", () -> "Builders Bank".equals(business.get("bankName")));
        waitForScreen(BusinessDetailsFragment.class);
        click(R.id.llLatePayment);
        waitForScreen(LatePaymentTermsFragment.class);
        type(R.id.etInvoiceTerms, "2% a month after 30 days");
        type(R.id.etQuotesTerms, "Valid for 30 days");
        click(R.id.btnSave);
        waitForScreen(BusinessDetailsFragment.class);
        State.Account a = server.account("pay@fitter.example");
        assertEquals("2% a month after 30 days", a.invoiceTerms);

        // Saving the terms again and leaving before the answer arrives.
        click(R.id.llLatePayment);
        waitForScreen(LatePaymentTermsFragment.class);
        // Typing waits until the saved terms have loaded into the field, so the edit starts from
        // the loaded text.
        waitFor("the saved terms", () -> "2% a month after 30 days".equals(((android.widget.EditText) view(R.id.etInvoiceTerms)).getText().toString()));
        type(R.id.etInvoiceTerms, "3% a month after 30 days");
        synchronized (server.state()) {
            click(R.id.btnSave);
            activity.onBackPressed();
            settle();
        }
        // a is the account object read earlier, and the waitFor polls its invoiceTerms field for
        // the later save.
        waitFor("the new terms on the server", () -> "3% a month after 30 days".equals(a.invoiceTerms));
        settle();
        // After the late answer has been handled, the back press must still have left
        // BusinessDetailsFragment showing.
        assertTrue(current() instanceof BusinessDetailsFragment);
    }
}
