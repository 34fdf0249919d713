/*
 * Times how long a drive session takes to get its first valid location and reports that time as a
 * metric. markStart records the start on the elapsed-realtime clock. setGeoResult may store a geo
 * time and type while the session is waiting. The first valid location passed to
 * onLocationReceived ends the wait and hands copies of the values to a new thread, which reports
 * them through CatMonitorService. Later locations are ignored until reset and then markStart open
 * a new session.
 */
package com.meituan.android.common.locate.locator;

import android.os.Build;
import android.os.SystemClock;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.platform.logs.CatMonitorService;
import com.meituan.android.common.locate.provider.AppContextProvider;
import com.meituan.android.common.locate.provider.LocationInfoProvider;
import com.meituan.android.common.locate.util.GsonProvider;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.sankuai.meituan.mapfoundation.threadcenter.ThreadCenter;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DriveTimeMonitor {

    private volatile long startTime;
    private volatile boolean started;
    private volatile boolean waiting;
    /**
     * geoTime and geoType are not cleared by reset or markStart, so a session that never calls
     * setGeoResult reports the values left by an earlier one, or 0 if none was ever set.
     */
    private volatile long geoTime;
    private volatile int geoType;


    /**
     * Builds the tag map shared by every metric of one report. reportDriveData adds to it in
     * place, so it must be a fresh mutable map each time.
     */
    private Map<String, String> buildReportParams(String provider, String from, long startTime) {

        Map<String, String> params = new HashMap<>();
        params.put("from", from);
        params.put("provider", provider);
        params.put("driveStartTime", String.valueOf(startTime));
        int sdkversion = Build.VERSION.SDK_INT;
        params.put("sdkversion", String.valueOf(sdkversion));
        params.put("appversion",
                LocationInfoProvider.getInstance(AppContextProvider.getAppContext()).appVersion);
        return params;
    }

    /**
     * Only "mars" and "gears" providers produce metrics, and any other provider reports nothing.
     * firstConsuming is in milliseconds: a start at 10000 and a fix at 13500 give 3500, sent as
     * 3500.0.
     */
    private void reportDriveData(String provider, String from, long firstConsuming, long tempGeoTime, int tempGeoType, long startTime) {

        Map<String, String> tags = buildReportParams(provider, from, startTime);
        Map<String, Float> fields;
        switch (provider) {
            case "mars":
                fields = Collections.singletonMap("LocateFirstGpsTimeConsuming", firstConsuming * 1.0F);
                CatMonitorService.getInstance().report(tags, fields);

                // geotype is added only after the first-fix metric has been sent, so only the
                // geo-time metric carries this tag.
                tags.put("geotype", String.valueOf(tempGeoType));
                fields = Collections.singletonMap("LocateGeoTimeConsuming", tempGeoTime * 1.0F);
                CatMonitorService.getInstance().report(tags, fields);

                LogUtils.log("DriveDataMonitoring " + GsonProvider.getGson().toJson(tags) + " firstConsuming:" + firstConsuming + " tempGeoTime:" + tempGeoTime);
                break;
            case "gears":
                fields = Collections.singletonMap("LocateFirstGearsTimeConsuming", firstConsuming * 1.0F);
                CatMonitorService.getInstance().report(tags, fields);
                LogUtils.log("DriveDataMonitoring " + GsonProvider.getGson().toJson(tags) + " firstConsuming:" + firstConsuming);
                break;
            default:
                break;
        }
    }

    /**
     * A second call while a session is started is ignored, so the first start time wins until
     * reset.
     */
    public synchronized void markStart() {
        if (this.started) {
            return;
        }
        this.startTime = SystemClock.elapsedRealtime();
        this.waiting = true;
        this.started = true;
    }

    /**
     * Geo values count only while a started session is still waiting for its first location.
     */
    public synchronized void setGeoResult(long second, int type) {
        if (!this.waiting || !this.started) {
            return;
        }

        this.geoTime = second;
        this.geoType = type;
    }

    public synchronized void onLocationReceived(MtLocation location) {

        if (!this.waiting || !this.started) {
            return;
        }

        if (!LocationUtils.isValidLatLon(location)) {
            return;
        }

        // Clearing waiting here makes only the first valid location of a session get reported.
        this.waiting = false;
        final String provider = location.getProvider();
        final String from = location.getFrom();
        // The fields are copied to locals so the reporting thread sees this session's values even
        // if markStart or setGeoResult runs again before the thread does.
        final long startTime = this.startTime;
        final long elapsed = SystemClock.elapsedRealtime() - startTime;
        final long geoTime = this.geoTime;
        final int geoType = this.geoType;
        ThreadCenter.newThread(new Runnable() {
            @Override
            public void run() {
                reportDriveData(provider, from, elapsed, geoTime, geoType, startTime);
            }

        }, "DriveDataMonitoring_thread").start();
    }

    /**
     * Only started is cleared. waiting stays as it was until the next markStart sets it again.
     */
    public synchronized void reset() {
        this.started = false;
    }
}
