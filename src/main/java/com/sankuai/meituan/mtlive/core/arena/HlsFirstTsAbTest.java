/*
 * Caches the group of the "ab_arena_hls_first_ts_android" experiment when the object is built and
 * maps it to two flags: isReady for "duizhaozu" and isEnabled for "shiyanzu1". The constructor
 * stores the Context and calls loadAbTestValue, which sets abTestGroup once; the query methods
 * read that value without fetching it again. Any other group, or no group, leaves both flags
 * false.
 */
package com.sankuai.meituan.mtlive.core.arena;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.abtestv2.AbTestManager;
import com.sankuai.meituan.mtlive.core.utils.ExceptionUtil2;

/**
 * hls首ts
 */
public class HlsFirstTsAbTest extends AbstractArenaEngineDetailItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;

    public HlsFirstTsAbTest(Context context) {
        // If PatchProxy.isSupport accepts this call, accessDispatch handles it, and neither the
        // context field nor the group is set in this class.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "ad6ef00f43f0ea789dbe6c06c1a39886", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "ad6ef00f43f0ea789dbe6c06c1a39886");
        } else {
            this.context = context;
            loadAbTestValue(context);
        }
    }

    private void loadAbTestValue(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "bc73c77f636d5b7ca2c4e8fa5889aaeb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "bc73c77f636d5b7ca2c4e8fa5889aaeb");
            return;
        }

        // Lookup errors go to ExceptionUtil2.reportThrowable and are not rethrown; abTestGroup is
        // not reset beforehand, so after a failure it still holds its prior value.
        try {
            abTestGroup = AbTestManager.getInstance(context).getValue("ab_arena_hls_first_ts_android");
        } catch (Exception e) {
            ExceptionUtil2.reportThrowable(e);
        }
    }

    @Override
    public boolean isReady() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "a997ec719c47b9e4258ef4190d68fbbf", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "a997ec719c47b9e4258ef4190d68fbbf");
        }
        // The comparison is null-safe: "duizhaozu".equals(null) is false.
        return "duizhaozu".equals(abTestGroup);
    }

    @Override
    public boolean isEnabled() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "60cc42f08a0f1737239a092704583be4", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "60cc42f08a0f1737239a092704583be4");
        }
        return "shiyanzu1".equals(abTestGroup);
    }

    @Override
    public String getGroup() {
        return abTestGroup;
    }

    /**
     * Returns the same key that loadAbTestValue queries, so getKey and getGroup describe one
     * experiment.
     */
    @Override
    public String getKey() {
        return "ab_arena_hls_first_ts_android";
    }
}
