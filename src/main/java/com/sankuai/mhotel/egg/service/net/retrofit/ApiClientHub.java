/*
 * Routes the app's network calls for many feature areas through one shared object. It implements a
 * set of service interfaces and, for each call, builds a Retrofit proxy for the matching interface
 * on one of several clients and hands back that proxy's Call, Observable or service object. The
 * clients are created together when the single instance is first built through getInstance, and
 * each has its own base address; bizRetrofit serves most calls, while a few go to the eb, me,
 * assets or portal clients. Most interface methods first ask PatchProxy whether a replacement is
 * registered for them and, if so, return that result instead. No request is sent here, except in
 * fetchOrderList, which blocks until its result arrives.
 */
package com.sankuai.mhotel.egg.service.net.retrofit;

import android.content.Context;

import com.google.gson.JsonElement;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.Origin;
import com.sankuai.meituan.retrofit2.http.Part;
import com.sankuai.meituan.retrofit2.http.PartMap;
import com.sankuai.meituan.retrofit2.http.Query;
import com.sankuai.mhotel.biz.contract.model.ContractInfo;
import com.sankuai.mhotel.biz.contract.model.ContractParams;
import com.sankuai.mhotel.biz.contract.model.PrivacyParams;
import com.sankuai.mhotel.biz.contract.service.ContractService;
import com.sankuai.mhotel.biz.home.model.AccountIdentityModel;
import com.sankuai.mhotel.biz.home.model.DialogInfoParams;
import com.sankuai.mhotel.biz.home.model.DirectAccountCheckModel;
import com.sankuai.mhotel.biz.home.model.HomeAccountModel;
import com.sankuai.mhotel.biz.home.model.HomeExpandModel;
import com.sankuai.mhotel.biz.home.model.HomeGoUrlModel;
import com.sankuai.mhotel.biz.home.model.HomeGridModel;
import com.sankuai.mhotel.biz.home.model.HomeHeadModel;
import com.sankuai.mhotel.biz.home.model.HomeHeadRevenueDataModel;
import com.sankuai.mhotel.biz.home.model.HomeLotteryModel;
import com.sankuai.mhotel.biz.home.model.HomeLotteryResultModel;
import com.sankuai.mhotel.biz.home.model.HomeMessageCountModel;
import com.sankuai.mhotel.biz.home.model.HomeModuleConvertModel;
import com.sankuai.mhotel.biz.home.model.HomeNewsModel;
import com.sankuai.mhotel.biz.home.model.MEAccountTypeModel;
import com.sankuai.mhotel.biz.home.model.PoiQualificationStatus;
import com.sankuai.mhotel.biz.home.model.SearchExistABTestModel;
import com.sankuai.mhotel.biz.home.model.SearchItemExistABTestBodyParamModel;
import com.sankuai.mhotel.biz.home.model.sync.HomeLoginStatusModel;
import com.sankuai.mhotel.biz.home.service.HomeService;
import com.sankuai.mhotel.biz.im.model.ImService;
import com.sankuai.mhotel.biz.login.service.AccountService;
import com.sankuai.mhotel.biz.mine.model.MineService;
import com.sankuai.mhotel.biz.verify.model.VerifyService;
import com.sankuai.mhotel.biz.verify.model.CouponHistoryService;
import com.sankuai.mhotel.biz.todo.model.TodoListModel;
import com.sankuai.mhotel.biz.todo.service.TodoService;
import com.sankuai.mhotel.egg.AccountResult;
import com.sankuai.mhotel.egg.bean.APIResult;
import com.sankuai.mhotel.egg.bean.EntryResourceResult;
import com.sankuai.mhotel.egg.bean.LinkGrayResult;
import com.sankuai.mhotel.egg.bean.LoginCheckResult;
import com.sankuai.mhotel.egg.bean.dao.BdInfo;
import com.sankuai.mhotel.egg.bean.dao.MerchantVCard;
import com.sankuai.mhotel.egg.bean.im.ContactChatWrapperList;
import com.sankuai.mhotel.egg.bean.mine.PageRouterUrlList;
import com.sankuai.mhotel.egg.bean.mine.PushTimeConfig;
import com.sankuai.mhotel.egg.bean.mine.PushTimeParams;
import com.sankuai.mhotel.egg.bean.mine.SmartHelpResponse;
import com.sankuai.mhotel.egg.bean.mine.StagingSite;
import com.sankuai.mhotel.egg.bean.parrot.ParrotApiResult;
import com.sankuai.mhotel.egg.bean.parrot.ParrotDeleteInfo;
import com.sankuai.mhotel.egg.bean.parrot.ParrotReportInfo;
import com.sankuai.mhotel.egg.bean.poi.AuthPoiTypeInfo;
import com.sankuai.mhotel.egg.bean.poi.PoiTypeInfo;
import com.sankuai.mhotel.egg.bean.startup.StartUpAdModule;
import com.sankuai.mhotel.egg.bean.verify.CouponVerifyResult;
import com.sankuai.mhotel.egg.bean.verify.VerifyHistory;
import com.sankuai.mhotel.egg.bean.verify.VerifyHistoryList;
import com.sankuai.mhotel.egg.bean.dao.CouponDetail;
import com.sankuai.mhotel.egg.component.imagepicker.upload.UploadApiService;
import com.sankuai.mhotel.egg.component.imagepicker.upload.UploadResponse;
import com.sankuai.mhotel.egg.component.pdfreader.PdfService;
import com.sankuai.mhotel.egg.service.abtest.AbTestService;
import com.sankuai.mhotel.egg.service.abtest.TimeoutRefundService;
import com.sankuai.mhotel.egg.service.channelpromotion.ChannelPromotionService;
import com.sankuai.mhotel.egg.service.feedback.FeedbackService;
import com.sankuai.mhotel.egg.service.net.ParrotReportService;
import com.sankuai.mhotel.egg.service.net.PictureUploadResult;
import com.sankuai.mhotel.egg.service.net.PictureUploadService;
import com.sankuai.mhotel.egg.service.net.TokenReportService;
import com.sankuai.mhotel.egg.service.net.ahead.service.AheadService;
import com.sankuai.mhotel.egg.service.net.ahead.service.OrderUpdateTime;
import com.sankuai.mhotel.egg.service.net.retrofit.base.RetrofitFactory;
import com.sankuai.mhotel.egg.service.poicacher.PoiService;

import java.util.List;
import java.util.Map;

import rx.Observable;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.CacheOrigin;
import com.sankuai.mhotel.biz.bill.BillService;
import com.sankuai.mhotel.biz.comment.model.CommentInfoModel;
import com.sankuai.mhotel.biz.comment.service.CommentService;
import com.sankuai.mhotel.biz.competing.model.CompetingBrainModel;
import com.sankuai.mhotel.biz.competing.model.CompetingChannelModel;
import com.sankuai.mhotel.biz.competing.model.CompetingFlowModel;
import com.sankuai.mhotel.biz.competing.model.CompetingLossModel;
import com.sankuai.mhotel.biz.competing.model.CompetingPriceListModel;
import com.sankuai.mhotel.biz.competing.model.CompetingPriceRecordModel;
import com.sankuai.mhotel.biz.competing.model.CompetingRankModel;
import com.sankuai.mhotel.biz.competing.model.CompetingSupplyModel;
import com.sankuai.mhotel.biz.competing.service.CompetingService;
import com.sankuai.mhotel.biz.doctor.model.ConsumeDataModel;
import com.sankuai.mhotel.biz.doctor.service.DoctorService;
import com.sankuai.mhotel.biz.doctor.model.DoctorHeadModel;
import com.sankuai.mhotel.biz.doctor.model.DoctorTaskListModel;
import com.sankuai.mhotel.biz.doctor.model.DoctorTrendModel;
import com.sankuai.mhotel.biz.revenue.model.RevenueFunctionAuthResult;
import com.sankuai.mhotel.biz.revenue.service.RevenueService;
import com.sankuai.mhotel.biz.finance.FinanceService;
import com.sankuai.mhotel.biz.hotelinfo.basicinfo.BasicInfoService;
import com.sankuai.mhotel.biz.hotelinfo.model.ApplyFrontImageRequest;
import com.sankuai.mhotel.biz.hotelinfo.model.HotelInfoService;
import com.sankuai.mhotel.biz.liuliu.model.LiuLiuCanQuitModel;
import com.sankuai.mhotel.biz.liuliu.model.LiuLiuInsurancePoiListResult;
import com.sankuai.mhotel.biz.liuliu.model.sync.LiuLiuCanQuitSyncModel;
import com.sankuai.mhotel.biz.liuliu.model.sync.LiuLiuJoinOrQuitSyncModel;
import com.sankuai.mhotel.biz.liuliu.service.LiuLiuService;
import com.sankuai.mhotel.biz.order.model.DidPhone;
import com.sankuai.mhotel.biz.order.model.OrderService;
import com.sankuai.mhotel.biz.order.model.SendOrderResult;
import com.sankuai.mhotel.biz.order.model.SensitiveData;
import com.sankuai.mhotel.biz.price.model.AgreementInfo;
import com.sankuai.mhotel.biz.price.model.ContractAndPriceResult;
import com.sankuai.mhotel.biz.price.model.PriceCalculationResult;
import com.sankuai.mhotel.biz.price.model.PriceCalendarInfo;
import com.sankuai.mhotel.biz.price.model.PriceCalendarParams;
import com.sankuai.mhotel.biz.price.model.PriceChangeLog;
import com.sankuai.mhotel.biz.price.model.PriceBatchApplyResult;
import com.sankuai.mhotel.biz.price.model.PriceBatchValidateApplyParam;
import com.sankuai.mhotel.egg.bean.price.prepay.BatchNeedCheckResultModel;
import com.sankuai.mhotel.biz.price.model.PriceService;
import com.sankuai.mhotel.biz.promotion.model.PromotionService;
import com.sankuai.mhotel.biz.rent.model.RentOrderCountModel;
import com.sankuai.mhotel.biz.rent.model.RentPoiModel;
import com.sankuai.mhotel.biz.rent.model.RentOrderDetailModel;
import com.sankuai.mhotel.biz.rent.model.RentOrderFlowModel;
import com.sankuai.mhotel.biz.rent.model.RentOrderListModel;
import com.sankuai.mhotel.biz.rent.model.RentOrderListParamsModel;
import com.sankuai.mhotel.biz.rent.service.RentService;
import com.sankuai.mhotel.biz.room.model.RoomBatchCheckResult;
import com.sankuai.mhotel.biz.room.model.RoomBatchOperateParams;
import com.sankuai.mhotel.biz.room.model.RoomCommonBodyParams;
import com.sankuai.mhotel.biz.room.model.RoomExchangeStatisticsResult;
import com.sankuai.mhotel.biz.room.model.RoomService;
import com.sankuai.mhotel.biz.task.model.TaskListModel;
import com.sankuai.mhotel.biz.task.model.TaskWheelModel;
import com.sankuai.mhotel.biz.task.service.TaskService;
import com.sankuai.mhotel.egg.bean.bill.BillBarCodeInfo;
import com.sankuai.mhotel.egg.bean.bill.BillOpenStatus;
import com.sankuai.mhotel.egg.bean.bill.BillOrderDetail;
import com.sankuai.mhotel.egg.bean.bill.BillOrderList;
import com.sankuai.mhotel.egg.bean.bill.BillToOpenMsg;
import com.sankuai.mhotel.egg.bean.bill.BillToRefundMsg;
import com.sankuai.mhotel.egg.bean.finance.FinanceAggregateAmountList;
import com.sankuai.mhotel.egg.bean.finance.FinanceBillingList;
import com.sankuai.mhotel.egg.bean.finance.FinanceConfirmResponse;
import com.sankuai.mhotel.egg.bean.finance.FinanceNextTime;
import com.sankuai.mhotel.egg.bean.finance.FinancePartyList;
import com.sankuai.mhotel.egg.bean.hotelinfo.HotelInfoLocation;
import com.sankuai.mhotel.egg.bean.hotelinfo.HotelInfoUploadPicResultModel;
import com.sankuai.mhotel.egg.bean.hotelinfo.IntDataResult;
import com.sankuai.mhotel.egg.bean.hotelinfo.PoiAttrCorrectionReportParams;
import com.sankuai.mhotel.egg.bean.hotelinfo.PoiBaseInfoModel;
import com.sankuai.mhotel.egg.bean.hotelinfo.PoiCorrectionReportParams;
import com.sankuai.mhotel.egg.bean.hotelinfo.TdcPoiDataBaseParams;
import com.sankuai.mhotel.egg.bean.order.OrderDetail;
import com.sankuai.mhotel.egg.bean.order.OrderFlow;
import com.sankuai.mhotel.egg.bean.order.OrderList;
import com.sankuai.mhotel.egg.bean.order.OrderListParams;
import com.sankuai.mhotel.egg.bean.order.OrderResult;
import com.sankuai.mhotel.egg.bean.order.OrderRoomType;
import com.sankuai.mhotel.egg.bean.order.VerifyOrderResult;
import com.sankuai.mhotel.egg.bean.picture.PictureChangeResult;
import com.sankuai.mhotel.egg.bean.picture.PictureImageGroup;
import com.sankuai.mhotel.egg.bean.picture.PictureImageInfoResult;
import com.sankuai.mhotel.egg.bean.price.DealChangePriceDetailInfo;
import com.sankuai.mhotel.egg.bean.price.DealChangePriceList;
import com.sankuai.mhotel.egg.bean.price.DealChangePriceValidateResult;
import com.sankuai.mhotel.egg.bean.price.DealPriceApplyInfo;
import com.sankuai.mhotel.egg.bean.price.PriceDialogInfo;
import com.sankuai.mhotel.egg.bean.price.PricePoiSignNoCheckStatus;
import com.sankuai.mhotel.egg.bean.price.UnconfirmedPriceMode;
import com.sankuai.mhotel.egg.bean.price.prepay.ConfirmPriceModeResult;
import com.sankuai.mhotel.egg.bean.price.prepay.NeedCheckResultModel;
import com.sankuai.mhotel.egg.bean.price.prepay.PricePrepayGoodsDetail;
import com.sankuai.mhotel.egg.bean.price.prepay.PricePrepayList;
import com.sankuai.mhotel.egg.bean.price.prepay.PricePrepayValidateInfo;
import com.sankuai.mhotel.egg.bean.promotion.PromotionConfigResult;
import com.sankuai.mhotel.egg.bean.promotion.PromotionHistoryList;
import com.sankuai.mhotel.egg.bean.promotion.PromotionHistoryResult;
import com.sankuai.mhotel.egg.bean.promotion.PromotionPrepayGoodsDetail;
import com.sankuai.mhotel.egg.bean.promotion.PromotionProductList;
import com.sankuai.mhotel.egg.bean.room.KpInfo;
import com.sankuai.mhotel.egg.bean.room.PhoneCode;
import com.sankuai.mhotel.egg.bean.room.RoomGoodsWrapper;
import com.sankuai.mhotel.egg.bean.room.RoomInfo;
import com.sankuai.mhotel.egg.bean.room.SendSmsCodeBody;
import com.sankuai.mhotel.biz.price.model.ShowCreateGoodsInfo;
import com.sankuai.mhotel.biz.hotelinfo.model.ApplyFrontImageResult;
import com.sankuai.mhotel.egg.bean.finance.FinanceAdjustAmountList;
import com.sankuai.mhotel.egg.bean.finance.FinanceHybridAmountList;
import com.sankuai.mhotel.egg.bean.finance.FinanceProjectAmountList;

