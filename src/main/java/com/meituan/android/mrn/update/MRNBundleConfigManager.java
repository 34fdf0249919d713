package com.meituan.android.mrn.update;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近一次检查更新得到的远端 bundle 列表。
 */
public class MRNBundleConfigManager {
    private static volatile List<ResponseBundle> sRemoteBundles = new ArrayList<>();

    public static List<ResponseBundle> getRemoteBundleList() {
        return new ArrayList<>(sRemoteBundles);
    }

    /**
     * 全量结果替换列表，增量结果按名字合并。
     */
    public static synchronized void updateRemoteBundleList(List<ResponseBundle> bundles, boolean isFull) {
        List<ResponseBundle> list = isFull ? new ArrayList<ResponseBundle>() : new ArrayList<>(sRemoteBundles);
        if (bundles != null) {
            for (ResponseBundle bundle : bundles) {
                if (bundle == null || TextUtils.isEmpty(bundle.name)) {
                    continue;
                }
                for (int i = list.size() - 1; i >= 0; i--) {
                    if (TextUtils.equals(list.get(i).name, bundle.name)) {
                        list.remove(i);
                    }
                }
                list.add(bundle);
            }
        }
        sRemoteBundles = list;
    }

    public static ResponseBundle getBundle(String bundleName) {
        if (TextUtils.isEmpty(bundleName)) {
            return null;
        }
        for (ResponseBundle bundle : sRemoteBundles) {
            if (TextUtils.equals(bundle.name, bundleName)) {
                return bundle;
            }
        }
        return null;
    }
}
