/*
 * Opens the app's SQLite database through a greenDAO DaoMaster.OpenHelper subclass and migrates
 * older schemas in onUpgrade. If an open fails, getWritableDatabase deletes the database file and
 * opens again, using the Context saved by the constructor. When that Context is null, a failed
 * open returns null instead. onUpgrade first runs a fall-through switch keyed on old version
 * numbers up to 191, then a chain of independent oldVersion thresholds from 200 to 430, so the
 * steps from the stored version's entry point onward run in ascending order. The constructor and
 * both methods can each be taken over at runtime through the Robust PatchProxy hook.
 */
package com.sankuai.meituan.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.model.dao.CityDao;
import com.sankuai.meituan.model.dao.DaoMaster;
import com.sankuai.meituan.model.dao.DealDao;
import com.sankuai.meituan.model.dao.OrderDao;
import com.sankuai.meituan.model.dao.PoiAlbumsDao;
import com.sankuai.meituan.model.dao.PoiDao;

public class DaoOpenHelper extends DaoMaster.OpenHelper {
    /**
     * File name passed to Context.deleteDatabase when an open fails. The file to delete is this
     * constant, not the name given to the constructor.
     */
    public static final String DB_NAME = "meituan.db";
    /**
     * Static patch slot shared by all instances. When PatchProxy.isSupport returns true for a
     * call, that call hands its arguments to PatchProxy.accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Needed only by the recovery path in getWritableDatabase. If it is null, that path does
     * nothing.
     */
    private Context mContext;

