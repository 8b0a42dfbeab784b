/*
 * Holds Find, whose ratePending flag it sets.
 */
package com.bytedance.bdtracker;

import android.content.DialogInterface;

import com.solmelia.activity.Find;

/** The rating dialog's "去打好评": the store page; onResume thanks the user on return. */
public class RatingGoListener implements DialogInterface.OnClickListener {
    private final Find find;

    public RatingGoListener(Find find) {
        this.find = find;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Set before the store opens, so it stays set even when no store is found.
        find.ratePending = 1;
        Ej.openStore(find);
    }
}
