/*
 * Wraps an underlying vod player for business callers. It builds the player from a
 * VodBusinessConfig, picks a stream from the video info through an adaptive selector, and opens or
 * prepares that stream's URL, with the stream's manifest used as a cache key when present. One
 * PlayerEventListener receives every player event, adds the current stream's details to the
 * bundle, and translates the raw code either into a status change or into a renumbered event for
 * the EventListener2. Status changes are kept in the state field and passed to the StateListener.
 * Negative codes go through reconnect, which either retries on the selector's next source or
 * reports the failure, signals a URL refresh and resets. The expected order is construct,
 * bindView, setVideoInfo, then prepare or play; release stops playback and drops the caller-side
 * listeners.
 */
package com.sankuai.meituan.mtvodbusiness;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.meituan.android.common.metricx.helpers.AppBus;
import com.meituan.metrics.speedmeter.SpeedMeter;
import com.sankuai.meituan.mtvodbusiness.adaptivestream.AdaptiveStreamItem;
import com.sankuai.meituan.mtvodbusiness.adaptivestream.AdaptiveStreamParser;
import com.sankuai.meituan.mtvodbusiness.adaptivestream.StreamSelector;
import com.sankuai.meituan.mtvodbusiness.basic.BusinessConfig;
import com.sankuai.meituan.mtvodbusiness.playcontrol.PlayControlConfig;
import com.sankuai.meituan.mtvodbusiness.utils.LogUtils2;
import com.sankuai.meituan.mtvodbusiness.volume.VolumeMonitor;
import com.sankuai.meituan.player.report.api.ReportController;
import com.sankuai.meituan.player.report.api.ReportHelper;
import com.sankuai.meituan.player.report.api.ReportManager;
import com.sankuai.meituan.player.vodlibrary.MTVodPlayerImpl;
import com.sankuai.meituan.player.vodlibrary.PlayerAbTestConfig;
import com.sankuai.meituan.player.vodlibrary.PlayerConfig;
import com.sankuai.meituan.player.vodlibrary.PlayerEventListener;
import com.sankuai.meituan.player.vodlibrary.PlayerFactory;
import com.sankuai.meituan.player.vodlibrary.VodBufferConfig;
import com.sankuai.meituan.player.vodlibrary.VodPlayerApi;
import com.sankuai.meituan.player.vodlibrary.VodPlayerConfig;
import com.sankuai.meituan.player.vodlibrary.VodPlayerEventHandler;
import com.sankuai.meituan.player.vodlibrary.bean.MTVodPlayerConfig;
import com.sankuai.meituan.player.vodlibrary.manager.HornConfigCache;
import com.sankuai.meituan.player.vodlibrary.manager.PreloadManager;
import com.sankuai.meituan.player.vodlibrary.manager.share.ShareKey;
import com.sankuai.meituan.player.vodlibrary.view.MTVodPlayerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * MTVOD业务播放器
 */
public class MTVodBusinessPlayer implements VideoPlayer {
    /**
     * The no-argument Handler binds to the looper of the thread that constructs this object, so
     * the background pause runs on that thread; construction needs a thread with a looper.
     */
    private Handler handler = new Handler();
    /**
     * Used only by postPlayCallback to move event delivery onto the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private MTVodBusinessView view;
    private MTVodPlayerView playerView;
    private MTVodPlayerImpl player;
    private VideoPlayer.MediaType2 mediaType = VideoPlayer.MediaType2.VIDEO;// 媒体类型：视频或音频
    private VolumeMonitor volumeController;
    private Context appContext;
    /**
     * While set and enabled, recoverError re-sends the stored first-frame bundle each time play
     * starts or resumes an already opened player.
     */
    private PreloadFlag playChecker;
    /**
     * True after play(), false after pause() or prepareInternal(). It decides whether a
     * source-switch retry calls play or prepare, and whether a final failure resets the player.
     */
    private boolean playRequested;
    /**
     * -1 means never set; createPlayerView re-applies only the values 0 or 1 to a newly bound
     * view.
     */
    private int displayMode = -1;
    private boolean backgroundOpaque;
    private boolean keepLastFrame;
    /**
     * Set when event 1001 arrives before any play listener exists, so setPlayListener can replay
     * it later instead of losing it.
     */
    private boolean pendingStart;
    private boolean videoBoardDisplay;
    private boolean pauseInBackground;
    /**
     * Set by seekTo and read when event 2019 arrives, where it lets applyPlaybackState choose
     * between start and pause.
     */
    private boolean seekPending;
    private boolean firstCacheMode = false;// FIRST_CACHE_TYPE为"2"时开启
    // 自适应多码率相关参数
    private VodPreloadTask prefetcher;
    private StreamSelector adaptiveSelector;//视频码率选择器
    private AdaptiveStreamItem currentStream;//当前的视频信息
    /**
     * Gates getScreenshot; set by play and by a post-seek start, cleared by resetState.
     */
    private boolean frameReady;
    private VodBusinessConfig config;
    private VodVideoInfo videoInfo;
    private int position;
    /**
     * Read only in applyPlaybackState: true starts playback after a seek, false pauses it.
     */
    private boolean playAfterPrepare = true;
    /**
     * Last status passed to notifyStatus. 0 is set by resetState, -1 on open or final failure, and
     * 1 to 5 by opening and by player events; syncState may also seed 3 or 4 from the player's
     * error code.
     */
    private int state = 0;
    /**
     * Copied from the config's extra info in the constructor and merged into every later
     * setPlayParams call.
     */
    private Map<String, String> extraParams;
    /**
     * Volatile because callbacks may read it off the main thread. Readers copy it into a local
     * first, so a listener cleared by release mid-call is not dereferenced as null.
     */
    private volatile VideoPlayer.EventListener2 playListener;
    private VideoPlayer.ErrorListener errorListener;
    // 播放监听
    private VideoPlayer.ProgressListener progressListener;
    private VideoPlayer.StateListener stateListener;
    private VideoPlayer.RefreshUrlListener refreshListener;
    private VideoPlayer.VolumeListener volumeListener;
    private VideoPlayer.VideoSizeListener sizeListener;

