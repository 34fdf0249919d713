/*
 * Maps PoiCompetitors beans to the POI_COMPETITORS SQLite table for greenDAO's AbstractDao, keyed
 * by a caller-supplied string instead of a generated row id. The CREATE TABLE order, the
 * Properties ordinals, the readEntity cursor offsets and the bindValues indexes describe the same
 * four columns and must change together. As in OrderPoiInfoDao, each method hands its arguments to
 * PatchProxy when the static changeQuickRedirect hook is set and isSupport accepts the call.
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
 * DAO for table "POI_COMPETITORS".
*/
public class PoiCompetitorsDao extends AbstractDao<PoiCompetitors, String> {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TABLENAME = "POI_COMPETITORS";

    public PoiCompetitorsDao(DaoConfig config) {
        super(config);
    }
    
    public PoiCompetitorsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{db, new Boolean(ifNotExists)}, null, changeQuickRedirect, true, 19190)) {
            String constraint = ifNotExists? "IF NOT EXISTS ": "";
            // ID_SORT is TEXT PRIMARY KEY NOT NULL, so it is not a row id alias. Two columns, id
            // and last_modified, have lowercase names that differ from their field names.
            db.execSQL("CREATE TABLE " + constraint + "'POI_COMPETITORS' (" + //
                    "'ID_SORT' TEXT PRIMARY KEY NOT NULL ," + // 0: idSort
                    "'id' INTEGER," + // 1: poiId
                    "'LIST' TEXT," + // 2: list
                    "'last_modified' INTEGER);"); // 3: lastModify
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{db, new Boolean(ifNotExists)}, null, changeQuickRedirect, true, 19190);
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{db, new Boolean(ifExists)}, null, changeQuickRedirect, true, 19191)) {
            // dropTable(db, false) builds DROP TABLE 'POI_COMPETITORS', which throws if the table
            // does not exist.
            String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'POI_COMPETITORS'";
            db.execSQL(sql);
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{db, new Boolean(ifExists)}, null, changeQuickRedirect, true, 19191);
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PoiCompetitors entity) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{stmt, entity}, this, changeQuickRedirect, false, 19192)) {
            PatchProxy.accessDispatchVoid(new Object[]{stmt, entity}, this, changeQuickRedirect, false, 19192);
            return;
        }
        // Bindings are cleared because the statement is reused. A null idSort leaves parameter 1
        // unbound, so an insert then fails the NOT NULL constraint.
        stmt.clearBindings();
 
        String idSort = entity.getIdSort();
        if (idSort != null) {
            stmt.bindString(1, idSort);
        }
 
        Long poiId = entity.getPoiId();
        if (poiId != null) {
            stmt.bindLong(2, poiId);
        }
 
        String list = entity.getList();
        if (list != null) {
            stmt.bindString(3, list);
        }
 
        Long lastModify = entity.getLastModify();
        if (lastModify != null) {
            // lastModify is bound as a raw long, with no unit conversion in either direction here.
            stmt.bindLong(4, lastModify);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read as a string from offset+0; a NULL column gives null.
        return (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 19203))
            ? (cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0))
            : (String)
               PatchProxy.accessDispatch(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 19203);
    }    

    @Override
    public PoiCompetitors readEntity(Cursor cursor, int offset) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 19204)) {
            return (PoiCompetitors) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 19204);
        }
        // isNull guards are needed because getLong returns a primitive and cannot report NULL; the
        // guards keep absent values null in the boxed fields.
        PoiCompetitors entity = new PoiCompetitors( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // idSort
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // poiId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // list
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // lastModify
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PoiCompetitors entity, int offset) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, 19195)) {
            // Overwrites every field of an existing instance with the same offsets as the
            // constructor-based readEntity.
            entity.setIdSort(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
            entity.setPoiId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
            entity.setList(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
            entity.setLastModify(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
         } else {
            PatchProxy.accessDispatchVoid(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, 19195);
        }
    }
     
    @Override
    protected String updateKeyAfterInsert(PoiCompetitors entity, long rowId) {
        // The key is a text column supplied by the caller, so the insert's row id is ignored. The
        // existing idSort is returned unchanged and the entity is not modified.
        return (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, 19196))
            ? entity.getIdSort()
            : (String)
               PatchProxy.accessDispatch(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, 19196);
    }
    
    @Override
    public String getKey(PoiCompetitors entity) {
        // A null entity yields a null key instead of a NullPointerException.
        return (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{entity}, this, changeQuickRedirect, false, 19197))
            ? (entity != null ? entity.getIdSort() : null)
            : (String)
               PatchProxy.accessDispatch(new Object[]{entity}, this, changeQuickRedirect, false, 19197);
    }    

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Properties of entity PoiCompetitors.<br/>
     * Can be used for referencing column names.
    */
    public static class Properties {
        public final static Property IdSort = new Property(0, String.class, "idSort", true, "ID_SORT");
        /**
         * The column name is lowercase id, not POI_ID, so hand-written SQL should take the name
         * from this property rather than derive it from the field name.
         */
        public final static Property PoiId = new Property(1, Long.class, "poiId", false, "id");
        public final static Property List = new Property(2, String.class, "list", false, "LIST");
        public final static Property LastModify = new Property(3, Long.class, "lastModify", false, "last_modified");
    };
}
