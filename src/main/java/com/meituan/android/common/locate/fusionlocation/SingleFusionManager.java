/*
 * Picks one best location for a single locate request, and works out how long the caller should
 * wait before taking an arriving point. init must run first, because it creates the privacy
 * location manager and the candidate list that every fusion call reuses. fuseLocationInfo passes
 * the incoming point to singleFusionSelect. That method gathers cached points from the system, the
 * SDK, the NLP locator and the last-points history, and rankCandidates then scores them against
 * the new point. Remembered provider locations stay in fields between calls, so each fusion
 * affects the next. computeFusionDelay is a separate entry point that turns provider, accuracy and
 * indoor score into a wait time.
 */
package com.meituan.android.common.locate.fusionlocation;

import android.content.Context;
import android.location.Location;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.android.common.locate.MasterLocatorFactoryImpl;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.MtLocationInfo;
import com.meituan.android.common.locate.controller.LastPointsController;
import com.meituan.android.common.locate.fusionlocation.bean.FusionCandiPoint;
import com.meituan.android.common.locate.geo.GeoRequester;
import com.meituan.android.common.locate.locator.NLPLocator;
import com.meituan.android.common.locate.model.LocatePoint;
import com.meituan.android.common.locate.provider.AppContextProvider;
import com.meituan.android.common.locate.provider.FingerprintAgeController;
import com.meituan.android.common.locate.provider.WifiInfoProvider;
import com.meituan.android.common.locate.reporter.SingleFusionConfig2;
import com.meituan.android.common.locate.util.GeoUtils;
import com.meituan.android.common.locate.util.LocatePointUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.wifi.WifiScanBatch;
import com.meituan.android.privacy.interfaces.PrivacyLocationManager;
import com.meituan.android.privacy.interfaces.Privacy;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Process-wide singleton; every public fusion method is synchronized on it, so the shared
 * candidate list and cache fields are touched by one fusion at a time.
 */
public class SingleFusionManager {

    /**
     * Volatile so the double-checked lazy creation in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile SingleFusionManager instance;
    /**
     * System last-known locations saved at the end of the previous fusion, reused instead of a
     * fresh lookup when the next new point comes from the same provider family.
     */
    private Location lastGpsLocation;
    private Location lastNetworkLocation;
    /**
     * Candidate sources filled by singleFusionSelect; they keep their previous values if
     * locationManager is null or a lookup throws, until clearCache resets them.
     */
    private Location systemGpsLocation;
    private Location systemNetworkLocation;
    private MtLocation sdkCachedLocation;
    private MtLocation networkCachedLocation;
    /**
     * Newest point of each of the three LastPointsController groups, rebuilt on every fusion.
     */
    private MtLocation lastPointsFirst;
    private MtLocation lastPointsSecond;
    private MtLocation lastPointsThird;

