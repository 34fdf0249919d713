/*
 * Maps DealPoiDetail objects to rows of the DEAL_POI_DETAIL SQLite table through greenDAO's
 * AbstractDao, keyed by the deal_poi string. createTable and dropTable manage the schema.
 * bindValues writes an entity's five fields into an insert or update statement, and readKey and
 * both readEntity methods read them back from a cursor. Column order must therefore stay the same
 * across the CREATE statement, the bind indices, the cursor offsets and the Properties ordinals.
 * Each method first checks the static changeQuickRedirect field and PatchProxy; if a patch claims
 * the call, it runs through PatchProxy instead of the method's own body.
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

public class DealPoiDetailDao extends AbstractDao<DealPoiDetail, String> {
    /**
     * Null unless a Robust patch is installed; while it is null, every method below skips
     * PatchProxy and runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Same table name that createTable and dropTable quote in their SQL.
     */
    public static final String TABLENAME = "DEAL_POI_DETAIL";


    /**
     * Both constructors only pass their arguments to AbstractDao.
     */
    public DealPoiDetailDao(DaoConfig config) {
        super(config);
    }

    public DealPoiDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, execSQL throws if the table already exists; with true, the
        // statement does nothing in that case. Columns are declared in Property ordinal order 0 to
        // 4, and only DEAL_POI is NOT NULL, so the other four may hold NULL.
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{db, new Boolean(ifNotExists)}, null, changeQuickRedirect, true, 19139)) {
            PatchProxy.accessDispatchVoid(new Object[]{db, new Boolean(ifNotExists)}, null, changeQuickRedirect, true, 19139);
        } else {
            String constraint = ifNotExists ? "IF NOT EXISTS " : "";
            db.execSQL("CREATE TABLE " + constraint + "'DEAL_POI_DETAIL' (" +
                    "'DEAL_POI' TEXT PRIMARY KEY NOT NULL ," + // 0: deal_poi
                    "'DEAL_ID' INTEGER," + // 1: dealId
                    "'POI_ID' INTEGER," + // 2: poiId
                    "'DAY_AMOUNTS' TEXT," + // 3: dayAmounts
                    "'LAST_MODIFIED' INTEGER);"); // 4: lastModified
        }
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{db, new Boolean(ifExists)}, null, changeQuickRedirect, true, 19140)) {
            PatchProxy.accessDispatchVoid(new Object[]{db, new Boolean(ifExists)}, null, changeQuickRedirect, true, 19140);
        } else {
            // With ifExists false, dropping a missing table makes execSQL throw; with true, the
            // statement is skipped without error.
            String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DEAL_POI_DETAIL'";
            db.execSQL(sql);
        }
    }

    /**
     * Statement parameters are 1-based, so Property ordinal n binds at index n+1; for example,
     * DayAmounts, ordinal 3, binds at 4.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, DealPoiDetail entity) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{stmt, entity}, this, changeQuickRedirect, false, 19141)) {
            PatchProxy.accessDispatchVoid(new Object[]{stmt, entity}, this, changeQuickRedirect, false, 19141);
        } else {
            // Null fields are skipped rather than bound, so clearing first resets every parameter
            // to NULL. Without it, a reused statement would keep the previous entity's value at
            // any index this entity leaves unset.
            stmt.clearBindings();

            String deal_poi = entity.getDeal_poi();
            // A null deal_poi leaves parameter 1 NULL, which the NOT NULL primary key rejects, so
            // the key must be set before insert.
            if (deal_poi != null) {
                stmt.bindString(1, deal_poi);
            }

            Long dealId = entity.getDealId();
            if (dealId != null) {
                stmt.bindLong(2, dealId);
            }

            Long poiId = entity.getPoiId();
            if (poiId != null) {
                stmt.bindLong(3, poiId);
            }

            String dayAmounts = entity.getDayAmounts();
            if (dayAmounts != null) {
                stmt.bindString(4, dayAmounts);
            }

            Long lastModified = entity.getLastModified();
            if (lastModified != null) {
                stmt.bindLong(5, lastModified);
            }
        }
    }


    /**
     * Reads only the key column at offset, the cursor index where this table's first field sits; a
     * NULL there yields a null key.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 19152)
                ? (String) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 19152)
                : cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * Builds a new entity from five consecutive columns starting at offset, mapping SQL NULL to
     * null for each boxed field; for offset 3, deal_poi comes from column 3 and lastModified from
     * column 7.
     */
    @Override
    public DealPoiDetail readEntity(Cursor cursor, int offset) {
        return changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 19153)
                ? (DealPoiDetail) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 19153)
                : new DealPoiDetail(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // deal_poi
                        cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // dealId
                        cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // poiId
                        cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // dayAmounts
                        cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // lastModified
                );
    }

    /**
     * Uses the same column layout as the other readEntity, but overwrites every field of the given
     * entity instead of allocating one, setting a field to null where its column is NULL.
     */
    @Override
    public void readEntity(Cursor cursor, DealPoiDetail entity, int offset) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, 19144)) {
            PatchProxy.accessDispatchVoid(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, 19144);
        } else {
            entity.setDeal_poi(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
            entity.setDealId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
            entity.setPoiId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
            entity.setDayAmounts(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
            entity.setLastModified(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        }
    }

    /**
     * The key is the entity's own deal_poi string, so the SQLite rowId is ignored and the entity
     * is left unchanged.
     */
    @Override
    protected String updateKeyAfterInsert(DealPoiDetail entity, long rowId) {
        return changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, 19145)
                ? (String) PatchProxy.accessDispatch(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, 19145)
                : entity.getDeal_poi();
    }

    /**
     * Returns null for a null entity instead of throwing.
     */
    @Override
    public String getKey(DealPoiDetail entity) {
        return changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{entity}, this, changeQuickRedirect, false, 19146)
                ? (String) PatchProxy.accessDispatch(new Object[]{entity}, this, changeQuickRedirect, false, 19146)
                : entity != null ? entity.getDeal_poi() : null;
    }

    /**
     * Tells AbstractDao that entities of this type can be changed in place, as the three-argument
     * readEntity does.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }


    /**
     * Properties of entity DealPoiDetail.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, field name, primary-key flag and column
         * name; each ordinal equals the cursor offset relative to offset and the bind index minus
         * one.
         */
        public static final Property Deal_poi = new Property(0, String.class, "deal_poi", true, "DEAL_POI");
        public static final Property DealId = new Property(1, Long.class, "dealId", false, "DEAL_ID");
        public static final Property PoiId = new Property(2, Long.class, "poiId", false, "POI_ID");
        public static final Property DayAmounts = new Property(3, String.class, "dayAmounts", false, "DAY_AMOUNTS");
        public static final Property LastModified = new Property(4, Long.class, "lastModified", false, "LAST_MODIFIED");
    }
}
