package com.meituan.android.mrn.config;

import android.text.TextUtils;

import com.facebook.react.ReactPackage;
import com.meituan.android.mrn.IMRNPackageBuilder;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.ArrayList;
import java.util.List;

public class MRNConfigManager {

    /**
     * 业务单独注册的桥：以 rn_biz_entry 为名注册的 IMRNPackageBuilder 服务。
     */
    public static List<ReactPackage> getBusinessReactPackageList(String bizName, String entryName) {
        List<ReactPackage> packages = new ArrayList<>();
        if (TextUtils.isEmpty(bizName) || TextUtils.isEmpty(entryName) || !ServiceLoader.isLoaded()) {
            return packages;
        }
        List<IMRNPackageBuilder> builders = ServiceLoader.loadServices(IMRNPackageBuilder.class, "rn_" + bizName + "_" + entryName);
        if (builders != null) {
            for (IMRNPackageBuilder builder : builders) {
                List<ReactPackage> list = builder == null ? null : builder.buildReactPackage();
                if (list != null) {
                    packages.addAll(list);
                }
            }
        }
        return packages;
    }
}
