/*
 * Maps Business objects to rows of the SQLite table business through the de.greenrobot.dao
 * AbstractDao base class. The static createTable and dropTable build and run DDL. bindValues
 * writes an entity's nine fields into a prepared statement, while readKey and the two readEntity
 * methods pull them back out of a cursor. All of them rely on one fixed column order, the same as
 * the Property ordinals: ID, URIKEY, CONTENT, MODIFY_TIME, BUSINESS_TYPE, COUNT, SHORT_TITLE,
 * LONG_TITLE, TIME_FOR_SORT. Each constructor and method except isEntityUpdateable first asks
 * PatchProxy.isSupport about the static changeQuickRedirect, and when it accepts, passes the
 * arguments to accessDispatch and skips its own body.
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

/**
 * The entity key type is Long, held in the ID column.
 */
public class BusinessDao extends AbstractDao<Business, Long> {
    /**
     * One static handle shared by every patch check in this class, so setting it affects all
     * instances and both static table methods at once.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TABLENAME = "business";

    /**
     * Each Property takes the 0-based column ordinal, Java type, field name, primary-key flag and
     * column name. The declarations here are alphabetical, not in ordinal order, and only Id is
     * flagged as the key.
     */
    public static class Properties {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final Property BusinessType = new Property(4, Integer.class, "businessType", false, "BUSINESS_TYPE");
        public static final Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public static final Property Count = new Property(5, Integer.class, "count", false, "COUNT");
        /**
         * Ordinal 0 matches cursor offset + 0 and bind index 1.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        public static final Property LongTitle = new Property(7, String.class, "longTitle", false, "LONG_TITLE");
        public static final Property ModifyTime = new Property(3, Long.class, "modifyTime", false, "MODIFY_TIME");
        public static final Property ShortTitle = new Property(6, String.class, "shortTitle", false, "SHORT_TITLE");
        public static final Property TimeForSort = new Property(8, Long.class, "timeForSort", false, "TIME_FOR_SORT");
        public static final Property Urikey = new Property(1, String.class, "urikey", false, "URIKEY");
    }

    public BusinessDao(DaoConfig daoConfig) {
        // Java requires super first, so the patch check only runs after the base DAO has been set
        // up from daoConfig.
        super(daoConfig);
        Object[] args = new Object[]{daoConfig};
        ChangeQuickRedirect changeQuickRedirect = BusinessDao.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "59a87a4c5dec67116035f61a957f31b7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "59a87a4c5dec67116035f61a957f31b7");
        }
    }

    /**
     * Same as the one-argument form, but the session is also handed to AbstractDao.
     */
    public BusinessDao(DaoConfig daoConfig, DaoSession daoSession) {
        super(daoConfig, daoSession);
        Object[] args = new Object[]{daoConfig, daoSession};
        ChangeQuickRedirect changeQuickRedirect = BusinessDao.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "7bad7d2037be82b14da81fa453739080", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "7bad7d2037be82b14da81fa453739080");
        }
    }

    public static void createTable(SQLiteDatabase database, boolean ifNotExists) {
        // PatchProxy takes an Object array, so the boolean is boxed as a Byte: 1 for true, 0 for
        // false.
        Object[] args = new Object[]{database, new Byte(ifNotExists ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = BusinessDao.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "a0ad0a23b30be0dcee6f5de605f64989", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "a0ad0a23b30be0dcee6f5de605f64989");
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("CREATE TABLE ");
        // With ifNotExists true, the SQL reads CREATE TABLE IF NOT EXISTS 'business' (...), so
        // running it on an existing table does nothing instead of failing.
        stringBuilder.append(ifNotExists ? "IF NOT EXISTS " : "");
        stringBuilder.append("'business' (");
        // INTEGER PRIMARY KEY makes ID the SQLite row id, which updateKeyAfterInsert depends on.
        // AUTOINCREMENT keeps ids of deleted rows from being handed out again.
        stringBuilder.append("'ID' INTEGER PRIMARY KEY AUTOINCREMENT ,");
        // The order of these columns must stay in step with the Property ordinals, the bindValues
        // indexes and the readEntity offsets. Adding a column in the middle shifts all three.
        stringBuilder.append("'URIKEY' TEXT,");
        stringBuilder.append("'CONTENT' TEXT,");
        stringBuilder.append("'MODIFY_TIME' INTEGER,");
        stringBuilder.append("'BUSINESS_TYPE' INTEGER,");
        stringBuilder.append("'COUNT' INTEGER,");
        stringBuilder.append("'SHORT_TITLE' TEXT,");
        stringBuilder.append("'LONG_TITLE' TEXT,");
        stringBuilder.append("'TIME_FOR_SORT' INTEGER);");
        database.execSQL(stringBuilder.toString());
    }

    public static void dropTable(SQLiteDatabase database, boolean ifExists) {
        Object[] args = new Object[]{database, new Byte(ifExists ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = BusinessDao.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "9811154ffb0afb04f13afd5a84f6d6d5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "9811154ffb0afb04f13afd5a84f6d6d5");
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("DROP TABLE ");
        // Without IF EXISTS, dropping a table that is not there makes execSQL throw.
        stringBuilder.append(ifExists ? "IF EXISTS " : "");
        stringBuilder.append("'business'");
        database.execSQL(stringBuilder.toString());
    }

    @Override
    public void bindValues(SQLiteStatement statement, Business business) {
        Object[] args = new Object[]{statement, business};
        ChangeQuickRedirect changeQuickRedirect = BusinessDao.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "4c260b189ae78ffdd7f3de15dfa3c5bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "4c260b189ae78ffdd7f3de15dfa3c5bd");
            return;
        }
        // If the statement is reused, clearing first stops a field that is null now from keeping
        // the value bound for the previous entity.
        statement.clearBindings();
        Long id = business.getId();
        // Bind indexes are 1-based, one above the Property ordinal. A null id leaves parameter 1
        // NULL, and in an insert SQLite then assigns the next id to the INTEGER PRIMARY KEY
        // column.
        if (id != null) {
            statement.bindLong(1, id.longValue());
        }
        String urikey = business.getUrikey();
        if (urikey != null) {
            statement.bindString(2, urikey);
        }
        String content = business.getContent();
        if (content != null) {
            statement.bindString(3, content);
        }
        Long modifyTime = business.getModifyTime();
        if (modifyTime != null) {
            statement.bindLong(4, modifyTime.longValue());
        }
        Integer businessType = business.getBusinessType();
        if (businessType != null) {
            // The Integer is widened to long for binding; readEntity narrows it back with getInt.
            statement.bindLong(5, businessType.intValue());
        }
        Integer count = business.getCount();
        if (count != null) {
            statement.bindLong(6, count.intValue());
        }
        String shortTitle = business.getShortTitle();
        if (shortTitle != null) {
            statement.bindString(7, shortTitle);
        }
        String longTitle = business.getLongTitle();
        if (longTitle != null) {
            statement.bindString(8, longTitle);
        }
        Long timeForSort = business.getTimeForSort();
        if (timeForSort != null) {
            statement.bindLong(9, timeForSort.longValue());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        Object[] args = new Object[]{cursor, new Integer(offset)};
        ChangeQuickRedirect changeQuickRedirect = BusinessDao.changeQuickRedirect;
        // ID is the first of the entity's columns, so the key is read at offset + 0. A NULL column
        // gives a null key.
        return PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c0a910dd85fab6f872daf86f0f89150b", 4611686018427387904L) ? (Long) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "c0a910dd85fab6f872daf86f0f89150b") : cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0));
    }

    @Override
    public Business readEntity(Cursor cursor, int offset) {
        Object[] args = new Object[]{cursor, new Integer(offset)};
        ChangeQuickRedirect changeQuickRedirect = BusinessDao.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "e0a49e08835583dc909532d705b6c1d0", 4611686018427387904L)) {
            return (Business) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "e0a49e08835583dc909532d705b6c1d0");
        }
        // Reads nine consecutive columns starting at offset, so the entity's columns can sit
        // anywhere in a wider cursor. For example, with offset 3, CONTENT comes from cursor column
        // 5 and TIME_FOR_SORT from column 11. Each column is tested with isNull first, so a NULL
        // cell becomes null rather than a number.
        Business business = new Business(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)), cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), cursor.isNull(offset + 3) ? null : Long.valueOf(cursor.getLong(offset + 3)), cursor.isNull(offset + 4) ? null : Integer.valueOf(cursor.getInt(offset + 4)), cursor.isNull(offset + 5) ? null : Integer.valueOf(cursor.getInt(offset + 5)), cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), cursor.isNull(offset + 8) ? null : Long.valueOf(cursor.getLong(offset + 8)));
        return business;
    }

    @Override
    public void readEntity(Cursor cursor, Business business, int offset) {
        Object[] args = new Object[]{cursor, business, new Integer(offset)};
        ChangeQuickRedirect changeQuickRedirect = BusinessDao.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "bc05561c321a033048adcfb1bf9d11e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "bc05561c321a033048adcfb1bf9d11e5");
            return;
        }
        // Fills an existing object in place, using the same column layout as the other readEntity.
        // Every field is overwritten, so NULL columns clear values the object already held.
        business.setId(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)));
        business.setUrikey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        business.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        business.setModifyTime(cursor.isNull(offset + 3) ? null : Long.valueOf(cursor.getLong(offset + 3)));
        business.setBusinessType(cursor.isNull(offset + 4) ? null : Integer.valueOf(cursor.getInt(offset + 4)));
        business.setCount(cursor.isNull(offset + 5) ? null : Integer.valueOf(cursor.getInt(offset + 5)));
        business.setShortTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        business.setLongTitle(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        business.setTimeForSort(cursor.isNull(offset + 8) ? null : Long.valueOf(cursor.getLong(offset + 8)));
    }

    @Override
    public Long updateKeyAfterInsert(Business business, long rowId) {
        Object[] args = new Object[]{business, new Long(rowId)};
        ChangeQuickRedirect changeQuickRedirect = BusinessDao.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "429d82afe8d6f955e86c052c69f45bf5", 4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "429d82afe8d6f955e86c052c69f45bf5");
        }
        // The rowId from the insert becomes the entity's id because ID is the row id alias. The
        // same value is returned as the key.
        business.setId(Long.valueOf(rowId));
        return Long.valueOf(rowId);
    }

    @Override
    public Long getKey(Business business) {
        Object[] args = new Object[]{business};
        ChangeQuickRedirect changeQuickRedirect = BusinessDao.changeQuickRedirect;
        // A null entity gives a null key instead of an exception.
        return PatchProxy.isSupport(args, this, changeQuickRedirect, false, "de02101efb670d9b3955c2dbabcd3f37", 4611686018427387904L) ? (Long) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "de02101efb670d9b3955c2dbabcd3f37") : business != null ? business.getId() : null;
    }

    @Override
    public boolean isEntityUpdateable() {
        // Returns true with no patch check, so the base DAO treats Business rows as changeable
        // through update calls.
        return true;
    }
}
