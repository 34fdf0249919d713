/*
 * Persists Deal objects in the DEAL SQLite table through greenDAO's AbstractDao. GOODS_ID is an
 * INTEGER PRIMARY KEY, and six more integer columns are NOT NULL and map to primitive fields; only
 * TITLE and DETAIL may hold NULL. bindValues binds all nine fields as parameters 1 to 9, and
 * readKey and both readEntity methods read them from cursor columns offset to offset + 8 in the
 * same order, matching the Properties ordinals. After an insert, updateKeyAfterInsert copies the
 * returned rowId into goodsId. Every override except isEntityUpdateable first lets PatchProxy
 * claim the call and otherwise runs the body shown.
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
 * DAO for table "DEAL".
 */
public class DealDao extends AbstractDao<Deal, Long> {
    /**
     * Shared static hook; a null value means all guarded methods run their normal body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TABLENAME = "DEAL";


    public DealDao(DaoConfig config) {
        super(config);
    }
    
    public DealDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{db, new Boolean(ifNotExists)}, null, changeQuickRedirect, true, 19342)) {
            PatchProxy.accessDispatchVoid(new Object[]{db, new Boolean(ifNotExists)}, null, changeQuickRedirect, true, 19342);
        } else {
            // ifNotExists true gives CREATE TABLE IF NOT EXISTS 'DEAL', which is harmless when the
            // table already exists; false makes a second call fail.
            String constraint = ifNotExists? "IF NOT EXISTS ": "";
            // In SQLite a column typed INTEGER PRIMARY KEY is an alias for the rowid, which is why
            // updateKeyAfterInsert can take goodsId straight from the insert's rowId.
            db.execSQL("CREATE TABLE " + constraint + "'DEAL' (" + //
                    "'GOODS_ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: goodsId
                    "'GOODS_SOURCE' INTEGER NOT NULL ," + // 1: goodsSource
                    "'DEAL_ID' INTEGER NOT NULL ," + // 2: dealId
                    "'START_DATE' INTEGER NOT NULL ," + // 3: startDate
                    "'END_DATE' INTEGER NOT NULL ," + // 4: endDate
                    "'TOTAL_COUNT' INTEGER NOT NULL ," + // 5: totalCount
                    "'DAYS' INTEGER NOT NULL ," + // 6: days
                    "'TITLE' TEXT," + // 7: title
                    "'DETAIL' TEXT);"); // 8: detail
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
    	if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{db, new Boolean(ifExists)}, null, changeQuickRedirect, true, 19343)) {
            PatchProxy.accessDispatchVoid(new Object[]{db, new Boolean(ifExists)}, null, changeQuickRedirect, true, 19343);
        } else {
            String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DEAL'";
            db.execSQL(sql);
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Deal entity) {
    	if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{stmt, entity}, this, changeQuickRedirect, false, 19344)) {
            PatchProxy.accessDispatchVoid(new Object[]{stmt, entity}, this, changeQuickRedirect, false, 19344);
        } else {
            // Clears old bindings so that a null title or detail on this entity is stored as NULL
            // rather than a value left from an earlier bind.
            stmt.clearBindings();
     
            // The first seven values are primitives in Properties, so they are bound with no null
            // check and can never leave a NOT NULL column empty.
            stmt.bindLong(1, entity.getGoodsId());
            stmt.bindLong(2, entity.getGoodsSource());
            stmt.bindLong(3, entity.getDealId());
            stmt.bindLong(4, entity.getStartDate());
            stmt.bindLong(5, entity.getEndDate());
            stmt.bindLong(6, entity.getTotalCount());
            stmt.bindLong(7, entity.getDays());
     
            // TITLE and DETAIL are the only nullable columns; each is bound only when the entity
            // holds a value, otherwise it stays NULL.
            String title = entity.getTitle();
            if (title != null) {
                stmt.bindString(8, title);
            }
     
            String detail = entity.getDetail();
            if (detail != null) {
                stmt.bindString(9, detail);
            }
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
    	if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 19355)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 19355);
        } else {
            // No NULL check is needed because GOODS_ID is NOT NULL; the key is simply cursor
            // column offset + 0.
            return cursor.getLong(offset + 0);
        }
    }
    
    /** @inheritdoc */
    @Override
    public Deal readEntity(Cursor cursor, int offset) {
    	if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 19356)) {
            return (Deal) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 19356);
        } else {
            // goodsSource, totalCount and days are read with getInt, so they come back as Java
            // ints; only title and detail go through the NULL check.
            Deal entity = new Deal( //
                cursor.getLong(offset + 0), // goodsId
                cursor.getInt(offset + 1), // goodsSource
                cursor.getLong(offset + 2), // dealId
                cursor.getLong(offset + 3), // startDate
                cursor.getLong(offset + 4), // endDate
                cursor.getInt(offset + 5), // totalCount
                cursor.getInt(offset + 6), // days
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // title
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // detail
            );
            return entity;
        }
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Deal entity, int offset) {
    	if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, 19347)) {
            PatchProxy.accessDispatchVoid(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, 19347);
        } else {
            // Refills an existing Deal with the same mapping; with offset 0, title comes from
            // column 7 and detail from column 8.
            entity.setGoodsId(cursor.getLong(offset + 0));
            entity.setGoodsSource(cursor.getInt(offset + 1));
            entity.setDealId(cursor.getLong(offset + 2));
            entity.setStartDate(cursor.getLong(offset + 3));
            entity.setEndDate(cursor.getLong(offset + 4));
            entity.setTotalCount(cursor.getInt(offset + 5));
            entity.setDays(cursor.getInt(offset + 6));
            entity.setTitle(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
            entity.setDetail(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
         }
     
    }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Deal entity, long rowId) {
    	if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, 19348)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, 19348);
        } else {
            // For an entity inserted with goodsId 42, SQLite's rowId is 42, so this writes 42 back
            // and returns it as the key.
            entity.setGoodsId(rowId);
            return rowId;
        }
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Deal entity) {
    	if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{entity}, this, changeQuickRedirect, false, 19349)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{entity}, this, changeQuickRedirect, false, 19349);
        } else {
            // A null entity gives a null key; otherwise the primitive goodsId is boxed into the
            // returned Long.
            if(entity != null) {
                return entity.getGoodsId();
            } else {
                return null;
            }
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Always true, which matches updateKeyAfterInsert and readEntity calling setters on
        // existing Deal instances.
        return true;
    }
    
    /**
     * Properties of entity Deal.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 8 follow the CREATE column order; GoodsId is the only one flagged as
         * primary key.
         */
        public final static Property GoodsId = new Property(0, long.class, "goodsId", true, "GOODS_ID");
        public final static Property GoodsSource = new Property(1, int.class, "goodsSource", false, "GOODS_SOURCE");
        public final static Property DealId = new Property(2, long.class, "dealId", false, "DEAL_ID");
        public final static Property StartDate = new Property(3, long.class, "startDate", false, "START_DATE");
        public final static Property EndDate = new Property(4, long.class, "endDate", false, "END_DATE");
        public final static Property TotalCount = new Property(5, int.class, "totalCount", false, "TOTAL_COUNT");
        public final static Property Days = new Property(6, int.class, "days", false, "DAYS");
        public final static Property Title = new Property(7, String.class, "title", false, "TITLE");
        public final static Property Detail = new Property(8, String.class, "detail", false, "DETAIL");
    }
}
