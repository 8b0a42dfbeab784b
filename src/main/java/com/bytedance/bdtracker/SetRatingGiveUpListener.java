/*
 * Keeps no reference to Set; unlike Find's give-up listener, declining here only dismisses the
 * dialog and starts nothing.
 */
package com.bytedance.bdtracker;

import android.content.DialogInterface;

import com.solmelia.activity.Set;

/** The rating dialog's "放弃": closes it. */
public class SetRatingGiveUpListener implements DialogInterface.OnClickListener {
    public SetRatingGiveUpListener(Set set) {
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
