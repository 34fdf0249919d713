/*
 * Puts one object behind sixteen service interfaces and turns each interface method into a call on
 * a Retrofit proxy of that same interface. Each proxy is bound to one of several clients that
 * differ only by base address. getInstance lazily builds one shared hub, and its constructor
 * creates the clients. Every later method then picks a client, creates a fresh proxy, and hands
 * back the proxy's Call or Observable without running it. Every method, the constructor included,
 * first asks PatchProxy whether a redirect is registered for it through the static
 * changeQuickRedirect field. If one is, the dispatcher's result replaces the normal body. Beyond
 * the clients the hub keeps no state, so the proxies it creates are not reused.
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
import com.sankuai.mhotel.biz.contract.model.ContractDetail;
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
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.CacheOrigin;

/**
 * Callers can hold this one object as any of its interfaces. Whichever interface they use, the
 * call lands in a forwarding method below. Each forwarding method calls the proxy of the same
 * interface rather than this object, so a call never loops back into the hub.
 */
public final class ApiServiceHub implements ContractService, HomeService, ImService, AccountService, MineService, VerifyService, UploadApiService, PdfService, AbTestService, ChannelPromotionService, FeedbackService, ParrotReportService, PictureUploadService, TokenReportService, AheadService, PoiService {
    /**
     * Every guard in this class reads this field. Each method copies it into a local once, so
     * isSupport and accessDispatch see the same reference even if the field is reassigned between
     * the two calls.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile is what makes the double-checked locking in getInstance hold. A thread that reads a
     * non-null value also sees the Retrofit fields the constructor assigned, not a half-built
     * object.
     */
    private static volatile ApiServiceHub instance;
    /**
     * This client is used only by fetchStagingSite. Like the other client fields, it is assigned
     * only in the constructor's non-dispatched path and never reassigned in this class.
     */
    private Retrofit assetRetrofit;
    /**
     * This is the default client, used by every forwarding method except those that go through the
     * asset, eb, portal and me clients.
     */
    private Retrofit bizRetrofit;
    /**
     * Only getHomeRevenueData and getHomeGoUrl go through this client.
     */
    private Retrofit ebRetrofit;
    private Retrofit ihotelRetrofit;
    /**
     * Six methods use this client: getEntryResource, setDualEndLinkGray, fetchAccountInfo,
     * searchItemExist, loginCheck and getAccountType.
     */
    private Retrofit meRetrofit;
    /**
     * Only fetchPageRouterUrls goes through this client.
     */
    private Retrofit portalRetrofit;

