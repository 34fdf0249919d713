package com.sankuai.xm.base.util.permission;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Confirm-button handler of the rationale dialog. It requests the task's denied permissions
 * through the parent fragment when there is one, with the same request code so results match.
 */
public class PermissionUtils$PermissionsFragment$2$1 implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    public final PermissionUtils$PermissionsFragment$2 outer;
    public PermissionUtils$PermissionsFragment$2$1(PermissionUtils$PermissionsFragment$2 outer) {
        this.outer = outer;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, "783105e4a71ef0e757cb4c3a0f8a12fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, "783105e4a71ef0e757cb4c3a0f8a12fd");
            return;
        }
        String[] requestPermission = new String[outer.deniedPermissions.size()];
        outer.deniedPermissions.toArray(requestPermission);
        if (outer.fragment.getParentFragment() != null) {
            outer.fragment.getParentFragment().requestPermissions(requestPermission, outer.requestCode);
            return;
        }
        outer.fragment.requestPermissions(requestPermission, outer.requestCode);
    }
}
