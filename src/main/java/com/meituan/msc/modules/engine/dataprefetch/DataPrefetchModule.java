/*
 * Runs per-route data prefetching for pages: each route gets a task whose configured requests are
 * sent in the background, and whose results are served to page lookups. Callers register a route
 * with save, bind it to a page with updateStatus, and confirm its path with insert. These calls
 * can arrive in any order, so a page id or path verdict that arrives before its task exists is
 * buffered and consumed when save creates the task. Work is done on one single-thread executor, so
 * each run first loads the config package and prefetch.json once, then sends every request defined
 * for the page path. Callback results are stored on the task, and queryArray reads them back by
 * page id.
 */
package com.meituan.msc.modules.engine.dataprefetch;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.meituan.dio.easy.DioFile;
import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.msc.common.utils.PathUtils;
import com.meituan.msc.common.utils.TimestampLog;
import com.meituan.msc.common.utils.DiskCacheFactory;
import com.meituan.msc.lib.interfaces.prefetch.PrefetchURLConfig;
import com.meituan.msc.lib.interfaces.prefetch.ValueParserCallback;
import com.meituan.msc.lib.interfaces.prefetch.ValueParser;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.msc.modules.engine.dataprefetch.msi.MSINetRequestParam;
import com.meituan.msc.modules.manager.ModuleBase;
import com.meituan.msc.modules.manager.ModuleName;
import com.meituan.msc.modules.msi.MSIManagerModule;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.modules.update.UpdateManager;
import com.meituan.msc.modules.update.bean.PackageInfo2;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;
import com.meituan.msc.modules.update.pkg.PackageLoadCallback;
import com.meituan.msc.modules.update.pkg.PackageLoadManager;
import com.meituan.msc.modules.apploader.events.AppLoadException;
import com.meituan.msc.util.perf.PerfMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

@ModuleName(name = "DataPrefetch")
public class DataPrefetchModule extends ModuleBase implements PrefetchDataStore {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Three states: null means the config has not been read yet, true means it parsed, and false
     * means parsing failed. flush skips all further attempts once this is non-null.
     */
    private volatile Boolean configLoaded;
    /**
     * Parsed prefetch.json, holding per-page request configs keyed by page path and then by
     * request key. It stays null until a flush succeeds.
     */
    private DataPrefetchConfig config;
    private PrefetchReporter reporter;
    /**
     * Tasks keyed by the route id as a string, while the two buffer maps below use Integer keys.
     */
    private Map<String, PrefetchTask2> prefetchTasks;
    /**
     * The last target path prefetched per route id string. It is used to skip a repeated save for
     * widgets or when the common AB flag is set.
     */
    private Map<String, String> routeTargetPaths;
    /**
     * Path-check verdicts from insert that arrived before save created the route's task. save
     * removes and consumes the entry.
     */
    private Map<Integer, Boolean> shouldPrefetchByRoute;
    /**
     * Page ids from updateStatus that arrived before save created the route's task. save removes
     * and consumes the entry.
     */
    private Map<Integer, Integer> pageIdByRoute;
    /**
     * A single thread keeps the submitted work (prefetch runs, page binding and path checks) in
     * submission order. This means a binding submitted after a save sees that save's task.
     */
    private ExecutorService prefetchExecutor;
    private DataPrefetchManager prefetchManager;
    /**
     * Config package, set by clear and read by flush. It must have a DDResource before flush can
     * read prefetch.json.
     */
    private PackageInfoWrapper packageInfo;

    public DataPrefetchModule() {
        config = null;
        configLoaded = null;
        prefetchTasks = new ConcurrentHashMap();
        routeTargetPaths = new ConcurrentHashMap();
        shouldPrefetchByRoute = new ConcurrentHashMap<>();
        pageIdByRoute = new ConcurrentHashMap<>();
        prefetchExecutor = Jarvis.newSingleThreadExecutor("msc-dynamic-data-prefetch-schedule");
    }

