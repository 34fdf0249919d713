/*
 * Gathers quick location candidates and hands the best one to registered callbacks. The candidates
 * come from the system's last known GPS and network fixes, an SDK-held last location, and results
 * pushed in through onLocationResult. Each time a candidate arrives, every stored candidate is
 * ranked with SingleFusionRankerManager. init supplies the context and MasterLocator;
 * requestLocation then creates the worker handler and starts a round, and until that handler
 * exists, registering, unregistering and incoming results are dropped. Candidate handling, ranking
 * and delivery run as tasks on that single handler thread, while the cache lookups run on
 * short-lived threads that post back to it. Atomic timing fields record per-source delays for each
 * round and are copied into the extras given to callbacks and to getLocation.
 */
package com.meituan.android.common.locate.fusionlocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;

import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.fusionlocation.bean.FusionCandiPoint;
import com.meituan.android.common.locate.locator.FastGearsLocator;
import com.meituan.android.common.locate.platform.logs.FusionBabelWrapper;
import com.meituan.android.common.locate.provider.AppContextProvider;
import com.meituan.android.common.locate.reporter.FastLocationConfig2;
import com.meituan.android.common.locate.util.CoordinateUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.PrivacyLocationManager;
import com.sankuai.meituan.mapfoundation.threadcenter.ThreadCenter;
import com.sankuai.meituan.mapfoundation.threadcenter.ThreadCenterThread;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

public class FastLocationManager {

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile FastLocationManager instance;

    private Context context;
    private PrivacyLocationManager privacyLocationManager;
    /**
     * A single map reused for every delivery: notifyCallback refills it before each onLocation
     * call, so all callbacks receive this same instance.
     */
    private Map<String, String> fusionParams = new HashMap<>();
    /**
     * Timing fields hold milliseconds from startTime to a source's accepted point. The value is -1
     * when the source has not been seen in this round, and the negated checkValidity code when the
     * point failed the check, e.g. -3 for poor accuracy.
     */
    private volatile AtomicLong fastGearsTimeConsuming = new AtomicLong(-1l);
    private volatile AtomicLong masterNlpTimeConsuming = new AtomicLong(-1l);
    private volatile AtomicLong masterGearsTimeConsuming = new AtomicLong(-1l);
    private volatile AtomicLong masterGpsTimeConsuming = new AtomicLong(-1l);
    private volatile AtomicLong fromCacheTimeConsuming = new AtomicLong(-1l);
    private volatile AtomicLong fromMtCacheTimeConsuming = new AtomicLong(-1l);
    private volatile AtomicLong lastNlpTimeConsuming = new AtomicLong(-1l);
    private volatile AtomicLong lastGpsTimeConsuming = new AtomicLong(-1l);
    private volatile AtomicLong firstTimeConsuming = new AtomicLong(-1l);
    /**
     * Measured from the registerCallback timestamp rather than startTime; it is -2 when that
     * timestamp was 0.
     */
    private volatile AtomicLong firstTimeConsumingLoader = new AtomicLong(-1l);
    private volatile AtomicLong fusionTimeConsuming = new AtomicLong(-1l);
    private volatile AtomicLong initTimeConsuming = new AtomicLong(-1l);
    private volatile AtomicBoolean errorLocation = new AtomicBoolean();
    private volatile AtomicInteger errorLocationType = new AtomicInteger(-1);
    /**
     * Starts at 0, so addCallbackInternal replays nothing until a first allowed delivery has
     * happened.
     */
    private volatile AtomicLong lastFusionSuccessTime = new AtomicLong();
    /**
     * elapsedRealtime of the latest resetAndStart; it stays 0 before the first round.
     */
    private volatile AtomicLong startTime = new AtomicLong();
    private volatile AtomicBoolean cacheLocated = new AtomicBoolean();

