/*
 * Maps PoiRequest objects to the poi_request SQLite table for the greenDAO base class, which calls
 * these hooks to bind values for inserts and updates, read rows back into objects and find keys.
 * Column order is fixed in four places that must change together: the CREATE TABLE text, the
 * Properties ordinals, the 1-based bind indexes and the offset-based cursor reads. The text URI
 * key is the primary key, so the row id that SQLite returns from an insert is never used as a key.
 * Most methods first ask the static patch redirect and, when it reports support, return its
 * dispatched result instead of running their own body.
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
 * DAO for table "poi_request".
 */
public class PoiRequestDao extends AbstractDao<PoiRequest, String> {

    /**
     * The same name is written out again inside the SQL in createTable and dropTable, so a rename
     * must change all three.
     */
    public static final String TABLENAME = "poi_request";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Properties of entity PoiRequest.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Ordinal 0 and the true flag mark the primary key; each ordinal matches the cursor column
         * read at offset + ordinal and the bind index ordinal + 1.
         */
        public final static Property UriKey = new Property(0, String.class, "uriKey", true, "URI_KEY");
        public final static Property PoiIds = new Property(1, String.class, "poiIds", false, "POI_IDS");
        public final static Property Extras = new Property(2, String.class, "extras", false, "EXTRAS");
        public final static Property LastModified = new Property(3, Long.class, "lastModified", false, "LAST_MODIFIED");
    }

    public PoiRequestDao(DaoConfig config) {
        // super runs before the redirect check, so the base configuration is always set even when
        // a patch takes over; nothing follows the check.
        super(config);
        Object[] args = {config};
        ChangeQuickRedirect redirect = PoiRequestDao.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "6aa40e1855c06bd15a2bc21b453e9059",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "6aa40e1855c06bd15a2bc21b453e9059");
            return;
        }
    }

    public PoiRequestDao(DaoConfig config, DaoSession daoSession) {
        // Also passes the session to the base class; as in the other constructor, the redirect
        // check comes only after super.
        super(config, daoSession);
        Object[] args = {config, daoSession};
        ChangeQuickRedirect redirect = PoiRequestDao.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "d7389e45d20df93bca264f00c28ab644",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "d7389e45d20df93bca264f00c28ab644");
            return;
        }
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The boolean is boxed as Byte 1 or 0 so it can travel in the Object[] argument array
        // handed to the redirect; this static method passes null as the instance.
        Object[] args = {db, Byte.valueOf(ifNotExists ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = PoiRequestDao.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "59b3ec1e6959c13950ed9e5f8832d2cf",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "59b3ec1e6959c13950ed9e5f8832d2cf");
            return;
        }
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS 'poi_request'
        // (...), which does nothing when the table already exists instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'poi_request' (" + //
                "'URI_KEY' TEXT PRIMARY KEY NOT NULL ," + // 0: uriKey
                "'POI_IDS' TEXT," + // 1: poiIds
                "'EXTRAS' TEXT," + // 2: extras
                "'LAST_MODIFIED' INTEGER);"); // 3: lastModified
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        Object[] args = {db, Byte.valueOf(ifExists ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = PoiRequestDao.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "94192a655315021dddd8485cbd9110c3",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "94192a655315021dddd8485cbd9110c3");
            return;
        }
        // Example: ifExists true gives DROP TABLE IF EXISTS 'poi_request'; false gives DROP TABLE
        // 'poi_request', which fails when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'poi_request'";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    public void bindValues(SQLiteStatement stmt, PoiRequest entity) {
        Object[] args = {stmt, entity};
        ChangeQuickRedirect redirect = PoiRequestDao.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "fa85a0d0b14689852831166082e561d2",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "fa85a0d0b14689852831166082e561d2");
            return;
        }
        // A null field below is skipped instead of bound, so clearing first makes it NULL rather
        // than a value left from an earlier binding on this statement.
        stmt.clearBindings();

        String uriKey = entity.getUriKey();
        if (uriKey != null) {
            // SQLite parameter indexes start at 1, so column ordinal n binds at index n + 1; here
            // uriKey, ordinal 0, binds at 1.
            stmt.bindString(1, uriKey);
        }

        String poiIds = entity.getPoiIds();
        if (poiIds != null) {
            stmt.bindString(2, poiIds);
        }

        String extras = entity.getExtras();
        if (extras != null) {
            stmt.bindString(3, extras);
        }

        Long lastModified = entity.getLastModified();
        if (lastModified != null) {
            stmt.bindLong(4, lastModified);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        Object[] args = {cursor, Integer.valueOf(offset)};
        ChangeQuickRedirect redirect = PoiRequestDao.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "a83fff5c61034eadbc243833593dcb08",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false,
                    "a83fff5c61034eadbc243833593dcb08");
        }
        // The key sits in column offset + 0; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public PoiRequest readEntity(Cursor cursor, int offset) {
        Object[] args = {cursor, Integer.valueOf(offset)};
        ChangeQuickRedirect redirect = PoiRequestDao.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "5a1c5d93268b5ecb22e822542423e505",
                4611686018427387904L)) {
            return (PoiRequest) PatchProxy.accessDispatch(args, this, redirect, false,
                    "5a1c5d93268b5ecb22e822542423e505");
        }
        // Reads columns offset through offset + 3 in schema order; for example, with offset 2
        // uriKey comes from column 2 and lastModified from column 5. Each SQL NULL becomes null,
        // so an empty lastModified stays null rather than 0.
        PoiRequest entity = new PoiRequest( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uriKey
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // poiIds
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // extras
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // lastModified
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, PoiRequest entity, int offset) {
        Object[] args = {cursor, entity, Integer.valueOf(offset)};
        ChangeQuickRedirect redirect = PoiRequestDao.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "da505ace2ce9a33eb8a22e7aa6a3c4d8",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "da505ace2ce9a33eb8a22e7aa6a3c4d8");
            return;
        }
        // Overwrites every field of the given instance, null included, so nothing from its earlier
        // state survives the read.
        entity.setUriKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPoiIds(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setExtras(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLastModified(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
    }

    /**
     * @inheritdoc
     */
    @Override
    public String updateKeyAfterInsert(PoiRequest entity, long rowId) {
        Object[] args = {entity, Long.valueOf(rowId)};
        ChangeQuickRedirect redirect = PoiRequestDao.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "039252d2bf75dbb4bd03e089a693b9a4",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false,
                    "039252d2bf75dbb4bd03e089a693b9a4");
        }
        // rowId is ignored because the key is the caller-set text URI key, which the insert leaves
        // unchanged.
        return entity.getUriKey();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(PoiRequest entity) {
        Object[] args = {entity};
        ChangeQuickRedirect redirect = PoiRequestDao.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "114a41ce6f219a79426ce679793aad59",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false,
                    "114a41ce6f219a79426ce679793aad59");
        }
        // A null entity gives a null key rather than throwing.
        if (entity != null) {
            return entity.getUriKey();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean isEntityUpdateable() {
        // Always true; unlike the other overrides, this method never consults the redirect.
        return true;
    }

}
