/*
 * Keeps prefetch settings parsed from a JSON remote config, keyed by a prefix plus the app name,
 * and answers per-bundle and per-page questions from them. The constructor sends the cached
 * payload and later pushes through one shared callback. On each successful non-empty parse the
 * callback replaces configData wholesale; on failure it logs and keeps the old data. While
 * configData is null, every query returns its default. isPageInWhiteList also scans the bundle
 * directory for marker JSON files.
 */
package com.meituan.android.mrn.config.horn;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.mrn.config.AppProvider;
import com.meituan.android.mrn.container.MRNStandardContainerManager;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.utils.ConversionUtil;
import com.meituan.dio.easy.DioFile;

import java.util.Collections;
import java.util.List;

public class MRNDataPrefetchConfig {

    private static final String TAG = "MRNDataPrefetchConfig";

    private static final String HORN_KEY_PREFIX = "mrn_data_prefetch_config_android_";

    public static MRNDataPrefetchConfig INSTANCE = new MRNDataPrefetchConfig();

    protected ConfigData configData;

    public MRNDataPrefetchConfig() {
        String hornKey = HORN_KEY_PREFIX + AppProvider.instance().getAppName();
        HornCallback callback = new HornCallback() {
            @Override
            public void onChanged(boolean b, String s) {
                if (b && !TextUtils.isEmpty(s)) {
                    try {
                        configData = ConversionUtil.getGson().fromJson(s, ConfigData.class);
                    } catch (Throwable throwable) {
                        FLog.e(TAG, String.format("Failed to parse horn data with key %s", HORN_KEY_PREFIX), throwable);
                    }
                }
            }
        };
        Horn.accessCache(hornKey, callback);
        Horn.register(hornKey, callback);
    }

    /**
     * Checks run in order: a null bundle, an "_ALL_" black-list entry or the bundle's own name in
     * the black list each give false. A bundle without an mrn_prefetch_ JSON gives false, one with
     * it but no pn_ JSON gives true, and one with both needs isStandard and the container check.
     * Example: a standard bundle holding mrn_prefetch_a.json and pn_b.json returns whatever
     * canUseStandardContainer returns.
     */
    public boolean isPageInWhiteList(MRNBundle bundle, String pageName) {
        if (bundle == null) {
            return false;
        }

        List<String> blackList;
        if (configData != null && configData.dataPrefetchBlackBundleList != null) {
            blackList = configData.dataPrefetchBlackBundleList;
        } else {
            blackList = Collections.emptyList();
        }

        if (blackList.contains("_ALL_")) {
            return false;
        }

        if (!TextUtils.isEmpty(bundle.name) && blackList.contains(bundle.name)) {
            return false;
        }
        DioFile bundlePath = new DioFile(bundle.getBundlePath());
        boolean hasPrefetch = false;

        boolean hasPn = false;
        DioFile[] files;
        files = bundlePath.listFiles();
        long traverStartTime = System.currentTimeMillis();
        // look for prefetch and page json files in the bundle
        for (DioFile file : files) {
            // Only regular files ending in .json count, so a directory named mrn_prefetch_x.json
            // is ignored.
            if (!file.isFile() || !file.getName().endsWith(".json")) {
                continue;
            }
            if (file.getName().startsWith("mrn_prefetch_")) {
                hasPrefetch = true;
            }

            if (file.getName().startsWith("pn_")) {
                hasPn = true;
            }

            // Stops scanning once both markers are seen, since later files cannot change the
            // outcome.
            if (hasPrefetch && hasPn) {
                break;
            }
        }
        FLog.i("MRNPrefetch", "遍历dio耗时" + (System.currentTimeMillis() - traverStartTime));

        if (!hasPrefetch) {
            return false;
        }

        if (!hasPn) {
            return true;
        }

        return bundle.isStandard && MRNStandardContainerManager.canUseStandardContainer(bundle.name, pageName);
    }


    /**
     * A missing config or a non-positive rate falls back to 10: a configured 0 gives 10, and 25
     * gives 25.
     */
    public int getSampleRate() {
        if (configData != null && configData.dataPrefetchSampleRate > 0) {
            return configData.dataPrefetchSampleRate;
        }
        return 10;
    }

    @Keep
    public static class ConfigData {

        public int dataPrefetchSampleRate;
        public List<String> dataPrefetchBlackBundleList;
        public List<String> imageBlackBundleList;
        /**
         * Gson creates ConfigData through its no-arg constructor, so these initial values remain
         * when the JSON omits the field.
         */
        public boolean enableImagePrefetch = true;
        public List<String> enableChangeParamTypeList;
        public boolean rollbackThreadChange = false;
    }

    /**
     * 是否允许图片预取
     */
    public boolean isImagePrefetchEnable(String pageName) {
        if (configData != null) {
            // Image prefetch is disabled when the flag is off or when a non-empty page name is in
            // imageBlackBundleList; an empty page name never matches the list.
            if (!configData.enableImagePrefetch || (configData.imageBlackBundleList != null && !TextUtils
                    .isEmpty(pageName) && configData.imageBlackBundleList.contains(pageName))) {
                return false;
            }
            return true;
        }
        return true;
    }

    public boolean enableChangeParamType(String pageName) {
        if (configData != null && configData.enableChangeParamTypeList != null) {
            // The "__ALL__" entry, with double underscores unlike the black list's "_ALL_",
            // enables every page, including an empty name.
            if (configData.enableChangeParamTypeList.contains("__ALL__")) {
                return true;
            }
            if (TextUtils.isEmpty(pageName)) {
                return false;
            }
            return configData.enableChangeParamTypeList.contains(pageName);
        }

        return false;
    }

    public boolean rollbackThreadChange() {
        return configData != null && configData.rollbackThreadChange;
    }

    public void init() {
    }
}
