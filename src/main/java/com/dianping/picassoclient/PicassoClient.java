/*
 * A process-wide singleton that, once init has built its collaborators, answers requests for
 * script bundles in three shapes (a group, a single name, or an array of names) and returns RxJava
 * Observables whose network results are observed on the Android main thread. Each fetch validates
 * and normalizes the request. Apart from live-loadable single requests, it then tries the local
 * cache according to the load strategy. A cache hit is queued for a later aggregated refresh
 * unless degrade is on in config, and a miss is queried from the remote service, with elapsed time
 * and outcome sent to the reporter. Activity lifecycle callbacks count started activities:
 * reaching the foreground triggers a warm-launch preload, and reaching the background flushes the
 * queued refresh requests.
 */
package com.dianping.picassoclient;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dianping.codelog.NovaCodeLog;
import com.dianping.picassoclient.model.JSRequestParams;
import com.dianping.picassoclient.model.JsLoadStrategy;
import com.dianping.picassoclient.model.ModelResult;
import com.dianping.picassoclient.model.PicassoJSCollection;
import com.dianping.picassoclient.model.PicassoThrowable;
import com.dianping.picassoclient.module.PicassoCacheManager;
import com.dianping.picassoclient.module.PicassoCdnLoader;
import com.dianping.picassoclient.module.PicassoConfigManager;
import com.dianping.picassoclient.module.PicassoJSManager;
import com.dianping.picassoclient.module.PicassoReporter;
import com.dianping.picassoclient.network.JsDownloader;
import com.dianping.picassoclient.service.JsRemoteService;
import com.dianping.picassoclient.service.LiveLoadJsService;
import com.dianping.picassoclient.service.PicassoPreloader;
import com.dianping.picassoclient.service.PicassoRequestAggregator;
import com.dianping.picassoclient.utils.PicassoUtils2;

import java.util.Collections;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * <b> Picasso.js Client for Android</b>
 * <p>提供Picasso Service下行能力</p>
 */
public class PicassoClient {
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a reference to a
     * partly constructed client.
     */
    private static volatile PicassoClient instance = null;

    /**
     * Application context taken in init and null until then, so the callbacks and reports that use
     * it assume init has run.
     */
    private Context appContext  ;

    /**
     * Number of currently started activities, raised in onActivityStarted and lowered in
     * onActivityStopped; 1 marks the move to the foreground and 0 the move to the background.
     */
    private int activityCount   = 0                                     ;
    /**
     * Wall-clock millis of the last warm-launch preload; -1 means none has happened in this
     * process, which lets the first foreground entry always pass the interval check.
     */
    private long lastWarmLaunchTime = -1                                ;

    /**
     * This and the services below are assigned only in init, so they are null before it.
     */
    private JsRemoteService dataService                                 ;
    private PicassoRequestAggregator aggregationService                 ;
    private PicassoReporter statsReporter                               ;
    private PicassoPreloader updateService                              ;
    private PicassoConfigManager configManager                          ;
    private LiveLoadJsService bypassService                             ;

    /**
     * Set last in init and read without a lock by the fetch, save and flag methods, which refuse
     * work while it is false; being volatile makes the services assigned before it visible to
     * threads that see true.
     */
    private volatile boolean initialized = false                        ;

    public PicassoClient() {
        appContext = null;
    }

    /**
     * Lazily creates the shared instance; the second null check inside the lock stops two threads
     * that both saw null from each creating one. Callers must still call init before fetching.
     */
    public static PicassoClient getInstance() {

        if (instance == null) {
            synchronized (PicassoClient.class) {
                if (instance == null) {
                    instance = new PicassoClient();
                }
            }
        }
        return instance;
    }


