package com.meituan.android.mrn.debug;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.mrn.common.MRNCIPStorageCenter;
import com.meituan.android.mrn.utils.collection.IStringConverter;
import com.meituan.android.mrn.utils.collection.LocalCacheMap;

import java.util.HashMap;
import java.util.Map;

/**
 * 各 bundle 版本的调试信息（如锁定状态），setContext 之后持久化。
 */
public class BundleDebugInfoStore {
    public static final BundleDebugInfoStore INSTANCE = new BundleDebugInfoStore();

    private static final IStringConverter<BundleDebugInfo> CONVERTER = new IStringConverter<BundleDebugInfo>() {
        @Override
        public String toString(BundleDebugInfo value) {
            return value == null ? "{}" : value.toJson();
        }

        @Override
        public BundleDebugInfo fromString(String str) {
            return BundleDebugInfo.fromJson(str);
        }
    };

    private Map<String, BundleDebugInfo> mMap = new HashMap<>();

    public synchronized void setContext(Context context) {
        if (context != null && !(mMap instanceof LocalCacheMap)) {
            mMap = new LocalCacheMap<>(mMap, context, MRNCIPStorageCenter.getMRNCIPStorageCenter(context),
                    "BundleDebugInfoStore", IStringConverter.DEFAULT_STRING_CONVERTER, CONVERTER);
        }
    }

    /**
     * 没有记录时返回一份新的默认信息（未锁定），不会返回 null。
     */
    public synchronized BundleDebugInfo getBundleDebugInfo(String bundleName, String version) {
        BundleDebugInfo info = TextUtils.isEmpty(bundleName) ? null : mMap.get(bundleName + "_" + version);
        return info != null ? info : new BundleDebugInfo();
    }

    public synchronized void setBundleDebugInfo(String bundleName, String version, BundleDebugInfo info) {
        if (TextUtils.isEmpty(bundleName) || TextUtils.isEmpty(version) || info == null) {
            return;
        }
        mMap.put(bundleName + "_" + version, info);
    }
}
