/*
 * Adapts a location library's master locator and loaders to the IMTLocationManager interface,
 * normally through the lazily created singleton from instance(). init() must run first to store
 * the Context and build the master locator; request methods that find no context log an error and
 * return without calling the listener. Single and continuous requests build a string key-value
 * LoadConfig, create a Loader through GsonRequestBodyConverter and register a callback that wraps
 * each MtLocation as an MTLocation. Loaders and listeners are kept in concurrent maps keyed by
 * MTLocationRequest, so a repeated request restarts its loader and removeMTLocationUpdates can
 * stop it. Observer-scene requests skip loaders and attach a listener to the master locator
 * instead, while one static listener copies every located fix into InnerMTLocationManager's last
 * location.
 */
package com.sankuai.meituan.location.old;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.common.locate.LoadConfig;
import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.common.locate.MasterLocatorFactory;
import com.meituan.android.common.locate.MasterLocatorFactoryImpl;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.MtLocationInfo;
import com.meituan.android.common.locate.loader.LoadConfigImpl;
import com.meituan.android.privacy.locate.EnvChangeListener;
import com.meituan.android.privacy.locate.GsonRequestBodyConverter;
import com.meituan.android.privacy.locate.lifecycle.CacheAdsTask;
import com.sankuai.meituan.location.api.Coordinate;
import com.sankuai.meituan.location.api.LocationConstants;
import com.sankuai.meituan.location.api.MTLocation;
import com.sankuai.meituan.location.api.MTLocationListener;
import com.sankuai.meituan.location.api.MTLocationRequest;
import com.sankuai.meituan.location.core.ContextProvider;
import com.sankuai.meituan.location.core.InnerMTLocationManager;
import com.sankuai.meituan.location.core.autolocate.AutoLocateMTLocationListener;
import com.sankuai.meituan.location.core.config.LocateRequestConfig;
import com.sankuai.meituan.location.core.interfaces.IMTLocationManager;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.utils.CoordinateUtils;
import com.sankuai.meituan.location.core.utils.LocationUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;

/**
 * Most public methods catch exceptions, report them through LocateLog.reportException and return
 * an empty result (an MTLocation wrapping null, an empty string or 0) instead of throwing;
 * setAuthKey, setUUID, setUserID, setLanguage and coordinateConvert have no such guard.
 */
public class OldMTLocationManager implements IMTLocationManager {

    /**
     * Static, so the flag is shared by every instance: once any instance has run init, init on
     * another instance returns at once and leaves that instance's context null.
     */
    private static AtomicBoolean inited = new AtomicBoolean(false);
    /**
     * An empty value means no key has been set; initMasterLoader reads it only while creating the
     * master locator, so setAuthKey must be called before the locator exists to have any effect.
     */
    private volatile static String AUTH_KEY = "";
    /**
     * All three maps are looked up by MTLocationRequest, so matching depends on that class's
     * equals and hashCode; a request counts as the same only if it compares equal.
     */
    private Map<MTLocationRequest, Loader<MtLocation>> loaderMap;
    private Map<MTLocationRequest, MTLocationListener> locationListenerMap;
    /**
     * Holds only the master-locator listeners made for observer-scene requests, so
     * removeMTLocationUpdates can detach them again.
     */
    private Map<MTLocationRequest, MtLocationInfo.MtLocationInfoListener> passiveLocationListenerMap;
    private Context context;

    private MasterLocator masterLocator;
    /**
     * Static and created once, so the last-location watcher is attached only to the first master
     * locator this class builds.
     */
    private static MtLocationInfo.MtLocationInfoListener locationInfoListener;

    /**
     * volatile makes the double-checked locking in instance() publish a fully constructed object
     * to other threads.
     */
    private static volatile OldMTLocationManager manager;

    public static OldMTLocationManager instance() {
        if (manager == null) {
            synchronized (OldMTLocationManager.class) {
                if (manager == null) {
                    manager = new OldMTLocationManager();
                }
            }
        }
        return manager;
    }

