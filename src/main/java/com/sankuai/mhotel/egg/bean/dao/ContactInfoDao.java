/*
 * Maps ContactInfo entities to the CONTACT_INFO table through greenDAO's AbstractDao, keyed by the
 * text UNIT_ID. The ten columns keep one order everywhere: CREATE TABLE, bind indexes 1 to 10 in
 * bindValues, cursor positions offset to offset+9 in both readEntity methods, and Properties
 * ordinals 0 to 9. Object-typed fields are bound only when non-null and read through an isNull
 * check, while the primitive pubid, uid and type map to NOT NULL columns and are always bound and
 * read directly. Every method except the constructors and isEntityUpdateable first lets PatchProxy
 * take over the call when changeQuickRedirect is set and PatchProxy reports support.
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

public class ContactInfoDao extends AbstractDao<ContactInfo, String> {

    /**
     * Null unless set from outside; each guarded method then asks PatchProxy.isSupport whether to
     * run its own body or delegate the call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Equal to the literal table name in createTable and dropTable, which do not read this
     * constant, so a rename must touch all three.
     */
    public static final String TABLENAME = "CONTACT_INFO";

    public ContactInfoDao(DaoConfig config) {
        super(config);
    }
    
    public ContactInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
         // The same argument array, static flag and numeric constant are passed to isSupport and
         // accessDispatchVoid so both refer to the same call.
         if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{db, new Boolean(ifNotExists)}, null, changeQuickRedirect, true, 19042)) {
             PatchProxy.accessDispatchVoid(new Object[]{db, new Boolean(ifNotExists)}, null, changeQuickRedirect, true, 19042);
         } else {
            // IF NOT EXISTS makes a second call do nothing; with ifNotExists false an existing
            // table makes execSQL throw an SQLException.
            String constraint = ifNotExists? "IF NOT EXISTS ": "";
            // UNIT_ID is the primary key and PUBID, UID and TYPE are NOT NULL, so a row with a
            // NULL unitId is rejected; the other six text columns accept NULL.
            db.execSQL("CREATE TABLE " + constraint + "'CONTACT_INFO' (" +
                    "'UNIT_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: unitId
                    "'PUBID' INTEGER NOT NULL ," + // 1: pubid
                    "'UID' INTEGER NOT NULL ," + // 2: uid
                    "'NAME' TEXT," + // 3: name
                    "'MISNAME' TEXT," + // 4: misname
                    "'TYPE' INTEGER NOT NULL ," + // 5: type
                    "'IMGURL' TEXT," + // 6: imgurl
                    "'BIGIMGURL' TEXT," + // 7: bigimgurl
                    "'MOBILE' TEXT," + // 8: mobile
                    "'PHONENUM' TEXT);"); // 9: phonenum
         }
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
         if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{db, new Boolean(ifExists)}, null, changeQuickRedirect, true, 19043)) {
             PatchProxy.accessDispatchVoid(new Object[]{db, new Boolean(ifExists)}, null, changeQuickRedirect, true, 19043);
         } else {
            String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CONTACT_INFO'";
            db.execSQL(sql);
         }
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ContactInfo entity) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{stmt, entity}, this, changeQuickRedirect, false, 19044)) {
            PatchProxy.accessDispatchVoid(new Object[]{stmt, entity}, this, changeQuickRedirect, false, 19044);
        } else {
            // After clearing, unbound parameters are NULL, so a null unitId leaves index 1 NULL
            // and the NOT NULL primary key rejects the row instead of reusing an earlier value.
            stmt.clearBindings();
     
            String unitId = entity.getUnitId();
            if (unitId != null) {
                stmt.bindString(1, unitId);
            }
            // pubid and uid are primitive longs, so they are bound without a null check and always
            // fill their NOT NULL columns.
            stmt.bindLong(2, entity.getPubid());
            stmt.bindLong(3, entity.getUid());
     
            String name = entity.getName();
            if (name != null) {
                stmt.bindString(4, name);
            }
     
            String misname = entity.getMisname();
            if (misname != null) {
                stmt.bindString(5, misname);
            }
            // type is an int widened by bindLong and read back with getInt, so stored values stay
            // within int range.
            stmt.bindLong(6, entity.getType());
     
            // Each index is the column ordinal plus one: imgurl is ordinal 6 and binds at 7,
            // phonenum is ordinal 9 and binds at 10.
            String imgurl = entity.getImgurl();
            if (imgurl != null) {
                stmt.bindString(7, imgurl);
            }
     
            String bigimgurl = entity.getBigimgurl();
            if (bigimgurl != null) {
                stmt.bindString(8, bigimgurl);
            }
     
            String mobile = entity.getMobile();
            if (mobile != null) {
                stmt.bindString(9, mobile);
            }
     
            String phonenum = entity.getPhonenum();
            if (phonenum != null) {
                stmt.bindString(10, phonenum);
            }
            
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Only UNIT_ID, at offset, is read; a NULL there returns null.
        return changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 19055) ? (String) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 19055) : cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ContactInfo readEntity(Cursor cursor, int offset) {
        // For offset 0 the values come from columns 0 to 9; pubid, uid and type are read without
        // isNull because their columns are NOT NULL. The argument order must match the ContactInfo
        // constructor.
        return changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 19056) ? (ContactInfo) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 19056) : new ContactInfo(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // unitId
            cursor.getLong(offset + 1), // pubid
            cursor.getLong(offset + 2), // uid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // misname
            cursor.getInt(offset + 5), // type
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // imgurl
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // bigimgurl
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // mobile
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // phonenum
        );
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ContactInfo entity, int offset) {
         if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, 19047)) {
             PatchProxy.accessDispatchVoid(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, 19047);
         } else {
            // Same positions and NULL rules as the constructor form, writing into an existing
            // entity instead of creating one.
            entity.setUnitId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
            entity.setPubid(cursor.getLong(offset + 1));
            entity.setUid(cursor.getLong(offset + 2));
            entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
            entity.setMisname(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
            entity.setType(cursor.getInt(offset + 5));
            entity.setImgurl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
            entity.setBigimgurl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
            entity.setMobile(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
            entity.setPhonenum(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
         }
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(ContactInfo entity, long rowId) {
        // The rowId from the insert is ignored; the key is the unitId the entity already supplied,
        // returned as it is.
        return changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, 19048) ? (String) PatchProxy.accessDispatch(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, 19048) : entity.getUnitId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ContactInfo entity) {
        // A null entity returns a null key instead of throwing.
        return changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{entity}, this, changeQuickRedirect, false, 19049) ? (String) PatchProxy.accessDispatch(new Object[]{entity}, this, changeQuickRedirect, false, 19049) : entity != null ? entity.getUnitId() : null;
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
             * UnitId is the only property flagged as primary key; ordinals 0 to 9 equal the cursor
             * offsets and are one less than the bind indexes.
             */
            public final static Property UnitId = new Property(0, String.class, "unitId", true, "UNIT_ID");

            /**
             * Pubid, Uid and Type use primitive classes because their columns are NOT NULL, while
             * the text properties use String.class and may be null.
             */
            public final static Property Pubid = new Property(1, long.class, "pubid", false, "PUBID");

            public final static Property Uid = new Property(2, long.class, "uid", false, "UID");

            public final static Property Name = new Property(3, String.class, "name", false, "NAME");

            public final static Property Misname = new Property(4, String.class, "misname", false, "MISNAME");

            public final static Property Type = new Property(5, int.class, "type", false, "TYPE");

            public final static Property Imgurl = new Property(6, String.class, "imgurl", false, "IMGURL");

            public final static Property Bigimgurl = new Property(7, String.class, "bigimgurl", false, "BIGIMGURL");

            public final static Property Mobile = new Property(8, String.class, "mobile", false, "MOBILE");

            public final static Property Phonenum = new Property(9, String.class, "phonenum", false, "PHONENUM");
    }
}
