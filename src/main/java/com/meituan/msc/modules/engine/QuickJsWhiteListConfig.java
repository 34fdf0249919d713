/*
 * Holds QuickJS app settings delivered by Horn under one key: a map from app id to A/B arena key,
 * and a set of app ids forced onto QuickJS. The lazily created singleton fills both from Horn's
 * cache at construction and re-parses on each changed push, then notifies the engine through
 * EngineUtils. Parsing builds new collections and swaps them in, so callers holding an old
 * reference keep seeing the previous values.
 */
package com.meituan.msc.modules.engine;

import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.msc.modules.reporter.ErrorReporter;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class QuickJsWhiteListConfig {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile QuickJsWhiteListConfig instance;

    // 缓存引擎arena键值
    public Map<String, String> arenaKeyMap;

    // 强制走quickjs引擎的小程序Appid
    public volatile Set<String> forceQuickJsAppIds;

    /**
     * arena key 配置是通过请求 horn 接口获取
     */
    public QuickJsWhiteListConfig() {
        arenaKeyMap = Collections.emptyMap();
        forceQuickJsAppIds = new HashSet<>();

        // Registration comes before the cache read; the callback ignores unchanged or empty
        // payloads, and refreshConfig runs after parsing even when a parse error kept the old
        // values.
        Horn.register("msc_quickjs_biz_whiteList_config", new HornCallback() {
            @Override
            public void onChanged(boolean isChanged, String configInfo) {
                if (isChanged && !TextUtils.isEmpty(configInfo)) {
                    applyConfigJson(QuickJsWhiteListConfig.this, configInfo);
                    refreshConfig(QuickJsWhiteListConfig.this);
                }
            }
        });

        loadCachedConfig();
    }

    public static QuickJsWhiteListConfig getInstance() {
        if (instance == null) {
            synchronized (QuickJsWhiteListConfig.class) {
                if (instance == null) {
                    instance = new QuickJsWhiteListConfig();
                }
            }
        }
        return instance;
    }

    private void loadCachedConfig() {
        String configInfo = Horn.accessCache("msc_quickjs_biz_whiteList_config");
        parseConfig(configInfo);
    }


    // 解析从Horn拿到的配置
    private void parseConfig(String configInfo) {
        // Null or empty input leaves both collections exactly as they are.
        if (TextUtils.isEmpty(configInfo)) {
            return ;
        }
        try {
            // Expected shape is an object keyed by app id, each value an object with an optional
            // arenaKey string and forceQuickJS flag; {"a":{"arenaKey":"k","forceQuickJS":true}}
            // yields map a to k and set {a}. A value that is not an object throws and aborts the
            // whole parse.
            JSONObject config = new JSONObject(configInfo);

            // 临时map，解析完成才替换正式的map，避免并发修改问题
            Map<String, String> tempMap = new HashMap<>();

            // The force set and the arena map are both swapped only after a full parse. If parsing
            // throws midway, both keep their old values.
            Set<String> tempSet = new HashSet<>();

            Iterator<String> keys = config.keys();
            while (keys.hasNext()) {
                String appId = keys.next();
                JSONObject scene = config.getJSONObject(appId);

                // arena key 缓存
                if (scene.has("arenaKey")) {
                    String arenaKey = scene.getString("arenaKey");
                    tempMap.put(appId, arenaKey);
                }

                // 强制使用QuickJS的小程序配置
                if(scene.has("forceQuickJS")
                        && scene.getBoolean("forceQuickJS")) {
                    // A missing or false forceQuickJS leaves the app out, and a value that cannot
                    // be read as a boolean throws, aborting the parse.
                    tempSet.add(appId);
                }
            }
            arenaKeyMap = tempMap;
            forceQuickJsAppIds = tempSet;
        } catch (Exception e) {
            ErrorReporter.logError("MSCHornQuickJSWhiteListConfig", "Failed to parse QuickJS config");
        }
    }

    private void notifyConfigChanged() {
        // 配置变化后通知引擎
        EngineUtils.onQuickJsConfigChanged();
    }

    // 静态访问方法：获取 arena key map
    public static Map<String, String> getArenaKeyMap() {
        return getInstance().arenaKeyMap;
    }

    /**
     * Returns the current set; later parses replace it with a new one.
     */
    public static Set<String> getForceQuickJsAppIds() {
        return getInstance().forceQuickJsAppIds;
    }

    public static void refreshConfig(QuickJsWhiteListConfig config) {
        config.notifyConfigChanged();
    }

    public static void applyConfigJson(QuickJsWhiteListConfig config, String json) {
        config.parseConfig(json);
    }
}
