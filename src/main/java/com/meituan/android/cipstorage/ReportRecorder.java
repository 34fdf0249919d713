/*
 * Records when each file is downloaded or deleted, keeps these times in a persisted map, and on
 * the first call of a new UTC day turns the previous period's records into per-framework metrics.
 * recordDownloads and recordDeletions first call rollDayIfNeeded, which may rotate the stored day
 * timestamps and run cleanAndReport. They then load the RecordMap from the shared store, stamp
 * every "category::name" key with the current time, and save the map back. RecordSerializer
 * converts the map to and from one JSON object keyed by file. cleanAndReport counts deletions
 * inside the last period and downloads that came after them, drops stale or re-downloaded entries,
 * and reports the repeat-to-removed ratio per framework.
 */
package com.meituan.android.cipstorage;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 生命周期：记录清理和下载记录，然后隔天进行上报。
 * <p>
 * 1. 记录： 当下载和删除时，在磁盘中记录每个文件的下载和删除时间。
 * 格式：{framework: 记录的组件, download: 下载时间, delete: 删除时间}
 * 用法：putDownloadTime / putDeleteTime(key, framework, time)。
 * <p>
 * 2. 上报：如果是新的一天（上报时间戳不一致），上报数据：
 * a. 统计删除数和重复下载数（下载比删除晚），清除上个周期之前的记录和已重复下载的记录。
 * b. 按 framework 上报 removed 和 repeat 数据。
 */
