/*
 * Wraps an IKSMediaPlayer engine behind the VodPlayerApi contract: it builds the engine lazily,
 * replays the stored settings onto it (loop, mute, rate, volume, decoder mode, start time) and
 * turns engine callbacks into numbered play events for a PlayerEventListener. prepare goes through
 * createPlayer to prepareAsync, and start goes through startInternal, which either starts a
 * prepared engine or creates and prepares one; the 10103 PREPARED state then auto-starts the
 * engine unless paused is set. Engine events go to one of two near-identical handlers, picked by
 * the KS pipeline A/B flag, and both share the frameReady, firstFrameHandled, seeking, buffering
 * and reachedEnd flags that gate events 2003, 2004, 2014 and 3011. stopPlay and release tear the
 * engine down and reset those flags, so the next start builds a fresh engine. Subclasses supply
 * bindPlayListener and retryPlayback, and most methods first offer the call to a PatchProxy
 * redirect, returning early when one handles it.
 */
package com.sankuai.meituan.mtplayer.streamlake;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.kwai.video.ksmediaplayerkit.IKSMediaPlayer;
import com.kwai.video.ksmediaplayerkit.KSMediaPlayerBuilder;
import com.kwai.video.ksmediaplayerkit.KSMediaPlayerConfig;
import com.kwai.video.ksmediaplayerkit.KSMediaPlayerConstants;
import com.kwai.video.ksmediaplayerkit.KSMediaPlayerVideoContext;
import com.kwai.video.ksmediaplayerkit.config.PlayBufferConfig;
import com.kwai.video.ksmediaplayerkit.download.KSMediaPlayerDownloadInfo;
import com.kwai.video.ksmediaplayerkit.download.KSMediaPlayerDownloadListener;
import com.kwai.video.ksmediaplayerkit.utils.KSMediaPlayerDebugInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtlive.core.arena.ArenaLogReportConfig;
import com.sankuai.meituan.player.vodlibrary.PlayerAbTestConfig;
import com.sankuai.meituan.player.vodlibrary.MTVodPlayerImpl;
import com.sankuai.meituan.player.vodlibrary.PlayerStatsInfo;
import com.sankuai.meituan.player.vodlibrary.PlayerEventListener;
import com.sankuai.meituan.player.vodlibrary.PlayerConfig;
import com.sankuai.meituan.player.vodlibrary.ProgressTimer;
import com.sankuai.meituan.player.vodlibrary.VodBufferConfig;
import com.sankuai.meituan.player.vodlibrary.VodPlayerApi;
import com.sankuai.meituan.player.vodlibrary.VodPlayerConfig;
import com.sankuai.meituan.player.vodlibrary.VodPlayerEventHandler;
import com.sankuai.meituan.player.vodlibrary.view.MTVodPlayerView;
import com.sankuai.meituan.player.vodlibrary.manager.GlobalPlayerManager;
import com.sankuai.meituan.player.vodlibrary.manager.HornConfigCache;
import com.sankuai.meituan.player.vodlibrary.bean.MTVodPlayerConfig;
import com.sankuai.meituan.player.vodlibrary.utils.ReportHelper;
import com.sankuai.meituan.player.vodlibrary.utils.LoganLogger;
import com.sankuai.meituan.player.report.api.ReportController;
import com.sankuai.meituan.player.report.api.ReportEvents;
import com.sankuai.meituan.player.report.api.ReportManager;
import com.sankuai.meituan.mtplayer.streamlake.utils.ParamUtils;
import com.sankuai.meituan.mtplayer.streamlake.view.VodSurfaceManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Concrete subclasses supply only two behaviours: bindPlayListener, which the live controller's
 * tick listener calls with the current listener, and retryPlayback, which the reconnect listener
 * calls once it has announced a retry with event 2103.
 */
public abstract class BasePlayerProxy implements VodPlayerApi {
    /**
     * Patch redirect read at the top of most methods. When PatchProxy.isSupport reports a patch
     * for that method, the call is passed to PatchProxy.accessDispatch with the same arguments and
     * the body below is skipped. For value-returning methods the dispatched result is cast and
     * returned in place of the normal result.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected StreamLakeVodPlayer vodPlayer;
    /**
     * Options map given through setOptions; applyPredecodeOnCreate reads its VOD_IS_HLS entry to
     * skip decoder pre-creation for HLS sources.
     */
    protected Map<String, Object> extras;
    protected String pageName;
    protected Context appContext;

    /**
     * Set once the engine reports its first frame, or the 10002 start event for audio-only
     * sources. onRenderReady sends 2004 only when this and playRequested are both true, so a
     * PLAYING state that comes before any frame produces no start event.
     */
    protected volatile boolean frameReady;
    /**
     * Checked and set under frameLock so that 3011 goes out at most once, whether it comes from
     * the event handlers or from the sync fatal listener. resetState does not touch it, so it
     * stays true for the life of this proxy once set.
     */
    protected volatile boolean firstFrameReported;
    /**
     * True from a startVodPlay or resume request until resetState runs in stopPlay or release; it
     * gates the 2004 start event and the 2004 sent again at each loop restart.
     */
    protected volatile boolean playRequested;
    /**
     * Playback pause as this proxy sees it. While true, volume and mute changes are stored but not
     * pushed, PREPARED does not auto-start the engine, and a first frame makes the handlers call
     * pause on the engine again. prepare sets it to true and startInternal clears it.
     */
    protected volatile boolean paused;
    /**
     * Set by the 10101 end event when looping; the next 10003 or 10004 event clears it and sends
     * 2004 again, so listeners see each new loop begin.
     */
    protected volatile boolean reachedEnd;
    /**
     * The engine, which is null until createPlayer builds it and again after resetState. Readers
     * copy it into a local before use, because stopPlay or release on another thread can null the
     * field between a check and a call.
     */
    protected volatile IKSMediaPlayer ksPlayer;
    /**
     * Per-playback stats object from the player config; error, event and first-frame reports are
     * attached to it, and it records whether decoder pre-creation was enabled.
     */
    protected volatile MTVodPlayerImpl statsContext;

    /**
     * Started by startInternal with preCreateListener, paused and resumed with pause and resume,
     * stopped by stopPlay and released by release.
     */
    protected LivePlaybackController stateController;
    /**
     * Timer that reports progress to the listener; started on each play request and stopped by
     * releaseResources, with its interval set from the buffer config.
     */
    protected ProgressTimer progressReporter;
    /**
     * Asked on every engine error whether to reconnect. When it reconnects, it calls
     * reconnectListener.onRetry; when it declines, onError sends the error to the listener
     * instead.
     */
    protected ReconnectManager retryManager;
    /**
     * Audio focus holder; its keep-alive mode follows the config's shared flag, and it is acquired
     * only while audio is neither muted nor at zero volume.
     */
    protected PlaybackSession audioFocusManager;
    /**
     * Owns the player view, texture and surface; it is given every new engine and the video sizes,
     * and it answers the size, attach and frame-capture queries.
     */
    protected VodSurfaceManager surfaceManager;
    public ReportController reporter;

    /**
     * Start offset passed to seekAtStart, and only when positive. It is read only while an engine
     * is being built, so setting it affects the next engine, not the current one.
     */
    protected int startTime;
    /**
     * Forced decoder type for the next build: 0 leaves the choice to config, any positive value
     * goes to setForceDecodeType, and 2 is also forced after a -5112 error. Mode 2 also turns off
     * decoder pre-creation.
     */
    protected int decoderMode;
    protected String playUrl;
    protected String manifest;
    protected boolean looping;
    protected boolean muted;
    protected volatile float playbackRate;
    protected int renderMode;
    /**
     * -1 means never set: createPlayer then skips setVolume, and setMute treats it as full volume
     * 1.0.
     */
    protected float volume;

    /**
     * Measured size of the texture view, not of the video; applyMeasuredSize writes it and also
     * sends it in event 20091.
     */
    protected int videoWidth;
    protected int videoHeight;
    /**
     * Makes sure 2003 follows only the first 2004 of a session; resetState sets it back to true.
     */
    protected volatile boolean firstFrameRenderPending;
    /**
     * "what,extra,message" of the last error that was not handed to reconnect; getStatistics shows
     * it as DEBUG_INFO_PLAYER_ERROR.
     */
    protected String lastError;

    private PlayerConfig config;
    protected PlayerEventListener eventListener;
    /**
     * Applied to the surface manager on the main thread before each start and each build;
     * setConfig can change it through the displayOpaque extra.
     */
    protected boolean displayOpaque;

    /**
     * Last positive render byte count seen by buildStatsBundle; it stays -1 until one is reported.
     */
    protected long videoRenderBytes;

    /**
     * Raw engine state from the last 10103 event, or IDLE after stopPlay; resumePlayback and
     * getStatistics read it.
     */
    protected volatile int playerState;
    /**
     * Compact state code from updatePlayerState: 1 preparing, 2 prepared, 3 playing, 4 paused, 5
     * completed, -1 error. It is 0 at construction and after stopPlay, and getPlayState returns
     * it.
     */
    protected volatile int playerStateIndex;
    /**
     * Source type from prepare or startVodPlay. AUDIO makes event 10002 count as the first frame,
     * and download reports are tagged with it.
     */
    private VodPlayerEventHandler.DataSourceOptions playType;
    /**
     * Makes onFirstFrameRendered do its work once per session; resetState clears it unless the
     * first-frame state is being kept.
     */
    private boolean firstFrameHandled;
    /**
     * Used only when keepFirstFrameState is true, so that 2013 is sent once even if the engine
     * reports PREPARED more than once.
     */
    private boolean streamInfoParsed;
    // keeps the first-frame flags across a stop that asks to keep them
    private boolean keepFirstFrameState;
    /**
     * True between a 701 buffering start and a 702 buffering end; with bufferPending it decides
     * whether a first frame also sends 2014.
     */
    private boolean buffering;
    /**
     * Set by seekTo and cleared by the 10003, 10004 or 10100 events, or by sending 2004 or 2019;
     * isSeeking reports it.
     */
    private boolean seeking;
    /**
     * Set by onError and cleared by a 701 buffering start. A first frame that arrives while it is
     * set during buffering or seeking sends a 2014 buffering-end, so listeners waiting after an
     * error see loading finish.
     */
    private boolean bufferPending;
    /**
     * Becomes true once a render-info callback reports index 3 or higher; only then are 10118
     * video-block events forwarded as 20071.
     */
    private boolean blockEventEnabled;
    /**
     * Pipeline A/B flag read in setCallback. True sends engine events to handlePlayerEvent, where
     * the first frame is 10005 and stage 1; false sends them to handlePlayerEventAlt, where it is
     * 10200 and stage 2. The builder and the stats also follow it.
     */
    private boolean useKsPipeline;
    /**
     * Render cost limit read from config at construction; 0 or below turns off block detection,
     * the 20071 and 20072 events and the builder setting.
     */
    private int videoBlockThreshold;
    /**
     * Keeps the 10201 decode error to one error event per session; resetState clears it.
     */
    private boolean errorReported;
    /**
     * Handler on the main looper; runOnMainThread posts to it when called from another thread.
     */
    private Handler mainHandler;
    /**
     * Lock guarding only the check-and-set of firstFrameReported.
     */
    private Object frameLock;
    private int waitTimeout;
    /**
     * Diagnostics parsed from the engine's pre-codec JSON by parsePredecodeMessage, then copied
     * into stats as 1 or 0 flags and numbers by applyPredecodeInfo.
     */
    private boolean supportPreCreate;
    private boolean buildAvformatSuccess;
    private int buildAvformatFailedReason;
    private long buildAvformatCostTime;
    private boolean needDecoderReset;
    private int decoderResetReason;

    /**
     * Static, so shared by every proxy. A live build with BSP buffering flips it; for example
     * false becomes true after a live build, the next build of any kind then also gets the short
     * block-buffer settings and flips it back to false, and later non-live builds skip those
     * settings.
     */
    private static Boolean bspBufferToggle = false;
    // after a -5112 error the next players are forced to the ffmpeg decoder for a few creations
    private static int ffmpegForceCount = 0;
    /**
     * Decoder pre-creation switches read from config at construction; applyPredecodeOnCreate acts
     * only when preCreateEnabled is true.
     */
    private boolean preCreateEnabled;
    private boolean preCreateUnFirstEnabled;
    /**
     * Set by disablePreCreate on any engine error and never cleared here, so after one error no
     * later build by this proxy pre-creates a decoder.
     */
    private boolean preCreateDisabled;
    /**
     * Decoder description and extra data from setConfig; null becomes "", and an empty value
     * blocks decoder pre-creation.
     */
    private String decoderInfo;
    private String decoderExtraData;
    /**
     * Pre-codec JSON cached from the engine on the first stats request that has pre-decoding
     * enabled, so the engine is asked for it only while the cache is empty.
     */
    private String preCodecJson;
    private boolean vodTintEnabled;
    private boolean tsFindStreamInfoEnabled;
    /**
     * Sent as IS_CALL_PLAYER_PAUSE with the 3001 pause event so listeners can tell an app pause
     * from one the engine made. pause sets it; prepare, startInternal and resetState clear it.
     */
    private boolean pauseCalledByApp;
    /**
     * Callbacks from the reconnect manager; the instance is made in the constructor and passed to
     * ReconnectManager.
     */
    private ReconnectManager.ReconnectListener reconnectListener;
    /**
     * Tick callback for the live controller; startInternal hands it over when playback starts.
     */
    private LivePlaybackController.LivePlaybackListener preCreateListener;

