/*
 * Fetches the first-screen strategy into its own value field rather than the inherited group, and
 * compares that value with "ab_arena_test" and "ab_arena_base" for the two group queries. getGroup
 * returns value as well, so the inherited group field is never written here. The fetch runs once,
 * in the constructor.
 */
package com.sankuai.meituan.mtlive.core.arena;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.sankuai.meituan.abtestv2.AbTestManager;
import com.sankuai.meituan.mtlive.core.utils.ExceptionUtil2;

public class FirstScreenArena extends AbstractArenaEngineDetailItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Own copy of the fetched strategy; stays null if the fetch throws, since the field has no
     * initializer.
     */
    private String value;

    public FirstScreenArena(Context context) {
        if(PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "fc84b117d6422ba31e3a328e8a6ffdb1", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "fc84b117d6422ba31e3a328e8a6ffdb1");
            return;
        }
        fetchConfig(context);
    }

    private void fetchConfig(Context context) {
        if(PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "09a4e2df96ec7fc7101c7f12b6c882d4", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "09a4e2df96ec7fc7101c7f12b6c882d4");
            return;
        }
        // The exception is reported and swallowed so construction still succeeds, with value left
        // null.
        try {
            value = AbTestManager.getInstance(context).getStrategy("ab_arena_first_screen_android_new");
        } catch (Exception e) {
            ExceptionUtil2.reportThrowable(e);
        }
    }

    @Override
    public boolean isEnabled() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8ac27b5b9944ed38263d263c25cff936", 4611686018427387904L)){
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8ac27b5b9944ed38263d263c25cff936");
        }
        // A null value answers false before the comparison; e.g. value "ab_arena_test" gives true
        // here and false from isReady.
        if (value == null) {
            return false;
        }
        return "ab_arena_test".equals(value);
    }

    @Override
    public boolean isReady() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "650f3ce5c0403c04d5515012aee92e33", 4611686018427387904L)){
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "650f3ce5c0403c04d5515012aee92e33");
        }
        // Same null rule; only "ab_arena_base" returns true.
        if (value == null) {
            return false;
        }
        return "ab_arena_base".equals(value);
    }

    @Override
    public String getGroup() {
        return value;
    }

    @Override
    public String getKey() {
        return "ab_arena_first_screen_android_new";
    }
}
