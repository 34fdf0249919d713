/*
 * Maps DailyTypeVerifyInfoRequest entities to rows of the DAILY_TYPE_VERIFY_INFO_REQUEST SQLite
 * table through greenDAO's AbstractDao, keyed by a String. createTable and dropTable run the table
 * DDL. bindValues writes an entity into an insert or update statement, and readKey and both
 * readEntity forms read a cursor row back. All of them rely on one column order, key at 0, days at
 * 1 and lastModified at 2, which Properties also records. Every method other than the constructors
 * and isEntityUpdateable first checks changeQuickRedirect; when it is set and PatchProxy.isSupport
 * accepts the call, PatchProxy handles it and the body below is skipped.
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

public class DailyTypeVerifyInfoRequestDao extends AbstractDao<DailyTypeVerifyInfoRequest, String> {

    public static final String TABLENAME = "DAILY_TYPE_VERIFY_INFO_REQUEST";
    /**
     * Static, so it is shared by every instance and starts as null; while it stays null, each
     * guarded method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    public DailyTypeVerifyInfoRequestDao(DaoConfig config) {
        super(config);
    }

    /**
     * DaoSession uses this form, passing a config it has already cloned and given an identity
     * scope.
     */
    public DailyTypeVerifyInfoRequestDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{db, new Boolean(ifNotExists)}, null, changeQuickRedirect, true, 19237)) {
            PatchProxy.accessDispatchVoid(new Object[]{db, new Boolean(ifNotExists)}, null, changeQuickRedirect, true, 19237);
            return;
        }
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS
        // 'DAILY_TYPE_VERIFY_INFO_REQUEST' (...), so running it against an existing table does
        // nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // KEY is a NOT NULL TEXT primary key, so an entity whose key is null cannot be inserted;
        // DAYS and LAST_MODIFIED accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "'DAILY_TYPE_VERIFY_INFO_REQUEST' (" +
                "'KEY' TEXT PRIMARY KEY NOT NULL ," + // 0: key
                "'DAYS' TEXT," + // 1: days
                "'LAST_MODIFIED' INTEGER);"); // 2: lastModified
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{db, new Boolean(ifExists)}, null, changeQuickRedirect, true, 19238)) {
            PatchProxy.accessDispatchVoid(new Object[]{db, new Boolean(ifExists)}, null, changeQuickRedirect, true, 19238);
            return;
        }
        // Without ifExists, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DAILY_TYPE_VERIFY_INFO_REQUEST'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DailyTypeVerifyInfoRequest entity) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{stmt, entity}, this, changeQuickRedirect, false, 19239)) {
            PatchProxy.accessDispatchVoid(new Object[]{stmt, entity}, this, changeQuickRedirect, false, 19239);
            return;
        }
        // A compiled statement can be reused across entities, and a null field below is simply
        // left unbound; clearing first makes that column NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();
 
        String key = entity.getKey();
        if (key != null) {
            // Bind indexes are 1-based: column 0 (KEY) binds at 1, DAYS at 2 and LAST_MODIFIED at
            // 3.
            stmt.bindString(1, key);
        }
 
        String days = entity.getDays();
        if (days != null) {
            stmt.bindString(2, days);
        }
 
        Long lastModified = entity.getLastModified();
        if (lastModified != null) {
            // The null check above is what keeps the unboxing of lastModified here from throwing.
            stmt.bindLong(3, lastModified);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 19250)) {
            return (String) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 19250);
        }
        // offset is where this entity's columns begin in the cursor row, so the key is read at
        // offset + 0; an SQL NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DailyTypeVerifyInfoRequest readEntity(Cursor cursor, int offset) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 19251)) {
            return (DailyTypeVerifyInfoRequest) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 19251);
        }
        // Values go to the constructor in column order; with offset 3, key comes from column 3,
        // days from 4 and lastModified from 5. The isNull checks keep a NULL LAST_MODIFIED as null
        // rather than reading it as a number.
        DailyTypeVerifyInfoRequest entity = new DailyTypeVerifyInfoRequest( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // key
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // days
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // lastModified
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DailyTypeVerifyInfoRequest entity, int offset) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, 19242)) {
            PatchProxy.accessDispatchVoid(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, 19242);
            return;
        }
        // Overwrites all three fields of an existing entity from the same columns as the other
        // readEntity, setting a field to null where its column is NULL.
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDays(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLastModified(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(DailyTypeVerifyInfoRequest entity, long rowId) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, 19243)) {
            return (String) PatchProxy.accessDispatch(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, 19243);
        }
        // The SQLite row id is ignored: with a TEXT primary key, the key after insert is whatever
        // the entity already held.
        return entity.getKey();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(DailyTypeVerifyInfoRequest entity) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{entity}, this, changeQuickRedirect, false, 19244)) {
            return (String) PatchProxy.accessDispatch(new Object[]{entity}, this, changeQuickRedirect, false, 19244);
        }
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets the DAO's update methods write rows of this table.
        return true;
    }
    
    /**
     * Properties of entity DailyTypeVerifyInfoRequest, with their column names.
     */
    public static class Properties {
        /**
         * Ordinals 0, 1 and 2 must match the column order used by createTable, bindValues and
         * readEntity; only Key is flagged as the primary key.
         */
        public final static Property Key = new Property(0, String.class, "key", true, "KEY");
        public final static Property Days = new Property(1, String.class, "days", false, "DAYS");
        public final static Property LastModified = new Property(2, Long.class, "lastModified", false, "LAST_MODIFIED");
    }
}
