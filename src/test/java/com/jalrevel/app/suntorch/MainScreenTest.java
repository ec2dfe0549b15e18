/*
 * Checks the main screen opened from the launcher: its drawn disc, the level picker, the bottom
 * bar that fades out by itself and toggles on taps outside the disc, the About and Settings
 * buttons, and the banner after the torch goes off. open grants the camera, pauses the
 * choreographer, builds the activity and fills the shared fields activity, torch and bar. pass
 * then advances time in 16 ms frames, so each timing assertion corresponds to a clock moment.
 */
package com.jalrevel.app.suntorch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.jalrevel.app.AboutActivity;
import com.jalrevel.app.Contract;
import com.jalrevel.app.SettingActivity;
import com.jalrevel.app.suntorch.view.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/**
 * Jobs 2, 6 and 7: the main screen reached from the launcher, its bottom bar and its banner.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {
    private Activity activity;
    private View torch;
    private View bar;

    private void open() {
        // Frames follow the clock, so that a fade can be caught half done.
        ShadowChoreographer.setPaused(true);
        // Granted before the activity is built, so its resume raises no permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        torch = activity.findViewById(R.id.torch);
        bar = activity.findViewById(R.id.foot_bottom_view);
        // A short settle of 7 frames, 112 ms, lets the first frames run.
        pass(100);
    }

    private void tapOutsideTheDisc() {
        // x = 2 lies at the view's left edge, outside the centred disc.
        Phone.tap(activity, torch, 2, torch.getHeight() / 2f);
    }

    /** Lets the time pass a frame at a time. */
    private static void pass(long millis) {
        // Steps are whole frames, so time is rounded up: pass(1900) runs 119 frames, 1904 ms.
        for (long passed = 0; passed < millis; passed += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    @Test
    public void launcherOpensTheMainScreenWithTheDarkDiscPickerAndBar() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.jalrevel.app.suntorch");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View torch = activity.findViewById(R.id.torch);
        Bitmap bitmap = Phone.draw(torch);
        // The centre and the corner both draw black while the torch is off.
        assertEquals(Color.BLACK, bitmap.getPixel(torch.getWidth() / 2, torch.getHeight() / 2));
        assertEquals(Color.BLACK, bitmap.getPixel(0, 0));
        // A point two pixels past a quarter of the shorter side to the right of centre; for a 1080
        // by 1000 view, 540 + 250 + 2 = 792.
        int rim = torch.getWidth() / 2 + Math.min(torch.getWidth(), torch.getHeight()) / 4 + 2;
        assertTrue(Color.red(bitmap.getPixel(rim, torch.getHeight() / 2)) > 100);

        NumberPicker picker = activity.findViewById(R.id.horizontal_number_picker);
        assertEquals(0, picker.getMinValue());
        assertEquals(10, picker.getMaxValue());
        assertEquals(0, picker.getValue());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.foot_bottom_view).getVisibility());
    }

    @Test
    public void barFadesOutByItselfAndATapOutsideTheDiscTogglesIt() {
        open();
        // At about 1.9 s the bar is still fully opaque; by about 3.4 s it is gone.
        pass(1900);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(1f, bar.getAlpha(), 0f);
        pass(1500);
        assertEquals(View.GONE, bar.getVisibility());

        // A tap outside the disc brings the bar back at full alpha, and a second tap hides it
        // again.
        tapOutsideTheDisc();
        pass(1500);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(1f, bar.getAlpha(), 0f);
        tapOutsideTheDisc();
        pass(1500);
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void aTapDuringTheFadeOutBringsTheBarBack() {
        open();
        // 2500 ms, 157 frames or 2512 ms, lands inside the fade, so alpha is strictly between 0
        // and 1.
        pass(2500);
        assertTrue(bar.getAlpha() < 1f && bar.getAlpha() > 0f);
        tapOutsideTheDisc();
        pass(1500);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(1f, bar.getAlpha(), 0f);
    }

    @Test
    public void aboutAndSettingsOpenTheirScreens() {
        open();
        Phone.tap(activity, activity.findViewById(R.id.bottom_about), 10, 10);
        pass(100);
        assertEquals(AboutActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A fresh activity is opened so the second tap is not made on the screen that already
        // started About.
        open();
        Phone.tap(activity, activity.findViewById(R.id.bottom_setting), 10, 10);
        pass(100);
        assertEquals(SettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aBannerShowsOnceTheTorchGoesOffWhileAdsAreOn() {
        open();
        View banner = activity.findViewById(R.id.ad_container);
        // The first tap lights the torch with the banner hidden; the second puts it out and shows
        // the banner.
        Phone.tapDisc(activity);
        assertEquals(View.GONE, banner.getVisibility());
        Phone.tapDisc(activity);
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void noBannerShowsWhileAdsAreOff() {
        // Written before open so the activity starts with ads off.
        RuntimeEnvironment.getApplication().getSharedPreferences(Contract.SP_FILE_NAME_SETTING,
                Context.MODE_PRIVATE).edit().putBoolean(Contract.SP_IS_OPEN_AD, false).commit();
        open();
        Phone.tapDisc(activity);
        Phone.tapDisc(activity);
        assertEquals(View.GONE, activity.findViewById(R.id.ad_container).getVisibility());
    }
}
