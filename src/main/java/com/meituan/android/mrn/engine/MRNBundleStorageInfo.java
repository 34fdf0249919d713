package com.meituan.android.mrn.engine;

import java.io.File;

/**
 * bundle 的存储信息（最近一次使用时间），用于统计和清理。
 */
public class MRNBundleStorageInfo {
    public String bundleName;
    public String version;
    public long lastActiveTime;

    public static MRNBundleStorageInfo getBundleStorageInfo(MRNBundle bundle) {
        MRNBundleStorageInfo info = new MRNBundleStorageInfo();
        if (bundle == null) {
            return info;
        }
        info.bundleName = bundle.name;
        info.version = bundle.version;
        String path = bundle.getBundlePath();
        info.lastActiveTime = path == null ? 0 : new File(path).lastModified();
        return info;
    }
}
