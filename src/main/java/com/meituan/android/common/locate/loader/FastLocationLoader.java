/*
 * Delivers an early fused location once per request and collects statistics about it. The
 * constructor decides from the strategy or from `FastLocationConfig2` whether fast location is on,
 * and may request a location from `FastLocationManager` right away. `start3` registers this object
 * as a callback and schedules a timeout task. Whichever comes first, `onLocation` or the timeout,
 * obtains a location and passes it through `enrichLocation` (optional reverse geocoding) to
 * `deliverLocation`, which hands it to `MtLocationLoader`. Every step writes into the shared
 * `params` map, which `reportLocation` sends to `StatReporter`.
 */
package com.meituan.android.common.locate.loader;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.fusionlocation.FastLocationManager;
import com.meituan.android.common.locate.geo.GeoRequester;
import com.meituan.android.common.locate.loader.strategy.Instant;
import com.meituan.android.common.locate.model.AOI;
import com.meituan.android.common.locate.model.MTAddress;
import com.meituan.android.common.locate.model.POI;
import com.meituan.android.common.locate.platform.logs.LocationLogger;
import com.meituan.android.common.locate.platform.logs.StatReporter;
import com.meituan.android.common.locate.reporter.FastLocationConfig2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FastLocationLoader implements FastLocationManager.FusionLocationCallback {
    private Context context;
    private MtLocationLoader locationLoader;
    private LocationStrategy strategy;
    private String businessId;
    private String privacyToken;
    private long startTime;
    private Handler dispatchHandler;
    private Handler fallbackHandler;
    private boolean fastLocationEnabled;
    private boolean fusionEnabled;
    private boolean needAddress;
    /**
     * Set by `deliverLocation` and cleared by `start3`; `fetchLocation` and the posted callback
     * task check it so a later location is not delivered again. It is volatile because it is read
     * both by callers of `fetchLocation` and on the handler threads.
     */
    private volatile boolean locationDelivered;
    /**
     * Statistics for the current request, written by the public methods and by tasks on the
     * handler threads, then sent as a whole by `reportLocation`.
     */
    private Map<String, String> params = new HashMap<String, String>();

    /**
     * Process-wide flag. It is false only for the first `reportLocation` with fast location on, so
     * later reports carry `isHotStart=true`.
     */
    private static boolean hotStarted = false;

    private long locationTimeout;

    public FastLocationLoader(Context context, MtLocationLoader adopter, Handler dispatchHandler, Handler fallbackHandler) {
        this.context = context;
        this.locationLoader = adopter;
        strategy = adopter.getAdopter();
        businessId = strategy.getBusinessId();
        privacyToken = strategy.getPrivacyToken();
        locationTimeout = strategy.getLocationTimeout();
        this.dispatchHandler = dispatchHandler;
        this.fallbackHandler = fallbackHandler;
        needAddress = strategy.isNeedAddress();
        // A strategy that forces fast location wins. Otherwise the config decides by matching the
        // privacy token, or the business id when the token is empty.
        if (strategy.isOpenFastLocation()){
            fastLocationEnabled = strategy.isOpenFastLocation();
            LocationLogger.log("强制开启快速定位");
        } else{
            fastLocationEnabled = FastLocationConfig2.getInstance(context).isPrivacyTokenMatched(TextUtils.isEmpty(privacyToken) ? businessId : privacyToken);
        }
        fusionEnabled = FastLocationConfig2.getInstance(context).isAdvanceGetCache();
        // With both flags on, the request is made here so the cache can fill before `start3`.
        // Otherwise `startFastLocationTimeout` makes the request.
        if (fastLocationEnabled && fusionEnabled) {
            FastLocationManager.getInstance().requestLocation();
        }
    }

    /**
     * A location that already has an address skips geocoding. Otherwise reverse geocoding runs
     * synchronously on the calling thread when an address is needed or the config forces it, and
     * its duration and error type are recorded before delivery.
     */
    private void enrichLocation(MtLocation mtLocation) {
        if(mtLocation.getMtAddress() != null){
            params.put("is_no_need_geo", String.valueOf(true));
        }else{
            Bundle extra = mtLocation.getExtras();
            // Make sure an extras bundle exists before `GeoRequester` is given one to fill.
            if (extra == null) {
                mtLocation.setExtras(new Bundle());
                extra = mtLocation.getExtras();
            }
            params.put("isForceGeo", String.valueOf(needAddress));
            if (needAddress || FastLocationConfig2.getInstance(context).isForceReGeo()) {
                long geoStartTime = SystemClock.elapsedRealtime();
                int errorType = GeoRequester.getInstance().checkAndGetReGeoLocation(mtLocation, extra, context, false);
                params.put("geo_time_consuming", String.valueOf(SystemClock.elapsedRealtime() - geoStartTime));
                params.put("geo_error_type", String.valueOf(errorType));
            }
        }
        deliverLocation(mtLocation);
    }

    /**
     * A positive delay goes through `postDelayed`. Zero or negative runs at the front of the
     * queue, ahead of pending work. The fallback handler is used when `dispatchHandler` is null,
     * when it rejects the post, or when touching its looper throws. A dead dispatch thread is only
     * logged.
     */
    private void postTask(Runnable task, long delayTime) {
        if (delayTime > 0) {
            if (dispatchHandler != null) {
                try {
                    if (dispatchHandler.getLooper().getThread().isAlive()) {
                        if (!dispatchHandler.postDelayed(task, delayTime)) {
                            fallbackHandler.postDelayed(task, delayTime);
                        }
                    } else {
                        LocationLogger.logWithLevel("mDispatchWorker dead", 1);
                    }
                    // Returns after the dead-thread log too, so in that case the fallback handler
                    // is not tried.
                    return;
                } catch (Exception e) {
                    // fall back to the backup handler below
                }
            }
            fallbackHandler.postDelayed(task, delayTime);
        } else {
            if (dispatchHandler != null) {
                try {
                    if (dispatchHandler.getLooper().getThread().isAlive()) {
                        if (!dispatchHandler.postAtFrontOfQueue(task)) {
                            fallbackHandler.postAtFrontOfQueue(task);
                        }
                    } else {
                        LocationLogger.logWithLevel("mDispatchWorker dead", 1);
                    }
                    return;
                } catch (Exception e) {
                    // fall back to the backup handler below
                }
            }
            fallbackHandler.postAtFrontOfQueue(task);
        }
    }

    /**
     * Flattens the location into a JSON string for stats; only the first POI and first AOI are
     * included. If a `put` throws `JSONException`, the fields added so far are still returned.
     */
    private String buildLocationJson(MtLocation mtLocation, long outTime, long startTs) {
        if (mtLocation == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("latitude", mtLocation.getLatitude());
            jsonObject.put("longitude", mtLocation.getLongitude());
            jsonObject.put("acc", mtLocation.getAccuracy());
            jsonObject.put("provider", mtLocation.getProvider());
            // `from` is written only when extras exist.
            if (mtLocation.getExtras() != null) {
                jsonObject.put("from", mtLocation.getFrom());
            }
            jsonObject.put("get_time", mtLocation.getTime());
            jsonObject.put("outTime", outTime);
            jsonObject.put("start_ts", startTs);
            MTAddress mtAddress = mtLocation.getMtAddress();
            if (mtAddress != null) {
                jsonObject.put("getDetail", mtAddress.getDetail());
            }
            List<POI> poiList = mtLocation.getPoiList();
            if (poiList != null && !poiList.isEmpty()) {
                POI poi = poiList.get(0);
                if (poi != null) {
                    jsonObject.put("poiId", String.valueOf(poi.getId()));
                    jsonObject.put("weight", String.valueOf(poi.getWeight()));
                    jsonObject.put("buildingId", poi.getBuildingId());
                    jsonObject.put("aoiId", poi.getPId());
                }
            }
            List<AOI> aois = mtLocation.getAoiList();
            if (aois != null && !aois.isEmpty()){
                AOI aoi = aois.get(0);
                if (aoi != null) {
                    jsonObject.put("rgcAoiId", String.valueOf(aoi.getId()));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private void startFastLocationTimeout() {
        if (!fastLocationEnabled) {
            return;
        }
        // If the constructor did not already request a location, request it now. The map is
        // cleared first, which drops stats left from an earlier run.
        if (!fusionEnabled) {
            params.clear();
            FastLocationManager.getInstance().requestLocation();
        }
        Runnable timeOutTask = new Runnable() {
            @Override
            public void run() {
                params.put("is_fast_time_out", String.valueOf(true));
                fetchLocation(false);
            }
        };
        // Remaining wait is the configured timeout minus the time already spent since `startTime`.
        // For example, a 500 ms timeout with `startTime` 1000 and now 1200 gives 300 ms. With now
        // 1600 it gives -100, so the task runs at once at the front of the queue.
        long timeToFastTimeOut = FastLocationConfig2.getInstance(context).getFastTimeOut() + startTime - System.currentTimeMillis();
        params.put("delayTime", String.valueOf(timeToFastTimeOut));
        postTask(timeOutTask, timeToFastTimeOut);
    }

    /**
     * The delivered flag is set even when the config blocks sending, so a blocked location still
     * stops later attempts.
     */
    private void deliverLocation(MtLocation mtLocation) {
        if (locationDelivered) {
            return;
        }
        locationDelivered = true;
        // Scene 1 marks a fast location; `reportLocation` uses it to choose the `fastLocation`
        // key.
        mtLocation.setLocationScene(1);
        if (FastLocationConfig2.getInstance(context).isSendOut()) {
            // The second argument is false only for `Instant` strategies.
            locationLoader.dispatchLocation(mtLocation, !(strategy instanceof Instant));
        }
    }

    /**
     * Takes the cached fast location, if any, and delivers it once.
     * @return the location, or null if fast location is off, already delivered or unavailable
     */
    public MtLocation fetchLocation(boolean isLoader) {
        if(!fastLocationEnabled || locationDelivered){
            return null;
        }
        // Clear the result markers of a previous attempt so the stats describe only this one.
        params.remove("error");
        params.remove("isLoader");
        MtLocation mtLocation;
        try {
            // `getLocation` receives `params` and may add its own entries.
            mtLocation = FastLocationManager.getInstance().getLocation(params);
        }catch (Exception e){
            // Code 3 records that the lookup threw; code 5 below records that it returned null.
            params.put("error","3");
            return null;
        }
        if(mtLocation != null){
            params.put("is_time_out", String.valueOf(true));
            params.put("isLoader", String.valueOf(isLoader));
            // Once a cached location is taken, the callback is no longer needed.
            FastLocationManager.getInstance().unregisterCallback(this);
            enrichLocation(mtLocation);
        }else {
            params.put("error","5");
        }
        return mtLocation;
    }

    public void stopListening() {
        FastLocationManager.getInstance().unregisterCallback(this);
    }


    /**
     * `startTime` must be wall-clock milliseconds, because the timeout compares it with
     * `System.currentTimeMillis()`.
     */
    public void start3(long startTime) {
        this.startTime = startTime;
        locationDelivered = false;
        if(fastLocationEnabled) {
            FastLocationManager.getInstance().registerCallback(this, startTime);
            startFastLocationTimeout();
        }
    }

    /**
     * Runs only with fast location on. Whether `mtLocation` carries scene 1 decides whether it is
     * stored under `fastLocation` or `location`, and then all accumulated params are sent.
     */
    public void reportLocation(MtLocation mtLocation, long outTime, long startTs) {
        if (fastLocationEnabled){
            params.put("isHotStart",String.valueOf(hotStarted));
            hotStarted = true;
            if (mtLocation.getLocationScene() != 1) {
                params.put("location", buildLocationJson(mtLocation, outTime, startTs));
            }else {
                params.put("fastLocation", buildLocationJson(mtLocation, outTime, startTs));
            }
            params.put("biz_name",businessId);
            params.put("privacy_token", privacyToken);
            // `decisionId` falls back to an empty string only when `strategy` is null.
            String decisionId = strategy != null ? strategy.getDecisionId() : "";
            params.put("decisionId", decisionId);
            StatReporter.report(params);
        }
    }

    @Override
    public void onLocation(final MtLocation mtLocation, Map<String, String> extra) {
        if (mtLocation == null) {
            return;
        }
        // The callback's extra map is merged into the stats on the dispatch thread when the task runs.
        final Map<String, String> extraCopy = new HashMap<String, String>(extra);
        // A delay of 0 puts the task at the front of the dispatch queue. The callback is
        // unregistered right after posting, so later callbacks are not handled.
        postTask(new Runnable() {
            @Override
            public void run() {
                // Extras are merged even when a location was already delivered, so the stats still
                // include them.
                params.putAll(extraCopy);
                if (locationDelivered) {
                    return;
                }
                params.remove("error");
                params.remove("isLoader");
                MtLocation mtLocationClone;
                try {
                    // Work on a copy so geocoding and `setLocationScene` do not change the
                    // manager's object. A failed copy is recorded as error 3.
                    mtLocationClone = new MtLocation(mtLocation);
                } catch (Exception e) {
                    params.put("error", "3");
                    return;
                }
                enrichLocation(mtLocationClone);
            }
        }, 0);
        FastLocationManager.getInstance().unregisterCallback(this);
    }

}