    /**
     * The constructor is public, so instances other than the singleton can exist; each has its own
     * maps but shares the static flag, key and watch listener.
     */
    public OldMTLocationManager() {
        loaderMap = new ConcurrentHashMap<>();
        locationListenerMap = new ConcurrentHashMap<>();
        passiveLocationListenerMap = new ConcurrentHashMap<>();
    }

    @Override
    public void init(@NonNull Context context) {
        // inited is set only after initMasterLoader returns, and that method swallows its own
        // failures, so inited can be true while masterLocator is still null; getMasterLocator then
        // retries creation.
        if (inited.get()) {
            return;
        }
        this.context = context;
        initMasterLoader(context);
        inited.set(true);
    }

    /**
     * synchronized so that concurrent calls from init and getMasterLocator create at most one
     * master locator per instance.
     */
    private synchronized void initMasterLoader(Context context) {
        try {
            if (this.context == null) {
                this.context = context;
            }
            if (masterLocator == null) {
                MasterLocatorFactory masterLocatorFactory = new MasterLocatorFactoryImpl();
                if (TextUtils.isEmpty(AUTH_KEY)) {
                    AUTH_KEY = LocationUtils.getLocAuthkey(context);
                }
                // The factory receives the application context rather than the passed one, so no
                // Activity is held by the locator.
                masterLocator = masterLocatorFactory.createMasterLocator(context.getApplicationContext()
                        , (OkHttpClient) null, AUTH_KEY, 1);
                // Attached right after creation so that every fix the new locator produces also
                // updates the shared last location.
                addLocationWatchListener();
            }
        } catch (Throwable e) {
            LocateLog.reportException(getClass().getName(), e);
        }
    }

    /**
     * Add listener to refresh last location.
     */
    private void addLocationWatchListener() {
        // The static null check means only the first locator created by any instance receives this
        // listener.
        if (locationInfoListener == null) {
            locationInfoListener = new MtLocationInfo.MtLocationInfoListener() {
                @Override
                public boolean onLocationGot(MtLocationInfo locationInfo) {
                    InnerMTLocationManager.updateNewLastLocation(new OldMTLocation(locationInfo.location, true));
                    return false;
                }
            };
            masterLocator.addListener(locationInfoListener, true);
        }
    }

    /**
     * Lets callers that never ran init still obtain a locator, built from ContextProvider's
     * context.
     */
    public MasterLocator getMasterLocator() {
        if (masterLocator == null) {
            initMasterLoader(ContextProvider.getContext());
        }
        return masterLocator;
    }

    @Override
    public void setAuthKey(@NonNull String key) {
        // Only master locators created after this call use the new key.
        AUTH_KEY = key;
    }

    @Override
    public void setUUID(@NonNull LocationConstants.CHANNEL channel, @NonNull String uuid) {
        // Only the two listed channel values change the library's channel; any other value leaves
        // the channel as it was but the uuid is still stored.
        if (channel == LocationConstants.CHANNEL.MEITUAN) {
            com.meituan.android.common.locate.util.LocationUtils.setChannel(com.meituan.android.common.locate.util.LocationUtils.CHANNEL.MEITUAN);
        } else if (channel == LocationConstants.CHANNEL.DIANPING) {
            com.meituan.android.common.locate.util.LocationUtils.setChannel(com.meituan.android.common.locate.util.LocationUtils.CHANNEL.DIANPING);
        }
        com.meituan.android.common.locate.util.LocationUtils.setUuid(uuid);
    }

    @Override
    public void setUserID(@NonNull LocationConstants.CHANNEL channel, @NonNull String userID) {
        // Same channel mapping as setUUID, followed by storing the user id instead of the uuid.
        if (channel == LocationConstants.CHANNEL.MEITUAN) {
            com.meituan.android.common.locate.util.LocationUtils.setChannel(com.meituan.android.common.locate.util.LocationUtils.CHANNEL.MEITUAN);
        } else if (channel == LocationConstants.CHANNEL.DIANPING) {
            com.meituan.android.common.locate.util.LocationUtils.setChannel(com.meituan.android.common.locate.util.LocationUtils.CHANNEL.DIANPING);
        }
        com.meituan.android.common.locate.util.LocationUtils.setUserid(userID);
    }

