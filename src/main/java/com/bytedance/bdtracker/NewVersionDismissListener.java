/*
 * Keeps no reference to Find; the click dismisses the dialog it is attached to and changes nothing
 * else.
 */
package com.bytedance.bdtracker;

import android.content.DialogInterface;

import com.solmelia.activity.Find;

/** The new-version dialog's "知道啦": closes it. */
public class NewVersionDismissListener implements DialogInterface.OnClickListener {
    public NewVersionDismissListener(Find find) {
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