    /**
     * Static bridges that the anonymous listeners below use to reach private methods and fields.
     * Each forwards directly, and the setters return the value they stored.
     */
    static /* synthetic */ void callForceFfmpegOnError(BasePlayerProxy proxy, int errorCode) {
        proxy.forceFfmpegOnError(errorCode);
    }

    static /* synthetic */ void callSendEventWithBundle(BasePlayerProxy proxy, int eventId, int extra, Bundle bundle, String message) {
        proxy.sendEventWithBundle(eventId, extra, bundle, message);
    }

    static /* synthetic */ void callSendErrorEvent(BasePlayerProxy proxy, int eventId, int extra, String errorMsg) {
        proxy.sendErrorEvent(eventId, extra, errorMsg);
    }

    static /* synthetic */ void callSendFirstFrameEvent(BasePlayerProxy proxy, int stage, Bundle bundle) {
        proxy.sendFirstFrameEvent(stage, bundle);
    }

    static /* synthetic */ void callSendEvent(BasePlayerProxy proxy, int eventId, String msg) {
        proxy.sendEvent(eventId, msg);
    }

    static /* synthetic */ void callHandlePlayerEvent(BasePlayerProxy proxy, IKSMediaPlayer mp, int what, int extra) {
        proxy.handlePlayerEvent(mp, what, extra);
    }

    static /* synthetic */ boolean isUseKsPipeline(BasePlayerProxy proxy) {
        return proxy.useKsPipeline;
    }

    static /* synthetic */ boolean setBlockEventEnabled(BasePlayerProxy proxy, boolean enabled) {
        proxy.blockEventEnabled = enabled;
        return enabled;
    }

    static /* synthetic */ int getVideoBlockThreshold(BasePlayerProxy proxy) {
        return proxy.videoBlockThreshold;
    }

    static /* synthetic */ void callHandlePlayerEventAlt(BasePlayerProxy proxy, IKSMediaPlayer mp, int what, int extra) {
        proxy.handlePlayerEventAlt(mp, what, extra);
    }

    static /* synthetic */ boolean setBufferPending(BasePlayerProxy proxy, boolean pending) {
        proxy.bufferPending = pending;
        return pending;
    }

    static /* synthetic */ void callDisablePreCreate(BasePlayerProxy proxy) {
        proxy.disablePreCreate();
    }

    static /* synthetic */ VodPlayerEventHandler.DataSourceOptions getPlayType(BasePlayerProxy proxy) {
        return proxy.playType;
    }

