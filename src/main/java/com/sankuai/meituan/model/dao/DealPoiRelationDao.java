/*
 * Maps DealPoiRelation objects to the deal_poi_relation SQLite table for greenDAO's AbstractDao,
 * using the string KEY column as the primary key. createTable and dropTable build the schema;
 * AbstractDao then calls bindValues to fill insert and update statements and readKey or readEntity
 * to turn cursor rows back into objects, all using the same column order KEY, POI_ID, DEAL_ID.
 * _queryDeal_Relations lists every relation with a given deal id through one query object kept on
 * the instance. Most methods first offer the call to PatchProxy and skip their own body when a
 * registered patch handles it.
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
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class DealPoiRelationDao extends AbstractDao<DealPoiRelation, String> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TABLENAME = "deal_poi_relation";
    /**
     * Built on the first _queryDeal_Relations call and reused afterwards with only its parameter
     * changed.
     */
    private Query<DealPoiRelation> deal_RelationsQuery;

    /**
     * Ordinals 0, 1 and 2 are the column positions that bindValues and readEntity rely on; only
     * Key is flagged as the primary key.
     */
    public static class Properties {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final Property DealId = new Property(2, Long.TYPE, "dealId", false, "DEAL_ID");
        public static final Property Key = new Property(0, String.class, "key", true, "KEY");
        public static final Property PoiId = new Property(1, Long.class, "poiId", false, "POI_ID");
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }

    public DealPoiRelationDao(DaoConfig daoConfig) {
        super(daoConfig);
        Object[] params = {daoConfig};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Unlike the other patched methods there is no early return: super has already run, so a
        // patch can only add work after it.
        if (PatchProxy.isSupport(params, this, redirect, false, "861d3aed0ed51dfc5f3ee93989f78d89", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "861d3aed0ed51dfc5f3ee93989f78d89");
        }
    }

    public DealPoiRelationDao(DaoConfig daoConfig, DaoSession daoSession) {
        super(daoConfig, daoSession);
        Object[] params = {daoConfig, daoSession};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "df4bc7a97744749d6ac5a7b99026132d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "df4bc7a97744749d6ac5a7b99026132d");
        }
    }

    /**
     * ifNotExists adds IF NOT EXISTS, so with true a second call on a database that already has
     * the table does nothing instead of failing.
     */
    public static void createTable(SQLiteDatabase database, boolean ifNotExists) {
        Object[] params = {database, Byte.valueOf(ifNotExists ? (byte) 1 : 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, true, "d8b271e15d44567f562f2c01cb30c406", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, null, redirect, true, "d8b271e15d44567f562f2c01cb30c406");
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        sb.append(ifNotExists ? "IF NOT EXISTS " : "");
        sb.append("'deal_poi_relation' (");
        // KEY is the TEXT primary key and DEAL_ID is NOT NULL, while POI_ID may hold NULL.
        sb.append("'KEY' TEXT PRIMARY KEY NOT NULL ,");
        sb.append("'POI_ID' INTEGER,");
        sb.append("'DEAL_ID' INTEGER NOT NULL );");
        database.execSQL(sb.toString());
    }

    /**
     * ifExists adds IF EXISTS, so with true dropping a table that is absent does nothing instead
     * of failing.
     */
    public static void dropTable(SQLiteDatabase database, boolean ifExists) {
        Object[] params = {database, Byte.valueOf(ifExists ? (byte) 1 : 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, true, "eea28a2efe8ef18d961c6bc3b5dd28ef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, null, redirect, true, "eea28a2efe8ef18d961c6bc3b5dd28ef");
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("DROP TABLE ");
        sb.append(ifExists ? "IF EXISTS " : "");
        sb.append("'deal_poi_relation'");
        database.execSQL(sb.toString());
    }

    @Override
    public void bindValues(SQLiteStatement statement, DealPoiRelation dealPoiRelation) {
        Object[] params = {statement, dealPoiRelation};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "ef70b55f2988dfe5e6fd7d963db4df60", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "ef70b55f2988dfe5e6fd7d963db4df60");
            return;
        }
        // Statements are reused, so clearing first makes a null key or poiId bind as SQL NULL
        // rather than keep the previous row's value.
        statement.clearBindings();
        String key = dealPoiRelation.getKey();
        if (key != null) {
            // Bind positions start at 1 and follow the column order KEY, POI_ID, DEAL_ID.
            statement.bindString(1, key);
        }
        Long poiId = dealPoiRelation.getPoiId();
        if (poiId != null) {
            statement.bindLong(2, poiId.longValue());
        }
        // dealId is primitive, so it is always bound, as 0 when never set.
        statement.bindLong(3, dealPoiRelation.getDealId());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        Object[] params = {cursor, new Integer(offset)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "ce21c11a7b9cb1b30f3d88724b2447f5", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(params, this, redirect, false, "ce21c11a7b9cb1b30f3d88724b2447f5");
        } else if (cursor.isNull(offset + 0)) {
            return null;
        } else {
            return cursor.getString(offset + 0);
        }
    }

    @Override
    public DealPoiRelation readEntity(Cursor cursor, int offset) {
        String key;
        Object[] params = {cursor, new Integer(offset)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "5e5eb3dca94f421074da68e26fd5ece2", 4611686018427387904L)) {
            return (DealPoiRelation) PatchProxy.accessDispatch(params, this, redirect, false, "5e5eb3dca94f421074da68e26fd5ece2");
        }
        int keyIndex = offset + 0;
        Long poiId = null;
        if (cursor.isNull(keyIndex)) {
            key = null;
        } else {
            key = cursor.getString(keyIndex);
        }
        int poiIdIndex = offset + 1;
        // Checking isNull keeps a NULL POI_ID as a null Long instead of whatever number getLong
        // would return for it.
        if (!cursor.isNull(poiIdIndex)) {
            poiId = Long.valueOf(cursor.getLong(poiIdIndex));
        }
        // DEAL_ID is read without a null check, as the schema marks it NOT NULL.
        return new DealPoiRelation(key, poiId, cursor.getLong(offset + 2));
    }

    @Override
    public void readEntity(Cursor cursor, DealPoiRelation dealPoiRelation, int offset) {
        Object[] params = {cursor, dealPoiRelation, new Integer(offset)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "648f5f6a6c01a5131387cce84e1dac0f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "648f5f6a6c01a5131387cce84e1dac0f");
            return;
        }
        int keyIndex = offset + 0;
        Long poiId = null;
        dealPoiRelation.setKey(cursor.isNull(keyIndex) ? null : cursor.getString(keyIndex));
        int poiIdIndex = offset + 1;
        if (!cursor.isNull(poiIdIndex)) {
            poiId = Long.valueOf(cursor.getLong(poiIdIndex));
        }
        dealPoiRelation.setPoiId(poiId);
        dealPoiRelation.setDealId(cursor.getLong(offset + 2));
    }

    @Override
    public String updateKeyAfterInsert(DealPoiRelation dealPoiRelation, long rowId) {
        Object[] params = {dealPoiRelation, new Long(rowId)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "164a6ea7e280120e2545143dee5620e0", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(params, this, redirect, false, "164a6ea7e280120e2545143dee5620e0");
        }
        return dealPoiRelation.getKey();
    }

    @Override
    public String getKey(DealPoiRelation dealPoiRelation) {
        Object[] params = {dealPoiRelation};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "ebdbc8c467cfebc9f40971c3da29ca51", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(params, this, redirect, false, "ebdbc8c467cfebc9f40971c3da29ca51");
        } else if (dealPoiRelation != null) {
            return dealPoiRelation.getKey();
        } else {
            return null;
        }
    }

    /**
     * Synchronized because every call shares and rebinds the one cached query. For example, a
     * first call with dealId 5 builds the query with 5; a later call with 7 only sets parameter 0
     * to 7 before listing.
     */
    public synchronized List<DealPoiRelation> _queryDeal_Relations(long dealId) {
        if (this.deal_RelationsQuery == null) {
            QueryBuilder<DealPoiRelation> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.DealId.eq(Long.valueOf(dealId)));
            this.deal_RelationsQuery = queryBuilder.build();
        } else {
            this.deal_RelationsQuery.setParameter(0, Long.valueOf(dealId));
        }
        return this.deal_RelationsQuery.list();
    }
}
