package com.sankuai.mhotel.egg.basic;

import android.content.Context;

import java.io.File;

/**
 * 旧版 RN 业务包：每个模块一个 JS 包，放在应用文件目录下的 "<模块名>/script/index.android.bundle"
 * （与 BaseRNActivity 中 JS 主模块 "./<模块名>/script/index.android" 对应）
 */
public class ReactBundleLoader {

    public static String getBundlePath(Context context, String moduleName) {
        return new File(context.getFilesDir(), moduleName + File.separator + "script" + File.separator
                + "index.android.bundle").getAbsolutePath();
    }

    /**
     * 模块包已在本地则回调 onBundleReady，否则回调 onBundleMissing
     */
    public static void load(BaseRNActivity activity, ReactLoadCallback callback) {
        String moduleName = activity.getModuleName();
        if (moduleName != null && new File(getBundlePath(activity, moduleName)).isFile()) {
            callback.onBundleReady();
        } else {
            callback.onBundleMissing();
        }
    }
}