    public VodVideoInfo getVideoInfo() {
        return videoInfo;
    }

    /**
     * Returns early only when the same host is passed and the player is still attached to the
     * current player view; anything else rebinds. view0 must be non-null, because removeAllViews
     * is called on it.
     */
    public void bindView(MTVodBusinessView view0) {
        if (this.view == view0) {
            if (player.isAttachedTo(playerView)) {
                return;
            }
        }
        log("bindMTVodBusinessView" + (view0 == null ? null : view0.hashCode()));
        this.view = view0;
        // Clears the host before createPlayerView so it ends up holding only the player view.
        this.view.removeAllViews();
        createPlayerView(appContext);
    }

    /**
     * A null or empty map sends nothing, so extraParams alone never reach reportExtras from here.
     * extraParams are put after the caller's entries, so they win on any key clash, and the
     * caller's map is modified in place.
     */
    public void setPlayParams(Map<String, String> playParams) {
        if (playParams == null || playParams.size() == 0) {
            return;
        }
        if (extraParams != null) {
            playParams.putAll(extraParams);
        }
        if (player != null) {
            player.reportExtras(playParams);
        }
    }

    /**
     * Maps the stream's fields onto report keys as written and sends them through setPlayParams.
     * The two play-strategy keys are added only when the report flag is on, and the load-level key
     * only when downgrade is enabled.
     */
    private void reportStreamInfo(AdaptiveStreamItem stream) {
        if (stream == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("passthrough", stream.audioCodec);
        params.put("MTVOD_VIDEO_ID", videoInfo.getVideoId());
        params.put("MTVOD_MVQ_SCORE", String.valueOf(stream.quality));
        params.put("MTVOD_MVQ_VERSION", stream.videoCodec);
        params.put("MTVOD_VIDEO_FILESIZE", String.valueOf(stream.avgBitrate));
        params.put("MTVOD_TRANSCODE_LABEL", stream.codecs);
        params.put("MTVOD_CONTAINER_TYPE", stream.m3u8Slice);
        if (BusinessConfig.getInstance().isReportPlayControlStrategy()) {
            // Writes the empty string back into the stream itself, so the debug panel in
            // onPlayEvent later reads the same non-null value.
            if (stream.proxyUrl == null) {
                stream.proxyUrl = "";
            }
            params.put("MTVOD_PLAY_STRATEGY", String.valueOf(stream.sampleRate));
            params.put("MTVOD_PLAY_CONTROL_STRATEGY", stream.proxyUrl);
        }
        if (BusinessConfig.getInstance().isDowngradeLoadLevelEnabled()) {
            params.put("MTVOD_PLAY_LOAD_LEVEL", stream.extraInfo);
        }
        setPlayParams(params);
    }

    /**
     * 连接播放回调
     */
    private void attachPlayListener() {
        if (player != null) {
            player.setListener(playEventListener);
        }
    }

    private final PlayerEventListener playEventListener = new PlayerEventListener() {
        // Each event first gets the current stream's URL, id, codec flag, duration, size and score
        // added to its bundle; a new bundle is made when extra is null. The code is then mapped:
        // negatives go to reconnect, some codes become statuses (2013 to 2, 3001 to 4, 2004 to 3,
        // 2006 to 5) and others are renumbered and dispatched.
        @Override
        public void onPlayEvent(VodPlayerApi playerApi, int event, Bundle extra) {
            Bundle param;
            if (extra == null) {
                param = new Bundle();
            } else {
                param = extra;
            }
            if (currentStream != null) {
                param.putString("VOD_BUSINESS_URL", currentStream.url);
                param.putInt("VOD_BUSINESS_BITRATE", currentStream.id);
                param.putBoolean("VOD_BUSINESS_IS_H265", currentStream.hevcEnabled);
                param.putInt("VOD_BUSINESS_DURATION", player.getDuration());
                param.putInt("VOD_BUSINESS_FILE_SIZE", currentStream.avgBitrate);
                param.putDouble("VOD_BUSINESS_VQA_SCORE", currentStream.quality);
                param.putString("VOD_BUSINESS_VQA_VERSION", currentStream.videoCodec);
                // 调试面板开启时才设置码率算法信息
                if (isVideoBoardDisplay()) {
                    Map<String, String> parameter = new HashMap<>();
                    parameter.put("DEBUG_VIEW_MVQ", currentStream.quality + ", " + currentStream.videoCodec);
                    parameter.put("DEBUG_VIEW_TRANSLABEL", currentStream.codecs);
                    if (BusinessConfig.getInstance().isReportPlayControlStrategy()) {
                        if (currentStream.proxyUrl == null) {
                            currentStream.proxyUrl = "";
                        }
                        parameter.put("DEBUG_VIEW_PLAY_CONTROL_STRATEGY", currentStream.proxyUrl);
                        parameter.put("DEBUG_VIEW_PLAY_STRATEGY", String.valueOf(currentStream.sampleRate));
                    }
                    player.setDebugExtras(parameter);
                }
            }
            if (event < 0) {
                reconnect(event, param);
            } else if (event == 2013) {
                notifyStatus(2, param);
            } else if (event == 3001) {
                // Ignored while state is 0, so this event cannot lift a reset player out of status
                // 0.
                if (state != 0) {
                    notifyStatus(4, param);
                }
            } else if (event == 2004) {
                notifyStatus(3, param);
            } else if (event == 2007) {
                // Forwarded as 3004 only while state is 3, that is, after event 2004 has set
                // status 3.
                if (state == 3) {
                    dispatchPlayEvent(3004, param);
                }
            } else if (event == 2003) {
                if (playerView != null) {
                    playerView.setVisibility(View.VISIBLE);
                }
                dispatchPlayEvent(3001, param);
            } else if (event == 3011) {
                if (playerView != null) {
                    playerView.setVisibility(View.VISIBLE);
                }
                dispatchPlayEvent(3101, param);
            } else if (event == 2006) {
                notifyStatus(5, param);
            } else if (event == 2009) {
                notifyVideoSizeChange(param.getInt("EVT_PARAM1"), param.getInt("EVT_PARAM2"));
            } else if (event == 2103) {
                dispatchPlayEvent(3003, param);
            } else if (event == 2019) {
                // Applies the start-or-pause choice for a requested seek before forwarding 3002,
                // so the listener sees the player already in its post-seek mode.
                applyPlaybackState();
                dispatchPlayEvent(3002, param);
            } else if (event == 2014) {
                dispatchPlayEvent(3005, param);
            } else if (event == 2005) {
                // Caches the position and reports progress; notifyProgress turns the pair into a
                // ratio.
                position = player.getCurrentPosition();
                int duration = player.getDuration();
                notifyProgress(position, duration);
            } else if (event == 6001) {
                dispatchPlayEvent(3006, param);
            } else if (event == 20071) {
                dispatchPlayEvent(3008, param);
            } else if (event == 1001) {
                // With no listener yet, the event is held in pendingStart rather than dropped,
                // because dispatchPlayEvent would drop it.
                if (playListener == null) {
                    pendingStart = true;
                } else {
                    dispatchPlayEvent(1001, param);
                }
            } else if (event == 20001) {
                dispatchPlayEvent(3100, param);
            } else if (event == 20002) {
                dispatchPlayEvent(20002, param);
            }
        }

        @Override
        public void onNetStatus(VodPlayerApi player, Bundle status) {
        }
    };

    /**
     * Does nothing unless a seek has been requested. It then resumes playback and marks a frame as
     * available, or pauses, according to playAfterPrepare.
     */
    private void applyPlaybackState() {
        if (!seekPending) {
            return;
        }
        if (playAfterPrepare) {
            frameReady = true;
            player.start();
        } else {
            player.pause();
        }
    }

    /**
     * The code is stamped into the bundle so listeners and reports see it. With no selector
     * nothing is reported at all. If the selector offers another source and the error is not in
     * the no-retry set, it switches to that source, marks its sampleRate -999 (reported as
     * MTVOD_PLAY_STRATEGY), retries and dispatches 3003. Otherwise it notifies the error listener,
     * sets status -1, asks for a URL refresh, reports the error and resets unless play was
     * requested.
     */
    private void reconnect(int errorCode, Bundle bundle) {
        bundle.putInt("MT_VOD_PLAY_ERROR_CODE", errorCode);
        VideoPlayer.ErrorInfo2 errorInfo = new ErrorInfo2();
        errorInfo.errorCode = errorCode;
        errorInfo.playErrorCode = errorCode;
        errorInfo.extras = bundle;
        if (adaptiveSelector != null) {
            AdaptiveStreamItem stream = adaptiveSelector.nextSource(
                    (config != null && config.isCacheEnabled()), firstCacheMode);
            // Example: -22403 with the force-no-retry flag on makes isRetryableError true, so the
            // failure branch runs even when another source exists.
            if (stream != null && !isRetryableError(errorCode, bundle)) {
                currentStream = stream;
                currentStream.sampleRate = -999;
                reportStreamInfo(currentStream);
                notifyError(errorInfo);
                dispatchPlayEvent(3003, bundle);
            } else {
                notifyErrorInfo(errorInfo);
                notifyStatus(-1, bundle);
                notifyNeedRefreshUrl(errorCode, bundle);
                ReportController reportController = ReportManager.getInstance();
                if (reportController != null) {
                    reportController.reportPlayError(player, bundle);
                }
                resetIfNotPlaying();
            }
        }
    }

    /**
     * Returns true when the error must not be retried by switching source. Every case is gated by
     * isForceHttp403NoRetry, so with that flag off every code returns false. Example: -5012 with
     * EVT_ERROR_EXTRA -2403 and the 403-and-net-fail flag on returns true at the second check.
     */
    private boolean isRetryableError(int errorCode, Bundle extra) {
        if (!BusinessConfig.getInstance().isForceHttp403NoRetry()) {
            return false;
        }
        if (errorCode == -22403) {
            return true;
        }
        if (BusinessConfig.getInstance().isForceHttp403AndNetFailNoRetry() && (errorCode == -5011
                || errorCode == -5012)
                && extra != null
                && extra.getInt("EVT_ERROR_EXTRA") == -2403) {
            return true;
        }
        if (BusinessConfig.getInstance().isForceNetErrNoRetry() && (
                errorCode == -5011 || errorCode == -5012)) {
            return true;
        }
        return false;
    }

    /**
     * Resets without clearing the video info, so a caller that only prepared can try again on the
     * same stream list.
     */
    private void resetIfNotPlaying() {
        if (!playRequested) {
            resetState(false);
        }
    }

    /**
     * player 对象
     */
    public MTVodPlayerImpl getPlayer() {
       return player;
    }

    /**
     * Debug mode is forced on when the page scene is preFetchScene. FIRST_CACHE_TYPE enables
     * firstCacheMode only for the String "2"; any other value or type leaves it off. mediaType is
     * still its default VIDEO here, because setVideoInfo has not run yet.
     */
    public MTVodBusinessPlayer(@NonNull Context context,
                               @NonNull VodBusinessConfig config) {
        appContext = context.getApplicationContext();
        this.config = config;
        Map<String, String> fromInfo = this.config.getExtraInfo();
        boolean isDebugMode = config.isDebugMode();
        if (fromInfo != null && !fromInfo.isEmpty()) {
            if ("preFetchScene".equals(fromInfo.get("fromPageScene"))) {
                isDebugMode = true;
            }
        }

        Map<String, Object> extras = new HashMap<>();
        if (config.getExtraInfo() != null) {
            extras.putAll(config.getExtraInfo());
        }

        if (extras.containsKey("FIRST_CACHE_TYPE")) {
            Object o = extras.get("FIRST_CACHE_TYPE");
            if (o instanceof String) {
                // 只有值为2时走优化逻辑
                firstCacheMode = "2".equals((String) o);
            }
        }
        // The player tag joins the creation time with a random number below 100000000 so that
        // separate instances get distinct tags.
        PlayerConfig playerConfig = new PlayerConfig.Builder()
                .setDebugMode(isDebugMode)
                .setBusinessId(config.getBusinessId())
                .setChannelId(config.getChannelId())
                .setPlayerTag("vod_business_" + System.currentTimeMillis() + "_" + new Random().nextInt(100000000))
                .setPlayerType(config.getPlayerType())
                .setBusinessName(config.getBusinessName())
                .setBackgroundPlay(config.isBackgroundPlay())
                .setCacheEnabled(config.isCacheEnabled()) // 设置缓存功能
                .setDelayMs(config.getDelayMs())
                .setBusinessFlag(true)
                .setVodFlag(true)
                .setMediaType(getMediaType()) // 当前点播的mediaType是视频还是audio
                .setHighQuality(config.isHighQuality())
                .setShareInfo(config.getShareInfo())
                .setLowLatency(config.isLowLatency())
                .setExtras(extras)
                .setDelay(Long.valueOf(config.getDelayMs()))
                .build();
        player = PlayerFactory.createPlayerWithConfig(context, config.getBusinessId(), playerConfig);
        // Seeds state from the player's error code, since the factory may hand back a player that
        // already has a status.
        this.syncState(player);
        if (config.getExtraInfo() != null) {
            extraParams = config.getExtraInfo();
            player.reportExtras(config.getExtraInfo());
        }
        // Adaptive streaming without dedup sets decode mode 1, but only on API 23 or later. Dedup
        // sets mode 2 afterwards, so dedup wins when both are on.
        if (config != null && config.isAdaptiveStreamEnabled() && !config.isDedupEnabled()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                player.setDecodeMode(1);
            }
        }
        if (config != null && config.isDedupEnabled()) {
            player.setDecodeMode(2);
        }
        log("MTVodBusinessPlayer :construct config = " + config.toString());
        attachPlayListener();

        if (isNeedSilencePreload()) {
            PreloadManager.getInstance().preload(context);
        }
        // The preload flags are passed on every construction, even when the preload itself is
        // skipped above.
        PreloadManager.getInstance().setFlags(BusinessConfig.getInstance().isSilenceDownload(), PlayControlConfig.getInstance().isSilentDownloadEnabled());
    }

