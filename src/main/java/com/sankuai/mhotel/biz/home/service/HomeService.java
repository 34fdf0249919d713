/*
 * Declares the home screen's HTTP endpoints with retrofit2 annotations. Each method picks GET or
 * POST and a path, and maps its arguments to query parameters, headers or a body. Each returns an
 * rx Observable of the parsed response type.
 */
package com.sankuai.mhotel.biz.home.service;

import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Header;
import com.sankuai.meituan.retrofit2.http.Origin;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;
import com.sankuai.mhotel.biz.home.model.DialogInfoParams;
import com.sankuai.mhotel.biz.home.model.HomeAccountModel;
import com.sankuai.mhotel.biz.home.model.HomeExpandModel;
import com.sankuai.mhotel.biz.home.model.HomeGoUrlModel;
import com.sankuai.mhotel.biz.home.model.HomeGridModel;
import com.sankuai.mhotel.biz.home.model.HomeHeadModel;
import com.sankuai.mhotel.biz.home.model.HomeHeadRevenueDataModel;
import com.sankuai.mhotel.biz.home.model.HomeMessageCountModel;
import com.sankuai.mhotel.biz.home.model.HomeModuleConvertModel;
import com.sankuai.mhotel.biz.home.model.HomeNewsModel;
import com.sankuai.mhotel.biz.home.model.PoiQualificationStatus;
import com.sankuai.mhotel.biz.home.model.sync.HomeLoginStatusModel;
import com.sankuai.mhotel.egg.AccountResult;
import com.sankuai.mhotel.egg.bean.APIResult;
import com.sankuai.mhotel.egg.bean.EntryResourceResult;
import com.sankuai.mhotel.egg.bean.LinkGrayResult;
import com.sankuai.mhotel.egg.bean.poi.AuthPoiTypeInfo;
import com.sankuai.mhotel.egg.bean.poi.PoiTypeInfo;

import rx.Observable;
import com.sankuai.meituan.retrofit2.CacheOrigin;

public interface HomeService {
    /**
     * This POST sends extendAdId as a URL query and carries no body.
     */
    @POST("app/v1/common/extendadreport")
    Observable<APIResult> getExpandDealTask(@Query("extendAdId") long j);

    @GET("v1/revenue/app/home/go/url")
    Observable<HomeGoUrlModel> getHomeGoUrl(@Query("poiId") long j);

    /**
     * Returns the HomeGridModel that the grid presenter's network sync feeds into the view, keyed
     * by the int account id.
     */
    @GET("app/v1/home/getHomeModelIcons")
    Observable<HomeGridModel> getHomeModelIcons(@Query("bizAcctId") int i);

    @GET("app/v1/home/getHomeNews")
    Observable<HomeNewsModel> getHomeNew(@Query("bizAcctId") int i);

    @GET("v1/revenue/home/app/data")
    Observable<HomeHeadRevenueDataModel> getHomeRevenueData(@Query("poiId") long j, @Query("partnerId") long j2);

    @GET("app/v1/home/getHomeSpreadAds")
    Observable<HomeExpandModel> getHomeSpreadAds(@Query("bizAcctId") int i);

    /**
     * The query key here is bizAccountId, while several other endpoints use bizAcctId. Each name
     * is sent exactly as written, so each must match its endpoint.
     */
    @GET("app/v1/home/homeTopData")
    Observable<HomeHeadModel> getHomeTopData(@Query("bizAccountId") int i, @Query("poiId") long j);

    @GET("app/v1/im/permission/account/check")
    Observable<Boolean> getMerchantIMPermission();

    /**
     * Takes no parameters. Returns the per-type counts that the grid presenter copies onto items
     * whose type string matches.
     */
    @GET("app/v1/module/count")
    Observable<HomeMessageCountModel> getModuleCount();

    @GET("app/v2/poi/list")
    Observable<PoiTypeInfo> getPoiList();

    @POST("app/v1/qualificationResultForPopup")
    Observable<PoiQualificationStatus> getPoiQualificationStatus();

    @GET("app/v1/protocol/check")
    Observable<HomeLoginStatusModel> getPrivacySignedStatus(@Query("businessId") long j);

    @GET("app/v2/module/authpoilist")
    Observable<AuthPoiTypeInfo> fetchAuthPoi(@Query("authModule") String str, @Query("bizAccountId") long j, @Origin CacheOrigin origin);

    @GET("api/v1/sc/gw/account")
    Observable<HomeAccountModel> getAccount(@Query("bizAcctId") int i);

    @GET("app/v1/home/operateUserIcon")
    Observable<APIResult> operateUserIcon(@Query("bizAcctId") int i, @Query("iconType") String str, @Query("opeType") int i2);

    @GET("app/v1/home/getAllIcons")
    Observable<HomeModuleConvertModel> getAllIcons(@Query("bizAcctId") int i);

    /**
     * Paths starting with "/" resolve from the host root instead of under the base URL's path. The
     * three headers come first, in a fixed order, followed by a JSON-like body object.
     */
    @POST("/api/gw/v1/base/account/setDualEndLinkGray")
    Observable<LinkGrayResult> setDualEndLinkGray(@Header("mebsid") String str, @Header("logintype-app") String str2, @Header("locale") String str3, @Body DialogInfoParams dialogInfoParams);

    /**
     * Uses the same three headers as setDualEndLinkGray, plus the account id to look up as a
     * query.
     */
    @GET("/api/gw/v1/base/account/getDetail")
    Observable<AccountResult> fetchAccountInfo(@Header("mebsid") String str, @Header("logintype-app") String str2, @Header("locale") String str3, @Query("beQueriedAccountId") int i);

    /**
     * Uses the same three headers, with an int entryKey selecting the resource.
     */
    @GET("/api/gw/v1/merchant/mbo/resource/getEntryResource")
    Observable<EntryResourceResult> getEntryResource(@Header("mebsid") String str, @Header("logintype-app") String str2, @Header("locale") String str3, @Query("entryKey") int i);
}
