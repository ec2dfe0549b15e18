package com.jalrevel.app.suntorch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;

import java.io.IOException;

/**
 * Torch through CameraManager.setTorchMode, without opening the camera. NewApi is suppressed
 * because the factory constructs this only from Build.VERSION_CODES.M on.
 */
@SuppressLint("NewApi")
public class FlashlightImplAtLeast23 implements Flashlight {
    private static final String TAG = "FLControllerImplNew";
    private CameraManager mCameraManager;
    private String mCameraId;
    /**
     * Both callbacks only call super, so torch changes made elsewhere are not tracked here.
     */
    private CameraManager.TorchCallback mTorchCallBack = new CameraManager.TorchCallback() {
        @Override
        public void onTorchModeUnavailable(@NonNull String cameraId) {
            super.onTorchModeUnavailable(cameraId);
        }

        @Override
        public void onTorchModeChanged(@NonNull String cameraId, boolean enabled) {
            super.onTorchModeChanged(cameraId, enabled);
        }
    };

    public FlashlightImplAtLeast23(Context ctx) {
        this.mCameraManager = (CameraManager) ctx.getSystemService(Context.CAMERA_SERVICE);
        this.mCameraId = getCameraId();
        // The callback runs on the main Looper, so this can be built on any thread, such as the
        // blink thread, which has no Looper of its own.
        mCameraManager.registerTorchCallback(mTorchCallBack, new Handler(Looper.getMainLooper()));
    }

    public void onDestroy() {
        mCameraManager.unregisterTorchCallback(mTorchCallBack);
    }

    /**
     * Returns the first camera that reports a flash and faces back. Returns null when there is none
     * or on any error.
     */
    private String getCameraId() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return null;
        }
        try {
            for (String id : this.mCameraManager.getCameraIdList()) {
                CameraCharacteristics characteristics = this.mCameraManager.getCameraCharacteristics(id);
                Boolean flashAvailable = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                Integer lensDirection = characteristics.get(CameraCharacteristics.LENS_FACING);
                if (flashAvailable != null && flashAvailable) {
                    if (lensDirection != null && lensDirection == CameraCharacteristics.LENS_FACING_BACK) {
                        return id;
                    }
                }
            }
            return null;
        } catch (Throwable th) {
            return null;
        }
    }

    @Override
    public void turnFlashOn() throws IOException {
        // With a null id setTorchMode throws, and the error is swallowed, so devices without a
        // back flash do nothing.
        try {
            this.mCameraManager.setTorchMode(this.mCameraId, true);
        } catch (Throwable e) {
        }
    }

    @Override
    public void turnFlashOff() {
        Log.d(TAG, "closeFlashLight: ");
        try {
            this.mCameraManager.setTorchMode(this.mCameraId, false);
        } catch (Throwable th) {
        }
    }

    @Override
    public void releaseFlash() {
        // Only drops the torch callback and leaves the torch state as it is.
        try {
            this.mCameraManager.unregisterTorchCallback(this.mTorchCallBack);
        } catch (Throwable th) {
        }
    }
}
