/*
 * Checks the rules the application's onCreate applies to the settings preferences. The first test
 * reads what Robolectric's start of the app already wrote. The others store ads off with a chosen
 * time, then call onCreate again on the same application object to stand for a restart. The line
 * between keeping ads off and turning them back on sits between 23 and 25 hours.
 */
package com.jalrevel.app.suntorch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalrevel.app.Contract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 1: the app's start and its resetSP rules.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * One hour in milliseconds, 3,600,000.
     */
    private static final long HOUR = 60 * 60 * 1000L;

    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences(Contract.SP_FILE_NAME_SETTING, Context.MODE_PRIVATE);
    }

    /** Ads turned off at the given time, then the app starts again. */
    private void restartWithAdsOffSince(long time) {
        // commit writes synchronously, so the onCreate call that follows reads these values.
        prefs().edit().putBoolean(Contract.SP_IS_OPEN_AD, false)
                .putLong(Contract.SP_AD_SAVE_TIME, time).commit();
        RuntimeEnvironment.getApplication().onCreate();
    }

    @Test
    public void firstRunSeedsTheTimeAndTurnsAdsOn() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof FlashLightApp);
        long saved = prefs().getLong(Contract.SP_AD_SAVE_TIME, -1);
        // An hour's tolerance allows for the gap between app creation and this read.
        assertTrue(Math.abs(System.currentTimeMillis() - saved) < HOUR);
        assertTrue(prefs().getBoolean(Contract.SP_IS_OPEN_AD, false));
    }

    @Test
    public void adsTurnedOffStayOffWithinADay() {
        // 23 hours ago is inside a day, so the stored time must be left exactly as written.
        long time = System.currentTimeMillis() - 23 * HOUR;
        restartWithAdsOffSince(time);
        assertFalse(prefs().getBoolean(Contract.SP_IS_OPEN_AD, true));
        assertEquals(time, prefs().getLong(Contract.SP_AD_SAVE_TIME, -1));
    }

    @Test
    public void adsComeBackOnAfterADay() {
        // 25 hours ago is past a day, so the start must turn ads back on.
        restartWithAdsOffSince(System.currentTimeMillis() - 25 * HOUR);
        assertTrue(prefs().getBoolean(Contract.SP_IS_OPEN_AD, false));
    }
}
