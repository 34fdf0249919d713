/*
 * Builds and sends load, error, leak and memory report events for one app engine, and holds that
 * engine's load counters, timings and named timestamps. The engine is held only through a weak
 * reference, so this reporter does not keep it reachable. Once the engine is collected, each
 * method falls back to the parent reporter with a null engine, to an "unknown" style default, or
 * to doing nothing. Page reports go to the engine's page controller when one is found, and
 * otherwise to the base Reporter. Static helpers find the reporter through the engine and do
 * nothing when either one is null.
 */
package com.meituan.msc.modules.engine;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.dio.easy.DioFile;
import com.meituan.metrics.MetricsRuntime;
import com.meituan.msc.common.config.MSCConfig;
import com.meituan.msc.common.report.ReportBuilder;
import com.meituan.msc.common.utils.ConcurrentLongMap;
import com.meituan.msc.common.utils.PathUtils;
import com.meituan.msc.common.utils.ResourceMemoryStats;
import com.meituan.msc.common.utils.ThrowableUtils;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.jse.bridge.LoadJSCodeCacheCallback;
import com.meituan.msc.modules.apploader.AppLoadController;
import com.meituan.msc.modules.apploader.events.AppLoadException;
import com.meituan.msc.modules.container.LoadErrorCache;
import com.meituan.msc.modules.page.render.PageController;
import com.meituan.msc.modules.preload.MSCHornPreloadConfig;
import com.meituan.msc.modules.reporter.EngineInfoUtils;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.modules.reporter.Reporter;
import com.meituan.msc.modules.service.codecache.CodeCacheTracker;
import com.meituan.msc.modules.update.UpdateManager;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RuntimeReporter extends Reporter {
    /**
     * Read through getApp() or appRef.get(). Any caller may get null once the engine has been
     * garbage collected, so every use checks for it.
     */
    private WeakReference<AppEngine> appRef;
    private long startTime;
    private long endTime;
    private String packageType;
    private long pkgSize;
    private long bizTime;
    private long jsTime;
    private int retryCount;
    private int pageCount;
    private long networkTime;
    private long packageSize;
    private long downloadTime;
    private int preloadType;
    private int loadCount;
    private String sourceType;
    private CodeCacheTracker codeCache;
    /**
     * Counts files recorded through addFile, incrementCount and addFiles. Neither reset() nor
     * resetAll() clears it, so it keeps growing for the life of this reporter.
     */
    private int fileCount = 0;

    // 时间戳记录
    private ConcurrentHashMap<String, Long> timestamps;

    /**
     * Besides building the reporter, copies the environment tag "T2" into the timestamps when it
     * holds a Long. A value of any other type, or a missing tag, is skipped and no "T2" entry is
     * made.
     */
    public static RuntimeReporter create(AppEngine app) {
        RuntimeReporter reporter = new RuntimeReporter(EngineInfoUtils.from(app), app);
        Object t2 = MSCEnvHelper.getTag("T2");
        if (t2 instanceof Long) {
            reporter.putTimestamp("T2", (long) t2, app);
        }
        return reporter;
    }

    /**
     * Starts string fields at "unknown" and numeric fields at 0. reset() and resetAll() restore
     * some of these defaults.
     */
    public RuntimeReporter(EngineInfoUtils info, AppEngine app) {
        super(info);
        packageType = "unknown";
        sourceType = "unknown";
        startTime = 0;
        pkgSize = 0;
        bizTime = 0;
        jsTime = 0;
        retryCount = 0;
        pageCount = 0;
        loadCount = 0;
        endTime = 0;
        networkTime = 0;
        packageSize = 0;
        downloadTime = 0;
        preloadType = 0;
        timestamps = new ConcurrentLongMap<>();
        appRef = new WeakReference<>(app);
        codeCache = new CodeCacheTracker();
    }

    @Override
    public void reportPage(JSONObject pageInfo, AppEngine app) {
        // Uses the engine held by this reporter, not the app argument.
        AppEngine engine = appRef.get();
        // The "from" tag defaults to "fe" before the engine check, so the fallback report on the
        // parent also carries it. A caller-supplied "from" is left as it is.
        if (pageInfo != null && !pageInfo.has("from")) {
            try {
                pageInfo.put("from","fe");
            } catch (JSONException e) {
                ErrorReporter.error("MSCReporter", e, "AddFromParam");
            }
        }
        if (engine == null) {
            super.reportPage(pageInfo, null);
            return;
        }
        // A null pageInfo skips the package flags but is still forwarded.
        if (pageInfo != null) {
            appendPackageStatus(engine, pageInfo);
        }
        PageController reporter = getPageController(engine);
        if (reporter != null) {
            reporter.reportPage(pageInfo, engine);
        } else {
            super.reportPage(pageInfo, engine);
        }
    }

    /**
     * Adds update-state flags for the main and base packages, the after-T3 preload strategy and
     * the destroyed flag. All puts share one try block, so a JSONException on any put skips every
     * put after it.
     */
    private void appendPackageStatus(@NonNull AppEngine engine, JSONObject pageInfo) {
        UpdateManager updateManager = engine.getUpdateManager();
        if (updateManager == null) {
            return;
        }
        try {
            // Main-package flags are added only when meta info exists. Base-package flags are
            // added whether or not it does.
            if (updateManager.getMetaInfo() != null) {

                PackageInfoWrapper packageInfoWrapper = updateManager.getMainPackageInfo();
                if (packageInfoWrapper != null) {

                    pageInfo.put("isDeletedMainPackage", packageInfoWrapper.deleted);

                    pageInfo.put("isMainPackageFromNet", packageInfoWrapper.isFromNet());

                    pageInfo.put("preCheckMainPackageFileExist", packageInfoWrapper.isPreCheckFileExist());

                    pageInfo.put("preCheckMainPackageIsMd5Same", packageInfoWrapper.isPreCheckMd5Same());
                }

            }
            PackageInfoWrapper info = updateManager.getBasePackageInfo();
            if (info != null) {

                pageInfo.put("isDeletedBasePackage", info.deleted);

                pageInfo.put("isBasePackageFromNet", info.isFromNet());

                pageInfo.put("preCheckBasePackageFileExist", info.isPreCheckFileExist());

                pageInfo.put("preCheckBasePackageIsMd5Same", info.isPreCheckMd5Same());
            }

            String afterT3 = engine.getAfterT3PreloadStrategy();
            // Added only when the strategy is non-empty, so the key is absent rather than blank.
            if (!TextUtils.isEmpty(afterT3)) {
                pageInfo.put("afterT3PreloadStrategy", afterT3);
            }
            pageInfo.put("isRuntimeDestroy", engine.isDestroyed);
        } catch (JSONException e) {
            ErrorReporter.error("MSCReporter", e, "appendDeletePackageTag");
        }
    }

    public void reportWithSource(JSONObject data, String eventName) {
        // With no live engine this reaches the parent's reportWithSourcePage with a null engine.
        reportWithSourcePage(data, eventName, appRef.get());
    }

    @Override
    public void reportWithSourcePage(JSONObject data, String eventName, AppEngine app) {
        if (app == null) {
            super.reportWithSourcePage(data, eventName, null);
            return;
        }
        PageController reporter = getPageController(app);
        if (reporter != null) {
            reporter.reportWithSourcePage(data, eventName, app);
        } else {
            super.reportWithSourcePage(data, eventName, app);
        }
    }

    /**
     * Tags the leak event with a new random ID and updates the running leak biz tags in
     * MetricsRuntime. If no first ID is stored yet, this leak becomes the first and the count is
     * 1. Otherwise this leak becomes the latest and the count is the stored count plus one, so a
     * stored "2" becomes "3".
     */
    public void reportLeak(String leakType) {
        ReportBuilder builder = record("msc.runtime.memory.leak.count");
        String leakReportID = UUID.randomUUID().toString();
        builder.tag("leakType", leakType).tag("leakReportID", leakReportID);
        int leakReportCount = 1;
        HashMap<String,String> BizTagMap =  new HashMap<String,String>();
        BizTagMap.put("isMSCRuntimeLeak", "true");
        if (MetricsRuntime.getInstance().getBizTags().get("bizTag-koom-firstLeakReportID") == null) {
            BizTagMap.put("firstLeakReportID", leakReportID);
        } else {
            BizTagMap.put("latestLeakReportID", leakReportID);
            // Integer.parseInt throws NumberFormatException when the stored count is missing or
            // not a number, and then the event is not sent.
            leakReportCount+=Integer.parseInt(MetricsRuntime.getInstance().getBizTags().get("bizTag-koom-leakReportCount"));
        }
        BizTagMap.put("leakReportCount", Integer.toString(leakReportCount));
        MetricsRuntime.getInstance().addBizTags("koom", BizTagMap);
        builder.sendDirectly();
    }

    public void reportNativeMessage(String message) {
        // Drops the message when the report config is missing or disabled, and also when the
        // message is empty.
        if (getReportConfig() == null || !getReportConfig().isEnabled()) {
            return;
        }
        if (TextUtils.isEmpty(message)) {
            return;
        }
        JSONObject jo = new JSONObject();
        try {
            jo.put("message", message);
            jo.put("isFatal", false);
            jo.put("isNativeError", true);
        } catch (JSONException e) {
            // If a put fails, the object is still reported with whatever fields were added before
            // the failure.
            e.printStackTrace();
        }
        reportWithSourcePage(jo, "msc.render.native.uicmd.message.count", appRef.get());
    }


    public void reportAppLoadFail(AppLoadException appLoadException) {
        // A null exception is reported with a null errorMessage and errorCode -1.
        once("msc.app.load.fail")
                .tag("errorMessage", appLoadException != null ? ThrowableUtils.getTruncatedMessage(appLoadException) : null)
                .tag("errorCode", appLoadException != null ? appLoadException.getErrorCode() : -1).send();
    }

    /**
     * A null file is not counted.
     */
    public void addFile(DioFile file) {
        if (file == null) {
            return;
        }
        fileCount++;
    }

    /**
     * Counts one file when no DioFile object is at hand.
     */
    public void incrementCount() {
        fileCount++;
    }

    /**
     * Adds the collection size, so duplicates in it are counted each time.
     */
    public void addFiles(Collection<DioFile> files) {
        if (files == null) {
            return;
        }
        fileCount += files.size();
    }

    /**
     * The static helpers below do nothing when the engine is null or has no runtime reporter.
     */
    public static void recordFile(AppEngine app, DioFile file) {
        RuntimeReporter runtimeReporter = fromApp(app);
        if (runtimeReporter != null) {
            runtimeReporter.addFile(file);
        }
    }

    public static void incrementCountFor(AppEngine app) {
        RuntimeReporter runtimeReporter = fromApp(app);
        if (runtimeReporter != null) {
            runtimeReporter.incrementCount();
        }
    }

    public static void recordFiles(AppEngine app, Collection<DioFile> files) {
        RuntimeReporter runtimeReporter = fromApp(app);
        if (runtimeReporter != null) {
            runtimeReporter.addFiles(files);
        }
    }

    /**
     * The path is not used; only the status goes to the code cache tracker.
     */
    public void setLoadStatus(String path, LoadJSCodeCacheCallback.LoadStatus status) {
        codeCache.recordLoadStatus(status);
    }

    public static RuntimeReporter fromApp(AppEngine app) {
        return app != null ? app.getRuntimeReporter() : null;
    }

    public CodeCacheTracker getCodeCache() {
        return codeCache;
    }

    public int getFileCount() {
        return fileCount;
    }

    /**
     * Returns "unknown" only when the engine is gone. A live engine's appUrl is returned as is,
     * even if it is null.
     */
    public String getAppUrl() {
        if (appRef == null) return "unknown";

        AppEngine appEngine = appRef.get();
        if (appEngine == null) return "unknown";

        return appEngine.appUrl;
    }

    /**
     * Uses "basePreloadUnknownError" as the fallback instead of "unknown".
     */
    public String getPreloadError(){
        if (appRef == null) return "basePreloadUnknownError";

        AppEngine appEngine = appRef.get();
        if (appEngine == null) return "basePreloadUnknownError";

        return appEngine.preloadError;
    }

    public String getAppVersion() {
        if (appRef == null) return "unknown";

        AppEngine appEngine = appRef.get();
        if (appEngine == null) return "unknown";

        return appEngine.appVersion;
    }

    public String getAppName() {
        AppEngine engine = getApp();
        if (engine == null) return "unknown";
        return engine.appName;
    }

    @Nullable
    private AppEngine getApp() {
        return appRef == null ? null : appRef.get();
    }

    public long getStartTime() {
        return startTime;
    }

    public RuntimeReporter setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public long getEndTime() {
        return endTime;
    }

    public RuntimeReporter setEndTime(long endTime) {
        this.endTime = endTime;
        return this;
    }

    public String getPackageType() {
        return packageType;
    }

    public RuntimeReporter setPackageType(String packageType) {
        // A null argument stores "base", which differs from the constructor's default of
        // "unknown".
        this.packageType = packageType != null ? packageType : "base";
        return this;
    }

    public long getPkgSize() {
        return pkgSize;
    }

    public RuntimeReporter setPkgSize(long pkgSize) {
        this.pkgSize = pkgSize;
        return this;
    }

    public long getBizTime() {
        return bizTime;
    }

    public RuntimeReporter setBizTime(long bizTime) {
        this.bizTime = bizTime;
        return this;
    }

    public long getJsTime() {
        return jsTime;
    }

    public RuntimeReporter setJsTime(long jsTime) {
        this.jsTime = jsTime;
        return this;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public RuntimeReporter setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public int getPageCount() {
        return pageCount;
    }

    public RuntimeReporter setPageCount(int pageCount) {
        this.pageCount = pageCount;
        return this;
    }

    public int getLoadCount() {
        return loadCount;
    }

    public RuntimeReporter setLoadCount(int loadCount){
        this.loadCount = loadCount;
        return this;
    }

    public String getSourceType() {
        return sourceType;
    }

    public RuntimeReporter setSourceType(String sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    public int getPreloadType() {
        return preloadType;
    }

    public RuntimeReporter setPreloadType(int preloadType) {
        this.preloadType = preloadType;
        return this;
    }

    /**
     * Clears only the per-load values. startTime, endTime, packageType, preloadType, the network,
     * size and download values, fileCount, timestamps and the code cache tracker all stay as they
     * are.
     */
    public void reset() {
        pkgSize = 0;
        bizTime = 0;
        jsTime = 0;
        retryCount = 0;
        pageCount = 0;
        loadCount = 0;
        sourceType = "unknown";
    }

    public void resetPreloadType(){
        preloadType = 0;
    }

    /**
     * Clears the same fields as reset() and also preloadType.
     */
    public void resetAll() {
        reset();
        resetPreloadType();
    }

    public boolean isAppReady() {
        AppEngine engine = getApp();
        // A collected engine counts as not ready.
        if (engine == null) return false;
        return engine.isReady();
    }

    public void reportUrlPortal(String fromUrl, String toUrl){
        ReportBuilder builder = record("msc.webview.component.url.portal");
        builder.tag("from_url", fromUrl).tag("to_url", toUrl).send();
    }

    public void reportLoadError(boolean isLaunched, int errorCode, Throwable throwable) {
        // A null throwable is reported with an empty message.
        reportLoadErrorInternal(isLaunched, errorCode, throwable == null ? "" : ThrowableUtils.getTruncatedToString(throwable));
    }

    /**
     * 加载错误上报
     *
     * @param isLaunched 是否已启动
     * @param errorCode  错误码
     * @param errMsg     错误信息
     */
    public void reportLoadErrorMessage(boolean isLaunched, int errorCode, String errMsg) {
        reportLoadErrorInternal(isLaunched, errorCode, errMsg);
    }

    /**
     * A null isLaunched leaves out that tag. Both public callers pass a primitive, so through them
     * the tag is always present. The event carries the mapped code, while LoadErrorCache gets the
     * raw code. For example, code 100 with a message containing "OOM" is sent as 112003 and cached
     * as 100.
     */
    private void reportLoadErrorInternal(Boolean isLaunched, int errorCode, String errMsg) {
        ReportBuilder builder = record("msc.load.error.count");
        if (isLaunched != null) {
            builder.tag("isLaunched", isLaunched);
        }
        builder.tag("errorCode", mapErrorCode(errorCode, errMsg))
                .tag("errorMessage", errMsg)
                .send();
        AppEngine appEngine = getApp();
        if (appEngine != null) {
            LoadErrorCache.getInstance().addErrorCode(appEngine.getAppId(), errorCode);
        }
    }

    /**
     * A null exception maps to -1. Otherwise its own code is passed through mapErrorCode with its
     * message.
     */
    public static int getErrorCode(AppLoadException e) {
        if (e == null) {
            return -1;
        }
        String errorMessage = e.getMessage();
        return mapErrorCode(e.getErrorCode(), errorMessage);
    }

    /**
     * Replaces the code when the message contains one of three known substrings. The checks are
     * case-sensitive and run in order, so the first match wins. A message containing both "OOM"
     * and "task is nonexistent" gives 112003. A null message, or one with no match, keeps the
     * given code.
     */
    public static int mapErrorCode(int errorCode, String errorMessage) {
        if (errorMessage != null) {
            if (errorMessage.contains("OOM")) {
                return 112003;
            } else if (errorMessage.contains("checkUpdate mscApps is empty")) {
                return 106998;
            } else if (errorMessage.contains("task is nonexistent")) {
                return 112004;
            }
        }
        return errorCode;
    }

    /**
     * 标记点
     */
    public void markTimestamp(String stampName, @NonNull AppEngine appEngine) {
        // Wall-clock time. The engine parameter is not used here or in putTimestamp.
        long curTimeStamp = System.currentTimeMillis();
        timestamps.put(stampName, curTimeStamp);
    }

    /**
     * 记录标记点
     */
    public void putTimestamp(String stampName, long time, @NonNull AppEngine appEngine) {
        timestamps.put(stampName, time);
    }

    /**
     * Returns the live map, not a copy, so callers can see and change this reporter's timestamps.
     */
    public ConcurrentHashMap<String, Long> getTimestamps() {
        return timestamps;
    }

    public long getLaunchTime() {
        // Gives 0 when "Launch" has never been recorded.
        Long time = timestamps.get("Launch");
        if (time != null) {
            return time;
        }
        return 0L;
    }

    public void reportCreateAfterDestroy() {
        ReportBuilder builder = record("msc.webview.create.after.destroy.count");
        builder.send();
    }

    /**
     * Reports which load tasks of the configured timeout type are still pending. It returns
     * without sending when the engine is gone or no such task exists, even though the builder has
     * already been made.
     */
    public void reportLoadTimeout(String path) {
        AppEngine appEngine = getApp();
        if (appEngine == null) {
            return;
        }

        ReportBuilder reportBuilder = record("msc.load.task.timeout");
        AppLoadController appLoadController = appEngine.getModule(AppLoadController.class);

        List<String> loadTask = appLoadController.getTasksOfType(MSCConfig.getTimeoutTaskType());
        if (loadTask == null || loadTask.isEmpty()) {
            return;
        }

        // One pending task with a known name gets a code for its stage. Several tasks, or an
        // unknown name, keep 109099. For example, ["FetchMetaInfo"] gives 106099, while
        // ["FetchBasePackage", "FetchMetaInfo"] gives 109099.
        int errCode = 109099;
        if (loadTask.size() == 1) {
            String taskName = loadTask.get(0);
            if (TextUtils.equals(taskName, "FetchBasePackage")) {
                errCode = 104099;
            } else if (TextUtils.equals(taskName, "FetchBuzPkgTask")) {
                errCode = 107099;
            } else if (TextUtils.equals(taskName, "FetchSubBuzPkgTask")) {
                errCode = 108099;
            } else if (TextUtils.equals(taskName, "FetchMetaInfo")) {
                errCode = 106099;
            }
        }
        reportBuilder.tag("errorCode", errCode);

        // Path tags are added only for a non-empty path, with purePath taken from
        // PathUtils.getPurePath.
        if (!TextUtils.isEmpty(path)) {
            reportBuilder.tag("pagePath", path);
            reportBuilder.tag("purePath", PathUtils.getPurePath(path));
        }

        reportBuilder.tag("timeoutTasks", loadTask)
                .send();
    }

    public RuntimeReporter setNetworkTime(long networkTime) {
        this.networkTime = networkTime;
        return this;
    }

    public RuntimeReporter setPackageSize(long packageSize) {
        this.packageSize = packageSize;
        return this;
    }

    public RuntimeReporter setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
        return this;
    }

    public long getNetworkTime() {
        return networkTime;
    }

    public long getPackageSize() {
        return packageSize;
    }

    public long getDownloadTime() {
        return downloadTime;
    }

    /**
     * Pairs the engine's memory at start (the _b tags) with current memory (the _e tags), and adds
     * the current keep-alive and biz-preload counts and limits. It is sent directly and does
     * nothing for a null engine.
     */
    public void reportKeepAlive(AppEngine engine) {
        if (engine == null){
            return;
        }
        long libcMem_2 = ResourceMemoryStats.getAppLibcMem();
        long javaMem_2 = ResourceMemoryStats.getAppUsedJavaMem();
        record("msc.app.enter.keepAlive.count").tag("mscAppId",engine.getAppId())
                .tag("libcMem_b",engine.getStartLibcMem()).tag("libcMem_e",libcMem_2)
                .tag("JavaMem_b",engine.getStartJavaMem()).tag("JavaMem_e",javaMem_2)
                .tag("keepAliveMaxTime", MSCConfig.getKeepAliveMaxTime())
                .tag("currentBizPreloadCount", EngineUtils.getBizPreloadEngines().size())
                .tag("currentKeepAliveCount", EngineUtils.getKeepAliveCount())
                .tag("bizPreloadMaxCount", MSCHornPreloadConfig.getInstance().getConfig().preloadAppLimitCount)
                .tag("keepAliveMaxCount", EngineUtils.getKeepAliveMaxCount())
                .sendDirectly();
    }


    /**
     * 上报minBuildId不一致
     */
    public void reportMinBuildIdMismatch(AppEngine engine,String errorMsg) {
        // The engine must be non-null because it is dereferenced without a check. The error
        // message is reported as the "type" tag.
        record("msc.minBuildId.not.match.count").tag("mscAppId",engine.getAppId()).tag("type",errorMsg).sendDirectly();
    }

}
