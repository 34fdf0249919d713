/*
 * Binds a scroll-capable tab agent to the Picasso dynamic layer and declares it refreshable by
 * host view items. It returns the shared Picasso mapping and reports an alias looked up from the
 * host keys for its current execution environment. The monitoring info is created on first request
 * from that alias and cached. Refresh requests are passed to the dynamic host when one exists.
 * Every method except getDynamicMapping lets PatchProxy substitute a registered patch before
 * running its own body.
 */
package com.dianping.picassomodule;

import android.support.v4.app.Fragment;

import com.dianping.agentsdk.framework.CellInterface;
import com.dianping.agentsdk.framework.HostConfig;
import com.dianping.picassomodule.mapping.PicassoMapping;
import com.dianping.picassomodule.utils.PicassoHostKeys;
import com.dianping.shield.dynamic.agent.DynamicTabAgent;
import com.dianping.shield.dynamic.mapping.DynamicMapping;
import com.dianping.shield.dynamic.protocols.DynamicHostViewItem;
import com.dianping.shield.monitor.ShieldGAInfo;
import com.dianping.shield.monitor.ShieldModuleType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.jetbrains.annotations.NotNull;

public class PicassoTabAgent extends DynamicTabAgent {
    /**
     * Static hook that PatchProxy checks on each guarded call; null means no redirection.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public PicassoTabAgent(Fragment fragment, HostConfig hostConfig, CellInterface<?> cellInterface) {
        super(fragment, hostConfig, cellInterface);
        Object[] objArr = {fragment, hostConfig, cellInterface};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Runs after super, so base initialization always happens whether or not a patch is
        // dispatched.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b5f3e1b91e3a878da5759272d51db47f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b5f3e1b91e3a878da5759272d51db47f");
        }
    }

    @Override
    @NotNull
    public DynamicMapping getDynamicMapping() {
        // Unguarded by PatchProxy, so this result cannot be replaced by a patch.
        return PicassoMapping.INSTANCE;
    }

    @Override
    @NotNull
    public String getAliasName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e6af295f0d2b6d6adb41ba89a9da6466", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e6af295f0d2b6d6adb41ba89a9da6466");
        }
        // Looked up on each call, so the alias follows getExecEnvironment's current value.
        return PicassoHostKeys.getHostKey(this, getExecEnvironment());
    }

    /**
     * Lazily filled cache; holds null until the first getShieldGAInfo call.
     */
    private ShieldGAInfo shieldGAInfo;

    @Override
    public ShieldGAInfo getShieldGAInfo() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "42265a61ccaf9e2f8d23f274e90cd4af", 4611686018427387904L)) {
            return (ShieldGAInfo) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "42265a61ccaf9e2f8d23f274e90cd4af");
        }
        // Built only once, so the alias stored inside is the one seen on the first call.
        if (this.shieldGAInfo == null) {
            this.shieldGAInfo = new ShieldGAInfo(ShieldModuleType.PICASSOMODULE, getAliasName());
        }
        return this.shieldGAInfo;
    }

    @Override
    public void refreshHostViewItem(@NotNull DynamicHostViewItem iDynamicHostViewItem) {
        Object[] objArr = {iDynamicHostViewItem};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c3fc012aec0fd17dccf5aedd1be74ed4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c3fc012aec0fd17dccf5aedd1be74ed4");
        } else if (getDynamicHost() != null) {
            getDynamicHost().refreshHostViewItem(iDynamicHostViewItem);
        }
    }
}
