/*
 * Remembers which logs were in a database batch when the database reported corruption or a full
 * disk, so callers can recognise them as repeats, and records the database's state across
 * restarts. handleDBException handles only those two exception types. It saves a one-time status
 * snapshot through recordDbStatus and stores each batch log's dbId in a bounded LruCache.
 * isRepeatLog answers true only after such an exception has occurred in this instance. The
 * persisted flag and JSON status outlive the process, and checkPreviousDbIsError in a later
 * instance logs the old and current status together and then clears both keys.
 */
package com.meituan.android.common.kitefly;

import android.content.Context;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteFullException;
import android.support.annotation.NonNull;
import android.util.LruCache;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.babel.Babel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ProcessUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class RepeatLogFilter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private CIPStorageCenter storageCenter;
    private String dbName;
    private Gson logGson;
    private LruCache<String,String> lruCache;
    private Context mContext;
    /**
     * Both keys are suffixed with dbName, so each database keeps its own flag and status.
     */
    private String dbEverExperiencedExceptionKey;
    private String dbEverStatusKey;
    private CatchException mCatchException;
    /**
     * Loaded from storage at construction; it tells checkPreviousDbIsError whether an earlier run
     * left a status to report.
     */
    private volatile boolean isEverDbError;
    /**
     * In memory only; it enables isRepeatLog and limits recordDbStatus to one snapshot per
     * instance.
     */
    private volatile boolean isCurrentExceptionOccurs;
    private static final String TAG = "RepeatLogFilter";
    private static final String TYPE = "BabelRepeatReportFilter";
    public static final String PIN_PROCESS_NAME = "com.sankuai.meituan:PinProcess";
    public static final int DEFAULT_LRU_MAX_SIZE = 10;
    private static final String CHANNEL = "mtplatform_babel-database-status";

    public RepeatLogFilter(@NonNull Context context, String classDbName, int lruMaxSize) {
        if (PatchProxy.isSupport(new Object[]{context, classDbName, new Integer(lruMaxSize)}, this, changeQuickRedirect, false, "91a0fd73982d77c2bd9719c87ba60bc7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, classDbName, new Integer(lruMaxSize)}, this, changeQuickRedirect, false, "91a0fd73982d77c2bd9719c87ba60bc7");
            return;
        }
        mContext = context;
        dbName = classDbName;
        dbEverExperiencedExceptionKey = "dbEverExperiencedExceptionKey" + dbName;
        dbEverStatusKey = "dbEverStatusKey" + dbName;
        logGson = new Gson();
        storageCenter = CIPStorageCenter.instance(context, CHANNEL, 2);
        isEverDbError = storageCenter.getBoolean(dbEverExperiencedExceptionKey, false);
        mCatchException = new CatchException(TAG, 3, 5000L);
        // lruMaxSize caps how many dbIds are remembered, and the oldest are evicted first;
        // LruCache rejects a size of zero or less.
        lruCache = new LruCache<>(lruMaxSize);
        isCurrentExceptionOccurs = false;
    }

    /**
     * Only the throwable itself is checked, not its cause, and any other type is ignored without a
     * record. If recording or caching throws, for example on a null list, the rest of the batch is
     * not cached and the failure goes to mCatchException.
     */
    public void handleDBException(Throwable throwable, LinkedList<Log> currentListLogs, boolean transactionResult) {
        if (PatchProxy.isSupport(new Object[]{throwable, currentListLogs, transactionResult ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "c7aba7d9cb139115af3e5eb80c6a971c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable, currentListLogs, transactionResult ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "c7aba7d9cb139115af3e5eb80c6a971c");
            return;
        }
        Throwable cause = throwable;
        if (!checkDBErrorType(cause)) {
            return;
        }
        try {
            recordDbStatus(transactionResult, cause);
            for (Log log : currentListLogs) {
                if (log.innerProperty != null && log.innerProperty.dbId != null) {
                    // The value is only a marker; isRepeatLog checks whether the key is present.
                    // Logs without innerProperty or dbId are skipped.
                    lruCache.put(log.innerProperty.dbId, TAG);
                }
            }
        } catch (Exception ex) {
            mCatchException.reportException(ex);
        }
    }

    private boolean checkDBErrorType(Throwable cur) {
        return cur instanceof SQLiteDatabaseCorruptException
                || cur instanceof SQLiteFullException;
    }

    public boolean isRepeatLog(String dbId) {
        if (PatchProxy.isSupport(new Object[]{dbId}, this, changeQuickRedirect, false, "26b89afc27fe17f0048ac7a396d5c290", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{dbId}, this, changeQuickRedirect, false, "26b89afc27fe17f0048ac7a396d5c290");
        }
        // Short-circuits to false before any exception, so the cache is not read; after one, a
        // null dbId makes LruCache.get throw.
        return isCurrentExceptionOccurs && lruCache.get(dbId) != null;
    }

    /**
     * Reports, at most once per instance, the status saved by a run that hit a database error,
     * together with the status now.
     */
    public void checkPreviousDbIsError() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "58d2a06627a35d2f3b945c22744b0d28", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "58d2a06627a35d2f3b945c22744b0d28");
            return;
        }
        if (!isEverDbError) {
            return;
        }

        // Cleared before the attempt, so a failing report is not retried in this instance; the
        // keys stay, so a later instance can try again.
        isEverDbError = false;

        try {
            Type type = new TypeToken<Map<String, String>>() {
            }.getType();
            String logDbStatusString = storageCenter.getString(dbEverStatusKey, "");
            // An empty stored string parses to null in Gson, so oldDBState is null when no status
            // JSON was saved.
            Map<String, String> logDbStatusParam = logGson.fromJson(logDbStatusString, type);
            Map<String, String> newDbStatusParam = getDbStatusAtStartup();
            Map<String, Object> dbStatusMap = new HashMap<String, Object>();
            dbStatusMap.put("oldDBState", logDbStatusParam);
            dbStatusMap.put("newDBState", newDbStatusParam);

            Babel.logRT(new Log.Builder("reportDBState")
                    .tag(TYPE)
                    .optional(dbStatusMap)
                    .generalChannelStatus(true)
                    .build());
            // The keys are removed only after the log call returns without throwing.
            storageCenter.remove(dbEverExperiencedExceptionKey);
            storageCenter.remove(dbEverStatusKey);
        } catch (Exception ex) {
            mCatchException.reportException(ex);
        }
    }

    /**
     * Saves the first error's snapshot. Later errors in this instance return at once. Later
     * instances skip writing while the persisted flag is still set, so the earliest snapshot is
     * kept until it is reported.
     */
    private void recordDbStatus(boolean transactionResult, Throwable error) {
        if (PatchProxy.isSupport(new Object[]{transactionResult ? (byte) 1 : (byte) 0, error}, this, changeQuickRedirect, false, "8f153289f7713c5d565efc11ca78673b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{transactionResult ? (byte) 1 : (byte) 0, error}, this, changeQuickRedirect, false, "8f153289f7713c5d565efc11ca78673b");
            return;
        }
        if (isCurrentExceptionOccurs) {
            return;
        }
        isCurrentExceptionOccurs = true;
        if (storageCenter.getBoolean(dbEverExperiencedExceptionKey, false)) {
            return;
        }
        storageCenter.setBoolean(dbEverExperiencedExceptionKey, true);

        Map<String, String> dbStatus = getDbStatus(transactionResult, error);

        String statusJson = mapToString(dbStatus);
        // If serialisation failed, the flag is saved without a status, and the later report
        // carries a null oldDBState.
        if (null != statusJson) {
            storageCenter.setString(dbEverStatusKey, statusJson);
        }
    }

    /**
     * Same fields as an error snapshot, taken with transactionResult true and no errorType.
     */
    private Map<String, String> getDbStatusAtStartup() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "65ab47833641421163febeabcbde6e98", 4611686018427387904L)) {
            return (Map<String, String>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "65ab47833641421163febeabcbde6e98");
        }
        return getDbStatus(true, null);
    }

    /**
     * Builds a string-only map describing the database file. fileSize, lastModified and a
     * permissions triple such as "rw-" appear only when the file exists, and "exists" is "1" or
     * "0".
     */
    private Map<String, String> getDbStatus(boolean transactionResult, Throwable error) {
        if (PatchProxy.isSupport(new Object[]{transactionResult ? (byte) 1 : (byte) 0, error}, this, changeQuickRedirect, false, "006d18650802ee103acbc0bb39651329", 4611686018427387904L)) {
            return (Map<String, String>) PatchProxy.accessDispatch(new Object[]{transactionResult ? (byte) 1 : (byte) 0, error}, this, changeQuickRedirect, false, "006d18650802ee103acbc0bb39651329");
        }
        Map<String, String> statusMap = new HashMap<>();
        if (null != error) {
            statusMap.put("errorType", error.getClass().getName());
        }
        statusMap.put("time", String.valueOf(System.currentTimeMillis()));
        statusMap.put("dbName", dbName);
        statusMap.put("transactionResult", String.valueOf(transactionResult));
        statusMap.put("currentProcessName", ProcessUtils.getCurrentProcessName(mContext));

        // getDatabasePath resolves dbName inside the app's database directory.
        File dbFile = new File(mContext.getDatabasePath(dbName).getPath());
        statusMap.put("exists", dbFile.exists() ? "1" : "0");
        if(dbFile.exists()){
            statusMap.put("fileSize", String.valueOf(dbFile.length()));
            statusMap.put("lastModified", String.valueOf(dbFile.lastModified()));
            statusMap.put("permissions", 
                        (dbFile.canRead() ? "r" : "-") +
                        (dbFile.canWrite() ? "w" : "-") +
                        (dbFile.canExecute() ? "x" : "-"));
        }

        return statusMap;
    }

    /**
     * Returns null on failure after reporting it, so callers must check before storing.
     */
    private String mapToString(Map<String, String> map) {
        if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, false, "d1e57e4701ae060f6f7af8c2e3a33e06", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, false, "d1e57e4701ae060f6f7af8c2e3a33e06");
        }
        String result = null;
        try {
            result = logGson.toJson(map);
        } catch (Exception ex) {
            mCatchException.reportException(ex);
        }
        return result;
    }
}
