package com.meituan.doraemon.sdk.reactpackage;

import android.content.Context;

import com.dianping.dataservice.mapi.MApiService;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.meituan.doraemon.ab.IMCCustomAB;
import com.meituan.doraemon.api.account.AbstractAccountProvider;
import com.meituan.doraemon.api.basic.AbsAPIEnviroment;
import com.meituan.doraemon.api.basic.IAPIEnviroment;
import com.meituan.doraemon.api.basic.MiniAppEnviroment;
import com.meituan.doraemon.api.bean.ScanCodeInfo;
import com.meituan.doraemon.api.mrn.MCCommonModule;
import com.meituan.doraemon.api.mrn.MCEnvModule;
import com.meituan.doraemon.api.share.IShareAdapter;
import com.meituan.doraemon.net.interceptors.MCRequestInterceptor;
import com.meituan.doraemon.sdk.MCDiffAdapter;
import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.doraemon.sdk.container.MCMiniAppEnvManager;
import com.meituan.doraemon.sdk.debug.IMCDebugAdapter;
import com.meituan.doraemon.sdk.debug.MCDebug;
import com.sankuai.meituan.multiprocess.process.ProcessManager;
import com.sankuai.meituan.retrofit2.Interceptor2;
import com.sankuai.meituan.retrofit2.raw.RawCallFactoryContainer;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 畅系统的 RN 原生模块，并把 MCEnviroment 作为 API 层的环境注入
 */
public class MCMainReactPackage implements ReactPackage {

    /**
     * API 层的各项环境取自 MCEnviroment；小程序环境由各容器登记在 MCMiniAppEnvManager 中
     */
    public static void initAPIEnv() {
        MCCommonModule.initAPIEnv(new SDKEnviroment());
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new MCCommonModule(reactContext));
        modules.add(new MCEnvModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return MCDiffAdapter.createViewManagers(reactContext);
    }

    static class SDKEnviroment extends AbsAPIEnviroment {
        @Override
        public String getAppVersion() {
            return MCEnviroment.getAppVersion();
        }

        @Override
        public int getAppCatId() {
            return MCEnviroment.getAppCatId();
        }

        @Override
        public String getChannel() {
            return MCEnviroment.getChannel();
        }

        @Override
        public String getSelectCityId() {
            return String.valueOf(MCEnviroment.getSelectCityId());
        }

        @Override
        public String getH5Url() {
            return MCEnviroment.getAppH5Url();
        }

        @Override
        public String getNativePrefix() {
            return MCEnviroment.getNativePrefix();
        }

        @Override
        public String getMiniPrefix() {
            return MCEnviroment.getMiniPrefix();
        }

        @Override
        public String getUUID() {
            return MCEnviroment.getUUID();
        }

        @Override
        public String getFingerprint() {
            return MCEnviroment.getFingerprint();
        }

        @Override
        public String getLocationAuthKey() {
            return MCEnviroment.getLocationAuthKey();
        }

        @Override
        public Context getAppContext() {
            return MCEnviroment.getAppContext();
        }

        @Override
        public boolean isDebug() {
            return MCDebug.isDebug();
        }

        @Override
        public void addNetCacheInfo(String url, long time, Map responseHeaders, Map orginHeaders) {
            MCDebug.addNetCacheInfo(url, time, responseHeaders, orginHeaders);
        }

        @Override
        public String getAppSwimlane() {
            return MCDebug.getAppSwimlane();
        }

        @Override
        public Interceptor2 getDebugHostInterceptor() {
            IMCDebugAdapter adapter = MCDebug.getDebugAdapter();
            return adapter != null ? adapter.getHostInterceptor() : null;
        }

        @Override
        public IMCCustomAB getMCCustomAB() {
            return MCEnviroment.getCustomABProvider();
        }

        @Override
        public AbstractAccountProvider getAccountProvider() {
            return MCEnviroment.getAccountProvider();
        }

        @Override
        public ScanCodeInfo getScanCodeInfo() {
            return MCEnviroment.getScanCodeInfo();
        }

        @Override
        public IShareAdapter getShareAdapter() {
            return MCEnviroment.getShareAdapter();
        }

        @Override
        public MApiService getMApiService() {
            return MCEnviroment.getMApiService();
        }

        @Override
        public Map<String, MCRequestInterceptor> getChannelRequestInterceptor() {
            return MCEnviroment.getChannelRequestInterceptor();
        }

        @Override
        public MiniAppEnviroment getMiniAppEviroment(Object key) {
            MiniAppEnviroment enviroment = MCMiniAppEnvManager.instance().get(key);
            return enviroment != null ? enviroment : super.getMiniAppEviroment(key);
        }

        @Override
        public void removeMiniAppEviroment(Object key) {
            MCMiniAppEnvManager.instance().remove(key);
        }

        @Override
        public boolean isMainProcess() {
            Context context = MCEnviroment.getAppContext();
            return context == null || ProcessManager.isMainProcess(context);
        }

        @Override
        public void handleRequestParams(MiniAppEnviroment enviroment, JSONObject params) {
            IAPIEnviroment.IAppPolyfill polyfill = MCEnviroment.getAppPolyfill();
            if (polyfill != null) {
                polyfill.handleRequestParams(enviroment, params);
            }
        }

        @Override
        public void handleMapiParams(MiniAppEnviroment enviroment, JSONObject params) {
            IAPIEnviroment.IAppPolyfill polyfill = MCEnviroment.getAppPolyfill();
            if (polyfill != null) {
                polyfill.handleMapiParams(enviroment, params);
            }
        }

        @Override
        public void handleStatisticsValLabMap(MiniAppEnviroment enviroment, Map<String, Object> valLab) {
            IAPIEnviroment.IAppPolyfill polyfill = MCEnviroment.getAppPolyfill();
            if (polyfill != null) {
                polyfill.handleStatisticsValLabMap(enviroment, valLab);
            }
        }

        @Override
        public RawCallFactoryContainer.RawCallFactory getRequestRawCallFactory(Context context) {
            IAPIEnviroment.IAppPolyfill polyfill = MCEnviroment.getAppPolyfill();
            return polyfill != null ? polyfill.getRequestRawCallFactory(context) : null;
        }

        @Override
        public List<Interceptor2> getRequestInterceptorList(String host) {
            IAPIEnviroment.IAppPolyfill polyfill = MCEnviroment.getAppPolyfill();
            return polyfill != null ? polyfill.getRequestInterceptorList(host) : null;
        }
    }
}
