/*
 * Calls FlashlightService.onStartCommand directly with the intents the system would deliver. Each
 * test registers a fresh camera through Phone before the service is set up. It then reads the
 * torch through Phone, the wake lock through ShadowPowerManager, and self-stopping through the
 * service's shadow. The wake lock outlives stopSelf and is released only by onDestroy, which the
 * tests call by hand.
 */
package com.jalrevel.app.suntorch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.PowerManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPowerManager;

/**
 * Job 10: the service on its own, given the intents that Android hands it.
 */
@RunWith(RobolectricTestRunner.class)
public class FlashlightServiceTest {
    private Phone phone;
    private FlashlightService service;

    @Before
    public void setUp() throws Exception {
        // The camera is registered and the shared flashlight singleton cleared before the service
        // exists, so no state from an earlier test carries over.
        phone = new Phone("0");
        service = Robolectric.setupService(FlashlightService.class);
    }

    @Test
    public void flashOnLightsAndHoldsTheWakeLockUntilFlashOff() {
        // START_STICKY asks the system to restart the service if it is killed while lit.
        assertEquals(Service.START_STICKY, service.onStartCommand(new Intent(FlashlightService.FLASH_ON), 0, 1));
        assertTrue(phone.lit());
        // The latest wake lock is the one taken during this start.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());

        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(new Intent(FlashlightService.FLASH_OFF), 0, 2));
        assertFalse(phone.lit());
        // The service stops itself once the light is off, but the lock is released only in
        // onDestroy, called next.
        assertTrue(shadowOf(service).isStoppedBySelf());
        service.onDestroy();
        assertFalse(lock.isHeld());
    }

    @Test
    public void destroyedWhileLitPutsOutAndReleasesTheLockTakenTwice() {
        service.onStartCommand(new Intent(FlashlightService.FLASH_ON), 0, 1);
        // A second FLASH_ON before destroy checks that one onDestroy both puts the torch out and
        // leaves the lock unheld after two starts.
        service.onStartCommand(new Intent(FlashlightService.FLASH_ON), 0, 2);
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        service.onDestroy();
        assertFalse(phone.lit());
        assertFalse(lock.isHeld());
    }

    @Test
    public void aNullIntentOrAnotherActionStopsIt() {
        // A sticky service restarted by the system receives a null intent; it must stop rather
        // than light.
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(null, 0, 1));
        assertTrue(shadowOf(service).isStoppedBySelf());

        // A new instance is set up because the first one has already stopped itself.
        FlashlightService other = Robolectric.setupService(FlashlightService.class);
        assertEquals(Service.START_NOT_STICKY, other.onStartCommand(new Intent(Intent.ACTION_MAIN), 0, 1));
        assertTrue(shadowOf(other).isStoppedBySelf());
        assertFalse(phone.lit());
    }
}
