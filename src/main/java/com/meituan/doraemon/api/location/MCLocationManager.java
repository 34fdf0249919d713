/*
 * Delivers location fixes to callers through two loader factories that are built once, in a lazily
 * created shared instance. Both factories share one call factory, which routes requests through an
 * NVNetworkService and an OkHttp client. registerListener keeps a continuous loader per bundle
 * name in two concurrent maps keyed by that name, until unRegisterListener stops the loader and
 * drops both entries. startLocation makes a one-shot loader whose listener removes itself after
 * the first result, and this loader is never stored. Loader creation, starting, stopping and map
 * updates all happen inside Runnables handed to UIThreadUtil.runOnUiThread, not directly in the
 * calling method.
 */
package com.meituan.doraemon.api.location;

import android.location.Location;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.NVNetworkService;
import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.LocationLoaderFactoryImpl;
import com.meituan.android.common.locate.MasterLocatorFactoryImpl;
import com.meituan.android.common.locate.loader.LoadConfigImpl;
import com.meituan.android.mrn.utils.UIThreadUtil;
import com.meituan.doraemon.api.basic.APIEnviroment;
import com.meituan.metrics.traffic.reflection.OkHttpBuilderReflection;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.callfactory.ok3nv.Ok3NvCallFactory;
import com.sankuai.waimai.metrics.annotation.SkipInstrumentation;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

public class MCLocationManager {
    /**
     * startLocation compares cityIdType with the literal "mt"; any other value, "dp" and null
     * included, uses dpLoaderFactory.
     */
    public static final String LOCATION_TYPE_DP = "dp";
    public static final String LOCATION_TYPE_MT = "mt";

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile MCLocationManager instance;

    /**
     * Both maps are keyed by bundle name and kept in step: registerListener writes to both, and
     * unRegisterListener removes from both.
     */
    private Map<String, Loader> mLocationServices;
    private Map<String, Loader.OnLoadCompleteListener> mLocationListeners;

    /**
     * loaderFactory serves every registerListener loader and "mt" one-shot requests;
     * dpLoaderFactory serves all other one-shot requests.
     */
    private LocationLoaderFactory loaderFactory;
    private LocationLoaderFactory dpLoaderFactory;
    public static ChangeQuickRedirect changeQuickRedirect;

