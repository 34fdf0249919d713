/*
 * Builds one DAO per entity for a single session. For each of sixteen DAO classes, the constructor
 * takes the DaoConfig that DaoMaster registered, clones it, sets an identity scope of the
 * requested type on the clone, builds the DAO with that config and this session, and registers it
 * under its entity class. Because each config is cloned, sessions made from the same DaoMaster
 * keep separate identity scopes while sharing its database. clear() empties every scope, and the
 * getters return the DAOs built once in the constructor.
 */
package com.sankuai.mhotel.egg.bean.dao;

import android.database.sqlite.SQLiteDatabase;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Holds one config and one DAO per entity, all sharing the IdentityScopeType given at construction.
 */
public class DaoSession extends AbstractDaoSession {

	/**
	 * Static and shared by every session; in this class only clear() consults it.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * These are this session's own config copies; each holds the identity scope that its DAO
     * caches entities in and that clear() empties.
     */
    private final DaoConfig dealDaoConfig;
    private final DaoConfig dealPoiDetailDaoConfig;
    private final DaoConfig delayDealDaoConfig;
    private final DaoConfig hotelTestDaoConfig;
    private final DaoConfig dailyTypeVerifyInfoDaoConfig;
    private final DaoConfig dailyTypeVerifyInfoRequestDaoConfig;
    private final DaoConfig dealVerifyInfoDaoConfig;
    private final DaoConfig dealVerifyInfoRequestDaoConfig;
    private final DaoConfig bdInfoDaoConfig;
    private final DaoConfig baseBlobDaoConfig;
    private final DaoConfig couponDetailDaoConfig;
    private final DaoConfig dayCouponsDaoConfig;
    private final DaoConfig dayCouponsRequestDaoConfig;
    private final DaoConfig contactInfoDaoConfig;
    private final DaoConfig merchantVCardDaoConfig;
    private final DaoConfig merchantBlobDaoConfig;

    /**
     * Assigned once in the constructor and never replaced, so each getter returns the same
     * instance for the life of the session.
     */
    private final DealDao dealDao;
    private final DealPoiDetailDao dealPoiDetailDao;
    private final DelayDealDao delayDealDao;
    private final hotelTestDao hotelTestDao;
    private final DailyTypeVerifyInfoDao dailyTypeVerifyInfoDao;
    private final DailyTypeVerifyInfoRequestDao dailyTypeVerifyInfoRequestDao;
    private final DealVerifyInfoDao dealVerifyInfoDao;
    private final DealVerifyInfoRequestDao dealVerifyInfoRequestDao;
    private final BdInfoDao bdInfoDao;
    private final BaseBlobDao baseBlobDao;
    private final CouponDetailDao couponDetailDao;
    private final DayCouponsDao dayCouponsDao;
    private final DayCouponsRequestDao dayCouponsRequestDao;
    private final ContactInfoDao contactInfoDao;
    private final MerchantVCardDao merchantVCardDao;
    private final MerchantBlobDao merchantBlobDao;

