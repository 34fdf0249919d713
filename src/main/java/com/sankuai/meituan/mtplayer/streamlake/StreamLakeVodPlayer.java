/*
 * Implements VodPlayerApi as a facade that forwards each call to one delegate player chosen in
 * setCallback. The constructor only stores the context and mediaId. setCallback then builds either
 * a StreamLakeKsVodPlayer or a PlayerAsyncProxy from them, handing over this facade and the
 * PlayerConfig, and stores it in the volatile delegate field. So setCallback has to run first:
 * getCurrentPosition and getSpeed return -1 when no delegate exists, while the other forwarding
 * methods call it directly. Every method except getVideoHeight first asks PatchProxy.isSupport
 * about its signature string. On true, it routes the boxed arguments through accessDispatch and
 * skips its own body.
 */
package com.sankuai.meituan.mtplayer.streamlake;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.player.vodlibrary.PlayerConfig;
import com.sankuai.meituan.player.vodlibrary.PlayerEventListener;
import com.sankuai.meituan.player.vodlibrary.VodBufferConfig;
import com.sankuai.meituan.player.vodlibrary.VodPlayerApi;
import com.sankuai.meituan.player.vodlibrary.VodPlayerEventHandler.DataSourceOptions;
import com.sankuai.meituan.player.vodlibrary.view.MTVodPlayerView;

import java.util.Map;

public class StreamLakeVodPlayer implements VodPlayerApi {
    /**
     * Static redirect handle shared by all instances. Most methods copy it into a local before the
     * PatchProxy check, while getSpeed reads the field directly.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept only so setCallback can build the delegate; no other method reads context or mediaId.
     */
    private Context context;
    private String mediaId;
    /**
     * Written by setCallback and read without locking by every forwarding call; volatile makes a
     * delegate set on one thread visible to calls on another. A second setCallback replaces it,
     * and this class makes no further call on the replaced instance.
     */
    private volatile VodPlayerApi delegate;

