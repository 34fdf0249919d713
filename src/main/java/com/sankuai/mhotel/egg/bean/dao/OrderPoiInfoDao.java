/*
 * Maps OrderPoiInfo beans to the ORDER_POI_INFO SQLite table for greenDAO's AbstractDao, which
 * calls these overrides to bind statement parameters, read rows and keys from cursors, and write
 * generated keys back. Column positions are the shared contract: the CREATE TABLE order, the
 * Properties ordinals, the cursor offsets in readEntity and the 1-based indexes in bindValues all
 * describe the same nine columns, so they must change together. Each method first checks the
 * static changeQuickRedirect hook. When the hook is set and PatchProxy.isSupport accepts the call,
 * PatchProxy handles the arguments and its result is used instead of the body.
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
 * DAO for table "ORDER_POI_INFO".
*/
public class OrderPoiInfoDao extends AbstractDao<OrderPoiInfo, Long> {

    /**
     * Patch hook shared by all instances and by the static methods. While it is null, every method
     * runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TABLENAME = "ORDER_POI_INFO";

    public OrderPoiInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also hands the session to the base class. The single-argument form passes none.
     */
    public OrderPoiInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Static methods pass null as the target and true as the static flag. The trailing
        // constant must be the same one given to accessDispatchVoid in the else branch.
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{db, new Boolean(ifNotExists)}, null, changeQuickRedirect, true, 19057)) {
            // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS
            // 'ORDER_POI_INFO' (...), which does nothing if the table exists. With false, SQLite
            // rejects it when the table is already there.
            String constraint = ifNotExists? "IF NOT EXISTS ": "";
            // POI_ID is INTEGER PRIMARY KEY, which in SQLite makes it an alias of the row id.
            // updateKeyAfterInsert relies on this to copy the insert's row id into poiId.
            db.execSQL("CREATE TABLE " + constraint + "'ORDER_POI_INFO' (" + //
                    "'POI_ID' INTEGER PRIMARY KEY ," + // 0: poiId
                    "'PARTNER_ID' INTEGER," + // 1: partnerId
                    "'POI_NAME' TEXT," + // 2: poiName
                    "'PARTNER_NAME' TEXT," + // 3: partnerName
                    "'CITY_ID' INTEGER," + // 4: cityId
                    "'CITY_NAME' TEXT," + // 5: cityName
                    "'DISTRICT_NAME' TEXT," + // 6: districtName
                    "'ADDRESS' TEXT," + // 7: address
                    "'PHONE' INTEGER);"); // 8: phone
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{db, new Boolean(ifNotExists)}, null, changeQuickRedirect, true, 19057);
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{db, new Boolean(ifExists)}, null, changeQuickRedirect, true, 19058)) {
            // dropTable(db, true) builds DROP TABLE IF EXISTS 'ORDER_POI_INFO'. Without the flag,
            // a missing table makes execSQL throw.
            String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ORDER_POI_INFO'";
            db.execSQL(sql);
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{db, new Boolean(ifExists)}, null, changeQuickRedirect, true, 19058);
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, OrderPoiInfo entity) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{stmt, entity}, this, changeQuickRedirect, false, 19059)) {
            PatchProxy.accessDispatchVoid(new Object[]{stmt, entity}, this, changeQuickRedirect, false, 19059);
            return;
        }
        // The statement is reused across entities, so old bindings are cleared first. A null field
        // below is then left unbound and goes in as NULL rather than keeping the previous entity's
        // value.
        stmt.clearBindings();
 
        Long poiId = entity.getPoiId();
        if (poiId != null) {
            // Bind indexes are 1-based while cursor offsets are 0-based, so column 0, POI_ID, is
            // parameter 1. A null poiId lets SQLite assign the next row id on insert.
            stmt.bindLong(1, poiId);
        }
 
        Integer partnerId = entity.getPartnerId();
        if (partnerId != null) {
            // Integer values widen to long for bindLong, the same path every INTEGER column here
            // takes.
            stmt.bindLong(2, partnerId);
        }
 
        String poiName = entity.getPoiName();
        if (poiName != null) {
            stmt.bindString(3, poiName);
        }
 
        String partnerName = entity.getPartnerName();
        if (partnerName != null) {
            stmt.bindString(4, partnerName);
        }
 
        Integer cityId = entity.getCityId();
        if (cityId != null) {
            stmt.bindLong(5, cityId);
        }
 
        String cityName = entity.getCityName();
        if (cityName != null) {
            stmt.bindString(6, cityName);
        }
 
        String districtName = entity.getDistrictName();
        if (districtName != null) {
            stmt.bindString(7, districtName);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(8, address);
        }
 
        Integer phone = entity.getPhone();
        if (phone != null) {
            stmt.bindLong(9, phone);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset+0 of the current row and returns null for a NULL
        // value. offset is where this entity's first column sits in the cursor; with offset 3 the
        // key comes from column 3.
        return (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 19070))
            ? (cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0))
            : (Long)
               PatchProxy.accessDispatch(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 19070);
    }    

    @Override
    public OrderPoiInfo readEntity(Cursor cursor, int offset) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 19071)) {
            return (OrderPoiInfo) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 19071);
        }
        // Each column is checked with isNull first because getLong, getInt and the boxed fields
        // differ: the primitive getters cannot return null, so an absent value would otherwise
        // turn into a real number.
        OrderPoiInfo entity = new OrderPoiInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // poiId
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // partnerId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // poiName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // partnerName
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // cityId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // cityName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // districtName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // address
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8) // phone
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, OrderPoiInfo entity, int offset) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, 19062)) {
            // Fills an existing instance in place, using the same offsets as the constructor-based
            // readEntity. Every field is overwritten, so a NULL column resets that field to null.
            entity.setPoiId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
            entity.setPartnerId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
            entity.setPoiName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
            entity.setPartnerName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
            entity.setCityId(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
            entity.setCityName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
            entity.setDistrictName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
            entity.setAddress(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
            entity.setPhone(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
         } else {
            PatchProxy.accessDispatchVoid(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, 19062);
        }
    }
     
    @Override
    protected Long updateKeyAfterInsert(OrderPoiInfo entity, long rowId) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, 19063)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, 19063);
        }
        // The row id from the insert becomes poiId, both on the entity and as the returned key,
        // because POI_ID aliases the row id. Example: inserting with poiId null and getting row id
        // 42 leaves poiId at 42.
        entity.setPoiId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(OrderPoiInfo entity) {
        // A null entity yields a null key instead of a NullPointerException.
        return (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{entity}, this, changeQuickRedirect, false, 19064))
            ? (entity != null ? entity.getPoiId() : null)
            : (Long)
               PatchProxy.accessDispatch(new Object[]{entity}, this, changeQuickRedirect, false, 19064);
    }    

    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells the base class that these entities may be updated by key.
        return true;
    }
    
    /**
     * Properties of entity OrderPoiInfo.<br/>
     * Can be used for referencing column names.
    */
    public static class Properties {
        /**
         * Arguments are the column ordinal used as the cursor offset, the field type, the field
         * name, the primary-key flag and the SQL column name to use in queries.
         */
        public final static Property PoiId = new Property(0, Long.class, "poiId", true, "POI_ID");
        public final static Property PartnerId = new Property(1, Integer.class, "partnerId", false, "PARTNER_ID");
        public final static Property PoiName = new Property(2, String.class, "poiName", false, "POI_NAME");
        public final static Property PartnerName = new Property(3, String.class, "partnerName", false, "PARTNER_NAME");
        public final static Property CityId = new Property(4, Integer.class, "cityId", false, "CITY_ID");
        public final static Property CityName = new Property(5, String.class, "cityName", false, "CITY_NAME");
        public final static Property DistrictName = new Property(6, String.class, "districtName", false, "DISTRICT_NAME");
        public final static Property Address = new Property(7, String.class, "address", false, "ADDRESS");
        public final static Property Phone = new Property(8, Integer.class, "phone", false, "PHONE");
    };
}
