package com.bytedance.bdtracker;

import android.content.DialogInterface;

import com.solmelia.activity.Set;

/** The version dialog's "ok": closes it. */
public class Wj implements DialogInterface.OnClickListener {
    public Wj(Set set) {
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
