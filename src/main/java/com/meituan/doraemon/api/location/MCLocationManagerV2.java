/*
 * Lazily created singleton that hands out device locations through two locators, picked by type mt
 * or dp. Callers either register a long-lived listener under a tag, kept in two concurrent maps
 * until unRegisterListener removes it, or ask for a one-shot result with startLocation, whose
 * listener detaches itself after its first callback. Loaders are created, started and stopped
 * inside Runnables handed to UIThreadUtil.runOnUiThread, and the maps are changed only inside
 * those Runnables, so the public methods do their real work through that thread.
 */
package com.meituan.doraemon.api.location;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.NVNetworkService;
import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.common.locate.MasterLocatorFactoryImpl;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.loader.LoadConfigImpl;
import com.meituan.android.mrn.utils.UIThreadUtil;
import com.meituan.android.privacy.locate.MtLocationLoaderWrapper;
import com.meituan.android.privacy.locate.PrivacyLocationManager;
import com.meituan.doraemon.api.basic.APIEnviroment;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.metrics.traffic.reflection.OkHttp3TrafficHook;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.callfactory.ok3nv.Ok3NvCallFactory;
import com.sankuai.waimai.metrics.annotation.SkipInstrumentation;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

public class MCLocationManagerV2 {

    /**
     * Only an exact "mt" selects the first locator in startLocation; any other string, including
     * null, falls to the dp locator.
     */
    public static final String LOCATION_TYPE_MT = "mt";
    public static final String LOCATION_TYPE_DP = "dp";
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile MCLocationManagerV2 instance;
    private MasterLocator mDpMasterLocator;
    private MasterLocator mMtMasterLocator;
    /**
     * Keyed by the tag from registerListener; each tag's loader sits here and its listener in
     * mLocationListeners, and the two are put and removed together.
     */
    private Map<String, Loader> mLocationServices;
    private Map<String, Loader.OnLoadCompleteListener> mLocationListeners;

    public static ChangeQuickRedirect changeQuickRedirect;