public class ReportRecorder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Lazily created store shared by all instances. cleanAndReport reads this field directly
     * rather than through getReportCenter, so it relies on rollDayIfNeeded having initialised it
     * just before.
     */
    private static CIPStorageCenter reportCenter;

    private static CIPStorageCenter getReportCenter() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "955df4784bca5e9c51b58cfa85f0c152", 4611686018427387904L)) {
            return (CIPStorageCenter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "955df4784bca5e9c51b58cfa85f0c152");
        }
        if (reportCenter != null) {
            return reportCenter;
        }
        // Nothing is cached while the context is missing, so a later call retries and can still
        // create the store.
        if (CIPSGlobal.context == null) {
            return null;
        }
        reportCenter = CIPStorageCenter.instance(CIPSGlobal.context, "cips_metrics_rep_record");
        return reportCenter;
    }

    public static class RecordSerializer implements RenderChild<RecordMap> {
        public static ChangeQuickRedirect changeQuickRedirect;

        private RecordSerializer() {
        }

        @Override
        public String serializeAsString(RecordMap recordMap) {
            Object[] objArr = {recordMap};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d3be994bba79fb25c1ce9c706bf7d527", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d3be994bba79fb25c1ce9c706bf7d527");
            }
            // Each entry is written as {"framework", "download", "delete"} under
            // String.valueOf(key). An entry whose put throws is skipped without dropping the rest
            // of the map.
            RecordMap records = recordMap;
            JSONObject jsonObject = new JSONObject();
            for (Map.Entry entry : records.entrySet()) {
                JSONObject json = new JSONObject();
                RecordEntry value = (RecordEntry) entry.getValue();
                try {
                    json.put("framework", value.framework);
                    json.put("download", value.downloadTime);
                    json.put("delete", value.deleteTime);
                    jsonObject.put(String.valueOf(entry.getKey()), json);
                } catch (Exception ignore) {

                }
            }
            return jsonObject.toString();
        }

        @Override
        public RecordMap deserializeFromString(String string) {
            Object[] objArr = {string};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ffa6bd0795d7a243869f94f3db9346c2", 4611686018427387904L)) {
                return (RecordMap) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ffa6bd0795d7a243869f94f3db9346c2");
            }
            String string2 = string;
            // Entries parsed before a failure are kept, so malformed JSON yields a partial or
            // empty map rather than null. A value that is not a JSON object is skipped, a missing
            // framework becomes "-1", and missing times become 0.
            RecordMap recordMap = new RecordMap();
            try {
                JSONObject jsonObject = new JSONObject(string2);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    JSONObject jsonItem = jsonObject.optJSONObject(key);
                    String framework = "-1";
                    if (jsonItem != null) {
                        if (jsonItem.opt("framework") != null) {
                            framework = String.valueOf(jsonItem.opt("framework"));
                        }
                        recordMap.putRecord(key, framework,
                                jsonItem.optLong("download", 0L),
                                jsonItem.optLong("delete", 0L));
                    }
                }
            } catch (Exception ignore) {

            }
            return recordMap;
        }
    }

    /**
     * Times are epoch milliseconds from System.currentTimeMillis, and 0 means that event was never
     * recorded for the file.
     */
    public static class RecordEntry {
        public static ChangeQuickRedirect changeQuickRedirect;
        public long downloadTime;
        public long deleteTime;
        public Object framework;

        public RecordEntry(Object framework, long downloadTime, long deleteTime) {
            this.framework = framework;
            this.downloadTime = downloadTime;
            this.deleteTime = deleteTime;
        }
    }

    public static class CounterMap extends HashMap<Object, Integer> {
        public static ChangeQuickRedirect changeQuickRedirect;

        private CounterMap() {
        }

        /**
         * An unseen key starts at 1, and every later call adds one to its count.
         */
        public void increment(Object obj) {
            Object[] objArr = {obj};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "70aec3c4bf59e3b6ea350b678b36ff21", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "70aec3c4bf59e3b6ea350b678b36ff21");
                return;
            }
            Object obj2 = obj;
            if (get(obj2) == null) {
                put(obj2, 1);
            } else {
                put(obj2, Integer.valueOf(get(obj2).intValue() + 1));
            }
        }
    }

    public static class RecordMap extends HashMap<Object, RecordEntry> {
        public static ChangeQuickRedirect changeQuickRedirect;

        private RecordMap() {
        }

        /**
         * Replaces any existing entry for the key, including its framework.
         */
        public void putRecord(String str, Object obj, long j, long j2) {
            Object[] objArr = {str, obj, Long.valueOf(j), Long.valueOf(j2)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a4e0f76b68b6f4fc55ba8d9db9631e0a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a4e0f76b68b6f4fc55ba8d9db9631e0a");
            } else {
                put(str, new RecordEntry(obj, j, j2));
            }
        }

        public void putDownloadTime(String str, Object obj, long j) {
            Object[] objArr = {str, obj, Long.valueOf(j)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f915c4cc14ec6720ed2ecda42ae2ee6e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f915c4cc14ec6720ed2ecda42ae2ee6e");
                return;
            }
            // An existing entry keeps its original framework, and only its download time is
            // overwritten. A new entry starts with deleteTime 0.
            RecordEntry recordEntry = get(str);
            if (recordEntry == null) {
                put(str, new RecordEntry(obj, j, 0L));
            } else {
                recordEntry.downloadTime = j;
            }
        }

        public void putDeleteTime(String str, Object obj, long j) {
            Object[] objArr = {str, obj, Long.valueOf(j)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2f75d0d30d5310bcb2a82d95501934ac", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2f75d0d30d5310bcb2a82d95501934ac");
                return;
            }
            // Mirrors putDownloadTime: an existing entry keeps its framework and download time,
            // and a new entry starts with downloadTime 0.
            RecordEntry recordEntry = get(str);
            if (recordEntry == null) {
                put(str, new RecordEntry(obj, 0L, j));
            } else {
                recordEntry.deleteTime = j;
            }
        }

        public static RecordMap load(CIPStorageCenter cIPStorageCenter) {
            Object[] objArr = {cIPStorageCenter};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "9e7cad00ab0d6ff383445f1f4bdf2d1b", 4611686018427387904L)) {
                return (RecordMap) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "9e7cad00ab0d6ff383445f1f4bdf2d1b");
            }
            // Returns null only for a null store. Otherwise an empty map serves as the default
            // when nothing is stored under "rep-record".
            if (cIPStorageCenter == null) {
                return null;
            }
            return (RecordMap) cIPStorageCenter.getObject("rep-record", new RecordSerializer(), new RecordMap());
        }

        /**
         * Does nothing for a null store. Otherwise the whole map overwrites the single
         * "rep-record" value.
         */
        public void save(CIPStorageCenter cIPStorageCenter) {
            Object[] objArr = {cIPStorageCenter};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fc330de5f499f89d089fedf071a54575", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fc330de5f499f89d089fedf071a54575");
            } else if (cIPStorageCenter == null) {
            } else {
                cIPStorageCenter.setObject("rep-record", this, new RecordSerializer());
            }
        }
    }

    /**
     * Skipped when recording is disabled or when rollDayIfNeeded returns false because no store
     * exists. The roll runs before the load, so this batch is added to the already cleaned map.
     * The synchronized methods serialise load, modify and save on this instance.
     */
    public synchronized void recordDownloads(Object obj, CIPSStrategy.FileDownloadStats fileDownloadStats) {
        Object[] objArr = {obj, fileDownloadStats};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f612a109a6b1eb4e01d6e03aad4d870c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f612a109a6b1eb4e01d6e03aad4d870c");
        } else if (CIPSStrategy.recordEnabled && rollDayIfNeeded()) {
            CIPStorageCenter reportCenter2 = getReportCenter();
            long currentTimeMillis = System.currentTimeMillis();
            RecordMap load = RecordMap.load(reportCenter2);
            if (load != null && fileDownloadStats.items != null) {
                for (CIPSStrategy.FileDownloadItem fileDownloadItem : fileDownloadStats.items) {
                    // The "category::name" key must match the one built in recordDeletions so that
                    // download and delete times for a file land in the same entry. Every item in a
                    // batch gets the same timestamp.
                    load.putDownloadTime(fileDownloadItem.category + "::" + fileDownloadItem.name, obj, currentTimeMillis);
                }
                load.save(reportCenter2);
            }
        }
    }

    public synchronized void recordDeletions(Object obj, CIPSStrategy.CleanReport cleanReport) {
        Object[] objArr = {obj, cleanReport};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8d374736a0f4b6562e3f700fe72311d4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8d374736a0f4b6562e3f700fe72311d4");
        } else if (CIPSStrategy.recordEnabled && rollDayIfNeeded()) {
            CIPStorageCenter reportCenter2 = getReportCenter();
            long currentTimeMillis = System.currentTimeMillis();
            RecordMap load = RecordMap.load(reportCenter2);
            // The map is saved only when entries were supplied. A null list leaves the store
            // untouched.
            if (load != null && cleanReport.entries != null) {
                for (CIPSStrategy.CleanEntry cleanEntry : cleanReport.entries) {
                    load.putDeleteTime(cleanEntry.category + "::" + cleanEntry.name, obj, currentTimeMillis);
                }
                load.save(reportCenter2);
            }
        }
    }

    /**
     * Returns false only when no store exists. Otherwise it returns true, after performing the
     * daily roll when one is due.
     */
    public synchronized boolean rollDayIfNeeded() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a40ead742694299b5ed196a7d5d67885", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a40ead742694299b5ed196a7d5d67885")).booleanValue();
        }
        CIPStorageCenter reportCenter2 = getReportCenter();
        if (reportCenter2 == null) {
            return false;
        }
        long currentTimeMillis = System.currentTimeMillis();
        long j = reportCenter2.getLong("rep-current-timestamp", 0L);
        // Days are whole UTC day numbers from millis / 86400000. For example, a stored value of
        // 1,000 gives day 0 and a current time of 90,000,000 gives day 1, so a roll happens.
        if ((j / 86400000) == (currentTimeMillis / 86400000)) {
            return true;
        }
        // On a roll, "last" takes the old "current" and "current" takes now. The report then
        // covers the period (old last, old current]. On the very first run both stored values are
        // 0, so cleanAndReport receives j == j2 and reports nothing.
        long j2 = reportCenter2.getLong("rep-last-timestamp", 0L);
        // The timestamps are written before reporting, so a report that throws is not retried on
        // the same day.
        reportCenter2.setLong("rep-current-timestamp", currentTimeMillis);
        reportCenter2.setLong("rep-last-timestamp", j);
        cleanAndReport(j2, j, currentTimeMillis);
        return true;
    }

    /**
     * j is the start of the previous period, j2 is its end and j3 is now. Nothing is cleaned or
     * reported unless reporting is enabled and j < j2 < j3 holds.
     */
    private void cleanAndReport(long j, long j2, long j3) {
        Object[] objArr = {new Long(j), new Long(j2), new Long(j3)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cc0a3dabbbf5486f5b00dba8d4cc424d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cc0a3dabbbf5486f5b00dba8d4cc424d");
        } else if (!CIPSGlobal.config.isReportEnabled()) {
        } else {
            RecordMap load = RecordMap.load(reportCenter);
            if (load == null || j >= j2 || j2 >= j3) {
                return;
            }
            CounterMap counterMap = new CounterMap();
            CounterMap counterMap2 = new CounterMap();
            Set<String> hashSet = new HashSet<>();
            for (Map.Entry<Object, RecordEntry> entry : load.entrySet()) {
                RecordEntry value = entry.getValue();
                long j4 = value.deleteTime;
                long j5 = value.downloadTime;
                // Suppose j=100 and j2=200. An entry with delete 50 and download 80 predates the
                // period and is dropped. Delete 150 with download 180 counts as removed and
                // repeated, and is dropped. Delete 150 with download 120 counts only as removed
                // and is kept. Delete 250 falls after the period and is left for the next report.
                if (j4 < j && j5 < j) {
                    hashSet.add(String.valueOf(entry.getKey()));
                } else if (j4 > 0 && j4 > j && j4 <= j2) {
                    // Frameworks are converted with String.valueOf, so both counters are keyed by
                    // strings whatever object was recorded.
                    String valueOf = String.valueOf(value.framework);
                    counterMap.increment(valueOf);
                    if (j5 > j4) {
                        counterMap2.increment(valueOf);
                        hashSet.add(String.valueOf(entry.getKey()));
                    }
                }
            }
            // Keys are collected during the loop and removed afterwards, so the map is not
            // modified while it is being iterated. Removal by String works because deserialised
            // keys are Strings. The store is written only when something was removed.
            if (!hashSet.isEmpty()) {
                Iterator<String> it = hashSet.iterator();
                while (it.hasNext()) {
                    load.remove(it.next());
                }
                load.save(reportCenter);
            }
            // Only frameworks with at least one counted deletion appear here, so intValue is at
            // least 1 and the division is never by zero. For example, 4 removed and 1 repeat
            // report 0.25.
            for (Object obj : counterMap.keySet()) {
                HashMap hashMap = new HashMap();
                hashMap.put("framework", obj);
                hashMap.put("user_storage_type", CIPSStrategy.getUserStorageType());
                hashMap.put("autoCleanABTestKey", CIPSStrategy.getAutoCleanABTestKey(obj));
                int i = 0;
                int intValue = counterMap.get(obj) != null ? counterMap.get(obj).intValue() : 0;
                hashMap.put("removed", intValue);
                if (counterMap2.get(obj) != null) {
                    i = counterMap2.get(obj).intValue();
                }
                hashMap.put("repeat", i);
                String str = "";
                double d = (double) i / intValue;
                CIPSGlobal.reportMetric("cipsm.filerdr", str, d, hashMap, true);
                Log.w("CIPSStrategy", "cipsm.filerdr " + d + " " + hashMap);
            }
        }
    }
}
