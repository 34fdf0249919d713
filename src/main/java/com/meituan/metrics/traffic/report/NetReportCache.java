/*
 * Keeps a short, size-bounded cache of finished network report records and matches them against
 * colored time intervals, marking each record that overlaps an interval before it is logged.
 * Records arrive through addRecord and are bucketed by end time in intervalsByTime. Intervals
 * arrive through addInterval, run on a single-thread executor, and are checked against records
 * already cached. Records and intervals leave the cache by expiry or, for records only, by
 * capacity pressure; leaving records are logged via logColoredInterval, and leaving intervals via
 * Interval.logInterval. acquire and release switch the limits between reduced and extended values,
 * and a remote Horn config can replace every setting or turn the cache off.
 */
package com.meituan.metrics.traffic.report;

import android.os.Build;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.common.kitefly.Log;
import com.meituan.metrics.AbsNetReportProvider;
import com.meituan.metrics.MetricsReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.squareup.picasso.n;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class NetReportCache {
    /**
     * Settings parsed from the remote config JSON by Gson; the whole object is replaced on each
     * update, so fields absent from the JSON fall back to the defaults below.
     */
    @Keep
    public static final class Config {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Read only through isAllEnable; the cache itself is gated by enable instead.
         */
        public boolean allEnable = true;
        public boolean enable = MetricsReporter.debug;
        /**
         * Reduced limits apply while no acquire is outstanding and extended ones while at least
         * one is; capacity counts records, durations are milliseconds.
         */
        public int reducedCapacity = 50;
        public int extendedCapacity = 200;
        public long reducedExpireDurationMillis = 1500;
        public long extendedExpireDurationMillis = 10000;
        /**
         * Probability of keeping a color tag, checked in shouldSample: every tag in debug builds,
         * about one in ten otherwise.
         */
        public double colorSampleRate = MetricsReporter.debug ? 1.0 : 0.1;
        /**
         * Per-tag rates that override colorSampleRate for the tag used as key.
         */
        public Map<String, Double> specifiedSampleRate = Collections.emptyMap();

        public boolean enableSharkFullLink = MetricsReporter.debug;
        // 是否收集图片请求数据的总开关
        public boolean enableImageRecordData = MetricsReporter.debug;

        /**
         * Kept private so instances come only from the field default or from Gson, which can call
         * a private no-argument constructor by reflection.
         */
        private Config() {
        }
    }

    /**
     * One colored time span [begin, end] with its tags, plus the most recent eviction that fell
     * inside it, so the log shows when records from the span may have been dropped.
     */
    public static class Interval {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String colorTag;
        public long begin;
        public long end;
        public Map<String, Object> tags;
        public int requestCount;
        public long evictedTime;
        public String evictedReason;

        public Interval(String color, long begin, long end, Map<String, Object> tags, long evictedTime, String evictedReason) {
            Object[] objArr = {color, new Long(begin), new Long(end), tags, new Long(evictedTime), evictedReason};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            // As in the other guarded methods, a redirect registered with PatchProxy handles the
            // call and the body below is skipped.
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ac45a86c11f4316a5cce8bb7d0fce9d9", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ac45a86c11f4316a5cce8bb7d0fce9d9");
                return;
            }
            this.requestCount = 0;
            this.evictedTime = 0;
            this.evictedReason = null;
            this.colorTag = color;
            this.begin = begin;
            this.end = end;
            this.tags = tags;
            // The eviction is kept only if it happened at or after the interval began. For
            // example, begin 1000 with evictedTime 1200 keeps it, while evictedTime 900 leaves
            // evictedTime at 0 and evictedReason at null.
            if (begin <= evictedTime) {
                this.evictedTime = evictedTime;
                this.evictedReason = evictedReason;
            }
        }

        /**
         * Marks a record as overlapping this interval and counts it in requestCount. The first
         * interval to reach a record sets its primary color, tags and elapsed time, and every
         * interval adds its own entry to the color_intervals map.
         */
        public void colorReport(AbsNetReportProvider.ReportData record) {
            Object[] objArr = {record};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "297e5f85f012723fc4a66043b0653b96", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "297e5f85f012723fc4a66043b0653b96");
                return;
            }
            requestCount += 1;
            // The first interval wins: later overlapping intervals never overwrite color_interval,
            // the tags or business_elapsed_time.
            if (!record.values.containsKey("color_interval")) {
                record.values.put("color_interval", colorTag);
                if (tags != null) {
                    record.values.putAll(tags);
                }
                try {
                    record.json.put("business_elapsed_time", end - begin);
                } catch (Throwable ignore) {
                }
            }

            // Collects each overlapping interval's duration under its tag; for example, tag A
            // spanning 100 to 400 yields {A=300}. A non-map value under this key is replaced with
            // a new map.
            Object values = record.values.get("color_intervals");
            if (values instanceof Map) {
                try {
                    //noinspection unchecked
                    ((Map) values).put(colorTag, end - begin);
                } catch (Throwable ignore) {
                }
            } else {
                Map<String, Long> intervals = new HashMap<>();
                intervals.put(colorTag, end - begin);
                record.values.put("color_intervals", intervals);
            }
        }

        /**
         * Sends one summary event for this interval when it is evicted, with the span length as
         * the value.
         */
        public void logInterval() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "afa8171dbf20a7e2fdb0be808fc0d6e6", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "afa8171dbf20a7e2fdb0be808fc0d6e6");
                return;
            }
            Map<String, Object> optional = new HashMap<>();
            optional.put("colorTag", this.colorTag);
            optional.put("begin", this.begin);
            optional.put("end", this.end);
            optional.put("requestCount", this.requestCount);
            // Both eviction fields are set together in the constructor, so they are either both
            // present or both absent here.
            if (this.evictedTime != 0 && this.evictedReason != null) {
                optional.put("lastEvictedTime", this.evictedTime);
                optional.put("lastEvictedReason", this.evictedReason);
            }

            // Tags are merged last, so a tag with a key such as begin overwrites the built-in
            // field of the same name.
            if (this.tags != null) {
                optional.putAll(this.tags);
            }

            Babel.log(new Log.Builder("")
                    .tag("net.color.interval")
                    .optional(optional)
                    .value(this.end - this.begin)
                    .generalChannelStatus(true)
                    .build());
        }
    }

    /**
     * Holds the singleton so it is created only when getInstance first touches this class, which
     * the JVM does once and thread-safely.
     */
    public static final class Holder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final NetReportCache instance = new NetReportCache();
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile because the Horn callback swaps the whole object from another thread while the
     * cache reads it.
     */
    private static volatile Config config = new Config();
    private static final Random random = new Random();

    /**
     * Current limits, switched by setLimits; shrinking them does not trim at once, since the next
     * addRecord evicts down to the new values.
     */
    private volatile int capacity;
    private volatile long expireDurationMillis;
    /**
     * Number of records across all lists in intervalsByTime; it grows by one per stored record and
     * shrinks by a whole bucket on each eviction.
     */
    private volatile int size;
    /**
     * Counts outstanding acquire calls; the extended limits stay active while it is above zero.
     */
    private AtomicInteger refCount;
    /**
     * Key and reason of the latest record eviction, passed to each new Interval so its log can
     * report it.
     */
    private long evictedTime;
    private String evictedReason;
    /**
     * Records bucketed by request_end_time in milliseconds; several records ending in the same
     * millisecond share one list, and eviction always removes whole buckets.
     */
    public TreeMap<Long, List<AbsNetReportProvider.ReportData>> intervalsByTime;
    public List<Interval> intervals;
    /**
     * Links a record to its n instance, set by bindRecord and removed when the record is dropped
     * or evicted.
     */
    public Map<AbsNetReportProvider.ReportData, n> recordsByRequest;
    /**
     * Evicted records parked until colorRecord supplies their n data or the fallback timer reports
     * them without it.
     */
    public Map<n, AbsNetReportProvider.ReportData> requestsByRecord;
    /**
     * n instances whose colorRecord ran before their record was evicted, held for
     * extendedExpireDurationMillis so a later eviction can still pick them up.
     */
    public Set<n> pendingRecords;
    /**
     * Single thread that runs interval additions, colorRecord work and the delayed timers, so
     * these run in submission order.
     */
    private ScheduledExecutorService executor;

    public static NetReportCache getInstance() {
        return Holder.instance;
    }

    public static boolean isAllEnable() {
        return config.allEnable;
    }

    public static boolean isEnableSharkFullLink() {
        return config.enableSharkFullLink;
    }

    public static boolean isEnableImageRecordData() {
        return config.enableImageRecordData;
    }

    private NetReportCache() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b53a1840d17b83bfb64b680a26071493", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b53a1840d17b83bfb64b680a26071493");
            return;
        }
        // The initial limits come from whatever config is current when the singleton is built.
        capacity = config.reducedCapacity;
        expireDurationMillis = config.reducedExpireDurationMillis;
        size = 0;
        refCount = new AtomicInteger();
        evictedTime = 0;
        evictedReason = "";
        intervalsByTime = new TreeMap<>();
        recordsByRequest = new ConcurrentHashMap<>();
        requestsByRecord = new ConcurrentHashMap<>();
        pendingRecords = Collections.newSetFromMap(new ConcurrentHashMap<>());
        intervals = new ArrayList<>();
        executor = Jarvis.newSingleThreadScheduledExecutor("NetColorCache");
        // A successful non-empty payload replaces the whole config. A failed or empty one turns
        // enable off on the current config, so every public entry point stops working until a
        // valid config arrives.
        final HornCallback callback = new HornCallback() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(boolean b, String s) {
                Object[] objArr2 = {new Byte(b ? (byte) 1 : (byte) 0), s};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "d08aa0ff499c6a5e3dcc013488edec83", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "d08aa0ff499c6a5e3dcc013488edec83");
                    return;
                }
                if (b && !TextUtils.isEmpty(s)) {
                    try {
                        // A payload that Gson cannot parse is swallowed, leaving the previous
                        // config in place.
                        setConfig(new Gson().fromJson(s, Config.class));
                        // Copies the image-data switch into the static flag on n so it follows the
                        // config.
                        n.enableImageRecordData = getConfig().enableImageRecordData;
                    } catch (Throwable t) {
                    }
                } else {
                    getConfig().enable = false;
                    n.enableImageRecordData = false;
                }
            }
        };
        // Applies the cached config value first, then subscribes so later changes reach the same
        // callback.
        Horn.accessCache("netlib_color_report_cache_config", callback);
        Horn.register("netlib_color_report_cache_config", callback);
    }

    public static Config getConfig() {
        return config;
    }

    /**
     * Only swaps the reference; the current capacity and expiry are not recomputed until acquire
     * or release runs setLimits.
     */
    public static Config setConfig(Config config) {
        NetReportCache.config = config;
        return config;
    }

    /**
     * Static bridges used by the anonymous Runnables to reach instance state.
     */
    public static ScheduledExecutorService getExecutor(NetReportCache cache) {
        return cache.executor;
    }

    public static void addIntervalTo(NetReportCache cache, String colorTag, long begin, long end, Map tags) {
        cache.doAddInterval(colorTag, begin, end, tags);
    }

    public static Map getTags(n request) {
        return getRecordDetails(request);
    }

    /**
     * Returns copies of cached records whose end-time bucket lies within [from, to] and whose
     * extra map has a biz_request_id, or an empty list when the cache is disabled.
     */
    @SuppressWarnings("unchecked")
    public synchronized List<AbsNetReportProvider.ReportData> queryIntervals(long from, long to) {
        Object[] objArr = {new Long(from), new Long(to)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a4745322d438949b3812e3efcb5a3c61", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a4745322d438949b3812e3efcb5a3c61");
        }
        if (!getConfig().enable) {
            return Collections.emptyList();
        }
        List<AbsNetReportProvider.ReportData> result = new ArrayList<>();
        // headMap includes the key equal to to; keys below from are skipped inside the loop, so
        // both bounds are inclusive. For example, from 100 and to 200 keep buckets 100 and 200 but
        // not 99.
        Map<Long, List<AbsNetReportProvider.ReportData>> sub = intervalsByTime.headMap(to, true);
        for (Map.Entry<Long, List<AbsNetReportProvider.ReportData>> entry : sub.entrySet()) {
            for (AbsNetReportProvider.ReportData record : entry.getValue()) {
                Object requestStartTime = record.values.get("request_start_time");
                if (!(requestStartTime instanceof Long)) {
                    continue;
                }
                if (from > entry.getKey()) {
                    continue;
                }

                Object extra = record.values.get("extra");
                // Records without an extra map containing biz_request_id are left out of the
                // result.
                if (extra instanceof Map &&
                        ((Map) extra).containsKey("biz_request_id")) {
                    try {
                        // The JSON is copied key by key so callers get a separate top-level
                        // object, while values stays an unmodifiable view of the cached map. A
                        // record whose copy throws is silently skipped.
                        JSONObject localRecord = new JSONObject();
                        Iterator<String> keys = record.json.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            localRecord.put(key, record.json.get(key));
                        }
                        result.add(new AbsNetReportProvider.ReportData(Collections.unmodifiableMap(record.values), localRecord));
                    } catch (Throwable ignore) {
                    }
                }
            }
        }

        return result;
    }

    /**
     * Checks enable on the caller's thread, then hands the work to the executor, so the interval
     * is applied later in submission order and the caller never waits for the lock inside
     * doAddInterval.
     */
    public synchronized void addInterval(final String colorTag, final long begin, final long end, final Map<String, Object> tags) {
        Object[] objArr = {colorTag, new Long(begin), new Long(end), tags};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "554347361c5a148a661d33737e315ab1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "554347361c5a148a661d33737e315ab1");
            return;
        }
        if (!getConfig().enable) {
            return;
        }
        executor.submit(new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] objArr2 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "7c409b6509bc6b6b5b724ce793a9d80b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "7c409b6509bc6b6b5b724ce793a9d80b");
                } else {
                    NetReportCache.addIntervalTo(NetReportCache.this, colorTag, begin, end, tags);
                }
            }
        });
    }

    /**
     * Runs on the executor thread: drops expired intervals, applies sampling, colors cached
     * records that overlap the new interval, then stores it so records arriving later can be
     * colored too.
     */
    private synchronized void doAddInterval(final String colorTag, final long begin, final long end, final Map<String, Object> tags) {
        Object[] objArr = {colorTag, new Long(begin), new Long(end), tags};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "840c74833a34da81e57ad57c89c98276", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "840c74833a34da81e57ad57c89c98276");
            return;
        }
        // Expiry is measured from this interval's end, so older intervals whose end lies at least
        // expireDurationMillis before it are logged and removed first.
        evictStale(end);

        // A sampled-out tag is dropped after the stale sweep, so the sweep still happens.
        if (shouldSample(colorTag)) {
            return;
        }

        Interval interval = new Interval(colorTag, begin, end, tags, evictedTime, evictedReason);
        // tailMap keeps records that ended at or after begin, and the check below drops those that
        // started after end, so only overlapping records are colored. For interval 1000 to 2000, a
        // record from 1500 to 2500 is colored, one starting at 2100 is not, and one ending at 900
        // is never visited.
        Map<Long, List<AbsNetReportProvider.ReportData>> sub = intervalsByTime.tailMap(begin, true);
        for (List<AbsNetReportProvider.ReportData> recordList : sub.values()) {
            for (AbsNetReportProvider.ReportData record : recordList) {
                Object requestStartTime = record.values.get("request_start_time");
                if (!(requestStartTime instanceof Long)) {
                    continue;
                }
                if ((Long) requestStartTime > end) {
                    continue;
                }

                interval.colorReport(record);
            }
        }

        // Intervals are kept in insertion order and removed only by evictStale.
        intervals.add(interval);
    }

    /**
     * Logs and removes every interval whose end is at least expireDurationMillis before time; for
     * example, with 1500 ms, time 5000 removes an interval ending at 3500 but keeps one ending at
     * 3501.
     */
    private void evictStale(final long time) {
        Object[] objArr = {new Long(time)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "22fbe97498cdb3afbecacf43d86a9547", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "22fbe97498cdb3afbecacf43d86a9547");
            return;
        }
        for (Iterator iterator = this.intervals.iterator(); iterator.hasNext(); ) {
            Interval interval = (Interval) iterator.next();
            if (time - interval.end >= expireDurationMillis) {
                interval.logInterval();
                iterator.remove();
            }
        }
    }

    /**
     * Stores a finished record keyed by its end time. It first expires old buckets, rejects
     * incomplete or already expired records, makes room under capacity, and colors the record with
     * every overlapping interval.
     */
    public synchronized void addRecord(AbsNetReportProvider.ReportData record, long responseTime) {
        Object[] objArr = {record, new Long(responseTime)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7cf9c71b28c0ca6652da0493789e3101", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7cf9c71b28c0ca6652da0493789e3101");
            return;
        }
        // Dropping the binding for a rejected record keeps its n entry out of recordsByRequest,
        // since the record never enters the cache.
        if (!getConfig().enable || record.values == null || record.json == null) {
            recordsByRequest.remove(record);
            return;
        }
        // Buckets with end time at or below responseTime minus expireDurationMillis are evicted
        // before the new record is checked.
        evictBefore(responseTime);

        Object responseTime2 = record.values.get("request_end_time");
        if (!(responseTime2 instanceof Long)) {
            recordsByRequest.remove(record);
            return;
        }

        Object start = record.values.get("request_start_time");
        if (!(start instanceof Long)) {
            recordsByRequest.remove(record);
            return;
        }

        // A record that is already too old is not stored; for example, with 1500 ms, responseTime
        // 10000 and end time 8400 differ by 1600, so it is dropped.
        if (responseTime - (long) responseTime2 >= expireDurationMillis) {
            recordsByRequest.remove(record);
            return;
        }

        // Each evictOldest call removes a whole bucket, so size can fall by more than one and end
        // well below capacity.
        while (size >= capacity) {
            evictOldest();
        }

        // Intervals that expired relative to this response time are logged before coloring, so
        // they cannot mark the new record.
        evictStale(responseTime);

        // A record overlaps an interval when the interval begins no later than the record ends and
        // the record starts no later than the interval ends.
        for (Interval interval : intervals) {
            if (interval.begin > (long) responseTime2) {
                continue;
            }

            if ((long) start > interval.end) {
                continue;
            }

            interval.colorReport(record);
        }

        // Records with the same end time share a list; the bucket is created on first use.
        List<AbsNetReportProvider.ReportData> records = intervalsByTime.get(responseTime2);
        if (records == null) {
            records = new ArrayList<>();
            intervalsByTime.put((Long) responseTime2, records);
        }
        records.add(record);

        size += 1;
    }

    /**
     * Ignored while the cache is disabled, so limits set by acquire or release are not applied
     * then.
     */
    private synchronized void setLimits(int capacity, long expireDurationMillis) {
        Object[] objArr = {new Integer(capacity), new Long(expireDurationMillis)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4298c3d83e3f4fa1ea0c49f344aee6f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4298c3d83e3f4fa1ea0c49f344aee6f4");
            return;
        }
        if (!getConfig().enable) {
            return;
        }
        this.capacity = capacity;
        this.expireDurationMillis = expireDurationMillis;
    }

    /**
     * Only the transition from zero to one outstanding acquire switches to the extended limits;
     * nested calls just count.
     */
    public synchronized void acquire() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b4d20dc646b3b4cba8b688543416bdd3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b4d20dc646b3b4cba8b688543416bdd3");
            return;
        }
        if (refCount.incrementAndGet() == 1) {
            setLimits(config.extendedCapacity, config.extendedExpireDurationMillis);
        }
    }

    /**
     * Only the return to zero switches back to the reduced limits. The counter is not clamped, so
     * an unmatched release makes it negative and a later acquire does not reach one.
     */
    public synchronized void release() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5fb593292b1f1e9e357c874f2dc7247b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5fb593292b1f1e9e357c874f2dc7247b");
            return;
        }
        if (refCount.decrementAndGet() == 0) {
            setLimits(config.reducedCapacity, config.reducedExpireDurationMillis);
        }
    }

    /**
     * Evicts every bucket whose end time is at or below time minus expireDurationMillis; for
     * example, time 10000 with 1500 ms evicts keys up to 8500.
     */
    @SuppressWarnings("unchecked")
    private synchronized void evictBefore(long time) {
        Object[] objArr = {new Long(time)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c1ce0fecbf4e3c7442d36c83a3033b88", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c1ce0fecbf4e3c7442d36c83a3033b88");
            return;
        }
        long toTime = time - expireDurationMillis;
        // The keys are copied before removal because removing through the live headMap view while
        // iterating it would fail.
        Collection<Long> collection = new ArrayList<>(intervalsByTime.headMap(toTime, true).keySet());
        if (collection.isEmpty()) {
            return;
        }

        for (Long time1 : collection) {
            List<AbsNetReportProvider.ReportData> records = intervalsByTime.remove(time1);
            if (records == null) {
                continue;
            }

            size -= records.size();

            for (AbsNetReportProvider.ReportData record : records) {
                evictRecord(record);
            }
            // Keys come in ascending order, so the largest evicted end time is the one kept.
            evictedTime = time1;
        }
        // Only reached when at least one bucket was evicted, since an empty selection returns
        // early.
        evictedReason = "expired";
    }

    /**
     * Evicts the bucket with the smallest end time and records it as the latest eviction with
     * reason oldest; it does nothing on an empty cache.
     */
    private synchronized void evictOldest() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "289988bb51158fca7b0c279f210c1307", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "289988bb51158fca7b0c279f210c1307");
            return;
        }
        Map.Entry<Long, List<AbsNetReportProvider.ReportData>> entry = intervalsByTime.firstEntry();
        if (entry == null) {
            return;
        }

        List<AbsNetReportProvider.ReportData> records = intervalsByTime.remove(entry.getKey());
        if (records == null) {
            return;
        }

        size -= records.size();

        for (AbsNetReportProvider.ReportData record : records) {
            evictRecord(record);
        }

        evictedTime = entry.getKey();
        evictedReason = "oldest";
    }

    /**
     * Unlinks the record from its n binding and either logs it now or parks it until colorRecord
     * supplies the n data. Parking happens only when the image data switch is on and a binding
     * exists.
     */
    private void evictRecord(AbsNetReportProvider.ReportData record) {
        Object[] objArr = {record};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d23774d10138e31b9509c0ee088f9d7b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d23774d10138e31b9509c0ee088f9d7b");
            return;
        }
        final n request = recordsByRequest.remove(record);
        if (isEnableImageRecordData()) {
            if (request != null) {
                // If colorRecord has already run for this n, its tags and details are attached
                // here and the record is logged right away.
                if (pendingRecords.remove(request)) {
                    Map<String, Object> extra = new HashMap<>();
                    extra.put("tags", getRecordDetails(request));
                    extra.put("details", request.getDetails());
                    record.values.put("image_extra", extra);
                } else {
                    // Wait for the image request to finish before reporting this record
                    requestsByRecord.put(request, record);
                    // Fallback: if colorRecord has not claimed the parked record after
                    // extendedExpireDurationMillis, it is logged without image_extra. That delay
                    // is used even while the reduced limits are active.
                    executor.schedule(new Runnable() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            Object[] objArr2 = new Object[0];
                            ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                            if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "979903b6058c559f43dc6f6fd50d6441", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "979903b6058c559f43dc6f6fd50d6441");
                                return;
                            }
                            AbsNetReportProvider.ReportData record = requestsByRecord.remove(request);
                            if (record != null) {
                                reportRecord(record);
                            }
                        }
                    }, getConfig().extendedExpireDurationMillis, TimeUnit.MILLISECONDS);
                    return;
                }
            }
        }
        logColoredInterval(record);
    }

    /**
     * Must be called before the record is evicted, since evictRecord looks the binding up only
     * once and removes it.
     */
    public void bindRecord(n request, AbsNetReportProvider.ReportData data) {
        Object[] objArr = {request, data};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "07b339252ac73c240bf564f671305e72", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "07b339252ac73c240bf564f671305e72");
        } else {
            recordsByRequest.put(data, request);
        }
    }

    /**
     * The work runs on the executor and inside the cache lock, so it cannot interleave with
     * evictRecord parking or claiming the same n.
     */
    public synchronized void colorRecord(final n request) {
        Object[] objArr = {request};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "369e370fe21eed4214a330e84a94d7dd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "369e370fe21eed4214a330e84a94d7dd");
            return;
        }
        executor.submit(new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] objArr2 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "cfac0a695a4c2a3b5b317b5699e9c9b4", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "cfac0a695a4c2a3b5b317b5699e9c9b4");
                    return;
                }
                synchronized (NetReportCache.this) {
                // A parked record means eviction already happened, so the n data is attached and
                // the record logged at once.
                AbsNetReportProvider.ReportData record = requestsByRecord.remove(request);
                if (record != null) {
                    Map<String, Object> extra = new HashMap<>();
                    extra.put("tags", getTags(request));
                    extra.put("details", request.getDetails());
                    record.values.put("image_extra", extra);
                    reportRecord(record);
                } else {
                    // Record not evicted yet: remember the request for a while
                    pendingRecords.add(request);
                    getExecutor(NetReportCache.this).schedule(new Runnable() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            Object[] objArr2 = new Object[0];
                            ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                            if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "9a27a0e11a81286c8245fd57d44c45e0", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "9a27a0e11a81286c8245fd57d44c45e0");
                            } else {
                                pendingRecords.remove(request);
                            }
                        }
                    }, NetReportCache.getConfig().extendedExpireDurationMillis, TimeUnit.MILLISECONDS);
                }
                }
            }
        });
    }

    /**
     * Picks the failure tags when errorCode is nonzero and the success tags otherwise.
     */
    private static Map<String, Object> getRecordDetails(n request) {
        Object[] objArr = {request};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e4a10d18a9f5346f9be18b546d107d53", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e4a10d18a9f5346f9be18b546d107d53");
        }
        if (request.errorCode != 0) {
            return request.getFailTags();
        } else {
            return request.getSuccessTags();
        }
    }

    /**
     * Public entry used by the delayed Runnables to log a record.
     */
    public static void reportRecord(AbsNetReportProvider.ReportData record) {
        logColoredInterval(record);
    }

    /**
     * Logs a record only if an interval colored it or if it carries a string color_tag that passes
     * sampling; any other record is dropped silently.
     */
    private static void logColoredInterval(AbsNetReportProvider.ReportData record) {
        Object[] objArr = {record};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "2fd8bd904dbe22d4055a0eefbbbc6a23", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "2fd8bd904dbe22d4055a0eefbbbc6a23");
            return;
        }

        boolean shouldLog = record.values.containsKey("color_interval");

        if (!shouldLog) {
            Object colorTag = record.values.get("color_tag");
            if (colorTag instanceof String) {
                shouldLog = !shouldSample((String) colorTag);
            }
        }

        if (!shouldLog) {
            return;
        }

        // record.values goes in as the optional fields, and the JSON goes in as a details string.
        Log.Builder builder = new Log.Builder("")
                .reportChannel("p14")
                .tag("net_group_colored")
                .lv4LocalStatus(true);
        if (record.values != null) {
            builder.optional(record.values);
        }

        JSONObject details = new JSONObject();
        if (record.json != null) {
            Iterator<String> keys = record.json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    // Every JSON key except business_elapsed_time gets a colored_ prefix; for
                    // example, {code=200, business_elapsed_time=300} becomes {colored_code=200,
                    // business_elapsed_time=300}. A key that fails to copy is skipped.
                    if ("business_elapsed_time".equals(key)) {
                        details.put(key, record.json.get(key));
                    } else {
                        details.put("colored_" + key, record.json.get(key));
                    }
                } catch (Throwable ignore) {
                }
            }
            builder.details(details.toString());
        }
        Babel.logRT(builder.build());

        if (MetricsReporter.debug) {
            System.out.println("[NetReportCache] report: tags=" + record.values + "details=" + details);
        }
    }

    // Returns true when the color tag is dropped by sampling
    private static boolean shouldSample(String colorTag) {
        // The draw lies in [0, 1), so a rate of 1.0 never drops a tag. With 0.1, any draw above
        // 0.1 drops it, keeping about one tag in ten.
        Object[] objArr = {colorTag};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "4cc149f08b2c539c19f2d5f89cbdc6ea", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "4cc149f08b2c539c19f2d5f89cbdc6ea");
        }

        // A per-tag rate takes precedence over the global colorSampleRate.
        Double specifiedRate = config.specifiedSampleRate.get(colorTag);
        Double sampleRate = specifiedRate != null ? specifiedRate : config.colorSampleRate;

        // ThreadLocalRandom requires API level 21, so older devices share the static Random
        // instance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return ThreadLocalRandom.current().nextDouble() > sampleRate;
        } else {
            return random.nextDouble() > sampleRate;
        }
    }
}
