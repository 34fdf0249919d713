/*
 * Maps Brand entities to and from the SQLite table 'brand' through the greenDAO AbstractDao base
 * class. createTable and dropTable manage the schema. bindValues writes an entity into statement
 * parameters 1 to 8. readKey and both readEntity overloads read cursor columns offset+0 to
 * offset+7, and updateKeyAfterInsert copies the new row id back into the entity. The Properties
 * ordinals, the CREATE TABLE column order, the bind indices and the cursor offsets all follow one
 * order, so a column change must update all four together. Most methods first ask PatchProxy
 * whether to run dispatched code instead of their body.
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

//品牌表
public class BrandDao extends AbstractDao<Brand, Long> {
    /**
     * Static hook passed to every PatchProxy.isSupport call in this class; when isSupport reports
     * true, the method hands its arguments to PatchProxy.accessDispatch and skips the body below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Must stay equal to the literal 'brand' written into the createTable and dropTable SQL, which
     * do not read this constant.
     */
    public static final String TABLENAME = "brand";

    /**
     * Properties of entity Brand.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The first argument is the column ordinal: readEntity reads it at offset plus ordinal,
         * and bindValues binds it at ordinal plus one; the boolean marks BrandId as the primary
         * key.
         */
        public static final Property BrandId = new Property(0, Long.class, "brandId", true, "BRAND_ID");
        public static final Property BrandName = new Property(1, String.class, "brandName", false, "BRAND_NAME");
        public static final Property BrandLogo = new Property(2, String.class, "brandLogo", false, "BRAND_LOGO");
        public static final Property BrandStory = new Property(3, String.class, "brandStory", false, "BRAND_STORY");
        /**
         * PoiCounts, AvgScore and MarkNumbers use primitive types, which is why their columns are
         * NOT NULL and bindValues binds them without a null check.
         */
        public static final Property PoiCounts = new Property(4, int.class, "poiCounts", false, "POI_COUNTS");
        public static final Property AvgScore = new Property(5, float.class, "avgScore", false, "AVG_SCORE");
        public static final Property MarkNumbers = new Property(6, int.class, "markNumbers", false, "MARK_NUMBERS");
        public static final Property FeatureMenus = new Property(7, String.class, "featureMenus", false, "FEATURE_MENUS");
    }

    public BrandDao(DaoConfig config) {
        super(config);
        // The patch check runs after super(config), so the base class is set up whichever way this
        // branch goes.
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, "b1327b631c41092edf30dc5fcf2c669f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, "b1327b631c41092edf30dc5fcf2c669f");
        }
    }

    public BrandDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        if (PatchProxy.isSupport(new Object[]{config, daoSession}, this, changeQuickRedirect, false, "0bcebd7655ef8aaa48211ac8cf309161", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{config, daoSession}, this, changeQuickRedirect, false, "0bcebd7655ef8aaa48211ac8cf309161");
        }
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The boolean is boxed as a Byte of 1 or 0 for the dispatch argument array.
        if (PatchProxy.isSupport(new Object[]{db, new Byte(ifNotExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "ba68b3904972a922d9c50a608b4afc5b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{db, new Byte(ifNotExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "ba68b3904972a922d9c50a608b4afc5b");
            return;
        }
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS 'brand' (...), so
        // repeating it on an existing table is a no-op; with false, SQLite reports an error if the
        // table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'brand' (" +
                "'BRAND_ID' INTEGER PRIMARY KEY ," + // 0: brandId
                "'BRAND_NAME' TEXT," + // 1: brandName
                "'BRAND_LOGO' TEXT," + // 2: brandLogo
                "'BRAND_STORY' TEXT," + // 3: brandStory
                "'POI_COUNTS' INTEGER NOT NULL ," + // 4: poiCounts
                "'AVG_SCORE' REAL NOT NULL ," + // 5: avgScore
                "'MARK_NUMBERS' INTEGER NOT NULL ," + // 6: markNumbers
                "'FEATURE_MENUS' TEXT);"); // 7: featureMenus
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        if (PatchProxy.isSupport(new Object[]{db, new Byte(ifExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "5e1e60ac3dd83bcabf983c8164f6b653", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{db, new Byte(ifExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "5e1e60ac3dd83bcabf983c8164f6b653");
            return;
        }
        // With ifExists false, dropping a table that is not there makes SQLite report an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'brand'";
        db.execSQL(sql);
    }

    @Override
    public void bindValues(SQLiteStatement stmt, Brand entity) {
        if (PatchProxy.isSupport(new Object[]{stmt, entity}, this, changeQuickRedirect, false, "c0614eeb639f7d21cb94cb31bbf9eb1e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{stmt, entity}, this, changeQuickRedirect, false, "c0614eeb639f7d21cb94cb31bbf9eb1e");
            return;
        }
        // Null fields below are skipped rather than bound, so clearing first makes them NULL
        // instead of keeping a value left from a previous entity on a reused statement.
        stmt.clearBindings();

        Long brandId = entity.getBrandId();
        // A null brandId leaves parameter 1 NULL; for an INTEGER PRIMARY KEY column SQLite then
        // picks the row id, which updateKeyAfterInsert stores back.
        if (brandId != null) {
            stmt.bindLong(1, brandId);
        }

        String brandName = entity.getBrandName();
        if (brandName != null) {
            stmt.bindString(2, brandName);
        }

        String brandLogo = entity.getBrandLogo();
        if (brandLogo != null) {
            stmt.bindString(3, brandLogo);
        }

        String brandStory = entity.getBrandStory();
        if (brandStory != null) {
            stmt.bindString(4, brandStory);
        }
        // Primitive fields are always bound; the float avgScore is widened to double for
        // bindDouble.
        stmt.bindLong(5, entity.getPoiCounts());
        stmt.bindDouble(6, entity.getAvgScore());
        stmt.bindLong(7, entity.getMarkNumbers());

        String featureMenus = entity.getFeatureMenus();
        if (featureMenus != null) {
            stmt.bindString(8, featureMenus);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        if (PatchProxy.isSupport(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, "127d44c6c0fc7f1586d1b1d388f2e627", 4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, "127d44c6c0fc7f1586d1b1d388f2e627");
        }
        // offset lets the entity start at any column of a wider cursor; with offset 3 the key is
        // read from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Brand readEntity(Cursor cursor, int offset) {
        if (PatchProxy.isSupport(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, "3f5bec9816903acb36d4210a2f3080ad", 4611686018427387904L)) {
            return (Brand) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, "3f5bec9816903acb36d4210a2f3080ad");
        }
        // Key and text columns are checked with isNull and give null; the three primitive columns
        // are read directly because the schema declares them NOT NULL. With offset 0, brandName
        // comes from column 1 and featureMenus from column 7.
        Brand entity = new Brand(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // brandId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // brandName
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // brandLogo
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // brandStory
                cursor.getInt(offset + 4), // poiCounts
                cursor.getFloat(offset + 5), // avgScore
                cursor.getInt(offset + 6), // markNumbers
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // featureMenus
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Brand entity, int offset) {
        if (PatchProxy.isSupport(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, "82ce4284d5e68e3fda6640f79d05d142", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, "82ce4284d5e68e3fda6640f79d05d142");
            return;
        }
        // Fills an existing entity using the same column mapping as the constructor-based
        // readEntity above, so the two must change together.
        entity.setBrandId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBrandName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBrandLogo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBrandStory(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPoiCounts(cursor.getInt(offset + 4));
        entity.setAvgScore(cursor.getFloat(offset + 5));
        entity.setMarkNumbers(cursor.getInt(offset + 6));
        entity.setFeatureMenus(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    public Long updateKeyAfterInsert(Brand entity, long rowId) {
        if (PatchProxy.isSupport(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, "b91f92b467bbfde58b992d31e385644d", 4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, "b91f92b467bbfde58b992d31e385644d");
        }
        // BRAND_ID is an INTEGER PRIMARY KEY, which SQLite makes the row id, so the id returned by
        // the insert is the entity's key.
        entity.setBrandId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Brand entity) {
        if (PatchProxy.isSupport(new Object[]{entity}, this, changeQuickRedirect, false, "74504d0112d4b1bcad6841eb595a6ba5", 4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{entity}, this, changeQuickRedirect, false, "74504d0112d4b1bcad6841eb595a6ba5");
        }
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getBrandId();
        } else {
            return null;
        }
    }

    @Override
    public boolean isEntityUpdateable() {
        // Returns true with no patch check, so the base class treats Brand entities as updateable.
        return true;
    }

}
