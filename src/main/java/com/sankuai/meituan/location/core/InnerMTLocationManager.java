/*
 * Bridges the location API to a native location engine through one shared instance that loads the
 * engine library, passes identity settings into it, and turns location requests into
 * LocationClient instances. The library must be loaded and init must finish before native calls
 * work. Most native-backed methods first pass NativeChecker.check, and when it fails they return
 * null, an empty string or -1, fall back to a Java calculation, or do nothing. Active requests
 * live in two concurrent maps keyed by the same MTLocationRequest, one for the client and one for
 * the caller's listener, so removeMTLocationUpdates can find and stop every client tied to a
 * listener. Static helpers pass last-location and fingerprint data between this engine and the
 * older locate cache.
 */
package com.sankuai.meituan.location.core;

import android.content.Context;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.common.locate.fingerprint.PerceptionFingerPrintUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.api.Coordinate;
import com.sankuai.meituan.location.api.LocationConstants;
import com.sankuai.meituan.location.api.MTLocation;
import com.sankuai.meituan.location.api.MTLocationListener;
import com.sankuai.meituan.location.api.MTLocationRequest;
import com.sankuai.meituan.location.core.autolocate.AutoLocateMTLocationListener;
import com.sankuai.meituan.location.core.config.APISwitchConfig;
import com.sankuai.meituan.location.core.config.LocateRequestConfig;
import com.sankuai.meituan.location.core.interfaces.IMTLocationManager;
import com.sankuai.meituan.location.core.lifecycle.LocateLifecycleControl;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.utils.CoordinateUtils;
import com.sankuai.meituan.location.core.utils.LocationUtils;
import com.sankuai.meituan.location.core.utils.NativeChecker;
import com.sankuai.meituan.location.old.OldMTLocation;
import com.sankuai.meituan.mapfoundation.soloader.ChartItem;
import com.sankuai.meituan.mapfoundation.soloader.CacheAdsTask;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class InnerMTLocationManager implements IMTLocationManager {

    /**
     * Library name handed to CacheAdsTask.load when the engine is loaded.
     */
    private static final String LIB_LOCATION_ENGINE = "location_engine";
    /**
     * Every method begins with PatchProxy.isSupport on this field. When that returns true, the
     * call goes to PatchProxy.accessDispatch, which supplies the result, and the rest of the
     * method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so that the double-checked lock in instance() never hands out a reference before
     * construction has completed.
     */
    private static volatile InnerMTLocationManager manager;
    /**
     * Becomes true only after library load, lifecycle init and native auth-key setup all succeed.
     * While it is false, init runs again each time it is called.
     */
    private static AtomicBoolean inited = new AtomicBoolean(false);
    /**
     * Can be written by the return value of CacheAdsTask.load, by its callback, or by the catch in
     * loadSo. The latest write wins.
     */
    private static AtomicBoolean soLoaded = new AtomicBoolean(false);
    /**
     * Holds -1 until a load attempt finishes the synchronous CacheAdsTask.load call, then holds
     * that call's elapsed milliseconds.
     */
    private static AtomicLong soLoadTime = new AtomicLong(-1);
    /**
     * Changes only through setDebug, and only when the built-in version string contains
     * "-SNAPSHOT".
     */
    private static AtomicBoolean isDebug = new AtomicBoolean(false);
    /**
     * An empty value means no key has been set yet. init fills it from
     * LocationUtils.getLocAuthkey, and whenever it is empty at send time the native side receives
     * "unknown" instead.
     */
    private static volatile String AUTH_KEY = "";
    /**
     * Maps each active request to the client running it. Entries are added together with
     * locationListenerMap and removed together with it in removeMTLocationUpdates. Keys match
     * through MTLocationRequest's equals and hashCode.
     */
    private Map<MTLocationRequest, LocationClient> locationClientMap;
    /**
     * Maps the same request keys to the caller's own listener, not to the wrapping listener given
     * to LocationClient. removeMTLocationUpdates searches this map by listener identity.
     */
    private Map<MTLocationRequest, MTLocationListener> locationListenerMap;

    public InnerMTLocationManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9dcaafb819acf151a6cb9290e1101fb7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9dcaafb819acf151a6cb9290e1101fb7");
            return;
        }
        // ConcurrentHashMap allows iteration in removeMTLocationUpdates while other threads add
        // entries, and it rejects null keys and values. The request and listener null checks
        // before put keep inserts valid.
        locationClientMap = new ConcurrentHashMap<>();
        locationListenerMap = new ConcurrentHashMap<>();
    }

    /**
     * Lazily creates one shared instance. The constructor is public, but all of the load and init
     * state is static, so every instance sees the same engine state.
     */
    public static InnerMTLocationManager instance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "4a0e86f92970bdb1294fbac278fe9ae7", 4611686018427387904L)) {
            return (InnerMTLocationManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "4a0e86f92970bdb1294fbac278fe9ae7");
        }
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from each creating an instance.
        if (manager == null) {
            synchronized (InnerMTLocationManager.class) {
                if (manager == null) {
                    manager = new InnerMTLocationManager();
                }
            }
        }
        return manager;
    }

    @Override
    public synchronized void init(@NonNull Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "550536861917f36ca35a7e41df801bf2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "550536861917f36ca35a7e41df801bf2");
            return;
        }
        if (inited.get()) {
            return;
        }
        ContextProvider.setContext(context);
        // Load is attempted only while not already loaded. A disabled config switch or a failed
        // load leaves soLoaded false, and the block below is skipped.
        if (!soLoaded.get()) {
            loadSo();
        }
        if (soLoaded.get()) {
            try {
                LocateLifecycleControl.getInstance().init();
                // The key is pulled from the context only when setAuthKey has not already supplied
                // one.
                if (TextUtils.isEmpty(AUTH_KEY)) {
                    AUTH_KEY = LocationUtils.getLocAuthkey(context);
                }
                nativeSetAuthKey(TextUtils.isEmpty(AUTH_KEY) ? "unknown" : AUTH_KEY);
                // Set last, so any Throwable thrown above leaves inited false and is reported
                // instead of propagating.
                inited.set(true);
            } catch (Throwable e) {
                LocateLog.reportException(getClass().getName(), e);
            }
        }
    }

    /**
     * Returns early, without setting soLoaded, when APISwitchConfig forbids loading. Otherwise it
     * records the result of CacheAdsTask.load. Monitors are reentrant, so a callback delivered on
     * the calling thread can run init while this lock is held; a callback on another thread waits
     * for the lock.
     */
    private synchronized void loadSo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ca2bdbda1fa4a6b4c09f9436fc872e7c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ca2bdbda1fa4a6b4c09f9436fc872e7c");
            return;
        }
        try {
            if (!APISwitchConfig.getInstance().canLoadSo()) {
                LocateLog.log(Log.INFO, "定位引擎 so 是否配置加载：false", true);
                return;
            }
            if (!soLoaded.get()) {
                long t1 = System.currentTimeMillis();
                // The callback may fire during this call or later. On success it sets soLoaded and
                // calls init again, which completes initialization when the load finishes after
                // the first init call has already returned.
                final boolean loaded = CacheAdsTask.load(new ChartItem() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void loadCallback(boolean isSuccess, String message) {
                        if (PatchProxy.isSupport(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0), message}, this, changeQuickRedirect, false, "5257e2577d8343020b800876989996fb", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0), message}, this, changeQuickRedirect, false, "5257e2577d8343020b800876989996fb");
                            return;
                        }
                        soLoaded.set(isSuccess);
                        if (isSuccess) {
                            LocateLog.log(Log.INFO, "DynLoader download so failed! msg: " + message, true);
                            InnerMTLocationManager.this.init(ContextProvider.getContext());
                        } else {
                            LocateLog.log(Log.ERROR, "DynLoader download so failed! msg: " + message, true);
                        }
                    }
                }, LIB_LOCATION_ENGINE);
                // Measures only the synchronous load call, so a load that completes later through
                // the callback is not included in this time.
                soLoadTime.set((System.currentTimeMillis() - t1));
                // Written after the call returns, so it replaces any value the callback stored
                // during the call. A callback arriving afterwards replaces it again.
                soLoaded.set(loaded);
            }
        } catch (Throwable e) {
            // Any Throwable, including UnsatisfiedLinkError, marks the engine as not loaded so
            // that init will retry.
            soLoaded.set(false);
            LocateLog.log(Log.ERROR, "Failed to load native shared library. UnsatisfiedLinkError msg: " + e.getLocalizedMessage(), true);
            LocateLog.reportException(getClass().getName(), e);
        }
        // Reached after a normal attempt or a caught failure, but not after the early return for a
        // disabled config switch.
        LocateLog.log(Log.INFO, "定位引擎 so 加载结果：" + soLoaded + ", 加载时间：" + soLoadTime.get(), true);
    }

    /**
     * Reports only whether the library load succeeded. It can be true while inited is still false,
     * for example when lifecycle init threw.
     */
    public static boolean engineLoaded() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "2c4ef5bb4e85f7c9864e57d8405a61fe", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "2c4ef5bb4e85f7c9864e57d8405a61fe");
        }
        return soLoaded.get();
    }

    /**
     * Returns -1 when no load attempt has completed.
     */
    public static long soLoadTime() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "6760e78123b8da8d5cd8914ec2a12749", 4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "6760e78123b8da8d5cd8914ec2a12749");
        }
        return soLoadTime.get();
    }

    public static boolean isDebug() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "ba9f68473ef9fec68ae7943305b2b921", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "ba9f68473ef9fec68ae7943305b2b921");
        }
        return isDebug.get();
    }

    /**
     * When the version check fails, the flag is left unchanged and isDebug keeps returning its
     * current value.
     */
    public static void setDebug(boolean debug) {
        if (PatchProxy.isSupport(new Object[]{new Byte(debug ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "feae3e8175d6c4524a88539db527bc3f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(debug ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "feae3e8175d6c4524a88539db527bc3f");
            return;
        }
        boolean isSnapshot = "2.1240.4".contains("-SNAPSHOT");
        if (isSnapshot) {
            isDebug.set(debug);
        }
    }

    /**
     * 设置定位服务专用的开发者密钥。
     *
     * @param key the key
     */
    @Override
    public void setAuthKey(@NonNull String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "90a33aba31b6428427ef7c6c5c6aa246", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "90a33aba31b6428427ef7c6c5c6aa246");
            return;
        }
        // The key is stored even before init. In that case init sends it later, because it only
        // reads the context key when AUTH_KEY is empty.
        AUTH_KEY = key;
        if (inited.get()) {
            nativeSetAuthKey(TextUtils.isEmpty(AUTH_KEY) ? "unknown" : AUTH_KEY);
        }
    }

    /**
     * 设置UUID，用来标识用户的唯一性。
     *
     * @param channel 该UUID对应的渠道
     * @param uuid    用户唯一性标识
     */
    @Override
    public void setUUID(@NonNull LocationConstants.CHANNEL channel, @NonNull String uuid) {
        if (PatchProxy.isSupport(new Object[]{channel, uuid}, this, changeQuickRedirect, false, "5d19a2c394eb44221b2538abde639730", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{channel, uuid}, this, changeQuickRedirect, false, "5d19a2c394eb44221b2538abde639730");
            return;
        }
        // Triggers a lazy init from the stored context. If that init fails, the
        // NativeChecker.check below decides whether the native call still runs.
        if (!inited.get()) {
            init(ContextProvider.getContext());
        }

        if (!NativeChecker.check("InnerMTLocationManager#setUUID")) {
            return;
        }
        // A null channel becomes "" and an empty uuid becomes "", so a null channel with "abc"
        // calls nativeSetUUID("", "abc").
        nativeSetUUID(channel == null ? "" : channel.getUuidChannel(), TextUtils.isEmpty(uuid) ? "" : uuid);
    }

    /**
     * 设置用户ID，用来标识用户的唯一性。
     *
     * @param channel 该用户ID对应的渠道
     * @param userID  用户唯一性标识
     */
    @Override
    public void setUserID(@NonNull LocationConstants.CHANNEL channel, @NonNull String userID) {
        if (PatchProxy.isSupport(new Object[]{channel, userID}, this, changeQuickRedirect, false, "f6e072aa893d35e56bea61f284914771", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{channel, userID}, this, changeQuickRedirect, false, "f6e072aa893d35e56bea61f284914771");
            return;
        }
        // Same lazy-init-then-check order as setUUID. The channel string comes from
        // getUserIDChannel rather than getUuidChannel.
        if (!inited.get()) {
            init(ContextProvider.getContext());
        }

        if (!NativeChecker.check("InnerMTLocationManager#setUserId")) {
            return;
        }
        nativeSetUserId(channel == null ? "" : channel.getUserIDChannel(), TextUtils.isEmpty(userID) ? "" : userID);
    }

    /**
     * 设置语言
     *
     * @param language 语言类型
     */
    @Override
    public void setLanguage(String language) {
        if (PatchProxy.isSupport(new Object[]{language}, this, changeQuickRedirect, false, "197364b389bb1a466a3a130b04830f3b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{language}, this, changeQuickRedirect, false, "197364b389bb1a466a3a130b04830f3b");
            return;
        }
        // The lazy init here uses the same stored context as the other setters.
        if (!inited.get()) {
            init(ContextProvider.getContext());
        }

        if (!NativeChecker.check("InnerMTLocationManager#setLanguage")) {
            return;
        }
        // Null or empty input is sent as "".
        nativeSetLanguage(TextUtils.isEmpty(language) ? "" : language);
    }

    @Override
    public MTLocation getMTLocation(String privacyToken) {
        if (PatchProxy.isSupport(new Object[]{privacyToken}, this, changeQuickRedirect, false, "8ecce0cd38b0338a91befc4905e9fb3e", 4611686018427387904L)) {
            return (MTLocation) PatchProxy.accessDispatch(new Object[]{privacyToken}, this, changeQuickRedirect, false, "8ecce0cd38b0338a91befc4905e9fb3e");
        }

        // Unlike the setters, this method never triggers init, so it returns null until the engine
        // is usable. It also returns null when the native side has no location.
        if (!NativeChecker.check("InnerMTLocationManager#getMTLocation")) {
            return null;
        }
        // Passes false as the isOld flag. getLastMTorSystemLocation makes the same call with true,
        // and the two methods differ only in that flag.
        InnerMTLocation mtLocation = nativeLastLocation(TextUtils.isEmpty(privacyToken) ? "" : privacyToken, false);
        if (mtLocation != null) {
            return new MTLocation(mtLocation);
        }
        return null;
    }

    @Override
    public MTLocation getLastMTorSystemLocation(String privacyToken) {
        if (PatchProxy.isSupport(new Object[]{privacyToken}, this, changeQuickRedirect, false, "4618748b87a9ea145f5319a8367cc84f", 4611686018427387904L)) {
            return (MTLocation) PatchProxy.accessDispatch(new Object[]{privacyToken}, this, changeQuickRedirect, false, "4618748b87a9ea145f5319a8367cc84f");
        }

        if (!NativeChecker.check("InnerMTLocationManager#getLastMTorSystemLocation")) {
            return null;
        }
        InnerMTLocation mtLocation = nativeLastLocation(TextUtils.isEmpty(privacyToken) ? "" : privacyToken, true);
        if (mtLocation != null) {
            return new MTLocation(mtLocation);
        }
        return null;
    }

    @Override
    public void requestSingleMTLocationUpdate(@NonNull MTLocationRequest locationRequest, @NonNull final MTLocationListener listener, Looper looper) {
        if (PatchProxy.isSupport(new Object[]{locationRequest, listener, looper}, this, changeQuickRedirect, false, "27bde061cf04b989971b943ebeb37c2d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{locationRequest, listener, looper}, this, changeQuickRedirect, false, "27bde061cf04b989971b943ebeb37c2d");
            return;
        }
        if (locationRequest == null) {
            return;
        }
        try {
            LocateLog.log(Log.INFO, "LocationManager#requestSignleMTLocationUpdate", true);
            // ConcurrentHashMap holds no null values, so get returns null here only when another
            // thread removed the entry after containsKey. In that case the code logs an error and
            // builds a new client.
            if (locationClientMap.containsKey(locationRequest)) {
                LocationClient l = locationClientMap.get(locationRequest);
                if (l != null) {
                    LocateLog.log(Log.INFO, "LocationManager#requestSignleMTLocationUpdate 实例已存在，直接发起定位", true);
                    l.startLocation();
                    return;
                } else {
                    LocateLog.log(Log.ERROR, "LocationManager#requestSignleMTLocationUpdate locationClient == null", true);
                }
            }
            SingleLocationOption option = new SingleLocationOption(locationRequest.getPrivacyToken());
            // Auto-locate listeners take their cache time and timeout from the auto settings and
            // also supply the fast-locate flag and a decision id. All other listeners use the
            // per-token cache time.
            if (listener instanceof AutoLocateMTLocationListener) {
                option.setCacheValidTime(LocateRequestConfig.getInstance().getAutoCacheTime());
                option.setForceFastLocate(((AutoLocateMTLocationListener) listener).needFastLocate());
                option.setTimeout(LocateRequestConfig.getInstance().getAutoTimeout());
                option.setDecisionId(((AutoLocateMTLocationListener) listener).getDecisionId());
            } else {
                option.setCacheValidTime(LocateRequestConfig.getInstance().getCacheValidTime(locationRequest.getPrivacyToken()));
            }
            option.setNeedReGeo(locationRequest.isNeedExtraInfo());
            option.setGpsFirstWaitTime(LocateRequestConfig.getInstance().getGpsWaitTime(locationRequest.getPrivacyToken()));
            option.setLocationScene(locationRequest.getLocationScene());

            // This block runs for every listener, so it sets the final timeout on both paths. A
            // config value of 60000 defers to the request: config 60000 with request 15000 gives
            // 15000, while config 20000 gives 20000 whatever the request says.
            int timeout = LocateRequestConfig.getInstance().getTimeout(locationRequest.getPrivacyToken());
            if (timeout == 60000) {
                option.setTimeout(locationRequest.getTimeout());
            } else {
                option.setTimeout(timeout);
            }
            // The wrapper forwards each location to the caller's listener. The maps store the
            // caller's listener itself, so removal can match it by identity.
            LocationClient client = new LocationClient(option, new MTLocationListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onMTLocationChanged(MTLocation location) {
                    if (PatchProxy.isSupport(new Object[]{location}, this, changeQuickRedirect, false, "12158a4346e18ea1b0158f80fec8df8e", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{location}, this, changeQuickRedirect, false, "12158a4346e18ea1b0158f80fec8df8e");
                        return;
                    }
                    if (listener != null) {
                        LocateLog.log(Log.INFO, "LocationManager#requestSignleMTLocationUpdate#回调定位", true);
                        listener.onMTLocationChanged(location);
                    }
                }
            }, looper);
            // When listener is null the client still starts but is never tracked, and
            // removeMTLocationUpdates cannot reach it.
            if (listener != null) {
                locationClientMap.put(locationRequest, client);
                locationListenerMap.put(locationRequest, listener);
            }
            LocateLog.log(Log.INFO, "LocationManager#requestSignleMTLocationUpdate#启动定位", true);
            client.startLocation();
        } catch (Throwable e) {
            LocateLog.reportException(getClass().getName(), e);
        }

    }

    @Override
    public void requestMTLocationUpdates(@NonNull MTLocationRequest locationRequest, @NonNull final MTLocationListener listener, Looper looper) {
        if (PatchProxy.isSupport(new Object[]{locationRequest, listener, looper}, this, changeQuickRedirect, false, "87bd2fcb0f4cb9d1093ff48c3c7faa92", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{locationRequest, listener, looper}, this, changeQuickRedirect, false, "87bd2fcb0f4cb9d1093ff48c3c7faa92");
            return;
        }
        if (locationRequest == null) {
            return;
        }
        if (listener instanceof AutoLocateMTLocationListener) {
            requestSingleMTLocationUpdate(locationRequest, listener, looper);
            return;
        }
        try {
            LocateLog.log(Log.INFO, "LocationManager#requestMTLocationUpdates", true);
            // Unlike the single-update path, an entry that vanished between containsKey and get is
            // not logged; a new client is built.
            if (locationClientMap.containsKey(locationRequest)) {
                LocationClient l = locationClientMap.get(locationRequest);
                if (l != null) {
                    LocateLog.log(Log.INFO, "LocationManager#requestMTLocationUpdates 实例已存在，直接发起定位", true);
                    l.startLocation();
                    return;
                }
            }

            TrackingLocationOption option = new TrackingLocationOption(locationRequest.getPrivacyToken());
            option.setCacheValidTime(LocateRequestConfig.getInstance().getCacheValidTime(locationRequest.getPrivacyToken()));
            option.setNeedReGeo(locationRequest.isNeedExtraInfo());
            option.setGpsFirstWaitTime(LocateRequestConfig.getInstance().getGpsWaitTime(locationRequest.getPrivacyToken()));
            option.setTimeout(LocateRequestConfig.getInstance().getTimeout(locationRequest.getPrivacyToken()));
            option.setLocationScene(locationRequest.getLocationScene());
            option.setGpsMinTimeInterval(locationRequest.getMinTimeInterval());
            option.setGpsMinDistanceInterval(locationRequest.getMinDistanceInterval());

            // The wrapper only forwards updates. Continuous delivery is driven by the
            // TrackingLocationOption passed beside it.
            LocationClient client = new LocationClient(option, new MTLocationListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onMTLocationChanged(MTLocation location) {
                    if (PatchProxy.isSupport(new Object[]{location}, this, changeQuickRedirect, false, "d9f5e18aa466e9ff11dd8ce46e86af1b", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{location}, this, changeQuickRedirect, false, "d9f5e18aa466e9ff11dd8ce46e86af1b");
                        return;
                    }
                    if (listener != null) {
                        listener.onMTLocationChanged(location);
                    }
                }
            }, looper);

            if (listener != null) {
                locationClientMap.put(locationRequest, client);
                locationListenerMap.put(locationRequest, listener);
            }
            LocateLog.log(Log.INFO, "LocationManager#requestMTLocationUpdates#启动定位", true);
            client.startLocation();
        } catch (Throwable e) {
            LocateLog.reportException(getClass().getName(), e);
        }
    }


    @Override
    public void removeMTLocationUpdates(@NonNull MTLocationListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "5347d8f5abe70eeeab930eff124f8253", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "5347d8f5abe70eeeab930eff124f8253");
            return;
        }
        try {
            // Returns early when no clients are tracked, since then nothing can match.
            if (listener == null || locationClientMap.isEmpty()) {
                return;
            }
            Iterator<MTLocationRequest> iterator = locationListenerMap.keySet().iterator();
            while (iterator.hasNext()) {
                MTLocationRequest request = iterator.next();
                MTLocationListener cached = locationListenerMap.get(request);
                if (cached != null && cached == listener) {
                    // Removing the client from its map before stopping it means a concurrent
                    // request for the same key builds a fresh client instead of restarting one
                    // that is being stopped.
                    LocationClient client = locationClientMap.remove(request);
                    if (client != null) {
                        client.stopLocation();
                    }
                    // Removing through the keySet iterator deletes the entry from
                    // locationListenerMap itself, which keeps both maps in step.
                    iterator.remove();
                }
            }
        } catch (Throwable e) {
            LocateLog.reportException(getClass().getName(), e);
        }
    }

    @Override
    public String locationFingerprint(String privacyToken, boolean encrypt) {
        if (PatchProxy.isSupport(new Object[]{privacyToken, new Byte(encrypt ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "605d58709c15c90c1f7d2b0733745eaf", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{privacyToken, new Byte(encrypt ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "605d58709c15c90c1f7d2b0733745eaf");
        }
        return locationFingerprint(privacyToken, encrypt, null);
    }

    @Override
    public String locationFingerprint(@NonNull String privacyToken, boolean encrypt, Map<String, String> riskParams) {
        if (PatchProxy.isSupport(new Object[]{privacyToken, new Byte(encrypt ? (byte) 1 : (byte) 0), riskParams}, this, changeQuickRedirect, false, "0be3f8d33882505f7c130452c77f7bb9", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{privacyToken, new Byte(encrypt ? (byte) 1 : (byte) 0), riskParams}, this, changeQuickRedirect, false, "0be3f8d33882505f7c130452c77f7bb9");
        }

        if (!NativeChecker.check("InnerMTLocationManager#locationFingerprint")) {
            return "";
        }
        if (encrypt) {
            return nativeLocationEncryptFingerprintCache(TextUtils.isEmpty(privacyToken) ? "" : privacyToken);
        } else if (riskParams != null) {
            // Both arrays are filled in one pass over the entries, so keys[i] pairs with
            // values[i]. A map {a=1, b=2} gives keys [a, b] and values [1, 2] in the map's
            // iteration order, and an empty map still takes this path with two empty arrays.
            String[] keys = new String[riskParams.size()];
            String[] values = new String[riskParams.size()];
            int i = 0;
            for (Map.Entry<String, String> entry : riskParams.entrySet()) {
                keys[i] = entry.getKey();
                values[i] = entry.getValue();
                i++;
            }
            return nativeLocationFingerprintWithBabel(TextUtils.isEmpty(privacyToken) ? "" : privacyToken, true, keys, values);
        } else {
            return nativeLocationFingerprint(TextUtils.isEmpty(privacyToken) ? "" : privacyToken, true);
        }
    }

    @Override
    public Coordinate coordinateConvert(double lat, double lng, @NonNull MTLocation.CoordinateType coordinateType) {
        if (PatchProxy.isSupport(new Object[]{new Double(lat), new Double(lng), coordinateType}, this, changeQuickRedirect, false, "0143b417b7fe38d2d3433736880c5cb8", 4611686018427387904L)) {
            return (Coordinate) PatchProxy.accessDispatch(new Object[]{new Double(lat), new Double(lng), coordinateType}, this, changeQuickRedirect, false, "0143b417b7fe38d2d3433736880c5cb8");
        }

        // When the native engine is unavailable, the Java CoordinateUtils conversion is used
        // instead of failing.
        if (!NativeChecker.check("InnerMTLocationManager#distance")) {
            return CoordinateUtils.coordinateConvert(lat, lng, coordinateType);
        }
        // NaN input or a missing type produces a NaN coordinate rather than a native call.
        if (Double.isNaN(lat) || Double.isNaN(lng) || coordinateType == null) {
            return new Coordinate(Double.NaN, Double.NaN);
        }
        // The native result is read as latitude at index 0 and longitude at index 1.
        double[] lats = nativeCoordinateConvert(lat, lng, coordinateType.getValue());
        return new Coordinate(lats[0], lats[1]);
    }

    @Override
    public long distance(double lat1, double lng1, double lat2, double lng2) {
        if (PatchProxy.isSupport(new Object[]{new Double(lat1), new Double(lng1), new Double(lat2), new Double(lng2)}, this, changeQuickRedirect, false, "69dd04506c6cd0d7f0e6f4a18bddb228", 4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{new Double(lat1), new Double(lng1), new Double(lat2), new Double(lng2)}, this, changeQuickRedirect, false, "69dd04506c6cd0d7f0e6f4a18bddb228");
        }
        // Returns -1 when the native engine is unavailable, so callers must treat a negative value
        // as "no result".
        if (!NativeChecker.check("InnerMTLocationManager#distance")) {
            return -1;
        }
        return nativeDistance(lat1, lng1, lat2, lng2);
    }

    /**
     * Forwards three points (current, first and last), each with latitude, longitude, time and a
     * boolean flag, to the native engine and returns nothing.
     */
    public static void getPrimeCacheTest(double curlat, double curlng, long curTime, boolean curIsPrime, double firstLat, double firstLng, long firstTime, boolean firstIsPrime, double lastLat, double lastLng, long lastTime, boolean lastIsPrime) {
        if (PatchProxy.isSupport(new Object[]{new Double(curlat), new Double(curlng), new Long(curTime), new Byte(curIsPrime ? (byte) 1 : (byte) 0), new Double(firstLat), new Double(firstLng), new Long(firstTime), new Byte(firstIsPrime ? (byte) 1 : (byte) 0), new Double(lastLat), new Double(lastLng), new Long(lastTime), new Byte(lastIsPrime ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "1c46ffe0642d94b06bf60a314ef92025", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Double(curlat), new Double(curlng), new Long(curTime), new Byte(curIsPrime ? (byte) 1 : (byte) 0), new Double(firstLat), new Double(firstLng), new Long(firstTime), new Byte(firstIsPrime ? (byte) 1 : (byte) 0), new Double(lastLat), new Double(lastLng), new Long(lastTime), new Byte(lastIsPrime ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "1c46ffe0642d94b06bf60a314ef92025");
            return;
        }

        if (!NativeChecker.check("InnerMTLocationManager#getPrimeCacheTest")) {
            return;
        }
        nativeGetPrimeCacheTest(curlat, curlng, curTime, curIsPrime, firstLat, firstLng, firstTime, firstIsPrime, lastLat, lastLng, lastTime, lastIsPrime);
    }

    /**
     * 触发主动定位，更新最新缓存；
     *
     * @param scene 定位场景
     */
    public static void triggerAutoUpdate(String scene) {
        if (PatchProxy.isSupport(new Object[]{scene}, null, changeQuickRedirect, true, "899c64195ae4d614b965e5910ab04af1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{scene}, null, changeQuickRedirect, true, "899c64195ae4d614b965e5910ab04af1");
            return;
        }
        // 默认定位来源为 5
        triggerAutoUpdate(scene, 5);
    }

    /**
     * A null scene is sent as "". The one-argument overload supplies 5 for locateType.
     */
    public static void triggerAutoUpdate(String scene, int locateType) {
        if (PatchProxy.isSupport(new Object[]{scene, new Integer(locateType)}, null, changeQuickRedirect, true, "eb7f37780e5074f8bc5c0ba6dcc513b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{scene, new Integer(locateType)}, null, changeQuickRedirect, true, "eb7f37780e5074f8bc5c0ba6dcc513b9");
            return;
        }
        if (!NativeChecker.check("InnerMTLocationManager#triggerAutoUpdate")) {
            return;
        }
        nativeTriggerAutoUpdate(scene == null ? "" : scene, locateType);
    }

    /**
     * 通知 jni 更新定位信息
     *
     * @param location The location
     */
    public static void updateNewLastLocation(OldMTLocation location) {
        if (PatchProxy.isSupport(new Object[]{location}, null, changeQuickRedirect, true, "e27d9e924db6b441dfd12d8290e9a174", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{location}, null, changeQuickRedirect, true, "e27d9e924db6b441dfd12d8290e9a174");
            return;
        }
        // Pushes a location from the older model into the native cache, but only when it is
        // non-null and allowUpdateNewCache agrees. Null strings are sent as "".
        if (!NativeChecker.check("InnerMTLocationManager#updateNewLastLocation")) {
            return;
        }

        //1. 是否允许更新
        if (location != null && location.allowUpdateNewCache()) {
            try {
                LocateLog.log(Log.INFO, "老版本点更新，通知新版本更新");
                // The 17 arguments are positional and must follow nativeUpdateNewLastLocation's
                // order, with from before provider before source. A null status code, coordinate
                // type or indoor type makes getValue() throw NullPointerException, which the catch
                // reports.
                nativeUpdateNewLastLocation(
                        location.getStatusCode().getValue(),
                        location.getLatitude(),
                        location.getLongitude(),
                        location.getCoordinateType().getValue(),
                        location.getAltitude(),
                        location.getBearing(),
                        location.getAccuracy(),
                        location.getSpeed(),
                        location.getTimestamp(),
                        location.getIndoorType().getValue(),
                        location.getIndoorScore(),
                        location.getFrom() != null ? location.getFrom() : "",
                        location.getProvider() != null ? location.getProvider() : "",
                        location.getSource() != null ? location.getSource() : "",
                        location.getGpsQuality(),
                        location.getExtraInfo() != null ? location.getExtraInfo() : "",
                        location.getTraceId() != null ? location.getTraceId() : ""
                );
            } catch (Throwable t) {
                LocateLog.log(Log.ERROR, "新版本同步老版本缓存点失败，" + t.getLocalizedMessage() + "\n" + t.getStackTrace(), true);
                LocateLog.reportException("InnerMTLocationManager", t);
            }
        }
    }

    /**
     * 更新新的指纹信息
     * @param gzipMsg 压缩的指纹数据
     * @param updateTime 更新时间
     */
    public static void updateNewGzipFingerPrintMsg(String gzipMsg,long updateTime){
        if(PatchProxy.isSupport(new Object[]{gzipMsg, new Long(updateTime)}, null, changeQuickRedirect, true, "f02c5ce2ccaf09b7722863b466c8acca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{gzipMsg, new Long(updateTime)}, null, changeQuickRedirect, true, "f02c5ce2ccaf09b7722863b466c8acca");
            return;
        }
        // A zero or negative updateTime skips the call entirely. Otherwise a null message is sent
        // as "".
        if (updateTime > 0 && NativeChecker.check("InnerMTLocationManager#updateNewGzipFingerPrintMsg")) {
            nativeUpdateNewGzipFingerPrintMsg(gzipMsg != null ? gzipMsg : "", updateTime);
        }
    }

    /**
     * 同步新版本指纹信息给老版本
     * @param gzipMsg 压缩的指纹数据
     * @param updateTime 更新时间
     */
    private static void updateOldGzipFingerPrintMsg(String gzipMsg,long updateTime){
        // Hands the data unchanged to PerceptionFingerPrintUtils, with no native check.
        if(PatchProxy.isSupport(new Object[]{gzipMsg, new Long(updateTime)}, null, changeQuickRedirect, true, "9a7c181841fc09faa8078f4b58fb9c0d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{gzipMsg, new Long(updateTime)}, null, changeQuickRedirect, true, "9a7c181841fc09faa8078f4b58fb9c0d");
            return;
        }
        PerceptionFingerPrintUtils.updateGzipFingerPrintMsg(gzipMsg, updateTime);
    }

    /**
     * 通知老版本定位点更新
     */
    private static void updateOldLastLocation(String provider, double latitude, double longitude, int statusCode,
                                              int coorType, double altitude, float bearing, float accuracy, float speed, long timestamp,
                                              int indoorType, float indoorScore, String from, int gpsQuality, String extra, String sourceLabel, String traceId) {
        // Writes a location into the older locate cache after mapping the provider. Its parameter
        // order differs from nativeUpdateNewLastLocation: provider comes first and statusCode
        // follows longitude. Any Throwable is reported rather than thrown.
        if (PatchProxy.isSupport(new Object[]{provider, new Double(latitude), new Double(longitude), new Integer(statusCode), new Integer(coorType), new Double(altitude), new Float(bearing), new Float(accuracy), new Float(speed), new Long(timestamp), new Integer(indoorType), new Float(indoorScore), from, new Integer(gpsQuality), extra, sourceLabel, traceId}, null, changeQuickRedirect, true, "0b7afa30fc09a6e881a0eb293dcbefe0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{provider, new Double(latitude), new Double(longitude), new Integer(statusCode), new Integer(coorType), new Double(altitude), new Float(bearing), new Float(accuracy), new Float(speed), new Long(timestamp), new Integer(indoorType), new Float(indoorScore), from, new Integer(gpsQuality), extra, sourceLabel, traceId}, null, changeQuickRedirect, true, "0b7afa30fc09a6e881a0eb293dcbefe0");
            return;
        }
        try {
            // Going through the float's decimal string keeps the value as printed, so 0.7f becomes
            // 0.7 instead of the 0.699999988079071 that a plain widening cast gives.
            double iS = new BigDecimal(String.valueOf(indoorScore)).doubleValue();

            com.meituan.android.common.locate.util.LocationUtils.updateLocationCache(convertToOldProvider(provider),
                    latitude, longitude, statusCode, coorType, altitude, bearing, accuracy, speed, timestamp,
                    indoorType, iS, from, gpsQuality, extra, sourceLabel, traceId);
        } catch (Throwable t) {
            LocateLog.reportException("InnerMTLocationManager", t);
        }
    }

    /**
     * Returns every provider unchanged, whether or not it is one of the listed cases. A switch on
     * a null String throws NullPointerException, which updateOldLastLocation's catch reports.
     */
    private static String convertToOldProvider(String provider) {
        if (PatchProxy.isSupport(new Object[]{provider}, null, changeQuickRedirect, true, "8adaa093dd891302ae47065e895f3b83", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{provider}, null, changeQuickRedirect, true, "8adaa093dd891302ae47065e895f3b83");
        }
        switch (provider) {
            case "gears":
            case "fused":
            case "mars":
            case "network":
                return provider;
        }
        return provider;
    }

    /**
     * These methods are bound from the engine library. Calling one before the library is loaded
     * throws UnsatisfiedLinkError, which is why the callers above go through init,
     * NativeChecker.check or a catch first.
     */
    private static native void nativeInit();

    private static native void nativeSetAuthKey(String key);

    private static native void nativeSetUUID(String channel, String uuid);

    private static native void nativeSetUserId(String channel, String userId);

    public static native void nativeSetLanguage(String language);

    /**
     * Returns null when no location is available. isOld is false from getMTLocation and true from
     * getLastMTorSystemLocation.
     */
    private static native InnerMTLocation nativeLastLocation(String privacyToken, boolean isOld);

    private static native String nativeLocationFingerprint(String privacyToken, boolean isCache);

    /**
     * riskKeys and riskParmaeter are parallel arrays of equal length, built in
     * locationFingerprint.
     */
    private static native String nativeLocationFingerprintWithBabel(String privacyToken, boolean isCache, String[] riskKeys, String[] riskParmaeter);

    /**
     * The returned array is read as latitude at index 0 and longitude at index 1. type is
     * coordinateType.getValue().
     */
    private static native double[] nativeCoordinateConvert(double lat, double lng, int type);

    private static native long nativeDistance(double lat1, double lng1, double lat2, double lng2);

    private static native void nativeGetPrimeCacheTest(double curlat, double curlng, long curTime, boolean curIsPrime, double firstLat, double firstLng, long firstTime, boolean firstIsPrime, double lastLat, double lastLng, long lastTime, boolean lastIsPrime);

    private static native String nativeLocationEncryptFingerprintCache(String privacyToken);

    public static native void nativeTriggerAutoUpdate(String scene, int locateType);

    /**
     * Parameter order differs from updateOldLastLocation, and updateNewLastLocation passes
     * arguments to match this declaration.
     */
    public static native void nativeUpdateNewLastLocation(int statusCode, double latitude, double longitude,
                                                          int coorType, double altitude, float bearing, float accuracy, float speed, long timestamp,
                                                          int indoorType, float indoorScore, String from, String provider, String source, int gpsQuality, String extra, String traceId);

    /**
     * Called only with a positive updateTime and a non-null message.
     */
    public static native void nativeUpdateNewGzipFingerPrintMsg(String gzipFingerPrintMsg, long updateTime);
}
