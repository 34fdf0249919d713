/*
 * Keeps running byte totals of network traffic, both per request category and across all traffic,
 * as time-ordered snapshot histories. A single shared collector is obtained from getInstance, and
 * init registers it with MetricsReporter so that onTrafficRecorded is called for each finished
 * transfer. Each record is classified into a category, then the latest snapshot of that category
 * and of the overall timeline is copied, increased by the record's bytes, and appended under the
 * current time. Histories are skip-list maps keyed by millis, so the last entry always holds the
 * newest cumulative total, and each is trimmed to the configured record limit.
 */
package com.sankuai.meituan.kernel.net.controller.impl;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.crashreporter.CrashReporter;
import com.meituan.metrics.MetricsReporter;
import com.meituan.metrics.traffic.TrafficRecord;
import com.meituan.metrics.traffic.listener.TrafficListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.kernel.net.tunnel.NetTunnelConfig;
import com.sankuai.meituan.retrofit2.ext.TaggedRequest;

import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

public class TrafficStatsCollector implements TrafficListener {
    /**
     * Static hook read by PatchProxy in every method; when PatchProxy.isSupport reports a match,
     * the call is forwarded and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so that the unlocked first null check in getInstance sees a fully constructed
     * collector.
     */
    private static volatile TrafficStatsCollector instance;
    /**
     * Category name to its history of cumulative snapshots; all category maps are created as
     * ConcurrentSkipListMap so they are ordered by timestamp.
     */
    public Map<String, NavigableMap<Long, CounterSet>> categoryHistories;
    /**
     * Same cumulative snapshots as the category maps, but summed over every category.
     */
    private NavigableMap<Long, CounterSet> timeline;

