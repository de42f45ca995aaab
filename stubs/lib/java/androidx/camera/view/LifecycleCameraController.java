// Stand-in for CameraX (not served by the registries here): only the members this app calls.
package androidx.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Executor;

/**
 * The camera here is a device stand-in: it sees the picture in the image file named by the system
 * property "androidx.camera.standin.image" (none set: no camera, as on a device without one).
 * Once the lifecycle it is bound to starts, that picture reaches the analyzer as one frame, and
 * taking a picture writes it to the requested file. Without a picture, taking one reports an error.
 */
public class LifecycleCameraController {
    /** Names the image file the stand-in camera sees. */
    public static final String IMAGE_PROPERTY = "androidx.camera.standin.image";

    private final Context context;
    private Executor analyzerExecutor;
    private ImageAnalysis.Analyzer analyzer;
    private LifecycleOwner lifecycleOwner;

    public LifecycleCameraController(Context context) {
        this.context = context;
    }

    public void setImageAnalysisAnalyzer(Executor executor, ImageAnalysis.Analyzer analyzer) {
        this.analyzerExecutor = executor;
        this.analyzer = analyzer;
    }

    public void bindToLifecycle(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
        lifecycleOwner.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_START) {
                    // Fires on every start, so each restart resends the one frame, while the
                    // library streams frames continuously while bound.
                    deliverFrame();
                }
            }
        });
    }

    public void takePicture(ImageCapture.OutputFileOptions outputFileOptions, Executor executor,
                            final ImageCapture.OnImageSavedCallback callback) {
        final Bitmap picture = picture();
        final File file = outputFileOptions.getFile();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (picture == null) {
                    callback.onError(new ImageCaptureException("No camera available"));
                    return;
                }
                try (FileOutputStream out = new FileOutputStream(file)) {
                    picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } catch (Exception e) {
                    callback.onError(new ImageCaptureException(e.getMessage()));
                    return;
                }
                callback.onImageSaved(new ImageCapture.OutputFileResults(Uri.fromFile(file)));
            }
        });
    }

    private Bitmap picture() {
        String path = System.getProperty(IMAGE_PROPERTY);
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    private void deliverFrame() {
        final Bitmap picture = picture();
        // An analyzer set after the lifecycle has started gets nothing until the next ON_START,
        // while the library feeds it once it is set.
        if (picture == null || analyzer == null) {
            return;
        }
        final ImageProxy frame = new ImageProxy() {
            @Override
            public Rect getCropRect() {
                return new Rect(0, 0, picture.getWidth(), picture.getHeight());
            }

            @Override
            public ImageInfo getImageInfo() {
                return new ImageInfo() {
                    @Override
                    public int getRotationDegrees() {
                        // Always 0 here, while the library reports the camera's actual rotation.
                        return 0;
                    }
                };
            }

            @Override
            public Bitmap toBitmap() {
                return picture;
            }

            @Override
            public void close() {
            }
        };
        analyzerExecutor.execute(new Runnable() {
            @Override
            public void run() {
                analyzer.analyze(frame);
            }
        });
    }
}
