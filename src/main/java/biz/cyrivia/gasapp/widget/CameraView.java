/*
 * Shows a camera preview on a SurfaceView: the constructor registers this view as its holder's
 * callback, and the preview is started whenever a surface is created or changes. The camera object
 * is fixed for the view's life, and nothing here stops the preview when the surface is destroyed.
 */
package biz.cyrivia.gasapp.widget;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Live preview of an open android.hardware.Camera. The owner opens, stops and releases the
 * camera, and removes this callback from getHolder() before releasing it.
 */
public class CameraView extends SurfaceView implements SurfaceHolder.Callback {

    private final Camera camera;

    public CameraView(Context context, Camera camera) {
        super(context);
        this.camera = camera;
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // With no surface there is nothing to show on, so the preview is left as it is.
        if (holder.getSurface() == null) return;
        // The preview must stop before its surface changes, then starts again on the new one.
        try {
            camera.stopPreview();
        } catch (Exception e) {
            // It was not running.
        }
        startPreview(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Only IOException is caught; it is logged and the view stays blank.
     */
    private void startPreview(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            Log.e("CAMERA_VIEW", "Could not start the camera preview", e);
        }
    }
}
