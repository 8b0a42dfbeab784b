/*
 * Counts started activities and records, in static fields, the moment none is left, so any screen
 * can read it without holding the tracker.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Whether to show the splash ad again: wentToBackground is 1 once the app has gone to the
 * background, at backgroundTime.
 * BaseActivity.onStart reads them; the first resume after that clears wentToBackground.
 */
public class BackgroundTracker implements Application.ActivityLifecycleCallbacks {
    public static int wentToBackground = 0;
    public static long backgroundTime = 0;
    private int started = 0;

    public void onActivityStarted(Activity activity) {
        started++;
    }

    public void onActivityStopped(Activity activity) {
        // Only the stop that takes the count from 1 to 0 marks the background: two started and one
        // stopped leaves 1 and no mark.
        if (--started == 0) {
            wentToBackground = 1;
            backgroundTime = System.currentTimeMillis();
        }
    }

    public void onActivityResumed(Activity activity) {
        // onStart runs before onResume, so BaseActivity.onStart sees the flag before this clears
        // it.
        wentToBackground = 0;
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onActivityDestroyed(Activity activity) {
    }
}
