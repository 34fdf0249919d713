/*
 * Stores DayCouponsRequest objects in the DAY_COUPONS_REQUEST SQLite table for greenDAO's
 * AbstractDao. The table has a text primary key KEY, a text DAYS column and an integer
 * LAST_MODIFIED column. bindValues writes the three fields as statement parameters 1 to 3, and
 * readKey and both readEntity methods read them back from cursor columns offset to offset + 2. All
 * four places, plus the Properties ordinals, depend on that one column order. Apart from the
 * constructors and isEntityUpdateable, each method first offers the call to PatchProxy and runs
 * its own body only when PatchProxy does not handle it.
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
 * DAO for table "DAY_COUPONS_REQUEST".
 */
public class DayCouponsRequestDao extends AbstractDao<DayCouponsRequest, String> {
    /**
     * Static hook read by every guarded method; when it is null, PatchProxy is never consulted.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TABLENAME = "DAY_COUPONS_REQUEST";


    public DayCouponsRequestDao(DaoConfig config) {
        super(config);
    }
    
    public DayCouponsRequestDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{db, new Boolean(ifNotExists)}, null, changeQuickRedirect, true, 19419)) {
            PatchProxy.accessDispatchVoid(new Object[]{db, new Boolean(ifNotExists)}, null, changeQuickRedirect, true, 19419);
        } else {
            // Only adds the IF NOT EXISTS clause when asked, so createTable(db, false) throws if
            // the table is already there.
            String constraint = ifNotExists ? "IF NOT EXISTS " : "";
            db.execSQL("CREATE TABLE " + constraint + "'DAY_COUPONS_REQUEST' (" + //
                    "'KEY' TEXT PRIMARY KEY NOT NULL ," + // 0: key
                    "'DAYS' TEXT," + // 1: days
                    "'LAST_MODIFIED' INTEGER);"); // 2: lastModified
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{db, new Boolean(ifExists)}, null, changeQuickRedirect, true, 19420)) {
            PatchProxy.accessDispatchVoid(new Object[]{db, new Boolean(ifExists)}, null, changeQuickRedirect, true, 19420);
        } else {
            // With ifExists false the statement is DROP TABLE 'DAY_COUPONS_REQUEST', which fails
            // if the table is absent.
            String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DAY_COUPONS_REQUEST'";
            db.execSQL(sql);
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DayCouponsRequest entity) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{stmt, entity}, this, changeQuickRedirect, false, 19421)) {
            PatchProxy.accessDispatchVoid(new Object[]{stmt, entity}, this, changeQuickRedirect, false, 19421);
        } else {
            // Clearing first makes every parameter skipped below go in as NULL instead of whatever
            // a reused statement last held.
            stmt.clearBindings();

            // A null key leaves parameter 1 unbound; since KEY is declared NOT NULL, such an
            // insert is rejected by SQLite.
            String key = entity.getKey();
            if (key != null) {
                stmt.bindString(1, key);
            }

            // DAYS is stored as text exactly as the entity holds it; a null value just leaves the
            // column NULL.
            String days = entity.getDays();
            if (days != null) {
                stmt.bindString(2, days);
            }

            // Long is unboxed only after the null check, so a null lastModified never throws and
            // is stored as NULL.
            Long lastModified = entity.getLastModified();
            if (lastModified != null) {
                stmt.bindLong(3, lastModified);
            }
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
    	if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 19432)) {
            return (String) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 19432);
        } else {
            // Returns null for a NULL key column rather than an empty string.
            return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        }
    }
    
    /** @inheritdoc */
    @Override
    public DayCouponsRequest readEntity(Cursor cursor, int offset) {
    	if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 19433)) {
            return (DayCouponsRequest) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 19433);
        } else {
            // Passes columns 0, 1 and 2 to the three-argument constructor in key, days,
            // lastModified order; a NULL LAST_MODIFIED becomes a null Long, not 0.
            DayCouponsRequest entity = new DayCouponsRequest( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // key
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // days
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // lastModified
            );
            return entity;
        }
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DayCouponsRequest entity, int offset) {
    	if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, 19424)) {
            PatchProxy.accessDispatchVoid(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, 19424);
        } else {
            // Updates an existing instance with the same column mapping, overwriting all three
            // fields, including clearing them to null for NULL columns.
            entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
            entity.setDays(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
            entity.setLastModified(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
         }
     
    }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(DayCouponsRequest entity, long rowId) {
    	if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, 19425)) {
            return (String) PatchProxy.accessDispatch(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, 19425);
        } else {
            // KEY is a text primary key, so the SQLite rowId says nothing about it and the
            // entity's key is returned as is.
            return entity.getKey();
        }
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(DayCouponsRequest entity) {
    	if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{entity}, this, changeQuickRedirect, false, 19426)) {
            return (String) PatchProxy.accessDispatch(new Object[]{entity}, this, changeQuickRedirect, false, 19426);
        } else {
            // A null entity yields a null key instead of an exception.
            if(entity != null) {
                return entity.getKey();
            } else {
                return null;
            }
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Entities have setters, so this always reports them as updatable to the base class.
        return true;
    }
    
    /**
     * Properties of entity DayCouponsRequest.
    */
    public static class Properties {
        /**
         * Each ordinal equals the column's position in createTable and its cursor offset; Key
         * alone is marked as primary key.
         */
        public final static Property Key = new Property(0, String.class, "key", true, "KEY");
        public final static Property Days = new Property(1, String.class, "days", false, "DAYS");
        public final static Property LastModified = new Property(2, Long.class, "lastModified", false, "LAST_MODIFIED");
    }
}