    /**
     * Passes its arguments straight to the greenDAO helper. If a patch takes over this call, it
     * returns before mContext is assigned, which leaves recovery disabled.
     */
    public DaoOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
        Object[] params = {context, name, factory};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "97ffe0787b60aec361c2ff9a0ed51d7a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "97ffe0787b60aec361c2ff9a0ed51d7a");
            return;
        }
        this.mContext = context;
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "9d4d8573668142fafb14daba45df175a", 4611686018427387904L)) {
            return (SQLiteDatabase) PatchProxy.accessDispatch(params, this, redirect, false, "9d4d8573668142fafb14daba45df175a");
        }
        // Stays null if the first open throws and there is no Context, so the caller then receives
        // null.
        SQLiteDatabase database = null;
        try {
            database = super.getWritableDatabase();
        } catch (Throwable e) {
            // The database could not be opened: delete it and let it be recreated
            Context context = this.mContext;
            if (context != null) {
                // Closes any handle the helper still holds before its file is deleted.
                // deleteDatabase then removes the file, and the reopen finds no file, so
                // SQLiteOpenHelper runs onCreate on a fresh database.
                super.close();
                this.mContext.deleteDatabase(DB_NAME);
                // This second attempt sits outside the try block, so any exception it throws
                // reaches the caller. Any data the old file held is lost.
                return super.getWritableDatabase();
            }
        }
        return database;
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        Object[] params = {database, Integer.valueOf(oldVersion), Integer.valueOf(newVersion)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "dcf135a6c747be4b52807e8e015fdde0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "dcf135a6c747be4b52807e8e015fdde0");
            return;
        }
        // Cases fall through so every later migration step runs as well
        switch (oldVersion) {
            case 4:
                // dropTable(..., true) drops only if the table exists, and createTable(..., true)
                // creates only if it is missing. Each pair rebuilds the table with the current
                // generated schema and discards its rows.
                PoiDao.dropTable(database, true);
                PoiDao.createTable(database, true);
                DealDao.dropTable(database, true);
                DealDao.createTable(database, true);
            case 5:
                // An added column with DEFAULT '' gives that value to rows that already exist.
                // Columns added without a default read as NULL.
                database.execSQL("ALTER TABLE myorder ADD MOBILE TEXT DEFAULT ''");
            case 6:
                PoiDao.dropTable(database, true);
                PoiDao.createTable(database, true);
            case 120:
                database.execSQL("ALTER TABLE myorder ADD PORTION_BOOK TEXT DEFAULT ''");
                database.execSQL("ALTER TABLE SeatOrder ADD MSG TEXT DEFAULT ''");
                DealDao.dropTable(database, true);
                DealDao.createTable(database, true);
            case 123:
                DealDao.dropTable(database, true);
                DealDao.createTable(database, true);
                PoiDao.dropTable(database, true);
                PoiDao.createTable(database, true);
            case 130:
                database.execSQL("ALTER TABLE SeatOrder ADD UNIT_PRICE FLOAT");
            case 140:
                PoiDao.dropTable(database, true);
                PoiDao.createTable(database, true);
                DealDao.dropTable(database, true);
                DealDao.createTable(database, true);
            case 150:
                DealDao.dropTable(database, true);
                DealDao.createTable(database, true);
            case 151:
                database.execSQL("ALTER TABLE SeatOrder ADD PRE_DESC TEXT DEFAULT ''");
                database.execSQL("ALTER TABLE SeatOrder ADD NEED_PAY_MONEY FLOAT");
                database.execSQL("ALTER TABLE SeatOrder ADD CAN_USE_CODE_NUM INTEGER");
            case 160:
                DealDao.dropTable(database, true);
                DealDao.createTable(database, true);
            // Versions 161, 162 and 163 share one entry point, and the same holds for 170 to 173
            // below.
            case 161:
            case 162:
            case 163:
                database.execSQL("ALTER TABLE myorder ADD HOTEL_SKU TEXT DEFAULT ''");
                DealDao.dropTable(database, true);
                DealDao.createTable(database, true);
            case 170:
            case 171:
            case 172:
            case 173:
                DealDao.dropTable(database, true);
                DealDao.createTable(database, true);
                PoiDao.dropTable(database, true);
                PoiDao.createTable(database, true);
                database.execSQL("ALTER TABLE myorder ADD AFTER_SALES_APPLY INTEGER");
                database.execSQL("ALTER TABLE myorder ADD PAY_OVER_ONE_DAY BOOLEAN");
            case 180:
                database.execSQL("ALTER TABLE myorder ADD FAIL_TEXT TEXT DEFAULT ''");
                database.execSQL("ALTER TABLE myorder ADD SHOW_TYPE TEXT DEFAULT ''");
                database.execSQL("ALTER TABLE myorder ADD TOUR TEXT DEFAULT ''");
                database.execSQL("ALTER TABLE movieDetail ADD TIME TEXT");
                database.execSQL("ALTER TABLE POI ADD NOTICE TEXT");
                database.execSQL("ALTER TABLE POI ADD ISIMAX BOOLEAN");
            case 190:
                PoiDao.dropTable(database, true);
                PoiDao.createTable(database, true);
                database.execSQL("ALTER TABLE morder ADD MOREINFO TEXT DEFAULT ''");
                DealDao.dropTable(database, true);
                DealDao.createTable(database, true);
            case 191:
                DealDao.dropTable(database, true);
                DealDao.createTable(database, true);
                PoiDao.dropTable(database, true);
                PoiDao.createTable(database, true);
                // Ends the fall-through chain after the 191 step; the threshold checks below run
                // next regardless.
                break;
        }
        // These are separate if statements, not else-if. Every threshold above oldVersion runs, in
        // ascending order. For example, oldVersion 215 fails the 200 and 210 checks, then runs
        // every block from the 220 check through the 430 check.
        if (oldVersion < 200) {
            // City is rebuilt before the SeatOrder columns are added, and later IS_FOREIGN is
            // added to city in the 390 block.
            CityDao.dropTable(database, true);
            CityDao.createTable(database, true);
            database.execSQL("ALTER TABLE SeatOrder ADD MOVIE_COMMENT_STATUS INTEGER DEFAULT 0");
            database.execSQL("ALTER TABLE SeatOrder ADD MOVIE_COMMENT_ID INTEGER DEFAULT 0");
            database.execSQL("ALTER TABLE SeatOrder ADD MOVIE_COMMENT_CONTENT TEXT DEFAULT ''");
            database.execSQL("ALTER TABLE SeatOrder ADD MOVIE_COMMENT_SCORE FLOAT DEFAULT 0");
            DealDao.dropTable(database, true);
            DealDao.createTable(database, true);
        }
        if (oldVersion < 210) {
            DealDao.dropTable(database, true);
            DealDao.createTable(database, true);
            database.execSQL("ALTER TABLE myorder ADD MOVIE TEXT DEFAULT ''");
            // The SQL keywords are case-insensitive in SQLite, so lowercase alter table behaves
            // the same as the uppercase form above.
            database.execSQL("alter table myorder add COLLECTION_STATUS INTEGER");
            database.execSQL("alter table myorder add BIG_ORDER_ID INTEGER");
        }
        if (oldVersion < 220) {
            database.execSQL("alter table SeatOrder add ORIGIN_ID_NAME TEXT DEFAULT ''");
            database.execSQL("alter table SeatOrder add EXCHANGE_CODE_NAME TEXT DEFAULT ''");
            PoiDao.dropTable(database, true);
            PoiDao.createTable(database, true);
            database.execSQL("alter table myorder add REWARD TEXT DEFAULT ''");
        }
        if (oldVersion < 230) {
            PoiDao.dropTable(database, true);
            PoiDao.createTable(database, true);
            DealDao.dropTable(database, true);
            DealDao.createTable(database, true);
        }
        if (oldVersion < 240) {
            database.execSQL("alter table POI add IS_QUEUING INTEGER default 0");
            database.execSQL("alter table SeatOrder add PRE_INFO TEXT default ''");
            DealDao.dropTable(database, true);
            DealDao.createTable(database, true);
            database.execSQL("alter table Poi add I_URL TEXT default ''");
            // Adds two columns to poi_comment_state, the only place this table is touched here.
            database.execSQL("alter table poi_comment_state add RATIO_TAG TEXT default ''");
            database.execSQL("alter table poi_comment_state add AVG_SCORE FLOAT default 0.0");
        }
        if (oldVersion < 250) {
            DealDao.dropTable(database, true);
            DealDao.createTable(database, true);
            PoiDao.dropTable(database, true);
            PoiDao.createTable(database, true);
        }
        if (oldVersion < 260) {
            PoiDao.dropTable(database, true);
            PoiDao.createTable(database, true);
            DealDao.dropTable(database, true);
            DealDao.createTable(database, true);
            database.execSQL("alter table myorder add PAY_TYPE INTEGER");
        }
        if (oldVersion < 270) {
            PoiDao.dropTable(database, true);
            PoiDao.createTable(database, true);
        }
        if (oldVersion < 280) {
            PoiDao.dropTable(database, true);
            PoiDao.createTable(database, true);
            DealDao.dropTable(database, true);
            DealDao.createTable(database, true);
        }
        if (oldVersion < 290) {
            PoiDao.dropTable(database, true);
            PoiDao.createTable(database, true);
        }
        if (oldVersion < 300) {
            PoiDao.dropTable(database, true);
            PoiDao.createTable(database, true);
            DealDao.dropTable(database, true);
            DealDao.createTable(database, true);
            database.execSQL("alter table myorder add BUTTON_TEXT TEXT DEFAULT ''");
        }
        if (oldVersion < 310) {
            PoiDao.dropTable(database, true);
            PoiDao.createTable(database, true);
            database.execSQL("alter table myorder add RISK_REFUND TEXT DEFAULT ''");
        }
        if (oldVersion < 320) {
            DealDao.dropTable(database, true);
            DealDao.createTable(database, true);
            PoiDao.dropTable(database, true);
            PoiDao.createTable(database, true);
        }
        if (oldVersion < 330) {
            // Rebuilds the table owned by OrderDao, which is rebuilt again in the 380 block.
            OrderDao.dropTable(database, true);
            OrderDao.createTable(database, true);
            PoiDao.dropTable(database, true);
            PoiDao.createTable(database, true);
        }
        if (oldVersion < 340) {
            DealDao.dropTable(database, true);
            DealDao.createTable(database, true);
            PoiDao.dropTable(database, true);
            PoiDao.createTable(database, true);
        }
        if (oldVersion < 350) {
            DealDao.dropTable(database, true);
            DealDao.createTable(database, true);
            PoiDao.dropTable(database, true);
            PoiDao.createTable(database, true);
        }
        if (oldVersion < 360) {
            PoiDao.dropTable(database, true);
            PoiDao.createTable(database, true);
        }
        if (oldVersion < 370) {
            DealDao.dropTable(database, true);
            DealDao.createTable(database, true);
            // Rebuilds the table owned by PoiAlbumsDao, its only rebuild here.
            PoiAlbumsDao.dropTable(database, true);
            PoiAlbumsDao.createTable(database, true);
        }
        if (oldVersion < 380) {
            DealDao.dropTable(database, true);
            DealDao.createTable(database, true);
            OrderDao.dropTable(database, true);
            OrderDao.createTable(database, true);
            PoiDao.dropTable(database, true);
            PoiDao.createTable(database, true);
        }
        if (oldVersion < 390) {
            PoiDao.dropTable(database, true);
            PoiDao.createTable(database, true);
            // Existing city rows get NULL here, because the column has no default.
            database.execSQL("ALTER TABLE city ADD IS_FOREIGN INTEGER");
        }
        if (oldVersion < 400) {
            PoiDao.dropTable(database, true);
            PoiDao.createTable(database, true);
            DealDao.dropTable(database, true);
            DealDao.createTable(database, true);
        }
        if (oldVersion < 410) {
            PoiDao.dropTable(database, true);
            PoiDao.createTable(database, true);
        }
        if (oldVersion < 420) {
            PoiDao.dropTable(database, true);
            PoiDao.createTable(database, true);
        }
        // Last step. A stored version of 430 or higher fails every check here and changes nothing.
        if (oldVersion < 430) {
            PoiDao.dropTable(database, true);
            PoiDao.createTable(database, true);
        }
    }
}
