/*
 * Maps Topics entities to a three-column SQLite table named topics through greenDAO's AbstractDao:
 * a text primary key, a blob payload and an integer timestamp. AbstractDao calls readKey,
 * readEntity and bindValues with column positions that follow the Properties ordinals. The table
 * layout in createTable, the cursor offsets and the 1-based statement indexes must therefore
 * change together. Each method except isEntityUpdateable first asks PatchProxy whether the call is
 * redirected; if it is, the dispatched result replaces the body below. createTable and dropTable
 * are static and need only a database, so they run without a DAO instance.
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

public class TopicsDao extends AbstractDao<Topics, String> {

    public static final String TABLENAME = "topics";

    /**
     * Shared redirect handle passed to PatchProxy by every instance and static method of the outer
     * class except isEntityUpdateable.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Properties of entity Topics.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Ordinal 0 and the true primary-key flag make URI_KEY the first column and the entity
         * key. Ordinals 1 and 2 must match the cursor offsets and the binding indexes 2 and 3 used
         * below.
         */
        public final static Property UriKey = new Property(0, String.class, "uriKey", true, "URI_KEY");
        public final static Property Data = new Property(1, byte[].class, "data", false, "DATA");
        public final static Property LastModified = new Property(2, Long.class, "lastModified", false, "LAST_MODIFIED");
    }


    public TopicsDao(DaoConfig config) {
        super(config);
        Object[] objArr = {config};
        ChangeQuickRedirect changeQuickRedirect = TopicsDao.changeQuickRedirect;
        // When PatchProxy reports a redirect, accessDispatch runs after super(config) has already
        // completed, so the base DAO is still configured.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0e05eb9a4e75559eda1b74854fca13c3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0e05eb9a4e75559eda1b74854fca13c3");
        }
    }

    public TopicsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        Object[] objArr = {config, daoSession};
        ChangeQuickRedirect changeQuickRedirect = TopicsDao.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "81354637abda4a08b828690896170a4c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "81354637abda4a08b828690896170a4c");
        }
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The boolean is boxed as a Byte, 1 or 0, because the argument array holds only objects.
        Object[] objArr = {db, new Byte(ifNotExists ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = TopicsDao.changeQuickRedirect;
        // The instance is null because the method is static; a dispatched call returns without
        // creating the table.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "8488f1755b7b7292a6f35b22e6b288d5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "8488f1755b7b7292a6f35b22e6b288d5");
            return;
        }
        // With ifNotExists true, the finished statement reads CREATE TABLE IF NOT EXISTS 'topics'
        // ('URI_KEY' TEXT PRIMARY KEY NOT NULL ,'DATA' BLOB,'LAST_MODIFIED' INTEGER);. With
        // ifNotExists false it fails when the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        sb.append(constraint);
        sb.append("'topics' (");
        sb.append("'URI_KEY' TEXT PRIMARY KEY NOT NULL ,");
        sb.append("'DATA' BLOB,");
        sb.append("'LAST_MODIFIED' INTEGER);");
        db.execSQL(sb.toString());
    }

    @Override
    public boolean isEntityUpdateable() {
        // Standard dao, entity is updateable
        return true;
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        Object[] objArr = {cursor, new Integer(offset)};
        ChangeQuickRedirect changeQuickRedirect = TopicsDao.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1028037d58aef0b0bb47a68ef0a332b4", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1028037d58aef0b0bb47a68ef0a332b4");
        }
        // Only the key column is read. With offset 3 it is column 3, and an SQL NULL gives a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public String getKey(Topics entity) {
        Object[] objArr = {entity};
        ChangeQuickRedirect changeQuickRedirect = TopicsDao.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "dde77fdeea0d7302d740ca753951a0df", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "dde77fdeea0d7302d740ca753951a0df");
        }
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getUriKey();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public String updateKeyAfterInsert(Topics entity, long rowId) {
        Object[] objArr = {entity, new Long(rowId)};
        ChangeQuickRedirect changeQuickRedirect = TopicsDao.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "371b5af58cca8a3dc2011ea7cd7ce6cb", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "371b5af58cca8a3dc2011ea7cd7ce6cb");
        }
        // The key is the text URI_KEY value, not the SQLite row id, so rowId is ignored. Unlike
        // getKey, this method does not check the entity for null.
        return entity.getUriKey();
    }

    /**
     * @inheritdoc
     */
    @Override
    public Topics readEntity(Cursor cursor, int offset) {
        Object[] objArr = {cursor, new Integer(offset)};
        ChangeQuickRedirect changeQuickRedirect = TopicsDao.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2f5ab9729c259b93945f2473dd641838", 4611686018427387904L)) {
            return (Topics) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2f5ab9729c259b93945f2473dd641838");
        }
        // Columns are read at offset, offset+1 and offset+2. With offset 3, for example, uriKey
        // comes from column 3, data from 4 and lastModified from 5. Each SQL NULL becomes a Java
        // null.
        Topics entity = new Topics(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uriKey
                cursor.isNull(offset + 1) ? null : cursor.getBlob(offset + 1), // data
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // lastModified
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Topics entity, int offset) {
        Object[] objArr = {cursor, entity, new Integer(offset)};
        ChangeQuickRedirect changeQuickRedirect = TopicsDao.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "366c72fef88d9d7ed37663bcf2923592", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "366c72fef88d9d7ed37663bcf2923592");
            return;
        }
        // Every field is overwritten, including with null when the column is NULL, so no earlier
        // value of the reused entity survives.
        entity.setUriKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setData(cursor.isNull(offset + 1) ? null : cursor.getBlob(offset + 1));
        entity.setLastModified(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    /**
     * @inheritdoc
     */
    @Override
    public void bindValues(SQLiteStatement stmt, Topics entity) {
        Object[] objArr = {stmt, entity};
        ChangeQuickRedirect changeQuickRedirect = TopicsDao.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "11738e3897557d4e88964fb1195f9776", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "11738e3897557d4e88964fb1195f9776");
            return;
        }
        // Statements may be reused across entities. Clearing first makes any skipped null field
        // bind as SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        // A null uriKey leaves parameter 1 NULL, and the NOT NULL primary key then makes the
        // insert fail.
        String uriKey = entity.getUriKey();
        if (uriKey != null) {
            stmt.bindString(1, uriKey);
        }

        byte[] data = entity.getData();
        if (data != null) {
            // Parameter indexes start at 1, one above the Properties ordinal.
            stmt.bindBlob(2, data);
        }

        Long lastModified = entity.getLastModified();
        if (lastModified != null) {
            // Auto-unboxing of the Long is safe here because the null case was excluded first.
            stmt.bindLong(3, lastModified);
        }
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        Object[] objArr = {db, new Byte(ifExists ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = TopicsDao.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "daa4ec9d6a7d17e421f57640b15d3e20", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "daa4ec9d6a7d17e421f57640b15d3e20");
            return;
        }
        // With ifExists true this builds DROP TABLE IF EXISTS 'topics'. Without it, dropping a
        // missing table throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'topics'";
        db.execSQL(sql);
    }
}
