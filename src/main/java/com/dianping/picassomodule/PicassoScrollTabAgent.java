/*
 * Binds a tab agent to the Picasso dynamic layer. It supplies the Picasso mapping, derives its
 * alias from the host key of its execution environment, builds monitoring info tagged with that
 * alias on first use, and forwards host view item refreshes to the dynamic host. Every method
 * except getDynamicMapping first asks PatchProxy whether a patch is registered for it; if so, the
 * dispatched call replaces the body.
 */
package com.dianping.picassomodule;

import android.support.v4.app.Fragment;

import com.dianping.agentsdk.framework.CellInterface;
import com.dianping.agentsdk.framework.HostConfig;
import com.dianping.picassomodule.mapping.PicassoMapping;
import com.dianping.picassomodule.utils.PicassoHostKeys;
import com.dianping.shield.dynamic.agent.DynamicScrollTabAgent;
import com.dianping.shield.dynamic.mapping.DynamicMapping;
import com.dianping.shield.dynamic.protocols.DynamicHostViewItem;
import com.dianping.shield.dynamic.protocols.HostViewRefreshable;
import com.dianping.shield.monitor.ShieldGAInfo;
import com.dianping.shield.monitor.ShieldModuleType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.jetbrains.annotations.NotNull;

public class PicassoScrollTabAgent extends DynamicScrollTabAgent implements HostViewRefreshable {
    /**
     * Shared by all instances; PatchProxy reads it to decide whether a call is redirected to a
     * patch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public PicassoScrollTabAgent(@NotNull Fragment fragment, @NotNull HostConfig hostConfig, @NotNull CellInterface<?> cellInterface) {
        super(fragment, hostConfig, cellInterface);
        Object[] objArr = {fragment, hostConfig, cellInterface};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The super constructor has already run, so a dispatched patch here can only add work
        // after base construction, not replace it.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2a1c82802056c816a372b0355e9c031d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2a1c82802056c816a372b0355e9c031d");
        }
    }

    @Override
    @NotNull
    public DynamicMapping getDynamicMapping() {
        // No patch check, so every call returns the same shared mapping object.
        return PicassoMapping.INSTANCE;
    }

    @Override
    @NotNull
    public String getAliasName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7509894bfabd7aa8d2feaccf1b026ff4", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7509894bfabd7aa8d2feaccf1b026ff4");
        }
        // Computed again on each call from the current execution environment, so it is not fixed
        // at construction.
        return PicassoHostKeys.getHostKey(this, getExecEnvironment());
    }

    /**
     * Null until the first getShieldGAInfo call, then reused for the agent's lifetime.
     */
    private ShieldGAInfo shieldGAInfo;

    @Override
    public ShieldGAInfo getShieldGAInfo() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dad63bf92cbfdb0a25476d210ae65339", 4611686018427387904L)) {
            return (ShieldGAInfo) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dad63bf92cbfdb0a25476d210ae65339");
        }
        // The alias is captured once, so a later change in getAliasName's result does not reach
        // the cached info.
        if (this.shieldGAInfo == null) {
            this.shieldGAInfo = new ShieldGAInfo(ShieldModuleType.PICASSOMODULE, getAliasName());
        }
        return this.shieldGAInfo;
    }

    @Override
    public void refreshHostViewItem(@NotNull DynamicHostViewItem hostViewItem) {
        Object[] objArr = {hostViewItem};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a72e0e6447e0bc19c4ca6afb5e68c22b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a72e0e6447e0bc19c4ca6afb5e68c22b");
        } else if (getDynamicHost() != null) {
            getDynamicHost().refreshHostViewItem(hostViewItem);
        }
    }
}
