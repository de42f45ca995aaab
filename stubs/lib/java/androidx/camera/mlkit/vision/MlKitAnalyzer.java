// Stand-in for CameraX's ML Kit analyzer (camera-mlkit-vision, not served by the registries here): only the members this app calls.
package androidx.camera.mlkit.vision;

import android.graphics.Bitmap;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.core.util.Consumer;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.interfaces.Detector;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Runs every detector on each frame's picture and hands their results to the consumer once all
 * have finished. A detector that fails gives no value in the Result.
 */
public class MlKitAnalyzer implements ImageAnalysis.Analyzer {
    private final List<Detector<?>> detectors;
    /**
     * Stored but never read: no coordinate transform is done here, while the library maps results
     * into this system.
     */
    private final int targetCoordinateSystem;
    private final Executor executor;
    private final Consumer<Result> consumer;

    public MlKitAnalyzer(List<Detector<?>> detectors, int targetCoordinateSystem, Executor executor,
                         Consumer<Result> consumer) {
        this.detectors = detectors;
        this.targetCoordinateSystem = targetCoordinateSystem;
        this.executor = executor;
        this.consumer = consumer;
    }

    @Override
    public void analyze(ImageProxy image) {
        final Map<Detector<?>, Object> values = new HashMap<>();
        final Result result = new Result(values);
        // The frame is never closed here, while the library's analyzer closes it after detection.
        final Bitmap bitmap = image.toBitmap();
        final int rotation = image.getImageInfo().getRotationDegrees();
        final int[] pending = {detectors.size()};
        if (pending[0] == 0) {
            deliver(result);
            return;
        }
        for (final Detector<?> detector : detectors) {
            Task<?> task = detector.process(bitmap, rotation);
            task.addOnCompleteListener(executor, new OnCompleteListener() {
                @Override
                public void onComplete(Task done) {
                    // A failure is dropped, while the library also keeps the detector's exception
                    // in the Result.
                    if (done.isSuccessful()) {
                        values.put(detector, done.getResult());
                    }
                    if (--pending[0] == 0) {
                        consumer.accept(result);
                    }
                }
            });
        }
    }

    private void deliver(final Result result) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                consumer.accept(result);
            }
        });
    }

    public static final class Result {
        private final Map<Detector<?>, Object> values;

        Result(Map<Detector<?>, Object> values) {
            this.values = values;
        }

        /** The detector's result for the frame, or null when it gave none. */
        @SuppressWarnings("unchecked")
        public <T> T getValue(Detector<T> detector) {
            return (T) values.get(detector);
        }
    }
}
