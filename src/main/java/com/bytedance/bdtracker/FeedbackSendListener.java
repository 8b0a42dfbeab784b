/*
 * Hands the typed text to Set and starts Set's request thread; SetHandler later reports the result
 * and resets connectState.
 */
package com.bytedance.bdtracker;

import android.content.DialogInterface;
import android.widget.EditText;

import com.solmelia.activity.Set;

/** The feedback dialog's "确定": sends the text to the game server (command 1076) under the watchdog. */
public class FeedbackSendListener implements DialogInterface.OnClickListener {
    private final Set set;
    private final EditText editText;

    public FeedbackSendListener(Set set, EditText editText) {
        this.set = set;
        this.editText = editText;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Text and state are set before start, so the thread sees them when it runs.
        set.feedbackText = editText.getText().toString();
        set.lastActiveTime = System.currentTimeMillis();
        set.connectState = 1;
        set.new RequestThread(2, 1076).start();
    }
}