    public TrafficStatsCollector() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "32236fc1c77e05e6929ff6e7cac66086", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "32236fc1c77e05e6929ff6e7cac66086");
            return;
        }
        this.timeline = new ConcurrentSkipListMap();
        this.categoryHistories = new ConcurrentHashMap();
    }

    /**
     * Lazily creates the shared collector with double-checked locking, so only the first callers
     * ever take the class lock.
     */
    public static TrafficStatsCollector getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "d66ce45270ef9f296c085406943efd0f", 4611686018427387904L)) {
            return (TrafficStatsCollector) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "d66ce45270ef9f296c085406943efd0f");
        }
        if (instance == null) {
            synchronized (TrafficStatsCollector.class) {
                if (instance == null) {
                    instance = new TrafficStatsCollector();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ef23bfaf7af8cee9d5c5f80c23026076", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ef23bfaf7af8cee9d5c5f80c23026076");
            return;
        }
        // Histories for unlisted categories are still created on demand by getOrCreateHistory, so
        // these seven are only pre-seeded.
        MetricsReporter.getInstance().registerTrafficListener(this);
        this.categoryHistories.put("api", new ConcurrentSkipListMap());
        this.categoryHistories.put("img", new ConcurrentSkipListMap());
        this.categoryHistories.put("conf", new ConcurrentSkipListMap());
        this.categoryHistories.put("file", new ConcurrentSkipListMap());
        this.categoryHistories.put("pre_file", new ConcurrentSkipListMap());
        this.categoryHistories.put("report", new ConcurrentSkipListMap());
        this.categoryHistories.put("other", new ConcurrentSkipListMap());
    }

    @Override
    public void onTrafficRecorded(TrafficRecord trafficRecord, int i) {
        Object[] objArr = {trafficRecord, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b3706c18ccacf6a0f7784cd1ddf0f9ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b3706c18ccacf6a0f7784cd1ddf0f9ac");
        } else if (trafficRecord != null) {
            try {
                // The category comes from the URL, the tunnel type (non-null only for shark) and
                // any Retrofit tags on the request.
                NavigableMap<Long, CounterSet> orCreateHistory = getOrCreateHistory(RequestMonitor.classifyCategory(trafficRecord.getUrl(), getBizType(trafficRecord), getRetrofitTags(trafficRecord)));
                // The lock makes reading the last entry, copying it and appending the new one a
                // single step; without it two threads could copy the same total and one record's
                // bytes would be lost.
                synchronized (orCreateHistory) {
                    Map.Entry<Long, CounterSet> lastStats = orCreateHistory.lastEntry();
                    // A copy is taken so that earlier snapshots stay unchanged in the history; an
                    // empty history starts from a fresh CounterSet.
                    CounterSet copySnapshot = lastStats != null ? copySnapshot(lastStats.getValue()) : null;
                    if (copySnapshot == null) {
                        copySnapshot = new CounterSet();
                    }
                    // third accumulates received bytes, second sent bytes, and first both, e.g. a
                    // previous first of 500 plus rx 200 and tx 50 gives 750.
                    copySnapshot.third += trafficRecord.rxBytes;
                    copySnapshot.second += trafficRecord.txBytes;
                    copySnapshot.first += trafficRecord.rxBytes + trafficRecord.txBytes;
                    appendSnapshot(copySnapshot, orCreateHistory);
                }
                // The overall timeline is updated the same way under its own lock, after the
                // category history.
                synchronized (this.timeline) {
                    Map.Entry<Long, CounterSet> lastTotal = this.timeline.lastEntry();
                    CounterSet copySnapshot2 = lastTotal != null ? copySnapshot(lastTotal.getValue()) : null;
                    if (copySnapshot2 == null) {
                        copySnapshot2 = new CounterSet();
                    }
                    copySnapshot2.third += trafficRecord.rxBytes;
                    copySnapshot2.second += trafficRecord.txBytes;
                    copySnapshot2.first += trafficRecord.rxBytes + trafficRecord.txBytes;
                    appendSnapshot(copySnapshot2, this.timeline);
                }
            } catch (Throwable unused) {
            }
        }
    }

    /**
     * Returns the existing history for the category, or registers and returns a new empty one for
     * a name not seen before.
     */
    private NavigableMap<Long, CounterSet> getOrCreateHistory(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7a527aeee3b9d0b5bacea06a1d174569", 4611686018427387904L)) {
            return (NavigableMap) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7a527aeee3b9d0b5bacea06a1d174569");
        }
        NavigableMap<Long, CounterSet> navigableMap = (NavigableMap) this.categoryHistories.get(str);
        if (navigableMap != null) {
            return navigableMap;
        }
        ConcurrentSkipListMap concurrentSkipListMap = new ConcurrentSkipListMap();
        this.categoryHistories.put(str, concurrentSkipListMap);
        return concurrentSkipListMap;
    }

    /**
     * Yields the request's tags only when the record's detail extra is a TaggedRequest; a missing
     * detail, another extra type or any exception gives null.
     */
    private List<String> getRetrofitTags(TrafficRecord trafficRecord) {
        TrafficRecord.Detail detail;
        Object obj;
        Object[] objArr = {trafficRecord};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e08f68d179e0f3eb2992cc8e640d1ef9", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e08f68d179e0f3eb2992cc8e640d1ef9");
        } else if (trafficRecord == null) {
            return null;
        } else {
            try {
                detail = trafficRecord.getDetail();
                if (detail == null) {
                    return null;
                }
                obj = detail.extra;
                if (!(obj instanceof TaggedRequest)) {
                    return null;
                }
                return ((TaggedRequest) obj).getTags();
            } catch (Exception unused) {
                return null;
            }
        }
    }

    /**
     * Returns "shark" only when the detail's tunnel is exactly "shark"; a null record or detail,
     * an empty tunnel, or any other tunnel gives null.
     */
    private String getBizType(TrafficRecord trafficRecord) {
        Object[] objArr = {trafficRecord};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d574c4ad1debba4914ef6d7748757551", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d574c4ad1debba4914ef6d7748757551");
        } else if (trafficRecord == null) {
            return null;
        } else {
            TrafficRecord.Detail detail = trafficRecord.getDetail();
            if (detail == null) {
                return null;
            }
            String str = detail.tunnel;
            if (TextUtils.isEmpty(str)) {
                return null;
            }
            return str.equals("shark") ? "shark" : null;
        }
    }

    /**
     * Stores the snapshot under the current time in millis and keeps the map within
     * NetTunnelConfig.getFfpMaxRecordCount().
     */
    private void appendSnapshot(CounterSet counterSet, NavigableMap<Long, CounterSet> navigableMap) {
        Object[] objArr = {counterSet, navigableMap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7ce1960f16b0f333734567bf4793bf03", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7ce1960f16b0f333734567bf4793bf03");
            return;
        }
        try {
            // Two appends in the same millisecond share a key and the later replaces the earlier;
            // because each snapshot is cumulative, the later one still carries the full total.
            navigableMap.put(Long.valueOf(System.currentTimeMillis()), counterSet);
            // keep the history bounded by dropping the oldest snapshot
            if (navigableMap.size() > NetTunnelConfig.getFfpMaxRecordCount()) {
                // Only one entry is removed per append, e.g. with a limit of 100 a map that
                // reaches 101 drops its oldest and returns to 100.
                navigableMap.pollFirstEntry();
            }
        } catch (Throwable th) {
            // Errors are reported to CrashReporter and not rethrown, so the caller's update
            // continues.
            CrashReporter.reportException(th, 0, th.getClass().getName(), false);
        }
    }

    /**
     * Field-by-field copy of all three counters; a null input returns null, which the caller
     * replaces with a fresh CounterSet.
     */
    private CounterSet copySnapshot(CounterSet counterSet) {
        Object[] objArr = {counterSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "94a1443907dbf7b8570ff7fa4255916f", 4611686018427387904L)) {
            return (CounterSet) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "94a1443907dbf7b8570ff7fa4255916f");
        } else if (counterSet == null) {
            return null;
        } else {
            CounterSet counterSet2 = new CounterSet();
            counterSet2.second = counterSet.second;
            counterSet2.third = counterSet.third;
            counterSet2.first = counterSet.first;
            return counterSet2;
        }
    }
}
