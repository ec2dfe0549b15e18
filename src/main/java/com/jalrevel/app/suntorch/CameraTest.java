/*
 * Two torch experiments. test drives the legacy Camera directly: it sets the flash off, builds a
 * torch parameter set and an off parameter set, attaches an offscreen SurfaceTexture as the
 * preview target, starts the preview and applies torch mode. test2 blinks whatever Flashlight the
 * factory returns.
 */
package com.jalrevel.app.suntorch;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;

import java.io.IOException;

public class CameraTest {

    private void test() {
        Camera camera = Camera.open();
        Camera.Parameters params = camera.getParameters();
        try {
            params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(params);
        } catch (Exception e){
            Log.d("1", "test: ", e);
        }
        Camera.Parameters onP = camera.getParameters();
        Camera.Parameters offP = camera.getParameters();
        onP.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        offP.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        SurfaceTexture preview = new SurfaceTexture(1);
        try {
            camera.setPreviewTexture(preview);
        } catch (IOException e) {
            Log.d("1", "test: ", e);
        }
        camera.startPreview();
        camera.setParameters(onP);
    }

    public static void test2(Context context) {
        final Flashlight flashlight = FlashlightFactory.getFlashlight(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop has no exit. Each cycle is one second on and one second off, two
                // seconds per blink. An exception from either call is printed and the loop goes
                // on, so the thread runs until the process ends.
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