    /**
     * Synchronized and guarded by initialized, so repeated or concurrent calls set up the services
     * only once, and later calls with another context are ignored.
     */
    public synchronized void init(Context context) {

        if (initialized) {
            return;
        }

        // The application context is kept rather than the given one, so no Activity is retained;
        // registerLifecycleCallbacks later casts it to Application, which it must therefore be.
        appContext = context.getApplicationContext();

        statsReporter = PicassoReporter.Companion.getInstance();
        statsReporter.initMonitorService(appContext);

        configManager = PicassoConfigManager.Companion.getInstance();
        configManager.init(appContext);

        PicassoJSManager.Companion.getInstance().init(appContext);

        // Must follow initMonitorService, because the CDN loader is handed the monitor object that
        // the reporter exposes after that call.
        PicassoCdnLoader.Companion.getInstance().setCatMonitor(statsReporter.catMonitorService);

        PicassoCacheManager.Companion.getInstance().init(appContext);

        dataService = new JsRemoteService();
        aggregationService = new PicassoRequestAggregator();
        updateService = new PicassoPreloader(appContext);
        bypassService = new LiveLoadJsService();

        // Registered before initialized becomes true; the callbacks use only services already
        // assigned above.
        registerLifecycleCallbacks();

        // Written last so any thread that sees true also finds every service built.
        initialized = true;
    }


    /**
     * Routes by request shape in a fixed order: a group name wins over everything, then a single
     * name, and anything else is treated as an array. The single and array paths use LOCAL_FIRST.
     * Each emitted collection is converted to the ModelResult form.
     */
    @Deprecated
    public Observable<ModelResult> fetchPage(@NonNull JSRequestParams params) {
        Observable<PicassoJSCollection> obs;
        if(PicassoUtils2.ParamHelper.hasGroupName(params))
        {
            obs = fetchGroupJs(params);
        }
        else if(PicassoUtils2.ParamHelper.isSingleJs(params))
        {
            obs = fetchSingleJs(params,JsLoadStrategy.LOCAL_FIRST);
        }
        else
        {
            obs = fetchArrayJs(params,JsLoadStrategy.LOCAL_FIRST);
        }
        return obs.map(new Func1<PicassoJSCollection,ModelResult>()
        {
            @Override
            public ModelResult call(PicassoJSCollection picassoJSCollection) {
                return picassoJSCollection.toResultModel();
            }
        });
    }


    /**
     * Same routing and conversion as fetchPage.
     */
    @Deprecated
    public Observable<ModelResult> fetchPages(@NonNull JSRequestParams params)
    {
        Observable<PicassoJSCollection> obs;
        if(PicassoUtils2.ParamHelper.hasGroupName(params))
        {
            obs = fetchGroupJs(params);
        }
        else if(PicassoUtils2.ParamHelper.isSingleJs(params))
        {
            obs = fetchSingleJs(params,JsLoadStrategy.LOCAL_FIRST);
        }
        else
        {
            obs = fetchArrayJs(params,JsLoadStrategy.LOCAL_FIRST);
        }
        return obs.map(new Func1<PicassoJSCollection,ModelResult>()
        {
            @Override
            public ModelResult call(PicassoJSCollection picassoJSCollection) {
                return picassoJSCollection.toResultModel();
            }
        });
    }


