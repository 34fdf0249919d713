package com.meituan.android.mrn.engine;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.mrn.common.MRNCIPStorageCenter;

/**
 * 检查 bundle 更新时使用的环境（product 线上、test 测试）。
 */
public class MRNBundleEnvironment {
    public static final String ENV_PRODUCT = "product";
    public static final String ENV_TEST = "test";
    private static final String KEY_ENV = "mrn_check_update_env";

    public static void setCheckUpdateEnv(Context context, String env) {
        MRNCIPStorageCenter.setString(context, KEY_ENV, TextUtils.isEmpty(env) ? ENV_PRODUCT : env);
    }

    public static void setCheckUpdateEnvTest(Context context) {
        setCheckUpdateEnv(context, ENV_TEST);
    }

    public static String getCurrentMrnEnvironment(Context context) {
        return MRNCIPStorageCenter.getString(context, KEY_ENV, ENV_PRODUCT);
    }

    public static boolean isTestEnv(Context context) {
        return ENV_TEST.equals(getCurrentMrnEnvironment(context));
    }
}
