/*
 * Reads the display metrics of the activity's default display once, when constructed, and reports
 * the height in pixels.
 */
package com.velvafen.framework.widget.pickerview.lib;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Size of the activity's display.
 */
public class ScreenInfo {

    private final DisplayMetrics mMetrics = new DisplayMetrics();

    public ScreenInfo(Activity activity) {
        // The metrics are filled only here, so a later rotation or resize is not reflected.
        activity.getWindowManager().getDefaultDisplay().getMetrics(mMetrics);
    }

    /**
     * Display height in pixels.
     */
    public int getHeight() {
        return mMetrics.heightPixels;
    }
}
