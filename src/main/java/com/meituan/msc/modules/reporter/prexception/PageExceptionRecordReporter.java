/*
 * Tracks how far one engine's page and service got through launch, and records a single
 * "msc.page.exception.record.count" event when a page is hidden or exits before both stages
 * succeeded. Setters either store flags in fields or write values into extraParams. Engine-wide
 * values go into commonParams: the app id, sdk version and env at construction, and publish and
 * version info filled later. At report time the two maps are merged. dispatchReport chooses the
 * exit or hide path, and reportInner then applies its filters in order before adding the remaining
 * fields and sending. The volatile stage fields are read at report time, so the last stage set
 * decides whether anything is sent.
 */
package com.meituan.msc.modules.reporter.prexception;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.msc.common.config.MSCConfig;
import com.meituan.msc.common.utils.PathUtils;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.reporter.MSCReporter;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.modules.update.UpdateManager;
import com.meituan.msc.modules.update.bean.PackageInfo2;
import com.sankuai.common.utils.VersionUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PageExceptionRecordReporter {

    /**
     * reportInner sends nothing when the base package version compares lower than this value.
     */
    private static final String BASE_PKG_VERSION_LIMIT = "1.36.1.154";
    private long startTime;
    private String pagePath;
    private AppEngine engine;
    public String logTag;

    /**
     * Both maps are ConcurrentHashMaps, which reject null values, so putParam drops nulls instead
     * of passing them on.
     */
    private Map<String, Object> extraParams;
    private Map<String, Object> commonParams;

    private boolean isWidget = false;
    private boolean isFirstPage = false;

    private String basePkgVersion = "";

    private boolean needReport = true;

    private boolean isWhiteForegroundShow = false;
    private boolean forceReport = false;

    private boolean isWebRenderer = true; // native renderer ignored

    /**
     * isServiceSuccess and isPageSuccess compare these strings, so any stage not matched there
     * counts as unfinished.
     */
    public volatile String pageStage = "page_default";
    public volatile String serviceStage = "service_default";

    public PageExceptionRecordReporter(@NonNull AppEngine engine) {
        // The identity hash in the tag lets log lines from several reporters be told apart.
        logTag = "PageExceptionRecordReporter@" + Integer.toHexString(hashCode());
        extraParams = new ConcurrentHashMap<>();
        commonParams = new ConcurrentHashMap<>();
        this.engine = engine;
        // 初始化通用参数
        commonParams.put("mscAppId", String.valueOf(engine.getAppId()));
        commonParams.put("sdkVersion", "1.86.1");

        // If the env helper is not initialised, "test" is reported rather than querying the
        // environment.
        if (MSCEnvHelper.isInited()) {
            commonParams.put("env", MSCEnvHelper.getEnvInfo().isProdEnv() ? "prod" : "test");
        } else {
            commonParams.put("env", "test");
        }
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * The field copy is used later as the key for the loading-view hide lookups, and the purePath
     * parameter is derived from the same path.
     */
    public void setPagePath(String pagePath) {
        this.pagePath = pagePath;
        putParam("pagePath", pagePath);
        putParam("purePath", PathUtils.getPurePath(pagePath));
    }

    public void setWhiteForegroundShow(boolean whiteForegroundShow) {
        isWhiteForegroundShow = whiteForegroundShow;
    }

    public void setWebRenderer(boolean webRenderer) {
        this.isWebRenderer = webRenderer;
    }

    public void setNeedReport(boolean needReport) {
        this.needReport = needReport;
    }

    public void setForceReport(boolean forceReport) {
        this.forceReport = forceReport;
    }

    public void setScene(String scene) {
        putParam("scene", scene);
    }

    public void setRuntimeSource(String runtimeSource) {
        putParam("runtimeSource", runtimeSource);
    }

    public void setPkgMode(String pkgMode) {
        putParam("pkgMode", pkgMode);
    }

    public void setPkgModeDetail(String pkgModeDetail) {
        putParam("pkgModeDetail", pkgModeDetail);
    }

    public void setWidget(boolean widget) {
        isWidget = widget;
    }

    public void setFirstPage(boolean firstPage) {
        isFirstPage = firstPage;
    }

    public void setPkgInstalled(boolean pkgInstalled) {
        putParam("pkgInstalled", String.valueOf(pkgInstalled));
    }

    public void setPkgName(String pkgName) {
        putParam("pkgName", pkgName);
    }

    /**
     * The value goes both into the sent parameters and into the field used by the success check; a
     * null is skipped in the map but still stored in the field.
     */
    public void setPageStage(String pageStage) {
        putParam("pageStage", pageStage);
        this.pageStage = pageStage;
    }

    public void setServiceStage(String serviceStage) {
        putParam("serviceStage", serviceStage);
        this.serviceStage = serviceStage;
    }

    /**
     * forceReport turns a hide into an exit. For example, exit=false with forceReport=true takes
     * reportExit and is recorded as "pageExit" or "widgetExit".
     */
    public void dispatchReport(boolean exit) {
        if (!exit && !forceReport) {
            reportHide();
        } else {
            reportExit();
        }
    }

    private void reportExit() {
        reportInner(true);
    }

    private void reportHide() {
        reportInner(false);
    }

    private Map<String, Object> getAllParams() {
        // extraParams is applied second, so on a duplicate key the per-page value replaces the
        // common one.
        Map<String, Object> params = new HashMap<>(commonParams);
        params.putAll(extraParams);
        return params;
    }

    private void putParam(String key, Object value) {
        if (value != null) {
            extraParams.put(key, value);
        }
    }

    private void fillVersionInfo() {
        // publishId acts as a cache marker. If it was empty last time, nothing was cached and the
        // lookup runs again on the next report.
        if (commonParams.containsKey("publishId")) {
            return;
        }
        UpdateManager updateManager = engine.getUpdateManager();
        PackageInfo2 packageInfo = updateManager.getPackageInfo();
        if (packageInfo != null) {
            String publishId = packageInfo.getPublishId();
            String mscAppVersion = packageInfo.getMscAppVersion();
            if (!TextUtils.isEmpty(publishId)) {
                commonParams.put("publishId", publishId);
            }
            if (!TextUtils.isEmpty(mscAppVersion)) {
                commonParams.put("mscAppVersion", mscAppVersion);
            }
        }

        // basePkgVersion is set only here, so the version check in reportInner depends on this
        // method running first.
        if (updateManager.getBasePackageInfo() != null) {
            basePkgVersion = updateManager.getBasePackageInfo().getVersion();
            if (!TextUtils.isEmpty(basePkgVersion)) {
                commonParams.put("basePkgVersion", basePkgVersion);
            }
        }
    }

    /**
     * The filters run in this order: report switch, base package version, renderer type, then
     * stage success. Any one of them ends the call silently apart from a log line.
     */
    public void reportInner(boolean exit) {
        if (!needReport) {
            ErrorReporter.logInfo(logTag, "#reportInner,return by needReportExceptionDot");
            return;
        }

        fillVersionInfo();
        if (VersionUtils.compareVersion(basePkgVersion, BASE_PKG_VERSION_LIMIT) < 0) {
            ErrorReporter.logInfo(logTag,
                    "#reportInner,return by mBasePkgVersion is lower than ", BASE_PKG_VERSION_LIMIT);
            return;
        }

        if (!isWebRenderer) {
            ErrorReporter.logInfo(logTag, "#reportInner,return by native renderer");
            return;
        }

        ErrorReporter.logInfo(logTag, "#reportInner, isServiceSuccess:", isServiceSuccess(),
                ", isPageSuccess:", isPageSuccess());

        // service和page启动成功则无异常上报
        if (isServiceSuccess() && isPageSuccess()) {
            ErrorReporter.logInfo(logTag, "#reportInner,return by service and page state success.");
            return;
        }

        //补全
        putParam("operation", getOperation(exit, isWidget));
        putParam("widget", String.valueOf(isWidget));
        putParam("isFirstPage", String.valueOf(isFirstPage));
        // A true value means the service reached app launch and only the page stage failed.
        putParam("onlyPageException", isServiceSuccess());
        // The white-foreground flag is added only for app ids in the configured list.
        boolean inWhiteList = MSCConfig.isInWhiteForegroundShowList(engine.getAppId());
        if (isWebRenderer && inWhiteList) {
            putParam("isWhiteForegroundShow", isWhiteForegroundShow);
        }
        if (engine.enableLoadingViewHide) {
            // Both lookups use the path last passed to setPagePath.
            String loadingViewHideMode = engine.getUpdateManager().getLoadingViewHideMode(pagePath);
            String loadingViewHideFallback = engine.getUpdateManager().getLoadingViewHideFallback(pagePath);
            putParam("loadingViewHideMode", loadingViewHideMode);
            putParam("loadingViewHideFallback", loadingViewHideFallback);
        }
        // extraParams keeps its entries between calls, so a later report for the same page repeats
        // the earlier values unless they were overwritten.
        new MSCReporter().record("msc.page.exception.record.count")
                .withParams(getAllParams())
                .withStartTime(startTime)
                .report();
    }

    public boolean isServiceSuccess() {
        // Both checks return false for the native renderer, though reportInner has already
        // returned before reaching them in that case.
        return isWebRenderer && "service_appLaunch".equals(serviceStage);
    }

    public boolean isPageSuccess() {
        // The page counts as successful at first render or at snapshot interactive.
        return isWebRenderer && ("page_firstRender".equals(pageStage) || "page_snapshot_interactive".equals(pageStage));
    }

    /**
     * For example, exit=false with widget=true gives "widgetHide", and exit=true with widget=false
     * gives "pageExit".
     */
    private String getOperation(boolean exit, boolean widget) {
        if (exit) {
            return widget ? "widgetExit" : "pageExit";
        } else {
            return widget ? "widgetHide" : "pageHide";
        }
    }
}
