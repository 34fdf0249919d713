/*
 * Loads init props for bundles off the calling thread and reports how long that took and whether
 * it worked. startLoad queues the bundle, component, URI and callback on a three-thread pool. The
 * worker fetches or creates the parser cached for the bundle's name and version and lets it load
 * and parse, or calls back with onResult(1, 3, null, null) when no parser can be made. That parser
 * map is the state shared by the loading path and the lookup and removal methods. The static
 * report methods each send one value with a tag map to MRNDashboard, log it, and send the same map
 * and value to Babel.
 */
package com.meituan.android.mrn.initprops;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.google.gson.Gson;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.mrn.common.AppContextGetter;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.monitor.MRNDashboard;
import com.meituan.android.mrn.msi.MRNMsiApiStepInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

public class MRNInitPropsManager {
    /**
     * Volatile so that, under the double-checked locking in getInstance, a thread that reads a
     * non-null value also sees a fully built manager.
     */
    private static volatile MRNInitPropsManager instance;
    /**
     * Parsers keyed by "name_version"; a concurrent map, so getInitPropsParer and
     * removeInitPropsParer can use it without the lock that creation holds.
     */
    private Map<String, MRNInitPropsParser> initPropsParserMap;
    /**
     * Pool of three named threads on which every startLoad task runs.
     */
    private ExecutorService executorService;

    public static ChangeQuickRedirect changeQuickRedirect;

