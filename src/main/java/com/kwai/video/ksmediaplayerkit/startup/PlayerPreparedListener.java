/*
 * Forwards the prepared event to the VodMediaPlayer it was built with, passing along the
 * MediaPlayer2 that became ready.
 */
package com.kwai.video.ksmediaplayerkit.startup;

import com.kwai.video.player.MediaPlayer2;

public class PlayerPreparedListener implements MediaPlayer2.PreparedListener {
    private final VodMediaPlayer player;

    public PlayerPreparedListener(VodMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void onPrepared(MediaPlayer2 mp) {
        this.player.handlePrepared(mp);
    }
}
