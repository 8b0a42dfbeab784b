/*
 * Handler bound to the main looper with no handleMessage override, so any message sent to it does
 * nothing.
 */
package com.bytedance.bdtracker;

import android.os.Handler;
import android.os.Looper;

import com.solmelia.activity.Index;

/** Index's handler, on the main thread; Index sends it no message yet. */
public class IndexHandler extends Handler {
    public final Index index;

    public IndexHandler(Index index) {
        super(Looper.getMainLooper());
        this.index = index;
    }
}
