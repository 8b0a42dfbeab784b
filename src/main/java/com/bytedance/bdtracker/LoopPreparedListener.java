/*
 * Preparation listener that starts the player it is handed once that player is ready, with no
 * state of its own.
 */
package com.bytedance.bdtracker;

import android.media.MediaPlayer;

import com.solmelia.activity.Find;

/** Starts the looped track. */
public class LoopPreparedListener implements MediaPlayer.OnPreparedListener {
    public LoopPreparedListener(Find.MusicLoopListener loop) {
    }

    public void onPrepared(MediaPlayer player) {
        player.start();
    }
}
