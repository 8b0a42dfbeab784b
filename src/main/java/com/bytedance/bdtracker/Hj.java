package com.bytedance.bdtracker;

import android.content.DialogInterface;

import com.solmelia.activity.Find;

/** The permission explanation's "ok": closes it. */
public class Hj implements DialogInterface.OnClickListener {
    public Hj(Find find) {
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
