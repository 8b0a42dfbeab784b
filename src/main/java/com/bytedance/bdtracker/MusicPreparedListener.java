/*
 * Preparation listener holding Find, which receives the player once playback has begun.
 */
package com.bytedance.bdtracker;

import android.media.MediaPlayer;

import com.solmelia.activity.Find;

/** Starts the first track and sets its loop. */
public class MusicPreparedListener implements MediaPlayer.OnPreparedListener {
    private final Find find;

    public MusicPreparedListener(Find find) {
        this.find = find;
    }

    public void onPrepared(MediaPlayer player) {
        player.start();
        // Started first; then the same player is handed to Find.setMusicLoopListener.
        find.setMusicLoopListener(player);
    }
}
