package com.sankuai.meituan.model.dao;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * 每个实体一份 DaoConfig 和一个 DAO，共用构造时给定的 IdentityScopeType。
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig balanceDaoConfig;
    private final DaoConfig baseBlobDaoConfig;
    private final DaoConfig brandDaoConfig;
    private final DaoConfig businessDaoConfig;
    private final DaoConfig categoriesDaoConfig;
    private final DaoConfig dailyRecommendDaoConfig;
    private final DaoConfig dealAlbumRequestDaoConfig;
    private final DaoConfig dealCommentStateDaoConfig;
    private final DaoConfig dealFiltersDaoConfig;
    private final DaoConfig dealPoiRelationDaoConfig;
    private final DaoConfig dealRequestDaoConfig;
    private final DaoConfig filterCountDaoConfig;
    private final DaoConfig lotteryDaoConfig;
    private final DaoConfig lotteryRequestIdsDaoConfig;
    private final DaoConfig messageDaoConfig;
    private final DaoConfig poiRequestDaoConfig;
    private final DaoConfig topicsDaoConfig;

    private final BalanceDao balanceDao;
    private final BaseBlobDao baseBlobDao;
    private final BrandDao brandDao;
    private final BusinessDao businessDao;
    private final CategoriesDao categoriesDao;
    private final DailyRecommendDao dailyRecommendDao;
    private final DealAlbumRequestDao dealAlbumRequestDao;
    private final DealCommentStateDao dealCommentStateDao;
    private final DealFiltersDao dealFiltersDao;
    private final DealPoiRelationDao dealPoiRelationDao;
    private final DealRequestDao dealRequestDao;
    private final FilterCountDao filterCountDao;
    private final LotteryDao lotteryDao;
    private final LotteryRequestIdsDao lotteryRequestIdsDao;
    private final MessageDao messageDao;
    private final PoiRequestDao poiRequestDao;
    private final TopicsDao topicsDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        balanceDaoConfig = daoConfigMap.get(BalanceDao.class).clone();
        balanceDaoConfig.initIdentityScope(type);
        baseBlobDaoConfig = daoConfigMap.get(BaseBlobDao.class).clone();
        baseBlobDaoConfig.initIdentityScope(type);
        brandDaoConfig = daoConfigMap.get(BrandDao.class).clone();
        brandDaoConfig.initIdentityScope(type);
        businessDaoConfig = daoConfigMap.get(BusinessDao.class).clone();
        businessDaoConfig.initIdentityScope(type);
        categoriesDaoConfig = daoConfigMap.get(CategoriesDao.class).clone();
        categoriesDaoConfig.initIdentityScope(type);
        dailyRecommendDaoConfig = daoConfigMap.get(DailyRecommendDao.class).clone();
        dailyRecommendDaoConfig.initIdentityScope(type);
        dealAlbumRequestDaoConfig = daoConfigMap.get(DealAlbumRequestDao.class).clone();
        dealAlbumRequestDaoConfig.initIdentityScope(type);
        dealCommentStateDaoConfig = daoConfigMap.get(DealCommentStateDao.class).clone();
        dealCommentStateDaoConfig.initIdentityScope(type);
        dealFiltersDaoConfig = daoConfigMap.get(DealFiltersDao.class).clone();
        dealFiltersDaoConfig.initIdentityScope(type);
        dealPoiRelationDaoConfig = daoConfigMap.get(DealPoiRelationDao.class).clone();
        dealPoiRelationDaoConfig.initIdentityScope(type);
        dealRequestDaoConfig = daoConfigMap.get(DealRequestDao.class).clone();
        dealRequestDaoConfig.initIdentityScope(type);
        filterCountDaoConfig = daoConfigMap.get(FilterCountDao.class).clone();
        filterCountDaoConfig.initIdentityScope(type);
        lotteryDaoConfig = daoConfigMap.get(LotteryDao.class).clone();
        lotteryDaoConfig.initIdentityScope(type);
        lotteryRequestIdsDaoConfig = daoConfigMap.get(LotteryRequestIdsDao.class).clone();
        lotteryRequestIdsDaoConfig.initIdentityScope(type);
        messageDaoConfig = daoConfigMap.get(MessageDao.class).clone();
        messageDaoConfig.initIdentityScope(type);
        poiRequestDaoConfig = daoConfigMap.get(PoiRequestDao.class).clone();
        poiRequestDaoConfig.initIdentityScope(type);
        topicsDaoConfig = daoConfigMap.get(TopicsDao.class).clone();
        topicsDaoConfig.initIdentityScope(type);

        balanceDao = new BalanceDao(balanceDaoConfig, this);
        baseBlobDao = new BaseBlobDao(baseBlobDaoConfig, this);
        brandDao = new BrandDao(brandDaoConfig, this);
        businessDao = new BusinessDao(businessDaoConfig, this);
        categoriesDao = new CategoriesDao(categoriesDaoConfig, this);
        dailyRecommendDao = new DailyRecommendDao(dailyRecommendDaoConfig, this);
        dealAlbumRequestDao = new DealAlbumRequestDao(dealAlbumRequestDaoConfig, this);
        dealCommentStateDao = new DealCommentStateDao(dealCommentStateDaoConfig, this);
        dealFiltersDao = new DealFiltersDao(dealFiltersDaoConfig, this);
        dealPoiRelationDao = new DealPoiRelationDao(dealPoiRelationDaoConfig, this);
        dealRequestDao = new DealRequestDao(dealRequestDaoConfig, this);
        filterCountDao = new FilterCountDao(filterCountDaoConfig, this);
        lotteryDao = new LotteryDao(lotteryDaoConfig, this);
        lotteryRequestIdsDao = new LotteryRequestIdsDao(lotteryRequestIdsDaoConfig, this);
        messageDao = new MessageDao(messageDaoConfig, this);
        poiRequestDao = new PoiRequestDao(poiRequestDaoConfig, this);
        topicsDao = new TopicsDao(topicsDaoConfig, this);

        registerDao(Balance.class, balanceDao);
        registerDao(BaseBlob.class, baseBlobDao);
        registerDao(Brand.class, brandDao);
        registerDao(Business.class, businessDao);
        registerDao(Categories.class, categoriesDao);
        registerDao(DailyRecommend.class, dailyRecommendDao);
        registerDao(DealAlbumRequest.class, dealAlbumRequestDao);
        registerDao(DealCommentState.class, dealCommentStateDao);
        registerDao(DealFilters.class, dealFiltersDao);
        registerDao(DealPoiRelation.class, dealPoiRelationDao);
        registerDao(DealRequest.class, dealRequestDao);
        registerDao(FilterCount.class, filterCountDao);
        registerDao(Lottery.class, lotteryDao);
        registerDao(LotteryRequestIds.class, lotteryRequestIdsDao);
        registerDao(Message.class, messageDao);
        registerDao(PoiRequest.class, poiRequestDao);
        registerDao(Topics.class, topicsDao);
    }

    public void clear() {
        balanceDaoConfig.getIdentityScope().clear();
        baseBlobDaoConfig.getIdentityScope().clear();
        brandDaoConfig.getIdentityScope().clear();
        businessDaoConfig.getIdentityScope().clear();
        categoriesDaoConfig.getIdentityScope().clear();
        dailyRecommendDaoConfig.getIdentityScope().clear();
        dealAlbumRequestDaoConfig.getIdentityScope().clear();
        dealCommentStateDaoConfig.getIdentityScope().clear();
        dealFiltersDaoConfig.getIdentityScope().clear();
        dealPoiRelationDaoConfig.getIdentityScope().clear();
        dealRequestDaoConfig.getIdentityScope().clear();
        filterCountDaoConfig.getIdentityScope().clear();
        lotteryDaoConfig.getIdentityScope().clear();
        lotteryRequestIdsDaoConfig.getIdentityScope().clear();
        messageDaoConfig.getIdentityScope().clear();
        poiRequestDaoConfig.getIdentityScope().clear();
        topicsDaoConfig.getIdentityScope().clear();
    }

    public BalanceDao getBalanceDao() {
        return balanceDao;
    }

    public BaseBlobDao getBaseBlobDao() {
        return baseBlobDao;
    }

    public BrandDao getBrandDao() {
        return brandDao;
    }

    public BusinessDao getBusinessDao() {
        return businessDao;
    }

    public CategoriesDao getCategoriesDao() {
        return categoriesDao;
    }

    public DailyRecommendDao getDailyRecommendDao() {
        return dailyRecommendDao;
    }

    public DealAlbumRequestDao getDealAlbumRequestDao() {
        return dealAlbumRequestDao;
    }

    public DealCommentStateDao getDealCommentStateDao() {
        return dealCommentStateDao;
    }

    public DealFiltersDao getDealFiltersDao() {
        return dealFiltersDao;
    }

    public DealPoiRelationDao getDealPoiRelationDao() {
        return dealPoiRelationDao;
    }

    public DealRequestDao getDealRequestDao() {
        return dealRequestDao;
    }

    public FilterCountDao getFilterCountDao() {
        return filterCountDao;
    }

    public LotteryDao getLotteryDao() {
        return lotteryDao;
    }

    public LotteryRequestIdsDao getLotteryRequestIdsDao() {
        return lotteryRequestIdsDao;
    }

    public MessageDao getMessageDao() {
        return messageDao;
    }

    public PoiRequestDao getPoiRequestDao() {
        return poiRequestDao;
    }

    public TopicsDao getTopicsDao() {
        return topicsDao;
    }
}
