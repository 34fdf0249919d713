/*
 * Holds migration switches and per-API sample rates from a JSON object pushed under the Horn key
 * msi_migrate_config_android. registerMigrateListener parses each successful push into a map and
 * installs it through setConfigMap. A failed parse or a null result leaves the previous map in
 * place. isSwitchEnabled reads a Boolean stored under the API name, and getSampleRate reads a
 * number stored under the name plus "_sample". While the map is null or lacks a matching value,
 * they fall back to the four built-in APIs and to -1.
 */
package com.meituan.msi.util;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 小程序迁移功能的配置
 */
public class MigrateConfigManager {
    /**
     * Stays null until the first successful push or setConfigMap call; both lookups check for null
     * and fall back.
     */
    private static volatile Map<String, Object> configMap;

    private static final Set<String> defaultEnabledApis = new HashSet<>();

    static {
        defaultEnabledApis.add("api_request");
        defaultEnabledApis.add("api_web_socket");
        defaultEnabledApis.add("api_upload");
        defaultEnabledApis.add("api_download");
    }

    public static Map setConfigMap(Map configMap) {
        MigrateConfigManager.configMap = configMap;
        return configMap;
    }

    public static void registerMigrateListener() {
        Horn.register("msi_migrate_config_android", new HornCallback() {
            @Override
            public void onChanged(boolean b, String result) {
                Log.d("msi_migrate", "horn onChanged result=" + result);
                if (b) {
                    try {
                        Map config = (Map) GsonHelper.fromJson(result, new TypeToken<Map<String, Object>>() {
                        }.getType());
                        if (config != null) {
                            setConfigMap(config);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 获取 API  采样率的配置，返回 -1 时，表示不做采样判断
     *
     * @param api : 任意，表示当前正在执行的接口名称
     */
    public static int getSampleRate(String api) {
        if (configMap != null) {
            // For "api_request" the key looked up is "api_request_sample".
            Object rateObj = configMap.get(api + "_sample");
            if (rateObj instanceof Number) {
                // Any numeric type is accepted, and intValue truncates, so 50.9 becomes 50.
                return ((Number) rateObj).intValue();
            }
        }
        return -1;
    }

    /**
     * 判断某个 API 是否启用，返回 false 时，表示当前接口试下线状态
     *
     * @param api : 任意，表示当前正在执行的接口名称
     */
    public static boolean isSwitchEnabled(String api) {
        if (configMap != null) {
            Object switchObj = configMap.get(api);
            // An explicit false disables even a built-in API, e.g. {"api_upload": false}.
            if (switchObj instanceof Boolean) {
                return ((Boolean) switchObj);
            }
        }
        // Reached when there is no map or no Boolean entry: "api_upload" is then on, and any name
        // outside the four defaults is off.
        return defaultEnabledApis.contains(api);
    }
}
