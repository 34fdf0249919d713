package com.meituan.doraemon.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.dianping.dataservice.mapi.MApiService;
import com.meituan.android.mrn.config.city.CityData;
import com.meituan.doraemon.ab.IMCCustomAB;
import com.meituan.doraemon.api.account.AbstractAccountProvider;
import com.meituan.doraemon.api.basic.IAPIEnviroment;
import com.meituan.doraemon.api.bean.ScanCodeInfo;
import com.meituan.doraemon.api.modules.inject.IInjectGetLocation;
import com.meituan.doraemon.api.share.IShareAdapter;
import com.meituan.doraemon.base.MCPerformance;
import com.meituan.doraemon.net.interceptors.MCRequestInterceptor;
import com.meituan.doraemon.sdk.launcher.MCLauncher;
import com.meituan.doraemon.sdk.provider.IDpIdProvider;
import com.meituan.doraemon.sdk.provider.IFmpProvider;
import com.meituan.doraemon.sdk.provider.IJSCodeCacheProvider;
import com.meituan.doraemon.sdk.provider.IMCMapExtraProvider;
import com.meituan.doraemon.sdk.provider.IMCPrintProvider;
import com.meituan.doraemon.sdk.provider.IPushTokenProvider;
import com.sankuai.meituan.retrofit2.raw.RawCallFactoryContainer;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 畅系统的全局环境：宿主在 MCLauncher.init 时传入的 IEnvironment，以及运行期记录的页面状态与性能数据。
 * 宿主未直接提供的能力（打印、定位注入、FMP 等）从 ServiceLoader 注册的实现中获取，没有时为 null。
 */
public final class MCEnviroment {
    public static Context appContext;
    /**
     * 已打开过的小程序页面数，为 0 表示首次启动
     */
    public static int count;

    private static volatile boolean initialized;
    private static MCLauncher.IEnvironment iEnv;
    private static IMCCustomAB mCustomABProvider;
    private static IPushTokenProvider mPushTokenProvider;
    private static Map<String, MCRequestInterceptor> mChannelRequestInterceptor;
    private static boolean hornDebug;
    private static final MCPerformance performance = new MCPerformance();
    private static final Map<String, Long> startPageTimes = new ConcurrentHashMap<>();
    private static final Map<String, Integer> processStates = new ConcurrentHashMap<>();

