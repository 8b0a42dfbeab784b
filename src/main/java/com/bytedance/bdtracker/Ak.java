package com.bytedance.bdtracker;

import com.bytedance.sdk.openadsdk.TTAdManager;

/** Holds the ad manager. */
public class Ak {
    private static final TTAdManager manager = new TTAdManager();

    public static TTAdManager a() {
        return manager;
    }
}
