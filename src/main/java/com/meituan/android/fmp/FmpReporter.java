/*
 * Collects FMP data for the current activity into one shared FmpData and passes it to an m
 * instance as tags and metric values. init must run first to capture the config, application
 * context and device fields. recordRoute appends routes to the data. recordFmpTime and
 * recordVerificationTime fill in the timing fields, and each then calls report. report adds each
 * key and value through a(key, value), adds the FMP, rate, optional verification and cold-start
 * values only when they pass range checks, then calls a(). reset clears the per-page data before
 * the next page.
 */
package com.meituan.android.fmp;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.dianping.monitor.impl.m;
import com.dianping.monitor.EnvironmentInfoAlias;
import com.meituan.android.fmp.bean.FmpData;
import com.meituan.android.fmp.horn.HornFmpConfig;
import com.meituan.android.fmp.utils.FmpUtils;
import com.meituan.metrics.util.TimeUtil;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.Collections;
import java.util.LinkedList;

public final class FmpReporter {

    private static final String FMP_METRIC_NAME = "FMP_Android";
    private static final String FMP_RATE_METRIC_NAME = "FMP_Rate_Android";
    private static final String FMP_VERIFICATION_METRIC_NAME = "FMP_VERIFICATION_Android";
    private static final String COLD_START_METRIC_NAME = "ColdStart_Android";
    private static final String FMP_TEST_KEY = "_TEST";

    private static final String FMP_TIME = "fmpTime";
    private static final String FMP_TIME_VERIFICATION = "fmpTimeVerification";
    private static final String FMP_COLD_START_TIME = "fmpColdStartTime";

    private static final String APP_VERSION = "appVersion";
    private static final String MODEL = "model";
    private static final String OS_VERSION = "osVersion";
    private static final String REPORT_PAGE = "page";
    private static final String NETWORK_TYPE = "networkType";
    private static final String TERMINATE_TYPE = "FMPTestTerminateType";
    private static final String PAGE_TYPE = "pageType";
    private static final String LOCATED_CITY_NAME = "locatedCityName";
    private static final String HISTORY_ROUTES = "historyRoutes";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Defaults to true, so every metric name carries the _TEST suffix until init sets it from
     * FmpUtils.shouldReport.
     */
    private static boolean isTest = true;
    private static FmpReporter instance;
    private Context context;
    private FmpConfig config;
    private int catId;
    private String appVersion;
    private String model;
    private String osVersion;
    /**
     * Counts recordRoute calls. reset leaves it alone, so once five routes are recorded the
     * history and cold-start block in report stops running.
     */
    private int routeIndex;
    /**
     * Zero means the process start time has not been read yet. report fills it once and reuses it
     * after that.
     */
    private long processStartTime = 0;
    private FmpData fmpData;
    private boolean verification;

    public FmpReporter() {
        fmpData = new FmpData();
        verification = false;
    }

    /**
     * The "_TEST" suffix is appended only when isTest is true. The other three metric names
     * follow the same rule.
     */
    private String getFmpMetricName () {
        return FMP_METRIC_NAME + (isTest ? FMP_TEST_KEY : "");
    }

    private String getRateMetricName () {
        return FMP_RATE_METRIC_NAME + (isTest ? FMP_TEST_KEY : "");
    }

    private String getVerificationMetricName () {
        return FMP_VERIFICATION_METRIC_NAME + (isTest ? FMP_TEST_KEY : "");
    }

    private String getColdStartMetricName () {
        return COLD_START_METRIC_NAME + (isTest ? FMP_TEST_KEY : "");
    }

    /**
     * Must run before any report, since report reads catId, context and config. Spaces in the
     * device model become underscores, so "Pixel 7" becomes "Pixel_7".
     */
    public void init(FmpConfig config) {
        this.config = config;
        this.context = config.getContext().getApplicationContext();
        this.catId = config.getCatId();
        this.appVersion = EnvironmentInfoAlias.getAppVersion(context) + "";
        this.model = EnvironmentInfoAlias.getDeviceModel().replace(' ', '_');
        this.osVersion = EnvironmentInfoAlias.getOsVersion();
        FmpReporter.isTest = !FmpUtils.shouldReport(config);
    }

