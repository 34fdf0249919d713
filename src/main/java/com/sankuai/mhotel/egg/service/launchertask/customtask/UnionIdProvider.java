/*
 * Stateless singleton that supplies NVGlobal with a union id. unionid returns
 * NetworkInitTask.getUuid, which is the UUID UuidTask stores in the launchertask.global AppInfo2.
 * NetworkInitTask passes INSTANCE to NVGlobal.init.
 */
package com.sankuai.mhotel.egg.service.launchertask.customtask;

import com.dianping.nvnetwork.NVGlobal;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class UnionIdProvider implements NVGlobal.UnionidProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The class holds no per-instance state, so this one shared object can serve every caller.
     */
    public static final NVGlobal.UnionidProvider INSTANCE = new UnionIdProvider();

    @Override
    public String unionid() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e9a99f91cd130fff0f92f9d7eca7a9e4", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e9a99f91cd130fff0f92f9d7eca7a9e4");
        }
        return NetworkInitTask.getUuid();
    }
}
