package com.sankuai.meituan.abtestv2;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Strategies pinned on the device (experiment key to strategy key), which win while the local
 * switch is on.
 */
public class LocalStrategyStore {

    static final String STORE = "abtest_local_strategies";

    public static Map<String, String> getLocalStrategies(Context context) {
        Map<String, String> strategies = new HashMap<>();
        if (context == null) {
            return strategies;
        }
        SharedPreferences preferences = context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            if (entry.getValue() instanceof String) {
                strategies.put(entry.getKey(), (String) entry.getValue());
            }
        }
        return strategies;
    }
}
