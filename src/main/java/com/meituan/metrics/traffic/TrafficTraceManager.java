/*
 * Keeps one process-wide manager that registers named traffic traces, saves them on a timer and on
 * going to the background, and turns traffic snapshots into alarm reports. Each snapshot from
 * TrafficListenerHub reaches onForegroundChanged and is diffed against the previous one. The main
 * process adds the diffs to the cold-start totals in storage, which other processes read back. The
 * diffs also feed a startup-window check (P0) and a rolling ten-minute check (P1), while
 * background mobile bytes build toward their own threshold. AppBus foreground and background
 * events record switch timestamps and clear the background counters. init must run first, because
 * every callback returns until started is set.
 */
package com.meituan.metrics.traffic;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.RenderChild;
import com.meituan.android.common.metricx.helpers.AppBus;
import com.meituan.android.common.metricx.utils.ProcessUtil;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.config.MetricsConfig2;
import com.meituan.metrics.traffic.listener.ForegroundListener;
import com.meituan.metrics.traffic.listener.TrafficListenerHub;
import com.meituan.metrics.traffic.report.ReportTrafficTraceUtil;
import com.meituan.metrics.traffic.trace.BusinessDetailFilterTrace;
import com.meituan.metrics.traffic.trace.BusinessDetailTrafficTrace;
import com.meituan.metrics.traffic.trace.ColdStartTrace;
import com.meituan.metrics.traffic.trace.DownloadReceiver;
import com.meituan.metrics.traffic.trace.FilterTrafficTrace;
import com.meituan.metrics.traffic.trace.MTWebviewSummaryTrafficTrace;
import com.meituan.metrics.traffic.trace.MtliveSummaryTrace;
import com.meituan.metrics.traffic.trace.NativeHostDetailTrace;
import com.meituan.metrics.traffic.trace.PageStackTrace;
import com.meituan.metrics.traffic.trace.PageTrafficTrace;
import com.meituan.metrics.traffic.trace.SysSummaryTrace;
import com.meituan.metrics.traffic.trace.TrafficTrace;
import com.meituan.metrics.util.TimeUtil;
import com.meituan.metrics.util.TrafficSnapshot;
import com.sankuai.common.utils.ProcessUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Listens on two channels: ForegroundListener delivers traffic snapshots with a background flag,
 * and the AppBus interfaces deliver plain foreground and background transitions.
 */
public class TrafficTraceManager implements AppBus.OnBackgroundListener, AppBus.OnForegroundListener, ForegroundListener {
    /**
     * Static and null until init sets it to a fixed prefix plus the current process name. The
     * serializer and the saveTraceTask log through getTag, so they log with a null tag before
     * init.
     */
    private static String tag;
    private Context context;
    /**
     * Converts the stored timestamp lists under foreground_time_list and background_time_list to
     * and from JSON. A parse failure is caught and logged, and the empty list is returned instead.
     */
    public RenderChild<List<Long>> timeListSerializer = new RenderChild<List<Long>>() {
        @Override
        public List<Long> deserializeFromString(String value) {
            List<Long> result = new ArrayList<>();
            try {
                // Gson can return null here, for example on null input, which replaces the empty
                // default. onForeground and onBackground check for that null.
                result = new Gson().fromJson(value, new TypeToken<List<Long>>() {
                }.getType());
            } catch (Throwable e) {
                XLog.e(getTag(), "timeListSerializer error:", e.getLocalizedMessage());
            }
            return result;
        }

        @Override
        public String serializeAsString(List<Long> list) {
            return new Gson().toJson(list);
        }
    };

    /**
     * Static map keyed by trace name and shared by getTraces, getTraceMap, the save calls and
     * flushTraces. registerTraces fills it only while it is empty, so a second init keeps the
     * first set.
     */
    private static final ConcurrentHashMap<String, TrafficTrace> traces = new ConcurrentHashMap<>();

    private CIPStorageCenter storage;

    /**
     * Volatile so the listener threads see the flag that init sets. Until it is true,
     * onForegroundChanged, onForeground and onBackground return at once.
     */
    private static volatile boolean started = false;

    private boolean bgMobileCounting = false; // 后台移动流量是否在计数中，流量切前台后不再计数
    private long bgThreshold = -1; // 后台移动流量异常阈值
    private long tenMinuteStartTime; // 十分钟流量轮询启动时间戳
    private long tenMinuteRx; // 十分钟统计内的下行流量
    private long tenMinuteTx; // 十分钟统计内的上行流量
    private long coldStartRx = 0; // 本次冷启的下行流量
    private long coldStartTx = 0; // 本次冷启的上行流量
    private String coldStartDate; // 上次冷启日期
    private long processStartTime = -1; // 进程启动时间戳(仅供前台进程上报P0盯盘)
    private long processStartRx = 0; // 进程到当前为止的下行流量（仅供前台进程上报）
    private long processStartTx = 0; // 进程到当前为止的上行流量（仅供前台进程上报）
    /**
     * Baseline for the next diff, replaced on every snapshot. While it is null, both diffs stay 0,
     * so the first snapshot only sets the baseline and then runs the rest of the pipeline with
     * zero growth.
     */
    private TrafficSnapshot lastSnapshot;
    private boolean isMainProcess = false; // 当前进程是否为主进程
    private static volatile long p0Threshold = -1; // 进程启动流量阈值（P0），单位：byte
    private static volatile long p1Threshold = -1; // 10分钟流量阈值（P1），单位：byte
    /**
     * The default is 10 * 1024 * 1024 = 10485760 bytes. init replaces it with the configured
     * value.
     */
    private static volatile long saveThreshold = 10 * 1024 * 1024; // 持久化阈值
    private static volatile Map<String, Set<String>> customTrafficConfig; // 自定义流量配置
    /**
     * Created eagerly at class load. The public constructor can still make other instances, which
     * would share the static map and thresholds but keep their own counters.
     */
    private static final TrafficTraceManager instance = new TrafficTraceManager();

