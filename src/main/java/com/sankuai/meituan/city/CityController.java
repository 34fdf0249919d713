/*
 * Resolves and caches the current and located city for callers of LocationApi. Ids, the area and a
 * JSON copy of the current City live in a key-value storage. getCity tries a static map, then the
 * stored City (only for the cached id), then the provider's list, and writes results back.
 * requestLocateCity runs one shared location load on a background looper and queues every callback
 * that arrives meanwhile in pendingCallbacks. It answers all of them first with the location and
 * then with an address result, taken from the location's extras or from a reverse geocode.
 */
package com.sankuai.meituan.city;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.meituan.android.base.LocationApi;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.locate.AddressResult;
import com.meituan.android.common.locate.GeoCoderImplRetrofit;
import com.meituan.android.common.locate.LoadConfig;
import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.sniffer.SnifferProxy;
import com.meituan.android.singleton.ContextHolder;
import com.meituan.android.singleton.LocatorProvider;
import com.meituan.android.turbo.Turbo;
import com.meituan.metrics.speedmeter.MetricsSpeedMeterTask;
import com.meituan.metrics.util.DeviceLevelUtil;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.ProcessUtils;
import com.sankuai.meituan.common.util.MetLog;
import com.sankuai.meituan.model.Area;
import com.sankuai.meituan.model.dao.City;
import com.sankuai.model.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class CityController implements LocationApi {

    /**
     * 缓存已经获取过的城市信息
     */
    private static final ConcurrentHashMap<Long, City> cityCache = new ConcurrentHashMap<>();

    /**
     * 定位城市id发生变化时通知的监听者
     */
    private List<TimeoutListener> callbacks;
    /**
     * 定位流程的临时任务缓存容器，请求发起，会加入到这里，当定位结束，
     * 定位成功或者失败，都会遍历这个容器里面的callback并执行相应的方法
     */
    private List<LocationCallback> pendingCallbacks;

    private CIPStorageCenter storage;

    /**
     * Created on the first request and reused by later ones; its looper is the one handed to the
     * location loader.
     */
    private HandlerThread locateThread;
    private Handler mainHandler;
    /**
     * Null means "not read yet". The first getCachedCityId call fills it from storage, and nothing
     * in this class writes it afterwards.
     */
    private volatile Long cachedCityId;

    /**
     * 定位超时timer
     */
    private CountDownTimer locateTimer;
    /**
     * 实验组下当前城市的内存缓存
     */
    private City lastCity;
    /**
     * city的数据提供者
     */
    private CityProvider2 cityProvider;

    /**
     * 定位SDK是否已返回数据的标志位
     */
    private volatile boolean locateSucceeded;
    /**
     * 定位开始时间
     */
    private volatile long locateStartTime;
    /**
     * 定位SDK中耗时的记录
     */
    private volatile long sdkCostTime;
    /**
     * 拿到定位数据到切换到定位成功线程耗时分析
     */
    private volatile long switchCostTime;
    /**
     *  如果定位SDK返回数据，存在无城市信息的情况下，请求逆地址解析的耗时分析
     */
    private volatile long geoCostTime;
    /**
     * 定位流程耗时统计
     */
    private MetricsSpeedMeterTask speedMeter;
    /**
     * 存储上一次定位的结果
     */
    private volatile MtLocation lastLocation;
    /**
     * 是否启用实验组逻辑的缓存结果
     */
    private static Boolean hornEnabled = null;
    /**
     * Becomes true when a locate starts. Only dispatchLocation(null) or dispatchAddressResult set
     * it back to false, each under the pendingCallbacks lock.
     */
    private volatile boolean locating;
    /**
     * Both values are read once from the "met_address_channel" storage using double-checked
     * locking. Volatile makes a value written by one thread visible to the others.
     */
    private static volatile String perfStrategy = null;//不存在则默认在doudizu组
    private static volatile Integer perfDeviceLevel = null;//不存在则默认为10
    private static int retryCount = 3;

    /**
     * Only sets initial state and opens the storage. The location thread, timer and speed meter
     * are created lazily by requestLocateCity.
     */
    public CityController(Context context) {
        locateStartTime = 0;
        sdkCostTime = 0L;
        switchCostTime = 0L;
        geoCostTime = 0L;
        locateSucceeded = false;
        callbacks = new ArrayList<>();
        pendingCallbacks = new CopyOnWriteArrayList<>();
        mainHandler = new Handler(Looper.getMainLooper());
        locating = false;
        lastLocation = null;
        cachedCityId = null;
        storage = CIPStorageCenter.instance(context, "mtplatform_base", 2);
    }

    @Override
    public City getCurrentCity() {
        // A cached id of -1 (nothing stored) makes getCity return null.
        return getCity(getCachedCityId());
    }

    @Override
    public String getCityName() {
        City city = getCurrentCity();
        // Returns an empty string rather than null when no current city resolves.
        return city == null ? "" : city.getName();
    }

    @Override
    public long getCachedCityId() {
        if (cachedCityId == null) {
            // A missing key yields -1. Because the result is kept in the field, storage is read at
            // most once per instance.
            cachedCityId = storage.getLong("city_id", -1L);
        }
        return cachedCityId;
    }

    @Override
    public Area getLocateArea() {
        Area area = new Area();
        area.id = storage.getLong("area_id", -1L);
        // An area_id of -1 means no area was stored, so null is returned instead of a half-filled
        // Area. The name and city id then default to "" and -1.
        if (area.id == -1L) return null;
        area.name = storage.getString("area_name", "");
        area.cityId = storage.getLong("area_city_id", -1L);
        return area;
    }

    @Override
    public long getLocateCityId() {
        // If reading the value as a long throws, it is read again as an integer and widened. If
        // that also throws, -1 (no located city) is returned.
        try {
            return storage.getLong("city_locate_city_id", -1L);
        } catch (Throwable e) {
            try {
                return storage.getInteger("city_locate_city_id", -1);
            } catch (Throwable e2) {
                return -1L;
            }
        }
    }

    @Override
    public City getCity(final long cityId) {
        // Lookup order: the in-memory map, then the stored current city when the id matches, then
        // the provider. Any -1 id stops at null before touching caches.
        if (cityId == -1) {
            return null;
        } else {
            if (cityCache.containsKey(cityId)) {
                City city = cityCache.get(cityId);
                if (city == null) {
                    // mark: city cache 获取到null
                    MetLog.log("PFAC_address-center_city", "getCity-city is null-id 是 :" + cityId, true);
                }
                // 确定返回cache中的city信息
                return city;
            }
            // mark 判断一下compare一下当前内存中的cityid和当前获取城市信息的cityid，如果不一样则不需要从缓存获取城市信息
            if (getCachedCityId() == cityId) {// 相等再加载storage
                // Storage holds a single City, which is taken to belong to the cached id. With the
                // horn switch on, lastCity spares a repeated JSON parse.
                City cityFromStorage = null;
                if (isHornEnable()) {
                    if (lastCity != null) {
                        cityFromStorage = lastCity;
                    } else {
                        cityFromStorage = loadCityFromStorage();
                    }
                } else {
                    cityFromStorage = loadCityFromStorage();
                }
                // cityid相等，进一步判断缓存城市city是否存在
                if (cityFromStorage != null) {
                    cityCache.put(cityId, cityFromStorage);
                    return cityFromStorage;
                }
            }
        }
        // Reached when the id isn't the current one, or when neither lastCity nor storage produced
        // a City.
        final City city = findCityFromProvider(cityId);
        // Only the current city is persisted. With the horn switch on, lastCity is updated at once
        // and the JSON write runs on the serial executor, off the calling thread. Otherwise
        // saveCity runs inline.
        if (getCachedCityId() == cityId) {
            try {
                City finalCity = city;
                if (isHornEnable()) {
                    lastCity = city;
                    Jarvis.obtainSerialExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            saveCity(finalCity);
                        }
                    });
                } else {
                    saveCity(finalCity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // ConcurrentHashMap rejects null values, and leaving a miss uncached lets the next call
        // ask the provider again.
        if (city != null) {
            cityCache.put(cityId, city);
        }
        return city;
    }


    /**
     * Linear scan for the first entry whose id equals cityId, skipping null entries and null ids.
     * For ids [1, 10, 20] and cityId 10 the second entry is returned. A null provider, an empty
     * list or no match all give a logged null.
     */
    private City findCityFromProvider(long cityId) {
        City city = null;
        if (cityProvider != null) {
            List<City> cityList = cityProvider.getCityList();
            if (!CollectionUtils.isEmpty(cityList)) {
                for (City c : cityList) {
                    if (c != null && c.getId() != null && c.getId().longValue() == cityId) {
                        city = c;
                        break;
                    }
                }
            } else {
                // mark: 城市提供者的cityList为空
                MetLog.log("PFAC_address-center_city", "findCityFromProvider-cityList is null-id 是 :" + cityId, true);
                city = null;
            }
        } else {
            // mark cityProvider是空
            MetLog.log("PFAC_address-center_city", "findCityFromProvider-cityProvider is null-id 是 :" + cityId, true);
        }
        if (city == null) {
            // mark city是空
            MetLog.log("PFAC_address-center_city", "findCityFromProvider-city is null-id 是 :" + cityId, true);
        }
        return city;
    }

    /**
     * An empty locatorName answers onStart at once. For a foreground request that already has a
     * stored located id, onTimeout gets that id without locating. Otherwise a locate is started.
     */
    @Override
    public void requestCityId(Context context, String locatorName, boolean background, LocationListener listener) {
        if (TextUtils.isEmpty(locatorName)) {
            listener.onStart();
            return;
        }
        if (!background) {
            long cityId = getLocateCityId();
            if (cityId != -1) {
                listener.onTimeout(cityId);
                return;
            }
        }
        requestLocateCity(context, locatorName, null, new LocationCallback() {
            @Override
            public void onLocationChanged(MtLocation location) {
                Bundle extras = location.getExtras();
                // With no extras, or no "cityid_mt" in them, the listener gets onTimeout(-1).
                long cityid = extras != null ? extras.getLong("cityid_mt", -1L) : -1L;
                listener.onTimeout(cityid);
            }

            @Override
            public void onLocationFailed() {
                listener.onStart();
            }
        });
    }

    /**
     * Starts or joins the shared locate. The result reaches callbacks through dispatchLocation and
     * then dispatchAddressResult. A null context or callback ends the call with only a log line,
     * and a null loader fails just this callback without touching the queue.
     */
    @SuppressWarnings("all")
    public void requestLocateCity(final Context context, String locatorName, LoadConfig config, final LocationCallback callback) {
        MetLog.log("PFAC_address-center_city", "requestLocateCityId-开始定位请求", true);
        if (context == null || callback == null) {
            MetLog.log("PFAC_address-center_city", "requestLocateCityId-context或callback为null, 流程结束", true);
            return;
        }
        // Created on the first call, started once, and its looper reused for every later loader.
        if (locateThread == null) {
            locateThread = new HandlerThread("locationlooper");
            locateThread.start();
        }
        // A loader is built on every call, but when a locate is already running the call returns
        // below before registering a listener on it or starting it.
        final Loader<MtLocation> loader = LocatorProvider.getLocator(locatorName).createLocationLoader(
                context, LocationLoaderFactory.LoadStrategy.useCache, config, locateThread.getLooper());
        if (loader == null) {// 若loader为null，则回调失败
        MetLog.log("PFAC_address-center_city", "requestLocateCityId-loader为null, 回调失败, 流程结束", true);
        callback.onLocationFailed();
        return;
        }
        // The lock makes "check locating, enqueue, set locating" atomic against the dispatch
        // methods, which clear the queue under the same lock. The same callback instance is never
        // queued twice.
        synchronized (pendingCallbacks) {
            if (!pendingCallbacks.contains(callback)) {
                // A caller joining a locate whose location has already arrived gets it
                // immediately. It is still queued so that it also receives the address result.
                if (locating && lastLocation != null) {
                    callback.onLocationChanged(lastLocation);
                }// 将此次定位任务加入到待执行队列中
                pendingCallbacks.add(callback);
            }
            if (locating) {
                // 正在定位中，则直接return
                MetLog.log("PFAC_address-center_city", "requestLocateCityId-正在定位中, 不可重复请求", true);
                return;
            }
            // Clearing the previous run's location keeps the next joiners from receiving a stale
            // fix.
            lastLocation = null;
            locating = true;
        }
        // The timeout comes from the config key "locationTimeout" in milliseconds, defaulting to
        // 6000, and ticks every 1000 ms. CountDownTimer posts through a Handler on the creating
        // thread, so this needs a thread with a Looper.
        String locateTimeoutStr = config != null ? config.get("locationTimeout") : null;
        locateTimer = new CountDownTimer(!TextUtils.isEmpty(locateTimeoutStr) ?
                Long.valueOf(locateTimeoutStr) : 6000L, 1000) {
            // The timer only reports to the sniffer; it neither stops the load nor notifies
            // callbacks. On a 6000 ms run, a result at 2.3 s is seen by the tick near 3 s, which
            // resets the flag and cancels the timer. So onFinish usually reports locate_sdk_fail
            // only when no result arrived in time.
            @Override
            public void onTick(long millisUntilFinished) {
                if (locateSucceeded) {
                    locateSucceeded = false;
                    if (locateTimer != null) {
                        locateTimer.cancel();
                        locateTimer = null;
                    }
                }
            }

            @Override
            public void onFinish() {
                if (locateSucceeded) {
                    locateSucceeded = false;
                    SnifferProxy.getSniffer().normal("biz_city_controller","city_controller_locate_exception", "locate_sdk_success");
                } else {
                    SnifferProxy.getSniffer().smell("biz_city_controller","city_controller_locate_exception", "locate_sdk_fail");
                }
                if (locateTimer != null) {
                    locateTimer.cancel();
                    locateTimer = null;
                }
            }
        };
        loader.registerListener(loader.getId(), new Loader.OnLoadCompleteListener() {
            @Override
            @SuppressLint("StaticFieldLeak")
            public void onLoadComplete(@NonNull Loader loader, @Nullable Object data) {
                onLocationLoaded(loader, (MtLocation) data);
            }

            @SuppressLint("StaticFieldLeak")
            public void onLocationLoaded(@NonNull final Loader<MtLocation> loader, @Nullable final MtLocation data) {
                // speedMeter is created below, before startLoading, so it is set by the time the
                // loader completes.
                speedMeter.recordStep("CityControllerLocate:Locate_SDK_Success").report();
                // locateStartTime is set just before startLoading, so this covers only the
                // location load itself.
                sdkCostTime = System.currentTimeMillis() - locateStartTime;

                StringBuilder logInfo = new StringBuilder();
                logInfo.append("PFAC_address-center_city"+":定位SDK正常返回，耗时：" + sdkCostTime);
                if (!isValidLocation(data)) {
                    logInfo.append(", 数据为null");
                } else {
                    String sourceFrom = "";
                    double gpsLat = 0.0, gpsLng = 0.0;
                    if(data.getExtras() != null){
                        sourceFrom = data.getExtras().getString("from");
                        gpsLat = data.getExtras().getDouble("gpslat");
                        gpsLng = data.getExtras().getDouble("gpslng");
                    }
                    logInfo.append(", " + data.getLatitude() + ":" + data.getLongitude() + ","
                            + "provider:" + data.getProvider() + ",accuracy:" + data.getAccuracy() + ","
                            + "from:" + sourceFrom + ",time:" + data.getTime()
                            + ",gpslatlng:"+gpsLat+","+gpsLng);
                }
                MetLog.log("PFAC_address-center_city","requestLocateCityId-logInfo:" + logInfo.toString(),true);

                // Set even for an invalid location, because the timer judges whether the load
                // returned, not whether the data is usable.
                locateSucceeded = true;
                SnifferProxy.getSniffer().normal("biz_city_controller","city_controller_locate_exception", "locate_sdk_success");
                // An invalid location ends the run: every queued callback gets onLocationFailed
                // and no address result follows.
                if (!isValidLocation(data)) {
                    UiThreadExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            dispatchLocation(null);
                            SnifferProxy.getSniffer().smell("biz_city_controller","city_controller_locate_data_exception","locate_data_fail", "定位SDK返回数据为空，定位耗时为："+sdkCostTime + "ms" + ",切换到定位失败线程耗时为："+ (System.currentTimeMillis() - locateStartTime - sdkCostTime));
                        }
                    });
                } else {
                    final long start = System.currentTimeMillis();
                    speedMeter.recordStep("CityControllerLocate:Change_UI_Thread_Start");//耗时统计
                    // Dispatch happens on the UI thread. Callbacks first receive the location and
                    // stay queued until an address result is dispatched, either straight from the
                    // extras or after a reverse geocode.
                    UiThreadExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            speedMeter.recordStep("CityControllerLocate:Change_UI_Thread_Success").report();
                            switchCostTime = System.currentTimeMillis() - start;
                            MetLog.log("PFAC_address-center_city","requestLocateCityId-定位数据正常，切换到定位成功线程耗时："+switchCostTime,true);
                            dispatchLocation(data);// 分发定位回调数据
                            SnifferProxy.getSniffer().normal("biz_city_controller","city_controller_locate_data_exception","locate_data_success");

                            Bundle extras = data.getExtras();
                            long cityid = extras != null ? extras.getLong("cityid_mt", -1L) : -1L;
                            // A location without a city id takes the geocoding path instead.
                            if (cityid != -1) {
                                setLocateCityId(cityid);
                                storeLocateTime(System.currentTimeMillis());
                                AddressResult addressResult = new AddressResult();
                                // The id is narrowed to int here because AddressResult stores it
                                // that way.
                                addressResult.setCityId((int) cityid);
                                addressResult.setCity(extras.getString("city"));
                                addressResult.setDistrict(extras.getString("district"));
                                addressResult.setDetail(extras.getString("detail"));
                                dispatchAddressResult(addressResult);// 分发逆地址解析回调数据
                                SnifferProxy.getSniffer().normal("biz_city_controller","city_controller_locate_data_exception","geo_success");
                            } else {
                                // The geocode request runs on its own thread, off the UI thread.
                                // Any exception is swallowed and leaves a null result, which is
                                // still dispatched so the queue is emptied and locating ends.
                                Jarvis.newThread("city_location", new Runnable() {
                                    @Override
                                    public void run() {
                                        speedMeter.recordStep("CityControllerLocate:Geo_Thread_Start");//耗时统计
                                        final long geoStart = System.currentTimeMillis();
                                        AddressResult addressResult = null;
                                        try {
                                            addressResult = new GeoCoderImplRetrofit().getAddress(data);
                                        } catch (Exception ignore) {//不处理，结果为空时按解析失败分发
                                        }
                                        final AddressResult addressResult4Notify = addressResult;
                                        UiThreadExecutor.getInstance().execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                speedMeter.recordStep("CityControllerLocate:Geo_Thread_Success").report();//耗时统计
                                                geoCostTime = System.currentTimeMillis() - geoStart;
                                                MetLog.log("PFAC_address-center_city","requestLocateCityId-定位数据没有城市信息，切换到逆地址解析结束线程耗时："+geoCostTime,true);
                                                // The located city id is stored only when geocoding
                                                // produced one. Dispatch runs either way:
                                                // AddressListeners get the result or null, and
                                                // LocationListeners get onStart for a null or -1
                                                // result.
                                                if (addressResult4Notify != null && addressResult4Notify.getCityId() != -1) {
                                                    setLocateCityId(addressResult4Notify.getCityId());
                                                    storeLocateTime(System.currentTimeMillis());
                                                }
                                                dispatchAddressResult(addressResult4Notify);
                                                if(addressResult4Notify != null){
                                                    SnifferProxy.getSniffer().normal("biz_city_controller","city_controller_locate_data_exception","geo_success");
                                                }else{
                                                    SnifferProxy.getSniffer().smell("biz_city_controller", "city_controller_locate_data_exception", "geo_fail", "定位数据没有城市信息，切换到逆地址解析结束线程耗时："+geoCostTime);
                                                }
                                                SnifferProxy.getSniffer().normal("CityController","city","run");
                                            }
                                        });
                                    }
                                }).start();
                            }
                        }
                    });
                }
            }
        });
        if (locateTimer != null) {
            locateTimer.start();
        }
        // Recorded immediately before startLoading so that sdkCostTime measures just the load.
        locateStartTime = System.currentTimeMillis();
        if(speedMeter == null){
            speedMeter = MetricsSpeedMeterTask.create("CityControllerLocateTask");
        }
        speedMeter.recordStep("CityControllerLocate:StartLoading");
        loader.startLoading();
    }

    /**
     * A zero on either axis counts as no fix. For example (0.0, 116.4) is rejected just like a
     * null location.
     */
    private boolean isValidLocation(MtLocation location) {
        return (location != null && location.getLatitude() != 0 && location.getLongitude() != 0);
    }


    /**
     * On failure the queue is copied and cleared under the lock, then callbacks run outside it, so
     * one that calls requestLocateCity starts a fresh locate. On success the queue is kept for the
     * address result, and lastLocation lets later joiners receive this fix immediately.
     */
    private void dispatchLocation(MtLocation location) {
        if (location == null) {
            List<LocationCallback> failed;
            synchronized (pendingCallbacks) {
                failed = new ArrayList<>(pendingCallbacks);
                pendingCallbacks.clear();
                locating = false;
            }
            for (LocationCallback callback : failed) {
                callback.onLocationFailed();
            }
        } else {
            for (LocationCallback callback : pendingCallbacks) {
                callback.onLocationChanged(location);
            }
            lastLocation = location;
        }
    }

    /**
     * 清空队列并结束定位状态，然后将逆地址解析结果分发给定位流程中的callback
     */
    private void dispatchAddressResult(AddressResult addressResult) {
        // AddressListener is tested first, so a callback implementing both interfaces gets only
        // onAddressResolved. For a LocationListener, onTimeout carries the city id and onStart
        // reports that none was found.
        // Clearing the queue and locating together is what lets the next request start a fresh
        // locate.
        List<LocationCallback> resolved;
        // Callbacks are invoked only after the lock is released, working on the snapshot taken
        // inside it.
        synchronized (pendingCallbacks) {
            resolved = new ArrayList<>(pendingCallbacks);
            pendingCallbacks.clear();
            locating = false;
        }
        for (LocationCallback callback : resolved) {
            if (callback instanceof AddressListener) {
                ((AddressListener) callback).onAddressResolved(addressResult);
            } else if (callback instanceof LocationListener) {
                if (addressResult == null || addressResult.getCityId() == -1L) {
                    ((LocationListener) callback).onStart();
                } else {
                    ((LocationListener) callback).onTimeout(addressResult.getCityId());
                }
            }
        }
    }

    /**
     * 保存新的locateCityId，发生变化时在主线程通知监听者
     */
    @SuppressWarnings("all")
    public void setLocateCityId(final long cityId) {
        // The old value is read before the write so the comparison uses the previous id. Listeners
        // are told only on a change: old 1 and new 10 gives onDelay(10), while old 10 and new 10
        // notifies nobody. Iterating a copy lets a listener add or remove itself during onDelay.
        final long orignalLocateCityId = getLocateCityId();
        storage.setLong("city_locate_city_id", cityId);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (callbacks) {
                    if (cityId != orignalLocateCityId) {
                        if (!CollectionUtils.isEmpty(callbacks)) {
                            List<TimeoutListener> temp = new ArrayList<>();
                            temp.addAll(callbacks);
                            for (TimeoutListener listener : temp) {
                                listener.onDelay(cityId);
                            }
                        }
                    }
                }
            }
        });
    }

    @SuppressWarnings("all")
    private void storeLocateTime(long locateTime) {
        // Epoch milliseconds of the moment a located city id was last stored by the locate paths.
        storage.setLong("city_locate_time", locateTime);
    }


    /**
     * 存储城市信息
     *
     * @param city City
     */
    public void saveCity(City city) {
        try {
            // If serialization throws, nothing is written and the previously stored JSON stays.
            storage.setString("city", Turbo.toJson(city));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取之前存储的City信息，异常和无效的情况下，返回空值
     *
     * @return City
     */
    public City loadCityFromStorage() {
        // A missing or empty entry gives null, and so does JSON that fails to parse.
        String cityStr = storage.getString("city", "");
        City city = null;
        if (!TextUtils.isEmpty(cityStr)) {
            try {
                city = (City) Turbo.fromJson(City.class, cityStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return city;
    }

    /**
     * 判断是否启用实验组逻辑，开启时城市缓存的写入放到串行线程执行，
     * 不阻塞主线程
     *
     * @return
     */
    public boolean isHornEnable() {
        // Computed once per process and kept in a static. It requires the "shiyanzu" strategy, an
        // available context and the main process. If the context is missing on the first call,
        // false is cached for good.
        if (hornEnabled == null) {
            hornEnabled = TextUtils.equals(getAddressStrategy(), "shiyanzu") &&
                    ContextHolder.getContext() != null &&
                    ProcessUtils.isMainProcess(ContextHolder.getContext());
        }
        MetLog.log("PFAC_address-center_city","isHornEnable-flag:"+hornEnabled,true);
        return hornEnabled;
    }

    /**
     * The configured strategy applies only when the device level is known (not -1) and not above
     * the configured level, which defaults to 10. Level 8 against 10 returns the strategy; level
     * 12, level -1 or no context returns "doudizu".
     */
    public static String getAddressStrategy() {
        String strategy = getPerfStrategy();//实验组or对照组
        MetLog.log("PFAC_address-center_city", "strategy :" + strategy, false);

        Context context = ContextHolder.getContext();
        if (context != null) {
            int deviceLevel = DeviceLevelUtil.getDeviceLevel(context);//设备性能等级

            if (deviceLevel != -1 && deviceLevel <= getPerfDeviceLevel())//设备等级不高于配置的档位时使用配置的策略
                return strategy;
        }
        return "doudizu";
    }

    /**
     * Any exception while reading the strategy stores "doudizu", so the storage is not read again.
     */
    private static String getPerfStrategy() {
        if (perfStrategy == null) {
            synchronized (CityController.class) {
                if (perfStrategy == null) {
                    try {
                        CIPStorageCenter cipStorageCenter = CIPStorageCenter.instance(ContextHolder.getContext(), "met_address_channel");
                        perfStrategy = (String) cipStorageCenter.getString("strategy", "doudizu");//不存在则默认在doudizu组
                    } catch (Exception e) {
                        MetLog.log("PFAC_address-center_city", "getPerfStrategy error: " + e.getMessage(),true);
                        perfStrategy = "doudizu";
                    }
                }
            }
        }
        return perfStrategy;
    }

    /**
     * Any exception while reading stores 10, so later calls reuse that value without touching
     * storage.
     */
    private static int getPerfDeviceLevel() {
        if (perfDeviceLevel == null) {
            synchronized (CityController.class) {
                if (perfDeviceLevel == null) {
                    try {
                        CIPStorageCenter cipStorageCenter = CIPStorageCenter.instance(ContextHolder.getContext(), "met_address_channel");
                        perfDeviceLevel = cipStorageCenter.getInteger("deviceLevel", 10);//默认为10
                    } catch (Exception e) {
                        MetLog.log("PFAC_address-center_city", "getPerfDevice error: " + e.getMessage(),true);
                        perfDeviceLevel = 10;
                    }
                }
            }
        }
        return perfDeviceLevel;
    }

}
