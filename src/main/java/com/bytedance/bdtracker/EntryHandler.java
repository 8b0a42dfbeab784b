/*
 * Runs on the main looper, so messages from worker threads touch Entry on the UI thread.
 */
package com.bytedance.bdtracker;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.solmelia.App;
import com.solmelia.activity.Entry;

/** Entry's handler: 9 when the config fetch has ended, 7 when the start-up wait has ended. */
public class EntryHandler extends Handler {
    private final Entry entry;

    public EntryHandler(Entry entry) {
        super(Looper.getMainLooper());
        this.entry = entry;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 9) {
            if (App.getInstance().openAdShow) {
                // The wait then ends in message 7, which enters the game if the ad has not come.
                entry.skipWait = false;
                // The ad native comes from the one shared manager and is handed to
                // Entry.setAdNative before readSplashIntentOf and loadSplashAdOf run.
                Entry.setAdNative(entry, AdManagerHolder.get().createAdNative(entry));
                Entry.readSplashIntentOf(entry);
                Entry.loadSplashAdOf(entry);
            } else {
                entry.enterMain();
            }
        } else if (msg.what == 7 && !entry.adDone) {
            entry.enterMain();
        }
    }
}