    public int processWindowMinutes = 10; // 计算进程启动流量的窗口期，默认是启动后10分钟
    /**
     * Copied from processWindowMinutes when the object is built, so both windows start at 10. A
     * later change to processWindowMinutes does not move this one.
     */
    public int tenMinuteWindowMinutes = processWindowMinutes; // 计算10分钟流量的轮询窗口期，默认是10分钟

    public static ConcurrentHashMap getTraces() {
        return traces;
    }

    public static String getTag() {
        return tag;
    }

    public TrafficTraceManager() {}

    public static TrafficTraceManager getInstance() {
        return instance;
    }

    /**
     * The order inside init matters. Storage and the old coldStartDate must be loaded before
     * reportOverGigabyteTrace reads them. The thresholds must be read before registerTraces uses
     * customTrafficConfig. The previous cold-start counts are reported before the block below
     * zeroes them.
     */
    public void init(Context context) {
        this.context = context;
        String currentProcessName = ProcessUtils.getCurrentProcessName(context);
        tag = "TrafficTraceManager_" + currentProcessName;
        isMainProcess = ProcessUtils.isMainProcess(context);
        // Every process opens the same storage name, and the cross-process handoff in this class
        // relies on it. The handoff uses keys such as process_start_name, specify_report_process
        // and the last_cold_start values.
        storage = CIPStorageCenter.instance(context, "new_metrics_trace_config", 2);
        // Holds the previous cold-start date here. In the main process it stays only until
        // reportOverGigabyteTrace has used it as the start of its date range.
        coldStartDate = getColdStartDate();
        // 读取流量配置中的阈值
        p0Threshold = MetricsConfig2.getInstance().getConfig().getTrafficConfig().p0Threshold;
        p1Threshold = MetricsConfig2.getInstance().getConfig().getTrafficConfig().p1Threshold;
        bgThreshold = MetricsConfig2.getInstance().getConfig().getTrafficConfig().bgThreshold;
        saveThreshold = MetricsConfig2.getInstance().getConfig().getTrafficConfig().saveThreshold;
        customTrafficConfig = MetricsConfig2.getInstance().getConfig().getTrafficConfig().customTrafficConfig;
        registerTraces();
        XLog.i(tag, "init 开始抓trace，P0_ALARM_THRESHOLD:", p0Threshold, "，P1_ALARM_THRESHOLD:", p1Threshold,
                "，BG_ALARM_THRESHOLD:", bgThreshold, "，OVER_1G_INCREASE_THRESHOLD:", saveThreshold,
                "，CUSTOM_TRAFFIC_CONFIG:", customTrafficConfig);

        // Only the main process closes out the previous cold start and starts a new one. The new
        // one gets today's date, a fresh start time and zeroed rx/tx counters, which
        // handleTracePipeline then grows.
        if (isMainProcess) {
            // 只有主进程注册下载通知的Receiver
            DownloadReceiver.register();
            // 上报并清理上次启动以前的数据库
            String today = TimeUtil.currentSysDate();
            reportOverGigabyteTrace(today);
            // 更新冷启日期
            coldStartDate = today;
            storage.setString("last_cold_start_date", coldStartDate);
            // 记录本次主进程启动时间
            storage.setLong("main_process_start_time", System.currentTimeMillis());
            // 将冷启动流量的下行流量和上行流量设置为0
            storage.setLong("last_cold_start_rx", 0);
            storage.setLong("last_cold_start_tx", 0);
        }
        // Set before the listeners are added, so no snapshot or transition that arrives after
        // registration is dropped by the started check.
        started = true;
        TrafficListenerHub.getInstance().addListener(this);
        TrafficDataStore.markDate("Collect", TimeUtil.currentSysDate());
        // Runs after registerTraces, so loadTraces receives the full set of registered traces.
        TrafficDataStore.loadTraces(traces, true);
        // The periodic task only calls TrafficDataStore.saveTraces on the shared map, so it runs
        // the same way in every process.
        CacheLotteryTask.executor.schedule(saveTraceTask, 10 * 1000, 30 * 1000, "triggerSaveTraceWhenInit");
        AppBus.getInstance().register((AppBus.OnForegroundListener) this);
        AppBus.getInstance().register((AppBus.OnBackgroundListener) this);
        // The P1 window opens at init in every process, whether or not that process ever reports.
        tenMinuteStartTime = System.currentTimeMillis();

        // A process that starts in the background never claims the startup window, so its P0 state
        // comes only from what storage already holds.
        if (!ProcessUtil.isProcessOnForeground(context, currentProcessName)) {
            XLog.i(tag, "init 当前进程启动时不在前台，不用设置启动时间，直接返回");
            return;
        }
        // 获取上次前台启动的进程名
        String processName = storage.getString("process_start_name", "");
        // 上次前台启动的进程已不存活，当前进程作为新的前台启动进程
        if (!ProcessUtil.isProcessRunning(context, processName)) {
            // The recorded starter process is gone, so this process becomes the starter. It writes
            // its own start time and zeroes the stored startup counters.
            recordProcessStart(currentProcessName);
            XLog.i(tag, "init 启动时上次启动进程", processName, "未存活，重置进程启动流量，记录本次启动时间:",
                    TimeUtil.formatTimeStamp(processStartTime));
        } else if (processName.equals(currentProcessName)) { // 上次启动进程与当前进程相同，同样重置启动记录
            // Same name but a new launch, for example after the process restarted, so the startup
            // window starts over.
            recordProcessStart(currentProcessName);
            XLog.i(tag, "init 启动时上次启动进程与当前进程相同，重置进程启动流量，记录本次启动时间:",
                    TimeUtil.formatTimeStamp(processStartTime));
        } else {
            // 上次前台启动的进程还存活，且不是当前进程，不重置启动记录
            XLog.i(tag, "init 启动时上次启动进程", processName, "存活，且与当前进程不同，不重置进程启动流量");
        }
    }


    /**
     * Writes the start time, the owner name and zeroed counters to storage.
     * reportProcessStartTrace later reads all of these from any process.
     */
    private void recordProcessStart(String processName) {
        processStartTime = System.currentTimeMillis();
        storage.setLong("process_start_time", processStartTime);
        storage.setString("process_start_name", processName);
        // 进程启动的下行流量和上行流量存在持久化存储中
        storage.setLong("process_start_rx", 0);
        storage.setLong("process_start_tx", 0);
    }

