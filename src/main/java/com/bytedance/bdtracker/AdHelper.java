package com.bytedance.bdtracker;

/** The type of an activity's ad helper (BaseActivity.adHelper); no screen sets one. */
public class AdHelper {
}
