/*
 * Maps MerchantBlob objects to rows of the merchant_blob table for greenDAO's AbstractDao; each
 * row has a text KEY, a BLOB and a LAST_MODIFIED number. bindValues writes the three fields by
 * 1-based index, and readKey and the readEntity methods read them back from a cursor starting at
 * an offset. getKey and updateKeyAfterInsert both report the text key. Because the caller supplies
 * the key, the SQLite row id returned by an insert is not copied into the entity. The static and
 * overridden methods, apart from isEntityUpdateable, defer to a Robust patch when one claims them.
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

public class MerchantBlobDao extends AbstractDao<MerchantBlob, String> {

    /**
     * Lower case, unlike the other tables here; must equal the quoted name in createTable and
     * dropTable.
     */
    public static final String TABLENAME = "merchant_blob";
    // Set by Robust when a hotfix patch is loaded; each method then dispatches to the patch.
    public static ChangeQuickRedirect changeQuickRedirect;

    public MerchantBlobDao(DaoConfig config) {
        super(config);
    }

    public MerchantBlobDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{db, new Boolean(ifNotExists)}, null, changeQuickRedirect, true, 19372)) {
            PatchProxy.accessDispatchVoid(new Object[]{db, new Boolean(ifNotExists)}, null, changeQuickRedirect, true, 19372);
            return;
        }
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // KEY is TEXT PRIMARY KEY NOT NULL, so it is not an alias for the row id. An insert with a
        // null key fails with a constraint error instead of getting a generated key.
        db.execSQL("CREATE TABLE " + constraint + "'merchant_blob' (" +
                "'KEY' TEXT PRIMARY KEY NOT NULL ," + // 0: key
                "'DATA' BLOB," + // 1: data
                "'LAST_MODIFIED' INTEGER);"); // 2: lastModified
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{db, new Boolean(ifExists)}, null, changeQuickRedirect, true, 19373)) {
            PatchProxy.accessDispatchVoid(new Object[]{db, new Boolean(ifExists)}, null, changeQuickRedirect, true, 19373);
            return;
        }
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'merchant_blob'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MerchantBlob entity) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{stmt, entity}, this, changeQuickRedirect, false, 19374)) {
            PatchProxy.accessDispatchVoid(new Object[]{stmt, entity}, this, changeQuickRedirect, false, 19374);
            return;
        }
        // Clearing first makes any field not bound below NULL, rather than a value from the entity
        // bound before on this reused statement.
        stmt.clearBindings();

        String key = entity.getKey();
        if (key != null) {
            // Column index n in createTable and Properties is bind index n + 1 here; for example,
            // DATA is column 1 and bind index 2.
            stmt.bindString(1, key);
        }
 
        byte[] data = entity.getData();
        if (data != null) {
            // A null array leaves index 2 NULL, which reads back as null rather than an empty
            // array.
            stmt.bindBlob(2, data);
        }
 
        Long lastModified = entity.getLastModified();
        if (lastModified != null) {
            stmt.bindLong(3, lastModified);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 19385)) {
            return (String) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 19385);
        }
        // Reads only the key column, at offset plus 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MerchantBlob readEntity(Cursor cursor, int offset) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 19386)) {
            return (MerchantBlob) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 19386);
        }
        // With offset 0, key, data and lastModified come from columns 0, 1 and 2. The arguments
        // follow the MerchantBlob constructor's parameter order.
        MerchantBlob entity = new MerchantBlob( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // key
            cursor.isNull(offset + 1) ? null : cursor.getBlob(offset + 1), // data
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // lastModified
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MerchantBlob entity, int offset) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, 19377)) {
            PatchProxy.accessDispatchVoid(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, 19377);
            return;
        }
        // Overwrites all three fields, so a NULL column clears a value the entity held before.
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setData(cursor.isNull(offset + 1) ? null : cursor.getBlob(offset + 1));
        entity.setLastModified(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(MerchantBlob entity, long rowId) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, 19378)) {
            return (String) PatchProxy.accessDispatch(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, 19378);
        }
        // rowId is ignored: the caller already set the key, so it is returned unchanged.
        return entity.getKey();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(MerchantBlob entity) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{entity}, this, changeQuickRedirect, false, 19379)) {
            return (String) PatchProxy.accessDispatch(new Object[]{entity}, this, changeQuickRedirect, false, 19379);
        }
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Properties of entity MerchantBlob.<br/>
     * Can be used for referencing column names.
    */
    public static class Properties{
    
        /**
         * Key is the only property flagged as primary key; data uses byte[].class to match the
         * BLOB column.
         */
        public final static Property Key = new Property(0, String.class, "key", true, "KEY");
        public final static Property Data = new Property(1, byte[].class, "data", false, "DATA");
        public final static Property LastModified = new Property(2, Long.class, "lastModified", false, "LAST_MODIFIED");
    };
}
