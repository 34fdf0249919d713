/*
 * Ties the schema together. SCHEMA_VERSION is passed both to AbstractDaoMaster and to
 * SQLiteOpenHelper. createAllTables, dropAllTables and the constructor each name the same sixteen
 * DAO classes, and the constructor's registrations fill daoConfigMap, which newSession hands to a
 * DaoSession. OpenHelper creates the tables when a database is first created, and DevOpenHelper
 * handles an upgrade by dropping every table and creating it again, so stored rows are lost. The
 * static methods and the helper callbacks first offer the call to PatchProxy through
 * changeQuickRedirect and skip their body when it is taken.
 */
package com.sankuai.mhotel.egg.bean.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {

	/**
	 * Used as the SQLiteOpenHelper version; raising it makes Android call onUpgrade on existing
	 * databases, which in DevOpenHelper wipes all tables.
	 */
	public static final int SCHEMA_VERSION = 25;
	public static ChangeQuickRedirect changeQuickRedirect;

	/** Creates underlying database table using DAOs. */
	public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
		if (changeQuickRedirect != null
				&& PatchProxy.isSupport(new Object[] { db,
						new Boolean(ifNotExists) }, null, changeQuickRedirect,
						true, 18911)) {
			PatchProxy.accessDispatchVoid(new Object[] { db,
					new Boolean(ifNotExists) }, null, changeQuickRedirect,
					true, 18911);
			return;
		}
		// A new entity's DAO has to be added here, in dropAllTables, in the constructor's
		// registrations and in DaoSession; DaoSession's constructor fails on any DAO class not
		// registered by this class.
		DealDao.createTable(db, ifNotExists);
		DealPoiDetailDao.createTable(db, ifNotExists);
		DelayDealDao.createTable(db, ifNotExists);
		hotelTestDao.createTable(db, ifNotExists);
		DailyTypeVerifyInfoDao.createTable(db, ifNotExists);
		DailyTypeVerifyInfoRequestDao.createTable(db, ifNotExists);
		DealVerifyInfoDao.createTable(db, ifNotExists);
		DealVerifyInfoRequestDao.createTable(db, ifNotExists);
		BdInfoDao.createTable(db, ifNotExists);
		BaseBlobDao.createTable(db, ifNotExists);
		CouponDetailDao.createTable(db, ifNotExists);
		DayCouponsDao.createTable(db, ifNotExists);
		DayCouponsRequestDao.createTable(db, ifNotExists);
		ContactInfoDao.createTable(db, ifNotExists);
		MerchantVCardDao.createTable(db, ifNotExists);
		MerchantBlobDao.createTable(db, ifNotExists);
	}

	/** Drops underlying database table using DAOs. */
	public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
		if (changeQuickRedirect != null
				&& PatchProxy.isSupport(new Object[] { db,
						new Boolean(ifExists) }, null, changeQuickRedirect,
						true, 18912)) {
			PatchProxy.accessDispatchVoid(new Object[] { db,
					new Boolean(ifExists) }, null, changeQuickRedirect, true,
					18912);
			return;
		}
		// DevOpenHelper.onUpgrade calls this with ifExists true, so a table missing from an older
		// schema does not stop the remaining drops.
		DealDao.dropTable(db, ifExists);
		DealPoiDetailDao.dropTable(db, ifExists);
		DelayDealDao.dropTable(db, ifExists);
		hotelTestDao.dropTable(db, ifExists);
		DailyTypeVerifyInfoDao.dropTable(db, ifExists);
		DailyTypeVerifyInfoRequestDao.dropTable(db, ifExists);
		DealVerifyInfoDao.dropTable(db, ifExists);
		DealVerifyInfoRequestDao.dropTable(db, ifExists);
		BdInfoDao.dropTable(db, ifExists);
		BaseBlobDao.dropTable(db, ifExists);
		CouponDetailDao.dropTable(db, ifExists);
		DayCouponsDao.dropTable(db, ifExists);
		DayCouponsRequestDao.dropTable(db, ifExists);
		ContactInfoDao.dropTable(db, ifExists);
		MerchantVCardDao.dropTable(db, ifExists);
		MerchantBlobDao.dropTable(db, ifExists);
	}

	public DaoMaster(SQLiteDatabase db) {
		// super keeps db and the version; each registerDaoClass call then builds a DaoConfig for
		// that class, and DaoSession later reads those configs from daoConfigMap.
		super(db, SCHEMA_VERSION);
		registerDaoClass(DealDao.class);
		registerDaoClass(DealPoiDetailDao.class);
		registerDaoClass(DelayDealDao.class);
		registerDaoClass(hotelTestDao.class);
		registerDaoClass(DailyTypeVerifyInfoDao.class);
		registerDaoClass(DailyTypeVerifyInfoRequestDao.class);
		registerDaoClass(DealVerifyInfoDao.class);
		registerDaoClass(DealVerifyInfoRequestDao.class);
		registerDaoClass(BdInfoDao.class);
		registerDaoClass(BaseBlobDao.class);
		registerDaoClass(CouponDetailDao.class);
		registerDaoClass(DayCouponsDao.class);
		registerDaoClass(DayCouponsRequestDao.class);
		registerDaoClass(ContactInfoDao.class);
		registerDaoClass(MerchantVCardDao.class);
		registerDaoClass(MerchantBlobDao.class);
	}

	/**
	 * A Session identity scope makes repeated loads of one key within a session return the same
	 * cached object until DaoSession.clear() empties the scopes.
	 */
	@Override
	public DaoSession newSession() {
		// The default session uses IdentityScopeType.Session.
		return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
	}

	@Override
	public DaoSession newSession(IdentityScopeType type) {
		// Lets the caller choose the identity scope type; the configs in daoConfigMap are cloned
		// by DaoSession, so sessions do not share scopes.
		return new DaoSession(db, type, daoConfigMap);
	}

	/**
	 * Implements only onCreate, so each concrete subclass must supply onUpgrade.
	 */
	public static abstract class OpenHelper extends SQLiteOpenHelper {
	    public static ChangeQuickRedirect changeQuickRedirect;
	    public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
	        // Passing SCHEMA_VERSION here lets Android compare the stored version with 25 and
	        // choose between onCreate and onUpgrade.
	        super(context, name, factory, DaoMaster.SCHEMA_VERSION);
	    }
	    @Override
	    public void onCreate(SQLiteDatabase db) {
			if (changeQuickRedirect != null
					&& PatchProxy.isSupport(new Object[] { db }, this,
							changeQuickRedirect, false, 19279)) {
				PatchProxy.accessDispatchVoid(new Object[] { db }, this,
						changeQuickRedirect, false, 19279);
				return;
			}
	        Log.i("greenDAO", "Creating tables for schema version " + DaoMaster.SCHEMA_VERSION);
	        // ifNotExists is false because onCreate runs only for a newly created database; a
	        // table already present would make execSQL throw.
	        DaoMaster.createAllTables(db, false);
	    }
	}

	/** WARNING: Drops all table on Upgrade! */
	public static class DevOpenHelper extends OpenHelper {
	    public static ChangeQuickRedirect changeQuickRedirect;
	    public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
	        super(context, name, factory);
	    }
	    @Override
	    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{db, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, 19280)) {
				PatchProxy.accessDispatchVoid(new Object[]{db, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, 19280);
				return;
			}
	        Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
	        // ifExists true lets the drop pass over tables the old version never had; onCreate
	        // then rebuilds the whole schema at the current version with no rows.
	        DaoMaster.dropAllTables(db, true);
	        onCreate(db);
	    }
	}
}