    @Override
    public void save(String targetPath, final int routeId, long startCreateTime, boolean isWidget) {
        PerfMonitor.getInstance().begin("dynamicPrefetch").record().arg("targetPath", targetPath).arg("isWidget", isWidget);
        TimestampLog.logError("startDataPrefetch");
        if (!MSCHornDynamicPrefetchConfig.isEnablePrefetch()) {
            ErrorReporter.d("MSCDynamicDataPrefetch", " DynamicPrefetch disable targetPath: " + targetPath);
            PerfMonitor.getInstance().end("dynamicPrefetch").record();
            return;
        }
        // Duplicate suppression applies only on this branch. A second save with the same route and
        // path is dropped, while a new path for the route replaces the recorded one.
        if (isWidget || MSCHornRollbackConfig.isCommonAbTestFlagI()) {
            String routeIdString = String.valueOf(routeId);
            if (routeTargetPaths.containsKey(routeIdString) && TextUtils.equals(routeTargetPaths.get(routeIdString), targetPath)) {
                ErrorReporter.d("MSCDynamicDataPrefetch", " DynamicPrefetch finish. Widget has startDataPrefetch targetPath: " + targetPath);
                PerfMonitor.getInstance().end("dynamicPrefetch").record();
                return;
            }
            routeTargetPaths.put(routeIdString, targetPath);
        }
        // remove returns null when nothing was buffered, so the task gets null page id and
        // path-verdict values in that case.
        PrefetchTask2 prefetchTask2 = new PrefetchTask2(getRuntime(), startCreateTime, pageIdByRoute.remove(routeId), shouldPrefetchByRoute.remove(routeId));
        prefetchTask2.getSnapshot().speed = System.currentTimeMillis();
        prefetchTasks.put(String.valueOf(routeId), prefetchTask2);
        // Exceptions from the run are swallowed, so a failure leaves the task in whatever status
        // it had reached.
        prefetchExecutor.submit(new Runnable() {
            public void run() {
                try {
                    TimestampLog.logError("startDataPrefetch in Thread");
                    startDataPrefetchInner(targetPath, routeId);
                } catch (Exception e) {
                    //do nothing
                }
            }
        });
    }

    @Override
    public void updateStatus(final int routeId, final int pageId) {
        if (!MSCHornDynamicPrefetchConfig.isEnablePrefetch()) {
            ErrorReporter.d("MSCDynamicDataPrefetch", "attachToPage DynamicPrefetch disable");
            return;
        }
        prefetchExecutor.submit(new Runnable() {
            public void run() {
                bindPageToRoute(routeId, pageId);
            }
        });
    }

