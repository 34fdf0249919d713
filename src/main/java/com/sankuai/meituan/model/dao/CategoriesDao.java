/*
 * Maps Categories objects to the SQLite table categories through AbstractDao, keyed by a
 * caller-set string rather than a generated id. createTable and dropTable build and run DDL.
 * bindValues writes key, data and lastModified to statement parameters 1 to 3, and readKey and the
 * two readEntity methods read the same three columns back from a cursor, starting at a given
 * offset. The column order KEY, DATA, LAST_MODIFIED is shared by all of them and by the Property
 * ordinals 0 to 2. Each constructor and method except isEntityUpdateable first lets PatchProxy
 * take the call when isSupport accepts the static changeQuickRedirect, skipping its own body.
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

/**
 * The key type is String, so a row's identity comes from the KEY value the caller sets, never from
 * the SQLite row id.
 */
public class CategoriesDao extends AbstractDao<Categories, String> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TABLENAME = "categories";

    /**
     * Ordinals 0 to 2 equal the cursor offsets from the entity's first column and are one below
     * the bind indexes. Only Key is flagged as primary key.
     */
    public static class Properties {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final Property Data = new Property(1, byte[].class, "data", false, "DATA");
        public static final Property Key = new Property(0, String.class, "key", true, "KEY");
        public static final Property LastModified = new Property(2, Long.class, "lastModified", false, "LAST_MODIFIED");
    }

    public CategoriesDao(DaoConfig daoConfig) {
        // Java requires super first, so the patch check runs only after the base DAO is set up.
        super(daoConfig);
        Object[] args = new Object[]{daoConfig};
        ChangeQuickRedirect changeQuickRedirect = CategoriesDao.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "244fdca121fa23e8086dc96b0b12db17", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "244fdca121fa23e8086dc96b0b12db17");
        }
    }

    public CategoriesDao(DaoConfig daoConfig, DaoSession daoSession) {
        super(daoConfig, daoSession);
        Object[] args = new Object[]{daoConfig, daoSession};
        ChangeQuickRedirect changeQuickRedirect = CategoriesDao.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "d0fd3a241bc69811689475ba69e10df7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "d0fd3a241bc69811689475ba69e10df7");
        }
    }

    public static void createTable(SQLiteDatabase database, boolean ifNotExists) {
        // The boolean is boxed as a Byte, 1 or 0, so it fits the Object array PatchProxy takes.
        Object[] args = new Object[]{database, new Byte(ifNotExists ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = CategoriesDao.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "aebe85bbe8c193b9fd0a5d8870caeaf6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "aebe85bbe8c193b9fd0a5d8870caeaf6");
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("CREATE TABLE ");
        stringBuilder.append(ifNotExists ? "IF NOT EXISTS " : "");
        stringBuilder.append("'categories' (");
        // A text primary key with NOT NULL means each row needs its own non-null KEY. A plain
        // insert with a duplicate or null key breaks the constraint.
        stringBuilder.append("'KEY' TEXT PRIMARY KEY NOT NULL ,");
        // BLOB keeps the payload bytes as given; readEntity reads them back with getBlob.
        stringBuilder.append("'DATA' BLOB,");
        stringBuilder.append("'LAST_MODIFIED' INTEGER);");
        database.execSQL(stringBuilder.toString());
    }

    public static void dropTable(SQLiteDatabase database, boolean ifExists) {
        Object[] args = new Object[]{database, new Byte(ifExists ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = CategoriesDao.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "f5ebaa6840f8f22efa18037fe9295977", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "f5ebaa6840f8f22efa18037fe9295977");
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("DROP TABLE ");
        // Without IF EXISTS, dropping a table that is not there makes execSQL throw.
        stringBuilder.append(ifExists ? "IF EXISTS " : "");
        stringBuilder.append("'categories'");
        database.execSQL(stringBuilder.toString());
    }

    @Override
    public void bindValues(SQLiteStatement statement, Categories categories) {
        Object[] args = new Object[]{statement, categories};
        ChangeQuickRedirect changeQuickRedirect = CategoriesDao.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "1a7f97916229387635e7e7c6cacabd27", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "1a7f97916229387635e7e7c6cacabd27");
            return;
        }
        // Cleared first so values bound for an earlier entity cannot carry over into fields that
        // are null now.
        statement.clearBindings();
        String key = categories.getKey();
        // A null key leaves parameter 1 NULL, which the NOT NULL rule from createTable rejects, so
        // a key must be set before saving.
        if (key != null) {
            statement.bindString(1, key);
        }
        byte[] data = categories.getData();
        if (data != null) {
            statement.bindBlob(2, data);
        }
        Long lastModified = categories.getLastModified();
        if (lastModified != null) {
            statement.bindLong(3, lastModified.longValue());
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        Object[] args = new Object[]{cursor, new Integer(offset)};
        ChangeQuickRedirect changeQuickRedirect = CategoriesDao.changeQuickRedirect;
        // KEY is the entity's first column, so it is read at offset + 0. A NULL cell gives null.
        return PatchProxy.isSupport(args, this, changeQuickRedirect, false, "2ee76ad5463bb6601230bcb4cf3826b4", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "2ee76ad5463bb6601230bcb4cf3826b4") : cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Categories readEntity(Cursor cursor, int offset) {
        Object[] args = new Object[]{cursor, new Integer(offset)};
        ChangeQuickRedirect changeQuickRedirect = CategoriesDao.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "bd306555454318bd92173696b811fb5c", 4611686018427387904L)) {
            return (Categories) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "bd306555454318bd92173696b811fb5c");
        }
        // Reads columns at offset, offset + 1 and offset + 2. For example, with offset 4 the key
        // comes from cursor column 4 and the blob from column 5. isNull is tested first so a NULL
        // cell stays null.
        Categories categories = new Categories(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), cursor.isNull(offset + 1) ? null : cursor.getBlob(offset + 1), cursor.isNull(offset + 2) ? null : Long.valueOf(cursor.getLong(offset + 2)));
        return categories;
    }

    @Override
    public void readEntity(Cursor cursor, Categories categories, int offset) {
        Object[] args = new Object[]{cursor, categories, new Integer(offset)};
        ChangeQuickRedirect changeQuickRedirect = CategoriesDao.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "a337bb5aaf9ec10da1a857fa95afa2b8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "a337bb5aaf9ec10da1a857fa95afa2b8");
            return;
        }
        // Overwrites all three fields of the given object, clearing any field whose column is
        // NULL.
        categories.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        categories.setData(cursor.isNull(offset + 1) ? null : cursor.getBlob(offset + 1));
        categories.setLastModified(cursor.isNull(offset + 2) ? null : Long.valueOf(cursor.getLong(offset + 2)));
    }

    @Override
    public String updateKeyAfterInsert(Categories categories, long rowId) {
        Object[] args = new Object[]{categories, new Long(rowId)};
        ChangeQuickRedirect changeQuickRedirect = CategoriesDao.changeQuickRedirect;
        // The key is a string, so the row id is not stored back into the entity.
        return PatchProxy.isSupport(args, this, changeQuickRedirect, false, "a2f798fc00becd144c8e70d012321cb9", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "a2f798fc00becd144c8e70d012321cb9") : categories.getKey();
    }

    @Override
    public String getKey(Categories categories) {
        Object[] args = new Object[]{categories};
        ChangeQuickRedirect changeQuickRedirect = CategoriesDao.changeQuickRedirect;
        // A null entity yields null instead of throwing.
        return PatchProxy.isSupport(args, this, changeQuickRedirect, false, "141d8bbffc148e566c90a0ac0859a323", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "141d8bbffc148e566c90a0ac0859a323") : categories != null ? categories.getKey() : null;
    }

    @Override
    public boolean isEntityUpdateable() {
        // Returns true without any patch check, unlike the other methods.
        return true;
    }
}
