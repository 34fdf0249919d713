/*
 * Fetches the decode switch strategy into the inherited group field when constructed, then
 * classifies that stored string on each call. Two test group names count as enabled and one other
 * name as ready; getKey returns the same name the fetch used, so ArenaManager files the item under
 * the strategy it queried.
 */
package com.sankuai.meituan.mtlive.core.arena;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.sankuai.meituan.abtestv2.AbTestManager;
import com.sankuai.meituan.mtlive.core.utils.ExceptionUtil2;

public class DecodeSwitchArena extends AbstractArenaEngineDetailItem {
    public static ChangeQuickRedirect changeQuickRedirect;

    public DecodeSwitchArena(Context context) {
        if(PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "98ce71dc7b1eb8d7bbf2d175dc532cdc", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "98ce71dc7b1eb8d7bbf2d175dc532cdc");
            return;
        }
        fetchConfig(context);
    }

    private void fetchConfig(Context context) {
        if(PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "be3cd0e059d71b277240b9a0a79a8d6f", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "be3cd0e059d71b277240b9a0a79a8d6f");
            return;
        }
        // Exceptions are reported and swallowed, so a failed fetch leaves group unchanged and
        // construction still completes.
        try {
            group = AbTestManager.getInstance(context).getStrategy("ab_arena_decode_switch_android");
        } catch (Exception e) {
            ExceptionUtil2.reportThrowable(e);
        }
    }

    @Override
    public boolean isEnabled() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1d9ca57e9ec132ceffae47110f16e231", 4611686018427387904L)){
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1d9ca57e9ec132ceffae47110f16e231");
        }
        // Both "shiyanzu1" and "shiyanzu2" are enabled; constant-first equals makes a null group
        // simply false.
        return "shiyanzu1".equals(group)
                || "shiyanzu2".equals(group);
    }

    @Override
    public boolean isReady() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cbfc0c2aa747d2118ff51c8960d68dd8", 4611686018427387904L)){
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cbfc0c2aa747d2118ff51c8960d68dd8");
        }
        // Only "duizhaozu" is ready, so for a group such as null or an unlisted name both
        // isEnabled and isReady return false.
        return "duizhaozu".equals(group);
    }

    @Override
    public String getGroup() {
        return group;
    }

    @Override
    public String getKey() {
        return "ab_arena_decode_switch_android";
    }
}