    @Override
    public void setLanguage(String language) {
        com.meituan.android.common.locate.util.LocationUtils.setLanguage(language);
    }

    @Override
    public MTLocation getMTLocation(String privacyToken) {
        // Never returns null: a missing location or an exception both yield an MTLocation wrapping
        // null.
        try {
            MtLocation tempLocation = EnvChangeListener.getInstance().getLocation(privacyToken,ContextProvider.getContext());
            if (tempLocation != null) {
                return new MTLocation(new OldMTLocation(tempLocation, true));
            }
        } catch (Exception e) {
            LocateLog.reportException(getClass().getName(), e);
        }
        return new MTLocation(null);
    }

    /**
     * 如果当前有MT Location，返回MT缓存的定位。反之则返回系统缓存的位置。
     */
    @Override
    public MTLocation getLastMTorSystemLocation(String privacyToken) {
        try {
            // Uses the context stored by init and falls back to ContextProvider's context when
            // init has not run.
            MtLocation tempLocation = EnvChangeListener.getInstance().getEnhanceLastKnowLocation(privacyToken,null == context ? ContextProvider.getContext() :context);
            if (tempLocation != null) {
                return new MTLocation(new OldMTLocation(tempLocation, true));
            }
        } catch (Exception e) {
            LocateLog.reportException(getClass().getName(), e);
        }
        return new MTLocation(null);
    }

