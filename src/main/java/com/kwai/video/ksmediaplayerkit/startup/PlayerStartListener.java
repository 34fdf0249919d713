/*
 * Relays the player start callback to the VodMediaPlayer it was built with, through notifyStarted.
 */
package com.kwai.video.ksmediaplayerkit.startup;

import com.kwai.video.waynevod.player.OnPlayerStartListener;

public class PlayerStartListener implements OnPlayerStartListener {
    private final VodMediaPlayer player;

    public PlayerStartListener(VodMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void onStart() {
        this.player.notifyStarted();
    }
}
