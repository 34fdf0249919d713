/*
 * Keeps A/B test strategies keyed by test key and answers lookups from one of three sources, tried
 * in this order: a local override store when a switcher preference equals 1, an in-memory map, or
 * a per-key storage cache used while the map is still null. The constructor resolves the app
 * version at once, then queues a task on a single-thread executor. That task loads the JSON file
 * cache, drops entries with canUpdateCache set when the version changed, builds the linkId index,
 * registers a SharkPush listener and reads the switcher. Each push triggers a request through
 * sendData. FetchCallback hands the response back to the same executor, which either merges it
 * into the map (manual) or replaces the map, and then writes the map to both caches. Most access
 * to strategies and layerExperiments is synchronized on the manager.
 */
package com.sankuai.meituan.abtestv2;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.dianping.sharkpush.SharkPush;
import com.dianping.sharkpush.SharkPushClient;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageChangeListener;
import com.meituan.android.cipstorage.StorageConstants;
import com.meituan.android.cipstorage.StoragePreference;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.turbo.TurboJson;
import com.meituan.android.turbo.TurboTypes;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.FileCacheUtils;
import com.sankuai.meituan.abtestv2.mode.ABTestExperiment;
import com.sankuai.meituan.abtestv2.mode.ABTestResponseBody;
import com.sankuai.meituan.abtestv2.mode.ABTestServerData;
import com.sankuai.meituan.abtestv2.mode.ABTestStrategyBean;
import com.sankuai.meituan.abtestv2.utils.HornConfigLoader;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.raw.RawCallFactoryContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * Serves as the ABTestConfig lookup and also as the storage listener that keeps the switcher flag
 * current.
 */
public class ABTestManager implements CIPStorageChangeListener, ABTestConfig {
    /**
     * Checked by every PatchProxy.isSupport guard below; when that guard reports a redirect, the
     * call is dispatched to it and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Single-threaded, so the constructor's load task and each response task run one at a time in
     * submission order.
     */
    private ExecutorService callbackExecutor = Jarvis.newSingleThreadExecutor("abtestv2_callback");

    private static String sharkpushBizKey = "abtest";

    private RawCallFactoryContainer.RawCallFactory requestFactory = null;
    private Context context = null;
    /**
     * Keyed by testKey; null until loaded or fetched, and while it is null getStrategyKey falls
     * back to the per-key storage cache.
     */
    private Map<String, ABTestStrategyBean> strategies;
    /**
     * Maps each linkId item to a map of testKey to strategyKey; rebuilt from scratch by
     * rebuildLayerIndex.
     */
    private Map<String, Map<String, String>> layerExperiments = null;
    /**
     * Written on the callback thread and read on the executor, hence volatile; once true,
     * loadLocalCache no longer parses the file and setStrategies ignores cached maps.
     */
    private volatile boolean fetchingFromServer = false;
    /**
     * True when the stored last version is empty or differs from appVersion; decided once, in
     * checkAppVersion.
     */
    private boolean versionChanged = false;
    private boolean cacheNeedsUpdate;
    private String appVersion = "";
    private AbTestConfigProvider userInfo = null;
    private List<ABTestListener> listeners = new ArrayList<ABTestListener>();
    /**
     * True only when the switcher preference reads 1; it routes both lookups to
     * LocalStrategyStore.
     */
    private boolean switcherEnabled = false;

    /**
     * Gets messages for the "abtest" biz key and turns each non-empty payload into a strategy
     * request.
     */
    public final class PushReceiver implements SharkPushClient.MessageListener {
        public ChangeQuickRedirect changeQuickRedirect;

        /**
         * Created only by loadLocalCache during registration.
         */
        private PushReceiver() {
            if (PatchProxy.isSupport(new Object[]{ABTestManager.this}, this, changeQuickRedirect, false, "c7b82aa2b69664e0819a1d7052d6e383", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{ABTestManager.this}, this, changeQuickRedirect, false, "c7b82aa2b69664e0819a1d7052d6e383");
            }
        }