    private MCEnviroment() {
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void setiEnv(MCLauncher.IEnvironment env) {
        iEnv = env;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setInitialized(boolean value) {
        initialized = value;
    }

    //宿主提供的信息
    public static int getAppCatId() {
        return iEnv != null ? iEnv.getAppCatId() : 0;
    }

    public static String getAppName() {
        return iEnv != null ? iEnv.getAppName() : null;
    }

    public static String getAppVersion() {
        return iEnv != null ? iEnv.getAppVersion() : null;
    }

    public static String getUUID() {
        return iEnv != null ? iEnv.getUUID() : null;
    }

    public static String getFingerprint() {
        return iEnv != null ? iEnv.getFingerprint() : null;
    }

    public static String getAppH5Url() {
        return iEnv != null ? iEnv.getH5Url() : null;
    }

    public static String getMiniPrefix() {
        return iEnv != null ? iEnv.getMiniPrefix() : null;
    }

    public static String getNativePrefix() {
        return iEnv != null ? iEnv.getNativePrefix() : null;
    }

    public static AbstractAccountProvider getAccountProvider() {
        return iEnv != null ? iEnv.getAccountProvider() : null;
    }

    //从应用自身读取的信息
    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info != null ? info.versionCode : 0;
    }

    public static String getBuildNumber() {
        return String.valueOf(getVersionCode());
    }

    private static PackageInfo getPackageInfo() {
        if (appContext == null) {
            return null;
        }
        try {
            return appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getDeviceId() {
        if (appContext == null) {
            return null;
        }
        return Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getNetworkStatus() {
        if (appContext == null) {
            return "none";
        }
        ConnectivityManager manager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static String getChannel() {
        if (appContext == null) {
            return null;
        }
        try {
            android.os.Bundle metaData = appContext.getPackageManager()
                    .getApplicationInfo(appContext.getPackageName(), android.content.pm.PackageManager.GET_META_DATA).metaData;
            return metaData != null ? metaData.getString("channel") : null;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isInternalApp() {
        return false;
    }

    public static boolean getUseTag() {
        return false;
    }

    public static String getPerfAppToken() {
        return null;
    }

    public static String getPerfAppName() {
        return getAppName();
    }

    public static String getPerfDebugAppToken() {
        return null;
    }

    public static String getPerfDebugAppName() {
        return getAppName();
    }

    public static String getLocationAuthKey() {
        return null;
    }

    public static long getLocationCityId() {
        return 0;
    }

    public static long getSelectCityId() {
        return 0;
    }

    public static CityData getCityInfo() {
        return null;
    }

    //由 ServiceLoader 注入的能力
    private static <T> T loadService(Class<T> clazz) {
        if (!ServiceLoader.isLoaded()) {
            return null;
        }
        List<T> services = ServiceLoader.loadServices(clazz, null);
        return services != null && !services.isEmpty() ? services.get(0) : null;
    }

    public static IAPIEnviroment.IAppPolyfill getAppPolyfill() {
        return loadService(IAPIEnviroment.IAppPolyfill.class);
    }

    public static MApiService getMApiService() {
        return loadService(MApiService.class);
    }

    public static RawCallFactoryContainer.RawCallFactory getCallFactory() {
        IAPIEnviroment.IAppPolyfill polyfill = getAppPolyfill();
        return polyfill != null && appContext != null ? polyfill.getRequestRawCallFactory(appContext) : null;
    }

    public static IShareAdapter getShareAdapter() {
        return loadService(IShareAdapter.class);
    }

    public static ScanCodeInfo getScanCodeInfo() {
        return loadService(ScanCodeInfo.class);
    }

    public static IFmpProvider getFmpProvider() {
        return loadService(IFmpProvider.class);
    }

    public static IMCMapExtraProvider getMapExtraProvider() {
        return loadService(IMCMapExtraProvider.class);
    }

    public static IMCPrintProvider getMCPrint() {
        return loadService(IMCPrintProvider.class);
    }

    public static IInjectGetLocation getInjectGetLocation() {
        return loadService(IInjectGetLocation.class);
    }

    public static IJSCodeCacheProvider getCodeCacheProvider() {
        return loadService(IJSCodeCacheProvider.class);
    }

    public static String getDpId() {
        IDpIdProvider provider = loadService(IDpIdProvider.class);
        return provider != null ? provider.getDpId() : null;
    }

    //可替换的能力
    public static IMCCustomAB getCustomABProvider() {
        return mCustomABProvider;
    }

    public static void setCustomABProvider(IMCCustomAB provider) {
        mCustomABProvider = provider;
    }

    public static void setPushTokenProvider(IPushTokenProvider provider) {
        mPushTokenProvider = provider;
    }

    /**
     * 没有 provider 时返回 null
     */
    public static String getPushToken() {
        IPushTokenProvider provider = mPushTokenProvider;
        return provider != null ? provider.getPushToken() : null;
    }

    public static Map<String, MCRequestInterceptor> getChannelRequestInterceptor() {
        return mChannelRequestInterceptor;
    }

    public static void setChannelRequestInterceptor(Map<String, MCRequestInterceptor> interceptor) {
        mChannelRequestInterceptor = interceptor;
    }

    public static boolean getHornDebug() {
        return hornDebug;
    }

    public static void setHornDebug(boolean debug) {
        hornDebug = debug;
    }

    //页面启动信息，key 为页面（Activity）
    public static void putStartPageTime(String key, long time) {
        if (key != null) {
            startPageTimes.put(key, time);
        }
    }

    public static long getStartPageTime(String key) {
        Long time = key != null ? startPageTimes.get(key) : null;
        return time != null ? time : 0;
    }

    public static void removeStartPageTime(String key) {
        if (key != null) {
            startPageTimes.remove(key);
            processStates.remove(key);
        }
    }

    public static void putProcessState(String key, int state) {
        if (key != null) {
            processStates.put(key, state);
        }
    }

    public static int getProcessState(String key) {
        Integer state = key != null ? processStates.get(key) : null;
        return state != null ? state : 0;
    }

    //性能数据
    public static MCPerformance getPerformance() {
        return performance;
    }

    public static void setSDKInitTime(double time) {
        performance.setSDKInitTime(time);
    }

    public static void setPageLoadTime(String miniAppId, double time) {
        performance.addPageLoadTime(miniAppId, time);
    }

    public static void setInstallTime(String miniAppId, double time) {
        performance.addInstallTime(miniAppId, time);
    }

    public static void setFSTime(String miniAppId, double time) {
        performance.addFSTime(miniAppId, time);
    }
}
