// Stand-in for CameraX (not served by the registries here): only the members this app calls.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.Rect;

/** One camera frame. */
public interface ImageProxy {
    Rect getCropRect();

    ImageInfo getImageInfo();

    Bitmap toBitmap();

    /** Hands the frame back, so that the camera can deliver the next one. */
    void close();
}
