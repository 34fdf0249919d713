/*
 * Caches location snapshots in the SQLite table MTLocationTableV2, storing WiFi, cell and location
 * data as encrypted JSON alongside time, geohash and wifi type. addInfo writes one row, and
 * loadInfos first purges old data and then decodes every row into two lists. The purge either
 * wipes the table when the configured db version differs from the stored one, or trims each group
 * (WIFI set or WIFI null) to a row limit and removes expired rows. Each operation creates the
 * helper if needed, reopens the shared database field when it is closed, and closes it again in a
 * finally block.
 */
package com.meituan.android.common.locate.cache;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.model.GearsInfo;
import com.meituan.android.common.locate.platform.babel.BabelReporter;
import com.meituan.android.common.locate.reporter.GeoMatchConfig;
import com.meituan.android.common.locate.util.LocatePreferences;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.StringCrypto;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Methods marked as worker-thread share one helper and one database handle without locking.
 */
public class LocationDbManager {
    private DatabaseHelper dbHelper;
    /**
     * Opened on demand by whichever method runs next and closed after each operation, so no caller
     * may rely on it staying open.
     */
    private volatile SQLiteDatabase database;
    private Context context;

    /**
     * Static, so every constructor call overwrites both limits for all instances with values from
     * GeoMatchConfig.
     */
    public static int notNullLimit = 100;
    public static int nullLimit = 30;

    public LocationDbManager(Context context) {
        this.context = context;
        notNullLimit = GeoMatchConfig.getInstance(context).getDbGearsRecordsLimit();
        nullLimit = GeoMatchConfig.getInstance(context).getDbGeoRecordsLimit();
    }

    @WorkerThread
    public void loadInfos(InfoLoadCallback infoLoadCallback) {
        // Purging before reading keeps expired and excess rows out of the lists handed to the
        // callback.
        deleteOverdueData();
        ArrayList<GearsInfo> wifiGearsInfo1Arr = new ArrayList<>();
        ArrayList<GearsInfo> gpsGeoInfoArr = new ArrayList<>();
        // The lists are filled in place and the return value is ignored; if reading fails they
        // stay empty or partly filled.
        getInfoFromDB(wifiGearsInfo1Arr, gpsGeoInfoArr);
        // The callback still runs after a failed read, receiving whatever the lists hold.
        if (infoLoadCallback != null) {
            infoLoadCallback.onInfosLoaded(wifiGearsInfo1Arr, gpsGeoInfoArr);
        }
    }

    @WorkerThread
    public void addInfo(GearsInfo gearsInfo) {
        try {
            ContentValues newValues = new ContentValues();
            MtLocation location = gearsInfo.getLocation();
            newValues.clear();
            // GPS_GEO rows leave WIFI and CELL unset, so they are stored as null; the " is null"
            // trim group and the GPS list in getInfoFromDB depend on this.
            if (gearsInfo.getGearsType() != GearsInfo.GearsType.GPS_GEO) {
                newValues.put("WIFI", encryptString(LocationJsonCodec.wifiListToJson(gearsInfo)));
                newValues.put("CELL", encryptString(LocationJsonCodec.cellListToJson(gearsInfo)));
            }
            newValues.put("LOC", encryptString(LocationJsonCodec.locationToJson(gearsInfo.getLocation())));
            // TIME is stored as text; deleteOverdueData reads it back with getLong and deletes by
            // matching this value.
            newValues.put("TIME", String.valueOf(location.getTime()));
            newValues.put("GEOHASH", gearsInfo.getGeohash());
            newValues.put("WIFI_TYPE", gearsInfo.getWifiType());
            if (dbHelper == null) {
                dbHelper = new DatabaseHelper(context);
            }

            if (null == database || !database.isOpen()) {
                database = dbHelper.getWritableDatabase();
            }
            // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, and that
            // number is reported as is.
            long result = database.insert("MTLocationTableV2", null, newValues);
            reportInsertResult(result, gearsInfo.getGearsType().getType(), "0");
            LogUtils.log("LocationDbManager addInfo success");
        } catch (Throwable throwable) {
            // -1001 marks the exception path so it can be told apart from insert's own -1.
            reportInsertResult(-1001, gearsInfo.getGearsType().getType(), throwable.getLocalizedMessage());
            LogUtils.log("LocationDbManager addInfo exception :" + throwable.getMessage());
        } finally {
            closeDatabase();
        }
    }

    /**
     * Applies the same two per-group limits that deleteOverdueData uses, without the version check
     * or expiry scan.
     */
    public void trimExcessData() {
        deleteExcessData(notNullLimit, " is not null");
        deleteExcessData(nullLimit, " is null");
    }

