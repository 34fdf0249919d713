/*
 * Keeps a process-wide, thread-safe table from route id strings to RouteInfo2 entries, so that
 * performance records and running-runtime snapshots can be attached to the route that opened a
 * page. An entry is created by onRoute, can be tied to a container by onContainerBind, is fed by
 * recordMetrics and recordRunningRuntimes, is read by the getPerf* and getPerfEvents lookups, and
 * is pruned by onContainerDestroy. Numeric route ids are turned into decimal strings before
 * lookup, so 42 and "42" reach the same entry. When the feature flag is off or no entry matches,
 * lookups fall back to PerfMonitor's global recorder or global events.
 */
package com.meituan.msc.modules.container;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.msc.common.aov_task.TaskManager;
import com.meituan.msc.common.executor.MSCExecutors;
import com.meituan.msc.modules.apploader.AppLoadController;
import com.meituan.msc.modules.apploader.MSCAppLoader;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.engine.EngineUtils;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.msc.modules.metrics.MetricsProvider;
import com.meituan.msc.modules.page.PageHost;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.trace.interfaces.PerfTraceFacade;
import com.meituan.msc.util.perf.CompositeRecorder;
import com.meituan.msc.util.perf.PerfMonitor;
import com.meituan.msc.util.perf.PerfRecord;
import com.meituan.msc.util.perf.PerfRecorder;
import com.meituan.msc.util.perf.PerfReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RouteInfoBindHelper {
    /**
     * Every method except getRouteInfoMap checks this first; when PatchProxy reports support for
     * the call, the call is handed to PatchProxy.accessDispatch and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * ConcurrentHashMap lets the executor task in recordRunningRuntimes and callers on other
     * threads share the map without extra locking, but it rejects null keys, so a null route id
     * throws on get or put.
     */
    private static final Map<String, RouteInfo2> routeInfoMap = new ConcurrentHashMap<>();
    /**
     * Read once when the class is initialised, so a later change to the config is not seen by this
     * class.
     */
    public static final boolean enabled = MSCHornRollbackConfig.isEnableRouteIdBindLaunchInfoV2();

    /**
     * Returns the live map itself as a raw Map, so callers must cast values to RouteInfo2, as
     * recordRunningRuntimes does.
     */
    public static Map getRouteInfoMap() {
        return routeInfoMap;
    }

    /**
     * Unlike the other lookups, this ignores the enabled flag and returns null when no entry
     * exists.
     */
    public static RouteInfo2 getRouteInfo(String routeId) {
        if (PatchProxy.isSupport(new Object[]{routeId}, null, changeQuickRedirect, true, "2088d7bd31a97ce9f792d77119f230ac", 4611686018427387904L)) {
            return (RouteInfo2) PatchProxy.accessDispatch(new Object[]{routeId}, null, changeQuickRedirect, true, "2088d7bd31a97ce9f792d77119f230ac");
        }
        return routeInfoMap.get(routeId);
    }

    public static void onRoute(String routeId, long timestamp) {
        if (PatchProxy.isSupport(new Object[]{routeId, timestamp}, null, changeQuickRedirect, true, "de1473f1b008c3558028cf1be914f47a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{routeId, timestamp}, null, changeQuickRedirect, true, "de1473f1b008c3558028cf1be914f47a");
            return;
        }
        if (!enabled || TextUtils.isEmpty(routeId)) {
            return;
        }
        ErrorReporter.log("MSCRouteInfoBindHelper", "onRoute: ", routeId, timestamp);
        // put replaces any earlier entry with the same id, so a repeated route starts over with a
        // fresh RouteInfo2 and loses the earlier container binding, events and runtime snapshot.
        routeInfoMap.put(routeId, new RouteInfo2(routeId, timestamp));
    }

    public static void onContainerBind(String routeId, String containerId) {
        if (PatchProxy.isSupport(new Object[]{routeId, containerId}, null, changeQuickRedirect, true, "07c2f22ee0cbbe7d999e85c3612cb02c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{routeId, containerId}, null, changeQuickRedirect, true, "07c2f22ee0cbbe7d999e85c3612cb02c");
            return;
        }
        if (!enabled) {
            return;
        }
        ErrorReporter.log("MSCRouteInfoBindHelper", "onContainerBind: ", routeId, containerId);
        // There is no empty-string check here; an id never passed to onRoute leaves the map
        // unchanged.
        RouteInfo2 routeInfo = routeInfoMap.get(routeId);
        if (routeInfo == null) {
            return;
        }

        routeInfo.containerId = containerId;
    }

    public static void onContainerDestroy(@NonNull String routeId) {
        if (PatchProxy.isSupport(new Object[]{routeId}, null, changeQuickRedirect, true, "b34430adebd0b83a8a5a8882cab138ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{routeId}, null, changeQuickRedirect, true, "b34430adebd0b83a8a5a8882cab138ba");
            return;
        }
        if (!enabled) {
            return;
        }
        ErrorReporter.log("MSCRouteInfoBindHelper", "onContainerDestroy: ", routeId);
        // Iterates a snapshot of the values so that removals below do not change the collection
        // being walked.
        ArrayList<RouteInfo2> list = new ArrayList<>(routeInfoMap.values());
        for (RouteInfo2 routeInfo : list) {
            // Drop entries bound to this container, and unbound entries older than a minute
            if (routeId.equals(routeInfo.containerId) || (TextUtils.equals(routeInfo.containerId, "notSet") && System.currentTimeMillis() - routeInfo.routeTime > 60000)) {
                // Removes by the entry's own routeId, the key onRoute stored it under. Example: an
                // entry still marked "notSet" that was routed 61000 ms ago is dropped by any call
                // here, while one routed 59000 ms ago stays.
                routeInfoMap.remove(routeInfo.routeId);
            }
        }
    }

    /**
     * String.valueOf gives the decimal form, so 7 becomes "7" and matches the key stored by
     * onRoute.
     */
    public static PerfRecorder getPerfByRouteId(int routeId) {
        if (PatchProxy.isSupport(new Object[]{routeId}, null, changeQuickRedirect, true, "736884643eefce807f975a9194cca22d", 4611686018427387904L)) {
            return (PerfRecorder) PatchProxy.accessDispatch(new Object[]{routeId}, null, changeQuickRedirect, true, "736884643eefce807f975a9194cca22d");
        }
        return getPerfByRoute(String.valueOf(routeId));
    }

    public static PerfRecorder getPerfByRouteId(long routeId) {
        if (PatchProxy.isSupport(new Object[]{routeId}, null, changeQuickRedirect, true, "7c3158f09018960956b8a3180c89b48b", 4611686018427387904L)) {
            return (PerfRecorder) PatchProxy.accessDispatch(new Object[]{routeId}, null, changeQuickRedirect, true, "7c3158f09018960956b8a3180c89b48b");
        }
        return getPerfByRoute(String.valueOf(routeId));
    }

    @NonNull
    public static PerfRecorder getPerfByRoute(String routeId) {
        if (PatchProxy.isSupport(new Object[]{routeId}, null, changeQuickRedirect, true, "575f584354a94682fe2bbcf50beb35fa", 4611686018427387904L)) {
            return (PerfRecorder) PatchProxy.accessDispatch(new Object[]{routeId}, null, changeQuickRedirect, true, "575f584354a94682fe2bbcf50beb35fa");
        }
        // Disabled, empty or unknown ids all get the global recorder, so this lookup never hands
        // back null itself.
        if (!enabled || TextUtils.isEmpty(routeId)) {
            return PerfMonitor.getGlobalRecorder();
        }
        RouteInfo2 routeInfo = routeInfoMap.get(routeId);
        if (routeInfo == null) {
            return PerfMonitor.getGlobalRecorder();
        }
        // Returns the recorder owned by this route's own perfCollector.
        return routeInfo.perfCollector.getRecorder();
    }

    public static PerfRecorder getPerfByPage(AppEngine engine, int pageIndex) {
        if (PatchProxy.isSupport(new Object[]{engine, pageIndex}, null, changeQuickRedirect, true, "d83baa0972ee92481cce57d5970b1c91", 4611686018427387904L)) {
            return (PerfRecorder) PatchProxy.accessDispatch(new Object[]{engine, pageIndex}, null, changeQuickRedirect, true, "d83baa0972ee92481cce57d5970b1c91");
        }
        // A missing link anywhere in the chain from engine to container manager to page host falls
        // through to the global recorder, for example a page index with no host.
        if (engine != null) {
            ContainerManager containerManager = engine.getContainerManager();
            if (containerManager != null) {
                PageHost pageHost = containerManager.getPage(pageIndex);
                if (pageHost != null) {
                    // Delegates to the numeric overload that matches getRouteId's type, which
                    // turns the id into a string and looks it up in the route table.
                    return getPerfByRouteId(pageHost.getRouteId());
                }
            }
        }


        return PerfMonitor.getGlobalRecorder();
    }

    public static PerfRecorder getPerfByMetrics(MetricsProvider metricsProvider) {
        if (PatchProxy.isSupport(new Object[]{metricsProvider}, null, changeQuickRedirect, true, "77c39d39bebb28ddeb63d48a65c90408", 4611686018427387904L)) {
            return (PerfRecorder) PatchProxy.accessDispatch(new Object[]{metricsProvider}, null, changeQuickRedirect, true, "77c39d39bebb28ddeb63d48a65c90408");
        }
        // Uses the provider's own collector and never consults the route table; only the flag and
        // a null provider lead to the global recorder.
        if (!enabled || metricsProvider == null) {
            return PerfMonitor.getGlobalRecorder();
        }
        return metricsProvider.getPerfCollector().getRecorder();
    }

    public static void recordMetrics(long routeId, MetricsProvider metricsProvider) {
        if (PatchProxy.isSupport(new Object[]{routeId, metricsProvider}, null, changeQuickRedirect, true, "038e80c0e6c197a2e525ecf922bb2b4a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{routeId, metricsProvider}, null, changeQuickRedirect, true, "038e80c0e6c197a2e525ecf922bb2b4a");
            return;
        }
        recordMetrics(String.valueOf(routeId), metricsProvider);
    }

    public static void recordMetrics(String routeId, MetricsProvider metricsProvider) {
        if (PatchProxy.isSupport(new Object[]{routeId, metricsProvider}, null, changeQuickRedirect, true, "fe42a4eccb6ecf02479cee72d97b7187", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{routeId, metricsProvider}, null, changeQuickRedirect, true, "fe42a4eccb6ecf02479cee72d97b7187");
            return;
        }
        if (!enabled || metricsProvider == null) {
            return;
        }

        // Read before the route lookup, whichever branch then handles these records.
        List<PerfRecord> records = metricsProvider.getPerfCollector().getEvents();
        RouteInfo2 routeInfo = TextUtils.isEmpty(routeId) ? null : routeInfoMap.get(routeId);
        if (routeInfo == null) {
            // No route bound: hand the records to the global reporter
            PerfReporter reporter = PerfTraceFacade.getPerfReporter();
            // Records are passed on only when the reporter is a CompositeRecorder; for any other
            // reporter type they are dropped.
            if (reporter instanceof CompositeRecorder) {
                for (PerfRecord record : records) {
                    ((CompositeRecorder) reporter).record(record);
                }
            }
        } else {
            // Appended to the route's collector, so these records reach getPerfEvents for this id
            // after the global events.
            routeInfo.perfCollector.addEvents(records);
        }
    }

    public static ArrayList<PerfRecord> getPerfEvents(long routeId) {
        if (PatchProxy.isSupport(new Object[]{routeId}, null, changeQuickRedirect, true, "f10ff0e14b4c87782282b6afa6a4872c", 4611686018427387904L)) {
            return (ArrayList<PerfRecord>) PatchProxy.accessDispatch(new Object[]{routeId}, null, changeQuickRedirect, true, "f10ff0e14b4c87782282b6afa6a4872c");
        }
        return getPerfEvents(String.valueOf(routeId));
    }

    public static ArrayList<PerfRecord> getPerfEvents(String routeId) {
        if (PatchProxy.isSupport(new Object[]{routeId}, null, changeQuickRedirect, true, "ba37f5b436ff6ad27e7dbfb5ad6db41e", 4611686018427387904L)) {
            return (ArrayList<PerfRecord>) PatchProxy.accessDispatch(new Object[]{routeId}, null, changeQuickRedirect, true, "ba37f5b436ff6ad27e7dbfb5ad6db41e");
        }
        // A new list seeded with the global events, so the result belongs to the caller and global
        // events come first.
        ArrayList<PerfRecord> arrayList = new ArrayList<>(PerfMonitor.getGlobalEvents());
        if (!enabled || TextUtils.isEmpty(routeId)) {
            return arrayList;
        }
        RouteInfo2 routeInfo = routeInfoMap.get(routeId);
        if (routeInfo == null) {
            return arrayList;
        }
        // Route events are appended after the global ones; for example, 3 global records plus 2
        // route records give a list of 5 in that order.
        arrayList.addAll(routeInfo.perfCollector.getEvents());
        return arrayList;
    }

    public static void recordRunningRuntimes(String routeId, @Nullable final AppEngine engine) {
        if (PatchProxy.isSupport(new Object[]{routeId, engine}, null, changeQuickRedirect, true, "0322b6e9ecbae8fec7d1177aa188ec72", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{routeId, engine}, null, changeQuickRedirect, true, "0322b6e9ecbae8fec7d1177aa188ec72");
            return;
        }
        if (!enabled || TextUtils.isEmpty(routeId)) {
            return;
        }
        // The scan runs on an MSC executor, so the caller does not wait and runningRuntimes is
        // filled in later.
        MSCExecutors.execute(new Runnable() {
            @Override
            public void run() {
                // Looked up when the task runs, not when it is scheduled, so a route pruned in
                // between makes the task do nothing.
                RouteInfo2 routeInfo = (RouteInfo2) getRouteInfoMap().get(routeId);
                if (routeInfo == null) {
                    return;
                }
                JSONArray array = new JSONArray();
                List<AppEngine> engines = EngineUtils.getEngines();
                for (AppEngine appEngine : engines) {
                    // Skips null entries and the engine passed in, compared by reference; a null
                    // engine argument excludes nothing.
                    if (appEngine == null || appEngine == engine) {
                        continue;
                    }
                    AppLoadController controller = appEngine.getModule(AppLoadController.class);
                    // Only engines whose loader is an MSCAppLoader with a running TaskManager are
                    // listed.
                    if (controller instanceof MSCAppLoader) {
                        TaskManager taskManager = controller.getTaskManager();
                        if (taskManager != null && taskManager.isRunning()) {
                            JSONObject object = new JSONObject();
                            // A failing put drops just this engine's object; appId is added only
                            // when it is non-empty.
                            try {
                                object.put("status", taskManager.getStatus());

                                String appId = appEngine.getAppId();
                                if (!TextUtils.isEmpty(appId)) {
                                    object.put("appId", appId);
                                }
                                array.put(object);
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }
                ErrorReporter.log("MSCAppLoader", "recordRunningRuntimes", array.toString());
                // Replaces, rather than merges with, any earlier snapshot for this route.
                routeInfo.runningRuntimes = array;
            }
        });
    }

}
