/*
 * Supplies the API layer's environment values for a debug test hook, letting a caller-supplied
 * argument map override some of them. For the eight keys appVersion, appCatId, h5Url,
 * nativePrefix, miniPrefix, uuid, fingerprint and userId, the getter asks checkParams whether the
 * map holds the key and returns the map's value if so; otherwise it reads the global MCEnviroment.
 * The other getters forward to MCEnviroment, MCDebug, MCMiniAppEnvManager or ProcessManager
 * without consulting the map. The request hooks combine base-class behaviour with an optional app
 * polyfill that is fetched from MCEnviroment on every call. The map is read at call time, not
 * copied at construction.
 */
package com.meituan.doraemon.debugpanel.test.hook;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dianping.dataservice.mapi.MApiService;
import com.meituan.doraemon.ab.IMCCustomAB;
import com.meituan.doraemon.api.account.AbstractAccountProvider;
import com.meituan.doraemon.api.account.IGetUserInfoCallback;
import com.meituan.doraemon.api.account.ILoginCallback;
import com.meituan.doraemon.api.account.ILogoutCallback;
import com.meituan.doraemon.api.account.MCUserInfo;
import com.meituan.doraemon.api.basic.AbsAPIEnviroment;
import com.meituan.doraemon.api.basic.IAPIEnviroment;
import com.meituan.doraemon.api.basic.IModuleMethodArgumentMap;
import com.meituan.doraemon.api.basic.MiniAppEnviroment;
import com.meituan.doraemon.api.bean.ScanCodeInfo;
import com.meituan.doraemon.net.interceptors.MCRequestInterceptor;
import com.meituan.doraemon.api.share.IShareAdapter;
import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.doraemon.sdk.container.MCMiniAppEnvManager;
import com.meituan.doraemon.sdk.debug.IMCDebugAdapter;
import com.meituan.doraemon.sdk.debug.MCDebug;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.multiprocess.process.ProcessManager;
import com.sankuai.meituan.retrofit2.Interceptor2;
import com.sankuai.meituan.retrofit2.raw.RawCallFactoryContainer;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 模拟环境：参数表中存在的键覆盖对应的环境值，否则使用 MCEnviroment 的值
 */
public class MockEnvironment extends AbsAPIEnviroment {
    /**
     * Shared by every method's preamble: when PatchProxy reports that a redirect is registered
     * here for a method, the dispatched result is returned and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "HookManager";

    /**
     * Source of override values; may be null, in which case checkParams reports every key as
     * absent and each overridable getter falls back to MCEnviroment.
     */
    private IModuleMethodArgumentMap mSafeReadableMap;

    /**
     * Keys looked up in the argument map; a getter uses the map only when hasKey matches one of
     * these names exactly.
     */
    public static final String APP_VERSION = "appVersion";
    public static final String APP_NAME = "appName";
    public static final String APP_CAT_ID = "appCatId";
    public static final String H5_URL = "h5Url";
    public static final String NATIVE_PREFIX = "nativePrefix";
    public static final String MINI_PREFIX = "miniPrefix";
    public static final String UUID = "uuid";
    public static final String FINGERPRINT = "fingerprint";
    public static final String USER_ID = "userId";

    /**
     * Stores the map reference as given; a null map is accepted and simply disables all overrides.
     */
    public MockEnvironment(IModuleMethodArgumentMap readableMap){
        // When a redirect handles construction, the early return skips the assignment below, so
        // mSafeReadableMap stays null and every getter falls back to MCEnviroment.
        if (PatchProxy.isSupport(new Object[]{readableMap}, this, changeQuickRedirect, false, "aa21bc716aaf9d050893b6108952d96d", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{readableMap}, this, changeQuickRedirect, false, "aa21bc716aaf9d050893b6108952d96d");
            return;
        }
        mSafeReadableMap = readableMap;
    }

