/*
 * Supplies the HostPermissionChecker that buildPermissionGuard passes to PermissionManager2. It is
 * one shared INSTANCE whose checkPermission forwards all three arguments to
 * MRNCameraViewManager.checkPermission and returns that answer. In the shown code, that answer is
 * false unless the call is redirected.
 */
package com.sankuai.mhotel.egg.mrn.component.camera;

import com.meituan.msi.provider.HostPermissionChecker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PermissionCheckHolder implements HostPermissionChecker {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created once when the class loads. The class holds no per-call state, so the single instance
     * can be shared by every permission guard.
     */
    public static final HostPermissionChecker INSTANCE = new PermissionCheckHolder();

    @Override // com.meituan.msi.provider.HostPermissionChecker
    public boolean checkPermission(String[] permissions, String callbackId, StringBuilder requestIdBuilder) {
        if (PatchProxy.isSupport(new Object[]{permissions, callbackId, requestIdBuilder}, this, changeQuickRedirect, false, "31047312a8b4e6552e6364f25a1aaab8", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{permissions, callbackId, requestIdBuilder}, this, changeQuickRedirect, false, "31047312a8b4e6552e6364f25a1aaab8")).booleanValue();
        } else {
            return MRNCameraViewManager.checkPermission(permissions, callbackId, requestIdBuilder);
        }
    }
}
