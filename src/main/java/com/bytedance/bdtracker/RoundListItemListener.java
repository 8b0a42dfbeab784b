/*
 * Click listener holding Find.
 */
package com.bytedance.bdtracker;

import android.content.DialogInterface;

import com.solmelia.activity.Find;

/** The round list's items: plays the picked round. */
public class RoundListItemListener implements DialogInterface.OnClickListener {
    private final Find find;

    public RoundListItemListener(Find find) {
        this.find = find;
    }

    public void onClick(DialogInterface dialog, int which) {
        // which counts from 0 and roundIndex from 1: item 0 sets round 1, item 2 sets round 3;
        // loadRound runs after the index is set.
        find.roundIndex = which + 1;
        find.loadRound();
    }
}
