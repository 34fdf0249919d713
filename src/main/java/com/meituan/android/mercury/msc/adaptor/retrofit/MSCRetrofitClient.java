/*
 * Builds a lazily created, shared Retrofit service for the meta-info config endpoint and turns one
 * meta-info request into an unexecuted `Call`. The Retrofit client uses the shared call factory, a
 * Gson converter and a mock interceptor that reads the uuid from `ActivityState`.
 * `requestMSCMetaInfo` merges its arguments with app and device values from `ActivityState` into a
 * body map and logs it through `CallTrace`. It then picks one of three targets: an explicit
 * bundleUrl, the test URL or the production URL. The caller is responsible for executing the
 * returned call.
 */
package com.meituan.android.mercury.msc.adaptor.retrofit;

import android.text.TextUtils;

import com.meituan.android.mercury.msc.adaptor.bean.MSCAppIdPublishId;
import com.meituan.met.mercury.load.bean.ExtraParamsBean;
import com.meituan.met.mercury.load.core.ActivityState;
import com.meituan.met.mercury.load.retrofit.RetrofitCallFactory;
import com.meituan.met.mercury.load.utils.BundleUtils2;
import com.meituan.met.mercury.load.utils.CallTrace;
import com.meituan.met.mercury.load.utils.CallTraceLogger;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.sankuai.meituan.retrofit2.mock.MockInterceptor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MSCRetrofitClient {
    /**
     * `volatile` lets the double-checked lock in `getInstance` publish a fully built client to
     * other threads.
     */
    private static volatile MSCRetrofitClient instance;
    private MSCAdapterRetrofitService service;

    /**
     * The constructor is public, so instances beyond the shared one can still be built.
     */
    public MSCRetrofitClient() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://config.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .callFactory(RetrofitCallFactory.getInstance())
                .addInterceptor(new MockInterceptor(ActivityState.getContext(),
                        new MockInterceptor.UuidProvider() {
                            // The uuid is read on each call, not captured once when the client is
                            // built.
                            @Override
                            public String getUUID() {
                                return ActivityState.getUuid();
                            }
                        }))
                .build();
        service = retrofit.create(MSCAdapterRetrofitService.class);
    }

    public static MSCRetrofitClient getInstance() {
        if (instance == null) {
            synchronized (MSCRetrofitClient.class) {
                if (instance == null) {
                    instance = new MSCRetrofitClient();
                }
            }
        }
        return instance;
    }


    /**
     * Nothing is sent here; the returned `Call` must be executed or enqueued by the caller.
     */
    public Call<ResponseBody> requestMSCMetaInfo(String requestId, String bundleUrl, String dddVersion,
                                                      List<String> appIdList, List<MSCAppIdPublishId> localAppIdList,
                                                      boolean forceUpdate, boolean isPreDDD,
                                                      List<ExtraParamsBean> paramsBeanList, Map<String, List<ExtraParamsBean>> appIdToParamsMap, boolean isTest) {
        Map<String, Object> map = new HashMap<>();
        map.put("mscAppIds", appIdList);
        map.put("platform", "Android");
        map.put("app", requestId);
        map.put("needVip", forceUpdate);
        map.put("appVersionName", ActivityState.getAppVersionName());
        map.put("channel", ActivityState.getChannel());
        map.put("uuid", ActivityState.getUuid());
        map.put("cityID", ActivityState.getCityId());
        map.put("dddVersion", ActivityState.getDddVersion());
        // An empty dddVersion falls back to the stored "msc" business version, and a non-empty one
        // is stored back. So after a call with "1.2", a later call with "" sends mscVersion "1.2";
        // if nothing was ever stored, the fallback value itself is sent.
        if(TextUtils.isEmpty(dddVersion)) {
            dddVersion = ActivityState.getBusinessVersion("msc");
        }
        map.put("mscVersion", dddVersion);
        if(!TextUtils.isEmpty(dddVersion)) {
            ActivityState.setBusinessVersion("msc", dddVersion);
        }
        map.put("localMscApps", localAppIdList);
        // bundleType is only used on the non-bundleUrl path.
        String bundleType = isPreDDD ?  "pre_ddd" : "ddd";
        // extraParams is added only when the list has entries, but appToExtraParams is added for
        // any non-null map, even an empty one.
        if(!BundleUtils2.isEmpty(paramsBeanList)) {
            map.put("extraParams", paramsBeanList);
        }
        if(appIdToParamsMap != null) {
            map.put("appToExtraParams", appIdToParamsMap);
        }
        String url = "https://config.example/config/msc/checkList";
        // The body is logged on both return paths, even though the bundleUrl path never sends it.
        CallTrace cTrace = new CallTrace("MSCLoaderRetrofit getMSCMetaInfo");
        cTrace.put("body", map);

        // 指定了测试地址时，直接请求该地址
        if(!TextUtils.isEmpty(bundleUrl)) {
            cTrace.put("url", bundleUrl);
            CallTraceLogger.log(cTrace);
            return service.getMSCBundleInfoTest(bundleUrl);
        }

        // isTest only swaps the host; the body and bundleType stay the same.
        if(isTest) {
            url = "https://config-test.example/config/msc/checkList";
        }

        cTrace.put("url", url);
        CallTraceLogger.log(cTrace);
        return service.getMSCBundleInfo(url, bundleType, map);
    }

}
