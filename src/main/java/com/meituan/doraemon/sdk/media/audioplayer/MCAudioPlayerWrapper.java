/*
 * Adapts ProxyAudioPlayer to the IMCAudioPlayerController interface. Control calls such as
 * prepare, start, pause, seek, looping, speed and volume are forwarded one to one. setDataSource
 * first converts the caller's MCAudioPlayerParam into an AudioPlayerParam and, when caching is
 * requested, attaches a cache configuration. Playback events travel the other way: the constructor
 * registers one IPlayerStateCallback on the player, which turns integer state codes and progress
 * reports into calls on the current IMCAudioPlayerEventListener. The listener is read at each
 * event, so it may be set or replaced at any time, and events that arrive while it is null are
 * dropped.
 */
package com.meituan.doraemon.sdk.media.audioplayer;

import com.meituan.doraemon.media.audioplayer.IMCAudioPlayerController;
import com.meituan.doraemon.media.audioplayer.IMCAudioPlayerEventListener;

import android.content.Context;

import com.meituan.android.mtplayer.video.AudioPlayerParam;
import com.meituan.android.mtplayer.video.ProxyAudioPlayer;
import com.meituan.android.mtplayer.video.VolumeAdjustablePlayer;
import com.meituan.android.mtplayer.video.callback.IPlayerStateCallback;
import com.meituan.android.mtplayer.video.proxy.ProxyCacheConfig;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 音频播放器包装器
 */
public final class MCAudioPlayerWrapper implements IMCAudioPlayerController {
    /**
     * Patch hook checked by every PatchProxy.isSupport call in this class; when a patch handles a
     * call, the forwarding body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private volatile boolean mixWithOther;
    /**
     * 上下文
     */
    private Context context;
    /**
     * 播放器参数
     */
    private MCAudioPlayerParam playerParam;
    /**
     * 内部播放器
     */
    private ProxyAudioPlayer proxyAudioPlayer;
    /**
     * 监听器
     */
    private IMCAudioPlayerEventListener listener;
    /**
     * Built in the constructor and registered on proxyAudioPlayer; it reaches the wrapper's
     * listener through the outer-class reference rather than holding its own copy.
     */
    private IPlayerStateCallback playerStateCallback;

