/*
 * Control surface for a video player: volume, muting, play state, seeking, fullscreen and
 * readiness, plus the inherited duration.
 */
package com.dianping.imagemanager.video;

public interface VideoPlayer2 extends VideoDurationProvider {

    void setVolumeLevel(int level, boolean smoothly);

    void setPlaying(boolean playing);

    void setSeekPosition(boolean enabled, int position);

    boolean isReady();

    void setFullscreenEnabled(boolean enabled);

    void setMute(boolean uiMute, boolean smoothly);
}
