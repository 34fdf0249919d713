/*
 * Keeps a map of extra string parameters for each package in memory, loads it lazily from a
 * shared-preferences store where it is held as JSON, and writes the whole map back after each
 * change. Reads and writes first call loadFromPrefs, which reads a package's stored JSON at most
 * once and records that package in loaded. saveToPrefs then serializes the cached map, or deletes
 * the stored entry when no map is cached. A write made before MSCEnvHelper is initialized records
 * the package name in pendingKeys, and flushPending replays those saves later.
 */
package com.meituan.msc.modules.update.metainfo;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.met.mercury.load.bean.ExtraParamsBean;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.reporter.ErrorReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ExtraParamsManager {
    private static volatile ExtraParamsManager instance;
    /**
     * Package name to its live parameter map; a missing entry means nothing is stored or the
     * package was cleared.
     */
    private Map<String, Map<String, String>> cache;

    /**
     * Packages whose stored JSON has been read, or whose read was tried; the flag is set even when
     * the data is empty or fails to parse.
     */
    private Map<String, Boolean> loaded;
    private Object lock;
    // set when a write had to wait until MSCEnvHelper is initialized
    private volatile boolean hasPending;
    /**
     * Package names whose save was deferred; duplicates are skipped before adding.
     */
    private List<String> pendingKeys;

    public ExtraParamsManager() {
        cache = new ConcurrentHashMap<>();
        loaded = new ConcurrentHashMap<>();
        lock = new Object();
        hasPending = false;
        pendingKeys = new CopyOnWriteArrayList<>();
    }

    public static ExtraParamsManager getInstance() {
        if (instance == null) {
            synchronized (ExtraParamsManager.class) {
                if (instance == null) {
                    instance = new ExtraParamsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the live cached map, not a copy; this is null when nothing is stored or when loading
     * was skipped because the environment is not initialized yet.
     */
    public Map<String, String> getParams(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return null;
        }

        loadFromPrefs(pkgName);
        return cache.get(pkgName);
    }

    /**
     * Host entries come first, in map iteration order, then origin entries whose key the host map
     * lacks; for example host {a:1} and origin [(a,0),(b,2)] give [(a,1),(b,2)]. With no host
     * params, originParams itself is returned, even if it is null.
     */
    public List<ExtraParamsBean> mergeParams(String pkgName, List<ExtraParamsBean> originParams) {
        if (TextUtils.isEmpty(pkgName)) {
            return originParams;
        }

        Map<String, String> hostExtraParams = getParams(pkgName);

        if(hostExtraParams == null || hostExtraParams.isEmpty()) {
            return originParams;
        }

        List<ExtraParamsBean> newParams = new ArrayList<>();
        for(Map.Entry<String, String> entry : hostExtraParams.entrySet()) {
            if (entry == null) {
                continue;
            }
            newParams.add(new ExtraParamsBean(entry.getKey(), entry.getValue()));
        }

        if (originParams != null && !originParams.isEmpty()) {
            for(ExtraParamsBean param : originParams) {
                if (param == null) {
                    continue;
                }
                if(!hostExtraParams.containsKey(param.getKey())) {
                    newParams.add(param);
                }
            }
        }

        return newParams;
    }

    /**
     * A package whose merged list is null or empty is left out of the result.
     */
    public Map<String, List<ExtraParamsBean>> mergeParamsForKeys(List<String> pkgNames, List<ExtraParamsBean> originParams) {
        if (pkgNames == null || pkgNames.isEmpty()) {
            return null;
        }

        Map<String, List<ExtraParamsBean>> res = new HashMap<>();

        for(String pkg: pkgNames) {
            List<ExtraParamsBean> params = mergeParams(pkg, originParams);
            if (params != null && !params.isEmpty()) {
                res.put(pkg, params);
            }
        }

        return res;
    }

    /**
     * Empty values are rejected, so an empty string can never be stored; the call returns true
     * even when the save is deferred.
     */
    public boolean putParam(String pkgName, String key, String value) {
        if (TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return false;
        }

        // Loading first is required because saveToPrefs writes the whole cached map, so any stored
        // keys not yet loaded would be overwritten.
        loadFromPrefs(pkgName);

        Map<String, String> params = null;
        if (cache.containsKey(pkgName)) {
            params = cache.get(pkgName);
        }

        if (params == null) {
            params = new ConcurrentHashMap<>();
            cache.put(pkgName, params);
        }

        params.put(key, value);

        saveToPrefs(pkgName);

        return true;
    }

    public void removeParam(String pkgName, String key) {
        if (TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(key)) {
            return;
        }

        loadFromPrefs(pkgName);

        Map<String, String> params = null;
        if (cache.containsKey(pkgName)) {
            params = cache.get(pkgName);
        }

        if (params == null) {
            return;
        }

        params.remove(key);

        saveToPrefs(pkgName);
    }

    /**
     * Dropping the cache entry makes saveToPrefs delete the stored key rather than write an empty
     * map.
     */
    public void clearParams(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }

        cache.remove(pkgName);

        saveToPrefs(pkgName);
    }

    public static SharedPreferences getPrefs() {
        return MSCEnvHelper.getSharedPreferences("mscPkgExtraParams");
    }

    /**
     * Uses double-checked locking: a fast check outside the lock, then a recheck inside it so that
     * two threads cannot both parse the same package.
     */
    private void loadFromPrefs(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }

        if (loaded.containsKey(pkgName)) {
            return;
        }

        // The package is not marked as loaded here, so a later call retries once the environment
        // is ready.
        if (!MSCEnvHelper.isInited()) {
            return;
        }

        synchronized (lock) {
            if (loaded.containsKey(pkgName)) {
                return;
            }

            String jsonStr = getPrefs().getString(pkgName, "");

            // The package is marked before parsing so that empty or malformed data is not read
            // again on every call.
            loaded.put(pkgName, true);

            if (TextUtils.isEmpty(jsonStr)) {
                return;
            }

            try {
                Gson gson = new Gson();
                Map<String, String> entity = gson.fromJson(jsonStr,
                        new TypeToken<Map<String, String>>() { }.getType());
                if (entity != null && !entity.isEmpty()) {
                    // The parsed map is copied into a concurrent map, so later put and remove
                    // calls never touch the map Gson returned.
                    Map<String, String> params = new ConcurrentHashMap<>(entity);
                    cache.put(pkgName, params);
                }
            } catch (Exception e) {
                ErrorReporter.reportError("MetaFetchRulerManager", e);
            }
        }
    }

    private void saveToPrefs(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }


        if (!MSCEnvHelper.isInited()) {
            this.hasPending = true;
            if (!this.pendingKeys.contains(pkgName)) {
                this.pendingKeys.add(pkgName);
            }

            return;
        }

        Map<String, String> params = null;
        if (cache.containsKey(pkgName)) {
            params = cache.get(pkgName);
        }

        // A null map means the package was cleared, so its stored entry is removed.
        if (params == null) {
            getPrefs().edit().remove(pkgName).apply();
        } else {
            try {
                Gson gson = new Gson();
                String jsonStr = gson.toJson(params, new TypeToken<Map<String, String>>(){ }.getType());
                getPrefs().edit().putString(pkgName, jsonStr).apply();
            } catch(Exception e) {
                ErrorReporter.reportError("MetaFetchRulerManager", e);
            }
        }
    }

    /**
     * Each replayed save writes the package's current cached map, not the map as it was when the
     * save was deferred.
     */
    public void flushPending() {
        if (!hasPending) {
            return;
        }

        if(pendingKeys == null || pendingKeys.isEmpty()) {
            return;
        }

        for(String pkgName: pendingKeys) {
            saveToPrefs(pkgName);
        }
    }
}
