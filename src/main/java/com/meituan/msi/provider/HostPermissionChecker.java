package com.meituan.msi.provider;

/**
 * 宿主的权限检查：返回 true 表示宿主接管了这次权限申请（requestIdBuilder 里写入宿主的申请 id）
 */
public interface HostPermissionChecker {
    boolean checkPermission(String[] permissions, String callbackId, StringBuilder requestIdBuilder);
}