    /**
     * Latest candidate per source type code; a new point of the same type replaces the old one.
     * Entries survive across rounds because resetAndStart does not clear the map. The SDK cache
     * from cacheTask and a type 1 result from onLocationResult share key 1.
     */
    private ConcurrentHashMap<Integer, FusionCandiPoint> candidatePoints = new ConcurrentHashMap<>();
    /**
     * Touched only on the handler thread: registerCallback and unregisterCallback run or post
     * there, and notifyCallbacks runs inside onCandidatePoint.
     */
    private List<FusionLocationCallback> callbacks = new ArrayList<>();
    private volatile Handler handler;
    /**
     * Last ranked selection, set whether or not isPointAllowed let it reach the callbacks;
     * getLocation returns it.
     */
    private volatile MtLocation latestLocation;
    /**
     * Written by registerCallback on the caller's thread and read in onCandidatePoint on the
     * handler thread.
     */
    private long externalStartTime;
    private MasterLocator masterLocator;

    public FastLocationManager() {
    }

    public static FastLocationManager getInstance() {
        if (instance == null) {
            synchronized (FastLocationManager.class) {
                if (instance == null) {
                    instance = new FastLocationManager();
                }
            }
        }
        return instance;
    }

    /**
     * Maps a source type code to the ranker's point kind: 2 to 5 are new fixes, 6 and 7 are system
     * caches, 1 is the SDK cache, and anything else is LAST_POINTS. For example, type 5 gives
     * NEW_POINT and type 9 gives LAST_POINTS.
     */
    private FusionCandiPoint.PointKind toPointKind(int type) {
        if (Arrays.asList(2, 3, 4, 5).contains(type)) {
            return FusionCandiPoint.PointKind.NEW_POINT;
        }
        if (Arrays.asList(6, 7).contains(type)) {
            return FusionCandiPoint.PointKind.SYS_CACHE;
        }
        if (Arrays.asList(1).contains(type)) {
            return FusionCandiPoint.PointKind.SDK_CACHE;
        }
        return FusionCandiPoint.PointKind.LAST_POINTS;
    }

    /**
     * Runs on the handler thread. It stores pt and ranks all stored candidates, then converts and
     * records the winner. The winner is delivered only when the incoming point passes
     * isPointAllowed, and first-result timings are updated. Apart from the early return below,
     * debugInfo is reported under QUICK-POSITION on every call.
     */
    private void onCandidatePoint(int type, final FusionCandiPoint pt, boolean updatePoint) {
        long logtime = System.currentTimeMillis();
        candidatePoints.put(type, pt);
        // Once a valid type 1 cache result sets cacheLocated, later points are still stored above
        // but are no longer ranked, reported or delivered until the next resetAndStart. The type 1
        // point itself still goes on, although applyLocation sets the flag before this runs.
        if (cacheLocated.get() && type != 1) {
            return;
        }
        ConcurrentHashMap<String, String> debugInfo = new ConcurrentHashMap<>();
        debugInfo.put("invokeTs", String.valueOf(logtime));
        debugInfo.put("refreshInvoke", String.valueOf(updatePoint));
        // rank
        final List<FusionCandiPoint> candidates = new ArrayList<>(candidatePoints.values());
        // Only points pushed through onLocationResult are passed as the update point; cache points
        // from the background tasks are ranked without one.
        final FusionCandiPoint updatePt = updatePoint ? pt : null;
        FusionCandiPoint selection =
                SingleFusionRankerManager.getInstance().rankCandidates(updatePt, candidates, logtime, debugInfo);
        putSelectionInfo(selection, debugInfo, logtime);
        if (selection != null && selection.location != null) {
            MtLocation location = selection.location;
            // Coordinate type 0 is converted on a new MtLocation built from the selection, so
            // selection.location, which stays in candidatePoints, is not handed to transform. The
            // coordinates before conversion are kept in the extras as gpslat and gpslng.
            if (location.getCoordinateType() == 0) {
                location = new MtLocation(selection.location);
                CoordinateUtils.transform(location, location.getLatitude(), location.getLongitude());
                Bundle extraData = location.getExtras();
                if (extraData == null) {
                    location.setExtras(new Bundle());
                    extraData = location.getExtras();
                }
                extraData.putDouble("gpslat", selection.location.getLatitude());
                extraData.putDouble("gpslng", selection.location.getLongitude());

            }
            latestLocation = location;

            // The filter judges pt, the point that triggered this call, and not the selection, so
            // whether anything is delivered depends on the incoming point even when the ranker
            // picked another candidate.
            if (isPointAllowed(pt, updatePoint, debugInfo)) {
                debugInfo.put("allow", String.valueOf(true));
                fusionTimeConsuming.set(SystemClock.elapsedRealtime() - startTime.get());
                // Callbacks receive the ranked selection, converted by CoordinateUtils above when
                // needed.
                notifyCallbacks(location);
                lastFusionSuccessTime.set(SystemClock.elapsedRealtime());
            } else {
                debugInfo.put("allow", String.valueOf(false));
            }

            // Set once per round, on the first ranked selection whether or not it was delivered;
            // resetAndStart restores -1.
            if (firstTimeConsuming.get() == -1l) {
                firstTimeConsuming.set(SystemClock.elapsedRealtime() - startTime.get());
            }


            if (firstTimeConsumingLoader.get() == -1l) {
                long tt;
                // externalStartTime stays 0 when registerCallback was never called or was given 0,
                // and -2 marks that case. For example, a registration with timestamp 10000 and a
                // first selection at 10350 give 350.
                if (externalStartTime == 0l) {
                    tt = -2l;
                } else {
                    tt = SystemClock.elapsedRealtime() - externalStartTime;
                }
                firstTimeConsumingLoader.set(tt);
            }
        } else {
            // The ranker gave no usable selection; the type that triggered this call is kept for
            // the extras.
            errorLocation.set(true);
            errorLocationType.set(type);
        }
        FusionBabelWrapper.getInstance().report(debugInfo, "QUICK-POSITION");
    }

