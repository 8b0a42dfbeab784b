package com.bytedance.bdtracker;

import android.content.DialogInterface;

import com.solmelia.activity.Find;

/** The rating dialog's "去打好评": the store page; onResume thanks the user on return. */
public class Ij implements DialogInterface.OnClickListener {
    private final Find find;

    public Ij(Find find) {
        this.find = find;
    }

    public void onClick(DialogInterface dialog, int which) {
        find.ratePending = 1;
        Ej.openStore(find);
    }
}
