/*
 * Maps DealCommentState objects to rows of the deal_comment_state SQLite table for the greenDAO
 * AbstractDao base, keyed by the Long did. The static createTable and dropTable manage the schema,
 * bindValues writes an entity's five fields into a statement, and readKey and both readEntity
 * methods read cursor columns back, so all must agree on the column order did, count,
 * countWithPic, lastModified, guide. Every method except isEntityUpdateable first asks PatchProxy
 * whether a replacement is registered under changeQuickRedirect and, if so, passes its arguments
 * to accessDispatch instead of running its own body.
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
 * DAO for table "deal_comment_state".
*/
public class DealCommentStateDao extends AbstractDao<DealCommentState, Long> {
	/**
	 * Same string the SQL in createTable and dropTable spells out literally, so renaming the table
	 * means changing all three.
	 */
	public static final String TABLENAME = "deal_comment_state";
	/**
	 * Static, so one hook is shared by all instances and checked in every PatchProxy.isSupport
	 * call of this class.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
     * Properties of entity DealCommentState.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
	    public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Ordinals 0 to 4 follow the schema's column order, and a statement's binding index is
         * ordinal plus one, so Did binds at 1 and Guide at 5; Did is the only property flagged as
         * primary key.
         */
        public final static Property Did = new Property(0, Long.class, "did", true, "DID");
        public final static Property Count = new Property(1, Integer.class, "count", false, "COUNT");
        public final static Property CountWithPic = new Property(2, Integer.class, "countWithPic", false, "COUNT_WITH_PIC");
        public final static Property LastModified = new Property(3, Long.class, "lastModified", false, "LAST_MODIFIED");
        public final static Property Guide = new Property(4, String.class, "guide", false, "GUIDE");
    }


    public DealCommentStateDao(DaoConfig config) {
        super(config);
	    
		// super has already run, so any dispatched code executes after the base DAO is set up; the
		// else branch is empty because the constructor needs nothing more.
		if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, "902d20b9af2319926a0fd7ba92cc5ac3", 4611686018427387904L)){

			PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, "902d20b9af2319926a0fd7ba92cc5ac3");

		}else{

		}
    }
    
    public DealCommentStateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
	    
		if (PatchProxy.isSupport(new Object[]{config, daoSession}, this, changeQuickRedirect, false, "0be4647786827e5bba05fab8b18defc3", 4611686018427387904L)){

			PatchProxy.accessDispatch(new Object[]{config, daoSession}, this, changeQuickRedirect, false, "0be4647786827e5bba05fab8b18defc3");

		}else{

		}
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
	    
		// The argument array holds only objects, so the boolean is boxed as a Byte, 1 for true and
		// 0 for false.
		if (PatchProxy.isSupport(new Object[]{db, new Byte((byte)(ifNotExists ? 1 : 0))}, null, changeQuickRedirect, true, "ca68857d03cd7e9a55f00f99c3cfd1ed", 4611686018427387904L)){

			PatchProxy.accessDispatch(new Object[]{db, new Byte((byte)(ifNotExists ? 1 : 0))}, null, changeQuickRedirect, true, "ca68857d03cd7e9a55f00f99c3cfd1ed");

		}else{

			// The trailing space keeps the keyword apart from the name: true gives "CREATE TABLE
			// IF NOT EXISTS 'deal_comment_state' (", false gives "CREATE TABLE
			// 'deal_comment_state' (".
			String constraint = ifNotExists? "IF NOT EXISTS ": "";
			// DID is INTEGER PRIMARY KEY, which SQLite treats as the rowid, so an insert with did
			// left unbound gets a generated id that updateKeyAfterInsert copies back.
			db.execSQL("CREATE TABLE " + constraint + "'deal_comment_state' (" + //
					"'DID' INTEGER PRIMARY KEY ," + // 0: did
					"'COUNT' INTEGER," + // 1: count
					"'COUNT_WITH_PIC' INTEGER," + // 2: countWithPic
					"'LAST_MODIFIED' INTEGER," + // 3: lastModified
					"'GUIDE' TEXT);"); // 4: guide
		}
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
	    
		if (PatchProxy.isSupport(new Object[]{db, new Byte((byte)(ifExists ? 1 : 0))}, null, changeQuickRedirect, true, "663898368cec0d4e19c5e3076fc907e6", 4611686018427387904L)){

			PatchProxy.accessDispatch(new Object[]{db, new Byte((byte)(ifExists ? 1 : 0))}, null, changeQuickRedirect, true, "663898368cec0d4e19c5e3076fc907e6");

		}else{

			// With ifExists false, dropping a table that is absent makes execSQL throw an
			// SQLException.
			String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'deal_comment_state'";
			db.execSQL(sql);
		}
    }

    /** @inheritdoc */
    @Override
    public void bindValues(SQLiteStatement stmt, DealCommentState entity) {
	    
		if (PatchProxy.isSupport(new Object[]{stmt, entity}, this, changeQuickRedirect, false, "74b0ff22f8a78902b5faa1448708ad7d", 4611686018427387904L)){

			PatchProxy.accessDispatch(new Object[]{stmt, entity}, this, changeQuickRedirect, false, "74b0ff22f8a78902b5faa1448708ad7d");

		}else{

			// A statement may be reused, so clearing first makes a field that is null now end up
			// NULL instead of keeping the previous entity's value.
			stmt.clearBindings();
	 
			Long did = entity.getDid();
			// Null fields are skipped and stay NULL after clearBindings; a null did lets SQLite
			// choose the key.
			if (did != null) {
				stmt.bindLong(1, did);
			}
	 
			Integer count = entity.getCount();
			if (count != null) {
				// The Integer is widened to long for bindLong; both readEntity methods read it
				// back with getInt.
				stmt.bindLong(2, count);
			}
	 
			Integer countWithPic = entity.getCountWithPic();
			if (countWithPic != null) {
				stmt.bindLong(3, countWithPic);
			}
	 
			Long lastModified = entity.getLastModified();
			if (lastModified != null) {
				stmt.bindLong(4, lastModified);
			}
	 
			String guide = entity.getGuide();
			if (guide != null) {
				stmt.bindString(5, guide);
			}
		}
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
	    
		if (PatchProxy.isSupport(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, "a31105e088016c173574c580426fcb0e", 4611686018427387904L)){

			return (Long) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, "a31105e088016c173574c580426fcb0e");

		}else{

			// offset is the cursor index of this entity's first column, so the key sits at
			// offset+0; a NULL key returns null rather than 0.
			return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
		}
    }    

    /** @inheritdoc */
    @Override
    public DealCommentState readEntity(Cursor cursor, int offset) {
	    
		if (PatchProxy.isSupport(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, "709c9215daee846492527c8c05889574", 4611686018427387904L)){

			return (DealCommentState) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, "709c9215daee846492527c8c05889574");

		}else{

			// Column i of the entity is read at offset+i, so with offset 3 count comes from cursor
			// column 4 and guide from column 7. Each isNull check keeps SQL NULL as a null wrapper
			// instead of 0, and the argument order must match the constructor's parameter order.
			DealCommentState entity = new DealCommentState( //
					cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // did
					cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // count
					cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // countWithPic
					cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // lastModified
					cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // guide
			);
			return entity;
		}
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DealCommentState entity, int offset) {
	    
		if (PatchProxy.isSupport(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, "0e1102722532ab639dd5d938bd6e89f5", 4611686018427387904L)){

			PatchProxy.accessDispatch(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, "0e1102722532ab639dd5d938bd6e89f5");

		}else{

			// Fills an existing entity in place; every field is overwritten, with null where the
			// column is NULL, so no earlier value survives.
			entity.setDid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
			entity.setCount(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
			entity.setCountWithPic(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
			entity.setLastModified(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
			entity.setGuide(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
		}
     }
    
    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(DealCommentState entity, long rowId) {
	    
		if (PatchProxy.isSupport(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, "81205dd3479686e78e3b7c3583db6f46", 4611686018427387904L)){

			return (Long) PatchProxy.accessDispatch(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, "81205dd3479686e78e3b7c3583db6f46");

		}else{

			// rowId equals DID here because DID is the rowid, so the entity gets its new key and
			// the same value is returned.
			entity.setDid(rowId);
			return rowId;
		}
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DealCommentState entity) {
	    
		if (PatchProxy.isSupport(new Object[]{entity}, this, changeQuickRedirect, false, "359391b03ea09aa6c1b001ac1a9e93f5", 4611686018427387904L)){

			return (Long) PatchProxy.accessDispatch(new Object[]{entity}, this, changeQuickRedirect, false, "359391b03ea09aa6c1b001ac1a9e93f5");

		}else{

			// A null entity yields a null key instead of throwing.
			if(entity != null) {
				return entity.getDid();
			} else {
				return null;
			}
		}
    }

    /** @inheritdoc */
    @Override    
    public boolean isEntityUpdateable() {
        // Always true, so entities are treated as modifiable, which updateKeyAfterInsert relies on
        // when it writes the key into the entity.
        return true;
    }
    
}
