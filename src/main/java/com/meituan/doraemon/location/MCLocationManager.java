/*
 * Wraps a location-loader factory in a lazily created singleton and serves two kinds of request:
 * keyed, long-lived listeners and one-shot requests. The constructor builds an Ok3NvCallFactory
 * from an instrumented OkHttp client and an NV network service. It hands that factory, with the
 * location auth key, to a MasterLocator, and wraps the locator in the loader factory. Each public
 * request posts its work to the UI thread, where loaders are created, listened to and started.
 * Keyed loaders and their listeners sit in two concurrent maps under the same key, so
 * unRegisterListener can later stop and detach them. Results reach callers through
 * ILocationListener.onChange, whose location may be null.
 */
package com.meituan.doraemon.location;

import com.meituan.doraemon.api.location.ILocationListener;

import android.location.Location;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.NetworkService;
import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.LocationLoaderFactoryImpl;
import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.common.locate.MasterLocatorFactoryImpl;
import com.meituan.android.common.locate.loader.LoadConfigImpl;
import com.meituan.android.mrn.utils.UIThreadUtil;
import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.process.MCProcessManager;
import com.meituan.metrics.traffic.reflection.OkHttpTrafficMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.callfactory.ok3nv.Ok3NvCallFactory;
import com.sankuai.waimai.metrics.annotation.SkipInstrumentation;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 定位调用类
 */
public class MCLocationManager {

    /**
     * Checked by PatchProxy.isSupport at the top of each method. When support is reported,
     * accessDispatch runs and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * to a half-built instance.
     */
    private volatile static MCLocationManager instance;

    /**
     * Built once in the constructor. Every loader, keyed or one-shot, is created from it.
     */
    private LocationLoaderFactory loaderFactory;

    // loaders and their listeners registered by key, released in unRegisterListener
    private Map<String, Loader> mLocationServices;

    /**
     * Mirrors mLocationServices key for key and holds the exact listener registered on that
     * loader. Loader.unregisterListener needs that same instance to detach it.
     */
    private Map<String, Loader.OnLoadCompleteListener> mLocationListeners;

