/*
 * Holds a set of thresholds and switches for fast location, read from JSON stored under
 * "fast_location_config" in the location preferences. getInstance lazily builds one shared
 * instance, and its constructor loads and parses the stored text. saveConfig later applies a new
 * object and queues its text on the caller's editor. parseConfig assigns every field it reads on
 * each call, so a key missing from a new config resets that field to its fallback instead of
 * keeping the old value. isPrivacyTokenMatched checks a caller's token against fastLevel and a
 * comma-separated token list.
 */
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.android.common.locate.platform.logs.LocationLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置解析管理类
 * Title: FastLocationConfig2
 */
public class FastLocationConfig2 {
    /**
     * Checked by the PatchProxy guard in each method. When PatchProxy.isSupport reports true, the
     * call goes to PatchProxy.accessDispatch and the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String logTag = FastLocationConfig2.class.getSimpleName() + " ";
    private String configJson = "";

    private int allowGpsAgeSec = 60;
    private int allowGearsAgeSec = 120;
    private int allowNlpAcc = 100;
    private int allowGpsAcc = 50;
    private int allowGearsAcc = 300;

    private int reservedInt = 0;

    /**
     * isPrivacyTokenMatched reads this value: 1 checks the token list, 2 accepts any token, and
     * any other value accepts none.
     */
    private int fastLevel = 0;
    private String reservedString = "";
    /**
     * Comma-separated accepted tokens, consulted only when fastLevel is 1.
     */
    private String privacyToken = "";
    private boolean reservedFlag = false;
    private boolean isSendOut = false;

    /**
     * Each initial value below equals the fallback parseConfig passes for the same key, so a
     * missing preference entry and a missing key give the same setting.
     */
    private long fastDotAdvanceTime = 10;
    private long fastTimeOut = 500;

    private boolean openBabel = true;
    private int locationMaxAccuracy = 20000;
    private boolean isEdit = false;

    private boolean isAdvanceGetCache = false;
    private boolean isMasterGetCache = false;

    private boolean isOpenFastGears = true;

    private boolean forceReGeo = false;
    private boolean needCell = false;
    private int dbMatchCount = 50;

    private int minWifiNum = 3;
    private int minSimilarityNum = 3;
    private float minSimilarityRatio = 0.5f;
    private long wifiFilterAge = 1800;

    private float cacheFilterAcc = -10000f;
    private float fastGearsFilterAcc = 300f;
    private long cacheFilterAge = -10000;

    /**
     * 1000 * 60 * 60 * 24 = 86400000, the same literal parseConfig uses as this key's fallback.
     */
    private long fastGearsFilterAge = 1000 * 60 * 60 * 24;

    /**
     * The field is volatile so that the double-checked locking in getInstance publishes a fully
     * constructed object to other threads.
     */
    private static volatile FastLocationConfig2 instance;

