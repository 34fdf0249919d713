/*
 * Builds, per app engine, a table of A/B test experiments ("arenas") named by the "arena_set"
 * array in the launch config, and publishes their values to the service engine. The constructor
 * fills the table once, so getArena, hasArena and reportArenaValues only see arenas resolved at
 * construction. reportArenaValues serializes each stored experiment through arenaToJson into one
 * JSON string. parseArenaValue is a static helper that reads one string parameter of an experiment
 * as a JSON object.
 */
package com.meituan.msc.config;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.msc.modules.apploader.LaunchInfo;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.engine.ServiceEngineModule;
import com.sankuai.meituan.abtestv2.mode.ABTestExperiment;
import com.sankuai.meituan.abtestv2.mode.ABTestStrategyExtraBean;
import com.sankuai.meituan.abtestv2.utils.ABTestParamUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArenaAbTestConfig {
    private AppEngine engine;
    /**
     * Keyed by the raw arena_set entry, not by the experiment's testKey; holds only experiments
     * that came back with a non-empty strategyKey.
     */
    private HashMap<String, ABTestExperiment> arenas;

    public ArenaAbTestConfig(AppEngine engine) {
        this.arenas = new HashMap<>();
        this.engine = engine;
        String appId = engine.getAppId();
        LaunchInfo launchInfo = engine.getModule(LaunchInfo.class);
        // Any missing piece (module, horn config, empty arena_set) leaves the table empty rather
        // than failing, so callers must handle a null from getArena.
        if (launchInfo == null) {
            return;
        }
        JSONObject hornConfig = (JSONObject) launchInfo.hornConfig();
        if (hornConfig == null) {
            return;
        }
        JSONArray arenaSet = hornConfig.optJSONArray("arena_set");
        if (arenaSet == null || arenaSet.length() == 0) {
            return;
        }
        for (int i = 0; i < arenaSet.length(); i++) {
            String str = arenaSet.optString(i);
            if (str == null || TextUtils.isEmpty(str)) continue;
            ABTestExperiment abTestExperiment;
            // arenas ending in "_no_app_id" are looked up without the app id
            if (str.endsWith("_no_app_id")) {
                abTestExperiment = MSCAbTestHelper.getInstance().getAbTestMode(str, "", true);
            } else {
                abTestExperiment = MSCAbTestHelper.getInstance().getAbTestMode(str, appId, false);
            }
            // An experiment without a strategyKey is dropped, so hasArena is false for it. A
            // repeated name in arena_set is looked up again and overwrites the earlier entry.
            if (abTestExperiment != null && !TextUtils.isEmpty(abTestExperiment.strategyKey)) {
                this.arenas.put(str, abTestExperiment);
            }
        }
    }

    public ABTestExperiment getArena(String arenaKey) {
        return arenas.get(arenaKey);
    }

    public boolean hasArena(@NonNull String arenaKey) {
        return arenas.containsKey(arenaKey);
    }

    @Nullable
    public static JSONObject parseArenaValue(ABTestExperiment abTestExperiment, String key) {
        try {
            String json = ABTestParamUtils.getParam(abTestExperiment.params, key, String.class);
            if (TextUtils.isEmpty(json)) {
                return new JSONObject();
            }
            return new JSONObject(json);
        } catch (JSONException ignored) {
        }
        return null;
    }

    public void reportArenaValues() {
        ServiceEngineModule serviceEngine = engine.getModule(ServiceEngineModule.class);
        // Without a service engine or any arena, nothing is written, so "__arenaValue" keeps
        // whatever it held before.
        if (serviceEngine == null || arenas.isEmpty()) {
            return;
        }

        JSONObject json = new JSONObject();
        for (ABTestExperiment arena : arenas.values()) {

            try {
                // Entries are keyed by testKey, so two arenas sharing a testKey leave only the one
                // iterated last, and HashMap iteration order is unspecified.
                json.putOpt(arena.testKey, arenaToJson(arena));
            } catch (JSONException ignored) {
            }
        }
        serviceEngine.putValue("__arenaValue", json.toString());
    }

    public static JSONObject arenaToJson(@NonNull ABTestExperiment arena) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("testKey", arena.testKey);
            jsonObject.putOpt("strategyKey", arena.strategyKey);
            if (arena.params != null) {
                JSONObject paramsObj = new JSONObject();
                for (Map.Entry<String, ABTestStrategyExtraBean> entry : arena.params.entrySet()) {
                    ABTestStrategyExtraBean param = entry.getValue();
                    String key = entry.getKey();
                    // paramType picks the Java type the value is read as: 1 String, 2 Integer, 3
                    // Boolean, 4 Double, 5 a string parsed into a nested JSON object. Any other
                    // type is skipped.
                    switch (param.paramType) {
                        case 1:
                            paramsObj.putOpt(key, ABTestParamUtils.getParam(arena.params, key, String.class));
                            break;
                        case 2:
                            paramsObj.putOpt(key, ABTestParamUtils.getParam(arena.params, key, Integer.class));
                            break;
                        case 3:
                            paramsObj.putOpt(key, ABTestParamUtils.getParam(arena.params, key, Boolean.class));
                            break;
                        case 4:
                            paramsObj.putOpt(key, ABTestParamUtils.getParam(arena.params, key, Double.class));
                            break;
                        case 5:
                            // If this string is not valid JSON, the JSONException ends the whole
                            // loop, and the object returned holds only the fields and params
                            // written before it.
                            paramsObj.putOpt(key, new JSONObject(ABTestParamUtils.getParam(arena.params, key, String.class)));
                            break;
                        default:
                            continue;
                    }
                    // Placed inside the loop, so "params" appears only once at least one parameter
                    // has a recognized type. An experiment whose params are all unrecognized gets
                    // no "params" key.
                    jsonObject.putOpt("params", paramsObj);
                }
            }
        } catch (JSONException e) {
        }
        return jsonObject;
    }
}