    /**
     * 单次定位
     */
    @Override
    public void requestSingleMTLocationUpdate(@NonNull final MTLocationRequest request, final @NonNull MTLocationListener locationListener, Looper looper) {
        // Passes through the request, config, context and loader steps in that order; a null
        // request, a missing context or a thrown exception ends the call with no callback, while a
        // null loader still produces one failure callback.
        if (request == null) {
            return;
        }

        try {
            // A request already in loaderMap restarts its stored loader with the config it was
            // built with; any changed settings are not read again.
            if (loaderMap.containsKey(request)) {
                Loader<MtLocation> loader = loaderMap.get(request);
                if (loader != null) {
                    loader.startLoading();
                    return;
                }
            }
            LocationLoaderFactory.LoadStrategy loadStrategy = LocationLoaderFactory.LoadStrategy.normal;
            LoadConfig loadConfig = new LoadConfigImpl();
            // Auto-locate listeners take their cache time, fast-locate flag, timeout and decision
            // id from the listener and LocateRequestConfig; the boolean is upper-cased, giving
            // "TRUE" or "FALSE".
            if (locationListener instanceof AutoLocateMTLocationListener) {
                loadConfig.set("cacheValidTime", String.valueOf(LocateRequestConfig.getInstance().getAutoCacheTime()));
                loadConfig.set("force_fast_location", String.valueOf(((AutoLocateMTLocationListener) locationListener).needFastLocate()).toUpperCase());
                loadConfig.set("locationTimeout", String.valueOf(LocateRequestConfig.getInstance().getAutoTimeout()));
                loadConfig.set("decision_id", (((AutoLocateMTLocationListener) locationListener).getDecisionId()));
            } else {
                loadConfig.set("cacheValidTime", String.valueOf(LocateRequestConfig.getInstance().getCacheValidTime(request.getPrivacyToken())));
            }
            loadConfig.set("gpsFixFirstWait", String.valueOf(LocateRequestConfig.getInstance().getGpsWaitTime(request.getPrivacyToken())));
            int gersTimeOut = LocateRequestConfig.getInstance().getTimeout(request.getPrivacyToken());
            // A configured timeout of exactly 60000 ms defers to the request's own timeout: config
            // 60000 with request 15000 sends "15000", while config 20000 sends "20000" whatever
            // the request says.
            if (gersTimeOut == 60 * 1000) {
                loadConfig.set("locationTimeout", String.valueOf(request.getTimeout()));
            } else {
                loadConfig.set("locationTimeout", String.valueOf(gersTimeOut));
            }
            loadConfig.set("business_id", String.valueOf(request.getPrivacyToken()));
            loadConfig.set("isGearsResultNeedBearingForce", "TRUE");
            // need address
            loadConfig.set("need_address", request.isNeedExtraInfo() == true ? "TRUE" : "FALSE");
            // Scene 0 adds the high-accuracy mode value, passed on exactly as spelled; single
            // requests always use the normal load strategy.
            if (request.getLocationScene() == 0) {
                loadConfig.set("location_mode", "Hight_Accuracy");
            }

            // Level 6 equals Log.ERROR; the listener is not called on this path.
            if (null == context) {
                LocateLog.log(6, "Context \u4e3a\u7a7a\uff0c\u65e0\u6cd5\u53d1\u8d77\u5b9a\u4f4d\uff01", true);
                return;
            }
            Loader loader = GsonRequestBodyConverter.create((CacheAdsTask) null, request.getPrivacyToken(), getMasterLocator()).createLoader(context, loadStrategy, loadConfig, looper);
            // A null loader is reported to the listener through failedCreateLoader, so the caller
            // still receives one callback.
            if (null == loader) {
                LocateLog.log(Log.ERROR,"loader \u4e3a null\uff0c\u9690\u79c1\u521b\u5efa Loader \u5931\u8d25",true);
                failedCreateLoader(locationListener,looper);
                return;
            }
            // Each result is cast to MtLocation and wrapped with the request's extra-info flag;
            // the callback keeps the listener, so the loader references it until removed.
            loader.registerListener(loader.getId(), (loader1, data) -> {
                if (locationListener != null) {
                    locationListener.onMTLocationChanged(new MTLocation(new OldMTLocation((MtLocation) data, request.isNeedExtraInfo())));
                }
            });
            // The loader and listener are stored before startLoading, so removeMTLocationUpdates
            // can find the loader even if the first result arrives at once.
            if (locationListener != null) {
                loaderMap.put(request, loader);
                locationListenerMap.put(request, locationListener);
            }
            loader.startLoading();
        } catch (Exception e) {
            LocateLog.reportException(getClass().getName(), e);
        }
    }
    /**
     * Delivers the failure on the given looper's thread when the caller is on another thread; with
     * no looper, or when already on that thread, the listener is called synchronously.
     */
    private void failedCreateLoader(@NonNull final MTLocationListener locationListener, @Nullable Looper looper){
        if (looper != null && Thread.currentThread() != looper.getThread()) {
            // The failure result is an MtLocation made from an empty string and 9, wrapped with
            // the flag false.
            new Handler(looper).post(() -> locationListener.onMTLocationChanged(new MTLocation(new OldMTLocation(new MtLocation("", 9), false))));
        } else {
            locationListener.onMTLocationChanged(new MTLocation(new OldMTLocation(new MtLocation("", 9), false)));
        }
    }