    /**
     * The first three traces exist only in the main process. The rest are added in every process,
     * including the webview trace, which is keyed by its own getName(). Custom traces come last,
     * so they cannot replace a built-in key.
     */
    private void registerTraces() {
        if (!traces.isEmpty()) {
            return;
        }
        if (isMainProcess) {
            // 以下三个trace只在主进程注册
            traces.put("sysSummary", new SysSummaryTrace());
            traces.put("pageDetail", new PageTrafficTrace());
            traces.put("downloadManager", new BusinessDetailFilterTrace("downloadManager", true));
        }
        traces.put("URIDetail", new ColdStartTrace());
        traces.put("nativeHostDetail", new NativeHostDetailTrace());

        traces.put("sharkSummary", new BusinessDetailFilterTrace("shark", true));
        traces.put("daxiangSummary", new BusinessDetailFilterTrace("IMSocket", true));

        traces.put("mtliveSummary", new MtliveSummaryTrace());

        traces.put("pikeSummary", new BusinessDetailFilterTrace("pike", true));

        traces.put("cronetSummary", new BusinessDetailFilterTrace("cronetMetrics", true));

        // 存放当前的页面堆栈信息
        traces.put("pageStack", new PageStackTrace());

        MTWebviewSummaryTrafficTrace webviewTrace = CacheLotteryTask.getInstance().getWebviewTrace();
        traces.put(webviewTrace.getName(), webviewTrace);

        traces.put("interceptedSummary", new FilterTrafficTrace("interceptedSummary", false));

        traces.put("httpClient", new BusinessDetailFilterTrace("httpClient", true));
        traces.put("httpURLConnection", new BusinessDetailFilterTrace("httpURLConnection", true));

        traces.put("okhttp2", new BusinessDetailFilterTrace("okhttp2", true));
        traces.put("okhttp3", new BusinessDetailFilterTrace("okhttp3", true));

        // 注册自定义流量统计逻辑
        registerBusinessTraces();
    }

    /**
     * 注册自定义流量配置中business和channel两个key下的流量统计trace，
     * 每项注册一个总流量trace和一个以"Detail"结尾的明细trace
     */
    private void registerBusinessTraces() {
        // With no custom configuration, only the built-in traces are registered.
        if (customTrafficConfig == null) {
            return;
        }
        // 创建并注册业务的流量统计trace
        for (Map.Entry<String, Set<String>> config : customTrafficConfig.entrySet()) {
            // Only the "business" and "channel" keys are read; any other key is ignored. The two
            // branches differ only in the second constructor argument, false for business and true
            // for channel.
            if ("business".equals(config.getKey())) {
                for (String business : config.getValue()) {
                    // A name already present is skipped. A configured business named "okhttp3"
                    // therefore keeps the built-in trace and gets no "okhttp3Detail" trace.
                    if (traces.containsKey(business)) {
                        continue;
                    }
                    // For example, "foo" registers a filter trace under "foo" and a detail trace
                    // under "fooDetail" that is tied to "foo".
                    String booster = business + "Detail";
                    traces.put(business, new BusinessDetailFilterTrace(business, false));
                    traces.put(booster, new BusinessDetailTrafficTrace(booster, business));
                }
            } else if ("channel".equals(config.getKey())) {
                for (String channel : config.getValue()) {
                    if (traces.containsKey(channel)) {
                        continue;
                    }
                    String booster = channel + "Detail";
                    traces.put(channel, new BusinessDetailFilterTrace(channel, true));
                    traces.put(booster, new BusinessDetailTrafficTrace(booster, channel));
                }
            }
        }
    }

    public ConcurrentHashMap<String,TrafficTrace> getTraceMap() {
        return traces;
    }

    /**
     * 上报上次冷启的total指标，并清理上次冷启日期到今天之间已上报的数据库
     */
    private void reportOverGigabyteTrace(String today) {
        // The range runs from the previous cold-start date to today, with both ends computed by
        // TimeUtil. It is the set of dated stores this method may report on or flush.
        List<String> dates = TimeUtil.getDatesBetween(coldStartDate, today);  // 上次冷启日期到今天的日期列表
        long alarmThreshold = MetricsConfig2.getInstance().getConfig().getTrafficConfig().totalThreshold;
        // A negative totalThreshold turns off only the report; old stores are still flushed. A
        // threshold of exactly 0 keeps the report on, so any recorded traffic at all triggers it.
        if (alarmThreshold < 0) {
            XLog.i(tag,"reportOver1GTrace alarmThreshold配置小于0关闭该功能");
            // 清理旧数据库
            for (String date : dates) {
                // 只清理非当日且已上报的数据库
                if (!date.equals(today) && TrafficDataStore.isDateMarked("Collect", date)
                        && TrafficDataStore.isDateMarked("mobile.traffic.daily.total", date)) {
                    XLog.i(tag, "reportOver1GTrace 功能关闭，mobile.traffic.daily.total已上报，兜底清除非当日的所有数据库，清理日期:", date);
                    flushTraces(date);
                }
            }
            return;
        }
        // The previous session's main-process total, built up by handleTracePipeline in
        // main_process_end_time's companion keys last_cold_start_rx and last_cold_start_tx.
        long lastColdTotal = storage.getLong("last_cold_start_rx", 0)
                + storage.getLong("last_cold_start_tx", 0);
        // An empty list changes nothing but this log line. The report check still runs, and the
        // flush loop below has nothing to visit.
        if (dates.isEmpty()) {
            XLog.i(tag, "reportOver1GTrace 获取日期列表为空，不做任何处理，上次冷启日期:", coldStartDate);
        }
        if (lastColdTotal > alarmThreshold) {
            // 上报上次冷启主进程的流量
            long startTime = storage.getLong("main_process_start_time", 0);
            long endTime = storage.getLong("main_process_end_time", 0);
            // main_process_start_time was written by the previous init, and main_process_end_time
            // only when the main process handled a snapshot. If the last session never handled
            // one, the stored end time is from an older session and falls before its start, so the
            // report is skipped.
            if (startTime > 0 && endTime > 0 && startTime < endTime) {
                XLog.i(tag, "reportOver1GTrace total指标上报，上次冷启消耗流量:",
                        lastColdTotal / 1048576L, "MB，超过阈值",
                        alarmThreshold / 1048576L, "MB");
                // The counts are passed rx before tx, the same order as the other reportTrace
                // calls.
                ReportTrafficTraceUtil.reportTrace("Total", startTime, endTime,
                       storage.getLong("last_cold_start_rx", 0), storage.getLong("last_cold_start_tx", 0));
            } else {
                XLog.i(tag, "reportOver1GTrace 进程启动或结束时间异常，不上报total指标，启动时间:", startTime,
                        "，结束时间:", endTime);
            }
        } else {
            XLog.i(tag, "reportOver1GTrace total指标不上报，上次冷启消耗流量:",
                    lastColdTotal / 1048576L, "MB，未超过阈值",
                    alarmThreshold / 1048576L, "MB");
        }
        // A date is flushed only when collection was marked for it, it is not today, and its daily
        // total is marked as reported. Today's store is always kept.
        for (String date : dates) {
            if (TrafficDataStore.isDateMarked("Collect", date)) {
                // 只清理已上报的数据库
                if (date.equals(today)) {
                    // 不清空本次启动日期的数据库
                    XLog.i(tag, "reportOver1GTrace 不清空本次启动日期数据库，本次启动日期:", date);
                } else { // 非本次启动日期，说明是旧数据库
                    if (TrafficDataStore.isDateMarked("mobile.traffic.daily.total", date)) {
                        XLog.i(tag, "reportOver1GTrace", "mobile.traffic.daily.total", "已上报，清空非本次启动日期的所有数据库，清空日期:", date);
                        flushTraces(date);
                    } else {
                        XLog.i(tag, "reportOver1GTrace", "mobile.traffic.daily.total", "未上报，不清空数据库，未上报日期:", date);
                    }
                }
            } else {
                // 该日期未开启过抓trace，没有数据库需要清理
                XLog.i(tag, "reportOver1GTrace 该日期未开启过抓trace，无需处理:", date);
            }
        }
    }

