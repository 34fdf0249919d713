/*
 * Maps Lottery entities to and from the SQLite table lottery for greenDAO's AbstractDao, keyed by
 * a Long ID. Properties lists seventeen columns in a fixed order that the other methods all
 * follow. createTable writes the columns in that order, and bindValues fills statement parameters
 * at ordinal + 1. Both readEntity methods and readKey read cursor columns at offset + ordinal, so
 * all four must change together. A null ID is left unbound on insert so SQLite assigns the row id,
 * which updateKeyAfterInsert then copies back into the entity. Every method except
 * isEntityUpdateable first asks the Robust patch hook whether a patch should handle the call
 * instead of its own body.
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

public class LotteryDao extends AbstractDao<Lottery, Long> {
    /**
     * Static patch slot passed to every PatchProxy check in this class; each check also passes its
     * own identifier string, so this one slot serves all methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Must match the literal 'lottery' used in createTable and dropTable; renaming the table means
     * changing all three.
     */
    public static final String TABLENAME = "lottery";

    /**
     * Column descriptors in table order: the first argument is the ordinal that bindValues
     * (ordinal + 1) and readEntity (offset + ordinal) rely on. The fourth flags the primary key,
     * set only on Id, and the last is the SQL column name used in createTable.
     */
    public static class Properties {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        public static final Property Title = new Property(1, String.class, "title", false, "TITLE");
        public static final Property Time = new Property(2, Long.class, "time", false, "TIME");
        public static final Property Source = new Property(3, String.class, "source", false, "SOURCE");
        public static final Property Opturl = new Property(4, String.class, "opturl", false, "OPTURL");
        public static final Property Did = new Property(5, Long.class, "did", false, "DID");
        public static final Property Code = new Property(6, Long.class, "code", false, "CODE");
        public static final Property Opt = new Property(7, String.class, "opt", false, "OPT");
        public static final Property Imgurl = new Property(8, String.class, "imgurl", false, "IMGURL");
        public static final Property Poiid = new Property(9, Long.class, "poiid", false, "POIID");
        /**
         * Integer-typed properties such as this one are stored in INTEGER columns through bindLong
         * after widening and read back with getInt.
         */
        public static final Property Status = new Property(10, Integer.class, "status", false, "STATUS");
        public static final Property Type = new Property(11, Integer.class, "type", false, "TYPE");
        public static final Property Lotterytime = new Property(12, String.class, "lotterytime", false, "LOTTERYTIME");
        public static final Property Isrun = new Property(13, Integer.class, "isrun", false, "ISRUN");
        public static final Property Iswin = new Property(14, Integer.class, "iswin", false, "ISWIN");
        public static final Property Isusefreecard = new Property(15, Integer.class, "isusefreecard", false, "ISUSEFREECARD");
        public static final Property Winnum = new Property(16, Integer.class, "winnum", false, "WINNUM");
    }

    /**
     * Builds the DAO from a config without a session; super runs before the patch check, so the
     * base class is set up even when a patch takes over the rest.
     */
    public LotteryDao(DaoConfig config) {
        super(config);
        Object[] objArr = new Object[]{config};
        ChangeQuickRedirect changeQuickRedirect = LotteryDao.changeQuickRedirect;
        // Robust hot-patch hook: a loaded patch takes over the method body
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "81e56f796f149b7016bc33b2530706e3", 4611686018427387904L)) {
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "81e56f796f149b7016bc33b2530706e3");
    }

    /**
     * Same as the one-argument constructor but also hands the session to the base class.
     */
    public LotteryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        Object[] objArr = new Object[]{config, daoSession};
        ChangeQuickRedirect changeQuickRedirect = LotteryDao.changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "db78735e3bdfd38b35ba9cc4e97b4f42", 4611686018427387904L)) {
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "db78735e3bdfd38b35ba9cc4e97b4f42");
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The boolean is boxed as a Byte, 1 or 0, so it can travel in the Object array given to
        // the patch hook.
        Object[] objArr = new Object[]{db, Byte.valueOf(ifNotExists ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = LotteryDao.changeQuickRedirect;
        // Being static, this passes null for the instance and true for the static flag, unlike the
        // instance methods.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "e0f5f3506c0ceb3cbe0333c5e172ea05", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "e0f5f3506c0ceb3cbe0333c5e172ea05");
            return;
        }
        StringBuilder append = new StringBuilder().append("CREATE TABLE ");
        // With ifNotExists true, calling this on an existing table does nothing instead of failing
        // with an SQL error.
        append.append(ifNotExists ? "IF NOT EXISTS " : "");
        // Column order here must match the Properties ordinals. ID is INTEGER PRIMARY KEY, so
        // SQLite treats it as the row id and fills it when the row is inserted with NULL there.
        // Long and Integer properties alike become INTEGER columns.
        append.append("'lottery' (").append("'ID' INTEGER PRIMARY KEY ,").append("'TITLE' TEXT,").append("'TIME' INTEGER,").append("'SOURCE' TEXT,").append("'OPTURL' TEXT,").append("'DID' INTEGER,").append("'CODE' INTEGER,").append("'OPT' TEXT,").append("'IMGURL' TEXT,").append("'POIID' INTEGER,").append("'STATUS' INTEGER,").append("'TYPE' INTEGER,").append("'LOTTERYTIME' TEXT,").append("'ISRUN' INTEGER,").append("'ISWIN' INTEGER,").append("'ISUSEFREECARD' INTEGER,").append("'WINNUM' INTEGER);");
        db.execSQL(append.toString());
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        Object[] objArr = new Object[]{db, Byte.valueOf(ifExists ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = LotteryDao.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "e2dd8bc3d04ae0b08a6e7eeaef4a8d5e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "e2dd8bc3d04ae0b08a6e7eeaef4a8d5e");
            return;
        }
        StringBuilder append = new StringBuilder().append("DROP TABLE ");
        // With ifExists false and no such table, execSQL throws an SQLException.
        append.append(ifExists ? "IF EXISTS " : "").append("'lottery'");
        db.execSQL(append.toString());
    }

    /**
     * Fills one statement with the entity's fields, each at its property ordinal + 1 because
     * SQLite parameters start at 1; for example Status, ordinal 10, binds at index 11.
     */
    public void bindValues(SQLiteStatement stmt, Lottery entity) {
        Object[] objArr = new Object[]{stmt, entity};
        ChangeQuickRedirect changeQuickRedirect = LotteryDao.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "206f45ba8685d82ad1fb627ba272f942", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "206f45ba8685d82ad1fb627ba272f942");
            return;
        }
        // Clearing first stops a reused statement from keeping the previous entity's values, so a
        // null field that is skipped below binds as SQL NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id stays unbound, and therefore NULL, letting SQLite assign the primary key on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(3, time);
        }
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(4, source);
        }
        String opturl = entity.getOpturl();
        if (opturl != null) {
            stmt.bindString(5, opturl);
        }
        Long did = entity.getDid();
        if (did != null) {
            stmt.bindLong(6, did);
        }
        Long code = entity.getCode();
        if (code != null) {
            stmt.bindLong(7, code);
        }
        String opt = entity.getOpt();
        if (opt != null) {
            stmt.bindString(8, opt);
        }
        String imgurl = entity.getImgurl();
        if (imgurl != null) {
            stmt.bindString(9, imgurl);
        }
        Long poiid = entity.getPoiid();
        if (poiid != null) {
            stmt.bindLong(10, poiid);
        }
        Integer status = entity.getStatus();
        if (status != null) {
            // The Integer is widened to long for bindLong; every int fits, so no value changes.
            stmt.bindLong(11, (long) status.intValue());
        }
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(12, (long) type.intValue());
        }
        String lotterytime = entity.getLotterytime();
        if (lotterytime != null) {
            stmt.bindString(13, lotterytime);
        }
        Integer isrun = entity.getIsrun();
        if (isrun != null) {
            stmt.bindLong(14, (long) isrun.intValue());
        }
        Integer iswin = entity.getIswin();
        if (iswin != null) {
            stmt.bindLong(15, (long) iswin.intValue());
        }
        Integer isusefreecard = entity.getIsusefreecard();
        if (isusefreecard != null) {
            stmt.bindLong(16, (long) isusefreecard.intValue());
        }
        Integer winnum = entity.getWinnum();
        if (winnum != null) {
            stmt.bindLong(17, (long) winnum.intValue());
        }
    }

    /**
     * Reads only the ID column at offset + 0 and returns null for SQL NULL, where getLong alone
     * would report 0.
     */
    public Long readKey(Cursor cursor, int offset) {
        Object[] objArr = new Object[]{cursor, Integer.valueOf(offset)};
        ChangeQuickRedirect changeQuickRedirect = LotteryDao.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "83c86e1be99360c2bc9f2cdfd2d26814", 4611686018427387904L) ? (Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "83c86e1be99360c2bc9f2cdfd2d26814") : cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0));
    }

    /**
     * Builds a new Lottery from one row, passing the seventeen columns to the constructor in
     * ordinal order; offset shifts them all, so with offset 3 the TITLE value comes from column 4.
     */
    public Lottery readEntity(Cursor cursor, int offset) {
        Object[] objArr = new Object[]{cursor, Integer.valueOf(offset)};
        ChangeQuickRedirect changeQuickRedirect = LotteryDao.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9f3632df300e417ea0b81a3f5ac991d4", 4611686018427387904L)) {
            return (Lottery) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9f3632df300e417ea0b81a3f5ac991d4");
        }
        // Each isNull check keeps a NULL column as a null field instead of the 0 that getLong or
        // getInt would return.
        Lottery lottery = new Lottery(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)), cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), cursor.isNull(offset + 2) ? null : Long.valueOf(cursor.getLong(offset + 2)), cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), cursor.isNull(offset + 5) ? null : Long.valueOf(cursor.getLong(offset + 5)), cursor.isNull(offset + 6) ? null : Long.valueOf(cursor.getLong(offset + 6)), cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), cursor.isNull(offset + 9) ? null : Long.valueOf(cursor.getLong(offset + 9)), cursor.isNull(offset + 10) ? null : Integer.valueOf(cursor.getInt(offset + 10)), cursor.isNull(offset + 11) ? null : Integer.valueOf(cursor.getInt(offset + 11)), cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), cursor.isNull(offset + 13) ? null : Integer.valueOf(cursor.getInt(offset + 13)), cursor.isNull(offset + 14) ? null : Integer.valueOf(cursor.getInt(offset + 14)), cursor.isNull(offset + 15) ? null : Integer.valueOf(cursor.getInt(offset + 15)), cursor.isNull(offset + 16) ? null : Integer.valueOf(cursor.getInt(offset + 16)));
        return lottery;
    }

    /**
     * Overwrites every field of an existing entity from the row, with the same offset + ordinal
     * mapping as the other readEntity. A NULL column resets its field to null rather than keeping
     * the old value.
     */
    public void readEntity(Cursor cursor, Lottery entity, int offset) {
        Object[] objArr = new Object[]{cursor, entity, Integer.valueOf(offset)};
        ChangeQuickRedirect changeQuickRedirect = LotteryDao.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "196c4ff4b3175927b7a61f7171c96050", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "196c4ff4b3175927b7a61f7171c96050");
            return;
        }
        entity.setId(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTime(cursor.isNull(offset + 2) ? null : Long.valueOf(cursor.getLong(offset + 2)));
        entity.setSource(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOpturl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDid(cursor.isNull(offset + 5) ? null : Long.valueOf(cursor.getLong(offset + 5)));
        entity.setCode(cursor.isNull(offset + 6) ? null : Long.valueOf(cursor.getLong(offset + 6)));
        entity.setOpt(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setImgurl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPoiid(cursor.isNull(offset + 9) ? null : Long.valueOf(cursor.getLong(offset + 9)));
        entity.setStatus(cursor.isNull(offset + 10) ? null : Integer.valueOf(cursor.getInt(offset + 10)));
        entity.setType(cursor.isNull(offset + 11) ? null : Integer.valueOf(cursor.getInt(offset + 11)));
        entity.setLotterytime(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setIsrun(cursor.isNull(offset + 13) ? null : Integer.valueOf(cursor.getInt(offset + 13)));
        entity.setIswin(cursor.isNull(offset + 14) ? null : Integer.valueOf(cursor.getInt(offset + 14)));
        entity.setIsusefreecard(cursor.isNull(offset + 15) ? null : Integer.valueOf(cursor.getInt(offset + 15)));
        entity.setWinnum(cursor.isNull(offset + 16) ? null : Integer.valueOf(cursor.getInt(offset + 16)));
    }

    /**
     * Writes the row id of an inserted row into the entity and returns it as the key, so an entity
     * inserted with a null id ends up holding the generated value; rowId 42 gives id 42.
     */
    public Long updateKeyAfterInsert(Lottery entity, long rowId) {
        Object[] objArr = new Object[]{entity, Long.valueOf(rowId)};
        ChangeQuickRedirect changeQuickRedirect = LotteryDao.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "188978387e103d6e30da6540b14fc1df", 4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "188978387e103d6e30da6540b14fc1df");
        }
        entity.setId(Long.valueOf(rowId));
        return Long.valueOf(rowId);
    }

    /**
     * A null entity yields null instead of throwing; otherwise this returns the id, which is still
     * null for an entity whose key has not been set.
     */
    public Long getKey(Lottery entity) {
        Object[] objArr = new Object[]{entity};
        ChangeQuickRedirect changeQuickRedirect = LotteryDao.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "988283df1e4fb377291b4e8fb7fc3c58", 4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "988283df1e4fb377291b4e8fb7fc3c58");
        }
        return entity != null ? entity.getId() : null;
    }

    /**
     * Always true, telling the base class that Lottery entities may be updated.
     */
    public boolean isEntityUpdateable() {
        return true;
    }
}
