/*
 * Wraps an android.webkit.PermissionRequest so it can be handed wherever an MTPermissionRequest is
 * expected, forwarding each query and answer to the wrapped platform request. Every method first
 * asks PatchProxy.isSupport whether the call is redirected; if it is, PatchProxy.accessDispatch
 * runs instead and its result is returned, otherwise the normal body uses the stored platform
 * request.
 */
package com.meituan.mtwebkit.internal.system;

import android.net.Uri;
import android.webkit.PermissionRequest;

import com.meituan.mtwebkit.MTPermissionRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PermissionRequestAdapter extends MTPermissionRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in the constructor; every query and answer goes to this object, so granting or
     * denying through the adapter answers the platform request itself.
     */
    private PermissionRequest request;

    /**
     * Only the reference is stored, so the adapter always reflects the live platform request
     * passed in here.
     */
    public PermissionRequestAdapter(PermissionRequest request) {
        Object[] objArr = {request};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bf1950cf32d1f7eedfea079071edb2e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bf1950cf32d1f7eedfea079071edb2e5");
            return;
        }
        this.request = request;
    }

    @Override // com.meituan.mtwebkit.MTPermissionRequest
    public Uri getOrigin() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7fd041aa806f52204f82a0cc8e68d148", 4611686018427387904L)) {
            return (Uri) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7fd041aa806f52204f82a0cc8e68d148");
        }
        // The platform origin is returned as-is, with no conversion between types.
        return this.request.getOrigin();
    }

    @Override // com.meituan.mtwebkit.MTPermissionRequest
    public String[] getResources() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d3063737ec391cf5bf6a220459a0fabe", 4611686018427387904L)) {
            return (String[]) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d3063737ec391cf5bf6a220459a0fabe");
        }
        return this.request.getResources();
    }

    @Override // com.meituan.mtwebkit.MTPermissionRequest
    public void grant(String[] strArr) {
        Object[] objArr = {strArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "770799f4cd2529140799148f70f69fe2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "770799f4cd2529140799148f70f69fe2");
        } else {
            this.request.grant(strArr);
        }
    }

    @Override // com.meituan.mtwebkit.MTPermissionRequest
    public void deny() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "790a33de4fdf0b869ea8b86e8a64d918", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "790a33de4fdf0b869ea8b86e8a64d918");
        } else {
            // Takes no arguments, so the platform request is answered without any resources
            // granted.
            this.request.deny();
        }
    }
}