    /**
     * 将trace写入持久化存储
     */
    private Runnable saveTraceTask = new Runnable() {
        // Saves every registered trace. The same task runs on the init schedule and on each
        // background event.
        @Override
        public void run() {
            TrafficDataStore.saveTraces(getTraces());
            XLog.d(getTag(), "saveTraceTask 保存一次trace");
        }
    };

    /**
     * Every snapshot goes through the shared pipeline. The background flag then picks between
     * counting background mobile bytes and clearing those counters.
     */
    @Override
    public void onForegroundChanged(TrafficSnapshot snapshot, boolean isBackground) {
        if (!started) {
            return;
        }

        handleTracePipeline(snapshot);

        if (isBackground) {
            // 在后台时处理后台移动流量
            handleBgTracePipeline(snapshot);
        } else {
            // 在前台时重置后台移动流量数据
            resetBgMobileData("onSysTrafficChanged");
            XLog.d(tag, "onSysTrafficChanged 当前为前台，不处理后台移动流量");
        }
    }

    private void handleTracePipeline(TrafficSnapshot snapshot) {
        // The logs treat the snapshot counters as running totals for the day, so a total lower
        // than the last one is read as a day rollover.
        long thirtySecondsDiffTotalBytes = snapshot.txBytes + snapshot.rxBytes;
        long txDiff = 0, rxDiff = 0;
        XLog.d(tag, "handleTracePipeline 流量变化感知，当日总流量大小:", thirtySecondsDiffTotalBytes);
        if (lastSnapshot != null) {
            long lastTotal = lastSnapshot.txBytes + lastSnapshot.rxBytes;
            // 当日总流量变小且日期已与冷启日期不同，说明本次冷启已跨天
            String today = TimeUtil.currentSysDate();
            // Example: the previous total was 500 MB and the new one is 3 MB, after midnight, in a
            // session whose coldStartDate is yesterday. The new date is marked for collection so
            // its store is kept and cleaned later.
            if (thirtySecondsDiffTotalBytes < lastTotal && !today.equals(coldStartDate)) {
                XLog.i(tag, "handleTracePipeline 本次冷启已跨天，跨天前消耗总流量为",
                        lastTotal / 1048576L, "MB（上行",
                        lastSnapshot.txBytes / 1048576L, "MB，下行",
                        lastSnapshot.rxBytes / 1048576L, "MB），本次冷启时间为:",
                        coldStartDate);
                if (!TrafficDataStore.isDateMarked("Collect", today)) {
                    // 跨天后新的日期也开始抓trace
                    TrafficDataStore.markDate("Collect", today);
                }
            }
            // 计算当前流量较上次流量有无变化
            txDiff = TrafficDataStore.diff(snapshot.txBytes, lastSnapshot.txBytes);
            // Both diffs come from TrafficDataStore.diff, so how a rollover is counted depends on
            // that helper and not on plain subtraction.
            rxDiff = TrafficDataStore.diff(snapshot.rxBytes, lastSnapshot.rxBytes);
            // 流量未发生变化，直接返回
            if (txDiff == 0 && rxDiff == 0) {
                lastSnapshot = snapshot;
                XLog.d(tag, "handleTracePipeline 本次轮询总流量未增长（diff为0）直接返回，当日消耗上行总流量大小:",
                        snapshot.txBytes / 1048576L,
                        "MB，当日消耗下行总流量大小:", snapshot.rxBytes / 1048576L, "MB");
                return;
            }
            XLog.d(tag, "handleTracePipeline 本次轮询总流量增长，上行流量增长大小:", txDiff, "，下行流量增长大小:", rxDiff);
        }
        // 更新当前快照为上次快照，供下一次计算使用
        lastSnapshot = snapshot;
        // Only the main process writes the cold-start counters. Other processes reload them from
        // storage so their logs show the main-process figures.
        if (isMainProcess) {
            // 主进程累加本次冷启的流量
            if (txDiff > 0) {
                coldStartTx += txDiff;
                storage.setLong("last_cold_start_tx", coldStartTx);
            }
            if (rxDiff > 0) {
                coldStartRx += rxDiff;
                storage.setLong("last_cold_start_rx", coldStartRx);
            }
            // 每次轮询覆盖记录主进程结束时间
            storage.setLong("main_process_end_time", System.currentTimeMillis());
        } else {
            // 非主进程从存储中刷新冷启流量
            coldStartTx = storage.getLong("last_cold_start_tx", 0);
            coldStartRx = storage.getLong("last_cold_start_rx", 0);
        }

        // 本次轮询流量增长超过持久化阈值时，持久化一次
        if (saveThreshold > 0 && (txDiff + rxDiff) > saveThreshold) {
            XLog.i(tag, "handleTracePipeline 30s内增长", (txDiff + rxDiff) / 1048576L, "MB（上行",
                    txDiff / 1048576L, "MB，下行",
                    rxDiff / 1048576L, "MB），超过阈值",
                    saveThreshold / 1048576L, "MB，持久化一次。本次冷启主进程消耗总流量大小:",
                    (coldStartTx + coldStartRx) / 1048576L, "MB（上行",
                    coldStartTx / 1048576L, "MB，下行",
                    coldStartRx / 1048576L, "MB），当日消耗总流量大小:",
                    thirtySecondsDiffTotalBytes / 1048576L, "MB（上行",
                    snapshot.txBytes / 1048576L, "MB，下行",
                    snapshot.rxBytes / 1048576L, "MB），本次冷启时间为:", coldStartDate);
            TrafficDataStore.saveTraces(getTraceMap());
        }

        // 进程启动流量盯盘（P0）
        reportProcessStartTrace(txDiff, rxDiff);
        // 10分钟流量盯盘（P1）
        reportTenMinuteTrace(txDiff, rxDiff);
    }

