package com.meituan.msi.context;

/**
 * 权限申请结果回调
 */
public interface PermissionResultListener {
    /**
     * @param scene          申请场景（sceneToken）
     * @param permissionList 申请的权限
     * @param grantResults   每个权限的结果，大于 0 为已授权
     * @param deniedMessage  被拒绝时的说明
     */
    void onRequestPermissionResult(String scene, String[] permissionList, int[] grantResults, String deniedMessage);
}
