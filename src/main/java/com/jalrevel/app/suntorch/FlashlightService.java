/*
 * Started service that turns the torch on or off by intent action and holds a partial wake lock
 * while the torch is on. onCreate takes the factory's shared Flashlight. onStartCommand sends
 * FLASH_ON to startCamera and FLASH_OFF to stopCamera, and stops the service for anything else.
 * onDestroy turns the torch off and releases the lock.
 */
package com.jalrevel.app.suntorch;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import java.io.IOException;

public class FlashlightService extends Service {
    public static final String FLASH_ON = "com.jalrevel.app.suntorch.flash.on";
    public static final String FLASH_OFF = "com.jalrevel.app.suntorch.flash.off";
    public static final String TAG = "FlashlightService";

    private PowerManager.WakeLock mWakeLock;
    private Flashlight mFlashlight;

    public FlashlightService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // If the factory throws, mFlashlight stays null and each later start stops the service at
        // once.
        try {
            mFlashlight = FlashlightFactory.getFlashlight(this);
        } catch (RuntimeException e) {
            Log.d(TAG, "onCreate: ");
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, which the system delivers when it restarts a sticky service, falls
        // through to stopSelf.
        if (null != intent) {
            if (mFlashlight == null) {
                stopSelf();
                return START_NOT_STICKY;
            }

            String action = intent.getAction();
            if (FLASH_ON.equals(action)) {
                try {
                    startCamera();
                    // If startCamera throws, the FLASH_OFF test below fails for this action and
                    // the service stops itself.
                    return START_STICKY;
                } catch (Exception e) {
                }
            }
            if (FLASH_OFF.equals(action)) {
                stopCamera();
                return START_NOT_STICKY;
            }
        }
        stopSelf();
        return START_NOT_STICKY;
    }


    @Override
    public void onDestroy() {
        stopCamera();
        // The field is cleared before the release, so a later check sees no lock to release.
        PowerManager.WakeLock wl = mWakeLock;
        mWakeLock = null;
        if (null != wl && wl.isHeld()) {
            wl.release();
        }
        super.onDestroy();
    }

    private void stopCamera() {
        if (null != mFlashlight) {
            mFlashlight.turnFlashOff();
        }

        stopSelf();
    }

    private void startCamera() throws IOException {
        mFlashlight.turnFlashOn();

        if (null == mWakeLock) {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.jalrevel.app.suntorch");
        }

        // Wake locks count acquisitions by default, so acquiring only when the lock is not held
        // means one release is enough after repeated FLASH_ON.
        if (!mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }
    }
}
