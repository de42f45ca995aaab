package biz.cyrivia.gasapp.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.fragment.settings.*;

/** Pictures chosen from the gallery: the form logo and the profile picture reach the server. */
@RunWith(RobolectricTestRunner.class)
public class PicturesTest extends AppTestBase {

    /**
     * Polls until the host's child fragment manager holds a fragment under the tag, then returns
     * it as a dialog. The prompts are child dialogs, so the activity's manager would not find
     * them.
     */
    private DialogFragment dialogIn(Fragment host, String tag) {
        waitFor(tag, () -> host.getChildFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) host.getChildFragmentManager().findFragmentByTag(tag);
    }

    /** Taps "gallery" in the host's picture prompt and returns a picture as the gallery app would. */
    private void pickFromGallery(Fragment host) throws Exception {
        usable(dialogIn(host, "_IMAGEPROMPT").requireView().findViewById(R.id.btnGallery)).performClick();
        // Settling lets the click start the gallery request before the test reads that request
        // below.
        settle();
        File picture = new File(activity.getCacheDir(), "logo.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Takes the request the app actually started, so the reply is matched to it rather than to
        // a new intent.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        settle();
    }

    private void openAccount(String email) throws Exception {
        // Granted before sign-in, so the app finds the camera permission already held when the
        // picture prompt opens.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        signIn(email);
        openAccount();
    }

    @Test
    public void formLogoIsUploaded() throws Exception {
        openAccount("logo@fitter.example");
        click(R.id.tvBusinessDetails);
        waitForScreen(BusinessDetailsFragment.class);
        click(R.id.llLogo);
        FormPictureFragment logo = waitForScreen(FormPictureFragment.class);
        click(R.id.ivFormImage);
        pickFromGallery(logo);
        waitFor("the logo on the server", () -> server.account("logo@fitter.example").formPictureUrl != null);
        // After the upload, the thumbnail URL cached in the default preferences must equal the URL
        // the server stored.
        assertEquals(server.account("logo@fitter.example").formPictureUrl,
                android.preference.PreferenceManager.getDefaultSharedPreferences(activity).getString("_appUser_formPicThumb", null));
        // Reset removes the logo on the server too.
        click(R.id.btnReset);
        clickInDialog("Yes, reset");
        waitFor("the logo gone from the server", () -> server.account("logo@fitter.example").formPictureUrl == null);
        // Leaving while a new logo uploads.
        click(R.id.ivFormImage);
        // Picking and pressing back happen while this thread holds the server state's lock. Any
        // server code locking on the same state waits until the block ends, so the screen is gone
        // before the upload can be answered.
        synchronized (server.state()) {
            pickFromGallery(logo);
            activity.onBackPressed();
            settle();
        }
        waitFor("the new logo on the server", () -> server.account("logo@fitter.example").formPictureUrl != null);
        // A final settle lets the late answer be processed after the screen has been left.
        settle();
    }

    @Test
    public void profilePictureIsChangedFromTheProfileSheet() throws Exception {
        openAccount("face@fitter.example");
        click(R.id.tvProfilePic);
        // The profile sheet is a child dialog of the account screen. The picture prompt and the
        // preview then open as children of the sheet itself.
        DialogFragment sheet = dialogIn(current(), "_USER_PROFILE_BOTTOM_SHEET");
        usable(sheet.requireView().findViewById(R.id.bt_change_profile_pic)).performClick();
        settle();
        pickFromGallery(sheet);
        // The preview dialog's OK is tapped before the test waits for the server's profile picture
        // URL.
        usable(dialogIn(sheet, "_IMAGEPREVIEWDIALOG").requireView().findViewById(R.id.btnOK)).performClick();
        waitFor("the picture on the server", () -> server.account("face@fitter.example").profilePictureUrl != null);
    }
}
