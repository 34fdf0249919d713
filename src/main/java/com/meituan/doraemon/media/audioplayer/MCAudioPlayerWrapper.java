/*
 * Adapts a ProxyAudioPlayer to the IMCAudioPlayerController interface: control calls such as
 * prepare, start, pause, seek, reset and release go straight to the one player, and the player's
 * integer state codes and progress ticks are turned back into calls on a single
 * IMCAudioPlayerEventListener. The constructor builds the state callback and registers it with the
 * player, and the callback reads the listener field on every event, so a listener can be attached
 * or swapped at any later time. setDataSource converts the caller's param into an
 * AudioPlayerParam, adds a cache config when caching is asked for, and keeps the caller's own
 * object for getDataSource. Most methods first ask PatchProxy whether it supports the call; when
 * it does, the call goes to accessDispatch and the method's own body is skipped.
 */
package com.meituan.doraemon.media.audioplayer;

import android.content.Context;

import com.meituan.android.mtplayer.video.AudioPlayerParam;
import com.meituan.android.mtplayer.video.callback.IPlayerStateCallback;
import com.meituan.android.mtplayer.video.ProxyAudioPlayer;
import com.meituan.android.mtplayer.video.VolumeAdjustablePlayer;
import com.meituan.android.mtplayer.video.proxy.CacheConfig;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MCAudioPlayerWrapper implements IMCAudioPlayerController {

    /**
     * Static hook passed to every PatchProxy.isSupport check in this class; nothing in this class
     * assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The single underlying player, created in the constructor and not reassigned anywhere in this
     * class.
     */
    private ProxyAudioPlayer proxyAudioPlayer;
    /**
     * Read on each player event; while it is null, state changes and progress updates are dropped.
     */
    private IMCAudioPlayerEventListener listener;
    private IPlayerStateCallback playerStateCallback;
    private Context context;
    /**
     * The caller's unconverted param, kept for getDataSource; null until setDataSource is called.
     */
    private MCAudioPlayerParam playerParam;

    private volatile boolean mixWithOther;

    public MCAudioPlayerWrapper(Context context) {
        // When PatchProxy takes this call, none of the fields below are set, so proxyAudioPlayer
        // stays null.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "7b357602b2244fd09a5f8c6c9af9d589", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "7b357602b2244fd09a5f8c6c9af9d589");
            return;
        }

        // Built before the player so it can be registered right away; it reads listener at event
        // time, not at construction.
        playerStateCallback = new IPlayerStateCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPlayStateChanged(int state) {
                if (PatchProxy.isSupport(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, "261171da1dade3a66728ec31cbcf8ae7", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, "261171da1dade3a66728ec31cbcf8ae7");
                    return;
                }

                // With no listener, a state change is dropped silently, without even the log line
                // for unknown codes.
                if (listener == null) {
                    return;
                }

                // Each player state code maps to one listener method, for example 3 calls
                // onPlayPlaying and 7 calls onPlayCompleted.
                switch (state) {
                    // -1 is the only code reported as an error, always with error code -1 and the
                    // same fixed message, since the callback carries no detail.
                    case -1:
                        listener.onPlayError(-1, "未知错误");
                        break;
                    case 0:
                        listener.onPlayIdle();
                        break;
                    case 1:
                        listener.onPlayPreparing();
                        break;
                    case 2:
                        listener.onPlayPrepared();
                        break;
                    case 3:
                        listener.onPlayPlaying();
                        break;
                    case 4:
                        listener.onPlayPaused();
                        break;
                    case 5:
                        listener.onPlayBufferingWhenPlaying();
                        break;
                    case 6:
                        listener.onPlayBufferingWhenPaused();
                        break;
                    case 7:
                        listener.onPlayCompleted();
                        break;
                    // Any code outside -1 to 7, for example 8, is only logged under the tag
                    // MCAudioPlayerWrapper and reaches no listener method.
                    default:
                        MCLog.codeLog("MCAudioPlayerWrapper", "不支持的status = " + state);
                        break;
                }
            }

            @Override
            public void onPlayProgressChange(int currentPosition, int duration, int buffered) {
                if (PatchProxy.isSupport(new Object[]{new Integer(currentPosition), new Integer(duration), new Integer(buffered)}, this, changeQuickRedirect, false, "86ad2e0bfa66d30e015e34cfc27bf9e4", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(currentPosition), new Integer(duration), new Integer(buffered)}, this, changeQuickRedirect, false, "86ad2e0bfa66d30e015e34cfc27bf9e4");
                    return;
                }

                // The buffered value is not passed on; the listener gets only position and
                // duration.
                if (listener != null) {
                    listener.onPlayProgressChange(currentPosition, duration);
                }
            }
        };
        this.context = context;
        // The player gets the context exactly as passed in, while the cache config in
        // setDataSource uses its application context.
        this.proxyAudioPlayer = new ProxyAudioPlayer(context);
        // Registration happens only here; setPlayEventListener changes the field but never
        // re-registers the callback.
        this.proxyAudioPlayer.setPlayerStateCallback(playerStateCallback);
    }

    @Override
    public void setMixWithOther(boolean mixWithOther) {
        this.mixWithOther = mixWithOther;
    }


    @Override
    public void setDataSource(MCAudioPlayerParam param) {
        if (PatchProxy.isSupport(new Object[]{param}, this, changeQuickRedirect, false, "4a4443828cd9a7057a47bb7fd131b638", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{param}, this, changeQuickRedirect, false, "4a4443828cd9a7057a47bb7fd131b638");
            return;
        }
        // The field is set before conversion, so a null param is stored first, and then
        // param.getUri() in the conversion throws NullPointerException.
        playerParam = param;
        // This local shadows the field: the field keeps the caller's MCAudioPlayerParam, and the
        // local holds the converted AudioPlayerParam.
        AudioPlayerParam playerParam = transferToAudioPlayerParam(param);
        if (playerParam.isUseCache()) {
            // This extra object is attached under the key "music" only when the converted param
            // reports isUseCache() as true. It is built from the application context, not the context
            // passed to the constructor.
            playerParam.setCacheConfig("music", new CacheConfig
                    .Builder(context.getApplicationContext())
                    .setCacheEnabled(true)
                    .build());
        }
        // The new source is handed over as is; this method calls no reset first.
        proxyAudioPlayer.setDataSource(playerParam);
    }

    @Override
    public MCAudioPlayerParam getDataSource() {
        // Returns the caller's object as it was given, not the converted one.
        return playerParam;
    }

    @Override
    public void prepare() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "963cafd86e9e1003dc251ba390cbaa46", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "963cafd86e9e1003dc251ba390cbaa46");
            return;
        }

        proxyAudioPlayer.prepareAsync();
    }

    @Override
    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "15f0cf3d0938fa317368a5b1bafcd428", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "15f0cf3d0938fa317368a5b1bafcd428");
            return;
        }

        proxyAudioPlayer.start();
    }

    @Override
    public void pause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a497deec7c7e1c487fd5dfa2a621261e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a497deec7c7e1c487fd5dfa2a621261e");
            return;
        }

        proxyAudioPlayer.pause();
    }

    @Override
    public void seekTo(int time) {
        if (PatchProxy.isSupport(new Object[]{new Integer(time)}, this, changeQuickRedirect, false, "29526cf4f86aad4df32c574c02fc2a2a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(time)}, this, changeQuickRedirect, false, "29526cf4f86aad4df32c574c02fc2a2a");
            return;
        }

        // The int overload passes the value straight to the player's seekTo.
        proxyAudioPlayer.seekTo(time);
    }

    /**
     * The float overload goes to seekToPercent, so seekTo(50) and seekTo(50f) take different
     * paths: the first seeks to a time value of 50, the second to a percentage of 50.
     */
    @Override
    public void seekTo(float time) {
        if (PatchProxy.isSupport(new Object[]{new Float(time)}, this, changeQuickRedirect, false, "c97fb2c5e9e25163eec0910b59080d50", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(time)}, this, changeQuickRedirect, false, "c97fb2c5e9e25163eec0910b59080d50");
            return;
        }

        proxyAudioPlayer.seekToPercent(time);
    }

    @Override
    public boolean isPlaying() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b879016cc3f91131416982d28db3beac", 4611686018427387904L)) {
            // The patched path returns an Object, which is cast and unboxed to boolean here.
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b879016cc3f91131416982d28db3beac");
        }
        return proxyAudioPlayer.isPlaying();
    }

    /**
     * The volume is set through the VolumeAdjustablePlayer type of the same player object, one
     * value for each channel.
     */
    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (PatchProxy.isSupport(new Object[]{new Float(leftVolume), new Float(rightVolume)}, this, changeQuickRedirect, false, "6bec595b023cbdc25f667dab0dfe3122", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(leftVolume), new Float(rightVolume)}, this, changeQuickRedirect, false, "6bec595b023cbdc25f667dab0dfe3122");
            return;
        }

        ((VolumeAdjustablePlayer) proxyAudioPlayer).setVolume(leftVolume, rightVolume);
    }

    @Override
    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1916f23bd8ed6647a72c17920eac336e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1916f23bd8ed6647a72c17920eac336e");
            return;
        }

        // Only the player is reset; the listener and playerParam fields keep their values.
        proxyAudioPlayer.reset();
    }

    @Override
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8db1934a720162ef5b6a38353acf7269", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8db1934a720162ef5b6a38353acf7269");
            return;
        }

        // Forwards only; the player reference and the listener stay in place after release.
        proxyAudioPlayer.release();
    }

    @Override
    public void setLooping(boolean isLooping) {
        // The boolean is handed to PatchProxy boxed as a Byte, 1 for true and 0 for false.
        if (PatchProxy.isSupport(new Object[]{new Byte(isLooping ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "2746025f4a1aa1a803f772df2944824e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isLooping ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "2746025f4a1aa1a803f772df2944824e");
            return;
        }

        proxyAudioPlayer.setLooping(isLooping);
    }

    @Override
    public int getDuration() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6069d0a08b3ee931a61e32cca1286046", 4611686018427387904L)) {
            // The patched result is cast and unboxed to int.
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6069d0a08b3ee931a61e32cca1286046");
        }

        return proxyAudioPlayer.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f9dfb6f0d395057a8efc315c6b5e874c", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f9dfb6f0d395057a8efc315c6b5e874c");
        }

        return proxyAudioPlayer.getCurrentPosition();
    }

    @Override
    public void setPlaySpeed(float speed) {
        if (PatchProxy.isSupport(new Object[]{new Float(speed)}, this, changeQuickRedirect, false, "655cfe341b6715e4bf371db08116116c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(speed)}, this, changeQuickRedirect, false, "655cfe341b6715e4bf371db08116116c");
            return;
        }

        proxyAudioPlayer.setPlaySpeed(speed);
    }

    @Override
    public void setPlayEventListener(IMCAudioPlayerEventListener listener) {
        // A plain assignment with no null check; the new listener, or null, applies from the next
        // player event, because the callback reads this field every time.
        this.listener = listener;
    }

    @Override
    public IMCAudioPlayerEventListener getPlayEventListener() {
        return this.listener;
    }

    /**
     * Copies four values, the URI, metadata, notification flag and cache flag, into a new
     * AudioPlayerParam; looping, speed and volume are set through their own methods.
     */
    private AudioPlayerParam transferToAudioPlayerParam(MCAudioPlayerParam param) {
        if (PatchProxy.isSupport(new Object[]{param}, this, changeQuickRedirect, false, "a08cb6bdacdf74a4c884f3afaa439e77", 4611686018427387904L)) {
            return (AudioPlayerParam) PatchProxy.accessDispatch(new Object[]{param}, this, changeQuickRedirect, false, "a08cb6bdacdf74a4c884f3afaa439e77");
        }

        AudioPlayerParam audioPlayerParam = new AudioPlayerParam(param.getUri());
        audioPlayerParam.setMediaMetaData(param.getMediaMetaData());
        audioPlayerParam.setNeedNotification(param.needNotification());
        // setDataSource reads this value back through isUseCache to decide whether to attach the
        // cache config.
        audioPlayerParam.setUseCache(param.needUseCache());
        return audioPlayerParam;
    }
}
