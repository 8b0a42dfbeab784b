/*
 * One instance serves as the load listener and, once the ad loads, as its interaction listener;
 * adDone is the flag it shares with EntryHandler.
 */
package com.bytedance.bdtracker;

import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.solmelia.R;
import com.solmelia.activity.Entry;

/** Entry's splash-ad listener: the ad shows in the splash container, and its end enters the game. */
public class EntrySplashListener implements TTAdNative.SplashAdListener, TTSplashAd.AdInteractionListener {
    private final Entry entry;

    public EntrySplashListener(Entry entry) {
        this.entry = entry;
    }

    public void onError(int code, String message) {
        Entry.reportEventOf(entry, message);
        // adDone is set before enterMain, so a later message 7 in EntryHandler does not call
        // enterMain a second time.
        entry.adDone = true;
        entry.enterMain();
    }

    public void onTimeout() {
        entry.adDone = true;
        entry.enterMain();
    }

    public void onSplashAdLoad(TTSplashAd ad) {
        // Set at once on load, so message 7 no longer cuts the ad short; from here only skip or
        // time-over enters the game.
        entry.adDone = true;
        FrameLayout container = Entry.getSplashContainer(entry);
        if (container == null) {
            container = Entry.setSplashContainer(entry, (FrameLayout) entry.findViewById(R.id.splash_container));
        }
        View view = ad.getSplashView();
        container.removeAllViews();
        container.addView(view);
        ad.setSplashInteractionListener(this);
    }

    public void onAdSkip() {
        entry.enterMain();
    }

    public void onAdTimeOver() {
        entry.enterMain();
    }
}