    /**
     * Each wrapper creates and owns exactly one ProxyAudioPlayer, built from the given context.
     * Every control method forwards to that same instance.
     */
    public MCAudioPlayerWrapper(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "da4bd965b5d330141d60976615131601", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "da4bd965b5d330141d60976615131601");
            return;
        }
        // The callback is created before the player exists and registered immediately after the
        // player is constructed, before any other call is made on the player.
        this.playerStateCallback = new IPlayerStateCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.meituan.android.mtplayer.video.callback.IPlayerStateCallback
            public void onPlayStateChanged(int state) {
                Object[] args = {new Integer(state)};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "ef1579143cb0555422bb571fc396cdbb", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, redirect, false, "ef1579143cb0555422bb571fc396cdbb");
                } else if (MCAudioPlayerWrapper.this.listener == null) {
                } else {
                    // State codes map to listener calls as follows: -1 error, 0 idle, 1 preparing,
                    // 2 prepared, 3 playing, 4 paused, 5 buffering while playing, 6 buffering
                    // while paused, 7 completed. For example, a report of 3 calls onPlayPlaying
                    // once and returns. Any other code, such as 8, only writes a code log, and the
                    // listener hears nothing.
                    switch (state) {
                        case -1:
                            // The state callback carries no error detail, so -1 is passed on as
                            // the error code together with a fixed unknown-error message.
                            MCAudioPlayerWrapper.this.listener.onPlayError(-1, "未知错误");
                            return;
                        case 0:
                            MCAudioPlayerWrapper.this.listener.onPlayIdle();
                            return;
                        case 1:
                            MCAudioPlayerWrapper.this.listener.onPlayPreparing();
                            return;
                        case 2:
                            MCAudioPlayerWrapper.this.listener.onPlayPrepared();
                            return;
                        case 3:
                            MCAudioPlayerWrapper.this.listener.onPlayPlaying();
                            return;
                        case 4:
                            MCAudioPlayerWrapper.this.listener.onPlayPaused();
                            return;
                        case 5:
                            MCAudioPlayerWrapper.this.listener.onPlayBufferingWhenPlaying();
                            return;
                        case 6:
                            MCAudioPlayerWrapper.this.listener.onPlayBufferingWhenPaused();
                            return;
                        case 7:
                            MCAudioPlayerWrapper.this.listener.onPlayCompleted();
                            return;
                        default:
                            MCLog.codeLog("MCAudioPlayerWrapper", "不支持的status = " + state);
                            return;
                    }
                }
            }

            @Override // com.meituan.android.mtplayer.video.callback.IPlayerStateCallback
            public void onPlayProgressChange(int position, int duration, int bufferedPercent) {
                Object[] args = {new Integer(position), new Integer(duration), new Integer(bufferedPercent)};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "bb98d671c917972f2d89d5fd1c19daa2", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, redirect, false, "bb98d671c917972f2d89d5fd1c19daa2");
                } else if (MCAudioPlayerWrapper.this.listener == null) {
                } else {
                    // Only position and duration are forwarded; bufferedPercent is dropped because
                    // the listener method takes no buffering argument.
                    MCAudioPlayerWrapper.this.listener.onPlayProgressChange(position, duration);
                }
            }
        };
        // The context is kept for setDataSource, which takes the application context from it to
        // build the cache configuration.
        this.context = context;
        this.proxyAudioPlayer = new ProxyAudioPlayer(context);
        this.proxyAudioPlayer.setPlayerStateCallback(this.playerStateCallback);
    }

    @Override // com.meituan.doraemon.sdk.media.audioplayer.IMCAudioPlayerController
    public void setMixWithOther(boolean mixWithOther) {
        this.mixWithOther = mixWithOther;
    }

    @Override // com.meituan.doraemon.sdk.media.audioplayer.IMCAudioPlayerController
    public void setDataSource(MCAudioPlayerParam playerParam) {
        Object[] args = {playerParam};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "3daa6a5b5e3abc99cee6568fc3f94972", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "3daa6a5b5e3abc99cee6568fc3f94972");
            return;
        }
        // The caller's param is stored before conversion, so getDataSource returns this original
        // object rather than the converted AudioPlayerParam. A null param is stored and then
        // raises NullPointerException inside the conversion.
        this.playerParam = playerParam;
        AudioPlayerParam transferToAudioPlayerParam = transferToAudioPlayerParam(playerParam);
        // Caching is opt-in per source. The config, keyed "music" and built from the application
        // context rather than the passed context, is attached before the param reaches the player,
        // so it is part of what the player receives.
        if (transferToAudioPlayerParam.isUseCache()) {
            transferToAudioPlayerParam.setCacheConfig("music", new ProxyCacheConfig.Builder(this.context.getApplicationContext()).setCacheEnabled(true).build());
        }
        this.proxyAudioPlayer.setDataSource(transferToAudioPlayerParam);
    }

    @Override // com.meituan.doraemon.sdk.media.audioplayer.IMCAudioPlayerController
    public MCAudioPlayerParam getDataSource() {
        // Null until setDataSource has run; reset and release do not clear it, so it can still
        // return a source after the player has been reset.
        return this.playerParam;
    }

    @Override // com.meituan.doraemon.sdk.media.audioplayer.IMCAudioPlayerController
    public void prepare() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "6212044979a122ac05bbf67b4892b301", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "6212044979a122ac05bbf67b4892b301");
        } else {
            this.proxyAudioPlayer.prepare();
        }
    }

    @Override // com.meituan.doraemon.sdk.media.audioplayer.IMCAudioPlayerController
    public void start() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "73107f39f02c3c0d27d51d2808d3cfb8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "73107f39f02c3c0d27d51d2808d3cfb8");
        } else {
            this.proxyAudioPlayer.start();
        }
    }

    @Override // com.meituan.doraemon.sdk.media.audioplayer.IMCAudioPlayerController
    public void pause() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "372dbdcea45f7519d7f208cf732bb43a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "372dbdcea45f7519d7f208cf732bb43a");
        } else {
            this.proxyAudioPlayer.pause();
        }
    }

    /**
     * The int overload seeks to an absolute position. Java picks it for an int argument such as
     * seekTo(30000), while a float argument such as seekTo(0.5f) selects the percent overload
     * below.
     */
    @Override // com.meituan.doraemon.sdk.media.audioplayer.IMCAudioPlayerController
    public void seekTo(int position) {
        Object[] args = {new Integer(position)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "e9dbe6817dccbd35b0930753543ed825", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "e9dbe6817dccbd35b0930753543ed825");
        } else {
            this.proxyAudioPlayer.seekTo(position);
        }
    }

    /**
     * The percent value goes to seekToPercent unchanged, with no scaling or range check in the
     * wrapper.
     */
    @Override // com.meituan.doraemon.sdk.media.audioplayer.IMCAudioPlayerController
    public void seekTo(float percent) {
        Object[] args = {new Float(percent)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b369d4122c1d2be62a501ae64f218a9a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "b369d4122c1d2be62a501ae64f218a9a");
        } else {
            this.proxyAudioPlayer.seekToPercent(percent);
        }
    }

    @Override // com.meituan.doraemon.sdk.media.audioplayer.IMCAudioPlayerController
    public boolean isPlaying() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "ea60450ab009ea3b6a0d1748b90b78c7", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "ea60450ab009ea3b6a0d1748b90b78c7")).booleanValue();
        }
        return this.proxyAudioPlayer.isPlaying();
    }

    /**
     * Volume is set through the VolumeAdjustablePlayer view of the proxy player; both channel
     * values pass through without any range check here.
     */
    @Override // com.meituan.doraemon.sdk.media.audioplayer.IMCAudioPlayerController
    public void setVolume(float leftVolume, float rightVolume) {
        Object[] args = {new Float(leftVolume), new Float(rightVolume)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "43d84867cac5deaaef93ec3d32110eb2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "43d84867cac5deaaef93ec3d32110eb2");
        } else {
            ((VolumeAdjustablePlayer) this.proxyAudioPlayer).setVolume(leftVolume, rightVolume);
        }
    }

    /**
     * Only the player is reset; the stored playerParam and listener stay, so the listener keeps
     * receiving whatever states the reset triggers.
     */
    @Override // com.meituan.doraemon.sdk.media.audioplayer.IMCAudioPlayerController
    public void reset() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "6f6427b4585ef92b021c83ab074f84f6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "6f6427b4585ef92b021c83ab074f84f6");
        } else {
            this.proxyAudioPlayer.reset();
        }
    }

    /**
     * After release the wrapper keeps its reference to the released player, and nothing here
     * replaces it; later calls still go to that same instance.
     */
    @Override // com.meituan.doraemon.sdk.media.audioplayer.IMCAudioPlayerController
    public void release() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "d2a1550c5d90d293aaed18a63be2a39f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "d2a1550c5d90d293aaed18a63be2a39f");
        } else {
            this.proxyAudioPlayer.release();
        }
    }

    @Override // com.meituan.doraemon.sdk.media.audioplayer.IMCAudioPlayerController
    public void setLooping(boolean looping) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, only for the patch dispatch;
        // the player itself receives the plain boolean.
        Object[] args = {new Byte(looping ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "2a41effac48375f2cc528c0f436a2b66", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "2a41effac48375f2cc528c0f436a2b66");
        } else {
            this.proxyAudioPlayer.setLooping(looping);
        }
    }

    /**
     * Duration and position come straight from the player on each call, with no conversion or
     * caching in the wrapper.
     */
    @Override // com.meituan.doraemon.sdk.media.audioplayer.IMCAudioPlayerController
    public int getDuration() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "d385ed133f774163c35d149f8c43df41", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(args, this, redirect, false, "d385ed133f774163c35d149f8c43df41")).intValue();
        }
        return this.proxyAudioPlayer.getDuration();
    }

    @Override // com.meituan.doraemon.sdk.media.audioplayer.IMCAudioPlayerController
    public int getCurrentPosition() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "125e480b4252269f2dffe968d7a2bef2", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(args, this, redirect, false, "125e480b4252269f2dffe968d7a2bef2")).intValue();
        }
        return this.proxyAudioPlayer.getCurrentPosition();
    }

    @Override // com.meituan.doraemon.sdk.media.audioplayer.IMCAudioPlayerController
    public void setPlaySpeed(float speed) {
        Object[] args = {new Float(speed)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "4c114d68c5564ddeb69881636137388e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "4c114d68c5564ddeb69881636137388e");
        } else {
            this.proxyAudioPlayer.setPlaySpeed(speed);
        }
    }

    /**
     * Replaces the single listener. Because the state callback reads this field at each event, the
     * change applies from the next event onward, and setting null silences all callbacks.
     */
    @Override // com.meituan.doraemon.sdk.media.audioplayer.IMCAudioPlayerController
    public void setPlayEventListener(IMCAudioPlayerEventListener listener) {
        this.listener = listener;
    }

    @Override // com.meituan.doraemon.sdk.media.audioplayer.IMCAudioPlayerController
    public IMCAudioPlayerEventListener getPlayEventListener() {
        return this.listener;
    }

    /**
     * Builds a new AudioPlayerParam from the URI and copies three more settings: media metadata,
     * the notification flag and the cache flag. The cache configuration itself is added afterwards
     * by setDataSource, not here, and param must be non-null because getUri is called on it first.
     */
    private AudioPlayerParam transferToAudioPlayerParam(MCAudioPlayerParam param) {
        Object[] args = {param};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "ee369d2312628f2c3fbff0586a888860", 4611686018427387904L)) {
            return (AudioPlayerParam) PatchProxy.accessDispatch(args, this, redirect, false, "ee369d2312628f2c3fbff0586a888860");
        }
        AudioPlayerParam audioPlayerParam = new AudioPlayerParam(param.getUri());
        audioPlayerParam.setMediaMetaData(param.getMediaMetaData());
        audioPlayerParam.setNeedNotification(param.needNotification());
        audioPlayerParam.setUseCache(param.needUseCache());
        return audioPlayerParam;
    }
}
