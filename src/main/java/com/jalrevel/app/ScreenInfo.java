package com.jalrevel.app;

/**
 * Heights in px of the status bar and the navigation bar.
 */
public class ScreenInfo {
    private final int mStatusBarHeight;
    private final int mNavigationBarHeight;

    public ScreenInfo(int statusBarHeight, int navigationBarHeight) {
        this.mStatusBarHeight = statusBarHeight;
        this.mNavigationBarHeight = navigationBarHeight;
    }

    public int getStatusBarHeight() {
        return mStatusBarHeight;
    }

    public int getNavigationBarHeight() {
        return mNavigationBarHeight;
    }
}
