/*
 * Robolectric tests of the Fault Finder's GC number scanner. The scanned test writes a blank plate
 * image plus a .txt of its text lines and names the image through the camera controller's
 * property. The app then parses the GC number from those lines, looks the appliance up and opens
 * its results. The typed test uses the sheet's own entry path instead. openScanner is the shared
 * path in; the @After hook clears the camera property so it does not reach later tests.
 */
package biz.cyrivia.gasapp.toolbox;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.widget.TextView;

import androidx.camera.view.LifecycleCameraController;
import androidx.fragment.app.DialogFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.fragment.faultfinder.FaultFinderFragment;
import biz.cyrivia.gasapp.fragment.faultfinder.FaultFinderResultsFragment;
import stubs.server.FaultFinderEndpoints;
import stubs.server.ToolboxEndpoints;

/**
 * The GC number scanner: the camera stand-in shows a picture of a data plate, the text recognition
 * stand-in reads the lines printed on it (the .txt beside the picture), the scanner's own parsing
 * finds the GC number among them, the manuals look it up and the results open. A tall screen
 * leaves the results screen room for its lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class ScannerTest extends ToolboxTestBase {

    /**
     * A scanned plate leads to the appliance's results, which list its linked question and its
     * brand's video.
     */
    @Test
    public void scannedPlateOpensTheAppliancesResults() throws Exception {
        Map<String, Object> combi = ToolboxEndpoints.addManual(server, "Boilers", "Acme", "Combi 30", 4731112);
        // Linked to the Combi 30, so it appears on that appliance's results.
        FaultFinderEndpoints.addQuestion(server, otherFitter(), "Combi 30 shows F22", "Low pressure fault F22", combi);
        // Attached by brand id rather than by model, yet still expected on the model's results.
        FaultFinderEndpoints.addVideo(server, (int) combi.get("brandId"), "Resetting the Combi 30");
        File plate = File.createTempFile("plate", ".png");
        try (FileOutputStream out = new FileOutputStream(plate)) {
            // The image content does not matter; only its path and the .txt next to it are used.
            Bitmap.createBitmap(200, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Same base name with .txt; the spaced number "47 - 311 - 12" is expected to come out as
        // 4731112 on the results.
        Files.write(new File(plate.getPath().replaceFirst("\\.png$", ".txt")).toPath(), List.of("ACME COMBI 30", "GC No.", "47 - 311 - 12"));
        // Names the image the camera controller should deliver in place of a live camera frame.
        System.setProperty(LifecycleCameraController.IMAGE_PROPERTY, plate.getPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        openScanner();
        waitForScreen(FaultFinderResultsFragment.class);
        // The scanned number is shown with spaces and dashes removed.
        waitForText("GC Number: 4731112");
        waitForText("Combi 30 shows F22");
        waitForText("Resetting the Combi 30");
    }

    /**
     * Typing the GC number by hand on the scanner's sheet opens the same results screen.
     */
    @Test
    public void typedGcNumberOpensTheAppliancesResults() throws Exception {
        ToolboxEndpoints.addManual(server, "Boilers", "Acme", "Combi 30", 4731112);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        openScanner();
        clickInDialogWith("Enter it myself");
        // Nothing typed and nothing chosen: the sheet stays for the number.
        clickInDialogWith("Type the GC number", "Search");
        // The sheet is a child of the current screen, found by this tag.
        DialogFragment sheet = (DialogFragment) current().getChildFragmentManager().findFragmentByTag("PARTS_FINDER");
        ((TextView) usable(sheet.requireView().findViewById(R.id.et_gc_no))).setText("47-311-12");
        clickInDialogWith("Type the GC number", "Search");
        waitForScreen(FaultFinderResultsFragment.class);
        // A typed number is shown exactly as typed, dashes kept, unlike the scanned one.
        waitForText("GC Number: 47-311-12");
    }

    /** Signs in (premium), then Fault Finder, the scanner and its terms. */
    private void openScanner() throws Exception {
        signInAs(true);
        clickText("Fault Finder");
        waitForScreen(FaultFinderFragment.class);
        click(R.id.bt_adv_fault_finder);
        // The terms dialog must be accepted before the scanner opens.
        clickInDialogWith("Read full terms", "OK");
    }

    /**
     * System properties outlive a test, so the camera image is cleared after each one.
     */
    @After
    public void noCamera() {
        System.clearProperty(LifecycleCameraController.IMAGE_PROPERTY);
    }
}
