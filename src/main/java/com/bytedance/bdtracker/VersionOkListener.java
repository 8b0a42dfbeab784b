/*
 * Keeps no reference to Set; the click only dismisses the version dialog and opens no download.
 */
package com.bytedance.bdtracker;

import android.content.DialogInterface;

import com.solmelia.activity.Set;

/** The version dialog's "ok": closes it. */
public class VersionOkListener implements DialogInterface.OnClickListener {
    public VersionOkListener(Set set) {
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
