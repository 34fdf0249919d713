package com.meituan.msi.context;

/**
 * 权限申请结果回调
 */
public interface PermissionCallback extends PermissionResultListener {
}
