/*
 * Reads the current display metrics on each call, unlike App's screenWidth and screenHeight, which
 * only updateScreenSize refreshes.
 */
package com.bytedance.bdtracker;

import android.content.Context;

/** The screen's size in pixels. */
public class ScreenSize {
    public static int height(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int width(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
