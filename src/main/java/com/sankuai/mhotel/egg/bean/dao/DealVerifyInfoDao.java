/*
 * Persists DealVerifyInfo objects in the DEAL_VERIFY_INFO SQLite table through greenDAO's
 * AbstractDao, with the gidPoiDay string as primary key. The schema methods create and drop the
 * table, bindValues turns an entity into statement parameters, and readKey and the two readEntity
 * methods turn cursor columns back into entities. All of these rely on one fixed order of six
 * fields. Day and the three counts are primitives stored in NOT NULL columns, so they are bound
 * and read without null checks. When the static changeQuickRedirect is set and
 * PatchProxy.isSupport agrees, each method defers to PatchProxy instead of its own body.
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

public class DealVerifyInfoDao extends AbstractDao<DealVerifyInfo, String> {
    /**
     * Stays null unless a Robust patch is installed, in which case the PatchProxy branches take
     * over.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TABLENAME = "DEAL_VERIFY_INFO";


    public DealVerifyInfoDao(DaoConfig config) {
        super(config);
    }

    public DealVerifyInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Five of the six columns are NOT NULL; only DAY_DESCRIPTION accepts NULL, matching the
        // one nullable non-key field. With ifNotExists false, creating an existing table makes
        // execSQL throw.
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{db, new Boolean(ifNotExists)}, null, changeQuickRedirect, true, 19264)) {
            PatchProxy.accessDispatchVoid(new Object[]{db, new Boolean(ifNotExists)}, null, changeQuickRedirect, true, 19264);
        } else {
            String constraint = ifNotExists ? "IF NOT EXISTS " : "";
            db.execSQL("CREATE TABLE " + constraint + "'DEAL_VERIFY_INFO' (" +
                    "'GID_POI_DAY' TEXT PRIMARY KEY NOT NULL ," + // 0: gidPoiDay
                    "'DAY' INTEGER NOT NULL ," + // 1: day
                    "'DAY_DESCRIPTION' TEXT," + // 2: dayDescription
                    "'TOTAL_COUNT' INTEGER NOT NULL ," + // 3: totalCount
                    "'GROUP_COUNT' INTEGER NOT NULL ," + // 4: groupCount
                    "'PREPAY_COUNT' INTEGER NOT NULL );"); // 5: prepayCount
        }
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{db, new Boolean(ifExists)}, null, changeQuickRedirect, true, 19265)) {
            PatchProxy.accessDispatchVoid(new Object[]{db, new Boolean(ifExists)}, null, changeQuickRedirect, true, 19265);
        } else {
            // With ifExists false this is a bare DROP TABLE, which throws if the table is missing.
            String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DEAL_VERIFY_INFO'";
            db.execSQL(sql);
        }
    }

    /**
     * Parameter indices are 1-based, one above the Property ordinals: gidPoiDay binds at 1 and
     * prepayCount at 6.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, DealVerifyInfo entity) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{stmt, entity}, this, changeQuickRedirect, false, 19266)) {
            PatchProxy.accessDispatchVoid(new Object[]{stmt, entity}, this, changeQuickRedirect, false, 19266);
        } else {
            // Needed because the two string fields are skipped when null; clearing resets their
            // parameters to NULL instead of leaving the last entity's strings bound on a reused
            // statement.
            stmt.clearBindings();

            String gidPoiDay = entity.getGidPoiDay();
            // An entity with a null gidPoiDay leaves parameter 1 NULL, which the NOT NULL primary
            // key rejects on insert.
            if (gidPoiDay != null) {
                stmt.bindString(1, gidPoiDay);
            }
            // Primitive values are always bound, so a count or day of 0 is stored as 0, never as
            // NULL.
            stmt.bindLong(2, entity.getDay());

            String dayDescription = entity.getDayDescription();
            if (dayDescription != null) {
                stmt.bindString(3, dayDescription);
            }
            stmt.bindLong(4, entity.getTotalCount());
            stmt.bindLong(5, entity.getGroupCount());
            stmt.bindLong(6, entity.getPrepayCount());
        }
    }


    /**
     * Reads the key at offset, the cursor index where this table's columns begin, and returns null
     * for a NULL column.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 19277)
                ? (String) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 19277)
                : cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * Reads six consecutive columns from offset and passes them by position to the six-argument
     * constructor. Only the two string columns are null-checked, because the others are NOT NULL.
     * For offset 2, gidPoiDay is column 2 and prepayCount is column 7.
     */
    @Override
    public DealVerifyInfo readEntity(Cursor cursor, int offset) {
        return changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 19278)
                ? (DealVerifyInfo) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 19278)
                : new DealVerifyInfo(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // gidPoiDay
                        cursor.getLong(offset + 1), // day
                        cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // dayDescription
                        cursor.getInt(offset + 3), // totalCount
                        cursor.getInt(offset + 4), // groupCount
                        cursor.getInt(offset + 5) // prepayCount
                );
    }

    /**
     * Refills an existing entity from the same six-column layout instead of allocating a new one.
     */
    @Override
    public void readEntity(Cursor cursor, DealVerifyInfo entity, int offset) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, 19269)) {
            PatchProxy.accessDispatchVoid(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, 19269);
        } else {
            entity.setGidPoiDay(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
            entity.setDay(cursor.getLong(offset + 1));
            entity.setDayDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
            entity.setTotalCount(cursor.getInt(offset + 3));
            entity.setGroupCount(cursor.getInt(offset + 4));
            entity.setPrepayCount(cursor.getInt(offset + 5));
        }
    }

    /**
     * The string key comes from the entity itself, so rowId is ignored and nothing is written
     * back.
     */
    @Override
    protected String updateKeyAfterInsert(DealVerifyInfo entity, long rowId) {
        return changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, 19270)
                ? (String) PatchProxy.accessDispatch(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, 19270)
                : entity.getGidPoiDay();
    }

    /**
     * A null entity gives a null key rather than an exception.
     */
    @Override
    public String getKey(DealVerifyInfo entity) {
        return changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{entity}, this, changeQuickRedirect, false, 19271)
                ? (String) PatchProxy.accessDispatch(new Object[]{entity}, this, changeQuickRedirect, false, 19271)
                : entity != null ? entity.getGidPoiDay() : null;
    }

    /**
     * Lets AbstractDao modify existing entities in place, as the three-argument readEntity does.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }


    /**
     * Properties of entity DealVerifyInfo.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Primitive fields use Long.TYPE and Integer.TYPE instead of boxed classes; ordinals 0 to
         * 5 match the cursor offsets and the table's column order.
         */
        public static final Property GidPoiDay = new Property(0, String.class, "gidPoiDay", true, "GID_POI_DAY");
        public static final Property Day = new Property(1, Long.TYPE, "day", false, "DAY");
        public static final Property DayDescription = new Property(2, String.class, "dayDescription", false, "DAY_DESCRIPTION");
        public static final Property TotalCount = new Property(3, Integer.TYPE, "totalCount", false, "TOTAL_COUNT");
        public static final Property GroupCount = new Property(4, Integer.TYPE, "groupCount", false, "GROUP_COUNT");
        public static final Property PrepayCount = new Property(5, Integer.TYPE, "prepayCount", false, "PREPAY_COUNT");
    }
}
