package biz.cyrivia.gasapp.account;

import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.data.AuthenticationManager;
import biz.cyrivia.gasapp.fragment.MainGridMenuFragment;
import biz.cyrivia.gasapp.fragment.login.*;
import biz.cyrivia.gasapp.fragment.settings.SettingsFragment;
import biz.cyrivia.gasapp.fragment.settings.UploadIDCardFragment;
import stubs.server.State;

/** Sign-in jobs from the start screen: register, log in, wrong password, empty field, reset. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestBase {

    /** From the start to registration step two, with this e-mail and a password. */
    private void stepOne(String email) {
        launch();
        waitForScreen(LoginFragment.class);
        click(R.id.btnRegister);
        waitForScreen(RegistrationStepOneFragment.class);
        type(R.id.etEmail, email);
        type(R.id.etRetypeEmail, email);
        type(R.id.etPassword, "pa55word");
        type(R.id.etRetypePassword, "pa55word");
        click(R.id.btnNext);
        waitForScreen(RegistrationStepTwoFragment.class);
    }

    /** Names, terms and business ticked, Next, and the card's upload notice. */
    private void stepTwo(String given, String family) {
        type(R.id.etGivenName, given);
        type(R.id.etFamilyName, family);
        click(R.id.chkTerms);
        click(R.id.chkBusiness);
        click(R.id.btnNext);
        waitForDialog("Your ID card has been uploaded successfully");
        clickInDialog("OK");
    }

    @Test
    public void registerThroughBothStepsThenLogIn() {
        stepOne("new@fitter.example");
        type(R.id.etCardNo, "1234567");
        stepTwo("Alex", "Boilerman");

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

    /**
     * Robolectric's ShadowCamera shadows only the three-callback takePicture (and hands it an empty
     * byte[]); the four-callback one the app calls ends in a no-op native. This camera delivers a
     * 1200x800 JPEG to the JPEG callback on the main looper, as the device's camera does.
     */
    @Implements(Camera.class)
    public static class CameraWithPicture extends ShadowCamera {
        @RealObject private Camera camera;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                                   Camera.PictureCallback postview, Camera.PictureCallback jpeg) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            Bitmap.createBitmap(1200, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, bytes);
            new Handler(Looper.getMainLooper()).post(() -> jpeg.onPictureTaken(bytes.toByteArray(), camera));
        }
    }

    @Test
    @Config(shadows = CameraWithPicture.class)
    public void registerWithIdCardPhotographed() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        stepOne("snap@fitter.example");
        click(R.id.btnIdCard);
        waitForScreen(UploadIDCardFragment.class);
        waitFor("the shutter button", () -> view(R.id.btnTakePic).isShown());
        click(R.id.btnTakePic);
        waitFor("accept/retake", () -> view(R.id.llAcceptRetake).isShown());
        click(R.id.tvAccept);
        waitForScreen(RegistrationStepTwoFragment.class);
        stepTwo("Sally", "Snapper");

        // The photo, reduced to fit 600x600 and turned upright, is the card on the server.
        State.Account account = server.account("snap@fitter.example");
        assertEquals(null, account.cardNumber);
        byte[] card = server.state().files.get(account.cardFileUrl.substring(account.cardFileUrl.lastIndexOf('/') + 1)).data;
        Bitmap stored = BitmapFactory.decodeByteArray(card, 0, card.length);
        assertEquals(400, stored.getWidth());
        assertEquals(600, stored.getHeight());
        // The card photo stays in the app's own files: no copy goes to the shared gallery.
        assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().stream()
                .noneMatch(s -> s.getUri().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString())));
        waitForScreen(MainGridMenuFragment.class);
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
        // The answer may come back after the app has gone to the background.
        controller.pause().resume().pause().stop().saveInstanceState(new android.os.Bundle());
        settle();
        controller.start().resume();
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
        String code = server.resetCode("forgot@fitter.example");
        assertFalse(code == null);

        // Leaving before the answer arrives.
        clickInDialog("OK");
        waitForScreen(LoginFragment.class);
        click(R.id.btnForgottenPassword);
        waitForScreen(ForgottenPasswordFragment.class);
        type(R.id.etEmail, "forgot@fitter.example");
        synchronized (server.state()) {
            click(R.id.btnSubmit);
            activity.onBackPressed();
            settle();
        }
        waitFor("a new reset code", () -> !code.equals(server.resetCode("forgot@fitter.example")));
        settle();
        assertTrue(current() instanceof LoginFragment);
    }

    @Test
    public void firstLoginWithLocationAllowedReachesTheMenu() throws Exception {
        // With coarse location granted the first login asks the server for a stored location
        // (a new account has none) before moving on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        signIn("located@fitter.example");
    }
}
