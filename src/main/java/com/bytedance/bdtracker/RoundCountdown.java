package com.bytedance.bdtracker;

import android.os.CountDownTimer;

import com.solmelia.activity.Find;

/** The round's countdown: the timer text counts down, and the end opens the time-up dialog. */
public class RoundCountdown extends CountDownTimer {
    private final Find find;

    public RoundCountdown(Find find, long millis, long interval) {
        super(millis, interval);
        this.find = find;
    }

    @Override
    public void onTick(long millisLeft) {
        // Rounds up to whole seconds: 59001 ms gives 60 and shows 1:00, and 1 ms gives 1 and shows
        // 0:01.
        long seconds = (millisLeft + 999) / 1000;
        find.timerText.setText(String.format("%d:%02d", seconds / 60, seconds % 60));
    }

    @Override
    public void onFinish() {
        // The final text is set here, since the last tick may not reach zero.
        find.timerText.setText("0:00");
        find.showTimeUpDialog();
    }
}
