/*
 * Runs a camera preview with an image analyzer that tries to read a barcode from every frame and
 * closes the activity with the first text it reads.
 */
package biz.cyrivia.gasapp.fragment.forms.shared;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.view.LifecycleCameraController;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import biz.cyrivia.gasapp.databinding.FragmentBarcodeScannerBinding;

/**
 * The serial number scanner, started for a result by the appliance screens (which hold the camera
 * permission first). The camera's preview fills content_frame; each frame is searched for a
 * barcode (zxing) and the first one read is returned as RESULT_OK with the String extra
 * "_serial_no". Back returns RESULT_CANCELED. What the callers do with the value is theirs.
 */
public class BarcodeScanner extends AppCompatActivity {

    private static final String EXTRA_SERIAL_NO = "_serial_no";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentBarcodeScannerBinding binding = FragmentBarcodeScannerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        PreviewView previewView = new PreviewView(this);
        binding.contentFrame.addView(previewView);
        LifecycleCameraController cameraController = new LifecycleCameraController(this);
        // The analyzer runs on the main executor, so setResult and finish are called on the UI
        // thread.
        cameraController.setImageAnalysisAnalyzer(ContextCompat.getMainExecutor(this), image -> {
            Bitmap frame = image.toBitmap();
            // The frame is already copied into a bitmap, so closing it here frees the camera for
            // the next frame before decoding is done.
            image.close();
            // One ARGB int per pixel; a 640 by 480 frame needs 307200 entries.
            int[] pixels = new int[frame.getWidth() * frame.getHeight()];
            frame.getPixels(pixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
            try {
                // A fresh MultiFormatReader tries every format it supports, HybridBinarizer turns
                // the luminance into black and white, and decode throws NotFoundException when it
                // finds nothing.
                String serial = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                        new RGBLuminanceSource(frame.getWidth(), frame.getHeight(), pixels)))).getText();
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_SERIAL_NO, serial));
                finish();
            } catch (NotFoundException e) {
                // No barcode in this frame: keep looking.
            }
        });
        // Binding to the activity's lifecycle starts the camera and the analysis when the activity
        // starts and stops them when it stops.
        cameraController.bindToLifecycle(this);
        previewView.setController(cameraController);
    }
}
