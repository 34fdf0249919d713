/*
 * Declares the HTTP endpoints for the mine section as a Retrofit-style interface. Each method
 * returns an RxJava Observable, so no request is sent until a caller subscribes. Paths are
 * relative, so the host comes from whatever client builds this interface. The debug JSON lookups,
 * BdInfo list, logout, help-center link and push-time settings are separate calls with no shared
 * state and no required order.
 */
package com.sankuai.mhotel.biz.mine.model;

import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Origin;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;
import com.sankuai.mhotel.egg.bean.APIResult;
import com.sankuai.mhotel.egg.bean.dao.BdInfo;
import com.sankuai.mhotel.egg.bean.mine.PageRouterUrlList;
import com.sankuai.mhotel.egg.bean.mine.PushTimeConfig;
import com.sankuai.mhotel.egg.bean.mine.PushTimeParams;
import com.sankuai.mhotel.egg.bean.mine.SmartHelpResponse;
import com.sankuai.mhotel.egg.bean.mine.StagingSite;

import java.util.List;

import rx.Observable;
import com.sankuai.meituan.retrofit2.CacheOrigin;

public interface MineService {

    @GET("de07bc89ee764bf8b9bb1e1206741d19.json")
    Observable<StagingSite> fetchStagingSite();

    @GET("page_router_url_debug.json")
    Observable<PageRouterUrlList> fetchPageRouterUrls();

    @GET("app/v1/bd/list")
    Observable<List<BdInfo>> getBdList(@Origin CacheOrigin requestConfig);

    @POST("app/v2/logout")
    Observable<APIResult> logout(@Query("pushToken") String pushToken);

    @GET("app/v1/help/access")
    Observable<SmartHelpResponse> fetchSmartHelpCenterUrl(@Query("appVer") String appVer, @Query("sysName") String sysName, @Query("sysVer") String sysVer, @Query("locCity") String cityId);

    /**
     * Query and set use the same config type: the PushTimeConfig returned here has the type that
     * setPushTimeConfig sends back.
     */
    @POST("api/v1/touch/biz/push/queryPushTimeConfig")
    rx.Observable<PushTimeConfig> queryPushTimeConfig(@Body PushTimeParams pushTimeParams);

    @POST("api/v1/touch/biz/push/setPushTimeConfig")
    rx.Observable<Boolean> setPushTimeConfig(@Body PushTimeConfig pushTimeConfig);

}
