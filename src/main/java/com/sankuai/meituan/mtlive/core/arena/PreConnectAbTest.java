/*
 * Caches the group of the "ab_arena_pre_connect_android" experiment when constructed and answers
 * two questions from it: isReady for "duizhaozu" and isEnabled for "shiyanzu1". The constructor
 * stores the Context and calls loadAbTestValue, which clears and then sets abTestGroup; afterwards
 * the value is only read. A null or unknown group leaves both answers false.
 */
package com.sankuai.meituan.mtlive.core.arena;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.abtestv2.AbTestManager;
import com.sankuai.meituan.mtlive.core.utils.ExceptionUtil2;

/**
 * 预连接
 */
public class PreConnectAbTest extends AbstractArenaEngineDetailItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;

    public PreConnectAbTest(Context context) {
        // A redirect reported by PatchProxy.isSupport makes accessDispatch handle construction,
        // and the group lookup below does not run.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "770b5ba437cfc043b6d2f9f965f20686", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "770b5ba437cfc043b6d2f9f965f20686");
        } else {
            this.context = context;
            loadAbTestValue(context);
        }
    }

    private void loadAbTestValue(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "bc9c5c614f386d2aa1fa8ce618aeb684", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "bc9c5c614f386d2aa1fa8ce618aeb684");
            return;
        }
        // Clearing first guarantees a null group, and so two false flags, when getValue throws.
        abTestGroup = null;
        try {
            abTestGroup = AbTestManager.getInstance(context).getValue("ab_arena_pre_connect_android");
        } catch (Exception e) {
            // The exception is reported and swallowed so that building this item never fails
            // because of the lookup.
            ExceptionUtil2.reportThrowable(e);
        }
    }

    @Override
    public boolean isReady() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "f5be560e07e16c9a21295819068dc02d", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "f5be560e07e16c9a21295819068dc02d");
        }
        return "duizhaozu".equals(abTestGroup);
    }

    @Override
    public boolean isEnabled() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "821324aa5cf8da3f7a7d9ba043975036", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "821324aa5cf8da3f7a7d9ba043975036");
        }
        // Worked case: the group "shiyanzu1" yields true here and false from isReady.
        return "shiyanzu1".equals(abTestGroup);
    }

    @Override
    public String getGroup() {
        return abTestGroup;
    }

    @Override
    public String getKey() {
        return "ab_arena_pre_connect_android";
    }
}
