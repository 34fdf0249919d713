/*
 * Collects playback metrics for one video-on-demand player and sends device-level QoS reports.
 * Play events and network-status bundles arrive through onPlayEvent and onNetStatus, which update
 * stall, seek and first-screen fields on the caller's thread. URL-derived values, session ids,
 * cache size, decoder statistics and metric resets are computed on one shared single-thread
 * executor. A session runs from reportStart to endSession: reportStart closes any open session
 * first, and endSession closes pending stall and seek time before resetState clears the
 * per-session fields. getDebugInfo turns the current fields into display strings, and onPlayEvent
 * triggers reportDeviceInfo at most once per process.
 */
package com.sankuai.meituan.player.vodlibrary;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.uuid.GetUUID;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.mtlive.core.ContextProvider2;
import com.sankuai.meituan.mtliveqos.QosLogger;
import com.sankuai.meituan.mtliveqos.common.QosCommon;
import com.sankuai.meituan.mtliveqos.statistic.QosReport;
import com.sankuai.meituan.player.vodlibrary.device.DeviceInfo;
import com.sankuai.meituan.player.vodlibrary.preload.VodPreloader;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executor;

public class MTVodPlayerStatistic {
    /**
     * One worker thread shared by every instance, since the field is static; tasks run one at a
     * time in submission order, so a reset queued before a new URL's tasks always finishes before
     * them, which the start and reset paths rely on.
     */
    private static final Executor executor = Jarvis.newSingleThreadExecutor("mtvod_stat");
    /**
     * Passed to the PatchProxy.isSupport check that opens most methods; when that check returns
     * true, the method hands its arguments to PatchProxy.accessDispatch and skips its own body,
     * returning the dispatched value where it has one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * buCost and buPlayCost start at -1 and are read only in getDebugInfo, which shows them only
     * when they are above zero.
     */
    private volatile long buCost;
    private volatile long buPlayCost;
    /**
     * Stays -1 until the preload task stores the cached size for the current URL; volatile because
     * the executor writes it while getCacheSizeValue may read it from another thread.
     */
    private volatile long cacheSize;
    private Context appContext;
    private float audioBitrate;
    /**
     * Set by event 2006 or markBufferStart; ensureStarted and endSession clear it to 0, and no
     * cost is derived from it here.
     */
    private long bufferStartTime;
    /**
     * Positive only between markSeekStart and event 2019 or endSession; 0 means no seek is open.
     */
    private long seekStartTime;
    /**
     * Start time of the stall opened by event 2007, not of playback; event 2014 or endSession
     * closes it.
     */
    private long playStartTime;
    /**
     * Sum of the closed stall durations of the current session, in milliseconds.
     */
    private long bufferingCost;
    private boolean bufferStarted;
    /**
     * Starts at 1 and grows once per counted stall, so the stall count is bufferCount - 1, which
     * is what getDebugInfo prints.
     */
    private int bufferCount;
    private float bitrate;
    private String cdnName;
    private volatile String codec;
    private String clientName;
    private String clientVersion;
    private volatile long decodeCost;
    private volatile long dnsCost;
    private long firstScreenCost;
    private float fps;
    /**
     * statSessionId is set by initReportSessionId and reportSessionId by initDeviceSessionId, both
     * on the executor, so each stays null until its task has run.
     */
    private volatile String reportSessionId;
    private volatile String statSessionId;
    private volatile String host;
    private boolean buffering;
    private volatile long loadTimestamp;
    /**
     * Time of the last reportStart; it is 0 before the first start and after resetState, and that
     * 0 is what makes ensureStarted open a new session.
     */
    private long loadStartTime;
    private Map<String, String> extras;
    private volatile long httpCost;
    private volatile long openStreamCost;
    private volatile long parseStreamCost;
    private float netSpeed;
    /**
     * When positive, endSession uses it instead of the current time as the end point of an open
     * seek.
     */
    private long pendingTime;
    private VodPlayerApi player;
    private long playProgressMs;
    private volatile String playerKindName;
    /**
     * True until the first reportStart, which stops that call from replacing the device session id
     * the constructor already queued.
     */
    private boolean firstLoad;
    private boolean playing;
    private String pageKey;
    private long seekCost;
    private boolean seeking;
    private float avDiff;
    private String videoId;
    private float videoBitrate;
    private volatile String vdecInfo;
    private int videoHeight;
    private int videoWidth;
    private VodPlayerEventHandler.VideoType videoType;
    private volatile String url;
    /**
     * True while no session is open; when reportStart finds it false, it ends the open session
     * first.
     */
    private boolean stopped;