    public static FastLocationConfig2 getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "b7fe6844569757d1e0178c6f3db2d854", 4611686018427387904L)) {
            return (FastLocationConfig2) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "b7fe6844569757d1e0178c6f3db2d854");
        }
        if (instance == null) {
            synchronized (FastLocationConfig2.class) {
                if (instance == null) {
                    // Only the first caller's context loads preferences. Later calls ignore their
                    // argument.
                    instance = new FastLocationConfig2(context);
                }
            }
        }
        return instance;
    }

    public FastLocationConfig2(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "26f2260d5a3fb2682a9c9dd44a39723f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "26f2260d5a3fb2682a9c9dd44a39723f");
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
        if (PatchProxy.isSupport(new Object[]{sharedPreferences}, this, changeQuickRedirect, false, "ae6168ab264742d6e384248afde7df92", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{sharedPreferences}, this, changeQuickRedirect, false, "ae6168ab264742d6e384248afde7df92");
            return;
        }
        configJson = sharedPreferences.getString("fast_location_config", "");
        // An empty string means nothing has been stored yet, so the defaults stay.
        if ("".equals(configJson))
            return;
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(configJson);
        } catch (JSONException e) {
            // Unparseable stored text is logged at level 3 and ignored, which leaves the defaults
            // in place.
            LocationLogger.log(logTag + "fast location new json exception" , 3);
            return;
        }
        parseConfig(jsonObject);
    }

    private void parseConfig(JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, "6c791e6c5f734b619b11c9353154721e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, "6c791e6c5f734b619b11c9353154721e");
            return;
        }
        if (jsonObject == null) {
            return;
        }
        // The keys mix snake_case and camelCase, and each must match exactly as written.
        // org.json's opt methods also coerce a numeric string, so "5" becomes 5.
        fastLevel = jsonObject.optInt("fast_level", 0);
        privacyToken = jsonObject.optString("privacy_token", "");
        isSendOut = jsonObject.optBoolean("is_send_out", false);
        fastDotAdvanceTime = jsonObject.optLong("fast_dot_advance_time", 10);
        openBabel = jsonObject.optBoolean("is_open_babel",true);
        locationMaxAccuracy = jsonObject.optInt("location_max_accuracy", 20000);
        isEdit = jsonObject.optBoolean("is_edit", false);
        isAdvanceGetCache = jsonObject.optBoolean("is_advance_get_cache", false);
        isMasterGetCache = jsonObject.optBoolean("is_master_get_cache", false);
        allowGpsAgeSec = jsonObject.optInt("allow_gps_age_sec_thr", 60);
        allowGearsAgeSec = jsonObject.optInt("allow_gears_age_sec_thr", 120);
        allowNlpAcc = jsonObject.optInt("allow_nlp_acc_thr", 100);
        allowGpsAcc = jsonObject.optInt("allow_gps_acc_thr", 50);
        allowGearsAcc = jsonObject.optInt("allow_gears_acc_thr", 300);
        isOpenFastGears = jsonObject.optBoolean("is_open_fast_gears", true);
        forceReGeo = jsonObject.optBoolean("forceReGeo", false);
        needCell = jsonObject.optBoolean("needCell", false);
        dbMatchCount = jsonObject.optInt("dbMatchCount", 50);
        minWifiNum = jsonObject.optInt("minWifiNum", 3);
        minSimilarityNum = jsonObject.optInt("minSimilarityNum", 3);
        // The value is read as a double and narrowed to float. 0.5 is exact in both types.
        minSimilarityRatio = (float) jsonObject.optDouble("minSimilarityRatio", 0.5);
        wifiFilterAge = jsonObject.optLong("wifiFilterAge", 1800);
        fastTimeOut = jsonObject.optLong("fast_time_out", 500);
        cacheFilterAcc = (float) jsonObject.optDouble("cacheFilterAcc", -10000);
        fastGearsFilterAcc = (float) jsonObject.optDouble("fastGearsFilterAcc", 300);
        cacheFilterAge = jsonObject.optLong("cacheFilterAge", -10000);
        // This fallback equals the field's initial value of one day in milliseconds.
        fastGearsFilterAge = jsonObject.optLong("fastGearsFilterAge", 86400000);
    }

    public void saveConfig(JSONObject jsonObject, final SharedPreferences.Editor editor) {
        if (PatchProxy.isSupport(new Object[]{jsonObject, editor}, this, changeQuickRedirect, false, "37a22244407f0036864cd4729f05e344", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject, editor}, this, changeQuickRedirect, false, "37a22244407f0036864cd4729f05e344");
            return;
        }
        if (jsonObject == null) {
            return;
        }
        // A null object changes nothing. Otherwise memory is updated first, then the text is
        // queued on the editor, and storage changes only when the caller commits or applies it.
        configJson = jsonObject.toString();
        parseConfig(jsonObject);
        editor.putString("fast_location_config", configJson);
    }

    public boolean isSendOut() {
        return isSendOut;
    }

    /**
     * Example: with fastLevel 1 and privacyToken "t1,t2", "t2" matches because ",t1,t2," contains
     * ",t2,", but "t" does not. At level 2 every token matches, and at level 0 none does.
     */
    public boolean isPrivacyTokenMatched(String token) {
        if (PatchProxy.isSupport(new Object[]{token}, this, changeQuickRedirect, false, "cc4caab279e63cfa3e7d617dfe7ea34f", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{token}, this, changeQuickRedirect, false, "cc4caab279e63cfa3e7d617dfe7ea34f");
        }
        if(fastLevel != 1 && fastLevel != 2) {
            return false;
        }
        if (this.fastLevel == 1) {
            // An empty token list at level 1 rejects every token.
            if (TextUtils.isEmpty(privacyToken)) {
                return false;
            }
            return ("," + privacyToken + ",").contains("," + token + ",");
        } else {
            return true;
        }
    }

    public boolean isOpenBabel() {
        return openBabel;
    }

    public int getLocationMaxAccuracy() {
        return locationMaxAccuracy;
    }

    public boolean isAdvanceGetCache() {
        return isAdvanceGetCache;
    }

    public boolean isMasterGetCache() {
        return isMasterGetCache;
    }

    public boolean isOpenFastGears() {
        return isOpenFastGears;
    }

    public boolean isForceReGeo() {
        return forceReGeo;
    }

    public boolean isNeedCell() {
        return needCell;
    }

    public int getDbMatchCount() {
        return dbMatchCount;
    }

    public int getMinWifiNum() {
        return minWifiNum;
    }

    public int getMinSimilarityNum() {
        return minSimilarityNum;
    }

    public float getMinSimilarityRatio() {
        return minSimilarityRatio;
    }

    public long getWifiFilterAge() {
        return wifiFilterAge;
    }

    public long getFastTimeOut() {
        return fastTimeOut;
    }

    public float getCacheFilterAcc() {
        return cacheFilterAcc;
    }

    public float getFastGearsFilterAcc() {
        return fastGearsFilterAcc;
    }

    public long getCacheFilterAge() {
        return cacheFilterAge;
    }

    public long getFastGearsFilterAge() {
        return fastGearsFilterAge;
    }
}
