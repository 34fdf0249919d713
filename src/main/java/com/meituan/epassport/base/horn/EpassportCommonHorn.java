/*
 * Keeps a per-prefix on/off table for Android, read from a remote JSON config under the key
 * "epassport_common" and mirrored in CIPStorageCenter storage. init first loads the last stored
 * copy into the static cache, then registers with Horn so that each change is parsed, replaces the
 * cache and is persisted. verifyIntent answers lookups from the cache, and parses the stored data
 * directly when the cache has not been filled.
 */
package com.meituan.epassport.base.horn;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.epassport.base.IRequiredParams;
import com.meituan.epassport.base.ParamsManager;
import com.meituan.epassport.base.utils.LogUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class EpassportCommonHorn {

    private static final String KEY_EPASSPORT_COMMON = "epassport_common";
    /**
     * Shared static table, replaced only after a parse that succeeds and is non-null, so a bad
     * update leaves the previous table in place.
     */
    private static Map<String, EpassportDowngradeBean> cache;

    public static CIPStorageCenter getCIPStorageCenter(Context context) {
        return CIPStorageCenter.instance(context, KEY_EPASSPORT_COMMON);
    }

    public static void setString(Context context, String key, String value) {
        if (context == null || TextUtils.isEmpty(key)) {
            return;
        }
        getCIPStorageCenter(context).setString(key, value);
    }

    public static String getString(Context context, String key, String defaultValue) {
        if (context == null || TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        return getCIPStorageCenter(context).getString(key, defaultValue);
    }

    public static void init(final Context context) {
        // Any exception here is swallowed. If one occurs after the stored copy is loaded, the
        // cache keeps that copy but no change listener is registered.
        try {
            // 获取 epassport_common horn配置
            getEPMRNHornFromCIP(context);

            IRequiredParams params = ParamsManager.INSTANCE.getRequiredParams();
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("appKey", params.getAppKey());
            map.put("sdkVersion", "7.22.0");

            Horn.register(KEY_EPASSPORT_COMMON, new HornCallback() {
                @Override
                public void onChanged(boolean b, String s) {
                    updateByCommonHorn(b, s, context, false);
                }
            }, map);
        } catch (Exception exception) {
        }
    }

    private static void getEPMRNHornFromCIP(final Context context) {
        // Passing cip=true marks data that came from storage, so it is not written back.
        updateByCommonHorn(true, getString(context, KEY_EPASSPORT_COMMON, ""), context, true);
    }

    private static void updateByCommonHorn(boolean enable, String data, Context context, boolean cip) {
        // A disabled callback leaves both the cache and the storage untouched.
        if (!enable) {
            return;
        }
        try {
            Map<String, EpassportDowngradeBean> result = null;
            try {
                result = changeToMap(data);
            } catch (Exception exception) {
                LogUtils.error("EpassportCommonHorn", exception);
            }
            if (result == null) {
                return;
            }
            cache = result;
            // Only remote updates are persisted, so the next launch starts from the most recently
            // pushed config.
            if (!cip) {
                setString(context, KEY_EPASSPORT_COMMON, data);
            }
        } catch (Exception exception) {
        }
    }

    private static Map<String, EpassportDowngradeBean> changeToMap(String data) {
        // Parses a JSON object whose keys are prefixes and whose values are EpassportDowngradeBean
        // entries.
        Gson gson = new GsonBuilder().serializeNulls().create();
        Type type = new TypeToken<Map<String, EpassportDowngradeBean>>() {
        }.getType();
        return gson.fromJson(data, type);

    }

    public static boolean verifyIntent(Context context, String prefix) {
        if (TextUtils.isEmpty(prefix)) {
            return false;
        }
        Map<String, EpassportDowngradeBean> map = cache;
        if (map == null) {
            // The fallback parse result is not put into the cache, so every call repeats it until
            // a config arrives.
            map = changeToMap(getString(context, KEY_EPASSPORT_COMMON, ""));
        }
        if(map != null) {
            // An unknown prefix and a missing config both answer false.
            if (map.containsKey(prefix)) {
                return map.get(prefix).isAndroidOpen();
            }
            else {
                return false;
            }
        }
        return false;
    }

}
