package com.meituan.msi.interceptor;

import com.meituan.msi.MsiApp;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.api.ApiResponse;
import com.meituan.msi.bean.MsiException;
import com.meituan.msi.privacy.permission.PermissionManager2;

/**
 * 权限拦截：API 声明的权限（MsiApiPermission，或实现类 PermissionDeclarer 按本次调用给出的）未全部授权时拒绝调用
 */
public class PermissionInterceptor implements Interceptor2 {

    private final PermissionManager2 permissionManager;

    public PermissionInterceptor(PermissionManager2 permissionManager) {
        this.permissionManager = permissionManager;
    }

    @Override
    public ApiResponse<?> intercept(Chain chain) throws MsiException {
        ApiRequest<?> request = chain.getRequest();
        ApiCall<?> call = request.getApiCall();
        if (call != null && permissionManager != null) {
            for (String name : call.requiredPermissions(request)) {
                if (!PermissionManager2.hasPermission(MsiApp.getContext(), name, request.getScope())) {
                    ApiResponse<?> response = ApiResponse.negativeResponse(request, ApiResponse.API_EXCEPTION,
                            "permission " + name + " not granted", null, ApiResponse.CallbackType.callbackValue, ApiError.userError(59995));
                    ApiResponse.notifyNegativeResult(request.callback(), response);
                    return response;
                }
            }
        }
        return chain.proceed(request);
    }

    @Override
    public int priority() {
        return 40;
    }
}
