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
import android.view.ViewGroup;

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
import java.util.ArrayList;
import java.util.List;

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
     * 1200x800 JPEG to the JPEG callback on the main looper, as the device's camera does. It keeps
     * every camera opened, and opening waits while a test holds that list.
     */
    @Implements(Camera.class)
    public static class CameraWithPicture extends ShadowCamera {
        static final List<Camera> opened = new ArrayList<>();
        @RealObject private Camera camera;

        @Implementation
        protected static Camera open() {
            synchronized (opened) {
                Camera camera = ShadowCamera.open();
                opened.add(camera);
                return camera;
            }
        }

        /** Whether cameras were opened and every one has been given back. */
        static boolean allReleased() {
            synchronized (opened) {
                return !opened.isEmpty() && opened.stream().allMatch(c -> shadowOf(c).isReleased());
            }
        }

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
        CameraWithPicture.opened.clear();
        stepOne("snap@fitter.example");
        click(R.id.btnIdCard);
        waitForScreen(UploadIDCardFragment.class);
        waitFor("the shutter button", () -> view(R.id.btnTakePic).isShown());
        // Away to another app and back: the preview comes back and the shutter works.
        controller.pause().stop();
        settle();
        controller.start().resume();
        waitFor("the camera preview", () -> ((ViewGroup) view(R.id.camera_preview)).getChildCount() > 0);
        click(R.id.btnTakePic);
        waitFor("accept/retake", () -> view(R.id.llAcceptRetake).isShown());
        click(R.id.tvAccept);
        waitForScreen(RegistrationStepTwoFragment.class);
        settle();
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

    /** Back from the card camera before it has opened: the camera, once open, is given back. */
    @Test
    @Config(shadows = CameraWithPicture.class)
    public void leavingTheCardCameraWhileItOpensGivesItBack() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CameraWithPicture.opened.clear();
        stepOne("quick@fitter.example");
        synchronized (CameraWithPicture.opened) {
            click(R.id.btnIdCard);
            activity.onBackPressed();
            settle();
        }
        waitFor("the camera opened", () -> !CameraWithPicture.opened.isEmpty());
        settle();
        assertTrue(current() instanceof RegistrationStepTwoFragment);
        assertTrue(CameraWithPicture.allReleased());
    }

    /** The card photo sent from the account screen of a pending account; the answer comes while the app is in the background. */
    @Test
    @Config(shadows = CameraWithPicture.class)
    public void idCardSentFromTheAccountWhileInTheBackground() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        registerOnServer("later@fitter.example", "secret1");
        logIn("later@fitter.example");
        waitForScreen(VerifyEmailFragment.class);
        ((androidx.appcompat.widget.Toolbar) view(R.id.tbToolbar)).getMenu().performIdentifierAction(R.id.action_settings, 0);
        waitForScreen(SettingsFragment.class);
        click(R.id.tvIDCard);
        waitForScreen(UploadIDCardFragment.class);
        waitFor("the shutter button", () -> view(R.id.btnTakePic).isShown());
        click(R.id.btnTakePic);
        waitFor("accept/retake", () -> view(R.id.llAcceptRetake).isShown());
        synchronized (server.state()) {
            click(R.id.tvAccept);
            controller.pause().stop().saveInstanceState(new android.os.Bundle());
            settle();
        }
        waitFor("the card on the server", () -> server.account("later@fitter.example").cardFileUrl != null);
        settle();
        controller.start().resume();
        waitForDialog("Your ID card has been uploaded successfully");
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

    /** The verify screen's answers arrive after the app was closed, then while it is in the background. */
    @Test
    public void verifyScreenAnswersAfterLeaving() throws Exception {
        registerOnServer("late@fitter.example", "secret1");
        logIn("late@fitter.example");
        waitForScreen(VerifyEmailFragment.class);
        settle();
        String code = server.verificationCode("late@fitter.example");
        synchronized (server.state()) {
            click(R.id.tvResendVerification);
            activity.onBackPressed();
            controller.pause().stop().destroy();
            settle();
        }
        waitFor("a new code", () -> !code.equals(server.verificationCode("late@fitter.example")));
        settle();

        launch();
        waitForScreen(VerifyEmailFragment.class);
        String second = server.verificationCode("late@fitter.example");
        synchronized (server.state()) {
            click(R.id.tvResendVerification);
            controller.pause().stop().saveInstanceState(new android.os.Bundle());
            settle();
        }
        waitFor("another code", () -> !second.equals(server.verificationCode("late@fitter.example")));
        settle();
        controller.start().resume();
        waitForDialog("The verification email has been successfully re-sent.");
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