    /**
     * 开启持续定位更新
     */
    @Override
    public void requestMTLocationUpdates(@NonNull MTLocationRequest request, @NonNull final MTLocationListener locationListener, Looper looper) {
        // Same null-request rule as the single request; auto-locate listeners are handed to
        // requestSingleMTLocationUpdate, so they never get continuous updates.
        if (request == null) {
            return;
        }
        if (locationListener instanceof AutoLocateMTLocationListener) {
            requestSingleMTLocationUpdate(request, locationListener, looper);
            return;
        }
        try {
            // Observer-scene requests attach a master-locator listener instead of a loader, and an
            // equal request already present is ignored. If masterLocator is still null, only
            // locationListenerMap records the request, nothing is attached, and later identical
            // calls return early.
            if (request.getLocationScene() == MTLocationRequest.LocationScene.OBSERVER.getScene()) {
                //被动定位
                if (locationListenerMap.containsKey(request)) {
                    return;
                } else {
                    locationListenerMap.put(request, locationListener);
                    if (masterLocator != null) {
                        MtLocationInfo.MtLocationInfoListener mtLocationInfoListener = new MtLocationInfo.MtLocationInfoListener() {
                            @Override
                            public boolean onLocationGot(MtLocationInfo locationInfo) {
                                // Fixes with a null info or a null location are skipped; every
                                // other fix is passed on with the flag true.
                                if (locationInfo != null && locationInfo.location != null) {
                                    MtLocation location = locationInfo.location;
                                    MTLocation mtLocation = new MTLocation(new OldMTLocation(location, true));
                                    locationListener.onMTLocationChanged(mtLocation);
                                }
                                return false;
                            }
                        };
                        masterLocator.addListener(mtLocationInfoListener, true);
                        passiveLocationListenerMap.put(request, mtLocationInfoListener);
                    }
                    return;
                }
            }
            // As for single requests, an existing loader for an equal request is restarted instead
            // of rebuilt.
            if (loaderMap.containsKey(request)) {
                Loader<MtLocation> loader = loaderMap.get(request);
                if (loader != null) {
                    loader.startLoading();
                    return;
                }
            }
            LoadConfig loadConfig = new LoadConfigImpl();
            loadConfig.set("cacheValidTime", String.valueOf(LocateRequestConfig.getInstance().getCacheValidTime(request.getPrivacyToken())));
            loadConfig.set("gpsFixFirstWait", String.valueOf(LocateRequestConfig.getInstance().getGpsWaitTime(request.getPrivacyToken())));
            // Unlike single requests, the configured timeout is used directly, with no 60000 ms
            // fallback to the request's timeout.
            loadConfig.set("locationTimeout", String.valueOf(LocateRequestConfig.getInstance().getTimeout(request.getPrivacyToken())));
            // The minimum time and distance intervals come from the request, and
            // gpsMinDataTakeEffect is set to "TRUE" alongside them.
            loadConfig.set("gpsMinTime", String.valueOf(request.getMinTimeInterval()));
            loadConfig.set("gpsMinDistance", String.valueOf(request.getMinDistanceInterval()));
            loadConfig.set("business_id", String.valueOf(request.getPrivacyToken()));
            loadConfig.set("gpsMinDataTakeEffect", "TRUE");
            loadConfig.set("isGearsResultNeedBearingForce", "TRUE");
            // need address
            loadConfig.set("need_address", request.isNeedExtraInfo() == true ? "TRUE" : "FALSE");

            // Scene 1 switches to navi_instant; scene 0 keeps instant and adds high accuracy;
            // every other scene keeps instant with no mode key.
            LocationLoaderFactory.LoadStrategy loadStrategy = LocationLoaderFactory.LoadStrategy.instant;
            switch (request.getLocationScene()) {
                case 1:
                    loadStrategy = LocationLoaderFactory.LoadStrategy.navi_instant;
                    break;
                case 0:
                    loadConfig.set("location_mode", "Hight_Accuracy");
                    break;
                default:
                    break;
            }

            if (null == context) {
                LocateLog.log(6, "Context \u4e3a\u7a7a\uff0c\u65e0\u6cd5\u53d1\u8d77\u5b9a\u4f4d\u66f4\u65b0\uff01", true);
                return;
            }
            Loader loader = GsonRequestBodyConverter.create((CacheAdsTask) null, request.getPrivacyToken(), getMasterLocator()).createLoader(context, loadStrategy, loadConfig,looper);
            if (null == loader) {
                LocateLog.log(Log.ERROR,"loader \u4e3a null\uff0c\u9690\u79c1\u521b\u5efa Loader \u5931\u8d25",true);
                failedCreateLoader(locationListener,looper);
                return;
            }
            loader.registerListener(loader.getId(), (loader1, data) -> {
                if (locationListener != null) {
                    locationListener.onMTLocationChanged(new MTLocation(new OldMTLocation((MtLocation) data, request.isNeedExtraInfo())));
                }
            });
            if (locationListener != null) {
                loaderMap.put(request, loader);
                locationListenerMap.put(request, locationListener);
            }
            loader.startLoading();
        } catch (Exception e) {
            LocateLog.reportException(getClass().getName(), e);
        }
    }

