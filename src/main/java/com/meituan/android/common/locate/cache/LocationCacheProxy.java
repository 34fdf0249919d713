/*
 * Gives callers one entry point to the location cache held by LocationCacheManager and picks the
 * freshest last-known location. getLastCache compares the system's GPS and network fixes with a
 * supplied cached location, first by time and then by distance against the configured threshold.
 * It returns either that cache or a coordinate-fixed system fix. The timestamps taken along the
 * way, together with the three candidate locations, go to reportCompare, which logs and reports
 * them on a background thread when enabled. Failures inside that path fall back to returning the
 * supplied cache.
 */
package com.meituan.android.common.locate.cache;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.platform.babel.BabelReporter;
import com.meituan.android.common.locate.provider.AppContextProvider;
import com.meituan.android.common.locate.util.CoordinateUtils;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.PrivacyLocationManager;
import com.sankuai.meituan.mapfoundation.threadcenter.ThreadCenter;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class LocationCacheProxy {

    /**
     * Created lazily on the first getLastCache call and then reused; if creation yields null, it
     * is tried again on the next call.
     */
    private PrivacyLocationManager locationManager;

    private static volatile LocationCacheProxy instance;

    public static LocationCacheProxy getInstance() {
        if (instance == null) {
            synchronized (LocationCacheProxy.class) {
                if (instance == null) {
                    instance = new LocationCacheProxy();
                }
            }
        }
        return instance;
    }

    /**
     * 传入 context 进行初始化
     */
    public static void init(Context context) {
        // Only stores the context through AppContextProvider; it neither creates the singleton nor
        // loads config.
        AppContextProvider.setAppContext(context);
    }

    /**
     * 获取内存中的缓存的定位信息
     */
    public MtLocation getMemCache() {
        return LocationCacheManager.getInstance().getCachedLocation();
    }

    /**
     * With a bid, this may first request an automatic location update, then returns the memory
     * cache as read right after that request.
     */
    public MtLocation getMemCache(String bid) {
        return LocationCacheManager.getInstance().triggerAutoUpdateAndGet(bid);
    }
    /**
     * 获取内存中的缓存的定位信息
     */
    public MtLocation getCache() {
        return LocationCacheManager.getInstance().getCachedLocation();
    }

    // 按 bid 可能触发自动定位，并返回内存缓存
    public MtLocation getCache(String bid) {
        return LocationCacheManager.getInstance().triggerAutoUpdateAndGet(bid);
    }

    public MtLocation getLatestCache(Context context) {
        return LocationCacheManager.getInstance().getLatestCache(context);
    }

    /**
     * 从本地存储中更新内存缓存的定位信息
     */
    public void updateMemCacheFromLocal(Context context) {
        LocationCacheManager.getInstance().updateCacheFromLocal(context);
    }

    /**
     * 清理内存缓存的定位信息
     */
    public void clearMemCache() {
        LocationCacheManager.getInstance().clearCache();
    }

    /**
     * 获取内存中的缓存定位信息和系统定位信息中最新的一个
     */
    public MtLocation getLastCache(final String token,
                                   Context context, MtLocation mtLocationCache,
                                   String getLocFirstStart, String getLocFirstEnd,
                                   String loadSpStart, String loadSpEnd, String getLocSecondEnd) {
        // Starts as 2 for the system GPS fix; it becomes 3 when the network fix is chosen and 1
        // when the supplied cache wins.
        int resultSource = 2; // 1 业务SP缓存  2 系统SP缓存GPS  3 系统SP缓着NLP
        // Times are captured as millisecond strings only for the report sent below.
        String funStart = String.valueOf(System.currentTimeMillis());

        try {
            String initLocManager = String.valueOf(System.currentTimeMillis());

            if (locationManager == null) {
                locationManager = Privacy.createLocationManager(context, "pt-c140c5921e4d3392");

            }
            if (locationManager != null) {
                String getSysGps = String.valueOf(System.currentTimeMillis());
                Location GPS = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

                String getSysNlp = String.valueOf(System.currentTimeMillis());
                Location NLP = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                String compareStart = String.valueOf(System.currentTimeMillis());

                // 检查谁更新，先对比系统缓存
                Location sysLocation;
                // The network fix is chosen when GPS is missing or not later. For example, GPS at
                // 1000 ms and network at 1200 ms gives the network fix with source 3, and equal
                // times also pick network. If both fixes are null, sysLocation is null.
                if (GPS == null || NLP != null && GPS.getTime() <= NLP.getTime()) {
                    sysLocation = NLP;
                    resultSource = 3;
                } else {
                    sysLocation = GPS;
                }

                // 如果SP缓存录入时间更晚，接受自动定位缓存; 其它情况，如果距离足够近，接受自动定位缓存
                if (sysLocation != null) {
                    // With no supplied cache, the system fix is kept and the source stays 2 or 3.
                    if (mtLocationCache != null) {
                        // A strictly newer cache wins outright; equal times fall through to the
                        // distance test.
                        if (mtLocationCache.getTime() > sysLocation.getTime()) {
                            resultSource = 1;
                        } else {
                            // The system fix is wrapped and run through fixCoordinates before
                            // measuring, so the distance uses the same adjusted coordinates that
                            // would be returned.
                            MtLocation fixedLocation = new MtLocation(sysLocation);
                            CoordinateUtils.fixCoordinates(
                                    fixedLocation,
                                    fixedLocation.getLatitude(),
                                    fixedLocation.getLongitude());
                            // The cache also wins if it lies within the threshold, 100 by default.
                            // For example, points 80 apart with a threshold of 100 pick the cache,
                            // while points exactly 100 apart do not, because the test is strict.
                            if (LocationUtils.meterDistanceBetweenPoints(
                                    mtLocationCache.getLatitude(), mtLocationCache.getLongitude(),
                                    fixedLocation.getLatitude(),
                                    fixedLocation.getLongitude()) < LocationCacheManager.getInstance().getMaxDistanceThreshold()) {
                                resultSource = 1;
                            }
                        }
                    }
                } else {
                    // With no system fix at all, the supplied cache is returned, even when it is
                    // null.
                    resultSource = 1;
                }

                String funEnd = String.valueOf(System.currentTimeMillis());
                // Reporting happens before either return, so every comparison that gets this far
                // is recorded; the GPS and NLP fixes are wrapped in new MtLocation objects for the
                // report.
                getInstance().reportCompare(token, new MtLocation(GPS), new MtLocation(NLP), mtLocationCache, resultSource,
                        getLocFirstStart, getLocFirstEnd, loadSpStart, loadSpEnd, getLocSecondEnd,
                        funStart, initLocManager, getSysGps, getSysNlp, compareStart, funEnd);

                if (resultSource == 1) {
                    return mtLocationCache;
                }
                // The returned system fix gets the same fixCoordinates adjustment that the
                // distance test used.
                MtLocation result = new MtLocation(sysLocation);
                CoordinateUtils.fixCoordinates(
                        result,
                        result.getLatitude(),
                        result.getLongitude());
                return result;
            }
        } catch (Exception e) {
            //如果权限，或者sp取出问题，业务SP频率正常取告知上层
            LogUtils.log("LocationCacheProxy getLastCache Exception: " + e.getLocalizedMessage());
        }

        // Reached when no location manager could be obtained or an exception was caught; the
        // caller's cache is returned unchanged.
        return mtLocationCache;
    }

    // 根据 token 数据回流系统seq和业务seq关联数据
    private void reportCompare(final String token,
                               final MtLocation GPS,
                               final MtLocation NLP,
                               final MtLocation mtCache,
                               final int resultSource,
                               final String getLocFirstStart,
                               final String getLocFirstEnd,
                               final String loadSpStart,
                               final String loadSpEnd,
                               final String getLocSecondEnd,
                               final String funStart,
                               final String initLocManager,
                               final String getSysGps,
                               final String getSysNlp,
                               final String compareStart,
                               final String funEnd) {
        // Gated by enable_opt_babel_report from config, which is true by default; when it is off,
        // nothing is logged or reported.
        if (LocationCacheManager.getInstance().isEnableOptBabelReport()) {
            ThreadCenter.createThread(new Runnable() {
                @Override
                public void run() {
                    // Coordinates are fixed here on the background thread, on the MtLocation
                    // objects that getLastCache created for this report.
                    CoordinateUtils.fixCoordinates(GPS, GPS.getLatitude(), GPS.getLongitude());
                    CoordinateUtils.fixCoordinates(NLP, NLP.getLatitude(), NLP.getLongitude());

                    // The map pairs each timing checkpoint with its value, so one report can be
                    // matched to the caller's sequence through the token.
                    ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>();
                    map.put("token", token);
                    map.put("result", String.valueOf(resultSource));

                    map.put("getLocFirstStart", getLocFirstStart);
                    map.put("getLocFirstEnd", getLocFirstEnd);
                    map.put("loadSpStart", loadSpStart);
                    map.put("loadSpEnd", loadSpEnd);
                    map.put("getLocSecondEnd", getLocSecondEnd);
                    map.put("funStart", funStart);
                    map.put("initLocManager", initLocManager);
                    map.put("getSysGps", getSysGps);
                    map.put("getSysNlp", getSysNlp);
                    map.put("compareStart", compareStart);
                    map.put("funEnd", funEnd);

                    map.put("sysGps", locationToJson(GPS));
                    map.put("sysNlp", locationToJson(NLP));
                    map.put("mtCache", locationToJson(mtCache));
                    map.put("logType", "cacheOpt");

                    LogUtils.log("LocationCacheProxyTAG reportBabel opt cache " + map);
                    // Sent under the maplocatesdksnapshot event, tagged with logType cacheOpt.
                    BabelReporter.report("maplocatesdksnapshot", map);
                }
            }, "reportGeoMatchResult").start();
        }
    }

    /**
     * A null location gives an empty string, and a JSON failure is logged and also gives an empty
     * string.
     */
    private static String toJson(MtLocation location) {
        if(location == null){
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", location.getProvider());
            jsonObject.put("acc", location.getAccuracy());
            jsonObject.put("ts", location.getTime());
            jsonObject.put("lat", location.getLatitude());
            jsonObject.put("lng", location.getLongitude());
            return jsonObject.toString();
        } catch (Exception e) {
            LogUtils.log(e.getMessage());
        }
        return "";
    }

    public static String locationToJson(MtLocation loc) {
        return toJson(loc);
    }

    /**
     * Reports the enable_locate_cache switch, which is true unless config says otherwise.
     */
    public boolean isHornEnabled() {
        return LocationCacheManager.getInstance().isEnableCache();
    }

    public boolean isPermissionCheck() {
        return LocationCacheManager.getInstance().isPermissionCheck();
    }
}
