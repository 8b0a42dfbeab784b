/*
 * One ad manager is built when the class loads, and every get call returns that same object.
 */
package com.bytedance.bdtracker;

import com.bytedance.sdk.openadsdk.TTAdManager;

/** Holds the ad manager. */
public class AdManagerHolder {
    private static final TTAdManager manager = new TTAdManager();

    public static TTAdManager get() {
        return manager;
    }
}
