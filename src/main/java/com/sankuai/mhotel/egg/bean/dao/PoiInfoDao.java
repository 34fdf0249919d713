/*
 * Maps PoiInfo entities to the POI_INFO SQLite table through greenDAO's AbstractDao, keyed by a
 * Long poiId. Schema setup and teardown go through the static createTable and dropTable.
 * bindValues turns an entity into statement parameters 1 to 5, and the two readEntity methods turn
 * a cursor row starting at a given offset back into an object. Because POI_ID is an INTEGER
 * PRIMARY KEY, it is SQLite's rowid: updateKeyAfterInsert copies the row id the database reports
 * back into the entity, so objects inserted without an id end up holding the generated one. Each
 * method except isEntityUpdateable defers to PatchProxy when changeQuickRedirect is set and the
 * call is supported.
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

public class PoiInfoDao extends AbstractDao<PoiInfo, Long> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TABLENAME = "POI_INFO";

    public PoiInfoDao(DaoConfig config) {
        super(config);
    }

    public PoiInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{db, new Boolean(ifNotExists)}, null, changeQuickRedirect, true, 19154)) {
            PatchProxy.accessDispatchVoid(new Object[]{db, new Boolean(ifNotExists)}, null, changeQuickRedirect, true, 19154);
            return;
        }
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // POI_ID is declared INTEGER PRIMARY KEY without NOT NULL, which makes it SQLite's rowid
        // alias. A NULL id on insert therefore makes SQLite assign one; all other columns are
        // nullable.
        db.execSQL("CREATE TABLE " + constraint + "'POI_INFO' (" + //
                "'POI_ID' INTEGER PRIMARY KEY ," + // 0: poiId
                "'NAME' TEXT," + // 1: name
                "'CITY_ID' INTEGER," + // 2: cityId
                "'CITY_NAME' TEXT," + // 3: cityName
                "'PARTNER_ID' INTEGER);"); // 4: partnerId
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{db, new Boolean(ifExists)}, null, changeQuickRedirect, true, 19155)) {
            PatchProxy.accessDispatchVoid(new Object[]{db, new Boolean(ifExists)}, null, changeQuickRedirect, true, 19155);
            return;
        }
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'POI_INFO'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PoiInfo entity) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{stmt, entity}, this, changeQuickRedirect, false, 19156)) {
            PatchProxy.accessDispatchVoid(new Object[]{stmt, entity}, this, changeQuickRedirect, false, 19156);
            return;
        }
        // Clears the previous bindings so a null field below is written as NULL rather than a
        // value left over from an earlier entity.
        stmt.clearBindings();

        Long poiId = entity.getPoiId();
        // A null poiId leaves parameter 1 as NULL, so SQLite picks the id, typically one above the
        // current largest. updateKeyAfterInsert then writes that id back into the entity.
        if (poiId != null) {
            stmt.bindLong(1, poiId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        Integer cityId = entity.getCityId();
        if (cityId != null) {
            // The Integer cityId is widened to long for binding; readEntity reads it back with
            // getInt to match its Integer property type.
            stmt.bindLong(3, cityId);
        }

        String cityName = entity.getCityName();
        if (cityName != null) {
            stmt.bindString(4, cityName);
        }

        Long partnerId = entity.getPartnerId();
        if (partnerId != null) {
            stmt.bindLong(5, partnerId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 19167)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 19167);
        }
        // Reads the key alone from the first column of this entity, returning null when that
        // column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public PoiInfo readEntity(Cursor cursor, int offset) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 19168)) {
            return (PoiInfo) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 19168);
        }
        // Columns are read relative to the offset; for example, offset 3 reads poiId from column 3
        // through partnerId from column 7. A NULL column becomes null rather than 0.
        PoiInfo entity = new PoiInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // poiId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // cityId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cityName
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // partnerId
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PoiInfo entity, int offset) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, 19159)) {
            PatchProxy.accessDispatchVoid(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, 19159);
            return;
        }
        // Overwrites all five fields of the given object in the same column order used by the
        // constructor call above.
        entity.setPoiId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCityId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setCityName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPartnerId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(PoiInfo entity, long rowId) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, 19160)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, 19160);
        } else {
            // Since POI_ID is the rowid, the row id equals the stored key. Inserting poiId 42
            // reports rowId 42 and the setter rewrites the same value, while inserting a null
            // poiId stores the generated id on the entity.
            entity.setPoiId(rowId);
            return rowId;
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(PoiInfo entity) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{entity}, this, changeQuickRedirect, false, 19161)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{entity}, this, changeQuickRedirect, false, 19161);
        }
        // A null entity gives a null key, and so does an entity whose poiId was never set.
        if (entity != null) {
            return entity.getPoiId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Tells the base class it may call setters on this entity, which updateKeyAfterInsert
        // relies on when it sets poiId.
        return true;
    }

    /**
     * Column properties of entity PoiInfo.
     */
    public static class Properties {

        public static final Property PoiId;

        public static final Property Name;

        public static final Property CityId;

        public static final Property CityName;

        public static final Property PartnerId;

        static {
            // Each ordinal equals the cursor offset used in readEntity and is one less than the
            // bind index in bindValues; only PoiId has the primary-key flag.
            PoiId = new Property(0, Long.class, "poiId", true, "POI_ID");
            Name = new Property(1, String.class, "name", false, "NAME");
            CityId = new Property(2, Integer.class, "cityId", false, "CITY_ID");
            CityName = new Property(3, String.class, "cityName", false, "CITY_NAME");
            PartnerId = new Property(4, Long.class, "partnerId", false, "PARTNER_ID");
        }
    }
}
