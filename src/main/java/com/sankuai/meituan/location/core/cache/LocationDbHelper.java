/*
 * SQLiteOpenHelper for a per-process location cache database. The database holds one table,
 * "cache", with an auto-increment id and text columns WIFI, CELL, LOC, TIME, GEOHASH and
 * WIFI_TYPE, which the public constants name. onCreate builds the table, and onUpgrade rebuilds it
 * for old versions other than 1. Failures are logged and reported but never rethrown.
 */
package com.sankuai.meituan.location.core.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.utils.ApplicationInfo;

public class LocationDbHelper extends SQLiteOpenHelper {
    public static final String CELL_COLUMN = "CELL";
    private static final String DATABASE_NAME = "mt_location.db";
    /**
     * The constructor passes the literal 1 rather than this constant, so a version change has to
     * update both.
     */
    private static final int DATABASE_VERSION = 1;
    public static final String GEO_HASH = "GEOHASH";
    public static final String LOCATION_COLUMN = "LOC";
    public static final String TABLE_NAME = "cache";
    private static final String TAG = "LocationDbHelper ";
    public static final String TIME_COLUMN = "TIME";
    public static final String WIFI_COLUMN = "WIFI";
    public static final String WIFI_TYPE = "WIFI_TYPE";
    public static ChangeQuickRedirect changeQuickRedirect;

    public LocationDbHelper(Context context) {
        // The file name is the process name with colons removed, followed by mt_location.db. For
        // example, "com.example:push" gives "com.examplepushmt_location.db", so each process opens
        // its own file. The super call runs before the patch check, so a patch cannot change this
        // name.
        super(context, getDirSafeProcessName() + DATABASE_NAME, null, 1);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "c87dee6bf189033f30e3082207d92b83", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "c87dee6bf189033f30e3082207d92b83");
        }
    }

    private static String getDirSafeProcessName() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "679b22964b0855a90e341a6301fef45c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "679b22964b0855a90e341a6301fef45c");
        }
        return ApplicationInfo.getProcessName().replace(":", "");
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onCreate(SQLiteDatabase db) {
        if (PatchProxy.isSupport(new Object[]{db}, this, changeQuickRedirect, false, "d42d37fee557edff9dbb972d737b4c6c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{db}, this, changeQuickRedirect, false, "d42d37fee557edff9dbb972d737b4c6c");
            return;
        }
        try {
            // IF NOT EXISTS lets onUpgrade call this again right after its DROP without failing on
            // an existing table.
            db.execSQL("CREATE TABLE IF NOT EXISTS [cache] (" + "[_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT" + ", [WIFI] TEXT,[CELL] TEXT,[LOC] TEXT,[TIME] TEXT,[GEOHASH] TEXT,[WIFI_TYPE] TEXT)");
            LocateLog.d("LocationDbHelper LocationDatabase is created");
        } catch (Throwable e) {
            LocateLog.d("LocationDbHelper create LocationDatabase exception: " + e.getMessage());
            LocateLog.reportException(getClass().getName(), e);
        }
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (PatchProxy.isSupport(new Object[]{db, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, "b90032128fc5ca41eac49d76d8353b5c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{db, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, "b90032128fc5ca41eac49d76d8353b5c");
            return;
        }
        LocateLog.d("LocationDbHelper onUpgrade");
        // An old version of 1 keeps the table and its rows. Any other old version has the table
        // dropped and recreated, discarding all cached rows.
        if (oldVersion != 1) {
            try {
                db.execSQL("DROP TABLE IF EXISTS cache");
                onCreate(db);
                LocateLog.d("LocationDbHelper upgrade LocationDatabase success");
            } catch (Throwable e) {
                LocateLog.d(e.getLocalizedMessage());
                LocateLog.reportException(getClass().getName(), e);
            }
        }
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onOpen(SQLiteDatabase db) {
        if (PatchProxy.isSupport(new Object[]{db}, this, changeQuickRedirect, false, "426edf683348f968e6350499b99eb571", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{db}, this, changeQuickRedirect, false, "426edf683348f968e6350499b99eb571");
            return;
        }
        super.onOpen(db);
        LocateLog.d("LocationDbHelper LocationDatabase is Opened");
    }
}
