/*
 * Keeps one process-wide network-quality monitor that gathers long-link and short-link (HTTP ping)
 * probe results and reported round-trip samples, and turns each resulting MonitorEvent into a
 * quality level. The constructor wires the probe managers, tasks and quality singletons back to
 * this instance. startMonitor then starts probing once. Until it has, every public report* entry
 * point returns early; after that, each one hands its work to MonitorScheduler as a task object.
 * Every event ends in updateQuality, which evaluates it, caches the result per network, notifies
 * listeners on level changes and reschedules probes. Network changes first reset all per-network
 * state before seeding a new level.
 */
package com.dianping.nvnetwork.shark.monitor;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.nvnetwork.shark.cellular.CellularHelper;
import com.dianping.nvnetwork.shark.monitor.longlink.LongLinkEvent;
import com.dianping.nvnetwork.shark.monitor.longlink.LongLinkMonitor;
import com.dianping.nvnetwork.shark.monitor.longlink.LongLinkQualityMonitor;
import com.dianping.nvnetwork.shark.monitor.longlink.LongLinkTask;
import com.dianping.nvnetwork.shark.monitor.shortlink.PingManager;
import com.dianping.nvnetwork.shark.monitor.shortlink.ShortLinkQualityMonitor;
import com.dianping.nvnetwork.shark.monitor.shortlink.ShortLinkSample;
import com.dianping.nvnetwork.shark.monitor.shortlink.ShortLinkTask;
import com.dianping.nvnetwork.shark.monitor.util.ActivityTracker;
import com.dianping.nvnetwork.shark.monitor.util.MonitorClock;
import com.dianping.nvnetwork.shark.monitor.util.MonitorLog;
import com.dianping.nvnetwork.shark.monitor.util.NetTypeUtil;
import com.meituan.metrics.traffic.report.TrafficReportRegistry;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements NetworkMonitor so that the probe managers, tasks and quality singletons, which all
 * receive this instance, can push events back through onMonitorEvent.
 */
public class SharkNetMonitor implements NetworkMonitor {
    /**
     * Static hook checked at the top of every method: when it is non-null and PatchProxy.isSupport
     * accepts the call, PatchProxy.accessDispatch runs in place of the body, and its value is
     * returned by non-void methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * When built through getInstance this is the application context; MonitorClock,
     * ActivityTracker and CellularHelper receive it.
     */
    private Context context;

    private LongLinkMonitor longLinkMonitor;
    /**
     * A PingManager that probes an HTTP host path, despite the field name; start calls always pass
     * a host explicitly.
     */
    private PingManager shortLinkMonitor;

    /**
     * Both tasks wrap a probe manager, receive forwarded codes through onCodeChanged and
     * recordCode, and are reset on every active-state change.
     */
    private LongLinkTask longLinkTask;
    private ShortLinkTask shortLinkTask;
    /**
     * Accumulates durations, logs and messages added by the record* methods; cleared by
     * onActiveChanged so nothing carries over between networks.
     */
    private MetricReporter metricReporter;


    /**
     * Shared NetQualityMonitor singleton that turns each MonitorEvent into a NetStatusData in
     * updateQuality.
     */
    private volatile NetQualityMonitor evaluator;

    /**
     * Per-network cache of evaluated results, keyed by MonitorClock.getNetworkKey(); written after
     * every evaluation and read in onActiveChanged to restore a recent level.
     */
    private volatile QualityStats stats;

    /**
     * Set once by startMonitor and never cleared here; together with the config flag it forms the
     * isEnabled gate for all report* calls.
     */
    private AtomicBoolean started;

    /**
     * Latest evaluation result, null until the first updateQuality; volatile because isSignalLow
     * and getQuality read it from caller threads.
     */
    private volatile NetStatusData quality;

    /**
     * Optional callback told about every evaluation, with both the raw event and its result,
     * whether or not the level changed.
     */
    private volatile EvaluationListener listener;

    /**
     * Last published level; starting at UNKNOWN means the first non-UNKNOWN evaluation counts as a
     * change and is notified.
     */
    private volatile QualityLevel lastQuality;

    /**
     * Same as lastQuality for the V2 level; it is only advanced while V2 is enabled in the config.
     */
    private volatile QualityLevel lastV2Quality;

    /**
     * volatile so that the double-checked locking in getInstance never exposes a half-built
     * instance to another thread.
     */
    private static volatile SharkNetMonitor instance;

