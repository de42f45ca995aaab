/*
 * Drives the account screen and the screens it opens through the app's own views, then checks each
 * change by reading the account the server stores. Each test signs in with openSettings, opens a
 * row, fills its form and then waits for either the settings screen or a server value. Several
 * tests submit and press back inside a block synchronized on server.state(). The request is then
 * sent while the test holds that monitor, and the tests wait for the server to record the change
 * and for the app to settle where back led. This covers a screen being left while its request is
 * still out.
 */
package biz.cyrivia.gasapp.account;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.Map;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.fragment.login.LoginFragment;
import biz.cyrivia.gasapp.fragment.settings.*;
import stubs.server.StandInServer;
import stubs.server.State;

/** The account screen (main menu → Account) and the rows it opens, read back from the server. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTestBase {

    /**
     * Every test starts here. The email chosen is the one the later server.account lookups use to
     * find the stored account.
     */
    private void openSettings(String email) throws Exception {
        signIn(email);
        openAccount();
    }

    @Test
    public void changeEmailThenPassword() throws Exception {
        openSettings("old@fitter.example");
        click(R.id.llEmail);
        waitForScreen(ChangeEmailFragment.class);
        type(R.id.etCurrentPassword, "secret1");
        type(R.id.etNewEmail, "new@fitter.example");
        type(R.id.etNewEmailRetype, "new@fitter.example");
        click(R.id.btnSubmit);
        waitForScreen(SettingsFragment.class);
        // Looked up by the new email, so a successful lookup already shows the email change was
        // stored. The same object is kept and read after each later password change.
        State.Account a = server.account("new@fitter.example");

        click(R.id.tvPassword);
        waitForScreen(ChangePasswordFragment.class);
        type(R.id.etCurrentPassword, "secret1");
        type(R.id.etNewPassword, "better2");
        type(R.id.etNewPasswordRetype, "better2");
        click(R.id.btnSubmit);
        waitForScreen(SettingsFragment.class);
        // Checked right after the settings screen returns, so the new password must be stored
        // before the app goes back.
        assertEquals("better2", a.password);

        // Leaving before the answer arrives.
        click(R.id.tvPassword);
        waitForScreen(ChangePasswordFragment.class);
        type(R.id.etCurrentPassword, "better2");
        type(R.id.etNewPassword, "best3");
        type(R.id.etNewPasswordRetype, "best3");
        // The submit and the back press both happen while the test holds the state's monitor. Any
        // server code that locks the same object waits until the form has been left, so the answer
        // arrives after the screen is gone.
        synchronized (server.state()) {
            click(R.id.btnSubmit);
            activity.onBackPressed();
            settle();
        }
        // Polls the same account object until the late request lands, because the monitor has only
        // just been released.
        waitFor("the newer password on the server", () -> "best3".equals(a.password));
        settle();
        // The late answer must leave the app on the settings screen that the back press reached.
        assertTrue(current() instanceof SettingsFragment);
    }

    @Test
    public void formDetailsAreUploaded() throws Exception {
        serverPost("standin/addAddress", "postcode", "AB1 2CD", "address", "3 Park Row,Leeds");
        openSettings("auto@fitter.example");
        click(R.id.tvFormDetails);
        waitForScreen(AutoFillFragment.class);
        type(R.id.etYourName, "Sam Fitter");
        type(R.id.etBusinessAddressPostCode, "AB1 2CD");
        click(R.id.btAddressLookup);
        // The lookup offers its results as an alert dialog list. clickOnItem(0) picks the only
        // seeded address.
        waitFor("the addresses", () -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null);
        org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("3 Park Row", ((android.widget.EditText) view(R.id.etBusinessAddressLine1)).getText().toString());
        assertEquals("Leeds", ((android.widget.EditText) view(R.id.etBusinessAddressCity)).getText().toString());
        click(R.id.ivSignature);
        // The signature pad is a DialogFragment added to the current screen's child manager under
        // this tag, so its views are read from its own view.
        View pad = ((DialogFragment) current().getChildFragmentManager().findFragmentByTag("_SIGNATURE_DIALOG")).requireView();
        View sv = usable(pad.findViewById(R.id.svSignature));
        // One stroke: down at (10,10), a move to (80,40) at 10 ms, and up there at 20 ms, so the
        // pad has a drawing to save when Done is pressed.
        sv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        sv.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 80, 40, 0));
        sv.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 80, 40, 0));
        usable(pad.findViewById(R.id.btnDone)).performClick();
        settle();
        click(R.id.btSave);
        waitForScreen(SettingsFragment.class);
        State.Account a = server.account("auto@fitter.example");
        // Accepts the name either under the "name" key or under any other key of the engineer map.
        waitFor("autofill upload", () -> "Sam Fitter".equals(a.autofillEngineer.get("name")) || a.autofillEngineer.containsValue("Sam Fitter"));
        assertTrue(a.autofillAddress.containsValue("AB1 2CD"));
        // The drawn signature, decoded from its file and sent as a base64 PNG.
        assertTrue(a.autofillEngineer.getOrDefault("autofill_signature", "").startsWith("iVBORw0KGgo"));
    }

    @Test
    public void leavingWhileAnAddressIsLookedUpDoesNotCrash() throws Exception {
        openSettings("lookup@fitter.example");
        click(R.id.tvFormDetails);
        waitForScreen(AutoFillFragment.class);
        type(R.id.etBusinessAddressPostCode, "ZZ9 9ZZ");
        // The lookup is started and the form left while the monitor is held, so the lookup answer
        // comes back to a screen that is gone.
        synchronized (server.state()) {
            click(R.id.btAddressLookup);
            activity.onBackPressed();
            settle();
        }
        State.Account a = server.account("lookup@fitter.example");
        // Leaving the form still uploads its details, with the typed postcode among the address
        // values.
        waitFor("autofill upload", () -> a.autofillAddress.containsValue("ZZ9 9ZZ"));
        settle();
        waitForScreen(SettingsFragment.class);
    }

    @Test
    public void signatureFromTheServerIsShown() throws Exception {
        openSettings("sig@fitter.example");
        // Stored by the other app under the signature's key in its own case.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 40×20 bitmap is compressed to PNG. Its width of 40 is what the poll below looks
        // for in the shown image.
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        synchronized (server.state()) {
            server.account("sig@fitter.example").autofillEngineer.put("Autofill_Signature", Base64.getEncoder().encodeToString(png.toByteArray()));
        }
        click(R.id.tvFormDetails);
        waitForScreen(AutoFillFragment.class);
        // Polls until the image view's bitmap is 40 pixels wide, the width of the one written into
        // the account. The lambda casts the drawable to BitmapDrawable.
        waitFor("the server's signature", () -> {
            Bitmap shown = ((BitmapDrawable) ((ImageView) view(R.id.ivSignature)).getDrawable()).getBitmap();
            return shown != null && shown.getWidth() == 40;
        });
    }

    @Test
    public void businessDetailsAreSaved() throws Exception {
        openSettings("biz@fitter.example");
        click(R.id.tvBusinessDetails);
        waitForScreen(BusinessDetailsFragment.class);
        click(R.id.llInvoiceDeetz);
        // The editable block only shows after the invoice row is tapped, so typing waits until it
        // is shown.
        waitFor("editable details", () -> current().requireView().findViewById(R.id.editableDetialsLL).isShown());
        type(R.id.etCompanyNumber, "01234567");
        type(R.id.etCIS, "CIS-9");
        click(R.id.btnSave);
        Map<String, Object> business = server.account("biz@fitter.example").business;
        // business is the live map on the server's account, so polling it sees the save once it is
        // stored.
        waitFor("business details on the server", () -> "01234567".equals(business.get("companyNumber")));
        assertEquals("CIS-9", business.get("cisNumber"));

        // Leaving before the answer arrives.
        type(R.id.etCIS, "CIS-10");
        // A second save, this time left before its answer, must still store the changed CIS
        // number.
        synchronized (server.state()) {
            click(R.id.btnSave);
            activity.onBackPressed();
            settle();
        }
        waitFor("the new CIS number on the server", () -> "CIS-10".equals(business.get("cisNumber")));
        settle();
    }

    @Test
    public void countyIsChosenFromLocationSettings() throws Exception {
        // Two counties with the same coordinates, each given an id from nextId, so that only the
        // name tells them apart.
        for (String county : new String[]{"Kent", "Essex"})
            table("counties").add(StandInServer.obj("id", server.state().nextId(), "county", county, "latitude", 51.0, "longitude", 0.5));
        openSettings("loc@fitter.example");
        click(R.id.tvLocation);
        waitForScreen(LocationSettingsFragment.class);
        click(R.id.llCounty);
        waitForScreen(CountySelectionFragment.class);
        clickText("Essex");
        waitForScreen(LocationSettingsFragment.class);
        State.Account a = server.account("loc@fitter.example");
        // The account stores only countyId. The county name is found through the counties table.
        assertEquals("Essex", server.state().find("counties", a.countyId).get("county"));

        // Leaving before the answer arrives.
        click(R.id.llCounty);
        waitForScreen(CountySelectionFragment.class);
        // Waits for both rows to be listed before tapping, so that "Kent" is on screen when
        // clickText looks for it.
        waitFor("the counties", () -> ((androidx.recyclerview.widget.RecyclerView) view(R.id.rvItems)).getAdapter().getItemCount() == 2);
        synchronized (server.state()) {
            clickText("Kent");
            activity.onBackPressed();
            settle();
        }
        waitFor("Kent on the server", () -> "Kent".equals(server.state().find("counties", a.countyId).get("county")));
        settle();
        // The chosen name is also kept in the default shared preferences under
        // _locationCountyName, even though the screen was left before the answer came.
        assertEquals("Kent", android.preference.PreferenceManager.getDefaultSharedPreferences(activity).getString("_locationCountyName", null));
    }

    @Test
    public void profileTypeBoxesExcludeEachOther() throws Exception {
        openSettings("type@fitter.example");
        click(R.id.chkInstallations);
        // Ticking apprentice after installations must clear installer, both on the server and on
        // the box.
        click(R.id.chkApprentice);
        State.Account a = server.account("type@fitter.example");
        waitFor("profile type on the server", () -> a.isApprentice == 1);
        assertEquals(0, a.isInstaller);
        assertFalse(((CheckBox) view(R.id.chkInstallations)).isChecked());
        // Unticking apprentice again sets it back to 0, without ticking anything else.
        click(R.id.chkApprentice);
        waitFor("apprentice unticked on the server", () -> a.isApprentice == 0);
    }

    @Test
    public void deleteAccountRemovesItAndSignsOut() throws Exception {
        openSettings("gone@fitter.example");
        click(R.id.btnDelete);
        // Leaving the account screen before the answer arrives.
        synchronized (server.state()) {
            // Confirms with the dialog button carrying the confirm string, then goes back while
            // the monitor is held.
            clickInDialog(activity.getString(R.string.settings_delete_account_confirm));
            activity.onBackPressed();
            settle();
        }
        waitForScreen(LoginFragment.class);
        // After deletion, byEmail finds no account for this email.
        assertNull(server.state().byEmail("gone@fitter.example"));
        // Starting the app again must also show the login screen, so the sign-out outlasts a
        // restart.
        launch(); // a new start asks for a login too
        waitForScreen(LoginFragment.class);
    }
}
