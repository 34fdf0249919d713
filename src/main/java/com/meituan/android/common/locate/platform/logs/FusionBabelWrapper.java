/*
 * Forwards fusion and quick-position snapshot maps to Babel under "maplocatesdksnapshot". Each
 * key's config switch decides whether it is sent, and unknown keys are dropped. The caller's map
 * is modified in place before it is sent.
 */
package com.meituan.android.common.locate.platform.logs;

import com.meituan.android.common.locate.platform.babel.BabelReporter;
import com.meituan.android.common.locate.provider.AppContextProvider;
import com.meituan.android.common.locate.reporter.FastLocationConfig2;
import com.meituan.android.common.locate.reporter.SingleFusionConfig2;
import com.meituan.android.common.locate.util.GsonProvider;
import com.meituan.android.common.locate.util.LogUtils;

import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;

public class FusionBabelWrapper extends BaseDataWrapper {
    private volatile static FusionBabelWrapper instance;

    public static FusionBabelWrapper getInstance() {
        if (instance == null) {
            synchronized (FusionBabelWrapper.class) {
                if (instance == null) {
                    instance = new FusionBabelWrapper();
                }
            }
        }
        return instance;
    }

    public void report(ConcurrentHashMap<String, String> data, String key) {

        // The three SINGLE-* keys share the SingleFusionConfig2 switch and "QUICK-POSITION" uses
        // FastLocationConfig2. Any other key, for example "FOO", returns without touching data.
        if (Arrays.asList("SINGLE-DELAY", "SINGLE-LOADER", "SINGLE-FUSION").contains(key)) {
            if (!SingleFusionConfig2.getInstance(AppContextProvider.getAppContext()).isOpenBabel()) {
                return;
            }
        } else if ("QUICK-POSITION".equals(key)) {
            if (!FastLocationConfig2.getInstance(AppContextProvider.getAppContext()).isOpenBabel()) {
                return;
            }
        } else {
            return;
        }
        // Stored in the payload so entries sent from different sources can be told apart in Babel.
        data.put("babel_key", key);

        try {
            // The base fields are added to the same map that goes to Babel.
            super.fill(data);

            if (data.isEmpty()) {
                return;
            }
            LogUtils.log("SingleFusionWrapper:" + GsonProvider.getInstance().toJson(data));
            BabelReporter.report("maplocatesdksnapshot", data);
        } catch (Exception e) {
            LogUtils.log("FusionBabelWrapper::report: " + e.getMessage());
        }
    }
}
