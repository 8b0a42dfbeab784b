/*
 * Click listener holding Find; restarting leaves roundIndex unchanged and calls loadRound, where
 * other paths call nextRound.
 */
package com.bytedance.bdtracker;

import android.content.DialogInterface;

import com.solmelia.activity.Find;

/** The time-up dialog's "重新开始": the round again. */
public class TimeUpRestartListener implements DialogInterface.OnClickListener {
    private final Find find;

    public TimeUpRestartListener(Find find) {
        this.find = find;
    }

    public void onClick(DialogInterface dialog, int which) {
        find.loadRound();
    }
}