    /**
     * daoConfigMap must hold every one of the sixteen DAO classes, as DaoMaster's constructor
     * registers them; type applies to every DAO in the session alike.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class <? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // AbstractDaoSession keeps db for session-level work such as runInTx.
        super(db);
        // initIdentityScope is applied to the value returned by clone(), not to the map entry itself. Every
        // DAO class must be present in daoConfigMap, or get returns null and clone() throws
        // NullPointerException.
        dealDaoConfig = daoConfigMap.get(DealDao.class).clone();
        dealDaoConfig.initIdentityScope(type);
        // The same clone-then-scope pair repeats for each class; no config depends on another, so
        // the order among classes does not matter.
        dealPoiDetailDaoConfig = daoConfigMap.get(DealPoiDetailDao.class).clone();
        dealPoiDetailDaoConfig.initIdentityScope(type);
        delayDealDaoConfig = daoConfigMap.get(DelayDealDao.class).clone();
        delayDealDaoConfig.initIdentityScope(type);
        hotelTestDaoConfig = daoConfigMap.get(hotelTestDao.class).clone();
        hotelTestDaoConfig.initIdentityScope(type);
        dailyTypeVerifyInfoDaoConfig = daoConfigMap.get(DailyTypeVerifyInfoDao.class).clone();
        dailyTypeVerifyInfoDaoConfig.initIdentityScope(type);
        dailyTypeVerifyInfoRequestDaoConfig = daoConfigMap.get(DailyTypeVerifyInfoRequestDao.class).clone();
        dailyTypeVerifyInfoRequestDaoConfig.initIdentityScope(type);
        dealVerifyInfoDaoConfig = daoConfigMap.get(DealVerifyInfoDao.class).clone();
        dealVerifyInfoDaoConfig.initIdentityScope(type);
        dealVerifyInfoRequestDaoConfig = daoConfigMap.get(DealVerifyInfoRequestDao.class).clone();
        dealVerifyInfoRequestDaoConfig.initIdentityScope(type);
        bdInfoDaoConfig = daoConfigMap.get(BdInfoDao.class).clone();
        bdInfoDaoConfig.initIdentityScope(type);
        baseBlobDaoConfig = daoConfigMap.get(BaseBlobDao.class).clone();
        baseBlobDaoConfig.initIdentityScope(type);
        couponDetailDaoConfig = daoConfigMap.get(CouponDetailDao.class).clone();
        couponDetailDaoConfig.initIdentityScope(type);
        dayCouponsDaoConfig = daoConfigMap.get(DayCouponsDao.class).clone();
        dayCouponsDaoConfig.initIdentityScope(type);
        dayCouponsRequestDaoConfig = daoConfigMap.get(DayCouponsRequestDao.class).clone();
        dayCouponsRequestDaoConfig.initIdentityScope(type);
        contactInfoDaoConfig = daoConfigMap.get(ContactInfoDao.class).clone();
        contactInfoDaoConfig.initIdentityScope(type);
        merchantVCardDaoConfig = daoConfigMap.get(MerchantVCardDao.class).clone();
        merchantVCardDaoConfig.initIdentityScope(type);
        merchantBlobDaoConfig = daoConfigMap.get(MerchantBlobDao.class).clone();
        merchantBlobDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its scope, because AbstractDao takes the
        // identity scope from its config when it is constructed; swapping these two blocks would
        // leave the DAOs without the scope set above.
        dealDao = new DealDao(dealDaoConfig, this);
        dealPoiDetailDao = new DealPoiDetailDao(dealPoiDetailDaoConfig, this);
        delayDealDao = new DelayDealDao(delayDealDaoConfig, this);
        hotelTestDao = new hotelTestDao(hotelTestDaoConfig, this);
        dailyTypeVerifyInfoDao = new DailyTypeVerifyInfoDao(dailyTypeVerifyInfoDaoConfig, this);
        dailyTypeVerifyInfoRequestDao = new DailyTypeVerifyInfoRequestDao(dailyTypeVerifyInfoRequestDaoConfig, this);
        dealVerifyInfoDao = new DealVerifyInfoDao(dealVerifyInfoDaoConfig, this);
        dealVerifyInfoRequestDao = new DealVerifyInfoRequestDao(dealVerifyInfoRequestDaoConfig, this);
        bdInfoDao = new BdInfoDao(bdInfoDaoConfig, this);
        baseBlobDao = new BaseBlobDao(baseBlobDaoConfig, this);
        couponDetailDao = new CouponDetailDao(couponDetailDaoConfig, this);
        dayCouponsDao = new DayCouponsDao(dayCouponsDaoConfig, this);
        dayCouponsRequestDao = new DayCouponsRequestDao(dayCouponsRequestDaoConfig, this);
        contactInfoDao = new ContactInfoDao(contactInfoDaoConfig, this);
        merchantVCardDao = new MerchantVCardDao(merchantVCardDaoConfig, this);
        merchantBlobDao = new MerchantBlobDao(merchantBlobDaoConfig, this);

        // registerDao maps each entity class to its DAO, so session-level calls such as
        // insert(entity) or load(Class, key) pick the DAO by the entity's class; an entity left
        // out here cannot be handled by those calls, although its getter still works.
        registerDao(Deal.class, dealDao);
        registerDao(DealPoiDetail.class, dealPoiDetailDao);
        registerDao(DelayDeal.class, delayDealDao);
        registerDao(hotelTest.class, hotelTestDao);
        registerDao(DailyTypeVerifyInfo.class, dailyTypeVerifyInfoDao);
        registerDao(DailyTypeVerifyInfoRequest.class, dailyTypeVerifyInfoRequestDao);
        registerDao(DealVerifyInfo.class, dealVerifyInfoDao);
        registerDao(DealVerifyInfoRequest.class, dealVerifyInfoRequestDao);
        registerDao(BdInfo.class, bdInfoDao);
        registerDao(BaseBlob.class, baseBlobDao);
        registerDao(CouponDetail.class, couponDetailDao);
        registerDao(DayCoupons.class, dayCouponsDao);
        registerDao(DayCouponsRequest.class, dayCouponsRequestDao);
        registerDao(ContactInfo.class, contactInfoDao);
        registerDao(MerchantVCard.class, merchantVCardDao);
        registerDao(MerchantBlob.class, merchantBlobDao);
    }
    
    /**
     * Empties the identity scope of all sixteen configs, so the next load of any entity reads the
     * row from the database instead of returning a cached object; the stored rows are not touched.
     */
    public void clear() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19387)) {
			PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 19387);
			return;
		}
        // Each config is this session's clone, so the clearing reaches only this session's caches
        // and not those of other sessions from the same DaoMaster.
        dealDaoConfig.getIdentityScope().clear();
        dealPoiDetailDaoConfig.getIdentityScope().clear();
        delayDealDaoConfig.getIdentityScope().clear();
        hotelTestDaoConfig.getIdentityScope().clear();
        dailyTypeVerifyInfoDaoConfig.getIdentityScope().clear();
        dailyTypeVerifyInfoRequestDaoConfig.getIdentityScope().clear();
        dealVerifyInfoDaoConfig.getIdentityScope().clear();
        dealVerifyInfoRequestDaoConfig.getIdentityScope().clear();
        bdInfoDaoConfig.getIdentityScope().clear();
        baseBlobDaoConfig.getIdentityScope().clear();
        couponDetailDaoConfig.getIdentityScope().clear();
        dayCouponsDaoConfig.getIdentityScope().clear();
        dayCouponsRequestDaoConfig.getIdentityScope().clear();
        contactInfoDaoConfig.getIdentityScope().clear();
        merchantVCardDaoConfig.getIdentityScope().clear();
        merchantBlobDaoConfig.getIdentityScope().clear();
    }

    /**
     * Returns the DAO built in the constructor; like every getter below, it does no database work
     * and never returns null.
     */
    public DealDao getDealDao() {
        return dealDao;
    }

    public DealPoiDetailDao getDealPoiDetailDao() {
        return dealPoiDetailDao;
    }

    public DelayDealDao getDelayDealDao() {
        return delayDealDao;
    }

    public hotelTestDao getHotelTestDao() {
        return hotelTestDao;
    }

    public DailyTypeVerifyInfoDao getDailyTypeVerifyInfoDao() {
        return dailyTypeVerifyInfoDao;
    }

    /**
     * Returns the DailyTypeVerifyInfoRequestDao bound to this session's config, so its loads share
     * this session's identity scope.
     */
    public DailyTypeVerifyInfoRequestDao getDailyTypeVerifyInfoRequestDao() {
        return dailyTypeVerifyInfoRequestDao;
    }

    public DealVerifyInfoDao getDealVerifyInfoDao() {
        return dealVerifyInfoDao;
    }

    public DealVerifyInfoRequestDao getDealVerifyInfoRequestDao() {
        return dealVerifyInfoRequestDao;
    }

    public BdInfoDao getBdInfoDao() {
        return bdInfoDao;
    }

    public BaseBlobDao getBaseBlobDao() {
        return baseBlobDao;
    }

    public CouponDetailDao getCouponDetailDao() {
        return couponDetailDao;
    }

    public DayCouponsDao getDayCouponsDao() {
        return dayCouponsDao;
    }

    public DayCouponsRequestDao getDayCouponsRequestDao() {
        return dayCouponsRequestDao;
    }

    public ContactInfoDao getContactInfoDao() {
        return contactInfoDao;
    }

    public MerchantVCardDao getMerchantVCardDao() {
        return merchantVCardDao;
    }

    /**
     * Like the other getters, this hands out the instance registered for MerchantBlob, the same
     * one that session-level calls use.
     */
    public MerchantBlobDao getMerchantBlobDao() {
        return merchantBlobDao;
    }

}
