/*
 * Maps DealRequest objects to rows of the SQLite table deal_request through greenDAO's
 * AbstractDao, keyed by the text column URI_KEY. createTable and dropTable build the schema SQL.
 * bindValues writes an entity into a prepared statement, and readKey and both readEntity methods
 * turn a cursor row back into a key or an entity. All four rely on one column order, URI_KEY,
 * DEAL_IDS, EXTRAS, LAST_MODIFIED, which matches the ordinals in Properties. Every method except
 * isEntityUpdateable first asks PatchProxy whether a redirect applies; if one does, it hands over
 * its arguments and returns that result instead of running its own body.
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

public class DealRequestDao extends AbstractDao<DealRequest, String> {
    /**
     * Static handle passed to each PatchProxy check in this class; the nested Properties class has
     * its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TABLENAME = "deal_request";

    /**
     * The ordinals 0 to 3 are the offsets that readEntity adds to the cursor position, and one
     * more than the statement indexes used in bindValues; only UriKey passes true, marking it as
     * the primary key.
     */
    public static class Properties {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final Property UriKey = new Property(0, String.class, "uriKey", true, "URI_KEY");
        public static final Property DealIds = new Property(1, String.class, "dealIds", false, "DEAL_IDS");
        public static final Property Extras = new Property(2, String.class, "extras", false, "EXTRAS");
        public static final Property LastModified = new Property(3, Long.class, "lastModified", false, "LAST_MODIFIED");
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The boolean is boxed as a Byte, 1 or 0, so it can travel in the Object array handed to
        // PatchProxy.
        Object[] objArr = new Object[]{db, Byte.valueOf(ifNotExists ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = DealRequestDao.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "7909d7baeb4e6b701b8a3bcdbaad88f3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "7909d7baeb4e6b701b8a3bcdbaad88f3");
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("CREATE TABLE ");
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS 'deal_request'
        // (...), so running it against a database that already has the table does not throw.
        stringBuilder.append(ifNotExists ? "IF NOT EXISTS " : "");
        stringBuilder.append("'deal_request' (");
        // URI_KEY is the primary key and NOT NULL, so inserting an entity whose uriKey is null
        // fails in the database; the other three columns accept NULL.
        stringBuilder.append("'URI_KEY' TEXT PRIMARY KEY NOT NULL ,");
        stringBuilder.append("'DEAL_IDS' TEXT,");
        stringBuilder.append("'EXTRAS' TEXT,");
        stringBuilder.append("'LAST_MODIFIED' INTEGER);");
        db.execSQL(stringBuilder.toString());
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        Object[] objArr = new Object[]{db, Byte.valueOf(ifExists ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = DealRequestDao.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "be7b16ee7f1026271314c00f3ff3e922", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "be7b16ee7f1026271314c00f3ff3e922");
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("DROP TABLE ");
        // Without IF EXISTS, execSQL throws an SQLException when the table is absent.
        stringBuilder.append(ifExists ? "IF EXISTS " : "");
        stringBuilder.append("'deal_request'");
        db.execSQL(stringBuilder.toString());
    }

    public DealRequestDao(DaoConfig config) {
        // super(config) runs before the PatchProxy check, so the base DAO is set up even when the
        // rest of the constructor is redirected.
        super(config);
        Object[] objArr = new Object[]{config};
        ChangeQuickRedirect changeQuickRedirect = DealRequestDao.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a98fa75517746f0cc5cfd9a62ef1d470", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a98fa75517746f0cc5cfd9a62ef1d470");
            return;
        }
    }

    public DealRequestDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        Object[] objArr = new Object[]{config, daoSession};
        ChangeQuickRedirect changeQuickRedirect = DealRequestDao.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "659c93a9b54221dccb38e1bc8f3d4271", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "659c93a9b54221dccb38e1bc8f3d4271");
            return;
        }
    }

    @Override
    public void bindValues(SQLiteStatement stmt, DealRequest entity) {
        Object[] objArr = new Object[]{stmt, entity};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "072a64a3ec1b777b50bded6601212bb7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "072a64a3ec1b777b50bded6601212bb7");
            return;
        }
        // Every parameter is reset to NULL first, so a field that is null on this entity is
        // written as NULL rather than keeping the value bound for the previous entity when the
        // statement is reused.
        stmt.clearBindings();
        String uriKey = entity.getUriKey();
        if (uriKey != null) {
            // Statement parameter indexes start at 1, so index 1 is URI_KEY, one past its
            // Properties ordinal 0.
            stmt.bindString(1, uriKey);
        }
        String dealIds = entity.getDealIds();
        if (dealIds != null) {
            stmt.bindString(2, dealIds);
        }
        String extras = entity.getExtras();
        if (extras != null) {
            stmt.bindString(3, extras);
        }
        Long lastModified = entity.getLastModified();
        if (lastModified != null) {
            stmt.bindLong(4, lastModified.longValue());
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        Object[] objArr = new Object[]{cursor, Integer.valueOf(offset)};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6f8cfb3476a319d7aadeb5581acda115", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6f8cfb3476a319d7aadeb5581acda115");
        }
        // The key is the first of this entity's columns, so it is read at offset itself; with
        // offset 0 that is cursor column 0.
        offset += 0;
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    public DealRequest readEntity(Cursor cursor, int offset) {
        Object[] objArr = new Object[]{cursor, Integer.valueOf(offset)};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7d0ce330cc3ac5ccf70dbb767babc644", 4611686018427387904L)) {
            return (DealRequest) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7d0ce330cc3ac5ccf70dbb767babc644");
        }
        // Columns are read at offset+0 through offset+3. For example, with offset 2, LAST_MODIFIED
        // comes from cursor column 5. A NULL column gives a null field, not 0 or an empty string.
        return new DealRequest(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), cursor.isNull(offset + 3) ? null : Long.valueOf(cursor.getLong(offset + 3)));
    }

    @Override
    public void readEntity(Cursor cursor, DealRequest entity, int offset) {
        Object[] objArr = new Object[]{cursor, entity, Integer.valueOf(offset)};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9ed8d7e65dc6932d096f31510961d0c5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9ed8d7e65dc6932d096f31510961d0c5");
            return;
        }
        // Refills an existing entity in place, moving offset forward by one per column, in the
        // same order as the constructor arguments above.
        offset += 0;
        String str = null;
        String str2 = cursor.isNull(offset) ? null : cursor.getString(offset);
        entity.setUriKey(str2);
        offset++;
        String str3 = cursor.isNull(offset) ? null : cursor.getString(offset);
        entity.setDealIds(str3);
        offset++;
        // str stays null unless the EXTRAS column holds a value.
        if (!cursor.isNull(offset)) {
            str = cursor.getString(offset);
        }
        entity.setExtras(str);
        offset++;
        // The value is boxed as a Long so that a NULL LAST_MODIFIED stays null instead of becoming
        // 0.
        Long valueOf = cursor.isNull(offset) ? null : Long.valueOf(cursor.getLong(offset));
        entity.setLastModified(valueOf);
    }

    @Override
    public String updateKeyAfterInsert(DealRequest entity, long rowId) {
        Object[] objArr = new Object[]{entity, Long.valueOf(rowId)};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d5f49e4d87a0e5a64862a46941974e2b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d5f49e4d87a0e5a64862a46941974e2b");
        }
        // The key is the URI_KEY text the entity already carries, so the SQLite rowId from the
        // insert is ignored.
        return entity.getUriKey();
    }

    @Override
    public String getKey(DealRequest entity) {
        Object[] objArr = new Object[]{entity};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f8e1851874c4da79da60487324a9bd50", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f8e1851874c4da79da60487324a9bd50");
        } else if (entity != null) {
            return entity.getUriKey();
        } else {
            return null;
        }
    }

    @Override
    public boolean isEntityUpdateable() {
        // Returns true with no PatchProxy check, telling AbstractDao that entities of this type
        // can be updated.
        return true;
    }
}