    /**
     * Static, so the device summary goes out once per process across all instances, from the first
     * instance that sees event 2003.
     */
    private static boolean deviceInfoReported;
    /**
     * Static and rewritten by each constructor; generateSessionId reads whatever value it holds
     * when its executor task runs.
     */
    private static String uuid;

    /**
     * Numeric metrics start at -1 to mean not yet measured, and text metrics start as UNKNOWN. The
     * page key is resolved once here from the creating context. Both session ids are queued on the
     * executor, so they are briefly null after construction.
     */
    public MTVodPlayerStatistic(Context context, VodPlayerApi player, String videoId) {
        if (PatchProxy.isSupport(new Object[]{context, player, videoId}, this, changeQuickRedirect, false, "f225f9c89b9cfda0f67efd5ce62d8f09", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, player, videoId}, this, changeQuickRedirect, false, "f225f9c89b9cfda0f67efd5ce62d8f09");
            return;
        }
        this.firstLoad = true;
        this.stopped = true;
        this.buPlayCost = -1;
        this.buCost = -1;
        this.dnsCost = -1;
        this.httpCost = -1;
        this.openStreamCost = -1;
        this.parseStreamCost = -1;
        this.decodeCost = -1;
        this.bufferStarted = false;
        this.bufferCount = 1;
        this.avDiff = -1f;
        this.fps = -1f;
        this.videoBitrate = -1f;
        this.audioBitrate = -1f;
        this.netSpeed = -1f;
        this.bitrate = -1f;
        this.cacheSize = -1;
        this.loadTimestamp = -1;
        this.playProgressMs = 0;
        this.codec = "UNKNOWN";
        this.cdnName = "UNKNOWN";
        this.videoType = VodPlayerEventHandler.VideoType.VIDEO;
        // Only the application context is kept; the raw context is still used below to find the
        // Activity for the page key.
        this.appContext = context.getApplicationContext();
        this.player = player;
        this.videoId = videoId;
        uuid = GetUUID.getInstance().getUUID(context);
        this.pageKey = getPageKey(findActivity(context));
        // Client name and version come together as a pair from the A/B test config.
        Pair<String, String> clientInfo = PlayerAbTestConfig.getClientInfo();
        this.clientName = clientInfo.first;
        this.clientVersion = clientInfo.second;
        initDeviceSessionId();
        initReportSessionId();
    }

    public void setVideoType(VodPlayerEventHandler.VideoType videoType) {
        this.videoType = videoType;
    }

    /**
     * Updates size, progress, stall, seek and first-screen state from a player event code;
     * negative codes are logged and then ignored. Each case changes only the fields it names, so
     * an event that arrives without its partner leaves the other state as it was.
     */
    public void onPlayEvent(VodPlayerApi player, int event, Bundle param) {
        if (PatchProxy.isSupport(new Object[]{player, new Integer(event), param}, this, changeQuickRedirect, false, "ec454aa2ec9827b8e26c35d5339a529d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{player, new Integer(event), param}, this, changeQuickRedirect, false, "ec454aa2ec9827b8e26c35d5339a529d");
            return;
        }
        // Event 2005 is left out of the log; every other code, negative ones included, is logged
        // before the range check.
        if (event != 2005) {
            android.util.Log.d("MTVodPlayerStatistic", String.format("[PLAY_EVENT] player:%s event: %d-%s  param:%s", player.toString(), event, "", param.toString()));
        }
        if (event < 0) {
            return;
        }

        switch (event) {
            case 2009:
                try {
                    // EVT_MSG is split on x, so "1280x720" gives width 1280 and height 720; a
                    // missing or non-numeric part throws, the exception is swallowed, and the
                    // previous size is kept.
                    String resolution = param.getString("EVT_MSG");
                    if (resolution != null) {
                        String[] wh = resolution.split("x");
                        int w = Integer.parseInt(wh[0]);
                        int h = Integer.parseInt(wh[1]);
                        videoWidth = w;
                        videoHeight = h;
                    }
                } catch (Throwable e) {
                }
                break;
            case 2005:
                try {
                    if (param != null) {
                        // getInt falls back to 0 when the key is absent, and the max below means
                        // such a 0 never lowers the stored progress.
                        long progress = param.getInt("EVT_PLAY_PROGRESS_MS", 0);
                        // 只去更大的
                        playProgressMs = progress <= playProgressMs ? playProgressMs : progress;
                    }
                } catch (Throwable t) {
                }
                break;
            case 2006:
                bufferStartTime = System.currentTimeMillis();
                break;
            case 2003:
                // Measured from reportStart: with loadStartTime 1000 and now 1850 the cost is 850
                // ms; if no start was stamped, loadStartTime is 0 and the result is the raw clock
                // value.
                long firstScreen = System.currentTimeMillis() - loadStartTime;
                // Queues the decoder statistics fetch, which runs on the executor after any URL
                // tasks that reportStart already queued.
                pollDebugInfo();

                if (!deviceInfoReported) {
                    deviceInfoReported = true;
                    reportDeviceInfo();
                }

                playing = true;
                firstScreenCost = firstScreen;
                break;
            // --- buffer start
            case 6001:
                // 6001 and 2004 form a pair: 6001 clears the playing flag, and 2004 sets it back
                // only if 6001 was seen, so a lone 2004 has no effect; while playing is false,
                // 2007 stalls are not counted.
                playing = false;
                bufferStarted = true;
                break;
            case 2007:
                // A stall counts only while playing and not seeking, so buffering during a seek
                // stays out of bufferCount and bufferingCost.
                if (playing && !seeking) {
                    buffering = true;
                    playStartTime = System.currentTimeMillis();
                    bufferCount++;
                }
                break;
            case 2014:
                if (buffering && playing && !seeking) {
                    // The stall duration is written back into the caller's bundle as EVT_PARAM1; a
                    // stall opened at 10000 and closed at 10400 puts 400 there and adds 400 to
                    // bufferingCost.
                    param.putLong("EVT_PARAM1", System.currentTimeMillis() - playStartTime);
                    buffering = false;
                    bufferingCost += System.currentTimeMillis() - playStartTime;
                }
                break;
            case 2004:
                if (bufferStarted) {
                    bufferStarted = false;
                    playing = true;
                }
                break;
            // These codes are accepted with no state change.
            case 2103:
            case 3011:
                break;

            // --- buffer end
            case 2019:
                // Only a seek opened by markSeekStart is closed, and clearing seekStartTime makes
                // a repeated 2019 do nothing.
                if (seekStartTime > 0) {
                    seeking = false;
                    seekCost = System.currentTimeMillis() - seekStartTime;
                    seekStartTime = 0;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Copies numeric fields from the bundle through toFloat, so a missing or non-numeric key
     * becomes -1 and overwrites the earlier value, including a size set by event 2009.
     */
    public void onNetStatus(VodPlayerApi player, Bundle param) {
        if (PatchProxy.isSupport(new Object[]{player, param}, this, changeQuickRedirect, false, "c21b62b4256817a1412920cc57370afe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{player, param}, this, changeQuickRedirect, false, "c21b62b4256817a1412920cc57370afe");
            return;
        }
        android.util.Log.d("MTVodPlayerStatistic", String.format("[NET_STATUS] player:%s   param:%s", String.valueOf(player), String.valueOf(param)));
        if (null == param) {
            return;
        }
        try {
            avDiff = toFloat(param.get("AVDIFF"), -1);
            fps = toFloat(param.get("VIDEO_FPS"), -1);
            bitrate = toFloat(param.get("BITRATE"), -1);
            videoBitrate = toFloat(param.get("VIDEO_BITRATE"), -1);
            audioBitrate = toFloat(param.get("AUDIO_BITRATE"), -1);
            // NET_SPEED is skipped when this instance's player returns 4 from getVideoHeight, the
            // code toPlayerKind maps to KS_VOD_PLAYER; netSpeed then keeps its last value.
            if (this.player != null && this.player.getVideoHeight() != 4) {
                netSpeed = toFloat(param.get("NET_SPEED"), -1);
            }
            videoWidth = (int) toFloat(param.get("VIDEO_WIDTH"), -1);
            videoHeight = (int) toFloat(param.get("VIDEO_HEIGHT"), -1);
            // The player kind comes from the player passed in, not from the stored one.
            if (player != null) {
                playerKindName = toPlayerKind(player.getVideoHeight()).getTypeName();
            }
        } catch (Throwable e) {

        }
    }

    /**
     * Builds an event map and hands it to onReport without touching any session state.
     */
    public void reportOpen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e985491df214dcb66a29f0cfc42fecd8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e985491df214dcb66a29f0cfc42fecd8");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("MTLIVE_NEED_REPORT", true);
        map.put("MTLIVE_LOCAL_VOD_TIMESTAMP", System.currentTimeMillis());
        // Packs the event fields into one decimal event code
        map.put("MTLIVE_VOD_EVENT", Integer.parseInt(String.format(Locale.US, "%06d%02d%02d%01d", 20001, 1, player.getVideoHeight(), 4)));
        onReport(map);
    }

    /**
     * Opens a seek; while seeking is true, events 2007 and 2014 ignore stalls until event 2019 or
     * endSession closes the seek.
     */
    public void markSeekStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c0abe9c9245edeb293ffb51b50dfdfea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c0abe9c9245edeb293ffb51b50dfdfea");
            return;
        }
        seeking = true;
        seekStartTime = System.currentTimeMillis();
    }

    /**
     * Starts a new play session for url. It closes any open session, renews the device session id
     * from the second start on, and stamps loadStartTime as the base for the first-screen cost.
     */
    public void reportStart(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "51104df5a8680b08030d328b777baaf7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "51104df5a8680b08030d328b777baaf7");
            return;
        }
        if (!stopped) {
            // endSession resets state on this thread and queues resetMetrics before setUrl queues
            // its own tasks, so the single executor clears the old cache size before the new one
            // is loaded.
            endSession();
        }
        // 重置上一单session id
        if (!this.firstLoad) {
            initDeviceSessionId();
        }
        this.firstLoad = false;
        setUrl(url);
        loadStartTime = System.currentTimeMillis();
        stopped = false;

        Map<String, Object> map = new HashMap<>();
        map.put("MTLIVE_NEED_REPORT", true);
        map.put("MTLIVE_LOCAL_VOD_TIMESTAMP", System.currentTimeMillis());
        // Uses the same encoding as reportOpen with event 20002, giving 02000201014 → 2000201014
        // when getVideoHeight() returns 1.
        map.put("MTLIVE_VOD_EVENT", Integer.parseInt(String.format(Locale.US, "%06d%02d%02d%01d", 20002, 1, player.getVideoHeight(), 4)));
        onReport(map);
    }

    /**
     * Starts a session with the stored url only when none has been stamped; a second call during a
     * session only clears bufferStartTime.
     */
    public synchronized void ensureStarted() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a0d8732027aa0d0c4f51417e0532c230", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a0d8732027aa0d0c4f51417e0532c230");
            return;
        }
        if (bufferStartTime > 0) {
            bufferStartTime = 0;
        }

        if (loadStartTime <= 0) {
            // Uses this.url, which setUrl leaves unchanged on empty input, so after endSession
            // this restarts the same url.
            reportStart(url);
        }
    }

    public synchronized void markBufferStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2cb136d5e094c8adb1b359d0b0bab413", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2cb136d5e094c8adb1b359d0b0bab413");
            return;
        }
        bufferStartTime = System.currentTimeMillis();
    }

    /**
     * Closes an open stall and seek, marks the instance stopped and clears per-session state; with
     * no session open it still runs resetState.
     */
    public void endSession() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b7a6499e6a941841e767640ac1d9577d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b7a6499e6a941841e767640ac1d9577d");
            return;
        }
        long stopTime = System.currentTimeMillis();
        // stopTime affects only the seek cost; the stall cost below always uses the current time.
        if (pendingTime > 0) {
            stopTime = pendingTime;
        }
        stopped = true;

        if (buffering && playing && !seeking) {
            buffering = false;
            // Closes an open stall at the current time and logs the session's stall total, because
            // resetState below sets bufferingCost and seekCost back to 0.
            bufferingCost += System.currentTimeMillis() - playStartTime;
            Log.i("MTVodPlayerStatistic", "lp_load: " + playStartTime + ":" + System.currentTimeMillis() + "==" + bufferingCost);
        }
        if (bufferStartTime > 0) {
            bufferStartTime = 0;
        }
        if (seekStartTime > 0) {
            seekCost = stopTime - seekStartTime;
            seekStartTime = 0;
        }
        resetState();
    }

    /**
     * Empty input is ignored. Otherwise the url is stored, codec, cache-size and CDN updates are
     * queued on the executor, and host is set on the calling thread.
     */
    public void setUrl(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "39dfa31797f4255312cc4056c6473b9c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "39dfa31797f4255312cc4056c6473b9c");
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        this.url = url;

        // A _h265 marker in the url selects H265, and anything else selects H264; pollDebugInfo
        // may later switch to H265 from the decoder info.
        if (url.contains("_h265")) {
            setCodec("H265");
        } else {
            setCodec("H264");
        }
        loadPreloadInfo();
        try {
            Uri videoUri = Uri.parse(url);
            host = videoUri.getHost();
        } catch (Throwable t) {

        }
        setCdnFromUrl(url);
    }


    /**
     * Builds the device summary on the executor and sends it with a QoS report made from the
     * current fields.
     */
    public void reportDeviceInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c5dc4f8dfc1dcb8f9206bc6da9bbf322", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c5dc4f8dfc1dcb8f9206bc6da9bbf322");
            return;
        }
        executor.execute(new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "43283a32c68b7dded5f16b12148c6c69", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "43283a32c68b7dded5f16b12148c6c69");
                    return;
                }
                Map<String, String> summary = new HashMap<>();
                summary.put("MTVOD_DEVICE_INFO_HDR", String.valueOf(DeviceInfo.isHdrSupported(appContext)));
                summary.put("MTVOD_DEVICE_INFO_FPS", String.valueOf(DeviceInfo.getRefreshRate2(appContext)));
                summary.put("MTVOD_DEVICE_INFO_SCREEN_WIDTH", String.valueOf(DeviceInfo.getScreenWidth(appContext)));
                summary.put("MTVOD_DEVICE_INFO_SCREEN_HEIGHT", String.valueOf(DeviceInfo.getScreenHeight(appContext)));
                summary.put("MTVOD_DEVICE_INFO_RAM", String.valueOf(DeviceInfo.getTotalMemoryMb(appContext)));
                summary.put("MTVOD_DEVICE_INFO_PLAYER_VERSION", "1.0");


                Log.i("MTVodPlayerStatistic", "reportDeviceInfo: " + summary.toString());

                // url here is the instance field, read when the task runs, and the report's
                // resolution is the size at that moment.
                QosLogger.report(appContext, createReport(url), new HashMap(), summary);
            }
        });
    }

    /**
     * Called by reportOpen and reportStart with their event maps; as written it takes no action on
     * them.
     */
    public void onReport(Map<String, Object> extra) {
    }

    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }

    /**
     * Converts the boxed numeric types a Bundle may hold; any other type, null included, gives
     * defaultValue, so a String "30" yields -1 when the default is -1.
     */
    private float toFloat(Object src, float defaultValue) {
        if (PatchProxy.isSupport(new Object[]{src, new Float(defaultValue)}, this, changeQuickRedirect, false, "11cdf9ad154fddd37526589f39b57f5c", 4611686018427387904L)) {
            return (float) PatchProxy.accessDispatch(new Object[]{src, new Float(defaultValue)}, this, changeQuickRedirect, false, "11cdf9ad154fddd37526589f39b57f5c");
        }
        if (src instanceof Long) {
            return (long)src;
        } else if (src instanceof Integer) {
            return (int)src;
        } else if (src instanceof Float) {
            return (float)src;
        } else if (src instanceof Double) {
            return (float) (double)src;
        }

        return defaultValue;
    }

    /**
     * Unwraps at most one ContextWrapper level: an Activity inside one wrapper is found, but one
     * nested two wrappers deep, or an application context, gives null, and the page key then
     * becomes UNKNOWN.
     */
    private Activity findActivity(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "cdc3fcb8af9e02d250e477b010c2bb20", 4611686018427387904L)) {
            return (Activity) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "cdc3fcb8af9e02d250e477b010c2bb20");
        }
        if (null == context) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
            if (context instanceof Activity) {
                return (Activity) context;
            }
        }
        return null;
    }

    /**
     * Returns UNKNOWN without an Activity, the Activity class name when its intent has no data or
     * an empty mrn_biz, and an rn| key built from the query parameters otherwise.
     */
    private String getPageKey(Activity activity){
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "df7d5939d14c372bbbe0aa739001b3f3", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "df7d5939d14c372bbbe0aa739001b3f3");
        }
        String key = "UNKNOWN";
        if(activity != null){
            // RN页面通过url描述
            Uri uri = activity.getIntent().getData();
            if(uri != null){
                String rnBizName = uri.getQueryParameter("mrn_biz");
                if (TextUtils.isEmpty(rnBizName)) {
                    key = activity.getClass().getName();
                } else {
                    // mrn_biz=food and mrn_entry=main with no mrn_component give
                    // rn|food|main|null, because string concatenation prints a missing parameter
                    // as null.
                    key = "rn|" + rnBizName + "|" + uri.getQueryParameter("mrn_entry") + "|" + uri.getQueryParameter("mrn_component");
                }
            } else {
                key = activity.getClass().getName();
            }
        }
        return key;
    }

    /**
     * Formats the current metrics as display strings without locking, so values written by
     * executor tasks appear only once those tasks have run.
     */
    public Map<String, Object> getDebugInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e834989bcc57892f3323542972847029", 4611686018427387904L)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e834989bcc57892f3323542972847029");
        }
        Map<String, Object> params = new HashMap<>();
        // A negative bitrate, such as the -1 default, is shown as 0.
        float bps = bitrate > 0 ? bitrate : 0;
        params.put("DEBUG_INFO_METADATA", videoWidth + "*" + videoHeight + "," + bps + "kbs," + fps + "fps");

        StringBuffer ff = new StringBuffer();
        ff.append(";");
        ff.append(" DNS:");
        // The five first-frame costs print -1 before pollDebugInfo has filled them and 0 after
        // resetState, until the executor fills them again.
        ff.append(dnsCost);
        ff.append("ms;");
        ff.append(" HTTP:");
        ff.append(httpCost);
        ff.append("ms;");
        ff.append(" 打开流:");
        ff.append(openStreamCost);
        ff.append("ms;");
        ff.append(" 探测流:");
        ff.append(parseStreamCost);
        ff.append("ms;");
        ff.append(" 解码:");
        ff.append(decodeCost);
        ff.append("ms;");
        // This part needs both values above zero and shows their difference, so 900 and 300 give
        // 600ms.
        if (buCost > 0 && buPlayCost > 0) {
            ff.append(" bu耗时:");
            ff.append(buCost - buPlayCost);
            ff.append("ms;");
        }
        if (buPlayCost > 0) {
            ff.append(" buPlay耗时:");
            ff.append(buPlayCost);
            ff.append("ms;");
        }
        params.put("DEBUG_INFO_FIRST_SCREEN", firstScreenCost + "ms" + ff);
        params.put("DEBUG_INFO_DOWNLOAD_SPEED", netSpeed + "kB/s");
        params.put("DEBUG_INFO_SEEK_COST", seekCost + "ms");
        // bufferCount - 1 is computed before the join because + runs left to right starting from
        // two ints; bufferCount 3 and bufferingCost 900 give 2,900ms.
        params.put("DEBUG_INFO_BUFFERING", bufferCount - 1 + "," + bufferingCost + "ms");
        params.put("DEBUG_INFO_ADEC_INFO", " , ," + (audioBitrate / 1000f) + "kbs, hz, channel");
        params.put("DEBUG_INFO_VDEC_INFO", " , ," + (videoBitrate / 1000f) + "kbs");

        return params;
    }

    /**
     * An empty url argument falls back to the stored url; the resolution is WIDTHxHEIGHT, which is
     * 0x0 right after resetState.
     */
    private QosReport createReport(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "37ac20846bca82c0e3bf81ee62dc0edb", 4611686018427387904L)) {
            return (QosReport) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "37ac20846bca82c0e3bf81ee62dc0edb");
        }
        QosReport report = new QosReport();
        report.businessType = QosCommon.BusinessType.VOD;
        // getVideoHeight() is read as the player kind code, the same value toPlayerKind maps
        // elsewhere.
        report.playerType = player == null ? QosCommon.EventType2.UNKNOW : toPlayerKind(player.getVideoHeight());
        report.timestamp = System.currentTimeMillis();


        report.url = TextUtils.isEmpty(url) ? this.url : url;
        report.resolution = videoWidth + "x" + videoHeight;

        return report;
    }

    /**
     * Codes 1 to 4 map to the four player kinds; any other code, including 0 and -1, gives UNKNOW.
     */
    private QosCommon.EventType2 toPlayerKind(int playerType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(playerType)}, this, changeQuickRedirect, false, "8b18dfc1052878c2a2d8db9f13dd5ca9", 4611686018427387904L)) {
            return (QosCommon.EventType2) PatchProxy.accessDispatch(new Object[]{new Integer(playerType)}, this, changeQuickRedirect, false, "8b18dfc1052878c2a2d8db9f13dd5ca9");
        }
        switch (playerType){
            case 1:
                return QosCommon.EventType2.MT_VOD_PLAYER;
            case 2:
                return QosCommon.EventType2.TX_VOD_PLAYER;
            case 3:
                return QosCommon.EventType2.ANDROID_VOD_PLAYER;
            case 4:
                return QosCommon.EventType2.KS_VOD_PLAYER;
        }
        return QosCommon.EventType2.UNKNOW;
    }

    /**
     * Joins a prefix, the static uuid, the video id, the current time and a random number below
     * 10000 with underscores, so uuid u, video v1, time 1000 and draw 42 give vod_u_v1_1000_42;
     * two ids made in the same millisecond differ only in the random part.
     */
    private String generateSessionId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e0e53e15cc0d298657abf55a12adddc2", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e0e53e15cc0d298657abf55a12adddc2");
        }

        return "vod_" + uuid + "_" + videoId + "_" + System.currentTimeMillis() + "_" + new Random().nextInt(10000);
    }

    /**
     * Replaces reportSessionId on the executor, so a read right after this call may still see the
     * previous id.
     */
    public void initDeviceSessionId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "abf615ddb54c9ae841d6aa5f57b58ba9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "abf615ddb54c9ae841d6aa5f57b58ba9");
            return;
        }
        executor.execute(new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f7b2b03e034b52629b806249c7f05e30", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f7b2b03e034b52629b806249c7f05e30");
                    return;
                }
                reportSessionId = generateSessionId();
            }
        });
    }

    /**
     * Sets statSessionId on the executor; within this class only the constructor calls it, while
     * reportStart also calls initDeviceSessionId.
     */
    public void initReportSessionId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "653108112afffff548149df70a2db67c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "653108112afffff548149df70a2db67c");
            return;
        }
        executor.execute(new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "283c2108a9e4ce76008391ebcc776033", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "283c2108a9e4ce76008391ebcc776033");
                    return;
                }
                statSessionId = generateSessionId();
            }
        });
    }

    /**
     * Looks up the cached size for the url stored when the task runs, through a preloader obtained
     * for this video id; without a preloader, cacheSize keeps its value, which is -1 after
     * resetMetrics.
     */
    public void loadPreloadInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6da4bd59eb592bff6fbdc6edf27bfad8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6da4bd59eb592bff6fbdc6edf27bfad8");
            return;
        }
        executor.execute(new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "573f8b33c9cda455bc71b6cd0f201d2a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "573f8b33c9cda455bc71b6cd0f201d2a");
                    return;
                }
                VodPreloader vodPreloader = PlayerFactory.createPreload(appContext, videoId);
                if (null != vodPreloader) {
                    cacheSize = vodPreloader.getCachedSize(url);
                    // The size and url are printed to standard output only when isDebug returns
                    // true.
                    if (ContextProvider2.getInstance().isDebug()) {
                        System.out.println("MTVodPlayerStatistic:cacheSize:" + cacheSize + "  url = " + url);
                    }
                }
            }
        });
    }

    /**
     * Returns -1 until the queued lookup has stored a size.
     */
    public long getCacheSizeValue() {
        return cacheSize;
    }

    /**
     * Applied on the executor, not at once, so it lands after any tasks already queued, such as an
     * earlier pollDebugInfo.
     */
    public void setCodec(String codec) {
        if (PatchProxy.isSupport(new Object[]{codec}, this, changeQuickRedirect, false, "9732985edceff33f94861e14d6d84880", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{codec}, this, changeQuickRedirect, false, "9732985edceff33f94861e14d6d84880");
            return;
        }
        executor.execute(new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ac479c5414ab5279b927e16eec915d21", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ac479c5414ab5279b927e16eec915d21");
                    return;
                }
                MTVodPlayerStatistic.this.codec = codec;
            }
        });

    }

    /**
     * Reads the player's statistics map on the executor and copies the decoder info and five
     * first-frame costs; a missing or non-integer entry becomes -1, and an exception leaves the
     * fields not yet assigned as they were.
     */
    public void pollDebugInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "325622ed1cd3aadea5b8a3804a76fbb3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "325622ed1cd3aadea5b8a3804a76fbb3");
            return;
        }
        if (player == null) {
            return;
        }
        executor.execute(new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a1a32cbde704617874db2620542a0ea8", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a1a32cbde704617874db2620542a0ea8");
                    return;
                }
                if (null != player) {
                    try {
                        Map<String, Object> statisticMap = player.getStatistics();
                        if (statisticMap != null) {
                            Object vdecInfoObj = statisticMap.get("DEBUG_INFO_VDEC_INFO");
                            if (vdecInfoObj instanceof String) {
                                // hevc in the decoder info overrides the codec guessed from the
                                // url, but decoder info without it never resets an earlier H265.
                                if (vdecInfoObj.toString().contains("hevc")) {
                                    codec = "H265";
                                }
                                vdecInfo = vdecInfoObj.toString();
                            }
                            dnsCost = readLongMetric(statisticMap, "DEBUG_INFO_FIRST_FRAME_DNS_COST", -1);
                            httpCost = readLongMetric(statisticMap, "DEBUG_INFO_FIRST_FRAME_HTTP_LINK_COST", -1);
                            openStreamCost = readLongMetric(statisticMap, "DEBUG_INFO_FIRST_FRAME_OPEN_STREAM_COST", -1);
                            parseStreamCost = readLongMetric(statisticMap, "DEBUG_INFO_FIRST_FRAME_PARSE_STREAM_COST", -1);
                            decodeCost = readLongMetric(statisticMap, "DEBUG_INFO_FIRST_FRAME_VIDEO_DECODE_COST", -1);
                        }
                    } catch (Throwable t) {

                    }
                }
            }
        });

    }

    /**
     * Matches the url argument against known CDN hosts by substring; a url that matches none
     * leaves cdnName unchanged, which is UNKNOWN after the constructor or resetState.
     */
    public void setCdnFromUrl(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "cfe68b8ae0205372565c4f80117c81c8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "cfe68b8ae0205372565c4f80117c81c8");
            return;
        }
        executor.execute(new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9afa8cc0d4ece3d003bc58263fadb973", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9afa8cc0d4ece3d003bc58263fadb973");
                    return;
                }
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                if (url.contains("vod-tx.cdn.example") || url.contains("vod.cdn.example")) {
                    cdnName = "TX-CLOUD";
                } else if (url.contains("vod-ks.cdn.example")) {
                    cdnName = "KS-CLOUD";
                } else if (url.contains("vod-kuai.cdn.example")) {
                    cdnName = "KUAI-CLOUD";
                } else if (url.contains("vod-hw.cdn.example")) {
                    cdnName = "HW-CLOUD";
                }
            }
        });
    }

    /**
     * Sends a custom QoS record with the player count and business id from the executor, using the
     * passed context rather than appContext; String.valueOf sends a null businessId as the text
     * null.
     */
    public void logPlayerCount(final Context context, final int playerCount, final String businessId) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(playerCount), businessId}, this, changeQuickRedirect, false, "c14b478306c81a76245109b630222232", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(playerCount), businessId}, this, changeQuickRedirect, false, "c14b478306c81a76245109b630222232");
            return;
        }
        executor.execute(new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "05e73a23f5382e0ff036bdbf30a7667f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "05e73a23f5382e0ff036bdbf30a7667f");
                    return;
                }
                Map<String, String> params = new HashMap<>();
                Log.i("MTVodPlayerStatistic", "logVideoPlayerCount: " + playerCount);
                params.put("MTVodPlayer-PlayerCount", String.valueOf(playerCount));
                params.put("BUSINESS_ID", String.valueOf(businessId));
                QosLogger.reportCustom(context, params, "MTVodPlayer-PlayerCount");
            }
        });
    }

    /**
     * Clears per-session fields on the calling thread and queues the rate and size resets through
     * resetMetrics; videoId, url, host, codec, avDiff and the session ids are kept.
     */
    public void resetState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "42bae42421e6efeb7c23e2656c5e3a7c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "42bae42421e6efeb7c23e2656c5e3a7c");
            return;
        }
        playing = false;
        buffering = false;
        firstScreenCost = 0;
        // The first-frame costs become 0 here, not the -1 the constructor uses, so getDebugInfo
        // shows 0 until pollDebugInfo runs again.
        dnsCost = 0;
        httpCost = 0;
        openStreamCost = 0;
        parseStreamCost = 0;
        decodeCost = 0;
        bufferStartTime = 0;
        pendingTime = 0;
        playStartTime = 0;
        bufferingCost = 0;
        bufferStarted = false;
        seeking = false;
        seekCost = 0;
        seekStartTime = 0;
        bufferCount = 1;
        videoHeight = 0;
        videoWidth = 0;
        cdnName = "UNKNOWN";
        // Clearing loadStartTime lets ensureStarted open a new session.
        loadStartTime = 0;
        resetMetrics();
    }

    /**
     * Runs on the executor so these resets stay ordered with the URL and statistics tasks;
     * loadTimestamp becomes 0 here, not the -1 the constructor sets.
     */
    public void resetMetrics() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "54119fc1afb879e9ab22cc01b4ee3ee8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "54119fc1afb879e9ab22cc01b4ee3ee8");
            return;
        }
        executor.execute(new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "50b1c546a831dc3b240215e3c2ba2b70", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "50b1c546a831dc3b240215e3c2ba2b70");
                    return;
                }
                fps = -1f;
                videoBitrate = -1f;
                audioBitrate = -1f;
                netSpeed = -1f;
                bitrate = -1f;
                playProgressMs = 0;
                cacheSize = -1;
                loadTimestamp = 0;
            }
        });
    }

    /**
     * Accepts Integer or Long values, widening an Integer; a null map, a missing key, or any other
     * type such as a String or Double gives defaultValue.
     */
    private long readLongMetric(Map<String, Object> metricMap, String key, int defaultValue) {
        if (PatchProxy.isSupport(new Object[]{metricMap, key, new Integer(defaultValue)}, this, changeQuickRedirect, false, "216f5d63aa587f6bc162459e96601f68", 4611686018427387904L)) {
            return (long) PatchProxy.accessDispatch(new Object[]{metricMap, key, new Integer(defaultValue)}, this, changeQuickRedirect, false, "216f5d63aa587f6bc162459e96601f68");
        }
        if (null == metricMap) {
            return defaultValue;
        }
        Object value = metricMap.get(key);
        if (value instanceof Integer) {
            return (int)value;
        } else if (value instanceof Long) {
            return (long) value;
        } else {

            return defaultValue;
        }
    }

    /**
     * SOURCE retention keeps this annotation out of compiled class files, so it only marks
     * parameters in source.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    public @interface ErrType {
    }
}
