/*
 * Maps DealAlbumRequest objects to rows of the DEAL_ALBUM_REQUEST SQLite table for greenDAO's
 * AbstractDao. bindValues writes an entity into a statement, readKey and both readEntity methods
 * turn a cursor row back into a key or an entity, and updateKeyAfterInsert copies the generated
 * row id into the entity. The column order fixed in Properties, with id at 0 and lastModified at
 * 1, is the order that the bind parameters and cursor offsets assume. Every method except
 * isEntityUpdateable first offers its call to PatchProxy through changeQuickRedirect.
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

public class DealAlbumRequestDao extends AbstractDao<DealAlbumRequest, Long> {
    public static final String TABLENAME = "DEAL_ALBUM_REQUEST";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The first Property argument is the column ordinal, and true on Id marks it as the primary
     * key stored in _id.
     */
    public static class Properties {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property LastModified = new Property(1, Long.class, "lastModified", false, "LAST_MODIFIED");
    }

    public DealAlbumRequestDao(DaoConfig daoConfig) {
        super(daoConfig);
        Object[] args = {daoConfig};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "cb43edecee703916138603fa52eb5a53", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "cb43edecee703916138603fa52eb5a53");
        }
    }

    /**
     * The superclass constructor runs before the hook check, so a dispatched call cannot skip it.
     */
    public DealAlbumRequestDao(DaoConfig daoConfig, DaoSession daoSession) {
        super(daoConfig, daoSession);
        Object[] args = {daoConfig, daoSession};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "e8e996f3eb3d8a33877c0b231d7f191e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "e8e996f3eb3d8a33877c0b231d7f191e");
        }
    }

    public static void createTable(SQLiteDatabase database, boolean ifNotExists) {
        // The boolean is boxed as a Byte of 1 or 0 to fit the Object array; static methods pass
        // null as the instance and true as the static flag.
        Object[] args = {database, new Byte(ifNotExists ? (byte) 1 : 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "d69e3be71df2fe509d6be82894811b35", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "d69e3be71df2fe509d6be82894811b35");
        } else {
            // With ifNotExists true this becomes CREATE TABLE IF NOT EXISTS, which does nothing on
            // an existing table instead of failing; an INTEGER PRIMARY KEY lets SQLite assign the
            // row id when none is bound.
            database.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "'DEAL_ALBUM_REQUEST' ('_id' INTEGER PRIMARY KEY ,'LAST_MODIFIED' INTEGER);");
        }
    }

    public static void dropTable(SQLiteDatabase database, boolean ifExists) {
        Object[] args = {database, new Byte(ifExists ? (byte) 1 : 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "affa3e04bfb994deaa52a6b5334bf0d6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "affa3e04bfb994deaa52a6b5334bf0d6");
            return;
        }
        // Without IF EXISTS, dropping a table that is not there makes execSQL throw.
        StringBuilder sb = new StringBuilder();
        sb.append("DROP TABLE ");
        sb.append(ifExists ? "IF EXISTS " : "");
        sb.append("'DEAL_ALBUM_REQUEST'");
        database.execSQL(sb.toString());
    }

    @Override
    public void bindValues(SQLiteStatement statement, DealAlbumRequest dealAlbumRequest) {
        Object[] args = {statement, dealAlbumRequest};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "1650324e44a5cb17ef6d598d29e46586", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "1650324e44a5cb17ef6d598d29e46586");
            return;
        }
        // Null fields are skipped rather than bound, so clearing first makes them SQL NULL instead
        // of a value left over from the previous entity; a null id thus lets SQLite choose the
        // key.
        statement.clearBindings();
        Long id = dealAlbumRequest.getId();
        if (id != null) {
            statement.bindLong(1, id.longValue());
        }
        Long lastModified = dealAlbumRequest.getLastModified();
        if (lastModified != null) {
            statement.bindLong(2, lastModified.longValue());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        Object[] args = {cursor, new Integer(offset)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "767bc92e9a303d3bac6161a8e2cc2ba6", 4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(args, this, redirect, false, "767bc92e9a303d3bac6161a8e2cc2ba6");
        }
        // offset is where this entity's columns start in the row, so the key sits at offset + 0; a
        // NULL column gives null, not 0.
        int idIndex = offset + 0;
        return cursor.isNull(idIndex) ? null : Long.valueOf(cursor.getLong(idIndex));
    }

    @Override
    public DealAlbumRequest readEntity(Cursor cursor, int offset) {
        Object[] args = {cursor, new Integer(offset)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "1b37ddec73632000936c483ab3616594", 4611686018427387904L)) {
            return (DealAlbumRequest) PatchProxy.accessDispatch(args, this, redirect, false, "1b37ddec73632000936c483ab3616594");
        }
        int idIndex = offset + 0;
        int lastModifiedIndex = offset + 1;
        // For offset 2, id is read from column 2 and lastModified from column 3, each null where
        // the column is NULL.
        return new DealAlbumRequest(cursor.isNull(idIndex) ? null : Long.valueOf(cursor.getLong(idIndex)), cursor.isNull(lastModifiedIndex) ? null : Long.valueOf(cursor.getLong(lastModifiedIndex)));
    }

    @Override
    public void readEntity(Cursor cursor, DealAlbumRequest dealAlbumRequest, int offset) {
        Object[] args = {cursor, dealAlbumRequest, new Integer(offset)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "78e6624443c96f750d284e22e2633f0e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "78e6624443c96f750d284e22e2633f0e");
            return;
        }
        int idIndex = offset + 0;
        int lastModifiedIndex = offset + 1;
        dealAlbumRequest.setId(cursor.isNull(idIndex) ? null : Long.valueOf(cursor.getLong(idIndex)));
        dealAlbumRequest.setLastModified(cursor.isNull(lastModifiedIndex) ? null : Long.valueOf(cursor.getLong(lastModifiedIndex)));
    }

    @Override
    public Long updateKeyAfterInsert(DealAlbumRequest dealAlbumRequest, long rowId) {
        Object[] args = {dealAlbumRequest, new Long(rowId)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "aa1966543d3eccf5c8030dbfa8406554", 4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(args, this, redirect, false, "aa1966543d3eccf5c8030dbfa8406554");
        }
        // Writes the row id from the insert back into the entity and returns it as the key; for
        // example, rowId 42 sets id to 42 and returns 42.
        dealAlbumRequest.setId(Long.valueOf(rowId));
        return Long.valueOf(rowId);
    }

    @Override
    public Long getKey(DealAlbumRequest dealAlbumRequest) {
        Object[] args = {dealAlbumRequest};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Returns null for a null entity, and otherwise the entity's id, which is itself null
        // until it is assigned or inserted.
        return PatchProxy.isSupport(args, this, redirect, false, "18497171d943bcd2c7d17318bf6b9eea", 4611686018427387904L) ? (Long) PatchProxy.accessDispatch(args, this, redirect, false, "18497171d943bcd2c7d17318bf6b9eea") : dealAlbumRequest != null ? dealAlbumRequest.getId() : null;
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }
}
