/*
 * Maps Balance entities to the SQLite table balance through the greenDAO AbstractDao contract. The
 * static createTable and dropTable methods manage the schema, bindValues writes an entity's five
 * fields into a statement, and both readEntity forms read them back from a cursor row. Column
 * order is shared by four things: the CREATE TABLE text, the Properties ordinals, the 1-based bind
 * indexes and the cursor offsets, so all four must change together. The table has no primary key
 * and the key type is Void, so readKey, getKey and updateKeyAfterInsert all return null.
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

public class BalanceDao extends AbstractDao<Balance, Void> {
    /**
     * Static redirect passed to every PatchProxy check in this class; when isSupport accepts a
     * call, accessDispatch handles it and the local body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TABLENAME = "balance";

    /**
     * Column metadata where the first argument is the ordinal, equal to the column's position in
     * CREATE TABLE and its cursor offset; the false flag marks no column as primary key.
     */
    public static class Properties {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final Property Detail = new Property(0, String.class, "detail", false, "DETAIL");
        /**
         * VALUE is a boxed Double so a missing amount can stay null instead of 0.0.
         */
        public static final Property Value = new Property(1, Double.class, "value", false, "VALUE");
        public static final Property Time = new Property(2, String.class, "time", false, "TIME");
        public static final Property Status = new Property(3, String.class, "status", false, "STATUS");
        public static final Property Withdrawid = new Property(4, Long.class, "withdrawid", false, "WITHDRAWID");
    }

    /**
     * super(config) runs before the PatchProxy check, as Java requires, so the base DAO is set up
     * whether or not a redirect takes the call.
     */
    public BalanceDao(DaoConfig config) {
        super(config);
        Object[] objArr = new Object[]{config};
        ChangeQuickRedirect changeQuickRedirect = BalanceDao.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c93bcd16d46259209c8a913731d93754", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c93bcd16d46259209c8a913731d93754");
        }
    }

    public BalanceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        Object[] objArr = new Object[]{config, daoSession};
        ChangeQuickRedirect changeQuickRedirect = BalanceDao.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "41476adb79a35116ce6a4132e9c58bb4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "41476adb79a35116ce6a4132e9c58bb4");
        }
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, so it fits the Object[]
        // handed to PatchProxy.
        Object[] objArr = new Object[]{db, new Byte(ifNotExists ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect = BalanceDao.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "e7b07020675c8a031f4b128790020c61", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "e7b07020675c8a031f4b128790020c61");
            return;
        }
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS 'balance' (...) and
        // does nothing if the table exists; with false a second run makes execSQL throw.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'balance' ('DETAIL' TEXT,'VALUE' REAL,'TIME' TEXT,'STATUS' TEXT,'WITHDRAWID' INTEGER);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        Object[] objArr = new Object[]{db, new Byte(ifExists ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect = BalanceDao.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "effe3265a11403db826e7f7eaa5a7e17", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "effe3265a11403db826e7f7eaa5a7e17");
        } else {
            // ifExists true gives DROP TABLE IF EXISTS 'balance', which stays quiet when the table
            // is absent.
            db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'balance'");
        }
    }

    @Override
    public void bindValues(SQLiteStatement stmt, Balance entity) {
        Object[] objArr = new Object[]{stmt, entity};
        ChangeQuickRedirect changeQuickRedirect = BalanceDao.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "dae7dad67c127a0039d516901d845835", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "dae7dad67c127a0039d516901d845835");
            return;
        }
        // Clearing first matters if the statement is reused: a null field skipped below must bind
        // as NULL, not keep the previous entity's value at that index.
        stmt.clearBindings();
        String detail = entity.getDetail();
        if (detail != null) {
            // Bind indexes are 1-based, so DETAIL at ordinal 0 binds at 1 and WITHDRAWID at
            // ordinal 4 binds at 5.
            stmt.bindString(1, detail);
        }
        Double value = entity.getValue();
        if (value != null) {
            stmt.bindDouble(2, value.doubleValue());
        }
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(3, time);
        }
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(4, status);
        }
        Long withdrawid = entity.getWithdrawid();
        if (withdrawid != null) {
            stmt.bindLong(5, withdrawid.longValue());
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // The table has no key column, so there is nothing to read.
        return null;
    }

    @Override
    public Balance readEntity(Cursor cursor, int offset) {
        Object[] objArr = new Object[]{cursor, new Integer(offset)};
        ChangeQuickRedirect changeQuickRedirect = BalanceDao.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0367447ab5894696ad1cdd7c643cc608", 4611686018427387904L)) {
            return (Balance) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0367447ab5894696ad1cdd7c643cc608");
        }
        // Each column is tested with isNull first because getDouble and getLong give 0 for SQL
        // NULL; a row with VALUE NULL thus yields value null, not 0.0. The argument order must
        // match columns offset+0 through offset+4.
        Balance entity = new Balance(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), cursor.isNull(offset + 1) ? null : Double.valueOf(cursor.getDouble(offset + 1)), cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), cursor.isNull(offset + 4) ? null : Long.valueOf(cursor.getLong(offset + 4)));
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Balance entity, int offset) {
        Object[] objArr = new Object[]{cursor, entity, new Integer(offset)};
        ChangeQuickRedirect changeQuickRedirect = BalanceDao.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "05222f0a50ee7998bbe2f2fcfd2de1c4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "05222f0a50ee7998bbe2f2fcfd2de1c4");
            return;
        }
        // Fills an existing entity in place with the same null handling, overwriting every field,
        // null included.
        entity.setDetail(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setValue(cursor.isNull(offset + 1) ? null : Double.valueOf(cursor.getDouble(offset + 1)));
        entity.setTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStatus(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setWithdrawid(cursor.isNull(offset + 4) ? null : Long.valueOf(cursor.getLong(offset + 4)));
    }

    @Override
    public Void updateKeyAfterInsert(Balance entity, long rowId) {
        // rowId is ignored because Balance has no key field to receive it.
        return null;
    }

    @Override
    public Void getKey(Balance entity) {
        return null;
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }
}