    /**
     * Order matters only in that config values are read before the monitors are built, because
     * probe hosts and intervals are passed in as constructor arguments.
     */
    public SharkNetMonitor(Context context) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "7833d51c5274e013c02d08904aff8a5c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "7833d51c5274e013c02d08904aff8a5c");
            return;
        }
        // Both last levels start at UNKNOWN, matching the state a fresh active network is seeded
        // with when no cache entry exists.
        started = new AtomicBoolean();
        lastQuality = QualityLevel.UNKNOWN;
        lastV2Quality = QualityLevel.UNKNOWN;
        this.context = context;
        MonitorClock.init(context);
        NetMonitorConfig config = NetMonitorConfig.getInstance();

        // A NetMetricsListener wrapping this instance is registered with the traffic report
        // registry, so traffic metrics can reach the monitor.
        TrafficReportRegistry.register(new NetMetricsListener(this));

        // Each probe manager receives the first probe target, the normal interval and the
        // weak-network interval, plus this instance as its event sink.
        longLinkMonitor = new LongLinkMonitor(config.getPingTpFirst(),
                config.getPingInterval(), config.getPingIntervalForWeak(), this);
        shortLinkMonitor = new PingManager(config.getHttpPingTpFirst(),
                config.getPingInterval(),
                config.getPingIntervalForWeak(), this);
        // Registering this instance on both quality singletons lets their results reach this
        // monitor; reset() is later called on them in onActiveChanged.
        LongLinkQualityMonitor.getInstance().setListener(this);
        ShortLinkQualityMonitor.getInstance().setListener(this);
        longLinkTask = new LongLinkTask(this, longLinkMonitor);
        shortLinkTask = new ShortLinkTask(this, shortLinkMonitor);
        metricReporter = new MetricReporter();
        evaluator = NetQualityMonitor.getInstance();
        stats = new QualityStats();
    }

    public LongLinkMonitor getLongLinkMonitor() {
        return longLinkMonitor;
    }

    public PingManager getShortLinkMonitor() {
        return shortLinkMonitor;
    }

    /**
     * Only the first caller's context is used; later calls return the cached instance and ignore
     * their argument. The application context is stored, so an Activity passed in is not retained.
     */
    public static SharkNetMonitor getInstance(Context context) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "4769194d6e7c15a6b34859dd35a90bdb", 4611686018427387904L)) {
            return (SharkNetMonitor) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "4769194d6e7c15a6b34859dd35a90bdb");
        }
        if (instance == null) {
            synchronized (SharkNetMonitor.class) {
                if (instance == null) {
                    instance = new SharkNetMonitor(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Registers a TransportRttListener with ActivityTracker under the tag "shark"; only init calls
     * this, so activity tracking stays off until init runs.
     */
    private void registerListener() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7f873ef627457339c8d8aaa97d7f5952", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7f873ef627457339c8d8aaa97d7f5952");
            return;
        }
        ActivityTracker.register(context, "shark", new TransportRttListener(this));
    }

    /**
     * 网络状态变更监听
     *
     * @param connectionType  网络类型
     * @param subNetworkType  子网络类型
     * @param isConnected     是否联网
     */
    public final void onNetworkChanged(final int connectionType, final int subNetworkType, final boolean isConnected) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{connectionType, subNetworkType, isConnected ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "49f9ba4d637f5a8d5738b9dcfa90c3f6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{connectionType, subNetworkType, isConnected ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "49f9ba4d637f5a8d5738b9dcfa90c3f6");
            return;
        }
        // Logged both to logcat and to MonitorLog; subNetworkType is used only in this message.
        // The state change itself is queued as a SetEnabledTask, so the caller's thread does no
        // monitoring work.
        String connLog = "net status has changed, connectionType=" + connectionType + ", subNetworkType=" + subNetworkType + ", isConnected=" + isConnected;
        Log.d("TNNetMonitor", connLog);
        MonitorLog.log(connLog);
        MonitorScheduler.getInstance().execute(new SetEnabledTask(this, isConnected));
    }

    /**
     * 联网状态变更处理
     *
     * @param isActive  是否联网
     */
    public final void onActiveChanged(boolean isActive) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{isActive ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "8ddcf705f426684f7f0070d58698bd3d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{isActive ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "8ddcf705f426684f7f0070d58698bd3d");
            return;
        }
        // Every accumulator and both quality singletons are cleared before a new level is seeded,
        // so samples from the previous network cannot affect the new one.
        metricReporter.reset();
        longLinkTask.reset();
        shortLinkTask.reset();
        LongLinkQualityMonitor.getInstance().reset();
        ShortLinkQualityMonitor.getInstance().reset();
        if (isActive) {
            // When ActivityTracker reports state 2 or 3, the level is forced to BAD regardless of
            // any cached result, and the cache lookup below is skipped.
            int state = ActivityTracker.getState();
            if (state == 2 || state == 3) {
                updateQuality(new NetStatusData(8, QualityLevel.BAD));
            } else {
                // 缓存的网络质量未过期时直接沿用，否则清除缓存
                int networkKey = MonitorClock.getNetworkKey();
                // The local shadows the stats field, hence the explicit this.stats below. Example:
                // with a cache timeout of 60000 ms and an entry stamped 30000 ms ago, that entry's
                // level is republished; at 60000 ms or older it is removed and UNKNOWN is
                // published instead.
                NetStatusData stats = this.stats.get(networkKey);
                if (stats != null &&
                        MonitorClock.now() - stats.getTimestamp() < NetMonitorConfig.getInstance().getCacheTimeout()) {
                    updateQuality(new NetStatusData(8, stats.getLevel()));
                } else {
                    this.stats.remove(networkKey);
                    updateQuality(new NetStatusData(8, QualityLevel.UNKNOWN));
                }
            }
            // Probes restart with zero delay only when the network is active; the offline branch
            // publishes OFFLINE and starts nothing.
            longLinkMonitor.start(0);
            shortLinkMonitor.start(NetMonitorConfig.getInstance().getDefaultHttpPingHost(), 0);
        } else {
            updateQuality(new NetStatusData(8, QualityLevel.OFFLINE));
        }
    }

    /**
     * Central step for every event: evaluate, cache, notify the listener, then publish V1 and V2
     * level changes and, for event type 2, reschedule the matching probe. It holds no lock, so
     * concurrent callers can interleave on the last-level fields.
     */
    private void updateQuality(MonitorEvent event) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "eb56eb65dc7212525bdee310baabfcd9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "eb56eb65dc7212525bdee310baabfcd9");
            return;
        }
        // record runs after every evaluation, not only on changes, so the per-network cache always
        // holds the newest result and timestamp for onActiveChanged.
        quality = evaluator.evaluate(event);
        stats.record(quality);
        if (listener != null) {
            listener.onEvaluated(event, quality);
        }
        // With enableOptimizeSharkLog on, the V1 and V2 change messages go into this buffer and
        // are written as one MonitorLog entry at the end, the semicolon marking the boundary;
        // otherwise each message is logged on its own.
        StringBuilder logMessage = new StringBuilder();
        QualityLevel newQuality = quality.getLevel();
        // Only a transition is logged and notified; repeated evaluations at the same level produce
        // no log and no QualityNotifier call.
        if (newQuality != lastQuality) {
            String message = "网络质量评估结果变更, "
                    + lastQuality + " ==> " + newQuality + ", "
                    + (quality != null ? quality.toString() : "source = 0");
            if (NetMonitorConfig.getInstance().enableOptimizeSharkLog) {
                logMessage.append(message);
                // 结尾分号方便分割
                logMessage.append(";");
            } else {
                MonitorLog.log(message);
            }
            Log.d("TNNetMonitor", "质量评估结果从" + lastQuality + "变更为" + newQuality + ", "
                    + (quality != null ? quality.toString() : "source = 0"));
            lastQuality = newQuality;
            QualityNotifier.getInstance().notifyQuality(newQuality);
        }
        newQuality = quality.getV2Level();
        // While V2 is disabled, lastV2Quality stays frozen, so after V2 is re-enabled the first
        // comparison is made against the last value seen while it was enabled.
        if (NetMonitorConfig.getInstance().isEnableV2() && newQuality != lastV2Quality) {
            String message = "V2网络质量评估结果变更, "
                    + lastV2Quality + " ==> " + newQuality + ", "
                    + (quality != null ? quality.toString() : "source = 0");
            if (NetMonitorConfig.getInstance().enableOptimizeSharkLog) {
                logMessage.append(message);
            } else {
                MonitorLog.log(message);
            }
            Log.d("TNNetMonitor", "V2质量评估结果从" + lastV2Quality + "变更为" + newQuality + ", "
                    + (quality != null ? quality.toString() : "source = 0"));
            lastV2Quality = newQuality;
            QualityNotifier.getInstance().notifyV2Quality(newQuality);
            // CellularHelper is told only on a transition into BAD for V2, not on each repeated
            // BAD evaluation, and only when the cellular option is on.
            if (NetMonitorConfig.getInstance().isCellularOptEnabled()
                    && newQuality == QualityLevel.BAD) {
                CellularHelper.getInstance(context).onBadQuality();
            }
        }
        if (logMessage.length() > 0) {
            MonitorLog.log(logMessage.toString());
        }
        // For event type 2, a 20 * 1000 = 20000 ms delayed restart is scheduled: a LongLinkEvent
        // restarts the long-link probe and a ShortLinkSample restarts the HTTP ping against the
        // default host. Any other event type restarts nothing.
        if (event.getType() == 2) {
            if (event instanceof LongLinkEvent) {
                longLinkMonitor.start(20 * 1000);
            }
            if (event instanceof ShortLinkSample) {
                shortLinkMonitor.start(NetMonitorConfig.getInstance().getDefaultHttpPingHost(), 20 * 1000);
            }
        }
    }

    @Override
    public void onMonitorEvent(MonitorEvent event) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "e6474d6c7aca993907861359517195a3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "e6474d6c7aca993907861359517195a3");
            return;
        }
        updateQuality(event);
    }

    /**
     * 使用默认地址启动监测
     */
    public void reconnect() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "595e672938d30c40fd56d3b70c81c971", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "595e672938d30c40fd56d3b70c81c971");
            return;
        }
        startMonitor(NetMonitorConfig.getInstance().getDefaultHttpPingHost());
    }

    /**
     * Starts both probes and schedules a ProbeTask 3000 ms later. compareAndSet makes this happen
     * once even under concurrent calls, and any later call, whatever its host, is ignored.
     */
    public void startMonitor(String hostAndPath) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{hostAndPath}, this, changeQuickRedirect, false, "447dd98ee828dc54fef0832055b1518f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{hostAndPath}, this, changeQuickRedirect, false, "447dd98ee828dc54fef0832055b1518f");
            return;
        }
        // With the config disabled, started stays false, so isEnabled also stays false and every
        // report* call is dropped.
        if (!NetMonitorConfig.getInstance().isEnabled()) {
            return;
        }
        if (started.compareAndSet(false, true)) {
            longLinkMonitor.start();
            shortLinkMonitor.start(hostAndPath);
            MonitorScheduler.getInstance().schedule(new ProbeTask(this), 3000L, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Must be called separately from construction to turn on activity tracking; the constructor
     * never registers the RTT listener.
     */
    public final void init() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8a4cb034ed17a7dba0f790eb96054677", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8a4cb034ed17a7dba0f790eb96054677");
            return;
        }
        registerListener();
    }

    /**
     * Reporting entry points like this one return at once unless isEnabled holds; otherwise the
     * work goes to MonitorScheduler as a task holding this instance and the arguments.
     */
    public void reportDuration(@NonNull final String metric, final long value) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{metric, Long.valueOf(value)}, this, changeQuickRedirect, false, "65630af4a0354f4cad3e7fe4eedafc33", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{metric, new Long(value)}, this, changeQuickRedirect, false, "65630af4a0354f4cad3e7fe4eedafc33");
            return;
        }
        if (!isEnabled()) {
            return;
        }
        MonitorScheduler.getInstance().execute(new RecordTimingTask(this, metric, value));
    }

    /**
     * Adds straight to metricReporter with no isEnabled check, so anything calling it directly
     * records even before startMonitor.
     */
    public final void recordDuration(final String metric, final long value) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{metric, Long.valueOf(value)}, this, changeQuickRedirect, false, "2da9aec06184ef6f5ae67fa60e4c23a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{metric, new Long(value)}, this, changeQuickRedirect, false, "2da9aec06184ef6f5ae67fa60e4c23a2");
            return;
        }
        metricReporter.addDuration(metric, value);
    }

    /**
     * Passes null params, which TextUtils.isEmpty treats as empty, so a FetchTask is queued
     * whenever the gate is open.
     */
    public void report(@NonNull final String metric) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{metric}, this, changeQuickRedirect, false, "d937dea88415d07c4ed7b42cf82d747e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{metric}, this, changeQuickRedirect, false, "d937dea88415d07c4ed7b42cf82d747e");
            return;
        }
        reportTagged(metric, null);
    }

    public void reportTagged(@NonNull final String metric, final String params) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{metric, params}, this, changeQuickRedirect, false, "fb68f853b15c20909c1b2c4306cdff5b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{metric, params}, this, changeQuickRedirect, false, "fb68f853b15c20909c1b2c4306cdff5b");
            return;
        }
        if (!isEnabled()) {
            return;
        }
        // A FetchTask is queued only when params is null or empty; with non-empty params the call
        // returns without queuing anything.
        if (TextUtils.isEmpty(params)) {
            MonitorScheduler.getInstance().execute(new FetchTask(this, metric));
        }
    }

    /**
     * Appends to metricReporter without a gate; onActiveChanged clears what has been collected.
     */
    public final void recordLog(String logs) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{logs}, this, changeQuickRedirect, false, "d0a4e5b88fe9de2cca12675df95317f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{logs}, this, changeQuickRedirect, false, "d0a4e5b88fe9de2cca12675df95317f0");
            return;
        }
        metricReporter.addLog(logs);
    }

    public void reportEvent(@NonNull String event) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "e1090670f34d988222eec682eb963666", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "e1090670f34d988222eec682eb963666");
            return;
        }
        // Null params count as empty, so a ProcessTask is queued whenever reporting is enabled.
        reportEventWithTag(event, null);
    }

    public void reportEventWithTag(@NonNull final String event, final String params) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{event, params}, this, changeQuickRedirect, false, "326ff7c10b9436d4e12be1a65e66f80e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{event, params}, this, changeQuickRedirect, false, "326ff7c10b9436d4e12be1a65e66f80e");
            return;
        }
        if (!isEnabled()) {
            return;
        }
        if (TextUtils.isEmpty(params)) {
            MonitorScheduler.getInstance().execute(new ProcessTask(this, event));
        }
    }

    /**
     * Appends to metricReporter's messages without a gate, like recordLog.
     */
    public final void recordMessage(String messages) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{messages}, this, changeQuickRedirect, false, "da3025a0958a7c1a2eb1879220b20e8c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{messages}, this, changeQuickRedirect, false, "da3025a0958a7c1a2eb1879220b20e8c");
            return;
        }
        metricReporter.addMessage(messages);
    }

    public void reportFailure(@NonNull final String metric, @NonNull final String event, final int type, final String params) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{metric, event, Integer.valueOf(type), params}, this, changeQuickRedirect, false, "ac3fb4d25b4f9bb06e5a9357d826d8da", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{metric, event, new Integer(type), params}, this, changeQuickRedirect, false, "ac3fb4d25b4f9bb06e5a9357d826d8da");
            return;
        }
        if (!isEnabled()) {
            return;
        }
        // Only the type reaches SetCodeTask; metric and event are not passed on, and a task is
        // queued only when params is null or empty.
        if (TextUtils.isEmpty(params)) {
            MonitorScheduler.getInstance().execute(new SetCodeTask(this, type));
        }
    }

    /**
     * Forwards a code to the long-link task, with no isEnabled check.
     */
    public final void onCodeChanged(int type) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, "6b3241cd285816d1dcd9f2964f0f0ad1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, "6b3241cd285816d1dcd9f2964f0f0ad1");
            return;
        }
        longLinkTask.onCode(type);
    }

    public void reportCode(@NonNull final String domain, @NonNull final int type) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{domain, Integer.valueOf(type)}, this, changeQuickRedirect, false, "6094ffe31fed55e05f36d37831546232", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{domain, new Integer(type)}, this, changeQuickRedirect, false, "6094ffe31fed55e05f36d37831546232");
            return;
        }
        if (!isEnabled()) {
            return;
        }
        // ReportCodeTask takes the type before the domain; recordCode mirrors that order when it
        // forwards to the short-link task.
        MonitorScheduler.getInstance().execute(new ReportCodeTask(this, type, domain));
    }

    public final void recordCode(final int type, final String domain) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{Integer.valueOf(type), domain}, this, changeQuickRedirect, false, "1cad45d638b6cc4d8be68b7adb6ae56f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type), domain}, this, changeQuickRedirect, false, "1cad45d638b6cc4d8be68b7adb6ae56f");
            return;
        }
        shortLinkTask.onCode(type, domain);
    }

    /**
     * Both conditions are required: the config flag, read on every call, and the one-way started
     * flag set by startMonitor.
     */
    private boolean isEnabled() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7906c590201621d0fb69098940410715", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7906c590201621d0fb69098940410715");
        }
        return (NetMonitorConfig.getInstance().isEnabled() && started.get());
    }

    public void reportValue(final String domain, final double value) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{domain, Double.valueOf(value)}, this, changeQuickRedirect, false, "73bd16eb6e8b1d9fde600b227fe7ade1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{domain, new Double(value)}, this, changeQuickRedirect, false, "73bd16eb6e8b1d9fde600b227fe7ade1");
            return;
        }
        if (!isEnabled()) {
            return;
        }
        // Unlike the other tasks, ReportValueTask is built without this instance, only with the
        // domain and value.
        MonitorScheduler.getInstance().execute(new ReportValueTask(domain, value));
    }

    /**
     * Static, with no isEnabled check: the sample goes straight to the long-link quality singleton
     * as a TCP round-trip time for the domain.
     */
    public static final void reportLongLinkValue(final String domain, final double value) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{domain, Double.valueOf(value)}, null, changeQuickRedirect, true, "b9cacd24ff93883edc607399edfdc22b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{domain, new Double(value)}, null, changeQuickRedirect, true, "b9cacd24ff93883edc607399edfdc22b");
            return;
        }
        LongLinkQualityMonitor.getInstance().addTcpRtt(domain, value);
    }

    public void reportDoubleValue(final double value) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{Double.valueOf(value)}, this, changeQuickRedirect, false, "ed7b4cb8a4e67fc34cb1d8e2b45717d3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Double(value)}, this, changeQuickRedirect, false, "ed7b4cb8a4e67fc34cb1d8e2b45717d3");
            return;
        }
        if (!isEnabled()) {
            return;
        }
        // ReportDoubleTask carries only the value; the same isEnabled gate applies as for the
        // other report* calls.
        MonitorScheduler.getInstance().execute(new ReportDoubleTask(value));
    }

    /**
     * Static and ungated: adds the value to the long-link quality singleton as an HTTP round-trip
     * time.
     */
    public static final void reportLongLinkDouble(final double value) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{Double.valueOf(value)}, null, changeQuickRedirect, true, "acd0ddc9f2517d44e8efb8665c74b6e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Double(value)}, null, changeQuickRedirect, true, "acd0ddc9f2517d44e8efb8665c74b6e8");
            return;
        }
        LongLinkQualityMonitor.getInstance().addHttpRtt(value);
    }

    public void reportMetric(String domain, double value) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{domain, Double.valueOf(value)}, this, changeQuickRedirect, false, "7abd45d4b1df03d62b177e6e3ddb2419", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{domain, new Double(value)}, this, changeQuickRedirect, false, "7abd45d4b1df03d62b177e6e3ddb2419");
            return;
        }
        if (!isEnabled()) {
            return;
        }
        // Gated like reportValue; ReportMetricTask receives the domain and value but not this
        // instance.
        MonitorScheduler.getInstance().execute(new ReportMetricTask(domain, value));
    }

    /**
     * Static and ungated: feeds the sample directly to the short-link quality singleton under the
     * domain.
     */
    public static final void reportShortLinkValue(final String domain, final double value) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{domain, Double.valueOf(value)}, null, changeQuickRedirect, true, "b7b117789d671e043855fe4cdbcfb406", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{domain, new Double(value)}, null, changeQuickRedirect, true, "b7b117789d671e043855fe4cdbcfb406");
            return;
        }
        ShortLinkQualityMonitor.getInstance().addSample(domain, value);
    }

    /**
     * Uses the latest evaluation: for NetTypeUtil type 1 it compares tcpRtt with the low
     * threshold, and for type 4 it compares httpRtt with the high threshold. The comparison is
     * strict, so with a threshold of 300 a value of 300 gives false and 301 gives true. Any other
     * type, or no evaluation yet, gives false.
     */
    public boolean isSignalLow(String domain) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{domain}, this, changeQuickRedirect, false, "fe14562f14897c01298ae8788952e4a4", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{domain}, this, changeQuickRedirect, false, "fe14562f14897c01298ae8788952e4a4");
        }
        if (quality != null) {
            int type = NetTypeUtil.getType(domain);
            if (type == 1) {
                return quality.tcpRtt > NetMonitorConfig.getInstance().getTcpRttQuicThresholdLow();
            }
            if (type == 4) {
                return quality.httpRtt > NetMonitorConfig.getInstance().getTcpRttQuicThresholdHigh();
            }
        }
        return false;
    }

    /**
     * Null until the first evaluation; otherwise it is the newest result, the same object passed
     * to the listener.
     */
    public NetStatusData getQuality() {
        return quality;
    }

    /**
     * Receives each evaluation in updateQuality after the result has been cached but before any
     * level-change logging or notification.
     */
    public interface EvaluationListener {
        void onEvaluated(MonitorEvent event, NetStatusData quality);
    }
}
