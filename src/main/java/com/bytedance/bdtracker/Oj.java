package com.bytedance.bdtracker;

import android.content.DialogInterface;

import com.solmelia.activity.Find;

/** The round list's "取消": closes it. */
public class Oj implements DialogInterface.OnClickListener {
    public Oj(Find find) {
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
