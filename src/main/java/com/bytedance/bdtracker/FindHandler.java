/*
 * Handler on the main looper, so game-loop threads can post 12 or 13 and the views change on the
 * UI thread; other codes are ignored.
 */
package com.bytedance.bdtracker;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.solmelia.activity.Find;

/** Find's handler for the game loop: 12 redraws the pictures and their marks, 13 hides the miss crosses. */
public class FindHandler extends Handler {
    private final Find find;

    public FindHandler(Find find) {
        super(Looper.getMainLooper());
        this.find = find;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 12) {
            // invalidate only schedules a redraw of each of the four views on the next frame.
            Find.getSampleImage(find).invalidate();
            Find.getCompareImage(find).invalidate();
            Find.getCircleImage1(find).invalidate();
            Find.getCircleImage2(find).invalidate();
        } else if (msg.what == 13) {
            Find.getWrongImage1(find).setVisibility(View.GONE);
            Find.getWrongImage2(find).setVisibility(View.GONE);
        }
    }
}
