/*
 * Maps MerchantVCard objects to the two-column MERCHANT_VCARD table for greenDAO's AbstractDao;
 * the phone text is the primary key and the name is an optional text column. bindValues writes
 * phone and name by 1-based index, and readKey and the readEntity methods read them from a cursor
 * starting at an offset. getKey and updateKeyAfterInsert both return the phone. Since the caller
 * gives the phone, the row id from an insert is not stored in the entity. The static and
 * overridden methods, apart from isEntityUpdateable, hand off to a Robust patch when one claims
 * them.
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

public class MerchantVCardDao extends AbstractDao<MerchantVCard, String> {

    /**
     * Must equal the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "MERCHANT_VCARD";
    // Set by Robust when a hotfix patch is loaded; each method then dispatches to the patch.
    public static ChangeQuickRedirect changeQuickRedirect;

    public MerchantVCardDao(DaoConfig config) {
        super(config);
    }

    public MerchantVCardDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // PatchProxy gets null and true here because the method is static; the instance methods
        // below pass this and false.
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{db, new Boolean(ifNotExists)}, null, changeQuickRedirect, true, 19357)) {
            PatchProxy.accessDispatchVoid(new Object[]{db, new Boolean(ifNotExists)}, null, changeQuickRedirect, true, 19357);
            return;
        }
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // PHONE is TEXT PRIMARY KEY NOT NULL. Inserting a card with a null phone fails, and a
        // second card with the same phone conflicts with the first.
        db.execSQL("CREATE TABLE " + constraint + "'MERCHANT_VCARD' (" +
                "'PHONE' TEXT PRIMARY KEY NOT NULL ," + // 0: phone
                "'NAME' TEXT);"); // 1: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{db, new Boolean(ifExists)}, null, changeQuickRedirect, true, 19358)) {
            PatchProxy.accessDispatchVoid(new Object[]{db, new Boolean(ifExists)}, null, changeQuickRedirect, true, 19358);
            return;
        }
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MERCHANT_VCARD'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MerchantVCard entity) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{stmt, entity}, this, changeQuickRedirect, false, 19359)) {
            PatchProxy.accessDispatchVoid(new Object[]{stmt, entity}, this, changeQuickRedirect, false, 19359);
            return;
        }
        // Clearing first turns a null name into NULL, instead of a name left on this reused
        // statement from an earlier card.
        stmt.clearBindings();

        String phone = entity.getPhone();
        if (phone != null) {
            // Bind index is column index plus 1: phone (column 0) binds at 1, and name (column 1)
            // binds at 2.
            stmt.bindString(1, phone);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 19370)) {
            return (String) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 19370);
        }
        // Reads only the phone column, at offset plus 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MerchantVCard readEntity(Cursor cursor, int offset) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 19371)) {
            return (MerchantVCard) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 19371);
        }
        // With offset 2, phone comes from column 2 and name from column 3.
        MerchantVCard entity = new MerchantVCard( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // phone
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // name
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MerchantVCard entity, int offset) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, 19362)) {
            PatchProxy.accessDispatchVoid(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, 19362);
            return;
        }
        // Both fields are overwritten, so a NULL name clears any name the entity held.
        entity.setPhone(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(MerchantVCard entity, long rowId) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, 19363)) {
            return (String) PatchProxy.accessDispatch(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, 19363);
        }
        // rowId is ignored; the caller-supplied phone is the key.
        return entity.getPhone();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(MerchantVCard entity) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{entity}, this, changeQuickRedirect, false, 19364)) {
            return (String) PatchProxy.accessDispatch(new Object[]{entity}, this, changeQuickRedirect, false, 19364);
        }
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getPhone();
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
     * Properties of entity MerchantVCard.<br/>
     * Can be used for referencing column names.
    */
    public static class Properties{
    
        /**
         * Index 0 and the true primary-key flag mirror PHONE being the first column and the key in
         * createTable.
         */
        public final static Property Phone = new Property(0, String.class, "phone", true, "PHONE");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
    };
}
