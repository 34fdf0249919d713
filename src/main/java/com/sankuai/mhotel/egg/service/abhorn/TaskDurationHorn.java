/*
 * Reads the settings for reporting task durations from the Horn key mhotel_task_duration_config.
 * The callback stores the raw string in HornCache once it parses as a JSON object. loadConfigs
 * parses that string lazily into the shared configs. getEnabledPlatforms and getTaskItems then
 * turn the parsed flag maps into a platform list and a map of task items. Both collections are
 * built once and then returned as the same shared instances.
 */
package com.sankuai.mhotel.egg.service.abhorn;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.egg.bean.mine.TaskDurationItem;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskDurationHorn {
    private static ArrayList<String> enabledPlatforms = new ArrayList<>();
    private static Map<String, TaskDurationItem> taskItems = new HashMap<>();
    /**
     * Replaced as a whole by loadConfigs; a non-null tasks map is what marks it as loaded.
     */
    private static volatile TaskDurationHornConfigs configs = new TaskDurationHornConfigs();

    @Keep
    public static class TaskDurationHornConfigs {
        @SerializedName("reportPlatform")
        public Map<String, Boolean> platforms;

        @SerializedName("taskKeyConfig")
        public Map<String, Boolean> tasks;

        @SerializedName("switch")
        public boolean TaskDurationSwitcher;
    }

    public static void registerTaskListener() {
        Horn.debug(MHotelApplication.getInstance(), "mhotel_task_duration_config", false);
        Horn.register("mhotel_task_duration_config", new HornCallback() {
            @Override
            public void onChanged(boolean b, String s) {
                if (b) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        HornCache.putConfig("mhotel_task_duration_config", s);
                    } catch (JSONException e) {
                    }
                }
            }
        });
    }

    private static void loadConfigs() {
        // If the cached JSON has no taskKeyConfig, tasks stays null and every call reads and
        // parses HornCache again.
        if (configs.tasks != null) {
            return;
        }
        synchronized (TaskDurationHorn.class) {
            if (configs.tasks != null) {
                return;
            }
            String config = HornCache.getConfig("mhotel_task_duration_config", null);
            try {
                if (!TextUtils.isEmpty(config)) {
                    configs = MHotelGsonProvider.getInstance().get().fromJson(config, TaskDurationHornConfigs.class);
                }
            } catch (Exception e) {

            }
        }
    }

    public static TaskDurationHornConfigs getConfigs() {
        loadConfigs();
        return configs;
    }

    public static Boolean isTaskDurationSwitchOn() {
        if (getConfigs() != null) {
            return configs.TaskDurationSwitcher;
        }
        return false;
    }

    /**
     * A static synchronized method locks the class monitor, the same one loadConfigs synchronizes
     * on, so the nested lock in loadConfigs is simply reentered.
     */
    public static synchronized  ArrayList<String> getEnabledPlatforms() {
        // A non-empty list is returned as is; if every platform flag is false, the list stays
        // empty and is rebuilt on the next call.
        if (enabledPlatforms.size() > 0) {
            return enabledPlatforms;
        }
        if (getConfigs() != null && configs.platforms != null) {
            // Only keys mapped to true are kept; for example, {"android": true, "ios": false}
            // gives ["android"].
            for (Map.Entry<String, Boolean> entry : configs.platforms.entrySet()) {
                if (entry.getValue()) {
                    enabledPlatforms.add(entry.getKey());
                }
            }
            return enabledPlatforms;
        }
        // Returns null, not an empty list, when the reportPlatform map is absent.
        return null;
    }

    public static synchronized Map<String, TaskDurationItem> getTaskItems() {
        if (taskItems.size() > 0) {
            return taskItems;
        }
        if (getConfigs() != null && configs.tasks != null) {
            for (Map.Entry<String, Boolean> entry : configs.tasks.entrySet()) {
                if (entry.getValue()) {
                    // Every enabled task starts with the same initial values, "INIT" and 0.
                    TaskDurationItem task = new TaskDurationItem("INIT", 0L);
                    taskItems.put(entry.getKey(), task);
                }
            }
            return taskItems;
        }
        return null;
    }
}
