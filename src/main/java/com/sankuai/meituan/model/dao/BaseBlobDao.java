/*
 * Maps BaseBlob entities to the SQLite table BaseBlob, keyed by the text column KEY, through the
 * greenDAO AbstractDao contract. createTable and dropTable manage the schema; bindValues writes
 * key, data and lastModified into bind slots 1 to 3, and readKey and both readEntity forms read
 * them back from cursor positions offset+0 to offset+2. Because the key is the entity's own string
 * rather than the SQLite row id, updateKeyAfterInsert and getKey both hand back the entity's key.
 * Methods that check PatchProxy run their own body only when isSupport does not accept the call.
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

public class BaseBlobDao extends AbstractDao<BaseBlob, String> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TABLENAME = "BaseBlob";

    public static class Properties {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Only Key has the primary-key flag set, matching KEY TEXT PRIMARY KEY NOT NULL in
         * createTable.
         */
        public static final Property Key = new Property(0, String.class, "key", true, "KEY");
        /**
         * The byte[] payload is stored in a BLOB column.
         */
        public static final Property Data = new Property(1, byte[].class, "data", false, "DATA");
        public static final Property LastModified = new Property(2, Long.class, "lastModified", false, "LAST_MODIFIED");
    }

    /**
     * super(config) runs before the PatchProxy check, so the base DAO is set up whether or not a
     * redirect takes the call.
     */
    public BaseBlobDao(DaoConfig config) {
        super(config);
        Object[] objArr = new Object[]{config};
        ChangeQuickRedirect changeQuickRedirect = BaseBlobDao.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b3d45caa31f97d8a739929ec764d4b2b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b3d45caa31f97d8a739929ec764d4b2b");
        }
    }

    public BaseBlobDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        Object[] objArr = new Object[]{config, daoSession};
        ChangeQuickRedirect changeQuickRedirect = BaseBlobDao.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7e7f8a7e69fa8ed34a7bf05b42aea377", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7e7f8a7e69fa8ed34a7bf05b42aea377");
        }
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The boolean is boxed as a Byte, 1 or 0, so it fits the Object[] handed to PatchProxy.
        Object[] objArr = new Object[]{db, new Byte(ifNotExists ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect = BaseBlobDao.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "413a25361b137bf1c0e1e69f4c5614a6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "413a25361b137bf1c0e1e69f4c5614a6");
            return;
        }
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // KEY is TEXT PRIMARY KEY NOT NULL, so an insert with a null key fails and a plain INSERT
        // of a key already present is rejected by the uniqueness rule.
        db.execSQL("CREATE TABLE " + constraint + "'BaseBlob' ('KEY' TEXT PRIMARY KEY NOT NULL ," + "'DATA' BLOB," + "'LAST_MODIFIED' INTEGER);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        Object[] objArr = new Object[]{db, new Byte(ifExists ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect = BaseBlobDao.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "506b61923ceb86b892a2cd6d78811224", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "506b61923ceb86b892a2cd6d78811224");
            return;
        }
        // With ifExists true this builds DROP TABLE IF EXISTS 'BaseBlob'; with false a missing
        // table makes execSQL throw.
        StringBuilder sql = new StringBuilder();
        sql.append("DROP TABLE ");
        sql.append(ifExists ? "IF EXISTS " : "");
        sql.append("'BaseBlob'");
        db.execSQL(sql.toString());
    }

    @Override
    public void bindValues(SQLiteStatement stmt, BaseBlob entity) {
        Object[] objArr = new Object[]{stmt, entity};
        ChangeQuickRedirect changeQuickRedirect = BaseBlobDao.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a0badf2134c863c2d8ba99ff978520bb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a0badf2134c863c2d8ba99ff978520bb");
            return;
        }
        // Bindings are cleared first so a null data or lastModified binds NULL instead of a value
        // left from an earlier entity on a reused statement.
        stmt.clearBindings();
        String key = entity.getKey();
        // A null key leaves slot 1 NULL, which the NOT NULL KEY column rejects on insert.
        if (key != null) {
            stmt.bindString(1, key);
        }
        byte[] data = entity.getData();
        if (data != null) {
            stmt.bindBlob(2, data);
        }
        Long lastModified = entity.getLastModified();
        if (lastModified != null) {
            stmt.bindLong(3, lastModified.longValue());
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        Object[] objArr = new Object[]{cursor, new Integer(offset)};
        ChangeQuickRedirect changeQuickRedirect = BaseBlobDao.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "cf8ea07714db21b2de55e0ce2d8dcc04", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "cf8ea07714db21b2de55e0ce2d8dcc04");
        }
        // Reads only the KEY column at offset+0, giving null for SQL NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public BaseBlob readEntity(Cursor cursor, int offset) {
        Object[] objArr = new Object[]{cursor, new Integer(offset)};
        ChangeQuickRedirect changeQuickRedirect = BaseBlobDao.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "74c0b4a653cf0bcaf78c1c0e1f726acd", 4611686018427387904L)) {
            return (BaseBlob) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "74c0b4a653cf0bcaf78c1c0e1f726acd");
        }
        // The isNull tests keep a NULL DATA or LAST_MODIFIED as null rather than an empty read or
        // 0; arguments go in key, data, lastModified order to match the BaseBlob constructor.
        BaseBlob entity = new BaseBlob(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), cursor.isNull(offset + 1) ? null : cursor.getBlob(offset + 1), cursor.isNull(offset + 2) ? null : Long.valueOf(cursor.getLong(offset + 2)));
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BaseBlob entity, int offset) {
        Object[] objArr = new Object[]{cursor, entity, new Integer(offset)};
        ChangeQuickRedirect changeQuickRedirect = BaseBlobDao.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "73953a50c61c779c525d5ccf2aed59c9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "73953a50c61c779c525d5ccf2aed59c9");
            return;
        }
        // Overwrites all three fields in place, null included, with the same conversions as the
        // creating form.
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setData(cursor.isNull(offset + 1) ? null : cursor.getBlob(offset + 1));
        entity.setLastModified(cursor.isNull(offset + 2) ? null : Long.valueOf(cursor.getLong(offset + 2)));
    }

    @Override
    public String updateKeyAfterInsert(BaseBlob entity, long rowId) {
        Object[] objArr = new Object[]{entity, new Long(rowId)};
        ChangeQuickRedirect changeQuickRedirect = BaseBlobDao.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "14f2f2b93799d90a81e9f7368c0a4106", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "14f2f2b93799d90a81e9f7368c0a4106");
        }
        // rowId is ignored: the key is the string the caller set, so the entity's own key is
        // returned as the inserted key.
        return entity.getKey();
    }

    @Override
    public String getKey(BaseBlob entity) {
        Object[] objArr = new Object[]{entity};
        ChangeQuickRedirect changeQuickRedirect = BaseBlobDao.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9e7c18085ea3b68811ffe85d17b89a87", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9e7c18085ea3b68811ffe85d17b89a87");
        }
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getKey();
        }
        return null;
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }
}
