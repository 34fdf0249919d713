/*
 * Gives many remote-service interfaces one implementation. The class implements each interface
 * itself, and each method builds a Retrofit proxy for that same interface and passes its arguments
 * through unchanged. Five Retrofit instances, one per backend base URL, are built once in the
 * constructor and shared by every method. Most calls go to the biz instance; fetchStagingSite,
 * fetchPageRouterUrls, getHomeRevenueData and getHomeGoUrl use other instances. Each method first
 * hands its arguments to the Robust PatchProxy, so a registered hot patch can take its place.
 * getInstance lazily creates one shared instance.
 */
package com.sankuai.mhotel.egg.service.net.retrofit;

import android.content.Context;

import com.google.gson.JsonElement;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.CacheOrigin;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.MultipartBody;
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
import com.sankuai.mhotel.biz.home.model.PoiQualificationStatus;
import com.sankuai.mhotel.biz.home.model.SearchExistABTestModel;
import com.sankuai.mhotel.biz.home.model.sync.HomeLoginStatusModel;
import com.sankuai.mhotel.biz.home.service.HomeService;
import com.sankuai.mhotel.biz.im.model.ImService;
import com.sankuai.mhotel.biz.login.service.AccountService;
import com.sankuai.mhotel.biz.mine.model.MineService;
import com.sankuai.mhotel.biz.verify.model.VerifyService;
import com.sankuai.mhotel.egg.bean.APIResult;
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
import com.sankuai.mhotel.egg.component.imagepicker.upload.UploadApiService;
import com.sankuai.mhotel.egg.component.imagepicker.upload.UploadResponse;
import com.sankuai.mhotel.egg.component.pdfreader.PdfService;
import com.sankuai.mhotel.egg.service.abtest.AbTestService;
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

/**
 * Adapter that satisfies all of these service interfaces at once, so one object can be handed to
 * any caller that needs any of them. Each override chooses the backend by choosing which Retrofit
 * field creates the proxy. When a service method is added, an override must be added here with the
 * right Retrofit field, or the class no longer compiles.
 */
public final class MHotelRestAdapter implements ContractService, HomeService, ImService, AccountService, MineService, VerifyService, UploadApiService, PdfService, AbTestService, ChannelPromotionService, FeedbackService, ParrotReportService, PictureUploadService, TokenReportService, AheadService, PoiService {
    /**
     * Shared instance created lazily by getInstance. It is volatile so that a thread reading a
     * non-null value outside the lock also sees the fields written by the constructor.
     */
    private static volatile MHotelRestAdapter sInstance = null;
    /**
     * Robust patch hook read by every method in this class. Each method copies it into a local
     * first, so the isSupport check and the accessDispatch call use the same reference even if the
     * static field is reassigned between them.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * Default backend, used by nearly every override here, including upload, IM, verification,
     * account, contract, lottery, A/B test and feedback calls.
     */
    private Retrofit bizRetrofit;
    /**
     * Backend used only by fetchStagingSite among the methods shown.
     */
    private Retrofit assetsRetrofit;
    /**
     * Backend used only by getHomeRevenueData and getHomeGoUrl, which are the two HomeService
     * calls that do not go through bizRetrofit.
     */
    private Retrofit ebRetrofit;
    private Retrofit ihotelRetrofit;
    /**
     * Backend used only by fetchPageRouterUrls. The other MineService calls use bizRetrofit or
     * assetsRetrofit, so one interface is spread over three hosts.
     */
    private Retrofit portalRetrofit;

