package com.sankuai.xm.ui.activity;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * OK handler of the rationale dialog: sends the pending permission request.
 */
public final class BaseActivity$1$1 implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final BaseActivity$1 this$1;

    public BaseActivity$1$1(BaseActivity$1 r1) {
        this.this$1 = r1;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "f160cd42c36e9b42224951136d099e46", 4611686018427387904L, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "f160cd42c36e9b42224951136d099e46", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Both accessors return the same list, so the array is exactly sized and toArray fills it
        // in place.
        String[] tmpPermissions = new String[BaseActivity$1.getPermissions(this.this$1).size()];
        BaseActivity$1.getPermissionList(this.this$1).toArray(tmpPermissions);
        // The original request code is reused so the result arrives under the caller's reqCode.
        this.this$1.this$0.requestPermissions(tmpPermissions, this.this$1.val$reqCode);
    }
}
