/*
 * Tracks the most recently used version with its time in milliseconds, plus maps from earlier used
 * versions and from received rollback versions to timestamps. addUsedVersion moves the previous
 * latest version into the history only if it became latest within enableTime milliseconds, then
 * stamps the new one. Both maps are created lazily and converted to ConcurrentHashMap before any
 * write, so an instance filled from plain maps becomes concurrent on its first write.
 */
package com.meituan.msc.modules.manager;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.msc.modules.reporter.ErrorReporter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Keep
public class MSCHistoryVersionInfo {
    private static final String TAG = "MSCHistoryVersionInfo";
    public String latestVersion;
    public long latestVersionTime;

    public Map<String, Long> historyUsedVersionMap;
    public Map<String, Long> receiveRollbackVersionMap;

    public MSCHistoryVersionInfo() {
    }

    /**
     * Copies the scalars and builds fresh ConcurrentHashMap copies of each non-null map, so later
     * writes never touch the source's maps; null maps stay null. Source maps must hold no null
     * keys or values, which ConcurrentHashMap rejects.
     */
    public MSCHistoryVersionInfo(@NonNull MSCHistoryVersionInfo historyVersionInfo) {
        latestVersion = historyVersionInfo.latestVersion;
        latestVersionTime = historyVersionInfo.latestVersionTime;
        Map<String, Long> historyUsedMap = historyVersionInfo.historyUsedVersionMap;
        if (historyUsedMap != null) {
            this.historyUsedVersionMap = new ConcurrentHashMap<>(historyUsedMap);
        }
        Map<String, Long> receiveRollbackMap = historyVersionInfo.receiveRollbackVersionMap;
        if (receiveRollbackMap != null) {
            this.receiveRollbackVersionMap = new ConcurrentHashMap<>(receiveRollbackMap);
        }
    }

    @Keep
    public static class MSCReceiveRollbackVersionInfo {

        public String version;
        public long receiveTime;

        public MSCReceiveRollbackVersionInfo(String version, long receiveTime) {
            this.version = version;
            this.receiveTime = receiveTime;
        }
    }

    public void addUsedVersion(String usedVersion, long enableTime) {
        // A null or empty version is ignored entirely, and the timestamp is left unchanged.
        if (TextUtils.isEmpty(usedVersion)) {
            return;
        }
        // A missing map is created, and any other map type is copied into a ConcurrentHashMap
        // before the write below.
        if (historyUsedVersionMap == null) {
            historyUsedVersionMap = new ConcurrentHashMap<>();
        } else if (!(historyUsedVersionMap instanceof ConcurrentHashMap)) {
            historyUsedVersionMap = new ConcurrentHashMap<>(historyUsedVersionMap);
        }

        // The previous latest version is archived only if it has a time, differs from the new
        // version, and was set less than enableTime ago; for example, set 5000 ms ago with
        // enableTime 10000 it is archived, but with enableTime 3000 it is not.
        if (!TextUtils.isEmpty(usedVersion)
                && latestVersionTime > 0
                && !TextUtils.equals(usedVersion, latestVersion)
                && enableTime > 0 && System.currentTimeMillis() - latestVersionTime < enableTime) {
            historyUsedVersionMap.put(latestVersion, latestVersionTime);
        }

        // The new version is always recorded with the current time, even when the previous one was
        // not archived; re-adding the same version only refreshes its time.
        latestVersion = usedVersion;
        latestVersionTime = System.currentTimeMillis();
        ErrorReporter.log(TAG, "addVersion:", latestVersion, " time", latestVersionTime);
    }

    public void addReceiveRollbackVersion(String rollbackVersion) {
        if (TextUtils.isEmpty(rollbackVersion)) {
            return;
        }
        if (receiveRollbackVersionMap == null) {
            receiveRollbackVersionMap = new ConcurrentHashMap<>();
        } else if (!(receiveRollbackVersionMap instanceof ConcurrentHashMap)) {
            receiveRollbackVersionMap = new ConcurrentHashMap<>(receiveRollbackVersionMap);
        }
        // Each call overwrites the time for that version, so the map keeps the most recent
        // receipt.
        receiveRollbackVersionMap.put(rollbackVersion, System.currentTimeMillis());
        ErrorReporter.log(TAG, "addReceiveRollbackVersion: ", rollbackVersion, "time ", System.currentTimeMillis());
    }

    @NonNull
    @Override
    public String toString() {
        // Null maps print as "NULL", so an absent map can be told apart from an empty one in logs.
        return "MSCHistoryVersionInfo{" +
                "latestVersion='" + latestVersion + '\'' +
                "latestVersionTime=" + latestVersionTime +
                ", historyUsedVersionMap=" + ((historyUsedVersionMap != null) ? historyUsedVersionMap.toString() : "NULL") +
                ", receiveRollbackVersionMap=" + ((receiveRollbackVersionMap != null) ? receiveRollbackVersionMap.toString() : "NULL") +
                '}';
    }
}
