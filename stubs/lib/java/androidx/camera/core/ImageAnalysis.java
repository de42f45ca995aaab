// Stand-in for CameraX (not served by the registries here): only the members this app calls.
package androidx.camera.core;

public final class ImageAnalysis {
    /** Results are given in the coordinates of the PreviewView. */
    public static final int COORDINATE_SYSTEM_VIEW_REFERENCED = 1;

    private ImageAnalysis() {
    }

    /** Receives camera frames. */
    public interface Analyzer {
        void analyze(ImageProxy image);
    }
}
