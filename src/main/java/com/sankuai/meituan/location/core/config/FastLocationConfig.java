/*
 * Holds the fast-location switches and validity thresholds. When the lazily created singleton is
 * built, it loads them from the "fastLocation" entry of the "location_horn_config" preferences,
 * and any setting not found there keeps its default. parseManagerConfig with an editor takes a new
 * JSON object, applies it to the fields at once and writes its text back under the same key, so
 * the next construction starts from it. Every parse overwrites all fields, so a key missing from
 * the JSON resets its field to the default instead of keeping the earlier value. Callers read the
 * results through plain getters and isCloseFastLocation.
 */
package com.sankuai.meituan.location.core.config;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.storage.LocationStorage;

import org.json.JSONObject;

/**
 * 此类的作用是提供快速定位相关的配置
 */
public class FastLocationConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = FastLocationConfig.class.getSimpleName() + " ";
    //horn中的快速定位配置字段
    public static final String FAST_LOCATION_CONFIG = "fastLocation";

    private static final String MANAGER_LEVEL = "level";//1--tokens中的禁用  2--全部禁用  其他--不禁用
    private static final String MANAGER_KEY = "tokens";//逗号分隔的token列表
    private static final String FAST_DOT_ADVANCE_TIME = "fastDotAdvanceTime";//快速打点提前时间
    private static final String IS_OPEN_BABEL = "openBabel";//是否开启Babel
    private static final String LOCATION_MAX_ACCURACY = "locMaxAccuracy";//最大精度
    private static final String IS_EDIT = "isEdit";//是否是编辑模式
    private static final String IS_ADVANCE_GET_CACHE = "advanceGetCache";//是否提前获取缓存
    private static final String IS_MASTER_GET_CACHE = "masterGetCache";//是否master定位是否用cache

    //定位 中 不同location 有效性判断的参数
    private static final String ALLOW_GPS_AGE_THR = "gpsAgeThr";//gps 有效期
    private static final String ALLOW_GEARS_AGE_THR = "postAgeThr";//gears有效期
    private static final String ALLOW_NLP_ACC_THR = "nlpAccThr";//NLP有效精度
    private static final String ALLOW_GPS_ACC_THR = "gpsAccThr";//GPS有效精度
    private static final String ALLOW_GEARS_ACC_THR = "postAccThr";//gears有效精度
    private static final String IS_OPEN_FAST_GEARS = "openFastPost";//是否开启快速发起post

    /**
     * Raw JSON text last loaded from storage or received for saving; empty when nothing has been
     * stored.
     */
    private String mStrJson = "";
    private int mAllowGpsAge = ALLOW_GPS_AGE_THR_DEFAULT;
    private int mAllowGearsAge = ALLOW_GEARS_AGE_THR_DEFAULT;
    private int mAllowNlpAcc = ALLOW_NLP_ACC_THR_DEFAULT;
    private int mAllowGpsAcc = ALLOW_GPS_ACC_THR_DEFAULT;
    private int mAllowGearsAcc = ALLOW_GEARS_ACC_THR_DEFAULT;
    /**
     * Instance fields rather than constants, but they are used only as the optInt and optString
     * fallbacks while parsing.
     */
    private int MANAGER_LEVEL_DEFAULT = 0;
    private int mLevel = 0;//默认不禁用
    private String MANAGER_KEY_DEFAULT = "";
    private String mPrivacyToken = "";
    private static  final boolean IS_OPEN_FAST_GEARS_DEFAULT = true;
    private static final long FAST_DOT_ADVANCE_TIME_DEFAULT = 10;
    private static final boolean IS_OPEN_BABEL_DEFAULT = true;
    private static final int LOCATION_MAX_ACCURACY_DEFAULT = 20000;
    private static final boolean IS_EDIT_DEFAULT = false;
    private static final boolean IS_ADVANCE_GET_CACHE_DEFAULT = false;
    private static final boolean IS_MASTER_GET_CACHE_DEFAULT = false;

    private static final int ALLOW_GPS_AGE_THR_DEFAULT = 60;
    private static final int ALLOW_GEARS_AGE_THR_DEFAULT = 120;
    private static final int ALLOW_NLP_ACC_THR_DEFAULT = 100;
    private static final int ALLOW_GPS_ACC_THR_DEFAULT = 50;
    private static final int ALLOW_GEARS_ACC_THR_DEFAULT = 300;

    private long fastDotAdvanceTime = FAST_DOT_ADVANCE_TIME_DEFAULT;
    private boolean isOpenBabel = IS_OPEN_BABEL_DEFAULT;
    private int locationMaxAccuracy = LOCATION_MAX_ACCURACY_DEFAULT;
    private boolean isEdit = IS_EDIT_DEFAULT;
    private boolean isAdvanceGetCache = IS_ADVANCE_GET_CACHE_DEFAULT;
    private boolean isMasterGetCache = IS_MASTER_GET_CACHE_DEFAULT;
    private boolean isOpenFastGears = IS_OPEN_FAST_GEARS_DEFAULT;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile FastLocationConfig instance;

    /**
     * If LocationStorage returns null preferences, every field keeps its declared default.
     */
    public FastLocationConfig() {
        SharedPreferences preferences = LocationStorage.getSharedPreferences("location_horn_config");
        if (preferences != null) {
            initManagerConfig(preferences);
        }
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building an instance.
     */
    public static FastLocationConfig getInstance() {
        if (instance == null) {
            synchronized (FastLocationConfig.class) {
                if (instance == null) {
                    instance = new FastLocationConfig();
                }
            }
        }
        return instance;
    }

    /**
     * A null jsonObject is ignored and nothing is written. Otherwise the fields change
     * immediately, but the text only reaches storage once the caller applies or commits the
     * editor. The editor must be non-null here.
     */
    public void parseManagerConfig(JSONObject jsonObject, SharedPreferences.Editor editor) {
        // 检查输入参数的合法性
        if (jsonObject == null) {
            return;
        }
        mStrJson = jsonObject.toString();
        // 解析json
        parseManagerConfig(jsonObject);
        editor.putString(FAST_LOCATION_CONFIG, mStrJson);

    }

    /**
     * 解析 json
     */
    private void parseManagerConfig(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // Each opt call falls back to its default when the key is absent or its value cannot be
        // converted, so a partial JSON resets every setting it leaves out.
        mLevel = jsonObject.optInt(MANAGER_LEVEL, MANAGER_LEVEL_DEFAULT);
        mPrivacyToken = jsonObject.optString(MANAGER_KEY, MANAGER_KEY_DEFAULT);
        fastDotAdvanceTime = jsonObject.optLong(FAST_DOT_ADVANCE_TIME, FAST_DOT_ADVANCE_TIME_DEFAULT);
        isOpenBabel = jsonObject.optBoolean(IS_OPEN_BABEL, IS_OPEN_BABEL_DEFAULT);
        locationMaxAccuracy = jsonObject.optInt(LOCATION_MAX_ACCURACY, LOCATION_MAX_ACCURACY_DEFAULT);
        isEdit = jsonObject.optBoolean(IS_EDIT, IS_EDIT_DEFAULT);
        isAdvanceGetCache = jsonObject.optBoolean(IS_ADVANCE_GET_CACHE, IS_ADVANCE_GET_CACHE_DEFAULT);
        isMasterGetCache = jsonObject.optBoolean(IS_MASTER_GET_CACHE, IS_MASTER_GET_CACHE_DEFAULT);
        mAllowGpsAge = jsonObject.optInt(ALLOW_GPS_AGE_THR, ALLOW_GPS_AGE_THR_DEFAULT);
        mAllowGearsAge = jsonObject.optInt(ALLOW_GEARS_AGE_THR, ALLOW_GEARS_AGE_THR_DEFAULT);
        mAllowNlpAcc = jsonObject.optInt(ALLOW_NLP_ACC_THR, ALLOW_NLP_ACC_THR_DEFAULT);
        mAllowGpsAcc = jsonObject.optInt(ALLOW_GPS_ACC_THR, ALLOW_GPS_ACC_THR_DEFAULT);
        mAllowGearsAcc = jsonObject.optInt(ALLOW_GEARS_ACC_THR, ALLOW_GEARS_ACC_THR_DEFAULT);
        isOpenFastGears = jsonObject.optBoolean(IS_OPEN_FAST_GEARS,IS_OPEN_FAST_GEARS_DEFAULT);
    }

    public long getFastDotAdvanceTime() {
        return fastDotAdvanceTime;
    }

    public boolean isOpenBabel() {
        return isOpenBabel;
    }

    public int getLocationMaxAccuracy() {
        return locationMaxAccuracy;
    }

    /**
     * 类初始化的时候，从SharedPreferences中读取快速定位的相关配置，
     * 如果字段没有，这个用的是默认的值
     */
    private void initManagerConfig(SharedPreferences preferences) {
        // 从SharedPreferences中读取
        mStrJson = preferences.getString(FAST_LOCATION_CONFIG, "");
        // With no stored text, all fields keep their defaults.
        if ("".equals(mStrJson)) {
            return;
        }
        JSONObject jsonObject = null;
        // Stored text that is not valid JSON is logged and reported, and the defaults stay in
        // place.
        try {
            jsonObject = new JSONObject(mStrJson);
        } catch (Throwable e) {
            LocateLog.d(TAG + "fast location new json exception");
            LocateLog.reportException(getClass().getName(), e);
            return;
        }
        parseManagerConfig(jsonObject);
    }

    /**
     * 判断是否禁用快速定位
     * 如果level为1，判断token是否在tokens列表里
     *
     * @return true:禁用  false：允许
     */

    public boolean isCloseFastLocation(String token) {
        // Example with tokens "a,b": token "b" becomes ",b,", which ",a,b," contains, so the
        // result is true. Token "c" gives false. Wrapping both sides in commas matches whole
        // entries only, so "a" does not match "ab". Spaces are not trimmed, so with tokens "a, b"
        // the token "b" does not match.
        if ((mLevel == 1) || (mLevel == 2)) {
            if (mLevel == 1) {
                // Level 1 with an empty token list closes fast location for no token.
                if (TextUtils.isEmpty(mPrivacyToken)) {
                    return false;
                }
                return ("," + mPrivacyToken + ",").contains("," + token + ",");
            } else {
                return true;
            }
        }
        return false;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public boolean isAdvanceGetCache() {
        return isAdvanceGetCache;
    }

    public boolean isMasterGetCache() {
        return isMasterGetCache;
    }

    public int getAllowGpsAge() {
        return mAllowGpsAge;
    }

    public int getAllowGearsAge() {
        return mAllowGearsAge;
    }

    public int getAllowNlpAcc() {
        return mAllowNlpAcc;
    }

    public boolean isOpenFastGears(){
        return isOpenFastGears;
    }
    public int getAllowGpsAcc() {
        return mAllowGpsAcc;
    }

    public int getAllowGearsAcc() {
        return mAllowGearsAcc;
    }

}