    private ArrayList<FusionCandiPoint> candidatePoints;    // 定位候选点列表
    private PrivacyLocationManager locationManager;
    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check stops two racing threads from both creating one.
     */
    public static SingleFusionManager getInstance() {
        if(instance == null){
            synchronized (SingleFusionManager.class){
                if(instance==null){
                    instance = new SingleFusionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before any fusion call: without it candidatePoints is null and singleFusionSelect
     * fails at its clear call. When the config enables it, a null-location fusion runs at once so
     * the remembered system locations are filled early.
     */
    public void init(Context context){
        locationManager = Privacy.createLocationManager(context, "pt-c140c5921e4d3392");
        candidatePoints = new ArrayList<>();
        if (SingleFusionConfig2.getInstance(context).isOpenEmptyExecute()) {
            fuseLocationInfo(null, 0, "init-fusion", false);
        }
    }

    /**
     * 计算融合定位点的delay。
     * 通过判断传入locationinfo，来计算融合延迟时长。
     *
     * @param locationinfo       传入定位点
     * @param nonEmptyFirstPoint 首个加载providerName
     * @param locateStartTime    定位起始时间
     * @param brandType          token
     * @param loaderTs           加载时间戳
     * @return 延迟时长
     */
    public synchronized long computeFusionDelay(MtLocation locationinfo, String nonEmptyFirstPoint, long locateStartTime, String brandType, long
            loaderTs) {
        long delayedTime = 0;

        ConcurrentHashMap<String, String> infos = new ConcurrentHashMap<>();

        long elapsedtime = SystemClock.elapsedRealtime();
        long sysTime = System.currentTimeMillis();

        infos.put("loaderTs", String.valueOf(loaderTs));
        infos.put("elapsed", String.valueOf(elapsedtime));
        infos.put("sysTime", String.valueOf(sysTime));

        // A null point returns 0 before any SINGLE-DELAY report is sent.
        if (locationinfo == null) {
            return 0;
        }

        // True when the arriving provider may cut short the wait for the first loaded one, e.g.
        // waiting on "network" and a "gps" point arrives gives true, so no delay.
        boolean isBreak = isCompatibleProviders(nonEmptyFirstPoint, locationinfo.getProvider());

        infos.put("firstProvider", String.valueOf(TextUtils.isEmpty(nonEmptyFirstPoint)));
        infos.put("isBreak", String.valueOf(isBreak));
        infos.put("waiting", nonEmptyFirstPoint == null ? "null" : nonEmptyFirstPoint);
        infos.put("coming", locationinfo.getProvider());
        infos.put("token", brandType);

        // 室内分阈值
        double thr = SingleFusionConfig2.getInstance(AppContextProvider.getAppContext()).getOutDoorScoreThr();

        // 如果来的定位点的作为第一个点，delayedtime =获取delay的值
        if (TextUtils.isEmpty(nonEmptyFirstPoint)) {
            infos.put("info", "not loaded, delay");
            // First point of the request: the full configured delay for its provider, with no time
            // subtracted.
            delayedTime = getDelayForProvider(locationinfo.getProvider(), locationinfo.getAccuracy(), (locationinfo.getIndoorScore() <= thr), brandType);
        }
        // 非首个定位点，同时该点和首个加载的点类型不同，不delay，直接返回
        else if (isBreak) {
            // 不delay
            infos.put("info", "loaded and break");
        }
        // 非首个定位点，同时与首个加载的点类型一样，计算delay
        else {
            // delayedtime 的计算 = 默认delay 值 - (当前时间 - 定位起始时间)
            long passed = SystemClock.elapsedRealtime() - locateStartTime;
            // Same-family point: the configured delay minus time already spent, e.g. a 2000 ms
            // delay with 800 ms passed gives 1200. Once passed exceeds the delay the result goes
            // negative.
            delayedTime = getDelayForProvider(locationinfo.getProvider(), locationinfo.getAccuracy(), (locationinfo.getIndoorScore() <= thr), brandType) - passed;
            infos.put("passed", String.valueOf(passed));
            infos.put("info", MessageFormat.format("loaded and not break, passed {0}, continue delaying {1}", passed, delayedTime));
        }

        infos.put("delayTs", String.valueOf(delayedTime));

        // Every non-null call is reported once, with whichever branch ran recorded under "info".
        com.meituan.android.common.locate.platform.logs.LocateLogReporter.getInstance().report(infos, "SINGLE-DELAY");

        return delayedTime;
    }

    /**
     * 根据加载到的locationInfo及缓存点情况，获取最优（当前认为最优）定位点
     *
     * @param locationInfo 传入定位点
     * @param loaderTs     加载时间戳
     * @param brandType    token
     * @return 返回封装的mtLocation对象
     */
    public synchronized MtLocationInfo fuseLocation(MtLocationInfo locationInfo, long loaderTs, String brandType) {
        // Entry for normal callbacks; always enables the reverse-geocode check in rankCandidates.
        return fuseLocationInfo(locationInfo, loaderTs, brandType,true);
    }

    /**
     * 根据加载到的locationInfo及缓存点情况，获取最优（当前认为最优）定位点
     *
     * @param locationInfo 传入定位点
     * @param loaderTs     加载时间戳
     * @param brandType    token
     * @param isMainThread 为false时跳过反地理校验
     *
     * @return 返回封装的mtLocation对象
     */
    public synchronized MtLocationInfo fuseLocationInfo(MtLocationInfo locationInfo, long loaderTs, String brandType,boolean isMainThread) {
        long elapsedtime = SystemClock.elapsedRealtime();
        long sysTime = System.currentTimeMillis();

        ConcurrentHashMap infos = new ConcurrentHashMap<>();

        infos.put("loaderTs", String.valueOf(loaderTs));
        infos.put("elapsed", String.valueOf(elapsedtime));
        infos.put("sysTime", String.valueOf(sysTime));

        infos.put("token", brandType);

        // 若locationInfo为空，直接返回空的locationinfo对象。
        if (locationInfo == null) {
            // Still runs selection so the cache fields and logs are refreshed, but the caller gets
            // an empty result whatever was selected.
            singleFusionSelect(null, infos,isMainThread);
            com.meituan.android.common.locate.platform.logs.LocateLogReporter.getInstance().report(infos, "SINGLE-FUSION");
            return new MtLocationInfo(null, false, 0, 0);
        }

        infos.put("locateUsage", String.valueOf(locationInfo.locationGotTime - locationInfo.locateStartTime));

        // 若传入的locationInfo对象已融合，但没有超时，不再融合。
        // 若融合了但是已超时，继续走逻辑。
        boolean fusioned = false;
        // The "fusioned" flag is set by singleFusionSelect on the chosen point, so a point
        // returned by an earlier fusion is recognised here.
        if (locationInfo.location != null && locationInfo.location.getExtras() != null) {
            fusioned = locationInfo.location.getExtras().getBoolean("fusioned");
        }
        infos.put("isFusioned", String.valueOf(fusioned));
        MtLocationInfo rst = locationInfo;
        // An already fused point is returned unchanged unless more than 30 s of elapsedRealtime
        // have passed since it was got; e.g. got 31 s ago means it is fused again.
        if (!fusioned || elapsedtime - locationInfo.locationGotTime > 30 * 1000) {
            // 未融合或已超时，进行融合
            FusionCandiPoint fusionCandiPoint = singleFusionSelect(locationInfo.location, infos,isMainThread);

            if (fusionCandiPoint != null) {
                // singleFusionSelect always puts "is_cache" into the winner's extras before
                // returning it, so this read has a bundle to use.
                boolean isCachePoint = fusionCandiPoint.location.getExtras().getBoolean("is_cache");
                // A cached winner gets a got-time back-dated by its age; a new point keeps the
                // caller's time.
                long locationGotTime = getPointElapsed(fusionCandiPoint, locationInfo.locationGotTime);
                infos.put("updateGotTime", (locationInfo.locationGotTime + "," + locationGotTime));
                rst = new MtLocationInfo(fusionCandiPoint.location, isCachePoint, locationInfo.locateStartTime, locationGotTime);
            }
        }

        infos.put("timeUsage", String.valueOf(SystemClock.elapsedRealtime() - elapsedtime));
        com.meituan.android.common.locate.platform.logs.LocateLogReporter.getInstance().report(infos, "SINGLE-FUSION");
        return rst;
    }

    /**
     * Turns one history group into a location, or returns null when the group is null or empty.
     */
    private MtLocation buildLocationFromPoints(LinkedList<LocatePoint> lspData) {
        if (lspData == null || lspData.isEmpty()) {
            return null;
        }
        // Sorts a copy, so the caller's LinkedList keeps its order.
        ArrayList<LocatePoint> emptyPointList = new ArrayList<>(lspData);
        LocatePointUtils.sortById(emptyPointList);

        if (emptyPointList.isEmpty()) {
            return null;
        }
        // Takes the last element after LocatePointUtils.sortById as the representative point.
        LocatePoint top = emptyPointList.get(emptyPointList.size() - 1);
        String provider;
        // Maps the source to a provider by substring, checked in order: a source containing "gps"
        // becomes "mars" even if it also contains "nlp"; anything matching neither becomes
        // "gears".
        if (top.source.contains("gps")) {
            provider = "mars";
        } else if (top.source.contains("nlp")) {
            provider = "network";
        } else {
            provider = "gears";
        }

        MtLocation location = new MtLocation(provider);
        location.setLatitude(top.latitude);
        location.setLongitude(top.longitude);
        // The point's id is stored as the fix time, so scorePoint measures age from it.
        location.setTime(top.id);
        location.setAccuracy(top.accuracy);
        location.setAltitude(top.altitude);
        location.setSpeed(top.speed);
        return location;
    }

    // 函数功能：选择最好的定位点
    private FusionCandiPoint singleFusionSelect(MtLocation newLoc, ConcurrentHashMap<String, String> infos,boolean callbackCheckLoc) {
        // Builds the candidate list from all cache sources, ranks it with the new point, records
        // the remembered system locations for the next call, and tags the winner with "fusioned"
        // and "is_cache".
        long elapsed = SystemClock.elapsedRealtime();
        infos.put("fusionOn", newLoc != null ? newLoc.getProvider() : "null");
        try{
            if(locationManager!=null){
                // For a gps or mars new point, the gps location saved by the previous fusion is
                // used if present; otherwise the system is asked. The network line below works the
                // same way for network or nlp points.
                systemGpsLocation = newLoc != null && ("mars".equals(newLoc.getProvider()) || "gps".equals(newLoc.getProvider()))
                        && lastGpsLocation != null ? lastGpsLocation : locationManager.getLastKnownLocation("gps");
                systemNetworkLocation = newLoc != null && ("network".equals(newLoc.getProvider()) || "nlp".equals(newLoc.getProvider()))
                        && lastNetworkLocation != null ? lastNetworkLocation: locationManager.getLastKnownLocation("network");
                sdkCachedLocation = MasterLocatorFactoryImpl.getMasterLocator().getLastMtLocation();
                networkCachedLocation = NLPLocator.getInstance(AppContextProvider.getAppContext()).getCachedLocation();
            }
            long elapsedGetCache = SystemClock.elapsedRealtime();
            infos.put("getCacheUsage", String.valueOf(elapsedGetCache - elapsed));

            //最近三组定位点，作为候选点
            lastPointsFirst = buildLocationFromPoints(LastPointsController.getInstance().getFirstPoints());
            lastPointsSecond = buildLocationFromPoints(LastPointsController.getInstance().getSecondPoints());
            lastPointsThird = buildLocationFromPoints(LastPointsController.getInstance().getThirdPoints());

            long lspUsage = SystemClock.elapsedRealtime() - elapsedGetCache;
            infos.put("getLspUsage", String.valueOf(lspUsage));
        }catch (Exception e){
            // A failed lookup is only logged; fusion goes on with whatever the fields already
            // hold.
            LogUtils.log("SingleFusionRankerManager::singleFusionSelect: exception when get cache points" + e.getMessage());
        }

        // The list is reused between calls, so it must be emptied before this round's candidates
        // are added.
        candidatePoints.clear();

        // SDK缓存的定位点
        if (sdkCachedLocation != null) {
            // Adding order decides ties: rankCandidates keeps the first candidate with the top
            // score.
            candidatePoints.add(new FusionCandiPoint(sdkCachedLocation, FusionCandiPoint.PointKind.SDK_CACHE, sdkCachedLocation.getFrom(), "singleFusion"));
        }
        // 系统缓存的gps定位点
        if (systemGpsLocation != null) {
            candidatePoints.add(new FusionCandiPoint(new MtLocation(systemGpsLocation), FusionCandiPoint.PointKind.SYS_CACHE, "system_cache", "singleFusion"));
        }
        // 系统缓存的network定位点
        if (systemNetworkLocation != null) {
            candidatePoints.add(new FusionCandiPoint(new MtLocation(systemNetworkLocation), FusionCandiPoint.PointKind.SYS_CACHE, "system_cache", "singleFusion"));
        }
        // 最近的定位点
        if (lastPointsFirst != null) {
            candidatePoints.add(new FusionCandiPoint(lastPointsFirst, FusionCandiPoint.PointKind.LAST_POINTS, "last_points", ""));
        }
        if (lastPointsSecond != null) {
            candidatePoints.add(new FusionCandiPoint(lastPointsSecond, FusionCandiPoint.PointKind.LAST_POINTS, "last_points", ""));
        }
        if (lastPointsThird != null) {
            candidatePoints.add(new FusionCandiPoint(lastPointsThird, FusionCandiPoint.PointKind.LAST_POINTS, "last_points", ""));
        }
        // NLP缓存点
        if (networkCachedLocation != null) {
            candidatePoints.add(new FusionCandiPoint(networkCachedLocation, FusionCandiPoint.PointKind.SDK_CACHE, "network", ""));
        }

        // 定位点排序
        long sysTime = System.currentTimeMillis();
        FusionCandiPoint newPoint;
        FusionCandiPoint rstPoint;
        // The new point is kept out of candidatePoints and scored on its own in rankCandidates.
        newPoint = newLoc != null ? new FusionCandiPoint(newLoc, FusionCandiPoint.PointKind.NEW_POINT, newLoc.getFrom(), "") : null;

        // Nothing to rank: returns null, and fuseLocationInfo then keeps the original location.
        if(newPoint == null && candidatePoints.isEmpty()){
            return null;
        }

        // Never null here: with candidates present some point wins, since every score exceeds
        // Integer.MIN_VALUE, and with none the new point is returned.
        rstPoint = rankCandidates(newPoint, candidatePoints, sysTime, infos,callbackCheckLoc);
        infos.put("rankUsage", String.valueOf(System.currentTimeMillis() - sysTime));

        // candidates、selection的存储
        inflateBabelInfo(newPoint, rstPoint, infos, sysTime);

        // 区分哪个渠道的定位点，然后更新
        if (newLoc != null) {
            // After a gps point a fresh system gps location is saved and the network one used this
            // round is kept; a network point mirrors this, and a null point keeps both values from
            // this round.
            if ("mars".equals(newLoc.getProvider()) || "gps".equals(newLoc.getProvider())) {
                lastGpsLocation = locationManager.getLastKnownLocation("gps");
                lastNetworkLocation = systemNetworkLocation;
            }
            if ("network".equals(newLoc.getProvider()) || "nlp".equals(newLoc.getProvider())) {
                lastNetworkLocation = locationManager.getLastKnownLocation("network");
                lastGpsLocation = systemGpsLocation;
            }
        } else {
            lastGpsLocation = systemGpsLocation;
            lastNetworkLocation = systemNetworkLocation;
        }

        if (rstPoint.location.getExtras() == null) {
            rstPoint.location.setExtras(new Bundle());
        }

        Bundle bundle = rstPoint.location.getExtras();
        bundle.putBoolean("fusioned", true);
        // Stale means no new point, or a new point whose fix time is more than 30 s before
        // sysTime; e.g. 45 s old gives true.
        boolean isCachePoint = newLoc == null || ((sysTime - newLoc.getTime()) / 1000.0f > 30.0f);
        bundle.putBoolean("is_cache", isCachePoint);

        infos.put("isCachePoint", String.valueOf(isCachePoint));

        return rstPoint;
    }

    // 函数功能：对定位点排序，选择优选定位点
    private FusionCandiPoint rankCandidates(FusionCandiPoint newPoint, ArrayList<FusionCandiPoint> candidatePoints, long sysTime, ConcurrentHashMap<String, String> infos,boolean callbackCheckLoc) {
        // 1. 将候选定位点进行综合打分
        WifiScanBatch wifiBatch = WifiInfoProvider.getInstance(AppContextProvider.getAppContext()).getScanBatch();
        // Wi-Fi scan features: the freshest fingerprint age, skipping the connected BSSID, feeds
        // the age penalty. Mean age and RSSI stats are only logged.
        WifiInfo curConnected = WifiInfoProvider.getInstance(AppContextProvider.getAppContext()).getConnectionInfo();

        ArrayList<Double> ages = new ArrayList<>();
        ArrayList<Double> rssis = new ArrayList<>();

        double meanAge = 0;
        double rssiMin = 0;
        double rssiMax = 0;
        double rssiMean = 0;
        double rssiStd = 0;

        // 获取 age, rssi 的值
        int minWifiAge = Integer.MAX_VALUE;

        // The connected access point still counts toward the age and RSSI lists, but not toward
        // minWifiAge.
        for (ScanResult out : wifiBatch.getScanResults()) {
            int age = FingerprintAgeController.getInstance().getAge(out, wifiBatch.getScanTime());

            if (curConnected == null || !out.BSSID.equals(curConnected.getBSSID())) {
                if (age < minWifiAge) {
                    minWifiAge = age;
                }
            }

            ages.add((double) (age));
            rssis.add((double) (out.level));
        }
        // With no scan results, or only the connected AP, minWifiAge falls back to 0, so no Wi-Fi
        // age penalty is added.
        if (minWifiAge == Integer.MAX_VALUE) {
            minWifiAge = 0;
        }
        infos.put("wifiCnt", String.valueOf(rssis.size()));

        // The feature entries are skipped entirely when there are no scan results.
        if (!rssis.isEmpty()) {
            meanAge = com.meituan.android.common.locate.fusionlocation.utils.FusionUtils.formatDouble(computeMean(ages));
            rssiMax = Collections.max(rssis);
            rssiMin = Collections.min(rssis);
            rssiMean = computeMean(rssis);
            rssiStd = computeStdDev(rssis);

            infos.put("minWifiAge", String.valueOf(minWifiAge));
            infos.put("meanAge", String.valueOf(meanAge));
            infos.put("rssiFeat", rssiMin + "," + rssiMax + "," + rssiMean + "," + rssiStd);
        }

        long elapsed = System.currentTimeMillis() - sysTime;
        infos.put("calFeatUsage", String.valueOf(elapsed));

        // 原生device定位，若精度小于60， age<6s，则优选，后续不再判别。
        if (newPoint != null && "gears".equals(newPoint.location.getProvider())) {
            // Shortcut: a new gears point with accuracy at most 60 and a freshest Wi-Fi age under
            // 6000 ms wins without scoring the candidates.
            float accuracy = newPoint.location.getAccuracy();
            if (accuracy <= 60 && minWifiAge < 6000) {
                infos.put("rankMethod", "gears high confidence");
                return newPoint;
            }
        }

        // Strict greater-than keeps the earliest candidate on equal scores.
        int maxScore = Integer.MIN_VALUE;
        FusionCandiPoint argmaxPt = null;
        for (FusionCandiPoint pt : candidatePoints) {
            int score = scorePoint(pt, sysTime, minWifiAge);
            if (score > maxScore) {
                maxScore = score;
                argmaxPt = pt;
            }
        }
        // Gives the winner an extras bundle so the reverse-geocode call and later flag writes have
        // one.
        if (argmaxPt != null && argmaxPt.location.getExtras() == null) {
            argmaxPt.location.setExtras(new Bundle());
        }

        // 2. 优选最大打分的定位点
        if (newPoint != null) {
            // 找不到打分最高点，直接用原点
            if (argmaxPt == null) {
                // No candidates at all, so the new point is the only choice.
                infos.put("rankMethod", "selection null");
                return newPoint;
            }
            // 原点的score已经最高
            if (scorePoint(newPoint, sysTime, minWifiAge) >= maxScore) {
                // The new point wins ties with the best candidate, since the check is >=.
                infos.put("rankMethod", "entry higher score");
                return newPoint;
            }
            double lat = argmaxPt.location.getLatitude();
            double lon = argmaxPt.location.getLongitude();
            // A candidate only replaces the new point when it is both higher scored and at least
            // 50 away, as measured by GeoUtils.getDistance.
            double dist = GeoUtils.getDistance(newPoint.location.getLatitude(), newPoint.location.getLongitude(), lat, lon);
            infos.put("dist", String.valueOf(FusionCandiPoint.round(dist)));
            // 打分最高的点同原点距离小于50,依然优选原点
            if (dist < 50) {
                infos.put("rankMethod", "tiny dist");
                return newPoint;
            }

            // 打分最高的点同原点距离大于50，用最高点做反地理解析，若失败，采用原点
            if(callbackCheckLoc) {
                // Only when callbackCheckLoc is true (fuseLocation); the init path with false
                // skips this check and takes the far candidate directly.
                int regeoFlag = GeoRequester.getInstance().checkAndGetReGeoLocation(argmaxPt.location, argmaxPt.location.getExtras(), AppContextProvider.getAppContext(), false);
                infos.put("regeoType", String.valueOf(regeoFlag));

                // If the reverse-geocode result still needs a request, the far candidate is
                // rejected and the new point kept.
                if (GeoRequester.getInstance().needsGeoRequest(regeoFlag, true)) {
                    infos.put("rankMethod", "regeo fail");
                    return newPoint;
                }

                if (argmaxPt.location.getMtAddress() != null) {
                    infos.put("regeoDetail", argmaxPt.location.getMtAddress().getFormattedDetail());
                }
            }
        }

        // 采用打分最高的点
        infos.put("rankMethod", "final selection");
        // Also reached with no new point, returning the best candidate.
        return argmaxPt;
    }

    /**
     * Scores a point as the sum of kind, provider, accuracy and time parts from FusionCandiPoint,
     * clipped at 0, or -1 if any part is the -404 "not found" value; the parts are saved on the
     * point for logging.
     */
    private int scorePoint(FusionCandiPoint pt, long sysTime, int minWifiAge) {
        int ptype = 0;
        float age = 0;
        int timediff = 0;
        int acc = 0;
        int prov = 0;

        // 供给penalty age的渠道
        String[] penaltyAgeTypes = new String[]{"gears", "network", "nlp"};
        // Only these providers get the freshest Wi-Fi age added to their age. The value is
        // converted to seconds, before the point age in seconds is added.
        if (Arrays.asList(penaltyAgeTypes).contains(pt.getProvider())) {
            // E.g. a "gears" point with minWifiAge 4000 ms, 10 s old, gets age 4 + 10 = 14 s.
            age += minWifiAge / 1000.0f;
        }

        // 定位点距今的时长（秒）
        age += (sysTime - pt.location.getTime()) / 1000.0f;

        // Accuracy and time parts are looked up per provider, so the same age can score
        // differently for each provider.
        acc = FusionCandiPoint.accuracyScore(pt.getProvider(), pt.location.getAccuracy());
        timediff = FusionCandiPoint.timeScore(pt.getProvider(), age);

        Integer ptypeScore = FusionCandiPoint.pointKindScores.get(pt.getPointKind());
        Integer provScore = FusionCandiPoint.providerScores.get(pt.getProvider());
        ptype = ptypeScore != null ? ptypeScore : -404;
        prov = provScore != null ? provScore : -404;
        pt.setScoreDetail(new int[]{ptype, prov, acc, timediff});
        // 任一分项无效（-404）时总分记为-1
        int score = (acc == -404 || timediff == -404 || ptype == -404 || prov == -404) ? -1 : Math.max(ptype + prov + acc + timediff, 0);
        // -1 still beats Integer.MIN_VALUE in rankCandidates, so an unscorable point can win if it
        // is the only one.
        if (score == -1) {
            LogUtils.log("SingleFusionRankerManager::scorePoint: SCORE NOT FOUND due to invalid ptype, score detail: "
                    + pt.getScoreDetail() + "; point info: " + pt.getPointKind() + "#" + pt.getProvider() + "#"
                    + pt.location.getAccuracy() + "#" + age);
        }
        pt.setScore(score);
        return pt.getScore();
    }

    /**
     * Serialises the new point, each candidate and the winner with their kind, score, score parts
     * and coordinates into infos for the fusion report.
     */
    private void inflateBabelInfo(FusionCandiPoint newPoint, FusionCandiPoint selPoint, ConcurrentHashMap<String, String> infos, long sysTime) {
        // 存储候选定位点、选择定位点信息
        JSONArray candidates = new JSONArray();
        JSONObject selection = new JSONObject();

        try {
            // 候选点详细及综合打分
            JSONObject newpt = newPoint != null ? LogUtils.locationToJson(newPoint.location, sysTime) : null;
            // A point that locationToJson turns into null is left out of the list.
            if (newpt != null) {
                newpt.put("pkind", newPoint.getPointKind());
                newpt.put("score", newPoint.getScore());
                newpt.put("scoreDetail", newPoint.getScoreDetail());
                newpt.put("coord", newPoint.getCoord());
                candidates.put(newpt);
            }
            for (FusionCandiPoint candi : candidatePoints) {
                JSONObject entry = LogUtils.locationToJson(candi.location, sysTime);
                if (entry != null) {
                    entry.put("pkind", candi.getPointKind());
                    entry.put("score", candi.getScore());
                    entry.put("scoreDetail", candi.getScoreDetail());
                    entry.put("coord", candi.getCoord());
                    candidates.put(entry);
                }
            }

            // 优选点详细信息
            selection = LogUtils.locationToJson(selPoint.location, sysTime);
            // If an exception comes before this assignment, selection stays the empty object and
            // "{}" is reported.
            if (selection != null) {
                selection.put("pkind", selPoint.getPointKind());
                selection.put("score", selPoint.getScore());
                selection.put("scoreDetail", selPoint.getScoreDetail());
                selection.put("coord", selPoint.getCoord());
            }
        } catch (Exception e) {
            LogUtils.log("SingleFusionRankerManager::inflateBabelInfo: " + e.getMessage());
        }

        // Runs even after an exception, so a partly filled candidate array is still reported.
        infos.put("candidates", candidates.toString());
        if (selection != null) {
            infos.put("selection", selection.toString());
        }
    }

    /**
     * Returns an elapsedRealtime-based got-time. A new point keeps the caller's value; others are
     * back-dated by wall-clock age, e.g. a fix 5000 ms old at elapsed 100000 gives 95000.
     */
    private long getPointElapsed(FusionCandiPoint candiPoint, long elapsedTime) {
        // 若为新点，直接返回
        if (FusionCandiPoint.PointKind.NEW_POINT.equals(candiPoint.getPointKind())) {
            return elapsedTime;
        }
        // 使用定位时间戳，计算真实gotTime
        long gpsTimeOff = (System.currentTimeMillis() - candiPoint.location.getTime());
        // Mixes the wall clock and elapsedRealtime, so a change of the device clock shifts the
        // result.
        long elapsed = SystemClock.elapsedRealtime() - gpsTimeOff;
        return elapsed;
    }

    /**
     * 判断来到的定位点是否可打断对首个加载点的等待（为true时不再delay）。
     *
     * @param provide1 首个加载的provider
     * @param provide2 来到的provider
     * @return 是否打断
     */
    private boolean isCompatibleProviders(String provide1, String provide2) {
        // Only these pairs break the wait: network/nlp by gears, gps or mars; gears by gps or
        // mars; gps/mars by gears. Any other first provider, including null, never breaks.
        if ("network".equals(provide1) || "nlp".equals(provide1)) {
            String[] temp = new String[]{"gears", "gps", "mars"};
            return Arrays.asList(temp).contains(provide2);
        } else if ("gears".equals(provide1)) {
            return "gps".equals(provide2) || "mars".equals(provide2);
        } else if ("gps".equals(provide1) || "mars".equals(provide1)) {
            return "gears".equals(provide2);
        } else {
            return false;
        }
    }

    /**
     * 获取不同provider类型的延迟默认值
     *
     * @param provider    传入的provider类型
     * @param accuracy    定位精度
     * @param indoorScore 室内分是否不高于阈值
     * @param id          token
     * @return 返回该定位点当前需要延迟的值
     */
    private static long getDelayForProvider(String provider, float accuracy, boolean indoorScore, String id) {
        // Provider names outside the listed cases get no delay.
        switch (provider) {
            case "gps":
            case "mars":
                // gps and mars wait the configured gps delay only when the indoor flag is false,
                // meaning the indoor score is above the threshold.
                return ((!indoorScore) ? SingleFusionConfig2.getInstance(AppContextProvider.getAppContext()).getGpsDelay(id):0);

            case "gears":
            case "network":
            case "nlp":
                // gears, network and nlp wait the configured gears delay only when the indoor flag
                // is true and accuracy is at least the configured outdoor wait accuracy.
                return (indoorScore && accuracy >= SingleFusionConfig2.getInstance(AppContextProvider.getAppContext()).getOutDoorWaitAcc()
                        ? SingleFusionConfig2.getInstance(AppContextProvider.getAppContext()).getGearsDelay(id) : 0);

            default:
                return 0;
        }
    }

    /**
     * Arithmetic mean rounded by FusionCandiPoint.round; 0 for null or empty input.
     */
    private double computeMean(ArrayList<Double> data) {
        if (data == null || data.isEmpty()) {
            return 0;
        }
        double mean = 0;
        for (Double one : data) {
            mean += one;
        }
        return FusionCandiPoint.round(mean / data.size());
    }

    /**
     * Population standard deviation, dividing by n rather than n-1; e.g. -50 and -70 give mean -60
     * and deviation 10.
     */
    private double computeStdDev(ArrayList<Double> data) {
        if (data == null || data.isEmpty()) {
            return 0;
        }
        double ret = 0;
        // Uses the already rounded mean, so the result can differ slightly from an unrounded
        // computation.
        double mean = computeMean(data);
        for (Double one : data) {
            ret += Math.pow(one - mean, 2);
        }
        return FusionCandiPoint.round(Math.sqrt(ret / data.size()));
    }

    /**
     * Resets the remembered system locations and the SDK cache, so the next fusion queries the
     * system again. networkCachedLocation and the last-points fields are kept, though the next
     * successful fusion refreshes them.
     */
    public void clearCache(){
        lastNetworkLocation = null;
        lastGpsLocation = null;
        systemGpsLocation = null;
        systemNetworkLocation = null;
        sdkCachedLocation = null;
    }

}
