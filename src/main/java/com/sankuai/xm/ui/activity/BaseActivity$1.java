package com.sankuai.xm.ui.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.permission.PermissionCallback;
import com.sankuai.xm.base.util.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Permission callback built by handlePermission; carries the dialog message and request code.
 */
public final class BaseActivity$1 extends PermissionCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final BaseActivity this$0;
    public final String val$rationaleMsg;
    public final int val$reqCode;

    public BaseActivity$1(BaseActivity baseActivity, String str, int i) {
        this.this$0 = baseActivity;
        this.val$rationaleMsg = str;
        this.val$reqCode = i;
    }

    /**
     * Both static accessors return the same inherited permissions list.
     */
    public static ArrayList getPermissions(BaseActivity$1 callback) {
        return callback.permissions;
    }

    public static ArrayList getPermissionList(BaseActivity$1 callback) {
        return callback.permissions;
    }

    @Override
    public final void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "237fcaedc8d6c047b313015ad919b257", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "237fcaedc8d6c047b313015ad919b257", new Class[0], Void.TYPE);
        } else if (this.permissions == null || this.permissions.isEmpty()) {
            ToastUtils.show(this.this$0, "没有权限需要申请");
        } else {
            boolean needShowRationale = false;
            Iterator it = this.permissions.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                } else if (!this.this$0.shouldShowRequestPermissionRationale((String) it.next())) {
                    needShowRationale = true;
                    break;
                }
            }
            // With the dialog, the request waits for OK; Cancel leaves it unrequested.
            if (needShowRationale) {
                this.this$0.showMessageOKCancel(this.val$rationaleMsg, new BaseActivity$1$1(this));
                return;
            }
            // The array is sized to the list so toArray fills it rather than allocating a new one.
            String[] tmpPermissions = new String[this.permissions.size()];
            this.permissions.toArray(tmpPermissions);
            this.this$0.requestPermissions(tmpPermissions, this.val$reqCode);
        }
    }
}
