package com.meituan.msi.privacy.permission;

/**
 * 权限申请的宿主回调：申请前是否放行，申请结果
 */
public interface PermissionRequestListener {
    boolean shouldRequest(String[] permissions, String callbackId);

    void onRequestResult(String requestId, String[] permissions, int[] grantResults);
}
