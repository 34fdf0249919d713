/*
 * Maps VerifyInfoRequest objects to rows of the VERIFY_INFO_REQUEST table through greenDAO's
 * AbstractDao, keyed by a String. Static createTable and dropTable manage the table. AbstractDao
 * calls bindValues to write an entity into a prepared statement, readKey and the two readEntity
 * methods to build or refill objects from a cursor, and getKey and updateKeyAfterInsert to learn
 * an entity's identity. Unlike a Long-keyed table, the key here is text, so SQLite never assigns
 * it and the caller must set it before insert. A non-null changeQuickRedirect lets PatchProxy take
 * over any of these calls before its body runs.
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
 * DAO for table "VERIFY_INFO_REQUEST".
 */
public class VerifyInfoRequestDao extends AbstractDao<VerifyInfoRequest, String> {

    public static final String TABLENAME = "VERIFY_INFO_REQUEST";
    /**
     * Stays null unless set; while it is null every method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public VerifyInfoRequestDao(DaoConfig config) {
        super(config);
    }

    public VerifyInfoRequestDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{db, new Boolean(ifNotExists)}, null, changeQuickRedirect, true, 18826)) {
            PatchProxy.accessDispatchVoid(new Object[]{db, new Boolean(ifNotExists)}, null, changeQuickRedirect, true, 18826);
            return;
        }
        // IF NOT EXISTS turns a repeat call into a no-op; without it, creating an existing table
        // makes execSQL throw.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // KEY is TEXT and NOT NULL, so it is not the rowid and SQLite will not fill it in; a row
        // can only be inserted with a key.
        db.execSQL("CREATE TABLE " + constraint + "'VERIFY_INFO_REQUEST' (" + //
                "'KEY' TEXT PRIMARY KEY NOT NULL ," + // 0: key
                "'DAYS' TEXT," + // 1: days
                "'LAST_MODIFIED' INTEGER);"); // 2: lastModified
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{db, new Boolean(ifExists)}, null, changeQuickRedirect, true, 18827)) {
            PatchProxy.accessDispatchVoid(new Object[]{db, new Boolean(ifExists)}, null, changeQuickRedirect, true, 18827);
            return;
        }
        // With ifExists true this builds DROP TABLE IF EXISTS 'VERIFY_INFO_REQUEST'; with false, a
        // missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'VERIFY_INFO_REQUEST'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, VerifyInfoRequest entity) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{stmt, entity}, this, changeQuickRedirect, false, 18828)) {
            PatchProxy.accessDispatchVoid(new Object[]{stmt, entity}, this, changeQuickRedirect, false, 18828);
            return;
        }
        // Clearing matters because null fields skip their bind; without it a reused statement
        // would keep the previous entity's value in that slot.
        stmt.clearBindings();

        String key = entity.getKey();
        // A null key leaves slot 1 NULL, which the NOT NULL constraint on KEY rejects when the
        // statement runs.
        if (key != null) {
            stmt.bindString(1, key);
        }

        String days = entity.getDays();
        if (days != null) {
            stmt.bindString(2, days);
        }

        Long lastModified = entity.getLastModified();
        if (lastModified != null) {
            // lastModified is stored as INTEGER and read back with getLong, so any Long value
            // round-trips unchanged.
            stmt.bindLong(3, lastModified);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 18839)) {
            return (String) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 18839);
        }
        // The key sits at offset + 0; a NULL there gives null, which a well-formed row never holds
        // because of the NOT NULL constraint.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public VerifyInfoRequest readEntity(Cursor cursor, int offset) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 18840)) {
            return (VerifyInfoRequest) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 18840);
        }
        // Reads columns offset + 0 to offset + 2 into the constructor in key, days, lastModified
        // order; each isNull check keeps NULL apart from an empty string or 0.
        VerifyInfoRequest entity = new VerifyInfoRequest( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // key
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // days
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // lastModified
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, VerifyInfoRequest entity, int offset) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, 18831)) {
            PatchProxy.accessDispatchVoid(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, 18831);
            return;
        }
        // Refills all three fields, key included, so an existing instance matches the row at
        // offset.
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDays(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLastModified(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    @Override
    protected String updateKeyAfterInsert(VerifyInfoRequest entity, long rowId) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, 18832)) {
            return (String) PatchProxy.accessDispatch(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, 18832);
        }
        // rowId is ignored because the text key, not SQLite's row id, identifies the row; the
        // entity is left unchanged and its own key returned.
        return entity.getKey();
    }

    @Override
    public String getKey(VerifyInfoRequest entity) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{entity}, this, changeQuickRedirect, false, 18833)) {
            return (String) PatchProxy.accessDispatch(new Object[]{entity}, this, changeQuickRedirect, false, 18833);
        }
        // A null entity yields a null key instead of a NullPointerException.
        if (entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    /**
     * Every column has a setter, which the three-argument readEntity uses to refresh an instance
     * in place.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Properties of entity VerifyInfoRequest. Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
    		/**
    		 * Ordinal 0 to 2 equals the cursor offset in readEntity and, plus one, the bind slot
    		 * in bindValues; Key alone is marked as primary key.
    		 */
    		public final static Property Key = new Property(0, String.class, "key", true, "KEY");
    		public final static Property Days = new Property(1, String.class, "days", false, "DAYS");
    		public final static Property LastModified = new Property(2, Long.class, "lastModified", false, "LAST_MODIFIED");
    }
}