    @Override
    public void removeMTLocationUpdates(@NonNull MTLocationListener listener) {
        try {
            if (listener == null || locationListenerMap.isEmpty()) {
                return;
            }
            // Removing through the key-set iterator is allowed on a ConcurrentHashMap and drops
            // the request from locationListenerMap.
            Iterator<MTLocationRequest> locationRequestIterator = locationListenerMap.keySet().iterator();
            while (locationRequestIterator.hasNext()) {
                MTLocationRequest locationRequest = locationRequestIterator.next();
                MTLocationListener mtLocationListener = locationListenerMap.get(locationRequest);
                if (mtLocationListener != null && mtLocationListener == listener) {
                    if (locationRequest.getLocationScene() == MTLocationRequest.LocationScene.OBSERVER.getScene()) {
                        //移除被动定位
                        MtLocationInfo.MtLocationInfoListener passiveListener = passiveLocationListenerMap.remove(locationRequest);
                        if (passiveListener != null) {
                            masterLocator.removeListener(passiveListener);
                        }
                    } else {
                        // For loader-based requests the loader is stopped and dropped, so the next
                        // request with an equal key builds a new one.
                        Loader<MtLocation> loader = loaderMap.remove(locationRequest);
                        if (loader != null) {
                            loader.stopLoading();
                        }
                    }
                    locationRequestIterator.remove();
                }
            }
        } catch (Exception e) {
            LocateLog.reportException(getClass().getName(), e);
        }
    }

    @Override
    public String locationFingerprint(String privacyToken, boolean onlyCache) {
        // Passing null scenarios selects the plain gzip fingerprint, unless onlyCache is true.
        return locationFingerprint(privacyToken, onlyCache, null);
    }

    @Override
    public String locationFingerprint(@NonNull String privacyToken, boolean onlyCache, Map<String, String> scenarios) {
        String res = "";
        try {
            // onlyCache takes priority over scenarios; the result stays an empty string if the
            // library call throws.
            if (onlyCache) {
                res = (com.meituan.android.common.locate.util.LocationUtils.getLocationFingerprintCache());
            } else if (scenarios != null) {
                res = (com.meituan.android.common.locate.util.LocationUtils.getLocationFingerprintWithGzip(scenarios));
            } else {
                res = (com.meituan.android.common.locate.util.LocationUtils.getLocationFingerprintWithGzip());
            }
        } catch (Exception e) {
            LocateLog.reportException(getClass().getName(), e);
        }
        return res;
    }


    @Override
    public Coordinate coordinateConvert(double lat, double lng, @NonNull MTLocation.CoordinateType from) {
        // Not wrapped in try/catch, so exceptions from CoordinateUtils reach the caller.
        return CoordinateUtils.coordinateConvert(lat, lng, from);
    }

    @Override
    public long distance(double startLatitude, double startLongitude, double endLatitude, double endLongitude) {
        try {
            // The library distance in meters is truncated toward zero, e.g. 1234.9 becomes 1234;
            // an exception also returns 0, which cannot be told apart from two identical points.
            return (long) com.meituan.android.common.locate.util.LocationUtils.meterDistanceBetweenPoints(startLatitude, startLongitude, endLatitude, endLongitude);
        } catch (Exception e) {
            LocateLog.reportException(getClass().getName(), e);
            return 0;
        }
    }

    @Override
    public void finalize() throws Throwable {
        try {
            if (masterLocator != null && locationInfoListener != null) {
                masterLocator.removeListener(locationInfoListener);
            }
        } catch (Exception e) {
            LocateLog.reportException(getClass().getName(), e);
        }
        super.finalize();
    }
}
