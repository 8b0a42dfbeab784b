/*
 * One instance is both load listener and interaction listener; either way, the game moves on to
 * the next round.
 */
package com.bytedance.bdtracker;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.solmelia.activity.Find;

/** The full-screen video's listener: shown once loaded; when it closes or fails, the next round. */
public class FullScreenVideoListener implements TTAdNative.FullScreenVideoAdListener, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    private final Find find;

    public FullScreenVideoListener(Find find) {
        this.find = find;
    }

    public void onError(int code, String message) {
        // A load error still moves on, so play never waits on a missing ad.
        find.nextRound();
    }

    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        Find.setFullVideoAd(find, ad);
        Find.setInterstitialLoaded(find, true);
        // The listener is attached before showing, so the close reaches onAdClose.
        ad.setFullScreenVideoAdInteractionListener(this);
        ad.showFullScreenVideoAd(find);
    }

    public void onAdClose() {
        Find.setInterstitialLoaded(find, false);
        find.nextRound();
    }
}
