/*
 * Keeps no reference to Find; the click only dismisses the permission dialog and sets or requests
 * nothing else.
 */
package com.bytedance.bdtracker;

import android.content.DialogInterface;

import com.solmelia.activity.Find;

/** The permission explanation's "ok": closes it. */
public class PermissionOkListener implements DialogInterface.OnClickListener {
    public PermissionOkListener(Find find) {
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