    public static FmpReporter getInstance() {
        if (instance == null) {
            instance = new FmpReporter();
        }
        return instance;
    }

    /**
     * Clears only the per-page data and the verification flag. routeIndex and processStartTime
     * persist across pages.
     */
    public void reset() {
        fmpData.clear();
        verification = false;
    }

    /**
     * Takes the page name from the activity's class name and derives the page type from that name.
     * It then stores the time and attempts a report.
     */
    public void recordFmpTime(Activity activity, String terminateType, Float fmpTime) {
        StrategyConfig.getInstance();
        fmpData.page = activity.getClass().getName();
        fmpData.networkType = FmpUtils.getNetworkType(activity);
        fmpData.terminateType = terminateType;
        fmpData.pageType = FmpUtils.getPageType(fmpData.page);
        fmpData.fmpTime = fmpTime;
        Log.d(FMP_TIME, fmpData.page + ":" + fmpTime);
        report();
    }

    /**
     * Adds the verification value to the page already recorded and attempts a report again.
     */
    public void recordVerificationTime(float fmpTime) {
        fmpData.verificationTime = fmpTime;
        Log.d(FMP_TIME_VERIFICATION, fmpData.page + ":" + fmpTime);
        report();
    }

    private void report() {
        // Runs only for valid data. While verification is set, the data must also be terminated.
        if (fmpData != null && fmpData.isValid() && (fmpData.isTerminated() || !verification)) {
            m impl = new m(catId, context, config.getUUid());
            impl.a(APP_VERSION, appVersion);
            impl.a(MODEL, model);
            impl.a(OS_VERSION, osVersion);
            impl.a(REPORT_PAGE, fmpData.page);
            impl.a(NETWORK_TYPE, fmpData.networkType);
            impl.a(TERMINATE_TYPE, fmpData.terminateType);
            impl.a(PAGE_TYPE, fmpData.pageType);
            impl.a(LOCATED_CITY_NAME, config.getLocationCityName());

            // Times outside the open range 0 to 8000 skip all three FMP metrics, but the tags and
            // the cold-start block still run. For example, 600 reports a rate of 1.0, 1500 reports
            // 0.0, and 9000 reports neither.
            if (fmpData.fmpTime < 8000 && fmpData.fmpTime > 0) {
                // 记录FMP性能点信息
                impl.a(getFmpMetricName(), new LinkedList<>(Collections.singleton(fmpData.fmpTime)));

                // 记录FMP达标率信息
                impl.a(getRateMetricName(), new LinkedList<>(Collections.singleton(fmpData.fmpTime < 1000 ? 1.0f : 0.0f)));

                // 记录FMP校验信息
                if (verification) {
                    impl.a(getVerificationMetricName(), new LinkedList<>(Collections.singleton(fmpData.verificationTime)));
                }
            }

            // 记录冷启动历史路由
            if (routeIndex < 5 && HornFmpConfig.coldStartEnable && HornFmpConfig.historyEnable) {

                // 冷启动首页FMP性能点信息
                if (processStartTime == 0) {
                    processStartTime = TimeUtil.processStartElapsedTimeMillis();
                }
                impl.a(HISTORY_ROUTES, fmpData.historyRoutes);
                // Shifts the FMP time by the launch offset and measures it from process start.
                // With fmpTime 9000, offset 3000 and process start 2000, the result is 10000,
                // which is kept. Any result at or above 20000, or at or below 0, is dropped.
                float coldStartTime = fmpData.fmpTime + StrategyConfig.getInstance().launchOffset - processStartTime;
                if (coldStartTime < 20000 && coldStartTime > 0) {
                    Log.d(FMP_COLD_START_TIME, fmpData.historyRoutes + coldStartTime);
                    impl.a(getColdStartMetricName(), new LinkedList<>(Collections.singleton(coldStartTime)));
                }
            }
            // Called last, after every key and value has been added.
            impl.a();
        }
    }

    public void recordRoute(String route) {
        // routeIndex is passed as the position before it is incremented, so the first recorded
        // route gets index 0.
        fmpData.historyRoutes = FmpUtils.appendRoute(fmpData.historyRoutes, routeIndex, route);
        routeIndex++;
    }
}
