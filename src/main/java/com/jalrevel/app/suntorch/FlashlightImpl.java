package com.jalrevel.app.suntorch;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;

import java.io.IOException;

/**
 * Torch through the legacy Camera API. The camera is opened on turn-on and released on every
 * turn-off, so each on cycle reopens it. On, off and release are synchronized, as the blink thread
 * and the main thread both call them.
 */
@Deprecated
public class FlashlightImpl implements Flashlight {
    private static final String TAG = "ImplOld";
    private SurfaceTexture mPreview;
    private Camera mCamera;
    private Camera.Parameters mTurnOnParams;
    private Camera.Parameters mTurnOffParams;

    public FlashlightImpl(Context ctx) {
    }

    @Override
    public synchronized void turnFlashOn() throws IOException {
        try {
            // Opens and prepares the camera on first use or after a release. All failures are
            // swallowed, so the caller gets no exception and the torch just stays off.
            if (this.mCamera == null) {
                initCamera();
            }
            if (this.mCamera != null) {
                this.mCamera.setParameters(this.mTurnOnParams);
            }
        } catch (Throwable th) {
        }
    }

    @Override
    public synchronized void turnFlashOff() {
        if (this.mCamera != null) {
            try {
                // Order: flash mode off, stop the preview, then release. On any failure the
                // camera is released all the same, so the next turn-on opens a fresh one.
                this.mCamera.setParameters(this.mTurnOffParams);
                this.mCamera.stopPreview();
                releaseFlash();
            } catch (Throwable th) {
                try {
                    releaseFlash();
                } catch (Throwable th2) {
                }
            }
        }
    }

    @Override
    public synchronized void releaseFlash() {
        if (this.mCamera != null) {
            try {
                this.mCamera.release();
            } catch (Throwable th) {
            }
            // a released camera can't be reused, so the next turnFlashOn opens a new one
            this.mCamera = null;
        }
    }

    /**
     * Builds both parameter sets once, so on and off only swap them. The camera starts with the
     * flash off, and the preview is running before any torch parameters are applied.
     */
    private void initCamera() {
        try {
            if (this.mCamera != null) {
                this.mCamera.release();
            }
            this.mCamera = Camera.open();
            this.mTurnOnParams = this.mCamera.getParameters();
            this.mTurnOffParams = this.mCamera.getParameters();
            this.mTurnOffParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            this.mTurnOnParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            this.mCamera.setParameters(this.mTurnOffParams);
            this.mPreview = new SurfaceTexture(1);
            try {
                this.mCamera.setPreviewTexture(this.mPreview);
            } catch (Throwable th) {
            }
            this.mCamera.startPreview();
        } catch (Throwable th2) {
        }
    }

    private void test() {
        try {
            this.mCamera = Camera.open();
            Camera.Parameters params = this.mCamera.getParameters();
            params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            this.mCamera.setParameters(params);
        } catch (Exception e) {
            Log.d(TAG, "test: ", e);
        }
        Camera.Parameters onP = this.mCamera.getParameters();
        Camera.Parameters offP = this.mCamera.getParameters();
        onP.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        offP.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        SurfaceTexture preview = new SurfaceTexture(1);
        try {
            this.mCamera.setPreviewTexture(preview);
        } catch (IOException e2) {
            Log.d(TAG, "test: ", e2);
        }
        this.mCamera.startPreview();
        this.mCamera.setParameters(onP);
    }
}
