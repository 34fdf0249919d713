/*
 * Holds the tuning values for displacement recognition, read as one JSON string stored under
 * "displacement_recognition_config" in the location preferences. getInstance lazily builds a
 * single shared instance, and its constructor loads and parses the stored text. saveConfig later
 * applies a new JSON object in memory and queues the same text on the caller's editor. parseConfig
 * fills each tuning field it reads from its JSON key, using the field's default when the key is
 * missing or unusable. getGranularity and getStrategy find a bizkey's position in the
 * comma-separated bizkeys list and read the entry at that same position in granularity_list or
 * strategy_list.
 */
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.android.common.locate.platform.logs.LocationLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.NumberParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置解析管理类
 * Title: DisplacementRecognitionConfig
 * strategy_list:数组，代表不同bizkey对应不同的计算方案
 * granularity_list:数组，代表不同的bizKeys中各个key对应的不同的位置粒度;
 * 与bizkeys中相同下标的key对应
 */
public class DisplacementRecognitionConfig {
    /**
     * The PatchProxy guard at the top of most methods checks this field. While
     * PatchProxy.isSupport reports true, the call goes to PatchProxy.accessDispatch, its result is
     * returned, and the body below does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String logTag = DisplacementRecognitionConfig.class.getSimpleName() + " ";
    /**
     * Raw JSON text last read from preferences or passed to saveConfig. It stays empty when
     * nothing was stored.
     */
    private String configJson = "";

    private String levels = "";
    /**
     * Trimmed value of the "levels" JSON key, set by parseConfig.
     */
    private String levelsList = "";
    // 多BizKey是以","分割
    private String bizKeys = "";
    /**
     * Comma-separated integers that line up by index with bizKeys. getGranularity reads them.
     */
    private String granularityList = "";
    /**
     * Comma-separated integers that line up by index with bizKeys. getStrategy reads them.
     */
    private String strategyList = "";
    private String planList = "";

    /**
     * Every initial value from here down equals the fallback parseConfig passes for the same key.
     * A missing preference entry and a missing JSON key therefore give the same setting.
     */
    private int selectedWifiCount = 15;

    private int poiDistanceThreshold = 30;
    private int aoiDistanceThreshold = 1000;
    private boolean comparePoiInfo = true;
    private boolean compareAoiInfo = false;

    private int displacementDistanceThreshold = 100;
    private int displacementTimeThreshold = 3600;
    private int displacementSmallDistanceThreshold = 100;
    private double displacementScoreThreshold = 0.85;
    private double poiWeightThreshold = 0.85;
    private boolean displacementComparePoiId = true;
    private boolean displacementTrueEitherPoiEmpty = true;
    private boolean displacementCompareOrgPoiId = true;
    private boolean displacementTrueEitherOrgPoiEmpty = true;

    private boolean displacementCompareBuildingId = false;

    private boolean displacementSimilarUsedModel = true;

    private boolean openBabel = true;

    /**
     * The field is volatile so that the double-checked locking in getInstance hands other threads
     * a fully constructed object.
     */
    private static volatile DisplacementRecognitionConfig instance;

