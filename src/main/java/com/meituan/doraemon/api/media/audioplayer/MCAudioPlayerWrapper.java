/*
 * Adapts the controller interface onto one EnvChangeListener player that is created with the
 * wrapper and receives the control calls, mostly as one-line forwards. setDataSource first
 * converts the caller's parameter object into an AudioPlayerParam and may attach a cache
 * environment before passing it on. The player reports progress and state back through a callback
 * registered in the constructor. That callback keeps the latest state in playState and relays
 * events to the optional event listener.
 */
package com.meituan.doraemon.api.media.audioplayer;

import com.meituan.doraemon.media.audioplayer.IMCAudioPlayerController;
import com.meituan.doraemon.media.audioplayer.IMCAudioPlayerEventListener;

import android.content.Context;

import com.meituan.android.mtplayer.video.AudioPlayerParam;
import com.meituan.android.mtplayer.video.EnvChangeListener;
import com.meituan.android.mtplayer.video.GsonRequestBodyConverter;
import com.meituan.android.mtplayer.video.callback.IPlayerStateCallback;
import com.meituan.android.mtplayer.video.proxy.CacheLotteryTask;
import com.meituan.doraemon.api.log.MCLog;

/**
 * 音频播放器包装，和业务逻辑无关，主要负责将底层播放器设置进去
 *
 */
public final class MCAudioPlayerWrapper implements IMCAudioPlayerController {
    /**
     * Assigned only in the constructor, so every control call on this wrapper reaches the same
     * player instance.
     */
    private EnvChangeListener proxyAudioPlayer;
    private MCAudioPlayerParam playerParam;
    private Context context;
    private IMCAudioPlayerEventListener listener;
    /**
     * Holds the last status from the callback, between -1 and 7; it starts at 0, and statuses
     * outside that range leave it unchanged.
     */
    private int playState;

    private volatile boolean mixWithOther;

    public MCAudioPlayerWrapper(Context context) {
        this.playState = 0;
        this.context = context;
        this.proxyAudioPlayer = new EnvChangeListener(context);
        // Field initializers run before the constructor body, so playerStateCallback is already
        // non-null here even though it is declared further down.
        this.proxyAudioPlayer.a(playerStateCallback);
    }

    @Override
    public void setMixWithOther(boolean value) {
        this.mixWithOther = value;
    }

    @Override
    public void setDataSource(MCAudioPlayerParam playerParam) {
        // The caller's object is stored as given, so getDataSource returns it; the converted
        // AudioPlayerParam is not kept.
        this.playerParam = playerParam;
        AudioPlayerParam param = this.transferToAudioPlayerParam(playerParam);
        // Only when the converted param's a() returns true is a cache environment added under the
        // key "music". It is built from the application context, not the context passed in.
        if (param.a()) {
            param.a("music", new CacheLotteryTask.Env(this.context.getApplicationContext()).a(true).a());
        }
        // The param is handed over only after the optional cache environment is attached.
        this.proxyAudioPlayer.a(param);
    }

    @Override
    public MCAudioPlayerParam getDataSource() {
        return this.playerParam;
    }

    @Override
    public void prepare() {
        this.proxyAudioPlayer.l();
    }

    @Override
    public void start() {
        this.proxyAudioPlayer.k();
    }

    @Override
    public void pause() {
        this.proxyAudioPlayer.j();
    }

    @Override
    public void seekTo(int ms) {
        // An int argument such as seekTo(1000) resolves to this overload and reaches a(int);
        // seekTo(1000f) resolves to the float one below.
        this.proxyAudioPlayer.a(ms);
    }

    @Override
    public void seekTo(float msec) {
        this.proxyAudioPlayer.b(msec);
    }

    @Override
    public boolean isPlaying() {
        return this.proxyAudioPlayer.i();
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        ((GsonRequestBodyConverter) this.proxyAudioPlayer).a(leftVolume, rightVolume);
    }

    @Override
    public void reset() {
        this.proxyAudioPlayer.h();
    }

    @Override
    public void release() {
        this.proxyAudioPlayer.g();
    }

    @Override
    public void setLooping(boolean looping) {
        this.proxyAudioPlayer.a(looping);
    }

    @Override
    public int getDuration() {
        return this.proxyAudioPlayer.f();
    }

    @Override
    public int getCurrentPosition() {
        return this.proxyAudioPlayer.e();
    }

    @Override
    public void setPlaySpeed(float speed) {
        // The speed goes to the float a(...) overload, while seekTo(float) uses b(...).
        this.proxyAudioPlayer.a(speed);
    }

    @Override
    public void setPlayEventListener(IMCAudioPlayerEventListener eventListener) {
        this.listener = eventListener;
    }

    @Override
    public IMCAudioPlayerEventListener getPlayEventListener() {
        return this.listener;
    }

    @Override
    public int getCurrentPlayState() {
        // Returns the cached callback value without querying the player, so it stays 0 until the
        // first status report.
        return playState;
    }

    private IPlayerStateCallback playerStateCallback = new IPlayerStateCallback() {

        @Override
        public void onPlayStateChanged(int status) {
            // Without a listener only playState is updated for a known status; nothing is reported.
            if (listener == null) {
                if (status >= -1 && status <= 7) {
                    playState = status;
                }
                return;
            }
            // Each known status is stored and then reported once; for example, status 3 sets
            // playState to 3 and calls onPlayPlaying.
            switch (status) {
                case -1:
                    playState = -1;
                    // The player's -1 status carries no detail, so a fixed error code -1 and a
                    // fixed message are sent.
                    listener.onPlayError(-1, "未知错误");
                    break;
                case 0:
                    playState = 0;
                    listener.onPlayIdle();
                    break;
                case 1:
                    playState = 1;
                    listener.onPlayPreparing();
                    break;
                case 2:
                    playState = 2;
                    listener.onPlayPrepared();
                    break;
                case 3:
                    playState = 3;
                    listener.onPlayPlaying();
                    break;
                case 4:
                    playState = 4;
                    listener.onPlayPaused();
                    break;
                case 5:
                    playState = 5;
                    listener.onPlayBufferingWhenPlaying();
                    break;
                case 6:
                    playState = 6;
                    listener.onPlayBufferingWhenPaused();
                    break;
                case 7:
                    playState = 7;
                    listener.onPlayCompleted();
                    break;
                default:
                    // Unknown statuses are only logged and playState keeps its old value; without
                    // a listener they are dropped silently above.
                    MCLog.codeLog("MCAudioPlayerWrapper", "不支持的status = " + status);
                    break;
            }
        }

        @Override
        public void onPlayProgressChange(int percent, int currentPosition, int duration) {
            if (listener != null) {
                // Only percent and position are forwarded; the duration argument is dropped, and
                // progress is ignored while no listener is set.
                listener.onPlayProgressChange(percent, currentPosition);
            }
        }
    };

    private AudioPlayerParam transferToAudioPlayerParam(MCAudioPlayerParam mcParam) {
        // The converted param gets the URI, the metadata and the notification and cache flags from
        // the caller's object.
        AudioPlayerParam audioParam = new AudioPlayerParam(mcParam.getUri());
        audioParam.a(mcParam.getMediaMetaData());
        audioParam.b(mcParam.needNotification());
        audioParam.a(mcParam.needUseCache());
        return audioParam;
    }
}
