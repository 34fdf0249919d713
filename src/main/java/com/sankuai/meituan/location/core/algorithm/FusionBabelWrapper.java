/*
 * Sends location snapshots to the real-time Babel report, gated by a switch for each feature.
 * getInstance hands out one shared wrapper, and report uses the tag to decide whether a parameter
 * map is sent. The three single-fusion tags are checked against SingleFusionConfig and the
 * quick-position tag against FastLocationConfig. Any other tag is dropped.
 */
package com.sankuai.meituan.location.core.algorithm;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.core.config.FastLocationConfig;
import com.sankuai.meituan.location.core.config.SingleFusionConfig;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.report.MTLocationReport;
import com.sankuai.meituan.location.core.utils.GsonUtil;

import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;

public class FusionBabelWrapper {
    public static final String QUICK_POS_TAG = "QUICK-POSITION";
    public static final String SINGLE_FUSION_DELAY_TAG = "SINGLE-DELAY";
    public static final String SINGLE_FUSION_LOADER_TAG = "SINGLE-LOADER";
    public static final String SINGLE_FUSION_RANK_TAG = "SINGLE-FUSION";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so that a thread reading it outside the lock in getInstance sees a fully built
     * object once it is non-null.
     */
    private static volatile FusionBabelWrapper mSingleFusionWrapper;

    public static FusionBabelWrapper getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "1412e40f6c5f2d537f5dd424370db490", 4611686018427387904L)) {
            return (FusionBabelWrapper) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "1412e40f6c5f2d537f5dd424370db490");
        }
        // Double-checked locking: the unlocked test avoids taking the class lock after the first
        // call. The second test inside the lock stops two racing threads from each creating a
        // wrapper.
        if (mSingleFusionWrapper == null) {
            synchronized (FusionBabelWrapper.class) {
                if (mSingleFusionWrapper == null) {
                    mSingleFusionWrapper = new FusionBabelWrapper();
                }
            }
        }
        return mSingleFusionWrapper;
    }

    public void report(ConcurrentHashMap<String, String> paramMap, String tag) {
        Object[] objArr = {paramMap, tag};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "99a656b8b2f723d20eb5a880c498630b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "99a656b8b2f723d20eb5a880c498630b");
            return;
        }
        // Example: tag SINGLE-LOADER with the single-fusion switch off returns here. A null or
        // unknown tag fails both checks and also returns, leaving the map untouched.
        if (Arrays.asList(new String[]{SINGLE_FUSION_DELAY_TAG, SINGLE_FUSION_LOADER_TAG, SINGLE_FUSION_RANK_TAG}).contains(tag)) {
            if (!SingleFusionConfig.getInstance().isOpenBabel()) {
                return;
            }
        } else if (!QUICK_POS_TAG.equals(tag) || !FastLocationConfig.getInstance().isOpenBabel()) {
            return;
        }
        // Writes into the caller's map, so the tag stays in it after the call. The tag is non-null
        // here because it matched one of the four constants.
        paramMap.put("babel_key", tag);
        LocateLog.d("SingleFusionWrapper:" + GsonUtil.getGson().toJson(paramMap));
        MTLocationReport.reportToBabelRT("maplocatesdksnapshot", "maplocatesdksnapshot", paramMap);
    }
}
