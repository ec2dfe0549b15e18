/*
 * Drives the torch from the main screen. Steady light is only requested by service intents, and
 * the tests run FlashlightService themselves with those intents because Robolectric starts no
 * services. Blinking shows on the camera in real time, so it is watched with Phone.seen and real
 * sleeps. The permission flow is driven by granting or denying with request code 10 and calling
 * onRequestPermissionsResult by hand.
 */
package com.jalrevel.app.suntorch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPowerManager;

/**
 * Jobs 3, 4 and 5: the torch driven from the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TorchTest {
    /**
     * One blink phase at level 10: (11 - 10) * 150 ms, the same formula the level-0 comment uses.
     */
    private static final long PHASE_AT_LEVEL_TEN = 150;
    private Phone phone;
    private ActivityController<MainActivity> screen;
    private MainActivity activity;
    private View torch;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh camera with its torch off and no flashlight left from an earlier
        // test.
        phone = new Phone("0");
    }

    private void open(boolean cameraGranted) {
        // Without a grant, the screen asks for the camera when it resumes.
        if (cameraGranted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        }
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        activity = screen.get();
        torch = activity.findViewById(R.id.torch);
    }

    /** A tap on the picker's upper or lower part, which steps the level down or up. */
    private void stepLevel(boolean up) {
        View picker = activity.findViewById(R.id.horizontal_number_picker);
        // At 5/6 of the height for up and 1/6 for down; from 0 a step down wraps to 10, as the
        // tests' assertions show.
        Phone.tap(activity, picker, picker.getWidth() / 2f, picker.getHeight() * (up ? 5 : 1) / 6f);
        // A second passes and a frame is drawn so the picker's scroll settles on its new value.
        Phone.frame(activity);
    }

    private Intent nextService() {
        return shadowOf(activity).getNextStartedService();
    }

    /** The user allows the camera in the dialog that a tap in the disc raised. */
    private void grantCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Code 10 matches the request code the screen uses when it asks.
        activity.onRequestPermissionsResult(10, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
    }

    /** The torch blinks, and the next tap in the disc puts it out for good. */
    private void blinksUntilTheNextTap() throws InterruptedException {
        // Each state must appear within a second: on, off, then on again proves a blink.
        assertTrue(phone.seen(true, 1000));
        assertTrue(phone.seen(false, 1000));
        assertTrue(phone.seen(true, 1000));
        Phone.tapDisc(activity);
        // Three phases let the loop finish its current phases before the light is checked to stay
        // out.
        Thread.sleep(3 * PHASE_AT_LEVEL_TEN);
        assertFalse(phone.seen(true, 1000));
    }

    @Test
    public void steadyLightGoesOnAndOffWithTaps() {
        open(true);
        Phone.tapDisc(activity);
        Intent on = nextService();
        assertEquals(FlashlightService.FLASH_ON, on.getAction());
        // The intent must resolve through the manifest to FlashlightService.
        assertEquals(FlashlightService.class.getName(), RuntimeEnvironment.getApplication()
                .getPackageManager().resolveService(on, 0).serviceInfo.name);
        // Robolectric starts no service on its own, so one is built with the same intent.
        ServiceController<FlashlightService> service = Robolectric
                .buildService(FlashlightService.class, on).create().startCommand(0, 1);
        assertTrue(phone.lit());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        Phone.tapDisc(activity);
        Intent off = nextService();
        assertEquals(FlashlightService.FLASH_OFF, off.getAction());
        service.withIntent(off).startCommand(0, 2);
        assertFalse(phone.lit());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // With ads on by default, turning the light off shows the banner.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_container).getVisibility());
    }

    @Test
    public void blinkAtLevelTenUntilTheNextTap() throws Exception {
        open(true);
        stepLevel(false);
        assertEquals(10, ((android.widget.NumberPicker) activity.findViewById(R.id.horizontal_number_picker)).getValue());
        Phone.tapDisc(activity);
        blinksUntilTheNextTap();
        assertEquals(FlashlightService.FLASH_OFF, nextService().getAction());
    }

    @Test
    public void leavingTheScreenEndsTheBlink() throws Exception {
        open(true);
        stepLevel(false);
        Phone.tapDisc(activity);
        assertTrue(phone.seen(true, 1000));
        // Tearing the screen down must end the blink without any tap.
        screen.pause().stop().destroy();
        Thread.sleep(3 * PHASE_AT_LEVEL_TEN);
        assertFalse(phone.seen(true, 1000));
    }

    @Test
    public void levelZeroWhileBlinkingLeavesASteadyLight() throws Exception {
        open(true);
        stepLevel(false);
        Phone.tapDisc(activity);
        assertTrue(phone.seen(true, 1000));
        stepLevel(true);
        // The loop ends after its current phases, which take level 0's span, (11 - 0) * 150 ms.
        Thread.sleep(2 * 11 * 150 + 200);
        assertTrue(phone.lit());
        Thread.sleep(3 * PHASE_AT_LEVEL_TEN);
        assertTrue(phone.lit());
    }

    @Test
    public void aTapOutsideTheDiscTogglesNothing() {
        open(true);
        // A tap at the torch view's left edge misses the disc, so no service is asked for.
        Phone.tap(activity, torch, 2, torch.getHeight() / 2f);
        assertNull(nextService());
        Phone.tapDisc(activity);
        assertEquals(FlashlightService.FLASH_ON, nextService().getAction());
    }

    @Test
    public void withoutThePermissionTheScreenAsksAndLightsOnceGranted() {
        open(false);
        // The request made on resume is kept to compare against the one the tap makes.
        ShadowActivity.PermissionsRequest onResume = shadowOf(activity).getLastRequestedPermission();
        assertEquals(10, onResume.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, onResume.requestedPermissions);

        Phone.tapDisc(activity);
        // A new request object shows the tap asked again instead of lighting.
        assertNotSame(onResume, shadowOf(activity).getLastRequestedPermission());
        assertNull(nextService());
        grantCamera();
        assertEquals(FlashlightService.FLASH_ON, nextService().getAction());
    }

    @Test
    public void aGrantAfterATapAtABlinkLevelBlinks() throws Exception {
        open(false);
        stepLevel(false);
        Phone.tapDisc(activity);
        grantCamera();
        // At a blink level the grant starts blinking directly, with no service intent.
        assertNull(nextService());
        blinksUntilTheNextTap();
    }

    @Test
    public void aDeniedPermissionLightsNothing() {
        open(false);
        Phone.tapDisc(activity);
        // A denial must leave both the service queue and the torch untouched.
        activity.onRequestPermissionsResult(10, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(nextService());
        assertFalse(phone.lit());
    }
}
