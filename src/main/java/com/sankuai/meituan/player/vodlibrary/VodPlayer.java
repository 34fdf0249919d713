/*
 * Defines a video-on-demand player. Callers give it a listener, buffer config, options, view,
 * params and a data source. Then they drive playback with play, pause, stop, seekTo, repeat, rate
 * and start time, and read back state, statistics, snapshots, tracks, buffering and position.
 */
package com.sankuai.meituan.player.vodlibrary;

import android.graphics.Bitmap;

import com.sankuai.meituan.player.vodlibrary.view.MTVodPlayerView;

import java.util.Map;

public interface VodPlayer {

    void setMute(boolean mute);

    void setVolume(float volume);

    void seekTo(int seekPositionInMS);

    void setPlayerListener(PlayerListener listener);

    /**
     * A BufferConfig passed straight from its constructor carries enabled, threshold 100 and the 5
     * MiB and 30 MiB sizes.
     */
    void setBufferConfig(BufferConfig config);

    void setOptions(PlayerOptions options);

    void setPlayerView(MTVodPlayerView playerView);

    void setParams(Map<String, Object> params);

    void setDataSource(String uri);

    int setRepeat(boolean repeat);

    void setRate(float speed);

    void setStartTime(int startTime);

    void play();

    void pause();

    void stop();

    boolean isPlaying();

    boolean isPrepared();

    Map<String, Object> getStatistics();

    Bitmap getSnapshot();

    Map<String, Object> getDebugInfo();

    int getOptionInt(String key);

    int getTrackCount(String type);

    void selectTrack(int trackIndex);

    int getBufferedPercent();

    int getCurrentPosition();

    int getDuration();

}
