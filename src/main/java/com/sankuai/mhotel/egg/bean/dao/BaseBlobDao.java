/*
 * Maps BaseBlob entities to a three-column SQLite table keyed by a text KEY, through greenDAO's
 * AbstractDao. createTable and dropTable manage the table itself. bindValues writes an entity's
 * fields into a compiled statement, and readKey and the two readEntity methods turn a cursor row
 * back into a key or an entity. The column order fixed in createTable is shared by the bind
 * indexes (1 to 3), the cursor positions (offset to offset+2) and the Properties ordinals (0 to
 * 2), so all four must change together. Every method except the constructors and
 * isEntityUpdateable first checks changeQuickRedirect and, when PatchProxy reports support, hands
 * the call to PatchProxy instead of running its own body.
 */
package com.sankuai.mhotel.egg.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

public class BaseBlobDao extends AbstractDao<BaseBlob, String> {

    /**
     * Static hook read at the top of each guarded method; while it is null every method runs its
     * own body, and once set, PatchProxy.isSupport decides per call whether PatchProxy handles it
     * instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Kept equal to the name written literally in createTable and dropTable; those methods do not
     * read this constant, so renaming the table means editing all three.
     */
    public static final String TABLENAME = "BaseBlob";

    public BaseBlobDao(DaoConfig config) {
        super(config);
    }
    
    public BaseBlobDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
         // The same argument array, null receiver (static method) and numeric constant go to
         // isSupport and accessDispatchVoid, so both refer to the same call, which then runs in
         // place of the body.
         if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{db, new Boolean(ifNotExists)}, null, changeQuickRedirect, true, 18841)) {
             PatchProxy.accessDispatchVoid(new Object[]{db, new Boolean(ifNotExists)}, null, changeQuickRedirect, true, 18841);
         } else {
            // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS 'BaseBlob' (...), so
            // a second call does nothing; with false, execSQL throws an SQLException when the
            // table already exists.
            String constraint = ifNotExists? "IF NOT EXISTS ": "";
            // KEY is the only NOT NULL column and the primary key, so two rows can never share a
            // key; DATA and LAST_MODIFIED accept NULL.
            db.execSQL("CREATE TABLE " + constraint + "'BaseBlob' (" +
                    "'KEY' TEXT PRIMARY KEY NOT NULL ," + // 0: key
                    "'DATA' BLOB," + // 1: data
                    "'LAST_MODIFIED' INTEGER);"); // 2: lastModified
         }
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
         if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{db, new Boolean(ifExists)}, null, changeQuickRedirect, true, 18842)) {
             PatchProxy.accessDispatchVoid(new Object[]{db, new Boolean(ifExists)}, null, changeQuickRedirect, true, 18842);
         } else {
            // With ifExists false, dropping a table that is absent makes execSQL throw an
            // SQLException.
            String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BaseBlob'";
            db.execSQL(sql);
         }
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BaseBlob entity) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{stmt, entity}, this, changeQuickRedirect, false, 18843)) {
            PatchProxy.accessDispatchVoid(new Object[]{stmt, entity}, this, changeQuickRedirect, false, 18843);
        } else {
            // Clearing first leaves every parameter NULL, so a field skipped below because it is
            // null is stored as NULL rather than a value left over from an earlier use of the
            // statement.
            stmt.clearBindings();
     
            // Bind indexes are 1-based and follow the CREATE TABLE order: KEY 1, DATA 2,
            // LAST_MODIFIED 3, each one more than the column's ordinal in Properties.
            String key = entity.getKey();
            if (key != null) {
                stmt.bindString(1, key);
            }
     
            byte[] data = entity.getData();
            if (data != null) {
                stmt.bindBlob(2, data);
            }
     
            // lastModified is a boxed Long so it can be null; it is unboxed only after the null
            // check, so bindLong never receives a null.
            Long lastModified = entity.getLastModified();
            if (lastModified != null) {
                stmt.bindLong(3, lastModified);
            }
            
        }
    }

    /**
     * Reads only the KEY column, found at offset because KEY is ordinal 0; a NULL there yields
     * null.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 18854) ? (String) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 18854) : cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BaseBlob readEntity(Cursor cursor, int offset) {
        // Builds a new BaseBlob from three consecutive columns starting at offset: with offset 4,
        // key comes from column 4, data from 5 and lastModified from 6. Each NULL column becomes a
        // null argument, and the argument order must match the BaseBlob constructor.
        return changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 18855) ? (BaseBlob) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 18855) : new BaseBlob(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // key
            cursor.isNull(offset + 1) ? null : cursor.getBlob(offset + 1), // data
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // lastModified
        );
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BaseBlob entity, int offset) {
         if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, 18846)) {
             PatchProxy.accessDispatchVoid(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, 18846);
         } else {
            // Overwrites all three fields of an existing entity, using the same column positions
            // and NULL handling as the constructor form of readEntity, so the two must stay in
            // step.
            entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
            entity.setData(cursor.isNull(offset + 1) ? null : cursor.getBlob(offset + 1));
            entity.setLastModified(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
         }
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(BaseBlob entity, long rowId) {
        // The rowId SQLite returns is ignored: the key is the text KEY the entity already carries,
        // returned unchanged.
        return changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, 18847) ? (String) PatchProxy.accessDispatch(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, 18847) : entity.getKey();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(BaseBlob entity) {
        // A null entity gives a null key instead of throwing.
        return changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{entity}, this, changeQuickRedirect, false, 18848) ? (String) PatchProxy.accessDispatch(new Object[]{entity}, this, changeQuickRedirect, false, 18848) : entity != null ? entity.getKey() : null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /**
    * Properties
    */
    public static class Properties {

            /**
             * Ordinals 0 to 2 match the column order and cursor offsets; the fourth argument marks
             * KEY as the primary key, and the last is the column name.
             */
            public final static Property Key = new Property(0, String.class, "key", true, "KEY");

            public final static Property Data = new Property(1, byte[].class, "data", false, "DATA");

            /**
             * Typed Long.class rather than long.class because the LAST_MODIFIED column allows
             * NULL.
             */
            public final static Property LastModified = new Property(2, Long.class, "lastModified", false, "LAST_MODIFIED");
    }
}
