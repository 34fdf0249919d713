package com.meituan.msi.api;

/**
 * API 实现按调用声明需要的权限（在调用前由权限拦截检查）
 */
public interface PermissionDeclarer {
    /**
     * @return 该 API 这次调用需要的 MSI 权限，不需要时为空或 null
     */
    String[] requirePermissions(String apiName, Object param);
}