    private void notifyCallbacks(MtLocation location) {
        for (int i = 0; i < callbacks.size(); ++i) {
            notifyCallback(callbacks.get(i), location);
        }
    }

    /**
     * Refreshes the shared fusionParams just before each delivery, so fusionTime_out is the delay
     * from startTime to this callback, e.g. 420 when the round began 420 ms ago. Null callbacks
     * are skipped.
     */
    private void notifyCallback(FusionLocationCallback cb, MtLocation location) {
        if (cb != null) {
            fillTimeConsuming(fusionParams);
            fusionParams.put("fusionTime_out", String.valueOf(SystemClock.elapsedRealtime() - startTime.get()));
            cb.onLocation(location, fusionParams);
        }
    }

    /**
     * 内部方法
     */
    private void addCallbackInternal(FusionLocationCallback cb) {
        // Null and already registered callbacks are ignored, so the list holds each callback at
        // most once.
        if (cb == null) {
            return;
        }
        if (callbacks.contains(cb)) {
            return;
        }
        // 最近100ms内有融合结果时立即回调
        MtLocation location = latestLocation;
        // For example, a delivery at 5000 and a registration at 5060 give 60 < 100, so the latest
        // location is replayed at once; a registration at 5150 waits for the next delivery.
        if ((SystemClock.elapsedRealtime() - lastFusionSuccessTime.get()) < 100
                && location != null) {
            notifyCallback(cb, location);
        }
        callbacks.add(cb);
    }

    /**
     * 内部方法
     */
    private void removeCallback(FusionLocationCallback cb) {
        // Unknown callbacks are ignored; remove drops the single entry that addCallbackInternal
        // can hold.
        if (!callbacks.contains(cb)) {
            return;
        }
        callbacks.remove(cb);
    }

