package com.jalrevel.app.suntorch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * What the tests do as the phone and its user: a back camera with a flash, taps and drawn frames.
 */
public final class Phone {
    private final String cameraId;
    private final CameraManager cameraManager;

    /**
     * Adds a back camera with a flash, its torch off, and forgets the flashlight that an earlier
     * test made.
     */
    Phone(String cameraId) throws Exception {
        this.cameraId = cameraId;
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        cameraManager = RuntimeEnvironment.getApplication().getSystemService(CameraManager.class);
        shadowOf(cameraManager).addCamera(cameraId, characteristics);
        cameraManager.setTorchMode(cameraId, false);
        ReflectionHelpers.setStaticField(FlashlightFactory.class, "instance", null);
    }

    boolean lit() {
        return shadowOf(cameraManager).getTorchMode(cameraId);
    }

    /** Whether the torch is seen in the given state within the given time. */
    boolean seen(boolean lit, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (lit() != lit) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(5);
        }
        return true;
    }

    /** A finger's tap at (x, y) in the view, sent through the activity's window. */
    public static void tap(Activity activity, View view, float x, float y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0));
    }

    /** A tap in the middle of the main screen's disc. */
    static void tapDisc(Activity activity) {
        View torch = activity.findViewById(R.id.torch);
        tap(activity, torch, torch.getWidth() / 2f, torch.getHeight() / 2f);
    }

    /** What the view shows, drawn as the screen draws it; scrolls finish in it. */
    static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Lets a second pass and draws a frame, as the screen would. */
    static void frame(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        draw(activity.getWindow().getDecorView());
    }
}
