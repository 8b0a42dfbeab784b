/*
 * Holds Find.
 */
package com.bytedance.bdtracker;

import android.content.DialogInterface;

import com.solmelia.activity.Find;

/** The time-up dialog's "看视频续60秒": the reward video, whose reward is 60 more seconds (tipCount 1). */
public class TimeUpVideoListener implements DialogInterface.OnClickListener {
    private final Find find;

    public TimeUpVideoListener(Find find) {
        this.find = find;
    }

    public void onClick(DialogInterface dialog, int which) {
        // tipCount is set before the video shows, so RewardVideoListener.onRewardVerify takes the
        // countdown branch rather than the hint.
        find.tipCount = 1;
        find.showRewardVideo();
    }
}
