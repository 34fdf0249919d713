package com.meituan.msi.api;

/**
 * 按调用声明需要的权限（同 PermissionDeclarer）
 */
public interface IRequirePermission extends PermissionDeclarer {
}
