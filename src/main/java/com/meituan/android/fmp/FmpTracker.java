/*
 * Collects page load timings and sends them as tagged metrics through MetricMonitor. init must run
 * first, because report reads the config, context, catId and device tags it stores. recordPageTime
 * and recordVerificationTime each fill the one shared PageMetrics and then call report. report
 * sends only once an FMP time exists and, when isVerification is set, only once a first-screen
 * time exists too. recordRoute builds the route history that cold-start reporting sends as a tag.
 */
package com.meituan.android.fmp;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.dianping.monitor.EnvironmentInfo;
import com.dianping.monitor.impl.MetricMonitor;
import com.meituan.android.fmp.bean.PageMetrics;
import com.meituan.android.fmp.horn.HornFmpConfig;
import com.meituan.android.fmp.utils.FmpUtils;
import com.meituan.metrics.util.TimeUtil;

import java.util.Collections;
import java.util.LinkedList;

public final class FmpTracker {
    private static FmpTracker instance;
    private FmpConfig config;
    private Context appContext;
    private int catId;
    private String appVersion;
    private String model;
    private String osVersion;
    /**
     * Static and set in init from FmpUtils.shouldReport; when false, every metric key gets the
     * "_TEST" suffix.
     */
    private static boolean isProduction = true;
    private int routeCount;
    /**
     * Process start time, read on the first cold-start report and then cached; 0 means not yet
     * read.
     */
    private long coldStartTime = 0;
    private PageMetrics metrics = new PageMetrics();
    private boolean isVerification = false;

    private String getFmpKey() {
        return "FMP_Android" + (isProduction ? "" : "_TEST");
    }

    private String getFmpRateKey() {
        return "FMP_Rate_Android" + (isProduction ? "" : "_TEST");
    }

    private String getFmpVerificationKey() {
        return "FMP_VERIFICATION_Android" + (isProduction ? "" : "_TEST");
    }

    private String getColdStartKey() {
        return "ColdStart_Android" + (isProduction ? "" : "_TEST");
    }


    /**
     * Model spaces become underscores, so "Pixel 7" is tagged as "Pixel_7".
     */
    public void init(FmpConfig config) {
        this.config = config;
        this.appContext = config.getContext().getApplicationContext();
        this.catId = config.getCatId();
        this.appVersion = EnvironmentInfo.getAppVersion(appContext) + "";
        this.model = EnvironmentInfo.getDeviceModel().replace(' ', '_');
        this.osVersion = EnvironmentInfo.getOsVersion();
        isProduction = FmpUtils.shouldReport(config);
    }

    /**
     * Lazy singleton with no synchronization, so it relies on being called from one thread.
     */
    public static FmpTracker getInstance() {

        if (instance == null) {
            instance = new FmpTracker();
        }
        return instance;
    }


    /**
     * Clears the page metrics and the verification flag, but keeps routeCount and the cached
     * cold-start time.
     */
    public void reset() {
        metrics.reset();
        isVerification = false;
    }

    /**
     * The fmpType argument is stored in pageUrl and reported as the FMPTestTerminateType tag.
     */
    public void recordPageTime(Activity activity, String fmpType,
                               Float fmpTime) {
        PageFillRateMonitor.getInstance();
        metrics.pageName = activity.getClass().getName();
        metrics.pageTag = FmpUtils.getNetworkType(activity);
        metrics.pageUrl = fmpType;
        metrics.pageType = FmpUtils.getPageType(metrics.pageName);
        metrics.fmpTime = fmpTime;
        Log.d("fmpTime", metrics.pageName + ":" + fmpTime);
        report();
    }

    public void recordVerificationTime(float fstime) {
        metrics.firstScreenTime = fstime;
        Log.d("fmpTimeVerification", metrics.pageName + ":" + fstime);
        report();
    }

    private void report() {
        // Without an FMP time nothing is sent, so a verification time recorded first waits for
        // recordPageTime.
        if (metrics == null || !metrics.hasFmpTime()) return;

        if (!metrics.hasFirstScreenTime() && isVerification) {
            return;
        }

        MetricMonitor metricMonitor = new MetricMonitor(catId, appContext, config.getUUid());
        metricMonitor.addTag("appVersion", appVersion);
        metricMonitor.addTag("model", model);
        metricMonitor.addTag("osVersion", osVersion);
        metricMonitor.addTag("page", metrics.pageName);
        metricMonitor.addTag("networkType", metrics.pageTag);
        metricMonitor.addTag("FMPTestTerminateType", metrics.pageUrl);
        metricMonitor.addTag("pageType", metrics.pageType);
        metricMonitor.addTag("locatedCityName", config.getLocationCityName());
        // Only FMP values inside (0, 8000) are sent; the rate key gets 1 below 1000. For example,
        // 750 gives 1, 1500 gives 0, and 9000 sends neither value.
        if (metrics.fmpTime < 8000 && metrics.fmpTime > 0) {
            metricMonitor.addValues(getFmpKey(), new LinkedList<>(Collections.singleton(metrics.fmpTime)));
            metricMonitor.addValues(getFmpRateKey(), new LinkedList<>(Collections.singleton(metrics.fmpTime < 1000 ? 1f : 0f)));
            if (isVerification) {
                metricMonitor.addValues(getFmpVerificationKey(), new LinkedList<>(Collections.singleton(metrics.firstScreenTime)));
            }
        }

        // Cold-start values are sent only while fewer than five routes are recorded and both Horn
        // flags are on.
        if ((routeCount < 5) && HornFmpConfig.sdkEnable && HornFmpConfig.coldStartEnable) {
            if (coldStartTime == 0L) {
                coldStartTime = TimeUtil.processStartElapsedTimeMillis();
            }
            metricMonitor.addTag("historyRoutes", metrics.sessionId);
            // This local shadows the field, which holds the cached process start. For example,
            // fmpTime 800 plus startElapsedTime 5000 minus a start of 4000 gives 1800, which is
            // kept because it lies inside (0, 20000).
            float coldStartTime = (metrics.fmpTime + PageFillRateMonitor.getInstance().startElapsedTime) - this.coldStartTime;
            if (coldStartTime < 20000 && coldStartTime > 0) {
                Log.d("fmpColdStartTime", metrics.sessionId + coldStartTime);
                metricMonitor.addValues(getColdStartKey(), new LinkedList<>(Collections.singleton(coldStartTime)));
            }
        }

        metricMonitor.send();

    }

    public void recordRoute(String route) {
        // Adds the route to sessionId using the current count, then increments routeCount, which
        // in turn ends cold-start reporting after five routes.
        metrics.sessionId = FmpUtils.buildPageKey(metrics.sessionId, routeCount, route);
        routeCount++;
    }

}