    /**
     * 处理后台移动流量
     * @param snapshot traffic统计快照
     */
    private void handleBgTracePipeline(TrafficSnapshot snapshot) {
        // 1.一次性逻辑判断
        // 1.1 当移动流量异常阈值小于等于0时，不进行流量计算
        if (bgThreshold <= 0) {
            XLog.d(tag, "handleBgTracePipeline 后台移动流量阈值:", bgThreshold, "小于等于0，直接返回");
            return;
        }
        // 1.2 已经上报过后台移动流量，则不再上报
        if (storage.getBoolean("is_bg_trace_reported", false)) {
            XLog.d(tag, "handleBgTracePipeline 本次切后台的移动流量异常已上报过，直接返回。当日消耗的总上行移动流量:",
                    snapshot.txBgMobileBytes / 1048576L, "MB，总下行移动流量:",
                    snapshot.rxBgMobileBytes / 1048576L, "MB");
            return;
        }
        // 1.3 后台移动流量小于等于0
        if (snapshot.txBgMobileBytes <= 0 && snapshot.rxBgMobileBytes <= 0) {
            XLog.d(tag, "handleBgTracePipeline 本次轮询时间内使用的后台移动流量小于等于0，直接返回。当日消耗的总上行移动流量:",
                    snapshot.txBgMobileBytes / 1048576L, "MB，总下行移动流量:",
                    snapshot.rxBgMobileBytes / 1048576L, "MB");
            return;
        }
        // 1.4 当前进程不负责上报
        if (!shouldCurrentProcessReport("handleBgTracePipeline")) {
            return;
        }
        // 2. 计算后台移动流量
        // 2.1 取出该标志位，初始默认为false
        bgMobileCounting = storage.getBoolean("is_bg_mobile_start_counting", false);
        // 2.2 如果还未开始计数，记录开始计数时间并标记开始计数
        if (!bgMobileCounting) {
            // Set only when counting starts, so the start time in the background report marks the
            // first counted poll of this background stint.
            storage.setLong("bg_mobile_start_counting_time", System.currentTimeMillis());
            storage.setBoolean("is_bg_mobile_start_counting", true);
        }
        // 2.3 计算移动流量
        calculateBgMobileBytes(snapshot);
    }

