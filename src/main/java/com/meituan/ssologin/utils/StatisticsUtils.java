/*
 * Reports analytics events to the "oa" channel of the Statistics library. Each write method turns
 * the page object into a key with AppUtil.generatePageInfoKey and forwards the bid and value map.
 * writeModelClick2 is a shortcut that fills in a fixed category for writeModelClickWithCategory,
 * and newParamMap supplies a fresh mutable map for building value labels.
 */
package com.meituan.ssologin.utils;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class StatisticsUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Map newParamMap() {
        // Returns a new HashMap on each call, so callers can fill it without affecting one
        // another. It is raw, and it meets the Map<String, Object> parameters by unchecked
        // conversion.
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "08e75d26faf194da54f399c5b68d31fa", 4611686018427387904L) ? (Map) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "08e75d26faf194da54f399c5b68d31fa") : new HashMap();
    }

    public static void writeModelClick2(Object page, String bid, Map<String, Object> valLab) {
        if (PatchProxy.isSupport(new Object[]{page, bid, valLab}, null, changeQuickRedirect, true, "22415dda0bdd1e203eaa6473f0e440c3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{page, bid, valLab}, null, changeQuickRedirect, true, "22415dda0bdd1e203eaa6473f0e440c3");
        } else {
            // Delegates with a fixed category string, so every click sent through here lands in
            // that one category.
            writeModelClickWithCategory(page, bid, "c_oa_ionjuwce", valLab);
        }
    }

    public static void writeModelClickWithCategory(Object page, String bid, String category, Map<String, Object> valLab) {
        if (PatchProxy.isSupport(new Object[]{page, bid, category, valLab}, null, changeQuickRedirect, true, "4336138014af34809629cf8082d570ab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{page, bid, category, valLab}, null, changeQuickRedirect, true, "4336138014af34809629cf8082d570ab");
            return;
        }
        // The category goes last in the writeModelClick call, after the value map.
        String pageKey = AppUtil.generatePageInfoKey(page);
        Statistics.getChannel("oa").writeModelClick(pageKey, bid, valLab, category);
    }

    public static void writePageView2(Object page, String bid, Map<String, Object> valLab) {
        if (PatchProxy.isSupport(new Object[]{page, bid, valLab}, null, changeQuickRedirect, true, "c85b20c55e9bc4d01aee667acc9c3873", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{page, bid, valLab}, null, changeQuickRedirect, true, "c85b20c55e9bc4d01aee667acc9c3873");
            return;
        }
        // Page view and page disappear events carry no category; they pass only the page key, bid
        // and value map to the same channel.
        String pageKey = AppUtil.generatePageInfoKey(page);
        Statistics.getChannel("oa").writePageView(pageKey, bid, valLab);
    }

    public static void writePageDisappear2(Object page, String bid, Map<String, Object> valLab) {
        if (PatchProxy.isSupport(new Object[]{page, bid, valLab}, null, changeQuickRedirect, true, "6e114f017ba478e48f989aa337534b54", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{page, bid, valLab}, null, changeQuickRedirect, true, "6e114f017ba478e48f989aa337534b54");
            return;
        }
        String pageKey = AppUtil.generatePageInfoKey(page);
        Statistics.getChannel("oa").writePageDisappear(pageKey, bid, valLab);
    }
}