        @Override
        public void onReceive(String channel, byte[] bytes) {
            if (PatchProxy.isSupport(new Object[]{channel, bytes}, this, changeQuickRedirect, false, "101243f6f26a0564c195e6be5d4c638e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{channel, bytes}, this, changeQuickRedirect, false, "101243f6f26a0564c195e6be5d4c638e");
                return;
            }
            try {
                // Decodes with the platform default charset; a null payload becomes the empty
                // string, which is still logged below.
                String s = bytes == null ? "" : new String(bytes);
                // Logged before the empty check, so empty pushes are recorded too.
                logEvent("abtest_receive_push", s, null);

                if (TextUtils.isEmpty(s)) {
                    return;
                }

                // The whole payload string becomes the storeId sent with the request and used as
                // the log id.
                sendData(s);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requires an Application context and throws for anything else; the heavier loading is
     * deferred to the executor.
     */
    public ABTestManager(Context context, AbTestConfigProvider userInfo) {
        if (PatchProxy.isSupport(new Object[]{context, userInfo}, this, changeQuickRedirect, false, "58f10e329bf0f8f85ba54422dd648f0f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, userInfo}, this, changeQuickRedirect, false, "58f10e329bf0f8f85ba54422dd648f0f");
            return;
        }
        if (context != null && context instanceof Application) {
            this.context = context;
            this.userInfo = userInfo;
        } else {
            throw new IllegalArgumentException("the context is null or not appcontext");
        }
        // Runs synchronously before the load task is queued, because loadLocalCache reads
        // versionChanged and appVersion.
        checkAppVersion();
        // Until this task finishes, strategies stays null, so getStrategyKey answers from the
        // per-key cache and getExperiment returns null.
        callbackExecutor.submit(new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7ea1fcf5945054d1fd50f9a88cef1e79", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7ea1fcf5945054d1fd50f9a88cef1e79");
                    return;
                }
                loadLocalCache();
                // Runs only after the cached strategies are in place.
                HornConfigLoader.init();
            }
        });
    }

