/*
 * Tracks how much log data is reported, both as a rolling one-minute total and as per-period
 * upload metrics, and reports those metrics through the log pipeline itself. Each reported log
 * enters through collectReportLog, which first settles sampling and process eligibility once, then
 * feeds the MetricsCollector counters and the 5-second time buckets. The bucket deque and its
 * running total are guarded by the instance monitor, while the counters use atomics and lock their
 * own maps. Once more than 60 seconds pass from the first collected log of a period, the gathered
 * metrics are sent as one or two RT logs and all counters are reset.
 */
package com.meituan.android.common.kitefly;

import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Pair;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.babel.Babel;
import com.meituan.metrics.util.TimeUtil;
import com.sankuai.common.utils.ProcessUtils;

import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class BabelLogCollector {

    /**
     * Double-checked singleton; volatile makes the fully constructed instance visible to threads
     * that skip the lock.
     */
    private static volatile BabelLogCollector instance;

    public static final int STORAGE_INTERVAL = 5;               // 5 seconds
    /**
     * Twelve buckets of 5 seconds each make up the rolling 60-second window used by cleanup.
     */
    public static final int WINDOW_SECONDS = 12 * STORAGE_INTERVAL;             // one minute
    public static final String REPORT_SELF_METRICS_KEY = "babel_self_metrics";     // 埋点Key

    // metrics report
    public static final String CATEGORY_SUCCESS_RATE_KEY = "babel_category_upload_metrics";

    /**
     * Buckets ordered oldest first, appended as time advances; read and changed only while holding
     * this object's monitor.
     */
    public Deque<TimeWindow> timeWindows;
    /**
     * Running sum of every bucket's count still in timeWindows; cleanup subtracts a bucket's count
     * when it removes that bucket.
     */
    public long total;

    /**
     * One 5-second bucket; its count accumulates logSize values rather than the number of logs.
     */
    public static class TimeWindow {
        public long windowId;                                   // 时间戳标识
        public AtomicInteger count;                             // 当前时间窗口的数量

        public TimeWindow(long id, int initialCount) {
            this.windowId = id;
            count = new AtomicInteger(initialCount);
        }

        public void addCount(int delta) {
            count.getAndAdd(delta);
        }
    }

    /**
     * Set once by initIfNeeded; true only when a context exists and the current process is the
     * main process.
     */
    private boolean isInited;
    /**
     * -1 means no report period has started; otherwise it holds the time the current 60-second
     * period began.
     */
    private long lastCollectTime;
    private MetricsCollector metricsCollector;

    // 分桶采样上报，开关
    private AtomicBoolean hasInitedMetricsReport;
    /**
     * Decided once by a random draw against the configured sample rate, so a whole process either
     * reports metrics or never does.
     */
    private boolean enableMetricsReport;

    public BabelLogCollector() {
        timeWindows = new ConcurrentLinkedDeque<>();
        total = 0;
        lastCollectTime = -1;
        metricsCollector = new MetricsCollector();
        hasInitedMetricsReport = new AtomicBoolean(false);
        enableMetricsReport = false;
    }

  public static BabelLogCollector getInstance() {
    if (instance == null) {
      synchronized (BabelLogCollector.class) {
        if (instance == null) {
          instance = new BabelLogCollector();
        }
      }
    }
    return instance;
  }

    /**
     * 收集埋点 总共有两个 一个是RT的埋点 RtNet= true, 一个是NRT的 RtNet=false
     * @param log
     */
    public void collectReportLog(CollectLog log) {
        try {
            // initIfNeeded runs first so the sampling and process checks are fixed before any log
            // is counted, and logs without a channel are dropped.
            if (initIfNeeded() && !invalidParams(log)) {
                if (enableMetricsReport) {
                    metricsCollector.collect(log.isRtNet, log.requestLength, log.logSize, log.reportChannel, log.httpCode);
                    if (TypeConfig.getsInstance().getEnableMTRetrofitNet()) {
                        metricsCollector.vipUploadCount.addAndGet(log.isVIP ? 1 : 0);
                        metricsCollector.recordCategorySuccessRate(log.reportChannel, log.httpCode);
                    }
                }
                // The bucket update and the report check share one lock, so a report cannot read
                // total while another thread is changing the deque.
                synchronized (this) {
                    updateLastMinuteMetricsData(log.logSize);
                    if (enableMetricsReport) {
                        // The first log after a reset starts a new period; reportSelfMetrics sends
                        // nothing until more than 60,000 ms have passed since this time.
                        if (lastCollectTime == -1) {
                            lastCollectTime = TimeUtil.currentTimeMillisSNTP();
                        }
                        reportSelfMetrics();
                    }
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * @return 返回上一分钟的日志总大小
     */
    @WorkerThread
    public long getTotalLogsInPreviousMinute(){
        try {
            // Returns 0 when self metrics are switched off or the process is not eligible, even if
            // buckets hold data.
            if (!TypeConfig.getsInstance().getEnableReportSelfMetrics()) {
                return 0;
            }
            if (isInited) {
                synchronized (this) {
                    // Drops buckets that left the 60-second window before reading total, so a
                    // stale total is not returned after a pause in logging.
                    cleanup(getCurrentWindowId());
                    return total;
                }
            }
        } catch (Throwable e) {
        }
        return 0;
    }

    private synchronized boolean initIfNeeded() {
        // compareAndSet lets only the first caller make the sampling and process decisions; later
        // calls just return the stored result.
        if (hasInitedMetricsReport.compareAndSet(false, true)) {
            enableMetricsReport = shouldReportByRandom(TypeConfig.getsInstance().getReportSelfMetricsSample());
            isInited = isAvailableProcess();
        }
        return isInited;
    }

    private boolean shouldReportByRandom(int sampleRate){
        // nextInt yields 0 to SAMPLE_MAX-1, so the chance of true is sampleRate/SAMPLE_MAX; rates
        // at or above the max always pass and rates at or below zero never do.
        if (sampleRate >= LogSampler.SAMPLE_MAX) {
            return true;
        }
        if (sampleRate <= 0) {
            return false;
        }
        Random random = new Random();
        int random1_1000 = random.nextInt(LogSampler.SAMPLE_MAX);
        return random1_1000 < sampleRate;
    }

    private void reportSelfMetrics() {
        // Called on every collected log but only acts once the period is over 60 seconds old; a
        // period with no further logs sends nothing until the next log arrives.
        if (TimeUtil.currentTimeMillisSNTP() - lastCollectTime > 60 * 1000) {
            Map<String, Object> extraAndCount = new HashMap<>();

            // metrics count
            Map<String, Object> metricsData = metricsCollector.getMetrics();
            if (metricsData != null) {
                extraAndCount.putAll(metricsData);
            }

            // local count
            HashMap<String, Integer> localMetrics = collectLocalMetrics();
            if (localMetrics != null) {
                extraAndCount.putAll(localMetrics);
            }

                // maxLogSize
            extraAndCount.put("maxLogSize", TypeConfig.getsInstance().getMaxLogSize());

            // Reenters this object's monitor, which the caller already holds, to prune expired
            // buckets and read the last-minute total sent as the value.
            long totalLogs = getTotalLogsInPreviousMinute();
            Babel.logRT(new Log.Builder(null)
                    .tag(REPORT_SELF_METRICS_KEY)
                    .value(totalLogs)
                    .optional(extraAndCount)
                    .generalChannelStatus(true).build());
            // 上报分类成功率
            if (TypeConfig.getsInstance().getEnableMTRetrofitNet()) {
                Map<String, Object> detailDataMap = new HashMap<>(); // 详细数据
                Map<String, Object> rateCountData = metricsCollector.collectCategorySuccessRateMetrics();
                if (rateCountData != null) {
                    detailDataMap.putAll(rateCountData);
                }

                double categorySuccessRate = metricsCollector.getAllCategorySuccessRate();
                Babel.logRT(new Log.Builder(null)
                        .tag(CATEGORY_SUCCESS_RATE_KEY)
                        .value(categorySuccessRate)
                        .optional(detailDataMap)
                        .generalChannelStatus(true).build());
            }
            // Clearing the start time and the counters begins a new period, so each report covers
            // only data gathered since the previous one.
            lastCollectTime = -1;

            // metrics reset
            metricsCollector.reset();
        }
    }

    private HashMap<String, Integer> collectLocalMetrics() {
        // local count
        if (KiteFly.getContext() == null) {
            return null;
        }
        HashMap<String, Integer> metrics = new HashMap<>();
        // Returns null with no context or no storage; returns an empty map when the stored
        // sdkVersion differs from the literal below, so stale persisted counters are not reported.
        CIPStorageCenter storage = CIPStorageCenter.instance(KiteFly.getContext(), "babel-total-sla", 2);
        if (storage == null) {
            return null;
        }
        String storageVersion = storage.getString("sdkVersion", "");
        if ("4.17.22".equals(storageVersion)) {
            String[] keys = new String[]{"rtReportCount", "nrtReportCount", "vipReportCount", "rtNetThreadSuccess",
                    "dbInsertErrorCount", "rtLogTooLarge", "nrtLogTooLarge","insertDBFailedCount"};
            for (String key : keys) {
                metrics.put(key, storage.getInteger(key, 0));
            }
        }
        return metrics;
    }

    // 更新最近一个分桶的日志信息
    private void updateLastMinuteMetricsData(int logSize) {
        long windowId = getCurrentWindowId();
        if (!timeWindows.isEmpty() && timeWindows.getLast().windowId == windowId) {
            timeWindows.getLast().addCount(logSize);
        } else {
            timeWindows.add(new TimeWindow(windowId, logSize));
        }
        cleanup(windowId);
        total += logSize;
    }

    private long getCurrentWindowId() {
        // Milliseconds to seconds to a 5-second bucket index; e.g. 1,000,012,345 ms gives
        // 1,000,012 s and bucket 200,002.
        return  TimeUtil.currentTimeMillisSNTP() / 1000 / STORAGE_INTERVAL;
    }

    // 清理过期的存储数据
    private void cleanup(long now) {
        // Keeps the current bucket and the 11 before it; with now = 200,002, expire is 199,991, so
        // bucket 199,990 is removed and its count subtracted from total.
        long expire = now - (WINDOW_SECONDS / STORAGE_INTERVAL - 1);
        while (!timeWindows.isEmpty() && timeWindows.getFirst().windowId < expire) {
            TimeWindow first = timeWindows.removeFirst();
            total -= first.count.get();
        }
    }

    private boolean invalidParams(CollectLog log) {
        return log == null || TextUtils.isEmpty(log.reportChannel);
    }

    private boolean isAvailableProcess() {
        return KiteFly.getContext() != null && ProcessUtils.isMainProcess(KiteFly.getContext());
    }

    /**
     * Describes one report: HTTP result, request length, whether it went over the RT or NRT path,
     * and the size and channel of the log.
     */
    public static class CollectLog {
        public int httpCode;
        public long requestLength;          // request length
        public boolean isRtNet;
        public boolean isVIP;               // is vip log
        public int logSize;
        public String reportChannel;        // channel for report

        public CollectLog(int httpCode, long requestLength, boolean isRtNet, int logSize, String reportChannel) {
            this.httpCode = httpCode;
            this.requestLength = requestLength;
            this.isRtNet = isRtNet;
            this.logSize = logSize;
            this.reportChannel = reportChannel;
        }
    }

    /**
     * 内部收集类，统计并计算上报指标
     */
    public static class MetricsCollector {
        private AtomicInteger rtRequestCount;
        private AtomicInteger nrtRequestCount;

        private AtomicLong rtRequestLength;
        private AtomicLong nrtRequestLength;

        private AtomicInteger rtRequestSuccessCount;
        private AtomicInteger nrtRequestSuccessCount;

        public AtomicInteger vipUploadCount;

        /**
         * Keys are category plus an _rt or _nrt suffix; values are summed log sizes.
         */
        private ConcurrentHashMap<String, Integer> rtCategoryMap;
        private ConcurrentHashMap<String, Integer> nrtCategoryMap;

        /**
         * Per-category pair of (success, failure) counts; Pair is immutable, so each update builds
         * a new pair.
         */
        private ConcurrentHashMap<String, Pair<Integer, Integer>> categorySuccessRateMap; // 用于统计成功率
        public AtomicInteger rtMessageSaveToDb;
        public AtomicInteger dbLruCounter;

        public MetricsCollector() {
            rtRequestCount = new AtomicInteger(0);
            nrtRequestCount = new AtomicInteger(0);

            rtRequestLength = new AtomicLong(0);
            nrtRequestLength = new AtomicLong(0);

            rtRequestSuccessCount = new AtomicInteger(0);
            nrtRequestSuccessCount = new AtomicInteger(0);

            rtCategoryMap = new ConcurrentHashMap<>();
            nrtCategoryMap = new ConcurrentHashMap<>();

            categorySuccessRateMap = new ConcurrentHashMap<>();
            dbLruCounter = new AtomicInteger(0);
            rtMessageSaveToDb = new AtomicInteger(0);
            vipUploadCount = new AtomicInteger(0);
        }

        /**
         * Counts the request and its length under RT or NRT, counts it as a success only for a 2xx
         * code, then adds the log size to its category.
         */
        public void collect(boolean isRt, long requestLength, int logSize, String category, int httpCode) {
            if (isRt) {
                rtRequestCount.incrementAndGet();
                rtRequestLength.addAndGet(requestLength);
                if (isHttpOk(httpCode)) {
                    rtRequestSuccessCount.incrementAndGet();
                }
            } else {
                nrtRequestCount.incrementAndGet();
                nrtRequestLength.addAndGet(requestLength);
                if (isHttpOk(httpCode)) {
                    nrtRequestSuccessCount.incrementAndGet();
                }
            }

            updateCategoryCount(isRt, logSize, category);
        }


        private void recordCategorySuccessRate(String category, int httpCode) {
            if (TextUtils.isEmpty(category)) {
                return;
            }
            boolean isHttpOk = isHttpOk(httpCode);
            // Locking the map makes the read and replace a single step, so concurrent results for
            // one category are not lost.
            synchronized (categorySuccessRateMap) {
                Pair<Integer, Integer> value = categorySuccessRateMap.get(category);
                int successCount = value != null ? value.first : 0;
                int failCount = value != null ? value.second : 0;
                if (isHttpOk) {
                    successCount ++;
                } else {
                    failCount ++;
                }
                value = Pair.create(successCount, failCount);
                categorySuccessRateMap.put(category, value);
            }
        }

        private void updateCategoryCount(boolean isRt, int logSize, String category) {
            if (TextUtils.isEmpty(category)) {
                return;
            }

            ConcurrentHashMap<String, Integer> categoryMap;
            if (isRt) {
                categoryMap = rtCategoryMap;
            } else {
                categoryMap = nrtCategoryMap;
            }

            // 插入分类统计
            String key = getRtNrtKey(category, isRt);
            // Lock prevents two threads reading the same old sum; e.g. sizes 100 then 50 for
            // category foo on RT leave foo_rt at 150.
            synchronized (categoryMap) {
                Integer count = categoryMap.get(key);

                if (count == null) {
                    categoryMap.put(key, logSize);
                } else {
                    categoryMap.put(key, count + logSize);
                }
            }
        }

        private void addCategorySuccessRateMetrics(@NonNull Map<String, Object> dataMap) {
            if (dataMap == null) {
                return;
            }
            // Iterates over a copy so concurrent updates do not affect this pass.
            Map<String, Pair<Integer, Integer>> map = new HashMap<>(categorySuccessRateMap);
            for (Map.Entry<String, Pair<Integer, Integer>> entry : map.entrySet()) {
                String key = entry.getKey();
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                Pair<Integer, Integer> value = entry.getValue();
                if (value == null) {
                    continue;
                }
                int successCount = value.first;
                int failCount = value.second;
                int total = successCount + failCount;
                if (total > 0) {
                    // Rate is a percentage; 3 successes and 1 failure give 75.0, reported along
                    // with both raw counts.
                    double rate = (double) successCount / total * 100;
                    dataMap.put(key + "_success_rate", rate);
                    dataMap.put(key + "_success_count", successCount);
                    dataMap.put(key + "_failure_count", failCount);
                }
            }
        }

        public Map<String, Object> getMetrics() {
            Map<String, Object> map = new HashMap<>();
            map.put("report_rt_count", rtRequestCount.get());
            map.put("report_nrt_count", nrtRequestCount.get());

            map.put("report_rt_request_length", rtRequestLength.get());
            map.put("report_nrt_request_length", nrtRequestLength.get());

            map.put("report_rt_success_count", rtRequestSuccessCount.get());
            map.put("report_nrt_success_count", nrtRequestSuccessCount.get());

            // Category keys carry _rt or _nrt suffixes, so the two maps cannot overwrite each
            // other's entries.
            map.putAll(rtCategoryMap);
            map.putAll(nrtCategoryMap);
            return map;
        }

        /**
         * Builds the detail map for the category success rate report: per-category rates and
         * counts plus period counters and the RT and NRT merge intervals.
         */
        public Map<String, Object> collectCategorySuccessRateMetrics() {
            Map<String, Object> dataMap = new HashMap<>();  // success、fail
            addCategorySuccessRateMetrics(dataMap);

            dataMap.put("db_lru_count", dbLruCounter.get());
            dataMap.put("rt_to_db_count", rtMessageSaveToDb.get());
            dataMap.put("vip_upload_count", vipUploadCount.get());
            dataMap.put("rt_upload_count", rtRequestCount.get());
            dataMap.put("nrt_upload_count", nrtRequestCount.get());
            dataMap.put("rt_success_count", rtRequestSuccessCount.get());
            dataMap.put("nrt_success_count", nrtRequestSuccessCount.get());
            dataMap.put("rt_upload_interval", ConsumerRT.RT_MERGE_INTERVAL_MS);
            dataMap.put("nrt_upload_interval", ConsumerNRT.NRT_MERGE_INTERVAL_MS);
            return dataMap;
        }

        public double getAllCategorySuccessRate() {
            // Share of 2xx responses among all RT and NRT requests as a percentage; 8 successes
            // out of 10 give 80.0, and no requests give 0.
            int totalReport = rtRequestCount.get() + nrtRequestCount.get();
            if (totalReport > 0) {
                return (double) (rtRequestSuccessCount.get() + nrtRequestSuccessCount.get()) / totalReport * 100;
            }
            return 0;
        }

        /**
         * Zeroes every counter and clears every map so the next period starts empty.
         */
        public void reset() {
            rtRequestCount.set(0);
            nrtRequestCount.set(0);
            rtRequestLength.set(0);
            nrtRequestLength.set(0);
            rtRequestSuccessCount.set(0);
            nrtRequestSuccessCount.set(0);

            rtCategoryMap.clear();
            nrtCategoryMap.clear();

            categorySuccessRateMap.clear();
            dbLruCounter.set(0);
            rtMessageSaveToDb.set(0);
            vipUploadCount.set(0);
        }

        private String getRtNrtKey(String category, boolean isRt) {
            return category + (isRt ? "_rt" : "_nrt");
        }

        private boolean isHttpOk(int httpCode) {
            // Only 2xx codes count as success; redirects and errors count as failures.
            return httpCode >= 200 && httpCode < 300;
        }
    }

    /**
     * 埋点统计打点
     */
    public void recordDbLruEvent(int count) {
        // Counted only when self metrics are enabled, the process is eligible, and this process
        // was sampled in; before initIfNeeded has run, isInited is false and events are ignored.
        if (TypeConfig.getsInstance().getEnableReportSelfMetrics() && isInited && enableMetricsReport) {
            metricsCollector.dbLruCounter.addAndGet(count);
        }
    }

    public void recordRtMessageSaveToDB(int count) {
        // Same three conditions as recordDbLruEvent; the count appears as rt_to_db_count in the
        // category success rate report.
        if (TypeConfig.getsInstance().getEnableReportSelfMetrics() && isInited && enableMetricsReport) {
            metricsCollector.rtMessageSaveToDb.addAndGet(count);
        }
    }
}