    public MCLocationManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5cea15876f275889eab46f4ff52527ab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5cea15876f275889eab46f4ff52527ab");
            return;
        }
        this.mLocationServices = new ConcurrentHashMap();
        this.mLocationListeners = new ConcurrentHashMap();
        // A single call factory, set to use the NV network, is shared by both master locators.
        Ok3NvCallFactory ok3NvCallFactory = Ok3NvCallFactory.create(provideOkHttpClient(), provideNVNetworkService());
        ok3NvCallFactory.setUseNVNetwork(true);
        APIEnviroment env = APIEnviroment.getInstance();
        // 1 outside the main process, 0 inside it
        int processType = env.isMainProcess() ? 0 : 1;
        // The two locators get the same context, call factory, auth key and process type; the
        // fourth argument, 1 here and 2 below, is their only difference.
        this.loaderFactory = new LocationLoaderFactoryImpl(new MasterLocatorFactoryImpl().createMasterLocator(env.getAppContext(), ok3NvCallFactory, env.getLocationAuthKey(), 1, processType));
        this.dpLoaderFactory = new LocationLoaderFactoryImpl(new MasterLocatorFactoryImpl().createMasterLocator(env.getAppContext(), ok3NvCallFactory, env.getLocationAuthKey(), 2, processType));
    }

    private OkHttpClient provideOkHttpClient() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "867518f7832d93cf27cdb672b250380c", 4611686018427387904L)) {
            return (OkHttpClient) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "867518f7832d93cf27cdb672b250380c");
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The builder goes through OkHttpBuilderReflection.apply before build, so whatever that
        // call sets up ends up in the returned client.
        OkHttpBuilderReflection.apply(builder);
        return builder.build();
    }

    @SkipInstrumentation
    private NVNetworkService provideNVNetworkService() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "51d83a7758ccf1c72df1c2eeee23a58d", 4611686018427387904L)) {
            return (NVNetworkService) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "51d83a7758ccf1c72df1c2eeee23a58d");
        }
        // Builds a new service on each call; the constructor calls it once.
        return new NVDefaultNetworkService.Builder(APIEnviroment.getInstance().getAppContext()).build();
    }

    public static MCLocationManager getInstance() {
        // As a static method, it passes a null target and true to PatchProxy, unlike the instance
        // methods.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "4ae0bef174e5fcfad40230e55c6c84f5", 4611686018427387904L)) {
            return (MCLocationManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "4ae0bef174e5fcfad40230e55c6c84f5");
        } else {
            // The first check skips the lock once the instance exists; the second check, under the
            // lock, stops two threads that both saw null from each building one.
            if (instance == null) {
                synchronized (MCLocationManager.class) {
                    if (instance == null) {
                        instance = new MCLocationManager();
                    }
                }
            }
            return instance;
        }
    }

    /**
     * Reports whether getInstance has already built the instance, without building it.
     */
    public static boolean isInit() {
        return instance != null;
    }

    public void registerListener(final String bundleName, final ILocationListener listener) {
        if (PatchProxy.isSupport(new Object[]{bundleName, listener}, this, changeQuickRedirect, false, "bd91023fa3f5966c7592b7d9cf12b35b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundleName, listener}, this, changeQuickRedirect, false, "bd91023fa3f5966c7592b7d9cf12b35b");
            return;
        }
        // An empty name or a null listener is ignored silently, and no loader is created.
        if (TextUtils.isEmpty(bundleName) || listener == null) {
            return;
        }
        UIThreadUtil.runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "523565d95d42c9e85c4e4d8f396ec7aa", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "523565d95d42c9e85c4e4d8f396ec7aa");
                    return;
                }
                // Registered loaders use the instant strategy with no config, so no
                // locationTimeout is set for them.
                Loader<Location> locationLoader = loaderFactory.createLocationLoader(APIEnviroment.getInstance().getAppContext(), LocationLoaderFactory.LoadStrategy.instant);
                Loader.OnLoadCompleteListener<Location> onLoadCompleteListener = new Loader.OnLoadCompleteListener<Location>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onLoadComplete(@NonNull Loader<Location> loader, @Nullable Location location) {
                        if (PatchProxy.isSupport(new Object[]{loader, location}, this, changeQuickRedirect, false, "232e5174188bae836fb44f6ffa3bb5f5", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{loader, location}, this, changeQuickRedirect, false, "232e5174188bae836fb44f6ffa3bb5f5");
                            return;
                        }
                        // Every result is forwarded, a null location included, and this listener
                        // stays registered, so later loads keep calling onChange until
                        // unRegisterListener runs.
                        listener.onChange(location);
                    }
                };
                locationLoader.registerListener(0, onLoadCompleteListener);
                locationLoader.startLoading();
    
                // A second registration under the same name replaces both entries and stops the
                // replaced loader. unRegisterListener then reaches only the newest loader and listener.
                Loader oldLoader = mLocationServices.put(bundleName, locationLoader);
                Loader.OnLoadCompleteListener oldListener = mLocationListeners.put(bundleName, onLoadCompleteListener);
                if (oldLoader != null) {
                    oldLoader.stopLoading();
                    if (oldListener != null) {
                        oldLoader.unregisterListener(oldListener);
                    }
                }
            }
        });
    }

    public void unRegisterListener(final String bundleName) {
        if (PatchProxy.isSupport(new Object[]{bundleName}, this, changeQuickRedirect, false, "a07d9bcf359ebadf7b5f79dbb4c971ec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundleName}, this, changeQuickRedirect, false, "a07d9bcf359ebadf7b5f79dbb4c971ec");
            return;
        }
        if (TextUtils.isEmpty(bundleName)) {
            return;
        }
        UIThreadUtil.runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9c5da124ee1fd795b826d8b367e2bf65", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9c5da124ee1fd795b826d8b367e2bf65");
                    return;
                }
                // If either map lacks the name, nothing is stopped or removed; both maps are
                // written together, so normally both entries or neither exist.
                Loader locationLoader = mLocationServices.get(bundleName);
                if (locationLoader == null) {
                    return;
                }
                Loader.OnLoadCompleteListener onLoadCompleteListener = mLocationListeners.get(bundleName);
                if (onLoadCompleteListener == null) {
                    return;
                }
                // The loader is stopped and its listener unregistered before both entries are
                // dropped, so no removed listener can still receive results.
                locationLoader.stopLoading();
                locationLoader.unregisterListener(onLoadCompleteListener);
                mLocationListeners.remove(bundleName);
                mLocationServices.remove(bundleName);
            }
        });
    }

    /**
     * Defaults to no cache, a 60000 ms timeout and the "mt" loader.
     */
    public void startLocation(ILocationListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "4b75018f12cf13e7e5ed07a925fb8aac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "4b75018f12cf13e7e5ed07a925fb8aac");
        } else {
            startLocation(false, 60000, listener);
        }
    }

    /**
     * isForce becomes the cache flag of the four-argument form, so true selects the useCache
     * strategy.
     */
    public void startLocation(boolean isForce, int timeout, ILocationListener listener) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isForce ? (byte) 1 : (byte) 0), new Integer(timeout), listener}, this, changeQuickRedirect, false, "d3af09c5b6493aedfb0c59832bca813f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isForce ? (byte) 1 : (byte) 0), new Integer(timeout), listener}, this, changeQuickRedirect, false, "d3af09c5b6493aedfb0c59832bca813f");
        } else {
            startLocation("mt", isForce, timeout, listener);
        }
    }

    public void startLocation(final String cityIdType, final boolean cache, final int timeout, final ILocationListener listener) {
        if (PatchProxy.isSupport(new Object[]{cityIdType, Byte.valueOf(cache ? (byte) 1 : (byte) 0), new Integer(timeout), listener}, this, changeQuickRedirect, false, "91054e5f3699e3af8a8f932ef9c81576", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cityIdType, Byte.valueOf(cache ? (byte) 1 : (byte) 0), new Integer(timeout), listener}, this, changeQuickRedirect, false, "91054e5f3699e3af8a8f932ef9c81576");
        } else if (listener == null) {
        } else {
            UIThreadUtil.runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4abb5c119be2dfe34fc5e079be6977fc", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4abb5c119be2dfe34fc5e079be6977fc");
                        return;
                    }
                    LoadConfigImpl loadConfig = new LoadConfigImpl();
                    // A timeout of 0 or less leaves locationTimeout unset; 60000 is stored as the
                    // string "60000".
                    if (timeout > 0) {
                        loadConfig.set("locationTimeout", String.valueOf(timeout));
                    }
                    LocationLoaderFactory.LoadStrategy loadStrategy = LocationLoaderFactory.LoadStrategy.normal;
                    if (cache) {
                        loadStrategy = LocationLoaderFactory.LoadStrategy.useCache;
                    }
                    Loader<Location> locationLoader;
                    // Calling equals on the literal keeps a null cityIdType from throwing; null
                    // takes the dp branch.
                    if ("mt".equals(cityIdType)) {
                        locationLoader = loaderFactory.createLocationLoader(APIEnviroment.getInstance().getAppContext(), loadStrategy, loadConfig);
                    } else {
                        locationLoader = dpLoaderFactory.createLocationLoader(APIEnviroment.getInstance().getAppContext(), loadStrategy, loadConfig);
                    }

                    locationLoader.registerListener(0, new Loader.OnLoadCompleteListener<Location>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onLoadComplete(@NonNull Loader<Location> loader, @Nullable Location location) {
                            if (PatchProxy.isSupport(new Object[]{loader, location}, this, changeQuickRedirect, false, "49875c2d4827cc19a2b386db7e05efc9", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{loader, location}, this, changeQuickRedirect, false, "49875c2d4827cc19a2b386db7e05efc9");
                                return;
                            }
                            // The listener hears the first result and then unregisters itself, so
                            // onChange runs at most once per call. The loader is kept in neither
                            // map, so unRegisterListener never reaches it.
                            listener.onChange(location);
                            loader.unregisterListener(this);
                        }
                    });
                    locationLoader.startLoading();
                }
            });
        }
    }
}