    public MRNInitPropsManager() {
        // When a hot patch is installed for this method, PatchProxy runs the patch instead and the
        // body below is skipped; the same guard opens every method here.
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "06a30a22a48036a5aa5857f4b757960f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "06a30a22a48036a5aa5857f4b757960f");
            return;
        }
        initPropsParserMap = new ConcurrentHashMap<>();
        executorService = Jarvis.newFixedThreadPool("mrn-init-props", 3);
    }

    public static MRNInitPropsManager getInstance() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "fe8f7ed7d8997caeab3c13fbd679bf8d", 4611686018427387904L)) {
            return (MRNInitPropsManager) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "fe8f7ed7d8997caeab3c13fbd679bf8d");
        }
        // The first check skips the lock once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from each building a manager.
        if (instance == null) {
            synchronized (MRNInitPropsManager.class) {
                if (instance == null) {
                    instance = new MRNInitPropsManager();
                }
            }
        }
        return instance;
    }


    /**
     * Returns at once; the work runs on the pool, so a callback reached through the fallback in
     * loadConfigAndParser fires on a pool thread, not the caller's.
     */
    public void startLoad(final MRNBundle mrnBundle, final String componentName, final Uri uri, final IDynamicPropsCallback callback) {
        if (PatchProxy.isSupport(new Object[]{mrnBundle, componentName, uri, callback}, this, changeQuickRedirect, false, "03b8fdaadaa94d4fd9cbbb55c3d42526", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mrnBundle, componentName, uri, callback}, this, changeQuickRedirect, false, "03b8fdaadaa94d4fd9cbbb55c3d42526");
            return;
        }
        // submit wraps the task in a Future that is discarded here, so an exception thrown inside
        // run stays in that Future and is not rethrown to anyone.
        executorService.submit(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "c7cbef346b2a2667fc431575a6b9e928", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "c7cbef346b2a2667fc431575a6b9e928");
                    return;
                }
                loadConfigAndParser(mrnBundle, componentName, uri, callback);
            }
        });
    }

    private void loadConfigAndParser(MRNBundle mrnBundle, String componentName, Uri uri, final IDynamicPropsCallback callback) {
        if (PatchProxy.isSupport(new Object[]{mrnBundle, componentName, uri, callback}, this, changeQuickRedirect, false, "45422b8b33ae90bf9c9cac7344139347", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mrnBundle, componentName, uri, callback}, this, changeQuickRedirect, false, "45422b8b33ae90bf9c9cac7344139347");
            return;
        }
        // Always passes the context from AppContextGetter; the caller supplies none.
        MRNInitPropsParser initPropsParser = getInitPropsParerWithCreate(mrnBundle, AppContextGetter.getContext());
        if (initPropsParser != null) {
            initPropsParser.loadConfigAndParser(componentName, uri, callback);
        } else {
            // Reached only when the bundle is null or its name is empty; a null callback is
            // tolerated, and the failure then goes unreported.
            if (callback != null) {
                callback.onResult(1, 3, null, null);
            }
        }
    }

    /**
     * Synchronized so the containsKey check and the put happen as one step; otherwise two threads
     * loading the same bundle could each build a parser and one would overwrite the other in the
     * map.
     */
    public synchronized MRNInitPropsParser getInitPropsParerWithCreate(final MRNBundle mrnBundle, Context context) {
        if (PatchProxy.isSupport(new Object[]{mrnBundle, context}, this, changeQuickRedirect, false, "c55a04899bb653be2cd1c85b1917c47e", 4611686018427387904L)) {
            return (MRNInitPropsParser) PatchProxy.accessDispatch(new Object[]{mrnBundle, context}, this, changeQuickRedirect, false, "c55a04899bb653be2cd1c85b1917c47e");
        }
        if (mrnBundle != null && !TextUtils.isEmpty(mrnBundle.name)) {
            // For name "foo" and version "1.0" the key is "foo_1.0"; a null version still gives a
            // key, "foo_null", because String.format prints null as text.
            String key = getInitPropsParerKey(mrnBundle.name, mrnBundle.version);
            if (initPropsParserMap.containsKey(key)) {
                return initPropsParserMap.get(key);
            } else {
                // A new version of a bundle gets its own parser; parsers for older versions stay
                // until removeInitPropsParer drops them.
                MRNInitPropsParser initPropsParser = new MRNInitPropsParser(mrnBundle, context);
                initPropsParserMap.put(key, initPropsParser);
                return initPropsParser;
            }
        }
        return null;
    }

    /**
     * Lookup only: never creates a parser, and returns null for an empty name or for a name and
     * version not yet loaded through startLoad or getInitPropsParerWithCreate.
     */
    public MRNInitPropsParser getInitPropsParer(String bundleName, String bundleVersion) {
        if (PatchProxy.isSupport(new Object[]{bundleName, bundleVersion}, this, changeQuickRedirect, false, "98bd3a3d5e036e02ae45c5ab6333669d", 4611686018427387904L)) {
            return (MRNInitPropsParser) PatchProxy.accessDispatch(new Object[]{bundleName, bundleVersion}, this, changeQuickRedirect, false, "98bd3a3d5e036e02ae45c5ab6333669d");
        }
        if (TextUtils.isEmpty(bundleName)) {
            return null;
        }
        String key = getInitPropsParerKey(bundleName, bundleVersion);
        if (initPropsParserMap.containsKey(key)) {
            return initPropsParserMap.get(key);
        } else {
            return null;
        }
    }

    /**
     * Drops the cached parser for this name and version, so the next load of that bundle builds a
     * fresh one; a null bundle or empty name does nothing.
     */
    public void removeInitPropsParer(final MRNBundle mrnBundle) {
        if (PatchProxy.isSupport(new Object[]{mrnBundle}, this, changeQuickRedirect, false, "05b4340db89f5c28c9c6d6eece720841", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mrnBundle}, this, changeQuickRedirect, false, "05b4340db89f5c28c9c6d6eece720841");
            return;
        }
        if (mrnBundle != null && !TextUtils.isEmpty(mrnBundle.name)) {
            String key = getInitPropsParerKey(mrnBundle.name, mrnBundle.version);
            if (initPropsParserMap.containsKey(key)) {
                initPropsParserMap.remove(key);
            }
        }
    }

    private String getInitPropsParerKey(String bundleName, String bundleVersion) {
        if (PatchProxy.isSupport(new Object[]{bundleName, bundleVersion}, this, changeQuickRedirect, false, "6d616aaf4da5280accdab92e4100e37c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bundleName, bundleVersion}, this, changeQuickRedirect, false, "6d616aaf4da5280accdab92e4100e37c");
        }
        return String.format("%s_%s", bundleName, bundleVersion);
    }

    /**
     * Reports the time elapsed since startTime in milliseconds; startTime must come from
     * System.currentTimeMillis, since it is subtracted from that clock.
     */
    public static void reportMRNInitPropsCostTime(String bundleName, String bundleVersion, String component, long startTime, List<MRNMsiApiStepInfo> apiStepInfoList) {
        if (PatchProxy.isSupport(new Object[]{bundleName, bundleVersion, component, new Long(startTime), apiStepInfoList}, null, changeQuickRedirect, true, "caabd178d0078f3e863710c7e6c7ebe1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundleName, bundleVersion, component, new Long(startTime), apiStepInfoList}, null, changeQuickRedirect, true, "caabd178d0078f3e863710c7e6c7ebe1");
            return;
        }
        Map<String, String> map = new HashMap();
        map.put("bundle_name", bundleName);
        map.put("bundle_version", bundleVersion);
        map.put("component", component);
        // Computed once so the tag, the dashboard value and the Babel value agree; a startTime
        // 1500 ms ago gives totalCost "1500".
        long totalCostTime = System.currentTimeMillis() - startTime;
        map.put("totalCost", String.valueOf(totalCostTime));
        // The step list is added only when non-empty; an exception from Gson drops just this
        // record, and the rest of the report still goes out.
        if (apiStepInfoList != null && apiStepInfoList.size() > 0) {
            try {
                String apiCostRecord = new Gson().toJson(apiStepInfoList);
                if (!TextUtils.isEmpty(apiCostRecord)) {
                    map.put("apiCostRecord", apiCostRecord);
                }
            } catch (Exception e) {
            }
        }
        //上报服务
        MRNDashboard mrnDashboard = MRNDashboard.newInstance();
        // The JSON step record is kept out of dashboard tags; it travels only in the logged map
        // and in Babel's optional fields.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (!TextUtils.equals("apiCostRecord", entry.getKey())) {
                mrnDashboard.appendTag(entry.getKey(), entry.getValue());
            }
        }
        mrnDashboard.sendKV("MRNInitPropsCostTime", totalCostTime);
        FLog.i("[MRNInitPropsManager@reportMRNInitPropsCostTime]", "The Option: " + map.toString());
        //中央日志backup上报
        Babel.logRT(new Log.Builder("")
                .tag("MRNInitPropsCostTime")
                .optional(map)
                .reportChannel("prism-report-mrn")
                .value(totalCostTime)
                .lv4LocalStatus(true)
                .build());
    }

    /**
     * Unlike the cost report, the wait time is taken as given from the caller rather than measured
     * here.
     */
    public static void reportMRNInitPropsWaitTime(String bundleName, String bundleVersion, String component, long costTime) {
        if (PatchProxy.isSupport(new Object[]{bundleName, bundleVersion, component, new Long(costTime)}, null, changeQuickRedirect, true, "5003179b57058119ea11d77f376bbdd5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundleName, bundleVersion, component, new Long(costTime)}, null, changeQuickRedirect, true, "5003179b57058119ea11d77f376bbdd5");
            return;
        }
        Map<String, String> map = new HashMap();
        map.put("bundle_name", bundleName);
        map.put("bundle_version", bundleVersion);
        map.put("component", component);
        map.put("waitTime", String.valueOf(costTime));
        //上报服务
        MRNDashboard mrnDashboard = MRNDashboard.newInstance();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (!TextUtils.equals("apiCostRecord", entry.getKey())) {
                mrnDashboard.appendTag(entry.getKey(), entry.getValue());
            }
        }
        mrnDashboard.sendKV("MRNInitPropsWaitTime", costTime);
        FLog.i("[MRNInitPropsManager@reportMRNInitPropsWaitTime]", "The Option: " + map.toString());
        //中央日志backup上报
        Babel.logRT(new Log.Builder("")
                .tag("MRNInitPropsWaitTime")
                .optional(map)
                .reportChannel("prism-report-mrn")
                .value(costTime)
                .lv4LocalStatus(true)
                .build());
    }

    public static void reportMRNInitPropsSuccessRate(String bundleName, String bundleVersion, String component, int failType) {
        if (PatchProxy.isSupport(new Object[]{bundleName, bundleVersion, component, new Integer(failType)}, null, changeQuickRedirect, true, "4f3a9ad7beb540297ca470fa2218aec8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundleName, bundleVersion, component, new Integer(failType)}, null, changeQuickRedirect, true, "4f3a9ad7beb540297ca470fa2218aec8");
            return;
        }
        Map<String, Object> map = new HashMap();
        map.put("bundle_name", bundleName);
        map.put("bundle_version", bundleVersion);
        map.put("component", component);
        map.put("failType", failType);
        // Sends 1 when failType is 0 and 0 for any other value; failType 2, for example, reports 0
        // with the tag failType "2".
        int success = failType == 0 ? 1 : 0;
        //上报服务
        MRNDashboard mrnDashboard = MRNDashboard.newInstance();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // Values are Objects here, so each becomes text through String.valueOf; a null
            // component becomes the tag "null".
            mrnDashboard.appendTag(entry.getKey(), String.valueOf(entry.getValue()));
        }
        mrnDashboard.sendKV("MRNInitPropsSuccess", success);
        FLog.i("[MRNInitPropsManager@reportMRNInitPropsSuccessRate]", "The Option: " + map.toString());
        //中央日志backup上报
        Babel.logRT(new Log.Builder("")
                .tag("MRNInitPropsSuccess")
                .optional(map)
                .reportChannel("prism-report-mrn")
                .value(success)
                .lv4LocalStatus(true)
                .build());
    }
}
