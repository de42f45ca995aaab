// Stand-in for CameraX (not served by the registries here): only the members this app calls.
package androidx.camera.core;

public class ImageCaptureException extends Exception {
    /**
     * This takes only a message, while the library's constructor also takes an error code and a
     * cause.
     */
    public ImageCaptureException(String message) {
        super(message);
    }
}
