/*
 * Maps DelayDeal objects to rows of the DELAY_DEAL SQLite table for the greenDAO base class
 * AbstractDao, which calls these hooks during inserts, updates and loads. Writes go through
 * bindValues, which fills a prepared statement by 1-based index. Reads go through readKey and the
 * two readEntity methods, which take columns from a cursor starting at a given offset. After an
 * insert, updateKeyAfterInsert copies the SQLite row id into the entity's did. The static and
 * overridden methods, apart from isEntityUpdateable, first check the Robust redirect and return
 * the patch's result when a patch claims them.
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
 * Maps DelayDeal to DELAY_DEAL with the Long did as key. Column index n in createTable, readEntity
 * and Properties is bind index n + 1 in bindValues, so all four must change together.
 */
public class DelayDealDao extends AbstractDao<DelayDeal, Long> {

    /**
     * Must equal the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "DELAY_DEAL";
    // Set by Robust when a hotfix patch is loaded; each method then dispatches to the patch.
    public static ChangeQuickRedirect changeQuickRedirect;

    public DelayDealDao(DaoConfig config) {
        super(config);
    }

    public DelayDealDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Static methods pass null and true to PatchProxy, where instance methods pass this and
        // false. Each method passes its own number to both of its PatchProxy calls.
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{db, new Boolean(ifNotExists)}, null, changeQuickRedirect, true, 18951)) {
            PatchProxy.accessDispatchVoid(new Object[]{db, new Boolean(ifNotExists)}, null, changeQuickRedirect, true, 18951);
            return;
        }
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing; with false, SQLite raises an error in that case.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // DID is INTEGER PRIMARY KEY, which SQLite treats as the row id, so an insert with DID
        // NULL gets a fresh id. Table and column names are single-quoted here, so they must match
        // TABLENAME and the names in Properties.
        db.execSQL("CREATE TABLE " + constraint + "'DELAY_DEAL' (" +
                "'DID' INTEGER PRIMARY KEY ," + // 0: did
                "'TITLE' TEXT," + // 1: title
                "'IMG_URL' TEXT," + // 2: imgUrl
                "'TOTAL_SOLDS' INTEGER," + // 3: totalSolds
                "'TOTAL_CONSUME' INTEGER," + // 4: totalConsume
                "'CONSUME_TREND' INTEGER," + // 5: consumeTrend
                "'BEGIN_TIME' INTEGER," + // 6: beginTime
                "'END_TIME' INTEGER," + // 7: endTime
                "'DELAY_TYPE' INTEGER," + // 8: delayType
                "'CAN_DELAY' INTEGER);"); // 9: canDelay
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{db, new Boolean(ifExists)}, null, changeQuickRedirect, true, 18952)) {
            PatchProxy.accessDispatchVoid(new Object[]{db, new Boolean(ifExists)}, null, changeQuickRedirect, true, 18952);
            return;
        }
        // With ifExists false, dropping a missing table makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DELAY_DEAL'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DelayDeal entity) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{stmt, entity}, this, changeQuickRedirect, false, 18953)) {
            PatchProxy.accessDispatchVoid(new Object[]{stmt, entity}, this, changeQuickRedirect, false, 18953);
            return;
        }
        // The base class reuses statements across entities. Clearing first makes every field not
        // bound below NULL, instead of a value left over from the previous entity.
        stmt.clearBindings();
 
        Long did = entity.getDid();
        if (did != null) {
            // Index 1 is bound only when did is set, so a null did reaches SQLite as NULL and
            // SQLite assigns the row id.
            stmt.bindLong(1, did);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(3, imgUrl);
        }
 
        Integer totalSolds = entity.getTotalSolds();
        if (totalSolds != null) {
            // Integer fields widen to long for bindLong; readEntity narrows them again with
            // getInt.
            stmt.bindLong(4, totalSolds);
        }
 
        Integer totalConsume = entity.getTotalConsume();
        if (totalConsume != null) {
            stmt.bindLong(5, totalConsume);
        }
 
        Integer consumeTrend = entity.getConsumeTrend();
        if (consumeTrend != null) {
            stmt.bindLong(6, consumeTrend);
        }
 
        Long beginTime = entity.getBeginTime();
        if (beginTime != null) {
            stmt.bindLong(7, beginTime);
        }
 
        Long endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(8, endTime);
        }
 
        Integer delayType = entity.getDelayType();
        if (delayType != null) {
            stmt.bindLong(9, delayType);
        }
 
        Boolean canDelay = entity.getCanDelay();
        if (canDelay != null) {
            // true is stored as 1 and false as 0; readEntity maps any non-zero value back to true.
            stmt.bindLong(10, canDelay ? 1l: 0l);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 18964)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 18964);
        }
        // Only the key column is read, at offset plus 0; a NULL key gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DelayDeal readEntity(Cursor cursor, int offset) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 18965)) {
            return (DelayDeal) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 18965);
        }
        // offset is where this entity's first column sits in the cursor; with offset 3, did comes
        // from column 3 and canDelay from column 12. The argument order must match the DelayDeal
        // constructor.
        DelayDeal entity = new DelayDeal( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // did
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // imgUrl
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // totalSolds
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // totalConsume
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // consumeTrend
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // beginTime
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // endTime
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // delayType
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0 // canDelay
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DelayDeal entity, int offset) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, 18956)) {
            PatchProxy.accessDispatchVoid(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, 18956);
            return;
        }
        // Overwrites every field of an existing entity, including did, so a NULL column becomes
        // null rather than keeping the old value.
        entity.setDid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImgUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTotalSolds(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setTotalConsume(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setConsumeTrend(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setBeginTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setEndTime(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setDelayType(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        // getShort(...) != 0 reads 1 as true, 0 as false, and any other non-zero value such as 2
        // as true.
        entity.setCanDelay(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DelayDeal entity, long rowId) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, 18957)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, 18957);
        }
        // Example: an entity inserted with did null that SQLite stores as row id 42 gets did set
        // to 42, and 42 is returned as its key.
        entity.setDid(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DelayDeal entity) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{entity}, this, changeQuickRedirect, false, 18958)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{entity}, this, changeQuickRedirect, false, 18958);
        }
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getDid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Properties of entity DelayDeal.<br/>
     * Can be used for referencing column names.
    */
    public static class Properties{
    
        /**
         * Only Did is flagged as primary key (true), matching PRIMARY KEY in createTable.
         */
        public final static Property Did = new Property(0, Long.class, "did", true, "DID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property ImgUrl = new Property(2, String.class, "imgUrl", false, "IMG_URL");
        public final static Property TotalSolds = new Property(3, Integer.class, "totalSolds", false, "TOTAL_SOLDS");
        public final static Property TotalConsume = new Property(4, Integer.class, "totalConsume", false, "TOTAL_CONSUME");
        public final static Property ConsumeTrend = new Property(5, Integer.class, "consumeTrend", false, "CONSUME_TREND");
        public final static Property BeginTime = new Property(6, Long.class, "beginTime", false, "BEGIN_TIME");
        public final static Property EndTime = new Property(7, Long.class, "endTime", false, "END_TIME");
        public final static Property DelayType = new Property(8, Integer.class, "delayType", false, "DELAY_TYPE");
        public final static Property CanDelay = new Property(9, Boolean.class, "canDelay", false, "CAN_DELAY");
    };
}
