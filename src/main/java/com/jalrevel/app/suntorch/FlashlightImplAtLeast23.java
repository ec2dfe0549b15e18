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
 * because the factory constructs this only on SDK_INT > 22.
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
     * Returns the first camera that reports a flash and whose LENS_FACING is 1,
     * CameraMetadata.LENS_FACING_BACK. Returns null when there is none or on any error.
     */
    private String getCameraId() {
        if (Build.VERSION.SDK_INT < 21) {
            return null;
        }
        try {
            for (String id : this.mCameraManager.getCameraIdList()) {
                CameraCharacteristics characteristics = this.mCameraManager.getCameraCharacteristics(id);
                Boolean flashAvailable = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                Integer lensDirection = characteristics.get(CameraCharacteristics.LENS_FACING);
                if (flashAvailable != null && flashAvailable.booleanValue()) {
                    if (lensDirection != null && lensDirection.intValue() == 1) {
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
