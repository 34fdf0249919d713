/*
 * Maps VerifyInfo objects to rows of the VERIFY_INFO table through greenDAO's AbstractDao, keyed
 * by the Long day column. The static createTable and dropTable build and remove the table. The
 * base class drives the instance methods: bindValues fills insert and update statements, readKey
 * and readEntity turn cursor rows back into objects, and updateKeyAfterInsert and getKey keep the
 * object's key in step with its row. Column order is shared by the DDL, the bind slots, the cursor
 * offsets and the Properties ordinals, so all four must change together. Each method first offers
 * its call to PatchProxy and skips its own body when the call is taken.
 */
package com.sankuai.mhotel.egg.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/**
 * DAO for table "VERIFY_INFO".
 */
public class VerifyInfoDao extends AbstractDao<VerifyInfo, Long> {

    public static final String TABLENAME = "VERIFY_INFO";
    /**
     * Null by default; once set, every method below asks PatchProxy whether to handle the call,
     * and returns the dispatched result instead of running its own code.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public VerifyInfoDao(DaoConfig config) {
        super(config);
    }

    public VerifyInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The patch check comes before any SQL, so a call that PatchProxy handles never touches
        // the database here.
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{db, new Boolean(ifNotExists)}, null, changeQuickRedirect, true, 19281)) {
            PatchProxy.accessDispatchVoid(new Object[]{db, new Boolean(ifNotExists)}, null, changeQuickRedirect, true, 19281);
            return;
        }
        // With ifNotExists true this builds CREATE TABLE IF NOT EXISTS 'VERIFY_INFO' (...), so a
        // second call does nothing instead of raising an SQLite error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // SQLite treats an INTEGER PRIMARY KEY column as the rowid, so an insert that leaves DAY
        // NULL gets a row id chosen by SQLite.
        db.execSQL("CREATE TABLE " + constraint + "'VERIFY_INFO' (" + //
                "'DAY' INTEGER PRIMARY KEY ," + // 0: day
                "'VERIFY_COUNT' INTEGER," + // 1: verifyCount
                "'DAY_DETAIL' TEXT);"); // 2: dayDetail
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{db, new Boolean(ifExists)}, null, changeQuickRedirect, true, 19282)) {
            PatchProxy.accessDispatchVoid(new Object[]{db, new Boolean(ifExists)}, null, changeQuickRedirect, true, 19282);
            return;
        }
        // With ifExists false, dropping a table that is not there makes execSQL throw; with true
        // it builds DROP TABLE IF EXISTS 'VERIFY_INFO'.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'VERIFY_INFO'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, VerifyInfo entity) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{stmt, entity}, this, changeQuickRedirect, false, 19283)) {
            PatchProxy.accessDispatchVoid(new Object[]{stmt, entity}, this, changeQuickRedirect, false, 19283);
            return;
        }
        // The statement is reused across entities, and a null field skips its bind, so without
        // this clear the slot would keep the previous entity's value instead of NULL.
        stmt.clearBindings();

        Long day = entity.getDay();
        if (day != null) {
            // Bind slots are 1-based, so column ordinal 0 (DAY) goes to slot 1.
            stmt.bindLong(1, day);
        }

        Integer verifyCount = entity.getVerifyCount();
        if (verifyCount != null) {
            stmt.bindLong(2, verifyCount);
        }

        String dayDetail = entity.getDayDetail();
        if (dayDetail != null) {
            stmt.bindString(3, dayDetail);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 19294)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 19294);
        }
        // offset is where this entity's columns start in the cursor; the isNull check returns null
        // for SQL NULL where getLong alone would give 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public VerifyInfo readEntity(Cursor cursor, int offset) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 19295)) {
            return (VerifyInfo) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 19295);
        }
        // Arguments follow column order, offset + 0 to offset + 2, and each isNull check keeps
        // NULL apart from the 0 that getLong or getInt would return.
        VerifyInfo entity = new VerifyInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // day
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // verifyCount
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // dayDetail
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, VerifyInfo entity, int offset) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, 19286)) {
            PatchProxy.accessDispatchVoid(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, 19286);
            return;
        }
        // Overwrites every field of an existing instance, key included, from the row at offset.
        entity.setDay(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVerifyCount(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setDayDetail(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(VerifyInfo entity, long rowId) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, 19287)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, 19287);
        }
        // Because DAY is the rowid, the id SQLite returns is the key; if an entity inserted with
        // day null gets rowId 5, it then reads day 5.
        entity.setDay(rowId);
        return rowId;
    }

    @Override
    public Long getKey(VerifyInfo entity) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{entity}, this, changeQuickRedirect, false, 19288)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{entity}, this, changeQuickRedirect, false, 19288);
        }
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getDay();
        } else {
            return null;
        }
    }

    /**
     * Every column has a setter, which lets the three-argument readEntity refill an existing
     * instance in place.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Properties of entity VerifyInfo. Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
    		/**
    		 * Ordinals 0 to 2 equal the cursor offsets in readEntity and, plus one, the bind slots
    		 * in bindValues; only Day is flagged as the primary key.
    		 */
    		public final static Property Day = new Property(0, Long.class, "day", true, "DAY");
    		public final static Property VerifyCount = new Property(1, Integer.class, "verifyCount", false, "VERIFY_COUNT");
    		public final static Property DayDetail = new Property(2, String.class, "dayDetail", false, "DAY_DETAIL");
    }
}
