package com.meituan.doraemon.api.permission;

/**
 * API 权限申请结果
 */
public interface IPermissionCallback {
    void onGranted(String permission);

    void onDenied(int errorCode, String errorMsg);
}