    /**
     * The config must not be null: its isShared and isLive are called here, and the same object is
     * given to the surface manager.
     */
    public BasePlayerProxy(Context context, String pageName, StreamLakeVodPlayer player, PlayerConfig config) {
        Object[] objArr = new Object[]{context, pageName, player, config};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3c43f0b7bae0baaf7c5829d923c8ad22", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3c43f0b7bae0baaf7c5829d923c8ad22");
            return;
        }
        // Defaults before any setter runs: volume -1 means unset, rate 1.0, not looping, not
        // muted, state IDLE with index 0, and the first-frame render event still pending.
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.volume = -1.0f;
        this.looping = false;
        this.muted = false;
        this.playbackRate = 1.0f;
        this.firstFrameRenderPending = true;
        this.lastError = "";
        this.displayOpaque = true;
        this.videoRenderBytes = -1;
        this.playerState = KSMediaPlayerConstants.KS_MEDIA_PLAYER_STATE_IDLE;
        this.playerStateIndex = 0;
        this.waitTimeout = 999;
        this.frameLock = new Object();
        this.preCreateEnabled = false;
        this.preCreateUnFirstEnabled = false;
        this.decoderInfo = "";
        this.decoderExtraData = "";
        this.preCodecJson = "";
        this.tsFindStreamInfoEnabled = false;
        this.pauseCalledByApp = false;
        // onRetry tells the listener with event 2103, carrying the error's what, extra and
        // message, and then asks the subclass to restart; onGiveUp and onLog only write to the
        // log.
        this.reconnectListener = new ReconnectManager.ReconnectListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRetry(int what, int extra, String errorMsg) {
                Object[] objArr = {new Integer(what), new Integer(extra), errorMsg};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e1f6841adf72e7d043d824c07cc35d80", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e1f6841adf72e7d043d824c07cc35d80");
                    return;
                }
                BasePlayerProxy.this.logDebug("BasePlayerProxy", "begin reconnect");
                if (BasePlayerProxy.this.eventListener != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("EVT_ID", what);
                    bundle.putInt("EVT_ERROR_EXTRA", extra);
                    bundle.putString("EVT_ERROR_MSG", errorMsg);
                    bundle.putString("EVT_MSG", "播放器开始重连");
                    BasePlayerProxy.this.eventListener.onPlayEvent(BasePlayerProxy.this.vodPlayer, 2103, bundle);
                }
                // The retry is counted in stats before retryPlayback runs, so it is recorded even
                // if the restart throws.
                ReportEvents.report(BasePlayerProxy.this.statsContext, "MTVOD_P_A_REQUEST_RETRY");
                BasePlayerProxy.this.retryPlayback();
            }

            @Override
            public void onGiveUp() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c6d39f33aa08a6313291ef5fb3ee28bf", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c6d39f33aa08a6313291ef5fb3ee28bf");
                    return;
                }
                // Nothing is sent to the listener here; an error that the manager declines to
                // reconnect is reported by onError, which calls sendErrorEvent.
                BasePlayerProxy.this.logDebug("BasePlayerProxy", "onReconnectFailed");
            }

            @Override
            public void onRecovered() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6b6dce815697d008ff04ac91c975842c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6b6dce815697d008ff04ac91c975842c");
                    return;
                }
                BasePlayerProxy.this.logDebug("BasePlayerProxy", "onReconnectSucceed");
                // Sends a 2014 loading-end on recovery only when the reconnect loading-end switch
                // is on, so listeners that showed loading on 2103 can hide it.
                if (VodPlayerConfig.getInstance().isUsePlayerReconnectLoadingEnd() && BasePlayerProxy.this.eventListener != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("EVT_ID", 2014);
                    bundle.putString("EVT_MSG", "播放器重连成功");
                    BasePlayerProxy.this.eventListener.onPlayEvent(BasePlayerProxy.this.vodPlayer, 2014, bundle);
                }
            }

            @Override
            public void onLog(String message) {
                Object[] objArr = {message};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dd276c4c6deee0133591d0c983a1ed61", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dd276c4c6deee0133591d0c983a1ed61");
                    return;
                }
                BasePlayerProxy.this.logDebug("BasePlayerProxy", message);
            }
        };
        // On every controller tick it hands the current listener to the subclass through
        // bindPlayListener; ticks with no listener set do nothing.
        this.preCreateListener = new LivePlaybackController.LivePlaybackListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTick() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f34b93e9d02cf49c88822aa96a8afafe", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f34b93e9d02cf49c88822aa96a8afafe");
                    return;
                }
                // The listener is read once into a local so a concurrent setListener cannot swap
                // it between the null check and the call.
                PlayerEventListener mtplayerListener = BasePlayerProxy.this.eventListener;
                if (mtplayerListener == null) {
                    return;
                }
                BasePlayerProxy.this.bindPlayListener(mtplayerListener);
            }
        };
        this.pageName = pageName;
        // The application context is kept instead of the caller's, so the engine builder does not
        // hold on to an Activity passed in.
        this.appContext = context.getApplicationContext();
        this.vodPlayer = player;
        // Stores the config, reads the pipeline flag and takes the stats context before any later
        // step reports through statsContext.
        setCallback(config);
        this.stateController = new LivePlaybackController();
        this.progressReporter = new ProgressTimer(this);
        this.retryManager = new ReconnectManager(this.reconnectListener);
        this.audioFocusManager = new PlaybackSession(context);
        Log.i("BasePlayerProxy", " mAudioFocusManager" + config.isShared());
        // Shared players keep their audio session alive across focus changes, as the config's
        // shared flag decides.
        this.audioFocusManager.setKeepAlive(config.isShared());
        this.surfaceManager = new VodSurfaceManager(pageName);
        this.surfaceManager.setPlayerConfig(config);
        // Async surfaces are turned on only for the native short-video page, and only for non-live
        // playback, and only when the global switch allows it.
        if (VodPlayerConfig.getInstance().isAsyncSurfaceEnabled() && "MTNativeShortVideo".equals(this.pageName) && !config.isLive()) {
            this.surfaceManager.enableAsync();
        }
        Log.i("BasePlayerProxy", " new SurfaceManager" + this.surfaceManager.hashCode() + "    BasePlayerProxy hash  = " + hashCode());
        this.reporter = ReportManager.getReporter();
        // The first-frame keep mode and the switches below are read once here, so config changes
        // made later do not reach an existing proxy.
        this.keepFirstFrameState = GlobalPlayerManager.getInstance().isAvailable();
        this.videoBlockThreshold = VodPlayerConfig.getInstance().getVideoFrameBlockThreshold();
        this.preCreateEnabled = VodPlayerConfig.getInstance().isPreDecoderV2Enabled();
        this.preCreateUnFirstEnabled = VodPlayerConfig.getInstance().isPreDecoderUnFirstV2Enabled();
        this.vodTintEnabled = VodPlayerConfig.getInstance().isVodTintEnabled();
        this.tsFindStreamInfoEnabled = VodPlayerConfig.getInstance().isTsFindStreamInfoUseKs265();
    }

    /**
     * May be called again to swap configs; the pipeline flag is read again each time. A null
     * argument clears config but leaves the previous statsContext in place.
     */
    @Override
    public void setCallback(PlayerConfig callback) {
        Object[] objArr = {callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5c7ce98d44c8379a815aedeef73fd8a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5c7ce98d44c8379a815aedeef73fd8a4");
            return;
        }
        this.config = callback;
        this.useKsPipeline = PlayerAbTestConfig.isKsPipelineEnabled();
        if (callback != null) {
            this.statsContext = callback.getStatsContext();
        }
    }

    /**
     * Engine position cast to int; it is 0 whenever no engine exists, for example before prepare
     * or after stopPlay.
     */
    @Override
    public int getCurrentPosition() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "080f29c4faa588e189f9cf9d572bdd9e", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "080f29c4faa588e189f9cf9d572bdd9e");
        }
        IKSMediaPlayer iKSMediaPlayer = this.ksPlayer;
        if (iKSMediaPlayer != null) {
            return (int) iKSMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Engine duration cast to int, or 0 with no engine.
     */
    @Override
    public int getDuration() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "85180f7b36dc8fb4a9de18b41ff3bbc8", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "85180f7b36dc8fb4a9de18b41ff3bbc8");
        }
        IKSMediaPlayer iKSMediaPlayer = this.ksPlayer;
        if (iKSMediaPlayer != null) {
            return (int) iKSMediaPlayer.getDuration();
        }
        return 0;
    }

    /**
     * Comes from the surface manager, which gets sizes from onVideoSizeChanged, so it is not the
     * measured view size kept in videoHeight.
     */
    @Override
    public int getVideoHeight() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "08d9e47b7783a8c9aff481c476d95804", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "08d9e47b7783a8c9aff481c476d95804");
        }
        return this.surfaceManager.getVideoHeight();
    }

    @Override
    public int getVideoWidth() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d447e0522342eecf6daa5ca4fb7af4b6", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d447e0522342eecf6daa5ca4fb7af4b6");
        }
        return this.surfaceManager.getVideoWidth();
    }

    /**
     * Asks the engine, not the looping field, so it returns false before an engine exists even
     * after setLoop(true); the 10101 handler depends on this value.
     */
    @Override
    public boolean isLooping() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2902f8909d293dd2355873ddb3723d13", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2902f8909d293dd2355873ddb3723d13");
        }
        IKSMediaPlayer iKSMediaPlayer = this.ksPlayer;
        if (iKSMediaPlayer != null) {
            return iKSMediaPlayer.isLooping();
        }
        return false;
    }

    /**
     * The paused flag wins over the engine: pause sets it before calling the engine's pause, so
     * this returns false from that moment on. It is also false while no engine exists.
     */
    @Override
    public boolean isPlaying() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b51478ad87e8c618d488fb1ae305f319", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b51478ad87e8c618d488fb1ae305f319");
        }
        IKSMediaPlayer iKSMediaPlayer = this.ksPlayer;
        if (iKSMediaPlayer != null) {
            return !this.paused && iKSMediaPlayer.isPlaying();
        }
        return false;
    }

    /**
     * A null config is ignored. Null decoder strings become "", which makes applyPredecodeOnCreate
     * skip pre-creation, displayOpaque changes only when the extra is a Boolean, and the progress
     * interval changes only when positive. Decoder data is read at the next build.
     */
    @Override
    public void setConfig(VodBufferConfig config) {
        Object[] objArr = {config};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5b83b7ca02d2bde17aad3363a5130879", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5b83b7ca02d2bde17aad3363a5130879");
            return;
        }
        if (config == null) {
            return;
        }
        this.decoderInfo = config.getDecoderInfo() != null ? config.getDecoderInfo() : "";
        this.decoderExtraData = config.getDecoderExtraData() != null ? config.getDecoderExtraData() : "";
        HashMap<String, Object> extras = config.getExtras();
        if (extras != null) {
            Object displayOpaqueValue = extras.get("displayOpaque");
            if (displayOpaqueValue instanceof Boolean) {
                this.displayOpaque = (Boolean) displayOpaqueValue;
            }
        }
        if (config.getProgressInterval() > 0 && this.progressReporter != null) {
            this.progressReporter.setIntervalMs(config.getProgressInterval());
        }
    }

    /**
     * The value is stored even without an engine, so createPlayer can replay it onto the next
     * engine it builds.
     */
    @Override
    public void setLoop(boolean loop) {
        Object[] objArr = {new Byte(loop ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2ad33e371e38a3356ee635f0459366c5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2ad33e371e38a3356ee635f0459366c5");
            return;
        }
        logInfo("BasePlayerProxy", "setLoop: " + loop);
        this.looping = loop;
        IKSMediaPlayer iKSMediaPlayer = this.ksPlayer;
        if (iKSMediaPlayer == null) {
            return;
        }
        iKSMediaPlayer.setLooping(loop);
    }

    /**
     * Example: volume -1 and unmuted gives 1.0 on both channels, volume 0.4 and muted gives 0.
     * While paused the flag is only stored, and startInternal calls setMute again after clearing
     * paused so the stored volume is pushed.
     */
    @Override
    public void setMute(boolean mute) {
        Object[] objArr = {new Byte(mute ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6d474d52733133ec7b92cd478f4c26b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6d474d52733133ec7b92cd478f4c26b5");
            return;
        }
        logInfo("BasePlayerProxy", "setMute: " + mute);
        this.muted = mute;
        // Nothing is pushed while paused, which keeps the preload silent after prepare sets volume
        // 0.
        if (!this.paused) {
            float mVolume = this.volume < 0.0f ? 1.0f : this.volume;
            float finalVolume = this.muted ? 0.0f : mVolume;
            IKSMediaPlayer iKSMediaPlayer = this.ksPlayer;
            // With no engine yet, the method returns before asking for focus; createPlayer calls
            // setMute again after the build.
            if (iKSMediaPlayer == null) {
                return;
            }
            iKSMediaPlayer.setVolume(finalVolume, finalVolume);
            requestAudioFocusIfNeeded();
        }
    }

    /**
     * Asks for focus only when audio can be heard and the engine is playing. The default volume of
     * -1 passes the non-zero check.
     */
    private void requestAudioFocusIfNeeded() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2730f711a07df8d0ac664d8bcfdc48b0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2730f711a07df8d0ac664d8bcfdc48b0");
        } else if (!this.muted && this.volume != 0.0f && isPlaying()) {
            this.audioFocusManager.acquire();
        }
    }

    /**
     * Same checks without the isPlaying test; startInternal uses it before the engine has started,
     * when isPlaying would still be false.
     */
    private void requestAudioFocus() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7d3b70f27c3c38588fff92123c70668b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7d3b70f27c3c38588fff92123c70668b");
        } else if (!this.muted && this.volume != 0.0f) {
            this.audioFocusManager.acquire();
        }
    }

    /**
     * Called on pause and release; it is null-checked because release can run during teardown.
     */
    private void abandonAudioFocus() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "798d17a391ec497f19dc811dbfb6907d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "798d17a391ec497f19dc811dbfb6907d");
        } else if (this.audioFocusManager != null) {
            this.audioFocusManager.release();
        }
    }

    /**
     * Stored and pushed right away when an engine exists; createPlayer replays it on each new
     * engine. getSpeed returns the stored value, not the engine's.
     */
    @Override
    public void setPlaybackRate(float rate) {
        Object[] objArr = {new Float(rate)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5bcd9cfdd58d91ad9ba766fb9baaac0c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5bcd9cfdd58d91ad9ba766fb9baaac0c");
            return;
        }
        logInfo("BasePlayerProxy", "setRate: " + rate);
        this.playbackRate = rate;
        IKSMediaPlayer iKSMediaPlayer = this.ksPlayer;
        if (iKSMediaPlayer == null) {
            return;
        }
        iKSMediaPlayer.setSpeed(rate);
    }

    @Override
    public float getSpeed() {
        return this.playbackRate;
    }

    /**
     * Read only while an engine is being built, so a change takes effect on the next build;
     * createPlayer itself writes 2 here during ffmpeg forcing.
     */
    @Override
    public void setDecodeMode(int mode) {
        Object[] objArr = {new Integer(mode)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1cb7ac01a7f6e8d3bac7a294f3e9d2b1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1cb7ac01a7f6e8d3bac7a294f3e9d2b1");
            return;
        }
        logInfo("BasePlayerProxy", "setDecoderMode: " + mode);
        this.decoderMode = mode;
    }

    @Override
    public void setStartTime(int startTime) {
        Object[] objArr = {new Integer(startTime)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "007f21a1e4052a5effea17d26e35ec34", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "007f21a1e4052a5effea17d26e35ec34");
            return;
        }
        logInfo("BasePlayerProxy", "setStartTime: " + startTime);
        this.startTime = startTime;
    }

    /**
     * Does nothing without an engine. seeking is set before the engine call so that a
     * seek-complete event arriving at once still finds it set and clears it.
     */
    @Override
    public void seekTo(int position) {
        Object[] objArr = {new Integer(position)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fda62d3000a1c2c82d4dc416cf58fa4a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fda62d3000a1c2c82d4dc416cf58fa4a");
            return;
        }
        logInfo("BasePlayerProxy", "seek: " + position);
        IKSMediaPlayer iKSMediaPlayer = this.ksPlayer;
        if (iKSMediaPlayer == null) {
            return;
        }
        this.seeking = true;
        iKSMediaPlayer.seekTo(position);
    }

    /**
     * Runs after every event sent through sendEventWithExtras: a 2004 start or 2019 seek complete
     * ends any seek in progress, even when no listener is set.
     */
    private void onSeekStateChanged(int event) {
        Object[] objArr = {new Integer(event)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b31bb85020670d781da06bff81dc926b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b31bb85020670d781da06bff81dc926b");
            return;
        }
        if (event == 2004) {
            this.seeking = false;
        }
        if (event == 2019) {
            this.seeking = false;
        }
    }

    /**
     * pauseCalledByApp is set even when no engine exists, so a 3001 from a later engine still
     * reports an app pause until something clears it. Focus is released and paused set before the
     * engine pauses, so isPlaying turns false first.
     */
    @Override
    public void pause() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "95bc7ab4a5d14098f199d499aa056de8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "95bc7ab4a5d14098f199d499aa056de8");
            return;
        }
        this.pauseCalledByApp = true;
        logInfo("BasePlayerProxy", "pause: ");
        IKSMediaPlayer iKSMediaPlayer = this.ksPlayer;
        if (iKSMediaPlayer == null) {
            return;
        }
        try {
            abandonAudioFocus();
            setPaused(true);
            iKSMediaPlayer.pause();
            // Pauses the live controller's ticks along with playback; resumePlayback resumes them.
            this.stateController.pauseLive();
        } catch (Exception e) {
        }
    }

    public void setPaused(boolean pause) {
        this.paused = pause;
    }

    @Override
    public void start() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "aeaaadf6b1cda6092401309ed696d6e4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "aeaaadf6b1cda6092401309ed696d6e4");
            return;
        }
        logInfo("BasePlayerProxy", "resume: ");
        resumePlayback();
    }

    /**
     * Without an engine this only records stats and returns, so start before prepare or
     * startVodPlay plays nothing. In the error state the engine is first asked to retry. With an
     * empty playUrl no start happens.
     */
    private void resumePlayback() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fcdda4295632d5663caad5c9cc34ddbd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fcdda4295632d5663caad5c9cc34ddbd");
            return;
        }
        IKSMediaPlayer iKSMediaPlayer = this.ksPlayer;
        if (iKSMediaPlayer == null) {
            ReportEvents.report(this.statsContext, "MTVOD_P_A_REQUEST_RESUME_KS_NULL");
            return;
        }
        // Example: after a network error has set playerState to ERROR, start calls retryPlayback
        // on the same engine and then startInternal, which starts it again if it reports prepared
        // or calls prepareAsync again if not.
        if (this.playerState == KSMediaPlayerConstants.KS_MEDIA_PLAYER_STATE_ERROR) {
            ReportEvents.report(this.statsContext, "MTVOD_P_A_REQUEST_RETRY_PLAYBACK_KS");
            iKSMediaPlayer.retryPlayback();
        }
        try {
            if (!TextUtils.isEmpty(this.playUrl)) {
                setPlayRequested(true);
                startInternal(iKSMediaPlayer);
                this.stateController.resumeLive();
                this.progressReporter.start();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns -1 for an empty url, -2 when startInternal throws, and 0 otherwise. options must not
     * be null, as its type is read for the log. playRequested is set before startInternal so
     * first-frame events already allow 2004.
     */
    @Override
    public int startVodPlay(String url, String reserved, @NonNull VodPlayerEventHandler.DataSourceOptions options) {
        Object[] objArr = {url, reserved, options};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "32bef57647218cf685e6995bb9eac9f6", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "32bef57647218cf685e6995bb9eac9f6");
        }
        ReportEvents.report(this.statsContext, "MTVOD_P_A_REQUEST_PLAY_KS");
        logInfo("BasePlayerProxy", "startVodPlay: " + url + options.getType() + ", manifest: " + reserved);
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        setPlayRequested(true);
        this.playType = options;
        this.playUrl = url;
        this.manifest = reserved;
        try {
            Log.i("BasePlayerProxy", "startVodPlay: " + hashCode());
            // The current engine may be null here; startInternal then builds one from playUrl and
            // manifest, which were just stored.
            startInternal(this.ksPlayer);
            if (this.progressReporter != null) {
                this.progressReporter.start();
            }
        } catch (Exception e) {
            logDebug("BasePlayerProxy", "startVodPlay Exception = " + e.getMessage());
            return -2;
        }
        return 0;
    }

    /**
     * Builds and preloads the engine without playing it: paused is set first, so createPlayer's
     * replayed settings are only stored, PREPARED does not auto-start, and a first frame pauses
     * the engine again. It always returns 0, even when an exception was caught.
     */
    @Override
    public int prepare(String url, String reserved, VodPlayerEventHandler.DataSourceOptions options) {
        Object[] objArr = {url, reserved, options};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1b68f2875199662ac117f4825006307c", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1b68f2875199662ac117f4825006307c");
        }
        logInfo("BasePlayerProxy", "prepare: " + url + ", manifest: " + reserved);
        try {
            this.pauseCalledByApp = false;
            setPaused(true);
            this.playUrl = url;
            this.manifest = reserved;
            this.playType = options;
            logInfo("BasePlayerProxy", "prepare: " + hashCode());
            createPlayer(url, reserved);
            IKSMediaPlayer player = this.ksPlayer;
            if (player != null) {
                // Preload stays silent until startInternal clears paused and calls setMute, which
                // pushes the stored volume.
                player.setVolume(0.0f, 0.0f);
                if (this.reporter != null) {
                    this.reporter.recordTime(this.statsContext, "MTVOD_P_A_REQUEST_PREPARE_TIME", System.currentTimeMillis());
                }
                player.prepareAsync();
                if (this.reporter != null && !VodPlayerConfig.getInstance().isPrepareApiReportDisabled()) {
                    this.reporter.recordTime(this.statsContext, "MTVOD_P_A_REQUEST_PREPARE_ASYNC_END_TIME", System.currentTimeMillis());
                }
                this.surfaceManager.refreshSurface();
            }
            return 0;
        } catch (Exception e) {
            logDebug("BasePlayerProxy", "prepare Exception = " + e.getMessage());
            return 0;
        }
    }

    /**
     * Clears paused first, so the setMute near the end pushes volume and the PREPARED handler
     * auto-starts. A prepared engine is started at once; otherwise createPlayer runs, which only
     * replays settings when an engine already exists, and prepareAsync is called on the resulting
     * engine.
     */
    private void startInternal(IKSMediaPlayer mp) {
        Object[] objArr = {mp};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "636e7a3fd0c7ddfd8f767253844d4a7b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "636e7a3fd0c7ddfd8f767253844d4a7b");
            return;
        }
        logDebug("BasePlayerProxy", "async_ks_IKSMediaPlayer_startInternal_start = " + mp + "  " + System.currentTimeMillis());
        this.pauseCalledByApp = false;
        setPaused(false);
        applyDisplayOpaque();
        requestAudioFocus();
        // A null engine, or one still preparing, takes the else branch; for an engine that is not
        // yet prepared, prepareAsync is called on that same engine.
        if (mp != null && mp.isPrepared()) {
            try {
                if (this.reporter != null) {
                    this.reporter.recordTime(this.statsContext, "MTVOD_P_A_REQUEST_PLAY_KS_TIME", System.currentTimeMillis());
                }
                mp.start();
            } catch (Exception e) {
                logDebug("BasePlayerProxy", "startInternal ks start Exception = " + e.getMessage());
            }
        } else {
            try {
                createPlayer(this.playUrl, this.manifest);
            } catch (Exception e) {
                logDebug("BasePlayerProxy", "startInternal ks internalCreatePlayer Exception = " + e.getMessage());
            }
            IKSMediaPlayer player = this.ksPlayer;
            if (player != null) {
                logInfo("BasePlayerProxy", "startInternal: internalCreatePlayer prepareAsync");
                if (this.reporter != null) {
                    this.reporter.recordTime(this.statsContext, "MTVOD_P_A_CREATED_KS_PLAYER_TIME", System.currentTimeMillis());
                    this.reporter.recordTime(this.statsContext, "MTVOD_P_A_REQUEST_PREPARE_TIME", System.currentTimeMillis());
                }
                player.prepareAsync();
                if (this.reporter != null && !VodPlayerConfig.getInstance().isPrepareApiReportDisabled()) {
                    this.reporter.recordTime(this.statsContext, "MTVOD_P_A_REQUEST_PREPARE_ASYNC_END_TIME", System.currentTimeMillis());
                }
            }
        }
        // Pushes the stored volume now that paused is false, then asks for focus if the engine is
        // playing.
        setMute(this.muted);
        this.surfaceManager.refreshSurface();
        // Starts the live controller's ticks, which keep handing the listener to the subclass
        // through preCreateListener.
        this.stateController.startLive(this.preCreateListener);
        logDebug("PlayerAsyncProxy", "async_ks_IKSMediaPlayer_startInternal_end = " + System.currentTimeMillis());
    }

    private void setPlayRequested(boolean isRequested) {
        this.playRequested = isRequested;
    }

    /**
     * Surface changes are made on the main thread; runOnMainThread runs the change inline when
     * already there and posts it otherwise.
     */
    private void applyDisplayOpaque() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2b1d8b8bc6e7ed118c5637555e233007", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2b1d8b8bc6e7ed118c5637555e233007");
        } else {
            runOnMainThread(new Runnable() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8c3416d193d006412513770bba58f950", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8c3416d193d006412513770bba58f950");
                    } else if (BasePlayerProxy.this.surfaceManager != null) {
                        BasePlayerProxy.this.surfaceManager.setDisplayOpaque(BasePlayerProxy.this.displayOpaque);
                    }
                }
            });
        }
    }

    /**
     * Builds an engine only when none exists, and replays predecode, volume, loop, mute and rate
     * on every call. A non-empty manifest is used in place of the url. The caller calls
     * prepareAsync after this.
     */
    private void createPlayer(String url, String reserved) {
        Object[] objArr = {url, reserved};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dd5d768dca39cb07feb3743db2bd83aa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dd5d768dca39cb07feb3743db2bd83aa");
            return;
        }
        logInfo("BasePlayerProxy", "internalCreatePlayer: ");
        applyDisplayOpaque();
        if (this.reporter != null) {
            this.reporter.recordTime(this.statsContext, "MTVOD_P_A_CREATE_KS_PLAYER_TIME", System.currentTimeMillis());
        }
        if (this.ksPlayer == null) {
            KSMediaPlayerBuilder builder = new KSMediaPlayerBuilder(this.appContext);
            // A negative report level leaves the engine's native log level at its default.
            int nativeLogLevel = ArenaLogReportConfig.getReportLevel();
            if (nativeLogLevel >= 0) {
                builder.setNativeLogLevel(nativeLogLevel);
            }
            if (TextUtils.isEmpty(reserved)) {
                builder.setDataSource(url);
            } else {
                builder.setKwaiManifest(reserved);
            }
            builder.setStartPlayType(0);
            builder.setEnableFirstFrameForceRender(true);
            // Tint tags come from the shared reporter for this stats context and are set only when
            // non-empty.
            if (this.vodTintEnabled) {
                ReportController report = ReportManager.getReporter();
                if (report != null) {
                    String vodTintTags = report.getVodTintTags(this.statsContext);
                    if (!TextUtils.isEmpty(vodTintTags)) {
                        builder.setVodTintTags(vodTintTags);
                    }
                }
            }
            List<Map<String, Object>> categoryOptions = VodPlayerConfig.getInstance().getTagList();
            if (categoryOptions != null && !categoryOptions.isEmpty()) {
                builder.setVodCategoryOptions(categoryOptions);
            }
            List<Map<String, Object>> bidOptions = VodPlayerConfig.getInstance().getGroupTags(this.pageName);
            if (bidOptions != null && !bidOptions.isEmpty()) {
                builder.setVodCategoryBidOptions(bidOptions);
            }
            // Worked count: forceFfmpegOnError sets the counter to 1; each build while it is
            // positive forces mode 2 and adds one, and the build that raises it to 11 resets it to
            // 0. So ten builds, at counts 1 through 10, use ffmpeg, and because decoderMode stays
            // 2, this proxy's later builds do too.
            if (ffmpegForceCount > 0 && VodPlayerConfig.getInstance().isFfmpegDecoderSwitchEnabled()) {
                this.decoderMode = 2;
                logDebug("BasePlayerProxy", "ksplayer force use ffmpegdecoder count " + ffmpegForceCount);
                ffmpegForceCount++;
                if (ffmpegForceCount > 10) {
                    ffmpegForceCount = 0;
                }
            }
            // An explicit decoder mode wins. Otherwise a non-live player is forced to type 1 only
            // when both the default-hardware switch and the hardware A/B flag are on; config is
            // dereferenced here.
            if (this.decoderMode > 0) {
                builder.setForceDecodeType(this.decoderMode);
                logDebug("BasePlayerProxy", "ksplayer set decodermode " + this.decoderMode);
            } else if (VodPlayerConfig.getInstance().isDefaultHwDecoderEnabled() && PlayerAbTestConfig.isHwDecodeEnabled() && !this.config.isLive()) {
                builder.setForceDecodeType(1);
            }
            if (this.startTime > 0) {
                builder.seekAtStart(this.startTime);
            }
            if (this.videoBlockThreshold > 0) {
                builder.setVideoBlockThreshold(this.videoBlockThreshold);
            }
            if (this.tsFindStreamInfoEnabled && PlayerAbTestConfig.isTsFindStreamInfoUseKs265Enabled()) {
                builder.setEnableTsFindStreamInfoUseKs265(this.tsFindStreamInfoEnabled);
            }
            if (VodPlayerConfig.getInstance().isBspBufferEnabled(this.pageName)) {
                PlayBufferConfig bufferConfig = new PlayBufferConfig();
                // Live players always get the short block-buffer values (100, 500 and 200 ms);
                // non-live players get them only when the shared toggle has been flipped to true
                // by an earlier build.
                if (this.config.isLive() || bspBufferToggle) {
                    logDebug("BasePlayerProxy", "internalCreatePlayer is first!");
                    bufferConfig.playBlockBufferMs = 100;
                    bufferConfig.maxBlockBufferCostMs = 500;
                    bufferConfig.maxBufferTimeBspMs = 200;
                    logDebug("BasePlayerProxy", "internalCreatePlayer bspbuffer" + bufferConfig.playBlockBufferMs + "-" + bufferConfig.maxBlockBufferCostMs + "-" + bufferConfig.maxBufferTimeBspMs);
                    bspBufferToggle = !bspBufferToggle;
                }
                // The 20000 ms buffer cap applies to every BSP-enabled build, whether or not the
                // short values were set above.
                bufferConfig.maxBufferDurationMs = 20000;
                builder.setPlayBufferConfig(bufferConfig);
            }
            long firstFlushBytes = PlayerAbTestConfig.getFirstFlushBytes();
            if (firstFlushBytes > 0) {
                // Set through a static config call rather than on this builder, and only when the
                // A/B value is positive.
                KSMediaPlayerConfig.setFirstFlushBytes(firstFlushBytes);
            }
            PlayerConfig playerConfig = this.config;
            if (playerConfig != null) {
                Map<String, Object> extras = playerConfig.getExtras();
                boolean isLive = this.config.isLive();
                String firstCacheType = "";
                if (extras != null && extras.containsKey("FIRST_CACHE_TYPE")) {
                    Object o = extras.get("FIRST_CACHE_TYPE");
                    if (o instanceof String) {
                        firstCacheType = (String) o;
                    }
                }
                // Only a live player whose extras hold the string "2" under FIRST_CACHE_TYPE waits
                // up to 999 for the cache; any other value, or a non-String one, leaves the wait
                // off.
                if (isLive && "2".equals(firstCacheType)) {
                    builder.setWaitForCacheReadyTime(999);
                }
            }
            builder.setPlayerType(1);
            builder.setEnableAdjustRateVoice(false);
            if (this.useKsPipeline) {
                builder.setEnableFirstFrameForceRenderNotify(true);
            }
            // From here on ksPlayer is non-null, so later calls to createPlayer skip the build
            // until resetState clears the field.
            this.ksPlayer = builder.build();
            ReportEvents.report(this.statsContext, "MTVOD_P_A_CREATE_PLAYER_DONE");
            // The surface, video context and listeners are attached before the caller calls
            // prepareAsync, so no early engine event is missed.
            this.surfaceManager.setMediaPlayer(this.ksPlayer);
            bindVideoContext(this.ksPlayer);
            bindPlayerListeners(this.ksPlayer);
            boolean abTestAudioBalance = PlayerAbTestConfig.isAudioBalanceEnabled();
            MTVodPlayerConfig mtLiveConfig = HornConfigCache.getInstance().getPlayerConfig();
            boolean voiceBalanceHorn = mtLiveConfig != null && mtLiveConfig.isVoiceBalanceEnabled();
            // Audio gain and volume reporting turn on only when both the A/B flag and the cached
            // config agree; a missing cached config counts as off.
            if (abTestAudioBalance && voiceBalanceHorn) {
                logDebug("AudioBalance", "start video balance and report");
                this.ksPlayer.setEnableAudioGain(true);
                this.ksPlayer.setEnableAudioVolumeReport(true);
            } else {
                logDebug("AudioBalance", "ABTest:" + abTestAudioBalance + " horn:" + voiceBalanceHorn);
            }
            // Each buffering update goes to the listener as event 20001, with the percent stored
            // as a float under MTVOD_EVT_BUFFERING_UPDATE_PERCENT.
            this.ksPlayer.setBufferingUpdateListener(new IKSMediaPlayer.OnBufferingUpdateListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onBufferingUpdate(int percent) {
                    Object[] objArr = {new Integer(percent)};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e8b478d8a9f46fd7447f22b222269c89", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e8b478d8a9f46fd7447f22b222269c89");
                    } else if (BasePlayerProxy.this.eventListener != null) {
                        Bundle bundle = new Bundle();
                        bundle.putFloat("MTVOD_EVT_BUFFERING_UPDATE_PERCENT", percent);
                        BasePlayerProxy.this.eventListener.onPlayEvent(BasePlayerProxy.this.vodPlayer, 20001, bundle);
                    }
                }
            });
            if (this.reporter != null) {
                this.reporter.recordTime(this.statsContext, "MTVOD_P_A_CREATED_KS_PLAYER_TIME", System.currentTimeMillis());
            }
            sendEvent(20002, "播放器创建成功");
        }
        // Runs on every call, not just on a build, so pre-decoding can be set again on an existing
        // engine until an error disables it.
        applyPredecodeOnCreate();
        // Settings are replayed on each call; while paused the volume and mute setters only store
        // their values, so prepare's silent preload is kept.
        if (this.volume >= 0.0f) {
            setVolume(this.volume);
        }
        setLoop(this.looping);
        setMute(this.muted);
        setPlaybackRate(this.playbackRate);
    }

    /**
     * Tags the engine with this page name and the current time as the click time; the video id is
     * left empty.
     */
    private void bindVideoContext(IKSMediaPlayer mp) {
        Object[] objArr = {mp};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4f700b5bf80112469a703ace1ed86b3d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4f700b5bf80112469a703ace1ed86b3d");
        } else if (mp != null) {
            KSMediaPlayerVideoContext context = new KSMediaPlayerVideoContext();
            context.mVideoId = "";
            context.mClickTime = System.currentTimeMillis();
            context.mPageName = this.pageName;
            mp.setVideoContext(context);
        }
    }

    /**
     * Turns on decoder pre-creation only when the feature is on, both decoder strings are
     * non-empty, the decoder mode is not 2, no error has disabled it, and the source is not HLS.
     * Example: a non-live video with the un-first switch off logs and skips; a live one goes
     * ahead.
     */
    private void applyPredecodeOnCreate() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "109816ca2ad9206c7ae42200cdaa18ad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "109816ca2ad9206c7ae42200cdaa18ad");
        } else if (this.preCreateEnabled) {
            if (this.decoderInfo == null || this.decoderInfo.isEmpty() || this.decoderExtraData == null || this.decoderExtraData.isEmpty()) {
                return;
            }
            if (this.decoderMode == 2) {
                return;
            }
            if (this.preCreateDisabled) {
                return;
            }
            // VOD_IS_HLS is compared through String.valueOf, so both the string "1" and the
            // integer 1 skip pre-creation.
            if (this.extras != null && this.extras.containsKey("VOD_IS_HLS") && "1".equals(String.valueOf(this.extras.get("VOD_IS_HLS")))) {
                return;
            }
            logDebug("BasePlayerProxy", "PreCreate decoder: " + this.decoderInfo + " extraData: " + this.decoderExtraData);
            // Live players always qualify; non-live players qualify only when the un-first switch
            // is on.
            boolean isAllowPreCreate = this.config.isLive();
            if (this.preCreateUnFirstEnabled) {
                isAllowPreCreate = true;
            }
            if (!isAllowPreCreate) {
                logDebug("BasePlayerProxy", "UnFirstVideo_close hornEnable:" + this.preCreateUnFirstEnabled);
            } else if (this.ksPlayer != null) {
                this.ksPlayer.setEnablePreDecoder(true);
                this.ksPlayer.setPreDecodecParm(this.decoderInfo, this.decoderExtraData);
                // The stats context remembers that pre-decoding was on, and getPlayerStats then
                // reads the engine's pre-codec JSON.
                if (this.statsContext != null) {
                    this.statsContext.setPreDecoderEnabled(true);
                }
            }
        }
    }

    /**
     * Event handler used when the pipeline flag is true; here the first frame comes as 10005 and
     * is reported as stage 1, which uses the render timestamp. It updates the shared flags and
     * sends the listener events described in each case.
     */
    private void handlePlayerEvent(IKSMediaPlayer mp, int what, int extra) {
        Object[] objArr = {mp, new Integer(what), new Integer(extra)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a6f679a130be902127a3fc28776ae596", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a6f679a130be902127a3fc28776ae596");
            return;
        }
        switch (what) {
            // A 701 buffering start also clears bufferPending, so a first frame that comes after a
            // fresh buffering start no longer sends the extra 2014.
            case 701:
                this.buffering = true;
                this.bufferPending = false;
                sendEvent(2007, "播放器开始缓冲");
                return;
            case 702:
                this.buffering = false;
                sendEvent(2014, "播放器缓冲结束");
                return;
            // For AUDIO sources 10002 falls through into the first-frame case below, since no
            // video frame will ever arrive; for other sources it is ignored.
            case 10002:
                if (this.playType != VodPlayerEventHandler.DataSourceOptions.AUDIO) {
                    return;
                }
            case 10005:
                this.frameReady = true;
                // A frame can render while the player was only prepared, as after prepare, so the
                // engine is paused again to keep preloaded content still.
                if (this.paused) {
                    try {
                        mp.pause();
                    } catch (Exception e) {
                    }
                }
                // Example: an error sets bufferPending, then a seek or buffering is in progress
                // when the first frame arrives, so 2014 is sent to close that loading state.
                if (this.bufferPending && (this.buffering || this.seeking)) {
                    sendEvent(2014, "播放器缓冲结束");
                }
                onFirstFrameRendered(1);
                return;
            // A looping restart ends any seek; if the end was reached and play is active and not
            // paused, 2004 is sent again for the new loop.
            case 10003:
            case 10004:
                this.seeking = false;
                if (this.reachedEnd) {
                    this.reachedEnd = false;
                    if (this.playRequested && !this.paused) {
                        sendEvent(2004, "播放器开始播放");
                        return;
                    }
                    return;
                }
                return;
            // 2019 goes straight to the listener, not through sendEventWithExtras, so seeking is
            // cleared here instead of by onSeekStateChanged.
            case 10100:
                this.seeking = false;
                if (this.eventListener != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("EVT_MSG", "onSeekComplete");
                    this.eventListener.onPlayEvent(this.vodPlayer, 2019, bundle);
                    return;
                }
                return;
            // The end is marked only for looping engines; a non-looping end is reported through
            // the COMPLETED state as 2006.
            case 10101:
                if (isLooping()) {
                    this.reachedEnd = true;
                    sendEvent(6001, "播放到结尾");
                    return;
                }
                return;
            // The index is updated and the raw state stored before any branch runs, so
            // getPlayState, getStatistics and resumePlayback see the new state even when no event
            // follows.
            case 10103:
                updatePlayerState(extra);
                this.playerState = extra;
                // Auto-start happens here for a play request made while the engine was still
                // preparing; after prepare, paused is true and the engine stays prepared.
                if (extra == KSMediaPlayerConstants.KS_MEDIA_PLAYER_STATE_PREPARED) {
                    if (!this.paused) {
                        logInfo("BasePlayerProxy", "onPrepared: autoStart");
                        if (this.reporter != null) {
                            this.reporter.recordTime(this.statsContext, "MTVOD_P_A_REQUEST_PLAY_KS_TIME", System.currentTimeMillis());
                        }
                        mp.start();
                    }
                    if (VodPlayerConfig.getInstance().isUsePlayerReconnectSuccessCallback()) {
                        this.retryManager.onPlaySucceeded();
                    }
                    // With the keep mode on, 2013 is sent once until resetState clears
                    // streamInfoParsed; after a stop that keeps first-frame state, a new PREPARED
                    // sends no 2013.
                    if (this.keepFirstFrameState) {
                        if (!this.streamInfoParsed) {
                            this.streamInfoParsed = true;
                            sendEvent(2013, "流信息解析成功");
                            return;
                        }
                        return;
                    }
                    sendEvent(2013, "流信息解析成功");
                    return;
                } else if (extra == KSMediaPlayerConstants.KS_MEDIA_PLAYER_STATE_PLAYING) {
                    onRenderReady(null);
                    return;
                } else if (extra == KSMediaPlayerConstants.KS_MEDIA_PLAYER_STATE_COMPLETED) {
                    sendEvent(2006, "正常播放完毕");
                    return;
                } else if (extra == KSMediaPlayerConstants.KS_MEDIA_PLAYER_STATE_PAUSED) {
                    Map<String, String> extras = new HashMap<>();
                    extras.put("IS_CALL_PLAYER_PAUSE", "" + this.pauseCalledByApp);
                    sendEventWithExtras(3001, "播放器暂停", extras);
                    return;
                } else {
                    return;
                }
            // The engine's extra value goes to the listener as the message text of event 10001.
            case 10114:
                sendEvent(10001, String.valueOf(extra));
                return;
            // Block events are forwarded only when detection is on and render info has reached
            // index 3.
            case 10118:
                if (this.videoBlockThreshold > 0 && this.blockEventEnabled) {
                    logDebug("BasePlayerProxy", "KS_MEDIA_PLAYER_EVENT_VIDEO_BLOCK: " + extra + "   mVideoFrameBlockThreshold =  " + this.videoBlockThreshold + "   mVideoFrameBlockEventEnable = " + this.blockEventEnabled);
                    sendEventWithBundle(20071, extra, new Bundle(), "video_block_render::in vod cost=" + extra);
                    return;
                }
                return;
            // The decode error is sent with a negated id, -10201, and only once per session.
            case 10201:
                if (!this.errorReported) {
                    this.errorReported = true;
                    sendErrorEvent(-what, extra, "视频解码错误");
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Same as handlePlayerEvent, used when the pipeline flag is false; the only differences are
     * that the first frame comes as 10200 and is reported as stage 2, which uses the first-frame
     * timestamp.
     */
    private void handlePlayerEventAlt(IKSMediaPlayer mp, int what, int extra) {
        Object[] objArr = {mp, new Integer(what), new Integer(extra)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a12592257ca2bd15eb95e63782a4ce77", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a12592257ca2bd15eb95e63782a4ce77");
            return;
        }
        switch (what) {
            case 701:
                this.buffering = true;
                this.bufferPending = false;
                sendEvent(2007, "播放器开始缓冲");
                return;
            case 702:
                this.buffering = false;
                sendEvent(2014, "播放器缓冲结束");
                return;
            // For AUDIO sources 10002 falls through to the first-frame case, as in the other
            // handler.
            case 10002:
                if (this.playType != VodPlayerEventHandler.DataSourceOptions.AUDIO) {
                    return;
                }
            case 10200:
                this.frameReady = true;
                // Pauses the engine again after a frame rendered while only prepared.
                if (this.paused) {
                    try {
                        mp.pause();
                    } catch (Exception e) {
                    }
                }
                if (this.bufferPending && (this.buffering || this.seeking)) {
                    sendEvent(2014, "播放器缓冲结束");
                }
                // Stage 2 makes buildStatsBundle report the first-frame timestamp instead of the
                // render timestamp.
                onFirstFrameRendered(2);
                return;
            case 10003:
            case 10004:
                this.seeking = false;
                if (this.reachedEnd) {
                    this.reachedEnd = false;
                    if (this.playRequested && !this.paused) {
                        sendEvent(2004, "播放器开始播放");
                        return;
                    }
                    return;
                }
                return;
            case 10100:
                this.seeking = false;
                if (this.eventListener != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("EVT_MSG", "onSeekComplete");
                    this.eventListener.onPlayEvent(this.vodPlayer, 2019, bundle);
                    return;
                }
                return;
            // Only looping engines mark the end here; 10003 or 10004 then sends 2004 for the next
            // loop.
            case 10101:
                if (isLooping()) {
                    this.reachedEnd = true;
                    sendEvent(6001, "播放到结尾");
                    return;
                }
                return;
            case 10103:
                // Both paths update playerStateIndex, which getPlayState returns until stopPlay
                // sets it back to 0.
                updatePlayerState(extra);
                this.playerState = extra;
                // Auto-start, reconnect success and the 2013 logic match the other handler.
                if (extra == KSMediaPlayerConstants.KS_MEDIA_PLAYER_STATE_PREPARED) {
                    if (!this.paused) {
                        logInfo("BasePlayerProxy", "onPrepared: autoStart");
                        if (this.reporter != null) {
                            this.reporter.recordTime(this.statsContext, "MTVOD_P_A_REQUEST_PLAY_KS_TIME", System.currentTimeMillis());
                        }
                        mp.start();
                    }
                    if (VodPlayerConfig.getInstance().isUsePlayerReconnectSuccessCallback()) {
                        this.retryManager.onPlaySucceeded();
                    }
                    if (this.keepFirstFrameState) {
                        if (!this.streamInfoParsed) {
                            this.streamInfoParsed = true;
                            sendEvent(2013, "流信息解析成功");
                            return;
                        }
                        return;
                    }
                    sendEvent(2013, "流信息解析成功");
                    return;
                } else if (extra == KSMediaPlayerConstants.KS_MEDIA_PLAYER_STATE_PLAYING) {
                    onRenderReady(null);
                    return;
                } else if (extra == KSMediaPlayerConstants.KS_MEDIA_PLAYER_STATE_COMPLETED) {
                    sendEvent(2006, "正常播放完毕");
                    return;
                } else if (extra == KSMediaPlayerConstants.KS_MEDIA_PLAYER_STATE_PAUSED) {
                    Map<String, String> extras = new HashMap<>();
                    extras.put("IS_CALL_PLAYER_PAUSE", "" + this.pauseCalledByApp);
                    sendEventWithExtras(3001, "播放器暂停", extras);
                    return;
                } else {
                    return;
                }
            case 10114:
                sendEvent(10001, String.valueOf(extra));
                return;
            // Needs both a positive threshold and render info at index 3 or higher.
            case 10118:
                if (this.videoBlockThreshold > 0 && this.blockEventEnabled) {
                    logDebug("BasePlayerProxy", "KS_MEDIA_PLAYER_EVENT_VIDEO_BLOCK: " + extra + "   mVideoFrameBlockThreshold =  " + this.videoBlockThreshold + "   mVideoFrameBlockEventEnable = " + this.blockEventEnabled);
                    sendEventWithBundle(20071, extra, new Bundle(), "video_block_render::in vod cost=" + extra);
                    return;
                }
                return;
            // The decode error is sent once per session, with id -10201.
            case 10201:
                if (!this.errorReported) {
                    this.errorReported = true;
                    sendErrorEvent(-what, extra, "视频解码错误");
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Maps engine states to the compact codes that getPlayState returns; any other state, such as
     * IDLE, leaves the index unchanged.
     */
    private void updatePlayerState(int state) {
        Object[] objArr = {new Integer(state)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d234e7d00002272da918ea63d65af791", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d234e7d00002272da918ea63d65af791");
        } else if (state == KSMediaPlayerConstants.KS_MEDIA_PLAYER_STATE_ASYNC_PREPARING) {
            this.playerStateIndex = 1;
        } else if (state == KSMediaPlayerConstants.KS_MEDIA_PLAYER_STATE_PREPARED) {
            this.playerStateIndex = 2;
        } else if (state == KSMediaPlayerConstants.KS_MEDIA_PLAYER_STATE_PLAYING) {
            this.playerStateIndex = 3;
        } else if (state == KSMediaPlayerConstants.KS_MEDIA_PLAYER_STATE_COMPLETED) {
            this.playerStateIndex = 5;
        } else if (state == KSMediaPlayerConstants.KS_MEDIA_PLAYER_STATE_PAUSED) {
            this.playerStateIndex = 4;
        } else if (state == KSMediaPlayerConstants.KS_MEDIA_PLAYER_STATE_ERROR) {
            this.playerStateIndex = -1;
        }
    }

    /**
     * Attaches the event, sync fatal, render info, error, size and download listeners to a new
     * engine; createPlayer calls it once per build.
     */
    private void bindPlayerListeners(final IKSMediaPlayer mp) {
        Object[] objArr = {mp};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ea44c44c6fa34a31c2b9392250237e83", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ea44c44c6fa34a31c2b9392250237e83");
        } else if (mp != null) {
            // Every engine event is reported to stats with its what and extra, then sent to one
            // handler; the pipeline flag is read per event, so a later setCallback can switch
            // handlers.
            mp.setOnEventListener(new IKSMediaPlayer.OnEventListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onEvent(int what, int extra) {
                    Object[] objArr = {new Integer(what), new Integer(extra)};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f77947ca1f774cfc93fedf8b8725e6cf", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f77947ca1f774cfc93fedf8b8725e6cf");
                        return;
                    }
                    BasePlayerProxy.this.logDebug("BasePlayerProxy", "setOnEventListener onEvent what = " + what + "  extra = " + extra);
                    ReportHelper.reportEvent(BasePlayerProxy.this.statsContext, "MTVOD_P_A_RECEIVE_EVENT", new HashMap<String, Object>() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        {
                            put("event", what);
                            put("reason", extra);
                        }
                    });
                    if (BasePlayerProxy.isUseKsPipeline(BasePlayerProxy.this)) {
                        BasePlayerProxy.callHandlePlayerEvent(BasePlayerProxy.this, mp, what, extra);
                    } else {
                        BasePlayerProxy.callHandlePlayerEventAlt(BasePlayerProxy.this, mp, what, extra);
                    }
                }
            });
            PlayerConfig playerConfig = this.config;
            // Attached only for live players, when the pipeline flag or the sync switch is on and
            // the threshold is positive. It sends 3011 directly, sharing the firstFrameReported
            // guard with the normal path, so whichever runs first wins.
            if (playerConfig != null && playerConfig.isLive() && (this.useKsPipeline || PlayerAbTestConfig.isSyncFatalEventEnabled())
                    && PlayerAbTestConfig.getSyncFatalThreshold() > 0) {
                mp.setOnSyncFatalEventListener(new IKSMediaPlayer.OnSyncFatalEventListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSyncFatalEvent(int what, int extra) {
                        Object[] objArr = {new Integer(what), new Integer(extra)};
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "13b8c4584de9a02d0f53cb64c4085ff4", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "13b8c4584de9a02d0f53cb64c4085ff4");
                        } else if (BasePlayerProxy.isUseKsPipeline(BasePlayerProxy.this)) {
                            if (what == 10005) {
                                BasePlayerProxy.callSendFirstFrameEvent(BasePlayerProxy.this, 1, (Bundle) null);
                            }
                        } else if (what == 10200) {
                            BasePlayerProxy.callSendFirstFrameEvent(BasePlayerProxy.this, 2, (Bundle) null);
                        }
                    }
                });
            }
            // Each callback turns on block events from index 3 onward. Example with threshold 300:
            // index 2 with cost 450 sends 20072 and then 20071, but leaves blockEventEnabled
            // false.
            mp.setRenderInfoListener(new IKSMediaPlayer.OnRenderInfoListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onInfo(int index, int costTime) {
                    Object[] objArr = {new Integer(index), new Integer(costTime)};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a98e156ef3b83dd3a76ff84dc18a3150", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a98e156ef3b83dd3a76ff84dc18a3150");
                        return;
                    }
                    BasePlayerProxy.setBlockEventEnabled(BasePlayerProxy.this, index >= 3);
                    if (BasePlayerProxy.getVideoBlockThreshold(BasePlayerProxy.this) > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("index", index);
                        BasePlayerProxy.callSendEventWithBundle(BasePlayerProxy.this, 20072, costTime, bundle, "第" + index + "耗时" + costTime);
                    }
                    if (BasePlayerProxy.getVideoBlockThreshold(BasePlayerProxy.this) > 0 && costTime > BasePlayerProxy.getVideoBlockThreshold(BasePlayerProxy.this)) {
                        BasePlayerProxy.this.logDebug("BasePlayerProxy", "setRenderInfoListener: " + index + "   cost = " + costTime);
                        Bundle bundle = new Bundle();
                        bundle.putInt("index", index);
                        BasePlayerProxy.callSendEventWithBundle(BasePlayerProxy.this, 20071, costTime, bundle, "超过阈值 第" + index + "耗时" + costTime);
                    }
                }
            });
            // Every error is reported to stats, marks bufferPending, turns off pre-decoding for
            // this proxy and may start ffmpeg forcing, all before the reconnect decision.
            mp.setOnErrorListener(new IKSMediaPlayer.OnErrorListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onError(int what, int extra, String errorMsg) {
                    Object[] objArr = {new Integer(what), new Integer(extra), errorMsg};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dbeefeeff0a16df8e3f88fd5faf75759", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dbeefeeff0a16df8e3f88fd5faf75759");
                        return;
                    }
                    ReportHelper.reportError(BasePlayerProxy.this.statsContext, "MTVOD_P_A_RECEIVE_EVENT", new HashMap<String, Object>() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        {
                            put("error", what);
                            put("event", extra);
                            put("reason", errorMsg);
                        }
                    });
                    BasePlayerProxy.setBufferPending(BasePlayerProxy.this, true);
                    BasePlayerProxy.callDisablePreCreate(BasePlayerProxy.this);
                    BasePlayerProxy.callForceFfmpegOnError(BasePlayerProxy.this, what);
                    // The listener gets the error only when the manager does not reconnect and the
                    // message is non-null; the message then reads "what_extra = " followed by
                    // what, "_", extra and the engine message.
                    if (!BasePlayerProxy.this.retryManager.reconnectIfNeeded(what, extra, errorMsg) && errorMsg != null) {
                        BasePlayerProxy.this.logDebug("BasePlayerProxy", "setOnErrorListener onError what = " + what + " extra = " + extra + "  errorMsg = " + errorMsg);
                        BasePlayerProxy.this.lastError = what + "," + extra + "," + errorMsg;
                        BasePlayerProxy.callSendErrorEvent(BasePlayerProxy.this, what, extra, "what_extra = " + what + "_" + extra + errorMsg);
                    }
                }
            });
            // Sizes go to the surface manager first, so later getVideoWidth and getVideoHeight
            // calls see them, then to the listener as 2009 with width and height.
            mp.setVideoSizeChangedListener(new IKSMediaPlayer.OnVideoSizeChangedListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onVideoSizeChanged(int width, int height, int sarNum, int sarDen) {
                    Object[] objArr = {new Integer(width), new Integer(height), new Integer(sarNum), new Integer(sarDen)};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "73f84fa6da3614cce784916e2b7ea2e7", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "73f84fa6da3614cce784916e2b7ea2e7");
                        return;
                    }
                    BasePlayerProxy.this.surfaceManager.setVideoSizeAndSar(width, height, sarNum, sarDen);
                    if (BasePlayerProxy.this.eventListener != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("EVT_MSG", width + "x" + height);
                        bundle.putInt("EVT_PARAM1", width);
                        bundle.putInt("EVT_PARAM2", height);
                        BasePlayerProxy.this.eventListener.onPlayEvent(BasePlayerProxy.this.vodPlayer, 2009, bundle);
                    }
                }
            });
            // Only finished downloads are reported, through the stats context, converted along
            // with the current source type; progress callbacks are ignored.
            mp.setOnDownloadListener(new KSMediaPlayerDownloadListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onMediaPlayerDownloadFinish(KSMediaPlayerDownloadInfo info) {
                    Object[] objArr = {info};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a56033f7a69bd7fd5f0745f77d5cbdb6", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a56033f7a69bd7fd5f0745f77d5cbdb6");
                        return;
                    }
                    MTVodPlayerImpl impl = BasePlayerProxy.this.statsContext;
                    if (impl != null && info != null) {
                        impl.reportDownloadInfo(PlayerInfoConverter.fromDownloadInfo(info, BasePlayerProxy.getPlayType(BasePlayerProxy.this)));
                    }
                }

                @Override
                public void onMediaPlayerDownloadProgress(KSMediaPlayerDownloadInfo info) {
                }
            });
        }
    }

    /**
     * Sticky: it sets preCreateDisabled, which nothing here clears, and clears the pre-decode
     * settings on the current engine. It does nothing when pre-creation was never enabled.
     */
    private void disablePreCreate() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "71c337e3f379e0ecaaffd31ac78b1851", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "71c337e3f379e0ecaaffd31ac78b1851");
        } else if (this.preCreateEnabled) {
            this.preCreateDisabled = true;
            IKSMediaPlayer player = this.ksPlayer;
            if (player != null) {
                player.setEnablePreDecoder(false);
                player.setPreDecodecParm("", "");
                logDebug("BasePlayerProxy", "disablePreCreate");
            }
        }
    }

    /**
     * Only -5112 starts forcing; a later -5112 sets the counter back to 1, which restarts the ten
     * forced builds.
     */
    private void forceFfmpegOnError(int errorCode) {
        if (errorCode == -5112) {
            ffmpegForceCount = 1;
        }
    }

    /**
     * The flag is checked and set under the lock, and the event is sent outside it so listener
     * code never runs while holding frameLock. A null bundle is replaced with fresh stats for the
     * given stage.
     */
    private void sendFirstFrameEvent(int playType, Bundle bundle) {
        Object[] objArr = {new Integer(playType), bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f6f68aa3156f247bdb2500524833a23e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f6f68aa3156f247bdb2500524833a23e");
            return;
        }
        synchronized (this.frameLock) {
            if (!this.firstFrameReported) {
                this.firstFrameReported = true;
            } else {
                return;
            }
        }
        sendEventWithBundle(3011, 3011, bundle == null ? buildStatsBundle(playType) : bundle, "播放器video首帧渲染");
    }

    /**
     * Stage 1 uses the render timestamp, stage 2 the first-frame timestamp, and any other stage
     * -1. When the multi-player path gives no first-frame time, both timestamps are read again one
     * at a time.
     */
    private Bundle buildStatsBundle(int playType) {
        Object[] objArr = {new Integer(playType)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b96100ea819251aa704b1bfcbea47a3c", 4611686018427387904L)) {
            return (Bundle) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b96100ea819251aa704b1bfcbea47a3c");
        }
        Bundle bundle = new Bundle();
        long timeStamp = -1;
        PlayerStatsInfo statsInfo = new PlayerStatsInfo();
        // The multi-player query is used only when both the debug upgrade switch and the
        // multi-info A/B flag are on; otherwise the regular debug-info stats are used.
        if (VodPlayerConfig.getInstance().isDebugInfoUpgradeEnabled() && PlayerAbTestConfig.isMultiPlayerInfoEnabled()) {
            statsInfo = getMultiPlayerStats(257);
            if (statsInfo.firstFrameTimeStamp <= 0) {
                statsInfo.renderTimeStamp = getMultiPlayerValue(65540);
                statsInfo.firstFrameTimeStamp = getMultiPlayerValue(65539);
            }
        } else {
            statsInfo = getPlayerStats();
        }
        if (playType == 1) {
            timeStamp = statsInfo.renderTimeStamp;
        } else if (playType == 2) {
            timeStamp = statsInfo.firstFrameTimeStamp;
        }
        long localCache = statsInfo.localCacheSize;
        // The byte count is sent even when zero or negative, but the field is updated only by
        // positive values.
        if (VodPlayerConfig.getInstance().isVideoRenderBytesEnabled()) {
            long videoRenderBytesTemp = statsInfo.videoRenderBytes;
            if (videoRenderBytesTemp > 0) {
                this.videoRenderBytes = videoRenderBytesTemp;
            }
            bundle.putLong("MTVOD_EVT_VIDEO_RENDER_BYTES", videoRenderBytesTemp);
        }
        bundle.putLong("MTVOD_EVT_TIME_STAMP", timeStamp);
        bundle.putLong("MTVOD_EVT_LOCAL_CACHE_SIZE", localCache);
        return bundle;
    }

    /**
     * statsContext.onFirstFrame runs on every call, while the rest runs once per session. When not
     * paused, 2004 and 2003 are sent before 3011; when paused, 2004 waits for the PLAYING state to
     * call onRenderReady.
     */
    private void onFirstFrameRendered(int playType) {
        Object[] objArr = {new Integer(playType)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d98033f5d29138e19b8eb9c2e081e86a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d98033f5d29138e19b8eb9c2e081e86a");
            return;
        }
        if (this.statsContext != null) {
            this.statsContext.onFirstFrame();
        }
        this.frameReady = true;
        if (this.firstFrameHandled) {
            return;
        }
        logDebug("BasePlayerProxy", "onFirstFrameRendering 首帧回调");
        Bundle bundle = buildStatsBundle(playType);
        if (!this.paused) {
            onRenderReady(bundle);
        }
        sendFirstFrameEvent(playType, bundle);
        this.firstFrameHandled = true;
    }

    /**
     * Shortcut with no extras; onSeekStateChanged still runs afterwards.
     */
    private void sendEvent(int event, String msg) {
        Object[] objArr = {new Integer(event), msg};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e7fe20c1519822639f4c50ff20cfc515", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e7fe20c1519822639f4c50ff20cfc515");
            return;
        }
        sendEventWithExtras(event, msg, null);
    }

    /**
     * Extras are added as string entries next to EVT_ID and EVT_MSG. onSeekStateChanged runs even
     * when no listener is set, so a 2004 or 2019 always ends the seek.
     */
    private void sendEventWithExtras(int event, String msg, Map<String, String> extras) {
        Object[] objArr = {new Integer(event), msg, extras};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ce2579df56f73430ebf09f27a2c65711", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ce2579df56f73430ebf09f27a2c65711");
            return;
        }
        if (this.eventListener != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("EVT_ID", event);
            bundle.putString("EVT_MSG", msg);
            if (extras != null && extras.size() > 0) {
                for (String str : extras.keySet()) {
                    bundle.putString(str, extras.get(str));
                }
            }
            this.eventListener.onPlayEvent(this.vodPlayer, event, bundle);
        }
        onSeekStateChanged(event);
    }

    /**
     * Writes EVT_ID, EVT_EXTRA and EVT_MSG into the caller's bundle, so a reused stats bundle
     * carries the last event's keys; nothing is sent and nothing is built when no listener is set.
     */
    private void sendEventWithBundle(int event, int extra, Bundle bundle, String message) {
        Object[] objArr = {new Integer(event), new Integer(extra), bundle, message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "62f71f87c08970df31100f4e3fe9895c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "62f71f87c08970df31100f4e3fe9895c");
        } else if (this.eventListener != null) {
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putInt("EVT_ID", event);
            bundle.putInt("EVT_EXTRA", extra);
            bundle.putString("EVT_MSG", message);
            this.eventListener.onPlayEvent(this.vodPlayer, event, bundle);
        }
    }

    /**
     * The event id is the error code itself; the message goes under both EVT_ERROR_MSG and EVT_MSG
     * before ParamUtils adds its fields for that code.
     */
    private void sendErrorEvent(int what, int extra, String message) {
        Object[] objArr = {new Integer(what), new Integer(extra), message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4b8ede029ac38ab3910f89162f32906b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4b8ede029ac38ab3910f89162f32906b");
        } else if (this.eventListener != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("EVT_ID", what);
            bundle.putInt("EVT_ERROR_EXTRA", extra);
            bundle.putString("EVT_ERROR_MSG", message);
            bundle.putString("EVT_MSG", message);
            ParamUtils.fillErrorBundle(what, extra, bundle);
            this.eventListener.onPlayEvent(this.vodPlayer, what, bundle);
        }
    }

    /**
     * Sends 2004 only when play was requested and a frame is ready; a stats bundle, when given, is
     * sent with EVT_EXTRA 2004. The first 2004 of a session is followed by one 2003.
     */
    private void onRenderReady(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ea62776d0171cf38840cdb6abac4eb5b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ea62776d0171cf38840cdb6abac4eb5b");
        } else if (this.playRequested && this.frameReady) {
            if (bundle == null) {
                sendEvent(2004, "播放器开始播放");
            } else {
                sendEventWithBundle(2004, 2004, bundle, "播放器开始播放");
            }
            if (this.firstFrameRenderPending) {
                this.firstFrameRenderPending = false;
                sendEvent(2003, "播放器渲染首帧");
            }
        }
    }

    /**
     * Returns -1 with no engine and 0 otherwise, even when a step throws. Timers stop before the
     * engine, the surface is detached before the async release, and resetState nulls ksPlayer so
     * the next start builds again.
     */
    @Override
    public int stopPlay(boolean clearLastFrame, boolean keepFirstFrame) {
        Object[] objArr = {new Byte(clearLastFrame ? (byte) 1 : (byte) 0), new Byte(keepFirstFrame ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f94e66abf120b8cab82847675196f53e", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f94e66abf120b8cab82847675196f53e");
        }
        logInfo("BasePlayerProxy", "stopPlay: ");
        IKSMediaPlayer mediaPlayer = this.ksPlayer;
        if (mediaPlayer == null) {
            return -1;
        }
        try {
            ReportEvents.report(this.statsContext, "MTVOD_P_A_REQUEST_STOP_KS");
            releaseResources();
            mediaPlayer.stop();
            mediaPlayer.setSurface(null);
            mediaPlayer.releaseAsync(null);
            this.stateController.stopLive();
            // With keepFirstFrame true and the global keep mode on, frameReady, firstFrameHandled,
            // streamInfoParsed and blockEventEnabled survive the stop; any other combination
            // clears them.
            resetState(keepFirstFrame);
            this.playerState = KSMediaPlayerConstants.KS_MEDIA_PLAYER_STATE_IDLE;
            this.playerStateIndex = 0;
            logInfo("BasePlayerProxy", "stopPlay: success");
        } catch (Exception e) {
            logInfo("BasePlayerProxy", "stopPlay: Exception = " + e.getMessage());
        }
        return 0;
    }

    /**
     * Unlike stopPlay, it runs without an engine, also releases the controller, surfaces and audio
     * focus, and always clears the first-frame flags. playerState and playerStateIndex keep their
     * last values.
     */
    @Override
    public void release() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "867e6939f23d0dcc2c6df0c2cf2b959e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "867e6939f23d0dcc2c6df0c2cf2b959e");
            return;
        }
        logInfo("BasePlayerProxy", "release: ");
        releaseResources();
        IKSMediaPlayer mediaPlayer = this.ksPlayer;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.setSurface(null);
                mediaPlayer.releaseAsync(null);
            } catch (Exception e) {
                logInfo("BasePlayerProxy", "release: Exception = " + e.getMessage());
            }
        }
        LivePlaybackController livePlaybackController = this.stateController;
        if (livePlaybackController != null) {
            livePlaybackController.releaseLive();
        }
        VodSurfaceManager vodSurfaceManager = this.surfaceManager;
        if (vodSurfaceManager != null) {
            vodSurfaceManager.releaseSurfaces();
        }
        abandonAudioFocus();
        resetState(false);
    }

    /**
     * Clears reconnect state and stops progress reports; both stop and release call it before
     * stopping the engine.
     */
    private void releaseResources() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b780518074ce48cc245ca22405d0132d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b780518074ce48cc245ca22405d0132d");
            return;
        }
        if (this.retryManager != null) {
            this.retryManager.reset();
        }
        if (this.progressReporter != null) {
            this.progressReporter.stop();
        }
    }

    /**
     * Example: keep mode on and keepFirstFrame true keeps frameReady, firstFrameHandled,
     * streamInfoParsed and blockEventEnabled; every other combination clears them. paused,
     * seeking, buffering, bufferPending and firstFrameReported are never touched here.
     */
    private void resetState(boolean keepFirstFrame) {
        Object[] objArr = {new Byte(keepFirstFrame ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c329b23fd59c5a5f2644986e0578e2ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c329b23fd59c5a5f2644986e0578e2ac");
            return;
        }
        this.pauseCalledByApp = false;
        this.ksPlayer = null;
        this.playRequested = false;
        this.firstFrameRenderPending = true;
        this.reachedEnd = false;
        this.errorReported = false;
        if (this.keepFirstFrameState) {
            if (!keepFirstFrame) {
                this.frameReady = false;
                this.firstFrameHandled = false;
                this.streamInfoParsed = false;
                this.blockEventEnabled = false;
                return;
            }
            return;
        }
        this.frameReady = false;
        this.firstFrameHandled = false;
        this.streamInfoParsed = false;
        this.blockEventEnabled = false;
    }

    /**
     * Stored always and pushed only when not paused. The raw value goes to both channels;
     * createPlayer calls setMute right after setVolume so the muted flag is applied on a new
     * engine.
     */
    @Override
    public void setVolume(float volume) {
        Object[] objArr = {new Float(volume)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "344c7e6e617777a497699c62a97b41f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "344c7e6e617777a497699c62a97b41f1");
            return;
        }
        this.volume = volume;
        if (!this.paused) {
            if (this.ksPlayer != null) {
                this.ksPlayer.setVolume(volume, volume);
            }
            requestAudioFocusIfNeeded();
        }
    }

    @Override
    public boolean isAttachedTo(MTVodPlayerView playerView) {
        Object[] objArr = {playerView};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9824be76457bf9c8d81ae08a53b9d471", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9824be76457bf9c8d81ae08a53b9d471");
        }
        return this.surfaceManager.isCurrentView(playerView);
    }

    /**
     * After the view is set, the texture view's measured size is sent as 20091, either now or
     * after the next layout.
     */
    @Override
    public void setPlayerView(MTVodPlayerView playerView) {
        Object[] objArr = {playerView};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "535cc147bd2ab510bd3699a420445601", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "535cc147bd2ab510bd3699a420445601");
            return;
        }
        logInfo("BasePlayerProxy", "setPlayerView: " + playerView);
        this.surfaceManager.setPlayerView(playerView);
        applyMeasuredSize(this.surfaceManager.getTextureView());
    }

    /**
     * Sends 20091 with "width x height, renderMode", for example "1080x1920,1". When the view is
     * not measured yet, a layout listener sends it once and then removes itself.
     */
    private void applyMeasuredSize(final View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "970ae3b9f1b4446dae388bbce2632ede", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "970ae3b9f1b4446dae388bbce2632ede");
        } else if (view != null) {
            int width = view.getMeasuredWidth();
            int height = view.getMeasuredHeight();
            if (width > 0 && height > 0) {
                this.videoWidth = width;
                this.videoHeight = height;
                sendEvent(20091, width + "x" + height + "," + this.renderMode);
                return;
            }
            // Reached when either measured side is 0; the listener reads the size again inside the
            // callback, since the layout has run by then.
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    Object[] objArr = {v, new Integer(left), new Integer(top), new Integer(right), new Integer(bottom), new Integer(oldLeft), new Integer(oldTop), new Integer(oldRight), new Integer(oldBottom)};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "732ce111d8f2b6e1c8e06bb0cb0f0b2d", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "732ce111d8f2b6e1c8e06bb0cb0f0b2d");
                        return;
                    }
                    BasePlayerProxy.this.videoWidth = view.getMeasuredWidth();
                    BasePlayerProxy.this.videoHeight = view.getMeasuredHeight();
                    BasePlayerProxy.this.sendEvent(20091, view.getMeasuredWidth() + "x" + view.getMeasuredHeight() + "," + BasePlayerProxy.this.renderMode);
                    view.removeOnLayoutChangeListener(this);
                }
            });
        }
    }

    /**
     * Runs the task inline on the main thread and posts it otherwise, so callers on the main
     * thread see the change before this returns.
     */
    public void runOnMainThread(Runnable runnable) {
        Object[] objArr = {runnable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "22b110acc3008745481a18f1078a6661", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "22b110acc3008745481a18f1078a6661");
        } else if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            this.mainHandler.post(runnable);
        }
    }

    /**
     * The mode is stored before measuring so that the 20091 message carries the new value.
     */
    @Override
    public void setRenderMode(int mode) {
        Object[] objArr = {new Integer(mode)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d54894c4687dc1f6bb9348a664b5ffe3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d54894c4687dc1f6bb9348a664b5ffe3");
            return;
        }
        this.renderMode = mode;
        this.surfaceManager.setScalingMode(mode);
        applyMeasuredSize(this.surfaceManager.getTextureView());
    }

    /**
     * The progress timer gets the same listener; the constructor always creates it, so it is
     * non-null here.
     */
    @Override
    public void setListener(PlayerEventListener listener) {
        Object[] objArr = {listener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ddcf305798cdaf44a8db4b8350822e3a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ddcf305798cdaf44a8db4b8350822e3a");
            return;
        }
        this.eventListener = listener;
        this.progressReporter.setListener(listener);
    }

    /**
     * Stored as given; applyPredecodeOnCreate reads it at the next build.
     */
    @Override
    public void setOptions(Map<String, Object> options) {
        this.extras = options;
    }

    /**
     * Returns an empty map when there is no engine, no debug info, or an exception; otherwise
     * bitrates, fps, codec and a "WxH" resolution string.
     */
    @Override
    public Map<String, Object> getPlayerInfo() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4694eafdc0c437eebc1440f4fae8e9b2", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4694eafdc0c437eebc1440f4fae8e9b2");
        }
        try {
            IKSMediaPlayer iKSMediaPlayer = this.ksPlayer;
            if (iKSMediaPlayer == null) {
                return new HashMap<>();
            }
            KSMediaPlayerDebugInfo debugInfo = iKSMediaPlayer.getDebugInfo();
            if (debugInfo == null) {
                return new HashMap<>();
            }
            Map<String, Object> result = new HashMap<>();
            result.put("COMMON_INFO_PLAYER_TYPE", 3);
            result.put("COMMON_INFO_BITRATE", debugInfo.videoBitrate);
            result.put("COMMON_INFO_AUDIO_BITRATE", debugInfo.audioBitrate);
            result.put("COMMON_INFO_FPS", debugInfo.metaFps);
            result.put("COMMON_INFO_DECODER_TYPE", debugInfo.videoCodec);
            result.put("COMMON_INFO_RESOLUTION", debugInfo.width + "x" + debugInfo.height);
            return result;
        } catch (Exception e) {
            return new HashMap<>();
        }
    }

    /**
     * The frame comes from the surface manager's view, not from the engine.
     */
    @Override
    public Bitmap captureFrame() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "292e02b8e3244e326b65ee18fe2a0f00", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "292e02b8e3244e326b65ee18fe2a0f00");
        }
        return this.surfaceManager.getCurrentFrame();
    }

    /**
     * Without an engine this returns empty stats. Otherwise it adds cost times for live players,
     * caches and parses the pre-codec JSON the first time pre-decoding is seen, and, with the
     * pipeline flag on, reports the render first-screen cost and timestamp as the first-screen
     * values.
     */
    public PlayerStatsInfo getPlayerStats() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e628ea85cf742e7f1522dc90f973acd0", 4611686018427387904L)) {
            return (PlayerStatsInfo) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e628ea85cf742e7f1522dc90f973acd0");
        }
        IKSMediaPlayer iKSMediaPlayer = this.ksPlayer;
        if (iKSMediaPlayer == null) {
            return new PlayerStatsInfo();
        }
        KSMediaPlayerDebugInfo debugInfo = iKSMediaPlayer.getDebugInfo();
        PlayerStatsInfo ret = PlayerInfoConverter.fromDebugInfo(debugInfo);
        // config is dereferenced here, so a config cleared through setCallback(null) cannot be
        // used with this call.
        if (this.config.isLive() && VodPlayerConfig.getInstance().isCostTimeReportEnabled()) {
            ret.costTimeInfo = ParamUtils.formatCostTime(KSMediaPlayerConfig.getCostTime());
        }
        ret.extraVodQosInfo = debugInfo.extraVodQosInfo;
        if (this.statsContext != null && this.statsContext.isPreDecoderEnabled()) {
            // The JSON is asked for only while the cache is empty; once cached, the same values
            // are reused for the life of the proxy.
            if (this.preCodecJson == null || this.preCodecJson.isEmpty()) {
                this.preCodecJson = this.ksPlayer.getPreCodecJson();
                parsePredecodeMessage(this.preCodecJson);
            }
            applyPredecodeInfo(ret);
        }
        if (this.useKsPipeline) {
            ret.firstScreenCost = ret.renderFirstScreenCost;
            ret.firstScreenTimeStamp = ret.renderTimeStamp;
        }
        return ret;
    }

    /**
     * Same pipeline remapping as getPlayerStats, but built from the engine's multi-player info for
     * the requested type; empty stats when no engine exists.
     */
    public PlayerStatsInfo getMultiPlayerStats(int type) {
        Object[] objArr = {new Integer(type)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "673482ac2fdaf788855661bf1da9b7b5", 4611686018427387904L)) {
            return (PlayerStatsInfo) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "673482ac2fdaf788855661bf1da9b7b5");
        }
        IKSMediaPlayer iKSMediaPlayer = this.ksPlayer;
        if (iKSMediaPlayer == null) {
            return new PlayerStatsInfo();
        }
        new PlayerStatsInfo();
        PlayerStatsInfo ret = PlayerInfoConverter.fromMultiPlayerInfo(iKSMediaPlayer.getMultiPlayerInfo(type), type);
        if (this.useKsPipeline) {
            ret.firstScreenCost = ret.renderFirstScreenCost;
            ret.firstScreenTimeStamp = ret.renderTimeStamp;
        }
        return ret;
    }

    /**
     * Reads one value from multi-player info, or -1 with no engine, which buildStatsBundle then
     * passes through as the timestamp.
     */
    private long getMultiPlayerValue(int type) {
        Object[] objArr = {new Integer(type)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ad37bb33a7b2cd2029ef76212324ebd8", 4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ad37bb33a7b2cd2029ef76212324ebd8");
        }
        IKSMediaPlayer iKSMediaPlayer = this.ksPlayer;
        if (iKSMediaPlayer == null) {
            return -1;
        }
        new PlayerStatsInfo();
        return PlayerInfoConverter.valueFromMultiPlayerInfo(iKSMediaPlayer.getMultiPlayerInfo(type), type);
    }

    /**
     * Builds the debug overlay map. Example: a video bitrate of 1500000 is shown as 1500kbps, and
     * 2048 cache bytes as 2kB, since the division truncates. The player info entries are merged
     * in, and the status text comes from the raw playerState.
     */
    @Override
    public Map<String, Object> getStatistics() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4635ce912ceeb009722ce84ba77da481", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4635ce912ceeb009722ce84ba77da481");
        }
        try {
            IKSMediaPlayer iKSMediaPlayer = this.ksPlayer;
            if (iKSMediaPlayer == null) {
                return new HashMap<>();
            }
            KSMediaPlayerDebugInfo debugInfo = iKSMediaPlayer.getDebugInfo();
            Map<String, Object> result = new HashMap<>();
            if (debugInfo != null) {
                result.put("DEBUG_INFO_SDK_VERSION", debugInfo.version);
                long kbpsVideoBitrate = (long) (debugInfo.videoBitrate / 1000.0f);
                result.put("DEBUG_INFO_METADATA", debugInfo.width + "*" + debugInfo.height + "," + kbpsVideoBitrate + "kbps," + debugInfo.metaFps + "fps");
                result.put("DEBUG_INFO_VDEC_INFO", debugInfo.videoCodec);
                result.put("DEBUG_INFO_ADEC_INFO", debugInfo.audioCodec + "Channel");
                result.put("DEBUG_INFO_PLAYER_ERROR", this.lastError);
                result.put("DEBUG_INFO_CACHE_INFO", "audio:" + debugInfo.audioCacheDurationMs + "ms," + (debugInfo.audioCacheBytes / 1000) + "kB, video:" + debugInfo.videoCacheDurationMs + "ms," + (debugInfo.videoCacheBytes / 1000) + "kB");
                result.put("DEBUG_INFO_DOWNLOAD_SPEED", debugInfo.mDownloadSpeed + "kB/s");
                result.put("DEBUG_INFO_FIRST_FRAME_DNS_COST", debugInfo.firstScreenCostDnsAnalyze);
                result.put("DEBUG_INFO_FIRST_FRAME_HTTP_LINK_COST", debugInfo.firstScreenCostHTTPConnect);
                result.put("DEBUG_INFO_FIRST_FRAME_OPEN_STREAM_COST", debugInfo.firstScreenCostOpenInput);
                result.put("DEBUG_INFO_FIRST_FRAME_PARSE_STREAM_COST", debugInfo.firstScreenCostFindStreamInfo);
                result.put("DEBUG_INFO_FIRST_FRAME_VIDEO_DECODE_COST", debugInfo.firstScreenCostDecodeFirstFrame);
                result.put("DEBUG_INFO_FIRST_FRAME_HTTP_FST_DATA_COST", debugInfo.firstScreenTimeHttpFstData);
                result.put("DEBUG_INFO_FIRST_FRAME_OPEN_DECODER_COST", debugInfo.firstScreenTimeCodecOpen);
                result.put("DEBUG_INFO_FIRST_FRAME_FIRST_PKT_COST", debugInfo.firstScreenTimePktReceive);
                result.put("DEBUG_INFO_FIRST_FRAME_RENDERED_COST", debugInfo.stepCostFirstFrameRender);
                result.put("DEBUG_INFO_FIRST_FRAME_TOTAL_COST", debugInfo.totalCostFirstScreen);
                result.put("DEBUG_INFO_DECODE_DROP_FRAME", debugInfo.decodeDroppedFrame);
                result.put("DEBUG_INFO_VIDEO_RENDER_DROP_FRAME", debugInfo.videoRenderDroppedFrame);
            }
            result.putAll(getPlayerInfo());
            if (this.playerState == KSMediaPlayerConstants.KS_MEDIA_PLAYER_STATE_IDLE) {
                result.put("DEBUG_INFO_PLAYER_STATUS", "STATE_IDLE");
            } else if (this.playerState == KSMediaPlayerConstants.KS_MEDIA_PLAYER_STATE_ASYNC_PREPARING) {
                result.put("DEBUG_INFO_PLAYER_STATUS", "STATE_PREPARING");
            } else if (this.playerState == KSMediaPlayerConstants.KS_MEDIA_PLAYER_STATE_PREPARED) {
                result.put("DEBUG_INFO_PLAYER_STATUS", "STATE_PREPARED");
            } else if (this.playerState == KSMediaPlayerConstants.KS_MEDIA_PLAYER_STATE_PAUSED) {
                result.put("DEBUG_INFO_PLAYER_STATUS", "STATE_PAUSED");
            } else if (this.playerState == KSMediaPlayerConstants.KS_MEDIA_PLAYER_STATE_PLAYING) {
                result.put("DEBUG_INFO_PLAYER_STATUS", "STATE_PLAYING");
            } else if (this.playerState == KSMediaPlayerConstants.KS_MEDIA_PLAYER_STATE_COMPLETED) {
                result.put("DEBUG_INFO_PLAYER_STATUS", "STATE_PLAYBACK_COMPLETED");
            } else if (this.playerState == KSMediaPlayerConstants.KS_MEDIA_PLAYER_STATE_ERROR) {
                result.put("DEBUG_INFO_PLAYER_STATUS", "STATE_ERROR");
            } else {
                result.put("DEBUG_INFO_PLAYER_STATUS", "UNKNOWN");
            }
            return result;
        } catch (Exception e) {
            return new HashMap<>();
        }
    }

    /**
     * Returns null with no engine, and a bundle of address, fps, size, speed and bitrates
     * otherwise.
     */
    public Bundle getNetworkInfo() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "60e06440b725496b01f8c9b2662bf591", 4611686018427387904L)) {
            return (Bundle) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "60e06440b725496b01f8c9b2662bf591");
        }
        IKSMediaPlayer iKSMediaPlayer = this.ksPlayer;
        if (iKSMediaPlayer == null) {
            return null;
        }
        KSMediaPlayerDebugInfo ksMediaPlayerDebugInfo = iKSMediaPlayer.getDebugInfo();
        Bundle bundle = new Bundle();
        bundle.putString("SERVER_IP", ksMediaPlayerDebugInfo.ip);
        bundle.putFloat("VIDEO_FPS", ksMediaPlayerDebugInfo.videoDecodeFps);
        bundle.putInt("VIDEO_WIDTH", ksMediaPlayerDebugInfo.width);
        bundle.putInt("VIDEO_HEIGHT", ksMediaPlayerDebugInfo.height);
        bundle.putFloat("NET_SPEED", ksMediaPlayerDebugInfo.mDownloadSpeed);
        bundle.putFloat("VIDEO_BITRATE", ksMediaPlayerDebugInfo.videoBitrate);
        bundle.putFloat("AUDIO_BITRATE", ksMediaPlayerDebugInfo.audioBitrate);
        return bundle;
    }

    /**
     * Goes to the Android log with this proxy's hash code so lines from several players can be
     * told apart.
     */
    public void logInfo(String clazz, String msg) {
        Object[] objArr = {clazz, msg};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fde6674afb063caac0e1c2548dbdc88e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fde6674afb063caac0e1c2548dbdc88e");
            return;
        }
        Log.i(clazz, clazz + "msg: " + msg + ", StreamLakeVodPlayer-instance: " + hashCode());
    }

    /**
     * Goes to LoganLogger with the hash code and the current playUrl, which is null before any
     * prepare or play.
     */
    public void logDebug(String clazz, String msg) {
        Object[] objArr = {clazz, msg};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5cc917b71437f96d6ec813766571ef66", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5cc917b71437f96d6ec813766571ef66");
            return;
        }
        LoganLogger.log(clazz + " msg: " + msg + ", StreamLakeVodPlayer-instance: " + hashCode() + ", playUrl : " + this.playUrl);
    }

    @Override
    public boolean isSeeking() {
        return this.seeking;
    }

    @Override
    public int getPlayState() {
        return this.playerStateIndex;
    }

    /**
     * Missing keys default to false or 0. Text that is not valid JSON is logged, and the fields
     * keep their previous values.
     */
    public void parsePredecodeMessage(String preCodecJson) {
        Object[] objArr = {preCodecJson};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3f6d24cc64ba70311235224be4091c5e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3f6d24cc64ba70311235224be4091c5e");
            return;
        }
        try {
            JSONObject preCodecJsonObj = new JSONObject(preCodecJson);
            this.supportPreCreate = preCodecJsonObj.optBoolean("support_decoder_pre_create", false);
            this.buildAvformatSuccess = preCodecJsonObj.optBoolean("is_build_avformat_success", false);
            this.buildAvformatFailedReason = preCodecJsonObj.optInt("build_avformat_failed_reason", 0);
            this.buildAvformatCostTime = preCodecJsonObj.optLong("build_avformat_cost_time", 0);
            this.needDecoderReset = preCodecJsonObj.optBoolean("is_need_decoder_reset", false);
            this.decoderResetReason = preCodecJsonObj.optInt("decoder_reset_reason", 0);
        } catch (Exception e) {
            Log.e("BasePlayerProxy", "parsePredecodeMessage wrong: " + e);
        }
    }

    /**
     * Booleans become 1 or 0 so the stats object carries plain numbers; a null target is ignored.
     */
    private void applyPredecodeInfo(PlayerStatsInfo ret) {
        Object[] objArr = {ret};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "77f42d41d767608c6b82950d999aed4d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "77f42d41d767608c6b82950d999aed4d");
        } else if (ret != null) {
            ret.supportPreCreate = this.supportPreCreate ? 1 : 0;
            ret.buildAvformatSuccess = this.buildAvformatSuccess ? 1 : 0;
            ret.buildAvformatFailedReason = this.buildAvformatFailedReason;
            ret.buildAvformatCostTime = this.buildAvformatCostTime;
            ret.needDecoderReset = this.needDecoderReset ? 1 : 0;
            ret.decoderResetReason = this.decoderResetReason;
        }
    }

    @Override
    public void setUrl(String url) {
    }

    @Override
    public void setHeaders(Map<String, Object> headers) {
    }

    /**
     * Called on each live controller tick with the current listener, and only when one is set.
     */
    public abstract void bindPlayListener(PlayerEventListener playerEventListener);

    @Override
    public int getPlayerType() {
        return 4;
    }

    /**
     * Called by the reconnect listener after the 2103 event and the retry stat have been sent.
     */
    public abstract void retryPlayback();
}
