/*
 * Wraps an inner VodPlayerApi so that callers drive playback through this object while each
 * request and player event is also fed to MTVodPlayerStatistic, to an optional ReportController
 * and to a PlayerManagerController that tracks the player globally. The open paths (openSource,
 * selectSource and their shortcuts) record the url and playType that start(), event stamping and
 * getStatistics later read. setListener installs a wrapper listener that stamps, reports and
 * records first-frame state on every event before passing it on to the caller. Instances may also
 * be registered under a ShareKey with SharePlayerController, which then decides in stop() whether
 * the inner player is really released. A debug overlay can be loaded by reflection and bound to
 * the attached MTVodPlayerView.
 */
package com.sankuai.meituan.player.vodlibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.sankuai.meituan.mtlive.core.ContextProvider2;
import com.sankuai.meituan.player.report.api.ReportConfig;
import com.sankuai.meituan.player.report.api.ReportController;
import com.sankuai.meituan.player.report.api.ReportEvent;
import com.sankuai.meituan.player.report.api.ReportManager;
import com.sankuai.meituan.player.vodlibrary.bean.MTVodPlayerConfig;
import com.sankuai.meituan.player.vodlibrary.flowrate.FlowRateNotifier;
import com.sankuai.meituan.player.vodlibrary.manager.HornConfigCache;
import com.sankuai.meituan.player.vodlibrary.manager.PlayerManagerController;
import com.sankuai.meituan.player.vodlibrary.manager.share.ShareKey;
import com.sankuai.meituan.player.vodlibrary.manager.share.ShareKeyImpl;
import com.sankuai.meituan.player.vodlibrary.manager.share.SharePlayerController;
import com.sankuai.meituan.player.vodlibrary.utils.LoganLogger;
import com.sankuai.meituan.player.vodlibrary.view.MTVodPlayerView;
import com.sankuai.meituan.player.vodlibrary.view.PlayerViewCallback;
import com.sankuai.meituan.video.persona.PersonaManager;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class MTVodPlayerImpl implements VodPlayerApi {

    /**
     * Starts as the literal text "null", so log lines and debug info show that text until an open
     * or prepare call stores a real url.
     */
    private String url = "null";
    private String videoId;
    private MTVodPlayerStatistic statistic;
    private Context context;
    private VodPlayerApi player;
    private PlayerConfig config;
    /**
     * Key under which SharePlayerController holds this instance; it is only set when the global
     * player cache is enabled.
     */
    private ShareKey shareSession;
    /**
     * Set by markStartPending; the next non-null listener passed to setListener receives synthetic
     * events, and the flag is then cleared.
     */
    private boolean startPending;
    private VodPlayerEventHandler.DataSourceOptions playType;

    /**
     * Static count of live wrappers across the process: incremented once per construction in
     * initStatistics and decremented once per real release in releaseResources.
     */
    private static int sPlayerCount;
    private MTVodPlayerView playerView;
    private ReportController reportListener;

    /**
     * firstFrameReady and renderStarted are volatile so that isFirstFrameReady can be read from a
     * thread other than the one delivering events.
     */
    private volatile boolean firstFrameReady = false;
    private Bundle firstFrameBundle = null;
    private volatile boolean renderStarted = false;
    private PlayerViewCallback debugView;
    private PlayerEventListener eventListener;
    private Bundle seekExtras;
    private boolean debugViewEnabled;
    private Map<String, Object> debugExtras;

    private PlayerManagerController manager;

    /**
     * The order matters: statistics and the reporter bind before the manager is built and before
     * setCallback hands the inner player its config, so the first inner callbacks already find
     * them in place.
     */
    public MTVodPlayerImpl(@NonNull final Context context, @NonNull VodPlayerApi player, String videoId, PlayerConfig config) {
        VodInitManager.getInstance().init(context);
        this.videoId = videoId;
        this.context = context.getApplicationContext();
        this.player = player;
        // A null config is replaced by an empty built one, so the later config.newBuilder() calls
        // in this class do not meet a null.
        this.config = config == null ? new PlayerConfig.Builder().build() : config;
        initStatistics(context, videoId);
        this.manager = new PlayerManagerController(videoId, this);
        // Uses this.config, which initStatistics may already have rebuilt with the vod id filled
        // in.
        setCallback(this.config);
        PersonaManager.getInstance().init(context);
    }

    /**
     * Sets up the statistic, then, when reporter SDK v2 is on, copies the current switches into
     * ReportConfig's static fields and binds this player to the shared ReportController.
     */
    private void initStatistics(Context context, String videoId) {
        statistic = new MTVodPlayerStatistic(this.context, this, videoId);
        statistic.reportOpen();

        // Only when this switch is on is reportListener assigned; otherwise it stays null and
        // every reporter call in this class is skipped.
        if (VodPlayerConfig.getInstance().isUseReporterSdkV2()) {
            reportListener = ReportManager.getInstance();

            if (reportListener == null) {
                ReportManager.init(context);
                reportListener = ReportManager.getInstance();
            }

            // These are static fields, so each new player overwrites them for all players with the
            // values read at its own construction.
            ReportConfig.useSyncDebugInfo = VodPlayerConfig.getInstance().isUseSyncDebugInfoReport();
            Log.d("MTREPORTCONFIG", "useSyncDebugInfo: " + ReportConfig.useSyncDebugInfo);
            ReportConfig.reportNetworkQuality = VodPlayerConfig.getInstance().isReportNetworkQualityEnabled();
            ReportConfig.reportStep = VodPlayerConfig.getInstance().isReportStepEnabled();
            ReportConfig.useBusinessFirstFrame = VodPlayerConfig.getInstance().isUseBusinessFirstFrame();
            ReportConfig.batteryPowerReportDuration = VodPlayerConfig.getInstance().getBatteryPowerReportDuration();
            ReportConfig.batteryCurrentReportDuration = VodPlayerConfig.getInstance().getBatteryCurrentReportDuration();
            ReportConfig.batteryCpuAndMemReportDuration = VodPlayerConfig.getInstance().getBatteryCpuAndMemReportDuration();
            ReportConfig.reportStepV = VodPlayerConfig.getInstance().isReportStepVEnabled();
            ReportConfig.prepareAsCallPlayStart = VodPlayerConfig.getInstance().isPrepareAsCallPlayStart();
            ReportConfig.useNewGetAppMem = VodPlayerConfig.getInstance().isUseNewGetAppMem();
            ReportConfig.playerManagerCountReport = VodPlayerConfig.getInstance().isPlayerManagerCountReportEnabled();
            ReportConfig.vodFlagM = VodPlayerConfig.getInstance().isVodFlagM();
            ReportConfig.vodFlagT = VodPlayerConfig.getInstance().isVodFlagT();
            ReportConfig.vodFlagN = VodPlayerConfig.getInstance().isVodFlagN();
            ReportConfig.vodFlagO = VodPlayerConfig.getInstance().isVodFlagO();
            MTVodPlayerConfig playerConfig = HornConfigCache.getInstance().getConfig();
            // Audio balance needs both the A/B switch and the cached config; a null cached config
            // makes this and startLoadTimeIllegalReport false.
            ReportConfig.audioBalanceEnabled = PlayerAbTestConfig.isAudioBalanceEnabled() && playerConfig != null && playerConfig.isAudioBalanceEnabled();
            ReportConfig.startLoadTimeIllegalReport = playerConfig != null && playerConfig.isStartLoadTimeIllegalReportEnabled();
            ReportConfig.enableDebugInfoUpgrade = VodPlayerConfig.getInstance().isDebugInfoUpgradeEnabled() && PlayerAbTestConfig.isDebugInfoUpgradeEnabled();

            logDebug("enableDebugInfoUpgrade " + ReportConfig.enableDebugInfoUpgrade);
        }

        if (reportListener != null) {
            final PlayerConfig config = this.config;
            // An empty vod id is filled from videoId before binding, so the reporter and, via
            // setCallback, the inner player both see it.
            if (config != null && TextUtils.isEmpty(config.getVodId())) {
                this.config = config.newBuilder().setVodId(videoId).build();
            }
            reportListener.bind(this, this.config);
        }

        // Counted after binding; the statistic logs the new total together with this videoId.
        sPlayerCount++;
        statistic.logPlayerCount(context, sPlayerCount, videoId);
    }

    /**
     * Passes the inner player a copy of the config whose player is this wrapper, so the inner
     * player's callbacks refer to the wrapper. It also reads the event-cost switch for this
     * videoId and sets up the share session.
     */
    @Override
    public void setCallback(PlayerConfig config) {

        player.setCallback(config.newBuilder().setPlayer(this).build());
        needParseMsg = VodPlayerConfig.getInstance().isReportEventCostEnabled(videoId);

        initShareSession(config);
    }

    private void initShareSession(PlayerConfig config) {
        // With the global cache off, shareSession stays null and bindShareKey returns false early.
        // Otherwise a key from the config is preferred, with a fresh one made from this instance's
        // hashCode as the fallback.
        if (!VodPlayerConfig.getInstance().isGlobalPlayerCacheEnabled()) return;
        if (shareSession == null) shareSession = config.getShareSession();
        if (shareSession == null) shareSession = new ShareKeyImpl(hashCode());
    }

    @Override
    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return player.getDuration();
    }

    @Override
    public int getBufferPercent() {
        return player.getBufferPercent();
    }

    @Override
    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public boolean isPaused() {
        return player.isPaused();
    }

    /**
     * Reports a resume first, then starts the inner player, then tells the manager to resume with
     * the url and type from the last open or prepare call (a null type if neither has run).
     */
    @Override
    public void start() {
        reportResume(System.currentTimeMillis());
        player.start();
        if (manager != null) {
            manager.resume(url, playType);
        }
    }

    /**
     * The reporter gets the same request-resume time key as a play request, followed by startPlay
     * with the current url.
     */
    private void reportResume(long timestamp) {

        statistic.ensureStarted();
        if (reportListener != null) {
            reportListener.putTime(this, "MTVOD_P_A_REQUEST_RESUME_TIME", timestamp);
            reportListener.startPlay(this, url);
        }
        ReportEvent.log(this, "MTVOD_P_A_REQUEST_RESUME");
    }

    /**
     * The statistic marks a buffer start when playback is paused by request; the inner player is
     * paused only after the reporting.
     */
    @Override
    public void pause() {
        logDebug("pause");
        statistic.markBufferStart();

        if (reportListener != null) {
            reportListener.pause(this);
        }
        ReportEvent.log(this, "MTVOD_P_A_REQUEST_PAUSE");
        player.pause();

    }

    /**
     * The seek start is marked before the inner seek so that the time it takes can be measured
     * from the request.
     */
    @Override
    public void seekTo(int position) {
        logDebug("seek " + position);
        statistic.markSeekStart();

        if (reportListener != null) {
            reportListener.seek(this);
        }

        player.seekTo(position);
    }

    @Override
    public void setSpeed(float speed) {
        player.setSpeed(speed);
    }

    @Override
    public void setConfig(VodBufferConfig config) {
        logDebug("setConfig " + (config == null ? "null" : config.toString()));
        player.setConfig(config);
    }

    @Override
    public void setMute(boolean mute) {
        logDebug("loop " + mute);
        player.setMute(mute);
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        logDebug("setMute " + autoPlay);
        player.setAutoPlay(autoPlay);
    }

    @Override
    public void setPlayerView(MTVodPlayerView playerView) {

        logDebug("setPlayerView");
        player.setPlayerView(playerView);
        this.playerView = playerView;
    }

    /**
     * The reporter receives a config rebuilt with the new media type; this.config itself is not
     * replaced.
     */
    @Override
    public void setDecodeMode(int mediaType) {
        player.setDecodeMode(mediaType);
        if (reportListener != null) {
            final PlayerConfig config = this.config;
            final PlayerConfig.Builder builder = config == null ? new PlayerConfig.Builder() : config.newBuilder().setMediaType(mediaType);
            final PlayerConfig renew = builder.build();
            reportListener.updateConfig(this, renew);
        }
    }

    @Override
    public void setVolume(float volume) {
        logDebug("setRat " + volume);
        player.setVolume(volume);
    }

    @Override
    public float getSpeed() {
        return player.getSpeed();
    }

    @Override
    public void setBufferSize(int size) {
        logDebug("setRenderMode " + size);
        player.setBufferSize(size);
    }

    @Override
    public void setRotation(int rotation) {
        logDebug("setStartTime " + rotation);
        player.setRotation(rotation);
    }


    /**
     * Set in setCallback from the event-cost switch; it gates the parsing in
     * validatePlayTimestamp.
     */
    private boolean needParseMsg;

    /**
     * If a start is pending, the new listener first gets event 1001 carrying EVT_URL and then a
     * 2009 event whose message is width + "x" + height. These go straight to the caller's listener
     * before the wrapper is installed.
     */
    @Override
    public void setListener(final PlayerEventListener listener) {
        if (startPending && listener != null) {
            startPending = false;
            Bundle bundle = new Bundle();
            bundle.putString("EVT_URL", url);
            listener.onPlayEvent(player, 1001, bundle);
            notifyVideoSize(listener);
        }

        // Kept so that setDebugViewEnabled can send a size event to the current listener.
        eventListener = listener;
        // Each set replaces the wrapper on the inner player; a null listener still installs one,
        // so events keep flowing to statistics and the reporter.
        player.setListener(new PlayerEventListener() {
            @Override
            public void onNetStatus(VodPlayerApi player, Bundle netStatus) {
                if (listener != null) {
                    listener.onNetStatus(player, netStatus);
                }

                getStatistic(MTVodPlayerImpl.this).onNetStatus(player, netStatus);
            }

            @Override
            public void onPlayEvent(VodPlayerApi player, int event, Bundle bundle) {
                // Event 2005 is left out of the log; every other event is logged with its bundle.
                if (event != 2005) {
                    logMessage(MTVodPlayerImpl.this, "onPlayEvent " + event + " : " + bundle);
                }
                // A missing bundle is replaced by an empty one, so the steps below can write to it
                // and the caller always gets a non-null bundle with EVT_URL.
                if (bundle == null) bundle = new Bundle();
                bundle.putString("EVT_URL", getUrl(MTVodPlayerImpl.this));
                // The reporters see the bundle before seek extras are merged in; the first-frame
                // record and the caller's listener see it after the merge.
                reportPlayEvent(MTVodPlayerImpl.this, player, event, bundle);
                dispatchEventToStatistic(MTVodPlayerImpl.this, event, bundle);

                recordFirstFrame(MTVodPlayerImpl.this, event, bundle);

                if (listener != null) {
                    listener.onPlayEvent(player, event, bundle);
                }
                // Runs after the caller's listener, so any exception thrown there stops this step
                // for that event.
                checkPlayTimestamp(MTVodPlayerImpl.this, event, bundle);
            }


        });
    }

    /**
     * On event 3011 any stored seek extras are copied into the bundle once and then cleared, so a
     * later 3011 does not repeat them.
     */
    private void mergeSeekExtras(int event, @NonNull Bundle bundle) {
        if (event == 3011) {
            if (seekExtras != null) {
                bundle.putAll(seekExtras);
                seekExtras = null;
            }
        }
    }

    private void notifyVideoSize(PlayerEventListener listener) {
        if (listener != null) {
            Bundle bundle = new Bundle();
            int width = player.getVideoWidth();
            int height = player.getBufferPercent();

            bundle.putString("EVT_MSG", width + "x" + height);
            bundle.putInt("EVT_PARAM1", width);
            bundle.putInt("EVT_PARAM2", height);
            listener.onPlayEvent(player, 2009, bundle);
        }
    }

    /**
     * Used when the start has already happened before a listener exists; see setListener for the
     * synthetic events this triggers.
     */
    public void markStartPending() {
        startPending = true;
    }

    /**
     * The statistic is always told about the event; the reporter only if reporter SDK v2 was
     * enabled at construction.
     */
    private void reportEvent(VodPlayerApi player, int event, Bundle bundle) {
        statistic.onPlayEvent(player, event, bundle);
        if (reportListener != null) {
            reportListener.onPlayEvent(this, event, bundle);
        }
    }

    /**
     * Only for event 200040, and only when event-cost parsing is on, is EVT_MSG parsed as a long;
     * any failure, including a missing message, is swallowed.
     */
    private void validatePlayTimestamp(int event, Bundle bundle) {
        if (needParseMsg && event == 200040) {
            try {
                Long.parseLong(bundle.getString("EVT_MSG"));
            } catch (Throwable tr) {
                // a non-numeric message is ignored
            }
        }
    }

    /**
     * play and openWithType are shortcuts: VIDEO type and an empty signature.
     */
    public int play(String url) {
        return openWithType(url, VodPlayerEventHandler.DataSourceOptions.VIDEO);
    }

    public int openWithType(String url, @NonNull VodPlayerEventHandler.DataSourceOptions videoType) {
        return openSource(url, "", videoType);
    }

    /**
     * The bookkeeping runs before the inner open, so events the inner player raises during the
     * call already carry the new url.
     */
    @Override
    public int openSource(String url, String signature, @NonNull VodPlayerEventHandler.DataSourceOptions videoType) {
        beginPlayRequest(url, videoType);

        return player.openSource(url, signature, videoType);
    }

    /**
     * The play path registers with the manager using true; the prepare path in beginPrepareRequest
     * uses false.
     */
    private void beginPlayRequest(String url, VodPlayerEventHandler.DataSourceOptions videoType) {
        final long timestamp = System.currentTimeMillis();
        this.url = url;
        this.playType = videoType;
        reportPlayRequest(url, videoType, timestamp);
        if (manager != null) {
            manager.addToGlobal(true);
        }
    }

    /**
     * Records the type and a session start on the statistic, pushes a config with the play type to
     * the reporter, then stamps the request time and starts the reporter's play.
     */
    private void reportPlayRequest(String url, VodPlayerEventHandler.DataSourceOptions videoType, long timestamp) {

        statistic.setVideoType(videoType);
        statistic.reportStart(url);

        if (reportListener != null) {
            final PlayerConfig config = this.config;
            final PlayerConfig.Builder builder = config == null ? new PlayerConfig.Builder() : config.newBuilder().setPlayType(videoType);
            final PlayerConfig renew = builder.build();
            reportListener.updateConfig(this, renew);
            // The play path stamps the request-resume time key; the prepare path stamps the
            // request-play time key.
            reportListener.putTime(this, "MTVOD_P_A_REQUEST_RESUME_TIME", timestamp);
            reportListener.startPlay(this, url);
        }

        ReportEvent.log(this, "MTVOD_P_A_REQUEST_PLAY");
    }

    /**
     * Unlike configure, this also clears the manager's released state and the first-frame record
     * before stopping the inner player without releasing it.
     */
    public int stopPlay(boolean isNeedClearLastImg) {
        logDebug("stopPlay");
        ReportEvent.log(this, "MTVOD_P_A_REQUEST_STOP");
        resetPlaybackState();
        return internalStop(isNeedClearLastImg, false);
    }

    /**
     * Goes straight to internalStop, so the manager state and the first-frame record are left as
     * they are.
     */
    @Override
    public int configure(boolean clearLastImage, boolean releaseResources) {
        return internalStop(clearLastImage, releaseResources);
    }

    private void resetPlaybackState() {
        if (manager != null) {
            manager.resetReleased();
        }
        resetFirstFrame();
    }

    /**
     * Ends the statistic session, then passes both flags on to the inner player's configure and
     * returns its result.
     */
    private int internalStop(boolean isNeedClearLastImg, boolean forStop) {
        logDebug("internalStop");
        statistic.endSession();
        return player.configure(isNeedClearLastImg, forStop);
    }


    @Override
    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    /**
     * With the global cache on, the wrapper and inner player are torn down only if
     * SharePlayerController.removePlayer returns true. When it returns false nothing happens here,
     * and the player count is not decremented.
     */
    @Override
    public void stop() {
        logDebug("release");
        if (VodPlayerConfig.getInstance().isGlobalPlayerCacheEnabled()) {
            if (SharePlayerController.getInstance().removePlayer(this, shareSession)) {
                releaseResources();
                player.stop();
            }
        } else {
            releaseResources();
            player.stop();
        }

    }

    /**
     * Decrements the shared count, reports the release, leaves the manager's global list and
     * resets the first-frame state, in that order.
     */
    private void releaseResources() {
        sPlayerCount--;
        reportRelease();
        if (manager != null) {
            manager.removeFromGlobal();
        }
        resetPlaybackState();
    }

    /**
     * Logs the already decremented count, then closes the statistic session and unbinds from the
     * reporter.
     */
    private void reportRelease() {
        statistic.logPlayerCount(context, sPlayerCount, videoId);
        statistic.endSession();
        if (reportListener != null) {
            reportListener.release(this);
        }
    }

    @Override
    public void setUrl(String url) {
        logDebug("setBus " + url);
        player.setUrl(url);
    }

    @Override
    public void setHeaders(Map<String, Object> extensionsInfo) {
        logDebug("setExtensionsInfo " + (extensionsInfo == null ? "null" : extensionsInfo.toString()));
        player.setHeaders(extensionsInfo);
    }

    @Override
    public void setOptions(Map<String, Object> execInfo) {
        player.setOptions(execInfo);
    }

    /**
     * The same extras go to the statistic and, if bound, the reporter.
     */
    public void reportExtras(Map<String, String> extras) {
        statistic.setExtras(extras);
        if (reportListener != null) {
            reportListener.setExtras(this, extras);
        }
    }

    /**
     * prepareAndPlay and prepare are shortcuts into selectSource with an empty signature;
     * prepareAndPlay also fixes the type to VIDEO.
     */
    public int prepareAndPlay(String url) {
        return prepare(url, VodPlayerEventHandler.DataSourceOptions.VIDEO);
    }

    public int prepare(String url, @NonNull VodPlayerEventHandler.DataSourceOptions videoType) {
        return selectSource(url, "", videoType);
    }

    /**
     * Records the url and type and reports a prepare before the inner player selects the source.
     */
    @Override
    public int selectSource(String url, String signature, @NonNull VodPlayerEventHandler.DataSourceOptions videoType) {
        beginPrepareRequest(url, videoType);

        return player.selectSource(url, signature, videoType);
    }

    private void beginPrepareRequest(String url, VodPlayerEventHandler.DataSourceOptions videoType) {
        final long timestamp = System.currentTimeMillis();
        this.url = url;
        this.playType = videoType;
        reportPrepareRequest(url, videoType, timestamp);
        if (manager != null) {
            manager.addToGlobal(false);
        }
    }

    /**
     * Unlike reportPlayRequest, the statistic only stores the url and no session is started, and
     * the reporter is sent prepare instead of startPlay.
     */
    private void reportPrepareRequest(String url, VodPlayerEventHandler.DataSourceOptions videoType, long timestamp) {

        statistic.setVideoType(videoType);
        statistic.setUrl(url);

        if (reportListener != null) {
            final PlayerConfig config = this.config;
            final PlayerConfig.Builder builder = config == null ? new PlayerConfig.Builder() : config.newBuilder().setPlayType(videoType);
            final PlayerConfig renew = builder.build();
            reportListener.updateConfig(this, renew);
            reportListener.putTime(this, "MTVOD_P_A_REQUEST_PLAY_TIME", timestamp);
            reportListener.prepare(this, url);
        }

        ReportEvent.log(this, "MTVOD_P_A_REQUEST_PREPARE");
    }

    @Override
    public Map<String, Object> getPlayerInfo() {
        return player.getPlayerInfo();
    }

    @Override
    public Bitmap captureFrame() {
        return player.captureFrame();
    }

    /**
     * Starts from the inner player's debug map, writing further entries into that same map, and
     * returns a new empty map when the inner player or its map is null.
     */
    @Override
    public Map<String, Object> getStatistics() {

        VodPlayerApi player = this.player;
        if (player == null) {
            return new HashMap<>();
        }
        Map<String, Object> debugInfo = player.getStatistics();
        if (debugInfo == null) {
            return new HashMap<>();
        }


        // Each debug-view extra is copied only when it is a String, renamed from a DEBUG_VIEW_ key
        // to the matching DEBUG_INFO_ key.
        if (debugExtras != null) {
            Object videoMvq = debugExtras.get("DEBUG_VIEW_MVQ");
            if (videoMvq instanceof String) {
                debugInfo.put("DEBUG_INFO_MVQ", (String) videoMvq);
            }

            Object translavel = debugExtras.get("DEBUG_VIEW_TRANSLABEL");
            if (translavel instanceof String) {
                debugInfo.put("DEBUG_INFO_TRANSLABEL", (String) translavel);
            }

            Object playControlStrategy = debugExtras.get("DEBUG_VIEW_PLAY_CONTROL_STRATEGY");
            if (playControlStrategy instanceof String) {
                debugInfo.put("DEBUG_INFO_PLAY_CONTROL_STRATEGY", (String) playControlStrategy);
            }

            Object playStrategy = debugExtras.get("DEBUG_VIEW_PLAY_STRATEGY");
            if (playStrategy instanceof String) {
                debugInfo.put("DEBUG_INFO_PLAY_STRATEGY", (String) playStrategy);
            }
        }

        // The switch picks the player-type label and which SDK debug entries to merge. Cases 1 and
        // 4 copy only the named String entries, with 4 adding buffering; cases 2 and 3 merge the
        // whole SDK map; any other value gives "UNKNOWN".
        int type = player.getVideoHeight();
        Map<String, Object> sdkInfo = statistic.getDebugInfo();
        switch (type) {
            case 1:
                debugInfo.put("DEBUG_INFO_PLAYERTYPE", "示例播放器");

                if (sdkInfo != null) {
                    Object firstScreen = sdkInfo.get("DEBUG_INFO_FIRST_SCREEN");
                    if (firstScreen instanceof String) {
                        debugInfo.put("DEBUG_INFO_FIRST_SCREEN", firstScreen);
                    }

                    Object seekCost = sdkInfo.get("DEBUG_INFO_SEEK_COST");
                    if (seekCost instanceof String) {
                        debugInfo.put("DEBUG_INFO_SEEK_COST", seekCost);
                    }
                }
                break;
            case 2:
                debugInfo.put("DEBUG_INFO_PLAYERTYPE", "腾讯播放器");
                debugInfo.putAll(sdkInfo);
                break;
            case 3:
                debugInfo.put("DEBUG_INFO_PLAYERTYPE", "系统播放器");
                debugInfo.putAll(sdkInfo);
                break;
            case 4:
                debugInfo.put("DEBUG_INFO_PLAYERTYPE", "快手播放器");

                if (sdkInfo != null) {
                    Object firstScreen = sdkInfo.get("DEBUG_INFO_FIRST_SCREEN");
                    if (firstScreen instanceof String) {
                        debugInfo.put("DEBUG_INFO_FIRST_SCREEN", firstScreen);
                    }

                    Object seekCost = sdkInfo.get("DEBUG_INFO_SEEK_COST");
                    if (seekCost instanceof String) {
                        debugInfo.put("DEBUG_INFO_SEEK_COST", seekCost);
                    }

                    Object buffering = sdkInfo.get("DEBUG_INFO_BUFFERING");
                    if (buffering instanceof String) {
                        debugInfo.put("DEBUG_INFO_BUFFERING", buffering);
                    }
                }
                break;

            default:
                debugInfo.put("DEBUG_INFO_PLAYERTYPE", "UNKNOWN");
                break;
        }

        // The id is the hex identity hash of the inner player, so two wrappers around the same
        // inner player show the same id.
        debugInfo.put("DEBUG_INFO_PLAYER_ID", Integer.toHexString(System.identityHashCode(player)));
        debugInfo.put("DEBUG_INFO_URL", url);
        debugInfo.put("DEBUG_INFO_VIDEO_TYPE", "点播/httpmp4");

        if (statistic != null) {
            debugInfo.put("DEBUG_INFO_VIDEO_CACHE_SIZE_BYTE", statistic.getCacheSizeValue());
        }
        return debugInfo;
    }

    /**
     * Turns the reflective debug overlay on or off over the attached player view. It is a no-op
     * when the state is unchanged, or when VOD or debug mode is off; in that last case the flag is
     * not recorded.
     */
    public void setDebugViewEnabled(boolean enable) {
        if (debugViewEnabled == enable) return;

        if (!VodPlayerConfig.getInstance().isVodEnabled() || !ContextProvider2.getInstance().isDebugEnabled()) {
            return;
        }

        // The flag is recorded even when no player view is attached yet; nothing is then bound,
        // and a later call with the same value returns at the first check.
        this.debugViewEnabled = enable;
        MTVodPlayerView playerView = this.playerView;
        if (playerView != null) {
            try {
                if (enable) {
                    if (debugView == null) {
                        // Loaded by class name with the application context, and kept only if it
                        // implements PlayerViewCallback; a failed load gives null and no overlay.
                        Object obj = createInstance("com.meituan.sankuai.mtlive.vod.devtool.MTVodPlayerDebugView", context);
                        if (obj instanceof PlayerViewCallback) {
                            debugView = (PlayerViewCallback) obj;
                            debugView.setListener(new PlayerViewCallback.ViewListener() {
                            });
                        }
                    }
                    if (debugView != null) {
                        debugView.bindContainer(this.playerView);
                    }

                    // Sends the current listener a 2009 event with a fixed "1080x1920" message
                    // when the overlay is shown.
                    if (eventListener != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("EVT_MSG", 1080 + "x" + 1920);
                        eventListener.onPlayEvent(player, 2009, bundle);
                    }
                } else {
                    if (debugView != null) {
                        debugView.unbindContainer(playerView);
                    }
                }
            } catch (Exception e) {
                Log.e("MTVodPlayer", "DebugViewEnableError", e);
            }
        }
    }

    /**
     * Read by getStatistics on each call; null means no debug-view entries are added.
     */
    public void setDebugExtras(Map<String, Object> debugExtras) {
        this.debugExtras = debugExtras;
    }

    public void notifyPageLeave() {
        if (reportListener != null) {
            reportListener.pageLeave(this);
        }
    }

    @Override
    public boolean isBuffering() {
        return player.isBuffering();
    }

    public boolean isDebugSwitchOn() {
        return VodPlayerConfig.getInstance().isVodFlagF();
    }

    /**
     * The source goes to the reporter, if bound, and always to the flow-rate notifier for this
     * videoId.
     */
    public void setPlayEvent(PlayerEventSource source) {
        if (reportListener != null) {
            reportListener.setPlaySource(this, source);
        }
        FlowRateNotifier.getInstance().notifyFlowRate(source, this.videoId, false);
    }

    /**
     * Gives the key this instance's hashCode as its slot before comparing it with the current
     * session. The key must then equal shareSession to be adopted and saved with
     * SharePlayerController; otherwise false is returned and nothing is saved.
     */
    public boolean bindShareKey(ShareKey key) {
        if (!VodPlayerConfig.getInstance().isGlobalPlayerCacheEnabled()) return false;

        if (key == null) return false;
        key.setSlot(hashCode());
        if (!shareSession.equals(key)) {
            return false;
        }
        shareSession = key;

        return SharePlayerController.getInstance().savePlayer(key, this);
    }

    @Override
    public int getErrorCode() {
        return player.getErrorCode();
    }

    public String getVideoId() {
        return videoId;
    }

    /**
     * The rebuilt config is only sent to the reporter; this.config is not replaced, so each call
     * starts again from the stored config.
     */
    public void setCurrentTime(long currentTimeMs) {
        if (reportListener != null) {
            final PlayerConfig config = this.config;
            final PlayerConfig.Builder builder = config == null ? new PlayerConfig.Builder() : config.newBuilder().setTimestamp(currentTimeMs);
            final PlayerConfig renew = builder.build();
            reportListener.updateConfig(this, renew);
        }
    }

    /**
     * Like setCurrentTime, the reporter gets a rebuilt config and this.config stays unchanged.
     */
    public void setDuration(long durationMs) {
        if (reportListener != null) {
            final PlayerConfig config = this.config;
            final PlayerConfig.Builder builder = config == null ? new PlayerConfig.Builder() : config.newBuilder().setStartPosition(durationMs);
            final PlayerConfig renew = builder.build();
            reportListener.updateConfig(this, renew);
        }
    }

    @Override
    public boolean isAttachedTo(MTVodPlayerView playerView) {
        return player.isAttachedTo(playerView);
    }

    /**
     * pauseSource and resumeSource only forward to the manager and do not touch the inner player.
     */
    public void pauseSource() {
        if (manager != null) {
            manager.innerRelease();
        }
    }

    /**
     * Each line carries the instance hashCode and the current url, so lines from several players
     * can be told apart.
     */
    private void logDebug(String msg) {

        LoganLogger.log("MTVodPlayer msg: " + msg + " hashCode" + hashCode() + " " + url);

    }

    public void resumeSource() {
        if (manager != null) {
            manager.reportRenderDuration();
        }
    }

    /**
     * Held only in this wrapper; this class never passes it to the inner player.
     */
    private boolean looping;

    public boolean isLooping() {
        return looping;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /**
     * Event 3011 marks the first frame as ready, keeps its bundle and clears renderStarted, so
     * isFirstFrameReady turns true until the next render event 2000.
     */
    private void markFirstFrame(int event, Bundle bundle) {
        if (3011 == event) {
            firstFrameReady = true;
            firstFrameBundle = bundle;
            renderStarted = false;
        }
    }

    /**
     * renderStarted is left as it is; isFirstFrameReady is false anyway until the next 3011 sets
     * firstFrameReady again.
     */
    private void resetFirstFrame() {
        firstFrameReady = false;
        firstFrameBundle = null;
    }

    /**
     * True only between a 3011 event and the next onRenderEvent(2000), for example after a first
     * frame that has not yet been rendered.
     */
    public boolean isFirstFrameReady() {
        return firstFrameReady && !renderStarted;
    }

    public Bundle getFirstFrameBundle() {
        return firstFrameBundle;
    }

    /**
     * Only event 2000 has an effect here; the extras are not read.
     */
    public void onRenderEvent(int event, Object extras) {
        if (event == 2000) {
            renderStarted = true;
        }
    }

    /**
     * Needs a public constructor taking a single Context. Any exception, including a missing
     * class, is printed and gives null.
     */
    public Object createInstance(String className, Context context) {
        Object object = null;
        try {
            Class clazz = Class.forName(className);
            Class[] classes = {Context.class};
            Constructor constructor = clazz.getConstructor(classes);
            object = constructor.newInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * These static helpers are the path by which the listener wrapper in setListener reaches this
     * instance's fields and private methods.
     */
    public static MTVodPlayerStatistic getStatistic(MTVodPlayerImpl vodInstance) {
        return vodInstance.statistic;
    }

    /**
     * Despite its name, this only merges the stored seek extras into the bundle.
     */
    public static void dispatchEventToStatistic(MTVodPlayerImpl vodPlayerImpl, int event, Bundle bundle) {
        vodPlayerImpl.mergeSeekExtras(event, bundle);
    }

    /**
     * Goes to reportEvent, which informs the statistic and, if bound, the reporter.
     */
    public static void reportPlayEvent(final MTVodPlayerImpl vodPlayerImpl, VodPlayerApi player, int event, Bundle bundle) {
        vodPlayerImpl.reportEvent(player, event, bundle);

    }

    public static void logMessage(MTVodPlayerImpl vodPlayerImpl, String msg) {
        vodPlayerImpl.logDebug(msg);
    }

    /**
     * Returns the url stored by the last open or prepare, which is stamped into every event bundle
     * as EVT_URL.
     */
    public static String getUrl(MTVodPlayerImpl vodInstance) {
        return vodInstance.url;
    }


    /**
     * Runs the event-cost timestamp parse for event 200040 when it is enabled.
     */
    public static void checkPlayTimestamp(MTVodPlayerImpl vodInstance, int event, Bundle bundle) {
        vodInstance.validatePlayTimestamp(event, bundle);
    }

    /**
     * Updates the first-frame flags and bundle for event 3011 and ignores all other events.
     */
    public static void recordFirstFrame(MTVodPlayerImpl vodInstance, int event, Bundle bundle) {
        vodInstance.markFirstFrame(event, bundle);
    }


}
