/*
 * Stores DealVerifyInfoRequest objects in the DEAL_VERIFY_INFO_REQUEST SQLite table through
 * greenDAO's AbstractDao, keyed by the key string. createTable and dropTable handle the schema,
 * and bindValues writes the three fields into statement parameters 1 to 3. readKey and both
 * readEntity methods read them back from cursor columns offset to offset+2, so all of these must
 * keep one column order with Properties. All three fields may be null in the entity. Each method
 * runs its own body only when no patch claims the call through changeQuickRedirect and PatchProxy.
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

public class DealVerifyInfoRequestDao extends AbstractDao<DealVerifyInfoRequest, String> {
    /**
     * While this is null, no PatchProxy lookup happens and each method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TABLENAME = "DEAL_VERIFY_INFO_REQUEST";


    public DealVerifyInfoRequestDao(DaoConfig config) {
        super(config);
    }

    public DealVerifyInfoRequestDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Only KEY is NOT NULL; VERIFY_INFO_KEYS and LAST_MODIFIED accept NULL, matching the
        // nullable entity fields. With ifNotExists false, creating an existing table makes execSQL
        // throw.
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{db, new Boolean(ifNotExists)}, null, changeQuickRedirect, true, 18982)) {
            PatchProxy.accessDispatchVoid(new Object[]{db, new Boolean(ifNotExists)}, null, changeQuickRedirect, true, 18982);
        } else {
            String constraint = ifNotExists ? "IF NOT EXISTS " : "";
            db.execSQL("CREATE TABLE " + constraint + "'DEAL_VERIFY_INFO_REQUEST' (" +
                    "'KEY' TEXT PRIMARY KEY NOT NULL ," + // 0: key
                    "'VERIFY_INFO_KEYS' TEXT," + // 1: verifyInfo_keys
                    "'LAST_MODIFIED' INTEGER);"); // 2: lastModified
        }
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{db, new Boolean(ifExists)}, null, changeQuickRedirect, true, 18983)) {
            PatchProxy.accessDispatchVoid(new Object[]{db, new Boolean(ifExists)}, null, changeQuickRedirect, true, 18983);
        } else {
            // For ifExists true the SQL is DROP TABLE IF EXISTS on this table, which does nothing
            // when the table is missing.
            String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DEAL_VERIFY_INFO_REQUEST'";
            db.execSQL(sql);
        }
    }

    /**
     * Binds property ordinal n at parameter n+1: key at 1, verifyInfo_keys at 2 and lastModified
     * at 3.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, DealVerifyInfoRequest entity) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{stmt, entity}, this, changeQuickRedirect, false, 18984)) {
            PatchProxy.accessDispatchVoid(new Object[]{stmt, entity}, this, changeQuickRedirect, false, 18984);
        } else {
            // Each field is bound only when non-null, so clearing first makes every skipped field
            // NULL rather than a value left from a previous entity.
            stmt.clearBindings();

            String key = entity.getKey();
            // A null key leaves parameter 1 NULL, which the NOT NULL primary key rejects.
            if (key != null) {
                stmt.bindString(1, key);
            }

            String verifyInfo_keys = entity.getVerifyInfo_keys();
            if (verifyInfo_keys != null) {
                stmt.bindString(2, verifyInfo_keys);
            }

            Long lastModified = entity.getLastModified();
            if (lastModified != null) {
                stmt.bindLong(3, lastModified);
            }
        }
    }


    /**
     * Reads only the first column at offset; a NULL there gives a null key.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 18995)
                ? (String) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 18995)
                : cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * Builds a new entity from columns offset, offset+1 and offset+2, turning each SQL NULL into
     * null; with offset 0, the key is column 0 and lastModified is column 2.
     */
    @Override
    public DealVerifyInfoRequest readEntity(Cursor cursor, int offset) {
        return changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 18996)
                ? (DealVerifyInfoRequest) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 18996)
                : new DealVerifyInfoRequest(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // key
                        cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // verifyInfo_keys
                        cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // lastModified
                );
    }

    /**
     * Uses the same layout as the other readEntity, but overwrites the given entity's three fields
     * in place.
     */
    @Override
    public void readEntity(Cursor cursor, DealVerifyInfoRequest entity, int offset) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, 18987)) {
            PatchProxy.accessDispatchVoid(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, 18987);
        } else {
            entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
            entity.setVerifyInfo_keys(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
            entity.setLastModified(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        }
    }

    /**
     * The key is the entity's own string, so rowId plays no part and the entity is not changed.
     */
    @Override
    protected String updateKeyAfterInsert(DealVerifyInfoRequest entity, long rowId) {
        return changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, 18988)
                ? (String) PatchProxy.accessDispatch(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, 18988)
                : entity.getKey();
    }

    /**
     * A null entity returns null rather than throwing.
     */
    @Override
    public String getKey(DealVerifyInfoRequest entity) {
        return changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{entity}, this, changeQuickRedirect, false, 18989)
                ? (String) PatchProxy.accessDispatch(new Object[]{entity}, this, changeQuickRedirect, false, 18989)
                : entity != null ? entity.getKey() : null;
    }

    /**
     * Tells AbstractDao that entities of this type may be changed in place.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }


    /**
     * Properties of entity DealVerifyInfoRequest.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 must match the cursor offsets and the column order; only Key is flagged
         * as primary key.
         */
        public static final Property Key = new Property(0, String.class, "key", true, "KEY");
        public static final Property VerifyInfo_keys = new Property(1, String.class, "verifyInfo_keys", false, "VERIFY_INFO_KEYS");
        public static final Property LastModified = new Property(2, Long.class, "lastModified", false, "LAST_MODIFIED");
    }
}
