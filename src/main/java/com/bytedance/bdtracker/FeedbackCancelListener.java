/*
 * Click listener for the feedback dialog's cancel choice; it holds nothing, so the typed text is
 * never sent.
 */
package com.bytedance.bdtracker;

import android.content.DialogInterface;

import com.solmelia.activity.Set;

/** The feedback dialog's "退出": closes it. */
public class FeedbackCancelListener implements DialogInterface.OnClickListener {
    public FeedbackCancelListener(Set set) {
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
