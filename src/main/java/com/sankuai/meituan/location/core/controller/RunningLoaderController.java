/*
 * Exposes two native flags, and each accessor can be redirected by the patch hook. When
 * PatchProxy.isSupport accepts the call, accessDispatch supplies the Boolean instead of the native
 * method. DeviceLocator.startLocator reads isOpenMotionState to decide whether MotionStateAppender
 * is started.
 */
package com.sankuai.meituan.location.core.controller;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RunningLoaderController {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isUploadSession() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The native method runs only when no redirect takes the call. A redirected result is cast
        // to Boolean and unboxed, so a null result would throw NullPointerException.
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "4bdbdc4ac223c1b2db1373638db42398", 4611686018427387904L)) {
            return nativeIsUploadSession();
        }
        return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "4bdbdc4ac223c1b2db1373638db42398")).booleanValue();
    }

    public static boolean isOpenMotionState() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Same dispatch pattern as isUploadSession; the value gates motion-state tracking before
        // the locators start.
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "c09b68f06a361294abefcafaadb755f0", 4611686018427387904L)) {
            return nativeIsOpenMotionState();
        }
        return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "c09b68f06a361294abefcafaadb755f0")).booleanValue();
    }

    private static native boolean nativeIsOpenMotionState();

    private static native boolean nativeIsUploadSession();
}
