package biz.cyrivia.gasapp.toolbox;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.Image;

import androidx.camera.view.LifecycleCameraController;

import com.google.android.gms.common.Feature;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.odml.image.MlImage;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.TextRecognizerOptionsInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.fragment.faultfinder.FaultFinderFragment;
import biz.cyrivia.gasapp.fragment.faultfinder.FaultFinderResultsFragment;
import stubs.server.FaultFinderEndpoints;
import stubs.server.ToolboxEndpoints;

/**
 * The GC number scanner: the camera stand-in shows a picture of a data plate, the scanner's own
 * parsing finds the GC number in the recognised lines, the manuals look it up and the results open.
 * ML Kit's recognition model cannot run here, so PlateReader stands in for it and reports the lines
 * printed on the plate. A tall screen leaves the results screen room for its lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp", instrumentedPackages = {"com.google.mlkit.vision.text"}, shadows = {ScannerTest.PlateReading.class})
public class ScannerTest extends ToolboxTestBase {

    @Test
    public void scannedPlateOpensTheAppliancesResults() throws Exception {
        Map<String, Object> combi = ToolboxEndpoints.addManual(server, "Boilers", "Acme", "Combi 30", 4731112);
        FaultFinderEndpoints.addQuestion(server, otherFitter(), "Combi 30 shows F22", "Low pressure fault F22", combi);
        FaultFinderEndpoints.addVideo(server, (int) combi.get("brandId"), "Resetting the Combi 30");
        File plate = File.createTempFile("plate", ".png");
        try (FileOutputStream out = new FileOutputStream(plate)) {
            Bitmap.createBitmap(200, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty(LifecycleCameraController.IMAGE_PROPERTY, plate.getPath());
        PlateReader.lines = List.of("ACME COMBI 30", "GC No.", "47 - 311 - 12");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        signInAs(true);
        clickText("Fault Finder");
        waitForScreen(FaultFinderFragment.class);
        click(R.id.bt_adv_fault_finder);
        clickInDialogWith("Read full terms", "OK");
        waitForScreen(FaultFinderResultsFragment.class);
        waitForText("GC Number: 4731112");
        waitForText("Combi 30 shows F22");
        waitForText("Resetting the Combi 30");
    }

    @After
    public void noCamera() {
        System.clearProperty(LifecycleCameraController.IMAGE_PROPERTY);
    }

    @Implements(TextRecognition.class)
    public static class PlateReading {
        @Implementation
        protected static TextRecognizer getClient(TextRecognizerOptionsInterface options) {
            return new PlateReader();
        }
    }

    /** Reports the lines printed on the plate for any picture, one line per row of the plate. */
    static class PlateReader implements TextRecognizer {
        static List<String> lines = Collections.emptyList();

        @Override
        public Task<Text> process(Bitmap bitmap, int rotationDegrees) {
            List<Text.Line> read = new ArrayList<>();
            for (int i = 0; i < lines.size(); i++) {
                Rect box = new Rect(10, 10 + 20 * i, 190, 28 + 20 * i);
                read.add(new Text.Line(lines.get(i), box, new ArrayList<Point>(), "en", new Matrix(), new ArrayList<>(), 0f, 1f));
            }
            String all = String.join("\n", lines);
            Text.TextBlock block = new Text.TextBlock(all, new Rect(0, 0, 200, 80), new ArrayList<Point>(), "en", new Matrix(), read);
            return Tasks.forResult(new Text(all, List.of(block)));
        }

        @Override public Task<Text> process(MlImage image) { return unsupported(); }
        @Override public Task<Text> process(InputImage image) { return unsupported(); }
        @Override public Task<Text> process(Image image, int rotationDegrees) { return unsupported(); }
        @Override public Task<Text> process(Image image, int rotationDegrees, Matrix matrix) { return unsupported(); }
        @Override public Task<Text> process(ByteBuffer buffer, int width, int height, int rotationDegrees, int format) { return unsupported(); }
        @Override public int getDetectorType() { return TYPE_TEXT_RECOGNITION; }
        @Override public Feature[] getOptionalFeatures() { return new Feature[0]; }
        @Override public void close() {}

        private static Task<Text> unsupported() {
            return Tasks.forException(new UnsupportedOperationException("only pictures are read here"));
        }
    }
}
