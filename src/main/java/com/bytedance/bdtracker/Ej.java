/*
 * Dialog click listener that sends Find to the store page, with a static helper that the rating
 * and version listeners reuse.
 */
package com.bytedance.bdtracker;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.solmelia.activity.Find;

/** The genuine-copy warning's "马上下载": the app's store page. */
public class Ej implements DialogInterface.OnClickListener {
    private final Find find;

    public Ej(Find find) {
        this.find = find;
    }

    public void onClick(DialogInterface dialog, int which) {
        openStore(find);
    }

    /** Opens the app's page in the store; a device without a store is told so. */
    public static void openStore(Context context) {
        try {
            // ACTION_VIEW on a market URI holding the app's own package name; the callers here
            // pass an Activity, so no new-task flag is set.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (ActivityNotFoundException ex) {
            ShortToast.show(context, "未找到应用市场");
        }
    }
}
