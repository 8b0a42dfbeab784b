/*
 * Holds Find and calls finish on it alone; any other activity closing follows from Find ending,
 * not from this click.
 */
package com.bytedance.bdtracker;

import android.content.DialogInterface;

import com.solmelia.activity.Find;

/** The round list's "退出app": leaves the game, and Entry closes with it. */
public class RoundListExitListener implements DialogInterface.OnClickListener {
    private final Find find;

    public RoundListExitListener(Find find) {
        this.find = find;
    }

    public void onClick(DialogInterface dialog, int which) {
        find.finish();
    }
}
