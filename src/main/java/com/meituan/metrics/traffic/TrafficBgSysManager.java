/*
 * Measures how many mobile-network bytes the app uses while all of its processes are in the
 * background, and reports one event once that total reaches a configured limit. init runs only
 * when a remote switch stored locally is on and a fixed random sample falls under the configured
 * rate. It then loads the persisted totals and starts a repeating task. Each run of that task
 * compares a fresh system traffic snapshot with the previous one and adds the growth to
 * totalBgBytes, totalTxBytes and totalRxBytes. Other processes are told what to do through
 * "bgTraffic" broadcasts carrying a "type" extra. Going to the foreground clears all in-memory and
 * stored state, so each background period starts from zero.
 */
package com.meituan.metrics.traffic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.StringSerializer;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.common.metricx.helpers.AppBus;
import com.meituan.android.common.metricx.utils.ProcessUtil;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.MetricsEnv;
import com.meituan.metrics.net.report.ReportChannelManager;
import com.meituan.metrics.traffic.trace.TrafficStat;
import com.meituan.metrics.traffic.trace.bg.BgBusinessMobileTrafficTrace;
import com.meituan.metrics.traffic.trace.bg.BgTrafficTrace;
import com.meituan.metrics.traffic.trace.bg.DetailBgTrafficTraceReceiver;
import com.meituan.metrics.traffic.trace.bg.UriDetailTrafficTrace;
import com.meituan.metrics.util.ActivityUtil;
import com.meituan.metrics.util.ProcessFileLock;
import com.meituan.metrics.util.TimeUtil;
import com.meituan.metrics.util.TrafficSnapshot;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.ProcessUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A process-wide singleton. It also receives foreground events from AppBus and activity lifecycle
 * callbacks, and only onActivityResumed does work.
 */
public class TrafficBgSysManager implements Application.ActivityLifecycleCallbacks, AppBus.OnForegroundListener {

    /**
     * Every method and callback here first calls PatchProxy.isSupport with this field; when that
     * returns true, the call goes to PatchProxy.accessDispatch and the rest of the body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "TrafficBgSysManager";

    /**
     * Name of the storage instance that holds the running totals and the background start time;
     * the same string is also the storage key for the total byte count.
     */
    private static final String BG_SYSTEM_TRAFFIC_KEY = "metrics_bg_sys_traffic_new";
    private static final String BG_SYSTEM_TX_TRAFFIC_KEY = "metrics_bg_sys_traffic_tx_new";
    private static final String BG_SYSTEM_RX_TRAFFIC_KEY = "metrics_bg_sys_traffic_rx_new";

    /**
     * Storage key for the background start time, kept as a SystemClock.uptimeMillis value and not
     * as wall-clock time.
     */
    private static final String BG_TIME_KEY = "bg_time";
    /**
     * Created on the init background task; after that task, only its lock state is logged.
     */
    private ProcessFileLock processLock;
    /**
     * volatile so that the double-checked locking in getInstance never hands out a half-built
     * object.
     */
    private static volatile TrafficBgSysManager sInstance;
    /**
     * 总的后台流量
     */
    private long totalBgBytes;
    /**
     * Sent-byte and received-byte counterparts of totalBgBytes. Each is raised by the same polling
     * step and persisted under its own key after every poll.
     */
    private long totalTxBytes;
    private long totalRxBytes;
    /**
     * Byte threshold read from the stored remote config, 100 * 1024 * 1024 = 104857600 by default;
     * reaching it triggers the report and stops further counting.
     */
    private long bgTrafficLimit;

    /**
     * Baseline snapshot of the previous poll. When it is null, the next background poll takes a
     * new baseline instead of adding a delta.
     */
    @VisibleForTesting
    public TrafficSnapshot foregroundTraffic;
    /**
     * Snapshot taken when the last summary entry was written; it is compared with each new
     * snapshot to decide when to add another entry.
     */
    public TrafficSnapshot traceSnapshot;
    @VisibleForTesting
    public SysTrafficTracer trafficTracer;
    private Context context;
    /**
     * Ten named traces, filled in init, keyed by the names that fillTopProcess also looks up under
     * the "bg_" prefix. A ConcurrentHashMap because executor tasks and report building iterate it
     * from other threads.
     */
    private Map<String, BgTrafficTrace> bgTraceMap;
    /**
     * At most maxSummarySize snapshots of the running totals, oldest first. It is read and changed
     * under synchronized(this) in fillSummaryList, calculateBgMobileBytes and resetData.
     */
    private LinkedList<HashMap<String, Long>> bgSummaryList;
    private CIPStorageCenter storage;
    private int maxSummarySize;
    private Gson gson;
    /**
     * One thread, so pause and resume jobs on the traces run one at a time in the order they were
     * queued.
     */
    private ExecutorService executor;
    private StringSerializer<LinkedList<HashMap<String, Long>>> summarySerializer;
    // 后台进程统计时间
    private long bgStartTime;
    /**
     * Set at the end of init; while it is false, resetData does nothing, so the foreground
     * callback cannot touch state that was never loaded.
     */
    private volatile boolean hasInit;
    /**
     * 上次轮询时所有进程是否都处于后台
     */
    private volatile boolean allProcessBgFlag;
    /**
     * 是否已通知各进程开始记录后台流量
     */
    private volatile boolean isEnableTrace;


    /**
     * Drawn once per class load, in [0, 1), so every init in this process gets the same sampling
     * answer for a given rate.
     */
    private static final double randomSample = Math.random();

