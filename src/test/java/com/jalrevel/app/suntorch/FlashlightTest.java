package com.jalrevel.app.suntorch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

/**
 * Jobs 11 and 12: the legacy-camera torch, and the manual blink experiment.
 */
@RunWith(RobolectricTestRunner.class)
public class FlashlightTest {

    /**
     * A camera that hands out a new copy of its parameters on each call, as a phone's does;
     * Robolectric's own hands out one shared object.
     */
    @Implements(Camera.class)
    public static class CopyingCamera extends ShadowCamera {
        @Implementation
        @Override
        protected Camera.Parameters getParameters() {
            Camera.Parameters copy = ReflectionHelpers.callConstructor(Camera.Parameters.class,
                    ReflectionHelpers.ClassParameter.from(Camera.class, null));
            copy.unflatten(super.getParameters().flatten());
            return copy;
        }
    }

    @Test
    @Config(shadows = CopyingCamera.class)
    public void legacyTorchOpensPreviewsThenReleasesAndReopens() throws Exception {
        FlashlightImpl flashlight = new FlashlightImpl(RuntimeEnvironment.getApplication());
        flashlight.turnFlashOn();
        Camera camera = ReflectionHelpers.getField(flashlight, "mCamera");
        assertTrue(shadowOf(camera).isPreviewing());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());

        flashlight.turnFlashOff();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
        assertFalse(shadowOf(camera).isPreviewing());
        assertTrue(shadowOf(camera).isReleased());

        flashlight.turnFlashOn();
        Camera reopened = ReflectionHelpers.getField(flashlight, "mCamera");
        assertNotSame(camera, reopened);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, reopened.getParameters().getFlashMode());
    }

    @Test
    public void test2BlinksTheSharedFlashlight() throws Exception {
        // A camera of its own: the experiment's loop never ends, and no later test uses this id.
        Phone phone = new Phone("12");
        CameraTest.test2(RuntimeEnvironment.getApplication());
        assertTrue(phone.seen(true, 1500));
        assertTrue(phone.seen(false, 1500));
        assertTrue(phone.seen(true, 1500));
    }
}