    public MCLocationManagerV2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "426db252721e8c2a3412765ac3d0f9f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "426db252721e8c2a3412765ac3d0f9f9");
            return;
        }
        // ConcurrentHashMap rejects null keys and values; tags reach the maps only after the empty
        // check in registerListener.
        mLocationServices = new ConcurrentHashMap<>();
        mLocationListeners = new ConcurrentHashMap<>();
        // One call factory is shared by both locators.
        Ok3NvCallFactory factory = Ok3NvCallFactory.create(provideOkHttpClient(), provideNVNetworkService());
        factory.setUseNVNetwork(true);
        APIEnviroment env = APIEnviroment.getInstance();

        // isDebug holds isMainProcess(), and the locators receive its negation, which is true only
        // outside the main process.
        boolean isDebug = APIEnviroment.getInstance().isMainProcess();
        // The two locators are built alike except for the integer before the flag, 1 here and 2
        // for the dp locator.
        mMtMasterLocator = new MasterLocatorFactoryImpl().createMasterLocator(env.getAppContext(), factory, env.getLocationAuthKey(), 1, !isDebug);

        mDpMasterLocator = new MasterLocatorFactoryImpl().createMasterLocator(env.getAppContext(), factory, env.getLocationAuthKey(), 2, !isDebug);
    }

    private OkHttpClient provideOkHttpClient() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2ebed8674259839c3d7129b3eb32ff80", 4611686018427387904L)) {
            return (OkHttpClient) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2ebed8674259839c3d7129b3eb32ff80");
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The traffic hook is applied to the builder before build(), so the built client carries
        // it.
        OkHttp3TrafficHook.hook(builder);
        OkHttpClient cliet = builder.build();
        return cliet;
    }

    @SkipInstrumentation
    private NVNetworkService provideNVNetworkService() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ac893ac30b2c4620e1190127848ac45b", 4611686018427387904L)) {
            return (NVNetworkService) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ac893ac30b2c4620e1190127848ac45b");
        }
        Context context = APIEnviroment.getInstance().getAppContext();
        NVNetworkService networkService = new NVDefaultNetworkService.Builder(context).build();
        return networkService;
    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once built, and the check
     * inside the lock stops two threads that both saw null from constructing twice.
     */
    public static MCLocationManagerV2 getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "03e4cf6f5a000c54b0e30b87bb388425", 4611686018427387904L)) {
            return (MCLocationManagerV2) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "03e4cf6f5a000c54b0e30b87bb388425");
        }
        if (instance == null) {
            synchronized (MCLocationManagerV2.class) {
                if (instance == null) {
                    instance = new MCLocationManagerV2();
                }
            }
        }
        return instance;
    }

    /**
     * Reports whether getInstance has built the singleton, without creating it.
     */
    public static boolean isInit() {
        return instance != null;
    }

    public void registerListener(Activity activity, String token, String tag, ILocationListener listener) {
        if (PatchProxy.isSupport(new Object[]{activity, token, tag, listener}, this, changeQuickRedirect, false, "f4879946a032bcb900e5c3cd079b8874", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, token, tag, listener}, this, changeQuickRedirect, false, "f4879946a032bcb900e5c3cd079b8874");
            return;
        }
        // A null or empty tag, null listener or null activity makes the call a no-op.
        if (TextUtils.isEmpty(tag) || listener == null || activity == null) {
            return;
        }
        //防止重复注册
        unRegisterListener(tag);
        // The wrapper is created on the calling thread; if it is null the call ends, after the
        // unregister for this tag has already been handed to runOnUiThread.
        final MtLocationLoaderWrapper wrapper = MtLocationLoaderWrapper.create(activity, token, mMtMasterLocator);
        if (wrapper == null) {
            return;
        }
        UIThreadUtil.runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void run() {

                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f4911ee1e016ad8f23cc8423089cd236", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f4911ee1e016ad8f23cc8423089cd236");
                    return;
                }
                Context appContext = APIEnviroment.getInstance().getAppContext();
                // Uses the instant strategy and no config, unlike startLocation, which sets
                // business_id and an optional timeout.
                Loader<MtLocation> loader = wrapper.createLocationLoader(appContext, LocationLoaderFactory.LoadStrategy.instant);
                if (loader != null) {
                    Loader.OnLoadCompleteListener<MtLocation> locationLoaderListener = new Loader.OnLoadCompleteListener<MtLocation>() {
                        public static ChangeQuickRedirect changeQuickRedirect;
                        @Override
                        public void onLoadComplete(@NonNull Loader<MtLocation> loader, @Nullable MtLocation location) {
                            if (PatchProxy.isSupport(new Object[]{loader, location}, this, changeQuickRedirect, false, "239a0aa6e2bd10399eef173f72b67531", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{loader, location}, this, changeQuickRedirect, false, "239a0aa6e2bd10399eef173f72b67531");
                                return;
                            }
                            // Runs for every load result, so the caller keeps getting locations
                            // until the tag is unregistered; location may be null.
                            listener.onChange(location);
                        }
                    };
                    loader.registerListener(0, locationLoaderListener);
                    loader.startLoading();
                    // Both map entries are stored only after loading starts; when
                    // createLocationLoader returns null nothing is stored and only a log line is
                    // written.
                    mLocationServices.put(tag, loader);
                    mLocationListeners.put(tag, locationLoaderListener);
                } else {
                    MCLog.codeLog("MCLocationManagerV2#registerListener", "初始化失败：logcat过滤关键词\"Privacy-locate\"可查看更多信息");
                }
            }
        });
    }

    /**
     * tag is final so the Runnable can read it when it runs on the UI thread.
     */
    public void unRegisterListener(final String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, "ed061cdc2a14652bc000a3b08bda0205", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, "ed061cdc2a14652bc000a3b08bda0205");
            return;
        }
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        UIThreadUtil.runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "194db70dfb1d6703b5616bb039144531", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "194db70dfb1d6703b5616bb039144531");
                    return;
                }
                Loader<MtLocation> loader = mLocationServices.get(tag);
                // A tag with no loader or no listener ends quietly, so the call registerListener
                // makes for each new tag is a no-op the first time.
                if (loader == null) {
                    return;
                }
                Loader.OnLoadCompleteListener listener = mLocationListeners.get(tag);
                if (listener == null) {
                    return;
                }
                // Loading is stopped before the listener is detached, and both map entries are
                // removed only after that.
                loader.stopLoading();
                loader.unregisterListener(mLocationListeners.get(tag));

                mLocationListeners.remove(tag);
                mLocationServices.remove(tag);
            }
        });
    }


    /**
     * Defaults: no cache, timeout 60 * 1000 = 60000, and, through the next overload, the mt
     * locator.
     */
    public void startLocation(Activity activity, String token, ILocationListener listener) {
        if (PatchProxy.isSupport(new Object[]{activity, token, listener}, this, changeQuickRedirect, false, "2a18e05c198582768729ff07b624974c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, token, listener}, this, changeQuickRedirect, false, "2a18e05c198582768729ff07b624974c");
            return;
        }
        startLocation(activity, token, false, 60 * 1000, listener);
    }


    /**
     * Always passes LOCATION_TYPE_MT, so only the six-argument overload can reach the dp locator.
     */
    public void startLocation(Activity activity, String token, boolean needCache, int timeout, ILocationListener listener) {
        if (PatchProxy.isSupport(new Object[]{activity, token, new Byte(needCache ? (byte) 1 : (byte) 0), new Integer(timeout), listener}, this, changeQuickRedirect, false, "1f5959ff7dd9cc236c0a3a6ac9f5e914", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, token, new Byte(needCache ? (byte) 1 : (byte) 0), new Integer(timeout), listener}, this, changeQuickRedirect, false, "1f5959ff7dd9cc236c0a3a6ac9f5e914");
            return;
        }
        startLocation(activity, token, LOCATION_TYPE_MT, needCache, timeout, listener);
    }

    /**
     * Reads the last known location from PrivacyLocationManager under a fixed key, without
     * creating or starting any loader.
     */
    public MtLocation getDefaultLocation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "38e8df5ca2519b61df5d4f67d606b8ba", 4611686018427387904L)) {
            return (MtLocation) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "38e8df5ca2519b61df5d4f67d606b8ba");
        }
        PrivacyLocationManager privacyLocationWrapper = PrivacyLocationManager.getInstance();
        final MtLocation location = privacyLocationWrapper.getLastLocation("com.meituan.doraemon.doraemon");
        return location;
    }

    public void startLocation(Activity activity, String token, String type, boolean needCache, int timeout, ILocationListener listener) {
        if (PatchProxy.isSupport(new Object[]{activity, token, type, new Byte(needCache ? (byte) 1 : (byte) 0), new Integer(timeout), listener}, this, changeQuickRedirect, false, "329471291e400452637dd36b159e7254", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, token, type, new Byte(needCache ? (byte) 1 : (byte) 0), new Integer(timeout), listener}, this, changeQuickRedirect, false, "329471291e400452637dd36b159e7254");
            return;
        }
        // Only listener and activity are checked; token and type pass through as given.
        if (listener == null || activity == null) {
            return;
        }
        UIThreadUtil.runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4f7dccc42f147d77db5a54ea89b09eb8", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4f7dccc42f147d77db5a54ea89b09eb8");
                    return;
                }
                LoadConfigImpl config = new LoadConfigImpl();
                config.set("business_id", "biz_doraemon");
                // A timeout of zero or less leaves locationTimeout unset; a timeout of 60000 is
                // stored as the string "60000".
                if (timeout > 0) {
                    config.set("locationTimeout", String.valueOf(timeout));
                }
                LocationLoaderFactory.LoadStrategy strategy = LocationLoaderFactory.LoadStrategy.normal;
                // needCache switches from the normal strategy to useCache; no other strategy is
                // reachable here.
                if (needCache) {
                    strategy = LocationLoaderFactory.LoadStrategy.useCache;
                }

                MtLocationLoaderWrapper wrapper = null;
                if (LOCATION_TYPE_MT.equals(type)) {
                    wrapper = MtLocationLoaderWrapper.create(activity, token, mMtMasterLocator);
                } else {
                    wrapper = MtLocationLoaderWrapper.create(activity, token, mDpMasterLocator);
                }

                // A null wrapper, or a null loader below, ends the request without calling the
                // listener.
                if (wrapper == null) {
                    return;
                }
                Context appContext = APIEnviroment.getInstance().getAppContext();
                Loader<MtLocation> loader = wrapper.createLocationLoader(appContext, strategy, config);
                if (loader != null) {
                    // This listener is not stored in the maps, so unRegisterListener has no entry
                    // for it.
                    loader.registerListener(0, new Loader.OnLoadCompleteListener<MtLocation>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onLoadComplete(@NonNull Loader<MtLocation> loader, @Nullable MtLocation location) {
                            if (PatchProxy.isSupport(new Object[]{loader, location}, this, changeQuickRedirect, false, "4c86a820017968085e50c88227062b1e", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{loader, location}, this, changeQuickRedirect, false, "4c86a820017968085e50c88227062b1e");
                                return;
                            }
                            // Delivers the first result, then unregisters itself so later loads of
                            // this loader are not passed on.
                            listener.onChange(location);
                            //获取一次就注销
                            loader.unregisterListener(this);
                        }
                    });
                    loader.startLoading();
                }
            }
        });
    }
}
