// Stand-in for ML Kit text recognition (its recognizer cannot run here without an initialised MlKitContext): only the members this app calls.
package com.google.mlkit.vision.text;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.Image;

import androidx.camera.view.LifecycleCameraController;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The recognizer reads what is printed on the camera stand-in's picture (the image file named by
 * LifecycleCameraController.IMAGE_PROPERTY) from the text file beside it: same name, ".txt", one
 * printed line a line. Each line gets an equal band of the picture's height as its box. Without
 * such a file the picture has no text.
 */
public class TextRecognition {
    private TextRecognition() {
    }

    public static TextRecognizer getClient(TextRecognizerOptions options) {
        return new TextRecognizer() {
            @Override
            public Task<Text> process(Bitmap bitmap, int rotationDegrees) {
                try {
                    // The task is already complete when returned; the library's finishes later on
                    // a background thread.
                    return Tasks.forResult(read(bitmap));
                } catch (Exception e) {
                    return Tasks.forException(e);
                }
            }

            @Override
            public Task<Text> process(Image image, int rotationDegrees) {
                return unsupported();
            }

            @Override
            public Task<Text> process(Image image, int rotationDegrees, Matrix matrix) {
                return unsupported();
            }

            @Override
            public Task<Text> process(ByteBuffer buffer, int width, int height, int rotationDegrees, int format) {
                return unsupported();
            }

            @Override
            public int getDetectorType() {
                return TYPE_TEXT_RECOGNITION;
            }

            @Override
            public void close() {
            }
        };
    }

    /**
     * The library reads Image and ByteBuffer input too; here those calls give a failed task.
     */
    private static Task<Text> unsupported() {
        return Tasks.forException(new UnsupportedOperationException("only pictures (Bitmap) are read here"));
    }

    private static Text read(Bitmap picture) throws Exception {
        String image = System.getProperty(LifecycleCameraController.IMAGE_PROPERTY);
        File printed = image == null ? null : new File(image.replaceFirst("\\.[^./]*$", "") + ".txt");
        List<String> rows = printed != null && printed.isFile() ? Files.readAllLines(printed.toPath()) : Collections.<String>emptyList();
        List<Text.Line> lines = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            int top = picture.getHeight() * i / rows.size(), bottom = picture.getHeight() * (i + 1) / rows.size();
            lines.add(new Text.Line(rows.get(i), new Rect(0, top, picture.getWidth(), bottom)));
        }
        List<Text.TextBlock> blocks = lines.isEmpty() ? Collections.<Text.TextBlock>emptyList()
                : Collections.singletonList(new Text.TextBlock(lines));
        return new Text(String.join("\n", rows), blocks);
    }
}
