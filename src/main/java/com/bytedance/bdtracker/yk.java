package com.bytedance.bdtracker;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Whether to show the splash ad again: a is 1 once the app has gone to the background, at time b.
 * BaseActivity.onStart reads them; the first resume after that clears a.
 */
public class yk implements Application.ActivityLifecycleCallbacks {
    public static int a = 0;
    public static long b = 0;
    private int started = 0;

    public void onActivityStarted(Activity activity) {
        started++;
    }

    public void onActivityStopped(Activity activity) {
        if (--started == 0) {
            a = 1;
            b = System.currentTimeMillis();
        }
    }

    public void onActivityResumed(Activity activity) {
        a = 0;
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