    private void reportInsertResult(long result, String type, String errorMsg) {
        // Reporting is skipped entirely unless the config enables it; on success the error tag is
        // "0".
        if (GeoMatchConfig.getInstance(context).isEnableUpdateDbBabelReport()) {
            ConcurrentHashMap<String, String> tags = new ConcurrentHashMap<>();
            tags.put("reportInsertResultTime", String.valueOf(System.currentTimeMillis()));
            tags.put("insertResult", String.valueOf(result));
            tags.put("gearsType", type);
            tags.put("error", errorMsg);
            BabelReporter.report("maplocatesdksnapshot", tags);
        }
    }

    @WorkerThread
    private void deleteExcessData(int limit, String isNullOrNotNull) {
        Cursor cursor = queryByWifi(isNullOrNotNull);
        if (cursor != null) {
            try {
                int count = cursor.getCount();
                if (count > limit) {
                    boolean hasMove = cursor.moveToPosition(count - limit);
                    if (!cursor.isAfterLast() && hasMove) {
                        int limitBaseId = cursor.getInt(0);
                        StringBuilder deleteSql = new StringBuilder();
                        deleteSql.setLength(0);
                        // isNullOrNotNull is appended as raw SQL right after the column name, so
                        // it must be " is null" or " is not null" with the leading space.
                        deleteSql.append("DELETE FROM \"").append("MTLocationTableV2").append("\" WHERE ").append("WIFI").append(isNullOrNotNull).append(" AND _id < ").append(limitBaseId);
                        // The database used here was opened by queryByWifi just above.
                        database.execSQL(deleteSql.toString());
                    }
                }
            } catch (Exception e) {
                LogUtils.log("LocationDbManager deleteExcessData " + isNullOrNotNull + " error: " + e.getMessage());
            } finally {
                cursor.close();
                // Closing here means the next step, such as queryAll in deleteOverdueData, has to
                // reopen the database.
                closeDatabase();
            }
        }
    }

    @WorkerThread
    public Cursor queryByWifi(String isNullOrNotNull) {
        Cursor cursor = null;
        try {
            if (dbHelper == null) {
                dbHelper = new DatabaseHelper(context);
            }

            if (null == database || !database.isOpen()) {
                database = dbHelper.getWritableDatabase();
            }
            cursor = database.query("MTLocationTableV2", null, "WIFI" + isNullOrNotNull, null, null, null, null);
        } catch (Throwable throwable) {
            LogUtils.log("LocationDbManager queryTheCursor exception: " + throwable.getMessage());
        }
        return cursor;
    }

    @WorkerThread
    @SuppressWarnings("WeakerAccess")
    public void closeDatabase() {
        try {
            if (null != database && database.isOpen()) {
                database.close();
                LogUtils.log("LocationDbManager db closed");
            }
        } catch (Throwable throwable) {
            LogUtils.log("Gears close database exception: " + throwable.getMessage());
        }
    }

