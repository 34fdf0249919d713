/*
 * Maps FilterCount objects to the SQLite table filterCount for greenDAO's AbstractDao, with the
 * String keyId as primary key. createTable and dropTable manage the schema. bindValues writes an
 * entity into a prepared statement. readKey and both readEntity methods read columns back from a
 * cursor starting at a given offset, using the same column order as the Properties ordinals. Each
 * method with a PatchProxy check first asks it whether a redirect exists for that call. When one
 * does, the result of accessDispatch is used, or the call just returns, and the code below is
 * skipped.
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

public class FilterCountDao extends AbstractDao<FilterCount, String> {

    /**
     * Shared redirect hook consulted at the top of each DAO method that has a PatchProxy check,
     * including the static ones, which pass null as the instance.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TABLENAME = "filterCount";

    /**
     * Column metadata for queries. The first constructor argument is the column ordinal, which
     * matches the cursor offsets in readEntity and the order in createTable: KEY_ID is 0, DATA is
     * 1 and LAST_MODIFIED is 2. The order of declaration here does not matter.
     */
    public static class Properties {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final Property Data = new Property(1, byte[].class, "data", false, "DATA");
        public static final Property KeyId = new Property(0, String.class, "keyId", true, "KEY_ID");
        public static final Property LastModified = new Property(2, Long.class, "lastModified", false, "LAST_MODIFIED");
    }

    /**
     * Returns the entity's own keyId and ignores the SQLite rowId, because the key is a TEXT
     * primary key the caller supplies. The database does not generate it.
     */
    @Override // de.greenrobot.dao.AbstractDao
    public String updateKeyAfterInsert(FilterCount entity, long rowId) {
        Object[] objArr = {entity, new Long(rowId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "741f1c2b997f621d1eefbd6db0627bc2", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "741f1c2b997f621d1eefbd6db0627bc2") : entity.getKeyId();
    }

    /**
     * Returns null for a null entity instead of throwing.
     */
    @Override // de.greenrobot.dao.AbstractDao
    public String getKey(FilterCount entity) {
        Object[] objArr = {entity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1d664d3cb323531e890124796c6935e0", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1d664d3cb323531e890124796c6935e0") : entity != null ? entity.getKeyId() : null;
    }

    @Override // de.greenrobot.dao.AbstractDao
    public boolean isEntityUpdateable() {
        return true;
    }

    /**
     * super(config) must be the first statement, so the base DAO is set up before the redirect
     * check. After the check the body is empty, so both paths leave the same state.
     */
    public FilterCountDao(DaoConfig config) {
        super(config);
        Object[] objArr = {config};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4f70b616c583a45ced4158eb757444ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4f70b616c583a45ced4158eb757444ba");
            return;
        }
    }

    /**
     * Same as the single-argument constructor, except that it also hands the session to
     * AbstractDao.
     */
    public FilterCountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        Object[] objArr = {config, daoSession};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "00a4b902e2658bcb7c7c36a6fae04f2c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "00a4b902e2658bcb7c7c36a6fae04f2c");
            return;
        }
    }

    /**
     * With ifNotExists true the SQL reads "CREATE TABLE IF NOT EXISTS 'filterCount' (...)", so
     * repeating the call on an existing table does nothing. With false it fails if the table
     * already exists. KEY_ID is declared NOT NULL.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        Object[] objArr = {db, new Byte(ifNotExists ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f8913ef9d0038ed89536fd296ff3fdf1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f8913ef9d0038ed89536fd296ff3fdf1");
            return;
        }
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "'filterCount' ('KEY_ID' TEXT PRIMARY KEY NOT NULL ,'DATA' BLOB,'LAST_MODIFIED' INTEGER);");
    }

    /**
     * With ifExists false the DROP fails when the table is absent. With true that case is a no-op.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        Object[] objArr = {db, new Byte(ifExists ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e757ae1e2b17a05632905d6f6931328b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e757ae1e2b17a05632905d6f6931328b");
            return;
        }
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'filterCount'");
    }

    /**
     * Statement parameters are 1-based while cursor offsets are 0-based, so keyId binds to 1, data
     * to 2 and lastModified to 3.
     */
    @Override // de.greenrobot.dao.AbstractDao
    public void bindValues(SQLiteStatement stmt, FilterCount entity) {
        Object[] objArr = {stmt, entity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3ff0ad569d64f076302cb462bcbc4b5b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3ff0ad569d64f076302cb462bcbc4b5b");
            return;
        }
        // The statement may be reused across entities, so bindings are cleared first. A null field
        // is skipped below and stays NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        String keyId = entity.getKeyId();
        // A null keyId leaves parameter 1 NULL, and an insert of that row is rejected by the NOT
        // NULL primary key.
        if (keyId != null) {
            stmt.bindString(1, keyId);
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

    /**
     * Reads KEY_ID at column offset + 0 and returns null when that column is NULL.
     */
    @Override // de.greenrobot.dao.AbstractDao
    public String readKey(Cursor cursor, int offset) {
        Object[] objArr = {cursor, new Integer(offset)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d92229d79649ed35a920dc9fc5d342c1", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d92229d79649ed35a920dc9fc5d342c1") : cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override // de.greenrobot.dao.AbstractDao
    public FilterCount readEntity(Cursor cursor, int offset) {
        Object[] objArr = {cursor, new Integer(offset)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5208ff6091ef8448ea9958c1d3a55a39", 4611686018427387904L)) {
            return (FilterCount) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5208ff6091ef8448ea9958c1d3a55a39");
        }
        // Each column is checked for NULL before it is read, so SQL NULL becomes a Java null. For
        // example, with offset 3 this reads KEY_ID from column 3, DATA from column 4 and
        // LAST_MODIFIED from column 5.
        return new FilterCount(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), cursor.isNull(offset + 1) ? null : cursor.getBlob(offset + 1), cursor.isNull(offset + 2) ? null : Long.valueOf(cursor.getLong(offset + 2)));
    }

    @Override // de.greenrobot.dao.AbstractDao
    public void readEntity(Cursor cursor, FilterCount entity, int offset) {
        Object[] objArr = {cursor, entity, new Integer(offset)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "70eb12051ab8f3d857b0668d5fa8844e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "70eb12051ab8f3d857b0668d5fa8844e");
            return;
        }
        // Fills an existing entity in place with the same offsets and null handling as the other
        // readEntity, overwriting all three fields.
        entity.setKeyId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setData(cursor.isNull(offset + 1) ? null : cursor.getBlob(offset + 1));
        entity.setLastModified(cursor.isNull(offset + 2) ? null : Long.valueOf(cursor.getLong(offset + 2)));
    }
}
