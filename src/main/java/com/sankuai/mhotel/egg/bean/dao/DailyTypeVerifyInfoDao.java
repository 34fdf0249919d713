/*
 * Maps DailyTypeVerifyInfo objects to the DAILY_TYPE_VERIFY_INFO SQLite table through greenDAO's
 * AbstractDao, keyed by the integer DAY column. createTable and dropTable manage the schema,
 * bindValues writes the five fields in column order, and readKey and both readEntity methods
 * rebuild keys and entities from a cursor at a column offset. Four of the five fields are
 * primitives, so only dayDescription can be NULL and the table declares the rest NOT NULL. Each
 * method apart from the constructors and isEntityUpdateable first offers the call to PatchProxy
 * through changeQuickRedirect.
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
 * 消费类型每日验证信息表Dao
 */
public class DailyTypeVerifyInfoDao extends AbstractDao<DailyTypeVerifyInfo, Long> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Repeated as a literal in createTable and dropTable.
     */
    public static final String TABLENAME = "DAILY_TYPE_VERIFY_INFO";

    public DailyTypeVerifyInfoDao(DaoConfig config) {
        super(config);
    }

    public DailyTypeVerifyInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{db, new Boolean(ifNotExists)}, null, changeQuickRedirect, true, 18917)) {
            PatchProxy.accessDispatchVoid(new Object[]{db, new Boolean(ifNotExists)}, null, changeQuickRedirect, true, 18917);
            return;
        }
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // DAY is declared INTEGER PRIMARY KEY, which in SQLite makes it an alias for the rowid, so
        // an inserted row's rowid is its day value.
        db.execSQL("CREATE TABLE " + constraint + "'DAILY_TYPE_VERIFY_INFO' (" +
                "'DAY' INTEGER PRIMARY KEY NOT NULL ," + // 0: day
                "'DAY_DESCRIPTION' TEXT," + // 1: dayDescription
                "'TOTAL_COUNT' INTEGER NOT NULL ," + // 2: totalCount
                "'GROUP_COUNT' INTEGER NOT NULL ," + // 3: groupCount
                "'PREPAY_COUNT' INTEGER NOT NULL );"); // 4: prepayCount
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{db, new Boolean(ifExists)}, null, changeQuickRedirect, true, 18918)) {
            PatchProxy.accessDispatchVoid(new Object[]{db, new Boolean(ifExists)}, null, changeQuickRedirect, true, 18918);
            return;
        }
        // With ifExists true, dropping a missing table does nothing; without it execSQL throws an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DAILY_TYPE_VERIFY_INFO'";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, DailyTypeVerifyInfo entity) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{stmt, entity}, this, changeQuickRedirect, false, 18919)) {
            PatchProxy.accessDispatchVoid(new Object[]{stmt, entity}, this, changeQuickRedirect, false, 18919);
            return;
        }
        // After clearing, only dayDescription can stay NULL; the other four parameters are always
        // bound because their getters return primitives.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getDay());

        String dayDescription = entity.getDayDescription();
        if (dayDescription != null) {
            stmt.bindString(2, dayDescription);
        }
        stmt.bindLong(3, entity.getTotalCount());
        stmt.bindLong(4, entity.getGroupCount());
        stmt.bindLong(5, entity.getPrepayCount());
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads DAY with no NULL check, relying on the NOT NULL key column, and boxes it to match
        // the Long key type.
        return changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 18930) ? (Long) PatchProxy.accessDispatch(
                new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 18930) : Long.valueOf(cursor.getLong(offset + 0));
    }

    /**
     * @inheritdoc
     */
    @Override
    public DailyTypeVerifyInfo readEntity(Cursor cursor, int offset) {
        // Builds a new entity from five consecutive columns; with offset 2, day comes from column
        // 2 and prepayCount from column 6.
        return changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 18931) ? (DailyTypeVerifyInfo) PatchProxy
                .accessDispatch(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 18931) : new DailyTypeVerifyInfo(
                cursor.getLong(offset + 0), // day
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // dayDescription
                cursor.getInt(offset + 2), // totalCount
                cursor.getInt(offset + 3), // groupCount
                cursor.getInt(offset + 4) // prepayCount
        );
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, DailyTypeVerifyInfo entity, int offset) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, 18922)) {
            PatchProxy.accessDispatchVoid(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, 18922);
            return;
        }
        // Overwrites all five fields; only dayDescription can become null.
        entity.setDay(cursor.getLong(offset + 0));
        entity.setDayDescription(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTotalCount(cursor.getInt(offset + 2));
        entity.setGroupCount(cursor.getInt(offset + 3));
        entity.setPrepayCount(cursor.getInt(offset + 4));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(DailyTypeVerifyInfo entity, long rowId) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, 18923)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, 18923);
        } else {
            // Because DAY aliases the rowid, rowId equals the day that bindValues bound: inserting
            // an entity with day 5 yields rowId 5, so setDay(5) leaves it unchanged and 5 is
            // returned as the key.
            entity.setDay(rowId);
            return rowId;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(DailyTypeVerifyInfo entity) {
        // Boxes the primitive day and returns null only when the entity itself is null.
        return changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{entity}, this, changeQuickRedirect, false, 18924) ? (Long) PatchProxy.accessDispatch(new Object[]{entity}, this, changeQuickRedirect, false, 18924) : (entity != null ? Long.valueOf(entity.getDay()) : null);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Properties of entity DailyTypeVerifyInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {

        /**
         * long.class and int.class mirror the primitive fields; ordinal 0 with the true flag marks
         * DAY as the primary key, and each ordinal matches its column position and cursor offset.
         */
        public final static Property Day = new Property(0, long.class, "day", true, "DAY");

        public final static Property DayDescription = new Property(1, String.class, "dayDescription", false, "DAY_DESCRIPTION");

        public final static Property TotalCount = new Property(2, int.class, "totalCount", false, "TOTAL_COUNT");

        public final static Property GroupCount = new Property(3, int.class, "groupCount", false, "GROUP_COUNT");

        public final static Property PrepayCount = new Property(4, int.class, "prepayCount", false, "PREPAY_COUNT");
    }
}
