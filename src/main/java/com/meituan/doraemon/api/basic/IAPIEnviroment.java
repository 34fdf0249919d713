/*
 * Declares the contract a host app supplies to this library, split into six nested groups: app
 * identity, network and parameter hooks, debug switches, mini-app environments, base environment
 * values and injected service objects. AbsAPIEnviroment implements all six groups and gives
 * defaults for many members, leaving the rest to the host.
 */
package com.meituan.doraemon.api.basic;

import android.content.Context;

import com.dianping.dataservice.mapi.MApiService;
import com.meituan.doraemon.ab.IMCCustomAB;
import com.meituan.doraemon.api.account.AbstractAccountProvider;
import com.meituan.doraemon.api.bean.ScanCodeInfo;
import com.meituan.doraemon.net.interceptors.MCRequestInterceptor;
import com.meituan.doraemon.api.share.IShareAdapter;
import com.sankuai.meituan.retrofit2.Interceptor2;
import com.sankuai.meituan.retrofit2.raw.RawCallFactoryContainer;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 平台环境接口/引入此类库的客户端，必须实现此接口
 */

public interface IAPIEnviroment {
    //应用信息
    interface IAppInfo {
        String getChannel();

        int getAppCatId();

        String getAppVersion();
    }

    //兼容流方法
    interface IAppPolyfill {
        /**
         * Returns interceptors for requests to the given host; the abstract default returns null.
         */
        List<Interceptor2> getRequestInterceptorList(String host);

        RawCallFactoryContainer.RawCallFactory getRequestRawCallFactory(Context context);

        /**
         * These hooks return void, so an implementation can only take effect by changing the
         * passed map or JSON object in place.
         */
        void handleStatisticsValLabMap(MiniAppEnviroment enviroment, Map<String, Object> valLab);

        void handleRequestParams(MiniAppEnviroment enviroment, JSONObject params);

        void handleMapiParams(MiniAppEnviroment enviroment, JSONObject params);
    }

    //调试信息
    interface IDebugInfo {
        boolean isDebug();

        boolean isTest();

        //用于网络测试环境的host拦截
        Interceptor2 getDebugHostInterceptor();

        String getAppSwimlane();

        void addNetCacheInfo(String url, long time, Map responseHeaders, Map orginHeaders);
    }

    //畅系统暴露信息
    interface IDoraemonInfo {
        String getDoraemonVersion();

        String getMiniPrefix();

        /**
         * Keyed lookup paired with removeMiniAppEviroment; the abstract default returns one shared
         * instance for any key.
         */
        MiniAppEnviroment getMiniAppEviroment(Object key);

        void removeMiniAppEviroment(Object key);
    }

    //基础环境信息
    interface IEnvInfo {
        Context getAppContext();

        String getNativePrefix();

        String getUUID();

        String getFingerprint();

        String getLocationAuthKey();

        /**
         * The abstract default answers "0".
         */
        String getSelectCityId();

        String getH5Url();

        boolean isMainProcess();

        boolean isMulProcess();

    }

    //注入畅系统必须的对象
    interface IInjectInfo {
        AbstractAccountProvider getAccountProvider();

        ScanCodeInfo getScanCodeInfo();

        IMCCustomAB getMCCustomAB();

        Map<String, MCRequestInterceptor> getChannelRequestInterceptor();

        IShareAdapter getShareAdapter();

        MApiService getMApiService();
    }
}
