/*
 * Holds Set and reuses Ej.openStore, so a device with no store gets the same toast as the other
 * store buttons.
 */
package com.bytedance.bdtracker;

import android.content.DialogInterface;

import com.solmelia.activity.Set;

/** The version dialog's "去应用市场下载最新版": the store page. */
public class VersionStoreListener implements DialogInterface.OnClickListener {
    private final Set set;

    public VersionStoreListener(Set set) {
        this.set = set;
    }

    public void onClick(DialogInterface dialog, int which) {
        Ej.openStore(set);
    }
}
