package com.bytedance.bdtracker;

import android.content.DialogInterface;

import com.solmelia.activity.Set;

/** The feedback dialog's "退出": closes it. */
public class Tj implements DialogInterface.OnClickListener {
    public Tj(Set set) {
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
