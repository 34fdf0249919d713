/*
 * Maps PoiDetailRelation entities to the POI_DETAIL_RELATION SQLite table through greenDAO's
 * AbstractDao, keyed by a url string. The static createTable and dropTable manage the schema.
 * bindValues writes an entity into an insert or update statement, and the readKey and readEntity
 * methods read rows back from a cursor. getKey and updateKeyAfterInsert hand the key to the base
 * class. Column positions must agree everywhere: Properties ordinal 0 and 1, cursor offsets +0 and
 * +1, and bind indexes 1 and 2. Every method except isEntityUpdateable first checks
 * changeQuickRedirect; when it is set and PatchProxy reports support, PatchProxy handles the call
 * and the body is skipped.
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

public class PoiDetailRelationDao extends AbstractDao<PoiDetailRelation, String> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TABLENAME = "POI_DETAIL_RELATION";

    public PoiDetailRelationDao(DaoConfig config) {
        super(config);
    }

    public PoiDetailRelationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{db, new Boolean(ifNotExists)}, null, changeQuickRedirect, true, 18997)) {
            PatchProxy.accessDispatchVoid(new Object[]{db, new Boolean(ifNotExists)}, null, changeQuickRedirect, true, 18997);
            return;
        }
        // With ifNotExists true the statement starts "CREATE TABLE IF NOT EXISTS
        // 'POI_DETAIL_RELATION'". With false, execSQL throws an SQLException if the table already
        // exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // URL is a TEXT primary key rather than an INTEGER rowid alias, so the key always comes
        // from the caller's url and SQLite never generates it.
        db.execSQL("CREATE TABLE " + constraint + "'POI_DETAIL_RELATION' (" + //
                "'URL' TEXT PRIMARY KEY NOT NULL ," + // 0: url
                "'LAST_MODIFIED' INTEGER);"); // 1: lastModified
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{db, new Boolean(ifExists)}, null, changeQuickRedirect, true, 18998)) {
            PatchProxy.accessDispatchVoid(new Object[]{db, new Boolean(ifExists)}, null, changeQuickRedirect, true, 18998);
            return;
        }
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'POI_DETAIL_RELATION'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PoiDetailRelation entity) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{stmt, entity}, this, changeQuickRedirect, false, 18999)) {
            PatchProxy.accessDispatchVoid(new Object[]{stmt, entity}, this, changeQuickRedirect, false, 18999);
            return;
        }
        // Resets every parameter to NULL first, so a field skipped below goes in as NULL instead
        // of keeping a value bound earlier on the same reused statement.
        stmt.clearBindings();

        String url = entity.getUrl();
        // A null url leaves parameter 1 as NULL, and the NOT NULL constraint on URL then rejects
        // the insert.
        if (url != null) {
            stmt.bindString(1, url);
        }

        Long lastModified = entity.getLastModified();
        // The LAST_MODIFIED column is nullable, so a null lastModified is simply stored as NULL.
        if (lastModified != null) {
            stmt.bindLong(2, lastModified);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 19010)) {
            return (String) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 19010);
        }
        // The offset is the first cursor column of this entity; with offset 0 the url is read from
        // column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public PoiDetailRelation readEntity(Cursor cursor, int offset) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 19011)) {
            return (PoiDetailRelation) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 19011);
        }
        // The isNull checks keep SQL NULL as a null Long, whereas cursor.getLong on a NULL column
        // would give 0.
        PoiDetailRelation entity = new PoiDetailRelation( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // url
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1) // lastModified
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PoiDetailRelation entity, int offset) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, 19002)) {
            PatchProxy.accessDispatchVoid(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, 19002);
            return;
        }
        // Overwrites both fields of the existing object, setting either one to null when its
        // column is NULL.
        entity.setUrl(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setLastModified(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
    }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(PoiDetailRelation entity, long rowId) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, 19003)) {
            return (String) PatchProxy.accessDispatch(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, 19003);
        }
        // The rowId is ignored because the key is the text url; the entity is returned unchanged.
        return entity.getUrl();
    }

    /** @inheritdoc */
    @Override
    public String getKey(PoiDetailRelation entity) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{entity}, this, changeQuickRedirect, false, 19004)) {
            return (String) PatchProxy.accessDispatch(new Object[]{entity}, this, changeQuickRedirect, false, 19004);
        }
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getUrl();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Reports that this entity has setters, so the base class may use them, for example
        // through the in-place readEntity overload.
        return true;
    }

    /**
     * Column properties of entity PoiDetailRelation.
     */
    public static class Properties {

        public static final Property Url;

        public static final Property LastModified;

        static {
            // The ordinals 0 and 1 must match the CREATE TABLE column order and the cursor offsets
            // used above. Only Url carries the primary-key flag.
            Url = new Property(0, String.class, "url", true, "URL");
            LastModified = new Property(1, Long.class, "lastModified", false, "LAST_MODIFIED");
        }
    }
}
