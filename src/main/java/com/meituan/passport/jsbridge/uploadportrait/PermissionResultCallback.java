/*
 * Adapts an asynchronous permission result into a call on
 * UploadPortraitJSHandler.onFromPicWithPermission. The permission guard and activity are captured
 * at construction so the handler gets them back with the result.
 */
package com.meituan.passport.jsbridge.uploadportrait;

import android.app.Activity;

import com.meituan.android.privacy.interfaces.AsyncPermissionResultCallback;
import com.meituan.android.privacy.interfaces.IPermissionGuard;

public final class PermissionResultCallback implements AsyncPermissionResultCallback {

    private final UploadPortraitJSHandler handler;
    private final IPermissionGuard permissionGuard;
    private final Activity activity;

    public PermissionResultCallback(
            final UploadPortraitJSHandler handler,
            final IPermissionGuard permissionGuard,
            final Activity activity) {
        this.handler = handler;
        this.permissionGuard = permissionGuard;
        this.activity = activity;
    }

    @Override
    public void onResult(final String s, final int i) {
        // The permission string and result code are forwarded unchanged.
        handler.onFromPicWithPermission(this.permissionGuard, this.activity, s, i);
    }
}