    /**
     * Reads columns by index: 1 WIFI, 2 CELL, 3 LOC, 5 GEOHASH, 6 WIFI_TYPE. It returns the WiFi
     * list, or null on failure, but loadInfos only uses the lists it passes in.
     */
    private ArrayList<GearsInfo> getInfoFromDB(ArrayList<GearsInfo> wifiGearsInfoArr, ArrayList<GearsInfo> gpsGeoInfoArr) {
        Cursor cursor = null;
        try {
            cursor = queryAll();
            if (cursor == null) {
                return null;
            }
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // A separate try per row means one undecodable row is logged and skipped instead
                // of ending the scan.
                try {
                    String wifiStr = cursor.getString(1);
                    String cellStr = cursor.getString(2);
                    String locStr = cursor.getString(3);
                    String geohash = cursor.getString(5);
                    String wifiType = cursor.getString(6);
                    // Each column is decrypted before decoding; rows that decode to null are
                    // dropped.
                    GearsInfo info = LocationJsonCodec.jsonToGearsInfo(decryptString(wifiStr), decryptString(cellStr), decryptString(locStr));
                    if(info != null) {
                        info.setGeohash(geohash);
                        info.setWifiType(wifiType);
                        // The split uses the raw stored WIFI value, so a null or empty column
                        // sends the row to the GPS/geo list.
                        if (TextUtils.isEmpty(wifiStr)) {
                            gpsGeoInfoArr.add(info);
                        } else {
                            wifiGearsInfoArr.add(info);
                        }
                    }
                } catch (Exception e) {
                    LogUtils.log("LocationDbManager getInfoFromDB Exception: " + e.getMessage());
                }
                cursor.moveToNext();
            }
        } catch (Exception e) {
            LogUtils.log("LocationDbManager getInfo failed: " + e.getMessage());
            return null;
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                    closeDatabase();
                } catch (Throwable ignored) {
                }
            }
        }
        return wifiGearsInfoArr;
    }

    @WorkerThread
    private void deleteOverdueData() {
        // When the configured local db version differs from the stored data version, drop all cached rows
        int version = getLocalDbVersion();
        int dbVersion = getDataVersion();
        // A configured version of -1 means none is set, so no wipe happens. Example: configured 3
        // with no stored version reads as -1, which differs from 3, so all rows are wiped and 3 is
        // saved.
        if (version != -1 && version != dbVersion) {
            clearAllData();
            SharedPreferences sharedPreferences = LocatePreferences.getPreferences("db_data_version");
            if (sharedPreferences != null) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                if (editor != null) {
                    // Saving the configured version makes later loads take the trimming branch
                    // until the configuration changes again.
                    editor.putInt("version", version);
                    editor.apply();
                }
            }
        } else {
            // Both trims run, and each closes the database, before the expiry scan reopens it
            // through queryAll.
            deleteExcessData(notNullLimit, " is not null");
            deleteExcessData(nullLimit, " is null");
            Cursor cursor = queryAll();
            if (cursor != null) {
                try {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        try {
                            // Column 4 is TIME; getLong parses the stored text value.
                            long timeStamp = cursor.getLong(4);
                            if (LocationJsonCodec.isCacheOverdue(timeStamp)) {
                                // Deleting by TIME instead of _id removes every row that shares
                                // this timestamp in one call.
                                database.delete("MTLocationTableV2", "TIME = ?", new String[]{String.valueOf(timeStamp)});
                            }
                        } catch (Exception e) {
                            LogUtils.log("LocationDbManager delete overdue Location error: " + e.getMessage());
                        }
                        cursor.moveToNext();
                    }
                } catch (Exception e) {
                    LogUtils.log("LocationDbManager delete Location error: " + e.getMessage());
                } finally {
                    cursor.close();
                    closeDatabase();
                }
            }
        }
    }

    /**
     * The key is derived from the OverSeaKeyManager key on every call, and decryptString derives
     * it the same way, so the two methods must stay in step for rows to read back.
     */
    private String encryptString(String originStr) {
        String encryptStrRe =
                StringCrypto.encrypt(originStr, StringCrypto.deriveKey(OverSeaKeyManager.getInstance().getOverSeaKey()));
        LogUtils.log("LocationDbManager encryptStrRe = " + encryptStrRe);
        return encryptStrRe;
    }

    private String decryptString(String encryptStr) {
        String decryptStrRe =
                StringCrypto.decrypt(encryptStr, StringCrypto.deriveKey(OverSeaKeyManager.getInstance().getOverSeaKey()));
        LogUtils.log("LocationDbManager decryptStrRe = " + decryptStrRe);
        return decryptStrRe;
    }

    @WorkerThread
    private Cursor queryAll() {
        Cursor cursor = null;
        try {
            if (dbHelper == null) {
                dbHelper = new DatabaseHelper(context);
            }

            if (null == database || !database.isOpen()) {
                database = dbHelper.getWritableDatabase();
            }
            cursor = database.rawQuery("SELECT * FROM MTLocationTableV2", null);
        } catch (Throwable throwable) {
            LogUtils.log("LocationDbManager queryTheCursor exception: " + throwable.getMessage());
        }
        return cursor;
    }

    @WorkerThread
    private void clearAllData() {
        try {
            if (dbHelper == null) {
                dbHelper = new DatabaseHelper(context);
            }

            if (null == database || !database.isOpen()) {
                database = dbHelper.getWritableDatabase();
            }
            database.delete("MTLocationTableV2", null, null);
        } catch (Throwable throwable) {
            LogUtils.log("LocationDbManager queryTheCursor exception: " + throwable.getMessage());
        }
    }

    private int getLocalDbVersion() {
        int version = -1;
        // Falls back to -1 when the preferences are unavailable or the key is absent; -1 disables
        // the version wipe.
        SharedPreferences sharedPreferences = com.meituan.android.common.locate.reporter.ReporterPreferences.getPreferences();
        if (sharedPreferences != null) {
            version = sharedPreferences.getInt("local_db_version", -1);
        }
        return version;
    }

    /**
     * The stored data version, written by deleteOverdueData after a wipe; -1 when it has never
     * been written.
     */
    private int getDataVersion() {
        int version = -1;
        SharedPreferences sharedPreferences = LocatePreferences.getPreferences("db_data_version");
        if (sharedPreferences != null) {
            version = sharedPreferences.getInt("version", -1);
        }
        return version;
    }
    /**
     * Receives the rows with WiFi data first and the GPS/geo rows second, both after purging.
     */
    public interface InfoLoadCallback {
        void onInfosLoaded(ArrayList<GearsInfo> wifiGearsInfoArr, ArrayList<GearsInfo> gpsGeoInfoArr);
    }
}
