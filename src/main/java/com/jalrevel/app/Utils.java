package com.jalrevel.app;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

/**
 * Lays a screen out behind the system bars and reads the bars' heights, so that the screen can
 * offset its header and footer by them.
 */
public class Utils {

    public static void fullLayout(Activity activity, View rootView) {
        rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    public static ScreenInfo getScreenInfo(Activity activity) {
        Resources resources = activity.getResources();
        return new ScreenInfo(getDimension(resources, "status_bar_height"),
                getDimension(resources, "navigation_bar_height"));
    }

    /**
     * A platform dimension in px, 0 when the platform has none of that name.
     */
    private static int getDimension(Resources resources, String name) {
        int id = resources.getIdentifier(name, "dimen", "android");
        return id == 0 ? 0 : resources.getDimensionPixelSize(id);
    }
}
