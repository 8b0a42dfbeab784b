/*
 * One instance is both load listener and interaction listener; Find's loaded flag tracks whether a
 * cached ad is ready.
 */
package com.bytedance.bdtracker;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.solmelia.activity.Find;

/** The reward video's listener: its reward is the hint (tipCount 0) or 60 more seconds (tipCount 1). */
public class RewardVideoListener implements TTAdNative.RewardVideoAdListener, TTRewardVideoAd.RewardAdInteractionListener {
    private final Find find;

    public RewardVideoListener(Find find) {
        this.find = find;
    }

    public void onError(int code, String message) {
        Find.setVideoAdLoaded(find, false);
    }

    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        ad.setRewardAdInteractionListener(this);
        Find.setRewardVideoAd(find, ad);
    }

    public void onRewardVideoCached() {
        // The flag goes up only once the video is cached, not at load.
        Find.setVideoAdLoaded(find, true);
    }

    public void onRewardVerify(boolean verified, int amount, String name) {
        if (!verified) return;
        // tipCount picks the reward: 0 gives the hint, and any other value restarts the countdown
        // with 60000 ms, as when TimeUpVideoListener sets 1.
        if (find.tipCount == 0) {
            find.showHint();
        } else {
            Find.restartCountdown(find, 60000);
        }
    }

    public void onAdClose() {
    }
}