    /**
     * 1. 计算本次流量较上次流量的增长，累计后台消耗的总上行移动流量和总下行移动流量
     * 2. 如果总移动流量超过移动流量异常阈值，上报移动流量异常并存储已上报标志位
     * 3. 如果未超过移动流量异常阈值，存本次的移动流量供下次轮询时比较使用
     */
    private void calculateBgMobileBytes(TrafficSnapshot snapshot) {
        // 1. 取出上次轮询时记录的后台移动流量
        long lastTxBgMobileBytes = storage.getLong("last_bg_mobile_tx", 0);
        long lastRxBgMobileBytes = storage.getLong("last_bg_mobile_rx", 0);
        // 2. 如果上次没有记录过，说明是第一次轮询到的
        if (lastTxBgMobileBytes == 0 && lastRxBgMobileBytes == 0) {
            // 2.1记录本次的流量作为下次比较使用
            storage.setLong("last_bg_mobile_tx", snapshot.txBgMobileBytes);
            storage.setLong("last_bg_mobile_rx", snapshot.rxBgMobileBytes);
        } else {
            // 3. 使用上次轮询时的移动流量和本次移动流量的差值作为消耗的流量
            long txSpan = TrafficDataStore.diff(snapshot.txBgMobileBytes, lastTxBgMobileBytes);
            long rxSpan = TrafficDataStore.diff(snapshot.rxBgMobileBytes, lastRxBgMobileBytes);
            // 流量未发生变化，直接返回
            if (txSpan == 0 && rxSpan == 0) {
                XLog.d(tag, "calculateBgMobileBytes 本次轮询后台移动流量未增长（diff为0）直接返回，当日消耗的上行移动总流量:",
                        snapshot.txBgMobileBytes / 1048576L, "MB，下行移动总流量:",
                        snapshot.rxBgMobileBytes / 1048576L, "MB");
                return;
            }
            // 3.1 取出本次切后台后已经记录下的后台总移动流量
            long totalTxMobileBytes = storage.getLong("total_bg_mobile_tx", 0);
            long totalRxMobileBytes = storage.getLong("total_bg_mobile_rx", 0);
            // 3.2 把这次计算出流量的值，累加在总后台移动流量上
            totalTxMobileBytes += txSpan;
            totalRxMobileBytes += rxSpan;
            // 3.3 记录在移动流量数据sp中
            storage.setLong("total_bg_mobile_tx", totalTxMobileBytes);
            storage.setLong("total_bg_mobile_rx", totalRxMobileBytes);
            // 3.4 计算当前的总和
            long totalMobileBytes = totalTxMobileBytes + totalRxMobileBytes;
            // 3.5 构造一条日志信息
            String logMessage = "本次轮询后台移动流量增长: "
                    // 本次轮询时消耗的总移动流量
                    + TrafficDataStore.formatBytes(txSpan + rxSpan) + "（上行 "
                    + TrafficDataStore.formatBytes(txSpan) + "，下行 "
                    + TrafficDataStore.formatBytes(rxSpan) + "），本次切后台消耗的总移动流量: "
                    // 本次切后台以来总共产生的移动流量
                    + TrafficDataStore.formatBytes(totalMobileBytes) + "（上行 "
                    + TrafficDataStore.formatBytes(totalTxMobileBytes) + "，下行 "
                    + TrafficDataStore.formatBytes(totalRxMobileBytes) + "），本日消耗的总移动流量: "
                    // 本日总共使用的上行移动流量、下行移动流量
                    + TrafficDataStore.formatBytes(snapshot.txBgMobileBytes + snapshot.rxBgMobileBytes) + "（上行 "
                    + TrafficDataStore.formatBytes(snapshot.txBgMobileBytes) + "，下行 "
                    + TrafficDataStore.formatBytes(snapshot.rxBgMobileBytes) + "）。";
            // 3.6 当本次切后台移动流量超过移动流量异常阈值
            if (bgThreshold > 0 && totalMobileBytes >= bgThreshold) {
                XLog.i(tag, "calculateBgMobileBytes 后台移动流量上报，超过阈值:",
                        bgThreshold / 1048576L, "MB。", logMessage);
                // 上报移动流量
                ReportTrafficTraceUtil.reportTrace("background", storage.getLong("bg_mobile_start_counting_time", 0),
                        System.currentTimeMillis(), totalRxMobileBytes, totalTxMobileBytes);
                // 标记已经上报
                storage.setBoolean("is_bg_trace_reported", true);
            } else {
                // 将本次数据记录下来，作为下次轮询的基线数据
                storage.setLong("last_bg_mobile_tx", snapshot.txBgMobileBytes);
                storage.setLong("last_bg_mobile_rx", snapshot.rxBgMobileBytes);
                XLog.i(tag, "calculateBgMobileBytes", logMessage, "本次切后台消耗流量小于阈值:",
                        bgThreshold / 1048576L, "MB，不进行上报。");
            }
        }
    }

    /**
     * 已开始计数时，重置后台移动流量的统计数据和标志位
     */
    private void resetBgMobileData(String caller) {
        // Reads the stored flag so a reset made by any process is seen. When counting never
        // started, nothing is written.
        bgMobileCounting = storage.getBoolean("is_bg_mobile_start_counting", false);
        // 只有在已开始计数时才重置
        if (bgMobileCounting) {
            // 重置上次的移动流量基线
            storage.setLong("last_bg_mobile_tx", 0);
            storage.setLong("last_bg_mobile_rx", 0);
            // 重置后台移动流量总值
            storage.setLong("total_bg_mobile_tx", 0);
            storage.setLong("total_bg_mobile_rx", 0);
            // 重置计数标志位和已上报标志位
            storage.setBoolean("is_bg_mobile_start_counting", false);
            storage.setBoolean("is_bg_trace_reported", false);

            XLog.i(tag, caller, "resetBgMobileData 后台切换到前台，数据重置");
        }
    }

