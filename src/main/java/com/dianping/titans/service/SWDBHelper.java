/*
 * Manages a local SQLite database with a cache table and a config table, and hands out one shared
 * helper through getInstance. The first getInstance call takes the Context from KnbManager and
 * builds the helper. If no database file exists yet, it then calls onUpgrade with the sentinel old
 * version -1, so CacheManager clears its state before the new file is used. onCreate builds both
 * tables when the framework first creates the database. Each method is guarded by PatchProxy,
 * which can route the call elsewhere.
 */
package com.dianping.titans.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.KnbDebug;

public class SWDBHelper extends SQLiteOpenHelper {
    private static final String TAG = "knb_sw_db";
    /**
     * Not a stored schema version; getInstance passes it to onUpgrade to signal that the database
     * file was missing.
     */
    private static final int DB_VERSION_NONE = -1;
    private static final String DB_NAME = "sw.db";
    /**
     * Raising this makes the framework call onUpgrade with the stored version, for example 1 to 2,
     * which only logs, since only -1 triggers the clear.
     */
    private static final int DB_VERSION = 1;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set inside the lock in getInstance. Callers outside the lock only read it after sReady.
     */
    private static volatile SWDBHelper mInstance;
    /**
     * Becomes true once the helper exists and the missing-file reset has run. The unlocked check
     * in getInstance reads this, so no caller gets the helper before the reset finishes.
     */
    private static volatile boolean sReady;

    public static SWDBHelper getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "5373b3d26b6533a275c2361081abebfb", 4611686018427387904L, new Class[0], SWDBHelper.class)) {
            return (SWDBHelper) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "5373b3d26b6533a275c2361081abebfb", new Class[0], SWDBHelper.class);
        }
        // Fast path: once sReady is set, callers get mInstance back without taking the lock.
        if (!sReady) {
            synchronized (SWDBHelper.class) {
                // Checked again under the lock so that threads which waited on the lock do not
                // build a second helper.
                if (mInstance == null) {
                    KnbManager knbManager = KnbManager.getInstance();
                    if (knbManager == null) {
                        // Nothing has been assigned at this point, so the failure leaves mInstance
                        // null and sReady false, and the next call tries again.
                        throw new IllegalStateException("no manager");
                    }
                    Context context = knbManager.getContext();
                    mInstance = new SWDBHelper(context);

                    // No database file yet: clear any cached state left from before
                    boolean dbExists = context.getDatabasePath(DB_NAME).exists();
                    if (!dbExists) {
                        if (KnbDebug.isEnabled()) {
                            Log.w(TAG, "no db exists, do clear");
                        }
                        // db is null here, which is allowed because onUpgrade never touches it;
                        // with -1 as the old version it only clears CacheManager.
                        mInstance.onUpgrade(null, DB_VERSION_NONE, DB_VERSION);
                    }
                    sReady = true;
                }
            }
        }
        return mInstance;
    }

    /**
     * Public alongside getInstance; a helper built here directly skips the missing-file reset that
     * getInstance performs.
     */
    public SWDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "d1e6031f01fee6bb2a8772c9e7d3c6ab", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "d1e6031f01fee6bb2a8772c9e7d3c6ab", new Class[]{Context.class}, Void.TYPE);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (PatchProxy.isSupport(new Object[]{db}, this, changeQuickRedirect, false, "b89e69ba543dfd1b399e78d5075beea2", 4611686018427387904L, new Class[]{SQLiteDatabase.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db}, this, changeQuickRedirect, false, "b89e69ba543dfd1b399e78d5075beea2", new Class[]{SQLiteDatabase.class}, Void.TYPE);
        } else {
            // IF NOT EXISTS lets the statement run on a file that already has the table without
            // failing; key and scope are required, hc and stamp default to 0, and hash and header
            // may be null.
            String cacheTable = "CREATE TABLE IF NOT EXISTS "
                    + "cache" + " ( "
                    + "id  integer PRIMARY KEY autoincrement , "
                    + "key" + " text not null , "
                    + "scope" + " text not null , "
                    + "hc" + " integer not null default 0 , "
                    + "stamp" + " int8 not null default 0 , "
                    + "hash" + " text , "
                    + "header" + " text "
                    + "); ";
            // SQLite has no boolean type, so exclude and noQuery are integer flags that default to
            // 0, as maxAge does.
            String configTable = "CREATE TABLE IF NOT EXISTS "
                    + "s_config" + " ( "
                    + "id  integer PRIMARY KEY autoincrement , "
                    + "scope" + " text not null , "
                    + "url" + " text , "
                    + "file" + " text , "
                    + "mime" + " text , "
                    + "headers" + " text , "
                    + "maxAge" + " integer not null default 0 , "
                    + "exclude" + " integer not null default 0 , "
                    + "noQuery" + " integer not null default 0 , "
                    + "hash" + " text "
                    + "); ";
            if (KnbDebug.isEnabled()) {
                Log.d(TAG, "cache: " + cacheTable + " config: " + configTable);
            }

            // Both tables are created in one transaction: if either statement throws,
            // setTransactionSuccessful is skipped and endTransaction rolls both back.
            db.beginTransaction();
            try {
                db.execSQL(cacheTable);
                db.execSQL(configTable);
                db.setTransactionSuccessful();
            } catch (Throwable e) {
                // The error is only logged when debugging is on and is not rethrown, so onCreate
                // still returns normally.
                if (KnbDebug.isEnabled()) {
                    Log.e(TAG, null, e);
                }
            } finally {
                db.endTransaction();
            }
        }

    }

    /**
     * Besides framework upgrades, getInstance calls this directly with a null db.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (PatchProxy.isSupport(new Object[]{db, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, "004d2621d316e9723a77f587a4496808", 4611686018427387904L, new Class[]{SQLiteDatabase.class, int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, "004d2621d316e9723a77f587a4496808", new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            if (KnbDebug.isEnabled()) {
                Log.d(TAG, "onUpgrade: " + oldVersion + " - " + newVersion);
            }
            // Only the -1 sentinel from getInstance clears the cache; a framework upgrade from a
            // real stored version makes no schema change here.
            if (oldVersion == DB_VERSION_NONE) {
                try {
                    CacheManager.clear(CacheManager.getInstance());
                } catch (Throwable e) {
                    if (KnbDebug.isEnabled()) {
                        Log.e(TAG, null, e);
                    }
                }
            }
        }
    }
}
