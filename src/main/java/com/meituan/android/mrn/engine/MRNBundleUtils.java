package com.meituan.android.mrn.engine;

import android.text.TextUtils;

public class MRNBundleUtils {

    /**
     * bundle 自身完整，且它的依赖包（按声明的版本）都已安装且完整。
     */
    public static boolean checkBundleAndDependency(MRNBundle bundle) {
        if (bundle == null || !bundle.isValid()) {
            return false;
        }
        if (bundle.dependencies == null) {
            return true;
        }
        MRNBundleManager manager = MRNBundleManager.sharedInstance();
        for (MRNBundle.MRNBundleDependency dependency : bundle.dependencies) {
            MRNBundle dep = TextUtils.isEmpty(dependency.version) ? manager.getBundle(dependency.name)
                    : manager.getBundle(dependency.name, dependency.version);
            if (dep == null || !dep.isValid()) {
                return false;
            }
        }
        return true;
    }

    /**
     * rn_biz_entry 中的 biz；格式不符时返回 null。
     */
    public static String getBizName(String bundleName) {
        if (TextUtils.isEmpty(bundleName)) {
            return null;
        }
        String[] parts = bundleName.split("_");
        return parts.length >= 3 ? parts[1] : null;
    }

    public static String getBundleName(String biz, String entry) {
        if (TextUtils.isEmpty(biz) || TextUtils.isEmpty(entry)) {
            return null;
        }
        return "rn_" + biz + "_" + entry;
    }
}
