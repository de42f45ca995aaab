package biz.cyrivia.gasapp.account;

import static org.junit.Assert.*;

import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.data.AuthenticationManager;
import biz.cyrivia.gasapp.fragment.MainGridMenuFragment;
import biz.cyrivia.gasapp.fragment.login.*;
import biz.cyrivia.gasapp.fragment.settings.SettingsFragment;
import stubs.server.State;

/** Sign-in jobs from the start screen: register, log in, wrong password, empty field, reset. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestBase {

    @Test
    public void registerThroughBothStepsThenLogIn() {
        launch();
        waitForScreen(LoginFragment.class);
        click(R.id.btnRegister);
        waitForScreen(RegistrationStepOneFragment.class);
        type(R.id.etEmail, "new@fitter.example");
        type(R.id.etRetypeEmail, "new@fitter.example");
        type(R.id.etPassword, "pa55word");
        type(R.id.etRetypePassword, "pa55word");
        click(R.id.btnNext);
        waitForScreen(RegistrationStepTwoFragment.class);
        type(R.id.etGivenName, "Alex");
        type(R.id.etFamilyName, "Boilerman");
        type(R.id.etCardNo, "1234567");
        ((CheckBox) view(R.id.chkTerms)).setChecked(true);
        ((CheckBox) view(R.id.chkBusiness)).setChecked(true);
        click(R.id.btnNext);
        waitForDialog("Your ID card has been uploaded successfully");
        clickInDialog("OK");

        State.Account account = server.account("new@fitter.example");
        assertEquals("Alex", account.givenName);
        assertEquals("1234567", account.cardNumber);
        // The card is approved on the server, so the pending screen moves on to the main menu.
        waitForScreen(MainGridMenuFragment.class);

        // Sign out from the account screen, then log in again with the new account.
        openAccount();
        click(R.id.btnSignout);
        clickInDialog(activity.getString(R.string.settings_sign_out_confirm));
        waitForScreen(LoginFragment.class);
        type(R.id.etEmail, "new@fitter.example");
        type(R.id.etPassword, "pa55word");
        click(R.id.btnLogin);
        waitForScreen(MainGridMenuFragment.class);
        assertEquals("new@fitter.example", AuthenticationManager.getUser(activity).getEmail());
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        registerOnServer("known@fitter.example", "right1");
        launch();
        type(R.id.etEmail, "known@fitter.example");
        type(R.id.etPassword, "wrong");
        click(R.id.btnLogin);
        waitForDialog("Incorrect email or password");
        assertTrue(current() instanceof LoginFragment);
        assertEquals(null, AuthenticationManager.getUser(activity));
    }

    @Test
    public void emptyPasswordIsRefusedWithoutAsking() {
        launch();
        type(R.id.etEmail, "someone@fitter.example");
        click(R.id.btnLogin);
        waitForDialog(activity.getString(R.string.login_error_provide_password));
        assertTrue(current() instanceof LoginFragment);
    }

    @Test
    public void cardPendingShowsVerifyScreen() throws Exception {
        registerOnServer("pending@fitter.example", "secret1");
        launch();
        type(R.id.etEmail, "pending@fitter.example");
        type(R.id.etPassword, "secret1");
        click(R.id.btnLogin);
        waitForScreen(VerifyEmailFragment.class);
        settle();
        assertTrue(current() instanceof VerifyEmailFragment);
        // Approval on the server moves the user on at the next status check.
        server.account("pending@fitter.example").hasValidGasCard = true;
        controller.pause().resume();
        waitForScreen(MainGridMenuFragment.class);
    }

    @Test
    public void forgottenPasswordSendsResetRequest() throws Exception {
        registerOnServer("forgot@fitter.example", "secret1");
        launch();
        click(R.id.btnForgottenPassword);
        waitForScreen(ForgottenPasswordFragment.class);
        type(R.id.etEmail, "forgot@fitter.example");
        click(R.id.btnSubmit);
        waitForDialog("forgot@fitter.example");
        assertFalse(server.resetCode("forgot@fitter.example") == null);
    }
}
