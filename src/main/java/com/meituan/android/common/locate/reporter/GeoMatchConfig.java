/*
 * Holds the geo-match tuning values as one process-wide object: minimum geohash lengths per
 * location source, how long and how far a perceived result stays valid, local database record
 * limits and report switches. The constructor sets defaults, then overrides them from a JSON
 * string stored under "locate_geo_match" in the locate preferences. save later applies a new JSON
 * to the live object and writes it to a caller's editor. Only keys present in a JSON change a
 * field, so values it never mentions keep what they held before.
 */
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.common.locate.platform.logs.LocationLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Normally reached through getInstance, though the public constructor still builds separate
 * objects that getInstance does not cache.
 */
public final class GeoMatchConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * volatile so the double-checked lock in getInstance never hands another thread a reference
     * before the constructor's writes are visible.
     */
    private static volatile GeoMatchConfig instance;

    //首次定位所要求gps的地理编码最低长度
    private int firstGpsGeoHashMinValue;
    //gps的地理编码最小长度
    private int gpsGeoHashMinValue;
    //nlp的地理编码最小长度
    private int nlpGeoHashMinValue;
    //其他定位类型的地理编码最小长度
    private int otherGeoHashMinValue;
    //perceived result的有效时间
    private long perceivedResultValidTime;
    //perceived result的有效距离
    private double perceivedResultValidDistance;
    //是否上报geo match结果
    private boolean enableGeoMatchResultReport;
    //本地gears表db中存储记录数
    private int dbGearsRecordsLimit;
    //本地geos表db中存储记录数
    private int dbGeoRecordsLimit;
    //是否将本地db记录上报给babel
    private boolean enableUpdateDbBabelReport;
    //db中是否过滤wifi
    private boolean enableDbFilterWifi;


    public GeoMatchConfig(Context context) {
        Object[] os = {context};
        ChangeQuickRedirect changeQuickRedirect = GeoMatchConfig.changeQuickRedirect;
        // When PatchProxy reports support, the dispatched call replaces the whole constructor
        // body, so none of the defaults below are set here; the other methods follow the same
        // pattern.
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "7945e4b02d5291210d1cd66d8fad6fcf",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "7945e4b02d5291210d1cd66d8fad6fcf");
            return;
        }
        // Defaults are assigned before any context check, so a null context or missing preferences
        // still yields a usable object with these values.
        firstGpsGeoHashMinValue = 8;
        gpsGeoHashMinValue = 6;
        nlpGeoHashMinValue = 6;
        otherGeoHashMinValue = 6;
        perceivedResultValidTime = 30;
        perceivedResultValidDistance = 50;
        enableGeoMatchResultReport = false;
        dbGearsRecordsLimit = 100;
        dbGeoRecordsLimit = 30;
        enableUpdateDbBabelReport = false;
        enableDbFilterWifi = true;
        if(context == null || context.getApplicationContext() == null) return;

        // Preferences are looked up through the application context, not the one passed in.
        SharedPreferences preferences = LocatePreferences.getPreferences(context.getApplicationContext());
        if(preferences == null) return;
        loadFromPreferences(preferences);
    }

    /**单例方法，在外部调用时传context进来*/
    public static GeoMatchConfig getInstance(Context context) {
        Object[] os = {context};
        ChangeQuickRedirect changeQuickRedirect = GeoMatchConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "2047cd08c6042c7d152b9e766b8a76cf",
                4611686018427387904L)) {
            return (GeoMatchConfig) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "2047cd08c6042c7d152b9e766b8a76cf");
        }
        // The outer test skips the lock once the instance exists; the inner test stops two threads
        // that both saw null from building two objects.
        if (instance == null) {
            synchronized (GeoMatchConfig.class) {
                if (instance == null) {
                    // The context only matters on this first creation; later calls ignore their
                    // argument and return the same object, even if the first call passed null.
                    instance = new GeoMatchConfig(context);
                }
            }
        }
        return instance;
    }

    /**从sp中读取配置*/
    private void loadFromPreferences(SharedPreferences preferences) {
        Object[] os = {preferences};
        ChangeQuickRedirect changeQuickRedirect = GeoMatchConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "da5e51fb795c1621a2ea298cafad71e4",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "da5e51fb795c1621a2ea298cafad71e4");
            return;
        }
        // A missing key yields the empty default, and the constructor defaults stay in place.
        String str = preferences.getString("locate_geo_match", "");
        if("".equals(str)) return;
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(str);
        } catch (JSONException e) {
            // Malformed stored JSON is logged at level 3 and ignored, again leaving the defaults.
            LocationLogger.log("initGeoMatchConfig new json exception", 3);
            return;
        }
        loadFromJson(jsonObject);
    }

    /**将json里的参数值赋值给成员变量*/
    private void loadFromJson(JSONObject result) {
        Object[] os = {result};
        ChangeQuickRedirect changeQuickRedirect = GeoMatchConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "14fc5348b78ad5fae0ef659bf6591d59",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "14fc5348b78ad5fae0ef659bf6591d59");
            return;
        }
        if(result == null){
            return;
        }
        // A field changes only when its key exists; the opt fallback applies only when the key
        // exists but its value cannot be converted. For example, "gps_geo_hash_min_value":"abc"
        // resets the field to 6 rather than keeping an earlier value, while 7.9 is truncated to 7.
        if(result.has("first_gps_geo_hash_min_value")){
            firstGpsGeoHashMinValue = result.optInt("first_gps_geo_hash_min_value", 8);
        }
        if(result.has("gps_geo_hash_min_value")){
            gpsGeoHashMinValue = result.optInt("gps_geo_hash_min_value", 6);
        }
        if(result.has("nlp_geo_hash_min_value")){
            nlpGeoHashMinValue = result.optInt("nlp_geo_hash_min_value", 6);
        }
        if(result.has("other_geo_hash_min_value")){
            otherGeoHashMinValue = result.optInt("other_geo_hash_min_value", 6);
        }
        if(result.has("perceived_result_valid_time")){
            perceivedResultValidTime = result.optLong("perceived_result_valid_time", 30);
        }
        if(result.has("perceived_result_valid_distance")){
            perceivedResultValidDistance = result.optDouble("perceived_result_valid_distance", 50);
        }
        if(result.has("enable_geo_match_result_report")){
            enableGeoMatchResultReport = result.optBoolean("enable_geo_match_result_report", false);
        }
        if(result.has("db_gears_records_limit")){
            dbGearsRecordsLimit = result.optInt("db_gears_records_limit", 100);
        }
        if(result.has("db_geo_records_limit")){
            dbGeoRecordsLimit = result.optInt("db_geo_records_limit", 30);
        }
        if(result.has("enable_update_db_babel_report")){
            enableUpdateDbBabelReport = result.optBoolean("enable_update_db_babel_report", false);
        }
        if(result.has("enable_db_filter_wifi")){
            enableDbFilterWifi = result.optBoolean("enable_db_filter_wifi", true);
        }
    }

    public int getFirstGpsGeoHashMinValue() {
        return firstGpsGeoHashMinValue;
    }

    /**将json存入sp，并赋值给成员变量，供外部调用使用*/
    public void save(JSONObject result, SharedPreferences.Editor editor) {
        Object[] os = {result, editor};
        ChangeQuickRedirect changeQuickRedirect = GeoMatchConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "634d230e30332a8c6c6b1da6de6dbf39",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "634d230e30332a8c6c6b1da6de6dbf39");
            return;
        }
        // A null JSON leaves both the fields and the editor untouched.
        if(result == null) return;
        String resultStr = result.toString();
        // Fields change at once, but the editor is only filled, not committed, so the caller must
        // apply or commit it for the string to survive a restart. The new string replaces the
        // stored one whole, so a key left out keeps its in-memory value now but falls back to the
        // constructor default on the next start.
        loadFromJson(result);
        editor.putString("locate_geo_match", resultStr);
    }

    public int getGpsGeoHashMinValue() {
        return gpsGeoHashMinValue;
    }

    public int getNlpGeoHashMinValue() {
        return nlpGeoHashMinValue;
    }

    public int getOtherGeoHashMinValue() {
        return otherGeoHashMinValue;
    }

    public long getPerceivedResultValidTime() {
        return perceivedResultValidTime;
    }

    public double getPerceivedResultValidDistance() {
        return perceivedResultValidDistance;
    }

    /**
     * Limits come straight from config with no bounds check, so a zero or negative value is
     * returned unchanged.
     */
    public int getDbGearsRecordsLimit() {
        return dbGearsRecordsLimit;
    }

    public int getDbGeoRecordsLimit() {
        return dbGeoRecordsLimit;
    }

    public boolean isEnableUpdateDbBabelReport() {
        return enableUpdateDbBabelReport;
    }

    /**
     * Defaults to true, unlike the report switches, which default to false.
     */
    public boolean isEnableDbFilterWifi() {
        return enableDbFilterWifi;
    }
}
