/*
 * Shows a live camera preview on a SurfaceView and restarts it whenever the surface changes. The
 * constructor takes an opened Camera plus preview and auto-focus callbacks, and registers the view
 * as its holder's callback. surfaceCreated points the camera at the surface. surfaceChanged stops
 * the preview, picks a preview size, rotates the display, reattaches the callback, and starts
 * preview and auto-focus. Errors in both steps are logged rather than thrown.
 */
package com.valrato.astro;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.List;

/** A basic Camera preview class */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Set only by the constructor; surfaceCreated skips attaching the display when it is null.
     */
    Camera mCamera;
    private Camera.PreviewCallback mPreviewCallback;
    private Camera.AutoFocusCallback mAutoFocusCallback;
    private SurfaceHolder mHolder;

    public CameraPreview(Context context, Camera camera,
            Camera.PreviewCallback previewCb,
            Camera.AutoFocusCallback autoFocusCb) {
        super(context);
        mCamera = camera;
        mPreviewCallback = previewCb;
        mAutoFocusCallback = autoFocusCb;

        // Install a SurfaceHolder.Callback so we get notified when the
        // underlying surface is created and destroyed.
        mHolder = getHolder();
        mHolder.addCallback(this);
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The Surface has been created, now tell the camera where to draw the preview.
        try {
        	if (mCamera != null) {
                mCamera.setPreviewDisplay(holder);
            }
        } catch (Exception e) {
            Log.d("CameraPreview", "Error setting camera preview: " + e.getMessage());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        if (mHolder.getSurface() == null){
          return;
        }

        // Preview must be stopped before parameters change; any exception here, such as when no
        // preview is running, is ignored.
        try {
            mCamera.stopPreview();
        } catch (Exception e){
            // ignore
        }

        try {
            Camera.Parameters parameters = mCamera.getParameters();
            List<Camera.Size> sizeList = parameters.getSupportedPreviewSizes();
            int width = getResources().getDisplayMetrics().widthPixels;
            int height = getResources().getDisplayMetrics().heightPixels;

            // Size choice takes two passes. The first keeps sizes whose width/height ratio is
            // within 0.05 of the screen's and picks the height closest to the screen height; if
            // none qualifies, the closest height among all sizes wins. A 1080x1920 portrait screen
            // gives 0.5625, so a 1920x1080 size (1.78) fails the ratio test and the fallback
            // chooses by height alone.
            double targetRatio = (double) width / height;
            Camera.Size optimalSize = null;
            double minDiff = Double.MAX_VALUE;

            if (sizeList != null) {
                for (Camera.Size s : sizeList) {
                    double ratio = (double) s.width / s.height;
                    if (Math.abs(ratio - targetRatio) > 0.05)
                        continue;
                    if (Math.abs(s.height - height) < minDiff) {
                        optimalSize = s;
                        minDiff = Math.abs(s.height - height);
                    }
                }

                if (optimalSize == null) {
                    minDiff = Double.MAX_VALUE;
                    for (Camera.Size s : sizeList) {
                        if (Math.abs(s.height - height) < minDiff) {
                            optimalSize = s;
                            minDiff = Math.abs(s.height - height);
                        }
                    }
                }
            }
            parameters.setPreviewSize(optimalSize.width, optimalSize.height);
            mCamera.setParameters(parameters);
            // The preview is rotated a fixed 90 degrees, regardless of the device's current
            // rotation.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(mHolder);
            mCamera.setPreviewCallback(mPreviewCallback);
            // Important: Call startPreview() to start updating the preview display.
            mCamera.startPreview();
            // Auto-focus is requested after startPreview, since it needs a running preview.
            mCamera.autoFocus(mAutoFocusCallback);
        } catch (Exception e){
            Log.d("CameraPreview", "Error starting camera preview: " + e.getMessage());
        }
    }
}