    /**
     * 进程启动流量盯盘，启动后窗口期内流量超过阈值则上报P0流量异常
     */
    private void reportProcessStartTrace(long txDiff, long rxDiff)  {
        // 0. p0流量阈值配置开关，若小于等于0，则不上报
        if (p0Threshold <= 0) {
            XLog.d(tag, "reportProcessStartTrace 启动流量阈值（P0）", p0Threshold, "小于等于0，不上报直接返回");
            return;
        }

        // 1. 进程启动时间小于0，说明已上报或已超过窗口期
        processStartTime = storage.getLong("process_start_time", -1);
        if (processStartTime < 0) {
            XLog.d(tag, "reportProcessStartTrace 进程启动时间小于0，说明已上报过或者超过", processWindowMinutes, "分钟未达阈值，不上报直接返回");
            return;
        }

        // 2. 判断是否是前台启动进程
        String currentProcessName = ProcessUtils.getCurrentProcessName(context);
        // 获取前台启动进程名
        String startProcessName = storage.getString("process_start_name", "");
        // 判断前台启动进程是否存活
        if (ProcessUtil.isProcessRunning(context, startProcessName)) {
            // 前台启动进程存活，且不是当前进程，说明不是前台启动进程
            if (!currentProcessName.equals(startProcessName)) {
                XLog.d(tag, "reportProcessStartTrace 前台启动进程", startProcessName, "存活，且不是当前进程，直接返回");
                return;
            }
            // 前台启动进程存活，且是当前进程，继续往下执行轮询操作
        } else {
            // 前台启动进程未存活
            if (!ProcessUtil.isProcessOnForeground(context, currentProcessName)) {
                // 当前进程不在前台，不上报
                XLog.i(tag, "reportProcessStartTrace 前台启动进程", startProcessName,
                        "未存活，当前进程:", currentProcessName, "不是前台启动进程，直接返回");
                return;
            } else {
                // 当前进程在前台，更新前台启动进程名
                storage.setString("process_start_name", currentProcessName);
                XLog.i(tag, "reportProcessStartTrace 前台启动进程", startProcessName,
                        "未存活，当前进程:", currentProcessName, "是前台进程，更新启动进程名称，继续往下执行轮询操作");
            }
        }
        // 3. 拿出累计的启动流量并且累加
        if (processStartTx == 0) {
            processStartTx = storage.getLong("process_start_tx", 0);
        }
        if (processStartRx == 0) {
            processStartRx = storage.getLong("process_start_rx", 0);
        }
        // 流量增长累加
        processStartRx = processStartRx + rxDiff;
        processStartTx = processStartTx + txDiff;
        // 刷新当前的流量值
        storage.setLong("process_start_rx", processStartRx);
        storage.setLong("process_start_tx", processStartTx);

        // 4. 判断是否超过了窗口期
        long currentTime = System.currentTimeMillis();
        long processWindowSeconds = (currentTime - processStartTime) / 1000;
        // 本次启动累计的流量
        long currentProcessTotalValue = processStartTx + processStartRx;
        // 如果已经超过processWindowMinutes，则不再上报，直接重置
        if (processWindowSeconds >= processWindowMinutes * 60L) {
            XLog.i(tag, "reportProcessStartTrace 进程启动超过", processWindowMinutes, "分钟未达阈值，本次启动不再上报，本次启动消耗流量值:",
                    currentProcessTotalValue / 1048576L,"MB");
            // 超过窗口期未达到阈值，重置启动时间
            storage.setLong("process_start_time", -1);
        } else {
            // 5.超过阈值，上报P0流量异常
            if (p0Threshold > 0 && currentProcessTotalValue >= p0Threshold) {
                XLog.i(tag, "reportProcessStartTrace 进程启动流量异常上报，超过阈值:", p0Threshold / 1048576L,
                        "MB，本次启动不再上报，本次启动消耗流量值:",
                        currentProcessTotalValue / 1048576L,"MB");
                // 1）持久化trace
                TrafficDataStore.saveTraces(getTraceMap());
                // 2）上报P0指标
                ReportTrafficTraceUtil.reportTrace("P0", processStartTime, currentTime, processStartRx, processStartTx);
                // 3）标记已上报
                storage.setLong("process_start_time", -1);
            }
            // 6.未超过阈值，不上报，继续轮询
            else {
                XLog.i(tag, "reportProcessStartTrace 本次启动流量轮询未超过", processWindowMinutes, "分钟，当前轮询时间:", processWindowSeconds,
                        "秒，本次启动流量:", currentProcessTotalValue / 1048576L,
                        "MB，小于阈值:", p0Threshold / 1048576L, "MB，不上报继续轮询");
            }
        }
    }
    /**
     * 流量每10分钟盯盘一次，达到阈值则上报P1流量异常，之后重置数据和轮询时间
     */
    private void reportTenMinuteTrace(long txDiff, long rxDiff) {
        // 0. p1流量阈值配置开关，若小于等于0，则不上报
        if (p1Threshold <= 0) {
            XLog.d(tag, "reportTenMinuteTrace 10分钟流量阈值（P1）:", p1Threshold, "小于等于0，不上报直接返回");
            return;
        }

        // 1. 判断当前进程是否需要上报
        if (!shouldCurrentProcessReport("reportTenMinuteTrace")) {
            return;
        }

        // 2.流量增长累加
        tenMinuteRx = tenMinuteRx + rxDiff;
        tenMinuteTx = tenMinuteTx + txDiff;

        // 3.超过窗口期后判断阈值并重置数据
        long currentTime = System.currentTimeMillis();
        long tenMinuteFetchTaskSpan = (currentTime - tenMinuteStartTime) / 1000;
        // 当前累计的流量
        long currentProcessTotalValue = tenMinuteTx + tenMinuteRx;
        // The window closes on the first poll with traffic after 600 s. Example: started at t0,
        // growth at 590 s is added, and growth at 640 s closes a 640 s window that holds both
        // amounts.
        if (tenMinuteFetchTaskSpan >= tenMinuteWindowMinutes * 60L) {
            // 超过阈值则上报，否则不上报
            if (p1Threshold > 0 && currentProcessTotalValue >= p1Threshold) {
                XLog.i(tag, "reportTenMinuteTrace 10分钟流量上报，共消耗流量:",
                        currentProcessTotalValue / 1048576L, "MB，超过阈值:",
                        p1Threshold / 1048576L, "MB");
                TrafficDataStore.saveTraces(getTraceMap());
                ReportTrafficTraceUtil.reportTrace("P1", tenMinuteStartTime, currentTime, tenMinuteRx, tenMinuteTx);
            } else {
                XLog.d(tag, "reportTenMinuteTrace 10分钟流量不上报，共消耗流量:",
                        currentProcessTotalValue / 1048576L, "MB，未超过阈值:",
                        p1Threshold / 1048576L, "MB");
            }
            // 重置时间、数据
            tenMinuteStartTime = currentTime;
            tenMinuteRx = 0;
            tenMinuteTx = 0;
        } else {
            XLog.d(tag, "reportTenMinuteTrace 本次累计轮询时间未超过", tenMinuteWindowMinutes, "分钟，当前轮询时间:",
                    tenMinuteFetchTaskSpan, "秒，累计消耗上行流量:", tenMinuteTx / 1048576L,
                    "MB，下行流量:", tenMinuteRx / 1048576L, "MB");
        }
    }

    /**
     * 判断当前进程是否需要进行上报
     */
    private boolean shouldCurrentProcessReport(String methodStr) {
        // 1.主进程存活时，只有主进程才能上报
        if (ProcessUtils.isMainProcessAlive(context)) {
            if (!isMainProcess) {
                XLog.d(tag, "shouldCurrentProcessReport 主进程存活，且当前非主进程，", methodStr, "直接返回");
                return false;
            }
        } else {
            // 2.主进程不存活时，查看指定上报进程是否已经存在
            String operatedProcessName = storage.getString("specify_report_process", "");
            String currentProcessName = ProcessUtils.getCurrentProcessName(context);
            // The stored name is never cleared when the main process returns; the branch above
            // simply ignores it while the main process is alive.
            if (TextUtils.isEmpty(operatedProcessName)) {
                // 2.1 不存在，当前进程成为指定上报进程
                storage.setString("specify_report_process", currentProcessName);
            } else {
                // 2.2 存在，如果存活只有指定的进程能够上报，不存活则当前进程成为指定上报进程
                if (ProcessUtil.isProcessRunning(context, operatedProcessName)) {
                    // 存活，但不是当前进程，不上报
                    if (!currentProcessName.equals(operatedProcessName)) {
                        XLog.d(tag, "shouldCurrentProcessReport 指定进程:", operatedProcessName, " 存活，且当前非指定进程，", methodStr, "直接返回");
                        return false;
                    }
                } else { // 不存活
                    storage.setString("specify_report_process", currentProcessName);
                }
            }
        }
        return true;
    }

