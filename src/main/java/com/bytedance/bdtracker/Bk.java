package com.bytedance.bdtracker;

import android.content.Context;

/** The screen's size in pixels. */
public class Bk {
    public static int a(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int b(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