/**
 * Because the class implements these interfaces, a caller can hold the instance as any one of
 * them. The calls each interface declares are answered by building the same interface on a chosen
 * client and forwarding the arguments unchanged.
 */
public final class ApiClientHub implements ContractService, HomeService, ImService, AccountService, MineService, VerifyService, UploadApiService, PdfService, AbTestService,
        TimeoutRefundService, ChannelPromotionService, FeedbackService, ParrotReportService, PictureUploadService, TokenReportService, AheadService, PoiService {

    /**
     * Passed to every PatchProxy.isSupport check in this class. It is the shared redirect handle
     * those checks consult before a method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the single shared instance. It is volatile so that a thread passing the unlocked null
     * test in getInstance sees the fields the constructor has already written, and never a
     * half-built object.
     */
    private static volatile ApiClientHub instance;

    /**
     * The default client. Every call in this class goes through it unless it is one of the few
     * that name another client.
     */
    private Retrofit bizRetrofit;
    /**
     * Used only by fetchStagingSite.
     */
    private Retrofit assetsRetrofit;
    /**
     * Used by getHomeRevenueData, getHomeGoUrl, getRevenueService and getFunctionAuth.
     */
    private Retrofit ebRetrofit;
    private Retrofit ihotelRetrofit;
    /**
     * Used only by fetchPageRouterUrls.
     */
    private Retrofit portalRetrofit;
    /**
     * Used by getEntryResource, setDualEndLinkGray, fetchAccountInfo, searchItemExist, loginCheck
     * and getAccountType.
     */
    private Retrofit meRetrofit;

    /**
     * Returns the lazily created singleton. Only the context given on the first successful
     * creation is used to build the clients; the argument of every later call is ignored once
     * instance is set.
     */
    public static ApiClientHub getInstance(Context applicationContext) {
        // The check is made with a null target and the static flag set, because this is a static
        // method. If a replacement is registered, its return value becomes the instance and the
        // double-checked creation below is skipped.
        if (PatchProxy.isSupport(new Object[]{applicationContext}, null, changeQuickRedirect, true, "54b5b20d5f1a779c1bbdd70727c8e14c", 4611686018427387904L)) {
            return (ApiClientHub)PatchProxy.accessDispatch(new Object[]{applicationContext}, null, changeQuickRedirect, true, "54b5b20d5f1a779c1bbdd70727c8e14c");
        }
        // The first test runs without the lock, so calls after creation do not pay for
        // synchronization.
        if (instance == null) {
            synchronized (ApiClientHub.class) {
                // This second test, taken under the class lock, stops two threads that both saw
                // null from each building their own instance. The second thread to enter finds the
                // field already set.
                if (instance == null) {
                    instance = new ApiClientHub(applicationContext);
                }
            }
        }
        return instance;
    }

    /**
     * Builds the clients eagerly, one per base address, all from the same context. Every later
     * call only picks one of them, so the choice of client decides which server receives a
     * request.
     */
    public ApiClientHub(Context applicationContext) {
        if (PatchProxy.isSupport(new Object[]{applicationContext}, this, changeQuickRedirect, false, "d91e454450e2401a53396cbd738d7f42", 4611686018427387904L)) {
            // When the redirect takes over construction, the method returns before the client
            // fields are assigned, so they stay null in that case.
            PatchProxy.accessDispatch(new Object[]{applicationContext}, this, changeQuickRedirect, false, "d91e454450e2401a53396cbd738d7f42");
            return;
        }
        // The default client is created first. Its base address is joined with the relative paths
        // declared on each service interface that is built on it.
        bizRetrofit = RetrofitFactory.create(applicationContext, "https://api-hotel.example/bizapp");
        assetsRetrofit = RetrofitFactory.create(applicationContext, "https://assets.example/hfe/fep/");
        ebRetrofit = RetrofitFactory.create(applicationContext, "https://eb.example/api");
        ihotelRetrofit = RetrofitFactory.create(applicationContext, "https://ihotel.example");
        portalRetrofit = RetrofitFactory.create(applicationContext, "https://portal.example/dms/project/hotelMerchant");
        meRetrofit = RetrofitFactory.create(applicationContext, "https://me.example");
    }

    /**
     * Returns a Call, not an Observable, so the upload runs only when the caller executes or
     * enqueues it. The parameter parts and the file part are forwarded as given.
     */
    @Override
    public Call<UploadResponse> upload(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file) {
        // This pattern repeats in the methods below. The arguments are packed into an Object
        // array, with primitives boxed, and checked together with this method's key. If the check
        // says yes, the dispatched result is cast to the return type and returned, and the real
        // request is never built.
        if (PatchProxy.isSupport(new Object[]{params, file}, this, changeQuickRedirect, false, "9f9bb7dd2b0011d3183ad240235a1c4b", 4611686018427387904L)) {
            return (Call<UploadResponse>)PatchProxy.accessDispatch(new Object[]{params, file}, this, changeQuickRedirect, false, "9f9bb7dd2b0011d3183ad240235a1c4b");
        }
        // A fresh service proxy is created on every call and is not kept, so the class holds no
        // per-service state between calls.
        return bizRetrofit.create(UploadApiService.class).upload(params, file);
    }

    /**
     * The CacheOrigin argument is passed through to the service, where it selects the cache
     * behaviour of this request.
     */
    @Override
    public Observable<ContactChatWrapperList> getImContactList(@Origin CacheOrigin requestConfig) {
        if (PatchProxy.isSupport(new Object[]{requestConfig}, this, changeQuickRedirect, false, "05fff30732f499c2b34eb30d00d2ca8e", 4611686018427387904L)) {
            return (Observable<ContactChatWrapperList>)PatchProxy.accessDispatch(new Object[]{requestConfig}, this, changeQuickRedirect, false, "05fff30732f499c2b34eb30d00d2ca8e");
        }
        return bizRetrofit.create(ImService.class).getImContactList(requestConfig);
    }

    /**
     * Takes no arguments, so the redirect check is made with an empty array.
     */
    @Override
    public Observable<List<MerchantVCard>> getImMerchantCard() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "291b9dfc156cfc5afc434db3283a36c6", 4611686018427387904L)) {
            return (Observable<List<MerchantVCard>>)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "291b9dfc156cfc5afc434db3283a36c6");
        }
        return bizRetrofit.create(ImService.class).getImMerchantCard();
    }

    /**
     * The form fields go to the verify endpoint exactly as given in the map. Nothing is added or
     * checked here.
     */
    @Override
    public Observable<CouponVerifyResult> verifyCoupon(@FieldMap Map<String, String> requestParams) {
        if (PatchProxy.isSupport(new Object[]{requestParams}, this, changeQuickRedirect, false, "5568743ebcaf816203e77159014523aa", 4611686018427387904L)) {
            return (Observable<CouponVerifyResult>)PatchProxy.accessDispatch(new Object[]{requestParams}, this, changeQuickRedirect, false, "5568743ebcaf816203e77159014523aa");
        }
        return bizRetrofit.create(VerifyService.class).verifyCoupon(requestParams);
    }

    /**
     * This overload has no redirect check and pages by offset and limit for one poi and partner.
     * It returns a wrapping list object, while the seven-argument overload below returns a plain
     * list.
     */
    public Observable<VerifyHistoryList> getVerifyHistoryList(long poiId, long partnerId, int offset, int limit) {
        return bizRetrofit.create(CouponHistoryService.class).getVerifyHistoryList(poiId, partnerId, offset, limit);
    }

    public Observable<TodoListModel> getCommissionList(long poiId, long partnerId) {
        return bizRetrofit.create(TodoService.class).getCommissionList(poiId, partnerId);
    }

    /**
     * The task ids arrive as a single string and are forwarded unchanged. Any joining of several
     * ids is left to the caller.
     */
    public Observable<APIResult> getCommissionDealTask(String taskIds) {
        return bizRetrofit.create(TodoService.class).getCommissionDealTask(taskIds);
    }

    /**
     * This overload narrows the history by deal and by a start/end time range on top of the paging
     * values. All seven values are forwarded in the same order.
     */
    public Observable<List<VerifyHistory>> getVerifyHistoryList(long poiId, long partnerId, long dealId, long startTime, long endTime, int offset, int limit) {
        return bizRetrofit.create(CouponHistoryService.class).getVerifyHistoryList(poiId, partnerId, dealId, startTime, endTime, offset, limit);
    }

    /**
     * The map becomes request parameters, and the CacheOrigin sets caching for this one request.
     */
    public Observable<CouponDetail> getCouponDetail(Map<String, String> params, CacheOrigin cacheOrigin) {
        return bizRetrofit.create(CouponHistoryService.class).getCouponDetail(params, cacheOrigin);
    }

    /**
     * The return type is written with its full package name. That keeps it apart from any other
     * PoiDetail type this file might import.
     */
    public Observable<com.sankuai.mhotel.biz.verify.model.PoiDetail> fetchPoiDetailInfo(long poiId, long bizAcctId) {
        return bizRetrofit.create(CouponHistoryService.class).fetchPoiDetailInfo(poiId, bizAcctId);
    }

    /**
     * Sends the push token and its status for an account. Like the other calls, it returns before
     * any request is made.
     */
    @Override
    public Observable<APIResult> report(int status, String pushToken, String accountId) {
        if (PatchProxy.isSupport(new Object[]{status, pushToken, accountId}, this, changeQuickRedirect, false, "f174172583f6512be02d49d6b7c321a0", 4611686018427387904L)) {
            return (Observable<APIResult>)PatchProxy.accessDispatch(new Object[]{status, pushToken, accountId}, this, changeQuickRedirect, false, "f174172583f6512be02d49d6b7c321a0");
        }
        return bizRetrofit.create(TokenReportService.class).report(status, pushToken, accountId);
    }

    /**
     * Sends the push token along with the logout call.
     */
    @Override
    public Observable<APIResult> logout(@Query("pushToken") String pushToken) {
        if (PatchProxy.isSupport(new Object[]{pushToken}, this, changeQuickRedirect, false, "c3afe90367e2263e28770cfd810d734d", 4611686018427387904L)) {
            return (Observable<APIResult>)PatchProxy.accessDispatch(new Object[]{pushToken}, this, changeQuickRedirect, false, "c3afe90367e2263e28770cfd810d734d");
        }
        return bizRetrofit.create(MineService.class).logout(pushToken);
    }

    /**
     * This is the only call that goes to the assets client, so its path is resolved against that
     * client's base address rather than the default one.
     */
    @Override
    public Observable<StagingSite> fetchStagingSite() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8999d00d725ec97e08ab7e56bd3a7746", 4611686018427387904L)) {
            return (Observable<StagingSite>)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8999d00d725ec97e08ab7e56bd3a7746");
        }
        return assetsRetrofit.create(MineService.class).fetchStagingSite();
    }

    /**
     * This is the only call that goes to the portal client.
     */
    @Override
    public Observable<PageRouterUrlList> fetchPageRouterUrls() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0a70a49621b34ce4b33a137c3aa6c981", 4611686018427387904L)) {
            return (Observable<PageRouterUrlList>)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0a70a49621b34ce4b33a137c3aa6c981");
        }
        return portalRetrofit.create(MineService.class).fetchPageRouterUrls();
    }

    /**
     * The CacheOrigin lets a caller choose cached or network data for this list.
     */
    @Override
    public Observable<List<BdInfo>> getBdList(@Origin CacheOrigin config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, "f432a28d22c1d1bd67068ba9a7207fcd", 4611686018427387904L)) {
            return (Observable<List<BdInfo>>)PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, "f432a28d22c1d1bd67068ba9a7207fcd");
        }
        return bizRetrofit.create(MineService.class).getBdList(config);
    }

    /**
     * The whole config object is passed on, and the service decides how it is sent. The Boolean
     * result comes from the server's reply.
     */
    @Override
    public Observable<Boolean> setPushTimeConfig(PushTimeConfig pushTimeConfig) {
        if (PatchProxy.isSupport(new Object[]{pushTimeConfig}, this, changeQuickRedirect, false, "23dc6ba0c49f16c5e83203d1da8196a1", 4611686018427387904L)) {
            return (Observable<Boolean>)PatchProxy.accessDispatch(new Object[]{pushTimeConfig}, this, changeQuickRedirect, false, "23dc6ba0c49f16c5e83203d1da8196a1");
        }
        return bizRetrofit.create(MineService.class).setPushTimeConfig(pushTimeConfig);
    }

    /**
     * The query parameters travel as one object, and a PushTimeConfig comes back.
     */
    @Override
    public Observable<PushTimeConfig> queryPushTimeConfig(PushTimeParams pushTimeParams) {
        if (PatchProxy.isSupport(new Object[]{pushTimeParams}, this, changeQuickRedirect, false, "b4cb25159b8e47f750179bf9dea62864", 4611686018427387904L)) {
            return (Observable<PushTimeConfig>)PatchProxy.accessDispatch(new Object[]{pushTimeParams}, this, changeQuickRedirect, false, "b4cb25159b8e47f750179bf9dea62864");
        }
        return bizRetrofit.create(MineService.class).queryPushTimeConfig(pushTimeParams);
    }

    /**
     * All four identifiers are strings and are forwarded unchanged, in the same order.
     */
    @Override
    public Observable<SmartHelpResponse> fetchSmartHelpCenterUrl(String partnerId, String channel, String poiId, String bduserid) {
        if (PatchProxy.isSupport(new Object[]{partnerId, channel, poiId, bduserid}, this, changeQuickRedirect, false, "4ef451e313dbb1c878f8375c02438a82", 4611686018427387904L)) {
            return (Observable<SmartHelpResponse>)PatchProxy.accessDispatch(new Object[]{partnerId, channel, poiId, bduserid}, this, changeQuickRedirect, false, "4ef451e313dbb1c878f8375c02438a82");
        }
        return bizRetrofit.create(MineService.class).fetchSmartHelpCenterUrl(partnerId, channel, poiId, bduserid);
    }

    /**
     * The Observable form of the picture upload. The Call-returning twin below is for callers that
     * need to run the upload themselves, for example synchronously.
     */
    @Override
    public Observable<PictureUploadResult> pictureUpload(MultipartBody.Part file) {
        if (PatchProxy.isSupport(new Object[]{file}, this, changeQuickRedirect, false, "281eb12c18d433ccb882cfa3128c9815", 4611686018427387904L)) {
            return (Observable<PictureUploadResult>)PatchProxy.accessDispatch(new Object[]{file}, this, changeQuickRedirect, false, "281eb12c18d433ccb882cfa3128c9815");
        }
        return bizRetrofit.create(PictureUploadService.class).pictureUpload(file);
    }

    /**
     * Same upload as pictureUpload, but the Call is returned unexecuted.
     */
    @Override
    public Call<PictureUploadResult> pictureUploadSync(MultipartBody.Part file) {
        if (PatchProxy.isSupport(new Object[]{file}, this, changeQuickRedirect, false, "344850f7161334fcc3a20e013851b885", 4611686018427387904L)) {
            return (Call<PictureUploadResult>)PatchProxy.accessDispatch(new Object[]{file}, this, changeQuickRedirect, false, "344850f7161334fcc3a20e013851b885");
        }
        return bizRetrofit.create(PictureUploadService.class).pictureUploadSync(file);
    }

    /**
     * Reads the poi list through the home service. obtainPoiList below reads it through the poi
     * service, and both come from the default client.
     */
    @Override
    public Observable<PoiTypeInfo> getPoiList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "26d057daa24b09517f21c62464150944", 4611686018427387904L)) {
            return (Observable<PoiTypeInfo>)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "26d057daa24b09517f21c62464150944");
        }
        return bizRetrofit.create(HomeService.class).getPoiList();
    }

    /**
     * Loads module message counts with no parameters.
     */
    @Override
    public Observable<HomeMessageCountModel> getModuleCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a4ba20b47b462d9477b9c25f5c7e7c5d", 4611686018427387904L)) {
            return (Observable<HomeMessageCountModel>)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a4ba20b47b462d9477b9c25f5c7e7c5d");
        }
        return bizRetrofit.create(HomeService.class).getModuleCount();
    }

    /**
     * Passes the module name, the account id and a CacheOrigin. The long id is boxed for the
     * redirect check only; the service receives the primitive.
     */
    @Override
    public Observable<AuthPoiTypeInfo> fetchAuthPoi(@Query("authModule") String authModule, @Query("bizAccountId") long bizAcctId, @Origin CacheOrigin config) {
        if (PatchProxy.isSupport(new Object[]{authModule, new Long(bizAcctId), config}, this, changeQuickRedirect, false, "69549ea091a9f9e2034840b3da00b0f0", 4611686018427387904L)) {
            return (Observable<AuthPoiTypeInfo>)PatchProxy.accessDispatch(new Object[]{authModule, new Long(bizAcctId), config}, this, changeQuickRedirect, false, "69549ea091a9f9e2034840b3da00b0f0");
        }
        return bizRetrofit.create(HomeService.class).fetchAuthPoi(authModule, bizAcctId, config);
    }

    /**
     * The value named bizType is forwarded as the first argument of the service method, together
     * with the poi id.
     */
    @Override
    public Observable<HomeHeadModel> getHomeTopData(@Query("bizAcctId") int bizType, @Query("poiId") long poiId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(bizType), new Long(poiId)}, this, changeQuickRedirect, false, "d57ae4ba9a72bc48143de3c24392981c", 4611686018427387904L)) {
            return (Observable<HomeHeadModel>)PatchProxy.accessDispatch(new Object[]{new Integer(bizType), new Long(poiId)}, this, changeQuickRedirect, false, "d57ae4ba9a72bc48143de3c24392981c");
        }
        return bizRetrofit.create(HomeService.class).getHomeTopData(bizType, poiId);
    }

    /**
     * Revenue figures for the home header come from the eb client, not the default one.
     */
    @Override
    public Observable<HomeHeadRevenueDataModel> getHomeRevenueData(long poiId, long accountId) {
        if (PatchProxy.isSupport(new Object[]{new Long(poiId), new Long(accountId)}, this, changeQuickRedirect, false, "aa8a97de62cc7410092cc7138e78dd70", 4611686018427387904L)) {
            return (Observable<HomeHeadRevenueDataModel>)PatchProxy.accessDispatch(new Object[]{new Long(poiId), new Long(accountId)}, this, changeQuickRedirect, false, "aa8a97de62cc7410092cc7138e78dd70");
        }
        return ebRetrofit.create(HomeService.class).getHomeRevenueData(poiId, accountId);
    }

    /**
     * Also uses the eb client, so a change to that client's base address moves this call too.
     */
    @Override
    public Observable<HomeGoUrlModel> getHomeGoUrl(long poiId) {
        if (PatchProxy.isSupport(new Object[]{new Long(poiId)}, this, changeQuickRedirect, false, "c11fc5735db9b32894a494391e72b272", 4611686018427387904L)) {
            return (Observable<HomeGoUrlModel>)PatchProxy.accessDispatch(new Object[]{new Long(poiId)}, this, changeQuickRedirect, false, "c11fc5735db9b32894a494391e72b272");
        }
        return ebRetrofit.create(HomeService.class).getHomeGoUrl(poiId);
    }

    /**
     * The grid icons are loaded for one business account id.
     */
    @Override
    public Observable<HomeGridModel> getHomeModelIcons(@Query("bizAcctId") int bizAcctId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(bizAcctId)}, this, changeQuickRedirect, false, "e765b983860d859d7f7ba4689619bf2c", 4611686018427387904L)) {
            return (Observable<HomeGridModel>)PatchProxy.accessDispatch(new Object[]{new Integer(bizAcctId)}, this, changeQuickRedirect, false, "e765b983860d859d7f7ba4689619bf2c");
        }
        return bizRetrofit.create(HomeService.class).getHomeModelIcons(bizAcctId);
    }

    /**
     * Home news items for one business account id.
     */
    @Override
    public Observable<HomeNewsModel> getHomeNew(@Query("bizAcctId") int bizAcctId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(bizAcctId)}, this, changeQuickRedirect, false, "b2f3b071e67a1e69f2d648b33c0a0ef1", 4611686018427387904L)) {
            return (Observable<HomeNewsModel>)PatchProxy.accessDispatch(new Object[]{new Integer(bizAcctId)}, this, changeQuickRedirect, false, "b2f3b071e67a1e69f2d648b33c0a0ef1");
        }
        return bizRetrofit.create(HomeService.class).getHomeNew(bizAcctId);
    }

    /**
     * Spread advertisements for the home page, keyed by the given int.
     */
    @Override
    public Observable<HomeExpandModel> getHomeSpreadAds(@Query("bizAcctId") int bizType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(bizType)}, this, changeQuickRedirect, false, "bae7903fd0a9800026f9983ad91763d1", 4611686018427387904L)) {
            return (Observable<HomeExpandModel>)PatchProxy.accessDispatch(new Object[]{new Integer(bizType)}, this, changeQuickRedirect, false, "bae7903fd0a9800026f9983ad91763d1");
        }
        return bizRetrofit.create(HomeService.class).getHomeSpreadAds(bizType);
    }

    /**
     * Loads the full icon set, from which user icons are chosen.
     */
    @Override
    public Observable<HomeModuleConvertModel> getAllIcons(@Query("bizAcctId") int bizId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(bizId)}, this, changeQuickRedirect, false, "53e0008256ecd89eada4c35f20fec1ca", 4611686018427387904L)) {
            return (Observable<HomeModuleConvertModel>)PatchProxy.accessDispatch(new Object[]{new Integer(bizId)}, this, changeQuickRedirect, false, "53e0008256ecd89eada4c35f20fec1ca");
        }
        return bizRetrofit.create(HomeService.class).getAllIcons(bizId);
    }

    /**
     * Sends an operation on one icon. The module code travels as a string and the operation type
     * as an int; both are passed through unchanged.
     */
    @Override
    public Observable<APIResult> operateUserIcon(@Query("bizAcctId") int bizAccount, @Query("iconType") String moduleCode, @Query("opeType") int opeType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(bizAccount), moduleCode, new Integer(opeType)}, this, changeQuickRedirect, false, "7346b38c01b231c8fc87f6e82852f49d", 4611686018427387904L)) {
            return (Observable<APIResult>)PatchProxy.accessDispatch(new Object[]{new Integer(bizAccount), moduleCode, new Integer(opeType)}, this, changeQuickRedirect, false, "7346b38c01b231c8fc87f6e82852f49d");
        }
        return bizRetrofit.create(HomeService.class).operateUserIcon(bizAccount, moduleCode, opeType);
    }

    /**
     * Qualification status of the current poi, with no parameters.
     */
    @Override
    public Observable<PoiQualificationStatus> getPoiQualificationStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9a2b8552fc33bbf1637a55d2b82a5b0b", 4611686018427387904L)) {
            return (Observable<PoiQualificationStatus>)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9a2b8552fc33bbf1637a55d2b82a5b0b");
        }
        return bizRetrofit.create(HomeService.class).getPoiQualificationStatus();
    }

    /**
     * Account details for one business account id.
     */
    @Override
    public Observable<HomeAccountModel> getAccount(int bizAcctId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(bizAcctId)}, this, changeQuickRedirect, false, "330ccff6cf9867cb98d4fa1129582b73", 4611686018427387904L)) {
            return (Observable<HomeAccountModel>)PatchProxy.accessDispatch(new Object[]{new Integer(bizAcctId)}, this, changeQuickRedirect, false, "330ccff6cf9867cb98d4fa1129582b73");
        }
        return bizRetrofit.create(HomeService.class).getAccount(bizAcctId);
    }

    /**
     * Goes to the me client. The module, source id, password and screen id are forwarded exactly
     * as given.
     */
    @Override
    public Observable<EntryResourceResult> getEntryResource(String module, String sourceId, String password, int screenId) {
        if (PatchProxy.isSupport(new Object[]{module, sourceId, password, new Integer(screenId)}, this, changeQuickRedirect, false, "f6c9667db0ff2e7df82d3162a4fa0c0c", 4611686018427387904L)) {
            return (Observable<EntryResourceResult>)PatchProxy.accessDispatch(new Object[]{module, sourceId, password, new Integer(screenId)}, this, changeQuickRedirect, false, "f6c9667db0ff2e7df82d3162a4fa0c0c");
        }
        return meRetrofit.create(HomeService.class).getEntryResource(module, sourceId, password, screenId);
    }

    /**
     * Goes to the me client. The dialog parameters object is forwarded together with the three
     * identifiers.
     */
    @Override
    public Observable<LinkGrayResult> setDualEndLinkGray(String partnerId, String channel, String oaId, DialogInfoParams dialogInfoParams) {
        if (PatchProxy.isSupport(new Object[]{partnerId, channel, oaId, dialogInfoParams}, this, changeQuickRedirect, false, "62abc7f2a9f3926772dfcc87ce4c867d", 4611686018427387904L)) {
            return (Observable<LinkGrayResult>)PatchProxy.accessDispatch(new Object[]{partnerId, channel, oaId, dialogInfoParams}, this, changeQuickRedirect, false, "62abc7f2a9f3926772dfcc87ce4c867d");
        }
        return meRetrofit.create(HomeService.class).setDualEndLinkGray(partnerId, channel, oaId, dialogInfoParams);
    }

    /**
     * Goes to the me client. infoType selects the kind of account information the server returns.
     */
    @Override
    public Observable<AccountResult> fetchAccountInfo(String partnerId, String channel, String oaId, int infoType) {
        if (PatchProxy.isSupport(new Object[]{partnerId, channel, oaId, new Integer(infoType)}, this, changeQuickRedirect, false, "5f7b94705728ba35b8c2756252b29db9", 4611686018427387904L)) {
            return (Observable<AccountResult>)PatchProxy.accessDispatch(new Object[]{partnerId, channel, oaId, new Integer(infoType)}, this, changeQuickRedirect, false, "5f7b94705728ba35b8c2756252b29db9");
        }
        return meRetrofit.create(HomeService.class).fetchAccountInfo(partnerId, channel, oaId, infoType);
    }

    /**
     * Loads the signed state for a business account from the default client.
     */
    @Override
    public Observable<HomeLoginStatusModel> getPrivacySignedStatus(long bizAccountId) {
        if (PatchProxy.isSupport(new Object[]{new Long(bizAccountId)}, this, changeQuickRedirect, false, "b3cfa644bdd46b8185a19a3103ee95f1", 4611686018427387904L)) {
            return (Observable<HomeLoginStatusModel>)PatchProxy.accessDispatch(new Object[]{new Long(bizAccountId)}, this, changeQuickRedirect, false, "b3cfa644bdd46b8185a19a3103ee95f1");
        }
        return bizRetrofit.create(HomeService.class).getPrivacySignedStatus(bizAccountId);
    }

    /**
     * The Boolean answer comes straight from the service; nothing here converts or defaults it.
     */
    @Override
    public Observable<Boolean> getMerchantIMPermission() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "08c143c5d6f024718e373a1c0f37bfff", 4611686018427387904L)) {
            return (Observable<Boolean>)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "08c143c5d6f024718e373a1c0f37bfff");
        }
        return bizRetrofit.create(HomeService.class).getMerchantIMPermission();
    }

    /**
     * Requests the expand deal task for one poi.
     */
    @Override
    public Observable<APIResult> getExpandDealTask(long poiId) {
        if (PatchProxy.isSupport(new Object[]{new Long(poiId)}, this, changeQuickRedirect, false, "d78833b28972e1ec957ab59df0376699", 4611686018427387904L)) {
            return (Observable<APIResult>)PatchProxy.accessDispatch(new Object[]{new Long(poiId)}, this, changeQuickRedirect, false, "d78833b28972e1ec957ab59df0376699");
        }
        return bizRetrofit.create(HomeService.class).getExpandDealTask(poiId);
    }

    /**
     * A second path to the poi list, declared by the poi service interface. It also uses the
     * default client.
     */
    @Override
    public Observable<PoiTypeInfo> obtainPoiList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a43495f3ce32b60477d8f9dc118deaed", 4611686018427387904L)) {
            return (Observable<PoiTypeInfo>)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a43495f3ce32b60477d8f9dc118deaed");
        }
        return bizRetrofit.create(PoiService.class).obtainPoiList();
    }

    /**
     * The one-argument form, used directly and as the fallback of the three-argument overload.
     */
    @Override
    public Observable<List<StartUpAdModule>> fetchStartUpAd(@Query("adsType") String adsType) {
        if (PatchProxy.isSupport(new Object[]{adsType}, this, changeQuickRedirect, false, "2a77ed932a0513d1e5e00bcacc76bc34", 4611686018427387904L)) {
            return (Observable<List<StartUpAdModule>>)PatchProxy.accessDispatch(new Object[]{adsType}, this, changeQuickRedirect, false, "2a77ed932a0513d1e5e00bcacc76bc34");
        }
        return bizRetrofit.create(ChannelPromotionService.class).fetchStartUpAd(adsType);
    }

    /**
     * Picks between two server calls depending on whether both ids are usable.
     */
    @Override
    public Observable<List<StartUpAdModule>> fetchStartUpAd(@Query("adsType") String adsType, @Query("poiId") long poiId, @Query("partnerId") long partnerId) {
        if (PatchProxy.isSupport(new Object[]{adsType, new Long(poiId), new Long(partnerId)}, this, changeQuickRedirect, false, "235348c7b5e130b9be18ceb7b93b1d08", 4611686018427387904L)) {
            return (Observable<List<StartUpAdModule>>)PatchProxy.accessDispatch(new Object[]{adsType, new Long(poiId), new Long(partnerId)}, this, changeQuickRedirect, false, "235348c7b5e130b9be18ceb7b93b1d08");
        }
        // without both ids, fall back to the query by ads type only
        if (poiId == 0 || partnerId == 0) {
            return bizRetrofit.create(ChannelPromotionService.class).fetchStartUpAd(adsType);
        }
        return bizRetrofit.create(ChannelPromotionService.class).fetchStartUpAd(adsType, poiId, partnerId);
    }

    /**
     * Reports one count event for an advertisement. The count type is forwarded as given.
     */
    @Override
    public Observable<APIResult> uploadCount(@Query("adId") int adsId, @Query("countType") int countType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(adsId), new Integer(countType)}, this, changeQuickRedirect, false, "706703c5fe762e5f28d2fdd7db79047b", 4611686018427387904L)) {
            return (Observable<APIResult>)PatchProxy.accessDispatch(new Object[]{new Integer(adsId), new Integer(countType)}, this, changeQuickRedirect, false, "706703c5fe762e5f28d2fdd7db79047b");
        }
        return bizRetrofit.create(ChannelPromotionService.class).uploadCount(adsId, countType);
    }

    /**
     * The poi id is an int here, unlike the long ids most other calls take.
     */
    @Override
    public Observable<HomeLotteryModel> getLotteryActive(int poiId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(poiId)}, this, changeQuickRedirect, false, "15177dda4c93827c5ba26e02f0be79b6", 4611686018427387904L)) {
            return (Observable<HomeLotteryModel>)PatchProxy.accessDispatch(new Object[]{new Integer(poiId)}, this, changeQuickRedirect, false, "15177dda4c93827c5ba26e02f0be79b6");
        }
        return bizRetrofit.create(ChannelPromotionService.class).getLotteryActive(poiId);
    }

    /**
     * Starts a lottery draw for the poi. Each call builds a new request, so repeated calls send
     * repeated draws.
     */
    @Override
    public Observable<HomeLotteryResultModel> startLottery(int poiId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(poiId)}, this, changeQuickRedirect, false, "661c6a7c994f89318b1beec59d0b1fb2", 4611686018427387904L)) {
            return (Observable<HomeLotteryResultModel>)PatchProxy.accessDispatch(new Object[]{new Integer(poiId)}, this, changeQuickRedirect, false, "661c6a7c994f89318b1beec59d0b1fb2");
        }
        return bizRetrofit.create(ChannelPromotionService.class).startLottery(poiId);
    }

    /**
     * Returns the raw ResponseBody, so the caller reads and closes the stream. The file address is
     * forwarded as given.
     */
    @Override
    public Observable<ResponseBody> downLoadFile(String fileUrl) {
        if (PatchProxy.isSupport(new Object[]{fileUrl}, this, changeQuickRedirect, false, "66c70e8b321fbfe1738c969d32b8d351", 4611686018427387904L)) {
            return (Observable<ResponseBody>)PatchProxy.accessDispatch(new Object[]{fileUrl}, this, changeQuickRedirect, false, "66c70e8b321fbfe1738c969d32b8d351");
        }
        return bizRetrofit.create(PdfService.class).downLoadFile(fileUrl);
    }

    /**
     * The experiment list arrives as a map of strings, with nothing parsed or filtered here.
     */
    @Override
    public Observable<Map<String, String>> getAbTestList(long poiId) {
        if (PatchProxy.isSupport(new Object[]{new Long(poiId)}, this, changeQuickRedirect, false, "11ae5c1517da900be13de7e5ac0b8877", 4611686018427387904L)) {
            return (Observable<Map<String, String>>)PatchProxy.accessDispatch(new Object[]{new Long(poiId)}, this, changeQuickRedirect, false, "11ae5c1517da900be13de7e5ac0b8877");
        }
        return bizRetrofit.create(AbTestService.class).getAbTestList(poiId);
    }

    /**
     * Looks up an existing experiment by poi, source and item id on the default client.
     */
    @Override
    public Observable<SearchExistABTestModel> searchExistABTest(long poiId, int bizSrc, String itemId) {
        if (PatchProxy.isSupport(new Object[]{new Long(poiId), new Integer(bizSrc), itemId}, this, changeQuickRedirect, false, "21a54fe4ca0dfec619dfaf99891ba8d2", 4611686018427387904L)) {
            return (Observable<SearchExistABTestModel>)PatchProxy.accessDispatch(new Object[]{new Long(poiId), new Integer(bizSrc), itemId}, this, changeQuickRedirect, false, "21a54fe4ca0dfec619dfaf99891ba8d2");
        }
        return bizRetrofit.create(AbTestService.class).searchExistABTest(poiId, bizSrc, itemId);
    }

    /**
     * Unlike the other experiment calls, this one goes to the me client. The two maps and the body
     * object are forwarded as raw types, exactly as received.
     */
    @Override
    public Observable<SearchExistABTestModel> searchItemExist(Map version, Map signatures, SearchItemExistABTestBodyParamModel bodyParam) {
        if (PatchProxy.isSupport(new Object[]{version, signatures, bodyParam}, this, changeQuickRedirect, false, "c6cbfec20783852f6fe3adf8f62a7a5d", 4611686018427387904L)) {
            return (Observable<SearchExistABTestModel>)PatchProxy.accessDispatch(new Object[]{version, signatures, bodyParam}, this, changeQuickRedirect, false, "c6cbfec20783852f6fe3adf8f62a7a5d");
        }
        return meRetrofit.create(AbTestService.class).searchItemExist(version, signatures, bodyParam);
    }

    /**
     * The parameter map is forwarded unchanged, and the raw response body is returned for the
     * caller to read.
     */
    @Override
    public Observable<ResponseBody> processTimeoutRefund(Map<String, Object> param) {
        if (PatchProxy.isSupport(new Object[]{param}, this, changeQuickRedirect, false, "7d66355f172e1331afab159405265696", 4611686018427387904L)) {
            return (Observable<ResponseBody>)PatchProxy.accessDispatch(new Object[]{param}, this, changeQuickRedirect, false, "7d66355f172e1331afab159405265696");
        }
        return bizRetrofit.create(TimeoutRefundService.class).processTimeoutRefund(param);
    }

    /**
     * Lists contracts for one business id.
     */
    @Override
    public Observable<List<ContractInfo>> getBusinessContracts(int businessId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(businessId)}, this, changeQuickRedirect, false, "d53aeeb0f4a7d44b1345b83ce612f524", 4611686018427387904L)) {
            return (Observable<List<ContractInfo>>)PatchProxy.accessDispatch(new Object[]{new Integer(businessId)}, this, changeQuickRedirect, false, "d53aeeb0f4a7d44b1345b83ce612f524");
        }
        return bizRetrofit.create(ContractService.class).getBusinessContracts(businessId);
    }

    /**
     * Checks whether a contract applies to a poi and account, returning the server's Boolean.
     */
    @Override
    public Observable<Boolean> checkContract(long poiId, long accountId, long contractId) {
        if (PatchProxy.isSupport(new Object[]{new Long(poiId), new Long(accountId), new Long(contractId)}, this, changeQuickRedirect, false, "7a78fb005e5037ec5cc74116009e4037", 4611686018427387904L)) {
            return (Observable<Boolean>)PatchProxy.accessDispatch(new Object[]{new Long(poiId), new Long(accountId), new Long(contractId)}, this, changeQuickRedirect, false, "7a78fb005e5037ec5cc74116009e4037");
        }
        return bizRetrofit.create(ContractService.class).checkContract(poiId, accountId, contractId);
    }

    /**
     * Loads one contract by id.
     */
    @Override
    public Observable<ContractInfo> getContractDetail(long contractId) {
        if (PatchProxy.isSupport(new Object[]{new Long(contractId)}, this, changeQuickRedirect, false, "c2ef6f286da18d11b0fff6ccf7b8ecfd", 4611686018427387904L)) {
            return (Observable<ContractInfo>)PatchProxy.accessDispatch(new Object[]{new Long(contractId)}, this, changeQuickRedirect, false, "c2ef6f286da18d11b0fff6ccf7b8ecfd");
        }
        return bizRetrofit.create(ContractService.class).getContractDetail(contractId);
    }

    /**
     * Signs with the partner id, business id and contract parameters in that order.
     */
    @Override
    public Observable<Boolean> signContract(long partnerId, int businessId, ContractParams contractParams) {
        if (PatchProxy.isSupport(new Object[]{new Long(partnerId), new Integer(businessId), contractParams}, this, changeQuickRedirect, false, "de106daa7a9481d37086dce6851c1c78", 4611686018427387904L)) {
            return (Observable<Boolean>)PatchProxy.accessDispatch(new Object[]{new Long(partnerId), new Integer(businessId), contractParams}, this, changeQuickRedirect, false, "de106daa7a9481d37086dce6851c1c78");
        }
        return bizRetrofit.create(ContractService.class).signContract(partnerId, businessId, contractParams);
    }

    /**
     * Same shape as signContract, but it sends privacy parameters.
     */
    @Override
    public Observable<Boolean> signPrivacy(long partnerId, int businessId, PrivacyParams privacyParams) {
        if (PatchProxy.isSupport(new Object[]{new Long(partnerId), new Integer(businessId), privacyParams}, this, changeQuickRedirect, false, "a2cc167b6c8e7216f27255750483defe", 4611686018427387904L)) {
            return (Observable<Boolean>)PatchProxy.accessDispatch(new Object[]{new Long(partnerId), new Integer(businessId), privacyParams}, this, changeQuickRedirect, false, "a2cc167b6c8e7216f27255750483defe");
        }
        return bizRetrofit.create(ContractService.class).signPrivacy(partnerId, businessId, privacyParams);
    }

    /**
     * Adds the poi id to the signing arguments. The order partner, poi, business, params must
     * match the service declaration.
     */
    @Override
    public Observable<Boolean> quitContract(long partnerId, long poiId, int businessId, ContractParams contractParams) {
        if (PatchProxy.isSupport(new Object[]{new Long(partnerId), new Long(poiId), new Integer(businessId), contractParams}, this, changeQuickRedirect, false, "6cfb358d48145d06b7f924cc94d1d7bd", 4611686018427387904L)) {
            return (Observable<Boolean>)PatchProxy.accessDispatch(new Object[]{new Long(partnerId), new Long(poiId), new Integer(businessId), contractParams}, this, changeQuickRedirect, false, "6cfb358d48145d06b7f924cc94d1d7bd");
        }
        return bizRetrofit.create(ContractService.class).quitContract(partnerId, poiId, businessId, contractParams);
    }

    /**
     * Sends the token report object as the request body.
     */
    @Override
    public Observable<ParrotApiResult> reportToken(@Body ParrotReportInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, "4dbb198fc6e238108fdcaee4bea151f5", 4611686018427387904L)) {
            return (Observable<ParrotApiResult>)PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, "4dbb198fc6e238108fdcaee4bea151f5");
        }
        return bizRetrofit.create(ParrotReportService.class).reportToken(info);
    }

    /**
     * Sends the delete object as the request body.
     */
    @Override
    public Observable<ParrotApiResult> deleteToken(@Body ParrotDeleteInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, "5861b6ff30c677ec6d86e4ec45de5bdd", 4611686018427387904L)) {
            return (Observable<ParrotApiResult>)PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, "5861b6ff30c677ec6d86e4ec45de5bdd");
        }
        return bizRetrofit.create(ParrotReportService.class).deleteToken(info);
    }

    /**
     * Goes to the me client with the mobile and password forwarded unchanged.
     */
    @Override
    public Observable<LoginCheckResult> loginCheck(String mobile, String password) {
        if (PatchProxy.isSupport(new Object[]{mobile, password}, this, changeQuickRedirect, false, "8418dcae217502db9f5d826f9f26a300", 4611686018427387904L)) {
            return (Observable<LoginCheckResult>)PatchProxy.accessDispatch(new Object[]{mobile, password}, this, changeQuickRedirect, false, "8418dcae217502db9f5d826f9f26a300");
        }
        return meRetrofit.create(AccountService.class).loginCheck(mobile, password);
    }

    /**
     * The account id is a string here and is read from the default client.
     */
    @Override
    public Observable<AccountIdentityModel> getAccountBasicInfo(String accountId) {
        if (PatchProxy.isSupport(new Object[]{accountId}, this, changeQuickRedirect, false, "0f583b73e44f2dd9e8c041beb5746af6", 4611686018427387904L)) {
            return (Observable<AccountIdentityModel>)PatchProxy.accessDispatch(new Object[]{accountId}, this, changeQuickRedirect, false, "0f583b73e44f2dd9e8c041beb5746af6");
        }
        return bizRetrofit.create(AccountService.class).getAccountBasicInfo(accountId);
    }

    /**
     * Checks the account for a partner id on the default client.
     */
    @Override
    public Observable<DirectAccountCheckModel> getAccountCheck(long partnerId) {
        if (PatchProxy.isSupport(new Object[]{new Long(partnerId)}, this, changeQuickRedirect, false, "b6b93f6dfbf224cd626bf2e43fb8c277", 4611686018427387904L)) {
            return (Observable<DirectAccountCheckModel>)PatchProxy.accessDispatch(new Object[]{new Long(partnerId)}, this, changeQuickRedirect, false, "b6b93f6dfbf224cd626bf2e43fb8c277");
        }
        return bizRetrofit.create(AccountService.class).getAccountCheck(partnerId);
    }

    /**
     * Goes to the me client with the token, account id and password forwarded in that order.
     */
    @Override
    public Observable<MEAccountTypeModel> getAccountType(int bizAcctId, String token, String accountId, String password) {
        if (PatchProxy.isSupport(new Object[]{new Integer(bizAcctId), token, accountId, password}, this, changeQuickRedirect, false, "500ebd9250d2715c043a62fbea863f93", 4611686018427387904L)) {
            return (Observable<MEAccountTypeModel>)PatchProxy.accessDispatch(new Object[]{new Integer(bizAcctId), token, accountId, password}, this, changeQuickRedirect, false, "500ebd9250d2715c043a62fbea863f93");
        }
        return meRetrofit.create(AccountService.class).getAccountType(bizAcctId, token, accountId, password);
    }

    /**
     * Reads the order update time for the current account, with no parameters.
     */
    @Override
    public Observable<OrderUpdateTime> getOrderUpdateTimeByAccountId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1ee06e179735448f4434d216bb2b122a", 4611686018427387904L)) {
            return (Observable<OrderUpdateTime>)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1ee06e179735448f4434d216bb2b122a");
        }
        return bizRetrofit.create(AheadService.class).getOrderUpdateTimeByAccountId();
    }

    /**
     * The switch arrives as raw JSON, so callers parse the fields they need.
     */
    @Override
    public Observable<JsonElement> queryFeedbackShowSwitch(int poiId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(poiId)}, this, changeQuickRedirect, false, "a9a48fa2a1588ed6b0135d417f90711d", 4611686018427387904L)) {
            return (Observable<JsonElement>)PatchProxy.accessDispatch(new Object[]{new Integer(poiId)}, this, changeQuickRedirect, false, "a9a48fa2a1588ed6b0135d417f90711d");
        }
        return bizRetrofit.create(FeedbackService.class).queryFeedbackShowSwitch(poiId);
    }

    /**
     * Has its own redirect check and then calls this class's queryFeedbackShowSwitch with the
     * fixed argument 2. That method's redirect check is also consulted.
     */
    public Observable<JsonElement> queryDefaultFeedbackShowSwitch() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f87dd256d482358e1daa5fbdda04e7c3", 4611686018427387904L)) {
            return (Observable<JsonElement>)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f87dd256d482358e1daa5fbdda04e7c3");
        }
        return queryFeedbackShowSwitch(2);
    }

    /**
     * Unlike the other interface methods here, it has no redirect check, so it always goes
     * straight to the service.
     */
    @Override
    public Observable<APIResult> feedback(String content, String contact) {
        return bizRetrofit.create(FeedbackService.class).feedback(content, contact);
    }

    // Calls of the business screens: each goes through the default client to the service that
    // declares it.

    public Observable<IntDataResult> addPoiData(TdcPoiDataBaseParams params) {
        // The poi data object is forwarded as the single parameter.
        return bizRetrofit.create(BasicInfoService.class).addPoiData(params);
    }

    public Observable<List<AgreementInfo>> addProductAgreement(long partnerId, long poiId, int businessId) {
        // Forwards partner, poi and business id in the order the price service declares.
        return bizRetrofit.create(PriceService.class).addProductAgreement(partnerId, poiId, businessId);
    }

    public Observable<APIResult> applyDealPrice(long partnerId, long poiId, DealPriceApplyInfo applyInfo) {
        // The apply info object travels with the partner and poi ids.
        return bizRetrofit.create(PriceService.class).applyDealPrice(partnerId, poiId, applyInfo);
    }

    public Observable<ApplyFrontImageResult> applyFrontImage(ApplyFrontImageRequest request) {
        // The request object is passed on unchanged.
        return bizRetrofit.create(HotelInfoService.class).applyFrontImage(request);
    }

    public Observable<APIResult> applyPrepayPrice(Map<String, String> param) {
        // The form map is forwarded as given, and the caller must fill every field the server
        // expects.
        return bizRetrofit.create(PriceService.class).applyPrepayPrice(param);
    }

    public Observable<IntDataResult> approveStatus(long poiId) {
        // Reads the approval status for one poi.
        return bizRetrofit.create(BasicInfoService.class).approveStatus(poiId);
    }

    public Observable<RoomBatchCheckResult> batchCheck(RoomCommonBodyParams commonBodyParams) {
        // The common body parameters are shared with exchangeStatistics below.
        return bizRetrofit.create(RoomService.class).batchCheck(commonBodyParams);
    }

    public Observable<Boolean> batchOperate(RoomBatchOperateParams operateParams) {
        // The Boolean result comes from the server.
        return bizRetrofit.create(RoomService.class).batchOperate(operateParams);
    }

    public Observable<PriceCalculationResult> calculatePrice(long partnerId, long poiId, int priceInfoMode, int subRatio, Integer salePrice, Integer basePrice) {
        // salePrice and basePrice are boxed Integers and are forwarded as they are, so a null
        // reaches the service unchanged.
        return bizRetrofit.create(PriceService.class).calculatePrice(partnerId, poiId, priceInfoMode, subRatio, salePrice, basePrice);
    }

    public Observable<LiuLiuCanQuitModel> canQuit(LiuLiuCanQuitSyncModel.CanQuitBody body) {
        // The body object is nested in the sync model and forwarded as given.
        return bizRetrofit.create(LiuLiuService.class).canQuit(body);
    }

    public Observable<PromotionHistoryResult> cancelPromotion(long poiId, long partnerId, int goodsId, int promotionId) {
        // Cancels by poi, partner, goods and promotion id. The order must match the service
        // declaration.
        return bizRetrofit.create(PromotionService.class).cancelPromotion(poiId, partnerId, goodsId, promotionId);
    }

    public Observable<SendOrderResult> cancelSendOrder(Map<String, Object> map) {
        // The map of mixed value types is forwarded as given.
        return bizRetrofit.create(OrderService.class).cancelSendOrder(map);
    }

    public Observable<PictureChangeResult> changeImage(long poiId, long id, String type, long roomId, long typeId) {
        // The type is a string, while the ids are longs.
        return bizRetrofit.create(HotelInfoService.class).changeImage(poiId, id, type, roomId, typeId);
    }

    public Observable<Boolean> checkABTest(long partnerId, String key) {
        // Asks whether an experiment key applies to a partner on the default client.
        return bizRetrofit.create(RoomService.class).checkABTest(partnerId, key);
    }

    public Observable<Boolean> checkSmsCode(PhoneCode phoneCode) {
        // The phone and code object is checked by the server.
        return bizRetrofit.create(RoomService.class).checkSmsCode(phoneCode);
    }

    public Observable<PromotionConfigResult> configPromotion(Map<String, String> form) {
        // The form map is sent as given.
        return bizRetrofit.create(PromotionService.class).configPromotion(form);
    }

    public Observable<ConfirmPriceModeResult> confirmPriceMode(long changeId, String changeStatus) {
        // The change status is a string and is forwarded as given.
        return bizRetrofit.create(PriceService.class).confirmPriceMode(changeId, changeStatus);
    }

    public Observable<APIResult> confirmResaleOrder(long orderId) {
        // Confirms one resale order by its id.
        return bizRetrofit.create(OrderService.class).confirmResaleOrder(orderId);
    }

    public Observable<FinanceConfirmResponse> confirmStatement(String businessType, String stmtId) {
        // The statement id is a string, not a long.
        return bizRetrofit.create(FinanceService.class).confirmStatement(businessType, stmtId);
    }

    public Observable<Map<Long, Boolean>> deleteImage(long poiId, long id) {
        // The result maps ids to Booleans, as returned by the server.
        return bizRetrofit.create(HotelInfoService.class).deleteImage(poiId, id);
    }

    public Observable<RoomExchangeStatisticsResult> exchangeStatistics(RoomCommonBodyParams commonBodyParams) {
        // Uses the same body type as batchCheck.
        return bizRetrofit.create(RoomService.class).exchangeStatistics(commonBodyParams);
    }

    public Observable<PoiBaseInfoModel> fetchBasicInfo(long poiId) {
        // Loads the basic info for one poi.
        return bizRetrofit.create(BasicInfoService.class).fetchBasicInfo(poiId);
    }

    public Observable<DidPhone> fetchDidPhone(long orderId, long userId) {
        // Takes both order and user id.
        return bizRetrofit.create(OrderService.class).fetchDidPhone(orderId, userId);
    }

    public Observable<Map<String,String>> fetchFestival(CacheOrigin cacheOrigin) {
        // The CacheOrigin lets callers reuse cached festival data.
        return bizRetrofit.create(PriceService.class).fetchFestival(cacheOrigin);
    }

    public Observable<PictureImageInfoResult> fetchFrontImage(long poiId) {
        // Reads the front image info for one poi.
        return bizRetrofit.create(HotelInfoService.class).fetchFrontImage(poiId);
    }

    public Observable<KpInfo> fetchKpInfo() {
        // Has no parameters.
        return bizRetrofit.create(RoomService.class).fetchKpInfo();
    }

    public Observable<FinanceNextTime> fetchNextTime(String businessType) {
        // Keyed by business type string.
        return bizRetrofit.create(FinanceService.class).fetchNextTime(businessType);
    }

    public Observable<List<OrderDetail>> fetchOldOrderDetailList(long orderId) {
        // Returns a list for one order id.
        return bizRetrofit.create(OrderService.class).fetchOldOrderDetailList(orderId);
    }

    public Observable<BillOrderDetail> fetchOrderDetail(long billOrderId) {
        // This one-argument overload goes to the bill service and takes a bill order id. The
        // two-argument overload below goes to the order service instead.
        return bizRetrofit.create(BillService.class).fetchOrderDetail(billOrderId);
    }

    public Observable<OrderDetail> fetchOrderDetail(long orderId, long userId) {
        // The order service version, keyed by order and user id.
        return bizRetrofit.create(OrderService.class).fetchOrderDetail(orderId, userId);
    }

    public Observable<com.sankuai.mhotel.biz.order.model.CashPayChangeDetail> getCashPayChangeDetails(long orderId) {
        // The return type is written with its full package name.
        return bizRetrofit.create(OrderService.class).getCashPayChangeDetails(orderId);
    }

    public Observable<APIResult> saveExtraGoodsDetails(com.sankuai.mhotel.biz.order.model.OrderDepartureDebitSaveModel model) {
        // The fixed string "android" is always sent as the first argument, before the model.
        return bizRetrofit.create(OrderService.class).saveExtraGoodsDetails("android", model);
    }

    public Observable<com.sankuai.mhotel.biz.order.model.OrderExtraGoodsDetailsModel> getExtraGoodsList() {
        // Has no parameters and a fully qualified return type.
        return bizRetrofit.create(OrderService.class).getExtraGoodsList();
    }

    public Observable<RentPoiModel> fetchPoiList(int pageNum, int pageSize) {
        // Pages with page number and size rather than offset.
        return bizRetrofit.create(RentService.class).fetchPoiList(pageNum, pageSize);
    }

    public Observable<RentOrderListModel> getRentOrders(RentOrderListParamsModel params) {
        // All filters travel in one parameter object.
        return bizRetrofit.create(RentService.class).getRentOrders(params);
    }

    public Observable<RentOrderDetailModel> getRentOrderDetail(long orderId) {
        // Loads one rent order by id.
        return bizRetrofit.create(RentService.class).getRentOrderDetail(orderId);
    }

    public Observable<RentOrderFlowModel> getRentOrderFlow(long orderId) {
        // Loads the status flow of one rent order.
        return bizRetrofit.create(RentService.class).getRentOrderFlow(orderId);
    }

    public Observable<PricePrepayGoodsDetail> fetchPricePrepayGoodsDetail(long goodsId, long startDate, long endDate) {
        // The start and end dates are longs and are forwarded unchanged.
        return bizRetrofit.create(PriceService.class).fetchPricePrepayGoodsDetail(goodsId, startDate, endDate);
    }

    public Observable<RoomGoodsWrapper> fetchRoomStatusList(Map<String, String> paramMap) {
        // The string map is forwarded as given.
        return bizRetrofit.create(RoomService.class).fetchRoomStatusList(paramMap);
    }

    public Observable<List<OrderRoomType>> fetchRoomTypeList(long poiId, long partnerId) {
        // Poi comes before partner here, which is the reverse of the price calls.
        return bizRetrofit.create(OrderService.class).fetchRoomTypeList(poiId, partnerId);
    }

    public Observable<FinancePartyList> fetchStatementParty(int offset, int limit) {
        // Pages with offset and limit.
        return bizRetrofit.create(FinanceService.class).fetchStatementParty(offset, limit);
    }

    public Observable<TaskWheelModel> fetchTaskAward() {
        // Has no parameters.
        return bizRetrofit.create(TaskService.class).fetchTaskAward();
    }

    public Observable<TaskListModel> fetchTaskListTest(int taskStatus, long poiId, long partnerId, int pageNum, int pageSize) {
        // Pages with page number and size, filtered by task status.
        return bizRetrofit.create(TaskService.class).fetchTaskListTest(taskStatus, poiId, partnerId, pageNum, pageSize);
    }

    public Observable<APIResult> operateTask(String taskId, com.sankuai.mhotel.biz.task.model.TaskOperateParamModel param) {
        // The task id is a string, and the param type is fully qualified.
        return bizRetrofit.create(TaskService.class).operateTask(taskId, param);
    }

    public Observable<com.sankuai.mhotel.biz.task.model.TaskAcceptPrizeResult> acceptPrize(com.sankuai.mhotel.biz.task.model.TaskAcceptPrizeParam param) {
        // The fully qualified param and result types are forwarded unchanged.
        return bizRetrofit.create(TaskService.class).acceptPrize(param);
    }

    public Observable<BillOrderList> getBillOrderList(long partnerId, long poiId, String checkInTime, String phone, Integer orderStatus, int offset, int limit) {
        // orderStatus is a boxed Integer and may be null when it is forwarded.
        return bizRetrofit.create(BillService.class).getBillOrderList(partnerId, poiId, checkInTime, phone, orderStatus, offset, limit);
    }

    public Observable<CommentInfoModel> getCommentInfo(long poiId, int offset, int limit, String commentLevel, String readedStatus, String replyedStatus, String label) {
        // The comment filters are strings passed through with the paging values.
        return bizRetrofit.create(CommentService.class).getCommentInfo(poiId, offset, limit, commentLevel, readedStatus, replyedStatus, label);
    }

    public Observable<com.sankuai.mhotel.biz.comment.model.CommentSummaryModel> getCommentSummary(long poiId) {
        // Reads the comment summary for one poi.
        return bizRetrofit.create(CommentService.class).getCommentSummary(poiId);
    }

    public Observable<com.sankuai.mhotel.biz.comment.model.CommentReplyModel> getCommentReply(long feedbackId, String bizReply) {
        // The reply text is forwarded unchanged.
        return bizRetrofit.create(CommentService.class).getCommentReply(feedbackId, bizReply);
    }

    public Observable<CompetingPriceListModel> getCompetingPriceList(long poiId, int dateKey) {
        // dateKey is an int here, but a String in getCompetitionSupply.
        return bizRetrofit.create(CompetingService.class).getCompetingPriceList(poiId, dateKey);
    }

    public Observable<List<CompetingPriceRecordModel>> getCompetingPriceRecordList(long poiId, int dateKey) {
        // Same arguments as getCompetingPriceList, but it returns the record list.
        return bizRetrofit.create(CompetingService.class).getCompetingPriceRecordList(poiId, dateKey);
    }

    public Observable<CompetingBrainModel> getCompetitionBrain(long poiId, int type) {
        // type selects the view the server returns.
        return bizRetrofit.create(CompetingService.class).getCompetitionBrain(poiId, type);
    }

    public Observable<CompetingChannelModel> getCompetitionChannel(long poiId) {
        // Keyed by poi only.
        return bizRetrofit.create(CompetingService.class).getCompetitionChannel(poiId);
    }

    public Observable<CompetingRankModel> getCompetitionRanking(long poiId, int type) {
        // Same shape as getCompetitionBrain.
        return bizRetrofit.create(CompetingService.class).getCompetitionRanking(poiId, type);
    }

    public Observable<CompetingFlowModel> getCompetingFlow(long poiId) {
        // Keyed by poi only.
        return bizRetrofit.create(CompetingService.class).getCompetingFlow(poiId);
    }

    public Observable<CompetingLossModel> getCompetingLoss(long poiId, int type) {
        // type is forwarded as given.
        return bizRetrofit.create(CompetingService.class).getCompetingLoss(poiId, type);
    }

    public Observable<CompetingSupplyModel> getCompetitionSupply(long poiId, String dateKey) {
        // The date key is a string here.
        return bizRetrofit.create(CompetingService.class).getCompetitionSupply(poiId, dateKey);
    }

    public Observable<ConsumeDataModel> getConsumeData(long poiId, int dayNum) {
        // dayNum sets the span of days requested.
        return bizRetrofit.create(DoctorService.class).getConsumeData(poiId, dayNum);
    }

    public Observable<DoctorHeadModel> getAimData(long poiId) {
        // Reads the aim data for one poi.
        return bizRetrofit.create(DoctorService.class).getAimData(poiId);
    }

    public Observable<DoctorTaskListModel> getDoctorTaskList(long poiId, long aimId) {
        // Forwards to the service method named getTaskList.
        return bizRetrofit.create(DoctorService.class).getTaskList(poiId, aimId);
    }

    public Observable<DoctorTrendModel> getDoctorTrendData(long poiId, long aimId) {
        // Forwards to the service method named getTrendData.
        return bizRetrofit.create(DoctorService.class).getTrendData(poiId, aimId);
    }

    /** 收益管理首页各区块（eb 域） */
    public RevenueService getRevenueService() {
        // Returns the service proxy itself, built on the eb client, so callers invoke its methods
        // directly. Each call builds a new proxy.
        return ebRetrofit.create(RevenueService.class);
    }

    /**
     * Forwards to functionAuth on the eb client, the same client getRevenueService uses.
     */
    public Observable<RevenueFunctionAuthResult> getFunctionAuth(long poiId, long partnerId, int type) {
        return ebRetrofit.create(RevenueService.class).functionAuth(poiId, partnerId, type);
    }

    /**
     * Partner comes before poi.
     */
    public Observable<ContractAndPriceResult> getContractAndPrice(long partnerId, long poiId) {
        return bizRetrofit.create(PriceService.class).getContractAndPrice(partnerId, poiId);
    }

    /**
     * Loads one change detail by deal id.
     */
    public Observable<DealChangePriceDetailInfo> getDealChangePriceDetail(long dealId) {
        return bizRetrofit.create(PriceService.class).getDealChangePriceDetail(dealId);
    }

    /**
     * Pages with offset and page size.
     */
    public Observable<DealChangePriceList> getDealChangePriceList(long partnerId, long poiId, int offset, int pageSize) {
        return bizRetrofit.create(PriceService.class).getDealChangePriceList(partnerId, poiId, offset, pageSize);
    }

    /**
     * Looks up a dialog by its name string.
     */
    public Observable<PriceDialogInfo> getDialogName(String dialogName) {
        return bizRetrofit.create(PriceService.class).getDialogName(dialogName);
    }

    /**
     * The party id and business type are strings.
     */
    public Observable<FinanceBillingList> getFinanceBillingList(String partyId, String businessType, int offset, int limit) {
        return bizRetrofit.create(FinanceService.class).getFinanceBillingList(partyId, businessType, offset, limit);
    }

    /**
     * Pages within one statement.
     */
    public Observable<FinanceAggregateAmountList> getGroupDealList(String stmtId, int offset, int limit) {
        return bizRetrofit.create(FinanceService.class).getGroupDealList(stmtId, offset, limit);
    }

    /**
     * Longitude comes first, then latitude. Both are ints, so the caller must convert any decimal
     * coordinates before calling.
     */
    public Observable<HotelInfoLocation> getLocation(int longitude , int latitude) {
        return bizRetrofit.create(BasicInfoService.class).getLocation(longitude, latitude);
    }

    /**
     * Returns the flow list for one order.
     */
    public Observable<List<OrderFlow>> getOrderFlow(long orderId) {
        return bizRetrofit.create(OrderService.class).getOrderFlow(orderId);
    }

    /**
     * fetchOrderList below builds its parameters and comes through this method.
     */
    public Observable<OrderList> getOrderList(OrderListParams orderListParams) {
        return bizRetrofit.create(OrderService.class).getOrderList(orderListParams);
    }

    /**
     * Blocking order list page for the paged order list. Ids of 0 or less and empty texts are
     * left out of the request; statusList is comma joined, for example "booking,book_suc".
     */
    public OrderList fetchOrderList(long partnerId, long poiId, int offset, int limit, String phone, long checkInTime,
                                    String contactName, String orderId, String filter, String statusList, long[] roomIds) {
        // A new params object is built on every call, so no filter carries over from an earlier
        // page.
        OrderListParams params = new OrderListParams();
        // Offset and limit are set as given, with no check against zero or negative values.
        params.setOffset(offset);
        params.setLimit(limit);
        // Zero or negative ids become null. For example, poiId 0 is left out of the request while
        // poiId 5 is sent.
        params.setPoiId(poiId > 0 ? poiId : null);
        params.setPartnerId(partnerId > 0 ? partnerId : null);
        // TextUtils.isEmpty is true for both null and "", so either one clears the filter.
        params.setPhone(android.text.TextUtils.isEmpty(phone) ? null : phone);
        // A checkInTime of 0 or less clears the filter.
        params.setCheckInTime(checkInTime > 0 ? checkInTime : null);
        params.setContactName(android.text.TextUtils.isEmpty(contactName) ? null : contactName);
        params.setOrderId(android.text.TextUtils.isEmpty(orderId) ? null : orderId);
        params.setFilter(android.text.TextUtils.isEmpty(filter) ? null : filter);
        // String.split keeps empty pieces in the middle and drops trailing ones: "a,,b" gives [a,
        // , b], and "a," gives [a]. The list from Arrays.asList has a fixed size.
        params.setStatusList(android.text.TextUtils.isEmpty(statusList) ? null : java.util.Arrays.asList(statusList.split(",")));
        // When roomIds is null or empty the room list is not set at all. Otherwise every id is
        // boxed in its original order and duplicates are kept, so {3, 7, 3} becomes [3, 7, 3].
        if (roomIds != null && roomIds.length > 0) {
            List<Long> ids = new java.util.ArrayList<>();
            for (long id : roomIds) {
                ids.add(id);
            }
            params.setRoomIdList(ids);
        }
        // The calling thread blocks until the first item arrives. An error is rethrown, and an
        // Observable that completes with no item throws NoSuchElementException.
        return getOrderList(params).toBlocking().first();
    }

    /**
     * The ids arrive as strings, and the Boolean asks for the onsite payment count as well.
     */
    public Observable<com.sankuai.mhotel.egg.bean.order.OrderNumResult> fetchOrderNumber(String poiId, String partnerId, String statusList, boolean needOnsitePaymentCount) {
        return bizRetrofit.create(OrderService.class).fetchOrderNumber(poiId, partnerId, statusList, needOnsitePaymentCount);
    }

    /**
     * All calendar filters travel in one object.
     */
    public Observable<List<PriceCalendarInfo>> getPrepayGoodsPriceCalendar(PriceCalendarParams priceCalendarParams) {
        return bizRetrofit.create(PriceService.class).getPrepayGoodsPriceCalendar(priceCalendarParams);
    }

    /**
     * Compares two log ids for one goods item.
     */
    public Observable<List<PriceChangeLog>> getPriceChangeDetail(long partnerId, long poiId, long goodsId, long oldLogId, long newLogId) {
        return bizRetrofit.create(PriceService.class).getPriceChangeDetail(partnerId, poiId, goodsId, oldLogId, newLogId);
    }

    /**
     * Forwards to the service method named batchNeedCheck. It uses the same param type as
     * batchApplyPrepayPrice.
     */
    public Observable<BatchNeedCheckResultModel> batchNeedCheckPrepayPrice(PriceBatchValidateApplyParam param) {
        return bizRetrofit.create(PriceService.class).batchNeedCheck(param);
    }

    /**
     * Forwards to batchApply with the same param object used for the check.
     */
    public Observable<PriceBatchApplyResult> batchApplyPrepayPrice(PriceBatchValidateApplyParam param) {
        return bizRetrofit.create(PriceService.class).batchApply(param);
    }

    /**
     * Lists the change log for one goods item.
     */
    public Observable<List<PriceChangeLog>> getPriceChangeLog(long partnerId, long poiId, long goodsId) {
        return bizRetrofit.create(PriceService.class).getPriceChangeLog(partnerId, poiId, goodsId);
    }

    /**
     * Pages by offset and page size, with maxGoodsId also passed.
     */
    public Observable<PricePrepayList> getPricePrepayList(long partnerId, long poiId, long maxGoodsId, int offset, int pageSize) {
        return bizRetrofit.create(PriceService.class).getPricePrepayList(partnerId, poiId, maxGoodsId, offset, pageSize);
    }

    /**
     * Unlike getPricePrepayList, there is no offset: paging uses maxGoodsId and page size, and
     * sort is added.
     */
    public Observable<PricePrepayList> getPricePrepayListNew(long partnerId, long poiId, long maxGoodsId, int pageSize, int sort) {
        return bizRetrofit.create(PriceService.class).getPricePrepayListNew(partnerId, poiId, maxGoodsId, pageSize, sort);
    }

    /**
     * Pages with page number and size, filtered by a status string.
     */
    public Observable<PromotionHistoryList> getPromotionHistoryList(long poiId, long partnerId, String status, int pageNum, int pageSize) {
        return bizRetrofit.create(PromotionService.class).getPromotionHistoryList(poiId, partnerId, status, pageNum, pageSize);
    }

    /**
     * Loads the detail for one goods item.
     */
    public Observable<PromotionPrepayGoodsDetail> getPromotionProductDetail(long partnerId, long poiId, long goodsId) {
        return bizRetrofit.create(PromotionService.class).getPromotionProductDetail(partnerId, poiId, goodsId);
    }

    /**
     * offset, limit and pageSize are all forwarded, in that order.
     */
    public Observable<PromotionProductList> getPromotionProductList(long partnerId, long poiId, long maxGoodsId, int offset, int limit, int pageSize) {
        return bizRetrofit.create(PromotionService.class).getPromotionProductList(partnerId, poiId, maxGoodsId, offset, limit, pageSize);
    }

    /**
     * Poi comes before partner.
     */
    public Observable<RentOrderCountModel> getRentOrderCount(long poiId, long partnerId) {
        return bizRetrofit.create(RentService.class).getRentOrderCount(poiId, partnerId);
    }

    /**
     * The order id is a string, and requiredSensitiveData names the fields requested.
     */
    public Observable<SensitiveData> getSensitiveData(String orderId, String requiredSensitiveData, long userId) {
        return bizRetrofit.create(OrderService.class).getSensitiveData(orderId, requiredSensitiveData, userId);
    }

    /**
     * Reads the pending price mode for a partner and poi.
     */
    public Observable<UnconfirmedPriceMode> getUnconfirmedPriceMode(long partnerId, long poiId) {
        return bizRetrofit.create(PriceService.class).getUnconfirmedPriceMode(partnerId, poiId);
    }

    /**
     * Has no parameters.
     */
    public Observable<LiuLiuInsurancePoiListResult> getVPoiList() {
        return bizRetrofit.create(LiuLiuService.class).getVPoiList();
    }

    /**
     * Returns a plain string.
     */
    public Observable<String> introImgUrl() {
        return bizRetrofit.create(LiuLiuService.class).introImgUrl();
    }

    /**
     * partnerIds is one string and is forwarded unchanged.
     */
    public Observable<BillOpenStatus> isBillOpened(String partnerIds) {
        return bizRetrofit.create(BillService.class).isBillOpened(partnerIds);
    }

    /**
     * Returns an Integer, as declared by the service.
     */
    public Observable<Integer> joinOrQuit(LiuLiuJoinOrQuitSyncModel.JoinOrQuitBody body) {
        return bizRetrofit.create(LiuLiuService.class).joinOrQuit(body);
    }

    /**
     * The night, room and amount ints are forwarded unchanged.
     */
    public Observable<BillBarCodeInfo> loadBarcodeUrl(long partnerId, long poiId, int nightNum, int roomNum, int roomPayCent, int depositPayCent) {
        return bizRetrofit.create(BillService.class).loadBarcodeUrl(partnerId, poiId, nightNum, roomNum, roomPayCent, depositPayCent);
    }

    /**
     * The goods map is forwarded as given, along with four strings.
     */
    public Observable<List<RoomInfo>> modifyStatus(String containerId, String date, String operator, String roomCategory, Map<String, String> goodsList) {
        return bizRetrofit.create(RoomService.class).modifyStatus(containerId, date, operator, roomCategory, goodsList);
    }

    /**
     * The same apply info type is used by applyDealPrice and validateDealPrice.
     */
    public Observable<APIResult> needCheckDealPrice(DealPriceApplyInfo applyInfo) {
        return bizRetrofit.create(PriceService.class).needCheckDealPrice(applyInfo);
    }

    /**
     * The map values are already RequestBody parts.
     */
    public Observable<NeedCheckResultModel> needCheckPrepayPrice(Map<String, RequestBody> param) {
        return bizRetrofit.create(PriceService.class).needCheckPrepayPrice(param);
    }

    /**
     * The order id is a string, and the map holds the operation fields.
     */
    public Observable<OrderResult> operateOrder(String orderId, Map<String, String> map) {
        return bizRetrofit.create(OrderService.class).operateOrder(orderId, map);
    }

    /**
     * The operation name is forwarded as a string.
     */
    public Observable<APIResult> operationRentOrderStatus(long orderId, String op) {
        return bizRetrofit.create(RentService.class).operationRentOrderStatus(orderId, op);
    }

    /**
     * Sends the attribute correction object.
     */
    public Observable<APIResult> reportPoiAttrCorrection(PoiAttrCorrectionReportParams params) {
        return bizRetrofit.create(BasicInfoService.class).reportPoiAttrCorrection(params);
    }

    /**
     * Sends the poi correction object.
     */
    public Observable<APIResult> reportPoiCorrection(PoiCorrectionReportParams params) {
        return bizRetrofit.create(BasicInfoService.class).reportPoiCorrection(params);
    }

    /**
     * Revokes a price change by id and returns the server's Boolean.
     */
    public Observable<Boolean> revokeChangePrice(long id) {
        return bizRetrofit.create(PriceService.class).revokeChangePrice(id);
    }

    /**
     * Returns the image groups for one poi.
     */
    public Observable<List<PictureImageGroup>> selectImage(long poiId) {
        return bizRetrofit.create(HotelInfoService.class).selectImage(poiId);
    }

    /**
     * Has no parameters.
     */
    public Observable<List<PricePoiSignNoCheckStatus>> selectPoiAndSignStatus() {
        return bizRetrofit.create(PriceService.class).selectPoiAndSignStatus();
    }

    /**
     * The body object is forwarded as given.
     */
    public Observable<APIResult> sendSmsCode(SendSmsCodeBody sendSmsCodeBody) {
        return bizRetrofit.create(RoomService.class).sendSmsCode(sendSmsCodeBody);
    }

    /**
     * Forwards total days and the aim count along with the ids.
     */
    public Observable<APIResult> setAimData(long poiId, long aimId, int totalDay, int aimRoomNightNum) {
        return bizRetrofit.create(DoctorService.class).setAimData(poiId, aimId, totalDay, aimRoomNightNum);
    }

    /**
     * The map of mixed value types is forwarded as given.
     */
    public Observable<APIResult> setAutoAcceptKnown(Map<String, Object> params) {
        return bizRetrofit.create(OrderService.class).setAutoAcceptKnown(params);
    }

    /**
     * Asks whether to show goods creation for a partner and poi.
     */
    public Observable<ShowCreateGoodsInfo> showCreateGoods(long partnerId, long poiId) {
        return bizRetrofit.create(PriceService.class).showCreateGoods(partnerId, poiId);
    }

    /**
     * Returns a plain string for one contract id.
     */
    public Observable<String> showRentContract(String contractId) {
        return bizRetrofit.create(RentService.class).showRentContract(contractId);
    }

    /**
     * Same partnerIds string form as isBillOpened.
     */
    public Observable<BillToOpenMsg> toOpenBill(String partnerIds) {
        return bizRetrofit.create(BillService.class).toOpenBill(partnerIds);
    }

    /**
     * The refund amount and status ints are forwarded unchanged.
     */
    public Observable<BillToRefundMsg> toRefundDeposit(long billOrderId, int refundMoneyCent, int orderStatus, long partnerId) {
        return bizRetrofit.create(BillService.class).toRefundDeposit(billOrderId, refundMoneyCent, orderStatus, partnerId);
    }

    /**
     * Sends one multipart file part.
     */
    public Observable<HotelInfoUploadPicResultModel> uploadVerifyPic(MultipartBody.Part file) {
        return bizRetrofit.create(BasicInfoService.class).uploadVerifyPic(file);
    }

    /**
     * Uses the same apply info type as applyDealPrice.
     */
    public Observable<DealChangePriceValidateResult> validateDealPrice(DealPriceApplyInfo applyInfo) {
        return bizRetrofit.create(PriceService.class).validateDealPrice(applyInfo);
    }

    /**
     * Uses the same RequestBody map form as needCheckPrepayPrice.
     */
    public Observable<PricePrepayValidateInfo> validatePrepayPrice(Map<String, RequestBody> param) {
        return bizRetrofit.create(PriceService.class).validatePrepayPrice(param);
    }

    /**
     * Sends the source and target verify status together, with the room and confirmation ids as
     * strings.
     */
    public Observable<VerifyOrderResult> verifyOrder(long orderId, String roomId, String confirmationId, int sourceVerifyStatus, int targetVerifyStatus) {
        return bizRetrofit.create(OrderService.class).verifyOrder(orderId, roomId, confirmationId, sourceVerifyStatus, targetVerifyStatus);
    }

    /**
     * Pages within one statement.
     */
    public Observable<FinanceAdjustAmountList> getGroupCorrectionList(String stmtId, int offset, int limit) {
        return bizRetrofit.create(FinanceService.class).getGroupCorrectionList(stmtId, offset, limit);
    }

    /**
     * Adds a product id to the statement paging.
     */
    public Observable<FinanceProjectAmountList> getGroupCouponList(String stmtId, String productId, int offset, int limit) {
        return bizRetrofit.create(FinanceService.class).getGroupCouponList(stmtId, productId, offset, limit);
    }

    /**
     * Same arguments as getGroupCouponList.
     */
    public Observable<FinanceProjectAmountList> getGroupPreferentialList(String stmtId, String productId, int offset, int limit) {
        return bizRetrofit.create(FinanceService.class).getGroupPreferentialList(stmtId, productId, offset, limit);
    }

    /**
     * Same arguments as getGroupCouponList.
     */
    public Observable<FinanceProjectAmountList> getGroupRefundList(String stmtId, String productId, int offset, int limit) {
        return bizRetrofit.create(FinanceService.class).getGroupRefundList(stmtId, productId, offset, limit);
    }

    /**
     * Keyed by statement and business type.
     */
    public Observable<FinanceHybridAmountList> getPayableAccountList(String stmtId, String businessType, int offset, int limit) {
        return bizRetrofit.create(FinanceService.class).getPayableAccountList(stmtId, businessType, offset, limit);
    }

    /**
     * Same shape as getPayableAccountList.
     */
    public Observable<FinanceHybridAmountList> getPreferentialList(String stmtId, String businessType, int offset, int limit) {
        return bizRetrofit.create(FinanceService.class).getPreferentialList(stmtId, businessType, offset, limit);
    }

    /**
     * Pages within one statement.
     */
    public Observable<FinanceAdjustAmountList> getPrepayCorrectionList(String stmtId, int offset, int limit) {
        return bizRetrofit.create(FinanceService.class).getPrepayCorrectionList(stmtId, offset, limit);
    }

    /**
     * Same shape as getPayableAccountList, and like every call in this section it is built on the
     * default client.
     */
    public Observable<FinanceHybridAmountList> getRefundList(String stmtId, String businessType, int offset, int limit) {
        return bizRetrofit.create(FinanceService.class).getRefundList(stmtId, businessType, offset, limit);
    }
}
