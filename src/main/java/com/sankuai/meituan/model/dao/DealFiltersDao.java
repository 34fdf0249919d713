/*
 * Maps DealFilters objects to the deal_filter table for the greenDAO AbstractDao base, keyed by
 * the String uriKey rather than a numeric id. The static schema methods create and drop the table,
 * bindValues writes the four fields in the column order uriKey, uri, data, lastModified, and
 * readKey and both readEntity methods read them back at the same positions counted from an offset.
 * Because the key is text, SQLite's rowid is not the key and updateKeyAfterInsert ignores it.
 * Every method except isEntityUpdateable first checks PatchProxy and routes to accessDispatch when
 * a replacement is registered.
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
 * DAO for table "deal_filter".
*/
public class DealFiltersDao extends AbstractDao<DealFilters, String> {
	public static final String TABLENAME = "deal_filter";
	/**
	 * Static, so one hook serves all instances and every PatchProxy check in this class.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
     * Properties of entity DealFilters.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
	    public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * UriKey is the only property flagged as primary key; the binding index is ordinal plus
         * one, so Data at ordinal 2 binds at 3.
         */
        public final static Property UriKey = new Property(0, String.class, "uriKey", true, "URI_KEY");
        public final static Property Uri = new Property(1, String.class, "uri", false, "URI");
        /**
         * byte[] maps to the BLOB column, written with bindBlob and read with getBlob.
         */
        public final static Property Data = new Property(2, byte[].class, "data", false, "DATA");
        public final static Property LastModified = new Property(3, Long.class, "lastModified", false, "LAST_MODIFIED");
    }


    public DealFiltersDao(DaoConfig config) {
        super(config);
	    
		// super has already set up the base DAO before this check, so dispatched code runs
		// afterwards; the else branch has nothing to do.
		if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, "b95fb01eddb5700f43558b225de50c52", 4611686018427387904L)){

			PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, "b95fb01eddb5700f43558b225de50c52");

		}else{

		}
    }
    
    public DealFiltersDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
	    
		// Same order as the one-argument constructor: base setup with the session first, then the
		// PatchProxy check with an empty else branch.
		if (PatchProxy.isSupport(new Object[]{config, daoSession}, this, changeQuickRedirect, false, "9e31423d0bf3afd3c446ac6fed591b5d", 4611686018427387904L)){

			PatchProxy.accessDispatch(new Object[]{config, daoSession}, this, changeQuickRedirect, false, "9e31423d0bf3afd3c446ac6fed591b5d");

		}else{

		}
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
	    
		// The boolean goes into the object array as a Byte, 1 for true and 0 for false.
		if (PatchProxy.isSupport(new Object[]{db, new Byte((byte)(ifNotExists ? 1 : 0))}, null, changeQuickRedirect, true, "9c91acd691f59b76cd6aafa707095937", 4611686018427387904L)){

			PatchProxy.accessDispatch(new Object[]{db, new Byte((byte)(ifNotExists ? 1 : 0))}, null, changeQuickRedirect, true, "9c91acd691f59b76cd6aafa707095937");

		}else{

			String constraint = ifNotExists? "IF NOT EXISTS ": "";
			// URI_KEY is TEXT PRIMARY KEY NOT NULL, so an insert with a null uriKey fails at the
			// database instead of getting a generated key.
			db.execSQL("CREATE TABLE " + constraint + "'deal_filter' (" + //
										"'URI_KEY' TEXT PRIMARY KEY NOT NULL ," + // 0: uriKey
										"'URI' TEXT," + // 1: uri
										"'DATA' BLOB," + // 2: data
										"'LAST_MODIFIED' INTEGER);"); // 3: lastModified
		}
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
	    
		if (PatchProxy.isSupport(new Object[]{db, new Byte((byte)(ifExists ? 1 : 0))}, null, changeQuickRedirect, true, "8148950078881643e350c7feaf738399", 4611686018427387904L)){

			PatchProxy.accessDispatch(new Object[]{db, new Byte((byte)(ifExists ? 1 : 0))}, null, changeQuickRedirect, true, "8148950078881643e350c7feaf738399");

		}else{

			// With ifExists false, an absent table makes execSQL throw an SQLException.
			String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'deal_filter'";
			db.execSQL(sql);
		}
    }

    /** @inheritdoc */
    @Override
    public void bindValues(SQLiteStatement stmt, DealFilters entity) {
	    
		if (PatchProxy.isSupport(new Object[]{stmt, entity}, this, changeQuickRedirect, false, "b26a48ad7f17c2157fff3c8960441036", 4611686018427387904L)){

			PatchProxy.accessDispatch(new Object[]{stmt, entity}, this, changeQuickRedirect, false, "b26a48ad7f17c2157fff3c8960441036");

		}else{

			// Clearing first stops a reused statement from keeping the previous entity's value for
			// any field that is null now.
			stmt.clearBindings();
	 
			String uriKey = entity.getUriKey();
			// A null uriKey is left unbound, and the NOT NULL key column then rejects the row.
			if (uriKey != null) {
				stmt.bindString(1, uriKey);
			}
	 
			String uri = entity.getUri();
			if (uri != null) {
				stmt.bindString(2, uri);
			}
	 
			byte[] data = entity.getData();
			if (data != null) {
				stmt.bindBlob(3, data);
			}
	 
			Long lastModified = entity.getLastModified();
			if (lastModified != null) {
				stmt.bindLong(4, lastModified);
			}
		}
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
	    
		if (PatchProxy.isSupport(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, "e61ae14a67f7dae87545c1fe0e67562f", 4611686018427387904L)){

			return (String) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, "e61ae14a67f7dae87545c1fe0e67562f");

		}else{

			// The key is read as text at offset+0; a NULL column returns null.
			return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
		}
    }    

    /** @inheritdoc */
    @Override
    public DealFilters readEntity(Cursor cursor, int offset) {
	    
		if (PatchProxy.isSupport(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, "40493cc590f99ce3e08d0dd64846c6cb", 4611686018427387904L)){

			return (DealFilters) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, "40493cc590f99ce3e08d0dd64846c6cb");

		}else{

			// Column i is read at offset+i, so with offset 2 uri comes from column 3 and
			// lastModified from column 5; isNull keeps SQL NULL as null rather than 0 or an empty
			// value.
			DealFilters entity = new DealFilters( //
					cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uriKey
					cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uri
					cursor.isNull(offset + 2) ? null : cursor.getBlob(offset + 2), // data
					cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // lastModified
			);
			return entity;
		}
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DealFilters entity, int offset) {
	    
		if (PatchProxy.isSupport(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, "bea1492bba34ad0647bf49659ff0ca79", 4611686018427387904L)){

			PatchProxy.accessDispatch(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, "bea1492bba34ad0647bf49659ff0ca79");

		}else{

			// Overwrites all four fields of the given entity in place, with null wherever the
			// column is NULL.
			entity.setUriKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
			entity.setUri(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
			entity.setData(cursor.isNull(offset + 2) ? null : cursor.getBlob(offset + 2));
			entity.setLastModified(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
		}
     }
    
    /** @inheritdoc */
    @Override
    public String updateKeyAfterInsert(DealFilters entity, long rowId) {
	    
		if (PatchProxy.isSupport(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, "e463ebdf31500fcfdb4ac406c3342836", 4611686018427387904L)){

			return (String) PatchProxy.accessDispatch(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, "e463ebdf31500fcfdb4ac406c3342836");

		}else{

			// rowId is not used: the key is the text uriKey already set on the entity before the
			// insert, returned unchanged.
			return entity.getUriKey();
		}
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(DealFilters entity) {
	    
		if (PatchProxy.isSupport(new Object[]{entity}, this, changeQuickRedirect, false, "b78cf367c1996ffd1a87f6962697f57b", 4611686018427387904L)){

			return (String) PatchProxy.accessDispatch(new Object[]{entity}, this, changeQuickRedirect, false, "b78cf367c1996ffd1a87f6962697f57b");

		}else{

			// A null entity yields a null key instead of throwing.
			if(entity != null) {
				return entity.getUriKey();
			} else {
				return null;
			}
		}
    }

    /** @inheritdoc */
    @Override    
    public boolean isEntityUpdateable() {
        // Always true, so entities are treated as modifiable by the base DAO.
        return true;
    }
    
}