    private FastGearsLocator locator;
    /**
     * Runs on its own thread each round and reads the system's last GPS fix, treating an exception
     * like having no fix. A fix that fails checkValidity stores the negated code in
     * lastGpsTimeConsuming. A valid fix is tagged system_cache and posted as type 6, ranked
     * without update-point status.
     */
    private Runnable systemGpsTask = new Runnable() {
        @Override
        public void run() {
            if (privacyLocationManager != null) {
                Location loc;
                try {
                    loc = privacyLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                } catch (Exception e) {
                    loc = null;
                }
                if (loc == null) {
                    return;
                }
                MtLocation mt = new MtLocation(loc);
                int reason = checkValidity(mt);
                if (reason != 0) {
                    lastGpsTimeConsuming.set(-reason);
                    return;
                }
                mt.setFrom("system_cache");
                lastGpsTimeConsuming.set(SystemClock.elapsedRealtime() - startTime.get());
                final FusionCandiPoint pt = new FusionCandiPoint(mt, FusionCandiPoint.PointKind.SYS_CACHE, mt.getFrom(), "fast");
                if (handler == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 6: 系统缓存的GPS位置
                        onCandidatePoint(6, pt, false);
                    }
                });

            }
        }
    };

    /**
     * Works like systemGpsTask but for the network provider, recording into lastNlpTimeConsuming
     * and posting as type 7.
     */
    private Runnable systemNlpTask = new Runnable() {
        @Override
        public void run() {
            if (privacyLocationManager != null) {
                Location loc;
                try {
                    loc = privacyLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                } catch (Exception e) {
                    loc = null;
                }
                if (loc == null) {
                    return;
                }
                MtLocation mt = new MtLocation(loc);
                int reason = checkValidity(mt);
                if (reason != 0) {
                    lastNlpTimeConsuming.set(-reason);
                    return;
                }
                mt.setFrom("system_cache");
                lastNlpTimeConsuming.set(SystemClock.elapsedRealtime() - startTime.get());
                final FusionCandiPoint pt = new FusionCandiPoint(mt, FusionCandiPoint.PointKind.SYS_CACHE, mt.getFrom(), "fast");
                if (handler == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 7: 系统缓存的网络位置
                        onCandidatePoint(7, pt, false);
                    }
                });
            }
        }
    };

    /**
     * Set by cacheTask on its first non-null read and never cleared in this class. Later rounds
     * therefore skip the SDK cache lookup, and fromMtCacheTimeConsuming stays -1 in them.
     */
    private MtLocation lastMtLocation;
    /**
     * Takes the MasterLocator's last location, tags it mt_cache and posts it as type 1 with the
     * SDK_CACHE kind. It does nothing when init was given no MasterLocator, and no timing is
     * recorded when the read returns null.
     */
    private Runnable cacheTask = new Runnable() {
        @Override
        public void run() {
            if (lastMtLocation == null && masterLocator != null) {
                lastMtLocation = masterLocator.getLastMtLocation();
                if (lastMtLocation != null) {
                    lastMtLocation.setFrom("mt_cache");
                    fromMtCacheTimeConsuming.set(SystemClock.elapsedRealtime() - startTime.get());
                    final FusionCandiPoint pt = new FusionCandiPoint(lastMtLocation, FusionCandiPoint.PointKind.SDK_CACHE, lastMtLocation.getFrom(), "fast");
                    if (handler == null) {
                        return;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // 1: SDK缓存位置
                            onCandidatePoint(1, pt, false);
                        }
                    });
                }
            }
        }
    };

    /**
     * 启动locator，获取系统缓存+cache
     */
    private void resetAndStart() {
        // Resets the per-round state. initTimeConsuming, lastFusionSuccessTime, latestLocation and
        // candidatePoints are kept across rounds.
        errorLocation.set(false);
        errorLocationType.set(-1);
        firstTimeConsumingLoader.set(-1l);
        fastGearsTimeConsuming.set(-1l);
        masterNlpTimeConsuming.set(-1l);
        masterGearsTimeConsuming.set(-1l);
        masterGpsTimeConsuming.set(-1l);
        fromCacheTimeConsuming.set(-1l);
        fromMtCacheTimeConsuming.set(-1l);
        lastNlpTimeConsuming.set(-1l);
        lastGpsTimeConsuming.set(-1l);
        firstTimeConsuming.set(-1l);
        fusionTimeConsuming.set(-1l);
        cacheLocated.set(false);
        // startTime must be set before the threads below start, because their timings subtract it.
        startTime.set(SystemClock.elapsedRealtime());
        // The three lookups run in parallel and each posts its result to the handler, so the order
        // in which they reach onCandidatePoint is not fixed.
        ThreadCenter.newThread(systemGpsTask, "get_system_last_gps_loc_thread").start();
        ThreadCenter.newThread(systemNlpTask, "get_system_last_nlp_loc_thread").start();
        ThreadCenter.newThread(cacheTask, "get_cached_location_loc_thread").start();
        // The FastGearsLocator is created once and restarted each round, but only while the config
        // enables it.
        if (FastLocationConfig2.getInstance(context).isOpenFastGears()) {
            if (locator == null) {
                locator = new FastGearsLocator(context);
            }
            locator.startLocate();
        }
    }

    /**
     * Validates a pushed result and records its timing by type: 1 cache, 2 gps, 3 gears, 4
     * network, 5 fast gears. A valid point stores the elapsed ms since startTime and, for types 1,
     * 2 and 4, a source label. An invalid point stores the negated reason and returns false, so
     * onLocationResult drops it. Types outside 1 to 5 skip both steps and return true. Only a
     * valid type 1 sets cacheLocated.
     */
    private boolean applyLocation(MtLocation location, int type) {
        boolean candiTaskComplete = true;
        int isLocValid = checkValidity(location);
        switch (type) {
            case 1: // cache
                if (isLocValid == 0) {
                    candiTaskComplete = true;
                    location.setFrom("cache");
                    cacheLocated.set(true);
                    fromCacheTimeConsuming.set(SystemClock.elapsedRealtime() - startTime.get());
                } else {
                    candiTaskComplete = false;
                    fromCacheTimeConsuming.set(-isLocValid);
                }
                break;
            case 5: // fast gears
                if (isLocValid == 0) {
                    candiTaskComplete = true;
                    fastGearsTimeConsuming.set(SystemClock.elapsedRealtime() - startTime.get());
                } else {
                    candiTaskComplete = false;
                    fastGearsTimeConsuming.set(-isLocValid);
                }
                break;
            case 4: // network
                if (isLocValid == 0) {
                    candiTaskComplete = true;
                    location.setFrom("network");
                    masterNlpTimeConsuming.set(SystemClock.elapsedRealtime() - startTime.get());
                } else {
                    candiTaskComplete = false;
                    masterNlpTimeConsuming.set(-isLocValid);
                }
                break;
            case 2: // gps
                if (isLocValid == 0) {
                    candiTaskComplete = true;
                    location.setProvider("mars");

                    location.setFrom("gps");
                    masterGpsTimeConsuming.set(SystemClock.elapsedRealtime() - startTime.get());
                } else {
                    candiTaskComplete = false;
                    masterGpsTimeConsuming.set(-isLocValid);
                }
                break;
            case 3: // gears
                if (isLocValid == 0) {
                    candiTaskComplete = true;
                    masterGearsTimeConsuming.set(SystemClock.elapsedRealtime() - startTime.get());
                } else {
                    candiTaskComplete = false;
                    masterGearsTimeConsuming.set(-isLocValid);
                }
                break;
            default:
                break;
        }

        return candiTaskComplete;
    }

    /**
     * Pushed points (updatePoint) are held to the fast-gears age and accuracy limits, and cache
     * points to the cache limits; every limit is inclusive. Age is wall-clock now minus the fix
     * time in ms. For example, a point 8000 ms old with accuracy 30 passes limits of 10000 and 50.
     * A null point or location is refused.
     */
    private boolean isPointAllowed(FusionCandiPoint pt, boolean updatePoint, ConcurrentHashMap<String, String> debugInfo) {
        if (pt == null || pt.location == null) {
            return false;
        }
        long timeDiff = System.currentTimeMillis() - pt.location.getTime();
        float accuracy = pt.location.getAccuracy();
        if (updatePoint) {
            return timeDiff <= FastLocationConfig2.getInstance(context).getFastGearsFilterAge() && accuracy <= FastLocationConfig2.getInstance(context).getFastGearsFilterAcc();
        }
        return timeDiff <= FastLocationConfig2.getInstance(context).getCacheFilterAge() && accuracy <= FastLocationConfig2.getInstance(context).getCacheFilterAcc();
    }

    /**
     * 校验缓存或者新的位置
     * 0 - valid
     * 1 - location null
     * 2 - latlng not ok
     * 3 - invalid accuracy
     *
     * @return 不合法的原因
     */
    private int checkValidity(MtLocation location) {
        // Only the exact pair (0, 0) is rejected as a bad coordinate.
        if (location == null) {
            LogUtils.log("isValid :location null");
            return 1;
        }
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        if (latitude == 0 && longitude == 0) {
            LogUtils.log("isValid :latitude is 0 or NAN and longitude is 0 or NAN");
            return 2;
        }
        // Accuracy must be strictly below the configured maximum, so an accuracy of 1000 against a
        // limit of 1000 returns 3.
        boolean isAccuracyValid = location.getAccuracy() < FastLocationConfig2.getInstance(AppContextProvider.getAppContext()).getLocationMaxAccuracy();
        if (!isAccuracyValid) {
            LogUtils.log("isValid :invalid accuracy");
        }
        return isAccuracyValid ? 0 : 3;
    }

    /**
     * Adds the selection to debugInfo as JSON, extended with kind, score, score detail and coord.
     * If toJson throws, the empty JSONObject created first is stored; if toJson returns null,
     * nothing is stored.
     */
    private void putSelectionInfo(FusionCandiPoint selection, ConcurrentHashMap<String, String> debugInfo, long invokeTs) {
        if (selection == null) {
            return;
        }
        JSONObject selStatus = new JSONObject();
        try {
            selStatus = LogUtils.toJson(selection.location, invokeTs);
            if (selStatus != null) {
                selStatus.put("pkind", selection.getKind());
                selStatus.put("score", selection.getScore());
                selStatus.put("scoreDetail", selection.getScoreDetail());
                selStatus.put("coord", selection.getCoord());
            }
        } catch (Exception e) {
            LogUtils.log("FastLocationManager::setSelectionBabel: " + e.getMessage());
        }
        if (selStatus != null) {
            debugInfo.put("selection", selStatus.toString());
        }
    }

    /**
     * Creates the privacy location manager and the single looper thread on the first call only;
     * later calls reuse them. The public methods check that handler before doing anything.
     */
    private void initProviders() {
        if (privacyLocationManager == null) {
            privacyLocationManager = Privacy.createLocationManager(context, "pt-c140c5921e4d3392");
        }
        if (handler == null) {
            ThreadCenterThread t = new ThreadCenterThread("fast_location_manager");
            t.start();
            handler = new Handler(t.getHandlerLooper());
        }
    }


    /**
     * Receives the delivered location plus the shared extras map of timings and error flags.
     */
    public static interface FusionLocationCallback {
        void onLocation(MtLocation location, Map<String, String> extras);
    }

    /**
     * Needs to run before requestLocation: the context feeds initProviders and the config lookups,
     * and masterLocator feeds cacheTask. It starts nothing by itself.
     */
    public void init(Context context, MasterLocator masterLocator) {
        this.context = context;
        this.masterLocator = masterLocator;

    }

    /**
     * Entry point for results from other sources, identified by type code; these are ignored until
     * requestLocation has created the handler. applyLocation validates and labels a new MtLocation
     * built from the argument on the handler thread. Only points that pass are ranked as update
     * points.
     */
    public void onLocationResult(final MtLocation location, final int type) {
        if (handler == null || location == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                MtLocation loc = new MtLocation(location);
                if (!applyLocation(loc, type)) {
                    return;
                }
                FusionCandiPoint pt = new FusionCandiPoint(loc, toPointKind(type), loc.getFrom(), "");
                onCandidatePoint(type, pt, true);
            }
        });
    }


    /**
     * Writes each timing and error field as a string. Timings may be -1 (not reached), -2 (loader
     * timing without a start timestamp) or a negated validity code.
     */
    private void fillTimeConsuming(Map<String, String> extras) {
        extras.put("fastGearsTimeConsuming", String.valueOf(fastGearsTimeConsuming.get()));
        extras.put("masterNlpTimeConsuming", String.valueOf(masterNlpTimeConsuming.get()));
        extras.put("masterGearsTimeConsuming", String.valueOf(masterGearsTimeConsuming.get()));
        extras.put("masterGpsTimeConsuming", String.valueOf(masterGpsTimeConsuming.get()));
        extras.put("fromCacheTimeConsuming", String.valueOf(fromCacheTimeConsuming.get()));
        extras.put("fromMtCacheTimeConsuming", String.valueOf(fromMtCacheTimeConsuming.get()));
        extras.put("lastNlpTimeConsuming", String.valueOf(lastNlpTimeConsuming.get()));
        extras.put("lastGpsTimeConsuming", String.valueOf(lastGpsTimeConsuming.get()));
        extras.put("firstTimeConsuming", String.valueOf(firstTimeConsuming.get()));
        extras.put("fusionTimeConsuming", String.valueOf(fusionTimeConsuming.get()));
        extras.put("initTimeConsuming", String.valueOf(initTimeConsuming.get()));
        extras.put("isErrorLocation", String.valueOf(errorLocation.get()));
        extras.put("errorLocationType", String.valueOf(errorLocationType.get()));
        extras.put("firstTimeConsumingLoader", String.valueOf(firstTimeConsumingLoader.get()));
    }

    /**
     * Removes the callback inline when already on the handler thread and otherwise posts the
     * removal, so the callback list stays on that thread; it does nothing before requestLocation.
     */
    public void unregisterCallback(final FusionLocationCallback callback) {
        if (handler == null) {
            return;
        }
        if (Thread.currentThread().getId() == handler.getLooper().getThread().getId()) {
            removeCallback(callback);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    removeCallback(callback);
                }
            });
        }
    }

    /**
     * externalStartTime is stored even when there is no handler yet and the callback is dropped.
     * Registration runs inline on the handler thread and is otherwise posted there.
     */
    public void registerCallback(final FusionLocationCallback callback, long startTs) {
        this.externalStartTime = startTs;
        if (handler == null) {
            return;
        }
        if (Thread.currentThread().getId() == handler.getLooper().getThread().getId()) {
            addCallbackInternal(callback);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    addCallbackInternal(callback);
                }
            });
        }
    }

    /**
     * Starts a round at most once per 1000 ms measured from startTime; before any round startTime
     * is 0, so the gap equals the time since boot.
     */
    public void requestLocation() {

        // For example, after a round started at 5000, a call at 5800 returns here and one at 6200
        // starts a new round. startTime moves only when resetAndStart runs, which may be after a
        // posted call returns.
        if (SystemClock.elapsedRealtime() - startTime.get() <= 1000) {
            return;
        }
        long startTS = SystemClock.elapsedRealtime();
        initProviders();
        if (handler != null) {
            if (Thread.currentThread().getId() == handler.getLooper().getThread().getId()) {
                resetAndStart();
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        resetAndStart();
                    }
                });
            }
        }
        // When called off the handler thread, resetAndStart is only posted, so this covers handler
        // setup and posting but not the round itself.
        initTimeConsuming.set(SystemClock.elapsedRealtime() - startTS);
    }

    /**
     * Returns the last ranked selection, or null before any; that selection may have failed the
     * delivery filter. extras, when given, is filled with the timing fields.
     */
    public MtLocation getLocation(Map<String, String> extras) {
        if (extras != null) {
            fillTimeConsuming(extras);
        }
        return latestLocation;
    }
}