    public static DisplacementRecognitionConfig getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "e3c3a9e84d7f8b6d52bc1224fcc47a21", 4611686018427387904L)) {
            return (DisplacementRecognitionConfig) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "e3c3a9e84d7f8b6d52bc1224fcc47a21");
        }
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (DisplacementRecognitionConfig.class) {
                if (instance == null) {
                    // Only the first caller's context is used to load preferences. Later calls
                    // ignore their argument, and the instance is never rebuilt.
                    instance = new DisplacementRecognitionConfig(context);
                }
            }
        }
        return instance;
    }

    /**
     * The constructor is public, so code can also create separate instances that share nothing
     * with the one from getInstance.
     */
    public DisplacementRecognitionConfig(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "b549efaf3aab9904742d9ce4542652e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "b549efaf3aab9904742d9ce4542652e8");
            return;
        }
        // If the context or its application context is null, every field keeps its default.
        if (context != null && context.getApplicationContext() != null) {
            final SharedPreferences sharedPreferences = LocatePreferences.getPreferences(context.getApplicationContext());
            if (sharedPreferences != null) {
                loadFromPreferences(sharedPreferences);
            }
        }
    }

    private void loadFromPreferences(SharedPreferences sharedPreferences) {
        if (PatchProxy.isSupport(new Object[]{sharedPreferences}, this, changeQuickRedirect, false, "47a58b8069cf9964b3ab910be7d23e64", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{sharedPreferences}, this, changeQuickRedirect, false, "47a58b8069cf9964b3ab910be7d23e64");
            return;
        }
        configJson = sharedPreferences.getString("displacement_recognition_config", "");
        // An empty string means nothing has been stored yet, so the defaults stay in place.
        if ("".equals(configJson))
            return;
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(configJson);
        } catch (JSONException e) {
            // Unparseable stored text is logged at level 3 and otherwise ignored, which leaves
            // every field at its default.
            LocationLogger.log(logTag + "fast location new json exception" , 3);
            return;
        }
        parseConfig(jsonObject);
    }

    /**
     * This method locks the same monitor as getGranularity and getStrategy. Those lookups
     * therefore never run while bizKeys and the parallel lists are half-updated.
     */
    private synchronized void parseConfig(JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, "c0922e72ef8f3d62b6380770214f13a8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, "c0922e72ef8f3d62b6380770214f13a8");
            return;
        }
        if (jsonObject == null) {
            return;
        }
        // Trimming removes only leading and trailing whitespace. Spaces around inner commas stay
        // part of the items, so " a, b" holds the items " a" and " b".
        levelsList = jsonObject.optString("levels", "").trim();
        bizKeys = jsonObject.optString("bizkeys", "").trim();
        granularityList = jsonObject.optString("granularity_list", "").trim();
        strategyList = jsonObject.optString("strategy_list", "").trim();
        planList = jsonObject.optString("plan_list", "").trim();
        selectedWifiCount = jsonObject.optInt("selected_wifi_cnt", 15);
        openBabel = jsonObject.optBoolean("is_open_babel", true);
        poiDistanceThreshold = jsonObject.optInt("poi_distance_threshold", 30);
        aoiDistanceThreshold = jsonObject.optInt("aoi_distance_threshold", 1000);
        displacementDistanceThreshold = jsonObject.optInt("displacement_distance_threshold", 100);
        displacementTimeThreshold = jsonObject.optInt("displacement_time_threshold", 3600);
        displacementSmallDistanceThreshold = jsonObject.optInt("displacement_small_distance_threshold", 100);
        displacementScoreThreshold = jsonObject.optDouble("displacement_score_threshold", 0.85);
        poiWeightThreshold = jsonObject.optDouble("poi_weight_threshold", 0.85);
        displacementComparePoiId = jsonObject.optBoolean("displacement_is_compare_poi_id", true);
        displacementTrueEitherPoiEmpty = jsonObject.optBoolean("displacement_is_true_either_poi_empty", true);
        displacementCompareOrgPoiId = jsonObject.optBoolean("displacement_is_compare_org_poi_id", true);
        displacementTrueEitherOrgPoiEmpty = jsonObject.optBoolean("displacement_is_true_either_org_poi_empty", true);
        displacementCompareBuildingId = jsonObject.optBoolean("displacement_is_compare_buildingid", false);
        displacementSimilarUsedModel = jsonObject.optBoolean("displacement_similar_is_used_model", true);
        comparePoiInfo = jsonObject.optBoolean("is_compare_poi_info", true);
        compareAoiInfo = jsonObject.optBoolean("is_compare_aoi_info", false);
    }

    private boolean containsBizKey(String bizkey) {
        if (PatchProxy.isSupport(new Object[]{bizkey}, this, changeQuickRedirect, false, "b75047f02c0e3f80cac8589394c2bc65", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{bizkey}, this, changeQuickRedirect, false, "b75047f02c0e3f80cac8589394c2bc65");
        }
        // An empty bizkeys list matches no key, so both lookups return their defaults.
        if (TextUtils.isEmpty(bizKeys)) {
            return false;
        }
        // Wrapping both sides in commas forces a whole-item match. With bizKeys "a,bc", "bc"
        // matches because ",a,bc," contains ",bc,", while "b" does not.
        return ("," + bizKeys + ",").contains("," + bizkey + ",");
    }

    public int getSelectedWifiCount() {
        return selectedWifiCount;
    }

    /**
     * Returns 2 in three cases: the key is not listed, the two lists differ in length, or bizKeys
     * has several items but granularity_list has no comma. Example: bizkeys "a,b" with
     * granularity_list "1,3" gives index 1 for "b", both arrays have length 2, and "3" parses to
     * 3.
     */
    public synchronized int getGranularity(String bizKey) {
        if (PatchProxy.isSupport(new Object[]{bizKey}, this, changeQuickRedirect, false, "573f16c17b53f9ee509e3a52ee6112e2", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{bizKey}, this, changeQuickRedirect, false, "573f16c17b53f9ee509e3a52ee6112e2");
        }
        if (!containsBizKey(bizKey)) {
            return 2;
        }
        if (bizKeys.contains(",")) {
            String[] bizKeyArray = bizKeys.split(",");
            if (bizKeyArray != null && bizKeyArray.length > 0) {
                // The index is the first position where the key equals a split item.
                int index = -1;
                for (int i = 0; i < bizKeyArray.length; i++) {
                    if (bizKey.equals(bizKeyArray[i])) {
                        index = i;
                        break;
                    }
                }
                // A multi-key bizkeys list paired with a granularity list that has no comma falls
                // through to the final return of 2.
                if (granularityList.contains(",")) {
                    String[] granularityArray = granularityList.split(",");
                    if (granularityArray != null && granularityArray.length > 0) {
                        // The lengths must agree for positions to line up. A mismatch returns the
                        // default instead of another key's value.
                        if (bizKeyArray.length != granularityArray.length) {
                            return 2;
                        }
                        // The fallback passed here is 0, not the 2 used on the other paths.
                        return NumberParser.parseInt(granularityArray[index], 0);
                    }
                }
            }
        } else {
            // With a single bizkey, the whole granularity list is parsed as one number with
            // fallback 2. For example, bizkeys "a" with "4" returns 4.
            return NumberParser.parseInt(granularityList, 2);
        }
        return 2;
    }

    /**
     * A null object changes nothing. Otherwise the in-memory fields are updated first and the text
     * is put on the editor. Nothing reaches storage until the caller commits or applies that
     * editor, which must be non-null here.
     */
    public void saveConfig(JSONObject jsonObject, final SharedPreferences.Editor editor) {
        if (PatchProxy.isSupport(new Object[]{jsonObject, editor}, this, changeQuickRedirect, false, "a92859dfda0171d99a94088971d394f5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject, editor}, this, changeQuickRedirect, false, "a92859dfda0171d99a94088971d394f5");
            return;
        }
        if (jsonObject == null) {
            return;
        }
        // The object's toString text is stored, so the next start-up parses exactly the config
        // applied now.
        configJson = jsonObject.toString();
        parseConfig(jsonObject);
        editor.putString("displacement_recognition_config", configJson);
    }

    public int getPoiDistanceThreshold() {
        return poiDistanceThreshold;
    }

    /**
     * Uses the same lookup as getGranularity, but over strategy_list. It returns 1 for an unlisted
     * key, a length mismatch, or a multi-key list with no comma in strategy_list, and 0 when the
     * matched entry fails to parse. Example: bizkeys "a,b" with strategy_list "2" returns 1 for
     * "a".
     */
    public synchronized int getStrategy(String bizKey) {
        if (PatchProxy.isSupport(new Object[]{bizKey}, this, changeQuickRedirect, false, "1d11f077e6b778fd01f596e6d34ad416", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{bizKey}, this, changeQuickRedirect, false, "1d11f077e6b778fd01f596e6d34ad416");
        }
        if (!containsBizKey(bizKey)) {
            return 1;
        }
        if (bizKeys.contains(",")) {
            String[] bizKeyArray = bizKeys.split(",");
            if (bizKeyArray != null && bizKeyArray.length > 0) {
                int index = -1;
                for (int i = 0; i < bizKeyArray.length; i++) {
                    if (bizKey.equals(bizKeyArray[i])) {
                        index = i;
                        break;
                    }
                }
                if (strategyList.contains(",")) {
                    String[] strategyArray = strategyList.split(",");
                    if (strategyArray != null && strategyArray.length > 0) {
                        if (bizKeyArray.length != strategyArray.length) {
                            return 1;
                        }
                        return NumberParser.parseInt(strategyArray[index], 0);
                    }
                }
            }
        } else {
            // With a single bizkey, the whole strategy list is parsed as one number with fallback
            // 1.
            return NumberParser.parseInt(strategyList, 1);
        }
        return 1;
    }

    public int getAoiDistanceThreshold() {
        return aoiDistanceThreshold;
    }

    public boolean isOpenBabel() {
        return openBabel;
    }

    public double getPoiWeightThreshold() {
        return poiWeightThreshold;
    }

    public boolean isComparePoiInfo() {
        return comparePoiInfo;
    }

    public boolean isCompareAoiInfo() {
        return compareAoiInfo;
    }
}