    /**
     * Runs once, on the executor, from the constructor task.
     */
    private void loadLocalCache() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "cc6dd74835a85df8adc648dad383e059", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "cc6dd74835a85df8adc648dad383e059");
            return;
        }
        cacheNeedsUpdate = true;

        CIPStorageCenter storage = CIPStorageCenter.instance(context, "mtplatform_status", 2);
        StoragePreference preference = StoragePreference.of(storage);
        String localdata = FileCacheUtils.readString(context, "base/abtestv2/ABTestImpl/data/abtest_client_data");

        Map<String, ABTestStrategyBean> localStrategies = null;
        // The file is not parsed once a server response has started, so older cached data cannot
        // replace fresher server data.
        if (!TextUtils.isEmpty(localdata) && !fetchingFromServer) {
            try {
                localStrategies = (Map<String, ABTestStrategyBean>) TurboJson.fromJson(
                        TurboTypes.newParameterizedType(Map.class, String.class, ABTestStrategyBean.class), localdata);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Records the current version so the next start compares against it. It also keeps only
        // entries whose canUpdateCache is false: for example, cached {a: true, b: false} becomes
        // {b}.
        if (versionChanged) {
            preference.setString("pref_key_abtest_last_version", appVersion, "status");
            if (localStrategies != null) {
                Map<String, ABTestStrategyBean> newStrategies = new HashMap<String, ABTestStrategyBean>();
                for (Map.Entry<String, ABTestStrategyBean> entry : localStrategies.entrySet()) {
                    // Entries with null values are dropped here as well.
                    if (entry.getValue() != null && !entry.getValue().canUpdateCache) {
                        newStrategies.put(entry.getKey(), entry.getValue());
                    }
                }
                localStrategies = newStrategies;
            }

            cacheNeedsUpdate = false;
        }

        if (localStrategies != null) {
            // setStrategies may still ignore the map if a fetch began meanwhile; the save then
            // writes whatever map is current.
            setStrategies(localStrategies);
            saveStrategiesToCache(copyStrategies());
        }

        // Runs even when nothing was loaded, leaving layerExperiments as an empty map rather than
        // null.
        rebuildLayerIndex();

        // register push listener
        try {
            // Any failure in push setup is swallowed so that the switcher read and listener
            // registration below still happen.
            SharkPush.init();
            SharkPush.register(sharkpushBizKey, new PushReceiver());
        } catch (Throwable e) {
        }

        // Reads the switcher once here; the listener registered next keeps it updated afterwards.
        refreshSwitcher(preference, "abtestv2_setting_switcher_pref");
        storage.registerCIPStorageChangeListener(this);
    }

    /**
     * Prefers the provider's version and falls back to the package versionName; the version stays
     * empty if both are unavailable.
     */
    private void checkAppVersion() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "d0e80fea1bb4df293e138bb8ef5339ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "d0e80fea1bb4df293e138bb8ef5339ac");
            return;
        }
        if (userInfo != null) {
            appVersion = userInfo.getAppVersion();
        }

        if (TextUtils.isEmpty(appVersion)) {
            PackageInfo info = null;
            try {
                info = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (Exception e) {
            }

            if (info != null) {
                appVersion = info.versionName;
            }
        }

        CIPStorageCenter storage = CIPStorageCenter.instance(context, "mtplatform_status", 2);
        StoragePreference preference = StoragePreference.of(storage);
        String lastVersion = preference.getString("pref_key_abtest_last_version", "", "status");
        // A first run with no stored version counts as changed. Stored "1.0" against current "1.1"
        // also sets the flag, while stored "1.1" leaves it false.
        if (TextUtils.isEmpty(lastVersion)) {
            versionChanged = true;
        } else if (!TextUtils.equals(lastVersion, appVersion)) {
            versionChanged = true;
        }
    }

    /**
     * A shallow HashMap copy taken under the lock, so saveStrategiesToCache, which is not
     * synchronized, can iterate while the map field is replaced; the beans themselves are shared.
     */
    private synchronized Map<String, ABTestStrategyBean> copyStrategies() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dcd051936ad7e128f88602d204d4b2b9", 4611686018427387904L)) {
            return (Map<String, ABTestStrategyBean>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dcd051936ad7e128f88602d204d4b2b9");
        }
        return strategies != null ? new HashMap<String, ABTestStrategyBean>(strategies) : null;
    }

    /**
     * Writes two forms: the full JSON file that loadLocalCache reads, and per-key
     * "strategyKey;canUpdateCache" entries that getCachedStrategyKey reads.
     */
    private void saveStrategiesToCache(Map<String, ABTestStrategyBean> strategies) {
        if (PatchProxy.isSupport(new Object[]{strategies}, this, changeQuickRedirect, false, "b6f82fc870c10a42026097755db1d536", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{strategies}, this, changeQuickRedirect, false, "b6f82fc870c10a42026097755db1d536");
            return;
        }
        if (strategies == null) {
            return;
        }

        String data = null;
        try {
            // If serialization fails, data stays null and the file is left as is, but the per-key
            // entries are still rewritten below.
            data = TurboJson.toJson(strategies);
        } catch (Exception e) {
        }

        if (!TextUtils.isEmpty(data)) {
            FileCacheUtils.writeString(context, "base/abtestv2/ABTestImpl/data/abtest_client_data", data);
        }

        CIPStorageCenter storage = CIPStorageCenter.instance(context, "mtplatfrom_abtest_strategy_cache", 2);
        // Clears every per-key entry first so that keys missing from the new map do not linger.
        storage.removeStorageObject();

        Iterator<String> iterator = strategies.keySet().iterator();
        while (iterator.hasNext()) {
            String layerId = iterator.next();
            ABTestStrategyBean strategy = strategies.get(layerId);
            // For example, strategyKey "B" with canUpdateCache true is stored as "B;true".
            storage.setString(layerId, strategy.strategyKey + ";" + strategy.canUpdateCache);
        }
    }

    /**
     * Replaces the whole map, so keys absent from the response disappear. Null or empty tasks give
     * an empty map, and when a testKey repeats, the later task wins.
     */
    private synchronized void updateStrategies(ABTestServerData serverData) {
        if (PatchProxy.isSupport(new Object[]{serverData}, this, changeQuickRedirect, false, "9851a22a9b9fb74845b69969ca65b05f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{serverData}, this, changeQuickRedirect, false, "9851a22a9b9fb74845b69969ca65b05f");
            return;
        }
        // serverData is non-null here because applyServerData returns early on null.
        List<ABTestStrategyBean> tasks = serverData.tasks;
        strategies = new HashMap<String, ABTestStrategyBean>();

        if (tasks != null && tasks.size() > 0) {
            for (ABTestStrategyBean task : tasks) {
                if (TextUtils.isEmpty(task.testKey)) {
                    continue;
                }
                strategies.put(task.testKey, task);
            }
        }

        rebuildLayerIndex();
    }

    /**
     * Merges the pushed response into the existing map instead of replacing it, creating the map
     * if none exists yet.
     */
    private synchronized void mergeServerData(ABTestServerData serverData, String event) {
        if (PatchProxy.isSupport(new Object[]{serverData, event}, this, changeQuickRedirect, false, "2d98dbc11fe23f91fe9490480ef38c50", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{serverData, event}, this, changeQuickRedirect, false, "2d98dbc11fe23f91fe9490480ef38c50");
            return;
        }
        List<String> testKeys = null;
        if (serverData != null) {
            List<ABTestStrategyBean> tasks = serverData.tasks;
            if (tasks != null && tasks.size() > 0) {
                if (strategies == null) {
                    strategies = new HashMap<String, ABTestStrategyBean>();
                }

                testKeys = new ArrayList<String>();

                for (ABTestStrategyBean strategy : tasks) {
                    // Tasks with null strategyInfo or an empty testKey are neither applied nor
                    // logged.
                    if (strategy.strategyInfo == null || TextUtils.isEmpty(strategy.testKey)) {
                        continue;
                    }
                    testKeys.add(strategy.testKey);

                    // A "default" task is never stored itself; it only removes the entries that
                    // share its layerKey. For example, entries x and y in layer L1 are both
                    // removed, after which lookups for x and y return null.
                    if (strategy.testKey.equals("default")) {
                        // if test key is equal with default, remove other strategies with same layer key
                        List<String> removeKeys = new ArrayList<String>();
                        // Keys are collected first and removed afterwards, because removing while
                        // iterating keySet would throw ConcurrentModificationException.
                        for (String key : strategies.keySet()) {
                            ABTestStrategyBean tmp = strategies.get(key);
                            if (tmp != null && TextUtils.equals(tmp.layerKey, strategy.layerKey)) {
                                removeKeys.add(key);
                            }
                        }
                        // remove strategies with same layer key
                        if (removeKeys.size() > 0) {
                            for (String key : removeKeys) {
                                strategies.remove(key);
                            }
                        }
                    } else {
                        // An existing bean is updated in place, keeping its other fields such as
                        // linkId, layerKey, layerId and canUpdateCache.
                        if (strategies.containsKey(strategy.testKey)) {
                            ABTestStrategyBean target = strategies.get(strategy.testKey);
                            if (target != null) {
                                target.strategyKey = strategy.strategyKey;
                                target.strategyInfo = strategy.strategyInfo;
                                target.flowKey = strategy.flowKey;
                                target.params = strategy.params;
                            }
                        } else {
                            strategies.put(strategy.testKey, strategy);
                        }
                    }
                }
            }
            // The index is rebuilt only for non-null data; the log below is written either way,
            // with testKeys null when nothing was applied.
            rebuildLayerIndex();
        }

        logEvent("abtest_receive_data", event, testKeys);
    }

    /**
     * Used only while strategies is null, so it reads the per-key entries written by
     * saveStrategiesToCache.
     */
    private String getCachedStrategyKey(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "4f84c0d08dcf135460558fe38eb83272", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "4f84c0d08dcf135460558fe38eb83272");
        }
        CIPStorageCenter storageCenter = CIPStorageCenter.instance(context, "mtplatfrom_abtest_strategy_cache", 2);
        String value = storageCenter.getString(key, "");

        if (TextUtils.isEmpty(value)) {
            return null;
        } else {
            String[] infos = value.split(";");
            // Needs exactly two parts. After a version change "B;true" gives null and "B;false"
            // gives "B"; otherwise both give "B". A strategyKey containing ';' splits into more
            // parts and yields null.
            if (infos != null && infos.length == 2) {
                if (versionChanged) {
                    return TextUtils.equals(infos[1], "true") ? null : infos[0];
                } else {
                    return infos[0];
                }
            }
        }

        return null;
    }

    /**
     * Ignores null maps, and also any map offered after a server response has started, so cached
     * data cannot overwrite server data.
     */
    private synchronized void setStrategies(Map<String, ABTestStrategyBean> strategies) {
        if (strategies != null && !fetchingFromServer) {
            this.strategies = strategies;
        }
    }

    /**
     * Splits each linkId on commas and skips empty items. For example, linkId "p1,,p2" with
     * testKey t and strategyKey s gives {p1: {t: s}, p2: {t: s}}.
     */
    private synchronized void rebuildLayerIndex() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5065c16457de7b36be0ed3d9a87431b4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5065c16457de7b36be0ed3d9a87431b4");
            return;
        }
        layerExperiments = new HashMap<String, Map<String, String>>();
        if (strategies != null && strategies.size() > 0) {
            for (ABTestStrategyBean strategy : strategies.values()) {
                if (TextUtils.isEmpty(strategy.linkId)) {
                    continue;
                }

                String[] items = strategy.linkId.split(",");
                if (items.length > 0) {
                    for (String item : items) {
                        if (TextUtils.isEmpty(item)) {
                            continue;
                        }
                        Map<String, String> keyMap = null;
                        if (layerExperiments.containsKey(item)) {
                            keyMap = layerExperiments.get(item);
                        } else {
                            keyMap = new HashMap<String, String>();
                            layerExperiments.put(item, keyMap);
                        }
                        keyMap.put(strategy.testKey, strategy.strategyKey);
                    }
                }
            }
        }
    }

    /**
     * Once strategies is non-null, a missing key returns null without consulting the per-key
     * cache.
     */
    @Override
    public synchronized String getStrategyKey(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "eac8df0abf33b3b21179d1436fe46eff", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "eac8df0abf33b3b21179d1436fe46eff");
        }
        if (switcherEnabled) {
            Map<String, String> localStrategies = LocalStrategyStore.getLocalStrategies(context);
            return localStrategies != null ? localStrategies.get(key) : null;
        }

        if (strategies != null) {
            if (strategies.containsKey(key)) {
                ABTestStrategyBean bean = strategies.get(key);
                return bean != null ? bean.strategyKey : null;
            }
            return null;
        }

        return getCachedStrategyKey(key);
    }

    /**
     * Unlike getStrategyKey, this has no cache fallback and returns null while strategies is null.
     */
    @Override
    public synchronized ABTestExperiment getExperiment(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "88710059e9fb7988e71bb09e06fae90b", 4611686018427387904L)) {
            return (ABTestExperiment) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "88710059e9fb7988e71bb09e06fae90b");
        }
        if (switcherEnabled) {
            Map<String, String> localStrategies = LocalStrategyStore.getLocalStrategies(context);
            if (localStrategies != null) {
                String strategyKey = localStrategies.get(key);
                if (strategyKey != null) {
                    ABTestExperiment info = new ABTestExperiment();
                    info.testKey = key;
                    info.strategyKey = strategyKey;
                    info.flowKey = "";
                    // With no flowKey in override mode, strategyKey "B" gives "_B".
                    info.flowStrategyKey = "_" + strategyKey;
                    info.strategyInfo = "";
                    info.abTestId = info.testKey;
                    info.value = info.strategyKey;
                    return info;
                }
            }
            return null;
        }

        if (strategies != null && strategies.containsKey(key)) {
            ABTestStrategyBean bean = strategies.get(key);
            if (bean != null) {
                ABTestExperiment info = new ABTestExperiment();
                info.testKey = key;
                info.strategyKey = bean.strategyKey;
                info.flowKey = bean.flowKey;
                // For example, flowKey "f1" and strategyKey "B" give "f1_B"; a null flowKey gives
                // "null_B" through Java string concatenation.
                info.flowStrategyKey = bean.flowKey + "_" + bean.strategyKey;
                info.strategyInfo = bean.strategyInfo;
                info.layerId = bean.layerId;
                // Copied so that callers who change the params map do not alter the stored bean.
                info.params = bean.params != null ? new HashMap<>(bean.params) : null;
                // Readers of other versions know the same values under these names.
                info.extras = info.paramMap = info.strategyExtraMap = info.params;
                info.abTestId = info.testKey;
                info.value = info.strategyKey;

                return info;
            }
        }
        return null;
    }

    /**
     * Only a change to the switcher key in "mtplatform_status" has any effect.
     */
    @Override
    public void onStorageChanged(String s, StorageConstants storageConstants, String key) {
        if (PatchProxy.isSupport(new Object[]{s, storageConstants, key}, this, changeQuickRedirect, false, "9ce01483372362b6f4b532fbef4ca34d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{s, storageConstants, key}, this, changeQuickRedirect, false, "9ce01483372362b6f4b532fbef4ca34d");
            return;
        }
        CIPStorageCenter storage = CIPStorageCenter.instance(context.getApplicationContext(), s);
        if ("mtplatform_status".equals(s)) {
            if ("abtestv2_setting_switcher_pref".equals(key)) {
                refreshSwitcher(StoragePreference.of(storage), key);
            }
        }
    }

    @Override
    public void onAllRemoved(String s, StorageConstants storageConstants) {
    }

    /**
     * Any value other than 1, including the default 0 for a missing key, disables the override.
     */
    private void refreshSwitcher(StoragePreference preference, String key) {
        if (PatchProxy.isSupport(new Object[]{preference, key}, this, changeQuickRedirect, false, "dd36bc7630499abda38dd30e0a49b074", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{preference, key}, this, changeQuickRedirect, false, "dd36bc7630499abda38dd30e0a49b074");
            return;
        }
        int value = preference.getInteger(key, 0, "status");
        switcherEnabled = value == 1;
    }

    /**
     * Path for non-manual responses: replaces the map and then persists it.
     */
    private void applyServerData(ABTestServerData serverData) {
        if (PatchProxy.isSupport(new Object[]{serverData}, this, changeQuickRedirect, false, "6b72101265dd783483afdd3be094c34e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{serverData}, this, changeQuickRedirect, false, "6b72101265dd783483afdd3be094c34e");
            return;
        }
        if (serverData == null) {
            return;
        }
        updateStrategies(serverData);
        // Non-null here, because updateStrategies always assigns a new map.
        if (strategies != null) {
            saveStrategiesToCache(copyStrategies());
        }
        cacheNeedsUpdate = true;
    }

    /**
     * Path for push-triggered responses: merges into the map, then persists it.
     */
    private void applyReceivedData(ABTestServerData serverData, String event) {
        if (PatchProxy.isSupport(new Object[]{serverData, event}, this, changeQuickRedirect, false, "394c2643f0821ac08527d0152188d5c1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{serverData, event}, this, changeQuickRedirect, false, "394c2643f0821ac08527d0152188d5c1");
            return;
        }
        mergeServerData(serverData, event);
        if (strategies != null) {
            saveStrategiesToCache(copyStrategies());
        }
    }

    /**
     * Without userInfo nothing is sent or logged. The callback is marked manual, so its response
     * is merged rather than replacing the map.
     */
    private synchronized void sendData(String storeId) {
        if (PatchProxy.isSupport(new Object[]{storeId}, this, changeQuickRedirect, false, "a755364d7439c8acae50e9b4cdde74b1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{storeId}, this, changeQuickRedirect, false, "a755364d7439c8acae50e9b4cdde74b1");
            return;
        }
        AbTestApiClient apiClient = AbTestApiClient.getInstance(requestFactory);
        if (userInfo != null) {
            apiClient.getStrategies(userInfo.getUuid(), userInfo.getUserId(), storeId,
                    userInfo.getCityId(), userInfo.getAppVersion()).enqueue(new FetchCallback(true, storeId));
            logEvent("abtest_send_data", storeId, null);
        }
    }

    /**
     * Builds one Babel record from these fields; for example, keys [a, b] become exp_key "a,b".
     */
    private synchronized void logEvent(String event, String id, List<String> keys) {
        if (PatchProxy.isSupport(new Object[]{event, id, keys}, this, changeQuickRedirect, false, "f3f52da1623bfc91ca77be48113baf62", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{event, id, keys}, this, changeQuickRedirect, false, "f3f52da1623bfc91ca77be48113baf62");
            return;
        }
        Map<String, Object> val = new HashMap<String, Object>();
        val.put("abtest_event", event);
        val.put("layer_id", id);
        if (userInfo != null) {
            // The "uuid" field is filled from getUuid.
            val.put("uuid", userInfo.getUuid());
        }
        if (keys != null && keys.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (String key : keys) {
                if (sb.length() == 0) {
                    sb.append(key);
                } else {
                    sb.append(",");
                    sb.append(key);
                }
            }

            val.put("exp_key", sb.toString());
        }

        Babel.log("abtest", "", val);
    }

    /**
     * The manual flag chooses merging (true) or replacement plus listener notification (false),
     * and source is passed on as the event id for the log.
     */
    public final class FetchCallback implements Callback<ABTestResponseBody> {
        public ChangeQuickRedirect changeQuickRedirect;

        private boolean manual = false;
        private String source = null;

        public FetchCallback(boolean manual, String source) {
            if (PatchProxy.isSupport(new Object[]{ABTestManager.this, new Byte(manual ? (byte) 1 : (byte) 0), source}, this, changeQuickRedirect, false, "576c7653aee1227ca33c9dd56263b9db", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{ABTestManager.this, new Byte(manual ? (byte) 1 : (byte) 0), source}, this, changeQuickRedirect, false, "576c7653aee1227ca33c9dd56263b9db");
                return;
            }
            this.manual = manual;
            this.source = source;
        }

        @Override
        public void onResponse(Call<ABTestResponseBody> call, Response<ABTestResponseBody> response) {
            if (PatchProxy.isSupport(new Object[]{call, response}, this, changeQuickRedirect, false, "aea999f8386ef0a02b753d6747589e71", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{call, response}, this, changeQuickRedirect, false, "aea999f8386ef0a02b753d6747589e71");
                return;
            }
            // A null response, an unsuccessful status or a null body is dropped without any
            // effect.
            if (response == null) {
                return;
            }

            if (!response.isSuccessful()) {
                return;
            }

            ABTestResponseBody body = response.body();
            if (body == null) {
                return;
            }

            // Set as soon as a non-null body arrives, before the inner data is checked; from then
            // on, cached maps are no longer installed.
            fetchingFromServer = true;
            final ABTestServerData serverData = body.body;
            if (serverData == null) {
                return;
            }

            // Moved to the executor so that applying the data runs after the load task and one
            // response at a time.
            callbackExecutor.submit(new Runnable() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bc470560259edc0d3962e733aacc17cd", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bc470560259edc0d3962e733aacc17cd");
                        return;
                    }
                    if (manual) {
                        applyReceivedData(serverData, source);
                    } else {
                        applyServerData(serverData);

                        // Listeners are notified only on the replacement path, on the executor
                        // thread, with the raw server data, while holding the listeners lock.
                        synchronized (listeners) {
                            if (listeners.size() > 0) {
                                for (ABTestListener listener : listeners) {
                                    listener.onDataUpdated(serverData);
                                }
                            }
                        }
                    }
                }
            });
        }

        @Override
        public void onFailure(Call<ABTestResponseBody> call, Throwable throwable) {
            if (PatchProxy.isSupport(new Object[]{call, throwable}, this, changeQuickRedirect, false, "b1ed33af1402b033e75fb3b5d9db8325", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{call, throwable}, this, changeQuickRedirect, false, "b1ed33af1402b033e75fb3b5d9db8325");
                return;
            }
            // Failures are only printed; no retry is made and the state is unchanged.
            throwable.printStackTrace();
        }
    }
}