    /**
     * Validation failures come back at once as error Observables; the cache read, aggregation and
     * timing reports happen only once the result is subscribed. No strategy is taken: the cache is
     * always consulted first, and a miss goes to the network with NET_FIRST.
     */
    public Observable<PicassoJSCollection> fetchGroupJs(JSRequestParams params)
    {

        // Runs before the initialized check, so it receives appContext even when init has not run.
        PicassoUtils2.ParamHelper.ensureMainThread(appContext);

        if (!initialized) {
            NovaCodeLog.e(PicassoClient.class, "PicassoClient init incomplete!!!");

            return Observable.error(PicassoThrowable.Companion.createInitIncomplete());
        }

        // Checks run in order: initialized, then any content, then the group shape; the first
        // failure decides which error the subscriber gets.
        if (!PicassoUtils2.ParamHelper.hasContent(params)) {
            return Observable.error(PicassoThrowable.Companion.createInvalid("Invalid PicassoRequestParameter: " + params.toString()));
        }

        if (!PicassoUtils2.ParamHelper.hasGroupName(params)) {
            return Observable.error(PicassoThrowable.Companion.createInvalid("Not GroupJS PicassoRequestParameter: " + params.toString()));
        }

        // Mutates the caller's params before the key is built, so the key and the cache lookup
        // both see the normalized jsArray.
        normalizeParams(params);

        final String key = PicassoUtils2.ParamHelper.buildJsUrl(params);

        // Taken when the method is called, not on subscription, so reported durations include any
        // delay before subscribing.
        final long startTime = System.currentTimeMillis();

        // A one-element array because the anonymous callbacks below can only capture effectively
        // final locals but must share a mutable flag.
        final boolean completed[] = {false};

        // getCachedResult runs on the io scheduler instead of the calling main thread; its result
        // is switched back to the main thread before flatMap chooses between cache and network.
        return Observable.just(params)
                .observeOn(Schedulers.io())
                .map(new Func1<JSRequestParams, PicassoJSCollection>() {
                    @Override
                    public PicassoJSCollection call(JSRequestParams jsRequestParams) {
                        return getDataService().getCachedResult(jsRequestParams);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<PicassoJSCollection, Observable<PicassoJSCollection>>() {
                    @Override
                    public Observable<PicassoJSCollection> call(PicassoJSCollection result) {
                        // A non-null cached collection is returned at once; null means a cache
                        // miss and falls through to the network query.
                        if (result != null) {

                            // With degrade enabled the cached copy is served without queuing a
                            // refresh; otherwise the request goes to the aggregator, which is
                            // flushed when the last started activity stops.
                            if (getConfigManager().getHornConfig().isEnableDegrade()) {
                                NovaCodeLog.i(PicassoClient.class, "启动降级, 直接返回");
                            }
                            else {
                                NovaCodeLog.i(PicassoClient.class, "请求进行聚合并返回 JS");
                                aggregationService.addRequest(params);

                            }

                            // Cache hits report the state carried by the result model, whereas the
                            // network branch reports fixed codes.
                            getStatsReporter().reportCommandSampled(key,(int)(System.currentTimeMillis() - startTime), result.toResultModel().state, 0, true);

                            return Observable.just(result);
                        }

                        // Network outcomes are reported as 200 on each emitted item, -100 on error
                        // and -101 when the subscriber unsubscribes before the stream ends.
                        return getDataService()
                                .queryJs(Collections.singletonList(params), JsLoadStrategy.NET_FIRST)
                                .doOnNext(new Action1<PicassoJSCollection>() {
                                    @Override
                                    public void call(PicassoJSCollection picassoJSCollection) {
                                        getStatsReporter().reportCommandSampled(key,(int)(System.currentTimeMillis() - startTime), 200, 0, true);
                                    }
                                })
                                .doOnError(new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        getStatsReporter().reportCommandSampled(key,(int)(System.currentTimeMillis() - startTime), -100, 0, true);
                                    }
                                })
                                .doOnTerminate(new Action0() {
                                    @Override
                                    public void call() {
                                        // doOnTerminate runs before the terminal event reaches
                                        // downstream, so the flag is already set when the
                                        // unsubscribe that follows completion or error arrives,
                                        // and -101 is reported only for early cancellation.
                                        completed[0] = true;
                                    }
                                })
                                .doOnUnsubscribe(new Action0() {
                                    @Override
                                    public void call() {
                                        if (!completed[0]) {
                                            getStatsReporter().reportCommandSampled(key,
                                                    (int)(System.currentTimeMillis() - startTime), -101, 0, true);
                                        }
                                    }
                                })
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                });
    }


    /**
     * Shares the checks of fetchGroupJs, but a live-loadable request is handed straight to the
     * live-load service and skips caching, aggregation and reporting here. LOCAL_ONLY and
     * LOCAL_FIRST read the cache synchronously on the calling thread, unlike the group path.
     */
    public Observable<PicassoJSCollection> fetchSingleJs(JSRequestParams params, JsLoadStrategy loadStrategy) {

        PicassoUtils2.ParamHelper.ensureMainThread(appContext);

        if (!initialized) {
            NovaCodeLog.e(PicassoClient.class, "PicassoClient init incomplete!!!");

            return Observable.error(PicassoThrowable.Companion.createInitIncomplete());
        }

        if (!PicassoUtils2.ParamHelper.hasContent(params)) {
            NovaCodeLog.i(PicassoClient.class, "Invalid PicassoRequestParameter: " + params.toString());
            return Observable.error(PicassoThrowable.Companion.createInvalid("Invalid PicassoRequestParameter: " + params.toString()));
        }

        if (!PicassoUtils2.ParamHelper.isSingleJs(params)) {
            NovaCodeLog.i(PicassoClient.class, "Not SingleJS PicassoRequestParameter: " + params.toString());
            return Observable.error(PicassoThrowable.Companion.createInvalid("Not SingleJS PicassoRequestParameter: " + params.toString()));
        }

        normalizeParams(params);

        // Checked after normalizeParams, so the live-load service sees jsArray rebuilt from
        // jsName.
        if (bypassService.isLiveLoadable(params)) {
            return bypassService.loadJs(params);
        }

        final long startTime = System.currentTimeMillis();

        final boolean[] completed = {false};

        // LOCAL_ONLY never reaches the network: a cache miss is emitted as a single null item
        // rather than an error and reported with that null result.
        if (loadStrategy == JsLoadStrategy.LOCAL_ONLY) {
            PicassoJSCollection result = dataService.getCachedResult(params);
            statsReporter.reportGetJs(appContext, params.jsName, result, System.currentTimeMillis() - startTime);
            return Observable.just(result);
        }

        // 如果是本地优先, 检查是否已存在本地, 存在则直接返回.
        if(loadStrategy == JsLoadStrategy.LOCAL_FIRST){
            PicassoJSCollection result = dataService.getCachedResult(params);
            if(result != null){
                if(getConfigManager().getHornConfig().isEnableDegrade()) {
                    NovaCodeLog.i(PicassoClient.class, "启动降级, 直接返回");
                }else {
                    NovaCodeLog.i(PicassoClient.class, "请求进行聚合并返回 JS");
                    aggregationService.addRequest(params);
                }

                statsReporter.reportGetJs(appContext, params.jsName, result, System.currentTimeMillis() - startTime);
                return Observable.just(result);
            }
        }

        // Reached only on a cache miss under LOCAL_FIRST or for any other strategy; records the
        // version that config holds for this name before the query starts.
        statsReporter.reportPreloadStatus(appContext, params.jsName, configManager.getPicassoVersion(params.jsName));


        // The caller's strategy is passed to the remote service unchanged.
        return dataService
                .queryJs(Collections.singletonList(params), loadStrategy)
                .doOnNext(new Action1<PicassoJSCollection>() {
                    @Override
                    public void call(PicassoJSCollection picassoJSCollection) {
                        statsReporter.reportGetJs(appContext, params.jsName, picassoJSCollection, System.currentTimeMillis() - startTime);
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        statsReporter.reportGetJs(appContext, params.jsName, null, System.currentTimeMillis() - startTime);
                    }
                })
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        completed[0] = true;
                    }
                })
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        // A null collection is reported for both errors and early unsubscribes, so
                        // the two cases are not told apart here; the completed flag keeps a
                        // finished stream from being reported a second time.
                        if (!completed[0]) {
                            statsReporter.reportGetJs(appContext, params.jsName, null, System.currentTimeMillis() - startTime);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Mirrors fetchSingleJs for requests shaped as an array of names, but with no live-load bypass
     * and no preload-status report, and every report is keyed by getArrayKey instead of jsName.
     */
    public Observable<PicassoJSCollection> fetchArrayJs(JSRequestParams params, JsLoadStrategy loadStrategy) {

        PicassoUtils2.ParamHelper.ensureMainThread(appContext);

        if (!initialized) {
            NovaCodeLog.e(PicassoClient.class, "PicassoClient init incomplete!!!");

            return Observable.error(PicassoThrowable.Companion.createInitIncomplete());
        }

        if (!PicassoUtils2.ParamHelper.hasContent(params)) {
            return Observable.error(PicassoThrowable.Companion.createInvalid("Invalid PicassoRequestParameter: " + params.toString()));
        }

        if (!PicassoUtils2.ParamHelper.isJsArray(params)) {
            return Observable.error(PicassoThrowable.Companion.createInvalid("Not ArrayJS PicassoRequestParameter: " + params.toString()));
        }

        // If jsName is non-empty this collapses jsArray to that single name before getArrayKey is
        // read for the reports.
        normalizeParams(params);

        final long startTime = System.currentTimeMillis();

        final boolean[] completed = {false};

        if (loadStrategy == JsLoadStrategy.LOCAL_ONLY) {
            PicassoJSCollection result = dataService.getCachedResult(params);
            statsReporter.reportArrayJsBundle(appContext, params.getArrayKey(), result, System.currentTimeMillis() - startTime);
            return Observable.just(result);
        }

        // 如果是本地优先, 检查是否已存在本地, 存在则直接返回.
        if(loadStrategy == JsLoadStrategy.LOCAL_FIRST){
            PicassoJSCollection result = dataService.getCachedResult(params);

            if(result != null){
                if(getConfigManager().getHornConfig().isEnableDegrade()) {
                    NovaCodeLog.i(PicassoClient.class, "启动降级, 直接返回");
                }else {
                    NovaCodeLog.i(PicassoClient.class, "请求进行聚合并返回 JS");
                    aggregationService.addRequest(params);
                }
                statsReporter.reportArrayJsBundle(appContext, params.getArrayKey(), result, System.currentTimeMillis() - startTime);
                return Observable.just(result);

            }
        }

        return dataService
                .queryJs(Collections.singletonList(params), loadStrategy)
                .doOnNext(new Action1<PicassoJSCollection>() {
                    @Override
                    public void call(PicassoJSCollection picassoJSCollection) {
                        statsReporter.reportArrayJsBundle(appContext, params.getArrayKey(), picassoJSCollection, System.currentTimeMillis() - startTime);
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        statsReporter.reportArrayJsBundle(appContext, params.getArrayKey(), null, System.currentTimeMillis() - startTime);
                    }
                })
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        completed[0] = true;
                    }
                })
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (!completed[0]) {
                            statsReporter.reportArrayJsBundle(appContext, params.getArrayKey(), null, System.currentTimeMillis() - startTime);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Ignored with an error log before init; otherwise hands the version and request to the
     * preloader.
     */
    public void saveJs(@NonNull String version, @NonNull JSRequestParams params) {
        if(!initialized)
        {
            NovaCodeLog.e(PicassoClient.class, "PicassoClient init incomplete!!!");

            return;
        }

        updateService.preloadWithParameters(version, params);
    }


    /**
     * Ignored with an error log before init; otherwise passes the scene flag and isWifiOnly to the
     * same preloader call that the warm-launch callback uses with the scene warm_launch and false.
     */
    public void saveFlag(String flag, boolean isWifiOnly) {

        if(!initialized)
        {
            NovaCodeLog.e(PicassoClient.class, "PicassoClient init incomplete!!!");

            return;
        }
        updateService.preloadJsForScene(flag, isWifiOnly);
    }


    /**
     * Mutates the caller's params. A non-empty jsName replaces jsArray with a one-element list, for
     * example jsName "a" gives jsArray ["a"]. An empty or null jsName leaves jsArray as given.
     */
    private void normalizeParams(JSRequestParams params) {
        params.jsArray = TextUtils.isEmpty(params.jsName) ?
                params.jsArray : Collections.singletonList(params.jsName);
    }


    /**
     * Has no initialized guard, so it must be called after init, when dataService has been
     * assigned.
     */
    public void handleNetworkChange(JsDownloader downloaderService) {
        dataService.setDownloader(downloaderService);
    }

    private Context getAppContext() {
        return appContext;
    }

    private PicassoConfigManager getConfigManager() {
        return this.configManager;
    }

    private JsRemoteService getDataService() {
        return this.dataService;
    }

    private PicassoRequestAggregator getAggregationService() {
        return this.aggregationService;
    }

    private PicassoReporter getStatsReporter() {
        return this.statsReporter;
    }

    private PicassoPreloader getUpdateService() {
        return this.updateService;
    }

    /**
     * These counters are touched only from the lifecycle callbacks below, which Android invokes on
     * the main thread, so the field is used without a lock.
     */
    private int incrementActivityCount() {
        activityCount += 1;
        return activityCount;
    }

    private int decrementActivityCount() {
        activityCount -= 1;
        return activityCount;
    }

    private int setActivityCount(int count) {
        activityCount = count;
        return activityCount;
    }

    private int getActivityCount() {
        return activityCount;
    }

    private long setLastWarmLaunchTime(long last) {
        lastWarmLaunchTime = last;
        return lastWarmLaunchTime;
    }

    /**
     * Tracks foreground and background by counting started minus stopped activities; of all the
     * callbacks, only onActivityStarted and onActivityStopped do any work.
     */
    private void registerLifecycleCallbacks() {
        ((Application)getAppContext().getApplicationContext())
                .registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityStarted(Activity activity) {
                        // Clamps to 1 if the count had fallen below 1, so an earlier unmatched
                        // stop cannot leave the count at 0 or negative while an activity is
                        // visible. For example, count 0 becomes 1 and count 2 becomes 3.
                        if (getActivityCount() < 1) {
                            setActivityCount(1);
                        }
                        else {
                            incrementActivityCount();
                        }
                        // A count of 1 here means the app has just come to the foreground, the
                        // only moment a warm-launch preload is considered.
                        if (getActivityCount() == 1) {
                            if (getConfigManager() != null && getConfigManager().getHornConfig().isEnableWarmLaunch()) {
                                // Example: with an interval of 60000 ms and the last warm launch
                                // at 100000, a start at 150000 gives 50000, which is not greater,
                                // so there is no preload; a start at 170000 gives 70000 and
                                // preloads. A stored value of -1 always passes.
                                boolean pastEnough = lastWarmLaunchTime < 0 || System.currentTimeMillis() - lastWarmLaunchTime > PicassoClient.this.getConfigManager().getHornConfig().getWarmLaunchIntervalMillis();

                                if (pastEnough) {
                                    getUpdateService().preloadJsForScene("warm_launch", false);
                                    // The time is recorded only when the preload is actually
                                    // requested, so skipped foreground entries do not push the
                                    // next window back.
                                    setLastWarmLaunchTime(System.currentTimeMillis());
                                }
                            }
                        }
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {

                    }

                    @Override
                    public void onActivityPaused(Activity activity) {

                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                        // Keeps the count from going below 0 when a stop arrives without a counted
                        // start; a count of 1 becomes 0 and triggers the background work.
                        if (getActivityCount() < 1) {
                            setActivityCount(0);
                        }
                        else {
                            decrementActivityCount();
                        }
                        if (getActivityCount() == 0) {

                            NovaCodeLog.i(PicassoClient.class, "app进入后台，发起聚合请求");

                            // On going to the background, the cache-hit requests queued by the
                            // fetch methods are sent together, config is re-enabled, and a
                            // cache-size report is sent if one is due.
                            getAggregationService().flushRequests();
                            getConfigManager().setEnabled(true);
                            getStatsReporter().reportCacheSizeIfDue(getAppContext());

                        }
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {

                    }

                    @Override
                    public void onActivityCreated(Activity activity, Bundle bundle) {

                    }
                });
    }

}
