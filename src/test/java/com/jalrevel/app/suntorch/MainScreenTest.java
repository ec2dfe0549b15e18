package com.jalrevel.app.suntorch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.jalrevel.app.suntorch.view.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 2: the main screen reached from the launcher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {

    @Test
    public void launcherOpensTheMainScreenWithTheDarkDiscPickerAndBar() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.jalrevel.app.suntorch");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View torch = activity.findViewById(R.id.torch);
        Bitmap bitmap = Bitmap.createBitmap(torch.getWidth(), torch.getHeight(), Bitmap.Config.ARGB_8888);
        torch.draw(new Canvas(bitmap));
        assertEquals(Color.BLACK, bitmap.getPixel(torch.getWidth() / 2, torch.getHeight() / 2));
        assertEquals(Color.BLACK, bitmap.getPixel(0, 0));
        int rim = torch.getWidth() / 2 + Math.min(torch.getWidth(), torch.getHeight()) / 4 + 2;
        assertTrue(Color.red(bitmap.getPixel(rim, torch.getHeight() / 2)) > 100);

        NumberPicker picker = activity.findViewById(R.id.horizontal_number_picker);
        assertEquals(0, picker.getMinValue());
        assertEquals(10, picker.getMaxValue());
        assertEquals(0, picker.getValue());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.foot_bottom_view).getVisibility());
    }
}