    /**
     * Builds only in-memory structures. Storage, the traces and the polling task are set up in
     * init.
     */
    public TrafficBgSysManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0590d300494bf47045d0eff064f375e2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0590d300494bf47045d0eff064f375e2");
            return;
        }
        bgTraceMap = new ConcurrentHashMap<>();
        bgSummaryList = new LinkedList<>();
        // Caps bgSummaryList: with a limit of 20, adding a 21st entry drops the oldest.
        maxSummarySize = 20;
        gson = new Gson();
        executor = Jarvis.newSingleThreadExecutor("bg-traffic-trace");
        bgStartTime = 0;
        // Turns the summary list into JSON text for storage and back. The reader returns null when
        // the text can't be parsed, and loadSummaryStorage turns that into an empty list.
        summarySerializer = new StringSerializer<LinkedList<HashMap<String, Long>>>() {
            @Override
            public LinkedList<HashMap<String, Long>> deserializeFromString(String s) {
                return deserializeSummary(s);
            }

            @Override
            public String serializeAsString(LinkedList<HashMap<String, Long>> object) {
                return serializeSummary(object);
            }

            private LinkedList<HashMap<String, Long>> deserializeSummary(String s) {
                if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "6ebae93654bc97f94bfb0603ada0950f", 4611686018427387904L)) {
                    return (LinkedList<HashMap<String, Long>>) PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "6ebae93654bc97f94bfb0603ada0950f");
                }
                LinkedList<HashMap<String, Long>> list = null;
                try {
                    // A TypeToken keeps the generic element types, so the values come back as Long
                    // rather than Gson's default number type.
                    list = gson.fromJson(s, new TypeToken<LinkedList<HashMap<String, Long>>>() {
                    }.getType());
                } catch (Throwable throwable) {
                    XLog.d(TAG, "deserializeFromString error:", throwable);
                }
                return list;
            }

            private String serializeSummary(LinkedList<HashMap<String, Long>> object) {
                if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, "45753786640312ad9366764204ef6a27", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, "45753786640312ad9366764204ef6a27");
                }
                return gson.toJson(object);
            }
        };
    }


    /**
     * Lazy singleton with double-checked locking; the volatile sInstance makes the unlocked first
     * check valid.
     */
    public static TrafficBgSysManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "62c75745d5cd574ab26371015b202757", 4611686018427387904L)) {
            return (TrafficBgSysManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "62c75745d5cd574ab26371015b202757");
        }
        if (sInstance == null) {
            synchronized (TrafficBgSysManager.class) {
                if (sInstance == null) {
                    sInstance = new TrafficBgSysManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Must be called once with a Context. The returned state is partly ready: the polling setup
     * runs on another thread, and hasInit is set before that thread finishes.
     */
    public void init(@NonNull final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "4c8fd231dddab49e7d230b4c0f88a7f3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "4c8fd231dddab49e7d230b4c0f88a7f3");
            return;
        }
        // Leaves everything unset when the stored switch or the sample says no. In that case
        // hasInit stays false and resetData never runs.
        if (!registerHorn(context)) {
            return;
        }
        this.context = context;
        this.storage = CIPStorageCenter.instance(context, BG_SYSTEM_TRAFFIC_KEY);

        // The limit is read once per init, so a limit that arrives later through the config
        // callback takes effect only on a later init.
        this.bgTrafficLimit = readTrafficLimit(context);

        // Generic per-channel traces; the entries below use the business-specific and URI-detail
        // trace types.
        bgTraceMap.put("mtWebview", new BgTrafficTrace("mtWebview"));
        bgTraceMap.put("pike", new BgTrafficTrace("pike"));
        bgTraceMap.put("shark", new BgTrafficTrace("shark"));
        bgTraceMap.put("cronetMetrics", new BgTrafficTrace("cronetMetrics"));
        bgTraceMap.put("IMSocket", new BgTrafficTrace("IMSocket"));
        bgTraceMap.put("downloadManager", new BgTrafficTrace("downloadManager"));

        bgTraceMap.put("novel", new BgBusinessMobileTrafficTrace("novel"));
        bgTraceMap.put("vod", new BgBusinessMobileTrafficTrace("vod"));
        bgTraceMap.put("URIDetail", new UriDetailTrafficTrace());
        bgTraceMap.put("mtlive", new BgBusinessMobileTrafficTrace("mtlive"));

        // Needs this.context, which is why it runs after the assignment above.
        registerTraceReceiver();

        // Registered for both interfaces, so foreground switches reset the state and resumed
        // activities record the last page.
        AppBus.getInstance().register((AppBus.OnForegroundListener) this);
        AppBus.getInstance().register((Application.ActivityLifecycleCallbacks) this);
        // The lock, the tracer, the storage reads and the loop setup run off the calling thread.
        // The loop starts only after the totals and the summary list have been loaded.
        Jarvis.obtainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bf3baf3e576d5689ca8e2af50d60d431", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bf3baf3e576d5689ca8e2af50d60d431");
                    return;
                }
                try {
                    // When the app starts already fully in the background, the start time is
                    // recorded and the traces are enabled at once instead of waiting for the first
                    // poll.
                    if (ProcessUtil.isAllProcessBg(context)) {
                        setBgStartTimeNow();
                        getInstance().setTraceEnabled(true);
                    }
                    // An IOException from here or later in the block skips the loop setup, so
                    // polling never starts in this process; the finally block still logs the lock
                    // state if the lock was made.
                    processLock = ProcessFileLock.create(context, "bg_traffic_process.lock");
                    trafficTracer = SysTrafficTracerFactory.create(context);
                    // Restores totals left by an earlier process in the same background period. A
                    // value of 0 means none was stored or resetData has cleared it.
                    totalBgBytes = readStorageLongInstance(BG_SYSTEM_TRAFFIC_KEY);
                    totalTxBytes = readStorageLongInstance(BG_SYSTEM_TX_TRAFFIC_KEY);
                    totalRxBytes = readStorageLongInstance(BG_SYSTEM_RX_TRAFFIC_KEY);
                    loadSummaryStorage();
                    XLog.i(TAG, "init 获取到进程锁的进程: " +
                            ProcessUtils.getCurrentProcessName() +
                            "，totalBgMobileBytes: " +
                            totalBgBytes +
                            "，totalTxBgMobileBytes: " +
                            totalTxBytes +
                            "，totalRxBgMobileBytes: " +
                            totalRxBytes);
                    // Starts the repeating check only after trafficTracer is set, because each
                    // background run calls trafficTracer.fillSnapshot.
                    scheduleTraceLoopInstance();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (processLock != null) {
                        processLock.logLockState();
                    }
                }
            }
        });

        // Set while the background task may still be running, so resetData can clear fields that
        // the task is about to fill.
        hasInit = true;
    }

    /**
     * Picks the background start time from the current uptime or the stored one, then saves the
     * choice.
     */
    private void setBgStartTimeNow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a7b36971280459109ad1b3780a567be1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a7b36971280459109ad1b3780a567be1");
            return;
        }
        // uptimeMillis stops during deep sleep and restarts at zero on reboot, so durations built
        // from it leave out deep-sleep time.
        final long bgStartTimeCurrent = SystemClock.uptimeMillis();
        final long bgStartTimeFromCip = readBgStartTime();
        // An uptime smaller than the stored one means the device rebooted. Example: stored
        // 9000000, now 2000000, so bgStartTime becomes 2000000. A stored 0 means nothing was saved
        // or a reset cleared it.
        if (bgStartTimeCurrent < bgStartTimeFromCip || bgStartTimeFromCip == 0) { // 第一次进入、安装之后、清除存储、切前台的情况需要重置bg_start_time
            bgStartTime = bgStartTimeCurrent;
            XLog.i(TAG, "setBgStartTime 首次安装或者清除存储或者切前台，bgStartTimeCurrent: " + bgStartTimeCurrent);
        } else if (bgStartTimeFromCip < bgStartTimeCurrent) { // 进程杀掉后重启，马上进入后台的情况
            bgStartTime = bgStartTimeFromCip;
            XLog.i(TAG, "setBgStartTime 为进程重启，马上入后台的情况，bgStartTimeFromCip: " + bgStartTimeFromCip);
        }
        // Saves the chosen value so a process restarted later in the same background period can
        // take the second branch above.
        saveBgStartTime(bgStartTime);
    }

    /**
     * 处理 Horn 配置变化，写入本地存储
     */
    @VisibleForTesting
    public void applyHornConfig(Context context, boolean isEnable, String result) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(isEnable ? (byte) 1 : (byte) 0), result}, this, changeQuickRedirect, false, "14760718bf2767896508d5db240220ee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(isEnable ? (byte) 1 : (byte) 0), result}, this, changeQuickRedirect, false, "14760718bf2767896508d5db240220ee");
            return;
        }
        try {
            // A disabled or empty config, or a missing context, leaves the stored values as they
            // were.
            if (!isEnable || TextUtils.isEmpty(result) || context == null) {
                return;
            }
            // The same storage name and mode are read back by registerHorn and readTrafficLimit.
            CIPStorageCenter hornConfig = CIPStorageCenter.instance(context,
                    "metrics_bg_mobile_traffic_horn",
                    2);
            JSONObject jsonObject = new JSONObject(result);
            // Throws JSONException when this object is absent; the catch below then skips all
            // three writes.
            JSONObject config = jsonObject.getJSONObject("bg_mobile_traffic_config");
            boolean command = config.optBoolean("enable_bg_mobile_traffic", false);
            double rate = config.optDouble("bg_mobile_traffic_rate", -1);
            // Rate defaults to -1, which can never beat a sample in [0, 1). The limit defaults to
            // 104857600 bytes.
            long limit = config.optLong("bg_mobile_traffic_limit", 100 * 1024 * 1024);
            hornConfig.setBoolean("enable_bg_mobile_traffic", command);
            hornConfig.setDouble("bg_mobile_traffic_rate", rate);
            hornConfig.setLong("bg_mobile_traffic_limit", limit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers the config callback and returns whether this process should track, using the
     * stored switch and rate.
     */
    @VisibleForTesting
    public boolean registerHorn(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "41bb010325ae8f1497406e151bb3df9c", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "41bb010325ae8f1497406e151bb3df9c")).booleanValue();
        }
        // The callback only writes to storage. Its values affect this process only on a later call
        // to registerHorn or readTrafficLimit.
        Horn.register("metrics_bg_mobile_traffic_horn", new HornCallback() {
            @Override
            public void onChanged(boolean isEnable, String result) {
                if (PatchProxy.isSupport(new Object[]{new Byte(isEnable ? (byte) 1 : (byte) 0), result}, this, changeQuickRedirect, false, "dff095a6166ef7b66bde64f4899a27c6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(isEnable ? (byte) 1 : (byte) 0), result}, this, changeQuickRedirect, false, "dff095a6166ef7b66bde64f4899a27c6");
                    return;
                }
                applyHornConfig(context, isEnable, result);

            }
        });

        CIPStorageCenter hornConfig = CIPStorageCenter.instance(context,
                "metrics_bg_mobile_traffic_horn",
                2);
        // These reads see whatever the callback has stored by the time this line runs.
        boolean command = hornConfig.getBoolean("enable_bg_mobile_traffic", false);
        double rate = hornConfig.getDouble("bg_mobile_traffic_rate", -1);
        // Example: rate 0.1 with a sample of 0.05 gives true; the same rate with a sample of 0.3
        // gives false. A sample is never below 0, so a rate of 0 or less always gives false.
        return command
                &&
                rate > randomSample;
    }

    /**
     * Falls back to 104857600 bytes when no limit has been stored.
     */
    private long readTrafficLimit(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "4af169d4845e2dcae80a4216187b3e52", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "4af169d4845e2dcae80a4216187b3e52")).longValue();
        }
        CIPStorageCenter hornConfig = CIPStorageCenter.instance(context,
                "metrics_bg_mobile_traffic_horn",
                2);
        return hornConfig.getLong("bg_mobile_traffic_limit", 100 * 1024 * 1024);
    }

    /**
     * Hands out the live map, so callers see and can change the same trace objects that reports
     * read.
     */
    public Map<String, BgTrafficTrace> getBgTraceMap() {
        return bgTraceMap;
    }

    /**
     * Schedules the background state machine. Each run sees one of three cases: fully in the
     * background, just left the background, or in the foreground as before.
     */
    private void scheduleTraceLoopInstance() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e296a2e165667b089815658ad297c3ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e296a2e165667b089815658ad297c3ff");
            return;
        }
        // The scheduler gets an initial value of 0, an interval of 32 * 1000L = 32000 ms and a
        // task name.
        StrategyException.scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "328bb763f59bff73e3323c1333c9936f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "328bb763f59bff73e3323c1333c9936f");
                    return;
                }
                // allProcessBgFlag keeps what this run saw, so the next run can spot the move back
                // to the foreground.
                if (ProcessUtil.isAllProcessBg(context)) {
                    allProcessBgFlag = true;
                    // Once the total reaches the limit, later runs skip counting and the report,
                    // so the report goes out at most once per background period.
                    if (totalBgBytes < bgTrafficLimit) {
                        // The isEnableTrace guard sends "enableTrace" only on the first run of
                        // each background period; resetData clears it again.
                        if (!isEnableTrace) {
                            // 后台开始时间尚未记录时补记
                            if (bgStartTime == 0) {
                                setBgStartTimeNow();
                            }
                            sendTypeBroadcast("enableTrace");
                            isEnableTrace = true;
                        }
                        // The first background run only takes a baseline, because there is no
                        // earlier snapshot to subtract from yet.
                        if (foregroundTraffic == null) {
                            foregroundTraffic = new TrafficSnapshot();
                            trafficTracer.fillSnapshot(foregroundTraffic, true);
                        } else {
                            // Later runs add the growth since the previous snapshot;
                            // calculateBgMobileBytes moves foregroundTraffic forward.
                            calculateBgMobileBytes(foregroundTraffic);
                        }
                        XLog.d(TAG, "updateSystemTrafficLoop 当前处于后台，且后台移动流量未达阈值，通知所有进程记录数据，totalBgMobileBytes: " +
                                totalBgBytes +
                                "，totalBgTrafficLimit: " +
                                bgTrafficLimit);
                    } else {
                        XLog.d(TAG, "updateSystemTrafficLoop 当前处于后台，且后台移动流量已达阈值，不处理继续轮询，totalBgMobileBytes: " +
                                totalBgBytes +
                                "，totalBgTrafficLimit: " +
                                bgTrafficLimit
                        );
                    }
                } else if (allProcessBgFlag) {
                    // Tells the other processes to drop their data, then clears the local state.
                    // This also covers a move to the foreground that onForeground did not report.
                    sendTypeBroadcast("disableCleanResetTrace");
                    resetData();
                    allProcessBgFlag = false;
                    XLog.d(TAG, "updateSystemTrafficLoop 后台切换到前台，数据重制");

                } else {
                    XLog.d(TAG, "updateSystemTrafficLoop 当前为前台，上次轮询非后台，不处理继续轮询");
                }
            }
        }, 0,
                32 * 1000L, "allProcessBg");
    }

    /**
     * Called by AppBus on a move to the foreground. It does the same reset as the loop does on
     * that change, so whichever comes first clears the state.
     */
    @Override
    public void onForeground() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c5b0ca52e1d85d96860dab0b36946812", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c5b0ca52e1d85d96860dab0b36946812");
            return;
        }
        XLog.d(TAG, "onForeground 切到前台，通知所有进程清除数据，并重置状态，hasInit: " + hasInit);
        // The broadcast goes out even before init has finished; resetData itself is skipped while
        // hasInit is false.
        sendTypeBroadcast("disableCleanResetTrace");
        resetData();
    }

    // DetailBgTrafficTraceReceiver registerReceiver
    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    private void registerTraceReceiver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2ab137c82927181c87bd192bc1da041b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2ab137c82927181c87bd192bc1da041b");
            return;
        }
        // Listens on the same "bgTraffic" action that sendTypeBroadcast and
        // broadcastDisableSaveTrace use, so this process also receives its own commands.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("bgTraffic");
        DetailBgTrafficTraceReceiver detailBgTrafficTracereceiver = new DetailBgTrafficTraceReceiver();
        context.registerReceiver(detailBgTrafficTracereceiver, intentFilter);
    }

    /**
     * Sends "disableSaveTrace" as an ordered broadcast and passes a result receiver; Android calls
     * that receiver after every other receiver has handled the broadcast.
     */
    public void broadcastDisableSaveTrace() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "03fec151a34a5c0264ca4a2684a9772f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "03fec151a34a5c0264ca4a2684a9772f");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("type", "disableSaveTrace");
        intent.setAction("bgTraffic");
        // Using an ordered broadcast means reportData runs after every listening receiver has
        // handled "disableSaveTrace".
        context.sendOrderedBroadcast(intent, null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "7830209efb3c3963074af619807972df", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "7830209efb3c3963074af619807972df");
                    return;
                }
                // The report is built in the process that sent the broadcast, from this object's
                // fields and traces.
                reportData();

            }
        }, null, Activity.RESULT_OK, null, null);
    }

    // 通过sendBroadcast发送广播，进行类型通讯
    private void sendTypeBroadcast(final String type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, "dc2f2258586de7d327d6abc829e3af68", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, "dc2f2258586de7d327d6abc829e3af68");
            return;
        }
        // An unordered broadcast with nothing waiting on the result. Types sent here are
        // "enableTrace", "saveTrace" and "disableCleanResetTrace". A failure is caught, so a
        // polling run continues.
        try {
            Intent intent = new Intent();
            intent.putExtra("type", type);
            intent.setAction("bgTraffic");
            context.sendBroadcast(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * storage stays null when init returned early, and then writes are dropped.
     */
    private void putStorageLong(String key, long value) {
        if (PatchProxy.isSupport(new Object[]{key, new Long(value)}, this, changeQuickRedirect, false, "924339c470ba7f5b1bdb8beab0d3eecc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, new Long(value)}, this, changeQuickRedirect, false, "924339c470ba7f5b1bdb8beab0d3eecc");
            return;
        }
        if (storage != null) {
            storage.setLong(key, value);
        }
    }

    /**
     * 0 is stored on reset, and setBgStartTimeNow reads 0 as "no start time".
     */
    private void saveBgStartTime(long bgStartTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(bgStartTime)}, this, changeQuickRedirect, false, "43c505234386283652cf51798fea38c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(bgStartTime)}, this, changeQuickRedirect, false, "43c505234386283652cf51798fea38c6");
            return;
        }
        if (storage != null) {
            storage.setLong(BG_TIME_KEY, bgStartTime);
        }
    }

    /**
     * Returns 0 when no value is stored or storage is not set up, which sends setBgStartTimeNow to
     * its reset branch.
     */
    private long readBgStartTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "560f3ac7803244ff98519f66fc451e15", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "560f3ac7803244ff98519f66fc451e15")).longValue();
        }
        if (storage != null) {
            return storage.getLong(BG_TIME_KEY, 0);
        }
        return 0;
    }

    /**
     * Returns 0 both for a missing key and when storage is not set up.
     */
    private long readStorageLongInstance(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "5384e0101252cac172ecf6ad8d43d9d9", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "5384e0101252cac172ecf6ad8d43d9d9")).longValue();
        }
        if (storage != null) {
            return storage.getLong(key, 0);
        }
        return 0;
    }

    /**
     * Persisted so that the page survives a restart and can be reported later.
     */
    private void saveLastPage(String lastPage) {
        if (PatchProxy.isSupport(new Object[]{lastPage}, this, changeQuickRedirect, false, "4e21df3c2849e4db6f223c61b7b80ae0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{lastPage}, this, changeQuickRedirect, false, "4e21df3c2849e4db6f223c61b7b80ae0");
            return;
        }
        if (storage != null) {
            storage.setString("lastPage", lastPage);
        }
    }

    private String getLastPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f58a327cda3050b18cee92573af7796c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f58a327cda3050b18cee92573af7796c");
        }
        if (storage != null) {
            // "-" stands in when no page was ever stored.
            return storage.getString("lastPage", "-");
        }
        return "-";
    }

    /**
     * Builds the report: a trace JSON holding the duration, the summary list and each trace's
     * data, plus top-level fields about the process that used the most traffic. It is sent with
     * totalBgBytes as the value.
     */
    private void reportData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "30e195d67f65011b50942c3ee0ec7694", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "30e195d67f65011b50942c3ee0ec7694");
            return;
        }
        JSONObject trace = new JSONObject();
        HashMap<String, Object> optional = new HashMap<>();
        // With bgStartTime still 0, the duration counts from device uptime zero.
        final long elapsedBgTimeMillis = SystemClock.uptimeMillis() - bgStartTime;
        // Rounds down to whole minutes. Example: start 1000000, now 4600000, so 3600000 ms gives
        // 60 minutes, which falls in bucket "M_60".
        final long bgMinutes = TimeUnit.MILLISECONDS.toMinutes(elapsedBgTimeMillis);
        try {
            trace.put("bgMinutes", bgMinutes);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // fillTraceData must come before fillTopProcess, which reads the "bg_" arrays it writes
        // into trace.
        fillSummaryList(trace);
        fillTraceData(bgStartTime, trace);
        fillTopProcess(trace, optional);
        optional.put("bgMinutesStatus", getBgTimeBucket(bgMinutes));
        optional.put("trace", trace);
        XLog.i(TAG, "reportData 后台开始时间: " + bgStartTime + "，optional: " + optional);
        // The event carries totalBgBytes as its value; the extra data, including the trace object,
        // goes in optional.
        Babel.logRT(new Log.Builder("")
                .optional(optional)
                .lv4LocalStatus(true)
                .reportChannel(ReportChannelManager.getInstance().getReportChannel())
                .tag("mobile.traffic.trace.background").value(totalBgBytes).build());
    }

    /**
     * Sums the entries of every "bg_" array in trace, except the URI-detail one, per process,
     * business, channel and background-play flag. It then writes the group with the largest total
     * and the overall figures into optional.
     */
    private void fillTopProcess(final JSONObject trace, HashMap<String, Object> optional) {
        if (PatchProxy.isSupport(new Object[]{trace, optional}, this, changeQuickRedirect, false, "59a6ce8b959e0dbb24d56c710050edea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{trace, optional}, this, changeQuickRedirect, false, "59a6ce8b959e0dbb24d56c710050edea");
            return;
        }
        // Keys are equal when their four identity fields match, whatever their byte counts are, so
        // entries from one source merge into one TrafficStat.
        HashMap<ProcessTrafficKey, TrafficStat> processTrafficStat = new HashMap<>();
        for (String key : bgTraceMap.keySet()) {
            try {
                // The URI-detail trace is skipped; only per-business arrays feed the top-process
                // choice.
                if (TextUtils.equals("URIDetail", key)) {
                    continue;
                }
                // Entries only count when their trace key is "bg_" plus the map key; a missing
                // array is skipped.
                JSONArray subTrace = trace.optJSONArray("bg_" + key);
                if (subTrace != null) {
                    for (int i = 0; i < subTrace.length(); i++) {
                        Object item = subTrace.get(i);
                        if (item instanceof JSONObject) {
                            JSONObject jsonItem = (JSONObject) item;
                            // Missing fields fall back to optString's empty string, false or 0, so
                            // entries without them group under one empty key.
                            ProcessTrafficKey trafficKey = new ProcessTrafficKey();
                            trafficKey.businessName = jsonItem.optString("business");
                            trafficKey.channel = jsonItem.optString("channel");
                            trafficKey.enableBgPlay = jsonItem.optBoolean("enableBgPlay");
                            trafficKey.processName = jsonItem.optString("processName");
                            trafficKey.upTotal = jsonItem.optLong("upTotal");
                            trafficKey.downTotal = jsonItem.optLong("downTotal");

                            // Example: two entries for the same process, business and channel, one
                            // with up 100 and down 200 and one with up 50 and down 300, end up in
                            // a single TrafficStat that both were added to.
                            if (processTrafficStat.containsKey(trafficKey)) {
                                TrafficStat trafficStat = processTrafficStat.get(trafficKey);
                                if (trafficStat != null) {
                                    trafficStat.add(trafficKey.downTotal, trafficKey.upTotal, false, true);
                                }
                            } else {
                                processTrafficStat.put(trafficKey, new TrafficStat(trafficKey.downTotal, trafficKey.upTotal, false, true));
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // Starts at 0 with an empty key, so when nothing was collected or every total is 0, the
        // top fields come out null and false.
        long maxTraffic = 0;
        ProcessTrafficKey processKey = new ProcessTrafficKey();
        for (Map.Entry<ProcessTrafficKey, TrafficStat> entry : processTrafficStat.entrySet()) {
            ProcessTrafficKey key = entry.getKey();
            TrafficStat trafficStat = entry.getValue();

            // A strict comparison, so on equal totals the group met first in HashMap order wins.
            if (trafficStat.totalBytes > maxTraffic) {
                maxTraffic = trafficStat.totalBytes;
                processKey = key;
            }
        }
        // Upstream and downstream come from the system-wide counters, while the top fields come
        // from the per-business traces.
        optional.put("topProcess", processKey.processName);
        optional.put("topBusiness", processKey.businessName);
        optional.put("topChannel", processKey.channel);
        optional.put("enableBgPlay", processKey.enableBgPlay);
        optional.put("upStream", totalTxBytes);
        optional.put("downStream", totalRxBytes);
        optional.put("lastPage", getLastPage());
    }

    /**
     * Adds the summary list to trace, with each ts turned into a formatted date string.
     */
    private void fillSummaryList(final JSONObject trace) {
        if (PatchProxy.isSupport(new Object[]{trace}, this, changeQuickRedirect, false, "5d95ff0c5d434f6ef023596f1584a0f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{trace}, this, changeQuickRedirect, false, "5d95ff0c5d434f6ef023596f1584a0f4");
            return;
        }
        JSONArray jsonArray;
        // Copies under the same lock that calculateBgMobileBytes and resetData hold, so the list
        // does not change while it is being copied.
        synchronized (this) {
            jsonArray = new JSONArray(bgSummaryList);
        }
        for (int i = 0, size = jsonArray.length(); i < size; i++) {
            try {
                JSONObject json = jsonArray.getJSONObject(i);
                // The maps are wrapped as new JSONObjects in the array, so this change leaves the
                // numeric ts in bgSummaryList as it was. An entry that fails here keeps its raw
                // value.
                json.put("ts", TimeUtil.formatDateTime(json.getLong("ts")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            trace.put("bgSysSummaryList", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each trace decides its own data for the given start time; a null result adds no key.
     */
    private void fillTraceData(long bgStartTime, final JSONObject trace) {
        if (PatchProxy.isSupport(new Object[]{new Long(bgStartTime), trace}, this, changeQuickRedirect, false, "e60d4bb810807828048e455a90989453", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(bgStartTime), trace}, this, changeQuickRedirect, false, "e60d4bb810807828048e455a90989453");
            return;
        }
        for (BgTrafficTrace bgTrafficTrace : bgTraceMap.values()) {
            try {
                // One trace throwing JSONException skips only that trace.
                Object traceData = bgTrafficTrace.getTraceData(bgStartTime);
                if (traceData != null) {
                    trace.put(bgTrafficTrace.getTraceKey(), traceData);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Works on the singleton's map even when called on another instance, and calls setEnabled only
     * when the state differs.
     */
    public void setTraceEnabled(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "8c6b2b56c4dcadb55a6fb889572ebbb8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "8c6b2b56c4dcadb55a6fb889572ebbb8");
            return;
        }
        for (BgTrafficTrace bgTrafficTrace : getInstance().getBgTraceMap().values()) {
            if (bgTrafficTrace.isEnabled() != enable) {
                bgTrafficTrace.setEnabled(enable);
            }
        }
    }

    /**
     * Queues pause calls for every trace, then clears all counters.
     */
    public void pauseTraces() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "835b8d22c25ddf238071a5cf25fc8141", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "835b8d22c25ddf238071a5cf25fc8141");
            return;
        }
        // The pauses run on the single executor, so they stay in order with resumeTraces calls.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5a67cc0c6b28b6e93b4d8a24dac6dbf0", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5a67cc0c6b28b6e93b4d8a24dac6dbf0");
                    return;
                }
                for (BgTrafficTrace bgTrafficTrace : getInstance().getBgTraceMap().values()) {
                    bgTrafficTrace.pause();
                }
            }
        });
        // Runs on the calling thread right away, not after the queued pauses.
        resetData();
    }

    /**
     * Queues resume calls on the same single-thread executor, so they run after any pause calls
     * queued earlier.
     */
    public void resumeTraces() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d03373e45f33be8caeeb3005322c182c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d03373e45f33be8caeeb3005322c182c");
        } else {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9fe971f4f33b7856e454d4c3d6bf3523", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9fe971f4f33b7856e454d4c3d6bf3523");
                        return;
                    }
                    for (BgTrafficTrace bgTrafficTrace : getInstance().getBgTraceMap().values()) {
                        bgTrafficTrace.resume();
                    }
                }
            });
        }

    }

    /**
     * Returns every counter, the summary list and the start time, both in memory and in storage,
     * to the state of a new background period.
     */
    private void resetData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "daad553f5274c4cee9242d5e096e22ef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "daad553f5274c4cee9242d5e096e22ef");
            return;
        }
        // Does nothing before init has finished its synchronous part, since storage and context
        // would not be set.
        if (hasInit) {
            XLog.d(TAG, "resetData isEnableTrace: " + isEnableTrace);
            if (isEnableTrace) {
                isEnableTrace = false;
            }
            // Clearing the baseline makes the next background poll take a fresh snapshot instead
            // of adding traffic used while in the foreground.
            foregroundTraffic = null;
            totalBgBytes = 0;
            totalTxBytes = 0;
            totalRxBytes = 0;
            putStorageLong(BG_SYSTEM_TRAFFIC_KEY, 0);
            putStorageLong(BG_SYSTEM_TX_TRAFFIC_KEY, 0);
            putStorageLong(BG_SYSTEM_RX_TRAFFIC_KEY, 0);
            // Clearing the list and its stored copy under one lock keeps them matched with any
            // summary write running at the same time.
            synchronized (this) {
                bgSummaryList.clear();
                clearSummaryStorage();
            }
            // 0 marks "no start time", so the next background poll records a new one.
            bgStartTime = 0;
            saveBgStartTime(0);
            traceSnapshot = null;
        }

    }

    /**
     * Takes a new system snapshot, adds its growth over trafficSnapshot to the three totals, keeps
     * the summary list up to date, and reports once the total reaches the limit. Otherwise it
     * moves the baseline forward. The totals are persisted after every call.
     */
    @VisibleForTesting
    public void calculateBgMobileBytes(TrafficSnapshot trafficSnapshot) {
        if (PatchProxy.isSupport(new Object[]{trafficSnapshot}, this, changeQuickRedirect, false, "488b755bcce00f205d928f68c1684e45", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{trafficSnapshot}, this, changeQuickRedirect, false, "488b755bcce00f205d928f68c1684e45");
            return;
        }
        // A null baseline adds nothing and leaves all state unchanged.
        if (trafficSnapshot == null) {
            return;
        }
        // trafficTracer must be set, which the init task does before scheduling the loop that
        // calls this.
        TrafficSnapshot currentTrafficSnapshot = new TrafficSnapshot();
        trafficTracer.fillSnapshot(currentTrafficSnapshot, true);
        long currentBgMobileTraffic = 0;
        // A delta is only taken when both readings are positive, and a negative result counts as
        // 0. Example: 5000000 then 7500000 adds 2500000; 5000000 then 1000 (counters restarted)
        // adds 0.
        if (currentTrafficSnapshot.backgroundMobileBytes > 0
                && trafficSnapshot.backgroundMobileBytes > 0) {
            currentBgMobileTraffic = currentTrafficSnapshot.backgroundMobileBytes - trafficSnapshot.backgroundMobileBytes;
            if (currentBgMobileTraffic <= 0) {
                currentBgMobileTraffic = 0;
            }
        }

        long currentTxBgMobileTraffic = 0;
        if (currentTrafficSnapshot.txBgMobileBytes > 0
                && trafficSnapshot.txBgMobileBytes > 0) {
            currentTxBgMobileTraffic = currentTrafficSnapshot.txBgMobileBytes - trafficSnapshot.txBgMobileBytes;
            if (currentTxBgMobileTraffic <= 0) {
                currentTxBgMobileTraffic = 0;
            }
        }

        long currentRxBgMobileTraffic = 0;
        if (currentTrafficSnapshot.rxBgMobileBytes > 0
                && trafficSnapshot.rxBgMobileBytes > 0) {
            currentRxBgMobileTraffic = currentTrafficSnapshot.rxBgMobileBytes - trafficSnapshot.rxBgMobileBytes;
            if (currentRxBgMobileTraffic <= 0) {
                currentRxBgMobileTraffic = 0;
            }
        }

        // Sums grow by the clamped deltas only, so a reading that goes backward never lowers a
        // total.
        totalBgBytes = totalBgBytes + currentBgMobileTraffic;
        totalTxBytes = totalTxBytes + currentTxBgMobileTraffic;
        totalRxBytes = totalRxBytes + currentRxBgMobileTraffic;

        // The first call only sets the summary baseline and writes no entry.
        if (traceSnapshot == null) {
            traceSnapshot = currentTrafficSnapshot;
        } else if ((currentTrafficSnapshot.backgroundMobileBytes - traceSnapshot.backgroundMobileBytes) > 10 * 1024 * 1024) {
            HashMap<String, Long> trafficDataMap = new HashMap<>();
            trafficDataMap.put("totalBytes", totalBgBytes);
            trafficDataMap.put("txBytes", totalTxBytes);
            trafficDataMap.put("rxBytes", totalRxBytes);
            trafficDataMap.put("ts", TimeUtil.currentTimeMillis());
            synchronized (this) {
                bgSummaryList.add(trafficDataMap);
                sendTypeBroadcast("saveTrace");
                // Trims after adding, so the list is back to at most maxSummarySize entries when
                // it is saved.
                if (bgSummaryList.size() > maxSummarySize) {
                    bgSummaryList.removeFirst();
                }
                // Saved while the lock is still held, so the stored copy matches the list in
                // memory.
                saveSummaryList(bgSummaryList);
            }
            // Moving this baseline only when an entry is written measures the next 10485760 bytes
            // from this point.
            traceSnapshot = currentTrafficSnapshot;
        }

        // Example: limit 104857600 and a new total of 104900000 starts the broadcast and the
        // report. foregroundTraffic is then not moved, and the loop stops calling this method
        // until a reset.
        if (totalBgBytes >= bgTrafficLimit) {
            broadcastDisableSaveTrace();
            XLog.i(TAG, "calculateBgMobileBytes 数据上报，超过阈值: " + bgTrafficLimit + "，轮询系统总流量: " + totalBgBytes);
        } else {
            // Moving the baseline here makes the next poll count only traffic used after this
            // snapshot.
            foregroundTraffic = currentTrafficSnapshot;
            XLog.i(TAG, "calculateBgMobileBytes 未达阈值不上报，轮询系统总流量: " +
                    totalBgBytes +
                    "，totalTxBgMobileBytes: " +
                    totalTxBytes +
                    "，totalRxBgMobileBytes: " +
                    totalRxBytes

            );
        }

        // Persisting after every call lets a restarted process continue from these totals through
        // the reads in init.
        putStorageLong(BG_SYSTEM_TRAFFIC_KEY, totalBgBytes);
        putStorageLong(BG_SYSTEM_TX_TRAFFIC_KEY, totalTxBytes);
        putStorageLong(BG_SYSTEM_RX_TRAFFIC_KEY, totalRxBytes);
    }


    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{activity, savedInstanceState}, this, changeQuickRedirect, false, "9142c6e00c1838f07a675948e276ac30", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, savedInstanceState}, this, changeQuickRedirect, false, "9142c6e00c1838f07a675948e276ac30");
            return;
        }

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    /**
     * Records each resumed page, so the stored value is the last page seen before the app went to
     * the background.
     */
    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "6e3bf03c4d7e3236a3ff81d57aa470de", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "6e3bf03c4d7e3236a3ff81d57aa470de");
            return;
        }
        saveLastPage(ActivityUtil.getPageName(activity));
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }


    /**
     * Replaces bgSummaryList with the stored list, or with an empty one when nothing is stored or
     * reading fails.
     */
    private void loadSummaryStorage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e189945a962f6b4cb8e2c8c40ee620e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e189945a962f6b4cb8e2c8c40ee620e8");
            return;
        }
        // Uses MetricsEnv's context and the same storage name and mode as saveSummaryList and
        // clearSummaryStorage.
        CIPStorageCenter instance = CIPStorageCenter.instance(MetricsEnv.getInstance().getContext(),
                BG_SYSTEM_TRAFFIC_KEY,
                1);
        try {
            // An empty list is passed as the default for a missing key.
            bgSummaryList = instance.getObject("key_bg_sys_trace", summarySerializer, new LinkedList<HashMap<String, Long>>());
        } catch (Throwable e) {
            XLog.d(TAG, "initBgSysTraceFromStorage error:", e);
        } finally {
            // Covers both a thrown read and a null from the deserializer, so bgSummaryList is
            // never left null.
            if (bgSummaryList == null) {
                bgSummaryList = new LinkedList<>();
            }
        }
    }

    /**
     * Writes the whole list each time; callers hold the lock on this object.
     */
    private void saveSummaryList(LinkedList<HashMap<String, Long>> summaryList) {
        if (PatchProxy.isSupport(new Object[]{summaryList}, this, changeQuickRedirect, false, "472195f0218b2562abddfdb00e94cb50", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{summaryList}, this, changeQuickRedirect, false, "472195f0218b2562abddfdb00e94cb50");
            return;
        }
        CIPStorageCenter storage1 = CIPStorageCenter.instance(MetricsEnv.getInstance().getContext(),
                BG_SYSTEM_TRAFFIC_KEY,
                1);
        storage1.setObject("key_bg_sys_trace", summaryList, summarySerializer);
    }

    /**
     * Removes the stored list, so the next loadSummaryStorage starts empty.
     */
    private void clearSummaryStorage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "965e120c6c9afebeb3b7c310855b6355", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "965e120c6c9afebeb3b7c310855b6355");
            return;
        }
        CIPStorageCenter storage1 = CIPStorageCenter.instance(MetricsEnv.getInstance().getContext(),
                BG_SYSTEM_TRAFFIC_KEY,
                1);
        storage1.remove("key_bg_sys_trace");
    }

    /**
     * Puts the duration into inclusive upper bounds: 30 minutes gives "M_30", 31 gives "M_60", 120
     * gives "M_120" and 121 gives "M>120".
     */
    private String getBgTimeBucket(long bgMinutes) {
        if (PatchProxy.isSupport(new Object[]{new Long(bgMinutes)}, this, changeQuickRedirect, false, "d61d0ed84c76659a41559db7f228f8ab", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Long(bgMinutes)}, this, changeQuickRedirect, false, "d61d0ed84c76659a41559db7f228f8ab");
        }
        if (bgMinutes <= 30) {
            return "M_30";
        }
        if (bgMinutes <= 60) {
            return "M_60";
        }
        if (bgMinutes <= 120) {
            return "M_120";
        }
        return "M>120";
    }

    /**
     * Grouping key for fillTopProcess. downTotal and upTotal travel with it but take no part in
     * equality.
     */
    public static class ProcessTrafficKey {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String businessName;
        public String channel;
        public boolean enableBgPlay;
        public String processName;
        public long downTotal;
        public long upTotal;

        @Override
        public boolean equals(Object o) {
            if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "140dddd70460c37ac3a14f319de50049", 4611686018427387904L)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "140dddd70460c37ac3a14f319de50049")).booleanValue();
            }
            if (this == o) return true;
            if (!(o instanceof ProcessTrafficKey)) return false;
            ProcessTrafficKey that = (ProcessTrafficKey) o;
            // Compares only the background-play flag and the three names; byte counts are ignored,
            // so entries that differ only in traffic are the same key.
            return enableBgPlay == that.enableBgPlay && Objects.equals(businessName, that.businessName) && Objects.equals(channel, that.channel) && Objects.equals(processName, that.processName);
        }

        @Override
        public int hashCode() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2ac8fb587ec7ea587b5481ab0f7d515d", 4611686018427387904L)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2ac8fb587ec7ea587b5481ab0f7d515d")).intValue();
            }
            // Hashes the same four fields that equals compares, which keeps HashMap lookups in
            // fillTopProcess consistent.
            return Objects.hash(businessName, channel, enableBgPlay, processName);
        }
    }

}
