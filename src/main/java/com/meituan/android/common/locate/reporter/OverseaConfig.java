/*
 * Holds the overseas location settings in a lazily created singleton. The constructor loads a JSON
 * string stored under "oversea_config" in shared preferences, and saveOverseaConfig writes new
 * JSON through the caller's editor and parses it into the same fields. Each switch is overwritten
 * only when its key is present, so a missing key keeps its field default or the value from an
 * earlier parse. Source priorities sit in a map keyed by provider name, which is rebuilt from four
 * int fields and read by getComparePriority.
 */
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.common.locate.platform.logs.LocationLogger;
import com.meituan.android.common.locate.strategy.DeliverIntervalStrategy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OverseaConfig {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile OverseaConfig instance;
    private String overseaConfig = "";
    //各定位源的比较优先级数值
    private Map<String, Integer> comparePriorities = new HashMap<>();
    private boolean useGps = true;
    private boolean useGsm = true;
    private boolean useNlp = true;
    private boolean useGears = true;
    private boolean useGearsAsDefault = false;
    private boolean openRaptorData = true;

    private boolean openRaptorGearsSource = true;

    private boolean nlpLocatorTriggerSelector = false;
    private boolean nlpLocatorTriggerCollector = false;
    /**
     * Stays -1 unless first_gears_delay_time is present in the JSON.
     */
    private long firstGearsDelayTime = -1;
    private boolean reGeoUseV3 = true;
    private boolean gearsLocatorAddReGeo = false;
    private Long gearsControlTime = null;//gears定位的控制时间，未配置时为null

    private int priorityMars = 4;//默认优先级数值
    private int priorityGms = 2;
    private int priorityNlp = 1;
    private int priorityGears = 3;

    private boolean gearsUseWifi = true;
    private boolean gearsUseCell = true;

    private boolean openGearsControl = false;

    /**
     * Only the context passed on the first call is used; later calls return the same instance and
     * ignore their argument.
     */
    public static OverseaConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (OverseaConfig.class) {
                if (instance == null) {
                    instance = new OverseaConfig(context);
                }
            }
        }
        return instance;
    }

    public OverseaConfig(Context context) {
        // Runs before preferences are read, so the priority map holds the four default values even
        // when there is no context, no preferences or no valid stored JSON.
        initComparePriority();
        if (context != null && context.getApplicationContext() != null) {
            SharedPreferences preferences = LocatePreferences.getSharedPreferences(context.getApplicationContext());
            if (preferences != null) {
                initOverseaConfig(preferences);
            }
        }
    }

    /**
     * 初始化配置：从SP中读
     */
    private void initOverseaConfig(SharedPreferences preferences) {
        overseaConfig = preferences.getString("oversea_config", "");

        // An empty string means no config was saved, so every field keeps its default.
        if (("").equals(overseaConfig)) {
            return;
        }

        JSONObject jsonObject;
        try {
            // Malformed stored JSON is logged and ignored, leaving the defaults in place.
            jsonObject = new JSONObject(overseaConfig);
        } catch (JSONException e) {
            LocationLogger.logWithLevel("initOverseaConfig json exception", 3);
            return;
        }
        parseOverseaConfig(jsonObject);
    }

    /**
     * 解析GPS，GSM，NLP，GEARS等开关配置
     */
    private void parseOverseaConfig(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        // One exception ends parsing at that key: fields assigned before it keep their new values,
        // and the later keys, including the priorities, keep their old ones.
        try {
            if (jsonObject.has("oversea_config_use_gps")) {
                useGps = jsonObject.optBoolean("oversea_config_use_gps", true);
            }

            if (jsonObject.has("oversea_config_use_gsm")) {
                useGsm = jsonObject.optBoolean("oversea_config_use_gsm", true);
            }
            if (jsonObject.has("oversea_config_use_nlp")) {
                useNlp = jsonObject.optBoolean("oversea_config_use_nlp", true);
            }
            if (jsonObject.has("oversea_config_use_gears")) {
                useGears = jsonObject.optBoolean("oversea_config_use_gears", true);
            }
            if (jsonObject.has("oversea_config_use_gears_as_default")) {
                useGearsAsDefault = jsonObject.optBoolean("oversea_config_use_gears_as_default", false);
            }
            if (jsonObject.has("open_raptor_data")) {
                openRaptorData = jsonObject.optBoolean("open_raptor_data", true);
            }
            if (jsonObject.has("open_raptor_gears_source")) {
                openRaptorGearsSource = jsonObject.optBoolean("open_raptor_gears_source", true);
            }
            if (jsonObject.has("gears_control_time")) {
                // The fallback applies only when the key exists but its value cannot be read as a
                // long. It is fixed at parse time, for example an interval of 20000 gives 14000,
                // and an interval of 10000 gives 4000, which is raised to 6000.
                gearsControlTime = jsonObject.optLong("gears_control_time",
                        Math.max(DeliverIntervalStrategy.getInstance().getInterval() - 6000L, 6000L));
                LocationLogger.log("OverseaConfig parseOverseaConfig gearsControlTime: " + gearsControlTime);
            }
            if (jsonObject.has("nlp_locator_trigger_selector")) {
                nlpLocatorTriggerSelector = jsonObject.optBoolean("nlp_locator_trigger_selector", false);
            }
            if (jsonObject.has("nlp_locator_trigger_collector")) {
                nlpLocatorTriggerCollector = jsonObject.optBoolean("nlp_locator_trigger_collector", false);
            }
            if (jsonObject.has("first_gears_delay_time")) {
                firstGearsDelayTime = jsonObject.optLong("first_gears_delay_time", -1);
            }
            if (jsonObject.has("re_geo_use_v3")) {
                reGeoUseV3 = jsonObject.optBoolean("re_geo_use_v3", true);
            }
            if (jsonObject.has("gears_locator_add_re_geo")) {
                gearsLocatorAddReGeo = jsonObject.optBoolean("gears_locator_add_re_geo", false);
            }
            if (jsonObject.has("oversea_config_gears_use_wifi")) {
                gearsUseWifi = jsonObject.optBoolean("oversea_config_gears_use_wifi", true);
            }
            if (jsonObject.has("oversea_config_gears_use_cell")) {
                gearsUseCell = jsonObject.optBoolean("oversea_config_gears_use_cell", true);
            }
            if (jsonObject.has("open_gears_control")) {
                openGearsControl = jsonObject.optBoolean("open_gears_control", false);
            }

            // Parsed last, so a failure on any earlier key skips the priority update.
            parseComparePriority(jsonObject);
        } catch (Exception e) {
            LocationLogger.logWithLevel("parse oversea config exception:" + e.getMessage(), 3);
        }
    }

    /**
     * 解析 MARS，GMS，NLP，GEARS定位的优先级
     */
    private void parseComparePriority(JSONObject jsonObject) {
        // Clearing is safe because the four priority fields keep their values between parses, so
        // an omitted key refills the map with the previous number rather than dropping the entry.
        comparePriorities.clear();
        if (jsonObject.has("location_compare_priority_mars")) {
            priorityMars = jsonObject.optInt("location_compare_priority_mars", 4);
        }
        if (jsonObject.has("location_compare_priority_gms")) {
            priorityGms = jsonObject.optInt("location_compare_priority_gms", 2);
        }
        if (jsonObject.has("location_compare_priority_nlp")) {
            priorityNlp = jsonObject.optInt("location_compare_priority_nlp", 1);
        }
        if (jsonObject.has("location_compare_priority_gears")) {
            priorityGears = jsonObject.optInt("location_compare_priority_gears", 3);
        }
        // The map keys differ from the JSON keys: the gms priority is stored as "fused" and the
        // nlp priority as "network".
        comparePriorities.put("mars", priorityMars);
        comparePriorities.put("fused", priorityGms);
        comparePriorities.put("network", priorityNlp);
        comparePriorities.put("gears", priorityGears);
    }


    private void initComparePriority() {
        comparePriorities.clear();
        comparePriorities.put("mars", priorityMars);
        comparePriorities.put("fused", priorityGms);
        comparePriorities.put("network", priorityNlp);
        comparePriorities.put("gears", priorityGears);
    }

    /**
     * 获取一个定位provider的优先级数值，若不存在，返回Integer.MIN_VALUE
     * @param locatorProvider 定位源名称，如mars、fused、network、gears
     */
    public int getComparePriority(String locatorProvider) {
        // An unknown name or null gives Integer.MIN_VALUE, so callers can tell a missing provider
        // from any configured priority.
        return comparePriorities.containsKey(locatorProvider) ? comparePriorities.get(locatorProvider) : Integer.MIN_VALUE;
    }

    /**
     * 保存json到SP中，并解析
     */
    public void saveOverseaConfig(JSONObject jsonObject, SharedPreferences.Editor editor) {
        // A null argument leaves both the preferences and the in-memory state unchanged.
        if (jsonObject == null) {
            return;
        }
        overseaConfig = jsonObject.toString();
        // The editor is not committed here, so the caller must apply or commit it for the config
        // to be read back by the constructor on the next start.
        editor.putString("oversea_config", overseaConfig);
        // Parsing straight away makes the new values visible to the getters without reloading from
        // preferences.
        parseOverseaConfig(jsonObject);
    }

    public boolean isUsingGsm() {
        // Each of these four getters logs its value at level 3 on every call.
        LocationLogger.logWithLevel("OverseaConfig isUsingGSM: " + useGsm, 3);
        return useGsm;
    }

    public boolean isUsingNlp() {
        LocationLogger.logWithLevel("OverseaConfig isUsingNLP: " + useNlp, 3);
        return useNlp;
    }

    public boolean isUsingGears() {
        LocationLogger.logWithLevel("OverseaConfig isUsingGears: " + useGears, 3);
        return useGears;
    }

    public boolean isUsingGearsAsDefault() {
        LocationLogger.logWithLevel("OverseaConfig isUsingGearsAsDefault: " + useGearsAsDefault, 3);
        return useGearsAsDefault;
    }

    public boolean getUseGps() {
        return useGps;
    }

    public boolean getNlpLocatorTriggerSelector() {
        return nlpLocatorTriggerSelector;
    }

    public boolean getNlpLocatorTriggerCollector() {
        return nlpLocatorTriggerCollector;
    }

    public long getFirstGearsDelayTime() {
        return firstGearsDelayTime;
    }

    public boolean getReGeoUseV3() {
        return reGeoUseV3;
    }

    public boolean getGearsLocatorAddReGeo() {
        return gearsLocatorAddReGeo;
    }

    public long getGearsControlTime() {
        // While gears_control_time has not been configured, the value is recomputed on each call,
        // so it follows later changes to the delivery interval. For example, an interval of 30000
        // gives 24000.
        return gearsControlTime == null ? Math.max(DeliverIntervalStrategy.getInstance().getInterval() - 6000L, 6000L) : gearsControlTime;
    }

    public boolean getGearsUseWifi() {
        return gearsUseWifi;
    }

    public boolean getGearsUseCell() {
        return gearsUseCell;
    }

    /**
     * Defaults to true and is changed only by open_raptor_gears_source.
     */
    public boolean getOpenRaptorGearsSource() {
        return openRaptorGearsSource;
    }

    /**
     * Defaults to false, so this stays off unless open_gears_control is set to true.
     */
    public boolean getOpenGearsControl() {
        return openGearsControl;
    }
}