    /**
     * Returns the shared hub, building it on the first call with that call's Context. Later calls
     * ignore their argument. For example, getInstance(first) creates the hub, and
     * getInstance(second) then returns that same hub, whose clients were built from first.
     */
    public static ApiServiceHub getInstance(Context context) {
        // Arguments are boxed into an array in parameter order, so the dispatcher receives them as
        // plain Objects. This method passes null as the target because it is static; the instance
        // methods pass this.
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a redirect is registered, the dispatcher's object is returned as is. The instance
        // field is left untouched, so the lazy creation below does not run on that path.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "54b5b20d5f1a779c1bbdd70727c8e14c", 4611686018427387904L)) {
            return (ApiServiceHub) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "54b5b20d5f1a779c1bbdd70727c8e14c");
        }
        // The unlocked first check keeps calls after creation from taking the class lock at all.
        if (instance == null) {
            synchronized (ApiServiceHub.class) {
                // Two threads can both pass the outer check before either takes the lock. This
                // second check lets only the first of them construct the hub, so the second does
                // not overwrite it.
                if (instance == null) {
                    instance = new ApiServiceHub(context);
                }
            }
        }
        return instance;
    }

    /**
     * Builds one Retrofit client per base address through RetrofitFactory, each from the same
     * Context. The forwarding methods only read these clients afterwards.
     */
    public ApiServiceHub(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // On the dispatched path the constructor returns before any client field is assigned. The
        // fields are then whatever the dispatched code leaves behind, and every forwarding method
        // dereferences one of them.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d91e454450e2401a53396cbd738d7f42", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d91e454450e2401a53396cbd738d7f42");
            return;
        }
        // The six createRetrofit calls are independent of one another; each result is stored in
        // its own field and nothing else is shared between them.
        this.bizRetrofit = RetrofitFactory.createRetrofit(context, "https://apihotel.company.example/bizapp");
        this.assetRetrofit = RetrofitFactory.createRetrofit(context, "https://awp-assets.corp.example/hfe/fep/");
        this.ebRetrofit = RetrofitFactory.createRetrofit(context, "https://eb.company.example/api");
        this.ihotelRetrofit = RetrofitFactory.createRetrofit(context, "https://ihotel.company.example");
        this.portalRetrofit = RetrofitFactory.createRetrofit(context, "https://portal-portm.company.example/dms/project/hotelMerchant");
        this.meRetrofit = RetrofitFactory.createRetrofit(context, "https://me.company.example");
    }

    /**
     * Unlike most methods here, this returns a Call rather than an Observable, so nothing is sent
     * until the caller executes or enqueues it. The request carries a map of named text parts plus
     * one file part, both forwarded unchanged to the proxy.
     */
    @Override
    public Call<UploadResponse> upload(@PartMap Map<String, RequestBody> map, @Part MultipartBody.Part filePart) {
        Call<UploadResponse> call;
        Object[] objArr = {map, filePart};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9f9bb7dd2b0011d3183ad240235a1c4b", 4611686018427387904L)) {
            call = (Call) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9f9bb7dd2b0011d3183ad240235a1c4b");
        } else {
            // Retrofit's create builds a proxy for the interface on every call, and the hub does
            // not keep it. The request itself is shaped by the UploadApiService declaration that
            // the proxy implements.
            call = this.bizRetrofit.create(UploadApiService.class).upload(map, filePart);
        }
        return call;
    }

    /**
     * The CacheOrigin argument goes to the proxy exactly as given. The hub makes no cache decision
     * of its own; that is left to the ImService declaration and the client built by
     * RetrofitFactory.
     */
    @Override
    public Observable<ContactChatWrapperList> getImContactList(@Origin CacheOrigin origin) {
        Observable<ContactChatWrapperList> observable;
        Object[] objArr = {origin};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "05fff30732f499c2b34eb30d00d2ca8e", 4611686018427387904L)) {
            // The cast is to the raw Observable type, so a dispatched result with the wrong
            // element type is not caught here. It fails later, when a subscriber first uses an
            // item as the declared type.
            observable = (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "05fff30732f499c2b34eb30d00d2ca8e");
        } else {
            observable = this.bizRetrofit.create(ImService.class).getImContactList(origin);
        }
        return observable;
    }

    /**
     * A method without parameters still hands the dispatcher a zero-length array, never null, so
     * dispatched code can always read its length.
     */
    @Override
    public Observable<List<MerchantVCard>> getImMerchantCard() {
        Observable<List<MerchantVCard>> observable;
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "291b9dfc156cfc5afc434db3283a36c6", 4611686018427387904L)) {
            observable = (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "291b9dfc156cfc5afc434db3283a36c6");
        } else {
            observable = this.bizRetrofit.create(ImService.class).getImMerchantCard();
        }
        return observable;
    }

    /**
     * The form field map is passed to the proxy as the same reference the caller supplied. What
     * becomes of its entries is decided by the VerifyService declaration.
     */
    @Override
    public Observable<CouponVerifyResult> verifyCoupon(@FieldMap Map<String, String> map) {
        Observable<CouponVerifyResult> observable;
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5568743ebcaf816203e77159014523aa", 4611686018427387904L)) {
            observable = (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5568743ebcaf816203e77159014523aa");
        } else {
            observable = this.bizRetrofit.create(VerifyService.class).verifyCoupon(map);
        }
        return observable;
    }

    /**
     * The int accountId is boxed as an Integer for the dispatcher. For example, report(42, "a",
     * "b") yields the array {Integer 42, "a", "b"}, and dispatched code must unbox the first entry
     * as Integer, not Long.
     */
    @Override
    public Observable<APIResult> report(int accountId, String presentPushToken, String pushToken) {
        Observable<APIResult> observable;
        Object[] objArr = {Integer.valueOf(accountId), presentPushToken, pushToken};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f174172583f6512be02d49d6b7c321a0", 4611686018427387904L)) {
            observable = (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f174172583f6512be02d49d6b7c321a0");
        } else {
            observable = this.bizRetrofit.create(TokenReportService.class).report(accountId, presentPushToken, pushToken);
        }
        return observable;
    }

    /**
     * MineService calls are spread over three clients. This one, getBdList, the push-time pair and
     * fetchSmartHelpCenterUrl use the biz client, while fetchStagingSite and fetchPageRouterUrls
     * each use another.
     */
    @Override
    public Observable<APIResult> logout(@Query("pushToken") String pushToken) {
        Observable<APIResult> observable;
        Object[] objArr = {pushToken};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c3afe90367e2263e28770cfd810d734d", 4611686018427387904L)) {
            observable = (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c3afe90367e2263e28770cfd810d734d");
        } else {
            observable = this.bizRetrofit.create(MineService.class).logout(pushToken);
        }
        return observable;
    }

    /**
     * This is the only method routed through the asset client. Moving it to another client changes
     * the base address its relative path resolves against.
     */
    @Override
    public Observable<StagingSite> fetchStagingSite() {
        Observable<StagingSite> observable;
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8999d00d725ec97e08ab7e56bd3a7746", 4611686018427387904L)) {
            observable = (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8999d00d725ec97e08ab7e56bd3a7746");
        } else {
            observable = this.assetRetrofit.create(MineService.class).fetchStagingSite();
        }
        return observable;
    }

    /**
     * This is the only method routed through the portal client, whose base address carries a path
     * of its own. Paths declared in MineService resolve relative to that base.
     */
    @Override
    public Observable<PageRouterUrlList> fetchPageRouterUrls() {
        Observable<PageRouterUrlList> observable;
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0a70a49621b34ce4b33a137c3aa6c981", 4611686018427387904L)) {
            observable = (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0a70a49621b34ce4b33a137c3aa6c981");
        } else {
            observable = this.portalRetrofit.create(MineService.class).fetchPageRouterUrls();
        }
        return observable;
    }

    /**
     * The origin argument is forwarded unchanged, as in getImContactList, but here through the
     * MineService proxy on the biz client.
     */
    @Override
    public Observable<List<BdInfo>> getBdList(@Origin CacheOrigin origin) {
        Observable<List<BdInfo>> observable;
        Object[] objArr = {origin};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f432a28d22c1d1bd67068ba9a7207fcd", 4611686018427387904L)) {
            observable = (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f432a28d22c1d1bd67068ba9a7207fcd");
        } else {
            observable = this.bizRetrofit.create(MineService.class).getBdList(origin);
        }
        return observable;
    }

    /**
     * PushTimeConfig is both the request object here and the result of queryPushTimeConfig. The
     * hub passes the object straight through, and how it is encoded is left to the proxy's
     * declaration.
     */
    @Override
    public Observable<Boolean> setPushTimeConfig(PushTimeConfig pushTimeConfig) {
        Observable<Boolean> observable;
        Object[] objArr = {pushTimeConfig};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "23dc6ba0c49f16c5e83203d1da8196a1", 4611686018427387904L)) {
            observable = (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "23dc6ba0c49f16c5e83203d1da8196a1");
        } else {
            observable = this.bizRetrofit.create(MineService.class).setPushTimeConfig(pushTimeConfig);
        }
        return observable;
    }

    /**
     * Takes a PushTimeParams object and returns the config as an Observable. Nothing is read from
     * or written to the hub's fields besides the biz client.
     */
    @Override
    public Observable<PushTimeConfig> queryPushTimeConfig(PushTimeParams pushTimeParams) {
        Observable<PushTimeConfig> observable;
        Object[] objArr = {pushTimeParams};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b4cb25159b8e47f750179bf9dea62864", 4611686018427387904L)) {
            observable = (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b4cb25159b8e47f750179bf9dea62864");
        } else {
            observable = this.bizRetrofit.create(MineService.class).queryPushTimeConfig(pushTimeParams);
        }
        return observable;
    }

    /**
     * Four strings are forwarded to the proxy in the same order and boxed in that order for the
     * dispatcher. Swapping two of them at a call site still compiles, because they share one type.
     */
    @Override
    public Observable<SmartHelpResponse> fetchSmartHelpCenterUrl(String sign, String privateKey, String resStatisticNames, String pageKey) {
        Observable<SmartHelpResponse> observable;
        Object[] objArr = {sign, privateKey, resStatisticNames, pageKey};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4ef451e313dbb1c878f8375c02438a82", 4611686018427387904L)) {
            observable = (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4ef451e313dbb1c878f8375c02438a82");
        } else {
            observable = this.bizRetrofit.create(MineService.class).fetchSmartHelpCenterUrl(sign, privateKey, resStatisticNames, pageKey);
        }
        return observable;
    }

    /**
     * This is the Observable form of the picture upload. pictureUploadSync sends the same single
     * file part but returns an unexecuted Call. Both go through PictureUploadService on the biz
     * client.
     */
    @Override
    public Observable<PictureUploadResult> pictureUpload(MultipartBody.Part filePart) {
        Observable<PictureUploadResult> observable;
        Object[] objArr = {filePart};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "281eb12c18d433ccb882cfa3128c9815", 4611686018427387904L)) {
            observable = (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "281eb12c18d433ccb882cfa3128c9815");
        } else {
            observable = this.bizRetrofit.create(PictureUploadService.class).pictureUpload(filePart);
        }
        return observable;
    }

    /**
     * The caller must run the returned Call itself. Nothing is sent by this method, and no result
     * is cached for a second call.
     */
    @Override
    public Call<PictureUploadResult> pictureUploadSync(MultipartBody.Part filePart) {
        Call<PictureUploadResult> call;
        Object[] objArr = {filePart};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "344850f7161334fcc3a20e013851b885", 4611686018427387904L)) {
            call = (Call) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "344850f7161334fcc3a20e013851b885");
        } else {
            call = this.bizRetrofit.create(PictureUploadService.class).pictureUploadSync(filePart);
        }
        return call;
    }

    /**
     * This goes through the HomeService proxy, while obtainPoiList goes through the PoiService
     * proxy. Both return PoiTypeInfo from the biz client, but each request is built from its own
     * interface's declaration.
     */
    @Override
    public Observable<PoiTypeInfo> getPoiList() {
        Observable<PoiTypeInfo> observable;
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "26d057daa24b09517f21c62464150944", 4611686018427387904L)) {
            observable = (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "26d057daa24b09517f21c62464150944");
        } else {
            observable = this.bizRetrofit.create(HomeService.class).getPoiList();
        }
        return observable;
    }

    /**
     * A no-argument HomeService call on the biz client. Its result model is returned to the
     * subscriber exactly as the proxy produces it.
     */
    @Override
    public Observable<HomeMessageCountModel> getModuleCount() {
        Observable<HomeMessageCountModel> observable;
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a4ba20b47b462d9477b9c25f5c7e7c5d", 4611686018427387904L)) {
            observable = (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a4ba20b47b462d9477b9c25f5c7e7c5d");
        } else {
            observable = this.bizRetrofit.create(HomeService.class).getModuleCount();
        }
        return observable;
    }

    /**
     * The long account id is boxed as a Long and the string as is. The CacheOrigin parameter
     * poiInfo is forwarded in third position, like the origin arguments of the IM and BD list
     * calls.
     */
    @Override
    public Observable<AuthPoiTypeInfo> fetchAuthPoi(@Query("authModule") String authModule, @Query("bizAccountId") long accountId, @Origin CacheOrigin poiInfo) {
        Observable<AuthPoiTypeInfo> observable;
        Object[] objArr = {authModule, Long.valueOf(accountId), poiInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "69549ea091a9f9e2034840b3da00b0f0", 4611686018427387904L)) {
            observable = (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "69549ea091a9f9e2034840b3da00b0f0");
        } else {
            observable = this.bizRetrofit.create(HomeService.class).fetchAuthPoi(authModule, accountId, poiInfo);
        }
        return observable;
    }

    /**
     * The mixed primitive types are boxed separately: bizAcctId becomes an Integer and poiId a
     * Long. For example, (7, 900L) gives {Integer 7, Long 900}.
     */
    @Override
    public Observable<HomeHeadModel> getHomeTopData(@Query("bizAcctId") int bizAcctId, @Query("poiId") long poiId) {
        Observable<HomeHeadModel> observable;
        Object[] objArr = {Integer.valueOf(bizAcctId), Long.valueOf(poiId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d57ae4ba9a72bc48143de3c24392981c", 4611686018427387904L)) {
            observable = (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d57ae4ba9a72bc48143de3c24392981c");
        } else {
            observable = this.bizRetrofit.create(HomeService.class).getHomeTopData(bizAcctId, poiId);
        }
        return observable;
    }

    /**
     * Routed through the eb client rather than biz. Both parameters are long and go poiId first,
     * so passing them in the wrong order compiles silently but sends swapped values.
     */
    @Override
    public Observable<HomeHeadRevenueDataModel> getHomeRevenueData(long poiId, long accountId) {
        Observable<HomeHeadRevenueDataModel> observable;
        Object[] objArr = {Long.valueOf(poiId), Long.valueOf(accountId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "aa8a97de62cc7410092cc7138e78dd70", 4611686018427387904L)) {
            observable = (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "aa8a97de62cc7410092cc7138e78dd70");
        } else {
            observable = this.ebRetrofit.create(HomeService.class).getHomeRevenueData(poiId, accountId);
        }
        return observable;
    }

    /**
     * This goes to the eb client like getHomeRevenueData, taking only the poi id, boxed as a Long.
     */
    @Override
    public Observable<HomeGoUrlModel> getHomeGoUrl(long poiId) {
        Observable<HomeGoUrlModel> observable;
        Object[] objArr = {Long.valueOf(poiId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c11fc5735db9b32894a494391e72b272", 4611686018427387904L)) {
            observable = (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c11fc5735db9b32894a494391e72b272");
        } else {
            observable = this.ebRetrofit.create(HomeService.class).getHomeGoUrl(poiId);
        }
        return observable;
    }

    /**
     * This is one of four HomeService calls that take only an int bizAcctId and use the biz
     * client. The other three are getHomeNew, getHomeSpreadAds and getAllIcons.
     */
    @Override
    public Observable<HomeGridModel> getHomeModelIcons(@Query("bizAcctId") int bizAcctId) {
        Observable<HomeGridModel> observable;
        Object[] objArr = {Integer.valueOf(bizAcctId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e765b983860d859d7f7ba4689619bf2c", 4611686018427387904L)) {
            observable = (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e765b983860d859d7f7ba4689619bf2c");
        } else {
            observable = this.bizRetrofit.create(HomeService.class).getHomeModelIcons(bizAcctId);
        }
        return observable;
    }

    /**
     * The single int is boxed as an Integer for the guard and forwarded unchanged to the proxy.
     */
    @Override
    public Observable<HomeNewsModel> getHomeNew(@Query("bizAcctId") int bizAcctId) {
        Observable<HomeNewsModel> observable;
        Object[] objArr = {Integer.valueOf(bizAcctId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b2f3b071e67a1e69f2d648b33c0a0ef1", 4611686018427387904L)) {
            observable = (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b2f3b071e67a1e69f2d648b33c0a0ef1");
        } else {
            observable = this.bizRetrofit.create(HomeService.class).getHomeNew(bizAcctId);
        }
        return observable;
    }

    /**
     * Same shape as getHomeNew: the int account id goes to the biz client, and the result type is
     * decided by the HomeService declaration.
     */
    @Override
    public Observable<HomeExpandModel> getHomeSpreadAds(@Query("bizAcctId") int bizAcctId) {
        Observable<HomeExpandModel> observable;
        Object[] objArr = {Integer.valueOf(bizAcctId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bae7903fd0a9800026f9983ad91763d1", 4611686018427387904L)) {
            observable = (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bae7903fd0a9800026f9983ad91763d1");
        } else {
            observable = this.bizRetrofit.create(HomeService.class).getHomeSpreadAds(bizAcctId);
        }
        return observable;
    }

    /**
     * Returns the model the proxy produces for the given account id. The hub does not filter or
     * convert it.
     */
    @Override
    public Observable<HomeModuleConvertModel> getAllIcons(@Query("bizAcctId") int bizAcctId) {
        Observable<HomeModuleConvertModel> observable;
        Object[] objArr = {Integer.valueOf(bizAcctId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "53e0008256ecd89eada4c35f20fec1ca", 4611686018427387904L)) {
            observable = (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "53e0008256ecd89eada4c35f20fec1ca");
        } else {
            observable = this.bizRetrofit.create(HomeService.class).getAllIcons(bizAcctId);
        }
        return observable;
    }

    /**
     * All three arguments go to the proxy as received. iconType and opeType are not checked or
     * mapped here, so any values the server rejects show up only in the returned Observable.
     */
    @Override
    public Observable<APIResult> operateUserIcon(@Query("bizAcctId") int bizAcctId, @Query("iconType") String iconType, @Query("opeType") int opeType) {
        Observable<APIResult> observable;
        Object[] objArr = {Integer.valueOf(bizAcctId), iconType, Integer.valueOf(opeType)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7346b38c01b231c8fc87f6e82852f49d", 4611686018427387904L)) {
            observable = (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7346b38c01b231c8fc87f6e82852f49d");
        } else {
            observable = this.bizRetrofit.create(HomeService.class).operateUserIcon(bizAcctId, iconType, opeType);
        }
        return observable;
    }

    /**
     * A no-argument call on the biz client; the dispatcher receives an empty argument array.
     */
    @Override
    public Observable<PoiQualificationStatus> getPoiQualificationStatus() {
        Observable<PoiQualificationStatus> observable;
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9a2b8552fc33bbf1637a55d2b82a5b0b", 4611686018427387904L)) {
            observable = (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9a2b8552fc33bbf1637a55d2b82a5b0b");
        } else {
            observable = this.bizRetrofit.create(HomeService.class).getPoiQualificationStatus();
        }
        return observable;
    }

    /**
     * This parameter carries no annotation, unlike its neighbours. That makes no difference here,
     * because the request comes from the HomeService method the proxy implements.
     */
    @Override
    public Observable<HomeAccountModel> getAccount(int bizAcctId) {
        Observable<HomeAccountModel> observable;
        Object[] objArr = {Integer.valueOf(bizAcctId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "330ccff6cf9867cb98d4fa1129582b73", 4611686018427387904L)) {
            observable = (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "330ccff6cf9867cb98d4fa1129582b73");
        } else {
            observable = this.bizRetrofit.create(HomeService.class).getAccount(bizAcctId);
        }
        return observable;
    }

    /**
     * This, setDualEndLinkGray and fetchAccountInfo share their first three string arguments and
     * all go through the me client instead of biz.
     */
    @Override
    public Observable<EntryResourceResult> getEntryResource(String appName, String channel, String siteKey, int type) {
        Observable<EntryResourceResult> observable;
        Object[] objArr = {appName, channel, siteKey, Integer.valueOf(type)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f6fccd0c76900dec99cfb87be6273bc7", 4611686018427387904L)) {
            observable = (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f6fccd0c76900dec99cfb87be6273bc7");
        } else {
            observable = this.meRetrofit.create(HomeService.class).getEntryResource(appName, channel, siteKey, type);
        }
        return observable;
    }

    /**
     * The three strings come first and the DialogInfoParams object last, matching the order the
     * interface method receives them.
     */
    @Override
    public Observable<LinkGrayResult> setDualEndLinkGray(String appName, String channel, String siteKey, DialogInfoParams dialogInfoParams) {
        Observable<LinkGrayResult> observable;
        Object[] objArr = {appName, channel, siteKey, dialogInfoParams};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "62abc7f2a9f3926772dfcc87ce4c867d", 4611686018427387904L)) {
            observable = (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "62abc7f2a9f3926772dfcc87ce4c867d");
        } else {
            observable = this.meRetrofit.create(HomeService.class).setDualEndLinkGray(appName, channel, siteKey, dialogInfoParams);
        }
        return observable;
    }

    /**
     * Although it returns AccountResult, this goes through the HomeService proxy, not
     * AccountService, on the me client. The int type is boxed as an Integer.
     */
    @Override
    public Observable<AccountResult> fetchAccountInfo(String appName, String channel, String siteKey, int type) {
        Observable<AccountResult> observable;
        Object[] objArr = {appName, channel, siteKey, Integer.valueOf(type)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5f7b94705728ba35b8c2756252b29db9", 4611686018427387904L)) {
            observable = (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5f7b94705728ba35b8c2756252b29db9");
        } else {
            observable = this.meRetrofit.create(HomeService.class).fetchAccountInfo(appName, channel, siteKey, type);
        }
        return observable;
    }

    /**
     * A single long poi id is forwarded to the biz client, and the status model comes back
     * unchanged.
     */
    @Override
    public Observable<HomeLoginStatusModel> getPrivacySignedStatus(long poiId) {
        Observable<HomeLoginStatusModel> observable;
        Object[] objArr = {Long.valueOf(poiId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b3cfa644bdd46b8185a19a3103ee95f1", 4611686018427387904L)) {
            observable = (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b3cfa644bdd46b8185a19a3103ee95f1");
        } else {
            observable = this.bizRetrofit.create(HomeService.class).getPrivacySignedStatus(poiId);
        }
        return observable;
    }

    /**
     * Emits a Boolean from the proxy. The hub adds no default, so a failed request reaches
     * subscribers as an error rather than as false.
     */
    @Override
    public Observable<Boolean> getMerchantIMPermission() {
        Observable<Boolean> observable;
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "08c143c5d6f024718e373a1c0f37bfff", 4611686018427387904L)) {
            observable = (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "08c143c5d6f024718e373a1c0f37bfff");
        } else {
            observable = this.bizRetrofit.create(HomeService.class).getMerchantIMPermission();
        }
        return observable;
    }

    /**
     * Returns the generic APIResult wrapper. Any task data inside it is read by the caller, not
     * here.
     */
    @Override
    public Observable<APIResult> getExpandDealTask(long poiId) {
        Observable<APIResult> observable;
        Object[] objArr = {Long.valueOf(poiId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d78833b28972e1ec957ab59df0376699", 4611686018427387904L)) {
            observable = (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d78833b28972e1ec957ab59df0376699");
        } else {
            observable = this.bizRetrofit.create(HomeService.class).getExpandDealTask(poiId);
        }
        return observable;
    }

    /**
     * Only this method uses the PoiService proxy; the hub's other poi-list call goes through
     * HomeService.
     */
    @Override
    public Observable<PoiTypeInfo> obtainPoiList() {
        Observable<PoiTypeInfo> observable;
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a43495f3ce32b60477d8f9dc118deaed", 4611686018427387904L)) {
            observable = (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a43495f3ce32b60477d8f9dc118deaed");
        } else {
            observable = this.bizRetrofit.create(PoiService.class).obtainPoiList();
        }
        return observable;
    }

    /**
     * The one-argument form sends only the ad type. The three-argument overload below falls back
     * to this same proxy method.
     */
    @Override
    public Observable<List<StartUpAdModule>> fetchStartUpAd(@Query("adsType") String adsType) {
        Observable<List<StartUpAdModule>> observable;
        Object[] objArr = {adsType};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2a77ed932a0513d1e5e00bcacc76bc34", 4611686018427387904L)) {
            observable = (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2a77ed932a0513d1e5e00bcacc76bc34");
        } else {
            observable = this.bizRetrofit.create(ChannelPromotionService.class).fetchStartUpAd(adsType);
        }
        return observable;
    }

    /**
     * The check chooses the request form from the two ids. For example, (type, 123, 0) sends only
     * the ad type, and (type, 123, 45) sends all three. Negative ids are non-zero, so they take
     * the full form.
     */
    @Override
    public Observable<List<StartUpAdModule>> fetchStartUpAd(@Query("adsType") String adsType, @Query("poiId") long poiId, @Query("partnerId") long partnerId) {
        Observable<List<StartUpAdModule>> observable;
        Object[] objArr = {adsType, Long.valueOf(poiId), Long.valueOf(partnerId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "235348c7b5e130b9be18ceb7b93b1d08", 4611686018427387904L)) {
            observable = (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "235348c7b5e130b9be18ceb7b93b1d08");
        } else {
            // Without both a poi and a partner, fall back to the plain ad query
            if (poiId == 0 || partnerId == 0) {
                // This calls the proxy directly, not this.fetchStartUpAd(adsType). A redirect
                // registered for the one-argument method is therefore not consulted on this
                // fallback path.
                observable = this.bizRetrofit.create(ChannelPromotionService.class).fetchStartUpAd(adsType);
            } else {
                observable = this.bizRetrofit.create(ChannelPromotionService.class).fetchStartUpAd(adsType, poiId, partnerId);
            }
        }
        return observable;
    }

    /**
     * Both ints are boxed as Integers for the dispatcher and forwarded unchanged. The hub does not
     * validate the count type.
     */
    @Override
    public Observable<APIResult> uploadCount(@Query("adId") int adId, @Query("countType") int countType) {
        Observable<APIResult> observable;
        Object[] objArr = {Integer.valueOf(adId), Integer.valueOf(countType)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "706703c5fe762e5f28d2fdd7db79047b", 4611686018427387904L)) {
            observable = (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "706703c5fe762e5f28d2fdd7db79047b");
        } else {
            observable = this.bizRetrofit.create(ChannelPromotionService.class).uploadCount(adId, countType);
        }
        return observable;
    }

    /**
     * Takes the same int id as startLottery, and both use the ChannelPromotionService proxy on the
     * biz client. They are separate requests with no shared state in the hub.
     */
    @Override
    public Observable<HomeLotteryModel> getLotteryActive(int lotteryActivityId) {
        Observable<HomeLotteryModel> observable;
        Object[] objArr = {Integer.valueOf(lotteryActivityId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "15177dda4c93827c5ba26e02f0be79b6", 4611686018427387904L)) {
            observable = (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "15177dda4c93827c5ba26e02f0be79b6");
        } else {
            observable = this.bizRetrofit.create(ChannelPromotionService.class).getLotteryActive(lotteryActivityId);
        }
        return observable;
    }

    /**
     * Each call creates a new request. Calling it twice issues two requests once both Observables
     * are subscribed, since the hub keeps no record of earlier calls.
     */
    @Override
    public Observable<HomeLotteryResultModel> startLottery(int lotteryActivityId) {
        Observable<HomeLotteryResultModel> observable;
        Object[] objArr = {Integer.valueOf(lotteryActivityId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "661c6a7c994f89318b1beec59d0b1fb2", 4611686018427387904L)) {
            observable = (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "661c6a7c994f89318b1beec59d0b1fb2");
        } else {
            observable = this.bizRetrofit.create(ChannelPromotionService.class).startLottery(lotteryActivityId);
        }
        return observable;
    }

    /**
     * Returns the raw ResponseBody with nothing parsed. Reading the bytes and closing the body are
     * left to the subscriber.
     */
    @Override
    public Observable<ResponseBody> downLoadFile(String fileName) {
        Observable<ResponseBody> observable;
        Object[] objArr = {fileName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "66c70e8b321fbfe1738c969d32b8d351", 4611686018427387904L)) {
            observable = (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "66c70e8b321fbfe1738c969d32b8d351");
        } else {
            observable = this.bizRetrofit.create(PdfService.class).downLoadFile(fileName);
        }
        return observable;
    }

    /**
     * The result is a plain string-to-string map from the proxy. The hub neither stores nor merges
     * it.
     */
    @Override
    public Observable<Map<String, String>> getAbTestList(long poiId) {
        Observable<Map<String, String>> observable;
        Object[] objArr = {Long.valueOf(poiId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "11ae5c1517da900be13de7e5ac0b8877", 4611686018427387904L)) {
            observable = (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "11ae5c1517da900be13de7e5ac0b8877");
        } else {
            observable = this.bizRetrofit.create(AbTestService.class).getAbTestList(poiId);
        }
        return observable;
    }

    /**
     * The poi id is boxed as a Long and the account id as an Integer. This runs on the biz client,
     * while its sibling searchItemExist uses the me client.
     */
    @Override
    public Observable<SearchExistABTestModel> searchExistABTest(long poiId, int accountId, String strategyName) {
        Observable<SearchExistABTestModel> observable;
        Object[] objArr = {Long.valueOf(poiId), Integer.valueOf(accountId), strategyName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "21a54fe4ca0dfec619dfaf99891ba8d2", 4611686018427387904L)) {
            observable = (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "21a54fe4ca0dfec619dfaf99891ba8d2");
        } else {
            observable = this.bizRetrofit.create(AbTestService.class).searchExistABTest(poiId, accountId, strategyName);
        }
        return observable;
    }

    /**
     * The two Map parameters are raw types. Their entries are not type-checked here and reach the
     * proxy exactly as the caller built them.
     */
    @Override
    public Observable<SearchExistABTestModel> searchItemExist(Map key, Map queryUrlParam, SearchItemExistABTestBodyParamModel searchItemExistABTestBodyParamModel) {
        Observable<SearchExistABTestModel> observable;
        Object[] objArr = {key, queryUrlParam, searchItemExistABTestBodyParamModel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c6cbfec20783852f6fe3adf8f62a7a5d", 4611686018427387904L)) {
            observable = (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c6cbfec20783852f6fe3adf8f62a7a5d");
        } else {
            observable = this.meRetrofit.create(AbTestService.class).searchItemExist(key, queryUrlParam, searchItemExistABTestBodyParamModel);
        }
        return observable;
    }

    /**
     * Contract calls take the account id as an int here and in signContract, signPrivacy and
     * quitContract, but as a long in checkContract. Dispatched code must unbox Integer or Long
     * accordingly.
     */
    @Override
    public Observable<List<ContractDetail>> getBusinessContracts(int accountId) {
        Observable<List<ContractDetail>> observable;
        Object[] objArr = {Integer.valueOf(accountId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d53aeeb0f4a7d44b1345b83ce612f524", 4611686018427387904L)) {
            observable = (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d53aeeb0f4a7d44b1345b83ce612f524");
        } else {
            observable = this.bizRetrofit.create(ContractService.class).getBusinessContracts(accountId);
        }
        return observable;
    }

    /**
     * All three ids are long and boxed as Longs in the order wmPoiId, accountId, contractId.
     * quitContract orders its ids differently.
     */
    @Override
    public Observable<Boolean> checkContract(long wmPoiId, long accountId, long contractId) {
        Observable<Boolean> observable;
        Object[] objArr = {Long.valueOf(wmPoiId), Long.valueOf(accountId), Long.valueOf(contractId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7a78fb005e5037ec5cc74116009e4037", 4611686018427387904L)) {
            observable = (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7a78fb005e5037ec5cc74116009e4037");
        } else {
            observable = this.bizRetrofit.create(ContractService.class).checkContract(wmPoiId, accountId, contractId);
        }
        return observable;
    }

    /**
     * A single long contract id goes to the biz client, and one ContractDetail comes back, unlike
     * the list from getBusinessContracts.
     */
    @Override
    public Observable<ContractDetail> getContractDetail(long contractId) {
        Observable<ContractDetail> observable;
        Object[] objArr = {Long.valueOf(contractId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c2ef6f286da18d11b0fff6ccf7b8ecfd", 4611686018427387904L)) {
            observable = (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c2ef6f286da18d11b0fff6ccf7b8ecfd");
        } else {
            observable = this.bizRetrofit.create(ContractService.class).getContractDetail(contractId);
        }
        return observable;
    }

    /**
     * The ContractParams object is forwarded after the two ids, in the order the ContractService
     * method receives them.
     */
    @Override
    public Observable<Boolean> signContract(long contractId, int accountId, ContractParams contractParams) {
        Observable<Boolean> observable;
        Object[] objArr = {Long.valueOf(contractId), Integer.valueOf(accountId), contractParams};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "de106daa7a9481d37086dce6851c1c78", 4611686018427387904L)) {
            observable = (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "de106daa7a9481d37086dce6851c1c78");
        } else {
            observable = this.bizRetrofit.create(ContractService.class).signContract(contractId, accountId, contractParams);
        }
        return observable;
    }

    /**
     * This mirrors signContract, but sends a PrivacyParams object instead of ContractParams.
     */
    @Override
    public Observable<Boolean> signPrivacy(long contractId, int accountId, PrivacyParams privacyParams) {
        Observable<Boolean> observable;
        Object[] objArr = {Long.valueOf(contractId), Integer.valueOf(accountId), privacyParams};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a2cc167b6c8e7216f27255750483defe", 4611686018427387904L)) {
            observable = (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a2cc167b6c8e7216f27255750483defe");
        } else {
            observable = this.bizRetrofit.create(ContractService.class).signPrivacy(contractId, accountId, privacyParams);
        }
        return observable;
    }

    /**
     * Here wmPoiId comes first and the account id is an int. For example, (1L, 2L, 3, params) is
     * boxed as {Long 1, Long 2, Integer 3, params}.
     */
    @Override
    public Observable<Boolean> quitContract(long wmPoiId, long contractId, int accountId, ContractParams contractParams) {
        Observable<Boolean> observable;
        Object[] objArr = {Long.valueOf(wmPoiId), Long.valueOf(contractId), Integer.valueOf(accountId), contractParams};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6cfb358d48145d06b7f924cc94d1d7bd", 4611686018427387904L)) {
            observable = (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6cfb358d48145d06b7f924cc94d1d7bd");
        } else {
            observable = this.bizRetrofit.create(ContractService.class).quitContract(wmPoiId, contractId, accountId, contractParams);
        }
        return observable;
    }

    /**
     * The ParrotReportInfo object is handed to the proxy unchanged, and the result arrives in the
     * ParrotApiResult wrapper.
     */
    @Override
    public Observable<ParrotApiResult> reportToken(@Body ParrotReportInfo reportInfo) {
        Observable<ParrotApiResult> observable;
        Object[] objArr = {reportInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4dbb198fc6e238108fdcaee4bea151f5", 4611686018427387904L)) {
            observable = (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4dbb198fc6e238108fdcaee4bea151f5");
        } else {
            observable = this.bizRetrofit.create(ParrotReportService.class).reportToken(reportInfo);
        }
        return observable;
    }

    /**
     * The parameter named reportInfo is actually a ParrotDeleteInfo, and it is forwarded the same
     * way as in reportToken.
     */
    @Override
    public Observable<ParrotApiResult> deleteToken(@Body ParrotDeleteInfo reportInfo) {
        Observable<ParrotApiResult> observable;
        Object[] objArr = {reportInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5861b6ff30c677ec6d86e4ec45de5bdd", 4611686018427387904L)) {
            observable = (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5861b6ff30c677ec6d86e4ec45de5bdd");
        } else {
            observable = this.bizRetrofit.create(ParrotReportService.class).deleteToken(reportInfo);
        }
        return observable;
    }

    /**
     * AccountService calls are split between two clients. This method and getAccountType use the
     * me client, while getAccountBasicInfo and getAccountCheck use biz.
     */
    @Override
    public Observable<LoginCheckResult> loginCheck(String cid, String token) {
        Observable<LoginCheckResult> observable;
        Object[] objArr = {cid, token};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "84c4474936b5f91e66670fdd4015f1c2", 4611686018427387904L)) {
            observable = (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "84c4474936b5f91e66670fdd4015f1c2");
        } else {
            observable = this.meRetrofit.create(AccountService.class).loginCheck(cid, token);
        }
        return observable;
    }

    /**
     * The verify token string is forwarded unchanged to the biz client.
     */
    @Override
    public Observable<AccountIdentityModel> getAccountBasicInfo(String verifyToken) {
        Observable<AccountIdentityModel> observable;
        Object[] objArr = {verifyToken};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0f583b73e44f2dd9e8c041beb5746af6", 4611686018427387904L)) {
            observable = (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0f583b73e44f2dd9e8c041beb5746af6");
        } else {
            observable = this.bizRetrofit.create(AccountService.class).getAccountBasicInfo(verifyToken);
        }
        return observable;
    }

    /**
     * The long id is boxed as a Long and forwarded, and the check model comes back as the proxy
     * produces it.
     */
    @Override
    public Observable<DirectAccountCheckModel> getAccountCheck(long id) {
        Observable<DirectAccountCheckModel> observable;
        Object[] objArr = {Long.valueOf(id)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b6b93f6dfbf224cd626bf2e43fb8c277", 4611686018427387904L)) {
            observable = (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b6b93f6dfbf224cd626bf2e43fb8c277");
        } else {
            observable = this.bizRetrofit.create(AccountService.class).getAccountCheck(id);
        }
        return observable;
    }

    /**
     * The int account id is boxed as an Integer, followed by three strings in parameter order, all
     * sent through the me client.
     */
    @Override
    public Observable<MEAccountTypeModel> getAccountType(int bizAcctId, String siteKey, String identityType, String appName) {
        Observable<MEAccountTypeModel> observable;
        Object[] objArr = {Integer.valueOf(bizAcctId), siteKey, identityType, appName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "50198c8f6f3a9b91e8075209920d34cf", 4611686018427387904L)) {
            observable = (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "50198c8f6f3a9b91e8075209920d34cf");
        } else {
            observable = this.meRetrofit.create(AccountService.class).getAccountType(bizAcctId, siteKey, identityType, appName);
        }
        return observable;
    }

    /**
     * Takes no arguments, so nothing in this call picks an account. Whatever the response covers
     * is decided by the AheadService declaration and the client it is sent through.
     */
    @Override
    public Observable<OrderUpdateTime> getOrderUpdateTimeByAccountId() {
        Observable<OrderUpdateTime> observable;
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1ee06e179735448f4434d216bb2b122a", 4611686018427387904L)) {
            observable = (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1ee06e179735448f4434d216bb2b122a");
        } else {
            observable = this.bizRetrofit.create(AheadService.class).getOrderUpdateTimeByAccountId();
        }
        return observable;
    }

    /**
     * Returns an unparsed JsonElement. Callers read the fields they need from the JSON tree
     * themselves.
     */
    @Override
    public Observable<JsonElement> queryFeedbackShowSwitch(int bizAcctId) {
        Observable<JsonElement> observable;
        Object[] objArr = {Integer.valueOf(bizAcctId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a9a48fa2a1588ed6b0135d417f90711d", 4611686018427387904L)) {
            observable = (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a9a48fa2a1588ed6b0135d417f90711d");
        } else {
            observable = this.bizRetrofit.create(FeedbackService.class).queryFeedbackShowSwitch(bizAcctId);
        }
        return observable;
    }

    /**
     * This is not part of any interface the hub implements, so it is reachable only through the
     * concrete ApiServiceHub type.
     */
    public Observable<JsonElement> queryDefaultFeedbackShowSwitch() {
        Observable<JsonElement> observable;
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f87dd256d482358e1daa5fbdda04e7c3", 4611686018427387904L)) {
            observable = (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f87dd256d482358e1daa5fbdda04e7c3");
        } else {
            // Goes through this.queryFeedbackShowSwitch, unlike the fetchStartUpAd fallback. That
            // method's own guard therefore still runs, with the fixed bizAcctId value 2.
            observable = queryFeedbackShowSwitch(2);
        }
        return observable;
    }
}
