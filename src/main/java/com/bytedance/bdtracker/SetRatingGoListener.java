/*
 * Holds Set, whose ratingState flag it raises.
 */
package com.bytedance.bdtracker;

import android.content.DialogInterface;

import com.solmelia.activity.Set;

/** The rating dialog's "去打好评": the store page; onResume thanks the user on return. */
public class SetRatingGoListener implements DialogInterface.OnClickListener {
    private final Set set;

    public SetRatingGoListener(Set set) {
        this.set = set;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Set before the store opens, so it stays 1 even when no store is found.
        set.ratingState = 1;
        Ej.openStore(set);
    }
}
