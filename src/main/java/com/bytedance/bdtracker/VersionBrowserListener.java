/*
 * Holds Set as the context for a browser intent.
 */
package com.bytedance.bdtracker;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.solmelia.activity.Set;

/** The version dialog's "去浏览器下载最新版": the config's cdn address in the browser. */
public class VersionBrowserListener implements DialogInterface.OnClickListener {
    private final Set set;

    public VersionBrowserListener(Set set) {
        this.set = set;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Reads GameData.cdnUrl at click time, so it uses the config's value if one has replaced
        // the default by then.
        set.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GameData.cdnUrl)));
    }
}
