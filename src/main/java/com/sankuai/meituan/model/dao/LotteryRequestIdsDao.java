/*
 * Maps LotteryRequestIds objects to the SQLite table lottery_request_ids through greenDAO's
 * AbstractDao, keyed by the text column REQUEST_URI_KEY. The static createTable and dropTable
 * methods issue the schema SQL. The instance methods convert between rows and entities: bindValues
 * fills a statement, readKey and the two readEntity overloads read a cursor row starting at a
 * column offset, and getKey and updateKeyAfterInsert report the key. Every method except
 * isEntityUpdateable first asks PatchProxy.isSupport whether to hand the call to
 * PatchProxy.accessDispatch instead of running its own body.
 */
package com.sankuai.meituan.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

public class LotteryRequestIdsDao extends AbstractDao<LotteryRequestIds, String> {
    /**
     * Passed as the redirect argument to every PatchProxy check in this class; isSupport's answer
     * decides whether the local body or accessDispatch runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TABLENAME = "lottery_request_ids";

    /**
     * Each ordinal is the column's position relative to the cursor offset and matches the column
     * order in createTable; only RequestUriKey has the primary-key flag set.
     */
    public static class Properties {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final Property RequestUriKey = new Property(0, String.class, "requestUriKey", true, "REQUEST_URI_KEY");
        public static final Property Ids = new Property(1, String.class, "ids", false, "IDS");
        public static final Property LastModified = new Property(2, Long.class, "lastModified", false, "LAST_MODIFIED");
    }