    /**
     * The single gate for every override: true only when a map was supplied and it contains the
     * key, so callers may then read the value from the map.
     */
    private boolean checkParams(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, "92680c46e1f8887c13fa6e65a702fafc", 4611686018427387904L)){
            return (boolean) PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, "92680c46e1f8887c13fa6e65a702fafc");
        }
        // Guards the null map allowed by the constructor, so no getter has to check it separately.
        if (mSafeReadableMap == null) {return false;}
        return mSafeReadableMap.hasKey(name);
    }


    @Override
    public String getAppVersion() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "80459da659defe3661e278dfec7e5186", 4611686018427387904L)){
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "80459da659defe3661e278dfec7e5186");
        }
        // Example: a map holding appVersion "9.9.9" makes this return "9.9.9" while getUUID, with
        // no uuid key, still returns MCEnviroment.getUUID().
        if (checkParams(APP_VERSION)){
            return mSafeReadableMap.getString(APP_VERSION);
        }else{
            return MCEnviroment.getAppVersion();
        }
    }


    @Override
    public int getAppCatId() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "1b96ddb00cab975a5dc181f9273187e5", 4611686018427387904L)){
            return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "1b96ddb00cab975a5dc181f9273187e5");
        }
        if (checkParams(APP_CAT_ID)){
            // Read with getInt, so the value under appCatId is expected to be a number, unlike the
            // string-valued keys.
            return mSafeReadableMap.getInt(APP_CAT_ID);
        }else{
            return MCEnviroment.getAppCatId();
        }
    }

    @Override
    public String getChannel() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "98be1a299f878556f12c8ff16feb362f", 4611686018427387904L)){
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "98be1a299f878556f12c8ff16feb362f");
        }
        // Not overridable: the channel always comes from MCEnviroment, whatever the map holds.
        return MCEnviroment.getChannel();
    }

    @Override
    public String getSelectCityId() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "670c4916e09f90b83c9e21ea470222a8", 4611686018427387904L)){
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "670c4916e09f90b83c9e21ea470222a8");
        }
        // Not overridable; String.valueOf turns whatever MCEnviroment returns into its string
        // form, since this interface hands out the city id as a String.
        return String.valueOf(MCEnviroment.getSelectCityId());
    }

    @Override
    public String getH5Url() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "dafac414759d25ca44ba9c32b0b9a592", 4611686018427387904L)){
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "dafac414759d25ca44ba9c32b0b9a592");
        }
        // Same pattern as getAppVersion: the map's h5Url wins, otherwise the app's configured H5
        // URL is used.
        if (checkParams(H5_URL)){
            return mSafeReadableMap.getString(H5_URL);
        }else{
            return MCEnviroment.getAppH5Url();
        }
    }

    @Override
    public String getNativePrefix() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "0a1ce63bb554ddac3ada7e8686971149", 4611686018427387904L)){
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "0a1ce63bb554ddac3ada7e8686971149");
        }
        if (checkParams(NATIVE_PREFIX)){
            return mSafeReadableMap.getString(NATIVE_PREFIX);
        }else{
            // The native and mini prefixes are overridden independently, so a map may replace one
            // and keep the other from MCEnviroment.
            return MCEnviroment.getNativePrefix();
        }
    }

    @Override
    public String getMiniPrefix() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "11d01fc8690b1eef1998de666bfaed9d", 4611686018427387904L)){
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "11d01fc8690b1eef1998de666bfaed9d");
        }
        if (checkParams(MINI_PREFIX)){
            return mSafeReadableMap.getString(MINI_PREFIX);
        }else{
            return MCEnviroment.getMiniPrefix();
        }
    }

    @Override
    public String getUUID() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "9755c6d46b16f0a2ef1d206babd2e51c", 4611686018427387904L)){
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "9755c6d46b16f0a2ef1d206babd2e51c");
        }
        if (checkParams(UUID)){
            // Lets a test pin the device identity: a uuid in the map replaces MCEnviroment's value
            // for every caller of this environment.
            return mSafeReadableMap.getString(UUID);
        }else{
            return MCEnviroment.getUUID();
        }
    }

    @Override
    public String getFingerprint() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "239a558623391870ba277db401d2f958", 4611686018427387904L)){
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "239a558623391870ba277db401d2f958");
        }
        if (checkParams(FINGERPRINT)){
            return mSafeReadableMap.getString(FINGERPRINT);
        }else{
            return MCEnviroment.getFingerprint();
        }
    }

    @Override
    public IMCCustomAB getMCCustomAB() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "32b31ce8c03101469ab947a7242fa31c", 4611686018427387904L)){
            return (IMCCustomAB) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "32b31ce8c03101469ab947a7242fa31c");
        }
        // A/B configuration is not overridable and comes straight from MCEnviroment's custom
        // provider.
        return MCEnviroment.getCustomABProvider();
    }

    @Override
    public boolean isDebug() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "54335395d9ac1fa0e74d913aa094b7dc", 4611686018427387904L)){
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "54335395d9ac1fa0e74d913aa094b7dc");
        }
        // Debug state follows MCDebug, not the map, so a test cannot switch it through the
        // arguments.
        return MCDebug.isDebug();
    }

    @Override
    public void addNetCacheInfo(String url, long timestamp, Map request, Map response) {
        if (PatchProxy.isSupport(new Object[]{url, new Long(timestamp), request, response}, this, changeQuickRedirect, false, "ecd8f63921dcab19fcb073d174ec38fb", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{url, new Long(timestamp), request, response}, this, changeQuickRedirect, false, "ecd8f63921dcab19fcb073d174ec38fb");
            return;
        }
        // Only forwards the cache record; storage and any limits are handled inside MCDebug.
        MCDebug.addNetCacheInfo(url, timestamp, request, response);
    }

    @Override
    public ScanCodeInfo getScanCodeInfo() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "777a16fc1ded207f9682922fe7f67440", 4611686018427387904L)){
            return (ScanCodeInfo) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "777a16fc1ded207f9682922fe7f67440");
        }
        return MCEnviroment.getScanCodeInfo();
    }

    @Override
    public IShareAdapter getShareAdapter() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "1e0946d1114942486cb1095c68c7f9aa", 4611686018427387904L)){
            return (IShareAdapter) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "1e0946d1114942486cb1095c68c7f9aa");
        }
        return MCEnviroment.getShareAdapter();
    }

    @Override
    public MApiService getMApiService() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "c953c0d0b9a6c1ea76ecd32ac394aab7", 4611686018427387904L)){
            return (MApiService) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "c953c0d0b9a6c1ea76ecd32ac394aab7");
        }
        return MCEnviroment.getMApiService();
    }

    @Override
    public MiniAppEnviroment getMiniAppEviroment(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "9d1b3ddb318e321d4ff6fa92304d16f5", 4611686018427387904L)){
            return (MiniAppEnviroment) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "9d1b3ddb318e321d4ff6fa92304d16f5");
        }
        // Lookup in the process-wide MCMiniAppEnvManager keyed by the given object, so the same
        // key must be passed later to removeMiniAppEviroment.
        return MCMiniAppEnvManager.instance().get(o);
    }

    @Override
    public void removeMiniAppEviroment(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "dee0e7c7c9d5bb54e17af009d6e6241f", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "dee0e7c7c9d5bb54e17af009d6e6241f");
            return;
        }
        // Removes the entry stored under this key from the shared manager, affecting every caller
        // that uses that manager.
        MCMiniAppEnvManager.instance().remove(o);
    }

    @Override
    public Context getAppContext() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "2212c728d734a42d8065233957e2a0d3", 4611686018427387904L)){
            return (Context) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "2212c728d734a42d8065233957e2a0d3");
        }
        return MCEnviroment.getAppContext();
    }

    @Override
    public String getLocationAuthKey() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "caa0a522839dfc478e61adcea9758ef4", 4611686018427387904L)){
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "caa0a522839dfc478e61adcea9758ef4");
        }
        return MCEnviroment.getLocationAuthKey();
    }

    @Override
    public String getAppSwimlane() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "b0785e16e96c27afe80a3b2d1aa75ec7", 4611686018427387904L)){
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "b0785e16e96c27afe80a3b2d1aa75ec7");
        }
        return MCDebug.getAppSwimlane();
    }

    @Override
    public Map<String, MCRequestInterceptor> getChannelRequestInterceptor() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "27f20fcd38c7d6638ca4bf35c59570e0", 4611686018427387904L)){
            return (Map<String, MCRequestInterceptor>) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "27f20fcd38c7d6638ca4bf35c59570e0");
        }
        return MCEnviroment.getChannelRequestInterceptor();
    }

    @Override
    public Interceptor2 getDebugHostInterceptor() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "1b6576f8e316f6b8773b06946d8ded71", 4611686018427387904L)){
            return (Interceptor2) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "1b6576f8e316f6b8773b06946d8ded71");
        }
        // Returns null when no debug adapter is registered with MCDebug, so callers must treat the
        // host interceptor as optional.
        IMCDebugAdapter adaper = MCDebug.getDebugAdapter();
        if (adaper != null){
            return adaper.getHostInterceptor();
        }
        return null;
    }

    @Override
    public AbstractAccountProvider getAccountProvider() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "623bc8295e233452cb8de4c6a6b8d11d", 4611686018427387904L)){
            return (AbstractAccountProvider) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "623bc8295e233452cb8de4c6a6b8d11d");
        }
        if (checkParams(USER_ID)){
            // Captured once here, so the returned provider keeps this id even if the map's entry
            // changes later.
            final String userId = mSafeReadableMap.getString(USER_ID);
           // A new provider instance is created on every call; instances are not cached or shared.
           return  new AbstractAccountProvider() {
               @Override
               public String getUserId() {
                   return userId;
               }

               @Override
               public void login(@NonNull ILoginCallback iLoginCallback) {

               }

               @Override
               public void logout(int i, @NonNull ILogoutCallback iLogoutCallback) {

               }

               @Override
               public String getLoginToken() {
                   // The login token is the same string as the user id, so code that checks the
                   // token sees the overridden id.
                   return userId ;
               }

               @Override
               public void getUserInfo(@NonNull IGetUserInfoCallback cb) {
                   // Inside the anonymous class, this refers to the provider instance, while
                   // changeQuickRedirect still resolves to the outer class's static field.
                   if(PatchProxy.isSupport(new Object[]{cb}, this, changeQuickRedirect, false, "09942d2e6251bce549c98a987403da82", 4611686018427387904L)){
                       PatchProxy.accessDispatch(new Object[]{cb}, this, changeQuickRedirect, false, "09942d2e6251bce549c98a987403da82");
                       return;
                   }
                   // Builds the user info locally from the overridden id: account id and token are
                   // both set to userId, with no lookup elsewhere.
                   MCUserInfo userInfo = new MCUserInfo() ;
                   userInfo.setAccountId(userId);
                   userInfo.setToken(userId);
                   // The callback runs synchronously on the caller's thread before getUserInfo
                   // returns.
                   cb.onSuccess(userInfo);
               }
           };
        }else{
            return MCEnviroment.getAccountProvider();
        }
    }

    @Override
    public boolean isMainProcess() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "1eb7a1e6ef129499aab7770bc8063ece", 4611686018427387904L)){
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "1eb7a1e6ef129499aab7770bc8063ece");
        }
        // Process detection is made against the application context taken from MCEnviroment.
        return ProcessManager.isMainProcess(MCEnviroment.getAppContext());
    }

    @Override
    public boolean isMulProcess() {
        // Fixed answer with no redirect preamble, so it cannot be changed by a registered redirect
        // or by the map.
        return false;
    }

    @Override
    public String getDoraemonVersion() {
        // Fixed string, likewise returned without a redirect check and not taken from the map.
        return "3.0.66-privacy";
    }

    @Override
    public void handleRequestParams(MiniAppEnviroment miniAppEnviroment, JSONObject requestParams) {
       if (PatchProxy.isSupport(new Object[]{miniAppEnviroment, requestParams}, this, changeQuickRedirect, false, "5f3a3837a11b425e1bc0bce15d49f1ab", 4611686018427387904L)){
           PatchProxy.accessDispatch(new Object[]{miniAppEnviroment, requestParams}, this, changeQuickRedirect, false, "5f3a3837a11b425e1bc0bce15d49f1ab");
           return;
       }
        // Base handling runs first and the polyfill afterwards, so a polyfill writing the same
        // JSON keys replaces the values the base class set.
        super.handleRequestParams(miniAppEnviroment, requestParams);
        IAPIEnviroment.IAppPolyfill polyfill = MCEnviroment.getAppPolyfill();
        if(polyfill != null) {
            polyfill.handleRequestParams(miniAppEnviroment, requestParams);
        }
    }

    @Override
    public void handleMapiParams(MiniAppEnviroment miniAppEnviroment, JSONObject mapiParams) {
        if (PatchProxy.isSupport(new Object[]{miniAppEnviroment, mapiParams}, this, changeQuickRedirect, false, "24021098bfb62ce81ae4a1f9ae639611", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{miniAppEnviroment, mapiParams}, this, changeQuickRedirect, false, "24021098bfb62ce81ae4a1f9ae639611");
            return;
        }
        // Same order as handleRequestParams: the base class fills the parameters, then the
        // polyfill, when present, adjusts them.
        super.handleMapiParams(miniAppEnviroment, mapiParams);
        IAPIEnviroment.IAppPolyfill polyfill = MCEnviroment.getAppPolyfill();
        if(polyfill != null) {
            polyfill.handleMapiParams(miniAppEnviroment, mapiParams);
        }
    }

    @Override
    public void handleStatisticsValLabMap(MiniAppEnviroment miniAppEnviroment, Map<String, Object> valLabMap) {
        if (PatchProxy.isSupport(new Object[]{miniAppEnviroment, valLabMap}, this, changeQuickRedirect, false, "340ca87bbb138dca26bef40850b268b0", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{miniAppEnviroment, valLabMap}, this, changeQuickRedirect, false, "340ca87bbb138dca26bef40850b268b0");
            return;
        }
        // Statistics labels follow the same base-then-polyfill order, so the polyfill sees and may
        // replace the base class's entries.
        super.handleStatisticsValLabMap(miniAppEnviroment, valLabMap);
        IAPIEnviroment.IAppPolyfill polyfill = MCEnviroment.getAppPolyfill();
        if(polyfill != null) {
            polyfill.handleStatisticsValLabMap(miniAppEnviroment, valLabMap);
        }
    }

    @Override
    public RawCallFactoryContainer.RawCallFactory getRequestRawCallFactory(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "cf43a70cdf217b1fc0d95cdc891bad0a", 4611686018427387904L)){
            return (RawCallFactoryContainer.RawCallFactory) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "cf43a70cdf217b1fc0d95cdc891bad0a");
        }
        // Here the polyfill replaces the base behaviour rather than extending it: when one exists,
        // super is never asked for a factory.
        IAPIEnviroment.IAppPolyfill polyfill = MCEnviroment.getAppPolyfill();
        if(polyfill != null) {
            return polyfill.getRequestRawCallFactory(context);
        }
        return super.getRequestRawCallFactory(context);
    }

    @Override
    public List<Interceptor2> getRequestInterceptorList(String s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "03271020f9c5b031266082a6d9aca3e2", 4611686018427387904L)){
            return (List<Interceptor2>) PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "03271020f9c5b031266082a6d9aca3e2");
        }
        // As with the call factory, a present polyfill's list is returned on its own and the base
        // class's interceptors are not merged in.
        IAPIEnviroment.IAppPolyfill polyfill = MCEnviroment.getAppPolyfill();
        if(polyfill != null) {
            return polyfill.getRequestInterceptorList(s);
        }
        return super.getRequestInterceptorList(s);
    }
}