    /**
     * Only error codes 4 and 3 are copied into state; any other value leaves state at its initial
     * 0.
     */
    private void syncState(MTVodPlayerImpl player) {
        int errCode = player.getErrorCode();
        if (errCode == 4) {
            this.state = 4;
        } else if (errCode == 3) {
            this.state = 3;
        }
    }

    /**
     * Any type other than AUDIO, including null, maps to VIDEO.
     */
    private VodPlayerEventHandler.DataSourceOptions getMediaType() {
        return this.mediaType == VideoPlayer.MediaType2.AUDIO
                ? VodPlayerEventHandler.DataSourceOptions.AUDIO
                : VodPlayerEventHandler.DataSourceOptions.VIDEO;
    }

    /**
     * Used only for the source-switch retry. It resets without clearing the stream list, forces
     * decode mode 2 when the new stream's frameRate is 2, then replays play or prepare, which run
     * resetBeforePlay again on the new stream.
     */
    private void notifyError(VideoPlayer.ErrorInfo2 paramError) {
        log("reconnect because " + paramError.errorCode + " | "
                + paramError.playErrorCode
                + " | " + paramError.extras.toString()
                + " : " + toString() + hashCode());
        resetState(false);
        if (currentStream != null && currentStream.frameRate == 2) {
            player.setDecodeMode(currentStream.frameRate);
        }
        if (playRequested) {
            play();
        } else {
            prepare();
        }
    }

