/*
 * Page tracker backed by the Statistics library. For a page Context it derives the library's page
 * key through AppUtil, then switches page identification, automatic PV and automatic PD on or off
 * together. A single lazily created instance is shared through getInstance, typed as the abstract
 * PageTracker.
 */
package com.dianping.diting;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class StatisticsPageTracker extends PageTracker<Object> {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Typed as the abstract PageTracker, so callers of getInstance see only setPageTracking.
     */
    private static PageTracker instance;
    private HashMap<String, Long> timestamps;

    public StatisticsPageTracker() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "21cae92c5df46df73b14deda60aaff61", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "21cae92c5df46df73b14deda60aaff61");
            return;
        }
        timestamps = new HashMap<>();
    }

    public static PageTracker getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "456ac8a03270929a59de533f0ce1ad79", 4611686018427387904L)) {
            return (PageTracker) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "456ac8a03270929a59de533f0ce1ad79");
        }
        // Checked again inside the lock, so two first callers create only one tracker.
        if (instance == null) {
            synchronized (PageTracker.class) {
                if (instance == null) {
                    instance = new StatisticsPageTracker();
                }
            }
        }
        return instance;
    }

    @Override
    public void setPageTracking(@NonNull Context page, boolean tracked) {
        if (PatchProxy.isSupport(new Object[]{page, new Byte(tracked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "1435dfabd19cada9dca979448d8747b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{page, new Byte(tracked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "1435dfabd19cada9dca979448d8747b5");
            return;
        }
        // The key is derived from the Context on each call, so enabling and disabling act on the
        // same page only when both calls derive the same key.
        String key = AppUtil.generatePageInfoKey(page);
        // All three switches move together; nothing here changes one of them alone.
        if (tracked) {
            Statistics.enablePageIdentify(key);
            Statistics.enableAutoPV(key);
            Statistics.enableAutoPD(key);
        } else {
            Statistics.disablePageIdentify(key);
            Statistics.disableAutoPV(key);
            Statistics.disableAutoPD(key);
        }
    }
}
