/*
 * Maps CouponDetail objects to the COUPON_DETAIL SQLite table through greenDAO's AbstractDao,
 * keyed by the text column CODE. The static createTable and dropTable manage the schema,
 * bindValues writes an entity's ten fields into a statement, and readKey and both readEntity
 * methods rebuild keys and entities from a cursor starting at a given column offset. The
 * Properties ordinals, the column order in createTable, the bind indices (ordinal plus one) and
 * the cursor offsets must stay aligned, so a new column means changing all four together. Each
 * method apart from the constructors and isEntityUpdateable first offers the call to PatchProxy
 * and skips its own body if PatchProxy takes it.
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
 * 凭证明细表Dao
 */
public class CouponDetailDao extends AbstractDao<CouponDetail, String> {
    /**
     * Static hook shared by all instances; while it is null every method runs its own body, and
     * once set, PatchProxy decides per call whether to redirect.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The same literal is repeated inside createTable and dropTable, so a rename has to change all
     * three.
     */
    public static final String TABLENAME = "COUPON_DETAIL";

    public CouponDetailDao(DaoConfig config) {
        super(config);
    }

    public CouponDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{db, new Boolean(ifNotExists)}, null, changeQuickRedirect, true, 18866)) {
            PatchProxy.accessDispatchVoid(new Object[]{db, new Boolean(ifNotExists)}, null, changeQuickRedirect, true, 18866);
            return;
        }
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // when the table already exists does nothing instead of raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // This column order fixes the cursor positions offset+0 to offset+9 and the bind indices 1
        // to 10; CODE is the only NOT NULL column, so every other field may be stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "'COUPON_DETAIL' (" +
                "'CODE' TEXT PRIMARY KEY NOT NULL ," + // 0: code
                "'DEAL_TITLE' TEXT," + // 1: dealTitle
                "'PRICE' INTEGER," + // 2: price
                "'CHECK_TYPE' TEXT," + // 3: checkType
                "'LOGIN' TEXT," + // 4: login
                "'POINT_NAME' TEXT," + // 5: pointName
                "'USE_TIME' INTEGER," + // 6: useTime
                "'VERIFY_TYPE' TEXT," + // 7: verifyType
                "'THIRD_PART_FROM' INTEGER," + // 8: thirdPartFrom
                "'LAST_MODIFIED' INTEGER);"); // 9: lastModified
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{db, new Boolean(ifExists)}, null, changeQuickRedirect, true, 18867)) {
            PatchProxy.accessDispatchVoid(new Object[]{db, new Boolean(ifExists)}, null, changeQuickRedirect, true, 18867);
            return;
        }
        // With ifExists false, dropping a table that does not exist makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'COUPON_DETAIL'";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, CouponDetail entity) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{stmt, entity}, this, changeQuickRedirect, false, 18868)) {
            PatchProxy.accessDispatchVoid(new Object[]{stmt, entity}, this, changeQuickRedirect, false, 18868);
            return;
        }
        // Clearing first resets every parameter to NULL, so a field skipped below for being null
        // is written as NULL rather than keeping a value bound for a previous entity when the
        // statement is reused.
        stmt.clearBindings();

        // The key must be non-null: if code is null, parameter 1 stays NULL and SQLite rejects the
        // row on the CODE NOT NULL constraint.
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(1, code);
        }

        String dealTitle = entity.getDealTitle();
        if (dealTitle != null) {
            stmt.bindString(2, dealTitle);
        }

        // The Integer is widened to long for bindLong; readEntity reads it back with getInt, which
        // loses nothing because this DAO only writes int values into the column.
        Integer price = entity.getPrice();
        if (price != null) {
            stmt.bindLong(3, price);
        }

        String checkType = entity.getCheckType();
        if (checkType != null) {
            stmt.bindString(4, checkType);
        }

        String login = entity.getLogin();
        if (login != null) {
            stmt.bindString(5, login);
        }

        String pointName = entity.getPointName();
        if (pointName != null) {
            stmt.bindString(6, pointName);
        }

        // useTime and lastModified are Long and bound as full 64-bit values, unlike the Integer
        // columns price and thirdPartFrom.
        Long useTime = entity.getUseTime();
        if (useTime != null) {
            stmt.bindLong(7, useTime);
        }

        String verifyType = entity.getVerifyType();
        if (verifyType != null) {
            stmt.bindString(8, verifyType);
        }

        Integer thirdPartFrom = entity.getThirdPartFrom();
        if (thirdPartFrom != null) {
            stmt.bindLong(9, thirdPartFrom);
        }

        Long lastModified = entity.getLastModified();
        if (lastModified != null) {
            stmt.bindLong(10, lastModified);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the CODE column at the given offset and returns null when it holds SQL NULL.
        return changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 18879) ? (String) PatchProxy
                .accessDispatch(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 18879) : cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public CouponDetail readEntity(Cursor cursor, int offset) {
        // Builds a new entity from ten consecutive columns; with offset 3, code comes from column
        // 3 and lastModified from column 12, and each wrapper field stays null when its column is
        // NULL instead of defaulting to 0.
        return changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 18880) ? (CouponDetail) PatchProxy
                .accessDispatch(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 18880) : new CouponDetail(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // code
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // dealTitle
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // price
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // checkType
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // login
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // pointName
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // useTime
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // verifyType
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // thirdPartFrom
                cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9) // lastModified
        );
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, CouponDetail entity, int offset) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, 18871)) {
            PatchProxy.accessDispatchVoid(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, 18871);
            return;
        }
        // Overwrites every field of the existing entity, setting it to null when its column is
        // NULL, so nothing from the entity's previous state survives.
        entity.setCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDealTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPrice(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setCheckType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLogin(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPointName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUseTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setVerifyType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setThirdPartFrom(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setLastModified(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected String updateKeyAfterInsert(CouponDetail entity, long rowId) {
        // The rowId SQLite assigns is ignored because the key is the CODE text the entity already
        // carries; the method just reports that code back.
        return changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, 18872) ? (String) PatchProxy.accessDispatch(new Object[]{entity,
                new Long(rowId)}, this, changeQuickRedirect, false, 18872) : entity.getCode();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(CouponDetail entity) {
        // Returns null for a null entity rather than throwing.
        return changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{entity}, this, changeQuickRedirect, false, 18873) ? (String) PatchProxy.accessDispatch(new Object[]{entity}, this,
                changeQuickRedirect, false, 18873) : entity != null ? entity.getCode() : null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Properties of entity CouponDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {

        /**
         * Ordinal 0 and the true flag mark CODE as the primary key; each Property's ordinal equals
         * its column position in createTable and its cursor offset in readEntity.
         */
        public final static Property Code = new Property(0, String.class, "code", true, "CODE");

        public final static Property DealTitle = new Property(1, String.class, "dealTitle", false, "DEAL_TITLE");

        public final static Property Price = new Property(2, Integer.class, "price", false, "PRICE");

        public final static Property CheckType = new Property(3, String.class, "checkType", false, "CHECK_TYPE");

        public final static Property Login = new Property(4, String.class, "login", false, "LOGIN");

        public final static Property PointName = new Property(5, String.class, "pointName", false, "POINT_NAME");

        public final static Property UseTime = new Property(6, Long.class, "useTime", false, "USE_TIME");

        public final static Property VerifyType = new Property(7, String.class, "verifyType", false, "VERIFY_TYPE");

        public final static Property ThirdPartFrom = new Property(8, Integer.class, "thirdPartFrom", false, "THIRD_PART_FROM");

        public final static Property LastModified = new Property(9, Long.class, "lastModified", false, "LAST_MODIFIED");
    }
}
