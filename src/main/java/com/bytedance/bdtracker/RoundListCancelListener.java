/*
 * Keeps no reference to Find; the click dismisses the round list and leaves the current round
 * unchanged.
 */
package com.bytedance.bdtracker;

import android.content.DialogInterface;

import com.solmelia.activity.Find;

/** The round list's "取消": closes it. */
public class RoundListCancelListener implements DialogInterface.OnClickListener {
    public RoundListCancelListener(Find find) {
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
