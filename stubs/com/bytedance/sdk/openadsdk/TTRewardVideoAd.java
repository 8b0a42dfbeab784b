// Stand-in for the ad SDK (not served): a reward video that, once shown, grants its reward and closes.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTRewardVideoAd {
    private final String rewardName;
    private final int rewardAmount;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(String rewardName, int rewardAmount) {
        this.rewardName = rewardName;
        this.rewardAmount = rewardAmount;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * No video plays here: the reward and the close follow at once, unlike the SDK, which plays
     * the video first.
     */
    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneName) {
        if (listener == null) return;
        TTAdNative.main().post(() -> {
            listener.onRewardVerify(true, rewardAmount, rewardName);
            listener.onAdClose();
        });
    }

    public interface RewardAdInteractionListener {
        void onRewardVerify(boolean verified, int amount, String name);

        void onAdClose();
    }
}