    /**
     * Returns the process-wide instance and creates it on the first call. The context is used only
     * by the call that actually constructs the instance; any later call ignores its argument and
     * returns the existing object.
     */
    public static MHotelRestAdapter getInstance(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A static method passes null as the receiver and true for the static flag. If a patch is
        // registered, its returned object is used and no singleton is created or read here.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "54b5b20d5f1a779c1bbdd70727c8e14c", 4611686018427387904L)) {
            return (MHotelRestAdapter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "54b5b20d5f1a779c1bbdd70727c8e14c");
        }
        // The first check runs without the lock, so calls after initialization do not synchronize.
        // The lock is taken only while sInstance is still null.
        if (sInstance == null) {
            synchronized (MHotelRestAdapter.class) {
                // This check is repeated inside the lock because two threads can both pass the
                // outer check. Only the first to enter constructs the instance, and the second
                // finds it set and leaves it alone.
                if (sInstance == null) {
                    sInstance = new MHotelRestAdapter(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * The constructor is public, so code can also build separate instances, each with its own five
     * Retrofit objects, apart from the singleton.
     */
    public MHotelRestAdapter(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If a patch handles construction, returning here skips all five createRetrofit calls. Any
        // Retrofit field the patch does not assign stays null, and methods that use that field
        // cannot build their proxy.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d91e454450e2401a53396cbd738d7f42", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d91e454450e2401a53396cbd738d7f42");
            return;
        }
        // Each backend gets its own Retrofit from RetrofitFactory, all built with the same context
        // and differing only in base URL. Relative paths declared on the service interfaces
        // resolve against whichever instance a method picks.
        this.bizRetrofit = RetrofitFactory.createRetrofit(context, "https://api.example/bizapp");
        this.assetsRetrofit = RetrofitFactory.createRetrofit(context, "https://assets.example/hfe/fep/");
        this.ebRetrofit = RetrofitFactory.createRetrofit(context, "https://eb.example/api");
        this.ihotelRetrofit = RetrofitFactory.createRetrofit(context, "https://ihotel.example");
        this.portalRetrofit = RetrofitFactory.createRetrofit(context, "https://portal.example/dms/project/hotelMerchant");
    }

    /**
     * Multipart upload sent to the biz backend. It returns a Call rather than an Observable, so
     * the caller decides whether to run it synchronously or enqueue it; nothing here executes the
     * request.
     */
    @Override // com.sankuai.mhotel.egg.component.imagepicker.upload.UploadApiService
    public Call<UploadResponse> upload(@PartMap Map<String, RequestBody> map, @Part MultipartBody.Part file) {
        Object[] objArr = {map, file};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The proxy is created with create(UploadApiService.class), so the request is built from
        // the interface method's declaration, not from the annotations repeated on this override.
        // The map parts and the file part are passed through in the same order.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9f9bb7dd2b0011d3183ad240235a1c4b", 4611686018427387904L) ? (Call) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9f9bb7dd2b0011d3183ad240235a1c4b") : ((UploadApiService) this.bizRetrofit.create(UploadApiService.class)).upload(map, file);
    }

    /**
     * The CacheOrigin argument goes straight to the proxy, which lets the caller choose how the
     * response cache is consulted for this IM contact request. No caching is done in this class.
     */
    @Override // com.sankuai.mhotel.biz.im.model.ImService
    public Observable<ContactChatWrapperList> getImContactList(@Origin CacheOrigin cacheOrigin) {
        Object[] objArr = {cacheOrigin};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "05fff30732f499c2b34eb30d00d2ca8e", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "05fff30732f499c2b34eb30d00d2ca8e") : ((ImService) this.bizRetrofit.create(ImService.class)).getImContactList(cacheOrigin);
    }

    /**
     * A method with no parameters still builds an empty objArr, because PatchProxy.isSupport and
     * accessDispatch always take an argument array.
     */
    @Override // com.sankuai.mhotel.biz.im.model.ImService
    public Observable<List<MerchantVCard>> getImMerchantCard() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "291b9dfc156cfc5afc434db3283a36c6", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "291b9dfc156cfc5afc434db3283a36c6") : ((ImService) this.bizRetrofit.create(ImService.class)).getImMerchantCard();
    }

