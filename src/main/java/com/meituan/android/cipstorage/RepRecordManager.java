/*
 * Tracks, per file key "businessName::subKey", the last download and delete times and the
 * framework, stored as one JSON object under "rep-record" in the "cips_metrics_rep_record"
 * storage. recordDownload and recordDelete first call rotateDailyRecords, which detects a day
 * change, shifts the stored rotation timestamps and runs reportCleanup. reportCleanup counts, per
 * framework, the deletions in the previous window and how many were followed by a re-download,
 * reports that ratio and prunes entries it no longer needs. Public entry points synchronize on the
 * instance and load, modify and save the whole map each time.
 */
package com.meituan.android.cipstorage;

import android.annotation.SuppressLint;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class RepRecordManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static CIPStorageCenter metricsStorage;

    /**
     * The result is not cached while the context is null, so a later call retries once the context
     * is set.
     */
    private static CIPStorageCenter getMetricsStorage() {
        if (metricsStorage != null) {
            return metricsStorage;
        } else {
            if (CIPSGlobals.context == null) {
                return null;
            }

            metricsStorage = CIPStorageCenter.instance(CIPSGlobals.context, "cips_metrics_rep_record");
            return metricsStorage;
        }
    }

    public static class RecordSerializer implements StringSerializer {
        public static ChangeQuickRedirect changeQuickRedirect;

        private RecordSerializer() {}

        @Override
        public Object deserializeFromString(String string) {
            return parseRecords(string);
        }

        @Override
        public String serializeAsString(Object object) {
            return serializeRecords((RecordMap) object);
        }

        /**
         * Malformed input yields whatever entries were parsed before the exception, or an empty
         * map. Non-object values are skipped, a missing framework becomes "-1", and missing times
         * become 0. After a round trip, the framework is always a string.
         */
        public RecordMap parseRecords(String str) {
            RecordMap records = new RecordMap();
            try {
                JSONObject json = new JSONObject(str);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    JSONObject object = json.optJSONObject(key);
                    if (object != null) {
                        String frameName = "-1";
                        if (object.opt("framework") != null) {
                            frameName = String.valueOf(object.opt("framework"));
                        }
                        records.putRecord(key, frameName, object.optLong("download", 0L), object.optLong("delete", 0L));
                    }
                }
            } catch (Exception ignore) {
                // just ignore
            }
            return records;
        }

        /**
         * A key whose entry fails to serialize is left out, and the remaining entries are still
         * written.
         */
        public String serializeRecords(RecordMap records) {
            JSONObject json = new JSONObject();
            for (Map.Entry<Object, RecordEntry> entry : records.entrySet()) {
                JSONObject object = new JSONObject();
                RecordEntry rec = entry.getValue();
                try {
                    object.put("framework", rec.framework);
                    object.put("download", rec.downloadTime);
                    object.put("delete", rec.deleteTime);
                    json.put(String.valueOf(entry.getKey()), object);
                } catch (Exception ignore) {
                    // ignore
                }
            }
            return json.toString();
        }
    }

    public static class RecordMap extends HashMap<Object, RecordEntry> {
        public static ChangeQuickRedirect changeQuickRedirect;

        private RecordMap() {}

        public void putRecord(String fileKey, Object framework, long downloadTime, long deleteTime) {
            put(fileKey, new RecordEntry(framework, downloadTime, deleteTime));
        }

        /**
         * The framework argument is used only when a new entry is created, so an existing entry
         * keeps its original framework. A new entry gets deleteTime 0, which means it has never
         * been deleted.
         */
        public void updateDownloadTime(String fileKey, Object framework, long downloadTime) {
            RecordEntry entry = get(fileKey);
            if (entry == null) {
                put(fileKey, new RecordEntry(framework, downloadTime, 0L));
            } else {
                entry.downloadTime = downloadTime;
            }
        }

        public void updateDeleteTime(String fileKey, Object framework, long deleteTime) {
            RecordEntry entry = get(fileKey);
            if (entry == null) {
                put(fileKey, new RecordEntry(framework, 0L, deleteTime));
            } else {
                entry.deleteTime = deleteTime;
            }
        }

        /**
         * Returns null only when storage is null; otherwise it returns the stored map, or a fresh
         * empty map if nothing is stored.
         */
        public static RecordMap loadFrom(CIPStorageCenter storage) {
            if (storage == null) {
                return null;
            }
            return (RecordMap) storage.getObject("rep-record", new RecordSerializer(), new RecordMap());
        }

        public void saveTo(CIPStorageCenter storage) {
            if (storage == null) {
                return;
            }
            storage.setObject("rep-record", this, new RecordSerializer());
        }
    }

    public static class RecordEntry {
        public static ChangeQuickRedirect changeQuickRedirect;

        public Object framework;
        public long downloadTime;
        public long deleteTime;

        public RecordEntry(Object framework, long downloadTime, long deleteTime) {
            this.framework = framework;
            this.downloadTime = downloadTime;
            this.deleteTime = deleteTime;
        }
    }

    @SuppressLint("UseSparseArrays")
    public static class CounterMap extends HashMap<Object, Integer> {
        public static ChangeQuickRedirect changeQuickRedirect;

        private CounterMap() {}

        /**
         * A missing key starts at 1.
         */
        public void increment(Object key) {
            if (get(key) == null) {
                put(key, 1);
            } else {
                put(key, get(key) + 1);
            }
        }
    }

    /**
     * This does nothing when the feature flag is off or rotation fails, which happens only when
     * storage is unavailable. Every file in the report gets the same timestamp, and the map is
     * saved only when report.files is non-null.
     */
    public synchronized void recordDownload(Object framework, CIPSStrategy.DownloadReport report) {
        if (!CIPSStrategy.repRecordEnabled || !rotateDailyRecords()) return;

        CIPStorageCenter storage = getMetricsStorage();
        long curTs = System.currentTimeMillis();
        RecordMap records = RecordMap.loadFrom(storage);
        if (records != null && report.files != null) {
            for (CIPSStrategy.FileRecord file : report.files) {
                records.updateDownloadTime(file.businessName + "::" + file.subKey, framework, curTs);
            }
            records.saveTo(storage);
        }
    }

    public synchronized void recordDelete(Object framework, CIPSStrategy.CleanReport report) {
        if (!CIPSStrategy.repRecordEnabled || !rotateDailyRecords()) return;

        CIPStorageCenter storage = getMetricsStorage();
        long curTs = System.currentTimeMillis();
        RecordMap records = RecordMap.loadFrom(storage);
        if (records != null && report.cleaned != null) {
            for (CIPSStrategy.CleanItem item : report.cleaned) {
                records.updateDeleteTime(item.businessName + "::" + item.subKey, framework, curTs);
            }
            records.saveTo(storage);
        }
    }

    /**
     * The day is the epoch milliseconds divided by 86400000, which is a UTC day. For example, a
     * last stamp of 90000000 (day 1) and a current time of 180000000 (day 2) differ, so rep-last
     * becomes 90000000, rep-current becomes 180000000, and reportCleanup receives the old
     * rep-last, 90000000 and 180000000. Within the same day it returns true without writing.
     */
    public synchronized boolean rotateDailyRecords() {
        CIPStorageCenter storage = getMetricsStorage();
        if (storage == null) return false;
        long curTime = System.currentTimeMillis();
        long lastCurTime = storage.getLong("rep-current-timestamp", 0L);
        if (lastCurTime / 86400000L == curTime / 86400000L) {
            return true;
        }
        long lastLastTime = storage.getLong("rep-last-timestamp", 0L);
        storage.setLong("rep-current-timestamp", curTime);
        storage.setLong("rep-last-timestamp", lastCurTime);
        reportCleanup(lastLastTime, lastCurTime, curTime);
        return true;
    }

    /**
     * This reads metricsStorage directly, which rotateDailyRecords has already initialized.
     */
    private void reportCleanup(long lastLastTime, long lastCurTime, long curTime) {
        if (!CIPSGlobals.strategyController.isRepeatDownloadReportEnabled()) return;
        // 1.读取所有的记录，并且统计删除次数和删除后下载次数
        RecordMap records = RecordMap.loadFrom(metricsStorage);
        if (records == null) return;
        // The window must be strictly increasing. On the first rotation, lastLastTime and
        // lastCurTime are both 0, so nothing is reported or pruned.
        if (!(lastLastTime < lastCurTime && lastCurTime < curTime)) return;
        CounterMap removed = new CounterMap();
        CounterMap repeat = new CounterMap();
        Set<String> cleanKeys = new HashSet<>();
        for (Map.Entry<Object, RecordEntry> entry : records.entrySet()) {
            RecordEntry rec = entry.getValue();
            long delTime = rec.deleteTime;
            long dlTime = rec.downloadTime;
            // 删除和下载时间都早于上上次统计时间的记录，这里清理掉缓存记录
            if (delTime < lastLastTime && dlTime < lastLastTime) {
                cleanKeys.add(String.valueOf(entry.getKey()));
                continue;
            }

            // Only deletions after the rotation before last, up to the last one, are counted. A
            // download later than the deletion counts as a repeat, and that entry is removed so it
            // is not counted again; entries with only a deletion are kept.
            if (delTime > 0 && delTime > lastLastTime && delTime <= lastCurTime) {
                String frameName = String.valueOf(rec.framework);
                removed.increment(frameName);
                if (dlTime > delTime) {
                    repeat.increment(frameName);
                    // 这里清理掉删除后又重新下载的记录
                    cleanKeys.add(String.valueOf(entry.getKey()));
                }
            }
        }

        // 清理无效记录
        if (!cleanKeys.isEmpty()) {
            for (String cleanKey : cleanKeys) {
                records.remove(cleanKey);
            }
            records.saveTo(metricsStorage);
        }
        // 2. 上报统计数据
        for (Object frameName : removed.keySet()) {
            Map<String, Object> tags = new HashMap<String, Object>();
            tags.put("framework", frameName);
            //添加用户存储空间类型
            tags.put("user_storage_type", CIPSStrategy.getUserStorageType());
            //添加该用户是否在AB-TEST 清理建仓内
            tags.put("autoCleanABTestKey", CIPSStrategy.getAutoCleanABTestKey(frameName));
            int rem = removed.get(frameName) == null ? 0 : removed.get(frameName);
            tags.put("removed", rem);
            int rep = repeat.get(frameName) == null ? 0 : repeat.get(frameName);
            tags.put("repeat", rep);
            // For example, 4 removed and 1 repeat give 1 / 4 = 0.25.
            double val = (double) rep / rem;
            // 3. Report
            CIPSGlobals.report("cipsm.filerdr", "", val, tags, true);
            Log.w("CIPSStrategy", "cipsm.filerdr " + val + " " + tags);
        }
    }
}