    public MCLocationManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b1287c39252a80dbc282bfad23f8fd08", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b1287c39252a80dbc282bfad23f8fd08");
            return;
        }
        mLocationServices = new ConcurrentHashMap<>();
        mLocationListeners = new ConcurrentHashMap<>();
        // Combines the instrumented OkHttp client and the NV service into one call factory, then
        // switches it to use the NV network.
        Ok3NvCallFactory callFactory = Ok3NvCallFactory.create(provideOkHttpClient(), provideNVNetworkService());
        callFactory.setUseNVNetwork(true);
        // Defaults to the main-process value if the process check throws. The failure is logged
        // under "BinderFail" and construction continues.
        boolean isMainProcess = true;
        try {
            isMainProcess = MCProcessManager.isMainProcess(MCEnviroment.getAppContext());
        } catch (Throwable t) {
            MCLog.babel("BinderFail",t);
        }
        // The last argument is 0 in the main process and 1 otherwise. The fourth argument is
        // always 0.
        MasterLocator locator = new MasterLocatorFactoryImpl().createMasterLocator(MCEnviroment.getAppContext(),
                callFactory, MCEnviroment.getLocationAuthKey(), 0, isMainProcess ? 0 : 1);
        loaderFactory = new LocationLoaderFactoryImpl(locator);
    }

    private okhttp3.OkHttpClient provideOkHttpClient() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e34fb715e541295d6dcaef8776ba96ed", 4611686018427387904L)) {
            return (okhttp3.OkHttpClient) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e34fb715e541295d6dcaef8776ba96ed");
        }
        okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder();
        // The monitor is installed on the builder before build(), so the built client carries it.
        OkHttpTrafficMonitor.install(builder);
        okhttp3.OkHttpClient client = builder.build();
        return client;
    }

    @SkipInstrumentation
    private NetworkService provideNVNetworkService() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "86d1ffaf8724b99ec4fb1d137f934e07", 4611686018427387904L)) {
            return (NetworkService) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "86d1ffaf8724b99ec4fb1d137f934e07");
        }
        return new NVDefaultNetworkService.Builder(MCEnviroment.getAppContext()).build();
    }

    public static MCLocationManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "39986715cbdd6839845a968f0b60c6e0", 4611686018427387904L)) {
            return (MCLocationManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "39986715cbdd6839845a968f0b60c6e0");
        }
        // The first null check skips the lock once the instance exists. The second check, inside
        // the class lock, stops two threads that both saw null from each building an instance, and
        // with it a second locator.
        if (instance == null) {
            synchronized (MCLocationManager.class) {
                if (instance == null) {
                    instance = new MCLocationManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns at once for an empty key or a null listener. Otherwise the work is posted to the UI
     * thread, so the maps may not hold the new entry yet when this method returns.
     */
    public void registerListener(final String key, final ILocationListener listener) {
        if(PatchProxy.isSupport(new Object[]{key, listener}, this, changeQuickRedirect, false, "cd724331fad125f80e39dfe7dc0129f5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, listener}, this, changeQuickRedirect, false, "cd724331fad125f80e39dfe7dc0129f5");
            return;
        }
        else if(TextUtils.isEmpty(key) || listener == null) {
            return;
        }

        UIThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "576b5c3e78d79cf40b08c15d93e22691", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "576b5c3e78d79cf40b08c15d93e22691");
                    return;
                }
                // Uses the instant strategy with no load config, unlike startLocation.
                Loader<Location> locationLoader = loaderFactory.createLocationLoader(MCEnviroment.getAppContext(), LocationLoaderFactory.LoadStrategy.instant);
                Loader.OnLoadCompleteListener loadCompleteListener = new Loader.OnLoadCompleteListener<Location>() {
                    @Override
                    public void onLoadComplete(@NonNull Loader<Location> loader, @Nullable Location data) {
                        if(PatchProxy.isSupport(new Object[]{loader, data}, this, changeQuickRedirect, false, "2d0975d7d748f2f3aea78d55a72dd20f", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{loader, data}, this, changeQuickRedirect, false, "2d0975d7d748f2f3aea78d55a72dd20f");
                            return;
                        }
                        listener.onChange(data);
                    }
                };
                // The new loader is started before it is swapped into the maps. put returns
                // whatever was stored under the key before. For example, registering key "a" twice
                // leaves only the second loader running, because the first is stopped and detached
                // below.
                locationLoader.registerListener(0, loadCompleteListener);
                locationLoader.startLoading();
                Loader oldLoader = mLocationServices.put(key, locationLoader);
                Loader.OnLoadCompleteListener oldListener = mLocationListeners.put(key, loadCompleteListener);
                // The old loader is always stopped. Its listener is detached only if a listener
                // was stored for the key.
                if (oldLoader != null) {
                    oldLoader.stopLoading();
                    if (oldListener != null) {
                        oldLoader.unregisterListener(oldListener);
                    }
                }
            }
        });

    }

    /**
     * An empty key is ignored. An unknown key does nothing once the work runs on the UI thread.
     */
    public void unRegisterListener(final String key) {
        if(PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "aec94d31ab9432254336eaa4faa7c211", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "aec94d31ab9432254336eaa4faa7c211");
            return;
        }
        else if(TextUtils.isEmpty(key)) {
            return;
        }

        UIThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "372f77a469930afba0cd03aa63e3d2db", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "372f77a469930afba0cd03aa63e3d2db");
                    return;
                }
                Loader locationLoader = mLocationServices.get(key);
                if (locationLoader == null) {
                    return;
                }

                Loader.OnLoadCompleteListener loadCompleteListener = mLocationListeners.get(key);
                // If no listener is stored, the loader keeps running and both map entries stay in
                // place.
                if (loadCompleteListener == null) {
                    return;
                }

                // The loader is stopped and detached before its entries leave the maps.
                locationLoader.stopLoading();
                locationLoader.unregisterListener(loadCompleteListener);
                mLocationListeners.remove(key);
                mLocationServices.remove(key);
            }
        });

    }

    /**
     * Shortcut that turns the cache off, so the normal strategy is used, with a timeout of 60000.
     */
    public void startLocation(final ILocationListener listener) {
        if(PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "5c0e254369a57a4cefe10102274cff83", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "5c0e254369a57a4cefe10102274cff83");
            return;
        }
        startLocation(false, 60000, listener);
    }

    /**
     * One-shot request. Nothing is stored, so unRegisterListener cannot stop this loader, and the
     * listener is reachable only through the loader. A null listener returns at once.
     */
    public void startLocation(final boolean useCache, final int timeout, final ILocationListener listener) {
        if(PatchProxy.isSupport(new Object[]{new Byte(useCache? (byte)1 : 0), new Integer(timeout), listener}, this, changeQuickRedirect, false, "e2ce05196364dd07e8395ee59583410f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(useCache? (byte)1 : 0), new Integer(timeout), listener}, this, changeQuickRedirect, false, "e2ce05196364dd07e8395ee59583410f");
            return;
        }
        else if(listener == null) {
            return;
        }

        UIThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2337aadb0c421da9e9901c95dd93a18d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2337aadb0c421da9e9901c95dd93a18d");
                    return;
                }
                LoadConfigImpl loadConfig = new LoadConfigImpl();
                // A zero or negative timeout leaves locationTimeout unset in the config. A timeout
                // of 5000, for example, sets it to the string "5000".
                if (timeout > 0) {
                    loadConfig.set("locationTimeout", String.valueOf(timeout));
                }
                LocationLoaderFactory.LoadStrategy loadStrategy = LocationLoaderFactory.LoadStrategy.normal;
                // useCache swaps the normal strategy for useCache. This path never uses the
                // instant strategy.
                if (useCache) {
                    loadStrategy = LocationLoaderFactory.LoadStrategy.useCache;
                }
                Loader<Location> locationLoader = loaderFactory.createLocationLoader(MCEnviroment.getAppContext(), loadStrategy, loadConfig);
                locationLoader.registerListener(0, new Loader.OnLoadCompleteListener<Location>() {
                    @Override
                    public void onLoadComplete(@NonNull Loader<Location> loader, @Nullable Location data) {
                        if(PatchProxy.isSupport(new Object[]{loader, data}, this, changeQuickRedirect, false, "51520abb353c44c13f990c15580c4ea4", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{loader, data}, this, changeQuickRedirect, false, "51520abb353c44c13f990c15580c4ea4");
                            return;
                        }
                        listener.onChange(data);
                    }
                });
                locationLoader.startLoading();
            }
        });

    }
}