    /**
     * super(config) runs before the redirect check, so the base DAO is set up in both branches;
     * the check only decides whether accessDispatch runs afterwards.
     */
    public LotteryRequestIdsDao(DaoConfig config) {
        super(config);
        Object[] params = {config};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(params, this, redirect, false, "4bed2753a16278136215c342524cec7c", 4611686018427387904L)) {
            return;
        }
        PatchProxy.accessDispatch(params, this, redirect, false, "4bed2753a16278136215c342524cec7c");
    }

    public LotteryRequestIdsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        Object[] params = {config, daoSession};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(params, this, redirect, false, "ed65285f6ff0704480d8e0a6f1b8f103", 4611686018427387904L)) {
            return;
        }
        PatchProxy.accessDispatch(params, this, redirect, false, "ed65285f6ff0704480d8e0a6f1b8f103");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        Object[] params = {db, new Byte(ifExists ? (byte) 1 : 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(params, null, redirect, true, "316eedffdd57b12c56afe69ef04a532b", 4611686018427387904L)) {
            // With ifExists true this yields DROP TABLE IF EXISTS 'lottery_request_ids'; with
            // false, dropping a missing table makes execSQL throw.
            StringBuilder sql = new StringBuilder("DROP TABLE ");
            sql.append(ifExists ? "IF EXISTS " : "");
            sql.append("'lottery_request_ids'");
            db.execSQL(sql.toString());
            return;
        }
        PatchProxy.accessDispatch(params, null, redirect, true, "316eedffdd57b12c56afe69ef04a532b");
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        Object[] params = {db, new Byte(ifNotExists ? (byte) 1 : 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, true, "31812ee5a04c3f34a0d125e96a7e06bf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, null, redirect, true, "31812ee5a04c3f34a0d125e96a7e06bf");
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE ");
        sql.append(ifNotExists ? "IF NOT EXISTS " : "");
        // REQUEST_URI_KEY is a TEXT primary key that must not be null; IDS and LAST_MODIFIED may
        // hold NULL, which the read methods turn into Java null.
        sql.append("'lottery_request_ids' ('REQUEST_URI_KEY' TEXT PRIMARY KEY NOT NULL ,'IDS' TEXT,'LAST_MODIFIED' INTEGER);");
        db.execSQL(sql.toString());
    }

    public String getKey(LotteryRequestIds lotteryRequestIds) {
        Object[] params = {lotteryRequestIds};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // A null entity yields a null key rather than an exception.
        return PatchProxy.isSupport(params, this, redirect, false, "d0cc33638ed6f29e057f147dc2f60a5f", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(params, this, redirect, false, "d0cc33638ed6f29e057f147dc2f60a5f") : lotteryRequestIds != null ? lotteryRequestIds.getRequestUriKey() : null;
    }

    public String readKey(Cursor cursor, int offset) {
        Object[] params = {cursor, new Integer(offset)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "d19d11249b8379af6207dc18b07dd6e5", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(params, this, redirect, false, "d19d11249b8379af6207dc18b07dd6e5");
        }
        // The key is the first column of the row segment, so it sits at offset itself; a NULL
        // there is returned as null.
        int keyIndex = offset + 0;
        if (cursor.isNull(keyIndex)) {
            return null;
        }
        return cursor.getString(keyIndex);
    }

    public boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Overwrites all three fields of an existing entity from the row; with offset 3, the key is
     * read from column 3, ids from 4 and lastModified from 5, and a NULL column sets its field to
     * null.
     */
    public void readEntity(Cursor cursor, LotteryRequestIds lotteryRequestIds, int offset) {
        Object[] params = {cursor, lotteryRequestIds, new Integer(offset)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "8b5de8a14a23d06c630911dad5174504", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "8b5de8a14a23d06c630911dad5174504");
            return;
        }
        int keyIndex = offset + 0;
        lotteryRequestIds.setRequestUriKey(cursor.isNull(keyIndex) ? null : cursor.getString(keyIndex));
        int idsIndex = offset + 1;
        lotteryRequestIds.setIds(cursor.isNull(idsIndex) ? null : cursor.getString(idsIndex));
        int lastModifiedIndex = offset + 2;
        // LAST_MODIFIED is read as a long and boxed, so NULL stays distinct from 0.
        lotteryRequestIds.setLastModified(cursor.isNull(lastModifiedIndex) ? null : Long.valueOf(cursor.getLong(lastModifiedIndex)));
    }

    public LotteryRequestIds readEntity(Cursor cursor, int offset) {
        Object[] params = {cursor, new Integer(offset)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Builds a fresh entity with the same column mapping as the three-argument readEntity,
        // passing key, ids and lastModified to the constructor in that order.
        return PatchProxy.isSupport(params, this, redirect, false, "5c8bdb013b242efbf5c2694078550d73", 4611686018427387904L) ? (LotteryRequestIds) PatchProxy.accessDispatch(params, this, redirect, false, "5c8bdb013b242efbf5c2694078550d73") : new LotteryRequestIds(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), cursor.isNull(offset + 2) ? null : Long.valueOf(cursor.getLong(offset + 2)));
    }

    public void bindValues(SQLiteStatement statement, LotteryRequestIds lotteryRequestIds) {
        Object[] params = {statement, lotteryRequestIds};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "e34076052d53a1c3fcb3c86007b8798e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "e34076052d53a1c3fcb3c86007b8798e");
            return;
        }
        // The statement is reused, so clearing comes first: a field that is null below is skipped,
        // and after clearBindings its parameter binds as SQL NULL instead of keeping the previous
        // entity's value.
        statement.clearBindings();
        String requestUriKey = lotteryRequestIds.getRequestUriKey();
        if (requestUriKey != null) {
            // Parameter indexes are 1-based and follow the column order of createTable.
            statement.bindString(1, requestUriKey);
        }
        String ids = lotteryRequestIds.getIds();
        if (ids != null) {
            statement.bindString(2, ids);
        }
        Long lastModified = lotteryRequestIds.getLastModified();
        if (lastModified != null) {
            statement.bindLong(3, lastModified.longValue());
        }
    }

    public String updateKeyAfterInsert(LotteryRequestIds lotteryRequestIds, long rowId) {
        Object[] params = {lotteryRequestIds, new Long(rowId)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // The key is the entity's own REQUEST_URI_KEY text, not the SQLite row id, so rowId is
        // ignored and the entity is left unchanged.
        return PatchProxy.isSupport(params, this, redirect, false, "1443b3366afddc5a72cbbb7c4593ea2c", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(params, this, redirect, false, "1443b3366afddc5a72cbbb7c4593ea2c") : lotteryRequestIds.getRequestUriKey();
    }
}
