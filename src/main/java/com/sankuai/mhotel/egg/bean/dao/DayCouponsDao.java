/*
 * Maps DayCoupons objects to rows of the DAY_COUPONS SQLite table through greenDAO's AbstractDao,
 * which calls these overrides to write and load rows. createTable fixes three columns: a text
 * primary key, an integer date and a coupons blob. bindValues fills statement parameters 1 to 3
 * from the getters, and readKey and both readEntity methods read the same columns from a cursor
 * starting at a given offset. The CREATE column order, bind indexes, cursor offsets and Properties
 * ordinals must therefore agree. Each method except the constructors and isEntityUpdateable runs
 * its body only when PatchProxy does not take the call.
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
 * DAO for table "DAY_COUPONS".
 */
public class DayCouponsDao extends AbstractDao<DayCoupons, String> {
    /**
     * Static and shared by all instances; while it is null, every guarded method skips PatchProxy
     * and runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TABLENAME = "DAY_COUPONS";


    public DayCouponsDao(DaoConfig config) {
        super(config);
    }
    
    public DayCouponsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{db, new Boolean(ifNotExists)}, null, changeQuickRedirect, true, 19124)) {
            PatchProxy.accessDispatchVoid(new Object[]{db, new Boolean(ifNotExists)}, null, changeQuickRedirect, true, 19124);
        } else {
            // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS 'DAY_COUPONS',
            // so calling it when the table already exists does nothing instead of failing.
            String constraint = ifNotExists? "IF NOT EXISTS ": "";
            db.execSQL("CREATE TABLE " + constraint + "'DAY_COUPONS' (" + //
                    "'KEY' TEXT PRIMARY KEY NOT NULL ," + // 0: key
                    "'DATE' INTEGER," + // 1: date
                    "'COUPONS' BLOB);"); // 2: coupons
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
    	if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{db, new Boolean(ifExists)}, null, changeQuickRedirect, true, 19125)) {
            PatchProxy.accessDispatchVoid(new Object[]{db, new Boolean(ifExists)}, null, changeQuickRedirect, true, 19125);
        } else {
            String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DAY_COUPONS'";
            db.execSQL(sql);
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DayCoupons entity) {
    	if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{stmt, entity}, this, changeQuickRedirect, false, 19126)) {
            PatchProxy.accessDispatchVoid(new Object[]{stmt, entity}, this, changeQuickRedirect, false, 19126);
        } else {
            // Parameters skipped below are NULL only because bindings are cleared first; a
            // statement reused for another entity would otherwise keep the previous entity's
            // value.
            stmt.clearBindings();
     
            // KEY is NOT NULL in the schema, so an entity with a null key leaves parameter 1
            // unbound and the insert fails on that constraint.
            String key = entity.getKey();
            if (key != null) {
                stmt.bindString(1, key);
            }
     
            Long date = entity.getDate();
            if (date != null) {
                stmt.bindLong(2, date);
            }
     
            byte[] coupons = entity.getCoupons();
            if (coupons != null) {
                stmt.bindBlob(3, coupons);
            }
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
    	if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 19137)) {
            return (String) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 19137);
        } else {
            // The key is column offset + 0; with offset 3, as when three other columns come first
            // in a query, it is read from cursor column 3.
            return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        }
    }
    
    /** @inheritdoc */
    @Override
    public DayCoupons readEntity(Cursor cursor, int offset) {
    	if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 19138)) {
            return (DayCoupons) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 19138);
        } else {
            // Builds a new entity from the three columns in schema order, turning SQL NULL into
            // Java null, so an empty DATE gives a null Long rather than 0.
            DayCoupons entity = new DayCoupons( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // key
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // date
                cursor.isNull(offset + 2) ? null : cursor.getBlob(offset + 2) // coupons
            );
            return entity;
        }
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DayCoupons entity, int offset) {
    	if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, 19129)) {
            PatchProxy.accessDispatchVoid(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, 19129);
        } else {
            // Same mapping as the two-argument readEntity, but it overwrites an existing entity,
            // setting a field to null wherever its column is NULL.
            entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
            entity.setDate(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
            entity.setCoupons(cursor.isNull(offset + 2) ? null : cursor.getBlob(offset + 2));
         }
     
    }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(DayCoupons entity, long rowId) {
    	if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, 19130)) {
            return (String) PatchProxy.accessDispatch(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, 19130);
        } else {
            // The primary key is the text KEY column, not the SQLite rowid, so rowId is ignored
            // and the entity's own key is returned unchanged.
            return entity.getKey();
        }
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(DayCoupons entity) {
    	if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{entity}, this, changeQuickRedirect, false, 19131)) {
            return (String) PatchProxy.accessDispatch(new Object[]{entity}, this, changeQuickRedirect, false, 19131);
        } else {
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
        return true;
    }
    
    /**
     * Properties of entity DayCoupons.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 2 match the column order and cursor offsets above; only Key is flagged as
         * the primary key.
         */
        public final static Property Key = new Property(0, String.class, "key", true, "KEY");
        public final static Property Date = new Property(1, Long.class, "date", false, "DATE");
        public final static Property Coupons = new Property(2, byte[].class, "coupons", false, "COUPONS");
    }
}
