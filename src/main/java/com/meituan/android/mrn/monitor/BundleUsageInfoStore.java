package com.meituan.android.mrn.monitor;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.mrn.common.AppContextGetter;
import com.meituan.android.mrn.common.MRNCIPStorageCenter;
import com.meituan.android.mrn.utils.collection.IStringConverter;
import com.meituan.android.mrn.utils.collection.LocalCacheMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 各 bundle 版本（name_version）的使用记录，持久化在 MRN 存储里。
 */
public class BundleUsageInfoStore {
    private static volatile BundleUsageInfoStore sInstance;
    private static final Gson GSON = new Gson();

    private Map<String, BundleUsageInfo> mStore;

    public static BundleUsageInfoStore getInstance() {
        if (sInstance == null) {
            synchronized (BundleUsageInfoStore.class) {
                if (sInstance == null) {
                    sInstance = new BundleUsageInfoStore();
                }
            }
        }
        return sInstance;
    }

    private BundleUsageInfoStore() {
        if (AppContextGetter.getContext() == null) {
            mStore = new HashMap<>();
            return;
        }
        mStore = new LocalCacheMap<>(null, AppContextGetter.getContext(),
                MRNCIPStorageCenter.getMRNCIPStorageCenter(AppContextGetter.getContext()), "BundleUsageInfo",
                IStringConverter.DEFAULT_STRING_CONVERTER, new IStringConverter<BundleUsageInfo>() {
                    @Override
                    public String toString(BundleUsageInfo value) {
                        return GSON.toJson(value);
                    }

                    @Override
                    public BundleUsageInfo fromString(String str) {
                        return GSON.fromJson(str, BundleUsageInfo.class);
                    }
                });
    }

    /**
     * 页面打开了该 bundle 版本。
     */
    public synchronized void onPageEnter(String bundleWithVersion) {
        if (TextUtils.isEmpty(bundleWithVersion)) {
            return;
        }
        BundleUsageInfo info = mStore.get(bundleWithVersion);
        if (info == null) {
            info = new BundleUsageInfo();
        }
        info.onPageEnter(System.currentTimeMillis());
        mStore.put(bundleWithVersion, info);
    }

    /**
     * 没有记录时返回一份空记录。
     */
    public synchronized BundleUsageInfo get(String bundleWithVersion) {
        BundleUsageInfo info = mStore.get(bundleWithVersion);
        return info != null ? info : new BundleUsageInfo();
    }

    public synchronized Map<String, BundleUsageInfo> getStore() {
        return new HashMap<>(mStore);
    }

    /**
     * 有使用记录的 bundle 版本，按比较器排序。
     */
    public synchronized List<String> getBundleList(final Comparator<BundleUsageInfo> comparator) {
        final Map<String, BundleUsageInfo> snapshot = new HashMap<>(mStore);
        List<String> list = new ArrayList<>(snapshot.keySet());
        if (comparator != null) {
            Collections.sort(list, new Comparator<String>() {
                @Override
                public int compare(String a, String b) {
                    return comparator.compare(snapshot.get(a), snapshot.get(b));
                }
            });
        }
        return list;
    }
}
