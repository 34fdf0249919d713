/*
 * Fetches the first-frame demuxer strategy once, from the constructor, and stores it in the
 * inherited group field. isEnabled and isReady compare that cached string against one fixed group
 * name each, and getKey returns the exact strategy name fetched, so the ArenaManager map key and
 * the queried strategy agree.
 */
package com.sankuai.meituan.mtlive.core.arena;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.sankuai.meituan.abtestv2.AbTestManager;
import com.sankuai.meituan.mtlive.core.utils.ExceptionUtil2;

public class FirstFrameDemuxerArena extends AbstractArenaEngineDetailItem {
    public static ChangeQuickRedirect changeQuickRedirect;

    public FirstFrameDemuxerArena(Context context) {
        if(PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "9c2d36c0fc59219307ab69ccaac981f0", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "9c2d36c0fc59219307ab69ccaac981f0");
            return;
        }
        fetchConfig(context);
    }

    private void fetchConfig(Context context) {
        if(PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "d62df0ceef499bd16d94bb3b26c9f16b", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "d62df0ceef499bd16d94bb3b26c9f16b");
            return;
        }
        // Reporting and swallowing the exception keeps item construction, and so the manager's
        // registration, from failing; group is then left unassigned here.
        try {
            group = AbTestManager.getInstance(context).getStrategy("ab_arena_first_frame_demuxer_op_android");
        } catch (Exception e) {
            ExceptionUtil2.reportThrowable(e);
        }
    }

    @Override
    public boolean isEnabled() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a3b10e15e2a2ab066d5484e4bf65d9e8", 4611686018427387904L)){
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a3b10e15e2a2ab066d5484e4bf65d9e8");
        }
        // True only for "shiyanzu1"; a null group yields false since equals is called on the
        // constant.
        return "shiyanzu1".equals(group);
    }

    @Override
    public boolean isReady() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b6ee8c73cc202221460af452b29c01bb", 4611686018427387904L)){
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b6ee8c73cc202221460af452b29c01bb");
        }
        // True only for "duizhaozu"; with group "shiyanzu1" this gives false while isEnabled gives
        // true.
        return "duizhaozu".equals(group);
    }

    @Override
    public String getGroup() {
        return group;
    }

    @Override
    public String getKey() {
        return "ab_arena_first_frame_demuxer_op_android";
    }
}
