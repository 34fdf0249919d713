/*
 * Holds prelogin settings from the Horn key android_account_isCouldGetPhoneNum in one static bean,
 * which the static getters read. registerHorn runs once per process. It first applies the value
 * cached in CIP storage, then registers for Horn updates. Each successful, nonempty update is
 * written back to the cache and parsed. A parse replaces the whole bean, so the defaults set in
 * the static block are lost from then on. Only a fresh update, not the cached one, with
 * beginGetOneKeyPhoneNum set starts a prelogin.
 */
package com.meituan.passport.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.passport.DebugConfig;
import com.meituan.passport.pojo.PreloginHornBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PreloginHornUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the defaults until the first successful parse. After that, parseConfig swaps the whole
     * object rather than changing its fields.
     */
    private static PreloginHornBean hornBean = new PreloginHornBean();
    // 单位 毫秒，调用频控前将该时长与频率相乘
    public static long cacheDurationMillis = 60 * 60 * 1000;

    static {
        hornBean.networkChangeIsCouldGetPhoneNum = false;
        hornBean.beginGetOneKeyPhoneNum = false;
        hornBean.enableConcurrentPrelogin = true;
        // With a frequency of -1, getFrequencyMillis returns -1 × 3600000 = -3600000 for that
        // operator.
        hornBean.unicom_frequency = -1;
        hornBean.mobile_frequency = -1;
        hornBean.telecom_frequency = -1;
        hornBean.disableChangeUserPrelogin = false;
        hornBean.disableReportGetPhoneNum = false;
    }

    /**
     * Makes sure the cache is applied and the Horn callback registered only once.
     */
    private static boolean registered;

    /**
     * Entry point used by the Horn callback, with isCacheValue false so a fresh value can trigger
     * prelogin.
     */
    public static void applyConfig(String isCouldGetPhoneNumConfig, boolean isCacheValue) {
        parseConfig(isCouldGetPhoneNumConfig, isCacheValue);
    }

    public static void registerHorn() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "997e4914a92bf33ff630fe1b2d50d847", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "997e4914a92bf33ff630fe1b2d50d847");
            return;
        }
        if (registered) {
            return;
        }

        // Set before the work, so a later call returns early even if the rest of this method
        // throws.
        registered = true;
        LogUtils2.log("PreloginSceneHornUtils.registerHorn", "", "");
        CIPStorageCenter cipStorageCenter = PassportMainHelper.getCipStorageCenter();
        String isCouldGetPhoneNumCacheValue = null;
        if (cipStorageCenter != null) {
            isCouldGetPhoneNumCacheValue = cipStorageCenter.getString("android_account_isCouldGetPhoneNum", "");
        }
        // The cached value is applied with isCacheValue true, so it never starts a prelogin. An
        // empty or missing cache leaves the current bean in place.
        parseConfig(isCouldGetPhoneNumCacheValue, true);
        Horn.register("android_account_isCouldGetPhoneNum", new HornCallback() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(boolean isSuccess, String isCouldGetPhoneNumConfig) {
                if (PatchProxy.isSupport(new Object[]{(byte) (isSuccess ? 1 : 0), isCouldGetPhoneNumConfig}, this, changeQuickRedirect, false, "81b24b1f93aae93f7ac10ff2c852d6bc", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{(byte) (isSuccess ? 1 : 0), isCouldGetPhoneNumConfig}, this, changeQuickRedirect, false, "81b24b1f93aae93f7ac10ff2c852d6bc");
                    return;
                }
                // A failed fetch or an empty payload leaves both the current bean and the cached
                // copy as they were.
                if (isSuccess && !TextUtils.isEmpty(isCouldGetPhoneNumConfig)) {
                    if (cipStorageCenter != null) {
                        // Stored before parsing, so the next registerHorn sees this value even if
                        // parsing it here fails.
                        cipStorageCenter.setString("android_account_isCouldGetPhoneNum", isCouldGetPhoneNumConfig);
                    }
                    applyConfig(isCouldGetPhoneNumConfig, false);
                }
            }
        });
    }

    /**
     * Empty input does nothing. Malformed JSON is logged and the current bean is kept. If Gson
     * yields null, the bean is also kept but still logged.
     */
    private static void parseConfig(String json, boolean isCacheValue) {
        if (PatchProxy.isSupport(new Object[]{json, isCacheValue}, null, changeQuickRedirect, true, "8561784ca86f4e63672bd193668d8ee6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{json, isCacheValue}, null, changeQuickRedirect, true, "8561784ca86f4e63672bd193668d8ee6");
            return;
        }
        if (!TextUtils.isEmpty(json)) {
            try {
                JsonElement jsonElement = (new JsonParser()).parse(json);
                Gson gson = new Gson();
                PreloginHornBean hornBeanTemp = gson.fromJson(jsonElement, PreloginHornBean.class);
                if (hornBeanTemp != null) {
                    hornBean = hornBeanTemp;
                    //当非缓存值的时候，如果beginGetOneKeyPhoneNum 为true，则加载一键登录
                    if (!isCacheValue && hornBean.beginGetOneKeyPhoneNum) {
                        // Starts a one-key prelogin, passing this Horn key as its source label.
                        ActivityResultHelper.startPrelogin("horn_account_isCouldGetPhoneNum", null);

                    }
                }
                if (DebugConfig.isDebug()) {
                    System.out.println("LoginActivity-->parseConfigResult:" + hornBean.toString());
                }
                LogUtils2.log("parseConfigResult:", hornBean.toString(), "");
            } catch (Exception e) {
                LogUtils2.log("parseConfigResult,", "Exception e=" + e, "");
            }

        }
    }

    public static boolean isNetworkChangeCouldGetPhoneNum() {
        return hornBean.networkChangeIsCouldGetPhoneNum;
    }

    public static boolean isEnableConcurrentPrelogin() {
        return hornBean.enableConcurrentPrelogin;
    }

    /**
     * 通过Horn配置的频控频率来计算频控时间
     */
    public static long getFrequencyMillis(String op) {
        if (PatchProxy.isSupport(new Object[]{op}, null, changeQuickRedirect, true, "72eae878d36b6ce097f3424a14d76e6b", 4611686018427387904L)) {
            return (long) PatchProxy.accessDispatch(new Object[]{op}, null, changeQuickRedirect, true, "72eae878d36b6ce097f3424a14d76e6b");
        }
        // Maps op "0" to telecom, "1" to mobile and "2" to unicom. For example, mobile_frequency 3
        // gives 3 × 3600000 = 10800000 ms. Any other op, including null, gives -1.
        if (TextUtils.equals(op, "0")) {
            return hornBean.telecom_frequency * cacheDurationMillis;
        } else if (TextUtils.equals(op, "1")) {
            return hornBean.mobile_frequency * cacheDurationMillis;
        } else if (TextUtils.equals(op, "2")) {
            return hornBean.unicom_frequency * cacheDurationMillis;
        }
        return -1;
    }

    public static boolean isDisableChangeUserPrelogin() {
        return hornBean.disableChangeUserPrelogin;
    }

    public static boolean isDisableReportGetPhoneNum() {
        return hornBean.disableReportGetPhoneNum;
    }
}