    @Override
    public void insert(final int routeId, final String pathA, final String pathB) {
        if (!MSCHornDynamicPrefetchConfig.isEnablePrefetch()) {
            return;
        }
        if(!getRuntime().dynamicPrefetchEnabled){
            return;
        }
        prefetchExecutor.submit(new Runnable() {
            public void run() {
                try{
                    onPathCheckFinish(routeId, pathA, pathB);
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void deleteById(int routeId) {
        if (prefetchTasks.size() > 0) {
            for (String routeId2 : prefetchTasks.keySet()) {
                PrefetchTask2 task = prefetchTasks.get(routeId2);
                if (task != null && task.getPageId() == routeId) {
                    task.setStatus(PrefetchTask2.Status.PAGE_DESTROY);
                    prefetchTasks.remove(routeId2);
                    return;
                }
            }
        }
    }

    @Override
    public void onRelease() {
        super.onRelease();
        if(getRuntime().dynamicPrefetchEnabled){
            if (prefetchExecutor != null && !prefetchExecutor.isShutdown()){
                prefetchExecutor.shutdown();
            }
        }
    }

    @Override
    public JSONArray queryArray(final String routeIdStr, final String[] keyList) {
        int routeId = Integer.valueOf(routeIdStr);

        PrefetchTask2 task = null;
        if (prefetchTasks.size() > 0) {
            for (String routeId2 : prefetchTasks.keySet()) {
                PrefetchTask2 candidate = prefetchTasks.get(routeId2);
                if (candidate != null && candidate.getPageId() == routeId) {
                    task = candidate;
                    break;
                }
            }
        }
        if (task == null) {
            return null;
        }
        JSONArray result = null;
        if (keyList != null && keyList.length > 0) {
            result = new JSONArray();
            for (String key : keyList) {
                final JSONObject jsonObject = task.getData(key);
                if (jsonObject != null) {
                    result.put(jsonObject);
                }
            }
        } else if (keyList != null) {
            result = new JSONArray();//动态性,传入空数组,返回空数组
        } else {
            result = task.getAllData();//静态性,传入null,返回全量
        }
        return result;
    }

    @Override
    public Map<String, LocationSnapshot> listEntries(int routeId) {
        PrefetchTask2 dataPrefetch = prefetchTasks.get(String.valueOf(routeId));
        if (dataPrefetch != null) {
            return dataPrefetch.getSnapshots();
        }
        return null;
    }

    @Override
    public LocationSnapshot getEntry(int routeId) {
        PrefetchTask2 dataPrefetch = prefetchTasks.get(String.valueOf(routeId));
        if (dataPrefetch != null) {
            return dataPrefetch.getSnapshot();
        }
        return null;
    }

    /**
     * Steps run in a fixed order: load the config package (clear), parse the config (flush), then
     * send requests. Each step moves the task status forward and stamps a time on the shared
     * snapshot. Each of the later steps needs what the earlier one produced.
     */
    private void startDataPrefetchInner(String targetPath, int routeId) {
        ErrorReporter.d("MSCDynamicDataPrefetch", "startDataPrefetchInner " + targetPath + " routeId " + routeId);
        final PrefetchTask2 task = prefetchTasks.get(String.valueOf(routeId));
        if (task == null || task.getStatus() == PrefetchTask2.Status.PAGE_DESTROY) {
            return;
        }
        // The manager is built once, on first use, from the MSI module. Without that module the
        // task is marked FINISH and no request is sent.
        if (this.prefetchManager == null) {
            MSIManagerModule msiManagerModule = getRuntime().getModule(MSIManagerModule.class);
            if (msiManagerModule != null) {
                prefetchManager = new DataPrefetchManager(msiManagerModule);
            }
        }
        if (prefetchManager == null) {
            task.setStatus(PrefetchTask2.Status.FINISH);
            return;
        }
        try {
            PerfMonitor.getInstance().begin("dynamicPrefetchConfigPkgFetch").record().arg("targetPath", targetPath);

            LocationSnapshot location = task.getSnapshot();
            task.setStatus(PrefetchTask2.Status.FETCH_CONFIG_PACKAGE);
            location.bearing = System.currentTimeMillis();

            // Can block this executor thread for up to 120 seconds while the package loads. Other
            // queued route work waits behind it.
            clear();
            PerfMonitor.getInstance().end("dynamicPrefetchConfigPkgFetch").record();

            task.setStatus(PrefetchTask2.Status.LOAD_PREFETCH_CONFIG);
            location.altitude = System.currentTimeMillis();

            flush();
            // The config is keyed by page path, so a target carrying a query string is first
            // reduced to its path.
            String path = PathUtils.getPagePath(targetPath);
            if (config != null && config.pageConfigs != null && config.pageConfigs.containsKey(path)) {
                task.setStatus(PrefetchTask2.Status.SEND_REQUESTS);
                Map<String, PrefetchURLConfig> pageConfig = config.pageConfigs.get(path);
                if (pageConfig != null && pageConfig.size() > 0) {
                    List<ValueParser> providers = buildProviders(targetPath,
                            config.sharedConfigs != null ? config.sharedConfigs.location : null,
                            config.valueParsers);
                    // One countdown is shared by all of this page's requests, and whichever
                    // callback brings it to zero marks the task FINISH. Example: 3 entries start
                    // at 3, and the third completion, success or failure, reaches 0.
                    int preSize = pageConfig.size();
                    final AtomicInteger count = new AtomicInteger(preSize);
                    for (Map.Entry<String, PrefetchURLConfig> entry : pageConfig.entrySet()) {
                        final String tag = "request_prefetch::" + entry.getKey();
                        TimestampLog.logInfo(tag);
                        final PrefetchEntry prefetchEntry = new PrefetchEntry(entry.getKey());
                        // Each request gets its own copy of the route snapshot, tagged with the
                        // request key. Its callback timestamps therefore stay separate from other
                        // requests.
                        final LocationSnapshot entryLocation = new LocationSnapshot(location);
                        entryLocation.provider = entry.getKey();
                        task.addSnapshot(entryLocation);
                        task.addEntry(prefetchEntry);
                        prefetchManager.submitPrefetch(entry.getKey(), entry.getValue(), config.sharedConfigs, providers, new PrefetchCallback() {
                            @Override
                            public void onSuccess(JsonObject body) {
                                TimestampLog.logWarn(tag);
                                ErrorReporter.d("MSCDynamicDataPrefetch", " success");
                                entryLocation.longitude = System.currentTimeMillis();
                                task.onEntrySuccess(prefetchEntry, body);
                                if (count.decrementAndGet() == 0) {
                                    task.setStatus(PrefetchTask2.Status.FINISH);
                                }
                                reportPrefetchResult(targetPath, prefetchEntry.configUrl, entry.getKey(), entryLocation);
                                PerfMonitor.getInstance().end("dynamicPrefetch").record();
                            }

                            @Override
                            public void onFailure(int msiErrorCode, String msiErrorMsg) {
                                TimestampLog.logWarn(tag);
                                ErrorReporter.d("MSCDynamicDataPrefetch", " fail: " + msiErrorMsg);
                                entryLocation.longitude = System.currentTimeMillis();
                                task.onEntryFail(prefetchEntry, msiErrorCode, msiErrorMsg);
                                if (count.decrementAndGet() == 0) {
                                    task.setStatus(PrefetchTask2.Status.FINISH);
                                }
                                reportPrefetchError(targetPath, prefetchEntry.configUrl, entry.getKey(), msiErrorCode, msiErrorMsg);
                                PerfMonitor.getInstance().end("dynamicPrefetch").record();
                            }

                            @Override
                            public void onRequest(MSINetRequestParam c) {
                                entryLocation.satellites = System.currentTimeMillis();
                            }

                            @Override
                            public void onHeader(String key, String value) {
                                // Every reported header value overwrites the entry's config URL,
                                // so the last header received wins. That URL is later passed to
                                // the reports.
                                prefetchEntry.setConfigUrl(value);
                            }

                            @Override
                            public void onFinish() {
                                entryLocation.accuracy = System.currentTimeMillis();
                            }
                        });
                    }
                    // Set after all requests have been submitted.
                    task.setStatus(PrefetchTask2.Status.WAIT_REQUEST_RES);
                } else {
                    task.setStatus(PrefetchTask2.Status.FINISH);
                }
            } else {
                ErrorReporter.d("MSCDynamicDataPrefetch", " no match path " + path);
                task.setStatus(PrefetchTask2.Status.FINISH);
            }
        } catch (Exception e) {
            ErrorReporter.d("MSCDynamicDataPrefetch", " Exception " + e.getMessage());
            reportPrefetchError(targetPath, null, null, 1020, e.getMessage());
        }
    }

    /**
     * Parsers named in the config come first, in config order; each is the first service
     * registered under msc_value_parser_ plus its name. The builtin, location and query providers
     * are always appended last, in that order. All named parsers share one callback, created only
     * when the first non-null parser is found.
     */
    private List<ValueParser> buildProviders(String stringUri, DataPrefetchConfig.LocationConfig location, List<String> valueParsers) {
        List<ValueParser> providers = new ArrayList<>();
        ValueParserCallback callback = null;

        if (valueParsers != null && valueParsers.size() > 0) {
            for (String parserName : valueParsers) {
                List<ValueParser> parsers = ServiceLoader.loadServices(ValueParser.class,
                        String.format("msc_value_parser_%s", parserName));
                if (parsers != null && parsers.size() > 0) {
                    ValueParser parser = parsers.get(0);
                    if (parser != null) {
                        if (callback == null) {
                            callback = createNoopCallback(stringUri);
                        }
                        parser.setCallback(callback);
                    }
                    providers.add(parser);
                }
            }
        }
        UpdateManager updateManager = getRuntime().getUpdateManager();
        PackageInfo2 packageInfoWrapper = updateManager.getMetaInfo();
        BuiltinPrefetchParamProvider builtin = new BuiltinPrefetchParamProvider(packageInfoWrapper, stringUri,
                getRuntime().getAppInfo());

        LocationPrefetch locationParser = new LocationPrefetch(location, getRuntime());
        QueryPrefetchProvider queryParser = new QueryPrefetchProvider(stringUri);

        providers.add(builtin);
        providers.add(locationParser);
        providers.add(queryParser);
        return providers;
    }

    /**
     * If another task is already bound to this page, this route's task is dropped, so a page has
     * at most one task. If there is no task yet, the page id is buffered for save.
     */
    private void bindPageToRoute(int routeId, int pageId) {
        ErrorReporter.d("MSCDynamicDataPrefetch", " attachToPage pageId: " + pageId + " routeId:" + routeId);
        PrefetchTask2 prefetchTask = prefetchTasks.get(String.valueOf(routeId));
        if (prefetchTask != null) {
            if (hasTaskForPage(pageId)) {
                prefetchTasks.remove(String.valueOf(routeId));
            } else {
                prefetchTask.setPageId(pageId);
            }
        } else {
            pageIdByRoute.put(routeId, pageId);
        }
    }

    /**
     * If the paths differ, an existing task is removed so its data is never served. If there is no
     * task yet, the verdict is buffered for save.
     */
    private void onPathCheckFinish(int routeId, String originalPath, String targetPath) {
        boolean shouldPrefetch = TextUtils.equals(originalPath, targetPath);
        PrefetchTask2 prefetchTask = prefetchTasks.get(String.valueOf(routeId));
        ErrorReporter.d("MSCDynamicDataPrefetch", " onPathCheckFinish routeId: " + routeId + " shouldPrefetch:" + shouldPrefetch + " dataPrefetchIsNull:" + (prefetchTask == null));
        if (prefetchTask != null) {
            prefetchTask.setShouldPrefetch(shouldPrefetch);
            if (!shouldPrefetch) {
                prefetchTasks.remove(String.valueOf(routeId));
            }
        } else {
            shouldPrefetchByRoute.put(routeId, shouldPrefetch);
        }
    }

    /**
     * Linear scan over all tasks; a task that has no page bound yet does not match.
     */
    private boolean hasTaskForPage(int id) {
        for (PrefetchTask2 task : prefetchTasks.values()) {
            if (task != null && task.getPageId() == id) {
                return true;
            }
        }
        return false;
    }



    /**
     * Implements none of the callback's methods itself; the returned object relies on the
     * interface's own defaults.
     */
    private ValueParserCallback createNoopCallback(final String uriString) {
        return new ValueParserCallback() {

        };
    }

    @Override
    public synchronized void flush() {
        if (configLoaded != null) {
            return;
        }
        TimestampLog.logInfo("loadDataPrefetchConfigFromDio_" + getRuntime().getAppId());
        if (packageInfo == null || packageInfo.getDDResource() == null) {
            return;
        }
        try {
            TimestampLog.logInfo("DataPrefetchGetFromFile");
            DDResource resource = packageInfo.getDDResource();
            DioFile file = new DioFile(resource.getLocalPath(), "prefetch.json");
            byte[] bytes = DiskCacheFactory.readBytes(file);
            // Decodes the file with the platform default charset.
            String json = new String(bytes);
            TimestampLog.logWarn("DataPrefetchGetFromFile");
            ErrorReporter.d("MSCDynamicDataPrefetch", "Config: " + json);
            TimestampLog.logInfo("DataPrefetchStartParserJson");
            DataPrefetchConfig config2 = DataPrefetchManager.fromJson(json, DataPrefetchConfig.class);
            // Converts the three raw switch values on every request config to Booleans. A single
            // non-boolean value throws, which fails the whole config and sets configLoaded to
            // false.
            if (config2 != null && config2.pageConfigs != null && config2.pageConfigs.size() > 0) {
                Set<String> pathKeys = config2.pageConfigs.keySet();
                for (String pathKey : pathKeys) {
                    Map<String, PrefetchURLConfig> pageConfig = config2.pageConfigs.get(pathKey);
                    if (pageConfig != null && pageConfig.size() > 0) {
                        Set<String> apiKeys = pageConfig.keySet();
                        for (String apiKey : apiKeys) {
                            PrefetchURLConfig urlConfig = pageConfig.get(apiKey);
                            if (urlConfig != null) {
                                urlConfig.enableShark = parseBooleanConfig(urlConfig.configEnableShark);
                                urlConfig.enableSecuritySiua = parseBooleanConfig(urlConfig.configEnableSecuritySiua);
                                urlConfig.enableSecuritySign = parseBooleanConfig(urlConfig.configEnableSecuritySign);
                            }
                        }
                    }
                }
            }
            // Stored even when it has no page configs, and then every later run finds no matching
            // path.
            this.config = config2;
            this.configLoaded = true;
            TimestampLog.logWarn("loadDataPrefetchConfigFromDio_" + getRuntime().getAppId());
            TimestampLog.logWarn("DataPrefetchStartParserJson");
            getReporter().reportConfigResult(1, 1000, null);
        } catch (Exception e) {
            ErrorReporter.error("MSCDynamicDataPrefetch", "LoadConfig fail: " + e.getMessage());
            this.configLoaded = false;
            getReporter().reportConfigResult(0, 1020, e.getMessage());
        }
    }

    private Boolean parseBooleanConfig(JsonPrimitive primitive) throws IOException {
        // A missing value stays null, leaving that switch unset instead of false.
        if (primitive == null) {
            return null;
        }
        if (!primitive.isBoolean()) {
            throw new IOException("is not Boolean type. Value: " + primitive.getAsString());
        }
        return primitive.getAsBoolean();
    }

    @Override
    public synchronized void clear() {
        // Skip when the config package is already loaded
        if (packageInfo != null && packageInfo.getDDResource() != null) {
            return;
        }
        UpdateManager updateManager = getRuntime().getUpdateManager();
        if (updateManager == null) {
            return;
        }
        // Stored before loading, so later calls see it; the guard above still calls loadPackage
        // again until it has a DDResource.
        packageInfo = updateManager.getConfigPackage();
        if (packageInfo == null) {
            return;
        }
        final CountDownLatch latch = new CountDownLatch(1);
        TimestampLog.logInfo("getConfigPackage_" + getRuntime().getAppId());
        PackageLoadManager.getInstance().loadPackage(null, packageInfo, false, "", "launch", getRuntime().getRuntimeSource(), new PackageLoadCallback<PackageInfoWrapper>() {
            @Override
            public void onSuccess(@NonNull PackageInfoWrapper resultData) {
                ErrorReporter.d("MSCDynamicDataPrefetch", "LoadPackage success");
                latch.countDown();
                TimestampLog.logWarn("getConfigPackage_" + getRuntime().getAppId());
            }

            @Override
            public void onFail(String errorMsg, AppLoadException exception) {
                ErrorReporter.d("MSCDynamicDataPrefetch", "LoadPackage fail, " + errorMsg);
                latch.countDown();
                getReporter().reportConfigResult(0, 1010, errorMsg);
            }
        });
        try {
            // A timeout just returns false and is not reported. Only an interrupt reports reason
            // 1030, and a load failure has already reported 1010 in onFail.
            latch.await(120, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            ErrorReporter.d("MSCDynamicDataPrefetch", "LoadPackage fail, timeout " + e.getMessage());
            getReporter().reportConfigResult(0, 1030, e.getMessage());
        }
    }

    @NonNull
    private PrefetchReporter getReporter() {
        if (reporter == null) {
            reporter = PrefetchReporter.create(getRuntime());
        }
        return reporter;
    }

    /**
     * Reports a success with code 1 and reason 1000, then the request's timing snapshot.
     */
    private void reportPrefetchResult(String targetPath, String configPath, String pagePath, LocationSnapshot location) {
        PrefetchReporter reporter = getReporter();
        if (reporter != null) {
            reporter.reportPrefetchSuccess(1, targetPath, configPath, pagePath, 1000, null);
            reporter.reportPrefetchDuration(targetPath, configPath, pagePath, location);
        }
    }

    /**
     * Reports a failure with code 0. The reason is the MSI error code, or 1020 for an exception
     * during the prefetch run.
     */
    private void reportPrefetchError(String targetPath, String configPath, String pagePath, int reason, String msiErrorMsg) {
        getReporter().reportPrefetchSuccess(0, targetPath, configPath, pagePath, reason, msiErrorMsg);
    }
}
