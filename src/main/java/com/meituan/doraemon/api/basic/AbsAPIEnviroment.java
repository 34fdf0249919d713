/*
 * Gives default behaviour for every IAPIEnviroment group except the members a host subclass must
 * still implement, such as channel, app version, context, native prefix and UUID. Optional hooks
 * answer null, "0", false, or true for main process, and the handle and addNetCacheInfo callbacks
 * do nothing. The only state is one lazily built mini-app environment that every key shares; it
 * depends on getAppContext, and the mini prefix reuses getNativePrefix.
 */
package com.meituan.doraemon.api.basic;

import android.content.Context;

import com.dianping.dataservice.mapi.MApiService;
import com.meituan.doraemon.api.bean.ScanCodeInfo;
import com.meituan.doraemon.net.interceptors.MCRequestInterceptor;
import com.meituan.doraemon.api.share.IShareAdapter;
import com.sankuai.meituan.retrofit2.Interceptor2;
import com.sankuai.meituan.retrofit2.raw.RawCallFactoryContainer;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class AbsAPIEnviroment implements IAPIEnviroment.IAppInfo, IAPIEnviroment.IAppPolyfill, IAPIEnviroment.IDebugInfo, IAPIEnviroment.IDoraemonInfo, IAPIEnviroment.IEnvInfo, IAPIEnviroment.IInjectInfo {
    /**
     * Created on the first getMiniAppEviroment call and then returned for every key;
     * removeMiniAppEviroment never clears it.
     */
    private MiniAppEnviroment defMiniAppEviroment;

    public IShareAdapter getShareAdapter() {
        return null;
    }

    public MApiService getMApiService() {
        return null;
    }

    @Override
    public String getSelectCityId() {
        return "0";
    }

    @Override
    public boolean isMainProcess() {
        return true;
    }

    @Override
    public boolean isMulProcess() {
        return false;
    }

    @Override
    public boolean isTest() {
        return false;
    }

    @Override
    public MiniAppEnviroment getMiniAppEviroment(Object key) {
        if (defMiniAppEviroment == null) {
            defMiniAppEviroment = new DefaultMiniAppEnviroment(getAppContext());
        }
        return defMiniAppEviroment;
    }

    @Override
    public void removeMiniAppEviroment(Object key) {

    }

    @Override
    public String getMiniPrefix() {
        return getNativePrefix();
    }

    public List<Interceptor2> getRequestInterceptorList(String host) {
        return null;
    }

    @Override
    public String getDoraemonVersion() {
        return "0";
    }

    public RawCallFactoryContainer.RawCallFactory getRequestRawCallFactory(Context context) {
        return null;
    }

    public ScanCodeInfo getScanCodeInfo() {
        return null;
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public Interceptor2 getDebugHostInterceptor() {
        return null;
    }

    public Map<String, MCRequestInterceptor> getChannelRequestInterceptor() {
        return null;
    }

    public String getAppSwimlane(){
        return null;
    }

    public void addNetCacheInfo(String url, long time, Map responseHeaders, Map orginHeaders){

    }

    @Override
    public void handleStatisticsValLabMap(MiniAppEnviroment enviroment, Map<String, Object> valLab) {

    }

    @Override
    public void handleRequestParams(MiniAppEnviroment enviroment, JSONObject params) {

    }

    @Override
    public void handleMapiParams(MiniAppEnviroment enviroment, JSONObject params) {
        
    }
}