    /**
     * Returns the cached date once one is set. Otherwise it reads the stored last_cold_start_date,
     * or "" if none is stored, and opens storage first when called before init.
     */
    public String getColdStartDate() {
        if (!TextUtils.isEmpty(coldStartDate)) {
            return coldStartDate;
        }
        // storage未初始化时先创建
        if (storage == null) {
            storage = CIPStorageCenter.instance(context,
                    "new_metrics_trace_config", 2);
        }
        return storage.getString("last_cold_start_date", "");
    }

    /**
     * 清空指定日期相关的trace数据库及存储数据
     */
    public void flushTraces(String fileSuffix) {
        // fileSuffix is a date string from the callers in this class. Each trace clears its own
        // dated data first, and then storage keys containing that suffix are removed.
        for (TrafficTrace trace : traces.values()) {
            trace.clear(fileSuffix);
        }
        TrafficRemoveChannelManager removeChannelManager = TrafficRemoveChannelManager.getInstance();
        removeChannelManager.removeKeysContaining(storage, fileSuffix);
        // This prefix removal has no date in it, so every flush applies it in full no matter which
        // date is passed.
        removeChannelManager.removeStorageByPrefix(context, "metrics_trace_config_");

        List<Long> foregroundTimeList = storage.getObject("foreground_time_list", timeListSerializer, new ArrayList<>());
        // Drops switch timestamps up to the end of the flushed date, so the stored lists only keep
        // times after the oldest remaining store.
        removeTimesBefore(foregroundTimeList, fileSuffix);
        List<Long> backgroundTimeList = storage.getObject("background_time_list", timeListSerializer, new ArrayList<>());
        removeTimesBefore(backgroundTimeList, fileSuffix);
        storage.setObject("foreground_time_list", foregroundTimeList, timeListSerializer);
        storage.setObject("background_time_list", backgroundTimeList, timeListSerializer);
    }

    /**
     * Removes elements in place through the iterator, which avoids a
     * ConcurrentModificationException. Null lists, empty lists and null elements are left as they
     * are.
     */
    private void removeTimesBefore(List<Long> times, String dateStr) {
        // 如果时间列表为空，则不进行任何操作
        if (times == null || times.isEmpty()) {
            return;
        }
        Iterator<Long> iterator = times.iterator();
        while (iterator.hasNext()) {
            Long time = iterator.next();
            // 移除不晚于该日结束时间的时间戳
            if (time != null && time <= TimeUtil.getEndOfDayTimestamp(dateStr)) {
                iterator.remove();
            }
        }
    }

    /**
     * 后台切前台往前台时间list中存一次时间
     */
    @Override
    public void onForeground() {
        if (!started) {
            return;
        }
        // The default is true, so the first foreground event with no stored flag records a
        // timestamp. The flag is set to false before the list is read, so later events are not
        // recorded until onBackground sets it back to true.
        if (storage.getBoolean("is_last_all_bg", true)) {
            // 从所有进程都在后台，变为有进程在前台时，记录切前台的时间戳
            storage.setBoolean("is_last_all_bg", false);
            List<Long> foregroundTimeList = storage.getObject("foreground_time_list", timeListSerializer, new ArrayList<>());
            // 如果为空，则直接返回
            if (foregroundTimeList == null) {
                return;
            }
            foregroundTimeList.add(System.currentTimeMillis());
            storage.setObject("foreground_time_list", foregroundTimeList, timeListSerializer);
            XLog.d(tag, "onForeground 记录本次切前台时间，foregroundTimeList:", foregroundTimeList);
        } else { // 上次不是所有进程都在后台，不记录时间戳
            XLog.d(tag, "onForeground 上次不是所有进程都在后台，不记录本次切前台时间");
        }
        // 切前台，重置后台移动流量数据
        resetBgMobileData("onForeground");
    }

    /**
     * 前台切后台往后台时间list中存一次时间
     */
    @Override
    public void onBackground() {
        if (!started) {
            return;
        }
        // 切后台时保存一次trace
        CacheLotteryTask.executor.execute(saveTraceTask, "triggerSaveTraceWhenBackground");
        // 上次不是所有进程都在后台，且当前所有进程都在后台时，才记录切后台时间
        boolean isLastProcessAllInForegroundAndNowNotAllInForeground = !storage.getBoolean("is_last_all_bg", true)
                && ProcessUtil.isAllProcessBg(context);
        if (isLastProcessAllInForegroundAndNowNotAllInForeground) {
            // 从至少一个进程在前台，变为所有进程都在后台时，记录切后台的时间戳
            storage.setBoolean("is_last_all_bg", true);
            List<Long> backgroundTimeList = storage.getObject("background_time_list", timeListSerializer, new ArrayList<>());
            // 如果为空，则直接返回
            if (backgroundTimeList == null) {
                return;
            }
            backgroundTimeList.add(System.currentTimeMillis());
            storage.setObject("background_time_list", backgroundTimeList, timeListSerializer);
            XLog.d(tag, "onBackground 记录本次切后台时间，backgroundTimeList:", backgroundTimeList);
        } else {
            // The message depends on which condition failed: the stored all-background flag was
            // already true, or some process is still in the foreground.
            XLog.d(tag, "onBackground",
                    storage.getBoolean("is_last_all_bg", true) ? "上次没有进程切到前台" : "当前非所有进程都在后台",
                    "，本次切后台不记录");
        }
    }
}
