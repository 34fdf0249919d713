/*
 * Configures the creator session and a feature flag from the launching intent before the base
 * activity is created. Router mode 2 builds a fresh session from the intent, mode 1 reuses the
 * session CreatorManager already holds, and either mode may report a start event.
 */
package com.sankuai.waimai.ugc.creator.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dianping.monitor.impl.m;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.ugc.creator.framework.BaseActivity;
import com.sankuai.waimai.ugc.creator.manager.CreatorManager;
import com.sankuai.waimai.ugc.creator.manager.ElsaState;
import com.sankuai.waimai.ugc.creator.manager.PickerConfig;
import com.sankuai.waimai.ugc.creator.utils.RouteUtils;

import java.util.Collections;

public abstract class BaseUGCActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a Robust patch claims this method, the patched body runs instead, and
        // super.onCreate is skipped here.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b80a02c3ad6baae8661e0518a46883e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b80a02c3ad6baae8661e0518a46883e8");
            return;
        }
        Intent intent = getIntent();
        if (intent != null) {
            // This can only switch the flag on, so later launches without is_ugc_new leave it
            // enabled.
            if (!ElsaState.isEnabled()) {
                ElsaState.setEnabled(RouteUtils.getIntentBoolean(intent, "is_ugc_new", false));
            }
            // A missing router_mode counts as 2, so a plain launch starts a new session.
            int mode = RouteUtils.getIntentInt(intent, "router_mode", 2);
            if (mode == 2) {
                CreatorManager.setSession(PickerConfig.fromIntent(intent));
            }
            if (mode == 1 || mode == 2) {
                PickerConfig session = CreatorManager.getSession();
                // An extra type of zero or below sends no start event.
                if (session.getExtraType() > 0) {
                    new m(session.getExtraType(), this, session.getExtraValue()).a("creator_elsa_statistics", Collections.singletonList(Float.valueOf(1.0f))).a("source", session.getSource()).a("result", "start").a("feature", session.getAbilityType()).a("platform", "android").a();
                }
            }
        }
        // Runs last, so subclass setup sees the session configured above.
        super.onCreate(savedInstanceState);
    }
}
