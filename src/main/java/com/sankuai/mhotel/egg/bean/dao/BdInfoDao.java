/*
 * Maps BdInfo entities to the BD_INFO table through greenDAO's AbstractDao, with three nullable
 * columns and no primary key column. bindValues copies an entity into a statement at 1-based
 * indexes 1 to 3, while both readEntity methods read the same columns back at cursor positions
 * offset to offset+2, all in CREATE TABLE order. The key type is Void, and readKey, getKey and
 * updateKeyAfterInsert always return null without the PatchProxy check, so rows of this table are
 * never identified by a key. The other methods except the constructors and isEntityUpdateable
 * defer to PatchProxy when changeQuickRedirect is set and it reports support.
 */
package com.sankuai.mhotel.egg.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

public class BdInfoDao extends AbstractDao<BdInfo, Void> {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Must stay equal to the name written literally in createTable and dropTable, which do not
     * read this constant.
     */
    public static final String TABLENAME = "BD_INFO";

    public BdInfoDao(DaoConfig config) {
        super(config);
    }
    
    public BdInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
         if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{db, new Boolean(ifNotExists)}, null, changeQuickRedirect, true, 18932)) {
             PatchProxy.accessDispatchVoid(new Object[]{db, new Boolean(ifNotExists)}, null, changeQuickRedirect, true, 18932);
         } else {
            // IF NOT EXISTS makes repeated creation do nothing; without it an existing table makes
            // execSQL throw an SQLException.
            String constraint = ifNotExists? "IF NOT EXISTS ": "";
            // No column is declared PRIMARY KEY or NOT NULL, so duplicate rows and rows of all
            // NULLs are accepted.
            db.execSQL("CREATE TABLE " + constraint + "'BD_INFO' (" +
                    "'BD_ID' INTEGER," + // 0: bdId
                    "'NAME' TEXT," + // 1: name
                    "'MOBILE' TEXT);"); // 2: mobile
         }
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
         if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{db, new Boolean(ifExists)}, null, changeQuickRedirect, true, 18933)) {
             PatchProxy.accessDispatchVoid(new Object[]{db, new Boolean(ifExists)}, null, changeQuickRedirect, true, 18933);
         } else {
            // With ifExists false, a missing table makes execSQL throw.
            String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BD_INFO'";
            db.execSQL(sql);
         }
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BdInfo entity) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{stmt, entity}, this, changeQuickRedirect, false, 18934)) {
            PatchProxy.accessDispatchVoid(new Object[]{stmt, entity}, this, changeQuickRedirect, false, 18934);
        } else {
            // Clearing first makes each field skipped below as null bind as NULL rather than a
            // value left from an earlier use of the statement.
            stmt.clearBindings();
     
            // bdId is a boxed Long; with bdId 42, name null and a mobile set, index 1 gets 42,
            // index 2 stays NULL and index 3 gets the mobile.
            Long bdId = entity.getBdId();
            if (bdId != null) {
                stmt.bindLong(1, bdId);
            }
     
            String name = entity.getName();
            if (name != null) {
                stmt.bindString(2, name);
            }
     
            String mobile = entity.getMobile();
            if (mobile != null) {
                stmt.bindString(3, mobile);
            }
            
        }
    }

    /**
     * There is no key column, so the cursor is not read and the key is always null.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public BdInfo readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal; a NULL BD_ID stays null instead of
        // becoming a number because isNull is checked before getLong.
        return changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 18946) ? (BdInfo) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 18946) : new BdInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // bdId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // mobile
        );
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BdInfo entity, int offset) {
         if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, 18937)) {
             PatchProxy.accessDispatchVoid(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, 18937);
         } else {
            // Refills an existing entity using the same positions and NULL rules as the
            // constructor form above.
            entity.setBdId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
            entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
            entity.setMobile(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
         }
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(BdInfo entity, long rowId) {
        // The SQLite rowId is discarded, since the entity has no key field to receive it.
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(BdInfo entity) {
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /**
    * Properties
    */
    public static class Properties {

            /**
             * All three properties carry a primary-key flag of false, matching a table with no
             * primary key; ordinals equal the column positions.
             */
            public final static Property BdId = new Property(0, Long.class, "bdId", false, "BD_ID");

            public final static Property Name = new Property(1, String.class, "name", false, "NAME");

            public final static Property Mobile = new Property(2, String.class, "mobile", false, "MOBILE");
    }
}
