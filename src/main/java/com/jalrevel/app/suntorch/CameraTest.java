package com.jalrevel.app.suntorch;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;

import java.io.IOException;

/**
 * Manual flash experiments using the legacy camera and the shared flashlight.
 */
public class CameraTest {

    /**
     * Turns the flash off, attaches a SurfaceTexture and starts the preview, and only then applies
     * torch mode. This is the same order FlashlightImpl uses.
     */
    private void test() {
        Camera mCamera;
        Camera.Parameters mParams;
        mCamera = Camera.open();
        mParams = mCamera.getParameters();
        try {
            mParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(mParams);
        } catch (Exception e){
            Log.d("1", "test: ", e);
        }
        Camera.Parameters onP = mCamera.getParameters();
        Camera.Parameters offP = mCamera.getParameters();
        onP.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        offP.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        SurfaceTexture mPreview = new SurfaceTexture(1);
        try {
            mCamera.setPreviewTexture(mPreview);
        } catch (IOException e) {
            Log.d("1", "test: ", e);
        }
        mCamera.startPreview();
        mCamera.setParameters(onP);
    }

    /**
     * Blinks the shared flashlight at one second on, one second off, on a new thread. The loop
     * never exits, and exceptions are printed and the loop goes on.
     */
    public static void test2(Context context) {
        final Flashlight flashlight = FlashlightFactory.getFlashlight(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        flashlight.turnFlashOn();
                        Thread.sleep(1000);
                        flashlight.turnFlashOff();
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }
}
