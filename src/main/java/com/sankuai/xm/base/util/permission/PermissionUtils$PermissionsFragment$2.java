package com.sankuai.xm.base.util.permission;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.R;
import com.sankuai.xm.base.util.ToastUtils;

/**
 * Runs when some permissions are missing. If any of them needs a rationale, the user confirms
 * first. Otherwise the system prompt is shown directly.
 */
public class PermissionUtils$PermissionsFragment$2 extends PermissionRequestTask {
    public static ChangeQuickRedirect patchRedirect;
    public final PermissionUtils.PermissionsFragment fragment;
    public final Context context;

    public final String message;

    public final int requestCode;
    public PermissionUtils$PermissionsFragment$2(PermissionUtils.PermissionsFragment fragment, Context context, String message, int requestCode) {
        this.fragment = fragment;
        this.context = context;
        this.message = message;
        this.requestCode = requestCode;
    }
    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "3573020adc32ee8e69d4b4eab5f7f426", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "3573020adc32ee8e69d4b4eab5f7f426");
            return;
        }
        // An empty denied list leaves nothing to request, so a notice is shown instead of an empty
        // request.
        if (this.deniedPermissions == null || this.deniedPermissions.isEmpty()) {
            ToastUtils.show(context, R.string.xm_sdk_no_permissions_request);
            return;
        }
        // One permission needing a rationale is enough to show the confirm dialog for all of them.
        boolean needRationale = false;
        for (String permission : this.deniedPermissions) {
            if (fragment.shouldShowRequestPermissionRationale(permission)) {
                needRationale = true;
                break;
            }
        }
        if (needRationale) {
            PermissionUtils.PermissionsFragment.showConfirmDialog(fragment, context, message, new PermissionUtils$PermissionsFragment$2$1(this));
        } else {
            String[] requestPermission = new String[this.deniedPermissions.size()];
            this.deniedPermissions.toArray(requestPermission);
            if (fragment.getParentFragment() != null) {
                fragment.getParentFragment().requestPermissions(requestPermission, requestCode);
            } else {
                fragment.requestPermissions(requestPermission, requestCode);
            }
        }
    }
}
