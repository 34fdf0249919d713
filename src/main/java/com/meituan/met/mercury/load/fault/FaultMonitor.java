/*
 * Keeps a sliding time window of recent request outcomes for one bizId and monitorKey, and
 * switches a degraded flag on and off from them. submitResult hands each outcome to a shared
 * worker thread. There, evaluateResult records it, drops records older than the configured window,
 * asks evaluateState for a transition and sometimes reports it. The record deque and counters are
 * changed on that worker, while isDegraded may be read from any thread. Listener callbacks go to a
 * separate pool.
 */
package com.meituan.met.mercury.load.fault;

import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.meituan.android.degrade.interfaces.network.NetStatus;
import com.meituan.met.mercury.load.core.LoadConfig2;
import com.meituan.met.mercury.load.report.LoadReporter;
import com.meituan.met.mercury.load.utils.CallTraceLogger;
import com.sankuai.android.jarvis.Jarvis;

import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class FaultMonitor {
    /**
     * A single-thread executor shared by every instance, so evaluations from all monitors run one
     * at a time in submission order.
     */
    private static final ExecutorService worker =
            Jarvis.newSingleThreadExecutor("fault-monitor-worker");

    private String bizId;
    private String monitorKey;
    /**
     * Reset to 0 on each evaluation and set to the degraded time on recovery, then read by the
     * report step; volatile for visibility.
     */
    private volatile long duration;
    private AtomicBoolean degraded = new AtomicBoolean(false);
    private Deque<FaultRecord> records = new ConcurrentLinkedDeque<>();
    private AtomicInteger failCount = new AtomicInteger(0);
    private AtomicInteger requestCount = new AtomicInteger(0);
    private Random random = new Random();
    /**
     * Zero means no degradation start is recorded; it is only set when still zero.
     */
    private AtomicLong degradeStart = new AtomicLong(0);

    public FaultMonitor(String bizId, String monitorKey) {
        this.bizId = bizId;
        this.monitorKey = monitorKey;
    }

    public boolean isDegraded() {
        return degraded.get();
    }

    /**
     * Returns at once; the result is evaluated later on the worker thread.
     */
    public void submitResult(boolean success, int code) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                evaluateResult(success, code);
            }
        });
    }

    private void evaluateResult(boolean connectSuccess, int statusCode) {
        FaultMonitorConfig config = LoadConfig2.faultMonitorConfig;
        if (config == null || !config.enable) {
            CallTraceLogger.log(String.format("停用故障检测，触发恢复,bizId=%s,monitorKey=%s", bizId,
                    monitorKey));
            // 故障恢复，清空数据
            boolean wasDegraded = degraded.get();
            // The flag is read before reset clears it, so a recovery is signalled only when the
            // monitor really was degraded.
            reset();
            if (wasDegraded) {
                notifyListener(false);
            }
            return;
        }
        boolean success = isSuccessResult(connectSuccess, statusCode);
        FaultRecord record = new FaultRecord(success);
        // Records are appended at the tail, so the head is oldest; eviction and the
        // consecutive-failure scan rely on this order.
        records.addLast(record);
        requestCount.incrementAndGet();
        if (!success) {
            failCount.incrementAndGet();
        }

        // Eviction runs before evaluation so that counts and rates cover only the window.
        evictExpired(config);
        int stateTransition = evaluateState(config, success);

        // reportSample acts as a probability, e.g. 0.1 reports about one evaluation in ten; 0
        // never reports.
        if (random.nextDouble() < config.reportSample) {
            Map<String, Object> map = new HashMap<>();
            map.put("bizId", bizId);
            map.put("monitorKey", monitorKey);
            map.put("isDegraded", degraded);
            map.put("stateTrans", stateTransition);
            map.put("$sr", config.reportSample);
            LoadReporter.getInstance()
                    .report("net.fault.monitor", duration, map);
        }
    }

    private void reset() {
        degraded.set(false);
        records.clear();
        failCount.set(0);
        requestCount.set(0);
        degradeStart.set(0);
    }

    private void evictExpired(@NonNull FaultMonitorConfig config) {
        long now = SystemClock.elapsedRealtime();
        long window = config.windowSeconds;
        while (!records.isEmpty()) {
            FaultRecord record = records.peekFirst();
            // With windowSeconds 60, a record 60000 ms old is kept and one 60001 ms old is
            // removed; the loop stops at the first record still inside the window.
            if (record == null || now - record.timestamp <= window * 1000) {
                break;
            }
            records.removeFirst();
            requestCount.decrementAndGet();
            if (!record.success) {
                failCount.decrementAndGet();
            }
        }
    }

    // 返回状态变化: 0 无变化, 1 触发故障, 2 故障恢复
    private int evaluateState(@NonNull FaultMonitorConfig config, boolean success) {
        boolean networkUnavailable = !NetStatus.getInstance()
                .isNetworkAvailable();
        // Counts such as 6 failures out of 10 with a threshold of 0.5 give a rate of 0.6, enough
        // to set failRate.
        boolean maybeDegrade = requestCount.get() >= config.minRequestCount;
        // 故障率
        int failRate = (failCount.get() > 0) && ((double) failCount.get() / requestCount.get() >= config.failRateThreshold) ? 1 : 0;
        // 连续失败
        int consecutiveFail = hasConsecutiveFailures(config.consecutiveFailThreshold) ? 1 : 0;
        // Non-recovery evaluations therefore report a duration of 0.
        duration = 0;
        // While degraded, failures change nothing and the first success recovers at once, whatever
        // the rates.
        if (degraded.get()) {
            if (success) {
                duration = SystemClock.elapsedRealtime() - degradeStart.get();
                CallTraceLogger.log(String.format(Locale.getDefault(),
                        "故障恢复,bizId=%s,monitorKry=%s,duration=%d", bizId,
                        monitorKey, duration));
                reset();
                notifyListener(false);
                return 2;
            }
        } else if (networkUnavailable && maybeDegrade && failRate == 1 && consecutiveFail == 1) {
            // 触发故障,设置该状态并打印日志
            degraded.set(true);
            if (degradeStart.get() == 0) {
                degradeStart.set(SystemClock.elapsedRealtime());
            }
            CallTraceLogger.log(String.format(Locale.getDefault(),
                    "触发故障,bizId=%s,monitorKry=%s,总请求数=%d,失败数=%d", bizId,
                    monitorKey, requestCount.get(), failCount.get()));
            notifyListener(true);
            return 1;
        }
        return 0;
    }

    private boolean hasConsecutiveFailures(int leastConsecutiveFail) {
        // Fewer records than the threshold cannot form a run; a threshold of 0 or less returns
        // true.
        if (requestCount.get() < leastConsecutiveFail) return false;

        // Walks from newest to oldest, e.g. a threshold of 3 needs the last three records to all
        // be failures.
        Iterator<FaultRecord> it = records.descendingIterator();
        int failCount = 0;
        while (failCount < leastConsecutiveFail && it.hasNext()) {
            FaultRecord record = it.next();
            if (record == null || record.success) {
                return false;
            }
            failCount++;
        }
        return true;
    }

    // 5xx 状态码视为失败
    private boolean isSuccessResult(boolean connectSuccess, int statusCode) {
        // A connection with status 503 fails, 404 succeeds, and a failed connection fails whatever
        // the code.
        return connectSuccess && (statusCode < 500 || statusCode >= 600);
    }

    private void notifyListener(final boolean degradedNow) {
        if (listener == null) return;

        // Callbacks run off the worker thread, so a slow listener does not delay evaluation.
        callbackExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (degradedNow) {
                    listener.onDegrade();
                } else {
                    listener.onRecover();
                }
            }
        });
    }

    private static ExecutorService callbackExecutor() {
        return CallbackExecutorHolder.executor;
    }

    public static final class CallbackExecutorHolder {
        /**
         * Holder idiom: the JVM creates this pool on first access to the field, i.e. the first
         * notification.
         */
        public static final ExecutorService executor =
                Jarvis.newCachedThreadPool("fault-monitor-cb");
    }

    public interface FaultListener {
        void onDegrade();

        void onRecover();
    }

    private FaultListener listener;
}
