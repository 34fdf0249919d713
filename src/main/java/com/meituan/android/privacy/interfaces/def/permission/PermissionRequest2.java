package com.meituan.android.privacy.interfaces.def.permission;

import com.meituan.android.privacy.interfaces.PermissionResultCallback;

/**
 * One queued permission request of an activity.
 */
public class PermissionRequest2 {

    public final String api;
    public final String tag;
    public final String permission;
    public final PermissionResultCallback callback;

    public PermissionRequest2(String api, String tag, String permission, PermissionResultCallback callback) {
        this.api = api;
        this.tag = tag;
        this.permission = permission;
        this.callback = callback;
    }
}