    /**
     * Form fields for coupon verification are forwarded as one map. Its entries become the request
     * fields as declared on VerifyService, and an empty map is passed through as it is.
     */
    @Override // com.sankuai.mhotel.biz.verify.model.VerifyService
    public Observable<CouponVerifyResult> verifyCoupon(@FieldMap Map<String, String> map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5568743ebcaf816203e77159014523aa", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5568743ebcaf816203e77159014523aa") : ((VerifyService) this.bizRetrofit.create(VerifyService.class)).verifyCoupon(map);
    }

    /**
     * Part map forwarded to TokenReportService on the biz backend. The returned Observable carries
     * the generic APIResult rather than a typed model, so the caller must read the result fields
     * itself.
     */
    @Override // com.sankuai.mhotel.egg.service.net.TokenReportService
    public Observable<APIResult> report(@PartMap Map<String, RequestBody> map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9f6992b72715043870a7e0ea0b70e3dc", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9f6992b72715043870a7e0ea0b70e3dc") : ((TokenReportService) this.bizRetrofit.create(TokenReportService.class)).report(map);
    }

    /**
     * The push token string goes to the proxy unchanged. A null value is handed to the proxy as it
     * is, and no check or default is applied here.
     */
    @Override // com.sankuai.mhotel.biz.mine.model.MineService
    public Observable<APIResult> logout(@Query("pushToken") String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c3afe90367e2263e28770cfd810d734d", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c3afe90367e2263e28770cfd810d734d") : ((MineService) this.bizRetrofit.create(MineService.class)).logout(str);
    }

    /**
     * The only call routed to assetsRetrofit. Because the proxy comes from a different Retrofit,
     * the path on MineService.fetchStagingSite resolves against the assets base URL instead of the
     * biz one.
     */
    @Override // com.sankuai.mhotel.biz.mine.model.MineService
    public Observable<StagingSite> fetchStagingSite() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8999d00d725ec97e08ab7e56bd3a7746", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8999d00d725ec97e08ab7e56bd3a7746") : ((MineService) this.assetsRetrofit.create(MineService.class)).fetchStagingSite();
    }

    /**
     * The only call routed to portalRetrofit, so this MineService method resolves against the
     * portal base URL even though the same interface's logout goes to the biz backend.
     */
    @Override // com.sankuai.mhotel.biz.mine.model.MineService
    public Observable<PageRouterUrlList> fetchPageRouterUrls() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0a70a49621b34ce4b33a137c3aa6c981", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0a70a49621b34ce4b33a137c3aa6c981") : ((MineService) this.portalRetrofit.create(MineService.class)).fetchPageRouterUrls();
    }

    /**
     * Returns the list of BdInfo records. The CacheOrigin is passed through so the caller controls
     * the cache behavior, just as in getImContactList.
     */
    @Override // com.sankuai.mhotel.biz.mine.model.MineService
    public Observable<List<BdInfo>> getBdList(@Origin CacheOrigin cacheOrigin) {
        Object[] objArr = {cacheOrigin};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f432a28d22c1d1bd67068ba9a7207fcd", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f432a28d22c1d1bd67068ba9a7207fcd") : ((MineService) this.bizRetrofit.create(MineService.class)).getBdList(cacheOrigin);
    }

    /**
     * The config object is forwarded as a whole. Its serialization into the request follows the
     * MineService declaration, and the Observable emits only a Boolean rather than the stored
     * config.
     */
    @Override // com.sankuai.mhotel.biz.mine.model.MineService
    public Observable<Boolean> setPushTimeConfig(PushTimeConfig pushTimeConfig) {
        Object[] objArr = {pushTimeConfig};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "23dc6ba0c49f16c5e83203d1da8196a1", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "23dc6ba0c49f16c5e83203d1da8196a1") : ((MineService) this.bizRetrofit.create(MineService.class)).setPushTimeConfig(pushTimeConfig);
    }

    /**
     * This is the read side of setPushTimeConfig. It takes a separate PushTimeParams object and
     * emits a PushTimeConfig, and both calls go to the same biz backend.
     */
    @Override // com.sankuai.mhotel.biz.mine.model.MineService
    public Observable<PushTimeConfig> queryPushTimeConfig(PushTimeParams pushTimeParams) {
        Object[] objArr = {pushTimeParams};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b4cb25159b8e47f750179bf9dea62864", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b4cb25159b8e47f750179bf9dea62864") : ((MineService) this.bizRetrofit.create(MineService.class)).queryPushTimeConfig(pushTimeParams);
    }

    /**
     * All four strings are packed into objArr in parameter order, so a patch sees them at indexes
     * 0 to 3. The proxy receives them in that same order.
     */
    @Override // com.sankuai.mhotel.biz.mine.model.MineService
    public Observable<SmartHelpResponse> fetchSmartHelpCenterUrl(String str, String str2, String str3, String str4) {
        Object[] objArr = {str, str2, str3, str4};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4ef451e313dbb1c878f8375c02438a82", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4ef451e313dbb1c878f8375c02438a82") : ((MineService) this.bizRetrofit.create(MineService.class)).fetchSmartHelpCenterUrl(str, str2, str3, str4);
    }

    /**
     * Observable form of the picture upload. pictureUploadSync, just below, takes the same single
     * multipart part but returns a Call for a blocking or enqueued request.
     */
    @Override // com.sankuai.mhotel.egg.service.net.PictureUploadService
    public Observable<PictureUploadResult> pictureUpload(MultipartBody.Part part) {
        Object[] objArr = {part};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "281eb12c18d433ccb882cfa3128c9815", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "281eb12c18d433ccb882cfa3128c9815") : ((PictureUploadService) this.bizRetrofit.create(PictureUploadService.class)).pictureUpload(part);
    }

    /**
     * Blocking-style counterpart of pictureUpload. It returns the Call unexecuted, so calling
     * execute on it runs the upload on the caller's thread.
     */
    @Override // com.sankuai.mhotel.egg.service.net.PictureUploadService
    public Call<PictureUploadResult> pictureUploadSync(MultipartBody.Part part) {
        Object[] objArr = {part};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "344850f7161334fcc3a20e013851b885", 4611686018427387904L) ? (Call) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "344850f7161334fcc3a20e013851b885") : ((PictureUploadService) this.bizRetrofit.create(PictureUploadService.class)).pictureUploadSync(part);
    }

    /**
     * Emits a PoiTypeInfo from HomeService on the biz backend. PoiService.obtainPoiList further
     * down emits the same type through a different interface.
     */
    @Override // com.sankuai.mhotel.biz.home.service.HomeService
    public Observable<PoiTypeInfo> getPoiList() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "26d057daa24b09517f21c62464150944", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "26d057daa24b09517f21c62464150944") : ((HomeService) this.bizRetrofit.create(HomeService.class)).getPoiList();
    }

    /**
     * A call with no arguments that emits a HomeMessageCountModel. A new HomeService proxy is
     * requested from bizRetrofit on every call, since no proxy is kept in a field.
     */
    @Override // com.sankuai.mhotel.biz.home.service.HomeService
    public Observable<HomeMessageCountModel> getModuleCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a4ba20b47b462d9477b9c25f5c7e7c5d", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a4ba20b47b462d9477b9c25f5c7e7c5d") : ((HomeService) this.bizRetrofit.create(HomeService.class)).getModuleCount();
    }

    /**
     * Primitive arguments are boxed for the patch check, for example fetchAuthPoi("x", 5L, origin)
     * gives objArr {"x", Long 5, origin}. The original primitive j is what reaches the proxy.
     */
    @Override // com.sankuai.mhotel.biz.home.service.HomeService
    public Observable<AuthPoiTypeInfo> fetchAuthPoi(@Query("authModule") String str, @Query("bizAccountId") long j, @Origin CacheOrigin cacheOrigin) {
        Object[] objArr = {str, Long.valueOf(j), cacheOrigin};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "69549ea091a9f9e2034840b3da00b0f0", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "69549ea091a9f9e2034840b3da00b0f0") : ((HomeService) this.bizRetrofit.create(HomeService.class)).fetchAuthPoi(str, j, cacheOrigin);
    }

    /**
     * Mixed int and long query values. getHomeTopData(7, 42L) builds objArr {Integer 7, Long 42}
     * for the patch hook and calls the proxy with 7 and 42 directly.
     */
    @Override // com.sankuai.mhotel.biz.home.service.HomeService
    public Observable<HomeHeadModel> getHomeTopData(@Query("bizAcctId") int i, @Query("poiId") long j) {
        Object[] objArr = {Integer.valueOf(i), Long.valueOf(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d57ae4ba9a72bc48143de3c24392981c", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d57ae4ba9a72bc48143de3c24392981c") : ((HomeService) this.bizRetrofit.create(HomeService.class)).getHomeTopData(i, j);
    }

    /**
     * The first of two HomeService calls that go to ebRetrofit instead of bizRetrofit. Moving
     * either one back to bizRetrofit would change the host the request reaches.
     */
    @Override // com.sankuai.mhotel.biz.home.service.HomeService
    public Observable<HomeHeadRevenueDataModel> getHomeRevenueData(long j, long j2) {
        Object[] objArr = {Long.valueOf(j), Long.valueOf(j2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "aa8a97de62cc7410092cc7138e78dd70", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "aa8a97de62cc7410092cc7138e78dd70") : ((HomeService) this.ebRetrofit.create(HomeService.class)).getHomeRevenueData(j, j2);
    }

    /**
     * The second ebRetrofit call. The single long is boxed only for the patch array and is passed
     * to the proxy as a primitive.
     */
    @Override // com.sankuai.mhotel.biz.home.service.HomeService
    public Observable<HomeGoUrlModel> getHomeGoUrl(long j) {
        Object[] objArr = {Long.valueOf(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c11fc5735db9b32894a494391e72b272", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c11fc5735db9b32894a494391e72b272") : ((HomeService) this.ebRetrofit.create(HomeService.class)).getHomeGoUrl(j);
    }

    /**
     * One of several home calls that take the same int account value and differ only in the
     * HomeService method they reach. All of them use bizRetrofit.
     */
    @Override // com.sankuai.mhotel.biz.home.service.HomeService
    public Observable<HomeGridModel> getHomeModelIcons(@Query("bizAcctId") int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e765b983860d859d7f7ba4689619bf2c", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e765b983860d859d7f7ba4689619bf2c") : ((HomeService) this.bizRetrofit.create(HomeService.class)).getHomeModelIcons(i);
    }

    /**
     * Forwards the int account value to getHomeNew on the biz backend, with the same boxing into
     * objArr as the neighboring home calls.
     */
    @Override // com.sankuai.mhotel.biz.home.service.HomeService
    public Observable<HomeNewsModel> getHomeNew(@Query("bizAcctId") int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b2f3b071e67a1e69f2d648b33c0a0ef1", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b2f3b071e67a1e69f2d648b33c0a0ef1") : ((HomeService) this.bizRetrofit.create(HomeService.class)).getHomeNew(i);
    }

    /**
     * Forwards the int account value to getHomeSpreadAds and emits a HomeExpandModel. The request
     * is built by the proxy from the interface declaration.
     */
    @Override // com.sankuai.mhotel.biz.home.service.HomeService
    public Observable<HomeExpandModel> getHomeSpreadAds(@Query("bizAcctId") int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bae7903fd0a9800026f9983ad91763d1", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bae7903fd0a9800026f9983ad91763d1") : ((HomeService) this.bizRetrofit.create(HomeService.class)).getHomeSpreadAds(i);
    }

    /**
     * Emits a HomeModuleConvertModel for the given int. operateUserIcon, just below, is the call
     * that changes icon settings, while this one only reads.
     */
    @Override // com.sankuai.mhotel.biz.home.service.HomeService
    public Observable<HomeModuleConvertModel> getAllIcons(@Query("bizAcctId") int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "53e0008256ecd89eada4c35f20fec1ca", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "53e0008256ecd89eada4c35f20fec1ca") : ((HomeService) this.bizRetrofit.create(HomeService.class)).getAllIcons(i);
    }

    /**
     * Three values are forwarded in order: account int, icon type string, operation int. The
     * meaning of the operation values is defined by the backend, not here, and the emitted
     * APIResult is generic.
     */
    @Override // com.sankuai.mhotel.biz.home.service.HomeService
    public Observable<APIResult> operateUserIcon(@Query("bizAcctId") int i, @Query("iconType") String str, @Query("opeType") int i2) {
        Object[] objArr = {Integer.valueOf(i), str, Integer.valueOf(i2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7346b38c01b231c8fc87f6e82852f49d", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7346b38c01b231c8fc87f6e82852f49d") : ((HomeService) this.bizRetrofit.create(HomeService.class)).operateUserIcon(i, str, i2);
    }

    /**
     * A request with no arguments that emits a PoiQualificationStatus from the biz backend. The
     * empty objArr is still needed for the patch check.
     */
    @Override // com.sankuai.mhotel.biz.home.service.HomeService
    public Observable<PoiQualificationStatus> getPoiQualificationStatus() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9a2b8552fc33bbf1637a55d2b82a5b0b", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9a2b8552fc33bbf1637a55d2b82a5b0b") : ((HomeService) this.bizRetrofit.create(HomeService.class)).getPoiQualificationStatus();
    }

    /**
     * The single int is forwarded to getAccount. It carries no annotation on this override, and
     * the parameter binding comes from the HomeService declaration.
     */
    @Override // com.sankuai.mhotel.biz.home.service.HomeService
    public Observable<HomeAccountModel> getAccount(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "330ccff6cf9867cb98d4fa1129582b73", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "330ccff6cf9867cb98d4fa1129582b73") : ((HomeService) this.bizRetrofit.create(HomeService.class)).getAccount(i);
    }

    /**
     * The long is forwarded to getPrivacySignedStatus, which emits a HomeLoginStatusModel.
     * signPrivacy in ContractService is the call that writes this state.
     */
    @Override // com.sankuai.mhotel.biz.home.service.HomeService
    public Observable<HomeLoginStatusModel> getPrivacySignedStatus(long j) {
        Object[] objArr = {Long.valueOf(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b3cfa644bdd46b8185a19a3103ee95f1", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b3cfa644bdd46b8185a19a3103ee95f1") : ((HomeService) this.bizRetrofit.create(HomeService.class)).getPrivacySignedStatus(j);
    }

    /**
     * Emits a Boolean permission flag. Any null or error handling for the response is left to the
     * proxy and the caller.
     */
    @Override // com.sankuai.mhotel.biz.home.service.HomeService
    public Observable<Boolean> getMerchantIMPermission() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "08c143c5d6f024718e373a1c0f37bfff", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "08c143c5d6f024718e373a1c0f37bfff") : ((HomeService) this.bizRetrofit.create(HomeService.class)).getMerchantIMPermission();
    }

    /**
     * The long is forwarded, and a generic APIResult is emitted. The caller must inspect that
     * result, because no typed model is produced here.
     */
    @Override // com.sankuai.mhotel.biz.home.service.HomeService
    public Observable<APIResult> getExpandDealTask(long j) {
        Object[] objArr = {Long.valueOf(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d78833b28972e1ec957ab59df0376699", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d78833b28972e1ec957ab59df0376699") : ((HomeService) this.bizRetrofit.create(HomeService.class)).getExpandDealTask(j);
    }

    /**
     * PoiService route for the same PoiTypeInfo type that HomeService.getPoiList emits. Both use
     * bizRetrofit, but each goes through its own interface declaration.
     */
    @Override // com.sankuai.mhotel.egg.service.poicacher.PoiService
    public Observable<PoiTypeInfo> obtainPoiList() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a43495f3ce32b60477d8f9dc118deaed", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a43495f3ce32b60477d8f9dc118deaed") : ((PoiService) this.bizRetrofit.create(PoiService.class)).obtainPoiList();
    }

    /**
     * The ads type string is passed through, and a list of StartUpAdModule is emitted. An empty or
     * null string reaches the proxy unchanged.
     */
    @Override // com.sankuai.mhotel.egg.service.channelpromotion.ChannelPromotionService
    public Observable<List<StartUpAdModule>> fetchStartUpAd(@Query("adsType") String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2a77ed932a0513d1e5e00bcacc76bc34", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2a77ed932a0513d1e5e00bcacc76bc34") : ((ChannelPromotionService) this.bizRetrofit.create(ChannelPromotionService.class)).fetchStartUpAd(str);
    }

    /**
     * Forwards two ints in order, ad id then count type. Swapping the arguments would send each
     * value under the other query name declared on the interface.
     */
    @Override // com.sankuai.mhotel.egg.service.channelpromotion.ChannelPromotionService
    public Observable<APIResult> uploadCount(@Query("adId") int i, @Query("countType") int i2) {
        Object[] objArr = {Integer.valueOf(i), Integer.valueOf(i2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "706703c5fe762e5f28d2fdd7db79047b", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "706703c5fe762e5f28d2fdd7db79047b") : ((ChannelPromotionService) this.bizRetrofit.create(ChannelPromotionService.class)).uploadCount(i, i2);
    }

    /**
     * Reads the lottery state for an int argument. startLottery, below, takes an int of the same
     * kind and performs the draw.
     */
    @Override // com.sankuai.mhotel.egg.service.channelpromotion.ChannelPromotionService
    public Observable<HomeLotteryModel> getLotteryActive(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "15177dda4c93827c5ba26e02f0be79b6", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "15177dda4c93827c5ba26e02f0be79b6") : ((ChannelPromotionService) this.bizRetrofit.create(ChannelPromotionService.class)).getLotteryActive(i);
    }

    /**
     * Forwards the int to startLottery and emits a HomeLotteryResultModel. Both lottery calls use
     * the biz backend through ChannelPromotionService.
     */
    @Override // com.sankuai.mhotel.egg.service.channelpromotion.ChannelPromotionService
    public Observable<HomeLotteryResultModel> startLottery(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "661c6a7c994f89318b1beec59d0b1fb2", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "661c6a7c994f89318b1beec59d0b1fb2") : ((ChannelPromotionService) this.bizRetrofit.create(ChannelPromotionService.class)).startLottery(i);
    }

    /**
     * Emits the raw ResponseBody rather than a parsed model, so the caller reads and closes the
     * byte stream. The string goes to PdfService unchanged.
     */
    @Override // com.sankuai.mhotel.egg.component.pdfreader.PdfService
    public Observable<ResponseBody> downLoadFile(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "66c70e8b321fbfe1738c969d32b8d351", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "66c70e8b321fbfe1738c969d32b8d351") : ((PdfService) this.bizRetrofit.create(PdfService.class)).downLoadFile(str);
    }

    /**
     * Emits a map from String to String built by the proxy from the response. The long argument is
     * boxed only for the patch array.
     */
    @Override // com.sankuai.mhotel.egg.service.abtest.AbTestService
    public Observable<Map<String, String>> getAbTestList(long j) {
        Object[] objArr = {Long.valueOf(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "11ae5c1517da900be13de7e5ac0b8877", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "11ae5c1517da900be13de7e5ac0b8877") : ((AbTestService) this.bizRetrofit.create(AbTestService.class)).getAbTestList(j);
    }

    /**
     * Forwards a long, an int and a string in that order. objArr keeps the same order, for example
     * {Long 3, Integer 1, "k"} for searchExistABTest(3L, 1, "k").
     */
    @Override // com.sankuai.mhotel.egg.service.abtest.AbTestService
    public Observable<SearchExistABTestModel> searchExistABTest(long j, int i, String str) {
        Object[] objArr = {Long.valueOf(j), Integer.valueOf(i), str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "21a54fe4ca0dfec619dfaf99891ba8d2", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "21a54fe4ca0dfec619dfaf99891ba8d2") : ((AbTestService) this.bizRetrofit.create(AbTestService.class)).searchExistABTest(j, i, str);
    }

    /**
     * Emits the list of ContractInfo for an int argument. getContractDetail, below, fetches one
     * contract by a long id.
     */
    @Override // com.sankuai.mhotel.biz.contract.service.ContractService
    public Observable<List<ContractInfo>> getBusinessContracts(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d53aeeb0f4a7d44b1345b83ce612f524", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d53aeeb0f4a7d44b1345b83ce612f524") : ((ContractService) this.bizRetrofit.create(ContractService.class)).getBusinessContracts(i);
    }

    /**
     * Three longs are forwarded positionally. Because all three are the same type, the compiler
     * cannot catch arguments passed in the wrong order.
     */
    @Override // com.sankuai.mhotel.biz.contract.service.ContractService
    public Observable<Boolean> checkContract(long j, long j2, long j3) {
        Object[] objArr = {Long.valueOf(j), Long.valueOf(j2), Long.valueOf(j3)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7a78fb005e5037ec5cc74116009e4037", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7a78fb005e5037ec5cc74116009e4037") : ((ContractService) this.bizRetrofit.create(ContractService.class)).checkContract(j, j2, j3);
    }

    /**
     * Fetches one ContractInfo for a long id through the biz backend.
     */
    @Override // com.sankuai.mhotel.biz.contract.service.ContractService
    public Observable<ContractInfo> getContractDetail(long j) {
        Object[] objArr = {Long.valueOf(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c2ef6f286da18d11b0fff6ccf7b8ecfd", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c2ef6f286da18d11b0fff6ccf7b8ecfd") : ((ContractService) this.bizRetrofit.create(ContractService.class)).getContractDetail(j);
    }

    /**
     * The params object is forwarded by reference after the long and the int. Its serialization
     * into the request is decided by ContractService, not here.
     */
    @Override // com.sankuai.mhotel.biz.contract.service.ContractService
    public Observable<Boolean> signContract(long j, int i, ContractParams contractParams) {
        Object[] objArr = {Long.valueOf(j), Integer.valueOf(i), contractParams};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "de106daa7a9481d37086dce6851c1c78", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "de106daa7a9481d37086dce6851c1c78") : ((ContractService) this.bizRetrofit.create(ContractService.class)).signContract(j, i, contractParams);
    }

    /**
     * Has the same shape as signContract, but uses PrivacyParams. Both emit a Boolean and go to
     * bizRetrofit.
     */
    @Override // com.sankuai.mhotel.biz.contract.service.ContractService
    public Observable<Boolean> signPrivacy(long j, int i, PrivacyParams privacyParams) {
        Object[] objArr = {Long.valueOf(j), Integer.valueOf(i), privacyParams};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a2cc167b6c8e7216f27255750483defe", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a2cc167b6c8e7216f27255750483defe") : ((ContractService) this.bizRetrofit.create(ContractService.class)).signPrivacy(j, i, privacyParams);
    }

    /**
     * Four arguments in order: two longs, an int, and the params object. objArr mirrors that order
     * for the patch hook.
     */
    @Override // com.sankuai.mhotel.biz.contract.service.ContractService
    public Observable<Boolean> quitContract(long j, long j2, int i, ContractParams contractParams) {
        Object[] objArr = {Long.valueOf(j), Long.valueOf(j2), Integer.valueOf(i), contractParams};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6cfb358d48145d06b7f924cc94d1d7bd", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6cfb358d48145d06b7f924cc94d1d7bd") : ((ContractService) this.bizRetrofit.create(ContractService.class)).quitContract(j, j2, i, contractParams);
    }

    /**
     * The report object is forwarded as the request body, and a ParrotApiResult is emitted rather
     * than the shared APIResult.
     */
    @Override // com.sankuai.mhotel.egg.service.net.ParrotReportService
    public Observable<ParrotApiResult> reportToken(@Body ParrotReportInfo parrotReportInfo) {
        Object[] objArr = {parrotReportInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4dbb198fc6e238108fdcaee4bea151f5", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4dbb198fc6e238108fdcaee4bea151f5") : ((ParrotReportService) this.bizRetrofit.create(ParrotReportService.class)).reportToken(parrotReportInfo);
    }

    /**
     * The counterpart of reportToken. It sends a ParrotDeleteInfo as the body through the same
     * interface and backend.
     */
    @Override // com.sankuai.mhotel.egg.service.net.ParrotReportService
    public Observable<ParrotApiResult> deleteToken(@Body ParrotDeleteInfo parrotDeleteInfo) {
        Object[] objArr = {parrotDeleteInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5861b6ff30c677ec6d86e4ec45de5bdd", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5861b6ff30c677ec6d86e4ec45de5bdd") : ((ParrotReportService) this.bizRetrofit.create(ParrotReportService.class)).deleteToken(parrotDeleteInfo);
    }

    /**
     * The string is forwarded to getUserInfo, and a generic APIResult is emitted, unlike
     * getAccountBasicInfo below, which emits a typed model.
     */
    @Override // com.sankuai.mhotel.biz.login.service.AccountService
    public Observable<APIResult> getUserInfo(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "91469fdd48fd1217ad666e5675e2b776", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "91469fdd48fd1217ad666e5675e2b776") : ((AccountService) this.bizRetrofit.create(AccountService.class)).getUserInfo(str);
    }

    /**
     * Takes the same single string as getUserInfo but emits an AccountIdentityModel.
     */
    @Override // com.sankuai.mhotel.biz.login.service.AccountService
    public Observable<AccountIdentityModel> getAccountBasicInfo(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0f583b73e44f2dd9e8c041beb5746af6", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0f583b73e44f2dd9e8c041beb5746af6") : ((AccountService) this.bizRetrofit.create(AccountService.class)).getAccountBasicInfo(str);
    }

    /**
     * The long is forwarded to getAccountCheck, which emits a DirectAccountCheckModel.
     */
    @Override // com.sankuai.mhotel.biz.login.service.AccountService
    public Observable<DirectAccountCheckModel> getAccountCheck(long j) {
        Object[] objArr = {Long.valueOf(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b6b93f6dfbf224cd626bf2e43fb8c277", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b6b93f6dfbf224cd626bf2e43fb8c277") : ((AccountService) this.bizRetrofit.create(AccountService.class)).getAccountCheck(j);
    }

    /**
     * A call with no arguments, so any account scoping must come from the request setup outside
     * this class, such as the Retrofit built by RetrofitFactory.
     */
    @Override // com.sankuai.mhotel.egg.service.net.ahead.service.AheadService
    public Observable<OrderUpdateTime> getOrderUpdateTimeByAccountId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1ee06e179735448f4434d216bb2b122a", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1ee06e179735448f4434d216bb2b122a") : ((AheadService) this.bizRetrofit.create(AheadService.class)).getOrderUpdateTimeByAccountId();
    }

    /**
     * The int is forwarded, and a Gson JsonElement is emitted, leaving the caller to read the
     * structure. queryDefaultFeedbackShowSwitch routes through this method.
     */
    @Override // com.sankuai.mhotel.egg.service.feedback.FeedbackService
    public Observable<JsonElement> queryFeedbackShowSwitch(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a9a48fa2a1588ed6b0135d417f90711d", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a9a48fa2a1588ed6b0135d417f90711d") : ((FeedbackService) this.bizRetrofit.create(FeedbackService.class)).queryFeedbackShowSwitch(i);
    }

    /**
     * This method is not part of any interface, so it can only be reached through this concrete
     * type. It has its own patch check, and then calls the overriding method above with the fixed
     * argument 2, so a patch on either method takes effect.
     */
    public Observable<JsonElement> queryDefaultFeedbackShowSwitch() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f87dd256d482358e1daa5fbdda04e7c3", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f87dd256d482358e1daa5fbdda04e7c3") : queryFeedbackShowSwitch(2);
    }
}