    /**
     * The first call creates the player view. Later calls move the existing view out of its old
     * parent into the new host and dispatch 3007. The display mode is re-applied only when the
     * cached player config enables the render fix and the stored mode is 0 or 1. The player is
     * pointed at the view last.
     */
    @SuppressLint("WrongConstant")
    private void createPlayerView(Context context) {
        if (playerView == null) {
            log("createAndSetMTVodPlayerView: new" + "--hashCode = " + hashCode());
            playerView = new MTVodPlayerView(context);
            addPlayerView();
        } else {
            log("createAndSetMTVodPlayerView: update" + "--hashCode = " + hashCode());
            ViewParent parent = playerView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(playerView);
            }

            addPlayerView();
            dispatchPlayEvent(3007, new Bundle());
        }
        // 如果修复bug标识开启，且display不是默认值，只使用旧的display值
        MTVodPlayerConfig mtVodPlayerConfig = HornConfigCache.getInstance().getConfig();
        if (mtVodPlayerConfig != null && mtVodPlayerConfig.isBugPlayRenderFixEnabled()) {
            if (displayMode != -1 && (displayMode == 0 || displayMode == 1)) {
                setDisplayMode(displayMode);
            }
        }

        player.setPlayerView(playerView);
    }

    /**
     * Fills the bound host; it needs view to be non-null, which bindView ensures.
     */
    private void addPlayerView() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.addView(playerView, layoutParams);
    }

    /**
     * Pre-connecting is opt-in; without isPreConnect no prefetch happens before prepare or play.
     */
    private void initAdaptive() {
        if (config.isPreConnect()) {
            prepareAdaptiveCache();//预连接：开始预连接
        }
    }

    /**
     * Needs a stream with a non-empty URL and uses the stream's manifest as the cache key. An
     * existing task is cancelled only when its URL differs, then it is retargeted and preloaded
     * again with 1024.
     */
    private void prepareAdaptiveCache() {
        if (currentStream == null) {
            return;
        }
        String url = currentStream.url;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String cacheKey = currentStream.manifestJson;
        if (prefetcher != null) {
            if (!prefetcher.getUrl().equals(url)) {
                prefetcher.cancel();
            }
            prefetcher.setUrl(url);
            prefetcher.setCacheKey(cacheKey);
        } else {
            prefetcher = new VodPreloadTask(appContext, url, cacheKey, config.getBusinessId());
        }
        prefetcher.preload(1024, null);
    }

    /**
     * Called before every open and on reset and release, so the prefetch never runs alongside the
     * real load.
     */
    private void stopAdaptiveCache() {
        if (prefetcher != null) {
            prefetcher.cancel();
        }
    }

    /**
     * The selector and first stream come from the selector's nextSource, which is also used for
     * retries. A null videoInfo leaves the previous selector and stream in place, and initAdaptive
     * may still pre-connect them.
     */
    public void setVideoInfo(VodVideoInfo videoInfo, VideoPlayer.MediaType2 type) {
        log("setVideoUrl: mMTVBVideoInfo" + (videoInfo != null ? videoInfo.toString() : null));
        this.videoInfo = videoInfo;
        this.mediaType = type;
        if (videoInfo != null) {
            adaptiveSelector = AdaptiveStreamParser.createFromVideoInfo(videoInfo);
            currentStream = adaptiveSelector.nextSource((config != null
                    && config.isCacheEnabled()), firstCacheMode);
            reportStreamInfo(currentStream);
        }
        initAdaptive();
    }

    /**
     * Shares resetBeforePlay with play; the two differ only in the player call and in
     * playRequested.
     */
    public int prepare() {
        log((mediaType != null ? mediaType.getName() : "null") + "  prepare : mState  = " + state);
        resetBeforePlay();
        return prepareInternal();
    }

    /**
     * The order matters: the missing-stream check reports -5300 but does not stop the call, the
     * prefetch is cancelled before the real open, the core config is applied and the listener is
     * re-attached.
     */
    private void resetBeforePlay() {
        checkPlayableStream();
        stopAdaptiveCache();
        configureCore();
        attachPlayListener();
    }

    /**
     * playRequested and frameReady are set before opening, so an error during the open is retried
     * with play.
     */
    public int play() {
        log((mediaType != null ? mediaType.getName() : "null") + "  play : mState  = " + state);
        resetBeforePlay();
        playRequested = true;
        frameReady = true;
        return playInternal();
    }

    /**
     * A null stream returns -1 without any status change. An empty cache key prepares the plain
     * URL; otherwise the source is selected with the key.
     */
    private int prepareInternal() {
        if (currentStream == null) {
            return -1;
        }
        playRequested = false;
        String url = currentStream.url;
        String cacheKey = currentStream.manifestJson;
        int result;
        if (TextUtils.isEmpty(cacheKey)) {
            result = player.prepare(url, getMediaType());
        } else {
            result = player.selectSource(url, cacheKey, getMediaType());
        }
        // Status 1 is announced only from the idle state. A failure shows up as state -1 and the returned code.
        if (result == 0) {
            if (state == 0) {
                Bundle bundle = new Bundle();
                bundle.putString("EVT_URL", url);
                notifyStatus(1, bundle);
            }
        } else {
            VideoPlayer.ErrorInfo2 error = new ErrorInfo2();
            error.errorCode = result;
            error.playErrorCode = result;
            notifyStatus(-1, new Bundle());
        }
        return result;
    }

    public void setPlayChecker(PreloadFlag playChecker) {
        this.playChecker = playChecker;
    }

    /**
     * When state is neither 0 nor -1 the player is treated as already opened and is only resumed,
     * after a possible first-frame replay. Otherwise the stream is opened fresh.
     */
    private int playInternal() {
        if (!(state == 0 || state == -1)) {
            recoverError();
            player.start();
            return 0;
        }
        if (currentStream == null) {
            return -1;
        }
        String url = currentStream.url;
        String cacheKey = currentStream.manifestJson;
        int result;
        //HLS
        Map<String, Object> playerOptions = new HashMap<String, Object>();
        // The comparison ignores case: "HLS" gives "1", while a null or any other slice value
        // gives "0".
        playerOptions.put("VOD_IS_HLS", currentStream.m3u8Slice != null && TextUtils.equals("hls", currentStream.m3u8Slice.toLowerCase()) ? "1" : "0");
        player.setOptions(playerOptions);
        if (TextUtils.isEmpty(cacheKey)) {
            result = player.openUrl(url, getMediaType());
        } else {
            result = player.openSource(url, cacheKey, getMediaType());
        }
        // On success the first-frame replay runs before status 1 is reported, with a null bundle.
        if (result == 0) {
            recoverError();
            notifyStatus(1, null);
        } else {
            VideoPlayer.ErrorInfo2 error = new ErrorInfo2();
            error.errorCode = result;
            error.playErrorCode = result;
            notifyStatus(-1, new Bundle());
        }
        return result;
    }

    /**
     * Builds the buffer config from the stored keepLastFrame and backgroundOpaque flags, so
     * setters called after play take effect only at the next prepare or play. The quality source
     * is set when the page scene is null or "1", or when the expect-tab flag is on.
     */
    private void configureCore() {
        Map<String, Object> extras = new HashMap<>();
        extras.put("keepLastFrame", keepLastFrame);
        extras.put("displayOpaque", backgroundOpaque);// 显示不透明
        if (currentStream != null && currentStream.priority > 0) {
            extras.put("VOD_PREDICTED_DURATION_LEVEL", currentStream.priority);
        }
        VodBufferConfig bufferConfig = new VodBufferConfig();
        bufferConfig.setExtras(extras);
        bufferConfig.setPercent(config.getProgressIntervalMs());
        String pageScene;
        if (config.getExtraInfo() == null) {
            pageScene = null;
        } else {
            pageScene = config.getExtraInfo().get("fromPageScene");
        }
        if (currentStream != null && !TextUtils.isEmpty(currentStream.url)) {
            String qualityType = currentStream.qualityType;
            String qualityLabel = currentStream.qualityLabel;
            boolean expectTabEnabled = pageScene == null || pageScene.equals("1");
            boolean expectTabGroup = VodPlayerConfig.getInstance().isPreDecoderV2ExpectTabEnabled();
            if (expectTabEnabled || expectTabGroup) {
                bufferConfig.setSource(qualityType, qualityLabel);
            }
        }
        player.setConfig(bufferConfig);

        // Software decode (mode 2) is forced when caching is on, the scene threshold is 0 or more,
        // the model is not blacklisted and the time since the meter start exceeds it. Example:
        // threshold 3000, now 10000, start 6000 gives 4000 > 3000, so mode 2 is set. Any exception
        // leaves the mode unchanged.
        long androidSoftware = PlayControlConfig.getInstance().getThreshold(pageScene);
        String androidModel = Build.MODEL;
        if (config.isCacheEnabled() && androidSoftware >= 0) {
            long connect = SystemClock.elapsedRealtime();
            long connectDuring = SpeedMeter.getInstance().getStartTime();
            try {
                List<String> abBlackList = HornConfigCache.getInstance().getConfig().getAndroidSoftwareDecodeBlackList();
                if (abBlackList == null || abBlackList.isEmpty() || !abBlackList.contains(androidModel)) { // 不在黑名单内
                    if (connect - connectDuring > androidSoftware) {
                        player.setDecodeMode(2);
                    }
                }
            } catch (Exception e) {

            }
        }
        // A stream frameRate of 2 forces decode mode 2 last, whatever was chosen above.
        if (currentStream != null && currentStream.frameRate == 2) {
            player.setDecodeMode(currentStream.frameRate);
        }
    }
    /**
     * Reports -5300 to the error listener and a failure count of 1 through reportLive, but lets
     * the caller continue; prepareInternal and playInternal then return -1 for a null stream.
     */
    private void checkPlayableStream() {
        //当 selectStream 返回空的时候，我们需要返回一个错误，然后上报一下
        if (currentStream == null || currentStream.url == null || TextUtils.isEmpty(currentStream.url)) {
            VideoPlayer.ErrorInfo2 error = new ErrorInfo2();
            Bundle bundle = new Bundle();
            error.playErrorCode = -5300;
            error.errorCode = -5300;
            bundle.putInt("MT_VOD_PLAY_ERROR_CODE", -5300);
            error.extras = bundle;
            notifyErrorInfo(error);
            Map<String, Object> params = new HashMap<>();
            params.put("MTLIVE_VIDEO_PLAY_FAILED_COUNT", 1f);
            params.put("MT_VOD_PLAY_ERROR_CODE", -5300.0f);
            reportLive(params);
        }
    }

    /**
     * Runs only when the checker is set and enabled and the first frame is ready. It merges seek
     * extras with 2000, then re-dispatches the stored first-frame bundle as 3101. The bundle is
     * copied because postPlayCallback writes a timestamp into it. Any exception is only logged.
     */
    private void recoverError() {
        if (playChecker == null || !playChecker.isEnabled() || player == null || !player.isFirstFrameReady()) {
            return;
        }
        player.mergeSeekExtras(2000, null);
        try {
            Bundle bundle1 = player.getFirstFrameBundle();
            Bundle bundle = null;
            if (bundle1 != null) {
                // deepCopy exists only from API 26; older versions fall back to clone, which
                // copies shallowly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    bundle = bundle1.deepCopy();
                } else {
                    Object cloned = bundle1.clone();
                    if (cloned instanceof Bundle) {
                        bundle = (Bundle) cloned;
                    }
                }
            }
            if (bundle == null) {
                bundle = new Bundle();
            }
            dispatchPlayEvent(3101, bundle);
        } catch (Exception e) {
            log("findError error:" + e);
        }
    }

    /**
     * The instance hashCode is appended so the log lines of several players can be told apart.
     */
    private void log(String message) {
        LogUtils2.log("MTVodBusinessPlayer", message + " hashCode:" + hashCode());
    }


    /**
     * Both the remote flag and the experiment flag must be on.
     */
    private boolean isNeedSilencePreload() {
        Log.i("PlayerSilencePreload", "isNeedSilencePreload: horn:" + BusinessConfig.getInstance().isSilenceDownload() + " ABTest:" + PlayControlConfig.getInstance().isSilentDownloadEnabled());
        return BusinessConfig.getInstance().isSilenceDownload() && PlayControlConfig.getInstance().isSilentDownloadEnabled();
    }

    /**
     * Stops playback, cancels any prefetch, then drops listeners and unregisters the monitors.
     */
    @Override
    public void release() {
        log("release: ");
        player.stop();
        stopAdaptiveCache();
        releaseResources();
    }

    public boolean isPlaying() {
        return player.isPaused();
    }

    /**
     * 4002 is dispatched before the seek is issued. The position is cast to int, so values above
     * Integer.MAX_VALUE milliseconds wrap.
     */
    public void seekTo(long timeMs) {
        log("seekTo: timeMs = " + timeMs);
        dispatchPlayEvent(4002, new Bundle());
        player.seekTo((int) timeMs);
        seekPending = true;
    }

    public void setMute(boolean isSilently) {
        log("setMute : " + isSilently);
        player.setAutoPlay(isSilently);
    }

    public void setVolume(float Volume) {
        log("setVolume: " + Volume);
        player.setSpeed(Volume);
    }

    public void setLoop(boolean isLoop) {
        log("setLoop: " + isLoop);
        player.setMute(isLoop);
    }

    public boolean isPrepared() {
        return player.isPlaying();
    }

    public void setStartPosition(long startPosition) {
        log("setStartPosition: " + startPosition);
        player.setRotation((int) startPosition);
    }

    public void setRate(float rate) {
        log("setRate: " + rate);
        player.setVolume(rate);
    }

    /**
     * Stored so that createPlayerView can re-apply the mode when the player moves to a new host.
     */
    public void setDisplayMode(int displayMode) {
        log("setDisplayMode: " + displayMode);
        this.displayMode = displayMode;
        player.setBufferSize(displayMode);
    }

    /**
     * Takes effect only at the next configureCore, that is, the next prepare or play.
     */
    public void setBackgroundOpaque(boolean backgroundOpaque) {
        log("setBackgroundOpaque: " + backgroundOpaque);
        this.backgroundOpaque = backgroundOpaque;
    }

    /**
     * Also read by resetState, which passes it to stopPlay so the last frame can stay on screen.
     */
    public void setKeepLastFrame(boolean keepLastFrame) {
        log("setKeepLastFrame: " + keepLastFrame);
        this.keepLastFrame = keepLastFrame;
    }

    /**
     * While true, onPlayEvent also pushes stream details to the player's debug extras on every
     * event.
     */
    public void setVideoBoardDisplay(boolean videoBoardDisplay) {
        log("setVideoBoardDisplay: " + videoBoardDisplay);
        this.videoBoardDisplay = videoBoardDisplay;
        player.setDebugViewEnabled(this.videoBoardDisplay);
    }

    public boolean isVideoBoardDisplay() {
        return videoBoardDisplay;
    }

    /**
     * true registers the background listener, false unregisters it. The flag itself is read again
     * when the background event runs.
     */
    public void setPauseInBackground(boolean paused) {
        log("pauseInBackground: " + paused);
        pauseInBackground = paused;
        registerBackground(paused);
    }

    /**
     * Adds MTLIVE_NEED_REPORT to the caller's map in place before passing it on; null is ignored.
     */
    public void reportLive(Map<String, Object> params) {
        if (params != null) {
            params.put("MTLIVE_NEED_REPORT", true);
            player.setHeaders(params);
        }
    }

    @Override
    public int getStatus() {
        return state;
    }

    public long getDuration() {
        return player.getDuration();
    }

    public float getRate() {
        return player.getSpeed();
    }

    /**
     * The current position capped at the duration.
     */
    public long getBufferedTime() {
        return Math.min(player.getCurrentPosition(), player.getDuration());
    }

    public void releaseSurface() {
        player.notifyPageLeave();
    }

    /**
     * Drops the host reference. State, size and refresh callbacks then pass a null view, and the
     * next bindView always rebinds.
     */
    public void releaseShared(ShareKey shareKey) {
        player.setShareKey(shareKey);
        view = null;
    }

    /**
     * Read only after a seek, when event 2019 arrives.
     */
    public void setPlayAfterPrepare(boolean playAfterPrepare) {
        this.playAfterPrepare = playAfterPrepare;
    }

    /**
     * The monitor is created once and gets a fresh wrapper on every call. It is registered only
     * when the listener differs from the previous one, so passing the same listener again does not
     * register twice. null unregisters without dropping the monitor.
     */
    public void setVolumeListener(final VideoPlayer.VolumeListener listener) {
        if (listener != null) {
            if (volumeController == null) {
                volumeController = new VolumeMonitor(appContext);
            }
            volumeController.setListener(new VolumeMonitor.VolumeListener() {
                @Override
                public void onVolumeChanged(int volume) {
                    listener.onVolumeChanged(volume);
                }
            });

            if (volumeListener != listener) {
                volumeController.register();
            }
        } else if (volumeController != null) {
            volumeController.unregister();
        }

        volumeListener = listener;
    }

    public void setErrorListener(VideoPlayer.ErrorListener listener) {
        errorListener = listener;
    }

    /**
     * Replays a held 1001 event as soon as a non-null listener arrives, with an empty bundle
     * instead of the original one.
     */
    public void setPlayListener(VideoPlayer.EventListener2 listener) {
        playListener = listener;
        if (pendingStart && playListener != null) {
            pendingStart = false;
            dispatchPlayEvent(1001, new Bundle());
        }
    }

    public void setProgressListener(VideoPlayer.ProgressListener listener) {
        progressListener = listener;
    }

    public void setStateListener(VideoPlayer.StateListener listener) {
        stateListener = listener;
    }

    public void setRefreshListener(VideoPlayer.RefreshUrlListener listener) {
        refreshListener = listener;
    }

    /**
     * The whole callback is gated by a remote flag. The branches mirror isRetryableError but use
     * their own flags, and the first match wins: -22403 is always Http403, net errors carrying
     * -2403 are Http403 under one flag, and other net errors are NetFail under another.
     */
    private void notifyNeedRefreshUrl(int errorCode, Bundle bundle) {
        if (!BusinessConfig.getInstance().isNeedRefreshUrlCallbackEnabled()) {
            return;
        }
        log("notifyNeedRefreshUrlWithReason: " + errorCode);
        if (refreshListener != null) {
            // 403
            if (errorCode == -22403) {
                refreshListener.onRefreshUrl(view, VideoPlayer.ErrorType.Http403, bundle);
            } else if (BusinessConfig.getInstance().isRefreshUrlOnHttp403AndNetFail() && (errorCode == -5011 || errorCode == -5012)
                    && bundle != null
                    && bundle.getInt("EVT_ERROR_EXTRA") == -2403) {
                refreshListener.onRefreshUrl(view, VideoPlayer.ErrorType.Http403, bundle);
            } else if (BusinessConfig.getInstance().isRefreshUrlOnNetFail() && (errorCode == -5011 || errorCode == -5012)) {
                refreshListener.onRefreshUrl(view, VideoPlayer.ErrorType.NetFail, bundle);
            }
        }
    }

    public void seekWithSync(long posInMs) {
        if (player != null) {
            player.setCurrentTime(posInMs);
            player.setDuration(posInMs);
        }
    }

    public void setSizeListener(VideoSizeListener listener) {
        sizeListener = listener;
    }


    /*
     * Bitmap getScreenshot();
     * 获取当前Surface渲染内容的截屏快照，尚未开始播放时返回null。
     */
    public Bitmap getScreenshot() {
        // frameReady is cleared by resetState, so a reset player also returns null here.
        if (!frameReady) {
            return null;
        }
        return player != null ? player.captureFrame() : null;
    }

    /* for 监听页面状态 */
    private void registerBackground(boolean shouldRegister) {
        // Registration ties background pausing to the app-wide bus until it is turned off or
        // release runs.
        if (shouldRegister) {
            AppBus.getInstance().register(backgroundListener);
        } else {
            AppBus.getInstance().unregister(backgroundListener);
        }
    }


    /* 各种监听器 */

    private AppBus.OnBackgroundListener backgroundListener = new AppBus.OnBackgroundListener() {
        @Override
        public void onBackground() {
            // Posts to the constructing thread's handler and reads pauseInBackground only when the
            // task runs, so turning the flag off in between cancels the pause.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    log("mBackgroundListener: mPauseInBackground = " + pauseInBackground);
                    if (pauseInBackground) {
                        pause();
                    }
                }
            });
        }
    };

    /* 回调机制，包括事件通知、渲染通知等 */

    /**
     * 释放资源
     */
    private void releaseResources() {
        // setVolumeListener(null) unregisters the monitor while its listener is still in place;
        // the fields are cleared afterwards.
        registerBackground(false);
        setVolumeListener(null);
        errorListener = null;
        playListener = null;
        progressListener = null;
        stateListener = null;
        volumeListener = null;
        sizeListener = null;
        refreshListener = null;
        if (volumeController != null) {
            volumeController.setListener(null);
        }
    }

    /**
     * Width and height come from EVT_PARAM1 and EVT_PARAM2 of event 2009 and are passed with the
     * current host, which may be null.
     */
    private void notifyVideoSizeChange(int videoWidth, int videoHeight) {
        log("notifyVideoSizeChange: "
                + " -- width = " + videoWidth
                + " -- height" + videoHeight);
        if (sizeListener != null) {
            sizeListener.onVideoSizeChanged(view, videoWidth, videoHeight);
        }
    }

    /**
     * Logs the error even when no listener is set.
     */
    private void notifyErrorInfo(VideoPlayer.ErrorInfo2 errorMsg) {
        log((mediaType != null ? mediaType.getName() : "null") + "  notifyError: "
                + " -- errorMsg = " + (errorMsg != null ? errorMsg.toString() : null));
        if (errorListener != null) {
            errorListener.onError(errorMsg);
        }
    }

    /**
     * The timestamp goes into the bundle before the thread is chosen. On the main thread, or with
     * force strategy 1, the listener runs directly on the calling thread. Strategy 2 posts to the
     * front of the main queue, and any other value posts normally. The reported cost is measured
     * before onEvent, so it covers only the time spent waiting in the queue.
     */
    private void postPlayCallback(final int paramInt, final Bundle paramBundle) {
        final long callbackStartMill = System.currentTimeMillis();
        if (paramBundle != null) {
            paramBundle.putLong("MTVOD_PLAYER_CALLBACK_RENDERING_TIME", callbackStartMill);
        }

        final VideoPlayer.EventListener2 listener = playListener;
        if (listener == null) {
            return;
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            listener.onEvent(paramInt, paramBundle);
        } else if (PlayerAbTestConfig.getForceRenderStrategy() == 1) {
            listener.onEvent(paramInt, paramBundle);
        } else if (PlayerAbTestConfig.getForceRenderStrategy() == 2) {
            mainHandler.postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    final long callbackEndMill = System.currentTimeMillis();
                    final long callbackCost = callbackEndMill - callbackStartMill;
                    listener.onEvent(paramInt, paramBundle);

                    ReportHelper.reportCost(player, "MTVOD_P_B_CALLBACK_THREAD_COST", new HashMap<String, Object>() {{
                        put("MTVOD_P_B_CALLBACK_THREAD_COST", callbackCost);
                    }});
                }
            });
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    final long callbackEndMill = System.currentTimeMillis();
                    final long callbackCost = callbackEndMill - callbackStartMill;
                    listener.onEvent(paramInt, paramBundle);
                    ReportHelper.reportCost(player, "MTVOD_P_B_CALLBACK_THREAD_COST", new HashMap<String, Object>() {{
                        put("MTVOD_P_B_CALLBACK_THREAD_COST", callbackCost);
                    }});
                }
            });
        }
    }

    // 进行事件的通知
    private void dispatchPlayEvent(final int paramInt, Bundle paramBundle) {
        // With no listener even the render report is skipped. Only 3101 may change threads; every
        // other event reaches the listener on the calling thread.
        log((mediaType != null ? mediaType.getName() : "null") + " onPlayEvent: " + paramInt + " -- param = " + (paramBundle != null ? paramBundle.toString() : null));
        final VideoPlayer.EventListener2 listener = playListener;
        if (listener != null) {
            // 上报渲染统计
            reportPlayEvent(paramInt, paramBundle);
            if (paramInt == 3101) {
                postPlayCallback(paramInt, paramBundle);
            } else {
                listener.onEvent(paramInt, paramBundle);
            }
        }
    }

    // 用于上报回调事件
    private void reportPlayEvent(int paramInt, Bundle paramBundle) {
        // Called with event codes and also with statuses from notifyStatus, so 3101 is reported as
        // 1003101 and status 3 as 1000003; other values are ignored.
        ReportController reportController = ReportManager.getInstance();
        if (reportController == null) {
            return;
        }
        if (paramInt == 3101) {
            reportController.reportEvent(player, 1003101, paramBundle);
        } else if (paramInt == 3) {
            reportController.reportEvent(player, 1000003, paramBundle);
        }
    }

    // 通知进度
    private void notifyProgress(final long paramLong1, final long paramLong2) {
        // The ratio stays 0 unless both values are positive. Example: 15000 of 60000 gives 0.25.
        if (progressListener != null) {
            float f = 0.0F;
            if (paramLong2 > 0L && paramLong1 > 0L) {
                f = 1.0F * paramLong1 / paramLong2;
            }

            progressListener.onProgress(paramLong1, paramLong2, f);
        }
    }

    /**
     * state changes even without a listener, but the report and the callback happen only when a
     * state listener is set.
     */
    private void notifyStatus(int paramInt, final Bundle paramBundle) {
        final int oldStatus = state;
        state = paramInt;
        log("notifyStatus: fromStatus = " + oldStatus + " -- mState = " + state);
        if (stateListener != null) {
            reportPlayEvent(paramInt, paramBundle);
            stateListener.onStateChanged(view, oldStatus, state, paramBundle);
        }
    }

    /**
     * Clearing playRequested means a later source-switch retry prepares instead of playing, and a
     * final failure resets the player.
     */
    public void pause() {
        log("pause");
        playRequested = false;
        player.pause();
    }

    /**
     * Also clears the video info and stream list, so setVideoInfo must run again before the next
     * prepare or play.
     */
    public void reset() {
        log("reset");
        resetState(true);
    }

    /**
     * Stops the player, keeping the last frame per keepLastFrame, and reports status 0 so
     * listeners see the change from the previous status. With clearParams false the stream list
     * survives for retries. Any prefetch is cancelled.
     */
    private void resetState(boolean clearParams) {
        player.stopPlay(keepLastFrame);
        notifyStatus(0, new Bundle());
        state = 0;
        frameReady = false;
        if (clearParams) {
            videoInfo = null;
            adaptiveSelector = null;
            currentStream = null;
        }
        stopAdaptiveCache();
    }

}
