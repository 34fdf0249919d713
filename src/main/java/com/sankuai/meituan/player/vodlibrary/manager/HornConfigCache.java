/*
 * Keeps one MTVodPlayerConfig for the VOD player and shares it through a lazily created singleton.
 * getConfig returns the in-memory copy, or builds one when it is empty. With enabled false it
 * converts the config held by EngineHornSelector. With enabled true it parses the JSON kept in the
 * "mt_player_config" store. registerListener, only when enabled, hooks a HornConfigListener into
 * QosHornManager, whose callbacks reach onConfigReceived, which writes fresh JSON to that store
 * for a later getConfig to read. Call setEnabled first, because registerListener and getConfig
 * both branch on the flag.
 */
package com.sankuai.meituan.player.vodlibrary.manager;

import android.util.Log;

import com.google.gson.Gson;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtlive.core.ContextProvider2;
import com.sankuai.meituan.mtliveqos.QosHornManager;
import com.sankuai.meituan.player.vodlibrary.bean.MTVodPlayerConfig;

public class HornConfigCache {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Store that holds the raw Horn JSON and the enableNewHornCache flag, which both getConfig and
     * onConfigReceived write.
     */
    private CIPStorageCenter storage;
    /**
     * Value that getConfig returns; once non-null it is returned as is until
     * onConfigReceived(false) sets it back to null.
     */
    private MTVodPlayerConfig cachedConfig;
    private Gson gson;
    // 开启新缓存
    private boolean enabled;

    /**
     * volatile, so a thread that sees it non-null also sees the constructor's writes.
     */
    private static volatile HornConfigCache instance;
    /**
     * When PatchProxy.isSupport reports a redirect, the call goes to PatchProxy.accessDispatch and
     * the body below is skipped; each method in these classes starts with the same guard.
     * Otherwise the instance is built once under the class lock, and the second null check stops
     * two racing first callers from both constructing it.
     */
    public static HornConfigCache getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "3e58521da7d6f23b673ccfb81f16e45b", 4611686018427387904L)) {
            return (HornConfigCache) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "3e58521da7d6f23b673ccfb81f16e45b");
        }
        if (instance == null) {
            synchronized (HornConfigCache.class) {
                if (instance == null) instance = new HornConfigCache();
            }
        }
        return instance;
    }
    
    
    /**
     * ContextProvider2 must already hold a Context, because the store is opened here rather than
     * on first use.
     */
    public HornConfigCache() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "53c42ed3fef4ae083e9176746389e8e1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "53c42ed3fef4ae083e9176746389e8e1");
            return;
        }
        this.gson = new Gson();
        // 🎯 配置存储实例,统一管理horn配置
        this.storage = CIPStorageCenter.instance(ContextProvider2.getInstance().getContext(), "mt_player_config");
    }
    

    public void setEnabled(boolean newCacheEnabled) {
        Object[] objArr = {newCacheEnabled ? (byte) 1 : (byte) 0};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a703a173e42d14e8c547d1bf6c897c5c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a703a173e42d14e8c547d1bf6c897c5c");
            return;
        }
        // Only the flag changes; a cachedConfig built under the other mode stays and is still what
        // getConfig returns.
        this.enabled = newCacheEnabled;
        Log.d("VodHornCache","enable new cache:"+newCacheEnabled);
    }
    
    // 🎯 开启新缓存时注册Horn配置监听
    public void registerListener() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a35dfecb9a42b5e0f8b903a5a99dab81", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a35dfecb9a42b5e0f8b903a5a99dab81");
            return;
        }
        // With the flag off no listener is registered, so this class does not refresh the stored
        // JSON.
        if(!this.enabled){
            return;
        }
        QosHornManager.register("MTVodPlayer_SDK_Config", new HornConfigListener(this));
    }

    // 🎯 Horn数据到达回调 - 存储配置
    public final void onConfigReceived(boolean success, String config) {
        Object[] objArr = {success ? (byte) 1 : (byte) 0, config};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4ae54924dfe9ebed8104605bcdc08ada", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4ae54924dfe9ebed8104605bcdc08ada");
            return;
        }
        if (success) {
            try {
                // The raw string is stored only after it parses, so an unparseable one is not kept.
                // cachedConfig is not updated here, so the new value is used only once the cache
                // is empty.
                MTVodPlayerConfig config1 = gson.fromJson(config, MTVodPlayerConfig.class);
                // A null or empty string makes fromJson return null, so this call throws and the
                // catch skips both writes below.
                boolean newHornCacheEnabled = config1.isNewHornCacheEnabled();
                if (this.storage != null) this.storage.setString("MTVodPlayer_SDK_Config", config);
                storage.setBoolean("enableNewHornCache",newHornCacheEnabled);
                Log.d("VodHornCache","new cache,get from horn:"+config);
            } catch (Exception e) {
                Log.e("VodHornCache","解析失败"+e.getMessage());
            }
        } else {
            // Dropping the in-memory copy makes the next getConfig rebuild it from storage or from
            // the selector.
            cachedConfig = null;
        }
    }
    
    // 🎯 解析JSON配置为配置对象 (同步方法)
    private synchronized MTVodPlayerConfig parseConfig(String json) {
        Object[] objArr = {json};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "945cd0efa5a1f3e79720d122f001a496", 4611686018427387904L)) {
            return (MTVodPlayerConfig) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "945cd0efa5a1f3e79720d122f001a496");
        }
        // Runs under this object's lock and stores the result in cachedConfig, which is how
        // getConfig's enabled branch fills its cache. A parse exception returns null and leaves
        // cachedConfig as it was.
        try {
            this.cachedConfig = gson.fromJson(json, MTVodPlayerConfig.class);
            return this.cachedConfig;
        } catch (Exception e) {
            return null;
        }
    }
    
    // 🎯 获取配置 
    public MTVodPlayerConfig getConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9c4523660199b4afbbd3fc67394e4597", 4611686018427387904L)) {
            return (MTVodPlayerConfig) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9c4523660199b4afbbd3fc67394e4597");
        }
        MTVodPlayerConfig config = this.cachedConfig;
        if(config == null){
            try{
                String json;
                if(!this.enabled){
                    com.sankuai.meituan.mtlive.core.bean.MTVodPlayerConfig sdkConfig = com.sankuai.meituan.mtlive.core.EngineHornSelector.getInstance().getSdkConfig();
                    // The JSON-tree round trip copies fields by name from the selector's config into
                    // MTVodPlayerConfig.
                    config = gson.fromJson(gson.toJsonTree(sdkConfig),MTVodPlayerConfig.class);
                    cachedConfig = config;
                    storage.setBoolean("enableNewHornCache",config.isNewHornCacheEnabled());
                    Log.d("VodHornCache","old cache:"+config);
                }else{
                    // With nothing stored, the empty default reaches parseConfig, which yields
                    // null; the flag write below then throws into the catch, so getConfig returns
                    // null.
                    json = storage.getString("MTVodPlayer_SDK_Config", "");
                    config = parseConfig(json);
                    storage.setBoolean("enableNewHornCache",config.isNewHornCacheEnabled());
                    Log.d("VodHornCache","new cache get from cip:"+json);
                }
            }catch (Exception e){
                // Failures are only logged; config keeps whatever was assigned before the throw,
                // so a failed parse or conversion returns null and the next call tries again.
                Log.e("VodHornCache","解析失败"+e.getMessage());
            }
        }
        return config;
    }
    
}
