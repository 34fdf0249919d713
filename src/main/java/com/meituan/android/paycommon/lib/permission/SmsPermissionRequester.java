/*
 * Requester for the SMS read permission under request code 1; the base class does the check, the
 * request and the callbacks.
 */
package com.meituan.android.paycommon.lib.permission;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SmsPermissionRequester extends BasePermissionRequester {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SmsPermissionRequester(BasePermissionRequester.Callback2 callback) {
        // The base constructor always runs first, even when a patch takes over the rest of this
        // constructor.
        super(callback);
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "1907ee956ca12ffbcc9a9682ab5dba17", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "1907ee956ca12ffbcc9a9682ab5dba17");
        }
    }

    @Override
    public int getRequestCode() {
        // This 1 is the requestCode the system hands back with the result of this request.
        return 1;
    }

    @Override
    public String getPermissionName() {
        return "android.permission.READ_SMS";
    }
}
