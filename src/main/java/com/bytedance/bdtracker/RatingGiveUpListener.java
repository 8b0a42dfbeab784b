/*
 * Click listener holding Find; declining to rate goes straight on to the next round rather than
 * only closing the dialog.
 */
package com.bytedance.bdtracker;

import android.content.DialogInterface;

import com.solmelia.activity.Find;

/** The rating dialog's "放弃": the next round. */
public class RatingGiveUpListener implements DialogInterface.OnClickListener {
    private final Find find;

    public RatingGiveUpListener(Find find) {
        this.find = find;
    }

    public void onClick(DialogInterface dialog, int which) {
        find.nextRound();
    }
}
