/*
 * Defines the control surface of a VOD player: configure it, attach a view, listener and configs,
 * open or select a source by player type and URL, adjust playback settings, drive start, pause,
 * stop and seek, and query state, video size, timing, statistics and a captured frame.
 */
package com.sankuai.meituan.player.vodlibrary;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.sankuai.meituan.player.vodlibrary.view.MTVodPlayerView;

import java.util.Map;

public interface VodPlayerApi {

    int configure(boolean enableAudioMixer, boolean enableStatic);

    void setListener(PlayerEventListener listener);

    void setConfig(VodBufferConfig config);

    void setCallback(PlayerConfig config);

    void setPlayerView(MTVodPlayerView playerView);

    /**
     * Options are marked non-null here but not for selectSource.
     */
    int openSource(String playerType, String url, @NonNull VodPlayerEventHandler.DataSourceOptions listener);

    int selectSource(String playerType, String url, VodPlayerEventHandler.DataSourceOptions listener);

    void setUrl(String url);

    void setHeaders(Map<String, Object> header);

    void setDecodeMode(int mode);

    /**
     * Size is given in bytes.
     */
    void setBufferSize(int sizeInByte);

    void setVolume(float volume);

    void setMute(boolean mute);

    void setRotation(int degree);

    void setSpeed(float speed);

    void setAutoPlay(boolean autoPlay);

    void setOptions(Map<String, Object> options);

    boolean isAttachedTo(MTVodPlayerView view);

    /**
     * Target position is in milliseconds.
     */
    void seekTo(int msec);

    void start();

    void pause();

    void stop();

    boolean isPlaying();

    boolean isPaused();

    int getErrorCode();

    /**
     * 缓冲进度
     */
    int getBufferPercent();

    /**
     * 是否正在缓冲
     */
    boolean isBuffering();

    int getVideoWidth();

    int getVideoHeight();

    float getSpeed();

    int getDuration();

    int getCurrentPosition();

    Map<String, Object> getStatistics();

    Map<String, Object> getPlayerInfo();


    Bitmap captureFrame();
}
