/*
 * Renders a Code 128 barcode into a PNG file, hands its path to the camera through
 * `LifecycleCameraController.IMAGE_PROPERTY`, then presses the appliance form's scan button. The
 * test builds the scanner activity from the intent that press started, waits until the activity
 * finishes, and delivers its result back to the form. It then checks the serial text field. The
 * system property is set before the scanner starts and is cleared after every test, so no other
 * test sees the image.
 */
package biz.cyrivia.gasapp.forms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;

import androidx.camera.view.LifecycleCameraController;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.fragment.forms.shared.BarcodeScanner;

/**
 * The serial number scanner: the camera stand-in sees a Code 128 barcode made with zxing's writer,
 * the scanner reads it from the camera's frame and the appliance form shows the serial. Reading
 * the frame's pixels needs Robolectric's native graphics.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BarcodeScanTest extends FormsTestBase {

    @Test
    public void scannedBarcodeFillsTheSerialNumber() throws Exception {
        // The matrix is 400 wide and 120 high, the same size as the pixel array and the bitmap
        // built below.
        BitMatrix bars = new MultiFormatWriter().encode("SN-4731112", BarcodeFormat.CODE_128, 400, 120);
        int[] pixels = new int[400 * 120];
        // The pixels are in row-major order: index i is column i % 400 of row i / 400, so i = 401
        // is column 1 of row 1. Set bits become black and clear bits become white.
        for (int i = 0; i < pixels.length; i++) pixels[i] = bars.get(i % 400, i / 400) ? Color.BLACK : Color.WHITE;
        File image = File.createTempFile("serial", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // PNG is lossless, so the quality argument 100 does not change the output.
            Bitmap.createBitmap(pixels, 400, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // This is set before the scan is started, so the camera used by the scanner reads this
        // file.
        System.setProperty(LifecycleCameraController.IMAGE_PROPERTY, image.getPath());

        signIn(true);
        openNewApplianceForAnn();
        // The camera permission is granted before the click, so the scan button goes straight to
        // the scanner.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(R.id.scan_serial_no);
        // Robolectric only records an activity started for a result, so the test builds that
        // activity itself from the recorded intent.
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        BarcodeScanner scanner = Robolectric.buildActivity(BarcodeScanner.class, scan.intent).setup().get();
        // The scanner finishes once it has read a barcode, and `waitFor` polls until it does.
        waitFor("the barcode read", scanner::isFinishing);
        // Hands the scanner's result code and data back to the form, as the system would on
        // return.
        shadowOf(activity).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        settle();
        assertEquals("SN-4731112", ((EditText) view(R.id.etUniqueSerialNo)).getText().toString());
    }

    @After
    public void noCamera() {
        // Clearing the property keeps later tests in the same JVM from getting the barcode image.
        System.clearProperty(LifecycleCameraController.IMAGE_PROPERTY);
    }
}
