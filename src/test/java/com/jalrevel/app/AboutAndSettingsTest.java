/*
 * Drives the About and Settings activities under Robolectric as a user would. open builds and sets
 * up an activity into the shared field and drains the main looper, so it must run before tap,
 * opened or the margin check. tap sends a real touch through the window and drains again, and
 * opened pops the next intent the activity started. The tests check texts, paint flags and bar
 * margins, then the intents each row or link starts, the back icon finishing the screen, and the
 * ad switch written to the settings preferences.
 */
package com.jalrevel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.jalrevel.app.suntorch.Phone;
import com.jalrevel.app.suntorch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Jobs 8 and 9: the About and Settings screens, clicked as a user clicks.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutAndSettingsTest {
    private Activity activity;

    private void open(Class<? extends Activity> screen) {
        activity = Robolectric.buildActivity(screen).setup().get();
        // Draining the looper runs work posted during creation, so views are read in their settled
        // state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's tap in the middle of the view, and the click that it posts. */
    private void tap(int id) {
        View view = activity.findViewById(id);
        // Sizes are non-zero only after layout, which setup performs; a 200 px wide view is tapped
        // at x 100.
        Phone.tap(activity, view, view.getWidth() / 2f, view.getHeight() / 2f);
        // The click after ACTION_UP is posted rather than run at once, so the looper is drained
        // for it to fire.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent opened() {
        // Each call pops one intent from the shadow's queue, so successive calls match starts in
        // order, and null comes back when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    private void assertClearsTheSystemBars(int footer) {
        Resources res = activity.getResources();
        // Reads the same platform dimensions that Utils.getScreenInfo reads, so the margins are
        // compared against those values.
        int status = res.getDimensionPixelSize(res.getIdentifier("status_bar_height", "dimen", "android"));
        int navigation = res.getDimensionPixelSize(res.getIdentifier("navigation_bar_height", "dimen", "android"));
        // Both heights must be positive; a zero height would match an unset zero margin and prove
        // nothing.
        assertTrue(status > 0 && navigation > 0);
        View title = activity.findViewById(R.id.title);
        // The header must be pushed down by exactly the status bar height and the footer lifted by
        // exactly the navigation bar height.
        assertEquals(status, ((ViewGroup.MarginLayoutParams) title.getLayoutParams()).topMargin);
        View foot = activity.findViewById(footer);
        assertEquals(navigation, ((ViewGroup.MarginLayoutParams) foot.getLayoutParams()).bottomMargin);
    }

    @Test
    public void aboutShowsTitleVersionAndASmoothAuthorLink() {
        open(AboutActivity.class);
        assertEquals("About Sun Torch", ((TextView) activity.findViewById(R.id.tlb_tv)).getText().toString());
        assertEquals("V 1.0.2", ((TextView) activity.findViewById(R.id.version)).getText().toString());
        // Paint flags are a bit set, so each flag is isolated with an AND: the link must be
        // underlined and anti-aliased together.
        int flags = ((TextView) activity.findViewById(R.id.author)).getPaint().getFlags();
        assertTrue((flags & Paint.UNDERLINE_TEXT_FLAG) != 0);
        assertTrue((flags & Paint.ANTI_ALIAS_FLAG) != 0);
        assertClearsTheSystemBars(R.id.foot_contain);

        tap(R.id.author);
        Intent blog = opened();
        assertEquals(Intent.ACTION_VIEW, blog.getAction());
        assertEquals(GlobalConfig.AUTHOR_BLOG, blog.getDataString());
        // The toolbar icon acts as back, so tapping it must finish the activity.
        tap(R.id.tlb_iv);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsRowsOpenTheStorePageEmailAndBlog() {
        open(SettingActivity.class);
        assertEquals("Settings", ((TextView) activity.findViewById(R.id.tlb_tv)).getText().toString());
        // On this screen the ad container is the footer that carries the navigation bar margin.
        assertClearsTheSystemBars(R.id.ad_container);

        tap(R.id.rl_2);
        Intent store = opened();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The package name is appended by gotoAppDetail from context.getPackageName().
        assertEquals(GlobalConfig.SPACE_PLUS_GOOGLE_PLAY_URL_STRING + "com.jalrevel.app.suntorch", store.getDataString());
        tap(R.id.rl_3);
        Intent email = opened();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:" + GlobalConfig.SEND_EMAIL, email.getDataString());
        tap(R.id.rl_4);
        assertEquals(GlobalConfig.AUTHOR_BLOG, opened().getDataString());
        tap(R.id.tlb_iv);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theSwitchAndItsRowTurnAdsOffAndOn() {
        open(SettingActivity.class);
        SharedPreferences prefs = activity.getSharedPreferences(Contract.SP_FILE_NAME_SETTING, Context.MODE_PRIVATE);
        Switch adSwitch = activity.findViewById(R.id.sw1);
        View banner = activity.findViewById(R.id.ad_container);
        // The switch is inverted against the stored flag: unchecked means ads on, so the banner
        // starts visible.
        assertFalse(adSwitch.isChecked());
        assertEquals(View.VISIBLE, banner.getVisibility());

        tap(R.id.sw1);
        assertTrue(adSwitch.isChecked());
        // A default of true makes this fail if the key was never written.
        assertFalse(prefs.getBoolean(Contract.SP_IS_OPEN_AD, true));
        // The save time must be fresh, written within the last minute.
        assertTrue(System.currentTimeMillis() - prefs.getLong(Contract.SP_AD_SAVE_TIME, 0) < 60_000);
        assertEquals(View.GONE, banner.getVisibility());

        // The time is zeroed so the next freshness check proves the second toggle wrote a new time
        // instead of keeping the first.
        prefs.edit().putLong(Contract.SP_AD_SAVE_TIME, 0).commit();
        // The row, not the switch itself, is tapped here; it must toggle the same switch back and
        // turn ads on again.
        tap(R.id.rl_1);
        assertFalse(adSwitch.isChecked());
        assertTrue(prefs.getBoolean(Contract.SP_IS_OPEN_AD, false));
        assertTrue(System.currentTimeMillis() - prefs.getLong(Contract.SP_AD_SAVE_TIME, 0) < 60_000);
        assertEquals(View.VISIBLE, banner.getVisibility());
    }
}