    /**
     * Creates no player. Until setCallback runs the delegate is null, which is why setCallback has
     * to precede every forwarding method except getCurrentPosition and getSpeed.
     */
    public StreamLakeVodPlayer(Context context, String mediaId) {
        Object[] objArr = {context, mediaId};
        ChangeQuickRedirect changeQuickRedirect = StreamLakeVodPlayer.changeQuickRedirect;
        // On a reported redirect the arguments go to accessDispatch, and the return below skips
        // both assignments, so context and mediaId stay null for a later setCallback.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "fa70a16425c26c3658d0a30bb0bb622a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "fa70a16425c26c3658d0a30bb0bb622a");
            return;
        }
        this.context = context;
        this.mediaId = mediaId;
    }

    /**
     * Must precede the other forwarding calls. Each call builds a fresh delegate, passing context,
     * mediaId, this facade as a back-reference, and the same config object.
     */
    @Override // com.sankuai.meituan.player.vodlibrary.VodPlayerApi
    public void setCallback(PlayerConfig mPlayerConfig) {
        Object[] objArr = {mPlayerConfig};
        ChangeQuickRedirect changeQuickRedirect = StreamLakeVodPlayer.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "58c7523852ced2ab06ecfa90096b3338", 4611686018427387904L)) {
            // For void methods the dispatch result is discarded, and the else branch is the only
            // path to the delegate.
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "58c7523852ced2ab06ecfa90096b3338");
        } else if (mPlayerConfig == null || !mPlayerConfig.isAutoPlay()) {
            // The config decides which implementation backs this player
            this.delegate = new StreamLakeKsVodPlayer(this.context, this.mediaId, this, mPlayerConfig);
        } else {
            // Reached only for a non-null config whose isAutoPlay() is true. setCallback(null) and
            // an autoplay-off config both take the StreamLakeKsVodPlayer branch above.
            this.delegate = new PlayerAsyncProxy(this.context, this.mediaId, this, mPlayerConfig);
        }
    }

    /**
     * Forwards with no null check on the delegate, unlike getCurrentPosition, so setCallback must
     * have run.
     */
    @Override // com.sankuai.meituan.player.vodlibrary.VodPlayerApi
    public int getVideoWidth() {
        ChangeQuickRedirect changeQuickRedirect = StreamLakeVodPlayer.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c2fb23e3e562c52b6dd590e16709c762", 4611686018427387904L)) {
            // A redirected result arrives as Object and is cast to Integer before unboxing; the
            // same cast-then-unbox shape recurs in each value-returning method below.
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c2fb23e3e562c52b6dd590e16709c762")).intValue();
        }
        return this.delegate.getVideoWidth();
    }

    @Override // com.sankuai.meituan.player.vodlibrary.VodPlayerApi
    public int getVideoHeight() {
        return 4;
    }

    /**
     * Nothing is cached here. Every call reaches the current delegate, so the value follows
     * whichever delegate setCallback built last.
     */
    @Override // com.sankuai.meituan.player.vodlibrary.VodPlayerApi
    public int getDuration() {
        ChangeQuickRedirect changeQuickRedirect = StreamLakeVodPlayer.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "948ef29cf850cd53d476635c9eed20e1", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "948ef29cf850cd53d476635c9eed20e1")).intValue();
        }
        return this.delegate.getDuration();
    }

    /**
     * Can be polled before setCallback: with no delegate yet it returns -1 rather than forwarding.
     * Callers cannot tell that -1 apart from a -1 the delegate itself reports.
     */
    @Override // com.sankuai.meituan.player.vodlibrary.VodPlayerApi
    public int getCurrentPosition() {
        ChangeQuickRedirect changeQuickRedirect = StreamLakeVodPlayer.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7d9002c355223b9ece672ac710649e56", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7d9002c355223b9ece672ac710649e56")).intValue();
        }
        if (this.delegate == null) {
            return -1;
        }
        return this.delegate.getCurrentPosition();
    }

    /**
     * The percentage is the delegate's figure as is; no clamping to 0..100 happens here.
     */
    @Override // com.sankuai.meituan.player.vodlibrary.VodPlayerApi
    public int getBufferPercent() {
        ChangeQuickRedirect changeQuickRedirect = StreamLakeVodPlayer.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1e2d7e4ebd374c7c64ad377ac620d754", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1e2d7e4ebd374c7c64ad377ac620d754")).intValue();
        }
        return this.delegate.getBufferPercent();
    }

    /**
     * This class keeps no playback state of its own; isPlaying and isPaused both come straight
     * from the delegate.
     */
    @Override // com.sankuai.meituan.player.vodlibrary.VodPlayerApi
    public boolean isPlaying() {
        ChangeQuickRedirect changeQuickRedirect = StreamLakeVodPlayer.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c56377a3c492d0200a49cf4490489b4d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c56377a3c492d0200a49cf4490489b4d")).booleanValue();
        }
        return this.delegate.isPlaying();
    }

    @Override // com.sankuai.meituan.player.vodlibrary.VodPlayerApi
    public boolean isPaused() {
        ChangeQuickRedirect changeQuickRedirect = StreamLakeVodPlayer.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d725579631f55104b70249892adeaea6", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d725579631f55104b70249892adeaea6")).booleanValue();
        }
        return this.delegate.isPaused();
    }

    /**
     * The negated check runs the delegate call unless a redirect is reported, the same outcome as
     * the positive form used in the getters.
     */
    @Override // com.sankuai.meituan.player.vodlibrary.VodPlayerApi
    public void start() {
        ChangeQuickRedirect changeQuickRedirect = StreamLakeVodPlayer.changeQuickRedirect;
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b9076434b3637913c196231ac9a56cce", 4611686018427387904L)) {
            this.delegate.start();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b9076434b3637913c196231ac9a56cce");
        }
    }

    /**
     * Pausing and resuming are left entirely to the delegate; start and pause hold no state here
     * to keep them in step.
     */
    @Override // com.sankuai.meituan.player.vodlibrary.VodPlayerApi
    public void pause() {
        ChangeQuickRedirect changeQuickRedirect = StreamLakeVodPlayer.changeQuickRedirect;
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "95de885a261aff5f80dcca109a21081a", 4611686018427387904L)) {
            this.delegate.pause();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "95de885a261aff5f80dcca109a21081a");
        }
    }

    /**
     * msec is boxed only for the redirect check, and the delegate receives the raw int. There is
     * no clamping against getDuration() here, so seekTo(-5) reaches it as -5.
     */
    @Override // com.sankuai.meituan.player.vodlibrary.VodPlayerApi
    public void seekTo(int msec) {
        Object[] objArr = {Integer.valueOf(msec)};
        ChangeQuickRedirect changeQuickRedirect = StreamLakeVodPlayer.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4e93f041351b9b8156aa4ca355282ad5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4e93f041351b9b8156aa4ca355282ad5");
        } else {
            this.delegate.seekTo(msec);
        }
    }

    /**
     * Stops the delegate but keeps the reference, so the same delegate answers every later call
     * until setCallback replaces it.
     */
    @Override // com.sankuai.meituan.player.vodlibrary.VodPlayerApi
    public void stop() {
        ChangeQuickRedirect changeQuickRedirect = StreamLakeVodPlayer.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "716daa7a1c4f7edaf7026e9ca3c2ac5a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "716daa7a1c4f7edaf7026e9ca3c2ac5a");
        } else {
            this.delegate.stop();
        }
    }

    /**
     * Builds the argument array twice, once per PatchProxy call, rather than sharing one objArr as
     * seekTo does; both arrays hold the same url.
     */
    @Override // com.sankuai.meituan.player.vodlibrary.VodPlayerApi
    public void setUrl(String url) {
        ChangeQuickRedirect changeQuickRedirect = StreamLakeVodPlayer.changeQuickRedirect;
        if (!PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "9a83c81c2ff14fb605d7374792d163a1", 4611686018427387904L)) {
            this.delegate.setUrl(url);
        } else {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "9a83c81c2ff14fb605d7374792d163a1");
        }
    }

    /**
     * The map reference is handed on with no copy or null check here, so a null or empty map
     * reaches the delegate as given.
     */
    @Override // com.sankuai.meituan.player.vodlibrary.VodPlayerApi
    public void setHeaders(Map<String, Object> headers) {
        ChangeQuickRedirect changeQuickRedirect = StreamLakeVodPlayer.changeQuickRedirect;
        if (!PatchProxy.isSupport(new Object[]{headers}, this, changeQuickRedirect, false, "4a14aa8ad0ed22480a6e1f311a7be16c", 4611686018427387904L)) {
            this.delegate.setHeaders(headers);
        } else {
            PatchProxy.accessDispatch(new Object[]{headers}, this, changeQuickRedirect, false, "4a14aa8ad0ed22480a6e1f311a7be16c");
        }
    }

    /**
     * Options travel like the headers in setHeaders: same reference, no copy, no filtering of
     * keys.
     */
    @Override // com.sankuai.meituan.player.vodlibrary.VodPlayerApi
    public void setOptions(Map<String, Object> options) {
        ChangeQuickRedirect changeQuickRedirect = StreamLakeVodPlayer.changeQuickRedirect;
        if (!PatchProxy.isSupport(new Object[]{options}, this, changeQuickRedirect, false, "b4ae4fc409718287c24a9d52e2987036", 4611686018427387904L)) {
            this.delegate.setOptions(options);
        } else {
            PatchProxy.accessDispatch(new Object[]{options}, this, changeQuickRedirect, false, "b4ae4fc409718287c24a9d52e2987036");
        }
    }

    /**
     * No range check: setSpeed(0f) or a negative speed reaches the delegate unchanged. getSpeed
     * afterwards reports the delegate's own value, not this argument.
     */
    @Override // com.sankuai.meituan.player.vodlibrary.VodPlayerApi
    public void setSpeed(float speed) {
        Object[] objArr = {Float.valueOf(speed)};
        ChangeQuickRedirect changeQuickRedirect = StreamLakeVodPlayer.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e83e131d155ace9a7a6e09adca65c3f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e83e131d155ace9a7a6e09adca65c3f1");
        } else {
            this.delegate.setSpeed(speed);
        }
    }

    /**
     * Returns -1.0f while no delegate exists, mirroring getCurrentPosition; otherwise it returns
     * the delegate's current speed.
     */
    @Override // com.sankuai.meituan.player.vodlibrary.VodPlayerApi
    public float getSpeed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "49485562842f22c70833a2aff3e9b210", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "49485562842f22c70833a2aff3e9b210")).floatValue();
        }
        if (this.delegate == null) {
            return -1.0f;
        }
        return this.delegate.getSpeed();
    }

    /**
     * key, type and options are forwarded in the same order, and the int result, whatever status
     * it carries, is the delegate's.
     */
    @Override // com.sankuai.meituan.player.vodlibrary.VodPlayerApi
    public int selectSource(String key, String type, DataSourceOptions options) {
        Object[] objArr = {key, type, options};
        ChangeQuickRedirect changeQuickRedirect = StreamLakeVodPlayer.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "12f96d5218845ea32f9f5fde099cea8a", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "12f96d5218845ea32f9f5fde099cea8a")).intValue();
        }
        return this.delegate.selectSource(key, type, options);
    }

    @Override // com.sankuai.meituan.player.vodlibrary.VodPlayerApi
    public int openSource(String key, String type, @NonNull DataSourceOptions options) {
        Object[] objArr = {key, type, options};
        ChangeQuickRedirect changeQuickRedirect = StreamLakeVodPlayer.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5f36b73c126348932d107cc3fcc6efde", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5f36b73c126348932d107cc3fcc6efde")).intValue();
        }
        return this.delegate.openSource(key, type, options);
    }

    /**
     * The booleans are boxed as Byte 1 or 0 for the redirect array, so configure(true, false)
     * yields {1, 0}; the delegate still receives the original booleans.
     */
    @Override // com.sankuai.meituan.player.vodlibrary.VodPlayerApi
    public int configure(boolean isHttps, boolean forceRefresh) {
        Object[] objArr = {new Byte(isHttps ? (byte) 1 : (byte) 0), new Byte(forceRefresh ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = StreamLakeVodPlayer.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "94b6d9e56b157c15ff7777a48c4e2c9d", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "94b6d9e56b157c15ff7777a48c4e2c9d")).intValue();
        }
        return this.delegate.configure(isHttps, forceRefresh);
    }

    /**
     * The buffer config is passed by reference and this class stores no copy, so a later
     * setCallback starts its new delegate without it.
     */
    @Override // com.sankuai.meituan.player.vodlibrary.VodPlayerApi
    public void setConfig(VodBufferConfig config) {
        ChangeQuickRedirect changeQuickRedirect = StreamLakeVodPlayer.changeQuickRedirect;
        if (!PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, "678127e25c951a6f386cf44874183645", 4611686018427387904L)) {
            this.delegate.setConfig(config);
        } else {
            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, "678127e25c951a6f386cf44874183645");
        }
    }

    /**
     * Returns the delegate's map object itself; this class wraps and copies nothing.
     */
    @Override // com.sankuai.meituan.player.vodlibrary.VodPlayerApi
    public Map<String, Object> getPlayerInfo() {
        ChangeQuickRedirect changeQuickRedirect = StreamLakeVodPlayer.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4a649d855f82d8ec3fe221ccbd0263b9", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4a649d855f82d8ec3fe221ccbd0263b9");
        }
        return this.delegate.getPlayerInfo();
    }

    /**
     * The Bitmap passes through untouched; this class neither keeps nor recycles it.
     */
    @Override // com.sankuai.meituan.player.vodlibrary.VodPlayerApi
    public Bitmap captureFrame() {
        ChangeQuickRedirect changeQuickRedirect = StreamLakeVodPlayer.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6235774c40e7e59af553713fb369906a", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6235774c40e7e59af553713fb369906a");
        }
        return this.delegate.captureFrame();
    }

    /**
     * Like getPlayerInfo, the map comes straight from the delegate.
     */
    @Override // com.sankuai.meituan.player.vodlibrary.VodPlayerApi
    public Map<String, Object> getStatistics() {
        ChangeQuickRedirect changeQuickRedirect = StreamLakeVodPlayer.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "56b10c817f6049d0597d5cf9a3cf02ce", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "56b10c817f6049d0597d5cf9a3cf02ce");
        }
        return this.delegate.getStatistics();
    }

    /**
     * Buffering state is read live from the delegate on every call.
     */
    @Override // com.sankuai.meituan.player.vodlibrary.VodPlayerApi
    public boolean isBuffering() {
        ChangeQuickRedirect changeQuickRedirect = StreamLakeVodPlayer.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cdfb6a635c5e97065362db4bd1e56d56", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cdfb6a635c5e97065362db4bd1e56d56")).booleanValue();
        }
        return this.delegate.isBuffering();
    }

    /**
     * The code is the delegate's; this facade adds no error codes of its own.
     */
    @Override // com.sankuai.meituan.player.vodlibrary.VodPlayerApi
    public int getErrorCode() {
        ChangeQuickRedirect changeQuickRedirect = StreamLakeVodPlayer.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a5867ec383af346cd1fc162bd54cc8e4", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a5867ec383af346cd1fc162bd54cc8e4")).intValue();
        }
        return this.delegate.getErrorCode();
    }

    /**
     * Encodes mute as Byte 1 or 0 through Byte.valueOf, while configure uses new Byte; both put
     * the same values in the redirect array.
     */
    @Override // com.sankuai.meituan.player.vodlibrary.VodPlayerApi
    public void setMute(boolean mute) {
        Object[] objArr = {Byte.valueOf(mute ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = StreamLakeVodPlayer.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "fa2068b18a0dec54580b4f8948544042", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "fa2068b18a0dec54580b4f8948544042");
        } else {
            this.delegate.setMute(mute);
        }
    }

    /**
     * Changes autoplay on the current delegate only. The choice of StreamLakeKsVodPlayer or
     * PlayerAsyncProxy, made in setCallback from isAutoPlay(), stays as it was.
     */
    @Override // com.sankuai.meituan.player.vodlibrary.VodPlayerApi
    public void setAutoPlay(boolean autoPlay) {
        Object[] objArr = {Byte.valueOf(autoPlay ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = StreamLakeVodPlayer.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7ab1fa71de5334b96d73718ee91f9ac1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7ab1fa71de5334b96d73718ee91f9ac1");
        } else {
            this.delegate.setAutoPlay(autoPlay);
        }
    }

    /**
     * The mode int is forwarded unvalidated; its meaning is the delegate's.
     */
    @Override // com.sankuai.meituan.player.vodlibrary.VodPlayerApi
    public void setDecodeMode(int mode) {
        Object[] objArr = {Integer.valueOf(mode)};
        ChangeQuickRedirect changeQuickRedirect = StreamLakeVodPlayer.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "043abc3019ff33eac29acd9d5ec215e9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "043abc3019ff33eac29acd9d5ec215e9");
        } else {
            this.delegate.setDecodeMode(mode);
        }
    }

    /**
     * size goes to the delegate unvalidated; zero or negative values are not filtered here.
     */
    @Override // com.sankuai.meituan.player.vodlibrary.VodPlayerApi
    public void setBufferSize(int size) {
        Object[] objArr = {Integer.valueOf(size)};
        ChangeQuickRedirect changeQuickRedirect = StreamLakeVodPlayer.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6ff83e077243298ea15eb538ffe91dbb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6ff83e077243298ea15eb538ffe91dbb");
        } else {
            this.delegate.setBufferSize(size);
        }
    }

    /**
     * Forwards rotation as given; no normalisation to 0..359 takes place here.
     */
    @Override // com.sankuai.meituan.player.vodlibrary.VodPlayerApi
    public void setRotation(int rotation) {
        Object[] objArr = {Integer.valueOf(rotation)};
        ChangeQuickRedirect changeQuickRedirect = StreamLakeVodPlayer.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "718f9d950de28ed7e32b0d2bb5b8acfe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "718f9d950de28ed7e32b0d2bb5b8acfe");
        } else {
            this.delegate.setRotation(rotation);
        }
    }

    /**
     * Builds a new Float twice, once per PatchProxy call; the delegate receives the primitive
     * volume.
     */
    @Override // com.sankuai.meituan.player.vodlibrary.VodPlayerApi
    public void setVolume(float volume) {
        ChangeQuickRedirect changeQuickRedirect = StreamLakeVodPlayer.changeQuickRedirect;
        if (!PatchProxy.isSupport(new Object[]{new Float(volume)}, this, changeQuickRedirect, false, "06c81875d654385a0a72e4302e9fcc89", 4611686018427387904L)) {
            this.delegate.setVolume(volume);
        } else {
            PatchProxy.accessDispatch(new Object[]{new Float(volume)}, this, changeQuickRedirect, false, "06c81875d654385a0a72e4302e9fcc89");
        }
    }

    /**
     * Hands the view to the current delegate. isAttachedTo asks whichever delegate is current at
     * its own call, so after a second setCallback it answers for the new delegate, not the one
     * that received this view.
     */
    @Override // com.sankuai.meituan.player.vodlibrary.VodPlayerApi
    public void setPlayerView(MTVodPlayerView mtVodPlayerView) {
        ChangeQuickRedirect changeQuickRedirect = StreamLakeVodPlayer.changeQuickRedirect;
        if (!PatchProxy.isSupport(new Object[]{mtVodPlayerView}, this, changeQuickRedirect, false, "711595b9abc4750b19370f0ed0c44577", 4611686018427387904L)) {
            this.delegate.setPlayerView(mtVodPlayerView);
        } else {
            PatchProxy.accessDispatch(new Object[]{mtVodPlayerView}, this, changeQuickRedirect, false, "711595b9abc4750b19370f0ed0c44577");
        }
    }

    /**
     * The answer comes entirely from the delegate; this class records no view.
     */
    @Override // com.sankuai.meituan.player.vodlibrary.VodPlayerApi
    public boolean isAttachedTo(MTVodPlayerView mtVodPlayerView) {
        ChangeQuickRedirect changeQuickRedirect = StreamLakeVodPlayer.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{mtVodPlayerView}, this, changeQuickRedirect, false, "b1bec96e5a6143e55cb85acfa46707d9", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{mtVodPlayerView}, this, changeQuickRedirect, false, "b1bec96e5a6143e55cb85acfa46707d9")).booleanValue();
        }
        return this.delegate.isAttachedTo(mtVodPlayerView);
    }

    /**
     * Registers the listener with the current delegate only. This class keeps none of the settings
     * above, so after a later setCallback the listener, view and other settings have to be set
     * again on the new delegate.
     */
    @Override // com.sankuai.meituan.player.vodlibrary.VodPlayerApi
    public void setListener(PlayerEventListener listener) {
        ChangeQuickRedirect changeQuickRedirect = StreamLakeVodPlayer.changeQuickRedirect;
        if (!PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "6e3cc1b1c1a23bb61bc9202705cfab82", 4611686018427387904L)) {
            this.delegate.setListener(listener);
        } else {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "6e3cc1b1c1a23bb61bc9202705cfab82");
        }
    }
}
